package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

// Each symbology setting is read and written through DcsProxy, addressed by a
// group byte (the symbology) and an item byte (the option).
public class Symbology {
	private String handle;

	/**
	 * Used to enable/disable Telepen symbology and to set any related options.
	 */
	public class Telepen {
		
		/**
		 * Session id given to the constructor; every Telepen read and write below passes it to
		 * DcsProxy unchanged, so all of them address the same session.
		 */
		private String sessionId;
		
		/**
		 * Package-private, so only code in com.elrono.aidc can create a Telepen. Because it is
		 * an inner class, it also needs an enclosing Symbology instance.
		 */
		Telepen(String sid){
			sessionId = sid;
		}
		
		/**
		 * TELEPEN output format (Constants)
		 */
		public class Format {

			/**
			 * Output Full ASCII
			 */
			public final static int ASCII = 0;

			/**
			 * Output numeric only.
			 */
			public final static int NUMERIC = 1;

		}

		/**
		 * Options for setting the length of the TELEPEN symbology (Constants)
		 */
		public class LengthMode {
			/**
			 * Minimum length of: - LENGTH-1
			 */
			public final static int LENGTH_1_MINIMUM = 0;

			/**
			 * Length is fixed to either of three lengths: - LENGTH-1 - LENGTH-2 -
			 * LENGTH-3.
			 */
			public final static int LENGTH_1_2_3_FIXED = 1;

			/**
			 * Minimum length of LENGTH-1, Maximum length of LENGTH-2.
			 */
			public final static int LENGTH_1_MUNIMUM_LENGTH_2_MAXIMUM = 2;

		}

