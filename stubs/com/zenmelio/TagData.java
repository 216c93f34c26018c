// Stand-in for com.zenmelio.TagData (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class TagData {
    public TagData(Object a0) {}
    public byte[] epcBytes() { return null; }
}
