// Stand-in for com.norrilin.TagData (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

/** A tag's memory as read: EPC, and TID and user data when read. */
public class TagData {
    private final byte[] tid;
    private final byte[] epc;
    private final byte[] user;

    public TagData(byte[] epc) {
        this(null, epc, null);
    }

    public TagData(byte[] tid, byte[] epc, byte[] user) {
        this.tid = tid;
        this.epc = epc;
        this.user = user;
    }

    public byte[] Epc() {
        return epc;
    }

    public String HexStr() {
        return epc == null ? "" : Functional.bytes_Hexstr(epc);
    }
}
