// Stand-in for com.nordicid.nurapi.NurSetup (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** The reader module's settings; which ones a call reads or writes is given by a flag mask. */
public class NurSetup {
    public int opFlags;
    public int regionId;
    public int linkFreq;
    public int txLevel;
    public int txModulation;
    public int rxDecoding;
    public int selectedAntenna;
}
