// Stand-in for com.zebra.rfid.api3.ReaderDevice (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// Never listed here (no device), so it holds nothing.
public class ReaderDevice {
    public String getAddress() { return ""; }
    public RFIDReader getRFIDReader() { return null; }
}
