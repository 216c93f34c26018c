// Stand-in for the Six15 HUD service AIDL interface (com.six15.hudservice.IHudService), written from its callers in com.symbol.zebrahud.Hud.
// The HUD service app is a separate program on the device; this stand-in binds to nothing.
package com.six15.hudservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHudService extends IInterface {
    boolean isInited() throws RemoteException;

    void registerCallback(IHudServiceCallback callback) throws RemoteException;

    void unregisterCallback(IHudServiceCallback callback) throws RemoteException;

    boolean checkCallback(IHudServiceCallback callback) throws RemoteException;

    boolean getHudConnected() throws RemoteException;

    boolean getCameraEnabled() throws RemoteException;

    boolean getMicrophoneEnabled() throws RemoteException;

    int getImuStatus() throws RemoteException;

    int getBrightnessLevel() throws RemoteException;

    void getHudInfo() throws RemoteException;

    int getHudOperationMode() throws RemoteException;

    void setHudOperationMode(int mode, boolean persist) throws RemoteException;

    void setBrightnessLevel(byte level) throws RemoteException;

    void setDisplayOn(boolean on) throws RemoteException;

    void setCameraEnabled(boolean enabled) throws RemoteException;

    void setMicrophoneEnabled(boolean enabled) throws RemoteException;

    void startCameraCapture() throws RemoteException;

    void stopCamera() throws RemoteException;

    void startImu() throws RemoteException;

    void stopImu() throws RemoteException;

    void clearHudDisplay() throws RemoteException;

    void sendBufferToHud(ByteFrame frame) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IHudService {
        /** Only a binder that is itself an IHudService (same process) is returned; no remote proxy exists here. */
        public static IHudService asInterface(IBinder obj) {
            if (obj instanceof IHudService) {
                return (IHudService) obj;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
