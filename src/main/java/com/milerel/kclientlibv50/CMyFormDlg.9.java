package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;

/**
 * Form activity that runs form actions. Some actions block the calling thread until a launched
 * input activity returns its result.
 */
public class CMyFormDlg extends Activity {

	final Handler uiHandler = new Handler();
	
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	
	CExpressionParser expressionParser = new CExpressionParser(this);

	CMyContainerItems containerItems = null;
	
	boolean activityLaunched;
	boolean closing;
	volatile boolean running; // Set once the launched input activity has delivered its result

	volatile Object dialogLock; // Lock used to wait for the input activity's result
	volatile TempVars tempVars;
	volatile boolean activityPending;
	volatile st_kalipso_error pendingError;
	boolean adjustWindowSize;
	boolean resultExpected;
	Runnable pendingRunnables[];
	MyRunnable pendingRunnable3;

	boolean allowsCut;
	boolean busy3;

	Object cachedObject;

	String fieldValues[];

	// Loads an external RFID driver jar, instantiates its class and connects to the reader
	boolean connectExternalRfid (ActionParametersType apt, TempVars tempVars, String jarFilePath, String className, String options,
			KExternalRfidAPI.ConnectionType connectionType, String connectionString) {
		// Any reader already connected is disconnected and cleared first, so a failed load below
		// leaves no interface set. Disconnect errors are ignored.
		KExternalRfidAPI currentApi=CDadosCarregados.m_rfidAPIInterface;
		if (currentApi!=null) {
			try {
				currentApi.Disconnect(CDadosCarregados.m_topForm, "");
			} catch (Exception e) {
			}
			CDadosCarregados.m_rfidAPIInterface=null;
		}
		try {
			KJarManager.loadJar(CDadosCarregados.m_topForm, jarFilePath);
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error loading file!\r\n" + CUtil.ExceptionMessage(e), "1.2488", apt.actionId);
			return false;
		}
		try {
			KJarExternalEvents events=new KJarExternalEvents();
			// Receives the interface type created for the events object. Connect is looked up by
			// reflection with that type as its last parameter.
			ObjectP typeHolder=new ObjectP(null);
			Object eventsInterface=KJarManager.CreateKExternalInterface(CDadosCarregados.m_topForm,
					jarFilePath, KExternalEventsInterfaceI.class, events, typeHolder);
			Object rfidApi=KJarManager.createInstance(CDadosCarregados.m_topForm, jarFilePath, className);
			if (rfidApi!=null) {
				KJarManager.invokeMethod(rfidApi, "Connect",
						new Object[]{new KJarContext(CDadosCarregados.m_topForm, jarFilePath),
						CDadosCarregados.m_topForm, connectionType, connectionString, options, eventsInterface},
						new Class[]{Context.class, Activity.class,
						KExternalRfidAPI.ConnectionType.class, String.class, String.class, (Class) typeHolder.value},
						null);
				// The globals are set only after Connect returns without throwing.
				CDadosCarregados.m_rfidAPIInterface=(KExternalRfidAPI) rfidApi;
				CDadosCarregados.m_externalRfidEvents=events;
				CDadosCarregados.m_externalRfidJarFilePath=jarFilePath;
			} else {
				// Every failure path unloads the jar again so it is not left loaded without a
				// connected reader.
				try {
					KJarManager.unloadJar(CDadosCarregados.m_topForm, jarFilePath);
				} catch (Exception e) {
				}
				CDadosCarregados.setError(getErrorState(tempVars), -1, "Error connecting to RFID reader!\r\nUnable to instantiate class.", "1.2489", apt.actionId);
				return false;
			}
		} catch (KExternalRfidAPIException e) {
			try {
				KJarManager.unloadJar(CDadosCarregados.m_topForm, jarFilePath);
			} catch (Exception e2) {
			}
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error connecting to RFID reader!\r\n" + CUtil.ExceptionMessage(e), "1.2490", apt.actionId);
			return false;
		} catch (Exception e) {
			try {
				KJarManager.unloadJar(CDadosCarregados.m_topForm, jarFilePath);
			} catch (Exception e2) {
			}
			String cause=e.getCause()!=null ? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in file!\r\n" + CUtil.ExceptionMessage(e) + cause, "1.2491", apt.actionId);
			return false;
		} catch (Error e) {
			try {
				KJarManager.unloadJar(CDadosCarregados.m_topForm, jarFilePath);
			} catch (Exception e2) {
			}
			String cause=e.getCause()!=null ? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in file!\r\n" + CUtil.throwableMessage(e) + cause, "1.2492", apt.actionId);
			return false;
		}
		// The error state is cleared only on full success.
		CDadosCarregados.ClearError(getErrorState(tempVars));
		return true;
	}
	
