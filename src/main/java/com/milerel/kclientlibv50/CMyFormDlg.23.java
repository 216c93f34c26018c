package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;

/**
 * Form activity whose action handlers share one pattern: split the action parameters into tokens,
 * evaluate them against the given TempVars, write results with SetTarget, then either set or clear
 * the error state.
 */
public class CMyFormDlg extends Activity
{
	/**
	 * Separators for action parameters, from outer to inner: the top-level list, a sub-list within
	 * one parameter, and the fields of one sub-list item (see readPushMessageData).
	 */
	static final String actionParamSeparator=CDadosCarregados.SEP_ACTION_PARAM;
	static final String actionParamSubListSeparator=CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
	static final String actionParamSubListItemSeparator=CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;

	volatile int activityResultCode;
	String title;
	int requestCode;

	final Handler uiHandler=new Handler();
	volatile boolean busy2;
	double heightRatio;
	boolean scanActive; // true while a barcode scanning activity is running
	boolean activityLaunched; // set when an external activity was launched
	int[] widths;
	int[] heights;
	Runnable[] pendingRunnables;
	String[] fieldValues;
	boolean[] booleanValues; // whether each fieldValues entry is a string (single-quoted when used)
	MyRunnable pendingRunnable3;

	volatile Intent pendingIntent;

	boolean acceptsInput;
	boolean allowsPrint;
	boolean actionFlagA1;
	boolean actionFlagA7;
	boolean actionFlagA11;
	boolean actionFlagA12;
	boolean allowsCall;

