// Stand-in for Zebra's EMDK com.symbol.emdk.barcode.Scanner (one scanner). A barcode reaches the
// listeners only when a test or run feeds it (feed): an enabled scanner with a pending read takes
// it, its read ends and its status goes back to IDLE.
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
	volatile boolean readPending;

	static final List<Scanner> enabled = new ArrayList<Scanner>();

	Scanner(ScannerInfo info)
	{
		this.info = info;
	}

	/** For feeding (tests, runs): the code put before the scanner; false when no scanner was reading. */
	public static boolean feed(String data, ScanDataCollection.LabelType labelType)
	{
		Scanner reader = null;
		synchronized (enabled)
		{
			for (Scanner s : enabled)
				if (s.readPending)
					reader = s;
			if (reader == null)
				return false;
			reader.readPending = false;
		}
		ScanDataCollection scan = new ScanDataCollection(ScannerResults.SUCCESS, new ScanDataCollection.ScanData(data, labelType));
		for (DataListener l : new ArrayList<DataListener>(reader.dataListeners))
			l.onData(scan);
		for (StatusListener l : new ArrayList<StatusListener>(reader.statusListeners))
			l.onStatus(new StatusData(StatusData.ScannerStates.IDLE));
		return true;
	}

	public void enable()
	{
		synchronized (enabled)
		{
			enabled.add(this);
		}
	}

	public void disable()
	{
		synchronized (enabled)
		{
			enabled.remove(this);
			readPending = false;
		}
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
