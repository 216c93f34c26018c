// Stand-in for com.zebra.rfid.api3.ErrorHandler (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class ErrorHandler {
    public static void handleError(int a0, String a1, com.zebra.rfid.api3.RFIDResults a2, boolean a3) { }
}
