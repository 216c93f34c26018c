// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.BarcodeManager (lists the scanners).
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class BarcodeManager
{
	public List<ScannerInfo> getSupportedDevicesInfo()
	{
		return new ArrayList<ScannerInfo>();
	}

	public Scanner getDevice(ScannerInfo info)
	{
		return new Scanner(info);
	}
}
