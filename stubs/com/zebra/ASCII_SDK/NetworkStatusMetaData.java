// Stand-in for com.zebra.ASCII_SDK.NetworkStatusMetaData (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public class NetworkStatusMetaData extends MetaData {
    public int nameIndex;
    public int valueIndex;
}
