/*
 * Binder contract for one client session. The client calls addCallback to register its
 * IApiServiceCallback, sends work with request or internalRequest, reads getApiLevel, and ends
 * with close. Proxy2 packs each call into a Parcel in the client's process, and Stub.onTransact
 * unpacks it by transaction code in the service's process. Requests travel as ApiMessage
 * parcelables behind an int presence flag. request and internalRequest return void, so their reply
 * parcel holds only the exception header.
 */
package com.obsatro.navui.api;

/**
 * Session binder returned by the Navigation API service.
 */
public interface IApiSession extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.obsatro.navui.api.IApiSession {
        /**
         * Holds only the remote session binder, and each call obtains and recycles its own pair of
         * parcels.
         */
        private static class Proxy2 implements com.obsatro.navui.api.IApiSession {
            private android.os.IBinder binder;

            Proxy2(final android.os.IBinder binder) {
                this.binder = binder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return binder;
            }

            @Override
            public void addCallback(final com.obsatro.navui.api.IApiServiceCallback callback) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback crosses as a binder, not a copy, so the service can later call
                    // back into the client's process. Null is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    binder.transact(Stub.TRANSACTION_addCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void close() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent; what close releases depends on the
                    // service's implementation.
                    binder.transact(Stub.TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getApiLevel() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(Stub.TRANSACTION_getApiLevel, _data, _reply, 0);
                    // readException must come before readInt because the stub writes the exception
                    // header first and the int after it.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void internalRequest(final int requestId, final com.obsatro.navui.api.ApiMessage message) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // requestId is written before the flag and message, the order the
                    // TRANSACTION_internalRequest branch reads them in.
                    _data.writeInt(requestId);
                    // The 1 or 0 flag tells onTransact whether an ApiMessage body follows, so a
                    // null message sends only the 0.
                    if ((message != null)) {
                        _data.writeInt(1);
                        // The message writes its own body: a binary payload for protocol version 5
                        // or above, and JSON text below that.
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    binder.transact(Stub.TRANSACTION_internalRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void request(final com.obsatro.navui.api.ApiMessage message) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence-flag layout as internalRequest but without a requestId, so the
                    // parcel holds the token, the flag and the message.
                    if ((message != null)) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    binder.transact(Stub.TRANSACTION_request, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final java.lang.String DESCRIPTOR = "com.obsatro.navui.api.IApiSession";

        /**
         * Code values are fixed per method: addCallback 0, close 1, request 2, getApiLevel 3 and
         * internalRequest 4 above FIRST_CALL_TRANSACTION. They do not follow declaration order,
         * and client and service builds must agree on them.
         */
        static final int TRANSACTION_addCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_getApiLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_internalRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_request = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obsatro.navui.api.IApiSession interface, generating a proxy if needed.
         */
        public static com.obsatro.navui.api.IApiSession asInterface(final android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            final android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // A local interface means the session lives in the caller's process, so it is returned
            // directly and calls skip parceling.
            if (iin != null && iin instanceof com.obsatro.navui.api.IApiSession) {
                return (com.obsatro.navui.api.IApiSession) iin;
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    final com.obsatro.navui.api.IApiServiceCallback _arg0;
                    // IApiServiceCallback.Stub.asInterface wraps the incoming binder. It gives a
                    // proxy to the client's callback, the object itself when both are in one
                    // process, or null for a null binder.
                    _arg0 =
                            com.obsatro.navui.api.IApiServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.addCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_request: {
                    data.enforceInterface(DESCRIPTOR);
                    com.obsatro.navui.api.ApiMessage _arg0;
                    // A zero flag means the client sent null, which reaches request as null. A
                    // parse failure in ApiMessage.CREATOR also yields null.
                    if ((data.readInt() != 0)) {
                        _arg0 = com.obsatro.navui.api.ApiMessage.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.request(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getApiLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    final int _result = this.getApiLevel();
                    reply.writeNoException();
                    // Written after writeNoException to match the proxy, which reads the exception
                    // header before the int.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_internalRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    final int _arg0 = data.readInt();
                    com.obsatro.navui.api.ApiMessage _arg1;
                    if ((data.readInt() != 0)) {
                        _arg1 = com.obsatro.navui.api.ApiMessage.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    // Arguments arrive in the order Proxy2 wrote them: requestId first, then the
                    // optional message.
                    this.internalRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unrecognized codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Add an asynchronous request callback.
     * 
     * @param callback
     *            Call back to be added.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public void addCallback(com.obsatro.navui.api.IApiServiceCallback callback) throws android.os.RemoteException;

    /**
     * Close Navigation API communication channel.
     * 
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public void close() throws android.os.RemoteException;

    /**
     * Get the API level for this session.
     * 
     * @return API level.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public int getApiLevel() throws android.os.RemoteException;

    /**
     * Send an internal request.
     * 
     * @param requestId
     *            Request ID to be used to reply to the client.
     * @param message
     *            ApiMessage with the request.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public void internalRequest(int requestId, com.obsatro.navui.api.ApiMessage message) throws android.os.RemoteException;

    /**
     * Send a request to Navigation server via API service.
     * 
     * @param message
     *            ApiMessage with the request.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public void request(com.obsatro.navui.api.ApiMessage message) throws android.os.RemoteException;

}
