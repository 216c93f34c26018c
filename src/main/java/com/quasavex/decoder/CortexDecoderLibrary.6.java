package com.quasavex.decoder;
import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.Log;
import android.util.Range;
import android.view.SurfaceHolder;
import android.view.TextureView;
import androidx.core.content.ContextCompat;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Focus;
import com.quasavex.camera.Resolution;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseCallback;
import com.quasavex.util.BeepPlayer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CortexDecoderLibrary {
    private BeepPlayer beepPlayer;
    private Vibrator vibrator;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private String encoding = "UTF-8";
    private int decodeMode = 1;
    private boolean fastMode = false;
    private boolean debugEnabled = false;
    private boolean customExposureDisabled = false;
    private boolean autoFocusEnabled2 = true;
    private CameraWrapper cameraWrapper;
    private Resolution decoderResolution = Resolution.Resolution_1280x720;
    private boolean previewRequested = false;
    private boolean previewStarted = false;
    private Handler mainHandler;
    private CortexDecoderLibraryCallback callback;
    private LicenseCallback licenseCallback;
    private SurfaceHolder surfaceHolder;
    private ConditionVariable cameraReleased = new ConditionVariable(true);
    private boolean keepCameraAlive = false;
    private HandlerThread backgroundThread;
    private HandlerThread decodeThread2;
    private Handler captureHandler;
    private Handler cameraHandler;
    private int frameState = 1;
    private Handler decodeHandler;
    private boolean autoFocusAndInterval = false;
    private boolean autoFocusEnabled = false;
    private int autoFocusDelayMs = 500;
    private boolean active = false;
    private Focus focusMode;
    private float focusDistance = 10f;
    private CameraType cameraType;
    private String cameraName = "";
    private Long fixedExposureTime = 0L;
    private int exposureCompensation = 0;
    private boolean zoomEnabled = false;
    private float zoomLevel = 0f;
    private boolean whiteBalanceEnabled = false;
    private String whiteBalanceMode = "auto";
    private boolean autoFocusing;
    private int autoFocusCount = 0;
    private boolean torchOn;
    private boolean decodingEnabled = false;
    private StreamConfigurationMap streamConfigMap = null;
    private Context context;
    private int lastStatusCode;

    private enum LicenseType {
        CD_License_Gemalto,
        CD_License_EDK,
        CD_License_Expiration,
        CD_License_Gemalto_UnEnv
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class Camera2 implements CameraWrapper {
        // Camera management.
        private CameraManager cameraManager;
        private ImageReader imageReader;
        private com.quasavex.util.Size previewSize2;
        private com.quasavex.util.Size previewSize;
        private TextureView preview;
        private ByteBuffer buffer;
        private byte[] frameBuffer;

        // Camera2 API.
        private CameraCharacteristics characteristics;
        private CameraDevice cameraDevice;
        private CameraCaptureSession captureSession;
        private CaptureRequest.Builder requestBuilder;
        private CountDownLatch openLatch = new CountDownLatch(1);
        private StreamConfigurationMap streamConfigMap;

        @Override
        public ArrayList<String> getSensitivityBoost() {
            try {
                Range<Integer> range = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                if (range == null) return null;
                ArrayList<String> values = new ArrayList<String>();
                values.add(range.getLower().toString());
                values.add(range.getUpper().toString());
                return values;
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in retrieving ISO values: " + e);
                return null;
            }
        }

        @Override
        public List<com.quasavex.util.Size> getSupportedResolution() {
            List<com.quasavex.util.Size> sizes = new ArrayList<com.quasavex.util.Size>();
            try {
                // Only sizes usable with a SurfaceHolder are listed. Before a camera is opened the
                // map is null, so the list comes back empty.
                for (android.util.Size size : streamConfigMap.getOutputSizes(SurfaceHolder.class)) {
                    sizes.add(new com.quasavex.util.Size(size.getWidth(), size.getHeight()));
                }
            } catch (Exception ex) {
                Log.e("CDL.Camera2", "Could not retrieve the list of Camera2 preview sizes supported: " + ex);
            }
            return sizes;
        }

        @Override
        public String[] getSupportedWhiteBalance() {
            try {
                int[] values = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
                if (values == null) return null;
                String[] names = new String[values.length];
                for (int i = 0; i < values.length; i++) {
                    names[i] = getAwbModeName(values[i]);
                }
                return names;
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in retrieving the White Balance: " + e);
                return null;
            }
        }

        @Override
        public float[] getZoomRatios() {
            if (characteristics == null) return null;
            try {
                // The minimum zoom is always 1 (no crop). The maximum comes from the device, and a
                // missing key unboxes null into a NullPointerException, which makes this method
                // return null.
                float min = 1f, max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                return new float[]{min, max};
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in retrieving Zoom Ratios: " + e);
                return null;
            }
        }

        @Override
        public boolean hasTorch() {
            boolean torchFlag;
            torchFlag = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // The system-wide flash feature is checked first. Only when it is absent is the opened
            // camera's FLASH_INFO_AVAILABLE read, which needs characteristics to be set and
            // non-null.
            if (torchFlag) return torchFlag ;
            torchFlag = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            return torchFlag;
        }

        @Override
        public boolean isCameraTypeSupported(CameraType type) {
            try {
                // Any failure while listing cameras is treated as "not supported".
                for (String camId : cameraManager.getCameraIdList()) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null) {
                        if (type == CameraType.FrontFacing && (facing == CameraCharacteristics.LENS_FACING_FRONT)) {
                            return true;
                        }
                        if (type == CameraType.BackFacing && (facing == CameraCharacteristics.LENS_FACING_BACK)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e)
            {

            }
            return false;
        }

        @Override
        public boolean isFixedExposureModeSupported() {
            // Fixed exposure counts as supported only when a two-element (min, max) range is
            // available.
            return (getFixedExposureTimeRange() != null) && (getFixedExposureTimeRange().length == 2);
        }

        @Override
        public boolean isFocusModeSupported(Focus focus) {
            // Fixed focus depends on the lens reporting a focus distance. Auto focus accepts any
            // of the continuous modes or single AUTO.
            if (focus == Focus.Focus_Fix) return hasFocusDistanceSupport();
            if (focus == Focus.Focus_Auto) {
                return isAfModeSupported(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) ||
                        isAfModeSupported(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO) ||
                        isAfModeSupported(CameraMetadata.CONTROL_AF_MODE_AUTO);
            }
            return false;
        }

        @Override
        public boolean isZoomSupported() {
            try {
                return ((characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)) > 0);
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in seeing if Zoom is Supported: " + e);
                return false;
            }
        }

        String afModeToString(int mode) {
            if (mode == CameraCharacteristics.CONTROL_AF_MODE_AUTO) return "CONTROL_AF_MODE_AUTO";
            if (mode == CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE) return "CONTROL_AF_MODE_CONTINUOUS_PICTURE";
            if (mode == CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO) return "CONTROL_AF_MODE_CONTINUOUS_VIDEO";
            if (mode == CameraCharacteristics.CONTROL_AF_MODE_EDOF) return "CONTROL_AF_MODE_EDOF";
            if (mode == CameraCharacteristics.CONTROL_AF_MODE_MACRO) return "CONTROL_AF_MODE_MACRO";
            if (mode == CameraCharacteristics.CONTROL_AF_MODE_OFF) return "CONTROL_AF_MODE_OFF";
            return "UNKNOWN";
        }

        void startPreview() {
            getCameraPreview();
            preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    Log.e("CDL.Camera2", "onSurfaceTextureAvailable " + width + " x " + height);
                    previewSize = new com.quasavex.util.Size(width, height);
                    tryConfigPreviewSize2();
                    configureTransform2(width, height);
                    restartPreviewIfNeeded();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    Log.e("CDL.Camera2", "onSurfaceTextureSizeChanged " + width + " x " + height);
                    configureTransform2(width, height);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    Log.e("CDL.Camera2", "onSurfaceTextureDestroyed");
                    // When the surface goes away, both sizes are cleared so they are recomputed on
                    // the next surface. Returning false leaves the release of the SurfaceTexture
                    // to this code rather than the view.
                    previewSize = previewSize2 = null;
                    stopCameraPreview(keepCameraAlive);
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }

            });
            openCamera();
        }

        @Override
        public boolean openCamera() {
            Debug.debug("CDL.Camera2", "openCamera()");
            // Waits up to 5 s for a pending release to finish before opening again. A timeout is
            // only logged, so the open still goes ahead even if the previous close has not
            // completed.
            if (!cameraReleased.block(5000)) {
                Log.e("CDL.Camera2", "openCamera(): Timeout waiting for camera to close!");
            }
            if (cameraDevice != null) return true;
            // Opening blocks on openLatch, and the background thread is where release work is
            // posted. Calling this from the background thread is rejected outright.
            if (Thread.currentThread() == backgroundThread) {
                throw new RuntimeException("openCamera() called on background thread!");
            }
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager == null) return false;

            try {
                // Use the first camera that faces the requested way.
                for (String camId : cameraManager.getCameraIdList()) {
                    characteristics = cameraManager.getCameraCharacteristics(camId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing == null)
                        continue;
                    if ((cameraType == CameraType.FrontFacing) && (facing != CameraCharacteristics.LENS_FACING_FRONT))
                        continue;
                    else if ((cameraType == CameraType.BackFacing) && (facing != CameraCharacteristics.LENS_FACING_BACK))
                        continue;

                    int deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                        Debug.debug("CDL.Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is FULL");
                    else if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
                        Debug.debug("CDL.Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is LEGACY");
                    else if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                        Debug.debug("CDL.Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is LIMITED");

                    // Open the camera.
                    openLatch = new CountDownLatch(1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            throw new SecurityException("Requires CAMERA permission to be granted.");
                        }
                        cameraManager.openCamera(camId, stateCallback, cameraHandler);
                    }
                    else {
                        cameraManager.openCamera(camId, stateCallback, cameraHandler);
                    }
                    // The map is stored here and in the outer class, because
                    // getSupportedResolution and outer code read it. It stays null until a camera
                    // has been opened.
                    streamConfigMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    CortexDecoderLibrary.this.streamConfigMap = streamConfigMap;
                    tryConfigPreviewSize2();
                    Debug.debug("CDL.Camera2", "Waiting for camera to open...");
                    // Waits at most 5 s for the state callback. Whether the open succeeded is
                    // judged only by cameraDevice being set, so a timeout yields false.
                    openLatch.await(5000, TimeUnit.MILLISECONDS);
                    // Only the first camera that matches the facing is tried. A failure on it
                    // returns false without trying any later camera.
                    return cameraDevice != null;
                }
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in openCamera: " + e);
            }
            return false;
        }

        void onFrameAvailable(ImageReader reader) {
            // Copies each preview frame and hands it to the decode thread.
            Debug.verbose("CDL.Camera2", "onPreviewFrame()");
            Image image;
            try {
                image = reader.acquireNextImage();
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Could not acquire image: " + e);
                return;
            }
            // Frames are still acquired and closed while decoding is off. This keeps the reader's
            // queue drained.
            if (!decodingEnabled) {
                image.close();
                Debug.verbose("CDL.Camera2", "onPreviewFrame dropping frame while decoding is disabled");
                return;
            }
            final int width = image.getWidth();
            final int height = image.getHeight();
            Debug.verbose("CDL.Camera2", "onPreviewFrame(" + width + " x " + height + ")");

            Image.Plane[] planes = image.getPlanes();
            final int rowStride = planes[0].getRowStride();
            final int capacity = planes[0].getBuffer().capacity();
            // Both buffers are reallocated only when the plane size changes. With a steady size,
            // each frame reuses the same arrays.
            if ((frameBuffer == null) || (frameBuffer.length != capacity)) {
                frameBuffer = new byte[capacity];
            }
            // Only plane 0 is copied. For YUV frames that plane is the luminance data, and the row
            // stride is passed along because rows may be padded beyond the width.
            planes[0].getBuffer().get(frameBuffer, 0, capacity);
            if ((buffer == null) || (buffer.capacity() != capacity)) {
                buffer = ByteBuffer.allocateDirect(capacity);
            }
            // frameState 1: buffer free for a new frame, 0: a decode is pending.
            if (frameState == 1) {
                buffer.rewind();
                buffer.put(frameBuffer);
                buffer.rewind();
            }
            // The Image is closed before the decode is posted, because the ImageReader has a
            // limited number of images. Holding one would stall later frames.
            image.close();
            // decodingEnabled is checked a second time because it can be cleared while the frame
            // is being copied.
            if (!decodingEnabled) {
                Debug.verbose("CDL.Camera2", "onPreviewFrame dropping frame while decoding is disabled");
                return;
            }
            // frameState is set to 0 before posting, so only one decode is queued at a time. It
            // has to be set back to 1 elsewhere once the decode finishes, or no further frame is
            // ever decoded.
            if (frameState == 1) {
                frameState = 0;
                if (autoFocusEnabled) {
                    // Reset autofocus once the frame count reaches 20.
                    if (autoFocusCount >= 20) {
                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                        autoFocusRunnable.run();
                        try{
                            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, cameraHandler);
                            captureSession.capture(requestBuilder.build(), captureCallback, cameraHandler);
                        } catch(Exception e) {
                            Debug.verbose("CDL.Camera2","onPreview Frame error in Autofocus reset by count");
                        }
                    }
                    autoFocusCount++;
                }
                decodeHandler.post(new Runnable() {
                    public void run() {
                        doDecode(buffer, width, height, rowStride);
                    }
                });
            }
        }

        @Override
        public synchronized void releaseCamera(boolean synchronous) {
            Debug.debug("CDL.Camera2", "releaseCamera(synchronous " + synchronous + ")");
            stopCameraPreview(keepCameraAlive);
            Debug.debug("CDL.Camera2", "releaseCamera(): mCameraIsStopping.block(1)");
            if (!cameraReleased.block(1)) {
                Log.i("CDL.Camera2", "releaseCamera(): releaseCamera() already pending");
                return;
            }
            // The condition is closed before the release runs, so openCamera waits until
            // releaseCameraSynchronous3 opens it again.
            cameraReleased.close();
            // When keepCameraAlive is set, the release runs on the caller's thread. Otherwise it
            // is posted to the background thread, and this method returns before the camera is
            // closed.
            if (keepCameraAlive) {
                releaseCameraSynchronous3();
            }
            else {
                Debug.debug("CDL.Camera2", "releaseCamera(): runInBackground releaseCameraSynchronous()");
                postBackground(new Runnable() {
                    public void run() {
                        releaseCameraSynchronous3();
                    }
                });
            }
        }

        @Override
        public boolean setCameraType(CameraType type) {
            if (!isCameraTypeSupported(type)) return false;
            if (cameraType != type) {
                boolean wasDecoding = decodingEnabled;
                // Preview counts as running if it was only requested, not yet started. That
                // preview is restarted after the switch.
                boolean previewWasRunning = previewRequested | previewStarted;
                stopDecoding();
                stopCameraPreview(true);
                // The old camera is released synchronously before the type changes, so openCamera
                // does not see a stale cameraDevice and return early.
                releaseCameraSynchronous3();
                cameraType = type;
                // If the new camera fails to open, cameraType already holds the new value, and
                // preview and decoding stay stopped.
                if (!openCamera())
                    return false;
                if (previewWasRunning)
                    startCameraPreview();
                if (wasDecoding)
                    startDecoding();
                return true;
            }
            cameraType = type;
            return true;
        }

        @Override
        public void setCameraZoom(boolean enable, float zoomLevel) {
            if (!enable) {
                // Turning zoom off only clears the flag. The crop region already set on the
                // request stays in place.
                zoomEnabled = enable;
                return;
            }
            try {
                // Zoom is enabled.
                zoomEnabled = true;
                CortexDecoderLibrary.this.zoomLevel = zoomLevel;
                Rect activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                if (activeRect == null) return;
                // The crop is centred on the active array. For example, with right = 4000, bottom
                // = 3000 and zoom 2, the crop is 2000x1500 at offset (1000, 750). A zoomLevel
                // below 1 gives a crop larger than the sensor, and 0 divides a float by zero.
                int cropW = (int) (activeRect.right / zoomLevel);
                int cropH = (int) (activeRect.bottom / zoomLevel);
                int cropX = (activeRect.right - cropW) / 2;
                int cropY = (activeRect.bottom - cropH) / 2;
                Rect cropRegion = new Rect(cropX, cropY, cropX + cropW, cropY + cropH);
                requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in setting Camera Zoom: " + e);
            }
        }

        @Override
        public void setDecoderResolution(Resolution res) {
            Debug.debug("CDL.Camera2", "setDecoderResolution(" + res + ")");
            // Clearing previewSize2 forces the preview size to be chosen again for the new
            // resolution. Setting the same resolution keeps the current size.
            if (decoderResolution != res) {
                previewSize2 = null;
            }
            decoderResolution = res;
        }

        @Override
        public void setExposureCompensation() {
            try {
                int min = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE).getLower();
                int max = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE).getUpper();

                float stepSize = getExposureStep();
                // A range of 0..0 or a non-positive step means the device has no exposure
                // compensation. In that case the request is left untouched.
                if (((max == 0) && (min == 0)) || (stepSize <= 0)) return;

                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                // exposureCompensation is passed as a raw index in steps, not in EV.
                requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in setExposureCompensation(): " + e);
            }
        }

        @Override
        public void setFixedExposureTime() {
            try {
                if (!isFixedExposureModeSupported()) return;
                // Auto exposure has to be turned off, otherwise SENSOR_EXPOSURE_TIME is ignored.
                // fixedExposureTime is in nanoseconds, as Camera2 requires.
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, fixedExposureTime);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in setFixedExposureTime(): " + e);
            }
        }

        @Override
        public boolean setFocus(Focus focus) {
            if (isFocusModeSupported(focus)) {
                focusMode = focus;
                return true;
            }
            return false;
        }

        @Override
        public void setFocusDistance() {
            try {
                // AF is switched off so that LENS_FOCUS_DISTANCE takes effect. The value is in
                // diopters, so the default of 10 focuses at about 10 cm.
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
                requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
                // A single capture follows the repeating request so that the new lens setting is
                // applied right away.
                captureSession.capture(requestBuilder.build(), null, cameraHandler);
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in Setting Focus Distance: " + e);
            }
        }

        @Override
        public void setSensitivityBoost() {
            try {
                // Auto exposure is turned off, because SENSOR_SENSITIVITY applies only under
                // manual exposure.
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                // The ISO value is parsed from cameraName. A name that is not numeric throws
                // NumberFormatException, which is caught and logged, and the request is not sent.
                requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.parseInt(cameraName));
                captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in setSensitivityBoost(): " + e);
            }
        }

        @Override
        public void setTorch(boolean on) {
            Debug.debug("CDL.Camera2", "setTorch(" + on + ")");
            torchOn = on;
            // Before a session exists, only the flag is stored. The torch setting does not reach
            // the camera until requestBuilder is next set up with it.
            if (captureSession != null) {
                requestBuilder.set(CaptureRequest.FLASH_MODE, torchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                updateRepeatingRequest();
            }
        }

        @Override
        public void setWhiteBalance(boolean enable, String mode) {
            try {
                if (!enable) {
                    // White Balance is to be turned off.
                    whiteBalanceEnabled = false;
                    return;
                }

                // White Balance is enabled.
                whiteBalanceEnabled = true;
                whiteBalanceMode = mode;
                requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, parseAwbMode(mode));
                captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
                if (autoFocusAndInterval) scheduleRestart();
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in setting the White Balance: " + e);
            }
        }
    }

}
