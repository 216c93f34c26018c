package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Handler;

import java.io.File;

public class CMyFormDlg extends Activity {

    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    volatile boolean cancelled;
    final Handler uiHandler = new Handler();

    CExpressionParser expressionParser = new CExpressionParser(this);
    CMyContainerItems containerItems = null;
    boolean busy3;
    boolean adjustResizeInput;
    MyRunnable pendingRunnable3;
    st_FormLoadedTables[] loadedTables;
    boolean allowsExport;
    boolean allowsImport;


    void deleteVoiceProfile(final ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);
        String upCmd0 = srcTok.GetNextToken();

        String s0;
        if (CUtil.StringLeft(upCmd0, 5).equalsIgnoreCase("VPRF("))
            s0 = CUtil.ExtractBetween("VPRF(", upCmd0, ")");
        else
            s0 = CalculaExpressaoStr(upCmd0, tempVars);
        String upCmd1 = srcTok.GetNextToken();
        String upCmd2 = srcTok.GetNextToken();

        int n1 = CUtil.StringToInt(CalculaExpressaoNum(upCmd1, tempVars));
        int n2 = CUtil.StringToInt(CalculaExpressaoNum(upCmd2, tempVars));

        boolean b1, b2;
        if (n1 == 1) b1 = true; else b1 = false;
        if (n2 == 1) b2 = true; else b2 = false;

