// Stand-in for com.zenmelio.ReaderCodeException (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class ReaderCodeException extends ReaderException {
    private final int code;

    public ReaderCodeException(int code) {
        super(String.format("Reader error code 0x%X", code));
        this.code = code;
    }

    public ReaderCodeException(String message) {
        super(message);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}
