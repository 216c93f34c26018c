/*
 * Drives a Honeywell DecodeManager barcode decoder and, when it cannot be started, hands the work
 * to a CHoneywellScanInterface2 kept in fallbackScanner, to which most methods then forward.
 * InitAPI builds the decoder with messageHandler and blocks on initLock until the handler reports
 * readiness or 1.5 s pass. Decode results reach messageHandler and go either to a caller blocked
 * in waitForScan, through scanLock and scanDone, or to the top form as target events for the field
 * and section stored by SetEnabled. Failures return negative codes, and their text is kept in
 * lastErrorMsg.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Message;

import com.honeywell.decodemanager.DecodeManager;
import com.honeywell.decodemanager.SymbologyConfigs;
import com.honeywell.decodemanager.barcode.DecodeResult;
import com.honeywell.decodemanager.barcode.SymbologyConfig;
import com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeEan13;
import com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeEan8;
import com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeUPCA;
import com.honeywell.decodemanager.symbologyconfig.SymbologyConfigCodeUPCE;

import java.util.concurrent.atomic.AtomicBoolean;

public class CHoneywellScanInterface
{

    /**
     * Set by InitAPI and cleared on release or init timeout; most methods test it and return -912
     * when it is null.
     */
    private DecodeManager decodeManager = null;
    private String lastErrorMsg = "";
    /**
     * Set by SetEnabled; waitForScan overrides it for the length of its wait and restores the
     * caller's value on every return path.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Target field and section passed to sendTargetEvents when a result arrives with no
     * waitForScan caller.
     */
    private String formField = "";
    private String formSection = "";
    /**
     * Keeps StartHardwareScan from triggering a second decode while one runs; each decode result
     * clears it.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);
    private ToneGenerator toneGenerator = null;
    private final Object initLock = new Object();
	/**
	 * Serialises InitAPI and UninitAPI. InitAPI calls UninitAPI while holding it, which works
	 * because Java monitors are reentrant.
	 */
	private final Object apiLock = new Object();
    /**
     * Reset by InitAPI and set by the handler's ready message; InitAPI reads it after its wait to
     * decide between success and fallback.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Chooses the handler's route for a result: wake waitForScan, or send events to the form.
     */
    private boolean waitingForScan = false;
    /**
     * A new lock and flag are made by each waitForScan call, so a flag left true by an earlier
     * call cannot end a new wait.
     */
    private Object scanLock = null;
    private AtomicBoolean scanDone = null;

    private DecodeResult lastResult = null;

    /**
     * Set only by InitAPI2 when the second scanner reports 0, and cleared by UninitAPI.
     */
    private CHoneywellScanInterface2 fallbackScanner = null;

	/**
	 * While the fallback is active its message wins, even over the text InitAPI set before falling
	 * back.
	 */
	public String GetLastErrorMsg()
	{

		if (fallbackScanner!=null)
			return fallbackScanner.GetLastErrorMsg();

		return lastErrorMsg;
	}

    public int InitAPI(Context context)
    {

		synchronized (apiLock)
		{

			// Releases any previous decoder and drops any fallback, so re-initialising starts from
			// nothing.
			UninitAPI();

			try
        	{

            	// The handler only sets the flag and notifies when it is false. Without this
            	// reset, a second InitAPI would read the true value left by the first.
            	initialized.set(false);
            	decodeManager = new DecodeManager(context, messageHandler);

            	synchronized (initLock)
            	{

                    // Returns on notify or after 1500 ms, with interruption ignored. Because the
                    // flag is read afterwards, a ready message that arrived before the wait began
                    // still counts once the timeout passes.
                    try	{ initLock.wait(1500);	}
                    catch (Exception e)	{}

                    if (!initialized.get())
					{

						UninitAPI();

						// UninitAPI leaves the field set when release throws, so it is cleared
						// here to keep IsInitialized false before trying the fallback.
						decodeManager = null;

						lastErrorMsg = "Error initializing sanner!";

						return InitAPI2(context);

					}

            	}

            	// Built only on the success path. The handler wraps startTone in a try, so an
            	// absent generator does not stop result handling.
            	toneGenerator = new ToneGenerator(1, 100);
            	return 0;

			}
			catch (Exception e)
        	{
				// A constructor failure takes the same fallback route as an init timeout.
				lastErrorMsg = "Error creating decodeManager object!\r\n" + CUtil.ExceptionMessage(e);
				return InitAPI2(context);
			}

		}

    }

    /**
     * When the second scanner does not return 0, its code is passed back and fallbackScanner keeps
     * its previous value.
     */
    public int InitAPI2(Context context)
	{

		CHoneywellScanInterface2 chsi2 = new CHoneywellScanInterface2();

		int rval = chsi2.InitAPI(context);
		if (rval == 0)
			fallbackScanner = chsi2;

		return rval;

	}

    /**
     * With includeHoneywell2 false only the primary decoder counts, so a running fallback reports
     * false.
     */
    public boolean IsInitialized(boolean includeHoneywell2)
	{
		if (decodeManager!=null)
			return true;
		else if (!includeHoneywell2)
			return false;
		else
			return fallbackScanner!=null;
	}

    /**
     * The primary decoder has nothing to pause, so only the fallback does any work.
     */
    public int Pause()
	{

		if (fallbackScanner!=null)
			return fallbackScanner.Pause();

		return 0;

	}

	public int Resume()
	{

		if (fallbackScanner!=null)
			return fallbackScanner.Resume();

		return 0;

	}

    public int SetEnabled(boolean enabled, String formField, String formSection)
    {

		if (fallbackScanner!=null)
			return fallbackScanner.SetEnabled(enabled, formField, formSection);

        if (null == decodeManager)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        this.formField = formField;
        this.formSection = formSection;

        // Turning off while a hardware decode runs cancels it. Turning on does not start one,
        // because StartHardwareScan is a separate call.
        if (this.enabled.get() && !enabled)
            StopHardwareScan();

        this.enabled.set(enabled);

        return 0;

    }

    public void StartHardwareScan()
    {

        if (scanning.get())
            return;

        try
        {
            // If doDecode throws, scanning stays false, so the next call tries again.
            decodeManager.doDecode(30000);
            scanning.set(true);
        }
        catch (Exception e) {}

    }

    public void StopHardwareScan()
    {

        if (!scanning.get())
            return;

        try
        {
            decodeManager.cancelDecode();
        }
        catch (Exception e) {}

        // Cleared even if cancelDecode throws, so later Start calls are not blocked.
        scanning.set(false);

    }

    /**
     * Releases the primary first, then the fallback. If release throws, it returns -911 and leaves
     * both in place. Otherwise a fallback's return code and message become the result.
     */
    public int UninitAPI()
    {

		synchronized (apiLock)
		{

			if (null != decodeManager)
			{

				try
				{
                	decodeManager.release();
                	decodeManager = null;
            	}
            	catch (Exception e)
            	{

                	lastErrorMsg = "Error releasing decodeManager resources!\r\n" + CUtil.ExceptionMessage(e);

                	return -911;

            	}

			}

			if (fallbackScanner!=null)
			{

				int rval = fallbackScanner.UninitAPI();
				lastErrorMsg = fallbackScanner.GetLastErrorMsg();

				fallbackScanner = null;

				return rval;

			}

			return 0;

		}

    }

    /**
     * Queries each library type ID from 1 to 128 that has a native mapping. An ID is counted when
     * bit 0 of the returned Flags is set, and the library ID is stored, not the native one.
     * Example: with types 1 and 3 enabled, values is {1, 3, 0, ...} and value is 2.
     */
    int getEnabledSymbologies(IntAP enabledSymbologies, IntP enabledCount)
    {

		if (fallbackScanner!=null)
			return fallbackScanner.getEnabledSymbologies(enabledSymbologies, enabledCount);

        if (null == decodeManager)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        int[] symbologies = new int[128];
        int numSymbologies = 0;

        for (int i = 1; i <= 128; ++i)
        {

            int nativeID = CBarcodeTypeConverter.typeToNative(i);
            if (nativeID < 0)
                continue;

            SymbologyConfig config = new SymbologyConfig(nativeID);
            config.Mask = 1;

            int ret;

            try
            {

                ret = decodeManager.getSymbologyConfig(config, true);
                // A result of 10 skips this type. Any other non-zero result aborts with -905 and
                // leaves both outputs untouched.
                if (ret==10)
					continue;
				else if (ret != 0)
                {
                    lastErrorMsg = "Error reading symbology configuration(" +
                                    CUtil.IntToString(ret) + ")!";
                    return -905;
                }

            }
            catch (Exception e)
            {
                lastErrorMsg = "Error reading symbology configuration!\r\n" +
                                CUtil.ExceptionMessage(e);
                return -905;
            }

            if ((config.Flags & 1) == 1)
            {
                symbologies[numSymbologies] = i;
                ++numSymbologies;
            }

        }

        // The array always has 128 slots; only the first enabledCount entries are meaningful.
        enabledSymbologies.values = symbologies;
        enabledCount.value = numSymbologies;

        return 0;

    }

    /**
     * No parameters are supported, so a connected primary always gets -917.
     */
    int getParameter(String parameterID, StringP parameterValue, String format)
    {

		if (fallbackScanner!=null)
			return fallbackScanner.getParameter(parameterID, parameterValue, format);

        if (decodeManager==null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        lastErrorMsg = "Parameter currently not available for this barcode connection!";
        return -917;

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * messages are handled on that thread.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 4098:
                {
                    // Decoder is ready: wake up InitAPI
                    if (!initialized.get())
                    {
                        // Set before notifying, so InitAPI's check after its wait sees success
                        // even if the wait ended by timeout.
                        initialized.set(true);

                        synchronized (initLock)
                        {
                            initLock.notify();
                        }

                    }
                    break;
                }

                case 4096:
                {
                    try
                    {
                        toneGenerator.startTone(24);
                    }
                    catch (Exception e)
                    {
                    }

                    // Stored before scanDone is set, so waitForScan reads this result once it
                    // wakes.
                    lastResult = (DecodeResult) msg.obj;
                    // Cleared so the next StartHardwareScan can trigger again.
                    scanning.set(false);

                    if (waitingForScan)
                    {
                        scanDone.set(true);

                        synchronized (scanLock)
                        {
                            scanLock.notify();
                        }
                    }
                    else
                        CDadosCarregados.m_topForm.sendTargetEvents(formField,
                                                      lastResult.barcodeData, formSection,
                                                      CUtil.IntToString(CBarcodeTypeConverter.nativeToType(lastResult.codeId)),
                                                      false, "", "");

                    break;
                }

                // This message is accepted and ignored.
                case 4097:
                    break;

                default:
                    super.handleMessage(msg);
            }
        }

    };

    /**
     * With doScan true it stops any hardware scan, waits 100 ms and triggers a decode itself. With
     * doScan false it only waits for a result from a decode started elsewhere. kbsi_timeout bounds
     * both the decode and the wait. nativeBarcodeType receives the converted library type.
     */
    int waitForScan(int kbsi_timeout, boolean doScan, StringP barcode, IntP nativeBarcodeType)
    {

		if (fallbackScanner!=null)
			return fallbackScanner.readBarcode(kbsi_timeout, doScan, barcode, nativeBarcodeType);

        if (decodeManager==null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        boolean iWasEnabled = enabled.get();
        // enabled stays true only while waiting passively, and the caller's value is restored
        // before each return below.
        enabled.set(!doScan);

        scanLock = new Object();
        scanDone = new AtomicBoolean(false);
        waitingForScan = true;

        if (doScan)
        {
            StopHardwareScan();
            CUtil.Sleep(100);

            try
            {
                decodeManager.doDecode(kbsi_timeout);
            }
            catch (Exception e)
            {
                enabled.set(iWasEnabled);
                waitingForScan = false;
                lastErrorMsg = "Error triggering scan!";
                return -903;
            }

        }

        synchronized (scanLock)
        {

            // Checks the flag under the lock first, so a result that came before the wait began is
            // not missed.
            try	{ if (!scanDone.get()) scanLock.wait(kbsi_timeout);	}
            catch (Exception e)	{}

            // A return from wait does not prove a result came; the wait may have timed out.
            if (!scanDone.get())
            {

                // Cancel the pending decode so a late result is not delivered after the timeout is
                // reported.
                try	{ decodeManager.cancelDecode();	}
                catch (Exception e)	{}

                enabled.set(iWasEnabled);
                waitingForScan = false;

                lastErrorMsg = "Timeout waiting for scan!";
                return -903;

            }

        }

        barcode.m_str = lastResult.barcodeData;
        nativeBarcodeType.value = CBarcodeTypeConverter.nativeToType(lastResult.codeId);

        enabled.set(iWasEnabled);
        waitingForScan = false;

        return 0;

    }

    /**
     * Disables every symbology, enables the unique native IDs of the requested types, then applies
     * EAN/UPC detail configs for IDs 1 to 12. Enable errors are collected rather than stopping the
     * loop, and the call returns -905 if any text was collected, even when some symbologies were
     * enabled.
     */
    int setEnabledSymbologies(int[] symbologies, int numSymbologies)
    {

		if (fallbackScanner!=null)
			return fallbackScanner.setEnabledSymbologies(symbologies, numSymbologies);

        if (null == decodeManager)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        // Sized to the input, because each input adds at most one unique native ID.
        int[] uniqueSymbologies = new int[numSymbologies];
        int numUniqueSymbologies = 0;

        for (int i = 0; i < numSymbologies; ++i)
        {
            int nativeID = CBarcodeTypeConverter.typeToNative(symbologies[i]);
            if (nativeID < 0)
                continue;

            if (!CBarcodeTypeConverter.containsValue(uniqueSymbologies, numUniqueSymbologies, nativeID))
            {
                uniqueSymbologies[numUniqueSymbologies] = nativeID;
                ++numUniqueSymbologies;
            }

        }

        // Disable all barcode symbologies.
        try
        {
            // A failure here aborts before anything is enabled.
            int ret = decodeManager.disableSymbology(100);
            if (ret != 0)
            {
                lastErrorMsg = "Error disabling all symbologies(" +
                                CUtil.IntToString(ret) + ")!";
                return -905;
            }
        }
        catch (Exception e)
        {
            lastErrorMsg = "Error disabling all symbologies!\r\n" + e.getMessage();
            return -905;
        }

        // Cleared so the check at the end reflects only errors from this call's enable steps.
        lastErrorMsg = "";

        // Enable barcode symbologies.
        for (int i = 0; i < numUniqueSymbologies; ++i)
        {
            try
            {
                int ret = decodeManager.enableSymbology(uniqueSymbologies[i]);
                if (ret != 0)
                    lastErrorMsg += "Error enabling symbology (" +
                     CUtil.IntToString(ret) + ")!\r\nNative Symbology ID " + CUtil.IntToString(uniqueSymbologies[i]) + "\r\n";
            }
            catch (Exception e)
            {
                lastErrorMsg += "Error enabling symbology!\r\n" +
                 CUtil.ExceptionMessage(e) + "\r\nNative Symbology ID " + CUtil.IntToString(uniqueSymbologies[i]) + "\r\n";
            }
        }

        SymbologyConfigs configs = new SymbologyConfigs();
        // Each EAN/UPC family shares one config object across its base, 2-digit and 5-digit IDs,
        // so flags add up. Example: {1, 5} gives EAN13 with check transmit and 2-digit addenda
        // enabled.
        SymbologyConfigCodeEan13 configCodeEan13_withAddenda = new SymbologyConfigCodeEan13();
        SymbologyConfigCodeEan8  configCodeEan8_withAddenda  = new SymbologyConfigCodeEan8();
        SymbologyConfigCodeUPCA  configCodeUPCA_withAddenda  = new SymbologyConfigCodeUPCA();
        SymbologyConfigCodeUPCE  configCodeUPCE_withAddenda  = new SymbologyConfigCodeUPCE();

        // Stays false unless an ID from 1 to 12 is processed without an exception, so
        // setSymbologyConfigs is skipped otherwise.
        boolean configChanged = false;

        // IDs 1-4: EAN13, EAN8, UPCA, UPCE; 5-8: same with 2-digit addenda; 9-12: same with 5-digit addenda
        for (int i = 0; i < numSymbologies; ++i)
        {
            try
            {
                if      (symbologies[i] == 1) {
										configCodeEan13_withAddenda.enableSymbology(true);
							    		configCodeEan13_withAddenda.enableCheckTransmit(true);
                            			configs.addSymbologyConfig(configCodeEan13_withAddenda); }
                else if (symbologies[i] == 2)	{
										configCodeEan8_withAddenda.enableSymbology(true);
							    		configCodeEan8_withAddenda.enableCheckTransmit(true);
                            			configs.addSymbologyConfig(configCodeEan8_withAddenda); }
                else if (symbologies[i] == 3)	{
										configCodeUPCA_withAddenda.enableSymbology(true);
							    		configCodeUPCA_withAddenda.enableCheckTransmit(true);
                            			configs.addSymbologyConfig(configCodeUPCA_withAddenda); }
                else if (symbologies[i] == 4)	{
										configCodeUPCE_withAddenda.enableSymbology(true);
							    		configCodeUPCE_withAddenda.enableCheckTransmit(true);
                             			configs.addSymbologyConfig(configCodeUPCE_withAddenda); }
                else if (symbologies[i] == 5) {
							    		configCodeEan13_withAddenda.enableAddenda2Digit(true);
										configCodeEan13_withAddenda.enableSymbology(true);
                                		configs.addSymbologyConfig(configCodeEan13_withAddenda); }
                else if (symbologies[i] == 6)	{
							    		configCodeEan8_withAddenda.enableAddenda2Digit(true);
										configCodeEan8_withAddenda.enableSymbology(true);
                                		configs.addSymbologyConfig(configCodeEan8_withAddenda); }
                else if (symbologies[i] == 7)	{
							    		configCodeUPCA_withAddenda.enableAddenda2Digit(true);
										configCodeUPCA_withAddenda.enableSymbology(true);
                                		configs.addSymbologyConfig(configCodeUPCA_withAddenda); }
                else if (symbologies[i] == 8)	{
							    		configCodeUPCE_withAddenda.enableAddenda2Digit(true);
										configCodeUPCE_withAddenda.enableSymbology(true);
                                		configs.addSymbologyConfig(configCodeUPCE_withAddenda); }
                else if (symbologies[i] == 9) {
							    		configCodeEan13_withAddenda.enableAddenda5Digit(true);
										configCodeEan13_withAddenda.enableSymbology(true);
                                		configs.addSymbologyConfig(configCodeEan13_withAddenda); }
                else if (symbologies[i] == 10)	{
							    		configCodeEan8_withAddenda.enableAddenda5Digit(true);
										configCodeEan8_withAddenda.enableSymbology(true);
                                		configs.addSymbologyConfig(configCodeEan8_withAddenda); }
                else if (symbologies[i] == 11)	{
							    		configCodeUPCA_withAddenda.enableAddenda5Digit(true);
										configCodeUPCA_withAddenda.enableSymbology(true);
                                		configs.addSymbologyConfig(configCodeUPCA_withAddenda); }
								else 	{
									if (symbologies[i] == 12)	{
								    			configCodeUPCE_withAddenda.enableAddenda5Digit(true);
												configCodeUPCE_withAddenda.enableSymbology(true);
												configs.addSymbologyConfig(configCodeUPCE_withAddenda); }
                     			    	else
											continue;
								}

                configChanged = true;
            }
            catch (Exception e)
            {
                lastErrorMsg += "Error enabling symbology!\r\n" +
                                CUtil.ExceptionMessage(e) +
                                "\r\nSymbology ID " +
                                CUtil.IntToString(symbologies[i]) +
                                "\r\n";
            }
        }

        if (configChanged)
        {
            try
            {
                int ret = decodeManager.setSymbologyConfigs(configs);
                if (ret != 0)
                    lastErrorMsg += "Error enabling symbology (" +
                                    CUtil.IntToString(ret) + ")!\r\n";
            }
            catch (Exception e)
            {
                lastErrorMsg += "Error enabling symbology!\r\n" +
                                CUtil.ExceptionMessage(e) +
                                "\r\n";
            }
        }

        if (!lastErrorMsg.equals(""))
            return -905;

        return 0;

    }

    /**
     * As getParameter: a connected primary supports no parameters and gets -917.
     */
    int setParameter(String parameterID, String parameterValue, String format)
    {

		if (fallbackScanner!=null)
			return fallbackScanner.setParameter(parameterID, parameterValue, format);

        if (decodeManager==null)
        {
            lastErrorMsg = "Not connected to scanner!";
            return -912;
        }

        lastErrorMsg = "Parameter currently not available for this barcode connection!";
        return -917;

    }

    /**
     * A hardware decode counts as enabled even when the enabled flag is false. The fallback is not
     * consulted.
     */
    public boolean IsEnabled()
    {
        return enabled.get() || scanning.get();
    }

}
