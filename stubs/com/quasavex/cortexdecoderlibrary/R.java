// Stand-in for com.quasavex.cortexdecoderlibrary.R (the camera decoder SDK library's resource ids; its sound files are not in the tree), written from its callers in this tree.
package com.quasavex.cortexdecoderlibrary;

public final class R {
    /** The SDK's four beep sounds; the app ships no such raw resources, so the ids are placeholders. */
    public static final class raw {
        public static final int beep = 0;
        public static final int carbiliconbeep = 0;
        public static final int computerboop = 0;
        public static final int tonebeep = 0;
    }
}
