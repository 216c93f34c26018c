package com.milerel.kclientlibv50;

// The app's generic barcode type ids (1 EAN13, 2 EAN8, 3 UPCA, 4 UPCE, 5..12 EAN/UPC with
// 2/5-digit add-ons, 13 Code39, 15 ITF, 16 Standard 2of5, 19 Codabar, 21 MSI, 22 Plessey,
// 23 Code128, 25 Code93, 26 Code11, 27 Telepen, 33 PDF417, 34 GS1-128, 36 MicroPDF417,
// 37..39 GS1 DataBar, 40 DataMatrix, 41 QR, 42 Maxicode, 43 Composite, 60..76 postal codes,
// 74 Aztec, 101.. others), as the scan interfaces use them, and the conversions they call.
public class CBarcodeTypeConverter
{
	// Every generic id that some scan interface maps to or from a vendor type
	static final int[] m_kalipsoIdList = {
		1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17, 19, 21, 22, 23, 24, 25, 26, 27, 28,
		30, 31, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53,
		54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 73, 74, 75, 76, 79,
		80, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113 };

	// True when value is among the first count entries of list
	static boolean isInList(int[] list, int count, int value)
	{
		for (int i = 0; i < count && i < list.length; i++)
			if (list[i] == value)
				return true;
		return false;
	}

	static boolean IsInList(int[] list, int count, int value)
	{
		return isInList(list, count, value);
	}

	static boolean containsValue(int[] list, int count, int value)
	{
		return isInList(list, count, value);
	}

	// The Elrono interface already names its symbologies by the generic ids (the ids it reads
	// back in setEnabledSymbologies are the ones it reports), so both directions keep the id.
	static int toGenericType(int elronoType)
	{
		return elronoType;
	}

	static int fromGenericType(int genericType)
	{
		return genericType;
	}

	// No table of the standard Unitech type numbers is known here; like the special models'
	// table, an unmapped type is returned negated.
	static int fromUnitechType(int unitechType)
	{
		return -unitechType;
	}

	// Honeywell's code id character (the Code ID column of its symbology chart, as the decode
	// manager and the AIDC reader report it; not the ISO/IEC 15424 "]Xm" letter) to the generic
	// type; 0 when unknown. Add-on and coupon variants share the code id of their base symbology.
	static int CodeIdToBarcodeType(char codeId)
	{
		switch (codeId)
		{
			case 'd': return 1;		// EAN-13
			case 'D': return 2;		// EAN-8
			case 'c': return 3;		// UPC-A
			case 'E': return 4;		// UPC-E
			case 'b': return 13;	// Code 39
			case 'e': return 15;	// Interleaved 2 of 5
			case 'f': return 16;	// Straight 2 of 5 (industrial, IATA)
			case 'm': return 17;	// Matrix 2 of 5
			case 'a': return 19;	// Codabar
			case 'g': return 21;	// MSI
			case 'j': return 23;	// Code 128
			case 'i': return 25;	// Code 93
			case 'h': return 26;	// Code 11
			case 't': return 27;	// Telepen
			case 'V': return 30;	// Codablock A
			case 'q': return 31;	// Codablock F
			case 'r': return 33;	// PDF417
			case 'I': return 34;	// GS1-128
			case 'R': return 36;	// MicroPDF417
			case 'y': return 37;	// GS1 DataBar (omnidirectional)
			case '{': return 38;	// GS1 DataBar Limited
			case '}': return 39;	// GS1 DataBar Expanded
			case 'w': return 40;	// Data Matrix
			case 's': return 41;	// QR Code
			case 'x': return 42;	// MaxiCode
			case 'P': return 61;	// Postnet
			case 'L': return 62;	// Planet
			case 'B': return 63;	// British Post
			case 'C': return 64;	// Canadian Post
			case 'A': return 65;	// Australian Post
			case 'J': return 66;	// Japanese Post
			case 'K': return 67;	// KIX (Netherlands) Post
			case 'Q': return 68;	// China Post (Hong Kong 2 of 5)
			case '?': return 69;	// Korea Post
			case 'T': return 70;	// TLC39
			case '=': return 71;	// Trioptic Code 39
			case 'z': return 74;	// Aztec
			case ',': return 76;	// Infomail
			case '<': return 103;	// Code 32 (PARAF)
		}
		return 0;
	}

	// The decode manager's result carries a code id character
	static int nativeToType(int codeId)
	{
		return CodeIdToBarcodeType((char)codeId);
	}

	// Generic id to the decode manager's symbology number (the stand-in numbers its
	// symbologies by the generic ids); -1 for an id it does not know.
	static int typeToNative(int type)
	{
		return isInList(m_kalipsoIdList, m_kalipsoIdList.length, type) ? type : -1;
	}
}
