/*
 * Wraps a single Hud instance, and every public method except getServiceVersion forwards to it, so
 * behavior and exceptions come from Hud. Events flow back through one fixed Hud.Listener that
 * relays connection, camera-image and image-updated callbacks to whichever EventListener onResume
 * last stored. IMU data skips that relay and goes to the ImuListener given to startImu. init and
 * deinit take the Application, while onStart, onResume, onPause and onStop take the Activity.
 */
package com.symbol.zebrahud;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.View;

import androidx.annotation.NonNull;

import java.io.IOException;

public class ZebraHud {
    public interface EventListener {
        void onConnected(Boolean connected);
        void onCameraImage(Bitmap image);
        void onImageUpdated(byte[] checksum);
    }

    public enum OperationMode {
        NORMAL,
        SCREEN_MIRRORING
    }

    public interface ImuListener {
        void onImuData(ImuData imuData);
    }

    /**
     * It is created with the wrapper and never reassigned, so each ZebraHud owns its own Hud.
     */
    private Hud hud = new Hud();
    /**
     * Null until onResume; callbacks that arrive before then, or after onResume with a null
     * listener, are dropped by the checks below.
     */
    private EventListener eventListener = null;

    /**
     * The same object is handed to Hud on every onResume, so switching listeners only swaps
     * eventListener.
     */
    private Hud.Listener hudListener = new Hud.Listener() {

        @Override
        public void onConnected(boolean connected) {
            if (eventListener == null)
                return;

            // The primitive boolean is boxed into the Boolean that EventListener declares.
            eventListener.onConnected(connected);
        }

        @Override
        public void onCameraCapture(@NonNull Bitmap bitmap) {
            if (eventListener == null)
                return;

            eventListener.onCameraImage(bitmap);
        }

        @Override
        public void onImageUpdated(@NonNull byte[] checksum) {
            if (eventListener == null)
                return;

            eventListener.onImageUpdated(checksum);
        }
    };

    public void onResume(Activity lifecycle, EventListener listener) throws RemoteException {
        // Stored before hud.onResume runs, so a callback fired during that call already reaches
        // the new listener; onPause does not clear it.
        eventListener = listener;
        hud.onResume(lifecycle, hudListener);
    }

    public byte[] showJim(String json) throws RemoteException, IOException {
        // Passes null for pre, substitute and post.
        return hud.sendJim(json, null, null, null);
    }

    public byte[] showJim(String json, String pre, String substitute, String post) throws RemoteException, IOException {
        return hud.sendJim(json, pre, substitute, post);
    }

    public void clearDisplay() throws RemoteException {
        hud.clearHudDisplay();
    }

    public View createHudView(int resId) {
        return hud.createHudView(resId);
    }

    public void deinit(Application app) {
        hud.deinit(app);
    }

    public int getBrightness() {
        return hud.getBrightness();
    }

    public boolean getCameraEnabled() throws RemoteException {
        return hud.isCameraOn();
    }

    public String getDeviceInfo() {
        return hud.getDeviceInfo();
    }

    public boolean getImuStatus() throws RemoteException {
        return hud.getImuStatus();
    }

    public boolean getMicrophoneEnabled() throws RemoteException {
        return hud.isMicOn();
    }

    public OperationMode getOperationMode() throws RemoteException {
        return hud.getOperationMode();
    }

    public int getScale() {
        return hud.getScale();
    }

    public String getServiceVersion() {
        // A constant, independent of the Hud or any connection.
        return "1.0";
    }

    public void init(Application app) {
        // Always passes true as the flag to Hud.init.
        hud.init(app, true);
    }

    public boolean isConnected() throws RemoteException {
        return hud.isHudConnected();
    }

    public boolean isDisplayOn() {
        return hud.isHudOn();
    }

    public void onPause(Activity lifecycle) throws RemoteException {
        hud.onPause(lifecycle);
    }

    public void onStart(Activity lifecycle) {
        hud.onStart(lifecycle);
    }

    public void onStop(Activity lifecycle, Boolean destroying) throws RemoteException, IOException {
        hud.onStop(lifecycle, destroying);
    }

    public void setBrightness(int brightness) throws RemoteException {
        hud.setBrightness(brightness);
    }

    public void setCameraEnabled(boolean enabled) throws RemoteException {
        hud.cameraOn(enabled);
    }

    public void setDisplayOn(boolean displayOn) throws RemoteException {
        hud.hudOn(displayOn);
    }

    public void setMicrophoneEnabled(boolean enabled) throws RemoteException {
        hud.micOn(enabled);
    }

    public void setOperationMode(OperationMode operationMode) throws RemoteException {
        hud.setOperationMode(operationMode);
    }

    public void setScale(int scale) throws RemoteException, IOException {
        hud.setScale(scale);
    }

    public void showCachedImage(byte[] checksum) throws RemoteException, IOException {
        hud.sendCachedImage(checksum);
    }

    /**
     * Returns whatever byte array Hud produces; showCachedImage takes a byte array, and
     * onImageUpdated delivers one named checksum.
     */
    public byte[] showHudView(View view) throws RemoteException, IOException {
        return hud.sendHudView(view);
    }

    public byte[] showImage(Bitmap bitmap) throws RemoteException, IOException {
        return hud.sendBitmap(bitmap);
    }

    public byte[] showMessage(String blob, String json) throws RemoteException, IOException {
        return hud.showMessage(blob, json);
    }

    public void startCameraCapture() throws RemoteException {
        hud.cameraStartCapture();
    }

    public void startImu(ImuListener listener) throws RemoteException {
        // The listener goes straight to Hud, bypassing hudListener and its null checks.
        hud.startImu(listener);
    }

    public void stopCameraCapture() throws RemoteException {
        hud.cameraStopCapture();
    }

    public void stopImu() throws RemoteException {
        hud.stopImu();
    }
}
