// Stand-in for com.norrilin.GPioPin (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

/** One GPIO pin and its level. */
public class GPioPin {
    private final int id;
    private final boolean high;

    public GPioPin(int id, boolean high) {
        this.id = id;
        this.high = high;
    }

    public GPioPin(int id, int level) {
        this(id, level != 0);
    }

    public int ID() {
        return id;
    }

    public boolean High() {
        return high;
    }
}
