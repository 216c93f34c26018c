// Stand-in for com.zebra.rfid.api3.RegionInfo (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class RegionInfo {
    public String getName() { return ""; }
    public String getRegionCode() { return ""; }
    public String[] getSupportedChannels() { return new String[0]; }
    public boolean isHoppingConfigurable() { return false; }
}
