/*
 * ScrollView that stops scrolling when its CMyScrollArea content fits the height, and blocks touch
 * while that area's form has eventRunning set.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** My vertical ScrollView for layout container */
public class MyVerticalScrollView extends ScrollView 
{
CMyScrollArea scrollArea;

public MyVerticalScrollView(CMyScrollArea scrollArea, Context context)
{
	super(context);
	this.scrollArea = scrollArea;
}

public boolean onInterceptTouchEvent(MotionEvent ev)
{
	if (scrollArea != null)
	{
		// While a form event runs, the gesture is intercepted and consumed; when the content fits,
		// returning false leaves touches to the children.
		if (scrollArea.m_myForm.eventRunning) return true;
		
		else if (scrollArea.contentFitsHeight) return false;
	}
	
	return super.onInterceptTouchEvent(ev);
}

@Override
public boolean onTouchEvent(MotionEvent ev)
{
	if (scrollArea != null)
	{
		if (scrollArea.m_myForm.eventRunning) return true;
		
		else if (scrollArea.contentFitsHeight) return false;
	}
	
	// Any exception from ScrollView's own handling is swallowed, and the event is reported as
	// unhandled.
	try
	{ 
		return super.onTouchEvent(ev);
	}
	catch (Exception e)
	{
		return false;
	}
}

}
