// Stand-in for com.zebra.ASCII_SDK.WPAScanMetaData (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public class WPAScanMetaData extends MetaData {
    public int keyIndex;
    public int macaddressIndex;
    public int ssidIndex;
}
