// Stand-in for com.mellerix.bhtsdk.barcode.Utils (the vendor scanner SDK; no registry serves it), written from its callers in this tree.
package com.mellerix.bhtsdk.barcode;

class Utils {
    /** The app is never installed as a system app here. */
    static boolean isSystemApp() {
        return false;
    }
}
