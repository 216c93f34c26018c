// Stand-in for com.zebra.rfid.api3.ACCESS_OPERATION_STATUS (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum ACCESS_OPERATION_STATUS {
    ACCESS_SUCCESS;
}
