// Stand-in for com.nordicid.nurapi.NurTagStorage (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

import java.util.ArrayList;
import java.util.List;

/** The tags the reader has found since its ID buffer was last cleared. */
public class NurTagStorage {
    private final List<NurTag> tags = new ArrayList<>();

    public synchronized NurTag get(int index) {
        return tags.get(index);
    }

    synchronized int size() {
        return tags.size();
    }

    synchronized void add(NurTag tag) {
        tags.add(tag);
    }

    synchronized void clear() {
        tags.clear();
    }
}
