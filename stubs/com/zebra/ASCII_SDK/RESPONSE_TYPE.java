// Stand-in for com.zebra.ASCII_SDK.RESPONSE_TYPE (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public enum RESPONSE_TYPE {
    NETWORKSTATUS, WIFICONFIG, WPACONFIG_BSSLIST, WPACONFIG_SCAN, WPACONFIG_STATUS;
}
