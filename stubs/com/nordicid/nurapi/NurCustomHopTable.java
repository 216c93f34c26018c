// Stand-in for com.nordicid.nurapi.NurCustomHopTable (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** The reader's frequency hop table: nChan channels, in kHz. */
public class NurCustomHopTable {
    public int nChan;
    public int[] freqs = new int[0];
}
