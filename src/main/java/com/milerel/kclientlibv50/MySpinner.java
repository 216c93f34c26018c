/*
 * Spinner that swallows touch input while its CMyFormDlg has eventRunning set, and otherwise
 * behaves as a plain Spinner.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.widget.Spinner;

public class MySpinner extends Spinner 
{
LayerDrawable layerDrawable = null;
double scale = 1;
CMyFormDlg formDlg;

public MySpinner(CMyFormDlg formDlg, Context context)
{
	super(context);
	this.formDlg = formDlg;
}

public boolean onInterceptTouchEvent(MotionEvent ev)
{
	// Returning true consumes the event, so the dropdown cannot open while a form event runs.
	if (formDlg.eventRunning) return true;
	
	else return super.onInterceptTouchEvent(ev);
}

public boolean onTouchEvent(MotionEvent ev)
{
	if (formDlg.eventRunning) return true;
	
	else return super.onTouchEvent(ev);
}

}
