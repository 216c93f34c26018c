package com.milerel.kclientlibv50;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.Locale;

/*
 * ---------------------------------------------------------------------------------------
 *
 *                           C L A S S    CMyEdit
 *
 *
 * Short Description
 *
 * The object is used to display an Edit Text (also known as Edit Box) on the form.
 * The class is a subclass of CKControl. The Edit Text itself is represented
 * by the MyEdit object.
 *
 * The size and position of the box are kept in myWindowRect[], with one entry
 * for the portrait and one for the landscape form.
 */
public class CMyEdit extends CKControl {
	// properties
	boolean allowNegative;			// true to allow negative values
	String  storedText;
	boolean limitDecimals;			// true if the number of decimals is limited
	int maxDecimals;				// the maximum number of decimals
	boolean hasMinValue;			// true if a minimum value is checked on focus loss
	double  minValue;				// the minimum value
	boolean hasMaxValue;			// true if a maximum value is checked on focus loss
	double  maxValue;				// the maximum value
	boolean hasMaxLength;			// true if the text length is limited
	int     maxLength;				// the maximum text length
	boolean capitalizeSentences;	// true for multi-line text input
	boolean useDefaultDecimalSeparator; // true if the decimal separator needs to be converted

	// attributes
	public MyEditText MyEdit; 		// reference to the object Edit
	String lastTextValue;			// to remember previous text value
	double fontScale;				// to handle text size exceeds calculated height
	String hintText;				// the hint text
	String hintColor;				// the hint color, "-2" when not set
	String disabledTextColor; 		// the text color when disabled, "-2" when not set
	boolean readOnly;       		// true if the text can not be changed by the user

	// work parameter
	String displayText;				// current text is saved to be restored
	TextWatcher textWatcher;		// text watcher referenced to be removed
	Drawable backgroundDrawable;	// current background drawable

	// padding is saved the first time it is read from the EditText
	int paddingLeft;
	int paddingTop;
	int paddingRight;
	int paddingBottom;

	// controls if the control events are available
	boolean hasTapEvent;
	boolean hasFocusEvent;
	boolean hasBlurEvent;
	boolean hasChangeEvent;
	boolean hasDoubleTapEvent;
	boolean hasKeyEvent;
	boolean hasLongPressEvent;

	// to pickup S6 control event
	boolean hasS6Event;

	// holds the key mapped actions of the control
	int   actionCount;
	ActionParametersType actionParams[];
	int   actionCodes[];
	int   mappedKeyCodes[];

	// masked input fields
	boolean autoFormat;		// to refresh the value with the current date/time
	String inputMask;		// the mask used for display
	String outputMask;  	// the mask used for the stored value
	String prefix;			// prefix for the generated value
	String rawValue;		// the value in unmasked mode

	/*
	 * Constructor
	 */
	public CMyEdit()
	{
		super();
		m_controlType = 2;
  		m_plano = 0;

  		// One rect is kept per orientation, indexed by m_myForm.currentIndex.
  		myWindowRect = new CRect[2];
    	myWindowRect[0] = new CRect();
    	myWindowRect[1] = new CRect();

    	allowNegative = false;
    	storedText = "";
    	limitDecimals = false;
    	maxDecimals = 0;
    	hasMinValue = false;
    	minValue = 0.0;
    	hasMaxValue = false;
    	maxValue = 0.0;
    	hasMaxLength = false;
    	maxLength = 0;
    	capitalizeSentences = false;
    	useDefaultDecimalSeparator = false;
    	lastTextValue = "";
    	fontScale = 1.0;
    	hintText = "";
    	hintColor = "-2";
    	disabledTextColor = "-2";
    	readOnly = false;

    	// paddings are read from the control the first time they are needed
    	paddingLeft = -1;
    	paddingTop = -1;
    	paddingRight = -1;
    	paddingBottom = -1;

    	// masked input fields
    	autoFormat = false;
    	inputMask = "";
    	outputMask = "";
    	prefix = "";
    	rawValue = "";

    	hasTapEvent = true;
    	hasFocusEvent = true;
    	hasBlurEvent = true;
    	hasChangeEvent = true;
    	hasDoubleTapEvent = true;
    	hasKeyEvent = true;
    	hasLongPressEvent = true;

    	// to pickup S6 control event
    	hasS6Event = true;

    	m_controlName = "";

    	// actions are loaded on first use
    	actionCount = -1;
	}

	/*
	 * Activate events
	 * @param eventList: list of the events of the control
	 */
	@Override
	public void ActivateEvents(String eventList)
	{
		// Every event is first turned off, so only the listed ones stay on. Unknown codes are
		// ignored.
		hasTapEvent = false;
		hasFocusEvent = false;
		hasBlurEvent = false;
		hasChangeEvent = false;
		hasDoubleTapEvent = false;
		hasKeyEvent = false;
		hasLongPressEvent = false;
		hasS6Event = false;

		CMyToken token = new CMyToken(eventList, CDadosCarregados.SEP_ACTION_PARAM);
		while (token.HasTokens()) {
			String event = token.GetNextToken();
			if (event.equalsIgnoreCase("X1"))
				hasTapEvent = true;
			else if (event.equalsIgnoreCase("X2"))
				hasFocusEvent = true;
			else if (event.equalsIgnoreCase("X3"))
				hasBlurEvent = true;
			else if (event.equalsIgnoreCase("X6"))
				hasChangeEvent = true;
			else if (event.equalsIgnoreCase("X7"))
				hasDoubleTapEvent = true;
			else if (event.equalsIgnoreCase("X15"))
				hasKeyEvent = true;
			else if (event.equalsIgnoreCase("X18"))
				hasLongPressEvent = true;
			else if (event.equalsIgnoreCase("S_(6)"))
				hasS6Event = true;
		}
	}

