/*
 * TextView that draws an optional stroke border after its text, so the border lies on top of the
 * text.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class MyTextView extends TextView 
{
Paint borderPaint = null;
boolean drawBorder = false;

public MyTextView(Context context)
{
	super(context);
}		

protected void onDraw(Canvas canvas)
{
	super.onDraw(canvas);
    
	if (drawBorder)
	{
		if (borderPaint == null)
		{
			borderPaint = new Paint();
			borderPaint.setStyle(Paint.Style.STROKE);
		}
		
		// Keep the border on the visible area when the text is scrolled
		canvas.translate(getScrollX(), 0);
		
		// The one-pixel inset on every side keeps the stroke from being clipped at the view edges.
		canvas.drawRect(1, 1, getWidth()-1, getHeight()-1, borderPaint);		
	}
}

}
