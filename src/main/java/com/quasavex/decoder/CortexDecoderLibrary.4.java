package com.quasavex.decoder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.Log;
import android.view.TextureView;

import androidx.annotation.NonNull;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Focus;
import com.quasavex.camera.Resolution;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseCallback;
import com.quasavex.util.BeepPlayer;
import com.quasavex.util.PrefUtil;
import com.quasavex.util.Size;
import com.quasavex.util.Utilities;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;

public class CortexDecoderLibrary {

    // debug output TAG for this class
    private static final String TAG = "CDL";
    // EDK customer ID
    private static String customerId;
    private final static LicenseType licenseMode = LicenseType.CD_License_EDK;
    // decode charset default
    private String encoding = "UTF-8";
    // decode mode indicates number of barcodes to decode
    private int decodeMode = 1;
    // region of interest
    private Rect regionOfInterest = null;
    private boolean customExposureDisabled = false;
    private boolean previewStarted = false;
    // decoder tolerance level default
    private int decoderToleranceLevel = 10;
    // passed to the camera wrapper when the preview is stopped
    private boolean keepCameraAlive = false;
    private boolean autoFocusAndInterval = false;
    private boolean autoFocusResetByCount = false;
    private int autoFocusDelayMs = 500;
    private boolean beepEnabled = true;
    // set once the autofocus trigger has been sent
    private boolean active = false;
    // focus distance default
    private float focusDistance = 10.0f;
    // custom sensitivity option string
    private String cameraName = "";
    // custom shutter speed
    private Long fixedExposureTime = 0L;
    // custom exposure compensation default
    private int exposureCompensation = 0;
    private int barcodeCountSetting = 0;
    // low latency option
    private boolean lowLatency = false;
    private int activeBarcodeCount = 0;
    // security level
    private int securityLevel = 0;
    // ByteBuffer for and from native layer
    private ByteBuffer parseBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer dataBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer gs1ParsingBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer configBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer resultBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer jsonDlParsingBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer dataFormattingBuffer = ByteBuffer.allocateDirect(500);
    // store cameras' streamconfigurationmap
    private StreamConfigurationMap streamConfigMap = null;
    // for custom region of interests
    private int regionTop = 0;
    private int regionLeft = 0;
    private int lastLicenseResult = 0;
    private int regionWidth = 0;
    // set when a custom region of interest is given
    private boolean hasFlash = false;
    // Context
    private Context context;
    // preferences
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    // beep
    private BeepPlayer beepPlayer;
    // vibrator service
    private Vibrator vibrator;
    // torch
    private boolean torchOn;
    // Camera type (back, front, usb, etc)
    private CameraType cameraType;
    private boolean decodingPaused;
    // application to notify upon successful or failed activation
    private LicenseCallback licenseCallback;
    private CortexDecoderLibraryCallback callback;
    private HandlerThread cameraThread;

    private CameraWrapper cameraWrapper;
    private Handler cameraHandler;

    public enum CD_DecoderSecurityLevel {
        CD_DecoderSecurityLevel0,
        CD_DecoderSecurityLevel1,
        CD_DecoderSecurityLevel2,
        CD_DecoderSecurityLevel3,
        CD_DecoderSecurityLevel11,
        CD_DecoderSecurityLevel12,
        CD_DecoderSecurityLevel21
    }

    public enum CD_DPMType {
        CD_DPM_Disabled,
        CD_DPM_DarkOnLight,
        CD_DPM_LightOnDark,
        CD_DPM_LaserChemEtch
    }

    public enum CD_DataParsingType {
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

