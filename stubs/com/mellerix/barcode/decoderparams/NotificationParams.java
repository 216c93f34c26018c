// Stand-in for com.mellerix.barcode.decoderparams's NotificationParams (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoderparams;

public class NotificationParams {
    public int ledDuration;
    public int vibrationCounter;
}
