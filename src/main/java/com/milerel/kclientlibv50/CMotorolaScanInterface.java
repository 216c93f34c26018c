/*
 * Drives an EMDK barcode scanner on an Android device and turns its decodes into events or direct
 * return values for the rest of the library. Initialize opens the EMDK manager and blocks until
 * onOpened delivers it. It then picks a device, enables it and copies its ScannerConfig into the
 * cached config field, which GetParameter, SetParameter and the symbology methods read or edit and
 * push back with setConfig. Decodes arrive in onData: normally they go to
 * CDadosCarregados.m_topForm.sendTargetEvents with the target data and type, but while doSoftScan
 * waits they are stored in fields and the waiting thread is woken through scanLock. onStatus
 * starts a new read each time the scanner reports IDLE while scanEnabled is set, which keeps
 * reading going between decodes. Pause and Resume give up and reacquire the barcode feature, and
 * failures come back as negative return codes, mostly with text in m_lastErrorMsg.
 */
package com.milerel.kclientlibv50;

import android.content.Context;

import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.EMDKResults;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerConfig;
import com.symbol.emdk.barcode.ScannerException;
import com.symbol.emdk.barcode.ScannerInfo;
import com.symbol.emdk.barcode.ScannerResults;
import com.symbol.emdk.barcode.StatusData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as its own listener for EMDK manager open and close events, passed to getEMDKManager, and
 * for scanner data and status events, registered in connectScanner and removed in
 * disconnectScanner.
 */
public class CMotorolaScanInterface implements EMDKManager.EMDKListener, Scanner.DataListener, Scanner.StatusListener {

    /** Used by multiple threads */
    public volatile static int m_initResult = 0;

    /**
     * Set by onOpened and cleared by onClosed and Uninitialize; Pause and Resume do nothing while
     * it is null.
     */
    private EMDKManager emdkManager = null;
    /**
     * Barcode feature instance taken from emdkManager; it is null between Pause and Resume, and
     * Uninitialize releases the feature only while it is non-null.
     */
    private BarcodeManager barcodeManager = null;
    /**
     * A null scanner means no open device, and the methods that use the device return -912 in that
     * state before touching config.
     */
    private Scanner scanner = null;
    /**
     * Device picked by Initialize; connectScanner needs it to reopen the scanner after Pause, and
     * the parameter methods use its device type to choose the imager, camera or laser block of
     * config.
     */
    private ScannerInfo scannerInfo = null;
    /**
     * True while doSoftScan is waiting; onData reads it to divert a decode into lastScanData
     * instead of posting it. Volatile so the change is seen by the thread that delivers onData.
     */
    private volatile boolean softScanPending = false;
    /**
     * Replaced with a new monitor object for each soft scan; doSoftScan waits on it and onData
     * notifies it.
     */
    private volatile Object scanLock = null;
    /**
     * Set by onData before it notifies, so a decode that lands before doSoftScan reaches wait() is
     * still seen; a fresh instance per soft scan keeps an earlier scan's true value from carrying
     * over.
     */
    private volatile AtomicBoolean scanReceived = null;

    /**
     * Text for the most recent failure; nothing clears it when a later call succeeds, so it is
     * meaningful only right after a negative return.
     */
    public String m_lastErrorMsg = "";
    /**
     * Requested device; an empty value makes Initialize choose the device flagged as default.
     */
    String scannerName = "";        // current scanner name
    /**
     * Whether reads should keep running; onStatus re-arms reads only while it is true, and
     * applyConfig and setEnabledSymbologies restart a read after reconfiguring when it is true.
     */
    boolean scanEnabled = false;    // current enable state
    /**
     * Captured by Pause before it disables scanning and read by Resume to decide whether to enable
     * scanning again.
     */
    private boolean wasEnabledBeforePause;
    /**
     * Working copy of the device configuration, read from the scanner when connectScanner runs
     * with needRestoreConfig true; parameter and symbology changes edit this object and then send
     * it with setConfig. It stays null until that first read succeeds.
     */
    private ScannerConfig config = null;

    /** Scan target data passed along with each scan */
    public String m_scanTargetData = "";

    /** Scan target type passed along with each scan */
    public String m_scanTargetType = "";

    /**
     * Soft-scan result, written by onData before it sets scanReceived and read by doSoftScan after
     * it sees the flag.
     */
    private String lastScanData = "";
    /**
     * Numeric code from getSymbologyCode for the soft-scan result.
     */
    private int lastSymbology = 0;
    /**
     * Decides how onData turns raw bytes into text; Initialize resets it to the default and
     * SetParameter changes it.
     */
    private String charset = BarcodeParameters.BarcodeCharset_Default;
    /**
     * True when the aim type set through SetParameter is continuous read or presentation, in which
     * case reads start with the SOFT_ONCE trigger type instead of HARD; connectScanner clears it
     * whenever it re-reads config.
     */
    private boolean continuousMode = false;

    /**
     * Lists scanner names for callers that may not have set up scanning. It reuses the shared
     * instance in CDadosCarregados when there is one; otherwise it builds a temporary instance
     * that opens EMDK just to list devices. A failing step copies m_lastErrorMsg into errorMsg and
     * returns its code.
     */
    public static int EnumDevices(Context context, StringP names, StringP displayNames, IntP count, String separator, StringP errorMsg)
    {
        int retVal;
        CMotorolaScanInterface scannerInterface = CDadosCarregados.m_motorolaScanInterface;
        if (scannerInterface == null)
        {
            scannerInterface = new CMotorolaScanInterface();
            retVal = scannerInterface.initEmdk(context);
            if (retVal != 0)
            {
                errorMsg.m_str = scannerInterface.m_lastErrorMsg;
                return retVal;
            }
        }
        retVal = scannerInterface.collectDeviceNames(names, displayNames, count, separator, errorMsg);
        if (retVal != 0)
            errorMsg.m_str = scannerInterface.m_lastErrorMsg;
        // With no shared instance registered, the instance used above is the temporary one, so it
        // is uninitialized here to release the EMDK manager it opened; a shared instance is left
        // connected.
        if (CDadosCarregados.m_motorolaScanInterface == null)
        {
            scannerInterface.Uninitialize();
        }
        return retVal;
    }

    /**
     * Fills two separator-joined lists from the supported devices, both taken from
     * getFriendlyName, so names and displayNames come out identical. For two devices A and B with
     * separator ";" the result is "A;B" with count 2; an empty device list leaves both strings
     * empty and count 0, and still returns 0.
     */
    private int collectDeviceNames(StringP names, StringP displayNames, IntP count, String separator, StringP errorMsg)
    {
        List<ScannerInfo> deviceList = barcodeManager.getSupportedDevicesInfo();
        names.m_str = "";
        displayNames.m_str = "";
        count.value = 0;
        if (deviceList.size() == 0)
        {
            return 0;
        }
        for (ScannerInfo scnInfo: deviceList)
        {
            // The separator goes before each entry after the first, so there is none at either
            // end.
            if (count.value > 0)
            {
                names.m_str += separator;
                displayNames.m_str += separator;
            }
            names.m_str += scnInfo.getFriendlyName();
            displayNames.m_str += scnInfo.getFriendlyName();
            ++count.value;
        }
        return 0;
    }

