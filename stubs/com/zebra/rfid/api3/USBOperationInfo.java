// Stand-in for com.zebra.rfid.api3.USBOperationInfo (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class USBOperationInfo {
    public int getOperationMode() { return 0; }
    public int getOperationFlags() { return 0; }
}
