/*
 * Reads and writes device settings by sending JSON-RPC 2.0 strings to
 * AidcManager.dataService.execute and parsing the JSON replies. Getters build a three-byte read
 * frame {0x40, group, field}. sendReadCommand wraps that frame through toJsonArray and
 * formatIscpCommand into a "scanner.iscp" request, and getReplyByteArray turns the reply's
 * "result" array back into bytes, which each getter then slices at fixed offsets. Setters build
 * frames that start with 0x41, or 0x42 for control commands, and sendWriteCommand checks the reply
 * with checkResultStatus, which expects request id 2 echoed back. Enabling, listing and triggering
 * devices use their own JSON-RPC methods, and failures surface as JSONException.
 */
package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DcsProxy class interacts with DcsService via ISCP to set/get device settings.
 * 
 */
public class DcsProxy {	
	/**
	 * Log tag passed to every DebugLog call in this class.
	 */
	private static String TAG = "DcsProxy";
	
	/**
	 * Validates the reply to a write: the echoed id must equal the sent one, or describeError(-1)
	 * is thrown. The "result" array must hold 0x51 then 0; for example [81, 0] passes and [81, 3]
	 * throws with "Result error code: 3". A JSON-RPC "error" object is rethrown with its message
	 * and code, and a reply with neither key also throws.
	 */
	private static void checkResultStatus(int id, String returnString)
			throws JSONException {
		DebugLog.log(TAG, "Enter checkResultStatus");

		int retId, resultCode;

		JSONObject obj = new JSONObject(returnString);

		// Check id consistent
		retId = obj.getInt("id");
		// A reply whose id differs from the request is rejected before its content is looked at.
		if (retId != id) {
			throw new JSONException(describeError(-1));
		}

		if (obj.has("result")) {
			DebugLog.log(TAG, "got the result property");
			JSONArray resultArray = obj.getJSONArray("result");
			DebugLog.log(TAG, "resultArray = " + resultArray.toString());
			resultCode = resultArray.getInt(0);

			DebugLog.log(TAG, "retType = " + resultCode);
			
			// Return type should always be 0x51
			if(resultCode != 0x51){
				throw new JSONException(describeError(-2));
			}
			// Result code 0 means successfully, any other values mean error
			resultCode = resultArray.getInt(1);
		
			// The second element is the device's status for the write; any nonzero value is passed
			// to the caller as the error code.
			if(resultCode != 0){

				throw new JSONException("Failed on setting. Result error code: "+resultCode);
			}
			DebugLog.log(TAG, "Exit checkResultStatus");
			return;
		} else if (obj.has("error")) {
			DebugLog.log(TAG, "get the error property");
			JSONObject errorObj = obj.getJSONObject("error");
			resultCode = errorObj.getInt("code");
			String desc = errorObj.getString("message");
			throw new JSONException(desc+". Result error code: "+resultCode);
		} else {
			throw new JSONException("No result returned.");
		}
	}

	/**
	 * Builds the request string with keys id, jsonrpc "2.0", method "scanner.iscp" and params,
	 * where params holds the mapped device name and the frame as an array of unsigned ints, e.g.
	 * "iscp":[64,5,3]. If the name maps to null, org.json drops the "device" key rather than
	 * storing null.
	 */
	private static String formatIscpCommand(String deviceName,
			int cmdId, JSONArray jsonArray) throws JSONException {
		DebugLog.log(TAG, "Enter formatIscpCommand");

		DebugLog.log(TAG, "deviceName = " + deviceName);
		String dcsDeviceName = getDcsDeviceName(deviceName);
		DebugLog.log(TAG, "dcsDeviceName = " + dcsDeviceName);

		JSONObject paramsObj = new JSONObject();
		paramsObj.put("device", dcsDeviceName);
		paramsObj.put("iscp", jsonArray);
		DebugLog.log(TAG, "paramsObj = " + paramsObj.toString());

		JSONObject obj = new JSONObject();
		obj.put("id", cmdId);
		obj.put("jsonrpc", "2.0");
		obj.put("method", "scanner.iscp");
		obj.put("params", paramsObj);

		String cmdString = obj.toString();
		DebugLog.log(TAG, "cmdString = " + cmdString);

		DebugLog.log(TAG, "Exit formatIscpCommand");
		return cmdString;
	}

