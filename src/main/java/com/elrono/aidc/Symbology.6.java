package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * Holds one nested accessor class per symbology. Each class keeps a proxyKey and forwards every
 * read and write to DcsProxy as a pair of bytes. The first byte selects the symbology and is the
 * same for every member of that class. The second byte selects the setting within it. A getter and
 * its setter must use the same pair, or the getter reads a different setting than the setter
 * writes.
 */
public class Symbology {
    private String handle;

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

}
