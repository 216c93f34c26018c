/*
 * Defines a Binder interface for driving an SNTP time-sync service from another process. It covers
 * reading the sync state, server name, interval, last success time and error text, and it covers
 * setting the auto-time flags, the clock, and starting, stopping or clearing sync. On the service
 * side, Stub.onTransact takes each incoming transaction code, calls the matching abstract method
 * and writes the result into the reply. On the client side, Proxy writes the arguments into a
 * Parcel, sends them with the same code and reads the result back. The two sides must agree on
 * each code number and on the order of the values written and read.
 */
package com.mellerix.sntpsettingsservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, through Proxy, each call crosses a process
 * boundary and can fail in transport as well as in the service.
 */
public interface ISntpSettingsAPI extends IInterface
{

    String getErrorMsg() throws RemoteException;

    int getIntervalTime() throws RemoteException;

    String getServerNm() throws RemoteException;

    /**
     * Travels as an int, 1 or 0, because both sides use writeInt and readInt rather than a boolean
     * write.
     */
    boolean getSntpState() throws RemoteException;

    /**
     * Travels as a long in both directions, so no part of the value is lost in transport.
     */
    long getSntpSuccessTime() throws RemoteException;

    /**
     * The int argument and the int result pass through unchanged; neither Stub nor Proxy
     * interprets them.
     */
    int setAutoTime(int value) throws RemoteException;

    int setAutoTimeOnOff(boolean enabled) throws RemoteException;

    int setAutoTimeZone(int value) throws RemoteException;

    int setCurrentTimeMillis(long millis) throws RemoteException;

    int setSntpClear() throws RemoteException;

    /**
     * Sent as a string followed by an int; the service reads them back in that same order.
     */
    int startSntpSync(String serverName, int intervalTime) throws RemoteException;

    int stopSntpSync() throws RemoteException;

    /**
     * A service implements the interface by subclassing Stub; one object is both the Binder that
     * receives transactions and the implementation they are sent to.
     */
    public static abstract class Stub extends Binder implements ISntpSettingsAPI
    {

        /**
         * For a null binder it returns null. When the binder lives in this process and was
         * attached under the descriptor, queryLocalInterface returns the Stub itself, and calls go
         * straight to it without parceling. Otherwise the binder is wrapped in a new Proxy, so
         * every call becomes a transact.
         */
        public static ISntpSettingsAPI asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            // This string must equal the one attached in the Stub constructor, or local lookups
            // fail and even same-process callers get a Proxy.
            IInterface localInterface = binder.queryLocalInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
            if(localInterface != null && (localInterface instanceof ISntpSettingsAPI))
                return (ISntpSettingsAPI)localInterface;
            else
                return new Proxy(binder);
        }

        /**
         * Stub is itself the Binder, so it returns this.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each handled case first calls enforceInterface, which rejects a parcel whose token does
         * not match this descriptor. It then calls the method, writes the no-exception header and
         * finally writes the result. The reply layout of a header followed by a value matches
         * Proxy, which calls readException before reading the value.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            // Codes not listed here, such as the framework's own, go to Binder's default handling.
            default:
                return super.onTransact(code, data, reply, flags);

            // INTERFACE_TRANSACTION: report the interface descriptor
            case 1598968902: 
                reply.writeString("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                return true;

            case 1:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                int intervalTime = getIntervalTime();
                reply.writeNoException();
                reply.writeInt(intervalTime);
                return true;

            case 2:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                String serverNm = getServerNm();
                reply.writeNoException();
                reply.writeString(serverNm);
                return true;

            // The boolean goes out as 1 or 0, and Proxy.getSntpState turns any non-zero value back
            // into true.
            case 3:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                boolean sntpState = getSntpState();
                reply.writeNoException();
                reply.writeInt(sntpState ? 1 : 0);
                return true;

            // Any non-zero int becomes true, so a caller sending 2 still turns auto time on.
            case 4:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                int autoTimeOnOffResult = setAutoTimeOnOff(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(autoTimeOnOffResult);
                return true;

            // The string is read before the int, matching the order Proxy.startSntpSync writes
            // them; swapping either side would misread the parcel.
            case 5:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                int startResult = startSntpSync(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeInt(startResult);
                return true;

            case 6:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                int stopResult = stopSntpSync();
                reply.writeNoException();
                reply.writeInt(stopResult);
                return true;

            case 7:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                int clearResult = setSntpClear();
                reply.writeNoException();
                reply.writeInt(clearResult);
                return true;

            // Read with readLong, matching Proxy.setCurrentTimeMillis, which writes the time with
            // writeLong.
            case 8:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                int currentTimeResult = setCurrentTimeMillis(data.readLong());
                reply.writeNoException();
                reply.writeInt(currentTimeResult);
                return true;

            case 9:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                int autoTimeResult = setAutoTime(data.readInt());
                reply.writeNoException();
                reply.writeInt(autoTimeResult);
                return true;

            // Case 10 is the only case that breaks rather than returning. It checks the token
            // here, and the setAutoTimeZone call after the switch does the rest.
            case 10:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                break;

            case 11:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                long sntpSuccessTime = getSntpSuccessTime();
                reply.writeNoException();
                reply.writeLong(sntpSuccessTime);
                return true;

            case 12:
                data.enforceInterface("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                String errorMsg = getErrorMsg();
                reply.writeNoException();
                reply.writeString(errorMsg);
                return true;
            }
            // Reached only from case 10, because every other case returns inside the switch.
            int autoTimeZoneResult = setAutoTimeZone(data.readInt());
            reply.writeNoException();
            reply.writeInt(autoTimeZoneResult);
            return true;
        }

        /**
         * It holds the same text as the literal descriptor strings used throughout this file.
         */
        private static final String DESCRIPTOR = "com.mellerix.sntpsettingsservice.ISntpSettingsAPI";
        /**
         * Each number must match both the case label in onTransact and the code Proxy passes to
         * transact. The codes run from 1 to 12 with no duplicates, and setAutoTimeZone's 10 is the
         * one handled after the switch.
         */
        static final int TRANSACTION_getErrorMsg = 12;
        static final int TRANSACTION_getIntervalTime = 1;
        static final int TRANSACTION_getServerNm = 2;
        static final int TRANSACTION_getSntpState = 3;
        static final int TRANSACTION_getSntpSuccessTime = 11;
        static final int TRANSACTION_setAutoTime = 9;
        static final int TRANSACTION_setAutoTimeOnOff = 4;
        static final int TRANSACTION_setAutoTimeZone = 10;
        static final int TRANSACTION_setCurrentTimeMillis = 8;
        static final int TRANSACTION_setSntpClear = 7;
        static final int TRANSACTION_startSntpSync = 5;
        static final int TRANSACTION_stopSntpSync = 6;


