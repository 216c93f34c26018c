// Stand-in for device.common.rfid.ReportFormatOfInvent_ext (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
package device.common.rfid;

/** Which extra fields an inventory report carries: rssi ("S=") and antenna ("A="), 1 = on. */
public class ReportFormatOfInvent_ext {
    public int rssi;
    public int ant;
}
