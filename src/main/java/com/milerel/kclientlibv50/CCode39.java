/*
 * Draws Code 39 bar codes in full ASCII mode onto the canvas held by the base class. drawBarcode
 * walks the inherited data string and uses expandChar to turn each character code into one or two
 * Code 39 symbols. It looks up each symbol's narrow/wide string with getCharPattern and passes it
 * to drawPattern, which paints alternating black and white rectangles and advances the shared posX
 * so symbols sit side by side. The text is framed by the '*' symbol at both ends. countModules
 * repeats the same expansion to count symbols, start and stop included, without drawing.
 */
package com.milerel.kclientlibv50;

import android.graphics.Rect;

// CCode39 class - for Code 39 bar codes

public class CCode39 extends CBarcode
{

	// Constructor
	public CCode39()
	{
		super();
		// Assigned after super() returns, so this is the symbology value the object holds once
		// construction ends.
		symbology = 3;
	}

	// Maps a character code (0-127) to one or two Code 39 characters (full ASCII);
	//  the second character is -1 when it is not needed
	static void expandChar(int chrCode, IntP pChar1, IntP pChar2)
	{
		// Codes outside 0-127 have no Code 39 form, so both outputs are set to -1 and callers
		// skip the character.
		switch (chrCode)
		{
			// Code 0 and codes 27-31 use '%' pairs, while control codes 1-26 pair '$' with the
			// letter of the same position, e.g. code 1 gives '$','A' and code 26 gives '$','Z'.
			case 0:
				pChar1.value = '%';
				pChar2.value = 'U';
				break;
			case 1:
				pChar1.value = '$';
				pChar2.value = 'A';
				break;
			case 2:
				pChar1.value = '$';
				pChar2.value = 'B';
				break;
			case 3:
				pChar1.value = '$';
				pChar2.value = 'C';
				break;
			case 4:
				pChar1.value = '$';
				pChar2.value = 'D';
				break;
			case 5:
				pChar1.value = '$';
				pChar2.value = 'E';
				break;
			case 6:
				pChar1.value = '$';
				pChar2.value = 'F';
				break;
			case 7:
				pChar1.value = '$';
				pChar2.value = 'G';
				break;
			case 8:
				pChar1.value = '$';
				pChar2.value = 'H';
				break;
			case 9:
				pChar1.value = '$';
				pChar2.value = 'I';
				break;
			case 10:
				pChar1.value = '$';
				pChar2.value = 'J';
				break;
			case 11:
				pChar1.value = '$';
				pChar2.value = 'K';
				break;
			case 12:
				pChar1.value = '$';
				pChar2.value = 'L';
				break;
			case 13:
				pChar1.value = '$';
				pChar2.value = 'M';
				break;
			case 14:
				pChar1.value = '$';
				pChar2.value = 'N';
				break;
			case 15:
				pChar1.value = '$';
				pChar2.value = 'O';
				break;
			case 16:
				pChar1.value = '$';
				pChar2.value = 'P';
				break;
			case 17:
				pChar1.value = '$';
				pChar2.value = 'Q';
				break;
			case 18:
				pChar1.value = '$';
				pChar2.value = 'R';
				break;
			case 19:
				pChar1.value = '$';
				pChar2.value = 'S';
				break;
			case 20:
				pChar1.value = '$';
				pChar2.value = 'T';
				break;
			case 21:
				pChar1.value = '$';
				pChar2.value = 'U';
				break;
			case 22:
				pChar1.value = '$';
				pChar2.value = 'V';
				break;
			case 23:
				pChar1.value = '$';
				pChar2.value = 'W';
				break;
			case 24:
				pChar1.value = '$';
				pChar2.value = 'X';
				break;
			case 25:
				pChar1.value = '$';
				pChar2.value = 'Y';
				break;
			case 26:
				pChar1.value = '$';
				pChar2.value = 'Z';
				break;
			case 27:
				pChar1.value = '%';
				pChar2.value = 'A';
				break;
			case 28:
				pChar1.value = '%';
				pChar2.value = 'B';
				break;
			case 29:
				pChar1.value = '%';
				pChar2.value = 'C';
				break;
			case 30:
				pChar1.value = '%';
				pChar2.value = 'D';
				break;
			case 31:
				pChar1.value = '%';
				pChar2.value = 'E';
				break;
			// Space, '-' and '.' exist directly in Code 39, so they map to themselves with no
			// second symbol.
			case 32:
				pChar1.value = ' ';
				pChar2.value = -1;
				break;
			case 33:
				pChar1.value = '/';
				pChar2.value = 'A';
				break;
			case 34:
				pChar1.value = '/';
				pChar2.value = 'B';
				break;
			case 35:
				pChar1.value = '/';
				pChar2.value = 'C';
				break;
			case 36:
				pChar1.value = '/';
				pChar2.value = 'D';
				break;
			case 37:
				pChar1.value = '/';
				pChar2.value = 'E';
				break;
			case 38:
				pChar1.value = '/';
				pChar2.value = 'F';
				break;
			case 39:
				pChar1.value = '/';
				pChar2.value = 'G';
				break;
			case 40:
				pChar1.value = '/';
				pChar2.value = 'H';
				break;
			case 41:
				pChar1.value = '/';
				pChar2.value = 'I';
				break;
			case 42:
				pChar1.value = '/';
				pChar2.value = 'J';
				break;
			case 43:
				pChar1.value = '/';
				pChar2.value = 'K';
				break;
			case 44:
				pChar1.value = '/';
				pChar2.value = 'L';
				break;
			case 45:
				pChar1.value = '-';
				pChar2.value = -1;
				break;
			case 46:
				pChar1.value = '.';
				pChar2.value = -1;
				break;
			case 47:
				pChar1.value = '/';
				pChar2.value = 'O';
				break;

			// Digits pass through unchanged, e.g. '7' (55) sets pChar1 to 55, which getCharPattern
			// then finds under case '7'.
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
				pChar1.value = chrCode;
				pChar2.value = -1;
				break;

			case 58:
				pChar1.value = '/';
				pChar2.value = 'Z';
				break;
			case 59:
				pChar1.value = '%';
				pChar2.value = 'F';
				break;
			case 60:
				pChar1.value = '%';
				pChar2.value = 'G';
				break;
			case 61:
				pChar1.value = '%';
				pChar2.value = 'H';
				break;
			case 62:
				pChar1.value = '%';
				pChar2.value = 'I';
				break;
			case 63:
				pChar1.value = '%';
				pChar2.value = 'J';
				break;
			case 64:
				pChar1.value = '%';
				pChar2.value = 'V';
				break;

			// Uppercase letters likewise map to themselves as a single symbol.
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
			case 76:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
			case 90:
				pChar1.value = chrCode;
				pChar2.value = -1;
				break;

			case 91:
				pChar1.value = '%';
				pChar2.value = 'K';
				break;
			case 92:
				pChar1.value = '%';
				pChar2.value = 'L';
				break;
			case 93:
				pChar1.value = '%';
				pChar2.value = 'M';
				break;
			case 94:
				pChar1.value = '%';
				pChar2.value = 'N';
				break;
			case 95:
				pChar1.value = '%';
				pChar2.value = 'O';
				break;
			case 96:
				pChar1.value = '%';
				pChar2.value = 'W';
				break;
			// Lowercase letters become '+' followed by the uppercase letter, e.g. 'a' (97) gives
			// '+','A' and 'z' (122) gives '+','Z'.
			case 97:
				pChar1.value = '+';
				pChar2.value = 'A';
				break;
			case 98:
				pChar1.value = '+';
				pChar2.value = 'B';
				break;
			case 99:
				pChar1.value = '+';
				pChar2.value = 'C';
				break;
			case 100:
				pChar1.value = '+';
				pChar2.value = 'D';
				break;
			case 101:
				pChar1.value = '+';
				pChar2.value = 'E';
				break;
			case 102:
				pChar1.value = '+';
				pChar2.value = 'F';
				break;
			case 103:
				pChar1.value = '+';
				pChar2.value = 'G';
				break;
			case 104:
				pChar1.value = '+';
				pChar2.value = 'H';
				break;
			case 105:
				pChar1.value = '+';
				pChar2.value = 'I';
				break;
			case 106:
				pChar1.value = '+';
				pChar2.value = 'J';
				break;
			case 107:
				pChar1.value = '+';
				pChar2.value = 'K';
				break;
			case 108:
				pChar1.value = '+';
				pChar2.value = 'L';
				break;
			case 109:
				pChar1.value = '+';
				pChar2.value = 'M';
				break;
			case 110:
				pChar1.value = '+';
				pChar2.value = 'N';
				break;
			case 111:
				pChar1.value = '+';
				pChar2.value = 'O';
				break;
			case 112:
				pChar1.value = '+';
				pChar2.value = 'P';
				break;
			case 113:
				pChar1.value = '+';
				pChar2.value = 'Q';
				break;
			case 114:
				pChar1.value = '+';
				pChar2.value = 'R';
				break;
			case 115:
				pChar1.value = '+';
				pChar2.value = 'S';
				break;
			case 116:
				pChar1.value = '+';
				pChar2.value = 'T';
				break;
			case 117:
				pChar1.value = '+';
				pChar2.value = 'U';
				break;
			case 118:
				pChar1.value = '+';
				pChar2.value = 'V';
				break;
			case 119:
				pChar1.value = '+';
				pChar2.value = 'W';
				break;
			case 120:
				pChar1.value = '+';
				pChar2.value = 'X';
				break;
			case 121:
				pChar1.value = '+';
				pChar2.value = 'Y';
				break;
			case 122:
				pChar1.value = '+';
				pChar2.value = 'Z';
				break;
			case 123:
				pChar1.value = '%';
				pChar2.value = 'P';
				break;
			case 124:
				pChar1.value = '%';
				pChar2.value = 'Q';
				break;
			case 125:
				pChar1.value = '%';
				pChar2.value = 'R';
				break;
			case 126:
				pChar1.value = '%';
				pChar2.value = 'S';
				break;
			case 127:
				pChar1.value = '%';
				pChar2.value = 'T';
				break;
			default:
				pChar1.value = -1;
				pChar2.value = -1;
				break;
		}
	}

