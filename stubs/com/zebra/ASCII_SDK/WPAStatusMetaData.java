// Stand-in for com.zebra.ASCII_SDK.WPAStatusMetaData (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public class WPAStatusMetaData extends MetaData {
    public int nameIndex;
    public int valueIndex;
}
