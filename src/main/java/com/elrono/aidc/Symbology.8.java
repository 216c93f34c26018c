package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * This class represents the symbology settings of the scanner. These settings control how
 * bar codes of each symbology are read.
 * 
 * There are setters and getters for the respective settings. The setters can be used to change the
 * values whereas the getters can be used for reading the current values of settings.   
 *
 */
public class Symbology {
	
	/**
	 * This inner class represents the Interleaved 2 of 5 symbology of the scanner.
	 * Different settings of Interleaved 2 of 5 can be controlled with this class. 
	 */
	public class Interleaved2Of5 {
		/**
		 * Each constant holder groups the integer codes one setter accepts. The values run from 0
		 * with no gaps, so a setter's range check is simply 0 to the highest constant. Adding a
		 * constant here means widening that check as well.
		 */
		public class LengthMode {public final static int LENGTH_1_MINIMUM = 0; public final static int LENGTH_1_2_3_FIXED = 1; public final static int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;}
		/**
		 * NORMAL and EXTENDED are 0 and 1, the exact bounds used by setReadingRange.
		 */
		public class ReadingRange {public final static int NORMAL = 0; public final static int EXTENDED = 1;}
		/**
		 * DISABLE, MODULO_10 and FRENCH_CIP are 0 to 2, the exact bounds used by
		 * setVerifyCheckDigit.
		 */
		public class VerifyCheckDigit {public final static int DISABLE = 0; public final static int MODULO_10 = 1; public final static int FRENCH_CIP = 2;}
		/**
		 * HIGH, MEDIUM and LOW are 0 to 2, the exact bounds used by setReadingTolerance.
		 */
		public class ReadingTolerance {public final static int HIGH = 0; public final static int MEDIUM = 1; public final static int LOW = 2;}

		/**
		 * Passed unchanged as the first argument of every DcsProxy call in this class, so all
		 * reads and writes go to the proxy this id names.
		 */
		private String proxyId;
		
		/**
		 * Package-private, so only code in com.elrono.aidc can create this object. As a
		 * non-static inner class it also needs an enclosing Symbology instance.
		 */
		Interleaved2Of5(String id) { proxyId = id; }
		
		/**
		 * Returns the code mark for Interleaved 2 of 5.
		 * 
		 * @return String
		 * 	the character code mark value
		 */
		public String getCodeMark() { 
			try {
				// Every call in this class passes 68 as its first byte; only the second byte
				// changes per setting. A getter and its setter use the same pair, so changing a
				// byte on one side means changing it on the other.
				return DcsProxy.getCharacterValue(proxyId, (byte) 68, (byte) 72);
			} catch (RemoteException e) {
				// A failed remote call is reported as code -10, and a JSON failure as code -11.
				// Every method in this file keeps that mapping. The methods declare no throws
				// clause, so SymbologyException must be unchecked and callers are not forced to
				// catch it.
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getCodeMark: " + e.getMessage());
			}
		}
		
		/**
		 * Returns the value of Length 1 for Interleaved 2 of 5.
		 * 
		 * @return int
		 * 	the Length 1 value for Interleaved 2 of 5
		 */		 
		public int getLength1() { 
			try {
				// Read with the same pair, 68 and 80, that setLength1 writes.
				return DcsProxy.getIntegerValue(proxyId, (byte) 68, (byte) 80);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getLength1:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getLength1: " + e.getMessage());
			}
		}
		
		/**
		 * Returns the value of Length 2 for Interleaved 2 of 5.
		 * 
		 * @return int
		 * 	the Length 2 value for Interleaved 2 of 5
		 */		 
		public int getLength2() { 
			try {
				return DcsProxy.getIntegerValue(proxyId, (byte) 68, (byte) 81);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getLength2:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getLength2: " + e.getMessage());
			}
		}
		
		/**
		 * Returns the value of Length 3 for Interleaved 2 of 5.
		 * 
		 * @return int
		 * 	the Length 3 value for Interleaved 2 of 5
		 */		 
		public int getLength3() { 
			try {
				return DcsProxy.getIntegerValue(proxyId, (byte) 68, (byte) 82);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getLength3:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getLength3: " + e.getMessage());
			}
		}
		
		/**
		 * Returns the value of Length Mode for Interleaved 2 of 5.
		 * 
		 * @return int
		 * 	the Length Mode value for Interleaved 2 of 5
		 */		 
		public int getLengthMode() { 
			try {
				// Read with the same pair, 68 and 83, that setLengthMode writes. The value maps to
				// the LengthMode constants.
				return DcsProxy.getIntegerValue(proxyId, (byte) 68, (byte) 83);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getLengthMode:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getLengthMode: " + e.getMessage());
			}
		}
		
