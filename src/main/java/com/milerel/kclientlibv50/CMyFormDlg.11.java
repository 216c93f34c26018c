package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Calendar;

public class CMyFormDlg extends Activity {

    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
    static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;

    boolean allowsCancel;
    String title;
    final Handler uiHandler = new Handler();
    CExpressionParser expressionParser = new CExpressionParser(this);
    CMyFormDlg parentForm = null;
    CMyContainerItems containerItems = null;
    Runnable pendingRunnable;
    Runnable finishTask;
    String pictureFileName;
    boolean closing;
    ImageView imageView;
    boolean allowsInsert;
    int tableCount;
    st_FormLoadedTables[] loadedTables;
    boolean blinkActive;
    int[] pageIndexes;
    private final BroadcastReceiver bluetoothReceiver;
    int retryCount;
    int activeIndex;
    boolean adjustResizeInput;
    boolean useLayouts;

    void insertRecord(final ActionParametersType params, TempVars tempVars) {
        CDataBaseRecordset recordset;
        CKRecordset table = new CKRecordset();
        StringP values = new StringP("");
        StringP fields = new StringP("");
        StringP keyValues = new StringP("");

        IntP fieldCount = new IntP(0);
        IntP keyCount = new IntP(0);

        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);
        String tableName = CUtil.extractBetween("TBL(", tok.GetNextToken(), ")");

        recordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        if (!table.loadOdbcConfig(getSubProjectPrefix(tempVars), "", tableName, true)) {
            CDadosCarregados.setError(getErrorState(tempVars), table.errorCode, table.errorMessage, "1.10", params.actionId);

            recordset.FreeMemory();
            return;
        }

