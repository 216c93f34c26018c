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
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.DateFormat;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.quasavex.licensing.LicenseStatusCode;
import com.quasavex.util.Codewords;
import java.util.Date;
import android.view.View;
import android.annotation.TargetApi;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageReader;
import android.view.TextureView;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Range;
import android.util.Rational;
import android.view.Surface;
import android.media.Image;
import java.util.concurrent.TimeUnit;
import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import java.util.Arrays;
import android.view.SurfaceView;

public class CortexDecoderLibrary
{

    /**
     * Only level "E" is returned at run time: decoderVersionLevel returns the literal "E" rather
     * than reading the decoder.
     */
    public static final String DECODER_VERSION_LEVEL_E = "E";
    public static final String DECODER_VERSION_LEVEL_G = "G";

    /**
     * The same marker text is tested literally in handleDecodedBarcodes: a configuration barcode
     * whose data contains it, and no space, is treated as a license key to activate.
     */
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

        /**
         * Stored as 0 under the cdsdk_format_output_option_validation preference;
         * toDataParsingType also maps any unrecognised stored number to this value.
         */
        CD_DataParsing_Disabled,

        /**
         * Stored as 1; its parsing string is kept under CDSDK_PERF_DataParsing_DLParsing_String
         * and sent to the decoder as property 803.
         */
        CD_DataParsing_DLParsing,

        /**
         * Stored as 4; its string goes to the decoder as property 805 and is kept under
         * CDSDK_PERF_StrMatchReplace_String.
         */
        CD_DataParsing_StrMatchReplace,

        /**
         * Stored as 5; its string goes to the decoder as property 806.
         */
        CD_DataParsing_GS1Parsing,

        /**
         * Stored as 7; its string goes to the decoder as property 808.
         */
        CD_DataParsing_ISOParsing,

        /**
         * Stored as 6; its string goes to the decoder as property 807.
         */
        CD_DataParsing_UDIParsing,

        /**
         * Stored as 2, yet it shares property 803 and the DL preference key with
         * CD_DataParsing_DLParsing; only the value written to property 811 tells the two apart.
         */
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

    /**
     * Compared against the static licenseMode constant to choose which native license library is
     * loaded, how activateLicense works and what isLicenseActivated reads.
     */
    private enum LicenseType {

        CD_License_Gemalto,

        /**
         * The mode licenseMode holds: the customer ID and license key are pushed through
         * properties 36 and 37 by loadEdkLibrary, and the outcome lives in the static initialized
         * flag.
         */
        CD_License_EDK,

        /**
         * Handled by loadExpirationLibrary, which rebuilds the handle and takes the license result
         * from writing property 9 back to the decoder.
         */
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
        /**
         * Values come from the native bit set read as property 34 in configureLibrary, converted
         * by Utilities.getLicensedPerformanceSet into the set returned by
         * getLicensedPerformanceFeatures.
         */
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
    /**
     * Created lazily by getNativeLib and shared by every static CRD helper, so native calls made
     * before the constructor still find an object.
     */
    private static NativeLib nativeLib;
    /**
     * The singleton handed out by sharedObject. closeSharedObject sets it to null, and
     * checkNotClosed, decode and doDecode all treat null as "closed", so frames still in flight
     * after close return early.
     */
    private static CortexDecoderLibrary instance = null;
    /**
     * Counts successful decodes from both decode and doDecode; it is static, so the count carries
     * over when the singleton is closed and recreated.
     */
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
    /**
     * Status of the most recent native decode, or -100 when decode skipped the native call;
     * decodeSample reads it right after its probe decode.
     */
    private int lastStatusCode;
    /**
     * ARGB scratch array reused by renderBitmap and reallocated only when width*height changes, so
     * consecutive frames of the same size allocate nothing.
     */
    private int[] pixelArray;
    private HashSet<SymbologyType> licensedSymbologies;
    private HashSet<CD_PerformanceType> licensedPerformances;
    private CortexDecoderLibraryCallback callback;
    private LicenseCallback licenseCallback;
    private Handler resultHandler;
    private int frameCounter = 0;
    private String encoding = "UTF-8";
    /**
     * Number of barcodes per decode (1..20 through setNumberOfBarcodesToDecode). It is passed to
     * CRD_InitMulti and CRD_DecodeMulti and also scales the decode time limit: 50 or 100 ms per
     * barcode, depending on resolution.
     */
    private int decodeMode = 1;
    /**
     * Sent as property 372 on every decode; enableMultiResolutionDecoding sets it.
     */
    private boolean fastMode = false;
    /**
     * Set by enableCodewordsOutput; it sends property 268 each decode and makes
     * handleDecodedBarcodes read the codeword properties 421-427 and fire
     * receivedDecodedCodewordsData.
     */
    private boolean debugEnabled = false;
    private Rect regionOfInterest = null;
    /**
     * Set by the wrappers' startCameraPreview and cleared by stopCameraPreview;
     * restartPreviewIfNeeded uses it to start a preview that was requested before the camera or
     * surface was ready.
     */
    private boolean previewRequested = false;
    private boolean beepEnabled = true;
    private Resolution resolution = Resolution.Resolution_1280x720;
    private boolean vibrateEnabled = false;
    private boolean torchRequested = false;
    private int maxFrameRetries = 10;
    private ConditionVariable cameraGate = new ConditionVariable(true);
    /**
     * Closed for the duration of every native decode call. closeSharedObject blocks on it for up
     * to 2000 ms so an in-flight decode can finish before the native handle is destroyed.
     */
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
    /**
     * Keys are decoded data followed by the symbology name; isDuplicateResult consults it only
     * while duplicateFilterEnabled is set and empties it whenever the filter is off.
     */
    private HashSet<String> recentResults = new HashSet<>(2000);
    private int barcodeCount = 0;
    private int barcodeCountSetting = 0;
    /**
     * Fed to doDecode by decodeSample as a 10x10 image; 10*10 = 100 bytes, exactly this capacity,
     * so the probe never reads past the buffer.
     */
    private ByteBuffer directBuffer = ByteBuffer.allocateDirect(100);
    /**
     * Toggled by the wrappers' startDecoding and stopDecoding. Camera frames are dropped while it
     * is false, and doDecode discards a camera result that finishes after it turned false.
     */
    private boolean decodingEnabled = false;
    private boolean multiDecodeActive = false;
    /**
     * Replaced on every configureLibrary run and returned by getLicensedSymbologies; it holds the
     * licensed set, not a user selection.
     */
    private HashSet<SymbologyType> enabledSymbologies = new HashSet<>();
    private LinkedHashSet<String> decodedBarcodes = new LinkedHashSet<>();
    private int resultIndex = 0;
    /**
     * One 8-int corner array per decoded barcode, filled by handleDecodedBarcodes for camera
     * decodes outside multi-frame mode and cleared at the start of each handled decode.
     */
    private List<int[]> barcodeCorners = new ArrayList<>();
    /**
     * One of 0, 1, 2, 3, 11, 12 or 21 (see setDecoderSecurityLevel), sent as property 311 on every
     * decode.
     */
    private int securityLevel = 0;
    private boolean parsingEnabled = false;
    /**
     * The seven 500-byte direct buffers below each hold one parsing or formatting string for its
     * CRD_Set command; a string longer than the remaining capacity makes ByteBuffer.put throw
     * BufferOverflowException. releaseBuffers nulls them at close.
     */
    private ByteBuffer parseBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer dataBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer gs1ParsingBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer configBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer resultBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer jsonDlParsingBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer dataFormattingBuffer = ByteBuffer.allocateDirect(500);
    /**
     * Mirror of Camera1's camera object, set when openCameraSynchronous2 succeeds and cleared by
     * releaseCameraSynchronous2.
     */
    private Camera camera = null;
    private StreamConfigurationMap streamConfigurationMap = null;
    /**
     * Preview dimensions chosen by Camera2.tryConfigPreviewSize2 or Camera1.setDecoderResolution,
     * falling back to the requested decoder size when no supported size is found.
     */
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
    /**
     * Posts to the UI looper: layout requests for the preview views and license callbacks are
     * delivered through it.
     */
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
    /**
     * Starts as BackFacing; each wrapper opens the first camera whose lens facing matches this
     * value, and setCameraType changes it.
     */
    private CameraType cameraType;
    private Focus focusMode;
    /**
     * Set by enableScannedImageCapture. Together with decoderToleranceLevel >= 2 it makes doDecode
     * render every frame to lastBitmap and allows captureCurrentImageInBuffer to save it;
     * handleDecodedBarcodes also calls stopDecoding when it is set.
     */
    private boolean cameraBound;
    /**
     * Grayscale frame rendered before a decode, or the annotated copy drawn after a successful
     * one; captureCurrentImageInBuffer saves whichever is current.
     */
    private Bitmap lastBitmap;
    /**
     * Duration in ms of the last camera decode, set in doDecode before handleDecodedBarcodes draws
     * it into the overlay.
     */
    private long decodeTime;
    /**
     * Camera1 or Camera2 chosen in the constructor; it stays null in "nocamera" mode, so the
     * camera-facing public methods must not be called there.
     */
    private CameraWrapper cameraWrapper;
    /**
     * "SaveBitmap" thread whose captureHandler writes PNG files, so disk writes happen off the
     * decode thread.
     */
    private HandlerThread decodeThread2;
    private Handler captureHandler;
    /**
     * Fixed at CD_License_EDK; every license branch in the class compares against this constant.
     */
    static private final LicenseType licenseMode = LicenseType.CD_License_EDK;

