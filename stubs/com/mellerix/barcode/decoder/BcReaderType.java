// Stand-in for com.mellerix.barcode.decoder's BcReaderType (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoder;

public enum BcReaderType {
    None, CL_1D_SM1, Moto_1D_SE955, Moto_1D_SE965, Moto_2D_4500;

    public static BcReaderType valueOf(int value) {
        return value >= 0 && value < values().length ? values()[value] : None;
    }

    public int value() {
        return ordinal();
    }
}
