// Stand-in for com.zebra.rfid.api3.TagData (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// The constructor is the stand-in's own: tests and runs build the tags they feed with it.
public class TagData {
    private final String tagID;
    private final String memoryBankData;
    private final int peakRSSI;
    private final int antennaID;

    public TagData(String tagID, String memoryBankData, int peakRSSI, int antennaID) {
        this.tagID = tagID;
        this.memoryBankData = memoryBankData;
        this.peakRSSI = peakRSSI;
        this.antennaID = antennaID;
    }

    public String getTagID() { return tagID; }
    public String getMemoryBankData() { return memoryBankData; }
    public ACCESS_OPERATION_STATUS getOpStatus() { return ACCESS_OPERATION_STATUS.ACCESS_SUCCESS; }
    public int getPeakRSSI() { return peakRSSI; }
    public int getAntennaID() { return antennaID; }
}
