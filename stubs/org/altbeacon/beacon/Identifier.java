// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.UUID;

public class Identifier
{
	private final byte[] value;

	private Identifier(byte[] value)
	{
		this.value = value;
	}

	public static Identifier fromUuid(UUID uuid)
	{
		ByteBuffer b = ByteBuffer.allocate(16);
		b.putLong(uuid.getMostSignificantBits());
		b.putLong(uuid.getLeastSignificantBits());
		return new Identifier(b.array());
	}

	// a 16-bit value, as major and minor are
	public static Identifier fromInt(int intValue)
	{
		return new Identifier(new byte[] {(byte) (intValue >> 8), (byte) intValue});
	}

	/** Accepts "0x" followed by hex digits, a UUID with dashes, or a decimal number up to 65535. */
	public static Identifier parse(String s)
	{
		if (s.startsWith("0x") || s.startsWith("0X"))
		{
			String hex = s.substring(2);
			if (hex.length() % 2 != 0)
				hex = "0" + hex;
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			return new Identifier(b);
		}
		if (s.contains("-"))
			return fromUuid(UUID.fromString(s));
		int v = Integer.parseInt(s);
		if (v < 0 || v > 65535)
			throw new IllegalArgumentException("Identifier out of range: " + s);
		return fromInt(v);
	}

	public UUID toUuid()
	{
		if (value.length != 16)
			throw new UnsupportedOperationException("Only Identifiers of 16 bytes can be converted to a UUID");
		ByteBuffer b = ByteBuffer.wrap(value);
		return new UUID(b.getLong(), b.getLong());
	}

	public int toInt()
	{
		return new BigInteger(1, value).intValue();
	}

	public String toHexString()
	{
		StringBuilder sb = new StringBuilder("0x");
		for (byte x : value)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	public byte[] toByteArray()
	{
		return value.clone();
	}

	@Override
	public String toString()
	{
		return value.length == 16 ? toUuid().toString() : value.length <= 2 ? Integer.toString(toInt()) : toHexString();
	}
}
