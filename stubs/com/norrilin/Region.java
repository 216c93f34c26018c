// Stand-in for com.norrilin.Region (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class Region {

    public static enum RegionE {
        China, China2, Europe1, Europe2, Europe3, IN, Korea, NA, OPEN, Unknown;
    }
}
