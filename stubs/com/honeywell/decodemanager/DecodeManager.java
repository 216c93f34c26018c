// Stand-in for Honeywell's com.honeywell.decodemanager.DecodeManager (the scan engine of older
// Honeywell/Dolphin terminals). No engine here: it reports itself ready to the handler (what
// 4098) and keeps the enabled symbologies in memory; a decode result (what 4096, obj
// DecodeResult) or a no-read (what 4097) reaches the handler only when a test posts one.
package com.honeywell.decodemanager;

import android.content.Context;
import android.os.Handler;

import com.honeywell.decodemanager.barcode.SymbologyConfig;

import java.util.HashSet;
import java.util.Set;

public class DecodeManager
{
	final Handler handler;
	final Set<Integer> enabled = new HashSet<Integer>();

	public DecodeManager(Context context, Handler handler)
	{
		this.handler = handler;
		if (handler != null)
			handler.sendEmptyMessage(4098);
	}

	public void doDecode(int timeoutMs)
	{
	}

	public void cancelDecode()
	{
	}

	public void release()
	{
	}

	public int enableSymbology(int symbologyId)
	{
		enabled.add(symbologyId);
		return 0;
	}

	// 100 stands for all symbologies
	public int disableSymbology(int symbologyId)
	{
		if (symbologyId == 100)
			enabled.clear();
		else
			enabled.remove(symbologyId);
		return 0;
	}

	public int getSymbologyConfig(SymbologyConfig config, boolean current)
	{
		config.Flags = enabled.contains(config.symbologyId) ? 1 : 0;
		return 0;
	}

	public int setSymbologyConfigs(SymbologyConfigs configs)
	{
		return 0;
	}
}
