// Stand-in for com.zebra.rfid.api3.SESSION (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// A class rather than an enum: callers read the public field `ordinal`.
public class SESSION {
    public static final SESSION SESSION_S0 = new SESSION(0);
    public static final SESSION SESSION_S1 = new SESSION(1);
    public static final SESSION SESSION_S2 = new SESSION(2);
    public static final SESSION SESSION_S3 = new SESSION(3);
    public final int ordinal;

    private SESSION(int ordinal) { this.ordinal = ordinal; }

    public static SESSION GetSession(int ordinal) {
        switch (ordinal) {
            case 0: return SESSION_S0;
            case 1: return SESSION_S1;
            case 2: return SESSION_S2;
            case 3: return SESSION_S3;
        }
        return null;
    }
}
