// Stand-in for com.zebra.ASCII_SDK.ENUM_WIFI_PROTOCOL_TYPE (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public enum ENUM_WIFI_PROTOCOL_TYPE {
    IEEE8021X, WPAPSK;
}
