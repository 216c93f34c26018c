/*
 * Connects an app to a separately installed barcode manager service over Android service binding
 * and exposes its scanners and trace-log call. The static create checks that the service package
 * is installed and new enough, then binds to it; the result arrives asynchronously, when
 * onServiceConnected stores the service proxy and hands this instance to the caller's listener.
 * Every service call and every connection callback runs under mLock, so destroy, disconnects and
 * queries never see a half-updated proxy. Until the connection callback has run, and again after a
 * disconnect or destroy, the proxy is null and the query methods do nothing.
 */
package com.mellerix.bhtsdk.barcode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.mellerix.barcodemanagerservice.IBarcodeManagerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * このクラスは、利用可能なバーコードリーダーの管理を提供します。<p>
 * アプリケーションで使用するには、あらかじめcreateメソッドを呼び出す必要があります。
 */
public class BarcodeManager
{
    private static final String TAG = "BarcodeManager";

    /**
     * Compared against the installed package's versionCode; for example, 1000000 passes and 999999
     * is rejected. The name below only appears in the error message.
     */
    private static final int SUPPORT_SERVICE_VERSION_CODE = 1000000;
    private static final String SUPPORT_SERVICE_VERSION_NAME = "1.00.00";
    private static final String BIND_PACKAGE = "com.mellerix.barcodemanagerservice";
    private static final String BIND_CLASS = BIND_PACKAGE + ".BarcodeManagerService";

    /**
     * Null until onServiceConnected runs, and reset to null on disconnect or destroy; all the
     * public methods check it under mLock before calling through it.
     */
    private IBarcodeManagerService mBarcodeManagerService = null;
    /**
     * Cleared by destroy, so a connection callback that arrives afterwards notifies nobody.
     */
    private BarcodeManagerListener mBarcodeManagerListener = null;

    private Context mContext = null;
    /**
     * Set to null by destroy, which also keeps a second destroy from unbinding twice.
     */
    private ServiceConnection mConnection = new BarcodeManagerServiceConnection();
    // bindServiceの結果
    private boolean mBound = false;
    // サービスコネクションと同期する
    private final Object mLock = new Object();

    /**
     * BarcodeManager.createの結果を通知するリスナです。<p>
     * onBarcodeManagerCreatedがコールされた時から本クラスのインスタンスを使用できます。
     */
    public interface BarcodeManagerListener
    {
        void onBarcodeManagerCreated(BarcodeManager manager);
    }

    /**
     * createメソッド以外で本クラスのインスタンスを取得することは出来ません。
     *
     * @param context アプリケーションのコンテキスト
     */
    private BarcodeManager(Context context, BarcodeManagerListener listener)
    {
        mContext = context;
        mBarcodeManagerListener = listener;

        // The component is named explicitly, so the bind targets only that package and class; the
        // action is the AIDL interface's name.
        Intent intent = new Intent(IBarcodeManagerService.class.getName());
        final ComponentName cn = new ComponentName(BIND_PACKAGE, BIND_CLASS);
        intent.setComponent(cn);
        // When binding fails, the connection is still released so the context holds no stale
        // registration; the listener is then never called and create() throws a BarcodeException.
        mBound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (!mBound)
        {
            context.unbindService(mConnection);
        }
    }

    /**
     * BarcodeManagerを生成します。<p>
     * 本メソッドの呼出し成功後、リスナ経由でBarcodeManagerのインスタンスを取得してください。
     *
     * @param context  アプリケーションのコンテキスト。nullは指定できません
     * @param listener コールバックインタフェース。nullは指定できません
     * @throws BarcodeException 対応するサービスが無い場合や、提供されるサービスのバージョンが不正な場合にスローします
     */
    public static void create(Context context, BarcodeManagerListener listener) throws BarcodeException
    {
        Objects.requireNonNull(context, "Context must not be null.");
        Objects.requireNonNull(listener, "BarcodeManagerListener must not be null.");

        // isAvailable either returns true or throws, so a manager is built only after the package
        // has been found and its version accepted.
        if (BarcodeManager.isAvailable(context))
        {
            BarcodeManager manager = new BarcodeManager(context, listener);
            if (!manager.mBound)
            {
                throw new BarcodeException("Failed to bind BarcodeManagerService.",
                        BarcodeException.ErrorCode.SERVICE_NOT_INSTALLED);
            }
        }
    }

