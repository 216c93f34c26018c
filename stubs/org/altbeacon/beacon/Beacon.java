// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon;

import org.altbeacon.beacon.distance.DistanceCalculator;

import java.util.ArrayList;
import java.util.List;

public class Beacon
{
	// log-distance path loss with exponent 2: txPower is the RSSI at 1 m
	private static final DistanceCalculator distanceCalculator =
			(txPower, rssi) -> Math.pow(10.0, (txPower - rssi) / 20.0);

	private final List<Identifier> identifiers;
	private final List<Long> extraDataFields;
	private final String bluetoothAddress;
	private final int manufacturer, serviceUuid, beaconTypeCode, txPower, rssi;

	/** For feeding (tests, runs): identifiers id1..id3 (any may be missing), and what the radio saw. */
	public Beacon(List<Identifier> identifiers, List<Long> extraDataFields, String bluetoothAddress,
			int manufacturer, int serviceUuid, int beaconTypeCode, int txPower, int rssi)
	{
		this.identifiers = identifiers == null ? new ArrayList<>() : identifiers;
		this.extraDataFields = extraDataFields == null ? new ArrayList<>() : extraDataFields;
		this.bluetoothAddress = bluetoothAddress;
		this.manufacturer = manufacturer;
		this.serviceUuid = serviceUuid;
		this.beaconTypeCode = beaconTypeCode;
		this.txPower = txPower;
		this.rssi = rssi;
	}

	public static DistanceCalculator getDistanceCalculator()
	{
		return distanceCalculator;
	}

	private Identifier getId(int i)
	{
		return identifiers.size() > i ? identifiers.get(i) : null;
	}

	public Identifier getId1()
	{
		return getId(0);
	}

	public Identifier getId2()
	{
		return getId(1);
	}

	public Identifier getId3()
	{
		return getId(2);
	}

	public String getBluetoothAddress()
	{
		return bluetoothAddress;
	}

	public int getManufacturer()
	{
		return manufacturer;
	}

	public List<Long> getExtraDataFields()
	{
		return extraDataFields;
	}

	public int getTxPower()
	{
		return txPower;
	}

	public int getServiceUuid()
	{
		return serviceUuid;
	}

	public int getBeaconTypeCode()
	{
		return beaconTypeCode;
	}

	public int getRssi()
	{
		return rssi;
	}

	public double getRunningAverageRssi()
	{
		return rssi;
	}

	public double getDistance()
	{
		return distanceCalculator.calculateDistance(txPower, getRunningAverageRssi());
	}
}
