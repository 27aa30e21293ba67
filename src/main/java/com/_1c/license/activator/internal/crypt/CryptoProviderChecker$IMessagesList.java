package com._1c.license.activator.internal.crypt;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

@Localizable
interface CryptoProviderChecker$IMessagesList {
	CryptoProviderChecker$IMessagesList messages = (CryptoProviderChecker$IMessagesList) LocalizableFactory.create(CryptoProviderChecker$IMessagesList.class);

	@DefaultString("Invalid key.")
	public String invalid_key();

}
