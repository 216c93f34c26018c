// Stand-in for device.sdk.ScanManager of the Point Mobile scan SDK. No engine here: settings
// are kept in memory, and aDecodeGetResult hands out the result a test put in nextResult
// (the test then sends the "device.common.USERMSG" broadcast); otherwise symType 0, no read.
package device.sdk;

import device.common.DecodeResult;

import java.util.HashMap;
import java.util.Map;

public class ScanManager
{
	public static DecodeResult nextResult = null;

	int resultType = 0;
	int terminator = 0;
	int triggerEnable = 1;
	int triggerMode = 0;
	final Map<Integer, Integer> symEnable = new HashMap<Integer, Integer>();

	public void aDecodeAPIInit()
	{
	}

	public void aDecodeAPIDeinit()
	{
	}

	// 1: a scan module is present
	public int aDecodeGetModuleType()
	{
		return 1;
	}

	public int aDecodeGetResultType()
	{
		return resultType;
	}

	public void aDecodeSetResultType(int type)
	{
		resultType = type;
	}

	public int aDecodeGetTerminator()
	{
		return terminator;
	}

	public int aDecodeGetTriggerEnable()
	{
		return triggerEnable;
	}

	public void aDecodeSetTriggerEnable(int enable)
	{
		triggerEnable = enable;
	}

	public int aDecodeGetTriggerMode()
	{
		return triggerMode;
	}

	public void aDecodeSetTriggerMode(int mode)
	{
		triggerMode = mode;
	}

	public void aDecodeSetTriggerOn(int on)
	{
	}

	public int aDecodeSymGetEnable(int sym)
	{
		Integer v = symEnable.get(sym);
		return v == null ? 0 : v;
	}

	public void aDecodeSymSetEnable(int sym, int enable)
	{
		symEnable.put(sym, enable);
	}

	public void aDecodeGetResult(DecodeResult result)
	{
		DecodeResult next = nextResult;
		nextResult = null;
		if (next != null)
		{
			result.decodeValue = next.decodeValue;
			result.symType = next.symType;
			result.modifier = next.modifier;
		}
	}
}
