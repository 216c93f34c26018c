// Stand-in for com.mellerix.barcode.decoder's Enable_State (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoder;

public enum Enable_State {
    TRUE, FALSE, NotSupport;
}
