/*
 * Wraps an IRFIDDeviceInterface binder so callers reach the RFID device service through one
 * object. Each method forwards its arguments to the binder method of the same name and hands back
 * its result unchanged. Any RemoteException from the binder propagates to the caller, because no
 * method here catches it. The wrapper keeps no state beyond the binder and context passed to the
 * constructor.
 */
package com.zebra.rfid;

import android.content.Context;
import android.os.RemoteException;

import com.zebra.rfid.api3.IRFIDDeviceDataCallBack;
import com.zebra.rfid.api3.IRFIDDeviceInterface;

public class RfidServiceMgrX {
    private static final String TAG = "RfidServiceManager";
    IRFIDDeviceInterface mService;
    Context mContext;

    /**
     * The binder is stored as given; a null binder makes every later call throw
     * NullPointerException.
     */
    public RfidServiceMgrX(Context context, IRFIDDeviceInterface serviceBinder){
        mService = serviceBinder;
        mContext = context;
    }

    /**
     * Returns true whenever the binder call returns without throwing, so failure shows only as a
     * RemoteException and never as a false result.
     */
    public boolean Connect(String symbolicRfidDeviceName) throws RemoteException {
        mService.Connect(symbolicRfidDeviceName);
        return true;
    }

    public void Disconnect() throws RemoteException {
        mService.Disconnect();
    }

    public String GetAvailableReader() throws RemoteException {
        return mService.GetAvailableReader();
    }

    /**
     * Port and connection flag go to the service unchanged; no range check is made here.
     */
    public void LocalConfigureComport(int port, boolean isConnected) throws RemoteException {
        mService.LocalConfigureComport(port, isConnected);
    }

    public void SetLedBlinkEnable(boolean enable) throws RemoteException {
        mService.SetLedBlinkEnable(enable);
    }

    /**
     * Passes the unbind request to the service only; this wrapper keeps its binder reference
     * afterwards.
     */
    public void Unbind() throws RemoteException {
        mService.Unbind();
    }

    public void Write(String command) throws RemoteException {
        mService.Write(command);
    }

    /**
     * The callback goes straight to the service; this wrapper keeps no reference to it and has no
     * matching remove call.
     */
    public void addDataListener(IRFIDDeviceDataCallBack datacallback) throws RemoteException {
        mService.addDataListener(datacallback);
    }

    /**
     * Unlike Connect, this returns the service's own success flag.
     */
    public boolean doFirmwareUpdate(String FilePath, boolean RfidOnly) throws RemoteException {
        return mService.doFirmwareUpdate(FilePath, RfidOnly);
    }

    /**
     * Power state is passed and read as an int, not a boolean, and is returned exactly as the
     * service reports it.
     */
    public int getRfidPowerEnable() throws RemoteException {
        return mService.getRfidPowerEnable();
    }

    public String getServiceConfig(String parameter) throws RemoteException {
        return mService.getServiceConfig(parameter);
    }

    public void ledBlink() throws RemoteException {
        mService.ledBlink();
    }

    public void localZetiCmndWrite(String command) throws RemoteException {
        mService.localZetiCmndWrite(command);
    }

    public void onInit() throws RemoteException {
        mService.onInit();
    }

    public void setRfidPowerEnable(int enable) throws RemoteException {
        mService.setRfidPowerEnable(enable);
    }

    /**
     * Returns the service's flag for the set, so a false result is how the service reports a
     * rejected value.
     */
    public boolean setServiceConfig(String parameter, String value) throws RemoteException {
        return mService.setServiceConfig(parameter, value);
    }
}
