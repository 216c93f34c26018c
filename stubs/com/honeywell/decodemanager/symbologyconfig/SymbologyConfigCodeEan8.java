// Stand-in for Honeywell's com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeEan8.
package com.honeywell.decodemanager.symbologyconfig;

import com.honeywell.decodemanager.barcode.SymbologyConfig;

public class SymbologyConfigCodeEan8 extends SymbologyConfig
{
	public SymbologyConfigCodeEan8()
	{
		super(2);
	}
}
