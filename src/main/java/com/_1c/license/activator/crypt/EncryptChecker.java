/*
 * Checks that the installed crypto providers can run the AES-256-CBC and RSA encoders. Each
 * encoder is wrapped in a CryptoProviderChecker and run through cryptoTest. Key, algorithm and
 * padding failures become CryptException with localized text that names the provider in use.
 * CryptException is unchecked, since checkEncoder throws it without declaring it.
 */
package com._1c.license.activator.crypt;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;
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

		// Runs AES first, so if it fails the RSA check never runs.
		checkEncoder(new Aes256cbcEncrypt());

		checkEncoder(new RsaEncrypt(""));
	}

	/**
	 * Key exceptions are mapped in the inner try. NoSuchAlgorithmException and
	 * NoSuchPaddingException are handled in the outer one, including any thrown by getProvider
	 * while the key message is being built.
	 */
	private void checkEncoder(ICryptEncoder encoder) {

		final CryptoProviderChecker checker = new CryptoProviderChecker(encoder);

		try {
			try {
				checker.cryptoTest();
			} catch (KeyAesException exception) {
				// The provider is looked up only on failure, so the message can show which
				// provider rejected the key.
				String currentProvider = getProvider(encoder.getAlgorithmCipher());
				throw new CryptException(IMessagesList.messages.invalid_key_aes(
						IMessagesList.messages.example_jce(), currentProvider), exception);
			} catch (KeyRsaException exception) {
				String currentProvider = getProvider(encoder.getAlgorithmCipher());
				throw new CryptException(IMessagesList.messages.invalid_key_rsa(
						IMessagesList.messages.example_jce(), currentProvider), exception);
			}
		} catch (NoSuchAlgorithmException exception) {
			throw new CryptException(IMessagesList.messages.no_such_algorithm(encoder.getAlgorithmCipher(),
					IMessagesList.messages.example_jce()), exception);
		} catch (NoSuchPaddingException exception) {
			throw new CryptException(IMessagesList.messages.no_such_padding(encoder.getAlgorithmCipher(),
					IMessagesList.messages.example_jce()), exception);
		}
	}

	private static String getProvider(String algorithmCipher) throws NoSuchAlgorithmException, NoSuchPaddingException {
		Cipher cryptoCipher = Cipher.getInstance(algorithmCipher);
		Provider cryptoProvider = cryptoCipher.getProvider();
		// The empty separator joins name and version directly, so a provider Prov with version 1.8
		// gives Prov1.8.
		StringBuilder builder =
				new StringBuilder().append(cryptoProvider.getName()).append("").append( //$NON-NLS-1$
						String.valueOf(cryptoProvider.getVersion()));
		return builder.toString();
	}

	/**
	 * Сообщения для {@link EncryptChecker}
	 */
	@Localizable
	interface IMessagesList {

		/**
		 * Created once by LocalizableFactory; each method fills {0} and {1} with its arguments in
		 * order.
		 */
		IMessagesList messages = (IMessagesList) LocalizableFactory.create(IMessagesList.class);

		/**
		 * Here {0} is the JCE example and {1} the provider, while the no_such messages take the
		 * algorithm first.
		 */
		@DefaultString("This key is not supported by this crypto provider. You must install the crypto provider that supports the AES 256 CBC mode encryption with PKCS5Padding {0}. Currently used crypto provider: {1}")
		String invalid_key_aes(String example_jce, String provider);

		@DefaultString("This key is not supported by this crypto provider. You must install the crypto provider that supports the algorithm RSA ECB mode encryption with NoPadding {0}. Currently used crypto provider: {1}")
		String invalid_key_rsa(String example_jce, String provider);

		@DefaultString("Not Found algorithm {0} according to the crypto provider. You must install the crypto provider that supports the algorithm {1}")
		String no_such_algorithm(String algorithmCipher, String example_jce);

		@DefaultString("Not Found encryption mode {0} according to the crypto provider. You must install the crypto provider that supports this encryption mode {1}")
		String no_such_padding(String algorithmCipher, String example_jce);

		@DefaultString("(eg Unlimited Strength Java(TM) Cryptography Extension (JCE) Policy Files for the Java(TM) Platform, Standard Edition (Java SE) Runtime Environment 7)")
		String example_jce();

	}
}
