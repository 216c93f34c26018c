/*
 * Connects the app to a barcode reader service through ReaderManager, or, when that cannot be
 * created, forwards every call to a CDensoScanInterface2 fallback. InitAPI must run first: it
 * registers a broadcast receiver, deactivates the reader and rewrites its output so decoded data
 * arrives as intents of the form type:data instead of keystrokes, keeping the earlier output
 * settings for UninitAPI to restore. ScanBarcode and the receiver share the scanning flag,
 * scanData, scanType, scanLock and scanDone to hand one decode from the broadcast thread to the
 * waiting caller; decodes arriving when no scan waits go to CDadosCarregados.m_topForm instead.
 * Symbologies travel as integer codes, translated from reader names by toSymbologyCode and to and
 * from per-symbology reader settings by GetEnabledSymbologies and SetEnabledSymbologies. Each
 * public method returns 0 on success or a negative code, with the text left in m_lastErrorMsg.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.mellerix.barcode.ReaderManager;
import com.mellerix.barcode.decoder.AddonsType;
import com.mellerix.barcode.decoder.ClResult;
import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.KeyboardEmulationType;
import com.mellerix.barcode.decoderparams.AustralianPostal;
import com.mellerix.barcode.decoderparams.Aztec;
import com.mellerix.barcode.decoderparams.Chinese2Of5;
import com.mellerix.barcode.decoderparams.Codabar;
import com.mellerix.barcode.decoderparams.Code11;
import com.mellerix.barcode.decoderparams.Code128;
import com.mellerix.barcode.decoderparams.Code39;
import com.mellerix.barcode.decoderparams.Code93;
import com.mellerix.barcode.decoderparams.Composite;
import com.mellerix.barcode.decoderparams.DataMatrix;
import com.mellerix.barcode.decoderparams.DutchPostal;
import com.mellerix.barcode.decoderparams.Ean13;
import com.mellerix.barcode.decoderparams.Ean8;
import com.mellerix.barcode.decoderparams.GS1128;
import com.mellerix.barcode.decoderparams.GS1DataBar14;
import com.mellerix.barcode.decoderparams.GS1DataBarExpanded;
import com.mellerix.barcode.decoderparams.GS1DataBarLimited;
import com.mellerix.barcode.decoderparams.ISBT128;
import com.mellerix.barcode.decoderparams.Interleaved2Of5;
import com.mellerix.barcode.decoderparams.JapanPostal;
import com.mellerix.barcode.decoderparams.Korean3Of5;
import com.mellerix.barcode.decoderparams.Matrix2Of5;
import com.mellerix.barcode.decoderparams.MaxiCode;
import com.mellerix.barcode.decoderparams.MicroPDF417;
import com.mellerix.barcode.decoderparams.MicroQR;
import com.mellerix.barcode.decoderparams.Msi;
import com.mellerix.barcode.decoderparams.PDF417;
import com.mellerix.barcode.decoderparams.QRCode;
import com.mellerix.barcode.decoderparams.ReaderOutputConfiguration;
import com.mellerix.barcode.decoderparams.SymbologyInterface;
import com.mellerix.barcode.decoderparams.TriopticCode39;
import com.mellerix.barcode.decoderparams.UKPostal;
import com.mellerix.barcode.decoderparams.USPSPostal;
import com.mellerix.barcode.decoderparams.USPostal;
import com.mellerix.barcode.decoderparams.UccCoupon;
import com.mellerix.barcode.decoderparams.UpcA;
import com.mellerix.barcode.decoderparams.UpcE;
import com.mellerix.barcode.decoderparams.UpcE1;
import com.mellerix.barcode.decoderparams.UserPreference;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every public entry point checks fallback first and readerManager second; a null readerManager
 * with no fallback means InitAPI has not succeeded or UninitAPI has run, and the calls then answer
 * -912.
 */
