package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import java.util.HashMap;

// Activity that displays a project form.
public class CMyFormDlg extends Activity
{
	boolean m_fullScreen;
	boolean m_isFormActive;
	boolean m_formFlag;
	boolean m_actionsReady;
	String m_title;
	int m_currentIdle;
	volatile int m_idleCount;
	CMyFormDlg m_parentForm = null; // Form that was on top before this one.
	CMyContainerItems m_formItems = null; // Container of items located on the form.
	String m_pendingText = "";
	boolean m_adjustWindowSize; // true = the window is resized to the form's size
	boolean m_bottomBarHidden;
	int m_decorHeight;
	boolean m_formVisible;
	boolean m_closing;
	boolean m_formToDelete;
	Bitmap m_bitmap;
	int[] m_formWidth; // form width in pixels, per screen orientation
	int[] m_formHeight; // form height in pixels, per screen orientation
	int m_designFormWidth;
	int m_designFormHeight;
	Runnable[] m_runnables;
	Runnable m_pendingRunnable2;
	boolean m_initialized;
	boolean m_adjustResizeInput;
	MyRunnable m_cancelCallback;
	boolean m_asrEnabled;
	CMyFormPresentation m_formPresentation;
	int m_currentScrOrientationIdx; // Index into m_formWidth and m_formHeight for the current screen orientation.
	boolean m_changed;
	boolean m_demoChecked;
	boolean m_allowsZoom;
	boolean m_allowsScan;
	boolean m_allowsPaste;
	boolean m_allowsEdit;
	boolean m_allowsConfirm;
	boolean m_allowsA4;

	public enum FormEventMode
	{
		UNDEFINED,
		Top,
		First,
		TopestWithEvent,
		TopOrFirst,
		All;

		// Maps the stored value to a mode; unknown values give UNDEFINED.
		static FormEventMode fromInt(int value)
		{
			switch (value)
			{
				case 0:
					return UNDEFINED;
					
				case 1:
					return Top;
					
				case 2:
					return First;
					
				case 3:
					return TopestWithEvent;
					
				case 4:
					return TopOrFirst;
					
				case 5:
					return All;
					
				default:
					return UNDEFINED;
			}
		}
	}

	// Sets up the form's layout, registers it as the top form and starts its idle processing.
	private void SetUpForm()
	{
		m_initialized = true;

		if (m_formFlag && CDadosCarregados.m_topBarHeight < 0) // If the top bar height is not yet known
			CDadosCarregados.m_topBarHeight = getWindow().findViewById(android.R.id.content).getTop() - ((m_actionsReady && !m_bottomBarHidden) ? CDadosCarregados.m_bottomBarHeight : 0); // set it now

		// Get the window's decor height.
		if (!m_fullScreen)
		{
			Window wWIndow = getWindow();
			if (wWIndow != null)
			{
				View wView = wWIndow.getDecorView();
				if (wView != null)
					m_decorHeight = wView.getHeight();
			}
		}

		if (m_fullScreen)
			CDadosCarregados.m_isSystemBarVisible = m_actionsReady;

		// Make this form the top form.
		if (m_formPresentation == null)
		{
			m_parentForm = CDadosCarregados.m_topForm;
			CDadosCarregados.m_topForm = this;
		}

		recalculateScale();

		updateOrientationIndex(getResources().getConfiguration().orientation);

		setTitle(m_title);
		
		if (!isConfirmAllowed())
			return;

		loadFormTables();

		// Disable automatic color adjustments for form items.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			m_formItems.m_layout.setForceDarkAllowed(false);

		// Set form dimensions.
		if (m_formPresentation == null)
		{
			if (m_fullScreen)
				setContentView(m_formItems.m_layout);
			else
			{
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(m_formWidth[m_currentScrOrientationIdx], m_formHeight[m_currentScrOrientationIdx], 0, 0);
				setContentView(m_formItems.m_layout, params);

				try
				{
					if (m_adjustWindowSize)
					{
						Window window = getWindow();
						window.setLayout(m_formWidth[m_currentScrOrientationIdx], m_formHeight[m_currentScrOrientationIdx] + (m_formFlag ? m_decorHeight : 0));
					}
				}
				catch (Exception e)
				{

				}
			}
		}

		refreshLayout();
		setVisible(m_formVisible);

		loadPageActions();
		
		if (m_formPresentation == null)
		{
			if (m_adjustResizeInput)
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			else
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		// If the fixed child items of combo boxes, lists and radio buttons have to be loaded automatically.
		if (CDadosCarregados.m_autoLoadFixed_Combos_Lists_Radios)
			refreshControls(null, 1, 0, m_formItems, new HashMap<>());

		if (CDadosCarregados.m_rotationMode != 1)
		{
			if (m_currentScrOrientationIdx != 0)
				onRotationChanged(getResources().getConfiguration().orientation);
		}
		
		m_changed = true;

		if (m_asrEnabled)
		{
			CDataBaseRecordset wDBRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

			// Initialize the speech service if necessary.
			if (CDadosCarregados.m_useASR || CDadosCarregados.m_useTTS)
				NativeASRTTS.initialize();

			if (CDadosCarregados.m_useASR)
			{
				int language = CUtil.StringToInt(CUtil.GetProjectParam(wDBRecordset, "VOICE_LANG_ASR", null));
				String acousticModel = CUtil.StringToInt(CUtil.GetProjectParam(wDBRecordset, "VOICE_ACOUSTIC_MODEL", null)) == 1 ? "Full" : "Compact";
				StringP languageInfo = new StringP("");
				CASR_TTS.GetLanguageInfo(language, acousticModel, languageInfo, null);
				String languageName = languageInfo.m_str;
				ASR_Initialize(this, false, language, acousticModel,
						CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName + ".V2.KCT"),
						CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName + ".V2.KTC"),
						CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName + ".V2.KCU"),
						true, null, m_pendingText);
			}
			
