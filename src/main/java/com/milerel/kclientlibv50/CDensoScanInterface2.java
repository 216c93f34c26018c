/*
 * Wraps a barcode SDK's manager and scanner behind synchronous calls that return 0 on success or a
 * negative code, with the failure text left in m_lastErrorMsg. InitAPI asks the UI thread to
 * create the manager, then waits up to one second for onBarcodeManagerCreated to claim the first
 * scanner, save its light and marker modes and switch them off. GetParameter, SetParameter,
 * ScanBarcode and the enable and symbology calls return -912 while no scanner is held. Every
 * settings change follows a close, setSettings, claim sequence. Decoded data arrives in
 * onBarcodeDataReceived, which either completes a blocking ScanBarcode call through scanLock and
 * scanCompleted or forwards the data to the top form as an automatic scan.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;

import com.mellerix.bhtsdk.barcode.BarcodeDataReceivedEvent;
import com.mellerix.bhtsdk.barcode.BarcodeManager;
import com.mellerix.bhtsdk.barcode.BarcodeScanner;
import com.mellerix.bhtsdk.barcode.BarcodeScannerSettings;
import com.mellerix.bhtsdk.barcode.DecodeSettings;
import com.mellerix.bhtsdk.barcode.ScanSettings;
import com.mellerix.bhtsdk.barcode.Symbologies;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class CDensoScanInterface2
 *
 */
public class CDensoScanInterface2 implements BarcodeManager.BarcodeManagerListener,BarcodeScanner.BarcodeDataListener  {

	/**
	 * Holds the text of the most recent failure; successful calls never reset it, so it is only
	 * meaningful right after a negative return.
	 */
	public String m_lastErrorMsg = "";


	private BarcodeManager barcodeManager = null;
	private BarcodeScanner barcodeScanner = null;
	private boolean scanEnabled = false;
	/**
	 * Captured in onBarcodeManagerCreated before the lights are turned off, and restored whenever
	 * scanning is enabled, paused or shut down; null until that capture happens.
	 */
	private ScanSettings.LightMode savedLightMode = null;
	private ScanSettings.MarkerMode savedMarkerMode = null;
	private final Object lock = new Object(); //lock for synchronizing API with UI thread
	private final AtomicInteger status = new AtomicInteger(0); //0=no response yet, negative=error code, +1=barcodeScanner created OK
	/**
	 * Routes incoming data: true hands it to the blocking ScanBarcode call, false sends it down
	 * the automatic-scan path.
	 */
	private boolean waitingForScan = false;
	/**
	 * scanLock and scanCompleted are replaced by each ScanBarcode call and stay null until the
	 * first one.
	 */
	private Object scanLock = null;
	private AtomicBoolean scanCompleted = null;
	private String scanData = "";
	private String scanSymbology = "";
	/**
	 * Chosen through SetParameter; decides how onBarcodeDataReceived turns raw bytes into text,
	 * and any value other than UTF8, ANSI or RAW uses the SDK's own decoded string.
	 */
	private String charset = BarcodeParameters.BarcodeCharset_Default;
	private Context context = null;



	/**
	 * Supplies the scan target data and type used when data is forwarded as an automatic scan.
	 */
	CDensoScanInterface owner;

	public CDensoScanInterface2(CDensoScanInterface _owner){
		owner = _owner;
	}

	/**
	 * Maps the SDK's one-letter symbology identifier to the numeric codes used by
	 * GetEnabledSymbologies. Q, S and G all give 41, matching SetEnabledSymbologies, where 41
	 * switches on three QR-family settings at once. Any unlisted letter gives -1, and symCode must
	 * not be null because equals is called on it.
	 */
	private int symbologyCode(String symCode){
		if(symCode.equals("Q"))
			return 41;
		else if(symCode.equals("S"))
			return 41;
		else if(symCode.equals("G"))
			return 41;
		else if(symCode.equals("Y"))
			return 33;
		else if(symCode.equals("X"))
			return 42;
		else if(symCode.equals("Z"))
			return 40;
		else if(symCode.equals("J"))
			return 74;
		else if(symCode.equals("A"))
			return 1;
		else if(symCode.equals("B"))
			return 2;
		else if(symCode.equals("C"))
			return 4;
		else if(symCode.equals("W"))
			return 35;
		else if(symCode.equals("R"))
			return 37;
		else if(symCode.equals("I"))
			return 15;
		else if(symCode.equals("H"))
			return 16;
		else if(symCode.equals("N"))
			return 19;
		else if(symCode.equals("M"))
			return 13;
		else if(symCode.equals("L"))
			return 25;
		else if(symCode.equals("K"))
			return 23;
		else if(symCode.equals("P"))
			return 21;
		else
			return -1;
	}

