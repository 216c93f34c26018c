package com.milerel.kclientlibv50;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Renders each list row as an AbsoluteLayout of one TextView per visible column, each optionally
 * followed by a 1-pixel separator view.
 */
public class CMyListCtrlArrayAdapter extends BaseAdapter
    {
    private final CMyListCtrl listCtrl;

	public CMyListCtrlArrayAdapter(CMyListCtrl myListCtrl)
        {
		listCtrl = myListCtrl;
        }

    @Override
    public View getView(final int row, View convertView, ViewGroup parent)
        {
        boolean isRecycledView;
        AbsoluteLayout retv;

        // A new row starts empty, and cells are added below. A recycled row already holds its
        // children in the same order, so they are reused by index.
        if (convertView == null)
            {
            retv = new AbsoluteLayout(listCtrl.m_myForm);
            isRecycledView = false;
            }
        else
            {
            retv = (AbsoluteLayout) convertView;
            isRecycledView = true;
            }

		int BackgroundColor;

		// The whole row is highlighted unless styles are on with modeTwo selection, where only the
		// touched cell is highlighted further down.
		if (row == listCtrl.GetSelectionMark() && (!listCtrl.stylesEnabled || listCtrl.selectionStyle != CMyListCtrl.modeTwo))
			{
			/* Set the background color of the selected line */
			BackgroundColor = listCtrl.selectionColor2 ;
			retv.setBackgroundColor(BackgroundColor);
			}
        else if (listCtrl.transparentBackground)
            {
            retv.setBackgroundColor(Color.TRANSPARENT);
            }
		else if (listCtrl.stylesEnabled) /* NON-Selected lines? */
			{
			// Rows alternate by index parity: rows 1, 3, 5 use oddRowColor and rows 0, 2, 4 use
			// evenRowColor.
			if (row % 2 != 0)
				{
				BackgroundColor = listCtrl.oddRowColor;
				}
			else
				{
				BackgroundColor = listCtrl.evenRowColor;
				}
            retv.setBackgroundColor(BackgroundColor);
            }
        else
            {
            BackgroundColor = listCtrl.backgroundColorValue;
            retv.setBackgroundColor(BackgroundColor);
            }

		/* ------------- */
		/* Enter cell(s) */
		/* ------------- */
        int gridLineCount;
        // Border styles 1 and 3 add one separator child after each cell, so every column takes
        // gridLineCount + 1 children.
        if (listCtrl.borderStyle == 1 || listCtrl.borderStyle == 3) /* solid or dashed cell-borders? */
            {
			gridLineCount = 1;
            }
        else
            gridLineCount = 0;

		int nItem = -1;
		int nX = 0;

		// Determine the range of columns shown in this grid
        int colStart = 0; // Starting column index
        int colEnd = listCtrl.columnCount - 1; // Ending column index
        // With frozen columns, mainList shows positions 0 to frozenColumns-1 and frozenList shows
        // the rest. For example, frozenColumns 2 and columnCount 5 give 0..1 and 2..4.
        if (listCtrl.frozenColumns > 0) // Check if frozenColumns are enabled
            {
            if (parent == listCtrl.mainList) // Grid holding the leading (frozen) columns
                {
                colEnd = Math.min(colEnd, listCtrl.frozenColumns - 1);
                }
            else if (parent == listCtrl.frozenList) // Grid holding the remaining columns
                {
                colStart = listCtrl.frozenColumns; // Skip the frozen columns
                }
            }

		// nItem counts cells within this grid from 0, while col is the absolute column position.
		for (int col = colStart; col <= colEnd; col++)
			{
			++nItem;
			// col is a display position; columnOrder maps it to the data column used for values,
			// widths and flags.
			int column = listCtrl.columnOrder[col]; // Get the renderable column index from column position

			/* ---------------------------- */
			/* Write text of an object cell */
			/* ---------------------------- */
			TextView cell;
            if (isRecycledView)
                {
                // Child index is nItem * (gridLineCount + 1). With separators, cell 2 is child 4
                // and its separator is child 5.
                cell = (TextView) retv.getChildAt(nItem * (gridLineCount + 1)); // for recycled view, get the cell TextView
                }
            else
                {
                cell = new TextView(listCtrl.m_myForm); // for brand new view, create cell view
                }

			CharSequence str = cell.getText();

			// cellValues is indexed column first, then row.
			String text = listCtrl.formatCellText(row, column, listCtrl.cellValues[column][row]);

			// The text is only set when it differs, which avoids needless relayout on recycled
			// cells.
			if (str != null && !text.equals(str))
				cell.setText(text);

			// columnFlags marks multi-line columns. Those get no single-line mode and no end
			// ellipsis.
			cell.setSingleLine(!listCtrl.columnFlags[column]); // multi-line columns are not single line

			/* Ellipsize if necessary */
			if (!listCtrl.columnFlags[column])
				cell.setEllipsize(TextUtils.TruncateAt.END);
			else
				cell.setEllipsize(null);

			/* Set the text-color of the enumerated column */
			cell.setTextColor(CUtil.ParseColor(listCtrl.m_foregroundColor, listCtrl.m_myForm.subProjectPrefix));

		    // Set default background color for cell
            cell.setBackgroundColor(Color.TRANSPARENT);

			/* Hide the column if the scale for the column is zero */
			if (listCtrl.columnScale[column] == 0)
				cell.setVisibility(View.INVISIBLE);
			else
				cell.setVisibility(View.VISIBLE);

			// Alignment 2 centers the text, 3 right-aligns it, and any other value left-aligns it.
			// All are vertically centered.
			if (listCtrl.columnAlignment[column] == 2)
				cell.setGravity(Gravity.CENTER);
			else if (listCtrl.columnAlignment[column] == 3)
				cell.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
			else
				cell.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

			/* Should we change the cell-text color and the background color? */
			if (row == listCtrl.GetSelectionMark() && (!listCtrl.stylesEnabled || listCtrl.selectionStyle != CMyListCtrl.modeTwo))
				{
				cell.setTextColor(listCtrl.lightColor2);
				cell.setBackgroundColor(listCtrl.selectionColor2);
				}

			// Later assignments override earlier ones: alternate row color, then the per-cell
			// color, then the modeTwo selected-cell color.
			if (listCtrl.stylesEnabled)
				{
				/* Should we draw the row in an alternate background color? */
				if (row != listCtrl.GetSelectionMark() || listCtrl.selectionStyle == CMyListCtrl.modeTwo)
				{
					/* If specifically transparent, don't set background color */
					if (!listCtrl.transparentBackground)
						{
						if (row % 2 != 0) /* 1, 3, 5, etc.? */
							cell.setBackgroundColor(listCtrl.oddRowColor);
						else /* 0, 2, 4, etc.? */
							cell.setBackgroundColor(listCtrl.evenRowColor);
						}

					// Per-cell color arrays may be null overall or per column, so both levels are
					// checked before reading [column][row].
					if (listCtrl.cellColorSet != null && listCtrl.cellColorSet[column] != null)
						{
						if (listCtrl.cellColorSet[column][row]) /* Is this cell a non-default background color? */
							{
							cell.setBackgroundColor(listCtrl.cellColorIndex[column] [row]);
							// If not transparent, also set the first column background color in the row layout
							if (!listCtrl.transparentBackground && column == 0) // set first column background in wrapper layout
								retv.setBackgroundColor(listCtrl.cellColorIndex[column][row]);
							}
						}
					}

				if (listCtrl.cellTextColorSet != null && listCtrl.cellTextColorSet[column] != null)
					{
					if (listCtrl.cellTextColorSet[column][row]) // Is this cell in a non-default color?
						{
						cell.setTextColor(listCtrl.cellTextColorIndex[column][row]);
						}
					}
				}

			/* Should we change the cell-label color and the background color for the selected cell? */
			if (row == listCtrl.GetSelectionMark() && listCtrl.stylesEnabled && listCtrl.selectionStyle == CMyListCtrl.modeTwo)
				{
				// selectedColumn is compared with the absolute position col, not the data column.
				if (listCtrl.selectedColumn == col) // this is the selected column?
					{
					cell.setTextColor(listCtrl.lightColor2);
					cell.setBackgroundColor(listCtrl.selectionColor2);
					}
				}

			// Set font, size, and style
			cell.setTypeface(listCtrl.headerTypeface, listCtrl.headerTypefaceStyle);
			cell.setTextSize(CDadosCarregados.m_autoFontRatioUnit, listCtrl.m_myForm.GetFontHeight(listCtrl.m_fontSize[listCtrl.m_myForm.currentIndex]));

			/* Set the recommended cell-height if not already done */
			if (listCtrl.savedWidths[listCtrl.m_myForm.currentIndex] <= 0)
				{
				Rect textHeightBounds = new Rect();
				cell.getPaint().getTextBounds("XIJPxijp09", 0, 10, textHeightBounds);
				listCtrl.savedWidths[listCtrl.m_myForm.currentIndex] = listCtrl.m_myForm.TerminalUnitToPixel((int)(1.6 * textHeightBounds.height()), 2);
				}

			/* Position the new cell next to the previous one */

			if (isRecycledView)
				{
				// resize the view and position
				cell.setLayoutParams(new AbsoluteLayout.LayoutParams(
						listCtrl.columnWidths[column] * listCtrl.columnScale[column],
						listCtrl.m_myForm.PixelToTerminalUnit(listCtrl.savedWidths[listCtrl.m_myForm.currentIndex], 2),
						nX,
						0));
				}
			else
				{
				// Padding is only applied on creation. Recycled cells keep what they were given
				// then.
				cell.setPadding(CMyListCtrl.modeTwoAlt, cell.getPaddingTop(), CMyListCtrl.modeThree, cell.getPaddingBottom());
				retv.addView(cell,
						nItem * (gridLineCount + 1),
						new AbsoluteLayout.LayoutParams(
								listCtrl.columnWidths[column] * listCtrl.columnScale[column],
								listCtrl.m_myForm.PixelToTerminalUnit(listCtrl.savedWidths[listCtrl.m_myForm.currentIndex], 2),
								nX, 0));
				}

			/* Drawing a grid line? */
			if (col < listCtrl.columnCount)
				{
                if (listCtrl.borderStyle == 1 || listCtrl.borderStyle == 3) // Check if cell borders are enabled
                    {
                    if (isRecycledView)
                        {
                        // The separator sits on the cell's right edge, at x = nX + width - 1,
                        // clamped at 0 so a zero-width first column does not go negative.
                        retv.getChildAt(nItem * (gridLineCount + 1) + gridLineCount)
                            .setLayoutParams(new AbsoluteLayout.LayoutParams(
                                1, // width
                                listCtrl.m_myForm.PixelToTerminalUnit(listCtrl.savedWidths[listCtrl.m_myForm.currentIndex], 2), // height
                                Math.max(nX + listCtrl.columnWidths[column] * listCtrl.columnScale[column] - 1, 0), // x-dimension
                                0)); // y-dimension
                        }
                    else
                        {
                        // add separator view
                        View separator = new View(listCtrl.m_myForm);
                        separator.setBackgroundColor(listCtrl.dividerColor);

                        retv.addView(separator,
                            nItem * (gridLineCount + 1) + gridLineCount,
                            new AbsoluteLayout.LayoutParams(
                                1, // width
                                listCtrl.m_myForm.PixelToTerminalUnit(listCtrl.savedWidths[listCtrl.m_myForm.currentIndex], 2), // height
                                Math.max(nX + listCtrl.columnWidths[column] * listCtrl.columnScale[column] - 1, 0), // x-dimension
                                0)); // y-dimension
                        }
                    }
				}

			// Column width is columnWidths * columnScale, so a scale of 0 gives a zero-width,
			// invisible column.
			nX += listCtrl.columnWidths[column] * listCtrl.columnScale[column]; // Add the width of the column just enumerated to X-dimension

			/* Remember which column was touched when single cells are selected */
			if (listCtrl.stylesEnabled && listCtrl.selectionStyle == CMyListCtrl.modeTwo)
				{
				// The touch listener stores the absolute column position: for frozenList, the
				// local index is offset by frozenColumns.
				int column2 = nItem;

				if (listCtrl.frozenColumns > 0 && parent == listCtrl.frozenList) // If the column is after the frozen columns
					column2 += listCtrl.frozenColumns; // Offset by the frozen columns

				final int finalColumn = column2;
				// add on touch listener
				cell.setOnTouchListener(new View.OnTouchListener()
					{
					@Override
					public boolean onTouch(View v, MotionEvent event)
						{
						listCtrl.pendingColumn = finalColumn;
						// Returning false leaves the touch unconsumed, so the list's normal row
						// selection still runs.
						return false;
						}
					});
				}

			/* Get the height of the cell if set to multi-line */
			if (listCtrl.columnFlags[column])
				{
				// The line count fills the fixed row height, with a minimum of one line.
				int linesPerRow = listCtrl.m_myForm.PixelToTerminalUnit(listCtrl.savedWidths[listCtrl.m_myForm.currentIndex], 2) / cell.getLineHeight();

				/* At least one line required */
				if (linesPerRow > 0)
					cell.setLines(linesPerRow);
				else
					cell.setLines(1);
				}
			}

        return retv;
        }

    @Override
    public int getCount()
        {
		// The row count comes from rowCountUI rather than the data arrays.
		return listCtrl.rowCountUI.get();
	}

    @Override
    public String getItem(int position)
        {
        return "";
    }

    @Override
    public long getItemId(int position)
        {
        return position;
    }
}
