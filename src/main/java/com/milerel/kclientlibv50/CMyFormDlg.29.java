package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;
import java.util.Calendar;
import java.util.List;

/**
 * Activity for one form. Each action method below ends by either setting or clearing the error
 * state in tempVars, and callers read the outcome there.
 */
public class CMyFormDlg extends Activity
{
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity. Delayed
     * tasks and RunInUIThread calls go through it.
     */
    final Handler uiHandler = new Handler();
    CMyFormDlg parentForm = null;
    int requestCode;
    boolean demoChecked;
    String lastMessage2 = "";
    boolean acceptsInput;
    CMyContainerItems containerItems = null;

    boolean closing;
    Runnable finishTask;
    Runnable pendingRunnable;
    String pendingText;

    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;

    int tableCount;
    st_FormLoadedTables []loadedTables;
    int mappedKeyCount;

    int retryCount;
    int []blinkValues;
    boolean adjustResizeInput;
    KeyEvent lastKeyEvent;

    /**
     * Recursively refreshes controls on the given plan. Plan 0 matches every plan. A looper,
     * scroll area or tab control whose own plan does not match is skipped together with all of its
     * children.
     */
    void refreshControlsByPlan(int plano, boolean forceUpdate, int sIp, int nIp, int nAccLevel, CMyContainerItems items)
    {
        //subcomponents controls
        int nSubC = items.controlCount;
        CKControl []ljSC = items.controls;
        for (int i1=0; i1<nSubC; i1++)
        {
            if ((ljSC[i1].m_plano==plano) || (ljSC[i1].m_plano==0))
                ljSC[i1].Desactualizar(forceUpdate, sIp, nIp, nAccLevel);
        }

        //child loopers
        int nLoopers = items.looperCount;
        CMyLooper []loopers = items.loopers;
        for (int i1 = 0; i1 < nLoopers; i1++)
        {
            if ((loopers[i1].m_plano == plano) || (loopers[i1].m_plano == 0))
            {
                // Only the selected item of a looper is refreshed; with no selection the looper is
                // skipped.
                CMyContainerItems lci1 = loopers[i1].getSelectedItem();
                if (lci1 != null)
                    refreshControlsByPlan(plano, forceUpdate, sIp, nIp, nAccLevel, lci1);
            }
        }

        //child scroll areas
        int nAreas = items.scrollAreaCount;
        CMyScrollArea []scrollAreas = items.scrollAreas;
        for (int i1=0; i1<nAreas; i1++)
        {
            if ((scrollAreas[i1].m_plano==plano) || (scrollAreas[i1].m_plano==0))
            {
                for (int i2 = 0; i2 < scrollAreas[i1].m_nSections; i2++)
                    refreshControlsByPlan(plano, forceUpdate, sIp, nIp, nAccLevel, scrollAreas[i1].m_sections[i2].m_sectionItems);
            }
        }

        //child tabs
        int nTabs = items.tabCtrlCount;
        CMyTabCtrl []tabs = items.tabCtrls;
        for (int i1=0; i1<nTabs; i1++)
        {
            if ((tabs[i1].m_plano==plano) || (tabs[i1].m_plano==0))
            {
                for (int i2 = 0; i2 < tabs[i1].m_nTabs; i2++)
                    refreshControlsByPlan(plano, forceUpdate, sIp, nIp, nAccLevel, tabs[i1].m_tabs[i2].m_tabItems);
            }
        }
    }

    //same as refreshControlsByPlan, but for every control regardless of plan
    void refreshAllControls(boolean forceUpdate, int sIp, int nIp, int nAccLevel, CMyContainerItems items)
    {
        //subcomponents controls
        int nSubC = items.controlCount;
        CKControl []ljSC = items.controls;
        for (int i1=0; i1<nSubC; i1++)
            ljSC[i1].Desactualizar(forceUpdate, sIp, nIp, nAccLevel);

        //child loopers
        int nLoopers = items.looperCount;
        CMyLooper []loopers = items.loopers;
        for (int i1 = 0; i1 < nLoopers; i1++)
        {
            CMyContainerItems lci1 = loopers[i1].getSelectedItem();
            if (lci1 != null)
                refreshAllControls(forceUpdate, sIp, nIp, nAccLevel, lci1);
        }

        //child scroll areas
        int nAreas = items.scrollAreaCount;
        CMyScrollArea []scrollAreas = items.scrollAreas;
        for (int i1=0; i1<nAreas; i1++)
        {
            for (int i2 = 0; i2 < scrollAreas[i1].m_nSections; i2++)
                refreshAllControls(forceUpdate, sIp, nIp, nAccLevel, scrollAreas[i1].m_sections[i2].m_sectionItems);
        }

        //child tabs
        int nTabs = items.tabCtrlCount;
        CMyTabCtrl []tabs = items.tabCtrls;
        for (int i1=0; i1<nTabs; i1++)
        {
            for (int i2 = 0; i2 < tabs[i1].m_nTabs; i2++)
                refreshAllControls(forceUpdate, sIp, nIp, nAccLevel, tabs[i1].m_tabs[i2].m_tabItems);
        }
    }

