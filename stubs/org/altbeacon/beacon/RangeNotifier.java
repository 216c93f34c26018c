// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier
{
	void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
