// Stand-in for device.common.rfid.SelConfig (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
package device.common.rfid;

/** Select mask: bank, bit offset and length, mask data as hex, action and target. */
public class SelConfig {
    public int memBank;
    public int offset;
    public int length;
    public int action;
    public int target;
    public String selectData = "";
}
