package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Build;
import java.util.HashMap;

public class CMyFormDlg extends Activity {

    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;

    private BroadcastReceiver broadcastReceiver;
    st_FormLoadedTables[] loadedTables;
    int tableCount;

    boolean activityLaunched;
    int blinkDelay;
    String errorText;

    void refreshControls(st_kalipso_error errorState, int currentRecordNumber, int level, CMyContainerItems containerItems, HashMap<String, Integer> mapFileCurrentRecord) {

        st_kalipso_error subErrorState = new st_kalipso_error();

        int controlCount = containerItems.m_nControls;
        CKControl[] controls = containerItems.m_controls;
        int cbControlCount = containerItems.m_nCombos;
        CMyCombo[] cbControls = containerItems.m_combos;
        int lbControlCount = containerItems.m_nListBoxes;
        CMyListBox[] lbControls = containerItems.m_listBoxes;
        int rgControlCount = containerItems.m_nRadioGroups;
        CMyRadioGroup[] rgControls = containerItems.m_radioGroups;
        int tbControlCount = containerItems.m_nListCtrls;
        CMyListCtrl[] tbControls = containerItems.m_listCtrls;
        int ctControlCount = containerItems.m_nCharts;
        CMyChart[] ctControls = containerItems.m_charts;
        int lpControlCount = containerItems.m_nLoopers;
        CMyLooper[] lpControls = containerItems.m_loopers;
        int edControlCount = containerItems.m_nEdits;
        CMyEdit[] edControls = containerItems.m_edits;

        // Collects the errors of all refreshed controls
        String errorMessage = "";

        // Actualize ComboBoxes
        for (int i = 0; i < cbControlCount; i++) {
            if (!cbControls[i].m_actualizadoList) {
                String errorMsgCb = cbControls[i].refreshList();
                if (!errorMsgCb.equals("")) {
                    errorMsgCb = errorMsgCb.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing ComboBox(" + cbControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgCb;
                }
                cbControls[i].m_actualizadoList = true;
            }
        }

        // Actualize ListBoxes
        for (int i = 0; i < lbControlCount; i++) {
            if (!lbControls[i].m_actualizadoList) {
                String errorMsgLb = lbControls[i].refreshList();
                if (!errorMsgLb.equals("")) {
                    errorMsgLb = errorMsgLb.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing ListBox(" + lbControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgLb;
                }
                lbControls[i].m_actualizadoList = true;
            }
        }

        // Actualize RadioGroups
        for (int i = 0; i < rgControlCount; i++) {
            if (!rgControls[i].m_actualizadoList) {
                String errorMsgRg = rgControls[i].refreshList();
                if (!errorMsgRg.equals("")) {
                    errorMsgRg = errorMsgRg.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing RadioGroup(" + rgControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgRg;
                }
                rgControls[i].m_actualizadoList = true;
            }
        }

        // Actualize TableControls
        for (int i = 0; i < tbControlCount; i++) {
            if (!tbControls[i].m_actualizadoList) {
                String errorMsgTb = tbControls[i].refreshList(currentRecordNumber);
                if (!errorMsgTb.equals("")) {
                    errorMsgTb = errorMsgTb.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing Table(" + tbControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgTb;
                }
                tbControls[i].m_actualizadoList = true;
            }
        }

        // Actualize Chart Controls
        for (int i = 0; i < ctControlCount; i++) {
            if (!ctControls[i].m_actualizadoList) {
                String errorMsgCt = ctControls[i].refreshData();
                if (!errorMsgCt.equals("")) {
                    errorMsgCt = errorMsgCt.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing Chart(" + ctControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgCt;
                }
                ctControls[i].m_actualizadoList = true;
            }
        }

        // Actualize Looper Controls
        for (int i = 0; i < lpControlCount; i++) {
            if (!lpControls[i].m_actualizadoList) {
                lpControls[i].m_actualizadoList = true;
                String errorMsgLp = lpControls[i].refreshItems(currentRecordNumber);
                if (errorMsgLp.length() != 0) {
                    errorMsgLp = errorMsgLp.replace("\r\n", "\r\n\t");
                    errorMessage += "\r\n" + "Error refreshing Looper(" + lpControls[i].m_controlName + ")!" + "\r\n\t" + errorMsgLp;
                }
            }
        }

        if (tableCount > 0) {
            // Refresh Controls Linked to Table Fields
            for (int i = 0; i < tableCount; i++) {    // Look for all tables loaded on the form
                Integer localCurrentRecord = mapFileCurrentRecord.get(loadedTables[i].host);
                if (localCurrentRecord == null) localCurrentRecord = 0;
                for (int j = 0; j < controlCount; j++) {  // Check if some control is linked to a field of the table
                    if (!controls[j].m_bdSourceFile.equals("") && controls[j].m_bdSourceFile.equalsIgnoreCase(loadedTables[i].host) &&
                            controls[j].m_bdSourceFieldFilter.equals("")) {
                        if (controls[j].m_actualizadoSource) {
                            // Already refreshed controls still advance the record index
                            localCurrentRecord++;
                        } else {
                            // Actualize field value on control
                            if (loadedTables[i].hasData) {
                                String controlValue = CUtil.GetRecordValue(loadedTables[i].recordset, localCurrentRecord);
                                if (controls[j].m_bdSourceFieldType == 4) {
                                    controlValue = CUtil.FormatDouble(controlValue, controls[j].m_bdSourceFieldMask);
                                } else if (controls[j].m_bdSourceFieldType == 5) {
                                    controlValue = CUtil.FormatCurrency(controlValue, controls[j].m_bdSourceFieldMask);
                                } else if (controls[j].m_bdSourceFieldType == 6) {
                                    controlValue = CUtil.FormatSingle(controlValue, controls[j].m_bdSourceFieldMask);
                                }
                                controls[j].SetValue(controlValue);
                            } else controls[j].SetValue("");
                            // Increment local record number
                            localCurrentRecord++;
                            controls[j].m_actualizadoSource = true;
                        }
                    }
                }
                mapFileCurrentRecord.put(loadedTables[i].host, localCurrentRecord);
            }
        }

        // Refresh Controls Linked to Tables Through Their Own Filter
        for (int i = 0; i < controlCount; i++) {    // Look for all controls that are not actualized yet
            if (!controls[i].m_actualizadoSource) {
                if (!controls[i].m_bdSourceFile.equals("") && !controls[i].m_bdSourceFieldFilter.equals("")) {
                    // Control linked to a field read with its own filter
                    String controlValue = resolveSourceValue(controls[i].m_bdSourceFile, controls[i].m_bdSourceField, controls[i].m_bdSourceFieldFilter, controls[i].m_calculo);

                    if (controls[i].m_bdSourceFieldType == 4) {
                        controlValue = CUtil.FormatDouble(controlValue, controls[i].m_bdSourceFieldMask);
                    } else if (controls[i].m_bdSourceFieldType == 5) {
                        controlValue = CUtil.FormatCurrency(controlValue, controls[i].m_bdSourceFieldMask);
                    } else if (controls[i].m_bdSourceFieldType == 6) {
                        controlValue = CUtil.FormatSingle(controlValue, controls[i].m_bdSourceFieldMask);
                    }

                    controls[i].SetValue(controlValue);
                    controls[i].m_actualizadoSource = true;
                }
            }
        }

        // Refresh All Edit-Fields Controls
        for (int j = 0; j < edControlCount; j++) {
            if (!edControls[j].m_actualizadoSource) {
                if (edControls[j].m_hasFormat && (edControls[j].m_tipoCampo == 3 || edControls[j].m_tipoCampo == 4 || edControls[j].m_tipoCampo == 8)) {
                    edControls[j].formatValue();
                    edControls[j].m_actualizadoSource = true;
                } else if (edControls[j].m_tipoCampo == 5) {
                    edControls[j].GetValue();
                    edControls[j].m_actualizadoSource = true;
                }
            }
        }

        // Refresh All Calculated Controls Not Linked to Any Field
        for (int i = 0; i < controlCount; i++) {    // Look for all controls that are not actualized yet
            if (!controls[i].m_actualizadoSource) {
                if (!controls[i].m_calculo.equals("") && controls[i].m_bdSourceFile.equals("")) {
                    // Calculated controls (not linked to any field)
                    if (controls[i].m_tipoCampo == 2) controls[i].SetValue(CalculaExpressaoNum(controls[i].m_calculo, null));
                    else controls[i].SetValue(CalculaExpressaoStr(controls[i].m_calculo, null));
                    controls[i].m_actualizadoSource = true;
                }
            }
        }

        // Actualize Controls of ScrollAreas
        int scrollAreaCount = containerItems.m_nScrollAreas;
        CMyScrollArea[] containerScrollAreas = containerItems.m_scrollAreas;
        for (int i = 0; i < scrollAreaCount; i++) {
            for (int j = 0; j < containerScrollAreas[i].m_nSections; j++) {
                // Refresh controls on section
                CDadosCarregados.ClearError(subErrorState);
                refreshControls(subErrorState, currentRecordNumber, level, containerScrollAreas[i].m_sections[j].m_sectionItems, mapFileCurrentRecord);
                if (subErrorState.code != 0) errorMessage += "\r\n" + subErrorState.message;
            }
        }

        // Actualize Controls on TabCtrls
        int tabCtrlCount = containerItems.m_nTabCtrls;
        CMyTabCtrl[] containerTabCtrls = containerItems.m_tabCtrls;
        for (int i = 0; i < tabCtrlCount; i++) {
            for (int j = 0; j < containerTabCtrls[i].m_nTabs; j++) {
                // Refresh controls on tab
                CDadosCarregados.ClearError(subErrorState);
                refreshControls(subErrorState, currentRecordNumber, level, containerTabCtrls[i].m_tabs[j].m_tabItems, mapFileCurrentRecord);
                if (subErrorState.code != 0) errorMessage += "\r\n" + subErrorState.message;
            }
        }

        // Actualize Controls on Looper Forms
        for (int i = 0; i < lpControlCount; i++) {
           CMyContainerItems loopForm = lpControls[i].getSelectedItem();
            if (loopForm != null) {
                CDadosCarregados.ClearError(subErrorState);
                refreshControls(subErrorState, currentRecordNumber, level, loopForm, mapFileCurrentRecord);
                if (subErrorState.code != 0) errorMessage += "\r\n" + subErrorState.message;
            }
        }

        if (!errorMessage.equals("")) CDadosCarregados.setError(errorState, -2, "Error refreshing controls!" + errorMessage, "1.1", level);
        else CDadosCarregados.ClearError(errorState);
    }

    // Builds the field list, value list, assignments and where clause of an SQL statement from the controls linked to the table
    boolean buildSqlFromControls(String formName, String fileName, boolean dbInsertRec, CDadosCarregados.DBType dbType, boolean useInsertApostrophes, CMyContainerItems containerItems,
                                 StringP fieldList, StringP valueList, StringP assignments, StringP whereStr, IntP fieldCount, IntP whereCount, ActionParametersType actionParams, TempVars actionVars) {

        // Open Recordset to read field type, mask, and if it is a key field or not
        CDataBaseRecordset recordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        String tablePrefix = CKRecordset.findTablePrefix(fileName);
        String readStr = "Select TBCTYP, TBCKEY, TBCIMK From " + tablePrefix + "MFTBC, " + tablePrefix + "MFTAB Where " + "TABTAB = '" + fileName + "' And TBCIDO = TABIDO And TBCCOL = ";

        int controlCount = containerItems.m_nControls;
        CKControl[] controls = containerItems.m_controls;
        String tableProperty = "";

        for(int i=0;i<controlCount;i++){    // Check on all controls in search of control linked to a field of the table
            if(controls[i].m_bdTargetFile.equalsIgnoreCase(fileName) && !controls[i].m_bdTargetField.equals("")) {
                // This control is linked to field of the table, so we add it to the SQL string
                if(recordset.Execute(readStr + "'" + controls[i].m_bdTargetField + "'")){
                    recordset.MoveFirst();
                    if(!recordset.IsEOF()){
                        // Check if we need to add a separator (',') before we add the next field
                        if(dbInsertRec && dbType != CDadosCarregados.DBType.SQLITE) {
                            if(fieldList != null) fieldList.m_str += ", ";
                            if(valueList != null) valueList.m_str += ", ";
                            if(assignments != null) assignments.m_str += ", ";
                        }
                        else if(fieldCount.value != 0) {
                            if(fieldList != null) fieldList.m_str += ", ";
                            if(valueList != null) valueList.m_str += ", ";
                            if(assignments != null) assignments.m_str += ", ";
                        }

                        // Add this field to the list of fields
                        if(useInsertApostrophes) {
                            if(fieldList != null) fieldList.m_str += "\"" + controls[i].m_bdTargetField + "\"";
                            if(assignments != null) assignments.m_str += "\"" + controls[i].m_bdTargetField + "\" = ";
                        }
                        else {
                            if(fieldList != null) fieldList.m_str += controls[i].m_bdTargetField;
                            if(assignments != null) assignments.m_str += controls[i].m_bdTargetField + " = ";
                        }


                        // Read field type
                        String fieldValue;
                        int fieldType = CUtil.StringToInt(recordset.GetFieldValueString(0));
                        if(fieldType != 1 && fieldType != 4 && fieldType != 5 && fieldType != 6) {
                            // Numeric field: an empty value is written as 0
                            fieldValue = controls[i].GetValue();
                            if(fieldValue.equals("")) fieldValue = "0";
                            else if(fieldValue.startsWith(".")) fieldValue = "0" + fieldValue;
                            if(!isNumericLiteral(fieldValue)) {
                                CDadosCarregados.setError(getErrorState(actionVars), -601, "Invalid numeric value in the control linked to the field " + controls[i].m_bdTargetField + " of the table " + controls[i].m_bdTargetFile, "1.15", getActionCode(actionParams));
                                recordset.FreeMemory();
                                return false;
                            }
                            fieldValue = fieldValue.trim();

                            if(valueList != null) valueList.m_str += fieldValue;
                            if(assignments != null) assignments.m_str += fieldValue;
                            // If this is a key field it will have to be on the WHERE clause
                            if(recordset.GetFieldValueString(1).equals("1")) {
                                if(whereStr != null) {
                                    if(whereCount.value != 0) whereStr.m_str += " And ";
                                    if(useInsertApostrophes) whereStr.m_str += " \"" + controls[i].m_bdTargetField + "\" = " + fieldValue;
                                    else whereStr.m_str += " " + controls[i].m_bdTargetField + " = " + fieldValue;
                                }
                                whereCount.value++;
                            }
                        }
                        else {
                            fieldValue = controls[i].GetValueForSQL(false);
                            // If result is empty and mandatory option was selected on this control => break
                            if (fieldValue.equals("") && controls[i].m_mandatory) {
                                CDadosCarregados.setError(getErrorState(actionVars), -302, "It is necessary to fill the control linked to the field " + controls[i].m_bdTargetField + " of the table " + controls[i].m_bdTargetFile, "1.15", getActionCode(actionParams));
                                recordset.FreeMemory();
                                return false;
                            }
                            if(!dbInsertRec) {
                                // Read table property and adjust the value to it
                                tableProperty = recordset.GetFieldValueString(2);
                                if(fieldType == 4) fieldValue = CUtil.AdjustDoubleForSQL(fieldValue, tableProperty);
                                else if(fieldType == 5) fieldValue = CUtil.AdjustCurrencyForSQL(fieldValue, tableProperty);
                                else if(fieldType == 6) fieldValue = CUtil.AdjustSingleForSQL(fieldValue, tableProperty);
                            }
                            if(fieldType != 1 && (fieldType != 4 && fieldType != 5 && fieldType != 6 || !dbInsertRec && tableProperty.indexOf('(') >= 0 && tableProperty.indexOf(')') >= 0)) {
                                // Values without apostrophes
                                if (valueList != null) valueList.m_str += fieldValue;
                                if (assignments != null) assignments.m_str += fieldValue;
                            }
                            else {
                                // Other values are delimited by apostrophes
                                if(valueList != null) valueList.m_str += "'" + fieldValue + "'";
                                if(assignments != null) assignments.m_str += "'" + fieldValue + "'";
                            }

                            // If this is a key field it will have to be on the WHERE clause
                            if(recordset.GetFieldValueString(1).equals("1")) {
                                if(whereStr != null) {
                                    if(whereCount.value != 0) whereStr.m_str += " And ";
                                    if(fieldType != 1 && (fieldType != 4 && fieldType != 5 && fieldType != 6 || !dbInsertRec && tableProperty.indexOf('(') >= 0 && tableProperty.indexOf(')') >= 0)) {
                                        if(useInsertApostrophes) whereStr.m_str += " \"" + controls[i].m_bdTargetField + "\" = " + fieldValue;
                                        else whereStr.m_str += " " + controls[i].m_bdTargetField + " = " + fieldValue;
                                    }
                                    else {
                                        if(useInsertApostrophes) whereStr.m_str += " \"" + controls[i].m_bdTargetField + "\" = '" + fieldValue + "'";
                                        else whereStr.m_str += " " + controls[i].m_bdTargetField + " = '" + fieldValue + "'";
                                    }
                                }
                                whereCount.value++;
                            }
                        }
                        fieldCount.value++;
                    }
                    else {
                        // Field not found in the opened table
                        CDadosCarregados.setError(getErrorState(actionVars), -409, "There is no field " + controls[i].m_bdTargetField + " on the table " + fileName, "1.16", getActionCode(actionParams));
                        recordset.FreeMemory();
                        return false;
                    }
                }
                else {
                    // Error reading the fields of the table
                    CDadosCarregados.setError(getErrorState(actionVars), -408, "Error reading the fields from the table " + fileName, "1.14", getActionCode(actionParams));
                    recordset.FreeMemory();
                    return false;
                }
            }
        }

        // Build from sections
        int scrollAreaCount = containerItems.m_nScrollAreas;
        CMyScrollArea[] containerScrollArea = containerItems.m_scrollAreas;
        for (int i = 0; i < scrollAreaCount; i++) {
            for (int j = 0; j < containerScrollArea[i].m_nSections; j++) {
                // Build fields
                if(!buildSqlFromControls(formName, fileName, dbInsertRec, dbType, useInsertApostrophes, containerScrollArea[i].m_sections[j].m_sectionItems, fieldList, valueList, assignments, whereStr, fieldCount, whereCount, actionParams, actionVars)) {
                    recordset.FreeMemory();
                    return false;
                }
            }
        }

        // Build from TabCtrls
        int tabCtrlCount = containerItems.m_nTabCtrls;
        CMyTabCtrl[] containerTabCtrl = containerItems.m_tabCtrls;
        for (int i = 0; i < tabCtrlCount; i++) {
            for (int j = 0; j < containerTabCtrl[i].m_nTabs; j++) {
                // Build Fields
                if(!buildSqlFromControls(formName, fileName, dbInsertRec, dbType, useInsertApostrophes, containerTabCtrl[i].m_tabs[j].m_tabItems, fieldList, valueList, assignments, whereStr, fieldCount, whereCount, actionParams, actionVars)) {
                    recordset.FreeMemory();
                    return false;
                }
            }
        }

        // Build from Loopers
        int loopCount = containerItems.m_nLoopers;
        CMyLooper[] loopList = containerItems.m_loopers;
        for(int i=0;i<loopCount; i++) {
            CMyContainerItems loopForm = loopList[i].getSelectedItem();
            if(loopForm != null) {
                // Build Fields
                if(!buildSqlFromControls(formName, fileName, dbInsertRec, dbType, useInsertApostrophes, loopForm, fieldList, valueList, assignments, whereStr, fieldCount, whereCount, actionParams, actionVars)) {
                    recordset.FreeMemory();
                    return false;
                }
            }
        }

        recordset.FreeMemory();
        // SQL string has been built correctly
        return true;
    }

    private static boolean isNumericLiteral(String value) {
        return value.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    }

    void scanBarcodesToTargets(ActionParametersType actionParams, TempVars actionVars){
        CMyToken t = new CMyToken(getActionParams(actionParams), actionParamSeparator);
        String varPort = t.GetNextToken();
        String varReceived = t.GetNextToken();
        String separator = CUtil.ParseSpecialChars(CalculaExpressaoStr(t.GetNextToken(), actionVars));
        String strBarcodes = "";

        if(separator.equals("")) separator = "\r";
        int nBarcodes = 0;
        int readCount;
        IntAP intBcReadOut = new IntAP(null);
        IntP nBytesRead = new IntP(0);

        readCount = CDadosCarregados.m_m3ScanInterface.readBarcodes(intBcReadOut, nBytesRead);
        if(readCount != 0){
            CDadosCarregados.setError(getErrorState(actionVars), readCount, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1916", actionParams.actionId);
            return;
        }

        for(int i=0; i < nBytesRead.value; i++) {
            if(intBcReadOut.values[i] != 0) {
                if(nBarcodes > 0) strBarcodes += separator;
                strBarcodes += CUtil.IntToString(intBcReadOut.values[i]);
                nBarcodes++;
            }
        }
        SetTarget(varPort, strBarcodes, true, true, actionVars);
        SetTarget(varReceived, CUtil.IntToString(nBarcodes), true, false, actionVars);
        CDadosCarregados.ClearError(getErrorState(actionVars));
    }

    boolean connectBarcodeScanner(ActionParametersType actionParams, TempVars actionVars, String urlUuid, CSerialBarcodeScanner.ConnectionType connectionType, String scannerId, int destPort, int m3SelBaudRate, String m3SelDataBits, int handShaking, String m3SelParity, boolean debugInfo){
        String devId = scannerId;
        if(CDadosCarregados.m_serialBarcodeScanner != null)  {
            CDadosCarregados.m_serialBarcodeScanner.Disconnect(); // Close present interface
            CDadosCarregados.m_serialBarcodeScanner = null;
        }

        CSerialBarcodeScanner serialBarcodeScanner = new CSerialBarcodeScanner();
        int connectCode;
        if(connectionType == CSerialBarcodeScanner.ConnectionType.BLUETOOTH) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !requestSinglePermission("android.permission.BLUETOOTH_CONNECT")) {
                CDadosCarregados.setError(getErrorState(actionVars), -20, "User did not give permission to perform bluetooth connect!", "1.3045", actionParams.actionId);
                return false;
            }
            connectCode = serialBarcodeScanner.ConnectBT(scannerId, urlUuid, debugInfo, 3);
        }
        else if(connectionType == CSerialBarcodeScanner.ConnectionType.SOCKET) {
            connectCode = serialBarcodeScanner.ConnectSocket(scannerId, destPort, urlUuid, debugInfo);
        }
        else {// Serial connection
            boolean isDeviceId;
            int baudrate;
            int bit;
            String parityStr;
            if(destPort < 0) {
                isDeviceId = true;
                destPort = destPort * -1;
                baudrate = bit = 0;
                parityStr = "";
            }
            else {
                isDeviceId = false;
                if(m3SelBaudRate == 1) baudrate = 110;
                else if(m3SelBaudRate == 2) baudrate = 300;
                else if(m3SelBaudRate == 3) baudrate = 600;
                else if(m3SelBaudRate == 4) baudrate = 1200;
                else if(m3SelBaudRate == 5) baudrate = 2400;
                else if(m3SelBaudRate == 6) baudrate = 4800;
                else if(m3SelBaudRate == 7) baudrate = 9600;
                else if(m3SelBaudRate == 8) baudrate = 14400;
                else if(m3SelBaudRate == 9) baudrate = 19200;
                else if(m3SelBaudRate == 10) baudrate = 38400;
                else if(m3SelBaudRate == 11) baudrate = 56000;
                else if(m3SelBaudRate == 12) baudrate = 57600;
                else if(m3SelBaudRate == 13) baudrate = 115200;
                else if(m3SelBaudRate == 14) baudrate = 128000;
                else if(m3SelBaudRate == 15) baudrate = 256000;
                else {
                    CDadosCarregados.setError(getErrorState(actionVars), -601, "Invalid baud rate specified!", "1.2169", actionParams.actionId);
                    return false;
                }
                if(m3SelDataBits.equals("1")) bit = 7;
                else if(m3SelDataBits.equals("2")) bit = 8;
                else {
                    CDadosCarregados.setError(getErrorState(actionVars), -601, "Invalid data bits specified!", "1.2170", actionParams.actionId);
                    return false;
                }
                if(m3SelParity.equals("1")) parityStr = "NONE";
                else if(m3SelParity.equals("2")) parityStr = "EVEN";
                else if(m3SelParity.equals("3")) parityStr = "ODD";
                else {
                    CDadosCarregados.setError(getErrorState(actionVars), -601, "Invalid parity specified!", "1.2171", actionParams.actionId);
                    return false;
                }
            }

            connectCode = serialBarcodeScanner.ConnectSerial(((scannerId.equals("")) ? CUtil.GetSerialPortDeviceString(destPort) : devId), baudrate, bit, handShaking, parityStr, isDeviceId, urlUuid, debugInfo, 3);
        }

        if(connectCode != 0) {
            CDadosCarregados.setError(getErrorState(actionVars), connectCode, "Error connecting to scanner!" + "\r\n" + serialBarcodeScanner.m_lastErrorMsg, "1.2172", actionParams.actionId);
            return false;
        }

        CDadosCarregados.m_serialBarcodeScanner = serialBarcodeScanner;
        CDadosCarregados.ClearError(getErrorState(actionVars));
        return true;
    }
}
