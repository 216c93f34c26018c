package com.milerel.kclientlibv50;

import android.widget.RadioButton;

/**
 * One option of a radio group control (CMyRadioGroup); index is its position among the group's
 * options.
 */
public class CMyRadioButton extends RadioButton
{
	public int index = 0;

	public CMyRadioButton(CMyFormDlg form)
	{
		super(form);
	}
}