	// Returns the number of modules required to draw the bar code text
	static int countModules(String code)
	{
		// Starts at 1 to count the '*' start symbol that drawBarcode always draws first.
		int len = 1;
		IntP char1 = new IntP(0);
		IntP char2 = new IntP(0);

		// code must not be null, since code.length() is called on it.
		for (int i = 0; i < code.length(); i++) {
			// Each input character costs one symbol, or two when expandChar returns a shift pair,
			// e.g. "Ab" counts 1 + 1 + 2 + 1 = 5; a character above 127 costs none.
			expandChar(code.charAt(i), char1, char2);
			if (char1.value != -1) {len++;}
			if (char2.value != -1) {len++;}
		}
		// Adds the '*' stop symbol, so an empty string returns 2.
		len++;

		return len;
	}

	// Call this function when you need to draw a bar code
	void drawBarcode()
	{
		int i;
		// The two holders are reused across the loop, because expandChar overwrites both values on
		// every call.
		IntP char1 = new IntP(0);
		IntP char2 = new IntP(0);

		// Draw start character
		drawPattern( getCharPattern('*') );

		// Go through the string and draw any required pattern
		for (i = 0; i < data.length(); i++) {
			// A character above 127 sets char1 and char2 to -1, so nothing is drawn for it.
			expandChar(data.charAt(i), char1, char2);
			drawPattern( getCharPattern((char)char1.value) );
			// Only characters that expandChar split into a shift pair draw a second symbol here.
			if (char2.value != -1) {
				drawPattern( getCharPattern((char)char2.value) );
			}
		}

		// Draw end character
		drawPattern( getCharPattern('*') );

	}

