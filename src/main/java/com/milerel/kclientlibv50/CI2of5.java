/*
 * Draws an Interleaved 2 of 5 barcode onto the canvas inherited from CBarcode. encodeData walks
 * the digit string two characters at a time, turns each pair into a number from 0 to 99, looks up
 * that number's ten-character narrow/wide pattern in getPairPattern, and passes each pattern to
 * drawBars between a start and a stop pattern. drawBars shares the inherited posX cursor, paint
 * and canvas, and moves posX right after every element so that successive calls draw side by side.
 * encodeData relies on data, the widths, the position and the canvas being set before it runs.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;
import android.graphics.Rect;

// Interleaved 2 of 5 barcode: digits are encoded in pairs, the first digit of each
// pair in the bars and the second one in the spaces between them.

public class CI2of5 extends CBarcode {
	// Default constructor
	// Uses a fixed wide-to-narrow ratio of 2:1.
	public CI2of5()
	{
		// Sets the inherited symbology field to 2.
		this.symbology = 2;
	}

	// Draws the start pattern, each pair of digits and the stop pattern
	void encodeData()
	{
		// The start pattern is four narrow elements: bar, space, bar, space. Its length is even,
		// so the first pair pattern starts again on a black bar.
		drawBars( "nnnn" );
		// The index steps by two, so data must have an even length; with an odd length, charAt(ix
		// + 1) on the last pair throws StringIndexOutOfBoundsException.
		for ( int ix = 0; ix < data.length(); ix += 2 ){
			// Converts two characters to one number. For example, "47" gives (4 * 10) + 7 = 47. A
			// non-digit gives a value outside 0 to 99; for example, "A0" gives 170.
			int pairValue = (data.charAt( ix ) - '0') * 10 + (data.charAt( ix + 1 ) - '0');
			// Every pair pattern has ten characters, so the bar/space alternation lines up across
			// pairs.
			drawBars( getPairPattern( pairValue ) );
		}
		// The stop pattern is a wide bar, a narrow space and a narrow bar. Its odd length does no
		// harm because nothing is drawn after it.
		drawBars( "wnn" );
	}
	
	// Draw black and white bars using nw pattern
	void drawBars( String pattern )
	{
		for (int ix = 0; ix < pattern.length(); ix++) {
			// An 'n' uses moduleWidth. Any other character uses wideBarWidth.
			int barWidth = pattern.charAt( ix ) == 'n' ? moduleWidth : wideBarWidth;
			// Even indexes are bars and odd indexes are spaces. The color restarts with black on
			// every call, so each pattern must begin with a bar.
			int barColor = ix % 2 == 0 ? Color.BLACK: Color.WHITE;
			paint.setColor( barColor );
			canvas.drawRect( new Rect(posX, posY, posX + barWidth, posY + height), paint );
			// Advancing posX after each rectangle places the next element flush against this one.
			posX += barWidth;
		}
	}
	
	// Get the narrow/wide pattern of a pair of digits; bar and space widths alternate
	// within the ten-character result.
	String getPairPattern( int value )
	{
		String pattern;
		// The even positions give the widths for the first digit's bars, and the odd positions
		// give the widths for the second digit's spaces. For example, case 12, "wnnwnnnnww",
		// splits into wnnnw for 1 and nwnnw for 2.
		switch (value) {
		case 0:
			pattern = "nnnnwwwwnn";
			break;
		case 1:
			pattern = "nwnnwnwnnw";
			break;
		case 2:
			pattern = "nnnwwnwnnw";
			break;
		case 3:
			pattern = "nwnwwnwnnn";
			break;
		case 4:
			pattern = "nnnnwwwnnw";
			break;
		case 5:
			pattern = "nwnnwwwnnn";
			break;
		case 6:
			pattern = "nnnwwwwnnn";
			break;
		case 7:
			pattern = "nnnnwnwwnw";
			break;
		case 8:
			pattern = "nwnnwnwwnn";
			break;
		case 9:
			pattern = "nnnwwnwwnn";
			break;
		case 10:
			pattern = "wnnnnwnwwn";
			break;
		case 11:
			pattern = "wwnnnnnnww";
			break;
		case 12:
			pattern = "wnnwnnnnww";
			break;
		case 13:
			pattern = "wwnwnnnnwn";
			break;
		case 14:
			pattern = "wnnnnwnnww";
			break;
		case 15:
			pattern = "wwnnnwnnwn";
			break;
		case 16:
			pattern = "wnnwnwnnwn";
			break;
		case 17:
			pattern = "wnnnnnnwww";
			break;
		case 18:
			pattern = "wwnnnnnwwn";
			break;
		case 19:
			pattern = "wnnwnnnwwn";
			break;
		case 20:
			pattern = "nnwnnwnwwn";
			break;
		case 21:
			pattern = "nwwnnnnnww";
			break;
		case 22:
			pattern = "nnwwnnnnww";
			break;
		case 23:
			pattern = "nwwwnnnnwn";
			break;
		case 24:
			pattern = "nnwnnwnnww";
			break;
		case 25:
			pattern = "nwwnnwnnwn";
			break;
		case 26:
			pattern = "nnwwnwnnwn";
			break;
		case 27:
			pattern = "nnwnnnnwww";
			break;
		case 28:
			pattern = "nwwnnnnwwn";
			break;
		case 29:
			pattern = "nnwwnnnwwn";
			break;
		case 30:
			pattern = "wnwnnwnwnn";
			break;
		case 31:
			pattern = "wwwnnnnnnw";
			break;
		case 32:
			pattern = "wnwwnnnnnw";
			break;
		case 33:
			pattern = "wwwwnnnnnn";
			break;
		case 34:
			pattern = "wnwnnwnnnw";
			break;
		case 35:
			pattern = "wwwnnwnnnn";
			break;
		case 36:
			pattern = "wnwwnwnnnn";
			break;
		case 37:
			pattern = "wnwnnnnwnw";
			break;
		case 38:
			pattern = "wwwnnnnwnn";
			break;
		case 39:
			pattern = "wnwwnnnwnn";
			break;
		case 40:
			pattern = "nnnnwwnwwn";
			break;
		case 41:
			pattern = "nwnnwnnnww";
			break;
		case 42:
			pattern = "nnnwwnnnww";
			break;
		case 43:
			pattern = "nwnwwnnnwn";
			break;
		case 44:
			pattern = "nnnnwwnnww";
			break;
		case 45:
			pattern = "nwnnwwnnwn";
			break;
		case 46:
			pattern = "nnnwwwnnwn";
			break;
		case 47:
			pattern = "nnnnwnnwww";
			break;
		case 48:
			pattern = "nwnnwnnwwn";
			break;
		case 49:
			pattern = "nnnwwnnwwn";
			break;
		case 50:
			pattern = "wnnnwwnwnn";
			break;
		case 51:
			pattern = "wwnnwnnnnw";
			break;
		case 52:
			pattern = "wnnwwnnnnw";
			break;
		case 53:
			pattern = "wwnwwnnnnn";
			break;
		case 54:
			pattern = "wnnnwwnnnw";
			break;
		case 55:
			pattern = "wwnnwwnnnn";
			break;
		case 56:
			pattern = "wnnwwwnnnn";
			break;
		case 57:
			pattern = "wnnnwnnwnw";
			break;
		case 58:
			pattern = "wwnnwnnwnn";
			break;
		case 59:
			pattern = "wnnwwnnwnn";
			break;
		case 60:
			pattern = "nnwnwwnwnn";
			break;
		case 61:
			pattern = "nwwnwnnnnw";
			break;
		case 62:
			pattern = "nnwwwnnnnw";
			break;
		case 63:
			pattern = "nwwwwnnnnn";
			break;
		case 64:
			pattern = "nnwnwwnnnw";
			break;
		case 65:
			pattern = "nwwnwwnnnn";
			break;
		case 66:
			pattern = "nnwwwwnnnn";
			break;
		case 67:
			pattern = "nnwnwnnwnw";
			break;
		case 68:
			pattern = "nwwnwnnwnn";
			break;
		case 69:
			pattern = "nnwwwnnwnn";
			break;
		case 70:
			pattern = "nnnnnwwwwn";
			break;
		case 71:
			pattern = "nwnnnnwnww";
			break;
		case 72:
			pattern = "nnnwnnwnww";
			break;
		case 73:
			pattern = "nwnwnnwnwn";
			break;
		case 74:
			pattern = "nnnnnwwnww";
			break;
		case 75:
			pattern = "nwnnnwwnwn";
			break;
		case 76:
			pattern = "nnnwnwwnwn";
			break;
		case 77:
			pattern = "nnnnnnwwww";
			break;
		case 78:
			pattern = "nwnnnnwwwn";
			break;
		case 79:
			pattern = "nnnwnnwwwn";
			break;
		case 80:
			pattern = "wnnnnwwwnn";
			break;
		case 81:
			pattern = "wwnnnnwnnw";
			break;
		case 82:
			pattern = "wnnwnnwnnw";
			break;
		case 83:
			pattern = "wwnwnnwnnn";
			break;
		case 84:
			pattern = "wnnnnwwnnw";
			break;
		case 85:
			pattern = "wwnnnwwnnn";
			break;
		case 86:
			pattern = "wnnwnwwnnn";
			break;
		case 87:
			pattern = "wnnnnnwwnw";
			break;
		case 88:
			pattern = "wwnnnnwwnn";
			break;
		case 89:
			pattern = "wnnwnnwwnn";
			break;
		case 90:
			pattern = "nnwnnwwwnn";
			break;
		case 91:
			pattern = "nwwnnnwnnw";
			break;
		case 92:
			pattern = "nnwwnnwnnw";
			break;
		case 93:
			pattern = "nwwwnnwnnn";
			break;
		case 94:
			pattern = "nnwnnwwnnw";
			break;
		case 95:
			pattern = "nwwnnwwnnn";
			break;
		case 96:
			pattern = "nnwwnwwnnn";
			break;
		case 97:
			pattern = "nnwnnnwwnw";
			break;
		case 98:
			pattern = "nwwnnnwwnn";
			break;
		case 99:
			pattern = "nnwwnnwwnn";
			break;
		default:
			// A value outside 0 to 99 returns an empty pattern, so drawBars draws nothing for that
			// pair and posX does not move.
			pattern = ""; // 00-99 only
		}
		return pattern;
	}
	
}
