/*
 * Groups a Bitmap, Canvas and Paint in one holder; the constructor leaves all three null.
 */
package com.milerel.kclientlibv50;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CDC
{
	Bitmap bitmap;
	Canvas canvas;
	Paint paint;

	public CDC()
	{
		bitmap = null;
		canvas = null;
		paint = null;
	}
}
