// Stand-in for com.zebra.rfid.api3.TARGET (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum TARGET {
    TARGET_INVENTORIED_STATE_S0, TARGET_INVENTORIED_STATE_S1, TARGET_INVENTORIED_STATE_S2, TARGET_INVENTORIED_STATE_S3;
}
