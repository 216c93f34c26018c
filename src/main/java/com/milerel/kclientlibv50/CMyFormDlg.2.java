package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class CMyFormDlg extends Activity {

	boolean m_stateFlag;

	public static boolean ASR_Initialize(Context context, boolean initOnly, int languageId, String languageName, String asrDataPath,
			String asrModelName, String asrExtraOptions, boolean showMessages, st_kalipso_error errorOut, String tablePrefix) {
		if (!CDadosCarregados.m_useASR) {
			return false;
		}
		CDataBaseRecordset recordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		StringP voiceLanguage = new StringP("");
		StringP recoLanguage = new StringP("");
		CASR_TTS.GetLanguageInfo(languageId, languageName, recoLanguage, voiceLanguage);
		String voiceLangCode = voiceLanguage.m_str;
		String recoLangCode = recoLanguage.m_str;
		if (recoLangCode.equals("")) {
			if (showMessages) {
				CUtil.MessageBox("Invalid voice recognition language!", CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, "Invalid voice recognition language!", 1).show();
			}
			CDadosCarregados.SetError(errorOut, -1106, "Invalid voice recognition language!", "1.386", 0);
			return false;
		}
		if (voiceLangCode.equals("")) {
			if (showMessages) {
				CUtil.MessageBox("Voice Language not defined!", CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, "Voice Language not defined!", 1).show();
			}
			CDadosCarregados.SetError(errorOut, -1106, "Voice Language not defined!", "1.387", 0);
			return false;
		}
		CDadosCarregados.m_asrLicenseLanguageCode = "L" + recoLangCode;
		if (CDadosCarregados.m_ASR_TTS == null) {
			CDadosCarregados.m_ASR_TTS = new CASR_TTS();
		}
		CDadosCarregados.m_ASR_TTS.m_confidenceTolerance = CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Confidence_Tolerance", null));
		CASR_TTS asrTts = CDadosCarregados.m_ASR_TTS;
		if (asrTts.m_confidenceTolerance > 0) {
			asrTts.m_confidenceSentence = CUtil.GetProjectParam(recordset, "Confidence_Sentence", null);
			CASR_TTS asrTts1 = CDadosCarregados.m_ASR_TTS;
			asrTts1.m_confidenceSentence = CUtil.GetMLVParam(context, recordset, languageId, asrTts1.m_confidenceSentence, "", tablePrefix);
			CDadosCarregados.m_ASR_TTS.m_confirmWord = CUtil.GetProjectParam(recordset, "Confidence_Conf_Word", null);
			CASR_TTS asrTts2 = CDadosCarregados.m_ASR_TTS;
			asrTts2.m_confirmWord = CUtil.GetMLVParam(context, recordset, languageId, asrTts2.m_confirmWord, "", tablePrefix);
			CDadosCarregados.m_ASR_TTS.m_cancelWord = CUtil.GetProjectParam(recordset, "Confidence_Canc_Word", null);
			CASR_TTS asrTts3 = CDadosCarregados.m_ASR_TTS;
			asrTts3.m_cancelWord = CUtil.GetMLVParam(context, recordset, languageId, asrTts3.m_cancelWord, "", tablePrefix);
			CDadosCarregados.m_ASR_TTS.m_confirmationTolerance = CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Confirmat_Tolerance",
					null));
			CDadosCarregados.m_ASR_TTS.m_confirmationTimeout = CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Confirmat_Timeout", null));
			CASR_TTS asrTts4 = CDadosCarregados.m_ASR_TTS;
			if (asrTts4.m_confirmationTimeout < 1) {
				asrTts4.m_confirmationTimeout = 10;
			}
		}
		CDadosCarregados.m_ASR_TTS.m_decimalRecoWord = CUtil.GetProjectParam(recordset, "Voice_Dec_Reco", null);
		CASR_TTS asrTts1 = CDadosCarregados.m_ASR_TTS;
		asrTts1.m_decimalRecoWord = CUtil.GetMLVParam(context, recordset, languageId, asrTts1.m_decimalRecoWord, "", tablePrefix);
		CDadosCarregados.m_ASR_TTS.m_decimalReturn = CUtil.GetProjectParam(recordset, "Voice_Dec_Ret", null);
		CDadosCarregados.m_ASR_TTS.m_configured = true;
		CUtil.GetMLVParamRecordset(context, recordset, languageId, "", "2", tablePrefix);
		CDadosCarregados.m_ASR_TTS.m_recoWordCount = recordset.GetRecordCount();
		CASR_TTS asrTts2 = CDadosCarregados.m_ASR_TTS;
		int wordCount = asrTts2.m_recoWordCount;
		asrTts2.m_recoWords = new String[wordCount];
		asrTts2.m_returnValues = new String[wordCount];
		asrTts2.m_recoWordCount = 0;
		recordset.MoveNext();
		String returnList = "";
		String recognizeList = "";
		int hasReturnValues = 0;
		while (!recordset.IsEOF()) {
			CMyToken token = new CMyToken(recordset.GetFieldValueString(0), String.valueOf('\u0002'));
			String word = token.GetNextToken().trim();
			String returnValue = token.GetNextToken().trim();
			if (!returnValue.equals("")) {
				hasReturnValues = 1;
			} else {
				returnValue = word;
			}
			CASR_TTS asrTts3 = CDadosCarregados.m_ASR_TTS;
			String[] recoWords = asrTts3.m_recoWords;
			int index = asrTts3.m_recoWordCount;
			recoWords[index] = word;
			asrTts3.m_returnValues[index] = returnValue;
			asrTts3.m_recoWordCount = index + 1;
			String quotedWord = "\"" + word + "\"";
			String quotedReturn = "\"" + returnValue + "\"";
			if (!recognizeList.equals("")) {
				quotedWord = recognizeList + " | " + quotedWord;
			}
			recognizeList = quotedWord;
			if (returnList.equals("")) {
				returnList = quotedReturn;
			} else {
				returnList = returnList + " | " + quotedReturn;
			}
			recordset.MoveNext();
		}
		if (hasReturnValues == 0) {
			CASR_TTS asrTts3 = CDadosCarregados.m_ASR_TTS;
			asrTts3.m_recoWordCount = 0;
			asrTts3.m_recoWords = null;
			asrTts3.m_returnValues = null;
			returnList = "";
		}
		if (!recordset.Execute("Select ACTPAR, ACTIDJ, ACTIDC From " + tablePrefix + "MFACT Where ACTACT = 83")) {
			if (showMessages) {
				CUtil.MessageBox("Error reading actions from project database!", CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, "Error reading actions from project database!", 1).show();
			}
			CDadosCarregados.SetError(errorOut, -412, "Error reading actions from project database!", "1.388", 0);
			return false;
		}
		recordset.MoveFirst();
		// Option entries are joined by '\u0002', their fields by '\u0004'
		String optionsList = "";
		int optionCount = 0;
		int useActivationWord = 0;
		while (!recordset.IsEOF()) {
			CMyToken token = new CMyToken(recordset.GetFieldValueString(0), String.valueOf('\u0002'));
			String wordsParam = token.GetNextToken();
			String numbersLetters = token.GetNextToken();
			token.GetNextToken();
			String repeat = token.GetNextToken();
			String minRepeat = token.GetNextToken();
			String maxRepeat = token.GetNextToken();
			String terminator = token.GetNextToken();
			String charsAlias = token.GetNextToken();
			String decimalSep = token.GetNextToken();
			token.GetNextToken();
			if (token.GetNextToken().equals("1")) {
				useActivationWord = 1;
			}
			if (CUtil.StringToInt(numbersLetters) > 1) {
				if (repeat.equals("0")) {
					minRepeat = "0";
					maxRepeat = "0";
				}
				String entry = String.valueOf('\u0004') + numbersLetters + String.valueOf('\u0004') + repeat + String.valueOf('\u0004')
						+ minRepeat + String.valueOf('\u0004') + maxRepeat + String.valueOf('\u0004') + terminator
						+ String.valueOf('\u0004') + charsAlias + String.valueOf('\u0004') + decimalSep;
				if (!optionsList.startsWith(entry) && optionsList.indexOf(String.valueOf('\u0002') + entry) < 0) {
					if (optionCount != 0) {
						entry = optionsList + String.valueOf('\u0002') + entry;
					}
					optionsList = entry;
					optionCount++;
				}
			}
			String wordList = wordsParam.trim();
			if (!wordList.equals("")) {
				CMyToken wordListToken = new CMyToken(wordList, String.valueOf('\u0004'));
				while (wordListToken.HasTokens()) {
					String wordDef = wordListToken.GetNextToken().trim();
					if (!wordDef.equals("")) {
						CMyToken defToken = new CMyToken(wordDef, String.valueOf('\u0005'));
						String langIds = defToken.GetNextToken();
						String langWords = defToken.GetNextToken();
						CMyToken langIdToken = new CMyToken(langIds, String.valueOf('\u0007'));
						CMyToken langWordToken = new CMyToken(langWords, String.valueOf('\u0007'));
						String localizedWord = "";
						// Pick the word for the current language
						while (langIdToken.HasTokens()) {
							String langId = langIdToken.GetNextToken();
							localizedWord = langWordToken.GetNextToken();
							if (CUtil.StringToInt(langId) == languageId) {
								break;
							}
						}
						String wordNumbersLetters = defToken.GetNextToken();
						String wordEntry;
						if (CUtil.StringToInt(wordNumbersLetters) <= 1) {
							wordEntry = localizedWord + String.valueOf('\u0004') + "1" + String.valueOf('\u0004') + "0"
									+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
									+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
									+ String.valueOf('\u0004') + "0";
						} else {
							String wordRepeat = defToken.GetNextToken();
							String wordMinRepeat = defToken.GetNextToken();
							String wordMaxRepeat = defToken.GetNextToken();
							if (wordRepeat.equals("0")) {
								wordMinRepeat = "0";
								wordMaxRepeat = "0";
							}
							String wordTerminator = defToken.GetNextToken();
							String wordCharsAlias = defToken.GetNextToken();
							String wordDecimalSep = defToken.GetNextToken();
							wordEntry = localizedWord + String.valueOf('\u0004') + wordNumbersLetters + String.valueOf('\u0004') + wordRepeat
									+ String.valueOf('\u0004') + wordMinRepeat + String.valueOf('\u0004') + wordMaxRepeat
									+ String.valueOf('\u0004') + wordTerminator + String.valueOf('\u0004') + wordCharsAlias
									+ String.valueOf('\u0004') + wordDecimalSep;
						}
						if (!optionsList.startsWith(wordEntry) && optionsList.indexOf(String.valueOf('\u0002') + wordEntry) < 0) {
							if (optionCount != 0) {
								wordEntry = optionsList + String.valueOf('\u0002') + wordEntry;
							}
							optionCount++;
							optionsList = wordEntry;
						}
					}
				}
			}
			recordset.MoveNext();
		}
		if (!recordset.Execute("Select ACTPAR, ACTIDJ, ACTIDC From " + tablePrefix + "MFACT Where ACTACT = 208")) {
			if (showMessages) {
				CUtil.MessageBox("Error reading a set of actions!", CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, "Error reading a set of actions!", 1).show();
			}
			CDadosCarregados.SetError(errorOut, -412, "Error reading a set of actions!", "1.389", 0);
			return false;
		}
		recordset.MoveFirst();
		while (!recordset.IsEOF()) {
			CMyToken token = new CMyToken(recordset.GetFieldValueString(0), String.valueOf('\u0002'));
			token.GetNextToken();
			String setWords = token.GetNextToken().trim();
			if (!setWords.equals("")) {
				CMyToken setToken = new CMyToken(setWords, String.valueOf('\u0004'));
				while (setToken.HasTokens()) {
					CMyToken defToken = new CMyToken(setToken.GetNextToken(), String.valueOf('\u0005'));
					String langIds = defToken.GetNextToken();
					String langWords = defToken.GetNextToken();
					CMyToken langIdToken = new CMyToken(langIds, String.valueOf('\u0007'));
					CMyToken langWordToken = new CMyToken(langWords, String.valueOf('\u0007'));
					String localizedWord = "";
					while (langIdToken.HasTokens()) {
						String langId = langIdToken.GetNextToken();
						localizedWord = langWordToken.GetNextToken();
						if (CUtil.StringToInt(langId) == languageId) {
							break;
						}
					}
					String trimmedWord = localizedWord.trim();
					if (!trimmedWord.equals("")) {
						String wordEntry = trimmedWord + String.valueOf('\u0004') + "1" + String.valueOf('\u0004') + "0"
								+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
								+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
								+ String.valueOf('\u0004') + "0";
						if (!optionsList.startsWith(wordEntry) && optionsList.indexOf(String.valueOf('\u0002') + wordEntry) < 0) {
							if (optionCount != 0) {
								wordEntry = optionsList + String.valueOf('\u0002') + wordEntry;
							}
							optionCount++;
							optionsList = wordEntry;
						}
					}
				}
			}
			recordset.MoveNext();
		}
		if (!CDadosCarregados.m_ASR_TTS.m_confirmWord.equals("")) {
			String wordEntry = CDadosCarregados.m_ASR_TTS.m_confirmWord + String.valueOf('\u0004') + "1" + String.valueOf('\u0004') + "0"
					+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
					+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0";
			if (optionsList.indexOf(wordEntry) < 0) {
				optionsList = optionCount != 0 ? optionsList + String.valueOf('\u0002') + wordEntry : wordEntry;
				optionCount++;
			}
		}
		if (!CDadosCarregados.m_ASR_TTS.m_cancelWord.equals("")) {
			String wordEntry = CDadosCarregados.m_ASR_TTS.m_cancelWord + String.valueOf('\u0004') + "1" + String.valueOf('\u0004') + "0"
					+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0"
					+ String.valueOf('\u0004') + "0" + String.valueOf('\u0004') + "0";
			if (optionsList.indexOf(wordEntry) < 0) {
				optionsList = optionCount != 0 ? optionsList + String.valueOf('\u0002') + wordEntry : wordEntry;
				optionCount++;
			}
		}
		ASR_recOptions[] optionss;
		int hasTerminator;
		if (optionCount > 0) {
			optionss = new ASR_recOptions[optionCount];
			CMyToken listToken = new CMyToken(optionsList, String.valueOf('\u0002'));
			int optionIndex = 0;
			hasTerminator = 0;
			while (listToken.HasTokens()) {
				CMyToken fieldToken = new CMyToken(listToken.GetNextToken(), String.valueOf('\u0004'));
				optionss[optionIndex] = new ASR_recOptions();
				optionss[optionIndex].word = fieldToken.GetNextToken();
				optionss[optionIndex].numbersLetters = CUtil.StringToInt(fieldToken.GetNextToken());
				if (optionss[optionIndex].numbersLetters <= 1) {
					optionss[optionIndex].numbersLettersRepeat = 0;
					optionss[optionIndex].numbersLettersMinRepeat = "0";
					optionss[optionIndex].numbersLettersMaxRepeat = "0";
					optionss[optionIndex].numbersLettersTerminator = false;
					optionss[optionIndex].charsAllias = 0;
					optionss[optionIndex].decimalSeparator = false;
				} else {
					optionss[optionIndex].numbersLettersRepeat = CUtil.StringToInt(fieldToken.GetNextToken());
					optionss[optionIndex].numbersLettersMinRepeat = fieldToken.GetNextToken();
					optionss[optionIndex].numbersLettersMaxRepeat = fieldToken.GetNextToken();
					optionss[optionIndex].numbersLettersTerminator = fieldToken.GetNextToken().equals("1");
					optionss[optionIndex].charsAllias = CUtil.StringToInt(fieldToken.GetNextToken());
					optionss[optionIndex].decimalSeparator = fieldToken.GetNextToken().equals("1");
					if (optionss[optionIndex].numbersLettersTerminator) {
						hasTerminator = 1;
					}
				}
				optionIndex++;
			}
		} else {
			hasTerminator = 0;
			optionss = null;
		}
		CUtil.GetMLVParamRecordset(context, recordset, languageId, "", "1", tablePrefix);
		recordset.MoveNext();
		String keywordList = "";
		while (!recordset.IsEOF()) {
			keywordList = keywordList.equals("") ? recordset.GetFieldValueString(0) : keywordList + "|" + recordset.GetFieldValueString(0);
			recordset.MoveNext();
		}
		String confirmationWord = hasTerminator != 0
				? CUtil.GetMLVParam(context, recordset, languageId, CUtil.GetProjectParam(recordset, "Confirmation_Word", null),
				"", tablePrefix) : "";
		String activationWord = useActivationWord != 0
				? CUtil.GetMLVParam(context, recordset, languageId,
				CUtil.GetProjectParam(recordset, "VOICE_ACTIVATION_WORD", null), "", tablePrefix) : "";
		String errorMsg = CDadosCarregados.m_ASR_TTS.InitRecognizer(CDadosCarregados.m_kalipsoPath, voiceLangCode, languageId, languageName,
				optionss, optionCount, confirmationWord, activationWord, recognizeList, returnList,
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Trailing_Silence", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "Accuracy", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "MaxNBest_SecondPass", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_FIRSTPASS_DISTANCE", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_INIT_BEAM_WIDTH", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_THREAD_PRIO", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_THREAD_QUAN", null)),
				CUtil.StringToInt(CUtil.GetProjectParam(recordset, "VOICE_RECEXTRAEVENT", null)), initOnly, asrDataPath, asrModelName,
				keywordList, asrExtraOptions);
		if (!errorMsg.equals("")) {
			if (showMessages) {
				CUtil.MessageBox(errorMsg, CDadosCarregados.m_kclientDlg);
				Toast.makeText(CDadosCarregados.m_kclientDlg, errorMsg, 1).show();
			}
			CDadosCarregados.SetError(errorOut, CDadosCarregados.m_ASR_TTS.m_lastErrorCode, errorMsg,
					"1.390;" + CDadosCarregados.m_ASR_TTS.m_lastErrorDetail, 0);
			return false;
		}
		if (initOnly) {
			return true;
		}
		return ASR_Activate(errorOut);
	}

	static void ElronoUninitialize(ActionParametersType aParams, TempVars temps) {
		int result = CDadosCarregados.m_elronoInterface.Uninitialize();
		if (result != 0) {
			CDadosCarregados.SetError(GetErrorState(temps), result, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1424", aParams.actionId);
			return;
		}
		CDadosCarregados.ClearError(GetErrorState(temps));
	}
}
