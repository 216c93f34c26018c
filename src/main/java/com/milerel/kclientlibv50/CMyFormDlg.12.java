package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import java.util.HashMap;

/**
 * Action handlers read their parameters by splitting the action string on actionParamSeparator;
 * each handler ends by setting an error or clearing the error state in tempVars.
 */
public class CMyFormDlg extends Activity
{
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
	
	final Handler uiHandler = new Handler();	

	int requestCode;
	CMyFormDlg parentForm = null;
	
	boolean changed;
	int backgroundMode;
	Bitmap backgroundBitmap;
	
	CMyContainerItems containerItems = null;
	
	boolean initialized, actionsReady, activityLaunched;

	
	boolean allowsConfirm, allowsNew, allowsOpen;
	
	String lastMessage2;
	
	boolean bottomBarHidden;
	int decorHeight;
	ImageView imageView;
	
	int blinkTimes, blinkDelay;
	/**
	 * volatile, so a value written on one thread is seen on others.
	 */
	volatile st_kalipso_error pendingError;
	
	int tableCount;
	st_FormLoadedTables[] loadedTables;
	int[] leftCoords;
	
	boolean adjustResizeInput;
	
	boolean hasFocus;
	int currentIndex;
	
	
	void updateCellState(final int controlKey, final int txtColor, final boolean transparent, final int action, final int row, final int col, ActionParametersType actionParameters, TempVars tempVars)
	{
		CKControl tempControl = containerItems.findControlByKey(controlKey);
		if (tempControl != null)
		{
			tempControl.Desactualizar(transparent, txtColor, row, col);
		}
		// The refresh runs even when no control matches the key, each time with a new empty map.
		refreshControls(getErrorState(tempVars), action, getActionCode(actionParameters), containerItems, new HashMap<String, Integer>());
	}

	void selectListCell(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		final int controlKey = CUtil.StringToInt(CUtil.concat("CTRL(", token.GetNextToken(), ")"));
		final int row = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		final int col = CUtil.StringToInt(CalculaExpressaoNum(CUtil.concat("COL_IND(", token.GetNextToken(), ")"), tempVars));
		CMyListCtrl listControl = null;
		// The list-control array is searched first, and the general control lookup is used only
		// when the key is not found there.
		for (int i = 0; i < containerItems.listCtrlCount; i++) {
			if (containerItems.listCtrls[i].m_controlBDKey == controlKey) {
				listControl = containerItems.listCtrls[i];
				break;				
			}
		}
		if (listControl == null) {
			CKControl tempControl = containerItems.findControlByKey(controlKey);
			if (tempControl != null && tempControl instanceof CMyListCtrl) {
				listControl = (CMyListCtrl) tempControl;
			}
		}
		if (listControl != null) {
			final CMyListCtrl target = listControl;
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
			{
				public void MyRun()
				{
					if (target.selectionStyle != CMyListCtrl.SELECTION_MODE_CELL) {
						CDadosCarregados.setError(getErrorState(tempVars), -1704, "This table control does not have cell selection mode activated!", "1.785", actionParameters.actionId);
						return;
					}
					// Row and column are one-based; 0 keeps the current row or the current
					// selected column, so column 3 positions column index 2.
					if (row != 0) { 
						target.setSelectedRow(row - 1, true, true);
					}
					int col2 = (col==0 ? target.selectedColumn : col - 1);
					target.PositionColumn(col2);
				}});
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}