			if (CDadosCarregados.m_useTTS)
				initTtsVoice(true).equals("");
			
			startLicenseTimers();
		}
		
		// Start "Idle" process. Set m_idleCount=1 (do not wait for the 1st handler to start).
		m_pendingRunnable2 = null;
		m_idleCount = 1;
		StartIdle();
		
		if (m_demoChecked || m_allowsZoom || m_allowsPaste || m_asrEnabled)
		{
			CEventRunner wEventRunner = new CEventRunner(new Handler(), this);
			wEventRunner.refreshAsync();
		}
	}

	// Returns the form that should receive the given event in the given mode, or null if there is none.
	public static CMyFormDlg GetFormForEvent(CMyFormDlg form, String eventName, FormEventMode mode)
	{
		if (form == null)
			return null;

		switch (mode)
		{
			case Top:
				if (form.getEventFlag(eventName))
					return form;
				return null;

			case First:
				if (CDadosCarregados.m_firstForm != null && CDadosCarregados.m_firstForm.getEventFlag(eventName))
					return CDadosCarregados.m_firstForm;
				return null;

			case TopestWithEvent:
				// Walk down the form stack to the first form that has the event.
				for (; form != null; form = form.m_parentForm)
				{
					if (form.getEventFlag(eventName))
						return form;
				}
				return null;

			case TopOrFirst:
				if (form.getEventFlag(eventName))
					return form;
				if (CDadosCarregados.m_firstForm != null && CDadosCarregados.m_firstForm.getEventFlag(eventName))
					return CDadosCarregados.m_firstForm;
				return null;

			case All:
				throw new RuntimeException("GetFormForEvent() cannot be called for event mode \"All\"!");

			case UNDEFINED:
				if (form.getEventFlag(eventName))
					return form;
				return null;

			default:
				return null;
		}
	}

	static boolean loadAsrTokens(st_kalipso_error error)
	{
		if (!CDadosCarregados.m_useASR)
			return false;

		CDataBaseRecordset wDBRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		
		CMyToken pToken = new CMyToken(CUtil.GetProjectParam(wDBRecordset, "Voice_Chars_Dinamic", null), String.valueOf('\u0004'));
		CDadosCarregados.m_ASR_TTS.tokenCount = CUtil.CountChars(CUtil.GetProjectParam(wDBRecordset, "Voice_Chars_Dinamic", null), '\u0004') + 1;
		CDadosCarregados.m_ASR_TTS.phrases = new String[CDadosCarregados.m_ASR_TTS.tokenCount];
		CDadosCarregados.m_ASR_TTS.translations = new String[CDadosCarregados.m_ASR_TTS.tokenCount];
		
		int index = 0;
		CDadosCarregados.m_ASR_TTS.tokenCount = 0;
		boolean hasTranslation = false;
		String wServer_Phrases_Ordered = "";
		String wServer_Texts_Ordered = "";
		String wText_Translated = "";
		while (pToken.HasTokens())
		{
			// Each token holds a phrase and an optional translation.
			CMyToken pvToken = new CMyToken(pToken.GetNextToken(), String.valueOf('\u0005'));
			CDadosCarregados.m_ASR_TTS.phrases[index] = pvToken.GetNextToken().trim();
			wText_Translated = pvToken.GetNextToken().trim();
			
			if (!wText_Translated.equals(""))
				hasTranslation = true;
			else
				wText_Translated = CDadosCarregados.m_ASR_TTS.phrases[index];
			
			CDadosCarregados.m_ASR_TTS.translations[index] = wText_Translated;
			CDadosCarregados.m_ASR_TTS.tokenCount++;
			index++;

			wText_Translated = "\"" + CDadosCarregados.m_ASR_TTS.phrases[index - 1] + "\"";
			
			if (wServer_Phrases_Ordered.equals(""))
				wServer_Phrases_Ordered = wText_Translated;
			else
				wServer_Phrases_Ordered += " | " + wText_Translated;
			
			wText_Translated = "\"" + CDadosCarregados.m_ASR_TTS.translations[index - 1] + "\"";
			
			if (wServer_Texts_Ordered.equals(""))
				wServer_Texts_Ordered = wText_Translated;
			else
				wServer_Texts_Ordered += " | " + wText_Translated;
		}
		
		if (!hasTranslation)
		{
			CDadosCarregados.m_ASR_TTS.tokenCount = 0;
			CDadosCarregados.m_ASR_TTS.phrases = null;
			CDadosCarregados.m_ASR_TTS.translations = null;
			wServer_Texts_Ordered = "";
		}
		
		String wError = CDadosCarregados.m_ASR_TTS.validateMssDatabase(wServer_Phrases_Ordered, wServer_Texts_Ordered);
		if (!wError.equals(""))
		{
			CDadosCarregados.setError(error, CDadosCarregados.m_ASR_TTS.errorCode, wError, "1.385;" + CDadosCarregados.m_ASR_TTS.errorSource, 0);
			return false;
		}
		
		CDadosCarregados.ClearError(error);
		
		return true;
	}

	// Disconnects the Pidion scanner.
	static void uninitPidionScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_pidionScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.1405", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_pidionScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_pidionScanInterface.m_lastErrorMsg, "1.1406", action.actionId);
			CDadosCarregados.m_pidionScanInterface = null;
			return;
		}
		CDadosCarregados.m_pidionScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	public static void NordicID_Scan_Disconnect(ActionParametersType action, TempVars tmp)
	{
		int ret = 0;
		if (CDadosCarregados.m_nordicIDScanInterface != null)
		{
			CNordicIDNUR.NoridcIDNUR_EngineType eType = CNordicIDNUR.NoridcIDNUR_EngineType.BARCODE;
			ret = CDadosCarregados.m_nordicIDScanInterface.Disconnect(eType);
		}
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), -911, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.2009", getActionCode(action));
		}
		else
		{
			CDadosCarregados.m_nordicIDScanInterface = null;
			CDadosCarregados.ClearError(getErrorState(tmp));
		}
	}

	// Disconnects the Unitech scanner.
	static void uninitUnitechScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_unitechScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.1406", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_unitechScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1405", action.actionId);
			return;
		}
		CDadosCarregados.m_unitechScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the M3 scanner.
	static void uninitM3Scanner(ActionParametersType action, TempVars tmp)
	{
		int ret = CDadosCarregados.m_m3ScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1910", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the Datalogic scanner.
	static void uninitDatalogicScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_datalogicScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.1406", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_datalogicScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1405", action.actionId);
			return;
		}
		CDadosCarregados.m_datalogicScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the Point Mobile scanner.
	static void uninitPointMobileScanner(ActionParametersType action, TempVars tmp)
	{
		int ret = CDadosCarregados.m_pointMobileScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2190", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the serial barcode scanner, if there is one.
	static void disconnectSerialScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_serialBarcodeScanner != null)
		{
			int ret = CDadosCarregados.m_serialBarcodeScanner.Disconnect();
			if (ret != 0)
			{
				CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_serialBarcodeScanner.m_lastErrorMsg, "1.2173", action.actionId);
				return;
			}
			CDadosCarregados.m_serialBarcodeScanner = null;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Disconnects the barcode device currently in use and resets m_barcodeDevice.
	static void dispatchBarcodeDevice(ActionParametersType action, TempVars tmp, Context context, Handler handler)
	{
		switch (CDadosCarregados.m_barcodeDevice)
		{
			case 1:
				uninitMotorolaScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 2:
				uninitializeElrono(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 4:
				uninitCipherlabScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 5:
				uninitUnitechScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 6:
				uninitHoneywellScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 7:
				uninitDatalogicScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 8:
				releaseStarScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 9:
				uninitPidionScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 10:
				uninitM3Scanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 11:
				disconnectAdlinkScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 12:
				uninitDensoScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 13:
				uninitAcdInterface(action, tmp, context, handler);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 14:
				disconnectSerialScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 15:
				uninitPointMobileScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 16:
				uninitNewlandScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 17:
				NordicID_Scan_Disconnect(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			case 100:
				disconnectScanner(action, tmp);
				CDadosCarregados.m_barcodeDevice = 0;
				break;
			default:
				CDadosCarregados.m_barcodeDevice = 0;
				CDadosCarregados.setError(getErrorState(tmp), -912, "Not connected!", "1.1453", action.actionId);
				break;
		}
	}

	// Disconnects the Denso scanner.
	static void uninitDensoScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_densoScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.2000", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_densoScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2001", action.actionId);
			CDadosCarregados.m_densoScanInterface = null;
			return;
		}
		CDadosCarregados.m_densoScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}
	
	// Disconnects the Motorola scanner.
	static void uninitMotorolaScanner(ActionParametersType action, TempVars tmp)
	{
		if (CDadosCarregados.m_motorolaScanInterface == null)
		{
			CDadosCarregados.setError(getErrorState(tmp), -912, "Scanner not connected!", "1.1406", action.actionId);
			return;
		}

		int ret = CDadosCarregados.m_motorolaScanInterface.Uninitialize();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg, "1.1405", action.actionId);
			CDadosCarregados.m_motorolaScanInterface = null;
			return;
		}
		CDadosCarregados.m_motorolaScanInterface = null;
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Uninitializes the ACD interface.
	static void uninitAcdInterface(ActionParametersType action, TempVars tmp, Context context, Handler handler)
	{
		int ret = CDadosCarregados.m_acdInterface.Uninitialize(context, handler);
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_acdInterface.m_lastErrorMsg, "1.2122", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}
	
	static void disconnectRfidApi(ActionParametersType action, TempVars tmp, String messageFormParameter)
	{
		if (CDadosCarregados.m_rfidAPIInterface != null)
		{
			try
			{
				CDadosCarregados.m_rfidAPIInterface.Disconnect(CDadosCarregados.m_topForm, messageFormParameter);
			}
			catch (KExternalRfidAPIException e)
			{
				CDadosCarregados.setError(getErrorState(tmp), -1, "Error disconnecting from RFID reader!" + "\r\n" + CUtil.ExceptionMessage(e), "1.2493", action.actionId);
				return;
			}
			catch (Exception e)
			{
				String errorCause = "";
				if (e.getCause() != null)
					errorCause = "\r\n" + e.getCause().toString();

				CDadosCarregados.setError(getErrorState(tmp), -1, "Error executing method in external API!" + "\r\n" + CUtil.ExceptionMessage(e) + errorCause, "1.2494", action.actionId);
				return;
			}

			// If the API was loaded from a JAR file, unload it.
			if (CDadosCarregados.m_externalRfidJarFilePath.length() > 0)
			{
				try
				{
					KJarManager.unloadJar(CDadosCarregados.m_topForm, CDadosCarregados.m_externalRfidJarFilePath);
				}
				catch (Exception e)
				{
					CDadosCarregados.setError(getErrorState(tmp), -1, "Error unloading file!" + "\r\n" + CUtil.ExceptionMessage(e), "1.2391", action.actionId);
					return;
				}
			}

			CDadosCarregados.m_rfidAPIInterface = null;
			CDadosCarregados.m_externalRfidEvents = null;
			CDadosCarregados.m_externalRfidJarFilePath = "";
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}

	// Applies the specified attribute to the controls that match the given criteria. This is a recursive method,
	// controls within container items will have the attribute applied as well.
	// A negative plano matches any plano; a negative gridType visits every grid row.
	private void applyToMatchingControls(CMyContainerItems container, int controlBDKey, int controlType, int plano, int gridType, int attribute, String attrValue, String oldValue)
	{
		final int NumberOfItems = container.m_numberOfItems;
		CKControl[] items = container.m_allItems;

		for (int i = 0; i < NumberOfItems; i++)
		{
			// Skip border shapes.
			if (items[i].m_controlType == 10 && ((CMyShape) items[i]).m_isBorder)
				continue;
			
			if (items[i].m_controlBDKey == controlBDKey || (items[i].m_controlType == controlType && (plano < 0 || plano == items[i].m_plano)))
			{
				container.applyAttribute(items[i], attribute, attrValue, oldValue);
				if (items[i].m_controlBDKey == controlBDKey)
					return; // Return immediately, because only one control can have the specified IniBD_Key value.
			}
		}

		CMyContainerItems cItems;

		final int loopers = container.m_numberOfLoopers;
		for (int i2 = 0; i2 < loopers; i2++)
		{
			if (gridType < 0)
			{
				for (int g = 0; (cItems = container.m_loopers[i2].getRowItems(g)) != null; g++)
					applyToMatchingControls(cItems, controlBDKey, controlType, plano, gridType, attribute, attrValue, oldValue);
			}
			else
			{
				if (gridType == 0)
					cItems = container.m_loopers[i2].getMainItems();
				else
					cItems = container.m_loopers[i2].getRowItems(gridType - 1);

				if (cItems != null)
					applyToMatchingControls(cItems, controlBDKey, controlType, plano, gridType, attribute, attrValue, oldValue);
			}
		}

		final int numScrollAreas = container.m_numberOfScrollAreas;
		for (int areas = 0; areas < numScrollAreas; areas++)
		{
			int sections = container.m_scrollAreas[areas].m_nSections;
			for (int sec = 0; sec < sections; sec++)
			{
				cItems = container.m_scrollAreas[areas].m_sections[sec].m_sectionItems;
				if (cItems == null)
					break;
				
				applyToMatchingControls(cItems, controlBDKey, controlType, plano, gridType, attribute, attrValue, oldValue);
			}
		}

		final int tabCtrls = container.m_numberOfTabCtrls;
		for (int tabs = 0; tabs < tabCtrls; tabs++)
		{
			int nTabs = container.m_tabCtrls[tabs].m_nTabs;
			for (int fls = 0; fls < nTabs; fls++)
			{
				cItems = container.m_tabCtrls[tabs].m_tabs[fls].m_tabItems;
				if (cItems == null)
					break;
				applyToMatchingControls(cItems, controlBDKey, controlType, plano, gridType, attribute, attrValue, oldValue);
			}
		}
	}

	// Disconnects the Honeywell scanner.
	static void uninitHoneywellScanner(ActionParametersType action, TempVars tmp)
	{
		int ret = CDadosCarregados.m_honeywellScanInterface.UninitAPI();
		if (ret != 0)
		{
			CDadosCarregados.setError(getErrorState(tmp), ret, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1478", action.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tmp));
	}
	
}
