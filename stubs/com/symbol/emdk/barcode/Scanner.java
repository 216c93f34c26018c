// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.Scanner (one scanner). Reads are only
// recorded; data reaches the listeners only when a test calls them.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class Scanner
{
	public enum TriggerType
	{
		HARD, SOFT_ONCE
	}

	public interface DataListener
	{
		void onData(ScanDataCollection scanDataCollection);
	}

	public interface StatusListener
	{
		void onStatus(StatusData statusData);
	}

	public TriggerType triggerType = TriggerType.HARD;
	public final List<DataListener> dataListeners = new ArrayList<DataListener>();
	public final List<StatusListener> statusListeners = new ArrayList<StatusListener>();
	final ScannerInfo info;
	ScannerConfig config = new ScannerConfig();
	boolean readPending;

	Scanner(ScannerInfo info)
	{
		this.info = info;
	}

	public void enable()
	{
	}

	public void disable()
	{
		readPending = false;
	}

	public void read()
	{
		if (readPending)
			throw new ScannerException(ScannerResults.ALREADY_SCANNING);
		readPending = true;
	}

	public void cancelRead()
	{
		readPending = false;
	}

	public boolean isReadPending()
	{
		return readPending;
	}

	public ScannerConfig getConfig()
	{
		return config;
	}

	public void setConfig(ScannerConfig config)
	{
		this.config = config;
	}

	public void addDataListener(DataListener listener)
	{
		dataListeners.add(listener);
	}

	public void removeDataListener(DataListener listener)
	{
		dataListeners.remove(listener);
	}

	public void addStatusListener(StatusListener listener)
	{
		statusListeners.add(listener);
	}

	public void removeStatusListener(StatusListener listener)
	{
		statusListeners.remove(listener);
	}
}
