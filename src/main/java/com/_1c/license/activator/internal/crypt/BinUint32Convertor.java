package com._1c.license.activator.internal.crypt;

import com._1c.license.activator.crypt.CryptException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Преобразование uint32 в переменную длину байт (по 7 бит в байте) и обратно.
 */
public final class BinUint32Convertor
{
	private BinUint32Convertor()
	{

	}

	/**
	 * <p>
	 * Функция преобразования массива байт к целому числу.
	 * </p>
	 * <p>
	 * Младшие 7 бит каждого байта добавляются к результату, начиная с младших разрядов,
	 * старший бит байта означает, что за ним следует ещё один байт.
	 * Число занимает не более 5 байт (32 бита).
	 * </p>
	 *
	 * @param bs исходные данные
	 * @return количество прочитанных байт и полученное число
	 * @throws CryptException в случае неправильного формата данных
	 */
	public static PairPosSize binToUint32(final byte[] bs) throws CryptException
	{
		long value = 0;
		int shift = 0;
		int pos = 0;
		byte c;

		do
		{
			if (bs.length == pos)
			{
				throw new CryptException(Messages.IMessagesList.messages.ids_bad_file_format());
			}

			if (shift >= Integer.SIZE)
			{
				throw new CryptException(Messages.IMessagesList.messages.ids_bad_file_format());
			}

			c = bs[pos];
			value |= ((long) (c & Byte.MAX_VALUE) << shift);
			++pos;
			shift += Byte.SIZE - 1; //7 data bits per byte, the high bit marks continuation

		}
		while ((c & Byte.MIN_VALUE) != 0);

		return new PairPosSize(pos, value); // pos is the number of bytes read
	}

	/**
	 * Convert uint32 to bin, 7 bits per byte starting from the low bits;
	 * the high bit is set on every byte except the last one.
	 *
	 * @param i value
	 * @param lst output stream
	 * @return ByteArrayOutputStream (lst)
	 *
	 * @throws IOException error write.
	 */
	public static ByteArrayOutputStream uint32ToBin(final long i, final ByteArrayOutputStream lst) throws
			IOException
	{
		// для отрицательного значения сбрасывается знаковый бит и выставляется бит 31
		long local = i;
		if (i < 0)
		{
			local = (i & Integer.MAX_VALUE) | (1L << (Integer.SIZE - 1));
		}
		do
		{
			int continuation = 0;
			if (local > Byte.MAX_VALUE)
			{
				continuation = Byte.MIN_VALUE;
			}
			byte a = (byte) local;
			a = (byte) ((a & Byte.MAX_VALUE) | continuation);

			lst.write(new byte[] {a});
			local >>= Byte.SIZE - 1;
		}
		while (local > 0);

		return lst;
	}
}
