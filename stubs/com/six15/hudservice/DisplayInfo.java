// Stand-in for the Six15 HUD service AIDL display information (filled by Gson from the service's JSON), written from Hud (HC_DISP_BRT).
package com.six15.hudservice;

public class DisplayInfo {
    private int brightnessLevel;

    public int getBrightnessLevel() {
        return brightnessLevel;
    }
}
