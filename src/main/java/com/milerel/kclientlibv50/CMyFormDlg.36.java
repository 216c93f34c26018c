package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity behind a form. The action methods here take their arguments as one string, split on
 * actionParamSeparator, and report their outcome through the error state in vars.
 */
public class CMyFormDlg extends Activity {
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	/**
	 * Created with the activity, so it posts to the thread that builds the activity. The drawing
	 * and billing calls below use it to reach that thread.
	 */
	final Handler uiHandler = new Handler();

	int designHeight;
	int currentIndex;
	AtomicInteger activeRequests;
	CMyContainerItems containerItems = null;
	String pendingText = "";
	Runnable pendingRunnable;
	boolean allowsFilter;
	ImageView imageView;


	/**
	 * Returns "" on success or when TTS is turned off. Otherwise it returns the error message,
	 * after setting errorCode -1102 and a distinct errorLocation for each failure. withToast only
	 * controls whether the failure is also shown to the user.
	 */
	String initTtsVoice(boolean withToast)
	{
		if (!CDadosCarregados.m_useTTS) return "";

		// On API 30 and above the native library is loaded before its FDSAN mode is set, so the
		// native call has something to resolve against.
		if (Build.VERSION.SDK_INT >= 30) {
			NativeFDSAN.ensureLoaded();
			NativeFDSAN.SetFdsanToWarning();
		}

		String voiceLangTTS  = "", voice = "", language = "", returnErrorText = "";
		String idLanguageStr = "", idLanguage = "", idVoice = "";
		boolean isFemale = false;

		CDataBaseRecordset bkrs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		voiceLangTTS = CUtil.GetProjectParam(bkrs, "VOICE_LANG_TTS", null);
		idVoice = CUtil.GetProjectParam(bkrs, "Voice", null);
		// VOICE_LANG_TTS picks the language (1 to 10) and Voice picks the speaker within it (1 or
		// 2). A missing or non-numeric value falls through to the "Invalid speech language!" or
		// "Invalid speech voice!" branch.
		idLanguageStr = voiceLangTTS;

		if (CUtil.StringToInt(idLanguageStr) == 1) {
			language = "American English";
			idLanguage = "ENU";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Jill";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Tom";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.1192";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 2) {
			language = "French";
			idLanguage = "FRF";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Virginie";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Sebastien";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.1193";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 3) {
			language = "German";
			idLanguage = "GED";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Steffi";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Yannick";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.1194";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 4) {
			returnErrorText = "Invalid speech voice!";
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorLocation = "1.1195";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}
		else if (CUtil.StringToInt(idLanguageStr) == 5) {
			language = "Portuguese";
			idLanguage = "PTP";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Madalena";
				isFemale = true;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.1196";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 6) {
			language = "Spanish";
			idLanguage = "SPE";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Isabel";
				isFemale = true;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.1197";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 7) {
			language = "Italian";
			idLanguage = "ITI";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Alice";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Luca";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.2438";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 8) {
			language = "Dutch";
			idLanguage = "DUN";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Claire";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Xander";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.2551";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 9) {
			language = "Brazilian Portuguese";
			idLanguage = "PTB";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Fernanda";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Felipe";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.2974";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else if (CUtil.StringToInt(idLanguageStr) == 10) {
			language = "Danish";
			idLanguage = "DAD";
			if (CUtil.StringToInt(idVoice) == 1) {
				voice = "Sara";
				isFemale = true;
			} else if (CUtil.StringToInt(idVoice) == 2) {
				voice = "Magnus";
				isFemale = false;
			} else {
				returnErrorText = "Invalid speech voice!";
				CDadosCarregados.m_ASR_TTS.errorCode = -1102;
				CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
				CDadosCarregados.m_ASR_TTS.errorLocation = "1.3023";
				if (withToast) {
					CUtil.MessageBox(returnErrorText, this);
					Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
				}
				return CDadosCarregados.m_ASR_TTS.errorMessage;
			}
		}
		else {
			returnErrorText = "Invalid speech language!";
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorLocation = "1.1198";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}

		if (language.equals("")) {
			returnErrorText = "Voice Language not defined!";
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorLocation = "1.1199";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}

		if (voice.equals("")) {
			returnErrorText = "Speech voice not defined!";
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorLocation = "1.1200";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}

		// Set before initVoice runs, so it keeps the new code even if initVoice fails. For
		// example, language 1 gives "LENU".
		CDadosCarregados.m_ttsLicenseLanguageCode = "L" + idLanguage;
		// initVoice signals success with an empty string. Any other text is treated as the error
		// message.
		returnErrorText = CDadosCarregados.m_ASR_TTS.initVoice(this, CDadosCarregados.m_kalipsoPath, idLanguage, language, voice, isFemale);

		if (!returnErrorText.equals("")) {
			CDadosCarregados.m_ASR_TTS.errorCode = -1102;
			CDadosCarregados.m_ASR_TTS.errorMessage = returnErrorText;
			CDadosCarregados.m_ASR_TTS.errorLocation = "1.1201";
			if (withToast) {
				CUtil.MessageBox(returnErrorText, this);
				Toast.makeText(CDadosCarregados.m_kclientDlg, CDadosCarregados.m_ASR_TTS.errorMessage, Toast.LENGTH_LONG).show();
			}
			return CDadosCarregados.m_ASR_TTS.errorMessage;
		}

		return "";
	}


