// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.ScanDataCollection (the data of one read).
package com.symbol.emdk.barcode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ScanDataCollection
{
	public enum LabelType
	{
		AZTEC, AUSPOSTAL, BOOKLAND, CANPOSTAL, CHINESE_2OF5, CODABAR, CODE11, CODE32, CODE39, CODE93,
		CODE128, COUPON, DATABAR_COUPON, COMPOSITE_AB, COMPOSITE_C, D2OF5, DATAMATRIX, DUTCHPOSTAL,
		EAN13, EAN8, EAN128, GS1_DATABAR, GS1_DATABAR_EXP, GS1_DATABAR_LIM, I2OF5, IATA2OF5, ISBT128,
		JAPPOSTAL, KOREAN_3OF5, MATRIX_2OF5, MICROPDF, MICROQR, MAXICODE, MSI, PDF417, QRCODE, TLC39,
		TRIOPTIC39, UKPOSTAL, UPCA, UPCE0, UPCE1, USPLANET, USPOSTNET, OCR, SIGNATURE, US4STATE,
		US4STATE_FICS, WEBCODE, DOTCODE, GS1_DATAMATRIX, GS1_QRCODE
	}

	public static class ScanData
	{
		private final String data;
		private final LabelType labelType;

		public ScanData(String data, LabelType labelType)
		{
			this.data = data;
			this.labelType = labelType;
		}

		public String getData()
		{
			return data;
		}

		public byte[] getRawData()
		{
			return data.getBytes(StandardCharsets.UTF_8);
		}

		public LabelType getLabelType()
		{
			return labelType;
		}
	}

	private final ScannerResults result;
	private final ArrayList<ScanData> scanData = new ArrayList<ScanData>();

	public ScanDataCollection(ScannerResults result, ScanData... data)
	{
		this.result = result;
		for (ScanData d : data)
			scanData.add(d);
	}

	public ScannerResults getResult()
	{
		return result;
	}

	public ArrayList<ScanData> getScanData()
	{
		return scanData;
	}
}
