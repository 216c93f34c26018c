/*
 * Binder contract for the channel back from the service to the client. The session side holds a
 * Proxy2 and calls reply, internalReply, onError or onException, and the client's Stub subclass
 * receives them in onTransact. Messages and exceptions travel as ApiMessage and ApiException
 * parcelables, each preceded by an int presence flag so that null can be sent. requestId ties
 * internalReply, onError and onException to an earlier request, while reply carries no id. Every
 * call is two-way, so the sender waits until the client's handler returns or throws.
 */
package com.obsatro.navui.api;

/**
 * Incoming call back interface for receiving replies from Navigation Server and notifications.
 */
public interface IApiServiceCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.obsatro.navui.api.IApiServiceCallback {
        /**
         * Holds only the remote binder and keeps no per-call state between methods.
         */
        private static class Proxy2 implements com.obsatro.navui.api.IApiServiceCallback {
            private android.os.IBinder binder;

            Proxy2(final android.os.IBinder binder) {
                this.binder = binder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return binder;
            }

            @Override
            public void internalReply(final int requestId, final com.obsatro.navui.api.ApiMessage message) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // requestId goes before the message, in the same order the
                    // TRANSACTION_internalReply branch of onTransact reads them.
                    _data.writeInt(requestId);
                    // The flag 1 or 0 tells onTransact whether an ApiMessage follows. For example,
                    // a null message sends just the int 0 after requestId, with no body.
                    if ((message != null)) {
                        _data.writeInt(1);
                        // The message writes its own body, as binary payload or JSON text
                        // depending on its protocol version.
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    binder.transact(Stub.TRANSACTION_internalReply, _data, _reply, 0);
                    // Rethrows any exception recorded in the reply parcel, so the sender learns
                    // when the client's side failed.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(final int requestId, final int error) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestId);
                    // onError carries two plain ints and no parcelable, so no presence flag is
                    // needed.
                    _data.writeInt(error);
                    binder.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onException(final int requestId, final com.obsatro.navui.api.ApiException message) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestId);
                    if ((message != null)) {
                        _data.writeInt(1);
                        // ApiException writes its class name, message and stack frames, which
                        // ApiException.CREATOR reads back on the client.
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    binder.transact(Stub.TRANSACTION_onException, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reply(final com.obsatro.navui.api.ApiMessage message) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((message != null)) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    binder.transact(Stub.TRANSACTION_reply, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        private static final java.lang.String DESCRIPTOR = "com.obsatro.navui.api.IApiServiceCallback";

        /**
         * Codes run in reverse of the declaration order here, from reply at 0 up to internalReply
         * at 3. The values, not the order of declaration, must match between sender and receiver
         * builds.
         */
        static final int TRANSACTION_internalReply = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_onException = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_reply = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obsatro.navui.api.IApiServiceCallback interface, generating a proxy if needed.
         */
        public static com.obsatro.navui.api.IApiServiceCallback asInterface(final android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            final android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // Returns the Stub itself when caller and client share a process, so calls go straight
            // to the implementation without parceling.
            if (iin != null && iin instanceof com.obsatro.navui.api.IApiServiceCallback) {
                return (com.obsatro.navui.api.IApiServiceCallback) iin;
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
                case TRANSACTION_reply: {
                    // Rejects a parcel whose interface token is not this DESCRIPTOR, pairing with
                    // writeInterfaceToken in Proxy2.
                    data.enforceInterface(DESCRIPTOR);
                    com.obsatro.navui.api.ApiMessage _arg0;
                    // A zero flag means the sender passed null, and the handler then receives
                    // null. ApiMessage.CREATOR also returns null when parsing fails.
                    if ((data.readInt() != 0)) {
                        _arg0 = com.obsatro.navui.api.ApiMessage.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reply(_arg0);
                    // This is written only after the handler returns normally, so the proxy's
                    // readException reports success only in that case.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onException: {
                    data.enforceInterface(DESCRIPTOR);
                    final int _arg0 = data.readInt();
                    com.obsatro.navui.api.ApiException _arg1;
                    if ((data.readInt() != 0)) {
                        // Throws IllegalArgumentException when the parcel holds a negative or
                        // oversized frame count.
                        _arg1 = com.obsatro.navui.api.ApiException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onException(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    final int _arg0 = data.readInt();
                    // Arguments are read in the order Proxy2.onError wrote them: requestId first,
                    // then the error int.
                    final int _arg1 = data.readInt();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_internalReply: {
                    data.enforceInterface(DESCRIPTOR);
                    final int _arg0 = data.readInt();
                    com.obsatro.navui.api.ApiMessage _arg1;
                    if ((data.readInt() != 0)) {
                        _arg1 = com.obsatro.navui.api.ApiMessage.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.internalReply(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Handle a reply to an internal request from the Navigation server via API service.
     * 
     * @param requestId
     *            Identifier of the request.
     * @param message
     *            ApiMessage with the reply.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public void internalReply(int requestId, com.obsatro.navui.api.ApiMessage message) throws android.os.RemoteException;

    /**
     * Handle an error message from the Navigation server via API service. The issued request could not be processed.
     * 
     * @param requestId
     *            Identifier of the request.
     * @param errorId
     *            Error code.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public void onError(int requestId, int errorId) throws android.os.RemoteException;

    /**
     * Handle an exception notification from the Navigation server via API service.
     * 
     * @param requestId
     *            Identifier of the request.
     * @param message
     *            ApiException that carries the exception.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public void onException(int requestId, com.obsatro.navui.api.ApiException message) throws android.os.RemoteException;

    /**
     * Handle a reply from the Navigation server via API service.
     * 
     * @param message
     *            ApiMessage with the reply.
     * @throws android.os.RemoteException
     *             If the remote call fails.
     */
    public void reply(com.obsatro.navui.api.ApiMessage message) throws android.os.RemoteException;

}