	void launchInputActivity (ActionParametersType apt, TempVars tempVars) {
		CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);
		
		// Parameters are positional. The order of these reads must match the order in which the
		// action parameters were written.
		int inputType=CUtil.StringToInt(parser.GetNextToken());
		
		String minValue=parser.GetNextToken();
		String maxValue=parser.GetNextToken();
		String decimalPlaces=parser.GetNextToken();
		String refCtrl=parser.GetNextToken();
		int _hide=CUtil.StringToInt(CalculaExpressaoNum (parser.GetNextToken(), tempVars));

		int _capsLock=CUtil.StringToInt(CalculaExpressaoNum (parser.GetNextToken(), tempVars));
		int keepCoordinates=CUtil.StringToInt(CalculaExpressaoNum (parser.GetNextToken(), tempVars));
		int xRatio=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
		int yRatio=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
		int allowNegative=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
		String format=CalculaExpressaoStr(parser.GetNextToken(), tempVars);
		String formTitle=CalculaExpressaoStr(parser.GetNextToken(), tempVars);
		int multiLine=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));

		// A ratio of 0 is treated as 100, i.e. a scale of 1.0. For example, 150 is sent below as
		// 1.5.
		if (xRatio==0) xRatio=100;
		if (yRatio==0) yRatio=100;

		String value="";

		if (CUtil.StringLeft(refCtrl, 4).equalsIgnoreCase("CTRL")) {
			// Takes the text between "CTRL(" and the closing ")". For "CTRL(12)" (length 8),
			// StringMid(5, 2) gives "12".
			int keyControl=CUtil.StringToInt(CUtil.StringMid(refCtrl, 5, refCtrl.length()-6));
			CKControl control=containerItems.findControlByKey(keyControl) ;
			if (control!=null) {
				// Only an edit control (type 2) supplies a starting value. A read-only edit
				// returns here without launching anything or waiting.
				if (control.m_controlType==2) {
					CMyEdit edt=(CMyEdit)(control);
					value=edt.GetValue();
					if (edt.readOnly) {
						return;
					}
				}
			}
		} else if (CUtil.StringLeft(refCtrl, 3).equalsIgnoreCase("VAR")) {
			// "VAR(7)" gives "7". Indexes outside 0..999 leave the value empty.
			int keyControl=CUtil.StringToInt(CUtil.StringMid(refCtrl, 4, refCtrl.length()-5));
			if (keyControl>=0 && keyControl<1000) {
				value=tempVars.variaveisProject[keyControl];
			}
		} else if (CUtil.StringLeft(refCtrl, 4).equalsIgnoreCase("LVAR")) { // Local variable
			int keyControl=CUtil.StringToInt(CUtil.StringMid(refCtrl, 5, refCtrl.length()-6));
			if (keyControl>=0 && keyControl<100) {
				value=fieldValues[keyControl];
			}
		} else if (CUtil.StringLeft(refCtrl, 4).equalsIgnoreCase("TVAR")) { // Thread variable
			int keyControl=CUtil.StringToInt(CUtil.StringMid(refCtrl, 5, refCtrl.length()-6));
			if (keyControl>=0 && keyControl<100) {
				value=tempVars.m_variaveis[keyControl];
			}
		}
		
		Intent intent;
		
		// Type 2 is numeric, types 3, 4 and 5 are date/time, and every other type uses the
		// alphanumeric keyboard.
		if (inputType==2) {
			intent=new Intent (this, CTeclNum.class); 

		} else if (inputType!=3 && inputType!=4 && inputType!=5) {
			intent=new Intent (this, CTeclAlNum.class);
		} else {
			intent=new Intent (this, CTeclDateTime.class);
		}
		intent.putExtra("m_kbTranslationOk", CalculaExpressaoStr (CDadosCarregados.m_kbTranslationOk, tempVars));
		intent.putExtra ("m_kbTranslationCancel", CalculaExpressaoStr(CDadosCarregados.m_kbTranslationCancel, tempVars));
		intent.putExtra ("m_kbTranslationSpace", CalculaExpressaoStr(CDadosCarregados.m_kbTranslationSpace, tempVars));
		intent.putExtra ("m_kbTranslationCapsLock", CalculaExpressaoStr(CDadosCarregados.m_kbTranslationCapsLock, tempVars));
		intent.putExtra ("m_kbTranslationShift", CalculaExpressaoStr (CDadosCarregados.m_kbTranslationShift, tempVars));
		intent.putExtra ("m_kbTranslationClear", CalculaExpressaoStr (CDadosCarregados.m_kbTranslationClear, tempVars));
		intent.putExtra ("m_kbTranslationEnter", CalculaExpressaoStr (CDadosCarregados.m_kbTranslationEnter, tempVars));
		
		intent.putExtra("m_title", formTitle);
		intent.putExtra("m_type", inputType);
		intent.putExtra("subProjectPrefix", getSubProjectPrefix(tempVars));

		// These must be set before the activity starts so the result handler finds them. If
		// running were not reset, the wait loop below could exit at once.
		running=false;             // Reset until the input activity delivers its result
		this.tempVars=tempVars;
		pendingError=getErrorState(tempVars);
		resultExpected=true;
		activityLaunched=true;
		
		if (inputType==2) {
			intent.putExtra("m_password", _hide==1);
			// No decimal places given means a non-integer value with at most 6 decimals. A value
			// of 0 means integer only.
			if (decimalPlaces.equals("")) {
				intent.putExtra("m_inteiro", false);
				intent.putExtra("m_maxDecimais", 6);
			} else {
				int nDecimalPlaces=CUtil.StringToInt(CalculaExpressaoNum(decimalPlaces, tempVars));
				intent.putExtra("m_inteiro", nDecimalPlaces==0);
				intent.putExtra("m_maxDecimais", nDecimalPlaces);
			}
			intent.putExtra("m_valor", value);
			intent.putExtra("m_xRatio", (double)xRatio/100);
			intent.putExtra("m_yRatio", (double)yRatio/100);
			intent.putExtra ("m_allowNegative", allowNegative==1);
			// An empty bound is passed on as an empty string rather than evaluated.
			if (!minValue.equals("")) {
				intent.putExtra("m_minVal", CalculaExpressaoNum(minValue, tempVars));
			} else {
				intent.putExtra("m_minVal", "");
			}
			if (!maxValue.equals("")) {
				intent.putExtra("m_maxVal", CalculaExpressaoNum(maxValue, tempVars));
			} else {
				intent.putExtra("m_maxVal", "");
			}
			intent.putExtra("destination", refCtrl);
			intent.putExtra("setFocus", keepCoordinates);
			intent.putExtra("actionID", apt.actionId);
			// The request code (6 numeric, 5 alphanumeric, 7 date/time) tells the result handler
			// which keyboard answered.
			startActivityForResult (intent, 6);

		} else if (inputType!=3 && inputType!=4 && inputType!=5) {
			intent.putExtra ("m_password", _hide==1);
			intent.putExtra ("m_multiLine", multiLine==1);
			// No maximum given allows up to 10000 characters.
			if (maxValue.equals("")) {
				intent.putExtra("m_maxCar", 10000);
			} else {
				intent.putExtra("m_maxCar", CUtil.StringToInt(CalculaExpressaoNum(maxValue, tempVars)));
			}
			intent.putExtra ("m_texto", value);
			// Caps lock mode 1 enables caps, 3 enables shift, and 4 enables both.
			intent.putExtra ("m_checkCaps", _capsLock==1 || _capsLock==4);
			intent.putExtra ("m_checkShift", _capsLock==3 || _capsLock==4);
			intent.putExtra ("m_xRatio", (double)xRatio/100);
			intent.putExtra ("m_yRatio", (double)yRatio/100);
			intent.putExtra("destination", refCtrl);
			intent.putExtra("setFocus", keepCoordinates);
			intent.putExtra("actionID", apt.actionId);
			startActivityForResult(intent, 5);
			
		} else {
			intent.putExtra("m_xRatio", (double)xRatio/100);
			intent.putExtra("m_yRatio", (double)yRatio/100);

			intent.putExtra("m_useDate", inputType==3 || inputType==5);
			intent.putExtra("m_useTime", inputType==4 || inputType==5);
			if (inputType==3) {
				intent.putExtra("m_dateVal", CUtil.formatDateValue(value, format));
			} else if (inputType==4) {
				intent.putExtra("m_timeVal", CUtil.formatTimeValue(value, format));
			} else {
				// The combined value holds the date in its first 8 characters and the time in the
				// next 6.
				intent.putExtra("m_dateVal", CUtil.StringLeft(CUtil.formatDateTimeValue(value, format), 8));
				intent.putExtra("m_timeVal", CUtil.StringMid(CUtil.formatDateTimeValue(value, format), 8, 6));
			}
			intent.putExtra("m_mask", format);
			intent.putExtra("destination", refCtrl);
			intent.putExtra("setFocus", keepCoordinates);
			intent.putExtra("actionID", apt.actionId);
			startActivityForResult(intent, 7);
		}
		
		// Wait until the input activity signals its result
		while (!running) {
			// The 1-second timeout makes the loop recheck running even if a notify is missed.
			// Interrupts are ignored. The volatile flag makes the handler's update visible to this
			// thread.
			synchronized (dialogLock) {
				try {
					dialogLock.wait(1000);
				} catch (InterruptedException e) {
				}
			}
		}

		// The result has been copied, we can release the references
		resultExpected=false;
		// Dropping these references after the wait lets a later launch start from a clean state.
		this.tempVars=null;
		pendingError=null;
	}


	void initPidionScanner (ActionParametersType apt, TempVars tempVars) {
		// The scanner interface is created once and reused, but InitAPI runs on every call.
		if (CDadosCarregados.m_pidionScanInterface==null) {
			CDadosCarregados.m_pidionScanInterface=new CPidionScanInterface();
		}
		int errorNum=CDadosCarregados.m_pidionScanInterface.InitAPI(CDadosCarregados.m_firstForm);
		if (errorNum!=0) {
			CDadosCarregados.setError(getErrorState(tempVars), errorNum, CDadosCarregados.m_pidionScanInterface.lastErrorMsg, "1.1403", apt.actionId);
		} else {
			// The barcode device is switched only when initialisation succeeds.
			CDadosCarregados.m_barcodeDevice=9;
			CDadosCarregados.ClearError(getErrorState(tempVars));
		}
		
	}

	
	void executeRfidAction (ActionParametersType apt, TempVars tempVars) {
		CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);

		// With a reader connected this stops tag locating. Otherwise the device is reset to 0 and
		// error -912 is reported.
		if (CDadosCarregados.m_rfidDevice>0) {
			stopTagLocating (apt, tempVars);
			return;
		}

		// We must be connected to an RFID reader already
		CDadosCarregados.m_rfidDevice=0;
		CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2487", apt.actionId);
	}

	
	void updateListControl (ActionParametersType apt, TempVars tempVars) {
		CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);
		// Strips "CTRL(" and ")" from the first token to get the control key.
		final int keyControl=CUtil.StringToInt(CUtil.stripPrefixSuffix("CTRL(", parser.GetNextToken(), ")"));
		final int colIndex=CUtil.StringToInt(CalculaExpressaoNum(CUtil.stripPrefixSuffix("COL_IND(", parser.GetNextToken(), ")"), tempVars));
		int action=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
		int i;
		int _isPassword=0;
		// For actions 1 and 2 this token is numeric: an enable flag or a 1-based new position. For
		// other actions it is text.
		String value=parser.GetNextToken();
		
		if (action==1 || action==2) {
			_isPassword=CUtil.StringToInt(CalculaExpressaoNum (value, tempVars));
		} else {
			value=CalculaExpressaoStr(value, tempVars);
		}


		final CMyListCtrl listCtrl=(CMyListCtrl)containerItems.findControlByKeyAndType(keyControl, 9);
		// colIndex is 1-based. 0, negative values or values above the column count do nothing.
		if (listCtrl!=null && colIndex>0) {
			int colCount=listCtrl.columnCount;
			if (colIndex<=colCount) {
				int colPos=-1; // Position of the specified column in column order array
				final int colIndex0=colIndex-1; // Zero-based index
				if (action==1) {
					listCtrl.setColumnEnabled(colIndex0, _isPassword==1);
				} else if (action==2) {
					// Example: order [0,1,2,3], column 1 at position 1 moved to position 3.
					// Entries 2 and 3 shift left to give [0,2,3,3], then position 3 gets 1, giving
					// [0,2,3,1].
					int newPos=_isPassword-1;
					if (newPos<0 || newPos>=colCount) {
						// Invalid position, ignore
					} else {
						for (i=0; i<listCtrl.columnCount; i++) {
							if (listCtrl.columnOrder[i]==colIndex0) {
								colPos=i;
								break;
							}
						}
						if (colPos<0) {
							return;
						} else {
							// Shift elements in the array from position found to new position, keep all other elements in place
							if (colPos<newPos) {
								for (i=colPos; i<newPos; i++) {
									listCtrl.columnOrder[i]=listCtrl.columnOrder[i+1];
								}
							} else if (colPos>newPos) {
								for (i=colPos; i>newPos; i--) {
									listCtrl.columnOrder[i]=listCtrl.columnOrder[i-1];
								}
							}
							// When the position is unchanged the array is untouched and the header
							// buttons are not moved.
							if (colPos!=newPos) {
							    // Column order array has been updated, adjust header button positions
								listCtrl.columnOrder[newPos]=colIndex0;
								listCtrl.repositionHeaderButtons();
							}
						}
					}
				} else if (action==3) {
					// The text is stored even with the header hidden. The visible button is
					// updated only on the UI thread.
					listCtrl.headerTexts[colIndex0]=value;
					if (listCtrl.headerEnabled) {
						final String text=value;
						CUtil.RunInUIThread (true, uiHandler, new MyRunnable() {
							@Override
							public void MyRun() {
								listCtrl.headerButtons[colIndex0].setText(text);
							}
						});
					}
				}
			}
		}
	}


	void runTtsAsr (ActionParametersType apt, TempVars tempVars) {
		// Both TTS and ASR must be enabled. Otherwise the action does nothing and reports no
		// error.
		if (!CDadosCarregados.m_useTTS) {
			CDadosCarregados.ClearError(getErrorState(tempVars));
		} else if (!CDadosCarregados.m_useASR) {
			CDadosCarregados.ClearError(getErrorState(tempVars));
		} else {
			CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);
			// Only the exact value "1" counts as true.
			boolean waitForSpeech=CalculaExpressaoNum(parser.GetNextToken(), tempVars).equals("1");
			boolean callListener=CalculaExpressaoNum(parser.GetNextToken(), tempVars).equals("1");

			String errText=CDadosCarregados.m_ASR_TTS.startRecognition(waitForSpeech, callListener);
			// An empty error text means recognition started.
			if (!errText.equals("")) {
				CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.lastErrorCode, errText, "1.409;" + CDadosCarregados.m_ASR_TTS.lastErrorDetail, apt.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(tempVars));
			}

		}
	}


	void runCortexScan (ActionParametersType apt, TempVars tempVars) {
		if (CDadosCarregados.m_cortexScanInterface==null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Cortex scanner API not initialized!", "1.2912", apt.actionId);
		} else {
			CMyToken parser=new CMyToken (getActionParams(apt), actionParamSeparator);
			int action=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
			String value;
			// Only action 13 takes a string parameter. All other actions evaluate it as a number.
			boolean commandStringParam=action==13;
			if (commandStringParam) {
				value=CalculaExpressaoStr(parser.GetNextToken(), tempVars);
			} else {
				value=CalculaExpressaoNum(parser.GetNextToken(), tempVars);
			}
			int result=CDadosCarregados.m_cortexScanInterface.executeAction(action, value);
			if (result!=0) {
				CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2913", apt.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(tempVars));
			}
		}
	}

	
	void refreshOnUiThread (ActionParametersType apt, TempVars tempVars) {
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
			@Override
	    	public void MyRun () {
	    		CMyFormDlg.this.refreshLayout();
	    	}
	    });
		// busy3 is cleared once the layout refresh has been handed to the UI thread.
		busy3=false;
	}
		

}
