package com.milerel.kclientlibv50;

/**
 * Mutable holder for a char array, used to return an array through a parameter.
 */
public class CharAP
{
	char[] m_charA;

	public CharAP(final char[] charA)
	{
		m_charA = charA;
	}
}