        if (!b1 && !b2)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -1106, "No option selected for delete!", "1.412", act.actionId);
            return;
        }

        StringP language = new StringP("");
        CASR_TTS.GetLanguageInfo(CDadosCarregados.m_ASR_TTS.languageId, CDadosCarregados.m_ASR_TTS.dialectId, 
        		language, null);

        if (b1)
        {
            String s1 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".KSA");
            String s2 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".KEA");            
            String s3 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".KEF");  
            String s4 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".TXT");

            if (CUtil.FileExists(s1))
            {
                File file = new File(s1);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s1  + "!\r\n", "1.413", act.actionId);
                    return;
                }
            }

            if (CUtil.FileExists(s2))
            {
                File file = new File(s2);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s2  + "!\r\n", "1.414", act.actionId);
                    return;
                }
            }

            if (CUtil.FileExists(s3))
            {
                File file = new File(s3);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s3  + "!\r\n", "1.415", act.actionId);
                    return;
                }
            }

            if (CUtil.FileExists(s4))
            {
                File file = new File(s4);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s4  + "!\r\n", "1.416", act.actionId);
                    return;
                }
            }
        }

        if (b2)
        {
            String s5 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\VoiceProfiles\\" + s0 + "." + language.m_str + ".KUD");

            if (CUtil.FileExists(s5))
            {
                File file = new File(s5);
                if (!file.delete())
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -513, "Error deleting file :" + s5+ "!\r\n", "1.417", act.actionId);
                    return;
                }
            }
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    
    void configureScanner(
            final ActionParametersType act,
            TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

        String upCmdPlusTime = srcTok.GetNextToken();
        String upCmdPlusCursor = srcTok.GetNextToken();
        String upCmdPlusEOS = srcTok.GetNextToken();
        String upCmdPlusBeep = srcTok.GetNextToken();
        String upCmdCartridge = srcTok.GetNextToken();
        String upCmdCartridgeStatus = srcTok.GetNextToken();
        String upCmdAutoMode = srcTok.GetNextToken();
        int reg10 = -1, reg12 = -1, reg13 = -1, reg11 = -1, reg1B = -1, reg1C = -1, reg1D = -1;

        if (CDadosCarregados.m_cipherlabScanInterface == null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected to scanner!", "1.1301", act.actionId);
        }
        else
        {
            if (upCmdPlusTime.length() > 0)
            {
                reg10 = CUtil.StringToInt(CalculaExpressaoNum(upCmdPlusTime, tempVars));
            }
            if (upCmdPlusCursor.length() > 0)
            {
                reg12 = CUtil.StringToInt(CalculaExpressaoNum(upCmdPlusCursor, tempVars));
            }
            if (upCmdPlusEOS.length() > 0)
            {
                reg13 = CUtil.StringToInt(CalculaExpressaoNum(upCmdPlusEOS, tempVars));
            }
            if (upCmdPlusBeep.length() > 0)
            {
                reg11 = CUtil.StringToInt(CalculaExpressaoNum(upCmdPlusBeep, tempVars));
            }
            if (upCmdCartridge.length() > 0)
            {
                reg1B = CUtil.StringToInt(CalculaExpressaoNum(upCmdCartridge, tempVars));
            }
            if (upCmdCartridgeStatus.length() > 0)
            {
                reg1C = CUtil.StringToInt(CalculaExpressaoNum(upCmdCartridgeStatus, tempVars));
            }
            if (upCmdAutoMode.length() > 0)
            {
                reg1D = CUtil.StringToInt(CalculaExpressaoNum(upCmdAutoMode, tempVars));
            }

            int errorCode = CDadosCarregados.m_cipherlabScanInterface.SetScannerPreferences(
                    reg10, reg12, reg13, reg11, reg1B, reg1C, reg1D);
            if (errorCode != 0)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -905, "Error configuring scanner!\r\n" + CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1302", act.actionId);
            }
            else
            {
                CDadosCarregados.ClearError(getErrorState(tempVars));
            }
        }
    }

    
    void drawText(ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);
        String upCmd0 = srcTok.GetNextToken();
        String upCmd1 = srcTok.GetNextToken();
        String upCmd2 = srcTok.GetNextToken();
        String upCmd3 = srcTok.GetNextToken();
        String upCmd4 = srcTok.GetNextToken();
        String upCmd5 = srcTok.GetNextToken();

        String sRefSignature = CUtil.ExtractBetween("CTRL(", upCmd0, ")");
        final int x1 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(upCmd1, tempVars)), 1);
        final int y1 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(upCmd2, tempVars)), 2);
        final int x2 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(upCmd3, tempVars)), 1);
        final int y2 = PixelToTerminalUnit(CUtil.StringToInt(CalculaExpressaoNum(upCmd4, tempVars)), 2);
        final String text = CalculaExpressaoStr(upCmd5, tempVars);

        final CMySignature signature = (CMySignature)containerItems.findControlByKeyAndType(CUtil.StringToInt(sRefSignature), 7);
        if (signature == null)
            return;

        CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
        @Override
        public void MyRun()
        {
            signature.DrawText(text, x1, y1, x2, y2);
        }
    });
    }

    
    void makePurchase(ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

        String upCmdProdName = srcTok.GetNextToken();
        String upCmdTrxType = srcTok.GetNextToken();
        String upCmdTrxId = srcTok.GetNextToken();
        String upCmdTrxDate = srcTok.GetNextToken();
        String upCmdPrice = srcTok.GetNextToken();

        String prodName = CalculaExpressaoStr(upCmdProdName, tempVars);

            if (CDadosCarregados.m_inAppPurchase == null)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -13, "InApp Purchases not initialized!\r\nCall Initialize() first.", "1.2980", act.actionId);
            }
            else
            {
                IntP trxType = new IntP(0);
                StringP trxId = new StringP("");
                StringP trxDate = new StringP("");
                IntP purchasePrice = new IntP(0);

                int ret = CDadosCarregados.m_inAppPurchase.MakePurchase(CMyFormDlg.this,
                        prodName, trxType, trxId, trxDate, purchasePrice);
                CMyFormDlg.this.SetTarget(upCmdTrxType, CUtil.IntToString(trxType.value), true, false, tempVars);

                if (ret != 0)
                {
                    CDadosCarregados.setError(getErrorState(tempVars), ret, CDadosCarregados.m_inAppPurchase.GetLastErrorMsg(), "1.2981", act.actionId);
                }
                else
                {
                    CMyFormDlg.this.SetTarget(upCmdTrxId, trxId.m_str, true, true, tempVars);
                    CMyFormDlg.this.SetTarget(upCmdTrxDate, trxDate.m_str, true, true, tempVars);
                    CMyFormDlg.this.SetTarget(upCmdPrice, CUtil.IntToString(purchasePrice.value), true, false, tempVars);

                    CDadosCarregados.ClearError(getErrorState(tempVars));
                }
            }
    }


    void scanNordicId(final ActionParametersType act, TempVars tempVars)
    {
        boolean stillOn;

        if (CDadosCarregados.m_nordicIDScanInterface != null)
        {
            CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

            String upCmdTagData = srcTok.GetNextToken();
            String upCmdTagCount = srcTok.GetNextToken();

            String upCmdSymbology = srcTok.GetNextToken();
            String upCmdWaitFor = srcTok.GetNextToken();

            int s0 = CUtil.StringToInt(CalculaExpressaoNum(upCmdSymbology, tempVars));
            int s1 = CUtil.StringToInt(CalculaExpressaoNum(upCmdWaitFor, tempVars));
            
            if (s1 == 1) stillOn = true; else stillOn = false;

            StringP data = new StringP("");
            IntP tagCount = new IntP(0);
            int ret = CDadosCarregados.m_nordicIDScanInterface.ReadTags(s0, stillOn, data, tagCount);

            if (ret != 0)
            {
                CDadosCarregados.setError(getErrorState(tempVars), ret, CDadosCarregados.m_nordicIDScanInterface.m_lastErrorMsg,
                                        "1.1409", act.actionId);
            }
            else
            {
                SetTarget(upCmdTagData, data.m_str, true, true, tempVars);
                SetTarget(upCmdTagCount, CUtil.IntToString(tagCount.value), true, false, tempVars);

                CDadosCarregados.ClearError(getErrorState(tempVars));
            }

        }
        else
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1963", act.actionId);
        }
    }


    void readRfidTag2(ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

        if (CDadosCarregados.m_rfidDevice > 0)
        {
            readRfidTags(act, tempVars);
        }
        else
        {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2475", act.actionId);
        }
    }

    void speakText(ActionParametersType act, TempVars tempVars)
    {
        String text;
        boolean spell = false;
        boolean useSpellExceptions = false;
        boolean flushQueue = false;
        boolean waitForEnd = false;

        if (!CDadosCarregados.m_useTTS)
        {
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        String separator = CDadosCarregados.SEP_ACTION_PARAM;
        CMyToken srcTok = new CMyToken(getActionParams(act), separator);
        String upCmdText = srcTok.GetNextToken();
        String upCmdSpell = srcTok.GetNextToken();
        String upCmdUseExceptions = srcTok.GetNextToken();
        String upCmdFlush = srcTok.GetNextToken();
        String upCmdWaitEnd = srcTok.GetNextToken();

        if (CUtil.StringToInt(CalculaExpressaoNum(upCmdSpell, tempVars)) == 1) spell = true;
        if (CUtil.StringToInt(CalculaExpressaoNum(upCmdUseExceptions, tempVars)) == 1) useSpellExceptions = true;
        if (CUtil.StringToInt(CalculaExpressaoNum(upCmdFlush, tempVars)) == 1) flushQueue = true;
        if (CUtil.StringToInt(CalculaExpressaoNum(upCmdWaitEnd, tempVars)) == 1) waitForEnd = true;

        text = CalculaExpressaoStr(upCmdText, tempVars);

        if (!spell) useSpellExceptions = false;
        if (!flushQueue) waitForEnd = false;

        srcTok = new CMyToken(getActionParams(act), separator);
        srcTok.GetNextToken();
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand = "\"" + text + "\"";
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand += separator + srcTok.GetNextToken();
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand += separator + srcTok.GetNextToken();
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand += separator + srcTok.GetNextToken();
        CDadosCarregados.m_ASR_TTS.lastSpeakCommand += separator + srcTok.GetNextToken();

        if (useSpellExceptions)
        {
            if (CDadosCarregados.m_ASR_TTS.spellExceptionWords != null &&
                CDadosCarregados.m_ASR_TTS.spellExceptionReplacements != null)
            {
                text = text.toLowerCase();

                // First mark every exception word, then swap the marked words for their normal-speech replacement
                for (int i = 0; i < CDadosCarregados.m_ASR_TTS.spellExceptionCount; i++)
                {
                    String word = CDadosCarregados.m_ASR_TTS.spellExceptionWords[i];
                    String replacement = CDadosCarregados.m_ASR_TTS.spellExceptionReplacements[i];
                    if (!word.equals(""))
                    {
                        if (!replacement.equals(""))
                        {
                            word = word.toLowerCase();
                            replacement = replacement.toLowerCase();

                            text = text.replace(word, 
                                    "\u0002" + word + "\u0003");
                        }
                    }
                }

                for (int i = 0; i < CDadosCarregados.m_ASR_TTS.spellExceptionCount; i++)
                {
                    String word = CDadosCarregados.m_ASR_TTS.spellExceptionWords[i];
                    String replacement = CDadosCarregados.m_ASR_TTS.spellExceptionReplacements[i];
                    if (!word.equals(""))
                    {
                        if (!replacement.equals(""))
                        {
                            word = word.toLowerCase();
                            replacement = replacement.toLowerCase();

                            text = text.replace("\u0002" + word + "\u0003",
                            		"\u001b" + "\\tn=normal\\" + replacement +
                            		"\u001b" + "\\tn=spell\\");
                        }
                    }
                }
            }
        }

        if (CDadosCarregados.m_ASR_TTS.markersEnabled && CDadosCarregados.m_ASR_TTS.markersSupported)
        {
            if (!text.endsWith("\\") &&
                CUtil.StringRight(text, 3).indexOf(27) < 0)
            {
                char markChar = 27;
                String markStr = "" + markChar + "\\Mrk=0\\";
                text = CUtil.StringLeft(text, text.length() - 1) +
                		markStr + CUtil.StringRight(text, 1);
            }
        }

        if (spell)
        {
        	char spellChar = 27;
            String spellStr = "" + spellChar + "\\tn=spell\\" +
            		text + spellChar + "\\tn=normal\\";
            text = spellStr;
        }

        String errorMsg = CDadosCarregados.m_ASR_TTS.Speak(text, flushQueue);
        if (!errorMsg.equals(""))
        {
            CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.lastErrorCode, errorMsg, "1.344;" + CDadosCarregados.m_ASR_TTS.lastErrorLocation, act.actionId);
        }
        else
        {
            if (waitForEnd) CUtil.WaitForSpeechEnd();
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }

    
    void configureSymbologies(final ActionParametersType act, TempVars tempVars)
    {
        CMyToken srcTok = new CMyToken(getActionParams(act), actionParamSeparator);

        String strCmd = srcTok.GetNextToken();
        int cmd = CUtil.StringToInt(CalculaExpressaoNum(strCmd, tempVars));

        if (CDadosCarregados.m_cipherlabScanInterface == null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected to scanner!", "1.1323", act.actionId);
        }
        else
        {
            int errorCode = CDadosCarregados.m_cipherlabScanInterface.SetSymbologyOptions(cmd, srcTok, tempVars, CMyFormDlg.this);
            if (errorCode != 0)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -905, "Error configuring scanner!\r\n" + CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1325", act.actionId);
            }
            else
            {
                CDadosCarregados.ClearError(getErrorState(tempVars));
            }
        }
    }
    

    boolean executeTableQuery(int t, ActionParametersType act, TempVars tempVars)
    {
        boolean done;
        String query;
        String queryWhere;
        String queryOrderBy;

        String queryBody = loadedTables[t].queryBody;

        if (loadedTables[t].formatVersion.equals("2.4"))
        {
            StringP queryBodyHelper = new StringP(queryBody);
            loadedTables[t].whereClause = expressionParser.TranslateClause(loadedTables[t].whereExpression, queryBodyHelper, loadedTables[t].aliasList, loadedTables[t].tableList, loadedTables[t].columnList, tempVars);
            loadedTables[t].orderByClause = expressionParser.TranslateClause(loadedTables[t].orderByExpression, queryBodyHelper, loadedTables[t].aliasList, loadedTables[t].tableList, loadedTables[t].columnList, tempVars);
            queryBody = queryBodyHelper.m_str;
            String sTrimLeft = CUtil.TrimLeft(loadedTables[t].whereClause);
            if (CUtil.StringLeft(sTrimLeft, "ORDER BY".length()).equalsIgnoreCase("ORDER BY"))
            {
                loadedTables[t].whereClause = " 1=1 " + loadedTables[t].whereClause;
            }
            else if (CUtil.StringLeft(sTrimLeft, "GROUP BY".length()).equalsIgnoreCase("GROUP BY"))
            {
                loadedTables[t].whereClause = " 1=1 " + loadedTables[t].whereClause;
            }
            else if (CUtil.StringLeft(sTrimLeft, "ORDER  BY".length()).equalsIgnoreCase("ORDER  BY"))
            {
                loadedTables[t].whereClause = " 1=1 " + loadedTables[t].whereClause;
            }
            else if (CUtil.StringLeft(sTrimLeft, "GROUP  BY".length()).equalsIgnoreCase("GROUP  BY"))
            {
                loadedTables[t].whereClause = " 1=1 " + loadedTables[t].whereClause;
            }
        }
        else
        {
            StringP queryBodyHelper = new StringP(queryBody);
            loadedTables[t].whereClause = expressionParser.TranslateCondition(loadedTables[t].whereExpression, null, 1, 1, queryBodyHelper, loadedTables[t].aliasList, loadedTables[t].tableList, "", null, 0, null, 0);
            loadedTables[t].orderByClause = CalculaExpressaoStr(loadedTables[t].orderByExpression, null);
            queryBody = queryBodyHelper.m_str;
        }

        query = queryBody;
        queryWhere = loadedTables[t].whereClause;
        queryOrderBy = loadedTables[t].orderByClause;

        if (!queryWhere.equals(""))
        {
            query += " Where " + queryWhere;
        }

        if (!queryOrderBy.equals(""))
        {
            query += " Order By " + queryOrderBy;
        }

        if (!loadedTables[t].isRemote)
        {
            if (loadedTables[t].dbType == CDadosCarregados.DBType.SQLITE)
            {
                if (!CDadosCarregados.isDatabaseAttached(loadedTables[t].database))
                {
                    String errorMsg = CDadosCarregados.attachDatabase(
                            loadedTables[t].database, loadedTables[t].attachAlias,
                            loadedTables[t].password);
                    if (!errorMsg.equals(""))
                    {
                        CDadosCarregados.setError(getErrorState(tempVars), -101,
                                "Error executing query on table! "
                                + "Unable to connect to SQLite database!\r\n" + errorMsg,
                                "1.1177", CMyFormDlg.getActionCode(act));
                        return false;
                    }
                }
            }
            
            if (loadedTables[t].cursor.data != null)
            {
                ((CDataBaseRecordset)loadedTables[t].cursor.data).FreeMemory();
                loadedTables[t].cursor.data = null;
            }
            loadedTables[t].isOpen = false;

            CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
            done = rs.Execute(query);
            if (!done)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -103,
                        "Error executing query on table!\r\n" + rs.m_errorMsg + "\r\n" + query,
                        "1.1178", CMyFormDlg.getActionCode(act));
                rs.FreeMemory();
                return false;
            }
            else
            {
                if (tempVars.recordCount == null)
                	tempVars.recordCount = new IntP(0);
                tempVars.recordCount.value = rs.GetRecordCount();

                loadedTables[t].cursor.fromRemote = loadedTables[t].isRemote;

                if (rs.GetRecordCount() > 0)
                {
                    loadedTables[t].cursor.data = rs;
                }

                loadedTables[t].cursor.recordCount = rs.GetRecordCount();
                loadedTables[t].cursor.columnCount = rs.GetColumnCount();
                loadedTables[t].cursor.currentRecord = -1;

                loadedTables[t].isOpen = true;

                return true;
            }
        }
        else
        {
            if (loadedTables[t].cursor.data != null)
            {
                loadedTables[t].cursor.data = null;
            }

            loadedTables[t].isOpen = false;

            StringP errorMsg = new StringP("");
            int sqlHandle = -1;
            IntP connectionHandle = new IntP(0);
            StringP connectionString = new StringP("");

            int connectResult = CDadosCarregados.m_myODBC.Connect(connectionHandle,
            		loadedTables[t].serverName, loadedTables[t].dbType, loadedTables[t].serverPort,
            		loadedTables[t].database, loadedTables[t].user, loadedTables[t].password,
            		loadedTables[t].connectTimeout, loadedTables[t].queryTimeout, loadedTables[t].encryption,
            		loadedTables[t].driver, loadedTables[t].dsn, loadedTables[t].extraOptions,
            		connectionString, CDadosCarregados.m_preventSQLInjectionOnline);

            sqlHandle = connectionHandle.value;

            if (connectResult != 0)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -201,
                		"Error executing query on table! "
                			+ "Unable to connect to remote database!\r\n" + connectionString.m_str,
                        "1.1179", CMyFormDlg.getActionCode(act));
            }
            else
            {
                int e = CDadosCarregados.m_myODBC.ExecuteQuery(sqlHandle, query);
                if (e < 0)
                {
                    CDadosCarregados.m_myODBC.GetLastError(sqlHandle, errorMsg);
                    CDadosCarregados.m_myODBC.CloseConnection(sqlHandle);
                    CDadosCarregados.setError(getErrorState(tempVars), -201,
                            "Error connecting to remote database!\r\n" + errorMsg.m_str + "\r\n" + query,
                            "1.1587", CMyFormDlg.getActionCode(act));
                }
                else if (e > 0)
                {
                    CDadosCarregados.m_myODBC.GetLastError(sqlHandle, errorMsg);
                    CDadosCarregados.m_myODBC.CloseConnection(sqlHandle);
                    CDadosCarregados.setError(getErrorState(tempVars), -202,
                            "Error executing query on table! "
                    		+ "Error executing an SQL query in a remote database!\r\n" + errorMsg.m_str + "\r\n" + query,
                            "1.1180", CMyFormDlg.getActionCode(act));
                }
                else
                {
                    if (tempVars.recordCount == null)
                    	tempVars.recordCount = new IntP(0);
                    tempVars.recordCount.value = CDadosCarregados.m_myODBC.GetRecordCount(sqlHandle);

                    loadedTables[t].cursor.fromRemote = loadedTables[t].isRemote;

                    if (CDadosCarregados.m_myODBC.GetRecordCount(sqlHandle) > 0)
                    {
                        loadedTables[t].cursor.data = CDadosCarregados.m_myODBC.GetResultData(sqlHandle);
                    }

                    loadedTables[t].cursor.recordCount = CDadosCarregados.m_myODBC.GetRecordCount(sqlHandle);
                    loadedTables[t].cursor.columnCount = CDadosCarregados.m_myODBC.GetColumnCount(sqlHandle);
                    loadedTables[t].cursor.currentRecord = -1;

                    loadedTables[t].isOpen = true;

                    CDadosCarregados.m_myODBC.CloseConnection(sqlHandle);

                    return true;
                }
            }
        }
        return false;
    }


    void CMyFormDlg_eButton_InAppPurchaseCancelClick(final ActionParametersType act, TempVars tempVars)
    {
        if (CDadosCarregados.m_inAppPurchase != null)
        {
            CDadosCarregados.m_inAppPurchase.Uninitialize();
            CDadosCarregados.m_inAppPurchase = null;
        }
    }



}