		/**
		 * Returns the value of Reading Range for Interleaved 2 of 5.
		 * 
		 * @return int
		 * 	the Reading Range value for Interleaved 2 of 5
		 */		 
		public int getReadingRange() { 
			try {
				return DcsProxy.getIntegerValue(proxyId, (byte) 68, (byte) 71);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getReadingRange:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getReadingRange: " + e.getMessage());
			}
		}
		
		/**
		 * Returns the value of Reading Tolerance for Interleaved 2 of 5.
		 * 
		 * @return int
		 * 	the Reading Tolerance for Interleaved 2 of 5
		 */		 
		public int getReadingTolerance() { 
			try {
				return DcsProxy.getIntegerValue(proxyId, (byte) 68, (byte) 79);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getReadingTolerance:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getReadingTolerance: " + e.getMessage());
			}
		}
		
		/**
		 * Returns the value of User Defined Symbology Id for Interleaved 2 of 5.
		 * 
		 * @return String
		 * 	the User Defined Symbology Id for Interleaved 2 of 5
		 */		 
		public String getUserDefinedSymbologyId() { 
			try {
				// The cast of -64 keeps the setting byte inside the signed byte range.
				// setUserDefinedSymbologyId writes the same pair.
				return DcsProxy.getStringValue(proxyId, (byte) 68, (byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getUserDefinedSymbologyId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getUserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		/**
		 * Returns the value of Verify Check Digit for Interleaved 2 of 5.
		 * 
		 * @return int
		 * 	the Verify Check Digit for Interleaved 2 of 5
		 */		 
		public int getVerifyCheckDigit() { 
			try {
				return DcsProxy.getIntegerValue(proxyId, (byte) 68, (byte) 76);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.getVerifyCheckDigit:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.getVerifyCheckDigit: " + e.getMessage());
			}
		}
		
		/**
		 * Returns whether or not Interleaved 2 of 5 is enabled.
		 * 
		 * @return boolean
		 * 	returns true if the Interleaved 2 of 5 is enabled else returns false.
		 */		 
		public boolean isEnabled() { 
			try {
				// Read with the same pair, 68 and 64, that setEnable writes.
				return DcsProxy.getBooleanValue(proxyId, (byte) 68, (byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.isEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.isEnabled: " + e.getMessage());
			}
		}
		
		/**
		 * Returns whether or not Interleaved 2 of 5 check digit is transmitted.
		 * 
		 * @return boolean
		 * 	<li> true if the Interleaved 2 of 5 check digit will be transmitted.
		 *  <li> returns false if Interleaved 2 of 5 check digit is disabled for transmission.
		 */		 
		public boolean isTransmitCheckDigitEnabled() { 
			try {
				return DcsProxy.getBooleanValue(proxyId, (byte) 68, (byte) 84);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.isTransmitCheckDigit:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.isTransmitCheckDigit: " + e.getMessage());
			}
		}

		/**
		 * Sets the Code Mark of Interleaved 2 of 5 to the specified value. 
		 *  
		 * @param codeMark
		 * 		The Code Mark to be set.
		 */
		public void setCodeMark(String codeMark) {
			try {
				// The code mark goes through setOneCharacter and is read back through
				// getCharacterValue; both use the pair 68 and 72.
				DcsProxy.setOneCharacter(proxyId, (byte) 68, (byte) 72, codeMark);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setCodeMark: " + e.getMessage());
			}
		}
	
		/**
		 * Sets whether or not Interleaved 2 of 5 is enabled. 
		 *  
		 * @param enable
		 * 		If parameter is set to "true" then Interleaved 2 of 5 will be enabled.
		 * 		Else, it will be disabled.
		 */
		public void setEnable(boolean enable) {
			try {
				DcsProxy.setBooleanValue(proxyId, (byte) 68, (byte) 64, enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setEnable:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setEnable: " + e.getMessage());
			}
		}

		/**
		 * Sets the value of Length 1 for Interleaved 2 of 5.
		 *  
		 * @param length
		 * 		The value of Length 1 for Interleaved 2 of 5.
		 * 		Allowed Values are between 0 and 255. 
		 */		
		public void setLength1(int length) { 
			try { 
				// The range check runs inside the try and ahead of setIntegerValue, so a length
				// outside 0 to 255 is checked before anything is sent. The name string identifies
				// the setting in the check's report.
				DcsProxy.validateRange(length, 0, 255, "Interleaved2Of5.Length1");
				DcsProxy.setIntegerValue(proxyId, (byte) 68, (byte) 80, length);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setLength1:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setLength1: " + e.getMessage());
			}
		}
		 
		/**
		 * Sets the Value of Length 2 for Interleaved 2 of 5.
		 *  
		 * @param length
		 * 		The value of Length 2 for Interleaved 2 of 5.
		 * 		Allowed Values are between 0 and 255. 
		 */		
		public void setLength2(int length) { 
			try {
				// The same 0 to 255 check as Length 1, placed before the write for the same
				// reason.
				DcsProxy.validateRange(length, 0, 255, "Interleaved2Of5.Length2");
				DcsProxy.setIntegerValue(proxyId, (byte) 68, (byte) 81, length);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setLength2:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setLength2: " + e.getMessage());
			}
		}
					
		/**
		 * Sets the Value of Length 3 for Interleaved 2 of 5.
		 *  
		 * @param length
		 * 		The value of Length 3 for Interleaved 2 of 5.
		 * 		Allowed Values are between 0 and 255. 
		 */		 
		public void setLength3(int length) { 
			try {
				// The same 0 to 255 check as Length 1, placed before the write for the same
				// reason.
				DcsProxy.validateRange(length, 0, 255, "Interleaved2Of5.Length3");
				DcsProxy.setIntegerValue(proxyId, (byte) 68, (byte) 82, length);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setLength3:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setLength3: " + e.getMessage());
			}
		}

		/**
		 * Sets the Value of Length Mode for Interleaved 2 of 5.
		 *  
		 * @param lengthMode
		 * 		The value of Length Mode for Interleaved 2 of 5.
		 * 		Allowed Values are LENGTH_1_MINIMUM, LENGTH_1_2_3_FIXED and LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM. 
		 */		 		
		public void setLengthMode(int lengthMode) { 
			try {
				// Bounds 0 to 2 cover LENGTH_1_MINIMUM (0) through
				// LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM (2). For example, passing 3 fails this check
				// before setIntegerValue is reached.
				DcsProxy.validateRange(lengthMode, 0, 2, "Interleaved2Of5.LengthMode");
				DcsProxy.setIntegerValue(proxyId, (byte) 68, (byte) 83, lengthMode);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setLengthMode:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setLengthMode: " + e.getMessage());
			}
		}

		/**
		 * Sets the Value of Reading Range for Interleaved 2 of 5.
		 *  
		 * @param readingRange
		 * 		The value of Reading Range for Interleaved 2 of 5.
		 * 		Allowed Values are NORMAL and EXTENDED. 
		 */		 		
		public void setReadingRange(int readingRange) { 
			try {
				// Bounds 0 to 1 match NORMAL and EXTENDED. Any other value fails the check before
				// the write.
				DcsProxy.validateRange(readingRange, 0, 1, "Interleaved2Of5.ReadingRange");
				DcsProxy.setIntegerValue(proxyId, (byte) 68, (byte) 71, readingRange);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setReadingRange:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setReadingRange: " + e.getMessage());
			}
		}

		/**
		 * Sets the Value of Reading Tolerance for Interleaved 2 of 5.
		 *  
		 * @param readingTolerance
		 * 		The value of Reading Tolerance for Interleaved 2 of 5.
		 * 		Allowed Values are HIGH, MEDIUM and LOW.
		 */		 				
		public void setReadingTolerance(int readingTolerance) { 
			try {
				// Bounds 0 to 2 match HIGH, MEDIUM and LOW in ReadingTolerance.
				DcsProxy.validateRange(readingTolerance, 0, 2, "Interleaved2Of5.ReadingTolerance");
				DcsProxy.setIntegerValue(proxyId, (byte) 68, (byte) 79, readingTolerance);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setReadingTolerance:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setReadingTolerance: " + e.getMessage());
			}
		}

		/**
		 * Sets the Value of User Defined Symbology Id for Interleaved 2 of 5.
		 *  
		 * @param userDefinedSymbologyId
		 * 		The value of User Defined Symbology Id, 0 to 4 characters long.
		 */		 
		public void setUserDefinedSymbologyId(String userDefinedSymbologyId) { 
			try {
				// Length is checked against 0 to 4 before the string is sent. An empty string is
				// inside those bounds.
				DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "Interleaved2Of5.UserDefinedSymbologyId");
				DcsProxy.setStringValue(proxyId, (byte) 68, (byte) -64, userDefinedSymbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setUserDefinedSymbologyId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setUserDefinedSymbologyId: " + e.getMessage());
			}
		}

		/**
		 * Sets the Value of Verify Check Digit for Interleaved 2 of 5.
		 *  
		 * @param verifyCheckDigit 
		 * 		The value of Verify Check Digit for Interleaved 2 of 5.
		 * 		Allowed Values are DISABLE, MODULO_10 and FRENCH_CIP.
		 */		 				
		public void setVerifyCheckDigit(int verifyCheckDigit) { 
			try {
				// Bounds 0 to 2 match DISABLE, MODULO_10 and FRENCH_CIP in VerifyCheckDigit.
				DcsProxy.validateRange(verifyCheckDigit, 0, 2, "Interleaved2Of5.VerifyCheckDigit");
				DcsProxy.setIntegerValue(proxyId, (byte) 68, (byte) 76, verifyCheckDigit);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setVerifyCheckDigit:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setVerifyCheckDigit: " + e.getMessage());
			}
		}
	
		/**
		 * Sets whether or not Transmit Check Digit for Interleaved 2 of 5 is enabled. 
		 *  
		 * @param transmitCheckDigit
		 * 		If parameter is set to "true" then transmission of check digit of 
		 * 		Interleaved 2 of 5 will be enabled. Else, it will be disabled.
		 */
		public void setTransmitCheckDigitEnable(boolean transmitCheckDigit) {
			try {
				// Writes the same pair, 68 and 84, that isTransmitCheckDigitEnabled reads.
				DcsProxy.setBooleanValue(proxyId, (byte) 68, (byte) 84, transmitCheckDigit);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Interleaved2Of5.setTransmitCheckDigit:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Interleaved2Of5.setTransmitCheckDigit: " + e.getMessage());
			}
		}
	}
	
	/**
	 * This inner class represents the Datamatrix symbology of the scanner.
	 * Different settings of Datamatrix can be controlled with this class. 
	 */
	public class Datamatrix{
		
		/**
		 * Passed unchanged as the first argument of every DcsProxy call in this class.
		 */
		private String proxyId;
		
		/**
		 * Package-private, so only code in com.elrono.aidc can create this object. An enclosing
		 * Symbology instance is also needed.
		 */
		Datamatrix(String id) { proxyId = id; }
		
		/**
		 * Returns the code mark for Datamatrix.
		 * 
		 * @return String
		 * 	the character code mark value
		 */
		public String getCodeMark() { 
			try {
				// Every call in this class passes 84 as its first byte, in place of the 68 used by
				// Interleaved2Of5. The second bytes, such as 72 for the code mark and 64 for
				// enable, match those used there for the settings of the same name.
				return DcsProxy.getCharacterValue(proxyId, (byte) 84, (byte) 72);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.getCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.getCodeMark: " + e.getMessage());
			}
		}
	
		/**
		 * Returns the value of User Defined Symbology Id for Datamatrix.
		 * 
		 * @return String
		 * 	the User Defined Symbology Id for Datamatrix
		 */		 
		public String getUserDefinedSymbologyId() { 
			try {
				// Uses the pair 84 and -64, the same one setUserDefinedSymbologyId writes.
				return DcsProxy.getStringValue(proxyId, (byte) 84, (byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.getUserDefinedSymbologyId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.getUserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		/**
		 * Returns whether or not Datamatrix is enabled.
		 * 
		 * @return boolean
		 * 	returns true if the Datamatrix is enabled else
		 * 	returns false.
		 */		 
		public boolean isEnabled() { 
			try {
				return DcsProxy.getBooleanValue(proxyId, (byte) 84, (byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.isEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.isEnabled: " + e.getMessage());
			}
		}
		
		/**
		 * Returns whether or not Datamatrix mirrored labels are enabled.
		 * 
		 * @return boolean
		 * 	<li> true if the Datamatrix mirrored labels are enabled.
		 *  <li> returns false if otherwise.
		 */		 
		public boolean isMirroredLabelsEnabled() { 
			try {
				// Read with the same pair, 84 and 67, that setMirroredLabelsEnable writes.
				return DcsProxy.getBooleanValue(proxyId, (byte) 84, (byte) 67);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.isMirroredLabelsEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.isMirroredLabelsEnabled: " + e.getMessage());
			}
		}
		
		/**
		 * Returns whether or not Datamatrix structured append is enabled.
		 * 
		 * @return boolean
		 * 	<li> true if the structured append for Datamatrix symbology is enabled.
		 *  <li> returns false if disabled.
		 */		 
		public boolean isStructuredAppendEnabled() { 
			try {
				return DcsProxy.getBooleanValue(proxyId, (byte) 84, (byte) 69);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.isStructuredAppend:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.isStructuredAppend: " + e.getMessage());
			}
		}
		
		/**
		 * Returns whether or not structured append header transmission is enabled.
		 * 
		 * @return boolean
		 * 	<li> true if structured append header transmission is enabled
		 *  <li> returns false if disabled
		 */		 
		public boolean isStructuredAppendHeaderTransmissionEnabled() { 
			try {
				return DcsProxy.getBooleanValue(proxyId, (byte) 84, (byte) 69);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.isStructuredAppendHeaderTransmission:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.isStructuredAppendHeaderTransmission: " + e.getMessage());
			}
		}
		
		/**
		 * Sets the Code Mark of Datamatrix to the specified value. 
		 *  
		 * @param codeMark
		 * 		The Code Mark to be set.
		 */
		public void setCodeMark(String codeMark) {
			try {
				// Datamatrix has no range-checked integer settings here. Only the code mark and
				// the user defined id are given text values.
				DcsProxy.setOneCharacter(proxyId, (byte) 84, (byte) 72, codeMark);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.setCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.setCodeMark: " + e.getMessage());
			}
		}
	
		/**
		 * Sets whether or not Datamatrix is enabled. 
		 *  
		 * @param enable
		 * 		If parameter is set to "true" then Datamatrix will be enabled.
		 * 		Else, it will be disabled.
		 */
		public void setEnable(boolean enable) {
			try {
				DcsProxy.setBooleanValue(proxyId, (byte) 84, (byte) 64, enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.setEnable:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.setEnable: " + e.getMessage());
			}
		}
		
		/**
		 * Sets whether or not Datamatrix mirrored label is enabled. 
		 *  
		 * @param mirroredLabels
		 * 		If parameter is set to "true" then mirrored label will be 
		 * 		read. Else, it will be disabled.
		 */
		public void setMirroredLabelsEnable(boolean mirroredLabels) {
			try {
				DcsProxy.setBooleanValue(proxyId, (byte) 84, (byte) 67, mirroredLabels);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.setMirroredLabelsEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.setMirroredLabelsEnabled: " + e.getMessage());
			}
		}
		
		/**
		 * Sets whether or not Datamatrix structured append is enabled. 
		 *  
		 * @param structuredAppend
		 * 		If parameter is set to "true" then Datamatrix structured append will be 
		 * 		enabled. Else, it will be disabled.
		 */
		public void setStructuredAppendEnable(boolean structuredAppend) {
			try {
				DcsProxy.setBooleanValue(proxyId, (byte) 84, (byte) 69, structuredAppend);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.setStructuredAppend:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.setStructuredAppend: " + e.getMessage());
			}
		}
		
		/**
		 * Sets whether or not structured append header transmission of Datamatrix is enabled. 
		 *  
		 * @param structuredAppendHeader
		 * 		If parameter is set to "true" then structured append header 
		 * 		transmission of Datamatrix will be enabled.
		 * 		Else, it will be disabled.
		 */
		public void setStructuredAppendHeaderTransmissionEnable(boolean structuredAppendHeader) {
			try {
				DcsProxy.setBooleanValue(proxyId, (byte) 84, (byte) 69, structuredAppendHeader);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.setStructuredAppendHeaderTransmission:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.setStructuredAppendHeaderTransmission: " + e.getMessage());
			}
		}
		
		/**
		 * Sets the Value of User Defined Symbology Id for Datamatrix
		 *  
		 * @param userDefinedSymbologyId
		 * 		The value of User Defined Symbology Id, 0 to 4 characters long.
		 */		 
		public void setUserDefinedSymbologyId(String userDefinedSymbologyId) { 
			try {
				// Like Interleaved2Of5, the length is checked against 0 to 4 before setStringValue
				// is reached.
				DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "Datamatrix.UserDefinedSymbologyId");
				DcsProxy.setStringValue(proxyId, (byte) 84, (byte) -64, userDefinedSymbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Datamatrix.setUserDefinedSymbologyId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Datamatrix.setUserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
	}

	private String handle;	
}
