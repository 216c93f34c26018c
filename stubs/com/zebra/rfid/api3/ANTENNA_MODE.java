// Stand-in for com.zebra.rfid.api3.ANTENNA_MODE (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum ANTENNA_MODE {
    ;
    public static ANTENNA_MODE GetAntennaModeValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
}
