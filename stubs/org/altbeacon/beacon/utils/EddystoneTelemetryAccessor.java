// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon.utils;

import android.util.Base64;

import org.altbeacon.beacon.Beacon;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class EddystoneTelemetryAccessor
{
	// the field sizes of the telemetry layout CBeaconScanner registers ("d:3-3,d:4-5,d:6-7,d:8-11,d:12-15")
	private static final int[] FIELD_BYTES = {1, 2, 2, 4, 4};

	/** The frame (type byte 0x20, then the extra data fields big-endian) in Base64, or null without fields. */
	public String getBase64EncodedTelemetry(Beacon beacon)
	{
		List<Long> fields = beacon.getExtraDataFields();
		if (fields.size() < FIELD_BYTES.length)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x20);
		for (int i = 0; i < FIELD_BYTES.length; i++)
			for (int b = FIELD_BYTES[i] - 1; b >= 0; b--)
				out.write((int) (fields.get(i) >> (8 * b)) & 0xff);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
