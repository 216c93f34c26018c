// Stand-in for device.common.IExGpioInterruptCallback (the device vendor's GPIO interrupt callback AIDL interface; a local Binder only), written from its callers in this tree.
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IExGpioInterruptCallback extends IInterface {
    abstract class Stub extends Binder implements IExGpioInterruptCallback {
        private static final String DESCRIPTOR = "device.common.IExGpioInterruptCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IExGpioInterruptCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IExGpioInterruptCallback ? (IExGpioInterruptCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

}
