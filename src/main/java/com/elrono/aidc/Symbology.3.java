package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * @brief This class contains the symbology settings of the device.
 * 
 * This class represents the group of symbology settings of the
 * device and provides a clear API for setting them.
 *
 */
public class Symbology {
	/**
	 * Symbology's own id. The nested classes do not read it; each receives its own connectionId
	 * through its constructor.
	 */
	private String connectionId;
	
	/**
	 * Aztec is an inner class, not a static one, so an instance exists only through an enclosing
	 * Symbology. Its package-private constructor limits creation to com.elrono.aidc. Every
	 * method passes the group byte 83 and a per-setting byte to DcsProxy. A getter and a setter
	 * that share the second byte address the same setting: isEnabled and setEnable both use 64.
	 */
	public class Aztec {
		/**
		 * This field shadows Symbology.connectionId. Every call in Aztec uses this copy, which the
		 * constructor assigns.
		 */
		private String connectionId;

		Aztec(String connectionId) { this.connectionId = connectionId; }	
		
		/**
		 * Aztec code marking
		 *
		 * @return Code mark
		 */
		public String getCodeMark(){
			try {
				// The code mark is read as a String through getCharacterValue but written through
				// setOneCharacter. Both use the pair (83, 72).
				return DcsProxy.getCharacterValue(this.connectionId, (byte) 83, (byte) 72);
			} catch (RemoteException e) {
				// SymbologyException is thrown from methods with no throws clause, so under Java's
				// rules it is unchecked and callers are not forced to catch it. Every method in
				// this file maps RemoteException to code -10 and JSONException to code -11.
				// Callers that branch on the code depend on that split.
				throw new SymbologyException(-10, "Failed on Aztec.getCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.getCodeMark: " + e.getMessage());
			}
		}
		/**
		 * User-defined symbology identifier
		 *
		 * @return User-defined symbology identifier
		 */
		public String getUserDefinedSymbologyId(){
			try {
				// -64 fits in a byte, so the cast leaves it unchanged. Its bit pattern is 0xC0,
				// which is 192 if read unsigned. The user-defined id uses second byte -64 in all
				// three groups, paired with 83, 52 and 75.
				return DcsProxy.getStringValue(this.connectionId, (byte) 83, (byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.getUserDefinedSymbologyId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.getUserDefinedSymbologyId: " + e.getMessage());
			}	
		}
		/**
		 * Indicate whether symbology Aztec is enabled
		 *
		 * @return true if symbology Aztec is enabled
		 */
		public boolean isEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 83, (byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.isEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.isEnabled: " + e.getMessage());
			}
		}
		/**
		 * Indicate whether symbology Aztec GS1-128 emulation is enabled
		 *
		 * @return true if symbology Aztec GS1-128 emulation is enabled
		 */
		public boolean isGS1_128EmulationEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 83, (byte) 67);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.isGS1_128Emulation:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.isGS1_128Emulation: " + e.getMessage());
			}	
		}	
		/**
		 * Indicate whether symbology Aztec Runes is enabled
		 *
		 * @return true if symbology Aztec Runes is enabled
		 */
		public boolean isRunesEnabled() {
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 83, (byte) 66);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.isRunesEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.isRunesEnabled: " + e.getMessage());
			}
		}
		/**
		 * Indicate whether symbology Aztec Structured Append Header Transmission is enabled
		 *
		 * @return true if symbology Aztec Structured Append Header Transmission is enabled
		 */
		public boolean isStructuredAppendHeaderTransmissionEnabled() {
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 83, (byte) 70);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.isStructuredAppendHeaderTransmission:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.isStructuredAppendHeaderTransmission: " + e.getMessage());
			}
		}
		/**
		 * Indicate whether symbology Aztec Structured Append is enabled
		 *
		 * @return true if symbology Aztec Structured Append is enabled
		 */
		public boolean isStructuredAppendModeEnabled() {
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 83, (byte) 65);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.isStructuredAppendModeEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.isStructuredAppendModeEnabled: " + e.getMessage());
			}
		}
		/**
		 * Aztec code marking
		 *
		 * @param aId Code marking
		 */
		public void setCodeMark(String aId) {
			try {
				// This method does no length check. aId goes to setOneCharacter as given, unlike
				// setUserDefinedSymbologyId, which calls validateLength first.
				DcsProxy.setOneCharacter(this.connectionId, (byte) 83, (byte) 72, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.setCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.setCodeMark: " + e.getMessage());
			}
		}
		/**
		 * Enable/disable symbology Aztec
		 *
		 * @param aId true or false
		 */
		public void setEnable(boolean aId) {
			try {
				// This writes the same (83, 64) pair that isEnabled reads.
				DcsProxy.setBooleanValue(this.connectionId, (byte) 83, (byte) 64, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.setEnable:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.setEnable: " + e.getMessage());
			}
		}
		/**
		 * Enable/disable symbology Aztec GS1-128 emulation
		 *
		 * @param aId true or false
		 */
		public void setGS1_128EmulationEnable(boolean aId) {
			try {
				// This writes (83, 67), the pair isGS1_128EmulationEnabled reads.
				DcsProxy.setBooleanValue(this.connectionId, (byte) 83, (byte) 67, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.setGS1_128Emulation:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.setGS1_128Emulation: " + e.getMessage());
			}
		}
		/**
		 * Enable/disable symbology Aztec Runes
		 *
		 * @param aId true or false
		 */
		public void setRunesEnable(boolean aId) {
			try {
				// This writes (83, 66), the pair isRunesEnabled reads.
				DcsProxy.setBooleanValue(this.connectionId, (byte) 83, (byte) 66, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.setRunesEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.setRunesEnabled: " + e.getMessage());
			}
		}
		/**
		 * Enable/disable symbology Aztec Structured Append Header Transmission
		 *
		 * @param aId true or false
		 */
		public void setStructuredAppendHeaderTransmissionEnable(boolean aId) {
			try {
				// This writes (83, 70), the pair isStructuredAppendHeaderTransmissionEnabled
				// reads. Structured append mode itself is the separate byte 65.
				DcsProxy.setBooleanValue(this.connectionId, (byte) 83, (byte) 70, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.setStructuredAppendHeaderTransmission:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.setStructuredAppendHeaderTransmission: " + e.getMessage());
			}
		}
		/**
		 * Enable/disable symbology Aztec Structured Append
		 *
		 * @param aId true or false
		 */
		public void setStructuredAppendModeEnable(boolean aId) {
			try {
				// This writes (83, 65), the pair isStructuredAppendModeEnabled reads.
				DcsProxy.setBooleanValue(this.connectionId, (byte) 83, (byte) 65, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.setStructuredAppendModeEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.setStructuredAppendModeEnabled: " + e.getMessage());
			}
		}
		/**
		 * Sets user-defined symbology identifier
		 *
		 * @param aId User-defined symbology identifier
		 */
		public void setUserDefinedSymbologyId(String aId){
			try {
				// validateLength runs before setStringValue, so if it throws, nothing is written.
				// Only RemoteException and JSONException are wrapped below. Anything else
				// validateLength throws leaves this method as it is, not as a SymbologyException.
				// The two literals joined here form a compile-time constant,
				// "Aztec.UserDefinedSymbologyId".
				DcsProxy.validateLength(aId, 0, 4, "Aztec." + "UserDefinedSymbologyId");
				// This line runs only if validateLength returned normally. It writes the pair (83,
				// -64) that getUserDefinedSymbologyId reads.
				DcsProxy.setStringValue(this.connectionId, (byte) 83, (byte) -64, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Aztec.setUserDefinedSymbologyId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Aztec.setUserDefinedSymbologyId: " + e.getMessage());
			}			
		}
	}	
	
	/**
	 * AustralianPost follows the Aztec pattern with group byte 52. Its enable, code mark and
	 * user-defined id use the same second bytes as in Aztec: 64, 72 and -64.
	 */
	public class AustralianPost {
		private String connectionId;

		/**
		 * Like Aztec, this package-private constructor keeps creation inside com.elrono.aidc,
		 * and each instance stores its own connectionId.
		 */
		AustralianPost(String connectionId) { this.connectionId = connectionId; }

		/**
		 * Australian Post code marking
		 *
		 * @return Code mark
		 */
		public String getCodeMark(){
			try {
				return DcsProxy.getCharacterValue(this.connectionId, (byte) 52, (byte) 72);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on AustralianPost.getCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on AustralianPost.getCodeMark: " + e.getMessage());
			}	
		}	
		/**
		 * User-defined symbology identifier
		 *
		 * @return User-defined symbology identifier
		 */
		public String getUserDefinedSymbologyId(){
			try {
				return DcsProxy.getStringValue(this.connectionId, (byte) 52, (byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on AustralianPost.getUserDefinedSymbologyId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on AustralianPost.getUserDefinedSymbologyId: " + e.getMessage());
			}			
		}
		/**
		 * Indicate when symbology Australian Post is enabled
		 *
		 * @return true if symbology Australian Post is enabled
		 */	
		public boolean isEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 52, (byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on AustralianPost.isEnabled:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on AustralianPost.isEnabled: " + e.getMessage());
			}			
		}
		/**
		 * Australian Post code marking
		 *
		 * @param aId Code marking
		 */
		public void setCodeMark(String aId) {
			try {
				// aId goes to setOneCharacter as given, with no length check in this method. It
				// writes the (52, 72) pair that getCodeMark reads.
				DcsProxy.setOneCharacter(this.connectionId, (byte) 52, (byte) 72, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on AustralianPost.setCodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on AustralianPost.setCodeMark: " + e.getMessage());
			}
		}
		/**
		 * Allows Australian Post enable or disable
		 *
		 * @param aId true if symbology Australian Post is enabled
		 */
		public void setEnable(boolean aId) {
			try {
				 // This writes (52, 64), the pair isEnabled reads.
				 DcsProxy.setBooleanValue(this.connectionId, (byte) 52, (byte) 64, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on AustralianPost.setEnable:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on AustralianPost.setEnable: " + e.getMessage());
			}
		}
		/**
		 * Sets user-defined symbology identifier
		 *
		 * @param aId User-defined symbology identifier
		 */
		public void setUserDefinedSymbologyId(String aId){
			try {
				// This is the same length check as in Aztec, with bounds 0 and 4. Here the label
				// is the setter's full name, "AustralianPost.setUserDefinedSymbologyId", not the
				// "Aztec.UserDefinedSymbologyId" form.
				DcsProxy.validateLength(aId, 0, 4, "AustralianPost.setUserDefinedSymbologyId");
				DcsProxy.setStringValue(this.connectionId, (byte) 52, (byte) -64, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on AustralianPost.setUserDefinedSymbologyId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on AustralianPost.setUserDefinedSymbologyId: " + e.getMessage());
			}		
		}		
	}
	
	/**
	 * EanUpc puts EAN-8, EAN-13, UPC-A and UPC-E under the single group byte 75, so second bytes
	 * must stay distinct across all four. The shown runs keep one order, UPC-A, UPC-E, EAN-8,
	 * EAN-13: enables are 64 to 67, code marks 72 to 75, user-defined ids -64 to -61 and check
	 * digits 84 to 87. A new setting needs a second byte not used anywhere in this class.
	 */
	public class EanUpc {
		private String connectionId;

		/**
		 * Like the other nested classes, this package-private constructor stores the id that every
		 * EanUpc call passes to DcsProxy.
		 */
		EanUpc(String connectionId) { this.connectionId = connectionId; }

		/**
		 * Indicate the number of supplemental digits
		 *
		 * @return the number of supplemental digits
		 */
		public int getAddOnDigits(){
			try {
				// The int returned by getIntegerValue is passed through unchanged. No range is
				// enforced here.
				return DcsProxy.getIntegerValue(this.connectionId, (byte) 75, (byte) 93);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getAddOnDigits:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getAddOnDigits: " + e.getMessage());
			}		
		}
		/**
		 * Retrieves EAN-UPC add-on security
		 *
		 * @return EAN-UPC add-on security
		 */
		public int getAddOnSecurity(){
			try {
				// This is also returned unchanged, with no range check. The second byte 71 sits
				// between the add-on enables 69 and 70 and the EAN-8 code mark 74.
				return DcsProxy.getIntegerValue(this.connectionId, (byte) 75, (byte) 71);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getAddOnSecurity:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getAddOnSecurity: " + e.getMessage());
			}			
		}
		/**
		 * Retrieves EAN 13 marking
		 *
		 * @return Code mark
		 */
		public String getEan13CodeMark(){
			try {
				// 75 appears twice here. The first is the EanUpc group byte; the second selects
				// the EAN-13 code mark, after 72, 73 and 74 for UPC-A, UPC-E and EAN-8.
				return DcsProxy.getCharacterValue(this.connectionId, (byte) 75, (byte) 75);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getEan13CodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getEan13CodeMark: " + e.getMessage());
			}			
		}
		/**
		 * Retrieves user-defined symbology id
		 *
		 * @return User-defined symbology id
		 */
		public String getEan13UserDefinedSymId(){
			try {
				return DcsProxy.getStringValue(this.connectionId, (byte) 75, (byte) -61);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getEan13UserDefinedSymId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getEan13UserDefinedSymId: " + e.getMessage());
			}		
		}
		/**
		 * Retrieves EAN_8 code marking
		 *
		 * @return Code mark
		 */
		public String getEan8CodeMark(){
			try {
				return DcsProxy.getCharacterValue(this.connectionId, (byte) 75, (byte) 74);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getEan8CodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getEan8CodeMark: " + e.getMessage());
			}				
		}
		/**
		 * Retrieves user-defined symbology identifier
		 *
		 * @return User-defined symbology identifier
		 */
		public String getEan8UserDefinedSymId(){
			try {
				return DcsProxy.getStringValue(this.connectionId, (byte) 75, (byte) -62);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getEan8UserDefinedSymId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getEan8UserDefinedSymId: " + e.getMessage());
			}				
		}
		/**
		 * UPC A code marking
		 *
		 * @return Code mark
		 */
		public String getUPCACodeMark(){
			try {
				return DcsProxy.getCharacterValue(this.connectionId, (byte) 75, (byte) 72);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getUPCACodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getUPCACodeMark: " + e.getMessage());
			}		
		}		
		/**
		 * User-defined symbology identifier
		 *
		 * @return User-defined symbology identifier
		 */
		public String getUPCAUserDefinedSymId(){
			try {
				return DcsProxy.getStringValue(this.connectionId, (byte) 75, (byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getUPCAUserDefinedSymId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getUPCAUserDefinedSymId: " + e.getMessage());
			}		
		}		
		/**
		 * UPC E code marking
		 *
		 * @return Code mark
		 */
		public String getUPCECodeMark(){
			try {
				return DcsProxy.getCharacterValue(this.connectionId, (byte) 75, (byte) 73);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getUPCECodeMark:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getUPCECodeMark: " + e.getMessage());
			}		
		}		
		/**
		 * User-defined symbology identifier
		 *
		 * @return User-defined symbology identifier
		 */
		public String getUPCEUserDefinedSymId(){
			try {
				return DcsProxy.getStringValue(this.connectionId, (byte) 75, (byte) -63);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.getUPCEUserDefinedSymId:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.getUPCEUserDefinedSymId: " + e.getMessage());
			}		
		}
		/**
		 * 2 digit add-on
		 *
		 * @return true if 2 digit add-on is on
		 */
		public boolean isAddOn2DigitsEnabled(){
			try {
				// This reads (75, 69), the pair setAddOn2DigitsEnable writes. The 5-digit add-on
				// is the neighbouring byte 70.
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 69);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isAddOn2DigitsActive:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isAddOn2DigitsActive: " + e.getMessage());
			}				
		}
		/**
		 * 5 digit add-on active
		 *
		 * @return true if 5 digit add-on is on
		 */
		public boolean isAddOn5DigitsEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 70);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isAddOn5DigitsActive:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isAddOn5DigitsActive: " + e.getMessage());
			}			
		}
		/**
		 * EAN 13 check digit
		 *
		 * @return true if EAN 13 check digit is on
		 */
		public boolean isEan13CheckDigitEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 87);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isEan13CheckDigit:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isEan13CheckDigit: " + e.getMessage());
			}				
		}
		/**
		 * EAN 13 activity
		 *
		 * @return true if EAN 13 is active
		 */
		public boolean isEan13Enabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 67);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isEnableEan13:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isEnableEan13: " + e.getMessage());
			}			
		}
		/**
		 * EAN 8 check digit
		 *
		 * @return true if EAN 8 check digit is on
		 */
		public boolean isEan8CheckDigitEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 86);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isEan8CheckDigit:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isEan8CheckDigit: " + e.getMessage());
			}				
		}
		/**
		 * EAN 8 activity
		 *
		 * @return true if is EAN 8 is active
		 */
		public boolean isEan8Enabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 66);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isEnableEan8:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isEnableEan8: " + e.getMessage());
			}
		}
		/**
		 * EAN 8 transmit as EAN 13
		 * 
		 * @return true if EAN 8 transmit as EAN 13 is active
		 */
		public boolean isEan8XmitAsEan13Enabled(){
			try {
				// The transmit-as flags sit on adjacent bytes: 90 is UPC-A as EAN-13, 91 is UPC-E
				// as UPC-A, and 92 is EAN-8 as EAN-13.
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 92);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isEan8XmitAsEan13:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isEan8XmitAsEan13: " + e.getMessage());
			}			
		}
		/**
		 * GTIN Compliant
		 *
		 * @return true if GTIN compliant is active
		 */
		public boolean isGtinCompliantEnabled(){
			try {
				// GTIN compliance uses 96, just above the add-on digit count at 93.
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 96);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isGtinCompliant:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isGtinCompliant: " + e.getMessage());
			}
		}
		/**
		 * ISBN conversion for EAN 13
		 *
		 * @return true if ISBN conversion for EAN 13 is active
		 */
		public boolean isIsbnConversionForEan13Enabled(){
			try {
				// The book and serial conversions are not adjacent: ISBN uses 68, while ISMN and
				// ISSN use 97 and 98.
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 68);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isIsbnConversionForEan13:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isIsbnConversionForEan13: " + e.getMessage());
			}			
		}
		/**
		 * ISMN conversion for EAN 13
		 *
		 * @return true if ISMN conversion for EAN 13 is active
		 */
		public boolean isIsmnConversionForEan13Enabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 97);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isIsmnConversionForEan13:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isIsmnConversionForEan13: " + e.getMessage());
			}			
		}
		/**
		 * ISSN conversion for EAN 13
		 * 
		 * @return true if ISSN conversion for EAN 13 is active
		 */
		public boolean isIssnConversionForEan13Enabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 98);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isIssnConversionForEan13:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isIssnConversionForEan13: " + e.getMessage());
			}			
		}
		/**
		 * UPC A check digit
		 *
		 * @return true if UPC A check digit is active
		 */
		public boolean isUPCACheckDigitEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 84);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isUPCACheckDigit:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isUPCACheckDigit: " + e.getMessage());
			}			
		}
		/**
		 * UPC A active
		 * 
		 * @return true if UPC A is active
		 */
		public boolean isUPCAEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isEnableUPCA:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isEnableUPCA: " + e.getMessage());
			}
		}
		/**
		 * UPC A number system transmission
		 *
		 * @return true UPC A number system transmission is active
		 */		
		public boolean isUPCANumberSystemTransmissionEnabled(){
			try {
				// Number system transmission uses 88 for UPC-A and 89 for UPC-E, next to the check
				// digits at 84 to 87.
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 88);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isUPCANumberSystemTansmission:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isUPCANumberSystemTansmission: " + e.getMessage());
			}			
		}
		/**
		 * UPC A transmit as EAN 13
		 *
		 * @return true UPC A transmit as EAN 13 is active
		 */
		public boolean isUPCAXmitAsEan13Enabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 90);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isUPCAXmitAsEan13:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isUPCAXmitAsEan13: " + e.getMessage());
			}			
		}
		/**
		 * UPC E1 active
		 *
		 * @return true if Upc E1 active
		 */
		public boolean isUPCE1Enabled(){
			try {
				// UPC-E1 uses 76, directly after the EAN-13 code mark at 75 rather than beside the
				// UPC-E enable at 65.
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 76);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isEnableUPCE1:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isEnableUPCE1: " + e.getMessage());
			}				
		}
		/**
		 * UPC E check digit
		 *
		 * @return true if UPC E check digit is on
		 */
		public boolean isUPCECheckDigitEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 85);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isUPCECheckDigit:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isUPCECheckDigit: " + e.getMessage());
			}			
		}
		/**
		 * UPC E active
		 *
		 * @return true if UPC E is active
		 */
		public boolean isUPCEEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 65);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isEnableUPCE:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isEnableUPCE: " + e.getMessage());
			}				
		}
		/**
		 * UPC E number system transmission
		 *
		 * @return true if UPC E number system transmission is active
		 */
		public boolean isUPCENumberSystemTransmissionEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 89);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isUPCENumberSystemTransmission:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isUPCENumberSystemTransmission: " + e.getMessage());
			}		
		}
		/**
		 * UPC E transmit as UPC A
		 *
		 * @return true if UPC E transmit as UPC A is active
		 */
		public boolean isUPCEXmitAsUPCAEnabled(){
			try {
				return DcsProxy.getBooleanValue(this.connectionId, (byte) 75, (byte) 91);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.isUPCEXmitAsUPCA:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.isUPCEXmitAsUPCA: " + e.getMessage());
			}			
		}
		/**
		 * Enables the 2 digit add-on.
		 *
		 * @param aId enables the 2 digit add-on
		 */
		public void setAddOn2DigitsEnable(boolean aId) {
			try {
				// This writes (75, 69), the pair isAddOn2DigitsEnabled reads. Passing false clears
				// the same setting that getter reports.
				DcsProxy.setBooleanValue(this.connectionId, (byte) 75, (byte) 69, aId);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on EanUpc.setAddOn2DigitsActive:" + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on EanUpc.setAddOn2DigitsActive: " + e.getMessage());
			}				
		}		
	}

}
