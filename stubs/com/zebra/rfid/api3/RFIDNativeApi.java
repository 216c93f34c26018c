// Stand-in for com.zebra.rfid.api3.RFIDNativeApi (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class RFIDNativeApi {
    public static com.zebra.rfid.api3.RFIDResults llrpDisconnectFromReader(int a0) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getLLRPConnectionConfig(int a0, com.zebra.rfid.api3.LLRPConnectionConfig a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults llrpInitiateFromReader(int a0, Object a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setLLRPConnectionConfig(int a0, com.zebra.rfid.api3.LLRPConnectionConfig a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults deleteProfile(int a0, String a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults exportProfileToReader(int a0, String a1, String a2, boolean a3) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getProfileList(int a0, String[] a1, int[] a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults importProfileFromReader(int a0, String a1, String a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setActiveProfile(int a0, String a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults exportProfileFromUri(int a0, android.net.Uri a1, android.content.Context a2, String a3, boolean a4) { return null; }
    public static com.zebra.rfid.api3.RFIDResults exportProfileFromPath(int a0, String a1, String a2, boolean a3) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getActiveRegionStandardInfo(int a0, com.zebra.rfid.api3.CommunicationStandardInfo a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getAntennaMode(int a0, int[] a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getCableLossCompensation(int a0, com.zebra.rfid.api3.CableLossCompensation a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getGPIDebounceTime(int a0, int[] a1, int[] a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getHealthStatus(int a0, com.zebra.rfid.api3.SERVICE_ID a1, com.zebra.rfid.api3.HEALTH_STATUS[] a2, Object a3) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getLocalTime(int a0, com.zebra.rfid.api3.SYSTEMTIME a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getNtpServers(int a0, java.util.ArrayList<String> a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getRadioIdleTimeout(int a0, int[] a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getReaderInfo(int a0, com.zebra.rfid.api3.ReaderInfo a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getReaderStatistics(int a0, short a1, com.zebra.rfid.api3.ReaderStatistics a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getRegionStandardList(int a0, String a1, java.util.ArrayList<com.zebra.rfid.api3.CommunicationStandardInfo> a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getSupportedRegionList(int a0, java.util.ArrayList<String> a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getSystemInfo(int a0, com.zebra.rfid.api3.SystemInfo a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getTimeZoneList(int a0, String[] a1, int[] a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults getUSBOperationMode(int a0, com.zebra.rfid.api3.USBOperationInfo a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults importProfileWithContext(int a0, android.content.Context a1, String a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults importProfileToPath(int a0, String a1, String a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults login(int[] a0, com.zebra.rfid.api3.LoginInfo a1, com.zebra.rfid.api3.READER_TYPE a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults logout(int a0) { return null; }
    public static com.zebra.rfid.api3.RFIDResults restart(int a0) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setActiveRegion(String a0, String a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setAntennaMode(int a0, com.zebra.rfid.api3.ANTENNA_MODE a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setCableLossCompensation(int a0, com.zebra.rfid.api3.CableLossCompensation[] a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setFrequencySetting(int a0, boolean a1, int[] a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setGPIDebounceTime(int a0, int a1, int[] a2) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setLocalTime(int a0, com.zebra.rfid.api3.SYSTEMTIME a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setNtpServer(int a0, String a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setReaderInfo(int a0, com.zebra.rfid.api3.ReaderInfo a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setTimeZone(int a0, short a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults turnOffRadioWhenIdle(int a0, int a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setTraceLevel(int a0, int a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setUserLED(int a0, com.zebra.rfid.api3.LedInfo a1) { return null; }
    public static com.zebra.rfid.api3.RFIDResults setTraceLevel(int a0, Object a1) { return null; }
}
