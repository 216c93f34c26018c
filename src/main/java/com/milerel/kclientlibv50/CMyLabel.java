/*
 * Android label control that keeps its caption, colours, font, border, alignment, text format and
 * per-layout geometry in fields, so the values survive while no view exists, and pushes them onto
 * a MyTextView whenever one is attached. ActivateEvents decides which listeners
 * CreateGraphicObject will hook up, so it must run before it. CreateGraphicObject then builds or
 * adopts the view, replays every stored property and places it in the form's AbsoluteLayout;
 * DestroyGraphicObject drops the view but keeps the fields for the next creation. Caption reads
 * and writes go through CUtil.RunInUIThread with the form's uiHandler.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;

public class CMyLabel extends CKControl
{
	/**
	 * Both flags start true, so a label whose ActivateEvents is never called gets click and
	 * long-click listeners.
	 */
	boolean hasClickListener = true;
	boolean hasLongClickListener = true;

	/**
	 * Example: 3 sets both bits, giving a line count fitted to the height plus an end ellipsis.
	 */
	int textFormat = 0; // format bits: 1 = line count from height, 2 = ellipsize

	public MyTextView MyLabel = null; // GUI Object


	public	CMyLabel()
	{
		m_controlType = 1;
		m_plano = 0;
		// Two rectangles, one per form layout, picked by m_myForm.currentIndex; they hold the
		// control's width in the height field, its height in the width field, x in top and y in
		// left, and every getter and setter here uses that mapping.
		myWindowRect = new CRect[2];
		myWindowRect[0] = new CRect();
		myWindowRect[1] = new CRect();
		m_controlName = "";
	}

	@Override
	public void ActivateEvents(String p_eventString)
	{
		// Both flags are reset first, so an empty string leaves the label with no listeners.
		hasClickListener = false;
		hasLongClickListener = false;
		 
		if(p_eventString.equals(""))
		{
			return;
		}
		
		CMyToken st_events = new CMyToken(p_eventString, CDadosCarregados.SEP_ACTION_PARAM);
		
		String curValue;
		
		while(st_events.HasTokens())
		{
			curValue = st_events.GetNextToken();
			
			// Tokens match case-insensitively; "X1" enables the click event and "X18" the
			// long-click event, and any other token is ignored.
			if(curValue.equalsIgnoreCase("X1"))
			{
				hasClickListener = true;
			}
			else if(curValue.equalsIgnoreCase("X18"))
			{
				hasLongClickListener = true;
			}
		}
	}

	@Override
	public boolean CreateGraphicObject(AbsoluteLayout p_formRelativeLayout, int p_opaqueViewID, Context p_context, View p_existingView)
	{
        
		// A second call first detaches the listeners from the previous view.
		if(MyLabel != null)
		{
			DestroyGraphicObject();
		}
		
		if(p_existingView == null)
		{
			MyLabel = new MyTextView(m_myForm);
		}
		else
		{
			MyLabel = (MyTextView)p_existingView;
		}
		
		MyLabel.setClickable(true); // to capture tap events
                 
		// The stored fields are replayed onto the new view, because the setters only stored them
		// while MyLabel was null.
		SetVisible(m_visible);

		SetTextAlignment(m_textAlignment);
		SetTextFormat(textFormat);
		SetTextColor(m_foregroundColor);
		SetBackgroundColor(m_backgroundColor);

		SetOpacity(m_opacity);
		SetEnabled(m_enabled);
		UpdateFont();
		SetBorder(borderType);
		SetCaption(placeholderText);

        

		// Only a newly built view gets an ID and is added to the layout; an existing view is
		// already a child and only has its layout params rewritten.
		if(p_existingView == null)
		{
			this.setId(p_opaqueViewID); // view ID used when adding to the layout

    		// PixelToTerminalUnit takes 1 for horizontal measures (width, x) and 2 for vertical
    		// ones (height, y); the rect's height field gives the width and its width field the
    		// height.
    		p_formRelativeLayout.addView( 
        			GetTopLevelUIElement(), 
        			p_opaqueViewID,
        			new android.widget.AbsoluteLayout.LayoutParams( 
        					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1), 
        					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2), 
        					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1), 
        					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)
        			) 
        	);
		}
		else
		{
			// The existing view must already carry AbsoluteLayout.LayoutParams, or this cast
			// fails.
			AbsoluteLayout.LayoutParams lp1 = (android.widget.AbsoluteLayout.LayoutParams)MyLabel.getLayoutParams();
	        
			lp1.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
	        lp1.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);
	        lp1.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
	        lp1.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
	        
	        MyLabel.setLayoutParams(lp1);
		}
		
		// update padding to account for border, in case border is defined
		updatePadding();

		// Remove clickable property if no event is hooked up and the container has no parent tab
		if(!hasClickListener && !hasLongClickListener && m_myContainer.parentTab == null)
		{
			MyLabel.setClickable(false);
		}

		if(hasClickListener)
		{                
			if(MyLabel != null)
			{
				MyLabel.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// A tap while another form event is running is dropped.
						if(m_myForm.eventRunning)
						{
						    return;
						}

						new CEventRunner(new Handler(), m_myForm).RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X1");
					}
				});
			}
		}

		if(hasLongClickListener)
		{
			if(MyLabel != null)
			{
				MyLabel.setOnLongClickListener(new View.OnLongClickListener() 
				{
					@Override
					public boolean onLongClick(View view) 
					{
						// Returning true even when the event is skipped marks the long press as
						// consumed.
						if(m_myForm.eventRunning)
						{
						    return true;
						}
						
						// position the container's list before running the event
						if(m_myContainer.looper != null)
						{
							m_myContainer.looper.PositionList(m_myContainer, false);
						}
						
						new CEventRunner(new Handler(), m_myForm).RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X18");
						return true; // consumed
					}
				});
			}
		}

		return(true);
	}

	@Override
	public boolean DestroyGraphicObject()
	{
		if(MyLabel != null)
		{
			MyLabel.setOnTouchListener(null);

			// Only the listeners that CreateGraphicObject attached under the same flags are
			// cleared.
			if(hasClickListener)
			{
				MyLabel.setOnClickListener(null);
			}
			if(hasLongClickListener)
			{
				MyLabel.setOnLongClickListener(null);
			}
		}
		
		// The fields are kept, so a later CreateGraphicObject restores the same caption, colours
		// and geometry.
		MyLabel = null;
		return(true);
	}

	@Override
	public int GetCount()
	{
		return 0;
	}

	@Override
	public int GetHeight() {
        int nLayout = m_myForm.currentIndex;

		// The rect's width field holds the height.
		return(myWindowRect[nLayout].getWidth());
	}

	/**
	 * Returns the top level UI Element of the current Widget
	 * 
	 * @return a View instance, which is the top level ui element 
	 */
	@Override
	public View GetTopLevelUIElement()
	{
		return (View) MyLabel;
	}

	@Override
	public String GetCaption()
	{
		// With no view the stored caption is returned, so reads work before creation and after
		// destruction.
		if(MyLabel == null)
		{
			return(placeholderText);
		}
		
        // A final mutable holder lets the UI-thread runnable hand the text back; the result is
        // whatever it stored by the time RunInUIThread returns, or "" if nothing was stored.
        final StringP returnValue = new StringP("");

		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
        {
        	@Override
        	public void MyRun()
        	{
        		returnValue.m_str = MyLabel.getText().toString();
        	}
        });

		return returnValue.m_str;
	}

	@Override
	public String GetValue()
	{
		return GetCaption();
	}

	@Override
	public int GetWidth() {
        int nLayout = m_myForm.currentIndex;

		return (myWindowRect[nLayout].getHeight());
	}

	@Override
	public int GetX() {
        int nLayout = m_myForm.currentIndex;

		return (myWindowRect[nLayout].getY());
	}

	@Override
	public int GetY() {
        int nLayout = m_myForm.currentIndex;

		return (myWindowRect[nLayout].getX());
	}

	@Override
	public void HandleRotation()
	{
		if(MyLabel != null)
		{
			UpdateFont();
                
			int nLayout = m_myForm.currentIndex;

			// Rebuilt from the rectangle of the layout now current, with the font reapplied first
			// because font size is also kept per layout.
			android.widget.AbsoluteLayout.LayoutParams lp1 = new android.widget.AbsoluteLayout.LayoutParams( 
					m_myForm.PixelToTerminalUnit(myWindowRect[nLayout].getHeight(), 1), 
					m_myForm.PixelToTerminalUnit(myWindowRect[nLayout].getWidth(), 2), 
					m_myForm.PixelToTerminalUnit(myWindowRect[nLayout].getY(), 1), 
					m_myForm.PixelToTerminalUnit(myWindowRect[nLayout].getX(), 2));
                
			MyLabel.setLayoutParams(lp1);
                
			// update padding to account for border, in case border is defined
			updatePadding();
		}
	}

    @Override
    public void SetBackgroundColor(String p_rgb)
    {
        m_backgroundColor = p_rgb;
         
		if(MyLabel != null)
		{
			MyLabel.setBackgroundColor(CUtil.ParseColor(p_rgb, m_myForm.subProjectPrefix));
		}
    }
    
    @Override
    public void SetBorder(BorderType p_borderType)
    {
    	borderType = p_borderType;
    	
    	if(MyLabel != null)
    	{
    		// Only STANDARD turns on the view's own border drawing; CUSTOM is handled through
    		// padding in updatePadding.
    		MyLabel.drawBorder = (p_borderType == BorderType.STANDARD);
    		MyLabel.invalidate();
    		
    		updatePadding();
    	}
    }

    @Override
    public void SetCaption(final String p_caption) 
    {
    	// The caption is stored even without a view, so CreateGraphicObject can apply it later.
    	placeholderText = p_caption;
    	
    	if(MyLabel == null)
    	{
    		return;
    	}
    	
    	CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
        {
        	@Override
        	public void MyRun()
        	{
                CharSequence currentText = MyLabel.getText();
                
                if(currentText != null)
                {
                	// setText runs only when the text differs; a null current text leaves the view
                	// unchanged.
                	if(p_caption.equals(currentText) == false)
                	{
                		MyLabel.setText(p_caption);
                	}
                }
        	}
        });

    }

    @Override
    public void SetEnabled(boolean p_enabled)
    {
    	 m_enabled = p_enabled;
         
		 if(MyLabel != null)
		 {
            MyLabel.setEnabled(p_enabled);
		 }
    }

	@Override
	public void SetFocus() {
	}

	/**
	 * Sets the height of the current widget
	 * 
	 * @param p_height
	 */
    @Override
    public void SetHeight(int p_height)
    {
    	// In layout 1 with rotation mode 2 the value is scaled before it is stored, so the
    	// rectangle holds the scaled size; SetWidth, SetX and SetY do the same.
    	if((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
    	{
    		p_height = m_myForm.scaleVertical(p_height);
    	}
    	
    	myWindowRect[m_myForm.currentIndex].setWidth(p_height);
    	
		if(MyLabel != null)
		{
			android.widget.AbsoluteLayout.LayoutParams lp1 = (android.widget.AbsoluteLayout.LayoutParams)MyLabel.getLayoutParams();
        	lp1.height = m_myForm.PixelToTerminalUnit(p_height, 2);
            MyLabel.setLayoutParams(lp1);
            // The fitted line count depends on the height, so it is recomputed here.
            updateLineCount();
        }
    }
    
    @Override
    public void SetTextAlignment(TextAlign p_textAlignment)
    {
    	m_textAlignment = p_textAlignment;
    	
		if(MyLabel != null)
		{
        	// A value not listed below leaves the gravity as it was.
        	if (p_textAlignment == TextAlign.TOP_LEFT)
        	{
        		MyLabel.setGravity( Gravity.LEFT | Gravity.TOP );
        	}
        	else if (p_textAlignment == TextAlign.TOP_CENTER)
        	{
        		MyLabel.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.TOP );
        	}
        	else if (p_textAlignment == TextAlign.TOP_RIGHT)
        	{
        		MyLabel.setGravity( Gravity.RIGHT | Gravity.TOP );
        	}
        	else if (p_textAlignment == TextAlign.CENTER_LEFT)
        	{
        		MyLabel.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
        	}
        	else if(p_textAlignment == TextAlign.CENTER)
        	{
        		MyLabel.setGravity( Gravity.CENTER );
        	}
        	else if (p_textAlignment == TextAlign.CENTER_RIGHT)
        	{
        		MyLabel.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
        	}
        	else if (p_textAlignment == TextAlign.BOTTOM_LEFT)
        	{
        		MyLabel.setGravity( Gravity.LEFT | Gravity.BOTTOM );
        	}
        	else if (p_textAlignment == TextAlign.BOTTOM_CENTER)
        	{
        		MyLabel.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM );
        	}
        	else if (p_textAlignment == TextAlign.BOTTOM_RIGHT)
        	{
        		MyLabel.setGravity( Gravity.RIGHT | Gravity.BOTTOM );
        	}
        }
    }
    
    @Override
    public void SetTextColor(String p_rgb) 
    {
        m_foregroundColor = p_rgb;
        
		if(MyLabel != null)
		{
			MyLabel.setTextColor(CUtil.ParseColor(p_rgb, m_myForm.subProjectPrefix));
		}
    }
    
    public void SetTextFormat(int p_format)
    {
    	textFormat = p_format;
    	
		if(MyLabel != null)
		{
			// Bit 1 turns horizontal scrolling off, so text can wrap over the lines set by
			// updateLineCount; without it the text scrolls horizontally on one line.
			boolean lSingleLine = (textFormat & 1) == 1;
			
			if(lSingleLine == true)
			{
				MyLabel.setHorizontallyScrolling(false);
			}
			else
			{
				MyLabel.setHorizontallyScrolling(true);
			}

        	lSingleLine = (textFormat & 2) == 2;

        	if(lSingleLine == true)
        	{
        		MyLabel.setEllipsize(TextUtils.TruncateAt.END);
        	}
        	else // not ellipsized
        	{
        		MyLabel.setEllipsize(null);
        	}
        	
        	updateLineCount();
        }
    }

	@Override
	public void SetValue(String p_value) 
	{
		// pendingText is set as well as the caption, which SetCaption stores in placeholderText.
		pendingText = p_value;
		SetCaption(p_value);
	}
    
    @Override
    public void SetWidth(int p_width)
    {
    	if((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
    	{
    		p_width = m_myForm.scaleHorizontal(p_width);
    	}
    	
    	myWindowRect[m_myForm.currentIndex].setHeight(p_width);
    	
		if(MyLabel != null)
		{
			android.widget.AbsoluteLayout.LayoutParams lp1 = (android.widget.AbsoluteLayout.LayoutParams)MyLabel.getLayoutParams();
        	
        	lp1.width = m_myForm.PixelToTerminalUnit(p_width, 1);
        	
        	MyLabel.setLayoutParams(lp1);
        }
    }
    
    @Override
    public void SetX(int p_x)
    {
    	if((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
    	{
    		p_x = m_myForm.scaleHorizontal(p_x);
    	}
    	
    	myWindowRect[m_myForm.currentIndex].setTop(p_x);
    	
		if(MyLabel != null)
		{
			android.widget.AbsoluteLayout.LayoutParams lp1 = (android.widget.AbsoluteLayout.LayoutParams)MyLabel.getLayoutParams();
        	
        	lp1.x = m_myForm.PixelToTerminalUnit(p_x, 1);
        	
        	MyLabel.setLayoutParams(lp1);
        }
    }
    
    @Override
    public void SetY(int p_y)
    {
    	if((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
    	{
    		p_y = m_myForm.scaleVertical(p_y);
    	}
    	
    	myWindowRect[m_myForm.currentIndex].setLeft(p_y);
    	
		if(MyLabel != null)
		{
			android.widget.AbsoluteLayout.LayoutParams lp1 = (android.widget.AbsoluteLayout.LayoutParams)MyLabel.getLayoutParams();
        	
        	lp1.y = m_myForm.PixelToTerminalUnit(p_y, 2);
        	
        	MyLabel.setLayoutParams(lp1);
        }
    }

    // sets view's font (text to be used is set separately via SetCaption())
    @Override
    public void UpdateFont()
    {
		if(MyLabel != null)
		{
			// Font size is taken per layout index, and the line count is redone because the line
			// height follows the font.
			CUtil.ApplyFont(m_myForm, MyLabel, m_font, m_fontSize[m_myForm.currentIndex], m_fontProperties, m_myForm.subProjectPrefix);
			updateLineCount();
		}
    }
    
    /**
     * Padding keeps text clear of the border: STANDARD uses fixed values, CUSTOM adds a margin to
     * each side that has a border, and anything else gets none.
     */
    void updatePadding()
    {
		if(MyLabel != null)
		{
        	// exclude font padding (baseline, descent, etc)
        	MyLabel.setIncludeFontPadding(false);
        	
            if(borderType == BorderType.STANDARD)
            {
            	MyLabel.setPadding(3, 2, 1, 1);
            }
            else if(borderType == BorderType.CUSTOM)
            {
            	IntP borderWidthLeft = new IntP(0);
            	IntP borderWidthTop = new IntP(0);
            	IntP borderWidthRight = new IntP(0);
            	IntP borderWidthBottom = new IntP(0);
            	
            	CalcCustomBorderOffset(borderWidthLeft, borderWidthTop, borderWidthRight, borderWidthBottom);
            	
            	// Only sides with a border get the extra margin; e.g. a custom border 2 wide on
            	// every side gives padding 4, 3, 3, 3.
            	if(borderWidthLeft.value > 0)
            	{
            		borderWidthLeft.value += 2;
            	}
            	
            	if(borderWidthTop.value > 0)
            	{
            		borderWidthTop.value += 1;
            	}
            	
            	if(borderWidthRight.value > 0)
            	{
            		borderWidthRight.value += 1;
            	}
            	
            	if(borderWidthBottom.value > 0)
            	{
            		borderWidthBottom.value += 1;
            	}
            	
            	MyLabel.setPadding(borderWidthLeft.value, borderWidthTop.value, borderWidthRight.value, borderWidthBottom.value);
            }
            else
            {
            	MyLabel.setPadding(0, 0, 0, 0);
            }

            // Padding changes the room for text, so the line count is recomputed.
            updateLineCount();
        }		
    }
    
    // when format bit 1 is set, fit the number of lines to the control height
    void updateLineCount()
    {
        // Lines are set only when format bit 1 is on; otherwise setLines is left untouched.
        if(MyLabel != null)
        {
            boolean lSingleLine = (textFormat & 1) == 1;

            if(lSingleLine == true)
            {
            	int lLineHeight = MyLabel.getLineHeight();

            	// A zero line height is replaced by 1 to avoid dividing by zero.
            	if(lLineHeight == 0)
            	{
            		lLineHeight = 1;
            	}

            	// Example: a converted height of 100 and a line height of 20 gives 5 lines; a
            	// height below one line gives 0, which falls back to 1 line.
            	int lLineCount = m_myForm.PixelToTerminalUnit(GetHeight(), 2) / lLineHeight;

            	if(lLineCount > 0)
            	{
            		MyLabel.setLines(lLineCount);
            	}
            	else
            	{
            		MyLabel.setLines(1);
            	}
            }
        }    	
    }
    
	@Override
	public void setId(int p_viewID)
	{
		m_viewID = p_viewID;
		
		// MyLabel must exist here; CreateGraphicObject calls this only after creating the view.
		MyLabel.setId(p_viewID);
	}
	
	@Override
	public void setVisibility(boolean p_visible)
	{
		if(MyLabel != null)
		{
			// INVISIBLE hides the label but keeps its space in the layout.
			MyLabel.setVisibility(p_visible?View.VISIBLE:View.INVISIBLE); 
		}
	}

}
