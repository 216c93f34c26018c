package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;

import java.io.File;

public class CMyFormDlg extends Activity {
    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
    static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;

    final Handler uiHandler = new Handler();

    CMyContainerItems containerItems = null;

    volatile Object lock;                   // monitor used to wait for a launched activity

    boolean formVisible;

    boolean busy;

    boolean awaitingResult; // tells if we need to get a result from a launched activity

    boolean activityLaunched;       // identifies if an activity was launched

    volatile boolean cancelled;

    double[] numericValues;
    double[] heightScales;

    boolean adjustResizeInput;

    boolean hasFocus;

    BroadcastReceiver connectionReceiver;
    CMyFormPresentation presentation;

    boolean allowsLogout;

    boolean actionFlagA1;
    boolean actionFlagA2;

    void trainSpeakerProfile(ActionParametersType actionParamsType, TempVars tempVars){

        if (!CDadosCarregados.m_useASR){
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String profileName = token.GetNextToken();

        String actionCode;
        int mark;
        int trainNumbers;
        int trainCharsAlias;
        String trainSentence;
        String trainSentenceLocation;
        String trainingFinishedSentence;
        String title;
        String saveCaption;
        String cancelCaption;
        String trainCaption;
        String finishTrainCaption;
        String acceptCaption;
        String rejectCaption;
        String randomNumbersCaption;
        String removeWordCaption;
        int adjustEnv;

        if (CUtil.StringLeft(profileName, 5).equalsIgnoreCase("VPRF(") == true)
            profileName = CUtil.StripWrapper("VPRF(", profileName, ")");
        else
            profileName = CalculaExpressaoStr(profileName, tempVars);

        actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
        mark = CUtil.StringToInt(actionCode);

        if (mark == 1){

            removeWordCaption = "";

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            actionCode = (CUtil.StringToInt(actionCode) == 1) ? "1" : "0";
            adjustEnv = CUtil.StringToInt(actionCode);

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            trainNumbers = CUtil.StringToInt(actionCode);

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            trainCharsAlias = CUtil.StringToInt(actionCode);

            trainSentence = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainingFinishedSentence = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainSentenceLocation = token.GetNextToken();

            title = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            saveCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            cancelCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            finishTrainCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            acceptCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            rejectCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            randomNumbersCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

        }
        else{

            randomNumbersCaption = "";

            trainSentenceLocation = "";
            adjustEnv = 0;

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            trainNumbers = CUtil.StringToInt(actionCode);

            actionCode = CalculaExpressaoNum(token.GetNextToken(), tempVars);
            trainCharsAlias = CUtil.StringToInt(actionCode);

            trainSentence = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainingFinishedSentence = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            title = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            saveCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            cancelCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            trainCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            finishTrainCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            acceptCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            rejectCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            removeWordCaption = CalculaExpressaoStr(token.GetNextToken(), tempVars);

        }

        String profilePath = CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles");

        File profileDir = new File(profilePath);
        profileDir.mkdirs();

        StringP language = new StringP("");
        CASR_TTS asrTts = CDadosCarregados.m_ASR_TTS;
        CASR_TTS.GetLanguageInfo(asrTts.languageId, asrTts.languageVariant, language, null);

        Intent voiceTrain = new Intent(this, CVoiceTrain.class);
        if (mark == 1) voiceTrain.putExtra("m_uswMode", false); // normal training mode
        else voiceTrain.putExtra("m_uswMode", true); // construct user words

        voiceTrain.putExtra("m_actionID", actionParamsType.actionId);
        voiceTrain.putExtra("m_languageCode", language.m_str);
        voiceTrain.putExtra("m_title", title);
        voiceTrain.putExtra("m_saveCaption", saveCaption);
        voiceTrain.putExtra("m_cancelCaption", cancelCaption);
        voiceTrain.putExtra("m_trainCaption", trainCaption);
        voiceTrain.putExtra("m_cancelTrainCaption", finishTrainCaption);
        voiceTrain.putExtra("m_acceptCaption", acceptCaption);
        voiceTrain.putExtra("m_rejectCaption", rejectCaption);
        voiceTrain.putExtra("m_randomNumbersCaption", randomNumbersCaption);
        voiceTrain.putExtra("m_removeWordCaption", removeWordCaption);
        voiceTrain.putExtra("m_trainSentence", trainSentence);
        voiceTrain.putExtra("m_trainingFinishedSentence", trainingFinishedSentence);
        voiceTrain.putExtra("m_speakerAdaptationFilePath", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                "." + language.m_str + ".KSA"));
        voiceTrain.putExtra("m_speakerAdaptationFilePathTemp", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                "." + language.m_str + ".TSA"));
        voiceTrain.putExtra("m_profileInfoFilePath", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                "." + language.m_str + ".TXT"));
        voiceTrain.putExtra("m_profileInfoFilePathTemp", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                "." + language.m_str + ".TMP"));
        if (adjustEnv != 0){
            voiceTrain.putExtra("m_environmentAcmodFilePath", CUtil.NormalizeDirSeparator(
                    CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                    "." + language.m_str + ".KEA"));
            voiceTrain.putExtra("m_environmentAcmodFilePathTemp", CUtil.NormalizeDirSeparator(
                    CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                    "." + language.m_str + ".TEA"));
            voiceTrain.putExtra("m_environmentFxFilePath", CUtil.NormalizeDirSeparator(
                    CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                            "." + language.m_str + ".KEF"));
            voiceTrain.putExtra("m_environmentFxFilePathTemp", CUtil.NormalizeDirSeparator(
                    CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                            "." + language.m_str + ".TEF"));
        }
        else{
            voiceTrain.putExtra("m_environmentAcmodFilePath", "");
            voiceTrain.putExtra("m_environmentAcmodFilePathTemp", "");
            voiceTrain.putExtra("m_environmentFxFilePath", "");
            voiceTrain.putExtra("m_environmentFxFilePathTemp", "");
        }

        voiceTrain.putExtra("m_uswFilePath", CUtil.NormalizeDirSeparator(
                CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + profileName +
                        "." + language.m_str + ".KUD"));

        voiceTrain.putExtra("m_trainNumbers", trainNumbers);
        voiceTrain.putExtra("m_trainCharsAllias", trainCharsAlias);
        voiceTrain.putExtra("m_absoluteThreshold", CDadosCarregados.m_ASR_TTS.absoluteThreshold);

        CDadosCarregados.m_ASR_TTS.errorState = getErrorState(tempVars);

        cancelled = false;
        awaitingResult = true;
        activityLaunched = true;
        startActivityForResult(voiceTrain, 18);

        // wait until the training activity returns
        while (true){

            if (cancelled == true) break;

            synchronized (lock){
                try { lock.wait(1000); } catch (InterruptedException e) {}
            }
        }

        awaitingResult = false; // we no longer wait for the activity to return

        if (mark == 1){
            if (getErrorState(tempVars).code == 0){ // training succeeded
                SetTarget(trainSentenceLocation, CUtil.IntToString(CDadosCarregados.m_ASR_TTS.trainResult.
                        wordIndex.value), true, false, tempVars);
            }
        }

        CDadosCarregados.m_ASR_TTS.trainResult = null;
    }

    void unloadDll(ActionParametersType actionParamsType, TempVars tempVars){

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String dllID = token.GetNextToken();

        String actionCode = CUtil.StripWrapper("DLL(", dllID, ")");
        actionCode = CalculaExpressaoNum(actionCode, tempVars);

        int id = CUtil.StringToInt(actionCode);

        if (id < 1 || id > 10){
            CDadosCarregados.setError(getErrorState(tempVars), -6, "Invalid DLL ID!\r\n" +
                    "ID: " + CUtil.IntToString(id), "1.800", actionParamsType.actionId);
            return;
        }

        id--;

        // ok unload library

        if (NativeDll.FreeLibrary(CDadosCarregados.m_dllInstance[id]) == false){
            String dllError = NativeDll.GetLastError();
            CDadosCarregados.setError(getErrorState(tempVars), -802, "Error Unloading DLL!\r\n" + dllError, "1.801",
                    actionParamsType.actionId);
        }
        else{
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }

        CDadosCarregados.m_dllInstance[id] = 0;
    }

    int readFieldType(String table, String fieldName, String actionCode){

        String sentence;
        String field;

        sentence = "Select TBCTYP From " + actionCode + "MFTBC, " + actionCode + "MFTAB Where " +
                "TABTAB = '" + escapeSqlLiteral(table) + "' And TABIDO = TBCIDO And TBCCOL = '" +
                escapeSqlLiteral(fieldName) + "'";

        CDataBaseRecordset dbcRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        if ((dbcRecordset.Execute(sentence)) == false){ // error reading DBC

            String s;

            s = "Error reading the tables from the Data Base!\r\n" + dbcRecordset.m_errorMsg;
            CUtil.MessageBox(s, this);
            dbcRecordset.FreeMemory();
            return -1;
        }

        dbcRecordset.MoveFirst();

        if (dbcRecordset.IsEOF() == false){

            field = dbcRecordset.GetFieldValueString(0);
            dbcRecordset.FreeMemory();
            return CUtil.StringToInt(field);
        }
        else{

            CUtil.MessageBox("The table doesn\u2019t exist in the Data Base!", this);

            dbcRecordset.FreeMemory();
            return -1;
        }
    }

    // doubles single quotes so the value can be embedded in a SQL string literal
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("'", "''");
    }

    void initM3Scanner(ActionParametersType actionParamsType, TempVars tempVars){

        CDadosCarregados.m_m3ScanInterface.UninitAPI();

        CDadosCarregados.m_m3ScanInterface = new CM3ScanInterface();

        int retVal = CDadosCarregados.m_m3ScanInterface.InitAPI(CDadosCarregados.m_firstForm);

        if (retVal != 0){

            CDadosCarregados.setError(getErrorState(tempVars), retVal, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1909",
                    actionParamsType.actionId);
            return;
        }

        // store the used device id
        CDadosCarregados.m_barcodeDevice = 10;

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void setPidionParameter(ActionParametersType actionParamsType, TempVars tempVars) {

        if (CDadosCarregados.m_pidionScanInterface != null) {

            CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);

            int retVal;
            String paramName;
            String paramValue;
            String paramType;

            paramName = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            paramValue = CalculaExpressaoStr(token.GetNextToken(), tempVars);
            paramType = CalculaExpressaoStr(token.GetNextToken(), tempVars);

            retVal = CDadosCarregados.m_pidionScanInterface.SetParameter(paramName, paramValue, paramType);

            if (retVal != 0) {

                CDadosCarregados.setError(getErrorState(tempVars), retVal,
                        CDadosCarregados.m_pidionScanInterface.lastErrorMsg, "1.2951",
                        actionParamsType.actionId);
                return;
            }

            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else {

            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Scanner not connected!", "1.2952", actionParamsType.actionId);
        }
    }

    void readVoiceWord(ActionParametersType actionParamsType, TempVars tempVars){

        if (!CDadosCarregados.m_useASR){
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        if (!CDadosCarregados.m_useTTS){
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String profileName = CalculaExpressaoStr(token.GetNextToken(), tempVars);
        String wordList = token.GetNextToken();
        String wordField = token.GetNextToken();
        String sRepetitions = token.GetNextToken();
        int repetitions;
        sRepetitions = CalculaExpressaoNum(sRepetitions, tempVars);
        repetitions = CUtil.StringToInt(sRepetitions);

        String sTestFirst = token.GetNextToken();
        boolean testFirst;
        String allLanguages;
        final String instSep = String.valueOf('\u0007');

        sTestFirst = CalculaExpressaoNum(sTestFirst, tempVars);
        testFirst = (CUtil.StringToInt(sTestFirst) == 1) ? true : false;

        wordList = wordList.trim();

        CMyToken token2 = new CMyToken(wordList, actionParamSubListSeparator);

        allLanguages = "";
        while (token2.HasTokens() == true){

            // for each block of words in a different language

            CMyToken token3 = new CMyToken(token2.GetNextToken(), actionParamSubListItemSeparator);

            String sLanguage;
            String languageWords;

            sLanguage = token3.GetNextToken();
            languageWords = token3.GetNextToken();

            // try to match the language codes

            CMyToken token4;
            String localWords;
            token3 = new CMyToken(sLanguage, instSep);
            token4 = new CMyToken(languageWords, instSep);
            localWords = "";

            while (token3.HasTokens() == true){

                String languageCode = token3.GetNextToken();
                localWords = token4.GetNextToken();

                if (CUtil.StringToInt(languageCode) == CDadosCarregados.m_ASR_TTS.languageId){
                    break;
                }
            }

            if (allLanguages.equals("")) allLanguages = localWords;
            else allLanguages += actionParamSubListSeparator + localWords;
        }

        if (allLanguages.equals("")){
            CDadosCarregados.setError(getErrorState(tempVars), -1105, "No words specified!",
                    "1.350", actionParamsType.actionId);
            return;
        }

        StringP recognizedWord = new StringP("");

        String retVal = CDadosCarregados.m_ASR_TTS.recognizeWord(profileName, allLanguages, recognizedWord, repetitions, testFirst);

        if (!retVal.equals("")){

            CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.lastErrorCode,
                    retVal, "1.351;" + CDadosCarregados.m_ASR_TTS.lastErrorLocation,
                    actionParamsType.actionId);
            return;
        }

        SetTarget(wordField, recognizedWord.m_str, true, true, tempVars);

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void readDatalogicScan(ActionParametersType actionParamsType, TempVars tempVars){

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String barcodeField = token.GetNextToken();
        String barcodeTypeField = token.GetNextToken();
        String sTimeout = token.GetNextToken();
        int timeout;
        sTimeout = CalculaExpressaoNum(sTimeout, tempVars);
        timeout = CUtil.StringToInt(sTimeout);

        String sEnable = token.GetNextToken();
        boolean enable;

        sEnable = CalculaExpressaoNum(sEnable, tempVars);
        enable = (CUtil.StringToInt(sEnable) == 1) ? true : false;

        if (CDadosCarregados.m_datalogicScanInterface != null){

            int retVal;

            StringP sBarcodeValue = new StringP("");
            IntP barcodeType = new IntP(0);

            retVal = CDadosCarregados.m_datalogicScanInterface.waitForScan(timeout, enable, sBarcodeValue, barcodeType);

            if (retVal != 0){

                CDadosCarregados.setError(getErrorState(tempVars), retVal,
                        CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1409",
                        actionParamsType.actionId);

                return;
            }

            // update the respective fields

            SetTarget(barcodeField, sBarcodeValue.m_str, true, true, tempVars);
            SetTarget(barcodeTypeField, CUtil.IntToString(barcodeType.value), true, false, tempVars);

            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else {

            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Scanner not connected!", "1.2234", actionParamsType.actionId);
        }
    }

    int getControlItemCount(int controlKey, CMyContainerItems containerItems, boolean checkLoading,
                                      IntP errState) {

        CKControl pControl;
        int count;
        int localControlType;

        pControl = containerItems.findControlByKey(controlKey);

        count = -1;

        if (pControl != null) {

            localControlType = pControl.m_controlType;

            if (localControlType == 8) {
                count = ((CMyListBox) pControl).GetCount();
            } else if (localControlType == 6) {
                count = ((CMyCombo) pControl).GetCount();
            } else if (localControlType == 4) {
                count = ((CMyRadioGroup) pControl).GetCount();
            } else if (localControlType == 9) {

                if (checkLoading && ((CMyListCtrl) pControl).loading) {
                    // cannot access item count because listview is busy loading
                    errState.value = 1;
                    return -1;
                } else
                    count = ((CMyListCtrl) pControl).getRowCount();

            } else if (localControlType == 13) {

                if (checkLoading && ((CMyLooper) pControl).isLoading()) {

                    errState.value = 1;
                    return -1;
                } else
                    count = ((CMyLooper) pControl).getItemCount();

            }
        }

        return count;
    }

    void disableM3Scanner(ActionParametersType actionParamsType, TempVars tempVars){

        int retVal;

        retVal = CDadosCarregados.m_m3ScanInterface.SetEnabled(false);

        if (retVal != 0){
            CDadosCarregados.setError(getErrorState(tempVars), retVal, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1913",
                    actionParamsType.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void readPointMobileScan(ActionParametersType actionParamsType, TempVars tempVars){

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String barcodeField = token.GetNextToken();
        String barcodeTypeField = token.GetNextToken();
        String sTimeout = token.GetNextToken();
        int timeout;
        sTimeout = CalculaExpressaoNum(sTimeout, tempVars);
        timeout = CUtil.StringToInt(sTimeout);

        String sEnable = token.GetNextToken();
        boolean enable;

        sEnable = CalculaExpressaoNum(sEnable, tempVars);
        enable = (CUtil.StringToInt(sEnable) == 1) ? true : false;

        int retVal;

        StringP barcodeValue = new StringP("");
        IntP barcodeType = new IntP(0);

        retVal = CDadosCarregados.m_pointMobileScanInterface.scanWithTimeout(timeout, enable, barcodeValue, barcodeType);

        if (retVal != 0){

            CDadosCarregados.setError(getErrorState(tempVars), retVal,
                    CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg,
                    "1.2194", actionParamsType.actionId);
            return;
        }

        SetTarget(barcodeField, barcodeValue.m_str, true, true, tempVars);
        SetTarget(barcodeTypeField, CUtil.IntToString(barcodeType.value), true, false, tempVars);

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void enableUnitechScanner(ActionParametersType actionParamsType, TempVars tempVars){

        int retVal;
        String postamble;
        String preamble;
        CUnitechScanInterface scanInterface;

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        preamble = token.GetNextToken();
        postamble = token.GetNextToken();

        scanInterface = CDadosCarregados.m_unitechScanInterface;

        if (scanInterface != null){

            retVal = scanInterface.SetEnabled(true, preamble, postamble);

            if (retVal != 0){
                CDadosCarregados.setError(getErrorState(tempVars), retVal,
                        CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(),
                        "1.1407", actionParamsType.actionId);
                return;
            }

            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else {

            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Scanner not connected!", "1.2230", actionParamsType.actionId);
        }
    }

    public int PixelToTerminalUnit(int pixels, int direction, int terminalUnit){

        if (CDadosCarregados.m_projectTerminalUnit == 3){

            int dir;
            long res;

            if (direction == 3){
                if (heightScales[terminalUnit] <= numericValues[terminalUnit]){
                    dir = 2;
                }
                else{
                    dir = 1;
                }
            }
            else{
                dir = direction;
            }

            if (dir == 2){

                res = Math.round(pixels * heightScales[terminalUnit]);
            }
            else{

                res = Math.round(pixels * numericValues[terminalUnit]);
            }

            return (int)res;
        }
        else if (CDadosCarregados.m_projectTerminalUnit == 2){

            return pixels;
        }
        else{
            long res;

            res = Math.round((pixels * CDadosCarregados.m_deviceScale));
            return (int)res;
        }
    }

    void initDatalogicScanner(ActionParametersType actionParamsType, TempVars tempVars){

        int retVal;

        // if there's a valid instance, uninit

        if (CDadosCarregados.m_datalogicScanInterface != null)
            CDadosCarregados.m_datalogicScanInterface.UninitAPI();

        try {
            // create a new instance of the datalogic interface
            CDadosCarregados.m_datalogicScanInterface = new CDatalogicScanInterface();
        }
        catch (Exception e){

            CDadosCarregados.m_datalogicScanInterface = null;

            CDadosCarregados.setError(getErrorState(tempVars), -908,
                    "Error initializing Datalogic API!\r\n" + CUtil.ExceptionMessage(e),
                    "1.1404", actionParamsType.actionId);
            return;
        }
        catch (Error er) {

            CDadosCarregados.m_datalogicScanInterface = null;

            CDadosCarregados.setError(getErrorState(tempVars), -908,
                    "Error initializing Datalogic API!\r\n" + CUtil.ErrorMessage(er),
                    "1.2229", actionParamsType.actionId);
            return;
        }

        retVal = CDadosCarregados.m_datalogicScanInterface.InitAPI(CDadosCarregados.m_firstForm, uiHandler);

        if (retVal != 0){

            // present an error condition if there's an error initializing the API

            CDadosCarregados.setError(getErrorState(tempVars), retVal,
                    CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg,
                    "1.1403", actionParamsType.actionId);

            // drop the instance that failed to initialize
            CDadosCarregados.m_datalogicScanInterface = null;
            return;
        }
        else {
            // store the used device id
            CDadosCarregados.m_barcodeDevice = 7;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    int getControlItemValue(ActionParametersType actionParamsType, TempVars tempVars, boolean checkLoading){

        CMyToken token = new CMyToken(getActionParams(actionParamsType), actionParamSeparator);
        String controlID = token.GetNextToken();
        String field = token.GetNextToken();

        String command = CUtil.StripWrapper("CTRL(", controlID, ")");
        int controlKey = CUtil.StringToInt(command);

        IntP aux = new IntP(0);

        int value = getControlItemCount(controlKey, containerItems, checkLoading, aux);

        if (aux.value != 0){
            // target control is busy
            return aux.value;
        }

        SetTarget(field, CUtil.IntToString(value), true, false, tempVars);

        return 0;
    }

    void initPointMobileScanner(ActionParametersType actionParamsType, TempVars tempVars){

        CDadosCarregados.m_pointMobileScanInterface.UninitAPI();

        CDadosCarregados.m_pointMobileScanInterface = new CPointMobileScanInterface();

        int retVal = CDadosCarregados.m_pointMobileScanInterface.InitAPI(CDadosCarregados.m_firstForm);

        if (retVal != 0){

            CDadosCarregados.setError(getErrorState(tempVars), retVal,
                    CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2188",
                    actionParamsType.actionId);
            return;
        }

        // store the used device id
        CDadosCarregados.m_barcodeDevice = 15;

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }
}
