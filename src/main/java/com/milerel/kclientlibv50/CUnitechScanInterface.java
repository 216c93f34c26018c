/*
 * Connects the library's scanner API to the Unitech scan service through broadcast intents.
 * InitAPI first tries CUnitechScanInterface2, and if that succeeds every public method forwards to
 * it. Otherwise this class drives the service itself and registers as a receiver in Resume for the
 * data, databyte and datatype actions. onReceive pairs barcode text and type from separate
 * broadcasts, then either wakes a blocked waitForScan through scanLock and scanDone or sends
 * target events wrapped in the prefix and suffix from SetEnabled. Until InitAPI succeeds, context
 * is null and most methods return -912.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class CUnitechScanInterface extends BroadcastReceiver
{
	/**
	 * Set only by a successful fallback InitAPI and cleared by UninitAPI; null is treated as not
	 * connected.
	 */
	Context context;
	private String actionPrefix = "";
	private String actionSuffix = "";
	private String lastError = "";
	/**
	 * True between SetEnabled(true, ...) and SetEnabled(false, ...); waitForScan and
	 * enableSymbologies check it to decide whether they must start and later close the service
	 * themselves.
	 */
	boolean enabled = false;
	/**
	 * Tracks whether the receiver is currently unregistered, so Pause and UninitAPI do not
	 * unregister it a second time.
	 */
	boolean paused = false;

	/**
	 * While true, a completed scan goes to lastBarcode and lastBarcodeType and wakes waitForScan
	 * instead of producing target events.
	 */
	private boolean waitingForScan = false;
	private Object scanLock = null;
	private AtomicBoolean scanDone = null;
	private String lastBarcode = "";
	private int lastBarcodeType = -1;
	/**
	 * Chosen through SetParameter; it decides whether onReceive takes the barcode from the string
	 * payload or decodes the byte payload.
	 */
	private String charset = BarcodeParameters.BarcodeCharset_Default;
	/**
	 * Once set to true it is never reset, and Resume then also listens for the databyte action.
	 */
	private boolean byteDataEnabled = false;
	/**
	 * Sent as the INDEX extra with every setting broadcast and never changed here.
	 */
	private int index = 2;
	
	// Setting numbers above 0xef are sent as extended, with the high byte in EXT.
	private void sendSetting(int i_callID, byte i_status)
	{
		// Example: 0x192 is above 0xef, so extend is true, ext becomes 0x01 and id 0x92; 3013
		// (0x0BC5) gives ext 0x0B and id 0xC5; 5 is sent plainly as id 5 with ext 0.
		boolean extend = (i_callID > 0xef);
		byte ext = 0;
		byte id = 0;
		
		if (extend) {
			ext = (byte)(i_callID>>8);
			id = (byte)(i_callID&0xff);
		} else
			id = (byte)(i_callID&0xff);
		
        Bundle settings = new Bundle();
        settings.putBoolean("enable", true);
        settings.putInt("INDEX",index);
        settings.putBoolean("EXTEND",extend);
        settings.putByte("EXT", ext);
        settings.putByte("NUM",id);
        settings.putByte("VALUE",i_status);
        Intent intent = new Intent().setAction("unitech.scanservice.setting").putExtras(settings);
        context.sendBroadcast(intent);		
	}

	/**
	 * Non-null only when the newer interface initialized, and then the legacy fields below stay
	 * unused.
	 */
	private CUnitechScanInterface2 delegate = null;

	public String GetLastErrorMsg() {
		// While delegating, errors are recorded by the delegate, so its message is the one
		// returned.
		if (delegate!=null) return delegate.GetLastErrorMsg();
		return lastError;
	}

	/**
	 * Only the charset can be read, and it comes from the stored field rather than the scanner.
	 * Pick list mode returns -917 and any other name returns -6. A null name throws inside the try
	 * and also ends as -6.
	 */
	public int GetParameter(String i_paramName, StringP o_value, String i_params) {
		if (delegate!=null) return delegate.GetParameter(i_paramName, o_value, i_params);

		if (context==null) {
			lastError = "Not connected to scanner!";
			return -912;		
		}
		
		try {

			if (i_paramName.equalsIgnoreCase(BarcodeParameters.BarcodeCharset)) {
				o_value.m_str = charset;
				return 0;							
			}

			if (i_paramName.equalsIgnoreCase(BarcodeParameters.PickListMode)) {
				lastError = "Getting pick list mode state is unsupported by this SDK!";
				return -917;
			}
			
			lastError="Invalid or unsupported parameter!";
			return -6;
 	          
		}
		catch (Exception e) {
			lastError = "Error reading scanner configuration!\r\n"+CUtil.ExceptionMessage(e);		
			return -6;		
		}
	}

	public int InitAPI(Context i_context) {

		// The newer interface is tried first; on success the legacy setup below is skipped
		// entirely.
		CUnitechScanInterface2 newInterface = new CUnitechScanInterface2();
		int result = newInterface.InitAPI(i_context);
		if (result == 0) {
			delegate = newInterface;
			return 0;
		}

		String manufacturer = Build.MANUFACTURER;
		String brand = Build.BRAND;
		// Passes if either the manufacturer or the brand starts with UNITECH, ignoring case;
		// otherwise -908 is returned with both detected names in the message.
		if (!(manufacturer.toUpperCase().startsWith("UNITECH") || brand.toUpperCase().startsWith("UNITECH"))) {
			lastError = "This is not a Unitech device!\r\nDetected Device: " + manufacturer + ", " + brand;
			return-908;
		}

		String modelName = Build.MODEL;
		// specialModel selects the alternate table in convertBarcodeType.
		if (modelName.toUpperCase().contains("TB85") || modelName.toUpperCase().contains("HT330"))
			specialModel = true;
		else
			specialModel = false;

		// Sends init, scan2key set to false, an empty terminator and finally close, which leaves
		// the service closed to match enabled = false until SetEnabled(true, ...) starts it.
		Bundle settings = new Bundle();
        settings.putBoolean("enable", true);

        Intent intent = new Intent().setAction("unitech.scanservice.init").putExtras(settings);
        i_context.sendBroadcast(intent);

        Bundle settings2 = new Bundle();
        settings2.putBoolean("scan2key",false);
        Intent intent2 = new Intent().setAction("unitech.scanservice.scan2key_setting").putExtras(settings2);
        i_context.sendBroadcast(intent2);

        Bundle settings3 = new Bundle();
        settings3.putString("terminator","");
        Intent intent3 = new Intent().setAction("unitech.scanservice.terminator").putExtras(settings3);
        i_context.sendBroadcast(intent3);

        Bundle settings4 = new Bundle();
        settings4.putBoolean("close",true);
        Intent intent4 = new Intent().setAction("unitech.scanservice.close").putExtras(settings4);
        i_context.sendBroadcast(intent4);

        // Assigned only after the broadcasts, which go through i_context directly; Resume then
        // registers the receiver on this context.
        context = i_context;
        enabled = false;
        paused = false;

		Resume();
		return 0;
	}

	public int Pause() {
		if (delegate!=null) return delegate.Pause();

		// A repeated Pause does nothing, so the receiver is unregistered at most once.
		if (paused) return 0;
		paused = true;
		if (context!=null)
			context.unregisterReceiver(this);
		return 0;
	}
	
	public int Resume() {
		if (delegate!=null) return delegate.Resume();

		paused = false;		
		// Clearing the half-assembled scan keeps stale text or type from before the pause from
		// pairing with a new broadcast.
		pendingText = "";
		pendingType = -1;
		if (context!=null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("unitech.scanservice.data");
			// Byte payloads are only subscribed after a charset was set through SetParameter.
			if (byteDataEnabled)
				filter.addAction("unitech.scanservice.databyte");
			filter.addAction("unitech.scanservice.datatype");
			context.registerReceiver(this, filter);
		}
		return 0;
	}
	
	public int SetEnabled(boolean i_value, String i_prefix, String i_suffix) {
		if (delegate!=null) return delegate.SetEnabled(i_value, i_prefix, i_suffix);

		if (context==null) {
			lastError = "Not connected to scanner!";
			return -912;		
		}
		// The prefix and suffix are stored for onReceive's target events. This call blocks the
		// caller for 2000 ms after start or 100 ms after close.
		enabled = i_value;
		actionPrefix = i_prefix;
		actionSuffix = i_suffix;
		
		pendingText = "";
		pendingType = -1;
		
		if (i_value) {

			Intent intent = new Intent().setAction("unitech.scanservice.start");
			// Only the start broadcast is limited to the scan service package; the other
			// broadcasts here are implicit.
			intent.setPackage("com.unitech.scanservice");
			context.sendBroadcast(intent);
			CUtil.Sleep(2000);
		} else {

			Bundle settings = new Bundle();
			settings.putBoolean("close",true);
			Intent intent = new Intent().setAction("unitech.scanservice.close").putExtras(settings);
			context.sendBroadcast(intent);
			CUtil.Sleep(100);
		}
		return 0;
	}
	
	public int SetParameter(String i_paramName, String i_value, String i_params) {
		if (delegate!=null) return delegate.SetParameter(i_paramName, i_value, i_params);

		if (context==null) {
			lastError = "Not connected to scanner!";
			return -912;		
		}
		
		try {

			if (i_paramName.equalsIgnoreCase(BarcodeParameters.BarcodeCharset)) {

				// Any value is stored unchecked; only UTF8, ANSI and RAW change how onReceive
				// decodes, and other values keep the string payload.
				charset = i_value;

				if (!byteDataEnabled) { // re-register so the databyte action is received too
					byteDataEnabled = true;
					// Pause then Resume rebuilds the filter with the databyte action; Resume also
					// clears any pending text and type.
					Pause();
					Resume();
				}					
				return 0;							
			}

			if (i_paramName.equalsIgnoreCase(BarcodeParameters.PickListMode)) {
				// Enabled, Hardware or Software sends 1 and any other value sends 0; the setting
				// number is above 0xef, so it is sent extended.
				sendSetting(0x192,
						i_value.equalsIgnoreCase(BarcodeParameters.PickListMode_Enabled) ||
						i_value.equalsIgnoreCase(BarcodeParameters.PickListMode_Hardware) ||
						i_value.equalsIgnoreCase(BarcodeParameters.PickListMode_Software) ?
								(byte)1:(byte)0);
				return 0;
			}
			
			lastError="Invalid or unsupported parameter!";
			return -6;
	          
		}
		catch (Exception e) {
			lastError = "Error configuring scanner!\r\n"+CUtil.ExceptionMessage(e);		
			return -6;		
		}
	}

	public int UninitAPI() {

		// The receiver is unregistered only if it is still registered; on the delegate path
		// context is null here, so nothing is unregistered.
		if (context!=null && !paused)
			context.unregisterReceiver(this);
			
		context = null;
		enabled = false;
		paused = false;
        int result = 0;
        if (delegate!=null) {
            result = delegate.UninitAPI();
            // Copying the delegate's message keeps it available from GetLastErrorMsg after the
            // delegate is dropped.
            lastError = delegate.GetLastErrorMsg();
            delegate = null;
        }

		return result;
	}
	
    int getSupportedSymbologies(IntAP o_symbologies, IntP inoutCount) {
		if (delegate!=null) return delegate.getSupportedSymbologies(o_symbologies, inoutCount);

		if (context==null) {
			lastError = "Not connected to scanner!";
			return -912;		
		}
		
		// Without the delegate this always fails: -912 before InitAPI, -917 after.
		lastError = "Getting enabled symbologies is not supported by this scanner SDK!";
		return -917;
	}	
		
	int waitForScan(int i_timeout, boolean i_sendScanKey, StringP o_barcode, IntP o_barcodeType) {
		if (delegate!=null) return delegate.waitForScan(i_timeout, i_sendScanKey, o_barcode, o_barcodeType);

		if (context==null) {
			lastError = "Not connected to scanner!";
			return -912;		
		}

			// A fresh lock and flag on each call keep a result recorded for an earlier wait from
			// counting for this one.
			scanLock = new Object();
			scanDone = new AtomicBoolean(false);
			waitingForScan = true;

			boolean wasEnabled = enabled;
			
			// If the service was off, it is enabled only for this wait and closed again on both
			// the timeout and the success path; that adds SetEnabled's 2000 ms sleep on top of the
			// timeout.
			if (!wasEnabled) {
				SetEnabled(true, actionPrefix, actionSuffix);
			}
			
			// The software scan key is pressed with scan=true and released with scan=false on both
			// exit paths.
			if (i_sendScanKey) {

		        Bundle settings = new Bundle();
		        settings.putBoolean("scan", true);
		        
		        Intent intent = new Intent().setAction("unitech.scanservice.software_scankey").putExtras(settings);
		        context.sendBroadcast(intent);
			}
	
			synchronized(scanLock) {
	            try {
	            	// Checking the flag first catches a scan that arrived before this block;
	            	// onReceive sets the flag and notifies under the same lock. A timeout of 0
	            	// waits without limit, and a negative one throws, is ignored and ends as a
	            	// timeout.
	            	if (!scanDone.get())
	            		scanLock.wait(i_timeout);
	            }
	            catch (Exception ignored) {}
	            if (!scanDone.get()) {

					if (i_sendScanKey) {

				        Bundle settings = new Bundle();
				        settings.putBoolean("scan", false);
				        
				        Intent intent = new Intent().setAction("unitech.scanservice.software_scankey").putExtras(settings);
				        context.sendBroadcast(intent);
					}
					if (!wasEnabled) {
						SetEnabled(false, actionPrefix, actionSuffix);
					}
					
					waitingForScan = false;
					lastError = "Timeout waiting for scan!";
					return -903;					
	            }
			}

            o_barcode.m_str = lastBarcode;
            // Example: on a special model, type 8 from the scanner is reported as 3.
            o_barcodeType.value = convertBarcodeType(lastBarcodeType,specialModel);
            if (i_sendScanKey) {
		        Bundle settings = new Bundle();
		        settings.putBoolean("scan", false);
		        Intent intent = new Intent().setAction("unitech.scanservice.software_scankey").putExtras(settings);
		        context.sendBroadcast(intent);
	        }

			waitingForScan = false;
			if (!wasEnabled)
				SetEnabled(false, actionPrefix, actionSuffix);
							
	        return 0;
	}
	
    int enableSymbologies(int[] i_symbologies, int i_count) {
		if (delegate!=null) return delegate.enableSymbologies(i_symbologies, i_count);

		if (context==null) {
			lastError = "Not connected to scanner!";
			return -912;		
		}
		
		if (!enabled) {
			Intent intent = new Intent().setAction("unitech.scanservice.start");
			intent.setPackage("com.unitech.scanservice");
			context.sendBroadcast(intent);
			CUtil.Sleep(2000);
		}

		// Every id in m_kalipsoIdList gets one setting broadcast: 1 if it appears in
		// i_symbologies, otherwise 0, so ids missing from the array are switched off. Ids without
		// a Unitech number are skipped.
		for (int i = 0; i<CBarcodeTypeConverter.m_kalipsoIdList.length; i++) {
			int id = CBarcodeTypeConverter.m_kalipsoIdList[i];
			int unitechID = toUnitechId(id);
			if (unitechID<0) continue;
			sendSetting(unitechID, CBarcodeTypeConverter.isInList(i_symbologies, i_symbologies.length, id) ? (byte)1 : (byte)0);
		}

		// Waits 1000 ms after the settings and only then closes the service, if this call was the
		// one that started it.
		CUtil.Sleep(1000);	
		if (!enabled) {
			Bundle settings = new Bundle();
			settings.putBoolean("close",true);
			Intent intent = new Intent().setAction("unitech.scanservice.close").putExtras(settings);
			context.sendBroadcast(intent);
		}

		return 0;
	}
	
	/**
	 * Hold one half of a scan until the other half arrives; an empty text or a type of -1 means
	 * that half is still missing. SetEnabled, Resume and each dispatch reset both.
	 */
	String pendingText = "";
	int pendingType = -1;

	@Override
    public void onReceive(Context i_context, Intent intent) {
		
        String action = null;
        
        action = intent.getAction();
        // Broadcasts without an action or extras are ignored.
        if (action==null) {
        	return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle==null)  {
        	return;
        }
        
        if (action.equalsIgnoreCase("unitech.scanservice.data")) {
        	// The string payload is used only when the charset is not UTF8, ANSI or RAW; for those
        	// three the databyte broadcast supplies the text, decoded to match.
        	if ( !(charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8) ||
	        		charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI) ||
	        		charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
        		)
	        	pendingText = bundle.getString("text");

        } else if (action.equalsIgnoreCase("unitech.scanservice.databyte")) {
        	byte[] raw = bundle.getByteArray("text");
        	if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
	        	pendingText = CUtil.Utf8BytesToString(raw);
	        else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
	        	pendingText = CUtil.AnsiByteAToString(raw);
	        else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
	        	pendingText = CUtil.ByteAToString(raw);
        } else if (action.equalsIgnoreCase("unitech.scanservice.datatype"))
        	pendingType = bundle.getInt("text",-1);
        	
        // text and type arrive in separate broadcasts; act once both are present
        if (
        		!(pendingText==null ||
        		pendingText.isEmpty()) &&
        		pendingType>=0
        ) {

        	// Arrival order does not matter: text "ABC" followed by type 3, or the reverse, is
        	// dispatched on the second broadcast.
        	if (waitingForScan) {
				lastBarcode = pendingText;
				lastBarcodeType = pendingType;
				// The flag is set before notify, so a waiter that has not yet reached wait sees it
				// and skips waiting.
				scanDone.set(true);
				synchronized(scanLock) {
					scanLock.notify();
				}
        	} else
	          	CDadosCarregados.m_topForm.sendTargetEvents(actionPrefix, pendingText,actionSuffix, CUtil.IntToString(convertBarcodeType(pendingType,specialModel)), false, "", "" );
        	// Both halves are cleared so the next scan starts empty.
        	pendingText="";
        	pendingType = -1;
        }
	}
	
	/**
	 * Set by InitAPI from the model name.
	 */
	boolean specialModel = false;

	// Maps a Unitech barcode type to the Kalipso type; the special models use their own table.
	static int convertBarcodeType(int unitechType, boolean specialModel) {
		
		// Example: on a special model, 8 maps to 3, while an unlisted 20 returns -20, so an
		// unmapped result is negative and still carries the scanner's value. Both 1 and 19 map to
		// 13, and both 25 and 33 map to 35.
		if (!specialModel) {
			return CBarcodeTypeConverter.fromUnitechType(unitechType);
		}
		
		switch (unitechType) {
		case 1: return 13;
		case 2: return 19;
		case 3: return 23;
		case 4: return 16;
		case 5: return 101;
		case 6: return 15;
		case 7: return 25;
		case 8: return 3;
		case 9: return 4;
		case 10: return 2;
		case 11: return 1;
		case 12: return 26;
		case 13: return 28;
		case 14: return 21;
		case 15: return 34;
		case 16: return 108;
		case 17: return 33;
		case 18: return 24;
		case 19: return 13;
		case 21: return 71;
		case 22: return 60;
		case 23: return 102;
		case 25: return 35;
		case 26: return 36;
		case 27: return 40;
		case 28: return 41;
		case 30: return 61;
		case 31: return 62;
		case 32: return 103;
		case 33: return 35;
		case 34: return 66;
		case 35: return 65;
		case 36: return 67;
		case 37: return 42;
		case 38: return 64;
		case 39: return 106;
		case 40: return 104;
		case 44: return 107;
		case 45: return 74;
		case 48: return 37;
		case 49: return 38;
		case 50: return 39;
		case 52: return 79;
		case 54: return 73;
		case 57: return 17;
		case 72: return 7;
		case 73: return 8;
		case 74: return 6;
		case 75: return 5;
		case 80: return 109;
		case 81: return 46;
		case 82: return 47;
		case 83: return 48;
		case 84: return 45;
		case 85: return 44;
		case 86: return 43;
		case 87: return 49;
		case 88: return 50;
		case 89: return 59;
		case 90: return 70;
		case 97: return 54;
		case 98: return 55;
		case 99: return 56;
		case 100: return 53;
		case 101: return 52;
		case 102: return 51;
		case 103: return 57;
		case 104: return 58;
		case 114: return 68;
		case 115: return 69;
		case 136: return 11;
		case 137: return 12;
		case 138: return 10;
		case 139: return 9;
		case 144: return 110;
		case 154: return 105;
		default: return -unitechType; 
		}
	}

	// Maps a Kalipso symbology id to the Unitech setting number, or -1 if unsupported.
	int toUnitechId(int kalipsoId) {
		// Example: id 5 gives 3013, which sendSetting sends extended; an unlisted id such as 14
		// falls through to -1.
		switch (kalipsoId) {
		case 1: return 3;
		case 2: return 4;
		case 3: return 1;
		case 4: return 2;
		case 5: return 3013;
		case 6: return 3009;
		case 7: return 3001;
		case 8: return 3005;
		case 9: return 3014;
		case 10: return 3010;
		case 11: return 3002;
		case 12: return 3006;
		case 13: return 0;
		case 15: return 6;
		case 16: return 5;
		case 17: return 618;
		case 19: return 7;
		case 21: return 11;
		case 23: return 8;
		case 25: return 9;
		case 26: return 10;
		case 33: return 15;
		case 34: return 14;
		case 35: return 84;
		case 36: return 227;
		case 37: return 338;
		case 38: return 339;
		case 39: return 340;
		case 40: return 292;
		case 41: return 293;
		case 42: return 294;
		case 60: return 576;
		case 61: return 89;
		case 62: return 90;
		case 65: return 291;
		case 66: return 290;
		case 67: return 326;
		case 68: return 408;
		case 69: return 581;
		case 70: return 371;
		case 71: return 13;
		case 73: return 617;
		case 74: return 574;
		case 79: return 592;
		case 102: return 85;
		case 106: return 91;
		case 107: return 573;
		case 108: return 12;
		case 111: return 3019;
		}
		return -1;
	}
}
