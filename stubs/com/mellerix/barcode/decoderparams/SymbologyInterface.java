// Stand-in for com.mellerix.barcode.decoderparams's SymbologyInterface (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoderparams;

import com.mellerix.barcode.decoder.SymbologyType;

public interface SymbologyInterface {
    SymbologyType GetSymbologyType();

    void SetIneffective();
}
