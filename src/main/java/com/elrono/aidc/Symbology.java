package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * The {@link com.elrono.aidc.Symbology} class represents a barcode symbology on an Reader
 * object. This class handles symbology specific parameters for a given symbology.
 */
public class Symbology {

    /**
     * Reset symbology to factory default.
     */
    public void ResetFactoryDefault() {
        try {
            // This runs no validation first and goes through setControlCommand rather than a
            // per-parameter setter. It is sent on the same handle that the constructor gave to
            // every nested symbology object, so it addresses the same target as all of them.
            DcsProxy.setControlCommand(this.handle, (byte) 0x40, (byte) 0x06);
        } catch (SymbologyException se) {
            throw new SymbologyException(-10, "Failed on " +
                    "ResetFactoryDefault: " + se.getMessage());
        } catch (Exception e) {
            // Every other failure, checked or unchecked, lands here as code -11. That includes
            // RemoteException, which is the reverse of the nested classes, where RemoteException
            // maps to -10 and JSONException to -11.
            throw new SymbologyException(-11, "Failed on " +
                    "ResetFactoryDefault: " + e.getMessage());
        }
    }

    /**
     * The {@link Symbology.HanXin} class handle HanXin specific parameters on a Reader object. That
     * includes parameters like Enable or Code Mark.
     */
    public class HanXin {

        /**
         * Package-private, so only code in com.elrono.aidc can create one. In this file that
         * happens once, in the Symbology constructor.
         */
        HanXin(String hand) {
            handle = hand;
        }

