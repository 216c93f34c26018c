/*
 * Binder interface for asking a service for its barcode scanners, a long identifier and a
 * supported SDK version number, and for telling it to save a trace log. Stub.asInterface hands out
 * either the in-process object or a Proxy. Each Proxy method writes the descriptor token, sends a
 * blocking transaction, rethrows any exception the service sent back and reads one result.
 * Stub.onTransact maps each code to its method and writes a no-exception marker before the result,
 * which is the layout the Proxy reads.
 */
package com.mellerix.barcodemanagerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IBarcodeManagerService extends IInterface {
    /**
     * In these result codes, success is -1 and ERROR_UNKNOWN is 0, so a zero value does not mean
     * success.
     */
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_SERVICE_HAS_BEEN_DESTROYED = 2;
    public static final int ERROR_SUCCESS = -1;
    public static final int ERROR_UNKNOWN = 0;

    /**
     * Scanners come back as IBinder handles, not typed objects.
     */
    List<IBinder> getBarcodeScanners() throws RemoteException;

    int getSupportedSdkVersion() throws RemoteException;

    long getUniqueId() throws RemoteException;

    int saveTraceLog() throws RemoteException;

    abstract class Stub extends Binder implements IBarcodeManagerService {
        private static final String DESCRIPTOR = "com.mellerix.barcodemanagerservice.IBarcodeManagerService";
        /**
         * Codes do not follow the declaration order: getUniqueId is 2 and getSupportedSdkVersion
         * is 3. The Proxy passes the same numbers as literals, so changing a constant without its
         * literal breaks the pairing.
         */
        static final int TRANSACTION_getBarcodeScanners = 1;
        static final int TRANSACTION_getSupportedSdkVersion = 3;
        static final int TRANSACTION_getUniqueId = 2;
        static final int TRANSACTION_saveTraceLog = 4;

        private static class Proxy implements IBarcodeManagerService {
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

            public List<IBinder> getBarcodeScanners() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes this a blocking call. readException rethrows here any exception
                    // the service reported, before the list is read.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.createBinderArrayList();
                } finally {
                    // Both parcels come from a pool via obtain and go back in finally, also when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public long getUniqueId() throws RemoteException {
                long result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 2 pairs with TRANSACTION_getUniqueId; the reply holds the exception
                    // marker followed by one long.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getSupportedSdkVersion() throws RemoteException {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // This method uses code 3, not 2 as the declaration order would suggest.
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int saveTraceLog() throws RemoteException {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The int result is read only after readException, so a failure on the service
                    // side arrives as an exception, not as a return value.
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBarcodeManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object of another interface type is wrapped in a Proxy instead of being
            // cast.
            return (localInterface == null || !(localInterface instanceof IBarcodeManagerService)) ? new Proxy(binder) : (IBarcodeManagerService) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Each case checks the caller's token, calls the method and writes
                    // writeNoException before the result, the order the Proxy reads back.
                    data.enforceInterface(DESCRIPTOR);
                    List<IBinder> barcodeScanners = getBarcodeScanners();
                    reply.writeNoException();
                    reply.writeBinderList(barcodeScanners);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    long uniqueId = getUniqueId();
                    reply.writeNoException();
                    reply.writeLong(uniqueId);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    int supportedSdkVersion = getSupportedSdkVersion();
                    reply.writeNoException();
                    reply.writeInt(supportedSdkVersion);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    int saveTraceLog = saveTraceLog();
                    reply.writeNoException();
                    reply.writeInt(saveTraceLog);
                    return true;
                // This code is answered with the descriptor alone, without checking a token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes with no case here fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
