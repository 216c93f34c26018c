/*
 * Controls a barcode scanner service only through ordered broadcasts, and receives its scan
 * results and parameter replies as a registered BroadcastReceiver. InitAPI registers the receiver,
 * records the scanner power setting, powers the scanner off and switches output to broadcast mode.
 * UninitAPI undoes those steps and clears context, which every other method checks first.
 * waitForScan and getEnabledSymbologies block the calling thread on a monitor (scanLock,
 * paramLock) that onReceive notifies when the matching broadcast arrives; waitingForScan and
 * paramLock decide which waiter a broadcast belongs to. Scans that arrive while nobody waits are
 * passed to the top form's sendTargetEvents. Symbology values are translated between service codes
 * (nCode), internal type codes and type-name strings.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class CM3ScanInterface extends BroadcastReceiver

{

	/**
	 * Non-null only between a successful InitAPI and UninitAPI; it is the connected flag that the
	 * public operations and onReceive test.
	 */
	private Context context = null;
	/**
	 * Power state read during InitAPI so that UninitAPI can put it back; it stays true if the
	 * setting is absent.
	 */
	private boolean scannerPowerOn=true;
	/**
	 * Service codes of every symbology that get/setEnabledSymbologies handle; their order is the
	 * order in which the per-symbology broadcasts are sent.
	 */
	private int[] symbologyCodes={UPC_A.nCode,UPC_E.nCode,UPC_E1.nCode,EAN_8.nCode,EAN_13.nCode,
	                              CODABAR.nCode,CODE_39.nCode,CODE_128.nCode,CODE_93.nCode,CODE_11.nCode,MSI.nCode,
	                              Interleaved_2of5.nCode,Discrete_2of5.nCode,Chinese_2of5.nCode,
	                              GS1_DATABAR_14.nCode,GS1_DATABAR_EXPANED.nCode,GS1_DATABAR_LIMITED.nCode
	                            };
	/**
	 * Power state last set through SetEnabled; waitForScan reads it to decide whether to power the
	 * scanner off again after a wait.
	 */
	private boolean scannerEnabled=false;
    /**
     * True only while waitForScan is waiting, so onReceive hands the scan to that caller instead
     * of forwarding it to the top form.
     */
    private boolean waitingForScan=false;
    private Object scanLock=null;
    /**
     * Set by onReceive before it notifies, so a scan that arrives before waitForScan reaches
     * wait() is still seen through the flag.
     */
    private AtomicBoolean scanReceived=null;
    private String scannedData="";
    private int scannedType=0;
    /**
     * Non-null only while getEnabledSymbologies waits on one query; onReceive treats a broadcast
     * without scan data as a reply only while it is set.
     */
    private Object paramLock=null;
    /**
     * Reply to the current symbology query; -1 means no reply arrived within the one-second wait
     * and counts as disabled.
     */
    private int paramValue=-1;
    /**
     * Target data and type passed, together with each unsolicited scan, to sendTargetEvents.
     */
    public String m_scanTargetData="";
    public String m_scanTargetType="";

    /**
     * Message of the most recent failure; success never clears it.
     */
    public String m_lastErrorMsg="";

    /**
     * Returns 0 on success, or -908 when neither manufacturer nor brand passes the check or when
     * any setup step throws.
     */
    public int InitAPI(Context ctx)

	{

		//check if this is an M3 device
		String mfr=Build.MANUFACTURER;
		String bld=Build.BRAND;
		// Both values are upper-cased before the prefix test, so a lower-case manufacturer or
		// brand also passes.
		if ( !mfr.toUpperCase().startsWith("M3") && !bld.toUpperCase().startsWith("M3") )
		{
			m_lastErrorMsg = "This is not an M3 device!\r\nDetected Device:" + mfr + ", " + bld;
			return -908;
		}

		// Undoes any earlier initialization first, so a second InitAPI restores the old settings
		// and unregisters the receiver before it registers again.
		UninitAPI();

        try
        {

            context = ctx;

            //register for receiving scan results
            IntentFilter intentFilter = new IntentFilter();
			// Scan results and parameter replies both use this action; onReceive tells them apart
			// by whether the scan-data extra is present.
			intentFilter.addAction("com.android.server.scannerservice.broadcast");
            context.registerReceiver(this,intentFilter);

            //get the current scanner power settings
            int currentSetting=Settings.System.getInt(context.getContentResolver(),"M3SCANNER_POWER_ON",1);

            // Only a stored value of 1 counts as on; a missing setting reads as the default 1 and
            // so also counts as on.
            scannerPowerOn = (currentSetting==1);

            //turn off the scanner
			Intent it = new Intent("com.android.server.scannerservice.m3onoff");
			it.putExtra("scanneronoff",0);
			// The scanner starts powered off; only SetEnabled(true) or a waitForScan call powers
			// it on.
			context.sendOrderedBroadcast(it,null);

            //set the output mode as broadcast
			it = new Intent("com.android.server.scannerservice.settingchange");
			it.putExtra("setting","output_mode");
			// UninitAPI sends value 1 to undo this output mode.
			it.putExtra("output_mode_value",2);
			context.sendOrderedBroadcast(it,null);

            //set the end character appended to scanner data
			it = new Intent("com.android.server.scannerservice.settingchange");
			it.putExtra("setting","end_char");
			// UninitAPI resets this end character to 0.
			it.putExtra("end_char_value",0x06);
			context.sendOrderedBroadcast(it,null);

            //scanner is off unless explicitly enabled
            scannerEnabled=false;

       }

        catch(Exception e)

        {

            m_lastErrorMsg = "Error creating initializing scanner manager!\r\n" + CUtil.ExceptionMessage(e);
            return -908;

        }

        waitingForScan = false;

		return 0;

	}

    /**
     * Broadcasts the power change and returns 0 without waiting for any confirmation, or returns
     * -912 when not initialized; the remembered state decides whether waitForScan turns the
     * scanner back off.
     */
    public int SetEnabled(boolean enabled)

    {

        if ( context==null )

        {

            m_lastErrorMsg = "Not connected to scanner!";
            return -912;

        }

        //kill/set scanner power
        Intent it = new Intent("com.android.server.scannerservice.m3onoff");
        it.putExtra("scanneronoff",(enabled?1:0));
        context.sendOrderedBroadcast(it,null);

        scannerEnabled=enabled;

        return 0;

    }

	/**
	 * Returns 0 without doing anything when not initialized, so repeated calls are harmless.
	 * Otherwise it restores output mode, end character and the power state captured at init, then
	 * unregisters. It returns -911 if any step throws; context then stays set.
	 */
	public int UninitAPI()

	{

        try
        {

            if ( context!=null )
            {

                //set the output mode back to keyboard events
                Intent it = new Intent("com.android.server.scannerservice.settingchange");
                it.putExtra("setting","output_mode");
                it.putExtra("output_mode_value",1);
                context.sendOrderedBroadcast(it,null);

                //reset the end character appended to scanner data
                it = new Intent("com.android.server.scannerservice.settingchange");
                it.putExtra("setting","end_char");
                it.putExtra("end_char_value",0);
                context.sendOrderedBroadcast(it,null);

                //restore original scanner power settings
                it = new Intent("com.android.server.scannerservice.m3onoff");
                it.putExtra("scanneronoff",(scannerPowerOn?1:0));
                context.sendOrderedBroadcast(it,null);

                //stop receiving scan results
                context.unregisterReceiver(this);

                // With context cleared, onReceive ignores late broadcasts and the other methods
                // return -912.
                context=null;

            }

        }

        catch(Exception e)

        {

            m_lastErrorMsg = "Error releasing scanner manager API!\r\n" + CUtil.ExceptionMessage(e);
            return -911;

        }

        return 0;

	}

    /**
     * Queries the symbologies one at a time and waits up to one second for each reply, so with no
     * replies it takes about 17 seconds. It must not run on the thread that delivers this
     * receiver's broadcasts (the main thread by default), because onReceive has to run to end each
     * wait. The result is the internal codes of enabled symbologies, in symbologyCodes order, plus
     * their count.
     */
    int getEnabledSymbologies(IntAP enabledSymsObj, IntP numberOfSyms)

    {

        //iterate through all of our supported symbologies and send an async intent
        //asking the scanner whether each one is enabled

        if ( context==null )

        {

            m_lastErrorMsg = "Not connected to scanner!";
            return -912;

        }

        // 128 slots is far more than the 17 entries in symbologyCodes.
        int[] enabledSyms=new int[128];
        int idx=0;

        for ( int symbologyCode : symbologyCodes )

        {

            //convert to internal barcode type code
            int value=toScannerSymbology(symbologyCode);

            // Mapped codes give a positive value; unmapped ones come back negated from
            // toScannerSymbology and are skipped.
            if ( value>0 )

            {

                // A fresh lock and a reset value for each query mean that a missing reply reads as
                // -1 rather than as the previous symbology's answer.
                paramLock=new Object();
                paramValue=-1;

                //launch async intent to query whether symbology is enabled on scanner
                Intent it = new Intent("android.intent.action.SCANNER_PARAMETER");
                it.putExtra("symbology", symbologyCode);
                // Value -1 asks for the current setting; setEnabledSymbologies sends 0 or 1 to
                // change it.
                it.putExtra("value", -1);
                context.sendOrderedBroadcast(it, null);

                //wait for intent to return
                synchronized (paramLock)
                {

                    try
                    {
                        // A reply's notify ends the wait early; otherwise the wait ends after 1000
                        // ms with paramValue still -1. An interrupt is swallowed and treated the
                        // same way.
                        paramLock.wait(1000);
                    }
                    catch(Exception e)
                    {
                    }

                    // Cleared while the lock is still held, so a reply that arrives later is
                    // ignored by onReceive.
                    paramLock=null;

                    //see if the scanner reported the symbology as enabled
                    if ( paramValue==1 )

                    {

                        //add symbology to list
                        enabledSyms[idx++]=value;

                    }

                }

            }

        }

        //return the enabled symbologies
        enabledSymsObj.values=enabledSyms;
        numberOfSyms.value=idx;

        return 0;

    }

    /**
     * Spaces are removed and the match ignores case, so "Code 128" becomes "Code128" and gives 23.
     * UPC-E and UPC-E0 both give 4, EAN-128 and GS1-128 both give 34, and unknown names give 0. A
     * null name throws NullPointerException at replace.
     */
    int getSymbologyCode(String symbology)

    {

        //convert from scanner type string
        String nsymbology=symbology.replace(" ","");
        if ( nsymbology.equalsIgnoreCase("EAN-13") ) return 1;
        if ( nsymbology.equalsIgnoreCase("EAN-8") ) return 2;
        if ( nsymbology.equalsIgnoreCase("UPC-A") ) return 3;
        if ( nsymbology.equalsIgnoreCase("UPC-E") ) return 4;
        if ( nsymbology.equalsIgnoreCase("UPC-E0") ) return 4;
        if ( nsymbology.equalsIgnoreCase("CODE39") ) return 13;
        if ( nsymbology.equalsIgnoreCase("Interleaved2of5") ) return 15;
        if ( nsymbology.equalsIgnoreCase("Discrete2of5") ) return 16;
        if ( nsymbology.equalsIgnoreCase("CODABAR") ) return 19;
        if ( nsymbology.equalsIgnoreCase("MSI") ) return 21;
        if ( nsymbology.equalsIgnoreCase("CODE128") ) return 23;
        if ( nsymbology.equalsIgnoreCase("EAN-128") ) return 34;
        if ( nsymbology.equalsIgnoreCase("CODE93") ) return 25;
        if ( nsymbology.equalsIgnoreCase("CODE11") ) return 26;
        if ( nsymbology.equalsIgnoreCase("GS1-128") ) return 34;
        if ( nsymbology.equalsIgnoreCase("Chinese2of5") ) return 68;
        if ( nsymbology.equalsIgnoreCase("UPC-E1") ) return 108;
        if ( nsymbology.equalsIgnoreCase("QRCode") ) return 41;
        if ( nsymbology.equalsIgnoreCase("PDF-417") ) return 33;
        if ( nsymbology.equalsIgnoreCase("DataMatrix") ) return 40;
        if ( nsymbology.equalsIgnoreCase("Aztec") ) return 74;
        return 0;   //unknown symbology

    }

    /**
     * Waits up to timeout ms for one scan, powering the scanner on for the wait and optionally
     * pressing and releasing the trigger. It returns 0 with the data and type filled in, -903 on
     * timeout or -912 when not initialized. The same thread rule as getEnabledSymbologies applies.
     */
    int waitForScan(int timeout, boolean enableButton, StringP scannedDataVal, IntP scannedTypeVal)

    {

        if ( context==null )

        {

            m_lastErrorMsg = "Not connected to scanner!";
            return -912;

        }

        scanLock=new Object();
        scanReceived=new AtomicBoolean(false);
        // Set before the power-on and trigger broadcasts, so the scan they produce goes to this
        // caller and not to the top form.
        waitingForScan=true;

        //enable scanner if it is disabled
        boolean origEnabled=scannerEnabled;
        // Powers on only when SetEnabled left the scanner off, so a scanner the caller enabled
        // stays on afterwards.
        if ( !origEnabled )
        {
            Intent it = new Intent("com.android.server.scannerservice.m3onoff");
            it.putExtra("scanneronoff", 1);
            context.sendOrderedBroadcast(it, null);
        }

        //emulate trigger press if necessary
        if ( enableButton )

        {

            Intent it = new Intent("android.intent.action.M3SCANNER_BUTTON_DOWN", null);
            context.sendOrderedBroadcast(it, null);

       }

        synchronized(scanLock)

        {

            try
            {
                // Checking the flag under the lock covers a scan delivered before this point. A
                // timeout of 0 waits with no limit (Object.wait semantics). A negative timeout
                // throws IllegalArgumentException, which is caught here and then handled as a
                // timeout.
                if ( !scanReceived.get() )
                    scanLock.wait(timeout);
            }
            catch(Exception e)
            {
            }

            // Checked again because the wait can also end by timeout, interrupt or spurious
            // wakeup.
            if ( !scanReceived.get() )

            {

                //timed out waiting for results

                //turn off scanner and return to caller
                if (!origEnabled)
                {
                    Intent it = new Intent("com.android.server.scannerservice.m3onoff");
                    it.putExtra("scanneronoff", 0);
                    context.sendOrderedBroadcast(it, null);
                }

                //emulate trigger release if necessary
                if ( enableButton )

                {

                    Intent it = new Intent("android.intent.action.M3SCANNER_BUTTON_UP", null);
                    context.sendOrderedBroadcast(it, null);

                }

                // Cleared so that later scans are forwarded to the top form.
                waitingForScan=false;

                m_lastErrorMsg = "Timeout waiting for scan!";
                return -903;

           }

        }

        //return results back to caller
        scannedDataVal.m_str=scannedData;
        scannedTypeVal.value=scannedType;

        //set correct scanner state
        if ( !origEnabled )

        {

            //turn off scanner and return to caller
            Intent it = new Intent("com.android.server.scannerservice.m3onoff");
            it.putExtra("scanneronoff",0);
            context.sendOrderedBroadcast(it,null);

        }

        //emulate trigger release if necessary
        if ( enableButton )

        {

            Intent it = new Intent("android.intent.action.M3SCANNER_BUTTON_UP", null);
            context.sendOrderedBroadcast(it, null);

       }

        waitingForScan=false;

        return 0;

    }

    /**
     * Sends one parameter broadcast per supported symbology without waiting for replies. Every
     * supported symbology whose internal code is missing from enabledSyms is switched off.
     */
    int setEnabledSymbologies(int[] enabledSyms, int numSyms)

    {

        //send an async intent to the scanner for each supported symbology;
        //no value is sent back

        if ( context==null )

        {

            m_lastErrorMsg = "Not connected to scanner!";
            return -912;

        }

        //for easier processing, ensure enabled symbologies are sorted
        Arrays.sort(enabledSyms);

        //loop through all our supporting symbologies
        for ( int symbologyCode : symbologyCodes )

        {

            //convert to internal barcode type code
            int value=toScannerSymbology(symbologyCode);

            if ( value>0 )

            {

                //dispatch async intent to set whether this symbology is enabled
                Intent it = new Intent("android.intent.action.SCANNER_PARAMETER");
                it.putExtra("symbology", symbologyCode);
                it.putExtra("value", ( Arrays.binarySearch(enabledSyms, value) >= 0 ? 1 : 0 ));
                context.sendOrderedBroadcast(it, null);

           }

        }

        return 0;

    }

	@Override
	public void onReceive(Context context, Intent intent)

	{

		// Broadcasts are ignored after UninitAPI.
		if ( this.context==null ) return;
		String action = intent.getAction();
		if (action.equals("com.android.server.scannerservice.broadcast"))

		{

			// A broadcast carrying scan data is a scan result; any other broadcast on this action
			// is handled as a parameter reply.
			String scannedValue = intent.getExtras().getString("m3scannerdata");
			if ( scannedValue!=null )

            {

                //normal result
                String scannedType = intent.getExtras().getString("m3scanner_code_type");

                if ( waitingForScan )

                {

                    //a caller is waiting for a scan; hand over the value

                    scannedData=scannedValue;
                    this.scannedType=getSymbologyCode(scannedType);
                    // The flag is set before taking the lock, so a waiter that has not yet called
                    // wait() sees it in its pre-check.
                    scanReceived.set(true);

                    synchronized (scanLock)

                    {

                        //notify the waitforscan fn that it has a value
                        scanLock.notify();

                    }

                }

                else

                {

                    //this is a regular scan result; launch the scan handler
                    CDadosCarregados.m_topForm.sendTargetEvents(this.m_scanTargetData, scannedValue, this.m_scanTargetType, CUtil.IntToString(getSymbologyCode(scannedType)), false, "", "");
                }

           }

            else

            {

                //handle the SCANNER_PARAMETER return
                Object lock = paramLock;
                if ( lock!=null )

                {

                    //returned from async query for whether a specific symbology is enabled
                    synchronized (lock)

                    {

                        //the result is in the "value" extra
                        paramValue=intent.getExtras().getInt("value",-1);

                        //ensure calling thread is notified
                        lock.notify();

                    }

                }

            }

		}

	}

    //converts an M3 scanner symbology code to the internal barcode type code
    int toScannerSymbology(int symbology)

    {

        // Unmapped codes return their negation, for example 999 gives -999, and the value>0 checks
        // skip them. CODE_39's code 0 is mapped and gives 13.
        switch (symbology)

        {

            case CODE_11.nCode:       return 26;
            case CODE_39.nCode:       return 13;
            case CODABAR.nCode:       return 19;
            case CODE_128.nCode:      return 23;
            case CODE_93.nCode:       return 25;
            case EAN_13.nCode:        return 1;
            case EAN_8.nCode:         return 2;
            case Interleaved_2of5.nCode:     return 15;
            case Discrete_2of5.nCode:     return 16;
            case MSI.nCode:           return 21;
            case UPC_A.nCode:         return 3;
            case UPC_E.nCode:         return 4;
            case UPC_E1.nCode:        return 108;
            case Chinese_2of5.nCode:  return 68;
            case GS1_DATABAR_14.nCode:  return 37;
            case GS1_DATABAR_LIMITED.nCode:  return 38;
            case GS1_DATABAR_EXPANED.nCode:  return 39;
            default:                  return -symbology;

        }

    }

    /**
     * The nCode constants are compile-time finals, which lets them serve as case labels in
     * toScannerSymbology as well as entries in symbologyCodes.
     */
    public static class UPC_E1 {
        public static final int nCode = 12;
        public static int nValue;
    }

    public static class UPC_E {
        public static final int nCode = 2;
        public static int nValue;
    }

    public static class UPC_A {
        public static final int nCode = 1;
        public static int nValue;
    }

    public static class MSI {
        public static final int nCode = 11;
        public static int nValue;
    }

    public static class Interleaved_2of5 {
        public static final int nCode = 6;
        public static int nValue;
    }

    public static class GS1_DATABAR_LIMITED {
        public static final int nCode = 339;
        public static int nValue;
    }

    public static class GS1_DATABAR_EXPANED {
        public static final int nCode = 340;
        public static int nValue;
    }

    public static class GS1_DATABAR_14 {
        public static final int nCode = 338;
        public static int nValue;
    }

    public static class EAN_8 {
        public static final int nCode = 4;
        public static int nValue;
    }

    public static class EAN_13 {
        public static final int nCode = 3;
        public static int nValue;
    }

    public static class Discrete_2of5 {
        public static final int nCode = 5;
        public static int nValue;
    }

    public static class Chinese_2of5 {
        public static final int nCode = 408;
        public static int nValue;
    }

    public static class CODE_93 {
        public static final int nCode = 9;
        public static int nValue;
    }

    public static class CODE_39 {
        public static final int nCode = 0;
        public static int nValue;
    }

    public static class CODE_128 {
        public static final int nCode = 8;
        public static int nValue;
    }

    public static class CODE_11 {
        public static final int nCode = 10;
        public static int nValue;
    }

    public static class CODABAR {
        public static final int nCode = 7;
        public static int nValue;
    }

}
