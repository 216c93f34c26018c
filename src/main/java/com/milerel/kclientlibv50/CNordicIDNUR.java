package com.milerel.kclientlibv50;

import com.nordicid.nurapi.AccBarcodeResult;
import com.nordicid.nurapi.AccBarcodeResultListener;
import com.nordicid.nurapi.AccessoryExtension;
import com.nordicid.nurapi.BleScanner;
import com.nordicid.nurapi.CustomExchangeParams;
import com.nordicid.nurapi.NurApi;
import com.nordicid.nurapi.NurApiAutoConnectTransport;
import com.nordicid.nurapi.NurApiBLEAutoConnect;
import com.nordicid.nurapi.NurApiListener;
import com.nordicid.nurapi.NurApiSocketAutoConnect;
import com.nordicid.nurapi.NurApiUsbAutoConnect;
import com.nordicid.nurapi.NurCustomHopTable;
import com.nordicid.nurapi.NurEventAutotune;
import com.nordicid.nurapi.NurEventClientInfo;
import com.nordicid.nurapi.NurEventDeviceInfo;
import com.nordicid.nurapi.NurEventEpcEnum;
import com.nordicid.nurapi.NurEventFrequencyHop;
import com.nordicid.nurapi.NurEventIOChange;
import com.nordicid.nurapi.NurEventInventory;
import com.nordicid.nurapi.NurEventNxpAlarm;
import com.nordicid.nurapi.NurEventProgrammingProgress;
import com.nordicid.nurapi.NurEventTagTrackingChange;
import com.nordicid.nurapi.NurEventTagTrackingData;
import com.nordicid.nurapi.NurEventTraceTag;
import com.nordicid.nurapi.NurEventTriggeredRead;
import com.nordicid.nurapi.NurIRConfig;
import com.nordicid.nurapi.NurInventoryExtended;
import com.nordicid.nurapi.NurInventoryExtendedFilter;
import com.nordicid.nurapi.NurRespInventory;
import com.nordicid.nurapi.NurSetup;
import com.nordicid.nurapi.NurTag;
import com.nordicid.nurapi.NurTagStorage;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Access NordicID NUR RFID devices
 */
public class CNordicIDNUR
{

	public String m_lastErrorMsg = "";

	//
	// Transports may be USB, BLE or TCP/IP.
/**
* Transport that handles reconnecting automatically
*/
	private NurApiAutoConnectTransport transport = null;
	
	
	//
	// Rfid API listener
	private NurApiListener listener = null;
	private boolean connected = false;
	
	//
	// The RFID Api
	private NurApi api = null;
	
	// inventory data
	private String epcLabel = "";
	private String rssiLabel = "";
	private String scaledRssiLabel = "";
	private String freqLabel = "";
	
	// ir data
	private int irMode = IR_OFF;
	
	// inventory streaming vars
	private boolean inventoryRunning = false;
	/**
	 * This is the number of storage entries already passed to the form during the current
	 * inventory.
	 */
	private int reportedTagCount = 0;
	/**
	 * This is -1 until the first frequency hop event.
	 */
	private int hopIndex = -1;

	// scanner data
	boolean barcodeConnected = false;
	boolean rfidConnected = false;
	private final Object connectLock = new Object();
	AccessoryExtension accessory = null;
	
	AccBarcodeResultListener barcodeListener = null;
	
	public String m_scanTargetData = "";
	public String m_scanTargetType = "";
	private  boolean scanEnabled = false;
	private boolean scanPending = false;
	private boolean waitingForScan = false;
	/**
	 * This object is created new by each waitForScan call and notified by the barcode listener.
	 */
	private Object scanLock = null; // waited on by waitForScan()
	private AtomicBoolean scanReceived = null;
	private String scannedBarcode = "";
	private int scannedSymbology = 0;
	
	// constants
	static final int IR_OFF = 0;
	static final int IR_DATA_ONLY = 1;
	static final int IR_DATA_PLUS_EPC = 2;

	/** Engine type */
	public enum NoridcIDNUR_EngineType {
		RFID,
		BARCODE,
	}
	
	/**
	 * Open connection with this resource-id and stream data to the callback action
	 * @param form 	MyFormDlg for callback
	 * @param engine 	Engine type (RFID or Barcode)
	 * @param connectionMode  1=USB, 2=IP, 3=serial (not supported), 4=Bluetooth LE, else integrated reader
	 * @param IPAddress 	Used when connecting by IP address or Bluetooth LE
	 * @param port			Used when connecting by IP address
	 * @return	 0 if opened OK, negative error code if failed
	 */
	public int Connect(CMyFormDlg form, NoridcIDNUR_EngineType engine, int connectionMode, String IPAddress, int port) {
		boolean engineConnected;
		// Only the engine of the same type is reset first. The shared NurApi is kept and reused
		// when the other engine is already connected.
		Disconnect(engine);	// Disconnect any existing connection of the same engine type
		// the API is already open if the other engine is connected
		engineConnected = (engine == NoridcIDNUR_EngineType.BARCODE) ? rfidConnected : barcodeConnected;
		if ( ! engineConnected ) {
		    try
		    {
			    connected = false;
			    api = new NurApi();
	
				// Create listeners for RFID api events
			    createApiListener();
				api.setListener(listener);
	
				// Start new transport according to selected link type
				if (connectionMode == 3) {
					throw new Exception("NUR API connection by serial port not supported on Android.");
				}
			    // The transport objects are created on the UI thread. The "true" argument
			    // presumably makes this call wait until that code has run, so that the wait that
			    // follows can only end after the transport exists.
			    CUtil.RunInUIThread(true, form.uiHandler, new MyRunnable() {
			        @Override
			        public void MyRun() {
			        	try {
							if (connectionMode == 1)
							{
								transport = new NurApiUsbAutoConnect(form, api);
								transport.setAddress("USB");
							}
							else if (connectionMode == 2)
							{
								transport = new NurApiSocketAutoConnect(form, api);
								transport.setAddress(IPAddress+':'+CUtil.IntToString(port));
							}
					        else if (connectionMode == 4)
					        {
					        	BleScanner.init(form);
								transport = new NurApiBLEAutoConnect(form, api);
								((NurApiBLEAutoConnect) transport).onConnStateChanged();
								transport.setAddress(IPAddress.toUpperCase());
					        } 
							else
							{
								transport = new NurApiSocketAutoConnect(form, api);
								transport.setAddress("integrated_reader");
							}
			        	} catch (Exception e) { }
			        }
			    });
			    
				try {
					// Wait for connection (or timeout)
					synchronized (connectLock)
					{
						// BLE is given 10 s to connect and the other transports 5 s. The outcome
						// is decided by the connected flag, not by how the wait ended.
						connectLock.wait(connectionMode == 4 ? 10000 : 5000);
					}
				} catch (Exception e)	{ }

				if (! connected )
					throw new Exception("Timeout waiting for connection.");
				
				// The setup is read, one flag bit is ORed in, and the result is written back, so
				// the other operation flags the module already has are kept.
				NurSetup setup = api.getModuleSetup(4096);
				setup.opFlags = setup.opFlags | 1;
				api.setModuleSetup(setup, 4096);
				
		    }
			catch (Exception e) {
	    		// Disconnect closes the transport only if the other engine is not connected.
	    		Disconnect(engine);
	    		m_lastErrorMsg =  CUtil.ExceptionMessage(e);	
	    		return -910;
			}
		}
		if (engine == NoridcIDNUR_EngineType.BARCODE)
		{
			// The barcode engine works through the accessory extension of the shared API. It fails
			// with -910 when there are no accessories or no imager.
			accessory = new AccessoryExtension(api);
			if (!accessory.isSupported())
			{
				Disconnect(engine);
	    		m_lastErrorMsg =  "NUR Accessories not supported on this device!";	
	    		return -910;			}
			try	
			{
				if (!accessory.getConfig().hasImagerScanner())
				{
					Disconnect(engine);
		    		m_lastErrorMsg =  "Barcode scanner not available on this device!";	
		    		return -910;			}
			}
			catch (Exception e)
			{
				Disconnect(engine);
	    		m_lastErrorMsg =  CUtil.ExceptionMessage(e);	
	    		return -910;			
			}
			createBarcodeListener();
			// Results are delivered to the listener and handled by waitForScan or by the top form.
			accessory.registerBarcodeResultListener(barcodeListener);
			barcodeConnected = true;
		}
		else {
			rfidConnected = true;
		}
		return 0;	
	}
	
