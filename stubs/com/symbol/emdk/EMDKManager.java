// Stand-in for Zebra's EMDK com.symbol.emdk.EMDKManager (the EMDK service of Zebra/Symbol
// terminals), as on a terminal with one built-in imager: getEMDKManager opens the listener with a
// manager, whose barcode feature lists that scanner. The scanner reads only what a test or run
// feeds it (barcode.Scanner.feed).
package com.symbol.emdk;

import android.content.Context;

import com.symbol.emdk.barcode.BarcodeManager;

public class EMDKManager
{
	public enum FEATURE_TYPE
	{
		BARCODE
	}

	public interface EMDKListener
	{
		void onOpened(EMDKManager emdkManager);

		void onClosed();
	}

	public static EMDKResults getEMDKManager(Context context, EMDKListener listener)
	{
		listener.onOpened(new EMDKManager());
		return new EMDKResults(EMDKResults.STATUS_CODE.SUCCESS);
	}

	public Object getInstance(FEATURE_TYPE type)
	{
		return new BarcodeManager();
	}

	public void release(FEATURE_TYPE type)
	{
	}

	public void release()
	{
	}
}
