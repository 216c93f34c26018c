// Stand-in for com.zebra.ASCII_SDK.ASCIIUtil (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

public class ASCIIUtil {
    public static String GetNodeValue(String[] a0, String a1) { return null; }
    public static boolean isNullOrBlank(String a0) { return false; }
    public static boolean IsNodePresent(String[] a0, String a1) { return false; }
}
