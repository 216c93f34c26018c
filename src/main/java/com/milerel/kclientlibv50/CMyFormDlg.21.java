package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Form activity that runs scripted actions. Each action reads its parameters from one string split
 * by actionParamSeparator, stores results through SetTarget, and reports the outcome with setError
 * or ClearError on the error state taken from tempVars.
 */
public class CMyFormDlg extends Activity {

    // Handler that lets worker threads run code on the form's UI thread.
    final Handler uiHandler = new Handler();

    // Expression parser instance.
    CExpressionParser expressionParser = new CExpressionParser(this);

    CMyContainerItems myContainerItems = null;

    int requestCode;
    boolean permissionPending;
    /**
     * Separators for action parameter strings, copied from CDadosCarregados when the class is
     * initialized.
     */
    final static String actionParamSeparator;
    final static String actionParamSubListSeparator;
    static final String actionParamSubListItemSeparator;
    static {
        actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
        actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
        actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;
    }
    String lastMessage;

    boolean activityLaunched = false;
    Bitmap backdropBitmap;

    /**
     * Count of requests still running; waitForPendingOperations waits for it to reach 0.
     */
    AtomicInteger activeRequests;
    boolean statusFlag;
    String errorText;
    /**
     * Set by startSmsRetrieval in mode 2 to run after the consent activity returns, together with
     * cancelCallback.
     */
    MyRunnable pendingRunnable3;
    MyRunnable cancelCallback;

    int tableCount;
    st_FormLoadedTables[] loadedTables;

    private final BroadcastReceiver bluetoothReceiver;

    int stateCode;
    boolean pausedFlag;
    boolean resumedFlag;
    boolean closedFlag;
    boolean loadedFlag;
    boolean changedFlag;

