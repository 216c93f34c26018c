// Stand-in for com.nordicid.nurapi.NurEventIOChange (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

public class NurEventIOChange {
    /** 100 = the trigger. */
    public int source;
    /** 1 = pressed, 0 = released. */
    public int direction;
}
