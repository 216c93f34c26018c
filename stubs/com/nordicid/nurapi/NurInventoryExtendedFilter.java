// Stand-in for com.nordicid.nurapi.NurInventoryExtendedFilter (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

public class NurInventoryExtendedFilter {
    public int bank;
    public int address;
    public int maskBitLength;
    public byte[] maskdata;
}
