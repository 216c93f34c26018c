// Stand-in for com.zenmelio.TagData (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class TagData {
    public TagData(Object a0) {}
    public byte[] epcBytes() { return null; }
}
