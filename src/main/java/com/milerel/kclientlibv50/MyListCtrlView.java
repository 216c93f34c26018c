/*
 * List view for a list control that can mirror its vertical scroll onto a partner list and ignores
 * touches while the form runs an event. onScrollChanged estimates both lists' offsets with
 * GetScrollPosition and scrolls the partner by the difference.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListCtrlView extends ListView
{
	CMyListCtrl			listCtrl;
	MyListCtrlView			scrollSyncView = null;

	public MyListCtrlView( CMyListCtrl listCtrl, Context context )
	{
		super(context);
		this.listCtrl = listCtrl;
	}

    public int GetScrollPosition()
    {
        View c = getChildAt(0);
        if( c == null )
            return -1;
        
        // Assumes every row has the same height as the first visible child. Example: first visible
        // position 3, rows 40 pixels high and top at -15 give 15 + 120 = 135.
        int pos = -c.getTop() + getFirstVisiblePosition() * c.getHeight();
        
        return pos;
    }

    @Override
    protected void onScrollChanged( int l, int t, int oldl, int oldt )
    {        
        super.onScrollChanged( l, t, oldl, oldt );
        
    	if( this.scrollSyncView != null )
    	{
	        int myScrollPos = GetScrollPosition();
	        if( myScrollPos >= 0 )
	        {
	        	int otherScrollPos = this.scrollSyncView.GetScrollPosition();
	        	if( otherScrollPos >= 0 )
	        	{
	        		// Unlinking the partner first keeps its own onScrollChanged from scrolling
	        		// this list back; afterwards it is relinked and points to this list.
	        		this.scrollSyncView.SetScrollSincList( null );
	        		this.scrollSyncView.scrollListBy( myScrollPos - otherScrollPos );
			        this.scrollSyncView.SetScrollSincList( this );
	        	}
	        }
    	}
    }

	public boolean onTouchEvent( MotionEvent ev )
	{
	    // Check if we have disabled scrolling.
    	if( this.listCtrl.m_myForm.eventRunning )
    		return true;
	    
		try
		{
			return super.onTouchEvent(ev);
		}
		catch( Exception e )
		{
			return false;
		}
	}	
    
    public void SetScrollSincList( MyListCtrlView listView )
    {
    	this.scrollSyncView = listView;
    }
}
