package com.quasavex.decoder;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quasavex.NativeLib;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseCallback;
import com.quasavex.licensing.LicenseStatusCode;
import com.quasavex.symbology.SymbologyType;
import com.quasavex.util.BeepPlayer;
import com.quasavex.util.Codewords;
import com.quasavex.util.PrefUtil;
import com.quasavex.util.Result;
import com.quasavex.util.Utilities;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * CortexDecoderLibrary is the main class that is responsible for
 * handling camera control and initializing the barcode decoder.
 */
public class CortexDecoderLibrary {

    // License settings
    private static String customerId;
    private static String licenseData;
    private static NativeLib nativeLib;
    private static final LicenseType licenseMode = LicenseType.CD_License_EDK;
    private static CortexDecoderLibrary instance = null;
    private static int decodeCountPerMinute = 0;
    private static boolean initialized = false;

    private boolean torchEnabled;

    // Background threads
    private HandlerThread backgroundThread;
    private Handler cameraHandler;
    private Handler decodeHandler;
    private HandlerThread decodeThread;

    private HashSet<SymbologyType> enabledSymbologies;
    private HashSet<CD_PerformanceType> licensedPerformanceFeatures;

    // Callback variables
    private CortexDecoderLibraryCallback callback;
    private LicenseCallback licenseCallback;
    private Handler decodeCountHandler;

    private String encoding = "UTF-8";
    // Barcode decode mode
    private int decodeMode = 1;
    private boolean debugEnabled = false;
    private Rect regionOfInterest = null;

    // Camera Settings
    private boolean customExposureDisabled = false;
    private boolean autoFocusEnabled2 = true;


    private boolean previewRequested = false;
    private boolean previewStarted = false;

    private int decoderToleranceLevel = 10;

    private boolean keepCameraAlive = false;
    private int frameState = 1;
    private boolean active = false;

    // Engine Settings
    private Long fixedExposureTime = 0L;
    private boolean zoomEnabled = false;
    private float zoomLevel = 0.0f;
    private boolean autoFocusEnabled = false;

    private int barcodeCountSetting = 0;
    private boolean decodingEnabled = false;
    private boolean lowLatency = false;


    // Multi Decode Bookkeeping
    private List<SymbologyType> symbologyList = new ArrayList<>();
    private LinkedHashSet<String> decodedStrings = new LinkedHashSet<>();

    private int activeBarcodeCount = 0;
    private List<int[]> barcodeCorners = new ArrayList<>();

    // security level settings
    private int securityLevel = 0;

    private boolean cameraOpen = false;

    // Frame and writing buffer
    private ByteBuffer dataBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer configBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer resultBuffer = ByteBuffer.allocateDirect(500);
    private Camera camera = null;
    private StreamConfigurationMap streamConfigMap = null;
    private int licenseState = 0;
    private int frameRotation = 0;

