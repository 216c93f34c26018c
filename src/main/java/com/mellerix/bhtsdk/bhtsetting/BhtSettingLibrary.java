/*
 * Binds to a separate settings service and forwards export, import, import-result and restriction
 * calls to it over its binder interface. create() first checks that the service package is
 * installed with a recent enough versionCode, then builds an instance whose constructor starts the
 * bind. The instance becomes usable only when onServiceConnected stores the binder proxy and hands
 * the instance to the listener. Each forwarding method checks that the proxy is set and treats any
 * non-zero return as an error code. It maps RemoteException to SERVICE_HAS_STOPPED and other
 * runtime failures to UNEXPECTED. destroy() unbinds and clears the proxy, context and listener,
 * after which the forwarding calls find no proxy and throw.
 */
package com.mellerix.bhtsdk.bhtsetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mellerix.bhtsetting.IBhtSettingSdkService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * BHTの各種設定やインポート/エクスポート、機能制限を行うライブラリクラスです。
 */
public class BhtSettingLibrary {

    /** Import or Export "All" */
    public static final String ALL = "ALL";
    /** Import or Export "Bluetooth" */
    public static final String BLUETOOTH = "BLUETOOTH";
    /** Import or Export "Display" */
    public static final String DISPLAY = "DISPLAY";
    /** Import or Export "Date&Time" */
    public static final String DATETIME = "DATETIME";
    /** Import or Export "Language" */
    public static final String LANGUAGES = "LANGUAGES";
    /** Import or Export "Sleep" */
    public static final String SLEEP = "SLEEP";
    /** Import or Export "Ethernet" */
    public static final String ETHERNET = "ETHERNET";
    /** Import or Export "BHTSetting" */
    public static final String BHTSETTING = "BHTSETTING";
    /** Import or Export "WWAN" */
    public static final String WWAN = "WWAN";
    /** Import or Export "NFC" */
    public static final String NFC = "NFC";
    /** Import or Export "Original key setting" */
    public static final String KEYS = "KEYS";
    /** Import or Export "Device Manager" */
    public static final String DEVICE_MANAGER = "DEVICE_MANAGER";
    /** Import or Export "Others" */
    public static final String DEVICE_OTHERS = "DECVICE_OHTERS";
    /** Import or Export "Silent install configuration" */
    public static final String SILENT_INSTALL = "SILENT_INSATLL";

    /** Launcher "Launcher Setting" */
    public static final String LAUNCHER_SETTINGS = "LAUNCHER_SETTINGS";

    /** Application access restriction "Application Launcher" */
    public static final String DNWA_APP_APPLICATION_LAUNCHER = "DNWA_APP_APPLICATION_LAUNCHER";
    /** Application access restriction "BHTBrowser" */
    public static final String DNWA_APP_BHTBROWSER = "DNWA_APP_BHTBROWSER";
    /** Application access restriction "BHTRemote" */
    public static final String DNWA_APP_BHTREMOTE = "DNWA_APP_BHTREMOTE";
    /** Application access restriction "BHTFirewall" */
    public static final String DNWA_APP_BHTFIREWALL = "DNWA_APP_BHTFIREWALL";
    /** Application access restriction "Scanner Setting" */
    public static final String DNWA_APP_SCANNER_SETTING = "DNWA_APP_SCANNER_SETTING";
    /** Application access restriction "LogManager" */
    public static final String DNWA_APP_LOGMANAGER = "DNWA_APP_LOGMANAGER";
    /** Application access restriction "Wi-Fi Network" */
    public static final String DNWA_APP_WLAN = "DNWA_APP_WLAN";
    /** Application access restriction "Security Manager" */
    public static final String DNWA_APP_SECURITY_MANAGER = "DNWA_APP_SECURITY_MANAGER";

    /** Use restriction "Safety Mode" */
    public static final String DNWA_ENTERPRISE_SAFE_MODE = "DNWA_ENTERPRISE_SAFE_MODE";
    /** Use restriction "Provisioning Setting" */
    public static final String DNWA_ENTERPRISE_ER = "DNWA_ENTERPRISE_ER";
    /** Use restriction "Android Enterprise API" */
    public static final String DNWA_ENTERPRISE_API = "DNWA_ENTERPRISE_API";
    /** Use restriction "Device Function" */
    public static final String DNWA_ENTERPRISE_DEVICE = "DNWA_ENTERPRISE_DEVICE";

