/*
 * Acts as a shared logger. getLogger returns one lazily created instance whatever name is given,
 * and setRFIDReader stores a static reader that the reader-log methods forward to. The log methods
 * write through Android Log at debug level. INFO messages are written only after
 * EnableDebugLogs(true), WARNING messages are always written, and the two-message forms always
 * write. Per-log ON/OFF flags live in an in-memory map that getLogConfig reads, and a name that
 * was never set reads as OFF.
 */
package com.zebra.rfid.api3;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.MemoryHandler;

//RFIDLogger Class
public class RFIDLogger {

	private static RFIDLogger instance;
	static RFIDReader reader;

	public boolean mDebugLoggerState = false;
	public boolean mBufferedLogState = false;

	private Map<String, String> logConfigs = new HashMap<>();
	private boolean debugLogsEnabled = false;

	// gets instance of RFID Data Logger
	public static RFIDLogger getLogger(String name) {
		// The name argument is ignored, so every call returns the same instance.
		if (instance == null)
			instance = new RFIDLogger();
		return instance;
	}

	public void EnableDebugLogs(boolean enable) {
		if(enable)
			this.debugLogsEnabled = true;
		else
			this.debugLogsEnabled = false;
	}

	public void addHandler(MemoryHandler ApiHandler) {

	}

	public String getLogConfig(String logName) {

		if(this.logConfigs != null) {
			// Only names stored through setLogConfig are found; any other name falls through to
			// "OFF".
			if(this.logConfigs.containsKey(logName)) {
				return this.logConfigs.get(logName);
			}
		}

		return "OFF";
	}

	//get Reader Log details
	public void getRfidReaderLogs(String readerIP, boolean flush) throws InvalidUsageException, OperationFailureException {
		// reader is static and must be set through setRFIDReader first; one reader serves every
		// instance.
		reader.Config.getreaderlog(readerIP, flush);
	}

	//log the message details
	public void log(Level debug, String debugString) {

		if(debugString == null)
			return;

		// Levels other than INFO and WARNING produce no output from this overload.
		if(debugLogsEnabled && debug == Level.INFO)
			Log.d("RFIDAPI3info", debugString);

		if (debug == Level.WARNING)
			Log.d("RFIDAPI3Error", debugString);
	}

	public void log(Level debug, String msg1, Exception msg2) {
		if(msg1 == null)
			return;

		// This overload logs whatever level is passed, under the error tag, and returns without
		// logging only when msg1 is null.
		Log.d("RFIDAPI3Error", msg1);
		Log.d("RFIDAPI3Error", msg2.toString());
	}

	public void log(Level debug, String debugString, String msg2) {
		if(debugString == null)
			return;

		Log.d("RFIDAPI3Error", debugString);
		Log.d("RFIDAPI3Error", msg2);
	}

	public void setLevel(Level level) {

	}

	public boolean setLogConfig(String logName, boolean on) {

		if(this.logConfigs != null) {
			// A repeated name overwrites its earlier flag, and the method returns true in every
			// case.
			this.logConfigs.put(logName, (on? "ON":"OFF") );
		}

		return true;
	}

	public void setRFIDReader(RFIDReader reader) {
		RFIDLogger.reader = reader;
	}

	//Update Reader Log Values
	public void setRfidReaderLog(String logger_name, boolean flash) throws InvalidUsageException, OperationFailureException {
		// Forwards to the static reader set by setRFIDReader, the same one getRfidReaderLogs uses.
		reader.Config.setreaderlog(logger_name, flash);
	}
}
