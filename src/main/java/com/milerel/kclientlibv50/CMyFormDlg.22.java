package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import com.google.zxing.BarcodeFormat;

/**
 * Form activity that runs the actions for phone calls, scanner setup and reads, media player
 * control, record deletion and variable lookup. Each action parses its parameters from the action
 * string, then sets or clears the error state held in tempVars.
 */
public class CMyFormDlg extends Activity {

	/**
	 * Separates the parameters inside an action's parameter string.
	 */
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;

	int requestCode;
	public int m_pageNumber;

	final Handler uiHandler = new Handler();

	CMyContainerItems containerItems = null;

	String pendingText = "";

	double widthRatio;
	int[] primaryIndices;
	int[] secondaryIndices;
	boolean adjustResizeInput;
	int tableCount;
	st_FormLoadedTables[] loadedTables;
	private final BroadcastReceiver m_bluetoothReceiver;
	int currentIndex;
	boolean allowsDelete;
	boolean allowsSave;
	boolean allowsPrintPreview;
	boolean allowsEmail;
	boolean isCurrentWrkPage;
	boolean containsMenuBar;
	boolean isLocked;
	boolean readOnly;

	void makePhoneCall(final ActionParametersType actionParams, final TempVars tempVars) {
		final int dialMode;
		final String phoneNumber;
		final int waitForResult;
		CMyToken tkHlp;

		tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);
		phoneNumber = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		// The second parameter is evaluated and its value discarded. The call still has to stay
		// here so the next token read is the dial mode.
		CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		dialMode = CUtil.StringToInt(CalculaExpressaoNum(tkHlp.GetNextToken(), tempVars));
		waitForResult = CUtil.StringToInt(CalculaExpressaoNum(tkHlp.GetNextToken(), tempVars));

		// Without the permission the action fails with -20 and no intent is started.
		if(!requestSinglePermission(Manifest.permission.CALL_PHONE)) {
			CDadosCarregados.setError(getErrorState(tempVars), -20,
					"User did not give permission to make phone call!",
					"1.2258", actionParams.actionId);
			return;
		}

		// Reset before posting the runnable, so the wait loop below cannot see a true value left
		// over from an earlier call.
		CDadosCarregados.m_makePhoneCallFinished = false;
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				Intent intent;

