// Stand-in for the Six15 HUD service AIDL callback interface (com.six15.hudservice.IHudServiceCallback), written from Hud's callback object.
package com.six15.hudservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHudServiceCallback extends IInterface {
    void onAudio(byte cmd, String jresult) throws RemoteException;

    void onCamera(byte cmd, String jresult) throws RemoteException;

    void onData(byte cmd, String jresult) throws RemoteException;

    void onDisplay(byte cmd, String jresult) throws RemoteException;

    void onImage(ImageFrame imgf) throws RemoteException;

    void onImuData(byte cmd, String imudata) throws RemoteException;

    void onInfo(byte cmd, String jresult) throws RemoteException;

    void onJpeg(ByteFrame imgf) throws RemoteException;

    void onPing(byte cmd, String jresult) throws RemoteException;

    void onSettings(byte cmd, String jresult) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IHudServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
