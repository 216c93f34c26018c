package com.mellerix.bhtsdk.barcode;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.mellerix.barcodemanagerservice.IBarcodeDataListener;
import com.mellerix.barcodemanagerservice.IBarcodeScanner;
import com.mellerix.barcodemanagerservice.IScannerStatusListener;
import com.mellerix.bhtsdk.barcode.BarcodeException.ErrorCode;
import com.mellerix.bhtsdk.barcode.BarcodeScannerInfo.BarcodeScannerType;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Provides access to barcode scanners.
 *
 */
public class BarcodeScanner {
    /** The package name of the service that provides access to barcode scanners. */
    private static final String BIND_SERVICE_PACKAGE = "com.mellerix.barcodemanagerservice";

    /** A change in Firmware version that supports SQRC Keys deletion (Q Series) */
    private static final String SUPPORT_FIRMWARE_VERSION_NAME_DEL_SQRC_KEY = "Q1.00.10";
    private static final String SUPPORT_FIRMWARE_VERSION_NAME_DEL_SQRC_KEY_SAMPLE = "QS.10.00";
    private static final int SUPPORT_FIRMWARE_VERSION_CODE_DEL_SQRC_KEY_SAMPLE = 1000;
    private static final int SUPPORT_FIRMWARE_VERSION_CODE_DEL_SQRC_KEY = 10010;
    /** A change in BarcodeManagerService version that supports SQRC Keys deletion */
    private static final String SUPPORT_SERVICE_VERSION_NAME_DEL_SQRC_KEY = "1.00.09";
    private static final int SUPPORT_SERVICE_VERSION_CODE_DEL_SQRC_KEY = 1000900;
    /** A change in Firmware version that supports reading the Aztec Code */
    private static final String SUPPORT_FIRMWARE_VERSION_NAME_READ_AZTEC = "Q1.00.12";
    private static final String SUPPORT_FIRMWARE_VERSION_NAME_READ_AZTEC_SAMPLE = "QS.20.00";
    private static final int SUPPORT_FIRMWARE_VERSION_CODE_READ_AZTEC_SAMPLE = 2000;
    private static final int SUPPORT_FIRMWARE_VERSION_CODE_READ_AZTEC = 10012;

    private static final int UNKNOWN_FW_VERSION = 0;
    private static final int FW_VERSION_TOO_OLD = -1;
    private static final int FW_VERSION_SUPPORTED = 1;

    /** The binding to the barcode scanner which is connected to the user's device. */
    private IBarcodeScanner mBarcodeScanner = null;

    /** An instance of {@link BarcodeScannerSettings}. */
    private BarcodeScannerSettings mSettings = new BarcodeScannerSettings();

    /** A map of the settings which is passed to the service when claiming the barcode scanner. */
    private Map<String, Object> mSettingsMap = new HashMap<>();

    /** An instance of {@link BarcodeScannerInfo}. */
    private BarcodeScannerInfo mInfo;

    /** A list of the decoded barcode data listeners. */
    private List<BarcodeDataListener> mListDataListener = new ArrayList<>();

    /** A list of the barcode scanner status listeners. */
    private List<ScannerStatusListener> mListStatusListener = new ArrayList<>();

    /** The charset. */
    private Charset mCharset = Charset.defaultCharset();

    /** The unique ID that uniquely identifies this barcode scanner in use by the user. */
    private long mUniqueId;

    /*
     * Lock of resources
     */
    private final Object mLock = new Object();

