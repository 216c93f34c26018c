/*
 * ToggleButton with an optional hairline stroke border, drawn when drawBorder is set.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ToggleButton;

public class MyToggleButton extends ToggleButton
{
Paint borderPaint = new Paint();
boolean drawBorder = false;

public MyToggleButton(Context context)
{
	super(context);
	borderPaint.setStyle(Paint.Style.STROKE);
}

protected void onDraw(Canvas canvas)
{
	if (drawBorder) 
	{
		// The border is drawn before super.onDraw, so the button paints over it; the -1 keeps the
		// edges inside the view.
		canvas.drawRect(0, 0, getWidth()-1, getHeight()-1, borderPaint);
	}
	super.onDraw(canvas);
}


}
