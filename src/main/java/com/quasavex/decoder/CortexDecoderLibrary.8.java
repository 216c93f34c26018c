package com.quasavex.decoder;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Focus;
import com.quasavex.camera.Resolution;
import com.quasavex.device.DeviceInfo;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseCallback;
import com.quasavex.util.Size;
import com.quasavex.util.Utilities;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CortexDecoderLibrary
{
	private	Context						context;
    private CortexDecoderLibraryCallback    callback;
    private Handler                         decodeHandler;
    private HandlerThread                   decodeThread2;

    private String                          encoding = "UTF-8";
    private int                             decodeMode = 1;

    private boolean                         fastMode = false;
    private boolean                         debugEnabled = false;
    private Rect                            regionOfInterest = null;
    private boolean                         autoFocusEnabled2 = true;
    private Resolution 						decoderResolution = Resolution.Resolution_1280x720;
    private SharedPreferences           	preferences;
    private SharedPreferences.Editor        preferencesEditor;

    private Vibrator                        vibrator;

    private enum LicenseType {
        CD_License_Gemalto,
        CD_License_EDK,
        CD_License_Expiration,
        CD_License_Gemalto_UnEnv,
    };

    private LicenseCallback                 licenseCallback;

    // Camera related variables
    private CameraType                      cameraType;
    private boolean                         previewRequested = false;
    private boolean                         previewStarted = false;
    private ConditionVariable               cameraReleased = new ConditionVariable(true);

    private Bitmap lastBitmap;

    private Camera                          camera = null;
    private Handler                         mainHandler;

    private int						frameState =	1;
    private boolean                         autoFocusAndInterval = false;
    private boolean                         continuousFocus = false;
    private int 							autoFocusDelayMs = 500;

    private boolean							autoFocusing;
    private Focus							focusMode;
    private float							focusDistance = 10;
    private boolean                         decodingEnabled = false;

    private boolean                         torchOn;
    private int                             autoFocusCount =0;

    private boolean                         cameraBound;

    /**
     * Camera implementation based on the legacy android.hardware.Camera API.
     */
    private class Camera1 implements CameraWrapper, Camera.PreviewCallback {
        /**
         * @hide The camera preview object.
         */
        private CameraPreview cameraPreview;
        /**
         * @hide The camera object
         */
        private Camera camera = null;

        /**
         * @hide
         */
        private int cameraId;
        /**
         * @hide A lock that synchronizes camera access
         */
        private final Object cameraLock = new Object();
        /**
         * @hide Supported flash modes
         */
        private List<String> cachedModes;
        /**
         * @hide
         */
        private List<String> focusModes = null;
        /**
         * @hide
         */
        private ByteBuffer frameBuffer;
        /**
         * @hide Preview image data in grayscale format
         */
        private byte[] grayscaleArray;
        /**
         * @hide True if autofocus is in progress.
         */
        private boolean autoFocusActive = false;

        /**
         * @hide
         */
        private Runnable autoFocusRunnable = new Runnable() {
            public void run() {
                Debug.debug("CDL.Camera1", "doAutoFocus.run()");
                startAutoFocus2();
            }
        };

        /**
         * @hide Allocate preview buffers
         * @param width
         * @param height
         */
        private void allocatePreviewBuffers(int width, int height) {
            // Note that preview frame in YUV NV21 format is a byte array with
            // a total number of code units equal to 1.5 * width * height.
            // We don't actually need all data in the original frame.
            // We only need the portion that represents
            // pixel luminance data to convert to a grayscale image
            int totalSize = width * height;
            long before = System.currentTimeMillis();
            // Buffers are only reallocated when the pixel count changes. A new size with the same
            // area, such as 720x1280 after 1280x720, reuses the existing buffers.
            if (grayscaleArray == null || grayscaleArray.length != totalSize) {
                grayscaleArray = new byte[totalSize];
                // A direct buffer is used so the decoder can read the luminance bytes without
                // another copy on the Java heap.
                frameBuffer = ByteBuffer.allocateDirect(width * height);
            }
            long after = System.currentTimeMillis();
            Debug.verbose("CDL.Camera1", "Allocation time "+(after-before)+" ms");
        }

        /**
         * Set the video stabilization mode
         * @hide
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        private void setVideoStabilization(boolean enable) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isVideoStabilizationSupported()) {
                    parameters.setVideoStabilization(enable);
                }
                camera.setParameters(parameters);
            }
            catch(Exception error) {
                Log.e("CDL.Camera1", "Error in setEIS("+enable+"): "+error);
            }
        }
        /**
         * Checks to see if specified focus mode is supported.
         *
         * @param mode
         *      The focus mode.
         * @return
         *      Returns {@code true} if the camera supports the specified focus mode,
         *      {@code false} otherwise.
         *
         * @hide
         */
        private boolean hasFocusMode2(String mode) {
            try {
                // Focus modes are filled in by opening the camera, so this query may open the
                // camera as a side effect.
                if (focusModes == null) {
                    if (!openCamera()) {
                        return false;
                    }
                }
                for(String value : focusModes) {
                    if (value.equals(mode))
                        return true;
                }
            }
            catch(Exception error) {
                Log.e("CDL.Camera1", "Error in hasFocusMode("+mode+"): "+error);
            }
            return false;
        }

        /**
         * Enables Optical Image Stabilization.
         *
         * @param enable
         *      Specifies whether to enable or disable OIS.
         *
         * @hide
         */
        private void setOis(boolean enable) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                String supported = parameters.get("ois-supported");
                // A missing "ois-supported" key makes get() return null, and the
                // NullPointerException is logged by the catch.
                if (supported.equals("true")) {
                    if (enable)
                        parameters.set("ois", "still");
                    else
                        parameters.set("ois", 0);
                }
                camera.setParameters(parameters);
            }
            catch (Exception error) {
                Log.e("CDL.Camera1", "Error in setOIS("+enable+"): "+error);
            }
        }

        private boolean isFocusWorkaroundDevice() {
            String model = Build.MODEL;
            // Returns true unless the model is one of the listed exceptions: a Nexus 5 on API 21
            // or lower, or the two named Samsung models.
            if (model.equals("Nexus 5") && Build.VERSION.SDK_INT >= 22)
                return true;
            else if (model.equals("Nexus 5") && Build.VERSION.SDK_INT <= 21)
                return false;
            else if (model.equals("SAMSUNG-SM-G900A"))
                return false;
            else if (model.equals("SAMSUNG-SM-G920A"))
                return false;
            else if (model.equals("HP Pro Slate 8"))
                return true;
            return true;
        }

        /****
         * Sets current focus mode.
         *
         * @param mode String representing requested mode
         * @return  True if the focus mode was applied, false otherwise.
         */
        private boolean setFocusMode2(String mode) {
            try {
                synchronized(cameraLock) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode(mode);
                    camera.setParameters(parameters);
                    // Setting the focus mode immediately starts an autofocus cycle, and that cycle
                    // only proceeds if the new mode is "auto".
                    startAutoFocus2();
                }
                return true;
            }
            catch(Exception error) {
                Log.e("CDL.Camera1", "Error in setFocusMode("+mode+"): "+error);
                return false;
            }
        }
        /****
         * Gets current focus mode.
         *
         * @return String
         *      Returns a string representing current focus mode.
         *
         */
        private String getFocusMode2() {
            String result = null;
            try {
                result = camera.getParameters().getFocusMode();
            }
            catch(Exception e) {
                // return null
            }
            return result;
        }
        /**
         * Sets zero shutter lag mode.
         *
         * @param mode
         *      Requested zero shutter lag mode.
         *
         * @hide
         */
        private void setZsl(boolean mode) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.get("zsl-values") != null) {
                    parameters.set("zsl", mode ? "on" : "off");
                }
                camera.setParameters(parameters);
            }
            catch (Exception error) {
                Log.e("CDL.Camera1", "Error in setZSL("+mode+"): "+error);
            }
        }

        /**
         *
         * @hide Opens camera synchronously.
         */
        private boolean openCameraSynchronous2() {
            Debug.debug("CDL.Camera1", "openCameraSynchronous()");
            boolean result = false;

            synchronized(cameraLock) {
                // Open every camera whose facing does not conflict with the requested camera type.
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    // A camera is skipped only when its facing is back or front and does not match
                    // cameraType. Cameras with any other facing are always tried. Every match is
                    // opened in turn, so the last one that opens successfully wins.
                    if ((info.facing != Camera.CameraInfo.CAMERA_FACING_BACK || cameraType == CameraType.BackFacing) &&
                            (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT || cameraType == CameraType.FrontFacing)) {
                        Debug.debug("CDL.Camera1", "mCamera = Camera.open("+i+")");
                        try {
                            // From Android M on, permission is checked first. A missing grant
                            // throws here and is caught below, so that camera index is skipped
                            // instead of failing the whole call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    throw new SecurityException("Requires CAMERA permission to be granted.");
                                }
                            }
                            camera = Camera.open(i);
                            if (camera != null) {
                                cameraId = i;

                                // The outer class keeps its own reference to the open camera, and
                                // releaseCameraSynchronous2 clears both references.
                                CortexDecoderLibrary.this.camera = camera;

                                Camera.Parameters parameters = camera.getParameters();
                                cachedModes = parameters.getSupportedFlashModes();
                                focusModes = parameters.getSupportedFocusModes();

                                // On devices where DeviceInfo.setCallbackInOpen() is true, the
                                // preview callback is attached at open time. The stop and release
                                // paths clear it under the opposite conditions to match.
                                if (DeviceInfo.setCallbackInOpen()) {
                                    Debug.debug("CDL.Camera1", "mCamera.setPreviewCallback(this)");
                                    camera.setPreviewCallback(this);
                                }

                                setDecoderResolution(decoderResolution);
                                // The layout request is posted to the main handler because view
                                // methods must run on the UI thread, while this method may run
                                // elsewhere.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Debug.debug("CDL.Camera1", "getCameraPreview().requestLayout();");
                                        getCameraPreview().requestLayout();
                                    }
                                });

                                setCenterFocus2();
                                setCenterMetering2();

                                if (DeviceInfo.isGalaxyS6_S7_S8_S9()) {
                                    setGalaxyParameters2();
                                }
                                else {
                                    setVideoStabilization(true);
                                }
                            } else {
                                Log.e("CDL.Camera1", "Could not open camera!");
                                // Returns false while still holding cameraLock inside the loop, so
                                // cameras later in the list are not tried after a null open.
                                return false;
                            }
                        } catch (Exception e) {
                            Log.e("CDL.Camera1", "Camera.open(): " + e);
                        }
                    }
                }

                // Reports success only if some camera ended up open; a failed open on one index
                // does not undo an earlier one that succeeded.
                result = (camera != null);
            }
            return result;
        }
        /**
         * @hide
         * Sets the focus point to center of the view.
         */
        private void setCenterFocus2() {
            int unit = 1000;
            ArrayList<Camera.Area> areas = new ArrayList<Camera.Area>();
            // Camera.Area coordinates span -1000 to 1000 across the frame, so this rectangle from
            // -250 to 250 covers the middle half in each direction with weight 1.
            Rect areaRect1 = new Rect(-unit/4, -unit/4, unit/4, unit/4);
            areas.add(new Camera.Area(areaRect1, 1));
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusAreas(areas);
                }
                camera.setParameters(parameters);
            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in setCenterFocus(): " + error);
            }
        }
        /**
         * @hide
         * Sets the metering point to center of the view.
         */
        private void setCenterMetering2() {
            int unit = 1000;
            ArrayList<Camera.Area> meterings = new ArrayList<Camera.Area>();
            // Uses the same centered region as the focus area, -250 to 250 on each axis, so
            // metering and focus agree.
            Rect rect1 = new Rect(-unit/4,-unit/4,unit/4,unit/4);
            meterings.add(new Camera.Area(rect1, 1));
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    parameters.setMeteringAreas(meterings);
                }
                camera.setParameters(parameters);
            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in setCenterMetering(): " + error);
            }
        }
        /**
         * Sets specific camera parameters for Samsung devices.
         * @hide
         */
        private void setGalaxyParameters2() {
            try {
                Camera.Parameters parameters = camera.getParameters();

                String key = "phase-af";
                // Turn on phase-detection autofocus
                if (parameters.get(key+"-values") != null) {
                    String value = "on";
                    // These vendor keys are only checked for a non-null list. If the current value
                    // is null, equals() throws, the catch stops the method, and none of the later
                    // settings are applied.
                    if (!parameters.get(key).equals(value))
                        parameters.set(key, value);
                }

                // Spot metering points to the center of the preview
                if ((parameters.get("metering-values") != null && !parameters.get("metering-values").isEmpty()) ||
                        (parameters.get("auto-exposure-values") != null && !parameters.get("auto-exposure-values").isEmpty())){
                    String value = "spot";
                    if (!parameters.get("metering").equals(value)) {
                        parameters.set("metering", value);
                    }
                }

                // Disable the denoise filter
                if (parameters.get("denoise-values") != null && !parameters.get("denoise-values").isEmpty()) {
                    String value = "denoise-off";
                    if (!parameters.get("denoise").equals(value)) {
                        parameters.set("denoise", value);
                    }
                }
                // The stabilization and OIS calls each read and write their own parameters. The
                // local parameters object applied at the end was read before them, so it may
                // overwrite what they set.
                if(DeviceInfo.isGalaxyS7()) {
                    setVideoStabilization(false);
                    setOis(false);
                }
                else {
                    setVideoStabilization(false);
                    setOis(true);
                }

                setZsl(true);
                camera.setParameters(parameters);
            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in setGalaxyParameters(): " + error);
            }
        }
        /**
         * Starts auto-focus if it is supported by the camera.
         * @hide
         */
        private void startAutoFocus2() {
            Debug.debug("CDL.Camera1", "startAutoFocus() mCamera="+camera+" mFocusMode="+
                    String.valueOf(focusMode)+" mPreviewStarted="+previewStarted);
            // Autofocus starts only in "auto" focus mode with the preview running. Continuous
            // modes and stopped previews are skipped, because Camera.autoFocus would fail or do
            // nothing useful there.
            if (camera != null && "auto".equals(getFocusMode2()) && previewStarted) {
                try {
                    Debug.debug("CDL.Camera1", "mCamera.autoFocus(autoFocusCallback)");
                    camera.autoFocus(autoFocusCallback);
                    autoFocusActive = true;
                } catch (Exception error) {
                    Log.e("CDL.Camera1", "mCamera.autoFocus(autoFocusCallback): "+error);
                }
            } else {
                Debug.debug("CDL.Camera1", "Skipping mCamera.autoFocus(autoFocusCallback)");
            }
        }
        /**
         * @hide handle on auto focus complete
         */
        Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
            public void onAutoFocus(boolean success, Camera camera) {
                autoFocusActive = false;
                Debug.debug("CDL.Camera1", "onAutoFocus(success " + success + ")");

                // Check to see if we should auto focus again
                if(autoFocusAndInterval == true)
                    CortexDecoderLibrary.this.runDelayed(autoFocusRunnable, autoFocusDelayMs);
            }
        };
        /**
         *  Stops camera preview synchronously.
         * @hide
         */
        private void stopCameraPreviewSynchronous2() {
            Debug.debug("CDL.Camera1", "stopCameraPreviewSynchronous()");
            try {
                synchronized (cameraLock) {
                    if (camera == null) {
                        Log.e("CDL.Camera1", "stopCameraPreviewSynchronous(): mCamera is null!");
                        return;
                    }
                    // Clear the preview callback if it doesn't work for the device
                    if (!DeviceInfo.setCallbackInOpen()) {
                        Debug.debug("CDL.Camera1", "mCamera.setPreviewCallback(null)");
                        camera.setPreviewCallback(null);
                    }

                    Debug.debug("CDL.Camera1", "mCamera.stopPreview()");
                    camera.stopPreview();
                    autoFocusActive = false;
                }

            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in stopCameraPreviewSynchronous():", error);
            }
        }
        /**
         * Releases camera synchronously.
         * @hide
         */
        void releaseCameraSynchronous2() {
            Debug.debug("CDL.Camera1", "releaseCameraSynchronous()");
            try {
                stopCameraPreviewSynchronous2();
                synchronized (cameraLock) {
                    if (camera == null) {
                        Debug.debug("CDL.Camera1", "releaseCamera(): camera already closed");
                        cameraReleased.open();
                        return;
                    }
                    // Closing the condition before release makes waiters on cameraReleased block
                    // until release finishes. The open() calls on both paths keep it from staying
                    // closed after a normal return.
                    cameraReleased.close();
                    // Clear the preview callback if it doesn't work for the device
                    if (DeviceInfo.setCallbackInOpen()) {
                        Debug.debug("CDL.Camera1", "mCamera.setPreviewCallback(null)");
                        camera.setPreviewCallback(null);
                    }
                    Debug.debug("CDL.Camera1", "mCamera.release()");
                    camera.release();
                    camera = null;
                    CortexDecoderLibrary.this.camera = null;
                    cameraReleased.open();
                }
            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in releaseCameraSynchronous(): " + error);
            }
        }
        /**
         * Copies the luminance data of a preview frame and posts it for decoding
         * when the decoder frame is ready.
         * @hide
         * @param byteArray
         */
        void onPreviewFrame22(byte[] byteArray) {
            // Do not decode if decoding is disabled
            Debug.verbose("CDL.Camera1", "onPreviewFrame2()");
            if (!decodingEnabled) {
                Debug.verbose("CDL.Camera1", "onPreviewFrame2 dropping frame while decoding is disabled");
                return;
            }

            long timer=System.currentTimeMillis();
            Camera.Size size = camera.getParameters().getPreviewSize();
            int    width = size.width;
            int    height = size.height;

            // Allocate buffers if needed
            allocatePreviewBuffers(width, height);

            // Generate grayscale frame
            if (frameState == 1) {
                // The first width*height items in byte array represents luminance data
                frameBuffer.rewind();
                // Copies the first width*height bytes, which in NV21 are the Y plane; the chroma
                // data that follows is skipped. The byte array must hold at least that many bytes
                // or put() throws.
                frameBuffer.put(byteArray, 0, width*height);
                frameBuffer.rewind();
            }

            // Log the duration that the grayscale conversion takes
            long duration = System.currentTimeMillis() - timer;
            // The buffer holds only the luminance plane: for 1280x720 that is 921600 bytes, while
            // the full NV21 frame is 1382400 bytes (1.5 * width * height).
            Debug.verbose("CDL.Camera1", "NV21 to grayscale conversion time "+duration+" ms");

            // Do not decode if decoding is disabled
            if (!decodingEnabled) {
                Debug.verbose("CDL.Camera1", "onPreviewFrame2 dropping frame while decoding is disabled");
                return;
            }
            // frameState acts as a one-frame gate: it is set to 0 here and a new frame is taken
            // only once it is back at 1, so at most one decode is pending at a time. Frames that
            // arrive while it is 0 are dropped.
            if (frameState == 1) {
                frameState = 0;
                if (continuousFocus) {
                    // In continuous focus the first 20 qualifying frames leave focus alone; from
                    // the 21st on, each frame forces auto mode and starts a new autofocus cycle.
                    if (autoFocusCount<20) {
                    } else {
                        setFocusMode2(Camera.Parameters.FOCUS_MODE_AUTO);
                        autoFocusRunnable.run();
                    }
                    autoFocusCount++;
                } else if (autoFocusAndInterval) {
                    setFocusMode2(Camera.Parameters.FOCUS_MODE_AUTO);
                    autoFocusRunnable.run();
                }


                // The decode runs on the decode thread and reads frameBuffer directly, so the
                // buffer must not be refilled until frameState returns to 1.
                decodeHandler.post(new Runnable() {
                    public void run() {
                        CortexDecoderLibrary.this.doDecode(frameBuffer, width, height, width);
                    }
                });
            }
        }

        @Override
        public View getCameraPreview() {
            if (cameraPreview == null) {
                cameraPreview = new CameraPreview(context);
            }
            return cameraPreview;
        }

        @Override
        public Size getClosestPreviewSize(int requestedWidth, int requestedHeight) {
            return Utilities.getClosestPreviewSize(camera, requestedWidth, requestedHeight);
        }

        @Override
        public String getCurrentFocusMode() {
            return getFocusMode2();
        }

        @Override
        public int getDisplayOrientationWrtCamera() {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Returns 0 when the window service is unavailable, which is treated as no rotation.
            if (windowManager == null)
                return 0;

            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Debug.debug("CDL.Camera1", "Camera rotation "+info.orientation);
            Debug.debug("CDL.Camera1", "Display rotation "+degrees);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras are mirrored, so the sum is negated. For example, sensor
                // orientation 270 with display rotation 90 gives (270+90)%360 = 0, then
                // (360-0)%360 = 0.
                degrees = (info.orientation + degrees) % 360;
                degrees = (360 - degrees) % 360;
            } else {
                // For back cameras the display rotation is subtracted. For example, orientation 90
                // at rotation 270 gives (360+90-270)%360 = 180; the 360 keeps the result from
                // going negative.
                degrees = (360 + (info.orientation - degrees)) % 360;
            }

            return degrees;
        }

        @Override
        public int[] getExposureCompensationRange() {
            try {
                Camera.Parameters parameters = camera.getParameters();
                int max = parameters.getMaxExposureCompensation();
                int min = parameters.getMinExposureCompensation();
                return new int[]{min, max};
            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in getExposureCompensationRange(): " + error);
            }
            return null;
        }

        @Override
        public float getExposureStep() {
            try {
                Camera.Parameters parameters = camera.getParameters();
                float step = parameters.getExposureCompensationStep();
                return step;
            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in getExposureStep(): " + error);
            }
            // Returns 0 when the parameters cannot be read, which callers cannot tell apart from a
            // real step of 0.
            return 0;
        }

        @Override
        public float getExposureValue() {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // Converts the compensation index to EV. For example, index 2 with a step of 0.5
                // gives 1.0.
                return parameters.getExposureCompensation() * parameters.getExposureCompensationStep();
            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in getExposureValue(): " + error);
            }
            return 0;
        }

        @Override
        public long getFixedExposureTime() {
            return 0;
        }

        @Override
        public long[] getFixedExposureTimeRange() {
            return null;
        }

        @Override
        public float[] getFocusDistance() {
            return new float[0];
        }

        @Override
        public float getMaxZoom() {
            float max;
            try
            {
                max = camera.getParameters().getMaxZoom();
            }
            catch(Exception exc) {
                Log.e("CDL.Camera1", "Error in getting Max Zoom: "+exc);
                // Returns -1 to signal that the zoom range could not be read.
                return -1;
            }
            return max;
        }

        @Override
        public Size getPreviewSize() {
            if (!openCamera()) {
                return null;
            }
            Size size;
            try
            {
                Camera.Size camerasize = camera.getParameters().getPreviewSize();
                size = new Size(camerasize.width, camerasize.height);
            }
            catch(Exception exc) {
                return null;
            }
            return size;
        }

        @Override
        public ArrayList<String> getSensitivityBoost() {
            String item = null;
            String[] items = null;
            ArrayList<String> isovalues = null;
            Camera.Parameters cameraParameters = null;
            try {
                cameraParameters = camera.getParameters();
                item = cameraParameters.get("iso-values");
                // An absent or empty "iso-values" key gives an empty list. A null return means
                // reading the parameters failed.
                if(item == null || item.equals("") ) {
                    return new ArrayList<String>();
                }
                items = item.split(",");

                isovalues = new ArrayList<String>();

                for (String temp : items)
                {
                    isovalues.add(String.copyValueOf(temp.toCharArray()));
                }

                return isovalues;
            }
            catch(Exception exc) {
                isovalues = null;
                Log.e("CDL.Camera1", "Error in retrieving ISO values: "+exc);
                return null;
            }
        }

        @Override
        public List<Size> getSupportedResolution() {
            List<Size> resolutions = new ArrayList<Size>();
            try
            {
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

                // Add all supported resolutions to the list
                for (Camera.Size size : sizes) {
                    resolutions.add(new Size(size.width, size.height));
                }
            }
            catch(Exception exception) {
                Log.e("CDL.Camera1", "Could not retrieve the list of Camera1 preview sizes supported: " + exception);
            }

            return resolutions;
        }

        @Override
        public String[] getSupportedWhiteBalance() {
            String[] wbArray = null;
            try
            {
                wbArray = new String[camera.getParameters().getSupportedWhiteBalance().size()];
                List<String> list =  camera.getParameters().getSupportedWhiteBalance();
                for(int i=0;i<list.size();i++)
                {
                    wbArray[i]= list.get(i);
                }

                return wbArray;
            }
            catch(Exception exc) {
                wbArray = null;
                Log.e("CDL.Camera1", "Error in retrieving the supported white balance list :"+exc);
                return null;
            }
        }

        @Override
        public float[] getZoomRatios() {
            float[] zoomArray;
            try
            {
                List<Integer> list = camera.getParameters().getZoomRatios();
                zoomArray = new float[list.size()];
                for(int i = 0; i < list.size(); i++)
                {
                    zoomArray[i] = (Integer) list.get(i);
                }
                return zoomArray;
            }
            catch(Exception exc) {
                Log.e("CDL.Camera1", "Error in retrieving Zoom Ratios: "+exc);
                return null;
            }
        }

        @Override
        public boolean hasTorch() {
            Debug.debug("CDL.Camera1", "hasTorch()");
            // Flash modes are cached when the camera opens. If they are still null after an open
            // attempt, the camera has no flash, so this returns false.
            if (cachedModes == null && (!openCamera() || cachedModes == null)) {
                return false;
            }
            try {
                List<String> flashModes = cachedModes;
                for(String flash : flashModes) {
                    if (flash.equals("torch"))
                        return true;
                }
            }
            catch(RuntimeException exception) {
                Debug.debug("CDL.Camera1", "Error in retreiving supported flash modes");
            }
            return false;
        }

        @Override
        public boolean isCameraTypeSupported(CameraType cameraType) {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && cameraType == CameraType.BackFacing) {
                    return true;
                }
                else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && cameraType == CameraType.FrontFacing) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isFixedExposureModeSupported() {
            return false;
        }

        @Override
        public boolean isFocusModeSupported(Focus mode) {
            switch(mode) {
                case Focus_Auto:
                    // Focus_Auto counts as supported if any of the continuous picture, continuous
                    // video or auto modes is offered.
                    return hasFocusMode2(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
                            hasFocusMode2(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ||
                            hasFocusMode2(Camera.Parameters.FOCUS_MODE_AUTO);
                case Focus_Fix:
                    return hasFocusMode2(Camera.Parameters.FOCUS_MODE_FIXED);
                default:
                    return false;
            }
        }
    }
}
