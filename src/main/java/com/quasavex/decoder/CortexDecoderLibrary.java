package com.quasavex.decoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.quasavex.NativeLib;
import com.quasavex.camera.CameraType;
import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Focus;
import com.quasavex.camera.Resolution;
import com.quasavex.device.DeviceInfo;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseCallback;
import com.quasavex.symbology.SymbologyType;
import com.quasavex.util.BeepPlayer;
import com.quasavex.util.PrefUtil;
import com.quasavex.util.Result;
import com.quasavex.util.Size;
import com.quasavex.util.Utilities;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class CortexDecoderLibrary
{

    public static final String DECODER_VERSION_LEVEL_E = "E";
    public static final String DECODER_VERSION_LEVEL_G = "G";

    public static final String QRCONFIGLIC = "CDSDKLIC\"";

    /**
     * Supported Data Parsing types to be applied on decoded barcodes.
     * <ul>
     * <li>CD_DataParsing_GS1Parsing - decoded barcode will be parsed using GS1 parser</li>
     * <li>CD_DataParsing_UDIParsing - decoded barcode will be parsed using UDI parser</li>
     * <li>CD_DataParsing_ISOParsing - decoded barcode will be parsed using ISO parser</li>
     * <li>CD_DataParsing_DLParsing - decoded barcode will be parsed using driver's license parser</li>
     * <li>CD_DataParsing_JSONDLParsing - decoded barcode will be parsed using Driver's license
     * barcode in JSON format</li>
     * <li>CD_DataParsing_StrMatchReplace - decoded barcode will be matched and replaced using the formatting string</li>
     * </ul>
     * <b>CD_DataParsing_Disabled</b> <br>
     */
    public enum CD_DataParsingType {

        CD_DataParsing_Disabled,

        CD_DataParsing_DLParsing,

        CD_DataParsing_StrMatchReplace,

        CD_DataParsing_GS1Parsing,

        CD_DataParsing_ISOParsing,

        CD_DataParsing_UDIParsing,

        CD_DataParsing_JSONDLParsing
    }

    /**
     * Dpm type value as follows
     *<li> <b>CD_DPM_Disabled</b>  --- DPM is disabled </li>
     *<li> <b>CD_DPM_DarkOnLight</b>  --- dark barcode on a light background</li>
     *<li> <b>CD_DPM_LightOnDark</b>  --- light barcode on a dark background</li>
     *<li> <b>CD_DPM_LaserChemEtch</b>  --- laser or chemical etched marks</li>
     */
    public enum CD_DPMType {

        /**DPM is disabled*/
        CD_DPM_Disabled,
        /** dark barcode on a light background*/
        CD_DPM_DarkOnLight,
        /** light barcode on a dark background*/
        CD_DPM_LightOnDark,
        /** laser or chemical etched marks*/
        CD_DPM_LaserChemEtch
    }

    private enum LicenseType {

        CD_License_Gemalto,

        CD_License_EDK,

        CD_License_Expiration,
        CD_License_Gemalto_UnEnv
    }

    /**
     * Possible performance features for decoder
     * <ul>
     * <li><b>CD_PerformanceType_Undefined</b> Undefined performance type.</li>
     * <li><b>CD_PerformanceType_LOW_CONTRAST</b> Low contrast decoding.</li>
     * <li><b>CD_PerformanceType_MULTICODE</b> Decode multiple symbols in the image.</li>
     * <li><b>CD_PerformanceType_DPM</b> Decodes dot peened barcodes.</li>
     * <li><b>CD_PerformanceType_PARSE_DL</b> Driver's license parsing.</li>
     * <li><b>CD_PerformanceType_PARSE_GS1 </b>GS1 parsing of barcodes.</li>
     * <li><b>CD_PerformanceType_PARSE_UDI</b> UDI parsing of decoded barcodes.</li>
     * <li><b>CD_PerformanceType_VERIFIER</b> Barcode quality scoring.</li>
     * </ul>
     */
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

    private static String storedText;
    private static String storedKey;
    private static NativeLib nativeLib;
    private static CortexDecoderLibrary instance = null;
    private static int decodeCount = 0;
    private static boolean sharedFlag = false;
    private boolean surfaceReady;
    private SurfaceHolder surfaceHolder;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private Handler processingHandler;
    private HandlerThread processingThread;
    private Size previewSize;
    private ByteBuffer frameBuffer;
    private int lastStatusCode;
    private int[] pixelArray;
    private HashSet<SymbologyType> licensedSymbologies;
    private HashSet<CD_PerformanceType> licensedPerformances;
    private CortexDecoderLibraryCallback callback;
    private LicenseCallback licenseCallback;
    private Handler resultHandler;
    private int frameCounter = 0;
    private String encoding = "UTF-8";
    private int decodeMode = 1;
    private boolean fastMode = false;
    private boolean debugEnabled = false;
    private Rect regionOfInterest = null;
    private boolean previewRequested = false;
    private boolean beepEnabled = true;
    private Resolution resolution = Resolution.Resolution_1280x720;
    private boolean vibrateEnabled = false;
    private boolean torchRequested = false;
    private int maxFrameRetries = 10;
    private ConditionVariable cameraGate = new ConditionVariable(true);
    private ConditionVariable decodeGate = new ConditionVariable(true);
    private boolean cameraStarted = false;
    private int barcodesToDecode = 1;
    private boolean exactBarcodeCount = false;
    private boolean duplicateDelayEnabled = false;
    private int duplicateDelayMs = 500;
    private boolean decoderEnabled = true;
    private boolean flashOn = false;
    private float maxZoomRatio = 10.0F;
    private String lastBarcodeData = "";
    private Long lastDecodeTimestamp = 0L;
    private int frameIndex = 0;
    private boolean zoomSupported = false;
    private float zoomLevel = 0.0F;
    private boolean exposureLocked = false;
    private String focusModeName = "auto";
    private boolean duplicateFilterEnabled = false;
    private HashSet<String> recentResults = new HashSet<>(2000);
    private int barcodeCount = 0;
    private int barcodeCountSetting = 0;
    private ByteBuffer directBuffer = ByteBuffer.allocateDirect(100);
    private boolean decodingEnabled = false;
    private boolean multiDecodeActive = false;
    private List<SymbologyType> enabledSymbologies = new ArrayList<>();
    private LinkedHashSet<String> decodedBarcodes = new LinkedHashSet<>();
    private int resultIndex = 0;
    private List<int[]> barcodeCorners = new ArrayList<>();
    private int securityLevel = 0;
    private boolean parsingEnabled = false;
    private ByteBuffer parseBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer dataBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer gs1ParsingBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer configBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer resultBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer jsonDlParsingBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer dataFormattingBuffer = ByteBuffer.allocateDirect(500);
    private Camera camera = null;
    private StreamConfigurationMap streamConfigurationMap = null;
    private int previewWidth = 0;
    private int previewHeight = 0;
    private int pictureWidth = 0;
    private int pictureHeight = 0;
    private int sensorOrientation = 0;
    private int displayRotation = 0;
    private boolean cameraOpening = false;
    private boolean cameraClosing = false;
    private int cameraIndex = 0;
    private String cameraApiName = "";
    private Handler mainHandler;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private boolean autoFocusing;
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;
    private BeepPlayer beepPlayer;
    private Vibrator vibrator;
    private boolean torchOn;
    private CameraType cameraType;
    private Focus focusMode;
    private boolean cameraBound;
    private Bitmap lastBitmap;
    private long decodeTime;
    private CameraWrapper cameraWrapper;
    private HandlerThread decodeThread2;
    private Handler captureHandler;
    static private final LicenseType licenseMode = LicenseType.CD_License_EDK;

    private CortexDecoderLibrary(Context context, String cameraApiName) {

        if (context == null)
            Log.e("CDL", "Context must not be null:", new Throwable());

        setCameraApiName(cameraApiName);

        mainHandler = new Handler(Looper.getMainLooper());

        this.context = context;
        startCameraThread();

        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferencesEditor = preferences.edit();

        // Initializing in order to draw the full frame

        directBuffer.rewind();

        barcodeCorners.clear();
        autoFocusing = false;

        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The chosen license mode decides which native support library is loaded here. The same
        // mode later decides which decoder initialization runs below.
        final LicenseType licenseMode = CortexDecoderLibrary.licenseMode;
        if (licenseMode == LicenseType.CD_License_Gemalto
                || licenseMode == LicenseType.CD_License_Gemalto_UnEnv) {
            getNativeLib().loadRUSNativeLibrary();
        }
        else if (licenseMode == LicenseType.CD_License_EDK) {
            getNativeLib().loadDecryptNativeLibrary();
        }

        if (beepPlayer == null) {
            beepPlayer = new BeepPlayer(this.context);
        }

        if (vibrator == null) {
            vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        // In the Gemalto mode, the Gemalto library is loaded only after the license is activated.
        // In Gemalto_UnEnv, the decoder is always initialized first, and the extra library follows
        // only when activated.
        if (isLicenseActivated() && licenseMode == LicenseType.CD_License_Gemalto) {

            loadGemaltoLibrary();
        }
        else if (licenseMode == LicenseType.CD_License_Expiration) {
            loadExpirationLibrary();
        }
        else if (licenseMode == LicenseType.CD_License_EDK) {

            initNativeDecoder();
            initCrdSettings();
        }
        else if (licenseMode == LicenseType.CD_License_Gemalto_UnEnv) {

            initNativeDecoder();
            initCrdSettings();

            if (isLicenseActivated()) {
                loadGemaltoUnEnvLibrary();
            }
        }


        // When there is no camera, all camera state, the camera wrapper and the bitmap-saving
        // thread are left unset. Code that uses them must check isNoCamera first.
        if (!isNoCamera()) {

            torchOn = false;

            cameraType = CameraType.BackFacing;
            focusMode = Focus.Focus_Auto;
            cameraBound = false;

            lastBitmap = null;
            decodeTime = 0;


            // An explicit "camera2" or "camera1" is used as given. Any other name falls through to
            // automatic selection, which picks Camera2 only when the platform supports it and the
            // device is not on the listed exclusions. The chosen API name is then stored.
            switch (cameraApiName) {


                case "camera2":
                    cameraWrapper = new Camera2(true);
                    break;

                case "camera1":
                    cameraWrapper = new Camera1();
                    break;

                default:
                    if (isCamera2Supported() && !DeviceInfo.isCamera2Broken() && !DeviceInfo.isGalaxyS6_S7_S8_S9() && !DeviceInfo.isLGGpad()) {

                        cameraWrapper = new Camera2(true);
                        setCameraApiName("camera2");
                    } else {

                        cameraWrapper = new Camera1();
                        setCameraApiName("camera1");
                    }
                    break;

            }


            decodeThread2 =
                    new HandlerThread("SaveBitmap");
            decodeThread2.start();
            captureHandler = new Handler(decodeThread2.getLooper());

        }

    }

    private Bitmap toBitmap(ByteBuffer data, int width, int height, long decodeTime) {
        return renderBitmap(data, width, height, decodeTime, null, null);
    }

    private HashSet<CD_PerformanceType> getLicensedPerformances(int performances) {
        return new HashSet<CD_PerformanceType>(Utilities.getLicensedPerformanceSet(performances));
    }

    private Bitmap renderBitmap(ByteBuffer data, int width, int height, long decodeTime, String barcodeResult, String symbology) {
        Debug.debug("CDL", "CAB - width=" + width + " height=" + height);
        long start = System.currentTimeMillis();
        data.rewind();

        // Get the byte data from preview frame into an integer array that can be
        // used to create a bitmap.

        final int size = width * height;
        // The pixel array is reused across calls and reallocated only when the frame size changes.
        // This avoids allocating a fresh int[width*height] for every frame.
        if (pixelArray == null || pixelArray.length != size) {
            pixelArray = new int[size];
          }

        // Each source byte becomes one pixel, so only the first width*height bytes are read. This
        // is the Y plane of a planar YUV frame, and the chroma bytes after it are never touched.
        // The buffer must hold at least that many bytes from position zero, or get() throws
        // BufferUnderflowException.
        for (int i = 0; i < size; i++) {
            // Just keep the y data and drop the uv data
            int yValue = data.get() & 0x000000FF;
            // Copy the 8 bit luminance into the red, green and blue channels
            int colorValue = yValue | (yValue << 16) | (yValue << 8) | 0xFF000000;

            pixelArray[i] = colorValue;
        }

        // Create a bitmap using the image data
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.setPixels(pixelArray, 0, width, 0, 0, width, height);

        // Create a canvas with the bitmap
        Canvas canvas = new Canvas(image);

        // Create the Paint objects and configure the color and style
        Paint paint = new Paint();

        Rect roi = getRegionOfInterest();

        // The outline is drawn only for a non-empty region reported by the native decoder. A zero
        // width or height means no region is set.
        if (roi != null && roi.height() != 0 && roi.width() != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);

            // The stroke is 1% of the image height. For example, a 720-pixel frame gives a 7.2 px
            // stroke.
            float strokeWidth = (float) (height * 0.01); // 1% of the height of the image
            paint.setStrokeWidth(strokeWidth);

            Debug.debug("CDL", "CAB - ROI " + roi);

            // The rectangle is inset by half the stroke width so the whole stroke lands inside the
            // region of interest. Without the inset, half of the stroke would be drawn outside it.
            float halfStrokeWidth = strokeWidth / 2;
            canvas.drawRect(roi.left + halfStrokeWidth, roi.top + halfStrokeWidth, roi.right - halfStrokeWidth, roi.bottom - halfStrokeWidth, paint);
        }

        if (barcodeResult != null && symbology != null) {
            Canvas overlayCanvas = new Canvas(image);

            // configure the paint for text
            Paint textPaint = new Paint();
            textPaint.setColor(Color.BLUE);
            textPaint.setAlpha(128);
            textPaint.setStyle(Paint.Style.FILL);

            int centerX = width / 2;

            String barlabel = "Barcode: " + barcodeResult;
            String typelabel = "Symbology: " + symbology;
            String timeLabel = "DecodeTime: " + decodeTime + "ms";

            int textSize = (int) (height * 0.10);
            float resultWidth;
            // The text size starts at 10% of the image height and shrinks by one until the wider
            // of the barcode and symbology labels fits within the width. The post-decrement means
            // textSize ends one below the size last set on the paint. The time label is not
            // measured, so it can still overflow.
            do {
                textPaint.setTextSize(textSize--);
                float barlabelWidth = textPaint.measureText(barlabel);
                float typelabelWidth = textPaint.measureText(typelabel);
                resultWidth = Math.max(barlabelWidth, typelabelWidth);
            } while (resultWidth > width);

            // draw barcode results on screen
            textPaint.setColor(Color.WHITE);
            // Three lines are stacked upward from the bottom edge at 1.2, 2.4 and 3.6 times the
            // text size, inside a band 4*textSize tall. With height 720 and textSize 71, the
            // baselines fall at about 521, 606 and 691.
            overlayCanvas.drawText(barlabel, centerX - resultWidth / 2, height - 4 * textSize + 1.2f * textSize, textPaint);
            overlayCanvas.drawText(typelabel, centerX - resultWidth / 2, height - 4 * textSize + 2.4f * textSize, textPaint);
            overlayCanvas.drawText(timeLabel, centerX - resultWidth / 2, height - 4 * textSize + 3.6f * textSize, textPaint);
            long paintTime = System.currentTimeMillis() - start;
            Debug.verbose("CDL", "Bitmap paint time " + paintTime + " ms");
        } else {
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);

            long paintTime = System.currentTimeMillis() - start;
            Debug.verbose("CDL", "Bitmap paint time " + paintTime + " ms");
        }
        // All done drawing, return image
        return image;

    }



    /**
     * Public entry points use this check to fail fast after close() has cleared the shared
     * instance.
     */
    private void checkNotClosed() {
        if (instance == null) {
            Log.e("CDL", "Shared object has already been closed!");
            throw new IllegalStateException("Shared object has already been closed!");
        }
    }




    /**
     * Every option is written to native handle 1, and a boolean is sent as 1 or 0.
     */
    public static int CRD_Set(int option, int value)
    {
        return getNativeLib().CRD_Set(1, option, value);
    }
    public static int CRD_Set(int option, ByteBuffer data)
    {
        return getNativeLib().CRD_Set(1, option, data);
    }

    public static int CRD_Set(int option, boolean value)
    {
        return getNativeLib().CRD_Set(1, option, value ? 1 : 0);
    }

    /**
     * After this runs, every parsing buffer is null, so a second call or any later use of these
     * buffers throws NullPointerException.
     */
    private void releaseBuffers() {

        parseBuffer.clear();
        parseBuffer = null;

        dataBuffer.clear();
        dataBuffer = null;

        configBuffer.clear();
        configBuffer = null;

        resultBuffer.clear();
        resultBuffer = null;

        jsonDlParsingBuffer.clear();
        jsonDlParsingBuffer = null;

        gs1ParsingBuffer.clear();
        gs1ParsingBuffer = null;

        dataFormattingBuffer.clear();
        dataFormattingBuffer = null;

    }



    private void setDecodeResult(int decodeResult) { this.barcodeCountSetting = decodeResult; }



    /**
     * These three native options are reset to 0 together.
     */
    private void resetCrdSettings() {

        CRD_Set(359, 0);
        CRD_Set(360, 0);
        CRD_Set(361, 0);
    }


    private Result decode(ByteBuffer data, int width, int height, int isFullSize, long decodeStartTime) {

        Result result = null;

        // After close() clears the shared instance, any decode request returns null without
        // touching the native handle.
        if (instance == null) // We can't decode after calling close()
            return null;

        if (data == null) {
            return null;
        }


        // This value is kept when no decode runs on the no-camera path, so lastStatusCode and the
        // log show -100.
        int status_code = -100;

        // The frame buffer, its width and height, and the full-size flag must be pushed to the
        // native decoder before each decode, because the decoder reads them from these options.
        CRD_Set(0, data);
        CRD_Set(1, width);
        CRD_Set(2, height);
        CRD_Set(3, isFullSize);


        CRD_Set(372, fastMode);



        CRD_Set(311, securityLevel);



        if (isNoCamera()) {


            // The native time limit is 100 ms per unit of decodeMode, and a mode of 0 still gets
            // 100 ms. For example, mode 3 gives 300 ms.
            if (decodeMode == 0)
                decoderTimeLimitInMilliseconds(100);
            else
                decoderTimeLimitInMilliseconds(decodeMode * 100);


            // The gate is closed while the native multi-decode runs, so that anyone blocking on
            // decodeGate waits until it returns.
            decodeGate.close();


            nativeInitMulti(decodeMode);
            status_code = nativeDecodeMulti(decodeMode);


            decodeGate.open();

        }

        lastStatusCode = status_code;


        long decodeTime = System.currentTimeMillis() - decodeStartTime;
            Debug.verbose("CDL", "Decode time " + decodeTime + " ms");
            Debug.verbose("CDL", "Decode successful status code " + status_code);

            // Codes from 1 to 899 mean success. Codes 900 to 906 are logged as errors, while 0
            // (search completed) and 999 (quit) are only traced. Any other value produces no log
            // at all, and every non-success path returns null.
            if ((status_code > 0 && status_code < 900)) {

            Debug.verbose("CDL", "Decode successful");


            decodeCount++;
            result = buildResult(status_code);
            if (result == null)
                return null;
            return result;
            }
        else {
            String Encounter = null;
            String statusName = null;
            switch (status_code) {
                case 900: {
                    Encounter = "ERR_INVALID_HANDLE";
                    break;
                }
                case 901:
                    Encounter = "ERR_INSUFFICIENT_MEMORY";
                    break;

                case 902:
                    Encounter = "ERR_INVALID_PROPERTY";
                    break;

                case 903:
                    Encounter = "ERR_INVALID_VALUE";
                    break;

                case 904:
                    Encounter = "ERR_RESERVED_1";
                    break;

                case 905:
                    Encounter = "ERR_NO_SYMBOLOGY_ENABLED";
                    break;

                case 906:
                    Encounter = "ERR_MULTICODE_UNSUPPORTED";
                    break;

                case 0:
                    statusName = "SEARCH_COMPLETED";
                    break;

                case 999:
                    statusName = "DECODE_QUIT";
                    break;



                default:
                    break;
            }

            if (Encounter != null)
                Log.e("CDL", Encounter);
            if (statusName != null)
                Debug.verbose("CDL", statusName);
        }

        return result;

    }

    // Runs one decode on a small dummy frame and returns its status code
    private int decodeSample() {
        // A decode is forced even if decoding is switched off, and the caller's flag is restored
        // afterward. Only the status code of this decode is returned, through lastStatusCode.
        boolean saved = decodingEnabled;
        decodingEnabled = true;
        // The 100-byte direct buffer covers the 10x10 frame exactly.
        doDecode(directBuffer, 10, 10, 1);
        decodingEnabled = saved;
        return lastStatusCode;
    }




    private String dpmTypeName(CD_DPMType dpmType) {

        switch (dpmType) {
            case CD_DPM_DarkOnLight:
                return "CD_DPM_DarkOnLight";
            case CD_DPM_LightOnDark:
                return "CD_DPM_LightOnDark";
            case CD_DPM_LaserChemEtch:
                return "CD_DPM_LaserChemEtch";
            case CD_DPM_Disabled:
                default:
                return "CD_DPM_Disabled";
        }
    }


    private int getDecodeResult() { return barcodeCountSetting; }


    private HashSet<SymbologyType> getLicensedSymbologies2(int symbologies, int extendedSymbologies, boolean isLowContrastLicensed) {
        HashSet<SymbologyType> symbologyTypeSet = new HashSet<SymbologyType>();
        symbologyTypeSet.addAll(Utilities.getLicensedSym(context, symbologies, isLowContrastLicensed));
        symbologyTypeSet.addAll(Utilities.getLicensedExtendedSym(context, extendedSymbologies, isLowContrastLicensed));
        return symbologyTypeSet;
    }

    /**
     * The width and height are turned into right and bottom edges. For example, (10, 20, 100, 50)
     * gives left 10, top 20, right 110 and bottom 70.
     */
    private void setRegionOfInterest(int x, int y, int width, int height) {
        Debug.debug("CDL", String.format(Locale.getDefault(), "setDefaultRegionOfInterest(%d, %d, %d, %d)", x, y, width, height));

        if (regionOfInterest == null)
            regionOfInterest = new Rect(0, 0, 0, 0);

        regionOfInterest.left = x;
        regionOfInterest.right = x + width;
        regionOfInterest.top = y;
        regionOfInterest.bottom = y + height;

    }


    /**
     * The rectangle is built from the native decoder's left, top, width and height options rather
     * than from the regionOfInterest field. Values set through setRegionOfInterest show up here
     * only once they are passed to the decoder.
     */
    private Rect getRegionOfInterest() {
        int height = nativeGet(309, 0);
        int width = nativeGet(308, 0);

        int left = nativeGet(306, 0);
        int top = nativeGet(307, 0);

        Rect rect = new Rect(0, 0, 0, 0);
         rect.left = left;
         rect.right = left + width;
         rect.top = top;
        rect.bottom = top + height;

        return rect;
    }

    private void initNativeDecoder()
    {
        // Load native decoder library
        getNativeLib().loadNativeDecoderLibrary();

        // Any existing native handle is destroyed before a new one is created, so a repeated init
        // does not leave a second handle behind. Only the result of create is checked, and only 1
        // counts as success.
        int status_code = nativeDestroy();

        status_code = nativeCreate();


        if (status_code != 1) {
            Log.e("CDL", "Error creating CRD handle------------------------------");
        }

    }



    /**
     * Work is queued on the camera thread. If that thread has not been started, the work is
     * dropped and only an error is logged.
     */
    private void postBackground(Runnable runnable) {
        if (cameraHandler != null)
            cameraHandler.post(runnable);
        else
            Log.e("CDL", "mBackgroundHandler is null!");
    }

    private boolean isCamera2Supported() {

        // Camera2 needs API level 21 or higher, so older devices always report no support.
        if (Build.VERSION.SDK_INT < 21)
            return false;


        return new Camera2(false).hasMatchingCamera();

    }

    private void postBackgroundDelayed(Runnable runnable, int delay) {
        if (cameraHandler != null)
            cameraHandler.postDelayed(runnable, delay);
        else
            Log.e("CDL", "mBackgroundHandler is null!");
    }

    private boolean isNoCamera() {
        // This check needs a non-null camera API name, because equalsIgnoreCase would otherwise
        // throw.
        return getCameraAPI().equalsIgnoreCase("nocamera");
    }

    private void setCameraApiName(String cameraApiName) {

        this.cameraApiName = cameraApiName;

    }

    /**
     * This only tests whether the settings XML exists at its fixed path under the app's data
     * directory. The file is not read.
     */
    private boolean hasSettingsFile(Context context) {
        boolean result = false;
        StringBuilder filePath = new StringBuilder();
        filePath.append("/data/data/");
        filePath.append(context.getPackageName());
        filePath.append("/shared_prefs/CDSDK_Settings.xml");

        File settingsFile = new File(filePath.toString());

        if (settingsFile.exists())
            result = true;

        return result;
    }




    /**
     * Formatting is applied only when the stored enable flag equals 1. Any other value clears it
     * with an empty string.
     */
    private void applyDataFormatting() {
        int dataFormatting = PrefUtil.getStoredSettingsFromPreferencesInt(context, "CDSDK_PERF_DataFormatting_Enable", 0);

        if (dataFormatting == 1) {
            String dataFormattingString = PrefUtil.getStoredSettingsFromPreferencesString(context, "CDSDK_PERF_DataFormatting_String", "");
            setDataFormatting(dataFormattingString);
        } else {

            setDataFormatting("");
        }
    }

    /**
     * The duplicate key is the data with the symbology name appended, so identical data under two
     * symbologies counts as distinct. Turning the filter off empties the remembered set.
     */
    private boolean isDuplicateResult(String results,SymbologyType symbology) {
        if (!duplicateFilterEnabled) {
            recentResults.clear();
            return false;
          }

        Log.i("Size: ", ""+recentResults.size());
        results = results + CortexDecoderLibrary.stringFromSymbologyType(symbology);
        if (recentResults.contains(results)) {
            return true;
        } else {
            recentResults.add(results);
         }
        return false;
    }



    private void applyDataParsing() {


        int dataParsing = PrefUtil.getStoredSettingsFromPreferencesInt(context, "cdsdk_format_output_option_validation", 0);



        // The stored integer picks the parser, and each parser reads its own stored format string,
        // which defaults to empty. Both DL modes share the DL parsing string key.
        switch (toDataParsingType(dataParsing)) {

            case CD_DataParsing_GS1Parsing:
                setDataParsingProperty(CD_DataParsingType.CD_DataParsing_GS1Parsing, PrefUtil.getStoredSettingsFromPreferencesString(context, "CDSDK_PERF_GS1Parsing_String", ""));
                break;


            case CD_DataParsing_UDIParsing:
                setDataParsingProperty(CD_DataParsingType.CD_DataParsing_UDIParsing, PrefUtil.getStoredSettingsFromPreferencesString(context, "CDSDK_PERF_UDIParsing_String", ""));
                break;


            case CD_DataParsing_ISOParsing:
                setDataParsingProperty(CD_DataParsingType.CD_DataParsing_ISOParsing, PrefUtil.getStoredSettingsFromPreferencesString(context, "CDSDK_PERF_ISOParsing_String", ""));
                break;


            case CD_DataParsing_DLParsing:
                setDataParsingProperty(CD_DataParsingType.CD_DataParsing_DLParsing, PrefUtil.getStoredSettingsFromPreferencesString(context, "CDSDK_PERF_DataParsing_DLParsing_String", ""));
                break;

            case CD_DataParsing_JSONDLParsing:
                setDataParsingProperty(CD_DataParsingType.CD_DataParsing_JSONDLParsing, PrefUtil.getStoredSettingsFromPreferencesString(context, "CDSDK_PERF_DataParsing_DLParsing_String",""));
                break;

            case CD_DataParsing_StrMatchReplace:

                setDataParsingProperty(CD_DataParsingType.CD_DataParsing_StrMatchReplace, PrefUtil.getStoredSettingsFromPreferencesString(context, "CDSDK_PERF_StrMatchReplace_String",""));
                break;

            case CD_DataParsing_Disabled:

                setDataParsingProperty(CD_DataParsingType.CD_DataParsing_Disabled, "");
                break;

            default:
                break;

        }
    }


}
