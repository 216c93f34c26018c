// Stand-in for com.zebra.rfid.api3.LOCK_DATA_FIELD (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum LOCK_DATA_FIELD {
    LOCK_ACCESS_PASSWORD, LOCK_KILL_PASSWORD, LOCK_EPC_MEMORY, LOCK_TID_MEMORY, LOCK_USER_MEMORY;
}
