// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.ScannerResults.
package com.symbol.emdk.barcode;

public enum ScannerResults
{
	SUCCESS, ALREADY_SCANNING
}
