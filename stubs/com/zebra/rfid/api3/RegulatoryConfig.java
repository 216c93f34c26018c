// Stand-in for com.zebra.rfid.api3.RegulatoryConfig (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class RegulatoryConfig {
    private String region = "";

    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public void setIsHoppingOn(boolean hoppingOn) { }
    public void setEnabledChannels(String[] channels) { }
}
