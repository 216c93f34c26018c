package com.milerel.kclientlibv50;

/**
 * Mutable holder for a single char, used as an output parameter.
 */
public class CharP
{
	char m_char;

	public CharP(final char ch)
	{
		m_char = ch;
	}
}
