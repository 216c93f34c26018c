// Stand-in for the Six15 HUD service AIDL command codes (the byte each service callback carries), written from Hud.MyHandler and Hud.callback.
// The codes are this stand-in's own numbering, not the device protocol's.
package com.six15.hudservice;

public enum HUD_CommandBYTE {
    HC_DEV_INFO((byte) 1),
    HC_DEV_SETTINGS((byte) 2),
    HC_DISP_BRT((byte) 3),
    HC_DISP_ON((byte) 4),
    HC_IMAGE((byte) 5),
    HC_IMU_DATA((byte) 6),
    HC_JPEG((byte) 7);

    private final byte value;

    HUD_CommandBYTE(byte value) {
        this.value = value;
    }

    public byte value() {
        return value;
    }

    /** Returns null for a code that is none of these. */
    public static HUD_CommandBYTE forValue(byte value) {
        for (HUD_CommandBYTE c : values()) {
            if (c.value == value) {
                return c;
            }
        }
        return null;
    }
}
