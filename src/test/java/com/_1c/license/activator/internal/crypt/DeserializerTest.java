package com._1c.license.activator.internal.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com._1c.license.activator.crypt.CryptException;

import org.junit.jupiter.api.Test;

class DeserializerTest
{
	@Test
	void permitWithoutPermissionsPartIsBadFormat()
	{
		assertEquals(Messages.IMessagesList.messages.ids_bad_file_format(), assertThrows(CryptException.class,
				() -> new Deserializer().deserializeLicensePermit(null, "0102\nefbbbf7b7d")).getMessage());
	}
}
