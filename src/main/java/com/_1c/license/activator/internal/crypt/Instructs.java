package com._1c.license.activator.internal.crypt;

import com._1c.license.activator.crypt.CryptException;
import com.google.common.io.BaseEncoding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Разобранный ключевой материал или представление разрешения на лицензию:
 * части в base16, по одной в строке (пустые строки и пробелы по краям пропускаются).
 */
public final class Instructs
{
	/**
	 * @param text части в base16, разделённые переводами строк
	 * @throws CryptException если часть не в base16 или частей меньше двух
	 */
	public Instructs(final String text) throws CryptException
	{
		final List<byte[]> list = new ArrayList<>();
		try
		{
			for (final String line : text.split("\\R"))
			{
				final String part = line.trim();
				if (!part.isEmpty())
					list.add(BaseEncoding.base16().decode(part.toUpperCase(Locale.ROOT)));
			}
		}
		catch (IllegalArgumentException e)
		{
			throw new CryptException(Messages.IMessagesList.messages.ids_bad_file_format(), e);
		}
		this.parts = list.toArray(new byte[0][]);
		this.keyPart = part(0);
		this.ivPart = part(1);
	}

	/**
	 * @param text части в base16, разделённые переводами строк
	 * @return разобранное представление
	 * @throws CryptException если часть не в base16 или частей меньше двух
	 */
	public static Instructs parse(final String text) throws CryptException
	{
		return new Instructs(text);
	}

	/**
	 * @return ЭЦП, первая часть
	 */
	public byte[] signature()
	{
		return part(0);
	}

	/**
	 * @return данные, вторая часть
	 */
	public byte[] payload()
	{
		return part(1);
	}

	/**
	 * @return разрешения в виде uint32 переменной длины, третья часть
	 * @throws CryptException если третьей части нет
	 */
	public byte[] sizeBytes() throws CryptException
	{
		return part(2);
	}

	private byte[] part(final int index) throws CryptException
	{
		if (index >= parts.length)
			throw new CryptException(Messages.IMessagesList.messages.ids_bad_file_format());
		return parts[index];
	}

	public final byte[][] parts;

	public final byte[] keyPart;

	public final byte[] ivPart;
}
