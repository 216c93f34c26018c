/*
 * Defines the binder contract through which a client obtains an IApiSession. Proxy2 runs in the
 * caller's process and packs each call into a Parcel, while Stub.onTransact runs in the service's
 * process, unpacks the call by transaction code and invokes the implementation. Both sides must
 * agree on DESCRIPTOR, the transaction codes and the argument order. Calls pass flag 0, so the
 * caller blocks until the reply parcel comes back.
 */
package com.obsatro.navui.api;

/**
 * This is a binder for Navigation API.
 */

public interface IApiService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.obsatro.navui.api.IApiService {
        /**
         * Used only when the binder belongs to another process. It holds no state beyond the
         * remote binder.
         */
        private static class Proxy2 implements com.obsatro.navui.api.IApiService {
            private android.os.IBinder binder;

            Proxy2(final android.os.IBinder binder) {
                this.binder = binder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return binder;
            }

            @Override
            public com.obsatro.navui.api.IApiSession getSession() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                com.obsatro.navui.api.IApiSession _result;
                try {
                    // The token is checked by enforceInterface in onTransact, so a parcel sent to
                    // a binder of a different interface is rejected there.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(Stub.TRANSACTION_getSession, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply, before the
                    // result is read.
                    _reply.readException();
                    // The service returns the session as a binder, and asInterface turns it into
                    // either the local object or another proxy. A null binder yields null.
                    _result = com.obsatro.navui.api.IApiSession.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    // Both parcels come from a pool and are returned in finally, so they are
                    // recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.obsatro.navui.api.IApiSession getSession2(final int appId) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                com.obsatro.navui.api.IApiSession _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int is the only payload and must be written after the token, which is
                    // the order onTransact reads them in.
                    _data.writeInt(appId);
                    binder.transact(Stub.TRANSACTION_getSession2, _data, _reply, 0);
                    _reply.readException();
                    _result = com.obsatro.navui.api.IApiSession.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        private static final java.lang.String DESCRIPTOR = "com.obsatro.navui.api.IApiService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and onTransact dispatches on them, so
         * proxy and stub builds must use the same values.
         */
        static final int TRANSACTION_getSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_getSession2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obsatro.navui.api.IApiService interface, generating a proxy if needed.
         */
        public static com.obsatro.navui.api.IApiService asInterface(final android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            final android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // A non-null local interface means caller and service share a process, so the object
            // itself is returned and calls skip parceling entirely.
            if (iin != null && iin instanceof com.obsatro.navui.api.IApiService) {
                return (com.obsatro.navui.api.IApiService) iin;
            }
            return new Proxy2(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flags)
                throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query and is answered
                // without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSession: {
                    data.enforceInterface(DESCRIPTOR);
                    final com.obsatro.navui.api.IApiSession _result = this.getSession();
                    reply.writeNoException();
                    // writeNoException must come before the result so the proxy's readException
                    // finds the header first.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getSession2: {
                    data.enforceInterface(DESCRIPTOR);
                    final int _arg0 = data.readInt();
                    final com.obsatro.navui.api.IApiSession _result = this.getSession2(_arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Request Navigation API session.
     * 
     * @return Session interface.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public com.obsatro.navui.api.IApiSession getSession() throws android.os.RemoteException;

    /**
     * Request Navigation API session.
     * 
     * @param apiLevel
     *            API level.
     * @return Session interface.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public com.obsatro.navui.api.IApiSession getSession2(int apiLevel) throws android.os.RemoteException;

}
