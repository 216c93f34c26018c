// Stand-in for com.zebra.rfid.api3.RFIDResults (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum RFIDResults {
    RFID_API_SUCCESS;
    public static com.zebra.rfid.api3.RFIDResults GetRfidStatusValue(Object a0) { return null; }
}