		/**
		 * Returns the mark you set to use as a code identifier for the
		 * symbology.
		 * 
		 * @return Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getCodeMark() {

			try {
				// Group 73 addresses every Telepen option in this class. Item 72 must stay the
				// same as in setCodeMark, or a mark that is written will not read back here.
				return DcsProxy.getCharacterValue(sessionId, (byte) 73,
						(byte) 72);
			} catch (RemoteException e) {
				// A RemoteException becomes code -10 and a JSONException becomes -11 throughout
				// this file. Only the cause's message text is carried over, not the cause object,
				// so its stack trace is not kept.
				throw new SymbologyException(-10,
						"Failed on Telepen.getCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.getCodeMark: " + e.getMessage());
			}

		}

		/**
		 * Returns TELEPEN format options Reference the Format class constants
		 * for the values that this function returns
		 * 
		 * @return Indicates the Telepen output format.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public int getFormat() {

			try {
				// Item 88 is the one setFormat writes. The stored value is returned as is, without
				// a check against the Format constants.
				return DcsProxy.getIntegerValue(sessionId, (byte) 73, (byte) 88);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.getFormat:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.getFormat: " + e.getMessage());
			}

		}

		/**
		 * Returns length1, one of the three lengths set for the TELEPEN symbology.
		 * 
		 * @return Length1 of the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public int getLength1() {

			try {
				// Items 80, 81 and 82 hold length1, length2 and length3 in that order. The
				// matching setters write the same items, so a change here must be made in both
				// places.
				return DcsProxy.getIntegerValue(sessionId, (byte) 73, (byte) 80);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.getLength1:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.getLength1: " + e.getMessage());
			}

		}

		/**
		 * Returns length2, one of the three lengths set for the TELEPEN symbology.
		 * 
		 * @return Length2 of the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public int getLength2() {

			try {
				return DcsProxy.getIntegerValue(sessionId, (byte) 73, (byte) 81);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.getLength2:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.getLength2: " + e.getMessage());
			}

		}

		/**
		 * Returns length3, one of the three message lengths set for the TELEPEN
		 * symbology.
		 * 
		 * @return Length3 of the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public int getLength3() {
			try {
				return DcsProxy.getIntegerValue(sessionId, (byte) 73, (byte) 82);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.getLength3:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.getLength3: " + e.getMessage());
			}

		}

		/**
		 * Returns length mode set for the TELEPEN symbology. Reference the
		 * LengthMode class for possible return values.
		 * 
		 * @return Indicates the length mode for the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public int getLengthMode() {
			try {
				// Item 83 is shared with setLengthMode. The result is not checked against the
				// LengthMode constants on the way out.
				return DcsProxy.getIntegerValue(sessionId, (byte) 73, (byte) 83);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.getLengthMode:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.getLengthMode: " + e.getMessage());
			}

		}

		/**
		 * Returns the user-defined symbology ID for the symbology.
		 * 
		 * @return User defined symbology ID.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getUserDefinedSymbologyId() {
			try {
				// The byte -64 has the bit pattern 0xC0, which is 192 if read unsigned. QrCode and
				// Gs1DataBarOmniDirectional use the same item byte under their own groups, so only
				// the group byte tells these IDs apart.
				return DcsProxy.getStringValue(sessionId, (byte) 73, (byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(
						-10,
						"Failed on Telepen.getUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(
						-11,
						"Failed on Telepen.getUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}

		/**
		 * Indicates if the TELEPEN symbology is enabled.
		 * 
		 * @return true if enabled, false if disabled.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public boolean isEnabled() {
			try {
				// Item 64 is the enable flag here. The same item byte is used for enable by
				// Gs1DataBarOmniDirectional (group 79) and QrCode (group 85).
				return DcsProxy.getBooleanValue(sessionId, (byte) 73, (byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.isEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.isEnabled: " + e.getMessage());
			}

		}

		/**
		 * Sets the code identification mark for the symbology.
		 * 
		 * @param codeMark
		 *            Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setCodeMark(String codeMark) {

			try {
				// No length check is made on codeMark here, unlike the user-defined ID setter. Any
				// limit is left to DcsProxy.setOneCharacter.
				DcsProxy.setOneCharacter(sessionId, (byte) 73, (byte) 72, codeMark);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.setCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.setCodeMark: " + e.getMessage());
			}
		}

		/**
		 * Enables or disables the TELEPEN symbology as one of the active data sources.
		 * 
		 * @param enable
		 *            true to enable, false to disable the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setEnable(boolean enable) {

			try {
				// Writes the same group and item that isEnabled reads.
				DcsProxy.setBooleanValue(sessionId, (byte) 73, (byte) 64,
						enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.setEnable:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.setEnable: " + e.getMessage());
			}
		}

		/**
		 * Sets the output format.
		 * 
		 * @param format
		 *            Reference the Format class constants for possible format
		 *            options.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setFormat(int format) {

			try {
				// The bounds are the first and last Format constants, ASCII (0) and NUMERIC (1). A
				// new format must extend this call, and every value between the bounds is
				// accepted, so the constants have to stay contiguous.
				DcsProxy.validateRange(format, Format.ASCII, Format.NUMERIC,
						"Telepen.Format");
				// This is reached only when validateRange returns normally. Anything else
				// validateRange throws is neither a RemoteException nor a JSONException, so it is
				// not caught below and reaches the caller unwrapped.
				DcsProxy.setIntegerValue(sessionId, (byte) 73, (byte) 88, format);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.setFormat:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.setFormat: " + e.getMessage());
			}
		}

		/**
		 * Sets length1. This option sets (one of the three) possible message
		 * lengths for this symbology. You must set this option using a value in
		 * the range of 0 to 255, inclusive.
		 * 
		 * @param length1
		 *            Length1 of the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setLength1(int length1) {

			try {
				// The check runs inside the try, but only RemoteException and JSONException are
				// converted to SymbologyException. Whatever a failed range check throws goes to
				// the caller as it is, and the setting is not written.
				DcsProxy.validateRange(length1, 0, 255, "Telepen.Length1");

				DcsProxy.setIntegerValue(sessionId, (byte) 73, (byte) 80,
						length1);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.setLength1:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.setLength1: " + e.getMessage());
			}
		}

		/**
		 * Sets length2. This option sets (one of the three) possible message
		 * lengths for this symbology. You must set this option using a value in
		 * the range of 0 to 255, inclusive.
		 * 
		 * @param length2
		 *            Length2 of the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setLength2(int length2) {

			try {
				// Same 0 to 255 bounds as length1, for item 81.
				DcsProxy.validateRange(length2, 0, 255, "Telepen.Length2");
				DcsProxy.setIntegerValue(sessionId, (byte) 73, (byte) 81,
						length2);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.setLength2:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.setLength2: " + e.getMessage());
			}
		}

		/**
		 * Sets length3. This option sets (one of the three) possible message
		 * lengths for this symbology. You must set this option using a value in
		 * the range of 0 to 255, inclusive.
		 * 
		 * @param length3
		 *            Length3 of the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setLength3(int length3) {

			try {
				// Same 0 to 255 bounds as length1, for item 82.
				DcsProxy.validateRange(length3, 0, 255, "Telepen.Length3");
				DcsProxy.setIntegerValue(sessionId, (byte) 73, (byte) 82,
						length3);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.setLength3:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.setLength3: " + e.getMessage());
			}
		}

		/**
		 * Sets the length mode for this symbology.
		 * 
		 * @param lengthMode
		 *            Reference the LengthMode class constants for possible length
		 *            options.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setLengthMode(int lengthMode) {

			try {
				// The bounds span LengthMode values 0 to 2, and all three constants fall inside
				// them. A new mode outside 0 to 2 needs a matching change to the upper bound.
				DcsProxy.validateRange(lengthMode, LengthMode.LENGTH_1_MINIMUM,
						LengthMode.LENGTH_1_MUNIMUM_LENGTH_2_MAXIMUM,
						"Telepen.LengthMode");
				DcsProxy.setIntegerValue(sessionId, (byte) 73,
						(byte) 83, lengthMode);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Telepen.setLengthMode:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Telepen.setLengthMode: " + e.getMessage());
			}
		}

		/**
		 * Sets the user-defined symbology identification mark for this symbology.
		 * 
		 * @param userDefinedSymbologyId
		 *            User-defined symbology ID, up to 4 characters.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {

			try {
				// A minimum of 0 lets an empty string through, so an empty ID can be written.
				// Strings of more than 4 characters are stopped before setStringValue runs.
				DcsProxy.validateLength(userDefinedSymbologyId, 0, 4,
						"Telepen.UserDefinedSymbologyId");
				DcsProxy.setStringValue(sessionId, (byte) 73,
						(byte) -64,
						userDefinedSymbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(
						-10,
						"Failed on Telepen.setUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(
						-11,
						"Failed on Telepen.setUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}
	}


	/**
	 * Used to enable/disable GS1 DataBar Limited and to set any related options.
	 */
	public class Gs1DataBarLimited {
		/**
		 * Holds the session id from the constructor. Like the other DataBar classes, this class
		 * addresses group 79.
		 */
		private String sessionId;
		
