// Stand-in for com.norrilin.TagReadData (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class TagReadData {
    public TagReadData(byte[] a0, int a1, int a2, int a3, int a4, long a5, byte[] a6) {}
    public TagReadData(byte[] a0, int a1, int a2, int a3, int a4, long a5, byte[] a6, byte[] a7, byte[] a8) {}
    public com.norrilin.TagData TData() { return null; }
    public int Antenna() { return 0; }
    public int ReadCount() { return 0; }
    public int RSSI() { return 0; }
    public int Frequency() { return 0; }
    public java.util.Date Time() { return null; }
    public int ReadOffTime() { return 0; }
    public byte[] AData() { return null; }
}
