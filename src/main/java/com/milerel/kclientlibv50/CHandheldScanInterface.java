/*
 * Controls a handheld scanner through broadcast intents and receives its scan results as a
 * BroadcastReceiver. InitAPI registers for the scan-result action, switches output to software
 * mode and disables scanning. SetEnabled then turns scanning on or off, and UninitAPI unregisters
 * and restores keyboard output with scanning enabled. Results that reach onReceive go either to a
 * waiting caller, through pendingData, resultReceived and lock, or to the top form as target
 * events built from m_scanTargetData and m_scanTargetType. InitAPI sets context and UninitAPI
 * clears it, and the methods treat null as not connected.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

public class CHandheldScanInterface extends BroadcastReceiver {
    /**
     * These action names also serve as the extra keys in the broadcasts below; this class sends
     * only a few of them.
     */
    public static final String KEY_PREFIX_ACTION = "android.intent.action.PREFIX";
    public static final String KEY_SUFFIX_ACTION = "android.intent.action.SUFFIX";
    public static final String KEY_CHARSET_ACTION = "android.intent.actionCHARSET";
    public static final String KEY_TIMEOUT_ACTION = "android.intent.action.TIMEOUT";
    public static final String KEY_FAILUREBROADCAST_ACTION = "android.intent.action.FAILUREBROADCAST";
    public static final String KEY_FAILUREBEEP_ACTION = "android.intent.action.FAILUREBEEP";
    public static final String KEY_CONTINUCESCAN_ACTION = "android.intent.action.BARCODECONTINUCESCAN";
    public static final String KEY_INTERVALTIME_ACTION = "android.intent.action.INTERVALTIME";
    public static final String KEY_SHOWICON_ACTION = "android.intent.action.SHOWAPPICON";
    public static final String KEY_TERMINATOR_ACTION = "android.intent.TERMINATOR";
    public static final String KEY_BARCODE_ENABLESCANNER_ACTION = "android.intent.action.BARCODESCAN";
    public static final String SCANKEY_CONFIG_ACTION = "android.intent.action.scankeyConfig";
    public static final String KEY_BARCODE_STARTSCAN_ACTION = "android.intent.action.BARCODESTARTSCAN";
    public static final String KEY_BARCODE_STOPSCAN_ACTION = "android.intent.action.BARCODESTOPSCAN";
    public static final String KEY_POWER_ACTION = "android.intent.action.POWER";
    public static final String KEY_LIGHT_ACTION = "android.intent.action.LIGHT";
    public static final String KEY_SHOWNOTICEICON_ACTION = "android.intent.action.SHOWNOTICEICON";
    public static final String KEY_BEEP_ACTION = "android.intent.action.BEEP";
    public static final String KEY_VIBRATE_ACTION = "android.intent.action.VIBRATE";
    public static final String KEY_UNLOCK_SCAN_ACTION = "android.intent.action.BARCODEUNLOCKSCANKEY";
    public static final String KEY_LOCK_SCAN_ACTION = "android.intent.action.BARCODELOCKSCANKEY";
    public static final String KEY_RESET_ACTION = "android.intent.action.RESET";
    public static final String KEY_TRIMLEFT_ACTION = "android.intent.action.TRIMLEFT";
    public static final String KEY_TRIMRIGHT_ACTION = "android.intent.action.TRIMRIGHT";
    public static final String KEY_FILTERCHARACTER_ACTION = "android.intent.action.FILTERCHARACTER";
    public static final String KEY_DELELCTED_ACTION = "android.intent.action.DELELCTED";
    public static final String KEY_OUTPUT_ACTION = "android.intent.action.BARCODEOUTPUT";
    public static final String KEY_SHOWISCANUI = "com.android.auto.iscan.show_setting_ui";

    private Context context = null;
    private boolean scannerEnabled = false;
    public String m_scanTargetData = "";
    public String m_scanTargetType = "";
    public String m_lastErrorMsg = "";

    /**
     * These four fields form the handoff for a blocking read. lock and resultReceived start null,
     * so they must be set before waitingForResult becomes true, because onReceive dereferences
     * both.
     */
    private boolean waitingForResult = false;
    private Object lock = null;
    private AtomicBoolean resultReceived = null;
    private String pendingData = "";

    public int InitAPI(Context ctx){
        // Calling UninitAPI first keeps repeated InitAPI calls from leaving the receiver
        // registered on the previous context.
        UninitAPI();  //always start fresh!
        try {
            context = ctx;  //save
            //register receiver to wait for scan results
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("android.intent.action.SCANRESULT");
            ctx.registerReceiver(this, intentFilter);
            //set mode to software output
            Intent i_output_mode = new Intent(KEY_OUTPUT_ACTION);
            i_output_mode.putExtra(KEY_OUTPUT_ACTION, 1);
            context.sendBroadcast(i_output_mode);
            //disable scanner by default
            Intent enable_i = new Intent(KEY_BARCODE_ENABLESCANNER_ACTION);
            enable_i.putExtra(KEY_BARCODE_ENABLESCANNER_ACTION, false);
            context.sendBroadcast(enable_i);
        } catch (Exception ex){
            m_lastErrorMsg = "Error creating initializing scanner manager!\r\n" + CUtil.ExceptionMessage(ex);
            return -908;
        }
        waitingForResult = false;
        return 0;
    }

    public int SetEnabled(boolean p_enabled){
        // Returns -912 without broadcasting if InitAPI has not run or UninitAPI has cleared the
        // context.
        if (context == null){
            m_lastErrorMsg = "Not connected to scanner!";
            return -912;
        }
        //turn on/off scanning
        Intent i = new Intent(KEY_BARCODE_ENABLESCANNER_ACTION);
        i.putExtra(KEY_BARCODE_ENABLESCANNER_ACTION, p_enabled);
        context.sendBroadcast(i);
        scannerEnabled = p_enabled;
        return 0;
    }

    public int UninitAPI() {
        // When not initialised it does nothing and returns 0, so it can be called repeatedly.
        if (context != null){
            try {
                context.unregisterReceiver(this);
                //set mode to keyboard output
                Intent i_output_mode = new Intent(KEY_OUTPUT_ACTION);
                i_output_mode.putExtra(KEY_OUTPUT_ACTION, 0);
                context.sendBroadcast(i_output_mode);
                //re-enable scanner
                Intent enable_i = new Intent(KEY_BARCODE_ENABLESCANNER_ACTION);
                enable_i.putExtra(KEY_BARCODE_ENABLESCANNER_ACTION, true);
                context.sendBroadcast(enable_i);
                // Cleared only after every step succeeds; if any step throws, context stays set
                // and -911 is returned.
                context = null; //finished with this for now
            } catch (Exception ex) {
                m_lastErrorMsg = "Error releasing scanner manager API!\r\n" + CUtil.ExceptionMessage(ex);
                return -911;
            }
        }
        return 0;
    }

    //receive message from broadcast
    @Override
    public void onReceive(Context context, Intent intent) {
        // The field this.context, not the parameter, shows whether the API is still active, so
        // broadcasts that arrive after UninitAPI are ignored.
        if (this.context != null) {  //if still active
            String scanResult = intent.getStringExtra("value");
            if (scanResult == null || scanResult.length() <= 0){
                return; //do nothing for empty scans
            }
            if (waitingForResult) {
                //signal barcode read completed!
                pendingData = scanResult;
                // pendingData is written first and the flag is set before notify, so a waiter that
                // wakes, or checks before waiting, already sees the result.
                resultReceived.set(true);
                synchronized (lock) {
                    lock.notify();
                }
            } else {
                //got a result!
                CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData, scanResult, m_scanTargetType, "0", false, "", "");
            }
        }
    }

}
