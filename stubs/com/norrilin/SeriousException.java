// Stand-in for com.norrilin.SeriousException (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class SeriousException extends ReaderException {
    public SeriousException(ReaderException.ERROR error) {
        super(error, error == null ? "" : error.toString());
    }

    public SeriousException(ReaderException.ERROR error, String message) {
        super(error, message);
    }

    public SeriousException(ReaderException.ERROR error, int code) {
        super(error, code);
    }

    public SeriousException(ReaderException.ERROR error, int code, String message) {
        super(error, code, message);
    }
}
