/*
 * Drives a Honeywell AIDC barcode reader on Android and hands each scan either to a waiting caller
 * or to a form control. InitAPI creates the AidcManager asynchronously and waits on initLock for
 * the creation callback, which builds the reader and registers this object as barcode and trigger
 * listener. After that, InitAPI claims the reader and loads a profile. Scans come in through
 * onBarcodeEvent: while readBarcode is waiting (scanPending) the data is stored and scanLock is
 * notified. Otherwise the scan is sent to the form and control set by SetEnabled. Failures return
 * negative codes and leave a message in lastErrorMsg.
 */
package com.milerel.kclientlibv50;

import android.content.Context;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.InvalidScannerNameException;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CHoneywellScanInterface2 implements BarcodeReader.BarcodeListener,
        BarcodeReader.TriggerListener
{
    private AidcManager aidcManager; 	//this is object for AIDC Library
    private BarcodeReader barcodeReader; 	//this is object for Barcode Reader

    private String lastErrorMsg = "";
    /**
     * When true, pressing the trigger starts decoding in onTriggerEvent. readBarcode forces it
     * true during its wait and then restores the earlier value.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Monitor shared by InitAPI and the creation callback: the callback notifies it once the
     * reader is ready or creation has failed.
     */
    private final Object initLock = new Object();
    /**
     * Set by the first onCreated so that any later callback returns at once. It is cleared again
     * if reader creation fails, and InitAPI reads it after waiting to decide success.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set when InitAPI gives up waiting, so a callback that arrives late returns without storing
     * the manager or creating a reader.
     */
    private final AtomicBoolean initCancelled = new AtomicBoolean(false);
    /**
     * Chooses the route in onBarcodeEvent: true stores the scan for readBarcode, false forwards it
     * to the form.
     */
    private boolean scanPending = false;
    /**
     * Replaced with a new object on each readBarcode call, and notified by onBarcodeEvent after a
     * scan is stored.
     */
    private Object scanLock = null;
    /**
     * Fresh flag for each readBarcode call, set before notify so a scan that arrives before the
     * wait still counts.
     */
    private AtomicBoolean scanReceived = null;

    /**
     * Target form and control for forwarded scans, stored by SetEnabled.
     */
    private String formName = "";
    private String controlName = "";
    /**
     * Data and code ID of the last scan caught for readBarcode, copied out after the wait ends.
     */
    private String barcodeData = "";
    private String codeId = "";
    /**
     * Name of the profile loaded last, reported by getParameter("Profile").
     */
    private String profileName = "";
    /**
     * Conversion mode used on scan text in onBarcodeEvent, changed through setParameter.
     */
    private String charset = BarcodeParameters.BarcodeCharset_Default;

    /**
     * Only a one-character code ID is mapped through CBarcodeTypeConverter. An empty or longer ID
     * gives 0, so "j" maps through 'j' but "]C" gives 0.
     */
    private int getBarcodeType(String codeID)
    {
        char k;

        if (codeID.length() != 1)
            return 0;

        k = codeID.charAt(0);
        return CBarcodeTypeConverter.CodeIdToBarcodeType(k);
    }

    // Honeywell setProperty barcode reader parameter by symbology type

    private String[] getSymbologyProperties(int symbologyType) {
        // Maps a numeric symbology ID to the reader property names that switch it.
        // getEnabledSymbologies reads only the first name, while setEnabledSymbologies sets every
        // name. So ID 13 enables or disables both Code 39 and its full-ASCII mode together.
        switch (symbologyType) {
            case 1:
                return new String[]{"DEC_EAN13_ENABLED"};
            case 2:
                return new String[]{"DEC_EAN8_ENABLED"};
            case 3:
                return new String[]{"DEC_UPCA_ENABLE"};
            case 4:
                return new String[]{"DEC_UPCE0_ENABLED"};
            case 5:
                return new String[]{"DEC_EAN13_2CHAR_ADDENDA_ENABLED"};
            case 6:
                return new String[]{"DEC_EAN8_2CHAR_ADDENDA_ENABLED"};
            case 7:
                return new String[]{"DEC_UPCA_2CHAR_ADDENDA_ENABLED"};
            case 8:
                return new String[]{"DEC_UPCE_2CHAR_ADDENDA_ENABLED"};
            case 9:
                return new String[]{"DEC_EAN13_5CHAR_ADDENDA_ENABLED"};
            case 10:
                return new String[]{"DEC_EAN8_5CHAR_ADDENDA_ENABLED"};
            case 11:
                return new String[]{"DEC_UPCA_5CHAR_ADDENDA_ENABLED"};
            case 12:
                return new String[]{"DEC_UPCE_5CHAR_ADDENDA_ENABLED"};
            case 13:
                return new String[]{"DEC_CODE39_ENABLED", "DEC_CODE39_FULL_ASCII_ENABLED"};
            case 15:
                return new String[]{"DEC_I25_ENABLED"};
            case 17:
                return new String[]{"DEC_M25_ENABLED"};
            case 19:
                return new String[]{"DEC_CODABAR_ENABLED"};
            case 21:
                return new String[]{"DEC_MSI_ENABLED"};
            case 23:
                return new String[]{"DEC_CODE128_ENABLED"};
            case 25:
                return new String[]{"DEC_CODE93_ENABLED"};
            case 26:
                return new String[]{"DEC_CODE11_ENABLED"};
            case 27:
                return new String[]{"DEC_TELEPEN_ENABLED"};
            case 30:
                return new String[]{"DEC_CODABLOCK_A_ENABLED"};
            case 31:
                return new String[]{"DEC_CODABLOCK_F_ENABLED"};
            case 33:
                return new String[]{"DEC_PDF417_ENABLED"};
            case 34:
                return new String[]{"DEC_GS1_128_ENABLED"};
            case 35:
                return new String[]{"DEC_C128_ISBT_ENABLED"};
            case 36:
                return new String[]{"DEC_MICROPDF_ENABLED"};
            case 37:
                return new String[]{"DEC_RSS_14_ENABLED"};
            case 38:
                return new String[]{"DEC_RSS_LIMITED_ENABLED"};
            case 39:
                return new String[]{"DEC_RSS_EXPANDED_ENABLED"};
            case 40:
                return new String[]{"DEC_DATAMATRIX_ENABLED"};
            case 41:
                return new String[]{"DEC_QR_ENABLED"};
            case 42:
                return new String[]{"DEC_MAXICODE_ENABLED"};
            case 61:
                return new String[]{"postnet"};
            case 62:
                return new String[]{"planet"};
            case 63:
                return new String[]{"bpo"};
            case 64:
                return new String[]{"canada"};
            case 65:
                return new String[]{"australia"};
            case 66:
                return new String[]{"japan"};
            case 67:
                return new String[]{"dutch"};
            case 68:
                return new String[]{"DEC_HK25_ENABLED"};
            case 69:
                return new String[]{"DEC_KOREA_POST_ENABLED"};
            case 70:
                return new String[]{"DEC_TLC39_ENABLED"};
            case 71:
                return new String[]{"DEC_TRIOPTIC_ENABLED"};
            case 74:
                return new String[]{"DEC_AZTEC_ENABLED"};
            case 76:
                return new String[]{"infomail"};
            case 101:
                return new String[]{"DEC_IATA25_ENABLED"};
            case 102:
                return new String[]{"DEC_COUPON_CODE_MODE"};
            case 103:
                return new String[]{"DEC_CODE39_BASE32_ENABLED"};
            case 108:
                return new String[]{"DEC_UPCE1_ENABLED"};
            case 111:
                return new String[]{"DEC_DOTCODE_ENABLED"};
        }
        // IDs with no case (for example 14, 16 or 43 to 60) give null, and both symbology loops
        // skip them.
        return null;
    }

    /**
     * Turns on aim, light and decode together. Claim and availability exceptions are swallowed, so
     * a trigger press on an unclaimed reader does nothing.
     */
    private void startDecoding() {
        if (barcodeReader != null) {
            // try to turn on/enable barcode
            try {
                barcodeReader.aim(true);
                barcodeReader.light(true);
                barcodeReader.decode(true);
            } catch (ScannerNotClaimedException e) {
                // an exception will occur if barcode scanner is not claimed for this app but the app is still trying to use it
            } catch (ScannerUnavailableException e) {
                // an exception will occur if barcode scanner hardware is either unsupported
                // in current scanning mode (Internal or External camera mode)
                // or the scanner is claimed by another application.
            }
        }
    }

    /**
     * Counterpart of startDecoding, turning aim, light and decode off. Also does nothing when no
     * reader exists.
     */
    private void stopDecoding() {
        if (barcodeReader != null) {
            // try to turn off/disable barcode
            try {
                barcodeReader.aim(false);
                barcodeReader.light(false);
                barcodeReader.decode(false);
            } catch (ScannerNotClaimedException e) {
                // an exception will occur if barcode scanner is not claimed for this app but the app is still trying to use it
            } catch (ScannerUnavailableException e) {
                // an exception will occur if barcode scanner hardware is either unsupported
                // in current scanning mode (Internal or External camera mode)
                // or the scanner is claimed by another application.
            }
        }
    }

    public int InitAPI(Context appContext)
    {
        boolean found;

        // Releases any reader and manager from an earlier call before a new manager is requested.
        UninitAPI();

        try
        {
            lastErrorMsg = "";
            initialized.set(false);
            initCancelled.set(false);
            enabled.set(false);

            // create returns before the manager exists. The callback below fills aidcManager and
            // barcodeReader later, while this thread waits on initLock.
            AidcManager.create(appContext, new AidcManager.CreatedCallback() {

                @Override
                public void onCreated(AidcManager aidcManager) {

                    if (!initialized.get())
                    {
                        initialized.set(true);
                    }
                    else
                        return;

                    synchronized (initLock) {


                        // InitAPI has already timed out and cleaned up, so the late manager is not
                        // stored.
                        if (initCancelled.get()) return;

                        CHoneywellScanInterface2.this.aidcManager = aidcManager;

                        // create the BarcodeReader object
                        try {
                            barcodeReader = CHoneywellScanInterface2.this.aidcManager.createBarcodeReader();
                        } catch (InvalidScannerNameException e) {
                            // barcodeReader will be null in this case

                            barcodeReader = null;
                            // Creation failed, so the manager is closed and initialized cleared
                            // before notify. The waiting InitAPI then wakes at once and reports
                            // failure rather than sleeping the full timeout.
                            CHoneywellScanInterface2.this.aidcManager.close();
                            CHoneywellScanInterface2.this.aidcManager = null;
                            initialized.set(false);
                            initLock.notify();
                            return;
                        }

                        try {
                            // clientControl leaves the hardware trigger to this code, so decoding
                            // starts only through onTriggerEvent or readBarcode.
                            CHoneywellScanInterface2.this.barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
                        } catch (UnsupportedPropertyException e) {
                            // Property is not supported
                        }

                        //register this as BarcodeListener
                        barcodeReader.addBarcodeListener(CHoneywellScanInterface2.this);

                        //register this as TriggerListener
                        barcodeReader.addTriggerListener(CHoneywellScanInterface2.this);

                        initLock.notify();
                    }
                }
            });

            // wait for the AIDC manager to be created

            synchronized (initLock) {

                try {
                    // Waits at most 1500 ms. An interrupt is ignored and the outcome is judged
                    // only from initialized.
                    initLock.wait(1500);

                } catch (Exception e) {
                }

                if (!initialized.get()) {
                    // Timing out sets initCancelled first, so a callback that arrives after this
                    // point does nothing.
                    initCancelled.set(true);
                    UninitAPI();
                    aidcManager = null;
                    barcodeReader = null;
                    lastErrorMsg = "Error initializing sanner!";
                    return -908;
                }
            }

            // Claiming gives this app use of the scanner. A failure here, or a null reader, lands
            // in the catch below and returns -908.
            barcodeReader.claim();

        }
        catch (Exception e)
        {
            lastErrorMsg = "Error creating decodeManager object!\r\n" + CUtil.ExceptionMessage(e);
            return -908;
        }

        try
        {
            // Profiles are tried in order: the name equal to CDadosCarregados.m_codProjecto, then
            // exactly "default", then any name containing "default", then the first one listed.
            // All comparisons ignore case. With ["Shipping","MyDefault"] and no project match, the
            // third pass loads "MyDefault". An empty list leaves profileName as it was.
            List<String> profileNames = barcodeReader.getProfileNames();
            found = false;

            for(String nm : profileNames)
            {
                if (nm.equalsIgnoreCase(CDadosCarregados.m_codProjecto))
                {
                    barcodeReader.loadProfile(nm);
                    profileName = nm;
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                for(String nm : profileNames)
                {
                    if (nm.equalsIgnoreCase("default"))
                    {
                        found = true;
                        barcodeReader.loadProfile(nm);
                        profileName = nm;
                        break;
                    }
                }
            }

            if (!found)
            {
                for(String nm : profileNames)
                {
                    if (nm.toLowerCase().indexOf("default") >= 0)
                    {
                        found = true;
                        barcodeReader.loadProfile(nm);
                        profileName = nm;
                        break;
                    }
                }
            }

            if (!found)
            {
                for(String nm : profileNames)
                {
                    found = true;
                    barcodeReader.loadProfile(nm);
                    profileName = nm;
                    break;
                }
            }

            // The trigger mode and the DPR_WEDGE off setting are applied again after the profile
            // load.
            barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
            barcodeReader.setProperty("DPR_WEDGE", false);

            return 0;
        }
        catch(Exception e)
        {
            // Exceptions from profile selection or property setting still return 0, because the
            // reader is already claimed at this point.
            return 0;
        }
    }

    /**
     * Releases the claim but keeps the reader and listeners, so Resume can claim it again. Called
     * before InitAPI, the null reader makes it return -911.
     */
    public int Pause()
    {
        try
        {
            barcodeReader.release();
        }
        catch (Exception e)
        {
            lastErrorMsg = "Error releasing decodeManager resources!\r\n" + CUtil.ExceptionMessage(e);
            return -911;
        }

        return 0;
    }

    public int Resume()
    {
        try {
            barcodeReader.claim();
        } catch (Exception e) {
            lastErrorMsg = "Error releasing decodeManager resources!\r\n" + CUtil.ExceptionMessage(e);
            return -911;
        }

        return 0;
    }

    /**
     * Stores the target for forwarded scans even when status does not change. Decoding is stopped
     * only on a change from enabled to disabled.
     */
    public int SetEnabled(boolean newStatus, String formName, String controlName)
    {

        if (aidcManager == null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        this.formName = formName;
        this.controlName = controlName;

        if (enabled.get() && !newStatus)
        {
            stopDecoding();
        }

        enabled.set(newStatus);

        return 0;

    }

    /**
     * Release, listener removal and close run in that order. Any exception returns -911 at once,
     * leaving the remaining objects, including the manager, open.
     */
    public int UninitAPI()
    {
        if (barcodeReader != null)
        {
            try {
                barcodeReader.release();
                barcodeReader.removeBarcodeListener(this);
                barcodeReader.close();
                barcodeReader = null;
            }
            catch (Exception e)
            {
                lastErrorMsg = "Error releasing decodeManager resources!\r\n" + CUtil.ExceptionMessage(e);
                return -911;
            }
        }
        if (aidcManager != null)
        {
            try {
                aidcManager.close();
                aidcManager = null;
            }
            catch (Exception e)
            {
                lastErrorMsg = "Error releasing decodeManager resources!\r\n" + CUtil.ExceptionMessage(e);
                return -911;
            }
        }

        return 0;
    }

    /**
     * Walks IDs 1 to 128 and fills a 128-slot array with those whose first property reads true, in
     * ascending order. A property that cannot be read counts as disabled. If only EAN-13 (1) and
     * QR (41) are on, values holds 1, 41 and total.value is 2. Slots after total are zero.
     */
    int getEnabledSymbologies(IntAP symbologies, IntP total)
    {
        if (aidcManager == null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        int j;

        int symbologiyID;
        int[] m = new int[128];
        boolean setParam;

        symbologiyID = 1;

        j = 0;
        while (symbologiyID <= 128)
        {
            String[] sm = getSymbologyProperties(symbologiyID);

            if (sm != null)
            {
                setParam = false;

                try
                {
                    setParam = barcodeReader.getBooleanProperty(sm[0]);
                }
                catch(Exception s) {}

                if (setParam)
                {
                    m[j] = symbologiyID;
                    ++j;
                }
            }

            ++symbologiyID;

        }

        symbologies.values = m;
        total.value = j;

        return 0;
    }

    /**
     * Only the charset mode and "Profile" are known, matched ignoring case. Any other ID returns
     * -917.
     */
    int getParameter(String id, StringP val, String extra)
    {
        if (aidcManager == null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }
        if (id.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
        {
            val.m_str = charset;
        }
        else if (id.equalsIgnoreCase("Profile"))
        {
            val.m_str = profileName;
        }
        else
        {
            lastErrorMsg = "Parameter currently not available for this barcode connection!";
            return -917;
        }
        return 0;
    }

    /**
     * Blocks until one scan arrives or timeOut milliseconds pass, where 0 waits without limit.
     * With startScan it switches decoding on itself, and otherwise it waits for a trigger press,
     * which works because enabled is forced true.
     */
    int readBarcode(int timeOut, boolean startScan, StringP data, IntP codeID)
    {
        if (aidcManager == null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        boolean oldValue = enabled.get();

        enabled.set(true);

        // Lock and flag are replaced before scanPending is set, so onBarcodeEvent never notifies a
        // lock left from an earlier call.
        scanLock = new Object();
        scanReceived = new AtomicBoolean(false);
        scanPending = true;

        if (startScan)
        {
            // Decoding is stopped and paused for 100 ms before being switched on again, so every
            // scan starts with decoding freshly turned on.
            stopDecoding();
            CUtil.Sleep(100);
            try
            {

                barcodeReader.aim(true);
                barcodeReader.light(true);
                barcodeReader.decode(true);

            }
            catch (Exception e)
            {
                // Each exit puts enabled back and clears scanPending, so later scans go back to
                // the form.
                enabled.set(oldValue);
                scanPending = false;
                lastErrorMsg = "Error triggering scan!";
                return -903;
            }
        }
        synchronized (scanLock)
        {

            try
            {

                // A timeout of 0 waits until notified. If the scan has already arrived before
                // this point, the wait is skipped.
                if (!scanReceived.get())
                    scanLock.wait(timeOut);

                // will wait for a constatnt time out. A value of 0 represents
                // infinite wait. //

            }
            catch (Exception e)
            {

            }
            // No scan arrived in time: decoding started here is stopped and -903 is returned with
            // a timeout message.
            if (!scanReceived.get())
            {
                if (startScan)
                {
                    try
                    {
                        stopDecoding();
                    }
                    catch (Exception e) {}
                }
                enabled.set(oldValue);
                scanPending = false;
                lastErrorMsg = "Timeout waiting for scan!";
                return -903;
            }

        }

        if (startScan)
        {
            try
            {
                stopDecoding();
            } catch(Exception e) {}
        }

        // codeID gets the numeric type from the single-character code ID, or 0 if the ID has
        // another length.
        data.m_str = barcodeData;
        codeID.value = getBarcodeType(codeId);

        enabled.set(oldValue);
        scanPending = false;
        return 0;
    }

    /**
     * Sorts the caller's array in place so binarySearch can test membership. Every mapped ID from
     * 1 to 128 is then written, so IDs not listed are disabled. {41,1} turns on EAN-13 and QR and
     * turns every other mapped symbology off. A property the reader rejects is skipped.
     */
    int setEnabledSymbologies(int[] str, int len)
    {
        if (aidcManager == null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        int symbologiyID;
        boolean setParam;

        String[] sm;

        Arrays.sort(str);

        symbologiyID = 1;

        while (symbologiyID <= 128)
        {
            sm = getSymbologyProperties(symbologiyID);

            if (sm != null)
            {
                setParam = false;

                if (Arrays.binarySearch(str, symbologiyID) >= 0)
                {
                    setParam = true;
                }

                for (String name : sm)
                {
                    try
                    {
                        barcodeReader.setProperty(name, setParam);
                    }
                    catch (Exception e) {}
                }
            }
            ++symbologiyID;
        }

        return 0;
    }

    /**
     * The charset value is stored as given and only compared later in onBarcodeEvent. A profile
     * that fails to load returns -915 with its message and leaves profileName unchanged.
     */
    int setParameter(String id, String value, String extra)
    {
        if (aidcManager == null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        try
        {
            if (id.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
            {
                charset = value;
            }
            else if (id.equalsIgnoreCase("Profile"))
            {
                if (!barcodeReader.loadProfile(value))
                {
                    throw new Exception("Unable to load the profile with name " + value + "!");
                }
                // Trigger mode and DPR_WEDGE are applied again after the new profile, as in
                // InitAPI.
                barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
                barcodeReader.setProperty("DPR_WEDGE", false);
                profileName = value;
            }
            else
            {
                lastErrorMsg = "Parameter currently not available for this barcode connection!";
                return -917;
            }
            return 0;

        }
        catch (Exception e)
        {
            lastErrorMsg = CUtil.ExceptionMessage(e);
            return -915;

        }
    }

    /**
     * In UTF-8 mode, text whose event charset is not UTF-8 is re-encoded in that charset and
     * decoded by CUtil. ANSI mode does the same unless the charset is ISO-8859-1. RAW mode always
     * converts, and any other mode keeps the text as is.
     */
    @Override
    public void onBarcodeEvent(
            BarcodeReadEvent event)
    {
        if (scanPending)
        {
            barcodeData = event.getBarcodeData();
            if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
            {
                if (!event.getCharset().name().equalsIgnoreCase(StandardCharsets.UTF_8.name()))
                {
                    barcodeData = CUtil.Utf8BytesToString(barcodeData.getBytes(event.getCharset()));
                }
            }
            else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
            {
                if (!event.getCharset().name().equalsIgnoreCase(StandardCharsets.ISO_8859_1.name()))
                {
                    barcodeData = CUtil.AnsiByteAToString(barcodeData.getBytes(event.getCharset()));
                }
            }
            else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
            {
                barcodeData = CUtil.ByteAToString(barcodeData.getBytes(event.getCharset()));
            }
            codeId = event.getCodeId();
            // The flag is set before notify, so readBarcode skips its wait if this scan came
            // first.
            scanReceived.set(true);
            synchronized (scanLock)
            {
                scanLock.notify();
            }
        }
        else
        {
            String msg = event.getBarcodeData();
            if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
            {
                if (!event.getCharset().name().equalsIgnoreCase(StandardCharsets.UTF_8.name()))
                {
                    msg = CUtil.Utf8BytesToString(msg.getBytes(event.getCharset()));
                }
            }
            else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
            {
                if (!event.getCharset().name().equalsIgnoreCase(StandardCharsets.ISO_8859_1.name()))
                {
                    msg = CUtil.AnsiByteAToString(msg.getBytes(event.getCharset()));
                }
            }
            else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
            {
                msg = CUtil.ByteAToString(msg.getBytes(event.getCharset()));
            }

            // Forwards the text with the stored form and control names and the numeric type as a
            // string to the top form.
            CDadosCarregados.m_topForm.sendTargetEvents(formName, msg, controlName, CUtil.IntToString(getBarcodeType(event.getCodeId())), false, "", "");
        }
    }

    // When you use the BarcodeReader.TriggerListener interface, the following
    // method implementation is required.
    @Override
    public void onTriggerEvent(TriggerStateChangeEvent event)
    {
        // A press while enabled starts decoding. A release, or a press while disabled, stops it.
        if (enabled.get() && event.getState())
        {
            // on pulling the trigger....start decode
            // will turn on the aim, the illumination and will decode
            startDecoding();
        }
        else
        {
            // on releasing the trigger....stop decode
            // will turn off the illumination(if on) and stop decoding
            stopDecoding();
        }
    }

    /**
     * Failed decodes are dropped, so a waiting readBarcode ends only on a real scan or its
     * timeout.
     */
    @Override
    public void onFailureEvent(BarcodeFailureEvent failureEvent)
    {
    }

    /**
     * Holds the message from the latest failure. Only InitAPI clears it, so a later success can
     * still return an old message.
     */
    public String GetLastErrorMsg()
    {
        return lastErrorMsg;
    }

}
