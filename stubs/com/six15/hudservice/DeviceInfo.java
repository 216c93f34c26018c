// Stand-in for the Six15 HUD service AIDL device information (filled by Gson from the service's JSON), written from Hud.getDeviceInfo.
package com.six15.hudservice;

public class DeviceInfo {
    private String manId;
    private String prodName;
    private String prodId;
    private String serialNum;
    private String hwVer;
    private String fwVer;
    private String blVer;

    public String getManId() {
        return manId;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdId() {
        return prodId;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getHwVer() {
        return hwVer;
    }

    public String getFwVer() {
        return fwVer;
    }

    public String getBlVer() {
        return blVer;
    }
}