        /**
         * It registers this object under the descriptor so that asInterface in the same process
         * finds it through queryLocalInterface.
         */
        public Stub()
        {
            attachInterface(this, "com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
        }

        /**
         * Client side of the interface: each method forwards its call through mRemote and returns
         * whatever the service writes back.
         */
        private static class Proxy
            implements ISntpSettingsAPI
        {

            /**
             * It returns the remote binder rather than this, so handing the proxy's binder on
             * passes along the underlying connection.
             */
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Each Proxy method follows the same steps. It obtains two parcels, writes the
             * interface token and sends the call with flags 0, so transact waits for the reply.
             * readException rethrows any exception the service reported, and only then is the
             * value read. The finally block recycles both parcels even when transact or
             * readException throws, and in that case nothing is returned.
             */
            public String getErrorMsg()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String errorMsg;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    mRemote.transact(12, data, reply, 0);
                    reply.readException();
                    errorMsg = reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return errorMsg;
            }

            public int getIntervalTime()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int intervalTime;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    intervalTime = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return intervalTime;
            }

            /**
             * Not part of ISntpSettingsAPI; it reports the same descriptor that the token writes
             * use.
             */
            public String getInterfaceDescriptor()
            {
                return "com.mellerix.sntpsettingsservice.ISntpSettingsAPI";
            }

            public String getServerNm()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String serverNm;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    serverNm = reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return serverNm;
            }

            /**
             * state starts as false and becomes true only if the service writes a non-zero int.
             */
            public boolean getSntpState()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean state = false;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    if(value != 0)
                        state = true;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return state;
            }

            /**
             * Sent with code 11, which the Stub answers with writeLong, so the matching readLong
             * here keeps the reply aligned.
             */
            public long getSntpSuccessTime()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long successTime;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    mRemote.transact(11, data, reply, 0);
                    reply.readException();
                    successTime = reply.readLong();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return successTime;
            }

            public int setAutoTime(int value)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    data.writeInt(value);
                    mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * The boolean is sent as 1 or 0, because the Stub reads an int and treats any non-zero
             * value as true.
             */
            public int setAutoTimeOnOff(boolean enabled)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    int value;
                    if(enabled)
                        value = 1;
                    else
                        value = 0;
                    data.writeInt(value);
                    mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Sent with code 10, the code that onTransact handles after its switch rather than
             * inside it.
             */
            public int setAutoTimeZone(int value)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    data.writeInt(value);
                    mRemote.transact(10, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * The millisecond value goes out as a long, matching readLong in case 8.
             */
            public int setCurrentTimeMillis(long millis)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    data.writeLong(millis);
                    mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public int setSntpClear()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * The server name is written before the interval, the order that case 5 reads them in.
             */
            public int startSntpSync(String serverName, int intervalTime)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    data.writeString(serverName);
                    data.writeInt(intervalTime);
                    mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public int stopSntpSync()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.mellerix.sntpsettingsservice.ISntpSettingsAPI");
                    mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Set once in the constructor; every transact in this class goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder binder)
            {
                mRemote = binder;
            }
        }

    }

    /**
     * Among these codes, the success values are negative and the failure values are zero or
     * positive. For example, ERROR_SUCCESS is -1 and ERROR_SERVICE_NOT_INSTALLED is 1, so only a
     * sign check separates the two groups. The TRUE and FALSE variants give a yes-or-no success
     * its own value.
     */
    int ERROR_SUCCESS = -1;
    int ERROR_SUCCESS_TRUE = -2;
    int ERROR_SUCCESS_FALSE = -3;
    int ERROR_UNKNOWN = 0;
    int ERROR_SERVICE_NOT_INSTALLED = 1;
    int ERROR_SERVICE_HAS_STOPPED = 2;
    int ERROR_SNTPSERVICE_STARTED = 3;
    int ERROR_SERVICE_DISABLE = 4;
    int ERROR_SERVICE_NO_SUCCESS_TIME = 5;

}
