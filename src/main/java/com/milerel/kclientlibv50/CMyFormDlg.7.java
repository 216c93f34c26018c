package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import com.milerel.external.kclientv50.KExternalScannerAPIException;
import java.util.ArrayList;

public class CMyFormDlg extends Activity
{
   
   static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
   static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
   static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;
   
   
   
   public int m_pageNumber;
   CMyContainerItems containerItems = null;
   ActionParametersType[] actionParams;
   int[] actionCodes;
   int[] mappedKeyCodes;
   int mappedKeyCount;
   boolean optionFlag;
   String savedText;
   MyRunnable runnable;
   boolean allowsEdit;
   boolean allowsRedo;
   boolean allowsCopy;
   volatile Intent pendingIntent;
   volatile MyRunnable pendingRunnable;

   void initAsrEngine(ActionParametersType apt, TempVars tempVars)
   {
      if (! CDadosCarregados.m_useASR)
      {
         CDadosCarregados.ClearError(getErrorState(tempVars));
         return;
      }

      CDataBaseConnection dbc= CDadosCarregados.m_dbcProject;
      CDataBaseRecordset rs= new CDataBaseRecordset(dbc);
      String value;

      CDadosCarregados.m_ASR_TTS.ASR_Uninitialize();
      CDadosCarregados.ClearError(getErrorState(tempVars));

      int languageId;
      String voiceLang;

      value= CUtil.GetProjectParam(rs, "VOICE_LANG_ASR", null);
      languageId= CUtil.StringToInt(value);
      StringP voiceLangP= new StringP("");
      CASR_TTS.GetLanguageInfo(languageId, CDadosCarregados.m_ASR_TTS.languageName, voiceLangP, null);
      voiceLang= voiceLangP.m_str;
      ASR_Initialize(
            this,
            false,
            languageId,
            CDadosCarregados.m_ASR_TTS.languageName,
            CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + voiceLang + ".V2.KCT"),
            CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + voiceLang + ".V2.KTC"),
            CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + "\\" + CDadosCarregados.m_codProjecto + "." + voiceLang + ".V2.KCU"),
            false,
            getErrorState(tempVars),
            getSubProjectPrefix(tempVars)
            );
   }

   void readCortexScanCodes(ActionParametersType apt, TempVars tempVars)
   {
      String targetCodeString;
      String targetItemCount;
      String returnedItemsSep;
      IntAP codes;
      IntP items;
      int returnCode;
      int i;
      int pos;
      String resultString;

      if (CDadosCarregados.m_cortexScanInterface==null)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Cortex scanner API not initialized!", "1.2910", apt.actionId);
         return;
      }

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      targetCodeString= parser.GetNextToken();
      targetItemCount= parser.GetNextToken();
      returnedItemsSep= CUtil.DecodeSeparator(CalculaExpressaoStr(parser.GetNextToken(), tempVars));
      if (returnedItemsSep.equals(""))
         returnedItemsSep= "\r";

      resultString= "";
      codes= new IntAP(null);
      items= new IntP(0);
      returnCode= CDadosCarregados.m_cortexScanInterface.readCodes(codes, items);
      if (returnCode!=0)
      {
         CDadosCarregados.setError(getErrorState(tempVars), returnCode, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2911", apt.actionId);
         return;
      }

      for (i=0, pos=0; i<items.value; i++)
      {
         if (codes.values[i]!=0)
         {
            if (pos>0)
               resultString+= returnedItemsSep;
            
            resultString+= CUtil.IntToString(codes.values[i]);
            pos++;
         }
      }

      SetTarget(targetCodeString, resultString, true, true, tempVars);
      SetTarget(targetItemCount, CUtil.IntToString(pos), true, false, tempVars);

      CDadosCarregados.ClearError(getErrorState(tempVars));
   }

   void scanExternalBarcodes(ActionParametersType apt, TempVars tempVars)
   {
      String targetCodeString;
      String targetItemIndices;
      int scanTime;
      boolean autoDetect;

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      targetCodeString= parser.GetNextToken();
      targetItemIndices= parser.GetNextToken();
      scanTime=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
      autoDetect= (CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars))==1);

      String resultString;
      String itemIndicesString;
         
      if (CDadosCarregados.m_externalScannerAPI==null)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2429", apt.actionId);
         return;
      }


      ArrayList<String> barcodes= new ArrayList<String>();
      ArrayList<String> barcodeTypes= new ArrayList<String>();
      
      try
      {
         CDadosCarregados.m_externalScannerAPI.ScanBarcode(CDadosCarregados.m_topForm, scanTime, autoDetect, barcodes, barcodeTypes, "");

         if (barcodes.size()>0)
         {
            resultString= (String)barcodes.get(0);
            itemIndicesString= (String)barcodeTypes.get(0);
            if (barcodes.size()>1)
            {
               for (int i= 1; i<barcodes.size(); i++)
               {
                  resultString+= "\r"+(String)barcodes.get(i);
                  itemIndicesString+= "\r"+(String)barcodeTypes.get(i);
               }
            }
         }
         else
         {
            resultString= "";
            itemIndicesString= "0";
         }
         
         SetTarget(targetCodeString, resultString, true, true, tempVars);
         if (barcodes.size()>1)
            SetTarget(targetItemIndices, itemIndicesString, true, true, tempVars);
         else
            SetTarget(targetItemIndices, itemIndicesString, true, false, tempVars);
      }
      catch(KExternalScannerAPIException e)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -1, "Error scanning barcode!\r\n" + CUtil.ExceptionMessage(e), "1.2430", apt.actionId);
         return;
      }
      catch(Exception e)
      {
         String s="";
         Throwable cause;
         if ((cause= e.getCause())!=null)
            s="\r\n"+cause.toString();
         CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e)+s, "1.2431", apt.actionId);
         return;
      }
      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }

   void reportElronoParamUnavailable(ActionParametersType apt, TempVars tempVars)
   {
      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      CalculaExpressaoStr(parser.GetNextToken(), tempVars);
      parser.GetNextToken();
      CalculaExpressaoStr(parser.GetNextToken(), tempVars);
      new StringP("");
      
      CDadosCarregados.m_elronoInterface.m_lastErrorMsg= "Parameter currently not available for this barcode connection!";
      CDadosCarregados.setError(getErrorState(tempVars), 1, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.2940", apt.actionId);
   }
   
   boolean handleKeyPress(int keyCode)
   {
      CDadosCarregados.m_lastKeyPressed = keyCode;
      
      if (allowsEdit)
      {
         final CEventRunner evRunner=new CEventRunner(new Handler(), this);
         evRunner.RunEvent(m_pageNumber, -2, "X15");
      }

      if (mappedKeyCount > 0)
      {
         boolean keyIsMapped= false;
         for (int i = 0; i< mappedKeyCount; i++)
         {
            if (mappedKeyCodes[i] == keyCode)
            {
               keyIsMapped= true;
               break;
            }
         }
         if (keyIsMapped)
         {
            
            (new CEventRunner(new Handler(), this)).runInBackground(mappedKeyCount, actionParams, actionCodes, -2, keyCode, mappedKeyCodes, null);
         }
      }
      
      
      return true;
   }

   void startRfidIfConnected(ActionParametersType apt, TempVars tempVars)
   {
      new CMyToken(getActionParams(apt), actionParamSeparator);

      if (CDadosCarregados.m_rfidDevice>0)
         startRfidInventory(apt, tempVars);
      else
      {
         CDadosCarregados.m_rfidDevice= 0;
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2476", apt.actionId);
      }
   }
   
   void readTableCellSelection(ActionParametersType apt, TempVars tempVars)
   {
      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      int controlDBKey= CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", parser.GetNextToken(), ")"));
      String targetRow= parser.GetNextToken();
      String targetCol= parser.GetNextToken();

      CMyListCtrl listCtrl= null;
      int j;
      
      for (j=0;j<containerItems.listCtrlCount; j++)
      {
         if (containerItems.listCtrls[j].m_controlBDKey == controlDBKey)
         {
            listCtrl= containerItems.listCtrls[j];
            break;
         }
      }
      if (listCtrl == null)
      {
         CKControl targetCtrl=containerItems.findControlByKey(controlDBKey);
         if (targetCtrl!=null)
         {
            if (targetCtrl instanceof CMyListCtrl)
            {
               listCtrl=(CMyListCtrl)targetCtrl;
            }
         }
      }
      if (listCtrl != null)
      {
         if (listCtrl.selectionStyle != CMyListCtrl.cellSelectionMode)
         {
            CDadosCarregados.setError(getErrorState(tempVars), -1704, "This table control does not have cell selection mode activated!", "1.784", apt.actionId);
            return;
         }
         SetTarget(targetRow, CUtil.IntToString(listCtrl.GetSelectionMark() + 1), true, false, tempVars);
         SetTarget(targetCol, CUtil.IntToString(listCtrl.selectedColumn + 1), true, false, tempVars);
      }
      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }

   void runAsrRecognition(ActionParametersType apt, TempVars tempVars)
   {
      if (! CDadosCarregados.m_useASR)
      {
         CDadosCarregados.ClearError(getErrorState(tempVars));
         return;
      }

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);

      String listOfWords= parser.GetNextToken();
      int    numbersLetters= CUtil.StringToInt(parser.GetNextToken());
      int    recognitionMode= CUtil.StringToInt(parser.GetNextToken());
      int    numbersLettersRepeat= CUtil.StringToInt(parser.GetNextToken());
      String numbersLettersMinRepeat= parser.GetNextToken();
      String numbersLettersMaxRepeat= parser.GetNextToken();
      boolean numbersLettersTerminator= parser.GetNextToken().equals("1");
      int    charsAllias= CUtil.StringToInt(parser.GetNextToken());
      boolean decimalSeparator= parser.GetNextToken().equals("1");
      
      
      int timeout= CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
      boolean continuousRecording= parser.GetNextToken().equals("1");

      listOfWords= listOfWords.trim();
      
      String word;
      ASR_recOptions[] options;
      int optionsCount, pos;
      
      if (listOfWords.equals("") && (numbersLetters<=1) )
      {
         optionsCount= 0;
         options= null;
      }
      else
      {
         CMyToken readerPass1=new CMyToken(listOfWords, actionParamSubListSeparator);
         CMyToken readerPass2=new CMyToken(listOfWords, actionParamSubListSeparator);
         
         optionsCount= 0;
         while (readerPass1.HasTokens())
         {
            word= readerPass1.GetNextToken().trim();
            if (! word.equals(""))
               optionsCount++;
         }
         if (numbersLetters>1)
            optionsCount++;
         options= new ASR_recOptions[optionsCount];
         
         pos= 0;
         if (numbersLetters>1)
         {
            options[pos]= new ASR_recOptions();
            options[pos].word= "";
            options[pos].numbersLetters= numbersLetters;
            options[pos].numbersLettersRepeat= numbersLettersRepeat;
            options[pos].numbersLettersMinRepeat= numbersLettersMinRepeat;
            options[pos].numbersLettersMaxRepeat= numbersLettersMaxRepeat;
            options[pos].numbersLettersTerminator= numbersLettersTerminator;
            options[pos].charsAllias= charsAllias;
            options[pos].decimalSeparator= decimalSeparator;
            pos++;
         }
         String idsOfLanguages;
         String wordsByIdOfLanguage;
         int langTextIdCode;
         
         while (readerPass2.HasTokens())
         {
            word= readerPass2.GetNextToken().trim();
            if (! word.equals(""))
            {
               CMyToken itemReader=new CMyToken(word, actionParamSubListItemSeparator);
               idsOfLanguages= itemReader.GetNextToken();
               wordsByIdOfLanguage= itemReader.GetNextToken();
               
               // language ids and their words are read in step, stopping at the current language
               CMyToken tempReaderPass1=new CMyToken(idsOfLanguages, "\u0007");
               CMyToken tempReaderPass2=new CMyToken(wordsByIdOfLanguage, "\u0007");
               word= "";
               while (tempReaderPass1.HasTokens())
               {
                  String langTextId= tempReaderPass1.GetNextToken();
                  word= tempReaderPass2.GetNextToken();
                  langTextIdCode= CUtil.StringToInt(langTextId);
                  if (langTextIdCode==CDadosCarregados.m_ASR_TTS.textLanguageId)
                     break;
               }
                                       
               options[pos]= new ASR_recOptions();
               options[pos].word= word;
               options[pos].numbersLetters= CUtil.StringToInt(itemReader.GetNextToken());
               if (options[pos].numbersLetters<=1)
               {
                  options[pos].numbersLettersRepeat= 0;
                  options[pos].numbersLettersMinRepeat= "0";
                  options[pos].numbersLettersMaxRepeat= "0";
                  options[pos].numbersLettersTerminator= false;
                  options[pos].charsAllias= 0;
                  options[pos].decimalSeparator= false;
               }
               else
               {
                  options[pos].numbersLettersRepeat= CUtil.StringToInt(itemReader.GetNextToken());
                  options[pos].numbersLettersMinRepeat= itemReader.GetNextToken();
                  options[pos].numbersLettersMaxRepeat= itemReader.GetNextToken();
                  options[pos].numbersLettersTerminator= itemReader.GetNextToken().equals("1");
                  options[pos].charsAllias= CUtil.StringToInt(itemReader.GetNextToken());
                  options[pos].decimalSeparator= itemReader.GetNextToken().equals("1");
               }

               pos++;
            }
         }
      }

      String errorMsg;
      int err;

      errorMsg= CDadosCarregados.m_ASR_TTS.ASR_Recognize(options, optionsCount, recognitionMode, continuousRecording, timeout );
      if (! errorMsg.equals(""))
      {
         err = CDadosCarregados.m_ASR_TTS.lastErrorCode;
         CDadosCarregados.setError(getErrorState(tempVars),
               err,
               errorMsg,
               "1.348;"+CDadosCarregados.m_ASR_TTS.lastErrorLocation,
               apt.actionId);
         return;
      }

      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }
   
   void readCortexSymbology(ActionParametersType apt, TempVars tempVars)
   {
      String targetCodeString;
      int symbologyType;
      String resultString;
      boolean appendLfAfter = false;
      int returnCode;
      StringP s;

      if (CDadosCarregados.m_cortexScanInterface==null)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Cortex scanner API not initialized!", "1.2914", apt.actionId);
         return;
      }

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      symbologyType=CUtil.StringToInt(CalculaExpressaoNum(parser.GetNextToken(), tempVars));
      targetCodeString= parser.GetNextToken();

      appendLfAfter = (symbologyType==13);
      s= new StringP("");
      returnCode= CDadosCarregados.m_cortexScanInterface.readValue(symbologyType, s);
      if (returnCode!=0)
      {
         CDadosCarregados.setError(getErrorState(tempVars), returnCode, CDadosCarregados.m_cortexScanInterface.m_lastErrorMsg, "1.2915", apt.actionId);
         return;
      }
      resultString= s.m_str;

      SetTarget(targetCodeString, resultString, true, appendLfAfter, tempVars);

      CDadosCarregados.ClearError(getErrorState(tempVars));
   }

   void setEnabledSymbologies(ActionParametersType apt, TempVars tempVars)
   {
      if (CDadosCarregados.m_externalScannerAPI==null)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -912, "Not connected!", "1.2432", apt.actionId);
         return;
      }

      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      parser.GetNextToken();
      String symbologiesString= CalculaExpressaoStr(parser.GetNextToken(), tempVars);
      
      CMyToken parser2;
      int symbologiesLen, pos;
      
      symbologiesLen= CUtil.CountChars(symbologiesString, '\r') + 1;
      int[] symbologies= new int[symbologiesLen];
      parser2=new CMyToken(symbologiesString, "\r");
      pos= 0;
      while (parser2.HasTokens() && (pos<symbologiesLen))
      {
         symbologiesString= parser2.GetNextToken();
         if (! symbologiesString.equals(""))
         {
            symbologies[pos]= CUtil.StringToInt(symbologiesString);
            pos++;
         }
      }
      
      try
      {
         CDadosCarregados.m_externalScannerAPI.SetEnabledSymbologies(CDadosCarregados.m_topForm, symbologies, pos, "");
      }
      catch(KExternalScannerAPIException e)
      {
         CDadosCarregados.setError(getErrorState(tempVars), -1, "Error setting enabled symbologies!\r\n" + CUtil.ExceptionMessage(e), "1.2433", apt.actionId);
         return;
      }
      catch(Exception e)
      {
         String s="";
         Throwable cause;
         if ((cause= e.getCause())!=null)
            s="\r\n"+cause.toString();
         CDadosCarregados.setError(getErrorState(tempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e)+s, "1.2434", apt.actionId);
         return;
      }
      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }
   
   void setElronoSymbologies(ActionParametersType apt, TempVars tempVars)
   {
      CMyToken parser=new CMyToken(getActionParams(apt), actionParamSeparator);
      parser.GetNextToken();
      String symbologiesString= CalculaExpressaoStr(parser.GetNextToken(), tempVars);
      
      CMyToken parser2;
      int valLen, pos, returnCode;
      
      valLen= CUtil.CountChars(symbologiesString, '\r') + 1;
      int[] symbologies= new int[valLen];
      parser2=new CMyToken(symbologiesString, "\r");
      pos= 0;
      while (parser2.HasTokens() && (pos<valLen))
      {
         symbologiesString= parser2.GetNextToken();
         if (! symbologiesString.equals(""))
         {
            symbologies[pos]= CUtil.StringToInt(symbologiesString);
            pos++;
         }
      }
      returnCode= CDadosCarregados.m_elronoInterface.setSymbologies(symbologies, pos);
      if (returnCode!=0)
      {
         CDadosCarregados.setError(getErrorState(tempVars), returnCode, CDadosCarregados.m_elronoInterface.m_lastErrorMsg, "1.1428", apt.actionId);
         return;
      }
      
      CDadosCarregados.ClearError(getErrorState(tempVars));
   }
}
