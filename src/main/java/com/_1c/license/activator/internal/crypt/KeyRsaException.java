package com._1c.license.activator.internal.crypt;

/**
 * Ключ RSA не поддерживается криптопровайдером.
 */
public class KeyRsaException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message описание ошибки
	 * @param cause исходная ошибка
	 */
	public KeyRsaException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
