// Stand-in for the Six15 HUD service AIDL byte frame (a JPEG sent to or received from the HUD), written from Hud.sendByteArray.
package com.six15.hudservice;

public class ByteFrame {
    private byte[] data;

    public void set_byte(byte[] data) {
        this.data = data;
    }
}
