// Stand-in for com.honeywell.rfidservice.RfidFirmwareUpdateListener (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice;

public interface RfidFirmwareUpdateListener {
    void onProgressChanged(int percent);

    void onUpdateFailed();

    void onUpdateFinished();
}
