/*
 * Bridges the app to a barcode scan service that is driven by broadcast intents and configured
 * through a settings content provider. Connect registers this receiver for scan data and
 * engine-state broadcasts and seeds a few settings. Enable and Disable switch foreground scan
 * mode, and StartHardwareScan and StopHardwareScan trigger the laser. ScanBarcode blocks on
 * scanLock until onReceive stores a result and notifies it; with no caller waiting, onReceive
 * forwards the data as a form event instead. getEnabledSymbologies and applySymbologies translate
 * between individual settings keys and the numeric symbology codes that getSymbologyCode also
 * produces, and the static flags are shared by every instance.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class ADLINK_MessageReceiver extends BroadcastReceiver {
    public static final String AUTHORITY_SETTINGS = "com.adlink.provider.SETTINGS";
    /**
     * Column names: "item" holds the setting key and "value" holds its value, in both the
     * selection strings and the inserted ContentValues.
     */
    public static final String ITEM = "item";
    public static final String VALUE = "value";
    /**
     * Static, so shared across instances. Set with scanCommanded when a start is sent, cleared by
     * StopHardwareScan and also by onReceive once data arrives.
     */
    private static boolean scanStarted = false;
    /**
     * Cleared only by StopHardwareScan or Connect, so after a scan delivers data StartHardwareScan
     * stays a no-op until StopHardwareScan runs.
     */
    private static boolean scanCommanded = false;
    /**
     * Written by Enable and Disable; ScanBarcode and applySymbologies read it to put the scanner
     * back in its earlier enabled state.
     */
    public static boolean m_enabled = false;
    /**
     * Filled by Connect from the _SYSTEM_Misc_HW_ScanKeycode_ setting through CUtil.StringToInt.
     */
    public static int m_scanKeyCode = 0;
    /**
     * Stored by Connect and used by Disconnect to unregister, so Connect must run before
     * Disconnect while this is still null.
     */
    private Context context = null;
    /**
     * Written only on the timeout path of ScanBarcode.
     */
    public String m_lastErrorMsg = "";
    /**
     * Non-null only while a ScanBarcode call is waiting; onReceive uses that to choose between
     * handing data to the waiter and raising a form event.
     */
    private Object scanLock = null;
    private String scanValue = "";
    private String scanSymbology = "";

    /**
     * Sends a background-mode disable for this package, registers for OBTAIN_SCAN_DATA and
     * ENGINE_STATE_CHANGED, reads the scan key code and resets the laser-on time to 9.9, the top
     * of ScanBarcode's clamp range. Both scan flags are reset, so any earlier start/stop tracking
     * is forgotten. applySymbologies calls this after Disconnect to register again.
     */
    public void Connect(Context context2) {
        this.context = context2;
        Intent mIntent = new Intent();
        mIntent.setAction("com.adlink.ACTION_BGSCAN_MODE");
        mIntent.putExtra("_Command_", "_cmd_disable_");
        mIntent.putExtra("_Scan_Requester_Package_", context2.getPackageName());
        context2.sendBroadcast(mIntent);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.adlink.OBTAIN_SCAN_DATA");
        filter.addAction("com.adlink.ENGINE_STATE_CHANGED");
        // Exported registration lets the scan service's broadcasts from another package reach this
        // receiver.
        context2.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        m_scanKeyCode = CUtil.StringToInt(getSettingsData("_SYSTEM_Misc_HW_ScanKeycode_", context2));
        setSettingsData("_BARCODE1D_Common_LaserOnTime_", 9.9d, context2);
        scanStarted = false;
        scanCommanded = false;
    }

    /**
     * Any scan this class started is stopped before foreground mode is turned off, so no triggered
     * scan is left running.
     */
    public void Disable(Context context2) {
        if (scanStarted) {
            StopHardwareScan(context2);
        }
        Intent mIntent = new Intent();
        mIntent.setAction("com.adlink.ACTION_FGSCAN_MODE");
        mIntent.putExtra("_Command_", "_cmd_disable_");
        mIntent.putExtra("_Scan_Requester_Package_", context2.getPackageName());
        context2.sendBroadcast(mIntent);
        m_enabled = false;
    }

    /**
     * Foreground scan mode is requested with _ScanMode_ 0, the same mode value StartHardwareScan
     * sends.
     */
    public void Enable(Context context2) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.adlink.ACTION_FGSCAN_MODE");
        mIntent.putExtra("_Command_", "_cmd_enable_");
        mIntent.putExtra("_ScanMode_", 0);
        mIntent.putExtra("_Scan_Requester_Package_", context2.getPackageName());
        context2.sendBroadcast(mIntent);
        m_enabled = true;
    }

    /**
     * Blocking scan: returns 0 with o_data and o_symbology filled, or -903 with m_lastErrorMsg set
     * when no data arrives within i_timeout milliseconds. If scanning was disabled it is enabled
     * for the call and disabled again on both exits.
     */
    public int ScanBarcode(int i_timeout, boolean i_disableWhenDone, StringP o_data, IntP o_symbology, Context c) {
        boolean ScanningEnabled = m_enabled;
        // Clearing any earlier commanded scan first keeps the guards in StartHardwareScan from
        // skipping the start below.
        StopHardwareScan(c);
        double d = (double) i_timeout;
        // Laser time is the timeout in seconds clamped to 0.5..9.9: 3000 ms gives 3.0, 200 ms
        // gives 0.5, 15000 ms gives 9.9. The wait below still uses the unclamped i_timeout.
        double laserTime = d / 1000.0d;
        if (laserTime < 0.5d) {
            laserTime = 0.5d;
        } else if (laserTime > 9.9d) {
            laserTime = 9.9d;
        }
        // The result slot is cleared and a fresh lock created before enabling or starting, so data
        // arriving from then on goes to this call rather than being forwarded by onReceive.
        this.scanValue = null;
        this.scanLock = new Object();
        setSettingsData("_BARCODE1D_Common_LaserOnTime_", laserTime, c);
        if (!ScanningEnabled) {
            Enable(c);
        }
        // Only with i_disableWhenDone does this call trigger the laser itself; otherwise it just
        // waits for scan data to arrive without sending a start.
        if (i_disableWhenDone) {
            StartHardwareScan(c);
        }
        String data;
        synchronized (this.scanLock) {
            try {
                // onReceive stores scanValue before taking the lock to notify, so a result that
                // came in early is seen here and the wait is skipped. Per Object.wait, a timeout
                // of 0 waits without limit, and a negative one throws, which is swallowed and ends
                // as a timeout.
                if (this.scanValue == null) {
                    this.scanLock.wait((long) i_timeout);
                }
            } catch (Exception e) {
            }
            // Clearing the lock inside the synchronized block sends any later broadcast down
            // onReceive's form-event path.
            this.scanLock = null;
            if (i_disableWhenDone) {
                StopHardwareScan(c);
            }
            data = this.scanValue;
            if (data == null) {
                if (!ScanningEnabled) {
                    Disable(c);
                }
                this.m_lastErrorMsg = "Timeout waiting for scan!";
                return -903;
            }
        }
        o_data.m_str = data;
        // The symbology text stored by onReceive is turned into the numeric code through
        // getSymbologyCode.
        int RetVal2 = getSymbologyCode(this.scanSymbology);
        o_symbology.value = RetVal2;
        if (!ScanningEnabled) {
            Disable(c);
        }
        return 0;
    }

    /**
     * Sends a start only when neither flag is set, then sets both; repeated calls do nothing until
     * StopHardwareScan clears scanCommanded.
     */
    public void StartHardwareScan(Context context2) {
        Context context3 = context2;
        if (scanStarted) {
        } else if (scanCommanded) {
        } else {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString("_Command_", "start");
            b.putInt("_ScanMode_", 0);
            intent.setAction("com.adlink.ACTION_SCAN");
            intent.putExtras(b);
            context3.sendBroadcast(intent);
            scanStarted = true;
            scanCommanded = true;
        }
    }

    /**
     * Two cases: after a start with no data yet, both flags are true, so a stop is sent and both
     * are cleared. After data arrived, onReceive has already cleared scanStarted, so only
     * scanCommanded is reset and no broadcast goes out.
     */
    public void StopHardwareScan(Context context2) {
        if (!scanCommanded) {
            return;
        }
        scanCommanded = false;
        if (!scanStarted) {
            return;
        }
        Context context3 = context2;
        Intent mIntent = new Intent();
        Bundle b = new Bundle();
        b.putString("_Command_", "stop");
        mIntent.setAction("com.adlink.ACTION_SCAN");
        mIntent.putExtras(b);
        context3.sendBroadcast(mIntent);
        scanStarted = false;
    }

    /**
     * Case-insensitive name-to-code lookup whose codes match those used by getEnabledSymbologies
     * and applySymbologies. Unknown names and Italian Pharmacode both give 0, Code 39 and its Full
     * ASCII form share 13, and ISBT 128 and its concatenated form share 35.
     */
    int getSymbologyCode(String symbology) {
        String str = symbology;
        if (str.equalsIgnoreCase("Code 39")) {
            return 13;
        }
        if (str.equalsIgnoreCase("Codabar")) {
            return 19;
        }
        if (str.equalsIgnoreCase("Code 128")) {
            return 23;
        }
        if (str.equalsIgnoreCase("Discrete 2/5( 2/5 Industrial)")) {
            return 16;
        }
        if (str.equalsIgnoreCase("IATA (2/5 Standard)")) {
            return 101;
        }
        if (str.equalsIgnoreCase("ITF")) {
            return 15;
        }
        if (str.equalsIgnoreCase("Code 93")) {
            return 25;
        }
        if (str.equalsIgnoreCase("UPC-A")) {
            return 3;
        }
        if (str.equalsIgnoreCase("UPC-E")) {
            return 4;
        }
        if (str.equalsIgnoreCase("EAN-8")) {
            return 2;
        }
        if (str.equalsIgnoreCase("EAN-13")) {
            return 1;
        }
        if (str.equalsIgnoreCase("Code 11")) {
            return 26;
        }
        if (str.equalsIgnoreCase("MSI")) {
            return 21;
        }
        if (str.equalsIgnoreCase("UCC/EAN-128")) {
            return 34;
        }
        if (str.equalsIgnoreCase("UPC-E1")) {
            return 108;
        }
        if (str.equalsIgnoreCase("Code 39 Full ASCII")) {
            return 13;
        }
        if (str.equalsIgnoreCase("Trioptic Code 39")) {
            return 71;
        }
        if (str.equalsIgnoreCase("Bookland EAN (ISBN)")) {
            return 60;
        }
        if (str.equalsIgnoreCase("Coupon Code")) {
            return 102;
        }
        if (str.equalsIgnoreCase("ISBT 128")) {
            return 35;
        }
        if (str.equalsIgnoreCase("Italian Pharmacode")) {
            return 0;
        }
        if (str.equalsIgnoreCase("ISBT 128 Concat.")) {
            return 35;
        }
        if (str.equalsIgnoreCase("RSS 14")) {
            return 37;
        }
        if (str.equalsIgnoreCase("RSS Limited")) {
            return 38;
        }
        if (str.equalsIgnoreCase("RSS Expanded")) {
            return 39;
        }
        if (str.equalsIgnoreCase("UPCA +2")) {
            return 7;
        }
        if (str.equalsIgnoreCase("UPCE +2")) {
            return 8;
        }
        if (str.equalsIgnoreCase("EAN-8 +2")) {
            return 6;
        }
        if (str.equalsIgnoreCase("EAN-13 +2")) {
            return 5;
        }
        if (str.equalsIgnoreCase("UPCE1 +2")) {
            return 109;
        }
        if (str.equalsIgnoreCase("Chinese 2/5")) {
            return 68;
        }
        if (str.equalsIgnoreCase("UPCA +5")) {
            return 11;
        }
        if (str.equalsIgnoreCase("UPCE +5")) {
            return 12;
        }
        if (str.equalsIgnoreCase("EAN-8 +5")) {
            return 10;
        }
        if (str.equalsIgnoreCase("EAN-13 +5")) {
            return 9;
        }
        if (str.equalsIgnoreCase("UPC-E1 +5")) {
            return 110;
        }
        return 0;
    }

    /**
     * Reads the settings and collects the code of each enabled symbology into a 128-slot array,
     * returned through symbologies with the number used in count; the return value is always 0. At
     * most 64 codes can be added, so the array never fills.
     */
    int getEnabledSymbologies(IntAP symbologies, IntP count, Context c) {
        int[] SS = new int[128];
        // Supplemental mode for the UPC/EAN families: 0 adds only the base code, 1 only the +2 and
        // +5 codes, 2 all three. If the setting is missing, getSettingsDataI gives -1 and none of
        // these families add anything. For example, with EAN-13 and UPC-A on and mode 2, the list
        // starts 1, 5, 9, 3, 7, 11.
        int C2 = getSettingsDataI("_BARCODE1D_UPC_EAN_Decode_Supplementals_", c);
        int Pos2 = 0;
        if (getSettingsDataB("_BARCODE1D_UPC_EAN_EAN-13_", c)) {
            if (C2 == 0 || C2 == 2) {
                SS[0] = 1;
                Pos2 = 0 + 1;
            }
            if (C2 == 1 || C2 == 2) {
                int Pos3 = Pos2 + 1;
                SS[Pos2] = 5;
                Pos2 = Pos3 + 1;
                SS[Pos3] = 9;
            }
        }
        if (getSettingsDataB("_BARCODE1D_UPC_EAN_EAN-8_", c)) {
            if (C2 == 0 || C2 == 2) {
                SS[Pos2] = 2;
                Pos2++;
            }
            if (C2 == 1 || C2 == 2) {
                int Pos4 = Pos2 + 1;
                SS[Pos2] = 6;
                Pos2 = Pos4 + 1;
                SS[Pos4] = 10;
            }
        }
        if (getSettingsDataB("_BARCODE1D_UPC_EAN_UPC-A_", c)) {
            if (C2 == 0 || C2 == 2) {
                SS[Pos2] = 3;
                Pos2++;
            }
            if (C2 == 1 || C2 == 2) {
                int Pos5 = Pos2 + 1;
                SS[Pos2] = 7;
                Pos2 = Pos5 + 1;
                SS[Pos5] = 11;
            }
        }
        if (getSettingsDataB("_BARCODE1D_UPC_EAN_UPC-E_", c)) {
            if (C2 == 0 || C2 == 2) {
                SS[Pos2] = 4;
                Pos2++;
            }
            if (C2 == 1 || C2 == 2) {
                int Pos6 = Pos2 + 1;
                SS[Pos2] = 8;
                Pos2 = Pos6 + 1;
                SS[Pos6] = 12;
            }
        }
        // Code 13 is reported only when Code 39 and its Full ASCII conversion are both on,
        // matching how applySymbologies sets them together.
        if (getSettingsDataB("_BARCODE1D_CODE39_Enabled_", c) && getSettingsDataB("_BARCODE1D_CODE39_Full_ASCII_Conversion_", c)) {
            SS[Pos2] = 13;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_I2OF5_Enabled_", c)) {
            SS[Pos2] = 15;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_D2OF5_Enabled_", c)) {
            SS[Pos2] = 16;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_MATRIX_2OF5_Enabled_", c)) {
            SS[Pos2] = 17;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_CODABAR_Enabled_", c)) {
            SS[Pos2] = 19;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_MSI_Enabled_", c)) {
            SS[Pos2] = 21;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_CODE128_Enabled_", c)) {
            SS[Pos2] = 23;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_CODE93_Enabled_", c)) {
            SS[Pos2] = 25;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_CODE11_Enabled_", c)) {
            SS[Pos2] = 26;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE2D_PDF417_Normal_", c)) {
            SS[Pos2] = 33;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_CODE128_UCC_EAN_128_", c)) {
            SS[Pos2] = 34;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_CODE128_ISBT_128_", c)) {
            SS[Pos2] = 35;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE2D_PDF417_Micro_", c)) {
            SS[Pos2] = 36;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_RSS_Enabled_", c)) {
            SS[Pos2] = 37;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_RSS_Limited_", c)) {
            SS[Pos2] = 38;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_RSS_Expanded_", c)) {
            SS[Pos2] = 39;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE2D_DATA_MATRIX_Normal_", c)) {
            SS[Pos2] = 40;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE2D_QR_CODE_Normal_", c)) {
            SS[Pos2] = 41;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE2D_MAXICODE_Enable_", c)) {
            SS[Pos2] = 42;
            Pos2++;
        }
        // One composite CC-A/B setting expands to the sixteen codes 43 through 58, the same range
        // applySymbologies folds back into that one setting.
        if (getSettingsDataB("_BARCODE2D_COMPOSITE_CC_A_B_", c)) {
            int Pos7 = Pos2 + 1;
            SS[Pos2] = 43;
            int Pos8 = Pos7 + 1;
            SS[Pos7] = 44;
            int Pos9 = Pos8 + 1;
            SS[Pos8] = 45;
            int Pos10 = Pos9 + 1;
            SS[Pos9] = 46;
            int Pos11 = Pos10 + 1;
            SS[Pos10] = 47;
            int Pos12 = Pos11 + 1;
            SS[Pos11] = 48;
            int Pos13 = Pos12 + 1;
            SS[Pos12] = 49;
            int Pos14 = Pos13 + 1;
            SS[Pos13] = 50;
            int Pos15 = Pos14 + 1;
            SS[Pos14] = 51;
            int Pos16 = Pos15 + 1;
            SS[Pos15] = 52;
            int Pos17 = Pos16 + 1;
            SS[Pos16] = 53;
            int Pos18 = Pos17 + 1;
            SS[Pos17] = 54;
            int Pos19 = Pos18 + 1;
            SS[Pos18] = 55;
            int Pos20 = Pos19 + 1;
            SS[Pos19] = 56;
            int Pos21 = Pos20 + 1;
            SS[Pos20] = 57;
            Pos2 = Pos21 + 1;
            SS[Pos21] = 58;
        }
        if (getSettingsDataB("_BARCODE2D_COMPOSITE_CC_C_", c)) {
            SS[Pos2] = 59;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_UPC_EAN_Bookland_ISBN_", c)) {
            SS[Pos2] = 60;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_POSTAL_US_Postnet_", c)) {
            SS[Pos2] = 61;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_POSTAL_US_Planet_", c)) {
            SS[Pos2] = 62;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_POSTAL_Australia_", c)) {
            SS[Pos2] = 65;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_POSTAL_Japan_", c)) {
            SS[Pos2] = 66;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_POSTAL_Netherlands_KIX_", c)) {
            SS[Pos2] = 67;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE2D_COMPOSITE_TLC_39_", c)) {
            SS[Pos2] = 70;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_CODE39_Trioptic_Code_39_", c)) {
            SS[Pos2] = 71;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_UPC_EAN_ISSN_EAN_", c)) {
            SS[Pos2] = 73;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE2D_AZTEC_Normal_", c)) {
            SS[Pos2] = 74;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_UPC_EAN_EAN_UCC_Coupon_Extended_Code_", c)) {
            SS[Pos2] = 102;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE1D_POSTAL_UK_", c)) {
            SS[Pos2] = 106;
            Pos2++;
        }
        if (getSettingsDataB("_BARCODE2D_QR_CODE_Micro_", c)) {
            SS[Pos2] = 107;
            Pos2++;
        }
        // UPC-E1 follows the same supplemental rule as the other UPC/EAN families, with 108 as the
        // base and 109 and 110 as the supplemental codes.
        boolean Union_UPC_EAN_UPCE1 = getSettingsDataB("_BARCODE1D_UPC_EAN_UPC-E1_", c);
        int Pos22 = Pos2;
        if (Union_UPC_EAN_UPCE1) {
            if (C2 == 0 || C2 == 2) {
                SS[Pos22] = 108;
                Pos22++;
            }
            if (C2 == 1 || C2 == 2) {
                int Pos23 = Pos22 + 1;
                SS[Pos22] = 109;
                SS[Pos23] = 110;
                Pos22 = Pos23 + 1;
            }
        }
        // Only the first count entries are meaningful; the rest of the array stays 0.
        symbologies.values = SS;
        count.value = Pos22;
        return 0;
    }

    /**
     * Writes every symbology setting from the first count codes, then reconnects. Scanning is
     * disabled and the receiver unregistered while the settings are written, and Connect and
     * Enable restore both afterwards; the return value is always 0.
     */
    int applySymbologies(int[] symbologies, int count, Context c) {
        int RetVal;
        boolean OldEnable = m_enabled;
        if (OldEnable) {
            Disable(c);
        }
        int Count = count;
        Disconnect();
        int[] SS = new int[count];
        // A UPC/EAN family is switched on when its base code or either of its supplemental codes
        // is present.
        if (contains(symbologies, Count, 1) || contains(symbologies, Count, 5) || contains(symbologies, Count, 9)) {
            setSettingsData("_BARCODE1D_UPC_EAN_EAN-13_", true, c);
        } else {
            setSettingsData("_BARCODE1D_UPC_EAN_EAN-13_", false, c);
        }
        if (contains(symbologies, Count, 2) || contains(symbologies, Count, 6) || contains(symbologies, Count, 10)) {
            setSettingsData("_BARCODE1D_UPC_EAN_EAN-8_", true, c);
        } else {
            setSettingsData("_BARCODE1D_UPC_EAN_EAN-8_", false, c);
        }
        if (contains(symbologies, Count, 3) || contains(symbologies, Count, 7) || contains(symbologies, Count, 11)) {
            setSettingsData("_BARCODE1D_UPC_EAN_UPC-A_", true, c);
        } else {
            setSettingsData("_BARCODE1D_UPC_EAN_UPC-A_", false, c);
        }
        if (contains(symbologies, Count, 4) || contains(symbologies, Count, 8) || contains(symbologies, Count, 12)) {
            setSettingsData("_BARCODE1D_UPC_EAN_UPC-E_", true, c);
        } else {
            setSettingsData("_BARCODE1D_UPC_EAN_UPC-E_", false, c);
        }
        // Supplemental mode is worked out from the code mix: {1, 5} has a base and a supplemental
        // code, giving 2; {5} gives 1; {1} gives 0. With no UPC/EAN code at all it is set to 2,
        // while the family switches above are already off.
        if (contains(symbologies, Count, 5) || contains(symbologies, Count, 6) || contains(symbologies, Count, 7) || contains(symbologies, Count, 8) || contains(symbologies, Count, 9) || contains(symbologies, Count, 10) || contains(symbologies, Count, 11) || contains(symbologies, Count, 12) || contains(symbologies, Count, 109) || contains(symbologies, Count, 110)) {
            if (contains(symbologies, Count, 1) || contains(symbologies, Count, 2) || contains(symbologies, Count, 3) || contains(symbologies, Count, 4) || contains(symbologies, Count, 108)) {
                RetVal = 2;
            } else {
                RetVal = 1;
            }
            setSettingsData("_BARCODE1D_UPC_EAN_Decode_Supplementals_", RetVal, c);
        } else if (contains(symbologies, Count, 1) || contains(symbologies, Count, 2) || contains(symbologies, Count, 3) || contains(symbologies, Count, 4) || contains(symbologies, Count, 108)) {
            setSettingsData("_BARCODE1D_UPC_EAN_Decode_Supplementals_", 0, c);
        } else {
            setSettingsData("_BARCODE1D_UPC_EAN_Decode_Supplementals_", 2, c);
        }
        // Code 13 drives both the Code 39 enable and its Full ASCII conversion, mirroring the
        // combined check in getEnabledSymbologies.
        if (contains(symbologies, Count, 13)) {
            setSettingsData("_BARCODE1D_CODE39_Enabled_", true, c);
            setSettingsData("_BARCODE1D_CODE39_Full_ASCII_Conversion_", true, c);
        } else {
            setSettingsData("_BARCODE1D_CODE39_Enabled_", false, c);
            setSettingsData("_BARCODE1D_CODE39_Full_ASCII_Conversion_", false, c);
        }
        setSettingsData("_BARCODE1D_I2OF5_Enabled_", contains(symbologies, Count, 15), c);
        setSettingsData("_BARCODE1D_D2OF5_Enabled_", contains(symbologies, Count, 16), c);
        setSettingsData("_BARCODE1D_MATRIX_2OF5_Enabled_", contains(symbologies, Count, 17), c);
        setSettingsData("_BARCODE1D_CODABAR_Enabled_", contains(symbologies, Count, 19), c);
        setSettingsData("_BARCODE1D_MSI_Enabled_", contains(symbologies, Count, 21), c);
        setSettingsData("_BARCODE1D_CODE128_Enabled_", contains(symbologies, Count, 23), c);
        setSettingsData("_BARCODE1D_CODE93_Enabled_", contains(symbologies, Count, 25), c);
        setSettingsData("_BARCODE1D_CODE11_Enabled_", contains(symbologies, Count, 26), c);
        setSettingsData("_BARCODE2D_PDF417_Normal_", contains(symbologies, Count, 33), c);
        setSettingsData("_BARCODE1D_CODE128_UCC_EAN_128_", contains(symbologies, Count, 34), c);
        setSettingsData("_BARCODE1D_CODE128_ISBT_128_", contains(symbologies, Count, 35), c);
        setSettingsData("_BARCODE2D_PDF417_Micro_", contains(symbologies, Count, 36), c);
        setSettingsData("_BARCODE1D_RSS_Enabled_", contains(symbologies, Count, 37), c);
        setSettingsData("_BARCODE1D_RSS_Limited_", contains(symbologies, Count, 38), c);
        setSettingsData("_BARCODE1D_RSS_Expanded_", contains(symbologies, Count, 39), c);
        setSettingsData("_BARCODE2D_DATA_MATRIX_Normal_", contains(symbologies, Count, 40), c);
        setSettingsData("_BARCODE2D_QR_CODE_Normal_", contains(symbologies, Count, 41), c);
        setSettingsData("_BARCODE2D_MAXICODE_Enable_", contains(symbologies, Count, 42), c);
        // Any one of codes 43 to 58 turns the combined CC-A/B setting on.
        if (contains(symbologies, Count, 43) || contains(symbologies, Count, 44) || contains(symbologies, Count, 45) || contains(symbologies, Count, 46) || contains(symbologies, Count, 47) || contains(symbologies, Count, 48) || contains(symbologies, Count, 49) || contains(symbologies, Count, 50) || contains(symbologies, Count, 51) || contains(symbologies, Count, 52) || contains(symbologies, Count, 53) || contains(symbologies, Count, 54) || contains(symbologies, Count, 55) || contains(symbologies, Count, 56) || contains(symbologies, Count, 57) || contains(symbologies, Count, 58)) {
            setSettingsData("_BARCODE2D_COMPOSITE_CC_A_B_", true, c);
        } else {
            setSettingsData("_BARCODE2D_COMPOSITE_CC_A_B_", false, c);
        }
        setSettingsData("_BARCODE2D_COMPOSITE_CC_C_", contains(symbologies, Count, 59), c);
        setSettingsData("_BARCODE1D_UPC_EAN_Bookland_ISBN_", contains(symbologies, Count, 60), c);
        setSettingsData("_BARCODE1D_POSTAL_US_Postnet_", contains(symbologies, Count, 61), c);
        setSettingsData("_BARCODE1D_POSTAL_US_Planet_", contains(symbologies, Count, 62), c);
        setSettingsData("_BARCODE1D_POSTAL_Australia_", contains(symbologies, Count, 65), c);
        setSettingsData("_BARCODE1D_POSTAL_Japan_", contains(symbologies, Count, 66), c);
        setSettingsData("_BARCODE1D_POSTAL_Netherlands_KIX_", contains(symbologies, Count, 67), c);
        setSettingsData("_BARCODE2D_COMPOSITE_TLC_39_", contains(symbologies, Count, 70), c);
        // When 71 is present, Trioptic Code 39 is switched on, and Full ASCII conversion is kept
        // off unless 13 was also requested.
        if (contains(symbologies, Count, 71)) {
            setSettingsData("_BARCODE1D_CODE39_Trioptic_Code_39_", true, c);
            if (!contains(symbologies, Count, 13)) {
                setSettingsData("_BARCODE1D_CODE39_Full_ASCII_Conversion_", false, c);
            }
        }
        setSettingsData("_BARCODE1D_UPC_EAN_ISSN_EAN_", contains(symbologies, Count, 73), c);
        setSettingsData("_BARCODE2D_AZTEC_Normal_", contains(symbologies, Count, 74), c);
        setSettingsData("_BARCODE1D_UPC_EAN_EAN_UCC_Coupon_Extended_Code_", contains(symbologies, Count, 102), c);
        setSettingsData("_BARCODE1D_POSTAL_UK_", contains(symbologies, Count, 106), c);
        setSettingsData("_BARCODE2D_QR_CODE_Micro_", contains(symbologies, Count, 107), c);
        if (contains(symbologies, Count, 108) || contains(symbologies, Count, 109) || contains(symbologies, Count, 110)) {
            setSettingsData("_BARCODE1D_UPC_EAN_UPC-E1_", true, c);
        } else {
            setSettingsData("_BARCODE1D_UPC_EAN_UPC-E1_", false, c);
        }
        // Connect registers the receiver again after the Disconnect above, and also resets the
        // laser-on time to 9.9 and both scan flags.
        Connect(c);
        if (OldEnable) {
            Enable(c);
        }
        return 0;
    }

    @Override
    public void onReceive(Context context2, Intent intent) {
        if ("com.adlink.OBTAIN_SCAN_DATA".equals(intent.getAction())) {
            // The lock is read once into a local, so ScanBarcode clearing scanLock afterwards
            // cannot leave this method synchronizing on null.
            Object lock = this.scanLock;
            if (lock != null) {
                // Both values are stored before notify, so the woken ScanBarcode reads them as
                // soon as it gets the lock back.
                this.scanValue = intent.getStringExtra("_ScanValue_");
                this.scanSymbology = intent.getStringExtra("_ScanSymbology_");
                synchronized (lock) {
                    lock.notify();
                }
                // Returning here skips the scanStarted reset below, leaving the stop to
                // ScanBarcode's own StopHardwareScan call.
                return;
            }
            // With no waiting caller, the data goes to the current top form's scan target, with
            // the symbology passed as its numeric code in text form; a broadcast without
            // _ScanValue_ is only logged.
            String ScanData = intent.getStringExtra("_ScanValue_");
            if (ScanData == null) {
                Log.d("KALIPSO", "NoSCAN");
            } else {
                String ST = intent.getStringExtra("_ScanSymbology_");
                CDadosCarregados.m_topForm.sendTargetEvents(CDadosCarregados.m_scanTargetData, ScanData, CDadosCarregados.m_scanTargetType, CUtil.IntToString(getSymbologyCode(ST)), false, "", "");
            }
            // Marking the scan finished makes a later StopHardwareScan clear scanCommanded without
            // sending another stop.
            scanStarted = false;
        }
    }

    /**
     * Any runtime exception from the query is turned into null, which the callers treat the same
     * as a missing row.
     */
    private static Cursor queryContent(Uri mURI, String[] columns, String selection, Context context2) {
        try {
            return context2.getContentResolver().query(mURI, columns, selection, null, null);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns the first row's value column as text, or null when the URI is null, the query fails
     * or matches no row. The cursor is closed before returning.
     */
    public static String getDatabaseData(Uri mURI, String[] columns, String selection, Context context2) {
        String result = null;
        if (mURI == null) {
            return null;
        }
        Cursor cursor = queryContent(mURI, columns, selection, context2);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex(VALUE));
        }
        cursor.close();
        return result;
    }

    /**
     * Integer form of getDatabaseData, giving -1 for a null URI, a failed query or no matching
     * row.
     */
    public static int getDatabaseDataI(Uri mURI, String[] columns, String selection, Context context2) {
        if (mURI == null) {
            return -1;
        }
        Cursor cursor = queryContent(mURI, columns, selection, context2);
        if (cursor == null) {
            return -1;
        }
        int result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex(VALUE));
        }
        cursor.close();
        return result;
    }

    public static String getSettingsData(String name, Context context2) {
        String[] columns = {VALUE};
        // The selection has the form item='name', matching a single settings row by key.
        return getDatabaseData(mkURI(AUTHORITY_SETTINGS, false), columns, String.format("%s='%s'", new Object[]{ITEM, name}), context2);
    }

    /**
     * Text "false" or "true" in any case maps directly; any other text is read again and parsed
     * with CUtil.StringToInt, so "1" gives true and "0" gives false. A missing setting gives
     * false.
     */
    public static boolean getSettingsDataB(String name, Context context2) {
        String[] columns = {VALUE};
        String Field = getDatabaseData(mkURI(AUTHORITY_SETTINGS, false), columns, String.format("%s='%s'", new Object[]{ITEM, name}), context2);
        if (Field == null) {
            return false;
        }
        if (Field.equalsIgnoreCase("false")) {
            return false;
        }
        if (Field.equalsIgnoreCase("true")) {
            return true;
        }
        if (CUtil.StringToInt(getDatabaseData(mkURI(AUTHORITY_SETTINGS, false), columns, String.format("%s='%s'", new Object[]{ITEM, name}), context2)) != 0) {
            return true;
        }
        return false;
    }

    public static int getSettingsDataI(String name, Context context2) {
        String[] columns = {VALUE};
        return getDatabaseDataI(mkURI(AUTHORITY_SETTINGS, false), columns, String.format("%s='%s'", new Object[]{ITEM, name}), context2);
    }

    /**
     * Each setter inserts an item/value pair through the settings provider; the overloads differ
     * only in the Java type stored for the value.
     */
    public static void setSettingsData(String name, String s, Context context2) {
        ContentValues values = new ContentValues();
        values.put(ITEM, name);
        values.put(VALUE, s);
        context2.getContentResolver().insert(mkURI(AUTHORITY_SETTINGS, false), values);
    }

    public static void setSettingsData(String name, int s, Context context2) {
        ContentValues values = new ContentValues();
        values.put(ITEM, name);
        values.put(VALUE, Integer.valueOf(s));
        context2.getContentResolver().insert(mkURI(AUTHORITY_SETTINGS, false), values);
    }

    public static void setSettingsData(String name, double s, Context context2) {
        ContentValues values = new ContentValues();
        values.put(ITEM, name);
        values.put(VALUE, Double.valueOf(s));
        context2.getContentResolver().insert(mkURI(AUTHORITY_SETTINGS, false), values);
    }

    /**
     * Stored as a Boolean, which getSettingsDataB reads back through its "true"/"false" or numeric
     * branches.
     */
    public static void setSettingsData(String name, boolean b_value, Context context2) {
        ContentValues values = new ContentValues();
        values.put(ITEM, name);
        values.put(VALUE, Boolean.valueOf(b_value));
        context2.getContentResolver().insert(mkURI(AUTHORITY_SETTINGS, false), values);
    }

    public static Uri mkURI(String authority, boolean specificKey) {
        return Uri.parse("content://" + authority + "/" + (specificKey ? "item/#" : "item"));
    }

    /**
     * The platform throws if the receiver is not registered, so each call must follow a Connect
     * with no other Disconnect in between.
     */
    public void Disconnect() {
        this.context.unregisterReceiver(this);
    }

    /**
     * Linear search over the first count entries only, so count must not exceed array.length.
     */
    boolean contains(int[] array, int count, int value) {
        for (int i = 0; i < count; i++) {
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }
}
