// Stand-in for com.zebra.rfid.api3.InvalidUsageException (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class InvalidUsageException extends Exception {
    private String vendorMessage;

    public InvalidUsageException(String a0) { super(a0); }
    public InvalidUsageException(String a0, String a1) { super(a0); vendorMessage = a1; }

    public String getInfo() { return getMessage(); }
    public String getVendorMessage() { return vendorMessage; }
}