    /**
     * Constructs a new object.
     *
     * @param binder the binding to the barcode scanner
     * @param uniqueId the unique identifier that uniquely identifies this barcode scanner in use by the user's device
     */
    BarcodeScanner(IBinder binder, long uniqueId) {
        // Every later call goes through this proxy; destroy() sets it to null, and most methods
        // then return early with no error.
        mBarcodeScanner = IBarcodeScanner.Stub.asInterface(binder);
        BarcodeScannerType scannerType;
        try {
            // The service reports the scanner type as an int: 1, 2 and 3 map to the known types.
            // Any other value, or a failed call, gives TYPE_UNKNOWN, so construction never fails
            // on type lookup.
            switch (mBarcodeScanner.getScannerType()){
                case 1:
                    scannerType = BarcodeScannerType.TYPE_1D;
                    break;
                case 2:
                    scannerType = BarcodeScannerType.TYPE_2D;
                    break;
                case 3:
                    scannerType = BarcodeScannerType.TYPE_2D_LONG;
                    break;
                default:
                    scannerType = BarcodeScannerType.TYPE_UNKNOWN;
            }
        } catch (RemoteException e) {
            scannerType = BarcodeScannerType.TYPE_UNKNOWN;
        }
        mUniqueId = uniqueId;
        // mInfo shares the same service proxy and unique ID, so it must be destroyed together with
        // this object (see destroy()).
        mInfo = new BarcodeScannerInfo(scannerType, mBarcodeScanner, uniqueId);
        // Fills mSettingsMap from the default settings so that claim() has a full map even if
        // setSettings() is never called.
        mSettings.convertToMap(mSettingsMap);
    }

    /**
     * check whether firmware of this device supports deletion of SQRC keys
     * @param fwVersion firmware version of this device
     * @return an integer value indicates whether this firmware supports SQRC keys deletion, or unknown version
     */
    private int checkSupportedDeleteSQRCEncryptKeysFwVersion(String fwVersion) {
        // numeric version (Q1.10.03 ---> 11003)
        if (Character.isDigit(fwVersion.charAt(1))) {
            // Packs "Q1.10.03" into "11003" from the characters at index 1, 3-4 and 6-7. This
            // assumes a string of at least 8 characters with separators at index 2 and 5; a
            // shorter string throws StringIndexOutOfBoundsException instead of returning
            // UNKNOWN_FW_VERSION.
            String currentVersion = fwVersion.substring(1, 2)
                    + fwVersion.substring(3, 5)
                    + fwVersion.substring(6,8);
            // Only the picked characters are checked for digits, so parseInt below cannot throw.
            // With at most 5 digits the result always fits in an int.
            for (int i = 0; i < currentVersion.length(); i++) {
                if (Character.isDigit(currentVersion.charAt(i)) == false) {
                    return UNKNOWN_FW_VERSION;
                }
            }
            // check supported firmware version
            if (Integer.parseInt(currentVersion) >= SUPPORT_FIRMWARE_VERSION_CODE_DEL_SQRC_KEY) {
                return FW_VERSION_SUPPORTED;
            } else {
                return FW_VERSION_TOO_OLD;
            }
            // sample version (QS.00.01 ---> 0001)
        } else if (fwVersion.substring(1, 2).equals("S")) {
            // check supported firmware sample version
            String currentVersion = fwVersion.substring(3, 5)
                    + fwVersion.substring(6,8);
            for (int i = 0; i < currentVersion.length(); i++) {
                if (Character.isDigit(currentVersion.charAt(i)) == false) {
                    return UNKNOWN_FW_VERSION;
                }
            }
            if (Integer.parseInt(currentVersion) >= SUPPORT_FIRMWARE_VERSION_CODE_DEL_SQRC_KEY_SAMPLE) {
                return FW_VERSION_SUPPORTED;
            } else {
                return FW_VERSION_TOO_OLD;
            }
        }
        // Any other format at index 1 counts as unknown. The caller rejects unknown versions in
        // the same way as versions that are too old.
        return UNKNOWN_FW_VERSION;
    }

