package com._1c.license.activator.internal.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com._1c.license.activator.crypt.CryptException;

import org.junit.jupiter.api.Test;

class Aes256cbcEncryptTest
{
	private static String hex(final int bytes)
	{
		return "0a".repeat(bytes);
	}

	private static String encodeError(final String keyMaterial)
	{
		return assertThrows(CryptException.class,
				() -> new Aes256cbcEncrypt(keyMaterial).encode(new byte[16])).getMessage();
	}

	@Test
	void keyAndIvLengthsAreChecked()
	{
		// lower case, blank lines and surrounding spaces are read as well
		assertEquals("Invalid key length: 31, expected 32", encodeError("  " + hex(31) + " \n\n" + hex(16) + "\n"));
		assertEquals("Invalid IV length: 15, expected 16", encodeError(hex(32) + "\r\n" + hex(15)));
	}

	@Test
	void badOrMissingPartIsBadFormat()
	{
		final String expected = Messages.IMessagesList.messages.ids_bad_file_format();
		assertEquals(expected, encodeError(hex(32) + "\nzz"));
		assertEquals(expected, encodeError(hex(32)));
	}

	@Test
	void decodeOfTooMuchDataIsShortBuffer()
	{
		assertEquals(Messages.IMessagesList.messages.short_buff(), assertThrows(CryptException.class,
				() -> new Aes256cbcEncrypt(hex(32) + "\n" + hex(16)).decode(new byte[1024 * 12])).getMessage());
	}
}
