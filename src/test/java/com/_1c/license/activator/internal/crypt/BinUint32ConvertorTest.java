package com._1c.license.activator.internal.crypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com._1c.license.activator.crypt.CryptException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class BinUint32ConvertorTest
{
	private static byte[] write(final long value) throws IOException
	{
		return BinUint32Convertor.uint32ToBin(value, new ByteArrayOutputStream()).toByteArray();
	}

	@Test
	void roundTrip() throws IOException
	{
		assertArrayEquals(new byte[] {(byte) 0xAC, 0x02}, write(300));
		for (final long value : new long[] {0, 127, 300, 0xFFFFFFFFL})
		{
			final PairPosSize read = BinUint32Convertor.binToUint32(write(value));
			assertEquals(value, read.getSize());
		}
		// a negative int stands for the uint32 with bit 31 set, in five bytes
		assertEquals(5, write(-1).length);
		assertEquals(0xFFFFFFFFL, BinUint32Convertor.binToUint32(write(-1)).getSize());
	}

	@Test
	void pairPosSizeParseReadsWrittenValue() throws IOException
	{
		assertEquals(1234567L, PairPosSize.parse(write(1234567)).getSize());
	}

	@Test
	void badFormat()
	{
		final String expected = Messages.IMessagesList.messages.ids_bad_file_format();
		// the high bit says that more follows, but the input ends
		assertEquals(expected, assertThrows(CryptException.class,
				() -> BinUint32Convertor.binToUint32(new byte[] {(byte) 0x80})).getMessage());
		// a sixth byte
		final byte[] six = {(byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0x01};
		assertEquals(expected, assertThrows(CryptException.class,
				() -> BinUint32Convertor.binToUint32(six)).getMessage());
	}

	@Test
	void crc32OfKnownInput()
	{
		assertEquals(0xCBF43926L, Crc32.getCrc("123456789".getBytes()));
	}
}
