// Stand-in for com.zebra.scannercontrol.fipssupport.Utils (Zebra scanner SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.scannercontrol.fipssupport;

public class Utils {
    /** The bytes as space-separated hex pairs. */
    public static String formatByteArray(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02X ", b & 0xFF));
        return sb.toString().trim();
    }
}
