// Stand-in for device.common.DecodeResult of the Point Mobile scan SDK (one decode: bytes,
// symbology number and modifier). The rest of device.common stands in src/main/java.
package device.common;

import java.nio.charset.StandardCharsets;

public class DecodeResult
{
	public byte[] decodeValue = new byte[0];
	public int symType;
	public byte modifier;

	public DecodeResult recycle()
	{
		decodeValue = new byte[0];
		symType = 0;
		modifier = 0;
		return this;
	}

	@Override
	public String toString()
	{
		return new String(decodeValue, StandardCharsets.ISO_8859_1);
	}
}
