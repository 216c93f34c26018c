/*
 * Carries calls to a pin-level service (values, input and output directions, edges, an enable flag
 * and interrupt callbacks) across Binder. A client gets an IExGpioService from Stub.asInterface.
 * In the same process that is the Stub object itself; otherwise it is a Proxy that writes the
 * interface token and arguments into a Parcel, sends them under a numeric transaction code and
 * reads back an exception status and a result. On the serving side Stub.onTransact switches on the
 * same code, checks the token, reads the arguments in the order the Proxy wrote them and calls the
 * concrete method. Proxy and Stub must agree on every code and field order. A static default
 * implementation, settable once, answers calls whose transaction is not handled.
 */
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExGpioService
    extends IInterface
{
    /**
     * Server-side base: a concrete service extends Stub and implements the abstract methods. The
     * constructor registers it under the descriptor so asInterface can find it locally, and
     * onTransact unpacks incoming calls into those methods.
     */
    public abstract class Stub
        extends Binder
        implements IExGpioService
    {
        private static class Proxy
            implements IExGpioService
        {

            /**
             * Process-wide fallback shared by every Proxy. It is consulted only when transact
             * returns false, and it is written only through Stub.setDefaultImpl.
             */
            public static IExGpioService sDefaultImpl;
            /**
             * Binder of the remote service; every transaction goes through it. asBinder returns
             * it, so passing the proxy on passes the same remote object.
             */
            private IBinder mRemote;

            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Sends code 6 with the pin and returns the int the service wrote after the
             * no-exception marker; what the number means is up to the service.
             */
            public int getValue(int pin)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    data.writeInt(pin);
                    // transact returns false when the remote did not handle the code. In that
                    // case, and only if a default implementation has been set, the call is
                    // answered locally by that implementation instead of by reading the reply.
                    if (!mRemote.transact(6, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getValue(pin);
                    }
                    // Rethrows any exception the service reported. The Stub writes
                    // writeNoException before the result, so this read must come before readInt.
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "device.common.IExGpioService";
            }

            /**
             * Code 1 with no arguments. The service writes 1 or 0, and any non-zero int is read as
             * true.
             */
            public boolean isEnabled()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    if (!mRemote.transact(1, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().isEnabled();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the callback as a binder object rather than as data, so the service receives a
             * live reference it can call back on. A null callback goes across as a null binder.
             */
            public boolean registerCallback(IExGpioInterruptCallback callback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    IBinder binder;
                    if (callback != null)
                    {
                        binder = callback.asBinder();
                    } else
                    {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    if (!mRemote.transact(8, data, reply, 0) && getDefaultImpl() != null)
                    {
                        // On fallback the default implementation gets the original callback
                        // object, not its binder.
                        return getDefaultImpl().registerCallback(callback);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7. Pin is written before edge and the Stub reads them in that same order, so
             * swapping the writes would swap the arguments on the service side.
             */
            public int setEdge(int pin, int edge)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    data.writeInt(pin);
                    data.writeInt(edge);
                    if (!mRemote.transact(7, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().setEdge(pin, edge);
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean setEnabled(boolean enabled)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    // Booleans travel as ints: true becomes 1 and false becomes 0, matching the
                    // Stub's readInt() != 0 decode.
                    int enabledValue;
                    if (enabled)
                    {
                        enabledValue = 1;
                    } else
                    {
                        enabledValue = 0;
                    }
                    data.writeInt(enabledValue);
                    if (!mRemote.transact(2, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().setEnabled(enabled);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3 with pin then value; the int result is whatever the service's
             * setInputDirection returns.
             */
            public int setInputDirection(int pin, int value)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    data.writeInt(pin);
                    data.writeInt(value);
                    if (!mRemote.transact(3, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().setInputDirection(pin, value);
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as setInputDirection but sent as code 4, so only the code tells the
             * service which direction to set.
             */
            public int setOutputDirection(int pin, int value)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    data.writeInt(pin);
                    data.writeInt(value);
                    if (!mRemote.transact(4, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().setOutputDirection(pin, value);
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5, pin then value, returning the service's int result unchanged.
             */
            public int setValue(int pin, int value)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    data.writeInt(pin);
                    data.writeInt(value);
                    if (!mRemote.transact(5, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().setValue(pin, value);
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Mirrors registerCallback under code 9. The service receives the callback's binder,
             * which it can match against the binder it got at registration.
             */
            public boolean unregisterCallback(IExGpioInterruptCallback callback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.IExGpioService");
                    IBinder binder;
                    if (callback != null)
                    {
                        binder = callback.asBinder();
                    } else
                    {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    if (!mRemote.transact(9, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().unregisterCallback(callback);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only asInterface creates proxies, and it has already returned null for a null
             * binder, so remote is non-null here.
             */
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
        }


        /**
         * Interface token written at the start of every request and checked by enforceInterface;
         * it must be identical on both sides. The methods repeat the literal string rather than
         * using this constant.
         */
        private static final String DESCRIPTOR = "device.common.IExGpioService";
        /**
         * Transaction codes by method name. They equal the literals used in Proxy and in the
         * onTransact cases, so changing one means changing all three places.
         */
        static final int TRANSACTION_getValue = 6;
        static final int TRANSACTION_isEnabled = 1;
        static final int TRANSACTION_registerCallback = 8;
        static final int TRANSACTION_setEdge = 7;
        static final int TRANSACTION_setEnabled = 2;
        static final int TRANSACTION_setInputDirection = 3;
        static final int TRANSACTION_setOutputDirection = 4;
        static final int TRANSACTION_setValue = 5;
        static final int TRANSACTION_unregisterCallback = 9;

        /**
         * Returns null for a null binder, and the local Stub itself when the binder lives in this
         * process and was registered under the descriptor; otherwise it returns a new Proxy. A
         * local call therefore skips parceling entirely and runs the method directly.
         */
        public static IExGpioService asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            // The instanceof check means an object registered under this descriptor that does not
            // implement the interface is not cast; that binder is wrapped in a Proxy instead.
            IInterface localInterface = binder.queryLocalInterface("device.common.IExGpioService");
            if (localInterface != null && (localInterface instanceof IExGpioService))
            {
                return (IExGpioService)localInterface;
            } else
            {
                return new Proxy(binder);
            }
        }

        public static IExGpioService getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the fallback only once. With none set, a non-null impl is stored and true is
         * returned, while null leaves it unset and returns false. Once it is set, any further call
         * throws, even with null. Example: setDefaultImpl(new Default()) returns true, and a
         * second call throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IExGpioService impl)
        {
            if (Proxy.sDefaultImpl == null)
            {
                if (impl != null)
                {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
            } else
            {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        /**
         * A Stub is its own binder, so handing it to another process sends the service object
         * itself.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case checks the token, reads arguments in the order the Proxy wrote them and calls
         * the implementation. It then writes the no-exception marker and the result. Exceptions
         * thrown by the implementation are not caught here.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch (code)
            {
            default:
                // Unknown codes go to Binder.onTransact, which handles the standard system codes
                // and returns false for the rest. A false return is the case in which a Proxy may
                // use its default implementation.
                return super.onTransact(code, data, reply, flags);

            // INTERFACE_TRANSACTION
            case 1598968902:
                // Answers a descriptor query without checking the token, since the caller is
                // asking which interface this is.
                reply.writeString("device.common.IExGpioService");
                return true;

            case 1:
                data.enforceInterface("device.common.IExGpioService");
                boolean enabled = isEnabled();
                reply.writeNoException();
                reply.writeInt(enabled ? 1 : 0);
                return true;

            case 2:
                data.enforceInterface("device.common.IExGpioService");
                // The int sent by Proxy.setEnabled is turned back into a boolean; any non-zero
                // value counts as true.
                boolean setEnabledResult = setEnabled(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(setEnabledResult ? 1 : 0);
                return true;

            case 3:
                data.enforceInterface("device.common.IExGpioService");
                // Parcel reads are positional, so these reads must keep this order: the first int
                // is the pin and the second is the value.
                int inputPin = data.readInt();
                int inputValue = data.readInt();
                int inputResult = setInputDirection(inputPin, inputValue);
                reply.writeNoException();
                reply.writeInt(inputResult);
                return true;

            case 4:
                data.enforceInterface("device.common.IExGpioService");
                int outputPin = data.readInt();
                int outputValue = data.readInt();
                int outputResult = setOutputDirection(outputPin, outputValue);
                reply.writeNoException();
                reply.writeInt(outputResult);
                return true;

            case 5:
                data.enforceInterface("device.common.IExGpioService");
                int valuePin = data.readInt();
                int newValue = data.readInt();
                int setValueResult = setValue(valuePin, newValue);
                reply.writeNoException();
                reply.writeInt(setValueResult);
                return true;

            case 6:
                data.enforceInterface("device.common.IExGpioService");
                int readPin = data.readInt();
                int currentValue = getValue(readPin);
                reply.writeNoException();
                reply.writeInt(currentValue);
                return true;

            case 7:
                data.enforceInterface("device.common.IExGpioService");
                int edgePin = data.readInt();
                int edge = data.readInt();
                int edgeResult = setEdge(edgePin, edge);
                reply.writeNoException();
                reply.writeInt(edgeResult);
                return true;

            case 8:
                data.enforceInterface("device.common.IExGpioService");
                // The binder sent by the Proxy is turned back into a callback through
                // IExGpioInterruptCallback.Stub.asInterface before the implementation sees it;
                // unregistration below rebuilds it the same way.
                IExGpioInterruptCallback registered = IExGpioInterruptCallback.Stub.asInterface(data.readStrongBinder());
                boolean registerResult = registerCallback(registered);
                reply.writeNoException();
                reply.writeInt(registerResult ? 1 : 0);
                return true;

            case 9:
                data.enforceInterface("device.common.IExGpioService");
                IExGpioInterruptCallback unregistered = IExGpioInterruptCallback.Stub.asInterface(data.readStrongBinder());
                boolean unregisterResult = unregisterCallback(unregistered);
                reply.writeNoException();
                reply.writeInt(unregisterResult ? 1 : 0);
                return true;
            }
        }

        /**
         * Registers this object under the descriptor so queryLocalInterface returns it, letting
         * asInterface in the same process hand back the Stub directly.
         */
        public Stub()
        {
            attachInterface(this, "device.common.IExGpioService");
        }
    }

    /**
     * Do-nothing implementation that answers 0 or false to every call and returns null from
     * asBinder. It can be the object given to setDefaultImpl, or a base class that overrides only
     * some methods.
     */
    public static class Default
        implements IExGpioService
    {

        public IBinder asBinder()
        {
            return null;
        }

        public int getValue(int pin)
            throws RemoteException
        {
            return 0;
        }

        public boolean isEnabled()
            throws RemoteException
        {
            return false;
        }

        public boolean registerCallback(IExGpioInterruptCallback callback)
            throws RemoteException
        {
            return false;
        }

        public int setEdge(int pin, int edge)
            throws RemoteException
        {
            return 0;
        }

        public boolean setEnabled(boolean enabled)
            throws RemoteException
        {
            return false;
        }

        public int setInputDirection(int pin, int value)
            throws RemoteException
        {
            return 0;
        }

        public int setOutputDirection(int pin, int value)
            throws RemoteException
        {
            return 0;
        }

        public int setValue(int pin, int value)
            throws RemoteException
        {
            return 0;
        }

        public boolean unregisterCallback(IExGpioInterruptCallback callback)
            throws RemoteException
        {
            return false;
        }

        public Default()
        {
        }
    }


    /**
     * Each method can throw RemoteException; a Proxy raises it when transact fails or when
     * readException finds an error reported by the service.
     */
    public abstract int getValue(int pin)
        throws RemoteException;

    public abstract boolean isEnabled()
        throws RemoteException;

    public abstract boolean registerCallback(IExGpioInterruptCallback callback)
        throws RemoteException;

    public abstract int setEdge(int pin, int edge)
        throws RemoteException;

    public abstract boolean setEnabled(boolean enabled)
        throws RemoteException;

    public abstract int setInputDirection(int pin, int value)
        throws RemoteException;

    public abstract int setOutputDirection(int pin, int value)
        throws RemoteException;

    public abstract int setValue(int pin, int value)
        throws RemoteException;

    public abstract boolean unregisterCallback(IExGpioInterruptCallback callback)
        throws RemoteException;
}
