/*
 * Drives a Datalogic scanner through BarcodeManager and hands decoded labels to the caller either
 * as a blocking result or as events. InitAPI builds the manager on the UI thread, keeps a snapshot
 * of the starting scanner properties and applies its own format settings. UninitAPI and Pause
 * store that snapshot back, and Resume reapplies the properties saved at the pause. As the
 * registered ReadListener, onRead either wakes a pending waitForScan through scanLock and
 * scanReceived or forwards the text to the top form. SDK barcode IDs and symbologies are turned
 * into numeric codes that scan results and the symbology list methods share.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;

import com.datalogic.decode.BarcodeID;
import com.datalogic.decode.BarcodeManager;
import com.datalogic.decode.DecodeResult;
import com.datalogic.decode.ReadListener;
import com.datalogic.decode.Symbology;
import com.datalogic.decode.configuration.ScannerProperties;
import com.datalogic.device.configuration.ConfigException;
import com.datalogic.device.input.KeyboardManager;
import com.datalogic.softspot.SoftSpot;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class CDatalogicScanInterface implements ReadListener {
  BarcodeManager           barcodeManager = null;
  Handler                  handler = null;
  
  /**
   * Scanner properties as found before InitAPI changed them; Pause and UninitAPI store them back.
   */
  ScannerProperties        initialProperties = null;
  KeyboardManager          keyboardManager = null;

  SoftSpot                 softSpot = null;
  
  /**
   * True only while waitForScan is blocked; it decides whether onRead wakes the waiter or sends an
   * event.
   */
  private boolean          waitingForScan = false;

  /**
   * Both are replaced on every waitForScan call, and onRead touches them only while waitingForScan
   * is set.
   */
  private Object           scanLock = null;
  private AtomicBoolean    scanReceived = null;

  DecodeResult             lastResult = null;
  
  public String            m_scanTargetData = "";
  public String            m_scanTargetType = "";
  
  public String            m_lastErrorMsg = "";
  
  private boolean          enabled = false;
  
  /**
   * Selects how a result becomes text: UTF-8, ANSI or raw bytes, with the SDK text used for any
   * other value.
   */
  private String           barcodeCharset = BarcodeParameters.BarcodeCharset_Default;

  private boolean          paused = false;
  private boolean          enabledBeforePause = false;
  
  private ScannerProperties pausedProperties = null;

  /**
   * Tracks registration with the manager so that SetEnabled, Pause and Resume do not add or remove
   * the listener twice.
   */
  private boolean          readListenerAttached = false;
  
  /**
   * Writes the answer into value.m_str and returns 0. It returns -912 when not initialized, and -6
   * for an unknown name or a failed read, with m_lastErrorMsg set. The charset comes from the
   * field, and the pick list state is read live from the scanner.
   */
  public int GetParameter(final String parameterName, final StringP value, final String defaultValue) {
    if (this.barcodeManager == null) {
      this.m_lastErrorMsg = "Not connected to scanner!";
      return -912;
    }

    try {
      if (parameterName.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
        value.m_str = this.barcodeCharset;
      else if (parameterName.equalsIgnoreCase(BarcodeParameters.PickListMode)) {
        final ScannerProperties scannerProperties = ScannerProperties.edit(this.barcodeManager);
        
        if (scannerProperties == null)
          throw new Exception("Unable to read scanner configuration");
        
        if (scannerProperties.scannerOptions.picklistEnable.get())
          value.m_str = BarcodeParameters.PickListMode_Enabled;
        else
          value.m_str = BarcodeParameters.PickListMode_Disabled;
      }
      else {
        this.m_lastErrorMsg = "Invalid or unsupported parameter!";
        return -6;
      }
    } catch (final Exception e) {
      this.m_lastErrorMsg = "Error reading scanner configuration!\r\n" + CUtil.ExceptionMessage(e);
      return -6;
    }

    return 0;
  }
  
  public int InitAPI(final Context context, final Handler uiThreadHandler) {
    this.handler = uiThreadHandler;
    
    // Releases any manager left from an earlier InitAPI before a new one is built.
    this.UninitAPI();
    
    final IntP result = new IntP(0);
    CUtil.RunInUIThread(true, this.handler, new MyRunnable() {
      @Override
      public void MyRun() {
        try {
          CDatalogicScanInterface.this.barcodeManager = new BarcodeManager();
          
          CDatalogicScanInterface.this.barcodeManager.addReadListener(CDatalogicScanInterface.this);
          readListenerAttached = true;
          
          // Two separate edit snapshots: the first is kept unchanged for a later restore, and the
          // second carries the changes below.
          CDatalogicScanInterface.this.initialProperties = ScannerProperties.edit(CDatalogicScanInterface.this.barcodeManager);
          
          final ScannerProperties scannerProperties = ScannerProperties.edit(CDatalogicScanInterface.this.barcodeManager);
          
          // With notification, prefix, suffix and keyboard wedge off, the label reaches this
          // listener unaltered and only through it.
          scannerProperties.displayNotification.enable.set(false);      
          
          /* no label prefix or suffix */

          scannerProperties.format.labelPrefix.set("");
          scannerProperties.format.labelSuffix.set("");
          scannerProperties.format.removeNonPrintableChars.set(false);

          scannerProperties.keyboardWedge.enable.set(false);

          scannerProperties.store(CDatalogicScanInterface.this.barcodeManager, false);

          CDatalogicScanInterface.this.keyboardManager = new KeyboardManager();
          
          // Starts disabled, with the trigger released, the listener detached and the manager
          // released until SetEnabled(true).
          CDatalogicScanInterface.this.SetEnabled(false);
        } catch (final Exception e) {
          CDatalogicScanInterface.this.m_lastErrorMsg = "Error creating/initializing scanner manager!\r\n" + CUtil.ExceptionMessage(e);
          
          result.value = -908;
          
          CDatalogicScanInterface.this.barcodeManager = null;
          CDatalogicScanInterface.this.keyboardManager = null;
        }
        catch (final Error e) {
          CDatalogicScanInterface.this.m_lastErrorMsg = "Error creating/initializing scanner manager!\r\n" + CUtil.ExceptionMessage(e);
          
          result.value = -908;
          
          CDatalogicScanInterface.this.barcodeManager = null;
          CDatalogicScanInterface.this.keyboardManager = null;
        }
        
        try {
          CDatalogicScanInterface.this.softSpot = new SoftSpot(context);
          
          // SoftSpot is kept only when the device reports it enabled; any failure just leaves it
          // null.
          if (!CDatalogicScanInterface.this.softSpot.isEnabled())
            CDatalogicScanInterface.this.softSpot = null;
        } catch (final Exception e) {
          CDatalogicScanInterface.this.softSpot = null;
        }
      }
    });
    
    // Reset even when creation failed, so every InitAPI leaves the default charset and no pending
    // wait.
    this.barcodeCharset = BarcodeParameters.BarcodeCharset_Default;
    
    this.waitingForScan = false;
    
    return (result.value);
  }

  /**
   * Precondition: a manager exists, since it is used without a null check. A second Pause before
   * Resume returns at once, which keeps the properties saved by the first. The scanner is handed
   * back with its starting properties and enabled.
   */
  public int Pause() {
    if (this.paused)
      return 0;
    
    this.paused = true;
    
    this.enabledBeforePause = this.enabled;
    
    this.pausedProperties = ScannerProperties.edit(this.barcodeManager);
    
    this.barcodeManager.removeReadListener(this);
    this.readListenerAttached = false;
    
    if (this.initialProperties != null) {
      try {
        this.initialProperties.store(this.barcodeManager, false);
      } catch (final Exception ignored) {
        
      }
    }
    
    // SetEnabled(true) attaches the listener again because readListenerAttached was just cleared.
    this.SetEnabled(true);
    
    return 0;
  }

  /**
   * Reapplies the properties saved at Pause, attaches the listener and restores the enabled state
   * from before the pause. Without an earlier Pause, enabledBeforePause is false, so the scanner
   * ends up disabled.
   */
  public int Resume() {
    this.paused = false;
    
    try {
      if (this.pausedProperties != null)
        this.pausedProperties.store(this.barcodeManager, false);

      this.pausedProperties = null;
    } catch (final Exception ignored) {
      
    }
    
    if (!this.readListenerAttached) {
      this.barcodeManager.addReadListener(this);
      this.readListenerAttached = true;
    }

    this.SetEnabled(this.enabledBeforePause);
    
    return 0;
  }

  /**
   * Disabling releases the trigger, detaches the listener and releases the manager, while enabling
   * only reattaches the listener. SoftSpot, when present, follows the same state. Returns -912
   * when not initialized.
   */
  public int SetEnabled(final boolean value) {
    if (this.barcodeManager == null) {
      this.m_lastErrorMsg = "Not connected to scanner!";
      return -912;
    }
    
    this.enabled = value;
    
    if (!value)
      this.barcodeManager.releaseTrigger();
    
    if (value) {
      if (!this.readListenerAttached) {
        this.barcodeManager.addReadListener(this);
        this.readListenerAttached = true;
      }
    }
    else {
      if (this.readListenerAttached) {
        this.barcodeManager.removeReadListener(this);
        this.readListenerAttached = false;
      }
      
      this.barcodeManager.release();
    }
    
    if (this.softSpot != null)
      this.softSpot.setEnabled(value);
    
    return 0;
  }

  /**
   * Returns 0, -912 when not initialized, or -6 with m_lastErrorMsg for an unknown name or a
   * failed write; the charset is stored as given and used on the next decode.
   */
  public int SetParameter(final String parameterName, final String value, final String defaultValue) {
    if (this.barcodeManager == null) {
      this.m_lastErrorMsg = "Not connected to scanner!";
      return -912;
    }

    try {
      if (parameterName.equalsIgnoreCase(BarcodeParameters.BarcodeCharset))
        this.barcodeCharset = value;
      else if (parameterName.equalsIgnoreCase(BarcodeParameters.PickListMode)) {
        final ScannerProperties scannerProperties = ScannerProperties.edit(CDatalogicScanInterface.this.barcodeManager);
        
        if (scannerProperties == null)
          throw new Exception("Unable to read scanner configuration");
        
        // Enabled, Hardware and Software all switch the pick list on; any other value switches it
        // off.
        if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Enabled))
          scannerProperties.scannerOptions.picklistEnable.set(true);
        else if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Hardware))
          scannerProperties.scannerOptions.picklistEnable.set(true);
        else if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Software))
          scannerProperties.scannerOptions.picklistEnable.set(true);
        else
          scannerProperties.scannerOptions.picklistEnable.set(false);
        
        // A nonzero store result becomes a ConfigException, so it ends in the -6 path.
        final int x = scannerProperties.store(this.barcodeManager, false);
        
        if (x != 0)
          throw new ConfigException(x);
      }
      else {
        this.m_lastErrorMsg = "Invalid or unsupported parameter!";
        return -6;
      }
    } catch (final Exception e) {
      this.m_lastErrorMsg = "Error configuring scanner!\r\n" + CUtil.ExceptionMessage(e);
      return -6;
    }

    return 0;
  }

  /**
   * Returns 0 at once when no manager exists.
   */
  public int UninitAPI() {
    final IntP result = new IntP(0);
    
    if (this.barcodeManager != null)
      CUtil.RunInUIThread(true, this.handler, new MyRunnable() {
        @Override
        public void MyRun() {
          try {
            // Enables first, then restores the starting properties before the listener is removed
            // and the manager is released and dropped. A failed restore is ignored; any other
            // failure gives -911.
            CDatalogicScanInterface.this.SetEnabled(true);

            try {
              CDatalogicScanInterface.this.initialProperties.store(CDatalogicScanInterface.this.barcodeManager, false);
            } catch (final Exception ignored) {
              
            }
            CDatalogicScanInterface.this.initialProperties = null;
            
            CDatalogicScanInterface.this.barcodeManager.removeReadListener(CDatalogicScanInterface.this);
            readListenerAttached = false;
            
            CDatalogicScanInterface.this.barcodeManager.release();
            CDatalogicScanInterface.this.barcodeManager = null;
            CDatalogicScanInterface.this.keyboardManager = null;

            CDatalogicScanInterface.this.softSpot = null;
          } catch (final Exception e) {
            CDatalogicScanInterface.this.m_lastErrorMsg = "Error releasing scanner manager API!\r\n" + CUtil.ExceptionMessage(e);
            
            result.value = -911;
          }
        }
      });
    
    return (result.value);
  }
  
  /**
   * Maps the BarcodeID of a decoded label to the code reported with each scan. IDs without a code
   * return minus their ordinal, so they are never positive, and NOT_DEFINED gives 0. CODE39 and
   * CODE39_FULLASCII share a code.
   */
  int barcodeIdToCode(final BarcodeID id) {
    switch (id) {
      case NOT_DEFINED:
        return (0);
        
      case CODE39:
        return (13);
        
      case DISCRETE25:
        return (16);
        
      case MATRIX25:
        return (17);
        
      case INTERLEAVED25:
        return (15);
        
      case CODABAR:
        return (19);
        
      case CODE93:
        return (25);
        
      case CODE128:
        return (23);
        
      case UPCA:
        return (3);
        
      case UPCA_ADDON2:
        return (7);
        
      case UPCA_ADDON5:
        return (11);
        
      case UPCE:
        return (4);
        
      case UPCE_ADDON2:
        return (8);
        
      case UPCE_ADDON5:
        return (12);
        
      case EAN13:
        return (1);
        
      case EAN13_ADDON2:
        return (5);
        
      case EAN13_ADDON5:
        return (9);
        
      case EAN8:
        return (2);
        
      case EAN8_ADDON2:
        return (6);
        
      case EAN8_ADDON5:
        return (10);
        
      case MSI:
        return (21);
        
      case GS1_14:
        return (37);
        
      case GS1_LIMIT:
        return (38);
        
      case GS1_EXP:
        return (39);
        
      case PDF417:
        return (33);
        
      case DATAMATRIX:
        return (40);
        
      case MAXICODE:
        return (42);
        
      case TRIOPTIC:
        return (71);

      case CODE32:
        return (103);
        
      case MICROPDF417:
        return (36);
        
      case QRCODE:
        return (41);
        
      case AZTEC:
        return (74);
        
      case POSTAL_PLANET:
        return (62);
        
      case POSTAL_POSTNET:
        return (61);
        
      case POSTAL_4STATE:
        return (id.ordinal() * -1);
        
      case POSTAL_ROYALMAIL:
        return (106);
        
      case POSTAL_AUSTRALIAN:
        return (65);
        
      case POSTAL_KIX:
        return (id.ordinal() * -1);
        
      case POSTAL_JAPAN:
        return (66);
        
      case GS1_128:
        return (34);
        
      case CODE39_FULLASCII:
        return (13);
        
      case EAN13_ISBN:
        return (60);
        
      case EAN13_ISSN:
        return (73);
        
      case MICRO_QR:
        return (107);
        
      case DOTCODE:
        return (111);
        
      default:
        return id.ordinal() * -1; /* unknown symbology code - not supported */
    }
  }

  /**
   * Uses the same codes for configuration symbologies, so an enabled list matches scan codes, and
   * the EAN add-on symbologies share codes with the EAN-13 add-on IDs. Unmapped ones return minus
   * their ordinal, so ordinal 30 gives -30, which the list methods skip.
   */
  int symbologyToCode(final Symbology symbology) {
    switch (symbology) {
      case CODE39:
        return (13);
        
      case DISCRETE25:
        return (16);
        
      case MATRIX25:
        return (17);
        
      case INTERLEAVED25:
        return (15);
        
      case CODABAR:
        return (19);
        
      case CODE93:
        return (25);
        
      case CODE128:
        return (23);
        
      case UPCA:
        return (3);
        
      case UPCE:
        return (4);
        
      case EAN13:
        return (1);
        
      case EAN8:
        return (2);
        
      case MSI:
        return (21);
        
      case GS1_14:
        return (37);
        
      case GS1_LIMIT:
        return (38);
        
      case GS1_EXP:
        return (39);
        
      case PDF417:
        return (33);
        
      case DATAMATRIX:
        return (40);
        
      case MAXICODE:
        return (42);
        
      case MICROPDF417:
        return (36);
        
      case QRCODE:
        return (41);
        
      case AZTEC:
        return (74);
        
      case POSTAL_PLANET:
        return (62);
        
      case POSTAL_POSTNET:
        return (61);
        
      case POSTAL_4STATE:
        return (symbology.ordinal() * -1);
        
      case POSTAL_ROYALMAIL:
        return (106);
        
      case POSTAL_AUSTRALIAN:
        return (65);
        
      case POSTAL_KIX:
        return (symbology.ordinal() * -1);
        
      case POSTAL_JAPAN:
        return (66);

      case CODE32:
        return (103);
        
      case TRIOPTIC:
        return (71);
        
      case GS1_128:
        return (34);
        
      case MICRO_QR:
        return (107);
        
      case EAN_EXT_2_DIGIT:
        return (5);
        
      case EAN_EXT_5_DIGIT:
        return (9);
        
      case DOTCODE:
        return (111);
        
      default:
        return symbology.ordinal() * -1; /* unknown symbology code - not supported */
    }
  }
  
  /**
   * Fills result.values with a 128-slot array whose first resultCount entries hold the codes of
   * enabled, mapped symbologies in enum order; the rest stay 0.
   */
  int getEnabledSymbologies(final IntAP result, final IntP resultCount) {
    if (this.barcodeManager == null) {
      this.m_lastErrorMsg = "Not connected to scanner!";
      return -912;
    }
    
    /* not every SDK symbology maps to a code; those that don't come out
     * negative and are left out of the list
     */
    
    final int[] tempCodes = new int[128];
    int tempCodesUsed = 0;
    
    for (final Symbology symbology : Symbology.values()) {
      int symbologyCode = this.symbologyToCode(symbology);
      
      if (symbologyCode > 0) /* skip symbologies we can't get the new code for! */
        if (this.barcodeManager.isSymbologyEnabled(symbology)) {
          tempCodes[tempCodesUsed] = symbologyCode;
          tempCodesUsed++;
        }
    }
    
    result.values = tempCodes;
    resultCount.value = tempCodesUsed;
    
    return 0;
  }
  
  /**
   * Blocks the calling thread until onRead delivers a label or timeoutMS passes. Returns 0 with
   * the text in result.m_str and the code in resultBarcodeId.value, -903 on timeout, or -912 when
   * not initialized. With turnScannerOn, the trigger is pressed here and released on either
   * outcome.
   */
  int waitForScan(final int timeoutMS, final boolean turnScannerOn, final StringP result, final IntP resultBarcodeId) {
    if (this.barcodeManager == null) {
      this.m_lastErrorMsg = "Not connected to scanner!";
      return -912;
    }
    
    // A fresh lock and flag per call keep a label from an earlier wait from counting for this one.
    this.scanLock = new Object();
    this.scanReceived = new AtomicBoolean(false);
    this.waitingForScan = true;
    
    if (turnScannerOn)
      this.barcodeManager.pressTrigger();

    /* we'll wait for the barcode event/message to let us know when
     * the scan is complete
     */
    
    synchronized (this.scanLock) {
      // The flag is tested while holding scanLock, and onRead notifies only under the same lock,
      // so a label that arrives between the test and the wait is not missed. A timeout of 0 waits
      // without limit under Object.wait. An interrupt, or a wake without the flag, ends in the
      // timeout path.
      try {
        if (!this.scanReceived.get())
          this.scanLock.wait(timeoutMS);
      }
      catch (final Exception e) {
        
      }
      
      if (this.scanReceived.get()) {
        String s;
        
        if (this.barcodeCharset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
          s = CUtil.Utf8BytesToString(this.lastResult.getRawData());
        else if (this.barcodeCharset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
          s = CUtil.AnsiByteAToString(this.lastResult.getRawData());
        else if (this.barcodeCharset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
          s = CUtil.ByteAToString(this.lastResult.getRawData()); 
        else
          s = this.lastResult.getText();

        result.m_str = s;
        resultBarcodeId.value = this.barcodeIdToCode(this.lastResult.getBarcodeID());
        
        if (turnScannerOn)
          this.barcodeManager.releaseTrigger();
        
        this.waitingForScan = false;
        return 0;
      }
    }
    
    if (turnScannerOn)
      this.barcodeManager.releaseTrigger();
    
    this.waitingForScan = false;
    
    this.m_lastErrorMsg = "Timeout waiting for scan!";
    return -903;
  }
  
  /**
   * Each mapped symbology is enabled if its code is in codes and disabled otherwise, so the list
   * replaces the whole set, and unmapped ones are left alone. codes is sorted in place for the
   * binary search, which reorders the caller's array.
   */
  int setEnabledSymbologies(final int[] codes, final int codesCount) {
    if (this.barcodeManager == null) {
      this.m_lastErrorMsg = "Not connected to scanner!";
      return -912;
    }
    
    Arrays.sort(codes);
    
    for (final Symbology symbology : Symbology.values()) {
      final int symbologyCode = this.symbologyToCode(symbology);
      
      if (symbologyCode > 0) { /* skip symbologies we can't get the new code for! */
        final int x = Arrays.binarySearch(codes, symbologyCode);
        this.barcodeManager.enableSymbology(symbology, x >= 0 ? true : false);
      }
    }
    
    return 0;
  }
  
  @Override
  public void onRead(final DecodeResult result) {
    // lastResult is written before the flag is set, so a waiter that sees the flag reads this
    // result.
    if (this.waitingForScan) {
      this.lastResult = result;
      this.scanReceived.set(true);
      
      synchronized (this.scanLock) {
        this.scanLock.notify();
      }
    }
    else {
      // Outside a wait, the label is decoded with the same charset rules and sent to the top form
      // with the scan target fields and the code as a string.
      String s;
      
      if (this.barcodeCharset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
        s = CUtil.Utf8BytesToString(result.getRawData());
      else if (this.barcodeCharset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
        s = CUtil.AnsiByteAToString(result.getRawData());
      else if (this.barcodeCharset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
        s = CUtil.ByteAToString(result.getRawData()); 
      else
        s = result.getText();

      CDadosCarregados.m_topForm.sendTargetEvents(this.m_scanTargetData, s, this.m_scanTargetType, CUtil.IntToString(this.barcodeIdToCode(result.getBarcodeID())), false, "", "");
    }
  }
}