    void initHoneywellScanner(ActionParametersType actionParams, TempVars tempVars)
    {
        // The interface is created once and reused by later calls.
        if (CDadosCarregados.m_honeywellScanInterface==null)
            CDadosCarregados.m_honeywellScanInterface = new CHoneywellScanInterface();

        int ret = CDadosCarregados.m_honeywellScanInterface.InitAPI(CDadosCarregados.m_firstForm);
        if (ret!=0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), ret, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1475", actionParams.actionId);
            return;
        }
        // Device code 6 is recorded only after InitAPI succeeds. A failed init keeps the previous
        // device and reports InitAPI's return value as the error code.
        CDadosCarregados.m_barcodeDevice = 6;

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void checkTableRecordFound(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        String tTblName = tk.GetNextToken();
        // For example, "Orders" becomes "TBL(Orders)". The match against host ignores case.
        tTblName = CUtil.concat("TBL(", tTblName , ")");

        int tblIndex = -1;
        for (int i=0; i<tableCount; i++)
        {
            if (loadedTables[i].host.equalsIgnoreCase(tTblName))
            {
                tblIndex = i;
                break;
            }
        }
        // A table not loaded on this form counts as success, not as "record not found".
        if (tblIndex==-1)
        {
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        if (!loadedTables[tblIndex].hasData)
        {
            // A failed query is expected to have set its own error, so return without clearing it.
            if (!executeTableQuery(tblIndex, actionParams, tempVars))
                return;
        }

        if (!CUtil.moveFirstRecord(loadedTables[tblIndex].recordset))
        {
            CDadosCarregados.setError(getErrorState(tempVars), -301, "Record not found!", "1.7", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void readRfidTag(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        // Tokens are read in a fixed order. The numeric and string values are evaluated as
        // expressions, while the target names (tEPC through tUserData) are used as given.
        int memBank = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        int wordAdr = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        int wordCount = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        String password = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        String maskFilter = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        String tEPC = tk.GetNextToken();
        String tRSSI = tk.GetNextToken();
        String tScaledRSSI = tk.GetNextToken();
        String tFrequency = tk.GetNextToken();
        String tAntennaID = tk.GetNextToken();
        String tReadValue = tk.GetNextToken();
        String tUserData = tk.GetNextToken();
        int maskFilterExtEnabled = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        boolean mfExtEnabled = maskFilterExtEnabled==1;
        int memBank2 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        String maskFilter2 = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        int wordAdr2 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));
        int wordCount2 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), tempVars));

        // An empty password is passed through. Otherwise the decrypted text is itself evaluated as
        // an expression.
        if (!password.equals(""))
            password = CalculaExpressaoStr(CUtil.KalipsoDecryptUnsafe(password, CDadosCarregados.K_PASSWORD_CRYPT_KEY, true), tempVars);

        if (CDadosCarregados.m_rfidAPIInterface == null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2507", actionParams.actionId);
            return;
        }

