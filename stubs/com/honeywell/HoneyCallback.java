// Stand-in for com.honeywell.HoneyCallback (Honeywell RFID sled SDK internal, not served by any registry); written from its callers.
package com.honeywell;

/** Sled button events; subclasses override the ones they handle. */
public class HoneyCallback {
    public void onInventoryBegin() {
    }

    public void onInventoryStop() {
    }

    public void onModeSwitch(int mode) {
    }

    public void onScanBegin() {
    }

    public void onScanStop() {
    }
}
