// Stand-in for com.zebra.rfid.api3.IRFIDDeviceInterface (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class IRFIDDeviceInterface {
    public void Connect(String a0) { }
    public void Disconnect() { }
    public String GetAvailableReader() { return null; }
    public void LocalConfigureComport(int a0, boolean a1) { }
    public void SetLedBlinkEnable(boolean a0) { }
    public void Unbind() { }
    public void Write(String a0) { }
    public void addDataListener(com.zebra.rfid.api3.IRFIDDeviceDataCallBack a0) { }
    public boolean doFirmwareUpdate(String a0, boolean a1) { return false; }
    public int getRfidPowerEnable() { return 0; }
    public String getServiceConfig(String a0) { return null; }
    public void ledBlink() { }
    public void localZetiCmndWrite(String a0) { }
    public void onInit() { }
    public void setRfidPowerEnable(int a0) { }
    public boolean setServiceConfig(String a0, String a1) { return false; }
}
