package com._1c.license.activator.internal.crypt;

import com._1c.license.activator.crypt.CryptException;

/**
 * Interface operation for encrypt & decrypt data
 */
public interface ICryptEncoder
{
	/**
	 * @param src byte[]
	 * @return byte[]
	 * @throws CryptException error function encrypt
	 */
	byte[] encode(byte[] src) throws CryptException;

	/**
	 * @param src byte[]
	 * @return byte[]
	 * @throws CryptException error function decrypt
	 */
	byte[] decode(byte[] src) throws CryptException;

	/**
	 * @return key spec algorithm name
	 */
	String getAlgorithmKeySpec();

	/**
	 * @return cipher algorithm name
	 */
	String getAlgorithmCipher();
}
