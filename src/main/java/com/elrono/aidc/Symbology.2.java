package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * Specifies numerous bar code symbologies and their properties.
 */
public class Symbology  {
    private String handle;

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
}
