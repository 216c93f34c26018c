// Stand-in for com.zebra.rfid.api3.LOCK_PRIVILEGE (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum LOCK_PRIVILEGE {
    LOCK_PRIVILEGE_NONE, LOCK_PRIVILEGE_READ_WRITE, LOCK_PRIVILEGE_PERMA_LOCK, LOCK_PRIVILEGE_PERMA_UNLOCK, LOCK_PRIVILEGE_UNLOCK;
}