    /**
     * The explicit class and package make the bind intent target exactly one component.
     */
    private static final String BIND_SERVICE_CLASS = "com.mellerix.bhtsetting.service.BhtSettingSdkService";
    private static final String BIND_SERVICE_PACKAGE = "com.mellerix.bhtsetting";
    private static final String TAG = "BhtSettingLibrary";
    /**
     * Binder proxy that is null until onServiceConnected runs and null again after
     * onServiceDisconnected or destroy(); every forwarding method checks it before use.
     */
    private IBhtSettingSdkService mIBhtSettingService = null;
    /**
     * The same connection object is used for bindService and unbindService, and destroy() sets it
     * to null once it has been unbound.
     */
    private BhtSettingServiceConnection mConnection = new BhtSettingServiceConnection();
    /**
     * Guards the proxy field, the listener notification and destroy(). exportSettings and
     * importSettings also hold it across their whole remote call.
     */
    private final Object mLock = new Object();
    private Context mContext;
    private BhtSettingLibraryListener mListener;
    /**
     * Holds the last object built by getImportLastResult; each successful call replaces it with a
     * new one.
     */
    private BhtSettingLibraryResult mBhtSettingLibraryResult = null;
    /**
     * Result of bindService, which create() reads right after construction to decide whether to
     * throw.
     */
    private boolean mBound = false;

    private BhtSettingLibrary(final Context context,
                              final BhtSettingLibraryListener listener) {
        mContext = context;
        mListener = listener;

        Intent service =
                new Intent(IBhtSettingSdkService.class.getName());
        // setComponent makes the intent explicit, so only the named service in the named package
        // can be bound.
        service.setComponent(new ComponentName(BIND_SERVICE_PACKAGE, BIND_SERVICE_CLASS));

        // If the bind fails, the connection is unbound right away and onServiceConnected never
        // runs, so the listener is never called and create() throws.
        mBound = mContext.bindService(service, mConnection, Context.BIND_AUTO_CREATE);
        if (!mBound) {
            Log.d(TAG, "BhtSettingService can not be created");
            mContext.unbindService(mConnection);
        }
    }

    /**
     * {@link BhtSettingLibrary}を生成します。この操作は非同期で行われます。
     *
     * @param context {@link Context}のインスタンスを指定します。
     *
     * @param listener BhtSettingLibraryListenerを設定します。
     * @throws BhtSettingLibraryException BHTSettingサービスが利用できない場合、例外がスローされます。
     */
    public static void create(final Context context,
                              final BhtSettingLibraryListener listener)
            throws BhtSettingLibraryException {
        // Both arguments are checked before any package lookup, so a null throws
        // NullPointerException rather than a library exception.
        Objects.requireNonNull(context, "Context must not be null");
        Objects.requireNonNull(listener, "BHTSetting must not be null.");
        // isAvailable either returns true or throws, so the bind is attempted only when the
        // package exists with an acceptable versionCode.
        if (isAvailable(context)) {
            // The new instance is never returned here; the caller receives it only through the
            // listener once the service connects. If the bind fails, the instance is dropped and
            // SERVICE_NOT_INSTALLED is thrown.
            if (!new BhtSettingLibrary(context, listener).mBound) {
                throw new BhtSettingLibraryException("BhtSettingService can not be bound.",
                        BhtSettingLibraryException.ErrorCode.SERVICE_NOT_INSTALLED);
            }
        }
        // Logged even when isAvailable has just thrown? No: an exception skips this line, so it is
        // logged only after a bind that succeeded.
        Log.d(TAG, "■■new BhtSettingLibrary");
    }

    // BHTSettingサービスapiのinstallとバージョンの確認。
    private static boolean isAvailable(final Context context)
            throws BhtSettingLibraryException {
        PackageManager pm = context.getPackageManager();
        Objects.requireNonNull(pm);

        /* BHTSettingサービス（パッケージ）をチェックする */
        PackageInfo info = null;
        try {
            // Flags of 0 request only basic package information, which is enough for versionCode
            // and versionName.
            info = pm.getPackageInfo(BIND_SERVICE_PACKAGE, 0);
        } catch(PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
            // A missing package is reported as SERVICE_NOT_INSTALLED, the same code create() uses
            // for a failed bind.
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.SERVICE_NOT_INSTALLED);
        }

        // Any versionCode below 1000103 is rejected with SERVICE_VERSION_TOO_OLD. For example,
        // versionCode 1000102 throws while 1000103 passes. The message shows the installed
        // versionName next to the minimum name.
        if ((info != null) && (info.versionCode < 1000103)) {
            final String FIRST_VERSION_NAME = "1.00.01";
            String message = String.format("BHTSettingService(%s) is too old. %s or newer is required",
                    info.versionName, FIRST_VERSION_NAME);
            Log.d(TAG, message);
            throw new BhtSettingLibraryException(message, BhtSettingLibraryException.ErrorCode.SERVICE_VERSION_TOO_OLD);
        }