	/**
	 * A successful read reply carries the value at index 3, so at least four bytes are needed.
	 * Only a value of exactly 1 yields true; 0 or any other byte yields false. A two- or
	 * three-byte reply is taken as an error frame whose code sits at index 1.
	 */
	static boolean getBooleanValue(String deviceName, byte group, byte field)
			throws RemoteException, JSONException {
		DebugLog.log(TAG, "Enter getBooleanValue");

		boolean settingValue = false;

		// Prepare the read command data buffer
		byte[] command = { 0x40, group, field };

		// Call service
		byte[] byteAry = sendReadCommand(deviceName, command);
		// byteAry[3] is the data of interest.
		DebugLog.log(TAG, "replyValue.length = " + byteAry.length);

		// Shorter than two bytes means there is no error code to look up, so a generic message is
		// thrown instead.
		if (byteAry.length < 4) {
			DebugLog.log(TAG, "replyValue.length < 4, throw exception");

			if (byteAry.length >= 2) {
				String errorDesc = describeError(byteAry[1]);
				throw new JSONException(errorDesc+". Result error code: "+byteAry[1]);
			} else {
				throw new JSONException(
						"Failed on sendReadCommand, replyValue.length < 4 ");
			}
		} else {
			DebugLog.log(TAG, "get state status");
			if (byteAry[3] == 1) {
				DebugLog.log(TAG, "replyValue[3] == 1");
				settingValue = true;
			}

		}

		DebugLog.log(TAG, "Exit getBooleanValue");
		return settingValue;

	}

	/**
	 * Maps the caller's name to the service's device id, case-sensitively: "Internal" gives
	 * "dcs.scanner.imager", "wedge" gives "dcs.wedge", and any other name gives null. A null
	 * argument throws NullPointerException from equals.
	 */
	private static String getDcsDeviceName(String deviceName) {
		DebugLog.log(TAG, "Enter getDcsDeviceName");
		String dcsDeviceName = null;
		if (deviceName.equals("Internal")) {
			DebugLog.log(TAG, "is Internal");
			dcsDeviceName = "dcs.scanner.imager";
		} else if (deviceName.equals("wedge")) {
			DebugLog.log(TAG, "is wedge");
			dcsDeviceName = "dcs.wedge";
		}
		DebugLog.log(TAG, "Exit getDcsDeviceName");
		return dcsDeviceName;
	}

	/**
	 * Same reply checks as getBooleanValue, but byte 3 is masked to an unsigned int, so the result
	 * is 0 to 255; a stored byte of -56 (0xC8) returns 200.
	 */
	static int getIntegerValue(String deviceName, byte group, byte field)
			throws RemoteException, JSONException {
		DebugLog.log(TAG, "Enter getIntergeValue");
		int retValue;

		byte[] command = { 0x40, group, field };

		// Call service
		byte[] byteAry = sendReadCommand(deviceName, command);
		if (byteAry.length < 4) {
			if (byteAry.length >= 2) {

				String errorDesc = describeError(byteAry[1]);
				throw new JSONException(errorDesc+". Result error code: "+byteAry[1]);
			} else {
				throw new JSONException(
						"Failed on sendReadCommand, replyValue.length < 4 ");
			}
		} else {
			retValue = byteAry[3] & 0xff;

		}

		DebugLog.log(TAG, "retValue = " + retValue);
		DebugLog.log(TAG, "Exit getIntergeValue");
		return retValue;
	}

	/**
	 * Masking with 0xff writes each byte as 0 to 255, so 0x81 goes into the JSON array as 129
	 * rather than -127.
	 */
	private static JSONArray toJsonArray(byte[] inputAry) {
		DebugLog.log(TAG, "Enter getJSONArray");

		JSONArray jsonAry = new JSONArray();
		for (int i = 0; i < inputAry.length; i++) {
			byte value = inputAry[i];
			DebugLog.log(TAG, "value = " + value);
			jsonAry.put(value & 0xff);
		}

		DebugLog.log(TAG, "Exit getJSONArray");
		return jsonAry;

	}

	/**
	 * Returns byte 3 of the reply decoded with the platform default charset as a String; the same
	 * short-reply errors as the other getters apply.
	 */
	static String getCharacterValue(String deviceName, byte group, byte field)
			throws RemoteException, JSONException {

		String settingValue;

		// Prepare the read command data buffer
		byte[] command = { 0x40, group, field };

		// Call service
		byte[] byteAry = sendReadCommand(deviceName, command);
		// byteAry[3] is the data of interest.

		if (byteAry.length < 4) {
			if (byteAry.length >= 2) {

				String errorDesc = describeError(byteAry[1]);
				throw new JSONException(errorDesc+". Result error code: "+byteAry[1]);
			} else {
				throw new JSONException(
						"Failed on sendReadCommand, replyValue.length < 4 ");
			}
		} else {
			settingValue = new String(byteAry, 3, 1);
		}

		return settingValue;

	}

