/*
 * WebView that draws an optional stroke border over the page and ignores touches while m_enabled
 * is false.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.webkit.WebView;

/** My class to draw border on webview - Android Only */
public class MyWebView extends WebView 
{
Paint borderPaint = new Paint();
boolean drawBorder = false;
public boolean m_enabled = true; 

public MyWebView(Context context)
{
	super(context);
	borderPaint.setStyle(Paint.Style.STROKE);
}

protected void onDraw(Canvas canvas)
{
	super.onDraw(canvas);
    
	if (drawBorder) 
	{
		// The border is drawn after super.onDraw so it lies over the page; the -1 keeps the right
		// and bottom edges inside.
		canvas.drawRect(0, 0, getWidth()-1, getHeight()-1, borderPaint);
	}
}

@Override
public boolean onTouchEvent(MotionEvent ev)
{
	// Returning true without calling super consumes the event, so the page sees no taps or
	// scrolls.
	if (!m_enabled) return true;
	
	else return super.onTouchEvent(ev);
}

}