	// Draws a narrow-wide bar code pattern
	void drawPattern(String pattern)
	{
		// Opaque ARGB colour values (alpha byte 0xff) passed to paint.setColor.
		final int BLACK = 0xff000000;
		final int WHITE = 0xffffffff;
		int i, w, c;
		Rect r;

		// Elements alternate bar and space, starting with a bar. For '*' ("nwnnwnwnnn") that is 7
		// narrow and 3 wide elements, so posX moves by 7*moduleWidth + 3*wideBarWidth.
		for (i = 0; i < pattern.length(); i++) {

			// Only 'n' means narrow. Any other character in the pattern is drawn at the wide
			// width.
			if (pattern.charAt(i) == 'n') {
				w = moduleWidth;
			}
			else {
				w = wideBarWidth;
			}

			// Even indexes are bars and odd indexes are spaces, so a tenth element at index 9 is
			// drawn white as the gap after the symbol.
			if ((i % 2) == 0) {
				c = BLACK;
			}
			else {
				c = WHITE;
			}
			paint.setColor(c);

			// Each element is a full-height rectangle whose left edge is the current posX.
			r = new Rect(posX, posY, posX + w, posY + height);
			canvas.drawRect(r, paint);

			// Advancing the inherited posX is what lets the next drawPattern call start exactly
			// where this symbol ended, and leaves posX at the right edge when drawing finishes.
			posX += w;
		}
	}

