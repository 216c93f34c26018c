package com.obsatro.navapp.internals;

/**
 * Contains version information.
 */
public class VersionConfig {
    /*
     * Software revision.
     */
    public static final String SDK_VERSION      = "0.15";
    /*
     * API level.
     */
    public static final int    API_LEVEL        = 5;
}
