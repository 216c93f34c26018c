// Stand-in for com.zebra.rfid.api3.ProfileManager (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class ProfileManager {
    public static RFIDResults deleteProfile(int a0, String a1) { return null; }
}
