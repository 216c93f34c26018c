/*
 * Holds one tag read result: a library TagData with the EPC (and optionally TID and user data)
 * plus antenna, read count, RSSI, frequency, time and start offset. The raw-array constructors
 * clone every array they use. The last constructor wraps the library's own read record. The
 * constructors are package-private, and callers outside the package only read values through the
 * getters.
 */
package com.honeywell.rfidservice.rfid;

import com.norrilin.ReaderException;
import com.norrilin.TagData;

import java.util.Date;

public class TagReadData {
    private TagData tagData;
    private int antenna;
    private int readCount;
    private int rssi;
    private int frequency;
    private Date time;
    private int startReadOffset;
    /**
     * Stays null unless a constructor receives non-null extra data.
     */
    private byte[] additionData = null;

    TagReadData(TagData tagData) {
        this.tagData = tagData;
    }

    /**
     * @param epc      EPC for tag.
     * @param userData user data of tag.
     * @param tid      TID code for tag.
     */
    TagReadData(byte[] epc, byte[] userData, byte[] tid) {
        // TagData takes its arrays in the order TID, EPC, user data, which differs from this
        // constructor's order. Cloning keeps the caller's later changes from reaching this object.
        // Any null argument throws NullPointerException at clone.
        this.tagData = new TagData(tid.clone(), epc.clone(), userData.clone());
    }

    TagReadData(byte[] epc, byte[] addData, byte[] tid,
                int antenna, int readCount,
                int rssi, int frequency, Date time, int startReadOffSet) {
        // addData goes into TagData's user data slot, not into additionData.
        this.tagData = new TagData(tid.clone(), epc.clone(), addData.clone());
        this.antenna = antenna;
        this.readCount = readCount;
        this.rssi = rssi;
        this.time = time;
        this.frequency = frequency;
        this.startReadOffset = startReadOffSet;
    }

    /**
     * time is in epoch milliseconds and becomes a Date. The start offset is fixed at 0.
     * ReaderException is declared for the TagData constructor call.
     */
    TagReadData(byte[] epc, int antenna, int readCount, int rssi, int frequency, long time) throws ReaderException {
        this.tagData = new TagData(epc.clone());
        this.antenna = antenna;
        this.readCount = readCount;
        this.rssi = rssi;
        this.time = new Date(time);
        this.frequency = frequency;
        this.startReadOffset = 0;
    }

    /**
     * Unlike epc, iData may be null, in which case additionData stays null.
     */
    TagReadData(byte[] epc, int antenna, int readCount, int rssi, int frequency, long time, byte[] iData) throws ReaderException {
        this.tagData = new TagData(epc.clone());
        this.antenna = antenna;
        this.readCount = readCount;
        this.rssi = rssi;
        this.time = new Date(time);
        this.frequency = frequency;
        this.startReadOffset = 0;
        if (iData != null)
            this.additionData = iData.clone();
    }

    TagReadData(byte[] epc, int antenna, int readCount,
                int rssi, int frequency, long time, byte[] iData, byte[] tid, byte[] userData) throws ReaderException {
        // Here tid and userData must be non-null, while iData is optional.
        this.tagData = new TagData(tid.clone(), epc.clone(), userData.clone());
        this.antenna = antenna;
        this.readCount = readCount;
        this.rssi = rssi;
        this.time = new Date(time);
        this.frequency = frequency;
        this.startReadOffset = 0;
        if (iData != null)
            this.additionData = iData.clone();
    }

    /**
     * Stores what the library accessors return and adds no clones of its own.
     */
    TagReadData(com.norrilin.TagReadData trd) {
        this.tagData = trd.TData();
        this.antenna = trd.Antenna();
        this.readCount = trd.ReadCount();
        this.rssi = trd.RSSI();
        this.frequency = trd.Frequency();
        this.time = trd.Time();
        this.startReadOffset = trd.ReadOffTime();
        this.additionData = trd.AData();
    }

    /**
     * Returns the stored array itself, which may be null.
     */
    public byte[] getAdditionData() {
        return additionData;
    }

    public int getAntenna() {
        return antenna;
    }

    public String getEpcHexStr() {
        return tagData.HexStr();
    }

    public int getFrequency() {
        return frequency;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Null for objects built by the first two constructors, which set no time.
     */
    public Date getTime() {
        return time;
    }
}
