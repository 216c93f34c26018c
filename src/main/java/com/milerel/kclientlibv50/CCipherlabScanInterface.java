/*
 * Wraps the reader library's ReaderManager so the rest of the program can connect to the scanner,
 * choose which symbologies it decodes, tune reader preferences, and receive scans as text plus a
 * numeric symbology code. InitAPI must run first. It creates the manager, registers scanReceiver
 * for three broadcast actions, waits briefly for the service-connected broadcast, deactivates the
 * reader and rewrites the output configuration so each decode arrives as "type:data". UninitAPI
 * puts back the saved active state and output configuration, then releases everything. Scans
 * arrive by two routes: waitForScan blocks on scanLock until scanReceiver stores the data and
 * notifies, while broadcasts that arrive when nothing is waiting go to the top form as target
 * events. getSymbologyCode, readEnabledCodes and applyEnabledCodes share one numbering of
 * symbologies, and failures surface as negative return values plus a text in m_lastErrorMsg.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.mellerix.barcode.ReaderManager;
import com.mellerix.barcode.decoder.AddonsType;
import com.mellerix.barcode.decoder.BcReaderType;
import com.mellerix.barcode.decoder.ClResult;
import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.InterCharacterGapSize;
import com.mellerix.barcode.decoder.KeyboardEmulationType;
import com.mellerix.barcode.decoder.Preamble;
import com.mellerix.barcode.decoder.RedundancyLevel;
import com.mellerix.barcode.decoder.ScanAngleType;
import com.mellerix.barcode.decoder.SecurityLevel;
import com.mellerix.barcode.decoder.TriggerType;
import com.mellerix.barcode.decoder.UpcMode;
import com.mellerix.barcode.decoderparams.AustralianPostal;
import com.mellerix.barcode.decoderparams.Aztec;
import com.mellerix.barcode.decoderparams.Chinese2Of5;
import com.mellerix.barcode.decoderparams.Codabar;
import com.mellerix.barcode.decoderparams.Code11;
import com.mellerix.barcode.decoderparams.Code128;
import com.mellerix.barcode.decoderparams.Code39;
import com.mellerix.barcode.decoderparams.Code93;
import com.mellerix.barcode.decoderparams.Composite;
import com.mellerix.barcode.decoderparams.DataMatrix;
import com.mellerix.barcode.decoderparams.DutchPostal;
import com.mellerix.barcode.decoderparams.Ean13;
import com.mellerix.barcode.decoderparams.Ean8;
import com.mellerix.barcode.decoderparams.GS1128;
import com.mellerix.barcode.decoderparams.GS1DataBar14;
import com.mellerix.barcode.decoderparams.GS1DataBarExpanded;
import com.mellerix.barcode.decoderparams.GS1DataBarLimited;
import com.mellerix.barcode.decoderparams.ISBT128;
import com.mellerix.barcode.decoderparams.Industrial2Of5;
import com.mellerix.barcode.decoderparams.Interleaved2Of5;
import com.mellerix.barcode.decoderparams.JapanPostal;
import com.mellerix.barcode.decoderparams.Korean3Of5;
import com.mellerix.barcode.decoderparams.Matrix2Of5;
import com.mellerix.barcode.decoderparams.MaxiCode;
import com.mellerix.barcode.decoderparams.MicroPDF417;
import com.mellerix.barcode.decoderparams.MicroQR;
import com.mellerix.barcode.decoderparams.Msi;
import com.mellerix.barcode.decoderparams.PDF417;
import com.mellerix.barcode.decoderparams.QRCode;
import com.mellerix.barcode.decoderparams.ReaderOutputConfiguration;
import com.mellerix.barcode.decoderparams.SymbologyInterface;
import com.mellerix.barcode.decoderparams.TriopticCode39;
import com.mellerix.barcode.decoderparams.UKPostal;
import com.mellerix.barcode.decoderparams.USPSPostal;
import com.mellerix.barcode.decoderparams.USPostal;
import com.mellerix.barcode.decoderparams.UccCoupon;
import com.mellerix.barcode.decoderparams.UpcA;
import com.mellerix.barcode.decoderparams.UpcE;
import com.mellerix.barcode.decoderparams.UpcE1;
import com.mellerix.barcode.decoderparams.UserPreference;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds at most one ReaderManager connection at a time; a null readerManager means not connected,
 * and every operation checks that first. Because the receiver is registered without a handler,
 * Android runs onReceive on the main thread, so waitForScan has to be called from another thread
 * or the notify it waits for cannot arrive before the timeout.
 */
public class CCipherlabScanInterface
{
	// statics
	public static volatile int m_initResult = 0;

	/**
	 * Text of the most recent failure; most methods overwrite it on error, while applyEnabledCodes
	 * clears it and appends to it, treating a non-empty result as failure.
	 */
	public String m_lastErrorMsg = "";
	/**
	 * Target names passed unchanged to sendTargetEvents when a scan arrives with no waitForScan
	 * pending; nothing in this class assigns them.
	 */
	public String m_scanTargetData = "";
	public String m_scanTargetType = "";

	// privates
	private ReaderManager readerManager = null;
	/**
	 * Snapshot of the reader's output configuration taken in InitAPI before it is changed;
	 * UninitAPI writes it back, and SetParameter reuses its charset name for any charset other
	 * than UTF-8 or ANSI.
	 */
	private ReaderOutputConfiguration originalOutputConfig = new ReaderOutputConfiguration();
	/**
	 * Active state found at InitAPI, written back by UninitAPI; true is only the default until
	 * InitAPI reads the real state.
	 */
	boolean initialActive = true;
	/**
	 * Kept so UninitAPI can unregister scanReceiver from the same context it was registered with.
	 */
	private Context context = null;
	/**
	 * True only while waitForScan is between its setup and its return; scanReceiver reads it to
	 * decide whether a scan completes the wait or is forwarded to the top form.
	 */
	boolean scanWaiting = false;
	/**
	 * Monitor shared between waitForScan and scanReceiver, replaced with a fresh object on every
	 * waitForScan call; it is null until the first call, which is harmless because the receiver
	 * touches it only while scanWaiting is true.
	 */
	private Object scanLock = null;
	/**
	 * Set by scanReceiver before it notifies, so waitForScan can tell a real scan from a timeout
	 * or a wakeup without a notify.
	 */
	private AtomicBoolean scanReceived = null;
	/**
	 * Scan text and its symbology name, written by scanReceiver and read by waitForScan only after
	 * scanReceived is true.
	 */
	private String scanData = "";
	private String scanType = "";
	/**
	 * The BarcodeCharset value last passed to SetParameter, kept verbatim; the RAW value makes
	 * scanReceiver prefer the binary extra over the string extra.
	 */
	private String charset = BarcodeParameters.BarcodeCharset_Default;


