/*
 * An exception carrying an ERROR category, an optional numeric code and info text. The String
 * constructor sets the message and code -1 but leaves the category and name null. The enum
 * constructors set the category and whether a code was supplied, then derive errorName through
 * mapErrorName.
 */
package com.norrilin;

/**
 * <p>
 * Exception thrown by reader operations
 * </p>
 */
public class ReaderException extends Exception {
	
public static enum ERROR{
		
		PARAMS_EORROR,              //The params error.
		PORT_OP_EORROR,               //The port operate failure .
		COMMUNICATION_DATA_EORROR,     //The Communication data error.
		SYSTEM_EORROR,                 //System error.
		OPFAILED_EORROR,                //operate failed.
		HARDWAREALERT_EORROR,           //hardware alert.
		SERIOUS_EORROR,               //serious failure.
		TAG_EORROR,                   //tag inventory and Op error.
		UNDEFINE_EORROR               //undefined error.
	}

	private ERROR errorType;
    private int errorCode ;
    private boolean hasCode ;
	private String message ;
	private String info;
	private String errorName;
	
	//construct
	public ReaderException(String arg)
  {
    super(arg);
    this.message = arg;
    this.errorCode = -1;
  }

  /**
   * Yields an empty string unless a code was supplied; for example, code 255 gives
   * "ErrorCode:ff(16) 255(10)".
   */
  protected String describeCode()
  {
    if (this.hasCode)
    {
      return String.format("ErrorCode:%x(16) %d(10)", new Object[] { Integer.valueOf(this.errorCode), Integer.valueOf(this.errorCode) });
    }
    return "";
  }

  /**
   * Sets errorName to the constant's own name; each enum constructor calls this right after
   * assigning errorType.
   */
  private void mapErrorName()
  {
   
	switch (this.errorType)
    {
	case COMMUNICATION_DATA_EORROR:
	  this.errorName = "COMMUNICATION_DATA_EORROR";
	  break;
	case HARDWAREALERT_EORROR:
	  this.errorName = "HARDWAREALERT_EORROR";
	  break;
	case OPFAILED_EORROR:
	  this.errorName = "OPFAILED_EORROR";
	  break;
	case PARAMS_EORROR: 
	  this.errorName = "PARAMS_EORROR";
	  break;
	case PORT_OP_EORROR:
	  this.errorName = "PORT_OP_EORROR";
	  break;
	case SERIOUS_EORROR:
	  this.errorName = "SERIOUS_EORROR";
	  break;
	case SYSTEM_EORROR:
	  this.errorName = "SYSTEM_EORROR";
	  break;
	case TAG_EORROR:
	  this.errorName = "TAG_EORROR";
	  break;
	case UNDEFINE_EORROR:
	  this.errorName = "UNDEFINE_EORROR";
	  break;
	}

  }

  /**
   * Returns 0 rather than the stored -1 when no code was supplied, so codeless exceptions report 0
   * here.
   */
  public int GetInternalErrorCode()
  {
    if (this.hasCode) {
      return this.errorCode;
    }
    return 0;
  }

  /**
   * The code is formatted even when none was supplied, so -1 prints as "ffffffff(16) -1(10)".
   * errorName fills the Info slot and info fills the Describe slot. message is set only by the
   * String constructor and prints as null otherwise.
   */
  public String GetMessage()
  {
    return String.format("ErrorCode:%x(16) %d(10) Info:%s  Describe:%s ", new Object[] { Integer.valueOf(this.errorCode), Integer.valueOf(this.errorCode), this.errorName, this.info }) + this.message;
  }
  
  protected String getErrorName()
  {
    return this.errorName;
  }
  protected String getInfo()
  {
    return this.info;
  }
  
  /**
   * The enum constructors call the implicit no-argument Exception constructor, so the inherited
   * getMessage returns null for them.
   */
  public ReaderException(ERROR r, int colde, String info)
  {
    this.errorType = r;
    this.errorCode = colde;
    this.hasCode = true;
    this.info = info;
    mapErrorName();
  }
  
  public ReaderException(ERROR r, String info)
  {
    this.errorType = r;
    this.errorCode = -1;
    this.hasCode = false;
    this.info = info;
    mapErrorName();
  }
  
  public ReaderException(ERROR r, int colde)
  {
    this.errorType = r;
    this.errorCode = colde;
    this.hasCode = true;
    this.info ="";
    mapErrorName();
  }
  
  public ERROR GetERROR()
  {
	  return errorType;
  }
}
