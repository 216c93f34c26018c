package com.milerel.kclientlibv50;

import android.graphics.Rect;

import com.google.zxing.oned.Code128Writer;

// CCode128 class - for Code 128 bar codes (and GS1-128 when gs1 is set).
// The modules come from ZXing's Code128Writer: start, data, check and stop symbols,
// 11 modules each and 13 for the stop, so the width is (charCount*11 + 35) modules,
// which is what CBarcode.setup computes for symbology 4.

public class CCode128 extends CBarcode
{
	boolean[] modules = new boolean[0];

	public CCode128()
	{
		super();
		symbology = 4;
	}

	// Encodes the data and sizes the bitmap. In GS1 mode the data starts with FNC1, and each
	// separator character in it (0x1D by default) becomes an FNC1 between fields.
	void encode(String vData, double vModuleWidth, double vHeight, CMySignature sig, BitmapP bitmapP,
				int minBarHeight, int vQuietZone, int vMargin, int minWidth, int minHeight,
				boolean gs1, char fnc1Separator)
	{
		String contents = vData;
		if (gs1)
		{
			CEAN128 ean128 = new CEAN128(fnc1Separator);
			contents = "\u00f1" + vData.replace(ean128.separator, '\u00f1');
		}

		// Characters Code 128 cannot hold: the writer's IllegalArgumentException goes to the caller
		modules = new Code128Writer().encode(contents);

		int charCount = modules.length >= 35 ? (modules.length - 35) / 11 : 0;
		setup(vData, vModuleWidth, vHeight, sig, bitmapP, minBarHeight, vQuietZone, vMargin,
			  minWidth, minHeight, charCount, 1.0);
	}

	// Draws the bars from the current position
	void encodeBars()
	{
		paint.setColor(0xff000000);
		for (int i = 0; i < modules.length; i++)
		{
			if (modules[i])
				canvas.drawRect(new Rect(posX, posY, posX + moduleWidth, posY + height), paint);
			posX += moduleWidth;
		}
	}
}
