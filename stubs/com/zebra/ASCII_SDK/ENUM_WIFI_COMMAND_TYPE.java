// Stand-in for com.zebra.ASCII_SDK.ENUM_WIFI_COMMAND_TYPE (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public enum ENUM_WIFI_COMMAND_TYPE {
    WIFI_ADDBSS, WIFI_CONNECT, WIFI_DELETEBSS, WIFI_DISABLE, WIFI_DISCONNECT, WIFI_ENABLE, WIFI_GETSTATUS, WIFI_SAVEBSS, WIFI_SCAN, WIFI_SETCONFIG, WIFI_lISTBSS;
}