	/**
	 *				  Disconnect from Communications channel 
	 * @return		 0 if closed OK, negative error code if failed
	 */
	public int Disconnect(NoridcIDNUR_EngineType engine) {

		// Each engine clears only its own flag. The transport and API are disposed only once
		// neither engine is connected.
		if (engine == NoridcIDNUR_EngineType.BARCODE) {
			barcodeConnected = false;
			try { if (accessory != null) accessory.cancelBarcodeAsync(); } catch (Exception e) { }
			try { if (accessory != null) accessory.imagerAIM(false); } catch (Exception e) { }
			try { if (accessory != null) accessory.registerBarcodeResultListener(null); } catch (Exception e) { }
			barcodeListener = null;
			accessory = null;
			// The shared API and transport stay open while the RFID engine still uses them.
			if (rfidConnected)
				// don't close the API while the RFID engine is connected
				return 0;
		}
		else {
			// RFID engine
			rfidConnected = false;
			// The shared API and transport stay open while the barcode engine still uses them.
			if (barcodeConnected)
				// don't close the API while the barcode engine is connected
				return 0;
		}
		
		if (transport != null)
		{
			try {
				transport.dispose();
			} catch (Exception e) {
	    		m_lastErrorMsg =  CUtil.ExceptionMessage(e);	
	    		// The API and listener references are left in place when dispose throws.
	    		return -911;			
			}
			transport = null;
		}
		listener = null;
		api = null;
		return 0;
	}

	/**
	 * 
	 * @param regionId      Region-Id
	 * @param linkFreq		link Frequency
	 * @param txLevel       TX Level
	 * @param txModulation  TX Modulation
	 * @param rxDecoding	Rx-Decoding
	 * @param selectedAntenna selected antenna
	 * @return		  	   error code (0 if OK)
	 */
	public int GetConfiguration(IntP regionId, IntP linkFreq, IntP txLevel, IntP txModulation, IntP rxDecoding, IntP selectedAntenna) {
		if (api == null) {
			m_lastErrorMsg =  "API not initialized!";	
    		return -909;			
		}
		if (inventoryRunning)
		{
			m_lastErrorMsg = "Inventory is running!\r\nStop inventory first.";	
    		return -915;			
		}
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}
			
			// Each non-null output adds its setup bit, so only the requested fields are read from
			// the module. The bit for each field is the same one that SetConfiguration uses.
			int mask = 0;
			if (regionId != null) mask |= 16;
			if (linkFreq != null) mask |= 1;
			if (txLevel != null) mask |= 4;
			if (txModulation != null) mask |= 8;
			if (rxDecoding != null) mask |= 2;
			if (selectedAntenna != null) mask |= 0x800;
			
			NurSetup setup = api.getModuleSetup(mask);
			
