// Stand-in for com.zebra.rfid.api3.ENUM_TRANSPORT (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum ENUM_TRANSPORT {
    BLUETOOTH, SERVICE_SERIAL, SERVICE_USB;
}
