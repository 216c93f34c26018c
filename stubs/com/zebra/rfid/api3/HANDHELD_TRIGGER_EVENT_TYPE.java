// Stand-in for com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum HANDHELD_TRIGGER_EVENT_TYPE {
    HANDHELD_TRIGGER_PRESSED;
}
