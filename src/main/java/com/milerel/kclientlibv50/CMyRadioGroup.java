/*
 * Shows a group of radio buttons on an absolutely positioned form, laid out in rows of `columns`
 * buttons inside a `MyTableLayout`. `refreshList` fills the parallel `captions` and `values`
 * arrays from a project table of fixed answers, from a database query, or from the matching group
 * of the looper's selected item. It then has `buildButtons` create the buttons on the UI thread.
 * `CreateGraphicObject` and `DestroyGraphicObject` bracket the view's life and carry the selected
 * value across it through `pendingText`. Checking a button updates `selectedIndex`, stores the
 * value in the configured form or global variables and, unless `updating` is set, raises the
 * change event.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TableRow;

public class CMyRadioGroup extends CKControl 
{
	/**
	 * Number of entries in `captions` and `values`; loops in this class trust it rather than the
	 * array lengths.
	 */
	int buttonCount = 0 ;
	/**
	 * Parallel to `captions`: entry i is the value returned by `GetValue` when button i is
	 * checked.
	 */
	String[] values = null;
	String[] captions = null;

	/**
	 * 2 or 3 loads fixed answers from the project table; with a database table, 2 puts them before
	 * the table rows and 3 after.
	 */
	int sourceType = 0 ;
	/**
	 * 2 queries `tableSuffix` through the project's connection config; 3 connects by
	 * `databaseName`/`tableName` and runs the select built from `singleExpr`.
	 */
	int tableType = 0 ;
	String tableName = "" ;	
	String databaseName = "" ;	
	String secondaryField = "" ;	
	String primaryField = "" ;
	String version = "" ;

	String whereExpr = "" ; 
	String orderExpr = "" ;

	String tableSuffix = "" ;
	String singleExpr = "" ;
	
	/**
	 * Zero-based index of the checked button, or -1 when none is checked; set by the
	 * checked-change listener.
	 */
	int selectedIndex = -1 ;
	String m_text = "" ;
	CMyRadioButton[] buttons = null ;

	/**
	 * Buttons per table row; `buildButtons` needs it to be at least 1, since its outer loop only
	 * advances inside the column loop.
	 */
	int columns ;

	// Set while the buttons are checked from code, so that the change event is not fired
	boolean updating = false ;
	
	int fontStyle;
	Typeface typeface;
	
	boolean enterEnabled = true ;
	boolean leaveEnabled = true ;
	boolean changeEnabled = true ;

	public MyTableLayout MyRadioGroup = null ;
	
	public CMyRadioGroup()
	{
		m_controlType = 4;
		m_plano = 0 ; 
	
		// One rectangle per form layout index, selected by `m_myForm.currentIndex`. The control's
		// width is kept in the rect's height slot and its height in the width slot, and every
		// getter and setter here follows that swap.
		myWindowRect = new CRect[2] ;
		myWindowRect[0] = new CRect();
		myWindowRect[1] = new CRect();
		m_controlName = "" ;
		updating = false ;
	}
	
	public void ActivateEvents(String events)
	{
		// Every event starts disabled, so an empty string leaves all three off; only the listed
		// codes turn flags back on.
		enterEnabled = false ;
		leaveEnabled = false ;
		changeEnabled = false ;

		CMyToken tokens;
		String actualToken;

		if (events.equals(""))
			return;

		tokens = new CMyToken(events, CDadosCarregados.SEP_ACTION_PARAM);
		while (tokens.HasTokens())
		{
			actualToken = tokens.GetNextToken();
			if (actualToken.equalsIgnoreCase("X2"))
				enterEnabled = true ;
			else if (actualToken.equalsIgnoreCase("X3"))
				leaveEnabled = true ;
			else if (actualToken.equalsIgnoreCase("X6"))
				changeEnabled = true ;
		}
	}
	
	public boolean CreateGraphicObject(AbsoluteLayout absoluteLayout, int viewID, Context ctx, View v)
	{
		AbsoluteLayout.LayoutParams layoutParams;

		// Drops any existing view first, which also saves its selected value into `pendingText`.
		if (MyRadioGroup != null)
			DestroyGraphicObject();
		
		if (v == null)
			MyRadioGroup = new MyTableLayout(m_myForm, ctx);
		else
		{
			MyRadioGroup = (MyTableLayout) v;
			// A reused view keeps its own button array, so the buttons are picked up from it
			// rather than rebuilt from scratch.
			buttons = MyRadioGroup.radioButtons ;
		}

		if (buttonCount > 0)
			rebuild() ;

		MyRadioGroup.setFocusable(true);
		MyRadioGroup.setFocusableInTouchMode(true) ;
		
		// Reapplies every stored property, because the setters only record values while no view
		// exists.
		SetVisible(this.m_visible);
		SetTextAlignment(this.m_textAlignment);
		SetTextColor(this.m_foregroundColor);
		SetBackgroundColor(this.m_backgroundColor);
		SetOpacity(this.m_opacity);
		SetEnabled(m_enabled);
		UpdateFont();
		SetBorder(borderType);
		
		// Restores the value saved by `DestroyGraphicObject` or set before any view existed.
		SetValue(pendingText);
		
		if (v == null)
		{
			setId(viewID);
			// The `LayoutParams` arguments are width, height, x and y. Axis code 1 is used for
			// horizontal sizes and 2 for vertical ones, as in `SetWidth` and `SetHeight`.
			absoluteLayout.addView(GetTopLevelUIElement(), viewID, new android.widget.AbsoluteLayout.LayoutParams( 
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1), 
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2), 
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1), 
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));
		}
		else
		{
			layoutParams = (android.widget.AbsoluteLayout.LayoutParams) MyRadioGroup.getLayoutParams();
			layoutParams.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
			layoutParams.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);
			layoutParams.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
			layoutParams.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
			MyRadioGroup.setLayoutParams(layoutParams);
		}
		
		return true;
	}
	
	public boolean DestroyGraphicObject()
	{
		// Saves the selection before the buttons are dropped, so `GetValue` and a later
		// `CreateGraphicObject` still see it.
		pendingText = GetValue() ;
		
		MyRadioGroup = null;
		buttons = null ;
		return true;
	}
	
	public String GetCaption()
	{
		// Recomputes `m_text` from the checked button on every call, replacing whatever
		// `SetCaption` stored.
		if (selectedIndex < 0 || buttons == null)
			m_text = "" ;
		else if (buttons[selectedIndex] != null)
			m_text = buttons[selectedIndex].getText().toString() ;
		else
			m_text = "" ;
		
		return m_text;
	}
	
	public int GetCount()
	{
		return buttonCount;
	}
	
	public int GetHeight()
	{
		return myWindowRect[m_myForm.currentIndex].getWidth() ;
	}
	
	public String GetValue()
	{
		// Without buttons, reports the value remembered in `pendingText`; with buttons, reports
		// the checked entry, or "" when none is checked.
		if (buttons == null)
			return pendingText;
		else if (selectedIndex >= 0 && selectedIndex < buttonCount)
			return values[selectedIndex] ;
		else
			return "" ;
	}
	
	public View GetTopLevelUIElement()
	{
		return MyRadioGroup;
	}
	
	public int GetWidth()
	{
		return myWindowRect[m_myForm.currentIndex].getHeight() ;
	}
	
	public int GetX()
	{
		// Reads the rect's Y for X and its X for Y, matching the swapped axes used when
		// positioning the view.
		return myWindowRect[m_myForm.currentIndex].getY() ;
	}
	
	public int GetY()
	{
		return myWindowRect[m_myForm.currentIndex].getX() ;
	}
	
	public void HandleRotation() 
	{
		if (MyRadioGroup != null)
		{
			// The font is refreshed and the buttons are rebuilt because button sizes and text size
			// depend on the current layout index.
			UpdateFont();
			int i = m_myForm.currentIndex;
			MyRadioGroup.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(
					m_myForm.PixelToTerminalUnit(myWindowRect[i].getHeight(), 1), 
					m_myForm.PixelToTerminalUnit(myWindowRect[i].getWidth(), 2), 
					m_myForm.PixelToTerminalUnit(myWindowRect[i].getY(), 1),
					m_myForm.PixelToTerminalUnit(myWindowRect[i].getX(), 2)));
			
		}
		rebuild() ;
	}
	
	public void SetBackgroundColor(String color)
	{
		int i;
		
		m_backgroundColor = color ;

		if (MyRadioGroup == null)
			return;
			
		int colorValue = CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix);
		// An exception from one button is swallowed, so the remaining buttons are still colored.
		for (i = 0 ; i < buttonCount ; i++)
		{
			try
			{
				buttons[i].setBackgroundColor(colorValue) ;
			}
			catch (Exception e)
			{
			}
		}
	}

	public void SetBorder(CKControl.BorderType borderType) 
	{
		this.borderType = borderType;
		if (MyRadioGroup == null)
			return;

		// The table layout draws its own border when the flag is set. With the standard border the
		// group background becomes fully transparent, leaving only the buttons' backgrounds.
		MyRadioGroup.drawBorder = (borderType == BorderType.STANDARD);
		
		if (borderType == BorderType.STANDARD)
			MyRadioGroup.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	public void SetEnabled(boolean enabled)
	{
		int i;
		
		// Runs even without buttons, so the flag is kept for the next `buildButtons`. Focus order
		// is then recomputed because enabling changes which controls can take focus.
		for (i = 0 ; buttons != null && i < buttonCount ; i++)
			buttons[i].setEnabled(enabled) ;

		m_enabled = enabled;
		m_myContainer.ApplyFocusOrder() ;
}
	
	public void SetFocus()
	{
		if (MyRadioGroup != null)
			MyRadioGroup.requestFocus() ;
	}
	
	public void SetHeight(int height)
	{
		// Only at layout index 1 with rotation mode 2 is the design value scaled before use.
		if (m_myForm.currentIndex == 1)
		{
			if (CDadosCarregados.m_rotationMode == 2)
				height = m_myForm.scaleVertical(height) ;
		}

		myWindowRect[m_myForm.currentIndex].setWidth(height);
		
		if (MyRadioGroup != null)
		{
			android.widget.AbsoluteLayout.LayoutParams layoutParams = (android.widget.AbsoluteLayout.LayoutParams) MyRadioGroup.getLayoutParams();
			layoutParams.height = m_myForm.PixelToTerminalUnit(height, 2);
			MyRadioGroup.setLayoutParams(layoutParams);
		}

		// Buttons take their height from the group's height, so they are rebuilt after any resize.
		rebuild() ;
	}
	
	public void SetTextAlignment(CKControl.TextAlign textAlignment) 
	{
		this.m_textAlignment = textAlignment;
	}
	
	public void SetTextColor(String color)
	{
		int i;
		
		m_foregroundColor = color;

		if (MyRadioGroup == null)
			return;
			
		int colorValue = CUtil.ParseColor(m_foregroundColor, m_myForm.subProjectPrefix);
		for (i = 0 ; i < buttonCount ; i++)
			buttons[i].setTextColor(colorValue);
	}
	
	public void setVisibility(boolean visible)
	{
		if (MyRadioGroup != null)
		{
			// `INVISIBLE` hides the group but keeps its space in the layout.
			MyRadioGroup.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
			m_myContainer.ApplyFocusOrder() ;
		}
	}

	public void setId(int viewID)
	{
		m_viewID = viewID ;

		// Requires `MyRadioGroup` to exist, so it is only called after the view is created.
		MyRadioGroup.setId(viewID) ;
	}

	public void SetValue(final String value)
	{
		// Always remembered first, so a value set before the list is loaded or the view exists is
		// applied later.
		pendingText = value;

		if (values == null)
			return ;

		if (buttons != null)
		{
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
			{
				public void MyRun()
				{
					int i ;

					// `updating` suppresses only the change event; the listener still updates
					// `selectedIndex` and the stored variables. A value matching no entry leaves
					// every button unchecked.
					updating = true ;
					for (i = 0 ; i < buttonCount ; i++)
					{
						if (values[i].equals(value))
							buttons[i].setChecked(true) ;
						else
							buttons[i].setChecked(false) ;
					}
					updating = false ;
				}
			}) ;
		}
	}

	public void SetWidth(int width)
	{
		if (m_myForm.currentIndex == 1)
		{
			if (CDadosCarregados.m_rotationMode == 2)
				width = m_myForm.scaleHorizontal(width) ;
		}

		myWindowRect[m_myForm.currentIndex].setHeight(width);

		if (MyRadioGroup != null)
		{
			android.widget.AbsoluteLayout.LayoutParams layoutParams = (android.widget.AbsoluteLayout.LayoutParams) MyRadioGroup.getLayoutParams();
			layoutParams.width = m_myForm.PixelToTerminalUnit(width, 1);
			MyRadioGroup.setLayoutParams(layoutParams);
		}

		rebuild() ;
	}
	
	public void SetX(int x)
	{
		if (m_myForm.currentIndex == 1)
		{
			if (CDadosCarregados.m_rotationMode == 2)
				x = m_myForm.scaleHorizontal(x) ;
		}

		myWindowRect[m_myForm.currentIndex].setTop(x);
		
		if (MyRadioGroup != null)
		{
			android.widget.AbsoluteLayout.LayoutParams layoutParams = (android.widget.AbsoluteLayout.LayoutParams) MyRadioGroup.getLayoutParams();
			layoutParams.x = m_myForm.PixelToTerminalUnit(x, 1);
			MyRadioGroup.setLayoutParams(layoutParams);
		}
	}
	
	public void SetY(int y)
	{
		if (m_myForm.currentIndex == 1)
		{
			if (CDadosCarregados.m_rotationMode == 2)
				y = m_myForm.scaleVertical(y);
		}

		myWindowRect[m_myForm.currentIndex].setLeft(y);
		
		if (MyRadioGroup != null)
		{
			android.widget.AbsoluteLayout.LayoutParams layoutParams = (android.widget.AbsoluteLayout.LayoutParams) MyRadioGroup.getLayoutParams();
			layoutParams.y = m_myForm.PixelToTerminalUnit(y, 2);
			MyRadioGroup.setLayoutParams(layoutParams);
		}
	}
	
	public void UpdateFont()
	{
		// Maps `m_fontProperties` to a style: 1 or 5 gives bold, 3 or 7 italic, 4 or 6 both, and
		// anything else normal.
		this.fontStyle = Typeface.NORMAL;
		
		if ((this.m_fontProperties == 1) || (this.m_fontProperties == 4) || (this.m_fontProperties == 5) || (this.m_fontProperties == 6))
			this.fontStyle |= Typeface.BOLD;
		
		if ((this.m_fontProperties == 3) || (this.m_fontProperties == 4) || (this.m_fontProperties == 6) || (this.m_fontProperties == 7))
			this.fontStyle |= Typeface.ITALIC;
		
		this.typeface =  CUtil.GetTypeface(this.m_font, this.m_fontProperties, m_myForm.subProjectPrefix);
	}
	
	void buildButtons()
	{
		int width, height;
		int i, j ;
		TableRow r ;
		
		if (MyRadioGroup == null)
			return ;
		
		// Both sizes are read from the swapped rect slots: the height slot gives the width and the
		// width slot gives the height.
		width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1) ;
		height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
		
		buttons = new CMyRadioButton[buttonCount] ;

		// Shares the new array with the view so a later `CreateGraphicObject` reusing that view
		// gets the same buttons back.
		MyRadioGroup.radioButtons = buttons ;
		
		i = 0 ;
		// Fills rows in order. With 5 buttons, 2 columns and a 200x90 group, the rows are [0,1],
		// [2,3] and [4], and each button is 100 wide and 90/ceil(2.5)=30 high.
		while (i < buttonCount)
		{
			r = new TableRow(m_myForm) ;

			for (j = 0 ; j < columns ; j++)
			{
				if (i >= buttonCount)
					break ;
				
				buttons[i] = new CMyRadioButton(m_myForm) ;
				buttons[i].index = i ;
				
				buttons[i].setText(captions[i]) ;
				buttons[i].setWidth( width / columns ) ;
				buttons[i].setHeight( height / (int) Math.ceil(buttonCount / (double) columns)) ;
				buttons[i].setFocusable(true) ;
				
				buttons[i].setTypeface(typeface, this.fontStyle);
				buttons[i].setTextSize(CDadosCarregados.m_autoFontRatioUnit, m_myForm.GetFontHeight(this.m_fontSize[m_myForm.currentIndex]));
				buttons[i].setTextColor(CUtil.ParseColor(m_foregroundColor, m_myForm.subProjectPrefix) ) ;
				try
				{
					buttons[i].setBackgroundColor(CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix) ) ;
				}
				catch (Exception e)
				{
				}
				buttons[i].setEnabled(m_enabled) ;
				
				buttons[i].setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked)
					{
						int i ;
						
						// Unchecking other buttons below re-enters this listener with `isChecked`
						// false, which returns here at once.
						if (!isChecked)
							return ;
						
						// Enforces a single selection across the table rows by unchecking every
						// other button and recording this button's index.
						for (i = 0 ; i < buttonCount ; i++)
						{
							if (buttonView != buttons[i])
								buttons[i].setChecked(false);
							else
								selectedIndex = buttons[i].index ;
						}

						storeVariables(true) ;
						
						// Raises the change event "X6", the code `ActivateEvents` enables, only
						// for user changes; `SetValue` sets `updating` around its own checks.
						if (changeEnabled && !updating)
						{
							android.os.Handler handler = new android.os.Handler();
							CEventRunner r = new CEventRunner(handler, m_myForm);
							r.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X6");
						}
					}
				}) ;
				
				// The flags are read when the buttons are built, so enabling enter or leave events
				// later needs a rebuild before the focus listener exists.
				if (enterEnabled || leaveEnabled)
				{
					buttons[i].setOnFocusChangeListener(new android.view.View.OnFocusChangeListener()
					{
						@Override
						public void onFocusChange(View v, boolean hasFocus)
						{
							if (hasFocus && enterEnabled)
							{
								android.os.Handler handler = new android.os.Handler();
								CEventRunner r = new CEventRunner(handler, m_myForm);
								r.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X2");
							}

							if (!hasFocus && leaveEnabled)
							{
								android.os.Handler handler = new android.os.Handler();
								CEventRunner r = new CEventRunner(handler, m_myForm);
								r.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X3");
							}
						}
					}) ;
				}
				
				r.addView(buttons[i])  ;
				
				i++ ;
			}

			if (MyRadioGroup != null)
				MyRadioGroup.addView(r);
		}
	}
	
	String refreshList()
	{
		int actualRecord ;
		final CDataBaseRecordset rsAnswers ;
		CKRecordset rsAux ;
		String ret ;
		TempVars parameters ;
		MyRunnable r ;

		// The old rows are cleared on the UI thread, and the count and selection are reset before
		// any data is read.
		if (MyRadioGroup != null)
		{
			r = new MyRunnable()
			{
				public void MyRun()
				{
					MyRadioGroup.removeAllViews() ;
				}
			} ;
			CUtil.RunInUIThread(true, m_myForm.uiHandler, r) ;
		}

		buttonCount = 0 ;
		selectedIndex = -1 ;
		
		if (m_actualizaListByCopyFromLooper)
		{
			// A successful copy from the looper's selected item replaces the database read
			// entirely.
			if (copyFromLooper())
				return "" ;
		}

		parameters = new TempVars() ;
		parameters.errorState = new st_kalipso_error() ;
		parameters.errorState.line = 0 ;
		parameters.errorState.code = 0 ;
		parameters.errorState.message = "" ;
		parameters.errorState.source = "" ;
		parameters.subProjectPrefix = m_myForm.subProjectPrefix ;

		StringAP sap = new StringAP(null) ;
		BooleanAP bap = new BooleanAP(null) ;
		CDadosCarregados.GetProjectVars(m_myForm.subProjectPrefix, sap, bap) ;
		parameters.variaveisProject = sap.m_strA ;
		parameters.variaveisStringProject = bap.values ;

		rsAnswers = new CDataBaseRecordset(CDadosCarregados.m_dbcProject) ;
		rsAux = new CKRecordset() ;
		CExpressionParser psx = new CExpressionParser(m_myForm) ;
			
		if (sourceType == 2 || sourceType == 3)
		{
			// Fixed answers for this page and control, in `PGRPOS` order. `readAnswers` uses
			// column 1 as the caption and column 0 as the value.
			if (!rsAnswers.Execute("Select PGRRSP, PGRSCR, PGRPOS From " + m_myForm.subProjectPrefix + "MFPGR Where PGRIDJ = " + m_myForm.m_pageNumber + " And PGRIDC = " + CUtil.IntToString(m_controlBDKey) + " Order By PGRPOS"))
			{
				rsAnswers.FreeMemory() ;
				return "Error reading possible answers from the Data Base!\r\n" + rsAnswers.m_errorMsg ;
			}

			// The count is built up in two parts: fixed answers here, table rows after the query,
			// and the arrays are sized only once both are known.
			buttonCount +=  rsAnswers.GetRecordCount() ;
		}

		if (tableType == 2 || tableType == 3)
		{
			if (tableType == 2)
			{
				if (!rsAux.loadOdbcConfig(m_myForm.subProjectPrefix, "", tableSuffix, true))
				{
					ret = "Error reading the tables from the Data Base!\r\n" + rsAux.errorMessage ;
					rsAnswers.FreeMemory() ;
					return ret ;
				}
			}
			else
			{
				if (!rsAux.loadOdbcConfig(databaseName, tableName, "", true))
				{
					ret = "Error reading the tables from the Data Base!\r\n" + rsAux.errorMessage ;
					rsAnswers.FreeMemory() ;
					return ret ;
				}
			}

			String selectStr ;
			boolean useSecondary ;
			// Without a secondary field, the primary field serves as both caption and value.
			useSecondary = !secondaryField.equals("") ;

			if (tableType == 2)
			{
				if (rsAux.useAnsiQuotes)
				{
					if (useSecondary)
						selectStr = "Select \"" + primaryField + "\", \"" + secondaryField + "\"";
					else
						selectStr = "Select \"" + primaryField + "\"";
				}
				else
				{
					if (useSecondary)
						selectStr = "Select " + primaryField + ", " + secondaryField ;
					else
						selectStr = "Select " + primaryField ;
				}
				
				if (rsAux.useAnsiQuotes)
					selectStr += " From " + rsAux.schemaPrefix + "\"" + tableSuffix + "\"";
				else
					selectStr += " From " + rsAux.schemaPrefix + tableSuffix ;

				if (rsAux.noLockOnOpen)
					selectStr += " WITH (nolock)" ;

				StringP selectHolder = new StringP("");

				// Version "2.4" parses the expressions with `parseExpression`, which may rewrite
				// the select through `selectHolder`. A where result that starts with ORDER BY or
				// GROUP BY, with one or two spaces, is appended as is instead of after Where.
				if (version.equals("2.4"))
				{
					String orderByStr, whereStr ;

					selectHolder.m_str = selectStr;
					orderByStr = psx.parseExpression(orderExpr, selectHolder, rsAux.useAnsiQuotes, rsAux.noLockOnOpen, rsAux.schemaPrefix, parameters) ;
					whereStr = psx.parseExpression(whereExpr, selectHolder, rsAux.useAnsiQuotes, rsAux.noLockOnOpen, rsAux.schemaPrefix, parameters) ;
					
					selectStr = selectHolder.m_str;
					
					if (!whereStr.equals(""))
					{
						whereStr = whereStr.trim() ;
						if (CUtil.StringLeft(whereStr, 8).equalsIgnoreCase("ORDER BY") || CUtil.StringLeft(whereStr, 8).equalsIgnoreCase("GROUP BY") || CUtil.StringLeft(whereStr, 9).equalsIgnoreCase("ORDER  BY") || CUtil.StringLeft(whereStr, 9).equalsIgnoreCase("GROUP  BY"))
							selectStr += " " + whereStr;
						else
							selectStr += " Where " + whereStr;
					}
					if (!orderByStr.equals(""))
						selectStr += " Order By " + orderByStr.trim() ;
				}
				else
				{
					String str ;

					if (!whereExpr.equals(""))
					{
						selectHolder.m_str = selectStr;
						str = psx.evalString(whereExpr, parameters, 1, 1, selectHolder, rsAux.useAnsiQuotes, rsAux.noLockOnOpen, rsAux.schemaPrefix, null, 0, null, 0) ;
						selectStr = selectHolder.m_str;
						if (!str.equals(""))
							selectStr += " Where " + str ;
					}

					if (!orderExpr.equals(""))
					{
						str = psx.evalString(orderExpr, parameters, 1, 1, null, true, false, "", null, 0, null, 0) ;
						
						if (!str.equals(""))
						selectStr += " Order By " + str ;
					}
				}
			}
			else
			{
				// For table type 3 the expression yields the whole select, and column 1 is always
				// used as the value.
				selectStr = psx.evalString(singleExpr, parameters, 1, 1, null, true, false, "", null, 0, null, 0) ;
				useSecondary = true ;
			}

			if (!rsAux.Execute(selectStr))
			{
				return "Error filling the radio button group!\r\n" + rsAux.errorMessage ;
			}

			buttonCount +=  rsAux.GetRecordCount() ;
			if (buttonCount > 0)
			{
				values = new String[buttonCount] ;
				captions = new String[buttonCount] ;
			}
	
			actualRecord = 0 ;
			IntP hlp_i = new IntP(0) ;
			// With source type 2, fixed answers fill indices 0..n-1 and table rows follow. For
			// example, 2 answers and 3 rows give rows at indices 2..4.
			if (sourceType == 2)
			{
				readAnswers(rsAnswers, hlp_i) ;
				actualRecord = hlp_i.value ;
			}

			rsAux.MoveFirst() ;
			while (!rsAux.IsEOF())
			{
				captions[actualRecord] = rsAux.GetFieldValueString(0) ;
				
				if (useSecondary)
					values[actualRecord] = rsAux.GetFieldValueString(1) ;
				else
					values[actualRecord] = rsAux.GetFieldValueString(0) ;

				actualRecord++ ;
				rsAux.MoveNext() ;
			}

			// With source type 3, table rows come first and answers continue from the next free
			// index. For example, 3 rows and 2 answers put the answers at indices 3 and 4.
			if (sourceType == 3)
			{
				hlp_i.value = actualRecord ;
				readAnswers(rsAnswers, hlp_i) ;
			}
			rsAux.FreeConnection() ;
		}
		else if (sourceType == 2 || sourceType == 3)
		{
			if (buttonCount > 0)
			{
				values = new String[buttonCount] ;
				captions = new String[buttonCount] ;
			}
	
			IntP hlp_i = new IntP(0) ;
			readAnswers(rsAnswers, hlp_i) ;
		}

		r = new MyRunnable()
		{
			public void MyRun()
			{
				buildButtons() ;
			}
		} ;
		// Buttons are created on the UI thread only after both arrays are complete.
		CUtil.RunInUIThread(true, m_myForm.uiHandler, r) ;

		rsAnswers.FreeMemory() ;

		return "" ;
	}
	
	boolean copyFromLooper()
	{
		int i, selectionMark ;
		int count ;
		CMyContainerItems items ;
		CMyRadioGroup[] local_radioArray ;

		if (m_myContainer.looper == null)
			return false ;
		
		// The selection mark is 1-based and values of 0 or below mean no item is selected, so item
		// `mark - 1` is read.
		selectionMark = m_myContainer.looper.GetSelectionMark() ;
		
		if (selectionMark <= 0)
			return false ;

		items = m_myContainer.looper.getItemAt(selectionMark - 1) ;

		if (items == null)
			return false ;

		count = items.radioGroupCount ;
		local_radioArray = items.radioGroups ;

		for (i = 0 ; i < count ; i++)
		{
			// Matches this control's counterpart in the selected item by database key and copies
			// its captions and values into fresh arrays.
			if (local_radioArray[i].m_controlBDKey == m_controlBDKey)
			{
				int j;
				buttonCount = local_radioArray[i].buttonCount ;

				values = null ;
				captions = null ;
				if (buttonCount > 0)
				{
					values = new String[buttonCount] ;
					captions = new String[buttonCount] ;
				}

				for (j = 0 ; j < buttonCount ; j++)
				{
					captions[j] = local_radioArray[i].captions[j] ;
					values[j] = local_radioArray[i].values[j] ;
				}
				
				if (MyRadioGroup != null)
				{
					if (buttonCount == 0)
					{
						CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
						{
							public void MyRun()
							{
								MyRadioGroup.removeAllViews() ;
							}
						}) ;
					}
					else
					{
						CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
						{
							public void MyRun()
							{
								buildButtons() ;
							}
						}) ;
					}
				}
				
				// Returns true once a match is found, even with zero entries, so `refreshList`
				// skips the database.
				return true ;
			}
		}

		return false ;
	}
	
	/**
	 * The index is passed in an `IntP` so the caller gets back the next free slot after the
	 * answers are appended.
	 */
	void readAnswers(CDataBaseRecordset rsAnswers, IntP actualRecord)
	{
		rsAnswers.MoveFirst() ;
		while (!rsAnswers.IsEOF())
		{
			captions[actualRecord.value] = rsAnswers.GetFieldValueString(1) ;
			values[actualRecord.value] = rsAnswers.GetFieldValueString(0) ;
			actualRecord.value++ ;
			rsAnswers.MoveNext() ;
		}
	}

	void rebuild()
	{
		String oldValue;

		// The value is read before the views are cleared, because the new buttons start unchecked;
		// `SetValue` checks the matching one again.
		oldValue = GetValue();
		if (MyRadioGroup != null)
			MyRadioGroup.removeAllViews() ;
		buildButtons() ;
		SetValue(oldValue) ;
	}
	
	void storeVariables(boolean storeOnGlobalArray)
	{
		// Global slots 0..999 and local slots 0..99 are written; any other number, such as -1,
		// stores nothing.
		if (m_storeGlobalVariable >= 0 && m_storeGlobalVariable < 1000)
		{
			CDadosCarregados.SetVar(null, null, m_storeGlobalVariable, GetValue(), true, (m_tipoCampo != 2), m_myForm.subProjectPrefix) ;
		}
		if (m_storeLocalVariable >= 0 && m_storeLocalVariable < 100)
		{
			CDadosCarregados.SetVar(m_myForm, null, m_storeLocalVariable, GetValue(), true, (m_tipoCampo != 2), m_myForm.subProjectPrefix) ;
		}
	}

	public void SetCaption(String caption) 
	{
		m_text = caption ;
	}

	public void SetValue(final int index)
	{
		// `index` is 1-based, and 0 clears the selection. With 4 buttons, 0..4 are accepted; for
		// example, 3 checks `buttons[2]`. Anything else, or no buttons, is ignored.
		if (index - 1 < -1 || index - 1 >= buttonCount || buttons == null)
			return ;

		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
		{
			public void MyRun()
			{
				int i ;

				updating = true ;
				if (index - 1 == -1)
				{
				// Unchecking fires no selection in the listener, so `selectedIndex` is cleared
				// here directly.
				selectedIndex = -1 ;
					for (i = 0 ; i < buttonCount ; i++)
					buttons[i].setChecked(false) ;
				}
				else
				{
					for (i = 0 ; i < buttonCount ; i++)
					{
						if (i == index - 1)
							buttons[i].setChecked(true) ;
						else
							buttons[i].setChecked(false) ;
					}
				}
				
				updating = false ;
			}
		}) ;
	}
}
