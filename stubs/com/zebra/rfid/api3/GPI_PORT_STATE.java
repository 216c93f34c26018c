// Stand-in for com.zebra.rfid.api3.GPI_PORT_STATE (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum GPI_PORT_STATE {
    GPI_PORT_STATE_LOW, GPI_PORT_STATE_HIGH;
}
