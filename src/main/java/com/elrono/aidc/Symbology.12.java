package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * Provides methods to get or set properties of a symbology.
 * A symbology enumerates a specific symbology-defined owner.
 * <p>
 * The method throw exceptions when fail.
 * */
public class Symbology {
	private String handle;

	/**
	 * This class allows getting or setting Code11 properties.
	 */
	public class Code11 {
	    
		/**
		 * Passed unchanged as the first argument of every DcsProxy call in Code11. The constructor
		 * is the only place it is assigned.
		 */
		private String handle;
		
	    /**
	     * The constructor is package-private, so only classes in com.elrono.aidc can create a
	     * Code11. As a non-static inner class, it also needs an enclosing Symbology instance.
	     */
	    Code11 (String handle) {
	    	this.handle = handle;
	    }
		
	    /**
	     * Indicates what symbology Code Mark character is used by the result string.
	     * The Code Mark is defined by ISO/IEC 15424.
	     * @return a character defining the Symbology Code Mark.
	     */
	    public String getCodeMark() {
	    	try {
				// Every Code11 property is addressed by the group byte 'J' plus a property byte. A
				// getter and its setter must use the same pair: 'H' here is also written by
				// setCodeMark, so changing one side alone splits the read from the write.
				return DcsProxy.getCharProperty(
					handle,
					(byte) 'J', 
					(byte) 'H');
			} catch (RemoteException e) {
				// Code -10 always marks a RemoteException and -11 always marks a JSONException, in
				// every method of these classes. Only the cause's message text is kept, prefixed
				// by the method name, and the cause itself is not attached. No method declares
				// SymbologyException, so it must be unchecked and callers are not forced to catch
				// it.
				throw new SymbologyException(-10,
						"Failed on Code11.getCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.getCodeMark: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Gets whether the Code11 decoding is enabled.
	     * A symbology cannot be enabled if the option is not available.
	     * @return true if symbology is enabled or false if not.
	     */
	    public boolean isEnabled() {
	    	try {
				// '@' is the enable property under group 'J'. Codablock A uses the same '@' under
				// group 'M', so the group byte alone separates the two.
				return DcsProxy.getBoolProperty(
						handle,
						(byte) 'J', 
						(byte) '@');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.isEnabled: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.isEnabled: " + e.getMessage());
			}
	    }	    
	    
	    /**
	     * Gets if the Code11 check digit is to be transmitted with the data.
	     * @return true if the check digit must be transmitted with the data.
	     * False if not.
	     */
	    public boolean isTransmitCheckDigitEnabled() {
	    	try {
				return DcsProxy.getBoolProperty(
						handle,
						(byte) 'J', 
						(byte) 'T');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.isTransmitCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.isTransmitCheckDigit: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Gets the first Code11 number of digits the scanner will read.
	     * @return the number of character digits read otherwise.
	     */
	    public int getLength1() {
	    	try {
				// 'P', 'Q' and 'R' hold lengths 1, 2 and 3. 'S' holds the LengthMode that decides
				// which of them take effect.
				return DcsProxy.getIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'P');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.getLength1: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.getLength1: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Gets the second Code11 number of digits the scanner will read.
	     * @return the number of character digits read otherwise.
	     */
	    public int getLength2() {
	    	try {
				return DcsProxy.getIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'Q');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.getLength2: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.getLength2: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Gets the third Code11 number of digits the scanner will read.
	     * @return the number of character digits read otherwise.
	     */
	    public int getLength3() {
	    	try {
				return DcsProxy.getIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'R');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.getLength3: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.getLength3: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Get the Code11 mode on how the number of values in the length properties are used.
	     * @return LengthMode value.
	     */
	    public int getLengthMode() {
	    	try {
				// Returns the raw stored int. It is expected to be one of the LengthMode constants
				// 0 to 2, but nothing here checks it.
				return DcsProxy.getIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'S');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.getLengthMode: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.getLengthMode: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Gets the user defined symbology identifier for Code11.
	     * @return a string with the application defined symbology id otherwise.
	     */    
	    public String getUserDefinedSymbologyId() {
	    	try {
				// (byte) -64 is the byte 0xC0, above the 7-bit range, hence a cast from a negative
				// int rather than a char literal. Codablock A uses this same byte under group 'M'.
				return DcsProxy.getStringProperty(
						handle,
						(byte) 'J', 
						(byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.getUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.getUserDefinedSymbologyId: " + e.getMessage());
			}
	    }	    
	    
	    /**
		 * Indicates how many digits to verify.
		 * @return a value of VerifyCheckDigit otherwise.
		 */
	    public int getVerifyCheckDigit() {
	    	try {
				// 'L' holds a VerifyCheckDigit value, 1 or 2 as written by setVerifyCheckDigit.
				return DcsProxy.getIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'L');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.getVerifyCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.getVerifyCheckDigit: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Sets the symbology Code Mark character. If the symbology is disabled or 
	     * the character does not have the proper ISO Code Mark format, it won't be set.
	     * The Code Mark is defined by ISO/IEC 15424.
	     * @param codeMark a character defining the Symbology Code Mark.
	     */
	    public void setCodeMark(final String codeMark) {
			try {
				// No format or enable-state check is made before this call, so codeMark is sent as
				// given. It is written under the same 'J','H' pair that getCodeMark reads.
				DcsProxy.setCharProperty(
						handle,
						(byte) 'J', 
						(byte) 'H',
						codeMark);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on setCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on setCodeMark: " + e.getMessage());
			}					
	    }
	    
	    /**
	     * Sets the Code11 enable property.
	     * @param enable a boolean with value true if it is to be enabled otherwise false.
	     */
	    public void setEnable(final boolean enable) {
	    	try {
				// Writes the same 'J','@' pair that isEnabled reads. A boolean needs no range
				// check.
				DcsProxy.setBoolProperty(handle,
						(byte) 'J', 
						(byte) '@',
						enable);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.setEnable: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.setEnable: " + e.getMessage());
			}				
	    }
	    
	    /**
	     * Sets the Code11 first length value used by some length mode values.
	     * @param length an int with value between [0 and 255].
	     */
		public void setLength1(final int length) {
			try {
				// The range check comes before the write. If it throws, setIntProperty is never
				// reached and the stored length stays as it was. Bounds 0 and 255 match the
				// documented range, so 256 or -1 fall outside.
				DcsProxy.checkRange(length, 
						0,
						255, 
						"Code11.Length1");
				DcsProxy.setIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'P',
						length);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.setLength1: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.setLength1: " + e.getMessage());
			}						    	
	    }
	    
	    /**
	     * Sets the Code11 second length value used by some length mode values.
	     * @param length an int with value between [0 and 255].
	     */
		public void setLength2(final int length) {
			try {
				// Same check as setLength1, with the name "Code11.Length2" to identify the
				// property.
				DcsProxy.checkRange(length, 
						0,
						255, 
						"Code11.Length2");
				DcsProxy.setIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'Q',
						length);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.setLength2: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.setLength2: " + e.getMessage());
			}					    	
	    }
	    
	    /**
	     * Sets the Code11 third length value used by some length mode values.
	     * @param length an int with value between [0 and 255].
	     */
		public void setLength3(final int length) {
			try {
				// Same check as setLength1, with the name "Code11.Length3" to identify the
				// property.
				DcsProxy.checkRange(length, 
						0,
						255, 
						"Code11.Length3");
				DcsProxy.setIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'R',
						length);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.setLength3: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.setLength3: " + e.getMessage());
			}				    	
	    }
	    
	    /**
	     * Sets the Code11 mode on how the number of values in the length properties are used. 
	     * @param mode an int with a specific LengthMode to set.
	     */    
	    public void setLengthMode(final int mode) {
	    	try {
				// Bounds 0 to 2 match the LengthMode constants, with
				// LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2 the largest accepted. Adding a mode needs
				// the upper bound raised here as well.
				DcsProxy.checkRange(mode, 
						0,
						2, 
						"Code11.LengthMode");
				DcsProxy.setIntProperty(handle,
						(byte) 'J', 
						(byte) 'S',
						mode);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.setLengthMode: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.setLengthMode: " + e.getMessage());
			}				
	    }

	    
	    /**
	     * Sets the Code11 transmit check digit enable property. It specifies if the Code11
	     * check digit is to be transmitted with the data or not.
	     * @param enable a boolean with value true if it is to be enabled otherwise false.
	     */
	    public void setTransmitCheckDigitEnable(final boolean enable) {
	    	try {
				// Writes the same 'J','T' pair that isTransmitCheckDigitEnabled reads.
				DcsProxy.setBoolProperty(handle,
						(byte) 'J', 
						(byte) 'T',
						enable);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.setTransmitCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.setTransmitCheckDigit: " + e.getMessage());
			}				
	    }
	    
		/**
		 * Sets the user defined symbology identifier for Code11.
		 * @param symbologyId a string with the symbology id.
		 */    
	    public void setUserDefinedSymbologyId(final String symbologyId) {
	    	try {
				// Allows 0 to 4 characters, so an empty identifier passes the lower bound. For
				// example, "AB12" has length 4, while a five-character string falls outside. The
				// check runs before the write.
				DcsProxy.checkLength(symbologyId, 
						0,
						4, 
						"Code11.UserDefinedSymbologyId");
				DcsProxy.setStringProperty(
						handle,
						(byte) 'J', 
						(byte) -64,
						symbologyId);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.setUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.setUserDefinedSymbologyId: " + e.getMessage());
			}				
	    }
	    
	    /**
		 * Sets how many digits to verify.
		 * @param digits a value from VerifyCheckDigit to set.
		 */
	    public void setVerifyCheckDigit(final int digits) {
	    	try {
				// The lower bound is 1, not 0, matching ONE_DIGIT = 1 and TOW_DIGITS = 2, so 0
				// falls outside the range. A new VerifyCheckDigit constant needs this range
				// widened.
				DcsProxy.checkRange(digits, 
						1,
						2, 
						"Code11.VerifyCheckDigit");
				DcsProxy.setIntProperty(
						handle,
						(byte) 'J', 
						(byte) 'L',
						digits);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Code11.setVerifyCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Code11.setVerifyCheckDigit: " + e.getMessage());
			}	    	
			
	    }
		    
	    /**
	     * Constants class to set how the length parameters are to be used when 
	     * setting LengthMode.
	     */
	    public class LengthMode {
	    	
	        /**
	         * Length 1 is a minimum to decode - all other values are ignored.
	         */
	        public final static int LENGTH_1_MINIMUM = 0;	 
	        
	        /**
	         * Only decode symbols with any lengths defined by length 1, 2 and 3 properties. 
	         * The settings from 1 to 3 are fixed, but the order does not matter.  
	         */
	        public final static int LENGTH_1_2_3_FIXED = 1;
	        
	        /**
	         * Only decode symbols with length between length 1 and 2 properties.
	         */
	        public final static int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;
	    }
	    
    	/**
		 * Constants class to set how many digits to verify.
		 */
    	public class VerifyCheckDigit
    	{
    		/**
    		 * Verifies one digit check.
    		 */
    		public final static int ONE_DIGIT = 1;

    		/**
    		 * Verifies two digits check.
    		 */
    		public final static int TOW_DIGITS = 2;
		}    
	}
    
    /**
     * This class allows getting or setting Codablock F properties.
     */
    public class CodablockF {
    	
		private String handle;
		
	    /**
	     * Package-private and inner, like the Code11 constructor, so only this package can create
	     * a CodablockF, and only from a Symbology instance.
	     */
	    CodablockF (String handle) {
	    	this.handle = handle;
	    }

	    /**
	     * Indicates what symbology Code Mark character is used by Codablock F.
	     * @return a character defining the Symbology Code Mark.
	     */
	    public String getCodeMark() {
	    	try {
				// Codablock F and Codablock A share the group byte 'M', so only the property byte
				// tells them apart. F uses 'A' for enable, 'I' for code mark and -63 for the
				// identifier, where A uses '@', 'H' and -64. Copying a method between the two
				// classes without changing the byte silently targets the other symbology.
				return DcsProxy.getCharProperty(
						handle,
						(byte) 'M',
						(byte) 'I');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockF.getCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockF.getCodeMark: " + e.getMessage());
			}		    	
	    	
	    }
	    
    	/**
	     * Gets the user defined symbology identifier for Codablock F.
	     * @return a string with the application defined symbology id otherwise.
	     */    
	    public String getUserDefinedSymbologyId() {
	    	try {	    		
				// (byte) -63 is the byte 0xC1, one above CodablockA's 0xC0 under the same group
				// 'M'. Swapping the two would read the other symbology's identifier.
				return DcsProxy.getStringProperty(
						handle,
						(byte) 'M', 
						(byte) -63);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockF.getUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockF.getUserDefinedSymbologyId: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Gets whether the Codablock F decoding is enabled.
	     * A symbology cannot be enabled if the option is not available.
	     * @return true if symbology is enabled or false if not.
	     */
	    public boolean isEnabled() {
	    	try {
				return DcsProxy.getBoolProperty(
						handle,
						(byte) 'M', 
						(byte) 'A');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockF.isEnabled: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockF.isEnabled: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Sets the symbology Code Mark character. If the symbology is disabled or 
	     * the character does not have the proper ISO Code Mark format, it won't be set.
	     * The Code Mark is defined by ISO/IEC 15424.
	     * @param codeMark a character defining the Symbology Code Mark.
	     */
	    public void setCodeMark(final String codeMark) {
			try {
				// No format or enable-state check is made here. The value is written under
				// 'M','I', the pair CodablockF.getCodeMark reads.
				DcsProxy.setCharProperty(
						handle,
						(byte) 'M', 
						(byte) 'I',
						codeMark);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockF.setCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockF.setCodeMark: " + e.getMessage());
			}					
	    }
	    
	    
	    /**
	     * Sets the Codablock F enable property.
	     * @param enable a boolean with value true if it is to be enabled otherwise false.
	     */
	    public void setEnable(final boolean enable) {
	    	try {
				// Writes the 'M','A' pair that CodablockF.isEnabled reads. This is not
				// CodablockA's '@'.
				DcsProxy.setBoolProperty(
						handle,
						(byte) 'M', 
						(byte) 'A',
						enable);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockF.setEnable: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockF.setEnable: " + e.getMessage());
			}				
	    }
	    
	    /**
	     * Sets the user defined symbology identifier for Codablock F.
	     * @param symbologyId a string with the symbology id.
	     */    
	    public void setUserDefinedSymbologyId(final String symbologyId) {
	    	try {
				// Same 0 to 4 length rule as Code11, checked before the write.
				DcsProxy.checkLength(symbologyId, 
						0,
						4, 
						"CodablockF.UserDefinedSymbologyId");
				DcsProxy.setStringProperty(
						handle,
						(byte) 'M', 
						(byte) -63,
						symbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockF.setUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockF.setUserDefinedSymbologyId: " + e.getMessage());
			}							
	    }
    }
    
    /**
     * This class allows getting or setting Codablock A properties.
     */
    public class CodablockA {
		private String handle;
		
	    /**
	     * Package-private and inner, like the Code11 constructor, so only this package can create
	     * a CodablockA, and only from a Symbology instance.
	     */
	    CodablockA (String handle) {
	    	this.handle = handle;
	    }

	    /**
	     * Indicates what symbology Code Mark character is used by Codablock A.
	     * @return a character defining the Symbology Code Mark.
	     */
	    public String getCodeMark() {
	    	try {
				// 'H' under group 'M' is Codablock A's code mark. The same 'H' under group 'J' is
				// Code11's code mark, so the group byte must travel with it.
				return DcsProxy.getCharProperty(
						handle,
						(byte) 'M',
						(byte) 'H');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockA.getCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockA.getCodeMark: " + e.getMessage());
			}		    	
	    	
	    }
	    
    	/**
	     * Gets the user defined symbology identifier for Codablock A.
	     * @return a string with the application defined symbology id otherwise.
	     */    
	    public String getUserDefinedSymbologyId() {
	    	try {	    		
				return DcsProxy.getStringProperty(
						handle,
						(byte) 'M', 
						(byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockA.getUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockA.getUserDefinedSymbologyId: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Gets whether the Codablock A decoding is enabled.
	     * A symbology cannot be enabled if the option is not available.
	     * @return true if symbology is enabled or false if not.
	     */
	    public boolean isEnabled() {
	    	try {
				return DcsProxy.getBoolProperty(
						handle,
						(byte) 'M', 
						(byte) '@');
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockA.isEnabled: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockA.isEnabled: " + e.getMessage());
			}
	    }
	    
	    /**
	     * Sets the symbology Code Mark character. If the symbology is disabled or 
	     * the character does not have the proper ISO Code Mark format, it won't be set.
	     * The Code Mark is defined by ISO/IEC 15424.
	     * @param codeMark a character defining the Symbology Code Mark.
	     */
	    public void setCodeMark(final String codeMark) {
			try {
				// No format or enable-state check is made here. The value is written under
				// 'M','H', the pair CodablockA.getCodeMark reads.
				DcsProxy.setCharProperty(
						handle,
						(byte) 'M', 
						(byte) 'H',
						codeMark);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockA.setCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockA.setCodeMark: " + e.getMessage());
			}					
	    }
	    
	    
	    /**
	     * Sets the Codablock a enable property.
	     * @param enable a boolean with value true if it is to be enabled otherwise false.
	     */
	    public void setEnable(final boolean enable) {
	    	try {
				// Writes the 'M','@' pair that CodablockA.isEnabled reads.
				DcsProxy.setBoolProperty(
						handle,
						(byte) 'M', 
						(byte) '@',
						enable);				
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockA.setEnable: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockA.setEnable: " + e.getMessage());
			}				
	    }
	    
	    /**
	     * Sets the user defined symbology identifier for Codablock A.
	     * @param symbologyId a string with the symbology id.
	     */    
	    public void setUserDefinedSymbologyId(final String symbologyId) {
	    	try {
				// Same 0 to 4 length rule as the other identifiers, checked before the write to
				// 'M' with -64.
				DcsProxy.checkLength(symbologyId, 
						0,
						4, 
						"CodablockA.UserDefinedSymbologyId");
				DcsProxy.setStringProperty(
						handle,
						(byte) 'M', 
						(byte) -64,
						symbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on CodablockA.setUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on CodablockA.setUserDefinedSymbologyId: " + e.getMessage());
			}							
	    }
    }       
}
