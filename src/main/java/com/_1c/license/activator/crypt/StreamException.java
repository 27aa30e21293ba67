package com._1c.license.activator.crypt;

/**
 * Ошибка разбора представления лицензии или запроса.
 */
public class StreamException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message описание ошибки
	 * @param cause исходная ошибка
	 */
	public StreamException(String message, Throwable cause) {
		super(message, cause);
	}

}
