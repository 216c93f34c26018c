// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon;

public class BeaconParser
{
	private String layout;

	public BeaconParser setBeaconLayout(String layout)
	{
		this.layout = layout;
		return this;
	}
}
