// Stand-in for com.nordicid.nurapi.AccessoryExtension (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/**
 * The reader's accessory unit (imager, beeper, vibrator). A barcode result reaches the registered
 * listener only when a test or run feeds one with feedBarcode().
 */
public class AccessoryExtension {
    private final NurApi api;
    private final AccessoryConfig config = new AccessoryConfig();
    private AccBarcodeResultListener barcodeListener;

    public AccessoryExtension(NurApi api) {
        this.api = api;
    }

    public boolean isSupported() {
        return api != null && api.isConnected();
    }

    public AccessoryConfig getConfig() {
        return config;
    }

    public void registerBarcodeResultListener(AccBarcodeResultListener listener) {
        barcodeListener = listener;
    }

    /** Delivers a read barcode (status 0) to the registered listener. */
    public void feedBarcode(String barcode) {
        AccBarcodeResultListener l = barcodeListener;
        if (l == null) return;
        AccBarcodeResult r = new AccBarcodeResult();
        r.status = 0;
        r.strBarcode = barcode;
        l.onBarcodeResult(r);
    }

    public void readBarcodeAsync(int timeoutMs) {
    }

    public void cancelBarcodeAsync() {
    }

    public void imagerAIM(boolean on) {
    }

    public void beepAsync(int ms) {
    }

    public void vibrate(int ms) {
    }
}
