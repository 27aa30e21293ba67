package com._1c.license.activator.internal.crypt;

/**
 * Получение CRC32.
 */
public final class Crc32
{
	/**
	 * @param src byte[]
	 * @return long crc32 code
	 */
	public static final long getCrc(final byte[] src)
	{
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(src);
		return crc.getValue();
	}
}
