// Stand-in for com.norrilin.TagData (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class TagData {
    public TagData(byte[] a0, byte[] a1, byte[] a2) {}
    public TagData(byte[] a0) {}
    public String HexStr() { return null; }
    public byte[] Epc() { return null; }
}