    /**
     * サポートされているサービスがインストールされているかチェックします
     *
     * <p>バーコードスキャナーサービスがインストールされている場合、バージョンチェックを行います。
     *
     * @param context アプリケーションのコンテキスト
     * @return バーコードスキャナーサービスが使用可能の場合はtrueを、それ以外はBarcodeExceptionをスローします
     */
    private static boolean isAvailable(Context context) throws BarcodeException
    {
        PackageManager pm = context.getPackageManager();
        Objects.requireNonNull(pm);

        PackageInfo pi;
        try
        {
            // A flags value of 0 is enough here, because only versionCode and versionName are
            // read.
            pi = pm.getPackageInfo(BIND_PACKAGE, 0);
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            throw new BarcodeException(ex, BarcodeException.ErrorCode.SERVICE_NOT_INSTALLED);
        }

        if (pi.versionCode >= SUPPORT_SERVICE_VERSION_CODE)
        {
            return true;
        }

        throw new BarcodeException(String.format("BarcodeManagerService(%s) is too old. %s or newer is required.", pi.versionName, SUPPORT_SERVICE_VERSION_NAME),
                BarcodeException.ErrorCode.SERVICE_VERSION_TOO_OLD);
    }

    /**
     * コールバックを使ってアプリケーションに初期化完了を通知します
     */
    private void onConnected()
    {
        // Calling the listener while holding mLock is still allowed to call back into
        // getBarcodeScanners on the same thread, because Java monitors are reentrant.
        synchronized (mLock)
        {
            if (mBarcodeManagerListener != null)
            {
                mBarcodeManagerListener.onBarcodeManagerCreated(this);
            }
        }
    }

    /**
     * BarcodeManagerを破棄します。<p>
     * 本メソッドの呼出し後、本オブジェクトの使用は推奨されません。<p>
     * 本メソッドはサービスとの接続を切断します。<p>
     */
    public void destroy()
    {
        // The order matters: the service is unbound and the proxy dropped before the context is
        // released, and the listener is cleared even when the context was already null.
        synchronized (mLock)
        {
            if (mContext != null)
            {
                if (mConnection != null)
                {
                    mContext.unbindService(mConnection);
                    mConnection = null;
                    mBarcodeManagerService = null;
                }
                mContext = null;
            }
            mBarcodeManagerListener = null;
        }
    }

