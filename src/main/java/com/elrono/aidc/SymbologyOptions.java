package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * Provides options to symbologies.
 */
public class SymbologyOptions {
	
	/**
	 * Each option in symbology options is used to particular symbology.
	 *
	 */
	public class SymbologyId {	
		/**
		 * Values are not contiguous: 14, 18, 20, 24 and others are unassigned here, so do not loop
		 * over a dense range or derive ids by offset.
		 */
		public static final int ALL = 0;
		public static final int EAN13 = 1;
		public static final int EAN8 = 2;
		public static final int UPCA = 3;
		public static final int UPCE = 4;
		public static final int EAN13_ADD_ON_2 = 5;
		public static final int EAN_8_ADD_ON_2 = 6;
		public static final int UPCA_ADD_ON_2 = 7;
		public static final int UPCE_ADD_ON_2 = 8;
		public static final int EAN13_ADD_ON_5 = 9;
		public static final int EAN_8_ADD_ON_5 = 10;
		public static final int UPCA_ADD_ON_5 = 11;
		public static final int UPCE_ADD_ON_5 = 12;
		public static final int CODE39 = 13;
		public static final int INTERLEAVED_2_OF_5 = 15;
		public static final int STANDARD_2_OF_5 = 16;
		public static final int MATRIX_2_OF_5 = 17;
		public static final int CODABAR = 19;
		public static final int MSI = 21;
		public static final int PLESSEY = 22;
		public static final int CODE128 = 23;
		public static final int CODE93 = 25;
		public static final int CODE11 = 26;
		public static final int TELEPEN = 27;
		public static final int CODABLOCK_A = 30;
		public static final int CODABLOCK_F = 31;
		public static final int PDF417 = 33;
		public static final int GS1_FOR_128 = 34;
		public static final int ISBT_128 = 35;
		public static final int MICRO_PDF = 36;
		public static final int GS1_DATABAR_OMNI_DIRECTIONAL = 37;
		public static final int GS1_DATABAR_LIMITED = 38;
		public static final int GS1_DATABAR_EXPANDED = 39;
		public static final int DATA_MATRIX = 40;
		public static final int QR_CODE = 41;
		public static final int MAXICODE = 42;
		public static final int GS1_DATABAR_OMNI_DIRECTIONAL_COMPOSITE_C_CA = 43;
		public static final int GS1_DATABAR_LIMITED_COMPOSITE_C_CA = 44;
		public static final int GS1_DATABAR_EXPANDED_COMPOSITE_C_CA = 45;
		public static final int GS1_COMPOSITE_128_COMPOSITE_C_CA = 46;
		public static final int EAN13_COMPOSITE_C_CA = 47;
		public static final int EAN8_COMPOSITE_C_CA = 48;
		public static final int UPCA_COMPOSITE_C_CA = 49;
		public static final int UPCE_COMPOSITE_C_CA = 50;		
		public static final int GS1_DATABAR_OMNI_DIRECTIONAL_COMPOSITE_C_CB = 51;
		public static final int GS1_DATABAR_LIMITED_COMPOSITE_C_CB = 52;
		public static final int GS1_DATABAR_EXPANDED_COMPOSITE_C_CB = 53;
		public static final int GS1_FOR_128_COMPOSITE_C_CB = 54;		
		public static final int EAN13_COMPOSITE_C_CB = 55;
		public static final int EAN8_COMPOSITE_C_CB = 56;
		public static final int UPCA_COMPOSITE_C_CB = 57;
		public static final int UPCE_COMPOSITE_C_CB = 58;
		public static final int GS1_FOR_COMPOSITE_C_CC = 59;
		public static final int ISBN = 60;
		public static final int POSTNET = 61;
		public static final int PLANET = 62;
		public static final int BPO = 63;
		public static final int CANADA_POST = 64;
		public static final int AUSTRALIAN_POST = 65; 
		public static final int JAPAN_POST = 66;
		public static final int DUTCH_POST = 67;
		public static final int CHINA_POST = 68;
		public static final int KOREAN_POST = 69;
		public static final int TLC39 = 70;
		public static final int TRIOPTIC = 71;
		public static final int ISMN = 72;
		public static final int ISSN = 73;
		public static final int AZTEC = 74;
		public static final int SWEDEN_POST = 75;
		public static final int INFOMAIL = 76;
		public static final int HAN_XIN = 80;
	}
	
	/**
	 * Valid values for the symbology identifier option.
	 */
	public class SymbologyIdentifier {
		/**
		 * setSymbologyIdentifier accepts exactly 0 to 3, these four values; adding a value here
		 * also means widening that range check.
		 */
		public static final int DISABLE = 0;
		public static final int CODE_MARK = 1;
		public static final int AIM_ISO_IEC_STANDARD = 2;
		public static final int USER_DEFINED = 3;
	}
	
	protected static String TAG = "SymbologyOptions";
	private String symbologyName;
	
	
	/**
	 * Package-private; the symbology name given here is sent with every get and set call below, so
	 * one instance addresses one symbology.
	 */
	SymbologyOptions(String symbology) {
		symbologyName = symbology;
	}
	
