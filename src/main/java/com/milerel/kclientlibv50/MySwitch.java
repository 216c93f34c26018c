/*
 * Switch with its own thumb and track drawables and an optional hairline stroke border, drawn when
 * drawBorder is set.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Switch;

import cds.CDS.Yeti.R;

public class MySwitch extends Switch
{
Paint borderPaint = new Paint();
boolean drawBorder = false;

public MySwitch(Context context)
{
	super(context);
	borderPaint.setStyle(Paint.Style.STROKE);
	
	setThumbResource(R.drawable.switch_thumb);
	setTrackResource(R.drawable.switch_bg);
	setThumbTextPadding(5);
}

protected void onDraw(Canvas canvas)
{
	if (drawBorder) 
	{
		// The border is drawn before super.onDraw, so the switch paints over it; the -1 keeps the
		// right and bottom edges inside the view.
		canvas.drawRect(0, 0, getWidth()-1, getHeight()-1, borderPaint);
	}
	super.onDraw(canvas);
}

}
