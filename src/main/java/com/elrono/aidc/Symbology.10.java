package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

public class Symbology {

	private String handle;
	
	/**
	 * Wraps one symbology's settings. Every call addresses group byte 72 together with a
	 * per-setting key byte, and each getter must use the same key as its setter for the value to
	 * round-trip. Examples are 64 for enable, 84 for transmit check digit and 88 for format.
	 */
	public class Standard2Of5 {
	
		public class LengthMode {
			/** 0: 1 minimum */
			public static final int LENGTH_1_MINIMUM = 0;
			/** 1: 1, 2 or 3 fixed */
			public static final int LENGTH_1_2_3_FIXED = 1;
			/** 2: 1 minimum, 2 maximum */
			public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;
		}	
		
		public class Format {
			/** 0: Identicon format */
			public static final int IDENTICON_6Ss_BARs = 0;
			/** 1: Computer Identics format */
			public static final int COMPUTER_IDENTICS_4Ss_BARs = 1;
		}	
		
		public class VerifyCheckDigit {
			/** 0: disable */
			public static final int DISABLE = 0;
			/** 1: MOD10 */
			public static final int MODULO_10 = 1;
		}	
		
		private String handle;
	
		/**
		 * The constructor is package-private, so only code in this package creates instances. The
		 * handle is kept unchanged and passed on every call.
		 */
		Standard2Of5(String handle) {
			this.handle = handle;
		}
		
		/**
		 * Gets Code Mark
		 * @return the code mark
		 * @throws SymbologyException
		 */
		public String getCodeMark() {
			try {
				return DcsProxy.getCharacterValue(handle, (byte) 72,
						(byte) 72);
			} catch (RemoteException e) {
				// Every method maps failures the same way: RemoteException becomes code -10 and
				// JSONException becomes code -11. The message names the method and carries the
				// cause's message. No method declares SymbologyException in a throws clause, so it
				// is unchecked and callers are not forced to catch it.
				throw new SymbologyException(-10, "Failed on Standard2Of5.getCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getCodeMark: " + e.getMessage());
			}
		}
		
