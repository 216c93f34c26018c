// Stand-in for com.norrilin.Functional (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class Functional {
    public static Object byte_HexString(byte a0) { return null; }
    public static byte[] hexstr_Bytes(String a0) { return null; }
    public static String bytes_Hexstr(byte[] a0) { return null; }
    public static String shorts_HexStr(short[] a0) { return null; }
    public static byte[] short_To_bytes(short a0) { return null; }
    public static byte[] Int_To_bytes(int a0) { return null; }
    public static Object IntConvertToE(com.norrilin.Gen2.SessionE[] a0, Byte a1) { return null; }
}
