/*
 * Wraps one Android compound button as a form control that is either a plain checkbox, a toggle
 * button, or a switch placed inside a linear layout container. Geometry per orientation index,
 * colors, font, caption, value and custom images are kept in fields; each setter stores its field
 * first and touches the widget only once it exists. CreateGraphicObject builds or adopts the
 * widget, replays every stored property onto it, and installs listeners chosen by the flags that
 * ActivateEvents set, so ActivateEvents has to run first. A checked change writes "0" or "1" to
 * the bound variables and fires the on/off event unless SetValue caused it. DestroyGraphicObject
 * saves the current value into pendingText so that a later CreateGraphicObject restores it.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.util.concurrent.atomic.AtomicBoolean;

public class CMyCheckBox extends CKControl
{

	// Event flags:
	boolean focusInEvent = true;
	/**
	 * The four event flags start true, but ActivateEvents clears all of them and re-enables only
	 * the codes it finds. CreateGraphicObject and DestroyGraphicObject read them to decide which
	 * listeners to add and to remove.
	 */
	boolean focusOutEvent = true;
	boolean checkedOnEvent = true;
	boolean checkedOffEvent = true;
	//
	boolean useCustomImage = false;
	String checkedImagePath = "";
	String uncheckedImagePath = "";
	boolean useCustomLayout = false;
	/**
	 * Values 3 and 4 keep the image aspect ratio when refreshLayout places images in a custom
	 * layout. Value 1 with a custom layout gives the images top-left gravity instead of fill.
	 */
	int stretchType = 3;
	/**
	 * Used only without a custom layout: false puts the state image in the left compound drawable
	 * slot, true in the right one.
	 */
	boolean imageOnRight = false;
	/**
	 * These eight two-entry arrays hold the image rectangle and the insets for orientation index 0
	 * and 1. setRectValues fills them, and refreshLayout reads the entry at m_myForm.currentIndex.
	 */
	int[] imageX = new int[2];
	int[] imageY = new int[2];
	int[] imageWidth = new int[2];
	int[] imageHeight = new int[2];
	int[] insetLeft = new int[2];
	int[] insetTop = new int[2];
	int[] insetRight = new int[2];
	int[] insetBottom = new int[2];
	//
	// Set while the checked state is changed by code, so the on/off events are not fired:
	AtomicBoolean suppressListener = new AtomicBoolean(false);


	/**
	 * When true, the checked-change listener is installed even with no on/off events, so
	 * storeValueToVariables still runs on every user toggle.
	 */
	public boolean	m_usesTargetVariables = false; // True if the control uses '.target' variables


	public CompoundButton MyCheckBox = null;

	/**
	 * CreateGraphicObject builds a toggle button for TOGGLE and a switch for SWITCH; every other
	 * value, UNDEFINED included, gets the plain checkbox path with optional custom images.
	 */
	public enum CheckBoxType
	{
		UNDEFINED,
		NORMAL,
		TOGGLE,
		SWITCH

	};


	CheckBoxType checkBoxType = CheckBoxType.NORMAL; // Checkbox variant: normal, toggle button or switch.
	//
	//
	// Container that holds the switch widget:
	MyLinearLayout switchContainer = null;


	/**
	 * textOff and textOn become the toggle or switch labels; SetCaption never writes text to those
	 * two types.
	 */
	String textOff = "Off";
	String textOn = "On";





	//

	public CMyCheckBox()
	{
		// Constructor: ----------------------------------------

		m_controlType = 3;
		m_plano = 0;

		// One rectangle per orientation index; every geometry getter and setter picks
		// myWindowRect[m_myForm.currentIndex].
		myWindowRect = new CRect[2];
		myWindowRect[0] = new CRect();
		myWindowRect[1] = new CRect();

		m_controlName = "";

	}


	@Override
	public void ActivateEvents(String txt)
	{
		// -------------------------------------------------------------------------

		// First reset all events:
		focusInEvent = false;
		focusOutEvent = false;
		checkedOnEvent = false;
		checkedOffEvent = false;

		// Tokens are split on CDadosCarregados.SEP_ACTION_PARAM and compared case-insensitively.
		// Unknown tokens are ignored, so an empty string leaves all four events off; a duplicate
		// token just sets the same flag again.
		CMyToken st = new CMyToken(txt, CDadosCarregados.SEP_ACTION_PARAM);
		while (st.HasTokens())
		{
			String evt = st.GetNextToken();
			if (evt.equalsIgnoreCase("X2"))
			{
				focusInEvent = true;
			}
			else if (evt.equalsIgnoreCase("X3"))
			{
				focusOutEvent = true;
			}
			else if (evt.equalsIgnoreCase("X8"))
			{
				checkedOnEvent = true;
			}
			else if (evt.equalsIgnoreCase("X9"))
			{
				checkedOffEvent = true;
			}
		}
	}


	@Override
	public boolean CreateGraphicObject(final AbsoluteLayout myView, int aViewID, final Context aContext, final View topLevelElement)
	{
		// -------------------------------------------------------------------------------------------------------------------------

		if (MyCheckBox != null)
		{
			DestroyGraphicObject();
		}

		// A null topLevelElement means a new widget must be built. Otherwise the existing view is
		// adopted and only its listeners and properties are reapplied.
		if (topLevelElement == null)
		{
			if (checkBoxType == CheckBoxType.TOGGLE)
			{
				// The on/off texts are set here, at creation; later changes to textOn or textOff
				// reach the widget only when it is rebuilt.
				MyCheckBox = new MyToggleButton(aContext);
				ToggleButton tmp = (ToggleButton) MyCheckBox;
				tmp.setTextOn(textOn);
				((ToggleButton) MyCheckBox).setTextOff(textOff);
				((ToggleButton) MyCheckBox).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}
			else if (checkBoxType == CheckBoxType.SWITCH)
			{
				MyCheckBox = new MySwitch(aContext);
				MySwitch tmp = (MySwitch) MyCheckBox;
				tmp.setTextOn(textOn);
				((MySwitch)MyCheckBox).setTextOff(textOff);

				// The switch lives inside switchContainer, which GetTopLevelUIElement returns for
				// SWITCH. Layout params, background and border therefore go to the container, not
				// the switch.
				switchContainer = new MyLinearLayout(aContext);
				switchContainer.addView(MyCheckBox);
			}
			else
			{
				MyCheckBox = new MyCheckBox(aContext);

				// Handle the checkbox custom image properties:
				//
				if (useCustomImage)
				{

					// Any exception while loading or wrapping the two bitmaps turns custom images
					// off for this widget, so the standard checkbox button stays visible.
					try
					{

						((MyCheckBox) MyCheckBox).checkedImage = new BitmapDrawable(checkedImagePath);
						// With a custom layout and stretchType 1 the bitmap keeps its own size at
						// top-left; in every other case FILL stretches it over the drawable
						// bounds.
						if (stretchType == 1 && useCustomLayout)
						{
							((MyCheckBox) MyCheckBox).checkedImage.setGravity(Gravity.TOP | Gravity.LEFT);
						}
						else
						{
							((MyCheckBox) MyCheckBox).checkedImage.setGravity(Gravity.LEFT | Gravity.TOP | Gravity.FILL);
						}

						((MyCheckBox) MyCheckBox).uncheckedImage = new BitmapDrawable(uncheckedImagePath);
						if (stretchType == 1 && useCustomLayout)
						{
							((MyCheckBox) MyCheckBox).uncheckedImage.setGravity(Gravity.TOP | Gravity.LEFT);
						}
						else
						{
							((MyCheckBox) MyCheckBox).uncheckedImage.setGravity(Gravity.LEFT | Gravity.TOP | Gravity.FILL);
						}


						// Both images are required:
						if ((((MyCheckBox) MyCheckBox).uncheckedImage == null) || (((MyCheckBox) MyCheckBox).checkedImage == null))
						{
							useCustomImage = false;

						}
						else
						{
							// Build the drawable that switches between the 'on' & 'off' images:

							((MyCheckBox) MyCheckBox).stateDrawable = new StateListDrawable();
							if (useCustomLayout)
							{
								InsetDrawable insetE;
								InsetDrawable insetD;

								insetE = new InsetDrawable(((MyCheckBox) MyCheckBox).checkedImage, 0);
								insetD = new InsetDrawable(((MyCheckBox) MyCheckBox).uncheckedImage, 0);
								((MyCheckBox) MyCheckBox).checkedStates = new int[] { android.R.attr.state_checked };
								((MyCheckBox) MyCheckBox).uncheckedStates = new int[] { -android.R.attr.state_checked };

								((MyCheckBox) MyCheckBox).stateDrawable.addState(((MyCheckBox) MyCheckBox).checkedStates, insetE);
								((MyCheckBox) MyCheckBox).stateDrawable.addState(((MyCheckBox) MyCheckBox).uncheckedStates, insetD);

							}
							else
							{
								((MyCheckBox) MyCheckBox).stateDrawable.addState(new int[] { android.R.attr.state_checked }, ((MyCheckBox) MyCheckBox).checkedImage);
								((MyCheckBox) MyCheckBox).stateDrawable.addState(new int[] { -android.R.attr.state_checked }, ((MyCheckBox) MyCheckBox).uncheckedImage);
							}

							// Each ratio is width divided by height, skipped when the height is 0
							// to avoid dividing by zero. scaleY comes from the unchecked bitmap
							// and scaleX from the checked one; for example, a 60x40 bitmap gives
							// 1.5.
							if (((MyCheckBox) MyCheckBox).uncheckedImage.getBitmap().getHeight() != 0)
							{
								((MyCheckBox) MyCheckBox).scaleY =
										((double) ((MyCheckBox) MyCheckBox).uncheckedImage.getBitmap().getWidth() / (double) ((MyCheckBox) MyCheckBox).uncheckedImage.getBitmap()
												.getHeight());
							}

							if (((MyCheckBox) MyCheckBox).checkedImage.getBitmap().getHeight() != 0)
							{
								((MyCheckBox) MyCheckBox).scaleX =
										((double) ((MyCheckBox) MyCheckBox).checkedImage.getBitmap().getWidth() / (double) ((MyCheckBox) MyCheckBox).checkedImage.getBitmap()
												.getHeight());
							}
						}

					}
					catch (Exception exc)
					{
						useCustomImage = false;
					}

					// Once the images are in use, the platform button drawable is cleared: with
					// null from API level KITKAT_WATCH on, and with an empty StateListDrawable
					// below it.
					if (useCustomImage) {
						if (MyCheckBox != null)
						{
							if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
							{
								MyCheckBox.setButtonDrawable(null); // This removes and hides the classical checkbox image
							}
							else
							{
								MyCheckBox.setButtonDrawable(new StateListDrawable()); // This removes and hides the classical checkbox image
							}
						}
					}

				}
			}

		}
		else
		{
			// For SWITCH the adopted view is the container, and the switch is taken as its first
			// child, matching the single addView done on creation.
			if (checkBoxType == CheckBoxType.SWITCH)
			{
				switchContainer = (MyLinearLayout) topLevelElement;
				MyCheckBox = (CompoundButton) (switchContainer.getChildAt(0));
			}
			else
			{
				MyCheckBox = (CompoundButton) topLevelElement;
			}
		}

		MyCheckBox.setFocusable(true); // Make sure the checkbox can take the focus!


		// The stored properties are replayed in a fixed order. This lets a rebuilt or adopted
		// widget match the fields that setters may have changed while no widget existed.
		SetVisible(m_visible);
		SetTextAlignment(m_textAlignment);
		UpdateFont();
		SetTextColor(m_foregroundColor);
		SetBackgroundColor(m_backgroundColor);
		SetOpacity(m_opacity);
		SetEnabled(m_enabled);
		SetBorder(borderType);
		SetCaption(placeholderText);
		// pendingText holds the value saved by DestroyGraphicObject or set beforehand. SetValue
		// here sets the check state with listeners suppressed and also writes the bound variables.
		SetValue(pendingText);

		// Passes the stored image paths back through SetCustomImage. A path that already holds a
		// separator is kept and resolved again, and an empty result switches custom images off.
		SetCustomImage(useCustomImage, uncheckedImagePath, checkedImagePath, imageOnRight);

		MyCheckBox.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View view, MotionEvent motionEvent)
			{

				// Consuming ACTION_DOWN while m_myForm.eventRunning is set keeps a press from
				// reaching the widget during a running event. Other actions, and all touches when
				// no event runs, go through.
				return m_myForm.eventRunning && (motionEvent.getAction() == MotionEvent.ACTION_DOWN);
			}
		});


		if (topLevelElement == null)
		{
			// We have to set the id before 'addView', or else, we'll have  View.NO_ID problems:

			setId(aViewID);

			// The AbsoluteLayout.LayoutParams order is width, height, x, y; x is taken from the
			// rect's left and y from its top, matching how SetX and SetY store them.
			myView.addView(GetTopLevelUIElement(), aViewID, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1), m_myForm.PixelToTerminalUnit(
					myWindowRect[m_myForm.currentIndex].getHeight(), 2), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 1), m_myForm.PixelToTerminalUnit(
							myWindowRect[m_myForm.currentIndex].getTop(), 2)));
		}
		else
		{
			// Update the existing layout parameters for the current orientation:
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) GetTopLevelUIElement().getLayoutParams();

			// Reused views keep their LayoutParams object; only the four fields are rewritten for
			// the current orientation, with axis argument 1 for horizontal values and 2 for
			// vertical ones.
			lp.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 1);
			lp.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 2);
			lp.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1);
			lp.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2);

			GetTopLevelUIElement().setLayoutParams(lp);
		}

		// Must follow the layout params, because refreshLayout reads the same rectangle to size
		// padding and image bounds.
		refreshLayout();

		// If the user (developer) defined a handler for 'onFocus', add the listener:
		if (focusInEvent || focusOutEvent)
		{
			// One listener serves both events; the hasFocus flag chooses between "X2" and "X3",
			// and each runs only if its own flag is set.
			MyCheckBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{

				public void onFocusChange(View v, boolean hasFocus)
				{

					if (hasFocus && focusInEvent)
					{
						CEventRunner er = new CEventRunner(new Handler(), m_myForm);
						er.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X2");
					}
					if (!hasFocus && focusOutEvent)
					{
						CEventRunner er = new CEventRunner(new Handler(), m_myForm);
						er.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X3");
					}

				}

			});
		}

		// Also activate the check-on-off listener; it is also needed to update the '.target' variables:
		if (checkedOnEvent || checkedOffEvent || m_usesTargetVariables)
		{
			// The listener is needed whenever variables must follow the state, even if neither the
			// "X8" nor the "X9" event is enabled.
			MyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{

					// Variables are written before the suppression check, so programmatic changes
					// from SetValue also update them.
					storeValueToVariables(true);

					if (!suppressListener.get())
					{
						if (isChecked && checkedOnEvent)
						{
							// Fire the event:
							CEventRunner er = new CEventRunner(new Handler(), m_myForm);
							er.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X8");
						}

						if (!isChecked && checkedOffEvent)
						{
							// Fire the event:
							CEventRunner er = new CEventRunner(new Handler(), m_myForm);
							er.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X9");
						}

					}
					else
					{
						// Clears the flag after a suppressed change has been skipped; SetValue
						// also clears it right after setChecked.
						suppressListener.set(false);
					}


				}
			});

		}

		return true;
	}


	/**
	 * Saves the current "0"/"1" value first, since GetValue reads the widget, which is dropped
	 * below. Listeners are removed with the same flag tests CreateGraphicObject used to add them.
	 */
	@Override
	public boolean DestroyGraphicObject()
	{
		// -------------------------------------------------------------------------------

		pendingText = GetValue();

		if (MyCheckBox != null)
		{

			if (focusInEvent || focusOutEvent)
			{
				MyCheckBox.setOnFocusChangeListener(null);
			}
			if (checkedOnEvent || checkedOffEvent || m_usesTargetVariables)
			{
				MyCheckBox.setOnCheckedChangeListener(null);
			}

		}
		// After this, getters fall back to the stored fields; for example, GetValue returns
		// pendingText.
		MyCheckBox = null;
		return true;

	}


	@Override
	public String GetCaption()
	{
		// ---------------------------------------

		final StringP caption = new StringP("");
		if (MyCheckBox != null)
		{
			// The text is read inside a runnable handed to CUtil.RunInUIThread and passed back
			// through the StringP holder. With no widget, the empty string is returned.
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
			{

				public void MyRun()
				{

					caption.m_str = MyCheckBox.getText().toString();
				}

			});
		}

		return caption.m_str;
	}


	//
	@Override
	public View GetTopLevelUIElement()
	{
		// ---------------------------------
		if (checkBoxType == CheckBoxType.SWITCH)
		{
			// Callers that size, place or hide the control go through this view, so for SWITCH
			// they act on the container that wraps the switch.
			return switchContainer;
		}
		else
		{
			return MyCheckBox;
		}
		//
	}


	@Override
	public int GetCount()
	{
		// -------------------------------

		return 0;
	}


	@Override
	public int GetHeight()
	{
		// -------------------------------

		return myWindowRect[m_myForm.currentIndex].getHeight();
	}


	@Override
	public int GetWidth()
	{
		// ------------------------------

		return myWindowRect[m_myForm.currentIndex].getWidth();
	}


	@Override
	public int GetX()
	{
		// ---------------------------

		return myWindowRect[m_myForm.currentIndex].getX();
	}


	@Override
	public int GetY()
	{
		// ---------------------------

		return myWindowRect[m_myForm.currentIndex].getY();
	}


	@Override
	public String GetValue()
	{
		// ---------------------------------

		if (MyCheckBox == null)
		{
			// With no widget, the last value given to SetValue or saved on destroy is returned
			// unchanged, not normalized to "0"/"1".
			return pendingText;
		}
		else
		{
			final StringP s = new StringP("");
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
			{

				public void MyRun()
				{

					String aState = "";
					// The widget state maps to "1" when checked and "0" otherwise; this is the
					// string storeValueToVariables writes.
					if (MyCheckBox.isChecked() == false)
					{
						aState = "0";
					}
					else
					{
						aState = "1";
					}
					s.m_str = aState;

				}

			});

			return s.m_str;

		}

	}


	@Override
	public void HandleRotation()
	{
		
		// ---------------------------------------------------

		if (MyCheckBox != null)
		{
			UpdateFont();
			//
			int orientation;
			// The new params are built from myWindowRect for the current index; refreshLayout then
			// recomputes padding and image placement for that orientation.
			orientation = m_myForm.currentIndex;
			//
			
			GetTopLevelUIElement().setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[orientation].getWidth(), 1), m_myForm.PixelToTerminalUnit(myWindowRect[orientation].getHeight(),
					2), m_myForm.PixelToTerminalUnit(myWindowRect[orientation].getX(), 1), m_myForm.PixelToTerminalUnit(myWindowRect[orientation].getY(), 2)));

			
			
			refreshLayout();

		}

	}


	@Override
	public void SetBackgroundColor(String aColor)
	{
		// --------------------------------------------
		m_backgroundColor = aColor;
		if (MyCheckBox != null)
		{
			try
			{
				// Toggle buttons never get a background color. For switches the color goes on the
				// container. Any exception from parsing or applying the color is swallowed,
				// leaving the previous background.
				if (checkBoxType != CheckBoxType.TOGGLE)
				{
					if (checkBoxType == CheckBoxType.SWITCH)
					{
						switchContainer.setBackgroundColor(CUtil.ParseColor(aColor, m_myForm.subProjectPrefix));
					}
					else
					{
						MyCheckBox.setBackgroundColor(CUtil.ParseColor(aColor, m_myForm.subProjectPrefix));
					}
				}

			}
			catch (Exception exc)
			{

			}

		}

	}


	@Override
	public void SetBorder(BorderType aBorder)
	{
		// ----------------------------------------------

		borderType = aBorder;
		if (MyCheckBox != null)
		{
			// A toggle button never draws a border. Switch and checkbox draw one only for
			// BorderType.STANDARD; refreshLayout then reapplies the padding that depends on the
			// border type.
			if (checkBoxType == CheckBoxType.TOGGLE)
			{
				((MyToggleButton) MyCheckBox).drawBorder = false;
			}
			else if (checkBoxType == CheckBoxType.SWITCH)
			{
				switchContainer.drawBorder = aBorder == BorderType.STANDARD ? true : false;
			}
			else
			{
				((MyCheckBox) MyCheckBox).drawBorder = aBorder == BorderType.STANDARD ? true : false;
			}

			refreshLayout();

		}


	}

	@Override
	public void SetCaption(final String aCaption)
	{
		// ------------------------------------------------

		placeholderText = aCaption;
		if (MyCheckBox != null)
		{

			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
			{

				public void MyRun()
				{
					// Toggle buttons and switches show their on/off texts instead of the caption:
					if ((checkBoxType != CheckBoxType.TOGGLE) && (checkBoxType != CheckBoxType.SWITCH))
					{
						MyCheckBox.setText(aCaption);
					}
				}
			});
		}

	}

	/**
	 * Index 0 always takes the first set of values; index 1 depends on
	 * CDadosCarregados.m_rotationMode.
	 */
	void setRectValues(boolean aUseCustomLayout, int aImageX0, int aImageY0, int aImageWidth0, int aImageHeight0, int aInsetLeft0, int aInsetTop0, int aInsetRight0,
			int aInsetBottom0, int aImageX1, int aImageY1, int aImageWidth1, int aImageHeight1, int aInsetLeft1, int aInsetTop1, int aInsetRight1, int aInsetBottom1)
	{
		// -----------------------------------------------------------------------------------------------------------------------------------------------------------

		useCustomLayout = aUseCustomLayout;
		imageX[0] = aImageX0;
		imageY[0] = aImageY0;
		imageWidth[0] = aImageWidth0;
		imageHeight[0] = aImageHeight0;
		insetLeft[0] = aInsetLeft0;
		insetTop[0] = aInsetTop0;
		insetRight[0] = aInsetRight0;
		insetBottom[0] = aInsetBottom0;

		// Modes 1 and 2 derive index 1 by scaling the index 0 values, mode 3 takes the explicit
		// second set, and any other mode copies index 0.
		if ((CDadosCarregados.m_rotationMode == 1) || (CDadosCarregados.m_rotationMode == 2))
		{	// Derive the second orientation's values by rotation:
			imageX[1] = m_myForm.scaleHorizontal(aImageX0);
			imageY[1] = m_myForm.scaleVertical(aImageY0);
			imageWidth[1] = m_myForm.scaleHorizontal(aImageWidth0);
			imageHeight[1] = m_myForm.scaleVertical(aImageHeight0);
			insetLeft[1] = m_myForm.scaleHorizontal(aInsetLeft0);
			insetTop[1] = m_myForm.scaleVertical(aInsetTop0);
			insetRight[1] = m_myForm.scaleHorizontal(aInsetRight0);
			insetBottom[1] = m_myForm.scaleVertical(aInsetBottom0);
		}
		else if (CDadosCarregados.m_rotationMode == 3)
		{
			imageX[1] = aImageX1;
			imageY[1] = aImageY1;
			imageWidth[1] = aImageWidth1;
			imageHeight[1] = aImageHeight1;
			insetLeft[1] = aInsetLeft1;
			insetTop[1] = aInsetTop1;
			insetRight[1] = aInsetRight1;
			insetBottom[1] = aInsetBottom1;
		}
		else
		{ // Otherwise both orientations use the same values.
			imageX[1] = aImageX0;
			imageY[1] = aImageY0;
			imageWidth[1] = aImageWidth0;
			imageHeight[1] = aImageHeight0;
			insetLeft[1] = aInsetLeft0;
			insetTop[1] = aInsetTop0;
			insetRight[1] = aInsetRight0;
			insetBottom[1] = aInsetBottom0;

		}


	}


	/**
	 * Recomputes padding, and with custom images the state drawable bounds and text gravity, from
	 * the rectangle and insets at m_myForm.currentIndex. It does nothing while no widget exists.
	 */
	void refreshLayout()
	{
		if (MyCheckBox != null)
		{

			// extW and extH are the control size after PixelToTerminalUnit conversion; the insets
			// and image bounds below are measured inside this box.
			int extW = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1);
			int extH = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2);
			// In a custom layout, left padding is 0, top padding is insetTop, right padding is
			// extW minus both side insets, and bottom padding is extH minus the top and bottom
			// insets. For example, extW 200 with insets 10 and 10 gives right padding 180.
			if (useCustomLayout)
			{
				// Set the checkbox correct size/padding (such that the internal image is re-sized
				// accordingly):
				int paddingRL = m_myForm.PixelToTerminalUnit(insetLeft[m_myForm.currentIndex] + insetRight[m_myForm.currentIndex], 1);
				int paddingTD = m_myForm.PixelToTerminalUnit(insetTop[m_myForm.currentIndex] + insetBottom[m_myForm.currentIndex], 2);
				MyCheckBox.setPadding(0, m_myForm.PixelToTerminalUnit(insetTop[m_myForm.currentIndex], 2), extW - paddingRL, extH - paddingTD);
			}
			else
			{
				// Otherwise, 'erase' previous padding:
				if (!useCustomImage)
				{
					MyCheckBox.setPadding(0, 0, 0, 0);
				}
				else
				{
					// For a custom border each side takes the offset from CalcCustomBorderOffset.
					// Only positive sides grow: left by 2, the others by 1, so offsets 3, 0, 2, 0
					// become padding 5, 0, 3, 0.
					if (borderType == BorderType.CUSTOM) // CUSTOM border
					{
						IntP left = new IntP(0);
						IntP top = new IntP(0);
						IntP right = new IntP(0);
						IntP bottom = new IntP(0);
						CalcCustomBorderOffset(left, top, right, bottom);
						if (left.value > 0)
						{
							left.value += 2;
						}
						if (top.value > 0)
						{
							top.value += 1;
						}
						if (right.value > 0)
						{
							right.value += 1;
						}
						if (bottom.value > 0)
						{
							bottom.value += 1;
						}

						MyCheckBox.setPadding(left.value, top.value, right.value, bottom.value);


					}
					else if (borderType == BorderType.STANDARD)
					{ // STANDARD border
						MyCheckBox.setPadding(1, 1, 1, 1);
					}
					else
					{
						MyCheckBox.setPadding(0, 0, 0, 0); // No 'border'!
					}
				}


			}

			if (useCustomImage)
			{
				// stateDrawable is set only when both images loaded, so a failed load skips image
				// placement even if useCustomImage is still true.
				if (((MyCheckBox) MyCheckBox).stateDrawable != null)
				{
					if (useCustomLayout)
					{
						//
						int iX = m_myForm.PixelToTerminalUnit(imageX[m_myForm.currentIndex], 1);
						int iY = m_myForm.PixelToTerminalUnit(imageY[m_myForm.currentIndex], 2);
						int iW = m_myForm.PixelToTerminalUnit(imageWidth[m_myForm.currentIndex], 1);
						int iH = m_myForm.PixelToTerminalUnit(imageHeight[m_myForm.currentIndex], 2);
						InsetDrawable insetE2;
						InsetDrawable insetD2;
						// Zoom keeps the ratio by deriving a width from the height. With iH 40 and
						// scaleX 2.0, iW2 is 80. If iW is 100, the image is centred horizontally:
						// iX grows by 10 and iW becomes 80. If iW is 60, the height shrinks to
						// 40*60/80 = 30 and iY grows by 5.
						if (stretchType == 3 || stretchType == 4) // Zoom: keep the image aspect ratio
						{
							// Calculate the final W/H based on the image aspect ratio:
							int iW2 = (int) (((double) iH) * ((MyCheckBox) MyCheckBox).scaleX);


							// Calculate the appropriate X/Y offsets (previous X/Y values are used as top/left margins):
							if (iW2 < iW) // Fits within the default W/H
							{
								iX = iX + (iW - iW2) / 2;
								iW = iW2;
							}
							else if (iW2 > iW) // Exceeds the default W/H
							{
								int iH2 = (int) (((double) iH) * (((double) iW) / ((double) iW2)));
								iY = iY + (iH - iH2) / 2;
								iH = iH2;

							}
							// (if 'iW2' == 'iW', nothing changes)

						}
						final int wW = extW;


						// The inset drawable places the unchecked image at iX, iY with size iW by
						// iH inside the extW by extH box. For example, extW 200, iX 10 and iW 80
						// give a right inset of 110.
						insetE2 = new InsetDrawable(((MyCheckBox) MyCheckBox).uncheckedImage, iX, iY, wW - (iX + iW), extH - (iY + iH));

						// The checked image gets its own fresh copy of the rectangle and its own
						// zoom pass, using scaleY in place of scaleX.
						int iX2 = m_myForm.PixelToTerminalUnit(imageX[m_myForm.currentIndex], 1);
						int iY2 = m_myForm.PixelToTerminalUnit(imageY[m_myForm.currentIndex], 2);
						int iW3 = m_myForm.PixelToTerminalUnit(imageWidth[m_myForm.currentIndex], 1);
						int iH3 = m_myForm.PixelToTerminalUnit(imageHeight[m_myForm.currentIndex], 2);
						if (stretchType == 3 || stretchType == 4) // Zoom: keep the image aspect ratio
						{
							// Calculate the final W/H based on the image aspect ratio:
							int iW4 = (int) (((double) iH3) * ((MyCheckBox) MyCheckBox).scaleY);


							// Calculate the appropriate X/Y offsets (previous X/Y values are used as top/left margins):
							if (iW4 < iW3) // Fits within the default W/H
							{
								iX2 = iX2 + (iW3 - iW4) / 2;
								iW3 = iW4;
							}
							else if (iW4 > iW3) // Exceeds the default W/H
							{
								int iH4 = (int) (((double) iH3) * (((double) iW3) / ((double) iW4)));
								iY2 = iY2 + (iH3 - iH4) / 2;
								iH3 = iH4;

							}
							// (if 'iW4' == 'iW3', nothing changes)

						}
						// The checked inset drawable is built here. The state list created next is
						// bounded at (0, -v, extW, extH - v), where v is half of top padding minus
						// bottom padding; for example, top 10 and bottom 30 give v = -10.
						insetD2 = new InsetDrawable(((MyCheckBox) MyCheckBox).checkedImage, iX2, iY2, wW - (iX2 + iW3), extH - (iY2 + iH3));
						//
						((MyCheckBox) MyCheckBox).stateDrawable = new StateListDrawable();
						((MyCheckBox) MyCheckBox).stateDrawable.addState(((MyCheckBox) MyCheckBox).checkedStates, insetD2);
						((MyCheckBox) MyCheckBox).stateDrawable.addState(((MyCheckBox) MyCheckBox).uncheckedStates, insetE2);

						// Define the offset that will be used to move the image toward the bottom/top:
						int v = (MyCheckBox.getPaddingTop() - MyCheckBox.getPaddingBottom()) / 2;
						//
						// Now setting the actual image bounds:
						((MyCheckBox) MyCheckBox).stateDrawable.setBounds(0, -v, extW, extH - v);
						//
						MyCheckBox.setCompoundDrawablePadding(-(iX + iW));
						// The gap between drawable and text becomes the converted insetLeft minus
						// extW. For example, insetLeft 10 and extW 200 give -190, a negative gap.
						MyCheckBox.setCompoundDrawablePadding(m_myForm.PixelToTerminalUnit(insetLeft[m_myForm.currentIndex], 1) - extW);
						MyCheckBox.setCompoundDrawables(((MyCheckBox) MyCheckBox).stateDrawable, null, null, null);


						// Define the (well) VALID text alignment combination:
						if (m_textAlignment == TextAlign.TOP_LEFT)
						{
							MyCheckBox.setGravity(Gravity.LEFT | Gravity.TOP);
						}
						else if (m_textAlignment == TextAlign.TOP_CENTER)
						{
							MyCheckBox.setGravity(Gravity.CENTER | Gravity.TOP);
						}
						else if (m_textAlignment == TextAlign.TOP_RIGHT)
						{
							MyCheckBox.setGravity(Gravity.RIGHT | Gravity.TOP);
						}
						else if (m_textAlignment == TextAlign.CENTER_LEFT)
						{
							MyCheckBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						}
						else if (m_textAlignment == TextAlign.CENTER)
						{
							MyCheckBox.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
						}
						else if (m_textAlignment == TextAlign.CENTER_RIGHT)
						{
							MyCheckBox.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						}
						else if (m_textAlignment == TextAlign.BOTTOM_LEFT)
						{
							MyCheckBox.setGravity(Gravity.LEFT | Gravity.BOTTOM);
						}
						else if (m_textAlignment == TextAlign.BOTTOM_CENTER)
						{
							MyCheckBox.setGravity(Gravity.CENTER | Gravity.BOTTOM);
						}
						else if (m_textAlignment == TextAlign.BOTTOM_RIGHT)
						{
							MyCheckBox.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
						}
					}
					else
					{
						// Without a custom layout, the drawable takes the full control height, and
						// its width is that height times scaleX; a height of 40 with scaleX 1.5
						// gives 60.
						int v = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2);

						((MyCheckBox) MyCheckBox).stateDrawable.setBounds(0, 0, (int) (((double) v) * ((MyCheckBox) MyCheckBox).scaleX), m_myForm.PixelToTerminalUnit(
								myWindowRect[m_myForm.currentIndex].getHeight(), 2));


						// Define the (well) VALID text alignment combination:
						if ((m_textAlignment == TextAlign.CENTER) || (m_textAlignment == TextAlign.TOP_CENTER) || (m_textAlignment == TextAlign.BOTTOM_CENTER))
						{
							MyCheckBox.setGravity(Gravity.CENTER);
						}
						else if ((m_textAlignment == TextAlign.CENTER_RIGHT) || (m_textAlignment == TextAlign.TOP_RIGHT) || (m_textAlignment == TextAlign.BOTTOM_RIGHT))
						{
							MyCheckBox.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						}
						else
						{
							MyCheckBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						}

						// setCompoundDrawables uses the bounds set just above, so the drawable
						// keeps the computed size whichever side it is placed on.
						if (imageOnRight == false)
						{
							MyCheckBox.setCompoundDrawables(((MyCheckBox) MyCheckBox).stateDrawable, null, null, null);
						}
						else
						{
							MyCheckBox.setCompoundDrawables(null, null, ((MyCheckBox) MyCheckBox).stateDrawable, null);
						}

					}
					//
				}
			}
		}

	}


	@Override
	public void SetEnabled(boolean Enabling)
	{
		// ------------------------------------------------

		m_enabled = Enabling;
		if (MyCheckBox != null)
		{
			MyCheckBox.setEnabled(Enabling);
			// Enabling or disabling changes which controls can take focus, so the container
			// recomputes its focus order.
			m_myContainer.ApplyFocusOrder();
		}

	}


	@Override
	public void SetFocus()
	{
		// -------------------------------

		if (MyCheckBox != null)
		{
			MyCheckBox.requestFocus();
		}

	}


	@Override
	public void SetHeight(int aTwipHeight)
	{
		// ----------------------------------------

		if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
		{
			// In rotation mode 2 a value set while orientation index 1 is current is scaled by
			// m_myForm before it is stored. SetWidth, SetX and SetY do the same.
			aTwipHeight = m_myForm.scaleVertical(aTwipHeight);
		}

		// The rectangle is updated even with no widget, and CreateGraphicObject later builds its
		// layout params from it. A live widget gets only its height param changed here, with no
		// refreshLayout.
		myWindowRect[m_myForm.currentIndex].setHeight(aTwipHeight);
		if (MyCheckBox != null)
		{
			AbsoluteLayout.LayoutParams currentLayoutParams = (AbsoluteLayout.LayoutParams) GetTopLevelUIElement().getLayoutParams();
			currentLayoutParams.height = m_myForm.PixelToTerminalUnit(aTwipHeight, 2);
			GetTopLevelUIElement().setLayoutParams(currentLayoutParams);
		}

	}


	@Override
	public void SetTextAlignment(TextAlign aTextAlignValue)
	{
		// ---------------------------------------------------------

		m_textAlignment = aTextAlignValue;
		if (MyCheckBox != null)
		{
			// Toggle and switch keep their own gravity. For the checkbox, the nine alignments
			// collapse to three horizontal choices, all vertically centred.
			if ((checkBoxType != CheckBoxType.TOGGLE) && (checkBoxType != CheckBoxType.SWITCH))
			{
				// Define the (well) VALID text alignment combination:
				if ((aTextAlignValue == TextAlign.CENTER) || (aTextAlignValue == TextAlign.TOP_CENTER) || (aTextAlignValue == TextAlign.BOTTOM_CENTER))
				{
					MyCheckBox.setGravity(Gravity.CENTER);
				}
				else if ((aTextAlignValue == TextAlign.CENTER_RIGHT) || (aTextAlignValue == TextAlign.TOP_RIGHT) || (aTextAlignValue == TextAlign.BOTTOM_RIGHT))
				{
					MyCheckBox.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
				else
				{
					MyCheckBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				}
			}
		}


	}


	/**
	 * The first path becomes checkedImagePath and the second uncheckedImagePath. Each is resolved
	 * through KResourceManager.resolvePath with the form's subProjectPrefix.
	 */
	public void SetCustomImage(boolean useCustom, String leftImagePath, String rightImagePath, boolean imageOnRight)
	{
		useCustomImage = useCustom;
		// A bare file name with neither separator is joined to CDadosCarregados.m_projectPath with
		// a backslash, and the separators are then normalized.
		if ((leftImagePath.indexOf('/') < 0) && (leftImagePath.indexOf('\\') < 0))
		{
			checkedImagePath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + leftImagePath);
		}
		else
		{
			checkedImagePath = leftImagePath;
		}
		checkedImagePath = KResourceManager.resolvePath(checkedImagePath, m_myForm.subProjectPrefix);

		if ((rightImagePath.indexOf('/') < 0) && (rightImagePath.indexOf('\\') < 0))
		{
			uncheckedImagePath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + rightImagePath);
		}
		else
		{
			uncheckedImagePath = rightImagePath;
		}
		uncheckedImagePath = KResourceManager.resolvePath(uncheckedImagePath, m_myForm.subProjectPrefix);

		// If either resolved path is empty, custom images are turned off even when requested.
		if (uncheckedImagePath.equals("") || checkedImagePath.equals(""))
		{
			useCustomImage = false;
		}
		this.imageOnRight = imageOnRight;
	}


	/**
	 * Only stores the value; it takes effect when CreateGraphicObject builds the images and when
	 * refreshLayout runs next.
	 */
	public void SetStrechType(int strechType)
	{
		stretchType = strechType;
	}


	@Override
	public void SetTextColor(String aColor)
	{
		// ---------------------------------------

		m_foregroundColor = aColor;
		if (MyCheckBox != null)
		{
			MyCheckBox.setTextColor(CUtil.ParseColor(aColor, m_myForm.subProjectPrefix));
		}

	}


	/**
	 * Any nonzero value checks the box, for example 5 checks it and 0 clears it. pendingText keeps
	 * the number's string form for GetValue when no widget exists.
	 */
	public void SetValue(final int aValue)
	{
		// -------------------------------------------
		pendingText = CUtil.IntToString(aValue);

		if (MyCheckBox != null)
		{
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
			{

				public void MyRun()
				{
					// The flag is raised around setChecked so the checked listener skips the "X8"
					// and "X9" events for this change, while still writing the variables.
					suppressListener.set(true);
					MyCheckBox.setChecked((aValue != 0) ? true : false);
					suppressListener.set(false);
				}

			});
		}

		// Runs even with no widget; GetValue then returns pendingText, so the variables receive
		// the integer's string form.
		storeValueToVariables(true);

	}


	/**
	 * pendingText stores the value exactly as given; only the local copy is normalized to decide
	 * the check state.
	 */
	@Override
	public void SetValue(String aValue)
	{
		// -----------------------------------
		pendingText = aValue;
		// After uppercasing and removing spaces, numeric text is checked when it is nonzero by
		// CUtil.StringToDouble. Any other text is checked unless it is empty, "FALSE" or "NO"; so
		// " no " clears the box and "yes" checks it.
		aValue = aValue.toUpperCase();
		aValue = aValue.replace(" ", "");

		boolean bValue;
		if (CUtil.IsNumeric(aValue, aValue.length()))
		{
			bValue = (CUtil.StringToDouble(aValue) != 0);
		}
		else
		{
			bValue = (!aValue.equals("") && !aValue.equals("FALSE") && !aValue.equals("NO"));
		}


		if (MyCheckBox != null)
		{
			final boolean b = bValue;
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
			{

				public void MyRun()
				{
					suppressListener.set(true);
					MyCheckBox.setChecked(b);
					suppressListener.set(false);
				}

			});
		}

		// With a widget present, the variables receive "0" or "1"; without one, they receive the
		// original text.
		storeValueToVariables(false);

	}


	@Override
	public void SetWidth(int aTwipWidth)
	{
		// ----------------------------------------

		if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
		{
			aTwipWidth = m_myForm.scaleHorizontal(aTwipWidth);
		}

		myWindowRect[m_myForm.currentIndex].setWidth(aTwipWidth);
		if (MyCheckBox != null)
		{
			AbsoluteLayout.LayoutParams currentLayoutParams = (AbsoluteLayout.LayoutParams) GetTopLevelUIElement().getLayoutParams();
			currentLayoutParams.width = m_myForm.PixelToTerminalUnit(aTwipWidth, 1);
			GetTopLevelUIElement().setLayoutParams(currentLayoutParams);
		}


	}


	@Override
	public void SetX(int aTwipXPos)
	{
		// ----------------------------

		if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
		{
			aTwipXPos = m_myForm.scaleHorizontal(aTwipXPos);
		}

		// The X coordinate is stored as the rectangle's left edge. The live widget gets only its x
		// layout param changed.
		myWindowRect[m_myForm.currentIndex].setLeft(aTwipXPos);
		if (MyCheckBox != null)
		{
			AbsoluteLayout.LayoutParams currentLayoutParams = (AbsoluteLayout.LayoutParams) GetTopLevelUIElement().getLayoutParams();
			currentLayoutParams.x = m_myForm.PixelToTerminalUnit(aTwipXPos, 1);
			GetTopLevelUIElement().setLayoutParams(currentLayoutParams);
		}


	}


	@Override
	public void SetY(int aTwipYPos)
	{
		// -----------------------------

		if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
		{
			aTwipYPos = m_myForm.scaleVertical(aTwipYPos);
		}

		myWindowRect[m_myForm.currentIndex].setTop(aTwipYPos);
		if (MyCheckBox != null)
		{
			AbsoluteLayout.LayoutParams currentLayoutParams = (AbsoluteLayout.LayoutParams) GetTopLevelUIElement().getLayoutParams();
			currentLayoutParams.y = m_myForm.PixelToTerminalUnit(aTwipYPos, 2);
			GetTopLevelUIElement().setLayoutParams(currentLayoutParams);
		}


	}


	@Override
	public void setVisibility(boolean anAndroidVisibility)
	{
		// --------------------------------------------------------------------
		//
		if (GetTopLevelUIElement() != null)
		{
			// INVISIBLE hides the view but keeps its space in the layout, and the container's
			// focus order is reapplied to reflect the change.
			GetTopLevelUIElement().setVisibility(anAndroidVisibility ? View.VISIBLE : View.INVISIBLE);
			m_myContainer.ApplyFocusOrder();
		}
		//

	}


	//

	@Override
	public void UpdateFont()
	{
		// -----------------------------------

		if (MyCheckBox != null)
		{
			// The font size is taken for the current orientation index; the call is repeated on
			// rotation through HandleRotation.
			CUtil.ApplyFont(m_myForm, MyCheckBox, m_font, m_fontSize[m_myForm.currentIndex], m_fontProperties, this.m_myForm.subProjectPrefix);
			
			if (checkBoxType == CheckBoxType.SWITCH)
			{
				// The switch track text takes its own typeface: m_fontProperties 1, 4, 5 or 6 add
				// bold, and 3, 4, 6 or 7 add italic. So 4 gives bold italic and 2 stays normal.
				int style;
				//
				style = Typeface.NORMAL;
				//
				if ( (m_fontProperties == 1) || (m_fontProperties  == 4) || (m_fontProperties == 5) || (m_fontProperties == 6) )
				{// bold
					style = style | Typeface.BOLD;
				}
				if (	(m_fontProperties == 3) || (m_fontProperties == 4) || (m_fontProperties == 6) || (m_fontProperties == 7)	)
				{// or italic
					style = style | Typeface.ITALIC;
				}
				((MySwitch)MyCheckBox).setSwitchTypeface(CUtil.GetTypeface(m_font, m_fontProperties, m_myForm.subProjectPrefix), style);

			}
			
		}

	}


	@Override
	public void setId(int m_viewID)
	{
		// -----------------------------
		this.m_viewID = m_viewID;

		// This dereferences the widget, so it may only run after CreateGraphicObject has created
		// or adopted it.
		MyCheckBox.setId(m_viewID);

	}


	/**
	 * Writes GetValue to a global variable when its index is 0 to 999, and to a form-local
	 * variable when its index is 0 to 99. An index outside a range skips that store, and both can
	 * run.
	 */
	void storeValueToVariables(boolean fResetVariable)
	{
		// Assign to global or local variable if applicable:
		//
		if ((m_storeGlobalVariable >= 0) && (m_storeGlobalVariable < 1000))
		{
			// Global variable:
			CDadosCarregados.SetVar(
					null,
					null,
					m_storeGlobalVariable,
					GetValue(),
					true,
					false,
					m_myForm.subProjectPrefix);

		}

		// The local store passes m_myForm as the owner, where the global store passes null.
		if ((m_storeLocalVariable >= 0) && (m_storeLocalVariable < 100))
		{
			// Local variable:
			CDadosCarregados.SetVar(
					m_myForm,
					null,
					m_storeLocalVariable,
					GetValue(),
					true,
					false,
					m_myForm.subProjectPrefix);

		}


	}


}
