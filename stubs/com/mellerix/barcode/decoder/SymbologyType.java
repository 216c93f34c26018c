// Stand-in for com.mellerix.barcode.decoder's SymbologyType (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoder;

public enum SymbologyType {
    AustralianPostal, Aztec, Chinese2Of5, Codabar, Code11, Code128, Code39, Code93, Composite, DataMatrix, DutchPostal, Ean13, Ean8, GS1128, GS1DataBar14, GS1DataBarExpanded, GS1DataBarLimited, ISBT128, Industrial2Of5, Interleaved2Of5, JapanPostal, Korean3Of5, Matrix2Of5, MaxiCode, MicroPDF417, MicroQR, Msi, PDF417, QRCode, TriopticCode39, UKPostal, UPUFICSPostal, USPSPostal, USPostal, UccCoupon, UpcA, UpcE, UpcE1;
}