	/**
	 * Turns the symbology name that the reader puts before the colon in a scan into the program's
	 * numeric code. Each name is compared case-insensitively and exactly, so order only matters
	 * for the two contains() checks at the end. Several names share a code (both ISBT 128 names
	 * give 35, both Code 39 names give 13). Known names with no code give -1, and anything
	 * unmatched, including the empty name of a scan without a colon, gives 0. Example: "upc a with
	 * addon 2" matches the UPC A with Addon 2 test and returns 7.
	 */
	private int getSymbologyCode(String symbologyName)
	{
		// Composite CC A and CC B get separate codes here, but both fold into the reader's single
		// CC-A/B switch in readEnabledCodes and applyEnabledCodes.
		if (symbologyName.equalsIgnoreCase("Composite CC A"))
		{
			return 43;
		}
		if (symbologyName.equalsIgnoreCase("Composite CC B"))
		{
			return 51;
		}
		if (symbologyName.equalsIgnoreCase("Korean 3 of 5"))
		{
			return 69;
		}
		if (symbologyName.equalsIgnoreCase("ISSN"))
		{
			return 73;
		}
		if (symbologyName.equalsIgnoreCase("ISBT 128 Concatenation"))
		{
			return 35;
		}
		if (symbologyName.equalsIgnoreCase("ISBT 128"))
		{
			return 35;
		}
		if (symbologyName.equalsIgnoreCase("Code 39"))
		{
			return 13;
		}
		// A -1 result marks a name this mapping recognises without a numeric code, as distinct
		// from the 0 returned for unknown names.
		if (symbologyName.equalsIgnoreCase("Italian Pharmacode"))
		{
			return -1;
		}
		if (symbologyName.equalsIgnoreCase("French Pharmacode"))
		{
			return -1;
		}
		if (symbologyName.equalsIgnoreCase("Interleaved 2 of 5"))
		{
			return 15;
		}
		if (symbologyName.equalsIgnoreCase("Matrix 2 of 5"))
		{
			return 17;
		}
		if (symbologyName.equalsIgnoreCase("Codabar"))
		{
			return 19;
		}
		if (symbologyName.equalsIgnoreCase("Code 93"))
		{
			return 25;
		}
		if (symbologyName.equalsIgnoreCase("Code 128"))
		{
			return 23;
		}
		// Plain UPC E0 and its addon variants get distinct codes (4, 8, 12); applyEnabledCodes
		// enables the UPC-E symbology for any of the three and sets each addon from its own code.
		if (symbologyName.equalsIgnoreCase("UPC E0"))
		{
			return 4;
		}
		if (symbologyName.equalsIgnoreCase("UPC E0 with Addon 2"))
		{
			return 8;
		}
		if (symbologyName.equalsIgnoreCase("UPC E0 with Addon 5"))
		{
			return 12;
		}
		if (symbologyName.equalsIgnoreCase("EAN8"))
		{
			return 2;
		}
		if (symbologyName.equalsIgnoreCase("EAN8 with Addon 2"))
		{
			return 6;
		}
		if (symbologyName.equalsIgnoreCase("EAN8 with Addon 5"))
		{
			return 10;
		}
		if (symbologyName.equalsIgnoreCase("EAN13"))
		{
			return 1;
		}
		if (symbologyName.equalsIgnoreCase("EAN13 with Addon 2"))
		{
			return 5;
		}
		if (symbologyName.equalsIgnoreCase("EAN13 with Addon 5"))
		{
			return 9;
		}
		if (symbologyName.equalsIgnoreCase("MSI"))
		{
			return 21;
		}
		if (symbologyName.equalsIgnoreCase("Plessey"))
		{
			return 22;
		}
		if (symbologyName.equalsIgnoreCase("EAN 128"))
		{
			return 34;
		}
		if (symbologyName.equalsIgnoreCase("Telepen"))
		{
			return 27;
		}
		if (symbologyName.equalsIgnoreCase("GS1 DataBar14"))
		{
			return 37;
		}
		if (symbologyName.equalsIgnoreCase("GS1 DataBarLimited"))
		{
			return 38;
		}
		if (symbologyName.equalsIgnoreCase("GS1 DataBarExpanded"))
		{
			return 39;
		}
		if (symbologyName.equalsIgnoreCase("UPC A"))
		{
			return 3;
		}
		if (symbologyName.equalsIgnoreCase("UPC A with Addon 2"))
		{
			return 7;
		}
		if (symbologyName.equalsIgnoreCase("UPC A with Addon 5"))
		{
			return 11;
		}
		// UPC E1 uses the 108 to 110 range rather than the small UPC/EAN codes, and
		// readEnabledCodes and applyEnabledCodes use the same three values.
		if (symbologyName.equalsIgnoreCase("UPC E1"))
		{
			return 108;
		}
		if (symbologyName.equalsIgnoreCase("UPC E1 with Addon 2"))
		{
			return 109;
		}
		if (symbologyName.equalsIgnoreCase("UPC E1 with Addon 5"))
		{
			return 110;
		}
		if (symbologyName.equalsIgnoreCase("TLC 39"))
		{
			return 70;
		}
		if (symbologyName.equalsIgnoreCase("Trioptic Code 39"))
		{
			return 71;
		}
		if (symbologyName.equalsIgnoreCase("Bookland"))
		{
			return 60;
		}
		if (symbologyName.equalsIgnoreCase("Code 11"))
		{
			return 26;
		}
		// Shares 13 with plain Code 39, so a caller cannot tell the two apart by code; this
		// matches the other methods, which force fullASCII on whenever Code 39 is enabled.
		if (symbologyName.equalsIgnoreCase("Code 39 Full ASCII"))
		{
			return 13;
		}
		if (symbologyName.equalsIgnoreCase("IATA25"))
		{
			return 101;
		}
		if (symbologyName.equalsIgnoreCase("Industrial 2 of 5"))
		{
			return -1;
		}
		if (symbologyName.equalsIgnoreCase("PDF417"))
		{
			return 33;
		}
		if (symbologyName.equalsIgnoreCase("Micro PDF"))
		{
			return 36;
		}
		if (symbologyName.equalsIgnoreCase("Data Matrix"))
		{
			return 40;
		}
		if (symbologyName.equalsIgnoreCase("Maxicode"))
		{
			return 42;
		}
		if (symbologyName.equalsIgnoreCase("QR Code"))
		{
			return 41;
		}
		if (symbologyName.equalsIgnoreCase("US Postnet"))
		{
			return 61;
		}
		if (symbologyName.equalsIgnoreCase("US Planet"))
		{
			return 62;
		}
		if (symbologyName.equalsIgnoreCase("UK Postal"))
		{
			return 106;
		}
		if (symbologyName.equalsIgnoreCase("Japan Postal"))
		{
			return 66;
		}
		if (symbologyName.equalsIgnoreCase("Australian Postal"))
		{
			return 65;
		}
		if (symbologyName.equalsIgnoreCase("Dutch Postal"))
		{
			return 67;
		}
		if (symbologyName.equalsIgnoreCase("Composite CC C"))
		{
			return 59;
		}
		if (symbologyName.equalsIgnoreCase("Macro PDF"))
		{
			return 104;
		}
		if (symbologyName.equalsIgnoreCase("Coupon Code"))
		{
			return 102;
		}
		if (symbologyName.equalsIgnoreCase("Chinese 2 of 5"))
		{
			return 68;
		}
		if (symbologyName.equalsIgnoreCase("Aztec"))
		{
			return 74;
		}
		if (symbologyName.equalsIgnoreCase("Micro QR Code"))
		{
			return 107;
		}
		if (symbologyName.equalsIgnoreCase("USPS 4CB One Code Intelligent Mail"))
		{
			return 79;
		}
		if (symbologyName.equalsIgnoreCase("UPU FICS Postal"))
		{
			return -1;
		}
		if (symbologyName.equalsIgnoreCase("Macro Micro PDF417"))
		{
			return 105;
		}
		// Reached only when no exact name matched; unlike the tests above, contains() is
		// case-sensitive, so a name such as "GS1-128 something" returns 34 while the same name in
		// lower case returns 0.
		if (symbologyName.contains("EAN 128"))
		{
			return 34;
		}
		if (symbologyName.contains("GS1-128"))
		{
			return 34;
		}
		// Unknown or empty names end here; waitForScan and the unsolicited path pass this 0 on as
		// the symbology code.
		return 0;
	}

	/**
	 * Answers one of two named settings through param.m_str and returns 0, or -6 for an
	 * unsupported name, -905 when the reader call fails or anything throws, and -912 when not
	 * connected. The charset answer comes from the cached field; only pick-list mode asks the
	 * reader.
	 */
	public int GetParameter(String sParamName, StringP param, String urlToId)
	{
		if (readerManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		int ret = 0;
		try
		{
			// Reports the string last given to SetParameter (reset to the default by InitAPI), not
			// the charset name actually set on the reader.
			if ( sParamName.equalsIgnoreCase(BarcodeParameters.BarcodeCharset) )
			{
				param.m_str = charset;
			}
		    else if ( sParamName.equalsIgnoreCase(BarcodeParameters.PickListMode) )
			{
				// Get Pick-list mode
				UserPreference uPref = new UserPreference();
				// Fills uPref in place; its result code is checked here, unlike in
				// SetScannerPreferences.
				ClResult resultErr = readerManager.Get_UserPreferences(uPref);
				if (resultErr != ClResult.S_OK)
				{
					m_lastErrorMsg = "Error reading scanner configuration!\r\n" + resultErr.name();
					ret = -905;
				}
				else
				{
					// The reader keeps only a boolean, so the Hardware and Software values that
					// SetParameter accepts read back as Enabled.
					if (uPref.pickListMode == Enable_State.TRUE)
						param.m_str = BarcodeParameters.PickListMode_Enabled;
					else
						param.m_str = BarcodeParameters.PickListMode_Disabled;
				}
			}
		    else
		    {
				ret = -6;
				m_lastErrorMsg = "Invalid or unsupported parameter!";
			}
		}
		catch (Exception ex1)
		{
			// Also covers a null sParamName, whose equalsIgnoreCase call throws before any branch
			// is taken.
			ret = -905;
			m_lastErrorMsg = CUtil.ExceptionMessage(ex1);
		}

		return ret;
	}

	/**
	 * Maps the reader's engine type to the program's reader id: four known engines get fixed small
	 * positive ids, and any other engine returns its library value negated, so a library value of
	 * 6 comes back as -6. It returns 0 when not connected.
	 */
	public int GetReaderType()
	{
		if (readerManager == null)
			return 0;

		BcReaderType readerType = readerManager.GetReaderType();

		if (readerType == BcReaderType.CL_1D_SM1)
			return 8;
		else if (readerType == BcReaderType.Moto_1D_SE955)
			return 3;
		else if (readerType == BcReaderType.Moto_1D_SE965)
			return 7;
		else if (readerType == BcReaderType.Moto_2D_4500)
			return 2;

        return (readerType.value() * -1);
	}

	/**
	 * Connects to the reader and prepares it for broadcast delivery, returning 0 or -908. It
	 * starts with UninitAPI, so a second call first puts back the previous connection's settings
	 * and releases it. The order matters: the receiver must be registered before the wait, and the
	 * original output configuration must be saved before the new one is written.
	 */
	public int InitAPI(Context ctx)
	{
		UninitAPI();

	    context = ctx;

	    // Cleared before the receiver is registered so only a service-connected broadcast arriving
	    // after this point can end the wait below.
	    m_initResult = 0;
	    try
	    {
	        readerManager = ReaderManager.InitInstance(ctx);
	        if (readerManager != null)
            {
	        	// Registered before polling so the service-connected broadcast can reach
	        	// scanReceiver while this thread sleeps.
	        	IntentFilter intfltr = new IntentFilter();
                intfltr.addAction("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA"); // broadcast intent for trigger button
                intfltr.addAction("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP"); // broadcast intent for serial port or virtual interface
                intfltr.addAction("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED"); // broadcast intent for enable serial service
                ctx.registerReceiver(scanReceiver, intfltr);

                // wait for service connection
                for (int i = 0; i < 4 && m_initResult == 0; i++)
                {
                	// Sleeps at most four times 250 ms, about one second, and stops early once
                	// scanReceiver sets m_initResult to 1; if the broadcast never comes,
                	// initialisation simply continues and no error is reported.
                	CUtil.Sleep(250);
                }

            	// Remembers the current active state for UninitAPI, then switches the reader off
            	// so nothing is decoded until SetEnabled or waitForScan turns it on.
            	initialActive = readerManager.GetActive();
            	if (initialActive == true)
            		readerManager.SetActive(false);

    			// Two separate reads give two separate objects, so the edits below change rocNew
    			// only and originalOutputConfig keeps the values from before this call.
    			ReaderOutputConfiguration rocNew = new ReaderOutputConfiguration();
    			readerManager.Get_ReaderOutputConfiguration(rocNew);
           	 	readerManager.Get_ReaderOutputConfiguration(originalOutputConfig);
           	 	// With keyboard emulation off, decodes reach this class only as broadcasts.
           	 	// Showing the code type with a ':' delimiter makes every scan "type:data", which
           	 	// scanReceiver splits at the first colon. Code length, prefix and suffix are
           	 	// suppressed so nothing else surrounds the data.
           	 	rocNew.enableKeyboardEmulation = KeyboardEmulationType.None;
           	 	rocNew.showCodeType = Enable_State.TRUE;
           	 	rocNew.showCodeLen = Enable_State.FALSE;
           	 	rocNew.szPrefixCode = "";
           	 	rocNew.szSuffixCode = "";
           	 	rocNew.useDelim = ':'; // set delimiter between type and data to colon
    			// The result of this write is not checked, so InitAPI returns 0 even if the reader
    			// rejects the new output settings.
    			readerManager.Set_ReaderOutputConfiguration(rocNew);
            }
	        else
	        {
	        	// InitInstance handed back null, so there is nothing to configure or release.
	        	m_lastErrorMsg = "Error creating ReaderManager object!";
	        	return -908;
	        }
	    }
	    catch (Exception ex1)
	    {
	    	// Any exception after the manager exists releases it and clears the reference, so
	    	// later calls report "not connected" instead of using a half-initialised reader;
	    	// errors raised by Release itself are swallowed.
	    	if (readerManager != null)
	    	{
	    		try { readerManager.Release(); } catch (Exception | Error ex2) {}
	    		readerManager = null;
	    	}
	    	m_lastErrorMsg = "Error creating ReaderManager object!\r\n" + CUtil.ExceptionMessage(ex1);
	    	return -908;
	    }
	    catch (Error err1)
	    {
	    	// Same cleanup for Error throwables, such as failures raised while the reader library
	    	// loads, which the Exception handler above does not catch.
	    	if (readerManager != null)
	    	{
	    		try { readerManager.Release(); } catch (Exception | Error ex2) {}
	    		readerManager = null;
	    	}
	    	m_lastErrorMsg = "Error creating ReaderManager object!\r\n" + CUtil.ExceptionMessage(err1);
	    	return -908;
	    }

        // Only a successful init resets the cached charset; the reader's own charset name is left
        // as it was read.
        charset = BarcodeParameters.BarcodeCharset_Default;
        return 0;
	}

	/**
	 * Does nothing when not connected, and the library's result is ignored.
	 */
	public void ResetScanner()
	{
        if ( readerManager != null )
        	readerManager.ResetReaderToDefault();
	}

	/**
	 * Calls SetActive only when the requested state differs from the current one, so repeating a
	 * call costs one query; it returns -915 with the library's result name when the switch fails.
	 */
	public int SetEnabled(boolean enabled)
	{
		if (readerManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		if ( readerManager.GetActive() != enabled )
		{
			ClResult err = readerManager.SetActive(enabled);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting enabled state!\r\n" + err.name();
				return -915;
			}
		}
		return 0;
	}

	/**
	 * Changes one named setting on the reader and returns the same codes as GetParameter. Both
	 * branches read the current settings and write back the whole object, so fields not named here
	 * keep their values.
	 */
	public int SetParameter(String sParamName, String sParamVal, String urlToId)
	{
		if (readerManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		int ret = 0;
		try
		{
			if ( sParamName.equalsIgnoreCase(BarcodeParameters.BarcodeCharset) )
			{
				ReaderOutputConfiguration cNew = new ReaderOutputConfiguration();
				readerManager.Get_ReaderOutputConfiguration(cNew);
				// UTF8 selects "UTF-8" and ANSI selects "ISO-8859-1" (the Java standard charset
				// names); every other value, including RAW and the default, restores the charset
				// name saved at InitAPI.
				if ( sParamVal.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8) )
				{
					cNew.szCharsetName = StandardCharsets.UTF_8.name();
				}
				else if ( sParamVal.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI) )
				{
	    			cNew.szCharsetName = StandardCharsets.ISO_8859_1.name();
				}
				else
				{
					cNew.szCharsetName = originalOutputConfig.szCharsetName;
				}
				// The write result is not checked, so the cached charset below is updated even if
				// the reader rejects the change.
				readerManager.Set_ReaderOutputConfiguration(cNew);
				// Stored exactly as passed, so GetParameter echoes the caller's spelling and
				// scanReceiver compares this value against BarcodeCharset_RAW on every scan.
				charset = sParamVal;
			}
		    else if ( sParamName.equalsIgnoreCase(BarcodeParameters.PickListMode) )
			{
				// Set Pick-list mode
				UserPreference uPref = new UserPreference();
				// Reading first keeps the other user preferences; if the read fails, nothing is
				// written.
				ClResult resultErr = readerManager.Get_UserPreferences(uPref);
				if (resultErr != ClResult.S_OK)
				{
					m_lastErrorMsg = "Error reading scanner configuration!\r\n" + resultErr.name();
					ret = -905;
				}
				else
				{
					// Enabled, Hardware and Software all set the same TRUE flag; any other value,
					// including an empty string, turns pick-list mode off.
					if ( sParamVal.equalsIgnoreCase(BarcodeParameters.PickListMode_Enabled) )
						uPref.pickListMode = Enable_State.TRUE;
					else if ( sParamVal.equalsIgnoreCase(BarcodeParameters.PickListMode_Hardware) )
						uPref.pickListMode = Enable_State.TRUE;
					else if ( sParamVal.equalsIgnoreCase(BarcodeParameters.PickListMode_Software) )
						uPref.pickListMode = Enable_State.TRUE;
					else
						uPref.pickListMode = Enable_State.FALSE;

					resultErr = readerManager.Set_UserPreferences(uPref);
					if (resultErr != ClResult.S_OK)
					{
						m_lastErrorMsg = "Error configuring scanner!\r\n" + resultErr.name();
						ret = -905;
					}
				}
			}
		    else
		    {
				ret = -6;
				m_lastErrorMsg = "Invalid or unsupported parameter!";
			}
		}
		catch (Exception ex1)
		{
			ret = -905;
			m_lastErrorMsg = CUtil.ExceptionMessage(ex1);
		}

		return ret;
	}

