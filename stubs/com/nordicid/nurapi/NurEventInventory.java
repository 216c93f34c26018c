// Stand-in for com.nordicid.nurapi.NurEventInventory (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

public class NurEventInventory {
    /** Tags added to the tag storage since the last event. */
    public int tagsAdded;
    /** The stream has stopped (it stops by itself after each run). */
    public boolean stopped;
}
