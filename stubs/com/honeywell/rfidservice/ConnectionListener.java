// Stand-in for com.honeywell.rfidservice.ConnectionListener (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice;

public interface ConnectionListener {
    void onConnected(Object target);

    void onDisconnected(Object target);
}
