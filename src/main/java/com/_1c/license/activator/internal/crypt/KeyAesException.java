package com._1c.license.activator.internal.crypt;

/**
 * Ключ AES не поддерживается криптопровайдером.
 */
public class KeyAesException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message описание ошибки
	 * @param cause исходная ошибка
	 */
	public KeyAesException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
