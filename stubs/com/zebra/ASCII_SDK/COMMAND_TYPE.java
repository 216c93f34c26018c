// Stand-in for com.zebra.ASCII_SDK.COMMAND_TYPE (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public enum COMMAND_TYPE {
    COMMAND_BTCONFIG, COMMAND_NETWORK, COMMAND_WIFICONFIG, COMMAND_WPACONFIG;
}
