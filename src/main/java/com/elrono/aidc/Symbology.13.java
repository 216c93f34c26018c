package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * Groups setting accessors by symbology. Each nested class reads and writes its settings through
 * DcsProxy, using a handle and a pair of byte ids.
 */
public class Symbology {

    private String symbologyHandle;
   
    /**
     * Every Codabar setting is addressed by codabarHandle plus two bytes. The first byte is always
     * 64 here, and the second picks the setting, so a getter and its setter must pass the same
     * pair. Each method turns RemoteException into SymbologyException code -10 and JSONException
     * into code -11. No method declares a throws clause, so SymbologyException must be unchecked,
     * and callers never have to catch anything.
     */
    public class Codabar {
        
        private String codabarHandle;
        
        /**
         * The constructor is package-private, so only code in this package creates a Codabar.
         * Because Codabar is an inner class, each instance also needs an enclosing Symbology.
         */
        Codabar(String codabarHandle) {
            this.codabarHandle = codabarHandle;            
        }
        
        /**
         * This is the only setting with a negative second byte, -64. It is a different id from 64,
         * which isEnabled and setEnable use. Any new id must still fit a byte, from -128 to 127.
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(codabarHandle, 
                    (byte) 64, 
                   (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getUserDefinedSymbologyId: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getUserDefinedSymbologyId: " + 
                        e.getMessage());            
            }
        }
        
        /**
         * The length check runs before the write, so if validation throws, setStringValue is never
         * reached and nothing is sent.
         */
        public void setUserDefinedSymbologyId(String id) {
            try {
                // The bounds 0 and 4 are passed for the id's length.
                DcsProxy.validateLength(id, 0, 4, "Codabar.UserDefinedSymbologyId");
                
                DcsProxy.setStringValue(codabarHandle, 
                    (byte) 64, 
                   (byte) -64, 
                   id);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setUserDefinedSymbologyId: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setUserDefinedSymbologyId: " + 
                        e.getMessage());            
            }
        }
     
