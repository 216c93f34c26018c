// Stand-in for Zebra's EMDK com.symbol.emdk.EMDKManager (the EMDK service of Zebra/Symbol
// terminals). This machine has no EMDK service, so getEMDKManager answers FAILURE and the
// listener is never opened.
package com.symbol.emdk;

import android.content.Context;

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
		return new EMDKResults(EMDKResults.STATUS_CODE.FAILURE);
	}

	public Object getInstance(FEATURE_TYPE type)
	{
		return null;
	}

	public void release(FEATURE_TYPE type)
	{
	}

	public void release()
	{
	}
}
