// Stand-in for Honeywell's com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeUPCE.
package com.honeywell.decodemanager.symbologyconfig;

import com.honeywell.decodemanager.barcode.SymbologyConfig;

public class SymbologyConfigCodeUPCE extends SymbologyConfig
{
	public SymbologyConfigCodeUPCE()
	{
		super(4);
	}
}