        return true;
    }

    /**
     * Runs from the connection callback after the proxy has been stored. Holding mLock keeps it
     * from interleaving with destroy(), and a null listener skips the notification.
     */
    private void onConnected() {
        synchronized (mLock) {
            if (mListener != null) {
                mListener.onBhtSettingLibraryListener(this);
            }
        }
    }

    /**
     * {@link BhtSettingLibrary}のリソースを解放します。<br>
     * このメソッドを呼び出すと、{@link BhtSettingLibraryListener}は呼び出されません。
     * <br>使用完了時に必ず呼び出してください。
     */
    public void destroy() {
        // Checks mContext first, so a repeated call finds it null and does nothing. The unbind
        // uses the same connection object that was passed to bindService.
        synchronized (mLock) {
            /* unbindする */
            if (mContext != null) {
                if (mConnection != null) {
                    mContext.unbindService(mConnection);
                    mConnection = null;
                    // Clearing the proxy makes every later forwarding call stop at its null check
                    // instead of calling a released binder.
                    mIBhtSettingService = null;
                }
                mContext = null;
            }
        }
        // The listener is cleared as well, so onConnected has nobody to notify if it runs after
        // this point.
        mListener = null;
    }

    /**
     * 指定した設定をエクスポートします。
     * エクスポートファイルを使ってBHT間で設定を一括登録出来ます。
     *
     * @param exportDirPath エクスポートファイルを出力するパスです。
     *
     * @param exportTargetList エクスポート対象項目の一覧です。
     *
     * @param encryptionPassword 暗号化用のパスワードです。
     *
     * @param backup バックアップを作成するかを指定します。
     *
     * @param exportFileName エクスポートするファイル名です。
     *
     * @throws BhtSettingLibraryException BHTSettingサービスが利用できない場合、例外がスローされます。
     */
    public void exportSettings(String exportDirPath, List<String> exportTargetList, String encryptionPassword, boolean backup, String exportFileName)
            throws BhtSettingLibraryException {
        // Only the directory, the target list and the password are checked; exportFileName is
        // forwarded even if it is null.
        Objects.requireNonNull(exportDirPath, "exportDirPath must not be null");
        Objects.requireNonNull(exportTargetList, "exportTargetList must not be null");
        Objects.requireNonNull(encryptionPassword, "encryptionPassword must not be null");

        // The lock is held through the remote call, so exports, imports and destroy() on one
        // instance run one at a time.
        synchronized (mLock) {
            try {
                if (mIBhtSettingService == null) {
                    Log.d(TAG, "BhtSettingService is null");
                    throw new BhtSettingLibraryException(BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);

                }

                int error = mIBhtSettingService.exportSettings(exportDirPath, exportTargetList, encryptionPassword, backup, exportFileName);

                // The service returns 0 on success; any other value is turned into the exception's
                // ErrorCode by getErrorCode.
                if (error != 0) {
                    throw new BhtSettingLibraryException(BhtSettingLibraryException.getErrorCode(error));
                }

            } catch (RemoteException e) {
                // A binder failure is reported as SERVICE_HAS_STOPPED, while any RuntimeException
                // reaching the next handler is wrapped as UNEXPECTED.
                Log.e(TAG, "remote exception", e);
                throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
            } catch (RuntimeException e) {
                Log.e(TAG, "runtime exception", e);
                throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.UNEXPECTED);
            }
        }
    }

    /**
     * 機能制限（使用不可）情報を取得します。<br>
     *
     * @param classify 実行しているプラグインのClassifyを設定してください。<br>
     * @return 機能制限（使用不可）情報が格納されています。
     *
     * @throws BhtSettingLibraryException BHTSettingサービスが利用できない場合、例外がスローされます。
     */
    public Map<String, Boolean> getDisableApi(String classify)
            throws BhtSettingLibraryException {
        // This map is passed to the service as the container for the restriction flags and is
        // returned as is when the call reports 0. classify is forwarded without a null check.
        HashMap<String, Boolean> targetList = new HashMap<String, Boolean>();
        try {

            if (mIBhtSettingService == null) {
                Log.d(TAG, "BhtSettingService is null");
                throw new BhtSettingLibraryException(BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
            }

            // A non-zero result throws before the map is returned, so callers never get a partly
            // filled map from a failed call.
            int error = mIBhtSettingService.getDisableApi(classify, targetList);
            if (error != 0) {
                throw new BhtSettingLibraryException(BhtSettingLibraryException.getErrorCode(error));
            }
            return targetList;
        } catch (RemoteException e) {
            Log.e(TAG, "remote exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
        } catch (RuntimeException e) {
            Log.e(TAG, "runtime exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.UNEXPECTED);
        }
    }

    /**
     * デバイス機能制限（使用不可）の設定情報を取得します。<br>
     *
     * @param classify 実行しているプラグインのClassifyを設定してください。<br>
     * @return デバイスの機能制限（使用不可）情報が格納されています。
     *
     * @throws BhtSettingLibraryException BHTSettingサービスが利用できない場合、例外がスローされます。
     */
    public Map<String, Boolean> getDisableDevice(String classify)
            throws BhtSettingLibraryException {
        // Same flow as getDisableApi: the map given to the service is the one returned to the
        // caller.
        HashMap<String, Boolean> targetList = new HashMap<String, Boolean>();
        try {
            if (mIBhtSettingService == null) {
                Log.d(TAG, "BhtSettingService is null");
                throw new BhtSettingLibraryException(BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
            }

            // The device restriction flags come from a separate service call from the API flags,
            // though they are in the same map form.
            int error = mIBhtSettingService.getDisableDevice(classify,targetList);
            if (error != 0) {

                throw new BhtSettingLibraryException(BhtSettingLibraryException.getErrorCode(error));
            }

        } catch (RemoteException e) {
            Log.e(TAG, "remote exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
        } catch (RuntimeException e) {
            Log.e(TAG, "runtime exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.UNEXPECTED);
        }
        // Reached only when the service returned 0, because every other path throws.
        return targetList;

    }

    /**
     * 直近のインポート結果を取得します。<br>
     * @return BhtSettingLibraryResult 直近のインポート結果
     * @throws BhtSettingLibraryException BHTSettingサービスが利用できない場合、例外がスローされます。
     */
    public BhtSettingLibraryResult getImportLastResult()
            throws BhtSettingLibraryException {
        // After a successful call, the FINISH_TIME, SUCCESS and ERROR_CODE keys are read from this
        // map.
        Map<String, String> result = new HashMap<String, String>();
        try {
            if (mIBhtSettingService == null) {
                Log.d(TAG, "BhtSettingService is null");
                throw new BhtSettingLibraryException(BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
            }

            int error = mIBhtSettingService.getImportLastResult(result);
            if (error != 0) {
                throw new BhtSettingLibraryException(BhtSettingLibraryException.getErrorCode(error));
            }

            // A fresh result object is built and stored on each call, so objects returned earlier
            // are not changed by later calls.
            mBhtSettingLibraryResult = new BhtSettingLibraryResult();
            // A missing key passes null to the setter rather than throwing.
            mBhtSettingLibraryResult.setFinishTime(result.get("FINISH_TIME"));
            // Boolean.parseBoolean gives false for a missing SUCCESS key or any value other than a
            // case-insensitive true, so an absent key reads as an unsuccessful import.
            mBhtSettingLibraryResult.setSuccess(Boolean.parseBoolean(result.get("SUCCESS")));
            mBhtSettingLibraryResult.setErrorCode(result.get("ERROR_CODE"));

        } catch (BhtSettingLibraryException e) {
            // Rethrown unchanged so that the RuntimeException and Exception handlers below do not
            // rewrap the library's own errors as UNEXPECTED.
            throw e;
        } catch (RemoteException e) {
            Log.e(TAG, "remote exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
        } catch (RuntimeException e) {
            Log.e(TAG, "runtime exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.UNEXPECTED);
        } catch(Exception e) {
                // Catches any remaining checked exception and reports it as UNEXPECTED.
                Log.e(TAG, "exception", e);
                throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.UNEXPECTED);
        }
        return mBhtSettingLibraryResult;
    }

    /**
     * 指定した設定をインポートします。<br>
     * エクスポートファイルを使ってBHT間で設定を一括登録出来ます。<br>
     *
     * @param importTargetList インポート対象の情報です。<br>
     *
     * @param overWrite 上書きするか指定します。<br>
     *
     * @param decryptPass 暗号化されている場合の復号パスワードです。<br>
     *
     * @throws BhtSettingLibraryException BHTSettingサービスが利用できない場合、例外がスローされます。
     */
    public void importSettings(Map importTargetList, boolean overWrite, String decryptPass)
            throws BhtSettingLibraryException {
        // Only the map is checked; decryptPass may be null and is forwarded as given.
        Objects.requireNonNull(importTargetList, "importFilePath must not be null");

        // Holds mLock through the remote import, as exportSettings does, so the two never overlap
        // on one instance.
        synchronized (mLock) {
            try {
                if (mIBhtSettingService == null) {
                    Log.d(TAG, "BhtSettingService is null");
                    throw new BhtSettingLibraryException(BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
                }

                // The raw Map is handed to the service unchanged, so its keys and values must
                // match what the service expects.
                int error = mIBhtSettingService.importSettings(importTargetList, overWrite, decryptPass);
                if (error != 0) {

                    throw new BhtSettingLibraryException(BhtSettingLibraryException.getErrorCode(error));
                }

            } catch (RemoteException e) {
                Log.e(TAG, "remote exception", e);
                throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
            } catch (RuntimeException e) {
                Log.e(TAG, "runtime exception", e);
                throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.UNEXPECTED);
            }

        }
    }

    /**
     * 機能制限（使用不可）を設定します。<br>
     *
     * @param targetList 機能制限の対象と設定値です。<br>
     *
     * @param classify 実行しているプラグインのClassifyを設定してください。<br>
     *
     * @throws BhtSettingLibraryException BHTSettingサービスが利用できない場合、例外がスローされます。
     */
    public void setDisableApi(Map<String, Boolean> targetList, String classify) throws BhtSettingLibraryException {
        // A null classify is not rejected here and is passed on to the service.
        Objects.requireNonNull(targetList, "targetList must not be null");
        try {
            if (mIBhtSettingService == null) {
                Log.d(TAG, "BhtSettingService is null");
                throw new BhtSettingLibraryException(BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
            }

            // The whole map goes in one call, and a non-zero result becomes the exception's
            // ErrorCode through getErrorCode.
            int error = mIBhtSettingService.setDisableApi(targetList, classify);
            if (error != 0) {
                throw new BhtSettingLibraryException(BhtSettingLibraryException.getErrorCode(error));
            }

        } catch (RemoteException e) {
            Log.e(TAG, "remote exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
        } catch (RuntimeException e) {
            Log.e(TAG, "runtime exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.UNEXPECTED);
        }

    }

    /**
     * デバイス機能制限（使用不可）を設定します。<br>
     *
     * @param targetList 機能制限の対象と設定値です。<br>
     *
     * @param classify 実行しているプラグインのClassifyを設定してください。<br>
     *
     * @throws BhtSettingLibraryException BHTSettingサービスが利用できない場合、例外がスローされます。
     */
    public void setDisableDevice(Map<String, Boolean> targetList, String classify) throws BhtSettingLibraryException {
        // Same checks as setDisableApi: the map must be non-null, and classify is passed on as
        // given.
        Objects.requireNonNull(targetList, "targetList must not be null");
        try {
            if (mIBhtSettingService == null) {
                Log.d(TAG, "BhtSettingService is null");
                throw new BhtSettingLibraryException(BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
            }

            // Forwarded to the device restriction call instead of the API one; error handling is
            // identical.
            int error = mIBhtSettingService.setDisableDevice(targetList, classify);
            if (error != 0) {
                throw new BhtSettingLibraryException(BhtSettingLibraryException.getErrorCode(error));
            }

        } catch (RemoteException e) {
            Log.e(TAG, "remote exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.SERVICE_HAS_STOPPED);
        } catch (RuntimeException e) {
            Log.e(TAG, "runtime exception", e);
            throw new BhtSettingLibraryException(e, BhtSettingLibraryException.ErrorCode.UNEXPECTED);
        }

    }

    /**
     * BHTSetting設定ライブラリからの状態通知を受け取るインターフェースです。
     */
    public interface BhtSettingLibraryListener {
        /**
         * BHTSetting設定ライブラリの準備が完了したことを通知します。
         * @param bhtSettingLibrary 準備が完了したBhtSettingLibraryが渡されます。
         */
        void onBhtSettingLibraryListener(BhtSettingLibrary bhtSettingLibrary);
    }

    /**
     * Receives the bind callbacks. The proxy is stored under mLock before onConnected runs, so the
     * listener can use the library as soon as it is notified.
     */
    private class BhtSettingServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (mLock) {
                mIBhtSettingService = IBhtSettingSdkService.Stub.asInterface(service);
            }

            // Called after the first synchronized block ends; onConnected takes mLock again by
            // itself.
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (mLock) {
                // After a disconnect, the forwarding calls throw at their null check until a
                // reconnection runs onServiceConnected, which stores a new proxy and notifies the
                // listener again.
                mIBhtSettingService = null;
            }
        }
    }
}
