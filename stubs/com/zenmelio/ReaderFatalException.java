// Stand-in for com.zenmelio.ReaderFatalException (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class ReaderFatalException extends ReaderException {
    public ReaderFatalException(String a0) { super(a0); }
}
