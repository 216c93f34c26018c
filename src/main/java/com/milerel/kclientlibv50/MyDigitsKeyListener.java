package com.milerel.kclientlibv50;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

import java.util.Locale;

/**
 * Digits key listener for numeric input that takes the terminal's decimal separator (for example
 * ",") besides the digits, and the minus sign when sign is set.
 */
public class MyDigitsKeyListener extends DigitsKeyListener
{
	private final char[]	accepted;
	private final boolean	sign,
							decimal;

	public MyDigitsKeyListener(Locale locale, boolean sign, boolean decimal, String decimalSeparator)
	{
		super(locale, sign, decimal);
		this.sign = sign;
		this.decimal = decimal;

		String chars = "0123456789";

		if (sign) {
			chars += "-";
		}
		if (decimal) {
			chars += (decimalSeparator == null || decimalSeparator.equals("")) ? "." : decimalSeparator;
		}
		accepted = chars.toCharArray();
	}

	@Override
	protected char[] getAcceptedChars()
	{
		return accepted;
	}

	@Override
	public int getInputType()
	{
		int type = InputType.TYPE_CLASS_NUMBER;

		if (sign) {
			type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
		}
		if (decimal) {
			type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}
		return type;
	}
}