    private Handler mainHandler;
    // SDK context
    private Context context;
    private SharedPreferences.Editor preferencesEditor;
    private boolean vibrateEnabled;
    private BeepPlayer beepPlayer;
    private Vibrator vibrator;
    private CameraType cameraType;
    private boolean cameraBound;
    private Bitmap lastBitmap;
    private long decodeTime;
    private CameraWrapper cameraWrapper;
    private Handler captureHandler;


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
     * @param buffer
     * @param width
     * @param height
     * @param count
     */
    private boolean handleDecodedBarcodes(@NonNull ByteBuffer buffer, int width,
                                          int height, int count) {
        SymbologyType symbologyType = Utilities.typeFromLibDefExtended(0);
        String[] results = new String[count];
        SymbologyType[] types = new SymbologyType[count];
        String resultStr;

        if (cameraBound) {
            stopDecoding();
        }
        if (barcodeCorners.size() > 0) {
            barcodeCorners.clear();
        }

        boolean extendedLengthBarcodeTypeDef = false;
        int[] single = null;
        resultStr="";
        Codewords codewords = null;
        for (int x = 0; x < count; x++) {
            single = new int[8];
            int resultLength = getMultiInt(403, x); // result length
            Debug.verbose("CDL", "Barcode result length " + resultLength);

            //Get an array of length resultLength
            byte[] b = getMultiBytes(404, resultLength, x);
            resultStr = Utilities.makeStringUsingCharset(b, encoding);
            results[x] = resultStr;
            if (!isNoCamera()) {
                // Corner coordinates: 8 little-endian ints of 4 bytes each
                b = getMultiBytes(400, 32, x);
                for (int i = 0, j = 0; i < 8; i++, j += 4) {
                    single[i] = Utilities.bytesToInt(b[j + 3], b[j + 2], b[j + 1], b[j]);
                }


            }

            int idType = getMultiInt(402, x); // symDef

            if (idType == 0) {
                // The symDef is set by extended structure
                idType = getMultiInt(412, x); // symDefExt
                extendedLengthBarcodeTypeDef = true;
            }

            if (!extendedLengthBarcodeTypeDef) {
                symbologyType = Utilities.typeFromLibDef(idType);
            } else {
                symbologyType = Utilities.typeFromLibDefExtended(idType);
                if (isNoCamera()) {
                    // When decoding without a camera, reset the flag so the next
                    // barcode is not resolved as extended again.
                    extendedLengthBarcodeTypeDef = false;
                }
            }
            if (debugEnabled) {
                int numCodewords = getMultiInt(421, x);
                Debug.verbose("CDL", "numCodewords " + numCodewords);
                int numShortCwBlocks = getMultiInt(424, x);
                Debug.verbose("CDL", "numCwBlocks Short " + numShortCwBlocks);
                int numLongCwBlocks = getMultiInt(425, x);
                Debug.verbose("CDL", "numCwBlocks Long " + numLongCwBlocks);
                int numShortCwBlocksDataCWs = getMultiInt(426, x);
                Debug.verbose("CDL", "numCwBlocks data " + numShortCwBlocksDataCWs);
                int numShortCwBlocksECCCWs = getMultiInt(427, x);
                Debug.verbose("CDL", "numCwBlocks ec " + numShortCwBlocksECCCWs);
               byte[] correctedCodewordValuesBeforeECC = null;
                byte[] correctedCodewordValuesAfterECC = null;

                if (numCodewords > 0) {
                    correctedCodewordValuesBeforeECC = getMultiBytes(422, numCodewords, x);
                    Debug.verbose("CDL", "eccBefore " + Utilities.makeStringUsingCharset(correctedCodewordValuesBeforeECC, encoding));
                    correctedCodewordValuesAfterECC = getMultiBytes(423, numCodewords, x);
                    Debug.verbose("CDL", "eccAfter " + Utilities.makeStringUsingCharset(correctedCodewordValuesAfterECC, encoding));
                }
                codewords = new Codewords(numCodewords, numShortCwBlocks, numLongCwBlocks,
                        numShortCwBlocksDataCWs, numShortCwBlocksECCCWs, correctedCodewordValuesBeforeECC, correctedCodewordValuesAfterECC);

            }


            if (!isNoCamera()) {
                if (cameraBound && decoderToleranceLevel >= 2) {
                    lastBitmap = renderBitmap(
                            buffer,
                            width,
                            height,
                            decodeTime,
                            resultStr,
                            stringFromSymbologyType(symbologyType));
                }
            }

            Debug.debug("CDL", "Calling receivedDecodedData(" + resultStr + ", " + symbologyType + ")");
            types[x] = symbologyType;

            int dataQualifier = getMultiInt(420, x);
            // Qualifier 101 marks a configuration code
            if (dataQualifier == 101) {
                if (resultStr.contains(" ")) {
                    Utilities.configurationCodeParser(context,resultStr);
                } else if(resultStr.contains("CDSDKLIC\"")) {
                    stopDecoding();
                    cameraOpen = true;
                    String edkLicData = Utilities.configurationLicParser(context, resultStr);
                    activateLicense( edkLicData);
                }

            } else {
                if (lowLatency) {
                    if(!isNoCamera() && symbologyList.size() < activeBarcodeCount) {
                        if (decodedStrings.size() < activeBarcodeCount && decodedStrings.add(resultStr)) {
                            symbologyList.add(symbologyType);
                            if (callback != null) {
                                callback.multiFrameDecodeCount(symbologyList.size());
                            }
                        }
                    }
                } else {
                    if (!isNoCamera()) {
                        barcodeCorners.add(single);
                    }
                }
            }
        }
        if (lowLatency) {
            if (!isNoCamera() && symbologyList.size() == activeBarcodeCount && decodedStrings.size() == activeBarcodeCount) {
                playBeep();
                vibrateOnDecode();
                if (callback != null) {
                    callback.receivedMultipleDecodedData(decodedStrings.toArray(new String[0]), symbologyList.toArray(new SymbologyType[0]));
                    decodedStrings.clear();
                    symbologyList.clear();
                }
            }
        } else {
            if (!isNoCamera()) {
                // check duplicate barcodes only when it decode from camera
                if (isDuplicateResult(resultStr, symbologyType)) {
                    return true;
                }
            }
            playBeep();
            vibrateOnDecode();
            if (callback != null) {
                if (count == 1) {
                    callback.receivedDecodedData(resultStr, symbologyType);
                    if (!isNoCamera()) {
                        callback.receiveBarcodeCorners(single);
                    }
                } else {
                    callback.receivedMultipleDecodedData(results, types);
                }
                if (debugEnabled) {
                    callback.receivedDecodedCodewordsData(codewords);
                }
                if (!isNoCamera()) {
                    captureCurrentImageInBuffer();
                }
            }
        }
        return count > 0;
    }