    /**
     * 利用可能なBarcodeScannerのリストを返します。<p>
     *
     * @return BarcodeScannerのリスト<p>
     * exceptionが投げられた場合、本メソッド実行するための準備で例外がスローされました。<p>
     */
    public List<BarcodeScanner> getBarcodeScanners() throws BarcodeException
    {
        // When the service is not connected, an empty list is returned rather than an exception.
        List<BarcodeScanner> scanners = new ArrayList<BarcodeScanner>();

        synchronized (mLock)
        {
            if (mBarcodeManagerService != null)
            {
                try
                {
                    // メソッド利用可能バージョン以上か確認
                    final int SUPPORTED_VERSION = 1001504;
                    int supportVersion = mBarcodeManagerService.getSupportedSdkVersion();
                    // The service reports the lowest SDK version it accepts, and this SDK is
                    // treated as version 1001504. For example, a reported 1001600 throws
                    // SDK_VERSION_TOO_OLD, while 1001504 or lower passes.
                    if (SUPPORTED_VERSION < supportVersion)
                    {
                        throw new BarcodeException("BHTSDK(" + String.valueOf(SUPPORTED_VERSION) + ") is too old. " + supportVersion + " or newer is required.",
                                BarcodeException.ErrorCode.SDK_VERSION_TOO_OLD);
                    }

                    List<IBinder> deviceInfos = mBarcodeManagerService.getBarcodeScanners();
                    if (deviceInfos != null)
                    {
                        for (IBinder device : deviceInfos)
                        {
                            // A fresh id is requested from the service for each device binder. A
                            // device whose id is zero or negative is skipped silently.
                            long id = mBarcodeManagerService.getUniqueId();
                            if (id > 0)
                            {
                                BarcodeScanner scanner = new BarcodeScanner(device, id);
                                // A scanner of unknown type aborts the whole call with
                                // SERVICE_HAS_STOPPED. Scanners already collected are not
                                // returned.
                                if (scanner.getInfo().getType() != BarcodeScannerInfo.BarcodeScannerType.TYPE_UNKNOWN)
                                {
                                    scanners.add(scanner);
                                }
                                else
                                {
                                    throw new BarcodeException(BarcodeException.ErrorCode.SERVICE_HAS_STOPPED);
                                }
                            }
                        }
                    }
                }
                catch (RemoteException ex)
                {
                    // When the service dies partway through, no partial list survives; the caller
                    // only gets the exception.
                    scanners.clear();
                    throw new BarcodeException(ex, BarcodeException.ErrorCode.SERVICE_HAS_STOPPED);
                }
            }
        }

        return scanners;
    }

    /**
     * ログ保存をします。<p>
     * SystemApp以外の場合、何も行いません。<p>
     * <p>
     * 本メソッドはブロッキング呼び出し(同期呼び出し)です。<p>
     * 以下の場合にBarcodeExceptionをスローします。<p>
     * <p>
     * <ul>
     * <li>処理が何らかの理由で失敗した場合</li>
     * <li>バーコードサービス側が停止した場合</li>
     * </ul>
     * このメソッドはアプリケーションのメインスレッドから呼び出すことはできません。
     */
    public void saveTraceLog() throws BarcodeException
    {
        // Apps that are not system apps return at once, before the thread check, so they never get
        // ON_MAIN_THREAD.
        if (!Utils.isSystemApp())
        {
            return;
        }

        // 別スレッドで呼び出すこと
        if (Looper.getMainLooper().isCurrentThread())
        {
            throw new BarcodeException(BarcodeException.ErrorCode.ON_MAIN_THREAD);
        }

        synchronized (mLock)
        {
            // If the service is not connected, the call returns without saving anything and
            // without an error.
            if (mBarcodeManagerService != null)
            {
                try
                {
                    int rc = mBarcodeManagerService.saveTraceLog();
                    // -1 以外はエラーコード
                    if (rc != -1)
                    {
                        // Any return value other than -1 is converted into the matching error code
                        // and thrown.
                        BarcodeException.ErrorCode errCode = BarcodeException.getErrorCode(rc);
                        throw new BarcodeException(errCode);
                    }
                }
                catch (RemoteException ex)
                {
                    throw new BarcodeException(ex, BarcodeException.ErrorCode.SERVICE_HAS_STOPPED);
                }
            }
        }
    }

    /**
     * BarcodeManagerService接続用
     */
    private class BarcodeManagerServiceConnection implements ServiceConnection
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            synchronized (mLock)
            {
                // The proxy is stored under the lock before the listener is called, so the manager
                // the callback receives can already reach the service.
                mBarcodeManagerService = IBarcodeManagerService.Stub.asInterface(service);
            }
            // Runs on each connection, so if the service reconnects after a disconnect, the
            // listener is notified again unless destroy has cleared it.
            onConnected();
            Log.d(TAG, "onServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            synchronized (mLock)
            {
                // While the proxy is null, getBarcodeScanners returns an empty list and
                // saveTraceLog does nothing, until the service connects again.
                mBarcodeManagerService = null;
            }
            Log.d(TAG, "onServiceDisconnected()");
        }
    }
}
