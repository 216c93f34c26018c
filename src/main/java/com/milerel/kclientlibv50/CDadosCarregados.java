/*
 * Keeps the client's process-wide state in static fields on the Application subclass: request
 * codes, screen metrics, device and scanner interfaces, communication slots, variable arrays,
 * license text and message tables. InitData starts everything up: it opens or builds the terminal
 * configuration database, which also loads the license text and terminal settings, then resets the
 * slot arrays, fills the message tables and measures the screen. AppPausing and AppResuming pass
 * lifecycle changes to scanners, open forms and external handlers, and ProjectClosed releases what
 * a project opened. SetVar and GetProjectVars decide which variable array a write goes to, and
 * checkLicenses uses hasLicense to check ASR/TTS licenses.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;

import android_serialport_api.SerialPort;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.milerel.kclientv50.KClientDlg;

import com.StarMicronics.jasura.JABarcodeReader;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.firebase.messaging.RemoteMessage;
import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalScannerAPI;
import com.obsatro.navapp.NavAppClient;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.net.DatagramSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.pop3.POP3Client;
import org.apache.commons.net.smtp.SMTPClient;

/**
 * All members are static, so every activity, form and worker thread shares one copy. The fields
 * stay valid for the life of the process, not of one activity, and changes made by one project
 * remain until something resets them.
 */
@SuppressWarnings("StringConcatenationInLoop")
public class CDadosCarregados extends MultiDexApplication
{
    // -----------------------------------------------------------------------------------------
    // - Pending Intent Declarations
    // -----------------------------------------------------------------------------------------
    public static final int REQUEST_OPEN_PROJECT = 1;
    /**
     * Request codes 1 to 19 for activity launches. Each value is distinct so that a returning
     * result can be matched to the request that started it. A new code must not reuse an existing
     * number.
     */
    public static final int REQUEST_OPEN_FORM = 2;
    public static final int REQUEST_OPEN_SYNC = 3;
    public static final int REQUEST_OPEN_SYNC_SERVER_CONFIG = 4;
    public static final int REQUEST_OPEN_TECL_AL_NUM = 5;
    public static final int REQUEST_OPEN_TECL_NUM = 6;
    public static final int REQUEST_OPEN_TECL_DATE_TIME = 7;
    public static final int REQUEST_CAMERA_CAPTURE = 8;
    public static final int REQUEST_OPEN_SPLASH = 9;
    public static final int REQUEST_RUN_PROCESS = 10;
    public static final int REQUEST_ZXING_SCAN = 11;
    public static final int REQUEST_MAKE_PHONE_CALL = 12;
    public static final int REQUEST_ACTIVITY_RECOGNITION = 13;
    public static final int REQUEST_RECOGNIZE_SPEECH = 14;
    public static final int REQUEST_PICK_FILE = 15;
    public static final int REQUEST_SEND_EMAIL = 16;
    public static final int REQUEST_WEBVIEW_PICK_FILE = 17;
    public static final int REQUEST_OPEN_VOICE_SIGNAL = 18;
    public static final int REQUEST_SMS_CONSENT = 19;

