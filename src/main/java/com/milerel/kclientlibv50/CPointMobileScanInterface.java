/*
 * Connects the device scanner SDK's ScanManager to the library's status-code API. InitAPI opens
 * the decoder, saves and overrides its result type, trigger mode and trigger enable, and registers
 * this object for the scanner's user-message broadcast. UninitAPI puts those saved settings back
 * and closes the decoder. Each decode broadcast reaches onReceive, which either wakes a blocked
 * scanWithTimeout call or converts the bytes with the chosen charset, strips the terminator and
 * pushes the text to the top form's target events. mapSymbolCode translates SDK symbology ids into
 * the library's codes for reads and for both symbol-enable methods, and failures come back as
 * negative return codes with m_lastErrorMsg filled in.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import device.common.DecodeResult;
import device.sdk.ScanManager;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class CPointMobileScanInterface extends BroadcastReceiver
{
	/**
	 * A non-null value means connected; every public method checks it first and returns -912 when
	 * it is null.
	 */
	private ScanManager scanManager;
	/**
	 * One result buffer is reused for every broadcast; onReceive refills it and scanWithTimeout
	 * reads it after being woken.
	 */
	private DecodeResult decodeResult;
	private Context context = null;
	/**
	 * These three hold the device's own settings, captured in InitAPI before they are overridden
	 * and written back by UninitAPI.
	 */
	private int resultType = 2;
	private int triggerMode = 0;
	private int triggerEnable = 1;

	/**
	 * Passed unchanged to sendTargetEvents when a scan arrives with no scanWithTimeout call
	 * waiting.
	 */
	public String m_scanTargetData = "";
	public String m_scanTargetType = "";
	public String m_lastErrorMsg = "";

	// Scanner global settings
	private String charset = BarcodeParameters.BarcodeCharset_Default;
	/**
	 * Suffix the device appends to decoded text, derived from the SDK terminator code in InitAPI
	 * and stripped from every result.
	 */
	private String terminator = "";

	// Waiting for scan variables
	private boolean waitingForScan = false;
	/**
	 * Both are created fresh by each scanWithTimeout call; onReceive sets the flag before
	 * notifying, so a result that lands before the wait starts is still seen.
	 */
	private Object scanLock = null;
	private AtomicBoolean scanDone = null;

	public CPointMobileScanInterface()
	{
	}

	// Read a parameter value from Scanner

	public int GetParameter(String param,
							StringP value,
							String deviceId)
	{
		if (scanManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		// Only the charset setting is recognized, matched ignoring case, and it is answered from
		// the cached field without querying the device; deviceId is not consulted.
		if (param.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
		{
			value.m_str = charset;
			return 0;
		}

		m_lastErrorMsg = "Invalid or unsupported parameter!";
		return -6;
	}

	public int InitAPI(Context appContext)
	{
		// Releasing any earlier session first restores its saved settings before new ones are
		// captured; when not connected this returns at once.
		UninitAPI();

		try
		{
			// Kept so UninitAPI unregisters the receiver from the same context it was registered
			// with.
			context = appContext;

			scanManager = new ScanManager();
			decodeResult = new DecodeResult();

			// open the scanner
			scanManager.aDecodeAPIInit();

			// Module type 0 or -1 tears the session down immediately and nulls scanManager, so the
			// catch below returns -908 and later calls report not connected.
			int moduleType = scanManager.aDecodeGetModuleType();

			if (moduleType == 0) {
				decodeResult = null;
				scanManager.aDecodeAPIDeinit();
				scanManager = null;
				throw new Exception("No scanner module found!");
			}
			else if (moduleType == -1) {
				decodeResult = null;
				scanManager.aDecodeAPIDeinit();
				scanManager = null;
				throw new Exception("Unknown scanner module!");
			}

			// remember the current result type

			resultType = scanManager.aDecodeGetResultType();

			// The saved result type is restored in UninitAPI.
			scanManager.aDecodeSetResultType(0);

			// what's the terminator

			int term = scanManager.aDecodeGetTerminator();

			// Turns the SDK terminator code into the literal suffix to strip; for example code 3
			// becomes a tab, and any unlisted code leaves the terminator empty so nothing is
			// stripped.
			if (term == 1)
				terminator = "\r\n";
			else if (term == 2)
				terminator = " ";
			else if (term == 3)
				terminator = "\t";
			else if (term == 4)
				terminator = "\r";
			else if (term == 5)
				terminator = "\n";
			else if (term == 6)
				terminator = "\t\n";
			else
				terminator = "";

			// What's the trigger_mode

			triggerMode = scanManager.aDecodeGetTriggerMode();

			// The trigger mode and then the trigger enable are saved and switched off, so the
			// hardware trigger stays idle until SetEnabled or scanWithTimeout turns it on.
			scanManager.aDecodeSetTriggerMode(0);

			// check the state of the trigger

			triggerEnable = scanManager.aDecodeGetTriggerEnable();

			// disable for now

			scanManager.aDecodeSetTriggerEnable(0);

			// setup broadcast receiver

			IntentFilter filter = new IntentFilter();
			filter.addAction("device.common.USERMSG");
			// From here on each broadcast with this action calls onReceive.
			appContext.registerReceiver(this, filter);

		}
		catch (Exception err)
		{
			m_lastErrorMsg = "Error initializing scanner manager!\r\n" + CUtil.ExceptionMessage(err);
			return -908;
		}

		// initialize defaults

		charset = BarcodeParameters.BarcodeCharset_Default;
		// Reached only on success; the charset goes back to its default, so a value set before a
		// re-init does not carry over.
		waitingForScan = false;

		return 0;
	}

	public int SetEnabled(boolean enabled)
	{
		if (scanManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		// Changes only the live device state; the saved triggerEnable is untouched, so UninitAPI
		// still restores the original.
		scanManager.aDecodeSetTriggerEnable(enabled ? 1 : 0);
		return 0;
	}

	public int SetParameter(String param,
							String value,
							String deviceId)
	{
		if (scanManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		// The value is stored without checks; a charset that matches none of the known names makes
		// later scans fall back to decodeResult.toString().
		if (param.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
		{
			charset = value;
			return 0;
		}

		m_lastErrorMsg = "Invalid or unsupported parameter!";
		return -6;
	}

	public int UninitAPI()
	{
		// Not connected counts as success, so calling this twice or before InitAPI returns 0.
		if (scanManager == null) return 0;

		try
		{
			// disconnect broadcast receiver

			context.unregisterReceiver(this);

			// restore state of trigger

			scanManager.aDecodeSetTriggerEnable(triggerEnable);

			// restore trigger mode

			scanManager.aDecodeSetTriggerMode(triggerMode);

			// restore original resultType

			scanManager.aDecodeSetResultType(resultType);

			decodeResult = null;

			scanManager.aDecodeAPIDeinit();
			scanManager = null;

		}
		catch (Exception err)
		{
			// On failure scanManager stays set and -911 is returned.
			m_lastErrorMsg = "Error releasing scanner manager API!\r\n" + CUtil.ExceptionMessage(err);

			return -911;
		}

		return 0;
	}

	int getEnabledSymbols(IntAP symbols, IntP numSymbols)
	{
		if (scanManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		int[] symbolList = new int[128];
		int num = 0;

		// Walks SDK ids 0 to 69, keeping those that map to a positive code and that the device
		// reports enabled; for example an enabled id 3 adds 74. Only the first numSymbols entries
		// of the 128-slot array are filled.
		for (int i = 0; i < 70; i++)
		{
			int sym = mapSymbolCode(i, (byte) 0);

			if (sym > 0)
			{
				if (scanManager.aDecodeSymGetEnable(i) != 0)
				{
					symbolList[num] = sym;
					++num;
				}
			}
		}

		symbols.values = symbolList;
		numSymbols.value = num;
		return 0;
	}

	// Attempt to read barcode text with timeout parameter

	// The result arrives through onReceive, which wakes up the waiting call.
	// Please be aware that this is a BLOCKING CALL. User won't
	// be able to interact with application while the barcode scan wait occurs.

	int scanWithTimeout(int timeout, boolean useLaser, StringP scanResult, IntP symbolCode)
	{
		// try to scan with timeout

		if (scanManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		// waitingForScan makes onReceive hand the result to this call instead of firing a target
		// event.
		scanLock = new Object();
		scanDone = new AtomicBoolean(false);
		waitingForScan = true;

		// get prior state of scanner enable

		int priorScannerState = scanManager.aDecodeGetTriggerEnable();

		// enable it for duration of the scan

		if (priorScannerState == 0 && !useLaser)
			scanManager.aDecodeSetTriggerEnable(1);

		// The trigger enable is raised only when it was off and no laser is requested; with the
		// laser the trigger is switched on by software instead, and the same choice is undone on
		// every exit.
		if (useLaser)
			scanManager.aDecodeSetTriggerOn(1);

		// Object.wait takes milliseconds and 0 waits until notified; an interrupt or a negative
		// timeout throws, is swallowed, and ends in the timeout branch unless the flag is already
		// set.
		synchronized (scanLock)
		{
			try
			{
				if (!scanDone.get())
					scanLock.wait(timeout);
			} catch (Exception err)
			{}

			// Restores exactly what was changed above, clears waitingForScan and returns -903.
			if (!scanDone.get())
			{
				// restore prior state of scanner
				if (priorScannerState == 0 && !useLaser)
					scanManager.aDecodeSetTriggerEnable(0);

				if (useLaser)
					scanManager.aDecodeSetTriggerOn(0);

				waitingForScan = false;
				m_lastErrorMsg = "Timeout waiting for scan!";
				return -903;
			}
		}

		// setup our buffer with the result of the scan

		String scanResult2;

		// Same conversion as in onReceive: UTF-8, ANSI or raw byte decoding by charset name,
		// otherwise decodeResult.toString().
		if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
			scanResult2 = CUtil.Utf8BytesToString(decodeResult.decodeValue);
		else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
			scanResult2 = CUtil.AnsiByteAToString(decodeResult.decodeValue);
		else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
			scanResult2 = CUtil.ByteAToString(decodeResult.decodeValue);
		else
			scanResult2 = decodeResult.toString();

		// remove the terminator character from the result

		if (terminator.length() > 0 && scanResult2.endsWith(terminator))
			scanResult2 = CUtil.StringLeft(scanResult2, scanResult2.length() - terminator.length());

		// The text has already lost a trailing terminator only when it ends with it; with
		// terminator "\r\n", "ABC\r\n" becomes "ABC".
		scanResult.m_str = scanResult2;
		// The modifier matters only for SDK id 21: modifier 50 gives 112, anything else 40.
		symbolCode.value = mapSymbolCode(decodeResult.symType, decodeResult.modifier);

		// restore prior state of scanner

		if (priorScannerState == 0 && !useLaser)
			scanManager.aDecodeSetTriggerEnable(0);

		if (useLaser)
			scanManager.aDecodeSetTriggerOn(0);

		// Cleared last, so later broadcasts go back to the target-event path.
		waitingForScan = false;
		return 0;
	}

	int setEnabledSymbols(int[] symbolCodes, int numSymbols)
	{
		if (scanManager == null)
		{
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		// The caller's array is sorted in place so binarySearch can be used, and the whole array
		// is sorted and searched.
		Arrays.sort(symbolCodes);

		// first disable the ones that aren't in our list

		for (int i = 0; i < 70; i++)
		{
			// Ids that map to 0 or a negative code are never touched by either pass.
			int sym = mapSymbolCode(i, (byte) 0);

			if (sym <= 0) continue;

			int j = Arrays.binarySearch(symbolCodes, sym);

			if (j < 0)
			{
				// unwanted symbol
				scanManager.aDecodeSymSetEnable(i, 0);
			}
		}

		// next enable the ones we want

		for (int i = 0; i < 70; i++)
		{
			int sym = mapSymbolCode(i, (byte) 0);

			if (sym <= 0) continue;

			int j = Arrays.binarySearch(symbolCodes, sym);

			// A requested code enables every SDK id that maps to it; asking for 37 enables both id
			// 27 and id 62.
			if (j >= 0)
			{
				// wanted symbol
				scanManager.aDecodeSymSetEnable(i, 1);
			}
		}

		return 0;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// this is asynchronous, so we need to record the data that comes in

		if (scanManager == null) return;

		// The reused decodeResult is refilled from the SDK's latest result.
		scanManager.aDecodeGetResult(decodeResult.recycle());

		// A symbology id of 0 is dropped, so it neither wakes a waiting scan nor fires a target
		// event.
		if (decodeResult.symType == 0)
			return;

		if (waitingForScan)
		{
			// The flag is set before notify under the lock, so a waiter that has not reached wait
			// yet still finds it set and skips waiting.
			scanDone.set(true);
			synchronized (scanLock)
			{
				scanLock.notify();
			}
		}
		else
		{
			String scanResult2;

			if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
				scanResult2 = CUtil.Utf8BytesToString(decodeResult.decodeValue);
			else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
				scanResult2 = CUtil.AnsiByteAToString(decodeResult.decodeValue);
			else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
				scanResult2 = CUtil.ByteAToString(decodeResult.decodeValue);
			else
				scanResult2 = decodeResult.toString();

			// remove the terminator character from the result

			if (terminator.length() > 0 && scanResult2.endsWith(terminator))
				scanResult2 = CUtil.StringLeft(scanResult2, scanResult2.length() - terminator.length());

			// Unsolicited scans go straight to the top form with the stored target data and type,
			// the decoded text and the mapped symbol code as a string; the remaining arguments are
			// fixed false and empty strings.
			CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData,
										 scanResult2,
										 m_scanTargetType,
										 CUtil.IntToString(mapSymbolCode(decodeResult.symType, decodeResult.modifier)),
										 false,
										 "",
										 "");
		}
	}

	// Maps the scanner's symbology id to our barcode type; a negative result means unsupported

	int mapSymbolCode(int extSymCode, byte info)
	{
		// Id 0 maps to 0, unsupported ids map to their own negation, and any id past the table
		// negates too, so 80 gives -80; only id 21 uses info.
		switch (extSymCode)
		{
			case 0:
				return 0;
			case 1:
				return -1;
			case 2:
				return -2;
			case 3:
				return 74;
			case 4:
				return 65;
			case 5:
				return 60;
			case 6:
				return 63;
			case 7:
				return 64;
			case 8:
				return 68;
			case 9:
				return -9;
			case 10:
				return 19;
			case 11:
				return 30;
			case 12:
				return 26;
			case 13:
				return 23;
			case 14:
				return 24;
			case 15:
				return 103;
			case 16:
				return 13;
			case 17:
				return 28;
			case 18:
				return 25;
			case 19:
				return -19;
			case 20:
				return 102;
			case 21:
				if (info == 50)
					return 112;
				else
					return 40;
			case 22:
				return 16;
			case 23:
				return 67;
			case 24:
				return 34;
			case 25:
				return 1;
			case 26:
				return 2;
			case 27:
				return 37;
			case 28:
				return 39;
			case 29:
				return 38;
			case 30:
				return -30;
			case 31:
				return 101;
			case 32:
				return -32;
			case 33:
				return 15;
			case 34:
				return 35;
			case 35:
				return 66;
			case 36:
				return 69;
			case 37:
				return 17;
			case 38:
				return 42;
			case 39:
				return -39;
			case 40:
				return 36;
			case 41:
				return 107;
			case 42:
				return 21;
			case 43:
				return -43;
			case 44:
				return -44;
			case 45:
				return 33;
			case 46:
				return 22;
			case 47:
				return -47;
			case 48:
				return -48;
			case 49:
				return 41;
			case 50:
				return -50;
			case 51:
				return -51;
			case 52:
				return 27;
			case 53:
				return 70;
			case 54:
				return 71;
			case 55:
				return 106;
			case 56:
				return 3;
			case 57:
				return 4;
			case 58:
				return 108;
			case 59:
				return 62;
			case 60:
				return 61;
			case 61:
				return -61;
			case 62:
				return 37;
			case 63:
				return -63;
			case 64:
				return -64;
			case 65:
				return -65;
			case 66:
				return 76;
			case 67:
				return 79;
			case 68:
				return 75;
			case 69:
				return 111;
			case 70:
				return -70;

			default:
				return -extSymCode;

		}
	}
}
