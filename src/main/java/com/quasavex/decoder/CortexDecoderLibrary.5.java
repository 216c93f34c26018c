package com.quasavex.decoder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Focus;
import com.quasavex.device.DeviceInfo;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseCallback;
import com.quasavex.symbology.SymbologyType;
import com.quasavex.util.BeepPlayer;
import com.quasavex.util.Size;
import com.quasavex.util.Utilities;
import java.util.HashSet;

public class CortexDecoderLibrary {

	private CortexDecoderLibraryCallback callback;
	private int lastStatusCode;
	private String encoding = "UTF-8";
	private int decodeMode = 1;

	private LicenseCallback licenseCallback;
	private boolean fastMode = false;
	private boolean debugEnabled = false;
	private Rect regionOfInterest = null;
	private HashSet<SymbologyType> enabledSymbologies;
	private boolean customExposureDisabled = false;

	private Context context;

	private CameraType cameraType;
	private CameraWrapper cameraWrapper;
	private boolean previewStarted = false;
	private ConditionVariable cameraReleased = new ConditionVariable(true);
	private ConditionVariable decodeGate = new ConditionVariable(true);
	private boolean autoFocusAndInterval = false;
	
	private Focus focusMode;
	private boolean autoFocusing;

	private SharedPreferences.Editor preferencesEditor;
	private HandlerThread backgroundThread;
	private Handler cameraHandler;
	private Handler captureHandler;	
	private Handler mainHandler;
	
	private Long fixedExposureTime = 0L;
	private int autoFocusDelayMs = 500;

	private SurfaceHolder surfaceHolder; 

	private boolean autoFocusActive = false;
	private StreamConfigurationMap cameraConfigs = null;
	private int previewHeight = 0;
	private int previewWidth = 0;
	private boolean featureEnabled;
	private BeepPlayer beepPlayer;

