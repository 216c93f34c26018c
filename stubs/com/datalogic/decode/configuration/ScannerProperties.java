// Stand-in for the Datalogic Android SDK's com.datalogic.decode.configuration.ScannerProperties (the scanner
// settings: edit() takes a copy, store() writes it back). The settings live in memory, one set
// per BarcodeManager.
package com.datalogic.decode.configuration;

import com.datalogic.decode.BarcodeManager;

import java.util.WeakHashMap;

public class ScannerProperties
{
	public static class BooleanProperty
	{
		boolean value;

		public boolean get()
		{
			return value;
		}

		public void set(boolean value)
		{
			this.value = value;
		}
	}

	public static class TextProperty
	{
		String value = "";

		public String get()
		{
			return value;
		}

		public void set(String value)
		{
			this.value = value;
		}
	}

	public static class ScannerOptions
	{
		public final BooleanProperty picklistEnable = new BooleanProperty();
	}

	public static class Notification
	{
		public final BooleanProperty enable = new BooleanProperty();
	}

	public static class KeyboardWedge
	{
		public final BooleanProperty enable = new BooleanProperty();
	}

	public static class Format
	{
		public final TextProperty labelPrefix = new TextProperty();
		public final TextProperty labelSuffix = new TextProperty();
		public final BooleanProperty removeNonPrintableChars = new BooleanProperty();
	}

	public final ScannerOptions scannerOptions = new ScannerOptions();
	public final Notification displayNotification = new Notification();
	public final KeyboardWedge keyboardWedge = new KeyboardWedge();
	public final Format format = new Format();

	private static final WeakHashMap<BarcodeManager, ScannerProperties> stored = new WeakHashMap<BarcodeManager, ScannerProperties>();

	public static synchronized ScannerProperties edit(BarcodeManager manager)
	{
		ScannerProperties copy = new ScannerProperties();
		ScannerProperties current = stored.get(manager);
		if (current != null)
			copy.copyFrom(current);
		return copy;
	}

	public int store(BarcodeManager manager, boolean persist)
	{
		synchronized (ScannerProperties.class)
		{
			ScannerProperties saved = new ScannerProperties();
			saved.copyFrom(this);
			stored.put(manager, saved);
		}
		return 0;
	}

	private void copyFrom(ScannerProperties o)
	{
		scannerOptions.picklistEnable.value = o.scannerOptions.picklistEnable.value;
		displayNotification.enable.value = o.displayNotification.enable.value;
		keyboardWedge.enable.value = o.keyboardWedge.enable.value;
		format.labelPrefix.value = o.format.labelPrefix.value;
		format.labelSuffix.value = o.format.labelSuffix.value;
		format.removeNonPrintableChars.value = o.format.removeNonPrintableChars.value;
	}
}