	/**
	 * Converts the "result" array of ints into bytes; the cast keeps the low 8 bits, so 129
	 * becomes (byte) -127 and callers mask with 0xff to read it as unsigned. Unlike
	 * checkResultStatus, the reply id is not compared here. An "error" object, or a reply with
	 * neither key, throws.
	 */
	private static byte[] getReplyByteArray(String returnstring)
			throws JSONException {
		DebugLog.log(TAG, "Enter getReplyByteArray");

		byte[] replyBytes = null;

		JSONObject obj = new JSONObject(returnstring);

		if (obj.has("result")) {
			JSONArray resultArray = obj.getJSONArray("result");
			DebugLog.log(TAG, "resultArray =  " + resultArray.toString());
			replyBytes = new byte[resultArray.length()];
			for (int i = 0; i < resultArray.length(); i++) {
				replyBytes[i] = (byte) resultArray.getInt(i);
				DebugLog.log(TAG, "replyBytes[i]  =  " + (replyBytes[i] & 0xff));

			}
			DebugLog.log(TAG, "Exit getReplyByteArray");
			return replyBytes;
		}

		else if (obj.has("error")) {
			DebugLog.log(TAG, "no success result, got error data");
			JSONObject errorObj = obj.getJSONObject("error");
			int resultCode = errorObj.getInt("code");
			String desc = errorObj.getString("message");
			throw new JSONException(desc+". Result error code: "+resultCode);

		} else {

			throw new JSONException("No result returned.");
		}

	}

	/**
	 * A string reply has its length at byte 4 and its text from byte 5 onward. The length byte is
	 * read as unsigned, so a declared length of 0 to 255 is accepted. A length
	 * larger than the bytes present throws.
	 */
	static String getStringValue(String deviceName, byte group, byte field)
			throws RemoteException, JSONException {
		DebugLog.log(TAG, "Enter getStringValue");

		byte[] command = { 0x40, group, field };

		byte[] byteAry = sendReadCommand(deviceName, command);
		// A string reply needs index 4 for its length byte, so the minimum here is five bytes
		// rather than four.
		if (byteAry.length < 5) {

			if (byteAry.length >= 2) {

				String errorDesc = describeError(byteAry[1]);
				throw new JSONException(errorDesc+". Result error code: "+byteAry[1]);
			} else {
				throw new JSONException(
						"Failed on sendReadCommand, replyValue.length < 5 ");
			}
		} else {
			// For a reply ending in 3, 'a', 'b', 'c', the masked length is 3 and the text is
			// "abc".
			int retbytesLen = byteAry[4] & 0xff;
			String settingValue;
			if (retbytesLen == 0) {
				settingValue = "";

			} else {
				// A declared length beyond the bytes present makes this constructor throw
				// IndexOutOfBoundsException, not JSONException.
				settingValue = new String(byteAry, 5, retbytesLen);
			}

			DebugLog.log(TAG, "Exit getStringValue");
			return settingValue;
		}
	}

	/**
	 * Asks the service for all devices with "device.listDevices" (id 1). Each result element is
	 * read as a string and parsed again as its own JSON object. The "state" of the first entry
	 * whose "device" equals the mapped name is returned, and no match returns false. A reply
	 * without "result" throws, whatever else it holds.
	 */
	static boolean isDeviceEnabled(String name) throws JSONException,
			RemoteException {
		DebugLog.log(TAG, "Enter isDeviceEnabled");
		boolean isEnabled = false;
		String dcsName = getDcsDeviceName(name);
		DebugLog.log(TAG, "dcsDeviceName = " + dcsName);

		JSONObject obj = new JSONObject();
		obj.put("id", 1);
		obj.put("jsonrpc", "2.0");
		obj.put("method", "device.listDevices");

		String cmdString = obj.toString();
		DebugLog.log(TAG, "cmdString = " + cmdString);

		// Call service
		String resultString = AidcManager.dataService.execute(cmdString);
		DebugLog.log(TAG, "resultString = " + resultString);

		obj = new JSONObject(resultString);
		if (obj.has("result")) {
			DebugLog.log(TAG, "got result object");
			JSONArray resultArray = obj.getJSONArray("result");
			DebugLog.log(TAG, "resultArray = " + resultArray.toString());

			int len = resultArray.length();
			DebugLog.log(TAG, "len = " + len);
			for (int i = 0; i < len; i++) {
				DebugLog.log(TAG, "i = " + i);
				String itemStr = resultArray.getString(i);
				DebugLog.log(TAG, "itemStr = " + itemStr);
				JSONObject itemObj = new JSONObject(itemStr);
				DebugLog.log(TAG, "itemObj = " + itemObj.toString());

				if (itemObj.getString("device").equals(dcsName)) {
					DebugLog.log(TAG, "found requested device name");
					isEnabled = itemObj.getBoolean("state");
					DebugLog.log(TAG, "state = " + isEnabled);
					return isEnabled;
				}
			}
		} else {
			DebugLog.log(TAG, "No result object was found.");
			throw new JSONException(
					"Failed on isDeviceEnabled. No result value returned.");
		}

		DebugLog.log(TAG, "Exit isDeviceEnabled");
		return isEnabled;
	}

