package com.norrilin;

import com.miderix.api.cls.Comm_Bluetooth;
import com.communication.inf.Communication;
import com.communication.inf.CommunicationException;
import com.communication.inf.CommunicationType;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;
import com.norrilin.board.Arm7Board;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Address, reader type, communication and both listener sets are static, so they are shared by
 * every Reader instance and each Create call overwrites them.
 */
public abstract class Reader implements Arm7Board {
	/**
	 * The address string used when the reader was created.
	 */
	static String address;
	static ReaderType.ReaderTypeE readerType;

	static private Communication communication;
	
	/**
	 * Synchronized sets keep add and remove thread-safe; linked sets keep listeners in the order
	 * they were added and ignore duplicates.
	 */
	protected static Set<DataListener> dataListeners = Collections
			.synchronizedSet(new LinkedHashSet<DataListener>());
	protected static Set<StatusEventListener> statusListeners = Collections
			.synchronizedSet(new LinkedHashSet<StatusEventListener>());

	static DataEventListener dataEventListener = new DataEventListener() {
		public void fireCusEvent(DataEvent event) {
			Object obj = event.getSource();
			// Only events whose source is exactly a TagReadData array are forwarded; other sources
			// are dropped without notice.
			if (obj.getClass() == TagReadData[].class)
				notifyDataListeners((TagReadData[]) event.getSource());
		}
	};

	static StatusEventListener statusEventListener = new StatusEventListener() {
		public void StatusCatch(Object events) {
			notifyStatusListeners(events);
		}
	};

	Map<String, ParamEntry> paramTable;
	HardWareDetector.HardwareDetails hardwareDetails;
	int antennaCount;

	/**
	 * The first argument sizes the slot array and the second is stored as capacity, e.g. 3 slots
	 * with 60.
	 */
	TimeWindow fastWindow = new TimeWindow(3, 60);
	TimeWindow mediumWindow = new TimeWindow(10, 60);
	TimeWindow slowWindow = new TimeWindow(2, 3600);

	class TimeWindow {
		Calendar[] slots;
		int next;
		int capacity;

		public TimeWindow(int cap, int capInt) {
			slots = new Calendar[cap];
			next = 0;
			capacity = capInt;
		}
	}

	/**
	 * One named parameter in paramTable, holding its type, cached value and optional get/set hook.
	 */
	class ParamEntry {
		/**
		 * Parameter name
		 */
		String name;
		/**
		 * Parameter type
		 */
		Class type;
		/**
		 * Current parameter value
		 */
		Object value;
		/**
		 * true if parameter can be written
		 */
		boolean readOnly;
		/**
		 * Parameter GET/SET post-processing hook
		 */
		ParamHook hook;

		ParamEntry(String name, Class type, Object initValue, boolean readOnly,
				ParamHook hook) {
			this.name = name;
			this.type = type;
			this.value = initValue;
			this.readOnly = readOnly;
			this.hook = hook;
		}
	}

	interface ParamHook {
		/**
		 * This event is called after a parameter value has been retrieved.
		 * Override this method to provide custom behaviour.
		 * 
		 * @param newVal
		 *            The current parameter value.
		 * @return The value to return.
		 */
		Object onGet(Object newVal) throws ReaderException;

		/**
		 * This event is called before a parameter value is set. Override this
		 * method to provide custom behaviour.
		 * 
		 * @param oldVal
		 *            The new value suggested when the parameter was set.
		 * @return The value that will finally be set.
		 */
		Object onSet(Object oldVal) throws ReaderException;
	}

	/**
	 * Hooks built on this adapter support reading only; any set throws OPFAILED_EORROR unless
	 * onSet is overridden.
	 */
	abstract class ParamAdapter implements ParamHook {
		@Override
		public Object onSet(Object oldVal) throws ReaderException {
			// Default to rejecting set
			throw new OpFailedException(ReaderException.ERROR.OPFAILED_EORROR, "Unsupported");
		}
	}