	/**
	 * GetEnabledSymbologies Retrieve a list of the symbologies currently enabled for automatic scanning
	 * @param enabledCodes
	 * @param count
	 */
	public int GetEnabledSymbologies(
			IntAP enabledCodes,
			IntP count
	){
		if( barcodeScanner == null ){
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}

		// Only 23 codes can ever be written, so 128 slots always suffice; callers must read only
		// the first count entries.
		int[] codes = new int[128];
		Symbologies symbologies = barcodeScanner.getSettings().decode.symbologies;
		int n = 0;
		// One SDK flag covers EAN-13 and UPC-A, so both 1 and 3 are reported, just as Code 128
		// reports 23 and 34 below; SetEnabledSymbologies accepts either code to turn the flag back
		// on, so a read-then-write round trip is stable.
		if(symbologies.ean13UpcA.enabled){
			codes[n++] = 1;
			codes[n++] = 3;
		}
		if(symbologies.ean8.enabled)
			codes[n++] = 2; //EAN-8
		if(symbologies.upcE.enabled)
			codes[n++] = 4; //UPC-E
		if(symbologies.itf.enabled)
			codes[n++] = 15; //Interleaved 2 of 5
		if(symbologies.stf.enabled)
			codes[n++] = 16; //Standard 2 of 5
		if(symbologies.codabar.enabled)
			codes[n++] = 19; //Codabar
		if(symbologies.code39.enabled)
			codes[n++] = 13; //Code 39
		if(symbologies.code93.enabled)
			codes[n++] = 25; //Code 93
		if(symbologies.code128.enabled){
			codes[n++] = 23; //Code 128
			codes[n++] = 34;
		}
		if(symbologies.msi.enabled)
			codes[n++] = 21; //MSI
		if(symbologies.gs1DataBar.enabled)
			codes[n++] = 37; //GS1 Databar
		if(symbologies.gs1DataBarLimited.enabled)
			codes[n++] = 38; //GS1 Databar Limited
		if(symbologies.gs1DataBarExpanded.enabled)
			codes[n++] = 39; //GS1 Databar Expanded
		if(symbologies.gs1Composite.enabled)
			codes[n++] = 43; //GS1 Composite
		if(symbologies.qrCode.enabled)
			codes[n++] = 41; //QR Code
		if(symbologies.microQr.enabled)
			codes[n++] = 107; //MicroQR
		if(symbologies.dataMatrix.enabled)
			codes[n++] = 40; //Data Matrix
		if(symbologies.microPdf417.enabled)
			codes[n++] = 36; //MicroPDF
		if(symbologies.pdf417.enabled)
			codes[n++] = 33; //PDF-417
		if(symbologies.maxiCode.enabled)
			codes[n++] = 42; //MaxiCode
		if(symbologies.aztecCode.enabled)
			codes[n++] = 74; //Aztec

		// Results go out through the holder objects rather than the return value, which is 0 here.
		enabledCodes.values = codes;
		count.value = n;
		return 0;
	}


