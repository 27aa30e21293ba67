package com._1c.license.activator.internal.crypt;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

@Localizable
interface DigestGenerator$IMessagesList
{
	@DefaultString("Cannot create digest.")
	String cant_create_digest();

	DigestGenerator$IMessagesList a = (DigestGenerator$IMessagesList) LocalizableFactory.create(DigestGenerator$IMessagesList.class); //$NON-NLS-1$
}
