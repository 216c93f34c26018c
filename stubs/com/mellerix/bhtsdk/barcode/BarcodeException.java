// Stand-in for com.mellerix.bhtsdk.barcode.BarcodeException (the vendor scanner SDK; no registry serves it), written from its callers in this tree.
package com.mellerix.bhtsdk.barcode;

public class BarcodeException extends Exception {
    public enum ErrorCode {
        UNKNOWN, UNEXPECTED, SERVICE_NOT_INSTALLED, SERVICE_HAS_STOPPED, SERVICE_VERSION_TOO_OLD, SDK_VERSION_TOO_OLD, FIRMWARE_VERSION_TOO_OLD, ON_MAIN_THREAD, FILE_IO, DATA_IO, SCANNER_IN_SQRC_SETTING_MODE, SCANNER_IN_FW_UPDATE_MODE;
    }

    private final ErrorCode mErrorCode;

    BarcodeException(ErrorCode code) {
        super(code.name());
        mErrorCode = code;
    }

    BarcodeException(String detailMessage, ErrorCode code) {
        super(detailMessage);
        mErrorCode = code;
    }

    BarcodeException(Throwable cause, ErrorCode code) {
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

    static String makeModeErrorMessage(ErrorCode code, String methodName) {
        return methodName + " is not available: the scanner is in " + code.name() + ".";
    }
}
