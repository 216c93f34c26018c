// Stand-in for com.honeywell.rfidservice.rfid.TagAdditionData (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice.rfid;

/** Which memory bank a read returns beside the EPC. */
public enum TagAdditionData {
    NONE, RESERVED_BANK, EPC_BANK, TID_BANK, USER_BANK
}
