// Stand-in for Honeywell's com.honeywell.aidc.BarcodeReader (one scanner). Properties are kept in memory;
// a read happens only when a test or run feeds one (feed): the trigger is pressed over a code, a claimed
// reader whose client turned decoding on reads it, and the trigger is let go.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeReader
{
	public interface BarcodeListener
	{
		void onBarcodeEvent(BarcodeReadEvent event);

		void onFailureEvent(BarcodeFailureEvent event);
	}

	public interface TriggerListener
	{
		void onTriggerEvent(TriggerStateChangeEvent event);
	}

	public final List<BarcodeListener> barcodeListeners = new ArrayList<BarcodeListener>();
	public final List<TriggerListener> triggerListeners = new ArrayList<TriggerListener>();
	final Map<String, Object> properties = new HashMap<String, Object>();
	final List<String> profiles = new ArrayList<String>();
	static final List<BarcodeReader> claimed = new ArrayList<BarcodeReader>();
	volatile boolean decoding;

	/** For feeding (tests, runs): a code (its data and Honeywell's code id) under the trigger; false when no reader read it. */
	public static boolean feed(String data, String codeId)
	{
		List<BarcodeReader> readers;
		synchronized (claimed)
		{
			readers = new ArrayList<BarcodeReader>(claimed);
		}
		boolean read = false;
		for (BarcodeReader r : readers)
		{
			for (TriggerListener l : new ArrayList<TriggerListener>(r.triggerListeners))
				l.onTriggerEvent(new TriggerStateChangeEvent(true));
			if (r.decoding)
			{
				read = true;
				for (BarcodeListener l : new ArrayList<BarcodeListener>(r.barcodeListeners))
					l.onBarcodeEvent(new BarcodeReadEvent(data, codeId, null));
			}
			for (TriggerListener l : new ArrayList<TriggerListener>(r.triggerListeners))
				l.onTriggerEvent(new TriggerStateChangeEvent(false));
		}
		return read;
	}

	public void addBarcodeListener(BarcodeListener listener)
	{
		barcodeListeners.add(listener);
	}

	public void removeBarcodeListener(BarcodeListener listener)
	{
		barcodeListeners.remove(listener);
	}

	public void addTriggerListener(TriggerListener listener)
	{
		triggerListeners.add(listener);
	}

	public void claim() throws ScannerUnavailableException
	{
		synchronized (claimed)
		{
			if (!claimed.contains(this))
				claimed.add(this);
		}
	}

	public void release()
	{
		synchronized (claimed)
		{
			claimed.remove(this);
		}
		decoding = false;
	}

	public void close()
	{
	}

	public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException
	{
	}

	public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException
	{
	}

	public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException
	{
		decoding = on;
	}

	public List<String> getProfileNames()
	{
		return new ArrayList<String>(profiles);
	}

	public boolean loadProfile(String name)
	{
		return profiles.contains(name);
	}

	public void setProperty(String name, String value) throws UnsupportedPropertyException
	{
		properties.put(name, value);
	}

	public void setProperty(String name, boolean value) throws UnsupportedPropertyException
	{
		properties.put(name, value);
	}

	public boolean getBooleanProperty(String name) throws UnsupportedPropertyException
	{
		Object v = properties.get(name);
		if (!(v instanceof Boolean))
			throw new UnsupportedPropertyException(name);
		return (Boolean) v;
	}
}
