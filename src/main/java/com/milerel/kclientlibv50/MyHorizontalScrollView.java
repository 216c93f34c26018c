/*
 * Horizontal scroller owned by either a list control or a scroll area; each constructor sets one
 * owner and leaves the other null, and both touch methods check whichever is set. While the
 * owner's form has an event running, touches are consumed and nothing scrolls. When the owner's
 * content fits the width, touches are passed on unhandled so the parent gets them.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView
{
	CMyListCtrl	listCtrl;
	CMyScrollArea scrollArea;

	public MyHorizontalScrollView(CMyListCtrl listCtrl, Context context)
	{
		super(context);
		this.listCtrl = listCtrl;
		this.scrollArea = null;
	}

	public MyHorizontalScrollView(CMyScrollArea scrollArea, Context context)
	{
		super(context);
		this.listCtrl = null;
		this.scrollArea = scrollArea;
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev )
	{
	    // Check if we have disabled scrolling.
		if( this.listCtrl != null )
		{
	    	// Returning true from the intercept takes the gesture away from child views while an
	    	// event runs.
	    	if( this.listCtrl.m_myForm.eventRunning )
	    		return true;

	    	if( this.listCtrl.fitsWidth )
				return false;
		}
	    
	    // Check if we have disabled scrolling.
		if( this.scrollArea != null )
		{
	    	if( this.scrollArea.m_myForm.eventRunning )
	    		return true;

	    	if( this.scrollArea.contentFitsWidth )
				return false;
		}
		
		return super.onInterceptTouchEvent( ev );
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
	    // Check if we have disabled scrolling.
		if( this.listCtrl != null && this.listCtrl.m_myForm.eventRunning )
			return true;
	    
	    // Check if we have disabled scrolling.
		if( this.scrollArea != null && this.scrollArea.m_myForm.eventRunning )
			return true;
		
		// Content fits the width, so leave the touch to the parent.
		if( this.listCtrl != null && this.listCtrl.fitsWidth )
			return false;
		
		if( this.scrollArea != null && this.scrollArea.contentFitsWidth )
			return false;

		// Exceptions from the base touch handling are swallowed and reported as not handled.
		try
		{
			return super.onTouchEvent(ev);
		}
		catch( Exception e )
		{
			return false;
		}
	}

}
