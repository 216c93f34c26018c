/*
 * Exposes a byte-level bus service over Binder with the same client and server split as the pin
 * service. Stub.asInterface yields the local Stub or a Proxy. Proxy methods write the token, a
 * device name string and the arguments into a Parcel and send them under codes 1 to 5.
 * Stub.onTransact reads them back in order and calls open, close, read, write or setSlaveAddress
 * on the concrete service. Every call names its device by string, and read is the only call whose
 * data returns in the reply, where it is copied into the caller's buffer.
 */
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface II2CService
    extends IInterface
{
    public abstract class Stub
        extends Binder
        implements II2CService
    {
        /**
         * Client side. Each method marshals its arguments and calls transact; on an unhandled code
         * it falls back to the default implementation. Otherwise it rethrows any reported
         * exception, unmarshals the reply and recycles both parcels.
         */
        private static class Proxy
            implements II2CService
        {

            public static II2CService sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Code 2 with just the device name; a non-zero reply int means true.
             */
            public boolean close(String device)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.II2CService");
                    data.writeString(device);
                    if (!mRemote.transact(2, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().close(device);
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

            public String getInterfaceDescriptor()
            {
                return "device.common.II2CService";
            }

            /**
             * Code 1. Device is written before flags, and the Stub reads them in the same order.
             */
            public boolean open(String device, int flags)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.II2CService");
                    data.writeString(device);
                    data.writeInt(flags);
                    if (!mRemote.transact(1, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().open(device, flags);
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
             * Sends the buffer's length but not its contents, plus the requested length. The reply
             * carries the int result followed by the byte array the service filled, which is
             * copied into the caller's buffer.
             */
            public int read(String device, byte buffer[], int length)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("device.common.II2CService");
                    data.writeString(device);
                    // the buffer size is sent so the service can allocate the out array
                    if (buffer == null)
                    {
                        // -1 marks a null buffer, and the Stub then passes null to read instead of
                        // allocating an array.
                        data.writeInt(-1);
                    } else
                    {
                        data.writeInt(buffer.length);
                    }
                    data.writeInt(length);
                    if (!mRemote.transact(3, data, reply, 0) && getDefaultImpl() != null)
                    {
                        // On fallback the default implementation receives the caller's own buffer
                        // and fills it directly.
                        return getDefaultImpl().read(device, buffer, length);
                    }
                    reply.readException();
                    result = reply.readInt();
                    // Parcel.readByteArray copies into the existing array and requires the
                    // received length to equal buffer.length. The Stub allocated exactly
                    // buffer.length bytes, so the sizes agree: for a 16-byte buffer the service
                    // works on a fresh 16-byte array whose contents land here.
                    reply.readByteArray(buffer);
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                // result is set inside the try, so it is returned only after the parcels are
                // recycled.
                return result;
            }

            public boolean setSlaveAddress(String device, int address)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.II2CService");
                    data.writeString(device);
                    data.writeInt(address);
                    if (!mRemote.transact(5, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().setSlaveAddress(device, address);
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
             * Unlike read, write sends the whole array, with offset and length alongside it, so
             * the service and not the proxy picks the slice. For example, a 64-byte buffer with
             * offset 8 and length 4 still sends all 64 bytes.
             */
            public boolean write(String device, byte buffer[], int offset, int length)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("device.common.II2CService");
                    data.writeString(device);
                    data.writeByteArray(buffer);
                    data.writeInt(offset);
                    data.writeInt(length);
                    if (!mRemote.transact(4, data, reply, 0) && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().write(device, buffer, offset, length);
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

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
        }


        private static final String DESCRIPTOR = "device.common.II2CService";
        /**
         * Codes must equal the literals in the Proxy methods and in the onTransact cases.
         */
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_read = 3;
        static final int TRANSACTION_setSlaveAddress = 5;
        static final int TRANSACTION_write = 4;

        /**
         * Null for a null binder, the local Stub when the binder is in this process, otherwise a
         * new Proxy.
         */
        public static II2CService asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("device.common.II2CService");
            if (localInterface != null && (localInterface instanceof II2CService))
            {
                return (II2CService)localInterface;
            } else
            {
                return new Proxy(binder);
            }
        }

        public static II2CService getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Sets the fallback once. Passing null returns false without setting anything, and any
         * call after one has been set throws.
         */
        public static boolean setDefaultImpl(II2CService impl)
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

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Requests are decoded in the order the Proxy wrote them. Results go back as the
         * no-exception marker followed by the value, with booleans written as 1 or 0.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            // INTERFACE_TRANSACTION
            if (code == 1598968902)
            {
                reply.writeString("device.common.II2CService");
                return true;
            }
            switch (code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            case 1:
                data.enforceInterface("device.common.II2CService");
                String openDevice = data.readString();
                int openFlags = data.readInt();
                boolean opened = open(openDevice, openFlags);
                reply.writeNoException();
                reply.writeInt(opened ? 1 : 0);
                return true;

            case 2:
                data.enforceInterface("device.common.II2CService");
                String closeDevice = data.readString();
                boolean closed = close(closeDevice);
                reply.writeNoException();
                reply.writeInt(closed ? 1 : 0);
                return true;

            case 3:
                data.enforceInterface("device.common.II2CService");
                String readDevice = data.readString();
                int bufferSize = data.readInt();
                byte readBuffer[] = null;
                // A negative size, sent for a null caller buffer, leaves readBuffer null.
                // Otherwise a zeroed array of the caller's size is passed to the implementation to
                // fill, and it is written after the result to match the Proxy's readInt then
                // readByteArray.
                if (bufferSize >= 0)
                {
                    readBuffer = new byte[bufferSize];
                }
                int readLength = data.readInt();
                int readResult = read(readDevice, readBuffer, readLength);
                reply.writeNoException();
                reply.writeInt(readResult);
                reply.writeByteArray(readBuffer);
                return true;

            case 4:
                data.enforceInterface("device.common.II2CService");
                String writeDevice = data.readString();
                // createByteArray allocates a new array from the parcel, or returns null if a null
                // buffer was sent, so the implementation works on a copy.
                byte writeBuffer[] = data.createByteArray();
                int writeOffset = data.readInt();
                int writeLength = data.readInt();
                boolean written = write(writeDevice, writeBuffer, writeOffset, writeLength);
                reply.writeNoException();
                reply.writeInt(written ? 1 : 0);
                return true;

            case 5:
                data.enforceInterface("device.common.II2CService");
                String addressDevice = data.readString();
                int address = data.readInt();
                boolean addressSet = setSlaveAddress(addressDevice, address);
                reply.writeNoException();
                reply.writeInt(addressSet ? 1 : 0);
                return true;
            }
        }

        public Stub()
        {
            attachInterface(this, "device.common.II2CService");
        }
    }

    /**
     * Answers false or 0 and returns a null binder; read leaves any buffer untouched.
     */
    public static class Default
        implements II2CService
    {

        public IBinder asBinder()
        {
            return null;
        }

        public boolean close(String device)
            throws RemoteException
        {
            return false;
        }

        public boolean open(String device, int flags)
            throws RemoteException
        {
            return false;
        }

        public int read(String device, byte buffer[], int length)
            throws RemoteException
        {
            return 0;
        }

        public boolean setSlaveAddress(String device, int address)
            throws RemoteException
        {
            return false;
        }

        public boolean write(String device, byte buffer[], int offset, int length)
            throws RemoteException
        {
            return false;
        }

        public Default()
        {
        }
    }


    public abstract boolean close(String device)
        throws RemoteException;

    public abstract boolean open(String device, int flags)
        throws RemoteException;

    /**
     * length travels separately from the buffer's size, and the interface does not tie the two
     * together.
     */
    public abstract int read(String device, byte buffer[], int length)
        throws RemoteException;

    public abstract boolean setSlaveAddress(String device, int address)
        throws RemoteException;

    public abstract boolean write(String device, byte buffer[], int offset, int length)
        throws RemoteException;
}