    private void restartPreviewIfNeeded() {
        if (previewRequested && !previewStarted) {
            startCameraPreview();
        }
    }


    private static byte[] getMultiBytes(int propertyId, int length, int index) {
        getNativeLib();
        return NativeLib.CRD_GetMulti2(propertyId, length, index);
    }

    private int loadEdkLibrary() {
        Log.d("CDL", "In loadEDKCRD..........................");
        String customer = customerId;
        CRD_Set(36, Utilities.convertStringToByteBuffer(customer == null ? "ReplaceExpirationLib" : customer));
        String license = licenseData;
        setLicenseResult(CRD_Set(37, Utilities.convertStringToByteBuffer(license == null ? "NoString" : license)));
        if (getLicenseResult() == 0 || getLicenseResult() == 2) {
            configureLibrary();
        }
        return getLicenseResult();
    }

    private void startDecodeCountPerMinHandler() {
        if (decodeCountHandler == null) {
            Debug.debug("CDL", "startDecodeCountPerMinHandler()");
            decodeCountHandler = new Handler();
            decodeCountHandler.post(new Runnable() {
                @Override
                public void run() {
                    Debug.debug("CDL", "Decode Count per minute: " + decodeCountPerMinute);
                    decodeCountPerMinute = 0;
                    decodeCountHandler.postDelayed(this, 60000L);
                }
            });
        }
    }

    private static int nativeDecodeMulti(int decoder) {
        getNativeLib();
        return NativeLib.CRD_DecodeMulti(1, decoder);
    }

    private synchronized void startDecoderThread() {
        Debug.debug("CDL", "startDoDecodeBackgroundThread()");
        if (decodeThread != null) {
            Log.e("CDL", "The DeDecode thread already started!");
            return;
        }
        decodeThread = new HandlerThread("DecodeBackground",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    private void loadExpirationLibrary() {
        Log.d("CDL", "In loadExpirationCRD..........................");
        initializeDecoder();
        initCrdSettings();
        setLicenseResult(CRD_Set(9, nativeGet(9, 0) ^ 0));
        if (getLicenseResult() != 0 && getLicenseResult() != 2) {
            initialized = false;
        } else {
            initialized = true;
            CRD_Set(31, 0);
            configureLibrary();
        }
    }

    private CD_DPMType parseDpmType(String name) {
        switch (name) {
            case "CD_DPM_Disabled":
                return CD_DPMType.CD_DPM_Disabled;
            case "CD_DPM_DarkOnLight":
                return CD_DPMType.CD_DPM_DarkOnLight;
            case "CD_DPM_LaserChemEtch":
                return CD_DPMType.CD_DPM_LaserChemEtch;
            case "CD_DPM_LightOnDark":
                return CD_DPMType.CD_DPM_LightOnDark;
            default:
                return CD_DPMType.CD_DPM_Disabled;
        }
    }

    private void loadGemaltoLibrary() {
        Log.d("CDL", "In loadGemaltoCRD..........................");
        initializeDecoder();
        initCrdSettings();
        setLicenseResult(CRD_Set(38, 0));
        configureLibrary();
    }

    private synchronized void stopCameraThread() {
        Debug.debug("CDL", "stopBackgroundThread()");
        Handler handler = cameraHandler;
        if (handler == null) {
            return;
        }
        final HandlerThread thread = backgroundThread;
        if (thread != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            });
        }
        backgroundThread = null;
        cameraHandler = null;
    }

