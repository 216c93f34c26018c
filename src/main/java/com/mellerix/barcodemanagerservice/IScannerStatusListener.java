/*
 * Defines a one-way Binder callback for scanner status changes, with its status codes and the Stub
 * and Proxy that carry the call. The Proxy writes the interface token, an int key, a long scanner
 * value and an int status, and sends them without waiting for a reply. The Stub checks the token,
 * reads the values back in that order and calls onStatusChanged.
 */
package com.mellerix.barcodemanagerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScannerStatusListener extends IInterface {
    int SCANNER_STATUS_UNKNOWN = 0;
    int SCANNER_STATUS_CLOSED = 1;
    int SCANNER_STATUS_CLAIMED = 2;


    /**
     * The transaction is one-way, so the caller gets no result and sees no exception thrown on the
     * receiving side.
     */
    void onStatusChanged(int sessionKey, long scanner, int status) throws RemoteException;


    abstract class Stub extends Binder implements IScannerStatusListener {
        static final int TRANSACTION_onStatusChanged = 1;

        private static final String DESCRIPTOR = "com.mellerix.barcodemanagerservice.IScannerStatusListener";

        public Stub() {
            this.attachInterface(this, "com.mellerix.barcodemanagerservice.IScannerStatusListener");
        }

        public static IScannerStatusListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.mellerix.barcodemanagerservice.IScannerStatusListener");
                return (IScannerStatusListener) ((iin != null && iin instanceof IScannerStatusListener) ? (IScannerStatusListener) iin : new IScannerStatusListener.Stub.Proxy(binder));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * No reply is written for code 1, matching the one-way call, whose reply parcel is null.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.mellerix.barcodemanagerservice.IScannerStatusListener");
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    int _arg2 = data.readInt();
                    this.onStatusChanged(_arg0, _arg1, _arg2);
                    return true;
                case 1598968902:
                    reply.writeString("com.mellerix.barcodemanagerservice.IScannerStatusListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IScannerStatusListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.mellerix.barcodemanagerservice.IScannerStatusListener";
            }

            public void onStatusChanged(int sessionKey, long scanner, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IScannerStatusListener");
                    _data.writeInt(sessionKey);
                    _data.writeLong(scanner);
                    _data.writeInt(status);
                    // Flag 1 is Binder's one-way flag: transact returns without waiting, so no
                    // reply parcel is passed and only _data is recycled.
                    this.mRemote.transact(1, _data, (Parcel) null, 1);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}
