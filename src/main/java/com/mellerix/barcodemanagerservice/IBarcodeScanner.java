/*
 * Defines the Binder IPC contract for a barcode scanner service: the result and mode codes and the
 * two sides that carry each call between processes. A client turns an IBinder into an
 * IBarcodeScanner through Stub.asInterface. It gets the local object when the service runs in the
 * same process, and a Proxy otherwise. Each Proxy method writes the interface token and its
 * arguments into a Parcel, sends them under a transaction number, then reads any remote exception
 * and the int or String result. The Stub's onTransact reads the same fields in the same order,
 * calls the implementing method and writes the reply, so both sides must keep the numbers and
 * field order in step.
 */
package com.mellerix.barcodemanagerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Most calls take a long session id as their first argument. The exceptions are getScannerType,
 * the two global settings calls and the startup settings version query.
 */
public interface IBarcodeScanner extends IInterface {
    /**
     * Scanner type codes, with 0 reserved for an unknown type.
     */
    int SCANNER_TYPE_UNKNOW = 0;
    int SCANNER_TYPE_1D = 1;
    int SCANNER_TYPE_2D = 2;
    int SCANNER_TYPE_2D_LONG = 3;
    int CLAIM_PRIORITY_BELOW_NORMAL = -1;
    int CLAIM_PRIORITY_NORMAL = 0;
    /**
     * Success is -1 and 0 is ERROR_UNKNOWN, so a caller testing an int result must compare it with
     * ERROR_SUCCESS. A test for zero would treat an unknown error as success.
     */
    int ERROR_SUCCESS = -1;
    int ERROR_UNKNOWN = 0;
    int ERROR_SCANNER_NOT_CLAIMED = 1;
    int ERROR_SCANNER_ALREADY_CLAIMED = 2;
    int ERROR_SCANNER_NOT_OWNER = 3;
    int ERROR_SCANNER_LOW_PRIORITY = 4;
    int ERROR_FILE_IO = 5;
    int ERROR_SERVICE_HAS_BEEN_DESTROYED = 6;
    int ERROR_NULL_POINTER = 7;
    int ERROR_SCANNER_IN_SQRC_SETTING_MODE = 8;
    int ERROR_SCANNER_IN_FW_UPDATE_MODE = 9;
    int ERROR_STARTUPSETTINGS_NOT_INSTALLED = 10;
    int ERROR_STARTUPSETTINGS_VERSION_TOO_OLD = 11;
    int ERROR_DATA_IO = 12;
    int ERROR_SQRC_READING_NOT_ALLOWED = 13;
    int ERROR_AZTEC_READING_NOT_SUPPORTED = 14;
    int MODE_NORMAL_OPERATION = 0;
    int MODE_SQRC_SETTING = 1;
    int MODE_FW_UPDATE = 2;
    int MODE_KBIF = 3;
    int MODE_TEST_MENU = 4;


    int pressSoftwareTrigger(long sessionId, boolean flash) throws RemoteException;

    /**
     * When the call goes through the Proxy, opt travels one way: the service gets its own HashMap,
     * and changes it makes are not returned. For an in-process caller the same map object is
     * passed straight through.
     */
    int claim(long sessionId, Map opt) throws RemoteException;

    int close(long sessionId) throws RemoteException;

    int deleteSQRCEncryptKeys(long sessionId) throws RemoteException;

    /**
     * version is an out-parameter. Through the Proxy, only its length crosses to the service,
     * which fills a fresh array of that length, and the strings are then copied back into the
     * caller's array.
     */
    int getFirmwareVersion(long sessionId, boolean refreshByScanner, String[] version) throws RemoteException;

    String getSupportedStartupSettingsVersion() throws RemoteException;

    int getScannerType() throws RemoteException;

    int addDataListener(long sessionId, IBarcodeDataListener listener) throws RemoteException;

    int removeDataListener(long sessionId, IBarcodeDataListener listener) throws RemoteException;

    int addStatusListener(long sessionId, IScannerStatusListener listener) throws RemoteException;

    int removeStatusListener(long sessionId, IScannerStatusListener listener) throws RemoteException;

    int setGlobalSettings(Map settings) throws RemoteException;

    /**
     * Unlike setGlobalSettings, opt travels both ways through the Proxy: the map the service
     * leaves behind is written back, and its entries are put into the caller's map.
     */
    int getGlobalSettings(Map opt) throws RemoteException;

    /**
     * Server side: a service subclasses Stub, implements the interface methods and hands the Stub
     * out as its IBinder. onTransact maps each incoming transaction number to one of those
     * methods.
     */
    abstract class Stub extends Binder implements IBarcodeScanner {
        /**
         * Wire numbers for each method. The Proxy sends them and onTransact switches on them, so a
         * peer built with a different numbering would run the wrong method.
         */
        static final int TRANSACTION_pressSoftwareTrigger = 1;
        static final int TRANSACTION_claim = 2;
        static final int TRANSACTION_close = 3;
        static final int TRANSACTION_addDataListener = 4;
        static final int TRANSACTION_removeDataListener = 5;
        static final int TRANSACTION_addStatusListener = 6;
        static final int TRANSACTION_removeStatusListener = 7;
        static final int TRANSACTION_getScannerType = 8;
        static final int TRANSACTION_setGlobalSettings = 9;
        static final int TRANSACTION_getGlobalSettings = 10;
        static final int TRANSACTION_getFirmwareVersion = 11;
        static final int TRANSACTION_getSupportedStartupSettingsVersion = 12;
        static final int TRANSACTION_deleteSQRCEncryptKeys = 13;

