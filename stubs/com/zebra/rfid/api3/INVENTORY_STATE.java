// Stand-in for com.zebra.rfid.api3.INVENTORY_STATE (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum INVENTORY_STATE {
    INVENTORY_STATE_A, INVENTORY_STATE_B;
}
