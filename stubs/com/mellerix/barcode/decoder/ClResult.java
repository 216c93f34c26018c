// Stand-in for com.mellerix.barcode.decoder's ClResult (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoder;

public enum ClResult {
    S_OK, S_ERR, Err_InvalidParameter, Err_NotSupport;
}
