package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * None of the inner classes is static, so each one can only be created through a Symbology
 * instance.
 */
public class Symbology {
	private String handle;

	/**
	 * Every setting in this class uses 0x4B as the first key byte and a per-setting second byte.
	 * connectionId is the first argument to each DcsProxy call. This class only writes settings
	 * and has no getters.
	 */
	public class EanUpc {
		private String connectionId;

		/**
		 * Values for setAddOnDigits. They must stay within the 0 to 1 range checked there.
		 */
		public class AddOnDigits {
			public static final int TRANSMIT_IF_FOUND = 0; 
			public static final int CONTROLLED_BY_ADD_ON_DIGITS = 1;			
		}
		
		/**
		 * Each setter is one DcsProxy call, so a failure leaves no partial state in this class to
		 * undo. It only surfaces as SymbologyException.
		 */
		public void setAddOn5DigitsEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x46, enable);
			} catch (RemoteException re) {
				// No method here declares SymbologyException, so it must be unchecked and callers
				// are not forced to catch it. Code -10 marks a failed remote call and -11 a JSON
				// failure, and every method in this file uses that same pair.
				throw new SymbologyException(-10,
						"Failed on EanUpc.setAddOn5DigitsActive:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setAddOn5DigitsActive: "
								+ je.getMessage());
			}
		}

		public void setAddOnDigits(int addOnDigitsType) {
			try {
				// The bounds 0 to 1 cover exactly TRANSMIT_IF_FOUND and
				// CONTROLLED_BY_ADD_ON_DIGITS. A new AddOnDigits constant needs this upper bound
				// raised too. The check runs before setInt, so the value is checked before any
				// write.
				DcsProxy.checkIntRange(addOnDigitsType, 0, 1, "EanUpc.AddOnDigits");
				DcsProxy.setInt(connectionId, (byte) 0x4B, (byte) 0x5D,
						addOnDigitsType);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setAddOnDigits:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setAddOnDigits: " + je.getMessage());
			}
		}

		/**
		 * checkIntRange receives 0 and 100 as bounds before the level is written with setInt.
		 */
		public void setAddOnSecurity(int securityLevel) {
			try {
				DcsProxy.checkIntRange(securityLevel, 0, 100, "EanUpc.AddOnSecurity");
				DcsProxy.setInt(connectionId, (byte) 0x4B, (byte) 0x47,
						securityLevel);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setAddOnSecurity:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setAddOnSecurity: " + je.getMessage());
			}
		}

		public void setEan13CheckDigitEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x57, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEan13CheckDigit:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEan13CheckDigit: "
								+ je.getMessage());
			}
		}

		/**
		 * Unlike the symbology id setters, code marks go straight to setCodeMark with no length
		 * check in this class.
		 */
		public void setEan13CodeMark(String codeMark) {
			try {
				DcsProxy.setCodeMark(connectionId, (byte) 0x4B, (byte) 0x4B, codeMark);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEan13CodeMark:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEan13CodeMark: " + je.getMessage());
			}
		}
		
		public void setEan13Enable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x43, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEnableEan13:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEnableEan13: " + je.getMessage());
			}
		}
		
		public void setEan13UserDefinedSymId(String userDefinedSymId) {
			try {
				// The length bounds are 0 and 4, so an empty id falls within them. The same bounds
				// are used for every user-defined symbology id in this file.
				DcsProxy.checkStringLength(userDefinedSymId, 0, 4, "EanUpc.Ean13UserDefinedSymId");
				// Java bytes are signed, so (byte) 0xC3 becomes -61; the other symbology id keys
				// 0xC0, 0xC1 and 0xC2 likewise become -64, -63 and -62.
				DcsProxy.setSymbologyId(connectionId, (byte) 0x4B, (byte) 0xC3, userDefinedSymId);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEan13UserDefinedSymId:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEan13UserDefinedSymId: "
								+ je.getMessage());
			}
		}
		
		public void setEan8CheckDigitEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x56, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEan8CheckDigit:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEan8CheckDigit: " + je.getMessage());
			}
		}
		
		public void setEan8CodeMark(String codeMark) {
			try {
				DcsProxy.setCodeMark(connectionId, (byte) 0x4B, (byte) 0x4A, codeMark);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEan8CodeMark:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEan8CodeMark: " + je.getMessage());
			}
		}
		
		public void setEan8Enable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x42, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEnableEan8:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEnableEan8: " + je.getMessage());
			}
		}
		
		public void setEan8UserDefinedSymId(String userDefinedSymId) {
			try {
				DcsProxy.checkStringLength(userDefinedSymId, 0, 4, "EanUpc.Ean8UserDefinedSymId");
				// Key byte 0xC2 sits between the UPC-E id (0xC1) and the EAN-13 id (0xC3). Each
				// symbology id setter in this class uses a distinct byte from 0xC0 to 0xC3.
				DcsProxy.setSymbologyId(connectionId, (byte) 0x4B, (byte) 0xC2, userDefinedSymId);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEan8UserDefinedSymId:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEan8UserDefinedSymId: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Key 0x5C is separate from the EAN-8 enable key 0x42, so this flag can be set whether or
		 * not EAN-8 itself is enabled.
		 */
		public void setEan8XmitAsEan13Enable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x5C, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEan8XmitAsEan13:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEan8XmitAsEan13: "
								+ je.getMessage());
			}
		}
		
		public void setGtinCompliantEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x60, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setGtinCompliant:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setGtinCompliant: "
								+ je.getMessage());
			}
		}
		
		public void setIsbnConversionForEan13Enable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x44, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setIsbnConversionForEan13:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setIsbnConversionForEan13: "
								+ je.getMessage());
			}
		}
		
		public void setIsmnConversionForEan13Enable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x61, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setIsmnConversionForEan13:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setIsmnConversionForEan13: "
								+ je.getMessage());
			}
		}

		public void setIssnConversionForEan13Enable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x62, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setIssnConversionForEan13:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setIssnConversionForEan13: "
								+ je.getMessage());
			}
		}
		
		public void setUPCACheckDigitEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x54, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCACheckDigit:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCACheckDigit: " + je.getMessage());
			}
		}
		
		public void setUPCACodeMark(String codeMark) {
			try {
				DcsProxy.setCodeMark(connectionId, (byte) 0x4B, (byte) 0x48, codeMark);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCACodeMark:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCACodeMark: " + je.getMessage());
			}
		}
		
		public void setUPCAEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x40, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEnableUPCA:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEnableUPCA: " + je.getMessage());
			}
		}
		
		public void setUPCANumberSystemTransmissionEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x58, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCANumberSystemTransmission:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCANumberSystemTransmission: "
								+ je.getMessage());
			}
		}

		public void setUPCAUserDefinedSymId(String userDefinedSymId) {
			try {
				DcsProxy.checkStringLength(userDefinedSymId, 0, 4, "EanUpc.UPCAUserDefinedSymId");
				DcsProxy.setSymbologyId(connectionId, (byte) 0x4B, (byte) 0xC0, userDefinedSymId);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCAUserDefinedSymId:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCAUserDefinedSymId: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Key 0x5A is separate from the UPC-A enable key 0x40. The setting is written
		 * independently of it.
		 */
		public void setUPCAXmitAsEan13Enable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x5A, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCAXmitAsEan13:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCAXmitAsEan13: "
								+ je.getMessage());
			}
		}
		
		public void setUPCE1Enable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x4C, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEnableUPCE1:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEnableUPCE1: " + je.getMessage());
			}
		}
		
		public void setUPCECheckDigitEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x55, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCECheckDigit:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCECheckDigit: " + je.getMessage());
			}
		}
		
		public void setUPCECodeMark(String codeMark) {
			try {
				DcsProxy.setCodeMark(connectionId, (byte) 0x4B, (byte) 0x49, codeMark);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCECodeMark:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCECodeMark: " + je.getMessage());
			}
		}
		
		public void setUPCEEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x41, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setEnableUPCE:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setEnableUPCE: " + je.getMessage());
			}
		}
		
		public void setUPCENumberSystemTransmissionEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x59, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCENumberSystemTransmission:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCENumberSystemTransmission: "
								+ je.getMessage());
			}
		}
		
		public void setUPCEUserDefinedSymId(String userDefinedSymId) {
			try {
				DcsProxy.checkStringLength(userDefinedSymId, 0, 4, "EanUpc.UPCEUserDefinedSymId");
				DcsProxy.setSymbologyId(connectionId, (byte) 0x4B, (byte) 0xC1, userDefinedSymId);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCEUserDefinedSymId:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCEUserDefinedSymId: "
								+ je.getMessage());
			}
		}
		
		public void setUPCEXmitAsUPCAEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(connectionId, (byte) 0x4B, (byte) 0x5B, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on EanUpc.setUPCEXmitAsUPCA:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on EanUpc.setUPCEXmitAsUPCA: "
								+ je.getMessage());
			}
		}
		
	}
	
	/**
	 * Every setting here uses 0x56 as the first key byte, so a second byte such as 0x40 can also
	 * appear in EanUpc without clashing. Each getter reads the same key pair its matching setter
	 * writes.
	 */
	public class Gs1Composite {
		private String dcsHandle;

		/**
		 * Package-private, so only code in com.elrono.aidc can create one. As an inner class it
		 * also needs an enclosing Symbology instance.
		 */
		Gs1Composite(String connectionId) {
			this.dcsHandle = connectionId;
		}

		/**
		 * Uses the same key pair (0x56, 0x49) as setC_CodeMark. If one side's key changes, the
		 * other must change with it, or reads will not see writes.
		 */
		public String getC_CodeMark() {
			try {
				return DcsProxy.getCodeMark(dcsHandle, (byte) 0x56, (byte) 0x49);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.getC_CodeMark:" + re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.getC_CodeMark: " + je.getMessage());
			}
		}
		
		/**
		 * Reads key (0x56, 0xC1), the one setC_UserDefinedSymbologyId writes.
		 */
		public String getC_UserDefinedSymbologyId() {
			try {
				return DcsProxy.getSymbologyId(dcsHandle, (byte) 0x56, (byte) 0xC1);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.getC_UserDefinedSymbologyId:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.getC_UserDefinedSymbologyId: "
								+ je.getMessage());
			}
		}

		/**
		 * Shares key pair (0x56, 0x48) with setCodeMark.
		 */
		public String getCodeMark() {
			try {
				return DcsProxy.getCodeMark(dcsHandle, (byte) 0x56, (byte) 0x48);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.getCodeMark:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.getCodeMark: "
								+ je.getMessage());
			}
		}

		/**
		 * Values for setEAN_UPCCompMsgDecode, kept within the 0 to 2 range checked there.
		 */
		public class EAN_UPCCompMsgDecodeType {
			public static final int NEVER_LINKED = 0; 
			public static final int ALWAYS_LINKED = 1;
			public static final int AUTO_DISCRIMINATE = 2;
		}
		
		/**
		 * The stored int is returned as is. It is checked against the EAN_UPCCompMsgDecodeType
		 * range only on write, never on read.
		 */
		public int getEAN_UPCCompMsgDecode() {
			try {
				return DcsProxy.getInt(dcsHandle, (byte) 0x56, (byte) 0x5E);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.getEAN_UPCCompMsgDecode:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.getEAN_UPCCompMsgDecode: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Reads key (0x56, 0xC0), the one setUserDefinedSymbologyId writes. No length check
		 * applies on read.
		 */
		public String getUserDefinedSymbologyId() {
			try {
				return DcsProxy.getSymbologyId(dcsHandle, (byte) 0x56, (byte) 0xC0);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.getUserDefinedSymbologyId:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.getUserDefinedSymbologyId: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Reads the same key pair (0x56, 0x40) that setEnable writes.
		 */
		public boolean isEnabled() {
			try {
				return DcsProxy.getBoolean(dcsHandle, (byte) 0x56, (byte) 0x40);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.isEnabled:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.isEnabled: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Pairs with setGS1CompositeCEnable on key (0x56, 0x41).
		 */
		public boolean isGS1CompositeCEnabled() {
			try {
				return DcsProxy.getBoolean(dcsHandle, (byte) 0x56, (byte) 0x41);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.isEnableGS1CompositeC:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.isEnableGS1CompositeC: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Pairs with setLinearOnlyXmitModeEnable on key (0x56, 0x44).
		 */
		public boolean isLinearOnlyXmitModeEnabled() {
			try {
				return DcsProxy.getBoolean(dcsHandle, (byte) 0x56, (byte) 0x44);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.isLinearOnlyXmitMode:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.isLinearOnlyXmitMode: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Pairs with setUnconventionalGS1CompositeEnable on key (0x56, 0x45).
		 */
		public boolean isUnconventionalGS1CompositeEnabled() {
			try {
				return DcsProxy.getBoolean(dcsHandle, (byte) 0x56, (byte) 0x45);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.isUnconventionalGS1Composite:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.isUnconventionalGS1Composite: "
								+ je.getMessage());
			}
		}

		public void setC_CodeMark(String codeMark) {
			try {
				DcsProxy.setCodeMark(dcsHandle, (byte) 0x56, (byte) 0x49, codeMark);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setC_CodeMark:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setC_CodeMark: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Same length bounds as setUserDefinedSymbologyId, but this setting has its own key byte,
		 * 0xC1, so the two ids are stored separately.
		 */
		public void setC_UserDefinedSymbologyId(String userDefinedSymId) {
			try {
				DcsProxy.checkStringLength(userDefinedSymId, 0, 4, "Gs1Composite.setC_UserDefinedSymbologyId");
				DcsProxy.setSymbologyId(dcsHandle, (byte) 0x56, (byte) 0xC1, userDefinedSymId);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setC_UserDefinedSymbologyId:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setC_UserDefinedSymbologyId: "
								+ je.getMessage());
			}
		}
		
		public void setCodeMark(String codeMark) {
			try {
				DcsProxy.setCodeMark(dcsHandle, (byte) 0x56, (byte) 0x48, codeMark);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setCodeMark:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setCodeMark: "
								+ je.getMessage());
			}
		}
		
		/**
		 * The int is checked first and only then written, so both calls sit inside the same try
		 * and share its error codes.
		 */
		public void setEAN_UPCCompMsgDecode(int eAN_UPCCompMsgDecodeType) {
			try {
				// Upper bound 2 is AUTO_DISCRIMINATE, the largest EAN_UPCCompMsgDecodeType
				// constant. Keep the bound and the constants in step.
				DcsProxy.checkIntRange(eAN_UPCCompMsgDecodeType, 0, 2, "Gs1Composite.UPC_EANCompMsgDecode");
				DcsProxy.setInt(dcsHandle, (byte) 0x56, (byte) 0x5E,
						eAN_UPCCompMsgDecodeType);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setEAN_UPCCompMsgDecode:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setEAN_UPCCompMsgDecode: "
								+ je.getMessage());
			}
		}
		
		/**
		 * Writes the key that isEnabled reads, so a successful write here is what isEnabled
		 * reports afterwards.
		 */
		public void setEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(dcsHandle, (byte) 0x56, (byte) 0x40, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setEnable:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setEnable: "
								+ je.getMessage());
			}
		}
		
		public void setGS1CompositeCEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(dcsHandle, (byte) 0x56, (byte) 0x41, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setEnableGS1CompositeC:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setEnableGS1CompositeC: "
								+ je.getMessage());
			}
		}
		
		public void setLinearOnlyXmitModeEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(dcsHandle, (byte) 0x56, (byte) 0x44, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setLinearOnlyXmitMode:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setLinearOnlyXmitMode: "
								+ je.getMessage());
			}
		}
		
		public void setUnconventionalGS1CompositeEnable(boolean enable) {
			try {
				DcsProxy.setBoolean(dcsHandle, (byte) 0x56, (byte) 0x45, enable);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setUnconventionalGS1Composite:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setUnconventionalGS1Composite: "
								+ je.getMessage());
			}
		}
		
		public void setUserDefinedSymbologyId(String userDefinedSymId) {
			try {
				DcsProxy.checkStringLength(userDefinedSymId, 0, 4, "Gs1Composite.setUserDefinedSymbologyId");
				DcsProxy.setSymbologyId(dcsHandle, (byte) 0x56, (byte) 0xC0, userDefinedSymId);
			} catch (RemoteException re) {
				throw new SymbologyException(-10,
						"Failed on Gs1Composite.setUserDefinedSymbologyId:"
								+ re.getMessage());
			} catch (JSONException je) {
				throw new SymbologyException(-11,
						"Failed on Gs1Composite.setUserDefinedSymbologyId: "
								+ je.getMessage());
			}
		}
		
	}
	
}
