// Stand-in for device.common.rfid.ModeOfInvent (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
package device.common.rfid;

/** Operation mode: single (1) or multiple (0) tags, select mode, timeout in ms. */
public class ModeOfInvent {
    public int single;
    public int select;
    public int timeout;
}
