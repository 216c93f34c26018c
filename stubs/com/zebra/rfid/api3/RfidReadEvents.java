// Stand-in for com.zebra.rfid.api3.RfidReadEvents (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class RfidReadEvents {
    private final ReadEventData readEventData = new ReadEventData();

    public RfidReadEvents(TagData tagData) { readEventData.tagData = tagData; }

    public ReadEventData getReadEventData() { return readEventData; }

    public static class ReadEventData {
        public TagData tagData;
    }
}
