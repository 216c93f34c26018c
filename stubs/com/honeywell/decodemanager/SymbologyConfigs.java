// Stand-in for Honeywell's com.honeywell.decodemanager.SymbologyConfigs (a list of configs).
package com.honeywell.decodemanager;

import com.honeywell.decodemanager.barcode.SymbologyConfig;

import java.util.ArrayList;
import java.util.List;

public class SymbologyConfigs
{
	final List<SymbologyConfig> configs = new ArrayList<SymbologyConfig>();

	public void addSymbologyConfig(SymbologyConfig config)
	{
		configs.add(config);
	}
}
