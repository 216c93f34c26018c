// Stand-in for com.mellerix.bhtsdk.barcode's MultiLineSymbology (the vendor scanner SDK's settings model; no registry serves it),
// written from its callers in this tree: the fields, defaults and ids BarcodeScannerSettings reads and writes.
package com.mellerix.bhtsdk.barcode;

public class MultiLineSymbology {
    public enum MultiLineSymbologyType {
        NONE(0), EAN13UPCA(1), EAN8(2), UPCE(3), INTERLEAVED2OF5(4), STANDARD2OF5(5), CODABAR(6), CODE39(7), CODE93(8), CODE128(9);

        private final int id;

        MultiLineSymbologyType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public String firstCharacter = "";
    public int lengthMax = 99;
    public int lengthMin = 1;
    public String secondCharacter = "";
    public String startStopCharacter = "";
    public MultiLineSymbologyType symbologyType = MultiLineSymbologyType.NONE;
    public boolean verifyCheckDigit = false;
}
