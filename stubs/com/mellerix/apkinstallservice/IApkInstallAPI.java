// Stand-in for com.mellerix.apkinstallservice.IApkInstallAPI (the vendor APK install service AIDL interface; a local Binder only), written from its callers in this tree.
package com.mellerix.apkinstallservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import java.util.Map;

public interface IApkInstallAPI extends IInterface {
    abstract class Stub extends Binder implements IApkInstallAPI {
        private static final String DESCRIPTOR = "com.mellerix.apkinstallservice.IApkInstallAPI";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IApkInstallAPI asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IApkInstallAPI ? (IApkInstallAPI) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    int installApk(String filePath, String packageName, String codePath, String filePrefix, boolean reinstall) throws RemoteException;
    int unInstallApk(String packageName) throws RemoteException;
    String getPackageNameApk(String apkPath) throws RemoteException;
    int checkStatusEnd(String packageName) throws RemoteException;
    Map<String, String> readResultData(String packageName) throws RemoteException;
    void writeLogFile(String logData) throws RemoteException;
    int makeResultFile(String packageName) throws RemoteException;
    boolean existPath(String path) throws RemoteException;
    boolean deleteFile(String path) throws RemoteException;
    boolean deleteResultFileList(List<String> packageNames) throws RemoteException;
    void makeDataDir() throws RemoteException;
}
