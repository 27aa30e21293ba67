/*
 * Encrypts and decrypts byte arrays with a block cipher that is set up again on every call, keyed
 * either from caller-given key material or from built-in hex key and IV values when none was
 * given. Instead of padding in a final cipher step, both directions work through update calls and
 * add or strip their own padding block. encode splits the input into whole blocks plus a final
 * block whose last byte counts the padding bytes. decode reads that count back and trims it away.
 * The object keeps only the key material, so each call is independent of earlier ones.
 */
package com._1c.license.activator.internal.crypt;

import com._1c.license.activator.crypt.CryptException;
import com.google.common.io.BaseEncoding;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Aes256cbcEncrypt implements ICryptEncoder
{

	//--------------------------------------------------------------------------------------------------- CONSTRUCTORS

	/**
	 * @param keyMaterial key material
	 */
	public Aes256cbcEncrypt(String keyMaterial)
	{
		this.keyMaterial = keyMaterial;
	}

	/**
	 * A null key material makes createCipher use the built-in hex key and IV.
	 */
	public Aes256cbcEncrypt()
	{
		this.keyMaterial = null;
	}

	//------------------------------------------------------------------------------------------------ PUBLIC METHODS

	@Override
	public byte[] decode(final byte[] data) throws CryptException
	{
		try
		{
			// Inputs of 12288 bytes or more are rejected up front, because rv has only MAX_DEC_SZ
			// bytes.
			if (data.length >= MAX_ENC_SZ)
				throw new CryptException(Messages.IMessagesList.messages.short_buff());

			final Cipher cipher = createCipher(this.keyMaterial, Cipher.DECRYPT_MODE);

			final byte[] rv = new byte[MAX_DEC_SZ];
			final int bs = cipher.getBlockSize();
			// The code relies on update returning all but the last block, so that offset len is
			// where the last ciphertext block starts.
			final int len = cipher.update(data, 0, data.length, rv, 0);
			// the last block is fed once more so that the held-back block gets released
			final byte[] tail = new byte[ESTIMATED_TAIL_SZ];
			cipher.update(data, len, bs, tail, 0);
			// the last byte of the tail block holds the number of padding bytes
			final int padLen = 0xff & tail[bs - 1];
			// The byte is masked to 0..255, so only counts above the block size are caught here; a
			// count equal to bs drops the whole tail block.
			if (padLen > bs || padLen < 0)
				throw new CryptException(Messages.IMessagesList.messages.cant_encode_tail_is_not_correct());

			// Example with bs 16 and a 37-byte plaintext: len is 32 and the tail's last byte is
			// 11, so 32 + 16 - 11 = 37 bytes are kept.
			final byte[] trim = new byte[len + bs - padLen];
			for (int i = 0; i < len; i++)
				trim[i] = rv[i];
			for (int i = 0; i < bs - padLen; i++)
				trim[i + len] = tail[i];

			return trim;
		}
		catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidAlgorithmParameterException e)
		{
			throw new CryptException(Messages.IMessagesList.messages.cant_decode(), e);
		}
		catch (ShortBufferException e)
		{
			throw new CryptException(Messages.IMessagesList.messages.short_buff(), e);
		}
	}

	@Override
	public byte[] encode(final byte[] data) throws CryptException
	{
		try
		{
			final Cipher cipher = createCipher(this.keyMaterial, Cipher.ENCRYPT_MODE);

			int length = data.length;
			int bs = cipher.getBlockSize();
			// Integer division rounds down to whole blocks, e.g. 37 bytes with bs 16 gives 32.
			int whole = length / bs * bs;
			byte[] rest = new byte[whole];
			// There is no explicit length check here, so output that exceeds 12288 bytes surfaces
			// as ShortBufferException, which becomes the short_buff CryptException.
			byte[] rv = new byte[MAX_ENC_SZ];
			for (int i = 0; i < whole; i++)
				rest[i] = data[i];
			int len = cipher.update(rest, 0, whole, rv, 0);

			byte[] tail = new byte[ESTIMATED_TAIL_SZ];
			int tailLen = length - whole;
			for (int i = 0; i < tailLen; i++)
				tail[i] = data[i + whole];
			// the last byte of the tail block holds the number of padding bytes
			tail[bs - 1] = (byte) (bs - tailLen);

			byte[] tailEnc = new byte[ESTIMATED_TAIL_SZ];
			// Only the first bs bytes of the 32-byte tail are encrypted, so the output is always
			// len plus one block longer than the whole-block part.
			int tailEncLen = cipher.update(tail, 0, bs, tailEnc, 0);
			byte[] ret = new byte[len + tailEncLen];
			for (int i = 0; i < len; i++)
				ret[i] = rv[i];
			for (int i = 0; i < tailEncLen; i++)
				ret[i + len] = tailEnc[i];
			return ret;
		}
		catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e)
		{
			throw new CryptException(Messages.IMessagesList.messages.cant_encode(), e);
		}
		catch (ShortBufferException e)
		{
			throw new CryptException(Messages.IMessagesList.messages.short_buff(), e);
		}
	}

	@Override
	public String getAlgorithmKeySpec()
	{
		return Messages$Messages.占("");
	}

	@Override
	public String getAlgorithmCipher()
	{
		return Messages$Messages.占("");
	}

	//----------------------------------------------------------------------------------------------- PRIVATE METHODS

	private static Cipher createCipher(String keyMaterial, int direction) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
			CryptException
	{
		byte[] keyBytes;
		byte[] ivBytes;
		if (keyMaterial == null)
		{
			keyBytes = BaseEncoding.base16().decode(KeyAesException$DigestGenerator$IMessagesList.쵆(""));
			ivBytes = BaseEncoding.base16().decode(KeyAesException$DigestGenerator$IMessagesList.쵆(""));
		}
		else
		{
			// After checkKeyAndIv passes, the hex strings are exactly 64 and 32 characters, so the
			// normalize calls return them unchanged.
			final Instructs ins = parseInstructs(keyMaterial);
			checkKeyAndIv(keyPart(ins), ivPart(ins));
			final String keyHex = BaseEncoding.base16().encode(keyPart(ins));
			keyBytes = BaseEncoding.base16().decode(normalizeKeyHex(keyHex));
			final String ivHex = BaseEncoding.base16().encode(ivPart(ins));
			ivBytes = BaseEncoding.base16().decode(normalizeIvHex(ivHex));
		}
		final SecretKeySpec spec = new SecretKeySpec(keyBytes, KeyAesException$DigestGenerator$IMessagesList.쵆(""));
		final Cipher cipher = getCipher(KeyAesException$DigestGenerator$IMessagesList.쵆(""));
		// A fresh Cipher per call means no cipher state is carried between encode and decode
		// calls.
		initCipher(cipher, direction, spec, new IvParameterSpec(ivBytes));

		return cipher;
	}

	//---------------------------------------------------------------------------------------------------------- FIELDS

	private final String keyMaterial;

	private static final int MAX_ENC_SZ;

	private static final int MAX_DEC_SZ;

	private static final int ESTIMATED_TAIL_SZ;

	static
	{
		// 12 * 1024 = 12288 bytes, the size of both the encrypt and decrypt output buffers.
		MAX_ENC_SZ = 1024 * 12;
		MAX_DEC_SZ = MAX_ENC_SZ;
		// Scratch size for one block and its encrypted form; only the first bs bytes are used.
		ESTIMATED_TAIL_SZ = 32;
	}

	/**
	 * Requires a 32-byte key and a 16-byte IV; any other length fails before the cipher is built.
	 */
	private static void checkKeyAndIv(final byte[] key, final byte[] iv) throws CryptException
	{
		if (key.length != 32)
			throw new CryptException("Invalid key length: " + key.length + ", expected 32");
		if (iv.length != 16)
			throw new CryptException("Invalid IV length: " + iv.length + ", expected 16");
	}

	/**
	 * Left-pads with zeros to 64 hex characters, i.e. 32 bytes. For example "ABC" becomes 61 zeros
	 * followed by "ABC". Longer strings are rejected.
	 */
	private static String normalizeKeyHex(final String kstr) throws CryptException
	{
		if (kstr.length() > 64)
			throw new CryptException("Key hex string too long: " + kstr.length());
		else if (kstr.length() < 64)
		{
			String prefix = "";
			for (int i = 0; i < 64 - kstr.length(); i++)
				prefix += "0";
			return prefix + kstr;
		}
		return kstr;
	}

	/**
	 * Same as normalizeKeyHex but for a 32-character, 16-byte IV.
	 */
	private static String normalizeIvHex(final String istr) throws CryptException
	{
		if (istr.length() > 32)
			throw new CryptException("IV hex string too long: " + istr.length());
		else if (istr.length() < 32)
		{
			String prefix = "";
			for (int i = 0; i < 32 - istr.length(); i++)
				prefix += "0";
			return prefix + istr;
		}
		return istr;
	}

	private static byte[] ivPart(final Instructs instructs)
	{
		return instructs.ivPart;
	}

	private static byte[] keyPart(final Instructs instructs)
	{
		return instructs.keyPart;
	}

	private static Instructs parseInstructs(final String keyMaterial)
			throws CryptException
	{
		return new Instructs(keyMaterial);
	}

	private static void initCipher(Cipher cipher, int direction, Key key, AlgorithmParameterSpec params)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		cipher.init(direction, key, params);
	}

	private static Cipher getCipher(String name) throws NoSuchAlgorithmException, NoSuchPaddingException {
		return Cipher.getInstance(name);
	}

}
