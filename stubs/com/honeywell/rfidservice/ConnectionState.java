// Stand-in for com.honeywell.rfidservice.ConnectionState (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice;

public enum ConnectionState {
    STATE_DISCONNECTED, STATE_CONNECTING, STATE_CONNECTED
}
