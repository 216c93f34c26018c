package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

/**
 * Form activity that runs script actions against scanners, RFID readers and form controls. Each
 * action ends by either recording an error in the error state of tempVars or clearing it, so
 * scripts can test the outcome of the last action.
 */
public class CMyFormDlg extends Activity {

    /**
     * Each flag below is returned by getEventFlag under one fixed event id, for example "X24" for
     * this one and "S_(13)" for formActive.
     */
    public boolean m_hasEvent_X24;
    String title;
    String lastMessage2;
    Runnable pendingTask;
    int leftMargin;

    boolean changed;
    boolean allowsNavigateBack,demoChecked,acceptsInput;
    boolean allowsZoom,allowsScroll,allowsEdit;
    boolean allowsDelete,allowsSave,allowsPrint;
    boolean allowsSearch,allowsFilter;
    boolean allowsSort,allowsRefresh;
    boolean allowsExport,allowsImport;
    boolean allowsSelect,allowsDrag,allowsRotate;
    boolean allowsClose,allowsHelp,allowsUndo;
    boolean allowsRedo,allowsCopy,formActive;
    boolean allowsPaste,allowsCut,allowsInsert;
    boolean allowsCancel,allowsConfirm,allowsNew;
    boolean allowsOpen,allowsLogout;
    boolean actionFlagA1,actionFlagA2,actionFlagA3,actionFlagA4,actionFlagA5,actionFlagA6;
    boolean actionFlagA7,actionFlagA8,actionFlagA9,actionFlagA10,actionFlagA11,actionFlagA12;
    boolean allowsCapture,allowsScan,allowsPrintPreview,allowsEmail;
    boolean allowsCall;

    /**
     * Matching is exact and case-sensitive. An id not listed here throws a RuntimeException
     * instead of returning false, so any new event needs both a field and a line here.
     */
    boolean getEventFlag(String event)
    {
        if(event.equals("X1")) return allowsNavigateBack;
        if(event.equals("X4")) return demoChecked;
        if(event.equals("X5")) return acceptsInput;
        if(event.equals("X13")) return allowsZoom;
        if(event.equals("X14")) return allowsScroll;
        if(event.equals("X15")) return allowsEdit;
        if(event.equals("X18")) return allowsDelete;
        if(event.equals("X19")) return allowsSave;
        if(event.equals("X24")) return m_hasEvent_X24;
        if(event.equals("X25")) return allowsPrint;
        if(event.equals("X26")) return allowsSearch;
        if(event.equals("X27")) return allowsFilter;
        if(event.equals("S_(1)")) return allowsSort;
        if(event.equals("S_(2)")) return allowsRefresh;
        if(event.equals("S_(3)")) return allowsExport;
        if(event.equals("S_(4)")) return allowsImport;
        if(event.equals("S_(5)")) return allowsSelect;
        if(event.equals("S_(6)")) return allowsDrag;
        if(event.equals("S_(7)")) return allowsRotate;
        if(event.equals("S_(8)")) return allowsClose;
        if(event.equals("S_(9)")) return allowsHelp;
        if(event.equals("S_(10)")) return allowsUndo;
        if(event.equals("S_(11)")) return allowsRedo;
        if(event.equals("S_(12)")) return allowsCopy;
        if(event.equals("S_(13)")) return formActive;
        if(event.equals("S_(14)")) return allowsPaste;
        if(event.equals("S_(15)")) return allowsCut;
        if(event.equals("S_(16)")) return allowsInsert;
        if(event.equals("S_(17)")) return allowsCancel;
        if(event.equals("S_(18)")) return allowsConfirm;
        if(event.equals("S_(19)")) return allowsNew;
        if(event.equals("S_(20)")) return allowsOpen;
        if(event.equals("S_(21)")) return allowsLogout;
        if(event.equals("A_(1)")) return actionFlagA1;
        if(event.equals("A_(2)")) return actionFlagA2;
        if(event.equals("A_(3)")) return actionFlagA3;
        if(event.equals("A_(4)")) return actionFlagA4;
        if(event.equals("A_(5)")) return actionFlagA5;
        if(event.equals("A_(6)")) return actionFlagA6;
        if(event.equals("A_(7)")) return actionFlagA7;
        if(event.equals("A_(8)")) return actionFlagA8;
        if(event.equals("A_(9)")) return actionFlagA9;
        if(event.equals("A_(10)")) return actionFlagA10;
        if(event.equals("A_(11)")) return actionFlagA11;
        if(event.equals("A_(12)")) return actionFlagA12;
        if(event.equals("N_(1)")) return allowsCapture;
        if(event.equals("N_(2)")) return allowsScan;
        if(event.equals("N_(3)")) return allowsPrintPreview;
        if(event.equals("N_(4)")) return allowsEmail;
        if(event.equals("V_(2)")) return allowsCall;
        
        throw new RuntimeException("Event "+event+" not in form event list!");
    }

