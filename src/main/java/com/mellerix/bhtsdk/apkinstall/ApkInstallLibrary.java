package com.mellerix.bhtsdk.apkinstall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;
import android.os.IBinder;

import com.mellerix.apkinstallservice.IApkInstallAPI;

import java.util.Objects;

/**
 * The ApkInstallLibrary is simply class for installing and uninstalling the APK.
 *
 * The ApkInstallLibrary requires {@code ApkInstallService} installed.
 *
 * The ApkInstallLibrary is bound to the ApkInstallService automatically after creating instance.
 * The ApkInstallListener is notified from the ApkInstallLibrary when the bind to the ApkInstallService is done.
 *
 * {@link ApkInstallLibrary} can only be created using {@link #create}.
 * If the instance is no longer used {@link #destroy()} must be called to unbind with the ApkInstallService.
 */
public class ApkInstallLibrary {

    /**
     * This is the listener to listen for the ApkInstallLibrary instance creation.
     *
     */
    public interface ApkInstallListener {
        /**
         * Called when the ApkInstallLibrary is created.
         *
         * @param library The instance of the ApkInstallLibrary.
         */
        public void onApkInstallCreated(ApkInstallLibrary library);
    }

    private static final String SERVICE_PACKAGE_NAME = "com.mellerix.apkinstallservice";
    private static final String SERVICE_CLASS_NAME = SERVICE_PACKAGE_NAME + ".LibraryService";
    private static final String SUPPORT_SERVICE_VERSION_NAME = "1.02.00";
    private static final int SUPPORT_SERVICE_VERSION_CODE = 1020000;

    private Context mContext = null;
    private final Object mLock = new Object();
    private ResultUtil mResultUtil = null;

    private IApkInstallAPI mIApkInstallAPI = null;
    private ApkInstallListener mApkInstallListener = null;
    private ApkInstallServiceConnection mConnection = new ApkInstallServiceConnection();
    private boolean mBound = false;

