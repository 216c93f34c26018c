/*
 * Collects which metadata fields a quick-mode tag list should report, plus a stop percent.
 * getSilionOption writes them into a library QuickModeOption and returns that option's encoded
 * form. The setters only change fields, and nothing reaches the library until getSilionOption is
 * called.
 */
package com.honeywell.rfidservice.rfid;

import com.norrilin.QuickModeOption;
import com.norrilin.TagMetaFlags;

/**
 * tag read option for getting tag list in quick mode.
 */
public class TagReadOption {
    /**
     * One instance is kept for the object's lifetime, and each getSilionOption call overwrites its
     * flags.
     */
    private QuickModeOption mQuickModeOption = new QuickModeOption();
    private boolean readCount, rssi, antennaId, frequency, timestamp, protocol, data;
    private int stopPercent;

    public TagReadOption() {
    }

    /**
     * Copies each flag onto the TagMetaFlags, always clearing RFU, then sets the stop percent and
     * returns getcmdotpion's value. With no setters called, every flag is false and stopPercent is
     * 0.
     */
    int getSilionOption() {
        TagMetaFlags tmf = mQuickModeOption.tmf;
        tmf.IsReadCnt = readCount;
        tmf.IsRSSI = rssi;
        tmf.IsAntennaID = antennaId;
        tmf.IsFrequency = frequency;
        tmf.IsTimestamp = timestamp;
        tmf.IsRFU = false;
        tmf.IsPro = protocol;
        tmf.IsEmdData = data;
        mQuickModeOption.stoppercent = stopPercent;
        return mQuickModeOption.getcmdotpion();
    }

    /**
     * @return read stop percent.
     */
    public int getStopPercent() {
        return stopPercent;
    }

    public boolean isAntennaId() {
        return antennaId;
    }

    public boolean isData() {
        return data;
    }

    public boolean isFrequency() {
        return frequency;
    }

    public boolean isProtocol() {
        return protocol;
    }

    public boolean isReadCount() {
        return readCount;
    }

    public boolean isRssi() {
        return rssi;
    }

    public boolean isTimestamp() {
        return timestamp;
    }

    public void setAntennaId(boolean antennaId) {
        this.antennaId = antennaId;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setFrequency(boolean frequency) {
        this.frequency = frequency;
    }

    public void setProtocol(boolean protocol) {
        this.protocol = protocol;
    }

    public void setReadCount(boolean readCount) {
        this.readCount = readCount;
    }

    public void setRssi(boolean rssi) {
        this.rssi = rssi;
    }

    /**
     * No range check is done here; the value reaches the library unchanged on the next
     * getSilionOption call.
     */
    public void setStopPercent(int stopPercent) {
        this.stopPercent = stopPercent;
    }

    public void setTimestamp(boolean timeStamp) {
        this.timestamp = timeStamp;
    }
}
