// Stand-in for com.nordicid.nurapi.NurInventoryExtended (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

public class NurInventoryExtended {
    public int Q;
    public int session;
    public int rounds;

    public NurInventoryExtended(int q, int session, int rounds) {
        this.Q = q;
        this.session = session;
        this.rounds = rounds;
    }
}
