package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * Holder for per-symbology setting groups. Code128 is a non-static inner class, so each instance
 * belongs to an enclosing Symbology and can only be built from code in this package.
 */
public class Symbology {

	/**
	 * Every accessor uses the same group byte, 67, on the handle given at construction, and
	 * differs only in the property byte. A getter and its setter must keep the same property byte,
	 * or they read and write different settings. RemoteException becomes SymbologyException code
	 * -10 and JSONException becomes code -11. SymbologyException is thrown without a throws
	 * clause, so callers are not forced to catch it.
	 */
	public class Code128 {
		
		/**
		 * Values accepted by setLengthMode, whose range check runs from 0 to 2.
		 */
		public class LengthMode {
			public static final int LENGTH_1_MINIMUM = 0;
			public static final int LENGTH_1_2_3_FIXED = 1;
			public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;
		}
		
		/**
		 * Values for setISBTConcatTrans. Its range bounds of 0 and 2 are the lowest and highest of
		 * these three.
		 */
		public class ISBTConcatTrans {
			public static final int DISABLE = 0;
			public static final int CONCATENATED_CODES = 1;
			public static final int CONCAT_OR_SINGLE_CODES = 2;
		}
		
		/**
		 * Values for setReaderTolerance, checked against 0 to 2. HIGH is the lowest number, so
		 * numeric order runs opposite to the names.
		 */
		public class ReaderTolerance {
			public static final int HIGH = 0;
			public static final int MEDIUM = 1;
			public static final int LOW = 2;
		}
		
		/**
		 * Values for setVerifyCheckDigit, checked against 0 to 1. A new constant here would also
		 * need that bound raised.
		 */
		public class VerifyCheckDigit {
			public static final int DISABLE = 0;
			public static final int FRENCH_CIP = 1;
		}
		
		/**
		 * Passed unchanged as the first argument of every proxy call, and never reassigned in this
		 * class.
		 */
		protected String symbologyHandle;

		Code128(String symbologyHandle) {
			this.symbologyHandle = symbologyHandle;
		}
		
		/**
		 * Character-valued property. It is read with getCharacterValue and written with
		 * setOneCharacter under the same property byte, 72.
		 */
		public String getCode128CodeMark() {
			try {
				String value = DcsProxy.getCharacterValue(symbologyHandle, (byte) 67, (byte) 72);
				return value;
			} catch (RemoteException e) {
				// If getMessage() returns null, string concatenation appends the text "null"
				// rather than failing.
				throw new SymbologyException(-10, "Failed on Code128.getCode128CodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getCode128CodeMark: " + e.getMessage());
			}
		}
		
		public String getCode128UserDefinedSymbologyId() {
			try {
				// Java bytes are signed, so -64 has the bit pattern 0xC0. The GS1-128 id uses -63,
				// which is 0xC1.
				String value = DcsProxy.getStringValue(symbologyHandle, (byte) 67, (byte) -64);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getCode128UserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getCode128UserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		public String getFnc1Conversion() {
			try {
				String value = DcsProxy.getCharacterValue(symbologyHandle, (byte) 67, (byte) 89);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getFnc1Conversion: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getFnc1Conversion: " + e.getMessage());
			}
		}
		
		public String getGS1_128CodeMark() {
			try {
				String value = DcsProxy.getCharacterValue(symbologyHandle, (byte) 67, (byte) 73);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getGS1_128CodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getGS1_128CodeMark: " + e.getMessage());
			}
		}
		
		public String getGS1_128UserDefinedSymbologyId() {
			try {
				String value = DcsProxy.getStringValue(symbologyHandle, (byte) 67, (byte) -63);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getGS1_128UserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getGS1_128UserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		/**
		 * Integer getters return the stored value as read. Nothing here checks it against the
		 * constant classes, so an out-of-range stored value reaches the caller unchanged.
		 */
		public int getISBTConcatTrans() {
			try {
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 90);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getISBTConcatTrans: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getISBTConcatTrans: " + e.getMessage());
			}
		}
		
		public int getLength1() {
			try {
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 80);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getLength1: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getLength1: " + e.getMessage());
			}
		}
		
		public int getLength2() {
			try {
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 81);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getLength2: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getLength2: " + e.getMessage());
			}
		}
		
		public int getLength3() {
			try {
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 82);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getLength3: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getLength3: " + e.getMessage());
			}
		}
		
		public int getLengthMode() {
			try {
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 83);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getLengthMode: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getLengthMode: " + e.getMessage());
			}
		}
		