	/**
	 * GetParameter - Get scanner parameter
	 * @param name
	 * @param value
	 * @param opcode
	 */
	public int GetParameter(
			String name,
			StringP value,
			String opcode
	){

		if( barcodeScanner == null ){
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		try {
			// Names match case-insensitively. The charset answer comes from the field without
			// touching the device, pick list mode is read from pointScanMode, and any other name
			// gives -6.
			if (name.equalsIgnoreCase(BarcodeParameters.BarcodeCharset)) {
				//Barcode Character Set
				value.m_str = charset;
			} else if (name.equalsIgnoreCase(BarcodeParameters.PickListMode)) {
				//Pick List Mode
				if (barcodeScanner.getSettings().decode.pointScanMode == DecodeSettings.PointScanMode.ENABLED)
					value.m_str = BarcodeParameters.PickListMode_Enabled;
				else
					value.m_str = BarcodeParameters.PickListMode_Disabled;
			}else{
				m_lastErrorMsg = "Invalid or unsupported parameter!";
				return -6;
			}
		}catch(Exception E){
			m_lastErrorMsg = "Error reading scanner configuration!\r\n" + CUtil.ExceptionMessage(E);
			return -6;
		}
		return 0;
	}

	/**
	 * InitAPI()  Initializes the Denso API.
	 *
	 * Creates a BarcodeManager object and gets a BarcodeScanner instance from it,
	 * with lights and markers turned off.
	 *
	 * In our implementation, the BarcodeManager object is created in the UI thread, so we need to use various
	 * synchronization objects to make the API calls appear synchronous.
	 *
	 * @param context
	 */
	public int InitAPI(
			final Context context
	){
		this.context = context;
		status.set(0);
		// Creation runs on the UI thread and its result arrives asynchronously in
		// onBarcodeManagerCreated, which sets status and notifies lock. If create throws, the
		// runnable records -908 and notifies itself.
		CUtil.RunInUIThread(true, CDadosCarregados.m_topForm.uiHandler, new MyRunnable() {
			@Override
			public void MyRun() {
				try {
					BarcodeManager.create(context, CDensoScanInterface2.this);
				}catch (Exception E){
					m_lastErrorMsg = "Error creating BarcodeManager object!\r\n" + CUtil.ExceptionMessage(E);
					status.set(-908);
					synchronized (lock){
						lock.notify();
					}
				}
			}
		});
		//Wait for status to change
		synchronized (lock){
			try {
				// Waits at most 1000 ms. Afterwards status decides the return: a negative value is
				// passed back, 0 means no answer came and gives -908, and 1 gives 0.
				lock.wait(1000);
			}catch(Exception E){}
		}
		if(status.get() < 0)
			return status.get();
		else if(status.get() == 0) {
			m_lastErrorMsg = "Timeout waiting for  BarcodeManager object to be created!";
			return -908;
		}
		return 0;
	}


	/**
	 * Pause
	 */
	public int Pause(){
		//Temporarily suspend scanning
		if(barcodeScanner != null){
			// Closing releases the claim taken at creation. The device's original light and marker
			// modes are then put back, and all errors are swallowed, so Pause always returns 0.
			try{barcodeScanner.close();}catch(Exception E){}
			try {
				BarcodeScannerSettings settings = barcodeScanner.getSettings();
				settings.scan.lightMode = savedLightMode;
				settings.scan.markerMode = savedMarkerMode;
				barcodeScanner.setSettings(settings);
			}catch(Exception E){}
		}
		return 0;
	}

	/**
	 * Resume
	 */
	public int Resume(){
		// Reapplies the lights that match scanEnabled and reclaims the scanner; with no scanner it
		// does nothing and returns 0.
		if(barcodeScanner != null){
			try{
				BarcodeScannerSettings settings = barcodeScanner.getSettings();
				if(scanEnabled){
					settings.scan.lightMode = savedLightMode;
					settings.scan.markerMode = savedMarkerMode;
				}else {
					settings.scan.lightMode = ScanSettings.LightMode.OFF;
					settings.scan.markerMode = ScanSettings.MarkerMode.OFF;
				}
				barcodeScanner.setSettings(settings);
				barcodeScanner.claim();
			}catch(Exception E){
				m_lastErrorMsg = "Error reclaiming scanner.\r\n" + E.getMessage();
				return -910;
			}
		}
		return 0;
	}


	/**
	 * scanBarcode  Scan a barcode for a limited time.
	 *
	 * If scanning is not enabled, it is enabled only for the duration of the scan.
	 *
	 * @param msTimeout
	 * @param triggerScanner
	 * @param result
	 * @param myCode
	 * @param dataHandler
	 */
	public int ScanBarcode(int msTimeout, boolean triggerScanner, StringP result, IntP myCode, Handler dataHandler){

		if(barcodeScanner == null){
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		// When scanning is off, it is switched on only for this call and switched off again on
		// every exit path.
		boolean flipOff = !scanEnabled;
		try {
			if(flipOff)
				SetEnabled(true);
			// A fresh lock and flag are created before waitingForScan is set, so the listener
			// finds them ready as soon as it sees the flag.
			scanLock = new Object();
			scanCompleted = new AtomicBoolean(false);
			waitingForScan = true;
			if(triggerScanner)
				barcodeScanner.pressSoftwareTrigger(true);
			//Block until scan completes
			synchronized (scanLock){
				// The flag is checked inside the synchronized block so the wait is skipped if data
				// arrived before this point. Object.wait(0) waits with no limit, and a negative
				// msTimeout throws IllegalArgumentException, which is swallowed and leads straight
				// to the -903 timeout return.
				if(!scanCompleted.get()) {
					try {
						scanLock.wait(msTimeout);
					} catch (Exception E) {
					}
				}
			}
			// The software trigger is released whether or not data arrived.
			if(triggerScanner)
				barcodeScanner.pressSoftwareTrigger(false);
			if(!scanCompleted.get()){
				if(flipOff)
					SetEnabled(false);
				waitingForScan = false;
				m_lastErrorMsg = "Timeout waiting for scan!";
				return -903;
			}
			// The symbology letter stored by the listener is converted here; for example, Y gives
			// myCode 33.
			result.m_str = scanData;
			myCode.value = symbologyCode(scanSymbology);

			waitingForScan = false;
			if(flipOff)
				SetEnabled(false);
			return 0;
		}catch(Exception E){
			if(flipOff){
				SetEnabled(false);
			}
			waitingForScan = false;
			m_lastErrorMsg = "Error performing scan operation!\r\n" + E.getMessage();
			return -903;
		}
	}



	/**
	 * SetEnabled  Enable or disable scanning.
	 *
	 * If disabled, all scan lights are off and markers off.
	 * If enabled, the saved light and marker modes are restored.
	 */
	public int SetEnabled(boolean state){
		if(barcodeScanner == null){
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		scanEnabled = state;
		//Set or clear lights/markers based on enabled state
		BarcodeScannerSettings settings = barcodeScanner.getSettings();
		if(scanEnabled){
			settings.scan.lightMode = savedLightMode;
			settings.scan.markerMode = savedMarkerMode;
		}else{
			settings.scan.lightMode = ScanSettings.LightMode.OFF;
			settings.scan.markerMode = ScanSettings.MarkerMode.OFF;
		}
		//Release for updating
		try {
			// The scanner is released before its settings are written and claimed again
			// afterwards. If setSettings fails it is reclaimed before -905 is returned, and a
			// failure of close or claim also gives -905.
			barcodeScanner.close();
			//Update settings
			try {
				barcodeScanner.setSettings(settings);
			}catch(Exception E1){
				//Make sure scanner is still claimed after exception
				barcodeScanner.claim();
				m_lastErrorMsg = "Error setting enabled state!\r\n" + E1.getMessage();
				return -905;
			}
			//Re-claim after updating
			barcodeScanner.claim();
			return 0;
		}catch(Exception E){
			m_lastErrorMsg = "Error setting enabled state!\r\n" + E.getMessage();
			return -905;
		}
	}

	/**
	 * SetEnabledSymbologies  Enable or disable automatic scanning of the selected symbologies.
	 *
	 * This option applies only to automatic scanning.
	 *
	 * @param enabledCodes
	 * @param count
	 */
	public int SetEnabledSymbologies(
			int[] enabledCodes,
			int count
	){
		if(barcodeScanner == null){
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		BarcodeScannerSettings settings = barcodeScanner.getSettings();
		// Each flag is set from its code's presence among the first count entries, so anything not
		// listed is turned off. For example, {41, 2} with count 2 leaves QR, SQRC, iQR and EAN-8
		// on and everything else off.
		settings.decode.symbologies.ean13UpcA.enabled = containsCode(enabledCodes, count, 1) || containsCode(enabledCodes, count, 3);
		settings.decode.symbologies.ean8.enabled = containsCode(enabledCodes, count, 2);
		settings.decode.symbologies.upcE.enabled = containsCode(enabledCodes, count, 4);
		settings.decode.symbologies.itf.enabled = containsCode(enabledCodes, count, 15);
		settings.decode.symbologies.stf.enabled = containsCode(enabledCodes, count, 16);
		settings.decode.symbologies.codabar.enabled = containsCode(enabledCodes, count, 19);
		settings.decode.symbologies.code39.enabled = containsCode(enabledCodes, count, 13);
		settings.decode.symbologies.code93.enabled = containsCode(enabledCodes, count, 25);
		settings.decode.symbologies.code128.enabled = containsCode(enabledCodes, count, 23) || containsCode(enabledCodes, count, 34);
		settings.decode.symbologies.msi.enabled = containsCode(enabledCodes, count, 21);

		settings.decode.symbologies.gs1DataBar.enabled = containsCode(enabledCodes, count, 37);
		settings.decode.symbologies.gs1DataBarLimited.enabled = containsCode(enabledCodes, count, 38);
		settings.decode.symbologies.gs1DataBarExpanded.enabled = containsCode(enabledCodes, count, 39);
		settings.decode.symbologies.gs1Composite.enabled = containsCode(enabledCodes, count, 43);
		settings.decode.symbologies.qrCode.enabled = containsCode(enabledCodes, count, 41);
		settings.decode.symbologies.microQr.enabled = containsCode(enabledCodes, count, 107);
		settings.decode.symbologies.sqrc.enabled = containsCode(enabledCodes, count, 41); //QR Code
		settings.decode.symbologies.iqrCode.enabled = containsCode(enabledCodes, count, 41); //QR Code

		settings.decode.symbologies.dataMatrix.enabled = containsCode(enabledCodes, count, 40);
		settings.decode.symbologies.microPdf417.enabled = containsCode(enabledCodes, count, 36);
		settings.decode.symbologies.pdf417.enabled = containsCode(enabledCodes, count, 33);
		settings.decode.symbologies.maxiCode.enabled = containsCode(enabledCodes, count, 42);
		settings.decode.symbologies.aztecCode.enabled = containsCode(enabledCodes, count, 74);
		//Release for updating
		try {
			// Same release, update, reclaim order as SetEnabled, with the scanner reclaimed before
			// the -905 return if the update fails.
			barcodeScanner.close();
			//Update settings
			try {
				barcodeScanner.setSettings(settings);
			}catch(Exception E1){
				//Make sure scanner is still claimed
				barcodeScanner.claim();
				m_lastErrorMsg = "Error setting symbologies state!\r\n" + E1.getMessage();
				return -905;
			}
			//Re-claim after updating
			barcodeScanner.claim();
			return 0;
		}catch(Exception E){
			m_lastErrorMsg = "Error setting symbologies state!\r\n" + E.getMessage();
			return -905;
		}
	}

	/**
	 * SetParameter  Set a configuration parameter
	 * @param name
	 * @param value
	 * @param opcode
	 */
	public int SetParameter(
			String name,
			String value,
			String opcode
	){
		if(barcodeScanner == null){
			m_lastErrorMsg = "Not connected to scanner!";
			return -912;
		}
		try {
			// Only stored here; it takes effect on the next data received.
			if (name.equalsIgnoreCase(BarcodeParameters.BarcodeCharset)) {
				//Barcode Character Set
				charset = value;
			} else if (name.equalsIgnoreCase(BarcodeParameters.PickListMode)) {
				//Pick List Mode
				BarcodeScannerSettings settings = barcodeScanner.getSettings();
				// Enabled, Hardware and Software all turn point scan on, and any other value turns
				// it off.
				if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Enabled))
					settings.decode.pointScanMode = DecodeSettings.PointScanMode.ENABLED;
				else if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Hardware))
					settings.decode.pointScanMode = DecodeSettings.PointScanMode.ENABLED;
				else if (value.equalsIgnoreCase(BarcodeParameters.PickListMode_Software))
					settings.decode.pointScanMode = DecodeSettings.PointScanMode.ENABLED;
				else
					settings.decode.pointScanMode = DecodeSettings.PointScanMode.DISABLED;
				//Release before updating
				barcodeScanner.close();
				//Update settings
				try {
					// On failure the scanner is reclaimed and the exception rethrown, so the outer
					// catch reports -6.
					barcodeScanner.setSettings(settings);
				}catch(Exception E){
					barcodeScanner.claim();
					throw E;
				}
				barcodeScanner.claim();
			}else{
				m_lastErrorMsg = "Invalid or unsupported parameter!";
				return -6;
			}
		}catch(Exception E){
			m_lastErrorMsg = "Error configuring scanner!\r\n" + CUtil.ExceptionMessage(E);
			return -6;
		}
		return 0;
	}