		Gs1DataBarLimited(String sid){
			sessionId = sid;
		}

		/**
		 * Returns the mark you set to use as a code identifier for this
		 * symbology.
		 * 
		 * @return Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getCodeMark() {

			try {
				// All three DataBar classes share group 79 and differ only in their item bytes.
				// Limited uses 73 for the code mark, 65 for enable and -63 for the ID. Expanded
				// uses 74, 66 and -62. OmniDirectional uses 72, 64 and -64. When copying a member
				// between these classes, change the item byte and keep the group.
				return DcsProxy.getCharacterValue(sessionId, (byte) 79,
						(byte) 73);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarLimited.getCodeMark:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarLimited.getCodeMark: "
								+ e.getMessage());
			}

		}

		/**
		 * Returns the user-defined symbology ID for the symbology.
		 * 
		 * @return User defined symbology ID string.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getUserDefinedSymbologyId() {
			try {
				// The byte -63 has the bit pattern 0xC1, which is 193 if read unsigned.
				// setUserDefinedSymbologyId below writes the same item.
				return DcsProxy.getStringValue(sessionId, (byte) 79,
						(byte) -63);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarLimited.getUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarLimited.getUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}

		/**
		 * Indicates if the GS1 DataBar Limited symbology is enabled.
		 * 
		 * @return true if enabled, false if disabled.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public boolean isEnabled() {
			try {
				// Item 65 is shared with setEnable in this class and nowhere else in group 79.
				return DcsProxy.getBooleanValue(sessionId, (byte) 79,
						(byte) 65);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarLimited.isEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarLimited.isEnabled: " + e.getMessage());
			}

		}

		/**
		 * Sets the code identification mark for this symbology.
		 * 
		 * @param codeMark
		 *            Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setCodeMark(String codeMark) {
			try {
				// Same group and item as getCodeMark in this class. No length check is made here.
				DcsProxy.setOneCharacter(sessionId, (byte) 79,
						(byte) 73, codeMark);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarLimited.setCodeMark:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarLimited.setCodeMark: "
								+ e.getMessage());
			}
		}

		/**
		 * Enables or disables the GS1 DataBar Limited as one of the active data sources.
		 * 
		 * @param enable
		 *            true to enable, false to disable the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setEnable(boolean enable) {
			try {
				DcsProxy.setBooleanValue(sessionId, (byte) 79,
						(byte) 65, enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarLimited.setEnable:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarLimited.setEnable: "
								+ e.getMessage());
			}
		}

		/**
		 * Sets the user-defined symbology identification mark for this symbology.
		 * 
		 * @param userDefinedSymbologyId
		 *            User-defined symbology ID, up to 4 characters.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {

			try {
				// Accepts 0 to 4 characters, the same rule as the other ID setters.
				DcsProxy.validateLength(userDefinedSymbologyId, 0, 4,
						"Gs1DataBarLimited.UserDefinedSymbologyId");
				DcsProxy.setStringValue(sessionId, (byte) 79,
						(byte) -63,
						userDefinedSymbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarLimited.setUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarLimited.setUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}
	}

	/**
	 * Used to enable/disable GS1 DataBar Expanded and to set any related options.
	 */
	public class Gs1DataBarExpanded {
		
