/*
 * Holds a single char in a mutable field set by the constructor.
 */
package com.milerel.kclientlibv50;

public class CharP
{
	char value;

	public CharP(final char ch)
	{
		value = ch;
	}
}
