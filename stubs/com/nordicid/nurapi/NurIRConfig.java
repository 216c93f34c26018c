// Stand-in for com.nordicid.nurapi.NurIRConfig (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** Inventory+read: what to read from each tag found (bank, word address, word count). */
public class NurIRConfig {
    public int irType;
    public int irBank;
    public int irAddr;
    public int irWordCount;
}
