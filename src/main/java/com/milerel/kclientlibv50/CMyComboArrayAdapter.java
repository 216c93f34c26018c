/*
 * Supplies the rows of a CMyCombo spinner from the combo's own captions and styling fields.
 * getView and getDropDownView both funnel into getCustomView. The first serves the closed field,
 * with the combo's gravity and border-dependent padding. The second serves list rows, with left
 * alignment and optional alternating colours. Text, height, colour, typeface and size are set on
 * every call because recycled views may carry another row's values.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cds.CDS.Yeti.R;

/**
 * Renders combo.captions and, when combo.hasBlankItem is set, an extra empty row at index itemCount.
 * For example, 3 items give a count of 4, with row 3 blank.
 */
public class CMyComboArrayAdapter extends ArrayAdapter<String> {

	/**
	 * The combo is read on each call, so changes to its captions, itemCount or colours show on the
	 * next redraw.
	 */
	CMyCombo combo;
	
	public CMyComboArrayAdapter(CMyCombo myCombo, Context context, int textViewResourceId,
			String[] objects) {
		super(context, textViewResourceId, objects);
		this.combo = myCombo;
	}

	@Override
	public int getCount() {
		
		// an extra blank entry is appended when enabled
		if (combo.hasBlankItem)
			return (combo.itemCount + 1);

		return combo.itemCount;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		return getCustomView(position, convertView, parent, false, Gravity.LEFT|Gravity.CENTER_VERTICAL, true);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return getCustomView(position, convertView, parent, true, combo.gravity, false);
	}

	
    public View getCustomView(int position, View convertView, ViewGroup parent, 
    		boolean validate, int gravity, boolean dropDown) {
  
    	// Rows are inflated from spinner_item only when Android offers no recycled view.
    	if (convertView == null) {

    		LayoutInflater inflater = combo.m_myForm.getLayoutInflater();
    		convertView = inflater.inflate(R.layout.spinner_item, null);
    	}

    	TextView spinnerTxt = (TextView)convertView.findViewById(R.id.spinnerItem_Text);
    	
    	// views are reused, so always reset to a single ellipsized line
    	spinnerTxt.setSingleLine(true);
    	spinnerTxt.setEllipsize(TextUtils.TruncateAt.END);
    	
    	// Only the closed field gets this padding; with no border or a custom border, font padding
    	// goes and the right padding is dropped only when noRightPadding is set.
    	if (validate)
    	{
    		// normal selected item in combo
    		
    		if (combo.borderType != CKControl.BorderType.NONE && combo.borderType != CKControl.BorderType.CUSTOM)
    		{
    			spinnerTxt.setPadding(spinnerTxt.getPaddingLeft(), 0, spinnerTxt.getPaddingRight(), 0);
    		}
    		else {

    	    	spinnerTxt.setIncludeFontPadding(false);
    			spinnerTxt.setPadding(0, 0, combo.noRightPadding == true ? 0 : spinnerTxt.getPaddingRight(), 0);
    		}
    	}

    	// An index outside captions falls into the catch and shows an empty row instead of
    	// throwing.
    	try
    	{
    		if (combo.hasBlankItem)
    		{
    			// With 3 items and a blank entry, position 3 is the blank row and positions 0 to 2
    			// read captions.
    			if (position == combo.itemCount)
    				spinnerTxt.setText("");
    			else
    				spinnerTxt.setText(combo.captions[position]);
    		}
    		else
    			spinnerTxt.setText(combo.captions[position]);
    	}
    	catch (Exception ex) { spinnerTxt.setText(""); }
    		
    	Spinner spinner = combo.MyCombo;
    	if (spinner != null)
    		spinner.getSelectedItemPosition();
    	
    	// Heights are kept per orientation; zero or less keeps the layout's own height.
    	int dropDownHeight = combo.itemHeights[combo.m_myForm.currentIndex];
    	
    	if (dropDownHeight > 0) {
    		
    		spinnerTxt.setHeight(combo.m_myForm.PixelToTerminalUnit(dropDownHeight, 2));
			if (!validate) {
    			spinnerTxt.setPadding(spinnerTxt.getPaddingLeft(), 0, spinnerTxt.getPaddingRight(), 0);
			}
    	}

    	if (dropDown)
    	{
    		// custom row coloring
    		if (combo.customColors) {
    			
    			if (combo.multiLineItems)
    				spinnerTxt.setSingleLine(false);
    			// Position -1 takes the header colours.
    			if (position == -1) {
    				
    				spinnerTxt.setTextColor(combo.headerTextColor);
    				spinnerTxt.setBackgroundColor(combo.headerBackgroundColor);
    			}
    			else {
    	    		spinnerTxt.setTextColor(CUtil.ParseColor(combo.m_foregroundColor, combo.m_myForm.subProjectPrefix));
    	    		  
    	    		// alternate the row background
    	    		if (position % 2  != 0)
    	    			spinnerTxt.setBackgroundColor(combo.oddRowColor);
    	    		else
    	    			spinnerTxt.setBackgroundColor(combo.evenRowColor);
    	    	}
    		}
    		else {
    			
	    		spinnerTxt.setTextColor(CUtil.ParseColor(combo.m_foregroundColor, combo.m_myForm.subProjectPrefix));
    		}
    	}
    	else {
    		   		
    		// selected item shows text in the color the combo is set to
    		spinnerTxt.setTextColor(CUtil.ParseColor(combo.m_foregroundColor, combo.m_myForm.subProjectPrefix));
    	}

    	spinnerTxt.setTypeface(combo.typeface, combo.fontStyle);
    	// The size comes from the combo's font size for the current orientation, converted by
    	// GetFontHeight.
    	spinnerTxt.setTextSize(CDadosCarregados.m_autoFontRatioUnit, 
        		combo.m_myForm.GetFontHeight(combo.m_fontSize[combo.m_myForm.currentIndex]));
    	
    	spinnerTxt.setGravity(gravity);

    	return convertView;
    }
}