	/**
	 * Control frames use 0x42 and carry no value byte; the reply is checked like any other write.
	 */
	static void setControlCommand(String deviceName, byte attr, byte param)
			throws RemoteException, JSONException {
		DebugLog.log(TAG, "Enter setControlCommand");

		// Prepare the control command data buffer
		byte[] command = { 0x42, attr, param };

		// Call service
		sendWriteCommand(deviceName, command);

		DebugLog.log(TAG, "Exit setControlCommand");
	}

	/**
	 * Sends "device.setEnabled" with id 2. The reply's "result" must be a boolean equal to the
	 * requested state, or the call throws with both values in the message. An "error" object is
	 * rethrown with its message and code.
	 */
	static void setDeviceEnable(String name, boolean value)
			throws JSONException, RemoteException {
		DebugLog.log(TAG, "Enter setDeviceEnable");
		String dcsName = getDcsDeviceName(name);

		JSONObject paramObj = new JSONObject();
		paramObj.put("device", dcsName);
		paramObj.put("state", value);

		JSONObject obj = new JSONObject();
		obj.put("id", 2);
		obj.put("jsonrpc", "2.0");
		obj.put("method", "device.setEnabled");
		obj.put("params", paramObj);

		String cmdString = obj.toString();
		DebugLog.log(TAG, "cmdString = " + cmdString);

		// Call service
		String resultString = AidcManager.dataService.execute(cmdString);
		DebugLog.log(TAG, "resultString = " + resultString);

		// Check result value
		obj = new JSONObject(resultString);
		DebugLog.log(TAG, "resultObj = " + obj.toString());
		if (obj.has("result")) {
			DebugLog.log(TAG, "got result object");
			boolean resultValue = obj.getBoolean("result");
			if (resultValue != value) {
				DebugLog.log(TAG, "set state do not match result state");
				throw new JSONException("Failed on setDeviceEnable. Set state = " + value + ", returned state = " + resultValue + ".");
			} 
			DebugLog.log(TAG, "Exit setDeviceEnable");
			return;
		} else if (obj.has("error")) {
			
			DebugLog.log(TAG, "get the error property");
			JSONObject errorObj = obj.getJSONObject("error");
			int resultCode = errorObj.getInt("code");
			String desc = errorObj.getString("message");
			throw new JSONException(desc+" Result error code: "+resultCode);
		} else {
			throw new JSONException("Failed on setDeviceEnable. No result returned.");
		}
	}

	/**
	 * The value is cast to one byte, so only its low 8 bits are sent; 300 goes out as 44.
	 */
	static void setIntegerValue(String deviceName, byte group, byte field,
			int intValue) throws RemoteException, JSONException {
		DebugLog.log(TAG, "Enter setIntergeValue");
		
		byte[] command = { 0x41, group, field, (byte) intValue };

		// Call service
		sendWriteCommand(deviceName, command);

		DebugLog.log(TAG, "Exit setIntergeValue");
	}

