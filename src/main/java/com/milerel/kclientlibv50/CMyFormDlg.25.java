package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CMyFormDlg extends Activity {

    int requestCode;
    final Handler uiHandler = new Handler();
    CExpressionParser expressionParser = new CExpressionParser (this);
    CMyContainerItems containerItems = null;
    String pendingText = "";
    boolean awaitingResult;
    boolean activityLaunched;
    boolean closing;
    double[] numericValues;
    double[] heightScales;
    MyRunnable pendingRunnable3;
    int tableCount;
    st_FormLoadedTables[] loadedTables;
    boolean allowsPrintPreview;
    boolean allowsEmail;

    /**
     * Every action splits its parameter string with actionParamSeparator, so token positions
     * depend on it.
     */
    static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
    static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;

    /**
     * Builds a comma-separated list of every field bound to tableName. It walks this container's
     * controls first, then recurses into every section of each scroll area, every tab of each tab
     * control, and the selected item of each looper. Table names match case-insensitively.
     * Controls with an empty source table or a non-empty field filter are skipped. Returns "" when
     * nothing matches. For example, table T with fields A and B gives "T"."A", "T"."B" when
     * quoted, or T.A, T.B when not.
     */
    String buildSourceFieldList(String tableName, boolean useQuotes, String prefix, CMyContainerItems itemsCtrls) {
        int i;
        String result = "";
        CKControl currentControl;
        CKControl[] arrayControls;
        CMyScrollArea[] arrayScrollAreas;
        CMyTabCtrl[] arrayTabs;
        CMyLooper[] arrayLoopers;

        int nControls = itemsCtrls.m_nControls;
        arrayControls = itemsCtrls.m_controls;
        for (i = 0; i < nControls; i++) {
            currentControl = arrayControls[i];
            // The explicit empty check stops unbound controls from matching when tableName itself
            // is "".
            if (!currentControl.m_bdSourceFile.equals ("") && currentControl.m_bdSourceFile.equalsIgnoreCase (tableName) &&
                    currentControl.m_bdSourceFieldFilter.equals("")) {
                if (useQuotes) {
                    if (result.equals("")) {
                        result = prefix + "\"" + tableName + "\".\"" + currentControl.m_bdSourceField + "\"";
                    } else {
                        result += ", " + prefix + "\"" + tableName + "\".\"" + currentControl.m_bdSourceField + "\"";
                    }
                } else {
                    if (result.equals("")) {
                        result = prefix + tableName + "." + currentControl.m_bdSourceField;
                    } else {
                        result += ", " + prefix + tableName + "." + currentControl.m_bdSourceField;
                    }
                }
            }
        }

        int nSA = itemsCtrls.m_nScrollAreas;
        arrayScrollAreas = itemsCtrls.m_scrollAreas;
        for (i = 0; i < nSA; i++) {
            for (int k = 0; k < arrayScrollAreas[i].m_nSections; k++) {
                String temp = buildSourceFieldList(tableName, useQuotes, prefix, arrayScrollAreas[i].m_sections[k].m_sectionItems);
                if (!temp.isEmpty()) {
                    if (result.isEmpty()) {
                        result = temp;
                    } else {
                        result += ", " + temp;
                    }
                }
            }
        }

        int nTC = itemsCtrls.m_nTabCtrls;
        arrayTabs = itemsCtrls.m_tabCtrls;
        for (i = 0; i < nTC; i++) {
            for (int k = 0; k < arrayTabs[i].m_nTabs; k++) {
                String temp = buildSourceFieldList(tableName, useQuotes, prefix, arrayTabs[i].m_tabs[k].m_tabItems);
                if (!temp.isEmpty()) {
                    if (result.isEmpty()) {
                        result = temp;
                    } else {
                        result += ", " + temp;
                    }
                }
            }
        }

        int nL = itemsCtrls.m_nLoopers;
        arrayLoopers = itemsCtrls.m_loopers;
        for (i = 0; i < nL; i++) {
            // Only the looper's selected item contributes; a looper with no selection adds
            // nothing.
            CMyContainerItems temp = arrayLoopers[i].getSelectedItem();
            if (temp != null) {
                String temp2 = buildSourceFieldList(tableName, useQuotes, prefix, temp);
                if (!temp2.isEmpty()) {
                    if (!result.isEmpty()) {
                        temp2 = result + ", " + temp2;
                    }
                    result = temp2;
                }
            }
        }

        return result;
    }

    /**
     * Target data and type are stored on the interface before SetEnabled so that they are already
     * in place when scanning is enabled. With no interface the action fails with -912.
     */
    void enableDensoScanner (ActionParametersType actionParameters, TempVars tempVars) {
        int res;

        if (CDadosCarregados.m_densoScanInterface == null) {
            CDadosCarregados.SetError (getErrorState(tempVars), -912, "Scanner not connected!", "1.2002", actionParameters.actionId);
            return;
        }

        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        CDadosCarregados.m_densoScanInterface.m_scanTargetData = tokens.GetNextToken();
        CDadosCarregados.m_densoScanInterface.m_scanTargetType = tokens.GetNextToken();

        res = CDadosCarregados.m_densoScanInterface.SetEnabled(true);
        if (res != 0) {
            // A nonzero result from SetEnabled is reported with the interface's last error
            // message.
            CDadosCarregados.SetError (getErrorState(tempVars), res, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2223", actionParameters.actionId);
            return;
        }

        CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    boolean saveChartToFile(String pathFile, final int imgType, final CMyChart cartaoChart, final st_kalipso_error error) {
        final String path = pathFile;
        final BooleanP result = new BooleanP (true);

        // The anonymous runnable can only capture final variables, which is why the outcome goes
        // back through the BooleanP holder. The value returned is read right after RunInUIThread
        // returns.
        CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
            @Override
            public void MyRun() {
                try {
                    cartaoChart.save(CUtil.NormalizeDirSeparator(path), imgType);
                } catch (Exception e4) {
                    // The error fields are filled only on failure; on success the caller's error
                    // object is left untouched.
                    error.code = -1;
                    error.message = "Error saving file!\r\n" + e4.getMessage();
                    error.source = "1.2025";
                    result.value = false;
                }
            }
        });

        return result.value;
    }

    void enableMotorolaScanner(ActionParametersType actionParameters, TempVars tempVars) {
        int res;
        // Here the tokens are parsed before the null check, so they are consumed even when no
        // scanner is connected.
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);

        if (CDadosCarregados.m_motorolaScanInterface != null) {
            CDadosCarregados.m_motorolaScanInterface.m_scanTargetData = tokens.GetNextToken();
            CDadosCarregados.m_motorolaScanInterface.m_scanTargetType = tokens.GetNextToken();

            res = CDadosCarregados.m_motorolaScanInterface.SetEnabled(true);
            if (res != 0) {
                CDadosCarregados.SetError (getErrorState(tempVars), res, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg, "1.1407", actionParameters.actionId);
                return;
            }
            CDadosCarregados.ClearError (getErrorState(tempVars));
        } else {
            CDadosCarregados.SetError (getErrorState(tempVars), -912, "Scanner not connected!", "1.1959", actionParameters.actionId);
        }
    }

    /**
     * Token order is the from target, the data target, two skipped tokens, the notify flag
     * expression, the title target and the body target. The skipped tokens are still read to keep
     * the positions. The flag is true only when the expression evaluates to exactly 1.
     */
    void handleNotificationMessage(ActionParametersType actionParameters, TempVars tempVars) {
        RemoteMessage message;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);

        String refFrom = tokens.GetNextToken();
        String refData = tokens.GetNextToken();
        tokens.GetNextToken();
        tokens.GetNextToken();
        boolean toNotifyLocalCenter = (CUtil.StringToInt (CalculaExpressaoNum(tokens.GetNextToken(), tempVars)) == 1);
        String refTitle = tokens.GetNextToken();
        String refBody = tokens.GetNextToken();

        if (CDadosCarregados.GCM_NOTIFICATION_MESSAGE != null) {
            message = CDadosCarregados.GCM_NOTIFICATION_MESSAGE;
        } else {
            // Without a stored message, no target is written and GCM_NOTIFICATION_NOTIFY keeps its
            // previous value.
            CDadosCarregados.SetError (getErrorState(tempVars), -1, "Error retrieving notification message!\r\nNo message found!", "1.2052", actionParameters.actionId);
            return;
        }

        SetTarget (refFrom, message.getFrom(), true, true, tempVars);

        // Data-only messages have no notification block. Title and body are then set to "" so that
        // earlier values do not remain.
        if (CDadosCarregados.GCM_NOTIFICATION_MESSAGE.getNotification() == null) {
            SetTarget (refTitle, "", true, true, tempVars);
            SetTarget (refBody, "", true, true, tempVars);
        } else {
            SetTarget (refTitle, CDadosCarregados.GCM_NOTIFICATION_MESSAGE.getNotification().getTitle(), true, true, tempVars);
            SetTarget (refBody, CDadosCarregados.GCM_NOTIFICATION_MESSAGE.getNotification().getBody(), true, true, tempVars);
        }

        // The data target is touched only when the message's data map has entries.
        if (!CDadosCarregados.GCM_NOTIFICATION_MESSAGE.getData().isEmpty())
            handleNotificationData (CDadosCarregados.GCM_NOTIFICATION_MESSAGE, refData, actionParameters, tempVars);

        CDadosCarregados.GCM_NOTIFICATION_NOTIFY = toNotifyLocalCenter;

        CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    /**
     * The target may be CURRENTCTRL, DYN_CTRL(expression) or CTRL(n); all three forms are reduced
     * to CTRL(n) before the lookup.
     */
    void setControlHiddenValue(ActionParametersType actionParameters, TempVars tempVars, int currentControlId) {
        String value;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String controlTarget2 = tokens.GetNextToken();
        String expressionRef = tokens.GetNextToken();

        if (controlTarget2.equalsIgnoreCase ("CURRENTCTRL") ) {
            controlTarget2 = "CTRL(" + CUtil.IntToString(currentControlId) + ")";
        } else if (CUtil.StringLeft (controlTarget2, 8).equalsIgnoreCase ("DYN_CTRL")) {
            // length - 10 drops the 9-character "DYN_CTRL(" prefix and the closing parenthesis.
            // "DYN_CTRL(x)" has 11 characters, so 1 character remains.
            controlTarget2 = CUtil.StringMid (controlTarget2, 9, controlTarget2.length() - 10);
            value = CalculaExpressaoStr(controlTarget2, tempVars);
            int retNumCtrl = containerItems.FindControlKeyByName(value);
            if (retNumCtrl < 0) {
                error: {
                    CDadosCarregados.SetError (getErrorState(tempVars), -17, "Control \"" + value + "\"" + "not found!" ,"1.1884", actionParameters.actionId);
                    return;
                }
            }
            controlTarget2 = "CTRL(" + CUtil.IntToString (retNumCtrl) + ")";
        }

        // n is compared against m_controlBDKey, not against the array index. Only top-level
        // controls of this form are searched, and only the first match is updated.
        int retTarget = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", controlTarget2, ")"));
        value = CalculaExpressaoStr(expressionRef, tempVars);

        CMyContainerItems containerItems1 = containerItems;
        int bucles = containerItems1.m_nControls;
        CKControl[] controles = containerItems1.m_controls;

        boolean find = false;
        int control = 0;
        while ((control < bucles) && !find) {
            if (controles[control].m_controlBDKey == retTarget) {
                find = true;
                controles[control].m_controlHiddenValue = value;
            } else
                control++;
        }

        if (!find)
            CDadosCarregados.SetError (getErrorState(tempVars), -17, "Control \"" + controlTarget2 + "\"" + "not found!" ,"1.1446", actionParameters.actionId);
        else
            CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    /**
     * The orientation index is updated first; layout is then recomputed and refreshed, and the
     * scanner interface, when present, is notified last.
     */
    void onRotationChanged (int newRotation) {
        updateOrientationIndex(newRotation);
        containerItems.UpdateLayout();
        refreshLayout();

        if (CDadosCarregados.m_cortexScanInterface != null) {
            CDadosCarregados.m_cortexScanInterface.HandleRotation(this);
        }
    }

    /**
     * Same token layout as the other scanner enable actions: target data, then target type.
     */
    void enableAcdScanner (ActionParametersType actionParameters, TempVars tempVars) {
        int res;

        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        CDadosCarregados.m_acdInterface.m_scanTargetData = tokens.GetNextToken();
        CDadosCarregados.m_acdInterface.m_scanTargetType = tokens.GetNextToken();

        res = CDadosCarregados.m_acdInterface.SetEnabled (true);
        if (res != 0) {
            CDadosCarregados.SetError (getErrorState(tempVars), res, CDadosCarregados.m_acdInterface.lastErrorMessage, "1.2124", actionParameters.actionId);
            return;
        }

        CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    /**
     * Token order is mode, unused, video quality, duration limit, unused, unused, directory, file
     * name, unused string, then the output target. Every unused token is still read and evaluated
     * so that the later tokens stay in position. Mode 2 or 3 records a video; any other mode takes
     * a photo.
     */
    void captureMediaFile (ActionParametersType actionParameters, TempVars tempVars) {
        final File arquivo3;
        final File arquivoFisico;
        final String qualidadeVideo;
        final String duracao;

        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String tempConstStr = CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        qualidadeVideo = CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        duracao = CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        CalculaExpressaoNum (tokens.GetNextToken(), tempVars);
        String directory = CUtil.NormalizeDirSeparator (CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        String fileName = CUtil.NormalizeDirSeparator (CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        CalculaExpressaoStr (tokens.GetNextToken(), tempVars);
        String fileOut = tokens.GetNextToken();
        String filePath = CUtil.CompleteDir (directory, false) + fileName;

        File arquivo2 = new File(filePath);
        // An existing target file is never overwritten; the action fails before asking for the
        // camera.
        if (arquivo2.exists()) {
            CDadosCarregados.SetError(getErrorState(tempVars), -1, "Target file already exists!", "1.1753", actionParameters.actionId);
            return;
        }

        if (!requestSinglePermission(Manifest.permission.CAMERA)) {
            CDadosCarregados.SetError (getErrorState(tempVars), -20, "User did not give permission to access the camera!" , "1.2255", actionParameters.actionId);
            return;
        }
        // The result must be reset to 0 before launching. Otherwise a value left from an earlier
        // capture would end the wait loop below at once.
        CDadosCarregados.m_cameraCaptureResult.set(0);

        if ((CUtil.StringToInt(tempConstStr) == 2) || (CUtil.StringToInt(tempConstStr) == 3)) {
            if (!CUtil.HasActivityForAction(this, MediaStore.ACTION_VIDEO_CAPTURE)) {
                CDadosCarregados.SetError (getErrorState(tempVars), -1, "No application found for taking videos!", "1.1751", actionParameters.actionId);
                return;
            }
            // The camera app writes into a fixed cache file exposed through the FileProvider. It
            // is deleted first so that output from a previous capture is not copied by mistake.
            arquivoFisico = new File(getCacheDir().getAbsolutePath() + "/Ktmp_videoK");
            arquivoFisico.delete();
            // The scanner API is released while the camera app runs and is initialized again
            // afterwards, but only if it was active before.
            boolean isHoneywellActive = CDadosCarregados.m_honeywellScanInterface.IsInitialized(false);
            if (isHoneywellActive) {
                CDadosCarregados.m_honeywellScanInterface.UninitAPI();
            }
            CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                    // A quality of 3 maps to EXTRA_VIDEO_QUALITY 0 (low); every other value maps
                    // to 1 (high).
                    if (CUtil.StringToInt(qualidadeVideo) == 3) {
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    }

                    // EXTRA_DURATION_LIMIT is in seconds.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, CUtil.StringToInt(duracao));

                    Uri contentURI = FileProvider.getUriForFile(CMyFormDlg.this, getPackageName() + ".fileprovider", arquivoFisico);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentURI);

                    try {
                        // Read and write access to the URI is granted to every app that can handle
                        // the intent. Failures here are ignored, and the launch still goes ahead.
                        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
                            grantUriPermission(resolveInfo.activityInfo.packageName, contentURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception ignore) {
                    }

                    // Both flags are set on the UI thread before the activity starts, while the
                    // result is still 0.
                    awaitingResult = true;
                    activityLaunched = true;
                    startActivityForResult(intent, 8);
                }
            });

            //espera resposta da activity
            while (CDadosCarregados.m_cameraCaptureResult.get() == 0)
                CUtil.Sleep(250);
            awaitingResult = false;

            if (isHoneywellActive)
                CDadosCarregados.m_honeywellScanInterface.InitAPI(this);

            // The capture is copied in 1 KB chunks to the final path. The output target receives
            // that path only after the copy succeeds.
            if (CDadosCarregados.m_cameraCaptureResult.get() != -1) {
                try {
                    //copia vídeo do local temporário para pasta final
                    FileInputStream fileInputStream3 = new FileInputStream(arquivoFisico);
                    FileOutputStream fileOutputStream3 = new FileOutputStream(arquivo2);

                    int len;
                    byte[] buff2 = new byte[1024];
                    while ((len = fileInputStream3.read(buff2)) > 0) {
                        fileOutputStream3.write(buff2, 0, len);
                    }

                    fileInputStream3.close();
                    fileOutputStream3.close();
                } catch (Exception exception3) {
                    CDadosCarregados.SetError (getErrorState(tempVars), -1, "Error copying video to final destination!\r\n" + exception3.getMessage(), "1.1752", actionParameters.actionId);
                    return;
                }
                SetTarget (fileOut, filePath, true,true, tempVars);
                CDadosCarregados.ClearError(getErrorState (tempVars));
            } else {
                CDadosCarregados.SetError (getErrorState(tempVars), -1, "User canceled video!", "1.729", actionParameters.actionId);
                return;
            }
        } else {
            if (!CUtil.HasActivityForAction(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
                CDadosCarregados.SetError (getErrorState(tempVars), -1, "No application found for taking photos!", "1.1583", actionParameters.actionId);
                return;
            }
            arquivo3 = new File(getCacheDir().getAbsolutePath() + "/Ktmp_imageK");
            arquivo3.delete();
            boolean isHoneywellActive = CDadosCarregados.m_honeywellScanInterface.IsInitialized(false);
            if (isHoneywellActive) {
                CDadosCarregados.m_honeywellScanInterface.UninitAPI();
            }
            final File arquivoTemp = arquivo3;
            CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
                @Override
                public void MyRun() {
                    Uri contentURI;

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    contentURI = FileProvider.getUriForFile(CMyFormDlg.this, getPackageName() + ".fileprovider", arquivoTemp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentURI);

                    try {
                        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, contentURI,Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } catch (Exception ignore) {
                    }

                    awaitingResult = true;
                    activityLaunched = true;
                    startActivityForResult(intent, 8);
                }
            });

            //espera resposta da activity
            while (CDadosCarregados.m_cameraCaptureResult.get() == 0)
                CUtil.Sleep(250);
            awaitingResult = false;

            if (isHoneywellActive)
                CDadosCarregados.m_honeywellScanInterface.InitAPI(this);

            if (CDadosCarregados.m_cameraCaptureResult.get() != -1) {
                try {
                    //copia imagem do local temporário para pasta final
                    FileInputStream fileInputStream2 = new FileInputStream(arquivo3);
                    FileOutputStream fileOutputStream2 = new FileOutputStream(arquivo2);

                    int len;
                    byte[] buff2 = new byte[1024];
                    while ((len = fileInputStream2.read(buff2)) > 0) {
                        fileOutputStream2.write(buff2, 0, len);
                    }

                    fileInputStream2.close();
                    fileOutputStream2.close();

                    arquivo3.delete();
                } catch (Exception exception) {
                    CDadosCarregados.SetError (getErrorState(tempVars), -1, "Error copying image to final destination!\r\n" + exception.getMessage(), "1.1750", actionParameters.actionId);
                    return;
                }
                SetTarget (fileOut, filePath, true,true, tempVars);
                CDadosCarregados.ClearError(getErrorState (tempVars));
            } else {
                CDadosCarregados.SetError (getErrorState(tempVars), -1, "User canceled photo!", "1.728", actionParameters.actionId);
                return;
            }
        }
    }

    /**
     * Token order is the list target, the count target and a separator expression; an empty
     * separator defaults to "\r". Only nonzero symbology values are listed. For example, values
     * {3, 0, 7} with separator "," give "3,7" and a count of 2.
     */
    void readDensoSymbologies(ActionParametersType actionParameters, TempVars tempVars) {
        int res;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String nameStrSyms = tokens.GetNextToken();
        String s2 = tokens.GetNextToken();
        String sep = CUtil.ParseSeparator(CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        String sum = "";
        if (sep.equals("")) {
            sep = "\r";
        }

        IntAP symbols2 = new IntAP(null);
        IntP nSymbols = new IntP(0);
        res = CDadosCarregados.m_densoScanInterface.GetEnabledSymbologies(symbols2, nSymbols);
        if (res != 0) {
            CDadosCarregados.SetError(getErrorState(tempVars), res, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2006", actionParameters.actionId);
            return;
        } else {
            int i = 0;
            int sumEnabledSymbols = 0;
            while (i < nSymbols.value) {
                if (symbols2.values[i] != 0) {
                    if (sumEnabledSymbols > 0) {
                        sum += sep;
                    }
                    sum += CUtil.IntToString(symbols2.values[i]);
                    sumEnabledSymbols++;
                }
                i++;
            }
            SetTarget(nameStrSyms, sum, true, true, tempVars);
            SetTarget(s2, CUtil.IntToString(sumEnabledSymbols), true, false, tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }

    /**
     * The browser is looked up as control type 14. If it is not found, the method returns without
     * setting or clearing the error state. An empty return target runs the script without waiting
     * for a value.
     */
    void runBrowserScript (ActionParametersType actionParameters, TempVars tempVars) {
        String erroScript = "";

        CMyToken tokens = new CMyToken(getActionParams(actionParameters), actionParamSeparator);
        String refTargetBrowser = tokens.GetNextToken();
        String cBuffer00 = CalculaExpressaoStr(tokens.GetNextToken(), tempVars);
        String targetRet = tokens.GetNextToken();

        int nControlBrowser = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", refTargetBrowser, ")"));
        CMyWebBrowser localCtrlWebBrowser = (CMyWebBrowser) containerItems.GetControlByKey(nControlBrowser, 14);
        if (localCtrlWebBrowser == null)
            return;

        if (targetRet.equals("")) {
            //just run script without waiting the return
            erroScript = localCtrlWebBrowser.runJavascript(cBuffer00, null);
        } else {
            //run script and wait the return
            StringP value2 = new StringP("");
            erroScript = localCtrlWebBrowser.runJavascript(cBuffer00, value2);
            if (erroScript.equals("")) {
                // The return target is written only when the script reports no error.
                SetTarget(targetRet, value2.m_str, true, true, tempVars);
            }
        }

        if (!erroScript.equals("")) {
            CDadosCarregados.SetError(getErrorState(tempVars), -1, "Script execution error!\r\n" + erroScript, "1.2119", actionParameters.actionId);
        } else {
            CDadosCarregados.ClearError(getErrorState (tempVars));
        }
    }

    /**
     * Token order is the first list target, the second list target, the count target and a
     * separator expression; an empty separator defaults to "\r".
     */
    void enumerateMotorolaDevices(ActionParametersType actionParameters, TempVars tempVars) {
        int res;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String cBuffer00 = tokens.GetNextToken();
        String cBuffer02 = tokens.GetNextToken();
        String cBuffer01 = tokens.GetNextToken();
        String cBuffer0 = CUtil.ParseSeparator(CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        if (cBuffer0.length() == 0)
            cBuffer0 = "\r";

        StringP ret0 = new StringP ("");
        StringP ret1 = new StringP ("");
        IntP ret2 = new IntP (0);
        StringP refUser = new StringP ("");
        res = CMotorolaScanInterface.EnumDevices (this, ret0, ret1, ret2, cBuffer0, refUser);

        if (res != 0) {
            CDadosCarregados.SetError (getErrorState(tempVars), res, refUser.m_str, "1.1402", actionParameters.actionId);
            return;
        }

        SetTarget (cBuffer00, ret0.m_str, true, true, tempVars);
        SetTarget (cBuffer02, ret1.m_str, true, true, tempVars);
        SetTarget (cBuffer01, CUtil.IntToString (ret2.value), true, false, tempVars);
        CDadosCarregados.ClearError (getErrorState(tempVars));
    }

    /**
     * Finds the loaded table whose host matches, case-insensitively, the name inside TBL(...). It
     * then sets its user, password and table name and clears its file path and name. The two
     * numeric tokens are evaluated and their results discarded. The error state is never set or
     * cleared here, and when no table matches nothing changes.
     */
    void updateLoadedTable (ActionParametersType actionParameters, TempVars tempVars) {
        String s3;
        String strPwd;
        String strTbl;

        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String strUsr = tokens.GetNextToken();
        String strRef = tokens.GetNextToken();
        strRef = CUtil.ExtractBetween("TBL(", strRef, ")");
        CUtil.StringToInt (CalculaExpressaoNum (tokens.GetNextToken(), tempVars));
        strPwd = tokens.GetNextToken();
        CUtil.StringToInt (CalculaExpressaoNum (tokens.GetNextToken(), tempVars));
        strTbl = tokens.GetNextToken();

        int counter = 0;
        boolean find = false;
        // The loop stops after the first match.
        while ((counter < tableCount) && !find) {
            s3 = loadedTables[counter].host;
            if (s3.equalsIgnoreCase(strRef)) {
                find = true;
                loadedTables[counter].user = strUsr;
                if (strUsr.equals("2.4")) {
                    loadedTables[counter].password = strPwd;
                    loadedTables[counter].tableName = strTbl;
                    loadedTables[counter].filePath = "";
                    loadedTables[counter].fileName = "";
                } else {
                    loadedTables[counter].password = strPwd;
                    loadedTables[counter].tableName = strTbl;
                    loadedTables[counter].filePath = "";
                    loadedTables[counter].fileName = "";
                }
            }
            counter++;
        }
    }

    /**
     * Same token layout and output as readDensoSymbologies, read from the other scanner interface.
     */
    void readAcdSymbologies(ActionParametersType actionParameters, TempVars tempVars) {
        int res;
        CMyToken tokens = new CMyToken (getActionParams(actionParameters), actionParamSeparator);
        String nameStrSyms = tokens.GetNextToken();
        String s2 = tokens.GetNextToken();
        String sep = CUtil.ParseSeparator(CalculaExpressaoStr(tokens.GetNextToken(), tempVars));
        String sum = "";
        if (sep.equals("")) {
            sep = "\r";
        }

        IntAP symbols2 = new IntAP(null);
        IntP nSymbols = new IntP(0);
        res = CDadosCarregados.m_acdInterface.GetEnabledSymbologies(symbols2, nSymbols);
        if (res != 0) {
            CDadosCarregados.SetError(getErrorState(tempVars), res, CDadosCarregados.m_acdInterface.lastErrorMessage, "1.2128", actionParameters.actionId);
            return;
        } else {
            int i = 0;
            int sumEnabledSymbols = 0;
            while (i < nSymbols.value) {
                if (symbols2.values[i] != 0) {
                    if (sumEnabledSymbols > 0) {
                        sum += sep;
                    }
                    sum += CUtil.IntToString(symbols2.values[i]);
                    sumEnabledSymbols++;
                }
                i++;
            }
            SetTarget(nameStrSyms, sum, true, true, tempVars);
            SetTarget(s2, CUtil.IntToString(sumEnabledSymbols), true, false, tempVars);
            CDadosCarregados.ClearError(getErrorState(tempVars));
        }
    }
}
