/*
 * Drives a built-in barcode scanner through android.device.ScanManager and delivers decoded
 * barcodes either to a blocking caller or as target events. InitAPI opens the scanner, registers
 * this object as a broadcast receiver for the action string the scanner reports, and locks the
 * trigger; the other scanner methods return -912 until it has succeeded. SetEnabled locks or
 * unlocks the trigger and stores the action prefix and suffix that onReceive sends with each read.
 * waitForScan and onReceive share waitingForScan, scanLock, scanDone, lastBarcode and
 * lastBarcodeType to hand one read from the receiver to a waiting thread. Failures return negative
 * codes with text left in lastError.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.device.scanner.configuration.Symbology;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

public class CUnitechScanInterface2 extends BroadcastReceiver
{
	/**
	 * Action name and barcode-type parameter name stored by SetEnabled and passed with every read
	 * sent as a target event when no caller is waiting.
	 */
	private String actionPrefix = "";
	private String actionSuffix = "";
	/**
	 * Text of the most recent failure, returned by GetLastErrorMsg; successful calls leave it
	 * unchanged.
	 */
	private String lastError = "";
	ScanManager scanManager = null;

	/**
	 * Trigger state last requested through SetEnabled, or false after InitAPI; waitForScan reads
	 * it to restore the lock afterwards.
	 */
	boolean triggerEnabled = false;
	/**
	 * True between Pause and Resume while the receiver is unregistered; Pause, Resume and
	 * UninitAPI check it so register and unregister calls stay paired.
	 */
	boolean paused = false;

	Context context;
	/**
	 * Selects how onReceive turns the broadcast bytes into text; set and read through the
	 * BarcodeCharset parameter.
	 */
	private String charset = BarcodeParameters.BarcodeCharset_Default;

	/**
	 * Volatile so onReceive sees the value written by the thread blocked in waitForScan.
	 */
	private volatile boolean waitingForScan = false;
	/**
	 * Monitor and flag created fresh by each waitForScan call; onReceive sets the flag before
	 * notifying, so a read that arrives before the wait starts is still seen.
	 */
	private Object scanLock = null;
	private AtomicBoolean scanDone = null;
	private String lastBarcode = "";
	private int lastBarcodeType = -1;

	/**
	 * True on EA320 and HT380 models; passed to CUnitechScanInterface.convertBarcodeType when
	 * mapping barcode types.
	 */
	boolean isSpecialModel = false;

	//Handle parameter
	public int GetParameter(String parameterName, StringP parameterValue, String Getext)
	{
		if (scanManager == null)
		{
			lastError = "Not connected to scanner!";
			return -912; //Error connecting
		}

		try
		{
			// Only BarcodeCharset and PickListMode are recognised, matched without regard to case;
			// any other name gives -6.
			if (parameterName.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
			{
				parameterValue.m_str = charset;
			}
			else if (parameterName.equalsIgnoreCase(BarcodeParameters.PickListMode))
			{
				int[] ids = new int[1];

				ids[0] = 12;
				int[] values = scanManager.getParameterInts(ids);

				// Any nonzero value of scanner parameter 12 reads back as Enabled, so a mode set
				// as Hardware or Software is reported as Enabled.
				if (values[0] == 0)
					parameterValue.m_str = BarcodeParameters.PickListMode_Disabled;
				else
					parameterValue.m_str = BarcodeParameters.PickListMode_Enabled;
			}
			else
			{
				lastError = "Invalid or unsupported parameter!";
				return -6; // Invalid parameter
			}
			return 0;
		}
		catch (Exception ex)
		{
			lastError = "Error reading scanner configuration!\r\n" + CUtil.ExceptionMessage(ex);
			return -6; // Invalid parameter
		}
	}

	//Start API
	public int InitAPI(Context context)
	{
		//Initiate the lib
		try
		{
			// Setup works on a local ScanManager and assigns the field only at the end, so if any
			// step throws the field keeps its previous value and -908 is returned.
			ScanManager scanManager1 = new ScanManager();

			if (!scanManager1.openScanner())
			{
				lastError = "Unable to open scanner!";
			}

			// Reads parameters 70000 and 8, sets the first returned value to 0 and writes both
			// back, leaving the second as the scanner reported it.
			int[] pids1 = new int[]{70000, 8};
			int[] pvalues1 = scanManager1.getParameterInts(pids1);

			pvalues1[0] = 0;

			scanManager1.setParameterInts(pids1, pvalues1);

			IntentFilter filter = new IntentFilter();
			// The broadcast action for decoded data is read from scanner parameter 200000; only
			// the first returned string goes into the filter, and Resume repeats the same lookup.
			int[] idbuf = new int[]{200000, 200002};
			String[] value_buf = scanManager1.getParameterString(idbuf);
			filter.addAction(value_buf[0]);

			context.registerReceiver(this, filter);

			// Starts with the trigger locked so no reads arrive until SetEnabled(true) or
			// waitForScan unlocks it.
			scanManager1.lockTrigger();
			triggerEnabled = false;

			//Save variables
			this.scanManager = scanManager1;
			this.context = context;

			paused = false;
			waitingForScan = false;

			String model = Build.MODEL;
			// Matching is case-insensitive on Build.MODEL, e.g. a model string containing ht380
			// sets the flag.
			if(model.toUpperCase().contains("EA320") || model.toUpperCase().contains("HT380"))
			{
				isSpecialModel = true;
			}
			else
			{
				isSpecialModel = false;
			}
			
			return 0;
		}
		catch (Exception ex)
		{
			lastError = CUtil.ExceptionMessage(ex);
			return -908; // Unable to init API. See LastErrorMsg
		}
	}

	public int Pause()
	{
		// Does nothing before InitAPI or after UninitAPI, and a second Pause returns before
		// unregistering, since unregistering a receiver that is not registered throws.
		if (scanManager == null || context == null)
			return 0;

		if (paused)
			return 0;

		paused = true;

		if (context != null)
		{
			context.unregisterReceiver(this);
		}

		return 0;
	}

	/**
	 * Only registers again after Pause, so calling Resume twice registers the receiver once.
	 */
	public int Resume()
	{
		if (scanManager == null || context == null)
			return 0;

		if (!paused)
			return 0;

		IntentFilter filter = new IntentFilter();
		int[] idbuf = new int[]{200000, 200002};
		String[] value_buf = scanManager.getParameterString(idbuf);
		filter.addAction(value_buf[0]);
		context.registerReceiver(this, filter);

		paused = false;

		return 0;
	}

	//Enable / Disable
	public int SetEnabled(boolean enabled, String onGoodReadPerform, String barcodeTypeParameterName)
	{   	
		if (scanManager == null)
		{
			lastError = "Not connected to scanner!";
			return -912; //Error connecting
		}

		// The action names and the requested state are stored before the trigger call, so they
		// change even if the lock or unlock below fails.
		actionPrefix = onGoodReadPerform;
		actionSuffix = barcodeTypeParameterName;

		triggerEnabled = enabled;

		try
		{
			if (enabled)
			{
				if (!scanManager.unlockTrigger())
				{
					lastError = "Unable to unlock trigger!";
					return -915; //Error activating
				}
			}
			else
			{
				if (!scanManager.lockTrigger())
				{
					lastError = "Unable to lock trigger!";
					return -915; //Error activating
				}
			}
			return 0;
		}
		catch (Exception ex)
		{
			lastError = CUtil.ExceptionMessage(ex);
			return -915; //Error activating
		}
	}

	//Handle parameter
	public int SetParameter(String parameterName, String parameterValue, String SetExt)
	{
		if (scanManager == null)
		{
			lastError = "Not connected to scanner!";
			return -912; //Error connecting
		}

		try
		{
			if (parameterName.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
			{
				// Only stored; it takes effect on the next broadcast decoded in onReceive.
				charset = parameterValue;
			}
			else if (parameterName.equalsIgnoreCase(BarcodeParameters.PickListMode))
			{
				int[] ids = new int[1];
				int[] values = new int[1];

				ids[0] = 12;

				// Enabled, Hardware and Software all write 1 to parameter 12; any other value,
				// including Disabled or an unknown string, writes 0.
				if (parameterValue.equalsIgnoreCase(BarcodeParameters.PickListMode_Enabled))
					values[0] = 1;
				else if (parameterValue.equalsIgnoreCase(BarcodeParameters.PickListMode_Hardware))
					values[0] = 1;
				else if (parameterValue.equalsIgnoreCase(BarcodeParameters.PickListMode_Software))
					values[0] = 1;
				else
					values[0] = 0;

				scanManager.setParameterInts(ids, values);
			}
			else
			{
				lastError = "Invalid or unsupported parameter!";
				return -6; // Invalid parameter
			}
			return 0;
		}
		catch (Exception ex)
		{
			lastError = "Error configuring scanner!\r\n" + CUtil.ExceptionMessage(ex);
			return -6; // Invalid parameter
		}
	}

	//End API
	public int UninitAPI()
	{
		try
		{
			// The receiver is already off while paused, so it is only unregistered when not
			// paused.
			if (context != null && !paused)
				context.unregisterReceiver(this);

			context = null;

			if (scanManager != null)
			{
				// The trigger is left unlocked before the scanner is closed and the field cleared.
				scanManager.unlockTrigger();
				scanManager.closeScanner();
				scanManager = null;
			}
		}
		catch (Exception ex)
		{
			lastError = CUtil.ExceptionMessage(ex);
			return -915; //Error activating
		}

		paused = false;
		return 0;
	}

	int getSupportedSymbologies(IntAP symbologies, IntP symbologiesCount)
	{
		if (scanManager == null)
		{
			lastError = "Not connected to scanner!";
			return -912; // Error connecting
		}

		// Room for 128 ids; only the first symbologiesCount entries are meaningful and the rest
		// stay 0.
		int[] syms = new int[128];
		int cycles = 0;

		try
		{
			// An id is reported only when toSymbology maps it and the scanner both supports and
			// currently enables that symbology.
			for (int symbologyId : CBarcodeTypeConverter.m_kalipsoIdList)
			{
				Symbology symbology = toSymbology(symbologyId);

				if (symbology != null)
				{
					if (scanManager.isSymbologySupported(symbology))
					{
						if (scanManager.isSymbologyEnabled(symbology))
						{
							syms[cycles] = symbologyId;
							cycles++;
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			lastError = CUtil.ExceptionMessage(ex);
			return -905; //Error communicating
		}

		symbologies.values = syms;
		symbologiesCount.value = cycles;

		return 0;
	}

	Symbology toSymbology(int symbologyId)
	{
		// Returns null for any id without a case here; callers skip such ids, so they are never
		// reported or toggled.
		switch (symbologyId)
		{
			case 1:
				return Symbology.EAN13;

			case 2:
				return Symbology.EAN8;

			case 3:
				return Symbology.UPCA;

			case 4:
				return Symbology.UPCE;

			case 13:
				return Symbology.CODE39;

			case 15:
				return Symbology.INTERLEAVED25;

			case 16:
				return Symbology.DISCRETE25;

			case 17:
				return Symbology.MATRIX25;

			case 19:
				return Symbology.CODABAR;

			case 21:
				return Symbology.MSI;

			case 23:
				return Symbology.CODE128;

			case 25:
				return Symbology.CODE93;

			case 26:
				return Symbology.CODE11;

			case 33:
				return Symbology.PDF417;

			case 34:
				return Symbology.GS1_128;

			case 36:
				return Symbology.MICROPDF417;

			case 37:
				return Symbology.GS1_14;

			case 38:
				return Symbology.GS1_LIMIT;

			case 39:
				return Symbology.GS1_EXP;

			case 40:
				return Symbology.DATAMATRIX;

			case 41:
				return Symbology.QRCODE;

			case 42:
				return Symbology.MAXICODE;

			case 61:
				return Symbology.POSTAL_POSTNET;

			case 62:
				return Symbology.POSTAL_PLANET;

			case 65:
				return Symbology.POSTAL_AUSTRALIAN;

			case 66:
				return Symbology.POSTAL_JAPAN;

			case 68:
				return Symbology.CHINESE25;

			case 71:
				return Symbology.TRIOPTIC;

			case 74:
				return Symbology.AZTEC;

			case 103:
				return Symbology.CODE32;

			case 106:
				return Symbology.POSTAL_ROYALMAIL;

			case 108:
				return Symbology.UPCE1;

			default:
				return null;
		}
	}

	int waitForScan(int timeout, boolean active, StringP barcode, IntP barcodeType)
	{
		if (scanManager == null)
		{
			lastError = "Not connected to scanner!";
			return -912;  // Error connecting
		}

		// Remembers whether the trigger was already unlocked so the lock is restored after the
		// wait, whether a barcode arrives or not.
		boolean restorePrevious = triggerEnabled;

		if (!triggerEnabled)
		{
			SetEnabled(true, actionPrefix, actionSuffix);
		}

		// onReceive uses whichever monitor and flag are current when a read arrives.
		scanLock = new Object();

		scanDone = new AtomicBoolean();
		scanDone.set(false);

		waitingForScan = true;

		// With active true the scan is started in software; otherwise the call only waits for the
		// user to press the unlocked trigger.
		if (active)
		{
			if (!scanManager.startDecode())
			{
				waitingForScan = false;
				lastError = "Unable to start decoding!";
				return -915;  // Error activating
			}
		}

		synchronized (scanLock)
		{
			try
			{
				// Checking the flag inside the monitor covers a read that came before the wait;
				// the timeout is in milliseconds, 0 waits without limit by Object.wait rules, and
				// an interrupt falls through to the check below.
				if (!scanDone.get())
					scanLock.wait(timeout);
			}
			catch (Exception lx)
			{
			}

			if (scanDone.get())
			{
				barcode.m_str = lastBarcode;
				// lastBarcodeType is the raw type byte from the broadcast, converted here through
				// getBarcodeType.
				barcodeType.value = getBarcodeType(lastBarcodeType);

				if (active)
				{
					scanManager.stopDecode();
				}
				if (!restorePrevious)
				{
					SetEnabled(false, actionPrefix, actionSuffix);
				}

				waitingForScan = false;

				return 0; //Scan done
			}
			else
			{
				if (active)
				{
					scanManager.stopDecode();
				}
				if (!restorePrevious)
				{
					SetEnabled(false, actionPrefix, actionSuffix);
				}

				waitingForScan = false;
				lastError = "Timeout waiting for scan!";
				return -903; //Timeout
			}
		}
	}

	int enableSymbologies(int[] kalipsoIdList, int listSize)
	{
		if (scanManager == null)
		{
			lastError = "Not connected to scanner!";
			return -912; // Error connecting
		}

		try
		{
			// Each mappable, supported id is enabled when it is in kalipsoIdList and disabled
			// otherwise, calling enableSymbology only when the state differs; e.g. a list {1, 23}
			// leaves EAN13 and CODE128 as the only mapped symbologies enabled.
			for (int symbologyId : CBarcodeTypeConverter.m_kalipsoIdList)
			{
				Symbology symbology = toSymbology(symbologyId);

				if (symbology != null)
				{
					// Membership is tested over the whole array length.
					boolean currentEnable = CBarcodeTypeConverter.IsInList(kalipsoIdList, kalipsoIdList.length, symbologyId);

					if (scanManager.isSymbologySupported(symbology))
					{
						boolean enabled = scanManager.isSymbologyEnabled(symbology);

						if (enabled != currentEnable)
						{
							scanManager.enableSymbology(symbology, currentEnable);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			lastError = CUtil.ExceptionMessage(ex);
			return -905; //Error communicating
		}

		return 0;
	}

	int getBarcodeType(int barcodeType)
	{
		// On Urovo devices other than DT50 models the type is translated with toNativeSymbologyId;
		// elsewhere CUnitechScanInterface.convertBarcodeType does it, taking isSpecialModel into
		// account.
		if (Build.MANUFACTURER.toUpperCase().contains("UROVO") && !Build.MODEL.toUpperCase().contains("DT50"))
		{
			return toNativeSymbologyId(barcodeType);
		}
		else
		{
			return CUnitechScanInterface.convertBarcodeType(barcodeType, isSpecialModel);
		}
	}

	@Override
    public void onReceive(Context context, Intent intent) 
    {
        intent.getByteArrayExtra("barcode");
		int bLen = intent.getIntExtra("length", 0);
        byte temp = intent.getByteExtra("barcodeType", (byte)0);
		String requiredTextEncoding = charset;
		String barcodeData = "";

		// The barcode byte array is decoded per charset only when length is positive; otherwise,
		// or for any other charset value, the string extra barcode_string is used.
		if (requiredTextEncoding.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8) && bLen > 0)
			barcodeData = CUtil.Utf8BytesToString(intent.getByteArrayExtra("barcode"));
		else if (requiredTextEncoding.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI) && bLen > 0)
			barcodeData = CUtil.AnsiByteAToString(intent.getByteArrayExtra("barcode"));
		else if (requiredTextEncoding.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW) && bLen > 0)
			barcodeData = CUtil.ByteAToString(intent.getByteArrayExtra("barcode"));
		else
			barcodeData = intent.getStringExtra("barcode_string");

		// A null or empty result is dropped without notifying, so a waiting caller keeps waiting
		// until its timeout.
		if (barcodeData != null)
		{
			if (barcodeData.length() > 0)
			{
				// A blocked waitForScan caller gets the read alone; otherwise it goes to the top
				// form with the stored prefix and suffix and the converted type as text.
				if (waitingForScan)
				{
					lastBarcode = barcodeData;
					// The cast keeps the byte's sign, so type bytes above 127 arrive negative.
					lastBarcodeType = (int)temp;
					scanDone.set(true);

					synchronized (scanLock)
					{
						scanLock.notify();
					}
				}
				else
				{
					CDadosCarregados.m_topForm.sendTargetEvents(actionPrefix, barcodeData, actionSuffix, CUtil.IntToString(getBarcodeType(temp)), false, "", "");
				}
			}
		}
    }

	public String GetLastErrorMsg()
	{
		return lastError;
	}

	// Maps a Urovo barcode type to its Kalipso id; unmapped types are returned negated
	int toNativeSymbologyId(int symbologyId)
	{
		// E.g. type 8 becomes 23, which toSymbology treats as CODE128, and an unlisted type 6
		// comes back as -6.
		switch (symbologyId)
		{
			case 1:
				return 13;

			case 2:
				return 16;

			case 3:
				return 17;

			case 4:
				return 15;

			case 5:
				return 19;

			case 7:
				return 25;

			case 8:
				return 23;

			case 9:
				return 3;

			case 10:
				return 4;

			case 11:
				return 1;

			case 12:
				return 2;

			case 14:
				return 21;

			case 17:
				return 37;

			case 18:
				return 38;

			case 19:
				return 39;

			case 22:
				return 33;

			case 23:
				return 40;

			case 24:
				return 42;

			case 25:
				return 71;

			case 26:
				return 103;

			case 29:
				return 36;

			case 31:
				return 41;

			case 32:
				return 74;

			case 34:
				return 62;

			case 35:
				return 61;

			case 38:
				return 106;

			case 39:
				return 65;

			case 41:
				return 66;

			case 42:
				return 34;

			case 43:
				return 59;

			case 45:
				return 68;

			case 46:
				return 26;

			case 47:
				return 108;

			case 48:
				return 70;

			default:
				return -symbologyId;
		}
	}
}
