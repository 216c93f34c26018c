package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import com.milerel.external.kclientv50.KExternalScannerAPIException;

public class CMyFormDlg extends Activity {

	final static String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	final static String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
	
	final Handler uiHandler = new Handler();
	CExpressionParser expressionParser = new CExpressionParser(this);
		
	CMyFormDlg parentForm = null;
	boolean fullScreen;
	int requestCode;
	CMyContainerItems containerItems = null;
	String pendingText = "";
	boolean formVisible;
	boolean pickingFile;
	boolean activityLaunched;
	
	Runnable[] pendingRunnables;
	MyRunnable pendingRunnable3;
	
	boolean asrEnabled;
	
	// Saves information related to the secondary display (extended desktop)
	CMyFormPresentation presentation;
	boolean formActive;
	boolean allowsPaste;
	
	/**
	 * Reads the action tokens, launches a system picker on the UI thread and blocks the calling
	 * thread until the result arrives, then writes the picked URI(s) and, if requested, the
	 * display name(s) into the target variables.
	 */
	void pickFile(ActionParametersType actionParameters, final TempVars tmpVars){
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		final int pickMode = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		final String title = CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		String resultPath = CMT.GetNextToken();
		final boolean allowMultiple = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars)) == 1;
		String tokSep = CUtil.DecodeSeparator(CalculaExpressaoStr(CMT.GetNextToken(), tmpVars));
		// An empty separator falls back to "\r" for joining multiple picked URIs and names.
		final String tokSepUsed = tokSep.equals("")? "\r" : tokSep;
		String resultName = CMT.GetNextToken();
		
		// Reset before posting the launcher. The loop below waits while this stays 0, so a value
		// left over from an earlier pick would end the wait at once.
		CDadosCarregados.m_filePickFinished = 0;
		
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				try {
					Intent intent = null;
					// Modes: 2 creates a document, 1 opens documents, 3 picks images, 4 picks
					// videos, 10 picks a document tree, and any other value uses
					// ACTION_GET_CONTENT.
					if (pickMode == 2) {
						intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
						intent.putExtra(Intent.EXTRA_TITLE, title);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("*/*");
					}
					else
					if (pickMode == 1) {
						intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("*/*");
						if (allowMultiple) {
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						}
					}
					else
					if (pickMode == 3) {
						intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						if (allowMultiple) {
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						}
					}
					else
					if (pickMode == 4) {
						intent = new Intent(Intent.ACTION_PICK);
						intent.setType("video/*");
						if (allowMultiple) {
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						}
					}
					else
					if (pickMode == 10) {
						intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
						intent.setType("*/*");
					}
					else {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("*/*");
						if (allowMultiple) {
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						}
					}
					
					// Flags are set before the picker starts so they are already in place when the
					// activity result comes back.
					pickingFile = true;
					activityLaunched = true;
					// Android delivers the outcome to onActivityResult with request code 15.
					CMyFormDlg.this.startActivityForResult(intent, 15);
				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(tmpVars), -1,
							"Error starting activity for intent!\r\n" + e.getMessage(), "1.2276", actionParameters.actionId);
					// -1 wakes the waiting thread and tells it to return without touching the
					// targets, leaving this error in place.
					CDadosCarregados.m_filePickFinished = -1;
					pickingFile = false;
					return;
				}
			}
		});
		// Polls every 250 ms. Only a non-zero m_filePickFinished ends the wait.
		while (CDadosCarregados.m_filePickFinished == 0) {
			CUtil.Sleep(250);
		}
		
		pickingFile = false;
		
		if (CDadosCarregados.m_filePickFinished == -1) {
			return;
		}
			
		// A single URI takes precedence over the URI list.
		if (CDadosCarregados.m_filePickURI != null) {
			SetTarget(resultPath, CDadosCarregados.m_filePickURI.toString(), true, true, tmpVars);
			if (!resultName.equals("")) {
				String pth = CDadosCarregados.m_filePickURI.toString();
				String filnam = "";
				// Content URIs have no usable file name in their text, so the provider's
				// DISPLAY_NAME column is queried instead.
				if (pth.startsWith("content://")) {
					Cursor cursor = null;
					try {
						cursor = getContentResolver().query(CDadosCarregados.m_filePickURI, null, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							filnam = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
				else {
					char chSep = (pth.indexOf('/') >= 0 || pth.indexOf('\\') < 0)? '/' : '\\';
					int p = pth.lastIndexOf(chSep);
					if (p >= 0) {
						filnam = CUtil.StringMid(pth, p + 1);
					}
					else {
						filnam = pth;
					}
				}
				SetTarget(resultName, filnam, true, true, tmpVars);
			}
			
			CDadosCarregados.ClearError(getErrorState(tmpVars));
		}
		else {
			if (CDadosCarregados.m_filePickURIList != null) {
				String pth = "";
				String filnam = "";
				for (Uri uri : CDadosCarregados.m_filePickURIList) {
					
					if (pth.length() > 0) {
						pth += tokSepUsed;
					}
					pth += uri.toString();
					
					if (!resultName.equals("")) {
						// The separator is added even when a name resolves to "", so the n-th name
						// stays aligned with the n-th path.
						if (filnam.length() > 0) {
							filnam += tokSepUsed;
						}
						String filnamsingle = uri.toString();
						if (filnamsingle.startsWith("content://")) {
							Cursor cursor = null;
							try {
								cursor = getContentResolver().query(uri, null, null, null, null);
								if (cursor != null && cursor.moveToFirst()) {
									filnamsingle = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
								} else {
									filnamsingle = "";
								}
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
						}
						else {
							char chSep = (filnamsingle.indexOf('/') >= 0 || filnamsingle.indexOf('\\') < 0)? '/' : '\\';
							int p = filnamsingle.lastIndexOf(chSep);
							if (p >= 0) {
								filnamsingle = CUtil.StringMid(filnamsingle, p + 1);
							}
						}
						filnam += filnamsingle;
					}					
				}
				
				SetTarget(resultPath, pth, true, true, tmpVars);
				if (!resultName.equals("")) {
					SetTarget(resultName, filnam, true, true, tmpVars);
				}
				
				CDadosCarregados.ClearError(getErrorState(tmpVars));
			}
			else {
				// Neither a single URI nor a list came back.
				CDadosCarregados.setError(getErrorState(tmpVars), -1, "No file picked!", "1.2275", actionParameters.actionId);
			}
		}
	}
	
	void rfidRead2(ActionParametersType actionParameters, final TempVars tmpVars){
		new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		
		if (CDadosCarregados.m_rfidDevice > 0) {
			startRfidTagLocate(actionParameters, tmpVars);
		}
		else {
			// Any non-positive device value is stored as 0 before reporting that it is not
			// connected.
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Not connected!", "1.2486", actionParameters.actionId);
		}
	}
	
	void setCellColor(ActionParametersType actionParameters, final TempVars tmpVars){
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		int ctrlId = CUtil.StringToInt(CUtil.RemovePrefixSuffix("CTRL(", CMT.GetNextToken(), ")"));
		int pRow = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		int pCol = CUtil.StringToInt(CalculaExpressaoNum(CUtil.RemovePrefixSuffix("COL_IND(", CMT.GetNextToken(), ")"), tmpVars));
		String fcolor = CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		String bcolor = CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		
		CMyListCtrl CMLC = null;
		// Looks in the dedicated table list first, then falls back to a search over all controls
		// by key.
		for (int j = 0; j < containerItems.listCtrlCount; j++) {
			if (containerItems.listCtrls[j].m_controlBDKey == ctrlId) {
				CMLC = containerItems.listCtrls[j];
				break;
			}
		}
		
		if (CMLC == null) {
			CKControl CKC = containerItems.findControlByKey(ctrlId);
			if (CKC != null && CKC instanceof CMyListCtrl) {
				CMLC = (CMyListCtrl)CKC;
			}
		}
		
		if (CMLC != null) {
			if (!CMLC.stylesEnabled) {
				CDadosCarregados.setError(getErrorState(tmpVars), -1706,
						"Trying to set color in table control, but the advanced style is not active!", "1.1365", actionParameters.actionId);
				return;
			}

			// Rows are 1-based. Row 0 means the currently selected row.
			if (pRow == 0) {
				/*
				 * Cell row was 0 so we have to find the current selected line
				 */
				pRow = CMLC.GetSelectionMark();
				// A negative selection mark means nothing is selected. It stays 0 here so the
				// check below reports it.
				if (pRow < 0) {
					pRow = 0;
				}
				else {
					// To keep code compatible with lists starting in one
					pRow++;
				}
				
				if (pRow == 0) {
					CDadosCarregados.setError(getErrorState(tmpVars), -1701,
							"Trying to set color in selected line, but there is no selected line!", "1.1366", actionParameters.actionId);
					return;
				}
			}
			// For example, row 3 becomes index 2.
			pRow--; // To have the index compatible with zero-based control list items
			// Reports an error only when the index is beyond both row counts, so a row known to
			// either one is accepted.
			if (pRow >= CMLC.rowCount.get() && pRow >= CMLC.getRowCount()) {
				CDadosCarregados.setError(getErrorState(tmpVars), -1702,
						"Trying to set color in line " + CUtil.LongToString(pRow + 1) + ", but this line does not exist!", "1.1367", actionParameters.actionId);
				return;
			}
			
			pCol--; // To have a zero-based column index
			if (pCol >= CMLC.columnCount) {
				CDadosCarregados.setError(getErrorState(tmpVars), -1703,
						"Trying to set color in column " + CUtil.LongToString(pCol + 1) + ", but this column does not exist!", "1.1369", actionParameters.actionId);
				return;
			}
			
			// An empty colour string passes false for that colour and black as a placeholder
			// value.
			CMLC.setCellColors(pRow, pCol, !fcolor.equals(""), fcolor.equals("")? Color.rgb(0, 0, 0) : CUtil.ParseColor(fcolor, pendingText), !bcolor.equals(""), bcolor.equals("")? Color.rgb(0, 0, 0) : CUtil.ParseColor(bcolor, pendingText), true);
		}
		
		// A control that is not found is not reported as an error.
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
	
	void setTtsEnabled(ActionParametersType actionParameters, TempVars tmpVars) {
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		// Only an expression that evaluates exactly to "1" turns TTS on.
		CDadosCarregados.m_ASR_TTS.ttsEnabled = (CalculaExpressaoNum(CMT.GetNextToken(), tmpVars).equals("1"));
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
	
	void cortexPreview(ActionParametersType actionParameters, final TempVars tmpVars){
		if (CDadosCarregados.m_cortexScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Cortex scanner API not initialized!", "1.2899", actionParameters.actionId);
			return;
		}
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		int op = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		int torch = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		int prvwId = CUtil.StringToInt(CUtil.RemovePrefixSuffix("CTRL(", CMT.GetNextToken(), ")"));
		
		CMyMediaPlayer CMMP = (CMyMediaPlayer)containerItems.findControlByKeyAndType(prvwId, 17);
		int retval = 0;
		// 1 starts the preview. Any other value stops it. A torch value of 2 passes true.
		if (op == 1) {
			retval = CDadosCarregados.m_cortexScanInterface.StartCameraPreview(this, CMMP, torch == 2);
		} else {
			retval = CDadosCarregados.m_cortexScanInterface.StopCameraPreview(this);
			}
		
		if (retval != 0) {
			// The error location differs between start and stop so the failing operation can be
			// identified.
			if (op == 1) {
				CDadosCarregados.setError(getErrorState(tmpVars), retval, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2900", actionParameters.actionId);
			} else {
				CDadosCarregados.setError(getErrorState(tmpVars), retval, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2901", actionParameters.actionId);
			}
			return;
		}
		
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
	
	void setScannerParam(ActionParametersType actionParameters, final TempVars tmpVars){
		if (CDadosCarregados.m_externalScannerAPI == null) {
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Scanner not connected!", "1.2967", actionParameters.actionId);
			return;
		}
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		
		try {
			throw new KExternalScannerAPIException("Parameter currently not available for this barcode connection!");
		} catch (KExternalScannerAPIException e) {
			CDadosCarregados.setError(getErrorState(tmpVars), -1,
					"Error setting parameter!\r\n" + CUtil.ExceptionMessage(e), "1.2965", actionParameters.actionId);
			return;
		}
		catch (Exception e) {
			String cs = (e.getCause() != null)? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError(getErrorState(tmpVars), -1,
					"Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + cs, "1.2966", actionParameters.actionId);
			return;
		}
	}
	
	void setElronoParam(ActionParametersType actionParameters, final TempVars tmpVars){
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		
		CDadosCarregados.m_elronoInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
		CDadosCarregados.setError(getErrorState(tmpVars), 1, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.2939", actionParameters.actionId);
	}
	
	void scanBarcode(ActionParametersType actionParameters, final TempVars tmpVars){
		if (CDadosCarregados.m_pidionScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Scanner not connected!", "1.2004", actionParameters.actionId);
			return;
		}
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		String retBuf = CMT.GetNextToken();
		String retnBytes = CMT.GetNextToken();
		int timeout = CUtil.StringToInt(CalculaExpressaoNum(CMT.GetNextToken(), tmpVars));
		// A timeout of 0 falls back to 5000.
		if (timeout == 0) {
			timeout = 5000;
		}
		String waitUntilBase64encoded = CMT.GetNextToken();
		// When the token is absent, the default is true.
		boolean waitUntilBase64encoded2 = true;
		if (waitUntilBase64encoded.length() > 0) {
			waitUntilBase64encoded2 = (CUtil.StringToInt(CalculaExpressaoNum(waitUntilBase64encoded, tmpVars)) == 1);
		}
		
		StringP strp = new StringP("");
		IntP ihBytesAvailable = new IntP(0);
		int retVal = CDadosCarregados.m_pidionScanInterface.ScanBarcode(timeout, waitUntilBase64encoded2, strp, ihBytesAvailable);
		if (retVal != 0) {
			CDadosCarregados.setError(getErrorState(tmpVars), retVal, CDadosCarregados.m_pidionScanInterface.lastErrorMessage, "1.1409", actionParameters.actionId);
			return;
		}
		
		SetTarget(retBuf, strp.m_str, true, true, tmpVars);
		SetTarget(retnBytes, CUtil.IntToString(ihBytesAvailable.value), true, false, tmpVars);
		
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
	
	void rfidWrite(ActionParametersType actionParameters, final TempVars tmpVars){
		new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		
		if (CDadosCarregados.m_rfidDevice > 0) {
			stopRfidInventory(actionParameters, tmpVars);
		}
		else {
			CDadosCarregados.m_rfidDevice = 0;
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Not connected!", "1.2477", actionParameters.actionId);
		}
	}
	
	void setColumnOrder(ActionParametersType actionParameters, final TempVars tmpVars){
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		int ctrlId = CUtil.StringToInt(CUtil.RemovePrefixSuffix("CTRL(", CMT.GetNextToken(), ")"));
		String forderS = CMT.GetNextToken();
		
		CMyListCtrl CMLC = null;
		for (int j = 0; j < containerItems.listCtrlCount; j++) {
			if (containerItems.listCtrls[j].m_controlBDKey == ctrlId) {
				CMLC = containerItems.listCtrls[j];
				break;
			}
		}
		
		if (CMLC == null) {
			CKControl CKC = containerItems.findControlByKey(ctrlId);
			if (CKC != null && CKC instanceof CMyListCtrl) {
				CMLC = (CMyListCtrl)CKC;
			}
		}
		
		if (CMLC != null) {
			// With no columns there is nothing to reorder.
			if (CMLC.columnCount <= 0) {
				return;
			}

			CMyToken colOrdToks = new CMyToken(forderS, actionParamSubListSeparator);
			// Each COL_IND entry is 1-based and stored 0-based. For example, "COL_IND(2)" stores
			// 1. Columns beyond the supplied list get 0.
			for (int i = 0; i < CMLC.columnCount; i++) {
				if (colOrdToks.HasTokens()) {
					CMLC.columnOrder[i] = CUtil.StringToInt(CUtil.RemovePrefixSuffix("COL_IND(", colOrdToks.GetNextToken(), ")")) - 1;
				}
				else {
					CMLC.columnOrder[i] = 0;
				}
			}

			CMLC.repositionHeaderButtons();
		}
	}
	
	/**
	 * Returns null when the form has no container items yet.
	 */
	ViewGroup GetContainerViewGroup() {
		if(containerItems == null)
			return null;
		return containerItems.layout;
	}

	/**
	 * When the form is shown on a secondary display, views must be created with the presentation's
	 * context rather than the activity's.
	 */
	public Context GetContext() {
		if (presentation == null) {
			return this;
		}
		return presentation.getContext();
	}
	
	public int GetFontHeight(int fontSize) {
		// -1 converts the size with FontCSizeToWindowsSize at 96 before scaling. -2 scales the raw
		// size. -36 multiplies by the stored v36 ratio and truncates to int. Any other value
		// scales the raw size the same way as -2.
		if (CDadosCarregados.m_terminalFontSizeRatio == -1) {
			return PixelToTerminalUnit(CUtil.FontCSizeToWindowsSize(fontSize, 96), CDadosCarregados.m_terminalFontSizeDimensionForRatio);
		}
		else
		if (CDadosCarregados.m_terminalFontSizeRatio == -2) {
			return PixelToTerminalUnit(fontSize, CDadosCarregados.m_terminalFontSizeDimensionForRatio);
		}
		else
		if (CDadosCarregados.m_terminalFontSizeRatio == -36) {
			return (int)((double)fontSize * CDadosCarregados.m_autoFontRatioV36); // Using ratio that mimics v36 behaviour
		}
		else {
			return PixelToTerminalUnit(fontSize, CDadosCarregados.m_terminalFontSizeDimensionForRatio);
		}
	}

	View GetHCTRLView(String ctrlKeyAndParams) {
		if (containerItems == null) {
			return null;
		}
		// Strips the HCTRL( ) wrapper to leave the numeric control key.
		ctrlKeyAndParams = CUtil.RemovePrefixSuffix("HCTRL(", ctrlKeyAndParams, ")");
		CKControl control = containerItems.findControlByKey(CUtil.StringToInt(ctrlKeyAndParams));
		if (control == null) {
			return null;
		}
		return control.GetTopLevelUIElement();
	}
	
	/**
	 * Walks up the parent chain to the nearest full-screen form, starting with this form. Returns
	 * null if no form in the chain is full-screen.
	 */
	public CMyFormDlg GetTopFullScreenForm() {
		CMyFormDlg topFullScreenForm = this;
		while (topFullScreenForm != null && !topFullScreenForm.fullScreen) {
			topFullScreenForm = topFullScreenForm.parentForm;
		}
		return topFullScreenForm;
	}
	
	void setCortexCodes(ActionParametersType actionParameters, final TempVars tmpVars){
		if (CDadosCarregados.m_cortexScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tmpVars), -912, "Cortex scanner API not initialized!", "1.2908", actionParameters.actionId);
			return;
		}
		
		CMyToken CMT = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
		// The first token is consumed but not used.
		CMT.GetNextToken();
		String symbLst = CalculaExpressaoStr(CMT.GetNextToken(), tmpVars);
		// The number of "\r" characters plus one is an upper bound on the entry count. Empty
		// entries are skipped, so i ends up as the real count. For example, "1\r\r5" gives n=3,
		// lst={1,5,0} and i=2.
		int n = CUtil.CountChars(symbLst, '\r') + 1;
		int[] lst = new int[n];
		CMyToken list = new CMyToken(symbLst, "\r");
		int i = 0;
		while (list.HasTokens() && i < n) {
			String chs = list.GetNextToken();
			if (!chs.equals("")) {
				lst[i++] = CUtil.StringToInt(chs);
			}
		}
		
		int retval = CDadosCarregados.m_cortexScanInterface.SetSymbologies(lst, i);
		if (retval != 0) {
			CDadosCarregados.setError(getErrorState(tmpVars), retval, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2909", actionParameters.actionId);
			return;
		}
		
		CDadosCarregados.ClearError(getErrorState(tmpVars));
	}
}
