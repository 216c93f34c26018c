/*
 * Wraps one ConditionalStm reference in a field that package code can read or replace.
 */
package com.milerel.kclientlibv50;

public class ConditionalStmP
{
	ConditionalStm stm;

	public ConditionalStmP(final ConditionalStm stm)
	{
		this.stm = stm;
	}
}
