/*
 * Text-entry activity configured through intent extras: title, initial text, button labels,
 * maximum length, and password, multi-line and capitalisation flags. OK and the keyboard's Done
 * action both put the edited text into "m_texto" on the starting intent and return RESULT_OK.
 * Cancel and back return RESULT_CANCELED, which is set as the default during onCreate. The
 * activity registers itself with the current top form, and onResume raises the soft keyboard after
 * a short delay.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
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

import cds.CDS.Yeti.R;

public class CTeclAlNum extends Activity {
	EditText editText = null;
	int maxLength = 10000;

	/**
	 * setTheme is called before super.onCreate so that the theme applies to this window.
	 */
	public void onCreate (Bundle savedInstanceState) {
		Intent intent;
		String szTitle;
		
		setTheme (android.R.style.Theme);
		super.onCreate (savedInstanceState);
		
		intent = this.getIntent ();
		szTitle = intent.getStringExtra ("m_title" );
       	if (szTitle == null) 
       		szTitle = "";
		setTitle (szTitle);
		// The title bar is hidden only when no title was given. Any exception from the request is
		// ignored and the window keeps its title.
		try {
			if (szTitle.length () == 0)
				requestWindowFeature (Window.FEATURE_NO_TITLE);
		}
		catch (Exception e) {
		}
		setContentView (R.layout.cteclalnum);
		
		// Editables
		editText = (EditText) findViewById (R.id.CTeclAlNum_Edit);
		
		// Buttons
       	Button btn = (Button) findViewById (R.id.CTeclAlNum_btnOK);
        btn.setOnClickListener (new View.OnClickListener () {
			public void onClick (View v) {
	            // to intent back the entered text
				Intent intent = getIntent ();
				// The result is returned on the starting intent, so the caller gets its own extras
				// back with "m_texto" replaced.
				intent.putExtra ("m_texto", editText.getText ().toString ());
		 	    setResult (RESULT_OK, intent);
				finish ();
			}
		});
        // A button label is replaced only when the matching extra is non-empty; otherwise the
        // layout text stays.
        String translation = intent.getStringExtra ("m_kbTranslationOk");
        if (!translation.equals ("")) {
        	btn.setText (translation);
        }
		       
		btn = (Button) findViewById (R.id.CTeclAlNum_btnClear);
        btn.setOnClickListener (new View.OnClickListener() {
			public void onClick(View v) {
                // Clear edit text
				editText.setText ("");
				editText.requestFocus ();
			}
		});
        translation = intent.getStringExtra ("m_kbTranslationClear");
        if (!translation.equals ("")) {
        	btn.setText (translation);
        }

        btn = (Button) findViewById (R.id.CTeclAlNum_btnCancel);
        btn.setOnClickListener (new View.OnClickListener () {
			public void onClick (View v) {
				setResult (RESULT_CANCELED, getIntent ());
				finish ();
			}
		});
        translation = intent.getStringExtra ("m_kbTranslationCancel");
        if (!translation.equals ("")) {
        	btn.setText (translation);
        }

        // The length filter caps typed and pasted text at m_maxCar, default 10000. Because it is
        // installed before setText below, it also trims the initial text.
        maxLength = intent.getIntExtra ("m_maxCar", 10000);
 		InputFilter[] filterArray = new InputFilter[1]; 
 		filterArray[0] = new InputFilter.LengthFilter (maxLength); 
 		editText.setFilters (filterArray);
 		
 		// Multi-line input ignores the caps options. Otherwise caps alone forces all capitals,
 		// shift alone capitalises sentences, and both or neither add no capitalisation flag.
 		int inpType = InputType.TYPE_CLASS_TEXT;
 		boolean passwd = intent.getBooleanExtra ("m_password", false);
 		if (passwd)
 			inpType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
 		boolean multiLine = intent.getBooleanExtra ("m_multiLine", false);
 		if (multiLine)
 			inpType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
 		else {
 			boolean checkCaps = intent.getBooleanExtra ("m_checkCaps", false);
 			boolean checkShift = intent.getBooleanExtra ("m_checkShift", false);
 			if ((checkCaps == true) && (checkShift == false))
 				inpType |= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
 			else if ((checkCaps == false) && (checkShift == true))
 				inpType |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
 		}
 		editText.setInputType (inpType);
 		
 		// The Done action returns the text exactly as OK does; other actions are left to default
 		// handling.
 		editText.setOnEditorActionListener (new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
            		Intent intent = getIntent ();
            		intent.putExtra ("m_texto", editText.getText ().toString ());
            		setResult (RESULT_OK, intent);
                    finish ();
            		return true;
                }
                return false;
            }
        });
 		
 		// Default, on abort, no change
		setResult (RESULT_CANCELED, intent);
		
		// Initialize edit text
		intent = getIntent ();
		// Selecting all of the initial text means the first keystroke replaces it.
		editText.setText (intent.getStringExtra ("m_texto"));
		editText.selectAll ();
		
		// Always show the soft keyboard
		getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		// Registers this dialog with the current top form, if one exists.
		if (CDadosCarregados.m_topForm != null) {
			CDadosCarregados.m_topForm.setKeyboardDialog (this);
		}
    }   
	
	/**
	 * On every resume, after a 200 ms delay, the edit field is focused and the soft keyboard is
	 * asked to show.
	 */
	public void onResume () {
		super.onResume ();
		
		Handler handler = new Handler ();
		handler.postDelayed (new Runnable () { public void run () {
			editText.requestFocus ();
     		InputMethodManager imm = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
     		imm.showSoftInput (editText, 0);			
		} }, 200);
	}
}
