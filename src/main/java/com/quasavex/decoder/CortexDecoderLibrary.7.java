package com.quasavex.decoder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.annotation.NonNull;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Focus;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseCallback;
import com.quasavex.symbology.SymbologyType;
import com.quasavex.util.BeepPlayer;
import com.quasavex.util.Size;
import com.quasavex.util.Utilities;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * General definitions and functions of the Cortex Decoder Library
 */
public class CortexDecoderLibrary {
    private SurfaceHolder surfaceHolder;
    private String encoding = "UTF-8";
    private int decodeMode = 1;
    private Rect regionOfInterest = null;
    private boolean customExposureDisabled = false;
    private boolean autoFocusEnabled2 = true;
    private SharedPreferences preferences;
    private int exposureCompensation = 0;
    private CortexDecoderLibraryCallback callback;
    private boolean enableCMA;
    private Handler mainHandler;
    private CameraType cameraType;
    private CameraWrapper cameraWrapper;
    private Focus focusMode;
    private boolean torchOn;
    private BeepPlayer beepPlayer;
    private boolean previewRequested = false;
    private boolean previewStarted = false;
    private ConditionVariable cameraReleased = new ConditionVariable(true); // Initialize the variable to be true
    private ConditionVariable decodeGate = new ConditionVariable(true); // Initialize the variable to be true
    private HandlerThread backgroundThread;
    // 1 while decoding, 0 while paused
    private int frameState = 1;
    private Handler cameraHandler;
    private Handler decodeHandler;
    private HashSet<SymbologyType> enabledSymbologies;
    private Size previewSize;
    private boolean autoFocusAndInterval = false;
    private SharedPreferences.Editor preferencesEditor;
    private Context context;
    private LicenseCallback licenseCallback;
    private boolean active = false;
    private float focusDistance = 10.0F;
    private Long fixedExposureTime = 0L;
    private boolean zoomEnabled = false;
    private float zoomLevel = 0.0F;
    private boolean whiteBalanceEnabled = false;
    private String whiteBalanceMode = "auto";
    private boolean decodingEnabled = false;
    private HandlerThread workerThread;
    private Handler workerHandler;

    private enum LicenseType {
        CD_License_Gemalto,
        CD_License_EDK,
        CD_License_Expiration,
        CD_License_Gemalto_UnEnv
    }

    @TargetApi(21)
    private class Camera2 implements CameraWrapper {
        private Size mPreviewSize2;
        private CountDownLatch openLatch = new CountDownLatch(1);
        private CameraDevice mCameraDevice;
        private StreamConfigurationMap mStreamConfigMap;
        private TextureView mCameraPreview;
        private CameraManager mCameraManager;
        private CameraCaptureSession mCaptureSession;
        private CaptureRequest.Builder mPreviewBuilder;
        private ImageReader mImageReader;
        private ByteBuffer mByteBuffer;
        private final Object mFrameLock = new Object();

