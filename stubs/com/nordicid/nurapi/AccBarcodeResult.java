// Stand-in for com.nordicid.nurapi.AccBarcodeResult (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** A barcode read by the accessory imager: status 0 = read, other values = error, timeout or cancel. */
public class AccBarcodeResult {
    public int status;
    public String strBarcode = "";
}
