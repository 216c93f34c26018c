/*
 * TableLayout that can draw a stroke border around itself and that blocks touches, for itself and
 * its children, while the owning CMyFormDlg has eventRunning set.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.TableLayout;

public class MyTableLayout extends TableLayout 
{
CMyRadioButton [] radioButtons = null;
boolean drawBorder = false;
Paint borderPaint = null;
CMyFormDlg formDlg;

public MyTableLayout(CMyFormDlg formDlg, Context context)
{
	super(context);
	this.formDlg = formDlg;
}

protected void onDraw(Canvas canvas)
{
	if (drawBorder)
	{
		// The Paint is created on the first bordered draw and reused afterwards.
		if (borderPaint == null)
		{
			borderPaint = new Paint();
			borderPaint.setStyle(Paint.Style.STROKE);
		}
		
		canvas.drawRect(1, 1, getWidth()-1, getHeight()-1, borderPaint);
	}
	
	super.onDraw(canvas);
}

@Override
public boolean onInterceptTouchEvent(MotionEvent ev)
{
	// Intercepting with true sends the whole gesture to onTouchEvent below, which consumes it, so
	// no row or radio button inside receives it.
	if (formDlg.eventRunning) return true;
	
	else return super.onInterceptTouchEvent(ev);
}

@Override
public boolean onTouchEvent(MotionEvent ev)
{
	if (formDlg.eventRunning) return true;
	
	else return super.onTouchEvent(ev);
}

}
