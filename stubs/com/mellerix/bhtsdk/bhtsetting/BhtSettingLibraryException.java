// Stand-in for com.mellerix.bhtsdk.bhtsetting.BhtSettingLibraryException (the vendor scanner SDK; no registry serves it), written from its callers in this tree.
package com.mellerix.bhtsdk.bhtsetting;

public class BhtSettingLibraryException extends Exception {
    public enum ErrorCode {
        UNKNOWN, UNEXPECTED, SERVICE_NOT_INSTALLED, SERVICE_HAS_STOPPED, SERVICE_VERSION_TOO_OLD;
    }

    private final ErrorCode mErrorCode;

    BhtSettingLibraryException(ErrorCode code) {
        super(code.name());
        mErrorCode = code;
    }

    BhtSettingLibraryException(String detailMessage, ErrorCode code) {
        super(detailMessage);
        mErrorCode = code;
    }

    BhtSettingLibraryException(Throwable cause, ErrorCode code) {
        super(code.name(), cause);
        mErrorCode = code;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    /** A service result code taken as the constant's position; an unknown one is UNKNOWN. */
    static ErrorCode getErrorCode(int result) {
        return result >= 0 && result < ErrorCode.values().length ? ErrorCode.values()[result] : ErrorCode.UNKNOWN;
    }
}