		public int getReaderTolerance() {
			try {
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 79);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on getReaderTolerance: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on getReaderTolerance: " + e.getMessage());
			}
		}
		
		public int getReadingRange() {
			try {
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 71);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getReadingRange: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getReadingRange: " + e.getMessage());
			}
		}
		
		public int getUnconventionalGS1With128() {
			try {
				// Both bytes are 67 here. The second is still the property byte, as in the other
				// accessors, so swapping the two arguments would go unnoticed.
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 67);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getUnconventionalGS1With128: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getUnconventionalGS1With128: " + e.getMessage());
			}
		}
		
		public int getVerifyCheckDigit() {
			try {
				int value = DcsProxy.getIntegerValue(symbologyHandle, (byte) 67, (byte) 76);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.getCheckDigitVerify: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.getCheckDigitVerify: " + e.getMessage());
			}
		}
		
		public boolean isConcatenateISBTCodesEnabled() {
			try {
				// Boolean flag stored under property byte 91. setConcatenateISBTCodesEnable writes
				// it, and it is separate from the integer ISBTConcatTrans setting under byte 90.
				boolean value = DcsProxy.getBooleanValue(symbologyHandle, (byte) 67, (byte) 91);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.isConcatenateISBTCodes: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.isConcatenateISBTCodes: " + e.getMessage());
			}
		}
		
		public boolean isEnabled() {
			try {
				boolean value = DcsProxy.getBooleanValue(symbologyHandle, (byte) 67, (byte) 64);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.isEnabled: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.isEnabled: " + e.getMessage());
			}
		}
		
		public boolean isGS1_128Enabled() {
			try {
				boolean value = DcsProxy.getBooleanValue(symbologyHandle, (byte) 67, (byte) 66);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.isGS1_128: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.isGS1_128: " + e.getMessage());
			}
		}
		
		public boolean isGS1_128IdentifierEnabled() {
			try {
				boolean value = DcsProxy.getBooleanValue(symbologyHandle, (byte) 67, (byte) 88);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.isGS1_128Identifier: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.isGS1_128Identifier: " + e.getMessage());
			}
		}
		
		public boolean isGTINcompliantEnabled() {
			try {
				boolean value = DcsProxy.getBooleanValue(symbologyHandle, (byte) 67, (byte) 96);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.isGTINcompliant: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.isGTINcompliant: " + e.getMessage());
			}
		}
		
		public boolean isISBT128Enabled() {
			try {
				boolean value = DcsProxy.getBooleanValue(symbologyHandle, (byte) 67, (byte) 65);
				return value;
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.isISBT128: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.isISBT128: " + e.getMessage());
			}
		}
		
		public void setCode128CodeMark(String value) {
			try {
				DcsProxy.setOneCharacter(symbologyHandle, (byte) 67, (byte) 72, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setCode128CodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setCode128CodeMark: " + e.getMessage());
			}
		}
		
		public void setCode128UserDefinedSymbologyId(String value) {
			try {
				// The length check runs before the write, so if it throws, setStringValue is never
				// reached and the stored id keeps its previous value. The bounds passed are 0 and
				// 4.
				DcsProxy.validateLength(value, 0, 4, "Code128.Code128UserDefSymId");
				DcsProxy.setStringValue(symbologyHandle, (byte) 67, (byte) -64, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setCode128UserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setCode128UserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		public void setConcatenateISBTCodesEnable(boolean enabled) {
			try {
				DcsProxy.setBooleanValue(symbologyHandle, (byte) 67, (byte) 91, enabled);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setConcatenateISBTCodes: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setConcatenateISBTCodes: " + e.getMessage());
			}
		}
		
		public void setEnable(boolean enabled) {
			try {
				DcsProxy.setBooleanValue(symbologyHandle, (byte) 67, (byte) 64, enabled);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setEnable: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setEnable: " + e.getMessage());
			}
		}
		
		public void setFnc1Conversion(String value) {
			try {
				DcsProxy.setOneCharacter(symbologyHandle, (byte) 67, (byte) 89, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setFnc1Conversion: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setFnc1Conversion: " + e.getMessage());
			}
		}
		
		public void setGS1_128CodeMark(String value) {
			try {
				DcsProxy.setOneCharacter(symbologyHandle, (byte) 67, (byte) 73, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setGS1_128CodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setGS1_128CodeMark: " + e.getMessage());
			}
		}
		
		public void setGS1_128Enable(boolean enabled) {
			try {
				DcsProxy.setBooleanValue(symbologyHandle, (byte) 67, (byte) 66, enabled);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setGS1_128: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setGS1_128: " + e.getMessage());
			}
		}
		
		public void setGS1_128IdentifierEnable(boolean enabled) {
			try {
				DcsProxy.setBooleanValue(symbologyHandle, (byte) 67, (byte) 88, enabled);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setGS1_128Identifier: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setGS1_128Identifier: " + e.getMessage());
			}
		}
		
		public void setGS1_128UserDefinedSymbologyId(String value) {
			try {
				// Same check-then-write order and the same 0 to 4 bounds as the Code128
				// user-defined id, under property byte -63 instead of -64.
				DcsProxy.validateLength(value, 0, 4, "Code128.GS1_128UserDefinedSymbologyId");
				DcsProxy.setStringValue(symbologyHandle, (byte) 67, (byte) -63, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setGS1_128UserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setGS1_128UserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		public void setGTINcompliantEnable(boolean enabled) {
			try {
				DcsProxy.setBooleanValue(symbologyHandle, (byte) 67, (byte) 96, enabled);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setGTINcompliant: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setGTINcompliant: " + e.getMessage());
			}
		}
		
		public void setISBT128Enable(boolean enabled) {
			try {
				DcsProxy.setBooleanValue(symbologyHandle, (byte) 67, (byte) 65, enabled);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setISBT128: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setISBT128: " + e.getMessage());
			}
		}
		
		public void setISBTConcatTrans(int value) {
			try {
				// If validateRange throws, setIntegerValue does not run. The bounds 0 and 2 match
				// ISBTConcatTrans.DISABLE and CONCAT_OR_SINGLE_CODES.
				DcsProxy.validateRange(value, 0, 2, "Code128.IsbtConcat_Trans_");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 90, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setISBTConcatTrans: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setISBTConcatTrans: " + e.getMessage());
			}
		}
		
		public void setLength1(int value) {
			try {
				// The upper bound 0xFF is 255, the largest value of one unsigned byte. setLength2
				// and setLength3 use the same bounds on property bytes 81 and 82.
				DcsProxy.validateRange(value, 0, 0xFF, "Code128.Length1");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 80, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setLength1: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setLength1: " + e.getMessage());
			}
		}
		
		public void setLength2(int value) {
			try {
				DcsProxy.validateRange(value, 0, 0xFF, "Code128.Length2");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 81, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setLength2: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setLength2: " + e.getMessage());
			}
		}
		
		public void setLength3(int value) {
			try {
				DcsProxy.validateRange(value, 0, 0xFF, "Code128.Length3");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 82, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setLength3: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setLength3: " + e.getMessage());
			}
		}
		
		public void setLengthMode(int value) {
			try {
				// The bounds 0 to 2 cover LENGTH_1_MINIMUM through
				// LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM. Adding a mode means changing both the
				// constants and this bound.
				DcsProxy.validateRange(value, 0, 2, "Code128.LengthMode");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 83, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setLengthMode: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setLengthMode: " + e.getMessage());
			}
		}
		
		public void setReaderTolerance(int value) {
			try {
				// The bounds 0 to 2 match ReaderTolerance.HIGH through LOW.
				DcsProxy.validateRange(value, 0, 2, "Code128.ReaderTolerance");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 79, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setReaderTolerance: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setReaderTolerance: " + e.getMessage());
			}
		}
		
		public void setReadingRange(int value) {
			try {
				// The bounds 0 to 1 match ReadingRange.NORMAL and EXTENDED.
				DcsProxy.validateRange(value, 0, 1, "Code128.ReadingRange");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 71, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setReadingRange: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setReadingRange: " + e.getMessage());
			}
		}
		
		public void setUnconventionalGS1With128(int value) {
			try {
				// This setting is written as an integer restricted to 0 or 1, not through
				// setBooleanValue, so callers pass the UnconventionalGS1With128 constants rather
				// than a boolean.
				DcsProxy.validateRange(value, 0, 1, "Code128.UnconventionalGS1With128");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 67, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setUnconventionalGS1With128: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setUnconventionalGS1With128: " + e.getMessage());
			}
		}
		
		public void setVerifyCheckDigit(int value) {
			try {
				// The bounds 0 to 1 match VerifyCheckDigit.DISABLE and FRENCH_CIP.
				DcsProxy.validateRange(value, 0, 1, "Code128.VerifyCheckDigit");
				DcsProxy.setIntegerValue(symbologyHandle, (byte) 67, (byte) 76, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code128.setVerifyCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Code128.setVerifyCheckDigit: " + e.getMessage());
			}
		}
		
		/**
		 * Values for setReadingRange and getReadingRange, under property byte 71.
		 */
		public class ReadingRange {
			public static final int NORMAL = 0;
			public static final int EXTENDED = 1;
		}
		
		/**
		 * Values for the integer-valued setting under property byte 67. Only 0 and 1 pass the
		 * setter's range check.
		 */
		public class UnconventionalGS1With128 {
			public static final int DISABLE = 0; 
			public static final int ENABLE = 1;
		}

	}

	private String handle;

}
