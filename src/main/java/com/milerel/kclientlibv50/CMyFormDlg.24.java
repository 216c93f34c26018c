package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.widget.ImageView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.zxing.BarcodeFormat;
import java.util.ArrayList;

public class CMyFormDlg extends Activity
{
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
	static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;
	int blinkTimes;
	int blinkDelay;
	boolean blinkStopped;
	ActionParametersType[] actionParams;
	int[] actionCodes;
	int backgroundColor;
	String coreFormVar;
	final Handler uiHandler = new Handler();
	CExpressionParser expressionParser = new CExpressionParser(this);
	CMyContainerItems containerItems = null;
	String pendingText = "";
	Runnable pendingRunnable;
	Runnable searchDelayRunnable;
	String lastMessage2;
	String lastMessage;
	ImageView imageView;
	int[] originalX;
	int[] originalY;
	double[] heightScales;
	int designWidth;
	int designHeight;
	CMyStatusWindow statusWindow;
	boolean adjustResizeInput;
	// Store all executed tables
	int tableCount;
	st_FormLoadedTables[] loadedTables;
	volatile MyRunnable formRunnable;
	boolean asrEnabled;
	boolean blinkActive;
	int[] blinkValues;
	int currentIndex;
	boolean allowsRefresh;
	boolean allowsCapture;
	boolean allowsSort;
	boolean allowsHelp;
	boolean allowsInfo;

