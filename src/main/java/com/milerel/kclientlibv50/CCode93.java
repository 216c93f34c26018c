/*
 * Draws a Code 93 barcode onto the inherited canvas as one-pixel-wide rectangles. drawBars walks
 * the data: LookupChar turns each character code into one symbol index, or a prefix index plus a
 * second index. GetPattern turns an index into a string of 'b' and 's' modules, and DrawPattern
 * paints that string left to right, advancing posX so the next pattern follows on. The start
 * pattern (index 47) comes first, then the data, then two check symbols that ComputeCheckDigits
 * computes and draws, then the stop pattern (index 48). MeasureWidth counts the same patterns
 * without drawing, so it must stay in step with LookupChar and drawBars.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;

public class CCode93 extends CBarcode
{
	public CCode93()
	{
		symbology = 6;
	}

	/**
	 * Maps a character code 0..127 to a symbol index in the 0..48 range used by GetPattern, plus a
	 * second index in aux, or -1 when one symbol is enough. Codes outside 0..127 have no Code 93
	 * form, so both are set to -1 and callers skip the character.
	 */
	static void LookupChar(int ch,IntP symbol,IntP aux)
	{
		switch(ch)
		{
		// Code 0 is the only code below 27 that takes prefix 44 rather than 43.
		case 0:
			symbol.value = 44;
			aux.value = 30;
			break;
		// Codes 1 to 26 all take prefix 43, with aux running from 10 to 35 in step, so code 1
		// gives 43 then 10 and code 26 gives 43 then 35.
		case 1:
			symbol.value = 43;
			aux.value = 10;
			break;
		case 2:
			symbol.value = 43;
			aux.value = 11;
			break;
		case 3:
			symbol.value = 43;
			aux.value = 12;
			break;
		case 4:
			symbol.value = 43;
			aux.value = 13;
			break;
		case 5:
			symbol.value = 43;
			aux.value = 14;
			break;
		case 6:
			symbol.value = 43;
			aux.value = 15;
			break;
		case 7:
			symbol.value = 43;
			aux.value = 16;
			break;
		case 8:
			symbol.value = 43;
			aux.value = 17;
			break;
		case 9:
			symbol.value = 43;
			aux.value = 18;
			break;
		case 10:
			symbol.value = 43;
			aux.value = 19;
			break;
		case 11:
			symbol.value = 43;
			aux.value = 20;
			break;
		case 12:
			symbol.value = 43;
			aux.value = 21;
			break;
		case 13:
			symbol.value = 43;
			aux.value = 22;
			break;
		case 14:
			symbol.value = 43;
			aux.value = 23;
			break;
		case 15:
			symbol.value = 43;
			aux.value = 24;
			break;
		case 16:
			symbol.value = 43;
			aux.value = 25;
			break;
		case 17:
			symbol.value = 43;
			aux.value = 26;
			break;
		case 18:
			symbol.value = 43;
			aux.value = 27;
			break;
		case 19:
			symbol.value = 43;
			aux.value = 28;
			break;
		case 20:
			symbol.value = 43;
			aux.value = 29;
			break;
		case 21:
			symbol.value = 43;
			aux.value = 30;
			break;
		case 22:
			symbol.value = 43;
			aux.value = 31;
			break;
		case 23:
			symbol.value = 43;
			aux.value = 32;
			break;
		case 24:
			symbol.value = 43;
			aux.value = 33;
			break;
		case 25:
			symbol.value = 43;
			aux.value = 34;
			break;
		case 26:
			symbol.value = 43;
			aux.value = 35;
			break;
		// Codes 27 to 31 take prefix 44 with aux 10 to 14.
		case 27:
			symbol.value = 44;
			aux.value = 10;
			break;
		case 28:
			symbol.value = 44;
			aux.value = 11;
			break;
		case 29:
			symbol.value = 44;
			aux.value = 12;
			break;
		case 30:
			symbol.value = 44;
			aux.value = 13;
			break;
		case 31:
			symbol.value = 44;
			aux.value = 14;
			break;
		// Below 48, only codes 32, 36, 37, 43, 45, 46 and 47 map to a single symbol, each in the
		// 36..42 range; the rest take prefix 45 plus an aux.
		case 32:
			symbol.value = 38;
			aux.value = -1;
			break;
		case 33:
			symbol.value = 45;
			aux.value = 10;
			break;
		case 34:
			symbol.value = 45;
			aux.value = 11;
			break;
		case 35:
			symbol.value = 45;
			aux.value = 12;
			break;
		case 36:
			symbol.value = 39;
			aux.value = -1;
			break;
		case 37:
			symbol.value = 42;
			aux.value = -1;
			break;
		case 38:
			symbol.value = 45;
			aux.value = 15;
			break;
		case 39:
			symbol.value = 45;
			aux.value = 16;
			break;
		case 40:
			symbol.value = 45;
			aux.value = 17;
			break;
		case 41:
			symbol.value = 45;
			aux.value = 18;
			break;
		case 42:
			symbol.value = 45;
			aux.value = 19;
			break;
		case 43:
			symbol.value = 41;
			aux.value = -1;
			break;
		case 44:
			symbol.value = 45;
			aux.value = 21;
			break;
		case 45:
			symbol.value = 36;
			aux.value = -1;
			break;
		case 46:
			symbol.value = 37;
			aux.value = -1;
			break;
		case 47:
			symbol.value = 40;
			aux.value = -1;
			break;
		// Codes 48 to 57 map straight to symbols 0 to 9 with no aux.
		case 48:
			symbol.value = 0;
			aux.value = -1;
			break;
		case 49:
			symbol.value = 1;
			aux.value = -1;
			break;
		case 50:
			symbol.value = 2;
			aux.value = -1;
			break;
		case 51:
			symbol.value = 3;
			aux.value = -1;
			break;
		case 52:
			symbol.value = 4;
			aux.value = -1;
			break;
		case 53:
			symbol.value = 5;
			aux.value = -1;
			break;
		case 54:
			symbol.value = 6;
			aux.value = -1;
			break;
		case 55:
			symbol.value = 7;
			aux.value = -1;
			break;
		case 56:
			symbol.value = 8;
			aux.value = -1;
			break;
		case 57:
			symbol.value = 9;
			aux.value = -1;
			break;
		// Codes 58 to 64 need two symbols: 58 takes prefix 45, and 59 to 64 take prefix 44.
		case 58:
			symbol.value = 45;
			aux.value = 35;
			break;
		case 59:
			symbol.value = 44;
			aux.value = 15;
			break;
		case 60:
			symbol.value = 44;
			aux.value = 16;
			break;
		case 61:
			symbol.value = 44;
			aux.value = 17;
			break;
		case 62:
			symbol.value = 44;
			aux.value = 18;
			break;
		case 63:
			symbol.value = 44;
			aux.value = 19;
			break;
		case 64:
			symbol.value = 44;
			aux.value = 31;
			break;
		// Codes 65 to 90 map straight to 10 to 35, so 'A' is the single symbol 10.
		case 65:
			symbol.value = 10;
			aux.value = -1;
			break;
		case 66:
			symbol.value = 11;
			aux.value = -1;
			break;
		case 67:
			symbol.value = 12;
			aux.value = -1;
			break;
		case 68:
			symbol.value = 13;
			aux.value = -1;
			break;
		case 69:
			symbol.value = 14;
			aux.value = -1;
			break;
		case 70:
			symbol.value = 15;
			aux.value = -1;
			break;
		case 71:
			symbol.value = 16;
			aux.value = -1;
			break;
		case 72:
			symbol.value = 17;
			aux.value = -1;
			break;
		case 73:
			symbol.value = 18;
			aux.value = -1;
			break;
		case 74:
			symbol.value = 19;
			aux.value = -1;
			break;
		case 75:
			symbol.value = 20;
			aux.value = -1;
			break;
		case 76:
			symbol.value = 21;
			aux.value = -1;
			break;
		case 77:
			symbol.value = 22;
			aux.value = -1;
			break;
		case 78:
			symbol.value = 23;
			aux.value = -1;
			break;
		case 79:
			symbol.value = 24;
			aux.value = -1;
			break;
		case 80:
			symbol.value = 25;
			aux.value = -1;
			break;
		case 81:
			symbol.value = 26;
			aux.value = -1;
			break;
		case 82:
			symbol.value = 27;
			aux.value = -1;
			break;
		case 83:
			symbol.value = 28;
			aux.value = -1;
			break;
		case 84:
			symbol.value = 29;
			aux.value = -1;
			break;
		case 85:
			symbol.value = 30;
			aux.value = -1;
			break;
		case 86:
			symbol.value = 31;
			aux.value = -1;
			break;
		case 87:
			symbol.value = 32;
			aux.value = -1;
			break;
		case 88:
			symbol.value = 33;
			aux.value = -1;
			break;
		case 89:
			symbol.value = 34;
			aux.value = -1;
			break;
		case 90:
			symbol.value = 35;
			aux.value = -1;
			break;
		// Codes 91 to 96 take prefix 44 again, with aux continuing from 20.
		case 91:
			symbol.value = 44;
			aux.value = 20;
			break;
		case 92:
			symbol.value = 44;
			aux.value = 21;
			break;
		case 93:
			symbol.value = 44;
			aux.value = 22;
			break;
		case 94:
			symbol.value = 44;
			aux.value = 23;
			break;
		case 95:
			symbol.value = 44;
			aux.value = 24;
			break;
		case 96:
			symbol.value = 44;
			aux.value = 32;
			break;
		// Codes 97 to 122 all take prefix 46, followed by the index of the code 32 lower, so 97
		// gives 46 then 10, the same 10 that 65 uses on its own.
		case 97:
			symbol.value = 46;
			aux.value = 10;
			break;
		case 98:
			symbol.value = 46;
			aux.value = 11;
			break;
		case 99:
			symbol.value = 46;
			aux.value = 12;
			break;
		case 100:
			symbol.value = 46;
			aux.value = 13;
			break;
		case 101:
			symbol.value = 46;
			aux.value = 14;
			break;
		case 102:
			symbol.value = 46;
			aux.value = 15;
			break;
		case 103:
			symbol.value = 46;
			aux.value = 16;
			break;
		case 104:
			symbol.value = 46;
			aux.value = 17;
			break;
		case 105:
			symbol.value = 46;
			aux.value = 18;
			break;
		case 106:
			symbol.value = 46;
			aux.value = 19;
			break;
		case 107:
			symbol.value = 46;
			aux.value = 20;
			break;
		case 108:
			symbol.value = 46;
			aux.value = 21;
			break;
		case 109:
			symbol.value = 46;
			aux.value = 22;
			break;
		case 110:
			symbol.value = 46;
			aux.value = 23;
			break;
		case 111:
			symbol.value = 46;
			aux.value = 24;
			break;
		case 112:
			symbol.value = 46;
			aux.value = 25;
			break;
		case 113:
			symbol.value = 46;
			aux.value = 26;
			break;
		case 114:
			symbol.value = 46;
			aux.value = 27;
			break;
		case 115:
			symbol.value = 46;
			aux.value = 28;
			break;
		case 116:
			symbol.value = 46;
			aux.value = 29;
			break;
		case 117:
			symbol.value = 46;
			aux.value = 30;
			break;
		case 118:
			symbol.value = 46;
			aux.value = 31;
			break;
		case 119:
			symbol.value = 46;
			aux.value = 32;
			break;
		case 120:
			symbol.value = 46;
			aux.value = 33;
			break;
		case 121:
			symbol.value = 46;
			aux.value = 34;
			break;
		case 122:
			symbol.value = 46;
			aux.value = 35;
			break;
		case 123:
			symbol.value = 44;
			aux.value = 25;
			break;
		case 124:
			symbol.value = 44;
			aux.value = 26;
			break;
		case 125:
			symbol.value = 44;
			aux.value = 27;
			break;
		case 126:
			symbol.value = 44;
			aux.value = 28;
			break;
		case 127:
			symbol.value = 44;
			aux.value = 29;
			break;
		// This covers any int outside 0..127, including char values above 127.
		default:
			symbol.value = -1;
			aux.value = -1;
			break;
		}
	}

	/**
	 * Counts the patterns drawBars will draw for data, not pixels or modules: each symbol and each
	 * aux adds one. "A" gives 1 + 1 + 3 = 5, and "a" (prefix plus aux) gives 1 + 2 + 3 = 6.
	 */
	static int MeasureWidth(String data)
	{
		// The starting 1 stands for the start pattern.
		int wide = 1;
		IntP symbol = new IntP(0);
		IntP aux = new IntP(0);
		for(int i=0; i<data.length(); i++)
		{
			// A character outside 0..127 sets symbol and aux to -1, so it costs none.
			LookupChar(data.charAt(i),symbol,aux);
			if(symbol.value != -1) wide += 1;
			if(aux.value != -1) wide += 1;
		}
		// The 3 covers the two check patterns and the stop pattern.
		wide += 3;
		return wide;
	}

	void drawBars()
	{
		IntP symbol = new IntP(0);
		IntP aux = new IntP(0);
		// The start pattern must be drawn first, because DrawPattern only moves posX forward.
		String pattern = GetPattern(47);
		DrawPattern(pattern);
		for(int i=0; i<data.length(); i++)
		{
			// An unmapped character leaves symbol at -1, so GetPattern returns "" and nothing is
			// drawn for it.
			LookupChar(data.charAt(i),symbol,aux);
			pattern = GetPattern(symbol.value);
			DrawPattern(pattern);
			if(aux.value != -1)
			{
				pattern = GetPattern(aux.value);
				DrawPattern(pattern);
			}
		}
		// ComputeCheckDigits draws both check patterns itself at the current posX, so this call
		// has to sit between the data and the stop pattern.
		ComputeCheckDigits();
		pattern = GetPattern(48);
		DrawPattern(pattern);
	}

	/**
	 * Computes and draws two check symbols over the same indices that drawBars emits. The first
	 * weights them from the rightmost leftwards as 1, 2, ... 20, then wraps to 1, and takes the
	 * sum mod 47. The second also counts the first check value at weight 1, weights the data from
	 * 2 with a wrap after 15, and again takes the sum mod 47.
	 */
	void ComputeCheckDigits()
	{
		int weight,sum;
		IntP symbol = new IntP(0);
		IntP aux = new IntP(0);
		weight = 1;
		sum = 0;
		// Walking right to left, a character's aux is weighted before its prefix, because the aux
		// is drawn after the prefix.
		for(int i=data.length()-1; i>-1; i--)
		{
			LookupChar(data.charAt(i),symbol,aux);
			if(symbol.value == -1)
				continue;
			if(aux.value != -1)
			{
				sum += aux.value*weight;
				weight++;
				// After weight 20 the next symbol gets weight 1 again, so the 21st symbol from the
				// right counts with weight 1.
				if(weight > 20)
					weight = 1;
			}
			sum += symbol.value*weight;
			weight++;
			if(weight > 20)
				weight = 1;
		}
		// weight is reused to hold the first check value, 0..46. For "AB": B is 11 at weight 1 and
		// A is 10 at weight 2, a sum of 31, so the check is 31.
		weight = sum%47;

		String pattern = GetPattern(weight);
		DrawPattern(pattern);
		// the second check sum starts from the first check value
		sum = weight;
		// Data weights start at 2 because the first check value, already in sum, counts as the
		// rightmost symbol with weight 1.
		weight = 2;
		for(int i=data.length()-1; i>-1; i--)
		{
			LookupChar(data.charAt(i),symbol,aux);
			if(symbol.value == -1)
				continue;
			if(aux.value != -1)
			{
				sum += aux.value*weight;
				weight++;
				// This pass wraps after 15 rather than 20.
				if(weight > 15)
					weight = 1;
			}
			sum += symbol.value*weight;
			weight++;
			if(weight > 15)
				weight = 1;
		}
		// For "AB": 31 + 11*2 + 10*3 = 83, and 83 % 47 gives 36.
		weight = sum%47;
		pattern = GetPattern(weight);
		DrawPattern(pattern);
	}

	/**
	 * Draws each 'b' or 's' as one module barWidth pixels wide, one whole pixel column at a time, and
	 * moves this.x along by the pattern length times barWidth.
	 */
	void DrawPattern(String pattern)
	{
	char ch;
	int pixel;
	int color;

		for(int i=0; i<pattern.length(); i++)
		{
			ch = pattern.charAt(i);
			// Any character other than 'b' paints white.
			if(ch == 'b')
				color = Color.BLACK;
			else
				color = Color.WHITE;
			pixel = this.posX;
			// Each module covers moduleWidth one-pixel columns; with moduleWidth 2, a 9-character
			// pattern moves posX by 18.
			while(pixel < this.posX + this.moduleWidth)
			{
	            paint.setColor(color);
	            canvas.drawRect(pixel, posY, pixel + 1, posY + height, paint);

				pixel++;
			}
			this.posX = this.posX + this.moduleWidth;
		}
	}

	/**
	 * Indices 0..47 give 9-character patterns and 48 gives ten, ending in an extra 'b'. Any other
	 * index, including -1 from LookupChar, returns "", so DrawPattern draws nothing.
	 */
	String GetPattern(int symbol)
	{
		String pattern;
		pattern = "";
		switch(symbol)
		{
			case 0:
				pattern = "bsssbsbss";
				break;
			case 1:
				pattern = "bsbssbsss";
				break;
			case 2:
				pattern = "bsbsssbss";
				break;
			case 3:
				pattern = "bsbssssbs";
				break;
			case 4:
				pattern = "bssbsbsss";
				break;
			case 5:
				pattern = "bssbssbss";
				break;
			case 6:
				pattern = "bssbsssbs";
				break;
			case 7:
				pattern = "bsbsbssss";
				break;
			case 8:
				pattern = "bsssbssbs";
				break;
			case 9:
				pattern = "bssssbsbs";
				break;
			case 10:
				pattern = "bbsbsbsss";
				break;
			case 11:
				pattern = "bbsbssbss";
				break;
			case 12:
				pattern = "bbsbsssbs";
				break;
			case 13:
				pattern = "bbssbsbss";
				break;
			case 14:
				pattern = "bbssbssbs";
				break;
			case 15:
				pattern = "bbsssbsbs";
				break;
			case 16:
				pattern = "bsbbsbsss";
				break;
			case 17:
				pattern = "bsbbssbss";
				break;
			case 18:
				pattern = "bsbbsssbs";
				break;
			case 19:
				pattern = "bssbbsbss";
				break;
			case 20:
				pattern = "bsssbbsbs";
				break;
			case 21:
				pattern = "bsbsbbsss";
				break;
			case 22:
				pattern = "bsbssbbss";
				break;
			case 23:
				pattern = "bsbsssbbs";
				break;
			case 24:
				pattern = "bssbsbbss";
				break;
			case 25:
				pattern = "bsssbsbbs";
				break;
			case 26:
				pattern = "bbsbbsbss";
				break;
			case 27:
				pattern = "bbsbbssbs";
				break;
			case 28:
				pattern = "bbsbsbbss";
				break;
			case 29:
				pattern = "bbsbssbbs";
				break;
			case 30:
				pattern = "bbssbsbbs";
				break;
			case 31:
				pattern = "bbssbbsbs";
				break;
			case 32:
				pattern = "bsbbsbbss";
				break;
			case 33:
				pattern = "bsbbssbbs";
				break;
			case 34:
				pattern = "bssbbsbbs";
				break;
			case 35:
				pattern = "bssbbbsbs";
				break;
			case 36:
				pattern = "bssbsbbbs";
				break;
			case 37:
				pattern = "bbbsbsbss";
				break;
			case 38:
				pattern = "bbbsbssbs";
				break;
			case 39:
				pattern = "bbbssbsbs";
				break;
			case 40:
				pattern = "bsbbsbbbs";
				break;
			case 41:
				pattern = "bsbbbsbbs";
				break;
			case 42:
				pattern = "bbsbsbbbs";
				break;
			case 43:
				pattern = "bssbssbbs";
				break;
			case 44:
				pattern = "bbbsbbsbs";
				break;
			case 45:
				pattern = "bbbsbsbbs";
				break;
			case 46:
				pattern = "bssbbssbs";
				break;
			case 47:
				pattern = "bsbsbbbbs";
				break;
			case 48:
				pattern = "bsbsbbbbsb";
				break;
		}
		return pattern;
	}
}