    // Method to request a single permission.
    boolean requestSinglePermission(final String permission)
    {
        int finalResult;

        // Check if permission has been already granted.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // The flag is reset before posting so that a true left by an earlier request cannot
            // end the wait at once.
            CDadosCarregados.m_requestPermissionFinished = false;

            // Request permission.
            CUtil.RunInUIThread (true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    //Start this thread in the main activity form thread
                    permissionPending = true;
                    activityLaunched = true;
                    // Request code 0 is shared with requestTwoPermissions.
                    ActivityCompat.requestPermissions(CMyFormDlg.this, new String[] {permission}, 0);
                }
            });

            // Wait for the permission request to finish
            while (!CDadosCarregados.m_requestPermissionFinished)
                CUtil.Sleep(250);

            permissionPending = false;
            // Success here needs the shared result to equal 1; the two-permission variant requires
            // 2 in the same field.
            finalResult = CDadosCarregados.m_requestPermissionResult == 1 ? 1 : 0;
        }
        else
            finalResult = 1;

        return finalResult != 0;
    }

    void sendM3Codes(ActionParametersType actionParametersType, TempVars tempVars)
    {
        // The first token is the device number and is skipped. The second is an expression that
        // gives codes separated by '\r'.
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);

        myToken.GetNextToken ();	// Device Nr
        String str = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

        // Setup the codes array.
        int a1 = CUtil.CountChars (str, '\r') + 1;
        int[] codes = new int[a1];
        int codes_len = 0;

        CMyToken tokenList = new CMyToken (str, "\r");
        // The codes_len < a1 check keeps writes inside the array.
        while (tokenList.HasTokens() && codes_len < a1)
        {
            String token = tokenList.GetNextToken();
            if (!token.equals(""))
            {
                codes[codes_len] = CUtil.StringToInt(token);
                codes_len++;
            }
        }

        int result = CDadosCarregados.m_m3ScanInterface.SendCodes(codes, codes_len);
        if (result != 0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1915",
                    actionParametersType.actionId);
            return;
        }
        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void readPointMobileIds(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        String targetvar1 = myToken.GetNextToken();
        String targetvar2 = myToken.GetNextToken();
        String str = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        str = CUtil.ConvertSpecialChars(str);
        // An empty separator expression falls back to "\r".
        if (str.equals("")) str = "\r";

        IntAP vetor = new IntAP(null);
        IntP mi_vetor = new IntP(0);
        int result = CDadosCarregados.m_pointMobileScanInterface.ReadIds(vetor, mi_vetor);
        if (result != 0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2196",
                    actionParametersType.actionId);
            return;
        }

        int vetor_len = 0;
        String str_unidades = "";
        // Zero ids are dropped. With ids {5, 0, 7} and separator "\r", targetvar1 gets "5\r7" and
        // targetvar2 gets "2".
        for (int i = 0; i < mi_vetor.value; i++)
            if (vetor.values[i] != 0)
            {
                if (vetor_len > 0)
                    str_unidades += str;
                str_unidades += CUtil.IntToString (vetor.values[i]);
                vetor_len++;
            }

        SetTarget(targetvar1, str_unidades, true, true, tempVars);
        SetTarget(targetvar2, CUtil.IntToString(vetor_len), true, false, tempVars);

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void updateTableRecord(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        // The table name is wrapped as "TBL(name)", and this wrapped form is used for the config
        // lookup, the metadata query and the loaded-table match.
        String targetvar1 = CUtil.Concat("TBL(", myToken.GetNextToken(), ")");

        IntP miMax = new IntP(0);
        CDataBaseRecordset myRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        CKRecordset myRecordsetODBC = new CKRecordset();
        StringP msUpdate = new StringP("");
        StringP msWhere = new StringP("");
        IntP miNKeys = new IntP(0);

        // On failure no connection is open yet, so only the local recordset is freed.
        if (!myRecordsetODBC.loadOdbcConfig(getSubProjectPrefix(tempVars), "", targetvar1, true)) {
            CDadosCarregados.setError(getErrorState(tempVars), myRecordsetODBC.errorCode, myRecordsetODBC.errorMessage, "1.59",
                    actionParametersType.actionId);
            myRecordset.FreeMemory();
            return;
        }

        if (!readTableFields(myRecordsetODBC.schemaPrefix, targetvar1,
                myRecordsetODBC.isLocal, myRecordsetODBC.m_dbType, myRecordsetODBC.useAnsiQuotes, null, null, msUpdate, msWhere, miMax, miNKeys, actionParametersType, tempVars))
        {
            myRecordset.FreeMemory();
            myRecordsetODBC.FreeConnection();
            return;
        }

        // Error -303 is raised when readTableFields found no updatable field.
        if (miMax.value == 0) {
            CDadosCarregados.setError(getErrorState(tempVars), -303, "There are no fields to update on the table " + targetvar1, "1.77",
                    actionParametersType.actionId);
            myRecordset.FreeMemory();
            myRecordsetODBC.FreeConnection();
            return;
        }

        String mzPrefix = CKRecordset.findTablePrefix(targetvar1);
        // Counts the table's key columns from the MFTBC/MFTAB metadata, using the same prefix as
        // the table name.
        if (!myRecordset.Execute ("Select Count(*) From " + mzPrefix + "MFTBC, " + mzPrefix + "MFTAB " + "Where TABTAB = '" + targetvar1 + "' And " + "TBCIDO = TABIDO And " + "TBCKEY = 1")) {
            CDadosCarregados.setError(getErrorState(tempVars), -408, "Error reading the fields from the table " + targetvar1, "1.519",
                    actionParametersType.actionId);
            myRecordset.FreeMemory();
            myRecordsetODBC.FreeConnection();
            return;
        }

        myRecordset.MoveFirst();
        // Fails with -7 when readTableFields found fewer key values than the table has key
        // columns. An empty result skips this check.
        if (!myRecordset.IsEOF() && miNKeys.value < CUtil.StringToInt(myRecordset.GetFieldValueString(0))) {
            CDadosCarregados.setError(getErrorState(tempVars), -7, "Primary key for table \"" + targetvar1 + "\" not specified!", "1.520",
                    actionParametersType.actionId);
            myRecordset.FreeMemory();
            myRecordsetODBC.FreeConnection();
            return;
        }

        // The update runs only with at least one key value, so it always has a Where clause.
        if (miNKeys.value != 0) {
            // Update the record in the table.
            if (!myRecordsetODBC.Execute(msUpdate.m_str + " Where " + msWhere.m_str)) {
                CDadosCarregados.setError(getErrorState(tempVars), -309, "Error updating a record from the table " + targetvar1 + "\n" + myRecordsetODBC.errorMessage, "1.78",
                        actionParametersType.actionId);
                myRecordset.FreeMemory();
                myRecordsetODBC.FreeConnection();
                return;
            }

            // Close server connection.
            myRecordsetODBC.FreeConnection();

            // Re-query the loaded table, if any.
            for (int i = 0; i < tableCount; i++) {
                if (loadedTables[i].host.equalsIgnoreCase(targetvar1)) {
                    int mbLastEOFResult = loadedTables[i].recordset.endOfFile;

                    // Re-query table.
                    if (!executeTableQuery(i, actionParametersType, tempVars)) {
                        // The connection was already freed before the re-query, so only memory is
                        // released here.
                        myRecordset.FreeMemory();
                        return;
                    }
                    if (!CUtil.RestoreEOFState(loadedTables[i].recordset, mbLastEOFResult))
                        CUtil.ResetRecordset(loadedTables[i].recordset);
                    break;
                }
            }
            CDadosCarregados.ClearError(getErrorState(tempVars));

            myRecordset.FreeMemory ();

            return;
        }

        // Reached only when miNKeys is 0.
        CDadosCarregados.setError(getErrorState(tempVars), -308,
                "Not possible to update a record from the table \"" + targetvar1 + "\". No key found or incomplete key!", "1.79",
                actionParametersType.actionId);

        // Free the database (free memory and connection).
        myRecordset.FreeMemory ();
        myRecordsetODBC.FreeConnection();
    }

    /**
     * Calls the disable routine of the configured barcode device. Device 3 and any value not
     * listed get error -912 "Not connected!".
     */
    void dispatchBarcodeCommand(ActionParametersType actionParametersType, TempVars tempVars)
    {
        //////////////////////////////
        // DEVICE 1
        //////////////////////////////
        if (CDadosCarregados.m_barcodeDevice == 1)
            disableMotorolaScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 2
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 2)
            disableElronoScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 4
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 4)
            disableCipherlabScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 5
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 5)
            disableUnitechScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 6
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 6)
            disableHoneywellScanner (actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 7
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 7)
            disableDevice7Scanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 8
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 8)
            disableStarScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 9
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 9)
            disableScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 10
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 10)
            disableDevice10Scanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 11
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 11)
            disableAdlinkScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 12
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 12)
            disableDensoScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 13
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 13)
            disableAcdScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 14
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 14)
            disableSerialScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 15
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 15)
            disableDevice15Scanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 16
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 16)
            disableNewlandScanner(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 17
        //////////////////////////////
        else if (CDadosCarregados.m_barcodeDevice == 17)
            disableNordicScan(actionParametersType, tempVars);

        //////////////////////////////
        // DEVICE 100
        //////////////////////////////
        else
            if (CDadosCarregados.m_barcodeDevice == 100) {
                disableExternalScanner(actionParametersType, tempVars);
            }
            else
                CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.1460",
                        actionParametersType.actionId);
    }

    void getDatalogicParameter(ActionParametersType actionParametersType, TempVars tempVars)
    {
        // Error -912 is raised before any parameter is evaluated when no Datalogic interface
        // exists.
        if (CDadosCarregados.m_datalogicScanInterface == null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2950",
                    actionParametersType.actionId);
            return;
        }

        // Token order is parameter name, target variable, parameter id. The target is a variable
        // name and is used as written, not evaluated.
        CMyToken myToken = new CMyToken (CMyFormDlg.this.getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        String parameterName = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        String targetVar = myToken.GetNextToken();
        String parameterId = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        StringP parameterValue = new StringP("");

        int result = CDadosCarregados.m_datalogicScanInterface.GetParameter(parameterName, parameterValue, parameterId);
        if (result == 0)
        {
            SetTarget(targetVar, parameterValue.m_str, true, true, tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else
        {
            CDadosCarregados.setError(getErrorState(tempVars), result,
                    CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg,"1.2949", actionParametersType.actionId);
        }

    }

    /**
     * Same blocking flow as requestSinglePermission. It asks for both permissions in one dialog,
     * permission2 first, whenever either one is not yet granted.
     */
    boolean requestTwoPermissions(final String permission2, final String permission1)
    {
        int finalResult;

        if (ContextCompat.checkSelfPermission(this, permission2) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permission1) != PackageManager.PERMISSION_GRANTED) {
            CDadosCarregados.m_requestPermissionFinished = false;

            // Request permission.
            CUtil.RunInUIThread (true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    //Start this thread in the main activity form thread
                    permissionPending = true;
                    activityLaunched = true;
                    ActivityCompat.requestPermissions(CMyFormDlg.this, new String[] {permission2, permission1}, 0);
                }
            });

            // Wait for the permission request to finish
            while (!CDadosCarregados.m_requestPermissionFinished)
                CUtil.Sleep(250);

            permissionPending = false;
            // Both permissions count as granted only when the shared result equals 2.
            finalResult = CDadosCarregados.m_requestPermissionResult == 2 ? 1 : 0;
        }
        else
            finalResult = 1;

        return finalResult != 0;
    }

    /**
     * The three parameter expressions are still evaluated, then the action always fails with code
     * 1.
     */
    void reportM3ParamUnavailable(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

        // The last error message is overwritten so that it matches the reported text.
        CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
        CDadosCarregados.setError(getErrorState(tempVars), 1, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.2935",
                actionParametersType.actionId);
    }

    void getPointMobileParameter(ActionParametersType actionParametersType, TempVars tempVars)
    {
        // Same token order as getDatalogicParameter; errors come from the Point Mobile interface.
        CMyToken myToken = new CMyToken (getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        String parameterName = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        String targetVar = myToken.GetNextToken();
        String parameterId = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        StringP parameterValue = new StringP("");

        int result = CDadosCarregados.m_pointMobileScanInterface.GetParameter(parameterName, parameterValue, parameterId);
        if (result == 0)
        {
            SetTarget(targetVar, parameterValue.m_str, true, true, tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        else
        {   CDadosCarregados.setError(getErrorState(tempVars), result,
                CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg,"1.2937", actionParametersType.actionId);
        }
    }

    void enableSerialScanner(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        // The device name is used as written, not evaluated; the second token is skipped.
        String deviceName = myToken.GetNextToken();
        myToken.GetNextToken();

        // Error -912 is raised when no serial scanner object exists.
        if (CDadosCarregados.m_serialBarcodeScanner == null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Not connected!", "1.2174", actionParametersType.actionId);
            return;
        }

        int result = CDadosCarregados.m_serialBarcodeScanner.Enable(deviceName);
        if (result != 0) {
            CDadosCarregados.setError(getErrorState(tempVars), result,
                    CDadosCarregados.m_serialBarcodeScanner.m_lastErrorMsg, "1.2175", actionParametersType.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    /**
     * Blocks until activeRequests drops to 0, polling every 100 ms with no timeout. The parameters
     * are not read.
     */
    void waitForPendingOperations(ActionParametersType actionParametersType, TempVars tempVars)
    {
        while (activeRequests.get() > 0)
            CUtil.Sleep(100);
    }

    void sendDatalogicCodes(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        myToken.GetNextToken ();	// Device Nr
        String str = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

        // The expression above is already evaluated before this check, so its side effects happen
        // even when no scanner is connected.
        if (CDadosCarregados.m_datalogicScanInterface == null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912,
                    "Scanner not connected!", "1.2232", actionParametersType.actionId);
            return;
        }

        // Setup the codes array.
        int a1 = CUtil.CountChars(str, '\r') + 1;
        int[] codes = new int[a1];
        int codes_len = 0;

        CMyToken tokenList = new CMyToken(str, "\r");
        while (tokenList.HasTokens() && codes_len < a1)
        {
            String token = tokenList.GetNextToken();
            if (!token.equals(""))
            {
                codes[codes_len] = CUtil.StringToInt(token);
                codes_len++;
            }
        }

        int result = CDadosCarregados.m_datalogicScanInterface.SendCodes(codes, codes_len);
        if (result != 0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1410",
                    actionParametersType.actionId);
            return;
        }
        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    /**
     * Mode 2 uses the SMS User Consent API; any other mode uses the SMS Retriever API. In both
     * modes the outcome reaches the script later as an event on mzTargetVar, not as this action's
     * result.
     */
    void startSmsRetrieval(ActionParametersType actionParametersType, TempVars tempVars)
    {
        CMyToken myToken = new CMyToken(getActionParams(actionParametersType), CMyFormDlg.actionParamSeparator);
        int mode = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
        String mzPhone = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
        String mzPrefix = myToken.GetNextToken();
        String mzTargetVar = myToken.GetNextToken();
        String mzFilter = myToken.GetNextToken();
        myToken.GetNextToken();

        // Mode 2: SMS User Consent API
        if (mode == 2)
        {
            // The receiver unregisters itself on its first SMS_RETRIEVED broadcast, so each call
            // handles one message only. Registering with SmsRetriever.SEND_PERMISSION limits
            // senders to holders of that permission.
            registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                        context.unregisterReceiver(this);
                        Bundle extras = intent.getExtras();
                        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                        CEventRunner eventRunner = new CEventRunner (uiHandler, CMyFormDlg.this);
                        eventRunner.enabled = false;

                        // Only SUCCESS and TIMEOUT raise an event; any other status code ends
                        // silently.
                        switch (status.getStatusCode()) {
                            case CommonStatusCodes.SUCCESS:
                                // Ask the user for consent to read the SMS.
                                Intent consentIntent = (Intent) extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                                try {
                                    // Request code 19 marks the consent activity's result.
                                    startActivityForResult(consentIntent, 19);
                                }
                                catch (ActivityNotFoundException e) {
                                    eventRunner.runInBackground (getSubProjectPrefix(tempVars), mzTargetVar, -1, "Unable to requets user consent to read SMS|\r\n" + CUtil.ExceptionMessage(e), "1.3015",
                                            actionParametersType.actionId, null, null, null);
                                }
                                break;

                            case CommonStatusCodes.TIMEOUT:
                                eventRunner.runInBackground (getSubProjectPrefix(tempVars), mzTargetVar, -1,
                                        "Timeout waiting for SMS", "1.3016", actionParametersType.actionId,
                                        null, null, null);

                                break;
                        }                           }
                }
            }, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null);

            // Runs the event with the received SMS text once the user consented.
            pendingRunnable3 = new MyRunnable() {
                @Override
                public void MyRun() {
                    CEventRunner eventRunner = new CEventRunner (uiHandler, CMyFormDlg.this);
                    eventRunner.enabled = false;

                    String[] emptyStr = new String[]{mzFilter};
                    // errorText is read when MyRun executes, not when this runnable is built, so
                    // it must hold the message text by then.
                    String[] myErrorText = {errorText};
                    boolean[] myRunCalcExpression = {true};
                    eventRunner.runInBackground(getSubProjectPrefix(tempVars), mzTargetVar, 0,
                            "", "", 0, emptyStr, myErrorText, myRunCalcExpression);
                }
            };

            // Raises the event with error -1 when consent is refused.
            cancelCallback = new MyRunnable() {
                @Override
                public void MyRun() {
                    CEventRunner eventRunner = new CEventRunner (uiHandler, CMyFormDlg.this);
                    eventRunner.enabled = false;
                    eventRunner.runInBackground (getSubProjectPrefix(tempVars), mzTargetVar, -1,
                            "User did not consent to read SMS", "1.3017", actionParametersType.actionId, null, null, null);
                }
            };

            // An empty sender means messages from any sender.
            SmsRetrieverClient smsRetrieverClient = SmsRetriever.getClient(this);
            // The receiver is registered before the listener starts, so a quick broadcast is not
            // missed.
            smsRetrieverClient.startSmsUserConsent(mzPhone.isEmpty() ? null : mzPhone);
        }
        else
        {
            // A non-empty mzPrefix names a variable that receives this app's signature hashes,
            // joined by "\r\n". For example, ["abc", "def"] gives "abc\r\ndef". Without hashes the
            // variable is set to "".
            if (!mzPrefix.isEmpty()) {
                // Get hash code for this application
                SMSRetrieverAppSignatureHelper oSm = new SMSRetrieverAppSignatureHelper(this);
                ArrayList<String> lsHash = oSm.getAppSignatures();
                String mzHash = "";

                // Build hash to be returned
                if (lsHash != null) {
                    if (lsHash.size() > 0)
                        mzHash = lsHash.get(0);

                    if (lsHash.size() > 1) {
                        for (int i = 1; i < lsHash.size(); i++) {
                            mzHash += "\r\n" + lsHash.get(i);
                        }
                    }
                }
                SetTarget(mzPrefix, mzHash, true, false, tempVars);
            }

            // Get an instance and start listening to the SMS
            SmsRetrieverClient oSMSRetriever = SmsRetriever.getClient(this);

            // Holds the error from starting the retriever, if any
            final Object oLastError = new ObjectP(null);

            // Register broadcast receiver for the SMS_RETRIEVED broadcast intent
            registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                        context.unregisterReceiver(this);
                        Bundle extras = intent.getExtras();
                        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                        CEventRunner eventRunner = new CEventRunner (uiHandler, CMyFormDlg.this);
                        eventRunner.enabled = false;

                        // Same one-shot handling as mode 2, but the message text comes directly in
                        // the intent extras, with no consent step.
                        switch (status.getStatusCode()) {
                            case CommonStatusCodes.SUCCESS:
                                // Get SMS message contents
                                String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                                String[] emptyStr = new String[]{mzFilter};
                                String[] myErrorText = {message};
                                boolean[] myRunCalcExpression = {true};
                                eventRunner.runInBackground(getSubProjectPrefix(tempVars), mzTargetVar, 0,
                                        "", "", 0, emptyStr, myErrorText, myRunCalcExpression);
                                break;

                            case CommonStatusCodes.TIMEOUT:
                                eventRunner.runInBackground (getSubProjectPrefix(tempVars), mzTargetVar, -1,
                                        "Timeout waiting for SMS", "1.3018", actionParametersType.actionId,
                                        null, null, null);

                                break;
                        }                           }
                }
            }, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null);

            // Start listening to SMS
            Task<Void> task = oSMSRetriever.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    ((ObjectP) oLastError).value = null;
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                public void onFailure(@NonNull Exception e) {
                    ((ObjectP) oLastError).value = e;
                }
            });

            try {
                // Tasks.await blocks until the start task finishes and throws if called on the
                // main thread, so this mode must run on a worker thread. An exception here or the
                // failure listener leaves the error in oLastError.
                Tasks.await(task);
            } catch (Exception e) {
                ((ObjectP) oLastError).value = e;
            }

            // Returns with error -1 and skips ClearError. The receiver registered above stays
            // registered.
            if (((ObjectP) oLastError).value != null) {
                CDadosCarregados.setError(getErrorState(tempVars), -1,
                        "Unable to start SMS retriever\r\n!" + CUtil.ExceptionMessage((Exception) (((ObjectP) oLastError).value)), "1.1963",
                        actionParametersType.actionId);
                return;
            }
        }

        // Success only means listening has started; the SMS or a timeout arrives later through the
        // receivers.
        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

}