	/**
	 * UninitAPI - Shutdown the Denso API
	 */
	public int UninitAPI(){
		int retval = 0;
		if(barcodeScanner != null){
			try {
				// Same restore as Pause; errors here are ignored so that destroy is still
				// attempted.
				barcodeScanner.close();
				BarcodeScannerSettings settings = barcodeScanner.getSettings();
				settings.scan.lightMode = savedLightMode;
				settings.scan.markerMode = savedMarkerMode;
				barcodeScanner.setSettings(settings);
			}catch(Exception E){}
			try {
				// A destroy failure gives -911, but the reference is cleared anyway, so later
				// calls see no scanner.
				barcodeScanner.destroy();
			}catch(Exception E){
				m_lastErrorMsg = "Error releasing BarcodeScanner!\r\n" + CUtil.ExceptionMessage(E);
				retval = -911;
			}
			barcodeScanner = null;
		}
		// The manager is destroyed only after its scanner has been handled.
		if(barcodeManager != null) {
			barcodeManager.destroy();
			barcodeManager = null;
		}
		return retval;
	}

	/**
	 * Linear search over the first count entries; count 0 gives false, and count must not exceed
	 * the array length.
	 */
	private boolean containsCode(int[] enabledCodes, int count, int code){
		for(int i = 0; i < count; i++){
			if(enabledCodes[i] == code)
				return true;
		}
		return false;
	}

