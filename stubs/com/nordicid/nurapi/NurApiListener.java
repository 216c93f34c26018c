// Stand-in for com.nordicid.nurapi.NurApiListener (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

public interface NurApiListener {
    void clientConnectedEvent(NurEventClientInfo clientInfo);

    void clientDisconnectedEvent(NurEventClientInfo clientInfo);

    void connectedEvent();

    void disconnectedEvent();

    void logEvent(int level, String txt);

    void inventoryStreamEvent(NurEventInventory event);

    void autotuneEvent(NurEventAutotune event);

    void bootEvent(String str);

    void debugMessageEvent(String msg);

    void deviceSearchEvent(NurEventDeviceInfo dev);

    void epcEnumEvent(NurEventEpcEnum event);

    void frequencyHopEvent(NurEventFrequencyHop event);

    void IOChangeEvent(NurEventIOChange event);

    void traceTagEvent(NurEventTraceTag event);

    void tagTrackingScanEvent(NurEventTagTrackingData event);

    void tagTrackingChangeEvent(NurEventTagTrackingChange event);

    void triggeredReadEvent(NurEventTriggeredRead event);

    void inventoryExtendedStreamEvent(NurEventInventory event);

    void programmingProgressEvent(NurEventProgrammingProgress event);

    void nxpEasAlarmEvent(NurEventNxpAlarm event);
}
