package com.quasavex.decoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Focus;
import com.quasavex.camera.Resolution;
import com.quasavex.device.DeviceInfo;
import com.quasavex.internal.Debug;
import com.quasavex.util.Size;
import com.quasavex.util.Utilities;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CortexDecoderLibrary {
    
    private static final String TAG 								= "CDL";

    // Set once the preview surface has been created.
    private boolean busy;
    private SurfaceHolder surfaceHolder;
    private HandlerThread backgroundThread;
    private Handler decodeHandler;
    private Size previewSize;
    private String charsetName = "UTF-8";
    private int decodeMode = 1;
    private boolean fastMode = false;
    private boolean debugEnabled = false;
    private boolean customExposureDisabled = false;
    private boolean autoFocusEnabled2 = true;

    // Resolution less than 1 megapixel (standard hd resolution)
    private Resolution decoderResolution = Resolution.Resolution_1280x720;

    private boolean previewRequested = false;
    private boolean previewStarted = false;

    /**
     * Starts open, so the first openCamera() does not wait; it is closed while a release is
     * pending and opened again once the camera is gone.
     */
    private ConditionVariable cameraReleased = new ConditionVariable(true);

    // Passed as the "synchronous" flag when the preview surface is destroyed.
    private boolean synchronousStop = false;

    private int frameState = 1;

    private boolean autoFocusAndInterval = false;
    private boolean autoFocusing = false;

    // ISO value applied by setSensitivityBoost().
    private String cameraName="";

    private int exposureCompensation = 0;
    private boolean zoomEnabled = false;
    private float zoomLevel = 0.0f;
    private boolean whiteBalanceEnabled = false;
    private String whiteBalanceMode = "auto";

    private boolean decodingEnabled = false;

    private int previewHeight = 0;
    private int previewWidth  = 0;

    private Context context;
    private SharedPreferences preferences;
    private boolean cameraBound;
    private boolean torchOn;
    private CameraType cameraType;
    private Focus focusMode;
    private boolean keepCameraAlive;
    private Bitmap lastBitmap;
    private CameraWrapper cameraWrapper;

    /* Private wrapper class for all camera related operations. */
    private class Camera1 implements CameraWrapper, Camera.PreviewCallback {
        // An object used to synchronize access to the "mCamera" field.
        private final Object cameraLock = new Object();

        // The open Camera1 object.
        private Camera camera;

        // The camera ID.
        private int cameraId;

        // The list of available focus modes.
        private List<String> focusModes = null;

        // The cached list of white-balance modes reported by the camera.
        private List<String> cachedModes;

        // True while an auto-focus operation is active.
        private boolean autoFocusActive = false;

        // Buffer for preview frame
        private ByteBuffer frameBuffer;

        @Override
        public boolean isZoomSupported() {
            try {
                Camera.Parameters p = camera.getParameters();
                return p.isZoomSupported();
            } catch (Exception e) {
                Log.e(TAG + ".Camera1", "Error in checking if Zoom is Supported: " + e);
            }
            return false;
        }

        @Override
        public boolean setCameraType(CameraType cameraType) {

            if (!isCameraTypeSupported(cameraType)) {
                return false;
            }

            // The decode and preview state must be read before the camera is stopped, because
            // stopDecoding() and stopCameraPreview() clear these flags and the restart below
            // depends on them.
            boolean decode = decodingEnabled;
            boolean preview = previewRequested || previewStarted;
            boolean open = (camera != null);

            if (cameraType != CortexDecoderLibrary.this.cameraType) {
                if (open) {
                    // Stop preview and close camera.
                    stopDecoding();
                    stopCameraPreview(true);
                    releaseCamera(true);
                }

                CortexDecoderLibrary.this.cameraType = cameraType;

                // Reset parameters that were set based on the original camera type.
                cachedModes = null;
                focusModes = null;

                // The camera is reopened only if it was open before the switch; a closed camera
                // stays closed, and the new type takes effect on the next open.
                if (open) {
                    // Reopen and restart the camera.
                    if (!openCamera()) {
                        // If the reopen fails, preview and decoding are not restarted and the
                        // caller gets false.
                        return false;
                    }

                    if (preview) {
                        startCameraPreview();
                    }

                    if (decode) {
                        startDecoding();
                    }
                }
            } else {
                CortexDecoderLibrary.this.cameraType = cameraType;
            }

            return true;
        }

        @Override
        public void setCameraZoom(boolean isZoom, float zoomlevel) {
            if (!isZoom) {
                zoomEnabled = false;
                return;
            }

            try {
                zoomEnabled = true;
                Camera.Parameters params;

                params = camera.getParameters();
                // The level is cut down to a whole step for the camera, so 2.7 becomes zoom 2. The
                // float is kept as given, even when it is out of range and the camera is left
                // unchanged.
                int validZoom = (int) zoomlevel;
                zoomLevel = zoomlevel;
                if ((zoomlevel <= params.getMaxZoom()) && (zoomlevel >= 0)) {
                    params.setZoom(validZoom);
                    camera.setParameters(params);
                }
            } catch (Exception e) {
                Log.e(TAG + ".Camera1", "Error in setting Camera Zoom: " + e);
            }
        }

        @Override
        public void setExposureCompensation() {
            try {
                Camera.Parameters parameters = camera.getParameters();

                int min_ec = parameters.getMinExposureCompensation();
                int max_ec = parameters.getMaxExposureCompensation();
                float ec_step = parameters.getExposureCompensationStep();

                // Device does not support exposure compensation
                if (((max_ec == 0) && (min_ec == 0)) || (ec_step <= 0.0f))
                    return;

                parameters.setExposureCompensation(exposureCompensation);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG + ".Camera1", "Error in setExposureCompensation(): " + e);
            }
        }

        @Override
        public void setFixedExposureTime() {
        }

        // --------------------------------------------------------------------
        // CameraWrapper
        // --------------------------------------------------------------------

        // Opens the camera, on the background thread unless already running there.
        @Override
        public synchronized boolean openCamera() {

            Debug.debug(TAG + ".Camera1", "openCamera()");

            // Waits for a pending release to finish before the camera is opened again. After 5
            // seconds it only logs and goes on.
            if(!cameraReleased.block(5000)){
                Log.e(TAG + ".Camera1", "openCamera(): Timeout waiting for camera to close!");
            }

            if (camera != null) {
                return true;
            }

            // Open the camera. This call can take time, so do it on the background thread, and wait
            // for it

            if (Thread.currentThread() == backgroundThread) {
                Log.w(TAG + ".Camera1", "openCamera() called on background thread!");
                return openCameraSynchronous2();
            }

            // Use a CountDownLatch to wait for the background thread to signal completion.
            final CountDownLatch cameraOpenedLatch = new CountDownLatch(1);

            // An array for a success flag, because booleans aren't mutable.
            final boolean[] success = new boolean[1];

            Runnable r = new Runnable() {
                public void run() {
                    success[0] = openCameraSynchronous2();
                    cameraOpenedLatch.countDown();
                }
            };
            postBackground(r);

            // Wait up to 5 seconds for the camera to be ready.
            Debug.debug(TAG + ".Camera1", "Waiting for camera to open...");
            try {
                // The result of await is not checked. If it times out, success[0] is still false,
                // so the check below returns false.
                cameraOpenedLatch.await(5000, TimeUnit.MILLISECONDS);

                // Make sure that the camera was actually opened.
                if (!success[0] || camera == null) {
                    return false;

                }
            } catch (InterruptedException ex) {
                Log.e(TAG + ".Camera1", "Timeout waiting for camera to open");
                return false;
            }

            return true;
        }

        @Override
        public void startDecoding ()
        {
            decodingEnabled = true;
            frameState = 1;

            if( decodeHandler == null )
                startDecodeThread();
        }



        @Override
        public void startCameraPreview() {
            Debug.debug(TAG + ".Camera1","startCameraPreview()");

            // The request is recorded before any early return, so the request flag stays set even
            // when the camera or surface is not ready yet.
            previewRequested = true;
            if (previewStarted) {
                Debug.debug(TAG + ".Camera1","startCameraPreview() preview already started");
                return;
            }

            try {
                if (!openCamera()) {
                    return;
                }

                synchronized (cameraLock) {
                    Debug.debug(TAG + ".Camera1","mHolder " + surfaceHolder);
                    Debug.debug(TAG + ".Camera1","mSurfaceCreated " + busy);
                    // The surface can only be attached once it exists; busy is set by
                    // surfaceCreated().
                    if ((surfaceHolder != null) && busy) {
                        Debug.debug(TAG + ".Camera1","mCamera.setPreviewDisplay(mHolder)");
                        camera.setPreviewDisplay(surfaceHolder);
                    }

                    int orientation = getDisplayOrientationWrtCamera();
                    Debug.debug(TAG + ".Camera1","mCamera.setDisplayOrientation("+orientation+")");
                    camera.setDisplayOrientation(orientation);                               	    
                    Log.i("Camera Running","Camera1");
                    setCameraZoom(zoomEnabled, zoomLevel);

                    // Preview starts only with a created surface. Torch, focus, white balance and
                    // exposure are applied after startPreview(), once the preview is running.
                    if (busy) {
                        Debug.debug(TAG + ".Camera1","mCamera.startPreview()");
                        camera.startPreview();
                        previewStarted = true;
                        setTorch(torchOn);
                        setFocus(focusMode);
                        setWhiteBalance(whiteBalanceEnabled, whiteBalanceMode);

                        // Apply the stored exposure compensation, clamped to the supported range.
                        if (!customExposureDisabled) {
                            exposureCompensation = preferences.getInt("custom_exposure_comp_val", 0);

                            // Clamps the saved value to the camera's range. For example, with a
                            // range of -12..12, a saved 20 becomes 12 and -30 becomes -12.
                            if (exposureCompensation >= getExposureCompensationRange()[1]) {
                                exposureCompensation = getExposureCompensationRange()[1];
                            } else if (exposureCompensation <= getExposureCompensationRange()[0]) {
                                exposureCompensation = getExposureCompensationRange()[0];
                            }

                            setExposureCompensation();
                        }

                    }

                    // On some devices the callback is set when the camera is opened, so it is only
                    // set here when that does not happen.
                    if (!DeviceInfo.setCallbackInOpen())
                    {
                        Debug.debug(TAG + ".Camera1","mCamera.setPreviewCallback(this)");
                        camera.setPreviewCallback(this);
                    }
                }
            } catch (Exception exception) {
                Log.e(TAG + ".Camera1", "startCameraPreview: " + exception);
            }
        } // startCameraPreview()


        @Override
        public void stopCameraPreview(final boolean synchronous) {
            Debug.debug(TAG + ".Camera1","stopCameraPreview(synchronous "+synchronous+")");
            // The request is cleared even when the preview is already stopped, so a later surface
            // creation does not restart it.
            previewRequested = false;

            if ((camera == null) || !previewStarted) {
                Debug.debug(TAG + ".Camera1","stopCameraPreview(): Preview is already stopped");
                return;
            }

            // The flag is cleared before the stop is queued, so a second call returns early
            // instead of stopping the preview twice.
            previewStarted = false;
            // The torch is switched off while the camera is still running the preview.
            setTorch(false);
            // Cancel any active auto-focusing:
            if (autoFocusActive) {
                camera.cancelAutoFocus();
                Debug.debug(TAG + ".Camera1","cancelled auto focus");
            }

            // Send the "stop preview" command, on the background thread unless synchronous.
            try {
                // When synchronous is false, the stop is queued on the background thread and the
                // method returns before the preview has actually stopped.
                if (synchronous) {
                    stopCameraPreviewSynchronous2();
                }
                else {
                    postBackground(new Runnable() {
                        public void run() {
                            stopCameraPreviewSynchronous2();
                        }
                    });
                }
            }
            catch( Exception ex ) {
                Log.e(TAG + ".Camera1","Error in stopCameraPreview(): " + ex);
            }

            // On these devices the camera is also released after every preview stop, so the next
            // start opens it again.
            if( isFocusWorkaroundDevice() )
                releaseCamera(synchronous);

        } // stopCameraPreview()


        @Override
        public void stopDecoding ()
        {
            frameState = 0;
            decodingEnabled = false;
            // Drops frames that are already queued, so no decode runs after decoding is turned
            // off.
            if( decodeHandler != null )
                decodeHandler.removeCallbacksAndMessages(null);
        }


        @Override
        public void releaseCamera( boolean synchronous ) {

            Debug.debug(TAG + ".Camera1","releaseCamera(synchronous "+synchronous+")");

            // Opens the condition even when there is nothing to release, so a waiting openCamera()
            // is not held for its full 5 seconds.
            if (camera == null) {
                Debug.debug(TAG + ".Camera1","releaseCamera(): camera already closed");
                cameraReleased.open();
                return;
            }

            // block(1) acts as a test: a closed condition means a release is already in flight,
            // and starting a second one is skipped.
            if( !cameraReleased.block(1) ){
                Debug.debug(TAG + ".Camera1","releaseCamera(): releaseCamera() already pending");
                return;
            }
            // Closed before the release starts, so openCamera() waits until
            // releaseCameraSynchronous2() has run.
            cameraReleased.close();

            if (synchronous) {
                releaseCameraSynchronous2();
            }
            else {
                Runnable r = new Runnable() {
                    public void run() {
                        releaseCameraSynchronous2();
                    }
                };
                postBackground(r);
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Debug.verbose(TAG + ".Camera1","onPreviewFrame()");

            // Frames from a camera that has since been replaced are ignored.
            if (camera != this.camera) {
                Log.e(TAG + ".Camera1","Got preview frame for wrong camera!");
                return;
            }

            // Preview can run without decoding, and frames are simply dropped in that case.
            if (!decodingEnabled) {
                Debug.verbose(TAG + ".Camera1","onPreviewFrame(): Dropping frame while decoding is disabled");
                return;
            }

            try
            {
                // Holding cameraLock keeps frame handling from overlapping with preview setup in
                // startCameraPreview().
                synchronized (cameraLock)
                {
                    onPreviewFrame22(data);
                }
            }
            catch( Exception ex ) {
                Log.e(TAG + ".Camera1", "Error in onPreviewFrame:", ex);
            }
        }

        // ----------------------------------------------------------------

        @Override
        public void setSensitivityBoost() {
            try {
                Camera.Parameters parameters;
                parameters = camera.getParameters();
                parameters.set("iso", cameraName);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG + ".Camera1", "Error in setting Sensitivity Boost(ISO): " + e);
            }
        }

        @Override
        public void setFocusDistance() {
            // No code required
        }

        // Based on the camera support scan the supported resolution
        @Override
        public void setDecoderResolution (Resolution resolution)
        {
            Debug.debug(TAG + ".Camera1","setDecoderResolution(" + resolution + ")");
            // The resolution is stored even when no camera is open, so it can be applied later.
            decoderResolution = resolution;

            Size requestedResolution = null;

            if(camera == null)
                return;

            try
            {
                // Resolution
                //
                requestedResolution = Utilities.resolutionToSize(resolution);
                {
                    // Use closest supported size.
                    Size bestsize = Utilities.getClosestPreviewSize(camera, requestedResolution.width, requestedResolution.height);

                    // Without a supported size, the requested size is kept as the preview size and
                    // the camera parameters are left unchanged.
                    if (bestsize == null) {
                        Debug.debug(TAG + ".Camera1","Could not retreive best size in setDecoderResolution");
                        previewHeight = requestedResolution.height;
                        previewWidth = requestedResolution.width;
                        return;
                    }

                    previewWidth = bestsize.width;
                    previewHeight = bestsize.height;

                    Camera.Parameters  parameters = camera.getParameters();

                    Debug.debug(TAG + ".Camera1","p.setPreviewSize("+bestsize.width+", "+bestsize.height+")");
                    parameters.setPreviewSize(bestsize.width, bestsize.height);
                    // previewSize is also what CameraPreview.onMeasure() uses to scale the view.
                    previewSize = bestsize;
                    camera.setParameters(parameters);
                    // Try to keep the picture size the same as the preview size
                    try
                    {
                        parameters.setPictureSize(bestsize.width, bestsize.height);
                        camera.setParameters(parameters);
                    }
                    catch(Exception ex)
                    {
                        Log.e(TAG + ".Camera1","Could not set picture size to match preview size: " + ex);
                    }
                }
            }
            catch( Exception e )
            {
                Log.e(TAG + ".Camera1", "setDecoderResolution(" + resolution + "):" + e);

            }
        } // setDecoderResolution()

        @Override
        public void setTorch(boolean _on)
        {
            Debug.debug(TAG + ".Camera1","setTorch("+_on+")");

            if(camera == null) { return; }

            try
            {
                Camera.Parameters p = camera.getParameters();

                if(_on)
                {
                    Debug.verbose(TAG + ".Camera1","parameters.setFlashMode(FLASH_MODE_TORCH)");
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                else
                {
                    Debug.verbose(TAG + ".Camera1","parameters.setFlashMode(FLASH_MODE_OFF)");
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                camera.setParameters(p);
            }
            catch (RuntimeException re)
            {
                Log.e(TAG + ".Camera1", "Could not set flash mode to " + _on + ":" + re);
            }
        } // setTorch()

        @Override
        public void setWhiteBalance(boolean _enabled, String _mode)
        {
            try
            {
                Camera.Parameters p = camera.getParameters();

                // Disabling only clears the flag and leaves the camera's current white-balance
                // mode unchanged.
                if (p != null)
                {
                    if (_enabled)
                    {
                        p.setWhiteBalance(_mode);
                        camera.setParameters(p);
                        whiteBalanceEnabled = true;
                        whiteBalanceMode = _mode;
                    }
                    else
                    {
                        whiteBalanceEnabled = false;
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(TAG + ".Camera1", "Could not set White Balance mode to " + _mode + ":" + e);
            }
        } // setWhiteBalance()

        @Override
        public boolean setFocus(Focus focus) {

            Debug.debug(TAG + ".Camera1","setFocus("+focus+")");

            // Focus is set through the outer wrapper, which opens the camera first if it is not
            // open yet.
            if( !cameraWrapper.openCamera() )
                return false;

            try
            {
                // In this mode the plain "auto" focus mode is always used, and the requested focus
                // only decides the value that is stored.
                if( autoFocusAndInterval )
                {
                    Debug.debug(TAG + ".Camera1","setFocusMode(FOCUS_MODE_AUTO)");
                    setFocusMode2("auto");

                    // Keep track of the focus setting so we can change white
                    // balance dynamically.
                    focusMode = focus;

                    return true;
                }

                // Focus_Auto tries continuous picture first, then continuous video. Any other
                // value, or a camera that supports neither, returns false and leaves focusMode
                // unchanged. If focusModes is null, the call ends in the catch block and also
                // returns false.
                switch (focus) {
                    case Focus_Auto:
                        if (focusModes.contains(
                                android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            Debug.debug(TAG + ".Camera1","setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE)");

                            if (setFocusMode2(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                // Focus was successfully set to picture mode
                                // Keep track of the focus setting so we can change white
                                // balance dynamically.
                                focusMode = focus;
                                return true;
                            }
                        }

                        if (focusModes.contains(
                                android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            Debug.debug(TAG + ".Camera1","setFocusMode(FOCUS_MODE_CONTINUOUS_VIDEO)");

                            if (setFocusMode2(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

                                // Keep track of the focus setting so we can change white
                                // balance dynamically.

                                focusMode = focus;
                                return true;
                            }
                        }

                        break;



                    default:
                        break;
                }

                // Focus setting failed, and focus will not be changed.
            } catch (Exception exception) {
                Log.e(TAG + ".Camera1", "setFocus: " + exception);
            }
            return false;
        }

        public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

            /**
             * The holder is stored in the outer class, so startCameraPreview() can attach it to
             * the camera.
             */
            private CameraPreview(Context context) {
                super(context);
                Debug.debug(TAG + ".CameraPreview", "CameraPreview(Context)");
                surfaceHolder = getHolder();
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            // Scales the view so that the camera image fills it, keeping the image centered.
            @Override
            @SuppressLint("DrawAllocation")
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                Debug.debug(TAG + ".CameraPreview", "onMeasure()");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                Debug.debug(TAG + ".CameraPreview",
                        "onMeasure(): super-measured size: " + measuredWidth + " x " + measuredHeight);

                Size cameraSize = cameraWrapper.getPreviewSize();
                if (cameraSize != null) {
                    int width = cameraSize.width;
                    int height = cameraSize.height;
                    int orientation = Camera1.this.getDisplayOrientationWrtCamera();
                    // Swaps width and height unless the display is turned by 90 or 270 degrees, so
                    // that both sides are compared with the view in the same orientation.
                    if (orientation != 90 && orientation != 270) {
                        int swap = width;
                        width = height;
                        height = swap;
                    }
                    Debug.debug(TAG + ".CameraPreview", "onMeasure(): camera image size: " + height + " x " + width);

                    // The two cross products compare aspect ratios without division. Example: a
                    // 1000x1000 view with a 1280x720 image at 90 degrees gives 1,280,000 and
                    // 720,000. The else branch is taken, the height becomes 1,280,000 / 720 = 1777
                    // and the width stays 1000.
                    int widthProduct = measuredWidth * width;
                    int heightProduct = measuredHeight * height;
                    int scaledWidth;
                    int scaledHeight;
                    if (widthProduct < heightProduct) {
                        scaledWidth = heightProduct / width;
                        scaledHeight = measuredHeight;
                    } else {
                        scaledHeight = widthProduct / height;
                        scaledWidth = measuredWidth;
                    }
                    setMeasuredDimension(scaledWidth, scaledHeight);
                    Debug.debug(TAG + ".CameraPreview", "onMeasure: window final size: " + scaledWidth + " x " + scaledHeight);

                    // The oversized view is shifted back by half its overflow so the image stays
                    // centred. In the example above, offsetY is (1000 - 1777) / 2 = -388.5.
                    float offsetX = (measuredWidth - scaledWidth) / 2.0f;
                    float offsetY = (measuredHeight - scaledHeight) / 2.0f;
                    Debug.debug(TAG + ".CameraPreview",
                            String.format(Locale.getDefault(), "onMeasure: offset %f %f", offsetX, offsetY));
                    setTranslationX(offsetX);
                    setTranslationY(offsetY);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Debug.debug(TAG + ".CameraPreview", "surfaceChanged(" + width + ", " + height + ")");
                int orientation = Camera1.this.getDisplayOrientationWrtCamera();
                try {
                    // The camera can be null here, and the catch block only logs in that case.
                    Camera1.this.camera.setDisplayOrientation(orientation);
                } catch (Exception e) {
                    Log.e(TAG + ".CameraPreview", "setDisplayOrientation() is called on a null Camera1 object");
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Debug.debug(TAG + ".CameraPreview", "surfaceCreated()");
                busy = true;
                onSurfaceReady();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Debug.debug(TAG + ".CameraPreview", "surfaceDestroyed");
                busy = false;
                // synchronousStop decides whether the preview is stopped before this callback
                // returns.
                Camera1.this.stopCameraPreview(synchronousStop);
            }
        }

    }

    private enum VerificationType {
        CD_Verification_None, CD_Verification_ISO15415, CD_Verification_AIMDPM
    }

    public enum CD_DecoderSecurityLevel
    		{ CD_DecoderSecurityLevel0, CD_DecoderSecurityLevel1, CD_DecoderSecurityLevel2, CD_DecoderSecurityLevel3,
    			CD_DecoderSecurityLevel11, CD_DecoderSecurityLevel12, CD_DecoderSecurityLevel21 }

    public enum CD_DPMType 			{ CD_DPM_Disabled, CD_DPM_DarkOnLight, CD_DPM_LightOnDark, CD_DPM_LaserChemEtch }

    public enum CD_DataParsingType		{ CD_DataParsing_Disabled, CD_DataParsing_DLParsing, CD_DataParsing_StrMatchReplace,
    	CD_DataParsing_GS1Parsing, CD_DataParsing_ISOParsing, CD_DataParsing_UDIParsing, CD_DataParsing_JSONDLParsing }

    private enum LicenseType {
    	CD_License_Gemalto, CD_License_EDK, CD_License_Expiration, CD_License_Gemalto_UnEnv
    }

    public enum CD_PerformanceType
    {
        CD_PerformanceType_Undefined,
        CD_PerformanceType_LOW_CONTRAST,
        CD_PerformanceType_MULTICODE,
        CD_PerformanceType_DPM,
        CD_PerformanceType_PARSE_DL,
        CD_PerformanceType_PARSE_GS1,
        CD_PerformanceType_PARSE_UDI,
        CD_PerformanceType_VERIFIER,
    }

}
