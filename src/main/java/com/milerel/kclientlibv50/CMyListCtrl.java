/*
 * Implements a database-backed grid control. It reads its column definitions from the project's
 * MFPTD metadata, builds a SQL query (joined from metadata in list mode 2, or evaluated from one
 * expression otherwise) and copies the result into column-major string buffers that a shared list
 * adapter reads. CreateGraphicObject builds the container views and calls loadColumns once;
 * refreshList then runs buildQuery, sizes the buffers in createAdapter and fills them in fillRows,
 * either inline or on a background thread. The loader and its readers share rowCount, capacity and
 * the loading, cancelled and busy flags, and readers block in waitWhileLoading or WaitForIndex
 * until the rows they need exist. Selecting a row publishes its cell values into project and page
 * variables and raises the control's X-prefixed events through CEventRunner.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class CMyListCtrl extends CKControl {
	/**
	 * Of these mode values only modeTwo is compared in the shown code: when styles are on and
	 * selectionStyle equals it, selectRow raises the selection event on a column change within the
	 * same row.
	 */
	static int modeOne = 1;
	static int modeTwo = 2;
	static int modeTwoAlt = 2;
	static int modeThree = 3;

	/**
	 * Height of the header strip in terminal units. 40 is only the start value: loadColumns and
	 * UpdateFont recompute it as 1.6 times the measured text height of the first header button, so
	 * text bounds of 25 give 40. updateColumnWidth also derives its cell padding from it.
	 */
	int headerHeight = 40;

	/**
	 * aggr 1 = Count records 2 = Sum 3 = Average 4 = Record Number 5 = Min 6 =
	 * Max 7 = Inc/Dec
	 **/

	int listMode = 0;
	/**
	 * Table passed to loadOdbcConfig with subProjectPrefix when listMode is not 2; in mode 2 the
	 * table comes from the column metadata instead.
	 */
	String tableName = "";
	String subProjectPrefix = "";
	/**
	 * Only the value "2.4" matters: refreshList then builds the where and order parts with
	 * parseExpression instead of evalString.
	 */
	String engineVersion = "";
	// modes 2,3 => only these
	String whereExpr = "";
	String orderExpr = "";
	// modes 0,1 => fullSelectExpr
	String fullSelectExpr = "";
	// internal use only
	boolean queryBuilt = false;
	/**
	 * Makes loadColumns run once per instance, so recreating the views after DestroyGraphicObject
	 * reuses the lists and header buttons already built.
	 */
	boolean columnsLoaded = false;
	/**
	 * Copy of CDadosCarregados.m_commParametersTimeStamp taken when the query parts were built; a
	 * different global value makes buildQuery rebuild them.
	 */
	String timeStamp = "";

	/**
	 * Recordset for the data query, replaced on every buildQuery rebuild; fillRows frees its
	 * connection once loading ends.
	 */
	CKRecordset recordset = null;
	/**
	 * Offset of the current LIMIT block for local recordsets. refreshList resets it to 0 and
	 * fillRows advances it by one block size per page.
	 */
	int recordOffset = 0;
	/**
	 * Full query without paging; fillRows appends LIMIT and OFFSET to it for each further block.
	 */
	String baseQuery = "";
	/**
	 * Join conditions built by buildQuery in mode 2; refreshList puts them first in the Where
	 * clause.
	 */
	String whereClause = "";
	String fromClause = "";
	String selectColumns = "";
	String limitQuery = "";
	/**
	 * Block size as text, used verbatim in every LIMIT clause so each page requests exactly
	 * K_BLOCK_OF_RECORDS_FOR_PARTIAL_TABLE_LOAD rows.
	 */
	String pageSize = CUtil.IntToString(CDadosCarregados.K_BLOCK_OF_RECORDS_FOR_PARTIAL_TABLE_LOAD);

	/**
	 * Text shown in the totals results row for columns with aggregate 7, read from PTDCAT.
	 */
	String columnDefaults[];
	/**
	 * Allocated only in list mode 3, where it maps each column to a zero-based recordset field
	 * read from PTDIND; in other modes column i reads field i.
	 */
	int columnFieldIndex[];
	Button headerButtons[];

	// arrays are of size columnCount
	int columnWidths[];
	/**
	 * Configured widths per orientation, indexed [m_myForm.currentIndex][column].
	 * updateColumnWidth stores -1 for a column it sized itself, and layoutColumns then keeps that
	 * column's current width instead of reloading it.
	 */
	int columnWidthsByMode[][];
	String headerTexts[];
	/**
	 * Global variable numbers bound to each column. Only 0 to 999 are used; anything else,
	 * including the default -1, means unbound.
	 */
	int varIds[];
	/**
	 * Page variable numbers bound to each column. Only 0 to 99 are used, and -1 means unbound.
	 */
	int pageVarIds[];
	/**
	 * keyCodes, actionIds and actionParams are parallel arrays of length actionCount, filled by
	 * loadActionKeys.
	 */
	int keyCodes[];
	/**
	 * Alignment code per column: header buttons center on 2, right-align on 3 and left-align
	 * otherwise.
	 */
	int columnAlignment[];
	int actionIds[];
	ActionParametersType actionParams[];

	/**
	 * True while a background fillRows thread runs. waitWhileLoading and WaitForIndex poll it with
	 * CUtil.Sleep(100).
	 */
	volatile boolean loading = false;
	/**
	 * Number of threads currently blocked in waitWhileLoading or WaitForIndex; while it is
	 * nonzero, fillRows skips its throttling sleep.
	 */
	volatile AtomicInteger waitingCount = new AtomicInteger(0);
	/**
	 * Polled by fillRows between records and between blocks. Callers that stop a load through
	 * cancelLoading clear it again once the load has stopped.
	 */
	volatile boolean cancelled = false;
	/**
	 * Serializes refreshList: a second caller spins until the first clears it, which happens on
	 * every return path.
	 */
	volatile boolean busy = false;

	/**
	 * Set only through configureStyle. Every per-cell color array and color lookup is skipped
	 * while it is false.
	 */
	boolean stylesEnabled = false;
	boolean alternateRows = false;
	int selectionStyle = 0;
	boolean showDividers = false, showGrid = false, showHeaderLines = false, transparentBackground = false;

	/**
	 * Rows present in cellValues, advanced on the loading thread as soon as rows are written. The
	 * color, search and edit methods bound their loops by it.
	 */
	AtomicInteger rowCount = new AtomicInteger(0);
	/**
	 * Row count as seen on the UI thread. It changes only inside runnables posted through
	 * CUtil.RunInUIThread, so it trails rowCount until those run.
	 */
	AtomicInteger rowCountUI = new AtomicInteger(0);
	/**
	 * Length of every per-column row buffer. 0 means no buffers exist yet; createAdapter sets the
	 * first size and growBuffers enlarges it.
	 */
	volatile int capacity = 0;

	boolean hasAggregates = false;
	/**
	 * -1 means no row is selected; anchorRow and selectionEnd are reset together with it.
	 */
	int selectedRow = -1;
	int anchorRow = -1;
	int selectionEnd = -1;
	int selectedColumn = -1;
	/**
	 * Column that the next selectRow copies into selectedColumn.
	 */
	int pendingColumn = -1;

	/**
	 * Recomputed by refreshList as true when any column has an aggregate code above 1; fillRows
	 * then appends a blank row and a row of aggregate results after the data.
	 */
	boolean hasTotals = false;
	/**
	 * totalsRow is the blank separator row and subtotalRow the results row directly below it.
	 * formatCellText leaves the first unformatted and formats the second only for numeric
	 * aggregates.
	 */
	int totalsRow = -1;
	int subtotalRow = -1;

	/**
	 * evenRowColor and oddRowColor are the fallback cell backgrounds that getCellColors alternates
	 * by row parity.
	 */
	int evenRowColor, oddRowColor, frozenColumns = 0, headerAlignment;

	/**
	 * Column-major per-cell colors, allocated only with styles on. Each column array stays null
	 * until setCellColors first writes a color, and the boolean arrays mark which cells carry an
	 * explicit value.
	 */
	int cellColorIndex[][] = null;
	boolean cellColorSet[][] = null;
	int cellTextColorIndex[][] = null;
	boolean cellTextColorSet[][] = null;

	/**
	 * Cell text indexed [column][row], holding values as read from the recordset; formatting
	 * happens only when text is displayed or measured.
	 */
	String cellValues[][];

	String headerColor, headerBackground;
	Typeface listTypeface;
	int listTypefaceStyle;
	Typeface headerTypeface;
	int headerTypefaceStyle;
	/**
	 * Header text size per orientation index, filled by SetColumnHeader.
	 */
	int headerFontSize[] = new int[2];

	/**
	 * Event switches. ActivateEvents clears them all and turns on only those whose codes it
	 * receives.
	 */
	boolean singleTapEnabled = true;
	boolean focusEnabled2 = true;
	boolean blurEnabled = true;
	boolean selectionEventEnabled = true;
	boolean doubleTapEnabled = true;
	boolean keyEventEnabled = true;
	boolean headerClickEnabled = true;
	boolean unusedEventEnabled = true;
	boolean longPressEnabled = true;

	/**
	 * With frozen columns, mainList sits at the left of the container showing the frozen columns,
	 * and frozenList sits inside the horizontal scroll view showing the rest. Without them only
	 * mainList exists. Both lists share one adapter.
	 */
	MyListCtrlView mainList = null;
	MyListCtrlView frozenList = null;

	/**
	 * Widths per orientation stored by configureStyle; minWidth takes the entry for the
	 * orientation active at that time.
	 */
	int savedWidths[] = new int[2];
	int minWidth = 0;
	/**
	 * Set by checkFitsWidth when all visible columns fit within the control width.
	 */
	boolean fitsWidth = false;

	// 0 => None, 3 => no divider either
	int borderStyle = 0, dividerColor = 0;

	/**
	 * Holds the scrolling header buttons and the list under them. It lives inside
	 * MyListCtrlScroll, so header and list scroll horizontally together.
	 */
	AbsoluteLayout headerLayout = null;
	AbsoluteLayout rootLayout = null;

	/**
	 * Created once by CreateGraphicObject and kept across DestroyGraphicObject, so its child views
	 * survive a view rebuild.
	 */
	public MyAbsoluteLayout MyListCtrlContainer = null;
	public MyHorizontalScrollView MyListCtrlScroll = null;

	/**
	 * Parsed form of m_backgroundColor, refreshed by SetBackgroundColor.
	 */
	int backgroundColorValue;
	int selectionColor2;
	int columnCount = 0;
	int lightColor2;
	/**
	 * -1 means the key actions were never read, so handleKey and the key listener call
	 * loadActionKeys. A failed read leaves it at -1, so the next key retries.
	 */
	int actionCount;

	/**
	 * Sets defaults for a control that is not yet shown. myWindowRect holds one rectangle per
	 * orientation index, filled by the SetX, SetY, SetWidth and SetHeight setters.
	 */
	public CMyListCtrl() {
		m_controlType = 9;
		m_plano = 0;
		myWindowRect = new CRect[2];
		myWindowRect[0] = new CRect();
		myWindowRect[1] = new CRect();
		savedWidths[0] = 0;
		savedWidths[1] = 0;
		m_controlName = "";
		m_backgroundColor = "000000000";
		backgroundColorValue = 0;
		// Default selection and light colors, replaced by configureStyle when styles are on.
		selectionColor2 = Color.rgb(0, 0, 255);
		lightColor2 = Color.rgb(255, 255, 255);
		actionCount = -1;
	}

	// width >= 0 sets a fixed width; otherwise the column is sized to its
	// content (and to its header text when width == -2)
	void updateColumnWidth(int column, int width, int rowLimit) {
		// Stored before either branch, so any call makes later layoutColumns passes keep this
		// column's width instead of reloading the configured one.
		columnWidthsByMode[m_myForm.currentIndex][column] = -1;
		if (width >= 0) {
			// The fixed width is given in pixels and converted on the horizontal axis (1) to
			// terminal units.
			columnWidths[column] = m_myForm.PixelToTerminalUnit(width, 1);
		} else {
			CMyListCtrlArrayAdapter adapter = (CMyListCtrlArrayAdapter) mainList.getAdapter();
			// A scratch TextView set up with the list font and size, so measureText returns the
			// width the cell text would take on screen.
			TextView measureView = new TextView(m_myForm);
			measureView.setSingleLine(true);
			measureView.setTypeface(listTypeface, listTypefaceStyle);
			measureView.setTextSize(CDadosCarregados.m_autoFontRatioUnit,
					m_myForm.GetFontHeight(m_fontSize[m_myForm.currentIndex]));
			// Horizontal padding added to every measured width, 60 percent of headerHeight; with a
			// header height of 40, each text gets 24 extra units.
			int padding = (int) (headerHeight * 0.6);
			int maxWidth = 0;
			// Reads rowCount directly, so only rows loaded so far are measured. A rowLimit of 0 or
			// less measures all of them; otherwise only the first rowLimit rows are measured.
			for (int row = 0; row < rowCount.get() && (row < rowLimit || rowLimit <= 0); row++) {
				int textWidth = 0;
				// Any failure while formatting or measuring a cell makes that row count as width 0
				// rather than aborting the sizing.
				try {
					textWidth = (int) measureView.getPaint().measureText(
							formatCellText(row, column, cellValues[column][row])) + padding;
				} catch (Exception ex) {
				}
				maxWidth = Math.max(maxWidth, textWidth);
			}
			// -2 also measures the header caption, so the column never ends up narrower than its
			// header.
			if (width == -2) {
				TextView headerView = new TextView(m_myForm);
				headerView.setSingleLine(true);
				headerView.setTypeface(headerTypeface, headerTypefaceStyle);
				headerView.setTextSize(CDadosCarregados.m_autoFontRatioUnit,
						m_myForm.GetFontHeight(headerFontSize[m_myForm.currentIndex]));
				int textWidth = 0;
				try {
					textWidth = (int) headerView.getPaint().measureText(headerTexts[column]) + padding;
				} catch (Exception ex) {
				}
				maxWidth = Math.max(maxWidth, textWidth);
			}
			columnWidths[column] = maxWidth;
			// the last column fills the remaining width of the container
			if (column == columnCount - 1) {
				// Sums the visible widths of the other columns; hidden ones have columnScale 0.
				// For example, a container of 500, other columns totalling 300 and a measured last
				// column of 120 give 420, short of 500, so the last column is widened to 200.
				int otherWidth = 0;
				for (int i = 0; i < columnCount - 1; i++)
					otherWidth += columnWidths[i] * columnScale[i];
				int containerWidth = MyListCtrlContainer.getLayoutParams().width;
				if (columnWidths[column] * columnScale[column] + otherWidth < containerWidth)
					columnWidths[column] = containerWidth - otherWidth;
			}
		}
	}

	@Override
	public void ActivateEvents(String SelectedControlEvents) {
		// Every switch is cleared before parsing, so an empty list leaves all events off and only
		// listed codes turn one on.
		singleTapEnabled = false;
		focusEnabled2 = false;
		blurEnabled = false;
		selectionEventEnabled = false;
		doubleTapEnabled = false;
		keyEventEnabled = false;
		headerClickEnabled = false;
		unusedEventEnabled = false;
		longPressEnabled = false;

		if (SelectedControlEvents.equals(""))
			return;

		String myEvent;

		// Codes are separated by SEP_ACTION_PARAM and compared without case. X1 enables single
		// tap, X2 focus, X3 focus loss, X6 selection, X7 double tap, X15 key, X16 header click,
		// X17 unusedEventEnabled and X18 long press; unknown codes are ignored.
		CMyToken aToken = new CMyToken(SelectedControlEvents, CDadosCarregados.SEP_ACTION_PARAM);
		while (aToken.HasTokens()) {
			myEvent = aToken.GetNextToken();

			if (myEvent.equalsIgnoreCase("X1"))
				singleTapEnabled = true;
			else if (myEvent.equalsIgnoreCase("X2"))
				focusEnabled2 = true;
			else if (myEvent.equalsIgnoreCase("X3"))
				blurEnabled = true;
			else if (myEvent.equalsIgnoreCase("X6"))
				selectionEventEnabled = true;
			else if (myEvent.equalsIgnoreCase("X7"))
				doubleTapEnabled = true;
			else if (myEvent.equalsIgnoreCase("X15"))
				keyEventEnabled = true;
			else if (myEvent.equalsIgnoreCase("X16"))
				headerClickEnabled = true;
			else if (myEvent.equalsIgnoreCase("X17"))
				unusedEventEnabled = true;
			else if (myEvent.equalsIgnoreCase("X18"))
				longPressEnabled = true;
		}
	}

	void configureListView(final MyListCtrlView list) {
		// Border styles 0 and 3 hide the divider; any other style draws a one-pixel divider in
		// dividerColor.
		if (borderStyle == 0 || borderStyle == 3)
			list.setDividerHeight(0);
		else {
			list.setDivider(new ColorDrawable(dividerColor));
			list.setDividerHeight(1);
		}
		// Focusable in touch mode, so the requestFocus after a tap actually moves focus to the
		// list, where the key listener receives keys.
		list.setFocusable(true);
		list.setFocusableInTouchMode(true);

		// For a transparent list the cache color hint is 0 and the scrolling cache is off. These
		// are the usual Android settings that stop a ListView painting a solid background while it
		// scrolls.
		if (transparentBackground) {
			list.setBackgroundColor(0);
			list.setCacheColorHint(0);
			list.setScrollingCacheEnabled(false);
		} else
			list.setBackgroundColor(backgroundColorValue);

		list.setEnabled(m_enabled);
		// A tap selects the row without an extra event name and then gives the list focus.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectRow(position, "");
				list.requestFocus();
			}
		});
		// Keyboard or trackball moves follow the highlighted item only once a row has been
		// selected, so the list gaining focus does not select a row by itself.
		list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (selectedRow >= 0)
					selectRow(position, "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Installed only when one of the two events is on: gaining focus raises X2 and losing it
		// raises X3.
		if (focusEnabled2 || blurEnabled)
			list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus && focusEnabled2) {
						CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
						NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X2");
					}

					if (!hasFocus && blurEnabled) {
						CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
						NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X3");
					}
				}
			});

		// The detector sees every touch on the list. When a handler returns true, onTouch reports
		// the event as consumed and the list's own click processing does not run for it, so taps
		// handled here select through selectRow instead.
		if (doubleTapEnabled || singleTapEnabled || longPressEnabled) {
			final GestureDetector detector = new GestureDetector(m_myForm,
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							if (doubleTapEnabled) {
								// The row under the touch is looked up in mainList first and then
								// in frozenList. With no row under the point, the event is raised
								// without changing the selection.
								int pos = mainList.pointToPosition((int) e.getX(), (int) e.getY());
								if (pos == -1 && frozenList != null)
									pos = frozenList.pointToPosition((int) e.getX(), (int) e.getY());
								// Passing the event name lets selectRow raise X7 together with, or
								// instead of, the selection event.
								if (pos != -1)
									selectRow(pos, "X7");
								else {
									CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
									NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X7");
								}
								return true;
							} else
								return false;
						}

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							if (singleTapEnabled) {
								int pos = mainList.pointToPosition((int) e.getX(), (int) e.getY());
								if (pos == -1 && frozenList != null)
									pos = frozenList.pointToPosition((int) e.getX(), (int) e.getY());
								if (pos != -1)
									selectRow(pos, "X1");
								else {
									CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
									NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X1");
								}
								return true;
							} else
								return false;
						}

						@Override
						public void onLongPress(MotionEvent e) {
							// Runs on every long press the detector reports, before the enabled
							// check.
							if (m_myContainer.looper != null)
								m_myContainer.looper.PositionList(m_myContainer, false);
							if (longPressEnabled) {
								int pos = mainList.pointToPosition((int) e.getX(), (int) e.getY());
								if (pos == -1 && frozenList != null)
									pos = frozenList.pointToPosition((int) e.getX(), (int) e.getY());
								if (pos != -1)
									selectRow(pos, "X18");
								else {
									CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
									NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X18");
								}
							}
						}
					});

			// Attached only when a gesture event is on, so without one the list keeps plain touch
			// handling.
			list.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return detector.onTouchEvent(event);
				}
			});
		}
	}

	/**
	 * Shifts rows row..count-1 down by one, copying from the bottom up so no row is overwritten
	 * before it has moved. With 3 rows and row 1, slot 3 takes row 2 and slot 2 takes row 1,
	 * leaving slot 1 for the caller to clear. Needs capacity of at least count+1, which addRow
	 * ensures by growing first.
	 */
	void insertRowAt(int row) {
		for (int r = getRowCount(); r > row; r--)
			for (int i = 0; i < columnCount; i++) {
				cellValues[i][r] = cellValues[i][r - 1];
				if (stylesEnabled && cellColorIndex != null && cellColorSet[i] != null) {
					cellColorIndex[i][r] = cellColorIndex[i][r - 1];
					cellColorSet[i][r] = cellColorSet[i][r - 1];
				}
				if (stylesEnabled && cellTextColorIndex != null && cellTextColorSet[i] != null) {
					cellTextColorIndex[i][r] = cellTextColorIndex[i][r - 1];
					cellTextColorSet[i][r] = cellTextColorSet[i][r - 1];
				}

			}
	}

	/**
	 * Same as the five-argument form with noLayout false, so the control is attached to aRoot.
	 */
	@Override
	public boolean CreateGraphicObject(AbsoluteLayout aRoot, int index, Context aContext, View aTopLevelUIElement) {
		return CreateGraphicObject(aRoot, index, aContext, aTopLevelUIElement, false);
	}

	/**
	 * Only signals the loader through cancelled; with andWait, the caller also blocks until the
	 * loading thread has returned. Callers clear cancelled themselves before loading again.
	 */
	void cancelLoading(boolean andWait) {
		if (loading) {
			cancelled = true;
			if (andWait)
				waitWhileLoading();
		}
	}

	/**
	 * Detaches the listeners added by CreateGraphicObject and empties rootLayout. The container,
	 * scroll view and lists are kept, so CreateGraphicObject can attach them again without
	 * reloading columns.
	 */
	@Override
	public boolean DestroyGraphicObject() {
		if (mainList != null)
			mainList.setOnKeyListener(null);

		if (frozenList != null)
			frozenList.setOnKeyListener(null);

		if (MyListCtrlContainer != null) {
			if (singleTapEnabled)
				MyListCtrlContainer.setOnClickListener(null);
			if (longPressEnabled)
				MyListCtrlContainer.setOnLongClickListener(null);
		}

		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout = null;
		}

		return true;
	}

	boolean fillRows(int delayMode) {
		/**
		 * delayMode: 1 => Delayed loading, supports cancelling 2 => Delayed
		 * loading 3 => Load immediately
		 **/

		if (delayMode == 1)
			CDadosCarregados.m_currentlyLoadingThreads.incrementAndGet();

		// The outer loop runs once per block of records and the inner loop copies the current
		// block. For local recordsets the next LIMIT block is then fetched, until a block comes
		// back short or the load is cancelled.
		int recordsFound = recordset.GetRecordCount();
		int newRowCount = 0;
		int row = 0;

		while (recordsFound > 0 && !cancelled) {
			recordset.MoveFirst();

			while (!recordset.IsEOF() && !cancelled) {
				// ensure enough space
				if (row + 2 >= capacity) {
					// Pending rows are published before growing because growBuffers(true) copies
					// only rowCount.get() rows; getRowCount would instead wait on this very load.
					// Two free slots are always kept for the totals rows, so with capacity 105 the
					// buffers grow when row reaches 103.
					notifyRowsAdded(newRowCount);
					String s = growBuffers(true);
					newRowCount = 0;
					// The thread counter is decremented before every early return so it stays
					// balanced.
					if (!s.equals("")) {
						if (delayMode == 1)
							CDadosCarregados.m_currentlyLoadingThreads.decrementAndGet();
						CUtil.MessageBox("Error", "Error filling a ListView!\r\n" + s, m_myForm, m_myForm.uiHandler);
						return false;
					}
				}

				// In list mode 3 each column reads its mapped field; otherwise field i feeds
				// column i.
				for (int i = 0; i < columnCount; i++) {
					int index = i;
					if (listMode == 3)
						index = columnFieldIndex[i];

					cellValues[i][row] = recordset.GetFieldValueString(index);

					// Min (5) and max (6) take the first row as their seed. Every other code above
					// 1 sums the values, which fillRows later turns into the average or the row
					// count. For example, values 4, 9 and 2 give min 2, max 9 and sum 15.
					if (columnAggregate[i] == 5) {
						double d = CUtil.StringToDouble(cellValues[i][row]);
						if (row == 0 || d < columnAccumulators[i])
							columnAccumulators[i] = d;
					} else if (columnAggregate[i] == 6) {
						double d = CUtil.StringToDouble(cellValues[i][row]);
						if (row == 0 || d > columnAccumulators[i])
							columnAccumulators[i] = d;
					} else if (columnAggregate[i] > 1) {
						columnAccumulators[i] += CUtil.StringToDouble(cellValues[i][row]);
					}

					// Counted once per record, on the first column, so newRowCount counts rows
					// rather than cells.
					if (i == 0)
						newRowCount++;
				}

				if (cancelled)
					break;

				row++;

				// In delayed modes the UI learns of new rows every 50 records; mode 3 reports
				// everything in one notification at the end.
				if ((row % 50) == 0 && delayMode != 3) {
					notifyRowsAdded(newRowCount);
					newRowCount = 0;
				}

				// In mode 1 the loader sleeps according to how many other loaders run; three
				// loaders make each sleep 2. The sleep is skipped while a reader is waiting, so
				// waiters get rows sooner.
				if (delayMode == 1 && waitingCount.get() == 0) {
					int myDelay = CDadosCarregados.m_currentlyLoadingThreads.get() - 1;
					if (myDelay > 0)
						CUtil.Sleep(myDelay); // delay proportional to
												// other threads running
				}

				recordset.MoveNext();
			}

			if (cancelled)
				break;

			// Load more records if database supports limits
			if (recordset.isLocal && recordsFound >= CDadosCarregados.K_BLOCK_OF_RECORDS_FOR_PARTIAL_TABLE_LOAD && !CUtil.StringLeft(baseQuery, 6).equalsIgnoreCase("pragma")) {
				recordOffset += CDadosCarregados.K_BLOCK_OF_RECORDS_FOR_PARTIAL_TABLE_LOAD;

				limitQuery = baseQuery + " LIMIT " + pageSize + " OFFSET " + CUtil.LongToString(recordOffset);
				if (!recordset.Execute(limitQuery)) {
					if (delayMode == 1)
						CDadosCarregados.m_currentlyLoadingThreads.decrementAndGet();
					CUtil.MessageBox("Error", "Error filling a ListView!\r\n" + recordset.errorMessage, m_myForm,
							m_myForm.uiHandler);
					return false;
				}
				recordsFound = recordset.GetRecordCount();
			} else
				recordsFound = 0;
		}

		// In mode 3, newRowCount still holds every loaded row here and is reported together with
		// the totals rows below.
		if (delayMode != 3) {
			notifyRowsAdded(newRowCount);
			newRowCount = 0;
		}
		// The data connection is released as soon as all blocks are read.
		recordset.FreeConnection();

		// rowCount.get() + newRowCount is the first free slot in every mode. Delayed modes have
		// already published their rows and reset newRowCount, while in mode 3 rowCount is still 0.
		// The blank row goes there and the results row right after it.
		if (hasTotals) {

			for (int i = 0; i < columnCount; i++)
				cellValues[i][rowCount.get() + newRowCount] = "";

			totalsRow = row;
			newRowCount++;
			int totalValuesRow = row + 1;

			for (int i = 0; i < columnCount; i++) {
				cellValues[i][rowCount.get() + newRowCount] = "";
				if (columnAggregate[i] > 1) {
					// Average divides the sum by the number of data rows, so 15 over 3 rows gives
					// 5; with no rows the sum is kept. Code 4 replaces the sum with the row count.
					if (columnAggregate[i] == 3) // Average
					{
						if (row > 0)
							columnAccumulators[i] /= row;
					} else if (columnAggregate[i] == 4) // Record Num
						columnAccumulators[i] = row;

					// Code 7 shows the configured default text instead of a computed number.
					if (columnAggregate[i] == 7)
						cellValues[i][rowCount.get() + newRowCount] = columnDefaults[i];
					else
						cellValues[i][rowCount.get() + newRowCount] = CUtil
								.DoubleToString(columnAccumulators[i], 12, 9, false);
				}
			}
			newRowCount++;

			subtotalRow = totalValuesRow;
		}

		notifyRowsAdded(newRowCount);

		// Balances the increment made at the start for mode 1.
		if (delayMode == 1)
			CDadosCarregados.m_currentlyLoadingThreads.decrementAndGet();
		return true;
	}

	/**
	 * Makes the rows visible to data readers at once through rowCount, then posts the matching
	 * rowCountUI change and an adapter refresh to the UI handler.
	 */
	void notifyRowsAdded(final int newRows) {
		rowCount.addAndGet(newRows);
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				rowCountUI.addAndGet(newRows);

				BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
				if (aa != null)
					aa.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Reapplies the geometry of the current orientation. The root is moved and sized from
	 * myWindowRect, the container is resized, fonts and column positions are recomputed, and the
	 * list heights leave room for the header.
	 */
	@Override
	public void HandleRotation() {
		int index = m_myForm.currentIndex;

		// Axis 1 converts horizontal values and axis 2 vertical ones, the convention used
		// throughout.
		if (rootLayout != null)
			rootLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(
					myWindowRect[index].getWidth(), 1), m_myForm
					.PixelToTerminalUnit(myWindowRect[index].getHeight(), 2), m_myForm
					.PixelToTerminalUnit(myWindowRect[index].getX(), 1), m_myForm.PixelToTerminalUnit(
					myWindowRect[index].getY(), 2)));
		if (MyListCtrlContainer != null) {
			// UpdateFont runs first because it recomputes headerHeight, which the list heights
			// below subtract.
			UpdateFont();
			MyListCtrlContainer.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm
					.PixelToTerminalUnit(myWindowRect[index].getWidth(), 1), m_myForm.PixelToTerminalUnit(
					myWindowRect[index].getHeight(), 2), 0, 0));

			layoutColumns();
		}

		checkFitsWidth();

		if (mainList != null) {
			if (headerEnabled)
				mainList.getLayoutParams().height = m_myForm.PixelToTerminalUnit(
						myWindowRect[m_myForm.currentIndex].getHeight(), 2) - headerHeight;
			else
				mainList.getLayoutParams().height = m_myForm.PixelToTerminalUnit(
						myWindowRect[m_myForm.currentIndex].getHeight(), 2);
		}
		if (frozenList != null) {
			if (headerEnabled)
				frozenList.getLayoutParams().height = m_myForm.PixelToTerminalUnit(
						myWindowRect[m_myForm.currentIndex].getHeight(), 2) - headerHeight;
			else
				frozenList.getLayoutParams().height = m_myForm.PixelToTerminalUnit(
						myWindowRect[m_myForm.currentIndex].getHeight(), 2);
		}

		// The header layout spans the full height because the list sits inside it, below the
		// buttons.
		if (headerEnabled && headerLayout != null)
			headerLayout.getLayoutParams().height = m_myForm.PixelToTerminalUnit(
					myWindowRect[m_myForm.currentIndex].getHeight(), 2);
	}

	/**
	 * Reads this control's key actions from MFACT for the current page in ACTORD order, skipping
	 * rows whose event code starts with X, V or S in any case. Each row becomes one entry of
	 * keyCodes (the event code as a number), actionIds and actionParams. With no rows the arrays
	 * stay unallocated, and actionCount 0 keeps every loop over them empty.
	 */
	void loadActionKeys() {
		String query = "Select ACTEVN, ACTACT, ACTPAR, ACTORD, ACTIDA From " + m_myForm.subProjectPrefix + "MFACT "
				+ "Where " + "ACTIDJ = " + m_myForm.m_pageNumber + " And " + "ACTIDC = "
				+ CUtil.IntToString(m_controlBDKey) + " " + "And ACTEVN Not Like 'X%' COLLATE NOCASE "
				+ "And ACTEVN Not Like 'V%' COLLATE NOCASE " + "And ACTEVN Not Like 'S%' COLLATE NOCASE "
				+ "Order By ACTORD Asc";
		CDataBaseRecordset dbRstRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		// On a failed read actionCount keeps its previous value, so a first failure leaves -1 and
		// the next key press tries again.
		if (!dbRstRecordset.Execute(query)) {
			CUtil.MessageBox("Error", "Error reading the actions of the page!", m_myForm, m_myForm.uiHandler);
			dbRstRecordset.FreeMemory();
			return;
		}

		actionCount = dbRstRecordset.GetRecordCount();

		if (actionCount == 0) {
			dbRstRecordset.FreeMemory();
			return;
		}

		actionParams = new ActionParametersType[actionCount];
		actionIds = new int[actionCount];
		keyCodes = new int[actionCount];

		int i = 0;
		dbRstRecordset.MoveFirst();
		while (!dbRstRecordset.IsEOF()) {
			actionParams[i] = new ActionParametersType();
			actionParams[i].parameterText = dbRstRecordset.GetFieldValueString(2);
			actionParams[i].actionId = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(4));

			actionIds[i] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(1));
			keyCodes[i] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(0));
			dbRstRecordset.MoveNext();
			i++;
		}
		dbRstRecordset.FreeMemory();
	}

	/**
	 * Sum of visible column widths in terminal units, recomputed by loadColumns and layoutColumns.
	 */
	int totalWidth;
	/**
	 * The *Expr arrays hold the expressions read from metadata. Their evaluated results
	 * (separators, suffix, zero text) are recomputed by loadColumns and again on every
	 * refreshList.
	 */
	String thousandsSeparator[], decimalSeparator[], columnSuffix[], decimalsExpr[], thousandsExpr[], decimalExpr[],
			suffixExpr[], zeroTextExpr[], zeroText[];
	boolean fixedDecimals[];
	/**
	 * columnType selects the formatting path in formatCellText and columnAggregate holds the codes
	 * listed near the top. signMode 2 forces a plus sign and signMode 3 drops the minus.
	 */
	int columnType[], columnDecimals[], columnMaxLength[], columnAggregate[], signMode[];
	/**
	 * Visibility multiplier per column, always 0 or 1 after loadColumns. Every width sum
	 * multiplies by it, so a hidden column takes no space.
	 */
	int columnScale[];
	String columnPrefix[], columnFormat[];
	double columnAccumulators[];
	boolean columnFlags[];

	/**
	 * Set by SetColumnHeader and read when loadColumns builds the views, so changing it afterwards
	 * does not add or remove header buttons.
	 */
	boolean headerEnabled;

	/**
	 * The width limit gets 1 percent of slack: a control 400 units wide accepts a total of up to
	 * 404.
	 */
	void checkFitsWidth() {
		int index = m_myForm.currentIndex;
		double limit = m_myForm.PixelToTerminalUnit(myWindowRect[index].getWidth(), 1);
		limit *= 1.01;
		fitsWidth = (totalWidth <= (int) limit);
	}

	/**
	 * Turns a stored value into display text by column type; the blank totals row bypasses it
	 * entirely, so its text appears as written.
	 */
	String formatCellText(int row, int column, String text) {
		if (row == totalsRow)
			return text;
		// On the results row only columns with a numeric aggregate are formatted; plain columns
		// and code 7 defaults appear as stored.
		if (row == subtotalRow && (columnAggregate[column] <= 1 || columnAggregate[column] == 7))
			return text;

		// Text columns are cut to columnMaxLength characters; -1 means no limit.
		if (columnType[column] == 1) {
			if (columnMaxLength[column] >= 0)
				text = CUtil.StringLeft(text, columnMaxLength[column]);
		} else if (columnType[column] == 2) {
			// A non-empty zero-text setting replaces any value that parses to 0 and skips all
			// other formatting, the suffix included.
			if (!zeroTextExpr[column].equals("") && CUtil.StringToDouble(text) == 0.0)
				return zeroText[column];
			// -1 decimals keeps the text as stored; otherwise it is rewritten with that many
			// decimals.
			if (columnDecimals[column] >= 0)
				text = CUtil.DoubleToString(CUtil.StringToDouble(text), 12, columnDecimals[column],
						fixedDecimals[column]);
			double value = CUtil.StringToDouble(text);
			// Sign mode 2 prefixes positive values with "+"; mode 3 removes the leading character
			// of negative values.
			if (signMode[column] == 2) {
				if (value > 0.0)
					text = "+" + text;
			} else if (signMode[column] == 3 && value < 0.0)
				text = CUtil.StringMid(text, 1);

			// With a thousands separator, the sign and decimals are split off, the integer part is
			// grouped in threes and the parts are joined again: "-1234567.50" with separators " "
			// and "," becomes "-1 234 567,50". Without one, only the decimal point is swapped for
			// the decimal separator.
			if (!thousandsSeparator[column].equals("")) {
				String sign;
				if (!text.startsWith("-") && !text.startsWith("+"))
					sign = "";
				else {
					sign = CUtil.StringLeft(text, 1);
					text = CUtil.StringMid(text, 1);
				}
				String decimals;
				if (text.indexOf('.') < 0)
					decimals = "";
				else {
					String integerPart = CUtil.ExtractString(text, 0, '.');
					decimals = CUtil.ExtractString(text, 1, '.');
					text = integerPart;
				}
				// group the integer part in blocks of three digits
				String grouped = "";
				// Each pass takes the last three characters and drops them from text, so "1234567"
				// yields "567", then "234 567", then "1 234 567".
				for (; !text.equals(""); text = CUtil.StringLeft(text, text.length() - 3)) {
					if (grouped.equals(""))
						grouped = CUtil.StringRight(text, 3);
					else
						grouped = CUtil.StringRight(text, 3) + thousandsSeparator[column] + grouped;
				}
				text = decimals.equals("") ? sign + grouped : sign + grouped + decimalSeparator[column] + decimals;
			} else
				text = text.replace(".", decimalSeparator[column]);
		} else if (columnType[column] == 3) {
			// Date, time (4) and date-time (8) values are first parsed from the stored form
			// described by columnFormat, then written in the display form given by columnPrefix.
			// Either step is skipped when its pattern is empty.
			if (!columnFormat[column].equals(""))
				text = CUtil.UnformatDate(text, columnFormat[column]);
			if (!columnPrefix[column].equals(""))
				text = CUtil.FormatDate(text, columnPrefix[column]);
		} else if (columnType[column] == 4) {
			if (!columnFormat[column].equals(""))
				text = CUtil.UnformatTime(text, columnFormat[column]);
			if (!columnPrefix[column].equals(""))
				text = CUtil.FormatTime(text, columnPrefix[column]);
		} else if (columnType[column] == 8) {
			if (!columnFormat[column].equals(""))
				text = CUtil.UnformatDateTime(text, columnFormat[column]);
			if (!columnPrefix[column].equals(""))
				text = CUtil.FormatDateTime(text, columnPrefix[column]);
		}
		// The suffix is added after all other formatting.
		return !columnSuffix[column].equals("") ? text + columnSuffix[column] : text;
	}

	/**
	 * Clears every bound global and page variable to an empty string; the flag passed is true for
	 * every column not of type 2.
	 */
	void setRowVariables() {
		for (int i = 0; i < columnCount; i++) {
			if (varIds[i] >= 0 && varIds[i] < 1000)
				CDadosCarregados.SetVar(null, null, varIds[i], "", true, columnType[i] != 2, m_myForm.subProjectPrefix);
			if (pageVarIds[i] >= 0 && pageVarIds[i] < 100)
				CDadosCarregados.SetVar(m_myForm, null, pageVarIds[i], "", true, columnType[i] != 2,
						m_myForm.subProjectPrefix);
		}
	}

	/**
	 * Copies the given row into the bound variables. A row of -1 or a null cell publishes an empty
	 * string, and columns with no valid binding are skipped.
	 */
	void publishRowVariables(int row) {
		for (int i = 0; i < columnCount; i++) {
			if ((varIds[i] < 0 || varIds[i] >= 1000) && (pageVarIds[i] < 0 || pageVarIds[i] >= 100))
				continue;

			String sVal = "";
			if (row >= 0)
				sVal = cellValues[i][row];
			if (sVal == null)
				sVal = "";

			// Variables get date and time values formatted with columnFormat, not the display
			// pattern that formatCellText uses.
			if (columnType[i] == 3) {
				if (!columnFormat[i].equals(""))
					sVal = CUtil.FormatDate(sVal, columnFormat[i]);
			} else if (columnType[i] == 4) {
				if (!columnFormat[i].equals(""))
					sVal = CUtil.FormatTime(sVal, columnFormat[i]);
			} else if (columnType[i] == 8) {
				if (!columnFormat[i].equals(""))
					sVal = CUtil.FormatDateTime(sVal, columnFormat[i]);
			}

			if (varIds[i] >= 0 && varIds[i] < 1000) {
				CDadosCarregados.SetVar(null, null, varIds[i], sVal, true, columnType[i] != 2, m_myForm.subProjectPrefix);
			}
			if (pageVarIds[i] >= 0 && pageVarIds[i] < 100) {
				CDadosCarregados.SetVar(m_myForm, null, pageVarIds[i], sVal, true, columnType[i] != 2,
						m_myForm.subProjectPrefix);
			}
		}
	}

	/**
	 * Reads column metadata in two queries: the first only counts the columns to size every
	 * per-column array, and the second, ordered by PTDORD, fills them. It then creates the list
	 * views, header buttons and layout tree and marks the columns as loaded.
	 */
	void loadColumns() {
		if (columnsLoaded)
			return;

		String query = "Select PTDLBL From " + m_myForm.subProjectPrefix + "MFPTD Where " + "PTDIDC = "
				+ CUtil.IntToString(m_controlBDKey) + " And " + "PTDPAR = 0";

		CDataBaseRecordset dbRstRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		if (!dbRstRecordset.Execute(query)) {
			CUtil.MessageBox("Error", "Error reading the columns from the ListView!", m_myForm, m_myForm.uiHandler);
			dbRstRecordset.FreeMemory();
			return;
		}

		columnCount = dbRstRecordset.GetRecordCount();

		// frozenColumns is clamped so it cannot exceed the number of columns.
		if (frozenColumns > columnCount)
			frozenColumns = columnCount;

		if (listMode == 3)
			columnFieldIndex = new int[columnCount];

		// Row buffers start null with capacity 0; createAdapter allocates them once a query has
		// run.
		cellValues = new String[columnCount][];
		if (stylesEnabled) {
			cellColorIndex = new int[columnCount][];
			cellColorSet = new boolean[columnCount][];
			cellTextColorIndex = new int[columnCount][];
			cellTextColorSet = new boolean[columnCount][];
		}

		// Display order starts as the metadata order; layout code always reaches columns through
		// columnOrder.
		columnOrder = new int[columnCount];
		for (int i = 0; i < columnCount; i++) {
			cellValues[i] = null;
			columnOrder[i] = i;

			if (stylesEnabled) {
				cellColorIndex[i] = null;
				cellColorSet[i] = null;
				cellTextColorIndex[i] = null;
				cellTextColorSet[i] = null;
			}
		}

		capacity = 0;

		dbRstRecordset.FreeMemory();

		dbRstRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

		// With no columns, none of the per-column arrays are allocated.
		if (columnCount != 0) {
			varIds = new int[columnCount];
			pageVarIds = new int[columnCount];
			columnAlignment = new int[columnCount];
			columnWidths = new int[columnCount];
			columnWidthsByMode = new int[2][columnCount];
			headerTexts = new String[columnCount];
			headerButtons = new Button[columnCount];
			columnType = new int[columnCount];
			columnDecimals = new int[columnCount];
			columnMaxLength = new int[columnCount];
			columnPrefix = new String[columnCount];
			columnFormat = new String[columnCount];
			columnAggregate = new int[columnCount];
			columnDefaults = new String[columnCount];
			columnAccumulators = new double[columnCount];
			columnFlags = new boolean[columnCount];
			columnScale = new int[columnCount];
			signMode = new int[columnCount];

			thousandsSeparator = new String[columnCount];
			decimalSeparator = new String[columnCount];
			fixedDecimals = new boolean[columnCount];
			columnSuffix = new String[columnCount];
			zeroText = new String[columnCount];

			decimalsExpr = new String[columnCount];
			thousandsExpr = new String[columnCount];
			decimalExpr = new String[columnCount];
			suffixExpr = new String[columnCount];
			zeroTextExpr = new String[columnCount];

			for (int i = 0; i < columnCount; i++) {
				varIds[i] = -1;
				pageVarIds[i] = -1;
			}
		}

		// The trailing comments give the field index of each selected column, as read by
		// GetFieldValueString below.
		query = "Select PTDLBL, PTDWDT, PTDORD, PTDVAR, '1', PTDALI, " + // 0-5
				"PTDRND, PTDTXT, PTDCAL, PTDCAT, " + // 6-9
				"PTDLVR, PTDIND, PTDIPT, PTDMXL, PTDMSK, " + // 10-14
				"PTDMKV, PTDMLT, PTDVSB, PTDSGN, PTDTSP, " + // 15-19
				"PTDDSP, PTDRZS, PTDSFX, PTDWD2, PTDZCV " + // 20-24
				"From " + m_myForm.subProjectPrefix + "MFPTD " + "Where PTDIDC = " + CUtil.IntToString(m_controlBDKey)
				+ " " + "And PTDPAR = 0 Order By PTDORD Asc";
		if (!dbRstRecordset.Execute(query)) {
			CUtil.MessageBox("Error", "Error reading the columns from the ListView!", m_myForm, m_myForm.uiHandler);
			dbRstRecordset.FreeMemory();
			return;
		}

		int n = 0;
		dbRstRecordset.MoveFirst();
		hasAggregates = false;
		while (!dbRstRecordset.IsEOF()) {
			columnAlignment[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(5));
			columnWidthsByMode[0][n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(1));

			// Width for the second orientation: modes 1 and 2 scale the first width, mode 3 reads
			// its own width from PTDWD2, and any other mode copies the first.
			if (CDadosCarregados.m_rotationMode == 1 || CDadosCarregados.m_rotationMode == 2)
				columnWidthsByMode[1][n] = m_myForm.scaleHorizontal(columnWidthsByMode[0][n]);
			else if (CDadosCarregados.m_rotationMode == 3)
				columnWidthsByMode[1][n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(23));
			else
				columnWidthsByMode[1][n] = columnWidthsByMode[0][n];

			columnWidths[n] = m_myForm.PixelToTerminalUnit(columnWidthsByMode[m_myForm.currentIndex][n], 1);

			headerTexts[n] = dbRstRecordset.GetFieldValueString(7);
			varIds[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(3));
			pageVarIds[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(10));

			columnType[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(12));
			// From here on, type 9 is treated exactly like type 2.
			if (columnType[n] == 9)
				columnType[n] = 2;
			// Each type sets only the formatting arrays it uses; numeric columns get their
			// decimals once the format expressions below are evaluated.
			if (columnType[n] == 1) {
				columnDecimals[n] = 0;
				String maxLength = dbRstRecordset.GetFieldValueString(13);
				if (maxLength.equals(""))
					columnMaxLength[n] = -1;
				else
					columnMaxLength[n] = CUtil.StringToInt(maxLength);
				columnPrefix[n] = "";
				columnFormat[n] = "";
			}

			else if (columnType[n] == 2) {
				decimalsExpr[n] = dbRstRecordset.GetFieldValueString(6);
				columnMaxLength[n] = -1;
				columnPrefix[n] = "";
				columnFormat[n] = "";
				signMode[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(18));
				thousandsExpr[n] = dbRstRecordset.GetFieldValueString(19);
				decimalExpr[n] = dbRstRecordset.GetFieldValueString(20);
				fixedDecimals[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(21)) == 1;
				zeroTextExpr[n] = dbRstRecordset.GetFieldValueString(24);
			} else if (columnType[n] == 3) {
				columnDecimals[n] = 0;
				columnMaxLength[n] = -1;
				columnPrefix[n] = dbRstRecordset.GetFieldValueString(14);
				columnFormat[n] = dbRstRecordset.GetFieldValueString(15);
			} else if (columnType[n] == 4) {
				columnDecimals[n] = 0;
				columnMaxLength[n] = -1;
				columnPrefix[n] = dbRstRecordset.GetFieldValueString(14);
				columnFormat[n] = dbRstRecordset.GetFieldValueString(15);
			} else if (columnType[n] == 8) {
				columnDecimals[n] = 0;
				columnMaxLength[n] = -1;
				columnPrefix[n] = dbRstRecordset.GetFieldValueString(14);
				columnFormat[n] = dbRstRecordset.GetFieldValueString(15);
			} else {
				columnDecimals[n] = 0;
				columnMaxLength[n] = -1;
				columnPrefix[n] = "";
				columnFormat[n] = "";
			}

			columnAggregate[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(8));
			columnDefaults[n] = dbRstRecordset.GetFieldValueString(9);
			columnAccumulators[n] = 0;
			// A column counts as flagged only for the exact value "1"; any flagged column sets
			// hasAggregates.
			columnFlags[n] = dbRstRecordset.GetFieldValueString(16).equals(("1"));
			if (columnFlags[n])
				hasAggregates = true;

			if (listMode == 3) {
				// Metadata field numbers start at 1 and recordset fields at 0.
				columnFieldIndex[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(11)) - 1;
			}

			// Normalized to 0 or 1 further down, so 5 becomes 1.
			columnScale[n] = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(17));

			suffixExpr[n] = dbRstRecordset.GetFieldValueString(22);

			// Empty decimals mean -1 (keep as stored). An empty decimal separator falls back to
			// ".", and a thousands separator equal to it is cleared, so with both set to "," the
			// number is not grouped and uses "," as the decimal mark.
			if (columnType[n] == 2) {
				if (decimalsExpr[n].equals(""))
					columnDecimals[n] = -1;
				else
					columnDecimals[n] = CUtil.StringToInt(m_myForm.CalculaExpressaoNum(decimalsExpr[n], null));

				thousandsSeparator[n] = m_myForm.CalculaExpressaoStr(thousandsExpr[n], null);
				decimalSeparator[n] = m_myForm.CalculaExpressaoStr(decimalExpr[n], null);
				if (decimalSeparator[n].equals(""))
					decimalSeparator[n] = ".";
				if (thousandsSeparator[n].equals(decimalSeparator[n]))
					thousandsSeparator[n] = "";

				zeroText[n] = m_myForm.CalculaExpressaoStr(zeroTextExpr[n], null);
			}
			columnSuffix[n] = m_myForm.CalculaExpressaoStr(suffixExpr[n], null);

			if (columnScale[n] != 0)
				columnScale[n] = 1;

			n++;
			dbRstRecordset.MoveNext();

		}
		dbRstRecordset.FreeMemory();

		int leftWidth = 0;
		int rightWidth = 0;

		// Initializes the bound variables and sums the column widths, splitting them into the
		// frozen left part and the scrolling right part when columns are frozen.
		totalWidth = 0;
		for (int i = 0; i < columnCount; i++) {

			if (varIds[i] >= 0 && varIds[i] < 1000) {
				CDadosCarregados.SetVar(null, null, varIds[i], "", false, true, m_myForm.subProjectPrefix);
			}
			if (pageVarIds[i] >= 0 && pageVarIds[i] < 100) {
				CDadosCarregados.SetVar(m_myForm, null, pageVarIds[i], "", false, true, m_myForm.subProjectPrefix);
			}

			totalWidth += columnWidths[i] * columnScale[i];
			if (frozenColumns > 0) {
				if (i < frozenColumns)
					leftWidth += columnWidths[i] * columnScale[i];
				else
					rightWidth += columnWidths[i] * columnScale[i];
			}
		}

		// Configure list views
		mainList = new MyListCtrlView(this, m_myForm);
		configureListView(mainList);

		// The two lists keep their vertical scrolling in step through SetScrollSincList, and
		// mainList's own vertical scrollbar is turned off.
		if (frozenColumns > 0) {
			frozenList = new MyListCtrlView(this, m_myForm);
			configureListView(frozenList);

			mainList.SetScrollSincList(frozenList);
			frozenList.SetScrollSincList(mainList);

			mainList.setVerticalScrollBarEnabled(false);

		}

		int os = 0;
		int right = 0;

		if (headerEnabled) {

			headerLayout = new AbsoluteLayout(m_myForm);
			headerLayout.setBackgroundColor(0);

			for (int i = 0; i < columnCount; i++) {

				// One button per column, positioned by x offset inside an absolute layout; its
				// width is the column width times its visibility scale.
				final Button b = new Button(m_myForm);
				b.setText(headerTexts[i]);
				b.setTypeface(headerTypeface, headerTypefaceStyle);
				b.setTextSize(CDadosCarregados.m_autoFontRatioUnit,
						m_myForm.GetFontHeight(headerFontSize[m_myForm.currentIndex]));
				if (columnAlignment[i] == 2)
					b.setGravity(Gravity.CENTER);
				else if (columnAlignment[i] == 3)
					b.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				else
					b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				b.setTextColor(CUtil.ParseColor(headerColor, m_myForm.subProjectPrefix));

				// Header background codes: -1 is transparent, -2 is the standard button drawable
				// tinted light gray, and any other value tints the drawable with that color.
				if (CUtil.StringToInt(headerBackground) == -1) // default
				{
					b.setBackgroundColor(Color.TRANSPARENT);
				} else if (CUtil.StringToInt(headerBackground) == -2) // light
				{
					if (borderType == BorderType.STANDARD)
						b.setBackgroundDrawable(
								b.getResources().getDrawable(cds.CDS.Yeti.R.drawable.my_btn_default_small_border));
					else
						b.setBackgroundDrawable(
								b.getResources().getDrawable(cds.CDS.Yeti.R.drawable.my_btn_default_small));

					b.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

				}

				else // custom
				{
					if (borderType == BorderType.STANDARD)
						b.setBackgroundDrawable(
								b.getResources().getDrawable(cds.CDS.Yeti.R.drawable.my_btn_default_small_border));
					else
						b.setBackgroundDrawable(
								b.getResources().getDrawable(cds.CDS.Yeti.R.drawable.my_btn_default_small));

					b.getBackground().setColorFilter(CUtil.ParseColor(headerBackground, m_myForm.subProjectPrefix),
							PorterDuff.Mode.MULTIPLY);

				}

				b.setPadding(5, 0, 5, 0);

				b.setIncludeFontPadding(false);

				// Header buttons never take focus, so key focus stays on the lists.
				b.setFocusable(false);
				// The header height is measured once, on the first button, from a sample string's
				// text bounds, and every button uses it; bounds 20 high give a height of 32.
				if (i == 0) {
					Rect bounds = new Rect();
					Paint textPaint = b.getPaint();
					String mySample = "XIJPxijp09";
					textPaint.getTextBounds(mySample, 0, mySample.length(), bounds);

					headerHeight = (int) (bounds.height() * 1.6);
				}

				// Reports the 1-based column in m_lastClickedColumn before raising X16; clicks
				// while the control is disabled are ignored.
				if (headerClickEnabled) {
					final int column = i;
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!m_enabled)
								return;

							CDadosCarregados.m_lastClickedColumn = column + 1;
							CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
							NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X16");
						}
					});
				}

				// Frozen headers go straight into the container at offsets from its left edge; the
				// others go into headerLayout at offsets from the start of the scrolling area.
				if (frozenColumns > 0) {
					if (i >= frozenColumns) {
						headerLayout.addView(b, i - frozenColumns, new AbsoluteLayout.LayoutParams(
								Math.max(columnWidths[i] * columnScale[i], 0), headerHeight, right, 0));
						right += columnWidths[i] * columnScale[i];
					}

					else {
						MyListCtrlContainer.addView(b, i,
								new AbsoluteLayout.LayoutParams(Math.max(columnWidths[i] * columnScale[i], 0),
										headerHeight, os, 0));
						os += columnWidths[i] * columnScale[i];
					}

				} else {
					headerLayout.addView(
							b,
							i,
							new AbsoluteLayout.LayoutParams(Math.max(columnWidths[i] * columnScale[i], 0), headerHeight,
									os, 0));
					os += columnWidths[i] * columnScale[i];
				}
				headerButtons[i] = b;

			}

			// Each addView index below equals the number of children already added, so the calls
			// append in order; reordering them would make an index exceed the child count and
			// throw. In the frozen layout the container holds the frozen buttons, mainList and the
			// scroll view at x = leftWidth, and the scroll view holds headerLayout with the other
			// buttons and frozenList.
			if (frozenColumns > 0) {
				MyListCtrlContainer.addView(mainList, frozenColumns, new AbsoluteLayout.LayoutParams(leftWidth, m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2) - headerHeight, 0,
						headerHeight));
				headerLayout.addView(frozenList, columnCount - frozenColumns, new AbsoluteLayout.LayoutParams(
						rightWidth, m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2)
								- headerHeight, 0, headerHeight));

				MyListCtrlScroll.addView(headerLayout, 0, new AbsoluteLayout.LayoutParams(rightWidth, m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2), 0, 0));

				MyListCtrlContainer.addView(MyListCtrlScroll, frozenColumns + 1, new AbsoluteLayout.LayoutParams(
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1) - leftWidth,
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
						leftWidth, 0));

			} else {
				// Without frozen columns the tree is container, then scroll view, then
				// headerLayout, which holds all buttons plus mainList below them at full
				// totalWidth.
				headerLayout.addView(mainList, columnCount, new AbsoluteLayout.LayoutParams(totalWidth, m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2) - headerHeight, 0,
						headerHeight));

				MyListCtrlScroll.addView(headerLayout, 0, new AbsoluteLayout.LayoutParams(totalWidth, m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2), 0, 0));

				MyListCtrlContainer.addView(MyListCtrlScroll, 0, new AbsoluteLayout.LayoutParams(
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2), 0, 0));
			}

		} else {

			// Without a header the lists start at y 0 and take the full height.
			if (frozenColumns > 0) {
				MyListCtrlContainer.addView(mainList, 0, new AbsoluteLayout.LayoutParams(leftWidth, m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2), 0, 0));
				MyListCtrlScroll.addView(frozenList, 0, new AbsoluteLayout.LayoutParams(rightWidth, m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2), 0, 0));

				MyListCtrlContainer.addView(MyListCtrlScroll, 1, new AbsoluteLayout.LayoutParams(m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1) - leftWidth,
						m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
						leftWidth, 0));
			} else {

				MyListCtrlScroll.addView(mainList, 0, new AbsoluteLayout.LayoutParams(totalWidth, m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2), 0, 0));

				MyListCtrlContainer.addView(MyListCtrlScroll, 0, new AbsoluteLayout.LayoutParams(m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1), m_myForm
						.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2), 0, 0));

			}

		}

		// Set only after the views exist. A failed metadata read returns earlier and leaves it
		// false, so the next call retries.
		columnsLoaded = true;

		checkFitsWidth();
	}

	/**
	 * Prepares the recordset and, in list mode 2, the select list, table list and join conditions,
	 * returning error text or an empty string. These parts are kept until the communication
	 * parameters timestamp changes.
	 */
	String buildQuery() {
		if (queryBuilt && !timeStamp.equals(CDadosCarregados.m_commParametersTimeStamp))
			queryBuilt = false;

		if (columnCount != 0 && !queryBuilt) {
			// Mode 1 builds nothing and leaves recordset as it was.
			if (listMode == 1)
				return "";

			// The previous recordset's connection is released before a new one replaces it.
			if (recordset != null)
				recordset.FreeConnection();
			recordset = new CKRecordset();
			whereClause = "";
			fromClause = "";
			selectColumns = "";

			CDataBaseRecordset dbRstRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
			boolean opened;
			// Mode 2 opens the data source configured for the first column's table; other modes
			// use tableName and subProjectPrefix.
			if (listMode == 2) {
				if (!dbRstRecordset.Execute("Select PTDIDP From " + m_myForm.subProjectPrefix + "MFPTD Where PTDIDC = "
						+ CUtil.IntToString(m_controlBDKey) + " And PTDPAR = 0")) {
					String error = "Error reading the columns from the ListView!\r\n" + dbRstRecordset.m_errorMsg;
					dbRstRecordset.FreeMemory();
					recordset = null;
					return error;
				}
				dbRstRecordset.MoveFirst();
				if (dbRstRecordset.IsEOF()) {
					recordset = null;
					dbRstRecordset.FreeMemory();
					return "Error reading the columns from the ListView!\r\nNo table to use was found!";
				}
				opened = recordset.loadOdbcConfig(m_myForm.subProjectPrefix, "", dbRstRecordset.GetFieldValueString(0), true);
			} else
				opened = recordset.loadOdbcConfig(subProjectPrefix, tableName, "", true);

			// On any failure, recordset is set back to null and the error text is returned.
			if (!opened) {
				String error = recordset.errorMessage;
				recordset = null;
				dbRstRecordset.FreeMemory();
				return error;
			}

			if (listMode == 2) {
				// selected columns
				if (!dbRstRecordset.Execute("Select PTDIDP, PTDSCI, PTDORD From " + m_myForm.subProjectPrefix
						+ "MFPTD Where PTDIDC = " + CUtil.IntToString(m_controlBDKey)
						+ " And PTDPAR = 0 Order By PTDORD Asc")) {
					String error = "Error reading the columns from the ListView!\r\n" + dbRstRecordset.m_errorMsg;
					dbRstRecordset.FreeMemory();
					recordset.FreeConnection();
					recordset = null;
					return error;
				}
				dbRstRecordset.MoveFirst();
				// Builds the select list in PTDORD order. A column with no field becomes the
				// literal '' so result positions still match column indexes. With ANSI quotes a
				// column reads schemaPrefix"TABLE"."FIELD", otherwise schemaPrefixTABLE.FIELD.
				int columns = 0;
				while (!dbRstRecordset.IsEOF()) {
					if (columns != 0)
						selectColumns = selectColumns + ", ";
					if (dbRstRecordset.GetFieldValueString(1).equals(""))
						selectColumns = selectColumns + "''";
					else if (recordset.useAnsiQuotes)
						selectColumns = selectColumns + recordset.schemaPrefix + "\""
								+ dbRstRecordset.GetFieldValueString(0) + "\".\"" + dbRstRecordset.GetFieldValueString(1)
								+ "\"";
					else
						selectColumns = selectColumns + recordset.schemaPrefix + dbRstRecordset.GetFieldValueString(0)
								+ "." + dbRstRecordset.GetFieldValueString(1);
					columns++;
					dbRstRecordset.MoveNext();
				}

				// tables used
				if (!dbRstRecordset.Execute("Select PTDIDP From " + m_myForm.subProjectPrefix + "MFPTD Where PTDIDC = "
						+ CUtil.IntToString(m_controlBDKey) + " And PTDIDP<>'' Group By PTDIDP")) {
					String error = "Error reading the columns from the ListView!\r\n" + dbRstRecordset.m_errorMsg;
					dbRstRecordset.FreeMemory();
					recordset.FreeConnection();
					recordset = null;
					return error;
				}
				// Each distinct table appears once in the From list, followed by WITH (nolock)
				// when the recordset asks for it.
				dbRstRecordset.MoveFirst();
				int tables = 0;
				while (!dbRstRecordset.IsEOF()) {
					if (tables != 0)
						fromClause = fromClause + ", ";
					if (recordset.useAnsiQuotes) {
						if (recordset.noLockOnOpen)
							fromClause = fromClause + recordset.schemaPrefix + "\""
									+ dbRstRecordset.GetFieldValueString(0) + "\" WITH (nolock)";
						else
							fromClause = fromClause + recordset.schemaPrefix + "\""
									+ dbRstRecordset.GetFieldValueString(0) + "\"";
					} else if (recordset.noLockOnOpen)
						fromClause = fromClause + recordset.schemaPrefix + dbRstRecordset.GetFieldValueString(0)
								+ " WITH (nolock)";
					else
						fromClause = fromClause + recordset.schemaPrefix + dbRstRecordset.GetFieldValueString(0);
					tables++;
					dbRstRecordset.MoveNext();
				}

				// join conditions: fields with the same PTDPAR are linked
				if (!dbRstRecordset.Execute("Select PTDIDP, PTDSCI, PTDPAR, PTDORD From " + m_myForm.subProjectPrefix
						+ "MFPTD Where PTDIDC = " + CUtil.IntToString(m_controlBDKey)
						+ " And PTDPAR > 0 Order By PTDPAR, PTDORD")) {
					String error = "Error reading the columns from the ListView!\r\n" + dbRstRecordset.m_errorMsg;
					dbRstRecordset.FreeMemory();
					recordset.FreeConnection();
					recordset = null;
					return error;
				}
				// Rows come sorted by PTDPAR, then PTDORD. A row whose group equals the previous
				// row's adds "field = previous field", so a group of fields A, B, C yields B = A
				// And C = B. The first row never matches, because the group starts at 0 and only
				// groups above 0 are read.
				dbRstRecordset.MoveFirst();
				String previousField = "";
				int previousGroup = 0;
				int conditions = 0;
				while (!dbRstRecordset.IsEOF()) {
					if (previousGroup == CUtil.StringToInt(dbRstRecordset.GetFieldValueString(2))) {
						if (conditions != 0)
							whereClause = whereClause + " And ";
						if (recordset.useAnsiQuotes)
							whereClause = whereClause + recordset.schemaPrefix + "\""
									+ dbRstRecordset.GetFieldValueString(0) + "\".\""
									+ dbRstRecordset.GetFieldValueString(1) + "\" = " + previousField;
						else
							whereClause = whereClause + recordset.schemaPrefix + dbRstRecordset.GetFieldValueString(0)
									+ "." + dbRstRecordset.GetFieldValueString(1) + " = " + previousField;
						conditions++;
					}
					previousGroup = CUtil.StringToInt(dbRstRecordset.GetFieldValueString(2));
					previousField = recordset.useAnsiQuotes ? recordset.schemaPrefix + "\""
							+ dbRstRecordset.GetFieldValueString(0) + "\".\"" + dbRstRecordset.GetFieldValueString(1)
							+ "\"" : recordset.schemaPrefix + dbRstRecordset.GetFieldValueString(0) + "."
							+ dbRstRecordset.GetFieldValueString(1);
					dbRstRecordset.MoveNext();
				}
			}

			// Later refreshes reuse these clauses until the timestamp changes.
			queryBuilt = true;
			timeStamp = CDadosCarregados.m_commParametersTimeStamp;
			dbRstRecordset.FreeMemory();
		}
		return "";
	}

	/**
	 * Shared by both lists. It reports a key as consumed when the key is mapped to an action, or
	 * when a direction key would move past the first or last row or past a horizontal scroll end.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode2, KeyEvent event) {

			// Keys mapped to actions are reported as handled
			boolean overridden = false;

			// When overriding is on, a key counts as mapped if it matches one of this control's
			// action keys; in mode 2 the form's mapped keys also count.
			if (CDadosCarregados.m_overrideKeyHandlerForMappedEvents > 0) {
				boolean match = false;
				if (actionCount == -1)
					loadActionKeys();

				for (int i = 0; i < actionCount; i++)
					if (keyCodes[i] == KeyMap.mapKeyCode(keyCode2)) {
						match = true;
						break;
					}

				if (!match && CDadosCarregados.m_overrideKeyHandlerForMappedEvents == 2)
					for (int i = 0; i < m_myForm.mappedKeyCount; i++) {
						if (m_myForm.mappedKeyCodes[i] == KeyMap.mapKeyCode(keyCode2)) {
							match = true;
							break;
						}
					}

				overridden = match;
			}

			m_myForm.lastKeyEvent = event;

			boolean manageKeyUp = false;

			// m_keyEventToManage picks the key phases to act on: 1 key down, 2 key up, 3 both.
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				manageKeyUp = CDadosCarregados.m_keyEventToManage == 1 || CDadosCarregados.m_keyEventToManage == 3;
				break;
			case KeyEvent.ACTION_UP:
				manageKeyUp = CDadosCarregados.m_keyEventToManage == 2 || CDadosCarregados.m_keyEventToManage == 3;
				break;
			}

			// handleKey returns true only when neither the key event nor an action ran; only then
			// does the form get the key.
			if (manageKeyUp) {
				if (handleKey(KeyMap.mapKeyCode(keyCode2)))
					m_myForm.handleKeyPress(KeyMap.mapKeyCode(keyCode2));
			}

			// Down on the last row and up on the first row are consumed, so the list's default
			// handling does not run.
			if (keyCode2 == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (rowCount.get() > 0 && selectedRow + 1 == rowCount.get())
					return true;

			} else if (keyCode2 == KeyEvent.KEYCODE_DPAD_UP) {
				if (rowCount.get() > 0 && selectedRow == 0)
					return true;

			} else if (keyCode2 == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// The right edge is reached when the scroll offset equals content width minus
				// visible width, for example 800 - 300 = 500. Any failure reading the views leaves
				// the key unhandled.
				if (MyListCtrlScroll != null) {
					try {
						int limit = MyListCtrlScroll.getMeasuredWidth();

						int length = MyListCtrlScroll.getChildAt(0).getMeasuredWidth();
						if (MyListCtrlScroll.getScrollX() >= length - limit)
							return true;
					} catch (Exception ex) {
					}
				}
			} else if (keyCode2 == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (MyListCtrlScroll != null) {
					try {
						if (MyListCtrlScroll.getScrollX() <= 0)
							return true;

					} catch (Exception ex) {
					}
				}
			}
			return overridden;
		}
	};

	/**
	 * Maps display position to column index. loadColumns sets it to the identity, and the layout
	 * methods read every column through it.
	 */
	int columnOrder[];

	/**
	 * Places header buttons in display order. Each button is one unit narrower than its column,
	 * leaving a gap, and never gets a negative width when its column is hidden. The list is
	 * refreshed afterwards if it has rows.
	 */
	void repositionHeaderButtons() {
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {

				if (headerEnabled) {
					int right = 0;
					int os = 0;

					for (int i = 0; i < columnCount; i++) {
						if (frozenColumns > 0) {
							if (i >= frozenColumns) {
								headerButtons[columnOrder[i]].setLayoutParams(new AbsoluteLayout.LayoutParams(Math
										.max(columnWidths[columnOrder[i]] * columnScale[columnOrder[i]] - 1, 0),
										headerHeight, right, 0));
								right += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
							}

							else {
								headerButtons[columnOrder[i]].setLayoutParams(new AbsoluteLayout.LayoutParams(Math
										.max(columnWidths[columnOrder[i]] * columnScale[columnOrder[i]] - 1, 0),
										headerHeight, os, 0));
								os += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
							}
						} else {
							headerButtons[columnOrder[i]].setLayoutParams(new AbsoluteLayout.LayoutParams(Math
									.max(columnWidths[columnOrder[i]] * columnScale[columnOrder[i]] - 1, 0),
									headerHeight, os, 0));
							os += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
						}
					}
				}

				if (rowCount.get() > 0 && mainList != null) {
					BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
					if (aa != null)
						aa.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Also refreshes the adapter so rows repaint. Failures while applying the color are ignored,
	 * but the stored value is still updated.
	 */
	@Override
	public void SetBackgroundColor(String backgroundColor) {
		m_backgroundColor = backgroundColor;
		backgroundColorValue = CUtil.ParseColor(m_backgroundColor, m_myForm.subProjectPrefix);

		try {
			if (MyListCtrlContainer != null) {
				if (transparentBackground)
					MyListCtrlContainer.setBackgroundColor(0);
				else
					MyListCtrlContainer.setBackgroundColor(backgroundColorValue);
			}

			if (mainList != null) {
				if (transparentBackground) {
					mainList.setBackgroundColor(0);
					mainList.setCacheColorHint(0);
					mainList.setScrollingCacheEnabled(false);
				} else
					mainList.setBackgroundColor(backgroundColorValue);

				if (frozenList != null) {
					if (transparentBackground) {
						frozenList.setBackgroundColor(0);
						frozenList.setCacheColorHint(0);
						frozenList.setScrollingCacheEnabled(false);
					} else
						frozenList.setBackgroundColor(backgroundColorValue);
				}

				BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
				if (aa != null)
					aa.notifyDataSetChanged();
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * A standard border turns on the container's border drawing and pads its content so the border
	 * does not cover it.
	 */
	@Override
	public void SetBorder(final BorderType aBorderType) {
		borderType = aBorderType;
		if (MyListCtrlContainer != null) {
			if (aBorderType == BorderType.STANDARD) {
				MyListCtrlContainer.drawBorder = true;
				MyListCtrlContainer.setPadding(2, 1, 2, 2);
			} else {
				MyListCtrlContainer.drawBorder = false;
				MyListCtrlContainer.setPadding(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Stores the header settings that loadColumns reads when it creates the buttons, so it must be
	 * called before the views are built. The second font size is derived per orientation; in
	 * rotation mode 3 it follows the list font ratio, so a header of 12 with list sizes 10 and 15
	 * gives 18.
	 */
	public void SetColumnHeader(boolean aHeaderEnabled, int aHeaderFontSize, String aHeaderColor, int anAlignment,
			String aBackground) {
		headerEnabled = aHeaderEnabled;
		headerFontSize[0] = aHeaderFontSize;
		headerColor = KResourceManager.resolveColor(aHeaderColor, m_myForm.subProjectPrefix);
		headerAlignment = anAlignment;
		headerBackground = KResourceManager.resolveColor(aBackground, m_myForm.subProjectPrefix);

		// A size of 0 or less falls back to 10.
		if (headerFontSize[0] <= 0)
			headerFontSize[0] = 10;

		if (CDadosCarregados.m_rotationMode == 1 || CDadosCarregados.m_rotationMode == 2)
			headerFontSize[1] = m_myForm.scaleVertical(headerFontSize[0]);
		else if (CDadosCarregados.m_rotationMode == 3)
			headerFontSize[1] = (int) (headerFontSize[0] * ((double) m_fontSize[1] / (double) m_fontSize[0]));
		else
			headerFontSize[1] = headerFontSize[0];

		// anAlignment doubles as the font style code: 1, 4, 5 and 6 add bold, and 3, 4, 6 and 7
		// add italic, the same mapping UpdateFont uses.
		headerTypefaceStyle = 0;
		if (headerAlignment == 1 || headerAlignment == 4 || headerAlignment == 5 || headerAlignment == 6)
			headerTypefaceStyle |= Typeface.BOLD;
		if (headerAlignment == 3 || headerAlignment == 4 || headerAlignment == 6 || headerAlignment == 7)
			headerTypefaceStyle |= Typeface.ITALIC;

		headerTypeface = CUtil.GetTypeface(m_font, headerAlignment, m_myForm.subProjectPrefix);

	}

	/**
	 * Applies the state to the root and both lists and reapplies the container's focus order.
	 */
	@Override
	public void SetEnabled(boolean newEnabled) {
		m_enabled = newEnabled;
		if (rootLayout != null) {
			rootLayout.setEnabled(newEnabled);
			m_myContainer.ApplyFocusOrder();
		}

		if (mainList != null)
			mainList.setEnabled(newEnabled);
		if (frozenList != null)
			frozenList.setEnabled(newEnabled);
	}

	@Override
	public void SetFocus() {
		if (mainList != null)
			mainList.requestFocus();
		else if (frozenList != null)
			frozenList.requestFocus();
		else if (rootLayout != null)
			rootLayout.requestFocus();
	}

	/**
	 * In rotation mode 2 the second orientation stores the height scaled. The views are relaid out
	 * only once they exist.
	 */
	@Override
	public void SetHeight(int theHeight) {
		if (!((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))) {
			myWindowRect[m_myForm.currentIndex].setHeight(theHeight);
		} else {
			myWindowRect[m_myForm.currentIndex].setHeight(m_myForm.scaleVertical(theHeight));

		}
		if (rootLayout != null)
			HandleRotation();
	}

	@Override
	public void SetTextColor(String foreColor) {
		m_foregroundColor = foreColor;

		if (mainList == null)
			return;
		BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
		if (aa != null)
			aa.notifyDataSetChanged();
	}

	@Override
	public void SetWidth(int theWidth) {
		if (!((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))) {
			myWindowRect[m_myForm.currentIndex].setWidth(theWidth);
		} else {
			myWindowRect[m_myForm.currentIndex].setWidth(m_myForm.scaleHorizontal(theWidth));

		}

		if (rootLayout != null)
			HandleRotation();
	}

	/**
	 * Moves the root without relaying the columns; in rotation mode 2 the second orientation
	 * scales the value first.
	 */
	@Override
	public void SetX(int left) {
		if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
			left = m_myForm.scaleHorizontal(left);
		myWindowRect[m_myForm.currentIndex].setLeft(left);

		if (rootLayout != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();
			lp.x = m_myForm.PixelToTerminalUnit(left, 1);
			rootLayout.setLayoutParams(lp);
		}
	}

	@Override
	public void SetY(int top) {
		if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2))
			top = m_myForm.scaleVertical(top);
		myWindowRect[m_myForm.currentIndex].setTop(top);

		if (rootLayout != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();
			lp.y = m_myForm.PixelToTerminalUnit(top, 2);
			rootLayout.setLayoutParams(lp);
		}
	}

	/**
	 * Recomputes the list font style from m_fontProperties. Then, on the UI thread, it resizes the
	 * header text, recomputes headerHeight and moves the lists below the new header height.
	 */
	@Override
	public void UpdateFont() {
		listTypefaceStyle = 0;
		if (m_fontProperties == 1 || m_fontProperties == 4 || m_fontProperties == 5 || m_fontProperties == 6)
			listTypefaceStyle |= Typeface.BOLD;
		if (m_fontProperties == 3 || m_fontProperties == 4 || m_fontProperties == 6 || m_fontProperties == 7)
			listTypefaceStyle |= Typeface.ITALIC;

		listTypeface = CUtil.GetTypeface(m_font, m_fontProperties, m_myForm.subProjectPrefix);

		if (minWidth <= 0)
			savedWidths[m_myForm.currentIndex] = minWidth;

		if (mainList != null) {
			CUtil.RunInUIThread(false, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {

					if (headerEnabled) {

						if (headerButtons != null)
							for (int i = 0; i < columnCount; i++) {
								if (headerButtons[i] != null) {
									Button b = headerButtons[i];
									if (b != null) {
										b.setTextSize(CDadosCarregados.m_autoFontRatioUnit,
												m_myForm.GetFontHeight(headerFontSize[m_myForm.currentIndex]));

										// headerHeight is measured from the first button just as
										// in loadColumns, so all buttons and list offsets follow
										// the new text size.
										if (i == 0) {
											Rect bounds = new Rect();
											Paint textPaint = b.getPaint();
											String mySample = "XIJPxijp09";
											textPaint.getTextBounds(mySample, 0, mySample.length(), bounds);

											headerHeight = (int) (bounds.height() * 1.6);
										}
									}

									AbsoluteLayout.LayoutParams ll = (AbsoluteLayout.LayoutParams) b.getLayoutParams();
									ll.height = headerHeight;

									b.setLayoutParams(ll);
								}
							}

						// With frozen columns both lists move down and shrink by the header
						// height; otherwise only mainList does.
						if (frozenColumns > 0) {
							AbsoluteLayout.LayoutParams ll = (AbsoluteLayout.LayoutParams) mainList.getLayoutParams();
							ll.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),
									2) - headerHeight;
							ll.y = headerHeight;

							mainList.setLayoutParams(ll);
							ll = (AbsoluteLayout.LayoutParams) frozenList.getLayoutParams();
							ll.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),
									2) - headerHeight;
							ll.y = headerHeight;

							frozenList.setLayoutParams(ll);
						} else {
							AbsoluteLayout.LayoutParams ll = (AbsoluteLayout.LayoutParams) mainList.getLayoutParams();
							ll.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(),
									2) - headerHeight;
							ll.y = headerHeight;

							mainList.setLayoutParams(ll);
						}
					}
					BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
					if (aa != null)
						aa.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * While a background load runs, blocks until rowCount exceeds desiredIndex + 10; index 95
	 * waits until rowCount reaches 106 or loading ends. Being counted in waitingCount stops the
	 * loader from throttling meanwhile.
	 */
	public void WaitForIndex(int desiredIndex) {
		waitingCount.incrementAndGet();
		if (desiredIndex + 10 >= rowCount.get())
			while (loading && desiredIndex + 10 >= rowCount.get())
				CUtil.Sleep(100);

		waitingCount.decrementAndGet();
	}

	/**
	 * Sets the highlighted column directly and repaints; the next selectRow overwrites it with
	 * pendingColumn.
	 */
	public void PositionColumn(int column) {
		selectedColumn = column;
		BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
		if (aa != null)
			aa.notifyDataSetChanged();
	}

	/**
	 * On the UI thread, reloads column widths for the current orientation, except columns sized by
	 * updateColumnWidth. It then recomputes totalWidth and the frozen split, repositions the
	 * header buttons in display order and resizes the scroll view and lists to match.
	 */
	void layoutColumns() {
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				totalWidth = 0;
				int index = m_myForm.currentIndex;
				for (int i = 0; i < columnCount; i++) {
					if (columnWidthsByMode[index][i] >= 0)
						columnWidths[i] = m_myForm.PixelToTerminalUnit(columnWidthsByMode[index][i], 1);
				}

				int leftWidth = 0;
				int rightWidth = 0;

				int right = 0;
				int os = 0;

				for (int i = 0; i < columnCount; i++) {

					totalWidth += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
					if (frozenColumns > 0) {
						if (i < frozenColumns)
							leftWidth += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
						else
							rightWidth += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
					}

					if (headerEnabled)
						if (frozenColumns > 0) {
							if (i >= frozenColumns) {
								headerButtons[columnOrder[i]].setLayoutParams(new AbsoluteLayout.LayoutParams(
										columnWidths[columnOrder[i]] * columnScale[columnOrder[i]], headerHeight,
										right, 0));
								right += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
							}

							else {
								headerButtons[columnOrder[i]].setLayoutParams(new AbsoluteLayout.LayoutParams(
										columnWidths[columnOrder[i]] * columnScale[columnOrder[i]], headerHeight, os,
										0));
								os += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
							}
						} else {
							headerButtons[columnOrder[i]].setLayoutParams(new AbsoluteLayout.LayoutParams(
									columnWidths[columnOrder[i]] * columnScale[columnOrder[i]], headerHeight, os, 0));
							os += columnWidths[columnOrder[i]] * columnScale[columnOrder[i]];
						}
				}
				if (frozenColumns > 0)

				{
					MyListCtrlScroll.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm
							.PixelToTerminalUnit(myWindowRect[index].getWidth(), 1) - leftWidth,
							m_myForm.PixelToTerminalUnit(myWindowRect[index].getHeight(), 2), leftWidth, 0));
				} else
					MyListCtrlScroll.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm
							.PixelToTerminalUnit(myWindowRect[index].getWidth(), 1), m_myForm.PixelToTerminalUnit(
							myWindowRect[index].getHeight(), 2), 0, 0));

				// Failures to reach the lists' layout parameters are ignored and leave their
				// widths as they were.
				try {
					if (frozenList == null)
						((AbsoluteLayout.LayoutParams) mainList.getLayoutParams()).width = totalWidth;
					else {
						((AbsoluteLayout.LayoutParams) mainList.getLayoutParams()).width = leftWidth;
						((AbsoluteLayout.LayoutParams) frozenList.getLayoutParams()).width = rightWidth;
					}
				} catch (Exception e) {
				}

				if (rowCount.get() > 0 && mainList != null) {
					BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
					if (aa != null)
						aa.notifyDataSetChanged();
				}

				checkFitsWidth();
			}
		});
	}

	@Override
	public void SetCaption(String strCaption) {
		placeholderText = strCaption;
	}

	@Override
	public String GetCaption() {
		return placeholderText;
	}

	@Override
	public int GetCount() {
		return getRowCount();
	}

	@Override
	public int GetHeight() {
		return myWindowRect[m_myForm.currentIndex].getHeight();
	}

	public int GetSelectionMark() {
		return selectedRow;
	}

	@Override
	public View GetTopLevelUIElement() {
		return rootLayout;
	}

	/**
	 * GetValue and SetValue only hold pendingText; they neither read nor change any cell.
	 */
	@Override
	public String GetValue() {
		return pendingText;
	}

	@Override
	public int GetWidth() {
		return myWindowRect[m_myForm.currentIndex].getWidth();
	}

	@Override
	public int GetX() {
		return myWindowRect[m_myForm.currentIndex].getX();
	}

	@Override
	public int GetY() {
		return myWindowRect[m_myForm.currentIndex].getY();
	}

	@Override
	public void SetTextAlignment(TextAlign theAlignment) {
		m_textAlignment = theAlignment;
	}

	@Override
	public void SetValue(String newValue) {
		pendingText = newValue;
	}

	/**
	 * Builds or rebuilds the views. Any old root is emptied first, the container and scroll view
	 * are created only once, stored properties are applied, and the root is attached or
	 * repositioned before loadColumns builds the lists. The key and container listeners are
	 * attached last because mainList exists only after loadColumns.
	 */
	public boolean CreateGraphicObject(AbsoluteLayout aRoot, int index, Context aContext, View aTopLevelUIElement,
			boolean noLayout) {
		if (rootLayout != null)
			DestroyGraphicObject();

		// A supplied top-level element becomes the root; with none and noLayout set, rootLayout
		// stays null.
		if (aTopLevelUIElement == null) {
			if (rootLayout == null && !noLayout) {
				rootLayout = new AbsoluteLayout(m_myForm);
				rootLayout.setBackgroundColor(0);
			}
		} else
			rootLayout = (AbsoluteLayout) aTopLevelUIElement;

		if (MyListCtrlContainer == null) {
			MyListCtrlContainer = new MyAbsoluteLayout(m_myForm, null, aContext);
			MyListCtrlScroll = new MyHorizontalScrollView(this, aContext);
			MyListCtrlScroll.setBackgroundColor(0);
		}
		MyListCtrlScroll.setHorizontalScrollBarEnabled(true);
		MyListCtrlScroll.setFocusable(true);

		SetVisible(m_visible);
		SetTextColor(m_foregroundColor);
		SetBackgroundColor(m_backgroundColor);
		SetOpacity(m_opacity);
		SetEnabled(m_enabled);
		UpdateFont();
		SetBorder(borderType);

		if (!noLayout) {
			// A root without a parent is added to aRoot at index with the current rectangle; an
			// already attached root is just moved and resized.
			if (GetTopLevelUIElement().getParent() == null) {
				setId(index);
				if (aRoot != null)
					aRoot.addView(GetTopLevelUIElement(), index, new AbsoluteLayout.LayoutParams(
							m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
							m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
							m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 1),
							m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 2)));
			} else {
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) rootLayout.getLayoutParams();
				lp.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 1);
				lp.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 2);
				lp.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1);
				lp.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2);
				rootLayout.setLayoutParams(lp);
			}
			rootLayout.addView(MyListCtrlContainer, new AbsoluteLayout.LayoutParams(
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1),
					m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2), 0, 0));
		}

		loadColumns();

		mainList.setOnKeyListener(keyListener);
		if (frozenList != null)
			frozenList.setOnKeyListener(keyListener);

		// Clicks and long presses on the container itself raise X1 and X18 directly.
		if (singleTapEnabled)
			MyListCtrlContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
					NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X1");
				}
			});

		if (longPressEnabled)
			MyListCtrlContainer.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
					NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X18");
					return true;
				}
			});

		return true;
	}

	/**
	 * Needs rootLayout to exist.
	 */
	@Override
	public void setId(int newID) {
		m_viewID = newID;
		rootLayout.setId(newID);

	}

	@Override
	public void setVisibility(boolean toggle) {
		if (rootLayout != null) {
			rootLayout.setVisibility(toggle ? View.VISIBLE : View.INVISIBLE);
			m_myContainer.ApplyFocusOrder();
		}
	}

	/**
	 * A row of -1 clears the list: any load is cancelled and waited for, the counts drop to 0,
	 * both adapters are removed on the UI thread and the selection is cleared. The buffers
	 * themselves stay allocated.
	 */
	void removeRow(int row) {
		if (row == -1) {
			cancelLoading(true);
			cancelled = false;
			rowCount.set(0);
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					rowCountUI.set(0);

					mainList.setAdapter(null);
					if (frozenList != null)
						frozenList.setAdapter(null);
				}
			});

			selectionEnd = -1;
			anchorRow = -1;
			selectedRow = -1;
			return;
		}

		int count = getRowCount();
		// Otherwise, rows after the removed one move up one slot and the last slot is blanked with
		// its colors unset. Removing row 1 of 4 moves rows 2 and 3 to 1 and 2 and clears row 3.
		for (int r = row; r < count - 1; r++) {
			for (int i = 0; i < columnCount; i++) {
				cellValues[i][r] = cellValues[i][r + 1];
				if (stylesEnabled && cellColorIndex != null && cellColorSet[i] != null) {
					cellColorIndex[i][r] = cellColorIndex[i][r + 1];
					cellColorSet[i][r] = cellColorSet[i][r + 1];
				}
				if (stylesEnabled && cellTextColorIndex != null && cellTextColorSet[i] != null) {
					cellTextColorIndex[i][r] = cellTextColorIndex[i][r + 1];
					cellTextColorSet[i][r] = cellTextColorSet[i][r + 1];
				}
			}
		}
		for (int i = 0; i < columnCount; i++) {
			cellValues[i][count - 1] = "";
			if (stylesEnabled && cellColorIndex != null && cellColorSet[i] != null) {
				cellColorIndex[i][count - 1] = Color.rgb(0, 0, 0);
				cellColorSet[i][count - 1] = false;
			}
			if (stylesEnabled && cellTextColorIndex != null && cellTextColorSet[i] != null) {
				cellTextColorIndex[i][count - 1] = Color.rgb(0, 0, 0);
				cellTextColorSet[i][count - 1] = false;
			}
		}

		rowCount.decrementAndGet();

		// After the UI count drops, the current selection is reapplied with scrolling; a selection
		// now beyond the last row becomes -1.
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				rowCountUI.decrementAndGet();

				BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
				if (aa != null)
					aa.notifyDataSetChanged();

				setSelectedRow(GetSelectionMark(), true, false);
			}
		});
	}

	/**
	 * Compares cells as numbers. The first pass scans the loaded rows; it then waits for any load
	 * to finish, and the second pass continues from where the first stopped, so no row is scanned
	 * twice. Returns -1 when nothing matches or the column is out of range.
	 */
	int findRowByValue(int row, int column, double desiredValue) {
		if (column >= columnCount)
			return -1;

		for (int passCount = 0; passCount < 2; passCount++) {
			for (; row < rowCount.get(); row++) {
				double testValue = CUtil.StringToDouble(cellValues[column][row]);
				if (testValue == desiredValue)
					return row;
			}
			waitWhileLoading();
		}
		return -1;
	}

	/**
	 * The search text is first converted to the stored form with the same pattern getCellText
	 * formats with, so a displayed date matches its raw cell. The scan then works in two passes,
	 * like findRowByValue.
	 */
	int findRowByText(int row, int column, boolean caseSensitive, String desiredValue) {
		if (column >= columnCount)
			return -1;

		if (columnType[column] == 3) {
			if (!columnFormat[column].equals(""))
				desiredValue = CUtil.UnformatDate(desiredValue, columnFormat[column]);
		} else if (columnType[column] == 4) {
			if (!columnFormat[column].equals(""))
				desiredValue = CUtil.UnformatTime(desiredValue, columnFormat[column]);
		} else if (columnType[column] == 8) {
			if (!columnFormat[column].equals(""))
				desiredValue = CUtil.UnformatDateTime(desiredValue, columnFormat[column]);
		}

		for (int passCount = 0; passCount < 2; passCount++) {
			for (; row < rowCount.get(); row++) {
				String testValue = cellValues[column][row];
				if (caseSensitive) {
					if (testValue.equals(desiredValue))
						return row;
				} else {
					if (testValue.equalsIgnoreCase(desiredValue))
						return row;
				}
			}
			waitWhileLoading();
		}
		return -1;
	}

	/**
	 * Fills the requested colors for one cell and returns false when styles are off or the cell is
	 * out of range. A cell without an explicit color gets oddRowColor on odd rows and evenRowColor
	 * on even ones, with the control's foreground as text color.
	 */
	boolean getCellColors(int row, int column, IntP bgColor, IntP txtColor) {
		if (!stylesEnabled)
			return false;

		if (row >= getRowCount())
			return false;

		if (column >= columnCount)
			return false;

		if (row < 0)
			return false;

		if (column < 0)
			return false;

		if (bgColor != null) {
			if (cellColorSet[column] == null)
				bgColor.value = (row % 2) != 0 ? oddRowColor : evenRowColor;
			else if (cellColorSet[column][row])
				bgColor.value = cellColorIndex[column][row];
			else
				bgColor.value = (row % 2) != 0 ? oddRowColor : evenRowColor;
		}

		if (txtColor != null) {
			if (cellTextColorSet[column] == null)
				txtColor.value = CUtil.ParseColor(m_foregroundColor, m_myForm.subProjectPrefix);
			else if (cellTextColorSet[column][row])
				txtColor.value = cellTextColorIndex[column][row];
			else
				txtColor.value = CUtil.ParseColor(m_foregroundColor, m_myForm.subProjectPrefix);
		}

		return true;
	}

	/**
	 * Waits for any background load to finish, so it must not be called from the loading thread
	 * itself; code inside fillRows reads rowCount directly.
	 */
	int getRowCount() {
		waitWhileLoading();
		return rowCount.get();
	}

	/**
	 * Waits when the row is within 10 of the loaded end. Returns "" for missing rows or null cells
	 * and formats date and time values with columnFormat.
	 */
	String getCellText(int row, int column) {
		if (row + 10 > rowCount.get())
			WaitForIndex(row);

		if (row < rowCount.get()) {
			String rawVal = cellValues[column][row];
			if (rawVal == null)
				return "";

			if (columnType[column] == 3) {
				if (!columnFormat[column].equals(""))
					rawVal = CUtil.FormatDate(rawVal, columnFormat[column]);
			} else if (columnType[column] == 4) {
				if (!columnFormat[column].equals(""))
					rawVal = CUtil.FormatTime(rawVal, columnFormat[column]);
			} else if (columnType[column] == 8) {
				if (!columnFormat[column].equals(""))
					rawVal = CUtil.FormatDateTime(rawVal, columnFormat[column]);
			}
			return rawVal;
		}
		return "";
	}

	/**
	 * Inserts an empty row at row2 when it lies inside the list and appends one otherwise, growing
	 * the buffers first when full; the new row index is returned through index. rowCount rises
	 * before the cells are cleared because setCellValue rejects rows at or beyond it. Error text
	 * is returned only when growing fails.
	 */
	String addRow(int row2, boolean autoSelect, IntP index) {

		final int count = getRowCount();

		if (row2 >= 0 && row2 < count) {
			if (count >= capacity) {
				String errorMsg = growBuffers(false);
				if (!errorMsg.equals(""))
					return errorMsg;
			}

			insertRowAt(row2);
			rowCount.incrementAndGet();

			for (int column = 0; column < columnCount; column++) {
				setCellValue(row2, column, "", false, autoSelect);
				if (stylesEnabled && cellColorSet != null && cellColorSet[column] != null)
					cellColorSet[column][row2] = false;

				if (stylesEnabled && cellTextColorSet != null && cellTextColorSet[column] != null)
					cellTextColorSet[column][row2] = false;
			}
		} else {

			if (count >= capacity) {
				String errorMsg = growBuffers(false);
				if (!errorMsg.equals(""))
					return errorMsg;
			}

			rowCount.incrementAndGet();

			for (int column = 0; column < columnCount; column++) {
				setCellValue(count, column, "", false, autoSelect);
				if (stylesEnabled && cellColorSet != null && cellColorSet[column] != null)
					cellColorSet[column][count] = false;

				if (stylesEnabled && cellTextColorSet != null && cellTextColorSet[column] != null)
					cellTextColorSet[column][count] = false;
			}

			row2 = count;
		}

		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {

				rowCountUI.incrementAndGet();

				// The first row after a clear installs a fresh shared adapter, since clearing sets
				// both lists' adapters to null.
				if (count == 0) {
					CMyListCtrlArrayAdapter adapter = new CMyListCtrlArrayAdapter(CMyListCtrl.this);

					mainList.setAdapter(adapter);
					if (frozenList != null)
						frozenList.setAdapter(adapter);
				}
			}
		});
		index.value = row2;
		return "";
	}

	/**
	 * Sets the background and/or text color of one cell, or of a whole row, column or table when
	 * row or column is negative; row -1 with column 2 colors every row of column 2. Returns false
	 * when styles are off or the target is out of range.
	 */
	boolean setCellColors(int row, int column, boolean doBG, int backColor, boolean doFG, int foreColor,
			boolean autoUpdate) {

		if (!stylesEnabled)
			return false;

		int rowCount = getRowCount();
		if (row >= rowCount)
			return false;

		if (column >= columnCount)
			return false;

		int r1 = row, r2 = row, c1 = column, c2 = column;

		if (r1 < 0) {
			r1 = 0;
			r2 = rowCount - 1;
		}
		if (c1 < 0) {
			c1 = 0;
			c2 = columnCount - 1;
		}

		// Color arrays are allocated for all columns at once on first use, with existing rows
		// marked unset, so checking column c1 shows whether they exist.
		if (doBG) {
			if (cellColorSet[c1] == null)
				for (int i = 0; i < columnCount; i++) {
					cellColorIndex[i] = new int[capacity];
					cellColorSet[i] = new boolean[capacity];
					for (int j = 0; j < rowCount; j++)
						cellColorSet[i][j] = false;
				}

			for (int i = c1; i <= c2; i++)
				for (int j = r1; j <= r2; j++) {
					cellColorIndex[i][j] = backColor;
					cellColorSet[i][j] = true;
				}
		}

		if (doFG) {
			if (cellTextColorSet[c1] == null)
				for (int i = 0; i < columnCount; i++) {
					cellTextColorIndex[i] = new int[capacity];
					cellTextColorSet[i] = new boolean[capacity];
					for (int j = 0; j < rowCount; j++)
						cellTextColorSet[i][j] = false;
				}

			for (int i = c1; i <= c2; i++)
				for (int j = r1; j <= r2; j++) {
					cellTextColorIndex[i][j] = foreColor;
					cellTextColorSet[i][j] = true;
				}
		}

		if (autoUpdate)
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
					if (aa != null)
						aa.notifyDataSetChanged();
				}
			});
		return true;
	}

	/**
	 * Stores raw text in one cell. A row close to the loaded end waits for loading, and a row
	 * still beyond the end is rejected. Adapter refresh and reselection are posted to the UI
	 * thread only when requested.
	 */
	boolean setCellValue(final int row, final int column, String value, boolean notifyAdapter,
			final boolean reselect) {

		if (row + 10 > rowCount.get())
			WaitForIndex(row);

		// getRowCount, which waits for the whole load, is called only when the row is not yet
		// loaded.
		if (row >= rowCount.get() && row >= getRowCount())
			return false;

		if (column < 0)
			return false;

		if (column >= columnCount)
			return false;

		cellValues[column][row] = value;

		if (notifyAdapter)
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
					if (aa != null)
						aa.notifyDataSetChanged();
				}
			});

		if (reselect)
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					setSelectedRow(GetSelectionMark(), false, false);
				}
			});
		return true;
	}

	/**
	 * Reloads the data: waits for any other refresh, stops any running load and clears rows and
	 * selection. It then builds the query, resets buffers and format settings and fills the rows;
	 * newListMode is the fillRows delay mode, with 1 loading on a new thread. Returns error text,
	 * or "" when loading succeeded or there was nothing to load.
	 */
	String refreshList(final int newListMode) {

		while (busy)
			CUtil.Sleep(100);
		busy = true;

		// List modes 0 and 1 are never loaded here.
		if (listMode == 1 || listMode == 0) {
			busy = false;
			return "";
		}

		baseQuery = "";
		cancelLoading(true);
		cancelled = false;

		if (columnCount == 0) {
			busy = false;
			return "";
		}

		rowCount.set(0);
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				rowCountUI.set(0);
				mainList.setAdapter(null);
				if (frozenList != null)
					frozenList.setAdapter(null);
			}
		});

		selectionEnd = -1;
		anchorRow = -1;
		selectedRow = -1;

		// TV carries the project variables and an error record into the expression evaluation
		// below.
		TempVars TV = new TempVars();
		st_kalipso_error errorState = new st_kalipso_error();
		TV.errorState = errorState;
		errorState.line = 0;
		errorState.code = 0;
		errorState.message = "";
		errorState.source = "";
		TV.subProjectPrefix = m_myForm.subProjectPrefix;

		StringAP variaveisProjectA = new StringAP(null);
		BooleanAP variaveisStringProjectA = new BooleanAP(null);

		CDadosCarregados.GetProjectVars(m_myForm.subProjectPrefix, variaveisProjectA, variaveisStringProjectA);
		TV.variaveisProject = variaveisProjectA.m_strA;
		TV.variaveisStringProject = variaveisStringProjectA.values;

		// Bound variables are cleared before the new rows arrive.
		setRowVariables();

		String myError = buildQuery();
		if (!myError.equals("")) {
			busy = false;
			return myError;
		}
		if (recordset == null) {
			busy = false;
			return "";
		}

		String query;

		CExpressionParser ep = new CExpressionParser(m_myForm);

		StringP errorLocation = new StringP("");
		// Mode 2 joins the built select, from and join clauses with the evaluated where and order
		// expressions; other modes evaluate fullSelectExpr into the whole query.
		if (listMode == 2) {

			query = "Select " + selectColumns + " From " + fromClause;

			if (!whereClause.equals("")) {
				// With engine 2.4 the query is read back from errorLocation after parsing, so any
				// change the parser made to it is kept.
				if (engineVersion.equals("2.4")) {

					errorLocation.m_str = query;
					String orderBy = ep.parseExpression(orderExpr, errorLocation, recordset.useAnsiQuotes, false,
							recordset.schemaPrefix, TV);
					String where = ep.parseExpression(whereExpr, errorLocation, recordset.useAnsiQuotes, false,
							recordset.schemaPrefix, TV);

					query = errorLocation.m_str + " Where " + whereClause;

					if (!where.equals("")) {
						where = where.trim();
						// A where expression starting with ORDER BY or GROUP BY (with one or two
						// spaces) is appended as is rather than joined with And, so "GROUP BY X"
						// directly follows the join conditions.
						if (CUtil.StringLeft(where, 8).equalsIgnoreCase("ORDER BY")
								|| CUtil.StringLeft(where, 8).equalsIgnoreCase("GROUP BY")
								|| CUtil.StringLeft(where, 9).equalsIgnoreCase("ORDER  BY")
								|| CUtil.StringLeft(where, 9).equalsIgnoreCase("GROUP  BY"))
							query += " " + where;
						else
							query += " And " + where;
					}

					if (!orderBy.equals(""))
						query += " Order By " + orderBy.trim();

				} else {

					errorLocation.m_str = query;
					String where = ep.evalString(whereExpr, TV, 1, 1, errorLocation, recordset.useAnsiQuotes,
							recordset.noLockOnOpen, recordset.schemaPrefix, null, 0, null, 0);

					query = errorLocation.m_str;
					where = where.trim();
					query += " Where " + whereClause;
					if (!where.equals(""))
						query += " And " + where;

					String orderBy = ep.evalString(orderExpr, TV, 1, 1, null, true, false, "", null, 0, null, 0).trim();
					if (!orderBy.equals(""))
						query += " Order By " + orderBy;

				}
			} else if (engineVersion.equals("2.4")) {

				errorLocation.m_str = query;
				String orderBy = ep.parseExpression(orderExpr, errorLocation, recordset.useAnsiQuotes, false,
						recordset.schemaPrefix, TV);
				String where = ep.parseExpression(whereExpr, errorLocation, recordset.useAnsiQuotes, false,
						recordset.schemaPrefix, TV);

				query = errorLocation.m_str;

				if (!where.equals("")) {
					where = where.trim();
					if (CUtil.StringLeft(where, 8).equalsIgnoreCase("ORDER BY")
							|| CUtil.StringLeft(where, 8).equalsIgnoreCase("GROUP BY")
							|| CUtil.StringLeft(where, 9).equalsIgnoreCase("ORDER  BY")
							|| CUtil.StringLeft(where, 9).equalsIgnoreCase("GROUP  BY"))
						query += " " + where;
					else
						query += " Where " + where;
				}

				if (!orderBy.equals(""))
					query += " Order By " + orderBy.trim();

			} else {

				errorLocation.m_str = query;
				String where = ep.evalString(whereExpr, TV, 1, 1, errorLocation, recordset.useAnsiQuotes,
						recordset.noLockOnOpen, recordset.schemaPrefix, null, 0, null, 0);

				query = errorLocation.m_str;
				where = where.trim();
				if (!where.equals(""))
					query += " Where " + where;

				String orderBy = ep.evalString(orderExpr, TV, 1, 1, null, true, false, "", null, 0, null, 0).trim();
				if (!orderBy.equals(""))
					query += " Order By " + orderBy;
			}

		} else {
			query = ep.evalString(fullSelectExpr, TV, 1, 1, null, true, false, "", null, 0, null, 0);
		}

		// Old buffers are dropped and capacity is reset; createAdapter allocates new ones after
		// the query succeeds.
		for (int i = 0; i < columnCount; i++) {
			if (cellValues[i] != null)
				cellValues[i] = null;

			if (stylesEnabled && cellColorIndex != null) {

				if (cellColorIndex[i] != null)
					cellColorIndex[i] = null;

				if (cellColorSet[i] != null)
					cellColorSet[i] = null;
			}

			if (stylesEnabled && cellTextColorIndex != null) {
				if (cellTextColorIndex[i] != null)
					cellTextColorIndex[i] = null;
				if (cellTextColorSet[i] != null)
					cellTextColorSet[i] = null;
			}
		}

		capacity = 0;
		hasTotals = false;
		totalsRow = -1;
		subtotalRow = -1;

		// Aggregates and format expressions are recomputed on every refresh, now with TV so they
		// can use project variables.
		for (int i = 0; i < columnCount; i++) {
			if (columnAggregate[i] > 1) {
				columnAccumulators[i] = 0;
				hasTotals = true;
			}

			if (columnType[i] == 2) {
				if (decimalsExpr[i].equals(""))
					columnDecimals[i] = -1;
				else
					columnDecimals[i] = CUtil.StringToInt(m_myForm.CalculaExpressaoNum(decimalsExpr[i], null));

				thousandsSeparator[i] = m_myForm.CalculaExpressaoStr(thousandsExpr[i], TV);

				decimalSeparator[i] = m_myForm.CalculaExpressaoStr(decimalExpr[i], TV);
				if (decimalSeparator[i].equals(""))
					decimalSeparator[i] = ".";
				if (thousandsSeparator[i].equals(decimalSeparator[i]))
					thousandsSeparator[i] = "";

				zeroText[i] = m_myForm.CalculaExpressaoStr(zeroTextExpr[i], TV);
			}
			columnSuffix[i] = m_myForm.CalculaExpressaoStr(suffixExpr[i], TV);
		}

		baseQuery = query;
		if (recordset.isLocal) {
			recordOffset = 0;
			if (!CUtil.StringLeft(baseQuery, 6).equalsIgnoreCase("pragma"))
				limitQuery = baseQuery + " LIMIT " + pageSize + " OFFSET " + CUtil.IntToString(recordOffset);
			else
				limitQuery = baseQuery;
		}

		if (!recordset.Execute(recordset.isLocal ? limitQuery : baseQuery)) {
			query = "Error executing query!\r\n" + recordset.errorMessage;
			recordset.FreeConnection();
			busy = false;
			return query;
		}

		// Buffers and adapter are set up before any row is written.
		createAdapter();
		// loading is set before the thread starts, so readers already wait for it, and the caller
		// then pauses briefly. Modes 2 and 3 fill on the calling thread.
		if (newListMode == 1) {
			loading = true;
			cancelled = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					fillRows(newListMode);
					loading = false;
				}
			}).start();
			CUtil.Sleep(50);
		} else {
			if (!fillRows(newListMode)) {
				busy = false;
				return "Error adding records to table control!";
			}
		}
		busy = false;
		return "";
	}

	/**
	 * Sizes each column buffer to the record count plus 2 slots for the totals rows plus 100
	 * spare, so 500 records give 602. Installs one new adapter shared by both lists.
	 */
	void createAdapter() {
		capacity = recordset.GetRecordCount() + 2 + 100;
		for (int column = 0; column < columnCount; column++)
			cellValues[column] = new String[capacity];

		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				CMyListCtrlArrayAdapter adapter = new CMyListCtrlArrayAdapter(CMyListCtrl.this);

				mainList.setAdapter(adapter);

				if (frozenList != null)
					frozenList.setAdapter(adapter);
			}
		});
	}

	/**
	 * Returns at once when nothing is loading; otherwise polls until the background load finishes.
	 */
	void waitWhileLoading() {
		waitingCount.incrementAndGet();

		while (loading)
			CUtil.Sleep(100);
		waitingCount.decrementAndGet();
	}

	/**
	 * Replaces every buffer with one of 2 × capacity + 1000 slots (602 becomes 2204) and copies
	 * the existing rows; color arrays are copied only when allocated. Any exception or Error, such
	 * as running out of memory, is returned as text, and the old buffers are kept.
	 */
	String growBuffers(boolean countOnly) {
		try {
			String[][] cellValues2 = new String[columnCount][];

			boolean useColors = stylesEnabled && cellColorSet != null && cellColorSet[0] != null;
			int[][] colorIndex = null;
			boolean[][] colorSet = null;
			if (useColors) {
				colorIndex = new int[columnCount][];
				colorSet = new boolean[columnCount][];
			}

			boolean usetextColors = stylesEnabled && cellTextColorSet != null && cellTextColorSet[0] != null;
			int[][] textColorIndex = null;
			boolean[][] textColorSet = null;
			if (usetextColors) {
				textColorIndex = new int[columnCount][];
				textColorSet = new boolean[columnCount][];
			}

			for (int column = 0; column < columnCount; column++) {
				cellValues2[column] = new String[capacity * 2 + 1000];
				if (useColors) {
					colorIndex[column] = new int[capacity * 2 + 1000];
					colorSet[column] = new boolean[capacity * 2 + 1000];
				}
				if (usetextColors) {
					textColorIndex[column] = new int[capacity * 2 + 1000];
					textColorSet[column] = new boolean[capacity * 2 + 1000];
				}
			}

			// countOnly copies rowCount.get() rows without waiting. fillRows needs this because
			// getRowCount would wait for the very load that is calling.
			int rowCount2 = countOnly ? rowCount.get() : getRowCount();

			for (int row = 0; row < rowCount2; row++)
				for (int column = 0; column < columnCount; column++) {
					cellValues2[column][row] = cellValues[column][row];

					if (useColors) {
						colorIndex[column][row] = cellColorIndex[column][row];
						colorSet[column][row] = cellColorSet[column][row];
					}
					if (usetextColors) {
						textColorIndex[column][row] = cellTextColorIndex[column][row];
						textColorSet[column][row] = cellTextColorSet[column][row];
					}
				}

			cellValues = cellValues2;
			if (useColors) {
				cellColorIndex = colorIndex;
				cellColorSet = colorSet;
			}
			if (usetextColors) {
				cellTextColorIndex = textColorIndex;
				cellTextColorSet = textColorSet;
			}

			capacity = capacity * 2 + 1000;
			return "";
		} catch (Exception x) {
			return x.toString();
		} catch (Error x) {
			return x.toString();
		}
	}

	/**
	 * Applies style settings only when styles are enabled; otherwise every argument is ignored,
	 * frozenColumns and transparency included. Must be called before loadColumns, which reads
	 * stylesEnabled and frozenColumns when it builds the arrays and views.
	 */
	void configureStyle(boolean stylesEnabled1, boolean alternateRows, int savedWidth1, int savedWidth2,
			boolean transparentBackground, final int color1, final int color2, final int color3, final int color4,
			int selectionStyleIndex, boolean showDividers, boolean showGrid, boolean showHeaderLines, int frozenColumns) {

		if (!stylesEnabled1)
			return;

		stylesEnabled = stylesEnabled1;
		this.alternateRows = alternateRows;
		evenRowColor = color1;
		oddRowColor = color2;
		selectionColor2 = color3;
		lightColor2 = color4;
		selectionStyle = selectionStyleIndex;
		this.showDividers = showDividers;
		this.showGrid = showGrid;
		this.showHeaderLines = showHeaderLines;

		if (stylesEnabled) {
			savedWidths[0] = savedWidth1;
			savedWidths[1] = savedWidth2;
			minWidth = savedWidths[m_myForm.currentIndex];
		}

		this.transparentBackground = transparentBackground;
		this.frozenColumns = frozenColumns;
		if (frozenColumns < 0)
			this.frozenColumns = 0;
	}

	/**
	 * Hides a column by giving it scale 0, so it takes no width, and relays all columns.
	 */
	void setColumnEnabled(int column, boolean visible) {
		if (visible)
			columnScale[column] = 1;
		else
			columnScale[column] = 0;
		layoutColumns();
	}

	// Returns true when neither the key event nor a mapped action handled the key
	boolean handleKey(int keyCode2) {
		// Key actions are read on first use. The key event runs before the mapped actions, and
		// both may run for the same key.
		if (actionCount == -1)
			loadActionKeys();

		CDadosCarregados.m_lastKeyPressed = keyCode2;

		boolean eventRan = false;
		boolean actionsRan = false;

		if (keyEventEnabled) {
			CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
			eventRan = NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X15");
		}

		if (actionCount > 0) {
			boolean gotIt = false;

			for (int r = 0; r < actionCount; r++) {
				if (keyCodes[r] == keyCode2) {
					gotIt = true;
					break;
				}
			}

			// Actions start only when at least one is mapped to this key.
			if (gotIt) {
				CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
				actionsRan = NuPop.runInBackground(actionCount, actionParams, actionIds, m_controlBDKey, keyCode2,
						keyCodes, null);
			}
		}

		return !eventRan && !actionsRan;
	}

	/**
	 * Makes row the selection, takes pendingColumn as the selected column, repaints and publishes
	 * the row to variables. X6 is raised when the row changed, or when the column changed under
	 * modeTwo selection style, and avoidEventName then runs together with it. A tap on a new row
	 * runs X6 and X1, while a tap on the same row runs only X1.
	 */
	void selectRow(int row, String avoidEventName) {

		int oldRow = selectedRow;
		int oldColumn = selectedColumn;

		selectedRow = row;
		selectedColumn = pendingColumn;

		BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
		if (aa != null)
			aa.notifyDataSetChanged();

		publishRowVariables(row);

		boolean eventOverridden = false;

		if (selectionEventEnabled
				&& (oldRow != row || (stylesEnabled && selectionStyle == modeTwo && selectedColumn != oldColumn))) {
			eventOverridden = true;
			CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
			if (avoidEventName.equals(""))
				NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X6");
			else {
				NuPop.runTwiceInBackground(m_myForm.m_pageNumber, m_controlBDKey, "X6", avoidEventName);
			}
		}

		if (!eventOverridden && !avoidEventName.equals("")) {
			CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
			NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, avoidEventName);
		}
	}

	/**
	 * Sets the selection without raising events unless updateVars is true and the row changed. -1,
	 * or a row beyond the loaded ones, clears the variables and the selection; a valid row
	 * publishes its values, and doScroll scrolls both lists to it.
	 */
	boolean setSelectedRow(int row2, boolean doScroll, boolean updateVars) {

		if (doScroll) {
			mainList.setSelection(row2);
			if (frozenList != null)
				frozenList.setSelection(row2);
		}
		int oldRow = selectedRow;
		selectedRow = row2;

		if (doScroll) {
			BaseAdapter aa = (CMyListCtrlArrayAdapter) mainList.getAdapter();
			if (aa != null)
				aa.notifyDataSetChanged();
		}

		if (row2 == -1) {
			setRowVariables();
		}

		else if (row2 >= rowCount.get()) {
			selectedRow = -1;
			setRowVariables();
		} else {
			publishRowVariables(row2);

			if (doScroll) {
				mainList.setSelection(row2);
				if (frozenList != null)
					frozenList.setSelection(row2);
			}

		}
		if (updateVars && oldRow != selectedRow) {
			if (selectionEventEnabled) {
				CEventRunner NuPop = new CEventRunner(new Handler(), m_myForm);
				NuPop.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X6");
			}
		}

		return true;
	}

}
