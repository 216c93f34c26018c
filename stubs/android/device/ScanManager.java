// Stand-in for the android.device.ScanManager scan service of Unitech/Urovo-type terminals.
// No engine here: parameters and enabled symbologies are kept in memory, and a scan arrives
// only as a broadcast that a test sends with the action read from parameter 200000
// (the stand-in's own name, ACTION_DECODE below).
package android.device;

import android.device.scanner.configuration.Symbology;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class ScanManager
{
	public static final String ACTION_DECODE = "android.device.ScanManager.stub.DECODE";

	final Map<Integer, Integer> intParams = new HashMap<Integer, Integer>();
	final Map<Integer, String> stringParams = new HashMap<Integer, String>();
	final EnumSet<Symbology> enabled = EnumSet.noneOf(Symbology.class);
	boolean open;
	boolean triggerLocked;

	public ScanManager()
	{
		stringParams.put(200000, ACTION_DECODE);
		stringParams.put(200002, "barcode_string");
	}

	public boolean openScanner()
	{
		open = true;
		return true;
	}

	public boolean closeScanner()
	{
		open = false;
		return true;
	}

	public boolean startDecode()
	{
		return open;
	}

	public boolean stopDecode()
	{
		return open;
	}

	public boolean lockTrigger()
	{
		triggerLocked = true;
		return true;
	}

	public boolean unlockTrigger()
	{
		triggerLocked = false;
		return true;
	}

	public int[] getParameterInts(int[] ids)
	{
		int[] values = new int[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			Integer v = intParams.get(ids[i]);
			values[i] = v == null ? 0 : v;
		}
		return values;
	}

	public int setParameterInts(int[] ids, int[] values)
	{
		for (int i = 0; i < ids.length && i < values.length; i++)
			intParams.put(ids[i], values[i]);
		return 0;
	}

	public String[] getParameterString(int[] ids)
	{
		String[] values = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			String v = stringParams.get(ids[i]);
			values[i] = v == null ? "" : v;
		}
		return values;
	}

	public boolean isSymbologySupported(Symbology symbology)
	{
		return true;
	}

	public boolean isSymbologyEnabled(Symbology symbology)
	{
		return enabled.contains(symbology);
	}

	public void enableSymbology(Symbology symbology, boolean enable)
	{
		if (enable)
			enabled.add(symbology);
		else
			enabled.remove(symbology);
	}
}
