package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;
import java.util.List;

//---------------------------------------------------------------------------
public class CMyFormDlg extends Activity
{
  final static String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;    // param separator to send to action interpreter
  final static String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;    // param sub-list items separator to send to action interpreter

  final Handler uiHandler = new Handler();
  CExpressionParser expressionParser = new CExpressionParser(this);

  String title;
  String imagePath;
  String lastMessage;
  int backgroundColor;
  boolean fullScreen;

  int actionCodes[];

  boolean formVisible;

  CMyContainerItems containerItems = null;

  String pendingText = "";

  ImageView imageView;




  //---------------------------------------------------------------------------
  void readRfidTags(ActionParametersType actionparams, TempVars tempVars)
  {
    // parse parameters
    CMyToken myToken = new CMyToken(getActionParams(actionparams), actionParamSeparator);
    String tagIDVar = myToken.GetNextToken();
    String rssiVar = myToken.GetNextToken();
    String scaledRssiVar = myToken.GetNextToken();
    String frequencyVar = myToken.GetNextToken();
    String antennaIDVar = myToken.GetNextToken();
    String readValueVar = myToken.GetNextToken();
    String userDataVar = myToken.GetNextToken();
    String readCountVar = myToken.GetNextToken();
    String listSeparator = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
    String tagIDFilterRegex = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
    boolean doDecompile = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars)) == 1;
    int readMemoryBank = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    String readTagIDFilterRegex = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
    int startAddress = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    int readLength = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    int filMemoryBank = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    int filPointer = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));
    int filBitlen = CUtil.StringToInt(CalculaExpressaoNum(myToken.GetNextToken(), tempVars));


    // check API connected
    if (CDadosCarregados.m_rfidAPIInterface == null)
    {
      // Without a connected RFID interface the action fails with -912 and no target variable is
      // written.
      CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2498", actionparams.actionId);
      return;
    }


    // fetch tag list
    String strTagIDList;
    String strRSSIList;
    String strScaledRSSIList;
    String strFrequencyList;
    String strAntennaIDList;
    String strReadValueList;
    String strUserDataList;
    int nTagCount;
    try
    {
      KExternalRfidAPI.MemoryBank readMemoryBankEnum;
      if (doDecompile)
      {
        // Read bank codes are -1 EPCID and 0..3 Reserved/EPC/TID/USER. Unknown codes fall back to
        // EPCID. When the flag is not 1, no bank is read (NONE).
        if (readMemoryBank == -1)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID;
        else if (readMemoryBank == 0)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.Reserved;
        else if (readMemoryBank == 1)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPC;
        else if (readMemoryBank == 2)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.TID;
        else if (readMemoryBank == 3)
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.USER;
        else
          readMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID;
      }
      else
        readMemoryBankEnum = KExternalRfidAPI.MemoryBank.NONE;

      // Filter codes also accept 10..13, each pairing EPCID with one bank. Anything else falls
      // back to EPCID.
      KExternalRfidAPI.MemoryBank filterMemoryBankEnum;
      if (filMemoryBank == -1)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID;
      else if (filMemoryBank == 0)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.Reserved;
      else if (filMemoryBank == 1)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPC;
      else if (filMemoryBank == 2)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.TID;
      else if (filMemoryBank == 3)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.USER;

      else if (filMemoryBank == 10)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID_AND_RESERVED;
      else if (filMemoryBank == 11)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID_AND_EPC;
      else if (filMemoryBank == 12)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID_AND_TID;
      else if (filMemoryBank == 13)
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID_AND_USER;

      else
        filterMemoryBankEnum = KExternalRfidAPI.MemoryBank.EPCID;

      List<KExternalRfidTagInformation> tagList = CDadosCarregados.m_rfidAPIInterface.GetTagList(CDadosCarregados.m_topForm, readMemoryBankEnum, readTagIDFilterRegex, startAddress, readLength, filterMemoryBankEnum, filPointer, filBitlen, tagIDFilterRegex);


      // process tag-list
      strTagIDList = "";
      strRSSIList = "";
      strScaledRSSIList = "";
      strFrequencyList = "";
      strAntennaIDList = "";
      strReadValueList = "";
      strUserDataList = "";
      nTagCount = 0;
      // A null list is treated as zero tags: every list stays empty and the count 0 is still
      // written.
      if (tagList != null)
      {
        for (KExternalRfidTagInformation informationItemList : tagList)
        {
          // add separator (except on first element)
          if (nTagCount > 0)
          {
            strTagIDList += listSeparator;
            strRSSIList += listSeparator;
            strScaledRSSIList += listSeparator;
            strFrequencyList += listSeparator;
            strAntennaIDList += listSeparator;
            strReadValueList += listSeparator;
            strUserDataList += listSeparator;
          }
          // add fields to lists
          strTagIDList += informationItemList.tagID;
          strRSSIList += CUtil.DoubleToString(informationItemList.rssi, 15, 5);
          strScaledRSSIList += CUtil.DoubleToString(informationItemList.scaledRssi, 15, 5);
          strFrequencyList += CUtil.DoubleToString(informationItemList.frequency, 15, 5);
          strAntennaIDList += informationItemList.antennaID;
          strReadValueList += informationItemList.readValue;
          strUserDataList += informationItemList.userData;

          ++nTagCount;
        }
      }


      // Targets are written only after GetTagList has returned and all lists are built, so a
      // failure in GetTagList leaves every target variable untouched.
      SetTarget(tagIDVar, strTagIDList, true, true, tempVars);
      SetTarget(rssiVar, strRSSIList, true, true, tempVars);
      SetTarget(scaledRssiVar, strScaledRSSIList, true, true, tempVars);
      SetTarget(frequencyVar, strFrequencyList, true, true, tempVars);
      SetTarget(antennaIDVar, strAntennaIDList, true, true, tempVars);
      SetTarget(readValueVar, strReadValueList, true, true, tempVars);
      SetTarget(userDataVar, strUserDataList, true, true, tempVars);
      SetTarget(readCountVar, CUtil.IntToString(nTagCount), true, false, tempVars);
    }
    catch (KExternalRfidAPIException e)
    {
      CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving tag list!\r\n" + CUtil.ExceptionMessage(e), "1.2499", actionparams.actionId);
      return;
    }
    catch (Exception e)
    {
      String errMessage = "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e);

      // append possible cause as well
      if (e.getCause() != null)
        errMessage += "\r\n" + e.getCause().toString();

      CDadosCarregados.setError(getErrorState(tempVars), -1, errMessage, "1.2500", actionparams.actionId);
      return;
    }

    // The error state is cleared only on success; every failure path returns before this.
    CDadosCarregados.ClearError(getErrorState(tempVars));
  }








  //---------------------------------------------------------------------------
  void applyFormAction(final ActionParametersType actionparams, final TempVars tempVars, final int loopindex)
  {
    // parse arguments
    CMyToken paramList = new CMyToken(getActionParams(actionparams), actionParamSeparator);
    String weid = paramList.GetNextToken();   // (target)
    final String strcmd = paramList.GetNextToken();   // (action)
    String parms = paramList.GetNextToken();    // (parms)
    String cn = paramList.GetNextToken();   // control type

    final int controlType;
    // The control type may be wrapped as PLANE(expr); only the inner expression is evaluated.
    if (CUtil.StringLeft(cn, 6).equalsIgnoreCase("PLANE("))   // parameter may be an expression
      controlType = CUtil.StringToInt(CalculaExpressaoNum(CUtil.ExtractBetween("PLANE(", cn, ")"), tempVars));
    else
      controlType = CUtil.StringToInt(CalculaExpressaoNum(cn, tempVars));

    final int controlSubtype = CUtil.StringToInt(CalculaExpressaoNum(paramList.GetNextToken(), tempVars));
    final String controlName = paramList.GetNextToken();

    // don't calculate expressions if a resource is being used
    if (!(parms.startsWith("RESOURCE(") && (parms.charAt(parms.length() - 1) == ')') && (CUtil.CountOccurrences(parms, CExpressionParser.MARKER) == 0)))
    {
      switch (CUtil.StringToInt(strcmd))
      {
        case 0:
        case 4:
        case 5:
        case 6:
        case 14:
        case 15:
        case 18:
        case 19:
        case 54:
          parms = CalculaExpressaoStr(parms, tempVars);
          break;

        case 1:
        case 2:
        case 3:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 16:
        case 17:
        case 20:
        case 61:
        case 63:
          parms = CalculaExpressaoNum(parms, tempVars);
          break;

        case 49:
        case 50:
        case 51:
        case 52:
        case 58:
          // For these commands an empty parameter stays empty instead of being evaluated as a
          // number.
          if (!parms.equals(""))
            parms = CalculaExpressaoNum(parms, tempVars);
          break;

        default:
          break;
      }
    }

    // The target may list several controls joined by the sub-list separator, and each is handled
    // in turn inside the same UI-thread run.
    final CMyToken ctl = new CMyToken(weid, actionParamSubListSeparator);
    final BooleanP action_ok = new BooleanP(false);
    // parms is reassigned above, so a final copy is needed for the anonymous runnable to capture
    // it.
    final String parmsValue = parms;

    CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
    {
      @Override
      public void MyRun()
      {
        while (ctl.HasTokens())
        {
          action_ok.value = false;
          String control = ctl.GetNextToken();

          if (control.equalsIgnoreCase("CURRENTCTRL"))
          {
            control = "CTRL(" + CUtil.LongToString(loopindex) + ")";
          }
          else if (CUtil.StringLeft(control, 8).equalsIgnoreCase("DYN_CTRL"))
          {
            // Example: "DYN_CTRL(abc)" has length 13, so 13 - 10 = 3 characters from index 9 give
            // "abc".
            String dynControlName = CalculaExpressaoStr(CUtil.StringMid(control, 9, (control.length() - 10)), tempVars);    // 9=after "DYN_CTRL(", control.length()-1)=before ")"

            // find control with the given name
            int bdKey = containerItems.findBdKeyByName(dynControlName);

            // control could not be found?
            if (bdKey < 0)
              continue;      // ignore and continue

            control = "CTRL(" + CUtil.IntToString(bdKey) + ")";
          }

          // control type selection only applies to "CTRL_TYP" targets
          int typeSel = controlType;
          // -2 means no type filter, and any negative type also becomes -2.
          if (!CUtil.StringLeft(control, 8).equalsIgnoreCase("CTRL_TYP"))
            typeSel = -2;
          if (typeSel < 0)
            typeSel = -2;

          // FORM targets change the activity window itself. Commands not listed below, including
          // 12 and 63, have no effect on the form.
          if (CUtil.StringLeft(control, 4).equalsIgnoreCase("FORM"))      // control name => "FORM"
          {
            if (strcmd.equals("1"))  // (show/hide)
            {
              // show visible/hide (1/0)
              if (parmsValue.equals("1"))
              {
                formVisible = true;
                setVisible(true);
              }
              else
              {
                formVisible = false;
                setVisible(false);
              }
            }
            else if (strcmd.equals("4"))   // set title (caption)
            {
              title = parmsValue;
              setTitle(title);
            }
            else if (strcmd.equals("6"))   // set backgrd color
            {
              backgroundColor = CUtil.StringToColor(parmsValue, pendingText);
              refreshLayout();
            }
            else if (strcmd.equals("7"))   // set left
            {
              setViewDimension(containerItems.layout, 7, CUtil.StringToInt(parmsValue), true, 0);
            }
            else if (strcmd.equals("8"))   // set top
            {
              setViewDimension(containerItems.layout, 8, CUtil.StringToInt(parmsValue), true, 0);
            }
            else if (strcmd.equals("9"))   // set width
            {
              setViewDimension(containerItems.layout, 9, CUtil.StringToInt(parmsValue), true, 0);
            }
            else if (strcmd.equals("10"))   // set height
            {
              setViewDimension(containerItems.layout, 10, CUtil.StringToInt(parmsValue), true, 0);
            }
            else if (strcmd.equals("12"))
            {
            }
            else if (strcmd.equals("19"))
            {
              lastMessage = parmsValue;
            }
            else if (strcmd.equals("54"))   // set image path
            {
              imagePath = CUtil.NormalizeDirSeparator(parmsValue);
              refreshLayout();
            }
            else if (strcmd.equals("63"))
            {
            }
          }
          else      // control name => others
          {
            int targetCtn;
            int targetType;

            // CTRL_TYP(n) addresses every control of type n (no single control, -1). CTRL(n)
            // addresses one control (no type, -1).
            if (CUtil.StringLeft(control, 8).equalsIgnoreCase("CTRL_TYP"))
            {
              targetType = CUtil.StringToInt(CUtil.ExtractBetween("CTRL_TYP(", control, ")"));
              targetCtn = -1;
            }
            else
            {
              targetCtn = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", control, ")"));
              targetType = -1;
            }

            applyToMatchingControls(containerItems, targetCtn, targetType, typeSel, controlSubtype, CUtil.StringToInt(strcmd), parmsValue, controlName);
          }
        }
      }
    }
    );
  }

  //---------------------------------------------------------------------------
  void sendAcdList(ActionParametersType actionparams, TempVars tempVars)
  {
    CMyToken myToken = new CMyToken(getActionParams(actionparams), actionParamSeparator);
    // The first parameter is not used by this action.
    myToken.GetNextToken();
    String actionIDList = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

    // There is one slot more than carriage returns. "5\r7\r" gives count 3, but only 2 non-empty
    // items are stored, so only the first actionIDCount entries are meaningful.
    int count = CUtil.CountChars(actionIDList, '\r') + 1;
    int actionIDArray[] = new int[count];



    // variable content in a 1D string: item 0, item 1...
    int actionIDCount = 0;
    CMyToken myToken2 = new CMyToken(actionIDList, "\r");
    // The count check keeps writes inside actionIDArray.
    while (myToken2.HasTokens() && (actionIDCount < count))
    {
      String actionID = myToken2.GetNextToken();
      if (!actionID.equals(""))
      {
        actionIDArray[actionIDCount] = CUtil.StringToInt(actionID);
        ++actionIDCount;
      }
    }



    // call action
    int result = CDadosCarregados.m_acdInterface.sendActionIds(actionIDArray, actionIDCount);
    if (result != 0)
    {
      CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_acdInterface.lastErrorMsg, "1.2127", actionparams.actionId);
      return;
    }


    CDadosCarregados.ClearError(getErrorState(tempVars));
  }








  //---------------------------------------------------------------------------
  // dimension: 7 = left, 8 = top, 9 = width, 10 = height
  // forms: true sets the form window, false sets the given view
  void setViewDimension(View view, int dimension, int value, boolean forms, int dimensionItem)
  {
    // A null view does nothing, which also applies to form changes when the container layout is
    // null.
    if (view == null)
      return;

    if (forms)      // set form dimension?
    {
      Window wnd = getWindow();
      View wndView = wnd.getDecorView();
      WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) wndView.getLayoutParams();

      // clear padding
      if (!fullScreen && !adjustWindowSize)
        wndView.setPadding(0, 0, 0, 0);

      if (dimension == 7)   // set left
      {
        // The second argument selects the axis: 1 for left/width, 2 for top/height.
        layoutParams.x = PixelToTerminalUnit(value, 1);
        // Both orientation slots receive the same position.
        displayX[1] = layoutParams.x;
        displayX[0] = layoutParams.x;
        // In full screen only the stored values change; the window layout is not updated.
        if (!fullScreen)
          getWindowManager().updateViewLayout(wndView, layoutParams);
      }
      else if (dimension == 8)   // set top
      {
        layoutParams.y = PixelToTerminalUnit(value, 2);
        displayY[1] = layoutParams.y;
        displayY[0] = layoutParams.y;
        if (!fullScreen)
          getWindowManager().updateViewLayout(wndView, layoutParams);
      }
      else if (dimension == 9)   // set width
      {
        layoutParams.width = PixelToTerminalUnit(value, 1);

        // widths and heights hold two slots selected by currentIndex, one per orientation.
        widths[currentIndex] = layoutParams.width;

        // in full screen the other orientation's height takes this width
        int otherIndex = (currentIndex == 0 ? 1 : 0);
        if (fullScreen)
          heights[otherIndex] = widths[currentIndex];
        else
          containerItems.layout.getLayoutParams().width = widths[currentIndex];

        // The ratios compare slot 1 to slot 0. For example, widths {480, 800} give widthRatio
        // 800/480 = 1.6667.
        widthRatio = ((double) widths[1]) / (double) widths[0];
        heightRatio = ((double) heights[1]) / (double) heights[0];


        if (!fullScreen)
          getWindowManager().updateViewLayout(wndView, layoutParams);
        // The layout is refreshed after the window update so that the new sizes and ratios are
        // used.
        refreshLayout();
      }
      else if (dimension == 10)   // set height
      {
        layoutParams.height = PixelToTerminalUnit(value, 2);

        heights[currentIndex] = layoutParams.height;

        // in full screen the other orientation's width takes this height
        int otherIndex = (currentIndex == 0 ? 1 : 0);
        if (fullScreen)
          widths[otherIndex] = heights[currentIndex];
        else
          containerItems.layout.getLayoutParams().height = heights[currentIndex];

        widthRatio = ((double) widths[1]) / (double) widths[0];
        heightRatio = ((double) heights[1]) / (double) heights[0];


        if (!fullScreen)
          getWindowManager().updateViewLayout(wndView, layoutParams);
        refreshLayout();
      }
    }
    else
    {
      // Non-form views are expected to carry AbsoluteLayout parameters; any other type fails this
      // cast.
      AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) view.getLayoutParams();

      if (dimension == 7)   // set left
      {
        layoutParams.x = PixelToTerminalUnit(value, 1);
      }
      else if (dimension == 8)   // set top
      {
        layoutParams.y = PixelToTerminalUnit(value, 2);
      }
      else if (dimension == 9)   // set width
      {
        layoutParams.width = PixelToTerminalUnit(value, 1);
      }
      else if (dimension == 10)   // set height
      {
        layoutParams.height = PixelToTerminalUnit(value, 2);
      }

      // set new layout data
      view.setLayoutParams(layoutParams);
    }
  }

  //---------------------------------------------------------------------------






  //---------------------------------------------------------------------------
  void setScannerParameter2(ActionParametersType actionparams, TempVars tempVars)
  {
    // Parameters are applied only when the scanner interface exists; otherwise the action fails
    // with -912.
    if (CDadosCarregados.m_densoScanInterface != null)
    {
      CMyToken myToken = new CMyToken(getActionParams(actionparams), actionParamSeparator);
      String destNameK = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
      String destNameR = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);
      String destValueR = CalculaExpressaoStr(myToken.GetNextToken(), tempVars);

      // A non-zero result is reported together with the interface's last error message.
      int result = CDadosCarregados.m_densoScanInterface.SetParameter(destNameK, destNameR, destValueR);
      if (result != 0)
      {
        CDadosCarregados.setError(getErrorState(tempVars), result, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2959", actionparams.actionId);
        return;
      }

      CDadosCarregados.ClearError(getErrorState(tempVars));
    }
    else
    {
      CDadosCarregados.setError(getErrorState(tempVars), -912, "Scanner not connected!", "1.2960", actionparams.actionId);
    }
  }

  //---------------------------------------------------------------------------






  Runnable pendingRunnable;

  volatile boolean busy;











  double widthRatio, heightRatio;
  boolean adjustWindowSize;
  int[] displayX, displayY, widths, heights;
  int currentIndex, bottomBarInset, designHeight;
  boolean closing, initialized;
}

//---------------------------------------------------------------------------
