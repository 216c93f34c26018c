package com.elrono.aidc;

import android.os.RemoteException;

import org.json.JSONException;

/**
 * Wraps reader settings per symbology. Each nested class is a non-static inner class with a
 * package-private constructor, so it can only be created inside this package and through an
 * existing Symbology instance.
 */
public class Symbology {
		
	private String _handle; 
	   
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
                return DcsProxy.readCodeMark(_handle, (byte) 66, (byte) 72);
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
                return DcsProxy.readInt(_handle, (byte) 66, (byte) 90);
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
    			return DcsProxy.readInt(_handle, (byte) 66, (byte) 80);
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
    			return DcsProxy.readInt(_handle, (byte) 66, (byte) 81);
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
                return DcsProxy.readInt(_handle, (byte) 66, (byte) 82);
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
                return DcsProxy.readInt(_handle, (byte) 66, (byte) 83);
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
                return DcsProxy.readInt(_handle, (byte) 66, (byte) 79);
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
                return DcsProxy.readInt(_handle, (byte) 66, (byte) 71);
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
                return DcsProxy.readInt(_handle, (byte) 66, (byte) 89);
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
                return DcsProxy.readString(_handle, (byte) 66, (byte) -64);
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
                return DcsProxy.readInt(_handle, (byte) 66, (byte) 76);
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
				return DcsProxy.readBoolean(_handle, (byte) 66, (byte) 64);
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
                return DcsProxy.readBoolean(_handle, (byte) 66, (byte) 88);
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
                return DcsProxy.readBoolean(_handle, (byte) 66, (byte) 84);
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
                return DcsProxy.readBoolean(_handle, (byte) 66, (byte) 67);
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
                DcsProxy.writeCodeMark(_handle, (byte) 66, (byte) 72, codemark);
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
	            DcsProxy.writeBoolean(_handle, (byte) 66, (byte) 64, enable);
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
                DcsProxy.checkRange(value, FullAsciiConversion.DISABLE, FullAsciiConversion.ENABLE, "Code39.FullAsciiConversion");
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 90, value);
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
                DcsProxy.checkRange(value, 0, 255, "Code39.Length1");            
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 80, value);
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
                DcsProxy.checkRange(value, 0, 255, "Code39.Length2");            	
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 81, value);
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
                DcsProxy.checkRange(value, 0, 255, "Code39.Length3");            
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 82, value);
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
                DcsProxy.checkRange(value, LengthMode.LENGTH_1_MINIMUM, LengthMode.LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM, "Code39.LengthMode");                        
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 83, value);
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
                DcsProxy.checkRange(value, ReaderTolerance.HIGH, ReaderTolerance.LOW, "Code39.ReaderTolerance");                            
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 79, value);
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
                DcsProxy.checkRange(value, ReadingRange.NORMAL, ReadingRange.EXTENDED, "Code39.ReadingRange");                                 
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 71, value);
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
                DcsProxy.checkRange(value, StartCharacter.DOLLAR_ONLY, StartCharacter.DOLLAR_AND_ASTERISK, "Code39.StartCharacter");                                    
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 89, value);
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
	            DcsProxy.writeBoolean(_handle, (byte) 66, (byte) 88, enable);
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
	            DcsProxy.writeBoolean(_handle, (byte) 66, (byte) 84, enable);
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
	            DcsProxy.writeBoolean(_handle, (byte) 66, (byte) 67, enable);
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
                DcsProxy.checkLength(value, 0, 4,"Code39.UserDefinedSymbologyId");                                                    
                DcsProxy.writeString(_handle, (byte) 66, (byte) -64, value);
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
                DcsProxy.checkRange(value, VerifyCheckDigit.DISABLE, VerifyCheckDigit.ITALIAN_CPI, "Code39.VerifyCheckDigit");                                                    
                DcsProxy.writeInt(_handle, (byte) 66, (byte) 76, value);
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
                return DcsProxy.readCodeMark(_handle, (byte) 65, (byte) 72);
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
                return DcsProxy.readInt(_handle, (byte) 65, (byte) 80);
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
                return DcsProxy.readInt(_handle, (byte) 65, (byte) 81);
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
                return DcsProxy.readInt(_handle, (byte) 65, (byte) 82);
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
                return DcsProxy.readInt(_handle, (byte) 65, (byte) 83);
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
                return DcsProxy.readString(_handle, (byte) 65, (byte) -64);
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
                return DcsProxy.readBoolean(_handle, (byte) 65, (byte) 64);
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
                DcsProxy.writeCodeMark(_handle, (byte) 65, (byte) 72, codemark);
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
                DcsProxy.writeBoolean(_handle, (byte) 65, (byte) 64, enable);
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
        		DcsProxy.checkRange(value, 0, 255, "Code93.Length1" );
                DcsProxy.writeInt(_handle, (byte) 65, (byte) 80, value);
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
        		DcsProxy.checkRange(value, 0, 255, "Code93.Length2" );
                DcsProxy.writeInt(_handle, (byte) 65, (byte) 81, value);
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
        		DcsProxy.checkRange(value, 0, 255, "Code93.Length3" );
                DcsProxy.writeInt(_handle, (byte) 65, (byte) 82, value);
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
        		DcsProxy.checkRange(value, LengthMode.LENGTH_1_MINIMUM, LengthMode.LENGTH_1_MINIMUM_LENGTH_2_MAXIMUM, "Code93.LengthMode" );                        
                DcsProxy.writeInt(_handle, (byte) 65, (byte) 83, value);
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
        		DcsProxy.checkLength(value, 0, 4,"Code93.UserDefinedSymbologyId");                                                    
                DcsProxy.writeString(_handle, (byte) 65, (byte) -64, value);
            }
    		catch (RemoteException e) {
    			throw new SymbologyException(-10, "Failed on Code93.setUserDefinedSymbologyId:"  + e.getMessage());    			
    		} catch (JSONException e) {    			
                throw new SymbologyException(-11, "Failed on Code93.setUserDefinedSymbologyId: "  + e.getMessage());
    		}                      
        }
        
    }
	
}
