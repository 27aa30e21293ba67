package com._1c.license.activator.crypt;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

@Localizable
interface EncryptChecker$IMessagesList {

	EncryptChecker$IMessagesList messages = (EncryptChecker$IMessagesList) LocalizableFactory.create(EncryptChecker$IMessagesList.class);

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
