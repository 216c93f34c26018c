// Stand-in for com.zebra.scannercontrol.fipssupport.Utils (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zebra.scannercontrol.fipssupport;

public class Utils {
    public static String formatByteArray(byte[] a0) { return null; }
}
