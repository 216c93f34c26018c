package com.obsatro.navapp.internals;

/**
 * From this level on, values come as typed JSON rather than strings, so parsing steps are skipped.
 */
public class ReflectionConstants {
    /* API level from which the binary protocol is used */
    public static final int API_LEVEL_BINARY_PROTOCOL = 5;
}
