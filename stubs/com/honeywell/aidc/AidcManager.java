// Stand-in for Honeywell's com.honeywell.aidc.AidcManager (the AIDC service connection of Honeywell
// terminals). No service here: create() answers at once with a manager whose reader never
// scans unless a test feeds an event to its listeners.
package com.honeywell.aidc;

import android.content.Context;

public class AidcManager
{
	public interface CreatedCallback
	{
		void onCreated(AidcManager aidcManager);
	}

	public static void create(Context context, CreatedCallback callback)
	{
		callback.onCreated(new AidcManager());
	}

	public BarcodeReader createBarcodeReader() throws InvalidScannerNameException
	{
		return new BarcodeReader();
	}

	public void close()
	{
	}
}
