// Stand-in for the Datalogic Android SDK's com.datalogic.decode.BarcodeManager (the scanner of Datalogic
// terminals). No engine here: enabled symbologies are kept in memory, and a read reaches the
// listeners only when a test calls onRead on them.
package com.datalogic.decode;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class BarcodeManager
{
	public final List<ReadListener> readListeners = new ArrayList<ReadListener>();
	final EnumSet<Symbology> enabled = EnumSet.noneOf(Symbology.class);

	public int addReadListener(ReadListener listener)
	{
		readListeners.add(listener);
		return 0;
	}

	public int removeReadListener(ReadListener listener)
	{
		readListeners.remove(listener);
		return 0;
	}

	public int pressTrigger()
	{
		return 0;
	}

	public int releaseTrigger()
	{
		return 0;
	}

	public int release()
	{
		readListeners.clear();
		return 0;
	}

	public int enableSymbology(Symbology symbology, boolean enable)
	{
		if (enable)
			enabled.add(symbology);
		else
			enabled.remove(symbology);
		return 0;
	}

	public boolean isSymbologyEnabled(Symbology symbology)
	{
		return enabled.contains(symbology);
	}
}
