// Stand-in for com.nordicid.nurapi.AccessoryConfig (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** What the reader's accessory unit has; the stand-in's has an imager and a vibrator. */
public class AccessoryConfig {
    public boolean hasImagerScanner() {
        return true;
    }

    public boolean hasVibrator() {
        return true;
    }
}
