package com._1c.license.activator.internal.crypt;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;
import com._1c.license.activator.crypt.CryptException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Генерация дайджеста для указанного массива байт
 */
public final class DigestGenerator
{
	private DigestGenerator()
	{

	}

	/**
	 * Generating digest
	 *
	 * @param data data for digest
	 * @return byte[] digest of the algorithm's length
	 *
	 * @throws CryptException error function create digest
	 */
	public static byte[] getDigest(final byte[] data) throws CryptException
	{
		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance(Messages$Messages.占(""));
			return messageDigest.digest(data);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CryptException(IMessagesList.messages.cant_create_digest(), e);
		}
	}

	/**
	 * Сообщения для {@link DigestGenerator}
	 */
	@Localizable
	interface IMessagesList
	{
		@DefaultString("Cannot create digest.")
		String cant_create_digest();

		IMessagesList messages = (IMessagesList) LocalizableFactory.create(IMessagesList.class); //$NON-NLS-1$
	}
}