	private enum LicenseType {
		CD_License_Gemalto,
		CD_License_EDK,
		CD_License_Expiration,
		CD_License_Gemalto_UnEnv
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private class Camera2 implements CameraWrapper {
		private CameraManager cameraManager;
		private CameraDevice cameraDevice;
		private CaptureRequest.Builder requestBuilder;
		private CameraCharacteristics characteristics;
		private TextureView preview;
		private CameraCaptureSession captureSession;
		private Size previewSize;
		private StreamConfigurationMap streamConfigMap;
		private Size previewSize2;
		private ImageReader imageReader;
		private final Object frameLock = new Object(); // Guards imageReader
		int lastAfState = -1;

		@Override
		public View getCameraPreview() {
			if (null == preview) {
				preview = new CameraPreview(context);
			}
			return preview;
		}

		/**
		 * Returns the supported size that most closely matches the requested
		 * width and height. Note: May not have correct aspect ratio.
		 * 
		 * @param supportedSizes
		 *            List of available sizes
		 * @param maxWidth
		 *            Desired preview width
		 * @param maxHeight
		 *            Desired preview height
		 * @return Our best estimate for best preview size
		 */
		private Size findClosestPreviewSize(android.util.Size[] supportedSizes,
				int maxWidth, int maxHeight) {
			Debug.debug("CDL.Camera2", "getClosestPreviewSize(" + maxWidth
					+ ", " + maxHeight + ")");

			if ((supportedSizes == null) || (supportedSizes.length == 0)) {
				return null;
			}

			double minDiff = Double.MAX_VALUE;
			android.util.Size previewSize = null;

			for (android.util.Size size : supportedSizes) {
				// The distance is the sum of the absolute width and height differences, so aspect
				// ratio is not considered. On a tie the earlier entry in the array wins because
				// the comparison is strict.
				double sizeDiff = Math.abs(size.getHeight() - maxHeight)
						+ Math.abs(size.getWidth() - maxWidth);
				if (sizeDiff < minDiff) {
					previewSize = size;
					minDiff = sizeDiff;
				}
			}

			if (previewSize != null) {
				Debug.verbose("CDL.Camera2",
						"getClosestPreviewSize returns size "
								+ previewSize.getWidth() + " x "
								+ previewSize.getHeight());
				return new Size(previewSize.getWidth(), previewSize.getHeight());
			}
			return null;
		}

		/**
		 * Returns the size that most closely matches both area and aspect
		 * ratio. Note that the aspect ratio might be backwards.
		 * 
		 * @param supportedSizes
		 *            List of available sizes
		 * @param enlargeToSize
		 *            Size whose area is to be matched
		 * @param aspectRatio
		 *            Desired aspect ratio
		 */
		private Size findClosestPreviewSizeByAspect(
				android.util.Size[] supportedSizes, Size enlargeToSize,
				double aspectRatio) {
			Debug.debug("CDL.Camera2", "getClosestPreviewSize("
					+ enlargeToSize + ", " + aspectRatio + ")");

			if ((supportedSizes == null) || (supportedSizes.length == 0)
					|| (enlargeToSize == null)) {
				return null;
			}

			// The math below expects height/width of at most 1. A larger ratio is inverted so the
			// result stays landscape; 4/3 becomes 0.75.
			if (aspectRatio > 1) {
				Log.e("CDL.Camera2",
						"getClosestPreviewSize: aspect ratio > 1!");
				aspectRatio = 1 / aspectRatio; // make it an "inside"
												// aspect ratio
			}

			double slots = enlargeToSize.width * enlargeToSize.height;
			// Solves w*h = area with h/w = aspectRatio, so h = sqrt(area * ratio) and w = h /
			// ratio. Example: a 1280x720 target (921600 slots) with ratio 0.75 gives height 831
			// and width 1108, keeping the area while changing the shape.
			int newHeight = (int) Math.sqrt(slots * aspectRatio);
			int newWidth = (int) ((1.0 * newHeight) / aspectRatio);
			return findClosestPreviewSize(supportedSizes, newWidth, newHeight);
		}

		@Override
		public Size getPreviewSize() {
			return previewSize2;
		}

		@Override
		public Size getClosestPreviewSize(int maxWidth, int maxHeight) {
			if (streamConfigMap == null) {
				return null;
			}
			return findClosestPreviewSize(
					streamConfigMap.getOutputSizes(SurfaceHolder.class),
					maxWidth, maxHeight);
		}

		private void setBestVideoStabilization2(boolean wantsVideoStabilization) {

			try {
				// Prefer optical stabilization over software
				if (wantsVideoStabilization) {

					// An array length above 1 means a mode other than OFF exists. Optical
					// stabilization is preferred, and the two kinds are never both switched on.
					// Missing keys throw and are only logged.
					if (characteristics
							.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION).length > 1) {
						requestBuilder
								.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
										CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
						requestBuilder
								.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
										CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON);
					} else if (characteristics
							.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES).length > 1) {
						requestBuilder
								.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
										CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF);
						requestBuilder
								.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
										CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON);
					}
				} else {
					requestBuilder.set(
							CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
							CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF);
					requestBuilder
							.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
									CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
				}
			} catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in setBestVideoStabilization("
						+ wantsVideoStabilization + "): " + ex);
			}
		}

		// ////////////////////

		void tryConfigPreviewSize2() {
			if (streamConfigMap == null) {
				Log.e("CDL.Camera2",
						"tryConfigPreviewSize(): mCameraConfigs is null!");
				return;
			}

			// Runs only once a view size exists and no preview size has been chosen yet; later
			// calls keep the first choice.
			if (previewSize == null || previewSize2 != null) {
				return;
			}

			final Size decodeSize = currentSizeOfDecoderVideo();

			Size ps = Utilities.fixSize(previewSize, cameraWrapper);
			// The ratio is height over width of the fixed-up view size. That size may be portrait,
			// and findClosestPreviewSizeByAspect inverts ratios above 1.
			double ar = 1.0 * ps.height / ps.width;
			previewSize2 = findClosestPreviewSizeByAspect(streamConfigMap.getOutputSizes(SurfaceTexture.class),
					decodeSize, ar);
			if (previewSize2 != null) {
				previewHeight = previewSize2.height;
				previewWidth = previewSize2.width;
			} else {
				// When no output size matches, the decoder's size is used so that the layout still
				// gets non-zero dimensions.
				previewHeight = decodeSize.height;
				previewWidth = decodeSize.width;
			}

			// requestLayout must run on the UI thread, so the call is posted to the main handler.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {

					preview.requestLayout();
				}
			});

		}

		/**
		 * Configures the necessary {@link android.graphics.Matrix} transform to `mPreview`.
		 * This method should be called after the camera preview size is determined
		 * and the size of `mPreview` is fixed.
		 *
		 * @param viewWidth  The width of `mPreview`
		 * @param viewHeight The height of `mPreview`
		 */
		private void configureTransform2(int viewWidth,
				int viewHeight) {
			Debug.debug("CDL.Camera2", "configureTransform(" + viewWidth
					+ ", " + viewHeight + ")");

			if (preview == null || previewSize2 == null) {
				return;
			}
			int result = Utilities.getDisplayRotation(context);

			final Matrix matrix = new Matrix();
			final RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
			// The buffer rectangle swaps width and height because the sensor buffer is landscape
			// while the view is shown rotated by 90 or 270 degrees.
			final RectF bufferRect = new RectF(0, 0, previewSize2.height,
					previewSize2.width);
			float centerX = viewRect.centerX();
			float centerY = viewRect.centerY();
			// For ROTATION_0 and ROTATION_180 the matrix stays identity, so no scaling or cropping
			// is applied.
			if (Surface.ROTATION_90 == result
					|| Surface.ROTATION_270 == result) {
				bufferRect.offset(centerX - bufferRect.centerX(),
						centerY - bufferRect.centerY());
				matrix.setRectToRect(viewRect, bufferRect,
						Matrix.ScaleToFit.FILL);
				// Takes the larger scale so the buffer covers the whole view; the excess is
				// cropped rather than letterboxed.
				float scale = Math.max(
						(float) viewHeight / previewSize2.height,
						(float) viewWidth / previewSize2.width);
				matrix.postScale(scale, scale, centerX, centerY);
				// ROTATION_90 has the value 1 and ROTATION_270 has the value 3, so this rotates by
				// -90 and +90 degrees respectively.
				matrix.postRotate(90 * (result - 2), centerX, centerY);
			}
			preview.setTransform(matrix);
		}
		
		// ////////

		@Override
		public String getCurrentFocusMode() {
			switch (focusMode) {
			case Focus_Auto:
				return "auto";
			case Focus_Fix:
				return "fixed";
			case Focus_Far:
				return "far_auto";
			default:
				return "unknown";
			}
		}

		@Override
		public int getDisplayOrientationWrtCamera() {
			int rotation = 0;
			int rotation2;
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager == null) {
				return 0;
			}
			int i = windowManager.getDefaultDisplay().getRotation();
			switch (i) {
			case Surface.ROTATION_0:
				rotation2 = 0;
				break;
			case Surface.ROTATION_90:
				rotation2 = 90;
				break;
			case Surface.ROTATION_180:
				rotation2 = 180;
				break;
			case Surface.ROTATION_270:
				rotation2 = 270;
				break;
			default:
				rotation2 = 0;
				break;
			}
			i = characteristics
					.get(CameraCharacteristics.SENSOR_ORIENTATION);
			Debug.debug("CDL.Camera2", "Camera rotation " + i);
			Debug.debug("CDL.Camera2", "Display rotation " + rotation2);
			if (characteristics
					.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
				rotation = (i + rotation2) % 360;
				// A front camera is mirrored, so the summed angle is negated. Example: sensor 270
				// with display 90 gives (270+90)%360 = 0, and the result is 0.
				rotation = (360 - rotation) % 360; // compensate the
													// mirror
			} else { // back-facing
				// For a back camera the display rotation is subtracted; adding 360 keeps the value
				// non-negative. Example: sensor 90 with display 270 gives (90-270+360)%360 = 180.
				rotation = (i - rotation2 + 360) % 360;
			}
			return rotation;
		}

		///////////////////

		/**
		 * Closes the camera device and signals that the camera has stopped.
		 */
		private synchronized void releaseCameraSynchronous3() {
			Debug.debug("CDL.Camera2", "releaseCameraSynchronous()");
			if (cameraDevice != null) {
				Debug.debug("CDL.Camera2",
						"releaseCameraSynchronous(): mCameraDevice.close() starting");
				cameraDevice.close();
				Debug.debug("CDL.Camera2",
						"releaseCameraSynchronous(): mCameraDevice.close() finished");
				// Clearing the device together with the outer cameraConfigs marks the camera as
				// closed for code that tests either field.
				cameraDevice = null;
				cameraConfigs = null;
			}
			Debug.debug("CDL.Camera2",
					"releaseCameraSynchronous: mCameraIsStopping.open()");
			// Opens the gate even when no device was open, so a thread waiting for the release
			// never blocks forever.
			cameraReleased.open();
		}

		/**
		 * Stops the repeating request and closes the capture session and the
		 * image reader.
		 */
		private void stopCameraPreviewSynchronous3() {
			Debug.debug("CDL.Camera2", "stopCameraPreviewSynchronous()");
			previewStarted = false;

			if (captureSession != null) {
				try {
					// Some devices need in-flight captures aborted before stopRepeating. Any
					// access error is logged, and the session is closed afterwards regardless.
					if (DeviceInfo.needsAbortCaptures()) {
						Debug.debug("CDL.Camera2", "mCaptureSession.abortCaptures()");
						captureSession.abortCaptures();
					}
					captureSession.stopRepeating();
				}catch (CameraAccessException ex) {
					Log.e("CDL.Camera2", "Error in stopCameraPreviewSynchronous():",
							ex);
				}
				captureSession.close();
				captureSession = null;
			}
			
			// The reader is closed under frameLock so that frame handling holding the same lock
			// never sees a closed reader.
			synchronized (frameLock) {
				if (imageReader != null) {
					imageReader.close();
					Debug.debug("CDL.Camera2",
							"mImageReader.close() finished");
					imageReader = null;
				}
			}

		}

		private void scheduleRestart() {
			cameraHandler.postDelayed(autoFocusRunnable, autoFocusDelayMs);
		}

		private boolean isNexus7() {
			String model = Build.MODEL;
			if (model.equals("Nexus 7")) {
				return true;
			}
			model.equals("Nexus 5");
			return false;
		}

		private double toDiopters(float distanceMeters) {
			// Not a true diopter conversion: it divides by 0.0254 instead of multiplying, so the
			// result is 1/(d*0.0254), the same formula as toMeters. toMeters(toDiopters(x))
			// therefore returns 1/x rather than x.
			return 1.0 / distanceMeters / 0.0254;
		}

		private float toMeters(double diopters) {
			return (float) (1.0 / (diopters * 0.0254d));
		}

		/**
		 * Print out which autofocus modes are supported. Prints a log message
		 * for every supported AF mode.
		 */
		private void logAfAvailableModes() {
			try {
				int[] afModes = characteristics
						.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
				for (int mode : afModes) {
					Debug.debug("CDL.Camera2", "AF available mode: "
							+ afModeToString(mode));
				}
			}
			catch (Exception ex) {
				Log.w("CDL.Camera2", "CONTROL_AF_AVAILABLE_MODES not supported");
			}
		}

		/**
		 * Print out whether lens focus distance can be trusted.
		 */
		private void logFocusDistanceCalibration() {
			try {
				int calibration = characteristics
						.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
				Debug.debug("CDL.Camera2",
						"LENS_INFO_FOCUS_DISTANCE_CALIBRATION " + calibration);
				if (calibration == CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED) {
					Log.w("CDL.Camera2",
							"Lens focus distance is uncalibrated!");
				}
			}
			catch (Exception ex) {
				Log.w("CDL.Camera2", "LENS_INFO_FOCUS_DISTANCE_CALIBRATION not supported");
			}
		}

		private boolean isAfModeSupported(int mode) {
			try {
				for (int afMode : characteristics
						.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)) {
					if (mode == afMode) {
						Debug.debug("CDL.Camera2", "AF mode "
								+ afModeToString(afMode) + " is supported");
						return true;
					}
				}

			} catch (Exception ex) {
				Log.w("CDL.Camera2", "CONTROL_AF_AVAILABLE_MODES not supported");
			}
			Debug.debug("CDL.Camera2", "AF mode " + afModeToString(mode) + " is not supported");
			return false; 
		}

		/**
		 * Returns the minimum focus distance of the current camera, or 0.0f if
		 * it cannot be read.
		 */
		private float getMinimumFocusDistance() {
			return readMinimumFocusDistance(characteristics);
		}

		private float readMinimumFocusDistance(CameraCharacteristics characteristics) {
			try {
				return characteristics
						.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
			}
			catch (Exception ex) {
				Log.w("CDL.Camera2", "LENS_INFO_MINIMUM_FOCUS_DISTANCE not supported");
				// 0.0 is what the framework uses for fixed-focus lenses, so callers cannot tell a
				// read failure from a fixed lens.
				return 0.0f;
			}
		}

		/**
		 * Returns true if it looks like distance units are completely
		 * implemented.
		 */
		private boolean hasFocusDistanceSupport() {
			return isFocusDistanceSupported(characteristics);
		}

		private boolean isFocusDistanceSupported(CameraCharacteristics cameraCharacteristics) {
			try {
				int hwLevel = cameraCharacteristics
						.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
				// A FULL device is taken to report distances in real units. LEGACY is not. Other
				// levels count only if a positive minimum focus distance is reported.
				if (hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
					return true;
				}
				if (hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
					return false;
				}
				if (readMinimumFocusDistance(cameraCharacteristics) > 0.0f) {
					return true;
				}
				return false;

			}
			catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in isFocusDistanceSupported:", ex);
				Debug.debug("CDL.Camera2", "Focus distance not supported");
				return false;
			}
		}

		private void updateRepeatingRequest() {
			try {
				captureSession.setRepeatingRequest(requestBuilder.build(),
						null, cameraHandler);
			} catch (CameraAccessException ex) {
				Log.e("CDL.Camera2", "Error in modifyCaptureSession:", ex);
				// On failure the session is dropped and the preview is marked stopped. A later
				// call with no session throws a NullPointerException.
				captureSession.close();
				captureSession = null;
				previewStarted = false;
			}
		}

		private void setCenterFocus3() {
			try {
				Rect activeRect = characteristics
						.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

				Point center = new Point(activeRect.centerX(),
						activeRect.centerY());
				// The 500x500 region is in active-array pixels around the sensor center, with
				// weight 1. It is applied only when the device supports at least one AF region.
				android.util.Size regionSize = new android.util.Size(500, 500);

				boolean supported = characteristics.get(
						CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
						.intValue() > 0;
				if (supported) {
					MeteringRectangle centerRect = new MeteringRectangle(
							center, regionSize, 1);
					requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS,
							new MeteringRectangle[] { centerRect });
				}
			} catch (Exception ex) {
				Log.w("CDL.Camera2", "Error in setCenterFocus: " + ex);
			}
		}

		private void setCenterMetering3() {
			try {
				Rect activeRect = characteristics
						.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
				if (activeRect == null) {
					return;
				}

				Point center = new Point(activeRect.centerX(),
						activeRect.centerY());
				android.util.Size regionSize = new android.util.Size(500, 500);

				boolean supported = characteristics.get(
						CameraCharacteristics.CONTROL_MAX_REGIONS_AE)
						.intValue() > 0;
				if (supported) {
					MeteringRectangle centerRect = new MeteringRectangle(
							center, regionSize, 1);
					requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS,
							new MeteringRectangle[] { centerRect });
				}

			} catch (Exception ex) {
				Log.w("CDL.Camera2", "Error in setCenterMetering(): " + ex);
			}
		}

		private void logAfState(CaptureResult result) {

			if (result.get(CaptureResult.CONTROL_AF_STATE) == null) {
				return;
			}

			int afState = result.get(CaptureResult.CONTROL_AF_STATE);

			// Repeated states are skipped, but state 0 (INACTIVE) is always processed so that AUTO
			// mode can restart focus each time.
			if ((afState == lastAfState) && (afState != 0))
				return;
			lastAfState = afState;

			String afStateText;
			if (afState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN)
				afStateText = " active scan";
			else if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED) {
				afStateText = " focused locked";
				autoFocusActive = false;
			} else if (afState == CaptureResult.CONTROL_AF_STATE_INACTIVE) {
				autoFocusActive = false;
				// In AUTO mode, restart autofocus
				if (requestBuilder.get(CaptureRequest.CONTROL_AF_MODE) == CameraMetadata.CONTROL_AF_MODE_AUTO) {
					// Runs the autofocus runnable synchronously on the callback thread rather than
					// posting it.
					autoFocusRunnable.run();
				}
				afStateText = " inactive";
			} else if (afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
				autoFocusActive = false;
				afStateText = " not focused locked";
			} else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {
				autoFocusActive = false;
				afStateText = " passive focused";
			} else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN)
				afStateText = " passive scan";
			else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED)
				afStateText = " passive unfocused";
			else
				afStateText = " ?";

			Log.d("CDL.Camera2", "afState " + afState + afStateText);
		}

		int parseAwbMode(String awbMode) {

			if (awbMode.equals("CONTROL_AWB_MODE_OFF")) {
				return CameraMetadata.CONTROL_AWB_MODE_OFF;
			} else if (awbMode.equals("CONTROL_AWB_MODE_AUTO")) {
				return CameraMetadata.CONTROL_AWB_MODE_AUTO;
			} else if (awbMode.equals("CONTROL_AWB_MODE_INCANDESCENT")) {
				return CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT;
			} else if (awbMode.equals("CONTROL_AWB_MODE_FLUORESCENT")) {
				return CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT;
			} else if (awbMode.equals("CONTROL_AWB_MODE_WARM_FLUORESCENT")) {
				return CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT;
			} else if (awbMode.equals("CONTROL_AWB_MODE_DAYLIGHT")) {
				return CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT;
			} else if (awbMode.equals("CONTROL_AWB_MODE_CLOUDY_DAYLIGHT")) {
				return CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT;
			} else if (awbMode.equals("CONTROL_AWB_MODE_TWILIGHT")) {
				return CameraMetadata.CONTROL_AWB_MODE_TWILIGHT;
			} else if (awbMode.equals("CONTROL_AWB_MODE_SHADE")) {
				return CameraMetadata.CONTROL_AWB_MODE_SHADE;
			} else {
				// Unrecognised names, and names written in a different case, fall back to AUTO. A
				// null argument throws.
				return CameraMetadata.CONTROL_AWB_MODE_AUTO;
			}
		}

		@Override
		public float getExposureStep() {
			try {
				Rational step = characteristics
						.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
				return step.floatValue();
			} catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in getExposureStep(): " + ex);
				// 0 is returned when the step cannot be read, which makes getExposureValue report
				// 0 as well.
				return 0;
			}
		}

		@Override
		public int[] getExposureCompensationRange() {

			try {
				Range<Integer> ecr = characteristics
						.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
				if (ecr == null) {
					return null;
				}
				int[] ra = { ecr.getLower(), ecr.getUpper() };
				return ra;
			} catch (Exception ex) {
				Log.e("CDL.Camera2",
						"Error in getExposureCompensationRange(): " + ex);
				return null;
			}
		}

		@Override
		public float getMaxZoom() {

			try {
				float zoom = characteristics
						.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
				return zoom;
			} catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in setting Camera Zoom: " + ex);
				// -1 signals a read failure to callers, as opposed to a real zoom factor, which is
				// at least 1.
				return -1;
			}
		}

		@Override
		public long[] getFixedExposureTimeRange() {
			try {
				Range<Long> ecr = characteristics
						.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
				if (ecr == null) {
					return null;
				}
				long[] ra = { ecr.getLower(), ecr.getUpper() };
				return ra;
			} catch (Exception ex) {
				Log.e("CDL.Camera2",
						"Error in getFixedExposureTimeRange(): " + ex);
				return null;
			}
		}

		@Override
		public long getFixedExposureTime() {
			return fixedExposureTime;
		}

		@Override
		public float[] getFocusDistance() {

			float[] distance = null;
			try {
				// The range runs from 0 (infinity, in diopters) to the minimum focus distance,
				// which is the closest focus in diopters.
				distance = new float[] {
						0,
						characteristics
								.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) };
				return distance;
			} catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in retrieving focus distance: "
						+ ex);
				return null;
			}
		}

		@Override
		public float getExposureValue() {
			try {
				float step = getExposureStep();
				Integer aec = requestBuilder
						.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
				if (aec == null) {
					return 0;
				}
				// The compensation index is multiplied by the step in EV. Example: index 3 with a
				// step of 1/3 gives 1.0 EV.
				return step * aec;
			} catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in getExposureValue(): " + ex);
				return 0;
			}
		}

	}
}
