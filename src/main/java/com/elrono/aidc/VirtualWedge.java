package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * The VirtualWedge class encapsulates the 'Virtual Wedge' functionality 
 * of the DataCollection service.
 */
public class VirtualWedge {
	private static String TAG = "VirtualWedge";	
	
	/**
	 * Fails at construction when AidcManager.dataService is null, so no instance exists without a
	 * binding at that moment; later calls can still fail with -10 or -11.
	 */
	public VirtualWedge() throws VirtualWedgeException {
		if (AidcManager.dataService == null) {
			DebugLog.log(TAG, "dataCollectionService == null");
			throw new VirtualWedgeException(-10, "The dataCollectionService is not connected.");
		} 
		DebugLog.log(TAG, "dataCollectionService != null");
	}
	
	/**
	 * Get the current state of the virtual wedge.
	 * 
	 * @return True if the virtual wedge is enabled.  False otherwise.
	 * 
	 * @throws VirtualWedgeException The Virtual Wedge has encountered an
	 *         error.  
	 */
	public boolean isEnabled() throws VirtualWedgeException {
		DebugLog.log(TAG, "Enter isEnabled");
		boolean state = false;
		try {
			// The device name "wedge" must match the one setEnable passes, or the two calls
			// address different devices.
			state = DcsProxy.isDeviceEnabled("wedge");
		} catch (RemoteException e) {
			throw new VirtualWedgeException(-10, "Failed on isEnabled:" + e.getMessage());
		} catch (JSONException e) {
			throw new VirtualWedgeException(-11, "Failed on isEnabled: " + e.getMessage());
		}		
		DebugLog.log(TAG, "Exit isEnabled");
		return state;
	}
	
	/**
	 * Enables or disables the virtual wedge.
	 * 
	 * @throws VirtualWedgeException The Virtual Wedge has encountered an
	 *         error.  
	 */
	public void setEnable(boolean state) throws VirtualWedgeException {
		DebugLog.log(TAG, "Enter setEnable");		
		try {
			DcsProxy.setDeviceEnable("wedge", state);
		} catch (RemoteException e) {
			throw new VirtualWedgeException(-10, "Failed on setEnable:" + e.getMessage());
		} catch (JSONException e) {
			throw new VirtualWedgeException(-11, "Failed on setEnable: " + e.getMessage());
		}
		DebugLog.log(TAG, "Exit setEnable");
	}
}
