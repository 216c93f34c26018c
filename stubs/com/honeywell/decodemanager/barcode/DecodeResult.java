// Stand-in for Honeywell's com.honeywell.decodemanager.barcode.DecodeResult (one decode: the
// data and its code id character).
package com.honeywell.decodemanager.barcode;

public class DecodeResult
{
	public String barcodeData = "";
	public char codeId;
}
