/*
 * Linear layout that outlines its bounds with a stroked rectangle before drawing its own content,
 * unless drawBorder is cleared.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout
{
	Paint	borderPaint = new Paint();
	boolean drawBorder = true;

	public MyLinearLayout( Context context )
	{
		super( context );
		this.borderPaint.setStyle( Paint.Style.STROKE );
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		if( this.drawBorder )
		{
			// The left, right and bottom edges sit one pixel inside the view, and the top edge
			// sits on its first row.
			canvas.drawRect( 1, 0, this.getWidth() - 1, this.getHeight() - 1, this.borderPaint );
		}

		super.onDraw( canvas );
	}
}