    CMyContainerItems containerItems=null;

    /**
     * Action parameters arrive as one string split on this separator. Each handler reads its
     * tokens in a fixed order, so the order of GetNextToken calls must match the action's
     * parameter layout.
     */
    static final String actionParamSeparator=CDadosCarregados.SEP_ACTION_PARAM;
    static final String actionParamSubListSeparator=CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;

    /**
     * The connection check comes before any parsing, so when no scanner is connected the code
     * expression is never evaluated.
     */
    void readMotorolaCodes(ActionParametersType action,TempVars tempVars) {

        if(CDadosCarregados.m_motorolaScanInterface==null) {
            CDadosCarregados.setError(getErrorState(tempVars),-912,"Scanner not connected!","1.1961",action.actionId);
            return;
        }

        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        // The first parameter is read and ignored. The codes list is the second token.
        tk.GetNextToken();
        String codes=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        // The array gets one slot per line. For "10\r20\r" that is 3 slots, with 2 filled and
        // count=2. Empty lines are skipped, so count, not the array length, tells SetCodes how
        // many entries are valid.
        int codesArray[]=new int[CUtil.CountChars(codes,'\r')+1];
        int count=0;
        CMyToken lst=new CMyToken(codes,"\r");
        while(lst.HasTokens()) {
            if(count>=codesArray.length) break;
            String param=lst.GetNextToken();
            if(param.equals("")) continue;
            int n=CUtil.StringToInt(param);
            codesArray[count++]=n;
        }

        // A non-zero result is used as the error code, with the interface's last message as the
        // text.
        int ret=CDadosCarregados.m_motorolaScanInterface.SetCodes(codesArray, count);
        if(ret!=0)
            CDadosCarregados.setError(getErrorState(tempVars), ret,CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,"1.1410",action.actionId);
        else
            CDadosCarregados.ClearError(getErrorState(tempVars));
        
    }
    
    /**
     * Writes the reader's connection state for the given id as an integer string into target t1.
     * The error is cleared only when no exception occurred.
     */
    void checkRfidConnected2(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String id=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String t1=tk.GetNextToken();

        KExternalRfidAPI rfidApi=CDadosCarregados.m_rfidAPIInterface;
        if(rfidApi==null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912,"Not connected!","1.2495",action.actionId);
            return;
        }