		/**
		 * Holds the session id from the constructor and passes it to every call, always with group
		 * 79.
		 */
		private String sessionId;
		
		Gs1DataBarExpanded(String sid){
			sessionId = sid;
		}

		/**
		 * Returns the mark you set to use as a code identifier for this symbology.
		 * 
		 * @return Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getCodeMark() {

			try {
				// Item 74 is the Expanded code mark; Limited and OmniDirectional use 73 and 72 in
				// the same group.
				return DcsProxy.getCharacterValue(sessionId, (byte) 79, (byte) 74);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarExpanded.getCodeMark:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarExpanded.getCodeMark: "
								+ e.getMessage());
			}
		}

		/**
		 * Returns the user-defined symbology ID for the symbology.
		 * 
		 * @return User defined symbology ID string.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getUserDefinedSymbologyId() {
			try {
				// The byte -62 has the bit pattern 0xC2, which is 193 plus one, 194, if read
				// unsigned.
				return DcsProxy.getStringValue(sessionId, (byte) 79, (byte) -62);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarExpanded.getUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarExpanded.getUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}

		/**
		 * Indicates if the GS1 DataBar Expanded symbology is enabled.
		 * 
		 * @return true if enabled, false if disabled.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public boolean isEnabled() {
			try {
				// Item 66 distinguishes the Expanded enable flag from Limited (65) and
				// OmniDirectional (64).
				return DcsProxy.getBooleanValue(sessionId, (byte) 79, (byte) 66);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarExpanded.isEnabled:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarExpanded.isEnabled: "
								+ e.getMessage());
			}
		}

		/**
		 * Sets the code identification mark for this symbology.
		 * 
		 * @param codeMark
		 *            Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setCodeMark(String codeMark) {
			try {
				DcsProxy.setOneCharacter(sessionId, (byte) 79, (byte) 74, codeMark);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarExpanded.setCodeMark:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarExpanded.setCodeMark: "
								+ e.getMessage());
			}
		}

		/**
		 * Enables or disables the GS1 DataBar Expanded as one of the active data sources.
		 * 
		 * @param enable
		 *            true to enable, false to disable the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setEnable(boolean enable) {
			try {
				DcsProxy.setBooleanValue(sessionId, (byte) 79,
						(byte) 66, enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarExpanded.setEnable:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarExpanded.setEnable: "
								+ e.getMessage());
			}
		}

		/**
		 * Sets the user-defined symbology identification mark for this symbology.
		 * 
		 * @param userDefinedSymbologyId
		 *            User-defined symbology ID, up to 4 characters.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
			try {
				// Accepts 0 to 4 characters; the write below uses item -62, the same as the
				// getter.
				DcsProxy.validateLength(userDefinedSymbologyId, 0, 4,
						"Gs1DataBarExpanded.UserDefinedSymbologyId");
				DcsProxy.setStringValue(sessionId, (byte) 79,
						(byte) -62, userDefinedSymbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarExpanded.setUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarExpanded.setUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}
	}

	/**
	 * Used to enable/disable GS1 DataBarOmniDirectional symbology and to set any related options.
	 */
	public class Gs1DataBarOmniDirectional {
		/**
		 * Holds the session id from the constructor; group 79 as in the other DataBar classes.
		 */
		private String sessionId;
		
