// Stand-in for com.honeywell.rfidservice.TriggerMode (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice;

public enum TriggerMode {
    RFID, BARCODE_SCAN
}
