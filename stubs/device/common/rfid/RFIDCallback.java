// Stand-in for device.common.rfid.RFIDCallback (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
package device.common.rfid;

import android.os.Handler;

/**
 * Receiver of the reader's notices: state changes (1 connected, 2 disconnected, 11/13 trigger
 * pressed, 12/14 released) and received packets. Both hooks do nothing unless overridden.
 */
public class RFIDCallback {
    protected final Handler handler;

    public RFIDCallback(Handler handler) {
        this.handler = handler;
    }

    public void onNotifyChangedState(int state) {
    }

    public void onNotifyReceivedPacket(RecvPacket packet) {
    }
}