        try {

            SetTarget(t1,CUtil.IntToString(rfidApi.IsConnected(CDadosCarregados.m_topForm,id)),true,false,tempVars);

        }
        catch(KExternalRfidAPIException ex) {
            CDadosCarregados.setError(getErrorState(tempVars), -1,"Error retrieving RFID reader connection state!\r\n"+
                    CUtil.ExceptionMessage(ex),"1.2496",action.actionId);
            return;
        }
        catch(Exception ex) {
            CDadosCarregados.setError(getErrorState(tempVars), -1,"Error executing method in external API!\r\n"+
                    CUtil.ExceptionMessage(ex)+((ex.getCause()!=null)?("\r\n"+ex.getCause().toString()):""),"1.2497",action.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));

    }
    
    /**
     * Always ends with error code 1. The three parameter expressions are evaluated but their
     * results are discarded.
     */
    void reportParamUnavailable(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        CalculaExpressaoStr(tk.GetNextToken(),tempVars);

        // The message is stored on the barcode interface first, so that interface's
        // lastErrorMessage matches the error reported for this action.
        CDadosCarregados.m_acdInterface.lastErrorMessage="Parameter currently not available for this barcode connection!";

        CDadosCarregados.setError(getErrorState(tempVars),1,CDadosCarregados.m_acdInterface.lastErrorMessage,"1.2935",action.actionId);

    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity. Work
     * posted through it runs there.
     */
    final Handler uiHandler = new Handler();

    /**
     * Returns true only when a chart with the given control key was found and saved. In every case
     * the error state is also set or cleared.
     */
    boolean saveControlDraw(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String n=tk.GetNextToken();
        // The first token has the form "CTRL(12)". Only the key between the parentheses is kept.
        n=CUtil.ExtractBetween("CTRL(",n,")");
        String fileName=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String s=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int format=CUtil.StringToInt(s);
        // Formats 1 to 5 are used as given. Anything else is derived from the file name, e.g.
        // "plot.jpeg" gives 2, "plot.png" gives 5 and "plot.bmp" gives 1.
        if(format!=1 && format!=2 && format!=3 && format!=4 && format!=5) {
            // se formato invalido, obtem automaticamente pela extensao do ficheiro
            if(CUtil.StringRight(fileName,3).equalsIgnoreCase("JPG") ||
                    CUtil.StringRight(fileName,4).equalsIgnoreCase("JPEG"))
                format=2;
            else
            if (CUtil.StringRight(fileName,3).equalsIgnoreCase("GIF"))
                format=3;
            else
            if (CUtil.StringRight(fileName,3).equalsIgnoreCase("PCX"))
                format=4;
            else
            if (CUtil.StringRight(fileName,3).equalsIgnoreCase("PNG"))
                format=5;
            else    // fallback caso seja uma extensao diferente
                format=1;
        }

        final int formatF=format;
        final String fileNameF=fileName;
        final int controlDrawControlKey=CUtil.StringToInt(n);

        // Only the first chart whose key matches is saved. If no chart matches, the action fails
        // with -310.
        for(int i=0;i<containerItems.chartCount;i++) {
            if (containerItems.charts[i].m_controlBDKey==controlDrawControlKey) {
                st_kalipso_error err=new st_kalipso_error();
                if (saveChartToFile(fileNameF,formatF,containerItems.charts[i],err)) {
                    CDadosCarregados.ClearError(getErrorState(tempVars));
                    return true;
                }
                else {
                    CDadosCarregados.setError(getErrorState(tempVars), err.code,err.message,
                            "1.2024;"+err.source,action.actionId);
                    return false;
                }
            }
        }

        CDadosCarregados.setError(getErrorState(tempVars),-310,"Error saving draw!\r\nControl not found","1.2029",action.actionId);
        return false;

    }
    
    void readHoneywellBarcode(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action), actionParamSeparator);
        String v1=tk.GetNextToken(),v2=tk.GetNextToken();
        String m=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int mode=CUtil.StringToInt(m);
        String t=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int type=CUtil.StringToInt(t);
        // Type 1 selects substring mode. Every other value passes false.
        boolean isSubString = (type==1);

        StringP buffer=new StringP("");
        IntP byteCount=new IntP(0);
        int ret=CDadosCarregados.m_honeywellScanInterface.ScanBarcode(mode, isSubString, buffer, byteCount);
        if(ret!=0)
            CDadosCarregados.setError(getErrorState(tempVars), ret,CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(),"1.1481",action.actionId);
        else {
            // The scanned text goes to v1 and the byte count to v2, only when ScanBarcode returned
            // 0.
            SetTarget(v1, buffer.m_str,true,true,tempVars);
            SetTarget(v2,CUtil.IntToString(byteCount.value),true,false,tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }
    
	/**
	 * Name, value and a third string are all evaluated as string expressions and passed unchanged
	 * to the scanner. A non-zero result becomes the error code.
	 */
	void setMotorolaParameter(ActionParametersType action,TempVars tempVars)
    {
        if(CDadosCarregados.m_motorolaScanInterface==null) {
            CDadosCarregados.setError(getErrorState(tempVars),-912,"Scanner not connected!","1.2936",action.actionId);
            return;
        }

        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String name=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String value=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String n3=CalculaExpressaoStr(tk.GetNextToken(),tempVars);

        int ret=CDadosCarregados.m_motorolaScanInterface.SetParameter(name, value,n3);
        if(ret!=0)
            CDadosCarregados.setError(getErrorState(tempVars),ret,CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg,"1.2935",action.actionId);
        else
            CDadosCarregados.ClearError(getErrorState(tempVars));
    }
    
	/**
	 * Parameter order is: password, mask, seven result targets, bank flag, bank number, kill
	 * password, offset and count.
	 */
	void killRfidTag(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String pass=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String mask=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        String t1=tk.GetNextToken(),t2=tk.GetNextToken(),t3=tk.GetNextToken(),t4=tk.GetNextToken(),t5=tk.GetNextToken(),t6=tk.GetNextToken(),t7=tk.GetNextToken();
        int n1=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),tempVars));
        int n2=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),tempVars));
        String killPass=CalculaExpressaoStr(tk.GetNextToken(),tempVars);
        int offset=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),tempVars));
        int count=CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(),tempVars));

        // A non-empty password is decrypted and the result is then evaluated as an expression.
        // This runs before the connection check.
        if(!pass.equals(""))
            pass=CalculaExpressaoStr(CUtil.KalipsoDecryptUnsafe(pass,CDadosCarregados.K_PASSWORD_CRYPT_KEY,true),tempVars);

        if(CDadosCarregados.m_rfidAPIInterface==null) {
            CDadosCarregados.setError(getErrorState(tempVars), -912,"Not connected!","1.2519",action.actionId);
            return;
        }

        try {

            // The bank stays NONE unless the flag n1 is 1. Then -1 gives EPCID, 0 gives Reserved,
            // 1 gives EPC, 2 gives TID, 3 gives USER, and any other number falls back to EPCID.
            KExternalRfidAPI.MemoryBank bank= KExternalRfidAPI.MemoryBank.NONE;

            if(n1==1) {
                if (n2 == -1) bank = KExternalRfidAPI.MemoryBank.EPCID;
                else if (n2 == 0) bank = KExternalRfidAPI.MemoryBank.Reserved;
                else if (n2 == 1) bank = KExternalRfidAPI.MemoryBank.EPC;
                else if (n2 == 2) bank = KExternalRfidAPI.MemoryBank.TID;
                else if (n2 == 3) bank = KExternalRfidAPI.MemoryBank.USER;
                else bank = KExternalRfidAPI.MemoryBank.EPCID;

            }

            KExternalRfidTagInformation tag=CDadosCarregados.m_rfidAPIInterface.KillTag(CDadosCarregados.m_topForm,pass,
                    bank, killPass,offset,count,mask);

            // Tag ID, rssi, scaled rssi, frequency, antenna, read value and user data are written
            // to t1 through t7 in that order.
            SetTarget(t1,tag.tagID,true,true,tempVars);
            SetTarget(t2,CUtil.DoubleToString(tag.rssi,15,5),true,false,tempVars);
            SetTarget(t3,CUtil.DoubleToString(tag.scaledRssi,15,5),true,false,tempVars);
            SetTarget(t4,CUtil.DoubleToString(tag.frequency,15,5),true,false,tempVars);
            SetTarget(t5,tag.antennaID,true,true,tempVars);
            SetTarget(t6,tag.readValue,true,true,tempVars);
            SetTarget(t7,tag.userData,true,true,tempVars);

        }
        catch(KExternalRfidAPIException ex) {
            CDadosCarregados.setError(getErrorState(tempVars), -1,"Error killing TAG!\r\n"+
                    CUtil.ExceptionMessage(ex),"1.2520",action.actionId);
            return;
        }
        catch(Exception ex) {
            CDadosCarregados.setError(getErrorState(tempVars), -1,"Error executing method in external API!\r\n"+
                    CUtil.ExceptionMessage(ex)+((ex.getCause()!=null)?("\r\n"+ex.getCause().toString()):""),"1.2521",action.actionId);
            return;
        }

        CDadosCarregados.ClearError(getErrorState(tempVars));

    }

    /**
     * Type "1" sets the value from a string expression and type "2" from a numeric index.
     * List-box, combo, check-box, radio-group and tab controls are updated inside one UI-thread
     * runnable. Control types 9 and 13 are handled after it. Any other control type is left
     * unchanged.
     */
    void setControlValue(String id,String type,String param,
                         CMyContainerItems containerItems,final TempVars tempVars) {

        final String typeF=type;
        final String paramF=param;
        final CKControl ctrl=containerItems.findControlByKey(CUtil.StringToInt(id));
        if(ctrl==    null) return;

        CUtil.RunInUIThread(true,uiHandler,new MyRunnable(){

            @Override
            public void MyRun() {

                if(ctrl.m_controlType==8) {

                    if(typeF.equals("1")) {
                        String val=CalculaExpressaoStr(paramF,tempVars);
                        // An empty string selects index 0 instead of passing "" to
                        // SetValue(String).
                        if(val.equals("")) ((CMyListBox)ctrl).SetValue(0);
                        else {
                            ((CMyListBox)ctrl).SetValue(val);
                        }
                    }
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        // For these controls the index is used without adjustment. A negative
                        // index leaves the control unchanged.
                        if(n<0) return;
                        ((CMyListBox)ctrl).SetValue(n);
                    }


                }
                else
                if(ctrl.m_controlType==6) {
                    if(typeF.equals("1")) {
                        String val=CalculaExpressaoStr(paramF,tempVars);
                        if(val.equals("")) ((CMyCombo)ctrl).SetValue(0);
                        else {
                            ((CMyCombo)ctrl).SetValue(val);
                        }
                    }
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        if(n<0) return;
                        ((CMyCombo)ctrl).SetValue(n);
                    }
                }
                else
                if(ctrl.m_controlType==3) {
                    if(typeF.equals("1")) {
                        String val=CalculaExpressaoStr(paramF,tempVars);
                        if(val.equals("")) ((CMyCheckBox)ctrl).SetValue(0);
                        else {
                            ((CMyCheckBox)ctrl).SetValue(val);
                        }
                    }
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        if(n<0) return;
                        ((CMyCheckBox)ctrl).SetValue(n);
                    }
                }
                else
                if(ctrl.m_controlType==4) {
                    if(typeF.equals("1")) {
                        String val=CalculaExpressaoStr(paramF,tempVars);
                        if(val.equals("")) ((CMyRadioGroup)ctrl).SetValue(0);
                        else {
                            ((CMyRadioGroup)ctrl).SetValue(val);
                        }
                    }
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        if(n<0) return;
                        ((CMyRadioGroup)ctrl).SetValue(n);
                    }
                }
                else
                if(ctrl.m_controlType==16) {
                    // Tab controls accept only a numeric index.
                    if(typeF.equals("1"))
                        ;    // modo nao suportado
                    else
                    if(typeF.equals("2")) {
                        String idx=paramF;
                        int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                        if(n<0) return;
                        ((CMyTabCtrl)ctrl).SetValue(n);
                    }
                }

            }

        });

        // Types 9 and 13 take a 1-based index. A script value of 1 selects row 0, and 0 becomes
        // -1, which still passes the check below. Values below 0 leave the control unchanged.
        if(ctrl.m_controlType==9) {

            if(typeF.equals("1"))
                ;    // modo nao suportado
            else
            if(typeF.equals("2")) {

                String idx=paramF;
                int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                n--;

                if(n<-1) return;

                final int n2=n;
                final CMyListCtrl ctrl2=(CMyListCtrl)ctrl;

                // WaitForIndex runs on the calling thread before the selection is posted, and n2
                // is final so the runnable can capture it.
                ctrl2.WaitForIndex(n2);
                CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {

                    @Override
                    public void MyRun() {

                        ctrl2.setSelectedRow(n2,true,true);

                    }

                });

            }

        }
        else
        if(ctrl.m_controlType==13) {

            if(typeF.equals("1"))
                ;    // modo nao suportado
            else
            if(typeF.equals("2")) {

                String idx=paramF;
                int n=CUtil.StringToInt(CalculaExpressaoNum(idx,tempVars));
                n--;

                if(n<-1) return;

                final int n2=n;
                final CMyLooper ctrl2=(CMyLooper)ctrl;

                ctrl2.WaitForIndex(n2);
                CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {

                    @Override
                    public void MyRun() {

                        ctrl2.PositionList(n2, true);

                    }

                });

            }

        }
    }
    
	void scanAdlinkBarcode(ActionParametersType action,TempVars tempVars)
    {
        CMyToken tk=new CMyToken(getActionParams(action),actionParamSeparator);
        String v1=tk.GetNextToken(),v2=tk.GetNextToken();
        String m=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int mode=CUtil.StringToInt(m);
        String t=CalculaExpressaoNum(tk.GetNextToken(),tempVars);
        int type=CUtil.StringToInt(t);
        // Type 1 selects substring mode.
        boolean isSubString = (type==1);

        // The tokens are parsed before the connection check, but the barcode call happens only
        // when a reader exists.
        if(CDadosCarregados.m_adlinkBcReader ==null) {
            CDadosCarregados.setError(getErrorState(tempVars),-912,"Not connected!","1.1934",action.actionId);
            return;
        }

        StringP buffer=new StringP("");
        IntP byteCount=new IntP(0);

        int ret=CDadosCarregados.m_adlinkBcReader.ScanBarcode(mode, isSubString, buffer, byteCount,CDadosCarregados.m_firstForm);
        if(ret!=0)
            CDadosCarregados.setError(getErrorState(tempVars), ret,CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg,"1.1935",action.actionId);
        else {
            SetTarget(v1, buffer.m_str,true,true,tempVars);
            SetTarget(v2,CUtil.IntToString(byteCount.value),true,false,tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }

    }
    
    /**
     * Below API 30, requests at most one storage permission, and only one the manifest declares.
     * Write access is requested in preference to read access.
     */
    void requestStoragePermission() {

        try {

            if(Build.VERSION.SDK_INT<30) {

                PackageManager m = getPackageManager();
                String  s = getPackageName();
                PackageInfo p = m.getPackageInfo(s, PackageManager.GET_PERMISSIONS);
                String[] a=p.requestedPermissions;
                boolean bHasWriteExternalPermission=false,bHasReadExternalPermission=false;

                for (String ps : a) {

                    // The manifest's declared names are compared in upper case by substring, so
                    // fully qualified names like android.permission.WRITE_EXTERNAL_STORAGE match.
                    if (ps.toUpperCase().indexOf("WRITE_EXTERNAL_STORAGE")>0)
                        bHasWriteExternalPermission=true;

                    if (ps.toUpperCase().indexOf("READ_EXTERNAL_STORAGE")>0)
                        bHasReadExternalPermission=true;

                }

                if(bHasWriteExternalPermission)
                    requestSinglePermission(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                else
                if(bHasReadExternalPermission)
                    requestSinglePermission(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE);

            }

        }
        catch(Exception ex) {

        }

    }

}
