package com._1c.license.activator.internal.crypt;

import com._1c.license.activator.crypt.CryptException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA по открытому ключу: ключевой материал — {@link Instructs}, где первая часть — модуль,
 * вторая — открытая экспонента (беззнаковые, старший байт первым).
 */
public final class RsaEncrypt implements ICryptEncoder
{
	/**
	 * @param keyMaterial key material
	 */
	public RsaEncrypt(String keyMaterial)
	{
		this.keyMaterial = keyMaterial;
	}

	@Override
	public byte[] encode(final byte[] src) throws CryptException
	{
		return run(Cipher.ENCRYPT_MODE, src, Messages.IMessagesList.messages.cant_encode());
	}

	@Override
	public byte[] decode(final byte[] src) throws CryptException
	{
		return run(Cipher.DECRYPT_MODE, src, Messages.IMessagesList.messages.cant_decode());
	}

	@Override
	public String getAlgorithmKeySpec()
	{
		return "RSA"; //$NON-NLS-1$
	}

	@Override
	public String getAlgorithmCipher()
	{
		return "RSA/ECB/NoPadding"; //$NON-NLS-1$
	}

	private byte[] run(final int mode, final byte[] src, final String failure) throws CryptException
	{
		final Instructs ins = new Instructs(this.keyMaterial);
		try
		{
			final RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, ins.parts[0]),
					new BigInteger(1, ins.parts[1]));
			final Cipher cipher = Cipher.getInstance(getAlgorithmCipher());
			cipher.init(mode, KeyFactory.getInstance(getAlgorithmKeySpec()).generatePublic(spec));
			return cipher.doFinal(src);
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptException(failure, e);
		}
	}

	private final String keyMaterial;
}
