// Stand-in for com.nordicid.nurapi.AccBarcodeResultListener (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

public interface AccBarcodeResultListener {
    void onBarcodeResult(AccBarcodeResult result);
}
