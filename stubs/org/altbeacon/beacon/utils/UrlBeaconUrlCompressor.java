// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon.utils;


public class UrlBeaconUrlCompressor
{
	// the Eddystone-URL scheme prefixes and text expansions
	private static final String[] SCHEMES = {"http://www.", "https://www.", "http://", "https://"};
	private static final String[] EXPANSIONS = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
			".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

	public static String uncompress(byte[] compressedURL)
	{
		if (compressedURL == null || compressedURL.length == 0 || (compressedURL[0] & 0xff) >= SCHEMES.length)
			throw new IllegalArgumentException("Unknown URL scheme");
		StringBuilder sb = new StringBuilder(SCHEMES[compressedURL[0] & 0xff]);
		for (int i = 1; i < compressedURL.length; i++)
		{
			int c = compressedURL[i] & 0xff;
			if (c < EXPANSIONS.length)
				sb.append(EXPANSIONS[c]);
			else if (c > 0x20 && c < 0x7f)
				sb.append((char) c);
			else
				throw new IllegalArgumentException("Bad URL character " + c);
		}
		return sb.toString();
	}
}
