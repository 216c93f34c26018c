// Stand-in for com.zebra.rfid.api3.SL_FLAG (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum SL_FLAG {
    SL_ALL, SL_FLAG_DEASSERTED;
}
