/*
 * Shows a picker for a date, a time or both, as the intent extras request, and returns the chosen
 * values as digit strings in the result intent. onCreate loads the layout and falls back to an
 * older one if inflation throws. It then wires OK and Cancel, removes the pickers that are not
 * wanted and seeds the time picker. The date picker is chosen and seeded later, from a global
 * layout listener, once view heights are known. That listener uses fitsContent to choose between
 * the two date pickers, and on a second pass may put date and time side by side in a horizontal
 * scroll.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import cds.CDS.Yeti.R;

public class CTeclDateTime extends Activity
{
	DatePicker datePicker;
	TimePicker timePicker;
	Button okButton;
	/**
	 * Set when the main layout fails to inflate; the old layout then has only the spinner date
	 * picker, so no picker swap is done later.
	 */
	private boolean useOldLayout = false;
	/**
	 * Counts the global layout callbacks handled: 0 chooses and seeds the date picker, 1 may
	 * rearrange both pickers, and any later one removes the listener.
	 */
	private int layoutPass = 0;

	/**
	 * Returns true when the inner linear layout is no taller than the scroll view minus its
	 * vertical padding. For example, a 600 px scroll view with 20 px padding top and bottom fits
	 * content up to 560 px. Heights are only real after layout, which is why it is called from the
	 * layout listener.
	 */
	boolean fitsContent()
	{
		ScrollView scrollView = (ScrollView) findViewById(R.id.CTeclDateTime_Scroll);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.CTeclDateTime_Linear);
		int contentHeight = linearLayout.getHeight();
		int frameHeight = scrollView.getHeight();
		frameHeight -= scrollView.getPaddingTop() + scrollView.getPaddingBottom();
		return !(frameHeight < contentHeight);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String mTitle = intent.getStringExtra("m_title");
		if(mTitle == null)
			mTitle = "";
		setTitle(mTitle);
		if(mTitle.length() == 0)
			try
			{
				// Must come before setContentView; a failure is ignored and the title bar simply
				// stays.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			catch(Exception ignored)
			{
			}
		try
		{
			setContentView(R.layout.ctecldatetime);
		}
		catch(Exception ig)
		{
			// Fallback layout used when the main one cannot be inflated.
			setContentView(R.layout.ctecldatetimeold);
			useOldLayout = true;
		}
		// With no title bar the content gets a 10 px top margin; the cast that fails for the
		// actual parent type falls through to the next attempt.
		if(mTitle.length() == 0)
			try // Linear layout pode estar dentro de um FrameLayout
			{
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.CTeclDateTime_Linear);
				FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) linearLayout
						.getLayoutParams();
				linearLayoutParams.topMargin = 10;
				linearLayout.setLayoutParams(linearLayoutParams);
			}
			catch(Exception e)
			{
				try // Linear layout pode estar dentro de outro Linear Layout
				{
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.CTeclDateTime_Linear);
					LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout
							.getLayoutParams();
					linearLayoutParams.topMargin = 10;
					linearLayout.setLayoutParams(linearLayoutParams);
				}
				catch(Exception ignored)
				{
				}
			}
		okButton = (Button) findViewById(R.id.CTeclDateTime_btnOK);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Reuses the launching intent as the result, so its incoming extras go back
				// together with the picked values.
				Intent newIntent = getIntent();
				if(datePicker != null)
				{
					// Clearing focus commits a value still being edited in the picker before it is
					// read.
					datePicker.clearFocus();
					// Joins year, month and day, each passed through CUtil.MakeNumLength with
					// widths 4, 2 and 2; the month is made 1-based first.
					String newDate =
							CUtil.MakeNumLength(datePicker.getYear(), 4) + CUtil.MakeNumLength(datePicker.getMonth() + 1, 2)
									+ CUtil.MakeNumLength(datePicker.getDayOfMonth(), 2); // Note the January=0 for month
					newIntent.putExtra("m_dateVal", newDate);
				}
				if(timePicker != null)
				{
					timePicker.clearFocus();
					// Hour and minute at width 2, followed by fixed "00" seconds.
					String newTime = CUtil.MakeNumLength(timePicker.getCurrentHour(), 2)
							+ CUtil.MakeNumLength(timePicker.getCurrentMinute(), 2) + "00";
					newIntent.putExtra("m_timeVal", newTime);
				}
				setResult(RESULT_OK, newIntent);
				finish();
			}
		});
		String kbTranslationOk = intent.getStringExtra("m_kbTranslationOk");
		if(!kbTranslationOk.equals(""))
			okButton.setText(kbTranslationOk);
		Button cancelButton = (Button) findViewById(R.id.CTeclDateTime_btnCancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
		});
		String kbTranslationCancel = intent.getStringExtra("m_kbTranslationCancel");
		if(!kbTranslationCancel.equals(""))
			cancelButton.setText(kbTranslationCancel);
		boolean useDate = intent.getBooleanExtra("m_useDate", false);
		if(useOldLayout)
			datePicker = (DatePicker) findViewById(R.id.CTeclDateTime_DatePickerSpinner);
		else
			datePicker = (DatePicker) findViewById(R.id.CTeclDateTime_DatePicker);
		// When no date is wanted, every date picker in the layout is removed and the field is
		// nulled so the OK handler skips it.
		if(!useDate)
		{
			((LinearLayout) datePicker.getParent()).removeView(datePicker);
			if(!useOldLayout)
			{
				// se não foi selecionada a data, o spinner de data também é removido
				datePicker = (DatePicker) findViewById(R.id.CTeclDateTime_DatePickerSpinner);
				((LinearLayout) datePicker.getParent()).removeView(datePicker);
			}
			datePicker = null; // diz-nos a não presença da data
		}
		boolean useTime = intent.getBooleanExtra("m_useTime", false);
		timePicker = (TimePicker) findViewById(R.id.CTeclDateTime_TimePicker);
		if(!useTime) // não escolhida a hora
		{
			((LinearLayout) timePicker.getParent()).removeView(timePicker);
			timePicker = null; // diz-nos a não presença da hora
		}
		else
		{
			timePicker.setIs24HourView(true);
			// Tracks whether m_timeVal gave a usable time: characters 0-1 are the hour and 2-3 the
			// minute. If the value is missing or fails to parse, the current time is used instead.
			boolean b = true;
			String timeVal = intent.getStringExtra("m_timeVal");
			if(timeVal == null || timeVal.equals(""))
				b = false;
			else
			{
				try
				{
					timePicker.setCurrentHour(CUtil.StringToInt(CUtil.StringLeft(timeVal, 2)));
					timePicker.setCurrentMinute(CUtil.StringToInt(CUtil.StringMid(timeVal, 2, 2)));
				}
				catch(Exception e)
				{
					b = false;
				}
			}
			if(!b) // hora não fornecida ou inválida: escolher a hora atual
			{
				// CUtil.GetCurrentDateTime fills ret with the current time, which is read with the
				// same hour/minute positions.
				StringP ret = new StringP("");
				CUtil.GetCurrentDateTime(null, ret);
				timePicker.setCurrentHour(CUtil.StringToInt(CUtil.StringLeft(ret.m_str, 2)));
				timePicker.setCurrentMinute(CUtil.StringToInt(CUtil.StringMid(ret.m_str, 2, 2)));
			}
		}
		if(useDate)
		{
			// Tem que ser feito depois do layout completo, ver em baixo
			okButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					if(layoutPass == 0)
					{
						/*
						 * Tem que ser feito depois do layout completo, por causa da altura do scrollview.
						 */
						if(!useOldLayout)
						{
							// If the content fits, the spinner is dropped and the default picker
							// stays; otherwise the default one is removed and the hidden spinner
							// is shown and used.
							if(fitsContent())
							{
								DatePicker v = (DatePicker) findViewById(R.id.CTeclDateTime_DatePickerSpinner);
								((LinearLayout) v.getParent()).removeView(v);
							}
							else
							{
								((LinearLayout) datePicker.getParent()).removeView(datePicker);
								datePicker = (DatePicker) findViewById(R.id.CTeclDateTime_DatePickerSpinner);
								datePicker.setVisibility(View.VISIBLE);
							}
						}
						// Read only after the picker choice, so the value lands in the picker that
						// stays. Characters 0-3 are the year, 4-5 the 1-based month (minus 1 for
						// the picker) and 6-7 the day; a parse failure leaves the picker's own
						// date.
						String dateVal = intent.getStringExtra("m_dateVal");
						if(dateVal != null && !dateVal.equals(""))
							try
							{
								datePicker.updateDate(CUtil.StringToInt(CUtil.StringLeft(dateVal, 4)),
										CUtil.StringToInt(CUtil.StringMid(dateVal, 4, 2)) - 1,
										CUtil.StringToInt(CUtil.StringMid(dateVal, 6, 2)));
							}
							catch(Exception ignored)
							{
							}
						++layoutPass;
					}
					else if(layoutPass == 1)
					{
						// If the view still overflows with both pickers present, they are moved
						// into a horizontal row inside a new HorizontalScrollView at the top of
						// the content. They are removed first because a view can have only one
						// parent.
						if(!fitsContent() && useDate && useTime)
						{
							LinearLayout linear = (LinearLayout) findViewById(R.id.CTeclDateTime_Linear);
							linear.removeView(datePicker);
							linear.removeView(timePicker);
							HorizontalScrollView hscroll = new HorizontalScrollView(CTeclDateTime.this);
							LinearLayout hlinear = new LinearLayout(CTeclDateTime.this);
							hlinear.setOrientation(LinearLayout.HORIZONTAL);
							hlinear.addView(datePicker);
							hlinear.addView(timePicker);
							hscroll.addView(hlinear);
							linear.addView(hscroll, 0);
						}
						++layoutPass;
					}
					else
						okButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
		// Cancelled is the default result, so leaving by Back returns RESULT_CANCELED with the
		// original intent; the activity then registers itself with the top form if one exists.
		setResult(RESULT_CANCELED, intent);
		// Sessão já abandonada?
		if(CDadosCarregados.m_topForm != null)
			CDadosCarregados.m_topForm.setKeyboardDialog(this);
	}
}
