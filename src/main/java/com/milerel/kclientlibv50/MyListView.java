/*
 * List view for a list box. Clicking or selecting an item reports its position to the list box,
 * and the list draws an optional border beneath its items. While the form runs an event, this view
 * consumes all touches and its children get none.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class MyListView extends ListView
{
	CMyListBox	listBox;
	Paint		borderPaint = null;
	boolean		drawBorder = false;

    public MyListView( CMyListBox listBox, Context context )
    {
        super(context);
        this.listBox = listBox;

		this.setOnItemClickListener(
				new OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> arg0, View arg1, int arg2, long arg3 )
			{
				// Clicks and selection changes both report the position to selectAndNotify with an
				// empty second argument; a click also takes focus.
				MyListView.this.listBox.selectAndNotify( arg2, "" );
				MyListView.this.requestFocus();
			}
		} );

		this.setOnItemSelectedListener( 
				new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected( AdapterView<?> arg0, View arg1, int arg2, long arg3 )
			{
				MyListView.this.listBox.selectAndNotify( arg2, "" );
			}

			@Override
			public void onNothingSelected( AdapterView<?> arg0 )
			{
			}
		  });
    }
    
	@Override  
	protected void onDraw( Canvas canvas )
	{
		// Draw border.
    	if( this.drawBorder == true )
    	{
			// The paint is created on the first bordered draw and then reused.
			if( this.borderPaint == null )
			{
				this.borderPaint = new Paint();
				this.borderPaint.setStyle( Paint.Style.STROKE );
			}
			
			canvas.drawRect( 1, 1, this.getWidth() - 1, this.getHeight() - 1, this.borderPaint );
    	}

		// Draw items.
		super.onDraw( canvas );
	}
	
	public boolean onInterceptTouchEvent( MotionEvent ev )
	{
	    // Check if we have disabled scrolling.
    	if( this.listBox.m_myForm.eventRunning )
    		return true;
    	
		return super.onInterceptTouchEvent( ev );
	}	

	// This is so that we can disable scrolling (see below).
	@Override
	public boolean onTouchEvent( MotionEvent ev )
	{
	    // Check if we have disabled scrolling.
    	if( this.listBox.m_myForm.eventRunning )
    		return true;

	    // Check if we are in a scrollable grid.
		CMyLooper looper = this.listBox.m_myContainer.looper;
		// Inside a looper whose current grid orientation is not 2, parents are asked not to
		// intercept, so this list keeps the drag instead of the surrounding scroller.
		if( looper != null && looper.gridOrientations[looper.m_myForm.currentIndex] != 2 )
			this.requestDisallowInterceptTouchEvent( true );

		return super.onTouchEvent( ev );
	}	
}
