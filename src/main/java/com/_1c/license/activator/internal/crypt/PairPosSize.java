package com._1c.license.activator.internal.crypt;

import com._1c.license.activator.crypt.CryptException;

/**
 * Число, прочитанное из uint32 переменной длины, и количество прочитанных байт.
 */
public final class PairPosSize
{
	/**
	 * @param pos количество прочитанных байт
	 * @param size прочитанное число
	 */
	public PairPosSize(final int pos, final long size)
	{
		this.pos = pos;
		this.size = size;
	}

	/**
	 * @param bs байты uint32 переменной длины
	 * @return прочитанное число и количество байт
	 * @throws CryptException в случае неправильного формата данных
	 */
	public static PairPosSize parse(final byte[] bs) throws CryptException
	{
		return BinUint32Convertor.binToUint32(bs);
	}

	/**
	 * @return прочитанное число
	 */
	public long getSize()
	{
		return size;
	}

	private final int pos;

	private final long size;
}
