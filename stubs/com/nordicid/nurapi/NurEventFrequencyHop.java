// Stand-in for com.nordicid.nurapi.NurEventFrequencyHop (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

public class NurEventFrequencyHop {
    /** Index of the new channel in the hop table. */
    public int index;
}
