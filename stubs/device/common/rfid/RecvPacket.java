// Stand-in for device.common.rfid.RecvPacket (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
package device.common.rfid;

/** A packet from the reader, as text ("EPC,S=rssi,A=antenna,..." for an inventoried tag). */
public class RecvPacket {
    public String RecvString = "";

    public RecvPacket() {
    }

    public RecvPacket(String recvString) {
        RecvString = recvString;
    }
}
