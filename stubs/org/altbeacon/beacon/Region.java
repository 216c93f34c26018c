// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon;

public class Region
{
	private final String uniqueId;
	private final Identifier id1, id2, id3;

	public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3)
	{
		this.uniqueId = uniqueId;
		this.id1 = id1;
		this.id2 = id2;
		this.id3 = id3;
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

	// regions are told apart by their unique id
	@Override
	public boolean equals(Object o)
	{
		return o instanceof Region && ((Region) o).uniqueId.equals(uniqueId);
	}

	@Override
	public int hashCode()
	{
		return uniqueId.hashCode();
	}
}
