// Stand-in for com.honeywell.rfidservice.rfid.OnTagReadListener (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice.rfid;

public interface OnTagReadListener {
    void onTagRead(TagReadData[] tags);
}
