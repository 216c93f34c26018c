package com.milerel.kclientlibv50;

public class BarcodeParameters
{
    // String values of the various barcode parameter keys and their values.

    // How the scanner is triggered
    public static String ScanMode = "ScanMode";
    public static String ScanMode_Trigger = "1";        	// Scanning using a trigger
    public static String ScanMode_Continuous = "2";     	// Continuous scanning
    public static String ScanMode_MotionDetector = "3";		// Scanning started by a motion detector

    public static String SameSymbolTimeout = "SameSymbolTimeout";

    /**
     * These keys and values are passed as strings, so each value is a numeric text such as "0",
     * not an int.
     */
    public static String PickListMode = "PickListMode";      // Mode values:
    public static String PickListMode_Disabled = "0";
    public static String PickListMode_Enabled  = "1";
    public static String PickListMode_Hardware = "2";

    /**
     * Another accepted PickListMode value, alongside the three above.
     */
    public static String PickListMode_Software = "3";

    // Turns the illumination on or off
    public static String IlluminationMode = "IlluminationMode";
    public static String Illumination_Off = "0";
    public static String Illumination_On = "1";

    // Character set of the scanned data
    public static String BarcodeCharset = "BarcodeCharset";
    public static String BarcodeCharset_ANSI = "ANSI";
    public static String BarcodeCharset_UTF8 = "UTF8";
    public static String BarcodeCharset_RAW = "RAW";
    public static String BarcodeCharset_Default = "Default";
}