        try
        {
            // -1 and any value outside 0..3 fall back to EPCID.
            KExternalRfidAPI.MemoryBank bank = KExternalRfidAPI.MemoryBank.EPCID;
            if (memBank==-1) bank = KExternalRfidAPI.MemoryBank.EPCID;
            else
            if (memBank==0) bank = KExternalRfidAPI.MemoryBank.Reserved;
            else
            if (memBank==1) bank = KExternalRfidAPI.MemoryBank.EPC;
            else
            if (memBank==2) bank = KExternalRfidAPI.MemoryBank.TID;
            else
            if (memBank==3) bank = KExternalRfidAPI.MemoryBank.USER;

            // The secondary filter stays NONE unless the extension flag is exactly 1.
            KExternalRfidAPI.MemoryBank bank2 = KExternalRfidAPI.MemoryBank.NONE;
            if (mfExtEnabled)
            {
                bank2 = KExternalRfidAPI.MemoryBank.EPCID;
                if (memBank2==-1) bank2 = KExternalRfidAPI.MemoryBank.EPCID;
                else
                if (memBank2==0) bank2 = KExternalRfidAPI.MemoryBank.Reserved;
                else
                if (memBank2==1) bank2 = KExternalRfidAPI.MemoryBank.EPC;
                else
                if (memBank2==2) bank2 = KExternalRfidAPI.MemoryBank.TID;
                else
                if (memBank2==3) bank2 = KExternalRfidAPI.MemoryBank.USER;
            }

            // Note the argument order: the primary maskFilter goes last, after the secondary bank,
            // filter, address and count.
            KExternalRfidTagInformation readInfo = CDadosCarregados.m_rfidAPIInterface.ReadTag(CDadosCarregados.m_topForm, bank, wordAdr, wordCount, password,
                    bank2, maskFilter2, wordAdr2, wordCount2, maskFilter);

            SetTarget(tEPC, readInfo.tagID, true, true, tempVars);
            SetTarget(tRSSI, CUtil.DoubleToString(readInfo.rssi, 15, 5), true, false, tempVars);
            SetTarget(tScaledRSSI, CUtil.DoubleToString(readInfo.scaledRssi, 15, 5), true, false, tempVars);
            SetTarget(tFrequency, CUtil.DoubleToString(readInfo.frequency, 15,5), true, false, tempVars);
            SetTarget(tAntennaID, readInfo.antennaID, true, true, tempVars);
            SetTarget(tReadValue, readInfo.readValue, true, true, tempVars);
            SetTarget(tUserData, readInfo.userData, true, true, tempVars);
        }
        catch (KExternalRfidAPIException e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -1, "Error reading TAG!\r\n" + CUtil.ExceptionMessage(e), "1.2508", actionParams.actionId);
            return;
        }
        catch (Exception e)
        {
            String tExtraInfo = "";
            if (e.getCause()!=null)
                tExtraInfo = "\r\n" + e.getCause().toString();

            CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e)+tExtraInfo, "1.2509", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void shareFile(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        final String filename = CUtil.NormalizeDirSeparator(CalculaExpressaoStr(tk.GetNextToken(), tempVars));

        // The URI is resolved before posting to the UI thread, so a bad path is reported right
        // here.
        Uri tmpUri;
        try
        {
            tmpUri = shareFileUri(filename);
        }
        catch (Exception e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -1, CUtil.ExceptionMessage(e), "1.2277", actionParams.actionId);
            return;
        }

        final Uri uri = tmpUri;

        CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
        {
            @Override
            public void MyRun()
            {
                try
                {
                    int i = uri.getPath().lastIndexOf(".");
                    String ext = "";
                    if (i >= 0)
                    {
                        ext = CUtil.StringMid(uri.getPath(), i + 1);
                    }

                    String type = "";
                    if(!ext.equals(""))
                    {
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                        if (type==null)
                        {
                            // The MIME lookup is retried in lower case when the extension as given
                            // has no match.
                            String ext2 = ext.toLowerCase();
                            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext2);
                        }
                    }

                    if (type==null) type = "";
                    if (type.equals("")) type = "*/*";

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType(type);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(intent);

                    // The error state is cleared inside the UI runnable, so it reflects whether
                    // startActivity succeeded.
                    CDadosCarregados.ClearError(getErrorState(tempVars));
                }
                catch (Exception e)
                {
                    CDadosCarregados.setError(getErrorState(tempVars), -1, CUtil.ExceptionMessage(e), "1.2563", actionParams.actionId);
                }
            }
        });
    }

    void connectAdlinkScanner(ActionParametersType actionParams, TempVars tempVars)
    {
        try
        {
            PackageManager pm = getPackageManager();
            boolean found = false;
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            // The required helper package is matched by name, ignoring case. Without it, no
            // receiver is created and the device code is left unchanged.
            for (int i=0; i<packages.size(); i++)
            {
                if (packages.get(i).packageName.equalsIgnoreCase("com.adlink.IMXUtil"))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                CDadosCarregados.setError(getErrorState(tempVars), -910, "Error connecting to scanner!\r\ncom.adlink.IMXUtil not found.", "1.1926", actionParams.actionId);
                return;
            }

            CDadosCarregados.m_adlinkBcReader = new ADLINK_MessageReceiver();
            CDadosCarregados.m_adlinkBcReader.Connect(CDadosCarregados.m_firstForm);
            // The device code is set only after Connect returns without throwing.
            CDadosCarregados.m_barcodeDevice = 11;

            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
        catch (Exception e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -910, "Error connecting to scanner!\r\n"+e.getMessage(), "1.1927", actionParams.actionId);
        }
    }

    /**
     * Cancel any pending online-license check first, so repeated calls never leave two checks
     * queued on the handler.
     */
    void startLicenseTimers()
    {
        if (finishTask !=null)
        {
            try
            {
                uiHandler.removeCallbacks(finishTask);
            }
            catch (Exception e)
            {
            }
            finishTask =null;
        }

        String licenseMessage;

        // The flag is a holder because the anonymous runnable cannot assign a captured local. It
        // is set only inside the runnable, so the demo notice below is skipped only if that
        // runnable has already run by then.
        BooleanP messageShown = new BooleanP(false);

        if (!CDadosCarregados.m_demoProject && !CDadosCarregados.m_demoMode)
        {
            licenseMessage = CDadosCarregados.checkLicenses(this);

            if (!licenseMessage.equals(""))
            {
                // The runnable reads licenseMessage, so it must stay effectively final; assign it
                // only once.
                CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
                {
                    @Override
                    public void MyRun()
                    {
                        String tMsg = "The project will be executed in demo mode and will be closed in 10 minutes!"+
                                "\r\n"+licenseMessage;

                        messageShown.value = true;
                        CUtil.MessageBox(tMsg, CMyFormDlg.this);
                    }
                });

                // A license problem switches this run to demo mode, so the next block starts the
                // 10 minute shutdown timer.
                CDadosCarregados.m_demoMode = true;
            }
        }

        if (CDadosCarregados.m_demoProject || CDadosCarregados.m_demoMode)
        {
            // Stays -1 until the timer is posted, then holds the wall-clock time in milliseconds
            // when it started.
            CDadosCarregados.m_demoTimerSetupTime = -1;

            if (!messageShown.value)
            {
                CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
                {
                    @Override
                    public void MyRun()
                    {
                        String tMsg = "You are running a demonstration project! This project will be closed in 10 minutes!";
                        CUtil.MessageBox(tMsg, CMyFormDlg.this);
                    }
                });
            }

            pendingRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // This closes whichever form is on top when the timer fires, not this form. If
                    // no form is on top, nothing happens.
                    if (CDadosCarregados.m_topForm != null)
                    {
                        CUtil.MessageBox("The demo time has expired and the project was closed!", CDadosCarregados.m_androidMainActivity);

                        Intent intent = new Intent();
                        intent.putExtra("RESULT_COUNT", 0);
                        CDadosCarregados.m_topForm.setResult(5, intent);
                        // Set closing before StopIdle and finish; result code 5 carries
                        // RESULT_COUNT 0.
                        CDadosCarregados.m_topForm.closing=true;
                        CDadosCarregados.m_topForm.StopIdle();
                        CDadosCarregados.m_topForm.finish();
                    }
                }
            };
            // 10 * 60 * 1000 = 600000 ms, the 10 minutes promised in both messages.
            uiHandler.postDelayed(pendingRunnable, 10 * 60 * 1000);

            Calendar calendar = Calendar.getInstance();
            CDadosCarregados.m_demoTimerSetupTime = calendar.getTimeInMillis();
        }

        if (CDadosCarregados.licenseFound)
        {
            // Matches the 30 * 60 * 1000 = 1800000 ms delay posted below.
            CDadosCarregados.m_onlineLicenseMinutes = 30;

            finishTask = new Runnable()
            {
                @Override
                public void run()
                {
                    if (CDadosCarregados.m_topForm != null)
                    {
                        // Cleared before the check starts, so a later call does not try to remove
                        // a task that has already run. checkOnlineLicense runs on a new thread,
                        // not on the UI thread the handler posts to.
                        finishTask =null;

                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                checkOnlineLicense();
                            }
                        }).start();
                    }
                }
            };
            uiHandler.postDelayed(finishTask, 30 * 60 * 1000);
        }
    }

    void sendRfidCommand(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        String command = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        // Unlike readRfidTag, the response target name is evaluated as a string expression first.
        String tResponse = CalculaExpressaoStr(tk.GetNextToken(), tempVars);
        String argument = CalculaExpressaoStr(tk.GetNextToken(), tempVars);

        // A local copy keeps the null check and the call on the same reference.
        KExternalRfidAPI ifc = CDadosCarregados.m_rfidAPIInterface;
        if (ifc == null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2528", actionParams.actionId);
            return;
        }

        try
        {
            String response = ifc.SendCommand(CDadosCarregados.m_topForm, command, argument);

            SetTarget(tResponse, response, true, true, tempVars);
        }
        catch (KExternalRfidAPIException e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -1, "Error sending command!\r\n" + CUtil.ExceptionMessage(e), "1.2529", actionParams.actionId);
            return;
        }
        catch (Exception e)
        {
            String tExtraInfo = "";
            if (e.getCause()!=null)
                tExtraInfo = "\r\n" + e.getCause().toString();

            CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e)+tExtraInfo, "1.2530", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    /**
     * nColumn is 1-based, so column 1 reads item text index 0. Every list control with the
     * matching key is summed. With no match the result is 0.
     */
    double sumControlValues(String controlKey, int nColumn)
    {
        double r = 0;
        int ckey = CUtil.StringToInt(controlKey);

        for (int i=0; i<containerItems.listCtrlCount; i++)
        {
            if (containerItems.listCtrls[i].m_controlBDKey == ckey)
            {
                for (int j=0; j<containerItems.listCtrls[i].getItemCount(); j++)
                    r += CUtil.StringToDouble(containerItems.listCtrls[i].getItemText(j, nColumn-1));
            }
        }

        return r;
    }

    void disableAdlinkScanner(ActionParametersType actionParams, TempVars tempVars)
    {
        // A local copy keeps the null check and the Disable call on the same reference.
        ADLINK_MessageReceiver reader = CDadosCarregados.m_adlinkBcReader;
        if (reader==null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.1932", actionParams.actionId);
            return;
        }

        try
        {
            reader.Disable(CDadosCarregados.m_firstForm);
        }
        catch (Exception e)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -905, "Error disabling scanner!\r\n"+e.getMessage(), "1.1933", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void scanCipherlabBarcode(ActionParametersType actionParams, TempVars tempVars)
    {
        if (CDadosCarregados.m_cipherlabScanInterface==null)
        {
            CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.1297", actionParams.actionId);
            return;
        }

        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        String scanVar = tk.GetNextToken();
        String indexVar = tk.GetNextToken();

        String timeoutStr = CalculaExpressaoNum(tk.GetNextToken(), tempVars);

        int timeout = CUtil.StringToInt(timeoutStr);
        // A timeout of 0 means 5000 is used instead.
        if (timeout==0) timeout=5000;


        String blockingStr = tk.GetNextToken();
        // An empty token keeps blocking on. Otherwise only a value of exactly 1 blocks.
        boolean blocking = true;
        if (blockingStr.length()>0)
            blocking = (CUtil.StringToInt(CalculaExpressaoNum(blockingStr, tempVars))==1);


        StringP scanStr = new StringP("");
        IntP indexValue = new IntP(0);

        int e = CDadosCarregados.m_cipherlabScanInterface.readBarcode(timeout, blocking, scanStr, indexValue, uiHandler);
        if (e!=0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), e, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1300", actionParams.actionId);
            return;
        }

        // Targets are written only after readBarcode returns 0.
        SetTarget(scanVar, scanStr.m_str, true, true, tempVars);
        SetTarget(indexVar, CUtil.IntToString(indexValue.value), true, false, tempVars);
        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    void disableHoneywellScanner(ActionParametersType actionParams, TempVars tempVars)
    {
        // Requires m_honeywellScanInterface to have been created by initHoneywellScanner.
        int ret = CDadosCarregados.m_honeywellScanInterface.SetEnabled(false, "", "");
        if (ret!=0)
        {
            CDadosCarregados.setError(getErrorState(tempVars), ret, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1480", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

    /**
     * Same lookup as checkTableRecordFound, but it calls moveNextRecord instead of
     * moveFirstRecord. The result therefore depends on the recordset's current position.
     */
    void checkTableRecordExists(ActionParametersType actionParams, TempVars tempVars)
    {
        CMyToken tk = new CMyToken(getActionParams(actionParams), actionParamSeparator);

        String tTblName = tk.GetNextToken();
        tTblName = CUtil.concat("TBL(", tTblName , ")");

        int tblIndex = -1;
        for (int i=0; i<tableCount; i++)
        {
            if (loadedTables[i].host.equalsIgnoreCase(tTblName))
            {
                tblIndex = i;
                break;
            }
        }
        if (tblIndex==-1)
        {
            CDadosCarregados.ClearError(getErrorState(tempVars));
            return;
        }

        if (!loadedTables[tblIndex].hasData)
        {
            if (!executeTableQuery(tblIndex, actionParams, tempVars))
                return;
        }

        if (!CUtil.moveNextRecord(loadedTables[tblIndex].recordset))
        {
            CDadosCarregados.setError(getErrorState(tempVars), -301, "Record not found!", "1.9", actionParams.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));
    }

}
