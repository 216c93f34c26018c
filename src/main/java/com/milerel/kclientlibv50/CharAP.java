/*
 * Wraps a char array reference in a mutable field set by the constructor.
 */
package com.milerel.kclientlibv50;

public class CharAP
{
	char[] chars;

	public CharAP(final char[] charA)
	{
		chars = charA;
	}
}