	void runTtsFile(ActionParametersType actionParameters, TempVars tempVars)
	{
		// With ASR turned off the action succeeds and does nothing.
		if(!CDadosCarregados.m_useASR) {
			CDadosCarregados.ClearError(getErrorState(tempVars));		
			return;
		}
		// The permission is checked before any parameter is evaluated.
		if (!requestSinglePermission(Manifest.permission.RECORD_AUDIO)) {
			CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to record audio!", "1.2374", actionParameters.actionId);
			return;
		}
		String action2 = getActionParams(actionParameters);
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		String resultFileName = token.GetNextToken();
		resultFileName = CalculaExpressaoStr(resultFileName, tempVars);
		resultFileName = CUtil.NormalizeDirSeparator(resultFileName);
		
		String error = CDadosCarregados.m_ASR_TTS.loadAudioFile(resultFileName);
		if (!error.equals("")) {
			// The ASR detail is appended to the location code after a semicolon.
			CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, error, "1.1189;" + CDadosCarregados.m_ASR_TTS.errorDetail, actionParameters.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	boolean initContainerItems()
	{
		containerItems = new CMyContainerItems();
		
		// On failure containerItems stays assigned to the new, partly built instance.
		String error = containerItems.createControls(this, 0, 0, true, null, null);
		if (!error.equals(""))
		{
			CUtil.MessageBox(error, this);
			return false;
		}
		return true;
	}

	void setControlTarget(ActionParametersType actionParameters, TempVars tempVars, int defaultControl)
	{
		String action2 = getActionParams(actionParameters);
		
		String tempStr;
		String targetControl, targetParam, targetVal;
		
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		targetControl = token.GetNextToken();
		targetParam = token.GetNextToken();

		int controlKey = 0;
		
		// CURRENTCTRL stands for the control passed in as defaultControl.
		if (targetControl.equalsIgnoreCase("CURRENTCTRL")) {
			targetControl = "CTRL(" + CUtil.LongToString(defaultControl) + ")";
		}		
		else if (CUtil.StringLeft(targetControl, 8).equalsIgnoreCase("DYN_CTRL")) {
			// "DYN_CTRL(" is 9 characters, and length - 10 also drops the closing parenthesis; for
			// "DYN_CTRL(abc)" (length 13) this takes 3 characters from position 9, giving "abc".
			tempStr = CUtil.StringMid(targetControl, 9, targetControl.length() - 10);
			String controlName = CalculaExpressaoStr(tempStr, tempVars);
			int keyNew = containerItems.findBdKeyByName(controlName);
			if (keyNew < 0) {
				CDadosCarregados.setError(getErrorState(tempVars), -17, "Control \"" + controlName + "\"not found!", "1.1885", actionParameters.actionId);
				return;
			}
			targetControl = "CTRL(" + CUtil.IntToString(keyNew) + ")";
		}
		controlKey = CUtil.StringToInt(CUtil.concat("CTRL(", targetControl, ")"));

		// look for control
		int controlCount = containerItems.controlCount;
		CKControl[] controlList = containerItems.allControls;
		for (int ctrlIndex = 0; ctrlIndex < controlCount; ctrlIndex++) {
			if (controlList[ctrlIndex].m_controlBDKey == controlKey) {
				// set value
				targetVal = controlList[ctrlIndex].m_controlHiddenValue;
				// The value written to the target is the control's hidden value, not its displayed
				// text.
				SetTarget(targetParam, targetVal, true, true, tempVars);
				CDadosCarregados.ClearError(getErrorState(tempVars));
				return;
			}
		}
		CDadosCarregados.setError(getErrorState(tempVars), -17, "Control \"" + targetControl + "\"not found!", "1.1446", actionParameters.actionId);
	}

	void deleteLooperLine(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		CMyToken reader = new CMyToken(action2, actionParamSeparator);
		
		int controlKey = CUtil.StringToInt(CUtil.concat("CTRL(", reader.GetNextToken(), ")"));
		int lineNum = CUtil.StringToInt(CalculaExpressaoNum(reader.GetNextToken(), tempVars));

		// 13 is the looper control type
		CMyLooper looper = (CMyLooper)containerItems.findControlByKeyAndType(controlKey, 13);
		
		if (looper != null) {
			// Line -1 is passed straight through to removeItem.
			if (lineNum == -1)
				looper.removeItem(-1);
			else {
				if (lineNum == 0) {
					// if line number is zero, it means that we must remove the selected line.
					lineNum = looper.GetSelectionMark();

					if (lineNum < 0) {
						lineNum = 0;
					} else {
						lineNum++;
					}
					if (lineNum == 0) {
						// in case no line is selected, just raise an error!
						CDadosCarregados.setError(getErrorState(tempVars), -1701, "Trying to delete selected line, but there is no selected line!", "1.778", actionParameters.actionId);
						return;
					}
				}
				// Line numbers are one-based, so line N exists only when N - 1 is less than the
				// item count.
				if (lineNum - 1 >= looper.getItemCount()) {
					CDadosCarregados.setError(getErrorState(tempVars), -1702, "Trying to delete line " + CUtil.LongToString(lineNum) + ", but this line does not exist!", "1.779", actionParameters.actionId);
					return;
				}
				looper.removeItem(lineNum - 1);
			}
		}
		// A looper that is not found is not an error; the action just succeeds.
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}
	
	void readScannerSymbologies(ActionParametersType actionParameters, TempVars tempVars)
	{
		int i, enabledCount;
		String action2 = getActionParams(actionParameters);
		
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		String symbologies = token.GetNextToken();
		String nrSimbologies = token.GetNextToken();
		String separator = CUtil.normalizeText(CalculaExpressaoStr(token.GetNextToken(), tempVars));
		// An empty separator defaults to a carriage return.
		if (separator.equals("")) separator = "\r";
		String symbologyManyList = "";
		
		IntAP symbologyArray = new IntAP(null);
		IntP arraySize = new IntP(0);
		int errorCode;
		errorCode = CDadosCarregados.m_pidionScanInterface.GetEnabledSymbologies(symbologyArray, arraySize);
		if (errorCode != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), errorCode, CDadosCarregados.m_pidionScanInterface.lastErrorMessage, "1.1411", actionParameters.actionId);
			return;
		}
		enabledCount = 0;
		// Only non-zero entries are listed and counted; values {3, 0, 7} with "," give "3,7" and a
		// count of 2.
		for (i = 0; i < arraySize.value; i++) {
			if (symbologyArray.values[i] != 0) {
				enabledCount++;
				if (enabledCount > 1)
				{
					symbologyManyList = symbologyManyList + separator;
				}
				symbologyManyList = symbologyManyList + CUtil.IntToString(symbologyArray.values[i]);
			}
		}
		
		SetTarget(symbologies, symbologyManyList, true, true, tempVars);
		SetTarget(nrSimbologies, CUtil.IntToString(enabledCount), true, false, tempVars);
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}
	