	/**
	 * Accepts either a single character or a four-character "\xHH" hex escape, e.g. "\x41" sends
	 * byte 0x41. Null throws, and any other string longer than one character throws. An empty
	 * string leaves sValue at its default and sends byte 0.
	 */
	static void setOneCharacter(String deviceName, byte group, byte field,
			String stringValue) throws RemoteException, JSONException {
		DebugLog.log(TAG, "Enter setOneCharacter");

		byte[] sValue = new byte[1];

		if (stringValue == null) {
			DebugLog.log(TAG, "string == null");
			throw new JSONException("Invalid values.");
		}

		if (stringValue.length() > 1) {
			DebugLog.log(TAG, "string.length() > 1");
			if ((4 == stringValue.length())
					&& (stringValue.startsWith("\\x") || stringValue
							.startsWith("\\X"))) {
				DebugLog.log(TAG, "found \\x in string");
				// A non-hex pair such as "\xZZ" makes parseInt throw NumberFormatException, which
				// is not a JSONException.
				int intValue = Integer.parseInt(stringValue.substring(2), 16);
				sValue[0] = (byte) intValue;

			} else {
				DebugLog.log(TAG, "string.length > 1");
				throw new JSONException(
						"Invalid values. Only allows one-character.");
			}
		} else if (stringValue.length() == 1) {
			DebugLog.log(TAG, "string.length() == 1");
			sValue = stringValue.getBytes();
		}

		// Prepare the write command data buffer
		byte[] command = { 0x41, group, field, sValue[0] };

		// Call service
		sendWriteCommand(deviceName, command);

		DebugLog.log(TAG, "Exit setOneCharacter");
	}

	/**
	 * Uses request id 1 and returns the raw reply bytes without checking status or id; each getter
	 * interprets them.
	 */
	public static byte[] sendReadCommand(String deviceName, byte[] command)
			throws RemoteException, JSONException {
		DebugLog.log(TAG, "Enter sendReadCommand");
		// Prepare ISCP command string
		String commandString = formatIscpCommand(deviceName, 1,
				toJsonArray(command));
		DebugLog.log(TAG, "commandString = " + commandString);

		// Call service
		String returnString = AidcManager.dataService.execute(commandString);
		DebugLog.log(TAG, "resultString = " + returnString);

		byte[] byteAry = getReplyByteArray(returnString);

		DebugLog.log(TAG, "Exit sendReadCommand");
		// Return raw data
		return byteAry;
	}

	/**
	 * Uses request id 2, the same id that checkResultStatus is told to expect, so the two values
	 * must change together.
	 */
	public static void sendWriteCommand(String deviceName, byte[] command)
			throws RemoteException, JSONException {
		DebugLog.log(TAG, "Enter sendWriteCommand");
		
		// Prepare ISCP command string
		String commandString = formatIscpCommand(deviceName, 2,
				toJsonArray(command));
		DebugLog.log(TAG, "commandString = " + commandString);

		// Call service
		String returnString = AidcManager.dataService.execute(commandString);
		DebugLog.log(TAG, "resultString = " + returnString);
		// Check result
		checkResultStatus(2, returnString);

		DebugLog.log(TAG, "Exit sendWriteCommand");
	}

	/**
	 * Both bounds are inclusive: with 1 to 20, lengths 1 and 20 pass, while 0 or 21 throws a
	 * message naming the attribute, the range and the actual length. Null throws before any length
	 * check.
	 */
	protected static void validateLength(String str, int minLength,
			int maxLength, String param) throws JSONException {
		if (null == str) {
			throw new JSONException("Null string specified for attribute: "
					+ param);
		}

		int length = str.length();

		if (length < minLength || length > maxLength) {
			StringBuffer buff = new StringBuffer(128);
			buff.append("Invalid length for attribute: ");
			buff.append(param).append(", valid length: ");
			buff.append(minLength).append(" - ");
			buff.append(maxLength).append(", current length: ");
			buff.append(length);
			throw new JSONException(buff.toString());
		}
	}

	/**
	 * Inclusive range check; with 0 to 255, the value 256 throws a message naming the attribute,
	 * range and passed value.
	 */
	protected static void validateRange(int inputVal, int minVal, int maxVal,
			String param) throws JSONException {
		if (inputVal < minVal || inputVal > maxVal) {
			StringBuffer buff = new StringBuffer(128);
			buff.append("Invalid value for attribute: ");
			buff.append(param).append(", valid range: ");
			buff.append(minVal).append(" - ");
			buff.append(maxVal).append(", passed value: ");
			buff.append(inputVal);
			throw new JSONException(buff.toString());
		}
	}
	
