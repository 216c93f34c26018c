package com.elrono.aidc;

/**
 * Exception thrown by SymbologyOptions.
 */
public class SymbologyOptionsException extends RuntimeException {
	private int errorCode;
	private String errorMessage;

	/**
	 * Unchecked, so SymbologyOptions methods throw it without declaring it. Codes used there are
	 * -10 for binder failures and -11 for JSON failures.
	 */
	public SymbologyOptionsException(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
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
