// Stand-in for com.mellerix.barcode.decoder's UpcMode (the vendor barcode SDK; the real one is not served by any registry), written from its callers in this tree.
package com.mellerix.barcode.decoder;

public enum UpcMode {
    Auto, AlwaysLinksUPC, NeverLinksUPC, NotSupport;
}
