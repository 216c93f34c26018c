package com.milerel.kclientlibv50;

/**
 * Result of a call: a code plus values with matching null flags by index.
 */
public class st_ReturnValues {
    int returnCode = 0;
    String[] values = null;
    boolean[] nulls = null;
}
