/*
 * Turns a looper's item definitions into RecyclerView rows. onCreateViewHolder builds one
 * MyAbsoluteLayout per holder with a default size and wires the optional X1 click and X18
 * long-click events through CEventRunner. onBindViewHolder then sizes the row for its position,
 * drops any container left from an earlier bind, attaches looper.items[position] and applies the
 * selection highlight. In selection mode 2 this means moving one shared selectionOverlay view onto
 * the selected row; in mode 3 it means changing the row's background. onViewRecycled releases
 * attached graphics, and the item count comes from looper.adapterItemCount.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * LooperAdapter
 * <p>Adapts the items of a CMyLooper to a RecyclerView.</p>
 *
 */
public class CMyLooperAdapter extends RecyclerView.Adapter
    {
    /**
     * Shared source of sizes, item definitions, selection state and the single overlay view used
     * by every holder.
     */
    final private CMyLooper looper;

    public CMyLooperAdapter(CMyLooper looper)
        {
        super();
        this.looper = looper;
        }

    /* ======================================================= metOnCreateViewHolder ===
        Create a view holder object based on the holder layout.
    */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
        final MyAbsoluteLayout item = new MyAbsoluteLayout
            (looper.m_myForm, null, parent.getContext());

        // The size set here is only a starting value, because onBindViewHolder overwrites both
        // dimensions on every bind; the second argument is 1 for widths and 2 for heights
        // throughout.
        item.fixedWidth = looper.m_myForm.PixelToTerminalUnit
            (looper.cellSizes[looper.m_myForm.currentIndex].width, 1);
        item.fixedHeight = looper.m_myForm.PixelToTerminalUnit
            (looper.cellSizes[looper.m_myForm.currentIndex].height, 2);

        // Prepare click event, if necessary
        if (looper.clickEventEnabled)
            {
            // Listeners are attached once per holder, so they carry no position and only pass the
            // form's page number and the control key to the event.
            item.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View view)
                    {
                    new CEventRunner(new Handler(), looper.m_myForm).RunEvent
                        (
                            looper.m_myForm.m_pageNumber,
                            looper.m_controlBDKey,
                            "X1");
                    }
                });
            }

        // Prepare long click listener, if necessary
        if (looper.eventX18Enabled)
            {
            // The position is looked up when the press happens rather than captured here, because
            // the holder may have been rebound to another row; the selection is moved before X18
            // runs.
            item.setOnLongClickListener(new View.OnLongClickListener()
                {
                @Override
                public boolean onLongClick(View view)
                    {
                    // Select item
                    looper.PositionList(looper.MyLooperGrid.getChildAdapterPosition(item), false);
                    // Execute event
                    new CEventRunner(new Handler(), looper.m_myForm).RunEvent
                        (
                            looper.m_myForm.m_pageNumber,
                            looper.m_controlBDKey,
                            "X18");
                    // Returning true consumes the long click.
                    return true;
                    }
                });
            }

        return new RecyclerHolder(item);
        }

    /* ======================================================= metOnBindViewHolder ===
        Attach an item definition to a view holder.
    */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
        // The cast holds because every holder comes from onCreateViewHolder above.
        MyAbsoluteLayout item = (MyAbsoluteLayout) ((RecyclerHolder) holder).itemView;

        // A per-position width is used only when the array exists, covers this position and holds
        // a non-negative value. The converted result is raised to at least 1; otherwise the
        // default cell width applies unclamped.
        if (looper.cellWidths != null && looper.cellWidths.length > position
            && looper.cellWidths[position] >= 0)
            {
            item.fixedWidth = Math.max(looper.m_myForm.PixelToTerminalUnit
                (looper.cellWidths[position], 1), 1);
            }
        else
            {
            item.fixedWidth = looper.m_myForm.PixelToTerminalUnit
                (looper.cellSizes[looper.m_myForm.currentIndex].width, 1);
            }

        if (looper.cellHeights != null && looper.cellHeights.length > position
            && looper.cellHeights[position] >= 0)
            {
            item.fixedHeight = Math.max(looper.m_myForm.PixelToTerminalUnit
                (looper.cellHeights[position], 2), 1);
            }
        else
            item.fixedHeight = looper.m_myForm.PixelToTerminalUnit
                (looper.cellSizes[looper.m_myForm.currentIndex].height, 2);

        // Detach old container data
        if (item.containerItems != null)
            {
            // A reused holder may still carry the previous position's container, so its graphics
            // are destroyed before a new definition is attached.
            item.containerItems.destroyGraphicObjects();
            item.containerItems = null;
            }

        item.looper = looper;
        // The background is reset on every bind so a mode 3 selection colour from an earlier
        // position does not stay on a reused row.
        item.setBackgroundColor(looper.bgColorValue);

        // Attach a new definition
        looper.items[position].attachToLayout(item);

        // Set selected highlight if applicable
        if (position != looper.selectedIndex)
            {
            // A non-selected row that still holds the shared overlay from an earlier bind must
            // give it up.
            if (looper.m_selMode == 2
                && item.indexOfChild(looper.selectionOverlay) >= 0)
                {
                item.removeView(looper.selectionOverlay);
                }
            }
        else
            {
            if (looper.m_selMode == 2)
                {
                // Overlay Selection
                if (item.indexOfChild(looper.selectionOverlay) < 0)
                    {
                    // Attach the overlay to this adapter holder
                    MyAbsoluteLayout parentLayout = (MyAbsoluteLayout) looper.selectionOverlay.getParent();
                    // The overlay is a single View, and a View can have only one parent, so it is
                    // taken from whichever row held it before being added here.
                    if (parentLayout != null)
                        parentLayout.removeView(looper.selectionOverlay);

                    looper.selectionOverlay.fixedWidth = item.fixedWidth;
                    looper.selectionOverlay.fixedHeight = item.fixedHeight;

                    // Added as the last child, at the row's origin and with the row's size, so it
                    // is drawn above the item content.
                    item.addView(looper.selectionOverlay, item.getChildCount(),
                        new AbsoluteLayout.LayoutParams
                            (
                                item.fixedWidth,
                                item.fixedHeight,
                                0,
                                0
                            ));
                    }
                else
                    {
                    // Update existing overlay size
                    looper.selectionOverlay.fixedWidth = item.fixedWidth;
                    // Both the fixed size and the layout params are updated, because this row may
                    // have been bound with a different per-position size than before.
                    looper.selectionOverlay.fixedHeight = item.fixedHeight;
                    looper.selectionOverlay.getLayoutParams().width = item.fixedWidth;
                    looper.selectionOverlay.getLayoutParams().height = item.fixedHeight;
                    }
                }
            else if (looper.m_selMode == 3)
                {
                // Background Color Selection
                item.setBackgroundColor(looper.m_selBackgroundColorI);
                }
            }
        }

    /* ======================================================= onViewRecycled ===
        Detach contained view from container
    */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
        {
        // The same container cleanup also runs in onBindViewHolder, so either call alone leaves no
        // stale graphics; the looper reference is cleared only when a container was present.
        MyAbsoluteLayout item = (MyAbsoluteLayout) ((RecyclerHolder) holder).itemView;
        if (item.containerItems != null)
            {
            // Get rid of old attached graphics
            item.containerItems.destroyGraphicObjects();
            item.containerItems = null;
            // Clear Looper value, just to be sure
            item.looper = null;
            }
        }

    /* ======================================================= metGetItemCount ===
        Return the number of items in the data set.
    */
    @Override
    public int getItemCount() { return looper.adapterItemCount.get(); }
    }