		Gs1DataBarOmniDirectional(String sid){
			sessionId = sid;
		}

		/**
		 * Returns the mark you set to use as a code identifier for this symbology.
		 * 
		 * @return Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getCodeMark() {

			try {
				// Item 72 in group 79 is the OmniDirectional code mark. Telepen and QrCode also
				// use item 72, under groups 73 and 85.
				return DcsProxy.getCharacterValue(sessionId, (byte) 79, (byte) 72);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarOmniDirectional.getCodeMark:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarOmniDirectional.getCodeMark: "
								+ e.getMessage());
			}

		}

		/**
		 * Returns the user-defined symbology ID for the symbology.
		 * 
		 * @return User defined symbology ID string.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getUserDefinedSymbologyId() {
			try {
				// The item byte is -64 here and also for Telepen and QrCode; the group byte 79 is
				// what selects this symbology.
				return DcsProxy.getStringValue(sessionId, (byte) 79, (byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarOmniDirectional.getUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarOmniDirectional.getUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}

		/**
		 * Indicates if the GS1 DataBar OmniDirectional symbology is enabled.
		 * 
		 * @return true if enabled, false if disabled.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public boolean isEnabled() {
			try {
				// Item 64 in group 79 is the OmniDirectional enable flag, the one setEnable
				// writes.
				return DcsProxy.getBooleanValue(sessionId, (byte) 79, (byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarOmniDirectional.isEnabled:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarOmniDirectional.isEnabled: "
								+ e.getMessage());
			}
		}

		/**
		 * Sets the code identification mark for this symbology.
		 * 
		 * @param codeMark
		 *            Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setCodeMark(String codeMark) {
			try {
				DcsProxy.setOneCharacter(sessionId, (byte) 79, (byte) 72, codeMark);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarOmniDirectional.setCodeMark:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarOmniDirectional.setCodeMark: "
								+ e.getMessage());
			}
		}
		
		
				/**
		 * Enables or disables the GS1 DataBar OmniDirectional as one of the active data sources.
		 * 
		 * @param enable
		 *            true to enable, false to disable the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setEnable(boolean enable) {
			try {
				DcsProxy.setBooleanValue(sessionId, (byte) 79,
						(byte) 64, enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarOmniDirectional.setEnable:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarOmniDirectional.setEnable: "
								+ e.getMessage());
			}
		}

		/**
		 * Sets the user-defined symbology identification mark for this symbology.
		 * 
		 * @param userDefinedSymbologyId
		 *            User-defined symbology ID, up to 4 characters.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
			try {
				// Accepts 0 to 4 characters. The label passed as the last argument only names the
				// value being checked.
				DcsProxy.validateLength(userDefinedSymbologyId, 0, 4,
						"Gs1DataBarOmniDirectional.setUserDefinedSymbologyId");
				DcsProxy.setStringValue(sessionId, (byte) 79,
						(byte) -64, 
																				   userDefinedSymbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on Gs1DataBarOmniDirectional.setUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on Gs1DataBarOmniDirectional.setUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}
	}

	/**
	 * Used to enable/disable QR Code symbology and to set any related options.
	 */
	public class QrCode {
		/**
		 * Holds the session id from the constructor. Every QrCode call uses group 85.
		 */
		private String sessionId;
		
