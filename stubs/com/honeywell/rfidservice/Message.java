// Stand-in for com.honeywell.rfidservice.Message (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice;

/** A frame a Connector sends. */
public class Message {
    public byte[] data;
}
