// Stand-in for com.zebra.rfid.api3.TagData (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// The constructors are the stand-in's own: tests and runs build the tags they feed with them; a tag built with its
// memory stays in the reader's field for tag access (RFIDReader.feedTag).
public class TagData {
    private final String tagID;
    private final String memoryBankData;
    private final int peakRSSI;
    private final int antennaID;
    /** Memory banks as hex text, by MEMORY_BANK order (reserved: kill then access password; EPC: CRC, PC, EPC; TID; USER). */
    String[] banks;
    /** Locked fields, bits by LOCK_DATA_FIELD order. */
    int locked;

    public TagData(String tagID, String memoryBankData, int peakRSSI, int antennaID) {
        this.tagID = tagID;
        this.memoryBankData = memoryBankData;
        this.peakRSSI = peakRSSI;
        this.antennaID = antennaID;
    }

    /** A tag with its memory (EPC, TID and USER as hex; passwords 0). */
    public TagData(String epc, int peakRSSI, int antennaID, String tid, String user) {
        this(epc, null, peakRSSI, antennaID);
        banks = new String[] {"0000000000000000", "0000" + String.format("%04X", (epc.length() / 4) << 11) + epc, tid, user};
    }

    public String getTagID() { return banks == null ? tagID : banks[1].substring(8); }
    public String getMemoryBankData() { return memoryBankData; }
    public ACCESS_OPERATION_STATUS getOpStatus() { return ACCESS_OPERATION_STATUS.ACCESS_SUCCESS; }
    public int getPeakRSSI() { return peakRSSI; }
    public int getAntennaID() { return antennaID; }
}