				try {
					if(dialMode == 1)
						intent = new Intent(Intent.ACTION_DIAL);
					else
						intent = new Intent(Intent.ACTION_CALL);

					// dialMode 1 only opens the dialer. Any other value places the call directly,
					// which needs the CALL_PHONE permission checked above. With waitForResult 1
					// the result comes back under request code 12.
					intent.setData(Uri.parse("tel:" + phoneNumber));
					if(waitForResult == 1)
						CMyFormDlg.this.startActivityForResult(intent, 12);
					else
						CMyFormDlg.this.startActivity(intent);
				}
				catch(Exception ex) {
					CDadosCarregados.setError(getErrorState(tempVars), -1,
							"Error starting activity for intent!\r\n" +
									ex.getMessage(), "1.547", actionParams.actionId);
					CDadosCarregados.m_makePhoneCallFinished = true;
					return;
				}
				CDadosCarregados.ClearError(getErrorState(tempVars));
			}
		});

		// When waiting, this loop polls every 250 ms and only ends once m_makePhoneCallFinished
		// becomes true. The flag was cleared before the intent was posted, and the catch block
		// sets it again, so a failed start does not block here forever.
		if(waitForResult == 1) {
			// Wait for the call to end
			while (CDadosCarregados.m_makePhoneCallFinished == false)
				CUtil.Sleep(250);
		}
	}

	void sendPointMobileData(final ActionParametersType actionParams, final TempVars tempVars) {
		final int[] actions;
		CMyToken tkHlp;
		String fmtList;
		String fmt;
		int count;
		int index;
		int result;

		// Get the format list
		tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);
		// The first parameter is skipped; the format list is the second.
		tkHlp.GetNextToken();
		fmtList = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		// count is an upper bound: one entry per '\r' plus one. Empty lines are skipped, so index
		// can end up smaller. For example, "1\r\r5" gives count 3, actions {1, 5, 0} and index 2.
		// Only the first index entries are passed on.
		count = CUtil.CountChars(fmtList, '\r') + 1;
		actions = new int[count];
		tkHlp = new CMyToken(fmtList, "\r");
		index = 0;
		while(tkHlp.HasTokens() && index < count) {
			fmt = tkHlp.GetNextToken();
			if(fmt.equals(""))
				continue;
			actions[index] = CUtil.StringToInt(fmt);
			index++;

		}

		// The result is non-zero on failure and is passed on as the error code.
		result = CDadosCarregados.m_pointMobileScanInterface.EnableSymbologies(actions, index);
		if (result != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), result,
					CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg,
					"1.2195", actionParams.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void runForBarcodeDevice(ActionParametersType action, TempVars tempVars) {
		// Dispatches on m_barcodeDevice. Values with no handler, such as 3, set error -912.
		if(CDadosCarregados.m_barcodeDevice == 1)
			enableMotorolaScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 2)
			elronoSetEnabled(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 4)
			enableCipherlabScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 5)
			enableElronoSf51Scanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 6)
			setHoneywellScanEnabled(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 7)
			enableScanner2(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 8)
			enableStarScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 9)
			enableScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 10)
			enableZxingScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 11)
			enableAdlinkScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 12)
			enableDensoScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 13)
			enableAcdScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 14)
			enableSerialScanner(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 15)
			setPointMobileTarget(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 16)
			enableScanner3(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 17)
			enableNordicScan(action, tempVars);
		// External decoder
		else if(CDadosCarregados.m_barcodeDevice == 100)
			enableExternalScanner(action, tempVars);

		else {
			CDadosCarregados.setError(getErrorState(tempVars), -912,
					"Not connected!", "1.1454", action.actionId);
			return;
		}
	}

	void setDatalogicParameter(ActionParametersType action, TempVars tempVars) {
		String name;
		String value;
		String format;
		int result;
		CMyToken tkHlp;

		// Checked before any parameter is evaluated, so a missing scanner reports -912 without
		// running the expressions.
		if(CDadosCarregados.m_datalogicScanInterface == null) {
			CDadosCarregados.setError(getErrorState(tempVars), -912,
					"Scanner not connected!", "1.2948", action.actionId);
			return;
		}

		tkHlp = new CMyToken(getActionParams(action), actionParamSeparator);
		name = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		value = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		format = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);

		// A non-zero result is used as the error code, with the interface's last message as the
		// text.
		result = CDadosCarregados.m_datalogicScanInterface.SetParameter(name, value, format);
		if (result != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), result,
					CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg,
					"1.2947", action.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	int getControlSelectedIndex(int ctrlKey, CMyContainerItems container) {
		CKControl ctrl;
		final IntP result = new IntP(-1);

		ctrl = container.findControlByKey(ctrlKey);
		if (ctrl == null)
			return result.value;

		if(ctrl.m_controlType == 8) {
			// List box and tab control are read inside the UI-thread runnable, and the result is
			// read right after the call. The other types are read on the calling thread.
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					result.value = ((CMyListBox) ctrl).GetCurSel();
				}
			});
			// All branches return a 1-based index, with 0 meaning nothing selected. For example,
			// GetCurSel 2 gives 3, and -1 gives 0. A control that is missing or of an unlisted
			// type returns -1.
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}
		else if(ctrl.m_controlType == 6) {
			result.value = ((CMyCombo) ctrl).GetCurSel();
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}
		else if(ctrl.m_controlType == 4) {
			result.value = ((CMyRadioGroup) ctrl).selectedIndex;
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}
		else if(ctrl.m_controlType == 9) {
			result.value = ((CMyListCtrl) ctrl).GetSelectionMark();
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}
		else if(ctrl.m_controlType == 13) {
			result.value = ((CMyLooper) ctrl).GetSelectionMark();
			if(result.value < 0)
				result.value = 0;
			else
				result.value++;

		}
		else if(ctrl.m_controlType == 16) {
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					result.value = ((CMyTabCtrl) ctrl).GetCurSel();
				}
			});

			if(result.value < 0)
				result.value = 0;
			else
				result.value++;
		}

		return result.value;
	}

	void getMediaPlayerText(ActionParametersType actionParams, TempVars tempVars) {
		final CMyMediaPlayer player;
		final int position;
		int ctrlKey;
		CMyToken tkHlp;

		tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);
		ctrlKey = CUtil.StringToInt(CUtil.GetBetween("CTRL(", tkHlp.GetNextToken(), ")"));
		position = CUtil.StringToInt(CalculaExpressaoNum(tkHlp.GetNextToken(), tempVars));
		player = (CMyMediaPlayer) containerItems.findControlByKeyAndType(ctrlKey, 17);
		if(player != null) {
			final StringP text = new StringP("");
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					text.m_str = player.seekPosition(position);
				}
			});
			// An empty string from seekPosition means success; any other text becomes the error
			// message. If no media player (type 17) has that key, the error is simply cleared.
			if(!text.m_str.equals("")) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, text.m_str,
						"1.2401", actionParams.actionId);
				return;
			}
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void setPointMobileParameter(ActionParametersType action, TempVars tempVars) {
		String name;
		String value;
		String format;
		int result;
		CMyToken tkHlp;

		tkHlp = new CMyToken(getActionParams(action), actionParamSeparator);
		name = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		value = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);
		format = CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars);

		result = CDadosCarregados.m_pointMobileScanInterface.SetParameter(name, value, format);
		if (result != 0) {
			CDadosCarregados.setError(getErrorState(tempVars), result,
					CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg,
					"1.2935", action.actionId);
			return;
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}

	void readBarcodeIntoVars(ActionParametersType action, TempVars tempVars) {
		// Same device numbering as runForBarcodeDevice.
		if(CDadosCarregados.m_barcodeDevice == 1)
			readMotorolaBarcodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 2)
			elronoReadCodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 4)
			listCipherlabIds(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 5)
			readElronoSf51Codes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 6)
			readHoneywellIds(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 7)
			readDatalogicCodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 9)
			readZebraCodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 10)
			scanBarcodesToTargets(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 11)
			readAdlinkBarcodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 12)
			readDensoSymbologies(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 13)
			readAcdSymbologies(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 14)
			rejectUnsupportedSerialCall1(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 15)
			readPointMobileIds(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 16)
			readScanCodes(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 17)
			readNordicIdTags(action, tempVars);
		else if(CDadosCarregados.m_barcodeDevice == 100)
			getEnabledSymbologies(action, tempVars);
		else {
			// This runs for any device value with no handler above. The enabled formats come from
			// the zxing settings.
			final CMyToken tkHlp = new CMyToken(getActionParams(action), actionParamSeparator);
			String targetEnabledFormats = tkHlp.GetNextToken();
			String targetNumberFormats = tkHlp.GetNextToken();
			String separator = CUtil.ConvertEscapeChars(CalculaExpressaoStr(tkHlp.GetNextToken(), tempVars));
			int formatCount = 0;
			String formatList = "";

			// An empty separator after escape conversion falls back to "\r".
			if (separator.equals(""))
				separator = "\r";
			// numbers formats
			String enabledFormats = CDadosCarregados.m_zxingScannEnabledFormats;
			// "length" holds an indexOf result. A format counts as enabled when its name occurs
			// anywhere in m_zxingScannEnabledFormats.
			int length = enabledFormats.indexOf(BarcodeFormat.EAN_13.toString());
			if(length >= 0) {
				// Each enabled format appends its numeric code, and formatCount counts every code
				// appended. For example, if only EAN_13 and QR_CODE are listed with separator
				// "\r", this gives "1\r41" and a count of 2.
				formatList += "1";
				formatCount++;
				length = enabledFormats.indexOf(BarcodeFormat.UPC_EAN_EXTENSION.toString());
				// When UPC_EAN_EXTENSION is also enabled, each EAN/UPC family adds two more codes
				// (here 5 and 9), so the count grows by 2.
				if(length >= 0) {
					formatList += separator + "5" + separator + "9";
					formatCount += 2;
				}
			}
			length = enabledFormats.indexOf(BarcodeFormat.EAN_8.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "2";
				formatCount++;
				length = enabledFormats.indexOf(BarcodeFormat.UPC_EAN_EXTENSION.toString());
				if(length >= 0) {
					formatList += separator + "6" + separator + "10";
					formatCount += 2;
				}
			}
			length = enabledFormats.indexOf(BarcodeFormat.UPC_A.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "3";
				formatCount++;
				length = enabledFormats.indexOf(BarcodeFormat.UPC_EAN_EXTENSION.toString());
				if(length >= 0) {
					formatList += separator + "7" + separator + "11";
					formatCount += 2;
				}
			}
			length = enabledFormats.indexOf(BarcodeFormat.UPC_E.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "4";
				formatCount++;
				length = enabledFormats.indexOf(BarcodeFormat.UPC_EAN_EXTENSION.toString());
				if(length >= 0) {
					formatList += separator + "8" + separator + "12";
					formatCount += 2;
				}
			}
			length = enabledFormats.indexOf(BarcodeFormat.CODE_39.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "13";
				formatCount++;
				// CODE_39 adds two codes, 13 and 29. The CODE_128 branch below adds three: 23, 34
				// and 35.
				formatList += separator + "29";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.ITF.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "15";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.CODABAR.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "19";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.CODE_128.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "23";
				formatCount++;
				formatList += separator + "34";
				formatList += separator + "35";
				formatCount += 2;
			}
			length = enabledFormats.indexOf(BarcodeFormat.CODE_93.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "25";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.PDF_417.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "33";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.RSS_14.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "37";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.RSS_EXPANDED.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "39";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.DATA_MATRIX.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "40";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.QR_CODE.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "41";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.MAXICODE.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "42";
				formatCount++;
			}
			length = enabledFormats.indexOf(BarcodeFormat.AZTEC.toString());
			if(length >= 0) {
				if(formatCount > 0)
					formatList += separator;
				formatList += "74";
				formatCount++;
			}

			SetTarget(targetEnabledFormats, formatList, true, true, tempVars);
			// The code list goes to the first target and the number of codes to the second.
			SetTarget(targetNumberFormats, CUtil.IntToString(formatCount), true, false, tempVars);
			CDadosCarregados.ClearError(getErrorState(tempVars));
		}
	}

	void deleteTableRecord(ActionParametersType actionParams, TempVars tempVars) {
		CMyToken tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);

		CKRecordset recHlp4;
		String tableName;
		String dbReadPrefix;
		int fieldCount = 0;
		CDataBaseRecordset recHlp3;

		tableName = CUtil.GetBetween("TBL(", tkHlp.GetNextToken(), ")");
		final IntP int2 = new IntP(fieldCount);
		recHlp3 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		recHlp4 = new CKRecordset();

		final StringP delPred = new StringP("");

		final IntP pos = new IntP(0);

		dbReadPrefix = getSubProjectPrefix(tempVars);
		// The config is looked up with the sub-project prefix from getSubProjectPrefix.
		if(!recHlp4.loadOdbcConfig(dbReadPrefix, "",
				tableName, true)) {
			CDadosCarregados.setError(getErrorState(tempVars), recHlp4.errorCode,
					recHlp4.errorMessage, "1.39", actionParams.actionId);
			// recHlp3 is freed on every exit path. recHlp4's connection is freed only after its
			// config has loaded.
			recHlp3.FreeMemory();
			return;
		}

		if(!buildKeyWherePredicate(recHlp4.schemaPrefix, tableName, recHlp4.viaApi, recHlp4.m_dbType,
				recHlp4.useAnsiQuotes, null, null, null, delPred, int2, pos, actionParams, tempVars)) {
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}

		// Counts the key columns defined for the table (TBCKEY = 1). The key predicate must cover
		// all of them before a delete is allowed.
		String statement = CKRecordset.findTablePrefix(tableName);
		boolean v = recHlp3.Execute("Select Count(*) From " + statement + "MFTBC, " + statement +
				"MFTAB Where TABTAB = '" + quoteLiteral(tableName) + "' And TBCIDO = " +
				"TABIDO And TBCKEY = 1");
		if(!v) {
			CDadosCarregados.setError(getErrorState(tempVars), -408,
					"Error reading the fields from the table " + tableName, "1.521",
					actionParams.actionId);
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}

		recHlp3.MoveFirst();
		// pos, as filled by buildKeyWherePredicate, is compared with that key-column count. Fewer
		// parts than key columns gives error -7, and zero parts gives error -308.
		if(!recHlp3.IsEOF() && pos.value < CUtil.StringToInt(recHlp3.GetFieldValueString(0))) {
			CDadosCarregados.setError(getErrorState(tempVars), -7,
					"Primary key for table \"" + tableName + "\" not specified!",
					"1.522", actionParams.actionId);
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}
		if(pos.value == 0) {
			CDadosCarregados.setError(getErrorState(tempVars), -308,
					"Not possible to delete a record from table \"" + tableName +
							"\". Key not found or incomplete!",
					"1.54", actionParams.actionId);
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}

		// With ANSI quotes the table name is wrapped in double quotes after the schema prefix.
		if(!recHlp4.Execute(recHlp4.useAnsiQuotes ? "Delete From " + recHlp4.schemaPrefix + "\"" +
				tableName + "\" Where " + delPred.m_str : "Delete From " + recHlp4.schemaPrefix +
				tableName + " Where " + delPred.m_str)) {
			CDadosCarregados.setError(getErrorState(tempVars), -307,
					"Error deleting a record from the table " + tableName +
							"\n" + recHlp4.errorMessage, "1.53", actionParams.actionId);
			recHlp3.FreeMemory();
			recHlp4.FreeConnection();
			return;
		}
		recHlp4.FreeConnection();

		// Only the first loaded table whose host matches (case-insensitive) is requeried. pos is
		// reused to hold its current row, which is restored if it still exists; otherwise the
		// cursor goes to the first row.
		for(int j=0;j<tableCount;j++) {
			if(loadedTables[j].host.equalsIgnoreCase(tableName)) {
				pos.value = loadedTables[j].recordset.currentRow;
				if(!executeTableQuery(j, actionParams, tempVars)) {
					recHlp3.FreeMemory();
					return;
				}
				if(!CUtil.MoveToRow(loadedTables[j].recordset, pos.value))
					CUtil.MoveToFirstRow(loadedTables[j].recordset);
				break;
			}
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));
		recHlp3.FreeMemory();
	}

	int getVariableId(String pagePrivVar, boolean localVar, String qryPrefix) {
		CDataBaseRecordset recHlp3;
		int intHlp;

		if(localVar) {
			recHlp3 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
			// Local variables are looked up by the current page number and name, globals by name
			// only. The id from the first row is returned. -1 means the query failed or found no
			// row.
			if(recHlp3.Execute("Select LVRIDV From " + qryPrefix + "MFLVR Where LVRIDJ=" +
					m_pageNumber + " And LVRNOM='" + quoteLiteral(pagePrivVar) + "'")) {
				recHlp3.MoveFirst();
				if(!recHlp3.IsEOF()) {
					intHlp = CUtil.StringToInt(recHlp3.GetFieldValueString(0));
					recHlp3.FreeMemory();
					return intHlp;
				}
			}
			recHlp3.FreeMemory();
		}
		else {
			recHlp3 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
			if(recHlp3.Execute("Select VARIDV From " + qryPrefix + "MFVAR Where VARNOM='" +
					quoteLiteral(pagePrivVar) + "'")) {
				recHlp3.MoveFirst();
				if(!recHlp3.IsEOF()) {
					intHlp = CUtil.StringToInt(recHlp3.GetFieldValueString(0));
					recHlp3.FreeMemory();
					return intHlp;
				}
			}
			recHlp3.FreeMemory();
		}

		return -1;
	}

	private static String quoteLiteral(String value) {
		// Doubles single quotes so the value can sit inside a SQL string literal; for example,
		// it's becomes it''s. A null value yields an empty literal.
		return value == null ? "" : value.replace("'", "''");
	}

	void getMediaPlayerState(ActionParametersType actionParams, TempVars tempVars) {
		final CMyMediaPlayer ctrlPar;
		final int playbackPar;
		int ctrlKey;
		CMyToken tkHlp;

		tkHlp = new CMyToken(getActionParams(actionParams), actionParamSeparator);
		ctrlKey = CUtil.StringToInt(CUtil.GetBetween("CTRL(", tkHlp.GetNextToken(), ")"));
		playbackPar = CUtil.StringToInt(CalculaExpressaoNum(tkHlp.GetNextToken(), tempVars));
		ctrlPar = (CMyMediaPlayer)containerItems.findControlByKeyAndType(ctrlKey, 17);
		if(ctrlPar != null) {
			final StringP text = new StringP("");
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					// 1 starts, 2 pauses and 3 stops playback. Any other value is reported as an
					// invalid state. As with seeking, an empty return means success.
					if(playbackPar == 1)
						text.m_str = ctrlPar.startPlayback();
					else if(playbackPar == 2)
						text.m_str = ctrlPar.pausePlayback();
					else if(playbackPar == 3)
						text.m_str = ctrlPar.stopPlayback();
					else
						text.m_str = "Invalid state specified!";
				}
			});
			if(!text.m_str.equals("")) {
				CDadosCarregados.setError(getErrorState(tempVars), -1, text.m_str,
						"1.2400", actionParams.actionId);
				return;
			}
		}

		CDadosCarregados.ClearError(getErrorState(tempVars));
	}
}
