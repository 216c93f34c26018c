// Stand-in for com.norrilin.OpFailedException (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class OpFailedException extends ReaderException {
    public OpFailedException(ReaderException.ERROR error) {
        super(error, error == null ? "" : error.toString());
    }

    public OpFailedException(ReaderException.ERROR error, String message) {
        super(error, message);
    }

    public OpFailedException(ReaderException.ERROR error, int code) {
        super(error, code);
    }

    public OpFailedException(ReaderException.ERROR error, int code, String message) {
        super(error, code, message);
    }
}