public class CDensoScanInterface
   {
   /**
    * Set by InitAPI and cleared by UninitAPI; it stays null while the fallback is in use, which is
    * why each method tests fallback before testing this field.
    */
   private ReaderManager readerManager = null;
   /**
    * Holds the text for the last non-zero return; when the fallback is active it is copied from
    * the fallback after each forwarded call. Not every method clears it on success, so it is
    * meaningful only after a failure code.
    */
   public String m_lastErrorMsg = "";
   /**
    * Filled by InitAPI with the reader's output settings as they were before this class changed
    * them, and written back by UninitAPI.
    */
   private ReaderOutputConfiguration savedOutputConfig = new ReaderOutputConfiguration();
   /**
    * Passed unchanged to sendTargetEvents for decodes that arrive outside ScanBarcode; this class
    * never assigns them beyond their empty start values.
    */
   public String m_scanTargetData = "";
   public String m_scanTargetType = "";
   /**
    * Kept so UninitAPI can unregister the receiver from the same Context it was registered on.
    */
   private Context context = null;
   //
   public static volatile int m_initResult = 0;
   /**
    * True only while ScanBarcode is waiting; the receiver uses it to decide whether a decode
    * belongs to the waiting caller or is raised to the form as an event.
    */
   boolean scanning = false;
   /**
    * Replaced with new objects at the start of each ScanBarcode call and null before the first
    * one; the receiver touches them only while scanning is true, which is set after they are
    * created.
    */
   private Object scanLock = null;
   private AtomicBoolean scanDone = null;
   /**
    * Result of the last decode handed to ScanBarcode, written by the receiver and read by the
    * caller after the wait ends; scanType holds the reader's name for the symbology, not the
    * numeric code.
    */
   private String scanData = "";
   private String scanType = "";
   /**
    * Chooses how the receiver turns decoded data into text and is changed only through
    * SetParameter. With the default value the receiver never reads the byte extra and always uses
    * the string extra.
    */
   private String charset = BarcodeParameters.BarcodeCharset_Default;
   //
   // Fallback interface
   private CDensoScanInterface2 fallback  = null;
   //
   private final BroadcastReceiver scanReceiver = new BroadcastReceiver()
      {
      // Runs for the three actions registered in InitAPI. For the two data actions it first builds
      // the text, then either completes a pending ScanBarcode or, for PASS_DATA_2_APP with no scan
      // pending, raises a target event; SOFTTRIGGER_DATA with no scan pending is dropped.
      // SERVICE_CONNECTED only sets m_initResult so InitAPI's wait loop can stop early.
      @Override
      public void onReceive(Context context, Intent intent)
         {
         // Stays empty for SERVICE_CONNECTED, which never reads it.
         String data = "";
         if ((intent.getAction().equals("com.mellerix.barcodebaseapi.SOFTTRIGGER_DATA")) ||
             (intent.getAction().equals("com.mellerix.barcodebaseapi.PASS_DATA_2_APP")))
            {
            byte []dataByte = null;
            // Bytes are read only for a non-default charset; an empty array is turned into null so
            // the string extra is used rather than producing empty text.
            if (!charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_Default))
               {
               // get the decoded data in the bytes for localization
               dataByte = intent.getByteArrayExtra("Decoder_DataArray");
               if ((dataByte != null) && (dataByte.length == 0))
                  dataByte = null;
               } 
            // A byte array together with the UTF-8, ANSI or RAW charset is converted by the
            // matching CUtil helper. Any other charset name, or no bytes, falls through to the
            // Decoder_Data string; for example, charset UTF-8 on a broadcast without
            // Decoder_DataArray still yields the Decoder_Data string.
            if ((charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8)) && (dataByte != null))
               {
               data = CUtil.Utf8BytesToString(dataByte);
               }
            else if ((charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI)) && (dataByte != null))
               {
               data = CUtil.AnsiByteAToString(dataByte);
               } 
            else if ((charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW)) && (dataByte != null))
               {
               data = CUtil.ByteAToString(dataByte);
               }
            else
               {
               // The code after this calls indexOf on the value, so a data broadcast must carry
               // Decoder_Data whenever the byte path is not taken.
               data = intent.getStringExtra("Decoder_Data");
               }              
            }
         if (intent.getAction().equals("com.mellerix.barcodebaseapi.SOFTTRIGGER_DATA"))
            {
            // Decodes from the soft-trigger action are ignored unless ScanBarcode is waiting.
            if (scanning)
               {
               scanData = data;
               scanType = "";
               // InitAPI turns on showCodeType and sets useDelim to ':', so the text arrives as
               // type name, colon, payload. Only the first colon splits: "QR Code:a:b" gives type
               // "QR Code" and data "a:b". With no colon the whole text is data and the type stays
               // empty, which toSymbologyCode maps to 0.
               int delimPos = scanData.indexOf(':');      
               if (delimPos >= 0)
                  {
                  scanType = CUtil.StringLeft(scanData,delimPos); 
                  scanData = CUtil.StringMid(scanData,(delimPos+1));                  
                  }
               // The flag is set before the lock is taken, so if ScanBarcode has not yet reached
               // wait it sees the flag and skips waiting; notify wakes it if it is already
               // waiting.
               scanDone.set(true);
               synchronized(scanLock)
                  {
                  scanLock.notify();
                  }
               }
            }   
            else if (intent.getAction().equals("com.mellerix.barcodebaseapi.PASS_DATA_2_APP"))
               {
               // Same hand-off as the soft-trigger branch, so a decode delivered by this action
               // also completes a pending ScanBarcode.
               if (scanning)
                  {
                  scanData = data;
                  scanType = "";
                  int delimPos = scanData.indexOf(':');
                  if (delimPos >= 0)
                     {
                     scanType = CUtil.StringLeft(scanData,delimPos);
                     scanData = CUtil.StringMid(scanData,(delimPos+1));                  
                     }
                  scanDone.set(true);
                  synchronized(scanLock)
                     {
                     scanLock.notify();
                     }
                  }
               else
                  {
                  // A local scanType is used here so an unsolicited decode does not change the
                  // shared field that ScanBarcode reads.
                  String scanType = "";
                  int delimPos = data.indexOf(':');
                  if (delimPos >= 0)
                     {
                     scanType = CUtil.StringLeft(data,delimPos);
                     data = CUtil.StringMid(data,(delimPos+1));                  
                     }               
                  // The type name becomes the same numeric code ScanBarcode returns and is passed
                  // as text; for example "EAN13:4006381333931" sends data "4006381333931" with
                  // code 1.
                  CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData,data,m_scanTargetType,CUtil.IntToString(toSymbologyCode(scanType)),false,"","");
                  }
               }
            else if (intent.getAction().equals("com.mellerix.barcodebaseapi.SERVICE_CONNECTED"))
               {
               // Any non-zero value ends the polling loop in InitAPI.
               m_initResult = 1;
               }
         }      
      };    
   
   /**
    * Translates the reader's symbology name, matched without regard to case, into this library's
    * integer code. Unknown names, including the empty string from a decode without a type prefix,
    * give 0, and a few names give -1. Some names share a code: both ISBT 128 forms give 35 and
    * both Code 39 forms give 13. The codes match those used by GetEnabledSymbologies and
    * SetEnabledSymbologies, though some results here, such as 73 for ISSN or 60 for Bookland, have
    * no switch in those methods. Callers pass scanType or a parsed prefix, never null.
    */
   private int toSymbologyCode(String symbologyName)
      {
      if (symbologyName.equalsIgnoreCase("Composite CC A"))
         return 43;
      else if (symbologyName.equalsIgnoreCase("Composite CC B"))
         return 51;
      else if (symbologyName.equalsIgnoreCase("Korean 3 of 5"))
         return 69;
      else if (symbologyName.equalsIgnoreCase("ISSN"))
         return 73;
      else if (symbologyName.equalsIgnoreCase("ISBT 128 Concatenation"))
         return 35;
      else if (symbologyName.equalsIgnoreCase("ISBT 128"))
         return 35;
      else if (symbologyName.equalsIgnoreCase("Code 39"))
         return 13;
      else if (symbologyName.equalsIgnoreCase("Italian Pharmacode"))
         return -1;
      else if (symbologyName.equalsIgnoreCase("French Pharmacode"))
         return -1;
      else if (symbologyName.equalsIgnoreCase("Interleaved 2 of 5"))
         return 15;
      else if (symbologyName.equalsIgnoreCase("Matrix 2 of 5"))
         return 17;
      else if (symbologyName.equalsIgnoreCase("Codabar"))
         return 19;
      else if (symbologyName.equalsIgnoreCase("Code 93"))
         return 25;
      else if (symbologyName.equalsIgnoreCase("Code 128"))
         return 23;
      else if (symbologyName.equalsIgnoreCase("UPC E0"))
         return 4;
      else if (symbologyName.equalsIgnoreCase("UPC E0 with Addon 2"))
         return 8;
      else if (symbologyName.equalsIgnoreCase("UPC E0 with Addon 5"))
         return 12;
      else if (symbologyName.equalsIgnoreCase("EAN8"))
         return 2;
      else if (symbologyName.equalsIgnoreCase("EAN8 with Addon 2"))
         return 6;
      else if (symbologyName.equalsIgnoreCase("EAN8 with Addon 5"))
         return 10;
      else if (symbologyName.equalsIgnoreCase("EAN13"))
         return 1;
      else if (symbologyName.equalsIgnoreCase("EAN13 with Addon 2"))
         return 5;
      else if (symbologyName.equalsIgnoreCase("EAN13 with Addon 5"))
         return 9;
      else if (symbologyName.equalsIgnoreCase("MSI"))
         return 21;
      else if (symbologyName.equalsIgnoreCase("Plessey"))
         return 22;
      else if (symbologyName.equalsIgnoreCase("EAN 128"))
      	 return 34;
      else if (symbologyName.equalsIgnoreCase("Telepen"))
      	 return 27;
      else if (symbologyName.equalsIgnoreCase("GS1 DataBar14"))
         return 37;      
      else if (symbologyName.equalsIgnoreCase("GS1 DataBarLimited"))
         return 38;      
      else if (symbologyName.equalsIgnoreCase("GS1 DataBarExpanded"))
         return 39;            
      else if (symbologyName.equalsIgnoreCase("UPC A"))
      	 return 3;
      else if (symbologyName.equalsIgnoreCase("UPC A with Addon 2"))
      	 return 7;
      else if (symbologyName.equalsIgnoreCase("UPC A with Addon 5"))
         return 11;
      else if (symbologyName.equalsIgnoreCase("UPC E1"))
      	 return 108;
      else if (symbologyName.equalsIgnoreCase("UPC E1 with Addon 2"))
      	 return 109;
      else if (symbologyName.equalsIgnoreCase("UPC E1 with Addon 5"))
      	 return 110;
      else if (symbologyName.equalsIgnoreCase("TLC 39"))
         return 70;
      else if (symbologyName.equalsIgnoreCase("Trioptic Code 39"))
         return 71;
      else if (symbologyName.equalsIgnoreCase("Bookland"))
         return 60;
      else if (symbologyName.equalsIgnoreCase("Code 11"))
      	 return 26;      
      else if (symbologyName.equalsIgnoreCase("Code 39 Full ASCII"))
      	 return 13;
      else if (symbologyName.equalsIgnoreCase("IATA25"))
         return 101;
      else if (symbologyName.equalsIgnoreCase("Industrial 2 of 5"))
      	 return -1;      
      else if (symbologyName.equalsIgnoreCase("PDF417"))
      	 return 33;
      else if (symbologyName.equalsIgnoreCase("Micro PDF"))
      	 return 36;
      else if (symbologyName.equalsIgnoreCase("Data Matrix"))
      	 return 40;
      else if (symbologyName.equalsIgnoreCase("Maxicode"))
      	 return 42;
      else if (symbologyName.equalsIgnoreCase("QR Code"))
      	 return 41;
      else if (symbologyName.equalsIgnoreCase("US Postnet"))
      	 return 61;
      else if (symbologyName.equalsIgnoreCase("US Planet"))
      	 return 62;
      else if (symbologyName.equalsIgnoreCase("UK Postal"))
      	 return 106;
      else if (symbologyName.equalsIgnoreCase("Japan Postal"))
      	 return 66;
      else if (symbologyName.equalsIgnoreCase("Australian Postal"))
      	 return 65;
      else if (symbologyName.equalsIgnoreCase("Dutch Postal"))
      	 return 67;
      else if (symbologyName.equalsIgnoreCase("Composite CC C"))
         return 59;
      else if (symbologyName.equalsIgnoreCase("Macro PDF"))
         return 104;
      else if (symbologyName.equalsIgnoreCase("Coupon Code"))
         return 102;
      else if (symbologyName.equalsIgnoreCase("Chinese 2 of 5"))
    	  return 68;
      else if (symbologyName.equalsIgnoreCase("Aztec"))
    	  return 74;
      else if (symbologyName.equalsIgnoreCase("Micro QR Code"))
    	  return 107;
      else if (symbologyName.equalsIgnoreCase("USPS 4CB One Code Intelligent Mail"))
    	  return 79;
      else if (symbologyName.equalsIgnoreCase("UPU FICS Postal"))
    	  return -1;
      else if (symbologyName.equalsIgnoreCase("Macro Micro PDF417"))
         return 105;
      else
         return 0;
      }
   //
   public int GetEnabledSymbologies(IntAP intArrayHolder, IntP intHolder)
      {    
      // Check if we're using the fallback interface
      if (fallback != null)
         {
         // Forwarding path: the fallback does the work and its error text is copied so callers
         // read a single m_lastErrorMsg.
         int ret = fallback.GetEnabledSymbologies(intArrayHolder,intHolder);
         m_lastErrorMsg = fallback.m_lastErrorMsg;
         return ret;
         }
      //
      // Check if interface is initialized
      if (readerManager == null)
         {
         // -912 signals that neither the reader nor the fallback is ready.
         m_lastErrorMsg = "Not connected to scanner!"; 
         return -912;
         }
      // Each enabled setting adds one code. The most this method can add is 50 entries (17 single
      // symbologies, three codes for each of the five EAN/UPC families, four composite codes, two
      // US postal, five other postal and seven 2D codes), so 128 slots leave room. The returned
      // array keeps its full length; only the first intHolder.value entries count.
      int [] temp = new int[128]; // Guessing max is 128 symbologies...
      int tempCount = 0;
      //
      Codabar codabar = new Codabar();
      // The order of these checks fixes the order of codes in the output; callers get them in this
      // sequence, not sorted.
      readerManager.Get_Symbology(codabar);
      if (codabar.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 19;
         tempCount++;
         }
      Code11 code_11 = new Code11();
      readerManager.Get_Symbology(code_11);
      if (code_11.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 26;
         tempCount++;
         }  
      Code39 code_39 = new Code39();
      readerManager.Get_Symbology(code_39);
      if (code_39.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 13;
         tempCount++;
         }
      TriopticCode39 trioptic_code_39 = new TriopticCode39();
      readerManager.Get_Symbology(trioptic_code_39);
      if (trioptic_code_39.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 71;
         tempCount++;
         }
      Korean3Of5 korean_3_of_5 = new Korean3Of5();
      readerManager.Get_Symbology(korean_3_of_5);
      if (korean_3_of_5.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 69;
         tempCount++;
         }
      Code93 code_93 = new Code93();
      readerManager.Get_Symbology(code_93);
      if (code_93.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 25;
         tempCount++;
         }
      Code128 code_128 = new Code128();
      readerManager.Get_Symbology(code_128);
      if (code_128.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 23;
         tempCount++;
         }
      GS1128 gs1_128 = new GS1128();
      readerManager.Get_Symbology(gs1_128);
      if (gs1_128.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 34;
         tempCount++;
         }
      ISBT128 isbt_128 = new ISBT128();
      readerManager.Get_Symbology(isbt_128);
      if (isbt_128.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 35;
         tempCount++;
         }
      Chinese2Of5 chinese_2_of_5 = new Chinese2Of5();
      readerManager.Get_Symbology(chinese_2_of_5);
      if (chinese_2_of_5.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 68;
         tempCount++;
         }
      Interleaved2Of5 interleaved_2_of_5 = new Interleaved2Of5();
      readerManager.Get_Symbology(interleaved_2_of_5);
      if (interleaved_2_of_5.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 15;
         tempCount++;
         }
      Matrix2Of5 matrix_2_of_5 = new Matrix2Of5();
      readerManager.Get_Symbology(matrix_2_of_5);
      if (matrix_2_of_5.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 17;
         tempCount++;
         }
      UccCoupon uccCoupon = new UccCoupon();
      readerManager.Get_Symbology(uccCoupon);
      if (uccCoupon.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 102;
         tempCount++;
         }  
      GS1DataBar14 gs1DataBar14 = new GS1DataBar14();
      readerManager.Get_Symbology(gs1DataBar14);
      if (gs1DataBar14.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 37;
         tempCount++;
         }
      GS1DataBarLimited gs1DataBarLimited = new GS1DataBarLimited();
      readerManager.Get_Symbology(gs1DataBarLimited);
      if (gs1DataBarLimited.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 38;
         tempCount++;
         }
      GS1DataBarExpanded gs1DataBarExpanded = new GS1DataBarExpanded();
      readerManager.Get_Symbology(gs1DataBarExpanded);
      if (gs1DataBarExpanded.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 39;
         tempCount++;
         }                  
      Msi msi = new Msi();
      readerManager.Get_Symbology(msi);
      if (msi.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 21;
         tempCount++;
         }         
      Ean8 ean8 = new Ean8();
      readerManager.Get_Symbology(ean8);
      // The base code is reported when the symbology is enabled or when either add-on is
      // AutoDiscriminate, matching SetEnabledSymbologies, which enables the base whenever an
      // add-on code is requested. For example enable FALSE with addon5 AutoDiscriminate still
      // reports 2 and 10.
      if ((ean8.enable == Enable_State.TRUE) || (ean8.addon2 == AddonsType.AutoDiscriminate) || (ean8.addon5 == AddonsType.AutoDiscriminate))
         {
         temp[tempCount] = 2;
         tempCount++;
         }
      if (ean8.addon2 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 6;
         tempCount++;
         }		
      if (ean8.addon5 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 10;
         tempCount++;
         }
      Ean13 ean13 = new Ean13();
      readerManager.Get_Symbology(ean13);
      if ((ean13.enable == Enable_State.TRUE) || (ean13.addon2 == AddonsType.AutoDiscriminate) || (ean13.addon5 == AddonsType.AutoDiscriminate))
         {
         temp[tempCount] = 1;
         tempCount++;
         }
      if (ean13.addon2 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 5;
         tempCount++;
         }
      if (ean13.addon5 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 9;
         tempCount++;
         }
      UpcA upcA = new UpcA();
      readerManager.Get_Symbology(upcA);
      if ((upcA.enable == Enable_State.TRUE) || (upcA.addon2 == AddonsType.AutoDiscriminate) || (upcA.addon5 == AddonsType.AutoDiscriminate))
         {
         temp[tempCount] = 3;
         tempCount++;
         }
      if (upcA.addon2 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 7;
         tempCount++;
         }
      if (upcA.addon5 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 11;
         tempCount++;
         }
      UpcE upcE = new UpcE();
      readerManager.Get_Symbology(upcE);
      if ((upcE.enable == Enable_State.TRUE) || (upcE.addon2 == AddonsType.AutoDiscriminate) || (upcE.addon5 == AddonsType.AutoDiscriminate))
         {
         temp[tempCount] = 4;
         tempCount++;
         }
      if (upcE.addon2 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 8;
         tempCount++;
         }
      if (upcE.addon5 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 12;
         tempCount++;
         }
      UpcE1 upcE1 = new UpcE1();
      readerManager.Get_Symbology(upcE1);
      if ((upcE1.enable == Enable_State.TRUE) || (upcE1.addon2 == AddonsType.AutoDiscriminate) || (upcE1.addon5 == AddonsType.AutoDiscriminate))
         {
         temp[tempCount] = 108;
         tempCount++;
         }      
      if (upcE1.addon2 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 109;
         tempCount++;
         }
      if (upcE1.addon5 == AddonsType.AutoDiscriminate)
         {
         temp[tempCount] = 110;
         tempCount++;
         }         
      Composite composite = new Composite();
      readerManager.Get_Symbology(composite);
      // The reader has one switch for composite A and B, so it is reported as both 43 and 51;
      // calling SetEnabledSymbologies with only 51 and reading back therefore yields 43 and 51.
      if (composite.enableCc_AB == Enable_State.TRUE)
         {
         temp[tempCount] = 43;
         tempCount++;
         }
      if (composite.enableCc_AB == Enable_State.TRUE)
         {
         temp[tempCount] = 51;
         tempCount++;
         }
      if (composite.enableCc_C == Enable_State.TRUE)
         {
         temp[tempCount] = 59;
         tempCount++;
         }
      // TLC 39 is read from the Composite settings object, not from the Code 39 one.
      if (composite.enableTlc39 == Enable_State.TRUE)
         {
         temp[tempCount] = 70;
         tempCount++;
         }
      USPostal usPostal = new USPostal();
      readerManager.Get_Symbology(usPostal);
      // Postnet and Planet are separate switches in one US postal object, giving 61 and 62
      // independently.
      if (usPostal.enablePostnet == Enable_State.TRUE)
         {
         temp[tempCount] = 61;
         tempCount++;
         }
      if (usPostal.enablePlanet == Enable_State.TRUE)
         {
         temp[tempCount] = 62;
         tempCount++;
         }
      UKPostal ukPostal = new UKPostal();
      readerManager.Get_Symbology(ukPostal);
      if (ukPostal.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 106;
         tempCount++;
         }
      JapanPostal japanPostal = new JapanPostal();
      readerManager.Get_Symbology(japanPostal);
      if (japanPostal.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 66;
         tempCount++;
         }
      AustralianPostal auPostal = new AustralianPostal();
      readerManager.Get_Symbology(auPostal);
      if (auPostal.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 65;
         tempCount++;
         }
      DutchPostal dutchPostal = new DutchPostal();
      readerManager.Get_Symbology(dutchPostal);
      if (dutchPostal.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 67;
         tempCount++;
         }
      USPSPostal uspsPostal = new USPSPostal();
      readerManager.Get_Symbology(uspsPostal);
      if (uspsPostal.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 79;
         tempCount++;
         }
      PDF417 pdf417 = new PDF417();
      readerManager.Get_Symbology(pdf417);
      if (pdf417.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 33;
         tempCount++;
         }    
      // MicroPDF417 is reported as 105, the code toSymbologyCode gives for Macro Micro PDF417, not
      // as 36.
      MicroPDF417 pdf417MacroMicro = new MicroPDF417();
      readerManager.Get_Symbology(pdf417MacroMicro);
      if (pdf417MacroMicro.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 105;
         tempCount++;
         }
      DataMatrix dataMatrix = new DataMatrix();
      readerManager.Get_Symbology(dataMatrix);
      if (dataMatrix.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 40;
         tempCount++;
         }		
      MaxiCode maxiCode = new MaxiCode();
      readerManager.Get_Symbology(maxiCode);
      if (maxiCode.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 42;
         tempCount++;
         }   
      QRCode qrCode = new QRCode();
      readerManager.Get_Symbology(qrCode);
      if (qrCode.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 41;
         tempCount++;
         }
      MicroQR microQR = new MicroQR();      
      readerManager.Get_Symbology(microQR);
      if (microQR.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 107;
       	 tempCount++;
       	}
      Aztec aztec = new Aztec();      
      readerManager.Get_Symbology(aztec);
      if (aztec.enable == Enable_State.TRUE)
         {
         temp[tempCount] = 74;
       	 tempCount++;
       	}
      // The caller receives the working array itself; entries past tempCount are zero.
      intArrayHolder.values = temp;
      intHolder.value = tempCount;      
      return 0;
      }
   //
   public int GetParameter(String name, StringP value, String zeroValue)
      {
      // Check if we're using the fallback interface
      if (fallback != null)
         {
         // Reads one named setting into value.m_str: the charset comes from this object's own
         // field without any reader call, while pick-list mode is read from the reader's user
         // preferences.
         int ret = fallback.GetParameter(name,value,zeroValue);
         m_lastErrorMsg = fallback.m_lastErrorMsg;
         return ret;
         }
      //
      // Check if interface is initialized
      if (readerManager == null)
         {
         m_lastErrorMsg = "Not connected to scanner!"; 
         return -912;
         }   
      // Any exception inside, including one caused by a null name, becomes -905 with the exception
      // text.
      try
         {  
         //
         // Barcode character set
         if (name.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
            {
            // The value is whatever SetParameter last stored, or the default.
            value.m_str = charset;
            }
         //
         // Pick list mode
         else if (name.equalsIgnoreCase(BarcodeParameters.PickListMode))
            {         
            UserPreference userPreference = new UserPreference();
            ClResult res = readerManager.Get_UserPreferences(userPreference);          
            // Only S_OK counts as success; any other result has its name appended to the message.
            if (res != ClResult.S_OK)
               {
               m_lastErrorMsg = "Error reading scanner configuration!\r\n"+res.name();
               return -905;
               }
            // Only two answers are possible, though SetParameter accepts hardware and software
            // variants; all three read back as PickListMode_Enabled.
            if (userPreference.pickListMode == Enable_State.TRUE)
               value.m_str = BarcodeParameters.PickListMode_Enabled;
            else
               value.m_str = BarcodeParameters.PickListMode_Disabled;
            }
         //
         // Don't know the parameter 
         else
            {
            // -6 separates an unknown parameter name from a reader failure, which returns -905.
            m_lastErrorMsg = "Invalid or unsupported parameter!"; 
            return -6;
            }
         return 0;           
         }
      catch(Exception ex)
         {
         m_lastErrorMsg = CUtil.ExceptionMessage(ex);
         return -905;
         }
      }
   //
   public int InitAPI(Context context)
      {
      //
      // Unload any old version of the interface
      UninitAPI();
      //
      this.context = context;
      // Reset before the receiver is registered so the wait loop ends only on a SERVICE_CONNECTED
      // received during this call. The UninitAPI call above has already released any earlier
      // reader or fallback, so a repeated InitAPI starts from no connection.
      m_initResult = 0;
      //
      // Try to initialize the ReaderManager object
      try
         {
         // A null instance and an exception, handled in the catch below, take the same route: the
         // fallback is tried and, on success, serves every later call while readerManager stays
         // null.
         readerManager = ReaderManager.InitInstance(context);
         if (readerManager == null)
            {
            // something wrong...
            m_lastErrorMsg = "Error creating ReaderManager object!";
            //
            // Try to use the fallback interface
            CDensoScanInterface2 fb = new CDensoScanInterface2(this);
            // The fallback is given this object in its constructor; if its own InitAPI fails, -908
            // is returned with both error texts joined by CRLF.
            int ret = fb.InitAPI(context);
            if (ret != 0)
               {
               m_lastErrorMsg = m_lastErrorMsg + "\r\n" + fb.m_lastErrorMsg;
               return -908;
               } 
            //
            // Save reference to the fallback interface and exit
            fallback = fb;
            return 0;               
            }
         //
         // Initialize the receiver
         IntentFilter filter = new IntentFilter();
         // All three actions go to one receiver, which tells them apart by action string.
         filter.addAction("com.mellerix.barcodebaseapi.SOFTTRIGGER_DATA");
         filter.addAction("com.mellerix.barcodebaseapi.PASS_DATA_2_APP");    
         filter.addAction("com.mellerix.barcodebaseapi.SERVICE_CONNECTED");
         // Registered before the reader is configured so SERVICE_CONNECTED can arrive during the
         // wait below.
         context.registerReceiver(scanReceiver, filter);
         //
         // Wait for up to 1 second for receiver initialization
         for (int i = 0; i < 4; i++)
            {
            if (m_initResult != 0)
               break;
            CUtil.Sleep(250);
            }
         //
         // If the ReaderManager object is enabled, disable it
         if (readerManager.GetActive())        
            readerManager.SetActive(false);
         //
         // Save current output configuration
         ReaderOutputConfiguration readerOutputConfiguration = new ReaderOutputConfiguration();
         // Read twice: one copy is edited and applied, the other is kept unchanged in
         // savedOutputConfig for UninitAPI to restore.
         readerManager.Get_ReaderOutputConfiguration(readerOutputConfiguration);
         readerManager.Get_ReaderOutputConfiguration(savedOutputConfig);
         //
         // Modify the output format to pass the data back to the app
         // instead of emulating a keyboard
         readerOutputConfiguration.enableKeyboardEmulation = KeyboardEmulationType.None;
         readerOutputConfiguration.showCodeType = Enable_State.TRUE;
         readerOutputConfiguration.showCodeLen = Enable_State.FALSE;
         readerOutputConfiguration.szPrefixCode = "";
         readerOutputConfiguration.szSuffixCode = "";
         readerOutputConfiguration.useDelim = ':'; 
         readerManager.Set_ReaderOutputConfiguration(readerOutputConfiguration);
         //
         return 0;
         }
       catch(Exception ex)
          {
          // Reached for any exception after the reader is requested, including from
          // registerReceiver or the configuration calls; the fallback is then tried as for a null
          // instance.
          m_lastErrorMsg = "Error creating ReaderManager object!\r\n" + CUtil.ExceptionMessage(ex);
          //
          // Try to use the fallback interface
          CDensoScanInterface2 fb = new CDensoScanInterface2(this);
          int ret = fb.InitAPI(context);
          if (ret != 0)
             {
             m_lastErrorMsg = m_lastErrorMsg + "\r\n" + fb.m_lastErrorMsg;
             return -908;
             }          
          //
          // Save reference to the fallback interface and exit
          fallback = fb;          
          return 0;
          }      
      }    
   //
   public int Pause()
      {
      // Pause and Resume act only through the fallback; with the direct reader, or before InitAPI,
      // they do nothing and return 0.
      if (fallback != null)
         return fallback.Pause();
      return 0;
      }
   //
   public int Resume()
      {
      if (fallback != null)
         return fallback.Resume();
      return 0;
      }
   //
   public int ScanBarcode(int timeout, boolean firingTrigger, StringP value, IntP symbology, Handler handler)
      {
      // Check if we're using the fallback interface
      if (fallback != null)
         {
         // Blocks the calling thread until one decode arrives or timeout milliseconds pass, then
         // returns the payload and its symbology code from toSymbologyCode. The receiver is
         // registered without a Handler, so Android delivers its broadcasts on the main thread; a
         // call from the main thread would keep the decode from arriving until the wait ends.
         int ret = fallback.ScanBarcode(timeout,firingTrigger,value,symbology,handler);
         m_lastErrorMsg = fallback.m_lastErrorMsg;
         return ret;
         }
      //
      // Check if interface is initialized
      if (readerManager == null)
         {
         m_lastErrorMsg = "Not connected to scanner!"; 
         return -912;
         }           
      //
      // If the ReaderManager object is no enabled, enable it
      boolean wasEnabled = readerManager.GetActive();
      if (!wasEnabled)        
         readerManager.SetActive(true);      
      //
      // Set up scan wait objects
      scanLock = new Object();
      scanDone = new AtomicBoolean(false);
      // Set before the trigger so a decode that comes back at once is not discarded by the
      // receiver.
      scanning = true;
      //    
      // If requested, trigger the scanner
      if (firingTrigger)   
         {
         // Without firingTrigger the method only waits, so the decode has to come from some other
         // trigger.
         readerManager.SoftScanTrigger();
         }
      //
      // Wait for scan completed or timeout
      synchronized(scanLock)
         {
         // Checked under the lock so a decode that completed before this point skips the wait
         // entirely.
         if (!scanDone.get())
            {
            try
               {
               // Object.wait with 0 waits without a time limit, and a negative timeout throws
               // IllegalArgumentException, which this empty catch swallows so the flag check below
               // reports a timeout. An interrupt is swallowed the same way.
               scanLock.wait(timeout);		
               }
            catch(Exception ex)
               {
               }
            } 
         // There is only one wait; if it ends without the flag, whether by timeout, interrupt or a
         // wake-up without data, the call returns -903.
         if (!scanDone.get())
            {
            // Abandon read
            readerManager.SetActive(false);
            // The reader goes back on only if it was active before the call, so a reader this
            // method switched on is left off.
            if (wasEnabled) 
               {
               readerManager.SetActive(true);
               }
            scanning = false;
            m_lastErrorMsg = "Timeout waiting for scan!";
            return -903;
            }  
         }
      // Get read value
      value.m_str = scanData;
      //
      // Map symbology name to code
      symbology.value = toSymbologyCode(scanType);
      // Clean up
      scanning = false;         
      // Only a reader that this call switched on is switched off again; one that was already
      // active stays active for later decodes.
      if (!wasEnabled)
         {
         readerManager.SetActive(false);
         }
      return 0;
      }    
   //
   public int SetEnabled(boolean enable)
      {
      // Check if we're using the fallback interface
      if (fallback != null)
         {
         // The reader is switched only when its state differs from the requested one, so repeated
         // calls make no reader call; a failed switch reports -912, the same code as not
         // connected.
         int ret = fallback.SetEnabled(enable);
         m_lastErrorMsg = fallback.m_lastErrorMsg;
         return ret;
         }
      //
      // Check if interface is initialized
      if (readerManager == null)
         {
         m_lastErrorMsg = "Not connected to scanner!"; 
         return -912;
         }
      boolean wasEnabled = readerManager.GetActive();
      if (wasEnabled != enable)
         {
         ClResult res = readerManager.SetActive(enable);
         if (res != ClResult.S_OK)
            {
            m_lastErrorMsg = "Error setting enabled state!\r\n"+res.name();
            return -912;
            }
         }
      return 0;
      }    
   //
   public int SetEnabledSymbologies(int [] symbologyArray, int symbologyCount)
      {
      // Check if we're using the fallback interface
      if (fallback != null)
         {
         // Rewrites every symbology this class handles: each is enabled only if its code is among
         // the first symbologyCount entries of symbologyArray and disabled otherwise, so a count
         // of 0 turns them all off. Each object is read first and only its enable fields are
         // changed, keeping its other reader settings. Unknown codes are ignored and duplicates
         // change nothing.
         int ret = fallback.SetEnabledSymbologies(symbologyArray,symbologyCount);
         m_lastErrorMsg = fallback.m_lastErrorMsg;
         return ret;
         }
      //
      // Check if interface is initialized
      if (readerManager == null)
         {
         m_lastErrorMsg = "Not connected to scanner!"; 
         return -912;
         }
      // Cleared so that at the end an empty message means every Set_Symbology call returned S_OK;
      // each failure appends one line and the method returns -905, but the remaining symbologies
      // are still applied.
      m_lastErrorMsg = "";
      //
      Codabar codabar = new Codabar();
      readerManager.Get_Symbology(codabar);
      codabar.enable = contains(symbologyArray,symbologyCount,19) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(codabar);
      Code11 code_11 = new Code11();
      readerManager.Get_Symbology(code_11);
      code_11.enable = contains(symbologyArray,symbologyCount,26) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(code_11);
      Code39 code_39 = new Code39();
      readerManager.Get_Symbology(code_39);
      // Code 39 and its full ASCII mode share code 13, so the chained assignment switches both
      // together.
      code_39.enable = code_39.fullASCII = contains(symbologyArray,symbologyCount,13) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(code_39);
      TriopticCode39 trioptic_code_39 = new TriopticCode39();
      readerManager.Get_Symbology(trioptic_code_39);
      trioptic_code_39.enable = contains(symbologyArray,symbologyCount,71) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(trioptic_code_39);
      Korean3Of5 korean_3_of_5 = new Korean3Of5();
      readerManager.Get_Symbology(korean_3_of_5);
      korean_3_of_5.enable = contains(symbologyArray,symbologyCount,69) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(korean_3_of_5);
      Code93 code_93 = new Code93();
      readerManager.Get_Symbology(code_93);
      code_93.enable = contains(symbologyArray,symbologyCount,25) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(code_93);
      Code128 code_128 = new Code128();
      readerManager.Get_Symbology(code_128);
      code_128.enable = contains(symbologyArray,symbologyCount,23) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(code_128);
      GS1128 gs1_128 = new GS1128();
      readerManager.Get_Symbology(gs1_128);
      gs1_128.enable = contains(symbologyArray,symbologyCount,34) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(gs1_128);
      ISBT128 isbt_128 = new ISBT128();
      readerManager.Get_Symbology(isbt_128);
      isbt_128.enable = contains(symbologyArray,symbologyCount,35) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(isbt_128);
      Chinese2Of5 chinese_2_of_5 = new Chinese2Of5();
      readerManager.Get_Symbology(chinese_2_of_5);
      chinese_2_of_5.enable = contains(symbologyArray,symbologyCount,68) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(chinese_2_of_5);
      Interleaved2Of5 interleaved_2_of_5 = new Interleaved2Of5();
      readerManager.Get_Symbology(interleaved_2_of_5);
      interleaved_2_of_5.enable = contains(symbologyArray,symbologyCount,15) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(interleaved_2_of_5);
      Matrix2Of5 matrix_2_of_5 = new Matrix2Of5();
      readerManager.Get_Symbology(matrix_2_of_5);
      matrix_2_of_5.enable = contains(symbologyArray,symbologyCount,17) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(matrix_2_of_5);      
      UccCoupon uccCoupon = new UccCoupon();
      readerManager.Get_Symbology(uccCoupon);
      uccCoupon.enable = contains(symbologyArray,symbologyCount,102) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(uccCoupon);
      GS1DataBar14 gs1DataBar14 = new GS1DataBar14();
      readerManager.Get_Symbology(gs1DataBar14);
      gs1DataBar14.enable = contains(symbologyArray,symbologyCount,37) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(gs1DataBar14);
      GS1DataBarLimited gs1DataBarLimited = new GS1DataBarLimited();
      readerManager.Get_Symbology(gs1DataBarLimited);
      gs1DataBarLimited.enable = contains(symbologyArray,symbologyCount,38) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(gs1DataBarLimited);
      GS1DataBarExpanded gs1DataBarExpanded = new GS1DataBarExpanded();
      readerManager.Get_Symbology(gs1DataBarExpanded);
      gs1DataBarExpanded.enable = contains(symbologyArray,symbologyCount,39) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(gs1DataBarExpanded);
      Msi msi = new Msi();
      readerManager.Get_Symbology(msi);
      msi.enable = contains(symbologyArray,symbologyCount,21) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(msi);      
      Ean8 ean8 = new Ean8();
      readerManager.Get_Symbology(ean8);
      // The base symbology is on when its own code or either add-on code is listed; each add-on is
      // AutoDiscriminate only for its own code and IgnoresAddons otherwise. For example {6}
      // enables EAN-8 with add-on 2 and ignores add-on 5, which GetEnabledSymbologies reads back
      // as 2 and 6.
      ean8.enable = (contains(symbologyArray,symbologyCount,2) || contains(symbologyArray,symbologyCount,6) || contains(symbologyArray,symbologyCount,10)) ? Enable_State.TRUE : Enable_State.FALSE;
      ean8.addon2 = (contains(symbologyArray,symbologyCount,6)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      ean8.addon5 = (contains(symbologyArray,symbologyCount,10)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(ean8);      
      Ean13 ean13 = new Ean13();
      readerManager.Get_Symbology(ean13);
      ean13.enable = (contains(symbologyArray,symbologyCount,1) || contains(symbologyArray,symbologyCount,5) || contains(symbologyArray,symbologyCount,9)) ? Enable_State.TRUE : Enable_State.FALSE;
      ean13.addon2 = (contains(symbologyArray,symbologyCount,5)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      ean13.addon5 = (contains(symbologyArray,symbologyCount,9)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(ean13);      
      UpcA upcA = new UpcA();
      readerManager.Get_Symbology(upcA);
      upcA.enable = (contains(symbologyArray,symbologyCount,3) || contains(symbologyArray,symbologyCount,7) || contains(symbologyArray,symbologyCount,11)) ? Enable_State.TRUE : Enable_State.FALSE;
      upcA.addon2 = (contains(symbologyArray,symbologyCount,7)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      upcA.addon5 = (contains(symbologyArray,symbologyCount,11)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(upcA);
      UpcE upcE = new UpcE();
      readerManager.Get_Symbology(upcE);
      upcE.enable = (contains(symbologyArray,symbologyCount,4) || contains(symbologyArray,symbologyCount,8) || contains(symbologyArray,symbologyCount,12)) ? Enable_State.TRUE : Enable_State.FALSE;
      upcE.addon2 = (contains(symbologyArray,symbologyCount,8)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      upcE.addon5 = (contains(symbologyArray,symbologyCount,12)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(upcE);
      UpcE1 upcE1 = new UpcE1();
      readerManager.Get_Symbology(upcE1);
      upcE1.enable = (contains(symbologyArray,symbologyCount,108) || contains(symbologyArray,symbologyCount,109) || contains(symbologyArray,symbologyCount,110)) ? Enable_State.TRUE : Enable_State.FALSE;
      upcE1.addon2 = (contains(symbologyArray,symbologyCount,109)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      upcE1.addon5 = (contains(symbologyArray,symbologyCount,110)) ? AddonsType.AutoDiscriminate : AddonsType.IgnoresAddons;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(upcE1);
      Composite composite = new Composite();
      readerManager.Get_Symbology(composite);
      // Either 43 or 51 turns on the shared A/B switch; TLC 39 (70) lives in this same Composite
      // object.
      composite.enableCc_AB = (contains(symbologyArray,symbologyCount,43) || contains(symbologyArray,symbologyCount,51)) ? Enable_State.TRUE : Enable_State.FALSE;
      composite.enableCc_C = contains(symbologyArray,symbologyCount,59) ? Enable_State.TRUE : Enable_State.FALSE;
      composite.enableTlc39 = contains(symbologyArray,symbologyCount,70) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(composite);
      USPostal usPostal = new USPostal();
      readerManager.Get_Symbology(usPostal);
      usPostal.enablePostnet = contains(symbologyArray,symbologyCount,61) ? Enable_State.TRUE : Enable_State.FALSE;
      usPostal.enablePlanet = contains(symbologyArray,symbologyCount,62) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(usPostal);
      UKPostal ukPostal = new UKPostal();
      readerManager.Get_Symbology(ukPostal);
      ukPostal.enable = contains(symbologyArray,symbologyCount,106) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(ukPostal);
      JapanPostal japanPostal = new JapanPostal();
      readerManager.Get_Symbology(japanPostal);
      japanPostal.enable = contains(symbologyArray,symbologyCount,66) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(japanPostal);      
      AustralianPostal auPostal = new AustralianPostal();
      readerManager.Get_Symbology(auPostal);
      auPostal.enable = contains(symbologyArray,symbologyCount,65) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(auPostal);
      DutchPostal dutchPostal = new DutchPostal();
      readerManager.Get_Symbology(dutchPostal);
      dutchPostal.enable = contains(symbologyArray,symbologyCount,67) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(dutchPostal);
      USPSPostal uspsPostal = new USPSPostal();
      readerManager.Get_Symbology(uspsPostal);
      uspsPostal.enable = contains(symbologyArray,symbologyCount,79) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(uspsPostal);      
      PDF417 pdf = new PDF417();
      readerManager.Get_Symbology(pdf);
      pdf.enable = contains(symbologyArray,symbologyCount,33) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(pdf);
      MicroPDF417 microPdf = new MicroPDF417();
      readerManager.Get_Symbology(microPdf);
      // Code 105 drives MicroPDF417; code 36, which toSymbologyCode gives for Micro PDF, is not
      // read here.
      microPdf.enable = contains(symbologyArray,symbologyCount,105) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(microPdf);
      DataMatrix dataMatrix = new DataMatrix();
      readerManager.Get_Symbology(dataMatrix);
      dataMatrix.enable = contains(symbologyArray,symbologyCount,40) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(dataMatrix);
      MaxiCode maxiCode = new MaxiCode();
      readerManager.Get_Symbology(maxiCode);
      maxiCode.enable = contains(symbologyArray,symbologyCount,42) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(maxiCode);
      QRCode qrCode = new QRCode();
      readerManager.Get_Symbology(qrCode);
      qrCode.enable = contains(symbologyArray,symbologyCount,41) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(qrCode);
      MicroQR microQR = new MicroQR();      
      readerManager.Get_Symbology(microQR);
      microQR.enable = contains(symbologyArray,symbologyCount,107) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(microQR);
      Aztec aztec = new Aztec();      
      readerManager.Get_Symbology(aztec);
      aztec.enable = contains(symbologyArray,symbologyCount,74) ? Enable_State.TRUE : Enable_State.FALSE;
      m_lastErrorMsg = m_lastErrorMsg + applySymbology(aztec);      
      // Any accumulated text means at least one symbology failed to apply.
      if (!m_lastErrorMsg.equals(""))
         return -905;
      return 0;
      }  
 //
   public int SetParameter(String name, String value, String zeroValue)
      {
      // Check if we're using the fallback interface
      if (fallback != null)
         {
         // Applies one named setting; unknown names return -6 and any exception returns -905 with
         // its text.
         int ret = fallback.SetParameter(name,value,zeroValue);
         m_lastErrorMsg = fallback.m_lastErrorMsg;
         return ret;
         }
      //
      // Check if interface is initialized
      if (readerManager == null)
         {
         m_lastErrorMsg = "Not connected to scanner!"; 
         return -912;
         }           
      try
         {
         //
         // Barcode character set
         if (name.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
            {
            // Stored as given, without checking it against the known charset names; it only
            // affects how later broadcasts are decoded, and an unrecognized name makes the
            // receiver use the Decoder_Data string.
            charset = value;
            }
         //
         // Pick list mode
         else if (name.equalsIgnoreCase(BarcodeParameters.PickListMode))
            {
            //
            // Read current user preference
            UserPreference userPreference = new UserPreference();  
            // Read-modify-write: the current preferences are fetched first so only pickListMode
            // changes when they are written back.
            ClResult res = readerManager.Get_UserPreferences(userPreference);          
            if (res != ClResult.S_OK)
               {
               m_lastErrorMsg = "Error reading scanner configuration!\r\n"+res.name();
               return -905;
               }
            // Update pick-list enable flag
            if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Enabled))
               userPreference.pickListMode = Enable_State.TRUE;
            else if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Hardware))
               userPreference.pickListMode = Enable_State.TRUE;
            else if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Software))
               userPreference.pickListMode = Enable_State.TRUE;   
            else           
               userPreference.pickListMode = Enable_State.FALSE;
            // Update reader configuration
            res = readerManager.Set_UserPreferences(userPreference);          
            // A failed write returns -905 like a failed read, with a different message so the two
            // can be told apart.
            if (res != ClResult.S_OK)
               {
               m_lastErrorMsg = "Error configuring scanner!\r\n"+res.name();
               return -905;
               }
            }
         //
         // Don't know the parameter    
         else
            {
            m_lastErrorMsg = "Invalid or unsupported parameter!"; 
            return -6;
            }
         return 0;           
         }
      catch(Exception ex)
         {
         m_lastErrorMsg = CUtil.ExceptionMessage(ex);
         return -905;
         }    
      }
   //
   public int UninitAPI()
      {
      // Check if we're using the fallback interface
      if (fallback != null)
         {
         // Releases whichever backend is active. With a fallback, only the fallback is released
         // and the reference cleared, so the next call falls through to the readerManager check;
         // with neither, it returns 0 without any work, so repeated calls or a call before InitAPI
         // do nothing.
         int ret = fallback.UninitAPI();
         m_lastErrorMsg = fallback.m_lastErrorMsg;
         fallback = null;
         return ret;
         }
      //
      // Check if interface is initialized
      if (readerManager == null)
         return 0;
      try      
         {
         // Restores the output settings saved by InitAPI; a failure here is ignored so the
         // receiver and reader are still released.
         readerManager.Set_ReaderOutputConfiguration(savedOutputConfig);
         }
      catch(Exception ignore)
         {
         }
      try      
         {
         // Unregister our message passer
         if (context != null)
            context.unregisterReceiver(scanReceiver);      
         // Release internal resources
         readerManager.Release();
         readerManager = null;
         // 
         return 0;
         }
      catch(Exception ex)
         {
         m_lastErrorMsg = "Error releasing ReaderManager resources!\r\n" + CUtil.ExceptionMessage(ex);
         // Cleared on the error path too, so after -911 later calls report not connected instead
         // of using a released reader.
         readerManager = null;
         return -911;
         }
      }
   //
   String applySymbology(SymbologyInterface si)
      {
      // Writes one symbology object to the reader and turns the result into a line of error text,
      // or the empty string for S_OK; SetEnabledSymbologies concatenates these lines and treats
      // any non-empty total as failure. Invalid-parameter and not-supported results get their own
      // wording, while S_ERR and every other non-OK result share the plain message.
      ClResult res = readerManager.Set_Symbology(si);
      if (res == ClResult.S_ERR)
         {
         return "Error enabling symbology ("+si.GetSymbologyType().toString()+")!\r\n";
         }
      if (res == ClResult.Err_InvalidParameter)
         {
         return "Error enabling symbology ("+si.GetSymbologyType().toString()+")! Invalid parameter.\r\n";
         }
      if (res == ClResult.Err_NotSupport)
         {
         return "Error enabling symbology ("+si.GetSymbologyType().toString()+")! Not supported.\r\n";
         }
      if (res != ClResult.S_OK)
         {
         return "Error enabling symbology ("+si.GetSymbologyType().toString()+")!\r\n";
         }
      return "";
      }
   //
   boolean contains(int [] array, int arrayCount, int value)
      {
      // Linear search over the first arrayCount entries only, so entries past the count are
      // ignored. An arrayCount larger than the array's length throws
      // ArrayIndexOutOfBoundsException, and a null array with a positive count throws
      // NullPointerException.
      for (int i = 0; i < arrayCount; i++)
         {
         if (array[i] == value)
            return true;
         }
      return false;
      }
   }
