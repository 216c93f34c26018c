// Stand-in for the Six15 HUD service AIDL device settings (filled by Gson from the service's JSON), written from Hud (HC_DEV_SETTINGS).
package com.six15.hudservice;

public class DeviceSettings {
    private int displayWidth;
    private int displayHeight;

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }
}
