package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalScannerAPI;
import com.milerel.external.kclientv50.KExternalScannerAPIException;

/**
 * Action handlers for the form: each reads its parameters from getActionParams, sets the error
 * state and returns on failure, and clears it on success.
 */
public class CMyFormDlg extends Activity {

    /**
     * Separators for action parameters, for sub-lists and for items within a sub-list.
     */
    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
    static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;
    void connectNordicIdBarcode( ActionParametersType apt, TempVars tv )
    {

        // Destroy the previous NordicID scan instance
        CNordicIDNUR apiNordic = CDadosCarregados.m_nordicIDScanInterface;

        if ( apiNordic != null )
        {
            apiNordic.Disconnect(CNordicIDNUR.NoridcIDNUR_EngineType.BARCODE);
            CDadosCarregados.m_nordicIDScanInterface = null;
        }


        // The shared NUR instance is reused when one exists; a new one is created only when it is
        // null.
        apiNordic = CDadosCarregados.m_nordicIDNUR;

        if ( apiNordic == null )
            apiNordic = new CNordicIDNUR();


        // The version check comes after the old scanner is dropped, so on older devices this call
        // always ends with no scanner connected.
        if ( Build.VERSION.SDK_INT < 21 )
        {
            CDadosCarregados.setError( getErrorState(tv), -1, "NordicID NUR Api requires Android 21 or higher!", "1.2552", apt.actionId );
            return;
        }


        int res = apiNordic.Connect( CDadosCarregados.m_firstForm, CNordicIDNUR.NoridcIDNUR_EngineType.BARCODE, 0, "", 0 );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, apiNordic.m_lastErrorMsg, "1.2008", apt.actionId );
            return;
        }

        // The barcode device code is set only after a successful Connect.
        CDadosCarregados.m_barcodeDevice = 17;
        CDadosCarregados.m_nordicIDScanInterface = apiNordic;

        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void rfidOperation( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );


        // Only a positive device code counts as connected; any other value is reset to 0 and -912
        // is reported.
        if ( CDadosCarregados.m_rfidDevice > 0 )
            killRfidTag( apt, tv );
        else
        {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError( getErrorState(tv), -912, "Not connected!", "1.2474", apt.actionId );
        }
    }


    void checkTtsValues( ActionParametersType apt, TempVars tv )
    {
        // With TTS turned off, the check passes without looking at the parameters.
        if ( !CDadosCarregados.m_useTTS )
        {
            CDadosCarregados.ClearError( getErrorState(tv) );
            return;
        }

        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );
        String langCode = tkPar.GetNextToken();
        String ttsEngine = tkPar.GetNextToken();

        String strError;


        // Check language
        if ( !langCode.equals("") )
        {
            String strLangCode = CalculaExpressaoNum( langCode, tv );

            strError = CDadosCarregados.m_ASR_TTS.checkLanguage( CUtil.StringToInt(strLangCode) );

            if ( !strError.equals("") )
            {
                // The location joins this call's code with the engine's own location, separated by
                // ";".
                CDadosCarregados.setError( getErrorState(tv), CDadosCarregados.m_ASR_TTS.lastErrorCode, strError, "1.345;" + CDadosCarregados.m_ASR_TTS.lastErrorLocation, apt.actionId );
                return;
            }
        }


        // Check TTS engine
        if ( !ttsEngine.equals("") )
        {
            String strTtsEngineId = CalculaExpressaoNum( ttsEngine, tv );

            strError = CDadosCarregados.m_ASR_TTS.checkTtsEngine( CUtil.StringToInt(strTtsEngineId) );

            if ( !strError.equals("") )
            {
                CDadosCarregados.setError( getErrorState(tv), CDadosCarregados.m_ASR_TTS.lastErrorCode, strError, "1.346;" + CDadosCarregados.m_ASR_TTS.lastErrorLocation, apt.actionId );
                return;
            }
        }

        // Clear error
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void describeAsrOptions( ActionParametersType apt, TempVars tv )
    {
        String opcoes = "";
        String optionTypeDesc;
        int qtdOptions = 0;

        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcOptionsDesc = tkPar.GetNextToken();     // Should be a string variable
        String vcTotal = tkPar.GetNextToken();
        String optionSeparator = tkPar.GetNextToken();


        // Calculate the command separator
        optionSeparator = CUtil.UnescapeString( CalculaExpressaoStr( optionSeparator, tv ) );
        // An empty separator would make the leading-separator strip below meaningless, so it
        // defaults to "\r".
        if ( optionSeparator.equals("") )
            optionSeparator = "\r";


        // Run the voice commands
        for ( int a=0; a < CDadosCarregados.m_ASR_TTS.recOptionCount; a++ )
        {
            optionTypeDesc = "";

            // Only numbersLetters values above 1 produce a type description; 2 to 5 are number
            // ranges, and 6 and 7 are character or alias sets.
            if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLetters > 1 )
            {
                if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLettersRepeat > 0 )
                    optionTypeDesc += "Repeat(";

                if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLetters == 2 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.recOptions[a].decimalSeparator )
                        optionTypeDesc += ("0..9 " + CDadosCarregados.m_ASR_TTS.decimalSeparatorWord + " 0..9");
                    else  optionTypeDesc += ("0..9");
                }
                else if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLetters == 3 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.recOptions[a].decimalSeparator )
                        optionTypeDesc += ("0..19 " + CDadosCarregados.m_ASR_TTS.decimalSeparatorWord + " 0..19");
                    else  optionTypeDesc += ("0..19");
                }
                else if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLetters == 4 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.recOptions[a].decimalSeparator )
                        optionTypeDesc += ("0..99 " + CDadosCarregados.m_ASR_TTS.decimalSeparatorWord + " 0..99");
                    else  optionTypeDesc += ("0..99");
                }
                else if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLetters == 5 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.recOptions[a].decimalSeparator )
                        optionTypeDesc += ("0..999 " + CDadosCarregados.m_ASR_TTS.decimalSeparatorWord + " 0..999");
                    else  optionTypeDesc += ("0..999");
                }
                else if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLetters == 6 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.recOptions[a].charsAllias == 1 )
                        optionTypeDesc += ("chars");
                    else if ( CDadosCarregados.m_ASR_TTS.recOptions[a].charsAllias == 2 )
                        optionTypeDesc += ("allias");
                    else  optionTypeDesc += ("chars"+"/"+"allias");
                }
                else if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLetters == 7 )
                {
                    if ( CDadosCarregados.m_ASR_TTS.recOptions[a].charsAllias == 1 )
                        optionTypeDesc += ("chars" + "/" + "0..9");
                    else if ( CDadosCarregados.m_ASR_TTS.recOptions[a].charsAllias == 2 )
                        optionTypeDesc += ("allias" + "/" + "0..9");
                    else  optionTypeDesc += ("chars" + "/" + "allias" + "/" + "0..9");
                }

                // This closes the "Repeat(" opened above; for example, numbersLetters 2 with min 1
                // and max 3 gives "Repeat(0..9, 1, 3)".
                if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLettersRepeat > 0 )
                    optionTypeDesc += (", " + CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLettersMinRepeat + ", " + CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLettersMaxRepeat + ")");

                // The terminator word is added after the closing parenthesis.
                if ( CDadosCarregados.m_ASR_TTS.recOptions[a].numbersLettersTerminator )
                    optionTypeDesc  += ( " " + CDadosCarregados.m_ASR_TTS.terminatorWord );
            }

            if ( !CDadosCarregados.m_ASR_TTS.recOptions[a].word.equals("") )
            {
                if ( optionTypeDesc.equals("") )
                    opcoes += (optionSeparator + CDadosCarregados.m_ASR_TTS.recOptions[a].word);
                else
                    opcoes += (optionSeparator + CDadosCarregados.m_ASR_TTS.recOptions[a].word + " " + optionTypeDesc);

                qtdOptions++;
            }
            else if ( !optionTypeDesc.equals("") )
            {
                opcoes += (optionSeparator + optionTypeDesc);

                qtdOptions++;
            }
        }


        // Remove first separator (if needed)
        if ( optionSeparator.equals( CUtil.StringLeft( opcoes, optionSeparator.length() ) ) )
            opcoes = CUtil.StringMid( opcoes, optionSeparator.length() );


        // Save return
        SetTarget( vcOptionsDesc, opcoes, true, true, tv );

        SetTarget( vcTotal, CUtil.IntToString( qtdOptions ), true, false, tv );


        // Clear error
        CDadosCarregados.ClearError( getErrorState(tv) );
    }



    /**
     * The old API is disconnected, with errors ignored, and cleared before the new file is loaded,
     * so any failure below leaves no external scanner connected.
     */
    boolean connectExternalScanner( ActionParametersType apt, TempVars tv, String fileName, String externalApiAddonClassName, String externalApiAddonParam )
    {
        // Destroy old API, if there is one
        if ( CDadosCarregados.m_externalScannerAPI != null )
        {
            try {
                CDadosCarregados.m_externalScannerAPI.Disconnect( CDadosCarregados.m_topForm, "" );
            }
            catch ( Exception e ) {}

            CDadosCarregados.m_externalScannerAPI = null;
        }


        // Load the file to memory
        try {
            KJarManager.loadJar( CDadosCarregados.m_topForm, fileName );
        }
        catch ( Exception e )
        {
            CDadosCarregados.setError(getErrorState(tv), -1, "Error loading file!\r\n" + CUtil.ExceptionMessage(e), "1.2416", apt.actionId );
            return false;
        }


        // Reflection: call Method
        try
        {
            KJarExternalEvents kJarExtEvent = new KJarExternalEvents();
            ObjectP classType = new ObjectP( null );

            // This call fills classType, and that value becomes the last parameter type in the
            // Connect lookup below, so it must run before invokeMethod.
            Object kExternEvents = KJarManager.CreateKExternalInterface( CDadosCarregados.m_topForm, fileName, KExternalEventsInterfaceI.class, kJarExtEvent, classType );


            Object obj = KJarManager.loadInstance( CDadosCarregados.m_topForm, fileName, externalApiAddonClassName );


            if ( obj != null )
            {
                KExternalScannerAPI.ConnectionType connectionType = KExternalScannerAPI.ConnectionType.INTERNAL;

                KJarManager.invokeMethod( obj, "Connect",
                        new Object[]{new KJarContext(CDadosCarregados.m_topForm, fileName), CDadosCarregados.m_topForm, connectionType, "", externalApiAddonParam, kExternEvents },
                        new Class[]{Context.class, Activity.class, KExternalScannerAPI.ConnectionType.class, String.class, String.class, (Class<?>) classType.value }, null
                );


                // The globals are set only after Connect returns without throwing, so a failed
                // connect never leaves a half-registered API.
                CDadosCarregados.m_externalScannerAPI = (KExternalScannerAPI)obj;
                CDadosCarregados.m_externalScannerEvents = kJarExtEvent;
                CDadosCarregados.m_externalScannerJarFilePath = fileName;
            }
            else
            {
                // The file is unloaded on every failure path, and unload errors are ignored so
                // that the error reported is the one that caused the failure.
                try
                {
                    KJarManager.unloadJar( CDadosCarregados.m_topForm, fileName );
                }
                catch ( Exception e ) {}

                CDadosCarregados.setError( getErrorState(tv), -1, "Error connecting to RFID reader!\r\nUnable to instantiate class.", "1.2417", apt.actionId );
                return false;
            }
        }
        catch ( KExternalScannerAPIException e )
        {
            try
            {
                KJarManager.unloadJar( CDadosCarregados.m_topForm, fileName );
            }
            catch ( Exception sEx ) {}

            CDadosCarregados.setError( getErrorState(tv), -1, "Error connecting to scanner!\r\n" + CUtil.ExceptionMessage(e), "1.2418", apt.actionId );
            return false;
        }
        catch ( Exception e )
        {
            try
            {
                KJarManager.unloadJar( CDadosCarregados.m_topForm, fileName );
            }
            catch ( Exception sEx ) {}

            // The cause is appended because reflective calls usually wrap the real failure.
            String strCause = (e.getCause() != null) ? "\r\n" + e.getCause().toString() : "";

            CDadosCarregados.setError( getErrorState(tv), -1, "Error executing method in file!\r\n" + CUtil.ExceptionMessage(e) + strCause, "1.2419", apt.actionId );
            return false;
        }
        catch ( Error e )
        {
            try
            {
                KJarManager.unloadJar( CDadosCarregados.m_topForm, fileName );
            }
            catch ( Exception sEx ) {}

            String strCause = (e.getCause() != null) ? "\r\n" + e.getCause().toString() : "";

            CDadosCarregados.setError( getErrorState(tv), -1, "Error executing method in file!\r\n" + CUtil.ErrorMessage(e) + strCause, "1.2420", apt.actionId );
            return false;
        }


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
        return true;
    }



    void disableExternalScanner( ActionParametersType apt, TempVars tv )
    {
        // Without a connected external API, -912 is reported and nothing is called.
        if ( CDadosCarregados.m_externalScannerAPI == null )
        {
            CDadosCarregados.setError(getErrorState(tv), -912, "Not connected!", "1.2426", apt.actionId );
            return;
        }


        // Disable the scanner
        try
        {
            CDadosCarregados.m_externalScannerAPI.SetEnabled( CDadosCarregados.m_topForm, false, "" );
        }
        catch ( KExternalScannerAPIException e )
        {
            CDadosCarregados.setError(getErrorState(tv), -1, "Error disabling scanner!\r\n" + CUtil.ExceptionMessage(e), "1.2427", apt.actionId );
            return;
        }
        catch ( Exception e )
        {
            String strCause = (e.getCause() != null) ? "\r\n" + e.getCause().toString() : "";

            CDadosCarregados.setError( getErrorState(tv), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + strCause, "1.2428", apt.actionId );
            return;
        }


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void cortexScanBarcode( ActionParametersType apt, TempVars tv )
    {
        if ( CDadosCarregados.m_cortexScanInterface == null )
        {
            CDadosCarregados.setError(getErrorState(tv), -912, "Cortex scanner API not initialized!", "1.2906", apt.actionId );
            return;
        }


        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcData = tkPar.GetNextToken();
        String vcDataType = tkPar.GetNextToken();
        String strTimeout = tkPar.GetNextToken();


        // Calculate expressions
        int timeout = CUtil.StringToInt( CalculaExpressaoNum(strTimeout, tv) );


        // Run command
        StringP data = new StringP("");
        // The data type starts at "0"; dataTypeByScanner tells SetTarget whether the scanner
        // supplied the type.
        StringP dataType = new StringP("0");
        BooleanP dataTypeByScanner = new BooleanP(false);


        int res = CDadosCarregados.m_cortexScanInterface.ScanBarcode( data, dataType, dataTypeByScanner, timeout );


        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2907", apt.actionId );
            return;
        }


        // Return values
        SetTarget( vcData, data.m_str, true, true, tv );
        SetTarget( vcDataType, dataType.m_str, true, dataTypeByScanner.value, tv );


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void initElrono( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String dfltScanType = tkPar.GetNextToken();


        // The default scan type is evaluated but not used
        dfltScanType = CalculaExpressaoStr( dfltScanType, tv );



        // Initialize the scan device
        int res = CDadosCarregados.m_elronoInterface.Initialize( CDadosCarregados.m_firstForm );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1421", apt.actionId );
            return;
        }

        // The barcode device code is set only after Initialize succeeds.
        CDadosCarregados.m_barcodeDevice = 2;


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void enableNordicScan( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcTargetData = tkPar.GetNextToken();
        String vcTargetType = tkPar.GetNextToken();


        if ( CDadosCarregados.m_nordicIDScanInterface == null )
        {
            CDadosCarregados.setError( getErrorState(tv), -912, "Scanner not connected!", "1.1959", apt.actionId );
            return;
        }

        // The target variable names are stored as given, without evaluation, before scanning is
        // enabled, so they are in place once scanning is on; they stay set if enabling fails.
        CDadosCarregados.m_nordicIDScanInterface.m_scanTargetData = vcTargetData;
        CDadosCarregados.m_nordicIDScanInterface.m_scanTargetType = vcTargetType;


        int res = CDadosCarregados.m_nordicIDScanInterface.Scan_SetEnabled( true );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.1407", apt.actionId );
            return;
        }


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void disableNordicScan( ActionParametersType apt, TempVars tv )
    {
        if ( CDadosCarregados.m_nordicIDScanInterface == null )
        {
            CDadosCarregados.setError( getErrorState(tv), -912, "Scanner not connected!", "1.1960", apt.actionId );
            return;
        }

        int res = CDadosCarregados.m_nordicIDScanInterface.Scan_SetEnabled( false );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg, "1.1408", apt.actionId );
            return;
        }


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    void rfidSecondOperation( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );


        // Same connected rule as rfidOperation: a positive device code runs the read, and anything
        // else resets it to 0.
        if ( CDadosCarregados.m_rfidDevice > 0 )
            readRfidTag( apt, tv );
        else
        {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError( getErrorState(tv), -912, "Not connected!", "1.2482", apt.actionId );
        }
    }


    void rfidStartOperation( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );


        // Same connected rule: a positive device code starts the operation, and anything else
        // resets it to 0 with -912.
        if ( CDadosCarregados.m_rfidDevice > 0 )
            runRfidStart( apt, tv );
        else
        {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError( getErrorState(tv), -912, "Not connected!", "1.2478", apt.actionId );
        }
    }


    void elronoRead( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcTargetData = tkPar.GetNextToken();
        String vcTargetScanStatus = tkPar.GetNextToken();
        String strTimeout = tkPar.GetNextToken();
        String strCanUserCancelScan = tkPar.GetNextToken();


        // Calculate expressions
        int timeout = CUtil.StringToInt( CalculaExpressaoNum(strTimeout, tv) );

        // Cancelling is allowed only when the expression evaluates to exactly 1.
        boolean canUserCancelScan = CUtil.StringToInt( CalculaExpressaoNum(strCanUserCancelScan, tv) ) == 1;


        // Run scan
        StringP dataRead = new StringP("");
        IntP scanStatus = new IntP(0);


        int res = CDadosCarregados.m_elronoInterface.Scan( timeout, canUserCancelScan, dataRead, scanStatus );

        if ( res != 0 )
        {
            CDadosCarregados.setError( getErrorState(tv), res, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1427", apt.actionId );
            return;
        }


        // Returns
        SetTarget(vcTargetData, dataRead.m_str, true, true, tv);

        SetTarget(vcTargetScanStatus, CUtil.IntToString(scanStatus.value), true, false, tv);


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }


    volatile boolean running;
    volatile Object dialogLock;
    Runnable[] pendingRunnables;
    CMyContainerItems containerItems = null;
    /**
     * Handler() binds to the Looper of the thread that constructs the activity, so work posted
     * here runs on that thread.
     */
    final Handler uiHandler = new Handler();


    void updateListCtrl( ActionParametersType apt, TempVars tv )
    {
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String vcCtrl = tkPar.GetNextToken();
        String rowIndex = tkPar.GetNextToken();
        String cols = tkPar.GetNextToken();


        // Calculate ctrl index
        vcCtrl = CUtil.StripPrefixSuffix( "CTRL(", vcCtrl, ")" );

        int ctrlId = CUtil.StringToInt( vcCtrl );


        // Calculate row index
        rowIndex = CalculaExpressaoNum( rowIndex, tv );

        int rowInd = CUtil.StringToInt( rowIndex );
        if ( rowInd < 0 )
            rowInd = 0;


        CMyListCtrl ctrl = null;

        // Looks in the list-control table first and falls back to a search of all controls by key;
        // containerItems must be set before this runs.
        for ( int a=0; a < containerItems.listCtrlCount; a++ )
        {
            if ( containerItems.listCtrls[a].m_controlBDKey == ctrlId )
            {
                ctrl = containerItems.listCtrls[a];
                break;
            }
        }

        if ( ctrl == null )
        {
            CKControl ctrl2 = containerItems.findControlByKey( ctrlId );

            if ( ctrl2 != null && ctrl2 instanceof CMyListCtrl )
            {
                ctrl = (CMyListCtrl)ctrl2;
            }
        }

        // An unknown control, or one with no columns, returns without touching the error state.
        if ( ctrl == null )
            return;


        // Nothing to do if control has no columns
        if ( ctrl.columnCount <= 0 )
        {
            return;
        }


        // Calculate row index
        if ( rowInd == 0 )
            rowInd = ctrl.getRowCount();
        else
            rowInd = rowInd-1;


        CMyToken tkCols = new CMyToken( cols, actionParamSubListSeparator );


        // Add the new row
        IntP rInd = new IntP(rowInd);
        // addRow may report the index it actually used in rInd, and the cell values below are
        // written to that index, not to rowInd.
        String msgErro = ctrl.addRow( rowInd, false, rInd );

        if ( !msgErro.equals("") )
        {
            // addRow failures are shown in a message box, not written to the error state.
            CUtil.MessageBox(msgErro, this );
            return;
        }


        // Put the cell values
        while ( tkCols.HasTokens() )
        {
            String vcCol = tkCols.GetNextToken();

            CMyToken colVal = new CMyToken( vcCol, actionParamSubListItemSeparator );

            // Column Idx
            String colIdxStr = colVal.GetNextToken();
            colIdxStr = CUtil.StripPrefixSuffix( "COL_IND(", colIdxStr, ")" );
            int colIdx = CUtil.StringToInt( colIdxStr );

            // Cell Value
            String vcExpr = colVal.GetNextToken();
            String value = CalculaExpressaoStr( vcExpr, tv );

            // Set cell value
            ctrl.setCellValue(rInd.value, colIdx-1, value, false, false);
        }

        // refresh and set selection on the updated ListCtrl
        CMyListCtrl listCtrl;
        // ctrl is reassigned above, so the anonymous class can't capture it; this copy is assigned
        // once and can be captured.
        listCtrl = ctrl;
        MyRunnable runnableUpdateListCtrl = new MyRunnable() {
            @Override
            public void MyRun() {
                if (listCtrl.mainList != null)
                {
                    CMyListCtrlArrayAdapter listAdapter = (CMyListCtrlArrayAdapter) listCtrl.mainList.getAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
                listCtrl.setSelectedRow(listCtrl.GetSelectionMark(), true, false);
            }
        };
        // The adapter refresh and selection are posted through uiHandler because list views may
        // only be touched on the UI thread.
        CUtil.RunInUIThread(true, uiHandler, runnableUpdateListCtrl);
    }

    void loadVoiceProfile2( ActionParametersType apt, TempVars tv )
    {
        StringP strLanguage = new StringP("");
        CMyToken tkPar = new CMyToken( getActionParams(apt), actionParamSeparator );

        String userName = tkPar.GetNextToken();
        String vcRetState = tkPar.GetNextToken();
        String vcTotal = tkPar.GetNextToken();
        String itemSeparator = tkPar.GetNextToken();


        // Calculate optional strings
        if ( CUtil.StringLeft( userName, 5 ).equalsIgnoreCase("VPRF(") )
            userName = CUtil.StripPrefixSuffix( "VPRF(", userName, ")" );
        else
            userName = CalculaExpressaoStr( userName, tv );

        itemSeparator = CalculaExpressaoStr( itemSeparator, tv );
        itemSeparator = CUtil.UnescapeString( itemSeparator );
        if ( itemSeparator.equals("") )
            itemSeparator = "\r";


        // Load the voice profile
        String strError;
        int totalItens = 0;
        StringP itens = new StringP("");


        // Get the language
        CASR_TTS.GetLanguageInfo( CDadosCarregados.m_ASR_TTS.languageIndex, CDadosCarregados.m_ASR_TTS.languageVariant, strLanguage, null );


        // The path is <project>\VoiceProfiles\<user>.<language>.KUD, so a user "user1" with
        // language string "X" reads user1.X.KUD; the separators are normalized for the device.
        String fileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" +
                                userName + "." + strLanguage.m_str + ".KUD");

        // Load text
        strError = CDadosCarregados.m_ASR_TTS.loadVoiceProfile( fileName, itens );

        if ( !strError.equals("") )
        {
            CDadosCarregados.setError( getErrorState(tv), CDadosCarregados.m_ASR_TTS.lastErrorCode, strError, "1.419;" + CDadosCarregados.m_ASR_TTS.lastErrorLocation, apt.actionId );
            return;
        }


        // Trim
        itens.m_str = itens.m_str.trim();


        // Find out total number of itens
        int a = CUtil.CountOccurrences( itens.m_str, actionParamSubListSeparator );

        if ( a > 0 )
            totalItens = a+1;
        else if ( !itens.m_str.equals("") )
            totalItens = 1;


        // Solve the item separator
        itens.m_str = itens.m_str.replace( actionParamSubListSeparator, itemSeparator );

        // Save values
        SetTarget(vcRetState, itens.m_str, true, true, tv);

        SetTarget(vcTotal, CUtil.IntToString(totalItens), true, false, tv);


        // Ok
        CDadosCarregados.ClearError( getErrorState(tv) );
    }

    boolean allowsDrag;
    MyRunnable pendingRunnable3;
    String errorText;

}
