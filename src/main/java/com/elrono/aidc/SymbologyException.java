package com.elrono.aidc;

/**
 * Exception carrying an error code and an error message.
 * 
 */

public class SymbologyException extends RuntimeException {

	/**
	 * Error code associated with this exception.
	 */
	private int errorCode;
	/**
	 * Kept apart from the Throwable message, because super() is called with no message and
	 * getMessage() returns null.
	 */
	private String errorMessage;

	/**
	 * Constructor
	 * 
	 * @param errCode
	 *            code associated with this exception.
	 * @param errMsg 
	 *            error message associated with this exception
	 */
	public SymbologyException(int errCode, String errMsg) {
		// No message or cause is passed up, so the code and text are reachable only through the
		// getters.
		super();
		errorCode = errCode;
		errorMessage = errMsg;
	}

	/**
	 * Returns a value indicating the error code associated with this exception.
	 * 
	 * @return Error code associated with this exception.
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * Returns the error message associated with this exception.
	 * 
	 * @return error message 
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
}