	/**
	 * Fails with -912 when no scanner interface exists. On success the previous error is cleared.
	 */
	void resetScanner(final ActionParametersType actionParamsType, TempVars vars)
	{
		if (CDadosCarregados.m_cipherlabScanInterface == null) {
			CDadosCarregados.setError(getErrorState(vars), -912, "Not connected to scanner!", "1.1292", actionParamsType.actionId);
			return;
		}

		CDadosCarregados.m_cipherlabScanInterface.ResetScanner();
		CDadosCarregados.ClearError(getErrorState(vars));
	}


	void drawRectangle(final ActionParametersType actionParamsType, TempVars vars)
	{
		// Parameter order: control name, x1, y1, x2, y2, colour, width, fill flag, text. Each
		// GetNextToken call consumes one field, so the reads must stay in this order.
		CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
		String ctrlName    = CUtil.concat("CTRL(", token.GetNextToken(), ")");
		// X values are converted with axis 1 and Y values with axis 2.
		final int x1       = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars)), 1);
		final int y1       = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars)), 2);
		final int x2       = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars)), 1);
		final int y2       = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars)), 2);
		final String color = CalculaExpressaoStr(token.GetNextToken(), vars);
		final String width = CalculaExpressaoNum(token.GetNextToken(), vars);
		// Fill is on only when the expression equals 1. Any other value, including 2, draws an
		// outline.
		final boolean fill = CUtil.StringToLong(CalculaExpressaoNum(token.GetNextToken(), vars)) == 1;
		final String text  = CalculaExpressaoStr(token.GetNextToken(), vars);

		int ctrlKey = CUtil.StringToInt(ctrlName);
		// control type 7: signature control
		final CMySignature signature = (CMySignature)(containerItems.findControlByKeyAndType(ctrlKey, 7));
		// If no signature control matches the key, nothing is drawn and the error state is left
		// unchanged.
		if (signature != null) {
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					signature.DrawRectangle(x1, y1, x2, y2, CUtil.resolveFormString(color, pendingText), CUtil.StringToInt(width), fill, CUtil.resolveFormString(text, pendingText));
				}
			});
		}
	}


	void getPurchasesInfo(final ActionParametersType actionParamsType, TempVars vars)
	{
		// Parameter order: product type, max items, separator, then five target names (count, ids,
		// titles, prices, descriptions).
		CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);

		int productType = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars));
		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum(token.GetNextToken(), vars));
		String info_separator = CUtil.normalizeString(CalculaExpressaoStr(token.GetNextToken(), vars));
		// default separator: ASCII group separator
		if (info_separator.equals(""))
			info_separator = String.valueOf('\u001D');
		// The target names are read before the initialization check, so every field is consumed
		// even when the call fails.
		final String num_purchases = token.GetNextToken();
		final String purchases_ids = token.GetNextToken();
		final String titles_purchases = token.GetNextToken();
		final String prices_purchases = token.GetNextToken();
		final String descriptions_purchases = token.GetNextToken();

		if (CDadosCarregados.m_inAppPurchase == null ) {
			CDadosCarregados.setError(getErrorState(vars), -13, "InApp Purchases not initialized!"+ "\r\n" + "Call Initialize() first.", "1.2978", actionParamsType.actionId);
			return;
		}

		final StringAP sap_purchases_ids = new StringAP(null);
		final StringAP sap_titles_purchases = new StringAP(null);
		final StringAP sap_prices_purchases = new StringAP(null);
		final StringAP sap_descriptions_purchases = new StringAP(null);
		// Only product type 2 selects subscriptions. Every other value, including 0 and 1, queries
		// in-app products.
		final CInAppPurchase.Billing_ProductType billingProductType = productType == 2 ? CInAppPurchase.Billing_ProductType.SUBSCRIPTION : CInAppPurchase.Billing_ProductType.IN_APP_PRODUCT;
		int apiResult = CDadosCarregados.m_inAppPurchase.GetPurchases(uiHandler, billingProductType, maxItems, sap_purchases_ids, sap_titles_purchases, sap_prices_purchases, sap_descriptions_purchases);

		// A non-zero result is passed on as the error code, together with the billing object's
		// last message.
		if (apiResult != 0) {
			CDadosCarregados.setError(getErrorState(vars), apiResult, CDadosCarregados.m_inAppPurchase.GetLastErrorMsg(), "1.2979", actionParamsType.actionId);
			return;
		}
		int purchases_count = 0;
		String purchases = "";
		String titles = "";
		String prices = "";
		String descriptions = "";
		// Titles, prices and descriptions are indexed by the ids array, so they must be at least
		// as long as it. With no ids, the count is 0 and every list target is set to "".
		if (sap_purchases_ids.m_strA != null) {
			purchases_count = sap_purchases_ids.m_strA.length;
			for (int index=0; index < purchases_count;index++) {
				// The separator goes only between items, never at the ends. For example, ids
				// {"a","b"} with separator ";" give "a;b".
				if (index>0) {
					purchases += info_separator;
					titles += info_separator;
					prices += info_separator;
					descriptions += info_separator;
				}
				purchases += sap_purchases_ids.m_strA[index];
				titles += sap_titles_purchases.m_strA[index];
				prices += sap_prices_purchases.m_strA[index];
				descriptions += sap_descriptions_purchases.m_strA[index];
			}
		}
		// The count is written with a different last flag from the four list targets.
		SetTarget(num_purchases, CUtil.IntToString(purchases_count), true, false, vars);
		SetTarget(purchases_ids, purchases, true, true, vars);
		SetTarget(titles_purchases, titles, true, true, vars);
		SetTarget(prices_purchases, prices, true, true, vars);
		SetTarget(descriptions_purchases, descriptions, true, true, vars);

		CDadosCarregados.ClearError(getErrorState(vars));
	}


	/**
	 * Always sets error 1 with the same fixed message. The parameters are consumed, but they do
	 * not affect the result.
	 */
	void reportParamNotAvailable(ActionParametersType actionParamsType, TempVars vars)
	{
		CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
		String tagName = CalculaExpressaoStr(token.GetNextToken(), vars);
		String value   = token.GetNextToken();
		String errMsg  = CalculaExpressaoStr(token.GetNextToken(), vars);
		StringP sValue = new StringP("");

		CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
		CDadosCarregados.setError(getErrorState(vars), 1, CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg, "1.2937", actionParamsType.actionId);
	}
}