        private static final String DESCRIPTOR = "com.mellerix.barcodemanagerservice.IBarcodeScanner";

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, so
         * asInterface can skip the Proxy for in-process callers.
         */
        public Stub() {
            this.attachInterface(this, "com.mellerix.barcodemanagerservice.IBarcodeScanner");
        }

        /**
         * Returns null for a null binder. It returns the binder's local object when that object is
         * registered under this descriptor and implements the interface, and otherwise a new Proxy
         * around the binder, so repeated calls give separate Proxy objects for one remote binder.
         */
        public static IBarcodeScanner asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                return (IBarcodeScanner) ((iin != null && iin instanceof IBarcodeScanner) ? (IBarcodeScanner) iin : new IBarcodeScanner.Stub.Proxy(binder));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the interface token with enforceInterface, then reads arguments
         * in exactly the order the matching Proxy method wrote them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This code is answered with the descriptor string alone, before any interface
                // check, and reaches no interface method.
                case 1598968902:
                    reply.writeString("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    return true;
                // Every other code goes to the inner switch; codes it does not match fall out to
                // Binder's own onTransact at the end.
                default:
                    switch (code) {
                        case TRANSACTION_deleteSQRCEncryptKeys:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");

                            long keysSessionId = data.readLong();

                            int keysResult = this.deleteSQRCEncryptKeys(keysSessionId);
                            // The reply layout is the no-exception marker followed by the result,
                            // which the Proxy reads with readException and then readInt.
                            reply.writeNoException();
                            reply.writeInt(keysResult);

                            return true;

                        case TRANSACTION_getSupportedStartupSettingsVersion:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            // The String result is read by the Proxy with readString, so a null
                            // return reaches the caller as null.
                            String startupSettingsVersion = this.getSupportedStartupSettingsVersion();
                            reply.writeNoException();
                            reply.writeString(startupSettingsVersion);

                            return true;

                        case TRANSACTION_getFirmwareVersion:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");

                            long firmwareSessionId = data.readLong();

                            // Booleans travel as ints: the Proxy writes 1 or 0, and any nonzero
                            // value reads as true here.
                            boolean refreshByScanner = data.readInt() != 0;

                            // Only the array length arrives, with -1 standing for a null array.
                            // For example, a caller array of length 2 becomes a new String[2] of
                            // nulls for the method to fill, and the whole array is written back
                            // after the result.
                            int versionLength = data.readInt();
                            String[] version;
                            if (versionLength < 0) {
                                version = null;
                            } else {
                                version = new String[versionLength];
                            }

                            int firmwareResult = this.getFirmwareVersion(firmwareSessionId, refreshByScanner, version);
                            reply.writeNoException();
                            reply.writeInt(firmwareResult);
                            // The array follows the result, matching the Proxy, which reads the
                            // int first and then the strings.
                            reply.writeStringArray(version);
                            return true;

                        case TRANSACTION_getGlobalSettings:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");

                            // The map is read with this class's loader so that values needing
                            // class resolution can be rebuilt. The same HashMap is passed to the
                            // method, which may change it, and is then written back.
                            HashMap globalSettings = data.readHashMap(this.getClass().getClassLoader());

                            int getSettingsResult = this.getGlobalSettings(globalSettings);
                            reply.writeNoException();
                            reply.writeInt(getSettingsResult);
                            reply.writeMap(globalSettings);

                            return true;

                        case TRANSACTION_setGlobalSettings:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            // The settings map is only read; none of it goes back in the reply.
                            HashMap newSettings = data.readHashMap(this.getClass().getClassLoader());
                            int setSettingsResult = this.setGlobalSettings(newSettings);
                            reply.writeNoException();
                            reply.writeInt(setSettingsResult);
                            return true;

                        case TRANSACTION_getScannerType:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            int scannerType = this.getScannerType();
                            reply.writeNoException();
                            reply.writeInt(scannerType);

                            return true;

                        case TRANSACTION_removeStatusListener:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            long removeStatusSessionId = data.readLong();
                            // A null binder yields a null listener. For a remote listener,
                            // asInterface builds a new Proxy on each call, so the object given
                            // here is not the one given to addStatusListener. Matching it to an
                            // earlier add has to go through asBinder() rather than object
                            // identity.
                            IScannerStatusListener removedStatusListener = IScannerStatusListener.Stub.asInterface(data.readStrongBinder());

                            int removeStatusResult = this.removeStatusListener(removeStatusSessionId, removedStatusListener);
                            reply.writeNoException();
                            reply.writeInt(removeStatusResult);
                            return true;

                        case TRANSACTION_addStatusListener:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            long addStatusSessionId = data.readLong();

                            IScannerStatusListener addedStatusListener = IScannerStatusListener.Stub.asInterface(data.readStrongBinder());

                            int addStatusResult = this.addStatusListener(addStatusSessionId, addedStatusListener);
                            reply.writeNoException();
                            reply.writeInt(addStatusResult);
                            return true;

                        case TRANSACTION_removeDataListener:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            long removeDataSessionId = data.readLong();
                            IBarcodeDataListener removedDataListener = IBarcodeDataListener.Stub.asInterface(data.readStrongBinder());
                            int removeDataResult = this.removeDataListener(removeDataSessionId, removedDataListener);
                            reply.writeNoException();
                            reply.writeInt(removeDataResult);
                            return true;

                        case TRANSACTION_addDataListener:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            long addDataSessionId = data.readLong();
                            // Same unwrapping as in the status listener cases: a listener living
                            // in the service's own process arrives as itself, and a remote one as
                            // a fresh Proxy.
                            IBarcodeDataListener addedDataListener = IBarcodeDataListener.Stub.asInterface(data.readStrongBinder());
                            int addDataResult = this.addDataListener(addDataSessionId, addedDataListener);
                            reply.writeNoException();
                            reply.writeInt(addDataResult);
                            return true;

                        case TRANSACTION_close:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            long closeSessionId = data.readLong();
                            int closeResult = this.close(closeSessionId);
                            reply.writeNoException();
                            reply.writeInt(closeResult);
                            return true;

                        case TRANSACTION_claim:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            long claimSessionId = data.readLong();
                            // The claim options are read like the global settings map, but they
                            // are not written back, so the caller sees only the int result.
                            HashMap claimOptions = data.readHashMap(this.getClass().getClassLoader());
                            int claimResult = this.claim(claimSessionId, claimOptions);
                            reply.writeNoException();
                            reply.writeInt(claimResult);
                            return true;

                        case TRANSACTION_pressSoftwareTrigger:
                            data.enforceInterface("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                            long triggerSessionId = data.readLong();
                            boolean flash = data.readInt() != 0;
                            int triggerResult = this.pressSoftwareTrigger(triggerSessionId, flash);
                            reply.writeNoException();
                            reply.writeInt(triggerResult);
                            return true;
                    }
            }
            // Reached only for codes that neither switch handles.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a binder in another process. It holds only the remote IBinder and keeps
         * no other state between calls.
         */
        private static class Proxy implements IBarcodeScanner {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.mellerix.barcodemanagerservice.IBarcodeScanner";
            }

            public int pressSoftwareTrigger(long sessionId, boolean flash) throws RemoteException {
                // Both parcels come from the pool and are returned in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    _data.writeInt(flash ? 1 : 0);
                    // Flags 0 make this a blocking call that waits for the service's reply.
                    this.mRemote.transact(TRANSACTION_pressSoftwareTrigger, _data, _reply, 0);
                    // readException rethrows an exception the service reported, before any result
                    // is read. Otherwise it consumes the no-exception marker so that readInt lands
                    // on the result.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int claim(long sessionId, Map opt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    // writeMap sends the map's contents. The reply carries only the int result, so
                    // nothing the service does to the map reaches opt.
                    _data.writeMap(opt);
                    this.mRemote.transact(TRANSACTION_claim, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int close(long sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    this.mRemote.transact(TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int deleteSQRCEncryptKeys(long sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    this.mRemote.transact(TRANSACTION_deleteSQRCEncryptKeys, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int getFirmwareVersion(long sessionId, boolean refreshByScanner, String[] version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    _data.writeInt(refreshByScanner ? 1 : 0);
                    // A null array is sent as length -1. For a non-null array only its length is
                    // sent, never its current contents.
                    if (version == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(version.length);
                    }

                    this.mRemote.transact(TRANSACTION_getFirmwareVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // readStringArray copies the returned strings into the caller's own array when
                    // the returned length equals its length, so the caller sees the filled values
                    // in place.
                    _reply.readStringArray(version);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public String getSupportedStartupSettingsVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    this.mRemote.transact(TRANSACTION_getSupportedStartupSettingsVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int getScannerType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    this.mRemote.transact(TRANSACTION_getScannerType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int addDataListener(long sessionId, IBarcodeDataListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    // A null listener is sent as a null binder. Otherwise its binder is sent,
                    // through which the service can call back into this process.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_addDataListener, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int removeDataListener(long sessionId, IBarcodeDataListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_removeDataListener, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int addStatusListener(long sessionId, IScannerStatusListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_addStatusListener, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int removeStatusListener(long sessionId, IScannerStatusListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeLong(sessionId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_removeStatusListener, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int setGlobalSettings(Map settings) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    // The settings go out only; the reply carries just the result code.
                    _data.writeMap(settings);
                    this.mRemote.transact(TRANSACTION_setGlobalSettings, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int getGlobalSettings(Map opt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.mellerix.barcodemanagerservice.IBarcodeScanner");
                    _data.writeMap(opt);
                    this.mRemote.transact(TRANSACTION_getGlobalSettings, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // Entries from the returned map are put into opt on top of what it already
                    // holds, so keys the service removed stay in opt.
                    _reply.readMap(opt, this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
