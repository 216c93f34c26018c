/*
 * Wraps an Android Button as a form control. ActivateEvents records which event codes the control
 * answers, CreateGraphicObject builds or adopts the view, pushes the stored properties onto it and
 * wires the handlers, and DestroyGraphicObject detaches it again. Setters such as SetCaption and
 * SetWidth store the value first and touch the view only when it exists, so they can run before
 * creation. Geometry is kept per orientation in two CRect entries chosen by m_myForm.currentIndex,
 * with the rect's fields used transposed (width in the height slot, x in the top slot, y in the
 * left slot). Handlers pass the work to CEventRunner.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import cds.CDS.Yeti.R;

public class CMyButton extends CKControl
{
	/**
	 * Null until CreateGraphicObject runs and null again after DestroyGraphicObject, which is why
	 * nearly every member checks it before use.
	 */
	public Button MyButton = null;
	/**
	 * Filled by ActivateEvents and read by CreateGraphicObject to decide which listeners to
	 * attach, so ActivateEvents must run first.
	 */
	boolean hasClickEvent, hasLongClickEvent;

	public CMyButton()
	{
		this.m_controlType = 5;
		this.m_plano = 0;
		// One rect per orientation; every getter and setter uses only the entry at
		// m_myForm.currentIndex, so the other orientation's geometry survives a change.
		this.myWindowRect = new CRect[2];
		myWindowRect[0] = new CRect();
		myWindowRect[1] = new CRect();
		this.m_controlName = "";
	}

	/**
	 * Splits s on CDadosCarregados.SEP_ACTION_PARAM and matches each token without regard to case:
	 * a list holding "X1" and "x18" sets both flags, and unknown tokens are ignored.
	 */
	public void ActivateEvents(String s)
	{
		hasClickEvent = false;
		hasLongClickEvent = false;
		
		// An empty list leaves both flags false, so no click handlers are attached later.
		if (s.equals(""))
			return;
		CMyToken token = new CMyToken(s, CDadosCarregados.SEP_ACTION_PARAM);

		while (token.HasTokens())
		{
			String action = token.GetNextToken();

			if (action.equalsIgnoreCase("X1")) {// click
				hasClickEvent = true;
				continue;
			}
			if (action.equalsIgnoreCase("X18")) // long click
				hasLongClickEvent = true;
		}
	}

	public boolean CreateGraphicObject(final AbsoluteLayout pLayout,
			final int viewID, Context context, View reusedView)
	{
		// A button that is already built first loses its listeners, so two views never share this
		// control.
		if (MyButton != null)
			DestroyGraphicObject();

		if (reusedView == null)
		{
			// A new button uses m_myForm as its Context; only a new button gets the touch
			// listener.
			MyButton = new Button(m_myForm);
		
			MyButton.setOnTouchListener(new View.OnTouchListener(){
	
				public boolean onTouch(View v, MotionEvent e) {
		
					// Swallow touches while the form is busy
					if (m_myForm.eventRunning)
						return true;
					return false;
				}});
		}
		else
		{
			MyButton = (Button)reusedView;
		}
		
		MyButton.setIncludeFontPadding(false);
		// Caps the theme's padding: a left padding of 12 becomes 3 and a top padding of 8 becomes
		// 2, while smaller values are kept.
		MyButton.setPadding(Math.min(MyButton.getPaddingLeft(), 3), Math.min(MyButton.getPaddingTop(), 2), 
			Math.min(MyButton.getPaddingRight(), 2), Math.min(MyButton.getPaddingBottom(), 2));
		MyButton.setFocusable(true);

		// Replays every stored property so values set before the view existed appear on it.
		SetVisible(this.m_visible);
		SetTextAlignment(this.m_textAlignment);
		SetTextColor(this.m_foregroundColor);
		SetBackgroundColor(this.m_backgroundColor);
		SetOpacity(this.m_opacity);
		SetEnabled(this.m_enabled);
		UpdateFont();
		SetBorder(borderType);
		SetCaption(placeholderText);

		if (reusedView == null)
		{	
			// Only a new button gets an ID and is added to pLayout; a reused view is assumed to
			// sit in a layout already.
			setId(viewID);
			// The arguments are width, height, x and y; because the rect is transposed, getHeight
			// supplies the width and getTop supplies x.
			pLayout.addView(GetTopLevelUIElement(), viewID,
				new AbsoluteLayout.LayoutParams(m_myForm.
				PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1), 
				m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2), 
				m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1), 
				m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));
		}
		else
		{
			// The reused view's existing AbsoluteLayout params are changed in place, so a reused
			// view must already carry that params type.
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)MyButton.getLayoutParams();
			layoutParams.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
			layoutParams.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);
			layoutParams.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
			layoutParams.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
			MyButton.setLayoutParams(layoutParams);
		}
		
		// Click and long click ignore input while m_myForm.eventRunning is set, as the touch listener
		// does.
		if (hasClickEvent)
		{
			MyButton.setOnClickListener(new View.OnClickListener()
			{
	
				public void onClick(View v) {
					if (m_myForm.eventRunning)
						return;
					// A new runner is built for each click and given the page number, the control
					// key and the click code.
					CEventRunner eventRunner = new CEventRunner(new Handler(), m_myForm);
					eventRunner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X1"); 
				}
			});
		}
		if (hasLongClickEvent)
		{
		
			MyButton.setOnLongClickListener(new View.OnLongClickListener(){

				public boolean onLongClick(View v) {
					if (m_myForm.eventRunning)
						return true;
					// When the container has a looper, the list is positioned before the event
					// runs.
					if (m_myContainer.looper != null)
						m_myContainer.looper.PositionList(m_myContainer, false);
					CEventRunner eventRunner = new CEventRunner(new Handler(), m_myForm);
					eventRunner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X18"); 
					// Returning true consumes the long press, so Android does not also deliver a
					// click for it.
					return true;
				}});
		}
		
		return true;
	}

	/**
	 * Listeners are cleared only for the events that ActivateEvents enabled; the view stays in
	 * whatever layout holds it and only the reference is dropped.
	 */
	public boolean DestroyGraphicObject() 
	{
		if (MyButton != null) {
			MyButton.setOnTouchListener(null);
			if (hasClickEvent)
				MyButton.setOnClickListener(null);
			if (hasLongClickEvent)
				MyButton.setOnLongClickListener(null);
		}

		MyButton = null;

		return true;
	}

	public String GetCaption()
	{
		// Before creation the caption comes from placeholderText, which SetCaption always updates.
		if (MyButton == null)
			return placeholderText;

		// A mutable holder lets the UI-thread block hand its result back, because the anonymous
		// class cannot assign a local.
		final StringP result = new StringP("");
		
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {

			public void MyRun() {
				result.m_str = MyButton.getText().toString();
			}});
		
		// The value is read as soon as RunInUIThread returns, so the text is seen only if that
		// call has run the block by then.
		return result.m_str;
	}

	public int GetCount()
	{
		return 0;
	}

	/**
	 * The width slot holds the height: SetHeight(40) stores through setWidth(40), and this returns
	 * getWidth(), which is 40.
	 */
	public int GetHeight()
	{
		return myWindowRect[m_myForm.currentIndex].getWidth();
	}

	public int GetWidth()
	{
		return myWindowRect[m_myForm.currentIndex].getHeight();
	}

	public int GetX()
	{
		return myWindowRect[m_myForm.currentIndex].getY();
	}

	public int GetY()
	{
		return myWindowRect[m_myForm.currentIndex].getX();
	}
	
    public View GetTopLevelUIElement()
	{
		return MyButton;
	}
    
	public String GetValue()
	{
		return GetCaption();
	}
	
	/**
	 * After currentIndex changes, this reapplies the font and replaces the layout params with that
	 * orientation's rect; it does nothing before creation.
	 */
	public void HandleRotation()
	{
		if (MyButton == null)
			return;
		
		UpdateFont();
		
		int pos = m_myForm.currentIndex;
		MyButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
			m_myForm.PixelToTerminalUnit(myWindowRect[pos].getHeight(), 1), 
			m_myForm.PixelToTerminalUnit(myWindowRect[pos].getWidth(), 2),
			m_myForm.PixelToTerminalUnit(myWindowRect[pos].getY(), 1),
			m_myForm.PixelToTerminalUnit(myWindowRect[pos].getX(), 2)));		
	}

	public void SetBackgroundColor(String backgroundColor)
	{
		// The resolved colour is stored even without a view, so CreateGraphicObject applies it
		// later.
		m_backgroundColor = KResourceManager.resolveColor(backgroundColor, m_myForm.subProjectPrefix);

		if (MyButton != null)
		{
			// The padding is saved first because setting a background replaces it.
			int paddLeft = MyButton.getPaddingLeft();
			int paddTop = MyButton.getPaddingTop();
			int paddRight = MyButton.getPaddingRight();
			int paddBottom = MyButton.getPaddingBottom();
			
			// "-1" gives a transparent look, "-2" a default drawable tinted a fixed grey, and any
			// other value a default drawable tinted with that colour; a standard border always
			// picks the bordered drawable.
			if (CUtil.StringToInt(m_backgroundColor) == -1) {
				if (borderType == BorderType.STANDARD)
					MyButton.setBackgroundDrawable(MyButton.getResources().getDrawable(R.drawable.my_btn_transparent_small_border));
				else
					MyButton.setBackgroundColor(0); // completely see through
			}
			else if (CUtil.StringToInt(m_backgroundColor) == -2) {
				if (borderType == BorderType.STANDARD)
					MyButton.setBackgroundDrawable(MyButton.getResources().getDrawable(R.drawable.my_btn_default_small_border));
				else
					MyButton.setBackgroundDrawable(MyButton.getResources().getDrawable(R.drawable.my_btn_default_small));
				// The multiply filter darkens the drawable's channels by the grey instead of
				// replacing its shape.
				MyButton.getBackground().setColorFilter(0xffCCCCCC, PorterDuff.Mode.MULTIPLY);
			}
			else {
				if (borderType == BorderType.STANDARD)
					MyButton.setBackgroundDrawable(MyButton.getResources().getDrawable(R.drawable.my_btn_default_small_border));
				else
					MyButton.setBackgroundDrawable(MyButton.getResources().getDrawable(R.drawable.my_btn_default_small));
				MyButton.getBackground().setColorFilter(CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix), PorterDuff.Mode.MULTIPLY);
			}
			
			// changing the background resets the padding
			MyButton.setPadding(paddLeft, paddTop, paddRight, paddBottom);
		}
	}

	public void SetBorder(BorderType b)
	{
		// The background is reapplied because the drawable it picks depends on borderType.
		borderType = b;
		SetBackgroundColor(m_backgroundColor);
	}

	public void SetCaption(final String caption)
	{
		// Stored before the null check so a caption set before creation is shown once the view
		// exists.
		placeholderText = caption;

		if (MyButton == null)
			return;

		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {

			public void MyRun() {
				CharSequence text = MyButton.getText();
				
				if (text != null)
				{
					// The text is set only when it differs, so an unchanged caption does not
					// redraw.
					if (!caption.equals(text))
						MyButton.setText(caption);
				}
			}});
	}

	public void SetEnabled(boolean enable)
	{
		this.m_enabled = enable;

		if (MyButton != null)
			MyButton.setEnabled(enable);
	}

	public void SetFocus()
	{
		if (MyButton != null)
			MyButton.requestFocus();
	}

	public void SetHeight(int height)
	{
		// scale it if needed
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
			height = m_myForm.scaleVertical(height);		
		
		// The height goes into the width slot; see GetHeight.
		myWindowRect[m_myForm.currentIndex].setWidth(height);

		if (MyButton != null)
		{
			AbsoluteLayout.LayoutParams layoutParms = (AbsoluteLayout.LayoutParams)MyButton.getLayoutParams();
			layoutParms.height = m_myForm.PixelToTerminalUnit(height, 2);
			MyButton.setLayoutParams(layoutParms);
		}
	}

	public void SetTextAlignment(TextAlign align)
	{
		m_textAlignment = align;
		
		if (MyButton != null) {
		
			// Only the horizontal part of the alignment is kept: TOP_LEFT and BOTTOM_LEFT both
			// give left, vertically centred.
			if (align == TextAlign.CENTER_LEFT || align == TextAlign.TOP_LEFT || align == TextAlign.BOTTOM_LEFT)
				MyButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			else if (align == TextAlign.CENTER_RIGHT || align == TextAlign.TOP_RIGHT || align == TextAlign.BOTTOM_RIGHT)
				MyButton.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			else
				MyButton.setGravity(Gravity.CENTER);
		}
	}
	
	public void SetTextColor(String color)
	{
		m_foregroundColor = color;
		
		if (MyButton != null)
			MyButton.setTextColor(CUtil.ParseColor(color, m_myForm.subProjectPrefix));
	}

	public void SetValue(String value)
	{
		// pendingText is recorded before the caption is shown.
		this.pendingText = value;
		SetCaption(value);
	}

	public void SetWidth(int width)
	{
		// scale it if needed
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
			width = m_myForm.scaleHorizontal(width);

		// The width goes into the height slot, mirroring GetWidth.
		myWindowRect[m_myForm.currentIndex].setHeight(width);

		if (MyButton != null)
		{
			AbsoluteLayout.LayoutParams layoutParms = (AbsoluteLayout.LayoutParams)MyButton.getLayoutParams();
			layoutParms.width = m_myForm.PixelToTerminalUnit(width, 1);
			MyButton.setLayoutParams(layoutParms);
		}
	}

	public void SetX(int x)
	{
		// scale it if needed
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) 
			x = m_myForm.scaleHorizontal(x);			

		// x is stored in the top slot, matching the x argument that CreateGraphicObject reads from
		// getTop.
		myWindowRect[m_myForm.currentIndex].setTop(x);

		if (MyButton != null)
		{
			AbsoluteLayout.LayoutParams layoutParms = (AbsoluteLayout.LayoutParams)MyButton.getLayoutParams();
			layoutParms.x = m_myForm.PixelToTerminalUnit(x, 1);
			MyButton.setLayoutParams(layoutParms);
		}
	}

	public void SetY(int y)
	{
		// scale it if needed
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) 
			y = m_myForm.scaleVertical(y);			

		// y is stored in the left slot, matching getLeft in CreateGraphicObject.
		myWindowRect[m_myForm.currentIndex].setLeft(y);

		if (MyButton != null)
		{
			AbsoluteLayout.LayoutParams layoutParms = (AbsoluteLayout.LayoutParams)MyButton.getLayoutParams();
			layoutParms.y = m_myForm.PixelToTerminalUnit(y, 2);
			MyButton.setLayoutParams(layoutParms);
		}
	}
	
	public void setId(int viewID)
	{
		m_viewID = viewID;
		// MyButton must exist here; it is called from CreateGraphicObject right after the button
		// is made.
		MyButton.setId(viewID);
	}

	public void setVisibility(boolean visible)
	{
		if (MyButton != null)
			MyButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void UpdateFont()
	{
		// The font size is taken for the current orientation, which is why HandleRotation calls
		// this.
		if (MyButton != null)
			CUtil.ApplyFont(m_myForm, MyButton, m_font, m_fontSize[m_myForm.currentIndex], 
					m_fontProperties, m_myForm.subProjectPrefix);
	}

}
