// Stand-in for com.zebra.rfid.api3.STATUS_EVENT_TYPE (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum STATUS_EVENT_TYPE {
    GPI_EVENT, HANDHELD_TRIGGER_EVENT;
}
