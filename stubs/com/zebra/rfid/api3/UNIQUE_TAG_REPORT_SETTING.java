// Stand-in for com.zebra.rfid.api3.UNIQUE_TAG_REPORT_SETTING (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum UNIQUE_TAG_REPORT_SETTING {
    ENABLE, DISABLE;
}
