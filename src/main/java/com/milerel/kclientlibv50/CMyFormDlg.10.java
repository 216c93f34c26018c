package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CMyFormDlg extends Activity {

    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    boolean allowPan;
    boolean allowZoom;
    boolean fullScreen;
    boolean alternateLayout;
    boolean dataLoaded;
    boolean formFlag;
    boolean actionsReady;
    String title;
    public int m_pageNumber;
    int backgroundColor;
    String imagePath;
    int backgroundMode;
    CMyContainerItems containerItems = null;
    String pendingText = "";
    double widthRatio;
    double heightRatio;
    int[] leftCoords;
    int[] pageOffsetY;
    String lastMessage;
    boolean adjustWindowSize;
    boolean bottomBarHidden;
    boolean formVisible;
    boolean busy;
    boolean resizePending;
    int[] displayX;
    int[] displayY;
    int[] widths;
    int[] heights;
    int[] originalX;
    int[] originalY;
    public int[] m_widthOriginal;
    public int[] m_heightOriginal;
    int designWidth;
    int designHeight;
    int bottomBarInset;
    int leftMargin;
    String[] pageTexts;
    boolean adjustResizeInput;
    boolean asrEnabled;
    CMyFormPresentation presentation;
    boolean stateFlag;

    /**
     * Reads the page parameters from the project database; returns false on failure.
     */
    boolean loadPageParams() {
        String sSql;
        CDataBaseRecordset oRs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        // The '' and 0 placeholder columns keep every field at a fixed index: 13 is PAGIMG, 21
        // PAGEVN, 36 PAGACL. Removing or reordering a column shifts every GetFieldValueString
        // index below. pendingText is put in front of the table name.
        sSql = "Select PAGIDJ,     '', PAGFSC, PAGWDT, PAGHGT, PAGDSC, PAGFPG, PAGTIT, PAGPOS, PAGXPS, PAGYPS, PAGBCR, "
                + "PAGSQL, PAGIMG, PAGPTH, PAGBIX, PAGBIY,      0,      0, PAGHDD, PAGBIM, PAGEVN, "
                + "PAGXP2, PAGYP2, PAGWD2, PAGHG2, PAGVSC, PAGHSC, PAGTBR, PAGSBR, PAGTXB, "
                + "PAGORI, PAGBX2, PAGBY2, PAGPAK, PAGHNB, PAGACL "
                + "From " + pendingText + "MFPAG Where PAGIDJ = " + String.valueOf(m_pageNumber);

        if (!oRs.Execute(sSql)) {
            CUtil.MessageBox("Error reading the form parameters from database!\r\n" + oRs.m_errorMsg, this);
            oRs.FreeMemory();
            return false;
        }
        oRs.MoveFirst();
        if (oRs.IsEOF()) {
            CUtil.MessageBox("Error reading the form parameters from database!\r\nRecord not found!", this);
            CUtil.MessageBox(sSql, this);
            oRs.FreeMemory();
            return false;
        }

        title = oRs.GetFieldValueString(7);
        backgroundColor = CUtil.StringToColor(oRs.GetFieldValueString(11), pendingText);
        imagePath = "";
        backgroundMode = CUtil.StringToInt(oRs.GetFieldValueString(20));


        // These are two entries each for the background image coordinates.
        leftCoords[0] = CUtil.StringToInt(oRs.GetFieldValueString(15));
        pageOffsetY[0] = CUtil.StringToInt(oRs.GetFieldValueString(16));

        if (CDadosCarregados.m_rotationMode == 3) {
            leftCoords[1] = CUtil.StringToInt(oRs.GetFieldValueString(32));
            pageOffsetY[1] = CUtil.StringToInt(oRs.GetFieldValueString(33));
        } else {
            leftCoords[1] = scaleHorizontal(leftCoords[0]);
            pageOffsetY[1] = scaleVertical(pageOffsetY[0]);
        }

        // An image directory in PAGPTH is used as given. Without one, the image is looked up under
        // the project path.
        if (!oRs.GetFieldValueString(13).equals("")) {
            if (!oRs.GetFieldValueString(14).equals("")) {
                imagePath = CUtil.NormalizeDirSeparator(oRs.GetFieldValueString(14));
                imagePath = CUtil.CompleteDir(imagePath, false);
                imagePath += oRs.GetFieldValueString(13);
            } else
                imagePath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + oRs.GetFieldValueString(13));
        }

        busy = CUtil.StringToInt(oRs.GetFieldValueString(30)) == 1;
        alternateLayout = CUtil.StringToInt(oRs.GetFieldValueString(8)) == 1;

        // ASR forces full screen, and allowPan and allowZoom below depend on the final value, so
        // this must run first.
        if ( asrEnabled )
            fullScreen = true;
        else
            fullScreen = CUtil.StringToInt(oRs.GetFieldValueString(2)) == 1;

        dataLoaded = CUtil.StringToInt(oRs.GetFieldValueString(28)) == 1;
        formFlag = dataLoaded;
        actionsReady = CUtil.StringToInt(oRs.GetFieldValueString(29)) == 1;
        formVisible = CUtil.StringToInt(oRs.GetFieldValueString(19)) == 1;
        lastMessage = oRs.GetFieldValueString(31);
        int a = CUtil.StringToInt(oRs.GetFieldValueString(34));
        // A value of 2 means the project-wide setting is used; otherwise 1 turns the option on and
        // anything else turns it off.
        if (a == 2)
            adjustResizeInput = CDadosCarregados.m_preventAutoKeyboard;
        else
            adjustResizeInput = a == 1;

        a = CUtil.StringToInt(oRs.GetFieldValueString(35));
        if (a == 2)
            bottomBarHidden = CDadosCarregados.m_hideNavigationBar;
        else
            bottomBarHidden = a == 1;

        allowPan = CUtil.StringToInt(oRs.GetFieldValueString(26)) ==1 && fullScreen ;
        allowZoom = CUtil.StringToInt(oRs.GetFieldValueString(27)) ==1 && fullScreen;

        displayX[0] = CUtil.StringToInt(oRs.GetFieldValueString(9));
        displayY[0] = CUtil.StringToInt(oRs.GetFieldValueString(10));
        widths[0] = CUtil.StringToInt(oRs.GetFieldValueString(3));
        heights[0] = CUtil.StringToInt(oRs.GetFieldValueString(4));

        // Index 0 holds the page as designed and index 1 the rotated page. In rotation mode 2,
        // index 1 is derived from index 0; in mode 3 it is read from its own columns; in any other
        // mode the index 1 entries keep their earlier values.
        if (CDadosCarregados.m_rotationMode == 2) {
            // Scales by the design aspect ratio. For example, with design 480x800 and PAGXPS 100,
            // displayX[1] = (int)(100 * 0.6) = 60.
            displayX[1] = (int) (CUtil.StringToInt(oRs.GetFieldValueString(9)) * ((double) designWidth / designHeight));
            displayY[1] = (int) (CUtil.StringToInt(oRs.GetFieldValueString(10)) * ((double) designHeight / designWidth));

            // A full-screen page swaps width and height and then adds the margins to the width and
            // removes them from the height. For example, a 480x800 page with leftMargin 24 becomes
            // widths[1] 824, heights[1] 456.
            if (fullScreen) {
                heights[1] = CUtil.StringToInt(oRs.GetFieldValueString(3));
                widths[1] = CUtil.StringToInt(oRs.GetFieldValueString(4));
                if (dataLoaded) {
                    heights[1] -= leftMargin; //altura
                    widths[1] += leftMargin;  //largura
                }
                if (actionsReady) {
                    heights[1] -= bottomBarInset; //altura
                    widths[1] += bottomBarInset;  //largura
                }
            } else {
                // A dialog page is scaled rather than swapped. For example, with design 480x800
                // and page 480x800, heights[1] = 800*0.6 = 480 and widths[1] = 480*(800/480) =
                // 800.
                heights[1] = (int) (CUtil.StringToInt(oRs.GetFieldValueString(4)) * ((double) designWidth / designHeight));
                widths[1] = (int) (CUtil.StringToInt(oRs.GetFieldValueString(3)) * ((double) designHeight / designWidth));
            }
        } else if (CDadosCarregados.m_rotationMode == 3) {
            displayX[1] = CUtil.StringToInt(oRs.GetFieldValueString(22));
            displayY[1] = CUtil.StringToInt(oRs.GetFieldValueString(23));
            widths[1] = CUtil.StringToInt(oRs.GetFieldValueString(24));
            heights[1] = CUtil.StringToInt(oRs.GetFieldValueString(25));
        }

        // This is double division, so a zero widths[0] or heights[0] gives Infinity or NaN instead
        // of throwing. For example, 480 to 800 gives 1.667.
        widthRatio = (double) (widths[1]) / widths[0];
        heightRatio = (double) (heights[1]) / heights[0];

        // These are copies of the values as loaded, kept apart from the display and size arrays.
        originalX[0] = displayX[0];
        originalY[0] = displayY[0];
        m_widthOriginal[0] = widths[0];
        m_heightOriginal[0] = heights[0];
        originalX[1] = displayX[1];
        originalY[1] = displayY[1];
        m_widthOriginal[1] = widths[1];
        m_heightOriginal[1] = heights[1];

        // The theme is chosen only when there is no presentation. It has to be set here, before
        // any content view, for Android to apply it.
        if ( this.presentation == null) {
            if (fullScreen) {
                setTheme(android.R.style.Theme);
            } else if (alternateLayout) {
                // A dialog theme is used only for pages near the design size. For example, with
                // designWidth 480 the page width has to reach 432.
                if ((m_widthOriginal[0] >= designWidth * 0.9) || (m_heightOriginal[0] >= designHeight * 0.9)) {
                    setTheme(cds.CDS.Yeti.R.style.Theme_KDialog);
                    adjustWindowSize = true;
                }
            } else {
                setTheme(cds.CDS.Yeti.R.style.Theme_KDialog);
                adjustWindowSize = true;
            }
        }
        if (!formVisible)
            setVisible(false);

        // The event string is read before the recordset is freed.
        applyPageEvents(oRs.GetFieldValueString(21));

        oRs.FreeMemory();
        return true;
    }

    void disableScanner(final ActionParametersType parms, final TempVars tempv) {
        if (CDadosCarregados.m_pidionScanInterface == null)
            CDadosCarregados.setError(getErrorState(tempv), -912, "Scanner not connected!", "1.2932", parms.actionId);
        else {
            int res = CDadosCarregados.m_pidionScanInterface.SetEnabled(false);
            // A non-zero result is reported with the scanner's own message as the error text.
            if (res != 0) {
                CDadosCarregados.setError(getErrorState(tempv), res, CDadosCarregados.m_pidionScanInterface.message, "1.1408", parms.actionId);
                return;
            } else
                CDadosCarregados.ClearError(getErrorState(tempv));
        }
    }

    void checkRfidConnected(final ActionParametersType parms, final TempVars tempv) {

        CMyToken oTokkens = new CMyToken(getActionParams(parms), actionParamSeparator);
        // A device value of 0 or below counts as not connected, and the value is reset to 0.
        if ( CDadosCarregados.m_rfidDevice > 0 ) {
            writeTag(parms,tempv);
        } else {
            CDadosCarregados.m_rfidDevice = 0;
            CDadosCarregados.setError(getErrorState(tempv), -912, "Not connected!", "1.2479", parms.actionId);
        }
    }
    void setListCellValue(final ActionParametersType parms, final TempVars tempv) {

        int i, indCtrl, iRow, iCol;
        CMyListCtrl ctrl;
        CKControl c;


        CMyToken oTokkens = new CMyToken(getActionParams(parms), actionParamSeparator);
        indCtrl = CUtil.StringToInt(CUtil.WrapToken("CTRL(", oTokkens.GetNextToken(), ")"));
        iRow = CUtil.StringToInt(CalculaExpressaoNum(oTokkens.GetNextToken(), tempv));
        iCol = CUtil.StringToInt(CalculaExpressaoNum(CUtil.WrapToken("COL_IND(", oTokkens.GetNextToken(), ")"),tempv));
        String sText = CalculaExpressaoStr(oTokkens.GetNextToken(), tempv);

        ctrl = null;
        // The list controls of the container are searched first, then any control with this key.
        for (i = 0; i < containerItems.listCtrlCount; i++) {
            if (containerItems.listCtrls[i].m_controlBDKey == indCtrl) {
                ctrl = containerItems.listCtrls[i];
                break;
            }
        }
        if (ctrl == null) {
            c = containerItems.findControlByKey(indCtrl);
            if (c != null)
                if (c instanceof CMyListCtrl)
                    ctrl = (CMyListCtrl)c;
        }

        // When no list control matches the key, nothing is set and the error state is cleared.
        if (ctrl != null) {

            // A row of 0 means the selected row. GetSelectionMark is 0-based, so -1 (no selection)
            // becomes 0 and is reported.
            if (iRow == 0) {
                iRow = ctrl.GetSelectionMark();
                if (iRow < 0)
                    iRow = 0;
                else
                    iRow++;
                if (iRow == 0) {
                    CDadosCarregados.setError(getErrorState(tempv), -1701, "Trying to set value in selected line, but there is no selected line!", "1.789", parms.actionId);
                    return;
                }
            }

            // The row is rejected only when it is out of range for both rowCount and
            // getRowCount(). Rows are 1-based here.
            if ( (iRow - 1 >= ctrl.rowCount.get() || (iRow - 1 < 0)) && (iRow - 1 >= ctrl.getRowCount() || (iRow - 1 < 0)) ) {
                CDadosCarregados.setError(getErrorState(tempv), -1702, "Trying to set value in line " + CUtil.LongToString(iRow) + ", but this line does not exist!", "1.790", parms.actionId);
                return;
            }
            // Columns are 1-based; only the upper bound is checked here.
            if (iCol - 1 >= ctrl.columnCount) {
                CDadosCarregados.setError(getErrorState(tempv), -1703, "Trying to set value in column " + CUtil.LongToString(iCol) + ", but this column does not exist!", "1.791", parms.actionId);
                return;
            }
            ctrl.setCellValue(iRow - 1, iCol - 1, sText, true, true);
        }
        CDadosCarregados.ClearError(getErrorState(tempv));
    }


    private BroadcastReceiver broadcastReceiver;

    public void InitPushNotifications() {

        try {
        // Unregistering first keeps repeated calls from registering the receiver twice. Errors
        // from an unregistered receiver are ignored.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {}
        CDataBaseRecordset oRs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        int a = CUtil.StringToInt(CUtil.GetProjectParam(oRs,"PUSH_NOTIFICATION_ENABLED",null));
        if ( a == 1 ) {
          try {
              LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("GCM_Message_Received"));
          } catch (Exception ex) {}
          // Queued lost messages are discarded unless the project asks to keep them.
          if (CUtil.StringToInt(CUtil.GetProjectParam(oRs,"PUSH_NOTIFICATION_SAVE_LOST_MESSAGES",null)) != 1)
              MyFcmListenerService.DeleteAllLostMessages();
        }
    }

    void changeAsrLanguage(final ActionParametersType parms, final TempVars tempv) {
        if (!CDadosCarregados.m_useASR) {
            CDadosCarregados.ClearError(getErrorState(tempv));
            return;
        }

        CDataBaseConnection dbc = null;
        CDataBaseRecordset oRs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        CDataBaseRecordset oRs2 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        CMyToken oTokkens = new CMyToken(getActionParams(parms), actionParamSeparator);
        String oldLanguage = CUtil.GetProjectParam(oRs, "VOICE_LANG_ASR", null);
        String newLanguage = CalculaExpressaoNum(oTokkens.GetNextToken(), tempv);

        StringP languageName = new StringP("");
        StringP resCodeLanguageNrCode = new StringP("");
        CASR_TTS.GetLanguageInfo(CUtil.StringToInt(newLanguage), CDadosCarregados.m_ASR_TTS.ttsName, languageName, resCodeLanguageNrCode);

        // The language info is fetched before this check because languageName is needed for the
        // ASR files at the end.
        if (CUtil.StringToInt(oldLanguage) == CUtil.StringToInt(newLanguage)) {
            CDadosCarregados.ClearError(getErrorState(tempv));
            return;
        }

        // ASR stays uninitialized while its event words are rewritten, and ASR_Initialize at the
        // end starts it again.
        CDadosCarregados.m_ASR_TTS.ASR_Uninitialize();

        // Second pass repeats the changes on the project file when the project runs in memory
        for (int i = 0; i <2; i++) {
            if (!oRs.BeginTransaction("_ZK_ASR_SetLanguage_KZ_")) {
                CDadosCarregados.setError(getErrorState(tempv), -105, "Error initializing transaction!\r\n" + oRs.m_errorMsg, "1.377", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            if (!CUtil.SetProjectParam(oRs, "VOICE_LANG_ASR", newLanguage, false)) {
                CDadosCarregados.setError(getErrorState(tempv), -108, "Error modifying defalut ASR language!", "1.378", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            // Each word (MLVIDR) of the old language is matched to the same MLVIDR in the new
            // language. Actions whose event is V_<old word> are then renamed to V_<new word>,
            // ignoring case.
            if (oRs.Execute("Select MLVVAL, MLVIDR From " + getSubProjectPrefix(tempv) + "MFMLV Where MLVIDL=" + oldLanguage + " And MLVTYP=" + "1") == false) {
                CDadosCarregados.setError(getErrorState(tempv), -103, "Error reading word list!\r\n" + oRs.m_errorMsg, "1.379", parms.actionId);
                oRs.RollbackTransaction("_ZK_ASR_SetLanguage_KZ_");
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }
            oRs.MoveFirst();
            while (!oRs.IsEOF()) {
                if (oRs2.Execute("Select MLVVAL From "  + getSubProjectPrefix(tempv) + "MFMLV Where MLVIDL=" + newLanguage + " And MLVIDR=" + oRs.GetFieldValueString(1)) == false) {
                    CDadosCarregados.setError(getErrorState(tempv), -103, "Error reading word list!\r\n" + oRs2.m_errorMsg, "1.380", parms.actionId);
                    oRs.RollbackTransaction("_ZK_ASR_SetLanguage_KZ_");
                    if (dbc != null)
                        dbc.Disconnect();
                    return;
                }
                oRs2.MoveFirst();
                if (oRs2.Execute("Update " + getSubProjectPrefix(tempv) + "MFACT Set ACTEVN='V_" + oRs2.GetFieldValueString(0) + "' Where ACTEVN='V_" + oRs.GetFieldValueString(0) + "'  COLLATE NOCASE") == false) {
                    CDadosCarregados.setError(getErrorState(tempv), -103, "Error updating word events!\r\n" + oRs2.m_errorMsg, "1.381", parms.actionId);
                    oRs.RollbackTransaction("_ZK_ASR_SetLanguage_KZ_");
                    if (dbc != null)
                        dbc.Disconnect();
                    return;
                }
                oRs.MoveNext();
            }
            if (!oRs.CommitTransaction("_ZK_ASR_SetLanguage_KZ_")) {
                CDadosCarregados.setError(getErrorState(tempv), -106, "Error commiting transaction!\r\n" + oRs.m_errorMsg, "1.382", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            // The project database works inside an exclusive transaction, so it is committed and
            // then reopened before the next pass.
            if (!oRs.CommitExclusiveTransaction()) {
                CDadosCarregados.setError(getErrorState(tempv), -106, "Error commiting transaction!\r\n" + oRs.m_errorMsg, "1.383", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            if (!oRs.BeginExclusiveTransaction()) {
                CDadosCarregados.setError(getErrorState(tempv), -105, "Error initializing exclusive transaction on project database!\r\n" + oRs.m_errorMsg, "1.384", parms.actionId);
                if (dbc != null)
                    dbc.Disconnect();
                return;
            }

            // dbc is null only on the first pass, so at most one extra pass runs, and it runs
            // against the project .KPR file.
            if ( (CDadosCarregados.m_inMemoryProject) && (CDadosCarregados.m_persistInMemoryChanges) && (dbc == null) ) {
                dbc = new CDataBaseConnection();
                if (!dbc.Connect(CDadosCarregados.m_projectPath + "/" + CDadosCarregados.m_codProjecto + ".KPR", "", 1000, true, true)) {
                    CDadosCarregados.setError(getErrorState(tempv), -105, "Error connecting to project file!\r\n" + dbc.m_errorMsg, "1.377", parms.actionId);
                    return;
                }
                // The recordsets are rebound to the file connection so the second pass writes to
                // the file and not to memory.
                oRs.FreeMemory(); oRs2.FreeMemory();
                oRs = new CDataBaseRecordset(dbc); oRs2 = new CDataBaseRecordset(dbc);
            } else {
                oRs.FreeMemory(); oRs2.FreeMemory();
                break;
            }
        }
        if (dbc != null)
            dbc.Disconnect();

        // The error is cleared before ASR_Initialize, which gets the same error state and can
        // still record its own failure.
        CDadosCarregados.ClearError(getErrorState(tempv));
        // The ASR data files are named <project code>.<language name>.V2.KCT, .KTC and .KCU in the
        // project directory.
        ASR_Initialize(this, false, CUtil.StringToInt(newLanguage), CDadosCarregados.m_ASR_TTS.ttsName, CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName.m_str + ".V2.KCT"), CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName.m_str + ".V2.KTC"), CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + languageName.m_str + ".V2.KCU"), false, getErrorState(tempv), getSubProjectPrefix(tempv));
        startLicenseTimers();
        return;
    }

}