	// Returns a narrow-wide pattern for the character passed in
	String getCharPattern(char chr)
	{
		String pattern = "";

		switch (chr) {
			// Each string gives the elements left to right, bar first, with 'n' for a narrow
			// element and 'w' for a wide one.
			case '-':
				pattern = "nwnnnnwnwn";
				break;
			case '.':
				pattern = "wwnnnnwnnn";
				break;
			case '*':
				pattern = "nwnnwnwnnn";
				break;
			case ' ':
				pattern = "nwwnnnwnnn";
				break;
			case '/':
				pattern = "nwnwnnnwnn";
				break;
			case '$':
				pattern = "nwnwnwnnnn";
				break;
			case '%':
				pattern = "nnnwnwnwnn";
				break;
			case '+':
				pattern = "nwnnnwnwnn";
				break;

			// Letters follow the same layout. For example, 'A' ("wnnnnwnnwn") opens with a wide
			// bar and ends with the narrow gap space.
			case 'A':
				pattern = "wnnnnwnnwn";
				break;
			case 'B':
				pattern = "nnwnnwnnwn";
				break;
			case 'C':
				pattern = "wnwnnwnnnn";
				break;
			case 'D':
				pattern = "nnnnwwnnwn";
				break;
			case 'E':
				pattern = "wnnnwwnnnn";
				break;
			case 'F':
				pattern = "nnwnwwnnnn";
				break;
			case 'G':
				pattern = "nnnnnwwnwn";
				break;
			case 'H':
				pattern = "wnnnnwwnnn";
				break;
			case 'I':
				pattern = "nnwnnwwnnn";
				break;
			case 'J':
				pattern = "nnnnwwwnnn";
				break;
			case 'K':
				pattern = "wnnnnnnwwn";
				break;
			case 'L':
				pattern = "nnwnnnnwwn";
				break;
			case 'M':
				pattern = "wnwnnnnwnn";
				break;
			case 'N':
				pattern = "nnnnwnnwwn";
				break;
			case 'O':
				pattern = "wnnnwnnwnn";
				break;
			case 'P':
				pattern = "nnwnwnnwnn";
				break;
			case 'Q':
				pattern = "nnnnnnwwwn";
				break;
			case 'R':
				pattern = "wnnnnnwwnn";
				break;
			case 'S':
				pattern = "nnwnnnwwnn";
				break;
			case 'T':
				pattern = "nnnnwnwwnn";
				break;
			case 'U':
				pattern = "wwnnnnnnwn";
				break;
			case 'V':
				pattern = "nwwnnnnnwn";
				break;
			case 'W':
				pattern = "wwwnnnnnnn";
				break;
			case 'X':
				pattern = "nwnnwnnnwn";
				break;
			case 'Y':
				pattern = "wwnnwnnnnn";
				break;
			case 'Z':
				pattern = "nwwnwnnnnn";
				break;

			// Digit patterns are keyed by the digit characters themselves, which is why expandChar
			// can pass their codes through unchanged.
			case '0':
				pattern = "nnnwwnwnnn";
				break;
			case '1':
				pattern = "wnnwnnnnwn";
				break;
			case '2':
				pattern = "nnwwnnnnwn";
				break;
			case '3':
				pattern = "wnwwnnnnnn";
				break;
			case '4':
				pattern = "nnnwwnnnwn";
				break;
			case '5':
				pattern = "wnnwwnnnnn";
				break;
			case '6':
				pattern = "nnwwwnnnnn";
				break;
			case '7':
				pattern = "nnnwnnwnwn";
				break;
			case '8':
				pattern = "wnnwnnwnnn";
				break;
			case '9':
				pattern = "nnwwnnwnnn";
				break;
		}

		// Callers receive the empty string rather than null for unknown characters, so drawPattern
		// can take the result without a check.
		return pattern;
	}

}
