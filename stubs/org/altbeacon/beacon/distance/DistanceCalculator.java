// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon.distance;

public interface DistanceCalculator
{
	double calculateDistance(int txPower, double rssi);
}
