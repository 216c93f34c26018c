// Stand-in for com.honeywell.rfidservice.rfid.FreqHopTable (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice.rfid;

public class FreqHopTable {
    /** Every channel the module can hop on, in kHz (902.75 MHz to 927.25 MHz, 500 kHz apart). */
    public static final int[] ALL_AVAILABLE = new int[50];

    static {
        for (int i = 0; i < ALL_AVAILABLE.length; i++) ALL_AVAILABLE[i] = 902750 + 500 * i;
    }

    /** Channels of a region; the stand-in knows no per-region table and answers all of them. */
    public static int[] get(Region region) {
        return ALL_AVAILABLE.clone();
    }
}
