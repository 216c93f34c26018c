/*
 * Wraps a double array reference in a public field set by the constructor.
 */
package com.milerel.kclientlibv50;

public class DoubleAP
{
	public double[] m_doubleA;

	public DoubleAP(final double[] doubleA)
	{
		m_doubleA = doubleA;
	}
}
