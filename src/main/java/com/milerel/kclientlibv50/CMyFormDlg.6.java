package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import com.milerel.external.kclientv50.KExternalScannerAPIException;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each action reads its parameters from ap in a fixed order, split on SEP_PARAM, and ends by
 * either reporting an error into getError(tempVars) or clearing it.
 */
public class CMyFormDlg extends Activity
{

  /**
   * The separators come from CDadosCarregados, so parsing here matches how action parameters were
   * joined there.
   */
  static final String
    SEP_PARAM = CDadosCarregados.SEP_ACTION_PARAM,
    SEP_SUB_LIST = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST,
    SEP_SUB_LIST_ITEM = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;

  public void Bluetooth_IsDevicePaired(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    String m = CalculaExpressaoStr(t.GetNextToken(),tempVars);
    String r = t.GetNextToken();

    // Check and request access permission if needed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      // BLUETOOTH_CONNECT is a runtime permission only from Android 12, so older versions skip
      // this check.
      if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT))
      {
        CDadosCarregados.ReportError(getError(tempVars),-20, "User did not give permission to perform bluetooth connect!", "1.3054", ap.actionId);
        return;
      }
    }

    // A local discovery object is used, so the shared discovery in CDadosCarregados is left
    // running.
    CBluetoothDiscovery bluetoothDiscovery = new CBluetoothDiscovery();

    BooleanP result = new BooleanP(false);

    int hr = bluetoothDiscovery.IsDevicePaired(m,result);
    if (hr != 0)
    {
      CDadosCarregados.ReportError(getError(tempVars),-1, "Error determining pairing state!"+"\r\n"+bluetoothDiscovery.m_lastErrorMsg, "1.2187", ap.actionId);
      return;
    }

    // The target receives "1" when paired and "0" otherwise.
    SetTarget(r,result.value ? "1" : "0",true,false,tempVars);

    CDadosCarregados.ClearError(getError(tempVars));
  }

  public void Bluetooth_PairDevice(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    String m = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    // Check and request access permission if needed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT))
      {
        CDadosCarregados.ReportError(getError(tempVars),-20, "User did not give permission to perform bluetooth connect!", "1.3037", ap.actionId);
        return;
      }
    }

    // The pairing object is kept in CDadosCarregados, replacing any earlier one, so it stays
    // reachable after this method returns.
    CDadosCarregados.m_bluetoothBond = new CBluetoothDiscovery();

    int hr = CDadosCarregados.m_bluetoothBond.PairDevice(m);
    if (hr != 0)
    {
      CDadosCarregados.ReportError(getError(tempVars),-1, "Error pairing bluetooth device!"+"\r\n"+CDadosCarregados.m_bluetoothBond.m_lastErrorMsg, "1.2183", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  public void Bluetooth_StartDeviceDiscovery(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    // These tokens go to Start unevaluated, unlike the device token in the other Bluetooth
    // actions.
    String m = t.GetNextToken();
    String p = t.GetNextToken();
    String r = t.GetNextToken();

    // Check and request access permission if needed
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      // From Android 12, both location permissions plus scan and connect are required; older
      // versions only need fine location.
      if (!hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION))
      {
        CDadosCarregados.ReportError(getError(tempVars),-20, "User did not give permission to access fine location!", "1.3051", ap.actionId);
        return;
      }

      if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN))
      {
        CDadosCarregados.ReportError(getError(tempVars),-20, "User did not give permission to perform bluetooth scan!", "1.3033", ap.actionId);
        return;
      }

      if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT))
      {
        CDadosCarregados.ReportError(getError(tempVars),-20, "User did not give permission to perform bluetooth connect!", "1.3034", ap.actionId);
        return;
      }
    }
    else
    {
      if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
      {
        CDadosCarregados.ReportError(getError(tempVars),-20, "User did not give permission to access fine location!", "1.2332", ap.actionId);
        return;
      }
    }

    // Any running discovery is stopped first, so CDadosCarregados only ever holds one.
    if (CDadosCarregados.m_bluetoothDiscovery != null)
    {
      CDadosCarregados.m_bluetoothDiscovery.Stop();
      CDadosCarregados.m_bluetoothDiscovery = null;
    }

    CDadosCarregados.m_bluetoothDiscovery = new CBluetoothDiscovery();

    int hr = CDadosCarregados.m_bluetoothDiscovery.Start(m,p,r);
    if (hr != 0)
    {
      CDadosCarregados.ReportError(getError(tempVars),-1, "Error starting bluetooth device disconvery!"+"\r\n"+CDadosCarregados.m_bluetoothDiscovery.m_lastErrorMsg, "1.2181", ap.actionId);

      // On a failed start the shared reference is dropped, so a later stop finds nothing and just
      // clears the error.
      CDadosCarregados.m_bluetoothDiscovery = null;
      return;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  public void Bluetooth_StopDeviceDiscovery(ActionParametersType ap, TempVars tempVars)
  {
    // With no discovery running, stopping does nothing and still clears the error.
    if (CDadosCarregados.m_bluetoothDiscovery != null)
    {
      if (CDadosCarregados.m_bluetoothDiscovery.Stop() != 0)
      {
        CDadosCarregados.ReportError(getError(tempVars),-1, "Error stoping bluetooth device disconvery!"+"\r\n"+CDadosCarregados.m_bluetoothDiscovery.m_lastErrorMsg, "1.2182", ap.actionId);

        // The reference is dropped even when Stop fails, so the next start begins from a clean
        // state.
        CDadosCarregados.m_bluetoothDiscovery = null;
        return;
      }

      CDadosCarregados.m_bluetoothDiscovery = null;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  public void Bluetooth_UnpairDevice(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    String m = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    CBluetoothDiscovery bluetoothDiscovery = new CBluetoothDiscovery();

    int hr = bluetoothDiscovery.UnpairDevice(m);
    if (hr != 0)
    {
      CDadosCarregados.ReportError(getError(tempVars),-1, "Error unpairing bluetooth device!"+"\r\n"+bluetoothDiscovery.m_lastErrorMsg, "1.2409", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void loadVoiceProfile(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    String aName = t.GetNextToken();
    // A VPRF(name) token gives the profile name literally; any other token is evaluated as an
    // expression.
    if (CUtil.StringLeft(aName,5).equalsIgnoreCase("VPRF("))
    {
      // Its is original user field, not calculated
      aName = CUtil.ExtractBetween("VPRF(",aName,")");
    }
    else
    {
      aName = CalculaExpressaoStr(aName,tempVars);
    }

    String pw = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    StringP l = new StringP("");

    CDadosCarregados.m_ASR_TTS.GetLanguageInfo(CDadosCarregados.m_ASR_TTS.m_languageId,CDadosCarregados.m_ASR_TTS.m_dialectId,l,null);

    // For name "john" and language string "L" the file is <project>/VoiceProfiles/john.L.KUD, with
    // separators normalised.
    String aVPrfFile = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath+"\\"+"VoiceProfiles"+"\\"+aName+"."+l.m_str+".KUD");

    String s = CDadosCarregados.m_ASR_TTS.LoadVoiceProfile(aVPrfFile,pw);
    // An empty string means success; anything else is the error message.
    if (!s.equals(""))
    {
      CDadosCarregados.ReportError(getError(tempVars),CDadosCarregados.m_ASR_TTS.m_lastErrorCode, s, "1.420;"+CDadosCarregados.m_ASR_TTS.m_lastErrorDetail, ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void cortexUninitialize(ActionParametersType ap, TempVars tempVars)
  {
    if (CDadosCarregados.m_cortexScanInterface != null)
    {
      int hr = CDadosCarregados.m_cortexScanInterface.Uninitialize();
      if (hr != 0)
      {
        CDadosCarregados.ReportError(getError(tempVars),hr, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2898", ap.actionId);
        return;
      }

      // The interface is released only after a successful Uninitialize, so a failed one can be
      // retried.
      CDadosCarregados.m_cortexScanInterface = null;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void getEnabledSymbologies(ActionParametersType ap, TempVars tempVars)
  {
    if (CDadosCarregados.m_externalScannerAPI == null)
    {
      CDadosCarregados.ReportError(getError(tempVars),-912, "Not connected!", "1.2435", ap.actionId);
      return;
    }

    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    String p = t.GetNextToken();
    String _p = t.GetNextToken();
    // Escapes in the separator are unescaped, and an empty separator becomes "\r".
    String m = CUtil.UnescapeString(CalculaExpressaoStr(t.GetNextToken(),tempVars));

    if (m.equals(""))
      m = "\r";

    try
    {
      ArrayList<Integer> symbologies = new ArrayList<>();

      CDadosCarregados.m_externalScannerAPI.GetEnabledSymbologies(CDadosCarregados.m_topForm,symbologies,"");

      int n = symbologies.size();

      String s = "";

      // Symbologies 3, 7 and 12 with separator "," give "3,7,12" and a count of 3.
      for (int i=0; i<n; i++)
      {
        if (i > 0)
          s = s+m;

        s = s+CUtil.IntToString(symbologies.get(i));
      }

      SetTarget(p,s,true,true,tempVars);
      SetTarget(_p,CUtil.IntToString(n),true,false,tempVars);
    }
    catch (KExternalScannerAPIException e)
    {
      CDadosCarregados.ReportError(getError(tempVars),-1, "Error retrieving enabled symbologies!"+"\r\n"+CUtil.ExceptionMessage(e), "1.2436", ap.actionId);
      return;
    }
    catch (Exception e)
    {
      String ms = "";

      // The cause is appended when present, since the outer message may not show the underlying
      // error.
      if (e.getCause() != null)
        ms = "\r\n"+e.getCause().toString();

      CDadosCarregados.ReportError(getError(tempVars),-1, "Error executing method in external API!"+"\r\n"+CUtil.ExceptionMessage(e)+ms, "1.2437", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void elronoSetEnabled(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    // The scan target is set before SetEnabled so it is in place once the scanner is enabled.
    CDadosCarregados.m_elronoInterface.m_scanTargetData = t.GetNextToken();
    CDadosCarregados.m_elronoInterface.m_scanTargetType = t.GetNextToken();

    int hr = CDadosCarregados.m_elronoInterface.SetEnabled(true);
    if (hr != 0)
    {
      CDadosCarregados.ReportError(getError(tempVars),hr, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1425", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void showNotification(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    String aId = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    String aTitle = CalculaExpressaoStr(t.GetNextToken(),tempVars);
    String aText = CalculaExpressaoStr(t.GetNextToken(),tempVars);

    boolean aSoundActive = ((CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(),tempVars)) == 1));

    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    // Channel ids are cached in CDadosCarregados, so each channel, with sound and without, is
    // created at most once per process; below Android 8 the id can stay empty.
    String channelId = aSoundActive ? CDadosCarregados.m_notificationChannelWithSoundID : CDadosCarregados.m_notificationChannelWithoutSoundID;

    // In Android 8 and above, notification channels are requried
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId.equals(""))
    {
      channelId = aSoundActive ? "NotificationWithSound" : "NotificationWithoutSound";

      if (aSoundActive)
        CDadosCarregados.m_notificationChannelWithSoundID = channelId;
      else
        CDadosCarregados.m_notificationChannelWithoutSoundID = channelId;

      String name = CDadosCarregados.m_codProjecto;

      // Sound and importance are fixed when the channel is created and Android ignores later
      // changes to an existing channel, so the two variants need separate ids.
      NotificationChannel notificationChannel = new NotificationChannel(channelId,name,aSoundActive ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);

      if (aSoundActive)
        notificationChannel.setSound(soundUri,(new AudioAttributes.Builder()).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
      else
        notificationChannel.setSound(null,null);

      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(notificationChannel);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId).setSmallIcon(cds.CDS.Yeti.R.drawable.ic_notification_k);

    builder.setContentTitle(aTitle);
    builder.setContentText(aText);

    // Priority and sound on the builder only take effect below Android 8; from Android 8 on, the
    // channel settings apply.
    builder.setPriority(aSoundActive ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW);

    // Show the small icon in the accent color
    builder.setColor(ContextCompat.getColor(this,cds.CDS.Yeti.R.color.ic_notification_icon_colorAccent));

    // Long or multi-line text gets BigTextStyle so the notification can expand instead of showing
    // one cut-off line; over 40 characters counts as long.
    if (aText.contains("\r") || aText.contains("\n") || (aText.length() > 40))
      builder.setStyle(new NotificationCompat.BigTextStyle().bigText(aText));

    if (aSoundActive)
      builder.setSound(soundUri);
    else
      builder.setSound(null);

    builder.setAutoCancel(true);
    // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or later; request
    // code 0 is shared by every notification.
    builder.setContentIntent(PendingIntent.getActivity(this,0,new Intent(this,PushNotificationActivity.class),PendingIntent.FLAG_IMMUTABLE));

    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    // The tag is the given id, or the current tick count when the id is empty, so an empty id
    // always posts a new notification while a repeated id replaces the earlier one under the fixed
    // id 0.
    notificationManager.notify((aId.equals("") ? CUtil.LongToString(CUtil.GetTickCount()) : aId),0, builder.build());
  }

  void rfidRead(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    if (CDadosCarregados.m_rfidDevice > 0)
      setRfidTagLock(ap,tempVars);
    else
    {
      // A non-positive device value is set to 0 before reporting that nothing is connected.
      CDadosCarregados.m_rfidDevice = 0;
      CDadosCarregados.ReportError(getError(tempVars),-912, "Not connected!", "1.2481", ap.actionId);
    }
  }

  void getListCellValue(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    // A list is looked up by database key among listCtrls first, then among all controls,
    // accepting only a CMyListCtrl.
    int aListId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(",t.GetNextToken(),")"));
    int l = CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(),tempVars));
    int c = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(",t.GetNextToken(),")"),tempVars));
    String aValue = t.GetNextToken();

    CMyListCtrl myListView = null;

    for (int i=0; i<containerItems.listCtrlCount; i++)
    {
      if (containerItems.listCtrls[i].m_controlBDKey == aListId)
      {
        myListView = containerItems.listCtrls[i];
        break;
      }
    }

    if (myListView == null)
    {
      CKControl kControl = containerItems.findControlByKey(aListId);
      if ((kControl != null) && (kControl instanceof CMyListCtrl))
        myListView = (CMyListCtrl)kControl;
    }

    // When no list matches, no target is set but the error is still cleared.
    if (myListView != null)
    {
      // Line numbers are 1-based, and 0 means the selected line; a selection mark of 4 gives line
      // 5, then index 4 after the decrement.
      if (l == 0)
      {
        int i = myListView.GetSelectionMark();
        l = i < 0 ? 0 : i+1;
        if (l == 0)
        {
          CDadosCarregados.ReportError(getError(tempVars),-1701, "Trying to get value from selected line, but there is no selected line!", "1.786", ap.actionId);
          return;
        }
      }

      l--;
      // An error is reported only when the index is outside both rowCount and getRowCount().
      if ((l >= myListView.rowCount.get()) || (l < 0))
      {
        if ((l >= myListView.getRowCount()) || (l < 0))
        {
          CDadosCarregados.ReportError(getError(tempVars),-1702, "Trying to get value from line "+CUtil.LongToString(l+1)+", but this line does not exist!", "1.787", ap.actionId);
          return;
        }
      }

      // Column numbers are also 1-based; column 3 reads columnType[2].
      c--;

      if (c >= myListView.columnCount)
      {
        CDadosCarregados.ReportError(getError(tempVars),-1703, "Trying to get value from column "+CUtil.LongToString(c+1)+", but this column does not exist!", "1.788", ap.actionId);
        return;
      }

      SetTarget(aValue,myListView.getCellText(l,c),true,(myListView.columnType[c] != 2),tempVars);
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void resetAsr(ActionParametersType ap, TempVars tempVars)
  {
    // When ASR is not in use, a reset succeeds without doing anything.
    if (!CDadosCarregados.m_useASR)
    {
      CDadosCarregados.ClearError(getError(tempVars));
      return;
    }

    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    // Get parameter for recognizer
    boolean resetRecognizer = (CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(),tempVars)) == 1);

    // Get parameter for speech
    boolean resetSpeech = (CUtil.StringToInt(CalculaExpressaoNum(t.GetNextToken(),tempVars)) == 1);

    // At least one of the two flags must equal 1.
    if (!resetRecognizer && !resetSpeech)
    {
      CDadosCarregados.ReportError(getError(tempVars),-1106, "No option selected for reset!", "1.410", ap.actionId);
      return;
    }

    IntP installedAPI = new IntP(0);

    String s = CDadosCarregados.m_ASR_TTS.ResetEngines(resetRecognizer,"","","",installedAPI,resetSpeech,"",true);
    if (!s.equals(""))
    {
      CDadosCarregados.ReportError(getError(tempVars),CDadosCarregados.m_ASR_TTS.m_lastErrorCode,s, "1.411;"+CDadosCarregados.m_ASR_TTS.m_lastErrorDetail, ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void cortexStartDecoding(ActionParametersType ap, TempVars tempVars)
  {
    if (CDadosCarregados.m_cortexScanInterface == null)
    {
      CDadosCarregados.ReportError(getError(tempVars),-912, "Cortex scanner API not initialized!", "1.2902", ap.actionId);
      return;
    }

    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    String m = t.GetNextToken();
    String d = t.GetNextToken();

    int hr = CDadosCarregados.m_cortexScanInterface.StartDecoding(m,d);
    if (hr != 0)
    {
      CDadosCarregados.ReportError(getError(tempVars),hr, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2903", ap.actionId);
      return;
    }

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void setScannerParameter(ActionParametersType ap, TempVars tempVars)
  {
    if (CDadosCarregados.m_externalScannerAPI == null)
    {
      CDadosCarregados.ReportError(getError(tempVars),-912, "Scanner not connected!", "1.2970", ap.actionId);
      return;
    }

    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    // Get parameter
    CalculaExpressaoStr(t.GetNextToken(),tempVars);
    // Get value
    t.GetNextToken();
    // Get target
    CalculaExpressaoStr(t.GetNextToken(),tempVars);

    try
    {
      throw new KExternalScannerAPIException("Parameter currently not available for this barcode connection!");
    }
    catch (KExternalScannerAPIException e)
    {
      CDadosCarregados.ReportError(getError(tempVars),-1, "Error setting parameter!"+"\r\n"+CUtil.ExceptionMessage(e), "1.2968", ap.actionId);
      return;
    }
    catch (Exception e)
    {
      String ms = "";

      if (e.getCause() != null)
        ms = "\r\n"+e.getCause().toString();

      CDadosCarregados.ReportError(getError(tempVars),-1, "Error executing method in external API!"+"\r\n"+CUtil.ExceptionMessage(e)+ms, "1.2969", ap.actionId);
      return;
    }
  }

  void elronoReadCodes(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    String pCodes = t.GetNextToken();
    String pNumCodes = t.GetNextToken();

    String m = CUtil.UnescapeString(CalculaExpressaoStr(t.GetNextToken(),tempVars));

    if (m.equals(""))
      m = "\r";

    IntAP symNo = new IntAP(null);
    IntP symbCount = new IntP(0);

    int hr = CDadosCarregados.m_elronoInterface.GetSymbologyStates(symNo,symbCount);
    if (hr != 0)
    {
      CDadosCarregados.ReportError(getError(tempVars),hr, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1429", ap.actionId);
      return;
    }

    int n = 0;
    String s = "";

    // Only non-zero entries are listed; values 5, 0 and 9 give "5\r9" and a count of 2.
    for (int i=0; i<symbCount.value; i++)
    {
      if (symNo.values[i] != 0)
      {
        if (n > 0)
          s = s+m;

        s = s+CUtil.IntToString(symNo.values[i]);

        n++;
      }
    }

    SetTarget(pCodes,s,true,true,tempVars);
    SetTarget(pNumCodes,CUtil.IntToString(n),true,false,tempVars);

    CDadosCarregados.ClearError(getError(tempVars));
  }

  void rfidInventory(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    if (CDadosCarregados.m_rfidDevice > 0)
      setTagPassword(ap,tempVars);
    else
    {
      // A non-positive device value is set to 0 before reporting that nothing is connected.
      CDadosCarregados.m_rfidDevice = 0;
      CDadosCarregados.ReportError(getError(tempVars),-912, "Not connected!", "1.2480", ap.actionId);
    }
  }

  void getListColumnWidth(ActionParametersType ap, TempVars tempVars)
  {
    CMyToken t = new CMyToken(getActionParams(ap),SEP_PARAM);

    int aListId = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(",t.GetNextToken(),")"));

    int c = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("COL_IND(",t.GetNextToken(),")"),tempVars));
    String aValue = t.GetNextToken();

    CMyListCtrl myListView = null;

    for (int i=0; i<containerItems.listCtrlCount; i++)
    {
      if (containerItems.listCtrls[i].m_controlBDKey == aListId)
      {
        myListView = containerItems.listCtrls[i];
        break;
      }
    }

    if (myListView == null)
    {
      CKControl kControl = containerItems.findControlByKey(aListId);
      if ((kControl != null) && (kControl instanceof CMyListCtrl))
        myListView = (CMyListCtrl)kControl;
    }

    // The width stays "0" for an unknown list or a column outside 1..columnCount; stored widths
    // are in terminal units and converted to pixels.
    String s = "0";

    if (myListView != null)
    {
      if ((c > 0) && (c <= myListView.columnCount))
        s = CUtil.IntToString(TerminalUnitToPixel(myListView.columnWidths[c-1],1));
    }

    SetTarget(aValue,s,true,false,tempVars);
  }

  CMyContainerItems
    containerItems = null;

  ReentrantLock
    idleLock;

  boolean
    m_formFlag,m_formOption;

  /**
   * idleCount is changed under idleLock, so idleLock must be created before this is called;
   * volatile lets readers see the latest value without the lock.
   */
  public void DecrementIdle()
  {
    idleLock.lock();
    idleCount--;
    idleLock.unlock();
  }

  st_FormLoadedTables
    m_loadedTables[];

  boolean
    m_dialogFlag,m_dialogOption;

  volatile int
    idleCount,m_formState;
}
