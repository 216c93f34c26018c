// Stand-in for com.zebra.rfid.api3.RfidEventsListener (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public interface RfidEventsListener {
    void eventReadNotify(RfidReadEvents readEvent);
    void eventStatusNotify(RfidStatusEvents statusEvent);
}
