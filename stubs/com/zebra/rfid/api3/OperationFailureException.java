// Stand-in for com.zebra.rfid.api3.OperationFailureException (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class OperationFailureException extends Exception {
    public OperationFailureException(String a0) { super(a0); }

    public String getStatusDescription() { return getMessage(); }
    public String getVendorMessage() { return null; }
}
