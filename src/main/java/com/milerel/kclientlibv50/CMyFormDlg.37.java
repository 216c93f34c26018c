package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import com.milerel.external.kclientv50.KExternalRfidAPI;

//---------------------------------------------------------------------
// Interface da janela de dialogo
//---------------------------------------------------------------------
public class CMyFormDlg extends Activity {
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;

	final Handler uiHandler = new Handler();
	CMyContainerItems containerItems = null;
	String pendingText = "";
	int[] pageOffsetY;
	volatile boolean cancelled; //Set when the waited activity returns
	volatile Object lock; //Lock para sincronizacao da espera de resposta
	boolean voiceWaiting; //Reconhecimento de voz em espera
	boolean activityLaunched; //Controle de chamada de intent
	String[] fieldValues;
	boolean[] booleanValues;
	boolean adjustResizeInput;
	Object cachedObject; //General purpose
	boolean changed;
	boolean allowsSort;
	boolean allowsRefresh;

//---------------------------------------------------------------------
void connectRfid(ActionParametersType actParam,  TempVars tempVars) {

	//If a reader is already connected
	//--------------------------------
	if (CDadosCarregados.m_rfidDevice > 0) {
		// Execution continues after this call, so the reader is still reconnected below with the
		// parameters of this action.
		startRfidScan(actParam, tempVars, this);
	}

	//Create parameter string parser
	//------------------------------
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtain parameters
	//-----------------
	int rfidDeviceType = CUtil.StringToInt( ( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars) ) );
	// Tokens are read in a fixed order: device type, plugin path, class name, parameter,
	// connection type, address, port. Reordering the action parameters shifts every value after
	// the change.
	String jarFilePath = CUtil.NormalizeDirSeparator(CalculaExpressaoStr( actionParams.GetNextToken(), tempVars));
	String jarClassName = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String jarParameter = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	int jarConnectionType = CUtil.StringToInt( ( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars) ) );
	String jarAddress = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	int jarPort = CUtil.StringToInt( ( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars) ) );

	//Map connection type
	//-------------------
	KExternalRfidAPI.ConnectionType ksConnectionType;
	// Only 1 to 4 select a transport; 0 and any other value fall back to INTERNAL.
	if (jarConnectionType == 1) ksConnectionType = KExternalRfidAPI.ConnectionType.BLUETOOTH;
	else if (jarConnectionType == 2) ksConnectionType = KExternalRfidAPI.ConnectionType.SOCKET;
	else if (jarConnectionType == 3) ksConnectionType = KExternalRfidAPI.ConnectionType.SERIAL;
	else if (jarConnectionType == 4) ksConnectionType = KExternalRfidAPI.ConnectionType.USB;
	else ksConnectionType = KExternalRfidAPI.ConnectionType.INTERNAL;

	String ksAddress = jarAddress;
	// A nonzero port is appended to the address, e.g. address "host" with port 9100 gives
	// "host:9100". Port 0 leaves the address unchanged.
	if (jarPort != 0) {
		ksAddress = ksAddress+":"+CUtil.IntToString( (jarPort) );
	}

	//Clear previous variables
	//------------------------
	CDadosCarregados.m_rfidDevice = 0;

	//If CipherLab RFID
	//-----------------
	if (rfidDeviceType == 0) rfidDeviceType = 4;
	// Device type 0 was remapped to 4 just above, so it also takes this branch. m_rfidDevice was
	// cleared before this point, so it stays 0 unless the connect call returns true.
	if (rfidDeviceType == 4) { //CipherLab RFID

		//Use external reader
		//-------------------
		if (connectRfidReader(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_Cipherlab.apk", "com.sysdevmobile.krfidpluginv50_cipherlab.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If Honeywell RFID
	//-----------------
	else if (rfidDeviceType == 6) { //Honeywell RFID - always uses compiled interface

		//Disconnect RFID reader (only internal)
		//--------------------------------------
		if (CDadosCarregados.m_rfidAPIInterface != null) {
			// Disconnect errors are ignored so the previous interface is always dropped before the
			// new one is created.
			try {
				CDadosCarregados.m_rfidAPIInterface.Disconnect( CDadosCarregados.m_topForm, "");
			}
			catch (Exception e) {
			}

			//Clear interface
			CDadosCarregados.m_rfidAPIInterface = null;
		}

		// This interface is built in, so no plugin file is loaded for it.
		KExternalRfidAPI extRfidAPIInterface = new CHoneywell_RFID_Interface();
		KJarExternalEvents extRfidJarEvents = new KJarExternalEvents();

		//Connect RFID reader
		//-------------------
		try {
			extRfidAPIInterface.Connect(getApplicationContext(), this, ksConnectionType, ksAddress, jarParameter, extRfidJarEvents);
		}
		catch (Exception e) {
			// The error is recorded but the method does not return, so the steps below still run
			// when Connect throws.
			CDadosCarregados.setError(getErrorState(tempVars), -910, "Error connecting to device!\r\n" + CUtil.ExceptionMessage(e), "1.2472", actParam.actionId);
		}

		//Set interface
		CDadosCarregados.m_rfidAPIInterface = extRfidAPIInterface;
		CDadosCarregados.m_externalRfidEvents = extRfidJarEvents;
		// The interface is built in, so no plugin path is kept.
		CDadosCarregados.m_externalRfidJarFilePath = "";

		//Update variables
		//----------------
		CDadosCarregados.m_rfidDevice = 100;

	}

	//If M3 RFID
	//----------
	else  if (rfidDeviceType == 10) { //M3 RFID

		//Use external reader
		//-------------------
		if (connectRfidReader(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_M3.apk", "com.sysdevmobile.krfidpluginv50_m3.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If PointMobile RFID
	//-------------------
	else if (rfidDeviceType == 15) { //PointMobile RFID - always uses compiled interface

		//Disconnect RFID reader (only internal)
		//--------------------------------------
		if (CDadosCarregados.m_rfidAPIInterface != null) {
			// Disconnect errors are ignored so the previous interface is always dropped before the
			// new one is created.
			try {
				CDadosCarregados.m_rfidAPIInterface.Disconnect( CDadosCarregados.m_topForm, "");
			}
			catch (Exception e) {
			}

			//Clear interface
			CDadosCarregados.m_rfidAPIInterface = null;
		}

		KExternalRfidAPI extRfidAPIInterface = new CPointMobile_RFID_Interface();
		KJarExternalEvents extRfidJarEvents = new KJarExternalEvents();

		//Connect RFID reader
		//-------------------
		try {
			extRfidAPIInterface.Connect(getApplicationContext(), this, ksConnectionType, ksAddress, jarParameter, extRfidJarEvents);
		}
		catch (Exception e) {
			// The error is recorded but the method does not return, so the steps below still run
			// when Connect throws.
			CDadosCarregados.setError(getErrorState(tempVars), -910, "Error connecting to device!\r\n" + CUtil.ExceptionMessage(e), "1.3032", actParam.actionId);
		}

		//Set interface
		CDadosCarregados.m_rfidAPIInterface = extRfidAPIInterface;
		CDadosCarregados.m_externalRfidEvents = extRfidJarEvents;
		CDadosCarregados.m_externalRfidJarFilePath = "";

		//Update variables
		//----------------
		CDadosCarregados.m_rfidDevice = 100;

	}

	//If Bluebird RFID
	//----------------
	else if (rfidDeviceType== 18) { //Bluebird RFID

		//Use external reader
		//-------------------
		if (connectRfidReader(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_Bluebird.apk", "com.sysdevmobile.krfidpluginv50_bluebird.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If Chainway RFID
	//----------------
	else if (rfidDeviceType == 19) { //Chainway RFID

		//Use external reader
		//-------------------
		if (connectRfidReader(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_Chainway.apk", "com.sysdevmobile.krfidpluginv50_chainway.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If Urovo RFID
	//----------------
	else if (rfidDeviceType == 20) { //Urovo RFID

		//Use external reader
		//-------------------
		if (connectRfidReader(actParam, tempVars, CUtil.CompleteDir( CDadosCarregados.m_projectPath, false) + "KRFIDPluginV50_Urovo.apk", "com.sysdevmobile.krfidpluginv50_urovo.RFIDInterface", "", ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//If Custom RFID
	//--------------
	else if (rfidDeviceType == 100) { //Customized RFID

		//Use external reader
		//-------------------
		if (connectRfidReader(actParam, tempVars, jarFilePath, jarClassName, jarParameter, ksConnectionType, ksAddress)) CDadosCarregados.m_rfidDevice = 100; //Specifies external device

	}

	//Otherwise, show error
	//---------------------
	else {
		// m_rfidDevice was already cleared above, so an unknown type also leaves the previous
		// reader marked as not connected.
		CDadosCarregados.setError(getErrorState(tempVars), -910, "Invalid or unsupported device type specified!", "1.2472", actParam.actionId);
		return;

	}

}
//---------------------------------------------------------------------
void speakTts(ActionParametersType actParam,  TempVars tempVars) {
	// With TTS disabled the action succeeds silently and the error state is cleared.
	if (!CDadosCarregados.m_useTTS) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}

	// If nothing has been spoken yet, this returns without touching the error state.
	if (CDadosCarregados.m_ASR_TTS.lastSpokenText.equals("")) return;

	// The last spoken text is passed on as plain parameter text, so speakText does not parse it as
	// an action parameter list.
	ActionParametersType actParam2 = new ActionParametersType();
	actParam2.parameterText = CDadosCarregados.m_ASR_TTS.lastSpokenText;

	actParam2.actionId = getActionCode(actParam);

	//Call speak
	speakText(actParam2,  tempVars);
}
//---------------------------------------------------------------------
void startVoiceSignal( ActionParametersType actParam,  TempVars tempVars) {
	if (!CDadosCarregados.m_useASR) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}

	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	String m_title = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_recognitionCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_thresholdCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_sensitivityCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_setSignalCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	String m_exitCaption = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

	//Rotina ASR
	//----------
	Intent intent = new Intent(this, CVoiceSignal.class);
	intent.putExtra("m_title", m_title);
	intent.putExtra("m_recognitionCaption", m_recognitionCaption);
	intent.putExtra("m_thresholdCaption", m_thresholdCaption);
	intent.putExtra("m_sensitivityCaption", m_sensitivityCaption);
	intent.putExtra("m_setSignalCaption", m_setSignalCaption);
	intent.putExtra("m_exitCaption", m_exitCaption);

	//Error state used by the voice signal activity
	CDadosCarregados.m_ASR_TTS.pendingErrorState = getErrorState(tempVars);

	//Launch and wait confirmation
	cancelled = false;
	voiceWaiting = true;
	activityLaunched = true;
	// Request code 18 identifies this launch when the result comes back.
	startActivityForResult(intent, 18);
	// This loop blocks the calling thread until cancelled is set. It needs a thread other than the
	// one that delivers the activity result. lock must be assigned beforehand, since synchronizing
	// on null throws.
	while (!cancelled) {
		synchronized (lock) {
			try {
				// The 1 second timeout re-checks cancelled even if a notify is missed, so a missed
				// notify delays the return by at most a second.
				lock.wait(1 * 1000);
			} catch (InterruptedException ex) {
			}
		}
	}
	voiceWaiting = false;
	CDadosCarregados.m_ASR_TTS.activeVoiceSignal = null;

}
//---------------------------------------------------------------------
void cipherlabScan(ActionParametersType actParam,  TempVars tempVars) {
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros (result variable name is skipped)
	actionParams.GetNextToken();
	String barcodeTypes = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

	//Fill array
	int[] cipherlabBarcodes = new int[CUtil.CountChars(barcodeTypes, '\r') + 1];
	// The array has one slot per '\r' separated token, e.g. "1\r5\r\r9" gives 4 slots. Empty
	// tokens are skipped, so the count ends at 3 and only that many entries are passed to
	// startScan.
	CMyToken barcodeTypeToken = new CMyToken(barcodeTypes, "\r");
	int cipherlabBarcodesCount = 0;
	// The length check keeps the index inside the array even if the tokenizer yields more tokens
	// than '\r' count + 1.
	while (barcodeTypeToken.HasTokens() && cipherlabBarcodesCount < cipherlabBarcodes.length) {
		String barcodeKey = barcodeTypeToken.GetNextToken();
		if (!barcodeKey.equals(""))
			cipherlabBarcodes[cipherlabBarcodesCount++] = CUtil.StringToInt(barcodeKey);
	}

	//Scan
	int errCode = CDadosCarregados.m_cipherlabScanInterface.startScan(cipherlabBarcodes, cipherlabBarcodesCount);
	// A nonzero code is reported with the scanner's own last message.
	if (errCode != 0) {
		CDadosCarregados.setError(getErrorState(tempVars), errCode, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.2226", actParam.actionId);
		return;
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
boolean saveSignatureImage(ActionParametersType actParam,  TempVars tempVars) {
	CMySignature sig;

	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	String controlId;
	String filePath;
	int imageType;

	//Obtem parametros
	controlId = CUtil.extractEnclosed("CTRL(", actionParams.GetNextToken(), ")");
	filePath = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	// Only types 1 to 5 are kept as given. Any other value is replaced by a guess from the file
	// extension.
	imageType = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));

	//Se formato desconhecido..
	//-------------------------
	if (imageType != 1 && imageType != 2 && imageType != 3 && imageType != 4 && imageType != 5) {

		//Verifica formato JPG
		//--------------------
		if (CUtil.StringRight(filePath, 3).equalsIgnoreCase("JPG") || CUtil.StringRight(filePath, 4).equalsIgnoreCase("JPEG")) {
			// Matching is case insensitive, so "sig.jpeg" and "SIG.JPG" both give 2.
			imageType = 2;
		}

		//Verifica formato GIF
		//--------------------
		else if (CUtil.StringRight(filePath, 3).equalsIgnoreCase("GIF")) {
			imageType = 3;
		}

		//Verifica formato PCX
		//--------------------
		else if (CUtil.StringRight(filePath, 3).equalsIgnoreCase("PCX")) {
			imageType = 4;
		}

		//Verifica formato PNG
		//--------------------
		else if (CUtil.StringRight(filePath, 3).equalsIgnoreCase("PNG")) {
			imageType = 5;
		}

		//Qualquer outro formato, assume BMP
		//----------------------------------
		else {
			// Any other extension, or none, gives 1.
			imageType = 1;
		}

	}

	//Find signature control
	//----------------------
	sig = (CMySignature) containerItems.findControlByKeyAndType(CUtil.StringToInt( controlId), 7);

	//If not found, show error
	//------------------------
	if (sig == null) {
		// An id that does not match a control of type 7 ends here with -310.
		CDadosCarregados.setError( getErrorState(tempVars), -310, "Error saving draw!\r\nControl not found", "1.137", actParam.actionId);
		return false;
	}

	// saveSignature writes its failure into this local state. The failure is then copied into the
	// action's state with its source prefixed by "1.136;".
	st_kalipso_error errorState = new st_kalipso_error();

	//Inclui rotina de gravacao
	//-------------------------
	if (!saveSignature(filePath, imageType, sig, errorState)) {
		CDadosCarregados.setError( getErrorState(tempVars), errorState.code, errorState.message, "1.136;"+errorState.source, actParam.actionId);
		return false;
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));

	// Returns true only when the image was saved.
	return true;
}
//---------------------------------------------------------------------
void initInAppPurchase(ActionParametersType actParam,  TempVars tempVars) {
	//Disconnect if currently connected (dispose current instance)
	//------------------------------------------------------------
	if (CDadosCarregados.m_inAppPurchase != null) {
		// The current instance is always released first, so it is gone even when the KClient check
		// or Initialize below fails.
		CDadosCarregados.m_inAppPurchase.Uninitialize();
		CDadosCarregados.m_inAppPurchase = null;
	}

	//If KClient, exit
	//----------------
	if (CDadosCarregados.m_isKClient) {
		CDadosCarregados.setError( getErrorState(tempVars), -1, "In App Purchases cannot be used with KClient.", "1.2990", actParam.actionId);
		return;
	}

	//Initialize InAppPurchase
	//------------------------
	CInAppPurchase inAppPurchase = new CInAppPurchase();
	// The new instance becomes current only when Initialize returns 0.
	int result = inAppPurchase.Initialize(this, uiHandler, true);
	if (result != 0) {
		CDadosCarregados.setError( getErrorState(tempVars), result, inAppPurchase.GetLastErrorMsg(), "1.2975", actParam.actionId);
		return;
	}

	//Set instance as current
	CDadosCarregados.m_inAppPurchase = inAppPurchase;

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
void newlandScan(ActionParametersType actParam,  TempVars tempVars) {
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros (result variable name is skipped)
	actionParams.GetNextToken();
	String barcodeTypes = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

	//Fill array
	int[] newlandBarcodes = new int[CUtil.CountChars(barcodeTypes, '\r') + 1];
	CMyToken barcodeTypeToken = new CMyToken(barcodeTypes, "\r");
	int newlandBarcodesCount = 0;
	// The length check keeps the index inside the array. Empty tokens are skipped, so only the
	// first newlandBarcodesCount entries are used.
	while (barcodeTypeToken.HasTokens() && newlandBarcodesCount < newlandBarcodes.length) {
		String barcodeKey = barcodeTypeToken.GetNextToken();
		if (!barcodeKey.equals(""))
			newlandBarcodes[newlandBarcodesCount++] = CUtil.StringToInt(barcodeKey);
	}

	//Scan
	int errCode = CDadosCarregados.m_newlandScanInterface.startScan(newlandBarcodes, newlandBarcodesCount);
	// A nonzero code is reported with the scanner's own last message.
	if (errCode != 0) {
		CDadosCarregados.setError(getErrorState(tempVars), errCode, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2230", actParam.actionId);
		return;
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
void setTtsVoice( ActionParametersType actParam,  TempVars tempVars) {
	if (!CDadosCarregados.m_useTTS) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}
    
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Get parameters
	String language = CalculaExpressaoNum( actionParams.GetNextToken(), tempVars);
	String fileName;
	fileName = CalculaExpressaoNum( actionParams.GetNextToken(), tempVars);
    
    //Clear voice data
    CDadosCarregados.m_ASR_TTS.clearVoiceData();

	//Save voice information
	CDataBaseRecordset projectParams = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
	// Both values are saved before TTS is re-initialized, so they persist even when initialization
	// fails.
	CUtil.SetProjectParam(projectParams, "VOICE_LANG_TTS", language, true);
	CUtil.SetProjectParam(projectParams, "Voice", fileName, true);

    //Prepare TTS using init session (update language)
    String value = initTtsVoice(false);
    // An empty result from initTtsVoice means no init error, so the engine status is checked next.
    if (value.equals(""))
		value = CDadosCarregados.m_ASR_TTS.getStatusError();

	if (!value.equals("")) {
		CDadosCarregados.setError( getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.lastErrorCode, value, "1.343;"+CDadosCarregados.m_ASR_TTS.lastErrorSource, actParam.actionId);
		return;
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
void trainVoiceProfile( ActionParametersType actParam,  TempVars tempVars) {
	if (!CDadosCarregados.m_useASR) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}
    
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	String collectionName = actionParams.GetNextToken();
	boolean isSpeakerProfile;
	boolean isNoiseProfile;
	boolean isUserData;
	String targetVarName;

	// A VPRF(...) token is used as a literal name. Anything else is evaluated as a string
	// expression.
	if (CUtil.StringLeft(collectionName, 5).equalsIgnoreCase("VPRF(")) collectionName = CUtil.extractEnclosed("VPRF(", collectionName, ")");
    else collectionName = CalculaExpressaoStr(collectionName, tempVars);
    
	// Only the value 1 counts as true for the three option flags.
	isSpeakerProfile = (CUtil.StringToInt( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars)) == 1);
	// The target variable name is taken raw, not evaluated.
	targetVarName = actionParams.GetNextToken();
	isNoiseProfile = (CUtil.StringToInt( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars)) == 1);
	isUserData = (CUtil.StringToInt( CalculaExpressaoNum( actionParams.GetNextToken(), tempVars)) == 1);

	//Check that a profile option was selected
	if (!isSpeakerProfile && !isNoiseProfile) {
		CDadosCarregados.setError( getErrorState(tempVars), -1106, "No profile option was selected!", "1.375", actParam.actionId);
		return;
	}
    
	//Train profile
	//-------------
        
	//Get language information
	StringP languageCulture = new StringP("");
	CASR_TTS.GetLanguageInfo(CDadosCarregados.m_ASR_TTS.languageCode, CDadosCarregados.m_ASR_TTS.languageVariant, languageCulture, null);

	// All four files share the pattern <project>/VoiceProfiles/<collection>.<culture>.<ext>, e.g.
	// collection "Team" gives "Team.<culture>.KSA" after separator normalization.
	String srSastFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + collectionName + "." + languageCulture.m_str + ".KSA");
	String srSadFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + collectionName + "." + languageCulture.m_str + ".KEA");
	String srSrfFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + collectionName + "." + languageCulture.m_str + ".KEF");
	String srSndFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + collectionName + "." + languageCulture.m_str + ".KUD");

	//File parameters
	IntP saId = new IntP(0);
	// A missing file is passed as an empty string.
	String srSastFileName2 = (!CUtil.FileExists(srSastFileName) ? "" : srSastFileName);
	String srSadFileName2 = (!CUtil.FileExists(srSadFileName) ? "" : srSadFileName);
	String srSrfFileName2 = (!CUtil.FileExists(srSrfFileName) ? "" : srSrfFileName);
	String srSndFileName2 = (!CUtil.FileExists(srSndFileName) ? "" : srSndFileName);

	//Train profile
	String value = CDadosCarregados.m_ASR_TTS.trainProfile(isSpeakerProfile, srSastFileName2, srSadFileName2, srSrfFileName2, saId, isNoiseProfile, srSndFileName2, isUserData);

	if (!value.equals("")) {
		CDadosCarregados.setError( getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.lastErrorCode, value, "1.376;"+CDadosCarregados.m_ASR_TTS.lastErrorSource, actParam.actionId);
		return;
	}

	//Set speaker profile id
	if (isSpeakerProfile) {
		// saId is written back only for speaker profiles. A noise-only training leaves the target
		// untouched.
		SetTarget(targetVarName, CUtil.IntToString(saId.value), true, false, tempVars);
	}

	//Clear error variables
	CDadosCarregados.ClearError(getErrorState(tempVars));
}
//---------------------------------------------------------------------
void setCipherlabParameter(ActionParametersType actParam,  TempVars tempVars) {
	// Without a connected scanner the action fails with -912 and reads no parameters.
	if (CDadosCarregados.m_cipherlabScanInterface != null) {
		//Create parameter string parser
		CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

		//Obtiene parametros
		String barcodeType = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		String configurationId = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		String value = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

		//Set parameter
		int errCode = CDadosCarregados.m_cipherlabScanInterface.SetParameter(barcodeType, configurationId, value);
		if (errCode != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), errCode, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.2941", actParam.actionId);
			return;
		}

		//Clear error variables
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	//Error - not connected
	else {
		CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2942", actParam.actionId);
		return;
	}
}
//---------------------------------------------------------------------
void setSignatureStyle(ActionParametersType actParam,  TempVars tempVars) {
	CMySignature sig;

	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	String controlId;
	int optionCode;
	String sFontName = "";
	String sFontSize = "";
	int bits;
	int textOptions;
	String sTextColor = "";
	// 1 is used as the pen width unless option 3 supplies one.
	int iPenSize = 1;
	String sPenColor = "";

	//Obtem parametros
	controlId = CUtil.extractEnclosed("CTRL(", actionParams.GetNextToken(), ")");
	// Option 2 reads five more tokens, option 3 reads one, and any other value reads one pen color
	// token.
	optionCode = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));

	//Se estilo de texto
	//------------------
	if (optionCode == 2) { //Text Style
		sFontName = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		sFontSize = CalculaExpressaoNum( actionParams.GetNextToken(), tempVars);
		bits = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));
		textOptions = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));
		sTextColor = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		sPenColor = "";
	}

	//Se estilo de penna
	//------------------
	else if (optionCode == 3) { //Plot Width
		iPenSize = CUtil.StringToInt(CalculaExpressaoNum( actionParams.GetNextToken(), tempVars));
		sFontSize = "";
		sPenColor = "";
		sFontName = "";
		bits = 0;
		textOptions = 0;
	}

	//Se cor da penna
	//---------------
	else { //Color
		sPenColor = CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
		sFontSize = "";
		sFontName = "";
		bits = 0;
		textOptions = 0;
	}

	//Find signature control
	//----------------------
	sig = (CMySignature) containerItems.findControlByKeyAndType(CUtil.StringToInt( controlId), 7);

	// A missing control is ignored, and the error state is neither set nor cleared.
	if (sig != null) {
		//Define estilo de texto
		//----------------------
		if (optionCode == 2) { //Text Style
			// The font size comes back from a numeric expression and is truncated to an int here.
			sig.SetTextStyle(sFontName, CUtil.StringToInt( sFontSize), bits, textOptions, CUtil.parseColor( sTextColor, pendingText));
		} else if (optionCode == 3) { //Plot Width
			sig.SetPenThickness(iPenSize);
		} else { //Pen Color
			sig.SetPenColor( CUtil.parseColor( sPenColor, pendingText));
		}

	}
}
//---------------------------------------------------------------------
void checkInAppConnected(ActionParametersType actParam,  TempVars tempVars) {
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtem parametros
	String targetVariableConnected = actionParams.GetNextToken();
	String targetVariableMessage = actionParams.GetNextToken();

	boolean isConnected = true;
	StringP errorMessage = new StringP("");

	//Verifica se IAP esta inicializado
	//---------------------------------
	if (CDadosCarregados.m_inAppPurchase == null) {
		errorMessage.m_str = "InApp Purchases not initialized!\r\nCall Initialize() first.";
		isConnected = false;
	} else {
		// Waits up to 3000 ms for the connection check.
		isConnected = CDadosCarregados.m_inAppPurchase.IsConnected(3 * 1000, errorMessage, uiHandler);
	}

	//Define valor na variavel alvo
	//-----------------------------
	SetTarget(targetVariableConnected, (isConnected ? "1" : "0"), true, false, tempVars);
	// The message target is empty when connected and no message was set.
	SetTarget(targetVariableMessage, errorMessage.m_str, true, true, tempVars);
}
//---------------------------------------------------------------------
void setNewlandParameter(ActionParametersType actParam,  TempVars tempVars) {
	//Create parameter string parser
	CMyToken actionParams = new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Obtiene parametros
	CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	// The three parameters are still evaluated even though none of them is used.
	CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);
	CalculaExpressaoStr( actionParams.GetNextToken(), tempVars);

	//Set parameter - currently not available
	CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
	// This action always ends with error 1.
	CDadosCarregados.setError(getErrorState(tempVars), 1, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2935", actParam.actionId);
	return;
}
//---------------------------------------------------------------------
void runRfidAction( ActionParametersType actParam,  TempVars tempVars) {

	//Create parameter string parser
	new CMyToken(getActionParams(actParam), actionParamSeparator);

	//Read using current connector
	//----------------------------
	if (CDadosCarregados.m_rfidDevice > 0) {
		// Only a positive m_rfidDevice counts as connected.
		readRfidParameter(actParam, tempVars);
	}

	//Not connected - show error
	else {
		// Values of 0 or below are reset to 0 before the error is reported.
		CDadosCarregados.m_rfidDevice = 0;
		CDadosCarregados.setError( getErrorState(tempVars), -912, "Not connected!", "1.2484", actParam.actionId);
        
	}

}
//---------------------------------------------------------------------
void checkTtsStatus( ActionParametersType actParam,  TempVars tempVars) {
	if (!CDadosCarregados.m_useTTS) {
		CDadosCarregados.ClearError( getErrorState(tempVars) );
		return;
	}

	//Verifica status
	String value = CDadosCarregados.m_ASR_TTS.getStatusError();
	// An empty status string means the engine reports no error.
	if (!value.equals("")) {
		CDadosCarregados.setError( getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.lastErrorCode, value, "1.347;"+CDadosCarregados.m_ASR_TTS.lastErrorSource, getActionCode(actParam));
	}

	else {
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

}
//---------------------------------------------------------------------


}
