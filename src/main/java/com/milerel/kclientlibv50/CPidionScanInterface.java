/*
 * Drives a barcode scanner service entirely through broadcast intents: each command is an Intent
 * sent with the stored context, and every answer comes back asynchronously to one registered
 * receiver. The receiver writes shared fields (the static init flag, the reply text, the scan
 * data) that the calling methods poll or wait on, so a command and its answer meet only through
 * those fields. InitAPI must run first to register the receiver and open the reader. Every public
 * call except UninitAPI returns -912 without a context. UninitAPI leaves the reader enabled and
 * unregisters. Scanner symbology ids are mapped to library codes in both directions through
 * symbologyCode.
 */
package com.milerel.kclientlibv50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

// Interface with Pidion scanners through broadcast intents

public class CPidionScanInterface
   {
   /**
    * Message for the most recent failure; successful calls usually leave it unchanged, and only
    * SetEnabledSymbologies clears it.
    */
   String lastError = "";
   /**
    * Handle delivered by the successful open callback and passed as EXTRA_HANDLE on later
    * commands; stays 0 until an open succeeds.
    */
   int scannerHandle = 0;
   Context context = null;
   public String m_scanTargetData = "";   // data item to receive decoded data
   public String m_scanTargetType = "";   //    data type of target item
   /**
    * Chooses how decoded bytes become a string in the receiver; set via SetParameter, and reset to
    * the default only at the end of a successful InitAPI.
    */
   private String charset = BarcodeParameters.BarcodeCharset_Default;
   /**
    * True only while ScanBarcode is waiting; it decides whether a decode goes to the waiting
    * caller or to the top form.
    */
   boolean scanPending = false;  // waiting on scan result?
   /**
    * Replaced with a new object on every ScanBarcode call, so the receiver notifies the lock of
    * the scan in progress.
    */
   private Object scanLock = null;   // used to wake up scan wait thread
   private AtomicBoolean scanDone = null;  // if set, wait is done
   private String scanData = "";    // data returned from scan, if any
   private int scanSymbology = 0;   // symbology of scanned barcode, if any
   /**
    * Pairs with responseText for parameter queries: the querying thread waits on this lock and the
    * receiver notifies it.
    */
   private final Object responseLock = new Object();
   /**
    * Null means no reply has arrived; the receiver stores an empty string instead of null for a
    * reply without text, so null only signals a timeout or a failure callback.
    */
   private String responseText = null;

   /**
    * Tracks whether this object last enabled the reader successfully; the temporary-enable logic
    * in several methods relies on it.
    */
   boolean scannerEnabled = false;

   /**
    * Static, so it is shared by every instance; each open or close request sets it to 0 and the
    * receiver moves it to 1 or -1.
    */
   public static volatile int m_initResult; // (0=pending, 1=succesful, -1=failed)

   /**
    * Single receiver for all four callback actions registered in InitAPI; every wait in this class
    * depends on it being registered.
    */
   private final BroadcastReceiver resultReceiver = new BroadcastReceiver()
      {
      @Override
      public void onReceive(Context context, Intent intent)
         {
         String ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS     = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS";
         String ACTION_BARCODE_CALLBACK_REQUEST_FAILED      = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED";
         String ACTION_BARCODE_CALLBACK_DECODING_DATA       = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA";
         String ACTION_BARCODE_CALLBACK_PARAMETER           = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_PARAMETER";

         if (intent.getAction().equals(ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS))
            {
            // EXTRA_INT_DATA3 echoes the operation code that was sent with the request, which
            // tells an open reply apart from a close reply.
            int op = intent.getIntExtra("EXTRA_INT_DATA3",0);

            if (op == 1)  // 1=open reader is successful
               {
               // The handle is read before the flag is set, so a poller that sees 1 also sees the
               // new handle.
               scannerHandle = intent.getIntExtra("EXTRA_HANDLE", 0);

               // Setting the flag ends the polling loops in InitAPI and SetEnabled.
               m_initResult = 1;
               }
            else if (op == 2)  //  2=close reader is successful
               m_initResult = 1;
            }
         else if (intent.getAction().equals(ACTION_BARCODE_CALLBACK_REQUEST_FAILED))
            {
            // The failure code is reported only for failed opens; other operations discard it.
            int errorCode = intent.getIntExtra("EXTRA_INT_DATA2", 0);
            int op = intent.getIntExtra("EXTRA_INT_DATA3",0);

            if (op == 1)  // open reader is failed
               {
               // Only failed opens and closes set the flag; a failed query instead releases the
               // waiting query thread.
               lastError = "Open reader failed with code " + CUtil.IntToString(errorCode);
               m_initResult = -1;
               }
            else if (op == 2)  // close reader is failed
               {
               lastError = "Error disabling scanner.";
               m_initResult = -1;
               }
            else if (op == 3)  // get string parameter is failed
               {
               // A failed get-parameter leaves responseText null, so queryParameter throws and
               // collectEnabled treats the symbology as disabled.
               synchronized (responseLock)
                  {
                  responseText = null;
                  responseLock.notify();  // unblock requesting thread
                  }
               }
            }
         else if (intent.getAction().equals(ACTION_BARCODE_CALLBACK_PARAMETER))
            {
            int ret = intent.getIntExtra("EXTRA_INT_DATA3",0);

            // Operation 3 is the get-parameter code that queryParameter and collectEnabled send,
            // so this matches their replies.
            if (ret == 3)
               {
               synchronized (responseLock)
                  {
                  responseText = intent.getStringExtra("EXTRA_STR_DATA1");
                  // Null becomes empty so callers can tell an empty reply from no reply at all.
                  if (responseText == null) responseText = "";
                  responseLock.notify();
                  }
               }
            }
         else if (intent.getAction().equals(ACTION_BARCODE_CALLBACK_DECODING_DATA))
            {
            intent.getIntExtra("EXTRA_INT_DATA3",0);
            // Scanner symbology id, converted to a library code only when the result is handed
            // out.
            int symbology = intent.getIntExtra("EXTRA_INT_DATA2",0);
            byte[] bytedata = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");

            String str;

            // Any charset value other than UTF-8 or ANSI, including unknown ones from
            // SetParameter, falls through to the same raw conversion as RAW.
            if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
               str = CUtil.Utf8BytesToString(bytedata);
            else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
               str = CUtil.AnsiByteAToString(bytedata);
            else if (charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
               str = CUtil.ByteAToString(bytedata);
            else
               str = CUtil.ByteAToString(bytedata);

            // Decodes that arrive while no scan call waits are not dropped; they go to the top
            // form instead.
            if (scanPending)
               {
               // Data and symbology are stored before scanDone is set, so ScanBarcode reads both
               // fields only after the flag shows they are complete.
               scanData = str;
               scanSymbology = symbology;
               scanDone.set(true);  // signal done
               // Notifying under the lock wakes ScanBarcode if it is already waiting; if it has
               // not started waiting, it sees scanDone and skips the wait.
               synchronized (scanLock)
                  {
                  scanLock.notify();
                  }
               }
            else
               {
               // scan arrived outside of ScanBarcode; hand it to the top form
               CMyFormDlg m_topForm = CDadosCarregados.m_topForm;
               // Passes the library symbology code as a string; an unsupported id arrives as its
               // negated value, for example id 7 becomes "-7".
               m_topForm.sendTargetEvents( m_scanTargetData, str, m_scanTargetType, CUtil.IntToString(symbologyCode(symbology)), false, "", "");
               }
            }
         }
      };

     /**
      * Tests if a given symbology should be enabled (basily whether it occurs in list of enabled symbologies)
      * @param enabled Array of codes
      * @param count # populated codes
      * @param symbology Symbology code to look for
      * @return True if in enabled array
      */
     boolean contains(int[] enabled, int count, int symbology)
        {
        // Only the first count entries are searched, so unused slots at the end of a larger array
        // are ignored; count 0 always gives false.
        for (int i=0; i<count; i++)
           {
           if (enabled[i] == symbology) return true;
           }
        return false;
        }

    /**
     * Tests if a particular symbology is enabled and if so
     * add to output list
     * @param symbology Scanner symbology id to collect
     * @param codes Output array
     * @param count Incremented if symbology is supported and enabled
     */
    private void collectEnabled(int symbology, IntAP codes, IntP count)
       {
       // Scanner ids with no library code are skipped without querying the scanner.
       int bar = symbologyCode(symbology);   // internal code
       if (bar <= 0) return;  // not supported
       Intent intent = new Intent();
       intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_GET_PARAMETER");
       intent.putExtra("EXTRA_HANDLE",scannerHandle);
       intent.putExtra("EXTRA_INT_DATA2", symbology);
       intent.putExtra("EXTRA_INT_DATA3", 3);
       // Cleared before sending so a reply left over from an earlier query cannot be taken as this
       // one's answer.
       responseText = null;
       context.sendBroadcast(intent);
       synchronized (responseLock)
          {
          try
             {
             // Waits at most 100 ms; an interrupt or timeout simply falls through to the null
             // check.
             responseLock.wait(100);
             }
          catch (Exception ignored)
             {
             }
          }
       // A missing reply is treated like an empty one, so the symbology is not reported as enabled
       // with an error.
       if (responseText == null) responseText = "";
       // Stores the library code rather than the scanner id; several ids map to the same code (15,
       // 128 and 137 all give 34), so the output can repeat a code.
       if (CUtil.StringToInt(responseText) != 0)  // enabled?
          codes.values[count.value++] = bar;
       }

    /**
     * Enables or disables a particular symbology by barcode id
     * @param symbology Scanner symbology id
     * @param codes Codes of symbologies to enable
     * @param count # codes
     */
    private void applyEnabled(int symbology, int[] codes, int count)
       {
       // Scanner ids without a library code are left untouched on the scanner.
       int bar = symbologyCode(symbology);  // internal code
       if (bar <= 0) return;  // not supported
       Intent intent = new Intent();
       intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER");
       intent.putExtra("EXTRA_HANDLE",scannerHandle);
       intent.putExtra("EXTRA_INT_DATA2",symbology);
       // The lookup uses library codes, so including 34 in codes enables every scanner id that
       // maps to 34 (15, 128 and 137).
       if (contains(codes,count,bar))  // enable
          intent.putExtra("EXTRA_STR_DATA1","1");
       else   // disable if not
          intent.putExtra("EXTRA_STR_DATA1","0");
       // Operation 0 is sent and no reply is awaited, so applying a setting is fire-and-forget.
       intent.putExtra("EXTRA_INT_DATA3",0);
       context.sendBroadcast(intent);
       }

    /**
     * Queries a string value from the scanner using the given parm ID
     * @param parm Parameter ID
     * @return Scanner's reply string, if any
     * @throws Exception If reply times out
     */
     private String queryParameter(int parm) throws Exception
        {
        // Same request shape as collectEnabled, but a missing reply raises an error instead of
        // being treated as empty.
        Intent intent = new Intent();
        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_GET_PARAMETER");
        intent.putExtra("EXTRA_HANDLE",scannerHandle);
        intent.putExtra("EXTRA_INT_DATA2", parm);
        intent.putExtra("EXTRA_INT_DATA3", 3);
        // Reset before the broadcast so only a reply to this request can fill it.
        responseText = null;
        context.sendBroadcast(intent);
        synchronized (responseLock)
           {
           try
              {
              responseLock.wait(100);
              }
           catch (Exception ignored)
              {
              }
           }
        // The value is copied once so the result cannot change between the null check and the
        // return.
        String response = responseText;
        if (response == null)
           {
           // Thrown when neither a reply nor a failure callback came within 100 ms, or when the
           // failure callback cleared the reply.
           throw new Exception("Unable to get parameter from scanner.");
           }
        return response;
        }

    /**
     * Pidion specific; returns array of enabled symbology codes
     * @param codes Returned array of enabled symbologies
     * @param count # codes in array
     * @return 0 if success, negative code otherwise
     */
    public int GetEnabledSymbologies(IntAP codes, IntP count)
       {
       // Needs a context from InitAPI; -912 is the shared not-connected code.
       if (context == null)
          {
          lastError = "Not connected to scanner!";
          return -912;
          }

       // The state is saved so the method can restore it afterwards; querying while disabled would
       // not give an accurate list.
       boolean enabledFlag = scannerEnabled;    // save original state
       if (!enabledFlag)
          {
          // temporarily enable to get accurate list of symbologies
          SetEnabled(true);
          // Extra 300 ms after enabling before the first query is sent.
          CUtil.Sleep(300);
          }

       // 128 slots exceed the 63 ids queried below, so count never overruns the array.
       codes.values = new int[128];
       count.value = 0;
       // Ids 1 to 35, 114 to 120 and 122 to 142 are queried in order; each call may wait up to 100
       // ms, so a silent scanner makes this take several seconds.
       collectEnabled(1, codes, count);
       collectEnabled(2, codes, count);
       collectEnabled(3, codes, count);
       collectEnabled(4, codes, count);
       collectEnabled(5, codes, count);
       collectEnabled(6, codes, count);
       collectEnabled(7, codes, count);
       collectEnabled(8, codes, count);
       collectEnabled(9, codes, count);
       collectEnabled(10, codes, count);
       collectEnabled(11, codes, count);
       collectEnabled(12, codes, count);
       collectEnabled(13, codes, count);
       collectEnabled(14, codes, count);
       collectEnabled(15, codes, count);
       collectEnabled(16, codes, count);
       collectEnabled(17, codes, count);
       collectEnabled(18, codes, count);
       collectEnabled(19, codes, count);
       collectEnabled(20, codes, count);
       collectEnabled(21, codes, count);
       collectEnabled(22, codes, count);
       collectEnabled(23, codes, count);
       collectEnabled(24, codes, count);
       collectEnabled(25, codes, count);
       collectEnabled(26, codes, count);
       collectEnabled(27, codes, count);
       collectEnabled(28, codes, count);
       collectEnabled(29, codes, count);
       collectEnabled(30, codes, count);
       collectEnabled(31, codes, count);
       collectEnabled(32, codes, count);
       collectEnabled(33, codes, count);
       collectEnabled(34, codes, count);
       collectEnabled(35, codes, count);
       collectEnabled(114, codes, count);
       collectEnabled(115, codes, count);
       collectEnabled(116, codes, count);
       collectEnabled(117, codes, count);
       collectEnabled(118, codes, count);
       collectEnabled(119, codes, count);
       collectEnabled(120, codes, count);
       collectEnabled(122, codes, count);
       collectEnabled(123, codes, count);
       collectEnabled(124, codes, count);
       collectEnabled(125, codes, count);
       collectEnabled(126, codes, count);
       collectEnabled(127, codes, count);
       collectEnabled(128, codes, count);
       collectEnabled(129, codes, count);
       collectEnabled(130, codes, count);
       collectEnabled(131, codes, count);
       collectEnabled(132, codes, count);
       collectEnabled(133, codes, count);
       collectEnabled(134, codes, count);
       collectEnabled(135, codes, count);
       collectEnabled(136, codes, count);
       collectEnabled(137, codes, count);
       collectEnabled(138, codes, count);
       collectEnabled(139, codes, count);
       collectEnabled(140, codes, count);
       collectEnabled(141, codes, count);
       collectEnabled(142, codes, count);

       // Restores the disabled state only if the reader was disabled on entry.
       if (!enabledFlag) SetEnabled(false);   // disable (back) if needed

       // Returns 0 even when queries time out; those symbologies are just left out of the list.
       return 0;
       }

    /**
     * Pidion only; returns string value of parameter, if any
     * @param parm Name of parameter
     * @param result Returned parameter value (if any)
     * @param imageDescriptionXml NOT APPLICABLE
     * @return 0 for success, negative on error
     */
    public int GetParameter(String parm, StringP result, String imageDescriptionXml)
       {
       // Same not-connected check as every other public entry point.
       if (context == null)
          {
          lastError = "Not connected to scanner!";
          return -912;
          }
       try
          {
          // The charset is answered from the local field without asking the scanner.
          if (parm.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
             result.m_str = charset;
          else if (parm.equalsIgnoreCase(BarcodeParameters.PickListMode))
             {
             // Reads parameter 548; a reply that parses to 0 means disabled and any other number
             // means enabled.
             if (CUtil.StringToInt(queryParameter(548)) == 0)
                result.m_str = BarcodeParameters.PickListMode_Disabled;
             else
                result.m_str = BarcodeParameters.PickListMode_Enabled;
             }
          else
             {
             // Any name other than the two handled above is rejected with -6.
             lastError = "Invalid or unsupported parameter!";
             return -6;
             }
          return 0;
          }
       catch (Exception ex)
          {
          // A query timeout from queryParameter ends up here with the same -6 code.
          lastError = "Error reading scanner configuration!\r\n" + CUtil.ExceptionMessage(ex);
          return -6;
          }
       }

    /**
     * Pidion only; initializes communication with scanner
     * @param context Context for Pidion functions
     * @return 0 for success, negative if error
     */
    public int InitAPI(android.content.Context context)
      {
      // Tears down any earlier session first, using the old context, so the receiver is never
      // registered twice.
      UninitAPI();
      // Stored before registration because the close paths in UninitAPI need it if anything below
      // fails.
      this.context = context;
      try
         {
         // Cleared before the open request so a result left from an earlier session cannot end the
         // wait early.
         m_initResult = 0;

         IntentFilter filter = new IntentFilter();

         final String ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS =     "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS";
         filter.addAction(ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS);
         final String ACTION_BARCODE_CALLBACK_REQUEST_FAILED =      "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED";
         filter.addAction(ACTION_BARCODE_CALLBACK_REQUEST_FAILED);
         final String ACTION_BARCODE_CALLBACK_DECODING_DATA =       "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA";
         filter.addAction(ACTION_BARCODE_CALLBACK_DECODING_DATA);
         final String ACTION_BARCODE_CALLBACK_PARAMETER =           "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_PARAMETER";
         filter.addAction(ACTION_BARCODE_CALLBACK_PARAMETER);
         // Registered before the open broadcast so the open reply cannot arrive before anyone
         // listens.
         context.registerReceiver(resultReceiver, filter);

         Intent intent = new Intent();
         // Operation code 1 marks this as an open; the receiver matches its reply by that code.
         intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");
         intent.putExtra("EXTRA_INT_DATA3",1);
         context.sendBroadcast(intent);

         // Polls four times at 250 ms, so it gives up after about one second.
         for (int i=0; i<4; i++)
            {
            CUtil.Sleep(250);
            if (m_initResult == 0)
               {
               ;
               }
            else break;   // result, whatever it is
            }

         // A failed open has already written lastError in the receiver, so only the cleanup is
         // done here.
         if (m_initResult < 0)
            {
            UninitAPI();
            return -908;
            }
         else if (m_initResult == 0)
            {
            // Still 0 means no reply at all; the session is torn down and a timeout message is
            // set.
            UninitAPI();
            lastError = "Timeout waiting for scanner initialization service to respond!";
            return -908;
            }

         // set scanner parameter 545 to 0
         intent = new Intent();
         // Parameter 545 is set to "0" here and in SetEnabled, and UninitAPI sets it back to "1".
         intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER");
         intent.putExtra("EXTRA_HANDLE",scannerHandle);
         intent.putExtra("EXTRA_INT_DATA2",545);
         intent.putExtra("EXTRA_STR_DATA1","0");
         intent.putExtra("EXTRA_INT_DATA3",0);
         context.sendBroadcast(intent);

         // start out disabled
         SetEnabled(false);
         }
      catch (Exception e)
         {
         UninitAPI();
         lastError = "Error initializing scanner!\r\n" + CUtil.ExceptionMessage(e);
         return -908;
         }
      // Charset is reset only on success; the error returns above leave the previous value.
      charset = BarcodeParameters.BarcodeCharset_Default;
      return 0;
      }

    /**
     * Pidion only: scan a barcode, optionally triggering the scanner
     * @param timeout Milliseconds to wait for scan
     * @param trigger If true, SET-TRIGGER will be called to cause scanner to action
     * @param barcode Returned barcode string
     * @param symbology Returned barcode symbology
     * @return 0 if succesful; negative if error (-903 indicates a timeout)
     */
    public int ScanBarcode(int timeout, boolean trigger, StringP barcode, IntP symbology)
       {
       // Fails at once with -912 when no session is open, before any scanner state changes.
       if (context == null)
          {
          lastError = "Not connected to scanner!";
          return -912;
          }

       // The reader is enabled only for this scan if it was disabled on entry, and restored on
       // both exit paths.
       boolean enabledFlag = scannerEnabled;
       if (!enabledFlag) SetEnabled(true);

       // A new lock and flag for each call ensure a decode meant for an earlier scan cannot wake
       // this one.
       scanLock = new Object();
       scanDone = new AtomicBoolean(false);
       // Set before the trigger, so a decode arriving right after the trigger goes to this caller
       // rather than the top form.
       scanPending = true;

       // Without trigger, the method only waits for a scan started some other way, for example by
       // the user.
       if (trigger)
          {
          // Same 300 ms settle time as the other temporary enables, needed only when this call
          // just enabled the reader.
          if (!enabledFlag) CUtil.Sleep(300);    // give time for enable
          Intent intent = new Intent();
          intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER");
          intent.putExtra("EXTRA_HANDLE", scannerHandle);
          intent.putExtra("EXTRA_INT_DATA2",1);   // ON
          intent.putExtra("EXTRA_INT_DATA3", 0);
          context.sendBroadcast(intent);
          }

       // The flag is checked under the same lock the receiver notifies on, so a result that
       // arrived before the wait is not missed.
       synchronized (scanLock)
          {
          if (!scanDone.get())
             {
             try
                {
                // Per Object.wait, a timeout of 0 waits with no limit and a negative timeout
                // throws, which the catch turns into the timeout path.
                scanLock.wait(timeout);
                }
             catch (Exception ignored)
                {
                }
             }

          // Rechecked after waking, since the wait can also end through a timeout or an interrupt.
          if (!scanDone.get())
             {
             // scan didn't come back; turn the trigger off
             Intent intent = new Intent();
             intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER");
             intent.putExtra("EXTRA_HANDLE", scannerHandle);
             // Trigger OFF is sent only on timeout; on success the trigger is left as it is.
             intent.putExtra("EXTRA_INT_DATA2",0);   // OFF
             intent.putExtra("EXTRA_INT_DATA3", 0);
             context.sendBroadcast(intent);

             // Restores the entry state before reporting the timeout so the reader is not left
             // enabled.
             if (!enabledFlag) SetEnabled(false);
             scanPending = false;
             lastError = "Timeout waiting for scan!";
             return -903;
             }
          }
       // Read after scanDone was seen true, so the receiver has already stored both values.
       barcode.m_str = scanData;
       // Converted to the library code; an unsupported scanner id comes back negative, for example
       // id 27 gives -27.
       symbology.value = symbologyCode(scanSymbology);
       scanPending = false;
       if (!enabledFlag) SetEnabled(false);
       return 0;
       }

    /**
     * Pidion only; enables or disables the scannner
     * @param enabled Enable if true, disable if false
     * @return 0 if successful, negative if error
     */
    public int SetEnabled(boolean enabled)
       {
       // Cleared first so the field reads true only after an enable fully succeeds; a failed or
       // disabling call always leaves it false.
       scannerEnabled = false;

       if (context == null)
          {
          lastError = "Not connected to scanner!";
          return -912;
          }
       // Enabling reopens the reader rather than sending a separate enable command.
       if (enabled)
          {
          Intent intent = new Intent();
          intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");
          intent.putExtra("EXTRA_INT_DATA3",1);
          // Reset before the broadcast so the poll below waits for this request's reply only.
          m_initResult = 0;
          context.sendBroadcast(intent);
          // Polls twenty times at 100 ms, about two seconds; the receiver sets the flag on success
          // or failure.
          for (int i=0; i<20; i++)
             {
             CUtil.Sleep(100);
             if (m_initResult == 0)
                {
                ;
                }
             else break;   // result, whatever it is
             }
          // Only an explicit failure returns -908; a missing reply leaves the flag at 0 and the
          // method carries on as if the open worked.
          if (m_initResult < 0) return -908;

          // set scanner parameter 545 to 0
          intent = new Intent();
          // Same parameter 545 setting that InitAPI sends, repeated because every enable reopens
          // the reader.
          intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER");
          intent.putExtra("EXTRA_HANDLE",scannerHandle);
          intent.putExtra("EXTRA_INT_DATA2",545);
          intent.putExtra("EXTRA_STR_DATA1","0");
          intent.putExtra("EXTRA_INT_DATA3",0);
          context.sendBroadcast(intent);

          // set scanner parameter 506 to 5000
          intent = new Intent();
          // Parameter 506 is given "5000" on every enable; neither parameter is confirmed by a
          // reply.
          intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER");
          intent.putExtra("EXTRA_HANDLE",scannerHandle);
          intent.putExtra("EXTRA_INT_DATA2",506);
          intent.putExtra("EXTRA_STR_DATA1","5000");
          intent.putExtra("EXTRA_INT_DATA3",0);
          context.sendBroadcast(intent);

          // Reached only after the open did not fail, so a -908 return keeps the flag false.
          scannerEnabled = true;
          }
       else
          {
          Intent intent = new Intent();
          // Operation code 2 lets the receiver match this close reply; the close in UninitAPI
          // sends 0 and is not awaited.
          intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
          intent.putExtra("EXTRA_HANDLE",scannerHandle);
          intent.putExtra("EXTRA_INT_DATA3",2);
          // As with open, a close timeout leaves the flag at 0 and returns 0; only an explicit
          // failure gives -915.
          m_initResult = 0;
          context.sendBroadcast(intent);
          for (int i=0; i<20; i++)
             {
             CUtil.Sleep(100);
             if (m_initResult == 0)
                {
                ;
                }
             else break;   // result, whatever it is
             }
          // The failure text was already written by the receiver.
          if (m_initResult < 0) return -915;
          }
       return 0;
       }

    /**
     * Pidion only - enables indicated symbologies on the scanner
     * @param codes Array of symbologies to enable
     * @param count # elements in codes array
     * @return 0 if successful, negative if error
     */

    public int SetEnabledSymbologies(int[] codes, int count)
       {
       // Rejects the call with -912 before touching the reader when there is no session.
       if (context == null)
          {
          lastError = "Not connected to scanner!";
          return -912;
          }

       // Temporarily enables the reader so the settings can be applied, then restores the entry
       // state at the end.
       boolean enabledFlag = scannerEnabled;    // save original state
       if (!enabledFlag)
          {
          // temporarily enable to apply symbology settings
          SetEnabled(true);
          CUtil.Sleep(300);
          }

       // Each scanner id is set to "1" if its library code appears in codes and to "0" otherwise,
       // so everything not listed is switched off; an empty list disables all supported ids.
       applyEnabled(1, codes, count);
       applyEnabled(2, codes, count);
       applyEnabled(3, codes, count);
       applyEnabled(4, codes, count);
       applyEnabled(5, codes, count);
       applyEnabled(6, codes, count);
       applyEnabled(7, codes, count);
       applyEnabled(8, codes, count);
       applyEnabled(9, codes, count);
       applyEnabled(10, codes, count);
       applyEnabled(11, codes, count);
       applyEnabled(12, codes, count);
       applyEnabled(13, codes, count);
       applyEnabled(14, codes, count);
       applyEnabled(15, codes, count);
       applyEnabled(16, codes, count);
       applyEnabled(17, codes, count);
       applyEnabled(18, codes, count);
       applyEnabled(19, codes, count);
       applyEnabled(20, codes, count);
       applyEnabled(21, codes, count);
       applyEnabled(22, codes, count);
       applyEnabled(23, codes, count);
       applyEnabled(24, codes, count);
       applyEnabled(25, codes, count);
       applyEnabled(26, codes, count);
       applyEnabled(27, codes, count);
       applyEnabled(28, codes, count);
       applyEnabled(29, codes, count);
       applyEnabled(30, codes, count);
       applyEnabled(31, codes, count);
       applyEnabled(32, codes, count);
       applyEnabled(33, codes, count);
       applyEnabled(34, codes, count);
       applyEnabled(35, codes, count);
       // The same id ranges as GetEnabledSymbologies, skipping 121, so the read and write sides
       // always cover the same ids.
       applyEnabled(114, codes, count);
       applyEnabled(115, codes, count);
       applyEnabled(116, codes, count);
       applyEnabled(117, codes, count);
       applyEnabled(118, codes, count);
       applyEnabled(119, codes, count);
       applyEnabled(120, codes, count);
       applyEnabled(122, codes, count);
       applyEnabled(123, codes, count);
       applyEnabled(124, codes, count);
       applyEnabled(125, codes, count);
       applyEnabled(126, codes, count);
       applyEnabled(127, codes, count);
       applyEnabled(128, codes, count);
       applyEnabled(129, codes, count);
       applyEnabled(130, codes, count);
       applyEnabled(131, codes, count);
       applyEnabled(132, codes, count);
       applyEnabled(133, codes, count);
       applyEnabled(134, codes, count);
       applyEnabled(135, codes, count);
       applyEnabled(136, codes, count);
       applyEnabled(137, codes, count);
       applyEnabled(138, codes, count);
       applyEnabled(139, codes, count);
       applyEnabled(140, codes, count);
       applyEnabled(141, codes, count);
       applyEnabled(142, codes, count);

       // Reached even though no set request is confirmed, so 0 only means the broadcasts were
       // sent.
       if (!enabledFlag) SetEnabled(false);    // disable (back) if needed

       // Cleared on success, unlike the other setters.
       lastError = "";
       return 0;
       }

    /**
     * Pidion only; set string parameter and given value
     * @param parm Parameter name
     * @param val Parameter value
     * @param imageDescXml NOT APPLICABLE
     * @return 0 for success, negative for error
     */
    public int SetParameter(String parm, String val, String imageDescXml)
       {
       // Same not-connected check as the other entry points.
       if (context == null)
          {
          lastError = "Not connected to scanner!";
          return -912;
          }
       try
          {
          // Stored as given and applied to later decodes; a value the receiver does not recognise
          // decodes like RAW.
          if (parm.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
             charset = val;
          else if (parm.equalsIgnoreCase(BarcodeParameters.PickListMode))
             {
             Intent intent = new Intent();
             intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER");
             intent.putExtra("EXTRA_HANDLE",scannerHandle);
             intent.putExtra("EXTRA_INT_DATA2",548);
             // Any value other than the disabled constant, compared case-insensitively, turns
             // picklist mode on.
             intent.putExtra("EXTRA_STR_DATA1",val.equalsIgnoreCase(BarcodeParameters.PickListMode_Disabled) ? "0" : "1");
             intent.putExtra("EXTRA_INT_DATA3",0);
             context.sendBroadcast(intent);
             }
          else
             {
             // Unknown names return -6 without changing anything.
             lastError = "Invalid or unsupported parameter!";
             return -6;
             }
          }
       catch (Exception ex)
          {
          lastError = "Error configuring scanner!\r\n" + CUtil.ExceptionMessage(ex);
          return -6;
          }
       return 0;
       }

    /**
     * Ends usage of Pidion functions and unregisters the receiver
     * @return 0
     */
     public int UninitAPI()
       {
       // Does nothing without a context, so repeated calls and the call at the start of InitAPI
       // are harmless.
       if (context != null)
          {
          // ensure scanner left in enabled state
          if (!scannerEnabled) SetEnabled(true);
          // Unregistered only after SetEnabled(true), whose wait depends on the receiver to
          // deliver the open reply.
          context.unregisterReceiver(resultReceiver);
          Intent intent = new Intent();
          // Restores parameter 545 to "1", the opposite of the "0" that InitAPI and SetEnabled
          // write.
          intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER");
          intent.putExtra("EXTRA_HANDLE",scannerHandle);
          intent.putExtra("EXTRA_INT_DATA2",545);
          intent.putExtra("EXTRA_STR_DATA1","1");
          intent.putExtra("EXTRA_INT_DATA3",0);
          context.sendBroadcast(intent);
          // A short pause between the parameter write and the close broadcast.
          CUtil.Sleep(50);
          intent = new Intent();
          // Sent with operation code 0 and not awaited, since the receiver is already gone.
          intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
          intent.putExtra("EXTRA_HANDLE",scannerHandle);
          intent.putExtra("EXTRA_INT_DATA3",0);
          context.sendBroadcast(intent);
          // Clearing the context marks the session closed, so later calls return -912 until
          // InitAPI runs again.
          this.context = null;
          }
       return 0;
       }


    /**
     * Converts symbology type from scanner id to library symbology code
     * @param symbology Scanner symbology id
     * @return Library symbology code; negative if symbology is not supported
     */
    private int symbologyCode(int symbology)
       {
       // Maps scanner ids to library codes; unsupported ids return their own negated value so
       // callers can test for a result of zero or less.
       switch (symbology)
          {
          // Example: scanner id 1 gives library code 3, and applyEnabled sends "1" for id 1 only
          // if 3 is in the caller's list.
          case 1:     return 3;
          case 2:     return 4;
          case 3:     return 108;
          case 4:     return 2;
          case 5:     return 1;
          case 6:     return 60;
          // Supported and unsupported ids alternate across the list, so callers check the sign
          // rather than the id range.
          case 7:     return -symbology;
          case 8:     return 13;
          case 9:     return 25;
          case 10:    return 23;
          case 11:    return 15;
          case 12:    return 19;
          case 13:    return 26;
          case 14:    return 21;
          case 15:    return 34;
          case 16:    return 33;
          case 17:    return 35;
          case 18:    return 59;
          case 19:    return 17;
          case 20:    return 40;
          case 21:    return 42;
          case 22:    return 74;
          case 23:    return 36;
          case 24:    return 41;
          case 25:    return 71;
          case 26:    return 16;
          case 27:    return -symbology;
          case 28:    return 65;
          case 29:    return 106;
          case 30:    return 68;
          case 31:    return 66;
          case 32:    return 67;
          case 33:    return 69;
          case 34:    return 61;
          case 35:    return 62;
          case 114:   return 28;
          case 115:   return -symbology;
          case 116:   return 64;
          case 117:   return 101;
          case 118:   return 70;
          case 119:   return 103;
          case 120:   return -symbology;
          case 122:   return 27;
          case 123:   return 24;
          case 124:   return -symbology;
          case 125:   return -symbology;
          case 126:   return -symbology;
          case 127:   return -symbology;
          // Several ids share a code (15, 128 and 137 give 34; 30 and 133 give 68; 117 and 136
          // give 101), so the mapping cannot be reversed one-to-one.
          case 128:   return 34;
          case 129:   return -symbology;
          case 130:   return -symbology;
          case 131:   return 30;
          case 132:   return 37;
          case 133:   return 68;
          case 134:   return -symbology;
          case 135:   return -symbology;
          case 136:   return 101;
          case 137:   return 34;
          case 138:   return -symbology;
          case 139:   return -symbology;
          case 140:   return -symbology;
          case 141:   return -symbology;
          case 142:   return -symbology;
          // Any id not listed, such as 121 or 0, is also unsupported; id 0 gives 0, which the
          // callers' check of zero or less still rejects.
          default:    return -symbology;  // negative to indicate not supported
          }
       }
   }