	///////////////////////////////////////////////////////////////////////////////////////////////
	void deleteLostMessages(ActionParametersType actionParams, TempVars lv)
	{
		// First token selects the operation: 2 deletes one message by id, 3 deletes all, and any
		// other value calls DeleteLostMessage with an empty id. The id token is evaluated in every
		// case.
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		int deleteWhat=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv));
		String messageId=CalculaExpressaoStr(tk.GetNextToken(),lv);

		if(deleteWhat==2) // delete message
			MyFcmListenerService.DeleteLostMessage(messageId);
		else if(deleteWhat==3) // delete all messages
			MyFcmListenerService.DeleteAllLostMessages();
		else
			MyFcmListenerService.DeleteLostMessage("");

		// Cleared unconditionally; none of the delete calls here can set an error.
		CDadosCarregados.ClearError(getErrorState(lv));
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void scanByBarcodeDevice(ActionParametersType actionParams, TempVars lv)
		{
		// Dispatches on the same device code that the init methods store and readBarcode uses; an
		// unlisted code is reported as -912.
		int type=CDadosCarregados.m_barcodeDevice;

		if(type==1)
			readMotorolaParameter(actionParams, lv);
		else if(type==2)
			readHoneywellParameter(actionParams, lv);
		else if(type==4)
			readParameterDevice4(actionParams, lv);
		else if(type==5)
			readNewlandParameter(actionParams, lv);
		else if(type==6)
			readParameterDevice6(actionParams, lv);
		else if(type==7)
			getDatalogicParameter(actionParams, lv);
		else if(type==9)
			readZebraParameter(actionParams,lv);
		else if(type==10)
			readParameterDevice10(actionParams,lv);
		else if(type==11)
			readParameterDevice11(actionParams,lv);
		else if(type==12)
			readDensoParameter(actionParams,lv);
		else if(type==13)
			reportParameterUnavailable(actionParams,lv);
		else if(type==14)
			readParameterDevice14(actionParams,lv);
		else if(type==15)
			readParameterDevice15(actionParams,lv);
		else if(type==16)
			readParameterDevice16(actionParams,lv);
		else if(type==100)
			setScannerParameter(actionParams,lv);
		else // no barcode device connected
			CDadosCarregados.setError(getErrorState(lv),-912,
				"Not connected!",
				"1.2934", actionParams.actionId);
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void scanDensoBarcode(ActionParametersType actionParams, TempVars lv)
		{
		// Guards against use before initDensoScanner succeeds, since a failed init leaves this
		// null.
		if(CDadosCarregados.m_densoScanInterface==null)
			{
			CDadosCarregados.setError(getErrorState(lv),-912,
				"Scanner not connected!",
				"1.2004", actionParams.actionId);
			return;
			}

		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String targetB=tk.GetNextToken();
		String targetT=tk.GetNextToken();
		int timeOut=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv));
		// A timeout of 0 falls back to 5000; the Motorola and ACD paths pass their timeout through
		// unchanged.
		if(timeOut==0) timeOut=5000;
		String vStrTrueTrigger=tk.GetNextToken();
		// An empty trigger token means true; otherwise only a value of 1 gives true.
		boolean trueTrigger=vStrTrueTrigger.length()>0?(
			CUtil.StringToInt(CalculaExpressaoNum(vStrTrueTrigger,lv))==1):true;

		StringP data=new StringP("");
		IntP type=new IntP(0);

		int r=CDadosCarregados.m_densoScanInterface.ScanBarcode(timeOut, trueTrigger, data, type, uiHandler);
		// A nonzero result is the scanner's own error code and is passed on with its message; the
		// targets are left untouched.
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_densoScanInterface.m_lastErrorMsg,
				"1.2225", actionParams.actionId);
			return;
			}
		SetTarget(targetB,data.m_str,true,true,lv);
		SetTarget(targetT,CUtil.IntToString(type.value),true,false,lv);
		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void scanMotorolaBarcode(ActionParametersType actionParams, TempVars lv)
		{
		if(CDadosCarregados.m_motorolaScanInterface==null)
			{
			CDadosCarregados.setError(getErrorState(lv),-912,
				"Scanner not connected!",
				"1.1963", actionParams.actionId);
			return;
			}
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String targetB=tk.GetNextToken();
		String targetT=tk.GetNextToken();
		int timeout=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv));
		boolean trueTrigger=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv)) == 1;
		StringP data=new StringP("");
		IntP format=new IntP(0);
		int r=CDadosCarregados.m_motorolaScanInterface.doSoftScan(timeout,trueTrigger,data,format);
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,
				"1.1409", actionParams.actionId);
			return;
			}
		SetTarget(targetB,data.m_str,true,true,lv);
		SetTarget(targetT,CUtil.IntToString(format.value),true,false,lv);

		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	// returns the value of a local variable, form field or project variable; string values are single-quoted
	String resolveValue(String paramValue, boolean paramControl, boolean paramVariable, TempVars lv)
		{
		int vInt=CUtil.StringToInt(paramValue);
		if(paramVariable)
			{
			// Without TempVars, a local variable resolves to an empty string, while a project
			// variable falls back to the global arrays.
			if(lv==null) return "";
			if(lv.m_variaveisString[vInt])
				return "'"+lv.m_variaveis[vInt]+"'";
			else
				return lv.m_variaveis[vInt];
			}
		else if(paramControl)
			{
			if(booleanValues[vInt])
				return "'"+fieldValues[vInt]+"'"; // string value, so single-quote it
			return fieldValues[vInt];
			}
		else
			{
			String[] varArray=(lv==null?CDadosCarregados.m_variaveis:lv.variaveisProject);
			boolean[] varStringArray=(lv==null?CDadosCarregados.m_variaveisString:lv.variaveisStringProject);

			if(varStringArray[vInt])
				return "'"+varArray[vInt]+"'";
			else
				return varArray[vInt];
			}
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void readPushMessageData(RemoteMessage pushMessage, String paramData, ActionParametersType actionParams, TempVars lv)
		{
		// Each item has three fields: a key expression, a numeric expression that is evaluated but
		// discarded, and the target.
		CMyToken tk=new CMyToken(paramData,actionParamSubListSeparator);
		String keyId,targetDataItem;

		MyMap rMsg=new MyMap(pushMessage.getData());

		while(tk.HasTokens()) //repeat for each DataList item
			{
			CMyToken tk2=new CMyToken(tk.GetNextToken(), actionParamSubListItemSeparator);

			keyId=CalculaExpressaoStr(tk2.GetNextToken(),lv);
			CUtil.StringToInt(CalculaExpressaoNum(tk2.GetNextToken(),lv));
			targetDataItem=tk2.GetNextToken();

			// The data payload is checked first; the notification is consulted only for the keys
			// title, body and tag, and any other missing key yields an empty string.
			String msgValue=rMsg.getString(keyId); // is there this keyId?
			if(msgValue==null)
				{ // not found; look it up in the notification
				if(pushMessage.getNotification()!=null)
					{
					if(keyId.equalsIgnoreCase("title"))
						msgValue=pushMessage.getNotification().getTitle();
					else if(keyId.equalsIgnoreCase("body"))
						msgValue=pushMessage.getNotification().getBody();
					else if(keyId.equalsIgnoreCase("tag"))
						msgValue=pushMessage.getNotification().getTag();
					else
						msgValue="";
					}
				else
					msgValue="";
				}

			SetTarget(targetDataItem,msgValue,true,true,lv);
			}
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void scanAcd(ActionParametersType actionParams, TempVars lv)
		{
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String targetB=tk.GetNextToken();
		String targetT=tk.GetNextToken();
		int timeout=(CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv)));
		boolean trueTrigger=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv))==1;
		StringP data=new StringP("");
		IntP format=new IntP(0);
		// Unlike the Denso and Motorola paths, there is no null check on the interface before this
		// call.
		int r=CDadosCarregados.m_acdInterface.scanBarcode(timeout,trueTrigger,data,format);
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_acdInterface.lastErrorMsg,
				"1.2126", actionParams.actionId);
			return;
			}
		SetTarget(targetB,data.m_str,true,true,lv);
		SetTarget(targetT,CUtil.IntToString(format.value),true,false,lv);

		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void readBarcode(ActionParametersType actionParams, TempVars lv)
		{ // reads a barcode from the configured scanner.
		if(CDadosCarregados.m_barcodeDevice==1)
			scanMotorolaBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==2)
			elronoRead(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==4)
			readBarcodeDevice4(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==5)
			readNewlandBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==6)
			readBarcodeDevice6(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==7)
			readDatalogicBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==8)
			readBarcodeDevice8(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==9)
			readZebraBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==10)
			readBarcodeDevice10(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==11)
			readBarcodeDevice11(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==12)
			scanDensoBarcode(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==13)
			scanAcd(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==14)
			readBarcodeDevice14(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==15)
			readBarcodeDevice15(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==16)
			readBarcodeDevice16(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==17)
			readBarcodeDevice17(actionParams, lv);
		else if(CDadosCarregados.m_barcodeDevice==100)
			readExternalBarcode(actionParams,lv);
		else // no scanner device: scan with the camera through ZXing
			{
			CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
			String targetB=tk.GetNextToken();
			String targetT=tk.GetNextToken();

			CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv)); // evaluated but not used
			CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),lv)); // evaluated but not used

			CDadosCarregados.m_zxingResult=0;

			final BooleanP cancelled=new BooleanP(false);
			// Mode 2 always hands off to an external SCAN activity, so camera permission is only
			// requested when the embedded CaptureActivity may be used.
			if(CDadosCarregados.m_zxingMode!=2 && !requestSinglePermission("android.permission.CAMERA"))
				{
				CDadosCarregados.setError(getErrorState(lv),-20,
					"User did not give permission to access the camera!",
					"1.2256", actionParams.actionId);
				return;
				}

			// Final copies so the UI-thread runnable can reach the parameters for its error
			// report.
			final ActionParametersType fap=actionParams;
			final TempVars flv=lv;

			CUtil.RunInUIThread(true, this.uiHandler,
				new MyRunnable()
				{
				@Override
				public void MyRun()
					{
					try{
						final int mode=CDadosCarregados.m_zxingMode;
						Intent intent;
						if(mode==2)
							intent=new Intent("com.google.zxing.client.android.SCAN");
						else if(mode!=3)
							{
							intent=new Intent("com.google.zxing.client.android.KSCAN");
							intent.setClass(CMyFormDlg.this, CaptureActivity.class);
							}
						else // auto: use an installed ZXing app, else the embedded scanner
							try{
								intent=new Intent("com.google.zxing.client.android.SCAN");
								// Returns null when no installed app handles the SCAN action; an
								// exception here also falls back to the embedded scanner.
								if(intent.resolveActivity(getPackageManager())==null)
									{ // ZXing not installed
									intent=new Intent("com.google.zxing.client.android.KSCAN");
									intent.setClass(CMyFormDlg.this, CaptureActivity.class);
									}
								} catch (Exception e)
									{
									intent=new Intent("com.google.zxing.client.android.KSCAN");
									intent.setClass(CMyFormDlg.this, CaptureActivity.class);
									}

						intent.putExtra("SCAN_FORMATS",CDadosCarregados.m_zxingScannEnabledFormats );
						// Passed as a long so a reader using getLongExtra finds it.
						intent.putExtra("RESULT_DISPLAY_DURATION_MS", (long) 0); // do not display the scan result
						intent.putExtra("ASSUME_GS1",true);

						// Both flags are set before startActivityForResult; request code 11
						// identifies this scan when the result comes back.
						scanActive=true;
						activityLaunched=true;
						CMyFormDlg.this.startActivityForResult(intent, 11);
						} catch (Exception e)
							{
							CDadosCarregados.setError(CMyFormDlg.getErrorState(flv),-915,
								"Error starting intent!\r\n"+e.toString(),
								"1.1828", fap.actionId);
							cancelled.value=true;
							CDadosCarregados.m_zxingResult=-1; // -1 means "cancelled"
							scanActive=false;
							}
					}});

			// Blocks the calling thread with no timeout until m_zxingResult becomes nonzero, which
			// is why it is reset to 0 before the scanner is launched.
			while(CDadosCarregados.m_zxingResult==0)
				CUtil.Sleep(250); // poll every 250 ms

			scanActive=false;

			// A failed launch has already recorded error -915, so return here rather than
			// overwrite it with the "User canceled" error below.
			if(cancelled.value) return;

			if(CDadosCarregados.m_zxingResult==-1) // -1 means "cancelled"
				{
				CDadosCarregados.setError(getErrorState(lv),-1,
					"User canceled!",
					"1.1829", actionParams.actionId);
				}
			else
				{
				// Stays empty when the format matches none of the branches below, so targetT
				// receives an empty string.
				String resultType="";
				if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.AZTEC.toString()))
					resultType="74";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.CODABAR.toString()))
					resultType="19";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.CODE_128.toString()))
					{
					// "]C1" is the GS1-128 symbology identifier.
					if(CDadosCarregados.m_zxingResultData.startsWith("]C1")){ // GS1-128: strip the symbology identifier
						// Drops the three-character prefix, e.g. "]C10101234" becomes "0101234",
						// and reports type 34 instead of 23.
						CDadosCarregados.m_zxingResultData=CUtil.StringMid(CDadosCarregados.m_zxingResultData,3,CDadosCarregados.m_zxingResultData.length()-3);
						resultType="34";
					} else
						resultType="23";

					if(CDadosCarregados.m_zxingResultData.endsWith(String.valueOf((char)29))) // drop a trailing group separator
						CDadosCarregados.m_zxingResultData=CUtil.StringLeft(CDadosCarregados.m_zxingResultData, CDadosCarregados.m_zxingResultData.length()-1);

				} else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.CODE_39.toString()))
					resultType="13";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.CODE_93.toString()))
					resultType="25";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.DATA_MATRIX.toString())) // Data Matrix
					resultType="40";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.EAN_13.toString())) // EAN 13
					resultType="1";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.EAN_8.toString())) // EAN 8
					resultType="2";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.ITF.toString())) // ITF
					resultType="15";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.MAXICODE.toString())) //MaxiCode
					resultType="42";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.PDF_417.toString())) //PDF-417
					resultType="33";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.QR_CODE.toString())) //QR-Code
					resultType="41";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.RSS_14.toString())) //RSS-14
					resultType="37";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.RSS_EXPANDED.toString())) //RSS Expanded
					resultType="39";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.UPC_A.toString())) //UPC-A
					resultType="3";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.UPC_E.toString())) //UPC-E
					resultType="4";
				else if(CDadosCarregados.m_zxingResultFormat.equalsIgnoreCase(BarcodeFormat.UPC_EAN_EXTENSION.toString())) //UPC-EAN Extension
					resultType="11";

				SetTarget(targetB,CDadosCarregados.m_zxingResultData,true,true,lv);
				SetTarget(targetT,resultType,true,false,lv);
				CDadosCarregados.ClearError(getErrorState(lv));
				}
			}
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void initDensoScanner(ActionParametersType actionParams, TempVars lv)
		{
		// Releases the previous interface before replacing it, so only one Denso API instance is
		// initialised at a time.
		if(CDadosCarregados.m_densoScanInterface!=null)
			CDadosCarregados.m_densoScanInterface.UninitAPI();

		CDadosCarregados.m_densoScanInterface=new CDensoScanInterface();
		int r=CDadosCarregados.m_densoScanInterface.InitAPI(CDadosCarregados.m_firstForm);
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_densoScanInterface.m_lastErrorMsg,
				"1.1998", actionParams.actionId);
			// Reset to null so scanDensoBarcode reports "Scanner not connected!" instead of using
			// a half-initialised interface.
			CDadosCarregados.m_densoScanInterface=null;
			return;
			}
		// Set only after a successful init; readBarcode routes on this value.
		CDadosCarregados.m_barcodeDevice=12;
		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void initMotorolaScanner(ActionParametersType actionParams, TempVars lv)
		{
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String profileName=tk.GetNextToken();
		profileName=CalculaExpressaoStr(profileName,lv);

		if(CDadosCarregados.m_motorolaScanInterface!=null)
			CDadosCarregados.m_motorolaScanInterface.Uninitialize();

		// Catches Error as well as Exception, so any failure to construct the interface is
		// reported as -908 instead of escaping.
		try{
			CDadosCarregados.m_motorolaScanInterface=new CMotorolaScanInterface();
			} catch(Exception e)
				{
				CDadosCarregados.setError(getErrorState(lv),-908,
					"Error initializing EMDK API!\r\n"+CUtil.ExceptionMessage(e),
					"1.1958", actionParams.actionId);
				return;
				} catch(Error e2)
					{
					CDadosCarregados.setError(getErrorState(lv),-908,
						"Error initializing EMDK API!\r\n"+CUtil.ErrorMessage(e2),
						"1.1403", actionParams.actionId);
					return;
					}

		int r2=CDadosCarregados.m_motorolaScanInterface.Initialize(CDadosCarregados.m_firstForm, profileName);
		// On failure the new interface stays assigned but m_barcodeDevice is left as it was.
		if(r2!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r2,
				CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,
				"1.1404", actionParams.actionId);
			return;
			}
		// Routes readBarcode and scanByBarcodeDevice to the Motorola handlers.
		CDadosCarregados.m_barcodeDevice=1;
		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void retrieveFcmToken(ActionParametersType actionParams, TempVars lv)
		{
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		String targetB=tk.GetNextToken();
		CDataBaseRecordset rs=new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		// Reads the project setting; any value other than 1, including a missing one, stops here
		// with error -1.
		if(CUtil.StringToInt(CUtil.GetProjectParam(rs, "PUSH_NOTIFICATION_ENABLED", null)) != 1 )
			{
			CDadosCarregados.setError(getErrorState(lv),-1,
				"Push Notifications are not active!",
				"1.2050", actionParams.actionId);
			return;
			}

		CDadosCarregados.m_firstForm.InitPushNotifications();

		String firebaseAndroidSenderId=CUtil.GetProjectParam(rs, "PUSH_NOTIFICATION_ANDROID_SENDER_ID", null);
		if(getPackageName().equalsIgnoreCase("com.milerel.kclientv50")) firebaseAndroidSenderId="YOUR_FCM_SENDER_ID";

		try{
			// A null token is retried below; exceptions from getToken end up in the catch as error
			// -1.
			String firebaseToken=FirebaseInstanceId.getInstance().getToken(firebaseAndroidSenderId, "FCM");
			int c=0;
			// One initial call plus at most nine retries: 10 getToken calls and 9 one-second
			// sleeps before the timeout exception.
			while(firebaseToken==null) // retry up to 10 times, once per second
				{
				if(++c>=10) throw new Exception("Timeout waiting for token.\r\nToken not yet generated!");
				CUtil.Sleep(1000);
				firebaseToken=FirebaseInstanceId.getInstance().getToken(firebaseAndroidSenderId, "FCM");
				}
			SetTarget(targetB,firebaseToken,true,true,lv);
			} catch(Exception e)
				{
				CDadosCarregados.setError(getErrorState(lv),-1,
					"Error retrieving token ID!\r\n"+CUtil.ExceptionMessage(e),
					"1.2051", actionParams.actionId);
				return;
				}

		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
	void initAcdScanner(ActionParametersType actionParams, TempVars lv)
		{
		CMyToken tk=new CMyToken(getActionParams(actionParams),actionParamSeparator);
		CalculaExpressaoStr(tk.GetNextToken(),lv);

		int r=CDadosCarregados.m_acdInterface.Initialize(this);
		if(r!=0)
			{
			CDadosCarregados.setError(getErrorState(lv),r,
				CDadosCarregados.m_acdInterface.lastErrorMsg,
				"1.2120", actionParams.actionId);
			return;
			}
		// Set only when Initialize returns 0; the profile token is evaluated but its value is not
		// passed on.
		CDadosCarregados.m_barcodeDevice=13;
		CDadosCarregados.ClearError(getErrorState(lv));
		}
	///////////////////////////////////////////////////////////////////////////////////////////////
}
