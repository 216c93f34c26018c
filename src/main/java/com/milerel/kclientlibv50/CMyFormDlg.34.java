package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.StarMicronics.jasura.JABarcodeReader;
import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class CMyFormDlg extends Activity {
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	boolean formVisible;
	boolean closing;
	boolean initialized;
	boolean externalActivityRunning;
	CMyContainerItems containerItems = null;
	public int m_pageNumber;
	android.widget.ImageView imageView;
	boolean blinkActive;
	volatile boolean busy2;
	String pendingText = "";
	boolean busy;
	boolean blinkStopped;
	int designHeight;
	double heightRatio;
	String imagePath; 
	boolean activityLaunched;
	boolean isBusy;
    boolean bottomBarHidden;
	boolean allowsDelete;
	boolean allowsSave;
	boolean allowsPrint;
	boolean fullScreen;
	int backgroundColor;
    final Handler uiHandler = new Handler();
    Runnable pendingRunnable;
    Runnable pendingRunnable2;
    int currentIndex;
	int[] mappedKeyCodes;
    int mappedKeyCount;
    KeyEvent lastKeyEvent;
    boolean hasFocus;

    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// External handlers see every key-up first, simulated or not. Nothing they do stops the
    	// handling below.
    	for (KExternalEventsHandler obj : CDadosCarregados.m_externalEventsHanlders)
    		obj.onKeyUp(this, keyCode, event);
    	    	    	
    	// An event identical to lastKeyEvent counts as simulated. It skips key mapping, key-press
    	// handling and scanner stopping, and goes straight to the default handler.
    	boolean simulatedEvent = event==lastKeyEvent;
    	if (!simulatedEvent) {
    		int i;
    		boolean mappedEvent = false;
    		// Keys are checked against the mapped codes only when
    		// m_overrideKeyHandlerForMappedEvents is 2. The comparison uses the mapped code, not
    		// the raw keyCode.
    		if (CDadosCarregados.m_overrideKeyHandlerForMappedEvents==2 )
	    		for (i = 0; i<this.mappedKeyCount; i++) 
	    			if (mappedKeyCodes[i]==KeyMap.mapKeyCode(keyCode)) {
	    				mappedEvent = true;
	    				break;
	    			}			
	    	
			// Only values 2 and 3 of m_keyEventToManage pass the key to processKeyPressed on
			// key-up.
			if (CDadosCarregados.m_keyEventToManage==2 || CDadosCarregados.m_keyEventToManage==3) 
				processKeyPressed(KeyMap.mapKeyCode(keyCode));

	    	// A raw keyCode of 0 with one of these scan codes ends a Honeywell hardware scan, but
	    	// only while that interface is enabled.
	    	if (keyCode==0 && CDadosCarregados.m_honeywellScanInterface.IsEnabled() &&
	    		(event.getScanCode()==148 || event.getScanCode()==87 || event.getScanCode()==88)) 
	    		CDadosCarregados.m_honeywellScanInterface.StopHardwareScan();

	    	if (CDadosCarregados.m_adlinkBcReader!=null) {
	    		if (keyCode==ADLINK_MessageReceiver.m_scanKeyCode && ADLINK_MessageReceiver.m_enabled) {
	    			CDadosCarregados.m_adlinkBcReader.StopHardwareScan(this);
	    		}
	    	}

	    	// This return comes after the scanner stops, so a consumed mapped key still ends an
	    	// active hardware scan.
	    	if (mappedEvent)
	    		return true;
    	}
    	
    	return super.onKeyUp(keyCode, event);
    }
    public void onNewIntent(Intent intent) {
        String action = intent.getAction();
        if(action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
        	if (CDadosCarregados.m_nfcManager!=null)
        		CDadosCarregados.m_nfcManager.CheckTagDiscovered(intent);
        }
        else if(action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
        	if (CDadosCarregados.m_nfcManager!=null)
        		CDadosCarregados.m_nfcManager.CheckTagDiscovered(intent);
        }
        else if(action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
        	if (CDadosCarregados.m_nfcManager!=null)
        		CDadosCarregados.m_nfcManager.CheckTagDiscovered(intent);
        }
    }    
    public void onPause() {
    	super.onPause();

    	if (CDadosCarregados.m_nfcManager!=null) 
    		CDadosCarregados.m_nfcManager.FormPause(this);
    	if (CDadosCarregados.m_cortexScanInterface!=null) 
    		CDadosCarregados.m_cortexScanInterface.FormPaused(this);
    	
		// Pausing counts as the app pausing only for the top form, and only when it is neither
		// busy nor waiting on an external activity.
		if (CDadosCarregados.m_topForm==this && !isBusy && !externalActivityRunning)
			CDadosCarregados.AppPausing(this);
    }
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// The count is reset before tallying, and the finished flag is set last, so a waiter sees
		// the complete count. An empty result still sets the flag, with 0 granted. For example,
		// grants {0, -1, 0} give 2.
		CDadosCarregados.m_requestPermissionResult = 0;
		if (grantResults.length>0)
			for (int i = 0; i < grantResults.length; i++)
				if (grantResults[i]==0) //PackageManager.PERMISSION_GRANTED
					CDadosCarregados.m_requestPermissionResult++;	
		
		CDadosCarregados.m_requestPermissionFinished = true;
    }
    
    public void onResume() {
    	if (!formVisible) {
    		setVisible(true);
    	}
    	super.onResume();
    	
    	if (CDadosCarregados.m_nfcManager!=null) 
    		CDadosCarregados.m_nfcManager.FormResume(this);
    	if (CDadosCarregados.m_cortexScanInterface!=null)
    		CDadosCarregados.m_cortexScanInterface.FormResumed(this);

		// activityLaunched suppresses exactly one AppResuming. It is cleared on every resume, so
		// only the resume right after a launch is skipped.
		if (CDadosCarregados.m_topForm==this && !isBusy && !externalActivityRunning && !activityLaunched)
			CDadosCarregados.AppResuming(this);
		activityLaunched = false;
		
    	// Demo sessions run 10 minutes (600000 ms) from m_demoTimerSetupTime. The pending runnable
    	// is removed first so at most one timer stays queued.
    	if ( (CDadosCarregados.m_demoProject || CDadosCarregados.m_demoMode) && CDadosCarregados.m_demoTimerSetupTime>0) {
	    	long timeInMillis = Calendar.getInstance().getTimeInMillis(); 
    		if (pendingRunnable!=null) {
    			try { 
    				uiHandler.removeCallbacks(pendingRunnable);
				} catch (Exception e) { }
    		}
    		if ((timeInMillis-CDadosCarregados.m_demoTimerSetupTime)>10*60*1000) {	  		
		        if (CDadosCarregados.m_topForm!=null) {
		        	CUtil.MessageBox("The demo time has expired and the project was closed!", CDadosCarregados.m_androidMainActivity);
			        Intent returnIntent = new Intent();
					returnIntent.putExtra("RESULT_COUNT", 0);
					// The top form closes with result code 5 and RESULT_COUNT 0. closing is set
					// before finish so the delayed hide below does nothing.
					CDadosCarregados.m_topForm.setResult(5, returnIntent);
					CDadosCarregados.m_topForm.closing = true;
					CDadosCarregados.m_topForm.StopIdle();
					CDadosCarregados.m_topForm.finish();			        	
		        }
    		}
    		else {
    			if (pendingRunnable!=null) {
    				try {
    					// The timer is re-posted for the time left. For example, a setup 4 minutes
    					// ago gives 600000 - 240000 = 360000 ms.
    					uiHandler.postDelayed(pendingRunnable, 10*60*1000-(timeInMillis-CDadosCarregados.m_demoTimerSetupTime));
    				} catch (Exception e) { }
    			}
    		}
    	}
		
		// A form that was not visible is hidden again 100 ms after resuming. The condition is
		// checked again when the runnable fires, so a form shown or closing by then is left alone.
		if (!formVisible && !closing) {
			uiHandler.postDelayed(new Runnable() {
				public void run() {
					if (!formVisible && !closing) 
						setVisible(false);
				} } , 100);
		}
    }    
    public boolean onTouchEvent (MotionEvent event) {		
    	// While busy2 is set, every touch is consumed and ignored.
    	if (busy2)
    		return true;
    	// The outside-press event is raised only for non-fullscreen forms with allowsSave and busy
    	// set. Only ACTION_DOWN raises it; other actions outside the window go to default
    	// handling.
    	if (!fullScreen && allowsSave && busy) {
			Rect r = new Rect();
			getWindow().getDecorView().getHitRect(r);
			// a press outside the form's window raises the outside click event
			if (!r.contains((int)event.getX(),(int)event.getY())) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {   					
					new CEventRunner(new Handler(), this).RunEvent(m_pageNumber, -2, "X19");
					return true;
				}
			}
		}
    	return super.onTouchEvent(event);
    }    
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
		// The immersive flags are reapplied on every focus gain while bottomBarHidden is set.
		// Losing focus changes nothing here.
		if (bottomBarHidden) {
		    if (hasFocus) 
		        getWindow().getDecorView().setSystemUiVisibility(
		        		View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
		        		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		        		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |		
		        		View.SYSTEM_UI_FLAG_FULLSCREEN |
		                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
		                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}						 
    }
    
    /**
     * This always ends in an error: -912 when no reader is connected, otherwise code 1 with the
     * message also stored on the reader.
     */
    void sendAdlinkParam(ActionParametersType action, TempVars state) {
		if (CDadosCarregados.m_adlinkBcReader==null) {
			CDadosCarregados.setError(getErrorState(state), -912, "Scanner not connected!", "1.2958", action.actionId); 
			return;
		}
    	// reading parameters is not available for this reader; the arguments are still evaluated
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	// The second token is consumed without being evaluated.
    	split.GetNextToken();
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	new StringP("");
    	CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
    	CDadosCarregados.setError(getErrorState(state), 1, CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg, "1.2957", action.actionId);
    }       
    void enableCipherlabScanner(ActionParametersType action, TempVars state) {
		if (CDadosCarregados.m_cipherlabScanInterface!=null) {
			CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
			// The target tokens are stored as written, not evaluated, and before enabling, so they
			// are in place when scans arrive.
			CDadosCarregados.m_cipherlabScanInterface.m_scanTargetData = split.GetNextToken();
			CDadosCarregados.m_cipherlabScanInterface.m_scanTargetType = split.GetNextToken();
			int err = CDadosCarregados.m_cipherlabScanInterface.SetEnabled(true); 
			if (err!=0)
	    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1728", action.actionId);
			else 
	    		CDadosCarregados.ClearError(getErrorState(state));
		}
		else
			CDadosCarregados.setError(getErrorState(state), -912, "Scanner not connected!", "1.1727", action.actionId);
    }    
    void drawEllipseCommand(ActionParametersType action, final TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);

		final String ctrl_id_u = CUtil.ExtractBetween("CTRL(", split.GetNextToken(), ")");
		// x values convert with mode 1 and y values with mode 2. fill is true only when the
		// expression equals exactly 1.
		final int x1 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state)),1);
		final int y1 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state)),2);
		final int x2 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state)),1);
		final int y2 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state)),2);
		final String fillColor = CalculaExpressaoStr(split.GetNextToken(), state);
		final String lineWidth = CalculaExpressaoNum(split.GetNextToken(), state);
		final boolean fill = CUtil.StringToLong(CalculaExpressaoNum(split.GetNextToken(), state))==1;
		final String lineColor = CalculaExpressaoStr(split.GetNextToken(), state);
		
		int id = CUtil.StringToInt(ctrl_id_u);
		// Nothing is drawn unless a type 7 control exists with this id. The finals are captured so
		// the UI-thread runnable can use them.
		final CMySignature signature = (CMySignature)containerItems.findControlByKeyAndType(id, 7);
		if (signature!=null) {
			final boolean filledInput = fill;
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				public void MyRun() {
					signature.DrawEllipse(x1, y1, x2, y2, 
							CUtil.ParseColor(fillColor, pendingText), 
							CUtil.StringToInt(lineWidth), 
							filledInput,
							CUtil.ParseColor(lineColor, pendingText));
				}
			});
		}	
    }    
    void setHoneywellBarcodeTypes(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	// The first token is skipped without being evaluated.
    	split.GetNextToken();
    	int bcTypeCount;
    	String bcTypesList = CalculaExpressaoStr(split.GetNextToken(), state);
    	// The array is sized one more than the number of carriage returns. Empty tokens are
    	// skipped, so only index2 entries are passed. For example, "3\r\r8" gives an array of 3
    	// and passes {3, 8}.
    	bcTypeCount = CUtil.CountChars(bcTypesList, '\r')+1;    	
    	int[] intTypesList = new int[bcTypeCount];    	
    	CMyToken split2 = new CMyToken(bcTypesList, "\r");
    	int index2 = 0;
    	while (split2.HasTokens() && index2<bcTypeCount) {
    		String token = split2.GetNextToken();
    		if (!token.equals("")) {
    			intTypesList[index2] = CUtil.StringToInt(token);
    			index2++;
    		}	
    	}
    	int err = CDadosCarregados.m_honeywellScanInterface.SetSymbologies(intTypesList, index2);
    	if (err!=0)
    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1482", action.actionId);
    	else 
    		CDadosCarregados.ClearError(getErrorState(state));
    }    
    void disableNewlandScanner(ActionParametersType action, TempVars state) {
    	int err = CDadosCarregados.m_newlandScanInterface.SetEnabled(false); 
    	if (err!=0) 
    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2228", action.actionId);
		else 
    		CDadosCarregados.ClearError(getErrorState(state));
    }    
    void startRfidTagLocate(ActionParametersType action, TempVars state) {
		CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
		// All arguments are evaluated before the connection check, so their side effects happen
		// even when not connected.
		String epcId = CalculaExpressaoStr(split.GetNextToken(), state);
		boolean useFilter = CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state))==1;
		int filterBank = CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state));
		String filterData = CalculaExpressaoStr(split.GetNextToken(), state);
		int filterPtr = CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state));
		int filterLen = CUtil.StringToInt(CalculaExpressaoNum(split.GetNextToken(), state));	    			
		if (CDadosCarregados.m_rfidAPIInterface==null) 
    		CDadosCarregados.setError(getErrorState(state), -912, "Not connected!", "1.2531", action.actionId);
	    else {
				try {
					KExternalRfidAPI.MemoryBank bank;
					// With useFilter off the bank is NONE whatever filterBank says. The value -1
					// and anything outside 0..3 map to EPCID.
					bank = !useFilter ? KExternalRfidAPI.MemoryBank.NONE : 
						filterBank==-1 ? KExternalRfidAPI.MemoryBank.EPCID :
						filterBank==0 ? KExternalRfidAPI.MemoryBank.Reserved :
						filterBank==1 ? KExternalRfidAPI.MemoryBank.EPC :
						filterBank==2 ? KExternalRfidAPI.MemoryBank.TID :
						filterBank==3 ? KExternalRfidAPI.MemoryBank.USER : 
						KExternalRfidAPI.MemoryBank.EPCID;	    						
					CDadosCarregados.m_rfidAPIInterface.StartTagLocating(CDadosCarregados.m_topForm, bank, filterData, filterPtr, filterLen, epcId);
				} catch (KExternalRfidAPIException ex) {
		    		CDadosCarregados.setError(getErrorState(state), -1, "Error starting TAG locating!\r\n" + CUtil.ExceptionMessage(ex), "1.2532", action.actionId);
		    		return;
				} catch (Exception ex) {
					// API exceptions report only their own message. Any other exception also
					// appends its cause, when there is one.
					String extraMsg = ex.getCause()!=null ? ("\r\n" + ex.getCause().toString()) : "";
		    		CDadosCarregados.setError(getErrorState(state), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(ex) + extraMsg, "1.2533", action.actionId);
		    		return;
				}
				// This is reached only on success, because both catches return.
				CDadosCarregados.ClearError(getErrorState(state));
	    }	
    }    
    void enableStarScanner(ActionParametersType action, TempVars state) {
    	if (CDadosCarregados.m_starBcReader==null) 
    		CDadosCarregados.setError(getErrorState(state), -912, "Not connected!", "1.1897", action.actionId);
	    else {
	    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
			// The target tokens are stored unevaluated and before SetMode, so they remain set even
			// if enabling fails.
			CDadosCarregados.m_scanTargetData = split.GetNextToken();
			CDadosCarregados.m_scanTargetType = split.GetNextToken();	    		
			try {
	    		CDadosCarregados.m_starBcReader.SetMode(JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_AUTO);
	    	} catch(Exception e) {
				CDadosCarregados.setError(getErrorState(state), -905, "Error enabling scanner!\r\n" + e.getMessage(), "1.1898", action.actionId);
				return;
	    	}
    		CDadosCarregados.ClearError(getErrorState(state));
	    }
    } 
    void setAdlinkBarcodeTypes(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	split.GetNextToken();
    	int bcTypeCount;
    	String bcTypesList = CalculaExpressaoStr(split.GetNextToken(), state);
    	// The list is parsed before the connection check, with the same empty-token skipping as
    	// the Honeywell list.
    	bcTypeCount = CUtil.CountChars(bcTypesList, '\r')+1;
    	if (CDadosCarregados.m_adlinkBcReader==null) 
    		CDadosCarregados.setError(getErrorState(state), -912, "Not connected!", "1.1936", action.actionId);
    	else {
    		int index;
    		int[] intTypesList = new int[bcTypeCount];    	
    		CMyToken split2 = new CMyToken(bcTypesList, "\r");
    		index = 0;
        	while (split2.HasTokens() && index<bcTypeCount) {
        		String token = split2.GetNextToken();
        		if (!token.equals("")) {
        			intTypesList[index] = CUtil.StringToInt(token);
        			index++;
        		}	
        	}
        	int err = CDadosCarregados.m_adlinkBcReader.applySymbologies(intTypesList, index, CDadosCarregados.m_firstForm);
        	if (err!=0)
        		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg, "1.1937", action.actionId);
        	else 
        		CDadosCarregados.ClearError(getErrorState(state));
    	}
    }
    void listCipherlabIds(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
		String targetIds = split.GetNextToken();
		String targetCount = split.GetNextToken();
		String splitSubstr = CUtil.ConvertEscapes(CalculaExpressaoStr(split.GetNextToken(), state));
		// An empty separator, after escapes are converted, falls back to a carriage return.
		if ( splitSubstr.equals("")) splitSubstr = "\r";
		IntAP ids = new IntAP(null);
		IntP length = new IntP(0);
		int err = CDadosCarregados.m_cipherlabScanInterface.GetSymbologyIds(ids, length);
    	if (err!=0)
    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.2227", action.actionId);
	    else {
	    	String data = "";
	    	int id;
	    	int count = 0;
	    	for (int i=0; i<length.value; i++) 
	    		if ((id=ids.values[i])!=0) {
	    			if (count>0) data += splitSubstr;
	    			data += CUtil.IntToString(id);
	    			count++;
	    		}
	    	SetTarget(targetIds, data, true, true, state);
	    	SetTarget(targetCount, CUtil.IntToString(count), true, false, state);
    		CDadosCarregados.ClearError(getErrorState(state));
	    }	
    }    
    void storeSignaturePresence(ActionParametersType action, TempVars state) {
		CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	
		final String ctrl_id_u = CUtil.ExtractBetween("CTRL(", split.GetNextToken(), ")");
		String target = split.GetNextToken();
		int id = CUtil.StringToInt(ctrl_id_u);
		// If the control is missing, the target is not written and the error state is neither set
		// nor cleared.
		CMySignature signature = (CMySignature)containerItems.findControlByKeyAndType(id, 7);
		if (signature!=null)  
			SetTarget(target, signature.MySignature.isSigned ? "1" : "0", false, false, state);
    }    
    void setHoneywellParam(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	String param_name = CalculaExpressaoStr(split.GetNextToken(), state);
    	String param_type = CalculaExpressaoStr(split.GetNextToken(), state);
    	String param_value = CalculaExpressaoStr(split.GetNextToken(), state);
    	int err = CDadosCarregados.m_honeywellScanInterface.SetParameter(param_name, param_type, param_value);
    	if (err!=0)
    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.2945", action.actionId);
    	else 
    		CDadosCarregados.ClearError(getErrorState(state));
    }    
    void stopRfidInventory(ActionParametersType action, TempVars state) {
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
		String epcId = CalculaExpressaoStr(split.GetNextToken(), state);
		if (CDadosCarregados.m_rfidAPIInterface==null)  
    		CDadosCarregados.setError(getErrorState(state), -912, "Not connected!", "1.2504", action.actionId);
	    else {
	    	try {
				CDadosCarregados.m_rfidAPIInterface.StopInventory(CDadosCarregados.m_topForm, epcId);
			} catch (KExternalRfidAPIException ex) {
	    		CDadosCarregados.setError(getErrorState(state), -1, "Error stopping RFID inventory!\r\n" + CUtil.ExceptionMessage(ex), "1.2505", action.actionId);
	    		return;
			} catch (Exception ex) {
				String extraMsg = ex.getCause()!=null ? ("\r\n" + ex.getCause().toString()) : "";
	    		CDadosCarregados.setError(getErrorState(state), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(ex) + extraMsg, "1.2506", action.actionId);
	    		return;
			}
	    	CDadosCarregados.ClearError(getErrorState(state));
	    }	
    }
    void waitForPendingClose() {
    	// blinkStopped is set before the blinks are stopped. The loop polls every 100 ms on the
    	// calling thread and does nothing when no blink is active.
    	if (blinkActive) {
    		blinkStopped = true;
			containerItems.stopAllBlinks();
			// wait until the running blink work has finished
			while (hasFocus) {
				CUtil.Sleep(100);
			}
    	}
    }
    /**
     * This always ends in an error: -912 when no reader is connected, otherwise code 1.
     */
    void setAdlinkUnsupportedParam(ActionParametersType action, TempVars state) {
		if (CDadosCarregados.m_adlinkBcReader==null) {
			CDadosCarregados.setError(getErrorState(state), -912, "Scanner not connected!", "1.2956", action.actionId); 
			return;
		}
    	// setting parameters is not available for this reader; the arguments are still evaluated
    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	CalculaExpressaoStr(split.GetNextToken(), state);
    	CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
    	CDadosCarregados.setError(getErrorState(state), 1, CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg, "1.2955", action.actionId);
    }    
    void readCipherlabParameter(ActionParametersType action, TempVars state) {
    	if (CDadosCarregados.m_cipherlabScanInterface!=null) {
	    	CMyToken split = new CMyToken(getActionParams(action), actionParamSeparator);
			String command = CalculaExpressaoStr(split.GetNextToken(), state);
			// The target name is used as written. The third argument is evaluated and passed to
			// GetParameter.
			String target = split.GetNextToken();
			String value = CalculaExpressaoStr(split.GetNextToken(), state);
	    	StringP result = new StringP("");
	    	
			int err = CDadosCarregados.m_cipherlabScanInterface.GetParameter(command, result, value); 
			if (err!=0) 
	    		CDadosCarregados.setError(getErrorState(state), err, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.2943", action.actionId);
			else { 
		    	SetTarget(target, result.m_str, true, true, state);
	    	  	CDadosCarregados.ClearError(getErrorState(state));
			}
    	}
    	else 
    		CDadosCarregados.setError(getErrorState(state), -912, "Scanner not connected!", "1.2944", action.actionId);
    }
}
