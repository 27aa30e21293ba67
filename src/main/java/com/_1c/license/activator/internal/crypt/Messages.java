package com._1c.license.activator.internal.crypt;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

/**
 * Общие сообщения шифрования и разбора данных.
 */
final class Messages
{
	private Messages()
	{

	}

	@Localizable
	interface IMessagesList
	{
		@DefaultString("Bad file format.")
		String ids_bad_file_format();

		@DefaultString("The data does not fit the buffer.")
		String short_buff();

		@DefaultString("The tail of the data is not correct.")
		String cant_encode_tail_is_not_correct();

		@DefaultString("Cannot decode the data.")
		String cant_decode();

		@DefaultString("Cannot encode the data.")
		String cant_encode();

		IMessagesList messages = (IMessagesList) LocalizableFactory.create(IMessagesList.class); //$NON-NLS-1$
	}
}
