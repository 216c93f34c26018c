// Stand-in for the Datalogic Android SDK's com.datalogic.decode.DecodeResult (one read).
package com.datalogic.decode;

import java.nio.charset.StandardCharsets;

public class DecodeResult
{
	private final String text;
	private final byte[] rawData;
	private final BarcodeID barcodeID;

	public DecodeResult(String text, BarcodeID barcodeID)
	{
		this.text = text;
		this.rawData = text.getBytes(StandardCharsets.UTF_8);
		this.barcodeID = barcodeID;
	}

	public String getText()
	{
		return text;
	}

	public byte[] getRawData()
	{
		return rawData;
	}

	public BarcodeID getBarcodeID()
	{
		return barcodeID;
	}
}
