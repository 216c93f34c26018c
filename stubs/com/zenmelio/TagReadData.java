// Stand-in for com.zenmelio.TagReadData (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class TagReadData {
    private TagData tag;
    private int antenna;
    private int readCount;
    private int rssi;
    private int frequency;
    private long time;
    private byte[] data;

    public TagData getTag() {
        return tag;
    }

    public int getAntenna() {
        return antenna;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getRssi() {
        return rssi;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getTime() {
        return time;
    }

    public byte[] getData() {
        return data;
    }
}