    private ApkInstallLibrary(Context context, ApkInstallListener listener) {
        mContext = context;
        mApkInstallListener = listener;
        Intent intent = new Intent(IApkInstallAPI.class.getName());
        intent.setComponent(new ComponentName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME));
        // When bindService returns false, the connection is released at once, so no callback will
        // arrive and create() throws instead of notifying the listener.
        mBound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if(!mBound){
            context.unbindService(mConnection);
        }
    }

    /**
     * Creates the instance of the ApkInstallLibrary if ApkInstallService is satisfied requirements,
     * the listener is notified when the bind to the ApkInstallService is done.
     *
     * @param context The context
     * @param listener The listener to listen for the ApkInstallLibrary instance creation
     * @throws ApkInstallException If the ApkInstallService is not installed or is too old.
     */
    public static void create(Context context, ApkInstallListener listener) throws ApkInstallException {
        Objects.requireNonNull(context, "Context must not be null.");
        Objects.requireNonNull(listener, "ApkInstallListener must not be null.");

        if (isAvailable(context)) {
            // The instance is not returned; the caller only receives it through the listener once
            // the bind completes. If the bind never connects, the listener is never called.
            if(!new ApkInstallLibrary(context, listener).mBound){
                throw new ApkInstallException("Failed to bind ApkInstallService.", ApkInstallException.ErrorCode.SERVICE_NOT_INSTALLED);
            }
        }
    }


    private static boolean isAvailable(Context context) throws ApkInstallException{
        PackageManager pm = context.getPackageManager();
        Objects.requireNonNull(pm);
        PackageInfo pkgInf = null;

        //get pkg info
        try {
            pkgInf = pm.getPackageInfo(SERVICE_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ApkInstallException(e, ApkInstallException.ErrorCode.SERVICE_NOT_INSTALLED);
        }

        // A service without PackageInfo is not rejected here and counts as available.
        if(pkgInf != null) {
            // versionCode is compared, not versionName; the name is only used in the message. For
            // example 1010000 is rejected and 1020000 or higher passes.
            if(pkgInf.versionCode < SUPPORT_SERVICE_VERSION_CODE) {
                String errorMsg ="ApkInstallService("+pkgInf.versionName+
                        ") is too old. "+SUPPORT_SERVICE_VERSION_NAME+" or newer is required.";
                throw new ApkInstallException(errorMsg, ApkInstallException.ErrorCode.SERVICE_VERSION_TOO_OLD);
            }
        }
        // Never returns false; an unusable service is reported by an exception instead.
        return true;
    }


    public class ApkInstallServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (mLock) {
                // Guarded by mLock because binder callbacks and destroy() can touch the proxy from
                // different threads.
                mIApkInstallAPI = IApkInstallAPI.Stub.asInterface(service);
                mResultUtil = null;
            }
            // Called outside the lock that set the proxy; onConnected takes the lock again and
            // notifies under it, so the listener runs while mLock is held.
            onConnected();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (mLock) {
                // Clearing the proxy makes later install or uninstall calls take the branch that
                // reports ERROR_SERVICE_HAS_BEEN_KILLED.
                mIApkInstallAPI = null;
            }
        }
    }

    private void onConnected() {
        synchronized (mLock) {
            if (mApkInstallListener != null) {
                mApkInstallListener.onApkInstallCreated(this);
            }
        }
    }


    /**
     * Unbinds ApkInstallService which the instance binded before, and destroys the instance.
     * After use of these APIs, must be called this method.
     */
    public void destroy() {
        // Safe to call twice: the null checks skip the unbind and result cleanup after the first
        // call.
        synchronized (mLock) {
            if(mContext != null) {
                if(mConnection != null){
                    if(mResultUtil != null) {
                        // Result file authority is removed before unbinding, while the service can
                        // still be reached.
                        mResultUtil.deleteResultFileListAuthority();
                    }

                    mContext.unbindService(mConnection);
                    mConnection = null;
                    mIApkInstallAPI = null;
                }
                mContext = null;
            }
            mApkInstallListener = null;
        }
    }

    /**
     * Install the APK file to be specified.
     * The result of the operation is delivered through the returned {@link ApkInstallResult}.
     *
     * @param filePath The APK file path
     * @param packageArchiveInfoName Passed on to the ApkInstallService.
     * @param packageArchiveInfoCodePath Passed on to the ApkInstallService.
     * @param filePrefix Passed on to the ApkInstallService.
     * @param reinstall Whether to reinstall the application.
     * @return ApkInstallResult The result of install is notified as the {@link ApkInstallResult}.
     * @throws ApkInstallException Throw when an error occur.
     */
    public ApkInstallResult installApk(String filePath, String packageArchiveInfoName, String packageArchiveInfoCodePath, String filePrefix,
                                       boolean reinstall)
            throws ApkInstallException {

        // Created lazily with the current proxy; a reconnection clears it so that it is created
        // again with the new proxy.
        if( mResultUtil == null ) {
            mResultUtil = new ResultUtil(mContext, mIApkInstallAPI);
        }

        int result = -1;

        // The proxy field is read without mLock, so a disconnect can happen after this check; the
        // binder call then fails with DeadObjectException.
        if( mIApkInstallAPI != null ) {
            // Write LogFile (install start)
            LogUtil logUtil = new LogUtil(mContext, mIApkInstallAPI);
            logUtil.writeLogFileInstall(filePath, packageArchiveInfoName, packageArchiveInfoCodePath, filePrefix, reinstall);
            // Exist Path Authority
            if (!mResultUtil.existPathAuthority(filePath)) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Install:", ApkInstallException.ErrorCode.ERROR_INSTALL_FILE_NOT_FOUND.getErrorMessage(), filePath, null);
                throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_INSTALL_FILE_NOT_FOUND);
            }

            // Set Package Name
            if (!mResultUtil.setPackageName(filePath, null)) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Install:", ApkInstallException.ErrorCode.ERROR_GET_PACKAGE_NAME.getErrorMessage(), filePath, null);
                throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_GET_PACKAGE_NAME);
            }
            // Make ResultFile And Authority
            result = mResultUtil.makeResultFileAuthority();
            // -1 means success here; any other value is mapped to an ErrorCode and thrown.
            if (-1 != result) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Install:", ApkInstallException.getErrorCode(result).getErrorMessage(), filePath, null);
                throw new ApkInstallException(ApkInstallException.getErrorCode(result));
            }

            ApkInstallResult apkInstallResult;
            try {
                // The result object is built before the install starts, so it exists before the
                // service can report anything.
                apkInstallResult = new ApkInstallResult(mContext, mIApkInstallAPI, filePath, null);
                result = mIApkInstallAPI.installApk(filePath, packageArchiveInfoName, packageArchiveInfoCodePath, filePrefix, reinstall);
            } catch( ApkInstallException e) {
                // If there was an error.
                throw e;
            } catch( DeadObjectException e) {
                // If you catch a "DeadObjectException", ApkInstallService has been already killed.
                mResultUtil.deleteResultFileAuthority();
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Install:", ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED.getErrorMessage(), filePath, null);
                throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED);
            } catch( Exception e) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Install:", e.getMessage(), filePath, null);
                // Any other failure is wrapped as UNKNOWN with the original message appended on a
                // new line; the original exception is not kept as the cause.
                throw new ApkInstallException(ApkInstallException.ErrorCode.UNKNOWN, e.getMessage());
            }
            // Check the return value of installApk to check the result of starting the operation.
            if (-1 != result) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Install:", ApkInstallException.getErrorCode(result).getErrorMessage(), filePath, null);
                throw new ApkInstallException(ApkInstallException.getErrorCode(result));
            }
            return apkInstallResult;
        } else {
            // Reached when the proxy was never set or was cleared after a disconnect.
            mResultUtil.deleteResultFileAuthority();
            LogUtil logUtil = new LogUtil(mContext, mIApkInstallAPI);
            logUtil.writeLogFileError("Install:", ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED.getErrorMessage(), filePath, null);
            throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED);
        }
    }

    /**
     * Uninstalls the application with the specified package name.
     * The result of the operation is delivered through the returned {@link ApkInstallResult}.
     *
     * @param packageUninstallName The Application ID.
     * @return The result of uninstall is notified as the {@link ApkInstallResult}.
     * @throws ApkInstallException Throw when an error occur.
     */
    public ApkInstallResult unInstallApk(String packageUninstallName)
            throws ApkInstallException{

        if( mResultUtil == null ) {
            mResultUtil = new ResultUtil(mContext, mIApkInstallAPI);
        }

        int result = -1;

        if( mIApkInstallAPI != null ) {
            // Write LogFile (uninstall start)
            LogUtil logUtil = new LogUtil(mContext, mIApkInstallAPI);
            logUtil.writeLogFileUninstall(packageUninstallName);
            // Set Package Name
            if (!mResultUtil.setPackageName(null, packageUninstallName)) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Uninstall:", ApkInstallException.ErrorCode.ERROR_GET_PACKAGE_NAME.getErrorMessage(), null, packageUninstallName);
                throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_GET_PACKAGE_NAME);
            }
            // Make ResultFile And Authority
            result = mResultUtil.makeResultFileAuthority();
            // Same -1 success rule as in install.
            if (-1 != result) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Uninstall:", ApkInstallException.getErrorCode(result).getErrorMessage(), null, packageUninstallName);
                throw new ApkInstallException(ApkInstallException.getErrorCode(result));
            }

            ApkInstallResult apkInstallResult;
            try {
                apkInstallResult = new ApkInstallResult(mContext, mIApkInstallAPI, null, packageUninstallName);
                result = mIApkInstallAPI.unInstallApk(packageUninstallName);
            } catch( ApkInstallException e) {
                // If there was an error.
                throw e;
            } catch( DeadObjectException e) {
                // If you catch a "DeadObjectException", ApkInstallService has been already killed.
                mResultUtil.deleteResultFileAuthority();
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Uninstall:", ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED.getErrorMessage(), null, packageUninstallName);
                throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED);
            } catch( Exception e) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Uninstall:", e.getMessage(), null, packageUninstallName);
                throw new ApkInstallException(ApkInstallException.ErrorCode.UNKNOWN, e.getMessage());
            }
            // Check the return value of unInstallApk to check the result of starting the operation.
            if (-1 != result) {
                logUtil = new LogUtil(mContext, mIApkInstallAPI);
                logUtil.writeLogFileError("Uninstall:", ApkInstallException.getErrorCode(result).getErrorMessage(), null, packageUninstallName);
                throw new ApkInstallException(ApkInstallException.getErrorCode(result));
            }
            return apkInstallResult;
        } else {
            // Also reached when create's bind has not connected yet.
            mResultUtil.deleteResultFileAuthority();
            LogUtil logUtil = new LogUtil(mContext, mIApkInstallAPI);
            logUtil.writeLogFileError("Uninstall:", ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED.getErrorMessage(), null, packageUninstallName);
            throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED);
        }
    }
}
