package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;
import android.os.Build;
import androidx.core.location.LocationManagerCompat;

import com.milerel.external.kclientv50.KExternalScannerAPIException;

/**
 * Action handlers run from this form. Each splits its parameters on actionParamSeparator in a
 * fixed order, and ends either with setError on the error state from getErrorState or with
 * ClearError. Device handles live in static fields of CDadosCarregados, so every form shares them.
 */
public class CMyFormDlg extends Activity
{
	public enum FormEventMode {
		UNDEFINED, Top, First, TopestWithEvent, TopOrFirst, All;

		/**
		 * Only 1 to 5 map to a mode. 0, negative and larger values all give UNDEFINED. The switch
		 * is explicit, so reordering the constants does not change the mapping.
		 */
		static FormEventMode fromInt(int i) {
            return switch (i) {
                case 1 -> Top;
                case 2 -> First;
                case 3 -> TopestWithEvent;
                case 4 -> TopOrFirst;
                case 5 -> All;
                default -> UNDEFINED;
            };
		}
	}

	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
	static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;

	/**
	 * Returns -912 when nothing is connected. On a Disconnect exception it returns -911, with the
	 * exception message appended.
	 */
	static void disconnectAdlinkScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_adlinkBcReader == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.1928", actionParametersType.actionId);
			return;
		}

		// Disconnect
		try {
			CDadosCarregados.m_adlinkBcReader.Disconnect();
			CDadosCarregados.m_adlinkBcReader = null;
		} catch (Exception e) {
			// The reader is dropped even when Disconnect throws, so a later connect starts from a
			// null field.
			CDadosCarregados.m_adlinkBcReader = null;
			CDadosCarregados.setError(getErrorState(tempVars), -911, "Error disconnecting from scanner!\r\n" + e.getMessage(), "1.1929", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	static void uninitCipherlabScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_cipherlabScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1833", actionParametersType.actionId);
			return;
		}

		// Uninit
		int res = CDadosCarregados.m_cipherlabScanInterface.UninitAPI();
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1552", actionParametersType.actionId);
			// The interface is dropped even when UninitAPI fails, so the field is null after
			// either outcome.
			CDadosCarregados.m_cipherlabScanInterface = null;
			return;
		}

		CDadosCarregados.m_cipherlabScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	static void releaseStarScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_starBcReader == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.1895", actionParametersType.actionId);
			return;
		}

		// Disconnect
		try {
			CDadosCarregados.m_starBcReader.Release();
			CDadosCarregados.m_starBcReader = null;
			CDadosCarregados.m_starListener = null;
		} catch (Exception e) {
			CDadosCarregados.m_starBcReader = null;
			CDadosCarregados.setError(getErrorState(tempVars), -911, "Error disconnecting from scanner!\r\n" + e.getMessage(), "1.1896", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	static void uninitNewlandScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		// Disconnect
		int res = CDadosCarregados.m_newlandScanInterface.UninitAPI();
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2225", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	static void startRfidScan(ActionParametersType actionParametersType, TempVars tempVars, CMyFormDlg xForm) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// With no form to evaluate the expression, the type falls back to an empty string.
		String sType = (xForm != null) ? xForm.CalculaExpressaoStr(token.GetNextToken(), tempVars) : "";

		// Only a positive device value counts as connected. The value is reset to 0 on both
		// branches.
		if(CDadosCarregados.m_rfidDevice > 0) {
			disconnectRfidApi(actionParametersType, tempVars, sType);
			CDadosCarregados.m_rfidDevice = 0;
		} else {
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2473", actionParametersType.actionId);
		}
	}

	void getAsrTtsResults(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		final String sVarVolumeTTS = token.GetNextToken();
		final String sVarPitchTTS  = token.GetNextToken();


		IntP lpVolume = new IntP(0);
		IntP lpPitch = new IntP(0);

		String sErrorMsg = CDadosCarregados.m_ASR_TTS.getVolumeAndPitch(lpVolume, lpPitch);
		// An empty message means success. Any other text is the error, and lastErrorCode and
		// lastErrorDetail supply the code and detail.
		if(!sErrorMsg.equals("")) {
			CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.lastErrorCode, sErrorMsg, "1.418;" + CDadosCarregados.m_ASR_TTS.lastErrorDetail, actionParametersType.actionId);
			return;
		}

		SetTarget(sVarVolumeTTS, CUtil.IntToString(lpVolume.value), true, false, tempVars);
		SetTarget(sVarPitchTTS,  CUtil.IntToString(lpPitch.value),  true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void initCortexScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);

		final String sSettings = CalculaExpressaoStr(token.GetNextToken(), tempVars);
        final String sDeviceName = CalculaExpressaoStr(token.GetNextToken(), tempVars);

		// Permission is checked before the existing interface is touched, so a refusal leaves any
		// earlier instance running.
		if (!requestSinglePermission(Manifest.permission.CAMERA)) {
			CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access the camera!", "1.2896", actionParametersType.actionId);
			return;
		}

		// Setup
		if (CDadosCarregados.m_cortexScanInterface != null) {
			CDadosCarregados.m_cortexScanInterface.Uninitialize();
		}

		CDadosCarregados.m_cortexScanInterface = new CCortexScanInterface();

		// Initialized against the first form, not this one.
		int res = CDadosCarregados.m_cortexScanInterface.Initialize(CDadosCarregados.m_firstForm, sSettings, sDeviceName, true, false);
		if (res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2897", actionParametersType.actionId);
			// On failure the new instance is uninitialized and cleared, so the field is either
			// null or an initialized interface.
			CDadosCarregados.m_cortexScanInterface.Uninitialize();
			CDadosCarregados.m_cortexScanInterface = null;
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void disableElronoScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		// Disconnect
		int res = CDadosCarregados.m_elronoInterface.SetEnabled(false);
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1426", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void readNordicIdTags(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_nordicIDScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1962", actionParametersType.actionId);
			return;
		}

		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		final String sVarTags  = token.GetNextToken();
		final String sVarCount = token.GetNextToken();
		String sSeparator = CUtil.DecodeSeparator(CalculaExpressaoStr(token.GetNextToken(), tempVars));
		// An empty decoded separator defaults to a carriage return.
		if(sSeparator.equals("")) {
			sSeparator  = "\r";
		}

        final IntAP lpntagIds = new IntAP(null);
        final IntP lpNumTags = new IntP(0);

        final int res = CDadosCarregados.m_nordicIDScanInterface.getTagIds(lpntagIds, lpNumTags);
        if(res != 0) {
            CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.1411", actionParametersType.actionId);
			return;
		}

		int count = 0;
		String sTags  = "";
		// The loop is bounded by the reported count, not by the array length. Zero ids are skipped
		// and not counted. Example: ids {5, 0, 7} with separator "," give "5,7" and a count of 2.
		for(int i = 0; i < lpNumTags.value; i++) {
			if(lpntagIds.values[i] == 0) {
				continue;
			}

			if(count > 0) {
				sTags += sSeparator;
			}

			sTags += CUtil.IntToString(lpntagIds.values[i]);
			count++;
		}

		// Retorna a lista de ids lidas
		SetTarget(sVarTags,  sTags,  true, true, tempVars);
		SetTarget(sVarCount, CUtil.IntToString(count), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void startRfidRead(ActionParametersType actionParametersType, TempVars tempVars) {
		new CMyToken(getActionParams(actionParametersType), actionParamSeparator);

		if(CDadosCarregados.m_rfidDevice > 0) {
            sendRfidCommand(actionParametersType, tempVars);
		} else {
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2485", actionParametersType.actionId);
		}
	}

	void setListControlCell(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// The control key is written as CTRL(n) and the column as COL_IND(expr); the wrapper is
		// stripped before parsing.
		int lCtrlKey = CUtil.StringToInt(CUtil.StripPrefixSuffix("CTRL(", token.GetNextToken(), ")"));
		int lColumnIndex = CUtil.StringToInt(CalculaExpressaoNum(CUtil.StripPrefixSuffix("COL_IND(", token.GetNextToken(), ")"), tempVars));
		int cellType = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		String sItemData;
		// Cell type 3 compares numerically and evaluates the data as a number. Every other type
		// compares text, and type 2 sets findRowByText's boolean flag.
		if(cellType != 3) {
			sItemData = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		} else {
			sItemData = CalculaExpressaoNum(token.GetNextToken(), tempVars);
		}
		int tableLevel = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		final String sNextCtrlA = token.GetNextToken();

        // Table level and column are 1-based in the action and shifted to 0-based for the lookup.
        // A level below 1 is treated as 1.
        if(tableLevel < 1) {
			tableLevel = 1;
		}

		// Find list control
		CMyListCtrl listCtrl = null;

		// The cached list-control array is searched first. The generic key lookup is used only
		// when the key is not found there, and only a CMyListCtrl is accepted.
		for(int i = 0; i < containerItems.listCtrlCount; i++) {
			if(containerItems.listCtrls[i].m_controlBDKey == lCtrlKey) {
				listCtrl = containerItems.listCtrls[i];
				break;
			}
		}
		// Retrieve control
		if(listCtrl == null) {
			CKControl ncontrol = containerItems.findControlByKey(lCtrlKey);
			if(ncontrol != null) {
				if(ncontrol instanceof CMyListCtrl) {
					listCtrl = (CMyListCtrl)ncontrol;
				}
			}
		}

		int row = -1;
		if(listCtrl != null) {
			if(cellType != 3) {
				row = listCtrl.findRowByText(tableLevel - 1, lColumnIndex - 1, cellType == 2, sItemData);
			} else {
				row = listCtrl.findRowByValue(tableLevel - 1, lColumnIndex - 1, CUtil.StringToDouble(sItemData));
			}
		}

		// Return the index in the actual row value
		if(row >= 0) {
			row += 1;
		}
		SetTarget(sNextCtrlA, CUtil.LongToString(row), true, false, tempVars);
	}

	void stopCortexDecoding(ActionParametersType actionParametersType, TempVars tempVars) {
		// Validation
		if(CDadosCarregados.m_cortexScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Cortex scanner API not initialized!", "1.2904", actionParametersType.actionId);
			return;
		}

		int res = CDadosCarregados.m_cortexScanInterface.StopDecoding();
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2905", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void enableExternalScanner(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		final String sControlMaeA = token.GetNextToken();
		final String sAttrExpressao = token.GetNextToken();

		if(CDadosCarregados.m_externalScannerAPI == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2423", actionParametersType.actionId);
			return;
		}

		// Enable
		try {
			// Scan target data and type are stored before SetEnabled, so they stay set even when
			// enabling throws.
			CDadosCarregados.m_scanTargetData = sControlMaeA;
			CDadosCarregados.m_scanTargetType = sAttrExpressao;
			CDadosCarregados.m_externalScannerAPI.SetEnabled(CDadosCarregados.m_topForm, true, "");
		} catch (KExternalScannerAPIException e) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error enabling scanner!\r\n" + CUtil.ExceptionMessage(e), "1.2424", actionParametersType.actionId);
			return;
		} catch (Exception e) {
			String s = "";
			if (e.getCause() != null)
				s = "\r\n" + e.getCause().toString();
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + s, "1.2425", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void setNordicIdTags(ActionParametersType actionParametersType, TempVars tempVars) {
		if(CDadosCarregados.m_nordicIDScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1961", actionParametersType.actionId);
			return;
		}

		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// The first parameter is read only to skip it; the tag list comes from the second.
		token.GetNextToken();
		String sTags = CalculaExpressaoStr(token.GetNextToken(), tempVars);

		// Cria array de inteiros com os valores das tags
		int len = CUtil.CountChars(sTags, '\r') + 1;
		int[] arrTags = new int[len];

		int count = 0;
		final CMyToken token1 = new CMyToken(sTags, "\r");
		while(token1.HasTokens() && count < len) {
			String sTag = token1.GetNextToken();
			if(sTag.equals("")) {
				continue;
			}
			arrTags[count++] = CUtil.StringToInt(sTag);
		}

		// Grava as tags a serem lidas pelo leitor
		final int res = CDadosCarregados.m_nordicIDScanInterface.setTagIds(arrTags, count);
		if(res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), res, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.1410", actionParametersType.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void stopRfidRead(ActionParametersType actionParametersType, TempVars tempVars) {
		new CMyToken(getActionParams(actionParametersType), actionParamSeparator);

		if(CDadosCarregados.m_rfidDevice > 0) {
            setRfidParameter(actionParametersType, tempVars);
		} else {
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2483", actionParametersType.actionId);
		}
	}

	void getListControlCellColor(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);

		// Load params
		int lCtrlKey = CUtil.StringToInt(CUtil.StripPrefixSuffix("CTRL(", token.GetNextToken(), ")"));
		int lActualIndex = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		int lColIndex = CUtil.StringToInt(CalculaExpressaoNum(CUtil.StripPrefixSuffix("COL_IND(", token.GetNextToken(), ")"), tempVars));
		final String sBackColor = token.GetNextToken();
		final String sForeColor = token.GetNextToken();

		// Find list control
		CMyListCtrl listCtrl = null;

		for(int i = 0; i < containerItems.listCtrlCount; i++) {
			if(containerItems.listCtrls[i].m_controlBDKey == lCtrlKey) {
				listCtrl = containerItems.listCtrls[i];
				break;
			}
		}
		// Retrieve control
		if(listCtrl == null) {
			CKControl ncontrol = containerItems.findControlByKey(lCtrlKey);
			if(ncontrol != null) {
				if(ncontrol instanceof CMyListCtrl) {
					listCtrl = (CMyListCtrl)ncontrol;
				}
			}
		}

		// An unknown control key ends here with the error cleared and no color targets written.
		if(listCtrl != null) {
			if(!listCtrl.stylesEnabled) {
				CDadosCarregados.setError(getErrorState(tempVars), -1706, "Trying to get color in table control, but the advanced style is not active!", "1.1370", actionParametersType.actionId);
				return;
			}

			// Determina o índice da linha
			if(lActualIndex == 0) {
				lActualIndex = listCtrl.GetSelectionMark();
				if(lActualIndex >= 0) {
					lActualIndex += 1;
				} else {
					lActualIndex = 0;
				}

				// Validation
				if(lActualIndex == 0) {
					// Error
					CDadosCarregados.setError(getErrorState(tempVars), -1701, "Trying to get color in selected line, but there is no selected line!", "1.1371", actionParametersType.actionId);
					return;
				}
			}

			// Validation
			if((lActualIndex - 1) >= listCtrl.rowCount.get() && (lActualIndex - 1) >= listCtrl.getRowCount()) {
				CDadosCarregados.setError(getErrorState(tempVars), -1702, "Trying to get color in line " + CUtil.LongToString(lActualIndex) + ", but this line does not exist!", "1.1373", actionParametersType.actionId);
				return;
			}

			// Validation
			if((lColIndex - 1) >= listCtrl.columnCount) {
				CDadosCarregados.setError(getErrorState(tempVars), -1703, "Trying to get color in column " + CUtil.LongToString(lColIndex) + ", but this column does not exist!", "1.1376", actionParametersType.actionId);
				return;
			}

			// Carrega cores da célula
			IntP lpBackColor = new IntP(0);
			IntP lpForeColor = new IntP(0);

			// Row and column are 1-based in the action and passed 0-based.
			if(!listCtrl.getCellColors(lActualIndex - 1, lColIndex - 1, lpBackColor, lpForeColor)) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving color!", "1.1377", actionParametersType.actionId);
				return;
			}

			// Retorna as cores
			if(!sBackColor.equals("")) {
				SetTarget(sBackColor, CUtil.ColorToString(lpBackColor.value), true, true, tempVars);
			}

			if(!sForeColor.equals("")) {
				SetTarget(sForeColor,  CUtil.ColorToString(lpForeColor.value), true, true, tempVars);
			}
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	public void BeaconScannerInitialize(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// Every token is read before any permission check, because GetNextToken order must match
		// the parameter layout even when the action stops early.
		final FormEventMode eventMode = FormEventMode.fromInt(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars)));
		final int area = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		final String areaEvent = token.GetNextToken();
		final FormEventMode eventModeRegions = FormEventMode.fromInt(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars)));
		final int proximityRegions = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		final String proximityEvent = token.GetNextToken();
		final String btMacs = token.GetNextToken();
		final String geoFenceEvent = token.GetNextToken();
		final String timerEvent = token.GetNextToken();

		final String sVarErrorCode    = token.GetNextToken();
		final String sVarErrorMsg     = token.GetNextToken();
		final String sVarErrorTec     = token.GetNextToken();
		final String sVarErrorType    = token.GetNextToken();
		final String sVarErrorActInst = token.GetNextToken();
		final String sVarBeaconUuid   = token.GetNextToken();
		final String sVarBeaconMajor  = token.GetNextToken();
		final String sVarBeaconMinor  = token.GetNextToken();

		// From API 31 (S), bluetooth scan and connect are separate runtime permissions, requested
		// after both location permissions. Earlier versions ask only for fine location.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (!requestTwoPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access fine location!",
						"1.3053",	actionParametersType.actionId);
				return;
			}

			if (!requestSinglePermission("android.permission.BLUETOOTH_SCAN")) {
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth scan!",
						"1.3041", actionParametersType.actionId);
				return;
			}

			if (!requestSinglePermission("android.permission.BLUETOOTH_CONNECT")) {
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth connect!",
						"1.3042", actionParametersType.actionId);
				return;
			}
		} else {
			if (!requestSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access fine location!",
						"1.2462",	actionParametersType.actionId);
				return;
			}
		}

		// "location" is the value of Context.LOCATION_SERVICE.
		LocationManager locationManager = (LocationManager) getSystemService("location");
		if (locationManager == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "LOCATION_SERVICE service not found!",
					"1.2597",	actionParametersType.actionId);
			return;
		}

		// Permissions alone are not enough; the action stops when location is switched off on the
		// device.
		if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "LOCATION SERVICE is not enabled!",
					"1.2598",	actionParametersType.actionId);
			return;
		}

		// Any previous scanner releases its beacon manager before being replaced.
		if (CDadosCarregados.m_beaconScanner != null) {
			CDadosCarregados.m_beaconScanner.releaseBeaconManager();
			CDadosCarregados.m_beaconScanner = null;
		}

		CDadosCarregados.m_beaconScanner = new CBeaconScanner();
		// The new instance stays in the field even when startScanner fails, so its statusMessage
		// can be read for the error.
		int res = CDadosCarregados.m_beaconScanner.startScanner(this, eventMode, area, areaEvent, eventModeRegions, proximityRegions, proximityEvent, btMacs, geoFenceEvent, timerEvent,
				sVarErrorCode, sVarErrorMsg, sVarErrorTec, sVarErrorType, sVarErrorActInst, sVarBeaconUuid, sVarBeaconMajor, sVarBeaconMinor);

		if (res != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error initializing beaconScanner!\r\n" +
					CDadosCarregados.m_beaconScanner.statusMessage, "1.2463", actionParametersType.actionId);
		} else {
			CDadosCarregados.ClearError(getErrorState(tempVars));
		}
	}

	public void BeaconScannerStartMonitoring(ActionParametersType actionParametersType, TempVars tempVars) {
		final CMyToken token = new CMyToken(getActionParams(actionParametersType), actionParamSeparator);
		// Parameters are evaluated before the scanner check, so expression side effects happen
		// even when it is not initialized.
		String beaconUUID = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		int timeInterval = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), tempVars));
		String enterEvent = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		String exitEvent = CalculaExpressaoStr(token.GetNextToken(), tempVars);
		String timerEvent = CalculaExpressaoStr(token.GetNextToken(), tempVars);

		if (CDadosCarregados.m_beaconScanner == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Beacon scanner not initialized!",
					"1.2464",	actionParametersType.actionId);
		} else {
			int res = CDadosCarregados.m_beaconScanner.startMonitoring(beaconUUID, timeInterval, enterEvent, exitEvent, timerEvent);

			if (res != 0) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, "Error initializing beacon monitoring!\r\n" +
						CDadosCarregados.m_beaconScanner.statusMessage, "1.2465", actionParametersType.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(tempVars));
			}
		}
	}

    int requestCode;

	int tableCount;

	boolean allowsEdit;
	boolean allowsRotate;
	boolean allowsClose;

    CMyContainerItems containerItems = null;

    volatile TempVars tempVars;
}
