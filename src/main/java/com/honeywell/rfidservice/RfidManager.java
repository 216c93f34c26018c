/*
 * Gives apps one entry point to the RFID reader by binding to RfidService and forwarding each call
 * to its binder. getInstance creates the single shared instance and starts the bind. The binder
 * arrives later, in onServiceConnected, so every forwarding method first checks it; until it is
 * set, the method logs an error and returns a fixed default without reaching the service.
 * otaFileChecksum works on a local file and needs no service.
 */
package com.honeywell.rfidservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.honeywell.rfidservice.utils.FotaUtil;
import com.honeywell.rfidservice.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class RfidManager {

    private static final String TAG = "RfidManager";
    /**
     * Lazily created by getInstance and then reused for the life of the process, so only the first
     * Context passed in is used for binding.
     */
    private static RfidManager mInstance;
    private RfidService.MyBinder mService;

    private RfidManager(Context context) {
        init(context);
    }

    /**
     * Shared guard for the forwarding methods: false means the bind has not completed yet, and the
     * caller falls back to its default return value.
     */
    private boolean checkService() {
        if (mService == null) {
            Log.e(TAG, "Service not started!");
            return false;
        }
        return true;
    }

    /**
     * A null context is rejected even when the instance already exists, so every call site must
     * supply one.
     */
    public static RfidManager getInstance(Context context) {

        if (context == null) throw new IllegalArgumentException("Context cannot be null.");
        if (mInstance == null) {
            mInstance = new RfidManager(context);
        }
        return mInstance;
    }

    /**
     * Binds with the application context rather than the caller's, so the binding is not tied to
     * an Activity's lifecycle; BIND_AUTO_CREATE starts RfidService if it is not running.
     */
    private void init(Context context) {
        Log.d(TAG, "init");

        Context appCon = context.getApplicationContext();
        appCon.bindService(new Intent(appCon, RfidService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "onServiceConnected");
                // The only place mService is assigned; the binder is cast to RfidService.MyBinder,
                // so this works only for the in-process service bound above.
                mService = (RfidService.MyBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "onServiceDisconnected");
            }
        }, Context.BIND_AUTO_CREATE);
    }


    private void setDebugMode(boolean enable) {
        Log.i(TAG, "setDebugMode(" + enable + ")");
        // Sets Log.level to 2 when enabled and to 4 otherwise.
        Log.level = enable ? 2 : 4;
    }

    public void addEventListener(EventListener listener) {
        if (checkService()) {
            mService.addEventListener(listener);
        }
    }

    /**
     * Performs the same check as checkService inline; param is passed through unchanged and must
     * suit the connector the service uses.
     */
    public boolean connect(Object param) {
        if (mService == null) {
            Log.e(TAG, "Service not started!");
            return false;
        }
        return mService.connect(param);
    }

    public void createReader() {
        if (checkService()) {
            mService.createReader();
        }
    }

    public boolean disconnect() {
        if (checkService()) {
            return mService.disconnect();
        }
        return false;
    }

    public boolean enableBluetoothFota() {
        if (checkService()) {
            return mService.updateBluetoothFirmware();
        }
        return false;
    }

    public boolean firmwareUpdate(String filePath, RfidFirmwareUpdateListener listener) {
        if (checkService()) {
            return mService.firmwareUpdate(filePath, listener);
        }
        return false;
    }

    /**
     * Before the bind completes this returns 0, which callers cannot tell apart from a real count
     * of zero; the battery and version getters below behave the same way with 0.f or null.
     */
    public int getBatteryChargeCycle() {
        if (checkService()) {
            return mService.getBatteryChargeCycle();
        }
        return 0;
    }

    public String getBatteryLevel() {
        if (checkService()) {
            return mService.getBatteryLevel();
        }
        return null;
    }

    public float getBatteryTemperature() {
        if (checkService()) {
            return mService.getBatteryTemperature();
        }
        return 0.f;
    }

    public String getBluetoothModuleHwVersion() {
        if (checkService()) {
            return mService.getBLEModuleHwVersion();
        }
        return null;
    }

    public String getBluetoothModuleSwVersion() {
        if (checkService()) {
            return mService.getBLEModuleSwVersion();
        }
        return null;
    }

    /**
     * Reports STATE_DISCONNECTED while unbound, so an unbound manager looks the same as a reader
     * that is not connected.
     */
    public ConnectionState getConnectionState() {
        if (checkService()) {
            return mService.getConnectionState();
        }
        return ConnectionState.STATE_DISCONNECTED;
    }

    public TriggerMode getTriggerMode() {
        if (checkService()) {
            return mService.getTriggerMode();
        }
        // Fallback while unbound is RFID, not the reader's real mode.
        return TriggerMode.RFID;
    }

    public boolean isConnected() {
        if (checkService()) {
            return mService.isConnected();
        }
        return false;
    }

    /* ************************************************************************
     * This function is testing if a bin file is available for FOTA.
     * @param String filePath - the path of a bin file.
     * @return returns true if the file is available for FOTA.
     */
    public boolean otaFileChecksum(String filePath) {
        // Needs no bound service. The stream is opened here and closed in the finally block
        // whether or not the check succeeds.
        FileInputStream fis = null;
        File file = new File(filePath);

        try {
            fis = new FileInputStream(file);
            // The result of FotaUtil.otaFileChecksum is returned directly; the finally block still
            // closes the stream before the method returns.
            return FotaUtil.otaFileChecksum(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when the file could not be opened, for example a missing path, so any
        // failure to open reads as "not available for FOTA".
        return false;
    }

    public boolean readerAvailable() {
        if (checkService()) {
            return mService.readerAvailable();
        }
        return false;
    }

    public void removeEventListener(EventListener listener) {
        if (checkService()) {
            mService.removeEventListener(listener);
        }
    }

    public void setAutoReconnect(boolean autoReconnect) {
        if (checkService()) {
            mService.setAutoReconnect(autoReconnect);
        }
    }

    public boolean setBeeper(boolean enable, int onMs, int offMs) {
        if (checkService()) {
            return mService.setBeeper(enable, onMs, offMs);
        }
        return false;
    }

    public boolean setLEDBlink(boolean on) {
        if (checkService()) {
            return mService.setLEDBlink(on);
        }
        return false;
    }

    public void setTriggerMode(TriggerMode triggerMode) {
        if (checkService()) {
            mService.setTriggerMode(triggerMode);
        }
    }
}
