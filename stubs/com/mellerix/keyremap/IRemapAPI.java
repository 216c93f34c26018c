// Stand-in for com.mellerix.keyremap.IRemapAPI (the vendor key-remap service AIDL interface; a local Binder only), written from its callers in this tree.
package com.mellerix.keyremap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemapAPI extends IInterface {
    abstract class Stub extends Binder implements IRemapAPI {
        private static final String DESCRIPTOR = "com.mellerix.keyremap.IRemapAPI";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemapAPI asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemapAPI ? (IRemapAPI) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void setKey(int keycode, String mode) throws RemoteException;
    String getStatus(int keycode) throws RemoteException;
    String getKey(int keycode) throws RemoteException;
    String getShortcut(int keycode) throws RemoteException;
    void clear(int keycode) throws RemoteException;
    void setShortcut(int keycode, String component) throws RemoteException;
}
