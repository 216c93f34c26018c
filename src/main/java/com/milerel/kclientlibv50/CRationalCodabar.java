/*
 * Draws Codabar barcodes on the inherited canvas: encodeData takes each character of data, looks
 * up its eight-letter narrow/wide pattern, and drawPattern paints those elements left to right
 * from posX, advancing posX by each element's width.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;
import android.graphics.Rect;

public class CRationalCodabar extends CBarcode
{
	public CRationalCodabar()
	{
		symbology = 0;
	}

	void encodeData()
	{
		for (int i = 0; i < data.length(); i++)
		{
			// A character outside the table gets an empty pattern, so it draws nothing and posX
			// does not move.
			String pattern = encodePattern(data.charAt(i));

			drawPattern(pattern);
		}
	}

	void drawPattern(String pattern)
	{
		// draw the bars and spaces of the pattern, alternating black and white

		for (int i = 0; i < pattern.length(); i++)
		{
			char ch = pattern.charAt(i);

			// 'n' uses moduleWidth; any other letter uses wideBarWidth.
			int barWidth = (ch == 'n') ? moduleWidth : wideBarWidth;

			int c1;

			// Even positions are bars and odd ones spaces, so an eight-letter pattern always ends
			// in a white element before the next character.
			if ((i % 2) == 0)
			{
				c1 = Color.BLACK;
			}
			else
			{
				c1 = Color.WHITE;
			}

			paint.setColor(c1);

			canvas.drawRect(new Rect(posX, posY, posX + barWidth, posY + height), paint);

			posX += barWidth;
		}
	}

	String encodePattern(char ch)
	{
		// Codabar bar/space pattern of a character: 'n' narrow, 'w' wide

		if (ch == '0')      return "nnnnnwwn";
		if (ch == '1')      return "nnnnwwnn";
		if (ch == '2')      return "nnnwnnwn";
		if (ch == '3')      return "wwnnnnnn";
		if (ch == '4')      return "nnwnnwnn";
		if (ch == '5')      return "wnnnnwnn";
		if (ch == '6')      return "nwnnnnwn";
		if (ch == '7')      return "nwnnwnnn";
		if (ch == '8')      return "nwwnnnnn";
		if (ch == '9')      return "wnnwnnnn";
		if (ch == '-')      return "nnnwwnnn";
		if (ch == '$')      return "nnwwnnnn";
		if (ch == ':')      return "wnnnwnwn";
		if (ch == '/')      return "wnwnnnwn";
		if (ch == '.')      return "wnwnwnnn";
		if (ch == '+')      return "nnwnwnwn";
		if (ch == 'A')      return "nnwwnwnn";
		if (ch == 'B')      return "nwnwnnwn";
		if (ch == 'C')      return "nnnwnwwn";
		if (ch == 'D')      return "nnnwwwnn";

		return "";
	}
}
