// Stand-in for com.zebra.rfid.api3.STATE_AWARE_ACTION (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum STATE_AWARE_ACTION {
    STATE_AWARE_ACTION_INV_B;
}