		/**
		 * Gets bar code format.
		 * 
		 * @return the bar code format
		 * @throws SymbologyException
		 */
		public int getFormat() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 88);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getFormat: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getFormat: " + e.getMessage());
			}
		}
		
		/**
		 * Gets length1.
		 * 
		 * @return the length1
		 * @throws SymbologyException
		 */
		public int getLength1() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 80);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getLength1: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getLength1: " + e.getMessage());
			}
		}
		
		/**
		 * Gets length2.
		 * 
		 * @return the length2
		 * @throws SymbologyException
		 */
		public int getLength2() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 81);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getLength2: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getLength2: " + e.getMessage());
			}
		}
		
		/**
		 * Gets length3.
		 * 
		 * @return the length3
		 * @throws SymbologyException
		 */
		public int getLength3() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 82);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getLength3: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getLength3: " + e.getMessage());
			}
		}
		
		/**
		 * Gets length mode.
		 * 
		 * @return the length mode
		 * @throws SymbologyException
		 */
		public int getLengthMode() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 83);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getLengthMode: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getLengthMode: " + e.getMessage());
			}
		}
		
		/**
		 * Gets User Defined Symbology ID
		 * 
		 * @return User Defined Symbology ID
		 * @throws SymbologyException
		 */
		public String getUserDefinedSymbologyId() {
			try {
				// The key byte is the literal -64, and the setter writes under the same -64. Keep
				// both sides identical if either changes.
				return DcsProxy.getStringValue(handle, (byte) 72,
						(byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getUserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		/**
		 * Gets Verify Check Digit
		 * 
		 * @return Verify Check Digit
		 * @throws SymbologyException
		 */
		public int getVerifyCheckDigit() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 76);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getVerifyCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getVerifyCheckDigit: " + e.getMessage());
			}
		}
		
		/**
		 * Determines if symbology is enabled or not.
		 * 
		 * @return determines if symbology is enable or not
		 * @throws SymbologyException
		 */
		public boolean isEnabled() {
			try {
				// This reads key 64, the same key setEnable writes. A true result means the
				// symbology is enabled.
				return DcsProxy.getBooleanValue(handle, (byte) 72,
						(byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.isEnabled: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.isEnabled: " + e.getMessage());
			}
		}
		
		/**
		 * Defines is transmit check digit is enabled or not.
		 * 
		 * @return determines if transmit check digit feature is enable or not
		 * @throws SymbologyException
		 */
		public boolean isTransmitCheckDigitEnabled() {
			try {
				return DcsProxy.getBooleanValue(handle, (byte) 72,
						(byte) 84);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.isTransmitCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.isTransmitCheckDigit: " + e.getMessage());
			}
		}
		
		/**
		 * Sets Code Mark
		 * 
		 * @param value
		 * @throws SymbologyException
		 */
		public void setCodeMark(String value) {
			try {
				// This setter writes through setOneCharacter while the getter reads through
				// getCharacterValue, both under key 72/72. No length or content check is made
				// here.
				DcsProxy.setOneCharacter(handle, (byte) 72, 
						(byte) 72, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setCodeMark: " + e.getMessage());
			}
			
		}
	
		/**
		 * enables or disables symbology.
		 * 
		 * @param value
		 *            if true symbology is enabled or disabled
		 * @throws SymbologyException
		 */
		public void setEnable(boolean value) {
			try {
				DcsProxy.setBooleanValue(this.handle,
						(byte) 72, (byte) 64, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setEnable: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setEnable: " + e.getMessage());
			}
		}
		
		/**
		 * Sets barcode format
		 * 
		 * @param value
		 *            the barcode format
		 * @throws SymbologyException
		 */
		public void setFormat(int value) {
			try {
				// The bounds are read from the first and last Format constants, so a new format
				// value must stay between them or these bounds must be widened. The check runs
				// before the write, so a value outside 0..1 is rejected before anything is sent
				// under key 88.
				DcsProxy.validateRange(value, Format.IDENTICON_6Ss_BARs,
						Format.COMPUTER_IDENTICS_4Ss_BARs,
						"Standard2Of5.Format");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 88, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setFormat: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setFormat: " + e.getMessage());
			}
		}
		
		/**
		 * Sets length1.
		 * 
		 * @param value
		 *            the length1
		 * @throws SymbologyException
		 */
		public void setLength1(int value) {
			try {
				// Each length setter passes the same limits, 0 and 255, and writes its own key:
				// 80, 81 or 82. The getters read those same keys.
				DcsProxy.validateRange(value, 0, 255,
						"Standard2Of5.Length1");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 80, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setLength1: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setLength1: " + e.getMessage());
			}
		}
		
		/**
		 * Sets length2.
		 * 
		 * @param value
		 *            the length2
		 * @throws SymbologyException
		 */
		public void setLength2(int value) {
			try {
				DcsProxy.validateRange(value, 0, 255,
						"Standard2Of5.Length2");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 81, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setLength2: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setLength2: " + e.getMessage());
			}
		}
		
		/**
		 * Sets length3.
		 * 
		 * @param value
		 *            the length3
		 * @throws SymbologyException
		 */
		public void setLength3(int value) {
			try {
				DcsProxy.validateRange(value, 0, 255,
						"Standard2Of5.Length3");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 82, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setLength3: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setLength3: " + e.getMessage());
			}
		}
		
		/**
		 * Sets length mode.
		 * 
		 * @param value
		 *            the length mode
		 * @throws SymbologyException
		 */
		public void setLengthMode(int value) {
			try {
				// Bounds span LengthMode 0..2. Which of length1, length2 and length3 take effect
				// depends on the mode, as the LengthMode constants describe; this setter does not
				// check the lengths against the mode.
				DcsProxy.validateRange(value, LengthMode.LENGTH_1_MINIMUM,
						LengthMode.LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM,
						"Standard2Of5.LengthMode");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 83, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setLengthMode: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setLengthMode: " + e.getMessage());
			}
		}
		
		/**
		 * Enables or disables transmit check digit.
		 * 
		 * @param value
		 *            if true transmit check digit is enabled or disabled
		 * @throws SymbologyException
		 */
		public void setTransmitCheckDigitEnable(boolean value) {
			try {
				// Key 84 is shared with isTransmitCheckDigitEnabled, and no range check applies
				// because the value is boolean.
				DcsProxy.setBooleanValue(this.handle,
						(byte) 72, (byte) 84, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setTransmitCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setTransmitCheckDigit: " + e.getMessage());
			}
		}
		
		/**
		 * Sets User Defined Symbology ID
		 * 
		 * @param value
		 * @throws SymbologyException
		 */
		public void setUserDefinedSymbologyId(String value) {
			try {
				// The ID length is bounded from 0 to 4 characters, so an empty ID passes this
				// check.
				DcsProxy.validateLength(value, 0, 4,
						"Standard2Of5.UserDefinedSymbologyId");
				DcsProxy.setStringValue(this.handle,
						(byte) 72, (byte) -64, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setUserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		/**
		 * Sets Verify Check Digit
		 * 
		 * @param value
		 * @throws SymbologyException
		 */
		public void setVerifyCheckDigit(int value) {
			try {
				// The check covers only DISABLE (0) and MODULO_10 (1); any other value is rejected
				// before the write to key 76.
				DcsProxy.validateRange(value, VerifyCheckDigit.DISABLE,
						VerifyCheckDigit.MODULO_10,
						"Standard2Of5.VerifyCheckDigit");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 76, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setVerifyCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setVerifyCheckDigit: " + e.getMessage());
			}
		}
		
	}

	
}
