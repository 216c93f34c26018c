// Stand-in for com.honeywell.rfidservice.rfid.RfidReaderException (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice.rfid;

public class RfidReaderException extends Exception {
    public RfidReaderException(String message) {
        super(message);
    }
}
