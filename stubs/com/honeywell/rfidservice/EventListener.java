// Stand-in for com.honeywell.rfidservice.EventListener (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice;

import com.honeywell.rfidservice.rfid.RfidReader;

public interface EventListener {
    void onDeviceConnected(Object target);

    void onDeviceDisconnected(Object target);

    void onReaderCreated(boolean succ, RfidReader reader);

    void onRfidTriggered(boolean trigger);

    void onTriggerModeSwitched(TriggerMode mode);
}
