package com.mellerix.bhtsdk.systemupdate;

/**
 * The exception with the error information regarding the SystemUpdateService.
 */
public class SystemUpdateException extends Exception {

	/**
	 * Error code.
	 */
	public enum ErrorCode {
		/**
		 * The SystemUpdateService is not installed.
		 */
		SERVICE_NOT_INSTALLED("The SystemUpdateService must be installed."),

		/**
		 * The SystemUpdateService version is too old.
		 */
		SERVICE_VERSION_TOO_OLD(null),

		/**
		 * The SystemUpdateService does not start or stops responding.
		 */
		SERVICE_NO_REPLY("The SystemUpdateService does not start or stops responding."),

		/**
		 * The SystemUpdateService already running.
		 */
		UPDATE_ALREADY_STARTED("The SystemUpdateService already running."),

		/**
		 * The last update result does not exist.
		 */
		RESULT_FILE_NOT_FOUND("The last update result does not exist."),

		/**
		 * An unknown error occurred.
		 */
		UNKNOWN("An unknown error occurred."),

		/**
		 * The SystemUpdateService SDK version is too old.
		 */
		SDK_VERSION_TOO_OLD(null),

		/**
		 * The SystemUpdateService is disabled by administrator.
		 */
		SERVICE_DISABLED_BY_ADMIN("The SystemUpdateService is disabled by administrator."),

		/**
		 * Failed to check disabled of the SystemUpdateService
		 */
		SERVICE_DISABLED_CHECK_FAILED("Failed to check disabled of the SystemUpdateService");

		/**
		 * Null for codes whose message is built by the thrower, such as the version-too-old codes.
		 */
		private final String message;

		private ErrorCode(String message) {
			this.message = message;
		}

		/**
		 * Get error message.
		 * @return Error message, or null if there is no available error message.
		 */
		String getErrorMessage() {
			return message;
		}
	}

	private final ErrorCode mErrorCode;

	/**
	 * Package-private constructors, so only code in this package can raise the exception.
	 */
	SystemUpdateException(String message, ErrorCode errorCode) {
		super(message);
		mErrorCode = errorCode;
	}

	SystemUpdateException(String message, Throwable cause, ErrorCode errorCode) {
		super(message, cause);
		mErrorCode = errorCode;
	}

	/**
	 * For SERVICE_VERSION_TOO_OLD and SDK_VERSION_TOO_OLD this leaves the exception message null.
	 */
	SystemUpdateException(ErrorCode errorCode) {
		super(errorCode.getErrorMessage());
		mErrorCode = errorCode;
	}

	/**
	 * Keeps the cause while taking the message from the code, which may be null.
	 */
	SystemUpdateException(Throwable cause, ErrorCode errorCode) {
		super(errorCode.getErrorMessage(), cause);
		mErrorCode = errorCode;
	}

	/**
	 * Callers should branch on this code rather than the message text, which can be null.
	 */
	public ErrorCode getErrorCode() {
		return mErrorCode;
	}
}