	@Override
	public void onBarcodeDataReceived(BarcodeDataReceivedEvent event) {
		// All data is dropped while scanning is disabled; ScanBarcode enables scanning before it
		// waits, so its data passes this check.
		if(!scanEnabled)
			return;

		// Each barcode in the event is handled separately with the current charset.
		for(BarcodeDataReceivedEvent.BarcodeData data : event.getBarcodeData()){
				String symbologyDenso = data.getSymbologyDenso();
				String d = "";
			if(charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_UTF8))
				d = CUtil.Utf8BytesToString(data.getRawData());
			else if(charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_ANSI))
				d = CUtil.AnsiByteAToString(data.getRawData());
			else if(charset.equalsIgnoreCase(BarcodeParameters.BarcodeCharset_RAW))
				d = CUtil.ByteAToString(data.getRawData());
			else
				d = data.getData();

			// The numeric code is sent as text to the target event and is -1 for an unknown
			// letter.
			final String st = CUtil.IntToString(symbologyCode(symbologyDenso));

			//If a scan read call is blocking, complete it here
			if(waitingForScan){
				scanData = d;
				scanSymbology = symbologyDenso;
				scanCompleted.set(true);
				synchronized (scanLock){
					scanLock.notify();
				}
			}else{
				//No blocking scan call is waiting: process it as an auto-scan
				CDadosCarregados.m_topForm.sendTargetEvents(owner.m_scanTargetData, d, owner.m_scanTargetType, st, false, "", "");
			}
		}
	}



	@Override
	public void onBarcodeManagerCreated(BarcodeManager barcodeManager) {
		// Kept so UninitAPI can destroy it.
		this.barcodeManager = barcodeManager;
		try {
			List<BarcodeScanner> scanners = barcodeManager.getBarcodeScanners();
			if (scanners.size() > 0) {
				// Only the first scanner the manager returns is used.
				barcodeScanner = scanners.get(0);
				barcodeScanner.addDataListener(this);
				BarcodeScannerSettings settings = barcodeScanner.getSettings();
				//Store initial values for light and markers
				savedLightMode = settings.scan.lightMode;
				savedMarkerMode = settings.scan.markerMode;
				//Disable light/markers

				settings.scan.lightMode = ScanSettings.LightMode.OFF;
				settings.scan.markerMode = ScanSettings.MarkerMode.OFF;
				barcodeScanner.setSettings(settings);
				scanEnabled = false;
				//Claim scanner for exclusive use
				barcodeScanner.claim();
				// The scanner is claimed before status becomes 1 and InitAPI is woken.
				status.set(1);
				synchronized (lock) {
					lock.notify();
				}
			}else{
				m_lastErrorMsg = "No barcode device returned by BarcodeManager";
				// An empty scanner list is reported to InitAPI as -908.
				status.set(-908);
				synchronized (lock) {
					lock.notify();
				}
			}
		} catch (Exception e) {
			m_lastErrorMsg = "Error creating BarcodeManager object!\r\n" + CUtil.ExceptionMessage(e);
			status.set(-908);
			synchronized (lock) {
				lock.notify();
			}
		}
	}



}
