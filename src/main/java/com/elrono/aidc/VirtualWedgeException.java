package com.elrono.aidc;

/**
 * Exception thrown by the virtual wedge.
 */
public class VirtualWedgeException extends Exception {
	private String errorMessage;
	private int errorCode;
	
	/**
	 * Checked, unlike SymbologyOptionsException, so callers must catch or declare it; codes follow
	 * the same -10 binder, -11 JSON split.
	 */
	public VirtualWedgeException(int code, String message) {
		errorMessage = message;
		errorCode = code;
	}
	
	/**
	 * Returns the error code which describes the cause of the exception.
	 * 
	 * @return The exception error code.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns an error message describing the cause of the exception.
	 * 
	 * @return The error message string.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

}