	/**
	 * Gets the optional ASCII character or string which is appended to the read data.
	 * 
	 * @return String representing the postamble that will be appended to the read data.
	 */
	public String getPostamble() {
		try {
			// setPostamble writes with the same two byte codes; keep getter and setter paired so
			// reads and writes address the same setting.
			return  DcsProxy.getStringValue(symbologyName, (byte) 96,
					(byte) -63);
		} catch (RemoteException e) {
			// Binder failures map to -10 and JSON failures to -11, the same split VirtualWedge
			// uses. The exception is unchecked, so these methods declare no throws clause.
			throw new SymbologyOptionsException(-10, "Failed on SymbologyOptions.getPostamble: " + e.getMessage());
		} catch (JSONException e) {
			throw new SymbologyOptionsException(-11, "Failed on SymbologyOptions.getPostamble: " + e.getMessage());
		}
	}
	
	/**
	 * Gets the optional ASCII character or string which is prepended to the read data.
	 * 
	 * @return String representing the preamble that will be prepended to the read data.
	 */	
	public String getPreamble() {
		try {
			// Differs from the postamble codes only in the last byte, -64 versus -63; keep it
			// matched with setPreamble.
			return DcsProxy.getStringValue(symbologyName, (byte) 96,
					(byte) -64);
		} catch (RemoteException e) {
			throw new SymbologyOptionsException(-10, "Failed on SymbologyOptions.getPreamble: " + e.getMessage());
		} catch (JSONException e) {
			throw new SymbologyOptionsException(-11, "Failed on SymbologyOptions.getPreamble: " + e.getMessage());
		}
	}
	
	/**
	 * Gets the current state of the Symbology Identifier.
	 * 
	 * @return An integer representing the identifier.
	 * Valid values are defined in SymbologyIdentifier.
	 *
	 * @see SymbologyIdentifier
	 */	
	public int getSymbologyIdentifier() {
		DebugLog.log(TAG, "Enter getSymbologyIdentifier");
		// Returned only after a successful read; any failure throws instead of returning this 0.
		int retValue = 0;
		try {
			// Same code pair as setSymbologyIdentifier. The value read is returned without a range
			// check, so nothing here keeps it within 0 to 3.
			retValue = DcsProxy.getIntegerValue(symbologyName, (byte) 96, 
					(byte) 64);
			DebugLog.log(TAG, "retValue = " + retValue);
		} catch (RemoteException e) {
			throw new SymbologyOptionsException(-10, "Failed on SymbologyOptions.getSymbologyIdentifier: " + e.getMessage());
		} catch (JSONException e) {
			throw new SymbologyOptionsException(-11, "Failed on SymbologyOptions.getSymbologyIdentifier: " + e.getMessage());
		}		
		DebugLog.log(TAG, "Exit getSymbologyIdentifier");
		return retValue;
	}
	
	/**
	 * Set the postamble for bar code type specified in options.
	 * 
	 * @param postamble
	 *            String representing the postamble that will be appended to the
	 *            read data.
	 */	
	public void setPostamble(String postamble) {
		try {
			// Length bounds 0 and 20 are passed, so an empty postamble is within range; the check
			// runs before the write.
			DcsProxy.validateLength(postamble, 0, 20, "SymbologyOptions.setPostamble");	
			DcsProxy.setStringValue(symbologyName, (byte) 96, 
					(byte) -63, postamble);
		} catch (RemoteException e) {
			throw new SymbologyOptionsException(-10, "Failed on SymbologyOptions.setPostamble: " + e.getMessage());
		} catch (JSONException e) {
			throw new SymbologyOptionsException(-11, "Failed on SymbologyOptions.setPostamble: " + e.getMessage());
		}
	}
	
	/**
	 * Set the preamble for bar code type specified in options.
	 *
	 * @param preamble
	 *            String, representing the preamble that will be prepended to
	 *            the read data.
	 */	
	public void setPreamble(String preamble) {
		DebugLog.log(TAG, "Enter setPreamble");
		try {
			// Same 0 to 20 bounds as setPostamble; keep the two in step.
			DcsProxy.validateLength(preamble, 0, 20, "SymbologyOptions.setPreamble");		
			DcsProxy.setStringValue(symbologyName, (byte) 96, 
					(byte) -64, preamble);
		} catch (RemoteException e) {
			throw new SymbologyOptionsException(-10, "Failed on SymbologyOptions.setPreamble: " + e.getMessage());
		} catch (JSONException e) {
			throw new SymbologyOptionsException(-11, "Failed on SymbologyOptions.setPreamble: " + e.getMessage());
		}
		DebugLog.log(TAG, "Exit setPreamble");
	}
	
	/**
	 * Sets the symbology identifier option.
	 * 
	 * @param id
	 *            The symbology identifier to be set. Valid values are defined
	 *            in SymbologyIdentifier.
	 *            
	 * @see SymbologyIdentifier
	 */		
	public void setSymbologyIdentifier(int id) {
		DebugLog.log(TAG, "Enter setSymbologyIdentifier");
		try {
			// Bounds 0 to 3 mirror SymbologyIdentifier DISABLE through USER_DEFINED; change both
			// together.
			DcsProxy.validateRange(id, 0, 3, "SymbologyOptions.setSymbologyIdentifier");
			DcsProxy.setIntegerValue(symbologyName, (byte) 96,
					(byte) 64, id);
		} catch (RemoteException e) {
			throw new SymbologyOptionsException(-10, "Failed on SymbologyOptions.setSymbologyIdentifier: " + e.getMessage()); 
		} catch (JSONException e) {
			DebugLog.log(TAG, "from Identifier: " + e.getMessage());
			throw new SymbologyOptionsException(-11, "Failed on SymbologyOptions.setSymbologyIdentifier: " + e.getMessage());
		}
		DebugLog.log(TAG, "Exit setSymbologyIdentifier");
	}
}
