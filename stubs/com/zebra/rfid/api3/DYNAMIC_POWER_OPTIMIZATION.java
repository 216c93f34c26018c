// Stand-in for com.zebra.rfid.api3.DYNAMIC_POWER_OPTIMIZATION (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum DYNAMIC_POWER_OPTIMIZATION {
    ENABLE, DISABLE;
}