	/**
	 * Updates selected reader preferences with one read-modify-write; any negative argument leaves
	 * that preference unchanged. Returns -909 when not connected and -905 when the write fails.
	 * The result of the initial read is not checked, so a failed read still leads to a write of
	 * whatever the object then holds.
	 */
	public int SetScannerPreferences(int laserOnTime, int scanAngle, int timeoutBetweenSameSymbol, int redundanceLevel, int scanTriggerMode, int scanSecurityLevel, int interCharGapSize)
	{
		if (readerManager == null)
		{
			m_lastErrorMsg = "Reader Manager not initialized!";
			return -909;
		}

		UserPreference uPref = new UserPreference();
		readerManager.Get_UserPreferences(uPref);
        if ( laserOnTime >= 0 )
        	uPref.laserOnTime = laserOnTime;
        if ( scanAngle >= 0 )
        {
        	// 1 selects Narrow; every other non-negative value, 0 included, selects Wide.
        	if ( scanAngle == 1 )
        		uPref.scanAngle = ScanAngleType.Narrow;
        	else
        		uPref.scanAngle = ScanAngleType.Wide;
        }
        // Copied as given with no range check; the reader decides whether the value is acceptable.
        if ( timeoutBetweenSameSymbol >= 0 )
        {
        	uPref.timeoutBetweenSameSymbol = timeoutBetweenSameSymbol;
        }
        if ( redundanceLevel >= 0 )
        {
        	// Only 1 to 4 map to a level; 0 or any value above 4 leaves the current redundancy
        	// level untouched although it passed the >= 0 test.
        	if ( redundanceLevel == 1 )
        		uPref.redundancyLevel = RedundancyLevel.One;
        	else if ( redundanceLevel == 2 )
            	uPref.redundancyLevel = RedundancyLevel.Two;
        	else if ( redundanceLevel == 3 )
            	uPref.redundancyLevel = RedundancyLevel.Three;
        	else if ( redundanceLevel == 4 )
            	uPref.redundancyLevel = RedundancyLevel.Four;
        }
        if ( scanTriggerMode >= 0 )
        {
        	// 4 is the only value that selects continuous mode; 0 to 3 and anything above 4 all
        	// become level mode.
        	if ( scanTriggerMode == 4 )
        		uPref.triggerMode = TriggerType.ContinuousMode;
        	else	// simple modes.
        		uPref.triggerMode = TriggerType.LevelMode;
        }
        if ( scanSecurityLevel >= 0 )
        {
        	// Values 0 to 3 map directly; anything above 3 leaves the current security level.
        	if ( scanSecurityLevel == 0 )
        		uPref.securityLevel = SecurityLevel.Zero;
        	else if ( scanSecurityLevel == 1 )
        		uPref.securityLevel = SecurityLevel.One;
        	else if ( scanSecurityLevel == 2 )
        		uPref.securityLevel = SecurityLevel.Two;
        	else if ( scanSecurityLevel == 3 )
        		uPref.securityLevel = SecurityLevel.Three;
        }
        if ( interCharGapSize >= 0 )
        {
        	// 2 selects the large gap; any other non-negative value resets it to normal.
        	if ( interCharGapSize == 2 )
        		uPref.interCharGapSize = InterCharacterGapSize.Large;
        	else
        		uPref.interCharGapSize = InterCharacterGapSize.Normal;
        }

 		// Written once after all fields are set, so either every requested preference reaches the
 		// reader in this call or the call reports -905.
 		ClResult err = readerManager.Set_UserPreferences(uPref);
		if ( err != ClResult.S_OK )
		{
			m_lastErrorMsg = "Error configuring scanner!\r\n" + err.name();
			return -905;
		}

		return 0;
	}

