// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.BarcodeManager (lists the scanners: the
// terminal's one built-in imager, its default scanner).
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class BarcodeManager
{
	public List<ScannerInfo> getSupportedDevicesInfo()
	{
		List<ScannerInfo> devices = new ArrayList<ScannerInfo>();
		devices.add(new ScannerInfo("2D Barcode Imager", ScannerInfo.DeviceType.IMAGER, true));
		return devices;
	}

	public Scanner getDevice(ScannerInfo info)
	{
		return new Scanner(info);
	}
}
