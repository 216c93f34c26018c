/*
 * Bridges a Newland Android scanner, which is driven only through broadcast intents, to this
 * library's scan calls. InitAPI checks the device maker, registers this object as the receiver for
 * scanner results, and powers the scanner off in trigger mode. UninitAPI unregisters it and leaves
 * the scanner powered on in continuous mode. readBarcode blocks the calling thread on scanLock
 * until onReceive stores a barcode and notifies it, or until the timeout ends. When no read is
 * pending, onReceive forwards each barcode to the top form as a target event instead, and a null
 * context marks the interface as not initialised for every call.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

public class CNewlandScanInterface extends BroadcastReceiver {
	private Context context = null;
	private boolean enabled = false;
	public String m_scanTargetData = "";
	public String m_scanTargetType = "";
	public String m_lastErrorMsg = "";
	private boolean waitingForScan = false;
	private Object scanLock = null;
	private AtomicBoolean scanResultReady = null;
	private String scanResult = "";
	
	//---------------------------------------------------------------------------
	  public int InitAPI(Context ctx)
	  {
		  String dev = Build.MANUFACTURER;
		  // The manufacturer is checked first and then the brand, and either one starting with
		  // NEWLAND in any case passes, so a device that reports the name only in its brand is
		  // still accepted.
		  if (!dev.toUpperCase().startsWith("NEWLAND")) {
			  dev = Build.BRAND;
			  if (!dev.toUpperCase().startsWith("NEWLAND")) {
				  m_lastErrorMsg = "This is not a Newland device!\r\nDetected Device: " + Build.MANUFACTURER + ", " + Build.BRAND;
				  return -908;
			  }
		  }
		  // Any earlier registration is released before registering again, so repeated InitAPI
		  // calls do not leave this receiver registered twice.
		  UninitAPI();
		  try
		  {			  
			  this.context = ctx;
			  IntentFilter intentFilter = new IntentFilter();
			  intentFilter.addAction("nlscan.action.SCANNER_RESULT");
			  ctx.registerReceiver(this, intentFilter);
			  // start with the scanner powered off
			  Intent intent = new Intent("ACTION_BAR_SCANCFG");
			  intent.putExtra("EXTRA_SCAN_MODE", 3); // 3 = TRIGGER MODE
			  intent.putExtra("EXTRA_SCAN_POWER", 0);  // 0 = OFF
			  ctx.sendBroadcast(intent);
		  }
		  catch (Exception ex)
		  {
		  	m_lastErrorMsg = "Error initializing scanner!\r\n" + CUtil.ExceptionMessage(ex);
	      	return -908;
		  }
		  waitingForScan = false;
		  return 0;
		}
	//--------------------------------------------------------------------------
	  public int SetEnabled(boolean enabled)
	  {
		  if (context==null) {
			  m_lastErrorMsg = "Not connected to scanner!";
	      	return -912;
		  }
		  Intent intent = new Intent("ACTION_BAR_SCANCFG");
		  intent.putExtra("EXTRA_SCAN_POWER", (enabled ? 1 : 0));  // 1 = ON
		  intent.putExtra("EXTRA_SCAN_MODE", 3); // 3 = TRIGGER MODE
		  intent.putExtra("EXTRA_TRIG_MODE", 0);  // 0=DEFAULT SCAN MODE: PULSE 
		  context.sendBroadcast(intent);
		  // The flag only records state, so readBarcode knows whether it must power the scanner on
		  // and back off around a single read.
		  this.enabled = enabled;
		  return 0;
	  }
	//--------------------------------------------------------------------------
	  public int UninitAPI()
	  {
		  if (context==null) return 0;
		  try {
			  context.unregisterReceiver(this);
			  Intent intent = new Intent("ACTION_BAR_SCANCFG");
			  intent.putExtra("EXTRA_SCAN_MODE", 1); // 1 = CONTINUOUS MODE
			  intent.putExtra("EXTRA_SCAN_POWER", 1);  // 1 = ON
			  context.sendBroadcast(intent);
			  context = null;
		  }
		  catch (Exception ex)
		  {
			  m_lastErrorMsg = "Error releasing scanner manager API!\r\n" + CUtil.ExceptionMessage(ex);
			  return -911;
		  }
		  return 0;
	  }
	//--------------------------------------------------------------------------
	int getScanCount(IntAP codes, IntP count) {
		if (context==null) {
			m_lastErrorMsg = "Not connected to scanner!";
	      	return -912;
		}
		m_lastErrorMsg = "Function not supported by this API!";
	    return -917;
	}
	//--------------------------------------------------------------------------
	int readBarcode(int timeout, boolean poweron, StringP txt, IntP codeType) {		
		if (context==null) {
			m_lastErrorMsg = "Not connected to scanner!";
	      	return -912;
		}
		// A new lock and flag are made for each read, and onReceive uses these same fields, so a
		// result only wakes the read that is currently pending.
		scanLock = new Object();
		scanResultReady = new AtomicBoolean(false);
		waitingForScan = true;
		// The starting state is remembered so the scanner is switched back off after the read only
		// if it was off before.
		boolean wasEnabled = this.enabled;
		if (!wasEnabled) {
			Intent intent = new Intent("ACTION_BAR_SCANCFG");
			intent.putExtra("EXTRA_SCAN_POWER", 1);  // 1 = ON
			intent.putExtra("EXTRA_SCAN_MODE", 3); // 3 = TRIGGER MODE
			intent.putExtra("EXTRA_TRIG_MODE", 0);  // 0=DEFAULT SCAN MODE: PULSE 
			context.sendBroadcast(intent);
		}
		if (poweron) {
			if (!wasEnabled) CUtil.Sleep(200);  // waiting for scanner power
			Intent intent = new Intent("nlscan.action.SCANNER_TRIG");
			// scanner timeout is given in whole seconds, limited to 1..9
			int scanTimeout = timeout/1000;
			// For example, 2500 ms gives 2, 500 ms gives 1, and 15000 ms gives 9, while the wait
			// below still uses the full millisecond timeout.
			if (scanTimeout<1) scanTimeout = 1; else if (scanTimeout>9) scanTimeout = 9;
			intent.putExtra("SCAN_TIMEOUT", scanTimeout);
			context.sendBroadcast(intent);
		}
		synchronized (scanLock) {
			// The flag is tested before waiting because onReceive may already have set it and
			// notified before this thread took the lock, and the notify would then be missed. A
			// timeout of 0 makes wait block until a notify arrives. Interrupts and other
			// exceptions are swallowed and fall through to the flag check.
			try { if (!scanResultReady.get()) scanLock.wait(timeout); }	catch (Exception ex) {}
			if (!scanResultReady.get()) {
				if (!wasEnabled) {
					Intent intent = new Intent("ACTION_BAR_SCANCFG");
					intent.putExtra("EXTRA_SCAN_POWER", 0);  // 0 = OFF
					intent.putExtra("EXTRA_SCAN_MODE", 3); // 3 = TRIGGER MODE
					context.sendBroadcast(intent);
				}
				waitingForScan = false;				
				m_lastErrorMsg = "Timeout waiting for scan!";
				return -903;
			}
		}
		// On this path codeType is always 0, and the type sent in the broadcast is not passed
		// back.
		txt.m_str = this.scanResult;
		codeType.value = 0;
		if (!wasEnabled) {
			Intent intent = new Intent("ACTION_BAR_SCANCFG");
			intent.putExtra("EXTRA_SCAN_POWER", 0);  // 0 = OFF
			intent.putExtra("EXTRA_SCAN_MODE", 3); // 3 = TRIGGER MODE
			context.sendBroadcast(intent);
		}
		waitingForScan = false;
	    return 0;
	}
	//--------------------------------------------------------------------------	
	int setScanParams(int[] codes, int count) {
		if (context==null) {
			m_lastErrorMsg = "Not connected to scanner!";
	      	return -912;
		}
		m_lastErrorMsg = "Function not supported by this API!";
	    return -917;
	}
	//--------------------------------------------------------------------------
	@Override
    public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive after UninitAPI has cleared context are ignored.
		if (this.context==null) return;
        String ss = intent.getStringExtra("SCAN_STATE");
        if (ss.equals("ok")) {
            String barcode = intent.getStringExtra("SCAN_BARCODE1");
            int codeType = intent.getIntExtra("SCAN_BARCODE_TYPE", 0);
            if (barcode != null && barcode.length()>0) {
            	// The flag is set before notify, so the reader finds the result even if it tests
            	// the flag before it starts waiting.
            	if (waitingForScan) {
            		scanResult = barcode;
            		scanResultReady.set(true);
            		synchronized (scanLock) {
						scanLock.notify();
					}
            	}
            	else {
	            	// A scan with no pending read is pushed to the top form together with its
	            	// mapped type.
	            	CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData, barcode, m_scanTargetType, CUtil.IntToString(mapBarcodeType(codeType)), false, "", "");
            	}
            }
        }
    }
	
	  private int mapBarcodeType(int scannerCode)
	  {
		// Scanner codes not listed keep their negated value, for example 5 becomes -5, and case 19
		// gives the same -19 as that default.
		int resultado = -scannerCode;
	    switch (scannerCode)
	    {
	    case 2:
	    	resultado = 23;
	    	break;
	    case 3:
	    	resultado = 34;
	    	break;
	    case 7:
	    	resultado	= 2;
	    	break;
	    case 8:
	    	resultado	= 1;
	    	break;
	    case 9:
	    	resultado	= 4;
	    	break;
	    case 10:
	    	resultado	= 3;
	    	break;
	    case 13:
	    	resultado	= 13;
	    	break;
	    case 14:
	    	resultado	= 25;
	    	break;
	    case 17:
	    	resultado	= 15;
	    	break;
	    case 19:
	    	resultado	= -19;
	    	break;
	    case 27:
	    	resultado	= 26;
	    	break;
	    case 256:
	    	resultado	= 33;
	    	break;
	    case 258:
	    	resultado	= 41;
	    	break;
	    case 260:
	    	resultado	= 74;
	    	break;
	    case 261:
	    	resultado	= 40;
	    	break;
	    }
	    
	    return resultado;
	  }
}
