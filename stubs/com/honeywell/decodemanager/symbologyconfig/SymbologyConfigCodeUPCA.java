// Stand-in for Honeywell's com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeUPCA.
package com.honeywell.decodemanager.symbologyconfig;

import com.honeywell.decodemanager.barcode.SymbologyConfig;

public class SymbologyConfigCodeUPCA extends SymbologyConfig
{
	public SymbologyConfigCodeUPCA()
	{
		super(3);
	}
}