	/**
	 * Create the graphic object created dynamically by the Container
	 */
	@Override
	public boolean CreateGraphicObject(AbsoluteLayout pLayout, int id,
		Context context, View reusableView)
	{
		// A previous view is released first. Its text is saved to pendingText, and SetValue
		// restores it further down.
		if (MyEdit != null)
			DestroyGraphicObject();

		if (reusableView == null) {
			MyEdit = new MyEditText(m_myForm, context);
			// A new view gets the standard edit box drawable. A reused view keeps its current
			// background.
			backgroundDrawable = MyEdit.getResources().getDrawable(android.R.drawable.editbox_background);
			MyEdit.setBackgroundDrawable(backgroundDrawable);
		} else {
			// read existing reference
			MyEdit = (MyEditText) reusableView;
			backgroundDrawable = MyEdit.getBackground();
		}

		// set higher version settings on EditText
		setHigherVersionOptions();

		// The input type must be set before SetValue, because it decides
		// useDefaultDecimalSeparator, which SetValue uses to convert the dot.
		applyInputType();

		SetVisible(m_visible);

		SetTextColor(m_foregroundColor);
		SetBackgroundColor(m_backgroundColor);
		SetOpacity(m_opacity);

		SetTextAlignment(m_textAlignment);

		SetEnabled(m_enabled);

		SetReadOnly(readOnly);

		// set font, size and font properties
		UpdateFont();

		// initialize border and its properties
		SetBorder(borderType);

		// assign maxlength function
		if (hasMaxLength)
			MyEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength) });

		SetHintText(hintText);

		// set text
		SetValue(pendingText);

		if (reusableView == null) {
			//add the component into the container view
			setId(id);

			// add to layout
			pLayout.addView(GetTopLevelUIElement(), id, new AbsoluteLayout.LayoutParams(
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1),
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2),
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1),
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));
		} else {
			// access the parameterset of the layout
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) MyEdit.getLayoutParams();
			// adapt the position and size
			layoutParams.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
			layoutParams.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);
			// set height and width
			layoutParams.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
			layoutParams.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
			// adapt layout
			MyEdit.setLayoutParams(layoutParams);
		}

		// update the paddings
		updatePadding();

		MyEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		    	boolean overrideKey = false;
				// Mode 1 consumes only keys mapped on this control, and mode 2 also consumes keys
				// mapped on the form. Returning true stops the EditText from processing the key
				// itself.
				if (CDadosCarregados.m_overrideKeyHandlerForMappedEvents > 0) {
					// get actions list if not already loaded
					if (actionCount == -1)
						loadActions();
					// the key is mapped to an action of the control
					for (int i = 0; i < actionCount; i++) {
						if (mappedKeyCodes[i] == KeyMap.mapKeyCode(keyCode)) {
							overrideKey = true;
							break;
						}
					}
					// in mode 2 the keys mapped on the form are also overridden
					if (!overrideKey && CDadosCarregados.m_overrideKeyHandlerForMappedEvents == 2) {
						for (int i1 = 0; i1 < m_myForm.mappedKeyCount; i1++) {
							if (m_myForm.mappedKeyCodes[i1] == KeyMap.mapKeyCode(keyCode)) {
								overrideKey = true;
								break;
							}
						}
					}
				}

				// set last form key event received
				m_myForm.lastKeyEvent = event;

		        // m_keyEventToManage selects the key phase: 1 handles key down, 2 handles key up,
		        // and 3 handles both. With 3, a key press reaches handleMappedKey twice.
		        if (event.getAction() == KeyEvent.ACTION_DOWN &&
		        	(CDadosCarregados.m_keyEventToManage == 1 ||
		        		CDadosCarregados.m_keyEventToManage == 3)) {
	            	// handle mapped keys
	            	if (handleMappedKey(KeyMap.mapKeyCode(keyCode))) {
	            		m_myForm.handleKeyPress(KeyMap.mapKeyCode(keyCode));
	            	}
		        } else if (event.getAction() == KeyEvent.ACTION_UP &&
		        	(CDadosCarregados.m_keyEventToManage == 2 ||
		        		CDadosCarregados.m_keyEventToManage == 3)) {
	            	// handle mapped key
	            	if (handleMappedKey(KeyMap.mapKeyCode(keyCode))) {
	            		m_myForm.handleKeyPress(KeyMap.mapKeyCode(keyCode));
	            	}
		        }

		        return overrideKey;
		    }
		});

		// prepare focus event
		setupFocusListener();

		// prepare change event
		textWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// make sure the EditText exists
				if (MyEdit == null)
					return;
				// make sure that the edittext value is not changed by the user (for read-only)
				if (readOnly && MyEdit.getText().toString().equals(displayText) == false) {
					// if we have an maxlength: we need to limit this here
					if (hasMaxLength && displayText.length() > maxLength)
						displayText = CUtil.StringLeft(displayText, maxLength);
					// setText calls this watcher again. The second pass finds the text equal to
					// displayText and goes on normally, so no loop occurs.
					MyEdit.setText(displayText);
					return;
				}
				// get current value
				String val = s.toString();
				// cut a number to its max number of decimals if necessary
				if (limitDecimals && maxDecimals > 0) {
					// The dot is searched in the text as typed. When the locale separator is in
					// use, the typed text holds that separator instead, and no cut happens here.
					int dotPos = val.indexOf('.');
					if (dotPos >= 0) {
						int decimalsAvailable = val.length() - dotPos - 1;
						// extract decimal part if too long
						if (decimalsAvailable > maxDecimals) {
							// Worked example with maxDecimals 2: "3.14159" has 5 decimals, so the
							// new length is 7 - (5 - 2) = 4, giving "3.14". The cut counts from
							// the dot, so the integer part is never shortened.
							int newLength = val.length() - (decimalsAvailable - maxDecimals);
							val = CUtil.StringLeft(val, newLength);
							if (useDefaultDecimalSeparator)
								// convert them
								val = val.replace(".", CDadosCarregados.m_defaultDecimalSeparator);
							// displayText is updated before setText, so the nested watcher call on
							// the read-only path sees equal text and does not restore the old
							// value.
							displayText = val;
							// assign string
							MyEdit.setText(val);
							// keep the cursor at the end
							MyEdit.setSelection(newLength);
						}
					}
				}

				// copy value to variables
				syncValueFromText();

				// check for change event
				if (hasChangeEvent && !lastTextValue.equals(val)) {
					lastTextValue = val;
					new CEventRunner(new Handler(), m_myForm).RunEvent(
						m_myForm.m_pageNumber, m_controlBDKey, "X6");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		};

		// and add control
		MyEdit.addTextChangedListener(textWatcher);

		if (hasDoubleTapEvent || hasTapEvent) {
			// create the gesture detector
			final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
			    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
			    	// a short fling is handled as a tap
			    	if (hasTapEvent) {
				    	if (!m_myForm.eventRunning) {
				    		final float moveLimit = 30f; //30px
					         // A fling that moved less than 30 px in both axes counts as a tap.
					         // Otherwise a quick touch could be classified as a fling and lose the
					         // tap event.
					         if(Math.abs(event1.getX() - event2.getX()) < moveLimit &&
					        		 Math.abs(event1.getY() - event2.getY()) < moveLimit) {
						    	new CEventRunner(new Handler(), m_myForm).RunEvent(
						    		m_myForm.m_pageNumber, m_controlBDKey, "X1");
					         }
				    	 }
			    	}
			    	return false;
			    }
			    @Override
			    public boolean onDoubleTap(MotionEvent e) {
			    	if (hasDoubleTapEvent) {
				    	if (!m_myForm.eventRunning)
					    	new CEventRunner(new Handler(), m_myForm).RunEvent(
					    		m_myForm.m_pageNumber, m_controlBDKey, "X7");
				    	// Returning true consumes the touch only while the event is enabled;
				    	// otherwise the touch goes on to the EditText for cursor placement.
				    	return true;
			    	}
		    		return false;
			    }
			    @Override
			    public boolean onSingleTapConfirmed(MotionEvent event) {
			    	if (hasTapEvent) {
				    	if (!m_myForm.eventRunning)
					    	new CEventRunner(new Handler(), m_myForm).RunEvent(
					    		m_myForm.m_pageNumber, m_controlBDKey, "X1");
				    	return true;
			    	}
		    		return false;
			    }
			});
			MyEdit.setOnTouchListener(new View.OnTouchListener() {
		       @Override
		       public boolean onTouch(View v, MotionEvent event) {
		           // The detector's result is returned as the touch result. A consumed tap
		           // therefore does not reach the EditText and does not move the cursor.
		           return gestureDetector.onTouchEvent(event);
		       }
		    });
		}

		// add long press event
	    if (hasLongPressEvent) {
			MyEdit.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!m_myForm.eventRunning) {
						// position list if we have a reference to it
						if (m_myContainer.looper != null)
							m_myContainer.looper.PositionList(m_myContainer, false);
						// start event
						new CEventRunner(new Handler(), m_myForm).RunEvent(
								m_myForm.m_pageNumber, m_controlBDKey, "X18");
					}
					// The long press is always consumed, even while another event runs, so the
					// text selection menu never opens.
					return true;
				}
			});
	    }
		return true;
	}

	/**
	 * Destroy the graphic object created dynamically to supply memory
	 */
	@Override
	public boolean DestroyGraphicObject()
	{
		// store last text value
		pendingText = GetValue();

		if (MyEdit != null) {
			// remove assigned handlers
			MyEdit.setOnKeyListener(null);
			// This condition must match the one in setupFocusListener, except for the looper case,
			// so that every installed focus listener is removed.
			if (hasFocusEvent || hasBlurEvent || hasMinValue ||
				hasMaxValue || hasMaxLength || limitDecimals ||
				m_tipoCampo == 3 ||
				m_tipoCampo == 4 ||
				m_tipoCampo == 8) {
				MyEdit.setOnFocusChangeListener(null);
			}
			if (textWatcher != null) {
				MyEdit.removeTextChangedListener(textWatcher);
				textWatcher = null;
			}
			if (hasDoubleTapEvent || hasTapEvent)
				MyEdit.setOnTouchListener(null);
			if (hasLongPressEvent)
				MyEdit.setOnLongClickListener(null);
		}
		MyEdit = null;
		backgroundDrawable = null;
		return true;
	}

	/**
	 * Get the caption
	 * @return the current text
	 */
	@Override
	public String GetCaption()
	{
		final StringP result = new StringP("");
		if (MyEdit != null) {
			// we need to run it in the UI thread and wait for the result
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// store the text
					result.m_str = MyEdit.getText().toString();
				}
			});
		}
		// convert default decimal separator to the standard decimal separator (dot)
		if (useDefaultDecimalSeparator)
			result.m_str = result.m_str.replace(CDadosCarregados.m_defaultDecimalSeparator, ".");

		return result.m_str;
	}

	/**
	 * Get the value
	 * @return the current value
	 */
	@Override
	public String GetValue()
	{
		// For the masked date and time types, the raw value in output mask format is returned.
		// Only an empty raw value falls through to the shown text.
		if (m_tipoCampo == 3 ||
			m_tipoCampo == 4 ||
			m_tipoCampo == 8) {
			// in case of masked input return the raw value
			if (!rawValue.equals(""))
				return rawValue;
		} else if (m_tipoCampo == 5) {
			// the value is generated when it is read
			String strValue = prefix + CUtil.GetTimestamp();
			SetValue(strValue);
			// backup on retrieve value
			if (m_storeGlobalVariable >= 0 && m_storeGlobalVariable < 1000)
				CDadosCarregados.SetVar(null, null, m_storeGlobalVariable, strValue, true, true, m_myForm.subProjectPrefix);
			if (m_storeLocalVariable >= 0 && m_storeLocalVariable < 100)
				CDadosCarregados.SetVar(m_myForm, null, m_storeLocalVariable, strValue, true, true, m_myForm.subProjectPrefix);
			return strValue;
		}

		if (MyEdit == null) {
			// the UI element was not yet created, so return last assigned value
			return pendingText;
		} else {
			// we need to run it in the UI thread and wait for the result
			final StringP result = new StringP("");
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// store the text
					result.m_str = MyEdit.getText().toString();
				}
			});

			// convert default decimal separator to the standard decimal separator (dot)
			if (useDefaultDecimalSeparator)
				result.m_str = result.m_str.replace(CDadosCarregados.m_defaultDecimalSeparator, ".");

			return result.m_str;
		}
	}

	/**
	 * When switch between portrait and landscape mode the properties needs to be repositioned
	 */
	@Override
	public void HandleRotation()
	{
		if (MyEdit != null) {
			int windowSize = m_myForm.currentIndex;
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					m_myForm.PixelToTerminalUnit(myWindowRect[windowSize].getHeight(), 1),
					m_myForm.PixelToTerminalUnit(myWindowRect[windowSize].getWidth(), 2),
					m_myForm.PixelToTerminalUnit(myWindowRect[windowSize].getY(), 1),
					m_myForm.PixelToTerminalUnit(myWindowRect[windowSize].getX(), 2));
			// adapt layout
			MyEdit.setLayoutParams(params);

			// update the paddings
			updatePadding();
		}
	}

	/**
	 * Set the color of the background
	 * @param color the color, negative for transparent
	 */
	@Override
	public void SetBackgroundColor(String color)
    {
    	m_backgroundColor = color;

		if (MyEdit != null) {
			// Negative colors mean transparent. The standard border gets a transparent edit box
			// drawable, so the frame stays visible.
			if (CUtil.StringToInt(color) < 0) {
				// case transparent color
				if (borderType == BorderType.STANDARD) {
					backgroundDrawable = MyEdit.getResources().getDrawable(cds.CDS.Yeti.R.drawable.my_editbox_transparent_background);
					MyEdit.setBackgroundDrawable(backgroundDrawable);
				} else {
					MyEdit.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				}
			} else {
				if (borderType == BorderType.STANDARD) {
					// the standard drawable is loaded again and tinted with the color
					backgroundDrawable = MyEdit.getResources().getDrawable(android.R.drawable.editbox_background);
					// MULTIPLY tints the standard drawable. Reloading it first keeps the tints
					// from piling up over repeated calls.
					backgroundDrawable.setColorFilter(CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix), PorterDuff.Mode.MULTIPLY);
					MyEdit.setBackgroundDrawable(backgroundDrawable);
				} else {
					// use color assignment
					MyEdit.setBackgroundColor(CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix));
				}
			}
		}
   }

	/**
	 * Set border on control
	 * @param type the border type
	 */
	@Override
	public void SetBorder(BorderType type)
	{
		borderType = type;
		// re-apply background color
		SetBackgroundColor(m_backgroundColor);
		// apply padding on border
		updatePadding();
	}

	/**
	 * Set the caption text
	 * @param text the caption text
	 */
	@Override
	public void SetCaption(final String text)
   {
		placeholderText = text;
		if (MyEdit != null) {
			// we need to run it in the UI thread
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// convert standard decimal separator (dot) to locale decimal separator
					String textToSet = text;
					if (useDefaultDecimalSeparator)
						textToSet = text.replace(".", CDadosCarregados.m_defaultDecimalSeparator);
					// remember the text that is shown and assign it
					displayText = textToSet;
					MyEdit.setText(textToSet);
				}
			});
		}
   }

	/**
	 * Specifies whether the current EditText is enabled
	 * @param enabled true when it is active
	 */
	@Override
	public void SetEnabled(boolean enabled)
   {
		m_enabled = enabled;
		// when not yet created, the functionality is only saved for later use
		if (MyEdit != null) {
			// Focusability follows the enabled state, so a disabled edit is skipped in the focus
			// order, which is then rebuilt.
			MyEdit.setFocusable(m_enabled);
			MyEdit.setFocusableInTouchMode(m_enabled);
			MyEdit.setEnabled(m_enabled);
			// Adjust container focus order
			m_myContainer.ApplyFocusOrder();
		}
   }

	/**
	 * Set the focus to control
	 */
	@Override
   public void SetFocus()
   {
		if (MyEdit != null)
			MyEdit.requestFocus();
   }

	/**
	 * Set the height (vertical) of the control
	 * @param value value specified in pixels
	 */
	@Override
   public void SetHeight(int value)
   {
   	// In rotation mode 2 the landscape values are scaled from the portrait design.
   	if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
   		value = m_myForm.scaleVertical(value);

   	// The height is kept in the width slot of the rect, in line with GetHeight.
   	myWindowRect[m_myForm.currentIndex].setWidth(value);
    if (MyEdit != null) {
		AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) MyEdit.getLayoutParams();
		param.height = m_myForm.PixelToTerminalUnit(value, 2);
	    MyEdit.setLayoutParams(param);
    }
   }

   public void SetHintText(String text)
   {
		// save parameter
		hintText = text;
	    // otherwise the parameters are only saved
	    if (MyEdit != null) {
			// we need to run it in the UI thread
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// assign new value
					MyEdit.setHint(hintText);
					// only apply color if it was set
					if (!hintColor.equals("-2"))
						MyEdit.setHintTextColor(CUtil.ParseColor(hintColor, m_myForm.subProjectPrefix));
				}
			});
	   }
   }

	/**
	 * Set the control read-only
	 * @param enable true for read-only
	 */
   public void SetReadOnly(boolean enable)
   {
	    readOnly = enable;

	    // remember the current text to restore it on user changes
	    if (MyEdit != null)
	    	displayText = MyEdit.getText().toString();
   }

	/**
	 * Set the text alignment of the control
	 */
	@Override
   public void SetTextAlignment(TextAlign textAlign)
   {
    	m_textAlignment = textAlign;

    	// when not yet created, the functionality is only saved for later use
    	if (MyEdit != null) {
	        if (textAlign == TextAlign.TOP_LEFT)
	        	MyEdit.setGravity(Gravity.TOP | Gravity.LEFT);
	        else if (textAlign == TextAlign.TOP_CENTER)
	        	MyEdit.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	        else if (textAlign == TextAlign.TOP_RIGHT)
	        	MyEdit.setGravity(Gravity.TOP | Gravity.RIGHT);
	        else if (textAlign == TextAlign.CENTER_LEFT)
	        	MyEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	        else if (textAlign == TextAlign.CENTER)
	        	MyEdit.setGravity(Gravity.CENTER);
	        else if (textAlign == TextAlign.CENTER_RIGHT)
	        	MyEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	        else if (textAlign == TextAlign.BOTTOM_LEFT)
	        	MyEdit.setGravity(Gravity.BOTTOM | Gravity.LEFT);
	        else if (textAlign == TextAlign.BOTTOM_CENTER)
	        	MyEdit.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        else if (textAlign == TextAlign.BOTTOM_RIGHT)
	        	MyEdit.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
    	}
    }

	/**
	 * Set the text color of the control
	 */
	@Override
	public void SetTextColor(String color)
	{
		m_foregroundColor = color;

	    // when not yet created, the functionality is only saved for later use
	    if (MyEdit != null) {
			int colorToUse = CUtil.ParseColor(color, m_myForm.subProjectPrefix);

			ColorStateList blackList = MyEdit.getTextColors();
			if (blackList == null) {
				MyEdit.setTextColor(colorToUse);
			} else {
				// keep the disabled color unless a disabled color was set
				int colorDisabled;
				// Without a set disabled color, the current disabled color of the view is kept,
				// and the new color applies only to the enabled state.
				if (!disabledTextColor.equals("-2"))
					colorDisabled = CUtil.ParseColor(disabledTextColor, m_myForm.subProjectPrefix);
				else
					colorDisabled = blackList.getColorForState(
						new int[]{-android.R.attr.state_enabled}, colorToUse);

				// The state lists are matched in order, so the disabled entry must come before the
				// empty entry, which matches any state.
				int[][] states = new int[][] {
					new int[]{-android.R.attr.state_enabled}, // disabled
					new int[]{}  // enabled
				};
				int[] colors = new int[] {
					colorDisabled,
					colorToUse
				};
				MyEdit.setTextColor(new ColorStateList(states, colors));
			}
		}
	}

	/**
	 * Set the value of the control
	 * @param value: the value
	 */
	@Override
   public void SetValue(String value)
   {
   		// save for next foreground use
		pendingText = value;
		// rawToFormat starts as the value and becomes the shown text, while rawValue keeps the
		// stored form.
		String rawToFormat = value;

		// remove the sign when negative numbers are not allowed
		if (m_tipoCampo == 2 && !allowNegative &&
				CUtil.StringLeft(CUtil.TrimLeft(value), 1).equals("-"))
   			rawToFormat = CUtil.StringMid(CUtil.TrimLeft(value), 1);
		rawValue = rawToFormat;
		if (m_storeGlobalVariable >= 0 && m_storeGlobalVariable < 1000)
			CDadosCarregados.SetVar(null, null, m_storeGlobalVariable, rawToFormat, true, m_tipoCampo != 2, m_myForm.subProjectPrefix);
		if (m_storeLocalVariable >= 0 && m_storeLocalVariable < 100)
			CDadosCarregados.SetVar(m_myForm, null, m_storeLocalVariable, rawValue, true, m_tipoCampo != 2, m_myForm.subProjectPrefix);

		// masked types: the raw value uses the output mask, the display uses the input mask
		if (m_tipoCampo == 3 && !rawValue.equals("")) {
			rawToFormat = rawValue;
			if (!outputMask.equals("")) {
				// The value is first parsed with the output mask and rebuilt in that mask, then
				// formatted with the input mask for display. An empty mask skips its step.
				rawToFormat = CUtil.UnformatDate(rawToFormat, outputMask);
				rawValue = CUtil.FormatDate(rawToFormat, outputMask);
			}
			if (!inputMask.equals(""))
				rawToFormat = CUtil.FormatDate(rawToFormat, inputMask);
		} else if (m_tipoCampo == 4 && !rawValue.equals("")) {
			rawToFormat = rawValue;
			if (!outputMask.equals("")) {
				rawToFormat = CUtil.UnformatTime(rawToFormat, outputMask);
				rawValue = CUtil.FormatTime(rawToFormat, outputMask);
			}
			if (!inputMask.equals(""))
				rawToFormat = CUtil.FormatTime(rawToFormat, inputMask);
		} else if (m_tipoCampo == 8 && !rawValue.equals("")) {
			rawToFormat = rawValue;
			if (!outputMask.equals("")) {
				rawToFormat = CUtil.UnformatDateTime(rawToFormat, outputMask);
				rawValue = CUtil.FormatDateTime(rawToFormat, outputMask);
			}
			if (!inputMask.equals(""))
				rawToFormat = CUtil.FormatDateTime(rawToFormat, inputMask);
		}

		// convert standard decimal separator (dot) to locale decimal separator
		if (useDefaultDecimalSeparator)
			rawToFormat = rawToFormat.replace(".", CDadosCarregados.m_defaultDecimalSeparator);

		// remember the text that is shown
		displayText = rawToFormat;

		if (MyEdit != null) {
			final String finalToDisplay = rawToFormat;
			// we need to run it in the UI thread
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// assign text
					MyEdit.setText(finalToDisplay);
				}
			});
		}
   }

	/**
	 * Set the width (horizontal) of the control
	 * @param value it is a value in pixels
	 */
	@Override
   public void SetWidth(int value)
   {
   	if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
   		value = m_myForm.scaleHorizontal(value);

   	// The width is kept in the height slot of the rect, in line with GetWidth.
   	myWindowRect[m_myForm.currentIndex].setHeight(value);
     if (MyEdit != null) {
 		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) MyEdit.getLayoutParams();
 	    params.width = m_myForm.PixelToTerminalUnit(value, 1);
 	    MyEdit.setLayoutParams(params);
     }
   }

	/**
	 * Set the x-pos of the control
	 * @param value it is a value in pixels
	 */
	@Override
   public void SetX(int value)
   {
   	if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
   		value = m_myForm.scaleHorizontal(value);

   	// The x-pos is kept in the top slot of the rect, in line with the layout code.
   	myWindowRect[m_myForm.currentIndex].setTop(value);
     if (MyEdit != null) {
 	    AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) MyEdit.getLayoutParams();
 	    params.x = m_myForm.PixelToTerminalUnit(value, 1);
 	    MyEdit.setLayoutParams(params);
     }
   }

	/**
	 * Set the y-pos of the control
	 * @param value value specified in pixels
	 */
	@Override
   public void SetY(int value)
   {
   	if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
   		value = m_myForm.scaleVertical(value);

   	// The y-pos is kept in the left slot of the rect.
   	myWindowRect[m_myForm.currentIndex].setLeft(value);
     if (MyEdit != null) {
 	    AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) MyEdit.getLayoutParams();
 	    params.y = m_myForm.PixelToTerminalUnit(value, 2);
 	    MyEdit.setLayoutParams(params);
     }
   }

	@SuppressLint("NewApi")
	public void setHigherVersionOptions() {
	}

   /**------------------------------------------
    * changes the font to the newly selected font
    -------------------------------------------*/
	@Override
	public void UpdateFont()
	{
		// when not yet created, the functionality is only saved for later use
		if (MyEdit != null) {
			// the font size is reduced by the font scale
			CUtil.ApplyFont(m_myForm, MyEdit, m_font, (int) (m_fontSize[m_myForm.currentIndex] * fontScale), m_fontProperties, m_myForm.subProjectPrefix);
		}
	}

   /*
   * Auxiliary function to refresh the generated values
   */
   void refreshValue()
   {
		// fill the value with the current date/time
		if (autoFormat) {
			if (m_tipoCampo == 3) {
				StringP s1 = new StringP("");
				// The current date comes from the first part and is formatted with the output
				// mask, because SetValue expects values in that format.
				CUtil.GetCurrentDateTime(s1, new StringP(""));
				// now build string in outputMask format
				s1.m_str = CUtil.FormatDate(s1.m_str, outputMask);
				SetValue(s1.m_str);
			} else if (m_tipoCampo == 4) {
				StringP s1 = new StringP(""), s2 = new StringP("");
				CUtil.GetCurrentDateTime(s1, s2);
				// now build string in outputMask format
				s2.m_str = CUtil.FormatTime(s2.m_str, outputMask);
				SetValue(s2.m_str);
			} else if (m_tipoCampo == 8) {
				StringP s1 = new StringP(""), s2 = new StringP("");
				CUtil.GetCurrentDateTime(s1, s2);
				// The date and time parts are joined before formatting with the date-time output
				// mask.
				s1.m_str += s2.m_str;
				// now build string in outputMask format
				s1.m_str = CUtil.FormatDateTime(s1.m_str, outputMask);
				SetValue(s1.m_str);
			}
		}
		if (m_tipoCampo == 5) {
			String strValue = prefix + CUtil.GetTimestamp();
			SetValue(strValue);
		} else if (m_tipoCampo == 6) {
			SetValue(CDadosCarregados.m_terNum);
			// back up value
			if (m_storeGlobalVariable >= 0 && m_storeGlobalVariable < 1000)
				CDadosCarregados.SetVar(null, null, m_storeGlobalVariable, CDadosCarregados.m_terNum, true, true, m_myForm.subProjectPrefix);
			if (m_storeLocalVariable >= 0 && m_storeLocalVariable < 100)
				CDadosCarregados.SetVar(m_myForm, null, m_storeLocalVariable, CDadosCarregados.m_terNum, true, true, m_myForm.subProjectPrefix);
		}
   }

	/**
	 * Auxiliary function to load the key mapped actions of the control
	 */
	void loadActions()
	{
		// events starting with X, V or S are not key mapped actions
		String sql = "Select ACTEVN, ACTACT, ACTPAR, ACTORD, ACTIDA From " + m_myForm.subProjectPrefix + "MFACT Where ACTIDJ = "
				+ m_myForm.m_pageNumber + " And ACTIDC = " + CUtil.IntToString(m_controlBDKey)
				+ " And ACTEVN Not Like 'X%' COLLATE NOCASE And ACTEVN Not Like 'V%' COLLATE NOCASE And ACTEVN Not Like 'S%' COLLATE NOCASE Order By ACTORD Asc";
		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		if (rs.Execute(sql) == false) {
			CUtil.MessageBox("Error", "Error reading the actions of the page!",
				m_myForm, m_myForm.uiHandler);
			rs.FreeMemory();
			return;
		}
		// retrieve count
		actionCount = rs.GetRecordCount();
		if (actionCount == 0) {
			rs.FreeMemory();
			return;
		}
		// alloc memory
		actionParams = new ActionParametersType[actionCount];
		actionCodes = new int[actionCount];
		mappedKeyCodes = new int[actionCount];
		// read records
		rs.MoveFirst();
		int idx = 0;
		while (!rs.IsEOF()) {
			actionParams[idx] = new ActionParametersType();
			actionParams[idx].parameterText = rs.GetFieldValueString(2);
			actionParams[idx].actionId = CUtil.StringToInt(rs.GetFieldValueString(4));
			actionCodes[idx] = CUtil.StringToInt(rs.GetFieldValueString(1));
			// The event column of a key mapped action holds the key code, so it is parsed as an
			// int. A non-numeric event gives whatever StringToInt returns.
			mappedKeyCodes[idx] = CUtil.StringToInt(rs.GetFieldValueString(0));
			// next record
			rs.MoveNext();
			idx++;
		}
		rs.FreeMemory();
	}

   /*
	* Auxiliary function to handle mapped key
	* @return true if neither the key event nor a mapped action was run
    */
	boolean handleMappedKey(int keyCode)
	{
		// Actions are loaded lazily. -1 means not loaded yet, and 0 means loaded with none, so a
		// failed load retries on the next key.
		if (actionCount == -1)
			loadActions();

		// The key is recorded globally before any event runs, so the event code can read which key
		// triggered it.
		CDadosCarregados.m_lastKeyPressed = keyCode;

		boolean eventRun = false;
		// run the key event of the control
		if (hasKeyEvent) {
			CEventRunner runner = new CEventRunner(new Handler(), m_myForm);
			eventRun = runner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X15");
		}

		// run the actions mapped to the key
		boolean actionsRun = false;
		if (actionCount > 0) {
			boolean isMapped = false;
			for (int i = 0; i < actionCount; i++) {
				if (mappedKeyCodes[i] == keyCode) {
					isMapped = true;
					break;
				}
			}
			if (isMapped) {
				CEventRunner runner = new CEventRunner(new Handler(), m_myForm);
				// All actions of the control are handed over together with the key code; the
				// runner selects the ones mapped to this key.
				actionsRun = runner.runInBackground(actionCount, actionParams, actionCodes, m_controlBDKey, keyCode, mappedKeyCodes, null);
			}
		}
		// The result is inverted. It is true only when neither the key event nor a mapped action
		// ran, and the caller then passes the key on to the form.
		return (eventRun || actionsRun) == false;
	}

	/*
	 * Auxiliary function to setup the input type
	 */
	void applyInputType()
	{
		if (MyEdit == null)
			return;

		int inputType;
		// This is reset on every call, so a changed field type drops any earlier separator
		// conversion.
		useDefaultDecimalSeparator = false;
		if (m_tipoCampo == 1) {
			// Multi-line input is used only for text fields with capitalizeSentences.
			if (capitalizeSentences)
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			else
				inputType = InputType.TYPE_CLASS_TEXT;
		} else if (m_tipoCampo == 2) {
			// negative numbers are allowed
			if (allowNegative)
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
			else
				inputType = InputType.TYPE_CLASS_NUMBER;
			// a decimal point is allowed unless the decimals are limited to 0
			if (!limitDecimals || (limitDecimals && maxDecimals > 0))
				inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		} else if (m_tipoCampo == 7) {
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		} else {
			inputType = InputType.TYPE_CLASS_TEXT;
		}
		MyEdit.setInputType(inputType);
		// change key listener to use the default decimal separator if number and not using dot
		if (m_tipoCampo == 2 && CDadosCarregados.m_inputUseDefaultDecimalSeparator &&
				!CDadosCarregados.m_defaultDecimalSeparator.equals(".") && !CDadosCarregados.m_defaultDecimalSeparator.equals("")) {
			// only when decimals are allowed
			if (!limitDecimals || (limitDecimals && maxDecimals > 0)) {
				MyEdit.setKeyListener(new MyDigitsKeyListener(Locale.getDefault(), allowNegative, true, CDadosCarregados.m_defaultDecimalSeparator));
				useDefaultDecimalSeparator = true;
			}
		}
	}

	/*
	 * Auxiliary function to setup the focus listener
	 */
	void setupFocusListener()
	{
		if (MyEdit == null)
			return;

		/// only allocate handler when really used
		if (hasFocusEvent || hasBlurEvent || hasMinValue || hasMaxValue || hasMaxLength || limitDecimals ||
				// the format is checked on focus lost
				m_tipoCampo == 3 ||
				m_tipoCampo == 4 ||
				m_tipoCampo == 8 ||
				// also when we host a list
				m_myContainer.looper != null) {
			MyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
			    public void onFocusChange(View v, boolean hasFocus) {
			    	// position list if we have a reference to it
			    	if (hasFocus && m_myContainer.looper != null)
			    		m_myContainer.looper.PositionList(m_myContainer, false);
			    	if (hasFocus && hasFocusEvent)
			    		new CEventRunner(new Handler(), m_myForm).RunEvent(
			    			m_myForm.m_pageNumber, m_controlBDKey, "X2");
			    	if (hasFocus == false) {
			    		if (hasMinValue || hasMaxValue || hasMaxLength || limitDecimals ||
			    			m_tipoCampo == 3 ||
			    			m_tipoCampo == 4 ||
			    			m_tipoCampo == 8) {
			    			// on focus loss check the value against its limits and format
			    			String strValue = MyEdit.getText().toString();
			    			// convert default decimal separator to the standard decimal separator (dot)
							if (useDefaultDecimalSeparator)
								strValue = strValue.replace(CDadosCarregados.m_defaultDecimalSeparator, ".");
			    			// An empty text skips every check, so clearing the field is always
			    			// accepted.
			    			if (!strValue.equals("")) {
				    			double value = CUtil.StringToDouble(strValue);
					    		// A value out of range is cleared instead of being clamped.
					    		if (hasMinValue && value < minValue) {
					    			displayText = "";
					    			strValue = displayText;
					    			MyEdit.setText(displayText);
					    			// copy value to variables
					    			syncValueFromText();
					    		}
					    		if (hasMaxValue && value > maxValue) {
					    			displayText = "";
					    			strValue = displayText;
					    			MyEdit.setText(displayText);
					    			// copy value to variables
					    			syncValueFromText();
					    		}
					    		if (hasMaxLength && strValue.length() > maxLength) {
					    			displayText = CUtil.StringLeft(strValue, maxLength);
					    			// assign string
					    			MyEdit.setText(displayText);
									// copy value to variables
									syncValueFromText();
					    		}
					    		// check the number of decimals and the sign
					    		if (m_tipoCampo == 2) {
					    			String val = strValue;
						    		if (limitDecimals && maxDecimals > 0) {
										int dotPos = val.indexOf('.');
										if (dotPos >= 0) {
											int decimalsAvailable = val.length() - dotPos - 1;
											// extract decimal part if too long
											if (decimalsAvailable > maxDecimals) {
												int newLength = val.length() - (decimalsAvailable - maxDecimals);
								    			val = CUtil.StringLeft(val, newLength);
												if (useDefaultDecimalSeparator)
													// convert them
													val = val.replace(".", CDadosCarregados.m_defaultDecimalSeparator);
												displayText = val;
								    			// assign string
								    			MyEdit.setText(displayText);
												// keep the cursor at the end
												MyEdit.setSelection(newLength);
												// copy value to variables
												syncValueFromText();
											}
										}
					    		    }
						    		if (!allowNegative && val.indexOf('-') >= 0) {
						    			// remove "-"
							    		displayText = val.replace("-", "");
							    		// now assign to the Text
							    		MyEdit.setText(displayText);
							    		// copy value to variables
					    				syncValueFromText();
						    		}
					    		} else if (m_tipoCampo == 3) {
						    		if (!inputMask.equals("") && !rawValue.equals("") &&
						    				!CUtil.IsValidDate(strValue, inputMask)) {
						    			// format is wrong -> reset variables
							    		displayText = "";
							    		// now assign to the Text
							    		MyEdit.setText(displayText);
					    				// copy value to variables
						    			syncValueFromText();
						    		}
					    		} else if (m_tipoCampo == 4) {
						    		if (!inputMask.equals("") && !rawValue.equals("")) {
										// add the leading zero to a single first digit
						    			String strValueToCheck = strValue;
						    			// A time like "9:30" is padded to "09:30" when its second
						    			// character equals the separator at index 2 of the input
						    			// mask. The mask is assumed to hold at least 3 characters.
						    			if (strValue.length() > 1 && Character.isDigit(strValue.charAt(0)) &&
			    							!Character.isDigit(strValue.charAt(1)) && strValue.charAt(1) == inputMask.charAt(2)) {
						    				strValueToCheck = "0" + strValue;
						    			}
							    		// check the correct format
							    		if (!CUtil.IsValidTime(strValueToCheck, inputMask)) {
							    			// format is wrong -> reset variables
								    		displayText = "";
								    		// now assign to the Text
								    		MyEdit.setText(displayText);
						    				// copy value to variables
							    			syncValueFromText();
							    		} else {
											// A valid time that needed the leading zero is written
											// back padded.
											if (!strValue.equals(strValueToCheck)) {
								    			// now assign with the corrected value
												displayText = strValueToCheck;
												MyEdit.setText(displayText);
						    					// copy value to variables
								    			syncValueFromText();
											}
										}
						    		}
					    		} else if (m_tipoCampo == 8 &&
					    				!inputMask.equals("") && !rawValue.equals("")) {
						    		// check the correct format
						    		if (!CUtil.IsValidDateTime(strValue, inputMask)) {
						    			// format is wrong -> reset variables
							    		displayText = "";
							    		// now assign to the Text
							    		MyEdit.setText(displayText);
					    				// copy value to variables
						    			syncValueFromText();
						    		}
					    		}
			    			}
			    		}
					}
					// The blur event runs after the checks, so it sees the corrected value.
					if (hasFocus == false && hasBlurEvent)
						new CEventRunner(new Handler(), m_myForm).RunEvent(
							m_myForm.m_pageNumber, m_controlBDKey, "X3");
			    }
			});
		} else {
			// in this case we don't have any handler
			MyEdit.setOnFocusChangeListener(null);
		}
	}

	/*
	 * Auxiliary function to update padding
	 */
	void updatePadding()
	{
		// reset font scaling factor
		fontScale = 1.0;

		// when not yet created, the functionality is only saved for later use
		if (MyEdit != null) {
			// read the original paddings once
			if (paddingLeft < 0)
				paddingLeft = MyEdit.getPaddingLeft();
			if (paddingTop < 0)
				paddingTop = MyEdit.getPaddingTop();
			if (paddingRight < 0)
				paddingRight = MyEdit.getPaddingRight();
			if (paddingBottom < 0)
				paddingBottom = MyEdit.getPaddingBottom();

			// Font padding is turned off, so the line height matches the font height used in the
			// check below.
			MyEdit.setIncludeFontPadding(false);

			// refresh padding on left/top/right/bottom by border styles
			if (borderType == BorderType.STANDARD) {
				// top and bottom padding are at most 6
				MyEdit.setPadding(
					paddingLeft, Math.min(6, paddingTop), paddingRight, Math.min (6, paddingBottom));
				// when the height is smaller than the current font height, the font needs to be reduced
				if ((m_myForm.PixelToTerminalUnit(
					myWindowRect[m_myForm.currentIndex].getWidth(), 2) -
					MyEdit.getPaddingTop() -
					MyEdit.getPaddingBottom()) - 2 < m_myForm.GetFontHeight(m_fontSize[m_myForm.currentIndex])) {
					// The combined top and bottom padding becomes the basis of a scale factor. For
					// example, padding 10 and a height of 40 give a factor of 1.0 - (10 - 6) / 40
					// = 0.9. A factor of 6 or less is reset to 1.0, so the font keeps its full
					// size.
					fontScale = (double) (MyEdit.getPaddingTop() + MyEdit.getPaddingBottom());
					// paddings up to 6 are ignored
					if (fontScale > 6.0)// we reduce font size with formula: 1.0 -(paddings - 6.0) / height
						fontScale = 1.0 - (fontScale - 6.0) / (double)
							m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
					else
						fontScale = 1.0;
				}
			} else if (borderType == BorderType.CUSTOM) {
				// compute border offsets
				IntP d1 = new IntP(0); // left
				IntP d2 = new IntP(0); // top
				IntP d3 = new IntP(0); // right
				IntP d4 = new IntP(0); // bottom
				// Gaps are added only on sides that have a border: 2 on the left and 1 on the
				// others.
				CalcCustomBorderOffset(d1, d2, d3, d4);
				// leave a small gap next to the border
				if (d1.value > 0)
					d1.value += 2;
				if (d2.value > 0)
					d2.value += 1;
				if (d3.value > 0)
					d3.value += 1;
				if (d4.value > 0)
					d4.value += 1;
				// set custom padding
				MyEdit.setPadding(d1.value, d2.value, d3.value, d4.value);
			} else {
				MyEdit.setPadding(0, 0, 0, 0);
			}

			// update after border defined
			UpdateFont();
		}
	}

	/*
	 * Auxiliary function to sync the current text with value (and backup)
	 */
	void syncValueFromText()
	{
		// get current text
		String val = "";
		// Without a view, empty text is synced, which clears the bound variables.
		if (MyEdit != null)
			val = MyEdit.getText().toString();
		// convert default decimal separator to the standard decimal separator (dot)
		if (useDefaultDecimalSeparator)
			val = val.replace(CDadosCarregados.m_defaultDecimalSeparator, ".");
		// for masked types build the raw value from the input mask and output mask
		if (m_tipoCampo == 3) {
			// now building the text accord input mask
			if (!inputMask.equals(""))
				val = CUtil.UnformatDate(val, inputMask);
			// now building the text accord output mask
			if (!outputMask.equals(""))
				val = CUtil.FormatDate(val, outputMask);
			rawValue = val;
		} else if (m_tipoCampo == 4) {
			// now building the text accord input mask
			if (!inputMask.equals(""))
				val = CUtil.UnformatTime(val, inputMask);
			// now building the text accord output mask
			if (!outputMask.equals(""))
				val = CUtil.FormatTime(val, outputMask);
			rawValue = val;
		} else if (m_tipoCampo == 5) {
			// now building the text accord input mask
			if (!inputMask.equals(""))
				val = CUtil.UnformatDateTime(val, inputMask);
			// now building the text accord output mask
			if (!outputMask.equals(""))
				val = CUtil.FormatDateTime(val, outputMask);
			rawValue = val;
		} else if (m_tipoCampo == 8) {
			// now building the text accord input mask
			if (!inputMask.equals(""))
				val = CUtil.UnformatDateTime(val, inputMask);
			// now building the text accord output mask
			if (!outputMask.equals(""))
				val = CUtil.FormatDateTime(val, outputMask);
			rawValue = val;
		}
		if (m_storeGlobalVariable >= 0 && m_storeGlobalVariable < 1000)
			CDadosCarregados.SetVar(null, null, m_storeGlobalVariable, val, true, m_tipoCampo != 2, m_myForm.subProjectPrefix);
		if (m_storeLocalVariable >= 0 && m_storeLocalVariable < 100)
			CDadosCarregados.SetVar(m_myForm, null, m_storeLocalVariable, val, true, m_tipoCampo != 2, m_myForm.subProjectPrefix);
	}

	/**
	 * Set the identifier assigned to the GraphicObject, so that the object can be found in the layout.
	 * @param id the identifier for this control
	 */
	@Override
	public void setId(int id)
	{
		m_viewID = id;
		// This needs an existing view; it is called only after MyEdit has been created.
		MyEdit.setId(id);
	}

   /**
    * Set visibility of the graphic object
    */
	@Override
	public void setVisibility(boolean visible)
	{
		// when not yet created, the functionality is only saved for later use
		if (MyEdit != null)	{
			// INVISIBLE keeps the space of the edit in the layout, and the focus order is rebuilt
			// without it.
			MyEdit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			// Adjust container focus order
			m_myContainer.ApplyFocusOrder();
		}
	}

	/**
	 * Get the element count
	 * @return there are no elements in the control
	 */
	@Override
	public int GetCount() { return 0; }
	/**
	 * Get the height stored for the current orientation
	 * @return value in pixels
	 */
	@Override
	public int GetHeight() { return myWindowRect[m_myForm.currentIndex].getWidth(); }
	/**
	 * Get the hint text of the Edit Text
	 * @return the hint text
	 */
	public String GetHintText() { return hintText; }
	/**
	 * Get the top level view of the control
	 * @return the EditText
	 */
	@Override
	public View GetTopLevelUIElement() { return MyEdit; }
	/**
	 * Get the width stored for the current orientation
	 * @return value in pixels
	 */
	@Override
	public int GetWidth() { return myWindowRect[m_myForm.currentIndex].getHeight(); }
	/**
	 * Get the x-pos stored for the current orientation
	 * @return value in pixels
	 */
	@Override
	public int GetX() { return myWindowRect[m_myForm.currentIndex].getY(); }
	/**
	 * Get the y-pos stored for the current orientation
	 * @return value in pixels
	 */
	@Override
	public int GetY() { return myWindowRect[m_myForm.currentIndex].getX(); }

} // END CMyEdit
