package com.elrono.aidc;

/**	Exceptions thrown by the BarcodeReader class.
 * 
 *
 * 
 */
public class BarcodeReaderException extends Exception 
{	
	/**
	 * Codes used in this package: -3 for an unsupported device, -4 for a reader that is already
	 * open, -5 for a null listener, -10 for a service or remote failure, and -11 for a JSON
	 * failure.
	 */
	private int errorCode;
	private String errorMessage;

	/**
	 * @param code
	 * @param message
	 */
	public BarcodeReaderException(int code, String message)
	{
		// No message is passed to super, so getMessage() returns null; use getErrorMessage()
		// instead.
		this.errorCode = code;
		this.errorMessage = message;
	}

	/**	Gets the error code associated with this exception.
	 * 
	 * @return Error code
	 */
	public int getErrorCode() 
	{
		return errorCode;
	}

	/**	Gets the error message associated with this exception.
	 * 
	 * @return Error message
	 */
	public String getErrorMessage() 
	{
		return errorMessage;
	}
}
