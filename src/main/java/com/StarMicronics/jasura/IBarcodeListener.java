/*
 * Callbacks for scanned barcodes and for barcode reader errors.
 */
package com.StarMicronics.jasura;

public interface IBarcodeListener
{
    public void BarcodeScanned();
    public void BarcodeScannerError();
}
