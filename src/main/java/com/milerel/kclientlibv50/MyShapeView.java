/*
 * A View that hands all drawing to its CMyShape, passing the same anti-aliased Paint on every
 * onDraw call.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class MyShapeView extends View
{
CMyShape shape;
Paint paint = null;

public MyShapeView(CMyShape shape, Context context)
{
	super(context);
	this.shape = shape;
			
	paint = new Paint();
	paint.setAntiAlias(true);
}

protected void onDraw(Canvas canvas)
{
	shape.draw(canvas, paint);
}

}
