package com._1c.license.activator.crypt;

/**
 * Ошибка шифрования, расшифровки или проверки шифров.
 */
public class CryptException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message описание ошибки
	 */
	public CryptException(String message) {
		super(message);
	}

	/**
	 * @param message описание ошибки
	 * @param cause исходная ошибка
	 */
	public CryptException(String message, Throwable cause) {
		super(message, cause);
	}

}
