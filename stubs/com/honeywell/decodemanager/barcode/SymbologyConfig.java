// Stand-in for Honeywell's com.honeywell.decodemanager.barcode.SymbologyConfig (one
// symbology's settings; bit 1 of Flags = enabled).
package com.honeywell.decodemanager.barcode;

public class SymbologyConfig
{
	public final int symbologyId;
	public int Mask;
	public int Flags;

	public SymbologyConfig(int symbologyId)
	{
		this.symbologyId = symbologyId;
	}

	public void enableSymbology(boolean enable)
	{
		Flags = enable ? (Flags | 1) : (Flags & ~1);
	}

	public void enableCheckTransmit(boolean enable)
	{
	}

	public void enableAddenda2Digit(boolean enable)
	{
	}

	public void enableAddenda5Digit(boolean enable)
	{
	}
}
