// Stand-in for com.zebra.rfid.api3.API3Natives (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class API3Natives {
    public static com.zebra.rfid.api3.RFIDResults RFID_ClearReaderStats(int a0) { return null; }
    public static com.zebra.rfid.api3.RFIDResults RFID_SetUSBOperationMode(int a0, com.zebra.rfid.api3.USBOperationParams a1) { return null; }
}
