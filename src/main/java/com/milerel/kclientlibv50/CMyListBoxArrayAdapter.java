/*
 * Adapter that renders each CMyListBox row as a single TextView, reading captions, item count,
 * selection, colours, font and row height straight from the list box on every getView call.
 * Selected and unselected rows take either fixed colours or the list box's configured colours,
 * with alternating backgrounds in that configured mode.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CMyListBoxArrayAdapter extends BaseAdapter
{
	private final CMyListBox listBox;

	public CMyListBoxArrayAdapter(CMyListBox p_listBox) 
	{
		listBox = p_listBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TextView textView = (TextView) convertView;
		
		// Recycled rows are reused; each attribute below is set every time so no state carries
		// over from a previous row.
		if (textView == null) 
		{
			textView = new TextView(listBox.m_myForm);  
		}

		try 
		{
			textView.setText(listBox.captions[position]);
		}
		catch (Exception e)
		{
			// An index outside captions, or null captions, shows an empty row instead of throwing.
			textView.setText("");
		}
		
		// single line, ellipsized at the end
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		
		// apply the row height for the current layout, if set
		if(listBox.savedPosition[listBox.m_myForm.currentIndex] > 0)
		{
			textView.setHeight(listBox.savedPosition[listBox.m_myForm.currentIndex]);
		}
		
		if(listBox.advancedEnabled)
		{
			if(listBox.advancedSwitch)
			{
				// allow wrapping of text in multiple lines
				textView.setSingleLine(false);
			}
			
			if(position == listBox.selectedIndex)
			{
				textView.setTextColor(listBox.advancedMode);
				textView.setBackgroundColor(listBox.advancedLimit);
			}
			else
			{
				textView.setTextColor(CUtil.ParseColor(listBox.m_foregroundColor, listBox.m_myForm.subProjectPrefix));
				
				// draw row alternated colors
				if(position % 2 != 0)
				{
					textView.setBackgroundColor(listBox.advancedOffsetY);
				}
				else
				{
					textView.setBackgroundColor(listBox.advancedOffsetX);
				}
			}
		}
		else
		{
			if(position == listBox.selectedIndex)
			{
				// Without the configured mode the selected row is white text on a blue background.
				textView.setTextColor(Color.rgb(255, 255, 255));
				textView.setBackgroundColor(Color.rgb(51, 153, 255));
			}
			else
			{
				textView.setTextColor(CUtil.ParseColor(listBox.m_foregroundColor, listBox.m_myForm.subProjectPrefix));
				textView.setBackgroundColor(listBox.backgroundColor);
			}
		}
		
		textView.setTypeface(listBox.font, listBox.fontStyle);
		textView.setTextSize(CDadosCarregados.m_autoFontRatioUnit, listBox.m_myForm.GetFontHeight(listBox.m_fontSize[listBox.m_myForm.currentIndex]));

		return textView;
	}

	@Override
	public String getItem(int position) 
	{
		// Unlike getView, a bad index here is not caught.
		return listBox.captions[position];
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public int getCount() 
	{
		// The count comes from itemCount, not from the captions length; getView tolerates a
		// mismatch.
		return listBox.itemCount;
	}
}
