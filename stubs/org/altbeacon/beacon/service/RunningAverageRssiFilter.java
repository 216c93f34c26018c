// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon.service;

public class RunningAverageRssiFilter
{
	private static long sampleExpirationMilliseconds = 20000;

	public static void setSampleExpirationMilliseconds(long milliseconds)
	{
		sampleExpirationMilliseconds = milliseconds;
	}
}
