// Stand-in for com.norrilin.TagReadData (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

/** One tag read: EPC, antenna, count, RSSI, frequency, time and the extra bank data. */
public class TagReadData {
    private final TagData tag;
    private final int antenna;
    private final int readCount;
    private final int rssi;
    private final int frequency;
    private final long time;
    private final byte[] aData;

    public TagReadData(byte[] epc, int antenna, int readCount, int rssi, int frequency, long time, byte[] aData) {
        this.tag = new TagData(epc);
        this.antenna = antenna;
        this.readCount = readCount;
        this.rssi = rssi;
        this.frequency = frequency;
        this.time = time;
        this.aData = aData;
    }

    public TagReadData(byte[] epc, int antenna, int readCount, int rssi, int frequency, long time, byte[] aData, byte[] pc, byte[] crc) {
        this(epc, antenna, readCount, rssi, frequency, time, aData);
    }

    public TagData TData() {
        return tag;
    }

    public int Antenna() {
        return antenna;
    }

    public int ReadCount() {
        return readCount;
    }

    public int RSSI() {
        return rssi;
    }

    public int Frequency() {
        return frequency;
    }

    public java.util.Date Time() {
        return new java.util.Date(time);
    }

    public int ReadOffTime() {
        return 0;
    }

    public byte[] AData() {
        return aData;
    }
}