        if (!readTableFields(table.schemaPrefix, tableName, table.isLocal, table.m_dbType, table.useAnsiQuotes, fields, values, null, keyValues, fieldCount, keyCount, params, tempVars)) {
            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        if (fieldCount.value == 0) {
            CDadosCarregados.setError(getErrorState(tempVars), -303, "There are no fields to insert on the table " + tableName, "1.28", params.actionId);

            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        String prefix = CKRecordset.findTablePrefix(tableName);

        if (!recordset.Execute("Select Count(*) From " + prefix + "MFTBC, " + prefix + "MFTAB Where TABTAB = '" + tableName + "' " +
                "And TBCIDO = TABIDO And TBCKEY = 1")) {
            CDadosCarregados.setError(getErrorState(tempVars), -408, "Error reading the fields from the table " + tableName, "1.523", params.actionId);

            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        recordset.MoveFirst();

        // Without the full primary key the duplicate check is skipped
        if (!recordset.IsEOF()) {
            if (keyCount.value < CUtil.StringToInt(recordset.GetFieldValueString(0))) {
                keyCount.value = 0;
            }
        }

        if (keyCount.value != 0) {
            String str;

            if (table.useAnsiQuotes) {
                str = table.noLockOnOpen ? "Select * From " + table.schemaPrefix + "\"" + tableName + "\" WITH (nolock) Where " + keyValues.m_str :
                    "Select * From " + table.schemaPrefix + "\"" + tableName + "\" Where " + keyValues.m_str;
            }
            else {
                str = table.noLockOnOpen ? "Select * From " + table.schemaPrefix + tableName + " WITH (nolock) Where " + keyValues.m_str :
                        "Select * From " + table.schemaPrefix + tableName + " Where " + keyValues.m_str;
            }

            if (!table.Execute(str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -304, "Error reading the records from the table " + tableName +
                    '\n' + table.errorMessage, "1.29", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }

            table.MoveFirst();

            if (!table.IsEOF()) {
                CDadosCarregados.setError(getErrorState(tempVars), -306, "It's not possible to insert a record in the table \"" +
                    tableName + "\". It would create duplicate records on primary key!", "1.31", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }

            fields.m_str += ")";
            values.m_str += ")";

            if (!table.Execute(fields.m_str + values.m_str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -305, "Error inserting a record on the table " + tableName +
                    '\n' + table.errorMessage, "1.30", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }
        }
        else {
            fields.m_str += ")";
            values.m_str += ")";

            if (!table.Execute(fields.m_str + values.m_str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -305, "Error inserting a record on the table " + tableName +
                    '\n' + table.errorMessage, "1.32", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }
        }

        table.FreeConnection();

        for (int i = 0 ; i < tableCount ; ++i) {
            if (loadedTables[i].host.equalsIgnoreCase(tableName)) {
                int temp = loadedTables[i].recordset.endOfFile;

                if (!executeTableQuery(i, params, tempVars)) {
                    recordset.FreeMemory();
                    return;
                }

                if (!CUtil.restorePosition(loadedTables[i].recordset, temp)) {
                    CUtil.resetPosition(loadedTables[i].recordset);
                }

                break;
            }
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));

        recordset.FreeMemory();
    }

    int findControlIndex(String sourceFile2, String sourceField2) {
        CMyContainerItems ctrls = containerItems;
        int controlCount = ctrls.controlCount;
        CKControl[] allControls = ctrls.allControls;
        int index = 0;
        
        for (int i = 0; i < controlCount; ++i) {
            if (!allControls[i].m_bdSourceFile.equals("")) {
                if (allControls[i].m_bdSourceFile.equalsIgnoreCase(sourceFile2) && allControls[i].m_bdSourceFieldFilter.equals("")) {
                    if (allControls[i].m_bdSourceField.equalsIgnoreCase(sourceField2)) {
                        return index;
                    }
                    ++index;
                }
            }
        }
        
        return -1;
    }

    boolean valueExists(String tableName, int fCount, String[] fields, String[] operators, boolean[] isNumber, String[] values, String odbcPrefix) {
        String str;
        CKRecordset table = new CKRecordset();

        if (!table.loadOdbcConfig(odbcPrefix, "", tableName, true)) {
            CUtil.MessageBox("", table.errorMessage, this, uiHandler);
            return false;
        }

        String where = " Where ";
        boolean first = true;

        for (int i = 0 ; i < fCount ; ++i) {
            String v = values[i];

            if (isNumber[i]) {
                if (v.equals("")) {
                    v = "0";
                }

                v = v.trim();

                if (!isNumericLiteral(v)) {
                    CUtil.MessageBox("", "Error verifying if the value exists on a table!\r\nInvalid numeric value: " + v, this, uiHandler);
                    table.FreeConnection();
                    return false;
                }

                if (!first) {
                    if (table.useAnsiQuotes) {
                        where = where + " And \"" + fields[i] + "\" " + operators[i] + ' ' + v + ' ';
                    }
                    else {
                        where = where + " And " + fields[i] + ' ' + operators[i] + ' ' + v + ' ';
                    }
                }
                else {
                    if (table.useAnsiQuotes) {
                        where = where + " \"" + fields[i] + "\" " + operators[i] + ' ' + v + ' ';
                    }
                    else {
                        where = where + ' ' + fields[i] + ' ' + operators[i] + ' ' + v + ' ';
                    }
                }
            }
            else {
                v = v.replace("'", "''");

                if (!first) {
                    if (table.useAnsiQuotes) {
                        where = where + " And \"" + fields[i] + "\" " + operators[i] + " '" + v + "' ";
                    }
                    else {
                        where = where + " And " + fields[i] + ' ' + operators[i] + " '" + v + "' ";
                    }
                }
                else {
                    if (table.useAnsiQuotes) {
                        where = where + " \"" + fields[i] + "\" " + operators[i] + " '" + v + "' ";
                    }
                    else {
                        where = where + ' ' + fields[i] + ' ' + operators[i] + " '" + v + "' ";
                    }
                }
            }

            first = false;
        }

        if (table.useAnsiQuotes) {
            if (table.noLockOnOpen) {
                str = "Select \"" + fields[0] + "\" From " + table.schemaPrefix + "\"" + tableName + "\" WITH (nolock) " + where;
            }
            else {
                str = "Select \"" + fields[0] + "\" From " + table.schemaPrefix + "\"" + tableName + "\" " + where;
            }
        }
        else {
            if (table.noLockOnOpen) {
                str = "Select " + fields[0] + " From " + table.schemaPrefix + tableName + " WITH (nolock) " + where;
            }
            else {
                str = "Select " + fields[0] + " From " + table.schemaPrefix + tableName + ' ' + where;
            }
        }

        if (!table.Execute(str)) {
            CUtil.MessageBox("", "Error verifying if the value exists on a table!\r\n" + table.errorMessage, this, uiHandler);
            return false;
        }

        table.MoveFirst();

        if (!table.IsEOF()) {
            table.FreeConnection();
            return true;
        }
        else {
            table.FreeConnection();
            return false;
        }
    }

    private static boolean isNumericLiteral(String v) {
        return v.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    }

    void checkOnlineLicense() {
        String aux = CDadosCarregados.checkLicenses(this);

        if (!aux.equals("")) {
            if (CDadosCarregados.m_onlineLicenseMinutes > 120) {
                CUtil.RunInUIThread(false, uiHandler, new MyRunnable() {
                    @Override
                    public void MyRun() {
                        CUtil.MessageBox(aux, CMyFormDlg.this);
                        CUtil.MessageBox("This project will be closed in 10 minutes!", CMyFormDlg.this);

                        CDadosCarregados.m_demoTimerSetupTime = -1;

                        pendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (CDadosCarregados.m_topForm != null) {
                                    CUtil.MessageBox("The demo time has expired and the project was closed!", CDadosCarregados.m_androidMainActivity);

                                    Intent intent = new Intent();

                                    intent.putExtra("RESULT_COUNT", 0);

                                    CDadosCarregados.m_topForm.setResult(5, intent);

                                    CDadosCarregados.m_topForm.closing = true;

                                    CDadosCarregados.m_topForm.StopIdle();

                                    CDadosCarregados.m_topForm.finish();
                                }
                            }
                        };

                        uiHandler.postDelayed(pendingRunnable, 10*60*1000);

                        CDadosCarregados.m_demoTimerSetupTime = Calendar.getInstance().getTimeInMillis();
                    }
                });

                return;
            }
        }
        else {
            CDadosCarregados.m_onlineLicenseMinutes = 0;
        }

        if (CDadosCarregados.m_onlineLicenseMinutes >= 90) {
            CDadosCarregados.m_onlineLicenseMinutes += 5;

            finishTask = new Runnable() {
                @Override
                public void run() {
                    if (CDadosCarregados.m_topForm != null) {
                        finishTask = null;
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                checkOnlineLicense();
                            }
                        })).start();
                    }
                }
            };

            uiHandler.postDelayed(finishTask, 5*60*1000);
        }
        else {
            CDadosCarregados.m_onlineLicenseMinutes += 30;

            finishTask = new Runnable() {
                @Override
                public void run() {
                    if (CDadosCarregados.m_topForm != null) {
                        finishTask = null;
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                checkOnlineLicense();
                            }
                        })).start();
                    }
                }
            };

            uiHandler.postDelayed(finishTask, 30*60*1000);
        }
    }

    void updateListControl2(final ActionParametersType params, TempVars tempVars) {
        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);

        int key = CUtil.StringToInt(CUtil.extractBetween("CTRL(", tok.GetNextToken(), ")"));
        int colIndex = CUtil.StringToInt(CalculaExpressaoNum(CUtil.extractBetween("COL_IND(", tok.GetNextToken(), ")"), tempVars));

        boolean internal = true;

        int what = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), tempVars));
        String value = tok.GetNextToken();

        int rowNum = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), tempVars));
        int minWidth;

        if (rowNum > 0) {
            minWidth = rowNum * 10;
        }
        else {
            minWidth = -1;
        }

        int maxWidth;

        if (value.equals("")) {
            if (what == 1) {
                maxWidth = -1;
            }
            else {
                maxWidth = -2;
            }
        }
        else {
            maxWidth = CUtil.StringToInt(CalculaExpressaoNum(value, tempVars));
        }

        CMyListCtrl listCtrl = null;

        for (int li = 0 ; li < containerItems.listCtrlCount ; ++li) {
            if (containerItems.listCtrls[li].m_controlBDKey == key) {
                listCtrl = containerItems.listCtrls[li];
                break;
            }
        }

        if (listCtrl == null) {
            // Procurar entre os controles
            CKControl c = containerItems.findControlByKey(key);

            if (c != null && c instanceof CMyListCtrl) {
                listCtrl = (CMyListCtrl) c;
            }
        }

        if (listCtrl == null) {
            return;
        }

        if (value.equals("")) {
            if (rowNum == -1) {
                listCtrl.waitWhileLoading();
            }
            else if (rowNum > 0) {
                listCtrl.WaitForIndex(rowNum);
            }
        }

        if (colIndex != 0) {
            if (colIndex > 0 && colIndex <= listCtrl.columnCount) {
                listCtrl.updateColumnWidth(colIndex - 1, maxWidth, minWidth);
            }
        }
        else {
            // Column index 0 applies to every column
            internal = false;

            for (int i = 0; i < listCtrl.columnCount; ++i) {
                listCtrl.updateColumnWidth(i, maxWidth, minWidth);

                internal = true;
            }
        }

        if (internal) {
            listCtrl.layoutColumns();
        }
    }

    void runAsrTts(ActionParametersType params, TempVars tempVars) {
        if (!CDadosCarregados.m_useASR) {
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        CMyToken t = new CMyToken(getActionParams(params), actionParamSeparator);

        int modeOfOperation = CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(), tempVars));
        int typeOfInterpretation = CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(), tempVars));

        String aux = CDadosCarregados.m_ASR_TTS.startRecognition(modeOfOperation, typeOfInterpretation);

        if (!aux.equals("")) {
            CDadosCarregados.setError(getErrorState(tempVars), CDadosCarregados.m_ASR_TTS.errorCode, aux, "1.374;" +
                    CDadosCarregados.m_ASR_TTS.errorDetail, params.actionId);
        }
        else {
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }

    void upsertRecord(final ActionParametersType params, TempVars tempVars) {
        CDataBaseRecordset recordset;
        CKRecordset table = new CKRecordset();
        StringP values = new StringP("");
        StringP fields = new StringP("");
        StringP nameValue = new StringP("");
        StringP keyValues = new StringP("");

        IntP fieldCount = new IntP(0);
        IntP keyCount = new IntP(0);

        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);
        String tableName = CUtil.extractBetween("TBL(", tok.GetNextToken(), ")");

        recordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);

        if (!table.loadOdbcConfig(getSubProjectPrefix(tempVars), "", tableName, true)) {
            CDadosCarregados.setError(getErrorState(tempVars), table.errorCode, table.errorMessage, "1.84", params.actionId);

            recordset.FreeMemory();
            return;
        }

        if (!readTableFields(table.schemaPrefix, tableName, table.isLocal, table.m_dbType, table.useAnsiQuotes, fields, values, nameValue, keyValues, fieldCount, keyCount, params, tempVars)) {
            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        if (fieldCount.value == 0) {
            CDadosCarregados.setError(getErrorState(tempVars), -303, "There are no fields to insert on the table " + tableName, "1.102", params.actionId);

            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        String prefix = CKRecordset.findTablePrefix(tableName);

        if (!recordset.Execute("Select Count(*) From " + prefix + "MFTBC, " + prefix + "MFTAB Where TABTAB = '" + tableName + "' " +
                "And TBCIDO = TABIDO And TBCKEY = 1")) {
            CDadosCarregados.setError(getErrorState(tempVars), -408, "Error reading the fields from the table " + tableName, "1.517", params.actionId);

            recordset.FreeMemory();
            table.FreeConnection();
            return;
        }

        recordset.MoveFirst();

        if (!recordset.IsEOF()) {
            if (keyCount.value < CUtil.StringToInt(recordset.GetFieldValueString(0))) {
                CDadosCarregados.setError(getErrorState(tempVars), -7, "Primary key for table \"" + tableName + "\" not specified!", "1.518", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }
        }

        if (keyCount.value == 0) {
            fields.m_str += ")";
            values.m_str += ")";

            if (!table.Execute(fields.m_str + values.m_str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -305, "Error inserting a record on the table " + tableName +
                        '\n' + table.errorMessage, "1.106", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }
        }
        else {
            String str;

            if (table.useAnsiQuotes) {
                if (table.noLockOnOpen) {
                    str = "Select * From " + table.schemaPrefix + "\"" + tableName + "\" WITH (nolock) Where " + keyValues.m_str;
                }
                else {
                    str = "Select * From " + table.schemaPrefix + "\"" + tableName + "\" Where " + keyValues.m_str;
                }
            }
            else {
                str = table.noLockOnOpen ? "Select * From " + table.schemaPrefix + tableName + " WITH (nolock) Where " + keyValues.m_str :
                        "Select * From " + table.schemaPrefix + tableName + " Where " + keyValues.m_str;
            }

            if (!table.Execute(str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -304, "Error reading the records from the table " + tableName +
                        '\n' + table.errorMessage, "1.103", params.actionId);

                recordset.FreeMemory();
                table.FreeConnection();
                return;
            }

            table.MoveFirst();

            if (table.IsEOF()) {
                fields.m_str += ")";
                values.m_str += ")";

                if (!table.Execute(fields.m_str + values.m_str)) {
                    CDadosCarregados.setError(getErrorState(tempVars), -305, "Error inserting a record on the table " + tableName +
                            '\n' + table.errorMessage, "1.104", params.actionId);

                    recordset.FreeMemory();
                    table.FreeConnection();
                    return;
                }
            }
            else {
                if (!table.Execute(nameValue.m_str + " Where " + keyValues.m_str)) {
                    CDadosCarregados.setError(getErrorState(tempVars), -309, "Error updating a record from the table " + tableName +
                            '\n' + table.errorMessage, "1.105", params.actionId);

                    recordset.FreeMemory();
                    table.FreeConnection();
                    return;
                }
            }
        }

        table.FreeConnection();

        for (int i = 0 ; i < tableCount ; ++i) {
            if (loadedTables[i].host.equalsIgnoreCase(tableName)) {
                int temp = loadedTables[i].recordset.endOfFile;

                if (!executeTableQuery(i, params, tempVars)) {
                    recordset.FreeMemory();
                    return;
                }

                if (!CUtil.restorePosition(loadedTables[i].recordset, temp)) {
                    CUtil.resetPosition(loadedTables[i].recordset);
                }

                break;
            }
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));

        recordset.FreeMemory();
    }

    // Copies the file into the cache share folder and returns a FileProvider uri for it
    Uri getShareFileUri(String filePath) throws Exception {
        File file = new File(filePath);
        File shareDir = new File(CUtil.CompleteDir(getCacheDir().getAbsolutePath(), false) + "KSHAREK");

        shareDir.mkdir();

        StringP error = new StringP("");

        if (!CUtil.CopyFile(filePath, CUtil.CompleteDir(shareDir.getAbsolutePath(), false) + file.getName(), false, error, this)) {
            throw new Exception("Error copying file to internal share folder!\r\n" + error.m_str);
        }

        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(CUtil.CompleteDir(shareDir.getAbsolutePath(), false) + file.getName()));
    }

    void addLooperRow(ActionParametersType params, TempVars tempVars) {
        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);

        int key = CUtil.StringToInt(CUtil.extractBetween("CTRL(", tok.GetNextToken(), ")"));
        int rowNum = CUtil.StringToInt(CalculaExpressaoNum(tok.GetNextToken(), tempVars));
        String columnValues = tok.GetNextToken();

        if (rowNum < 0) {
            rowNum = 0;
        }

        final CMyLooper looper = (CMyLooper) containerItems.findControlByKeyAndType(key, 13);

        if (looper != null) {
            int rowIndex = rowNum == 0 ? looper.getRowCount() : rowNum - 1;
            final CMyToken columnTok = new CMyToken(columnValues, actionParamSubListSeparator);
            final IntP row = new IntP(rowIndex);

            CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    String error = looper.insertRow(row.value, row);

                    if (!error.equals("")) {
                        CUtil.MessageBox(error, CMyFormDlg.this);
                        return;
                    }

                    while (columnTok.HasTokens()) {
                        CMyToken itemTok = new CMyToken(columnTok.GetNextToken(), CMyFormDlg.actionParamSubListItemSeparator);
                        int column = CUtil.StringToInt(CUtil.extractBetween("COL_IND(", itemTok.GetNextToken(), ")"));
                        String cellValue = CMyFormDlg.this.CalculaExpressaoStr(itemTok.GetNextToken(), tempVars);

                        looper.setCellValue(row.value, column - 1, cellValue);
                    }

                    RecyclerView view = looper.MyLooperGrid;

                    if (view != null) {
                        CMyLooperAdapter adapter = (CMyLooperAdapter) view.getAdapter();

                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(row.value, 1);
                            adapter.notifyItemRangeInserted(row.value - 1, 0);
                        }
                    }
                }
            });
        }
    }

    void enableScanner(ActionParametersType params, TempVars tempVars) {
        if (CDadosCarregados.m_pidionScanInterface == null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2931", params.actionId);
            return;
        }

        CMyToken tok = new CMyToken(getActionParams(params), actionParamSeparator);

        CDadosCarregados.m_pidionScanInterface.m_scanTargetData = tok.GetNextToken();
        CDadosCarregados.m_pidionScanInterface.m_scanTargetType = tok.GetNextToken();

        int errorCode = CDadosCarregados.m_pidionScanInterface.SetEnabled(true);

        if (errorCode != 0) {
            CDadosCarregados.setError(getErrorState(tempVars), errorCode, CDadosCarregados.m_pidionScanInterface.errorMessage, "1.1407", params.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }
}
