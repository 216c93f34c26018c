// Stand-in for com.zebra.rfid.api3.GPO_PORT_STATE (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public enum GPO_PORT_STATE {
    TRUE, FALSE;
}