    /**
     * Load additional license capabilities.
     */
    public void loadLicenseFile(final String filePath) {
        // Only the two Gemalto license modes act here; with licenseMode fixed to CD_License_EDK
        // this method does nothing and no callback fires.
        if (licenseMode == LicenseType.CD_License_Gemalto
                || licenseMode == LicenseType.CD_License_Gemalto_UnEnv) {
            postBackground(new Runnable() {

                @Override
                public void run() {
                    // One-element array so the native update call can hand back its result code
                    // through the argument.
                    int[] ret = {-1};
                    CortexDecoderLibrary.getNativeLib().update(filePath, ret);
                    Log.d(TAG, "load license file result================" + ret[0]);
                    // Codes 0 and 65 both count as a successful load; any other code stores
                    // LICENSED as false.
                    if (ret[0] == 0 || ret[0] == 65) {
                        if (licenseMode == LicenseType.CD_License_Gemalto) {
                            loadGemaltoLibrary();
                        } else {
                            loadGemaltoUnEnvLibrary();
                        }
                        preferencesEditor.putBoolean("LICENSED", true);
                    } else {
                        preferencesEditor.putBoolean("LICENSED", false);
                    }
                    // commit() writes synchronously, which is acceptable here because this runs on
                    // the background thread rather than the main thread.
                    preferencesEditor.commit();

                    // Copied into a final local so the main-thread Runnable can capture it.
                    final int result = ret[0];
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // licenseCallback is not null-checked, so a listener must be set
                            // before loading a license file.
                            licenseCallback.onActivationResult(Utilities.
                                    convertLicenseResponseCodeToLicenseStatusCode(result));
                        }
                    });

                }
            });
        }
    }

    /**
     * Enable or disable low contrast decoding.
     *
     * @param enable True to enable or False to disable it.
     */
    public void lowContrastDecodingEnabled(boolean enable) {
        CRD_Set(355,
                enable);
    }

    /**
     * Plays a beep sound.
     */
    public void playBeepSound() {
        Debug.debug(TAG, "playBeepSound()");
        checkNotClosed();
        beepPlayer.play();
    }

    /**
     * Sets height of the selected ROI.
     *
     * @param height The height in pixels
     */
    public void regionOfInterestHeight(int height) {
        Debug.debug(TAG, "regionOfInterestHeight(" + height + ")");
        checkNotClosed();
        // This sets hasFlash, not a region flag; all four region setters set it the same way.
        hasFlash = true;
        // The height is stored in lastLicenseResult; no field named for the height exists.
        lastLicenseResult = height;
    }

    /**
     * Sets left edge of the selected ROI.
     *
     * @param left The offset from the left edge in pixels
     */
    public void regionOfInterestLeft(int left) {
        Debug.debug(TAG, "regionOfInterestLeft(" + left + ")");
        checkNotClosed();
        hasFlash = true;
        regionLeft = left;
    }

    /**
     * Sets top edge of the selected ROI.
     *
     * @param top The offset from the top edge in pixels
     */
    public void regionOfInterestTop(int top) {
        Debug.debug(TAG, "regionOfInterestTop(" + top + ")");
        checkNotClosed();
        hasFlash = true;
        regionTop = top;
    }

    /**
     * Sets width of the selected ROI.
     *
     * @param width The width pixels
     */
    public void regionOfInterestWidth(int width) {
        Debug.debug(TAG, "regionOfInterestWidth(" + width + ")");
        checkNotClosed();
        hasFlash = true;
        regionWidth = width;
    }

    /**
     * Enable restarting autofocus at an interval.
     *
     * @param enable true to enable
     */
    public void setAutoFocusAndInterval(boolean enable) {
        this.autoFocusAndInterval = enable;
    }

    /**
     * Enable resetting autofocus by decoding failure count.
     *
     * @param enable true to enable autoFocus reset by count on decoding failure.
     */
    public void setAutoFocusResetByCount(boolean enable) {
        this.autoFocusResetByCount = enable;
    }

    /**
     * Set an callback listener.
     *
     * @param callback A CortexDecoderLibraryCallback object or null to clear
     * @see CortexDecoderLibraryCallback
     */
    public void setCallback(CortexDecoderLibraryCallback callback) {
        Debug.debug(TAG, "setCallback(" + callback + ")");
        checkNotClosed();
        this.callback = callback;
    }

    /**
     * Choose a camera.
     *
     * @param type A CameraType value indicating the desired camera type
     * @return On success, true is returned. on error, false is returned.
     */
    public boolean setCameraType(CameraType type) {
        Debug.debug(TAG, "setCameraType(" + type + ")");
        checkNotClosed();
        return cameraWrapper.setCameraType(type);
    }

    public void setCameraZoom(boolean enable, float factor) {
        cameraWrapper.setCameraZoom(enable, factor);
    }

    /**
     * Set the DPM barcodes decoder option
     *
     * @param type format DPMType
     * @see CD_DPMType
     */
    public void setDPMProperty(CD_DPMType type) {
        PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_DPM",
                dpmTypeName(type));
        // Disabled leaves needLicense false, so no command is sent after resetCrdSettings().
        int command = 0;
        boolean needLicense = false;
        switch (type) {
            case CD_DPM_DarkOnLight:
                command = 359;
                needLicense = true;
                break;
            case CD_DPM_LightOnDark:
                command = 360;
                needLicense = true;
                break;
            case CD_DPM_LaserChemEtch:
                command = 361;
                needLicense = true;
                break;
            case CD_DPM_Disabled:
                resetCrdSettings();
                break;
            default:
        }
        if (needLicense) {
            CRD_Set(command, 1);
        }
    }

    /**
     * Set the input data formatting string for the decoder.
     *
     * @param str Data formatting string
     */
    public void setDataFormatting(String str) {
        // Requires at least two non-blank characters after trimming; a single character, blank or
        // null disables formatting instead.
        if (str != null && !str.trim().equals("") && str.trim().length() > 1) {
            // char array length bigger than 1
            PrefUtil.storeSettingsToPreferences(context,
                    "CDSDK_PERF_DataFormatting_Enable", 1);
            PrefUtil.storeSettingsToPreferences(context,
                    "CDSDK_PERF_DataFormatting_String", str);
            CRD_Set(810,
                    1);
            // clear() then flip() leaves the buffer's limit at the byte count just written, so the
            // native side reads exactly the new string. Input longer than the 500-byte capacity
            // makes put() throw BufferOverflowException.
            dataFormattingBuffer.clear();
            dataFormattingBuffer.put(Utilities.convertArrayToByteBuffer(str
                    .toCharArray()));
            dataFormattingBuffer.flip();
            // The string is sent after the enable flag (810), so the flag is set even when this
            // call fails.
            CRD_Set(804,
                    dataFormattingBuffer);
        } else {
            // disable data format
            PrefUtil.storeSettingsToPreferences(context,
                    "CDSDK_PERF_DataFormatting_Enable", 0);
            PrefUtil.storeSettingsToPreferences(context,
                    "CDSDK_PERF_DataFormatting_String", "");
            CRD_Set(810,
                    0);
        }
    }

    /**
     * Set data parsing type,
     *
     * @param type            The type of data parsing.
     * @param parsingStr      the parsing string for this type.
     */
    public void setDataParsingProperty(CD_DataParsingType type, String parsingStr) {
        // parsingStr for the type of DataParsing
        ByteBuffer bf = null;
        // Stays 0 only in the disabled path, where bf is also null, so command 0 is never sent.
        int command = 0;
        switch (type) {
            case CD_DataParsing_DLParsing:
                final int validStrTypeDL = 1;
                // Each parsing type stores its own validation code (DL 1, JSON DL 2, string match
                // 4, GS1 5, UDI 6, ISO 7) and sends the same code through command 811.
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", validStrTypeDL);
                PrefUtil.storeSettingsToPreferences(context,
                        "CDSDK_PERF_DataParsing_DLParsing_String", parsingStr);
                dataBuffer.clear();
                // parsingStr is dereferenced without a null check in every enabled branch, so null
                // throws here.
                dataBuffer.put(Utilities.convertArrayToByteBuffer(parsingStr
                        .toCharArray()));
                dataBuffer.flip();
                CRD_Set(811, validStrTypeDL);
                bf = dataBuffer;
                command = 803;
                break;
            case CD_DataParsing_JSONDLParsing:
                final int validStrTypeJSON = 2;
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", validStrTypeJSON);
                // JSON DL parsing shares its preference key with DL parsing, so the last call of
                // the two wins.
                PrefUtil.storeSettingsToPreferences(context,
                        "CDSDK_PERF_DataParsing_DLParsing_String", parsingStr);
                jsonDlParsingBuffer.clear();
                jsonDlParsingBuffer.put(Utilities.convertArrayToByteBuffer(parsingStr
                        .toCharArray()));
                jsonDlParsingBuffer.flip();
                CRD_Set(811, validStrTypeJSON);
                bf = jsonDlParsingBuffer;
                // same command id as the regular DL parsing
                command = 803;
                break;
            case CD_DataParsing_StrMatchReplace:
                final int validStrStrMatchRep = 4;
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", validStrStrMatchRep);
                PrefUtil.storeSettingsToPreferences(context,
                        "CDSDK_PERF_StrMatchReplace_String", parsingStr);
                parseBuffer.clear();
                parseBuffer.put(Utilities.convertArrayToByteBuffer(parsingStr
                        .toCharArray()));
                parseBuffer.flip();
                CRD_Set(811, validStrStrMatchRep);
                bf = parseBuffer;
                command = 805;
                break;
            case CD_DataParsing_GS1Parsing:
                final int validStrTypeGS1 = 5;
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", validStrTypeGS1);
                PrefUtil.storeSettingsToPreferences(context,
                        "CDSDK_PERF_GS1Parsing_String", parsingStr);
                gs1ParsingBuffer.clear();
                gs1ParsingBuffer.put(Utilities.convertArrayToByteBuffer(parsingStr
                        .toCharArray()));
                gs1ParsingBuffer.flip();
                CRD_Set(811, validStrTypeGS1);
                bf = gs1ParsingBuffer;
                command = 806;
                break;
            case CD_DataParsing_ISOParsing:
                final int validStrTypeISO = 7;
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", validStrTypeISO);
                PrefUtil.storeSettingsToPreferences(context,
                        "CDSDK_PERF_ISOParsing_String", parsingStr);
                configBuffer.clear();
                configBuffer.put(Utilities.convertArrayToByteBuffer(parsingStr
                        .toCharArray()));
                configBuffer.flip();
                CRD_Set(811, validStrTypeISO);
                bf = configBuffer;
                command = 808;
                break;
            case CD_DataParsing_UDIParsing:
                final int validStrTypeUDI = 6;
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", validStrTypeUDI);
                PrefUtil.storeSettingsToPreferences(context,
                        "CDSDK_PERF_UDIParsing_String", parsingStr);
                resultBuffer.clear();
                resultBuffer.put(Utilities.convertArrayToByteBuffer(parsingStr
                        .toCharArray()));
                resultBuffer.flip();
                CRD_Set(811, validStrTypeUDI);
                bf = resultBuffer;
                command = 807;
                break;
            case CD_DataParsing_Disabled:
            default:
                // Disabling only resets the validation code; the stored parsing strings are kept.
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", 0);
                CRD_Set(811, 0);
                break;
        }
        // The parsing string is sent only after 811 has selected the type.
        if (bf != null) {
            CRD_Set(command, bf);
        }
    }

    /**
     * Set the resolution for the decoder.
     *
     * @param resolution The Resolution value.
     */
    public void setDecoderResolution(Resolution resolution) {
        Debug.debug(TAG, "setDecoderResolution(" + resolution + ")");
        checkNotClosed();
        cameraWrapper.setDecoderResolution(resolution);
    }

    /**
     * Set security level for decoder.
     *
     * @param level The CD_DecoderSecurityLevels value
     */
    public void setDecoderSecurityLevel(CD_DecoderSecurityLevel level) {
        // The local shadows the field on purpose so the switch can fill it before the single
        // assignment below.
        int securityLevel;
        switch (level) {
            case CD_DecoderSecurityLevel0:
                securityLevel = 0;
                break;
            case CD_DecoderSecurityLevel1:
                securityLevel = 1;
                break;
            case CD_DecoderSecurityLevel2:
                securityLevel = 2;
                break;
            case CD_DecoderSecurityLevel3:
                securityLevel = 3;
                break;
            case CD_DecoderSecurityLevel11:
                securityLevel = 11;
                break;
            case CD_DecoderSecurityLevel12:
                securityLevel = 12;
                break;
            case CD_DecoderSecurityLevel21:
                securityLevel = 21;
                break;
            // Unreachable for the listed constants; reached only if the enum grows without a
            // matching case.
            default:
                securityLevel = 0;
                break;
        }
        this.securityLevel = securityLevel;
    }

    /**
     * Specify a level to indicate how much blur and noise is acceptable when
     * searching for barcodes.
     *
     * @param level value in the range from 0 to 10 inclusive.
     */
    public void setDecoderToleranceLevel(int level) {
        // Clamped to 0..10; for example 15 gives 10 and -3 gives 0.
        this.decoderToleranceLevel = ((level > 10) ? 10
                : ((level < 0) ? 0 : level));
    }

    /**
     * Set your EDK customer ID.
     *
     * @param customerId customerID
     * @return true if the customer ID was accepted
     */
    public boolean setEDKCustomerID(String customerId) {
        // The ID is accepted only in EDK mode and only if it has non-whitespace content. It is
        // stored in a static field, so it is shared by all instances.
        if (licenseMode == LicenseType.CD_License_EDK && customerId != null && !customerId.trim().isEmpty()) {
            CortexDecoderLibrary.customerId = customerId;
            return true;
        }
        return false;
    }

    /**
     * Set the decoder's text encoding to any supported charset.
     *
     * @param encodingName Name of a supported text encoding; unsupported names
     *                     are ignored.
     */
    public void setEncodingCharsetName(String encodingName) {
        Debug.debug(TAG, "setEncodingCharsetName(" + encodingName + ")");
        // Unsupported names are ignored, but a null or illegal name makes Charset.isSupported
        // throw.
        if (Charset.isSupported(encodingName)) {
            encoding = encodingName;
        }
    }

    /**
     * Set whether the decoder should decode the exact number of barcodes.
     *
     * @param enabled the exact-number setting
     */
    public void setExactlyNBarcodes(boolean enabled) {
        // The exact-N flag is kept in beepEnabled, and low latency forces it false whatever is
        // passed.
        beepEnabled = enabled;
        // low latency overrides exact mode
        if (lowLatency) {
            beepEnabled = false;
        }
    }

    /**
     * Set an exposure compensation value.
     *
     * @param ev exposure compensation value to set
     */
    public void setExposureCompensation(int ev) {
        exposureCompensation = ev;
        // The exposure compensation value is saved only when customExposureDisabled is false,
        // while setFixedExposureTime saves only when it is true.
        if (!customExposureDisabled) {
            preferencesEditor.putInt("custom_exposure_comp_val", ev);
            preferencesEditor.commit();
        }
        cameraWrapper.setExposureCompensation();
    }

    public void setExposureSensitivity(String iso) {
        // The ISO string is stored in cameraName, which the wrapper reads in setSensitivityBoost.
        cameraName = iso;
        cameraWrapper.setSensitivityBoost();
    }

    /**
     * Override the auto exposure/shutter speed and set a specific exposure
     * time.
     *
     * @param exposureTime the exposure time to use
     */
    public void setFixedExposureTime(Long exposureTime) {
        // A null exposureTime would throw on unboxing in putLong when the save branch runs.
        fixedExposureTime = exposureTime;
        if (customExposureDisabled) {
            preferencesEditor.putLong("custom_exposure_val", fixedExposureTime);
            preferencesEditor.commit();
        }
        cameraWrapper.setFixedExposureTime();
    }

    /**
     * Set the focus technique for decoding.
     *
     * @param focus A Focus value
     * @return Whether the mode was successfully set
     */
    public boolean setFocus(Focus focus) {
        Debug.debug(TAG, "setFocus(" + focus + ")");
        checkNotClosed();
        return cameraWrapper.setFocus(focus);
    }

    /**
     * Focus on an object at a fixed distance.
     *
     * @param distance diopters value
     */
    public void setFocusDistance(float distance) {
        focusDistance = distance;
        cameraWrapper.setFocusDistance();
    }

    /**
     * Set an activation listener.
     *
     * @param listener a class that implements {@link com.quasavex.licensing.LicenseCallback}, or null
     *                 to clear it.
     * @see LicenseCallback
     */
    public void setLicenseCallback(LicenseCallback listener) {
        licenseCallback = listener;
    }

    /**
     * Specify how many barcodes to decode simultaneously. Default is 1.
     *
     * @param nBarcodes the number of barcodes to decode (1-20 inclusive). Specifying
     *                  0 is the same as 1; specifying more than 20 is the same
     *                  as 20.
     */
    public void setNumberOfBarcodesToDecode(int nBarcodes) {
        // These clamp to 1..20, so 0 or negatives give 1 and 25 gives 20; the third step never
        // changes the result.
        decodeMode = ((nBarcodes >= 1) ? nBarcodes : 1);
        decodeMode = ((decodeMode > 20) ? 20 : decodeMode);
        decodeMode = ((decodeMode < 1) ? 1 : decodeMode);
    
        // In low-latency mode the active count follows the new setting at once.
        if (lowLatency) {
            activeBarcodeCount = decodeMode;
        }
    
    }

    /**
     * Set the torch on or off (if available).
     *
     * @param value true for on or false for off.
     */
    public void setTorch(boolean value) {
        Debug.debug(TAG, "setTorch(" + value + ")");
        checkNotClosed();
        this.torchOn = value;
        // Before the preview starts only the flag is kept; the camera call is skipped.
        if (previewStarted) {
            cameraWrapper.setTorch(value);
        }
    }

    /**
     * Set the white balance mode and value (if available).
     *
     * @param value true for AUTOMATIC mode, otherwise MANUAL will be used.
     * @param temp  white balance value
     */
    public void setWhiteBalance(boolean value, String temp) {
        cameraWrapper.setWhiteBalance(value, temp);
    }
    
    public void startCameraPreview() {
        Debug.debug(TAG, "startCameraPreview()");
        checkNotClosed();
        cameraWrapper.startCameraPreview();
    }

    /**
     * Start decoding barcodes.
     */
    public synchronized void startDecoding() {
        Debug.debug(TAG, "startDecoding()");
        checkNotClosed();
        // Decoding always starts the preview first, so callers need not do it themselves.
        startCameraPreview();
        cameraWrapper.startDecoding();
    }

    /**
     * Stop camera preview
     */
    public void stopCameraPreview() {
        Debug.debug(TAG, "stopCameraPreview()");
        checkNotClosed();
        // keepCameraAlive decides whether the camera stays open after the preview stops.
        cameraWrapper.stopCameraPreview(keepCameraAlive);
    }

    /**
     * Stop decoding barcodes.
     */
    public synchronized void stopDecoding() {
        Debug.debug(TAG, "stopDecoding()");
        checkNotClosed();
        cameraWrapper.stopDecoding();
    }

    /**
     * Camera2
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class Camera2 implements CameraWrapper {
        private android.hardware.camera2.CameraDevice cameraDevice;
        private CameraCaptureSession captureSession;
        private CaptureRequest.Builder requestBuilder;
        private Size previewSize;
        private TextureView preview;

        private CameraCharacteristics characteristics;
        private StreamConfigurationMap streamConfigMap;
        private CameraManager cameraManager;
        private Size previewSize2;

        /**
         * Counted down once on either onOpened or onError, so a blocked opener is released on
         * failure too. A single-count latch cannot be reused for a second open.
         */
        private CountDownLatch openLatch = new CountDownLatch(1);
        private ImageReader imageReader;

        public Camera2(boolean performOpenBlocking) {
            if (performOpenBlocking) {
                startPreview();
            }
        }

        private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

            @Override
            public void onClosed(@NonNull CameraDevice cameraDevice) {
                Debug.debug("CDL.Camera2", "onClosed(" + cameraDevice + ")");
            }

            @Override
            public void onDisconnected(@NonNull CameraDevice cameraDevice) {
                Debug.debug("CDL.Camera2", "onDisconnected(" + cameraDevice + ")");
                // On disconnect the field's device is closed and cleared. The field may already be
                // null if onError ran first.
                Camera2.this.cameraDevice.close();
                Camera2.this.cameraDevice = null;
            }

            @Override
            public void onError(@NonNull CameraDevice cameraDevice, int error) {
                Debug.debug("CDL.Camera2", "onError(" + cameraDevice + ", error " + error + ")");
                // The latch is released before the device is cleared, so a waiter can briefly see
                // a stale non-null cameraDevice.
                openLatch.countDown();
                Camera2.this.cameraDevice = null;

                String errorText;
                switch (error) {
                    case ERROR_CAMERA_IN_USE:
                        errorText = "ERROR_CAMERA_IN_USE";
                        break;
                    case ERROR_MAX_CAMERAS_IN_USE:
                        errorText = "ERROR_MAX_CAMERAS_IN_USE";
                        break;
                    case ERROR_CAMERA_DISABLED:
                        errorText = "ERROR_CAMERA_DISABLED";
                        break;
                    case ERROR_CAMERA_DEVICE:
                        errorText = "ERROR_CAMERA_DEVICE";
                        break;
                    case ERROR_CAMERA_SERVICE:
                        errorText = "ERROR_CAMERA_SERVICE";
                        break;
                    default:
                        errorText = "ERROR_UNKNOWN";
                        break;
                }

                Debug.debug("CDL.Camera2", "onError(" + errorText + ")");
                // The callback's own device is closed, since the field was just nulled.
                cameraDevice.close();
            }

            @Override
            public void onOpened(@NonNull CameraDevice cameraDevice) {
                Debug.debug("CDL.Camera2", "onOpened(" + cameraDevice + ")");
                // The device is published before the latch is released, so a waiter sees it set.
                Camera2.this.cameraDevice = cameraDevice;
                openLatch.countDown();
                restartPreviewIfNeeded();
            }
        };

        private final Object frameLock = new Object();
        private byte[] frameBuffer;
        private ByteBuffer buffer;

        private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {

            @Override
            public void onImageAvailable(ImageReader reader) {
                Debug.verbose("CDL.Camera2", "onImageAvailable(ImageReader)");
                try {
                    // frameLock serialises frame handling with other users of frameBuffer and
                    // buffer.
                    synchronized (frameLock) {
                        onFrameAvailable(reader);
                    }
                } catch (Error e) {
                    Log.e(TAG + ".Camera2", "Error in onPreviewFrame: ", e);
                } catch (Exception e) {
                    Log.e(TAG + ".Camera2", "Error in onPreviewFrame: ", e);
                }
            }
        };

        CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                Debug.debug("CDL.Camera2", "onCaptureCompleted");
                super.onCaptureCompleted(session, request, result);
                logAfState(result);
            }

            @Override
            public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
                Debug.debug("CDL.Camera2", "onCaptureFailed");
                super.onCaptureFailed(session, request, failure);
            }

            @Override
            public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
                Debug.debug("CDL.Camera2", "onCaptureProgressed");
                super.onCaptureProgressed(session, request, partialResult);
                logAfState(partialResult);
            }

            @Override
            public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session, int sequenceId) {
                Debug.debug("CDL.Camera2", "onCaptureSequenceAborted");
                super.onCaptureSequenceAborted(session, sequenceId);
            }

            @Override
            public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session, int sequenceId, long frameNumber) {
                Debug.debug("CDL.Camera2", "onCaptureSequenceCompleted");
                super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
            }

            @Override
            public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
                Debug.debug("CDL.Camera2", "onCaptureStarted");
                super.onCaptureStarted(session, request, timestamp, frameNumber);
            }
        };
        int lastAfState = -1;

        private Runnable autoFocusRunnable = new Runnable() {
            @Override
            public void run() {
                Debug.debug("CDL.Camera2", "doAutoFocus.run()");
                // Skips when no request exists yet or the preview is stopped, so a delayed post
                // after a stop does nothing.
                if (requestBuilder == null || !previewStarted) {
                    return;
                }
                try {
                    // This is an alias, not a copy, so the trigger value set here stays in the
                    // shared requestBuilder.
                    CaptureRequest.Builder builder = requestBuilder;
                    // The trigger is sent once per active period. START is followed by IDLE so the
                    // repeating request does not keep retriggering the focus scan.
                    if (!active) {
                        active = true;
                        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                        Debug.debug("CDL.Camera2", "CONTROL_AF_TRIGGER = " + "CONTROL_AF_TRIGGER_START");
                        captureSession.capture(builder.build(), null, cameraHandler);
                        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                        captureSession.capture(builder.build(), null, cameraHandler);
                    }
                    // Rescheduling happens even when the trigger was not resent, keeping the
                    // interval loop alive.
                    if (autoFocusAndInterval) {
                        scheduleRestart();
                    }
                } catch (Exception e) {
                    Log.e(TAG + ".Camera2", "mCameraDevice.autoFocus(autoFocusCallback): " + e);
                }
            }
        };
    }
}
