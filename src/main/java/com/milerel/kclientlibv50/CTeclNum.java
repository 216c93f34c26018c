/*
 * Shows a field for typing a number and returns the typed text as the m_valor extra. Intent extras
 * set the title, button labels, password mode, sign, integer-only mode, decimal count and starting
 * value. getNormalizedText and setNormalizedText convert between the shown text, which may use the
 * local decimal separator, and the dot form used for parsing and for the result. The OK button and
 * the keyboard's Done action follow the same path: non-integer input is reformatted to
 * maxDecimals, then returned. onResume focuses the field and shows the soft keyboard after a short
 * delay.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cds.CDS.Yeti.R;

import java.util.Locale;

public class CTeclNum extends Activity
{
	EditText editText = null;
	/**
	 * True only when the custom key listener is installed; it turns on separator conversion in
	 * both text helpers.
	 */
	boolean useLocalSeparator = false;
	boolean integerOnly = false;
	/**
	 * The initial 6 is replaced in onCreate by m_maxDecimais, which defaults to 0.
	 */
	int maxDecimals = 6;

	/**
	 * With the separator ",", the shown "3,5" becomes "3.5".
	 */
	private String getNormalizedText()
	{
		String s = editText.getText().toString();
		if(useLocalSeparator)
			s = s.replace(CDadosCarregados.m_defaultDecimalSeparator, ".");
		return s;
	}

	/**
	 * Inverse of getNormalizedText, so text in dot form is shown with the local separator.
	 */
	private void setNormalizedText(String s)
	{
		if(useLocalSeparator)
			s = s.replace(".", CDadosCarregados.m_defaultDecimalSeparator);
		editText.setText(s);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that it applies to this window.
		setTheme(android.R.style.Theme);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String mTitle = intent.getStringExtra("m_title");
		if(mTitle == null)
			mTitle = "";
		setTitle(mTitle);
		if(mTitle.length() == 0)
			try
			{
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			catch(Exception ignored)
			{
			}
		setContentView(R.layout.cteclnum);
		editText = (EditText) findViewById(R.id.CTeclNum_Edit);
		maxDecimals = intent.getIntExtra("m_maxDecimais", 0);
		Button okButton = (Button) findViewById(R.id.CTeclNum_btnOK);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent newIntent = getIntent();
				if(!newIntent.getBooleanExtra("m_inteiro", false))
				{ // ajustar
					// Parses the text to a double and formats it with width 19 and maxDecimals
					// places. The result is shown in the field and then read back as the returned
					// value.
					setNormalizedText(
							CUtil.DoubleToString(CUtil.StringToDouble(getNormalizedText()), 19, maxDecimals, false));
				}
				newIntent.putExtra("m_valor", getNormalizedText());
				setResult(RESULT_OK, newIntent);
				finish();
			}
		});
		String kbTranslationOk = intent.getStringExtra("m_kbTranslationOk");
		if(!kbTranslationOk.equals(""))
			okButton.setText(kbTranslationOk);
		Button clearButton = (Button) findViewById(R.id.CTeclNum_btnClear);
		clearButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setNormalizedText("");
				editText.requestFocus();
			}
		});
		String kbTranslationClear = intent.getStringExtra("m_kbTranslationClear");
		if(!kbTranslationClear.equals(""))
			clearButton.setText(kbTranslationClear);
		Button cancelButton = (Button) findViewById(R.id.CTeclNum_btnCancel);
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
		int inputType;
		// Builds the input type, e.g. password plus negatives plus decimals gives number class
		// with password variation, signed and decimal flags.
		if(intent.getBooleanExtra("m_password", false))
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		else
			inputType = InputType.TYPE_CLASS_NUMBER;
		if(intent.getBooleanExtra("m_allowNegative", false))
			inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
		integerOnly = intent.getBooleanExtra("m_inteiro", false);
		if(!integerOnly)
			inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		editText.setInputType(inputType);
		// separador decimal local diferente do ponto: usar um key listener próprio
		if(CDadosCarregados.m_inputUseDefaultDecimalSeparator && !CDadosCarregados.m_defaultDecimalSeparator.equals(".")
				&& !CDadosCarregados.m_defaultDecimalSeparator.equals(""))
		{
			// The custom listener is used only when settings want a local separator other than "."
			// or empty, and decimals are possible; otherwise the field keeps the dot.
			if(!integerOnly && maxDecimals > 0)
			{
				MyDigitsKeyListener keyListener = new MyDigitsKeyListener(Locale.getDefault(), !integerOnly, true,
						CDadosCarregados.m_defaultDecimalSeparator);
				editText.setKeyListener(keyListener);
				useLocalSeparator = true;
			}
		}
		editText.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// Only the Done action is handled; it repeats the OK button's formatting and
				// return.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					Intent newIntent = getIntent();
					if(!newIntent.getBooleanExtra("m_inteiro", false))
					{ // ajustar
						setNormalizedText(
								CUtil.DoubleToString(CUtil.StringToDouble(getNormalizedText()), 19, maxDecimals, false));
					}
					newIntent.putExtra("m_valor", getNormalizedText());
					setResult(RESULT_OK, newIntent);
					finish();
					handled = true;
				}
				return handled;
			}
		});
		setResult(RESULT_CANCELED, intent);
		// Loads the starting value and selects it all, so the first keystroke replaces it.
		setNormalizedText(getIntent().getStringExtra("m_valor"));
		editText.selectAll();
		// Keeps the soft keyboard shown and resizes the window so the buttons stay reachable above
		// it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Sessão já abandonada?
		if(CDadosCarregados.m_topForm != null)
			CDadosCarregados.m_topForm.setKeyboardDialog(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Focus and keyboard requests are posted 200 ms later rather than run directly inside
		// onResume.
		final Handler handler = new Handler();
		final Runnable r = new Runnable()
		{
			public void run()
			{
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, 0);
			}
		};
		handler.postDelayed(r, 200);
	}
}