        /**
         * This shares the id pair 64/64 with setEnable.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.isEnabled: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.isEnabled: " + 
                        e.getMessage());            
            }
        }
    
        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 64, 
                   enable);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on setEnable: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on setEnable: " + 
                        e.getMessage());            
            }
        }
    
        /**
         * Length1 to Length3 use ids 80, 81 and 82, and setLengthMode picks among the modes listed
         * in LengthMode.
         */
        public int getLength1() {
            try {
                return DcsProxy.getIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 80);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getLength1: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getLength1: " + 
                        e.getMessage());            
            }
        }
        
        /**
         * Bounds 0 and 255 are checked before the remote write, so a value such as 256 or -1 stops
         * at the check and the setting keeps its old value.
         */
        public void setLength1(int value) {
            try {
                DcsProxy.validateRange(value, 0, 255, "Codabar.Length1");
                
                DcsProxy.setIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 80, 
                   value);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setLength1: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setLength1: " + 
                        e.getMessage());            
            }
        }
        
        public int getLength2() {
            try {
                return DcsProxy.getIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 81);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getLength2: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getLength2: " + 
                        e.getMessage());            
            }
        }

        /**
         * Takes the same 0 to 255 bounds as setLength1, but writes id 81.
         */
        public void setLength2(int value) {
            try {
                DcsProxy.validateRange(value, 0, 255, "Codabar.Length1");
                
                DcsProxy.setIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 81, 
                   value);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setLength2: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setLength2: " + 
                        e.getMessage());            
            }        
        }

        public int getLength3() {
            try {
                return DcsProxy.getIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 82);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getLength3: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getLength3: " + 
                        e.getMessage());            
            }
        }
        
        /**
         * Takes the same 0 to 255 bounds as setLength1, but writes id 82.
         */
        public void setLength3(int value) {
            try {
                DcsProxy.validateRange(value, 0, 255, "Codabar.Length1");
                
                DcsProxy.setIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 82, 
                   value);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setLength3: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setLength3: " + 
                        e.getMessage());            
            }        
        }

        /**
         * Returns one of the LengthMode values, 0 to 2.
         */
        public int getLengthMode() {
            try {
                return DcsProxy.getIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 83);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getLengthMode: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getLengthMode: " + 
                        e.getMessage());            
            }
        }

        /**
         * The bounds 0 to 2 match the three LengthMode constants exactly.
         */
        public void setLengthMode(int value) {
            try {
                DcsProxy.validateRange(value, 0, 2, "Codabar.LengthMode");
                
                DcsProxy.setIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 83, 
                   value);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setLengthMode: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setLengthMode: " + 
                        e.getMessage());            
            }        
        }
        
        /**
         * Returns one of the StartStopTransmit values, 0 to 4.
         */
        public int getStartStopTransmit() {
            try {
                return DcsProxy.getIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 88);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getStartStopTransmit: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getStartStopTransmit: " + 
                        e.getMessage());            
            }
        }
        
        /**
         * The bounds 0 to 4 cover all five StartStopTransmit constants, up to DC1_DC2_DC3_DC4 = 4.
         */
        public void setStartStopTransmit(int value) {
            try {
                DcsProxy.validateRange(value, 0, 4, "Codabar.StartStopTransmit");
                
                DcsProxy.setIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 88, 
                   value);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setStartStopTransmit: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setStartStopTransmit: " + 
                        e.getMessage());            
            }        
        }
        
        /**
         * This setting is read with getCharacterValue rather than getStringValue, and it is
         * written with setOneCharacter on the same id, 72.
         */
        public String getCodeMark() {
            try {
                return DcsProxy.getCharacterValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 72);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getCodeMark: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getCodeMark: " + 
                        e.getMessage());            
            }
        }
        
        /**
         * Unlike the other value setters, this one runs no range or length check of its own before
         * the write.
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setOneCharacter(codabarHandle, 
                    (byte) 64, 
                   (byte) 72, 
                   codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setCodeMark: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setCodeMark: " + 
                        e.getMessage());            
            }        
        }
        
        /**
         * The transmit check-digit setting is id 84. It is a separate id from the verify
         * check-digit setting, 76.
         */
        public boolean isTransmitCheckDigitEnabled() {
            try {
                return DcsProxy.getBooleanValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 84);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.isTransmitCheckDigit: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.isTransmitCheckDigit: " + 
                        e.getMessage());            
            }        
        }
        
        /**
         * Writes the same id, 84, that isTransmitCheckDigitEnabled reads.
         */
        public void setTransmitCheckDigitEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 84, 
                   enable);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on setTransmitCheckDigit: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on setTransmitCheckDigit: " + 
                        e.getMessage());            
            }
        }    

        /**
         * The verify check-digit setting is id 76, apart from the transmit setting, 84.
         */
        public boolean isVerifyCheckDigitEnabled() {
            try {
                return DcsProxy.getBooleanValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 76);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.isVerifyCheckDigit: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.isVerifyCheckDigit: " + 
                        e.getMessage());            
            }        
        }

        public void setVerifyCheckDigitEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 76, 
                   enable);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on setVerifyCheckDigit: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on setVerifyCheckDigit: " + 
                        e.getMessage());            
            }
        }    

        
        /**
         * Reads id 89, the same id that setCLSILibrarySystemEnable writes.
         */
        public boolean isCLSILibrarySystemEnabled() {
            try {
                return DcsProxy.getBooleanValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 89);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.isCLSILibrarySystem: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.isCLSILibrarySystem: " + 
                        e.getMessage());            
            }        
        }
        
        public void setCLSILibrarySystemEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 89, 
                   enable);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on setCLSILibrarySystem: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on setCLSILibrarySystem: " + 
                        e.getMessage());            
            }        
        }
        
        /**
         * Returns one of the Concatenation values, 0 to 2, stored at id 90.
         */
        public int getConcatenation() {
            try {
                return DcsProxy.getIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 90);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getConcatenation: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getConcatenation: " + 
                        e.getMessage());            
            }        
        }
        
        /**
         * The bounds 0 to 2 match the three Concatenation constants, so a value of 3 is refused
         * before anything is written.
         */
        public void setConcatenation(int value) {
            try {
                DcsProxy.validateRange(value, 0, 2, "Codabar.Concatenation");
                
                DcsProxy.setIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 90, 
                   value);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setConcatenation: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setConcatenation: " + 
                        e.getMessage());            
            }        
        }

        /**
         * Returns one of the ConcatenationMode values, 0 to 2, stored at id 91. This is a separate
         * setting from Concatenation at id 90.
         */
        public int getConcatenationMode() {
            try {
                return DcsProxy.getIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 91);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.getConcatenationMode: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.getConcatenationMode: " + 
                        e.getMessage());            
            }        
        }
        
        /**
         * The bounds 0 to 2 match the three ConcatenationMode constants.
         */
        public void setConcatenationMode(int value) {
            try {
                DcsProxy.validateRange(value, 0, 2, "Codabar.ConcatenationMode");
                
                DcsProxy.setIntegerValue(codabarHandle, 
                    (byte) 64, 
                   (byte) 91, 
                   value);
            } catch (RemoteException e) {
                throw new SymbologyException(
                        -10,
                        "Failed on Codabar.setConcatenationMode: " + 
                        e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(
                        -11,
                        "Failed on Codabar.setConcatenationMode: " + 
                        e.getMessage());            
            }        
        }

        /**
         * These are the values for get/setConcatenation. The class is inner, but its fields are
         * static final int constants, so they can be read without an instance, as
         * Symbology.Codabar.Concatenation.DISABLE. If you add a value here, widen the 0 to 2
         * bounds in setConcatenation as well.
         */
        public class Concatenation {
            public static final int DISABLE                  = 0;
            public static final int TRANSMITE_CONCAT_ONLY    = 1;
            public static final int TRANSMITE_CONCATE_OR_SINGLE = 2;
        }
        
        /**
         * These are the values for get/setConcatenationMode. They must stay within the 0 to 2
         * bounds that setConcatenationMode checks.
         */
        public class ConcatenationMode {
            public static final int NO_RESTRICTION                   = 0;
            public static final int SECOND_CODE_EQUALS_FIRST_CODE_START = 1;
            public static final int ABC                        = 2;
        }
        
        /**
         * These are the values for get/setLengthMode. They must stay within the 0 to 2 bounds that
         * setLengthMode checks.
         */
        public class LengthMode {
            public static final int LENGTH_1_MINIMUM                  = 0;
            public static final int LENGTH_1_2_3_FIXED                = 1;
            public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;
        }
        
        /**
         * These are the values for get/setStartStopTransmit. They are declared out of numeric
         * order, but together they cover every value from 0 to 4, which is the range
         * setStartStopTransmit accepts.
         */
        public class StartStopTransmit {
            public static final int DISABLE                 = 0;
            public static final int a_b_c_d_t_n_ASTERISK_e  = 3;
            public static final int a_b_c_d                 = 1;
            public static final int A_B_C_D                 = 2;
            public static final int DC1_DC2_DC3_DC4         = 4;
        }

    }
    
}
