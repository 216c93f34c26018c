// Stand-in for com.nordicid.nurapi.NurTag (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** One tag found by an inventory; a tag that a test or run feeds also carries its memory. */
public class NurTag {
    private final byte[] irData;
    private final int rssi;
    private final int scaledRssi;
    private final int freq;
    /** Memory banks: 0 reserved (kill then access password), 1 EPC (CRC, PC, EPC), 2 TID, 3 USER. */
    final byte[][] banks;
    /** Zones locked by setLock, NurApi's lock mask bits (8 access and 16 kill password, 4 EPC, 2 TID, 1 USER). */
    int secured;

    public NurTag(byte[] epc, byte[] irData, int rssi, int scaledRssi, int freq) {
        this(epc, irData, rssi, scaledRssi, freq, new byte[0], new byte[0]);
    }

    /** The stand-in's own: a tag with its TID and USER memory; its passwords are 0. */
    public NurTag(byte[] epc, byte[] irData, int rssi, int scaledRssi, int freq, byte[] tid, byte[] user) {
        this.irData = irData == null ? new byte[0] : irData;
        this.rssi = rssi;
        this.scaledRssi = scaledRssi;
        this.freq = freq;
        byte[] epcBank = new byte[4 + epc.length];
        epcBank[2] = (byte) ((epc.length / 2) << 3);
        System.arraycopy(epc, 0, epcBank, 4, epc.length);
        banks = new byte[][] {new byte[8], epcBank, tid, user};
    }

    public byte[] getEpc() {
        return java.util.Arrays.copyOfRange(banks[1], 4, banks[1].length);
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