    private void runOnMainThread(Runnable runnable) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            Log.e("CDL", "mMainHandler is null!");
        }
    }

    private void loadGemaltoUnEnvLibrary() {
        Log.d("CDL", "In loadGemaltoUnEnvCRD..........................");
        setLicenseResult(CRD_Set(38, 0));
        configureLibrary();
    }

    private void stopDecodeCountPerMinHandler() {
        decodeCountPerMinute = 0;
        if (decodeCountHandler == null) {
            return;
        }
        Debug.debug("CDL", "stopDecodeCountPerMinHandler()");
        decodeCountHandler.removeCallbacksAndMessages(null);
        decodeCountHandler = null;
    }

    private static NativeLib getNativeLib() {
        if (nativeLib == null) {
            nativeLib = new NativeLib();
        }
        return nativeLib;
    }

    private static byte[] nativeGetBytes(int prop, int length) {
        return getNativeLib().CRD_Get2(1, prop, length);
    }

    private synchronized void stopDecoderThread() {
        Debug.debug("CDL", "stopDecoderThread()");
        Handler handler = decodeHandler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        final HandlerThread thread = decodeThread;
        if (thread != null) {
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            });
        }
        decodeThread = null;
        decodeHandler = null;
    }

    private void vibrateOnDecode() {
        if (vibrateEnabled) {
            if (vibrator != null) {
                vibrator.vibrate(300L);
            }
        }
    }

    private static int nativeInitMulti(int decoder) {
        getNativeLib();
        return NativeLib.CRD_InitMulti(1, decoder);
    }


    private void notifyDecodeFailed() {
        if (callback != null) {
            callback.barcodeDecodeFailed(true);
        }
    }


    private static int getMultiInt(int propertyId, int index) {
        getNativeLib();
        return NativeLib.CRD_GetMulti(propertyId, index);
    }

    private void playBeep() {
        if (autoFocusEnabled2) {
            if (beepPlayer != null) {
                beepPlayer.play();
            }
        }
    }


    private void configureLibrary() {

        int symologiesRaw = nativeGet(41, 0);
        int securityLevel = nativeGet(42,
                0);
        int cdsdkPerfRaw = nativeGet(34, 0);

        Log.i("CDL", "Decoder Version: " + decoderVersion());
        Log.i("CDL", "Library Version: " + libraryVersion());

        // reset multiple configuration
        enabledSymbologies = null;
        licensedPerformanceFeatures = null;

        boolean isLicensed = hasSettingsFile(context);
        enabledSymbologies = getLicensedSymbologies2(symologiesRaw, securityLevel, isLicensed);
        licensedPerformanceFeatures = getLicensedPerformances(cdsdkPerfRaw);

        if(isLicensed) {
            //CDSDK_PERF_DPM
            String dpmType = PrefUtil.getStoredSettingsFromPreferencesString(context,"CDSDK_PERF_DPM",dpmTypeName(CD_DPMType.CD_DPM_Disabled));
            CD_DPMType dpmTypeEnum = parseDpmType(dpmType);
            setDPMProperty(dpmTypeEnum);
            applyDataFormatting();
            applyDataParsing();
        }
    }

    private static int nativeCreate() {
        NativeLib lib = getNativeLib();
        return lib.CRD_Create();
    }

    private void initCrdSettings() {
        CRD_Set(99, 1782480773);
        CRD_Set(8, 0);
    }


    public static CortexDecoderLibrary sharedObject(Context context, String securityKey) {
        if (instance == null) {
            instance = new CortexDecoderLibrary(context,securityKey);
        }
        return instance;
    }


    public static String stringFromSymbologyType(SymbologyType type) {
        return Utilities.stringFromSymbologyType(type);
    }


    private CD_DataParsingType toDataParsingType(int value) {
        switch (value) {
            case 0:
                return CD_DataParsingType.CD_DataParsing_Disabled;
            case 1:
                return CD_DataParsingType.CD_DataParsing_DLParsing;
            case 2:
                return CD_DataParsingType.CD_DataParsing_JSONDLParsing;
            case 4:
                return CD_DataParsingType.CD_DataParsing_StrMatchReplace;
            case 5:
                return CD_DataParsingType.CD_DataParsing_GS1Parsing;
            case 6:
                return CD_DataParsingType.CD_DataParsing_UDIParsing;
            case 7:
                return CD_DataParsingType.CD_DataParsing_ISOParsing;
            default:
                return CD_DataParsingType.CD_DataParsing_Disabled;
        }
    }

    private synchronized void startCameraThread() {
        Debug.debug("CDL", "startBackgroundThread()");
        if (backgroundThread != null) {
            Log.e("CDL", "Background thread already started!");
            return;
        }
        backgroundThread = new HandlerThread("CameraBackground",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        backgroundThread.start();
        cameraHandler = new Handler(backgroundThread.getLooper());
    }

    private static int nativeDestroy() {
        NativeLib lib = getNativeLib();
        return lib.CRD_Destroy(1);
    }

    private Result buildResult(int count) {
        SymbologyType symbologyType = Utilities.typeFromLibDefExtended(0);
        String[] results = new String[count];
        SymbologyType[] types = new SymbologyType[count];
        String resultStr = "";
        byte[] b = null;
        boolean extendedLengthBarcodeTypeDef = false;
        for (int x = 0; x < count; x++) {
            int resultLength = getMultiInt(403, x); // result length
            Debug.verbose("CDL", "Barcode result length " + resultLength);


            //Get an array of length resultLength
            b = getMultiBytes(404, resultLength, x);
            resultStr = Utilities.makeStringUsingCharset(b, encoding);
            results[x] = resultStr;

            int idType = getMultiInt(402, x); // symDef
            if (idType == 0) {
                // The symDef is set by extended structure
                idType = getMultiInt(412, x); // symDefExt
                extendedLengthBarcodeTypeDef = true;
            }

            if (!extendedLengthBarcodeTypeDef) {
                symbologyType = Utilities.typeFromLibDef(idType);
            } else {
                symbologyType = Utilities.typeFromLibDefExtended(idType);
                if (isNoCamera()) {
                    // When decoding without a camera, reset the flag so the next
                    // barcode is not resolved as extended again.
                    extendedLengthBarcodeTypeDef = false;
                }
            }

            Debug.debug("CDL", "Calling receivedDecodedData(" + resultStr + ", " + symbologyType + ")");
            types[x] = symbologyType;
        }

        if (count == 1) {

            if (vibrateEnabled) {
                vibrateOnDecode();
            }

            if (autoFocusEnabled2) {
                playBeep();
            }

            return new Result(b, resultStr, stringFromSymbologyType(symbologyType));
        } else {
            return null;
        }
    }


    private static int nativeGet(int prop, int index) {
        return getNativeLib().CRD_Get(1, prop, index);
    }

    public LicenseStatusCode SetLicenseKeyString(@NonNull String licenseKeyString, @NonNull String customerID)
    {
        if(customerID.isEmpty()){
            return LicenseStatusCode.LicenseStatus_LicenseInvalid;
        }

        if(licenseKeyString.isEmpty()){
            return LicenseStatusCode.LicenseStatus_LicenseInvalid;
        }
        customerId=customerID;
        licenseData= licenseKeyString;
        int ret = loadEdkLibrary();
        initialized = (ret == 0 || ret == 2);
        switch (ret)
        {
            case 0:
            case 1:
                return LicenseStatusCode.LicenseStatus_LicenseActivated;
            case 2:
                return LicenseStatusCode.LicenseStatus_LicenseExpired;
            default:
                return LicenseStatusCode.LicenseStatus_LicenseInvalid;
        }
    }


    /**
     * Calls to activate the Cortex Decoder.
     *
     * @param code Security code
     */
    public void activateLicense(final String code) {

        if (code == null || code.trim().isEmpty() ) {
            licenseCallback.onActivationResult(LicenseStatusCode.LicenseStatus_LicenseInvalid);
        }
        else {
            if (licenseMode == LicenseType.CD_License_Gemalto || licenseMode == LicenseType.CD_License_Gemalto_UnEnv) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only if user didn't enable it from settings
                    if (ContextCompat.checkSelfPermission(this.context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        licenseCallback.onActivationResult(LicenseStatusCode.LicenseStatus_LicenseInvalid);
                        Log.e("CDL","Requires External Storage permission to be granted to activate the license.");
                        return;
                    }
                }
                postBackground(new Runnable() {
                    @Override
                    public void run() {
                        String result = "-1";

                        int finalResult = 0;
                        if (!isLicenseActivated()) { //first time activation
                            if (Utilities.checkIfLicenseFileExistsInExtStrgDirectory()) {
                                loadLicenseFile(Utilities.getLicenseContentString());
                                return;

                            } else {
                                result = getNativeLib().activate(code, Environment.getExternalStorageDirectory().getPath());
                            }
                        } else if(isLicenseExpired() == false) {
                                result= "00";
                            }
                        else {
                                result = getNativeLib().activate(code, Environment.getExternalStorageDirectory().getPath());
                            }

                        if (result.equals("00") || result.equals("0")) {
                            Utilities.checkAndRenameLicenseFileOnDevice();
                            if (licenseMode == LicenseType.CD_License_Gemalto) {
                                loadGemaltoLibrary();
                            } else {
                                loadGemaltoUnEnvLibrary();
                            }
                            preferencesEditor.putBoolean("LICENSED", true);
                        }
                        else {
                            finalResult = 99;
                            preferencesEditor.putBoolean("LICENSED", false);
                        }

                        Log.d("CDL", "result==============" + result);
                        preferencesEditor.putInt("Result", finalResult);
                        preferencesEditor.commit();
                        final int finalNativeLircenseResult = finalResult;
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                licenseCallback.onActivationResult(Utilities.convertLicenseResponseCodeToLicenseStatusCode(finalNativeLircenseResult));
                            }
                        });
                    }
                });
            }
            else if (licenseMode == LicenseType.CD_License_EDK)
            {
                licenseData=code;
                int ret = loadEdkLibrary();
                initialized = (ret == 0 || ret == 2);
                licenseCallback.onActivationResult(Utilities.convertLicenseResponseCodeToLicenseStatusCode(ret));
            }

            if (cameraOpen) {
                startDecoding();
                cameraOpen=false;
            }
        }
    }


    /**
     * Capturing the image from current pipeline stream and storing it.
     * Note: The proper name format for saving the image data is: DateTime + newCurrentImageIndex.
     */
    public void captureCurrentImageInBuffer() {
        Debug.verbose("CDL", "captureCurrentImageInBuffer()");
        checkNotClosed();
        if (cameraBound && decoderToleranceLevel >= 2) {

            final Bitmap bitmap = lastBitmap;
            if (bitmap != null) {
                CharSequence saveAs = DateFormat.format("yyyy-MM-dd HH-mm-ss", new Date());
                final String toSave = String.format(Locale.getDefault(),
                        "%s-%d-Decoded Image", saveAs, Utilities.nonce++);

                captureHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utilities.savePng(context, toSave, bitmap);
                    }
                });
            }
        } else {
            Log.e("CDL", "enableScannedImageCapture(true) must be called before captureCurrentImageInBuffer().");
        }
    }

    /**
     * Change the default beep sound to the new one provided.
     *
     * @param filePath The path to the audio file
     */
    public void changeBeepPlayerSound(String filePath) {
        Debug.debug("CDL", "changeBeepPlayerSound(" + filePath + ")");
        checkNotClosed();
        beepPlayer.changeSound(filePath);
    }

    /**
     * Closes the cortex and releases all the held resources/objects
     */
    public void closeCamera() {
        Debug.debug("CDL", "closeCamera()");
        checkNotClosed();
        stopDecoding();
        stopCameraPreview();
        cameraWrapper.releaseCamera(keepCameraAlive);
    }

}
