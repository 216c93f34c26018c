// Stand-in for com.zenmelio.ReaderException (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class ReaderException extends Exception {
    public ReaderException(String a0) { super(a0); }
    public ReaderException(com.norrilin.ReaderException.ERROR a0) {}
}
