// Stand-in for device.common.rfid.AccessTag (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
package device.common.rfid;

/** One tag access request (read, write, kill, lock): passwords and data as hex text, offset and length in words. */
public class AccessTag {
    public String tagId = "";
    public String acsPwd = "";
    public String killPwd = "";
    public String wTagData = "";
    public int offset;
    public int length;
    public int memBank;
}