    /**
     * Opens the EMDK manager and takes the barcode feature without selecting or enabling a device,
     * which is all EnumDevices needs. getEMDKManager reports only whether the request was
     * accepted; the manager itself arrives later through onOpened.
     */
    private int initEmdk(Context context)
    {
        m_initResult = 0;
        EMDKResults results = EMDKManager.getEMDKManager(context, this);
        if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS)
        {
            m_lastErrorMsg = "Error initializing EMDKManager!";
            return -908;
        }
        // Polls until onOpened sets the flag to 1; m_initResult is volatile, so the emdkManager
        // value written before it in onOpened is visible once the loop ends.
        while (m_initResult == 0)
        {
            CUtil.Sleep(250);
        }
        // Guards against the flag being set without a stored manager reference.
        if (emdkManager == null)
        {
            m_lastErrorMsg = "Error initializing EMDKManager!";
            return -908;
        }
        barcodeManager = (BarcodeManager)emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
        return 0;
    }

    /**
     * Translates the EMDK label type of a decode into the numeric symbology code this class uses
     * elsewhere, so the code posted by onData or returned by doSoftScan matches the values
     * accepted by setEnabledSymbologies and reported by getEnabledSymbologies. For example, EAN13
     * gives 1 and UPCE1 gives 108, the same codes those two methods use for the ean13 and upce1
     * decoders.
     */
    private int getSymbologyCode(ScanDataCollection.LabelType labelType)
    {
        switch (labelType)
        {
            case AZTEC: return 74;
            case AUSPOSTAL: return 65;
            case BOOKLAND: return 60;
            case CANPOSTAL: return 64;
            case CHINESE_2OF5: return 68;
            case CODABAR: return 19;
            case CODE11: return 26;
            case CODE32: return 0x67;
            case CODE39: return 13;
            case CODE93: return 25;
            case CODE128: return 23;
            // Both coupon label types map to 102, the code setEnabledSymbologies uses for the
            // couponCode flag.
            case COUPON:
            case DATABAR_COUPON: return 102;
            case COMPOSITE_AB: return 46;
            case COMPOSITE_C: return 59;
            case D2OF5: return 16;
            case DATAMATRIX: return 40;
            case DUTCHPOSTAL: return 67;
            case EAN13: return 1;
            case EAN8: return 2;
            case EAN128: return 34;
            case GS1_DATABAR: return 37;
            case GS1_DATABAR_EXP: return 39;
            case GS1_DATABAR_LIM: return 38;
            case I2OF5: return 15;
            case IATA2OF5: return 101;
            // ISBT128 uses code 35, the same code as in getEnabledSymbologies and
            // setEnabledSymbologies.
            case ISBT128: return 35;
            case JAPPOSTAL: return 66;
            case KOREAN_3OF5: return 69;
            case MATRIX_2OF5: return 17;
            case MICROPDF: return 36;
            case MICROQR: return 107;
            case MAXICODE: return 42;
            case MSI: return 21;
            case PDF417: return 33;
            case QRCODE: return 41;
            case TLC39: return 70;
            case TRIOPTIC39: return 71;
            case UKPOSTAL: return 106;
            case UPCA: return 3;
            case UPCE0: return 4;
            case UPCE1: return 108;
            case USPLANET: return 62;
            case USPOSTNET: return 61;
            // Label types with no matching decoder setting in this class get distinct negative
            // codes, from -1 for OCR down to -5 for WEBCODE, so a caller can tell them apart from
            // each other and from the unknown-type result 0.
            case OCR: return -1;
            case SIGNATURE: return -2;
            case US4STATE: return -3;
            case US4STATE_FICS: return -4;
            case WEBCODE: return -5;
        }
        // Guarded in case the label type is missing at runtime
        try {
            // These three types have no case in the switch, so they fall through to here; if the
            // running EMDK library lacks one of the constants, the reference throws
            // NoSuchFieldError, which the catch absorbs so the next check still runs. The codes
            // 111 to 113 match the guarded dotCode, gs1Datamatrix and gs1QrCode flags in the
            // symbology methods.
            if (labelType == ScanDataCollection.LabelType.DOTCODE)
                return 111;
        } catch (Exception | Error ignored) {}
        try {
            if (labelType == ScanDataCollection.LabelType.GS1_DATAMATRIX)
                return 112;
        } catch (Exception | Error ignored) {}
        try {
            if (labelType == ScanDataCollection.LabelType.GS1_QRCODE)
                return 113;
        } catch (Exception | Error ignored) {}
        // Any label type not matched above, including one this code does not know, yields 0.
        return 0;
    }

    /**
     * Handles decoded data from the scanner; a null collection or a non-success result is dropped.
     * Each ScanData entry is converted to text according to charset and then posted to the top
     * form or, during a soft scan, stored for doSoftScan. In the soft-scan case the method returns
     * after that entry, so later entries in the same collection are neither stored nor posted.
     */
    @Override
    public void onData(ScanDataCollection result)
    {
        if ((result == null) || (result.getResult() != ScannerResults.SUCCESS))
            return;
        for (ScanDataCollection.ScanData scandata: result.getScanData())
        {
            String barcode = "";
            // The charset comparisons ignore case; a value matching none of the three named
            // charsets uses the library's own getData string instead of converting the raw bytes.
            if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
                barcode = CUtil.Utf8BytesToString(scandata.getRawData());
            else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
                barcode = CUtil.AnsiByteAToString(scandata.getRawData());
            else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
                barcode = CUtil.ByteAToString(scandata.getRawData());
            else
                barcode = scandata.getData();
            ScanDataCollection.LabelType labelType = scandata.getLabelType();
            if (softScanPending)
            {
                // Save scan data for softscan
                lastScanData = barcode;
                lastSymbology = getSymbologyCode(labelType);
                // The result fields are written before this flag and the flag is set before
                // notify, so doSoftScan either skips its wait because the flag is already true or
                // is woken here; either way it reads the fields only after seeing true.
                scanReceived.set(true);
                synchronized (scanLock)
                {
                    scanLock.notify();
                }
                return;
            }

            // Normal scan to be posted to target
            CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData, barcode, m_scanTargetType, CUtil.IntToString(getSymbologyCode(labelType)), false, "", "");
        }
    }

    /**
     * Re-arms reading when the scanner reports IDLE while scanEnabled is set, so reading continues
     * after a read ends; other states are ignored.
     */
    @Override
    public void onStatus(StatusData statusData)
    {
        StatusData.ScannerStates state = statusData.getState();
        switch (state)
        {
            case IDLE:
                if (scanEnabled)
                {
                    try
                    {
                        // Pauses 100 ms before issuing the next read; an interrupt only shortens
                        // the pause.
                        Thread.sleep(100L);
                    } catch (Exception ignored) {}
                    try
                    {
                        // scanEnabled is checked again because SetEnabled(false), Uninitialize or
                        // doSoftScan can change it during the pause; a failing read is ignored.
                        if (scanEnabled)
                            scanner.read();
                    }
                    catch (Exception ignored)
                    {
                    }
                }
                break;
        }
    }

    /**
     * Stores the manager before setting m_initResult, the order the polling loops in initEmdk and
     * Initialize rely on to find emdkManager set when they stop waiting.
     */
    @Override
    public void onOpened(EMDKManager emdkManager)
    {
        this.emdkManager = emdkManager;
        m_initResult = 1;
    }

    @Override
    public void onClosed()
    {
        emdkManager.release();
        emdkManager = null;
    }

    /**
     * Reapplies the fixed decoder settings below to the cached config after a connect, then
     * restarts reading when scanning is enabled. It cancels any pending read first, so the
     * configuration changes with no read running. Returns -912 without a scanner and -905 if
     * cancelRead or read throws.
     */
    private int applyConfig()
    {
        if (scanner == null)
        {
            m_lastErrorMsg = "Not connected to scanner!";
            return -912;
        }
        try
        {
            scanner.cancelRead();

            // Separate try/catch blocks so that one failure
            // does not stop the other from running.
            try
            {
                // The field writes happen before setConfig, so even when setConfig throws here the
                // changed values stay in the cached config and are sent by the next setConfig that
                // succeeds.
                config.decoderParams.i2of5.length1 = 0;
                config.decoderParams.i2of5.length2 = 0;
                scanner.setConfig(config);	// Set all length to any length
            } catch (Exception e) {
            }
            try
            {
                config.decoderParams.upce0.reportCheckDigit = true;
                config.decoderParams.upce1.reportCheckDigit = true;
                scanner.setConfig(config);
            } catch (Exception e) {
            }

            if (scanEnabled)
            {
                // SOFT_ONCE is used for the continuous and presentation aim types and HARD
                // otherwise; each place in this class that sets the trigger for a normal read
                // makes the same choice.
                scanner.triggerType = continuousMode ?
                    Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD;
                scanner.read();	// Start new async read
            }
            return 0;
        } catch (Exception e) {
            m_lastErrorMsg = "Error enabling symbologies!\r\n" + CUtil.ExceptionMessage(e);
            return -905;	// Error enabling symbologies
        }
    }

    /**
     * Stops reading, detaches both listeners and disables the device. If any step throws it
     * returns -911 and keeps the scanner reference, so a later call runs the whole sequence again;
     * on success the reference is cleared, which connectScanner takes as the signal to open the
     * device anew.
     */
    private int disconnectScanner()
    {
        if (scanner != null)
        {
            try
            {
                scanner.cancelRead();
                scanner.removeDataListener(this);
                scanner.removeStatusListener(this);
                scanner.disable();
            }
            catch (Exception e)
            {
                m_lastErrorMsg = CUtil.ExceptionMessage(e);
                return -911;
            }
            scanner = null;
        }
        return 0;
    }

    /**
     * Opens the selected device when none is open, optionally re-reads config, and finishes with
     * applyConfig. Initialize passes true to take a fresh copy of the device settings; Resume
     * passes false so the settings edited before Pause are kept. Its own failures return -910.
     */
    private int connectScanner(boolean needRestoreConfig)
    {
        if (scanner == null)
        {
            if (scannerInfo == null)
            {
                m_lastErrorMsg = "Failed to get the scanner device! No scanner selected!";
                return -910;
            }
            // getDevice can return null, handled next; the same -910 code covers a missing
            // selection, a missing device and an enable failure.
            scanner = barcodeManager.getDevice(scannerInfo);
            if (scanner == null)
            {
                m_lastErrorMsg = "Failed to get the scanner device! No scanner selected!";
                return -910;
            }
            scanner.addDataListener(this);
            scanner.addStatusListener(this);
            try
            {
                scanner.enable();
            } catch (Exception e) {
                m_lastErrorMsg = "Error enabling scanner!\r\n" + CUtil.ExceptionMessage(e);
                return -910;
            }
        }
        if (needRestoreConfig)
        {
            try
            {
                // continuousMode is cleared whenever config is re-read, so the trigger type falls
                // back to HARD until SetParameter sets ScanMode again, whatever aim type the fresh
                // config holds.
                continuousMode = false;
                config = scanner.getConfig();	// Save config
            } catch (Exception e) {
                m_lastErrorMsg = "Error retrieving initial scanner configuration!\r\n" + CUtil.ExceptionMessage(e);
                return -910;
            }
        }
        // applyConfig runs on each connect that gets this far, including one that reuses an open
        // scanner, so its fixed decoder settings are reapplied each time.
        return applyConfig();
    }

    /**
     * Reports one setting as text from the cached config, not from the device, so it reflects the
     * last value read by connectScanner or written by SetParameter. The device type picks the
     * imager, camera or laser block; a device type with no block keeps the default chosen at the
     * start of each branch. Unknown parameter names and any exception both return -6.
     */
    public int GetParameter(String parameterID, StringP currentValue, String extra)
    {
        if (scanner == null)
        {
            m_lastErrorMsg = "Not connected to scanner!";
            return -912;
        }
        try {
            if (parameterID.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
            {
                currentValue.m_str = charset;
            }
            else if (parameterID.equalsIgnoreCase(BarcodeParameters.PickListMode))
            {
                // DISABLED stays in place for any device type other than imager and camera.
                ScannerConfig.PicklistEx mode = ScannerConfig.PicklistEx.DISABLED;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                {
                    mode = config.readerParams.readerSpecific.imagerSpecific.picklistEx;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                {
                    mode = config.readerParams.readerSpecific.cameraSpecific.picklistEx;
                }
                // Note: if the current device is a laser, then we'll
                // interpret this as disabled.
                if (mode == ScannerConfig.PicklistEx.HARDWARE)
                    currentValue.m_str = BarcodeParameters.PickListMode_Hardware;
                else if (mode == ScannerConfig.PicklistEx.SOFTWARE)
                    currentValue.m_str = BarcodeParameters.PickListMode_Software;
                else
                    currentValue.m_str = BarcodeParameters.PickListMode_Disabled;
            }
            else if (parameterID.equalsIgnoreCase(BarcodeParameters.ScanMode))
            {
                // TRIGGER is the result when the device type is none of the three handled ones.
                ScannerConfig.AimType aimType = ScannerConfig.AimType.TRIGGER;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                {
                    aimType = config.readerParams.readerSpecific.imagerSpecific.aimType;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                {
                    aimType = config.readerParams.readerSpecific.cameraSpecific.aimType;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                {
                    aimType = config.readerParams.readerSpecific.laserSpecific.aimType;
                }
                // Presentation aim is reported as the motion detector scan mode; any aim type
                // other than continuous read and presentation reads as trigger mode.
                if (aimType == ScannerConfig.AimType.CONTINUOUS_READ)
                    currentValue.m_str = BarcodeParameters.ScanMode_Continuous;
                else if (aimType == ScannerConfig.AimType.PRESENTATION)
                    currentValue.m_str = BarcodeParameters.ScanMode_MotionDetector;
                else
                    currentValue.m_str = BarcodeParameters.ScanMode_Trigger;
            }
            else if (parameterID.equalsIgnoreCase(BarcodeParameters.SameSymbolTimeout))
            {
                // -1 marks a device type with no timeout setting here; such a device reports "-1"
                // as the value.
                int timeout = -1;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                {
                    timeout = config.readerParams.readerSpecific.imagerSpecific.sameSymbolTimeout;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                {
                    timeout = config.readerParams.readerSpecific.cameraSpecific.sameSymbolTimeout;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                {
                    timeout = config.readerParams.readerSpecific.laserSpecific.sameSymbolTimeout;
                }
                currentValue.m_str = CUtil.IntToString(timeout);
            }
            else if (parameterID.equalsIgnoreCase(BarcodeParameters.IlluminationMode))
            {
                // Laser devices and other types have no illumination setting here and report On.
                ScannerConfig.IlluminationMode illumMode = ScannerConfig.IlluminationMode.ON;
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                {
                    illumMode = config.readerParams.readerSpecific.imagerSpecific.illuminationMode;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                {
                    illumMode = config.readerParams.readerSpecific.cameraSpecific.illuminationMode;
                }

                // Only OFF reports Off; ON and any other mode report On.
                if (illumMode == ScannerConfig.IlluminationMode.OFF)
                    currentValue.m_str = BarcodeParameters.Illumination_Off;
                else if (illumMode == ScannerConfig.IlluminationMode.ON)
                    currentValue.m_str = BarcodeParameters.Illumination_On;
                else
                    currentValue.m_str = BarcodeParameters.Illumination_On;
            }
            else
            {
                m_lastErrorMsg = "Invalid or unsupported parameter!";
                return -6;	// Invalid or unsupported param
            }
        } catch (Exception e) {
            // Any exception while reading config lands here with the same -6 used for unknown
            // names.
            m_lastErrorMsg = "Error reading scanner configuration!\r\n" + CUtil.ExceptionMessage(e);
            return -6;
        }
        return 0;
    }

    /**
     * Opens EMDK, selects and connects a scanner, and leaves it connected but not reading until
     * SetEnabled(true) or doSoftScan starts a read. It calls Uninitialize first, so calling it
     * again replaces the previous manager and device. Failures before connectScanner and any
     * thrown exception return -908; a failure inside connectScanner returns that method's own
     * code.
     */
    public int Initialize(Context context, String scannerName)
    {
        try
        {
            Uninitialize();
            m_initResult = 0;
            this.scannerName = scannerName;
            EMDKResults results = EMDKManager.getEMDKManager(context, this);
            if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS)
            {
                m_lastErrorMsg = "Error initializing EMDKManager!";
                return -908;
            }
            // Same wait as in initEmdk: onOpened must store the manager and set the flag before
            // this loop ends.
            while (m_initResult == 0)
            {
                CUtil.Sleep(250);
            }
            if (emdkManager == null)
            {
                m_lastErrorMsg = "Error initializing EMDKManager!";
                return -908;
            }
            barcodeManager = (BarcodeManager)emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
            scannerInfo = null;
            List<ScannerInfo> deviceList = barcodeManager.getSupportedDevicesInfo();
            // An empty device list tears down the manager just opened before returning.
            if (deviceList.size() == 0)
            {
                Uninitialize();
                m_lastErrorMsg = "Failed to get the list of supported scanner devices! Please close and restart the application!";
                return -908;
            }
            // Picks the first entry that is the default scanner when no name was given, or whose
            // friendly name equals the requested name ignoring case. For example, with no name and
            // devices X and Y where Y is default, Y is chosen; with a name that matches nothing,
            // the check after the loop falls back to the first device.
            for (ScannerInfo scnInfo: deviceList)
            {
                if (scnInfo.isDefaultScanner() && this.scannerName.equals(""))
                {
                    scannerInfo = scnInfo;
                    break;
                }
                else if (scnInfo.getFriendlyName().equalsIgnoreCase(this.scannerName))
                {
                    scannerInfo = scnInfo;
                    break;
                }
            }
            if (scannerInfo == null)
                scannerInfo = deviceList.get(0);
            // A new session starts with the default charset and scanning off, whatever they were
            // before.
            charset = BarcodeParameters.BarcodeCharset_Default;
            scanEnabled = false;
            // true makes connectScanner take a fresh copy of the device configuration.
            return connectScanner(true);
        }
        catch (Exception e)
        {
            // Uninitialize is attempted so a half-opened manager or device is not left behind; its
            // own failure is ignored.
            m_lastErrorMsg = "Failed to initialize scanner device!\r\n" + CUtil.ExceptionMessage(e);
            try
            {
                Uninitialize();
            } catch (Exception ignored) {}
            return -908;
        }
    }

    /**
     * Gives up the device and the barcode feature while keeping the EMDK manager, so Resume can
     * reacquire them. The enabled state is saved first, because SetEnabled(false) clears
     * scanEnabled. Return codes from SetEnabled and disconnectScanner are not checked; only an
     * exception yields -2.
     */
    public int Pause()
    {
        // In case no scanner ~ shouldn't happen, but let's be safe
        if (emdkManager == null) {
            return 0;
        }
        wasEnabledBeforePause = scanEnabled;
        SetEnabled(false);
        try
        {
            disconnectScanner();
            emdkManager.release(EMDKManager.FEATURE_TYPE.BARCODE);
            barcodeManager = null;
        }
        catch (Exception e)
        {
            return -2;
        }
        return 0;
    }

    /**
     * Reacquires the barcode feature and reopens the device with the cached config, then turns
     * scanning back on if it was on at Pause. The return code of connectScanner is not checked; -1
     * comes only from an exception.
     */
    public int Resume()
    {
        // In case no scanner ~ shouldn't happen, but let's be safe
        if (emdkManager == null) {
            return 0;
        }
        try
        {
            barcodeManager = (BarcodeManager)emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
            connectScanner(false);
        }
        catch (Exception e)
        {
            return -1;
        }
        // With a cached config, a read is started and cancelled and the cached config is sent
        // again, each step's failure ignored. If the device did not reopen, scanner is null, these
        // calls throw and are ignored, and SetEnabled below then returns -912 with its result
        // discarded.
        if (config != null)
        {
            try {
                scanner.read();
            } catch (Exception ignored) {}
            try {
                scanner.cancelRead();
            } catch (Exception ignored) {}
            try
            {
                scanner.setConfig(config);
            } catch (Exception ignored) {}
        }
        if (wasEnabledBeforePause)
            SetEnabled(true);
        return 0;
    }

    /**
     * Starts or stops the read cycle. Enabling cancels a pending read, sets the trigger type from
     * continuousMode and starts a read, after which onStatus keeps re-arming; disabling cancels
     * the read. scanEnabled changes only when these calls succeed.
     */
    public int SetEnabled(boolean enabled)
    {
        if (scanner == null)
        {
            m_lastErrorMsg = "Not connected to scanner!";
            return -912;
        }
        // True when the requested state matches the current one; used below to accept an
        // ALREADY_SCANNING error as success.
        boolean wasEnabled = (scanEnabled == enabled);
        try
        {
            if (enabled)
            {
                try
                {
                    if (scanner.isReadPending())
                        scanner.cancelRead();
                } catch (Exception ignored) {}
                scanner.triggerType = continuousMode ?
                        Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD;
                scanner.read();
            }
            else
            {
                scanner.cancelRead();
            }
            scanEnabled = enabled;
            return 0;
        }
        catch (Exception e)
        {
            // ALREADY_SCANNING counts as success only when the requested state was already in
            // effect: SetEnabled(true) while scanEnabled is true returns 0, but the same error
            // when scanEnabled was false returns -910 and leaves scanEnabled false.
            if (e instanceof ScannerException)
            {
                if (((ScannerException) e).getResult() != ScannerResults.ALREADY_SCANNING)
                {
                    m_lastErrorMsg = "Error enabling scanner!\r\n" + CUtil.ExceptionMessage(e);
                    return -910;
                }
                else if (wasEnabled)
                {
                    return 0;
                }
            }
            m_lastErrorMsg = "Error enabling scanner!\r\n" + CUtil.ExceptionMessage(e);
            return -910;
        }
    }

    /**
     * Changes one setting. The charset is kept in this object and affects the next decode in
     * onData, while the four device settings are written into the cached config and sent with
     * setConfig at once. Unknown names and any exception return -6.
     */
    public int SetParameter(String parameterID, String currentValue, String extra)
    {
        if (scanner == null)
        {
            m_lastErrorMsg = "Not connected to scanner!";
            return -912;
        }
        try {
            if (parameterID.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
            {
                charset = currentValue;
            }
            else if (parameterID.equalsIgnoreCase(BarcodeParameters.PickListMode))
            {
                ScannerConfig.PicklistEx mode;
                // Enabled and Hardware both select the hardware picklist, and any other value
                // disables it; a laser device gets no change in config, though setConfig is still
                // called.
                if (currentValue.equalsIgnoreCase(BarcodeParameters.PickListMode_Enabled))
                {
                    mode = ScannerConfig.PicklistEx.HARDWARE;
                }
                else if (currentValue.equalsIgnoreCase(BarcodeParameters.PickListMode_Hardware))
                {
                    mode = ScannerConfig.PicklistEx.HARDWARE;
                }
                else if (currentValue.equalsIgnoreCase(BarcodeParameters.PickListMode_Software))
                {
                    mode = ScannerConfig.PicklistEx.SOFTWARE;
                }
                else
                {
                    mode = ScannerConfig.PicklistEx.DISABLED;
                }
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                {
                    config.readerParams.readerSpecific.imagerSpecific.picklistEx = mode;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                {
                    config.readerParams.readerSpecific.cameraSpecific.picklistEx = mode;
                }
                scanner.setConfig(config);
            }
            else if (parameterID.equalsIgnoreCase(BarcodeParameters.ScanMode))
            {
                ScannerConfig.AimType aimType = ScannerConfig.AimType.TRIGGER;
                // Any value other than continuous or motion detector selects trigger aim.
                if (currentValue.equalsIgnoreCase(BarcodeParameters.ScanMode_Continuous))
                {
                    aimType = ScannerConfig.AimType.CONTINUOUS_READ;
                }
                else if (currentValue.equalsIgnoreCase(BarcodeParameters.ScanMode_MotionDetector))
                {
                    aimType = ScannerConfig.AimType.PRESENTATION;
                }
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                {
                    config.readerParams.readerSpecific.imagerSpecific.aimType = aimType;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                {
                    config.readerParams.readerSpecific.cameraSpecific.aimType = aimType;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                {
                    config.readerParams.readerSpecific.laserSpecific.aimType = aimType;
                }
                scanner.setConfig(config);
                // continuousMode is updated only after setConfig succeeds. The trigger type of a
                // read already running is not changed here; the new mode applies the next time
                // SetEnabled, applyConfig, setEnabledSymbologies or the end of doSoftScan sets the
                // trigger and starts a read.
                continuousMode = ((aimType == ScannerConfig.AimType.CONTINUOUS_READ)
                    || (aimType == ScannerConfig.AimType.PRESENTATION));
            }
            else if (parameterID.equalsIgnoreCase(BarcodeParameters.SameSymbolTimeout))
            {
                // The value is converted with CUtil.StringToInt and stored without a range check.
                int timeout = CUtil.StringToInt(currentValue);
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                {
                    config.readerParams.readerSpecific.imagerSpecific.sameSymbolTimeout = timeout;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                {
                    config.readerParams.readerSpecific.cameraSpecific.sameSymbolTimeout = timeout;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.LASER)
                {
                    config.readerParams.readerSpecific.laserSpecific.sameSymbolTimeout = timeout;
                }
                scanner.setConfig(config);
            }
            else if (parameterID.equalsIgnoreCase(BarcodeParameters.IlluminationMode))
            {
                ScannerConfig.IlluminationMode illumMode;
                // Any value other than Off selects On; laser and other device types get no change
                // in config before setConfig.
                if (currentValue.equalsIgnoreCase(BarcodeParameters.Illumination_Off))
                {
                    illumMode = ScannerConfig.IlluminationMode.OFF;
                }
                else if (currentValue.equalsIgnoreCase(BarcodeParameters.Illumination_On))
                {
                    illumMode = ScannerConfig.IlluminationMode.ON;
                }
                else
                {
                    illumMode = ScannerConfig.IlluminationMode.ON;
                }
                if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.IMAGER)
                {
                    config.readerParams.readerSpecific.imagerSpecific.illuminationMode = illumMode;
                }
                else if (scannerInfo.getDeviceType() == ScannerInfo.DeviceType.CAMERA)
                {
                    config.readerParams.readerSpecific.cameraSpecific.illuminationMode = illumMode;
                }
                scanner.setConfig(config);
            }
            else
            {
                m_lastErrorMsg = "Invalid or unsupported parameter!";
                return -6;	// Invalid or unsupported param
            }
        } catch (Exception e) {
            m_lastErrorMsg = "Error configuring scanner!\r\n" + CUtil.ExceptionMessage(e);
            return -6;
        }
        return 0;
    }

    /**
     * Stops scanning, closes the device, returns the barcode feature and releases the whole EMDK
     * manager. scanEnabled is cleared first, so an IDLE event arriving during teardown does not
     * start another read. The steps' results are not checked and 0 is returned; config, charset
     * and wasEnabledBeforePause keep their values.
     */
    public int Uninitialize()
    {
        // Clean up the objects created by EMDK manager
        scanEnabled = false;
        disconnectScanner();
        // After Pause, barcodeManager is null and the feature has already been released, so it is
        // not released a second time.
        if (barcodeManager != null)
            emdkManager.release(EMDKManager.FEATURE_TYPE.BARCODE);
        barcodeManager = null;

        // Release the entire EMDK manager
        try
        {
            if (emdkManager != null)
                emdkManager.release();
        } catch (Exception ignored) {}
        emdkManager = null;
        return 0;
    }

    /**
     * Lists the symbology codes enabled in the cached config, in a fixed order, into a 128-slot
     * array along with the count of used slots. The supplemental flags are shared by the UPC/EAN
     * types, so each enabled type among EAN-13, EAN-8, UPC-A, UPC-E0 and UPC-E1 also reports its
     * own supplemental codes. For example, EAN-13 and UPC-A enabled with supplemental2 set give 1,
     * 5, 3, 7 and a count of 4.
     */
    int getEnabledSymbologies(IntAP symbologyList,IntP symbologyCount)
    {
        if (scanner == null)
        {
            m_lastErrorMsg = "Not connected to scanner!";
            return -912;
        }
        try
        {
            // The checks below add at most 51 entries, 15 from the five UPC/EAN groups and 36
            // single codes, so 128 slots are enough; slots past count stay 0.
            int[] symList = new int[128];
            int count = 0;

            if (config.decoderParams.ean13.enabled)
            {
                symList[count++] = 1;
                if (config.decoderParams.upcEanParams.supplemental2)
                    symList[count++] = 5;
                if (config.decoderParams.upcEanParams.supplemental5)
                    symList[count++] = 9;
            }

            if (config.decoderParams.ean8.enabled)
            {
                symList[count++] = 2;
                if (config.decoderParams.upcEanParams.supplemental2)
                    symList[count++] = 6;
                if (config.decoderParams.upcEanParams.supplemental5)
                    symList[count++] = 10;
            }

            if (config.decoderParams.upca.enabled)
            {
                symList[count++] = 3;
                if (config.decoderParams.upcEanParams.supplemental2)
                    symList[count++] = 7;
                if (config.decoderParams.upcEanParams.supplemental5)
                    symList[count++] = 11;
            }

            if (config.decoderParams.upce0.enabled)
            {
                symList[count++] = 4;
                if (config.decoderParams.upcEanParams.supplemental2)
                    symList[count++] = 8;
                if (config.decoderParams.upcEanParams.supplemental5)
                    symList[count++] = 12;
            }

            if (config.decoderParams.code39.enabled)
                symList[count++] = 13;

            if (config.decoderParams.i2of5.enabled)
                symList[count++] = 15;

            if (config.decoderParams.d2of5.enabled)
                symList[count++] = 16;

            if (config.decoderParams.matrix2of5.enabled)
                symList[count++] = 17;

            if (config.decoderParams.codaBar.enabled)
                symList[count++] = 19;

            if (config.decoderParams.msi.enabled)
                symList[count++] = 21;

            if (config.decoderParams.code128.enabled)
                symList[count++] = 23;

            if (config.decoderParams.code93.enabled)
                symList[count++] = 25;

            if (config.decoderParams.code11.enabled)
                symList[count++] = 26;

            if (config.decoderParams.pdf417.enabled)
                symList[count++] = 33;

            if (config.decoderParams.code128.enableEan128)
                symList[count++] = 34;

            if (config.decoderParams.code128.enableIsbt128)
                symList[count++] = 35;

            if (config.decoderParams.microPDF.enabled)
                symList[count++] = 36;

            if (config.decoderParams.gs1Databar.enabled)
                symList[count++] = 37;

            if (config.decoderParams.gs1DatabarLim.enabled)
                symList[count++] = 38;

            if (config.decoderParams.gs1DatabarExp.enabled)
                symList[count++] = 39;

            if (config.decoderParams.dataMatrix.enabled)
                symList[count++] = 40;

            if (config.decoderParams.qrCode.enabled)
                symList[count++] = 41;

            if (config.decoderParams.maxiCode.enabled)
                symList[count++] = 42;

            // Bookland and coupon are reported from their own upcEanParams flags, whether or not
            // EAN-13 is on.
            if (config.decoderParams.upcEanParams.booklandCode)
                symList[count++] = 60;

            if (config.decoderParams.usPostNet.enabled)
                symList[count++] = 61;

            if (config.decoderParams.usPlanet.enabled)
                symList[count++] = 62;

            if (config.decoderParams.canadianPostal.enabled)
                symList[count++] = 64;

            if (config.decoderParams.australianPostal.enabled)
                symList[count++] = 65;

            if (config.decoderParams.japanesePostal.enabled)
                symList[count++] = 66;

            if (config.decoderParams.dutchPostal.enabled)
                symList[count++] = 67;

            if (config.decoderParams.chinese2of5.enabled)
                symList[count++] = 68;

            if (config.decoderParams.korean3of5.enabled)
                symList[count++] = 69;

            if (config.decoderParams.tlc39.enabled)
                symList[count++] = 70;

            if (config.decoderParams.triOptic39.enabled)
                symList[count++] = 71;

            if (config.decoderParams.aztec.enabled)
                symList[count++] = 74;

            if (config.decoderParams.upcEanParams.couponCode)
                symList[count++] = 102;

            if (config.decoderParams.microQR.enabled)
                symList[count++] = 107;

            if (config.decoderParams.upce1.enabled)
            {
                symList[count++] = 108;
                if (config.decoderParams.upcEanParams.supplemental2)
                    symList[count++] = 109;
                if (config.decoderParams.upcEanParams.supplemental5)
                    symList[count++] = 110;
            }

            // A flag missing from the running EMDK library throws NoSuchFieldError on access,
            // caught here so that code is left out and the list is still returned.
            try {
                if (config.decoderParams.dotCode.enabled)
                    symList[count++] = 111;
            } catch (Exception | Error ignored) {}

            try {
                if (config.decoderParams.gs1Datamatrix.enabled)
                    symList[count++] = 112;
            } catch (Exception | Error ignored) {}

            try {
                if (config.decoderParams.gs1QrCode.enabled)
                    symList[count++] = 113;
            } catch (Exception | Error ignored) {}
            // The whole array is handed over, with count marking how many leading slots are used.
            symbologyList.values = symList;
            symbologyCount.value = count;
            return 0;
        } catch (Exception e) {
            m_lastErrorMsg = "Error enabling symbologies!\r\n" + CUtil.ExceptionMessage(e);
            return -905;	// Error enabling symbologies
        }
    }

    /**
     * Waits for one decode and returns it directly instead of posting it. With softTrigger the
     * scanner reads once under the SOFT_ONCE trigger; without it a normal read is started and
     * scanEnabled is set, so onStatus keeps re-arming until a decode arrives. Afterwards the
     * normal read state is put back as it was on entry. A start failure and a timeout both return
     * -903; success returns 0 with the text and its code from getSymbologyCode.
     */
    int doSoftScan(int timeoutMsecs, boolean softTrigger, StringP data, IntP symbology)
    {
        if (scanner == null)
        {
            m_lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        // Saved so each exit path after the read is started can restore the normal read cycle.
        boolean reenableScan = scanEnabled;
        try
        {
            // The pending normal read is cancelled so the soft-scan read can be started; a failure
            // here is ignored.
            scanner.cancelRead();
        } catch (Exception ignored) {}
        // The fresh lock object and flag are set before the pending flag, and all before read(),
        // so a scan decoded as soon as the read starts is captured here; a failed start clears
        // the pending flag so onData does not keep diverting scans into the soft-scan slot.
        scanLock = new Object();
        scanReceived = new AtomicBoolean(false);
        softScanPending = true;
        try
        {
            if (softTrigger)
            {
                scanner.triggerType = Scanner.TriggerType.SOFT_ONCE;
            }
            else
            {
                scanner.triggerType = continuousMode ?
                        Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD;
                // scanEnabled is set so onStatus restarts reads while waiting; a decode then still
                // goes to the soft-scan fields because softScanPending is set.
                scanEnabled = true;
            }
            scanner.read();
        } catch (Exception e) {
            softScanPending = false;
            m_lastErrorMsg = "Error starting softscan!\r\n" + CUtil.ExceptionMessage(e);
            try
            {
                scanEnabled = reenableScan;
                if (reenableScan)
                {
                    scanner.triggerType = continuousMode ?
                            Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD;
                    scanner.read();
                }
            } catch (Exception ignored) {}
            return -903;	// Error setting software trigger
        }
        synchronized(scanLock)
        {
            try
            {
                // A timeoutMsecs of 0 makes wait block with no limit, and a negative value makes
                // wait throw IllegalArgumentException, which is swallowed so the check below
                // treats it as a timeout.
                if (!scanReceived.get())
                    scanLock.wait(timeoutMsecs);
            } catch (Exception ignored) {}
            // scanReceived, not the wakeup itself, decides success, because notify() can happen
            // before this thread reaches wait() and would otherwise be lost; the AtomicBoolean
            // records that the data already arrived, and the wait is then skipped.
            if (!scanReceived.get())
            {
                // On timeout the entry state is restored: the soft read is cancelled, a normal
                // read is restarted if scanning was on, and then the pending flag is cleared.
                scanEnabled = reenableScan;
                try
                {
                    scanner.cancelRead();
                } catch (Exception ignored) {}
                if (reenableScan)
                {
                    try
                    {
                        scanner.triggerType = continuousMode ?
                                Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD;
                        scanner.read();
                    } catch (Exception ignored) {}
                }
                softScanPending = false;
                m_lastErrorMsg = "Timeout waiting for scan!";
                return -903;	// Timed out
            }
        }
        // These fields were written by onData before it set scanReceived, which this thread has
        // already seen as true.
        data.m_str = lastScanData;
        symbology.value = lastSymbology;
        // Same restoration as on timeout, with softScanPending cleared last.
        scanEnabled = reenableScan;
        try
        {
            scanner.cancelRead();
        } catch (Exception ignored) {}
        if (reenableScan)
        {
            try
            {
                scanner.triggerType = continuousMode ?
                        Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD;
                scanner.read();
            } catch (Exception ignored) {}
        }
        softScanPending = false;
        return 0;	// Success
    }

    /**
     * Replaces the enabled decoder set with the listed codes: each decoder flag handled here is
     * switched off, the first count codes are switched on, and the result is sent with one
     * setConfig. Codes without a case are ignored. A count beyond the array length throws, which
     * lands in the catch and returns -905.
     */
    int setEnabledSymbologies(int[] symbologyList,int count)
    {
        if (scanner == null)
        {
            m_lastErrorMsg = "Not connected to scanner!";
            return -912;
        }
        try
        {
            // Any pending read is stopped before config is edited, and a new one is started after
            // the commit when scanning is enabled.
            scanner.cancelRead();

            config.decoderParams.ean13.enabled = false;
            config.decoderParams.ean8.enabled = false;
            config.decoderParams.upca.enabled = false;
            config.decoderParams.upce0.enabled = false;
            config.decoderParams.upcEanParams.supplemental2 = false;
            config.decoderParams.upcEanParams.supplemental5 = false;
            config.decoderParams.code39.enabled = false;
            config.decoderParams.i2of5.enabled = false;
            config.decoderParams.d2of5.enabled = false;
            config.decoderParams.matrix2of5.enabled = false;
            config.decoderParams.codaBar.enabled = false;
            config.decoderParams.msi.enabled = false;
            config.decoderParams.code128.enabled = false;
            config.decoderParams.code93.enabled = false;
            config.decoderParams.code11.enabled = false;
            config.decoderParams.pdf417.enabled = false;
            config.decoderParams.code128.enableEan128 = false;
            config.decoderParams.code128.enableIsbt128 = false;
            config.decoderParams.microPDF.enabled = false;
            config.decoderParams.gs1Databar.enabled = false;
            config.decoderParams.gs1DatabarLim.enabled = false;
            config.decoderParams.gs1DatabarExp.enabled = false;
            config.decoderParams.dataMatrix.enabled = false;
            config.decoderParams.qrCode.enabled = false;
            config.decoderParams.maxiCode.enabled = false;
            config.decoderParams.upcEanParams.booklandCode = false;
            config.decoderParams.usPostNet.enabled = false;
            config.decoderParams.usPlanet.enabled = false;
            config.decoderParams.canadianPostal.enabled = false;
            config.decoderParams.australianPostal.enabled = false;
            config.decoderParams.japanesePostal.enabled = false;
            config.decoderParams.dutchPostal.enabled = false;
            config.decoderParams.chinese2of5.enabled = false;
            config.decoderParams.korean3of5.enabled = false;
            config.decoderParams.tlc39.enabled = false;
            config.decoderParams.triOptic39.enabled = false;
            config.decoderParams.aztec.enabled = false;
            config.decoderParams.upcEanParams.couponCode = false;
            config.decoderParams.microQR.enabled = false;
            config.decoderParams.upce1.enabled = false;
            // Guarded like the other dotCode, gs1Datamatrix and gs1QrCode accesses, so with a
            // library lacking these fields the rest is still reset.
            try {
                config.decoderParams.dotCode.enabled = false;
            } catch (Exception | Error ignored) {}
            try {
                config.decoderParams.gs1Datamatrix.enabled = false;
            } catch (Exception | Error ignored) {}
            try {
                config.decoderParams.gs1QrCode.enabled = false;
            } catch (Exception | Error ignored) {}

            for (int i = 0; i < count; ++i)
            {
                switch (symbologyList[i])
                {
                    case 1:
                        config.decoderParams.ean13.enabled = true;
                        break;
                    case 2:
                        config.decoderParams.ean8.enabled = true;
                        break;
                    case 3:
                        config.decoderParams.upca.enabled = true;
                        break;
                    case 4:
                        config.decoderParams.upce0.enabled = true;
                        break;
                    // Codes 5 to 12, 109 and 110 turn on a base type plus the shared supplemental2
                    // or supplemental5 flag, which then applies to each enabled UPC/EAN type. For
                    // example, the list 3, 5 enables UPC-A and EAN-13 with supplemental2, and
                    // getEnabledSymbologies then reports 1, 5, 3, 7.
                    case 5:
                        config.decoderParams.ean13.enabled = true;
                        config.decoderParams.upcEanParams.supplemental2 = true;
                        break;
                    case 6:
                        config.decoderParams.ean8.enabled = true;
                        config.decoderParams.upcEanParams.supplemental2 = true;
                        break;
                    case 7:
                        config.decoderParams.upca.enabled = true;
                        config.decoderParams.upcEanParams.supplemental2 = true;
                        break;
                    case 8:
                        config.decoderParams.upce0.enabled = true;
                        config.decoderParams.upcEanParams.supplemental2 = true;
                        break;
                    case 9:
                        config.decoderParams.ean13.enabled = true;
                        config.decoderParams.upcEanParams.supplemental5 = true;
                        break;
                    case 10:
                        config.decoderParams.ean8.enabled = true;
                        config.decoderParams.upcEanParams.supplemental5 = true;
                        break;
                    case 11:
                        config.decoderParams.upca.enabled = true;
                        config.decoderParams.upcEanParams.supplemental5 = true;
                        break;
                    case 12:
                        config.decoderParams.upce0.enabled = true;
                        config.decoderParams.upcEanParams.supplemental5 = true;
                        break;
                    case 13:
                        config.decoderParams.code39.enabled = true;
                        config.decoderParams.code39.fullAscii = true;
                        break;
                    case 15:
                        config.decoderParams.i2of5.enabled = true;
                        break;
                    case 16:
                        config.decoderParams.d2of5.enabled = true;
                        break;
                    case 17:
                        config.decoderParams.matrix2of5.enabled = true;
                        break;
                    case 19:
                        config.decoderParams.codaBar.enabled = true;
                        break;
                    case 21:
                        config.decoderParams.msi.enabled = true;
                        break;
                    case 23:
                        config.decoderParams.code128.enabled = true;
                        break;
                    case 25:
                        config.decoderParams.code93.enabled = true;
                        break;
                    case 26:
                        config.decoderParams.code11.enabled = true;
                        break;
                    // getEnabledSymbologies has no entry for 29, so after this the enabled Code 39
                    // decoder is reported back as 13.
                    case 29:
                        // Treated as Code 39 (without full ASCII)
                        config.decoderParams.code39.enabled = true;
                        break;
                    case 33:
                        config.decoderParams.pdf417.enabled = true;
                        break;
                    case 34:
                        config.decoderParams.code128.enableEan128 = true;
                        break;
                    case 35:
                        config.decoderParams.code128.enableIsbt128 = true;
                        break;
                    case 36:
                        config.decoderParams.microPDF.enabled = true;
                        break;
                    case 37:
                        config.decoderParams.gs1Databar.enabled = true;
                        break;
                    case 38:
                        config.decoderParams.gs1DatabarLim.enabled = true;
                        break;
                    case 39:
                        config.decoderParams.gs1DatabarExp.enabled = true;
                        break;
                    case 40:
                        config.decoderParams.dataMatrix.enabled = true;
                        break;
                    case 41:
                        config.decoderParams.qrCode.enabled = true;
                        break;
                    case 42:
                        config.decoderParams.maxiCode.enabled = true;
                        break;
                    // Bookland also turns on EAN-13, so reading the list back gives 1 as well as
                    // 60.
                    case 60:
                        config.decoderParams.ean13.enabled = true;
                        config.decoderParams.upcEanParams.booklandCode = true;
                        break;
                    case 61:
                        config.decoderParams.usPostNet.enabled = true;
                        break;
                    case 62:
                        config.decoderParams.usPlanet.enabled = true;
                        break;
                    case 64:
                        config.decoderParams.canadianPostal.enabled = true;
                        break;
                    case 65:
                        config.decoderParams.australianPostal.enabled = true;
                        break;
                    case 66:
                        config.decoderParams.japanesePostal.enabled = true;
                        break;
                    case 67:
                        config.decoderParams.dutchPostal.enabled = true;
                        break;
                    case 68:
                        config.decoderParams.chinese2of5.enabled = true;
                        break;
                    case 69:
                        config.decoderParams.korean3of5.enabled = true;
                        break;
                    case 70:
                        config.decoderParams.tlc39.enabled = true;
                        break;
                    case 71:
                        config.decoderParams.triOptic39.enabled = true;
                        break;
                    case 74:
                        config.decoderParams.aztec.enabled = true;
                        break;
                    case 102:
                        config.decoderParams.upcEanParams.couponCode = true;
                        break;
                    case 107:
                        config.decoderParams.microQR.enabled = true;
                        break;
                    case 108:
                        config.decoderParams.upce1.enabled = true;
                        break;
                    case 109:
                        config.decoderParams.upce1.enabled = true;
                        config.decoderParams.upcEanParams.supplemental2 = true;
                        break;
                    case 110:
                        config.decoderParams.upce1.enabled = true;
                        config.decoderParams.upcEanParams.supplemental5 = true;
                        break;
                    case 111:
                        try {
                            config.decoderParams.dotCode.enabled = true;
                        } catch (Exception | Error ignored) {}
                        break;
                    case 112:
                        try {
                            config.decoderParams.gs1Datamatrix.enabled = true;
                        } catch (Exception | Error ignored) {}
                        break;
                    case 113:
                        try {
                            config.decoderParams.gs1QrCode.enabled = true;
                        } catch (Exception | Error ignored) {}
                        break;
                }
            }
            // All edits reach the device in this single call; if it throws, the cached config
            // already holds the changes and -905 is returned.
            scanner.setConfig(config);	// Commit all changes

            // A read started by onStatus after the earlier cancel is stopped here before the new
            // trigger type is applied.
            if (scanEnabled)
            {
                if (scanner.isReadPending())
                    scanner.cancelRead();
                scanner.triggerType = continuousMode ?
                        Scanner.TriggerType.SOFT_ONCE : Scanner.TriggerType.HARD;
                scanner.read();	// Start new async read with all syms enabled
            }
            return 0;
        } catch (Exception e) {
            m_lastErrorMsg = "Error enabling symbologies!\r\n" + CUtil.ExceptionMessage(e);
            return -905;	// Error enabling symbologies
        }
    }

}