    // -----------------------------------------------------------------------------------------
    // - Multi-Dex Support
    // -----------------------------------------------------------------------------------------
    @Override
    protected void attachBaseContext(Context base)
    {
        // The base context must be attached before MultiDex.install runs. Classes in secondary dex
        // files can be loaded only after the install.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    // -----------------------------------------------------------------------------------------
    // - Build Version
    // -----------------------------------------------------------------------------------------
    public static final String K_VERSION = "V5.0.0 2023-02-16";
    /**
     * Serial number strings kept for the whole process. loadTerminalConfiguration compares
     * m_serialNumber with the MIS-SNT value stored in the terminal database.
     */
    static public String m_serialNumber;
    static public String m_serialNumberAndVersion;

    // - Display scaling support
    static public float m_deviceScale;
    /**
     * Two-element ratio pairs, initialised to 1.0 each, so that unscaled coordinates pass through
     * unchanged until real ratios are stored.
     */
    static public double m_autoXRatio[] = new double[]{1.0, 1.0};
    static public double m_autoYRatio[] = new double[]{1.0, 1.0};
    static public double m_scaledPixelsFactor = 1.0;
    static public int m_terminalFontSizeRatio = -2;
    static public int m_terminalFontSizeDimensionForRatio = 2;
    static public double m_autoFontRatioV36 = 1.0;
    static public int m_autoFontRatioUnit = 0;
    static public boolean m_hideNavigationBar = false;
    static public boolean m_preventAutoKeyboard = false;
    static public int m_overrideKeyHandlerForMappedEvents = 0;
    static public int m_keyEventToManage;
    static public String m_notificationChannelWithSoundID = "";
    static public String m_notificationChannelWithoutSoundID = "";
    static public String m_notificationChannelIDPush = "";
    static public String m_notificationChannelId = "";
    static public Paint m_paintBitmapScaling;
    static public int m_alertDialogTheme = 0;

    /**
     * Runs once when the class loads, before any instance or static method is used. The bitmap
     * paint and the dialog theme are therefore ready before InitData is called.
     */
    static
    {
        // - Paint used to draw scaled bitmaps smoothly
        m_paintBitmapScaling = new Paint();
        m_paintBitmapScaling.setAntiAlias(true);
        m_paintBitmapScaling.setFilterBitmap(true);
        m_paintBitmapScaling.setDither(true);

        // On API 22 and above the platform's device-default alert dialog style is used. Below that
        // level, the plain integer theme value is stored instead.
        if (Build.VERSION.SDK_INT >= 22)
        {
            m_alertDialogTheme = android.R.style.Theme_DeviceDefault_Dialog_Alert;
        } else
        {
            m_alertDialogTheme = 4;
        }
    }

    // - Background color for popup windows
    static public String m_popupBackgroundColor;
    // - Selected Background color for popup windows
    static public String m_popupSelBackgroundColor;
    // - Color for a font in the popup windows
    static public String m_popupFontColor;
    // - Color for the selected font in the popup windows
    static public String m_popupSelFontColor;
    // - Font size for the popup windows
    static public int m_popupFontSize;
    // - Str Font of the popup windows
    static public String m_popupFont;
    // - Font properties: Bold, italic, underline
    static public int m_popupFontProperties;
    /**
     * Stays false until custom popup colours and fonts are set. The popup fields above it have no
     * defaults of their own.
     */
    static public boolean m_popupCustom = false;

    // -----------------------------------------------------------------------------------------
    // - Pending Intent Control Variables
    // -----------------------------------------------------------------------------------------
    static public AtomicInteger m_cameraCaptureResult = new AtomicInteger(0);
    /**
     * Fields that a waiting thread reads while another thread fills them from an activity result.
     * AtomicInteger and volatile make each write visible to the reading thread without a lock.
     * Each flag must be reset before a new request starts, because a stale true or non-zero value
     * would look like a finished request.
     */
    static public AtomicInteger m_runProcessResult = new AtomicInteger(0);
    static public volatile Intent m_runProcessResultIntent = null;
    static public volatile boolean m_runProcessFinished = false;
    static public volatile boolean m_makePhoneCallFinished = false;
    static public volatile int m_filePickFinished = 0;
    static public volatile Uri m_filePickURI = null;
    static public volatile ArrayList<Uri> m_filePickURIList = null;
    static public volatile int m_sendEmailFinished = 0;

    // -----------------------------------------------------------------------------------------
    // - ZXing Scan Control Variables
    // -----------------------------------------------------------------------------------------
    static public String m_zxingScannEnabledFormats = "";
    static public int[] m_firebaseVisionEnabledBCFormats = null;
    /**
     * The result fields are volatile so that a thread waiting on m_zxingResult sees the format and
     * data written by the scanner's callback thread.
     */
    static public volatile int m_zxingResult = 0;
    static public volatile String m_zxingResultFormat = "";
    static public volatile String m_zxingResultData = "";

    // -----------------------------------------------------------------------------------------
    // - GMC Variables
    // -----------------------------------------------------------------------------------------
    static public boolean GCM_NOTIFICATION_NOTIFY = true; // - Signals if we should notify
    /**
     * The most recent push message, stored until something consumes it. GCM_NOTIFICATION_NOTIFY
     * decides whether a notification is shown for it.
     */
    static public RemoteMessage GCM_NOTIFICATION_MESSAGE; // - Message Received from Google
    public static final String KPREFERENCE_GMC_REGISTERED_INT = "GMC_REGISTERED";
    public static final String KPREFERENCE_GMC_REGISTER_TOKEN_STRING = "GMC_REGISTER_TOKEN";
    public static final String KPREFERENCE_GMC_REGISTER_TOKEN_ERROR_STRING = "GMC_REGISTER_TOKEN_ERROR";

    // -----------------------------------------------------------------------------------------
    // - Database Types
    // -----------------------------------------------------------------------------------------
    @SuppressWarnings("unused")
    public enum DBType
    {
        /**
         * Kinds of database connection. UNDEFINED is the first constant and so has ordinal 0.
         */
        UNDEFINED, ODBC, OLEDB, SQLITE
    }

    static public boolean m_demoProject; // - Flags if the current project is a demonstration

    static public boolean m_updateProjectProtectData; // - Signals if we need to update the project protection data

    // - Block size for partial table loads
    public static final int K_BLOCK_OF_RECORDS_FOR_PARTIAL_TABLE_LOAD = 200;

    // -----------------------------------------------------------------------------------------
    // - Virtual keyboard button captions
    // -----------------------------------------------------------------------------------------
    static public String m_kbTranslationOk = "OK";
    static public String m_kbTranslationCancel = "Cancel";
    static public String m_kbTranslationSpace = "Space";
    static public String m_kbTranslationCapsLock = "Caps Lock";
    static public String m_kbTranslationShift = "Shift";
    static public String m_kbTranslationClear = "Clear";
    static public String m_kbTranslationEnter = "Enter";

    // -----------------------------------------------------------------------------------------
    // - Flag that indicates Use of Global Keyword
    // -----------------------------------------------------------------------------------------
    static public boolean m_useGlobalKeywordState;

    // -----------------------------------------------------------------------------------------
    // - Flag that indicates the block on Online Queries that try to Change Data in the Database
    // -----------------------------------------------------------------------------------------
    static public boolean m_blockDeleteUpdateWithoutWhereOnline;
    static public boolean m_blockDeleteUpdateWithoutWhereOffline;
    static public boolean m_preventSQLInjectionOnline;

    // -----------------------------------------------------------------------------------------
    // - Maximum variable and port counts
    // -----------------------------------------------------------------------------------------
    static public final int K_MAX_LOCAL_VAR = 100;
    /**
     * Fixed sizes for the variable tables. SetVar uses K_MAX_GLOBAL_VAR (1000), K_MAX_LOCAL_VAR
     * (100) and K_MAX_TEMP_VAR (100) as the exclusive upper bound of a valid index, and
     * K_MAX_COM_PORTs sizes both serial-port arrays.
     */
    static public final int K_MAX_GLOBAL_VAR = 1000;
    static public final int K_MAX_COM_PORTs = 40;
    static public final int K_MAX_LPT_PORTs = 9;
    static public final int K_MAX_TEMP_VAR = 100;

    // -----------------------------------------------------------------------------------------
    // - Action Manager Separator Definitions
    // -----------------------------------------------------------------------------------------
    static public final String SEP_ACTION_PARAM = String.valueOf((char) 2);
    /**
     * Control characters 2, 4 and 5 separate action parameters, sub-lists and sub-list items.
     * Because these characters do not appear in normal text, parameter values can hold commas or
     * semicolons without breaking the split.
     */
    static public final String SEP_ACTION_PARAM_SUB_LIST = String.valueOf((char) 4);
    static public final String SEP_ACTION_PARAM_SUB_LIST_ITEM = String.valueOf((char) 5);

    // -----------------------------------------------------------------------------------------
    // - KClient flags and keys
    // -----------------------------------------------------------------------------------------
    static public boolean m_isKClient = false;
    static public String K_PASSWORD_CRYPT_KEY = ""; // - Password Encryption Key
    /**
     * K_MSS_DB_KEY is the key that validateMssDatabase connects with. attachDatabase also uses it
     * in place of any password that starts with "MSS:".
     */
    static public String K_MSS_DB_KEY = ""; // - Database Key for MSS Encryption
    static public String K_SYSDEV_GET_UNIQUE_DEVICE_ID_HASH = ""; // - Unique Device ID Hash
    static public String K_MSS_REQUEST_KEY = ""; // - Key used for the Cryptography of the MSS request

    // -----------------------------------------------------------------------------------------
    // - Project code
    // -----------------------------------------------------------------------------------------
    static public String m_codProjecto;
    static public int m_projectTerminalUnit;

    // -----------------------------------------------------------------------------------------
    // - Static internal control variables
    // -----------------------------------------------------------------------------------------
    static public ActionLoader m_actionLoader = new ActionLoader();
    static public boolean m_isSystemBarVisible = true;
    static public volatile KClientDlg m_kclientDlg = null;
    static public Activity m_androidMainActivity = null;
    static public long m_lauchTimeStamp = 0L;
    static public int m_graphicThreadID = 0;
    static public int m_kalipsoEventThreadMode = 2;
    static public MotionEvent m_lastTouchEvent = null;
    static public int m_tipoImpr = 0;
    static public int m_paridadeImpr = 0;
    static public int m_stopBitsImpr = 0;
    static public int m_dataBitsImpr = 0;
    static public int m_baudRateImpr = 0;
    static public int m_comImpr = 0;
    static public String m_comImprDeviceString = "";
    static public int m_tipoComImpr = 0;
    static public String m_portaImpr = "0";
    static public String m_ipImpr = "";
    static public String m_endOfPrintText = "\r\n";
    static public int m_printTimeWait = 0;
    static public int m_printMaxImageSize = 0;
    static public int m_printImageCommandVariant = 0;

    // -----------------------------------------------------------------------------------------
    // - Bluetooth Communication Handler
    // -----------------------------------------------------------------------------------------
    static final public UUID BT_SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * BT_SPP_UUID is the standard Bluetooth Serial Port Profile UUID, used to open RFCOMM serial
     * connections. Each COM port number has one Bluetooth slot and one serial slot, both
     * K_MAX_COM_PORTs (40) long, and InitData sets every slot back to null.
     */
    static final public BluetoothSocket[] m_comPortsBT = new BluetoothSocket[K_MAX_COM_PORTs];
    static final public SerialPort[] m_comPorts = new SerialPort[K_MAX_COM_PORTs];

    // -----------------------------------------------------------------------------------------
    // - Protection Keys
    // -----------------------------------------------------------------------------------------
    static public final String m_userProtectionKeyAlias = "KALIPSO_KEYSTORE_USER";
    /**
     * Aliases of the keystore entries, one for user protection and one for project protection. The
     * Initialized flags below record whether each entry has been set up in this process.
     */
    static public final String m_projectProtectionKeyAlias = "KALIPSO_KEYSTORE_KPR_KDB";
    static public boolean m_userKeyStoreInitialized = false;
    static public boolean m_projectKeyStoreInitialized = false;
    static public boolean m_encryptDatabasePasswordKeyStore = false;
    static public boolean m_encryptKPRPasswordsKeyStore = false;
    static public int m_encryptDatabaseRandomPassword = 0;

    // -----------------------------------------------------------------------------------------
    // - Dynamic DB Key Prefix
    // -----------------------------------------------------------------------------------------
    static public final String m_dynamicDBKeyPrefix = "KDB_DYNAMIC_KEY_KDB:";
    /**
     * Prefixes that mark a database key as dynamic or random. Only the prefixes are defined here.
     */
    static public final String m_randomDBKeyPrefix = "KDB_RANDOM_KEY_KDB:";
    static public String m_projectPath;

    // -----------------------------------------------------------------------------------------
    // - Screen dimensions
    // -----------------------------------------------------------------------------------------
    static public int m_screenWidth = 0;
    static public int m_screenHeight = 0;
    /**
     * -1 marks that the top bar height has not been measured yet, so it cannot be mistaken for a
     * real height of 0.
     */
    static public int m_topBarHeight = -1;
    /**
     * The default of 25 is used only until InitData reads the system status_bar_height dimension.
     * InitData sets this field back to 25 before each measurement.
     */
    static public int m_bottomBarHeight = 25; // - System status bar height
    static public int m_notchHeight = 0;
    static public int m_navigationBarHeightPortrait = 0;
    static public int m_navigationBarHeightLandscape = 0;
    static public int m_navigationBarWidthPortrait = 0;
    static public int m_navigationBarWidthLandscape = 0;
    static public int m_terminalWidthMainProject = 0;
    static public int m_terminalHeightMainProject = 0;
    static public int m_terminalLowerBarHeightMainProject = 0;
    static public int m_terminalUpperBarHeightMainProject = 0;
    static public int m_rotationMode = 1;
    /**
     * One character per allowed orientation. The default "1111" allows all four.
     */
    static public String m_projectOrientations = "1111";

    static public void InitData(Context routineContext, Activity activity)
    {
        // The terminal database is opened first. Its setup reads m_kalipsoPath and shows errors
        // through m_projectContext, so both must be set before InitData is called.
        initTerminalDatabase();

        // - Initialize the array that contains the communication port numbers
        int i;
        // The loop bound of 10 matches K_MAX_SOCKETS, K_MAX_SHARED_FILES and K_MAX_DLL_INSTANCES.
        // If one of those constants grows, these loops leave the extra slots untouched.
        for (i = 0; i < 10; i++)
        {
            m_socketTCP[i] = null;
            m_socketUDP[i] = null;
            m_socketBT[i] = null;
        }

        // - Initialize the file handlers array
        for (i = 0; i < 10; i++)
        {
            m_fileStream[i] = null;
            m_fileName[i] = "";
        }

        // - Initialize the mutex handlers array
        for (i = 0; i < 10; i++)
        {
            // Each mutex slot receives a new CMyCriticalSection. Any lock held through an old
            // object is dropped when InitData runs again.
            m_mutex[i] = new CMyCriticalSection();
        }

        // - Initialize the Printer ports and serial port handlers
        for (i = 0; i < K_MAX_COM_PORTs; i++)
        {
            m_comPorts[i] = null;
            m_comPortsBT[i] = null;
        }

        // - Initialize the DLL handlers array
        for (i = 0; i < 10; i++)
        {
            m_dllInstance[i] = 0;
        }

        // The default Bluetooth adapter is kept for later use. On devices without Bluetooth the
        // field holds null.
        m_defaultBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // - Initialize the array that contains the internal Client messages
        initClientMessages();
        initPrintMessages();

        // - Initialize the JS Executor that holds compiled and evaluated code
        m_jsExecutor = new JSExecutor(routineContext);

        // - Get screen Dimensions
        Point screenSize = new Point();
        // The bar height is reset on every call, so a value left from a previous device setup does
        // not survive when the system resource is missing.
        m_bottomBarHeight = 25;

        // Without an activity there is no window to measure. The 200 by 400 fallback keeps later
        // layout code from working with zero sizes.
        if (activity != null)
        {
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            m_screenWidth = screenSize.x;
            m_screenHeight = screenSize.y;
            // Orientation 1 and 2 are the values of Configuration.ORIENTATION_PORTRAIT and
            // ORIENTATION_LANDSCAPE. Both orientations are measured once here, so a later rotation
            // can use the stored values without measuring again.
            m_navigationBarHeightLandscape = getNavBarHeight(activity, 2);
            m_navigationBarHeightPortrait = getNavBarHeight(activity, 1);
            m_navigationBarWidthLandscape = getNavBarWidth(activity, 2);
            m_navigationBarWidthPortrait = getNavBarWidth(activity, 1);

            // getIdentifier returns 0 when the platform has no such dimension. In that case the 25
            // set above is kept.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                m_bottomBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } else
        {
            m_screenWidth = 200;
            m_screenHeight = 400;
        }

        // - Create tempFiles Folder
        m_tempFilesFolder = new File(routineContext.getCacheDir().getAbsolutePath() + '/' + "K_TEMP_CACHE");
        // mkdir does nothing when the folder already exists, so this works both on the first
        // launch and on a restart.
        m_tempFilesFolder.mkdir(); // - If the folder exists we do nothing, if it does not exist, it is created

        // - Erase all files within the folder
        String[] children = m_tempFilesFolder.list();
        // Every call empties K_TEMP_CACHE, so temporary files never survive into a new session.
        // File.delete fails without an error on a subfolder that still holds files, and such a
        // subfolder stays in place.
        for (String child : children)
        {
            new File(m_tempFilesFolder, child).delete();
        }
    }

    // - Height of the navigation bar for the given orientation (1 = portrait, 2 = landscape)
    public static int getNavBarHeight(Activity routineContext, int orientation)
    {
        // Returns 0 in two cases: when hasSoftKeys finds no on-screen keys, or when the bar sits
        // on the side in landscape, because getNavBarWidth measures it in that case. Otherwise it
        // reads the platform's height dimension for the given orientation, and the result stays 0
        // if that resource is missing.
        int result = 0;
        boolean hasMenu = false;

        if (hasSoftKeys(routineContext))
        {
            hasMenu = true;
        }

        if (hasMenu)
        {
            Resources resources = routineContext.getResources();
            if (isVerticalNavigationBar(routineContext, orientation))
            {
                return 0;
            }
            int resourceId;
            // - Portrait Mode
            if (orientation == 1)
            {
                resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                // - Landscape Mode
            } else
            {
                resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
            }

            if (resourceId > 0)
            {
                result = routineContext.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    // - Width of the navigation bar when it is shown vertically
    public static int getNavBarWidth(Activity routineContext, int orientation)
    {
        // Only a bar on the side has a width that takes space from the screen. The result is
        // non-zero only when soft keys exist, isVerticalNavigationBar is true and the
        // navigation_bar_width resource is found.
        int result = 0;
        boolean hasMenu = false;

        if (hasSoftKeys(routineContext))
        {
            hasMenu = true;
        }

        if (hasMenu)
        {
            Resources resources = routineContext.getResources();
            if (isVerticalNavigationBar(routineContext, orientation))
            {
                int resourceId;
                resourceId = resources.getIdentifier("navigation_bar_width", "dimen", "android");

                if (resourceId > 0)
                {
                    result = routineContext.getResources().getDimensionPixelSize(resourceId);
                }
            }
        }

        return result;
    }

    // - Checks if the device shows software navigation keys
    public static boolean hasSoftKeys(Activity routineContext)
    {
        // Compares the full physical display size with the area left to apps. Example: real
        // 1080x2340 and usable 1080x2214 gives true, because the 126-pixel gap is taken by
        // on-screen keys. Equal sizes give false.
        boolean hasSoftwareKeys;

        Display systemDisplay = routineContext.getWindowManager().getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        systemDisplay.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemDisplay.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        hasSoftwareKeys = (realWidth > displayWidth) || (realHeight > displayHeight);
        return hasSoftwareKeys;
    }

    // - Checks if the navigation bar is shown vertically (only small screens in landscape)
    public static boolean isVerticalNavigationBar(Context routineContext, int orientation)
    {
        // Only landscape can put the bar on the side, so any other orientation returns false at
        // once.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            return false;
        }
        int size = routineContext.getResources().getConfiguration().smallestScreenWidthDp;
        // A smallest width below 600dp counts as a phone-sized screen, where the bar moves to the
        // side in landscape. Example: 411 gives true, 800 gives false. 0 means the value is
        // undefined and gives false.
        return (size < 600) && (size != 0);
    }

    // - Main DataBase Connections
    static public CDataBaseConnection m_dbcProject = null;
    /**
     * The connections for the project and its data. attachDatabase, detachDatabase and the
     * attached-database list work on m_dbcData. ProjectClosed disconnects both connections and
     * sets them to null.
     */
    static public CDataBaseConnection m_dbcData = null;
    static public CODBC_ClientApp m_myODBC;
    static public String m_codigoBD;
    /**
     * The connection to the terminal configuration file Kalipso.KDB. initTerminalDatabase replaces
     * it each time it runs.
     */
    static public CDataBaseConnection m_kalipsoMainDBC = null;
    static public Context m_projectContext = null;
    /**
     * The terminal number as text. initTerminalDatabase replaces it with the COD parameter, or
     * with "1" when that parameter converts to 0.
     */
    static public String m_terNum = "1";
    static public int m_lingua = 2;
    static public String m_misProductCode = "KC50";
    static public String m_commandLine = "";
    static public String m_fichRecFinalPath2 = "";
    static public String m_fichRecFinalPath3 = "";
    static public String m_fichEnviarPath = "";

    static public String m_fichLog = "";
    static public boolean m_autoLoadFixed_Combos_Lists_Radios = false;
    static public String m_commParametersTimeStamp = "";
    static public File m_tempFilesFolder = null;
    static public String m_projectsToOpenStack = "";
    static public String m_projectToOpenOnRestartKalipso = "";

    // -----------------------------------------------------------------------------------------
    // - SYNCHRO Copy Setup Control
    // -----------------------------------------------------------------------------------------
    static public String m_kalipsoPath = "";
    /**
     * Up to 10 pairs of prefix and target folder for synchronization file copies.
     * m_synchroFileCopyCurrentCount counts the entries in use and must stay below the array length
     * of 10.
     */
    static public int m_synchroFileCopyMaxRecords = 10;
    static public int m_synchroFileCopyCurrentCount = 0;
    static public String[] m_synchroFileCopyPrefix = new String[10];
    static public String[] m_synchroFileCopyTargetFolder = new String[10];

    // -----------------------------------------------------------------------------------------
    // - Variables
    // -----------------------------------------------------------------------------------------
    static volatile public IntP m_globalRecordCount = new IntP(0);
    /**
     * The counter is volatile so that loader threads and the UI thread see the same count.
     */
    static public String m_formIDForReturnToForm = "";
    static public String m_formSubProjectForReturnToForm = "";
    static public String m_projectAttachedDBList = "";
    /**
     * The global variable table: one value and one is-string flag per index, 1000 of each. The two
     * arrays are indexed together. The Linked arrays hold the same pair per linked sub-project, in
     * the order of m_linkedSubProjectList, which GetProjectVars depends on.
     */
    static public String[] m_variaveis = new String[K_MAX_GLOBAL_VAR];
    static public boolean[] m_variaveisString = new boolean[K_MAX_GLOBAL_VAR];
    static public String[][] m_variaveisLinked = null;
    static public boolean[][] m_variaveisStringLinked = null;
    static public int m_linkedProjectCount = 0;
    static public String m_linkedSubProjectList = "";
    static public boolean m_inMemoryProject = false;
    static public boolean m_persistInMemoryChanges = false;
    static public boolean m_useASR = false;
    static public boolean m_useTTS = false;
    static public String m_asrLicenseLanguageCode = "";
    static public String m_ttsLicenseLanguageCode = "";
    static public IntP m_recConfidence = new IntP(0);
    static public BooleanP m_recExtraEvent = new BooleanP(false);
    // - ASR/TTS Object
    static public CASR_TTS m_ASR_TTS = null;
    static public int m_onlineLicenseMinutes = 0;
    // - Global wake lock reference when we need one
    static public PowerManager.WakeLock m_globalWakeLock = null;
    /**
     * A plain monitor object, so that code taking or releasing m_globalWakeLock can synchronize
     * without locking the wake lock itself.
     */
    static public Object m_globalWakeLockSync = new Object();
    // - Reference to the top and first Project Forms
    static public volatile CMyFormDlg m_topForm = null;
    static public volatile CMyFormDlg m_firstForm = null;
    /**
     * atan2(0, -1) is exactly pi, computed at class load.
     */
    public static final double K_PI = Math.atan2(0, -1);
    // - Router for JS Sync Calls
    static public volatile JSExecutor m_jsExecutor = null;
    // - Last clicked column and last key pressed
    static public int m_lastClickedColumn = 0;
    static public int m_lastKeyPressed = 0;
    static public boolean m_keepVariablesBetweenProjects = false;

    // -----------------------------------------------------------------------------------------
    // - Shared Dll Handlers
    // -----------------------------------------------------------------------------------------
    static final private int K_MAX_DLL_INSTANCES = 10;
    /**
     * Native library handles, where 0 means the slot is empty. ProjectClosed frees each non-zero
     * handle and sets it back to 0.
     */
    static public long[] m_dllInstance = new long[K_MAX_DLL_INSTANCES];

    // -----------------------------------------------------------------------------------------
    // - Printer Control Data in Language
    // -----------------------------------------------------------------------------------------
    public static final int MIS_MAX_IMPRIMIR_MSG = 25;
    /**
     * The array has room for 50 messages. initPrintMessages fills indexes 0 to 25, and
     * getPrintMessage returns only indexes below MIS_MAX_IMPRIMIR_MSG (25).
     */
    static public String[] m_msg_Imprimir = new String[50];

    static public boolean m_writeUnicode = true;
    static public long m_demoTimerSetupTime = -1;

    // -----------------------------------------------------------------------------------------
    // - Shared Files Handlers
    // -----------------------------------------------------------------------------------------
    static private final int K_MAX_SHARED_FILES = 10;
    /**
     * Ten shared file slots. InitData sets each stream to null and each name to an empty string,
     * which marks the slot as free.
     */
    static public Object[] m_fileStream = new Object[K_MAX_SHARED_FILES];
    static public int[] m_fileEncoding = new int[K_MAX_SHARED_FILES];
    static public String[] m_fileName = new String[K_MAX_SHARED_FILES];

    static public final char K_DIR_SEP = '/';
    static public final String K_DIR_SEPS = "/";
    static public boolean m_demoMode;

    // -----------------------------------------------------------------------------------------
    // - Client Message text in Language
    // -----------------------------------------------------------------------------------------
    static final private int K_TOT_MSG = 60;
    /**
     * Client messages looked up by position. initClientMessages fills the first 56 slots of the
     * 60.
     */
    static public String[] m_internal_ClientMsg = new String[K_TOT_MSG];

    // -----------------------------------------------------------------------------------------
    // - Demo buffer
    // -----------------------------------------------------------------------------------------
    static public String demoBuffAlocator = "HFHLFHGHGJIGKNFF";
    static public boolean m_projectUpdateInProgress = false; // - Flag used to control if we have updated a project and some objects might not reflect the change

    // -----------------------------------------------------------------------------------------
    // - Share / Send Temporary Folder Handler
    // -----------------------------------------------------------------------------------------

    static public void ClearShareFolder(Context routineContext)
    {
        // Files are shared from the cache subfolder KSHAREK. listFiles returns null when the
        // folder does not exist, so a missing folder just returns.
        java.io.File[] files = new java.io.File(CUtil.CompleteDir(routineContext.getCacheDir().getAbsolutePath(), false) + "KSHAREK").listFiles();

        if (files == null)
        {
            return;
        }

        for (int i = 0; i < files.length; i++)
        {
            // Only plain files are deleted. Subfolders and their contents are left in place.
            if (!files[i].isDirectory())
            {
                files[i].delete();
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // - Number of threads currently loading
    // ------------------------------------------------------------------------------------------
    static public final AtomicInteger m_currentlyLoadingThreads = new AtomicInteger(0);

    // -----------------------------------------------------------------------------------------
    // - Socket Handlers
    // -----------------------------------------------------------------------------------------
    static private final int K_MAX_SOCKETS = 10;
    /**
     * Three parallel socket tables (TCP, UDP and Bluetooth) share one index space of K_MAX_SOCKETS
     * (10). The mutex array uses the same length.
     */
    static public Socket[] m_socketTCP = new Socket[K_MAX_SOCKETS];
    static public DatagramSocket[] m_socketUDP = new DatagramSocket[K_MAX_SOCKETS];
    static public BluetoothSocket[] m_socketBT = new BluetoothSocket[K_MAX_SOCKETS];

    // -----------------------------------------------------------------------------------------
    // - Socket Mode Variable
    // -----------------------------------------------------------------------------------------
    static public int[] m_socketMode = new int[K_MAX_SOCKETS];

    // - Mutex Handlers
    static public CMyCriticalSection[] m_mutex = new CMyCriticalSection[K_MAX_SOCKETS];

    // -----------------------------------------------------------------------------------------
    // - Application Pause / Resume notifications
    // -----------------------------------------------------------------------------------------
    static public void AppPausing(Context routineContext)
    {
        // Scanners created on demand are null until used, so they are null-checked. The Honeywell
        // and ACD interfaces are always created, so the code asks whether they are connected or
        // initialized instead.
        if (m_motorolaScanInterface != null)
        {
            m_motorolaScanInterface.Pause();
        }

        if (m_datalogicScanInterface != null)
        {
            m_datalogicScanInterface.Pause();
        }

        if (m_unitechScanInterface != null)
        {
            m_unitechScanInterface.Pause();
        }

        if (m_acdInterface.IsConnected())
        {
            m_acdInterface.Pause(routineContext);
        }

        if (m_honeywellScanInterface.IsInitialized(true))
        {
            m_honeywellScanInterface.Pause();
        }

        // - Run the pause event on every open form that handles it
        for (CMyFormDlg form = m_topForm; form != null; form = form.parentForm)
        {
            // Starts at m_topForm and follows parentForm until null, so every open form in the
            // chain is visited from the top down. Forms with allowsPrint set get event X25 on
            // their current page. m_runInBackground is false, so each event runs to completion in
            // turn.
            if (form.allowsPrint)
            {
                CEventRunner eventRunner = new CEventRunner(form.uiHandler, form);
                eventRunner.m_runInBackground = false;
                eventRunner.RunEvent(form.m_pageNumber, -2, "X25");
            }
        }

        // External handlers are told last, after built-in scanners and forms have reacted to the
        // pause.
        for (KExternalEventsHandler handler : m_externalEventsHanlders)
        {
            handler.onAppPaused(routineContext);
        }
    }

    static public void AppResuming(Context routineContext)
    {
        // Mirrors AppPausing step for step: the same scanners resume first, then the forms, then
        // the external handlers.
        if (m_motorolaScanInterface != null)
        {
            m_motorolaScanInterface.Resume();
        }

        if (m_datalogicScanInterface != null)
        {
            m_datalogicScanInterface.Resume();
        }

        if (m_unitechScanInterface != null)
        {
            m_unitechScanInterface.Resume();
        }

        if (m_acdInterface.IsConnected())
        {
            m_acdInterface.Resume(routineContext);
        }

        if (m_honeywellScanInterface.IsInitialized(true))
        {
            m_honeywellScanInterface.Resume();
        }

        // - Run the resume event on every open form that handles it
        for (CMyFormDlg form = m_topForm; form != null; form = form.parentForm)
        {
            // On resume the form flag checked is allowsSearch, not allowsPrint. The event code
            // sent is X26.
            if (form.allowsSearch)
            {
                CEventRunner eventRunner = new CEventRunner(form.uiHandler, form);
                eventRunner.m_runInBackground = false;
                eventRunner.RunEvent(form.m_pageNumber, -2, "X26");
            }
        }

        for (KExternalEventsHandler handler : m_externalEventsHanlders)
        {
            handler.onAppResumed(routineContext);
        }
    }

    /**
     * Writes a variable to one of three stores. A form takes priority, then TempVars, then the
     * global or linked-project table chosen from prefixProject. An index outside the chosen
     * table's range is ignored silently. When setIsString is false, the existing type flag is
     * kept.
     */
    static public void SetVar(CMyFormDlg myForm, TempVars localTempVars, int varID, String value, boolean setIsString, boolean isString, String prefixProject)
    {
        if (myForm == null && localTempVars == null)
        {
            if (varID < 0 || varID >= K_MAX_GLOBAL_VAR)
            {
                return;
            }
            StringAP m_tempStringArray = new StringAP(null);
            BooleanAP m_tempBooleanArray = new BooleanAP(null);
            // GetProjectVars fills the holders with references to the real arrays, not copies, so
            // the assignments below change the stored variables.
            GetProjectVars(prefixProject, m_tempStringArray, m_tempBooleanArray);

            // - We will work with the Global Variable, as we dont have a reference to attach the Local Variable to
            if (setIsString)
            {
                m_tempBooleanArray.values[varID] = isString;
            }

            // Example: varID 5 with an empty prefix writes m_variaveis[5]. If the prefix names the
            // second linked sub-project, it writes m_variaveisLinked[1][5] instead.
            m_tempStringArray.m_strA[varID] = value;
        } else if (myForm != null)
        {
            // - Validate the local variable index
            if (varID < 0 || varID >= K_MAX_LOCAL_VAR)
            {
                return;
            }

            // - Now change the value
            if (setIsString)
            {
                myForm.booleanValues[varID] = isString;
            }

            // Form variables are bounded by K_MAX_LOCAL_VAR, so indexes 100 to 999 are rejected
            // here even though they are valid globals.
            myForm.fieldValues[varID] = value;
        } else if (localTempVars != null)
        {
            // - Work using the TempVars
            if (varID < 0 || varID >= K_MAX_TEMP_VAR)
            {
                // Temporary variables have their own range, 0 to 99.
                return;
            }

            // - Now change the value
            if (setIsString)
            {
                localTempVars.m_variaveisString[varID] = isString;
            }

            localTempVars.m_variaveis[varID] = value;
        }
    }

    // -----------------------------------------------------------------------------------------
    // - Release the resources of the closed project
    // -----------------------------------------------------------------------------------------
    static public void ProjectClosed(Context routineContext, Handler routineUIHandle)
    {
        // - Free the presentation
        if (m_presentationForm != null)
        {
            // Each resource is released only when it is non-null and then set to null, so calling
            // ProjectClosed twice finds nothing left to free.
            m_presentationForm.dismiss();
            m_presentationForm = null;
        }

        // - Free custom loaded libraries
        m_loadedJars.clear();
        // The loaded jar maps and the external event handlers are cleared, so a new project starts
        // with no custom libraries and no callbacks from the previous one.
        m_loadedJarsExtractedLibs.clear();

        // -----------------------------------------------------------------------------------------
        // - Clear all registered external event handlers
        // -----------------------------------------------------------------------------------------
        m_externalEventsHanlders.clear();
        // -----------------------------------------------------------------------------------------

        // - Free Accelerometer/Gyroscope/Magnetometer Sensors
        if (m_sensorManager != null)
        {
            // Every sensor type is unregistered before the manager is dropped, so no listener
            // remains registered after the reference is gone.
            m_sensorManager.UnRegisterAccelerometerSensor();
            m_sensorManager.UnRegisterGyroscopeSensor();
            m_sensorManager.UnRegisterMagneticFieldSensor();
            m_sensorManager.UnRegisterOrientationSensor();
            m_sensorManager.UnRegisterProximitySensor();
            m_sensorManager.UnRegisterAmbientTemperatureSensor();
            m_sensorManager.UnRegisterLightSensor();
            m_sensorManager.UnRegisterAtmosphericPressureSensor();
            m_sensorManager.UnRegisterRelativeHumiditySensor();
            m_sensorManager.UnRegisterActivitySensor();
            m_sensorManager = null;
        }

        // - Free Navigation Interface
        if (m_tomtomNavappClient != null)
        {
            m_tomtomNavappClient.close();
            m_tomtomNavappClient = null;
        }

        // - Free TTS Engine
        if (m_nativeTTS != null)
        {
            m_nativeTTS.Uninitialize();
            m_nativeTTS = null;
        }

        // - Free Native ASR
        if (m_nativeASR != null)
        {
            m_nativeASR.Uninitialize();
            m_nativeASR = null;
        }

        // The flags decide whether the shared ASR/TTS object is shut down. m_ASR_TTS must be set
        // whenever either flag is true.
        if (m_useASR)
        {
            m_ASR_TTS.ASR_Uninitialize();
        }

        if (m_useTTS)
        {
            m_ASR_TTS.ShutdownTTS();
        }

        // - Free GPIO
        GPIOInterface.closeAll();

        // - Free Scanner Interface
        // - Free Datalogic Interface
        ActionParametersType apt = new ActionParametersType();
        // An action with id 0 and empty text is passed to the barcode dispatcher and the Datalogic
        // uninit routine to shut the current scanner device down.
        apt.actionId = 0;
        apt.parameterText = "";
        CMyFormDlg.dispatchBarcodeDevice(apt, null, routineContext, routineUIHandle);
        CMyFormDlg.uninitDatalogicScanner(apt, null);

        // - Free Bluetooth Interface
        if (CDadosCarregados.m_bluetoothDiscovery != null)
        {
            CDadosCarregados.m_bluetoothDiscovery.Stop();
            CDadosCarregados.m_bluetoothDiscovery = null;
        }

        // - Free Bluetooth Low Energy Interface
        if (CDadosCarregados.m_bluetoothLE_Scanner != null)
        {
            CDadosCarregados.m_bluetoothLE_Scanner.StopScan();
            CDadosCarregados.m_bluetoothLE_Scanner = null;
        }

        // - Free Bluetooth Low Energy Interface
        if (CDadosCarregados.m_bluetoothLE_Device != null)
        {
            CDadosCarregados.m_bluetoothLE_Device.Disconnect();
            CDadosCarregados.m_bluetoothLE_Device = null;
        }

        // - Free Bluetooth Bond Interface
        if (CDadosCarregados.m_bluetoothBond != null)
        {
            CDadosCarregados.m_bluetoothBond = null;
        }

        // - Free Dll Libraries with current project instance
        for (int i = 0; i < K_MAX_DLL_INSTANCES; i++)
        {
            // Handles that are 0 are skipped, so empty slots are never passed to FreeLibrary.
            if (CDadosCarregados.m_dllInstance[i] != 0)
            {
                NativeDll.FreeLibrary(CDadosCarregados.m_dllInstance[i]);
                CDadosCarregados.m_dllInstance[i] = 0;
            }
        }

        // - Free Handle to the SSH FTP Interface
        if (CDadosCarregados.m_sshFTP != null)
        {
            SSHFTPClient.Free();
            m_sshFTP = null;
        }

        // - Free BT RFID Interface
        if (m_motorolaRFID != null)
        {
            m_motorolaRFID.disconnect();
            m_motorolaRFID = null;
        }

        // - Free the RFID API Interface
        if (m_rfidAPIInterface != null)
        {
            CMyFormDlg.disconnectRfidApi(new ActionParametersType(), null, "");
            m_rfidAPIInterface = null;
        }

        // - Release File Audio Recorder if Active
        if (m_audioRecorder != null)
        {
            // MediaRecorder.stop throws when the recorder was never started or recorded no data.
            // The exception is ignored so that the reference is still cleared.
            try
            {
                m_audioRecorder.stop();
            } catch (Exception ignored)
            {
            }

            m_audioRecorder = null;
        }

        // - Free Bluetooth Headset
        if (m_bluetoothHeadset != null)
        {
            m_bluetoothHeadset.DisconnectHeadset();
            m_bluetoothHeadset = null;
        }

        // - Free In app Purchase Class
        if (m_inAppPurchase != null)
        {
            m_inAppPurchase.Uninitialize();
            m_inAppPurchase = null;
        }

        // - Release the global wake lock
        if (m_globalWakeLock != null)
        {
            // The global wake lock is released here, so a closed project does not keep the device
            // awake.
            m_globalWakeLock.release();
            m_globalWakeLock = null;
        }

        // Both connections are disconnected and set to null. Any project that opens next must
        // create new connections before querying.
        m_dbcProject.Disconnect();
        m_dbcData.Disconnect();
        m_dbcProject = null;
        m_dbcData = null;
        m_misProductCode = "KC50";

        // - Clear both the top and first forms
        m_topForm = null;
        // With both form references cleared, the chains walked in AppPausing and AppResuming are
        // empty until a new form is registered.
        m_firstForm = null;
    }

    // -----------------------------------------------------------------------------------------
    // - Idle timeout and service cancel flags
    // -----------------------------------------------------------------------------------------
    static public int m_idleTimeout = 0;
    /**
     * One cancel flag per service slot. The length of 5 matches serviceSlots.
     */
    static public boolean[] m_cancelServiceAS = new boolean[5];

    static String m_auxText = "";
    static String m_auxTextExtra = "";
    static String m_auxTextLast = "";

    // - Service slots
    static Object[] serviceSlots = null;

    static
    {
        // The service slot array exists only from API 21. Below that level serviceSlots stays
        // null, so any code using it must check first.
        if (Build.VERSION.SDK_INT >= 21)
        {
            serviceSlots = new KService[5];
            for (int i = 0; i < 5; i++)
            {
                serviceSlots[i] = null;
            }
        }
    }

    // - Custom loaded libraries
    static public HashMap<String, DexClassLoader> m_loadedJars = new HashMap<>();
    /**
     * Both maps use the jar key. ProjectClosed empties them together with the external event
     * handler list.
     */
    static public HashMap<String, Boolean> m_loadedJarsExtractedLibs = new HashMap<>();
    static public ArrayList<KExternalEventsHandler> m_externalEventsHanlders = new ArrayList<>();

    // - Storage for the reference to the Presentation Form
    static public volatile CMyFormPresentation m_presentationForm = null;

    // -----------------------------------------------------------------------------------------
    // - Global Error Storage
    // -----------------------------------------------------------------------------------------
    static public void ClearError(st_kalipso_error routineError)
    {
        // Resets all four error fields to their empty values. A null error holder is accepted and
        // ignored.
        if (routineError == null)
        {
            return;
        }

        routineError.code = 0;
        routineError.message = "";
        routineError.source = "";
        routineError.line = 0;
    }

    /**
     * Sets all four fields at once, so code, message, source and line always come from the same
     * error. A null holder is ignored.
     */
    static void setError(st_kalipso_error routineError, int errorCode, String errorMessage, String errorSource, int errorLine)
    {
        if (routineError == null)
        {
            return;
        }

        routineError.code = errorCode;
        routineError.message = errorMessage;
        routineError.source = errorSource;
        routineError.line = errorLine;
    }

    /**
     * The error holder shared by the whole process for errors that have no owner of their own.
     */
    static public st_kalipso_error m_globalErrorState = new st_kalipso_error();

    // -----------------------------------------------------------------------------------------
    // - Global Popup Parameter
    // -----------------------------------------------------------------------------------------
    volatile static public IntP m_globalPopup = new IntP(0);

    // -----------------------------------------------------------------------------------------
    // - Global Barcode, RFID and Other Formats Declarations
    // -----------------------------------------------------------------------------------------

    static public int m_barcodeDevice = 0;

    // - Bluetooth Barcode Reader Singleton Declarations
    static public CSerialBarcodeScanner m_serialBarcodeScanner = null;
    /**
     * The data and symbology of the latest scan, kept as text for whoever reads it next.
     */
    static public String m_scanTargetData = "";
    static public String m_scanTargetType = "";

    // - RFID Using Bluetooth Device Declaration
    static public int m_rfidDevice = 0;
    static public ADLINK_MessageReceiver m_adlinkBcReader = null;
    static public JABarcodeReader m_starBcReader = null;
    static public StarListener m_starListener = null;
    static public CMotorolaScanInterface m_motorolaScanInterface = null;
    /**
     * These scanner interfaces are created at class load and are never null. AppPausing and
     * AppResuming query them directly, while the interfaces set to null here are created later.
     */
    static public CHoneywellScanInterface m_honeywellScanInterface = new CHoneywellScanInterface();
    static public CPointMobileScanInterface m_pointMobileScanInterface = new CPointMobileScanInterface();
    static public CM3ScanInterface m_m3ScanInterface = new CM3ScanInterface();
    static public CHandheldScanInterface m_handheldScanInterface = new CHandheldScanInterface();
    static public CNewlandScanInterface m_newlandScanInterface = new CNewlandScanInterface();
    static public CCipherlabScanInterface m_cipherlabScanInterface = null;
    static public CDatalogicScanInterface m_datalogicScanInterface = null;
    static public CUnitechScanInterface m_unitechScanInterface = null;
    static public CDensoScanInterface m_densoScanInterface;
    static public CPidionScanInterface m_pidionScanInterface = null;
    static public CElronoInterface m_elronoInterface = new CElronoInterface();
    static public CACDScanInterface m_acdInterface = new CACDScanInterface();
    static public CCortexScanInterface m_cortexScanInterface = null;

    static public int m_zxingMode = 1;

    // - To Store the NavApp Client Interface
    static public NavAppClient m_tomtomNavappClient = null;

    // - Bluetooth Discovery
    static public CBluetoothDiscovery m_bluetoothDiscovery = null;
    /**
     * Bond and headset share the discovery type with m_bluetoothDiscovery, but each has its own
     * slot. ProjectClosed releases each slot separately.
     */
    static public CBluetoothDiscovery m_bluetoothBond = null;
    static public CBluetoothDiscovery m_bluetoothHeadset = null;
    static public CBluetoothLE m_bluetoothLE_Scanner = null;
    static public CBluetoothLE m_bluetoothLE_Device = null;
    static public CBeaconScanner m_beaconScanner = null;

    // - RFID Bluetooth Interface
    static public CMotorola_RFID_Interface m_motorolaRFID = null;

    // - Nordic ID RFID Interface
    static public CNordicIDNUR m_nordicIDNUR;
    static public CNordicIDNUR m_nordicIDScanInterface;

    // - External Scanner Interface
    static public KExternalScannerAPI m_externalScannerAPI = null;
    static public KJarExternalEvents m_externalScannerEvents = null;
    static public String m_externalScannerJarFilePath = "";

    // - External RFID Interface
    static public KExternalRfidAPI m_rfidAPIInterface = null;
    static public KJarExternalEvents m_externalRfidEvents = null;
    static public String m_externalRfidJarFilePath = "";

    // -----------------------------------------------------------------------------------------
    // - Different Image Formats for Return as Field Value
    // -----------------------------------------------------------------------------------------
    static public int bmpFormat = 1;
    static public int jpgFormat = 2;
    static public int gifFormat = 3;
    static public int pcxFormat = 4;
    static public int pngFormat = 5;

    // -----------------------------------------------------------------------------------------
    // - Flag to Control if we are using the Default Decimal (Locale) as point for numeric inputs
    // -----------------------------------------------------------------------------------------
    static public boolean m_inputUseDefaultDecimalSeparator = false;

    // -----------------------------------------------------------------------------------------
    // - Information on the current globalization settings of the terminal and decimal separators
    // -----------------------------------------------------------------------------------------
    static public String m_defaultDecimalSeparator = ".";
    static public String m_defaultThousandSeparator = "";
    static public String m_currencySymbol = "";
    static public int m_currencyDecimals = -1;

    /**
     * Assigned in InitData. It stays null until InitData runs.
     */
    static public BluetoothAdapter m_defaultBluetoothAdapter = null;

    // - In App Purchase Interface
    static public CInAppPurchase m_inAppPurchase = null;

    // - Static reference to the ftp connection
    static public FTPClient m_ftpConnection = null;
    static public SSHFTPClient m_sshFTP = null;
    static public int m_ftpPathSeparator = 0;

    // - Mail interfaces
    static public SMTPClient m_smtpInterface = null;
    static public POP3Client m_pop3Interface = null;

    // - Android Specific Location Manager (GPS)
    static public LocationManager m_gpsManager = null;
    static public LocationManagerHelper m_gpsListenerHighPrecision = null;
    static public LocationManagerHelper m_gpsListenerLowPrecision = null;
    /**
     * The default of 1 selects the first provider type. The high and low precision listeners are
     * kept apart so that each can be removed on its own.
     */
    static public int m_gpsProviderType = 1;
    static public GPSNmeaListener m_gpsNMEAListener = null;

    // - Flag to control a pending call to requestPermissions
    static public boolean m_requestPermissionFinished = false;
    /**
     * A thread waiting for a permission request watches m_requestPermissionFinished and then reads
     * m_requestPermissionResult.
     */
    static public int m_requestPermissionResult = 0;

    // - Coordinates multiplier
    static public double m_coordinatesMultiplyer = 1.0;
    /**
     * Scale applied to stored coordinates. 1.0 leaves them unchanged.
     */
    static public boolean m_gpsDistanceBearingCounterClockWise = true;

    static public String m_currentLanguageID = ""; // - Cached language ID

    // -----------------------------------------------------------------------------------------
    // - Sensor Manager Object
    // -----------------------------------------------------------------------------------------
    static public CMySensorManager m_sensorManager = null;
    static public CMyNFCManager m_nfcManager = null;

    // -----------------------------------------------------------------------------------------
    // - Google API Client to register for Activity Recognition Service
    // -----------------------------------------------------------------------------------------
    static public GoogleApiClient m_googleApiClient = null;

    /**
     * Returns at once when a client already exists, so repeated calls connect only once.
     */
    static public void BuildGoogleApiClient(Context routineContext)
    {
        if (m_googleApiClient != null)
        {
            return;
        }

        // addApiIfAvailable lets the build go ahead on devices without the activity recognition
        // API instead of failing.
        m_googleApiClient = new GoogleApiClient.Builder(routineContext).addApiIfAvailable(ActivityRecognition.API).build();
        // blockingConnect waits up to 10 seconds and must not be called on the main thread. On
        // failure the field is cleared, so the next call tries again.
        if (!m_googleApiClient.blockingConnect(10L, TimeUnit.SECONDS).isSuccess())
        {
            m_googleApiClient = null;
        }
    }

    // - Native TTS
    static public CNativeTTS m_nativeTTS = null;

    // -----------------------------------------------------------------------------------------
    // - Support for Native ASR
    // -----------------------------------------------------------------------------------------
    static public CNativeASR m_nativeASR = null;

    // -----------------------------------------------------------------------------------------
    // - Global Audio Recorder
    // -----------------------------------------------------------------------------------------
    static public MediaRecorder m_audioRecorder = null;

    // -----------------------------------------------------------------------------------------
    // - App Center configuration
    // -----------------------------------------------------------------------------------------
    static public String m_projectAppCenterAppSecret = "";
    static public String m_projectAppCenterInitError = "";
    static public String m_projectAppCenterOpenFormEvent = "";
    static public String m_projectAppCenterCloseFormEvent = "";

    // -----------------------------------------------------------------------------------------
    // - License checks for ASR / TTS
    // -----------------------------------------------------------------------------------------
    static boolean licenseFound = false;
    /**
     * syncLicenseList caches the license codes returned by synchronization, with entries separated
     * by char 2. licenseData holds the license file text loaded by initTerminalDatabase.
     */
    static String syncLicenseList = "";
    static String licenseData = "";

    /**
     * Returns an empty string when all needed licenses are present, or the message for the first
     * one missing. The checks run in order: the KC50 base license, the ASR and TTS engine
     * licenses, then either LALL or each language code. With neither ASR nor TTS in use it returns
     * an empty string at once.
     */
    static String checkLicenses(CMyFormDlg myForm)
    {
        String license;
        boolean hasLicense;

        // Reset here because only the synchronization path in hasLicense sets it to true.
        licenseFound = false;

        if (!m_useASR && !m_useTTS)
        {
            // - Nothing to check
            return "";
        }

        // - Reset the license list obtained by synchronization
        syncLicenseList = "";

        // - Check Engines
        license = "KC50";
        hasLicense = hasLicense(myForm, license);
        if (!hasLicense)
        {
            return "License for Kalipso Client 5.0 not found or invalid!";
        }

        if (m_useASR)
        {
            // - Check License for ASR  KCA KCV
            license = "KCV";
            // KCV satisfies the ASR check and KCA is tried only when KCV is missing. Example: a
            // terminal with only KCA passes, one with only KCT fails.
            hasLicense = hasLicense(myForm, license);
            if (!hasLicense)
            {
                license = "KCA";
                hasLicense = hasLicense(myForm, license);
                if (!hasLicense)
                {
                    return "License for ASR not found or invalid!";
                }
            }
        }

        if (m_useTTS)
        {
            // - Check License for TTS  KCT KCV
            license = "KCV";
            // The TTS check also accepts KCV first and falls back to KCT, so a single KCV license
            // covers both engines.
            hasLicense = hasLicense(myForm, license);
            if (!hasLicense)
            {
                license = "KCT";
                hasLicense = hasLicense(myForm, license);
                if (!hasLicense)
                {
                    return "License for TTS not found or invalid!";
                }
            }
        }

        // LALL covers every language and ends the check with success. Without it, each engine in
        // use needs a license for its configured language code.
        license = "LALL";
        hasLicense = hasLicense(myForm, license);
        if (hasLicense)
        {
            return "";
        }

        // - Check languages
        if (m_useASR)
        {
            // The language codes are looked up like any other license code. An empty code matches
            // any license line by prefix.
            hasLicense = hasLicense(myForm, m_asrLicenseLanguageCode);
            if (!hasLicense)
            {
                return "License for the selected language not found or invalid!";
            }
        }

        if (m_useTTS)
        {
            hasLicense = hasLicense(myForm, m_ttsLicenseLanguageCode);
            if (!hasLicense)
            {
                return "License for the selected language not found or invalid!";
            }
        }

        return "";
    }

    /**
     * Looks for the code first in licenseData, one entry per \r-separated line, then in the
     * synchronized list. A file line matches when it starts with the code, its text from offset 12
     * equals the serial number from CUtil.GetSerialNumber("4.0.0"), and the current date is at or
     * before the 8 characters at offset 4.
     */
    static boolean hasLicense(CMyFormDlg myForm, String license)
    {
        boolean result;

        CMyToken token;

        // - Check the File Data
        token = new CMyToken(licenseData, String.valueOf('\r'));

        result = false;

        while (token.HasTokens())
        {
            String nextToken = token.GetNextToken();

            // The prefix length is the code's own length, so a 3-character code like KCV checks 3
            // characters and KC50 checks 4.
            if (CUtil.StringLeft(nextToken, license.length()).equals(license))
            {
                if (CUtil.StringMid(nextToken, 12).equals(CUtil.GetSerialNumber("4.0.0")))
                {
                    // - Check for Date
                    StringP currentDate = new StringP("");

                    CUtil.GetCurrentDateTime(currentDate, null);

                    // This is a string comparison. It orders dates correctly only because both
                    // sides use the same fixed-width format, and it counts the stored day itself
                    // as still valid.
                    if (currentDate.m_str.compareTo(CUtil.StringMid(nextToken, 4, 8)) <= 0)
                    {
                        result = true;
                        break;
                    }
                }
            }
        }

        // - If the license is not in the file, try the license list obtained by synchronization
        if (!result)
        {
            CDataBaseRecordset m_tempRecordset;

            m_tempRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

            StringP returnError = new StringP("");

            // The server is asked only while the cached list is empty. After one successful sync,
            // every later lookup in the same checkLicenses run reuses the list.
            if (CDadosCarregados.syncLicenseList.equals(""))
            {
                CSincronizarSmallDlg synchInterface;

                // - Get sync parameters
                int param = CUtil.StringToInt(CUtil.ExtractBetween("SYN(", CUtil.GetProjectParam(m_tempRecordset, "VOICE_COMM_PRF", null), ")"));

                // - Synchronize the license list
                synchInterface = new CSincronizarSmallDlg(myForm, myForm.uiHandler);
                // The parameter set is the number between "SYN(" and ")" in the VOICE_COMM_PRF
                // project parameter, passed as text.
                synchInterface.m_parametersName = CUtil.IntToString(param);

                // - Run without an owner form and silently
                synchInterface.m_ownerForm = null;
                synchInterface.m_silent = true;

                // On success querySerialNumber returns the license list in returnError. On failure
                // the cache stays empty and the next lookup tries the sync again.
                boolean syncResult = synchInterface.querySerialNumber(returnError, "");

                if (syncResult)
                {
                    CDadosCarregados.syncLicenseList = returnError.m_str;
                }
            }

            // - See if we found the license in the synchronized list
            if (!CDadosCarregados.syncLicenseList.equals(""))
            {
                returnError.m_str = CDadosCarregados.syncLicenseList + String.valueOf((char) 2);

                if (returnError.m_str.indexOf(license + String.valueOf((char) 2)) >= 0)
                {
                    licenseFound = true;
                    return true;
                }
            }
        }

        return result;
    }

    static void initClientMessages()
    {
        int i = 0;

        // Each message's index is its position in this sequence, so adding, removing or reordering
        // a line shifts every later index that callers use. Index 47 is the Bluetooth line,
        // indexes 48 to 54 are the button captions and index 55 is the password message. Slots 56
        // to 59 stay null.
        m_internal_ClientMsg[i++] = "Establishing local connection...";
        m_internal_ClientMsg[i++] = "Opening COM port ";
        m_internal_ClientMsg[i++] = "Opened COM port ";
        m_internal_ClientMsg[i++] = "Unable to send identification!";
        m_internal_ClientMsg[i++] = "Didn't received confirmation!";
        m_internal_ClientMsg[i++] = "Invalid confirmation!";
        m_internal_ClientMsg[i++] = "Authorized!";
        m_internal_ClientMsg[i++] = "Not authorized!";
        m_internal_ClientMsg[i++] = "Failed to establish local connection...";
        m_internal_ClientMsg[i++] = "Unable to open COM port ";
        m_internal_ClientMsg[i++] = "Establishing GSM connection...";
        m_internal_ClientMsg[i++] = "Calling ";
        m_internal_ClientMsg[i++] = "Call Established!";
        m_internal_ClientMsg[i++] = "Failed to establish GSM connection...";
        m_internal_ClientMsg[i++] = "Invalid phone number!";
        m_internal_ClientMsg[i++] = "Phone busy!";
        m_internal_ClientMsg[i++] = "TimeOut calling ";
        m_internal_ClientMsg[i++] = "Error writing to port ";
        m_internal_ClientMsg[i++] = "Establishing TCP/IP connection...";
        m_internal_ClientMsg[i++] = "Opening port ";
        m_internal_ClientMsg[i++] = "Opened port ";
        m_internal_ClientMsg[i++] = "Failed to establish TCP/IP connection...";
        m_internal_ClientMsg[i++] = "Unable to connect to ";
        m_internal_ClientMsg[i++] = "Sending files!";
        m_internal_ClientMsg[i++] = "Sent all files!";
        m_internal_ClientMsg[i++] = "Error in communication!";
        m_internal_ClientMsg[i++] = "Error compressing file ";
        m_internal_ClientMsg[i++] = "Error sending file ";
        m_internal_ClientMsg[i++] = "Receiving files!";
        m_internal_ClientMsg[i++] = "Error receiving files!";
        m_internal_ClientMsg[i++] = "Received all files!";
        m_internal_ClientMsg[i++] = "Error receiving files!";
        m_internal_ClientMsg[i++] = "Unable to send end of communication!";
        m_internal_ClientMsg[i++] = "Didn't receive end of communication!";
        m_internal_ClientMsg[i++] = "End of communication!";
        m_internal_ClientMsg[i++] = "Processing files!";
        m_internal_ClientMsg[i++] = "Online Request!";
        m_internal_ClientMsg[i++] = "Sending request!";
        m_internal_ClientMsg[i++] = "Error sending request!";
        m_internal_ClientMsg[i++] = "Waiting for answer!";
        m_internal_ClientMsg[i++] = "Error receiving answer!";
        m_internal_ClientMsg[i++] = "Received answer!";
        m_internal_ClientMsg[i++] = "Error! Invalid answer!";
        m_internal_ClientMsg[i++] = "Error copying file!";
        m_internal_ClientMsg[i++] = "Receiving answer...";
        m_internal_ClientMsg[i++] = "Processing files on server!";
        m_internal_ClientMsg[i++] = "Please wait...";
        m_internal_ClientMsg[i++] = "Establishing Bluetooth connection...";
        // -----------------------------------------------------------------
        // - Translation text for Kalipso GUI
        // -----------------------------------------------------------------
        m_internal_ClientMsg[i++] = "Ok";
        m_internal_ClientMsg[i++] = "Abort";
        m_internal_ClientMsg[i++] = "Cancel";
        m_internal_ClientMsg[i++] = "Ignore";
        m_internal_ClientMsg[i++] = "No";
        m_internal_ClientMsg[i++] = "Retry";
        m_internal_ClientMsg[i++] = "Yes";
        // -----------------------------------------------------------------
        // - Invalid connection password
        // -----------------------------------------------------------------
        m_internal_ClientMsg[i++] = "Invalid communication password!";
    }

    static void initPrintMessages()
    {
        int i = 0;

        // Positional like the client messages: index 0 and 1 form the two halves of the
        // can't-open-file text, around a file name. Index 25 is the last one filled.
        m_msg_Imprimir[i++] = "Can't open file\"";
        m_msg_Imprimir[i++] = "\"";
        m_msg_Imprimir[i++] = "Error reading the Document from Database!";
        m_msg_Imprimir[i++] = "Error selecting printer.";
        m_msg_Imprimir[i++] = "Error reading printer layout.";
        m_msg_Imprimir[i++] = "Wrong Number of arguments for the function:";
        m_msg_Imprimir[i++] = "Error executing printer instruction.";
        m_msg_Imprimir[i++] = "Invalid SQL Function!";
        m_msg_Imprimir[i++] = "Error executing N1 SQL function!";
        m_msg_Imprimir[i++] = "Error executing N2 SQL function!";
        m_msg_Imprimir[i++] = "Error reading printer layout or end of layout not found!";
        m_msg_Imprimir[i++] = "Error registering Printer CE or invalid license!";
        m_msg_Imprimir[i++] = "Error executing N3 SQL function!";
        m_msg_Imprimir[i++] = "Continue Printing?";
        m_msg_Imprimir[i++] = "Click ok to continue printing...";
        m_msg_Imprimir[i++] = "Can't open port.";
        m_msg_Imprimir[i++] = "Error initializing printer!";
        m_msg_Imprimir[i++] = "Can't configure Serial Port!";
        m_msg_Imprimir[i++] = "Error reading the tables from the Data Base!";
        m_msg_Imprimir[i++] = "Error reading synchronization configuration!";
        m_msg_Imprimir[i++] = "Error executing an SQL query in a remote database!";
        m_msg_Imprimir[i++] = "Error writing to printer port!";
        m_msg_Imprimir[i++] = "Error validating certified documents requirements!";
        m_msg_Imprimir[i++] = "Error generating barcode image!";
        m_msg_Imprimir[i++] = "Error starting/finishing page or document in printer";
        m_msg_Imprimir[i++] = "Error creating file!";
    }

    // -----------------------------------------------------------------------------------------
    // - Print message helpers
    // -----------------------------------------------------------------------------------------
    static String getPrintMessage(int messageIndex)
    {
        // Only indexes 0 to 24 return stored text. Anything else, negative or too high, returns an
        // empty string.
        if (messageIndex >= 0 && messageIndex < MIS_MAX_IMPRIMIR_MSG)
        {
            return m_msg_Imprimir[messageIndex];
        }
        return "";
    }

    // - Builds a message from up to two print messages (a negative index skips that message)
    static String buildPrintMessage(int firstIndex, String firstText, int secondIndex, String secondText)
    {
        // A negative index means that message is left out. When both indexes are negative, or
        // either one is 25 or more, the result is an empty string.
        if (firstIndex < 0 && secondIndex < 0)
        {
            return "";
        }

        if (firstIndex >= MIS_MAX_IMPRIMIR_MSG)
        {
            return "";
        }

        if (secondIndex >= MIS_MAX_IMPRIMIR_MSG)
        {
            return "";
        }

        if (firstIndex < 0)
        {
            // When only the second message is used, firstText is placed in front of it. Example:
            // (-1, "A: ", 3, "!") gives "A: Error selecting printer.!"
            return firstText + m_msg_Imprimir[secondIndex] + secondText;
        }

        if (secondIndex < 0)
        {
            // Example: (0, "data.txt", -1, "") gives "Can't open file\"data.txt", so the caller
            // supplies any closing quote.
            return m_msg_Imprimir[firstIndex] + firstText + secondText;
        }

        // Both messages are used, each followed by its own text. Example: (0, "x", 1, "") gives
        // "Can't open file\"x\"".
        return m_msg_Imprimir[firstIndex] + firstText + m_msg_Imprimir[secondIndex] + secondText;
    }

    static void setClientMessage(int messageIndex, String message)
    {
        // Lets a caller replace a message text. Indexes outside 0 to 59 are ignored, so a wrong
        // index cannot throw.
        if (messageIndex < K_TOT_MSG && messageIndex >= 0)
        {
            m_internal_ClientMsg[messageIndex] = message;
        }
    }

    // -----------------------------------------------------------------------------------------
    // - Terminal configuration database
    // -----------------------------------------------------------------------------------------
    static boolean initTerminalDatabase()
    {
        // - Close a previous connection to the terminal configuration database
        if (m_kalipsoMainDBC != null)
        {
            m_kalipsoMainDBC.Disconnect();
            m_kalipsoMainDBC = null;
            // The old connection is closed and dropped before a new one opens. System.gc is asked
            // to reclaim the old objects right away.
            System.gc();
        }

        String databasePath = CUtil.NormalizeDirSeparator(m_kalipsoPath + "\\Kalipso.KDB");
        // Tables are created when the file is missing. The check below also creates them when the
        // file exists but has no MFTER table.
        boolean createTables = !CUtil.FileExists(databasePath);

        m_kalipsoMainDBC = new CDataBaseConnection();
        // On failure the user is shown a message and the method returns false. InitData goes on
        // without the terminal settings.
        if (!m_kalipsoMainDBC.Connect(databasePath, "", 1000, false, false))
        {
            CUtil.MessageBox("Error. Unable to connect to the terminal configuration Data Base.", m_projectContext);
            return false;
        }

        // Runs before the table check. On a new, empty file the first ALTER fails because MFSYN
        // does not exist yet, so nothing is changed. The CREATE below already includes those
        // columns.
        updateTerminalDatabaseSchema();

        CDataBaseRecordset tempRecordset = new CDataBaseRecordset(m_kalipsoMainDBC);

        // - An existing file without the configuration table also needs the tables
        if (!createTables)
        {
            // sqlite_master lists every table in the file. Zero rows for MFTER means the schema
            // must be built even though the file exists.
            if (!tempRecordset.Execute("select * from sqlite_master where tbl_name='MFTER'"))
            {
                CUtil.MessageBox("Error. Unable to read the terminal configuration Data Base.", m_projectContext);
                tempRecordset.FreeMemory();
                return false;
            }

            if (tempRecordset.GetRecordCount() == 0)
            {
                createTables = true;
            }
        }

        if (createTables)
        {
            // MFSYN holds one synchronization setup per SYNNUM, and MFTER holds name-value
            // terminal parameters keyed by TERPAR. The COD row inserted below gives a new terminal
            // the number 1.
            if (!tempRecordset.Execute("CREATE TABLE MFSYN (SYNNUM INT, SYNDSC NTEXT, SYNTIP SMALLINT, SYNPRT INT, SYNBDR SMALLINT, SYNPAR SMALLINT, SYNDTB SMALLINT, SYNSTB SMALLINT, SYNFLX SMALLINT, SYNTMO INT, SYNTNT INT, SYNTMW INT, SYNREC NTEXT, SYNALT NTEXT, SYNNOM NTEXT, SYNSRV NTEXT, SYNTEL NTEXT, SYNUSR NTEXT, SYNPWD NTEXT, SYNMPW NTEXT, SYNCMG INT, SYNENC INT, SYNIUC INT, SYNIIC INT, SYNSCF NTEXT, SYNSPK NTEXT, SYNCCB NTEXT, SYNCCP NTEXT, SYNACL NTEXT, SYNSYN NTEXT, Primary Key(SYNNUM))"))
            {
                CUtil.MessageBox("Error. Unable to create the terminal configuration Data Base.", m_projectContext);
                tempRecordset.FreeMemory();
                return false;
            }

            if (!tempRecordset.Execute("CREATE TABLE MFTER (TERPAR NTEXT, TERDSC NTEXT, TERVAL NTEXT, TERACL NTEXT, TERSYN NTEXT, Primary Key(TERPAR))"))
            {
                CUtil.MessageBox("Error. Unable to create the terminal configuration Data Base.", m_projectContext);
                tempRecordset.FreeMemory();
                return false;
            }

            if (!tempRecordset.Execute("Insert Into MFTER(TERPAR, TERVAL, TERDSC) Values('COD','1','Codigo do terminal')"))
            {
                CUtil.MessageBox("Error. Unable to create the terminal configuration Data Base.", m_projectContext);
                tempRecordset.FreeMemory();
                return false;
            }
        }

        m_terNum = CUtil.GetProjectParam(tempRecordset, "COD", null);
        // A COD value that converts to 0 is replaced by "1", so the terminal number is never 0.
        if (CUtil.StringToInt(m_terNum) == 0)
        {
            m_terNum = "1";
        }

        // - Move a license file from the downloads or external files folder into the Kalipso folder
        int[] licenseKeyTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // The license file always sits in m_kalipsoPath, named after the serial number. An
        // incoming file is searched for in Downloads, then in the app's external files folder,
        // each with a lower-case and then an upper-case extension.
        String licensePath = CUtil.NormalizeDirSeparator(m_kalipsoPath + "\\" + CUtil.GetSerialNumber("4.0.0") + ".lic");
        String downloadedLicensePath = CUtil.NormalizeDirSeparator(CUtil.CompleteDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), false) + CUtil.GetSerialNumber("4.0.0") + ".lic");

        if (!CUtil.FileExists(downloadedLicensePath))
        {
            // getExternalFilesDir returns null when shared storage is unavailable. The catch keeps
            // that from stopping startup, and the Downloads path stays the candidate.
            try
            {
                downloadedLicensePath = CUtil.NormalizeDirSeparator(CUtil.CompleteDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), false) + CUtil.GetSerialNumber("4.0.0") + ".LIC");

                if (!CUtil.FileExists(downloadedLicensePath))
                {
                    downloadedLicensePath = CUtil.NormalizeDirSeparator(CUtil.CompleteDir(m_projectContext.getExternalFilesDir(null).getAbsolutePath(), false) + CUtil.GetSerialNumber("4.0.0") + ".lic");

                    if (!CUtil.FileExists(downloadedLicensePath))
                    {
                        downloadedLicensePath = CUtil.NormalizeDirSeparator(CUtil.CompleteDir(m_projectContext.getExternalFilesDir(null).getAbsolutePath(), false) + CUtil.GetSerialNumber("4.0.0") + ".LIC");
                    }
                }
            } catch (Exception ignored)
            {
            }
        }

        // The source is deleted only after a successful copy, so a failed copy leaves the
        // downloaded file in place to be retried on the next start.
        if (CUtil.FileExists(downloadedLicensePath) && CUtil.CopyFile(downloadedLicensePath, licensePath, false, null, null))
        {
            try
            {
                new File(downloadedLicensePath).delete();
            } catch (Exception ignored)
            {
            }
        }

        // licenseData is loaded once per call. hasLicense then parses this text by lines instead
        // of reading the file again.
        licenseData = CUtil.ReadEncryptedTextFile("LICENSE_FILE_KEY_PLACEHOLDER", licenseKeyTable, licensePath, false);

        // Settings are read only after the tables and license are in place, because they come from
        // MFTER.
        if (!loadTerminalConfiguration())
        {
            tempRecordset.FreeMemory();
            return false;
        }

        File toPdaFolder = new File(CUtil.NormalizeDirSeparator(m_kalipsoPath + "\\ToPDA"));
        // mkdirs also creates missing parent folders. The following mkdir has no effect once the
        // folder exists.
        toPdaFolder.mkdirs();
        toPdaFolder.mkdir();

        File toPcFolder = new File(CUtil.NormalizeDirSeparator(m_kalipsoPath + "\\ToPC"));
        toPcFolder.mkdirs();
        toPcFolder.mkdir();

        // The synchronization log file sits at the root of the Kalipso folder.
        m_fichLog = CUtil.NormalizeDirSeparator(m_kalipsoPath + "\\LogSinc.txt");
        tempRecordset.FreeMemory();
        return true;
    }

    static boolean loadTerminalConfiguration()
    {
        // Reads terminal settings from MFTER and from KClient.ini in the Kalipso folder. Every
        // path through the method returns true.
        CDataBaseRecordset tempRecordset = new CDataBaseRecordset(m_kalipsoMainDBC);
        CIni iniConfig = new CIni();
        iniConfig.setFilePath(CUtil.NormalizeDirSeparator(m_kalipsoPath + "\\KClient.ini"));

        // The language is reset to 2 on each load. Nothing in this method changes it afterwards.
        m_lingua = 2;

        // - Update the stored serial number when it changed
        if (!CUtil.GetProjectParam(tempRecordset, "MIS-SNT", null).equals(m_serialNumber))
        {
            // Runs only when the stored MIS-SNT differs from m_serialNumber, so the timestamp in
            // MIS-CBD changes only when the serial number changes.
            updateTerminalSerialNumber(tempRecordset);
        }

        // Read after the possible update, so it reflects a timestamp written just above.
        m_codigoBD = CUtil.GetProjectParam(tempRecordset, "MIS-CBD", null);

        // The INI value wins. The DEM parameter from the database is used only as the default when
        // the INI has no DemoMode entry.
        String demoMode = iniConfig.readValue("KConfig", "DemoMode", CUtil.GetProjectParam(tempRecordset, "DEM", null));
        // Y or YES in any letter case turns demo mode on. Any other value, including an empty one,
        // turns it off.
        m_demoMode = demoMode.equalsIgnoreCase("Y") || demoMode.equalsIgnoreCase("YES");

        if (m_demoMode)
        {
            m_myODBC.m_demoCode = "3385";
        }

        tempRecordset.FreeMemory();
        return true;
    }

    static void updateTerminalDatabaseSchema()
    {
        // Brings older MFSYN tables up to the current columns.
        CDataBaseRecordset tempRecordset = new CDataBaseRecordset(m_kalipsoMainDBC);

        // - Add the columns missing in older databases
        if (tempRecordset.Execute("Alter Table MFSYN Add Column SYNIUC INT"))
        {
            // The first ALTER acts as a test: it succeeds only when SYNIUC is missing. If SYNIUC
            // already exists, or MFSYN does not exist, the remaining ALTERs are skipped.
            tempRecordset.Execute("Alter Table MFSYN Add Column SYNIIC INT");
            tempRecordset.Execute("Alter Table MFSYN Add Column SYNSCF NTEXT");
            tempRecordset.Execute("Alter Table MFSYN Add Column SYNSPK NTEXT");
            tempRecordset.Execute("Alter Table MFSYN Add Column SYNCCB NTEXT");
            tempRecordset.Execute("Alter Table MFSYN Add Column SYNCCP NTEXT");
        }
    }

    static boolean updateTerminalSerialNumber(CDataBaseRecordset tempRecordset)
    {
        // Date and time are joined without a separator to form the value written to MIS-CBD.
        StringP currentDate = new StringP("");
        StringP currentTime = new StringP("");
        CUtil.GetCurrentDateTime(currentDate, currentTime);

        // Every failure shows the same message and returns false. Rows written before the failure
        // stay in the table.
        if (!tempRecordset.Execute("Select TERVAL From MFTER Where TERPAR='MIS-CBD'"))
        {
            CUtil.MessageBox("Error reading the configuration from the Data Base terminal!", m_projectContext);
            return false;
        }

        tempRecordset.MoveFirst();
        // Creates the MIS-CBD row when it is missing, so the Updates below always have a row to
        // change.
        if (tempRecordset.IsEOF() && !tempRecordset.Execute("Insert Into MFTER(TERPAR, TERVAL, TERSYN) Values('MIS-CBD','" + currentDate.m_str + currentTime.m_str + "','N')"))
        {
            CUtil.MessageBox("Error reading the configuration from the Data Base terminal!", m_projectContext);
            return false;
        }

        if (!tempRecordset.Execute("Select TERVAL From MFTER Where TERPAR='MIS-SNT'"))
        {
            CUtil.MessageBox("Error reading the configuration from the Data Base terminal!", m_projectContext);
            return false;
        }

        tempRecordset.MoveFirst();
        // No MIS-SNT row means a new terminal: the serial number is inserted and MIS-CBD is
        // stamped with the current date and time.
        if (tempRecordset.IsEOF())
        {
            if (!tempRecordset.Execute("Insert Into MFTER(TERPAR, TERVAL, TERSYN) Values('MIS-SNT','" + CUtil.GetSerialNumber("3.0.0") + "','N')"))
            {
                CUtil.MessageBox("Error reading the configuration from the Data Base terminal!", m_projectContext);
                return false;
            }

            if (!tempRecordset.Execute("Update MFTER Set TERVAL='" + currentDate.m_str + currentTime.m_str + "' Where TERPAR='MIS-CBD'"))
            {
                CUtil.MessageBox("Error reading the configuration from the Data Base terminal!", m_projectContext);
                return false;
            }
        } else if (!tempRecordset.GetFieldValueString(0).equals(CUtil.GetSerialNumber("3.0.0")))
        {
            // A stored serial number that differs from the current one causes a new timestamp and
            // then the new serial number. A matching number changes nothing.
            if (!tempRecordset.Execute("Update MFTER Set TERVAL='" + currentDate.m_str + currentTime.m_str + "' Where TERPAR='MIS-CBD'"))
            {
                CUtil.MessageBox("Error reading the configuration from the Data Base terminal!", m_projectContext);
                return false;
            }

            if (!tempRecordset.Execute("Update MFTER Set TERVAL='" + CUtil.GetSerialNumber("3.0.0") + "' Where TERPAR='MIS-SNT'"))
            {
                CUtil.MessageBox("Error reading the configuration from the Data Base terminal!", m_projectContext);
                return false;
            }
        }

        return true;
    }

    // -----------------------------------------------------------------------------------------
    // - Attach a database file to the data connection
    // -----------------------------------------------------------------------------------------

    static String attachDatabase(String logicName, String filePath, String filePassword)
    {
        // Returns an empty string on success or an error message. It checks for an empty name, an
        // empty path, an already attached name and the MSS password, in that order, before the
        // database is attached.
        if (logicName.equals(""))
        {
            return "No database name specified!";
        }

        if (filePath.equals(""))
        {
            return "No file name specified for database \"" + logicName + "\"!";
        }

        filePath = CUtil.NormalizeDirSeparator(filePath);

        // Names are unique in the attached list. A second attach with the same name is refused
        // before any SQL runs.
        if (isDatabaseAttached(logicName))
        {
            return "A DataBase named \"" + logicName + "\" is already connected!";
        }

        // - Check if we will validate the MSS Database Access
        String nextToken = CUtil.StringLeft(filePassword, 4);

        // A password of the form "MSS:admin" first checks "admin" against the MSS database. On
        // success the attach uses K_MSS_DB_KEY, so the MSS key is never typed by the caller.
        if (nextToken.equals("MSS:"))
        {
            // - Validate access to the MSS Database
            String returnValue = validateMssDatabase(filePath, CUtil.StringMid(filePassword, 4));

            if (!returnValue.equals(""))
            {
                return returnValue;
            }

            // - Else, change the password to be the K_MSS_DB_KEY
            filePassword = K_MSS_DB_KEY;
        }

        CDataBaseRecordset tempDatabaseRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcData);

        // - Attach the Database
        if (!tempDatabaseRecordset.Execute("Attach Database \"" + filePath + "\" As " + logicName + " KEY '" + filePassword + "'"))
        {
            // The recordset's memory is released before its error text is read into the returned
            // message.
            tempDatabaseRecordset.FreeMemory();
            return "Error attaching database \"" + logicName + "\" with file \"" + filePath + "\"!\r\n" + tempDatabaseRecordset.m_errorMsg;
        }

        m_projectAttachedDBList += String.valueOf((char) 2) + logicName + String.valueOf((char) 3);
        tempDatabaseRecordset.FreeMemory();

        return "";
    }

    // -----------------------------------------------------------------------------------------
    // - Detach a database created using [Attach DataBase]
    // -----------------------------------------------------------------------------------------

    static String detachDatabase(String logicName)
    {
        // Only names recorded by attachDatabase can be detached. An unknown name returns an error
        // before any SQL runs.
        if (logicName.equals(""))
        {
            return "No database name specified!";
        }

        if (!isDatabaseAttached(logicName))
        {
            return "A DataBase named \"" + logicName + "\" is not connected!";
        }

        CDataBaseRecordset tempDatabaseRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcData);

        // - Detach the Database
        if (!tempDatabaseRecordset.Execute("Detach Database " + logicName))
        {
            tempDatabaseRecordset.FreeMemory();
            return "Error detaching database \"" + logicName + "\"!\r\n" + tempDatabaseRecordset.m_errorMsg;
        }

        // - Remove from the list
        m_projectAttachedDBList = m_projectAttachedDBList.replace(String.valueOf((char) 2) + logicName + String.valueOf((char) 3), "");

        // The name was removed from the list only after DETACH succeeded, so list and connection
        // stay in step.
        tempDatabaseRecordset.FreeMemory();
        return "";
    }

    static boolean isDatabaseAttached(String logicName)
    {
        // Uses the same delimiters as attachDatabase, so only a whole name matches.
        return m_projectAttachedDBList.indexOf(String.valueOf((char) 2) + logicName + String.valueOf((char) 3)) >= 0;
    }

    // - Checks the administrator password stored in an MSS database
    static String validateMssDatabase(String filePath, String adminPassword)
    {
        // Connects to the file with K_MSS_DB_KEY, reads the PWA parameter and compares it exactly
        // with the given password. It returns an empty string only when they are equal.
        CDataBaseConnection mssConnection = new CDataBaseConnection();
        if (!mssConnection.Connect(filePath, K_MSS_DB_KEY, 1000, false, false))
        {
            return "Error connecting to MSS database with file \"" + filePath + "\"!\r\n";
        }

        StringP storedPassword = new StringP("");
        CDataBaseRecordset mssRecordset = new CDataBaseRecordset(mssConnection);
        // readMssParameter returns an empty string when the query succeeds. Any other result is a
        // read error and ends the check.
        if (!readMssParameter(mssRecordset, "PWA", storedPassword).equals(""))
        {
            mssConnection.Disconnect();
            mssRecordset.FreeMemory();
            return "Error connecting to MSS database with file \"" + filePath + "\"!\r\n" + mssRecordset.m_errorMsg;
        }

        mssConnection.Disconnect();

        // The comparison is case-sensitive. A missing PWA row leaves the stored value empty.
        if (!storedPassword.m_str.equals(adminPassword))
        {
            return "Error connecting to MSS database! Invalid administrator password!";
        }

        return "";
    }

    // - Reads a terminal parameter from an MSS database
    static String readMssParameter(CDataBaseRecordset mssRecordset, String parameterName, StringP parameterValue)
    {
        // Returns an empty string for success or an error message. A null holder skips the query
        // and reports success.
        if (parameterValue == null)
        {
            return "";
        }

        if (!mssRecordset.Execute("Select TERVAL From MSTER Where TERPAR='" + parameterName + "'"))
        {
            return "Error reading parameter from MSS Database!\r\n" + mssRecordset.m_errorMsg;
        }

        mssRecordset.MoveFirst();
        // The first row's TERVAL is used. No row clears the holder to an empty string instead of
        // keeping its old value.
        if (!mssRecordset.IsEOF())
        {
            parameterValue.m_str = mssRecordset.GetFieldValueString(0);
        } else
        {
            parameterValue.m_str = "";
        }

        return "";
    }

    static public void GetProjectVars(String prefixProject, StringAP m_tempStringArray, BooleanAP m_tempBooleanArray)
    {
        CMyToken strToken;
        int i;

        // An empty prefix skips the search and uses the global tables.
        if (!prefixProject.equals(""))
        {
            // Only the part before the first dot names the sub-project. Example: "SUB2.Form1" is
            // looked up as "SUB2".
            prefixProject = CUtil.ExtractLeft(prefixProject, ".");

            i = 0;

            // m_linkedSubProjectList is ';'-separated, and each name's position picks its row in
            // the Linked arrays.
            strToken = new CMyToken(CDadosCarregados.m_linkedSubProjectList, ";");
            while (strToken.HasTokens())
            {
                String currentToken = strToken.GetNextToken();

                // Empty entries from doubled or trailing ';' are skipped without advancing i, so
                // "A;;B" still maps B to row 1.
                if (currentToken.length() > 0)
                {
                    if (prefixProject.equals(currentToken))
                    {
                        // The holders receive references to the stored arrays, so the caller's
                        // writes change them directly.
                        m_tempStringArray.m_strA = CDadosCarregados.m_variaveisLinked[i];
                        m_tempBooleanArray.values = CDadosCarregados.m_variaveisStringLinked[i];
                        return;
                    }

                    i++;
                }
            }
        }

        // - Fall back to the global variables
        m_tempStringArray.m_strA = CDadosCarregados.m_variaveis;
        // Used when the prefix is empty or names no linked sub-project. Unknown prefixes fall back
        // to the global variables.
        m_tempBooleanArray.values = CDadosCarregados.m_variaveisString;
    }
}
