package com._1c.license.activator.internal.crypt;

/**
 * Stands in for the accessor of the code's hidden strings: it decodes nothing
 * and hands its argument back, so the jobs that need a hidden name stop with
 * the error that the code gives for a bad name.
 */
final class KeyRsaException$Instructs
{
	private KeyRsaException$Instructs()
	{

	}

	static String 爠(final String value)
	{
		return value;
	}
}
