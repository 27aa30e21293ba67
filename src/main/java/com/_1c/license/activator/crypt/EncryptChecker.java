package com._1c.license.activator.crypt;

import com._1c.license.activator.internal.crypt.Aes256cbcEncrypt;
import com._1c.license.activator.internal.crypt.CryptoProviderChecker;
import com._1c.license.activator.internal.crypt.ICryptEncoder;
import com._1c.license.activator.internal.crypt.KeyAesException;
import com._1c.license.activator.internal.crypt.KeyRsaException;
import com._1c.license.activator.internal.crypt.RsaEncrypt;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Класс, осуществляющий проверку шифрования данных.
 * Определяет, поддерживает ли Java-машина требуемый уровень шифрования.
 */
public final class EncryptChecker {

	/**
	 * Конструктор по умолчанию.
	 */
	public EncryptChecker() {
		// Ничего не делает.
	}

	/**
	 * Осуществить проверку используемых шифров.
	 * @throws CryptException Если проверка не пройдена. Подробнее см. {@link CryptException}.
	 */
	public final void checkEncryption() throws CryptException {

		final Aes256cbcEncrypt aes = new Aes256cbcEncrypt();

		checkEncoder(aes);

		checkEncoder(new RsaEncrypt(""));
	}

	private void checkEncoder(ICryptEncoder encoder) {

		final CryptoProviderChecker checker = new CryptoProviderChecker(encoder);

		try {
			try {
				checker.cryptoTest();
			} catch (KeyAesException exception) {
				String currentProvider = getProvider(encoder.getAlgorithmCipher());
				throw new CryptException(EncryptChecker$IMessagesList.messages.invalid_key_aes(
						EncryptChecker$IMessagesList.messages.example_jce(), currentProvider), exception);
			} catch (KeyRsaException exception) {
				String currentProvider = getProvider(encoder.getAlgorithmCipher());
				throw new CryptException(EncryptChecker$IMessagesList.messages.invalid_key_rsa(
						EncryptChecker$IMessagesList.messages.example_jce(), currentProvider), exception);
			}
		} catch (NoSuchAlgorithmException exception) {
			throw new CryptException(EncryptChecker$IMessagesList.messages.no_such_algorithm(encoder.getAlgorithmCipher(),
					EncryptChecker$IMessagesList.messages.example_jce()), exception);
		} catch (NoSuchPaddingException exception) {
			throw new CryptException(EncryptChecker$IMessagesList.messages.no_such_padding(encoder.getAlgorithmCipher(),
					EncryptChecker$IMessagesList.messages.example_jce()), exception);
		}
	}

	private static String getProvider(String algorithmCipher) throws NoSuchAlgorithmException, NoSuchPaddingException {
		Cipher cryptoCipher = Cipher.getInstance(algorithmCipher);
		Provider cryptoProvider = cryptoCipher.getProvider();
		StringBuilder builder =
				new StringBuilder().append(cryptoProvider.getName()).append("").append( //$NON-NLS-1$
						String.valueOf(cryptoProvider.getVersion()));
		return builder.toString();
	}

}
