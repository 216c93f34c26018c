package com.quasavex.decoder;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Focus;
import com.quasavex.camera.Resolution;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseCallback;
import com.quasavex.symbology.SymbologyType;
import com.quasavex.util.BeepPlayer;
import com.quasavex.util.PrefUtil;
import com.quasavex.util.Result;
import com.quasavex.util.Size;
import com.quasavex.util.Utilities;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class CortexDecoderLibrary {

	private static final LicenseType licenseMode = LicenseType.CD_License_EDK;
	private static CortexDecoderLibrary instance = null;
	private static int decodeCount = 0;
	private static boolean initialized = false;
	private Size previewSize;
	private ByteBuffer decodeBuffer;
	private int lastStatusCode;
	private HashSet<SymbologyType> enabledSymbologies;
	private HashSet<CD_PerformanceType> licensedPerformanceFeatures;
	private CortexDecoderLibraryCallback callback;
	private LicenseCallback licenseCallback;
	private int executionCount = 0;
	private int decodeMode = 1;
	private boolean fastMode = false;
	private boolean debugEnabled = false;
	private Rect regionOfInterest = null;
	private boolean customExposureDisabled = false;
	private boolean beepEnabled = true;
	private Resolution decoderResolution = Resolution.Resolution_1280x720;
	private boolean previewRequested = false;
	private boolean previewStarted = false;
	private int decoderToleranceLevel = 10;
	private ConditionVariable decodeGate = new ConditionVariable(true);
	private int frameState = 1;
	private boolean autoFocusAlways = false;
	private boolean autoFocusMediumInterval = false;
	private boolean multiCodeEnabled = true;
	private boolean autoFocusEnabled = false;
	private float zoomValue = 0.0F;
	private boolean licensedSymbologiesSet = false;
	private int autoFocusCount = 0;
	private int barcodeCountSetting = 0;
	private boolean decodingEnabled = false;
	private boolean lowLatency = false;
	private List<SymbologyType> symbologyList = new ArrayList<>();
	private LinkedHashSet<String> decodedStrings = new LinkedHashSet<>();
	private int activeBarcodeCount = 0;
	private List<int[]> barcodeCorners = new ArrayList<>();
	private int securityLevel = 0;
	private boolean cameraOpen = false;
	private ByteBuffer requestBuffer = ByteBuffer.allocateDirect(500);
	private ByteBuffer responseBuffer = ByteBuffer.allocateDirect(500);
	private StreamConfigurationMap streamConfigurationMap = null;
	private int regionTop = 0;
	private int regionLeft = 0;
	private int lastLicenseResult = 0;
	private int regionWidth = 0;
	private boolean regionOfInterestSet = false;
	private boolean autoFocusSupport = false;
	private int decodeResultCode = 0;
	private String cameraApiName = "";
	private Context context;
	private SharedPreferences preferences;
	private boolean vibrateEnabled;
	private WindowManager windowManager;
	private DisplayMetrics displayMetrics;
	private BeepPlayer beepPlayer;
	private CameraType cameraType;
	private boolean cameraBound;
	private Bitmap lastBitmap;
	private long decodeTime;
	private CameraWrapper cameraWrapper;
	private HandlerThread decodeThread2;
	private Handler captureHandler;

	// Decoder security level
	public enum CD_DecoderSecurityLevel
	{
		CD_DecoderSecurityLevel0,
		CD_DecoderSecurityLevel1,
		CD_DecoderSecurityLevel2,
		CD_DecoderSecurityLevel3,
		CD_DecoderSecurityLevel11,
		CD_DecoderSecurityLevel12,
		CD_DecoderSecurityLevel21
	}

	// Determine DPM types
	public enum CD_DPMType
	{
		CD_DPM_Disabled,
		CD_DPM_DarkOnLight,
		CD_DPM_LightOnDark,
		CD_DPM_LaserChemEtch
	}

	public enum CD_DataParsingType
	{
		CD_DataParsing_Disabled,
		CD_DataParsing_DLParsing,
		CD_DataParsing_StrMatchReplace,
		CD_DataParsing_GS1Parsing,
		CD_DataParsing_ISOParsing,
		CD_DataParsing_UDIParsing,
		CD_DataParsing_JSONDLParsing
	}

	private enum LicenseType {
		CD_License_Gemalto,
		CD_License_EDK,
		CD_License_Expiration,
		CD_License_Gemalto_UnEnv
	}

	public enum CD_PerformanceType {
		CD_PerformanceType_Undefined,
		CD_PerformanceType_LOW_CONTRAST,
		CD_PerformanceType_MULTICODE,
		CD_PerformanceType_DPM,
		CD_PerformanceType_PARSE_DL,
		CD_PerformanceType_PARSE_GS1,
		CD_PerformanceType_PARSE_UDI,
		CD_PerformanceType_VERIFIER
	}

	/**
	 * Tears the library down. The camera and capture thread go first, then the code waits up to
	 * 2000 ms for any running decode to leave the gate before the native decoder is destroyed.
	 * After this, instance is null and doDecode returns immediately.
	 */
	public void closeSharedObject() {
		Debug.debug("CDL", "closeSharedObject()");
		checkNotClosed();

		if(!isNoCamera())  {
			closeCamera();

			lastBitmap = null;
			decodeTime = 0L;

			if(decodeThread2 != null) {
				decodeThread2.quit();
				decodeThread2 = null;
				captureHandler = null;
			}
			// Waiting here keeps nativeDestroy from running under a decode still in progress. If
			// the wait times out, teardown continues anyway.
			decodeGate.block(2000L);
			stopDecodeThread();
		}

		if(isLicenseActivated()) {
			nativeDestroy();

			// Only non-Gemalto licenses clear the activation flag. Gemalto activation is read from
			// preferences and survives close.
			if(licenseMode != LicenseType.CD_License_Gemalto && licenseMode != LicenseType.CD_License_Gemalto_UnEnv) {
				initialized = false;
				setDecodeResult(-1);
			}
		}

		if(lowLatency) {
			lowLatency = false;
			decodedStrings.clear();
			symbologyList.clear();
			activeBarcodeCount = 0;
		}

		if(beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}

		barcodeCorners.clear();

		if(decodeBuffer != null) {
			decodeBuffer.clear();
			decodeBuffer = null;
		}

		if(callback != null) {
			callback = null;
		}

		if (licenseCallback != null) {
			licenseCallback = null;
		}

		// Clearing the singleton stops later doDecode and doDecodeForResult calls from reaching
		// native code.
		instance = null;

		cameraOpen = false;
		regionOfInterestSet = false;
		autoFocusSupport = false;
		regionWidth = 0;
		regionTop = 0;
		regionLeft = 0;
		lastLicenseResult = 0;

		windowManager = null;
		displayMetrics = null;

		releaseBuffers();
		stopDecodeCountTimer();
		stopCameraThread();
	}

	public Size currentSizeOfDecoderVideo() {
		Debug.debug("CDL", "currentSizeOfDecoderVideo()");
		checkNotClosed();

		return Utilities.resolutionToSize(decoderResolution);
	}

	public void decoderTimeLimitInMilliseconds(int timeMS) {
		CRD_Set(310, timeMS);
	}

	/**
	 * The native side first reports the version length, then the bytes. A length of 0 or less
	 * yields the fallback text.
	 */
	public String decoderVersion() {
		int sizeOfVersion = nativeGet(398, 0);
		return sizeOfVersion > 0 ? Utilities.makeAsciiString(getNativeBytes(399, sizeOfVersion)):"cd(Unknown)";
	}

	public String decoderVersionLevel() {
		return "E";
	}

	/**
	 * Runs one decode pass over a raw frame. Returns early with no callback when the library is
	 * closed, the buffer is null, or camera mode is active with decoding disabled. In embedded
	 * mode, a frame the license does not permit ends in notifyDecodeFailed.
	 */
	public void doDecode(ByteBuffer rawImage, int width, int height, int format) {
		if(instance == null) {
			return;
		}

		if (rawImage == null) {
			return;
		}

		if(!decodingEnabled && !isNoCamera()) {
			return;
		}

		long decodeStartTime = System.currentTimeMillis();
		int decodeResult = -100;
		if(isNoCamera()) {
			// An activated Gemalto license may decode; otherwise only EDK and expiration licenses may
			label:{
				if(isLicenseActivated() && (licenseMode == LicenseType.CD_License_Gemalto || licenseMode == LicenseType.CD_License_Gemalto_UnEnv)) {
					break label;
				}

				if(licenseMode != LicenseType.CD_License_EDK && licenseMode != LicenseType.CD_License_Expiration) {
					this.notifyDecodeFailed();
					return;
				}
			}
		}

		// Rewind so the decoder reads the frame from byte 0, even if the buffer was read or
		// written earlier.
		rawImage.rewind();
		CRD_Set(0, rawImage);
		CRD_Set(1, width);
		CRD_Set(2, height);
		CRD_Set(3, format);
		CRD_Set(372, this.fastMode);
		CRD_Set(311, this.securityLevel);

		if (this.regionOfInterestSet) {
			CRD_Set(306, this.regionLeft);
			CRD_Set(307, this.regionTop);
			CRD_Set(308, this.regionWidth);
			CRD_Set(309, this.lastLicenseResult);
			CRD_Set(350, this.autoFocusSupport);
		}

		CRD_Set(268, this.debugEnabled ? 1 : 0);
		if(!isNoCamera()) {
			// Packs the frame centre as half-width in the high 16 bits and half-height in the low
			// 16 bits; a 1280x720 frame gives 640 << 16 | 360.
			CRD_Set(314, width/2 << 16 | height/2);
			// Tolerance is scaled by 100 before it reaches the decoder, so the default of 10 sends
			// 1000.
			CRD_Set(313, decoderToleranceLevel*100);
		}

		if(!isNoCamera()) {
			Debug.verbose("CDL", "Starting decode");
			// High resolutions get a 100 ms budget per decode-mode step and others 50 ms, so
			// 1920x1080 with decodeMode 3 allows 300 ms. Mode 0 and low-latency use a single step.
			if (decoderResolution == Resolution.Resolution_1920x1080 || decoderResolution == Resolution.Resolution_3840x2160) {
				if (decodeMode == 0 || lowLatency) {
					decoderTimeLimitInMilliseconds(100);
				} else {
					decoderTimeLimitInMilliseconds(decodeMode * 100);
				}
			} else {
				if (decodeMode == 0 || lowLatency) {
					decoderTimeLimitInMilliseconds(50);
				} else {
					decoderTimeLimitInMilliseconds(decodeMode * 50);
				}
			}

			if (cameraBound && decoderToleranceLevel >= 2) {
				lastBitmap = toBitmap(rawImage, width, height, decodeTime);
			}

			// The gate stays closed while native decoding runs, so closeSharedObject can wait on
			// it before tearing down. Every path that closes it must reopen it, or close waits out
			// its 2000 ms timeout.
			decodeGate.close();
			// With multi-code off, the decoder is still initialised with decodeMode but asked for
			// a mode-0 decode.
			if(!multiCodeEnabled) {
				nativeInitMulti(decodeMode);
				decodeResult = nativeDecodeMulti(0);
			} else {
				nativeInitMulti(decodeMode);
				decodeResult = nativeDecodeMulti(decodeMode);
			}
			decodeGate.open();

			Debug.debug("CDL", "CRD_DecodeMulti returns - " + decodeResult);
		}
		if(isNoCamera()) {
			// Embedded decoding always uses the 100 ms step, whatever the resolution.
			if(decodeMode == 0) {
				decoderTimeLimitInMilliseconds(100);
			} else {
				decoderTimeLimitInMilliseconds(decodeMode * 100);
			}

			decodeGate.close();
			nativeInitMulti(decodeMode);
			decodeResult = nativeDecodeMulti(decodeMode);
			decodeGate.open();
		}

		// Checked again after the native call because decoding may have been disabled while it
		// ran; the late result is then dropped.
		if(!decodingEnabled && !isNoCamera()) {
			return;
		}

		lastStatusCode = decodeResult;
		long decodeTimer = System.currentTimeMillis() - decodeStartTime;
		Debug.verbose("CDL", "Decode time " + decodeTimer + " ms");
		Debug.verbose("CDL", "Decode successful status code " + decodeResult);

		if(!isNoCamera()) {
			decodeTime = decodeTimer;
		}

		// Codes 1 to 899 mean success. 900 and above and 999 are error or quit codes, and 0 means
		// the search found nothing.
		if (decodeResult > 0 && decodeResult < 900) {
			Debug.verbose("CDL", "Decode successful");
			decodeCount++;
			executionCount++;
			Log.e("ExecutionCount: ", executionCount + "");
			// A true return means the barcodes were handled, so frame and autofocus state are
			// reset and the trailing bookkeeping is skipped.
			if (handleDecodedBarcodes(rawImage, width, height, decodeResult)) {
				if (!isNoCamera()) {
					frameState = 1;
					autoFocusCount = 0;
				}
				return;
			}
		} else if (decodeResult==999) {
			Debug.verbose("CDL", "DECODE_QUIT");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else if(decodeResult==900) {
			Log.e("CDL", "ERR_INVALID_HANDLE");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else if(decodeResult==901) {
			Log.e("CDL", "ERR_INSUFFICIENT_MEMORY");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else if(decodeResult==902) {
			Log.e("CDL", "ERR_INVALID_PROPERTY");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else if(decodeResult==903) {
			Log.e("CDL", "ERR_INVALID_VALUE");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else if(decodeResult==904) {
			Log.e("CDL", "ERR_RESERVED_1");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else if(decodeResult==905) {
			Log.e("CDL", "ERR_NO_SYMBOLOGY_ENABLED");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else if(decodeResult==906) {
			Log.e("CDL", "ERR_MULTICODE_UNSUPPORTED");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else if(decodeResult==912) {
			Log.e("CDL", "ERR_EXECUTION_COUNT_EXCEEDED");
			if(isNoCamera()) {
				notifyDecodeFailed();
			}
		} else {
			boolean isEmbedded = isNoCamera();
			if(decodeResult==0) {
				// A zero result on a 10x10 embedded frame does not report failure. Only other
				// sizes, where both sides differ from 10, call notifyDecodeFailed.
				if(isEmbedded && width != 10 && height != 10) {
					notifyDecodeFailed();
				}

				Debug.verbose("CDL", "SEARCH_COMPLETED");
			} else if(isEmbedded) {
				notifyDecodeFailed();
			}
		}

		if(!isNoCamera()) {
			frameState = 1;
		}
	}

	/**
	 * Embedded-mode decode of a packed 8-bit image. The buffer holds width*height bytes, so
	 * image_bytes must be at least that long or put() throws. Null is returned in camera mode,
	 * when closed, for empty input, for a non-positive area, or when the license does not permit
	 * decoding.
	 */
	public Result doDecodeForResult(byte[] image_bytes, int width, int height) {
		Result result = null;
		if(isNoCamera()) {
			if (instance != null) {
				if (image_bytes != null && image_bytes.length > 0) {
					int length = width * height;
					if(length > 0){
						// An activated Gemalto_UnEnv license passes; otherwise only EDK and
						// expiration licenses may decode.
						if(!this.isLicenseActivated() || licenseMode != LicenseType.CD_License_Gemalto_UnEnv) {
							if(licenseMode != LicenseType.CD_License_EDK && licenseMode != LicenseType.CD_License_Expiration) {
								return result;
							}
						}

						long startTime = System.currentTimeMillis();
						// A new direct buffer is allocated on every call, sized for one byte per
						// pixel; a 640x480 image needs 307200 bytes.
						decodeBuffer = ByteBuffer.allocateDirect(length);
						decodeBuffer.rewind();
						decodeBuffer.put(image_bytes, 0, length);
						decodeBuffer.rewind();
						// The width is also passed as the row stride, which assumes rows have no
						// padding.
						result = this.decode(decodeBuffer, width, height, width, startTime);
						decodeBuffer.clear();
						decodeBuffer.rewind();
					}
				}
			}
		}

		return result;
	}

	public void enableBeepPlayer(boolean beep) {
		Debug.debug("CDL", "enableBeepOnScan(" + beep + ")");
		checkNotClosed();
		beepEnabled = beep;
	}

	public void enableCodewordsOutput(boolean output) {
		debugEnabled = output;
	}

	public void enableDecodeCountPerMin(boolean enable) {
		if(enable) {
			startDecodeCountTimer();
		} else {
			stopDecodeCountTimer();
		}
	}

	public void enableFixedExposureMode(boolean enable) {
		customExposureDisabled = enable;
	}

	/**
	 * Switching multi-frame mode discards the results gathered so far. Turning it on also turns
	 * multi-code off, but turning it off does not turn multi-code back on.
	 */
	public void enableMultiFrameDecoding(boolean enable) {
		lowLatency = enable;
		symbologyList.clear();
		decodedStrings.clear();
		barcodeCorners.clear();

		if(enable) {
			multiCodeEnabled = false;
		}
	}

	public void enableMultiResolutionDecoding(boolean enable) {
		Debug.debug("CDL", "enableMultiResolution(" + enable + ")");
		fastMode = enable;
	}

	/**
	 * On API 23 and above, capture stays off unless external storage write permission is granted,
	 * whatever the caller asked for.
	 */
	public void enableScannedImageCapture(boolean enable) {
		boolean appProcessFailed = false;
		if (Build.VERSION.SDK_INT >= 23) {
			int appProcessStorage = ContextCompat.checkSelfPermission(this.context,
					"android.permission.WRITE_EXTERNAL_STORAGE");
			if (appProcessStorage != PackageManager.PERMISSION_GRANTED) {
				Log.e("CDL", "Requires External Storage permission to be granted to enable Image Capture mode.");
				appProcessFailed = true;
				Debug.debug("CDL", "enableScannedImageCapture(false)");
			}
		}

		if (!appProcessFailed) {
			Debug.debug("CDL", "enableScannedImageCapture(" + enable + ")");
			checkNotClosed();
		} else {
			enable = false;
		}

		cameraBound = enable;
	}

	public void enableVibrateOnScan(boolean enableVibrateOnScan) {
		Debug.debug("CDL", "enableVibrateOnScan(" + enableVibrateOnScan + ")");
		checkNotClosed();
		vibrateEnabled = enableVibrateOnScan;
	}

	public void ensureRegionOfInterest(boolean enableAutoFocus) {
		Debug.debug("CDL", "ensureRegionOfInterest(" + enableAutoFocus + ")");
		checkNotClosed();
		this.autoFocusSupport = enableAutoFocus;
	}

	/**
	 * Only Gemalto license modes produce a device ID. The lookup runs in the background and the
	 * result is delivered on the main thread, so licenseCallback must be set before this is
	 * called.
	 */
	public void generateDeviceID() {
		if(licenseMode==LicenseType.CD_License_Gemalto || licenseMode==LicenseType.CD_License_Gemalto_UnEnv) {
			postBackground(new Runnable() {
				public void run() {
					final int[] statusCode = new int[1];
					final String deviceID = CortexDecoderLibrary.getNativeLib().getinfo(statusCode);
					runOnMainThread(new Runnable() {
						public void run() {
							licenseCallback.onDeviceIDResult(statusCode[0], deviceID);
						}
					});
				}
			});
		}

	}

	public List<int[]> getBarcodeCornersArray() {
		return barcodeCorners != null ? barcodeCorners : new ArrayList<int[]>();
	}

	public String getCameraAPI() {
		return cameraApiName;

	}

	public View getCameraPreview() {
		Debug.debug("CDL", "getCameraPreview()");
		checkNotClosed();
		return cameraWrapper.getCameraPreview();
	}

	public String getConfigStringForDataFormatting() {
		return PrefUtil.getStoredSettingsFromPreferencesString(this.context, "CDSDK_PERF_DataFormatting_String", "");
	}

	public String getConfigStringForDataParsingType(CD_DataParsingType dataParsingType) {
		String setting;
		Context dataParsingContext;
		switch (dataParsingType)
		{
			case CD_DataParsing_DLParsing:
				setting = "CDSDK_PERF_DataParsing_DLParsing_String";
				dataParsingContext = this.context;
				break;
			case CD_DataParsing_GS1Parsing:
				setting = "CDSDK_PERF_GS1Parsing_String";
				dataParsingContext = this.context;
				break;
			case CD_DataParsing_UDIParsing:
				setting = "CDSDK_PERF_UDIParsing_String";
				dataParsingContext = this.context;
				break;
			case CD_DataParsing_ISOParsing:
				setting = "CDSDK_PERF_ISOParsing_String";
				dataParsingContext = this.context;
				break;
			case CD_DataParsing_StrMatchReplace:
				setting = "CDSDK_PERF_StrMatchReplace_String";
				dataParsingContext = this.context;
				break;
			// JSON DL parsing shares its stored string with DL parsing.
			case CD_DataParsing_JSONDLParsing:
				setting = "CDSDK_PERF_DataParsing_DLParsing_String";
				dataParsingContext = this.context;
				break;
			default:
				return "";
		}

		return PrefUtil.getStoredSettingsFromPreferencesString(dataParsingContext, setting, "");
	}

	public CD_DPMType getCurrentDPMType() {
		String currentDPMType = PrefUtil.getStoredSettingsFromPreferencesString(this.context, "CDSDK_PERF_DPM", dpmTypeName(CD_DPMType.CD_DPM_Disabled));
		return parseDpmType(currentDPMType);
	}

	public CD_DataParsingType getCurrentDataParsingType() {
		// The stored integer is mapped to a parsing type, and 0 is used when nothing is stored.
		int dataType = PrefUtil.getStoredSettingsFromPreferencesInt(this.context, "cdsdk_format_output_option_validation", 0);
		return toDataParsingType(dataType);
	}

	public String getCurrentFocusMode() {
		return cameraWrapper.getCurrentFocusMode();
	}

	/**
	 * Only the stored values 0, 1, 2, 3, 11, 12 and 21 map to a level. Any other value reports
	 * level 0.
	 */
	public CD_DecoderSecurityLevel getDecoderSecurityLevel() {
		switch (securityLevel)
		{
			case 0:
				return CD_DecoderSecurityLevel.CD_DecoderSecurityLevel0;
			case 1:
				return CD_DecoderSecurityLevel.CD_DecoderSecurityLevel1;
			case 2:
				return CD_DecoderSecurityLevel.CD_DecoderSecurityLevel2;
			case 3:
				return CD_DecoderSecurityLevel.CD_DecoderSecurityLevel3;
			case 11:
				return CD_DecoderSecurityLevel.CD_DecoderSecurityLevel11;
			case 12:
				return CD_DecoderSecurityLevel.CD_DecoderSecurityLevel12;
			case 21:
				return CD_DecoderSecurityLevel.CD_DecoderSecurityLevel21;
		}

		return CD_DecoderSecurityLevel.CD_DecoderSecurityLevel0;
	}

	public int getDisplayOrientationWrtCamera() {
		Debug.debug("CDL", "getDisplayOrientationWrtCamera()");
		checkNotClosed();
		return cameraWrapper.getDisplayOrientationWrtCamera();
	}

	public int[] getExposureCompensationRange() {
		return cameraWrapper.getExposureCompensationRange();
	}

	public float getExposureStep() {
		return cameraWrapper.getExposureStep();
	}

	public float getExposureValue() {
		return cameraWrapper.getExposureValue();
	}

	public long getFixedExposureTime() { return cameraWrapper.getFixedExposureTime(); }

	public long[] getFixedExposureTimeRange() {
		return cameraWrapper.getFixedExposureTimeRange();
	}

	public float[] getFocusDistance() {
		return cameraWrapper.getFocusDistance();
	}

	public HashSet<CD_PerformanceType> getLicensedPerformanceFeatures() {
		Debug.debug("CDL", "getLicensedPerformanceFeatures()");
		return licensedPerformanceFeatures == null?new HashSet<CD_PerformanceType>():licensedPerformanceFeatures;
	}

	public HashSet<SymbologyType> getLicensedSymbologies() {
		Debug.debug("CDL", "getLicensedSymbologies()");
		return enabledSymbologies == null?new HashSet<SymbologyType>():enabledSymbologies;
	}

	public float getMaxZoom() {
		return cameraWrapper.getMaxZoom();
	}

	public String getSdkVersion() {
		return "2.4.0";
	}

	public ArrayList<String> getSensitivityBoost() {
		return cameraWrapper.getSensitivityBoost();
	}

	public Size getSizeForROI() {
		Debug.debug("CDL", "Image Size(" + previewSize + ")");
		checkNotClosed();
		return previewSize;
	}

	public List<Size> getSupportedCameraResolutions() {
		Debug.debug("CDL", "getSupportedCameraResolutions()");
		checkNotClosed();
		return cameraWrapper.getSupportedResolution();
	}

	public CameraType[] getSupportedCameraTypes() {
		Debug.debug("CDL", "getSupportedCameraTypes()");
		checkNotClosed();
		ArrayList<CameraType> types = new ArrayList<>();
		CameraType[] cameraTypes = CameraType.values();

		for(CameraType type : cameraTypes) {
			if(cameraWrapper.isCameraTypeSupported(type)) {
				types.add(type);
			}
		}

		return types.toArray(new CameraType[0]);
	}

	public Focus[] getSupportedFocusModes() {
		Debug.debug("CDL", "getSupportedFocusModes()");
		checkNotClosed();
		ArrayList<Focus> modes = new ArrayList<>();
		Focus[] focuses = Focus.values();

		for(Focus focus : focuses) {
			if(cameraWrapper.isFocusModeSupported(focus)) {
				modes.add(focus);
			}
		}

		return modes.toArray(new Focus[0]);
	}

	public String[] getSupportedWhiteBalance() {
		return cameraWrapper.getSupportedWhiteBalance();
	}

	public float[] getZoomRatios() {
		return cameraWrapper.getZoomRatios();
	}

	public boolean hasTorch() {
		Debug.debug("CDL", "hasTorch()");
		checkNotClosed();
		return cameraWrapper.hasTorch();
	}

	/**
	 * Each of these two getters returns the flag whose name matches the other method.
	 */
	public boolean isAutoFocusResetByCount() {
		return autoFocusMediumInterval;
	}

	public boolean isAutoFocusResetWithInterval() {
		return autoFocusAlways;
	}

	public boolean isDataFormattingEnabled() {
		return PrefUtil.getStoredSettingsFromPreferencesInt(this.context, "CDSDK_PERF_DataFormatting_Enable", 0) == 1;
	}

	public boolean isFixedExposureModeSupported() {
		return cameraWrapper.isFixedExposureModeSupported();
	}

	/**
	 * Gemalto modes read activation from preferences, so the result survives restarts. Other modes
	 * use the static initialized flag.
	 */
	public boolean isLicenseActivated() {
		return licenseMode != LicenseType.CD_License_Gemalto && licenseMode != LicenseType.CD_License_Gemalto_UnEnv ? initialized : this.preferences.getBoolean("LICENSED", false);
	}

	/**
	 * A stored decode result of 2 means the license is expired. Otherwise an activated license
	 * runs a sample decode, and 908 also counts as expired.
	 */
	public boolean isLicenseExpired() {
		int decodeResult = this.getDecodeResult();
		boolean isLicenseExpiredFlag = false;
		if(decodeResult == 2) {
			isLicenseExpiredFlag = true;
		} else {
			if(this.isLicenseActivated() && this.decodeSample() == 908) {
				isLicenseExpiredFlag = true;
			}
		}
		return isLicenseExpiredFlag;
	}

	public boolean isZoomSupported() {
		return cameraWrapper.isZoomSupported();
	}

	public String libraryVersion() {
		return "2.4.0";
	}

}
