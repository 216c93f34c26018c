/*
 * Shows a database-driven repeating grid in which each record becomes a CMyContainerItems row
 * built from one page template. The rows appear in a leanback HorizontalGridView or
 * VerticalGridView whose adapter is CMyLooperAdapter. CriarControlos must run first to read the
 * column-to-control mapping and the template recordsets, and CreateGraphicObject must have built
 * MyLooperGrid before refreshItems, because loading posts adapter changes to it. refreshItems
 * builds the SQL through buildQuery, runs it and hands the rows to loadRecords, on the calling
 * thread or on a background thread; loadRecords fills items through createItem and reports batches
 * through notifyRowsInserted. The loader and its callers share items, itemCount,
 * loadingThreadRunning, loadCancelled and busyCount: getItemCount, getItemAt and WaitForIndex
 * block until the rows they need exist, while adapterItemCount tracks only what the UI thread has
 * already announced to the adapter.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CMyLooper extends CKControl {
	/**
	 * Color applied to MyLooper, resolved by SetBackgroundColor; it is 0 when the color string
	 * parses to a negative number, and PositionList in mode 3 restores a deselected row's
	 * background to it.
	 */
	int bgColorValue;
	/**
	 * Orientation index (0 or 1) the grid was last built or laid out for; HandleRotation compares
	 * it with m_myForm.currentIndex to decide whether cells are only resized or the whole grid is
	 * rebuilt.
	 */
	int lastOrientation;
	// Event enabled-ness
    boolean clickEventEnabled = true;
    // the lists (combos, list boxes ...) of the items are refreshed; off when the items have none
    boolean m_actualizaSubListas = true;
    /**
     * Gates the X6 event that PositionList raises when the selection changes.
     */
    boolean selectionEventEnabled = true;
    boolean eventX18Enabled = true;
    /**
     * When set, runItemEvents runs X20 synchronously for each loaded row, and refreshItems turns
     * background mode 1 into mode 2 so the load stays on the caller's thread.
     */
    boolean eventX20Enabled = true;
    /**
     * When set, loadRecords creates an executor and runItemEvents queues one X29 task per row;
     * isLoading and waitForLoading(true) then also wait for that executor.
     */
    boolean eventX29Enabled = true;
    // Looper properties
    int[] gridOrientations = new int[2];
    /**
     * Indexed by orientation: cellSizes gives the column width used by vertical grids and the row
     * height used by horizontal grids, gridOrientations selects a HorizontalGridView when its
     * entry is 2, and gridSpans gives the number of rows or columns across.
     */
    CSize[] cellSizes = new CSize[2];
    int[] gridSpans = new int[2];
    /**
     * Overwritten in CreateGraphicObject with ten views per span, e.g. a span of 3 caches 30 item
     * views.
     */
    int cacheSize = 10;
    String dbVersion = ""; // "2.4" changes how the filter and order expressions are parsed
    String filterExpr = ""; // Query predicate: the Where clause (may also start with Order By or Group By)
    String orderExpr = ""; // Query predicate: the Order By clause
    int dataSourceMode = 0; // 0 and 1: nothing to load, 2: table, otherwise plainQuery
    /**
     * sourcePrefix and sourceTable feed loadOdbcConfig in buildQuery for every mode other than 2.
     */
    String sourcePrefix = "";
    String sourceTable = "";
    /**
     * SQL text evaluated by CExpressionParser and run as the whole query when dataSourceMode is
     * neither 0, 1 nor 2.
     */
    String plainQuery = "";
    /**
     * Rows created in items so far, advanced by createItem on the loading thread; adapterItemCount
     * is the count already announced to the adapter and changes only inside UI-thread runnables,
     * so the two differ while notifications are pending.
     */
    AtomicInteger itemCount = new AtomicInteger(0);
    AtomicInteger adapterItemCount = new AtomicInteger(0);
    /**
     * Selected row, or -1 for none; PositionList sets it, removeItem and insertRow shift it, and
     * row building points it at the row being built for a moment.
     */
    int selectedIndex = -1;
    int pendingIndex = -1;
    /**
     * Row objects; slots from itemCount up to capacity are spare, null after allocateItems and
     * fresh empty rows after growCapacity.
     */
    CMyContainerItems[] items = null;
    /**
     * Per-row size overrides, null until SetCellWidth or SetCellHeight targets a single row; -1
     * means the row uses cellSizes. They are shifted and grown together with items.
     */
    int[] cellWidths = null;
    int[] cellHeights = null;
    /**
     * capacity is the length of items; columnCount is the number of looper columns read by
     * CriarControlos and the length of the three arrays below.
     */
    int capacity = 0, columnCount = 0;
    /**
     * Parallel per-column arrays: the template control key, the column type (positive writes an
     * attribute, 0 or less writes the control value) and the record field index read for that
     * column.
     */
    int[] controlKeys = null;
    int[] controlTypes = null;
    int[] fieldIndexes = null;
    /**
     * True while the mode-1 loader thread runs; set before the thread starts and cleared by the
     * thread once loadRecords returns.
     */
    private volatile boolean loadingThreadRunning = false;
    /**
     * While non-zero, the background loader skips its per-row yield sleep, so waiting callers get
     * their rows sooner.
     */
    volatile AtomicInteger busyCount = new AtomicInteger(0); // callers currently waiting on the loader
    /**
     * Checked between rows by loadRecords and at the start of each X29 task; stopLoading sets it
     * and refreshItems clears it.
     */
    private volatile boolean loadCancelled = false;
    /**
     * Created anew for each load in loadRecords, shut down when the load ends or stops, and set to
     * null only by stopLoading(true).
     */
    private volatile ExecutorService executor = null; // pool for the X29 events
    /**
     * Serializes refreshItems: a second caller polls with a short sleep until the first clears it,
     * which every return path does.
     */
    private volatile boolean isBuilding = false;
    /**
     * Connection and result set for the current load; buildQuery replaces it whenever the cached
     * query pieces are rebuilt.
     */
    CKRecordset recordset = null;
    /**
     * queryCached marks whereClause, fromClause and selectColumns as current; cachedTimeStamp is
     * the CDadosCarregados.m_commParametersTimeStamp they were built under, and any change of that
     * value forces a rebuild.
     */
    boolean queryCached = false;
    String cachedTimeStamp = "";
    /**
     * Row offset of the current page for local databases, reset to 0 by refreshItems and advanced
     * by one block per page in loadRecords.
     */
    int pageOffset = 0;
    /**
     * Full query of the last refresh without paging; pagedQuery is the same text with LIMIT and
     * OFFSET added.
     */
    String lastQuery = "";
    String whereClause = ""; // Query pieces built from the table definition
    String fromClause = "";
    String selectColumns = "";
    String pagedQuery = "";
    /**
     * LIMIT value used in pagedQuery; it is the same block size by which loadRecords steps
     * pageOffset.
     */
    String pageSize = CUtil.IntToString(CDadosCarregados.K_BLOCK_OF_RECORDS_FOR_PARTIAL_TABLE_LOAD);
	/* Main private objects */
	public MyAbsoluteLayout MyLooper = null;
	/**
	 * MyLooper is the outer layout added to the form and MyLooperGrid is its child at index 0;
	 * CreateGraphicObject relies on that position when it reuses an existing view.
	 */
	public RecyclerView MyLooperGrid = null;
	/* Selection attributes */
    public int m_selBackgroundColorI = CUtil.ParseColor("041164204","");
    /**
     * 2 places a bordered selectionOverlay over the selected row, 3 paints the row background with
     * m_selBackgroundColorI, and other values add no highlight in PositionList.
     */
    public int m_selMode = 1;
	MyAbsoluteLayout selectionOverlay = null;
    /**
     * Template definition recordsets filled by CriarControlos and passed to createControls for
     * every new row; both are null after a failed CriarControlos.
     */
    CDataBaseRecordset mainRecordset = null;
    CDataBaseRecordset detailRecordset = null;

    /**
     * Fills both orientation slots of the window rect and of the cell sizes, so lookups by
     * orientation index never hit null.
     */
    public CMyLooper() {
		m_controlType = 13; // Looper
		m_plano = 0;
        myWindowRect = new CRect[2];
        myWindowRect[0] = new CRect();
        myWindowRect[1] = new CRect();
        cellSizes[0] = new CSize();
        cellSizes[1] = new CSize();
        m_controlName = "";
	}
    /**
     * Disables all five event flags, then re-enables only those named in the list; names compare
     * case-insensitively and unknown names are ignored. For example, a list holding x1 and X20
     * leaves click and X20 on and X6, X18 and X29 off.
     */
    @Override
    public void ActivateEvents(String mArguments) {
        // Disable all events
        clickEventEnabled = false;
        selectionEventEnabled = false;
        eventX18Enabled = false;
        eventX20Enabled = false;
        eventX29Enabled = false;
		// If not empty, only the events received are enabled again.
        if (mArguments.equals("")) { return; } // Empty list: all events stay disabled.
		CMyToken pToken = new CMyToken(mArguments, CDadosCarregados.SEP_ACTION_PARAM);
		while (pToken.HasTokens()) {
			String nextEventToken = pToken.GetNextToken();
			if (nextEventToken.equalsIgnoreCase("X1")) {
                clickEventEnabled = true;
            } else if (nextEventToken.equalsIgnoreCase("X6")) {
                selectionEventEnabled = true;
            } else if (nextEventToken.equalsIgnoreCase("X18")) {
                eventX18Enabled = true;
            } else if (nextEventToken.equalsIgnoreCase("X20")) {
                eventX20Enabled = true;
            } else if (nextEventToken.equalsIgnoreCase("X29")) {
                eventX29Enabled = true;
            }
        }
	}
    /**
     * Releases the temporary files of the rows loaded so far, without waiting for a running load.
     */
    public void ClearTmpFiles() {
        if (items == null) return;
        int count = MyGetItemCountDangerous();
        for (int i = 0; i < count; i++) {
            if (items[i] != null) {
                items[i].cleanup();
            }
        }
    }
	/**
	 * Builds the outer layout and its grid for the current orientation, or adopts them from
	 * existingGraphic, applies color, opacity, visibility and border, and adds the outer layout to
	 * the owner container at numFirstControl. With existingGraphic set, the grid is taken from its
	 * first child and no views are added, so that view tree must already be in place.
	 */
	@Override
	public boolean CreateGraphicObject(AbsoluteLayout hOwnerContainer, int numFirstControl, Context contexto, View existingGraphic) {
		// A previous graphic is dropped first, so no listener stays on an old grid.
		if (MyLooper != null) {
			DestroyGraphicObject();
		}
		lastOrientation = m_myForm.currentIndex;
		cacheSize = gridSpans[lastOrientation] * 10;

		if (existingGraphic == null) {
			MyLooper = new MyAbsoluteLayout(m_myForm, null, contexto);
		} else {
			MyLooper = (MyAbsoluteLayout) existingGraphic;
		}
		// Orientation value 2 gives a horizontal grid filling gridSpans rows; any other value
		// gives a vertical grid with gridSpans columns.
		if (gridOrientations[m_myForm.currentIndex] == 2) {
			if (existingGraphic == null) {
				HorizontalGridView buffer = new HorizontalGridView(contexto);
				buffer.setLayoutManager(new GridLayoutManager(contexto, gridSpans[m_myForm.currentIndex], GridLayoutManager.HORIZONTAL, false) {
					@Override
					public boolean requestChildRectangleOnScreen (RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
						ViewGroup buffer3 = (ViewGroup) child;
						View buffer2 = buffer3.getFocusedChild();
						// Don't scroll for an item whose EditText holds the focus
						if (buffer2 instanceof EditText) return false;
						return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
				    }
				});
				buffer.setNumRows(gridSpans[m_myForm.currentIndex]);
				buffer.setRowHeight(m_myForm.PixelToTerminalUnit(cellSizes[m_myForm.currentIndex].height, 2));
				buffer.setHasFixedSize(true);
				// Settings shared by both grid kinds: fixed size, saving of on-screen child state,
				// a cache of cacheSize views, no automatic focus search and page-wise focus
				// scrolling.
				buffer.setSaveChildrenPolicy(BaseGridView.SAVE_ON_SCREEN_CHILD);
				buffer.setItemViewCacheSize(cacheSize);
				buffer.setFocusSearchDisabled(true);
				buffer.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_PAGE);
				buffer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				MyLooperGrid = buffer;
			} else {
				MyLooperGrid = (HorizontalGridView) MyLooper.getChildAt(0);
			}
		} else {
			if (existingGraphic == null) {
				VerticalGridView buffer = new VerticalGridView(contexto);
				buffer.setLayoutManager(new GridLayoutManager(contexto, gridSpans[m_myForm.currentIndex]));
				buffer.setNumColumns(gridSpans[m_myForm.currentIndex]);
				buffer.setColumnWidth(m_myForm.PixelToTerminalUnit(cellSizes[m_myForm.currentIndex].width, 1));
				buffer.setHasFixedSize(true);
				buffer.setSaveChildrenPolicy(BaseGridView.SAVE_ON_SCREEN_CHILD);
				buffer.setItemViewCacheSize(cacheSize);
				buffer.setFocusSearchDisabled(true);
				buffer.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_PAGE);
				buffer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				MyLooperGrid = buffer;
			} else {
				MyLooperGrid = (VerticalGridView) MyLooper.getChildAt(0);
			}
		}

		MyLooperGrid.setFocusable(true);
		MyLooperGrid.setFocusableInTouchMode(true);

		// Re-applies the stored appearance to the new views; SetBackgroundColor and SetBorder
		// depend on MyLooper being set above.
		SetBackgroundColor(m_backgroundColor);
		SetOpacity(m_opacity);
		SetVisible(m_visible);
		SetBorder(borderType);

		// The X1 listener is attached only if clicks were enabled when the grid was built;
		// DestroyGraphicObject removes it under the same flag.
		if (clickEventEnabled) {
			MyLooperGrid.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches are ignored while another form event is running.
					if (!m_myForm.eventRunning && event.getAction() == MotionEvent.ACTION_DOWN) {
						// Only for touches on blank space, not on an item.
						if (MyLooperGrid.findChildViewUnder(event.getX(), event.getY()) == null) {
							CEventRunner tEventRunner = new CEventRunner(new Handler(), m_myForm);
							tEventRunner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X1");
						}
					}
					// Returning false lets the grid handle the same touch as well.
					return false;
				}
			});
		}

		// Only a newly built outer layout is attached. The grid fills it at 0,0, and the outer
		// layout is placed from the window rect, whose height slot holds the width and whose width
		// slot holds the height, as SetWidth and SetHeight store them.
		if (existingGraphic == null) {
			MyLooper.addView(MyLooperGrid, 0,
					new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1),
							m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2), 0, 0));
			setId(numFirstControl);
			hOwnerContainer.addView(GetTopLevelUIElement(),numFirstControl,
									new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 1),
																	m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 2),
																	m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 1),
																	m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 2)));
		}

		return true;
	}
	/**
	 * Loads the row template definition and the looper's column list, which together map record
	 * fields onto template controls; it must run before any row is created. Returns false after
	 * showing a message box when either read fails.
	 */
	public boolean CriarControlos() {
		// Create the databaseRecordsets
		mainRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        detailRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        // Read control definitions
        String lErrorString = CMyContainerItems.readPageControlDefs(m_myForm, m_controlBDKey, 0, mainRecordset, detailRecordset);
        if (lErrorString.length() != 0) {
        	mainRecordset.FreeMemory(); mainRecordset = null;
			detailRecordset.FreeMemory(); detailRecordset = null;
            CUtil.MessageBox("Error", lErrorString, m_myForm, m_myForm.uiHandler);
			return false;
        }

		// Top-level column rows (PTDPAR = 0) in PTDORD order; that order sets the column index,
		// which is also the field index for sources other than mode 3.
		String mMdbQuery = "Select PTDTCT, PTDTPR, PTDIND From " + m_myForm.subProjectPrefix +"MFPTD Where PTDIDC = " + CUtil.LongToString(m_controlBDKey) +" And PTDPAR = 0 Order By PTDORD Asc";
		CDataBaseRecordset mMdbRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		if (! mMdbRecordset.Execute(mMdbQuery)) {
			CUtil.MessageBox("Error", "Error reading the columns from the Looper!", m_myForm, m_myForm.uiHandler);
			mMdbRecordset.FreeMemory();
			return false;
		}
		columnCount = mMdbRecordset.GetRecordCount();
		// With no columns the arrays stay null and the loop below does not run, so rows receive no
		// values.
		if (columnCount > 0) {
			controlKeys = new int[columnCount];
			controlTypes = new int[columnCount];
			fieldIndexes = new int[columnCount];
		}
        int j = 0;
        for (mMdbRecordset.MoveFirst(); ! mMdbRecordset.IsEOF(); mMdbRecordset.MoveNext()) {
			// The control key is the number taken from between CTRL( and ) in the first field.
			controlKeys[j] = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", mMdbRecordset.GetFieldValueString(0), ")"));
			controlTypes[j] = CUtil.StringToInt(mMdbRecordset.GetFieldValueString(1));
			if (dataSourceMode == 3) {
				// Field position comes from the stored 1-based index
				fieldIndexes[j] = CUtil.StringToInt(mMdbRecordset.GetFieldValueString(2)) - 1;
			} else {
				// Otherwise column order is field order
				fieldIndexes[j] = j;
			}
			j++;
		}

        return true;
	}
	/**
	 * Drops the references to both views and the X1 listener; the views are not removed from their
	 * parent here, which is why HandleRotation removes the old view itself before rebuilding.
	 */
	@Override
	public boolean DestroyGraphicObject() {
		if (MyLooperGrid != null && clickEventEnabled)
			MyLooperGrid.setOnTouchListener(null);
		MyLooperGrid = null;
		MyLooper = null;
		return true;
	}
	/**
	 * Re-lays out the control for m_myForm.currentIndex. If the orientation changed and both
	 * orientations share grid kind and span, only the cell size changes and a new adapter rebinds
	 * the rows; otherwise the whole graphic is rebuilt in the same parent slot with the same view
	 * id. Afterwards padding is refreshed and each loaded row handles the rotation.
	 */
	@Override
	public void HandleRotation() {
		int orientationIndex = m_myForm.currentIndex; // shorthand

		if (MyLooper != null) {
        	  MyLooper.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[orientationIndex].getHeight(), 1),
							m_myForm.PixelToTerminalUnit(myWindowRect[orientationIndex].getWidth(), 2),
							m_myForm.PixelToTerminalUnit(myWindowRect[orientationIndex].getY(), 1),
							m_myForm.PixelToTerminalUnit(myWindowRect[orientationIndex].getX(), 2)));
		}

		if (MyLooperGrid != null) {
			boolean destroyed = false;
			if (lastOrientation != orientationIndex) {
				// Same grid settings in both orientations: only resize the cells
				if (gridOrientations[0] == gridOrientations[1] && gridSpans[0] == gridSpans[1]) {

					int lOrientation = gridOrientations[orientationIndex];
					if (lOrientation == 2) {
						((HorizontalGridView) MyLooperGrid).setRowHeight(m_myForm.PixelToTerminalUnit(cellSizes[orientationIndex].height, 2));
					} else {
						((VerticalGridView) MyLooperGrid).setColumnWidth(m_myForm.PixelToTerminalUnit(cellSizes[orientationIndex].width, 1));
					}

					// A fresh adapter makes every visible cell bind again with the new size.
					CMyLooperAdapter looperAdapter = new CMyLooperAdapter(this);
					MyLooperGrid.setAdapter(looperAdapter);

				} else {

					// Different grid settings per orientation -> must destroy/recreate
					View buffer1;
					AbsoluteLayout buffer2;
					int buffer3;

					// The parent and view id are saved before DestroyGraphicObject clears
					// MyLooper, so the rebuilt view goes back into the same position.
					buffer1 = GetTopLevelUIElement();
					buffer2 = ((AbsoluteLayout) buffer1.getParent());
					buffer3 = m_viewID;
					destroyed = true;

					DestroyGraphicObject();

					buffer2.removeView(buffer1);
					// Passing null builds new views and adds them at m_viewID with fresh layout
					// params, so the resize below is skipped.
					CreateGraphicObject(buffer2, buffer3, m_myForm, null);
					CMyLooperAdapter looperAdapter = new CMyLooperAdapter(this);
					MyLooperGrid.setAdapter(looperAdapter);
				}
			}

			if (! destroyed) {
				UpdateFont();
				MyLooperGrid.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[orientationIndex].getHeight(), 1),
						m_myForm.PixelToTerminalUnit(myWindowRect[orientationIndex].getWidth(), 2),
						0, 0));
			}
		}

		// record the orientation for comparing next time.
		lastOrientation = m_myForm.currentIndex;
		updatePadding();

		// Uses the loaded row count without waiting for a running load.
		for (int i = 0; i < MyGetItemCountDangerous(); i++) items[i].handleRotation();
	}
    /**
     * Finds the row by identity among the loaded rows and selects it; does nothing when the item
     * is not found.
     */
    public void PositionList(CMyContainerItems pItem, boolean mFocusNow) {
		for (int i = 0; i < itemCount.get(); i++) {
			if (items[i] == pItem) {
				PositionList(i, mFocusNow);
				return;
			}
		}
	}
    @Override
    public void SetBackgroundColor(String backgroundColorC) {
		m_backgroundColor = backgroundColorC;
		// A negative color value means no color and gives 0, which is transparent.
		if (CUtil.StringToInt(backgroundColorC) < 0) {
			bgColorValue = 0;
		} else {
			bgColorValue = CUtil.ParseColor(backgroundColorC, m_myForm.subProjectPrefix);
		}
		try {
			if (MyLooperGrid != null) MyLooper.setBackgroundColor(bgColorValue);
		} catch (Exception ex) {
		}
	}
	/**
	 * STANDARD turns on MyLooper's own border drawing and, through updatePadding, an inset of 2 on
	 * each side.
	 */
	@Override
	public void SetBorder(BorderType borderType) {
		this.borderType = borderType;
		if (MyLooper != null) {
			MyLooper.drawBorder = borderType == BorderType.STANDARD;
			MyLooper.invalidate();
		}
		updatePadding();
	}
    /**
     * A selectionIndex below 0 sets the row height of the current orientation for all rows and
     * discards the per-row heights. Any other index records a height override for that row only,
     * creating the override array on first use with -1 (no override) in every slot.
     */
    public void SetCellHeight(final int selectionIndex, final int v) {
    	if (selectionIndex < 0) {
	    	CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// if overriding cell dimensions, ignore item dimensions
					cellHeights = null;
					cellSizes[m_myForm.currentIndex].height = v;

					// the stored height changes regardless of orientation
					if (gridOrientations[m_myForm.currentIndex] == 2) {
						((HorizontalGridView) MyLooperGrid).setRowHeight(m_myForm.PixelToTerminalUnit(cellSizes[m_myForm.currentIndex].height, 2));
					}

					// For vertical grids only cellSizes changes here; notifyDataSetChanged rebinds
					// every row.
					CMyLooperAdapter looperAdapter = (CMyLooperAdapter) MyLooperGrid.getAdapter();
					if (looperAdapter != null) { looperAdapter.notifyDataSetChanged(); }
				}
			});
		} else {
			// Waits while a background load has not yet created this row.
			WaitForIndex(selectionIndex);
			if (cellHeights == null) {
				// The full load must finish so the override array gets the final items length;
				// later growth in growCapacity extends it together with items.
				waitForLoading(false);
				// Returns when no items are allocated or the index is beyond them.
				if (items == null || selectionIndex >= items.length) return;
				cellHeights = new int[items.length];
				Arrays.fill(cellHeights, -1);
			}
			// An index beyond the array records nothing, but the row is still told to rebind.
			if (selectionIndex < cellHeights.length) cellHeights[selectionIndex] = v;
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					CMyLooperAdapter looperAdapter = (CMyLooperAdapter) MyLooperGrid.getAdapter();
					if (looperAdapter != null) looperAdapter.notifyItemChanged(selectionIndex);
				}
			});
		}
    }
    /**
     * Same scheme as SetCellHeight, for widths; the all-rows case only sets a column width on
     * vertical grids.
     */
    public void SetCellWidth(final int selectionIndex, final int v) {
    	if (selectionIndex < 0) {
	    	CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// if overriding cell dimensions, ignore item dimensions
					cellWidths = null;
					cellSizes[m_myForm.currentIndex].width = v; // the stored width changes regardless of orientation
					if (gridOrientations[m_myForm.currentIndex] != 2) {
						((VerticalGridView) MyLooperGrid).setColumnWidth(m_myForm.PixelToTerminalUnit(cellSizes[m_myForm.currentIndex].width, 1));
					}

					CMyLooperAdapter looperAdapter = (CMyLooperAdapter) MyLooperGrid.getAdapter();
					if (looperAdapter != null) { looperAdapter.notifyDataSetChanged(); }
				}
			});
		} else {
			WaitForIndex(selectionIndex);
			if (cellWidths == null) {
				waitForLoading(false);
				if (items == null || selectionIndex >= items.length) return;
				cellWidths = new int[items.length];
				Arrays.fill(cellWidths, -1);
			}
			if (selectionIndex < cellWidths.length) cellWidths[selectionIndex] = v;
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					CMyLooperAdapter looperAdapter = (CMyLooperAdapter) MyLooperGrid.getAdapter();
					if (looperAdapter != null) looperAdapter.notifyItemChanged(selectionIndex);
				}
			});
		}
    }
    /**
     * When disabled, an intercept listener that always returns true swallows every touch before
     * the grid sees it; enabling removes that listener.
     */
    @Override
    public void SetEnabled(boolean enabled) {
		m_enabled = enabled;
		if (MyLooperGrid != null) {
			if (gridOrientations[m_myForm.currentIndex] == 2) {
				HorizontalGridView buffer = (HorizontalGridView) MyLooperGrid;
				buffer.setEnabled(enabled);
				buffer.setOnTouchInterceptListener(!enabled ? new BaseGridView.OnTouchInterceptListener() {
					@Override
					public boolean onInterceptTouchEvent(MotionEvent event) {
						return true;
					}
				} : null);
			} else {
				VerticalGridView buffer = (VerticalGridView) MyLooperGrid;
				buffer.setEnabled(enabled);
				buffer.setOnTouchInterceptListener(!enabled ? new BaseGridView.OnTouchInterceptListener() {
					@Override
					public boolean onInterceptTouchEvent(MotionEvent event) {
						return true;
					}
				} : null);
			}
		}
	}
    /**
     * Stores the height in the width slot of the window rect, matching GetHeight, and resizes both
     * the outer layout and the grid. In orientation index 1 with rotation mode 2 the value is
     * scaled first.
     */
    @Override
    public void SetHeight(int height) {

    	// Convert for the rotated layout
    	if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) {
    		height = m_myForm.scaleVertical(height);
    	}

		myWindowRect[m_myForm.currentIndex].setWidth(height);
        if (MyLooper != null) {
            AbsoluteLayout.LayoutParams newParams;
            newParams = (AbsoluteLayout.LayoutParams) MyLooper.getLayoutParams();
            newParams.height = m_myForm.PixelToTerminalUnit(height, 2);
            MyLooper.setLayoutParams(newParams);
            newParams = (AbsoluteLayout.LayoutParams) MyLooperGrid.getLayoutParams();
            newParams.height = m_myForm.PixelToTerminalUnit(height, 2);
            MyLooperGrid.setLayoutParams(newParams);
        }
    }
    /**
     * Stores the width in the rect's height slot, which GetWidth reads back; the outer layout and
     * the grid are both resized.
     */
    @Override
    public void SetWidth(int width) {

    	// Convert for the rotated layout
    	if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) {
    		width = m_myForm.scaleHorizontal(width);
    	}

		myWindowRect[m_myForm.currentIndex].setHeight(width);
        if (MyLooper != null) {
            AbsoluteLayout.LayoutParams newParams;
            newParams = (AbsoluteLayout.LayoutParams) MyLooper.getLayoutParams();
            newParams.width = m_myForm.PixelToTerminalUnit(width, 1);
            MyLooper.setLayoutParams(newParams);
            newParams = (AbsoluteLayout.LayoutParams) MyLooperGrid.getLayoutParams();
            newParams.width = m_myForm.PixelToTerminalUnit(width, 1);
            MyLooperGrid.setLayoutParams(newParams);
        }
    }
    /**
     * x goes into the rect's top field, which CreateGraphicObject uses as the horizontal position;
     * only the outer layout moves, and the grid stays at 0,0 inside it.
     */
    @Override
    public void SetX(int x) {

    	// Convert for the rotated layout
    	if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) {
    		x = m_myForm.scaleHorizontal(x);
    	}

        myWindowRect[m_myForm.currentIndex].setTop(x);
        if (MyLooper != null) {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) MyLooper.getLayoutParams();
            params.x = m_myForm.PixelToTerminalUnit(x, 1);
            MyLooper.setLayoutParams(params);
        }
    }
    /**
     * y goes into the rect's left field, which CreateGraphicObject uses as the vertical position.
     */
    @Override
    public void SetY(int y) {

    	// Convert for the rotated layout
    	if (m_myForm.currentIndex == 1 && CDadosCarregados.m_rotationMode == 2) {
    		y = m_myForm.scaleVertical(y);
    	}

        myWindowRect[m_myForm.currentIndex].setLeft(y);
        if (MyLooper != null) {
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) MyLooper.getLayoutParams();
            params.y = m_myForm.PixelToTerminalUnit(y, 2);
            MyLooper.setLayoutParams(params);
        }
    }
    /**
     * Stops blinking in each loaded row; rows past itemCount are left untouched.
     */
    public void StopBlinks() {
        if (items == null) return;
        int count = MyGetItemCountDangerous();
		for (int i = 0; i < count; i++) {
			if (items[i] != null) {
				items[i].stopAllBlinks();
			}
		}
    }
	/**
	 * Blocks, polling with a short sleep, only while a background load is running and has not yet
	 * created row targetIndex. It returns at once if no load is running, even when that row never
	 * arrives. busyCount is raised during the wait so the loader stops yielding.
	 */
	public void WaitForIndex (int targetIndex) {
		busyCount.incrementAndGet();
		if (targetIndex >= itemCount.get()) {
			while (loadingThreadRunning && (targetIndex >= itemCount.get()))
				CUtil.Sleep(100);
		}
		busyCount.decrementAndGet();
	}
	/**
	 * Prepares the recordset connection and, in table mode 2, the select, from and join pieces of
	 * the query from the MFPTD definition rows. Returns an empty string on success or while the
	 * cached pieces are still valid; otherwise it returns an error message and sets recordset to
	 * null. Mode 1 returns at once with nothing built.
	 */
	String buildQuery() {
		if (queryCached && ! cachedTimeStamp.equals(CDadosCarregados.m_commParametersTimeStamp)) {
			queryCached = false;
		}
		if (queryCached) return "";
		if (dataSourceMode == 1) return "";

		// The previous connection is released before a new recordset replaces it.
		if (recordset != null) recordset.FreeConnection();
		recordset = new CKRecordset();

		whereClause = ""; fromClause = ""; selectColumns = "";

		CDataBaseRecordset mainDBCRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		boolean rc;
		// Mode 2 takes its connection settings from the table of the first top-level column; other
		// modes use sourceTable and sourcePrefix.
		if (dataSourceMode == 2) {
			String mMdbQuery = "Select PTDIDP From " + m_myForm.subProjectPrefix +"MFPTD Where PTDIDC = " + CUtil.IntToString(m_controlBDKey) + " And PTDPAR=0";
			if (mainDBCRecordset.Execute(mMdbQuery) == false) {
				String errorString = "Error reading the columns from the Looper!\r\n" + mainDBCRecordset.m_errorMsg;
				mainDBCRecordset.FreeMemory();
				recordset = null;
				return errorString;
			}
			mainDBCRecordset.MoveFirst();
			if (mainDBCRecordset.IsEOF()) {
				mainDBCRecordset.FreeMemory();
				recordset = null;
				return "Error reading the columns from the Looper!\r\nNo table to use was found!";
			}
			rc = recordset.loadOdbcConfig(m_myForm.subProjectPrefix, "", mainDBCRecordset.GetFieldValueString(0), false);
		} else {
			rc = recordset.loadOdbcConfig(sourceTable, sourcePrefix, "", false);
		}
		if (! rc) {
			String errorString = recordset.errorMessage;
			mainDBCRecordset.FreeMemory();
			recordset = null;
			return errorString;
		}
		// selectColumns lists each top-level column as table.column in PTDORD order, quoted when
		// the connection uses ANSI quotes. A column with an empty field name becomes '', so field
		// positions still line up with the column indexes loadRecords reads.
		if (dataSourceMode == 2) {
			String mMdbQuery = "Select PTDIDP, PTDSCI From " + m_myForm.subProjectPrefix +"MFPTD Where PTDIDC = " + CUtil.IntToString(m_controlBDKey) +" And PTDPAR = 0 Order By PTDORD Asc";
			if (! mainDBCRecordset.Execute(mMdbQuery)) {
				String errorString = "Error reading the columns from the Looper!\r\n" + mainDBCRecordset.m_errorMsg;
				mainDBCRecordset.FreeMemory();
				recordset.FreeConnection();
				recordset = null;
				return errorString;
			}
			int i = 0;
			for (mainDBCRecordset.MoveFirst(); ! mainDBCRecordset.IsEOF(); mainDBCRecordset.MoveNext()) {
				if (i != 0) selectColumns = selectColumns + ", ";
				if (mainDBCRecordset.GetFieldValueString(1).equals("")) {
					selectColumns = selectColumns + "''";
				} else {
					if (recordset.useAnsiQuotes) {
						selectColumns = selectColumns + recordset.schemaPrefix + "\"" + mainDBCRecordset.GetFieldValueString(0) + "\".\"" + mainDBCRecordset.GetFieldValueString(1) + "\"";
					} else {
						selectColumns = selectColumns + recordset.schemaPrefix + mainDBCRecordset.GetFieldValueString(0) + "." + mainDBCRecordset.GetFieldValueString(1);
					}
				}
				i++;
			}

			// fromClause lists each distinct table once, adding WITH (nolock) when the connection
			// asks for it.
			mMdbQuery = "Select PTDIDP From " + m_myForm.subProjectPrefix +"MFPTD Where PTDIDC = " + CUtil.IntToString(m_controlBDKey) + " And PTDIDP<>'' Group By PTDIDP";
			if (! mainDBCRecordset.Execute(mMdbQuery)) {
				String errorString = "Error reading the columns from the Looper!\r\n" + mainDBCRecordset.m_errorMsg;
				mainDBCRecordset.FreeMemory();
				recordset.FreeConnection();
				recordset = null;
				return errorString;
			}
			i = 0;
			for (mainDBCRecordset.MoveFirst(); ! mainDBCRecordset.IsEOF(); mainDBCRecordset.MoveNext()) {
				if (i != 0) fromClause = fromClause + ", ";
				if (recordset.useAnsiQuotes) {
					if (recordset.noLockOnOpen) {
						fromClause = fromClause + recordset.schemaPrefix + "\"" + mainDBCRecordset.GetFieldValueString(0) + "\" WITH (nolock)";
					} else {
						fromClause = fromClause + recordset.schemaPrefix + "\"" + mainDBCRecordset.GetFieldValueString(0) + "\"";
					}
				} else {
					if (recordset.noLockOnOpen) {
						fromClause = fromClause + recordset.schemaPrefix + mainDBCRecordset.GetFieldValueString(0) + " WITH (nolock)";
					} else {
						fromClause = fromClause + recordset.schemaPrefix + mainDBCRecordset.GetFieldValueString(0);
					}
				}
				i++;
			}

			// Join rows (PTDPAR > 0) are read grouped by level, and within a level each row after
			// the first is set equal to the row before it. Rows A.x and B.y at level 1 and C.z and
			// D.w at level 2 give B.y = A.x And D.w = C.z; the first row of a level only sets
			// lastColumnPath, because lastLevel still holds the previous level.
			mMdbQuery = "Select PTDIDP, PTDSCI, PTDPAR, PTDORD From " + m_myForm.subProjectPrefix +"MFPTD Where PTDIDC = " + CUtil.IntToString(m_controlBDKey) +" And PTDPAR > 0 Order By PTDPAR, PTDORD";
			if (! mainDBCRecordset.Execute(mMdbQuery)) {
				String errorString = "Error reading the columns from the Looper!\r\n" + mainDBCRecordset.m_errorMsg;
				mainDBCRecordset.FreeMemory();
				recordset.FreeConnection();
				recordset = null;
				return errorString;
			}
			int lastLevel = 0;
			i = 0;
			String lastColumnPath = "";
			for (mainDBCRecordset.MoveFirst(); ! mainDBCRecordset.IsEOF(); mainDBCRecordset.MoveNext()) {
				if (lastLevel == CUtil.StringToInt(mainDBCRecordset.GetFieldValueString(2))) {
					if (i != 0) whereClause = whereClause + " And ";
					if (recordset.useAnsiQuotes) {
						whereClause = whereClause + recordset.schemaPrefix + "\"" + mainDBCRecordset.GetFieldValueString(0) + "\".\"" + mainDBCRecordset.GetFieldValueString(1) + "\" = " + lastColumnPath;
					} else {
						whereClause = whereClause + recordset.schemaPrefix + mainDBCRecordset.GetFieldValueString(0) + "." + mainDBCRecordset.GetFieldValueString(1) + " = " + lastColumnPath;
					}
					i++;
				}
				lastLevel = CUtil.StringToInt(mainDBCRecordset.GetFieldValueString(2));
				if (recordset.useAnsiQuotes) {
					lastColumnPath = recordset.schemaPrefix + "\"" + mainDBCRecordset.GetFieldValueString(0) + "\".\"" + mainDBCRecordset.GetFieldValueString(1) + "\"";
				} else {
					lastColumnPath = recordset.schemaPrefix + mainDBCRecordset.GetFieldValueString(0) + "." + mainDBCRecordset.GetFieldValueString(1);
				}
			}
		}
		// The pieces stay valid until the communication parameters timestamp changes.
		queryCached = true;
		cachedTimeStamp = CDadosCarregados.m_commParametersTimeStamp;
		mainDBCRecordset.FreeMemory();
		return "";
	}

    /**
     * Returns the row at targetIndex once the loader has created it, or null when there are no
     * rows or the index is outside the loaded range.
     */
    CMyContainerItems getItemAt(int targetIndex) {
        if (items == null) return null;
		// Wait until the loader has reached this index
        WaitForIndex(targetIndex);
		return (targetIndex >= 0 && targetIndex < itemCount.get()) ? items[targetIndex] : null;
	}

	/**
	 * getItemCount, which waits for a running load, is consulted only when the selection lies
	 * beyond the rows loaded so far.
	 */
	CMyContainerItems getSelectedItem() {
		int selectionIndex = GetSelectionMark();
		if (selectionIndex < 0) return null;
		if (selectionIndex >= itemCount.get() && selectionIndex >= getItemCount()) return null;
		return (items == null) ? null : items[selectionIndex];
	}
	/**
	 * Replaces items with an array of 100 + 2 × capacity slots (capacity 0 gives 100, 100 gives
	 * 300), copying the first marker rows and filling the rest with new empty rows bound to this
	 * looper; the override arrays grow with it, with new slots set to -1. With isInComplete the
	 * copy stops at the current itemCount without waiting, as the loader itself needs; otherwise
	 * getItemCount waits for the load first. Returns the exception or error text, such as an
	 * out-of-memory error, or an empty string.
	 */
	String growCapacity (boolean isInComplete) {
		int userCapacity = 0;
		try {
			userCapacity = 100 + (capacity * 2);
			CMyContainerItems[] tmpItems = new CMyContainerItems[userCapacity];
			int[] tmpCellWidths = (cellWidths != null) ? new int[userCapacity] : null;
			int[] tmpCellHeights = (cellHeights != null) ? new int[userCapacity] : null;
			int marker = isInComplete ? itemCount.get() : getItemCount();
			for (int i = 0; i < marker; i++) {
				tmpItems[i] = items[i];
				if (cellWidths != null) tmpCellWidths[i] = cellWidths[i];
				if (cellHeights != null) tmpCellHeights[i] = cellHeights[i];
			}
			for (int i = marker; i < userCapacity; i++) {
				tmpItems[i] = new CMyContainerItems();
				tmpItems[i].looper = this;
				if (cellWidths != null) tmpCellWidths[i] = -1;
				if (cellHeights != null) tmpCellHeights[i] = -1;
			}
			items = tmpItems;
			if (cellWidths != null) cellWidths = tmpCellWidths;
			if (cellHeights != null) cellHeights = tmpCellHeights;
			capacity = userCapacity;
		} catch (Exception ex) {
			return ex.toString();
		} catch (Error er) {
			return er.toString();
		}
		return "";
	}

	/**
	 * True while the background loader runs or, with X29 enabled, until the executor has been shut
	 * down and all its tasks have finished.
	 */
	boolean isLoading () {
		if (loadingThreadRunning) return true;
		if (eventX29Enabled && executor != null && ! executor.isTerminated()) return true;
		return false;
	}

	/**
	 * Runs the per-row events after a row is filled: X20 runs here with the row selected for the
	 * duration, and X29 is queued on the executor to run in parallel. Each gets fresh temporary
	 * variables holding the 1-based row number (row index 4 runs with currentIndex 5), 100 empty
	 * string variables and the project variables.
	 */
	void runItemEvents(final int itemIndex) {
		if (eventX20Enabled) {
			// Make the item current while the event runs
			int lintSelectedIndex = selectedIndex;
			selectedIndex = itemIndex;

			TempVars tempVars = new TempVars();
			tempVars.errorState = new st_kalipso_error();
			tempVars.errorState.line = 0;
			tempVars.errorState.code = 0;
			tempVars.errorState.message = "";
			tempVars.errorState.source = "";
			tempVars.currentIndex = itemIndex + 1;
			tempVars.subProjectPrefix = m_myForm.subProjectPrefix;
			StringAP projectVarsAP = new StringAP(null);
			BooleanAP projectVarsStringAP = new BooleanAP(null);
			CDadosCarregados.GetProjectVars(m_myForm.subProjectPrefix, projectVarsAP, projectVarsStringAP);
			tempVars.variaveisProject = projectVarsAP.m_strA;
			tempVars.variaveisStringProject = projectVarsStringAP.values;
			for (int i = 0; i < 100; i++) {
				tempVars.m_variaveis[i] = "";
				tempVars.m_variaveisString[i] = true;
			}

			CEventRunner eventRunner = new CEventRunner(m_myForm.uiHandler, m_myForm);
			eventRunner.runAction(m_myForm.m_pageNumber, m_controlBDKey, "X20", false, tempVars);

			selectedIndex = lintSelectedIndex; // restore the selection
		}
		if (eventX29Enabled) {
			// The local copy keeps this task on the executor read here even if stopLoading sets
			// the field to null.
			ExecutorService service = executor;
			if (service != null) {
				try {
					// submit throws RejectedExecutionException once the executor has been shut
					// down, and that row's X29 is then skipped.
					service.submit(new Runnable() {
						@Override
						public void run() {
							// Tasks already queued when a stop arrives return without running once
							// loadCancelled is set.
							if (loadCancelled) return;
							TempVars tempVars = new TempVars();
							tempVars.errorState = new st_kalipso_error();
							tempVars.errorState.line = 0;
							tempVars.errorState.code = 0;
							tempVars.errorState.message = "";
							tempVars.errorState.source = "";
							tempVars.currentIndex = itemIndex + 1;
							tempVars.subProjectPrefix = m_myForm.subProjectPrefix;
							StringAP projectVarsAP = new StringAP(null);
							BooleanAP projectVarsStringAP = new BooleanAP(null);
							CDadosCarregados.GetProjectVars(m_myForm.subProjectPrefix, projectVarsAP, projectVarsStringAP);
							tempVars.variaveisProject = projectVarsAP.m_strA;
							tempVars.variaveisStringProject = projectVarsStringAP.values;
							for (int i = 0; i < 100; i++) {
								tempVars.m_variaveis[i] = "";
								tempVars.m_variaveisString[i] = true;
							}
							// activeRequests counts the X29 actions in flight on the form.
							m_myForm.activeRequests.incrementAndGet();
							CEventRunner tEventRunner = new CEventRunner(m_myForm.uiHandler, m_myForm);
							tEventRunner.enabled = true;
							tEventRunner.runAction(m_myForm.m_pageNumber, m_controlBDKey, "X29", true, tempVars);
							m_myForm.activeRequests.decrementAndGet();
						}
					});
				} catch (RejectedExecutionException exc) { }
			}
		}
	}

    /**
     * Index -1 stops any load and clears every row. Any other index removes that one row, shifting
     * later rows and their size overrides up by one and the selection with them: with the
     * selection at 5, removing 2 leaves 4, removing 5 clears it and removing 7 keeps 5. Other
     * indexes outside 0 to row count minus 1 are ignored.
     */
    void removeItem(final int index) {
        if (index == -1) {

			// Stop a running background load so the looper can be changed.
			stopLoading(true);

			if (m_myForm.blinkActive) {
				StopBlinks();
			}
			ClearTmpFiles();

			// The loader count is cleared here while the adapter count is cleared and the adapter
			// detached on the UI thread.
			itemCount.set(0);
			CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					adapterItemCount.set(0);
					MyLooperGrid.setAdapter(null);
				}
			});
			pendingIndex = -1;
			selectedIndex = -1;
			items = null;
			cellWidths = null;
			cellHeights = null;
			capacity = 0;

		} else {
			if (index < 0) return;
			int mCount = getItemCount();
			if (index >= mCount) return;

			if (selectedIndex == index) {
				selectedIndex = -1;
			} else if (selectedIndex > index) {
				selectedIndex--;
			}

			if (m_myForm.blinkActive) {
				items[index].stopAllBlinks();
			}

			// release the item's temporary files
			items[index].cleanup();

			// The last slot keeps a copy of the previous last row; the lower itemCount puts it out
			// of range.
			for (int i = index; i < mCount - 1; i++) {
				items[i] = items[i+1];
				if (cellWidths != null) cellWidths[i] = cellWidths[i+1];
				if (cellHeights != null) cellHeights[i] = cellHeights[i+1];
			}
			itemCount.decrementAndGet();

			// The adapter count is lowered on the UI thread together with the removal notice, so
			// it stays matched to what the adapter was told.
			CUtil.RunInUIThread(false, m_myForm.uiHandler, new MyRunnable () {
				@Override
				public void MyRun() {
					adapterItemCount.decrementAndGet();
					CMyLooperAdapter looperAdapter = (CMyLooperAdapter) MyLooperGrid.getAdapter();
					if (looperAdapter != null) {
						looperAdapter.notifyItemRemoved(index);
					}
				}
			});

		}
	}
	/**
	 * Waits for a background load to finish so the count is final; MyGetItemCountDangerous reads
	 * the same counter without waiting.
	 */
	int getItemCount() {
		waitForLoading(false); // wait for a running load first
		return itemCount.get();
	}
	/**
	 * Creates a row at index, or appends it when index is negative or not below the row count, and
	 * returns its position in position.value. The selection moves down with the rows at or after
	 * it: with 3 rows, selection 2 and index 1, the new row is 1 and the selection becomes 3.
	 * Always returns an empty string.
	 */
	String insertRow(int index, IntP position) {
		int markerPosition = getItemCount();
		if (index >= 0 && index < markerPosition) {
			markerPosition = index;
		}
		if (selectedIndex >= markerPosition) selectedIndex++;

		createItem(markerPosition, CDadosCarregados.m_autoLoadFixed_Combos_Lists_Radios, false);

		// The adapter count grows on the UI thread, and an adapter is attached if none is set, as
		// after removeItem(-1).
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable () {
			@Override
			public void MyRun() {
				adapterItemCount.incrementAndGet();
				CMyLooperAdapter looperAdapter = (CMyLooperAdapter) MyLooperGrid.getAdapter();
				// the grid needs an adapter to show the new item
				if (looperAdapter == null) {
					looperAdapter = new CMyLooperAdapter(CMyLooper.this);
					MyLooperGrid.setAdapter(looperAdapter);
                }
			}
		});

		position.value = markerPosition;
		return "";
	}
	/**
	 * Writes pValue into the template control of column controlIndex in row index, as an attribute
	 * when the column type is positive and as the value otherwise. Returns false for a row or
	 * column out of range; the row bound waits for a running load only when index lies past the
	 * rows loaded so far.
	 */
	boolean setCellValue(int index, int controlIndex, String pValue) {
 		if (index < 0) return false;
		if (index >= itemCount.get() && index >= getItemCount()) return false;
		if (controlIndex < 0) return false;
		if (controlIndex >= columnCount) return false;
		if (controlTypes[controlIndex] > 0) {
			items[index].setControlAttribute(controlKeys[controlIndex], controlTypes[controlIndex], pValue);
		} else {
			items[index].setControlValue(controlKeys[controlIndex], pValue);
		}
		return true;
	}
	/**
	 * Creates a new row at index, growing items first when it is full and shifting the rows at and
	 * after index down one slot; with 3 rows and index 1, rows 1 and 2 move to 2 and 3. Returns
	 * the new row, or null after showing a message when growth fails. Both callers pass an index
	 * no greater than itemCount.
	 */
	CMyContainerItems createItem(final int index, boolean autoLoadLists, final boolean isInComplete) {
		if (itemCount.get() >= capacity) {
			// Grows with isInComplete true, so the copy stops at itemCount without waiting,
			// because the loader thread itself calls this.
			String error = growCapacity (true);
            if (! error.equals("")) {
                String errorString= "Error filling a Looper!\r\n" + error;
                CUtil.MessageBox("Error", errorString, m_myForm, m_myForm.uiHandler);
                return null;
            }
        }

		if (index < itemCount.get()) {
			// insert is occurring, shift existing items down!
			for (int i = itemCount.get(); i > index; i--) {
				items[i] = items[i - 1];
				if (cellWidths != null) cellWidths[i] = cellWidths[i - 1];
				if (cellHeights != null) cellHeights[i] = cellHeights[i - 1];
			}
		}

		// no per-item size override yet
		if (cellWidths != null) cellWidths[index] = -1;
		if (cellHeights != null) cellHeights[index] = -1;

		items[index] = new CMyContainerItems();
		items[index].looper = this;
		// Each row instantiates the template controls from the recordsets read by CriarControlos.
		items[index].createControls(m_myForm, m_controlBDKey, 0, false, mainRecordset, detailRecordset);
		itemCount.incrementAndGet();

		if (isInComplete || autoLoadLists) {
			// The first row decides once whether rows have any list-type controls; if none,
			// m_actualizaSubListas is cleared and later rows skip the list refreshes in
			// loadRecords.
			if (m_actualizaSubListas && index == 0) {
				int t = items[0].comboCount + items[0].listBoxCount + items[0].radioGroupCount + items[0].listCtrlCount + items[0].chartCount;
				if (t == 0) m_actualizaSubListas = false;
			}
			// Rows without list controls still get refreshControls, with the row selected for the
			// duration, when the global auto-load flag is on.
			if (! m_actualizaSubListas && CDadosCarregados.m_autoLoadFixed_Combos_Lists_Radios) {

				int lintSelectedIndex = selectedIndex;
				selectedIndex = index;
				m_myForm.refreshControls(null,0,0, items[index], new HashMap<>());
				selectedIndex = lintSelectedIndex;

			}
		}

		return items[index];
	}
	/**
	 * Clears the looper and reloads it from its data source: it stops any running load, drops all
	 * rows, builds and runs the query, sizes items to the record count and then loads the records.
	 * Mode 1 loads on a background thread and returns at once; mode 3 loads here with no
	 * intermediate adapter notices; other modes load here and notify in batches. Returns an empty
	 * string or an error message.
	 */
	String refreshItems (int mode) {
		// With X20 enabled the load never runs in the background, because mode 1 becomes 2.
		if (eventX20Enabled && mode == 1) mode = 2;

		// Wait for a build already in progress
		while (isBuilding) {
			CUtil.Sleep(100);
		}
		isBuilding = true;

		// Modes 0 and 1 return before anything is cleared, so existing rows are left as they are.
		if (dataSourceMode == 1 || dataSourceMode == 0) {
			isBuilding = false;
			return "";
		}

		lastQuery = "";

		// This is harmless if loading was not running, so go ahead.
		stopLoading(true);
		if (m_myForm.blinkActive) StopBlinks();
		ClearTmpFiles();
		loadCancelled = false;
		itemCount.set(0);
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				adapterItemCount.set(0);
				MyLooperGrid.setAdapter(null);
			}
		});
		pendingIndex = -1;
		selectedIndex = -1;
		items = null;
		cellWidths = null;
		cellHeights = null;

		// These temporary variables carry only the error state and project variables, with no row
		// number.
		TempVars tempVars = new TempVars();
		tempVars.errorState = new st_kalipso_error();
		tempVars.errorState.line = 0;
		tempVars.errorState.code = 0;
		tempVars.errorState.message = "";
		tempVars.errorState.source = "";
		tempVars.subProjectPrefix = m_myForm.subProjectPrefix;
		StringAP projectVarsAP = new StringAP(null);
		BooleanAP projectVarsStringAP = new BooleanAP(null);
		CDadosCarregados.GetProjectVars(m_myForm.subProjectPrefix, projectVarsAP, projectVarsStringAP);
		tempVars.variaveisProject = projectVarsAP.m_strA;
		tempVars.variaveisStringProject = projectVarsStringAP.values;

		String errorString = buildQuery();
		if (! errorString.equals("")) {
			isBuilding = false;
			return errorString;
		}

		CExpressionParser expressionParser = new CExpressionParser(m_myForm);
		StringP nullStringP = new StringP("");
		String theQuery;
		// Table mode: the base joins are ANDed with the evaluated filter, unless the filter itself
		// begins with ORDER BY or GROUP BY (with one or two spaces), in which case it is appended
		// as is. With joins B.y = A.x and filter Price > 0, the 2.4 path gives Select … From …
		// Where B.y = A.x And Price > 0.
		if (dataSourceMode == 2) {
			theQuery = "Select " + selectColumns + " From " + fromClause;
			if (! whereClause.equals("")) {
				if (dbVersion.equals("2.4")) {
					theQuery = theQuery + " Where " + whereClause;
					String mFinalOrderExpr = expressionParser.parseExpression(orderExpr, null, recordset.useAnsiQuotes, false, recordset.schemaPrefix, tempVars);
					String mFinalWhereExpr = expressionParser.parseExpression(filterExpr, null, recordset.useAnsiQuotes, false, recordset.schemaPrefix, tempVars);
					if (! mFinalWhereExpr.equals("")) {
						String mFinalWhereUpper = mFinalWhereExpr.trim();
						if (CUtil.StringLeft(mFinalWhereUpper, 8).equalsIgnoreCase("ORDER BY") || CUtil.StringLeft(mFinalWhereUpper, 8).equalsIgnoreCase("GROUP BY") ||
								CUtil.StringLeft(mFinalWhereUpper, 9).equalsIgnoreCase("ORDER  BY") || CUtil.StringLeft(mFinalWhereUpper, 9).equalsIgnoreCase("GROUP  BY")) {
							theQuery = theQuery + " " + mFinalWhereUpper;
						} else {
							theQuery = theQuery + " And " + mFinalWhereUpper;
						}
					}
					// The order expression comes last, after any Where or ORDER BY text from the
					// filter.
					if (! mFinalOrderExpr.equals("")) theQuery = theQuery + " Order By " + mFinalOrderExpr.trim();
				} else {
					// The parser receives the query built so far through nullStringP, and the text
					// it leaves there is read back before Where is added.
					nullStringP.m_str = theQuery;
					String mFinalWhereExpr = expressionParser.evalString(filterExpr, tempVars, 1, 1, nullStringP, recordset.useAnsiQuotes, recordset.noLockOnOpen, recordset.schemaPrefix, null, 0, null, 0);
					theQuery = nullStringP.m_str;
					String mFinalWhereUpper = mFinalWhereExpr.trim();
					theQuery = theQuery + " Where " + whereClause;
					if (! mFinalWhereUpper.equals("")) theQuery = theQuery + " And " + mFinalWhereUpper;
					String mFinalOrderExpr = expressionParser.evalString(orderExpr, tempVars, 1, 1, null, true, false, "", null, 0, null, 0).trim();
					if (! mFinalOrderExpr.equals("")) theQuery = theQuery + " Order By " + mFinalOrderExpr;
				}
			} else {
				if (dbVersion.equals("2.4")) {
					String mFinalOrderExpr = expressionParser.parseExpression(orderExpr, null, recordset.useAnsiQuotes, false, recordset.schemaPrefix, tempVars);
					String mFinalWhereExpr = expressionParser.parseExpression(filterExpr, null, recordset.useAnsiQuotes, false, recordset.schemaPrefix, tempVars);
					if (! mFinalWhereExpr.equals("")) {
						String mFinalWhereUpper = mFinalWhereExpr.trim();
						if (CUtil.StringLeft(mFinalWhereUpper, 8).equalsIgnoreCase("ORDER BY") || CUtil.StringLeft(mFinalWhereUpper, 8).equalsIgnoreCase("GROUP BY") ||
								CUtil.StringLeft(mFinalWhereUpper, 9).equalsIgnoreCase("ORDER  BY") || CUtil.StringLeft(mFinalWhereUpper, 9).equalsIgnoreCase("GROUP  BY")) {
							theQuery = theQuery + " " + mFinalWhereUpper;
						} else {
							theQuery = theQuery + " Where " + mFinalWhereUpper;
						}
					}
					if (! mFinalOrderExpr.equals("")) theQuery = theQuery + " Order By " + mFinalOrderExpr.trim();
				} else {
					nullStringP.m_str = theQuery;
					String mFinalWhereExpr = expressionParser.evalString(filterExpr, tempVars, 1, 1, nullStringP, recordset.useAnsiQuotes, recordset.noLockOnOpen, recordset.schemaPrefix, null, 0, null, 0);
					theQuery = nullStringP.m_str;
					String mFinalWhereUpper = mFinalWhereExpr.trim();
					if (! mFinalWhereUpper.equals("")) {
						theQuery = theQuery + " Where " + mFinalWhereUpper;
					}
					String mFinalOrderExpr = expressionParser.evalString(orderExpr, tempVars, 1, 1, null, true, false, "", null, 0, null, 0).trim();
					if (!  mFinalOrderExpr.equals("")) theQuery = theQuery + " Order By " + mFinalOrderExpr;
				}
			}
		} else { // query mode
			// Query mode: the whole SQL comes from evaluating plainQuery.
			theQuery = expressionParser.evalString(plainQuery, tempVars, 1, 1, null, true, false, "", null, 0, null, 0);
		}

		// capacity is reset here; allocateItems sets the real value after the query runs.
		capacity = 0;
		lastQuery = theQuery;

		if (recordset.isLocal) {
			pageOffset = 0;
			if (! CUtil.StringLeft(theQuery, 6).equalsIgnoreCase("pragma")) {
				pagedQuery = lastQuery + " LIMIT " + pageSize + " OFFSET " + CUtil.IntToString(pageOffset);
			} else {
				pagedQuery = lastQuery;
			}
		}

		// Each failure path clears isBuilding so the next refresh is not blocked.
		if (! recordset.ReConnect()) {
			errorString= "Error connecting to database!\r\n" + recordset.errorMessage;
			isBuilding = false;
			return errorString;
		}
		// Local connections run the first page; others run the whole query.
		if (! recordset.Execute(recordset.isLocal ? pagedQuery : lastQuery)) {
			errorString= "Error executing query!\r\n" + recordset.errorMessage;
			isBuilding = false;
			recordset.FreeConnection();
			return errorString;
		}

		// items is sized from the first page's record count, and a new adapter is attached before
		// any row exists.
		allocateItems();

		// Mode 1 loads the records on a background thread, other modes load them here.
		final int b = mode;
		if (b == 1) {
			Thread dataLoaderThread = new Thread (new Runnable () {
				@Override
				public void run () {
					loadRecords(b);
					// Cleared after loadRecords returns, which releases WaitForIndex,
					// waitForLoading and isLoading.
					loadingThreadRunning = false;
				}
			});
			loadingThreadRunning = true;
			loadCancelled = false;
			dataLoaderThread.start();
			// loadingThreadRunning is set before the thread starts, so a caller that checks
			// isLoading(), WaitForIndex() or waitForLoading() right after this returns sees the
			// load as running.
			CUtil.Sleep(50); // give the loader thread time to start
		} else {
			boolean success = loadRecords(b);
			if (! success) {
				isBuilding = false;
				return "Error adding records to table control!";
			}
		}

		isBuilding = false;
		return "";
	}
	/**
	 * Sizes items to the current page's record count plus 25 spare slots (200 records give 225)
	 * and attaches a new adapter on the UI thread; slots stay null until createItem fills them.
	 */
	void allocateItems() {
		items = new CMyContainerItems[recordset.GetRecordCount() + 25]; // allow for growth without reallocation
		capacity = items.length;
		CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				CMyLooperAdapter looperAdapter = new CMyLooperAdapter(CMyLooper.this);
                MyLooperGrid.setAdapter(looperAdapter);
			}
		});
	}
	/**
	 * Insets the content by 2 on each side when the STANDARD border is drawn, and by 0 otherwise.
	 */
	void updatePadding() {
		if (MyLooper != null){
				if (borderType == BorderType.STANDARD) {
					MyLooper.setPadding(2, 2, 2, 2);
				} else {
					MyLooper.setPadding(0, 0, 0, 0);
				}
		}
	}
	/**
	 * Sets the cancel flag, which the loader and queued X29 tasks check, and shuts down the X29
	 * executor so it accepts no new tasks. With waitUntilDone it also waits for the loader thread
	 * and every X29 task to end, then drops the executor.
	 */
	void stopLoading (boolean waitUntilDone) {
		loadCancelled = true;
		if (eventX29Enabled && executor != null) {
			try {
				executor.shutdown();
			} catch (Exception exc) { }
		}
		if (! waitUntilDone) return;
		waitForLoading(true);
		if (eventX29Enabled && executor != null) {
			try {
				executor = null;
			} catch (Exception exc) { }
		}
	}
	/**
	 * Reads every record of recordset into new rows, page by page for local databases, setting
	 * each template control from its field, refreshing list controls and running item events. The
	 * first ten rows are announced to the adapter one at a time, later rows every ten, and the
	 * rest once at the end; mode 3 announces only at the end or when the array must grow. Returns
	 * false only when fetching a later page fails.
	 */
	boolean loadRecords(int mode) {
		// m_currentlyLoadingThreads counts this loader once in background mode and once more while
		// X29 tasks may run; every exit path takes back what was added.
		if (mode == 1) CDadosCarregados.m_currentlyLoadingThreads.incrementAndGet();

		if (eventX29Enabled) CDadosCarregados.m_currentlyLoadingThreads.incrementAndGet();
		int mRecordCount = recordset.GetRecordCount();
		boolean autoLoadLists = CDadosCarregados.m_autoLoadFixed_Combos_Lists_Radios;

		if (eventX29Enabled) {
			// Half the processors: 8 cores give a pool of 4 threads, and 3 or fewer cores give a
			// single thread.
			final int numberOfThreads = Runtime.getRuntime().availableProcessors() / 2;
			if (numberOfThreads <= 1) {
				executor = Executors.newSingleThreadExecutor();
			} else {
				executor = Executors.newFixedThreadPool(numberOfThreads);
			}
		}

		int i = 0, pendingInserts = 0;
		// The outer loop runs once per page; the row index i keeps counting across pages.
		while (mRecordCount > 0 && ! loadCancelled) {
			recordset.MoveFirst();
			while (! recordset.IsEOF() && ! loadCancelled) {
				// Flush pending notifications before the item array grows
				if (i >= capacity) {
					notifyRowsInserted(pendingInserts);
					pendingInserts = 0;
				}
				CMyContainerItems item = createItem(i, autoLoadLists, true);
				// Only the first row is inspected, and list auto-loading stays on only if some
				// combo has captionSource 1 or some list box or radio group has sourceType 1.
				if (autoLoadLists && i == 0) {
					// Check once whether the items have any lists to auto load
					int t = item.comboCount + item.listBoxCount + item.radioGroupCount;
					if (t == 0) {
						autoLoadLists = false;
					} else {
						boolean foundHit = false;
						for (int idx = 0; idx < item.comboCount; idx++) { if (item.combos[idx].captionSource == 1) foundHit = true; }
						if (! foundHit) {
							for (int idx = 0; idx < item.listBoxCount; idx++) { if (item.listBoxes[idx].sourceType == 1) foundHit = true; }
						}
						if (! foundHit) {
							for (int idx = 0; idx < item.radioGroupCount; idx++) { if (item.radioGroups[idx].sourceType == 1) foundHit = true; }
						}
						if (! foundHit) { autoLoadLists = false; }
					}
				}

				int targIdx;
				// Each column writes one field: in mode 3 the stored field index, otherwise the
				// column's own position.
				for (int j = 0; j < columnCount; j++) {
					if (dataSourceMode == 3) {
						targIdx = fieldIndexes[j];
					} else {
						targIdx = j;
					}
					if (controlTypes[j] > 0) {
						item.setControlAttribute(controlKeys[j], controlTypes[j], recordset.GetFieldValueString(targIdx));
					} else {
						item.setControlValue(controlKeys[j], recordset.GetFieldValueString(targIdx));
					}
				}
				pendingInserts++;
				// The row is selected for the duration so the refresh calls act on it.
				if (m_actualizaSubListas) {
					int lintSelectedIndex = selectedIndex;
					selectedIndex = i;
					m_myForm.refreshAllControls(false,1,0,m_actualizaListByCopyFromLooper ? 1 : 2, item);
					m_myForm.refreshControls(null,0,0, item, new HashMap<>());
					selectedIndex = lintSelectedIndex;
				}

				if (eventX20Enabled || eventX29Enabled) {
					runItemEvents(i);
				}

				if (loadCancelled) break;

				i++;
				// Rows 1 to 10 are announced one by one, then rows 11 to 20 together when i
				// reaches 20.
				if (i < 10 || i % 10 == 0) {
					if (mode != 3) {
						notifyRowsInserted(pendingInserts);
						pendingInserts = 0;
					}
				}

				// yield to other loading threads
				if (mode == 1 && busyCount.get() == 0) {
					// Sleeps one unit per other loading thread, so with two others counted it
					// sleeps 2; this is skipped while any caller waits on busyCount.
					int numLoadingThreads = CDadosCarregados.m_currentlyLoadingThreads.get() - 1; // exclude itself
					if (numLoadingThreads > 0) CUtil.Sleep(numLoadingThreads);
				}

				recordset.MoveNext();
			}

			if (loadCancelled) break;

			// Local databases are read in pages of 200 records
			if (recordset.isLocal && mRecordCount >= CDadosCarregados.K_BLOCK_OF_RECORDS_FOR_PARTIAL_TABLE_LOAD && ! CUtil.StringLeft(lastQuery, 6).equalsIgnoreCase("pragma")) {
				pageOffset = pageOffset + CDadosCarregados.K_BLOCK_OF_RECORDS_FOR_PARTIAL_TABLE_LOAD;
				pagedQuery = lastQuery + " LIMIT " + pageSize + " OFFSET " + CUtil.LongToString(pageOffset);
				// A failed page read undoes the thread counts, reports the error, closes the
				// connection and shuts down the executor before returning false.
				if (! recordset.Execute(pagedQuery)) {
					if (mode == 1) CDadosCarregados.m_currentlyLoadingThreads.decrementAndGet();
					if (eventX29Enabled) CDadosCarregados.m_currentlyLoadingThreads.decrementAndGet();
					CUtil.MessageBox("Error","Error filling a ListView!", m_myForm, m_myForm.uiHandler);
					recordset.FreeConnection();
					if (eventX29Enabled && executor != null) {
						try {
							executor.shutdown();
						} catch (Exception exc) { }
					}
					return false;
				}
				mRecordCount = recordset.GetRecordCount();
			} else {
				mRecordCount = 0;
			}
		}

		// The connection is released once all pages are read or the load is cancelled.
		recordset.FreeConnection();
		// Announces the rows created since the last batch.
		notifyRowsInserted(pendingInserts);

		if (eventX29Enabled && executor != null) {
			try {
				executor.shutdown();
			} catch (Exception exc) { }
		}

		if (mode == 1) CDadosCarregados.m_currentlyLoadingThreads.decrementAndGet();

		if (eventX29Enabled) CDadosCarregados.m_currentlyLoadingThreads.decrementAndGet();
		return true;
	}
	/**
	 * Requires MyLooper to exist.
	 */
	@Override
	public void setId(int id) {
		m_viewID = id;
		MyLooper.setId(m_viewID);
	}
	@Override
	public void setVisibility(boolean visible) {
		if (MyLooper != null) {
			MyLooper.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
	/**
	 * Blocks until the background loader ends; with isWrite it also waits for every X29 task,
	 * which awaitTermination only reports once the executor has been shut down. busyCount stays
	 * raised for the whole wait.
	 */
	void waitForLoading (boolean isWrite) {
		busyCount.incrementAndGet();
		while (loadingThreadRunning) { CUtil.Sleep(100); }
		if (! isWrite) {
			busyCount.decrementAndGet();
			return;
		}
		if (eventX29Enabled &&executor != null) {
			try {
				executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
			} catch (Exception exc) { }
		}
		busyCount.decrementAndGet();
	}

    /**
     * Selects row tgi, scrolling to it first when mFocusNow is set, moves the highlight for
     * selection modes 2 and 3, and raises X6 when the selection actually changed. An index at or
     * beyond the loaded row count clears the selection.
     */
    public void PositionList(int tgi, boolean mFocusNow) {

        // Selection mode 2: a bordered overlay on the selected item
        if (m_selMode == 2) {
            // The overlay is created once and then moved between rows; its size is taken from the
            // chosen row below.
            if (selectionOverlay == null) {
                selectionOverlay = new MyAbsoluteLayout(m_myForm, null, m_myForm);
                selectionOverlay.drawBorder = true;
                selectionOverlay.setClickable(false);
                selectionOverlay.setBackgroundColor(0);
				selectionOverlay.SetBorderColor (m_selBackgroundColorI);
            } else {
                // Detach the overlay from the previously selected item
                MyAbsoluteLayout parentBuf = (MyAbsoluteLayout) selectionOverlay.getParent();
                if (parentBuf != null) {
                    parentBuf.removeView(selectionOverlay);
                }
            }

        }

        // Unset current highlight
        if (selectedIndex >= 0 && m_selMode == 3) {
        	// Mode 3 restores the old row to the looper background before the new row is painted.
        	AbsoluteLayout buffer = items[selectedIndex].layout;
        	if (buffer != null) {
             	buffer.setBackgroundColor(bgColorValue);
             }
        }

        int lastSelIdx = selectedIndex; // the X6 event runs only on a change
        if (tgi >= itemCount.get())
            selectedIndex = -1;
        else
            selectedIndex = tgi;

        if (selectedIndex >= 0) {

            try {
                if (gridOrientations[m_myForm.currentIndex] == 2) {
                    BaseGridView buffer = (HorizontalGridView) MyLooperGrid;
                    if (buffer != null) {
                        if (mFocusNow) buffer.scrollToPosition(selectedIndex);
                        buffer.setSelectedPosition(selectedIndex);
                    }
                } else {
                    BaseGridView buffer = (VerticalGridView) MyLooperGrid;
                    if (buffer != null) {
                        if (mFocusNow) buffer.scrollToPosition(selectedIndex);
                        buffer.setSelectedPosition(selectedIndex);
                    }
                }
            } catch (Exception ex) { }

            int selMode = m_selMode;
            // The highlight is applied only when the row's layout exists.
            if ((selMode == 2 || selMode == 3) && selectedIndex >= 0 && items != null && selectedIndex < items.length && items[selectedIndex].layout != null) {
                if (selMode == 2) {
                    MyAbsoluteLayout osBuffer2 = (MyAbsoluteLayout) items[selectedIndex].layout;
                    MyAbsoluteLayout osBuffer3 = selectionOverlay;
                    osBuffer3.fixedWidth = osBuffer2.fixedWidth;
                    osBuffer3.fixedHeight = osBuffer2.fixedHeight;

                    // Added as the row layout's last child at the row's fixed size, so it is drawn
                    // over the row's controls.
                    osBuffer2.addView(osBuffer3, osBuffer2.getChildCount(), new AbsoluteLayout.LayoutParams(osBuffer2.fixedWidth, osBuffer2.fixedHeight, 0, 0));
                } else if (selMode == 3) {
                    ((MyAbsoluteLayout) items[selectedIndex].layout).setBackgroundColor(m_selBackgroundColorI);
                }
            }
        }

        // Run X6 if these differ
        if (selectedIndex != lastSelIdx && selectionEventEnabled) {
            CEventRunner tEventRunner = new CEventRunner(new Handler(), m_myForm);
            tEventRunner.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X6");
        }
	}
	/**
	 * Caption and value only store placeholderText and pendingText here; they do not touch the
	 * rows.
	 */
	@Override
	public String GetCaption() {
		return placeholderText;
	}
    @Override
    public int GetCount() {
        return getItemCount();
    }
    /**
     * Reads the width slot in which SetHeight stores the height.
     */
    @Override
	public int GetHeight() {
		return myWindowRect[m_myForm.currentIndex].getWidth();
	}
	int GetSelectionMark() {
		return selectedIndex;
	}
	@Override
	public View GetTopLevelUIElement() {
		return MyLooper;
	}
	@Override
	public String GetValue() {
		return pendingText;
	}
	@Override
	public int GetWidth() {
		return myWindowRect[m_myForm.currentIndex].getHeight();
	}
	@Override
	public int GetX() {
		return myWindowRect[m_myForm.currentIndex].getY();
	}
	@Override
	public int GetY() {
		return myWindowRect[m_myForm.currentIndex].getX();
	}
	/**
	 * Current row count without waiting for a running load, so it may still grow.
	 */
	public int MyGetItemCountDangerous() {
		return itemCount.get();
	}
	@Override
	public void SetCaption(String pVarValue) {
		placeholderText = pVarValue;
	}
	@Override
	public void SetFocus() {
	}
	@Override
	public void SetTextAlignment(TextAlign pTextAlignWindows) {
		m_textAlignment = pTextAlignWindows;
	}
	@Override
	public void SetTextColor(String foregroundColorC) {
		m_foregroundColor = foregroundColorC;
	}
	@Override
	public void SetValue(String pValue) {
		pendingText = pValue;
	}
	@Override
	public void UpdateFont() {
	}
	/**
	 * Announces pendingInserts new rows on the UI thread, starting where the adapter count stood:
	 * if the adapter knew 10 rows and 5 are pending, positions 10 to 14 are inserted and the count
	 * becomes 15. Zero does nothing.
	 */
	void notifyRowsInserted(final int pendingInserts) {
		if (pendingInserts == 0) return;
		CUtil.RunInUIThread(false, m_myForm.uiHandler, new MyRunnable () {
			@Override
			public void MyRun() {
				int positionStart = adapterItemCount.getAndAdd(pendingInserts);
				CMyLooperAdapter looperAdapter = (CMyLooperAdapter) MyLooperGrid.getAdapter();
				if (looperAdapter != null) {
					looperAdapter.notifyItemRangeInserted(positionStart, pendingInserts);
					looperAdapter.notifyItemRangeInserted(positionStart - 1, 0);
				}

			}
		});
	}

}
