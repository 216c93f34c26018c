// Stand-in for com.nordicid.nurapi.NurApiUsbAutoConnect (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

import android.content.Context;

public class NurApiUsbAutoConnect implements NurApiAutoConnectTransport {
    private final NurApi api;

    public NurApiUsbAutoConnect(Context context, NurApi api) {
        this.api = api;
    }

    public void setAddress(String address) {
        api.linkUp();
    }

    public void dispose() {
        api.linkDown();
    }
}
