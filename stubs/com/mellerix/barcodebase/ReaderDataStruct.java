// Stand-in for com.mellerix.barcodebase's ReaderDataStruct (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcodebase;

public class ReaderDataStruct {
}