    /**
     * Add the barcode data listener.
     *
     * @param listener a listener that receives decoded barcode data
     * @see #removeDataListener(BarcodeDataListener)
     */
    public void addDataListener(BarcodeDataListener listener) throws BarcodeException {
        Objects.requireNonNull(listener, "listener must not be null.");
        synchronized (mLock) {
            if (mListDataListener == null) {
                // "mListDataListener" has already been destroyed. No error is treated.
                return;
            }

            // Only one service-side listener is registered per scanner. The service is called only
            // on the empty to non-empty transition, and the app listeners are fanned out locally.
            try {
                // When the first listener is added, register with the service.
                if (mListDataListener.size() == 0
                        && mBarcodeScanner != null && mServiceDataListener != null) {
                    int ret = mBarcodeScanner.addDataListener(mUniqueId, mServiceDataListener);
                    // The service uses -1 to mean success; every other value is an error code that
                    // gets mapped to an ErrorCode.
                    if (ret != -1) {
                        throw new BarcodeException(BarcodeException.getErrorCode(ret));
                    }
                }
                // The listener is added only after service registration succeeded. If registration
                // throws, the list stays empty and the next add tries again. The same listener may
                // be added twice and is then called twice.
                mListDataListener.add(listener);
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
    }

    /**
     * Add the barcode scanner status listener.
     *
     * @param listener a listener that receives changes in the barcode scanner status
     * @see #removeStatusListener(ScannerStatusListener)
     */
    public void addStatusListener(ScannerStatusListener listener)  throws BarcodeException {
        Objects.requireNonNull(listener, "listener must not be null.");
        synchronized (mLock) {
            if (mListStatusListener == null) {
                // "ListStatusListener" has already been destroyed. No error is treated.
                return;
            }
            // Same scheme as addDataListener: the service registration happens only for the first
            // status listener.
            try {
                // When the first listener is added, register with the service.
                if (mListStatusListener.size() == 0
                        && mBarcodeScanner != null && mServiceStatusListener != null)
                {
                    int ret = mBarcodeScanner.addStatusListener(mUniqueId, mServiceStatusListener);
                    if (ret != -1) {
                        throw new BarcodeException(BarcodeException.getErrorCode(ret));
                    }
                }
                mListStatusListener.add(listener);
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }

    }

    /**
     * Claims the barcode scanner for an exclusive use.
     * @throws BarcodeException if claiming the barcode scanner failed.
     * @see #claim(int)
     */
    public void claim() throws BarcodeException {
        // Priority 0 is also the value that non-system apps are forced to in claim(int,
        // OperationMode).
        claim(0);
    }

    /**
     * Closes the barcode scanner.
     * @throws BarcodeException if closing the barcode scanner failed.
     * @see #claim()
     */
    public void close() throws BarcodeException {
        synchronized (mLock) {
            if (mBarcodeScanner == null) {
                // "BarcodeScanner" has already been destroyed. No error is treated.
                return;
            }
            try {
                // Unlike destroy(), an error result here is reported to the caller.
                int ret = mBarcodeScanner.close(mUniqueId);
                if (ret != -1) {
                    throw new BarcodeException(BarcodeException.getErrorCode(ret));
                }
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
    }

    /**
     * Deletes the encryption key for SQRC decryption from the barcode scanner.
     * @param context the context of the application.
     * @throws BarcodeException Thrown when deleting the encryption key from the barcode scanner failed.
     * @see #claim(int)
     */
    public void deleteSQRCEncryptKeys(Context context) throws BarcodeException {
        // check the type of barcode scanner, the deletion is done only for scanner type 2
        try {
            // Scanner types other than 2 return silently without deleting anything, so callers
            // cannot tell a skip from a success.
            int scannerType = mBarcodeScanner.getScannerType();
            if (scannerType != 2) {
                return;
            }
        } catch (RemoteException e) {
            throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
        }

        PackageManager pm = context.getPackageManager();
        Objects.requireNonNull(pm);
        PackageInfo info;
        try {
            // The service version is checked on the installed package before any firmware check,
            // so an old service is reported first.
            info = pm.getPackageInfo(BIND_SERVICE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BarcodeException(e, ErrorCode.SERVICE_NOT_INSTALLED);
        }

        // check the version of BarcodeManagerService
        // SQRC keys deletion is only supported on 1.00.09 or later
        if (info.versionCode < SUPPORT_SERVICE_VERSION_CODE_DEL_SQRC_KEY) {
            String errMsg = "BarcodeManagerService(" + info.versionName + ") is too old. "
                    + SUPPORT_SERVICE_VERSION_NAME_DEL_SQRC_KEY + " or newer is required.";
            throw new BarcodeException(errMsg, ErrorCode.SERVICE_VERSION_TOO_OLD);
        }

        //check the version of barcode scanner firmware
        String fwVersion;
        try {
            // The firmware version comes from mInfo. After destroy() mInfo is null, and this line
            // would throw NullPointerException.
            fwVersion = mInfo.getVersion();
        } catch (BarcodeException e) {
            ErrorCode code = e.getErrorCode();
            // FILE_IO is given a more specific message; every other error code is rethrown
            // unchanged.
            if (code == ErrorCode.FILE_IO) {
                throw new BarcodeException("The version of barcode scanner may not be cached. "
                        + "Please update the firmware of barcode scanner.", code);
            }
            throw new BarcodeException(e, code);
        }

        // current version does not support SQRC keys deletion
        if (checkSupportedDeleteSQRCEncryptKeysFwVersion(fwVersion) == FW_VERSION_TOO_OLD) {
            String errMsg = "The firmware of barcode scanner(" + fwVersion + ") is too old. "
                    + SUPPORT_FIRMWARE_VERSION_NAME_DEL_SQRC_KEY + " or newer is required.";
            throw new BarcodeException(errMsg, ErrorCode.FIRMWARE_VERSION_TOO_OLD);
        }
        // unknown version
        if (checkSupportedDeleteSQRCEncryptKeysFwVersion(fwVersion) != FW_VERSION_SUPPORTED) {
            String errMsg = "The firmware of barcode scanner(" + fwVersion + ") is unknown version. "
                    + SUPPORT_FIRMWARE_VERSION_NAME_DEL_SQRC_KEY + " or newer is required.";
            throw new BarcodeException(errMsg, ErrorCode.FIRMWARE_VERSION_TOO_OLD);
        }

        // if the checks above are passed, then call deleteSQRCEncryptKeys()
        synchronized (mLock) {
            // A destroy() between the checks above and this point makes the call a silent no-op.
            if (mBarcodeScanner == null) {
                // "BarcodeScanner" has already been destroyed. No error is treated.
                return;
            }
            try {
                int ret = mBarcodeScanner.deleteSQRCEncryptKeys(mUniqueId);
                if (ret != -1) {
                    ErrorCode code = BarcodeException.getErrorCode(ret);
                    if (code == ErrorCode.SCANNER_IN_SQRC_SETTING_MODE
                            || code == ErrorCode.SCANNER_IN_FW_UPDATE_MODE) {
                        throw new BarcodeException(
                                BarcodeException.makeModeErrorMessage(code, "deleteSQRCKey"), code);
                    }
                    if (code == ErrorCode.DATA_IO) {
                        throw new BarcodeException(
                                "Failed to delete SQRC encrypt key. Please try again later.", code);
                    }
                    throw new BarcodeException(code);
                }
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
    }

    /**
     * Destroy this object.
     * @throws BarcodeException if the service has stopped.
     */
    public void destroy() throws BarcodeException {
        synchronized (mLock) {
            if (mInfo != null) {
                // mInfo is released first, so it cannot outlive the proxy it shares.
                mInfo.destroy();
                mInfo = null;
            }

            if(mBarcodeScanner != null) {
                try {
                    // Each service result is ignored here, and if one call throws RemoteException,
                    // the later removals and the field clearing below are skipped.
                    mBarcodeScanner.close(mUniqueId);
                    if (mServiceDataListener != null) {
                        mBarcodeScanner.removeDataListener(mUniqueId, mServiceDataListener);
                    }
                    if (mServiceStatusListener != null) {
                        mBarcodeScanner.removeStatusListener(mUniqueId, mServiceStatusListener);
                    }
                } catch (RemoteException e) {
                    throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
                }
            }
            // Nulling these fields is what makes every other method treat the object as destroyed.
            // After this, calling setSettings() or claim() would throw NullPointerException on
            // mInfo or mSettingsMap.
            mServiceDataListener = null;
            mServiceStatusListener = null;
            mBarcodeScanner = null;
            mSettingsMap = null;
            if (mListDataListener != null) {
                mListDataListener.clear();
                mListDataListener = null;
            }
            if (mListStatusListener != null) {
                mListStatusListener.clear();
                mListStatusListener = null;
            }
        }
    }

    /**
     * Get the barcode scanner's power OFF delay time.
     * @return powerOffDelayTime
     * @see #setPowerOffDelayTime(int)
     */
    public int getPowerOffDelayTime() throws BarcodeException {
        // A destroyed scanner reports 0 rather than throwing.
        int powerOffDelayTime = 0;
        synchronized (mLock) {
            if (mBarcodeScanner == null) {
                // "BarcodeScanner" has already been destroyed. No error is treated.
                return powerOffDelayTime;
            }
            try {
                // The service fills this map as an out parameter; the setting is read back by its
                // key string.
                Map<String, Object> settingsMap = new HashMap<>();
                int ret = mBarcodeScanner.getGlobalSettings(settingsMap);
                if (ret != -1) {
                    throw new BarcodeException(BarcodeException.getErrorCode(ret));
                }
                // A missing key gives 0. A value that is not an Integer would throw
                // ClassCastException.
                powerOffDelayTime = (Integer) settingsMap.getOrDefault("scanner.powerOffDelayTime", 0);
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
        return powerOffDelayTime;
    }

    /**
     * Presses or releases the software trigger.
     * <li>true:  Press the trigger.</li>
     * <li>false: Release the trigger.</li>
     */
    public void pressSoftwareTrigger(boolean press) throws BarcodeException {
        synchronized (mLock) {
            if (mBarcodeScanner == null) {
                // "BarcodeScanner" has already been destroyed. No error is treated.
                return;
            }
            try {
                // press=true holds the trigger down until a call with false.
                int ret = mBarcodeScanner.pressSoftwareTrigger(mUniqueId, press);
                if (ret != -1) {
                    ErrorCode code = BarcodeException.getErrorCode(ret);
                    if (code == ErrorCode.SCANNER_IN_SQRC_SETTING_MODE
                            || code == ErrorCode.SCANNER_IN_FW_UPDATE_MODE) {
                        throw new BarcodeException(
                                BarcodeException.makeModeErrorMessage(code, "pressSoftwareTrigger"), code);
                    }
                    throw new BarcodeException(code);
                }
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
    }

    /**
     * Removes the barcode data listener.
     *
     * @see #addDataListener(BarcodeDataListener)
     */
    public void removeDataListener(BarcodeDataListener listener) throws BarcodeException {
        Objects.requireNonNull(listener, "listener must not be null.");
        synchronized (mLock) {
            if (mListDataListener == null) {
                // "mListDataListener" has already been destroyed. No error is treated.
                return;
            }
            // remove() drops only the first equal entry, so a listener added twice must be removed
            // twice.
            mListDataListener.remove(listener);
            try {
                // When all of the listeners is removed, unregister from the service.
                if (mListDataListener.size() == 0
                        && mBarcodeScanner != null && mServiceDataListener != null) {
                    int ret = mBarcodeScanner.removeDataListener(mUniqueId, mServiceDataListener);
                    if (ret != -1) {
                        throw new BarcodeException(BarcodeException.getErrorCode(ret));
                    }
                }
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
    }

    /**
     * Remove the barcode scanner status listener.
     *
     * @see #addStatusListener(ScannerStatusListener)
     */
    public void removeStatusListener(ScannerStatusListener listener) throws BarcodeException {
        Objects.requireNonNull(listener, "listener must not be null.");
        synchronized (mLock) {
            if (mListStatusListener == null) {
                // "ListStatusListener" has already been destroyed. No error is treated.
                return;
            }
            mListStatusListener.remove(listener);
            try {
                // When all of the listeners is removed, unregister from the service.
                if (mListStatusListener.size() == 0
                        && mBarcodeScanner != null && mServiceStatusListener != null) {
                    int ret = mBarcodeScanner.removeStatusListener(mUniqueId, mServiceStatusListener);
                    if (ret != -1) {
                        throw new BarcodeException(BarcodeException.getErrorCode(ret));
                    }
                }
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
    }

    /**
     * Set the barcode scanner's power OFF delay time.
     *
     * @param powerOffDelayTime the power OFF delay time, 0 or greater
     * @see #getPowerOffDelayTime()
     */
    public void setPowerOffDelayTime(int powerOffDelayTime) throws BarcodeException {
        // The value is checked before the destroyed test, so a negative value throws even on a
        // destroyed object.
        if (powerOffDelayTime < 0) {
            throw new IllegalArgumentException("powerOffDelayTime must be greater than or equal to 0.");
        }
        synchronized (mLock) {
            if (mBarcodeScanner == null) {
                // "BarcodeScanner" has already been destroyed. No error is treated.
                return;
            }
            try {
                Map<String, Object> settingsMap = new HashMap<>();
                // Only this key is sent, so other global settings are expected to be left as they
                // are.
                settingsMap.put("scanner.powerOffDelayTime", powerOffDelayTime);
                int ret = mBarcodeScanner.setGlobalSettings(settingsMap);
                if (ret != -1) {
                    throw new BarcodeException(BarcodeException.getErrorCode(ret));
                }
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
    }

    /**
     * Sets the settings of the barcode scanner. <p>
     * The settings are used the next time <code>claim</code> is called.
     * @param settings the new settings.
     * @see BarcodeScannerSettings
     */
    public void setSettings(BarcodeScannerSettings settings) {
        // Settings are validated against the scanner type. The map is rewritten in place, so the
        // change takes effect only on the next claim().
        mSettings = BarcodeScannerSettings.requireNonNull(settings).checkValidity(mInfo.getType());
        mSettings.convertToMap(mSettingsMap);
    }

    /**
     * Claims the barcode scanner for an exclusive use in normal operation.
     * @param priority the value which represents the priority of the barcode scanner when the barcode scanner is to be shared among the multiple applications.
     * @throws BarcodeException if claiming the barcode scanner failed.
     * @see #close()
     */
    public void claim(int priority) throws BarcodeException {
        claim(priority, OperationMode.NORMAL_OPERATION);
    }

    /**
     * Claims the barcode scanner with priority 0<br>
     * Same as calling {@link #claim(int,OperationMode)} with priority 0.<br>
     * <p>
     * Example :
     * <ul>
     * <li>To claim in SQRC setting mode, call claim (OperationMode.SQRC_SETTING) <br>
     * <li>To claim in FW update mode, call claim (OperationMode.FW_UPDATE)
     * </ul>
     * @param operationMode Claim in any operation mode(see {@link OperationMode})
     * @throws BarcodeException if claiming the barcode scanner failed.
     * @see #close()
     * @see #claim(int, OperationMode)
     * @see #setSettings(BarcodeScannerSettings)
     * @see OperationMode
     * */
    public void claim(OperationMode operationMode) throws BarcodeException {
        claim(0, operationMode);
    }

    /**
     * Claims the barcode scanner with the given priority and operation mode.
     * Applications other than system applications always claim with priority 0 in normal operation.
     * @param priority Priority of claim barcode scanner
     * @param operationMode Claim with operation mode (See {@link OperationMode})
     * @throws BarcodeException if claiming the barcode scanner failed.
     * @see #close()
     * @see #setSettings(BarcodeScannerSettings)
     * @see OperationMode
     */
    private void claim(int priority, OperationMode operationMode) throws BarcodeException {
        // Non-system apps are silently reduced to priority 0 and normal operation. The caller gets
        // no error.
        if (priority != 0 && !Utils.isSystemApp()) {
            priority = 0;
        }
        // The priority and mode are written into the shared settings map before the lock is taken,
        // so they persist in the map for later claims.
        mSettingsMap.put("claim.priority", priority);

        // Processing switch claim mode
        if (operationMode != OperationMode.NORMAL_OPERATION && !Utils.isSystemApp()) {
            // Return to mode normal because not system mode.
            operationMode = OperationMode.NORMAL_OPERATION;
        }

        // The service numbers the modes 0 to 4, and this numbering does not follow the enum order:
        // FW_UPDATE is 2 while SQRC_SETTING is 1. Keep this switch in step with the service rather
        // than using ordinal().
        int operationValue = 0;
        switch (operationMode) {
            case NORMAL_OPERATION:
                operationValue = 0;
                break;
            case FW_UPDATE:
                operationValue = 2;
                break;
            case SQRC_SETTING:
                operationValue = 1;
                break;
            case KBIF:
                operationValue = 3;
                break;
            case TEST_MENU:
                operationValue = 4;
                break;
        }
        mSettingsMap.put("operation.mode", operationValue);

        // Do claim operation
        synchronized (mLock) {
            if (mBarcodeScanner == null) {
                // "BarcodeScanner" has already been destroyed. No error is treated.
                return;
            }
            try {
                int ret = mBarcodeScanner.claim(mUniqueId, mSettingsMap);
                if (ret != -1) {
                    ErrorCode code = BarcodeException.getErrorCode(ret);
                    if (code == ErrorCode.SCANNER_IN_SQRC_SETTING_MODE
                            || code == ErrorCode.SCANNER_IN_FW_UPDATE_MODE) {
                        throw new BarcodeException(
                                BarcodeException.makeModeErrorMessage(code, "claim"), code);
                    }
                    if (code == ErrorCode.SERVICE_NOT_INSTALLED) {
                        // Raw codes 10, 11, 13 and 14 give extra detail beyond the mapped
                        // ErrorCode, so they are checked on ret, not on code.
                        if (ret == 10) {
                            throw new BarcodeException("The StartupSettings must be installed.", code);
                        }
                        throw new BarcodeException(code);
                    }
                    if (code == ErrorCode.SERVICE_VERSION_TOO_OLD) {
                        if (ret == 11) {
                            // This is one more service call, made inside the same try block, so a
                            // RemoteException here also becomes SERVICE_HAS_STOPPED.
                            String requiredVersion = mBarcodeScanner.getSupportedStartupSettingsVersion();
                            String errMsg = "The StartupSettings is too old. "
                                    + requiredVersion + " or newer is required.";
                            throw new BarcodeException(errMsg, code);
                        }
                        throw new BarcodeException(code);
                    }
                    // Code 13 is a usage error, so it is thrown as an unchecked
                    // IllegalArgumentException rather than as a BarcodeException.
                    if (ret == 13) {
                        throw new IllegalArgumentException("SQRC reading is not allowed on the keyboard wedge.");
                    }
                    if (ret==14) {
                        // The firmware does not support reading the Aztec Code
                        throw new BarcodeException("The firmware of barcode scanner is too old. "
                                + SUPPORT_FIRMWARE_VERSION_NAME_READ_AZTEC + " or newer is required.",
                                ErrorCode.SERVICE_VERSION_TOO_OLD);
                    }
                    throw new BarcodeException(code);
                }
                // The charset is updated only after a successful claim, so incoming data is
                // decoded with the charset that was actually claimed.
                mCharset = mSettings.decode.charset;
            } catch (RemoteException e) {
                throw new BarcodeException(e, ErrorCode.SERVICE_HAS_STOPPED);
            }
        }
    }

    /**
     * Returns the information of the barcode scanner.
     */
    public BarcodeScannerInfo getInfo() {
        return mInfo;
    }

    /**
     * Returns the settings of the barcode scanner. <p>
     * The settings are used when <code>claim</code> is called at the next time. <p>
     * @return the settings of the barcode scanner.
     * @see BarcodeScannerSettings
     */
    public BarcodeScannerSettings getSettings() {
        return mSettings;
    }

    /**
     * Returns the unique identifier that uniquely identifies this barcode scanner in use by user's device.
     */
    public long getUniqueId() {
        return mUniqueId;
    }

    /**
     * A callback interface to receive decoded barcode data.
     */
    public interface BarcodeDataListener {

        /**
         * Called when the barcode data is received.
         *
         * @param event contains a list of barcode data
         */
        void onBarcodeDataReceived(BarcodeDataReceivedEvent event);
    }

    /**
     * A callback interface for changes in the barcode scanner status.
     */
    public interface ScannerStatusListener {

        /**
         * Called when the barcode scanner status changed.
         *
         * @param event contains the barcode scanner status indicating the reason for a change.
         */
        void onScannerStatusChanged(ScannerStatusChangedEvent event);
    }

    /**
     * Provides the operation modes.
     * Specify in claim () <p>
     */
    public enum OperationMode {
        /**
         * The declaration order here does not match the numeric values sent to the service; see
         * claim(int, OperationMode).
         */
        NORMAL_OPERATION,
        // SQRC setting mode
        SQRC_SETTING,
        // Firmware update mode
        FW_UPDATE,
        KBIF,
        TEST_MENU
    }


    /*
     * Receive the barcode data from the service
     */
    private IBarcodeDataListener mServiceDataListener = new IBarcodeDataListener.Stub() {

        @Override
        public void onDataReceived(List rawDataList, List<String> DNCSymbologies,
                                   List<String> AIMSymbologies, int[] privateDataLengths)
        {
            // The lists are taken to be index-aligned: a list or array that is shorter than
            // rawDataList throws an exception on the binder thread.
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < rawDataList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("raw_data", rawDataList.get(i));
                map.put("symbology_denso", DNCSymbologies.get(i));
                map.put("symbology_aim", AIMSymbologies.get(i));
                map.put("private_data_length", privateDataLengths[i]);
                list.add(map);
            }
            // Listeners run while mLock is held and on the binder thread. A listener that calls
            // add or remove on this object re-enters the lock; the loop runs over a copy of the
            // list, so such changes take effect from the next event. A slow listener blocks
            // every other method.
            synchronized (mLock) {
                if (mListDataListener == null) {
                    // "mListDataListener" has already been destroyed. No error is treated.
                    return;
                }
                for (BarcodeDataListener listener : new ArrayList<>(mListDataListener)) {
                    // A new event object is created for each listener, all sharing the same list
                    // of maps.
                    listener.onBarcodeDataReceived(new BarcodeDataReceivedEvent(mCharset, list));
                }
            }
        }
    };

    /*
     * Receive the status from the service
     */
    private IScannerStatusListener mServiceStatusListener = new IScannerStatusListener.Stub() {
        @Override
        public void onStatusChanged(int scannerStatus, long uniqueID, int ecode) {
            // Runs under mLock, so a destroy() in progress finishes first and then the status is
            // dropped.
            synchronized (mLock) {
                if (mListStatusListener == null) {
                    // "ListStatusListener" has already been destroyed. No error is treated.
                    return;
                }
                ScannerStatusChangedEvent.ScannerStatus status;
                // Service status 1 is CLOSED and 2 is CLAIMED; any other value is passed on as
                // UNKNOWN along with its ecode.
                switch (scannerStatus) {
                    case 1:
                        status = ScannerStatusChangedEvent.ScannerStatus.CLOSED;
                        break;
                    case 2:
                        status = ScannerStatusChangedEvent.ScannerStatus.CLAIMED;
                        break;
                    default:
                        status = ScannerStatusChangedEvent.ScannerStatus.UNKNOWN;
                        break;
                }
                ScannerStatusChangedEvent event = new ScannerStatusChangedEvent(status, uniqueID, ecode);
                for (ScannerStatusListener listener : new ArrayList<>(mListStatusListener)) {
                    listener.onScannerStatusChanged(event);
                }
            }
        }
    };
}