	/**
	 * DisConnect from the RF Transceiver.
	 */
	public abstract void DisConnect();

	/**
	 * Get the event source for notification of events from this reader.
	 * 
	 * All events that occur on this object will appear in the event stream
	 * delivered through this object.
	 * 
	 * @return This object's event source.
	 */

	public abstract EventSourceObject Eobject();

	/**
	 * Get the detected hardware details.
	 * 
	 * @return the hardware details of this reader.
	 */
	public HardWareDetector.HardwareDetails HardWare() {
		return hardwareDetails;
	}

	/**
	 * Get the communication interface.
	 * 
	 * @return the communication used by the reader.
	 */
	public Communication getCommunication() {
		return communication;
	}

	/**
	 * Factory method.
	 * 
	 * @param antType
	 *            Antenna type; its ordinal plus one is the antenna count.
	 * @param communication
	 *            the communication interface to use.
	 * @return An instance of RFID reader.
	 * @throws ReaderException
	 *             if the module or parameters are not supported.
	 */
	public static Reader Create(ReaderType.AntTypeE antType,
			Communication communication) throws ReaderException {
		// Default type, kept when the chosen board and module accept one antenna without naming
		// another type.
		ReaderType.ReaderTypeE readType = ReaderType.ReaderTypeE.M5E_NA7_ONEANTS;
		HardWareDetector.HardwareDetails hware = new HardWareDetector.HardwareDetails();

		String temp = communication.Comm_GetAddr();
		// In Init mode the module type comes straight from the communication, and the board is
		// assumed serial.
		if (((Integer) communication.Comm_GetParam(ParamNames.Communication_mode))
				.intValue() == CommunicationType.EMode.Init.value()) {
			hware.board = HardWareDetector.MaindBoard_Type.MAINBOARD_SERIAL;
			hware.logictype = readType;
			hware.module = (HardWareDetector.Module_Type) communication
					.Comm_GetParam(ParamNames.Communication_module);
		} else if (((Integer) communication
				.Comm_GetParam(ParamNames.Communication_mode)).intValue() == CommunicationType.EMode.Update
				.value()) {
			hware = HardWareDetector.b(communication);
			hware.logictype = readType;
		} else
			hware = HardWareDetector.a(communication);

		// GPIO controlled antennas and their count
		hware.isGpioCants = false; // false-not defined isGpioCtrants.
		hware.GpioCants = 0;// value of Gpio controlled Ants.
		if (communication.Comm_GetParam(ParamNames.Communication_isGpioCtrant) != null)
			hware.isGpioCants = (boolean) communication
					.Comm_GetParam(ParamNames.Communication_isGpioCtrant);
		if (communication.Comm_GetParam(ParamNames.Communication_Gpioctrants) != null)
			hware.GpioCants = (int) communication
					.Comm_GetParam(ParamNames.Communication_Gpioctrants);

		// add Hardware into communication
		communication.Comm_SetParam(ParamNames.Communication_Hardware, hware);

		if (hware.board == HardWareDetector.MaindBoard_Type.MAINBOARD_ARM7
				|| hware.board == HardWareDetector.MaindBoard_Type.MAINBOARD_WIFI) {
			if (hware.module == HardWareDetector.Module_Type.MODOULE_M5E) {
				// The antenna count is the enum ordinal plus one, so ordinal 1 means two antennas;
				// unsupported counts throw PARAMS_EORROR.
				if ((antType.ordinal() + 1) == 2
						|| (antType.ordinal() + 1) == 1) {
					readType = ReaderType.ReaderTypeE.M5E_A7_TWOANTS;
				} else if ((antType.ordinal() + 1) == 4) {
					readType = ReaderType.ReaderTypeE.M5E_A7_FOURANTS;
				} else
					throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,
							"Error params");

			} else if (hware.module == HardWareDetector.Module_Type.MODOULE_M6E) {
				if ((antType.ordinal() + 1) == 4
						|| (antType.ordinal() + 1) == 1) {
					readType = ReaderType.ReaderTypeE.M6E_A7_FOURANTS;
				} else
					throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,
							"Error params");

			} else
				throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,
						"Error params");
		} else if (hware.board == HardWareDetector.MaindBoard_Type.MAINBOARD_SERIAL) {
			if (hware.module == HardWareDetector.Module_Type.MODOULE_M5E) {
				if ((antType.ordinal() + 1) == 2
						|| (antType.ordinal() + 1) == 1) {
					readType = ReaderType.ReaderTypeE.M5E_NA7_TWOANTS;
				} else if ((antType.ordinal() + 1) == 4) {
					readType = ReaderType.ReaderTypeE.M5E_NA7_FOURANTS;
				} else if ((antType.ordinal() + 1) == 3) {
					readType = ReaderType.ReaderTypeE.M5E_NA7_THREEANTS;
				} else
					throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,
							"Error params");
			} else if (hware.module == HardWareDetector.Module_Type.MODOULE_M5E_C) {
				// one antenna keeps the default reader type
				if ((antType.ordinal() + 1) != 1)
					throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,
							"Error params");
			} else if (hware.module == HardWareDetector.Module_Type.MODOULE_M6E) {
				if ((antType.ordinal() + 1) == 4
						|| (antType.ordinal() + 1) == 1) {
					readType = ReaderType.ReaderTypeE.M6E_A7_FOURANTS;
				} else
					throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,
							"Error params");
			} else if (hware.module == HardWareDetector.Module_Type.MODOULE_R902_M1S) {
				if ((antType.ordinal() + 1) == 1) {
					readType = ReaderType.ReaderTypeE.MT100_ONEANTS;
				} else
					throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,
							"Error params");
			} else if (hware.module == HardWareDetector.Module_Type.MODOULE_R902_M2S) {
				// One requested antenna selects the two-antenna MT200 type; its real antennas are
				// read from the device bitmask.
				if ((antType.ordinal() + 1) == 1) {
					readType = ReaderType.ReaderTypeE.MT200_TWOANTS;
				}else
					throw new OpFailedException(
							ReaderException.ERROR.UNDEFINE_EORROR, "NO the module");
			} else if ((hware.module==HardWareDetector.Module_Type.MODOULE_SLR1100) ||
					(hware.module==HardWareDetector.Module_Type.MODOULE_SLR1200)||
					(hware.module==HardWareDetector.Module_Type.MODOULE_SLR3000)||
					(hware.module==HardWareDetector.Module_Type.MODOULE_SLR5100)||
					(hware.module==HardWareDetector.Module_Type.MODOULE_SLR5200)||
					(hware.module==HardWareDetector.Module_Type.MODOULE_SLR5300)||
					(hware.module==HardWareDetector.Module_Type.MODOULE_SLR3200)||
					(hware.module==HardWareDetector.Module_Type.MODOULE_SLR3100)){
				// SLR modules
				if((antType.ordinal() + 1)==1){
					// one antenna keeps the default reader type
				}else if((antType.ordinal() + 1)==2){
					readType = ReaderType.ReaderTypeE.M5E_NA7_TWOANTS;
				}else if((antType.ordinal() + 1)==4){
					readType = ReaderType.ReaderTypeE.M5E_NA7_FOURANTS;
				}else
					throw new OpFailedException((ReaderException.ERROR.UNDEFINE_EORROR), "NO the moduel");
				
			} else
				throw new OpFailedException(
						ReaderException.ERROR.UNDEFINE_EORROR, "NO the module");
		} else
			throw new OpFailedException(ReaderException.ERROR.UNDEFINE_EORROR,
					"NO the module");

		// Every failure path above throws before any reader is created or any static state is
		// changed.
		Reader reader = Create(temp, readType, communication);

		// The static communication is set only after creation succeeds, and it replaces any
		// previous one.
		Reader.communication=communication;
		hware.logictype = readType;
		reader.hardwareDetails=hware;
		// Stores the requested count from the antenna type, not the count implied by readType.
		reader.antennaCount = antType.ordinal() + 1;
		
		return reader;
	}

	/**
	 * Factory method.
	 * 
	 * @param uri
	 *            A string describing the RF Transceiver.
	 * 
	 * @exception ReaderException
	 *                if the reader fails to initialize.
	 */

	public static Reader Create(String uri, ReaderType.ReaderTypeE logictype,
			Communication communication) throws ReaderException {
		Reader r;

		// Only MT100_ONEANTS builds an R902Reader; all other types, MT200_TWOANTS included, build
		// a ZenmeLioReader.
		if (logictype == ReaderType.ReaderTypeE.MT100_ONEANTS)
			r = new R902Reader();
		else
			r = new ZenmeLioReader();
		try {
			r.initReader(logictype,communication);
			Reader.address = uri;
			Reader.readerType = logictype;
			// Listeners are attached only after initialization succeeds, so a failed reader is
			// never registered.
			r.Eobject().addDataEventListener(dataEventListener);
			r.Eobject().addStatusEventListener(statusEventListener);

		} catch (CommunicationException ex) {
			throw ex;
		} catch (ReaderException ex) {
			r.DisConnect();
			throw ex;
		}
		return r;
	}

	/**
	 * Initializes the reader on the given communication.
	 */

	protected abstract void initReader(ReaderType.ReaderTypeE logicname, Communication communication)
			throws ReaderException;

	/**
	 * Iterating a synchronized set without locking it can throw if a listener is added or removed
	 * at the same time.
	 */
	static void notifyDataListeners(TagReadData[] event) {
		for (DataListener listener : dataListeners) {
			listener.ReadData(event);
		}
	}

	static void notifyStatusListeners(Object obj) {
		for (StatusEventListener listener : statusListeners) {
			listener.StatusCatch(obj);
		}
	}

	/**
	 * Use to send a command to Start reading in background.
	 * 
	 * 
	 * @param cycles
	 *            the read cycles.
	 * 
	 */

	public int AsyncStartReading(int cycles) {
		try {
			this.startReading(cycles);
		} catch (ReaderException e) {
			return e.GetInternalErrorCode();
		}
		return 0;
	}

	protected abstract void startReading(int cycles) throws ReaderException;

	/**
	 * Use to send a command to Stop reading in background.
	 * 
	 * 
	 */

	public int AsyncStopReading() {
		try {
			this.stopReading();
		} catch (ReaderException e) {
			return e.GetInternalErrorCode();
		}
		return 0;
	}

	protected abstract void stopReading() throws ReaderException;

	/**
	 * Add data listener into the Set manage.
	 * 
	 */
	public void addDataListener(DataListener lis) {
		dataListeners.add(lis);
	}

	/**
	 * Remove data listener from the Set manage.
	 * 
	 */
	public void removeDataListener(DataListener lis) {
		dataListeners.remove(lis);
	}

	/**
	 * Add Status listener into the Set manage.
	 * 
	 */
	public void addStatusListener(StatusEventListener liss) {
		statusListeners.add(liss);
	}

	/**
	 * Remove Status listener from the Set manage.
	 * 
	 */
	public void removeStatusListener(StatusEventListener liss) {
		statusListeners.remove(liss);
	}

	/**
	 * Boot the application on the device.
	 * 
	 * @exception ReaderException
	 *                on reader errors.
	 */
	public void BootApp() throws ReaderException {
		try {
			bootDevice();
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract void bootDevice() throws ReaderException;

	/**
	 * Run a custom command.
	 * 
	 * @param tf
	 *            Filters the tag that is acted on by this command.
	 * @param cmdType
	 *            The command type of the custom command.
	 * @param para
	 *            Custom parameter for the cmd.
	 * @return Result of the custom command.
	 * @exception ReaderException
	 *                means the command set error.
	 */
	public Custom.CustomResult CustomCmd(TagFilter tf, Custom.CustomCmdType cmdType,
			Custom.CustomPara para) throws ReaderException {
		try {
			return doCustomCmd(tf,cmdType,para);
		} catch (ReaderException e) {
			throw e;
		}
	}

	protected abstract Custom.CustomResult doCustomCmd(TagFilter tf, Custom.CustomCmdType cmdType,
			Custom.CustomPara para) throws ReaderException;

	/**
	 * End tag event.
	 * 
	 * @return Result
	 * @exception ReaderException
	 *                on failure.
	 */
	public boolean EndTagEvent() throws ReaderException {
		try {
			return doEndTagEvent();
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract boolean doEndTagEvent() throws ReaderException ;

	/**
	 * Load Firmware to reader.
	 * 
	 * @throws ReaderException
	 *             if the communication is not in update mode or loading fails.
	 */
	public void FirmwareLoad(String firefile, RfidFirmwareUpdateListener listener)
			throws Exception {
		// Firmware can be loaded only when the shared communication is in Update mode; otherwise
		// this throws before any transfer starts.
		if (((Integer)communication
				.Comm_GetParam(ParamNames.Communication_mode)).intValue() != CommunicationType.EMode.Update.value())
			throw new ReaderException(com.norrilin.ReaderException.ERROR.COMMUNICATION_DATA_EORROR,"Communication mode must be Update");
		try {
			doFirmwareLoad(firefile,listener);
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract void doFirmwareLoad(String firefile, RfidFirmwareUpdateListener listener)
			throws ReaderException ;

	/**
	 * Get the data of the GPIO Pins.
	 * @return the port pin data objects
	 * @throws ReaderException on failure.
	 */
	public GPioPin[] GPIGet() throws ReaderException {
		try {
			return doGpiGet();
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract GPioPin[] doGpiGet() throws ReaderException ;

	/**
	 * Set data to GPIO.
	 * @param pins
	 *            port object's array.
	 * @throws ReaderException
	 *             on failure.
	 */
	public void GPOSet(GPioPin[] pins) throws ReaderException {
		try {
			doGpoSet(pins);
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract void doGpoSet(GPioPin[] pins) throws ReaderException ;

	/**
	 * Init the tag.
	 * 
	 * @param tf
	 *            Filters the tag that is acted on by this command.
	 * @param data
	 *            The new tag data.
	 * @throws ReaderException
	 *             on failure.
	 */
	public void InitTag(TagFilter tf, TagData data)
			throws ReaderException {
		try {
			 doInitTag(tf,data);
		} catch (ReaderException ex) {

			throw ex;
		}
	}

	protected abstract void doInitTag(TagFilter tf, TagData data)
			throws ReaderException ;

	/**
	 * Kill Tag.
	 * 
	 * @param tf
	 *            Filters the tag that is acted on by this command.
	 * @param password
	 *            Only kill tag while the access password is match.
	 * @throws ReaderException
	 *             on failure.
	 */

	public void KillTag(TagFilter tf, int password) throws ReaderException {
		try {
			doKillTag(tf,password);
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract void doKillTag(TagFilter tf, int password) throws ReaderException ;

	/**
	 * Lock Tag.
	 * 
	 * @param tf
	 *            Filters the tag that is acted on by this command.
	 * @param action
	 *            Specify the Lock Actions to be taken for different memory
	 *            regions.
	 * @throws ReaderException
	 *             on failure.
	 */
	public void LockTag(TagFilter tf, TagLockAction action)
			throws ReaderException {
		try {
			doLockTag(tf,action);
		} catch (ReaderException ex) {
			throw ex;
		}

	}

	protected abstract void doLockTag(TagFilter tf, TagLockAction action)
			throws ReaderException;

	/**
	 * Read Tag data once.
	 * 
	 * @param timeoutMs
	 *            The max time used to read .
	 * @throws ReaderException
	 *             on failure.
	 */

	public TagReadData[] Read(int timeoutMs)
			throws ReaderException {
		// Widens the int timeout to the long the subclass expects.
		long temp = timeoutMs;
		try {
			return doRead(temp);
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract TagReadData[] doRead(long timeoutMs)
			throws ReaderException;

	/**
	 * Read Tag memory bytes.
	 * 
	 * @param tf
	 *            Filters the tag that is acted on by this command.
	 * @param bank
	 *            The memory bank.
	 * @param OffSet
	 *            Read the start address.
	 * @param length
	 *            Read byte's length.
	 * @return the data from tag memory bank.
	 * @throws ReaderException
	 *             on failure.
	 */
	public <T extends Enum<T>> byte[] ReadTagMemBytes(TagFilter tf, T bank,
			int OffSet, int length) throws ReaderException {
		try {
			return doReadTagMemBytes(tf,  bank,
					 OffSet, length);
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract  <T extends Enum<T>> byte[] doReadTagMemBytes(TagFilter tf, T bank,
			int OffSet, int length) throws ReaderException ;

	/**
	 * Read Tag data.
	 * 
	 * @param tf
	 *            Filters the tag that is acted on by this command.
	 * @param bank
	 *            Bank for tag memory operation.
	 * @param OffSet
	 *            Read the start address.
	 * @param length
	 *            Read words's length.
	 * @return the data from tag memory bank.
	 * @throws ReaderException
	 *             on failure.
	 */
	public short[] ReadTagMemWords(TagFilter tf,
			Gen2.MemBankE bank, int OffSet, int length)
			throws ReaderException {
		try {
			return doReadTagMemWords(tf,  bank, OffSet,
					 length);
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract short[] doReadTagMemWords(TagFilter tf, Gen2.MemBankE bank, int OffSet,
			int length) throws ReaderException;

	/**
	 * Reset the application.
	 * 
	 * @return whether reset application settings success..
	 */
	public boolean ResetSettings(boolean IsReset) {
		return this.doResetSettings(IsReset);
	}

	protected abstract boolean doResetSettings(boolean IsReset);

	/**
	 * Reset the RF transceiver.
	 */
	public void resetRfTransceiver() {
		byte reset[] = { (byte) 0xff, (byte) 0x0f, (byte) 0xaa, (byte) 0x4d,
				(byte) 0x6f, (byte) 0x64, (byte) 0x75, (byte) 0x6c, (byte) 0x65,
				(byte) 0x74, (byte) 0x65, (byte) 0x63, (byte) 0x68, (byte) 0xaa,
				(byte) 0x4b, (byte) 0x00, (byte) 0xf5, (byte) 0xbb, (byte) 0xf8,
				(byte) 0x3a };
		((Comm_Bluetooth) communication).writeCharacteristic(
				reset, HoneyCMDHelper.UUID_SEVICE,
				HoneyCMDHelper.UUID_RFID_WRITE_CMD);
	}

	/**
	 * Start background tag event.
	 * 
	 * @return Result
	 * @exception ReaderException
	 *                on failure.
	 */
	public boolean StartTagEvent() throws ReaderException {
		try {
			return doStartTagEvent();
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract boolean doStartTagEvent() throws ReaderException;

	/**
	 * Write Tag data.
	 * 
	 * @param tf
	 *            Filters the tag that is acted on by this command.
	 * @param bank
	 *            The memory bank.
	 * @param OffSet
	 *            Write the start address.
	 * @param data
	 *            a byte array
	 * @throws ReaderException
	 *             on failure.
	 */
	public <T extends Enum<T>> void WriteTagMemBytes(TagFilter tf, T bank,
			int OffSet, byte[] data) throws ReaderException {

		try {
			doWriteTagMemBytes(tf,  bank,OffSet,  data);
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract <E extends Enum<E>> void doWriteTagMemBytes(TagFilter tf, E Bank,
			int OffSet, byte[] data) throws ReaderException ;

	/**
	 * Write Tag data.
	 * 
	 * @param tf
	 *            Filters the tag that is acted on by this command.
	 * @param b
	 *            Bank for tag memory operation.
	 * @param offset
	 *            Write the start address.
	 * @param data
	 *            a word array
	 * @throws ReaderException
	 *             on failure.
	 */
	public void WriteTagMemWords(TagFilter tf, Gen2.MemBankE b,
			int offset, short[] data) throws ReaderException {
		try {
			doWriteTagMemWords(tf,  b,  offset, data);
		} catch (ReaderException ex) {
			throw ex;
		}
	}

	protected abstract void doWriteTagMemWords(TagFilter tf, Gen2.MemBankE bank, int offset,
			short[] data) throws ReaderException ;

	/**
	 * Retrieve the value of the specified parameter.
	 * 
	 * @throws ReaderException
	 *             if no such named parameter exists
	 */
	public Object paramGet(String name) throws ReaderException {
		// Both the loop header and the catch increment retries, so it goes 0, 2, 4 and the third
		// failure is rethrown after three attempts in all.
		for (int retries = 0;; retries++) {
			try {
				return (getParam(name));
			} catch (ReaderException e) {
				if (++retries > 2) {
					throw e;

				}
			}
		}
	}

	/**
	 * Update a configuration parameter.
	 * 
	 * @throws ReaderException
	 *             if no such named parameter exists
	 */
	public void paramSet(String name, Object value) throws ReaderException {
		// Same counting as paramGet: up to three attempts, the last exception rethrown, and the
		// loop stops on the first success.
		for (int retries = 0;; retries++) {
			try {
				setParam(name, value);
				break;
			} catch (ReaderException e) {
				if (++retries > 2)
					throw e;
			}
		}
	}

	void clearParams() {
		paramTable = null;
	}

	void addParam(String name, Class type, Object defVal, boolean readonly,
			ParamHook hook) {
		// A null default is allowed for any type; a non-null one must match, or this throws at
		// registration.
		if ((defVal != null) && (!type.isInstance(defVal))) {
			throw new IllegalArgumentException(
					"Wrong type for parameter initial value");
		}
		ParamEntry e = new ParamEntry(name, type, defVal, readonly, hook);
		if (paramTable == null) {
			paramTable = new HashMap<String, ParamEntry>();
		}
		// Names are stored lowercased, so lookups are case-insensitive and a later add with the
		// same name replaces the entry.
		paramTable.put(name.toLowerCase(), e);
	}

	protected Object getParam(String name) throws ReaderException {
		// paramTable stays null until addParam runs, so a lookup before then or after clearParams
		// throws NullPointerException.
		ParamEntry e = paramTable.get(name.toLowerCase());
		if (e == null)
			throw new ReaderException("No parameter named '" + name + "'.");
		if (e.hook != null) {
			// The hook result is written back into the cache, so each get may change the stored
			// value.
			e.value = e.hook.onGet(e.value);
		}
		return e.value;
	}

	protected void setParam(String name, Object value) throws ReaderException {
		ParamEntry e = paramTable.get(name.toLowerCase());
		if (e == null)
			throw new ReaderException("No parameter named '" + name + "'.");
		// Only entries with readOnly true can be set; any other entry is rejected here with a
		// read-only error.
		if (!e.readOnly) {
			throw new ReaderException("Parameter '" + name + "' is read-only.");
		}
		// null passes the type check and reaches the hook or the stored value.
		if ((value != null) && (!e.type.isInstance(value))) {
			throw new ReaderException("Wrong type "
					+ value.getClass().getName() + " for parameter '" + name
					+ "'.");
		}
		if (e.hook != null) {
			e.value = e.hook.onSet(value);
		} else {
			e.value = value;
		}
	}
}
