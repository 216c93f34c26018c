/*
 * Binder interface through which one process delivers scan results to another. A holder of an
 * IBinder calls Stub.asInterface, which returns the in-process object if there is one and
 * otherwise a Proxy. The Proxy flattens the four arguments into a Parcel and sends transaction 1
 * without waiting. On the receiving side, Stub.onTransact checks the descriptor, rebuilds the
 * arguments in the same order and calls the implementation's onDataReceived.
 */
package com.mellerix.barcodemanagerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IBarcodeDataListener extends IInterface {
    /**
     * scanData is a raw List, so its elements must be types Parcel.writeList can write and
     * readArrayList can rebuild with the Stub's class loader.
     */
    void onDataReceived(List scanData, List<String> scannerIdList, List<String> warningData, int[] identifierList) throws RemoteException;

    abstract class Stub extends Binder implements IBarcodeDataListener {
        private static final String DESCRIPTOR = "com.mellerix.barcodemanagerservice.IBarcodeDataListener";
        static final int TRANSACTION_onDataReceived = 1;

        private static class Proxy implements IBarcodeDataListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onDataReceived(List scanData, List<String> scannerIdList, List<String> warningData, int[] identifierList) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The interface token goes first so that enforceInterface on the receiving
                    // side can check it before any argument is read.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeList(scanData);
                    data.writeStringList(scannerIdList);
                    data.writeStringList(warningData);
                    data.writeIntArray(identifierList);
                    // A null reply with flag 1 (IBinder.FLAG_ONEWAY) makes this one-way: transact
                    // returns without waiting, and nothing thrown by the receiver comes back.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    // The pooled parcel is returned in finally, also when transact throws.
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBarcodeDataListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object that is not an IBarcodeDataListener is wrapped in a Proxy rather than
            // cast.
            return (localInterface == null || !(localInterface instanceof IBarcodeDataListener)) ? new Proxy(binder) : (IBarcodeDataListener) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the four reads run in the order the
                // Proxy wrote them. No reply is written, which matches the one-way send.
                onDataReceived(data.readArrayList(getClass().getClassLoader()), data.createStringArrayList(), data.createStringArrayList(), data.createIntArray());
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