			if (regionId != null) regionId.value = setup.regionId;
			if (linkFreq != null) linkFreq.value = setup.linkFreq;
			if (txLevel != null) txLevel.value = setup.txLevel;
			if (txModulation != null) txModulation.value = setup.txModulation;
			if (rxDecoding != null) rxDecoding.value = setup.rxDecoding;
			if (selectedAntenna != null) selectedAntenna.value = setup.selectedAntenna;
			return 0;	
		}
		catch (Exception e)
		{
    		m_lastErrorMsg =  CUtil.ExceptionMessage(e);	
    		return -915;
		}
	}

	/**
	 * Read the EPC labels  
	 * 
	 * @param tagData  	   	Output: list of tag data strings, delimited by delimiter parameter
	 * @param delimiter   Delimiter
	 * @param count   	   Count of tags found
	 * @param qValue		Q
	 * @param session		Session
	 * @param inventoryRounds inventory rounds
	 * @param useSelect  Select by mask
	 * @param selectBank  Select bank (-1 = EPC)
	 * @param selectMask  Select mask in hex
	 * @param selectOffset  Select bit offset
	 * @param SelectBits  Select bit length
	 * @param irMode IR mode (0-3 or 10-13, negative = none)
	 * @param irOffset IR Offset in bytes
	 * @param irLength IR Length in bytes
	 * @param rssiArray RSSI's for each tag, same format/delimiter as tagData	
	 * @param scaledRssiArray Scaled RSSI's, same format/delimiter as tagData
	 * @param freqArray Frequencies for tags found, same format/delimiter as tagData
	 * @return		   error code (0 if OK)
	 */
	public int GetTagList(StringP tagData, String delimiter, IntP count, int qValue, int session,
						  int inventoryRounds, boolean useSelect, int selectBank, String selectMask,
						  int selectOffset, int SelectBits, int irMode, int irOffset, int irLength, 
						  StringP rssiArray, StringP scaledRssiArray, StringP freqArray) {
		int irValue = IR_OFF; // 1=IR_DATA_ONLY, 2=IR_DATA_PLUS_EPC;
		if (api == null) {
			m_lastErrorMsg =  "API not initialized!";	
    		return -909;			
		}	
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}	
			if (api.isInventoryStreamRunning() || api.isInventoryExtendedStreamRunning())
			{
				m_lastErrorMsg = "Inventory is running!\r\nStop inventory first.";	
	    		return -915;			
			}
	
			api.clearIdBuffer();
			
			// configure ir if required
			if (irMode >= 0)
			{
				int irBank = -1;
				// Modes 0–3 and 10–13 select memory banks 0–3. Any other value leaves irBank at
				// -1, and IR is switched off.
				switch (irMode) {
				case 0: case 10: irBank = 0; break;
				case 1: case 11: irBank = 1; break;
				case 2: case 12: irBank = 2; break;
				case 3: case 13: irBank = 3; break;
				}
				NurIRConfig irConfig = new NurIRConfig();
				irConfig.irBank = irBank;
				// Byte offset and length are converted to 16-bit words, and odd values are
				// truncated. For example, offset 5 and length 7 give word 2 and 3 words.
				irConfig.irAddr = irOffset / 2;
				irConfig.irWordCount = irLength / 2;
				// Modes below 10 return IR data only. Modes 10 and above append the IR data after
				// the EPC.
				irConfig.irType = irMode < 10 ? 1 : 0;
				if (irBank >= 0)
				{
					api.setIRConfig(irConfig);
					irValue = irMode < 10 ? IR_DATA_ONLY : IR_DATA_PLUS_EPC ;
					api.setIRState(true); // turn ir on		
				}
				else
					api.setIRState(false);		
			}
			else
				api.setIRState(false);  // be sure IR is turned off
	
			NurRespInventory rInv;
			if (useSelect)
			{
				String mask;
				int maskBitLength;
				byte[] maskBytes;
				int bank;
				mask = CUtil.CleanHexString(selectMask, false);
				bank = selectBank;
				maskBitLength = SelectBits;
				// A bank of -1 selects on the EPC itself. It is mapped to the EPC bank at bit
				// offset 0x20 (32), which skips the CRC and PC words, and the mask length comes
				// from the mask string.
				if (bank == -1)			// is this a UII mask?
				{
					// select by the EPC bank
					maskBitLength = mask.length() * 4;
					bank = 1;
					selectOffset = 0x20;                // set bank & offset
				}

				maskBytes = CUtil.HexToByteA(mask);
				rInv = api.inventorySelect(inventoryRounds, qValue, session, false,
										   bank, selectOffset, maskBitLength, maskBytes);
			}
			else
			{
				rInv = api.inventory(inventoryRounds, qValue, session);
			}

			//
			// Return list of tag data in tagData
			tagData.m_str = "";
			count.value = rInv.numTagsFound;
			if (count.value == 0) {
				// IR is switched off on every return path that turned it on, so later plain
				// inventories read EPCs again.
				if (irValue != 0) api.setIRState(false);
				return 0;
			}

			for (int i = 0; i < count.value; i++)
			{
				// Per-tag metadata is fetched only when at least one of the RSSI or frequency
				// outputs was requested.
				NurTag tag = api.fetchTagAt(rssiArray != null || scaledRssiArray != null || freqArray != null, i);
	
				// All output lists get the delimiter at the same point, so entry i in each list
				// refers to the same tag.
				if (i > 0) {
					tagData.m_str += delimiter;
					if (rssiArray != null) rssiArray.m_str += delimiter;
					if (scaledRssiArray != null) scaledRssiArray.m_str += delimiter;
					if (freqArray != null) freqArray.m_str += delimiter;
				}
	
				if (irValue == 1)
					tagData.m_str += CUtil.ByteAToHex(tag.getIrData(), ""); 
				else
				{
					tagData.m_str +=  CUtil.ByteAToHex(tag.getEpc(), "");
					if (irValue ==  2)
						tagData.m_str += CUtil.ByteAToHex(tag.getIrData(), ""); 	
				}
				if (rssiArray != null) rssiArray.m_str += CUtil.IntToString(tag.getRssi());
				if (scaledRssiArray  != null) scaledRssiArray.m_str += CUtil.IntToString(tag.getScaledRssi());
				if (freqArray != null) freqArray.m_str += CUtil.IntToString(tag.getFreq());
			}
			if (irValue != 0) api.setIRState(false);
			return 0;			
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}
	}

	/**
	 * Are we connected to reader?
	 * 		
	 * @param ok	True if connected
	 * @return		error code (0 if OK)
	 */
	public int IsConnected(BooleanP ok) {
		// This always returns 0. Connection status is reported only through ok, which is false
		// when the API is not open.
		if (api == null)
			ok.value = false;
		else
			ok.value = api.isConnected();
		return 0;			
	}

	/**
	 * Kill a tag (using password and optional mask)
	 *        
	 * @param password   	  Password
	 * @param readWriteSelection	use tag selection mask
	 * @param writeSelection_Bank  Mem bank (-1 = EPC)
	 * @param writeSelection_TagMask Select mask in hex
	 * @param writeSelection_BitOffset Select bit offset
	 * @param writeSelection_MaskBitLength length in bits
	 * @return	error code (0 if OK)
	 */
	public int KillTag( String password, boolean readWriteSelection,
			            int writeSelection_Bank, String writeSelection_TagMask, 
			            int writeSelection_BitOffset, int writeSelection_MaskBitLength) {
		if (api == null) {
			m_lastErrorMsg =  "API not initialized!";	
    		return -909;			
		}
		if (inventoryRunning)
		{
			m_lastErrorMsg = "Inventory is running!\r\nStop inventory first.";	
    		return -915;			
		}
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}
	
			int bank = writeSelection_Bank;
			int bOffset;     // mask offset in bits
			int maskBitLength;
			byte[] maskBytes;  // bytes from hex conversion
			String mask;
			
			if (readWriteSelection)  // selecting a tag?
			{
				mask = CUtil.CleanHexString(writeSelection_TagMask, false);
				maskBitLength = writeSelection_MaskBitLength; // Write mask length
				bOffset = writeSelection_BitOffset;
				if (bank == -1)			// is this a UII mask?
				{
					// select by the EPC bank
					bank = 1;
					bOffset = 0x20;
					maskBitLength = mask.length() * 4;   // Write mask length is from input mask
				}
				// The mask is limited to 61 hex digits, and the bit length is then capped to the
				// length of the trimmed mask, so the requested length never exceeds the mask bytes
				// that are sent.
				if (mask.length() > 61)      // MAX mask size is 61 hex digits
					mask = CUtil.StringLeft(mask, 61);  //  trim mask to max size
				if (maskBitLength > (mask.length() * 4))
					maskBitLength = (mask.length() * 4);
				maskBytes = CUtil.HexToByteA(mask);    // masks are in hex
			}
			else		// no selection mask
			{
				maskBitLength = 0;
				bOffset = 0;
				maskBytes = null;
			}
			// The password string is converted to an int.
			api.killTag(CUtil.StringToInt(password), bank, bOffset, maskBitLength, maskBytes);
			return 0;			
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}
	}

	/**
	 * Lock or unlock a memory bank
	 *  
	 * @param password	 	Password
	 * @param membank_Lock	Memory bank to lock/unlock (-2, -1, 1, 2 or 3)
	 * @param lockAction	Lock action
	 * @param readWriteSelection	 use tag selection mask
	 * @param writeSelection_Bank Mem bank (-1 = EPC)
	 * @param writeSelection_TagMask Select mask in hex
 	 * @param writeSelection_BitOffset Select bit offset
	 * @param writeSelection_MaskBitLength length in bits
	 * @return   error code (0 if OK)
	 */
	public int LockTag(String password, int membank_Lock, int lockAction,
			boolean readWriteSelection, int writeSelection_Bank,
			String writeSelection_TagMask, int writeSelection_BitOffset,
			int writeSelection_MaskBitLength) {
		if (api == null) {
			m_lastErrorMsg =  "API not initialized!";	
    		return -909;	
		}
		if (inventoryRunning)
		{
			m_lastErrorMsg = "Inventory is running!\r\nStop inventory first.";	
    		return -915;			
		}
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}
	
			int lockMask;
			int selectBank = writeSelection_Bank;
			int bitLen = 0;
			int bOffset = 0;
			byte[] maskBytes;
			String mask;
	
			// Each supported bank value maps to one lock-mask bit. Any other value returns -6
			// before any tag operation is attempted.
			switch(membank_Lock)
			{
			case -2:
				lockMask = 8 ;
				break;
			case -1:
				lockMask = 16 ;
				break;
			case 1:
				lockMask = 4 ;
				break;
			case 2:
				lockMask = 2 ;
				break;
			case 3:
				lockMask = 1 ;
				break;
			default:
				m_lastErrorMsg = "Invalid memory bank!";	
				return -6 ;			
			}
			
			if (readWriteSelection)
			{
	
				mask = CUtil.CleanHexString(writeSelection_TagMask, false);
				bitLen = writeSelection_MaskBitLength; // Lock mask length
				bOffset = writeSelection_BitOffset;
				if (selectBank == -1)			// is this a UII mask?
				{
					bitLen = mask.length() * 4;
					selectBank = 1;
		            bOffset = 0x20;                // set bank & offset
				}
				if (mask.length() > 61)      // MAX mask size is 61 hex digits
					mask = CUtil.StringLeft(mask, 61);  //  trim mask to max size
	            
				if (bitLen > (mask.length() * 4))
					bitLen = (mask.length() * 4);
				maskBytes = CUtil.HexToByteA(mask);    // masks are in hex
			}
			else		// no selection mask
			{
				bitLen = 0;
				bOffset = 0;
				maskBytes = null;
			}
			api.setLock(CUtil.StringToInt(password), selectBank, bOffset, bitLen, maskBytes, lockMask, lockAction);
			return 0;			
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}
	}


	/**
	 * 
	 * @param bank	       memory bank
	 * @param byteoffset	offset byte
	 * @param bytecount	   bytecount
	 * @param readData	   output data
	 * @param password	   Password
	 * @param readWriteSelection	use tag selection mask
	 * @param writeSelection_Bank Mem bank (-1 = EPC)
	 * @param writeSelection_TagMask Select mask in hex
	 * @param writeSelection_BitOffset Select bit offset
	 * @param writeSelection_MaskBitLength length in bits
	 * @param sendCustomWrite	Send custom write
	 * @param customWriteData	Custom write data in hex format
	 * @param customWriteDataLen Custom write bit length
	 * @param freq Output: Frequency if requested. Null otherwise.
	 * @return	  error code (0 if OK)
	 */
	public int ReadTag(int bank, int byteoffset, int bytecount, 
			StringP readData, String password,
			boolean readWriteSelection, int writeSelection_Bank,
			String writeSelection_TagMask, int writeSelection_BitOffset,
			int writeSelection_MaskBitLength, boolean sendCustomWrite,
			String customWriteData, int customWriteDataLen, IntP freq) 
	{
		if (api == null) {
			m_lastErrorMsg = "API not initialized!";	
    		return -909;			
		}
		if (inventoryRunning)
		{
			m_lastErrorMsg = "Inventory is running!\r\nStop inventory first.";	
    		return -915;			
		}
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}
			readData.m_str = "";
			// Zero or a negative count returns success with empty data and never contacts the tag.
			if (bytecount <= 0)
				return 0;

			String mask;
			byte[] maskBytes;
			int	bank1, bOffset, bitLen;   // mask
			
			if (sendCustomWrite) {
				CustomExchangeParams params = new CustomExchangeParams();
				byte[] w = params.bitBuffer;
				Arrays.fill(w, (byte)0);
				
				byte[] b = CUtil.HexToByteA(customWriteData);
				// At most 128 bytes of the custom write data are copied into the bit buffer, and
				// the rest of the buffer stays zero.
				System.arraycopy(b, 0, params.bitBuffer, 0, Math.min(b.length, 128));
				
				params.txLen = customWriteDataLen;
				params.asWrite = true;
				params.txOnly = true;
				params.noTxCRC = false;
				params.rxLen = 0;
				params.rxTimeout = 20;
				params.appendHandle = false;
				params.xorRN16 = false;
				params.noRxCRC = false;
				params.rxLenUnknown = false;
				params.txCRC5 = false;
				params.rxStripHandle = false;
				
				// turn on extended carrier
				api.setExtendedCarrier(true);
				api.customExchange(CUtil.StringToInt(password), !password.equals(""), 0, 0, 0, null, params);
			}
			
			byte[] buf = new byte[bytecount  ];

			byte[] readBytes;

			if (readWriteSelection)      // if "Tag selection" is selected
			{
				// trim mask string to selected length and make byte array
				mask = CUtil.CleanHexString(writeSelection_TagMask, false);
				bank1 = writeSelection_Bank;
				bitLen = writeSelection_MaskBitLength; // mask length
				bOffset = writeSelection_BitOffset;
				if (bank1 == -1)			// is this a UII mask?
				{
					bitLen = mask.length() * 4;
					bank1 = 1;
					bOffset = 0x20;                // set bank & offset
				}
				if (mask.length() > 61)      // MAX mask size is 61 hex digits
					mask = CUtil.StringLeft(mask, 61);  //  trim mask to max size
				if (bitLen > mask.length() * 4)
					bitLen = mask.length() * 4;
				maskBytes = CUtil.HexToByteA(mask);    // masks are in hex

				// An empty password selects the overload without a password. Any other value is
				// converted to an int access password.
				if (password.equals(""))
					readBytes = api.readTag(bank1, bOffset, bitLen, maskBytes, bank, byteoffset / 2, bytecount);
				else
					readBytes = api.readTag(CUtil.StringToInt(password), bank1, bOffset, bitLen, maskBytes, bank, byteoffset / 2, bytecount);
			}
			else      // no, "Tag selection" is not selected
			{
				if (password.equals(""))
					readBytes = api.readTag(bank, byteoffset / 2, bytecount);
				else
					readBytes = api.readTag(CUtil.StringToInt(password), bank, byteoffset / 2, bytecount);
			}

			if (freq != null)
			{
				freq.value = 0;
				// hopIndex comes from the last frequency hop event. It stays -1, and freq stays 0,
				// until a hop has been seen or when the index is outside the custom hop table.
				if (hopIndex >= 0)
				{
					NurCustomHopTable hopTable = api.getCustomHopTable();
					if ((hopTable != null) && (hopIndex < hopTable.nChan))
					{
						freq.value = hopTable.freqs[hopIndex];
					}
				}
			}

			readData.m_str =  CUtil.ByteAToString(readBytes, bytecount);
			if (sendCustomWrite) {
				api.setExtendedCarrier(false);
			}
			return 0;			
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}
	}

	/**
	 * enable or disable scanners
	 * 
	 * @param on power on? (True = on)
	 * @return error code (0 if OK)
 */
	public int Scan_SetEnabled(boolean on) {
		// Setting scanEnabled to true only allows later trigger presses to scan. Setting it to
		// false also turns off the aimer and cancels any pending read.
		if (accessory == null)
		{
    		m_lastErrorMsg = "Not connected to scanner!";	
    		return -912;		
		}
		try
		{
			scanEnabled = on;
		}
		catch (Exception e) {
	   		m_lastErrorMsg = "Error enabling scanner!" + "\r\n" + CUtil.ExceptionMessage(e);	
			return -910;		
		}
		if (!on)
		{
			try { accessory.imagerAIM(false); } catch (Exception e) { }
			try { accessory.cancelBarcodeAsync(); } catch (Exception e) { }
		}
		return 0;		
	}
	
	/**
	 * Set engine options
	 * @param regionId      the region id
	 * @param linkFreq the link frequency
	 * @param txLevel       Tx level
	 * @param txModulation  Modulation type
	 * @param rxDecoding    Decoding method
	 * @param selectedAntenna selected antenna
	 * @return	 0 if successful, negative error code otherwise
	 */
	public int SetConfiguration(IntP regionId, IntP linkFreq, IntP txLevel, IntP txModulation, 
			IntP rxDecoding, IntP selectedAntenna) {

		if (api == null) {
			m_lastErrorMsg =  "API not initialized!";	
    		return -909;			
		}
		if (inventoryRunning)
		{
			m_lastErrorMsg = "Inventory is running!\r\nStop inventory first.";	
    		return -915;			
		}
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}
			//
			// Set region Id
			NurSetup setup = new NurSetup();
			// Only the fields whose bits are set are applied, so null arguments leave those module
			// settings unchanged even though the new NurSetup holds defaults.
			int mask = 0;
			if (regionId != null) 
			{
				mask |= 16;
				setup.regionId = regionId.value;
			}
			
			if (linkFreq != null)  
			{
				mask |= 1;
				setup.linkFreq = linkFreq.value;
			}
			if (txLevel != null)  
			{
				mask |= 4;
				setup.txLevel = txLevel.value;
			}
			if (txModulation != null)  
			{
				mask |= 8;
				setup.txModulation = txModulation.value;
			}
			if (rxDecoding != null) 
			{
				mask |= 2;
				setup.rxDecoding  = rxDecoding.value;
			}
			if (selectedAntenna != null)
			{
				mask |= 0x800;
				setup.selectedAntenna = selectedAntenna.value;
			}
			api.setModuleSetup(setup, mask);
			return 0;		
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}
	
	}

	/**
	* Update tag Access & Kill passwords 
	* 
	* @param oldPassword  Existing password (empty if none)
	* @param accessPassword New Access password (no change made if empty)
	* @param killPassword  New Kill password  (no change made if empty)
	* @param readWriteSelection  use tag selection mask
	* @param writeSelection_Bank Mem bank (-1 = EPC)
	* @param writeSelection_TagMask Select mask in hex
	* @param writeSelection_BitOffset Select bit offset
	* @param writeSelection_MaskBitLength length in bits
	* @return 	 error code (0 if OK)
 */
	public int SetPassword(String oldPassword, String accessPassword, String killPassword,
						   boolean readWriteSelection, int writeSelection_Bank, String writeSelection_TagMask,
						   int writeSelection_BitOffset, int writeSelection_MaskBitLength) {
		if (api == null) {
			m_lastErrorMsg =  "API not initialized!";	
    		return -909;			
		}
		if (inventoryRunning)
		{
			m_lastErrorMsg = "Inventory is running!\r\nStop inventory first.";	
    		return -915;			
		}
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}
	
			int bank, maskBitLength, bOffset;
			byte[] maskBytes = null;
			String mask;
	
			if (readWriteSelection)  // if "Tag selection" is selected
			{
				// trim mask string to selected length and make byte array
				mask = CUtil.CleanHexString(writeSelection_TagMask, false);
				bank = writeSelection_Bank;
				maskBitLength = writeSelection_MaskBitLength; // mask length
				bOffset = writeSelection_BitOffset;
				if (bank == -1)			// is this a UII mask?
				{
					maskBitLength = mask.length() * 4;
					bank = 1;
					bOffset = 0x20;				// set bank & offset
				}
				if (mask.length() > 61)      // MAX mask size is 61 hex digits
					mask = CUtil.StringLeft(mask, 61);  //  trim mask to max size
				if (maskBitLength > mask.length() * 4)
					maskBitLength = mask.length() * 4;
				maskBytes = CUtil.HexToByteA(mask);    // masks are in hex
			}
			else      // no, "Tag selection" is not selected
			{
				// no selection mask
				bank = writeSelection_Bank;
				bOffset = 0;
				maskBitLength = 0;
				maskBytes = null;
			}
			// An empty new password leaves that password unchanged on the tag. When both are
			// given, the access password is written before the kill password, which is then
			// written with the new access password.
			if (! accessPassword.equals("")) {
				if (oldPassword.equals(""))
					api.setAccessPassword(bank, bOffset, maskBitLength, maskBytes, CUtil.StringToInt(accessPassword));
				else
					api.setAccessPassword(CUtil.StringToInt(oldPassword), bank, bOffset, maskBitLength, maskBytes, CUtil.StringToInt(accessPassword));
				oldPassword = accessPassword;
			}
			if (! killPassword.equals("")) {
				if (oldPassword.equals(""))
					api.setKillPassword(bank, bOffset, maskBitLength, maskBytes, CUtil.StringToInt(killPassword));
				else
					api.setKillPassword(CUtil.StringToInt(oldPassword), bank, bOffset, maskBitLength, maskBytes, CUtil.StringToInt(killPassword));
			}
			return 0;			
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}
	}

	/**
	 * Abort the current inventory 
	 *  
	 * @return 0 if successful, error code otherwise
	 */
	public int StopInventory() {

		if (api == null) {
			m_lastErrorMsg =  "API not initialized!";	
    		return -909;			
		}
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}
			// The flag is cleared before the stream is stopped, so the stop event that follows
			// does not restart the stream.
			inventoryRunning = false;  // don't restart next inventory event
			if (api.isInventoryExtendedStreamRunning() )
				api.stopInventoryExtendedStream();
			else if (api.isInventoryStreamRunning() )
				api.stopInventoryStream();
			// IR is switched off only when the inventory turned it on.
			if (irMode != IR_OFF)
			{
				irMode = 0;
				api.setIRState(false);
			}
			return 0;		
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}
	}

	/**
	 * Write data to a tag
	 * 
	 * @param bank				memory bank (-1 = EPC)
	 * @param byteOffset		 Byte offset TagData to be written to
	 * @param tagData           The data to be written
	 * @param password			Tag password
	 * @param readWriteSelection	use tag selection mask
	 * @param writeSelection_Bank Mem bank (-1 = EPC)
	 * @param writeSelection_TagMask Select mask in hex
	 * @param writeSelection_BitOffset Select bit offset
	 * @param writeSelection_MaskBitLength length in bits
	 * @return 0 if written, negative error code otherwise
	 */
	public int WriteTag(int bank, int byteOffset, String tagData, String password,
						boolean readWriteSelection, int writeSelection_Bank, String writeSelection_TagMask,
						int writeSelection_BitOffset, int writeSelection_MaskBitLength) {
		if (api == null) {
			m_lastErrorMsg = "API not initialized!";	
    		return -909;			
		}
		if (inventoryRunning)
		{
			m_lastErrorMsg = "Inventory is running!\r\nStop inventory first.";	
    		return -915;			
		}
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}
			
			if (bank == -1) 			// writing UII?
			{
				bank = 1;			// do it through EPC bank
				// Byte offset 4 (word 2) in the EPC bank skips the CRC and PC words, so the data
				// is written starting at the EPC itself.
				byteOffset = 4;		// skip protocol control bits
			}
			byte[] tagData_Bytes = CUtil.HexToByteA(tagData);
			
			int password_Int = 0;
	        byte[] maskBytes;			// mask values are in hex
			int maskBitLength;
			String mask;
	
			if (readWriteSelection)  // if "Tag selection" is selected
			{
	            int bOffset;
	            int selectBank;
				mask = CUtil.CleanHexString(writeSelection_TagMask, false);
				selectBank = writeSelection_Bank;
				maskBitLength = writeSelection_MaskBitLength; // Write mask length
				bOffset = writeSelection_BitOffset;
				if (selectBank == -1)			// is this a UII mask?
				{
					maskBitLength= mask.length() * 4;
					selectBank = 1;
					bOffset = 0x20;                // set bank & offset 
				}
				if (mask.length() > 61)      // MAX mask size is 61 hex digits
					mask = CUtil.StringLeft(mask, 61);  //  trim mask to max size
				if (maskBitLength > mask.length() * 4)
					maskBitLength = mask.length() * 4;
				maskBytes = CUtil.HexToByteA(mask);    // masks are in hex
	
				if (password.equals("")) {
					// The word count passed is the number of data bytes. For example, "A1B2C3D4"
					// sends 4 bytes starting at word byteOffset / 2.
					api.writeTag(selectBank, bOffset, maskBitLength, maskBytes, bank, byteOffset / 2, tagData_Bytes.length, tagData_Bytes);
				}
				else {
					password_Int = CUtil.StringToInt(password);
					api.writeTag(password_Int, selectBank, bOffset, maskBitLength, maskBytes, bank, byteOffset / 2, tagData_Bytes.length, tagData_Bytes);
				}
			}
			else  // no, "use selection mask" is not selected
			{
				if (password.equals("")) {
					api.writeTag(bank, byteOffset / 2, tagData_Bytes.length, tagData_Bytes);
				}
				else {
					password_Int = CUtil.StringToInt(password);
					api.writeTag(password_Int, bank, byteOffset / 2, tagData_Bytes.length, tagData_Bytes);
				}
			}
			return 0;			
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}

	}

	/**
	 * Blocks the calling thread for up to millisecs until the barcode listener reports a good
	 * scan, then restores the previous scanEnabled state. A fresh lock and flag are created for
	 * each call, so the listener always notifies the object this call is waiting on. It returns
	 * -903 on timeout and -912 when no scanner is connected or a software trigger is requested.
	 */
	int ReadTags(int millisecs, boolean sendPress, StringP dataText, IntP symbology) {
		if (accessory == null)
		{
    		m_lastErrorMsg = "Not connected to scanner!";	
    		return -912;		
		}
		if (sendPress) 
		{
    		m_lastErrorMsg = "Software trigger not available in NordicID SDK!";	
    		return -912;		
		}
		boolean oldState = scanEnabled;
		// Scanning is forced on so that trigger presses start the imager for the length of the
		// wait, even if the form had scanning disabled.
		scanEnabled = true;
		
		// initialize scan receipt monitoring and start listening
		waitingForScan = true;
		scanLock = new Object();
		scanReceived = new AtomicBoolean(false);
		// wait for a scan event
		synchronized (scanLock)
		{
			try
			{
				scanLock.wait(millisecs);	
			}
			catch (Exception e) { }
		
			// check whether a scan was received
			if (!scanReceived.get())
			{
				scanEnabled = oldState;
				// On timeout, any read still in progress is cancelled and the aimer is turned off,
				// so a late result is not delivered after this call has returned.
				try { accessory.cancelBarcodeAsync(); } catch (Exception e) { }
				try { accessory.imagerAIM(false); } catch (Exception e) { }
				scanPending = false;
				waitingForScan = false;
				m_lastErrorMsg = "Timeout waiting for scan!";	
	    		return -903;	
			}
		}
		dataText.m_str = scannedBarcode;
		symbology.value = scannedSymbology;
		scanEnabled = oldState;
		waitingForScan = false;
		return 0;		
	}

	/**
	 * Listing symbologies is not supported, so this always returns -917 when a scanner is
	 * connected.
	 */
	int getTagIds(IntAP slist, IntP count) {
		if (accessory == null)
		{
	    	m_lastErrorMsg = "Not connected to scanner!";	
	    	return -912;		
		}
	    m_lastErrorMsg = "NoridcID Barcode Scanner SDK does not support getting enabled symbologies!";	
	    return -917;		
	}
	
	/**
	 * Setting symbologies is not supported, so this always returns -917 when a scanner is
	 * connected.
	 */
	int setTagIds(int[] slist, int count) {
		if (accessory == null)
		{
	    	m_lastErrorMsg = "Not connected to scanner!";	
	    	return -912;		
		}
	    m_lastErrorMsg = "NoridcID Barcode Scanner SDK does not support setting enabled symbologies!";	
	    return -917;		
	}
	
	int startInventory(String epcLabel, int qValue, int session,
			int inventoryRounds, boolean useSelect,
			int selectBank, String selectMask,
			int selectOffset, int selectLength,
			int irMode, int irOffset, int irLength, 
			String rssiLabel, String scaledRssiLabel, String freqLabel) {
				
		if (api == null) {
			m_lastErrorMsg =  "API not initialized!";	
    		return -909;			
		}	
		try
		{
			if (! api.isConnected()) {
				m_lastErrorMsg = "Not connected to reader!";	
	    		return -912;			
			}	
			// A running stream is stopped first, so a new inventory never runs alongside the old
			// one or inherits its IR state.
			if (api.isInventoryStreamRunning() || api.isInventoryExtendedStreamRunning())
				// if inventory is already running, force a stop
				StopInventory();
			
			// store labels for the tag read event properties
			this.epcLabel = epcLabel;
			this.rssiLabel = rssiLabel;
			this.scaledRssiLabel = scaledRssiLabel;
			this.freqLabel = freqLabel;
			
			api.clearIdBuffer();
			reportedTagCount = 0;
			
			// configure IR if required
			this.irMode = IR_OFF;
			if (irMode >= 0)
			{
				int irBank = -1;
				switch (irMode) {
				case 0: case 10: irBank = 0; break;
				case 1: case 11: irBank = 1; break;
				case 2: case 12: irBank = 2; break;
				case 3: case 13: irBank = 3; break;
				}
				NurIRConfig irConfig = new NurIRConfig();
				irConfig.irBank = irBank;
				irConfig.irAddr = irOffset / 2;
				irConfig.irWordCount = irLength / 2;
				irConfig.irType = irMode < 10 ? 1 : 0;
				if (irBank >= 0)
				{
					this.irMode = irMode < 10 ? IR_DATA_ONLY : IR_DATA_PLUS_EPC;
					// If the config object call throws, the per-field config call is used. IR
					// state is not switched on in that case.
					try
					{
						api.setIRConfig(irConfig);
						api.setIRState(true);	
					}
					catch (Exception e)
					{
						// fall back to the per-field IR config call
						api.setIRConfig(irConfig.irType, irConfig.irBank, irConfig.irAddr, irConfig.irWordCount);
					}
				}
				else
					api.setIRState(false);	
			}
			else
				api.setIRState(false);

			if (useSelect)
			{
			    // if "use Select" is selected
				NurInventoryExtended inventory = new NurInventoryExtended(qValue, session, inventoryRounds); 
				String selectMask_String = CUtil.CleanHexString(selectMask, false);
				NurInventoryExtendedFilter filter = new NurInventoryExtendedFilter();
				int sOffset = selectOffset;
				int bitLen = selectLength;
				int sBank = selectBank;
				// A bank of -1 selects on the EPC at bit 0x20, the same as in GetTagList.
				if (selectBank == -1)	// is this a UII select? (bank == -1 indicates UII selection)
				{
					sBank = 1;      
					sOffset = 0x20;
					bitLen = selectMask_String.length() * 4;				
				}
				byte[] selectMask_Bytes = CUtil.HexToByteA (selectMask_String);
				filter.bank = sBank;
				filter.address = sOffset;
				filter.maskBitLength = bitLen;
				filter.maskdata = selectMask_Bytes;
				api.startInventoryExtendedStream(inventory, filter);
				inventoryRunning = true;
										
			}
			// not using select, just continue normal inventory streaming
			else
			{
				// The plain stream takes its rounds, Q and session from the module setup, so they
				// are written before it starts.
				api.setSetupInventoryRounds(inventoryRounds);
				api.setSetupInventoryQ(qValue);
				api.setSetupInventorySession(session);
				api.startInventoryStream();
				inventoryRunning = true;

			}
			return 0;		
		}
		catch (Exception e)
		{
    		m_lastErrorMsg = CUtil.ExceptionMessage(e);	
    		return -915;			
		}
	}


	private void createBarcodeListener() {
                barcodeListener = new AccBarcodeResultListener() {
                    
                    @Override
                    public void onBarcodeResult(AccBarcodeResult result) {
                        
                        // any non-zero status is an error, timeout or cancel
                        if (result.status != 0){
                            // A failed, timed-out or cancelled read still clears scanPending, so
                            // the next trigger press starts a new aim instead of cancelling.
                            scanPending = false;
                            return;
                        }
                        
                        scanPending = false;
                            
                        //Get data and trim the resulting NewLine it might have.
                        String data = result.strBarcode;
                        // Only one trailing line ending is removed; "\r\n" is tested first so that
                        // both of its characters are stripped.
                        if (data.endsWith("\r\n")) data  = CUtil.StringLeft(data, data.length() - 2);
                        else if (data.endsWith("\r")) data  = CUtil.StringLeft(data, data.length() - 1);
                        else if (data.endsWith("\n")) data  = CUtil.StringLeft(data, data.length() - 1);

                        try
                        {
	                        accessory.beepAsync(100);
	                        if (accessory.getConfig().hasVibrator()) accessory.vibrate(200);
                        }
                        catch (Exception e) { }

                        // When waitForScan is waiting, the scan goes only to that caller and the
                        // top form never sees it.
                        if (waitingForScan)
                        {
                        	// we were called by waitForScan.  set the scan data and notify the waiting thread
                        	scannedBarcode = data;
                        	scannedSymbology = 0;
                        	// The flag is set before notify, so the waiting thread finds it true
                        	// as soon as it wakes up.
                        	scanReceived.set(true);
        					synchronized (scanLock)
        					{
        						scanLock.notify();	
        					}                						
                        }
                        else
                        {
                        	// not waited for, so pass the scan to the top form
                        	CMyFormDlg form = CDadosCarregados.m_topForm;
                        	// Scans that are not waited for go to the current top form, together
                        	// with the target data and type set on this object.
                        	form.sendTargetEvents(CNordicIDNUR.this.m_scanTargetData, data, CNordicIDNUR.this.m_scanTargetType, "0", false, "","");
                        }
                    }
                    
                };
		
	}

	/**
	 * Creates the listener for NUR API events.
	 */
	private void createApiListener() {
        listener = new NurApiListener() {
            
            @Override
            public void clientConnectedEvent(NurEventClientInfo clientInfo) {
            }

            @Override
            public void clientDisconnectedEvent(NurEventClientInfo clientInfo) {
            }

            // connection with the reader established
            @Override
            public void connectedEvent() {
            	// The flag is set before notifyAll, so Connect sees connected == true when it
            	// wakes up.
            	connected = true;
                synchronized(connectLock)
                {
                	connectLock.notifyAll();	
                }
            }
            
            // connection with the reader closed
            @Override
            public void disconnectedEvent() {
            	connected = false;
            }                                                                                                      

            @Override
            public void logEvent(int level, String txt) {
           }
            
			@Override
			public void inventoryStreamEvent(NurEventInventory event) {
				// The stream stops by itself after each run, so while inventoryRunning is set it
				// is restarted here. StopInventory clears that flag first so the stream is not
				// restarted after a stop.
				if (event.stopped) {
					// restart the stream while the inventory is running
	                if (inventoryRunning) {
	                    try {
							api.startInventoryStream();
		            } catch (Exception e) { }
	                }
				} else {
					
					if (event.tagsAdded > 0) {
						
						// get new tag storage
						CMyFormDlg form = CDadosCarregados.m_topForm;
						NurTagStorage tagStorage = api.getStorage();
						String tagData;
						// report each tag added since the last event
						for (int i = reportedTagCount; i < reportedTagCount + event.tagsAdded; i++) {
							NurTag tag = tagStorage.get(i);
							if (irMode == IR_DATA_ONLY)  // IR as EPC?
								 tagData = CUtil.ByteAToHex(tag.getIrData(), "");
							else
							{
								tagData = CUtil.ByteAToHex(tag.getEpc(), "");
								
								if ( irMode == IR_DATA_PLUS_EPC) // IR after EPC?
									tagData += CUtil.ByteAToHex(tag.getIrData(), "");
							}
							
							
							//
							// Collect the properties from the tag
							int propertyCount = 1  
 					  				+ (rssiLabel.equals("") ? 0 : 1)
					  				+ (scaledRssiLabel.equals("") ? 0 : 1)
					  				+ (freqLabel.equals("") ? 0 : 1);
							String[] propertyNames = new String[propertyCount];
							String[] propertyValues = new String[propertyCount];
							boolean[] propertyNumerics = new boolean[propertyCount]; 
							propertyNames[0] = epcLabel;
							propertyValues[0] = tagData;
							propertyNumerics[0] = true;
							
							int pi = 1;
							if (!rssiLabel.equals("")) {
								propertyNames[pi] = rssiLabel;
								propertyValues[pi] = CUtil.IntToString(tag.getRssi());
								propertyNumerics[pi] = false;
								pi++;
							}
							if (!scaledRssiLabel.equals("")) {
								propertyNames[pi] = scaledRssiLabel ;
								propertyValues[pi] = CUtil.IntToString(tag.getScaledRssi());
								propertyNumerics[pi] = false;
								pi ++;
							}
							if (!freqLabel.equals("")) {
								propertyNames[pi] = freqLabel;
								propertyValues[pi] = CUtil.IntToString(tag.getFreq());
								propertyNumerics[pi] = false;
								pi++;
							}
							
							// tag read event
							if (form.allowsCopy ) {
								final CEventRunner runner = new CEventRunner(form.uiHandler, form);
								runner.doingDbaseUpdate = false;
								runner.runActionAsync(form.m_pageNumber, -2, "S_(12)", propertyNames, propertyValues, propertyNumerics, null);
							}
						}
						reportedTagCount += event.tagsAdded;  // save tags added this event
					}
				}
			}
			
			@Override
			public void autotuneEvent(NurEventAutotune event) {
			}
			
			@Override
			public void bootEvent(String str) {
			}
			
			@Override
			public void debugMessageEvent(String msg) {
			}
			
			@Override
			public void deviceSearchEvent(NurEventDeviceInfo dev) {
			}
			
			@Override
			public void epcEnumEvent(NurEventEpcEnum event) {
			}
			
            /**
             * Remembers the index of the current frequency in the hop table.
             */
			@Override
			public void frequencyHopEvent(NurEventFrequencyHop fh) {
				// The hop table index is stored so that ReadTag can report the frequency of the
				// last hop.
				hopIndex = fh.index;
			}
			
            /**
             * Handles the trigger (IO source 100).
             */
			@Override
			public void IOChangeEvent(NurEventIOChange event) {
                // The trigger press arms the aimer, and the actual read starts only when the
                // trigger is released. A press while a read is pending cancels that read instead.
                if (event.source == 100)  // is this a trigger? 
                {
                   int direction = event.direction;
                   if (direction == 1)   // trigger pressed
                   {
                	   CMyFormDlg m_topForm = CDadosCarregados.m_topForm;
                	   if (m_topForm.allowsHelp)
                	   {
                			CEventRunner runner = new CEventRunner(m_topForm.uiHandler, m_topForm);
                			runner.doingDbaseUpdate = false;
                			runner.RunEvent(m_topForm.m_pageNumber, -2, "S_(9)");                	       
                	   }
                	   if (accessory != null && scanEnabled)
                           {
                               try {
                                   if (scanPending)
                                       accessory.cancelBarcodeAsync();
                                   else 
                                       accessory.imagerAIM(true);
		                       } catch (Exception err) { }
                           }
                   }
                   else if (direction == 0) // trigger released
                   {
            	       if (accessory != null && scanEnabled)
                       {
            		       // If a read was pending when the trigger was released, the press
            		       // already cancelled it, so only the flag is cleared and no new read is
            		       // started.
            		       if (scanPending) {
            			       scanPending = false;
            		       } else {
		                       try { accessory.imagerAIM(false); } catch (Exception e) { }
		                       // The read is started with a 5000 ms timeout.
		                       try { scanPending = true; accessory.readBarcodeAsync(5000); } catch (Exception e) { scanPending = false; }
            		       }
                       }
                       CMyFormDlg m_topForm = CDadosCarregados.m_topForm;
                       if (m_topForm.allowsUndo)
                       {
                			CEventRunner runner = new CEventRunner(m_topForm.uiHandler, m_topForm);
                			runner.doingDbaseUpdate = false;
                			runner.RunEvent(m_topForm.m_pageNumber, -2, "S_(10)");                	               	   
                       }
                   }
                }
			}

			@Override
			public void traceTagEvent(NurEventTraceTag event) {
			}

			@Override
			public void tagTrackingScanEvent(NurEventTagTrackingData event) {
			}
			
			@Override
			public void tagTrackingChangeEvent(NurEventTagTrackingChange event) {
			}
			
			@Override
			public void triggeredReadEvent(NurEventTriggeredRead event) {
			}
			
			@Override
			public void inventoryExtendedStreamEvent(NurEventInventory event) {
				// The extended stream has to be restarted with its own start call. Tag events fall
				// through to the plain stream handler, which reads the same storage and counter.
				if (event.stopped) {
					// restart the stream while the inventory is running
	                if (inventoryRunning) {
	                    try {
		                	api.startInventoryExtendedStream();
		            } catch (Exception e) { }
	                }
				} else
					inventoryStreamEvent(event);  // use common code
			}

			
			@Override
			public void programmingProgressEvent( NurEventProgrammingProgress event)
			{
			} 
			
			@Override
			public void nxpEasAlarmEvent(NurEventNxpAlarm event)
			{
			}

	 };
	}


}
