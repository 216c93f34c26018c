// Stand-in for com.zebra.rfid.api3.RfidStatusEvents (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// No status events arise here (no device); the class exists for the listener's signature.
public class RfidStatusEvents {
    public StatusEventData StatusEventData = new StatusEventData();

    public static class StatusEventData {
        public HandheldTriggerEventData HandheldTriggerEventData = new HandheldTriggerEventData();
        public GPIEventData GPIEventData = new GPIEventData();
        STATUS_EVENT_TYPE statusEventType;

        public STATUS_EVENT_TYPE getStatusEventType() { return statusEventType; }
    }

    public static class HandheldTriggerEventData {
        HANDHELD_TRIGGER_EVENT_TYPE handheldEvent;

        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() { return handheldEvent; }
    }

    public static class GPIEventData {
        int port;
        boolean state;

        public int getGPIPort() { return port; }
        public boolean getGPIEventState() { return state; }
    }
}
