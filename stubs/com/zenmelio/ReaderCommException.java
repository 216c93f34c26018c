// Stand-in for com.zenmelio.ReaderCommException (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class ReaderCommException extends ReaderException {
    public ReaderCommException(String a0) { super(a0); }
}