	void runTableQuery(ActionParametersType actionParameters, TempVars tempVars)
	{	
		String action2 = getActionParams(actionParameters);
		
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		String tblID = CUtil.concat("TBL(", token.GetNextToken(), ")");

		for (int loadedIndex = 0; loadedIndex < tableCount; loadedIndex++) {
			if (loadedTables[loadedIndex].tableId.equalsIgnoreCase(tblID)) {
				// The record count is taken before the query so the recordset is refreshed only
				// when the query changed the count.
				int recordCount2 = loadedTables[loadedIndex].recordset.recordCount;
				// On failure the error is left as executeTableQuery set it.
				if (!executeTableQuery(loadedIndex, actionParameters, tempVars))
					return;
				if (!CUtil.recordCountUnchanged(loadedTables[loadedIndex].recordset, recordCount2)) {					
					CUtil.refreshRecordset(loadedTables[loadedIndex].recordset);
				}
				break;
			}
		}
		// A table ID that matches no loaded table is not an error; matching ignores case and stops
		// at the first hit.
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void readUnitechBarcode(ActionParametersType actionParameters, TempVars tempVars)
	{
		String target, targetValue, timeOut, readSound;
		String action2 = getActionParams(actionParameters);
		
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		target = token.GetNextToken();
		targetValue = token.GetNextToken();
		timeOut = token.GetNextToken();
		readSound = token.GetNextToken();
		
		int timeOut2 = CUtil.StringToInt(CalculaExpressaoNum(timeOut, tempVars));
		// Sound is on only when the value is exactly 1.
		boolean readSound2 = (CUtil.StringToInt(CalculaExpressaoNum(readSound, tempVars)) == 1);
		
		if (CDadosCarregados.m_unitechScanInterface != null) {
			StringP oBarcode;
			IntP oLengh;
			int errorCode;
			oBarcode = new StringP("");
			oLengh = new IntP(0);
			errorCode = CDadosCarregados.m_unitechScanInterface.readBarcode(timeOut2, readSound2, oBarcode, oLengh);
			if (errorCode != 0) {
				CDadosCarregados.setError(getErrorState(tempVars), errorCode, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1409", actionParameters.actionId);
				return;
			}
			//
			// calcular barcode e colocar no target
			//
			SetTarget(target, oBarcode.m_str, true, true, tempVars);
			SetTarget(targetValue, CUtil.IntToString(oLengh.value), true, false, tempVars);
			CDadosCarregados.ClearError(getErrorState(tempVars));
		} else {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2234", actionParameters.actionId);
			return;
		}
	}
	
	void speakAsrText(ActionParametersType actionParameters, TempVars tempVars)
	{
		if(!CDadosCarregados.m_useASR) {
			CDadosCarregados.ClearError(getErrorState(tempVars));		
			return;
		}
		
		String error = CDadosCarregados.m_ASR_TTS.recognizeSpeech();
		if (!error.equals("")) {
			CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, error, "1.1190;" + CDadosCarregados.m_ASR_TTS.errorDetail, getActionCode(actionParameters));
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
	
	void loadDll(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		
		String dllID = CUtil.concat("DLL(", token.GetNextToken(), ")");
		dllID = CalculaExpressaoNum(dllID, tempVars);
		int dllID2 = CUtil.StringToInt(dllID);
		String dllFile = token.GetNextToken();
		
		dllFile = CalculaExpressaoStr(dllFile, tempVars);
		dllFile = CUtil.NormalizeDirSeparator(dllFile);
		
		// DLL IDs run from 1 to 10 and are stored at index ID - 1; a handle of 0 means the load
		// failed.
		if (dllID2 < 1 || dllID2 > 10) {
			CDadosCarregados.setError(getErrorState(tempVars), -6, "Invalid DLL ID!\r\nID: " + CUtil.IntToString(dllID2), "1.798", actionParameters.actionId);
			return;
		}
		
		//load dll
		CDadosCarregados.m_dllInstance[dllID2 - 1] = NativeDll.LoadLibrary(dllFile);
		if (CDadosCarregados.m_dllInstance[dllID2 - 1] == 0) {
			String error = NativeDll.GetLastError();
			CDadosCarregados.setError(getErrorState(tempVars), -801, "Error Loading DLL!\r\n" + error, "1.799", actionParameters.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
	
	String lookupRecordValue(final String lookupTableName, final String lookupField, final String recordIdField, final String recordIdValue)
	{
		CKRecordset localRecordset = new CKRecordset();
		String ODBC_fingerPrint = "";
		String ODBC_userName = "";
		
		ODBC_fingerPrint = CKRecordset.findTablePrefix(lookupTableName);
				
		// On this failure path no connection is freed, unlike the paths after Execute.
		boolean ok = localRecordset.loadOdbcConfig(ODBC_fingerPrint, ODBC_userName, lookupTableName, true);
		if (!ok) {
			CUtil.MessageBox(localRecordset.errorMessage, this);
			return "";
		}
		String sqlStr = "";
		if (localRecordset.useAnsiQuotes)
			sqlStr = "Select \"" + lookupField + "\" From " + localRecordset.schemaPrefix + "\"" + lookupTableName + "\"";
		else sqlStr = "Select " + lookupField + " From " + localRecordset.schemaPrefix + lookupTableName;
		// The nolock hint must come before the WHERE clause.
		if (localRecordset.noLockOnOpen)
			sqlStr = sqlStr + " WITH (nolock)";
		if (localRecordset.useAnsiQuotes)
			sqlStr = sqlStr + " Where \"" + recordIdField + "\" = ";
		else sqlStr = sqlStr + " Where " + recordIdField + " = ";
		int fieldTypeCode = getFieldTypeCode(lookupTableName, recordIdField, ODBC_fingerPrint);
		// Field types 2 and 3 are inserted unquoted as numbers; any other type is quoted with
		// single quotes doubled, so O'Neil becomes 'O''Neil'.
		if (fieldTypeCode == 2 || fieldTypeCode == 3)
			sqlStr = sqlStr + CalculaExpressaoNum(recordIdValue, null);
		else
			sqlStr = sqlStr + "'" + CalculaExpressaoStr(recordIdValue, null).replace("'", "''") + "'";
		boolean status = localRecordset.Execute(sqlStr);
		if (!status)
		{
			CUtil.MessageBox("Error filling an input box!\r\n" + localRecordset.errorMessage, this);
			localRecordset.FreeConnection();
			return "";
		}
		// Only the first column of the first row is returned; an empty string is also returned on
		// configuration failure, query failure or no rows, so callers cannot tell these from an
		// empty value.
		localRecordset.MoveFirst();
		if (!localRecordset.IsEOF())
		{
			String result = localRecordset.GetFieldValueString(0);
			localRecordset.FreeConnection();
			return result;				
		}
		else
		{
			localRecordset.FreeConnection();
			return "";
		}
	}

	void setLooperProperty(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);

		int lineNum, propertyType;
		String runAction;

		CMyToken token = new CMyToken(action2, actionParamSeparator);
		int controlKey = CUtil.StringToInt(CUtil.concat("CTRL(", token.GetNextToken(), ")"));
		lineNum = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		propertyType = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		runAction = CalculaExpressaoNum(token.GetNextToken(), tempVars);

		CMyLooper looper = (CMyLooper) containerItems.findControlByKeyAndType(controlKey, 13);
		if (looper != null) {
			// -1 applies to all lines
			if (lineNum != -1) {

				CMyLooper myLooper = (CMyLooper)looper;
				// 0 means the selected line
				if (lineNum == 0) {
					lineNum = myLooper.GetSelectionMark();

					if (lineNum < 0) {
						lineNum = 0;
					} else {
						lineNum++;
					}
					if (lineNum == 0) {
						CDadosCarregados.setError(getErrorState(tempVars), -1701, "Trying to set property of selected line, but there is no selected line!", "1.2270", actionParameters.actionId);
						return;
					}
				} 
				// lineNum is now a zero-based index, or -1 when the property applies to every
				// line.
				lineNum--;
				if (lineNum >= myLooper.getItemCount()) {
					CDadosCarregados.setError(getErrorState(tempVars), -1702, "Trying to set property of line " + CUtil.LongToString(lineNum + 1) + ", but this line does not exist!", "1.2271", actionParameters.actionId);
					return;
				}
			}
			// Property types other than 1 and 2 change nothing and still clear the error.
			switch (propertyType) {
			case 1: // cell width
				// On a looper spanning several cells, only an all-lines width change is allowed
				// unless the orientation is 2; height below has the opposite orientation rule.
				if (looper.gridSpans[currentIndex] > 1 && looper.gridOrientations[currentIndex] != 2) 
				{
					if (lineNum >= 0) {
						CDadosCarregados.setError(getErrorState(tempVars), -1, "Cannot change individual cell width on multicolumn looper!", "1.2272", actionParameters.actionId);
						return;
					}
				}
				looper.SetCellWidth(lineNum, CUtil.StringToInt(runAction));
				break; 
			case 2: // cell height
				if (looper.gridSpans[currentIndex] > 1 && looper.gridOrientations[currentIndex] == 2) 
				{
					if (lineNum >= 0) {
						CDadosCarregados.setError(getErrorState(tempVars), -1, "Cannot change individual cell height on multirow looper!", "1.2273", actionParameters.actionId);
						return;
					}
				}
				looper.SetCellHeight(lineNum, CUtil.StringToInt(runAction));
				break;
			}
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void readPidionParameter(ActionParametersType actionParameters, TempVars tempVars)
	{
		if (CDadosCarregados.m_pidionScanInterface != null) {
			String action2 = getActionParams(actionParameters);
			
			String parameter, postfixParameter, targetValue;
			int errCode;
			
			CMyToken token = new CMyToken(action2, actionParamSeparator);
			parameter = token.GetNextToken();
			parameter = CalculaExpressaoStr(parameter, tempVars);

			targetValue = token.GetNextToken();
			
			postfixParameter = token.GetNextToken();
			postfixParameter = CalculaExpressaoStr(postfixParameter, tempVars);

			StringP parameterValue = new StringP("");

			errCode = CDadosCarregados.m_pidionScanInterface.GetParameter(parameter, parameterValue, postfixParameter);
			if (errCode != 0) {
				CDadosCarregados.setError(getErrorState(tempVars), errCode, CDadosCarregados.m_pidionScanInterface.lastErrorMessage, "1.2953", actionParameters.actionId);
				return;
			}
			// put parameter on targetValue
			SetTarget(targetValue, parameterValue.m_str, true, true, tempVars);
			
			CDadosCarregados.ClearError(getErrorState(tempVars));		
		} else {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2954", actionParameters.actionId);
			return;
		}
	}
	
	void initUnitechScanner(ActionParametersType actionParameters, TempVars tempVars)
	{
		int errorCode;
		
		// Any existing interface is uninitialized before it is replaced.
		if (CDadosCarregados.m_unitechScanInterface != null)
			CDadosCarregados.m_unitechScanInterface.UninitAPI();
		try {
			CDadosCarregados.m_unitechScanInterface = new CUnitechScanInterface();
		} catch (Exception ex) {
			CDadosCarregados.m_unitechScanInterface = null;
			CDadosCarregados.setError(getErrorState(tempVars), -908, "Error initializing Unitech API!\r\n" + CUtil.ExceptionMessage(ex), "1.1404", actionParameters.actionId);
			return;
		} catch (Error er) {
			CDadosCarregados.m_unitechScanInterface = null;
			CDadosCarregados.setError(getErrorState(tempVars), -908, "Error initializing Unitech API!\r\n" + CUtil.getErrorText(er), "1.2229", actionParameters.actionId);
			return;
		}
		errorCode = CDadosCarregados.m_unitechScanInterface.InitAPI(CDadosCarregados.m_firstForm);
		if (errorCode != 0) {
			// The message is read before the interface is set to null, and m_barcodeDevice is set
			// only when InitAPI succeeds.
			CDadosCarregados.setError(getErrorState(tempVars), errorCode, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1403", actionParameters.actionId);
			CDadosCarregados.m_unitechScanInterface = null;
			return;
		}
		
		// Unitech scanner
		CDadosCarregados.m_barcodeDevice = 5;
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
	
	public void MediaPlayer_GetInformation(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		CMyToken token = new CMyToken(action2, actionParamSeparator);
		int controlKey = CUtil.StringToInt(CUtil.concat("CTRL(", token.GetNextToken(), ")"));
		int informationType = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		String target = token.GetNextToken();
		// 17 is the media player control type
		CMyMediaPlayer player = (CMyMediaPlayer)containerItems.findControlByKeyAndType(controlKey, 17);
		if (player != null) {
			final StringP informationValue = new StringP("");
			final StringP executionResult = new StringP("");
			final CMyMediaPlayer player2 = player;
			final int once_informationType = informationType;

			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				public void MyRun() {
					// 1: length, 2: position
					if (once_informationType == 1)
						executionResult.m_str = player2.MyGetLength(informationValue);
					else {
						if (once_informationType == 2)
							executionResult.m_str = player2.MyGetPosition(informationValue);
						else executionResult.m_str = "Invalid information type parameter!";
					}
				}
			});
		
			if (!executionResult.m_str.equals("")) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, executionResult.m_str, "1.2402", actionParameters.actionId);
				return;
			}
			SetTarget(target, informationValue.m_str, true, false, tempVars);
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}
	
	void readAsrText(ActionParametersType actionParameters, TempVars tempVars)
	{
		if(!CDadosCarregados.m_useASR) {
			CDadosCarregados.ClearError(getErrorState(tempVars));		
			return;
		}
		
		String error = CDadosCarregados.m_ASR_TTS.recognizeText();
		if (!error.equals("")) {
			CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, error, "1.352;" + CDadosCarregados.m_ASR_TTS.errorDetail, getActionCode(actionParameters));
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
	
	void callDllFunction(ActionParametersType actionParameters, TempVars tempVars)
	{
		String action2 = getActionParams(actionParameters);
		String dllID, dllFile, functionName;
		String cmdLine, stringParam;
		int afterlineOnInt, bytesIn, bytesOut;
		boolean openDll;

		CMyToken token = new CMyToken(action2, actionParamSeparator);
		dllID = token.GetNextToken();
		dllFile = token.GetNextToken();
		dllFile = CalculaExpressaoStr(dllFile, tempVars);
		stringParam = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		// ansi/wide flag, evaluated but not passed on
		CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		afterlineOnInt = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		bytesIn = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		cmdLine = token.GetNextToken();
		functionName = token.GetNextToken();
		// no-GUI error flag, evaluated but not passed on
		CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		bytesOut = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));

		dllFile = CUtil.NormalizeDirSeparator(dllFile);
		
		int dllID2 = -1;
		// An empty DLL ID means the file is loaded just for this call and freed after it;
		// otherwise the ID (1 to 10) must name a library already loaded by loadDll.
		openDll = dllID.equals("");
		if (!openDll) {
			dllID = CalculaExpressaoNum(CUtil.concat("DLL(", dllID, ")"), tempVars);
			dllID2 = CUtil.StringToInt(dllID);
			if (dllID2 < 1 || dllID2 > 10) {
				CDadosCarregados.setError(getErrorState(tempVars), -6, "Invalid DLL ID!\r\nID: " + CUtil.IntToString(dllID2), "1.802", actionParameters.actionId);
				return;
			}
			if (CDadosCarregados.m_dllInstance[dllID2 - 1] == 0) {
				CDadosCarregados.setError(getErrorState(tempVars), -803, "DLL not loaded!\r\nID: " + CUtil.IntToString(dllID2), "1.803", actionParameters.actionId);
				return;
			}
			// From here dllID2 is a zero-based slot index, and -1 marks the load-for-this-call
			// case that is freed below.
			dllID2--;
		}
		long tmpInstance;
		if (dllID2 >= 0) {
			//call dll
			tmpInstance = CDadosCarregados.m_dllInstance[dllID2];
		} else {
			String error;
			//open dll
			tmpInstance = NativeDll.LoadLibrary(dllFile);
			if (tmpInstance == 0) {
				error = NativeDll.GetLastError();
				CDadosCarregados.setError(getErrorState(tempVars), -801, "Error Loading DLL!\r\n" + error, "1.804", actionParameters.actionId);
				return;
			}
		}
		//run dll
		final StringP result = new StringP("");
		final long tmpInstance2 = tmpInstance;
		
		final String stringParam2 = stringParam;
		final int afterlineOnInt2 = afterlineOnInt;
		final int bytesIn2 = bytesIn;
		final int bytesOut2 = bytesOut;
		final String cmdLine2 = cmdLine;
		final String functionName2 = functionName;
		final TempVars once_tempVars = tempVars;
		
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
			public void MyRun() {
				result.m_str = NativeDll.DllRun(CMyFormDlg.this, once_tempVars, tmpInstance2, stringParam2, 
						functionName2, bytesOut2, afterlineOnInt2, bytesIn2, cmdLine2);
			} 
		});
		
		boolean unloadFailed;
		if (dllID2 < 0) {
			//close dll
			String error;
			if (!NativeDll.FreeLibrary(tmpInstance)) {
				error = NativeDll.GetLastError();
				CDadosCarregados.setError(getErrorState(tempVars), -802, "Error Unlading DLL!\r\n" + error, "1.801", actionParameters.actionId);
				unloadFailed = true;
			} else unloadFailed = false;
		} else unloadFailed = false;
		if (result.m_str.startsWith("0:")) {
			CDadosCarregados.setError(getErrorState(tempVars), -804, "Error loading function from dll!\r\n" + CUtil.StringMid(result.m_str, 2), "1.805", actionParameters.actionId);
			return;
		}
		// This test must stay after the "0:" test, because a "0:" result also starts with "0"; the
		// "0:" form carries its own message after the prefix, the bare "0" form takes the native
		// last error.
		if (result.m_str.startsWith("0")) {
			CDadosCarregados.setError(getErrorState(tempVars), -804, "Error loading function from dll!\r\n" + NativeDll.GetLastError(), "1.806", actionParameters.actionId);
			return;
		}
		// A failed unload has already set error -802, so the error is cleared only when the unload
		// succeeded; a "0" result above still replaces the unload error with -804.
		if (!unloadFailed) CDadosCarregados.ClearError(getErrorState(tempVars));		
	}
}
