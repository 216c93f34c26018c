/*
 * Works out the pixel width of a barcode from its data, module width and wide-bar ratio, then
 * prepares a white bitmap, a canvas and a black fill paint to draw it with. setup must run first:
 * it pads the data, fills totalWidth, creates or borrows the bitmap and sets the drawing start
 * posX/posY, which drawing code then uses; getBarsWidth returns the width setup computed.
 */
package com.milerel.kclientlibv50;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

//====================================================================
public abstract class CBarcode
	{
	Canvas	canvas;

	Paint	paint;

	Bitmap	bitmap;

	int		height;
				
	int		moduleWidth;
	
	/**
	 * Read by the switch in setup but never assigned here, so it must be set before setup is
	 * called; left at 0 it takes the first branch, and a value no case matches leaves totalWidth
	 * as it was.
	 */
	int		symbology;

	int		wideBarWidth;
	
	int		quietZone;
	
	int		margin;

	int		totalWidth=0;
	
	String	data;

	int		posX, posY;

	//----------------------------------------------------
	void setup(String vData, double vModuleWidth, double vHeight, CMySignature sig, BitmapP bitmapP,
					   int minBarHeight, int vQuietZone, int vMargin, int minWidth, int minHeight,
					   int charCount, double wideBarRatio)
		{
		data = vData;
		quietZone = vQuietZone;
		margin = vMargin;
		
		if (charCount < 0)
			charCount = data.length();
			
		height = (int)vHeight;
		moduleWidth = (int)vModuleWidth;
		wideBarWidth = (int)(moduleWidth * wideBarRatio);

		switch (symbology)
			{
			case 0:
				totalWidth = 0;

				// Start and stop characters must be A, B, C or D
				if (CUtil.StringLeft(data, 1).equals("A") ||
					CUtil.StringLeft(data, 1).equals("B") || 
					CUtil.StringLeft(data, 1).equals("C") ||
					CUtil.StringLeft(data, 1).equals("D"))
					{
					}
				else
					{	
					data = "A" + data;
					}

				if (CUtil.StringRight(data, 1).equals("A") ||
					CUtil.StringRight(data, 1).equals("B") ||
					CUtil.StringRight(data, 1).equals("C") ||
					CUtil.StringRight(data, 1).equals("D"))
					{
					}
				else
					{
					// Example: "12" becomes "A12B"; with moduleWidth 2 and wideBarWidth 5 each
					// digit adds 22 and each letter 25, so totalWidth is 94.
					data = data + "B";
					}

				// Characters that are not encodable add no width
				for (int pos=0; pos < data.length(); pos++)
					{
					switch (data.charAt(pos))
						{
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
						case '-':
						case '$':
							totalWidth += moduleWidth*6 + wideBarWidth*2;
							break;

						case '+':
						case '.':
						case '/':
						case ':':
						case 'A':
						case 'B':
						case 'C':
						case 'D':
							totalWidth += moduleWidth*5 + wideBarWidth*3;
							break;
						}
					}
				break;

			case 2:
				// Characters are encoded in pairs
				if ((data.length() % 2) >  0)
					{
					data = "0" + data;
					}

				totalWidth = moduleWidth*4;

				// Example: "123" is padded to "0123"; with moduleWidth 2 and wideBarWidth 5 this
				// gives 8 + 16×4 + 9 = 81.
				totalWidth += (wideBarWidth*2 + 3*moduleWidth)*data.length() + (2*moduleWidth + wideBarWidth);
				break;

			case 3:
				totalWidth = CCode39.countModules(data) * (moduleWidth*7+wideBarWidth*3);
				break;

			case 4:
				totalWidth = (charCount*11 + 35)*moduleWidth;
				break;
				
			case 5:
				totalWidth = (moduleWidth*95);
				break;

			case 6:
				totalWidth = moduleWidth*(1+9*CCode93.MeasureWidth(data));
				break;
			}
		
		if (sig == null)
			{
			int bitmapWidth = totalWidth + quietZone*2;
			int bitmapHeight = (int)(vHeight + margin*2);

			// Each side is the larger of the requested minimum and the barcode plus two quiet
			// zones or two margins, so the bitmap is never smaller than minWidth × minHeight.
			bitmap = Bitmap.createBitmap(minWidth > bitmapWidth ? minWidth : bitmapWidth,
										 minHeight > bitmapHeight ? minHeight : bitmapHeight,
										 Bitmap.Config.ARGB_8888);
			bitmapP.m_bitmap = bitmap;
			}
		else
			{
			// With a signature the barcode is drawn into that object's existing bitmap, and the
			// erase below clears all of its content.
			bitmap = sig.MySignature.bitmap; 
			}
			
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xff000000);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.BEVEL);
		paint.setStrokeCap(Paint.Cap.SQUARE);

		canvas = new Canvas(bitmap);

		bitmap.eraseColor(0xffffffff);			
		posX = quietZone;
		posY = margin;
			
		}

	//----------------------------------------------------------
	int getBarsWidth()
		{
		return totalWidth;
		}

	}
