// Stand-in for device.common.rfid.ParamOfInvent (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
package device.common.rfid;

/** Inventory parameters: Q value, session and inventoried flag (0 A, 1 B, 2 AB). */
public class ParamOfInvent {
    public int q;
    public int session;
    public int inventoryFlag;
}
