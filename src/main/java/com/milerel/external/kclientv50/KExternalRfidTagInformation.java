package com.milerel.external.kclientv50;

/**
 * One RFID tag as a reader plugin reports it: its ID, the values read from it and the radio
 * readings of the read.
 */
public class KExternalRfidTagInformation
{
	public String tagID = "";
	public String readValue = "";
	public String userData = "";
	public String antennaID = "";
	public double rssi;
	public double scaledRssi;
	public double frequency;

	public KExternalRfidTagInformation()
	{
	}
}
