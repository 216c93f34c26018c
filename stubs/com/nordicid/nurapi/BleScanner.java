// Stand-in for com.nordicid.nurapi.BleScanner (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

import android.content.Context;

public class BleScanner {
    public static void init(Context context) {
    }
}
