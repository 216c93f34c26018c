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

    /**
     * Represents a symbology-specific object.
     */ 
    public class JapanPost {
        /**
         * This field shadows Symbology's own handle field. Every call in this class therefore
         * sends the handle passed to this constructor, not the outer object's handle.
         */
        private String handle;

        /**
         * The constructor is package-private, so instances are created only from code in
         * com.elrono.aidc. As a non-static inner class, each instance also keeps a reference to
         * its enclosing Symbology.
         */
        JapanPost(String handle) {
            this.handle = handle;
        }

        /**
         * Gets the code mark.
         * 
         * @return Code Mark
         */
        public String getCodeMark() {
            // Every JapanPost accessor addresses its setting with the pair (53, property byte).
            // The first byte is 53 in every method of this class and differs from the first byte
            // of each other class in this file. A method copied from another class must have its
            // first byte changed, or it will read or write that other symbology's setting.
            try {
                // Property byte 72 is read here with getCharacterValue and written in setCodeMark
                // with setOneCharacter. Getter and setter must keep the same pair, or they will
                // address different settings.
                return DcsProxy.getCharacterValue(this.handle, (byte) 53, (byte) 72);
            } catch (RemoteException e) {
                // SymbologyException is thrown from a method with no throws clause, so it is
                // unchecked and callers are not forced to catch it. Only the message of e reaches
                // the new exception; e itself is not passed on. A null message is appended as the
                // text "null".
                throw new SymbologyException(-10, "Failed on JapanPost.getCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                // Throughout this file, JSONException maps to code -11 and RemoteException maps to
                // -10. Callers can tell the two failure kinds apart by the code alone. Any new
                // method should keep this mapping.
                throw new SymbologyException(-11, "Failed on JapanPost.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Gets user-defined symbology id.
         * 
         * @return user-defined symbology id
         */
        public String getUserDefinedSymbologyId() {
            try {
                // -64 fits in a byte, so the cast keeps its value. setUserDefinedSymbologyId
                // writes the same pair (53, -64) that is read here.
                return DcsProxy.getStringValue(this.handle, (byte) 53, (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on JapanPost.getUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on JapanPost.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Indicates whether the symbology reader is enabled for this scanner.
         * 
         * @return <code>true</code> if decoding this symbology is enabled; <code>false</code> otherwise.
         */
        public boolean isEnabled() {
            try {
                // isEnabled and setEnable share property byte 64. Both must change together or
                // neither.
                return DcsProxy.getBooleanValue(this.handle, (byte) 53, (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on JapanPost.isEnabled:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on JapanPost.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Indicates whether the symbology reader shall transmit check digit(s).
         * 
         * @return <code>true</code> if transmitting the check digit is enabled; <code>false</code> otherwise.
         */
        public boolean isTransmitCheckDigitEnabled() {
            try {
                // Property byte 84 appears only in JapanPost and Bpo. The other classes in this
                // file have no check-digit accessors.
                return DcsProxy.getBooleanValue(this.handle, (byte) 53, (byte) 84);
            } catch (RemoteException e) {
                // The message label names the method as isTransmitCheckDigit, not the exact Java
                // method name. Searching logs for the full method name will not find these
                // messages.
                throw new SymbologyException(-10, "Failed on JapanPost.isTransmitCheckDigit:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on JapanPost.isTransmitCheckDigit: " + e.getMessage());
            }
        }

        /**
         * Sets the code mark.
         * 
         * @param codeMark code mark
         */
        public void setCodeMark(String codeMark) {
            try {
                // The code mark is written with setOneCharacter but read back with
                // getCharacterValue. Both calls use the pair (53, 72).
                DcsProxy.setOneCharacter(this.handle, (byte) 53, (byte) 72, codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on JapanPost.setCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on JapanPost.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Sets whether the symbology reader is enabled.
         * 
         * @param enable If <code>true</code>, the symbology reader is enabled.
         */
        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(this.handle, (byte) 53, (byte) 64, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on JapanPost.setEnable:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on JapanPost.setEnable: " + e.getMessage());
            }
        }

        /**
         * Sets whether the symbology reader shall transmit check digit.
         * 
         * @param enable If <code>true</code>, the symbology reader shall transmit check digit.
         */
        public void setTransmitCheckDigitEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(this.handle, (byte) 53, (byte) 84, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on JapanPost.setTransmitCheckDigit:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on JapanPost.setTransmitCheckDigit: " + e.getMessage());
            }
        }

        /**
         * Sets user-defined symbology id (up to 4 chars).
         * 
         * @param userDefinedSymbologyId User-defined symbology id (up to 4 chars).
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // Bounds 0 and 4 are passed, so an empty string is within range and a fifth
                // character is not. The check runs before the write, so if it throws,
                // setStringValue is never called. It sits inside the try, but only RemoteException
                // and JSONException are caught here. Any other exception it throws reaches the
                // caller unchanged, without a SymbologyException code.
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "JapanPost.UserDefinedSymbologyId");
                // The written value is the string as given; no trimming or padding happens in this
                // class.
                DcsProxy.setStringValue(this.handle, (byte) 53, (byte) -64, userDefinedSymbologyId);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on JapanPost.setUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on JapanPost.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }
    
    /**
     * Represents a symbology-specific object.
     */ 
    public class DutchPost {
        /**
         * This field shadows the outer handle in the same way as JapanPost's field. All DutchPost
         * calls use the handle given to this object.
         */
        private String handle;

        DutchPost(String handle) {
            this.handle = handle;
        }

        /**
         * Gets the code mark.
         * 
         * @return Code Mark
         */
        public String getCodeMark() {
            // Every DutchPost accessor uses 54 as the first byte. The property bytes (72, -64, 64)
            // are the same ones the other classes use for the same kind of setting.
            try {
                return DcsProxy.getCharacterValue(this.handle, (byte) 54, (byte) 72);
            } catch (RemoteException e) {
                // Each message starts with "Failed on DutchPost." plus the method name. When a
                // method is copied between classes, both the label and the first byte need
                // updating.
                throw new SymbologyException(-10, "Failed on DutchPost.getCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on DutchPost.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Gets user-defined symbology id.
         * 
         * @return user-defined symbology id
         */
        public String getUserDefinedSymbologyId() {
            try {
                // The pair (54, -64) is shared with setUserDefinedSymbologyId below.
                return DcsProxy.getStringValue(this.handle, (byte) 54, (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on DutchPost.getUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on DutchPost.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Indicates whether the symbology reader is enabled for this scanner.
         * 
         * @return <code>true</code> if decoding this symbology is enabled; <code>false</code> otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(this.handle, (byte) 54, (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on DutchPost.isEnabled:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on DutchPost.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Sets the code mark.
         * 
         * @param codeMark code mark
         */
        public void setCodeMark(String codeMark) {
            try {
                // Same pair (54, 72) as getCodeMark above. Reading and writing use different proxy
                // methods on the same pair.
                DcsProxy.setOneCharacter(this.handle, (byte) 54, (byte) 72, codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on DutchPost.setCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on DutchPost.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Sets whether the symbology reader is enabled.
         * 
         * @param enable If <code>true</code>, the symbology reader is enabled.
         */
        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(this.handle, (byte) 54, (byte) 64, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on DutchPost.setEnable:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on DutchPost.setEnable: " + e.getMessage());
            }
        }

        /**
         * Sets user-defined symbology id (up to 4 chars).
         * 
         * @param userDefinedSymbologyId User-defined symbology id (up to 4 chars).
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // As in JapanPost, the 0-to-4 length check comes before the write. A rejected id
                // never reaches setStringValue.
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "DutchPost.UserDefinedSymbologyId");
                DcsProxy.setStringValue(this.handle, (byte) 54, (byte) -64, userDefinedSymbologyId);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on DutchPost.setUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on DutchPost.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }
   
    /**
     * Represents a symbology-specific object.
     */ 
    public class Bpo {
        /**
         * This field shadows the outer handle; every Bpo call uses the handle supplied at
         * construction.
         */
        private String handle;

        Bpo(String handle) {
            this.handle = handle;
        }

        /**
         * Gets the code mark.
         * 
         * @return Code Mark
         */
        public String getCodeMark() {
            // Every Bpo accessor uses 50 as the first byte. Bpo is the only class besides
            // JapanPost that also reads and writes property 84.
            try {
                return DcsProxy.getCharacterValue(this.handle, (byte) 50, (byte) 72);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Bpo.getCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Bpo.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Gets user-defined symbology id.
         * 
         * @return user-defined symbology id
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(this.handle, (byte) 50, (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Bpo.getUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Bpo.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Indicates whether the symbology reader is enabled for this scanner.
         * 
         * @return <code>true</code> if decoding this symbology is enabled; <code>false</code> otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(this.handle, (byte) 50, (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Bpo.isEnabled:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Bpo.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Indicates whether the symbology reader shall transmit check digit(s).
         * 
         * @return <code>true</code> if transmitting the check digit is enabled; <code>false</code> otherwise.
         */
        public boolean isTransmitCheckDigitEnabled() {
            try {
                // The pair (50, 84) is shared with setTransmitCheckDigitEnable. The message label
                // again says isTransmitCheckDigit.
                return DcsProxy.getBooleanValue(this.handle, (byte) 50, (byte) 84);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Bpo.isTransmitCheckDigit:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Bpo.isTransmitCheckDigit: " + e.getMessage());
            }
        }

        /**
         * Sets the code mark.
         * 
         * @param codeMark code mark
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setOneCharacter(this.handle, (byte) 50, (byte) 72, codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Bpo.setCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Bpo.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Sets whether the symbology reader is enabled.
         * 
         * @param enable If <code>true</code>, the symbology reader is enabled.
         */
        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(this.handle, (byte) 50, (byte) 64, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Bpo.setEnable:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Bpo.setEnable: " + e.getMessage());
            }
        }

        /**
         * Sets whether the symbology reader shall transmit check digit.
         * 
         * @param enable If <code>true</code>, the symbology reader shall transmit check digit.
         */
        public void setTransmitCheckDigitEnable(boolean enable) {
            try {
                // The same pair (50, 84) as isTransmitCheckDigitEnabled. After a successful write,
                // that getter reads this setting back.
                DcsProxy.setBooleanValue(this.handle, (byte) 50, (byte) 84, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Bpo.setTransmitCheckDigit:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Bpo.setTransmitCheckDigit: " + e.getMessage());
            }
        }

        /**
         * Sets user-defined symbology id (up to 4 chars).
         * 
         * @param userDefinedSymbologyId User-defined symbology id (up to 4 chars).
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // The length check with bounds 0 and 4 runs first. Only if it returns does the id
                // go to setStringValue under (50, -64).
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "Bpo.UserDefinedSymbologyId");
                DcsProxy.setStringValue(this.handle, (byte) 50, (byte) -64, userDefinedSymbologyId);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Bpo.setUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Bpo.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }
    
    /**
     * Represents a symbology-specific object.
     */ 
    public class IntelligentMail {
        /**
         * This field shadows the outer handle; all IntelligentMail calls use the handle given
         * here.
         */
        private String handle;

        IntelligentMail(String handle) {
            this.handle = handle;
        }

        /**
         * Gets the code mark.
         * 
         * @return Code Mark
         */
        public String getCodeMark() {
            // Every IntelligentMail accessor uses 58 as the first byte. This class has no
            // check-digit accessors, so property 84 is never addressed with 58 in this file.
            try {
                return DcsProxy.getCharacterValue(this.handle, (byte) 58, (byte) 72);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on IntelligentMail.getCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on IntelligentMail.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Gets user-defined symbology id.
         * 
         * @return user-defined symbology id
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(this.handle, (byte) 58, (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on IntelligentMail.getUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on IntelligentMail.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Indicates whether the symbology reader is enabled for this scanner.
         * 
         * @return <code>true</code> if decoding this symbology is enabled; <code>false</code> otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(this.handle, (byte) 58, (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on IntelligentMail.isEnabled:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on IntelligentMail.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Sets the code mark.
         * 
         * @param codeMark code mark
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setOneCharacter(this.handle, (byte) 58, (byte) 72, codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on IntelligentMail.setCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on IntelligentMail.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Sets whether the symbology reader is enabled.
         * 
         * @param enable If <code>true</code>, the symbology reader is enabled.
         */
        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(this.handle, (byte) 58, (byte) 64, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on IntelligentMail.setEnable:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on IntelligentMail.setEnable: " + e.getMessage());
            }
        }

        /**
         * Sets user-defined symbology id (up to 4 chars).
         * 
         * @param userDefinedSymbologyId User-defined symbology id (up to 4 chars).
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // Bounds 0 to 4 are checked before the write under (58, -64). A failing check
                // means no write is sent.
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "IntelligentMail.UserDefinedSymbologyId");
                DcsProxy.setStringValue(this.handle, (byte) 58, (byte) -64, userDefinedSymbologyId);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on IntelligentMail.setUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on IntelligentMail.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }
    
    /**
     * Represents a symbology-specific object.
     */ 
    public class Infomail {
        /**
         * This field shadows the outer handle; all Infomail calls use the handle given here.
         */
        private String handle;

        Infomail(String handle) {
            this.handle = handle;
        }

        /**
         * Gets the code mark.
         * 
         * @return Code Mark
         */
        public String getCodeMark() {
            // Every Infomail accessor uses 57 as the first byte, together with the shared property
            // bytes 72, -64 and 64.
            try {
                return DcsProxy.getCharacterValue(this.handle, (byte) 57, (byte) 72);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Infomail.getCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Infomail.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Gets user-defined symbology id.
         * 
         * @return user-defined symbology id
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(this.handle, (byte) 57, (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Infomail.getUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Infomail.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Indicates whether the symbology reader is enabled for this scanner.
         * 
         * @return <code>true</code> if decoding this symbology is enabled; <code>false</code> otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(this.handle, (byte) 57, (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Infomail.isEnabled:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Infomail.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Sets the code mark.
         * 
         * @param codeMark code mark
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setOneCharacter(this.handle, (byte) 57, (byte) 72, codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Infomail.setCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Infomail.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Sets whether the symbology reader is enabled.
         * 
         * @param enable If <code>true</code>, the symbology reader is enabled.
         */
        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(this.handle, (byte) 57, (byte) 64, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Infomail.setEnable:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Infomail.setEnable: " + e.getMessage());
            }
        }

        /**
         * Sets user-defined symbology id (up to 4 chars).
         * 
         * @param userDefinedSymbologyId User-defined symbology id (up to 4 chars).
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // The length check runs before the write under (57, -64). Its bounds 0 and 4 match
                // those used by every other class in this file.
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "Infomail.UserDefinedSymbologyId");
                DcsProxy.setStringValue(this.handle, (byte) 57, (byte) -64, userDefinedSymbologyId);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on Infomail.setUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on Infomail.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }
    
    /**
     * Represents a symbology-specific object.
     */ 
    public class CanadaPost {
        /**
         * This field shadows the outer handle; all CanadaPost calls use the handle given here.
         */
        private String handle;

        CanadaPost(String handle) {
            this.handle = handle;
        }

        /**
         * Gets the code mark.
         * 
         * @return Code Mark
         */
        public String getCodeMark() {
            // Every CanadaPost accessor uses 51 as the first byte. As with DutchPost,
            // IntelligentMail and Infomail, no check-digit accessors exist for it.
            try {
                return DcsProxy.getCharacterValue(this.handle, (byte) 51, (byte) 72);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on CanadaPost.getCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on CanadaPost.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Gets user-defined symbology id.
         * 
         * @return user-defined symbology id
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(this.handle, (byte) 51, (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on CanadaPost.getUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on CanadaPost.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Indicates whether the symbology reader is enabled for this scanner.
         * 
         * @return <code>true</code> if decoding this symbology is enabled; <code>false</code> otherwise.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(this.handle, (byte) 51, (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on CanadaPost.isEnabled:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on CanadaPost.isEnabled: " + e.getMessage());
            }
        }

        /**
         * Sets the code mark.
         * 
         * @param codeMark code mark
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setOneCharacter(this.handle, (byte) 51, (byte) 72, codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on CanadaPost.setCodeMark:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on CanadaPost.setCodeMark: " + e.getMessage());
            }
        }

        /**
         * Sets whether the symbology reader is enabled.
         * 
         * @param enable If <code>true</code>, the symbology reader is enabled.
         */
        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(this.handle, (byte) 51, (byte) 64, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on CanadaPost.setEnable:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on CanadaPost.setEnable: " + e.getMessage());
            }
        }

        /**
         * Sets user-defined symbology id (up to 4 chars).
         * 
         * @param userDefinedSymbologyId User-defined symbology id (up to 4 chars).
         */
        public void setUserDefinedSymbologyId(String userDefinedSymbologyId) {
            try {
                // Bounds 0 and 4 are checked first. The write under (51, -64) happens only if this
                // call returns normally.
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "CanadaPost.UserDefinedSymbologyId");
                DcsProxy.setStringValue(this.handle, (byte) 51, (byte) -64, userDefinedSymbologyId);
            } catch (RemoteException e) {
                throw new SymbologyException(-10, "Failed on CanadaPost.setUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e) {
                throw new SymbologyException(-11, "Failed on CanadaPost.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }
	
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

		/**
		 * Every setting in this class uses 0x4B as the first key byte and a per-setting second byte.
		 * connectionId is the first argument to each DcsProxy call. This class only writes settings
		 * and has no getters.
		 */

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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x46, enable);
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
				DcsProxy.validateRange(addOnDigitsType, 0, 1, "EanUpc.AddOnDigits");
				DcsProxy.setIntegerValue(connectionId, (byte) 0x4B, (byte) 0x5D,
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
				DcsProxy.validateRange(securityLevel, 0, 100, "EanUpc.AddOnSecurity");
				DcsProxy.setIntegerValue(connectionId, (byte) 0x4B, (byte) 0x47,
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x57, enable);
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
				DcsProxy.setOneCharacter(connectionId, (byte) 0x4B, (byte) 0x4B, codeMark);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x43, enable);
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
				DcsProxy.validateLength(userDefinedSymId, 0, 4, "EanUpc.Ean13UserDefinedSymId");
				// Java bytes are signed, so (byte) 0xC3 becomes -61; the other symbology id keys
				// 0xC0, 0xC1 and 0xC2 likewise become -64, -63 and -62.
				DcsProxy.setStringValue(connectionId, (byte) 0x4B, (byte) 0xC3, userDefinedSymId);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x56, enable);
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
				DcsProxy.setOneCharacter(connectionId, (byte) 0x4B, (byte) 0x4A, codeMark);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x42, enable);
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
				DcsProxy.validateLength(userDefinedSymId, 0, 4, "EanUpc.Ean8UserDefinedSymId");
				// Key byte 0xC2 sits between the UPC-E id (0xC1) and the EAN-13 id (0xC3). Each
				// symbology id setter in this class uses a distinct byte from 0xC0 to 0xC3.
				DcsProxy.setStringValue(connectionId, (byte) 0x4B, (byte) 0xC2, userDefinedSymId);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x5C, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x60, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x44, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x61, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x62, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x54, enable);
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
				DcsProxy.setOneCharacter(connectionId, (byte) 0x4B, (byte) 0x48, codeMark);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x40, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x58, enable);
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
				DcsProxy.validateLength(userDefinedSymId, 0, 4, "EanUpc.UPCAUserDefinedSymId");
				DcsProxy.setStringValue(connectionId, (byte) 0x4B, (byte) 0xC0, userDefinedSymId);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x5A, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x4C, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x55, enable);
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
				DcsProxy.setOneCharacter(connectionId, (byte) 0x4B, (byte) 0x49, codeMark);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x41, enable);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x59, enable);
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
				DcsProxy.validateLength(userDefinedSymId, 0, 4, "EanUpc.UPCEUserDefinedSymId");
				DcsProxy.setStringValue(connectionId, (byte) 0x4B, (byte) 0xC1, userDefinedSymId);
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
				DcsProxy.setBooleanValue(connectionId, (byte) 0x4B, (byte) 0x5B, enable);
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
				return DcsProxy.getCharacterValue(dcsHandle, (byte) 0x56, (byte) 0x49);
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
				return DcsProxy.getStringValue(dcsHandle, (byte) 0x56, (byte) 0xC1);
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
				return DcsProxy.getCharacterValue(dcsHandle, (byte) 0x56, (byte) 0x48);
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
				return DcsProxy.getIntegerValue(dcsHandle, (byte) 0x56, (byte) 0x5E);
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
				return DcsProxy.getStringValue(dcsHandle, (byte) 0x56, (byte) 0xC0);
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
				return DcsProxy.getBooleanValue(dcsHandle, (byte) 0x56, (byte) 0x40);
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
				return DcsProxy.getBooleanValue(dcsHandle, (byte) 0x56, (byte) 0x41);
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
				return DcsProxy.getBooleanValue(dcsHandle, (byte) 0x56, (byte) 0x44);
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
				return DcsProxy.getBooleanValue(dcsHandle, (byte) 0x56, (byte) 0x45);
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
				DcsProxy.setOneCharacter(dcsHandle, (byte) 0x56, (byte) 0x49, codeMark);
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
				DcsProxy.validateLength(userDefinedSymId, 0, 4, "Gs1Composite.setC_UserDefinedSymbologyId");
				DcsProxy.setStringValue(dcsHandle, (byte) 0x56, (byte) 0xC1, userDefinedSymId);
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
				DcsProxy.setOneCharacter(dcsHandle, (byte) 0x56, (byte) 0x48, codeMark);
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
				DcsProxy.validateRange(eAN_UPCCompMsgDecodeType, 0, 2, "Gs1Composite.UPC_EANCompMsgDecode");
				DcsProxy.setIntegerValue(dcsHandle, (byte) 0x56, (byte) 0x5E,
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
				DcsProxy.setBooleanValue(dcsHandle, (byte) 0x56, (byte) 0x40, enable);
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
				DcsProxy.setBooleanValue(dcsHandle, (byte) 0x56, (byte) 0x41, enable);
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
				DcsProxy.setBooleanValue(dcsHandle, (byte) 0x56, (byte) 0x44, enable);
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
				DcsProxy.setBooleanValue(dcsHandle, (byte) 0x56, (byte) 0x45, enable);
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
				DcsProxy.validateLength(userDefinedSymId, 0, 4, "Gs1Composite.setUserDefinedSymbologyId");
				DcsProxy.setStringValue(dcsHandle, (byte) 0x56, (byte) 0xC0, userDefinedSymId);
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

    /**
     * Every Plessey accessor uses symbology byte 71. Plessey and Msi share the property bytes for
     * code mark, enable, lengths, length mode, transmit check digit and user-defined symbology id;
     * only the symbology byte differs.
     */
    public class Plessey {

        private String proxyKey;

        /**
         * The constructor is package-private and Plessey is a non-static inner class. Instances
         * can only be created from this package, and each one needs an enclosing Symbology.
         */
        Plessey(String proxyKey) {
            this.proxyKey = proxyKey;
        }

        /**
         * These are the values accepted by setLengthMode and stored under property byte 83.
         * Length1, Length2 and Length3 are read according to the mode in force.
         */
        public class LengthMode {
            // Only one length applies.
            public static final int LENGTH_1_MINIMUM = 0;
            // Three fixed lengths apply; 1, 2 and 3.
            public static final int LENGTH_1_2_3_FIXED = 1;
            // one minimum and one maximum length apply. 1 = minimum, 2 = maximum
            public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;
        }

        /**
         * Reads the code mark as a character value. setCodeMark writes the same pair through
         * setOneCharacter.
         */
        public String getCodeMark() {
            try {
                return DcsProxy.getCharacterValue(proxyKey,
                        (byte) 71, (byte) 72);
            } catch (RemoteException e) {
                // Every accessor in this file maps failures the same way: RemoteException becomes
                // code -10 and JSONException becomes code -11, with the method name in the
                // message. Callers can tell a failed remote call from a JSON failure by the code
                // alone. SymbologyException is thrown without a throws clause, so it must be an
                // unchecked exception.
                throw new SymbologyException(-10,
                        "Failed on Plessey.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.getCodeMark: " + e.getMessage());
            }
        }

        /**
         * Returns the stored value as given by the remote side. No range check is applied on read,
         * unlike setLength1.
         */
        public int getLength1() {
            try {
                return DcsProxy.getIntegerValue(
                        proxyKey,
                        (byte) 71,
                        (byte) 80);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.getLength1:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.getLength1: " + e.getMessage());
            }
        }

        public int getLength2() {
            try {
                return DcsProxy.getIntegerValue(
                        proxyKey,
                        (byte) 71,
                        (byte) 81);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.getLength2:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.getLength2: " + e.getMessage());
            }
        }

        public int getLength3() {
            try {
                return DcsProxy.getIntegerValue(
                        proxyKey,
                        (byte) 71,
                        (byte) 82);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.getLength3:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.getLength3: " + e.getMessage());
            }
        }

        /**
         * The result is not checked against the LengthMode constants. Compare it with them, not
         * with a fixed list of your own.
         */
        public int getLengthMode() {
            try {
                return DcsProxy.getIntegerValue(
                        proxyKey,
                        (byte) 71,
                        (byte) 83);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.getLengthMode:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.getLengthMode: " + e.getMessage());
            }
        }

        /**
         * The setting is stored under property byte -64, a negative Java byte literal.
         * setUserDefinedSymbologyId must keep exactly the same literal.
         */
        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(proxyKey,
                        (byte) 71,
                        (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Property byte 64 is the enable flag in all three symbologies in this file.
         */
        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(proxyKey, (byte) 71,
                        (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.isEnabled: " + e.getMessage());
            }
        }

        public boolean isTransmitCheckDigitEnabled() {
            try {
                return DcsProxy.getBooleanValue(proxyKey, (byte) 71,
                        (byte) 84);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.isTransmitCheckDigit:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.isTransmitCheckDigit: " + e.getMessage());
            }
        }

        public boolean isUnconventionalStopEnabled() {
            try {
                // Property byte 67 means a different setting in each symbology: here it is the
                // unconventional stop flag, and under Pdf417 it is the PDFWithDataLengthID0 flag.
                // A property byte only has meaning together with the symbology byte.
                return DcsProxy.getBooleanValue(proxyKey, (byte) 71,
                        (byte) 67);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.isUnconventionalStop:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.isUnconventionalStop: " + e.getMessage());
            }
        }

        /**
         * The character check, if any, is left to DcsProxy.setOneCharacter. No validation happens
         * in this method before the call.
         */
        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setOneCharacter(proxyKey, (byte) 71,
                        (byte) 72, codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setCodeMark: " + e.getMessage());
            }
        }

        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(proxyKey, (byte) 71,
                        (byte) 64, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setEnable: " + e.getMessage());
            }
        }

        /**
         * The write is one remote call per length. Setting a mode and its lengths takes several
         * calls, each of which can fail independently after earlier ones succeeded.
         */
        public void setLength1(int length) {
            try {
                // Validation comes before the write, so the write runs only if validateRange
                // returns normally. The same 0 to 255 bounds apply to Length1, Length2 and Length3
                // in both Plessey and Msi.
                DcsProxy.validateRange(length, 0, 255, "Plessey.Length1");
                DcsProxy.setIntegerValue(proxyKey, (byte) 71,
                        (byte) 80, length);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setLength1:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setLength1: " + e.getMessage());
            }
        }

        public void setLength2(int length) {
            try {
                DcsProxy.validateRange(length, 0, 255, "Plessey.Length2");
                DcsProxy.setIntegerValue(proxyKey, (byte) 71,
                        (byte) 81, length);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setLength2:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setLength2: " + e.getMessage());
            }
        }

        public void setLength3(int length) {
            try {
                DcsProxy.validateRange(length, 0, 255, "Plessey.Length3");
                DcsProxy.setIntegerValue(proxyKey, (byte) 71,
                        (byte) 82, length);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setLength3:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setLength3: " + e.getMessage());
            }
        }

        public void setLengthMode(int mode) {
            try {
                // The bounds 0 and 2 match the three LengthMode constants. If a mode is added
                // there, this range must widen with it.
                DcsProxy.validateRange(mode, 0, 2, "Plessey.LengthMode");
                DcsProxy.setIntegerValue(proxyKey, (byte) 71,
                        (byte) 83, mode);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setLengthMode:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setLengthMode: " + e.getMessage());
            }
        }

        public void setTransmitCheckDigitEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(proxyKey, (byte) 71,
                        (byte) 84,
                        enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setTransmitCheckDigit:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setTransmitCheckDigit: " + e.getMessage());
            }
        }

        public void setUnconventionalStopEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(proxyKey, (byte) 71,
                        (byte) 67,
                        enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setUnconventionalStop:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setUnconventionalStop: " + e.getMessage());
            }
        }

        public void setUserDefinedSymbologyId(String id) {
            try {
                // The id itself goes to validateLength, with bounds 0 and 4. The write only
                // follows if that call returns normally. The same bounds apply to Pdf417 and Msi.
                DcsProxy.validateLength(id,0,4, "Plessey.setUserDefinedSymbologyId");
                DcsProxy.setStringValue(proxyKey, (byte) 71,
                        (byte) -64, id);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Plessey.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Plessey.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }

    /**
     * Every Pdf417 accessor uses symbology byte 76. Pdf417 has no length settings, so no
     * validateRange call appears here.
     */
    public class Pdf417 {

        private String proxyKey;
        /**
         * The constructor is package-private, so only this package creates Pdf417 accessors, each
         * bound to an enclosing Symbology.
         */
        Pdf417(String proxyKey){this.proxyKey=proxyKey;}

        public String getCodeMark() {
            try {
                return DcsProxy.getCharacterValue(proxyKey,
                        (byte) 76, (byte) 72);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.getCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.getCodeMark: " + e.getMessage());
            }
        }

        public String getUserDefinedSymbologyId() {
            try {
                return DcsProxy.getStringValue(
                        proxyKey,
                        (byte) 76,
                        (byte) -64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.getUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Property byte 88 appears only under Pdf417 in this file.
         */
        public boolean isControlHeaderTransmissionEnabled() {
            try {
                return DcsProxy.getBooleanValue(proxyKey, (byte) 76,
                        (byte) 88);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.isControlHeaderTransmission:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.isControlHeaderTransmission: " + e.getMessage());
            }
        }

        public boolean isEnabled() {
            try {
                return DcsProxy.getBooleanValue(proxyKey, (byte) 76,
                        (byte) 64);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.isEnabled:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.isEnabled: " + e.getMessage());
            }
        }

        /**
         * This reads property byte 65, the same pair that setMacroPDFBufferedEnable writes.
         */
        public boolean isMacroPDFBufferedEnabled() {
            try {
                return DcsProxy.getBooleanValue(proxyKey, (byte) 76,
                        (byte) 65);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.isMacroPDFBuffered:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.isMacroPDFBuffered: " + e.getMessage());
            }
        }

        public boolean isPDFWithDataLengthID0Enabled() {
            try {
                // Property byte 67 is also used by Plessey for a different setting. It is safe to
                // reuse only because the symbology byte differs.
                return DcsProxy.getBooleanValue(proxyKey, (byte) 76,
                        (byte) 67);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.isPDFWithDataLengthID0:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.isPDFWithDataLengthID0: " + e.getMessage());
            }
        }

        public void setCodeMark(String codeMark) {
            try {
                DcsProxy.setOneCharacter(proxyKey,
                        (byte) 76, (byte) 72, codeMark);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.setCodeMark:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.setCodeMark: " + e.getMessage());
            }
        }

        public void setControlHeaderTransmissionEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(proxyKey, (byte) 76,
                        (byte) 88, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.setControlHeaderTransmission:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.setControlHeaderTransmission: " + e.getMessage());
            }
        }

        public void setEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(proxyKey, (byte) 76,
                        (byte) 64, enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.setEnable:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.setEnable: " + e.getMessage());
            }
        }

        public void setMacroPDFBufferedEnable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(proxyKey, (byte) 76,
                        (byte) 65,
                        enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.setMacroPDFBuffered:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.setMacroPDFBuffered: " + e.getMessage());
            }
        }

        public void setPDFWithDataLengthID0Enable(boolean enable) {
            try {
                DcsProxy.setBooleanValue(proxyKey, (byte) 76,
                        (byte) 67,
                        enable);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.setPDFWithDataLengthID0:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.setPDFWithDataLengthID0: " + e.getMessage());
            }
        }

        public void setUserDefinedSymbologyId(String id) {
            try {
                // The bounds 0 and 4 allow an empty id. Whether an empty id clears the setting is
                // decided by the remote side.
                DcsProxy.validateLength(id, 0, 4, "Pdf417.UserDefinedSymbologyId");
                DcsProxy.setStringValue(proxyKey, (byte) 76,
                        (byte) -64, id);
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                        "Failed on Pdf417.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                        "Failed on Pdf417.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

    }

    /**
     * Every Msi accessor uses symbology byte 70. Msi adds a verify check digit setting under
     * property byte 76 on top of the settings it shares with Plessey.
     */
    public class Msi
    {
        private String proxyKey;
        /**
         * The constructor is package-private, so instances come only from this package and need an
         * enclosing Symbology.
         */
        Msi(String proxyKey) { this.proxyKey = proxyKey; }

        /**
         * These values match the Plessey LengthMode constants and are checked by setLengthMode
         * with the range 0 to 2.
         */
        public class LengthMode
        {
        // Only one length applies.
        public static final int LENGTH_1_MINIMUM = 0;
        // Three fixed lengths apply; 1, 2 and 3.
        public static final int LENGTH_1_2_3_FIXED = 1;
        // one minimum and one maximum length apply. 1=minimum,2=maximum.
        public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;
        }

        public class VerifyCheckDigit
        {
        /**
         * The values start at 1. setVerifyCheckDigit checks against the range 1 to 2, so these
         * numbers and that range must change together.
         */
        public static final int MODULO_10 = 1;
        public static final int DOUBLE_MODULO_10 = 2;
        }

        public String getCodeMark()
        {
            try
            {
                return DcsProxy.getCharacterValue(proxyKey, (byte) 70,
                        (byte) 72);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.getCodeMark:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.getCodeMark: " + e.getMessage());
            }
        }

        public int getLength1()
        {
            try
            {
                return DcsProxy.getIntegerValue(proxyKey, (byte) 70,
                        (byte) 80);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.getLength1:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.getLength1: " + e.getMessage());
            }
        }

        public int getLength2()
        {
            try
            {
                return DcsProxy.getIntegerValue(proxyKey, (byte) 70,
                        (byte) 81);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.getLength2:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                   "Failed on Msi.getLength2: " + e.getMessage());
            }
        }

        public int getLength3()
        {
            try
            {
                return DcsProxy.getIntegerValue(proxyKey, (byte) 70,
                        (byte) 82);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.getLength3:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.getLength3: " + e.getMessage());
            }
        }

        public int getLengthMode()
        {
            try
            {
                return DcsProxy.getIntegerValue(proxyKey, (byte) 70,
                        (byte) 83);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                   "Failed on Msi.getLengthMode:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                   "Failed on Msi.getLengthMode: " + e.getMessage());
            }
        }

        public String getUserDefinedSymbologyId()
        {
            try
            {
                return DcsProxy.getStringValue(proxyKey, (byte) 70,
                        (byte) -64);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.getUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.getUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Returns the stored value without checking it against VerifyCheckDigit. A value outside 1
         * to 2 is passed through unchanged.
         */
        public int getVerifyCheckDigit()
        {
            try
            {
                // Property byte 76 here is paired with symbology byte 70. It is unrelated to the
                // Pdf417 symbology byte, which has the same number.
                return DcsProxy.getIntegerValue(proxyKey, (byte) 70,
                        (byte) 76);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.getVerifyCheckDigit:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.getVerifyCheckDigit: " + e.getMessage());
            }
        }

        public boolean isEnabled()
        {
            try
            {
                return DcsProxy.getBooleanValue(proxyKey, (byte) 70,
                        (byte) 64);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.isEnabled:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.isEnabled: " + e.getMessage());
            }
        }

        public boolean isTransmitCheckDigitEnabled()
        {
            try
            {
                return DcsProxy.getBooleanValue(proxyKey, (byte) 70,
                        (byte) 84);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.isTransmitCheckDigit:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.isTransmitCheckDigit: " + e.getMessage());
            }
        }

        public void setCodeMark(String codeMark)
        {
            try
            {
                DcsProxy.setOneCharacter(proxyKey, (byte) 70,
                        (byte) 72, codeMark);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.setCodeMark:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.setCodeMark: " + e.getMessage());
            }
        }

        public void setEnable(boolean enable)
        {
            try
            {
                DcsProxy.setBooleanValue(proxyKey, (byte) 70,
                        (byte) 64, enable);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.setEnable:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.setEnable: " + e.getMessage());
            }
        }

        public void setLength1(int length)
        {
            try
            {
                DcsProxy.validateRange(length, 0, 255, "Msi.Length1");
                DcsProxy.setIntegerValue(proxyKey, (byte) 70,
                        (byte) 80, length);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.setLength1:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.setLength1: " + e.getMessage());
            }
        }

        public void setLength2(int length)
        {
            try
            {
                DcsProxy.validateRange(length, 0, 255, "Msi.Length2");
                DcsProxy.setIntegerValue(proxyKey, (byte) 70,
                        (byte) 81, length);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.setLength2:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.setLength2: " + e.getMessage());
            }
        }

        public void setLength3(int length)
        {
            try
            {
                DcsProxy.validateRange(length, 0, 255, "Msi.Length3");
                DcsProxy.setIntegerValue(proxyKey, (byte) 70,
                        (byte) 82, length);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.setLength3:" + e.getMessage());
            }
            catch (JSONException e)
            {
            throw new SymbologyException(-11,
                    "Failed on Msi.setLength3: " + e.getMessage());
            }
        }

        public void setLengthMode(int mode)
        {
            try
            {
                // The range check runs before the write. An out-of-range mode therefore never
                // reaches setIntegerValue as long as validateRange does not return normally for
                // it.
                DcsProxy.validateRange(mode, 0, 2, "Msi.LengthMode");
                DcsProxy.setIntegerValue(proxyKey, (byte) 70,
                        (byte) 83, mode);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.setLengthMode:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.setLengthMode: " + e.getMessage());
            }
        }

        public void setTransmitCheckDigitEnable(boolean enable)
        {
            try
            {
                DcsProxy.setBooleanValue(proxyKey, (byte) 70,
                        (byte) 84, enable);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.setTransmitCheckDigit:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.setTransmitCheckDigit: " + e.getMessage());
            }
        }

        public void setUserDefinedSymbologyId(String id)
        {
            try
            {
                // Unlike the Plessey and Pdf417 setters, this one reads the length before
                // validating. A null id throws NullPointerException at this line, before any
                // remote write. That exception is not caught here, so it escapes as is rather than
                // as a SymbologyException.
                DcsProxy.validateRange(id.length(),0,4, "Msi.setUserDefinedSymbologyId");
                DcsProxy.setStringValue(proxyKey, (byte) 70,
                        (byte) -64, id);
            }
            catch (RemoteException e)
            {
            throw new SymbologyException(-10,
                        "Failed on Msi.setUserDefinedSymbologyId:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }

        /**
         * Only the range is checked. Any value from 1 to 2 is written as is.
         */
        public void setVerifyCheckDigit(int digit)
        {
            try
            {
                // The bounds 1 and 2 match MODULO_10 and DOUBLE_MODULO_10. No constant uses 0, so
                // this setter cannot select a value of 0 through VerifyCheckDigit.
                DcsProxy.validateRange(digit, 1, 2, "Msi.VerifyCheckDigit");
                DcsProxy.setIntegerValue(proxyKey, (byte) 70,
                        (byte) 76, digit);
            }
            catch (RemoteException e)
            {
                throw new SymbologyException(-10,
                        "Failed on Msi.setVerifyCheckDigit:" + e.getMessage());
            }
            catch (JSONException e)
            {
                throw new SymbologyException(-11,
                        "Failed on Msi.setVerifyCheckDigit: " + e.getMessage());
            }
        }
    }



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
                return DcsProxy.getCharacterValue(deviceId, (byte) 76, (byte) 73); // query code mark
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
                return DcsProxy.getStringValue(deviceId, (byte) 76, (byte) -63); // query user defined symbology ID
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
                return DcsProxy.getBooleanValue(deviceId, (byte) 76, (byte) 66); // query enable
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
                return DcsProxy.getBooleanValue(deviceId, (byte) 76, (byte) 69); // query Code-128 emulation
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
                DcsProxy.setOneCharacter(deviceId, (byte) 76, (byte) 73, codeMark); // set code mark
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
                DcsProxy.setBooleanValue(deviceId, (byte) 76, (byte) 66, bEnable); // set enable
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
                DcsProxy.setBooleanValue(deviceId, (byte) 76, (byte) 69, bEnable); // set enable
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
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "MicroPDF417.UserDefinedSymbologyId"); // apply range check
                DcsProxy.setStringValue(deviceId, (byte) 76, (byte) -63, userDefinedSymbologyId); // set user defined symbology ID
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
                return DcsProxy.getCharacterValue(deviceId, (byte) 82, (byte) 72); // get code mark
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
                return DcsProxy.getStringValue(deviceId, (byte) 82, (byte) -64); // query user defined symbology ID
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
                return DcsProxy.getBooleanValue(deviceId, (byte) 82, (byte) 64); // query maxicode enable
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
                return DcsProxy.getBooleanValue(deviceId, (byte) 82, (byte) 65); // query mode 0 enable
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
                DcsProxy.setOneCharacter(deviceId, (byte) 82, (byte) 72, codeMark); // set code mark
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
                DcsProxy.setBooleanValue(deviceId, (byte) 82, (byte) 64, bEnable); // set maxicode enable state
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
                DcsProxy.setBooleanValue(deviceId, (byte) 82, (byte) 65, bEnable); // set mode 0 enable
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
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "Maxicode.UserDefinedSymbologyId"); // apply range check
                DcsProxy.setStringValue(deviceId, (byte) 82, (byte) -64, userDefinedSymbologyId); // set user defined symbology ID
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
                return DcsProxy.getCharacterValue(deviceId, (byte) 69, (byte) 72); // query code mark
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
                return DcsProxy.getIntegerValue(deviceId, (byte) 69, (byte) 80); // query length 1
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
                return DcsProxy.getIntegerValue(deviceId, (byte) 69, (byte) 81); // query length 2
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
                return DcsProxy.getIntegerValue(deviceId, (byte) 69, (byte) 82); // query length 3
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
                return DcsProxy.getIntegerValue(deviceId, (byte) 69, (byte) 83); // query length mode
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
                return DcsProxy.getIntegerValue(deviceId, (byte) 69, (byte) 67); // query start/stop transmit mode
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
                return DcsProxy.getStringValue(deviceId, (byte) 69, (byte) -64); // query user defined symbology ID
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
                return DcsProxy.getBooleanValue(deviceId, (byte) 69, (byte) 64); // query enable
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
                DcsProxy.setOneCharacter(deviceId, (byte) 69, (byte) 72, codeMark); // set code mark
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
                DcsProxy.setBooleanValue(deviceId, (byte) 69, (byte) 64, bEnable); // set enable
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
                DcsProxy.validateRange(len1, 0, 255, "Matrix2Of5.Length1"); // apply range check
                // This is the same (69, 80) pair as getLength1.
                DcsProxy.setIntegerValue(deviceId, (byte) 69, (byte) 80, len1); // set length 1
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
                DcsProxy.validateRange(len2, 0, 255, "Matrix2Of5.Length2"); // apply range check
                DcsProxy.setIntegerValue(deviceId, (byte) 69, (byte) 81, len2); // set length 2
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
                DcsProxy.validateRange(len3, 0, 255, "Matrix2Of5.Length3"); // apply range check
                DcsProxy.setIntegerValue(deviceId, (byte) 69, (byte) 82, len3); // set length 3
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
                DcsProxy.validateRange(lengthMode, 0, 2, "Matrix2Of5.LengthMode"); // apply range check
                // This is the same (69, 83) pair as getLengthMode.
                DcsProxy.setIntegerValue(deviceId, (byte) 69, (byte) 83, lengthMode); // set length mode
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
                DcsProxy.validateRange(startStopTransmit, 0, 1, "Matrix2Of5.StartStop"); // apply range check
                // This is the same (69, 67) pair as getStartStopTransmit.
                DcsProxy.setIntegerValue(deviceId, (byte) 69, (byte) 67, startStopTransmit); // set start/stop transmit mode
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
                DcsProxy.validateLength(userDefinedSymbologyId, 0, 4, "Matrix2Of5.UserDefinedSymbologyId"); // apply range check
                // This is the same (69, -64) pair as getUserDefinedSymbologyId.
                DcsProxy.setStringValue(deviceId, (byte) 69, (byte) -64, userDefinedSymbologyId); // set user defined symbology ID
            } catch (RemoteException e) {
                throw new SymbologyException(-10,
                                             "Failed on Matrix2Of5.setUserDefinedSymbologyId:" + e.getMessage());
            } catch (JSONException e) {
                throw new SymbologyException(-11,
                                             "Failed on Matrix2Of5.setUserDefinedSymbologyId: " + e.getMessage());
            }
        }
    }

	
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

		
	   
    /*
     * Every setting is addressed by a group byte (66 = Code 39) and a key byte.
     * Remote failures map to error code -10, parse failures to -11.
     */
    public class Code39 
    {
    	  /**
    	   * Written as an int through setFullAsciiConversion, which accepts only the span from
    	   * DISABLE to ENABLE, 0 to 1.
    	   */
    	  public class FullAsciiConversion
    	  {
    		  public static final int DISABLE = 0;
    		  public static final int ENABLE  = 1;
    	  }
    	  
    	  /**
    	   * setLengthMode uses the first and last constants here as its bounds, 0 to 2. A new mode
    	   * numbered above 2 needs that upper bound changed as well.
    	   */
    	  public class LengthMode
    	  {
    		  public static final int LENGTH_1_MINIMUM                = 0;
    		  public static final int LENGTH_1_2_3_FIXED              = 1;
    		  public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM  = 2;
    	  }    	  
    	  
    	  /**
    	   * HIGH has the lowest number and LOW the highest. setReaderTolerance passes HIGH as the
    	   * lower bound and LOW as the upper, so renumbering these so that HIGH > LOW would invert
    	   * the accepted range.
    	   */
    	  public class ReaderTolerance
    	  {
    		  public static final int HIGH   = 0;
    		  public static final int MEDIUM = 1;
    		  public static final int LOW    = 2;
    	  }

    	  public class ReadingRange
    	  {
    		  public static final int NORMAL   = 0;
    		  public static final int EXTENDED = 1;    		  
    	  }
    	  
    	  /**
    	   * These are not declared in numeric order, and the values start at 1. setStartCharacter
    	   * checks DOLLAR_ONLY to DOLLAR_AND_ASTERISK, that is 1 to 3, which includes
    	   * ASTERISK_ONLY = 2 and rejects 0.
    	   */
    	  public class StartCharacter
    	  {
    		  public static final int ASTERISK_ONLY        = 2;
    		  public static final int DOLLAR_ONLY          = 1;
    		  public static final int DOLLAR_AND_ASTERISK  = 3;    		  
    	  }
    	  
    	  /**
    	   * setVerifyCheckDigit accepts DISABLE to ITALIAN_CPI, 0 to 3. A new method numbered
    	   * above 3 needs that upper bound moved too.
    	   */
    	  public class VerifyCheckDigit
    	  {
    		  public static final int DISABLE     = 0;
    		  public static final int MODULO_43   = 1;
    		  public static final int FRENCH_CIP  = 2;
    		  public static final int ITALIAN_CPI = 3;    		  
    	  }    	  
    	  
        /**
         * This field shadows Symbology._handle. Every call in Code39 passes this copy, not the
         * outer one.
         */
        private String _handle; 
        
        /**
         * Stores the handle as given, without a null or format check. It is passed unchanged to
         * every DcsProxy call below.
         */
        Code39(String handle) 
        {
            _handle = handle;    	
        }
        
        /**
         * Key 72 holds the code mark. Code93 reads the same key under group 65, so only the group
         * byte tells the two apart.
         */
        public String getCodeMark()
        {
    		try 
    		{
                return DcsProxy.getCharacterValue(_handle, (byte) 66, (byte) 72);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getCodeMark: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getCodeMark: "  + e.getMessage());
    		}        	
        }

        /**
         * Like the other getters, this returns the stored int without checking it against the
         * constant class. A value outside DISABLE/ENABLE is passed through to the caller
         * unchanged.
         */
        public int getFullAsciiConversion()
        {
    		try 
    		{
                return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 90);
            }
    		catch (RemoteException e) 
    		{
    			throw new SymbologyException(-10, "Failed on Code39.getFullAsciiConversion: "  + e.getMessage());    			
    		} 
    		catch (JSONException e) 
    		{   			
                throw new SymbologyException(-11, "Failed on Code39.getFullAsciiConversion: "  + e.getMessage());
    		}        	
        }
        
        /**
         * Keys 80, 81 and 82 hold Length1 to Length3 in order, and key 83 holds the length mode.
         * Code93 uses the same four keys.
         */
        public int getLength1()
        {        	
    		try 
    		{
    			return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 80);
            }
    		catch (RemoteException e) {    			
    			throw new SymbologyException(-10, "Failed on Code39.getLength1: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getLength1: "  + e.getMessage());
    		}        	       	
        }
        
        public int getLength2()
        {        	
    		try 
    		{
    			return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 81);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getLength2: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getLength2: "  + e.getMessage());
    		}        	       	
        }
        
        public int getLength3()
        {        	
    		try 
    		{
                return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 82);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getLength3: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getLength3: "  + e.getMessage());
    		}        	       	
        }
        
        public int getLengthMode()
        {    
    		try 
    		{
                return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 83);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getLengthMode: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getLengthMode: "  + e.getMessage());
    		}        	        	
        }
        
        public int getReaderTolerance()
        {       	
    		try 
    		{
                return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 79);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getReadingTolerance: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getReadingTolerance: "  + e.getMessage());
    		}        	       	
        }
        
        public int getReadingRange()
        {    
    		try 
    		{
                return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 71);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getReadingRange: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getReadingRange: "  + e.getMessage());
    		}         	        	
        }
        
        public int getStartCharacter()
        {       	
    		try 
    		{
                return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 89);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getStartCharacter: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getStartCharacter: "  + e.getMessage());
    		}        	       	    
        }
        
        /**
         * Uses the string reader, not the int reader, for the same key that
         * setUserDefinedSymbologyId writes with writeString.
         */
        public String getUserDefinedSymbologyId()
        {
        	
    		try 
    		{
                // Key bytes are signed in Java, so this key is written as -64. Its bit pattern is
                // 0xC0, 192 when read as unsigned. Code93 uses the same key.
                return DcsProxy.getStringValue(_handle, (byte) 66, (byte) -64);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getUserDefinedSymbologyId: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getUserDefinedSymbologyId: "  + e.getMessage());
    		}        	       	    
        }
        
        public int getVerifyCheckDigit()
        {       	
    		try 
    		{
                return DcsProxy.getIntegerValue(_handle, (byte) 66, (byte) 76);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.getVerifyCheckDigit: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.getVerifyCheckDigit: "  + e.getMessage());
    		}        	      	        	
        }
        
        /**
         * Key 64 is the on/off flag for the whole symbology, and setEnable writes the same key.
         */
        public boolean isEnabled()
        {
        	 try {
				return DcsProxy.getBooleanValue(_handle, (byte) 66, (byte) 64);
	        }
			catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code39.isEnabled: "  + e.getMessage());    			
			} catch (JSONException e) {    			
	            throw new SymbologyException(-11, "Failed on Code39.isEnabled: "  + e.getMessage());
			}     		       	
        }
        
        public boolean isStartStopTransmissionEnabled()
        {       	
    		try 
    		{
                return DcsProxy.getBooleanValue(_handle, (byte) 66, (byte) 88);
            }	
			catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code39.isStartStopTransmission: "  + e.getMessage());    			
			} catch (JSONException e) {    			
	            throw new SymbologyException(-11, "Failed on Code39.isStartStopTransmission: "  + e.getMessage());
			}     		       	      	        	
        }
        
        public boolean isTransmitCheckDigitEnabled()
        {       	
    		try 
    		{
                return DcsProxy.getBooleanValue(_handle, (byte) 66, (byte) 84);
            }	
			catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code39.isTransmitCheckDigit: "  + e.getMessage());    			
			} catch (JSONException e) {    			
	            throw new SymbologyException(-11, "Failed on Code39.isTransmitCheckDigit: "  + e.getMessage());
			}     		             	      	        	
        }
        
        public boolean isUnconventionalCode39Enabled()
        {
    		try 
    		{
                return DcsProxy.getBooleanValue(_handle, (byte) 66, (byte) 67);
            }	
			catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Code39.isUnconventionalCode39: "  + e.getMessage());    			
			} catch (JSONException e) {    			
	            throw new SymbologyException(-11, "Failed on Code39.isUnconventionalCode39: "  + e.getMessage());
			}     		             	      	        	
        }
        
        /**
         * No local check is made on codemark before the write. Any validation of its form is left
         * to writeCodeMark.
         */
        public void setCodeMark(String codemark)
        {
    		try 
    		{
                DcsProxy.setOneCharacter(_handle, (byte) 66, (byte) 72, codemark);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setCodeMark: "  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setCodeMark: "  + e.getMessage());
    		}                
        }
        
        
        /**
         * Booleans go straight to writeBoolean; there is no range to check.
         */
        public void setEnable(boolean enable)
        {
        	try {
	            DcsProxy.setBooleanValue(_handle, (byte) 66, (byte) 64, enable);
	        }
	        catch (RemoteException e) {
	            throw new SymbologyException(-10, "Failed on Code39.setEnable: " + e.getMessage());
	        } catch (JSONException e) {
	            throw new SymbologyException(-11, "Failed on Code39.setEnable: " + e.getMessage());
	        }        
        }
        
        public void setFullAsciiConversion(int value)
        {
    		try 
    		{        			
                // The range check runs before the write, so if it throws, the stored setting is
                // left untouched. Only RemoteException and JSONException are turned into
                // SymbologyException here. Anything else thrown by checkRange or writeInt leaves
                // the method unwrapped.
                DcsProxy.validateRange(value, FullAsciiConversion.DISABLE, FullAsciiConversion.ENABLE, "Code39.FullAsciiConversion");
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 90, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setFullAsciiConversion: "  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setFullAsciiConversion: "  + e.getMessage());
    		}
        }
        
        public void setLength1(int value)
        {
    		try 
    		{        			
                // 0 to 255 is the range of an unsigned byte. Setting Length1 to 256, for example,
                // never reaches writeInt when the check throws.
                DcsProxy.validateRange(value, 0, 255, "Code39.Length1");            
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 80, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setLength1:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setLength1: "  + e.getMessage());
    		}
        }
        
        
        public void setLength2(int value)
        {
    		try 
    		{        			
                DcsProxy.validateRange(value, 0, 255, "Code39.Length2");            	
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 81, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setLength2:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setLength2: "  + e.getMessage());
    		}
        }
        
        public void setLength3(int value)
        {
    		try 
    		{        			
                DcsProxy.validateRange(value, 0, 255, "Code39.Length3");            
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 82, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setLength3:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setLength3: "  + e.getMessage());
    		}
        }
        
        public void setLengthMode(int value)
        {
    		try 
    		{        			
                // The bounds follow the LengthMode constants, 0 to 2. They must stay the first and
                // last constants of that class.
                DcsProxy.validateRange(value, LengthMode.LENGTH_1_MINIMUM, LengthMode.LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM, "Code39.LengthMode");                        
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 83, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setLengthMode:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setLengthMode: "  + e.getMessage());
    		}
        }
        
        public void setReaderTolerance(int value)
        {
    		try 
    		{        			
                // HIGH to LOW is 0 to 2, so MEDIUM = 1 is accepted.
                DcsProxy.validateRange(value, ReaderTolerance.HIGH, ReaderTolerance.LOW, "Code39.ReaderTolerance");                            
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 79, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setReaderTolerance:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setReaderTolerance: "  + e.getMessage());
    		}
        }
           
        public void setReadingRange(int value)
        {
    		try 
    		{        			
                DcsProxy.validateRange(value, ReadingRange.NORMAL, ReadingRange.EXTENDED, "Code39.ReadingRange");                                 
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 71, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setReadingRange:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setReadingRange: "  + e.getMessage());
    		}
        }
        
        public void setStartCharacter(int value)
        {
    		try 
    		{        			
                // The lower bound is DOLLAR_ONLY, not ASTERISK_ONLY, because DOLLAR_ONLY has the
                // smaller number. For example, 2 (ASTERISK_ONLY) passes, and 0 and 4 are outside.
                DcsProxy.validateRange(value, StartCharacter.DOLLAR_ONLY, StartCharacter.DOLLAR_AND_ASTERISK, "Code39.StartCharacter");                                    
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 89, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setStartCharacter:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setStartCharacter: "  + e.getMessage());
    		}
        }
        
        public void setStartStopTransmissionEnable(boolean enable)
        {
        	try {
	            DcsProxy.setBooleanValue(_handle, (byte) 66, (byte) 88, enable);
	        }
	        catch (RemoteException e) {
	            throw new SymbologyException(-10, "Failed on Code39.setStartStopTransmission:" + e.getMessage());
	        } catch (JSONException e) {
	            throw new SymbologyException(-11, "Failed on Code39.setStartStopTransmission: " + e.getMessage());
	        }        
        }

        public void setTransmitCheckDigitEnable(boolean enable)
        {
        	try {
	            DcsProxy.setBooleanValue(_handle, (byte) 66, (byte) 84, enable);
	        }
	        catch (RemoteException e) {
	            throw new SymbologyException(-10, "Failed on Code39.setTransmitCheckDigit:" + e.getMessage());
	        } catch (JSONException e) {
	            throw new SymbologyException(-11, "Failed on Code39.setTransmitCheckDigit: " + e.getMessage());
	        }        
        }
        
        public void setUnconventionalCode39Enable(boolean enable)
        {
        	try {
	            DcsProxy.setBooleanValue(_handle, (byte) 66, (byte) 67, enable);
	        }
	        catch (RemoteException e) {
	            throw new SymbologyException(-10, "Failed on Code39.setUnconventionalCode39:" + e.getMessage());
	        } catch (JSONException e) {
	            throw new SymbologyException(-11, "Failed on Code39.setUnconventionalCode39: " + e.getMessage());
	        }        
        }

        
        public void setUserDefinedSymbologyId(String value)
        {
    		try 
    		{        			
                // The length must be 0 to 4 characters, so an empty string is within range. The
                // check comes before writeString, so a rejected value is not written.
                DcsProxy.validateLength(value, 0, 4,"Code39.UserDefinedSymbologyId");                                                    
                DcsProxy.setStringValue(_handle, (byte) 66, (byte) -64, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setUserDefinedSymbologyId:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setUserDefinedSymbologyId: "  + e.getMessage());
    		}        	
        }
   
        public void setVerifyCheckDigit(int value)
        {
    		try 
    		{        			
                // The bounds are DISABLE to ITALIAN_CPI, 0 to 3, which covers MODULO_43 and
                // FRENCH_CIP.
                DcsProxy.validateRange(value, VerifyCheckDigit.DISABLE, VerifyCheckDigit.ITALIAN_CPI, "Code39.VerifyCheckDigit");                                                    
                DcsProxy.setIntegerValue(_handle, (byte) 66, (byte) 76, value);
    		}
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code39.setVerifyCheckDigit:"  + e.getMessage());    			
    		}
    		catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code39.setVerifyCheckDigit: "  + e.getMessage());
    		}        	
        }
	
    }

   
    /*
     * Settings of this symbology use group byte 65 (Code 93).
     */
    public class Code93 
    {
    	
      /**
       * This is a separate copy of Code39.LengthMode with the same numbers. setLengthMode in
       * Code93 checks against this class, so changing one copy does not affect the other
       * symbology.
       */
      public class LengthMode
	  {
		  public static final int LENGTH_1_MINIMUM                = 0;
		  public static final int LENGTH_1_2_3_FIXED              = 1;
		  public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM  = 2;
	  }    	  
    
        /**
         * This field shadows Symbology._handle, as in Code39. It is the handle used for every
         * group-65 call.
         */
        private String _handle; 

        /**
         * Stores the handle unchanged, with no null check.
         */
        Code93(String handle) 
        {
            _handle = handle;    	
        }
        
        /**
         * Code93 exposes only enable, code mark, lengths, length mode and user ID. These use the
         * same key bytes as Code39 (64, 72, 80–83, -64), and only the group byte differs.
         */
        public String getCodeMark()
        {	
        	try {
                return DcsProxy.getCharacterValue(_handle, (byte) 65, (byte) 72);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.getCodeMark:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.getCodeMark: "  + e.getMessage());
    		}                      
        }
        
        public int getLength1()
        {
        	try {
                // No range check is made on read. The stored value is returned even if it lies
                // outside 0 to 255.
                return DcsProxy.getIntegerValue(_handle, (byte) 65, (byte) 80);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.getLength1:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.getLength1: "  + e.getMessage());
    		}                      
        }
        
        public int getLength2()
        {
        	try {
                return DcsProxy.getIntegerValue(_handle, (byte) 65, (byte) 81);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.getLength2:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.getLength2: "  + e.getMessage());
    		}                      
        }
        
        public int getLength3()
        {
        	try {
                return DcsProxy.getIntegerValue(_handle, (byte) 65, (byte) 82);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.getLength3:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.getLength3: "  + e.getMessage());
    		}                      
        }
        
        public int getLengthMode()
        {
        	try {
                // The value is returned raw. Compare it with Code93.LengthMode, not
                // Code39.LengthMode, although both hold the same numbers.
                return DcsProxy.getIntegerValue(_handle, (byte) 65, (byte) 83);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.getLengthMode:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.getLengthMode: "  + e.getMessage());
    		}                      
        }
        
        public String getUserDefinedSymbologyId()
        {
        	try {
                // This is the same signed key -64 (0xC0) that Code39 uses, here under group 65.
                return DcsProxy.getStringValue(_handle, (byte) 65, (byte) -64);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.getUserDefinedSymbologyId:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.getUserDefinedSymbologyId: "  + e.getMessage());
    		}                      
        }
        
        public boolean isEnabled()
        {
        	try {
                return DcsProxy.getBooleanValue(_handle, (byte) 65, (byte) 64);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.isEnabled:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.isEnabled: "  + e.getMessage());
    		}                      
        }
        
        public void setCodeMark(String codemark)
        {
        	try {
                // No local check is made on codemark, as in Code39.setCodeMark.
                DcsProxy.setOneCharacter(_handle, (byte) 65, (byte) 72, codemark);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.setCodeMark:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.setCodeMark: "  + e.getMessage());
    		}                      
        }
        
        public void setEnable(boolean enable)
        {
        	try {
                DcsProxy.setBooleanValue(_handle, (byte) 65, (byte) 64, enable);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.setEnable:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.setEnable: "  + e.getMessage());
    		}                      
        }
        
        public void setLength1(int value)
        {
        	try {
        		// Same 0 to 255 limit as Code39's lengths. The check precedes the write, so a
        		// rejected value leaves the setting unchanged.
        		DcsProxy.validateRange(value, 0, 255, "Code93.Length1" );
                DcsProxy.setIntegerValue(_handle, (byte) 65, (byte) 80, value);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.setLength1:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.setLength1: "  + e.getMessage());
    		}                      
        }
        
        public void setLength2(int value)
        {
        	try {
        		DcsProxy.validateRange(value, 0, 255, "Code93.Length2" );
                DcsProxy.setIntegerValue(_handle, (byte) 65, (byte) 81, value);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.setLength2:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.setLength2: "  + e.getMessage());
    		}                      
        }
        
        public void setLength3(int value)
        {
        	try {
        		DcsProxy.validateRange(value, 0, 255, "Code93.Length3" );
                DcsProxy.setIntegerValue(_handle, (byte) 65, (byte) 82, value);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.setLength3:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.setLength3: "  + e.getMessage());
    		}                      
        }
        
        public void setLengthMode(int value)
        {
        	try {
        		// The bounds come from Code93.LengthMode, 0 to 2. A mode added there above 2 needs
        		// this upper bound updated.
        		DcsProxy.validateRange(value, LengthMode.LENGTH_1_MINIMUM, LengthMode.LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM, "Code93.LengthMode" );                        
                DcsProxy.setIntegerValue(_handle, (byte) 65, (byte) 83, value);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.setLengthMode:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.setLengthMode: "  + e.getMessage());
    		}                      
        }
        
        public void setUserDefinedSymbologyId(String value)
        {
        	try {
        		// This is limited to 0 to 4 characters, as in Code39, and an empty string is
        		// accepted by the length check.
        		DcsProxy.validateLength(value, 0, 4,"Code93.UserDefinedSymbologyId");                                                    
                DcsProxy.setStringValue(_handle, (byte) 65, (byte) -64, value);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.setUserDefinedSymbologyId:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.setUserDefinedSymbologyId: "  + e.getMessage());
    		}                      
        }
        
    }
	

	
	/**
	 * Wraps one symbology's settings. Every call addresses group byte 72 together with a
	 * per-setting key byte, and each getter must use the same key as its setter for the value to
	 * round-trip. Examples are 64 for enable, 84 for transmit check digit and 88 for format.
	 */
	public class Standard2Of5 {
	
		public class LengthMode {
			/** 0: 1 minimum */
			public static final int LENGTH_1_MINIMUM = 0;
			/** 1: 1, 2 or 3 fixed */
			public static final int LENGTH_1_2_3_FIXED = 1;
			/** 2: 1 minimum, 2 maximum */
			public static final int LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM = 2;
		}	
		
		public class Format {
			/** 0: Identicon format */
			public static final int IDENTICON_6Ss_BARs = 0;
			/** 1: Computer Identics format */
			public static final int COMPUTER_IDENTICS_4Ss_BARs = 1;
		}	
		
		public class VerifyCheckDigit {
			/** 0: disable */
			public static final int DISABLE = 0;
			/** 1: MOD10 */
			public static final int MODULO_10 = 1;
		}	
		
		private String handle;
	
		/**
		 * The constructor is package-private, so only code in this package creates instances. The
		 * handle is kept unchanged and passed on every call.
		 */
		Standard2Of5(String handle) {
			this.handle = handle;
		}
		
		/**
		 * Gets Code Mark
		 * @return the code mark
		 * @throws SymbologyException
		 */
		public String getCodeMark() {
			try {
				return DcsProxy.getCharacterValue(handle, (byte) 72,
						(byte) 72);
			} catch (RemoteException e) {
				// Every method maps failures the same way: RemoteException becomes code -10 and
				// JSONException becomes code -11. The message names the method and carries the
				// cause's message. No method declares SymbologyException in a throws clause, so it
				// is unchecked and callers are not forced to catch it.
				throw new SymbologyException(-10, "Failed on Standard2Of5.getCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getCodeMark: " + e.getMessage());
			}
		}
		
		/**
		 * Gets bar code format.
		 * 
		 * @return the bar code format
		 * @throws SymbologyException
		 */
		public int getFormat() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 88);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getFormat: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getFormat: " + e.getMessage());
			}
		}
		
		/**
		 * Gets length1.
		 * 
		 * @return the length1
		 * @throws SymbologyException
		 */
		public int getLength1() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 80);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getLength1: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getLength1: " + e.getMessage());
			}
		}
		
		/**
		 * Gets length2.
		 * 
		 * @return the length2
		 * @throws SymbologyException
		 */
		public int getLength2() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 81);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getLength2: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getLength2: " + e.getMessage());
			}
		}
		
		/**
		 * Gets length3.
		 * 
		 * @return the length3
		 * @throws SymbologyException
		 */
		public int getLength3() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 82);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getLength3: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getLength3: " + e.getMessage());
			}
		}
		
		/**
		 * Gets length mode.
		 * 
		 * @return the length mode
		 * @throws SymbologyException
		 */
		public int getLengthMode() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 83);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getLengthMode: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getLengthMode: " + e.getMessage());
			}
		}
		
		/**
		 * Gets User Defined Symbology ID
		 * 
		 * @return User Defined Symbology ID
		 * @throws SymbologyException
		 */
		public String getUserDefinedSymbologyId() {
			try {
				// The key byte is the literal -64, and the setter writes under the same -64. Keep
				// both sides identical if either changes.
				return DcsProxy.getStringValue(handle, (byte) 72,
						(byte) -64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getUserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		/**
		 * Gets Verify Check Digit
		 * 
		 * @return Verify Check Digit
		 * @throws SymbologyException
		 */
		public int getVerifyCheckDigit() {
			try {
				return DcsProxy.getIntegerValue(handle, (byte) 72,
						(byte) 76);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.getVerifyCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.getVerifyCheckDigit: " + e.getMessage());
			}
		}
		
		/**
		 * Determines if symbology is enabled or not.
		 * 
		 * @return determines if symbology is enable or not
		 * @throws SymbologyException
		 */
		public boolean isEnabled() {
			try {
				// This reads key 64, the same key setEnable writes. A true result means the
				// symbology is enabled.
				return DcsProxy.getBooleanValue(handle, (byte) 72,
						(byte) 64);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.isEnabled: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.isEnabled: " + e.getMessage());
			}
		}
		
		/**
		 * Defines is transmit check digit is enabled or not.
		 * 
		 * @return determines if transmit check digit feature is enable or not
		 * @throws SymbologyException
		 */
		public boolean isTransmitCheckDigitEnabled() {
			try {
				return DcsProxy.getBooleanValue(handle, (byte) 72,
						(byte) 84);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.isTransmitCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.isTransmitCheckDigit: " + e.getMessage());
			}
		}
		
		/**
		 * Sets Code Mark
		 * 
		 * @param value
		 * @throws SymbologyException
		 */
		public void setCodeMark(String value) {
			try {
				// This setter writes through setOneCharacter while the getter reads through
				// getCharacterValue, both under key 72/72. No length or content check is made
				// here.
				DcsProxy.setOneCharacter(handle, (byte) 72, 
						(byte) 72, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setCodeMark: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setCodeMark: " + e.getMessage());
			}
			
		}
	
		/**
		 * enables or disables symbology.
		 * 
		 * @param value
		 *            if true symbology is enabled or disabled
		 * @throws SymbologyException
		 */
		public void setEnable(boolean value) {
			try {
				DcsProxy.setBooleanValue(this.handle,
						(byte) 72, (byte) 64, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setEnable: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setEnable: " + e.getMessage());
			}
		}
		
		/**
		 * Sets barcode format
		 * 
		 * @param value
		 *            the barcode format
		 * @throws SymbologyException
		 */
		public void setFormat(int value) {
			try {
				// The bounds are read from the first and last Format constants, so a new format
				// value must stay between them or these bounds must be widened. The check runs
				// before the write, so a value outside 0..1 is rejected before anything is sent
				// under key 88.
				DcsProxy.validateRange(value, Format.IDENTICON_6Ss_BARs,
						Format.COMPUTER_IDENTICS_4Ss_BARs,
						"Standard2Of5.Format");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 88, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setFormat: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setFormat: " + e.getMessage());
			}
		}
		
		/**
		 * Sets length1.
		 * 
		 * @param value
		 *            the length1
		 * @throws SymbologyException
		 */
		public void setLength1(int value) {
			try {
				// Each length setter passes the same limits, 0 and 255, and writes its own key:
				// 80, 81 or 82. The getters read those same keys.
				DcsProxy.validateRange(value, 0, 255,
						"Standard2Of5.Length1");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 80, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setLength1: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setLength1: " + e.getMessage());
			}
		}
		
		/**
		 * Sets length2.
		 * 
		 * @param value
		 *            the length2
		 * @throws SymbologyException
		 */
		public void setLength2(int value) {
			try {
				DcsProxy.validateRange(value, 0, 255,
						"Standard2Of5.Length2");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 81, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setLength2: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setLength2: " + e.getMessage());
			}
		}
		
		/**
		 * Sets length3.
		 * 
		 * @param value
		 *            the length3
		 * @throws SymbologyException
		 */
		public void setLength3(int value) {
			try {
				DcsProxy.validateRange(value, 0, 255,
						"Standard2Of5.Length3");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 82, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setLength3: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setLength3: " + e.getMessage());
			}
		}
		
		/**
		 * Sets length mode.
		 * 
		 * @param value
		 *            the length mode
		 * @throws SymbologyException
		 */
		public void setLengthMode(int value) {
			try {
				// Bounds span LengthMode 0..2. Which of length1, length2 and length3 take effect
				// depends on the mode, as the LengthMode constants describe; this setter does not
				// check the lengths against the mode.
				DcsProxy.validateRange(value, LengthMode.LENGTH_1_MINIMUM,
						LengthMode.LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM,
						"Standard2Of5.LengthMode");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 83, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setLengthMode: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setLengthMode: " + e.getMessage());
			}
		}
		
		/**
		 * Enables or disables transmit check digit.
		 * 
		 * @param value
		 *            if true transmit check digit is enabled or disabled
		 * @throws SymbologyException
		 */
		public void setTransmitCheckDigitEnable(boolean value) {
			try {
				// Key 84 is shared with isTransmitCheckDigitEnabled, and no range check applies
				// because the value is boolean.
				DcsProxy.setBooleanValue(this.handle,
						(byte) 72, (byte) 84, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setTransmitCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setTransmitCheckDigit: " + e.getMessage());
			}
		}
		
		/**
		 * Sets User Defined Symbology ID
		 * 
		 * @param value
		 * @throws SymbologyException
		 */
		public void setUserDefinedSymbologyId(String value) {
			try {
				// The ID length is bounded from 0 to 4 characters, so an empty ID passes this
				// check.
				DcsProxy.validateLength(value, 0, 4,
						"Standard2Of5.UserDefinedSymbologyId");
				DcsProxy.setStringValue(this.handle,
						(byte) 72, (byte) -64, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setUserDefinedSymbologyId: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setUserDefinedSymbologyId: " + e.getMessage());
			}
		}
		
		/**
		 * Sets Verify Check Digit
		 * 
		 * @param value
		 * @throws SymbologyException
		 */
		public void setVerifyCheckDigit(int value) {
			try {
				// The check covers only DISABLE (0) and MODULO_10 (1); any other value is rejected
				// before the write to key 76.
				DcsProxy.validateRange(value, VerifyCheckDigit.DISABLE,
						VerifyCheckDigit.MODULO_10,
						"Standard2Of5.VerifyCheckDigit");
				DcsProxy.setIntegerValue(this.handle,
						(byte) 72, (byte) 76, value);
			} catch (RemoteException e) {
				throw new SymbologyException(-10, "Failed on Standard2Of5.setVerifyCheckDigit: " + e.getMessage());
			} catch (JSONException e) {
				throw new SymbologyException(-11, "Failed on Standard2Of5.setVerifyCheckDigit: " + e.getMessage());
			}
		}
		
	}

	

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
				return DcsProxy.getCharacterValue(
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
				return DcsProxy.getBooleanValue(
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
				return DcsProxy.getBooleanValue(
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
				return DcsProxy.getIntegerValue(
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
				return DcsProxy.getIntegerValue(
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
				return DcsProxy.getIntegerValue(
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
				return DcsProxy.getIntegerValue(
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
				return DcsProxy.getStringValue(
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
				return DcsProxy.getIntegerValue(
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
				DcsProxy.setOneCharacter(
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
				DcsProxy.setBooleanValue(handle,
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
				DcsProxy.validateRange(length, 
						0,
						255, 
						"Code11.Length1");
				DcsProxy.setIntegerValue(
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
				DcsProxy.validateRange(length, 
						0,
						255, 
						"Code11.Length2");
				DcsProxy.setIntegerValue(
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
				DcsProxy.validateRange(length, 
						0,
						255, 
						"Code11.Length3");
				DcsProxy.setIntegerValue(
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
				DcsProxy.validateRange(mode, 
						0,
						2, 
						"Code11.LengthMode");
				DcsProxy.setIntegerValue(handle,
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
				DcsProxy.setBooleanValue(handle,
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
				DcsProxy.validateLength(symbologyId, 
						0,
						4, 
						"Code11.UserDefinedSymbologyId");
				DcsProxy.setStringValue(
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
				DcsProxy.validateRange(digits, 
						1,
						2, 
						"Code11.VerifyCheckDigit");
				DcsProxy.setIntegerValue(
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
				return DcsProxy.getCharacterValue(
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
				return DcsProxy.getStringValue(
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
				return DcsProxy.getBooleanValue(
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
				DcsProxy.setOneCharacter(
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
				DcsProxy.setBooleanValue(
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
				DcsProxy.validateLength(symbologyId, 
						0,
						4, 
						"CodablockF.UserDefinedSymbologyId");
				DcsProxy.setStringValue(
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
				return DcsProxy.getCharacterValue(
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
				return DcsProxy.getStringValue(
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
				return DcsProxy.getBooleanValue(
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
				DcsProxy.setOneCharacter(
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
				DcsProxy.setBooleanValue(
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
				DcsProxy.validateLength(symbologyId, 
						0,
						4, 
						"CodablockA.UserDefinedSymbologyId");
				DcsProxy.setStringValue(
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
