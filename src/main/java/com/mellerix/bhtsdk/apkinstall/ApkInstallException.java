package com.mellerix.bhtsdk.apkinstall;

/**
 * Exception thrown by ApkInstallLibrary.
 *
 */
public class ApkInstallException extends Exception {

    /**
     * Enum that indicates the error.
     *
     */
    public enum ErrorCode {
        /**
         * Fallback for any result value that getErrorCode(int) does not map, including 0 and 3,
         * which have no case.
         */
        UNKNOWN("An unknown error occurred."),
        SERVICE_NOT_INSTALLED("The ApkInstallService must be installed."),
        SERVICE_HAS_STOPPED("The ApkInstallService has stopped, please destroy the ApkInstallLibrary " +
                "instance, re-create and use them."),
        /**
         * Has no message of its own, so it is only raised through the constructor that takes a
         * detail message; getMessage() would otherwise be null.
         */
        SERVICE_VERSION_TOO_OLD(null),
        ERROR_SERVICE_HAS_BEEN_KILLED("The ApkInstallService has been killed, please destroy the ApkInstallLibrary " +
                "instance, re-create and use them."),
        ERROR_INVALID_PARAMETER("Invalid parameter."),
        ERROR_INSTALL_FILE_NOT_FOUND("File not found."),
        ERROR_GET_PACKAGE_NAME("Failed to get package name."),
        ERROR_PACKAGE_NAME_IN_PROCESS("Package name is in process. Please try again later."),
        ERROR_DISABLE("The ApkInstallLibrary is disabled by Administarator."),
        ERROR_SERVICE_DISABLED_CHECK_FAILED("Failed to check disabled of the ApkInstallLibrary."),
        ERROR_OLD_OF_RESULT_DATA_IS_ACCUMULATED("Old result data is accumulated. Please reboot and delete."),
        ERROR_RESULT_DATA_NOT_FOUND("Result data not found."),
        ERROR_RESULT_DATA_NOT_DELETE("Result data is not deleted."),
        ERROR_RESULT_DATA_NOT_WRITE("Result data can not be written."),
        ERROR_RESULT_DATA_NOT_READ("Result data can not be read.");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        String getErrorMessage() {
            return this.message;
        }
    }

    private ErrorCode mErrorCode;

    /**
     * Constructs a new {@link ApkInstallException} with specified error code.
     *
     * @param code ErrorCode
     */
    ApkInstallException(ErrorCode code) {
        // The exception message is the fixed text of the code, so for SERVICE_VERSION_TOO_OLD it
        // is null.
        super(code.getErrorMessage());
        this.mErrorCode = code;
    }

    /**
     * Constructs a new {@link ApkInstallException} with specified ErrorCode and detailed detail message.
     *
     * @param code ErrorCode
     * @param detailMessage The detailed message.
     */
    ApkInstallException(String detailMessage, ErrorCode code) {
        super(detailMessage);
        this.mErrorCode = code;
    }

    /**
     * Constructs a new {@link ApkInstallException} with specified cause and ErrorCode.
     *
     * @param cause The cause
     * @param code ErrorCode
     */
    ApkInstallException(Throwable cause, ErrorCode code) {
        super(code.getErrorMessage(), cause);
        this.mErrorCode = code;
    }

    /**
     * Constructs a new {@link ApkInstallException} with specified cause, ErrorCode and detailed detail message.
     *
     * @param detailMessage The detailed message.
     * @param cause The cause
     * @param code ErrorCode
     */
    ApkInstallException(String detailMessage, Throwable cause, ErrorCode code) {
        super(detailMessage, cause);
        this.mErrorCode = code;
    }

    /**
     * Constructs a new {@link ApkInstallException} whose message is the ErrorCode message followed by the given text.
     *
     * @param code ErrorCode
     * @param str Text appended on a new line after the ErrorCode message.
     */
    ApkInstallException(ErrorCode code, String str) {
        // Callers pass the caught exception's message here, so a null one shows up as the text
        // "null" after the newline.
        super(code.getErrorMessage()+"\n"+str);
        this.mErrorCode = code;
    }

    /**
     * Obtains the reason of this exception.
     *
     * @return ErrorCode that this exception has.
     */
    public ErrorCode getErrorCode() {
        return this.mErrorCode;
    }

    /**
     * Obtains ErrorCode indicated by the value of result.
     *
     * @param result The result value returned by the ApkInstallService.
     * @return The matching ErrorCode, or {@link ErrorCode#UNKNOWN} for unknown values.
     */
    static public ErrorCode getErrorCode(int result) {
        // Values outside 1, 2 and 4 to 15 keep UNKNOWN; callers treat -1 as success and never map
        // it.
        ErrorCode code = ErrorCode.UNKNOWN;
        switch(result) {
            // These numbers must stay in step with the values the ApkInstallService returns;
            // reordering the enum does not change the mapping.
            case 1:
                code = ErrorCode.SERVICE_NOT_INSTALLED;
                break;
            case 2:
                code = ErrorCode.SERVICE_HAS_STOPPED;
                break;
            case 4:
                code = ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED;
                break;
            case 5:
                code = ErrorCode.ERROR_INVALID_PARAMETER;
                break;
            case 6:
                code = ErrorCode.ERROR_INSTALL_FILE_NOT_FOUND;
                break;
            case 7:
                code = ErrorCode.ERROR_GET_PACKAGE_NAME;
                break;
            case 8:
                code = ErrorCode.ERROR_PACKAGE_NAME_IN_PROCESS;
                break;
            case 9:
                code = ErrorCode.ERROR_DISABLE;
                break;
            case 10:
                code = ErrorCode.ERROR_SERVICE_DISABLED_CHECK_FAILED;
                break;
            case 11:
                code = ErrorCode.ERROR_OLD_OF_RESULT_DATA_IS_ACCUMULATED;
                break;
            case 12:
                code = ErrorCode.ERROR_RESULT_DATA_NOT_FOUND;
                break;
            case 13:
                code = ErrorCode.ERROR_RESULT_DATA_NOT_DELETE;
                break;
            case 14:
                code = ErrorCode.ERROR_RESULT_DATA_NOT_WRITE;
                break;
            case 15:
                code = ErrorCode.ERROR_RESULT_DATA_NOT_READ;
                break;
        }
        return code;
    }
}
