// Stand-in for com.mellerix.bhtsdk.keyremap.KeyRemapLibrary (the vendor scanner SDK; no registry serves it), written from its callers in this tree.
package com.mellerix.bhtsdk.keyremap;

public class KeyRemapLibrary {
    public interface KeyRemapListener {
        void onKeyRemapCreated();
    }
}