		QrCode(String sid){
			sessionId = sid;
		}

		/**
		 * ReverseVideoType class constants.
		 */
		public class ReverseVideoType {
			/**
			 * Indicates normal reverse video option.
			 */
			public final static int NORMAL = 0;

			/**
			 * Indicates inverse reverse video option.
			 */
			public final static int INVERSE = 1;

			/**
			 * Indicates automatic reverse video option.
			 */
			public final static int AUTOMATIC = 2;
		}

		/**
		 * Returns the mark that is set to use as a code identifier for this
		 * symbology.
		 * 
		 * @return Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getCodeMark() {
			try {
				// Item 72 must stay the same as in setCodeMark.
				return DcsProxy.getCharacterValue(sessionId, (byte) 85, 
						(byte) 72);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.getCodeMark:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.getCodeMark: "
								+ e.getMessage());
			}
		}

		/**
		 * Returns the reverse video option set for this symbology. Reference the
		 * ReverseVideoType class for possible return values.
		 * 
		 * @return Reverse video option for decoding the label.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public int getReverseVideo() {
			try {
				// Item 66 holds the reverse video option. The value is returned without a check
				// against the ReverseVideoType constants.
				return DcsProxy.getIntegerValue(sessionId, (byte) 85, (byte) 66);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.getReverseVideo:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.getReverseVideo: "
								+ e.getMessage());
			}
		}

		/**
		 * Returns the user-defined symbology ID for this symbology.
		 * 
		 * @return User defined symbology ID string.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public String getUserDefinedSymbologyId() {
			try {
				// Same item byte -64 as the Telepen and OmniDirectional IDs, under group 85.
				return DcsProxy.getStringValue(sessionId, (byte) 85,
						(byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.getUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.getUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}

		/**
		 * Indicates if the QR Code symbology is enabled.
		 * 
		 * @return <code>true</code> if enabled, <code>false</code> if disabled.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public boolean isEnabled() {
			try {
				return DcsProxy.getBooleanValue(sessionId, (byte) 85,
						(byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.isEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.isEnabled: " + e.getMessage());
			}
		}

		/**
		 * Indicates if the Structured Append option is enabled.
		 * 
		 * @return true if enabled, false if disabled.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public boolean isStructuredAppendEnabled() {
			try {
				// Item 69 is the Structured Append flag. The header transmission flag is a
				// separate item, 70, and neither setter here changes the other.
				return DcsProxy.getBooleanValue(sessionId, (byte) 85,
						(byte) 69);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.isStructuredAppend:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.isStructuredAppend: "
								+ e.getMessage());
			}
		}

		/**
		 * Indicates if transmission of the Structured Append header is enabled.
		 * 
		 * @return true if enabled, false if disabled.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public boolean isStructuredAppendHeaderTransmissionEnabled() {
			try {
				// Item 70 is read independently of item 69. Nothing in this class forces the
				// header flag off when Structured Append is disabled.
				return DcsProxy.getBooleanValue(sessionId, (byte) 85,
						(byte) 70);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.isStructuredAppendHeaderTransmission:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(
						-11,
						"Failed on QrCode.isStructuredAppendHeaderTransmission: "
								+ e.getMessage());
			}
		}

		/**
		 * Sets the code mark for this symbology.
		 * 
		 * @param codeMark
		 *            Single character mark.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setCodeMark(String codeMark) {
			try {
				// No length check is made on codeMark here. Any limit is left to
				// DcsProxy.setOneCharacter.
				DcsProxy.setOneCharacter(sessionId, (byte) 85,
						(byte) 72, codeMark);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.setCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.setCodeMark: " + e.getMessage());
			}
		}

		/**
		 * Enables or disables the QR Code as one of the active data sources.
		 * 
		 * @param enable
		 *            true to enable, false to disable the symbology.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setEnable(boolean enable) {
			try {
				DcsProxy.setBooleanValue(sessionId, (byte) 85,
						(byte) 64, enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.setEnable:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.setEnable: " + e.getMessage());
			}
		}

		/**
		 * Sets the reverse video option for decoding labels.
		 * 
		 * @param reverseVideoType
		 *            Reference the ReverseVideoType class for possible values.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setReverseVideo(int reverseVideoType) {
			try {
				// The bounds are NORMAL (0) and AUTOMATIC (2), so INVERSE (1) is accepted because
				// it lies between them. New types have to stay inside a contiguous range with the
				// bounds updated.
				DcsProxy.validateRange(reverseVideoType, ReverseVideoType.NORMAL,
						ReverseVideoType.AUTOMATIC, "QrCode.ReverseVideo");
				// Reached only after the range check returns normally. Item 66 is the one
				// getReverseVideo reads.
				DcsProxy.setIntegerValue(sessionId, (byte) 85,
						(byte) 66, reverseVideoType);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.setReverseVideo:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.setReverseVideo: " + e.getMessage());
			}
		}

		/**
		 * Enables/disables Structured Append.
		 * 
		 * @param enable
		 *            true to enable, false to disable Structured Append.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setStructuredAppendEnable(boolean enable) {
			try {
				// Writes only item 69. Header transmission is controlled separately by
				// setStructuredAppendHeaderTransmissionEnable.
				DcsProxy.setBooleanValue(sessionId, (byte) 85, (byte) 69,
								enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.setStructuredAppend:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.setStructuredAppend: "
								+ e.getMessage());
			}
		}

		/**
		 * Enables/disables transmission of Structured Append header.
		 * 
		 * @param enable
		 *            true to enable, false to disable transmission of
		 *            Structured Append header.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setStructuredAppendHeaderTransmissionEnable(boolean enable) {
			try {
				// Writes only item 70, whatever the current Structured Append setting is.
				DcsProxy.setBooleanValue(sessionId, (byte) 85, 
						(byte) 70, enable);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.setStructuredAppendHeaderTransmission:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(
						-11,
						"Failed on QrCode.setStructuredAppendHeaderTransmission: "
								+ e.getMessage());
			}
		}

		/**
		 * Sets the user-defined symbology identification mark for this symbology.
		 * 
		 * @param userDefinedSymbologyId
		 *            User-defined symbology ID, up to 4 characters.
		 * @throws SymbologyException
		 *             if something fails in the library.
		 */
		public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
			try {
				// Accepts 0 to 4 characters, including the empty string, as the other ID setters
				// do.
				DcsProxy.validateLength(userDefinedSymbologyId, 0, 4,
						"QrCode.UserDefinedSymbologyId");
				DcsProxy.setStringValue(sessionId, (byte) 85,
						(byte) -64,
						userDefinedSymbologyId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10,
						"Failed on QrCode.setUserDefinedSymbologyId:"
								+ e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11,
						"Failed on QrCode.setUserDefinedSymbologyId: "
								+ e.getMessage());
			}
		}
	}
}