        /**
         * Returns true if at least one camera reports focus distance support. It returns false
         * when the camera service is unavailable or when camera access throws.
         */
        boolean hasMatchingCamera() {
            boolean result = false;
            String[] cameraIds;
            if( null == mCameraManager ) {
                mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            }
            try {

                if( null != mCameraManager ) {
                    cameraIds = mCameraManager.getCameraIdList();
                    for( String id: cameraIds ) {
                        CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(id);
                        if( isFocusDistanceSupported(cameraCharacteristics) ) {
                            result = true;
                            break;
                        }
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

            return result;
        }

        public class CameraPreview extends TextureView {
            private CameraPreview(final Context context) {
                super(context);
                Debug.debug("CDL.CameraPreview", "CameraPreview(Context)");
            }

            @SuppressLint("DrawAllocation")
            @Override
            protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
                Debug.debug("CDL.CameraPreview", "onMeasure()");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                final int w = getMeasuredWidth();
                final int h = getMeasuredHeight();
                Debug.debug("CDL.CameraPreview", "onMeasure(): super-measured size: " + w + " x " + h);

                final Size cameraPreviewSize = Utilities.fixSize(mPreviewSize2, cameraWrapper);

                if (cameraPreviewSize != null) {
                    final int imageWidth = cameraPreviewSize.width, imageHeight = cameraPreviewSize.height;
                    Debug.debug("CDL.CameraPreview", "onMeasure(): camera image size: " + imageWidth + " x " + imageHeight);
                    final int finalWidth;
                    final int finalHeight;

                    // Compares w/h against imageWidth/imageHeight by cross-multiplying, which
                    // avoids integer division. The view is scaled to cover the whole measured
                    // area, so one dimension matches exactly and the other overflows. Example:
                    // 1080x1920 view, 1920x1080 image: 1080*1080 < 1920*1920, so width becomes
                    // 1920*1920/1080 = 3413 and height stays 1920.
                    if (w * imageHeight < h * imageWidth) {
                        // we are vertically limited
                        finalWidth = h * imageWidth / imageHeight;
                        finalHeight = h;
                    } else {
                        // we are horizontally limited
                        finalHeight = w * imageHeight / imageWidth;
                        finalWidth = w;
                    }
                    setMeasuredDimension(finalWidth, finalHeight);
                    Debug.debug("CDL.CameraPreview", "onMeasure: window final size: " + finalWidth + " x " + finalHeight);

                    // Offsets are zero or negative, which centres the oversized view so that equal
                    // margins are cropped on both sides. In the example above, xOffset =
                    // (1080-3413)/2 = -1166.5.
                    float xOffset = (w - finalWidth) / 2.0f;
                    float yOffset = (h - finalHeight) / 2.0f;
                    Debug.debug("CDL.CameraPreview", String.format(Locale.getDefault(), "onMeasure: offset %f %f", xOffset, yOffset));

                    setTranslationX(xOffset);
                    setTranslationY(yOffset);

                    // Scale factor from view coordinates to camera image coordinates
                    final double scale = imageHeight * 1d / finalHeight;

                    // Visible part of the view, expressed in camera image coordinates
                    final Rect imageROI = new Rect((int)(-xOffset*scale), (int)(-yOffset*scale), (int)(w*scale), (int)(h*scale));

                    // Adjust the ROI for the camera orientation
                    Rect fixedROI = Utilities.fixRect(imageROI,cameraWrapper);

                    // The region of interest is recomputed on every measure pass, so a layout
                    // change also changes the decode area.
                    setRegionOfInterest(fixedROI.left, fixedROI.top, fixedROI.right, fixedROI.bottom);
                }
            } // onMeasure
        }  // class CameraPreview

        @Override
        public void startCameraPreview() {
            synchronized(this)
            {
                Debug.debug("CDL.Camera2", "startCameraPreview()");
                previewRequested = true;
                // Opening the camera is retried once before giving up.
                if( !openCamera() )
                {
                    Log.e("CDL.Camera2", "startCameraPreview(): could not open camera!");
                    if( !openCamera() )
                        return;
                }
                if( mCameraPreview == null ) {
                    Log.e("CDL.Camera2", "startCameraPreview(): mCameraPreview is null!");
                    return;
                }

                if( mPreviewSize2 == null )
                {
                    Debug.debug("CDL.Camera2", "startCameraPreview(): camera preview size not yet known");
                    // This return leaves the session unbuilt. Preview starts only after the size
                    // is configured and this method is entered again.
                    tryConfigPreviewSize2();
                    return;
                }
                if( mCameraPreview.getSurfaceTexture() == null )
                {
                    Debug.debug("CDL.Camera2", "startCameraPreview(): surface texture not yet created");
                    return;
                }
                if( previewStarted )
                {
                    Debug.debug("CDL.Camera2", "startCameraPreview(): preview already started!");
                    return;
                }

                // Set before the asynchronous session setup, so overlapping calls return early.
                // Every failure path below resets it to false, except a missing YUV size, which
                // returns with it still true.
                previewStarted = true;
                try {
                    mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                    SurfaceTexture texture = mCameraPreview.getSurfaceTexture();
                    Debug.debug("CDL.Camera2", "texture.setDefaultBufferSize(" + mPreviewSize2.width + ", " + mPreviewSize2.height + ");");
                    texture.setDefaultBufferSize(mPreviewSize2.width, mPreviewSize2.height);
                    Surface surfacePreview = new Surface(texture);
                    mPreviewBuilder.addTarget(surfacePreview);

                    // Aspect ratio of the preview, height over width
                    double scaling = (double)mPreviewSize2.height * 1.0d / (double)mPreviewSize2.width;

                    Size imageSize = findClosestPreviewSizeByAspect(mStreamConfigMap.getOutputSizes(ImageFormat.YUV_420_888), mPreviewSize2, scaling);
                    if(imageSize != null)
                    {
                        previewSize = imageSize;
                    }
                    else
                    {
                        return;
                    }

                    // maxImages is 1, so only one frame can be held at a time. The listener has to
                    // release each image before the next one can arrive.
                    mImageReader = ImageReader.newInstance(imageSize.width, imageSize.height, ImageFormat.YUV_420_888, 1);
                    mImageReader.setOnImageAvailableListener(imageListener, cameraHandler);

                    // Add the image reader as a second target of the request
                    Surface surfaceImageReader = mImageReader.getSurface();
                    mPreviewBuilder.addTarget(surfaceImageReader);

                    Debug.debug("CDL.Camera2", "surfacePreviewSize("+mPreviewSize2.width+", "+mPreviewSize2.height+");");
                    Debug.debug("CDL.Camera2", "imageReaderSize("+imageSize.width+", "+imageSize.height+");");

                    Debug.debug("CDL.Camera2", "startCameraPreview(): Creating capture session");
                    // Both surfaces must be listed here. A request that targets a surface not in
                    // the session fails.
                    mCameraDevice.createCaptureSession(Arrays.asList(surfacePreview, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onActive(@NonNull final CameraCaptureSession cameraCaptureSession) {
                            Debug.debug("CDL.Camera2", "onActive(" + cameraCaptureSession + ")");
                            super.onActive(cameraCaptureSession);
                        }

                        @Override
                        public void onClosed(@NonNull final CameraCaptureSession cameraCaptureSession) {
                            Debug.debug("CDL.Camera2", "onClosed(" + cameraCaptureSession + ")");
                            super.onClosed(cameraCaptureSession);
                        }

                        @Override
                        public void onConfigured(@NonNull final CameraCaptureSession cameraCaptureSession) {
                            Debug.debug("CDL.Camera2", "onConfigured(CameraCaptureSession)");
                            // The session is configured asynchronously. By the time this callback
                            // runs, the camera may have been released or stopPreview called, so
                            // the stale session is not used.
                            if( mCameraDevice == null ) {
                                Debug.debug("CDL.Camera2", "onConfigured(): exiting because mCameraDevice is null");
                                return;
                            }
                            if( !previewStarted ) {
                                Debug.debug("CDL.Camera2", "onConfigured(): exiting because preview is stopped");
                                return;
                            }
                            mCaptureSession = cameraCaptureSession;
                            try {
                                final float afValue = getMinimumFocusDistance();
                                Debug.debug("CDL.Camera2", "LENS_INFO_MINIMUM_FOCUS_DISTANCE " + afValue);
                                logFocusDistanceCalibration();
                                logAfAvailableModes();
                                setCenterFocus3();
                                setCenterMetering3();
                                setBestVideoStabilization2(true);


                                Focus afMode = focusMode;

                                mPreviewBuilder.set(CaptureRequest.FLASH_MODE, torchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);

                                // Zoom, white balance and exposure are reapplied on every new
                                // session because the builder is recreated each time.
                                Camera2.this.setCameraZoom(zoomEnabled, zoomLevel);

                                Camera2.this.setWhiteBalance(whiteBalanceEnabled, whiteBalanceMode);

                                Log.i("Camera Running","Camera2");

                                if (customExposureDisabled) {
                                    // The default is one third of the sum of the range bounds, not
                                    // the midpoint. Example: range [100, 1000] gives (100+1000)/3
                                    // = 366.
                                    long defaultExposure = (getFixedExposureTimeRange()[0] + getFixedExposureTimeRange()[1])/3;
                                    fixedExposureTime = preferences.getLong("custom_exposure_val",defaultExposure);

                                    // Clamps the stored value into the range the device reports. A
                                    // value equal to a bound is simply reassigned to that bound.
                                    if(fixedExposureTime <= getFixedExposureTimeRange()[0]) {
                                        fixedExposureTime = getFixedExposureTimeRange()[0];
                                    } else if (fixedExposureTime >= getFixedExposureTimeRange()[1]) {
                                        fixedExposureTime = getFixedExposureTimeRange()[1];
                                    }

                                    setFixedExposureTime();

                                } else {
                                    exposureCompensation = preferences.getInt("custom_exposure_comp_val",0);

                                    if(exposureCompensation <= getExposureCompensationRange()[0]) {
                                        exposureCompensation = getExposureCompensationRange()[0];
                                    } else if (exposureCompensation >= getExposureCompensationRange()[1]) {
                                        exposureCompensation = getExposureCompensationRange()[1];
                                    }

                                    setExposureCompensation();
                                }


                                // In auto-focus-and-interval mode, AF_MODE_AUTO is triggered
                                // through the runnable and the repeating request carries the
                                // capture callback. In the other path, only the single capture
                                // below reports results.
                                if (autoFocusAndInterval) {
                                    mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                                    autoFocusRunnable.run();
                                    mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), captureCallback, cameraHandler);
                                    mCaptureSession.capture(mPreviewBuilder.build(), captureCallback, cameraHandler);
                                } else {
                                    // A fixed focus mode falls back to auto when the lens cannot
                                    // be driven manually. afMode is a local copy, so focusMode
                                    // itself stays unchanged.
                                    if( afMode == Focus.Focus_Fix ) {
                                        if( hasFocusDistanceSupport() ) {
                                            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                                            Debug.debug("CDL.Camera2", "CONTROL_AF_MODE = CONTROL_AF_MODE_OFF");

                                            float result = diopterToFocusDistance(focusDistance);
                                            // Clamped to the lens minimum focus distance, so the
                                            // requested value never exceeds what the hardware
                                            // reports.
                                            result = Math.min(result,afValue);
                                            final double inches = toDiopters(result);

                                            mPreviewBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, result);
                                            Debug.debug("CDL.Camera2", "LENS_FOCUS_DISTANCE = " + result + " diopters (" + inches + " inches)");

                                        } else {
                                            afMode = Focus.Focus_Auto;
                                        }
                                    }


                                    if( afMode == Focus.Focus_Auto ) {
                                        // Continuous picture mode is preferred over continuous
                                        // video. If neither is supported, the template default AF
                                        // mode is kept.
                                        if( isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE) ) {
                                            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                            Debug.debug("CDL.Camera2", "CONTROL_AF_MODE = CONTROL_AF_MODE_CONTINUOUS_PICTURE");

                                        } else if( isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) ) {
                                            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                                            Debug.debug("CDL.Camera2", "CONTROL_AF_MODE = CONTROL_AF_MODE_CONTINUOUS_VIDEO");

                                        }
                                    }


                                    mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), null, cameraHandler);
                                    mCaptureSession.capture(mPreviewBuilder.build(), captureCallback, cameraHandler);
                                }


                            }
                            catch(final CameraAccessException e) {
                                Log.e("CDL.Camera2", "Error in startCameraPreview:", e);
                                // mCaptureSession was assigned above, so it is not null here.
                                mCaptureSession.close();
                                mCaptureSession = null;
                                previewStarted = false;
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull final CameraCaptureSession cameraCaptureSession) {
                            Log.e("CDL.Camera2", "onConfigureFailed(" + cameraCaptureSession + ")");
                            // Clears the flag so a later startCameraPreview call can try again.
                            previewStarted = false;
                        }

                        @Override
                        public void onReady(@NonNull final CameraCaptureSession cameraCaptureSession) {
                            Debug.debug("CDL.Camera2", "onReady(" + cameraCaptureSession + ")");
                            super.onReady(cameraCaptureSession);
                        }

                    }, cameraHandler); // createCaptureSession(...)
                }
                catch (final Exception e) {
                    Log.e("CDL.Camera2", "Error in startCameraPreview:", e);
                    previewStarted = false;
                }
            }
        }  // startCameraPreview

        @Override
        public void startDecoding() {
            Debug.debug("CDL.Camera2", "startDecoding()");
            // frameState goes back to 1 here to resume frame processing. The decode thread is
            // created only once and then reused.
            decodingEnabled = true;
            frameState = 1;
            if(decodeHandler == null) startDecodeThread();
        }

        @Override
        public void stopDecoding() {
            Debug.debug("CDL.Camera2", "stopDecoding()");
            // Pending decode work is dropped so no queued frames are processed after stopping.
            frameState = 0;
            decodingEnabled = false;
            if(decodeHandler != null){
                decodeHandler.removeCallbacksAndMessages(null);
            }
        }

        /* Stops the camera preview, either on the calling thread or in the background. */
        @Override
        public synchronized void stopCameraPreview(final boolean synchronous)
        {
            Debug.debug("CDL.Camera2", "stopCameraPreview(synchronous "+synchronous+")");
            // Cleared first so that a startCameraPreview still pending does not restart the
            // preview. Returns early if no preview was ever started.
            previewRequested = false;
            if( !previewStarted ) {
                Debug.debug("CDL.Camera2", "stopCameraPreview: mPreviewStarted is false, returning");
                return;
            }
            previewStarted = false;
            // Decoding is stopped before the camera is torn down.
            stopDecoding();
            if( synchronous )
                stopCameraPreviewSynchronous3();
            else {
                Debug.debug("CDL.Camera2", "stopCameraPreview: runInBackground stopCameraPreviewSynchronous");


                postBackground(new Runnable() {
                    @Override
                    public void run() {
                        stopCameraPreviewSynchronous3();
                    }
                });
                // On this device the camera is also released right away, in addition to the
                // background teardown.
                if (isNexus7()) {
                    releaseCamera(synchronous);
                }
            }
        }


        /**
         * Maps an AWB mode constant to its name for logging. Values it does not recognise map to
         * "UNKNOWN".
         */
        String getAwbModeName(int mode) {
            String result = "UNKNOWN";

            if( mode == CaptureRequest.CONTROL_AWB_MODE_OFF ) {
                result = "CONTROL_AWB_MODE_OFF";
            } else if( mode == CaptureRequest.CONTROL_AWB_MODE_AUTO ) {
                result = "CONTROL_AWB_MODE_AUTO";
            } else if( mode == CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT) {
                result = "CONTROL_AWB_MODE_INCANDESCENT";
            } else if( mode == CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT) {
                result = "CONTROL_AWB_MODE_FLUORESCENT";
            } else if( mode == CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT) {
                result = "CONTROL_AWB_MODE_WARM_FLUORESCENT";
            } else if( mode == CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT) {
                result = "CONTROL_AWB_MODE_DAYLIGHT";
            } else if( mode == CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT) {
                result = "CONTROL_AWB_MODE_CLOUDY_DAYLIGHT";
            } else if( mode == CaptureRequest.CONTROL_AWB_MODE_TWILIGHT) {
                result = "CONTROL_AWB_MODE_TWILIGHT";
            } else if( mode == CaptureRequest.CONTROL_AWB_MODE_SHADE) {
                result = "CONTROL_AWB_MODE_SHADE";
            }

            return result;
        }

        final CortexDecoderLibrary outerLibrary() {
            return CortexDecoderLibrary.this;
        }
    }   // class Camera2
}
