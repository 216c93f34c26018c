// Stand-in for com.nordicid.nurapi.NurApiAutoConnectTransport (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** A link to the reader that connects once it has an address, and reconnects by itself. */
public interface NurApiAutoConnectTransport {
    void setAddress(String address);

    void dispose();
}
