package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * Entry point for per-symbology settings. Each nested class holds a device ID and reads or writes
 * one setting per call through DcsProxy, addressing it by a pair of bytes. The inner classes are
 * not static, so each instance needs an enclosing Symbology instance.
 */
public class Symbology {

    private String deviceId;

    /**
     * Every call in this class passes 76 as the first byte, and the second byte selects the
     * setting. A getter and its setter must use the same pair, or they address different settings.
     */
    public class MicroPdf417 {

        private String deviceId;

        /**
         * The constructor is package-private, so callers outside the package cannot create this
         * directly. The ID is stored as given, with no null check, and every DCS call uses it.
         */
        MicroPdf417(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Query the code mark value.
         * @return a string object containing the code mark value.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public String getCodeMark() {
            try {
                // The pair (76, 73) must stay identical to the pair in setCodeMark, so a value
                // written there is the one read back here.
                return DcsProxy.getCodeMarkSetting(deviceId, (byte) 76, (byte) 73); // query code mark
            } catch (RemoteException e) {
                // Failures are mapped to two codes: -10 for a RemoteException from the service
                // call and -11 for a JSONException. Callers can tell the two apart by the code.
                // None of these methods declares throws, so SymbologyException has to be unchecked
                // for this to compile.
                throw new SymbologyException(-10,
                                             "Failed on MicroPdf417.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on MicroPdf417.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Query the user defined symbology ID.
         * @return the user defined symbology ID.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public String getUserDefinedSymbologyId() {
            try {
                // The second byte is the signed literal -63, and the cast keeps it a byte.
                // setUserDefinedSymbologyId writes through the same (76, -63) pair.
                return DcsProxy.getSymbologyIdSetting(deviceId, (byte) 76, (byte) -63); // query user defined symbology ID
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on MicroPdf417.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on MicroPdf417.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Query if Micro PDF417 is enabled.
         * @return true if Micro PDF417 is enabled; false otherwise.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public boolean isEnabled() {
            try {
                // Second byte 66 is the symbology enable. It is separate from the Code-128
                // emulation flag, which uses 69.
                return DcsProxy.getBooleanSetting(deviceId, (byte) 76, (byte) 66); // query enable
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on MicroPdf417.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on MicroPdf417.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Query if MicroPDF Code-128 emulation is enabled.
         * @return true if MicroPDF Code-128 emulation is enabled; false otherwise.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public boolean isMicroPDFCode128EmulationEnabled() {
            try {
                // Second byte 69 is shared only with setMicroPDFCode128EmulationEnable, not with
                // setEnable.
                return DcsProxy.getBooleanSetting(deviceId, (byte) 76, (byte) 69); // query Code-128 emulation
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on MicroPdf417.isMicroPDFCode128Emulation:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on MicroPdf417.isMicroPDFCode128Emulation: " + e.getMessage());
            }
        }

        /**
         * Set the code mark.
         * @param codeMark  string containing the code mark.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setCodeMarkSetting(deviceId, (byte) 76, (byte) 73, codeMark); // set code mark
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on MicroPdf417.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on MicroPdf417.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Enable or disable the decoding of Micro PDF417.
         * @param bEnable set to true to enable; false to disable.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setEnable(boolean bEnable) {
            try {
                DcsProxy.setBooleanSetting(deviceId, (byte) 76, (byte) 66, bEnable); // set enable
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on MicroPdf417.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on MicroPdf417.setEnable: " + e.getMessage());
            }
        }

        /**
         * Enable or disable the MicroPDF Code-128 emulation.
         * @param bEnable set to true to enable; false to disable.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setMicroPDFCode128EmulationEnable(boolean bEnable) {
            try {
                // The pair is (76, 69), which matches isMicroPDFCode128EmulationEnabled. It does
                // not match setEnable's (76, 66), so the two flags are written independently.
                DcsProxy.setBooleanSetting(deviceId, (byte) 76, (byte) 69, bEnable); // set enable
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on MicroPdf417.setMicroPDFCode128Emulation:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on MicroPdf417.setMicroPDFCode128Emulation: " + e.getMessage());
            }
        }

        /**
         * Set the user define symbology ID.
         * @param userDefinedSymbologyId  string containing the symbology ID.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // The check runs before the write, so the write is reached only if checkLength
                // returns normally. Only RemoteException and JSONException are caught here, so any
                // other exception from the check reaches the caller unwrapped. The bounds passed
                // are 0 and 4.
                DcsProxy.checkLength(userDefinedSymbologyId, 0, 4, "MicroPDF417.UserDefinedSymbologyId"); // apply range check
                DcsProxy.setSymbologyIdSetting(deviceId, (byte) 76, (byte) -63, userDefinedSymbologyId); // set user defined symbology ID
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on MicroPdf417.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on MicroPdf417.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }

    /**
     * Every call in this class passes 82 as the first byte. The getter and setter for each setting
     * share the same second byte.
     */
    public class Maxicode {

        private String deviceId;

        Maxicode(String deviceId) {
            this.deviceId = deviceId;
        }
        /**
         * Get the code mark value.
         * @return String object containing the code mark value.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public String getCodeMark() {
            try {
                // The pair (82, 72) must match setCodeMark's, so the code mark that is written is
                // the one read back.
                return DcsProxy.getCodeMarkSetting(deviceId, (byte) 82, (byte) 72); // get code mark
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Query the user defined symbology ID.
         * @return the user defined symbology ID.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public String getUserDefinedSymbologyId() {
            try {
                // The second byte -64 also appears in Matrix2Of5. Only the first byte (82 here, 69
                // there) keeps the two symbology IDs apart.
                return DcsProxy.getSymbologyIdSetting(deviceId, (byte) 82, (byte) -64); // query user defined symbology ID
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Maxicode.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Maxicode.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Query if MaxiCode is enabled.
         * @return true if MaxiCode is enabled; false otherwise.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public boolean isEnabled() {
            try {
                // Second byte 64 is the MaxiCode enable and 65 is Mode 0, so these are two
                // independent flags. Matrix2Of5 also uses 64 for its enable, under first byte 69.
                return DcsProxy.getBooleanSetting(deviceId, (byte) 82, (byte) 64); // query maxicode enable
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Maxicode.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Maxicode.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Query if Mode 0 is enabled.
         * @return  true if Mode 0 is enabled; false otherwise.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public boolean isMode0Enabled() {
            try {
                // Mode 0 is stored apart from the overall enable, so this can return true while
                // isEnabled returns false.
                return DcsProxy.getBooleanSetting(deviceId, (byte) 82, (byte) 65); // query mode 0 enable
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Maxicode.isMode0Enabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Maxicode.isMode0Enabled: " + e.getMessage());
            }
        }

        /**
         * Set the code mark value.
         * @param codeMark string, new code mark value.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setCodeMarkSetting(deviceId, (byte) 82, (byte) 72, codeMark); // set code mark
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Maxicode.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Maxicode.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Set Maxicode to enabled/disabled state.
         * @param bEnable true to enable; false to disable.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setEnable(boolean bEnable) {
            try {
                // This uses the same (82, 64) pair as isEnabled. Changing one byte without the
                // other breaks the read-back.
                DcsProxy.setBooleanSetting(deviceId, (byte) 82, (byte) 64, bEnable); // set maxicode enable state
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Maxicode.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Maxicode.setEnable: " + e.getMessage());
            }
        }

        /**
         * Set Mode 0 to enabled/disabled state.
         * @param bEnable true to enable; false to disable.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setMode0Enable(boolean bEnable) {
            try {
                // This uses the same (82, 65) pair as isMode0Enabled. It does not touch the
                // overall enable.
                DcsProxy.setBooleanSetting(deviceId, (byte) 82, (byte) 65, bEnable); // set mode 0 enable
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Maxicode.setMode0Enabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Maxicode.setMode0Enabled: " + e.getMessage());
            }
        }

        /**
         * Set the user define symbology ID.
         * @param userDefinedSymbologyId  string containing the symbology ID.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // The length check comes before the write, with bounds 0 and 4, as in MicroPdf417.
                // Only RemoteException and JSONException are wrapped, so other exceptions from the
                // check propagate as they are.
                DcsProxy.checkLength(userDefinedSymbologyId, 0, 4, "Maxicode.UserDefinedSymbologyId"); // apply range check
                DcsProxy.setSymbologyIdSetting(deviceId, (byte) 82, (byte) -64, userDefinedSymbologyId); // set user defined symbology ID
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Maxicode.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Maxicode.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }

    /**
     * Every call in this class passes 69 as the first byte. The settings are code mark 72, lengths
     * 80, 81 and 82, length mode 83, start/stop 67, enable 64 and symbology ID -64.
     */
    public class Matrix2Of5 {

        private String deviceId;

        Matrix2Of5(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * The <code>LengthMode</code> class defines constants that represent the length modes that the
         * Matrix 2 of 5 symbology supports.
         */
        public class LengthMode {
            /**
             * These values are exactly the range setLengthMode passes to checkRange (0 to 2). A
             * new constant also needs that upper bound raised, or setLengthMode will not accept it
             * as valid input. They are compile-time constants, so they can be read without an
             * instance of the enclosing classes.
             */
            public static final int LENGTH_1_MINIMUM = 0;
            public static final int LENGTH_1_2_3_FIXED = 1;
            public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;
        }

        /**
         * The <code>StartStopTransmit</code> class defines constants that represent the types of
         * start/stop transmission that the Matrix 2 of 5 symbology supports.
         */
        public class StartStopTransmit {
            /**
             * These values are exactly the range setStartStopTransmit passes to checkRange (0 to
             * 1). Adding a mode means widening that check too.
             */
            public static final int REGULAR = 0;
            public static final int CHINA_POST = 1;
        }

        /**
         * Get code mark.
         * @return string containing the code mark.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public String getCodeMark() {
            try {
                // The pair (69, 72) must match setCodeMark's so the stored code mark reads back.
                return DcsProxy.getCodeMarkSetting(deviceId, (byte) 69, (byte) 72); // query code mark
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Query the length 1.
         * @return length 1.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public int getLength1() {
            try {
                // Lengths 1, 2 and 3 sit at consecutive second bytes 80, 81 and 82. Each getter
                // must use the same byte as its setter.
                return DcsProxy.getIntSetting(deviceId, (byte) 69, (byte) 80); // query length 1
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.getLength1:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.getLength1: " + e.getMessage());
            }
        }

        /**
         * Query the length 2.
         * @return length 2.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public int getLength2() {
            try {
                return DcsProxy.getIntSetting(deviceId, (byte) 69, (byte) 81); // query length 2
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.getLength2:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.getLength2: " + e.getMessage());
            }
        }

        /**
         * Query the length 3.
         * @return length 3.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public int getLength3() {
            try {
                return DcsProxy.getIntSetting(deviceId, (byte) 69, (byte) 82); // query length 3
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.getLength3:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.getLength3: " + e.getMessage());
            }
        }

        /**
         * Query the length mode.
         * @return one of the constants defined in <code>LengthMode</code>,
         *         indicating the length mode.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public int getLengthMode() {
            try {
                // The value is returned as the raw int from the service. It is not checked against
                // the LengthMode constants on the way out.
                return DcsProxy.getIntSetting(deviceId, (byte) 69, (byte) 83); // query length mode
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.getLengthMode:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.getLengthMode: " + e.getMessage());
            }
        }

        /**
         * Query the start/stop transmit mode.
         * @return one of the constants defined in this <code>Symbology.Matrix2Of5.StartStopTransmit</code> class,
         *         indicating the start/stop transmit mode.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public int getStartStopTransmit() {
            try {
                // The value is returned unvalidated. Only the setter restricts it to the
                // StartStopTransmit constants.
                return DcsProxy.getIntSetting(deviceId, (byte) 69, (byte) 67); // query start/stop transmit mode
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.getStartStopTransmit:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.getStartStopTransmit: " + e.getMessage());
            }
        }

        /**
         * Query the user defined symbology ID.
         * @return the user defined symbology ID.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public String getUserDefinedSymbologyId() {
            try {
                // This is the same second byte as Maxicode's symbology ID. First byte 69 is what
                // selects Matrix 2 of 5.
                return DcsProxy.getSymbologyIdSetting(deviceId, (byte) 69, (byte) -64); // query user defined symbology ID
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Query if Matrix 2 of 5 is enabled.
         * @return true if Matrix 2 of 5 is enabled; false otherwise.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public boolean isEnabled() {
            try {
                // The pair (69, 64) matches setEnable. The 64 is reused under Maxicode with a
                // different first byte.
                return DcsProxy.getBooleanSetting(deviceId, (byte) 69, (byte) 64); // query enable
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Set the code mark.
         * @param codeMark  string containing the code mark.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setCodeMarkSetting(deviceId, (byte) 69, (byte) 72, codeMark); // set code mark
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Enable or disable the decoding of Matrix 2 of 5.
         * @param bEnable set to true to enable; false to disable.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setEnable(boolean bEnable) {
            try {
                DcsProxy.setBooleanSetting(deviceId, (byte) 69, (byte) 64, bEnable); // set enable
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setEnable: " + e.getMessage());
            }
        }

        /**
         * Set the length 1.
         * @param len1 the length 1, checked against the range 0..255.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setLength1(int len1) {
            try {
                // The range check runs before the write, so the write is reached only if
                // checkRange returns normally. The bounds are 0 and 255, the same for all three
                // lengths.
                DcsProxy.checkRange(len1, 0, 255, "Matrix2Of5.Length1"); // apply range check
                // This is the same (69, 80) pair as getLength1.
                DcsProxy.setIntSetting(deviceId, (byte) 69, (byte) 80, len1); // set length 1
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setLength1:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setLength1: " + e.getMessage());
            }
        }

        /**
         * Set the length 2.
         * @param len2 the length 2, checked against the range 0..255.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setLength2(int len2) {
            try {
                // The check uses the same bounds as length 1. The write that follows goes to
                // second byte 81, which getLength2 reads.
                DcsProxy.checkRange(len2, 0, 255, "Matrix2Of5.Length2"); // apply range check
                DcsProxy.setIntSetting(deviceId, (byte) 69, (byte) 81, len2); // set length 2
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setLength2:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setLength2: " + e.getMessage());
            }
        }

        /**
         * Set the length 3.
         * @param len3 the length 3, checked against the range 0..255.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setLength3(int len3) {
            try {
                // The check uses the same bounds as lengths 1 and 2. The write goes to second byte
                // 82, which getLength3 reads.
                DcsProxy.checkRange(len3, 0, 255, "Matrix2Of5.Length3"); // apply range check
                DcsProxy.setIntSetting(deviceId, (byte) 69, (byte) 82, len3); // set length 3
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setLength3:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setLength3: " + e.getMessage());
            }
        }

        /**
         * Set the length mode.
         * @param lengthMode set it to one of the constants defined in <code>LengthMode</code>.
         * @throws SymbologyException if there is failed communication with the DCS.
         * @see LengthMode
         */
        public void setLengthMode(int lengthMode) {
            try {
                // The bounds 0 and 2 equal LENGTH_1_MINIMUM and LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM.
                // They must move together with the LengthMode constants.
                DcsProxy.checkRange(lengthMode, 0, 2, "Matrix2Of5.LengthMode"); // apply range check
                // This is the same (69, 83) pair as getLengthMode.
                DcsProxy.setIntSetting(deviceId, (byte) 69, (byte) 83, lengthMode); // set length mode
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setLengthMode:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setLengthMode: " + e.getMessage());
            }
        }

        /**
         * Set the start/stop transmit mode.
         * @param startStopTransmit set it to one of the constants defined in <code>StartStopTransmit</code>.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setStartStopTransmit(int startStopTransmit) {
            try {
                // The bounds 0 and 1 equal REGULAR and CHINA_POST in StartStopTransmit.
                DcsProxy.checkRange(startStopTransmit, 0, 1, "Matrix2Of5.StartStop"); // apply range check
                // This is the same (69, 67) pair as getStartStopTransmit.
                DcsProxy.setIntSetting(deviceId, (byte) 69, (byte) 67, startStopTransmit); // set start/stop transmit mode
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setStartStopTransmit:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setStartStopTransmit: " + e.getMessage());
            }
        }

        /**
         * Set the user define symbology ID.
         * @param userDefinedSymbologyId  string containing the symbology ID.
         * @throws SymbologyException if there is failed communication with the DCS.
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // The length check with bounds 0 and 4 comes before the write, matching the other
                // two symbology ID setters.
                DcsProxy.checkLength(userDefinedSymbologyId, 0, 4, "Matrix2Of5.UserDefinedSymbologyId"); // apply range check
                // This is the same (69, -64) pair as getUserDefinedSymbologyId.
                DcsProxy.setSymbologyIdSetting(deviceId, (byte) 69, (byte) -64, userDefinedSymbologyId); // set user defined symbology ID
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }

}
