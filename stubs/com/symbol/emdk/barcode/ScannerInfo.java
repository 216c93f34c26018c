// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.ScannerInfo (one scanner of the device).
package com.symbol.emdk.barcode;

public class ScannerInfo
{
	public enum DeviceType
	{
		IMAGER, CAMERA, LASER
	}

	private final String friendlyName;
	private final DeviceType deviceType;
	private final boolean defaultScanner;

	public ScannerInfo(String friendlyName, DeviceType deviceType, boolean defaultScanner)
	{
		this.friendlyName = friendlyName;
		this.deviceType = deviceType;
		this.defaultScanner = defaultScanner;
	}

	public String getFriendlyName()
	{
		return friendlyName;
	}

	public DeviceType getDeviceType()
	{
		return deviceType;
	}

	public boolean isDefaultScanner()
	{
		return defaultScanner;
	}
}
