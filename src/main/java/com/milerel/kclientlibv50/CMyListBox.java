/*
 * Implements a single-choice list control on an Android ListView. It keeps parallel value and
 * caption arrays, a selected index and one layout rectangle per layout index, and maps them onto a
 * MyListView that can be built, destroyed and rebuilt. CreateGraphicObject creates or adopts the
 * view, replays the stored properties, restores the pending value and wires focus and gesture
 * listeners for the events switched on by ActivateEvents. refreshList reloads the items from fixed
 * answers, a table query or an evaluated SQL expression, or copies them from a matching list in a
 * looper row. Selections from code go through selectItem and selections from touch go through
 * selectAndNotify, and both write the value to the configured global and local variables.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class CMyListBox extends CKControl
{
	/**
	 * Valid length of values and captions. refreshList zeroes it before reloading, and the old
	 * arrays stay in place until new ones are allocated.
	 */
	int itemCount = 0;
	/**
	 * Values parallel to captions by index; GetValue returns values[selectedIndex].
	 */
	String [] values = null;
	String [] captions = null;
	/**
	 * sourceType 2 or 3 adds the fixed answers read for this page and control, placed before the
	 * query rows (2) or after them (3). queryType 2 queries tableSuffix with the caption and value
	 * fields, and queryType 3 runs sourceExpression as SQL.
	 */
	int sourceType = 0, queryType = 0;
	String tableName = "", schemaName = "", valueField = "", captionField = "", version = "", whereClause = "", orderClause = "", tableSuffix = "", sourceExpression = "";
	/**
	 * -1 means no selection; otherwise it is an index into values and captions.
	 */
	int selectedIndex = -1;
	Typeface font;
	int fontStyle;
	int backgroundColor = 0;

	boolean advancedEnabled = false;
	int advancedOffsetX = 0, advancedOffsetY = 0, advancedLimit = 0, advancedMode = 0;
	int savedPosition[] = new int[2];
	boolean advancedSwitch = false;

	/**
	 * All events start on, but ActivateEvents first turns every one off and then enables only
	 * those in the list it is given.
	 */
	boolean onSingleTapEnabled = true, onFocusInEnabled = true, onFocusOutEnabled = true, onChangeEnabled = true,
		onDoubleTapEnabled = true, onLongPressEnabled = true;

	/**
	 * Null while no graphic object exists; most setters check for that before touching it.
	 */
	public MyListView MyListBox = null;
	CMyListBoxArrayAdapter adapter = null;

	/**
	 * Two rectangles are kept, one for each value of m_myForm.currentIndex.
	 */
	public CMyListBox()
	{
		m_controlType = 8;
		m_plano = 0;

		myWindowRect = new CRect[2];
		myWindowRect[0] = new CRect();
		myWindowRect[1] = new CRect();
		savedPosition[0] = 0;
		savedPosition[1] = 0;

		m_controlName = "";
	}

	/**
	 * Unknown codes are ignored, and an empty list leaves every event off. Listeners follow these
	 * switches only when CreateGraphicObject next runs.
	 */
	public void ActivateEvents(String activeEvents)
	{
		// Start with none.
		onSingleTapEnabled = false;
		onFocusInEnabled = false;
		onFocusOutEnabled = false;
		onChangeEnabled = false;
		onDoubleTapEnabled = false;
		onLongPressEnabled = false;

		//  Process Events Received
		CMyToken tok = new CMyToken(activeEvents, CDadosCarregados.SEP_ACTION_PARAM);
		while (tok.HasTokens())
		{
			String sAction = tok.GetNextToken();

			if (sAction.equalsIgnoreCase("X1"))  // Single tap
				onSingleTapEnabled = true;
			else if (sAction.equalsIgnoreCase("X2"))  // Focus in
				onFocusInEnabled = true;
			else if (sAction.equalsIgnoreCase("X3"))  // Focus out
				onFocusOutEnabled = true;
			else if (sAction.equalsIgnoreCase("X6"))  // Change
				onChangeEnabled = true;
			else if (sAction.equalsIgnoreCase("X7"))  // Double tap
				onDoubleTapEnabled = true;
			else if (sAction.equalsIgnoreCase("X18"))  // Long tap
				onLongPressEnabled = true;
		}
	}

	public boolean CreateGraphicObject(AbsoluteLayout localLayout, int viewID, Context ctx, View dynamicView)
	{
		// Recrir os custom controls, e re-associar informacao.
		if (MyListBox != null)
			DestroyGraphicObject();

		// A supplied dynamicView is reused and only repositioned; otherwise a new view is created
		// and later added to localLayout.
		if (dynamicView == null)
			MyListBox = new MyListView(this, ctx);
		else
			MyListBox = (MyListView)dynamicView;

		MyListBox.setFocusable(true);
		MyListBox.setFocusableInTouchMode(true);
		MyListBox.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Stored properties are replayed onto the new view because setters such as SetBorder and
		// SetBackgroundColor skip the view while it is null.
		this.SetVisible(this.m_visible);
		this.SetTextAlignment(this.m_textAlignment);
		this.SetTextColor(this.m_foregroundColor);
		this.SetBackgroundColor(this.m_backgroundColor);
		this.SetOpacity(this.m_opacity);
		this.SetEnabled(this.m_enabled);
		this.UpdateFont();
		this.SetBorder(this.borderType);

		// With no items the adapter is null, so the list shows no rows.
		if (itemCount == 0)
		{
			adapter = null;
			MyListBox.setAdapter(adapter);
		}
		else
		{
			adapter = new CMyListBoxArrayAdapter(this);
			MyListBox.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		// Restores the value saved by DestroyGraphicObject. The first item whose value equals
		// pendingText is selected, and the selection is left unchanged when none matches.
		this.SetValue(pendingText);


		if (dynamicView == null)
		{
			this.setId(viewID);
			// LayoutParams take width, height, x and y in that order. The rect's height slot holds
			// the width, its width slot holds the height, top gives x and left gives y. Conversion
			// argument 1 goes with width and x, and 2 goes with height and y.
			localLayout.addView(this.GetTopLevelUIElement(), viewID,
					new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2),
							m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1), m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));
		}
		else
		{
			// The reused view already has AbsoluteLayout params, which are updated in place.
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)MyListBox.getLayoutParams();
			layoutParams.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1);
			layoutParams.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2);
			layoutParams.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1);
			layoutParams.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2);
			MyListBox.setLayoutParams(layoutParams);
		}

		// Eventos
		if (onFocusInEnabled || onFocusOutEnabled)
		{
			MyListBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (hasFocus)
					{
						if (onFocusInEnabled)
						{
							CEventRunner ew = new CEventRunner(new Handler(), m_myForm);
							ew.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X2");
						}
					}
					if (!hasFocus)
					{
						if (onFocusOutEnabled)
						{
							CEventRunner ew = new CEventRunner(new Handler(), m_myForm);
							ew.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X3");
						}
					}
				}
			});
		}

		if (onDoubleTapEnabled || onSingleTapEnabled || onLongPressEnabled)
		{
			// One detector serves all three tap events. Each handler maps the touch point to a
			// row: on a row it selects the row and fires the event through selectAndNotify; off
			// any row it fires the event alone and leaves the selection unchanged.
			final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
			{
				@Override
				public boolean onDoubleTap(MotionEvent e)
				{
					if (onDoubleTapEnabled)
					{
						int position = MyListBox.pointToPosition((int)e.getX(), (int)e.getY());

						if (position != -1)
						{
							selectAndNotify(position, "X7");
						}
						else
						{
							CEventRunner ew = new CEventRunner(new Handler(), m_myForm);
							ew.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X7");
						}
						return true;
					}
					else
						return false;
				}

				@Override
				public void onLongPress(MotionEvent e)
				{
					// The looper row is positioned before the long-press check, so this also
					// happens when long-press events are off.
					CMyContainerItems containerItems = m_myContainer;

					if (containerItems.looper != null)
						containerItems.looper.PositionList(containerItems, false);

					if (onLongPressEnabled)
					{
						int position = MyListBox.pointToPosition((int)e.getX(), (int)e.getY());

						if (position != -1)
						{
							selectAndNotify(position, "X18");
						}
						else
						{
							CEventRunner ew = new CEventRunner(new Handler(), m_myForm);
							ew.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X18");
						}
					}
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e)
				{
					if (onSingleTapEnabled)
					{
						int position = MyListBox.pointToPosition((int)e.getX(), (int)e.getY());

						if (position != -1)
						{
							selectAndNotify(position, "X1");
						}
						else
						{
							CEventRunner ew = new CEventRunner(new Handler(), m_myForm);
							ew.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X1");
						}
						return true;
					}
					else
						return false;
				}

				@Override
				public boolean onDown(MotionEvent e)
				{
					// Returning true lets the detector receive the rest of the gesture.
					return true;
				}
			});

			// When the detector returns true, the touch is consumed and the ListView's own touch
			// handling does not receive it.
			MyListBox.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return gestureDetector.onTouchEvent(event);
				}
			});
		}

		return true;
	}


	/**
	 * Saves the current value to pendingText so that CreateGraphicObject can restore it. It then
	 * detaches the listeners that were installed and drops the view, while the adapter field is
	 * kept.
	 */
	public boolean DestroyGraphicObject()
	{
		//  Guardar os valores entretanto.
		this.pendingText = GetValue();

		//  Eliminar o OnFocus.
		if (MyListBox != null)
		{
			if (onFocusInEnabled || onFocusOutEnabled)
				MyListBox.setOnFocusChangeListener(null);
			if (onDoubleTapEnabled || onSingleTapEnabled || onLongPressEnabled)
				MyListBox.setOnTouchListener(null);
		}

		MyListBox = null;
		return true;
	}

	public int GetCount()
	{
		return itemCount;
	}

	int GetCurSel()
	{
		return selectedIndex;
	}

	/**
	 * Returns the caption of the selected row and caches it in placeholderText. With no selection,
	 * or with no items, the result is an empty string.
	 */
	public String GetCaption()
	{
		int i = GetCurSel();
		if (i < 0)
		{
			this.placeholderText = "";
			return "";
		}

		if (itemCount == 0 || values == null)
			this.placeholderText = "";
		else
			this.placeholderText = captions[i];

		return this.placeholderText;
	}

	/**
	 * Height is stored in the rect's width slot, as SetHeight writes it.
	 */
	public int GetHeight()
	{
		return myWindowRect[m_myForm.currentIndex].getWidth();
	}

	public View GetTopLevelUIElement()
	{
		return MyListBox;
	}

	/**
	 * Width is stored in the rect's height slot, as SetWidth writes it.
	 */
	public int GetWidth()
	{
		return myWindowRect[m_myForm.currentIndex].getHeight();
	}

	/**
	 * X is read from the rect's getY, and Y from its getX.
	 */
	public int GetX()
	{
		return myWindowRect[m_myForm.currentIndex].getY();
	}

	public int GetY()
	{
		return myWindowRect[m_myForm.currentIndex].getX();
	}

	/**
	 * With no selection, a field of type 2 yields "0" and every other type yields an empty string.
	 */
	public String GetValue()
	{
		int index = selectedIndex;

		if (index == -1)
			return m_tipoCampo == 2 ? "0" : "";

		if (itemCount == 0 || values == null)
			return "";

		return values[index];
	}

	/**
	 * Rebuilds the layout params for the layout index that is current after an orientation change,
	 * taking x from getY and y from getX of that rect.
	 */
	public void HandleRotation()
	{
		if (MyListBox != null)
		{
			UpdateFont();

			int n = m_myForm.currentIndex;

			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[n].getHeight(), 1), m_myForm.PixelToTerminalUnit(myWindowRect[n].getWidth(), 2),
				m_myForm.PixelToTerminalUnit(myWindowRect[n].getY(), 1), m_myForm.PixelToTerminalUnit(myWindowRect[n].getX(), 2));
			MyListBox.setLayoutParams(layoutParams);
		}
	}

	public void SetAdvancedOptions(boolean advancedEnabled, int advancedOffsetX, int advancedOffsetY, int advancedLimit, int advancedMode, boolean advancedSwitch)
	{
		this.advancedEnabled = advancedEnabled;
		this.advancedOffsetX = advancedOffsetX;
		this.advancedOffsetY = advancedOffsetY;
		this.advancedLimit = advancedLimit;
		this.advancedMode = advancedMode;
		this.advancedSwitch = advancedSwitch;
	}

	/**
	 * m_backgroundColor keeps the resolved colour text, while the parsed int goes to the view and
	 * to backgroundColor.
	 */
	public void SetBackgroundColor(String color)
	{
		this.m_backgroundColor = KResourceManager.resolveColor(color, m_myForm.subProjectPrefix);
		int bgColor = CUtil.ParseColor(color, m_myForm.subProjectPrefix);
		backgroundColor = bgColor;

		//  Set the background color.
		if (MyListBox != null)
		{
			try
			{
				MyListBox.setBackgroundColor(bgColor);

				// A negative resolved value turns off the list's cache colour hint and scrolling
				// cache. Exceptions raised while applying the colour are ignored.
				if (CUtil.StringToInt(this.m_backgroundColor) < 0)
				{
					MyListBox.setCacheColorHint(0);
					MyListBox.setScrollingCacheEnabled(false);
				}
			}
			catch (Exception e)
			{
			}

			// Rows are rebound through the adapter after the change.
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	public void SetBorder(BorderType borderType)
	{
		this.borderType = borderType;

		//  Check if we have the native control already.
		if (MyListBox == null)
			return;

		//  Draw a standard border or none at all.
		MyListBox.drawBorder = borderType == BorderType.STANDARD;

		// A standard border pads the content by 2 on the left and top and by 1 on the right and
		// bottom.
		if (borderType == BorderType.STANDARD)
			MyListBox.setPadding(2, 2, 1, 1);
		else
			MyListBox.setPadding(0, 0, 0, 0);

		//  Mark the control as dirty, otherwise
		//  the changes will not become visible.
		MyListBox.invalidate();
	}

	public void SetCaption(String caption)
	{
		this.placeholderText = caption;
	}

	public void SetTextAlignment(TextAlign textAlignment)
	{
		this.m_textAlignment = textAlignment;
	}

	/**
	 * Only the stored colour changes here; the adapter is refreshed so the rows are rebound with
	 * it.
	 */
	public void SetTextColor(String color)
	{
		this.m_foregroundColor = color;

		if (MyListBox != null && adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * The container recomputes its focus order after every change of enabled state on an existing
	 * view.
	 */
	public void SetEnabled(boolean enabled)
	{
		this.m_enabled = enabled;

		if (MyListBox != null)
		{
			MyListBox.setEnabled(enabled);

			m_myContainer.ApplyFocusOrder();
		}
	}

	public void SetFocus()
	{
		if (MyListBox != null)
			MyListBox.requestFocus();
	}

	/**
	 * On layout index 1 with rotation mode 2, the height is rescaled vertically first. The result
	 * is stored in the rect's width slot and converted with argument 2.
	 */
	public void SetHeight(int height)
	{
		//  Check if it is a subform in landscape mode and
		//  tilt the component, if it's necessary.
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
			height = m_myForm.scaleVertical(height);

		myWindowRect[m_myForm.currentIndex].setWidth(height);

		if (this.MyListBox != null)
		{
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)MyListBox.getLayoutParams();
			layoutParams.height = m_myForm.PixelToTerminalUnit(height, 2);
			MyListBox.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Requires MyListBox to exist; CreateGraphicObject calls this right after creating the view.
	 */
	public void setId(int id)
	{
		m_viewID = id;
		MyListBox.setId(id);
	}

	public void setVisibility(boolean visible)
	{
		if (MyListBox != null)
		{
			MyListBox.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

			m_myContainer.ApplyFocusOrder();
		}
	}

	/**
	 * pendingText is stored even when no row matches, so a later CreateGraphicObject tries it
	 * again. Among duplicate values the first one wins, and the loop reads values up to itemCount.
	 */
	public void SetValue(String value)
	{
		pendingText = value;

		for (int loop = 0; loop < itemCount; loop++)
		{
			if (values[loop].equals(value))
			{
				selectItem(loop);
				return;
			}
		}
	}

	/**
	 * The index is 1-based: 3 selects row 2, and 0 becomes -1, which clears the selection. Values
	 * above itemCount or below zero are ignored.
	 */
	public void SetValue(int index)
	{
		//  Check the index range.
		if (index > itemCount)
			return;
		if (index < 0)
			return;

		//  Update the current selection.
		selectItem(index - 1);
	}

	/**
	 * The width is scaled horizontally under the same rotation rule, stored in the rect's height
	 * slot and converted with argument 1.
	 */
	public void SetWidth(int width)
	{
		//  Check if it is a subform in landscape mode and
		//  tilt the component, if it's necessary.
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
			width = m_myForm.scaleHorizontal(width);

		myWindowRect[m_myForm.currentIndex].setHeight(width);

		if (MyListBox != null)
		{
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)MyListBox.getLayoutParams();
			layoutParams.width = m_myForm.PixelToTerminalUnit(width, 1);
			MyListBox.setLayoutParams(layoutParams);
		}
	}

	/**
	 * X goes to the rect's top slot, scaled horizontally on layout index 1 with rotation mode 2.
	 */
	public void SetX(int x)
	{
		//  Check if it is a subform in landscape mode and
		//  tilt the component, if it's necessary.
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
			x = m_myForm.scaleHorizontal(x);

		myWindowRect[m_myForm.currentIndex].setTop(x);

		if (MyListBox != null)
		{
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)MyListBox.getLayoutParams();
			layoutParams.x = m_myForm.PixelToTerminalUnit(x, 1);
			MyListBox.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Y goes to the rect's left slot, scaled vertically on layout index 1 with rotation mode 2.
	 */
	public void SetY(int y)
	{
		//  Check if it is a subform in landscape mode and
		//  tilt the component, if it's necessary.
		if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2)
			y = m_myForm.scaleVertical(y);

		myWindowRect[m_myForm.currentIndex].setLeft(y);

		if (MyListBox != null)
		{
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)MyListBox.getLayoutParams();
			layoutParams.y = m_myForm.PixelToTerminalUnit(y, 2);
			MyListBox.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Sets the selection from code. selectedIndex is set before the list moves, so a selection
	 * callback of the list reaches selectAndNotify with no change and fires no change event.
	 */
	private void selectItem(final int index)
	{
		// Set on the calling thread, so GetValue reflects the new index at once, while the view
		// update is posted to the UI thread.
		selectedIndex = index;

		if (MyListBox != null)
		{
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
			{
				@Override
				public void MyRun()
				{
					MyListBox.setSelection(index);

					// Variables are written inside the UI runnable, after the list has moved.
					storeValueToVariables(true);

					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Builds fontStyle from m_fontProperties: 1, 4, 5 and 6 add bold, and 3, 4, 6 and 7 add
	 * italic. So 4 gives bold italic, and 2 stays normal.
	 */
	public void UpdateFont()
	{
		fontStyle = Typeface.NORMAL;

		if (m_fontProperties == 1 || m_fontProperties == 4 || m_fontProperties == 5 || m_fontProperties == 6)
			fontStyle |= Typeface.BOLD;

		if (m_fontProperties == 3 || m_fontProperties == 4 || m_fontProperties == 6 || m_fontProperties == 7)
			fontStyle |= Typeface.ITALIC;

		font = CUtil.GetTypeface(m_font, m_fontProperties, m_myForm.subProjectPrefix);
	}

	/**
	 * Detaches the adapter on the UI thread, and does nothing while the view does not exist.
	 */
	void clearAdapter()
	{
		if (MyListBox != null)
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				adapter = null;
				MyListBox.setAdapter(adapter);
			}
		});
	}

	/**
	 * Records a selection made by touch and fires events. When the index changed and change events
	 * are on, the change event runs. A non-empty
	 * event name is then run together with the change event. Otherwise the named event runs alone,
	 * and an empty name runs nothing extra.
	 */
	void selectAndNotify(int position, String event)
	{
		// Records whether the change event already carried the named event, so that event is not
		// run a second time.
		boolean eventExecuted = false;

		// Captured before it is overwritten, so a tap on the already selected row does not count
		// as a change.
		final int oldPosition = selectedIndex;

		selectedIndex = position;

		if (adapter != null)
			adapter.notifyDataSetChanged();

		// Variables are written before any event is started.
		storeValueToVariables(true);

		if (onChangeEnabled && oldPosition != selectedIndex)
		{
			eventExecuted = true;
			CEventRunner ew = new CEventRunner(new Handler(), m_myForm);
			if (event.equals(""))
			{
				ew.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X6");
			}
			else
			{
				ew.runTwiceInBackground(m_myForm.m_pageNumber, m_controlBDKey, "X6", event);
			}
		}

		if (!eventExecuted && !event.equals(""))
		{
			CEventRunner ew = new CEventRunner(new Handler(), m_myForm);
			ew.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, event);
		}
	}

	/**
	 * Reloads the items and returns an empty string on success or an error message on failure,
	 * clearing the selection first. Items are copied from the looper row when that copy is enabled
	 * and succeeds; otherwise they come from the fixed answers and/or a query.
	 */
	String refreshList()
	{
		//  Clear the list before reloading the items.
		clearAdapter();

		selectedIndex = -1;
		itemCount = 0;

		//  Check if we have to copy the values from a looper control.
		if (m_actualizaListByCopyFromLooper && copyFromLooper())
			return "";

		// The error state and project variables are passed to the expression parser when it
		// evaluates the clauses.
		TempVars tempVars = new TempVars();

		//  Set the project's SQL error variables.
		tempVars.errorState = new st_kalipso_error();
		tempVars.errorState.line = 0;
		tempVars.errorState.code = 0;
		tempVars.errorState.message = "";
		tempVars.errorState.source = "";
		tempVars.subProjectPrefix = m_myForm.subProjectPrefix;

		// Temporary holders for the project variables
		StringAP projectVariables = new StringAP(null);
		BooleanAP stringValueVariables = new BooleanAP(null);

		// Populate the project variables
		CDadosCarregados.GetProjectVars(m_myForm.subProjectPrefix, projectVariables, stringValueVariables);
		tempVars.variaveisProject = projectVariables.m_strA;
		tempVars.variaveisStringProject = stringValueVariables.values;

		// Variables used for column or table based control modes.
		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		CKRecordset tableRS = new CKRecordset();

		CExpressionParser expressionParser = new CExpressionParser(m_myForm);

		if (sourceType == 2 || sourceType == 3)
		{
			// Fixed answers for this page and control, in stored order. Column 0 is the value and
			// column 1 is the caption, as fillFromRecordset reads them.
			String sQuery = "Select PGRRSP, PGRSCR, PGRPOS From " + m_myForm.subProjectPrefix + "MFPGR Where PGRIDJ = " +
					m_myForm.m_pageNumber + " And PGRIDC = " + CUtil.LongToString(m_controlBDKey) + " Order By PGRPOS";

			if (!rs.Execute(sQuery))
			{
				rs.FreeMemory();

				clearAdapter();

				return "Error reading possible answers from the Data Base!\r\n" + rs.m_errorMsg;
			}

			// Holds the fixed-answer count for now; query rows are added to it later so both fit
			// into one pair of arrays.
			itemCount = rs.GetRecordCount();
		}

		if (queryType == 2 || queryType == 3)
		{
			if (queryType == 2)
			{
				// Connection config is looked up by table suffix for queryType 2, and by schema
				// and table name for queryType 3.
				if (!tableRS.loadOdbcConfig(m_myForm.subProjectPrefix, "", tableSuffix, true))
				{
					rs.FreeMemory();

					itemCount = 0;
					clearAdapter();
					return "Error reading the tables from the Data Base!\r\n" + tableRS.errorMessage;
				}
			}
			else
			{
				if (!tableRS.loadOdbcConfig(schemaName, tableName, "", true))
				{
					rs.FreeMemory();

					itemCount = 0;
					clearAdapter();
					return "Error reading the tables from the Data Base!\r\n" + tableRS.errorMessage;
				}
			}

			String sQuery, evalSql;
			boolean hasValueField;

			if (queryType == 2)
			{
				// Without a value field only the caption column is selected, and it also serves as
				// the value.
				hasValueField = !valueField.equals("");

				// With ANSI quoting, field and table names are wrapped in double quotes.
				if (tableRS.useAnsiQuotes)
				{
					if (hasValueField)
					{
						sQuery = "Select " + "\"" + captionField + "\"" + ", " + "\"" + valueField + "\"";
					}
					else
					{
						sQuery = "Select " + "\"" + captionField + "\"";
					}
				}
				else
				{
					if (hasValueField)
					{
						sQuery = "Select " + captionField + ", " + valueField;
					}
					else
					{
						sQuery = "Select " + captionField;
					}
				}

				if (tableRS.useAnsiQuotes)
				{
					sQuery = sQuery + " From " + tableRS.schemaPrefix + "\"" + tableSuffix + "\"";
				}
				else
				{
					sQuery = sQuery + " From " + tableRS.schemaPrefix + tableSuffix;
				}

				// The nolock table hint is added when the connection config asks for it.
				if (tableRS.noLockOnOpen)
					sQuery = sQuery + " WITH (nolock)";

				StringP newQuery = new StringP("");

				// Version 2.4 parses both clauses with parseExpression, which may rewrite
				// newQuery. A where result starting with ORDER BY or GROUP BY, including the
				// two-space forms, is appended as it is instead of after Where; for example,
				// 'GROUP BY X' gives 'Select ... From T GROUP BY X'.
				if (version.equals("2.4"))
				{
					newQuery.m_str = sQuery;

					String sOrderBy = expressionParser.parseExpression(orderClause, newQuery, tableRS.useAnsiQuotes, tableRS.noLockOnOpen, tableRS.schemaPrefix, tempVars);
					String sWhere = expressionParser.parseExpression(whereClause, newQuery, tableRS.useAnsiQuotes, tableRS.noLockOnOpen, tableRS.schemaPrefix, tempVars);
					sQuery = newQuery.m_str;

					if (!sWhere.equals(""))
					{
						String sWhereClause = sWhere.trim();

						if ((CUtil.StringLeft(sWhereClause, 8).equalsIgnoreCase("ORDER BY") ||
								CUtil.StringLeft(sWhereClause, 8).equalsIgnoreCase("GROUP BY") ||
								CUtil.StringLeft(sWhereClause, 9).equalsIgnoreCase("ORDER  BY") ||
								CUtil.StringLeft(sWhereClause, 9).equalsIgnoreCase("GROUP  BY")))
							sQuery = sQuery + " " + sWhereClause;
						else
							sQuery = sQuery + " Where " + sWhereClause;
					}

					if (!sOrderBy.equals(""))
						sQuery = sQuery + " Order By " + sOrderBy.trim();
				}
				else
				{
					// Other versions evaluate the where clause with evalString, which may also
					// rewrite the query text, and evaluate the order clause without it.
					if (!whereClause.equals(""))
					{
						newQuery.m_str = sQuery;

						String sWhereClause = expressionParser.evalString(whereClause, tempVars, 1, 1,
								newQuery, tableRS.useAnsiQuotes, tableRS.noLockOnOpen, tableRS.schemaPrefix, null, 0, null, 0);

						sQuery = newQuery.m_str;
						if (!sWhereClause.equals(""))
							sQuery = sQuery + " Where " + sWhereClause;
					}

					if (!orderClause.equals(""))
					{
						String sOrderByClause = expressionParser.evalString(orderClause, tempVars, 1, 1,
								null, true, false, "", null, 0, null, 0);

						if (!sOrderByClause.equals(""))
							sQuery = sQuery + " Order By " + sOrderByClause;
					}
				}

				evalSql = sQuery;
			}
			else
			{
				// The evaluated expression is run as the query, and its first column is read as
				// the caption and its second as the value.
				hasValueField = true;
				evalSql = expressionParser.evalString(sourceExpression, tempVars,
						1, 1, null, true, false, "", null, 0, null, 0);
			}

			if (!tableRS.Execute(evalSql))
			{
				rs.FreeMemory();
				tableRS.FreeConnection();

				itemCount = 0;
				clearAdapter();
				return "Error filling a combo box!\r\n" + tableRS.errorMessage;
			}

			itemCount += tableRS.GetRecordCount();

			// With zero rows no arrays are allocated, and the old ones stay in place, unused
			// because itemCount is 0.
			if (itemCount > 0)
			{
				values = new String[itemCount];
				captions = new String[itemCount];
			}

			int currentIndex = 0;
			IntP iOut = new IntP(0);
			// sourceType 2 puts the fixed answers first. For example, 2 fixed and 3 query rows
			// fill indices 0-1 and then 2-4, while sourceType 3 puts the query rows at 0-2 and the
			// fixed answers at 3-4.
			if (sourceType == 2)
			{
				iOut.value = currentIndex;
				fillFromRecordset(rs, iOut);
				currentIndex = iOut.value;
			}

			for (tableRS.MoveFirst(); !tableRS.IsEOF(); tableRS.MoveNext())
			{
				captions[currentIndex] = tableRS.GetFieldValueString(0);

				if (hasValueField)
					values[currentIndex] = tableRS.GetFieldValueString(1);
				else
					values[currentIndex] = tableRS.GetFieldValueString(0);

				currentIndex++;
			}

			if (sourceType == 3)
			{
				iOut.value = currentIndex;
				fillFromRecordset(rs, iOut);
			}

			tableRS.FreeConnection();
		}
		else if (sourceType == 2 || sourceType == 3)
		{
			// With only fixed answers, the arrays are sized to them and filled from index 0.
			if (itemCount > 0)
			{
				values = new String[itemCount];
				captions = new String[itemCount];
			}

			IntP iOut = new IntP(0);
			fillFromRecordset(rs, iOut);
		}

		// A new adapter is set only when there are items; clearAdapter has already removed the old
		// one.
		if (MyListBox != null && itemCount > 0)
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
			{
				@Override
				public void MyRun()
				{
					adapter = new CMyListBoxArrayAdapter(CMyListBox.this);
					MyListBox.setAdapter(adapter);
				}
			});

		rs.FreeMemory();
		return "";
	}

	/**
	 * Copies the items from the list with the same database key in the looper row before the
	 * 1-based selection mark. A mark of 0 or below, a missing row, or no matching list returns
	 * false, so refreshList loads the items itself.
	 */
	boolean copyFromLooper()
	{
		CMyLooper myLooper = null;

		if (m_myContainer.looper != null)
			myLooper = m_myContainer.looper;
		else
			return false;

		int nItemIndex = myLooper.GetSelectionMark();

		if (nItemIndex > 0)
		{
			CMyContainerItems cItems = m_myContainer.looper.getItemAt(nItemIndex - 1);

			if (cItems != null)
			{
				int listboxCount = cItems.listBoxCount;
				CMyListBox[] listBoxes = cItems.listBoxes;

				for (int loop2 = 0; loop2 < listboxCount; loop2++)
				{
					if (listBoxes[loop2].m_controlBDKey == m_controlBDKey)
					{
						itemCount = listBoxes[loop2].itemCount;
						values = null;
						captions = null;

						if (itemCount > 0)
						{
							values = new String[itemCount];
							captions = new String[itemCount];
						}

						for (int loop = 0; loop < itemCount; loop++)
						{
							// New arrays are filled element by element, so this list holds arrays
							// separate from the source list's.
							captions[loop] = listBoxes[loop2].captions[loop];
							values[loop] = listBoxes[loop2].values[loop];
						}

						if (itemCount == 0)
							clearAdapter();
						else if (MyListBox != null)
							CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable()
							{
								@Override
								public void MyRun()
								{
									adapter = new CMyListBoxArrayAdapter(CMyListBox.this);
									MyListBox.setAdapter(adapter);
								}
							});

						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Writes every row of tableRS from index iOut.value onward, reading column 0 as the value and
	 * column 1 as the caption. It leaves the next free index in iOut.
	 */
	void fillFromRecordset(CDataBaseRecordset tableRS, IntP iOut)
	{
		int currentIndex = iOut.value;

		for (tableRS.MoveFirst(); !tableRS.IsEOF(); tableRS.MoveNext())
		{
			captions[currentIndex] = tableRS.GetFieldValueString(1);
			values[currentIndex] = tableRS.GetFieldValueString(0);
			currentIndex++;
		}

		iOut.value = currentIndex;
	}

	/**
	 * Global slots 0-999 and local slots 0-99 receive GetValue, and ids outside those ranges skip
	 * the write. The flag passed is true for every field type except 2.
	 */
	void storeValueToVariables(boolean copyCaption)
	{
		//  Check if we have to update a global variable.
		int storeID = m_storeGlobalVariable;

		if (storeID >= 0 && storeID < 1000)
			CDadosCarregados.SetVar(null, null, storeID, GetValue(), true, m_tipoCampo != 2, m_myForm.subProjectPrefix);

		//  Check if we have to update a local variable.
		storeID = m_storeLocalVariable;

		if (storeID >= 0 && storeID < 100)
			CDadosCarregados.SetVar(m_myForm, null, storeID, GetValue(), true, m_tipoCampo != 2, m_myForm.subProjectPrefix);
	}
}
