// Stand-in for Honeywell's com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeEan13.
package com.honeywell.decodemanager.symbologyconfig;

import com.honeywell.decodemanager.barcode.SymbologyConfig;

public class SymbologyConfigCodeEan13 extends SymbologyConfig
{
	public SymbologyConfigCodeEan13()
	{
		super(1);
	}
}