	void configureBarcodeFormats(final ActionParametersType action, TempVars tempvars)
	{
		if (CDadosCarregados.m_barcodeDevice == 1)
		{
			readMotorolaCodes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 2)
		{
			setElronoBarcodeTypes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 4)
		{
			cipherlabScan(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 5)
		{
			sendScanData(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 6)
		{
			setHoneywellBarcodeTypes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 7)
		{
			sendDatalogicCodes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 9)
		{
			setPidionSymbologies(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 10)
		{
			sendM3Codes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 11)
		{
			setAdlinkBarcodeTypes(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 12)
		{
			setDensoSymbologies(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 13)
		{
			sendAcdList(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 14)
		{
			rejectUnsupportedSerialCall4(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 15)
		{
			sendPointMobileData(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 16)
		{
			newlandScan(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 17)
		{
			setNordicIdTags(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 100)
		{
			setGenericBarcodeTypes(action, tempvars);
			return;
		}

		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		myToken.GetNextToken();
		String val = myToken.GetNextToken(); //value
		val = CalculaExpressaoStr(val, tempvars);
		int[] codes = new int[CUtil.CountChars(val, '\r') + 1];
		int i = 0;
		myToken = new CMyToken(val,"\r");
		while (myToken.HasTokens())
		{
			val = myToken.GetNextToken().trim();
			if (!val.equals(""))
			{
				codes[i] = CUtil.StringToInt(val);
				i++;
			}
		}

		String formats = "", formats2, extension;
		ArrayList<Integer> enabledFormats = new ArrayList<>();
		for (i=0; i<codes.length; i++)
		{
			formats2 = "";
			extension = "";

			if (codes[i] == 1)
			{
				formats2 = BarcodeFormat.EAN_13.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_EAN_13);
			}
			else if (codes[i] == 2)
			{
				formats2 = BarcodeFormat.EAN_8.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_EAN_8);
			}
			else if (codes[i] == 3)
			{
				formats2 = BarcodeFormat.UPC_A.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_UPC_A);
			}
			else if (codes[i] == 4)
			{
				formats2 = BarcodeFormat.UPC_E.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_UPC_E);
			}
			else if (codes[i] == 5)
			{
				formats2 = BarcodeFormat.EAN_13.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 6)
			{
				formats2 = BarcodeFormat.EAN_8.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 7)
			{
				formats2 = BarcodeFormat.UPC_A.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 8)
			{
				formats2 = BarcodeFormat.UPC_E.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 9)
			{
				formats2 = BarcodeFormat.EAN_13.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 10)
			{
				formats2 = BarcodeFormat.EAN_8.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 11)
			{
				formats2 = BarcodeFormat.UPC_A.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 12)
			{
				formats2 = BarcodeFormat.UPC_E.toString();
				extension = BarcodeFormat.UPC_EAN_EXTENSION.toString();
			}
			else if (codes[i] == 13)
			{
				formats2 = BarcodeFormat.CODE_39.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_39);
			}
			else if (codes[i] == 15)
			{
				formats2 = BarcodeFormat.ITF.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_ITF);
			}
			else if (codes[i] == 19)
			{
				formats2 = BarcodeFormat.CODABAR.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODABAR);
			}
			else if (codes[i] == 23)
			{
				formats2 = BarcodeFormat.CODE_128.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_128);
			}
			else if (codes[i] == 25)
			{
				formats2 = BarcodeFormat.CODE_93.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_93);
			}
			else if (codes[i] == 29) // Treated as Code 39
			{
				formats2 = BarcodeFormat.CODE_39.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_39);
			}
			else if (codes[i] == 33)
			{
				formats2 = BarcodeFormat.PDF_417.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_PDF417);
			}
			else if (codes[i] == 34 || codes[i] == 35) // Treated as Code 128
			{
				formats2 = BarcodeFormat.CODE_128.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_CODE_128);
			}
			else if (codes[i] == 37)
			{
				formats2 = BarcodeFormat.RSS_14.toString();
			}
			else if (codes[i] == 39)
			{
				formats2 = BarcodeFormat.RSS_EXPANDED.toString();
			}
			else if (codes[i] == 40)
			{
				formats2 = BarcodeFormat.DATA_MATRIX.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_DATA_MATRIX);
			}
			else if (codes[i] == 41) // QR Code: 41
			{
				formats2 = BarcodeFormat.QR_CODE.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_QR_CODE);
			}
			else if (codes[i] == 42)
			{
				formats2 = BarcodeFormat.MAXICODE.toString();
			}
			else if (codes[i] == 74) // Aztec Code: 74
			{
				formats2 = BarcodeFormat.AZTEC.toString();
				enabledFormats.add(FirebaseVisionBarcode.FORMAT_AZTEC);
			}

			// Add formats for zxing
			if (!formats2.equals(""))
			{
				if (formats.equals(""))
				{
					formats = formats2;
				}
				else
				{
					if (formats.indexOf(formats2) < 0)
					{
						formats = formats + "," + formats2;
					}
				}
			}
			// Add the extension after its base format
			if (!extension.equals(""))
			{
				if (formats.equals(""))
				{
					formats = extension;
				}
				else
				{
					if (formats.indexOf(extension) < 0)
					{
						formats = formats + "," + extension;
					}
				}
			}
		}
		CDadosCarregados.m_zxingScannEnabledFormats = formats;
		CDadosCarregados.m_firebaseVisionEnabledBCFormats = new int[enabledFormats.size()];
		for (int j=0; j<enabledFormats.size(); j++)
		{
			CDadosCarregados.m_firebaseVisionEnabledBCFormats[j] = enabledFormats.get(j);
		}

		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void disableDensoScanner(final ActionParametersType action, TempVars tempvars)
	{
		if (CDadosCarregados.m_densoScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tempvars), -912, "Scanner not connected!", "1.2003",
					action.actionId);
			return;
		}
		int error = CDadosCarregados.m_densoScanInterface.SetEnabled(false);
		if (error != 0)
		{
			CDadosCarregados.setError(getErrorState(tempvars), error, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg,
									  "1.2224", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void checkTableRecord(ActionParametersType action, TempVars tempvars)
	{
		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		String s = myToken.GetNextToken();
		String tableName = CUtil.ExtractBetween("TBL(",s,")");
		String cols = myToken.GetNextToken();
		int i, j;
		boolean recFound = false;

		// **********************
		// Validate the table
		// **********************
		int tableIndex = -1;
		for (i=0; i<this.tableCount; i++)
		{
			if (loadedTables[i].host.equalsIgnoreCase(tableName))
			{
				tableIndex = i;
				break;
			}
		}

		if (tableIndex == -1)
		{
			CDadosCarregados.ClearError(getErrorState(tempvars));
			return;
		}

		// *****************************************
		// Has the table been loaded? If not, run it
		// *****************************************
		if (!loadedTables[tableIndex].hasData)
		{
			if (!executeTableQuery(i, action, tempvars))
			{
				return;
			}
		}

		// ****************************************************
		// Now execute the works
		// ****************************************************
		int found = 0;
		if (!cols.equals(""))
		{
			// Count columns
			int tokens = CUtil.CountChars(cols, '\u0004')+1;
			int[] indexes = new int[tokens];
			String[] values = new String[tokens];
			boolean[] isString = new boolean[tokens];
			int pos = 0;
			CMyToken myToken2 = new CMyToken(cols, actionParamSubListSeparator);
			String token2;
			while (myToken2.HasTokens())
			{
				token2 = myToken2.GetNextToken();
				if (token2.equals(""))
					break;
				myToken = new CMyToken(token2, actionParamSubListItemSeparator);
				s = myToken.GetNextToken();
				isString[pos] = myToken.GetNextToken().equals("1");
				if (isString[pos])
				{
					values[pos] = CalculaExpressaoStr(myToken.GetNextToken(), tempvars);
				}
				else
				{
					values[pos] = CalculaExpressaoNum(myToken.GetNextToken(), tempvars);
				}
				indexes[pos] = findControlIndex(tableName, s);
				pos++;
			}

			int nLinhas = CUtil.GetRecordCount(loadedTables[tableIndex].recordset);
			for (i=0; i<nLinhas; i++)
			{
				boolean blol = true;
				for (j=0; j<tokens; j++)
				{
					if (isString[j])
					{
						if (!values[j].equals(CUtil.GetFieldValue(loadedTables[tableIndex].recordset, indexes[j], i)))
						{
							blol = false;
							break;
						}
					}
					else
					{
						if (CUtil.StringToDouble(values[j]) != CUtil.StringToDouble(CUtil.GetFieldValue(loadedTables[tableIndex].recordset, indexes[j], i)))
						{
							blol = false;
							break;
						}
					}
				}
				if (blol)
				{
					found = i;
					recFound = true;
					break;
				}
			}
		}
		else
			recFound = true;

		if (!recFound)
		{
			CDadosCarregados.setError(getErrorState(tempvars), -301, "Record not found!", "1.1493", action.actionId);
			return;
		}
		else if (!CUtil.MoveToRecord(loadedTables[tableIndex].recordset, found))
		{
			CDadosCarregados.setError(getErrorState(tempvars), -301, "Record not found!", "1.1494", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void disableMotorolaScanner(final ActionParametersType action, TempVars tempvars)
	{
		if (CDadosCarregados.m_motorolaScanInterface != null)
		{
			int res = CDadosCarregados.m_motorolaScanInterface.SetEnabled(false);
			if (res != 0)
			{
				CDadosCarregados.setError(getErrorState(tempvars), res, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,
						  "1.1408", action.actionId);
				return;
			}
		}
		else
		{
			CDadosCarregados.setError(getErrorState(tempvars), -912, "Scanner not connected!", "1.1960", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void loadNotificationMessage(final ActionParametersType action, TempVars tempvars)
	{
		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		String messageId = CalculaExpressaoStr(myToken.GetNextToken(), tempvars);
		String varMessageId = myToken.GetNextToken();
		String varExtraData = myToken.GetNextToken();
		myToken.GetNextToken();
		myToken.GetNextToken();
		String varSender = myToken.GetNextToken();
		String varTag = myToken.GetNextToken();
		String varTitle = myToken.GetNextToken();
		String varBody = myToken.GetNextToken();

		StringP message = new StringP("");
		StringP sender = new StringP("");
		StringP tag = new StringP("");
		RemoteMessage rmsg = MyFcmListenerService.GetLostMessage(messageId, message, sender, tag);
		if (rmsg == null)
		{
			CDadosCarregados.setError(getErrorState(tempvars), -1, "Error retrieving notification message!\r\nNo message found!",
					  "1.2053", action.actionId);
			return;
		}
		SetTarget(varMessageId, message.m_str, true, true, tempvars);
		SetTarget(varSender, sender.m_str, true, true, tempvars);
		SetTarget(varTag, tag.m_str, true, true, tempvars);
		if (rmsg.getNotification() == null)
		{
			SetTarget(varTitle, "", true, true, tempvars);
			SetTarget(varBody, "", true, true, tempvars);
		}
		else
		{
			SetTarget(varTitle, rmsg.getNotification().getTitle(), true, true, tempvars);
			SetTarget(varBody, rmsg.getNotification().getBody(), true, true, tempvars);
		}
		loadNotificationExtraData(rmsg, varExtraData, action, tempvars);

		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void applyOrientation(Activity activity)
	{
		// If orientation is not 4 chars long or is 0000, uses the project standard
		String l = lastMessage.length() != 4 || lastMessage.equals("0000") ? CDadosCarregados.m_projectOrientations : lastMessage;

		boolean layRightFlat;
		boolean layLeftFlat;
		boolean layTopFlat;
		boolean layBottomFlat;

		if (designWidth > designHeight) // Landscape
		{
			layRightFlat = l.charAt(3) == '1';
			layBottomFlat = l.charAt(2) == '1';
			layLeftFlat = l.charAt(1) == '1';
			layTopFlat = l.charAt(0) == '1';
		}
		else // Portrait
		{
			layRightFlat = l.charAt(3) == '1';
			layBottomFlat = l.charAt(2) == '1';
			layLeftFlat = l.charAt(1) == '1';
			layTopFlat = l.charAt(0) == '1';

			// Inverted
			boolean inv;
			inv = layRightFlat;
			layRightFlat = layBottomFlat;
			layBottomFlat = inv;
			inv = layLeftFlat;
			layLeftFlat = layTopFlat;
			layTopFlat = inv;
		}

		try
		{
			if (layRightFlat && layLeftFlat)
			{
				if (layBottomFlat || layTopFlat)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
				}
			}
			else if (layBottomFlat && layTopFlat)
			{
				if (layRightFlat || layLeftFlat)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
				}
			}
			else if (layRightFlat)
			{
				if (layBottomFlat || layTopFlat)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			else if (layLeftFlat)
			{
				if (layBottomFlat || layTopFlat)
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
				else
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			}
			else if (layBottomFlat)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			else if (layTopFlat)
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}
			else
			{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
			}
		}
		catch (Exception ignored)
		{}
	}

	void disableAcdScanner(ActionParametersType action, TempVars tempvars)
	{
		int err = CDadosCarregados.m_acdInterface.SetEnabled(false);
		if (err != 0)
		{
			CDadosCarregados.setError(getErrorState(tempvars), err, CDadosCarregados.m_acdInterface.lastErrorMsg, "1.2125", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempvars));
	}

	void enableBarcodeDevice(final ActionParametersType action, TempVars tempvars)
	{
		if (CDadosCarregados.m_barcodeDevice == 1)
		{
			setMotorolaParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 2)
		{
			setElronoParam(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 4)
		{
			setCipherlabParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 5)
		{
			setUnitechParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 6)
		{
			setHoneywellParam(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 7)
		{
			setDatalogicParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 9)
		{
			setPidionParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 10)
		{
			reportM3ParamUnavailable(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 11)
		{
			setAdlinkUnsupportedParam(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 12)
		{
			setScannerParameter2(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 13)
		{
			reportParamUnavailable(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 14)
		{
			rejectUnsupportedSerialCall5(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 15)
		{
			setPointMobileParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 16)
		{
			setNewlandParameter(action, tempvars);
			return;
		}
		else if (CDadosCarregados.m_barcodeDevice == 100)
		{
			setScannerParam(action, tempvars);
			return;
		}

		CDadosCarregados.setError(getErrorState(tempvars), -912, "Not connected!", "1.2933", action.actionId);
	}

	boolean saveSignature(final String fileName, final int compressionQuality, final CMySignature signature, final st_kalipso_error error)
	{
		final BooleanP ok = new BooleanP(true);

		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				try
				{
					signature.save(CUtil.NormalizeDirSeparator(fileName), compressionQuality);
				}
				catch (Exception e)
				{
					error.code = -1;
					error.message = "Error saving file!\r\n" + e.getMessage();
					error.source = "1.138";
					ok.value = false;
				}
			}
		});
		return ok.value;
	}

	void loadLostMessageIds(final ActionParametersType action, TempVars tempvars)
	{
		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		String ids = myToken.GetNextToken(); // The variable to store the ids
		String count = myToken.GetNextToken(); // The variable to store the count
		String sep = myToken.GetNextToken();

		sep = CalculaExpressaoStr(sep, tempvars);
		if (sep.length() == 0)
		{
			sep = "\r"; // default = carriage return
		}

		StringP lost_ids = new StringP("");

		int num_ids = MyFcmListenerService.GetLostMessageIDList(lost_ids, sep);

		SetTarget(ids, lost_ids.m_str, true, true, tempvars);
		SetTarget(count, CUtil.IntToString(num_ids), true, false, tempvars);
	}

	void setFormOrControlBlink(ActionParametersType action, TempVars tempvars)
	{
		CMyToken myToken = new CMyToken(getActionParams(action), actionParamSeparator);
		String tgt = myToken.GetNextToken();
		boolean turnOn = CalculaExpressaoNum(myToken.GetNextToken(), tempvars).equals("1");
		String normal = CalculaExpressaoStr(myToken.GetNextToken(), tempvars);
		String blink = CalculaExpressaoStr(myToken.GetNextToken(), tempvars);
		int times = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempvars));
		int delay = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempvars));

		blinkActive = true;

		// Is it a form?
		if (CUtil.StringLeft(tgt,4).equalsIgnoreCase("FORM"))
		{
			if (turnOn)
			{
				blinkValues[0] = CUtil.ParseColor(normal, pendingText);
				blinkValues[1] = CUtil.ParseColor(blink, pendingText);
				blinkTimes = times;
				blinkDelay = delay;
				if (blinkDelay <= 0)
					blinkDelay = -1;
				blinkStopped = false;

				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						runRefreshLoop();
					}
				});
				thread.start();
			}
			else
			{
				blinkStopped = true;
			}
		}
		else // It's a control
		{

			int ctrlId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(",tgt,")"));
			CKControl ctrl = containerItems.findControlByKey(ctrlId);

			if (ctrl != null)
			{
				ctrl.SetBlink(turnOn, normal, blink, times, delay);
			}
		}
	}

	void updateOrientationIndex(int orientation)
	{
		if (designWidth > designHeight)
		{
			// Landscape
			if (orientation == 2)
			{
				currentIndex = 0;
			}
			else
			{
				currentIndex = 1;
			}
		}
		else if (designWidth <= designHeight)
		{
			// Portrait
			if (orientation == 1)
			{
				currentIndex = 0;
			}
			else
			{
				currentIndex = 1;
			}
		}
	}
}
