package com._1c.license.activator.internal.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com._1c.license.activator.crypt.CryptException;
import com.google.common.io.BaseEncoding;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RsaEncryptTest
{
	private static KeyPair pair;

	private static RsaEncrypt rsa;

	@BeforeAll
	static void makeKeys() throws GeneralSecurityException
	{
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		pair = generator.generateKeyPair();
		final RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
		rsa = new RsaEncrypt(BaseEncoding.base16().encode(pub.getModulus().toByteArray()) + "\n"
				+ BaseEncoding.base16().encode(pub.getPublicExponent().toByteArray()));
	}

	private static byte[] withPrivateKey(final int mode, final byte[] data) throws GeneralSecurityException
	{
		final Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
		cipher.init(mode, pair.getPrivate());
		return cipher.doFinal(data);
	}

	@Test
	void encodeDecryptsWithPrivateKey() throws GeneralSecurityException
	{
		for (final String text : new String[] {"first input", "second input"})
		{
			final byte[] encoded = rsa.encode(text.getBytes());
			assertEquals(new BigInteger(1, text.getBytes()), new BigInteger(1, withPrivateKey(Cipher.DECRYPT_MODE, encoded)));
		}
	}

	@Test
	void decodeRecoversWhatPrivateKeyMade() throws GeneralSecurityException
	{
		final byte[] signed = withPrivateKey(Cipher.ENCRYPT_MODE, "licence".getBytes());
		assertEquals(new BigInteger(1, "licence".getBytes()), new BigInteger(1, rsa.decode(signed)));
	}

	@Test
	void badKeyMaterial()
	{
		assertEquals(Messages.IMessagesList.messages.ids_bad_file_format(),
				assertThrows(CryptException.class, () -> new RsaEncrypt("not hex\n03").encode(new byte[1])).getMessage());
		// a modulus too small for an RSA key
		final CryptException e = assertThrows(CryptException.class, () -> new RsaEncrypt("05\n03").decode(new byte[1]));
		assertEquals(Messages.IMessagesList.messages.cant_decode(), e.getMessage());
		assertInstanceOf(GeneralSecurityException.class, e.getCause());
	}
}
