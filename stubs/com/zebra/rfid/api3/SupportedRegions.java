// Stand-in for com.zebra.rfid.api3.SupportedRegions (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// No device: no regions are listed.
public class SupportedRegions {
    public int length() { return 0; }
    public RegionInfo getRegionInfo(int index) { throw new IndexOutOfBoundsException("No region " + index); }
}