	/**
	 * Maps a code to text: the JSON-RPC codes -32700 to -32603, the frame error codes 1, 2 and 129
	 * to 131, and the codes -1 to -5, of which checkResultStatus uses -1 and -2. Any other code
	 * gives the generic "Failed on set/get request."
	 */
	static String describeError (int error) {
		String errorDesc = "";
		switch (error){
		case -32700:
			errorDesc = "Parse error.";
			break;
		case -32600:
			errorDesc = "Invalid Request.";
			break;
		case -32601:
			errorDesc = "Method not found.";
			break;
		case -32602:
			errorDesc = "Invalid params.";
			break;
		case -32603:
			errorDesc = "Internal error.";
			break;
		case 1:
			errorDesc = "The type of frame received is unknown to the scanner.";
			break;
		case 2:
			errorDesc = "The type of frame received is invalid." ;
			break;
		case 129:
			errorDesc = "One or more GID's requested by the host are invalid." ;
			break;
		case 130:
			errorDesc = "One or more FID's requested by the host are invalid." ;
			break;
		case 131:
			errorDesc = "One or more parameters requested by the host are invalid." ;
			break;
		case -5:
			errorDesc = "Invalid parameter value.";
			break;
		case -4:
			errorDesc = "Multiple simultaneous instances of this class are not supported." ;
			break;
		case -3:
			errorDesc = "Invalid scanner name." ;
			break;
		case -2:
			errorDesc = "Wrong frame type returned." ;
			break;
		case -1:
			errorDesc =  "Wrong request Id returned." ;
			break;
		default:
			errorDesc = "Failed on set/get request.";
		}
		return errorDesc;
	}

	/**
	 * Encodes true as 1 and false as 0, the value getBooleanValue reads back as true or false.
	 */
	static void setBooleanValue(String deviceName, byte attr, byte param,
			boolean value) throws RemoteException, JSONException {


		byte[] command = { 0x41, attr, param, (byte) (value ? 1 : 0) };

		// Call service
		sendWriteCommand(deviceName, command);

	}

	/**
	 * Builds {0x41, group, field, 0, length, text bytes...}, the layout getStringValue reads; "ab"
	 * becomes a seven-byte frame with length 2 at index 4. Index 3 is left at 0 by the array's
	 * default value. The text is encoded with the platform default charset, and a null value
	 * throws NullPointerException.
	 */
	static void setStringValue(String deviceName, byte group,
			byte field, String value) throws RemoteException,
			JSONException {
		DebugLog.log(TAG, "Enter setStringValue");

		byte[] write = {0x41, group, field};
		byte[] strData = value.getBytes();
		byte[] command = new byte[5+strData.length];
		System.arraycopy(write, 0, command, 0, 3);
		command[4] = (byte) strData.length;
		System.arraycopy(strData, 0, command, 5, strData.length);

		// Call service
		sendWriteCommand(deviceName, command);		

		DebugLog.log(TAG, "Exit setStringValue");
		}

	/**
	 * Sends "scanner.setTrigger" with id 2. Any "result" value counts as success, because only the
	 * key's presence is checked. An "error" object is rethrown with its message and code.
	 */
	static void setTrigger(String name, boolean state) throws JSONException,
			RemoteException {
		
		DebugLog.log(TAG, "Enter setTrigger");
		
		String dcsName = getDcsDeviceName(name);
		JSONObject paramsObj = new JSONObject();
		paramsObj.put("device", dcsName);
		paramsObj.put("state", state);

		JSONObject obj = new JSONObject();
		obj.put("id", 2);
		obj.put("jsonrpc", "2.0");
		obj.put("method", "scanner.setTrigger");
		obj.put("params", paramsObj);

		String cmdString = obj.toString();
		DebugLog.log(TAG, "cmdString = " + cmdString);
		String resultString = AidcManager.dataService.execute(cmdString);
		DebugLog.log(TAG, "resultString = " + resultString);

		// A null reply is rejected here, because the JSONObject constructor cannot parse it.
		if (resultString == null) {
			throw new JSONException("No result returned");
		} else {
			obj = new JSONObject(resultString);
			DebugLog.log(TAG, "resultObj = " + obj.toString());
			if (obj.has("result")) {
				DebugLog.log(TAG, "Exit setTrigger");
				return;
			} else if (obj.has("error")) {

				DebugLog.log(TAG, "get the error property");
				JSONObject errorObj = obj.getJSONObject("error");
				int resultCode = errorObj.getInt("code");
				String desc = errorObj.getString("message");
				throw new JSONException(desc
						+ " Result error code: " + resultCode);
			} else {
				throw new JSONException("No result returned");
			}

		}

	}
}