    /**
     * Private, reached only through sharedObject. The order matters: the camera API name is stored
     * first because isNoCamera reads it; the camera thread starts before anything posts to
     * cameraHandler; preferences exist before isLicenseActivated can read them; native libraries
     * load before initNativeDecoder creates the handle; the camera wrapper is built last and only
     * outside "nocamera" mode.
     */
    private CortexDecoderLibrary(Context context, String cameraApiName) {

        // Only logs, with a stack trace showing the caller; construction carries on.
        if (context == null)
            Log.e("CDL", "Context must not be null:", new Throwable());

        setCameraApiName(cameraApiName);

        mainHandler = new Handler(Looper.getMainLooper());

        this.context = context;
        // Creates the CameraBackground thread and cameraHandler; Camera1.openCamera, background
        // releases and license activation all post to it.
        startCameraThread();

        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // One editor reused by activateLicense, loadLicenseFile and the exposure setters, each of
        // which ends its writes with commit.
        preferencesEditor = preferences.edit();

        // Initializing in order to draw the full frame

        directBuffer.rewind();

        barcodeCorners.clear();
        autoFocusing = false;

        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Local copy of the static constant; the branches below compare against it.
        final LicenseType licenseMode = CortexDecoderLibrary.licenseMode;
        if (licenseMode == LicenseType.CD_License_Gemalto
                || licenseMode == LicenseType.CD_License_Gemalto_UnEnv) {
            // The RUS native library is needed only by the license modes that activate through
            // NativeLib.activate and NativeLib.update.
            getNativeLib().loadRUSNativeLibrary();
        }
        else if (licenseMode == LicenseType.CD_License_EDK) {
            // With licenseMode fixed to CD_License_EDK, this is the branch taken.
            getNativeLib().loadDecryptNativeLibrary();
        }

        if (beepPlayer == null) {
            beepPlayer = new BeepPlayer(this.context);
        }

        if (vibrator == null) {
            vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        // The first matching branch creates the decoder handle for the active mode. In EDK mode
        // the license is not applied here; configureLibrary runs only once SetLicenseKeyString or
        // activateLicense gets a result of 0 or 2.
        if (isLicenseActivated() && licenseMode == LicenseType.CD_License_Gemalto) {

            loadGemaltoLibrary();
        }
        else if (licenseMode == LicenseType.CD_License_Expiration) {
            loadExpirationLibrary();
        }
        else if (licenseMode == LicenseType.CD_License_EDK) {

            // Destroys any previous handle and creates a fresh one; initCrdSettings must follow so
            // its properties land on the new handle.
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


        // In "nocamera" mode cameraWrapper and captureHandler stay null and no SaveBitmap thread
        // is started.
        if (!isNoCamera()) {

            torchOn = false;

            cameraType = CameraType.BackFacing;
            focusMode = Focus.Focus_Auto;
            cameraBound = false;

            lastBitmap = null;
            decodeTime = 0;


            // Switches on the constructor argument, not the field; a null name throws
            // NullPointerException at this switch.
            switch (cameraApiName) {


                // Camera2(true) immediately runs startPreview, which builds the TextureView,
                // installs its surface listener and opens the camera.
                case "camera2":
                    cameraWrapper = new Camera2(true);
                    break;

                case "camera1":
                    // Camera1 opens its camera lazily, on the first call that needs it.
                    cameraWrapper = new Camera1();
                    break;

                // Any other name (for example "" or "auto") chooses Camera2 only when
                // isCamera2Supported holds and none of the DeviceInfo checks match. The chosen
                // name is written back so getCameraAPI reports the API actually in use.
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


            // A dedicated thread so PNG writes from captureCurrentImageInBuffer do not block the
            // camera or decode threads.
            decodeThread2 =
                    new HandlerThread("SaveBitmap");
            decodeThread2.start();
            captureHandler = new Handler(decodeThread2.getLooper());

        }

    }

    /**
     * Plain grayscale rendering used before each camera decode; the null label arguments skip the
     * text overlay.
     */
    private Bitmap toBitmap(ByteBuffer data, int width, int height, long decodeTime) {
        return renderBitmap(data, width, height, decodeTime, null, null);
    }

    /**
     * Copies the decoded set into a new HashSet so configureLibrary stores an object of its own.
     */
    private HashSet<CD_PerformanceType> getLicensedPerformances(int performances) {
        return new HashSet<CD_PerformanceType>(Utilities.getLicensedPerformanceSet(performances));
    }

    /**
     * Turns the first width*height bytes of data (one luminance byte per pixel) into an ARGB
     * bitmap, outlines the decoder's current ROI in red and, when both labels are given, prints
     * the barcode, symbology and decode time. data must hold at least width*height bytes, or get()
     * throws BufferUnderflowException.
     */
    private Bitmap renderBitmap(ByteBuffer data, int width, int height, long decodeTime, String barcodeResult, String symbology) {
        Debug.debug("CDL", "CAB - width=" + width + " height=" + height);
        long start = System.currentTimeMillis();
        // Reads from byte 0 whatever position the last put or decode left in the buffer.
        data.rewind();

        // Get the byte data from preview frame into an integer array that can be
        // used to create a bitmap.

        final int size = width * height;
        if (pixelArray == null || pixelArray.length != size) {
            pixelArray = new int[size];
          }

        // Copies each luminance byte into R, G and B with full alpha; the & 0xFF keeps Java's
        // signed byte from sign-extending. For example byte 0x80 becomes 0xFF808080, opaque
        // mid-gray, rather than a negative value that would fill the high bits.
        for (int i = 0; i < size; i++) {
            // Just keep the y data and drop the uv data
            int yValue = data.get() & 0x000000FF;
            // Copy the 8 bit luminance into the red, green and blue channels
            int colorValue = yValue | (yValue << 16) | (yValue << 8) | 0xFF000000;

            pixelArray[i] = colorValue;
        }

        // Create a bitmap using the image data
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stride equals width because pixelArray holds rows back to back with no padding.
        image.setPixels(pixelArray, 0, width, 0, 0, width, height);

        // Create a canvas with the bitmap
        Canvas canvas = new Canvas(image);

        // Create the Paint objects and configure the color and style
        Paint paint = new Paint();

        // The rectangle comes from the native properties 306-309, so it shows what the decoder
        // last held, not the regionOfInterest field.
        Rect roi = getRegionOfInterest();

        // A zero-sized ROI, as the native defaults may give, draws nothing.
        if (roi != null && roi.height() != 0 && roi.width() != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);

            // The stroke scales with the frame, e.g. 7.2 px for a 720-pixel-high frame.
            float strokeWidth = (float) (height * 0.01); // 1% of the height of the image
            paint.setStrokeWidth(strokeWidth);

            Debug.debug("CDL", "CAB - ROI " + roi);

            // A stroke is centred on its path, so insetting the rectangle by half the stroke keeps
            // the whole line inside the ROI bounds.
            float halfStrokeWidth = strokeWidth / 2;
            canvas.drawRect(roi.left + halfStrokeWidth, roi.top + halfStrokeWidth, roi.right - halfStrokeWidth, roi.bottom - halfStrokeWidth, paint);
        }

        // Only the annotated path in handleDecodedBarcodes passes both labels; toBitmap passes
        // null for both.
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

            // Starts at 10% of the height (72 for 720) and then shrinks.
            int textSize = (int) (height * 0.10);
            float resultWidth;
            // Lowers the font by one per pass until the wider of the barcode and symbology labels
            // fits the image width; the time label is not measured. Because of the post-decrement,
            // textSize ends one below the size actually applied.
            do {
                textPaint.setTextSize(textSize--);
                float barlabelWidth = textPaint.measureText(barlabel);
                float typelabelWidth = textPaint.measureText(typelabel);
                resultWidth = Math.max(barlabelWidth, typelabelWidth);
            } while (resultWidth > width);

            // draw barcode results on screen
            textPaint.setColor(Color.WHITE);
            // Baselines fall at height-2.8, -1.6 and -0.4 times textSize: with height 720 and a
            // final textSize of 40 they are 608, 656 and 704. x is chosen so the widest label is
            // centred.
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
     * Tests the static singleton rather than this object, so a reference kept from before
     * closeSharedObject also throws IllegalStateException.
     */
    private void checkNotClosed() {
        if (instance == null) {
            Log.e("CDL", "Shared object has already been closed!");
            throw new IllegalStateException("Shared object has already been closed!");
        }
    }




    /**
     * Every overload targets handle 1, the handle created by nativeCreate and destroyed by
     * nativeDestroy.
     */
    public static int CRD_Set(int option, int value)
    {
        return getNativeLib().CRD_Set(1, option, value);
    }
    /**
     * Passes the buffer itself; callers rewind or flip it first so the native side sees the
     * intended bytes.
     */
    public static int CRD_Set(int option, ByteBuffer data)
    {
        return getNativeLib().CRD_Set(1, option, data);
    }

    /**
     * Booleans travel as 1 or 0.
     */
    public static int CRD_Set(int option, boolean value)
    {
        return getNativeLib().CRD_Set(1, option, value ? 1 : 0);
    }

    /**
     * Nulls each parsing and formatting buffer at close, so setDataFormatting or
     * setDataParsingProperty called afterwards would fail with NullPointerException.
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



    /**
     * Stores a decode/license result that isLicenseExpired reads back: 2 counts as expired, and
     * closeSharedObject writes -1.
     */
    private void setDecodeResult(int decodeResult) { this.barcodeCountSetting = decodeResult; }



    /**
     * Writes 0 to the three DPM properties 359-361 that setDPMProperty turns on one at a time, so
     * selecting CD_DPM_Disabled clears all of them.
     */
    private void resetCrdSettings() {

        CRD_Set(359, 0);
        CRD_Set(360, 0);
        CRD_Set(361, 0);
    }


    /**
     * Synchronous path behind doDecodeForResult. It pushes the image through properties 0-3 plus
     * fastMode and securityLevel, runs the native decode only in "nocamera" mode and turns a
     * single result into a Result. It returns null when closed, on null data, on failure, or when
     * more than one barcode was decoded.
     */
    private Result decode(ByteBuffer data, int width, int height, int isFullSize, long decodeStartTime) {

        Result result = null;

        if (instance == null) // We can't decode after calling close()
            return null;

        if (data == null) {
            return null;
        }


        // -100 is in neither the success range nor the named codes, so if the native call is
        // skipped the method falls through to the final null.
        int status_code = -100;

        CRD_Set(0, data);
        CRD_Set(1, width);
        CRD_Set(2, height);
        // Property 3 receives the value callers use as the row stride: doDecodeForResult passes
        // width, Camera1 passes width and Camera2 passes the Y plane's row stride.
        CRD_Set(3, isFullSize);


        CRD_Set(372, fastMode);



        CRD_Set(311, securityLevel);



        if (isNoCamera()) {


            // Time budget of 100 ms per requested barcode: 1 gives 100 ms, 3 gives 300 ms; a
            // decodeMode of 0 still gets 100 ms.
            if (decodeMode == 0)
                decoderTimeLimitInMilliseconds(100);
            else
                decoderTimeLimitInMilliseconds(decodeMode * 100);


            // Closed for the native call so closeSharedObject can wait for it to finish before
            // destroying the handle.
            decodeGate.close();


            // The same barcode count is passed to init and to decode.
            nativeInitMulti(decodeMode);
            status_code = nativeDecodeMulti(decodeMode);


            decodeGate.open();

        }

        lastStatusCode = status_code;


        long decodeTime = System.currentTimeMillis() - decodeStartTime;
            Debug.verbose("CDL", "Decode time " + decodeTime + " ms");
            Debug.verbose("CDL", "Decode successful status code " + status_code);

            // Codes 1..899 are the number of barcodes found; 900 and above are errors or control
            // codes.
            if ((status_code > 0 && status_code < 900)) {

            Debug.verbose("CDL", "Decode successful");


            decodeCount++;
            result = buildResult(status_code);
            // buildResult returns null for counts above 1, so a multi-barcode decode reaches the
            // caller as null.
            if (result == null)
                return null;
            return result;
            }
        else {
            String Encounter = null;
            String statusName = null;
            // 900-906 are logged as errors, while 0 (nothing found) and 999 (decode quit) are only
            // verbose; any other code, such as 908 or 912, falls to the default silently here.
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
        // Forces decodingEnabled on for the probe so doDecode's camera-mode gate does not return
        // before decoding, then restores the caller's value. With a 10x10 image, doDecode's
        // nocamera branch suppresses barcodeDecodeFailed for status 0, so the probe does not
        // disturb the app's callback.
        boolean saved = decodingEnabled;
        decodingEnabled = true;
        doDecode(directBuffer, 10, 10, 1);
        decodingEnabled = saved;
        return lastStatusCode;
    }




    /**
     * Inverse of parseDpmType; the returned name is what setDPMProperty stores under
     * CDSDK_PERF_DPM.
     */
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


    /**
     * Returns what setDecodeResult last stored; 0 until something writes it.
     */
    private int getDecodeResult() { return barcodeCountSetting; }


    /**
     * Union of the base and extended symbology sets. configureLibrary passes property 41 as the
     * base bits, property 42 as the extended bits and the hasSettingsFile result as the boolean.
     */
    private HashSet<SymbologyType> getLicensedSymbologies2(int symbologies, int extendedSymbologies, boolean isLowContrastLicensed) {
        HashSet<SymbologyType> symbologyTypeSet = new HashSet<SymbologyType>();
        symbologyTypeSet.addAll(Utilities.getLicensedSym(context, symbologies, isLowContrastLicensed));
        symbologyTypeSet.addAll(Utilities.getLicensedExtendedSym(context, extendedSymbologies, isLowContrastLicensed));
        return symbologyTypeSet;
    }

    /**
     * Stores x, y, width and height as a Rect, with right = x + width and bottom = y + height:
     * (100, 50, 400, 300) gives Rect(100, 50, 500, 350). Camera2's CameraPreview.onMeasure is the
     * caller.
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
     * Rebuilds the ROI from the decoder's properties 306 (left), 307 (top), 308 (width) and 309
     * (height), the same ids doDecode writes; left 100, top 50, width 400 and height 300 give
     * Rect(100, 50, 500, 350).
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

    /**
     * Loads the decoder library, destroys handle 1 and creates it again. The destroy status is
     * ignored so this also works when no handle exists yet; create must return 1, and anything
     * else is only logged.
     */
    private void initNativeDecoder()
    {
        // Load native decoder library
        getNativeLib().loadNativeDecoderLibrary();

        int status_code = nativeDestroy();

        status_code = nativeCreate();


        if (status_code != 1) {
            Log.e("CDL", "Error creating CRD handle------------------------------");
        }

    }



    /**
     * Runs work on the CameraBackground thread; after stopCameraThread nulls the handler, posts
     * are dropped with an error log, so background activation or Camera1 opens requested after
     * close do nothing.
     */
    private void postBackground(Runnable runnable) {
        if (cameraHandler != null)
            cameraHandler.post(runnable);
        else
            Log.e("CDL", "mBackgroundHandler is null!");
    }

    /**
     * Below API 21 the Camera2 API is absent. Otherwise a probe Camera2(false), which opens
     * nothing, reports whether any camera passes isFocusDistanceSupported.
     */
    private boolean isCamera2Supported() {

        if (Build.VERSION.SDK_INT < 21)
            return false;


        return new Camera2(false).hasMatchingCamera();

    }

    /**
     * Same as postBackground but delayed; Camera1 uses it to rerun autofocus after each completed
     * focus.
     */
    private void postBackgroundDelayed(Runnable runnable, int delay) {
        if (cameraHandler != null)
            cameraHandler.postDelayed(runnable, delay);
        else
            Log.e("CDL", "mBackgroundHandler is null!");
    }

    /**
     * Case-insensitive, so "NoCamera" also selects the camera-less decode paths.
     */
    private boolean isNoCamera() {
        return getCameraAPI().equalsIgnoreCase("nocamera");
    }

    private void setCameraApiName(String cameraApiName) {

        this.cameraApiName = cameraApiName;

    }

    /**
     * Checks for CDSDK_Settings.xml in the app's shared_prefs directory, building the path from
     * the package name. The result decides whether configureLibrary restores stored settings and
     * is also passed as the boolean to the symbology lookup.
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
     * Reapplies the stored formatting string when its enable flag is 1; otherwise passing "" makes
     * setDataFormatting disable formatting and rewrite both preferences to their disabled values.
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
     * With the filter off, the history is emptied and nothing counts as a duplicate, so turning
     * the filter on later starts from a clean slate. With it on, the first sighting of a
     * data-plus-symbology key is recorded and returns false; repeats return true.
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



    /**
     * Reapplies the stored parsing type and its string. setDataParsingProperty writes the same
     * preferences back, so running this repeatedly leaves them unchanged.
     */
    private void applyDataParsing() {


        int dataParsing = PrefUtil.getStoredSettingsFromPreferencesInt(context, "cdsdk_format_output_option_validation", 0);



        // toDataParsingType maps unknown numbers, including 3, to CD_DataParsing_Disabled.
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

            // JSON DL parsing reads the DL parsing string key, because both types store their
            // string there.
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

    // License settings
    private static String customerId;
    /**
     * Static so they survive closeSharedObject; loadEdkLibrary sends them as properties 36 and 37,
     * substituting placeholder text when either is null.
     */
    private static String licenseData;
    /**
     * Zeroed every 60 s by the handler from startDecodeCountPerMinHandler and on stop.
     */
    private static int decodeCountPerMinute = 0;
    /**
     * In the EDK and expiration modes this is what isLicenseActivated returns; it is set when a
     * license load yields 0 or 2 and cleared by closeSharedObject.
     */
    private static boolean initialized = false;

    private boolean torchEnabled;

    // Background threads
    private HandlerThread backgroundThread;
    /**
     * Handler of the DecodeBackground thread: preview callbacks post doDecode here, and
     * stopDecoding removes any decode jobs still queued.
     */
    private Handler decodeHandler;
    private HandlerThread decodeThread;
    private HashSet<CD_PerformanceType> licensedPerformanceFeatures;
    private Handler decodeCountHandler;

    // Camera Settings
    private boolean customExposureDisabled = false;
    /**
     * Gates the beep in playBeep and buildResult; it defaults to true.
     */
    private boolean autoFocusEnabled2 = true;
    /**
     * Set by the wrappers when a preview is running; setTorch forwards to the camera only while it
     * is true, and Camera1 autofocus runs only while it is true.
     */
    private boolean previewStarted = false;

    /**
     * Clamped to 0..10 by setDecoderToleranceLevel. doDecode sends level*100 as property 313 (1000
     * at the default of 10), and bitmap capture needs a level of at least 2.
     */
    private int decoderToleranceLevel = 10;

    /**
     * Passed as the synchronous flag to stopCameraPreview and releaseCamera: false means the
     * wrappers do the stop and release work on the CameraBackground thread.
     */
    private boolean keepCameraAlive = false;
    /**
     * Frame handshake: 1 means the shared frame buffer is free, 0 means a decode is pending.
     * Preview callbacks copy into the buffer only at 1 and set 0 before posting, and doDecode sets
     * it back to 1 when done, so a frame is never overwritten while being decoded.
     */
    private int frameState = 1;
    /**
     * Camera2's autoFocusRunnable sends its START/IDLE trigger pair only while this is false and
     * sets it true when it does.
     */
    private boolean active = false;

    // Engine Settings
    private Long fixedExposureTime = 0L;
    private boolean zoomEnabled = false;
    /**
     * In Camera2, enables the autofocus reset in onFrameAvailable after 20 frames without a
     * successful decode.
     */
    private boolean autoFocusEnabled = false;
    /**
     * Multi-frame mode from enableMultiFrameDecoding: distinct results collect across frames until
     * activeBarcodeCount of them are gathered, then they are delivered together.
     */
    private boolean lowLatency = false;


    // Multi Decode Bookkeeping
    private List<SymbologyType> symbologyList = new ArrayList<>();
    private LinkedHashSet<String> decodedStrings = new LinkedHashSet<>();

    /**
     * Target for multi-frame mode, copied from decodeMode by setNumberOfBarcodesToDecode only
     * while lowLatency is on, so enableMultiFrameDecoding(true) must come first.
     */
    private int activeBarcodeCount = 0;

    /**
     * Set when a license configuration barcode stops decoding; activateLicense sees it, restarts
     * decoding and clears it.
     */
    private boolean cameraOpen = false;
    /**
     * Camera2 copies its stream configuration map here when it opens a camera.
     */
    private StreamConfigurationMap streamConfigMap = null;
    private int licenseState = 0;
    private int frameRotation = 0;

    /**
     * @param buffer
     * @param width
     * @param height
     * @param count
     */
    private boolean handleDecodedBarcodes(@NonNull ByteBuffer buffer, int width,
                                          int height, int count) {
        // Reads count results from the native multi-result table. For each index it reads the data
        // (length from 403, bytes from 404), corners (400), symbology (402, or 412 when 402 is 0)
        // and qualifier (420), plus codewords (421-427) in debug mode. Configuration codes are
        // acted on, normal results go to the callbacks, and the method returns true for a count
        // above 0 or a filtered duplicate.
        SymbologyType symbologyType = Utilities.typeFromLibDefExtended(0);
        String[] results = new String[count];
        SymbologyType[] types = new SymbologyType[count];
        String resultStr;

        // With image capture on, decoding stops after every handled decode, so each startDecoding
        // yields one result.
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
            // A fresh array per result, so the arrays stored in barcodeCorners are not overwritten
            // by later results.
            single = new int[8];
            // Asks for the length first so getMultiBytes requests exactly that many data bytes.
            int resultLength = getMultiInt(403, x); // result length
            Debug.verbose("CDL", "Barcode result length " + resultLength);

            //Get an array of length resultLength
            byte[] b = getMultiBytes(404, resultLength, x);
            // Decodes with the charset set by setEncodingCharsetName, UTF-8 by default.
            resultStr = Utilities.makeStringUsingCharset(b, encoding);
            results[x] = resultStr;
            if (!isNoCamera()) {
                // Corner coordinates: 8 little-endian ints of 4 bytes each
                b = getMultiBytes(400, 32, x);
                // Each group of four bytes is read with the highest index as the most significant
                // byte: bytes 0x2C, 0x01, 0x00, 0x00 give 0x0000012C = 300.
                for (int i = 0, j = 0; i < 8; i++, j += 4) {
                    single[i] = Utilities.bytesToInt(b[j + 3], b[j + 2], b[j + 1], b[j]);
                }


            }

            // A symDef of 0 means the type is only available through the extended property 412.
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
            // Codewords are read only in debug mode; otherwise codewords stays null, and in any
            // case the callback receives the last result's.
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

                // Codeword byte arrays are read only when there are any; otherwise Codewords is
                // built with null arrays.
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
                // Replaces the raw frame in lastBitmap with one carrying the data, symbology and
                // this decode's time, so a capture saves the annotated image.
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

            // The qualifier decides whether this result is a configuration code or ordinary data.
            int dataQualifier = getMultiInt(420, x);
            // Qualifier 101 marks a configuration code
            if (dataQualifier == 101) {
                // Configuration data containing a space goes to the settings parser. Otherwise
                // data holding the license marker stops decoding, flags cameraOpen and activates
                // the parsed key. Configuration codes reach neither the callbacks nor
                // barcodeCorners.
                if (resultStr.contains(" ")) {
                    Utilities.configurationCodeParser(context,resultStr);
                } else if(resultStr.contains("CDSDKLIC\"")) {
                    stopDecoding();
                    cameraOpen = true;
                    String edkLicData = Utilities.configurationLicParser(context, resultStr);
                    activateLicense( edkLicData);
                }

            } else {
                // LinkedHashSet.add returns false for a string already collected, so a barcode
                // seen in several frames counts once; multiFrameDecodeCount reports progress after
                // each new one.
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
        // Results are delivered only once both lists reach the target, and are cleared after
        // delivery. With no callback set they stay full, so further results no longer fit and are
        // ignored.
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
            // The duplicate check uses only the last result's data and type, and a duplicate
            // returns true without beep or callbacks.
            if (!isNoCamera()) {
                // check duplicate barcodes only when it decode from camera
                if (isDuplicateResult(resultStr, symbologyType)) {
                    return true;
                }
            }
            playBeep();
            vibrateOnDecode();
            if (callback != null) {
                // A single result goes out with its corner array; several go out together, in
                // native order, through receivedMultipleDecodedData.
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
                    // Saves the annotated frame only when image capture is enabled; otherwise the
                    // call just logs an error.
                    captureCurrentImageInBuffer();
                }
            }
        }
        return count > 0;
    }

    /**
     * Called when the camera opens or the preview surface appears, so a preview requested before
     * either was ready starts then.
     */
    private void restartPreviewIfNeeded() {
        if (previewRequested && !previewStarted) {
            startCameraPreview();
        }
    }


    /**
     * getNativeLib() makes sure the shared NativeLib object exists before the static native call.
     */
    private static byte[] getMultiBytes(int propertyId, int length, int index) {
        getNativeLib();
        return NativeLib.CRD_GetMulti2(propertyId, length, index);
    }

    /**
     * Sends the customer ID (property 36) and then the key (37); the write of 37 returns the
     * license result. 0 and 2 are accepted and trigger configureLibrary, and the raw code is
     * returned for the caller to map.
     */
    private int loadEdkLibrary() {
        Log.d("CDL", "In loadEDKCRD..........................");
        String customer = customerId;
        CRD_Set(36, Utilities.convertStringToByteBuffer(customer == null ? "ReplaceExpirationLib" : customer));
        String license = licenseData;
        lastLicenseResult = (CRD_Set(37, Utilities.convertStringToByteBuffer(license == null ? "NoString" : license)));
        if (lastLicenseResult == 0 || lastLicenseResult == 2) {
            configureLibrary();
        }
        return lastLicenseResult;
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread that
     * has one, typically the main thread, or the constructor throws. The runnable logs and zeroes
     * the counter right away and then every 60000 ms.
     */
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

    /**
     * Idempotent: a second start only logs. The thread runs at background priority so decoding
     * does not compete with the UI.
     */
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

    /**
     * Rebuilds the handle, then writes property 9 back unchanged (XOR with 0 keeps the value) to
     * get the license result. 0 or 2 mark the library initialized, set property 31 to 0 and
     * configure it; any other result leaves it uninitialized.
     */
    private void loadExpirationLibrary() {
        Log.d("CDL", "In loadExpirationCRD..........................");
        initNativeDecoder();
        initCrdSettings();
        lastLicenseResult = (CRD_Set(9, nativeGet(9, 0) ^ 0));
        if (lastLicenseResult != 0 && lastLicenseResult != 2) {
            initialized = false;
        } else {
            initialized = true;
            CRD_Set(31, 0);
            configureLibrary();
        }
    }

    /**
     * Unknown names fall back to CD_DPM_Disabled; a null name throws NullPointerException at the
     * switch.
     */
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

    /**
     * Rebuilds the handle, takes the license result from writing property 38, and configures the
     * library whatever that result is.
     */
    private void loadGemaltoLibrary() {
        Log.d("CDL", "In loadGemaltoCRD..........................");
        initNativeDecoder();
        initCrdSettings();
        lastLicenseResult = (CRD_Set(38, 0));
        configureLibrary();
    }

    /**
     * Quit is posted rather than called directly, so jobs already queued, such as a background
     * camera release from closeCamera, run first. The fields are cleared at once, so later posts
     * are dropped.
     */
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

    /**
     * Unlike loadGemaltoLibrary it keeps the existing handle and only rereads the license result
     * before configuring.
     */
    private void loadGemaltoUnEnvLibrary() {
        Log.d("CDL", "In loadGemaltoUnEnvCRD..........................");
        lastLicenseResult = (CRD_Set(38, 0));
        configureLibrary();
    }

    private void stopDecodeCountPerMinHandler() {
        decodeCountPerMinute = 0;
        if (decodeCountHandler == null) {
            return;
        }
        Debug.debug("CDL", "stopDecodeCountPerMinHandler()");
        // Removes the pending reschedule so the logging loop ends.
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

    /**
     * Pending decode jobs are removed first; the quit is posted, so a decode already running
     * finishes. Nulling the fields lets startDecoding create a new thread later.
     */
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
                // A fixed 300 ms pulse.
                vibrator.vibrate(300L);
            }
        }
    }

    private static int nativeInitMulti(int decoder) {
        getNativeLib();
        return NativeLib.CRD_InitMulti(1, decoder);
    }


    /**
     * Only the camera-less paths in doDecode call this, so camera decoding never reports per-frame
     * failures.
     */
    private void notifyDecodeFailed() {
        if (callback != null) {
            callback.barcodeDecodeFailed(true);
        }
    }


    private static int getMultiInt(int propertyId, int index) {
        getNativeLib();
        return NativeLib.CRD_GetMulti(propertyId, index);
    }

    /**
     * Gated by autoFocusEnabled2 (default true) and a live beepPlayer, which closeSharedObject
     * releases and nulls.
     */
    private void playBeep() {
        if (autoFocusEnabled2) {
            if (beepPlayer != null) {
                beepPlayer.play();
            }
        }
    }


    /**
     * Reads the licensed symbology bits (41), extended bits (42) and performance bits (34) and
     * logs both versions. It rebuilds the licensed sets and, when the settings file exists,
     * restores the stored DPM, formatting and parsing settings. It runs after each accepted
     * license load, so it needs a live handle.
     */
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

        // The settings file's presence both gates the restore and is passed on to the symbology
        // lookup.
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

    /**
     * Two fixed startup properties, written right after initNativeDecoder on each path that
     * creates a handle.
     */
    private void initCrdSettings() {
        CRD_Set(99, 1782480773);
        CRD_Set(8, 0);
    }


    /**
     * The second argument actually selects the camera API ("camera2", "camera1", "nocamera", or
     * any other value for automatic choice). Once an instance exists, both arguments are ignored
     * until closeSharedObject.
     */
    public static CortexDecoderLibrary sharedObject(Context context, String securityKey) {
        if (instance == null) {
            instance = new CortexDecoderLibrary(context,securityKey);
        }
        return instance;
    }


    public static String stringFromSymbologyType(SymbologyType type) {
        return Utilities.stringFromSymbologyType(type);
    }


    /**
     * Inverse of the numbers setDataParsingProperty stores; 3 and anything unlisted map to
     * Disabled.
     */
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

    /**
     * Idempotent like startDecoderThread; the handler created here is the one postBackground and
     * the camera callbacks use.
     */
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

    /**
     * Same per-result reading as handleDecodedBarcodes, without corners, callbacks or
     * configuration codes. Only a count of exactly 1 yields a Result, built from the last data
     * bytes, string and symbology, with optional vibration and beep.
     */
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
            // symDef 0 means the type must come from the extended property 412.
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

    /**
     * Rejects empty arguments before touching the decoder; otherwise stores both statically and
     * loads them. Result 0 or 2 marks the library initialized; 0 and 1 report Activated, 2
     * Expired, and any other value Invalid.
     */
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

        // A blank code is rejected at once on the calling thread. licenseCallback must already be
        // set, since every outcome is reported through it.
        if (code == null || code.trim().isEmpty() ) {
            licenseCallback.onActivationResult(LicenseStatusCode.LicenseStatus_LicenseInvalid);
        }
        else {
            // The RUS-library modes need external storage permission on API 23 and later, and do
            // the activation on the CameraBackground thread.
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
                        // First activation prefers a license file already in external storage,
                        // handing off to loadLicenseFile, which reports through its own callback.
                        // An active, unexpired license skips the network call with "00"; an
                        // expired one is activated again.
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

                        // "00" or "0" means success: the license file is renamed, the library
                        // loaded and LICENSED stored as true, and 0 is reported. Anything else
                        // stores false and reports 99.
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
                        // commit writes synchronously, so the flag is saved before the callback
                        // runs.
                        preferencesEditor.putInt("Result", finalResult);
                        preferencesEditor.commit();
                        final int finalNativeLircenseResult = finalResult;
                        // The callback is delivered on the main thread, not on the camera thread
                        // that did the work.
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
                // The EDK path reuses the customer ID already stored by setEDKCustomerID or
                // SetLicenseKeyString, or a placeholder when none is set, and reports
                // synchronously on the calling thread.
                licenseData=code;
                int ret = loadEdkLibrary();
                initialized = (ret == 0 || ret == 2);
                licenseCallback.onActivationResult(Utilities.convertLicenseResponseCodeToLicenseStatusCode(ret));
            }

            // Restarts decoding stopped by a license barcode; on the background path this runs
            // right after posting, before activation has finished.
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
        // Requires image capture and a tolerance level of 2 or more. The bitmap reference is taken
        // before posting, so a newer frame replacing lastBitmap does not change what is saved;
        // each file name is the formatted time, an incrementing nonce and "Decoded Image".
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
        // Stops decoding, then the preview, then releases the camera; with keepCameraAlive false
        // the stop and release run on the CameraBackground thread.
        Debug.debug("CDL", "closeCamera()");
        checkNotClosed();
        stopDecoding();
        stopCameraPreview();
        cameraWrapper.releaseCamera(keepCameraAlive);
    }
	/**
	 * Direct buffer allocated for each doDecodeForResult call and cleared at close.
	 */
	private ByteBuffer decodeBuffer;
	private int executionCount = 0;
	/**
	 * Drives both the camera preview size and doDecode's time budget: 1920x1080 and 3840x2160 get
	 * 100 ms per barcode, other resolutions 50 ms.
	 */
	private Resolution decoderResolution = Resolution.Resolution_1280x720;
	private boolean autoFocusAlways = false;
	private boolean autoFocusMediumInterval = false;
	/**
	 * When false, doDecode passes 0 instead of decodeMode to CRD_DecodeMulti;
	 * enableMultiFrameDecoding(true) sets it false.
	 */
	private boolean multiCodeEnabled = true;
	private float zoomValue = 0.0F;
	private boolean licensedSymbologiesSet = false;
	/**
	 * Frames since the last successful camera decode; the autofocus resets in the preview
	 * callbacks start once it reaches 20, and doDecode zeroes it on success.
	 */
	private int autoFocusCount = 0;
	private ByteBuffer requestBuffer = ByteBuffer.allocateDirect(500);
	private ByteBuffer responseBuffer = ByteBuffer.allocateDirect(500);
	private int regionTop = 0;
	private int regionLeft = 0;
	private int lastLicenseResult = 0;
	private int regionWidth = 0;
	/**
	 * Gates the push of the ROI properties 306-309 and 350 in doDecode; closeSharedObject resets
	 * it.
	 */
	private boolean regionOfInterestSet = false;
	/**
	 * Set by ensureRegionOfInterest and sent as property 350 with the ROI.
	 */
	private boolean autoFocusSupport = false;
	private int decodeResultCode = 0;

	// Decoder security level
	public enum CD_DecoderSecurityLevel
	{
		/**
		 * setDecoderSecurityLevel maps these in order to 0, 1, 2, 3, 11, 12 and 21.
		 */
		CD_DecoderSecurityLevel0,
		CD_DecoderSecurityLevel1,
		CD_DecoderSecurityLevel2,
		CD_DecoderSecurityLevel3,
		CD_DecoderSecurityLevel11,
		CD_DecoderSecurityLevel12,
		CD_DecoderSecurityLevel21
	}

	/**
	 * Order matters: the camera is closed and the SaveBitmap thread quit first, then an in-flight
	 * decode gets up to 2 s before the decoder thread stops, and the native handle is destroyed
	 * after that. Nulling instance makes late frames return early; the camera thread is stopped
	 * last so the background stop and release from closeCamera still run.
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
			// Waits at most 2000 ms; if the native decode is still running after that, closing
			// continues anyway.
			decodeGate.block(2000L);
			stopDecoderThread();
		}

		// The handle is destroyed only while a license is active; in the EDK and expiration modes
		// the license state is also cleared, so a new instance must be licensed again.
		if(isLicenseActivated()) {
			nativeDestroy();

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

		// After this, checkNotClosed throws and sharedObject builds a new instance on its next
		// call.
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
		stopDecodeCountPerMinHandler();
		stopCameraThread();
	}

	/**
	 * Maps decoderResolution to a Size; 1280x720 unless setDecoderResolution changed it.
	 */
	public Size currentSizeOfDecoderVideo() {
		Debug.debug("CDL", "currentSizeOfDecoderVideo()");
		checkNotClosed();

		return Utilities.resolutionToSize(decoderResolution);
	}

	/**
	 * Property 310. doDecode rewrites it on every decode from decodeMode and the resolution, so a
	 * value set here lasts only until the next decode.
	 */
	public void decoderTimeLimitInMilliseconds(int timeMS) {
		CRD_Set(310, timeMS);
	}

	/**
	 * Reads the version length from property 398 and then that many bytes from 399; a length of 0
	 * or less gives "cd(Unknown)".
	 */
	public String decoderVersion() {
		int sizeOfVersion = nativeGet(398, 0);
		return sizeOfVersion > 0 ? Utilities.makeAsciiString(nativeGetBytes(399, sizeOfVersion)):"cd(Unknown)";
	}

	public String decoderVersionLevel() {
		return "E";
	}

	/**
	 * Main decode path for camera frames and camera-less decoding. It pushes the image, stride and
	 * settings, sets a time budget, runs the native multi decode under decodeGate and dispatches
	 * on the status. In camera mode it returns early while decoding is disabled and ends by
	 * setting frameState to 1 so the next frame can be copied.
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
		// In camera-less mode the license mode must permit decoding; otherwise barcodeDecodeFailed
		// is sent and nothing is decoded.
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

		// The native side reads from the buffer position, so the buffer is rewound to byte 0.
		rawImage.rewind();
		CRD_Set(0, rawImage);
		CRD_Set(1, width);
		CRD_Set(2, height);
		CRD_Set(3, format);
		CRD_Set(372, this.fastMode);
		CRD_Set(311, this.securityLevel);

		// The ROI is pushed only when regionOfInterestSet is true; otherwise the decoder keeps
		// whatever ROI it already has.
		if (this.regionOfInterestSet) {
			CRD_Set(306, this.regionLeft);
			CRD_Set(307, this.regionTop);
			CRD_Set(308, this.regionWidth);
			CRD_Set(309, this.lastLicenseResult);
			CRD_Set(350, this.autoFocusSupport);
		}

		CRD_Set(268, this.debugEnabled ? 1 : 0);
		if(!isNoCamera()) {
			// Packs half the width into the high 16 bits and half the height into the low 16:
			// 1280x720 gives (640 << 16) | 360 = 41943400.
			CRD_Set(314, width/2 << 16 | height/2);
			CRD_Set(313, decoderToleranceLevel*100);
		}

		if(!isNoCamera()) {
			Debug.verbose("CDL", "Starting decode");
			// Time budget: 100 ms per barcode at 1080p or 4K, 50 ms otherwise. Multi-frame mode,
			// or a decodeMode of 0, uses a single unit: 3 barcodes at 720p get 150 ms, at 1080p
			// 300 ms.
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
				// Rendered before decoding, so lastBitmap is the raw frame unless a successful
				// decode later replaces it with the annotated one.
				lastBitmap = toBitmap(rawImage, width, height, decodeTime);
			}

			decodeGate.close();
			// The init call always uses decodeMode; only the decode call gets 0 when multi-code is
			// off.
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

		// A stopDecoding that happened during the native call discards the result, so no callbacks
		// fire after decoding stops.
		if(!decodingEnabled && !isNoCamera()) {
			return;
		}

		lastStatusCode = decodeResult;
		long decodeTimer = System.currentTimeMillis() - decodeStartTime;
		Debug.verbose("CDL", "Decode time " + decodeTimer + " ms");
		Debug.verbose("CDL", "Decode successful status code " + decodeResult);

		if(!isNoCamera()) {
			// Only camera decodes update decodeTime, the value drawn into the overlay.
			decodeTime = decodeTimer;
		}

		if (decodeResult > 0 && decodeResult < 900) {
			Debug.verbose("CDL", "Decode successful");
			decodeCount++;
			executionCount++;
			Log.e("ExecutionCount: ", executionCount + "");
			// On a handled result the frame is freed and the autofocus counter reset; on a failure
			// the method falls through to the final frameState reset.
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
			// For 0 (nothing found) the failure callback is skipped when width or height is 10,
			// which covers decodeSample's 10x10 probe.
			if(decodeResult==0) {
				if(isEmbedded && width != 10 && height != 10) {
					notifyDecodeFailed();
				}

				Debug.verbose("CDL", "SEARCH_COMPLETED");
			} else if(isEmbedded) {
				notifyDecodeFailed();
			}
		}

		// Frees the shared frame buffer for the next preview frame on every path that got this
		// far; the early returns leave it for startDecoding to reset.
		if(!isNoCamera()) {
			frameState = 1;
		}
	}

	/**
	 * Camera-less only: copies the first width*height bytes (one luminance byte per pixel, e.g.
	 * 307200 for 640x480) into a new direct buffer and decodes synchronously. image_bytes must
	 * hold at least that many bytes, or put throws IndexOutOfBoundsException. It returns null in
	 * camera mode, on empty input, on failure and for multiple barcodes.
	 */
	public Result doDecodeForResult(byte[] image_bytes, int width, int height) {
		Result result = null;
		if(isNoCamera()) {
			if (instance != null) {
				if (image_bytes != null && image_bytes.length > 0) {
					int length = width * height;
					if(length > 0){
						// Decoding proceeds for an activated UnEnv license or in the EDK or
						// expiration modes; any other combination returns null.
						if(!this.isLicenseActivated() || licenseMode != LicenseType.CD_License_Gemalto_UnEnv) {
							if(licenseMode != LicenseType.CD_License_EDK && licenseMode != LicenseType.CD_License_Expiration) {
								return result;
							}
						}

						long startTime = System.currentTimeMillis();
						decodeBuffer = ByteBuffer.allocateDirect(length);
						decodeBuffer.rewind();
						decodeBuffer.put(image_bytes, 0, length);
						decodeBuffer.rewind();
						// width is passed as the value for property 3, matching rows with no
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

	/**
	 * Takes effect on the next decode through property 268 and the codeword readout in
	 * handleDecodedBarcodes.
	 */
	public void enableCodewordsOutput(boolean output) {
		debugEnabled = output;
	}

	/**
	 * Starting creates the handler on the calling thread's looper, so enabling must be done on a
	 * looper thread.
	 */
	public void enableDecodeCountPerMin(boolean enable) {
		if(enable) {
			startDecodeCountPerMinHandler();
		} else {
			stopDecodeCountPerMinHandler();
		}
	}

	public void enableFixedExposureMode(boolean enable) {
		customExposureDisabled = enable;
	}

	/**
	 * Clears everything gathered so far; enabling also turns multi-code off, and disabling leaves
	 * it off. Call setNumberOfBarcodesToDecode afterwards to set the target count.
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
	 * On API 23 and later, capture is forced off without external storage permission;
	 * checkNotClosed runs only when the permission is present.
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

	/**
	 * The flag reaches the decoder as property 350, sent with the ROI in doDecode.
	 */
	public void ensureRegionOfInterest(boolean enableAutoFocus) {
		Debug.debug("CDL", "ensureRegionOfInterest(" + enableAutoFocus + ")");
		checkNotClosed();
		this.autoFocusSupport = enableAutoFocus;
	}

	/**
	 * Only the RUS-library modes produce a device ID; in EDK mode nothing happens and no callback
	 * fires. The native call fills statusCode[0], and both values go to licenseCallback on the
	 * main thread.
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

	/**
	 * Returns the live list, not a copy; it is cleared at the start of the next handled decode.
	 */
	public List<int[]> getBarcodeCornersArray() {
		return barcodeCorners != null ? barcodeCorners : new ArrayList<int[]>();
	}

	public String getCameraAPI() {
		return cameraApiName;

	}

	/**
	 * Needs a camera wrapper, so it must not be called in "nocamera" mode.
	 */
	public View getCameraPreview() {
		Debug.debug("CDL", "getCameraPreview()");
		checkNotClosed();
		return cameraWrapper.getCameraPreview();
	}

	public String getConfigStringForDataFormatting() {
		return PrefUtil.getStoredSettingsFromPreferencesString(this.context, "CDSDK_PERF_DataFormatting_String", "");
	}

	/**
	 * DL and JSON DL share one preference key; Disabled has no string and returns "".
	 */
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
			case CD_DataParsing_JSONDLParsing:
				setting = "CDSDK_PERF_DataParsing_DLParsing_String";
				dataParsingContext = this.context;
				break;
			default:
				return "";
		}

		return PrefUtil.getStoredSettingsFromPreferencesString(dataParsingContext, setting, "");
	}

	/**
	 * Reads the stored DPM name; an absent or unknown value gives CD_DPM_Disabled.
	 */
	public CD_DPMType getCurrentDPMType() {
		String currentDPMType = PrefUtil.getStoredSettingsFromPreferencesString(this.context, "CDSDK_PERF_DPM", dpmTypeName(CD_DPMType.CD_DPM_Disabled));
		return parseDpmType(currentDPMType);
	}

	public CD_DataParsingType getCurrentDataParsingType() {
		int dataType = PrefUtil.getStoredSettingsFromPreferencesInt(this.context, "cdsdk_format_output_option_validation", 0);
		return toDataParsingType(dataType);
	}

	public String getCurrentFocusMode() {
		return cameraWrapper.getCurrentFocusMode();
	}

	/**
	 * Any stored value outside the seven known levels reports Level0.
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

	/**
	 * Returns the live set built by configureLibrary, or a new empty set before any license load.
	 */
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

	/**
	 * Camera1.setDecoderResolution writes this field; the Camera2 wrapper keeps its own
	 * previewSize field, and this one stays null until written.
	 */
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

	/**
	 * Tests every CameraType constant against the wrapper, so the result follows the enum's
	 * declaration order.
	 */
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
	 * The EDK and expiration modes report the in-memory initialized flag; the RUS-library modes
	 * report the LICENSED preference, which survives restarts.
	 */
	public boolean isLicenseActivated() {
		return licenseMode != LicenseType.CD_License_Gemalto && licenseMode != LicenseType.CD_License_Gemalto_UnEnv ? initialized : this.preferences.getBoolean("LICENSED", false);
	}

	/**
	 * A stored result of 2 means expired; otherwise an active license is probed with a 10x10
	 * decode, and status 908 is read as expired. The probe runs a real native decode on the
	 * calling thread.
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

    // debug output TAG for this class
    private static final String TAG = "CDL";
    /**
     * When on, Camera2 reschedules its AF trigger every autoFocusDelayMs, and Camera1 forces auto
     * focus mode and refocuses after each completed focus.
     */
    private boolean autoFocusAndInterval = false;
    private boolean autoFocusResetByCount = false;
    /**
     * Delay in ms between interval autofocus runs, used by both wrappers.
     */
    private int autoFocusDelayMs = 500;
    // focus distance default
    private float focusDistance = 10.0f;
    // custom sensitivity option string
    private String cameraName = "";
    // custom exposure compensation default
    private int exposureCompensation = 0;
    // set when a custom region of interest is given
    private boolean hasFlash = false;
    /**
     * Not read or written anywhere in the code shown here.
     */
    private boolean decodingPaused;

    /**
     * Load additional license capabilities.
     */
    public void loadLicenseFile(final String filePath) {
        if (licenseMode == LicenseType.CD_License_Gemalto
                || licenseMode == LicenseType.CD_License_Gemalto_UnEnv) {
            postBackground(new Runnable() {

                @Override
                public void run() {
                    int[] ret = {-1};
                    CortexDecoderLibrary.getNativeLib().update(filePath, ret);
                    Log.d(TAG, "load license file result================" + ret[0]);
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
                    preferencesEditor.commit();

                    final int result = ret[0];
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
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
        // Property 355, applied immediately rather than on the next decode.
        CRD_Set(355,
                enable);
    }

    /**
     * Plays a beep sound.
     */
    public void playBeepSound() {
        // Plays regardless of autoFocusEnabled2 and the vibrate setting.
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
        // Stored, not sent; doDecode pushes left, top, width and height as properties 306-309 only
        // while regionOfInterestSet is true, and the height goes out as 309.
        Debug.debug(TAG, "regionOfInterestHeight(" + height + ")");
        checkNotClosed();
        hasFlash = true;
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
        // Read by both wrappers when autofocus runs and when a preview starts; see
        // autoFocusAndInterval.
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
        // Pass null to stop receiving results; closeSharedObject also clears it.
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
        // Fails with false when the device has no camera of that facing; otherwise the wrapper may
        // reopen the camera and restore preview and decoding.
        Debug.debug(TAG, "setCameraType(" + type + ")");
        checkNotClosed();
        return cameraWrapper.setCameraType(type);
    }

    /**
     * Camera2 treats factor as a crop ratio and Camera1 as a zoom index; both remember it for the
     * next preview start.
     */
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
        // Persists the choice first, then writes 1 to that type's property (359, 360 or 361); only
        // Disabled writes zeros, through resetCrdSettings, so switching between types does not
        // clear the previous one.
        PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_DPM",
                dpmTypeName(type));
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
        // Needs more than one non-blank character: "A" or "  " disables formatting, while "AB"
        // enables it (property 810) and sends the string as property 804. flip() sets the limit to
        // the bytes just written so the native side reads exactly the string.
        if (str != null && !str.trim().equals("") && str.trim().length() > 1) {
            // char array length bigger than 1
            PrefUtil.storeSettingsToPreferences(context,
                    "CDSDK_PERF_DataFormatting_Enable", 1);
            PrefUtil.storeSettingsToPreferences(context,
                    "CDSDK_PERF_DataFormatting_String", str);
            CRD_Set(810,
                    1);
            dataFormattingBuffer.clear();
            dataFormattingBuffer.put(Utilities.convertArrayToByteBuffer(str
                    .toCharArray()));
            dataFormattingBuffer.flip();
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
        // Each type persists its number and string, loads the string into a dedicated buffer,
        // writes the type number to property 811 and sends the buffer to that type's command: 803
        // (DL and JSON DL), 805, 806, 807 or 808. Disabled only writes 0. A null parsingStr for
        // any other type throws NullPointerException at toCharArray.
        int command = 0;
        switch (type) {
            case CD_DataParsing_DLParsing:
                final int validStrTypeDL = 1;
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", validStrTypeDL);
                PrefUtil.storeSettingsToPreferences(context,
                        "CDSDK_PERF_DataParsing_DLParsing_String", parsingStr);
                dataBuffer.clear();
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
                PrefUtil.storeSettingsToPreferences(context,
                        "cdsdk_format_output_option_validation", 0);
                CRD_Set(811, 0);
                break;
        }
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
        // Camera2 drops its chosen preview size when the resolution changes so it is recomputed;
        // Camera1 applies the new size at once if its camera is open.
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
        // Stored only; doDecode sends it as property 311 on each decode.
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
        // Clamps to 0..10: 15 becomes 10 and -3 becomes 0.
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
        // Accepted only in EDK mode and when not blank; the untrimmed string is stored, and
        // SetLicenseKeyString or activateLicense sends it.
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
        // Unsupported names are ignored and the previous charset kept; Charset.isSupported throws
        // for null or illegal names.
        Debug.debug(TAG, "setEncodingCharsetName(" + encodingName + ")");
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
        // The value is persisted only while fixed exposure mode is off, then applied by the
        // wrapper; Camera2 skips devices whose compensation range is 0..0 or whose step is not
        // positive.
        exposureCompensation = ev;
        if (!customExposureDisabled) {
            preferencesEditor.putInt("custom_exposure_comp_val", ev);
            preferencesEditor.commit();
        }
        cameraWrapper.setExposureCompensation();
    }

    /**
     * The ISO string is kept in cameraName: Camera2 parses it as an integer sensitivity, logging
     * and ignoring non-numeric input, and Camera1 writes it to the "iso" parameter.
     */
    public void setExposureSensitivity(String iso) {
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
        // Persisted only while fixed exposure mode is on; Camera2 applies it as
        // SENSOR_EXPOSURE_TIME, and Camera1 ignores it.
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
        // Camera2 turns autofocus off and sets the lens to this distance right away; Camera1
        // ignores it.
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
        // Must be set before activateLicense, loadLicenseFile or generateDeviceID, which call it
        // without a null check.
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
        // Clamped to 1..20: 0 becomes 1 and 25 becomes 20; in multi-frame mode the clamped value
        // also becomes the target count.
        decodeMode = ((nBarcodes >= 1) ? nBarcodes : 1);
        decodeMode = ((decodeMode > 20) ? 20 : decodeMode);
        decodeMode = ((decodeMode < 1) ? 1 : decodeMode);
    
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
        // Always remembered in torchOn, but forwarded only while a preview runs; otherwise Camera1
        // applies it at its next preview start and Camera2 when its session is configured.
        Debug.debug(TAG, "setTorch(" + value + ")");
        checkNotClosed();
        this.torchOn = value;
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
    
    /**
     * Only requests the preview: each wrapper defers the actual start until its camera and surface
     * are ready.
     */
    public void startCameraPreview() {
        Debug.debug(TAG, "startCameraPreview()");
        checkNotClosed();
        cameraWrapper.startCameraPreview();
    }

    /**
     * Start decoding barcodes.
     */
    public synchronized void startDecoding() {
        // Starts the preview before enabling decoding, so frames exist to decode.
        Debug.debug(TAG, "startDecoding()");
        checkNotClosed();
        startCameraPreview();
        cameraWrapper.startDecoding();
    }

    /**
     * Stop camera preview
     */
    public void stopCameraPreview() {
        Debug.debug(TAG, "stopCameraPreview()");
        checkNotClosed();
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
        /**
         * Camera2 wrapper: the device arrives through stateCallback, frames come from an
         * ImageReader into onFrameAvailable, and capture requests are built on requestBuilder; the
         * callbacks run on cameraHandler.
         */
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
         * Replaced before each open attempt and counted down by onOpened or onError; openCamera
         * waits on it for up to 5000 ms.
         */
        private CountDownLatch openLatch = new CountDownLatch(1);
        private ImageReader imageReader;

        /**
         * true opens the camera right away through startPreview; false builds a probe that only
         * inspects the available cameras, as isCamera2Supported needs.
         */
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
                // Closing and forgetting the device makes the next openCamera open it afresh.
                Camera2.this.cameraDevice.close();
                Camera2.this.cameraDevice = null;
            }

            @Override
            public void onError(@NonNull CameraDevice cameraDevice, int error) {
                Debug.debug("CDL.Camera2", "onError(" + cameraDevice + ", error " + error + ")");
                // Released on error too, so openCamera stops waiting at once and sees a null
                // device.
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
                cameraDevice.close();
            }

            @Override
            public void onOpened(@NonNull CameraDevice cameraDevice) {
                Debug.debug("CDL.Camera2", "onOpened(" + cameraDevice + ")");
                // The device is stored before the latch is released, so openCamera's check that
                // follows the wait sees it; a preview already requested then starts.
                Camera2.this.cameraDevice = cameraDevice;
                openLatch.countDown();
                restartPreviewIfNeeded();
            }
        };

        /**
         * Held while a frame is read and while stopCameraPreviewSynchronous3 closes the reader, so
         * a reader is never closed in the middle of a frame.
         */
        private final Object frameLock = new Object();
        /**
         * Scratch copy of the Y plane, reallocated only when the plane's capacity changes.
         */
        private byte[] frameBuffer;
        /**
         * Direct buffer handed to doDecode; it is filled only while frameState is 1.
         */
        private ByteBuffer buffer;

        /**
         * Both Errors and Exceptions are caught so one bad frame does not end the camera thread.
         */
        private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {

            @Override
            public void onImageAvailable(ImageReader reader) {
                Debug.verbose("CDL.Camera2", "onImageAvailable(ImageReader)");
                try {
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

        /**
         * Logs the autofocus state from completed and partial results; logAfState may restart
         * autofocus from here.
         */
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
        /**
         * -1 matches no real state, so the first state received is always logged.
         */
        int lastAfState = -1;

        /**
         * Sends an AF trigger START capture followed by an IDLE one, so later repeating requests
         * built from the same builder do not trigger again. Guarded by active, it runs once; with
         * interval autofocus it reschedules itself every autoFocusDelayMs.
         */
        private Runnable autoFocusRunnable = new Runnable() {
            @Override
            public void run() {
                Debug.debug("CDL.Camera2", "doAutoFocus.run()");
                if (requestBuilder == null || !previewStarted) {
                    return;
                }
                try {
                    CaptureRequest.Builder builder = requestBuilder;
                    if (!active) {
                        active = true;
                        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                        Debug.debug("CDL.Camera2", "CONTROL_AF_TRIGGER = " + "CONTROL_AF_TRIGGER_START");
                        captureSession.capture(builder.build(), null, cameraHandler);
                        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                        captureSession.capture(builder.build(), null, cameraHandler);
                    }
                    if (autoFocusAndInterval) {
                        scheduleRestart();
                    }
                } catch (Exception e) {
                    Log.e(TAG + ".Camera2", "mCameraDevice.autoFocus(autoFocusCallback): " + e);
                }
            }
        };

		@Override
		public View getCameraPreview() {
			// Created lazily so the probe instance from isCamera2Supported never builds a view.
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
			// Picks the size with the smallest |height difference| + |width difference|; with a
			// strict <, the first of equal candidates wins. For a 1280x720 request, 1280x960 (off
			// by 240) beats 1920x1080 (off by 1000). Empty input returns null.
			Debug.debug("CDL.Camera2", "getClosestPreviewSize(" + maxWidth
					+ ", " + maxHeight + ")");

			if ((supportedSizes == null) || (supportedSizes.length == 0)) {
				return null;
			}

			double minDiff = Double.MAX_VALUE;
			android.util.Size previewSize = null;

			for (android.util.Size size : supportedSizes) {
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
			// Keeps the requested area and applies the height/width ratio. With area 1280x720 =
			// 921600 and ratio 0.75, height = floor(sqrt(691200)) = 831 and width = 831/0.75 =
			// 1108; the closest supported size to 1108x831 is returned.
			Debug.debug("CDL.Camera2", "getClosestPreviewSize("
					+ enlargeToSize + ", " + aspectRatio + ")");

			if ((supportedSizes == null) || (supportedSizes.length == 0)
					|| (enlargeToSize == null)) {
				return null;
			}

			if (aspectRatio > 1) {
				Log.e("CDL.Camera2",
						"getClosestPreviewSize: aspect ratio > 1!");
				aspectRatio = 1 / aspectRatio; // make it an "inside"
												// aspect ratio
			}

			double slots = enlargeToSize.width * enlargeToSize.height;
			int newHeight = (int) Math.sqrt(slots * aspectRatio);
			int newWidth = (int) ((1.0 * newHeight) / aspectRatio);
			return findClosestPreviewSize(supportedSizes, newWidth, newHeight);
		}

		@Override
		public Size getPreviewSize() {
			// The TextureView output size chosen by tryConfigPreviewSize2; null until the surface
			// size and stream map are both known.
			return previewSize2;
		}

		@Override
		public Size getClosestPreviewSize(int maxWidth, int maxHeight) {
			// Only valid after openCamera has loaded the stream configuration map.
			if (streamConfigMap == null) {
				return null;
			}
			return findClosestPreviewSize(
					streamConfigMap.getOutputSizes(SurfaceHolder.class),
					maxWidth, maxHeight);
		}

		/**
		 * Prefers optical stabilization, then video stabilization, and switches the other off so
		 * both are not active together. The length > 1 tests work because these lists hold OFF
		 * even on devices without support; a missing entry ends in the catch.
		 */
		private void setBestVideoStabilization2(boolean wantsVideoStabilization) {

			try {
				// Prefer optical stabilization over software
				if (wantsVideoStabilization) {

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
			// Needs both the stream map (from openCamera) and the surface size (from
			// onSurfaceTextureAvailable), and computes only while no size has been chosen.
			// setDecoderResolution or a destroyed surface clear the choice so it is computed
			// again. The area comes from the decoder resolution and the aspect ratio from the
			// surface.
			if (streamConfigMap == null) {
				Log.e("CDL.Camera2",
						"tryConfigPreviewSize(): mCameraConfigs is null!");
				return;
			}

			if (previewSize == null || previewSize2 != null) {
				return;
			}

			final Size decodeSize = currentSizeOfDecoderVideo();

			Size ps = Utilities.fixSize(previewSize, cameraWrapper);
			double ar = 1.0 * ps.height / ps.width;
			previewSize2 = findClosestPreviewSizeByAspect(streamConfigMap.getOutputSizes(SurfaceTexture.class),
					decodeSize, ar);
			if (previewSize2 != null) {
				previewHeight = previewSize2.height;
				previewWidth = previewSize2.width;
			} else {
				previewHeight = decodeSize.height;
				previewWidth = decodeSize.width;
			}

			// The layout request runs on the main thread so CameraPreview.onMeasure runs again
			// with the new size.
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
			// Only at display rotation 90 or 270 does the matrix map the view onto the
			// swapped-dimension buffer, scale it to fill the view and rotate by 90*(rotation-2)
			// degrees: -90 for ROTATION_90, 90 for ROTATION_270. At 0 and 180 an identity matrix
			// is set.
			Debug.debug("CDL.Camera2", "configureTransform(" + viewWidth
					+ ", " + viewHeight + ")");

			if (preview == null || previewSize2 == null) {
				return;
			}
			int result = Utilities.getDisplayRotation(context);

			final Matrix matrix = new Matrix();
			final RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
			final RectF bufferRect = new RectF(0, 0, previewSize2.height,
					previewSize2.width);
			float centerX = viewRect.centerX();
			float centerY = viewRect.centerY();
			if (Surface.ROTATION_90 == result
					|| Surface.ROTATION_270 == result) {
				bufferRect.offset(centerX - bufferRect.centerX(),
						centerY - bufferRect.centerY());
				matrix.setRectToRect(viewRect, bufferRect,
						Matrix.ScaleToFit.FILL);
				float scale = Math.max(
						(float) viewHeight / previewSize2.height,
						(float) viewWidth / previewSize2.width);
				matrix.postScale(scale, scale, centerX, centerY);
				matrix.postRotate(90 * (result - 2), centerX, centerY);
			}
			preview.setTransform(matrix);
		}
		
		// ////////

		@Override
		public String getCurrentFocusMode() {
			// Reports the mode last accepted by setFocus, not the hardware's current AF mode.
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
			// Front cameras add the sensor and display angles and then mirror the sum; back
			// cameras subtract. A back sensor at 90 with the display at 90 gives 0; a front sensor
			// at 270 with the display at 0 gives 270, mirrored to 90.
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
				rotation = (360 - rotation) % 360; // compensate the
													// mirror
			} else { // back-facing
				rotation = (i - rotation2 + 360) % 360;
			}
			return rotation;
		}

		///////////////////

		/**
		 * Closes the camera device and signals that the camera has stopped.
		 */
		private synchronized void releaseCameraSynchronous3() {
			// Opens cameraReleased even when no device was open, so an openCamera waiting on the
			// gate can proceed.
			Debug.debug("CDL.Camera2", "releaseCameraSynchronous()");
			if (cameraDevice != null) {
				Debug.debug("CDL.Camera2",
						"releaseCameraSynchronous(): mCameraDevice.close() starting");
				cameraDevice.close();
				Debug.debug("CDL.Camera2",
						"releaseCameraSynchronous(): mCameraDevice.close() finished");
				cameraDevice = null;
				cameraConfigs = null;
			}
			Debug.debug("CDL.Camera2",
					"releaseCameraSynchronous: mCameraIsStopping.open()");
			cameraReleased.open();
		}

		/**
		 * Stops the repeating request and closes the capture session and the
		 * image reader.
		 */
		private void stopCameraPreviewSynchronous3() {
			// Some devices need in-flight captures aborted before stopping. The session is closed
			// before the reader, and the reader is closed under frameLock so no frame is mid-copy.
			Debug.debug("CDL.Camera2", "stopCameraPreviewSynchronous()");
			previewStarted = false;

			if (captureSession != null) {
				try {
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
			
			synchronized (frameLock) {
				if (imageReader != null) {
					imageReader.close();
					Debug.debug("CDL.Camera2",
							"mImageReader.close() finished");
					imageReader = null;
				}
			}

		}

		/**
		 * Runs autoFocusRunnable again on the camera thread after autoFocusDelayMs.
		 */
		private void scheduleRestart() {
			cameraHandler.postDelayed(autoFocusRunnable, autoFocusDelayMs);
		}

		/**
		 * Matches one device model by Build.MODEL; stopCameraPreview also releases the camera on
		 * it.
		 */
		private boolean isNexus7() {
			String model = Build.MODEL;
			if (model.equals("Nexus 7")) {
				return true;
			}
			model.equals("Nexus 5");
			return false;
		}

		private double toDiopters(float distanceMeters) {
			return 1.0 / distanceMeters / 0.0254;
		}

		private float toMeters(double diopters) {
			return (float) (1.0 / (diopters * 0.0254d));
		}

		// LENS_FOCUS_DISTANCE takes diopters, as setFocusDistance() passes focusDistance unchanged.
		private float diopterToFocusDistance(float diopters) {
			return diopters;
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

		/**
		 * A missing AF mode list is treated as "not supported".
		 */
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

		/**
		 * A missing value makes unboxing throw, which ends in the catch and gives 0.0f.
		 */
		private float readMinimumFocusDistance(CameraCharacteristics characteristics) {
			try {
				return characteristics
						.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
			}
			catch (Exception ex) {
				Log.w("CDL.Camera2", "LENS_INFO_MINIMUM_FOCUS_DISTANCE not supported");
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

		/**
		 * FULL hardware counts as supported and LEGACY as not; other levels need a minimum focus
		 * distance above 0, since a fixed-focus lens reports 0.
		 */
		private boolean isFocusDistanceSupported(CameraCharacteristics cameraCharacteristics) {
			try {
				int hwLevel = cameraCharacteristics
						.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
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

		/**
		 * If the request cannot be sent, the session is closed and the preview marked stopped so
		 * the next start builds a new one.
		 */
		private void updateRepeatingRequest() {
			try {
				captureSession.setRepeatingRequest(requestBuilder.build(),
						null, cameraHandler);
			} catch (CameraAccessException ex) {
				Log.e("CDL.Camera2", "Error in modifyCaptureSession:", ex);
				captureSession.close();
				captureSession = null;
				previewStarted = false;
			}
		}

		/**
		 * Sets a single 500x500 AF region at the active array's centre point with weight 1, only
		 * when the device allows at least one AF region.
		 */
		private void setCenterFocus3() {
			try {
				Rect activeRect = characteristics
						.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

				Point center = new Point(activeRect.centerX(),
						activeRect.centerY());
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

		/**
		 * The AE counterpart of setCenterFocus3, with the same 500x500 region and the same
		 * region-count check.
		 */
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

		/**
		 * Logs only changes, except state 0, which is logged every time. Terminal states clear
		 * autoFocusActive, and an INACTIVE state with AF mode AUTO reruns autoFocusRunnable.
		 */
		private void logAfState(CaptureResult result) {

			if (result.get(CaptureResult.CONTROL_AF_STATE) == null) {
				return;
			}

			int afState = result.get(CaptureResult.CONTROL_AF_STATE);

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

		/**
		 * Inverse of getAwbModeName; an unknown name falls back to AUTO, and a null name throws.
		 */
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
				return CameraMetadata.CONTROL_AWB_MODE_AUTO;
			}
		}

		@Override
		public float getExposureStep() {
			// Returns 0 when the step is missing, which makes setExposureCompensation return
			// without applying anything.
			try {
				Rational step = characteristics
						.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
				return step.floatValue();
			} catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in getExposureStep(): " + ex);
				return 0;
			}
		}

		@Override
		public int[] getExposureCompensationRange() {

			// Returns {lower, upper} of the compensation index range, or null when the camera does
			// not report one.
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

			// -1 signals failure, for example when no characteristics have been loaded.
			try {
				float zoom = characteristics
						.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
				return zoom;
			} catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in setting Camera Zoom: " + ex);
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

			// Returns {0, minimum focus distance} in diopters; 0 is focus at infinity.
			float[] distance = null;
			try {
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
			// EV = step × index: a 1/6 step with index 3 gives 0.5.
			try {
				float step = getExposureStep();
				Integer aec = requestBuilder
						.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
				if (aec == null) {
					return 0;
				}
				return step * aec;
			} catch (Exception ex) {
				Log.e("CDL.Camera2", "Error in getExposureValue(): " + ex);
				return 0;
			}
		}

        @Override
        public ArrayList<String> getSensitivityBoost() {
            // ISO range as {lower, upper} strings, or null when not reported.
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
            // Camera2 reports only a maximum digital zoom, so the range is given as {1, max}.
            if (characteristics == null) return null;
            try {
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
            if (torchFlag) return torchFlag ;
            torchFlag = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            return torchFlag;
        }

        @Override
        public boolean isCameraTypeSupported(CameraType type) {
            try {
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
            return (getFixedExposureTimeRange() != null) && (getFixedExposureTimeRange().length == 2);
        }

        @Override
        public boolean isFocusModeSupported(Focus focus) {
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

        /**
         * The listener must be installed before openCamera so the surface callbacks can drive
         * configuration. Surface available records its size, computes the preview size and
         * transform and starts a pending preview; size changes recompute the transform;
         * destruction drops both sizes and stops the preview.
         */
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
            // Waits up to 5 s for a pending release to finish and continues after a timeout. An
            // open device returns true straight away. The call is refused on the camera thread
            // because the open callbacks run on that thread, so waiting there would block onOpened
            // until the latch timed out.
            if (!cameraReleased.block(5000)) {
                Log.e("CDL.Camera2", "openCamera(): Timeout waiting for camera to close!");
            }
            if (cameraDevice != null) return true;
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

                    // The hardware level is only logged here; isFocusDistanceSupported is where it
                    // matters.
                    int deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                        Debug.debug("CDL.Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is FULL");
                    else if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
                        Debug.debug("CDL.Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is LEGACY");
                    else if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                        Debug.debug("CDL.Camera2", "INFO_SUPPORTED_HARDWARE_LEVEL is LIMITED");

                    // Open the camera.
                    openLatch = new CountDownLatch(1);
                    // Missing CAMERA permission throws SecurityException, which the catch below
                    // logs before returning false; both branches call openCamera the same way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            throw new SecurityException("Requires CAMERA permission to be granted.");
                        }
                        cameraManager.openCamera(camId, stateCallback, cameraHandler);
                    }
                    else {
                        cameraManager.openCamera(camId, stateCallback, cameraHandler);
                    }
                    // Both copies are needed: tryConfigPreviewSize2 reads the inner one, and outer
                    // code reads the library's.
                    streamConfigMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    CortexDecoderLibrary.this.streamConfigMap = streamConfigMap;
                    // Chooses the preview size right away if the surface size is already known,
                    // without waiting for the open to finish.
                    tryConfigPreviewSize2();
                    Debug.debug("CDL.Camera2", "Waiting for camera to open...");
                    // The timeout result is ignored; success is judged by whether onOpened stored
                    // the device.
                    openLatch.await(5000, TimeUnit.MILLISECONDS);
                    return cameraDevice != null;
                }
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in openCamera: " + e);
            }
            return false;
        }

        /**
         * Copies only plane 0 (luminance). The plane's capacity can include row padding, which is
         * why the row stride is what goes to doDecode. Every acquired image is closed before
         * returning, which keeps the reader, limited to one image, from stalling.
         */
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
            // The image is closed before dropping it, so the reader can deliver the next frame.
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
            if ((frameBuffer == null) || (frameBuffer.length != capacity)) {
                frameBuffer = new byte[capacity];
            }
            // The plane is copied even while a decode is pending; only the transfer into the
            // direct buffer waits for frameState 1.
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
            image.close();
            if (!decodingEnabled) {
                Debug.verbose("CDL.Camera2", "onPreviewFrame dropping frame while decoding is disabled");
                return;
            }
            // Claiming the frame sets frameState to 0 before posting, so callbacks arriving
            // meanwhile leave the buffer alone.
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
                        // rowStride travels as property 3, so the decoder can step over padded
                        // rows.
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
            cameraReleased.close();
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
                boolean previewWasRunning = previewRequested | previewStarted;
                stopDecoding();
                stopCameraPreview(true);
                releaseCameraSynchronous3();
                cameraType = type;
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
                zoomEnabled = enable;
                return;
            }
            try {
                // Zoom is enabled.
                zoomEnabled = true;
                CortexDecoderLibrary.this.zoomLevel = zoomLevel;
                Rect activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                if (activeRect == null) return;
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
                if (((max == 0) && (min == 0)) || (stepSize <= 0)) return;

                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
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
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
                requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
                captureSession.capture(requestBuilder.build(), null, cameraHandler);
            } catch (Exception e) {
                Log.e("CDL.Camera2", "Error in Setting Focus Distance: " + e);
            }
        }

        @Override
        public void setSensitivityBoost() {
            try {
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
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
        /**
         * Fields read by startCameraPreview and its session callback; hasMatchingCamera fills
         * mCameraManager.
         */
        private Size mPreviewSize2;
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
         * True when any camera passes isFocusDistanceSupported; a CameraAccessException is printed
         * and counts as no match.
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

        /**
         * TextureView that, in onMeasure, grows past its parent to keep the camera aspect ratio,
         * centres itself with translations so the overflow is cropped evenly, and reports the
         * visible part as the decoder ROI.
         */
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

                    // Compares cross products instead of dividing: a view whose width/height is
                    // smaller than the image's width/height is limited by height, so its width
                    // grows.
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

                    float xOffset = (w - finalWidth) / 2.0f;
                    float yOffset = (h - finalHeight) / 2.0f;
                    Debug.debug("CDL.CameraPreview", String.format(Locale.getDefault(), "onMeasure: offset %f %f", xOffset, yOffset));

                    // Negative offsets shift the enlarged view back so it stays centred on its
                    // original bounds.
                    setTranslationX(xOffset);
                    setTranslationY(yOffset);

                    // Scale factor from view coordinates to camera image coordinates
                    final double scale = imageHeight * 1d / finalHeight;

                    // Visible part of the view, expressed in camera image coordinates
                    final Rect imageROI = new Rect((int)(-xOffset*scale), (int)(-yOffset*scale), (int)(w*scale), (int)(h*scale));

                    // Adjust the ROI for the camera orientation
                    Rect fixedROI = Utilities.fixRect(imageROI,cameraWrapper);

                    setRegionOfInterest(fixedROI.left, fixedROI.top, fixedROI.right, fixedROI.bottom);
                }
            } // onMeasure
        }  // class CameraPreview

        /**
         * Each early return leaves previewRequested true, so restartPreviewIfNeeded tries again
         * once the camera opens or the surface appears. A started preview builds one request
         * targeting both the TextureView surface and a YUV ImageReader, then creates the session
         * whose onConfigured applies focus, exposure, torch, zoom and white balance.
         */
        @Override
        public void startCameraPreview() {
            synchronized(this)
            {
                Debug.debug("CDL.Camera2", "startCameraPreview()");
                previewRequested = true;
                // One retry when the first open attempt fails.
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

                // Marked started before the asynchronous session creation so a second call does
                // not start again; every failure path below resets it.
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

                    // One image at a time: onFrameAvailable closes each image before the next can
                    // be acquired.
                    mImageReader = ImageReader.newInstance(imageSize.width, imageSize.height, ImageFormat.YUV_420_888, 1);
                    // Frames are delivered on the camera thread, not the UI thread.
                    mImageReader.setOnImageAvailableListener(imageListener, cameraHandler);

                    // Add the image reader as a second target of the request
                    Surface surfaceImageReader = mImageReader.getSurface();
                    mPreviewBuilder.addTarget(surfaceImageReader);

                    Debug.debug("CDL.Camera2", "surfacePreviewSize("+mPreviewSize2.width+", "+mPreviewSize2.height+");");
                    Debug.debug("CDL.Camera2", "imageReaderSize("+imageSize.width+", "+imageSize.height+");");

                    Debug.debug("CDL.Camera2", "startCameraPreview(): Creating capture session");
                    // The session's surfaces must match the request's targets: the preview surface
                    // and the reader surface.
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
                            // A camera closed or a preview stopped while the session was being
                            // configured makes the session go unused.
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

                                Camera2.this.setCameraZoom(zoomEnabled, zoomLevel);

                                Camera2.this.setWhiteBalance(whiteBalanceEnabled, whiteBalanceMode);

                                Log.i("Camera Running","Camera2");

                                if (customExposureDisabled) {
                                    // With no saved time, a third of the sum of the range limits
                                    // is the default: 100000..100000000 ns gives 33366666 ns. The
                                    // result is then clamped to the range.
                                    long defaultExposure = (getFixedExposureTimeRange()[0] + getFixedExposureTimeRange()[1])/3;
                                    fixedExposureTime = preferences.getLong("custom_exposure_val",defaultExposure);

                                    if(fixedExposureTime <= getFixedExposureTimeRange()[0]) {
                                        fixedExposureTime = getFixedExposureTimeRange()[0];
                                    } else if (fixedExposureTime >= getFixedExposureTimeRange()[1]) {
                                        fixedExposureTime = getFixedExposureTimeRange()[1];
                                    }

                                    setFixedExposureTime();

                                } else {
                                    // The saved index, default 0, is clamped to the device's
                                    // compensation range before it is applied.
                                    exposureCompensation = preferences.getInt("custom_exposure_comp_val",0);

                                    if(exposureCompensation <= getExposureCompensationRange()[0]) {
                                        exposureCompensation = getExposureCompensationRange()[0];
                                    } else if (exposureCompensation >= getExposureCompensationRange()[1]) {
                                        exposureCompensation = getExposureCompensationRange()[1];
                                    }

                                    setExposureCompensation();
                                }


                                // Interval autofocus uses AUTO mode plus a trigger and sends the
                                // result callback so logAfState can follow the focus states.
                                if (autoFocusAndInterval) {
                                    mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                                    autoFocusRunnable.run();
                                    mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), captureCallback, cameraHandler);
                                    mCaptureSession.capture(mPreviewBuilder.build(), captureCallback, cameraHandler);
                                } else {
                                    // Fixed focus turns AF off and clamps the distance to the lens
                                    // minimum, both in diopters: 10 with a minimum of 6.5 gives
                                    // 6.5. Without distance support it falls back to auto.
                                    if( afMode == Focus.Focus_Fix ) {
                                        if( hasFocusDistanceSupport() ) {
                                            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                                            Debug.debug("CDL.Camera2", "CONTROL_AF_MODE = CONTROL_AF_MODE_OFF");

                                            float result = diopterToFocusDistance(focusDistance);
                                            result = Math.min(result,afValue);
                                            final double inches = toDiopters(result);

                                            mPreviewBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, result);
                                            Debug.debug("CDL.Camera2", "LENS_FOCUS_DISTANCE = " + result + " diopters (" + inches + " inches)");

                                        } else {
                                            afMode = Focus.Focus_Auto;
                                        }
                                    }


                                    // Continuous picture is preferred, then continuous video; if
                                    // neither is available the template's default AF mode stays.
                                    if( afMode == Focus.Focus_Auto ) {
                                        if( isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE) ) {
                                            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                            Debug.debug("CDL.Camera2", "CONTROL_AF_MODE = CONTROL_AF_MODE_CONTINUOUS_PICTURE");

                                        } else if( isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) ) {
                                            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                                            Debug.debug("CDL.Camera2", "CONTROL_AF_MODE = CONTROL_AF_MODE_CONTINUOUS_VIDEO");

                                        }
                                    }


                                    // Repeating request without callbacks, plus one capture with
                                    // captureCallback so the AF state gets logged.
                                    mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), null, cameraHandler);
                                    mCaptureSession.capture(mPreviewBuilder.build(), captureCallback, cameraHandler);
                                }


                            }
                            catch(final CameraAccessException e) {
                                Log.e("CDL.Camera2", "Error in startCameraPreview:", e);
                                mCaptureSession.close();
                                mCaptureSession = null;
                                previewStarted = false;
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull final CameraCaptureSession cameraCaptureSession) {
                            Log.e("CDL.Camera2", "onConfigureFailed(" + cameraCaptureSession + ")");
                            // Resets the flag so a later startCameraPreview can try again.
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
            decodingEnabled = true;
            frameState = 1;
            if(decodeHandler == null) startDecoderThread();
        }

        @Override
        public void stopDecoding() {
            Debug.debug("CDL.Camera2", "stopDecoding()");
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
            previewRequested = false;
            if( !previewStarted ) {
                Debug.debug("CDL.Camera2", "stopCameraPreview: mPreviewStarted is false, returning");
                return;
            }
            previewStarted = false;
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
                if (isNexus7()) {
                    releaseCamera(synchronous);
                }
            }
        }


        /**
         * Inverse of parseAwbMode; unknown values give "UNKNOWN".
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

        /**
         * Gives code holding only the wrapper a way to reach the enclosing library.
         */
        final CortexDecoderLibrary outerLibrary() {
            return CortexDecoderLibrary.this;
        }
    }
	/**
	 * Open means no release is pending. Each wrapper's releaseCamera closes it and its release
	 * step reopens it; openCamera waits up to 5 s on it before opening again.
	 */
	private ConditionVariable cameraReleased = new ConditionVariable(true);

	/**
	 * Cleared by Camera2's logAfState when autofocus settles.
	 */
	private boolean autoFocusActive = false;
	private StreamConfigurationMap cameraConfigs = null;
	private boolean featureEnabled;
    /**
     * Remembered so each preview start reapplies the last white balance request.
     */
    private boolean whiteBalanceEnabled = false;
    private String whiteBalanceMode = "auto";
    private boolean enableCMA;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * In Camera1, enables forcing auto focus once 20 frames pass without a successful decode.
     */
    private boolean                         continuousFocus = false;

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
            // Runs on whichever thread invokes it; with interval autofocus, onAutoFocus posts it
            // to the camera thread after autoFocusDelayMs.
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
            // NV21 frames carry 1.5 bytes per pixel, but only the width*height luminance bytes are
            // kept: 921600 of 1382400 for 1280x720. Buffers are reallocated only when the size
            // changes.
            long before = System.currentTimeMillis();
            if (grayscaleArray == null || grayscaleArray.length != totalSize) {
                grayscaleArray = new byte[totalSize];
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
            // Parameters are written back even when stabilization is unsupported, leaving them
            // unchanged.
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
            // Opens the camera, if needed, to read its focus modes; a camera that cannot open
            // reports no modes.
            try {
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
            // Uses the vendor "ois-supported" key; when it is missing, get returns null and the
            // NullPointerException ends in the log.
            try {
                Camera.Parameters parameters = camera.getParameters();
                String supported = parameters.get("ois-supported");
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

        /**
         * Returns false only for one model on API 21 or lower and for two other specific models.
         * Every other model, including unlisted ones, returns true, which makes stopCameraPreview
         * also release the camera.
         */
        private boolean isFocusWorkaroundDevice() {
            String model = Build.MODEL;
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
            // Runs under cameraLock so frame callbacks do not read parameters mid-change;
            // startAutoFocus2 triggers a focus only when the new mode is "auto".
            try {
                synchronized(cameraLock) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode(mode);
                    camera.setParameters(parameters);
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
            // Returns null when the camera is closed or its parameters cannot be read.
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
            // Sets the vendor "zsl" key only when the device lists "zsl-values".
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
            // Runs under cameraLock. After a camera opens, it caches the flash and focus modes,
            // may install the preview callback early, applies the decoder resolution, requests a
            // layout so the preview view is measured with the new size, centres focus and metering
            // and applies device-specific parameters.
            Debug.debug("CDL.Camera1", "openCameraSynchronous()");
            boolean result = false;

            synchronized(cameraLock) {
                // Open every camera whose facing does not conflict with the requested camera type.
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if ((info.facing != Camera.CameraInfo.CAMERA_FACING_BACK || cameraType == CameraType.BackFacing) &&
                            (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT || cameraType == CameraType.FrontFacing)) {
                        Debug.debug("CDL.Camera1", "mCamera = Camera.open("+i+")");
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    throw new SecurityException("Requires CAMERA permission to be granted.");
                                }
                            }
                            camera = Camera.open(i);
                            if (camera != null) {
                                cameraId = i;

                                CortexDecoderLibrary.this.camera = camera;

                                Camera.Parameters parameters = camera.getParameters();
                                cachedModes = parameters.getSupportedFlashModes();
                                focusModes = parameters.getSupportedFocusModes();

                                if (DeviceInfo.setCallbackInOpen()) {
                                    Debug.debug("CDL.Camera1", "mCamera.setPreviewCallback(this)");
                                    camera.setPreviewCallback(this);
                                }

                                // Needs the camera field set just above, since it reads and writes
                                // the camera parameters.
                                setDecoderResolution(decoderResolution);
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
                                return false;
                            }
                        } catch (Exception e) {
                            Log.e("CDL.Camera1", "Camera.open(): " + e);
                        }
                    }
                }

                // Success means a camera is held, whichever loop pass opened it.
                result = (camera != null);
            }
            return result;
        }
        /**
         * @hide
         * Sets the focus point to center of the view.
         */
        private void setCenterFocus2() {
            // Camera.Area coordinates run from -1000 to 1000 on each axis, so -250..250 is the
            // middle quarter of each axis, with weight 1.
            int unit = 1000;
            ArrayList<Camera.Area> areas = new ArrayList<Camera.Area>();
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
            // Same centre quarter as setCenterFocus2, applied to metering when the device allows
            // metering areas.
            int unit = 1000;
            ArrayList<Camera.Area> meterings = new ArrayList<Camera.Area>();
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
            // Vendor keys turn on phase autofocus, choose spot metering and disable denoise when
            // the device lists them. Stabilization is turned off, OIS depends on the model and ZSL
            // is on; a missing key ends in the catch.
            try {
                Camera.Parameters parameters = camera.getParameters();

                String key = "phase-af";
                // Turn on phase-detection autofocus
                if (parameters.get(key+"-values") != null) {
                    String value = "on";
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
            // Continuous modes focus by themselves, so a focus is triggered only in "auto" mode
            // with a running preview.
            Debug.debug("CDL.Camera1", "startAutoFocus() mCamera="+camera+" mFocusMode="+
                    String.valueOf(focusMode)+" mPreviewStarted="+previewStarted);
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
            // Clears the flag; with interval autofocus the next focus is scheduled on the camera
            // thread after autoFocusDelayMs.
            public void onAutoFocus(boolean success, Camera camera) {
                autoFocusActive = false;
                Debug.debug("CDL.Camera1", "onAutoFocus(success " + success + ")");

                // Check to see if we should auto focus again
                if(autoFocusAndInterval == true)
                    CortexDecoderLibrary.this.postBackgroundDelayed(autoFocusRunnable, autoFocusDelayMs);
            }
        };
        /**
         *  Stops camera preview synchronously.
         * @hide
         */
        private void stopCameraPreviewSynchronous2() {
            // A callback installed at preview start is removed here; one installed at open stays
            // until the camera is released.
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
            // Stops the preview, then releases under cameraLock and clears both camera references.
            // cameraReleased is reopened on every path, including when no camera was held, so
            // openCamera never waits the full 5 s for nothing.
            Debug.debug("CDL.Camera1", "releaseCameraSynchronous()");
            try {
                stopCameraPreviewSynchronous2();
                synchronized (cameraLock) {
                    if (camera == null) {
                        Debug.debug("CDL.Camera1", "releaseCamera(): camera already closed");
                        cameraReleased.open();
                        return;
                    }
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
            // Called under cameraLock from onPreviewFrame. NV21 stores the width*height luminance
            // bytes first, so a plain copy of that prefix gives a grayscale frame with no
            // conversion.
            if (!decodingEnabled) {
                Debug.verbose("CDL.Camera1", "onPreviewFrame2 dropping frame while decoding is disabled");
                return;
            }

            long timer=System.currentTimeMillis();
            // Reads the preview size from the parameters each frame, so a changed resolution takes
            // effect on the next frame.
            Camera.Size size = camera.getParameters().getPreviewSize();
            int    width = size.width;
            int    height = size.height;

            // Allocate buffers if needed
            allocatePreviewBuffers(width, height);

            // Generate grayscale frame
            if (frameState == 1) {
                // The first width*height items in byte array represents luminance data
                frameBuffer.rewind();
                frameBuffer.put(byteArray, 0, width*height);
                frameBuffer.rewind();
            }

            // Log the duration that the grayscale conversion takes
            long duration = System.currentTimeMillis() - timer;
            Debug.verbose("CDL.Camera1", "NV21 to grayscale conversion time "+duration+" ms");

            // Do not decode if decoding is disabled
            if (!decodingEnabled) {
                Debug.verbose("CDL.Camera1", "onPreviewFrame2 dropping frame while decoding is disabled");
                return;
            }
            if (frameState == 1) {
                frameState = 0;
                // Continuous mode forces auto focus on every frame once 20 pass without a
                // successful decode; interval mode does so on every claimed frame.
                if (continuousFocus) {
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


                decodeHandler.post(new Runnable() {
                    public void run() {
                        // Rows are unpadded in NV21, so width is passed as the stride.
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
            // Same formula as Camera2's: a back camera with orientation 90 and the display at
            // ROTATION_0 gives 90.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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
                degrees = (info.orientation + degrees) % 360;
                degrees = (360 - degrees) % 360;
            } else {
                degrees = (360 + (info.orientation - degrees)) % 360;
            }

            return degrees;
        }

        /**
         * Returns {min, max}, or null when the camera is closed or fails.
         */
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
            return 0;
        }

        @Override
        public float getExposureValue() {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // Index × step: index 2 with step 0.5 gives 1.0 EV.
                return parameters.getExposureCompensation() * parameters.getExposureCompensationStep();
            } catch (Exception error) {
                Log.e("CDL.Camera1", "Error in getExposureValue(): " + error);
            }
            return 0;
        }

        /**
         * The legacy API has no fixed exposure time, so these report nothing: 0, null and an empty
         * array.
         */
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
            // This is the highest zoom index, not a ratio; -1 signals failure.
            float max;
            try
            {
                max = camera.getParameters().getMaxZoom();
            }
            catch(Exception exc) {
                Log.e("CDL.Camera1", "Error in getting Max Zoom: "+exc);
                return -1;
            }
            return max;
        }

        /**
         * Opens the camera when needed, so measuring the preview view can trigger an open.
         */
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

        /**
         * The vendor "iso-values" list is split on commas; an absent list gives an empty list and
         * a failure gives null.
         */
        @Override
        public ArrayList<String> getSensitivityBoost() {
            String item = null;
            String[] items = null;
            ArrayList<String> isovalues = null;
            Camera.Parameters cameraParameters = null;
            try {
                cameraParameters = camera.getParameters();
                item = cameraParameters.get("iso-values");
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
                    return hasFocusMode2(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
                            hasFocusMode2(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ||
                            hasFocusMode2(Camera.Parameters.FOCUS_MODE_AUTO);
                case Focus_Fix:
                    return hasFocusMode2(Camera.Parameters.FOCUS_MODE_FIXED);
                default:
                    return false;
            }
        }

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

                if (open) {
                    // Reopen and restart the camera.
                    if (!openCamera()) {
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

            // Waits up to 5 s for a pending release. On the camera thread it opens directly,
            // because posting to itself and waiting would deadlock; elsewhere it posts the open
            // and waits up to 5 s. A timeout returns false, though the posted open may still
            // finish later.
            Debug.debug(TAG + ".Camera1", "openCamera()");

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
            // Frees the frame buffer and creates the decode thread if it is not running.
            decodingEnabled = true;
            frameState = 1;

            if( decodeHandler == null )
                startDecoderThread();
        }



        @Override
        public void startCameraPreview() {
            // Records the request and returns if already started. It opens the camera, attaches
            // the surface and orientation, and starts the preview only once the surface exists
            // (busy); torch, focus, white balance and exposure are applied after the start. Until
            // the surface exists, surfaceCreated resumes the request.
            Debug.debug(TAG + ".Camera1","startCameraPreview()");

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
                    if ((surfaceHolder != null) && busy) {
                        Debug.debug(TAG + ".Camera1","mCamera.setPreviewDisplay(mHolder)");
                        camera.setPreviewDisplay(surfaceHolder);
                    }

                    int orientation = getDisplayOrientationWrtCamera();
                    Debug.debug(TAG + ".Camera1","mCamera.setDisplayOrientation("+orientation+")");
                    camera.setDisplayOrientation(orientation);                               	    
                    Log.i("Camera Running","Camera1");
                    setCameraZoom(zoomEnabled, zoomLevel);

                    if (busy) {
                        Debug.debug(TAG + ".Camera1","mCamera.startPreview()");
                        camera.startPreview();
                        previewStarted = true;
                        setTorch(torchOn);
                        setFocus(focusMode);
                        setWhiteBalance(whiteBalanceEnabled, whiteBalanceMode);

                        // Apply the stored exposure compensation, clamped to the supported range.
                        if (!customExposureDisabled) {
                            // The saved compensation is clamped to the device range before it is
                            // applied.
                            exposureCompensation = preferences.getInt("custom_exposure_comp_val", 0);

                            if (exposureCompensation >= getExposureCompensationRange()[1]) {
                                exposureCompensation = getExposureCompensationRange()[1];
                            } else if (exposureCompensation <= getExposureCompensationRange()[0]) {
                                exposureCompensation = getExposureCompensationRange()[0];
                            }

                            setExposureCompensation();
                        }

                    }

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
            previewRequested = false;

            if ((camera == null) || !previewStarted) {
                Debug.debug(TAG + ".Camera1","stopCameraPreview(): Preview is already stopped");
                return;
            }

            previewStarted = false;
            setTorch(false);
            // Cancel any active auto-focusing:
            if (autoFocusActive) {
                camera.cancelAutoFocus();
                Debug.debug(TAG + ".Camera1","cancelled auto focus");
            }

            // Send the "stop preview" command, on the background thread unless synchronous.
            try {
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

            if( isFocusWorkaroundDevice() )
                releaseCamera(synchronous);

        } // stopCameraPreview()


        @Override
        public void stopDecoding ()
        {
            // frameState 0 stops frame copies, and queued decode jobs are removed.
            frameState = 0;
            decodingEnabled = false;
            if( decodeHandler != null )
                decodeHandler.removeCallbacksAndMessages(null);
        }


        @Override
        public void releaseCamera( boolean synchronous ) {

            // A closed camera only reopens the gate. block(1) tests whether another release is
            // pending, and closing the gate makes openCamera wait for this release.
            Debug.debug(TAG + ".Camera1","releaseCamera(synchronous "+synchronous+")");

            if (camera == null) {
                Debug.debug(TAG + ".Camera1","releaseCamera(): camera already closed");
                cameraReleased.open();
                return;
            }

            if( !cameraReleased.block(1) ){
                Debug.debug(TAG + ".Camera1","releaseCamera(): releaseCamera() already pending");
                return;
            }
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

            if (camera != this.camera) {
                Log.e(TAG + ".Camera1","Got preview frame for wrong camera!");
                return;
            }

            if (!decodingEnabled) {
                Debug.verbose(TAG + ".Camera1","onPreviewFrame(): Dropping frame while decoding is disabled");
                return;
            }

            try
            {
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
            // Writes the vendor "iso" key; failures are logged.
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
            // Records the resolution even while the camera is closed, since openCameraSynchronous2
            // reapplies it on open. The closest supported size is set as the preview size, then as
            // the picture size in a separate step, so a rejected picture size leaves the preview
            // size in place.
            Debug.debug(TAG + ".Camera1","setDecoderResolution(" + resolution + ")");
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
            // Does not store torchOn and ignores a closed camera.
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
            // A closed camera throws inside the try, and the failure is only logged.
            try
            {
                Camera.Parameters p = camera.getParameters();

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

            // Opens the camera through cameraWrapper first. In interval mode the camera is put in
            // "auto" focus whatever mode was requested. Focus_Auto tries continuous picture, then
            // continuous video; any other mode leaves focus unchanged and returns false.
            Debug.debug(TAG + ".Camera1","setFocus("+focus+")");

            if( !cameraWrapper.openCamera() )
                return false;

            try
            {
                if( autoFocusAndInterval )
                {
                    Debug.debug(TAG + ".Camera1","setFocusMode(FOCUS_MODE_AUTO)");
                    setFocusMode2("auto");

                    // Keep track of the focus setting so we can change white
                    // balance dynamically.
                    focusMode = focus;

                    return true;
                }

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

        /**
         * SurfaceView preview for the legacy API; its holder is what Camera1.startCameraPreview
         * attaches the camera to.
         */
        public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

            private CameraPreview(Context context) {
                super(context);
                Debug.debug(TAG + ".CameraPreview", "CameraPreview(Context)");
                surfaceHolder = getHolder();
                surfaceHolder.addCallback(this);
                // The buffer type is required only by old platform versions and ignored on newer
                // ones.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            // Scales the view so that the camera image fills it, keeping the image centered.
            @Override
            @SuppressLint("DrawAllocation")
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Grows the view to cover its parent at the camera's aspect ratio and centres it
                // with translations so the overflow is cropped evenly.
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
                    // At orientation 90 or 270 the camera width lies along the view height, which
                    // is how the formulas below pair them; at 0 or 180 the values are swapped so
                    // the same formulas apply.
                    if (orientation != 90 && orientation != 270) {
                        int swap = width;
                        width = height;
                        height = swap;
                    }
                    Debug.debug(TAG + ".CameraPreview", "onMeasure(): camera image size: " + height + " x " + width);

                    int widthProduct = measuredWidth * width;
                    int heightProduct = measuredHeight * height;
                    int scaledWidth;
                    int scaledHeight;
                    // Example: view 1080x1920, camera 1280x720 at orientation 90: 1080*1280 equals
                    // 1920*720, so the height becomes 1382400/720 = 1920 and the width stays 1080.
                    if (widthProduct < heightProduct) {
                        scaledWidth = heightProduct / width;
                        scaledHeight = measuredHeight;
                    } else {
                        scaledHeight = widthProduct / height;
                        scaledWidth = measuredWidth;
                    }
                    setMeasuredDimension(scaledWidth, scaledHeight);
                    Debug.debug(TAG + ".CameraPreview", "onMeasure: window final size: " + scaledWidth + " x " + scaledHeight);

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
                // Reapplies the orientation for the new surface; a closed camera throws, and the
                // error is only logged.
                Debug.debug(TAG + ".CameraPreview", "surfaceChanged(" + width + ", " + height + ")");
                int orientation = Camera1.this.getDisplayOrientationWrtCamera();
                try {
                    Camera1.this.camera.setDisplayOrientation(orientation);
                } catch (Exception e) {
                    Log.e(TAG + ".CameraPreview", "setDisplayOrientation() is called on a null Camera1 object");
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // busy must be set before the restart, since startCameraPreview attaches and
                // starts the preview only when it is true.
                Debug.debug(TAG + ".CameraPreview", "surfaceCreated()");
                busy = true;
                restartPreviewIfNeeded();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview with synchronousStop, which is false, so the stop runs on the
                // camera thread.
                Debug.debug(TAG + ".CameraPreview", "surfaceDestroyed");
                busy = false;
                Camera1.this.stopCameraPreview(synchronousStop);
            }
        }
    }

    // Set once the preview surface has been created.
    private boolean busy;
    private String charsetName = "UTF-8";

    // Passed as the "synchronous" flag when the preview surface is destroyed.
    private boolean synchronousStop = false;

    private enum VerificationType {
        CD_Verification_None, CD_Verification_ISO15415, CD_Verification_AIMDPM
    }


}