	/**
	 * Configures one group of symbologies from positional tokens. Each group first reads its
	 * symbology objects, then consumes a fixed sequence of tokens, then writes the objects back in
	 * a fixed order. A non-empty token is evaluated by formDlg.CalculaExpressaoNum against tv and
	 * converted to an int. An empty token keeps the current value. For enable flags, 1 means TRUE
	 * and every other number means FALSE. A failed read returns -905 before any token is taken; a
	 * failed write returns -905 with earlier writes already applied. Code types 16 and any
	 * unlisted value change nothing and return 0.
	 */
	public int SetSymbologyOptions(int codeType, CMyToken Token, TempVars tv, CMyFormDlg formDlg)
	{
		if ( readerManager == null )
		{
			m_lastErrorMsg = "Reader Manager not initialized!";
			return -909;
		}

		// Consumes fifteen tokens in this order: UPC-A, UPC-E and UPC-E1 enable; addon handling;
		// one unused; check digit for A, E, E1; system-number mode for A, E, E1; UPC-E and UPC-E1
		// convert-to-A; two unused.
		if ( codeType == 1 )	/* UPCA */
		{
			ClResult err;

			UpcA upcA = new UpcA();
			err = readerManager.Get_Symbology(upcA);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			UpcE upcE = new UpcE();
			err = readerManager.Get_Symbology(upcE);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			UpcE1 upcE1 = new UpcE1();
			err = readerManager.Get_Symbology(upcE1);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		upcA.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		upcE.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		upcE1.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		// The sense is the reverse of the enable flags: 1 makes all three symbologies
        		// ignore both addon sizes, and any other number sets both sizes to
        		// auto-discriminate.
        		if (i == 1)
        		{
        			upcA.addon2 = AddonsType.IgnoresAddons ;
        			upcE.addon2 = AddonsType.IgnoresAddons ;
        			upcE1.addon2 = AddonsType.IgnoresAddons ;
        			upcA.addon5 = AddonsType.IgnoresAddons ;
        			upcE.addon5 = AddonsType.IgnoresAddons ;
        			upcE1.addon5 = AddonsType.IgnoresAddons ;
        		}
        		else
        		{
        			upcA.addon2 = AddonsType.AutoDiscriminate;
        			upcE.addon2 = AddonsType.AutoDiscriminate;
        			upcE1.addon2 = AddonsType.AutoDiscriminate;
        			upcA.addon5 = AddonsType.AutoDiscriminate;
        			upcE.addon5 = AddonsType.AutoDiscriminate;
        			upcE1.addon5 = AddonsType.AutoDiscriminate;
        		}
			}

			// Consumed only to keep the following tokens at their expected positions; removing it
			// would shift every later setting by one.
			Token.GetNextToken();	// ignore...

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		upcA.transmitCheckDigit = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		upcE.transmitCheckDigit = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		upcE1.transmitCheckDigit = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		// 0 sends no preamble, 2 sends system number and country code, and any other
        		// value, 1 included, sends the system number only; for example a token evaluating
        		// to 5 gives SysNumOnly.
        		if ( i == 0 )
        			upcA.transmitSystemNumber = Preamble.None;
        		else if ( i == 2 )
        			upcA.transmitSystemNumber = Preamble.SysNumAndCtyCode;
        		else
        			upcA.transmitSystemNumber = Preamble.SysNumOnly;
			}
			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		if ( i == 0 )
        			upcE.transmitSystemNumber = Preamble.None;
        		else if ( i == 2 )
        			upcE.transmitSystemNumber = Preamble.SysNumAndCtyCode;
        		else
        			upcE.transmitSystemNumber = Preamble.SysNumOnly;
			}
			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		if ( i == 0 )
        			upcE1.transmitSystemNumber = Preamble.None;
        		else if ( i == 2 )
        			upcE1.transmitSystemNumber = Preamble.SysNumAndCtyCode;
        		else
        			upcE1.transmitSystemNumber = Preamble.SysNumOnly;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		upcE.convertToUpcA = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}
			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		upcE1.convertToUpcA = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			// Two trailing tokens are consumed without effect, so every UPC command uses the same
			// number of tokens even when they are left empty.
			Token.GetNextToken();	// ignore...
			Token.GetNextToken();	// ignore...

			// Written after every token is parsed; if UPC-E fails, UPC-A has already been written
			// and UPC-E1 is not attempted.
			err = readerManager.Set_Symbology(upcA);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(upcE);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(upcE1);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 2 )	/* EAN-13 */
		{
			// Consumes nine tokens: EAN-8 enable, EAN-13 enable, one unused, addon handling, four
			// unused, and one check-digit flag shared by both.
			ClResult err;

			Ean13 ean13 = new Ean13();
	   		err = readerManager.Get_Symbology(ean13);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			Ean8 ean8 = new Ean8();
			err = readerManager.Get_Symbology(ean8);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		// EAN-8 comes before EAN-13 in the token order, the reverse of the order in which
        		// they are read and written.
        		ean8.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		ean13.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			Token.GetNextToken();	// ignore...
			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		// As for UPC, 1 means ignore addons on both EAN symbologies and any other number
        		// means auto-discriminate.
        		if (i == 1)
        		{
        			ean8.addon2 = AddonsType.IgnoresAddons ;
        			ean13.addon2 = AddonsType.IgnoresAddons ;
        			ean8.addon5 = AddonsType.IgnoresAddons ;
        			ean13.addon5 = AddonsType.IgnoresAddons ;
        		}
        		else
        		{
        			ean8.addon2 = AddonsType.AutoDiscriminate ;
        			ean13.addon2 = AddonsType.AutoDiscriminate ;
        			ean8.addon5 = AddonsType.AutoDiscriminate ;
        			ean13.addon5 = AddonsType.AutoDiscriminate ;
        		}
			}
			Token.GetNextToken();	// ignore...
			Token.GetNextToken();	// ignore...
			Token.GetNextToken();	// ignore...
			Token.GetNextToken();	// ignore...

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		// A single token sets check-digit transmission for both EAN-8 and EAN-13 through
        		// the chained assignment.
        		if (i == 1)
        			ean8.transmitCheckDigit = ean13.transmitCheckDigit = Enable_State.TRUE;
        		else
        			ean8.transmitCheckDigit = ean13.transmitCheckDigit = Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(ean13);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(ean8);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 3 )	/* Code 39 */
		{
			ClResult err;

			// Consumes only the enable token.
			Code39 code39 = new Code39();
			err = readerManager.Get_Symbology(code39);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		code39.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			// Full ASCII is switched on every time this branch runs, even when the token just
			// disabled Code 39; this keeps it in line with getSymbologyCode, which gives both Code
			// 39 names the same code.
			code39.fullASCII = Enable_State.TRUE;

			err = readerManager.Set_Symbology(code39);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 4 )	/* Code 93 */
		{
			ClResult err;

			// Each of the single-symbology groups that follow reads one object, consumes exactly
			// one enable token, and writes the object back.
			Code93 code93 = new Code93();
			err = readerManager.Get_Symbology(code93);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		code93.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(code93);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 5 )	/* Interleaved 2 of 5 */
		{
			ClResult err;

			Interleaved2Of5 i2d5 = new Interleaved2Of5();
			err = readerManager.Get_Symbology(i2d5);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		i2d5.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(i2d5);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 6 )	/* Industrial 2 of 5 */
		{
			ClResult err;

			// Enabled through this branch, although getSymbologyCode returns -1 for the Industrial
			// 2 of 5 name and the enabled-code lists never report it.
			Industrial2Of5 ind2of5 = new Industrial2Of5();
			err = readerManager.Get_Symbology(ind2of5);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		ind2of5.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(ind2of5);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 7 )	/* Chinese 2 of 5 */
		{
			ClResult err;

			Chinese2Of5 i2d5 = new Chinese2Of5();
			err = readerManager.Get_Symbology(i2d5);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		i2d5.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(i2d5);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 8 )	/* Codabar */
		{
			ClResult err;

			Codabar codabar = new Codabar();
			err = readerManager.Get_Symbology(codabar);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		codabar.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(codabar);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 9 )	// MSI
		{
			ClResult err;

			Msi msi = new Msi();
			err = readerManager.Get_Symbology(msi);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		msi.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(msi);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 10 )	// GS1DataBar
		{
			ClResult err;

			// Consumes three tokens, enabling DataBar 14, Limited and Expanded in that order.
			GS1DataBar14 bdb14 = new GS1DataBar14();
			err = readerManager.Get_Symbology(bdb14);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			GS1DataBarLimited bdbl = new GS1DataBarLimited();
			err = readerManager.Get_Symbology(bdbl);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			GS1DataBarExpanded bdbe = new GS1DataBarExpanded();
			err = readerManager.Get_Symbology(bdbe);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		bdb14.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		bdbl.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		bdbe.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(bdb14);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(bdbl);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(bdbe);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 11 )	// 128, GS1-128, ISBT 128
		{
			ClResult err;

			// Consumes three tokens, enabling Code 128, GS1-128 and ISBT 128 in that order; they
			// are separate reader settings, unlike the shared code numbers used elsewhere.
			Code128 code128 = new Code128();
			err = readerManager.Get_Symbology(code128);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			GS1128 gs1128 = new GS1128();
			err = readerManager.Get_Symbology(gs1128);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			ISBT128 isbt128 = new ISBT128();
			err = readerManager.Get_Symbology(isbt128);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		code128.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		gs1128.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		isbt128.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(code128);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(gs1128);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(isbt128);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 12 )	/* Code 11 */
		{
			ClResult err;

			Code11 code11 = new Code11();
			err = readerManager.Get_Symbology(code11);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		code11.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(code11);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 13 )	// Postal
		{
			ClResult err;

			// Consumes eight tokens: Postnet, Planet, UK enable, UK check digit, Japan, Australia,
			// Dutch, and finally the US postal check digit; Postnet and Planet are two flags on
			// the same USPostal object.
			USPostal usPostal = new USPostal();
			err = readerManager.Get_Symbology(usPostal);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			UKPostal ukPostal = new UKPostal();
			err = readerManager.Get_Symbology(ukPostal);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			JapanPostal japanPostal = new JapanPostal();
			err = readerManager.Get_Symbology(japanPostal);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			AustralianPostal australianPostal = new AustralianPostal();
			err = readerManager.Get_Symbology(australianPostal);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			DutchPostal dutchPostal = new DutchPostal();
			err = readerManager.Get_Symbology(dutchPostal);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		usPostal.enablePostnet = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		usPostal.enablePlanet = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		ukPostal.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		ukPostal.transmitCheckDigit = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		japanPostal.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		australianPostal.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		dutchPostal.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		usPostal.transmitCheckDigit = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(usPostal);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(ukPostal);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(japanPostal);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(australianPostal);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(dutchPostal);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 14 )	// COMPOSITE CODE
		{
			ClResult err;

			// Consumes six tokens: CC-C, CC-A/B, TLC-39, UPC linking mode, one unused, and
			// emulation mode.
			Composite composite = new Composite();
			err = readerManager.Get_Symbology(composite);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		composite.enableCc_C = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		composite.enableCc_AB = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		composite.enableTlc39 = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		// 0 never links UPC, 2 selects automatic linking, and any other value, 1 included,
        		// always links.
        		if ( i == 0 )
        			composite.enableUpcMode = UpcMode.NeverLinksUPC;
        		else if ( i == 2 )
        			composite.enableUpcMode = UpcMode.Auto;
        		else
        			composite.enableUpcMode = UpcMode.AlwaysLinksUPC;
			}

			Token.GetNextToken();	// ignore...

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		composite.enableEmulationMode = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(composite);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 15 )	// 2D
		{
			ClResult err;

			// Reads all seven 2D objects up front, so a failure on any of them leaves every token
			// unconsumed. Then it consumes fourteen tokens: PDF417, MicroPDF417, MicroPDF417 Code
			// 128 emulation, Data Matrix, three unused, MaxiCode, QR, one unused, Micro QR, Aztec,
			// one unused.
			PDF417 pdf417 = new PDF417();
			err = readerManager.Get_Symbology(pdf417);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			MicroPDF417 microPDF417 = new MicroPDF417();
			err = readerManager.Get_Symbology(microPDF417);
			if(err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			DataMatrix dataMatrix = new DataMatrix();
			err = readerManager.Get_Symbology(dataMatrix);
			if(err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			MaxiCode maxiCode = new MaxiCode();
			err = readerManager.Get_Symbology(maxiCode);
			if(err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			QRCode qrCode = new QRCode();
			err = readerManager.Get_Symbology(qrCode);
			if(err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			MicroQR microQR = new MicroQR();
			err = readerManager.Get_Symbology(microQR);
			if(err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			Aztec aztec = new Aztec();
			err = readerManager.Get_Symbology(aztec);
			if(err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		pdf417.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		microPDF417.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		microPDF417.code128Emulation = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		dataMatrix.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			// Three unused positions between Data Matrix and MaxiCode keep this group's token
			// layout fixed.
			Token.GetNextToken();	// ignore...
			Token.GetNextToken();	// ignore...
			Token.GetNextToken();	// ignore...

			s = Token.GetNextToken();	// maxicode
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		maxiCode.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();	// qr code
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		qrCode.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			Token.GetNextToken();	// ignore...

			s = Token.GetNextToken();	// micro QR code
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		microQR.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			s = Token.GetNextToken();	// aztec
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		aztec.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			Token.GetNextToken();	// ignore...

			// Written in the same order they were read; a failure stops the sequence and leaves
			// the later 2D settings unchanged.
			err = readerManager.Set_Symbology(pdf417);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(microPDF417);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(dataMatrix);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(maxiCode);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(qrCode);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(microQR);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
			err = readerManager.Set_Symbology(aztec);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}
		else if ( codeType == 16 )
		{
			// nothing to configure
		}
		else if ( codeType == 17 )	// Matrix 2 of 5
		{
			ClResult err;

			// Consumes one enable token like the other single-symbology groups.
			Matrix2Of5 matrix2Of5 = new Matrix2Of5();
			err = readerManager.Get_Symbology(matrix2Of5);
			if (err != ClResult.S_OK)
			{
				m_lastErrorMsg = "Error reading scanner configuration!\r\n" + err.name();
				return -905;
			}

			String s;
			int i;

			s = Token.GetNextToken();
			if ( s.length() > 0 )
			{
        		i = CUtil.StringToInt( formDlg.CalculaExpressaoNum(s, tv) );
        		matrix2Of5.enable = (i == 1) ? Enable_State.TRUE : Enable_State.FALSE;
			}

			err = readerManager.Set_Symbology(matrix2Of5);
			if ( err != ClResult.S_OK )
			{
				m_lastErrorMsg = "Error setting scanner configuration!\r\n" + err.name();
				return -905;
			}
		}

		// Also reached for codeType 16 and for any unlisted type, so callers get 0 even when
		// nothing was configured.
		return 0;
	}

	/**
	 * Undoes InitAPI in two steps and is a no-op returning 0 when not connected. First it restores
	 * the active state and output configuration saved at InitAPI, ignoring any failure. Then it
	 * unregisters the receiver and releases the manager, returning -911 if that throws. In every
	 * case the reference is cleared afterwards, so later calls report "not connected".
	 */
	public int UninitAPI()
	{
	    if(readerManager != null)
	    {
			try
			{
		    	// Restoring comes first because the reference is dropped right after Release,
		    	// leaving no handle through which to put the settings back.
		    	readerManager.SetActive(initialActive);
				readerManager.Set_ReaderOutputConfiguration(originalOutputConfig);
			}
			catch (Exception ex1) {}

			try
			{
		    	// context is set at the start of InitAPI, before the manager exists, so whenever
		    	// readerManager is non-null the receiver was registered on this context.
		    	if (context != null)
		    		context.unregisterReceiver(scanReceiver);
		    	readerManager.Release();
		    	readerManager = null;
			}
			catch (Exception ex1)
			{
				// The reference is cleared on failure as well, so a retry does not call Release a
				// second time on the same manager.
				m_lastErrorMsg = "Error releasing ReaderManager resources!\r\n" + CUtil.ExceptionMessage(ex1);
				readerManager = null;
				return -911;
			}
	    }
	    return 0;
	}

	/**
	 * Builds the list of enabled symbology codes by querying each reader setting in a fixed order
	 * and appending the code of every enabled one. The returned array always has 128 slots; only
	 * the first retListSize entries matter, and the rest stay 0. For example, with only Code 128
	 * and QR enabled the result is [23, 41, 0, ...] with size 2. The read results are not checked,
	 * so a failed read leaves that object's defaults to decide.
	 */
	int readEnabledCodes(IntAP retCodeList, IntP retListSize)
	{
		if (readerManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		// 128 slots comfortably exceeds the most codes the checks below can append, so the index
		// cannot run past the end.
		final int SYM_count = 128;
		int i = 0;
		int[] ScanEngineSymList = new int[SYM_count];

		Codabar symbology1 = new Codabar();
		readerManager.Get_Symbology(symbology1);
		if( symbology1.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 19;
		}

		Code11 symbology2 = new Code11();
		readerManager.Get_Symbology(symbology2);
		if( symbology2.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 26;
		}

		Code39 symbology3 = new Code39();
		readerManager.Get_Symbology(symbology3);
		if( symbology3.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 13;
		}

		TriopticCode39 symbology5 = new TriopticCode39();
		readerManager.Get_Symbology(symbology5);
		if( symbology5.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 71;
		}

		Korean3Of5 symbology33 = new Korean3Of5();
		readerManager.Get_Symbology(symbology33);
		if( symbology33.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 69;
		}

		Code93 symbology6 = new Code93();
		readerManager.Get_Symbology(symbology6);
		if( symbology6.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 25;
		}

		Code128 symbology7 = new Code128();
		readerManager.Get_Symbology(symbology7);
		if( symbology7.enable == Enable_State.TRUE)
		{
			ScanEngineSymList[i++] = 23;
		}

		GS1128 symbology13 = new GS1128();
		readerManager.Get_Symbology(symbology13);
		if( symbology13.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 34;
		}

		ISBT128 symbology14 =new ISBT128();
		readerManager.Get_Symbology(symbology14);
		if( symbology14.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 35;
		}

		Chinese2Of5 symbology19 = new Chinese2Of5();
		readerManager.Get_Symbology(symbology19);
		if( symbology19.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 68;
		}

		Interleaved2Of5 symbology8 = new Interleaved2Of5();
		readerManager.Get_Symbology(symbology8);
		if( symbology8.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 15;
		}

		Matrix2Of5 symbology9 = new Matrix2Of5();
		readerManager.Get_Symbology(symbology9);
		if( symbology9.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 17;
		}

		UccCoupon symbology23 = new UccCoupon();
		readerManager.Get_Symbology(symbology23);
		if( symbology23.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 102;
		}

		GS1DataBar14 symbology10 = new GS1DataBar14();
		readerManager.Get_Symbology(symbology10);
		if( symbology10.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 37;
		}

		GS1DataBarLimited symbology11 = new GS1DataBarLimited();
		readerManager.Get_Symbology(symbology11);
		if( symbology11.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 38;
		}

		GS1DataBarExpanded symbology12 = new GS1DataBarExpanded();
		readerManager.Get_Symbology(symbology12);
		if( symbology12.enable == Enable_State.TRUE)
		{
			ScanEngineSymList[i++] = 39;
		}

		Msi symbology31 = new Msi();
		readerManager.Get_Symbology(symbology31);
		if( symbology31.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 21;
		}

		Ean8 symbology20 = new Ean8();
		readerManager.Get_Symbology(symbology20);
		// The base EAN-8 code is listed when the symbology is enabled or when either addon is
		// auto-discriminating, and the addon codes follow independently; a disabled EAN-8 with
		// addon2 on auto-discriminate therefore yields both 2 and 6.
		if(symbology20.enable == Enable_State.TRUE || symbology20.addon2 == AddonsType.AutoDiscriminate || symbology20.addon5 == AddonsType.AutoDiscriminate)
		{
			// Leading-zero literals such as 02 and 06 are octal in Java, but with digits below 8
			// they equal their decimal values; 08 or 09 would not compile.
			ScanEngineSymList[i++] = 02;
		}

		if(symbology20.addon2 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 06;
		}

		if(symbology20.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 10;
		}

		Ean13 symbology21 = new Ean13();
		readerManager.Get_Symbology(symbology21);
		if( symbology21.enable == Enable_State.TRUE || symbology21.addon2 == AddonsType.AutoDiscriminate || symbology21.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 01;
		}

		if(symbology21.addon2 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 05;
		}

		if(symbology21.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 9;
		}

		UpcA symbology17 = new UpcA();
		readerManager.Get_Symbology(symbology17);
		if( symbology17.enable == Enable_State.TRUE || symbology17.addon2 == AddonsType.AutoDiscriminate || symbology17.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 03;
		}

		if(symbology17.addon2 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 7;
		}

		if(symbology17.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 11;
		}

		UpcE symbology18 = new UpcE();
		readerManager.Get_Symbology(symbology18);
		if( symbology18.enable == Enable_State.TRUE || symbology18.addon2 == AddonsType.AutoDiscriminate || symbology18.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 04;
		}

		if(symbology18.addon2 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 8;
		}

		if(symbology18.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 12;
		}

		UpcE1 symbology32 = new UpcE1();
		readerManager.Get_Symbology(symbology32);
		if( symbology32.enable == Enable_State.TRUE || symbology32.addon2 == AddonsType.AutoDiscriminate || symbology32.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 108;
		}

		if(symbology32.addon2 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 109;
		}

		if(symbology32.addon5 == AddonsType.AutoDiscriminate)
		{
			ScanEngineSymList[i++] = 110;
		}

		Composite symbology24 = new Composite();
		readerManager.Get_Symbology(symbology24);
		// The reader has one CC-A/B switch, so when it is on both 43 and 51 are listed;
		// applyEnabledCodes accepts either code to switch it back on.
		if( symbology24.enableCc_AB == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 43;
		}

		if( symbology24.enableCc_AB == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 51;
		}

		// CC-C and TLC-39 are separate flags on the same Composite object and give 59 and 70.
		if( symbology24.enableCc_C == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 59;
		}

		if( symbology24.enableTlc39 == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 70;
		}

		USPostal symbology15 = new USPostal();
		readerManager.Get_Symbology(symbology15);
		// Postnet and Planet are two flags on one USPostal object and give 61 and 62
		// independently.
		if( symbology15.enablePostnet == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 61;
		}

		if( symbology15.enablePlanet == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 62;
		}

		UKPostal symbology26 = new UKPostal();
		readerManager.Get_Symbology(symbology26);
		if( symbology26.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 106;
		}

		JapanPostal symbology27 = new JapanPostal();
		readerManager.Get_Symbology(symbology27);
		if( symbology27.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 66;
		}

		AustralianPostal symbology28 = new AustralianPostal();
		readerManager.Get_Symbology(symbology28);
		if( symbology28.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 65;
		}

		DutchPostal symbology29 = new DutchPostal();
		readerManager.Get_Symbology(symbology29);
		if( symbology29.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 67;
		}

		USPSPostal symbology35 = new USPSPostal();
		readerManager.Get_Symbology(symbology35);
		if( symbology35.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 79;
		}

		PDF417 symbology34 = new PDF417();
		readerManager.Get_Symbology(symbology34);
		if( symbology34.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 33;
		}

		MicroPDF417 symbology30 = new MicroPDF417();
		readerManager.Get_Symbology(symbology30);
		if( symbology30.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 105;
		}

		DataMatrix symbology16 = new DataMatrix();
		readerManager.Get_Symbology(symbology16);
		if( symbology16.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 40;
		}

		MaxiCode symbology22 = new MaxiCode();
		readerManager.Get_Symbology(symbology22);
		if( symbology22.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 42;
		}

		QRCode symbology25 = new QRCode();
		readerManager.Get_Symbology(symbology25);
		if( symbology25.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 41;
		}

		MicroQR symbology36 = new MicroQR();
		readerManager.Get_Symbology(symbology36);
		if( symbology36.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 107;
		}

		Aztec symbology37 = new Aztec();
		readerManager.Get_Symbology(symbology37);
		if( symbology37.enable == Enable_State.TRUE )
		{
			ScanEngineSymList[i++] = 74;
		}

		// The caller receives the whole array; retListSize tells it how many leading entries are
		// valid.
		retCodeList.values = ScanEngineSymList;
		retListSize.value = i;
		return 0;
	}

	/**
	 * Writes one symbology object to the reader and returns "" on success, or an error line naming
	 * the symbology type and ending in CRLF so several failures can be joined. Err_NotSupport
	 * counts as success when disabling, so switching off a symbology the engine lacks is not
	 * reported. It does not check readerManager itself; callers have already done so.
	 */
	String enableSymbology(SymbologyInterface symbology, Enable_State enableState)
	{
		ClResult err = readerManager.Set_Symbology(symbology);
		if (err == ClResult.S_ERR)
			return "Error enabling symbology (" + symbology.GetSymbologyType().toString() + ")!\r\n";
		else if (err == ClResult.Err_InvalidParameter)
			return "Error enabling symbology (" + symbology.GetSymbologyType().toString() + ")! Invalid parameter.\r\n";
		else if (err == ClResult.Err_NotSupport)
		{
			if (enableState == Enable_State.FALSE)
				return ""; // ignore this error
			else
				return "Error enabling symbology (" + symbology.GetSymbologyType().toString() + ")! Not supported.\r\n";
		}
        else if (err != ClResult.S_OK)
        {
        	return "Error enabling symbology (" + symbology.GetSymbologyType().toString() + ")!\r\n";
        }
		return "";
	}

	/**
	 * Waits for one scan and returns 0 with the data in retData and the numeric symbology in
	 * retSymCode. It returns -903 after timeoutMillis with no scan, and -912 when not connected.
	 * The reader is switched on for the wait if it was off and restored afterwards, and a soft
	 * trigger is sent only when triggerScan is true.
	 */
	int waitForScan(int timeoutMillis, boolean triggerScan, StringP retData, IntP retSymCode, Handler handler)
	{
		if (readerManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		boolean acitve = readerManager.GetActive();
		if (acitve == false)
			readerManager.SetActive(true);

		// A fresh lock and flag are created before scanWaiting becomes true, so the receiver,
		// which checks scanWaiting first, always finds objects belonging to this call.
		scanLock = new Object();
		scanReceived = new AtomicBoolean(false);
		scanWaiting = true;

		// Triggering only after the wait state is ready means a decode arriving immediately is
		// still routed to this call rather than forwarded to the top form.
		if (triggerScan == true)
		{
			readerManager.SoftScanTrigger();
		}

		synchronized(scanLock)
		{
		    // The flag is checked under the lock before waiting: if the receiver already set it
		    // and notified, waiting would miss that notify and sleep until the timeout. By
		    // Object.wait's contract a timeoutMillis of 0 waits with no limit, and a negative
		    // value throws, is swallowed, and ends as a timeout.
		    if ( scanReceived.get() == false)
		    {
				try { scanLock.wait(timeoutMillis); }
		    	catch (Exception ex1) {}
		    }
		    // There is a single wait and no loop, so an interrupt or a wakeup without a scan is
		    // treated the same as a timeout.
		    if ( scanReceived.get() == false)
		    {
				// The reader is switched off and, if it was active before the call, switched
				// straight back on, leaving it in its prior state.
				readerManager.SetActive(false);
				if (acitve == true)
					readerManager.SetActive(true);
				scanWaiting = false;
				m_lastErrorMsg = "Timeout waiting for scan!";
		    	return -903;
		    }
		}

		retData.m_str = scanData;
		// The code comes from the type text split off by the receiver; for example a type of "QR
		// Code" gives 41, and a scan with no colon gives 0.
		retSymCode.value = getSymbologyCode(scanType);

		scanWaiting = false;

		// Only a reader that this call switched on is switched off again; a reader that was
		// already active stays active.
		if (acitve == false)
			readerManager.SetActive(false);

		return 0;
	}

	/**
	 * Makes the reader's enabled symbologies match the first symCount entries of scanSymCodes, the
	 * inverse of readEnabledCodes. For most symbologies, a listed code enables and writes it,
	 * while an unlisted one is written only if it is currently enabled, so settings already off
	 * are left untouched. Errors from every write are gathered in m_lastErrorMsg and the method
	 * returns -905 if any occurred, otherwise 0. Codes that no block tests for are ignored.
	 */
	int applyEnabledCodes(int[] scanSymCodes, int symCount)
	{
		if (readerManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		// Cleared first because the result is decided by whether this call appended any error
		// text.
		m_lastErrorMsg = "";

		Codabar symbology1 = new Codabar();
		readerManager.Get_Symbology(symbology1);
		// Comparing the converted Enable_State with TRUE is the same as testing containsCode
		// directly.
		if( (containsCode(scanSymCodes, symCount, 19) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology1.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology1, symbology1.enable);
		}
		else if( symbology1.enable == Enable_State.TRUE )
		{
			symbology1.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology1, symbology1.enable);
		}

		Code11 symbology2 = new Code11();
		readerManager.Get_Symbology(symbology2);
		if( (containsCode(scanSymCodes, symCount, 26) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology2.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology2, symbology2.enable);
		}
		else if( symbology2.enable == Enable_State.TRUE )
		{
			symbology2.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology2, symbology2.enable);
		}

		Code39 symbology3 = new Code39();
		readerManager.Get_Symbology(symbology3);
		if( (containsCode(scanSymCodes, symCount, 13) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology3.enable = Enable_State.TRUE;
			// Full ASCII is forced on with Code 39, matching SetSymbologyOptions; code 13 stands
			// for both Code 39 names in getSymbologyCode.
			symbology3.fullASCII = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology3, symbology3.enable);
		}
		else if( symbology3.enable == Enable_State.TRUE )
		{
			symbology3.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology3, symbology3.enable);
		}

		TriopticCode39 symbology5 = new TriopticCode39();
		readerManager.Get_Symbology(symbology5);
		if( (containsCode(scanSymCodes, symCount, 71) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology5.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology5, symbology5.enable);
		}
		else if( symbology5.enable == Enable_State.TRUE)
		{
			symbology5.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology5, symbology5.enable);
		}

		Korean3Of5 symbology33 = new Korean3Of5();
		readerManager.Get_Symbology(symbology33);
		if( (containsCode(scanSymCodes, symCount, 69) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology33.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology33, symbology33.enable);
		}
		else if( symbology33.enable == Enable_State.TRUE )
		{
			symbology33.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology33, symbology33.enable);
		}

		Code93 symbology6 = new Code93();
		readerManager.Get_Symbology(symbology6);
		if( (containsCode(scanSymCodes, symCount, 25) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology6.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology6, symbology6.enable);
		}
		else if( symbology6.enable == Enable_State.TRUE )
		{
			symbology6.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology6, symbology6.enable);
		}

		Code128 symbology7 = new Code128();
		readerManager.Get_Symbology(symbology7);
		if( (containsCode(scanSymCodes, symCount, 23) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology7.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology7, symbology7.enable);
		}
		else if( symbology7.enable == Enable_State.TRUE )
		{
			symbology7.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology7, symbology7.enable);
		}

		GS1128 symbology13 = new GS1128();
		readerManager.Get_Symbology(symbology13);
		if( (containsCode(scanSymCodes, symCount, 34) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology13.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology13, symbology13.enable);
		}
		else if( symbology13.enable == Enable_State.TRUE )
		{
			symbology13.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology13, symbology13.enable);
		}

		ISBT128 symbology14 =new ISBT128();
		readerManager.Get_Symbology(symbology14);
		if( (containsCode(scanSymCodes, symCount, 35) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology14.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology14, symbology14.enable);
		}
		else if( symbology14.enable == Enable_State.TRUE )
		{
			symbology14.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology14, symbology14.enable);
		}

		Chinese2Of5 symbology19 = new Chinese2Of5();
		readerManager.Get_Symbology(symbology19);
		if( (containsCode(scanSymCodes, symCount, 68) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology19.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology19, symbology19.enable);
		}
		else if( symbology19.enable == Enable_State.TRUE )
		{
			symbology19.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology19, symbology19.enable);
		}

		Interleaved2Of5 symbology8 = new Interleaved2Of5();
		readerManager.Get_Symbology(symbology8);
		if( (containsCode(scanSymCodes, symCount, 15) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology8.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology8, symbology8.enable);
		}
		else if( symbology8.enable == Enable_State.TRUE )
		{
			symbology8.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology8, symbology8.enable);
		}

		Matrix2Of5 symbology9 = new Matrix2Of5();
		readerManager.Get_Symbology(symbology9);
		if( (containsCode(scanSymCodes, symCount, 17) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology9.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology9, symbology9.enable);
		}
		else if( symbology9.enable == Enable_State.TRUE )
		{
			symbology9.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology9, symbology9.enable);
		}

		UccCoupon symbology36 = new UccCoupon();
		readerManager.Get_Symbology(symbology36);
		if( (containsCode(scanSymCodes, symCount, 102) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology36.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology36, symbology36.enable);
		}
		else if( symbology36.enable == Enable_State.TRUE )
		{
			symbology36.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology36, symbology36.enable);
		}

		GS1DataBar14 symbology10 = new GS1DataBar14();
		readerManager.Get_Symbology(symbology10);
		if( (containsCode(scanSymCodes, symCount, 37) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology10.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology10, symbology10.enable);
		}
		else if( symbology10.enable == Enable_State.TRUE )
		{
			symbology10.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology10, symbology10.enable);
		}

		GS1DataBarLimited symbology11 = new GS1DataBarLimited();
		readerManager.Get_Symbology(symbology11);
		if( (containsCode(scanSymCodes, symCount, 38) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology11.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology11, symbology11.enable);
		}
		else if( symbology11.enable == Enable_State.TRUE )
		{
			symbology11.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology11, symbology11.enable);
		}

		GS1DataBarExpanded symbology12 = new GS1DataBarExpanded();
		readerManager.Get_Symbology(symbology12);
		if( (containsCode(scanSymCodes, symCount, 39) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology12.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology12, symbology12.enable);
		}
		else if( symbology12.enable == Enable_State.TRUE)
		{
			symbology12.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology12, symbology12.enable);
		}

		Msi symbology31 = new Msi();
		readerManager.Get_Symbology(symbology31);
		if( (containsCode(scanSymCodes, symCount, 21) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology31.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology31, symbology31.enable);
		}
		else if( symbology31.enable == Enable_State.TRUE )
		{
			symbology31.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology31, symbology31.enable);
		}

		Ean8 symbology20 = new Ean8();
		readerManager.Get_Symbology(symbology20);
		{
			// EAN-8 is enabled when any of its three codes (2, 6, 10) is listed, and disabled
			// otherwise only if it was on.
			if( ((containsCode(scanSymCodes, symCount, 2) || containsCode(scanSymCodes, symCount, 6) || containsCode(scanSymCodes, symCount, 10)) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
				symbology20.enable = Enable_State.TRUE;
			else if( symbology20.enable == Enable_State.TRUE )
				symbology20.enable = Enable_State.FALSE;
		}
		// Each addon is set from its own code alone; for example a list holding only 6 gives
		// enable TRUE, addon2 auto-discriminate and addon5 ignore.
		symbology20.addon2 = containsCode(scanSymCodes, symCount, 6) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		symbology20.addon5 = containsCode(scanSymCodes, symCount, 10) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		// Unlike the single-flag blocks, the EAN and UPC blocks always write, because the addon
		// fields are reassigned on every call.
		m_lastErrorMsg += enableSymbology(symbology20, symbology20.enable);

		Ean13 symbology21 = new Ean13();
		readerManager.Get_Symbology(symbology21);
		{
			// EAN-13 uses codes 1, 5 and 9 in the same pattern as EAN-8.
			if( ((containsCode(scanSymCodes, symCount, 1) || containsCode(scanSymCodes, symCount, 5) || containsCode(scanSymCodes, symCount, 9)) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
				symbology21.enable = Enable_State.TRUE;
			else if( symbology21.enable == Enable_State.TRUE )
				symbology21.enable = Enable_State.FALSE;
		}
		symbology21.addon2 = containsCode(scanSymCodes, symCount, 5) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		symbology21.addon5 = containsCode(scanSymCodes, symCount, 9) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		m_lastErrorMsg += enableSymbology(symbology21, symbology21.enable);

		UpcA symbology17 = new UpcA();
		readerManager.Get_Symbology(symbology17);
		{
			// UPC-A uses 3, 7 and 11, UPC-E uses 4, 8 and 12, and UPC-E1 uses 108, 109 and 110,
			// each handled like EAN-8.
			if( ((containsCode(scanSymCodes, symCount, 3) || containsCode(scanSymCodes, symCount, 7) || containsCode(scanSymCodes, symCount, 11)) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
				symbology17.enable = Enable_State.TRUE;
			else if( symbology17.enable == Enable_State.TRUE )
				symbology17.enable = Enable_State.FALSE;
		}
		symbology17.addon2 = containsCode(scanSymCodes, symCount, 7) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		symbology17.addon5 = containsCode(scanSymCodes, symCount, 11) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		m_lastErrorMsg += enableSymbology(symbology17, symbology17.enable);

		UpcE symbology18 = new UpcE();
		readerManager.Get_Symbology(symbology18);
		{
			if( ((containsCode(scanSymCodes, symCount, 4) || containsCode(scanSymCodes, symCount, 8) || containsCode(scanSymCodes, symCount, 12)) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
				symbology18.enable = Enable_State.TRUE;
			else if( symbology18.enable == Enable_State.TRUE )
				symbology18.enable = Enable_State.FALSE;
		}
		symbology18.addon2 = containsCode(scanSymCodes, symCount, 8) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		symbology18.addon5 = containsCode(scanSymCodes, symCount, 12) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		m_lastErrorMsg += enableSymbology(symbology18, symbology18.enable);

		UpcE1 symbology32 = new UpcE1();
		readerManager.Get_Symbology(symbology32);
		{
			if( ((containsCode(scanSymCodes, symCount, 108) || containsCode(scanSymCodes, symCount, 109) || containsCode(scanSymCodes, symCount, 110)) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
				symbology32.enable = Enable_State.TRUE;
			else if( symbology32.enable == Enable_State.TRUE )
				symbology32.enable = Enable_State.FALSE;
		}
		symbology32.addon2 = containsCode(scanSymCodes, symCount, 109) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		symbology32.addon5 = containsCode(scanSymCodes, symCount, 110) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
		m_lastErrorMsg += enableSymbology(symbology32, symbology32.enable);

		Composite symbology24 = new Composite();
		readerManager.Get_Symbology(symbology24);
		// Either CC code, 43 or 51, turns on the single CC-A/B switch; CC-C follows 59 and TLC-39
		// follows 70.
		if( ((containsCode(scanSymCodes, symCount, 43) || containsCode(scanSymCodes, symCount, 51)) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology24.enableCc_AB = Enable_State.TRUE;
		}
		else if( symbology24.enableCc_AB == Enable_State.TRUE )
		{
			symbology24.enableCc_AB = Enable_State.FALSE;
		}
		if( (containsCode(scanSymCodes, symCount, 59) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology24.enableCc_C = Enable_State.TRUE;
		}
		else if( symbology24.enableCc_C == Enable_State.TRUE )
		{
			symbology24.enableCc_C = Enable_State.FALSE;
		}
		if( (containsCode(scanSymCodes, symCount, 70) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology24.enableTlc39 = Enable_State.TRUE;
		}
		else if( symbology24.enableTlc39 == Enable_State.TRUE )
		{
			symbology24.enableTlc39 = Enable_State.FALSE;
		}
		// If any EAN or UPC code is listed, CC-A/B is then forced off even when 43 or 51 asked for
		// it; only the first matching family's branch runs, but all of them do the same thing.
		// Example: {1, 43} enables EAN-13 and leaves CC-A/B off.
		if (containsCode(scanSymCodes, symCount, 2)	|| containsCode(scanSymCodes, symCount, 6)	|| containsCode(scanSymCodes, symCount, 10)) // ean 8
		{
			if ( symbology24.enableCc_AB == Enable_State.TRUE )
			{
				symbology24.enableCc_AB = Enable_State.FALSE;
			}
		}
		else if( (containsCode(scanSymCodes, symCount, 1) || containsCode(scanSymCodes, symCount, 5) || containsCode(scanSymCodes, symCount, 9)) ) // ean 13
		{
			if ( symbology24.enableCc_AB == Enable_State.TRUE )
			{
				symbology24.enableCc_AB = Enable_State.FALSE;
			}
		}
		else if( (containsCode(scanSymCodes, symCount, 3) || containsCode(scanSymCodes, symCount, 7) || containsCode(scanSymCodes, symCount, 11)) ) // upc a
		{
			if ( symbology24.enableCc_AB == Enable_State.TRUE )
			{
				symbology24.enableCc_AB = Enable_State.FALSE;
			}
		}
		else if( (containsCode(scanSymCodes, symCount, 4) || containsCode(scanSymCodes, symCount, 8) || containsCode(scanSymCodes, symCount, 12)) ) // upc e0
		{
			if ( symbology24.enableCc_AB == Enable_State.TRUE )
			{
				symbology24.enableCc_AB = Enable_State.FALSE;
			}
		}
		else if( (containsCode(scanSymCodes, symCount, 108) || containsCode(scanSymCodes, symCount, 109) || containsCode(scanSymCodes, symCount, 110)) ) // upc e1
		{
			if ( symbology24.enableCc_AB == Enable_State.TRUE )
			{
				symbology24.enableCc_AB = Enable_State.FALSE;
			}
		}
		// Composite is always written and TRUE is passed as the state, so a Not-supported result
		// is reported even when every composite flag ends up off.
		m_lastErrorMsg += enableSymbology(symbology24, Enable_State.TRUE);

		USPostal symbology15 = new USPostal();
		// countPostal records whether USPostal needs writing: it becomes 1 when either flag was
		// already on or when either ends up on, so two flags that stay off cause no write.
		int countPostal = 0;
		readerManager.Get_Symbology(symbology15);
		if( symbology15.enablePostnet == Enable_State.TRUE || symbology15.enablePlanet == Enable_State.TRUE )
			countPostal = 1;
		// Postnet follows code 61, but an enabled TLC-39 flag from the Composite object forces it
		// on; for example {70} alone turns on TLC-39, Postnet and Planet.
		symbology15.enablePostnet =	(containsCode(scanSymCodes, symCount, 61)) ? Enable_State.TRUE : Enable_State.FALSE;
		if( symbology24.enableTlc39 == Enable_State.TRUE )
		{
			countPostal = 1;
			symbology15.enablePostnet = symbology24.enableTlc39;
		}
		else if( symbology15.enablePostnet == Enable_State.TRUE )
		{
			countPostal = 1;
			symbology15.enablePostnet = Enable_State.TRUE;
		}
		// Planet is decided the same way from code 62 and the TLC-39 flag.
		symbology15.enablePlanet =	(containsCode(scanSymCodes, symCount, 62)) ? Enable_State.TRUE : Enable_State.FALSE;
		if( symbology24.enableTlc39 == Enable_State.TRUE )
		{
			countPostal = 1;
			symbology15.enablePlanet = symbology24.enableTlc39;
		}
		else if( symbology15.enablePlanet == Enable_State.TRUE )
		{
			countPostal = 1;
			symbology15.enablePlanet = Enable_State.TRUE;
		}
		if ( countPostal != 0 )
		{
			// TRUE is passed as the state, so a Not-supported result is reported even when both
			// flags are being turned off.
			m_lastErrorMsg += enableSymbology(symbology15, Enable_State.TRUE);
		}

		UKPostal symbology26 = new UKPostal();
		readerManager.Get_Symbology(symbology26);
		if( (containsCode(scanSymCodes, symCount, 106) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology26.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology26, symbology26.enable);
		}
		else if( symbology26.enable == Enable_State.TRUE )
		{
			symbology26.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology26, symbology26.enable);
		}

		JapanPostal symbology27 = new JapanPostal();
		readerManager.Get_Symbology(symbology27);
		if( (containsCode(scanSymCodes, symCount, 66) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology27.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology27, symbology27.enable);
		}
		else if( symbology27.enable == Enable_State.TRUE )
		{
			symbology27.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology27, symbology27.enable);
		}

		AustralianPostal symbology28 = new AustralianPostal();
		readerManager.Get_Symbology(symbology28);
		if( (containsCode(scanSymCodes, symCount, 65) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology28.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology28, symbology28.enable);
		}
		else if( symbology28.enable == Enable_State.TRUE )
		{
			symbology28.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology28, symbology28.enable);
		}

		DutchPostal symbology29 = new DutchPostal();
		readerManager.Get_Symbology(symbology29);
		if( (containsCode(scanSymCodes, symCount, 67) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology29.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology29, symbology29.enable);
		}
		else if( symbology29.enable == Enable_State.TRUE )
		{
			symbology29.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology29, symbology29.enable);
		}

		USPSPostal symbology35 = new USPSPostal();
		readerManager.Get_Symbology(symbology35);
		if( (containsCode(scanSymCodes, symCount, 79) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology35.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology35, symbology35.enable);
		}
		else if( symbology35.enable == Enable_State.TRUE )
		{
			symbology35.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology35, symbology35.enable);
		}

		PDF417 symbology34 = new PDF417();
		readerManager.Get_Symbology(symbology34);
		if( (containsCode(scanSymCodes, symCount, 33) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology34.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology34, symbology34.enable);
		}
		else if( symbology34.enable == Enable_State.TRUE )
		{
			symbology34.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology34, symbology34.enable);
		}

		MicroPDF417 symbology30 = new MicroPDF417();
		readerManager.Get_Symbology(symbology30);
		if( (containsCode(scanSymCodes, symCount, 105) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology30.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology30, symbology30.enable);
		}
		else if( symbology30.enable == Enable_State.TRUE )
		{
			symbology30.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology30, symbology30.enable);
		}

		DataMatrix symbology16 = new DataMatrix();
		readerManager.Get_Symbology(symbology16);
		if( (containsCode(scanSymCodes, symCount, 40) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology16.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology16, symbology16.enable);
		}
		else if( symbology16.enable == Enable_State.TRUE )
		{
			symbology16.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology16, symbology16.enable);
		}

		MaxiCode symbology22 = new MaxiCode();
		readerManager.Get_Symbology(symbology22);
		if( (containsCode(scanSymCodes, symCount, 42) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology22.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology22, symbology22.enable);
		}
		else if( symbology22.enable == Enable_State.TRUE )
		{
			symbology22.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology22, symbology22.enable);
		}

		QRCode symbology25 = new QRCode();
		readerManager.Get_Symbology(symbology25);
		if( (containsCode(scanSymCodes, symCount, 41) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology25.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology25, symbology25.enable);
		}
		else if( symbology25.enable == Enable_State.TRUE )
		{
			symbology25.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology25, symbology25.enable);
		}

		MicroQR symbology36b = new MicroQR();
		readerManager.Get_Symbology(symbology36b);
		if( (containsCode(scanSymCodes, symCount, 107) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology36b.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology36b, symbology36b.enable);
		}
		else if( symbology36b.enable == Enable_State.TRUE )
		{
			symbology36b.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology36b, symbology36b.enable);
		}

		Aztec symbology37 = new Aztec();
		readerManager.Get_Symbology(symbology37);
		if( (containsCode(scanSymCodes, symCount, 74) ? Enable_State.TRUE : Enable_State.FALSE) == Enable_State.TRUE )
		{
			symbology37.enable = Enable_State.TRUE;
			m_lastErrorMsg += enableSymbology(symbology37, symbology37.enable);
		}
		else if( symbology37.enable == Enable_State.TRUE )
		{
			symbology37.enable = Enable_State.FALSE;
			m_lastErrorMsg += enableSymbology(symbology37, symbology37.enable);
		}

		// Every symbology is processed before this check, so one failure does not stop the
		// remaining settings from being applied.
		if(!m_lastErrorMsg.equals(""))
			return -905;

		return 0;
	}

	/**
	 * Linear search over the first listSize entries only; a listSize of 0 always gives false, and
	 * listSize must not exceed codeList.length or the loop goes past the end of the array.
	 */
	boolean containsCode(int[] codeList, int listSize, int code)
	{
		for ( int i = 0; i < listSize; i++)
		{
			if ( codeList[i] == code )
				return true;
		}
		return false;
	}

	/**
	 * Registered by InitAPI for three actions. Decoded scans complete a pending waitForScan or,
	 * for one action only, are forwarded to the top form. The service-connected action releases
	 * InitAPI's startup poll.
	 */
	private final BroadcastReceiver scanReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	    	if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA"))	// broadcast intent for trigger button
	        {
	    		// Trigger-button scans are used only while waitForScan is pending; otherwise this
	    		// action is dropped without forwarding.
	    		if (scanWaiting == true)
	    		{
	    			// callback to caller thread
		    		if ( charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW) )
		    		{
		    			// In RAW mode the binary extra is preferred, and the string extra is the
		    			// fallback when the binary extra is missing or empty; in every other mode
		    			// only the string extra is read.
		    			byte[] barcodeDataBin = intent.getByteArrayExtra("Decoder_DataArray");
		    			if ( barcodeDataBin == null )
		    				scanData = intent.getStringExtra("Decoder_Data");
		    			else if ( barcodeDataBin.length == 0 )
		    				scanData = intent.getStringExtra("Decoder_Data");
		    			else
		    				scanData = CUtil.ByteAToString(barcodeDataBin);
		    		}
		    		else
		    		{
		    			scanData = intent.getStringExtra("Decoder_Data");
		    		}
	                scanType = "";
	                // InitAPI configured the type and the data to be joined by ':', so the first
	                // colon found by indexOf separates the type from the data and a colon inside
	                // the data does not move the split; with no colon the type stays empty and
	                // maps to code 0.
	                int i = scanData.indexOf(':'); // separates symbology name from scan data
	                if ( i >= 0 )
	                {
	                	scanType = CUtil.StringLeft(scanData, i);
	                	scanData = CUtil.StringMid(scanData, i + 1);
	                }

	                // The flag is set before notify, so a waiter that takes the lock afterwards
	                // sees it and skips wait, while one already waiting is woken by the notify.
	                scanReceived.set(true);
	                synchronized(scanLock)
	                {
	                	// notify wakes the single thread waiting in waitForScan; the lock must be
	                	// held to call it.
	                	scanLock.notify();
	                }
	    		}
	        }
	    	else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP"))	// broadcast intent for serial port or virtual interface
	    	{
	    		// Data passed on for the serial or virtual interface completes a pending wait
	    		// exactly like a trigger scan.
	    		if ( scanWaiting == true )
	    		{
	    			// callback to caller thread
		    		if ( charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW) )
		    		{
		    			byte[] barcodeDataBin = intent.getByteArrayExtra("Decoder_DataArray");
		    			if ( barcodeDataBin == null )
		    				scanData = intent.getStringExtra("Decoder_Data");
		    			else if ( barcodeDataBin.length == 0 )
		    				scanData = intent.getStringExtra("Decoder_Data");
		    			else
		    				scanData = CUtil.ByteAToString(barcodeDataBin);
		    		}
		    		else
		    		{
		    			scanData = intent.getStringExtra("Decoder_Data");
		    		}
	                // retrieve barcode symbology type
	                scanType = "";
	                int i = scanData.indexOf(':'); // separates symbology name from scan data
	                if ( i >= 0 )
	                {
	                	scanType = CUtil.StringLeft(scanData, i);
	                	scanData = CUtil.StringMid(scanData, i + 1);
	                }

	                scanReceived.set(true);
	                synchronized(scanLock)
	                {
	                	scanLock.notify();
	                }
	    		}
	    		else // not waiting for scan...
	    		{
	    			// Not waiting: the scan is decoded and split the same way, then handed to the
	    			// top form as a target event instead of being stored in the shared fields.
	    			String sData;
		    		if ( charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW) )
		    		{
		    			byte[] barcodeDataBin = intent.getByteArrayExtra("Decoder_DataArray");
		    			if ( barcodeDataBin == null )
		    				sData = intent.getStringExtra("Decoder_Data");
		    			else if ( barcodeDataBin.length == 0 )
		    				sData = intent.getStringExtra("Decoder_Data");
		    			else
		    				sData = CUtil.ByteAToString(barcodeDataBin);
		    		}
		    		else
		    		{
		    			sData = intent.getStringExtra("Decoder_Data");
		    		}

	    			// retrieve barcode symbology type
	    			String symCode = "";
	                int i = sData.indexOf(':'); // separates symbology name from scan data
	                if ( i >= 0 )
	                {
	                	symCode = CUtil.StringLeft(sData, i);
	                	sData = CUtil.StringMid(sData, i + 1);
	                }

		    		// The numeric symbology code is sent as a string together with the target
		    		// names from this object's public fields.
		    		CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData, sData, m_scanTargetType, CUtil.IntToString(getSymbologyCode(symCode)), false, "", "");
	    		}
	    	}
	    	else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED"))	// broadcast intent for enable serial service
	        {
	    		// Ends InitAPI's one-second polling loop early.
	    		m_initResult = 1;
	        }
	    }
	};
}