        /**
         * Get HanXin Code Mark.
         *
         * @return HanXin Code Mark.
         */
        public String getCodeMark() {
            // Every accessor in the nested classes follows one pattern. RemoteException from the
            // DcsProxy call becomes SymbologyException code -10, and JSONException becomes -11,
            // with the class and method named in the message. Any other exception type passes
            // through to the caller unwrapped.
            try {
                // 0x5A is the first byte of every call in this class, and it is the only byte that
                // differs from the matching calls in the other classes. 0x48 is the Code Mark
                // parameter byte in all five classes here.
                return DcsProxy.getCharacterValue(handle, (byte) 0x5A, (byte) 0x48);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "HanXin.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " HanXin.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Get HanXin User-Defined Symbology Id.
         *
         * @return HanXin User-Defined Symbology Id.
         */
        public String getUserDefinedSymbologyId() {
            try {
                // 0xC0 is the User-Defined Symbology Id byte in all five classes here. It is read
                // with getStringValue, the same kind of call setUserDefinedSymbologyId writes
                // with.
                return DcsProxy.getStringValue(handle, (byte) 0x5A, (byte) 0xC0);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "HanXin.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed " +
                        "on HanXin.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Get HanXin Enable.
         *
         * @return true if HanXin is enabled, false otherwise.
         */
        public boolean isEnabled() {
            try {
                // 0x40 is the Enable byte shared by all five classes, paired here with the HanXin
                // byte 0x5A.
                return DcsProxy.getBooleanValue(handle, (byte) 0x5A, (byte) 0x40);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "HanXin.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " HanXin.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Set HanXin Code Mark, the value should be a one character string.
         *
         * @param value HanXin Code Mark.
         */
        public void setCodeMark(String value) {
            try {
                // Written with setOneCharacter and read back in getCodeMark with
                // getCharacterValue. Nothing in this method checks the length, so the
                // one-character rule in the doc comment rests on that call.
                DcsProxy.setOneCharacter(handle, (byte) 0x5A, (byte) 0x48, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "HanXin.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " HanXin.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Set HanXin Enable.
         *
         * @param value true to enable HanXin, false to disable HanXin.
         */
        public void setEnable(boolean value) {
            try {
                // Uses the same byte pair as isEnabled, 0x5A and 0x40.
                DcsProxy.setBooleanValue(handle, (byte) 0x5A, (byte) 0x40, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "HanXin.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " HanXin.setEnable: " + e.getMessage());
            }
        }

        /**
         * Set HanXin User-Defined Symbology Id.
         *
         * @param value HanXin User-Defined Symbology Id.
         */
        public void setUserDefinedSymbologyId(String value) {
            try {
                // The length check runs first, so if it throws, setStringValue is never reached
                // and nothing is written. The bounds passed are 0 and 4; "ABCDE", at five
                // characters, is over the upper bound. Only RemoteException and JSONException are
                // caught below, so any other exception from this check reaches the caller without
                // the -10/-11 wrapping.
                DcsProxy.validateLength(value, 0, 4, "HanXin.UserDefinedSymbologyId");
                DcsProxy.setStringValue(handle, (byte) 0x5A, (byte) 0xC0, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "HanXin.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " HanXin.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Set once in the constructor and never reassigned in this class. It shadows
         * Symbology.handle, and every call in this class uses this copy.
         */
        private String handle;
    }

    /**
     * The {@link Symbology.Tlc39} class handle TLC39 specific parameters on a Reader object. That
     * includes parameters like Enable, Linear Only Transmit Mode or Code Mark.
     */
    public class Tlc39 {

        /**
         * Same layout as HanXin, with symbology byte 0x4E. It adds ECI Security at 0x47 and Linear
         * Only Transmit Mode at 0x44, two parameter bytes no other class in this file uses.
         */
        Tlc39(String hand) {
            handle = hand;
        }

        /**
         * Get TLC39 Code Mark.
         *
         * @return TLC39 Code Mark.
         */
        public String getCodeMark() {
            try {
                return DcsProxy.getCharacterValue(handle, (byte) 0x4E, (byte) 0x48);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Get TLC39 ECI Security.
         *
         * @return TLC39 ECI Security.
         */
        public int getECISecurity() {
            try {
                // Returned as read, with no range check; the 0 to 100 limit is applied only in
                // setECISecurity.
                return DcsProxy.getIntegerValue(handle, (byte) 0x4E, (byte) 0x47);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.getECISecurity:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.getECISecurity: " + e.getMessage());
            }
        }

        /**
         * Get TLC39 User-Defined Symbology Id.
         *
         * @return TLC39 User-Defined Symbology Id.
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(handle, (byte) 0x4E, (byte) 0xC0);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Get TLC39 Enable.
         *
         * @return true if TLC39 is enabled, false otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(handle, (byte) 0x4E, (byte) 0x40);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Get TLC39 Linear Only Transmit Mode.
         *
         * @return true if TLC39 Linear Only Transmit Mode is enabled, false otherwise.
         */
        public boolean isLinearOnlyXmitModeEnabled() {
            try {
                // Reads the 0x44 parameter that setLinearOnlyXmitModeEnable writes.
                return DcsProxy.getBooleanValue(handle, (byte) 0x4E, (byte) 0x44);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.isLinearOnlyXmitMode:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.isLinearOnlyXmitMode: " + e.getMessage());
            }
        }

        /**
         * Set TLC39 Code Mark, the value should be a one character string.
         *
         * @param value TLC39 Code Mark.
         */
        public void setCodeMark(String value) {
            try {
                DcsProxy.setOneCharacter(handle, (byte) 0x4E, (byte) 0x48, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Set TLC39 ECI Security, the value should be an integer, and should be in the range of
         * [0-100].
         *
         * @param value TLC39 ECI Security.
         */
        public void setECISecurity(int value) {
            try {
                // The bounds passed are 0 and 100, matching the doc comment; values such as -5 or
                // 150 fall outside them. If the check throws, setIntegerValue is not reached, and
                // the exception is not turned into -10 or -11 unless it is one of the two caught
                // types.
                DcsProxy.validateRange(value, 0, 100, "Tlc39.ECISecurity");
                DcsProxy.setIntegerValue(handle, (byte) 0x4E, (byte) 0x47, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.setECISecurity:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.setECISecurity: " + e.getMessage());
            }
        }

        /**
         * Set TLC39 Enable.
         *
         * @param value true to enable TLC39, false to disable TLC39.
         */
        public void setEnable(boolean value) {
            try {
                DcsProxy.setBooleanValue(handle, (byte) 0x4E, (byte) 0x40, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.setEnable: " + e.getMessage());
            }
        }

        /**
         * Set TLC39 Linear Only Transmit Mode.
         *
         * @param value true to set TLC39 Linear Only Transmit Mode, false to disable TLC39 Linear
         *              Only Transmit Mode.
         */
        public void setLinearOnlyXmitModeEnable(boolean value) {
            try {
                // 0x44 is the Linear Only Transmit Mode byte, paired with the TLC39 byte 0x4E.
                DcsProxy.setBooleanValue(handle, (byte) 0x4E, (byte) 0x44, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.setLinearOnlyXmitMode:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.setLinearOnlyXmitMode: " + e.getMessage());
            }
        }

        /**
         * Set TLC39 User-Defined Symbology Id.
         *
         * @param value TLC39 User-Defined Symbology Id.
         */
        public void setUserDefinedSymbologyId(String value) {
            try {
                // As in HanXin, the length check precedes the write and uses bounds 0 and 4, so a
                // five-character id never reaches setStringValue. A failure here keeps whatever
                // code the check itself assigns.
                DcsProxy.validateLength(value, 0, 4, "Tlc39.UserDefinedSymbologyId");
                DcsProxy.setStringValue(handle, (byte) 0x4E, (byte) 0xC0, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Tlc39.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Tlc39.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Set once in the constructor and never reassigned in this class; it shadows
         * Symbology.handle.
         */
        private String handle;
    }

    /**
     * The {@link Symbology.SwedenPost} class handle Sweden Post specific parameters on a Reader
     * object. That includes parameters like Enable or Code Mark.
     */
    public class SwedenPost {

        /**
         * Same four parameters as HanXin, under symbology byte 0x37, with no extra settings.
         */
        SwedenPost(String hand) {
            handle = hand;
        }

        /**
         * Get Sweden Post Code Mark.
         *
         * @return Sweden Post Code Mark.
         */
        public String getCodeMark() {
            try {
                return DcsProxy.getCharacterValue(handle, (byte) 0x37, (byte) 0x48);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "SwedenPost.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " SwedenPost.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Get Sweden Post User-Defined Symbology Id.
         *
         * @return Sweden Post User-Defined Symbology Id.
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(handle, (byte) 0x37, (byte) 0xC0);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "SwedenPost.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed " +
                        "on SwedenPost.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Get Sweden Post Enable.
         *
         * @return true if Sweden Post is enabled, false otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(handle, (byte) 0x37, (byte) 0x40);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "SwedenPost.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " SwedenPost.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Set Sweden Post Code Mark, the value should be a one character string.
         *
         * @param value Sweden Post Code Mark.
         */
        public void setCodeMark(String value) {
            try {
                DcsProxy.setOneCharacter(handle, (byte) 0x37, (byte) 0x48, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "SwedenPost.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " SwedenPost.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Set Sweden Post Enable.
         *
         * @param value true to enable Sweden Post, false to disable Sweden Post.
         */
        public void setEnable(boolean value) {
            try {
                DcsProxy.setBooleanValue(handle, (byte) 0x37, (byte) 0x40, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "SwedenPost.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " SwedenPost.setEnable: " + e.getMessage());
            }
        }

        /**
         * Set Sweden Post User-Defined Symbology Id.
         *
         * @param value Sweden Post User-Defined Symbology Id.
         */
        public void setUserDefinedSymbologyId(String value) {
            try {
                // Validation before the write, with bounds 0 and 4. A rejected id leaves the
                // earlier value in place, because setStringValue is never called.
                DcsProxy.validateLength(value, 0, 4, "SwedenPost.UserDefinedSymbologyId");
                DcsProxy.setStringValue(handle, (byte) 0x37, (byte) 0xC0, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "SwedenPost.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " SwedenPost.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Set once in the constructor and never reassigned in this class; it shadows
         * Symbology.handle.
         */
        private String handle;
    }

    /**
     * The {@link Symbology.Postnet} class handle POSTNET specific parameters on a Reader object.
     * That includes parameters like Enable, Transmit Check Digit and Code Mark.
     */
    public class Postnet {

        /**
         * Symbology byte 0x30. It adds Transmit Check Digit at 0x54, the same parameter byte
         * Planet uses under its own symbology byte.
         */
        Postnet(String hand) {
            handle = hand;
        }

        /**
         * Get POSTNET Code Mark.
         *
         * @return POSTNET Code Mark.
         */
        public String getCodeMark() {
            try {
                return DcsProxy.getCharacterValue(handle, (byte) 0x30, (byte) 0x48);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Postnet.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Postnet.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Get POSTNET User-Defined Symbology Id.
         *
         * @return POSTNET User-Defined Symbology Id.
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(handle, (byte) 0x30, (byte) 0xC0);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Postnet.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Postnet.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Get POSTNET Enable.
         *
         * @return true if POSTNET is enabled, false otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(handle, (byte) 0x30, (byte) 0x40);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Postnet.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Postnet.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Get POSTNET Transmit Check Digit.
         *
         * @return true if POSTNET Transmit Check Digit is enabled, false otherwise.
         */
        public boolean isTransmitCheckDigitEnabled() {
            try {
                // Reads the 0x54 parameter that setTransmitCheckDigitEnable writes for symbology
                // byte 0x30.
                return DcsProxy.getBooleanValue(handle, (byte) 0x30, (byte) 0x54);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Postnet.isTransmitCheckDigit:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Postnet.isTransmitCheckDigit: " + e.getMessage());
            }
        }

        /**
         * Set POSTNET Code Mark, the value should be a one character string.
         *
         * @param value POSTNET Code Mark.
         */
        public void setCodeMark(String value) {
            try {
                DcsProxy.setOneCharacter(handle, (byte) 0x30, (byte) 0x48, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Postnet.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Postnet.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Set POSTNET Enable.
         *
         * @param value true to enable POSTNET, false to disable POSTNET.
         */
        public void setEnable(boolean value) {
            try {
                DcsProxy.setBooleanValue(handle, (byte) 0x30, (byte) 0x40, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Postnet.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Postnet.setEnable: " + e.getMessage());
            }
        }

        /**
         * Set POSTNET Transmit Check Digit.
         *
         * @param value true to set POSTNET Transmit Check Digit, false to disable POSTNET Transmit
         *              Check Digit.
         */
        public void setTransmitCheckDigitEnable(boolean value) {
            try {
                // Same byte pair as isTransmitCheckDigitEnabled, 0x30 and 0x54.
                DcsProxy.setBooleanValue(handle, (byte) 0x30, (byte) 0x54, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Postnet.setTransmitCheckDigit:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Postnet.setTransmitCheckDigit: " + e.getMessage());
            }
        }

        /**
         * Set POSTNET User-Defined Symbology Id.
         *
         * @param value POSTNET User-Defined Symbology Id.
         */
        public void setUserDefinedSymbologyId(String value) {
            try {
                // Validation before the write, with bounds 0 and 4. If the check throws,
                // setStringValue is skipped and the caller sees that exception rather than a -10
                // or -11 wrapper.
                DcsProxy.validateLength(value, 0, 4, "Postnet.UserDefinedSymbologyId");
                DcsProxy.setStringValue(handle, (byte) 0x30, (byte) 0xC0, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Postnet.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Postnet.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Set once in the constructor and never reassigned in this class; it shadows
         * Symbology.handle.
         */
        private String handle;
    }

    /**
     * The {@link Symbology.Planet} class handle PLANET specific parameters on a Reader object. That
     * includes parameters like Enable, Transmit Check Digit and Code Mark.
     */
    public class Planet {

        /**
         * Mirrors Postnet call for call, with symbology byte 0x31 in place of 0x30. Every
         * parameter byte is the same, so a change to one class usually needs the matching change
         * in the other.
         */
        Planet(String hand) {
            handle = hand;
        }

        /**
         * Get PLANET Code Mark.
         *
         * @return PLANET Code Mark.
         */
        public String getCodeMark() {
            try {
                return DcsProxy.getCharacterValue(handle, (byte) 0x31, (byte) 0x48);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Planet.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Planet.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Get PLANET User-Defined Symbology Id.
         *
         * @return PLANET User-Defined Symbology Id.
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(handle, (byte) 0x31, (byte) 0xC0);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Planet.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Planet.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Get PLANET Enable.
         *
         * @return true if PLANET is enabled, false otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(handle, (byte) 0x31, (byte) 0x40);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Planet.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Planet.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Get PLANET Transmit Check Digit.
         *
         * @return true if PLANET Transmit Check Digit is enabled, false otherwise.
         */
        public boolean isTransmitCheckDigitEnabled() {
            try {
                // Reads the 0x54 parameter that setTransmitCheckDigitEnable writes for symbology
                // byte 0x31.
                return DcsProxy.getBooleanValue(handle, (byte) 0x31, (byte) 0x54);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Planet.isTransmitCheckDigit:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Planet.isTransmitCheckDigit: " + e.getMessage());
            }
        }

        /**
         * Set PLANET Code Mark, the value should be a one character string.
         *
         * @param value PLANET Code Mark.
         */
        public void setCodeMark(String value) {
            try {
                DcsProxy.setOneCharacter(handle, (byte) 0x31, (byte) 0x48, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Planet.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Planet.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Set PLANET Enable.
         *
         * @param value true to enable PLANET, false to disable PLANET.
         */
        public void setEnable(boolean value) {
            try {
                DcsProxy.setBooleanValue(handle, (byte) 0x31, (byte) 0x40, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Planet.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Planet.setEnable: " + e.getMessage());
            }
        }

        /**
         * Set PLANET Transmit Check Digit.
         *
         * @param value true to set PLANET Transmit Check Digit, false to disable PLANET Transmit
         *              Check Digit.
         */
        public void setTransmitCheckDigitEnable(boolean value) {
            try {
                // Same byte pair as isTransmitCheckDigitEnabled, 0x31 and 0x54.
                DcsProxy.setBooleanValue(handle, (byte) 0x31, (byte) 0x54, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Planet.setTransmitCheckDigit:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Planet.setTransmitCheckDigit: " + e.getMessage());
            }
        }

        /**
         * Set PLANET User-Defined Symbology Id.
         *
         * @param value PLANET User-Defined Symbology Id.
         */
        public void setUserDefinedSymbologyId(String value) {
            try {
                // Validation before the write, with bounds 0 and 4. A rejected id never reaches
                // setStringValue, and the exception reaches the caller unwrapped unless it is one
                // of the two caught types.
                DcsProxy.validateLength(value, 0, 4, "Planet.UserDefinedSymbologyId");
                DcsProxy.setStringValue(handle, (byte) 0x31, (byte) 0xC0, value);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on " +
                        "Planet.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on"
                        + " Planet.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Set once in the constructor and never reassigned in this class; it shadows
         * Symbology.handle.
         */
        private String handle;
    }

    /**
     * Assign handle before building the nested objects. Each constructor below receives the
     * current value of this field, so moving this line down would leave all of them holding null.
     */
    Symbology(String hand) {
        handle = hand;
        // Each nested type is an inner class, so it is created against this Symbology instance.
        // All thirty-six objects are handed the same handle reference, and each keeps that
        // reference in its own field from then on.
        codabar = new Codabar(handle);
        codablockA = new CodablockA(handle);
        codablockF = new CodablockF(handle);
        code11 = new Code11(handle);
        code128 = new Code128(handle);
        standard2Of5 = new Standard2Of5(handle);
        code39 = new Code39(handle);
        code93 = new Code93(handle);
        datamatrix = new Datamatrix(handle);
        interleaved2Of5 = new Interleaved2Of5(handle);
        matrix2Of5 = new Matrix2Of5(handle);
        maxicode = new Maxicode(handle);
        microPdf417 = new MicroPdf417(handle);
        msi = new Msi(handle);
        pdf417 = new Pdf417(handle);
        plessey = new Plessey(handle);
        qrCode = new QrCode(handle);
        gs1DataBarOmniDirectional = new Gs1DataBarOmniDirectional(handle);
        gs1DataBarExpanded = new Gs1DataBarExpanded(handle);
        gs1DataBarLimited = new Gs1DataBarLimited(handle);
        telepen = new Telepen(handle);
        gs1Composite = new Gs1Composite(handle);
        eanUpc = new EanUpc(handle);
        australianPost = new AustralianPost(handle);
        aztec = new Aztec(handle);
        bpo = new Bpo(handle);
        canadaPost = new CanadaPost(handle);
        dutchPost = new DutchPost(handle);
        infomail = new Infomail(handle);
        intelligentMail = new IntelligentMail(handle);
        japanPost = new JapanPost(handle);
        planet = new Planet(handle);
        postnet = new Postnet(handle);
        swedenPost = new SwedenPost(handle);
        tlc39 = new Tlc39(handle);
        // All nested objects are public final fields created once here. A caller always gets the
        // same instance for a symbology, and none of them can be replaced after construction.
        hanXin = new HanXin(handle);
    }

    /**
     * Used here only by the constructor and ResetFactoryDefault. The nested objects read their own
     * copies, not this field.
     */
    private String handle;

    /**
     * Codabar class to handle associated parameters of the Codabar symbology on the Reader object.
     */
    public final Codabar codabar;

    /**
     * CODABLOCK A class handle associated parameters towards the symbology of CODABLOCK A on a
     * Reader object.
     */
    public final CodablockA codablockA;

    /**
     * CODABLOCK F class handle associated parameters towards the symbology of CODABLOCK F on a
     * Reader object.
     */
    public final CodablockF codablockF;

    /**
     * CODE 11 class handle associated parameters towards the symbology of CODE 11 on a Reader
     * object.
     */
    public final Code11 code11;

    /**
     * CODE 128 class handle associated parameters towards the symbology of CODE 128 on a Reader
     * object.
     */
    public final Code128 code128;    // CODE128 class associated with this Symbology.

    /**
     * Standard2Of5 class handle associated parameters of Standard2Of5 symbology on a Reader object.
     */
    public final Standard2Of5 standard2Of5;

    /**
     * A {@link Code39} class handle associated parameters towards the symbology of CODE 39 on a
     * Reader object.
     */
    public final Code39 code39;

    /**
     * CODE93 class to handle associated parameters of the CODE93 symbology on the Reader object.
     */
    public final Code93 code93;

    /**
     * The {@link Symbology.Datamatrix} class handle Datamatrix specific parameters on a Reader
     * object.
     */
    public final Datamatrix datamatrix;

    /**
     * The {@link Symbology.Interleaved2Of5} class handle Interleaved2Of5 specific parameters on a
     * Reader object.
     */
    public final Interleaved2Of5 interleaved2Of5;

    /**
     * Matrix2Of5 class handle associated parameters towards the symbology of Matrix 2 of 5 on a
     * Reader object.
     */
    public final Matrix2Of5 matrix2Of5;

    /**
     * The {@link Symbology.Maxicode} class handle Maxicode specific parameters on a Reader object.
     */
    public final Maxicode maxicode;

    /**
     * MicroPdf417 class handle associated parameters towards the symbology of MicroPDF417 on a
     * Reader object.
     */
    public final MicroPdf417 microPdf417;

    /**
     * Msi class to handle associated parameters of the Msi symbology on the Reader object.
     */
    public final Msi msi;

    /**
     * PDF417 class handle associated parameters towards the symbology of PDF 417 on a Reader
     * object.
     */
    public final Pdf417 pdf417;

    /**
     * Plessey class to handle associated parameters of the Plessey symbology on a Reader object.
     */
    public final Plessey plessey;

    /**
     * QrCode class handle associated parameters towards the symbology of Qr Code on a Reader
     * object.
     */
    public final QrCode qrCode;

    /**
     * The {@link Symbology.Gs1DataBarOmniDirectional} class handle GS1DATABAROMNIDIRECTIONAL
     * specific parameters on a Reader object.
     */
    public final Gs1DataBarOmniDirectional gs1DataBarOmniDirectional;

    /**
     * The {@link Symbology.Gs1DataBarExpanded} class handle GS1DATABAREXPANDED specific parameters
     * on a Reader object.
     */
    public final Gs1DataBarExpanded gs1DataBarExpanded;

    /**
     * The {@link Symbology.Gs1DataBarLimited} class handle GS1DATABARLIMITED specific parameters on
     * a Reader object.
     */
    public final Gs1DataBarLimited gs1DataBarLimited;

    /**
     * The {@link Symbology.Telepen} class handle Telepen specific parameters on a Reader object.
     */
    public final Telepen telepen;

    /**
     * The {@link Symbology.Gs1Composite} class handle GS1 Composite specific parameters on a Reader
     * object.
     */
    public final Gs1Composite gs1Composite;

    /**
     * The {@link Symbology.EanUpc} class handle EanUpc specific parameters on a Reader object.
     */
    public final EanUpc eanUpc;

    /**
     * The {@link Symbology.AustralianPost} class handle Australian Post specific parameters on a
     * Reader object.
     */
    public final AustralianPost australianPost;

    /**
     * The {@link Symbology.Aztec} class handle Aztec specific parameters on a Reader object.
     */
    public final Aztec aztec;

    /**
     * The {@link Symbology.Bpo} class handle BPO specific parameters on a Reader object.
     */
    public final Bpo bpo;

    /**
     * The {@link Symbology.CanadaPost} class handle CANADAPOST specific parameters on a Reader
     * object.
     */
    public final CanadaPost canadaPost;

    /**
     * The {@link Symbology.DutchPost} class handle DUTCHPOST specific parameters on a Reader
     * object.
     */
    public final DutchPost dutchPost;

    /**
     * The {@link Symbology.Infomail} class handle INFOMAIL specific parameters on a Reader object.
     */
    public final Infomail infomail;

    /**
     * The {@link Symbology.IntelligentMail} class handle Intelligent Mail specific parameters on a
     * Reader object.
     */
    public final IntelligentMail intelligentMail;

    /**
     * The {@link Symbology.JapanPost} class handle JAPANPOST specific parameters on a Reader
     * object.
     */
    public final JapanPost japanPost;

    /**
     * The {@link Symbology.Postnet} class handle POSTNET specific parameters on a Reader object.
     * That includes parameters like Enable, Transmit Check Digit and Code Mark.
     */
    public final Postnet postnet;

    /**
     * The {@link Symbology.SwedenPost} class handle Sweden Post specific parameters on a Reader
     * object. That includes parameters like Enable and Code Mark.
     */
    public final SwedenPost swedenPost;

    /**
     * The {@link Symbology.Planet} class handle PLANET specific parameters on a Reader object.
     * That includes parameters like Enable, Transmit Check Digit and Code Mark.
     */
    public final Planet planet;

    /**
     * The {@link Symbology.Tlc39} class handle TLC39 specific parameters on a Reader object.
     */
    public final Tlc39 tlc39;

    /**
     * The {@link Symbology.HanXin} class handle HANXIN specific parameters on a Reader object. That
     * includes properties like Enable or Code Mark.
     */
    public final HanXin hanXin;
}
