// Stand-in for com.zebra.ASCII_SDK.WPAListBSSMetaData (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public class WPAListBSSMetaData extends MetaData {
    public int configIndex;
    public int passwordIndex;
    public int ssidIndex;
    public int stateIndex;
}
