// Stand-in for Honeywell's com.honeywell.aidc.BarcodeReader (one scanner). Properties are kept in memory;
// events reach the listeners only when a test calls them.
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
	}

	public void release()
	{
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
