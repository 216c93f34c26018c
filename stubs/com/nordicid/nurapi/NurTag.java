// Stand-in for com.nordicid.nurapi.NurTag (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** One tag found by an inventory. */
public class NurTag {
    private final byte[] epc;
    private final byte[] irData;
    private final int rssi;
    private final int scaledRssi;
    private final int freq;

    public NurTag(byte[] epc, byte[] irData, int rssi, int scaledRssi, int freq) {
        this.epc = epc;
        this.irData = irData == null ? new byte[0] : irData;
        this.rssi = rssi;
        this.scaledRssi = scaledRssi;
        this.freq = freq;
    }

    public byte[] getEpc() {
        return epc;
    }

    public byte[] getIrData() {
        return irData;
    }

    public int getRssi() {
        return rssi;
    }

    public int getScaledRssi() {
        return scaledRssi;
    }

    public int getFreq() {
        return freq;
    }
}
