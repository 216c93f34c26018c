// Stand-in for com.norrilin.Functional (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

/** Byte, short and hex conversions used by the reader layer (big-endian). */
public class Functional {
    public static String byte_HexString(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static byte[] hexstr_Bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    public static String bytes_Hexstr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(byte_HexString(b));
        return sb.toString();
    }

    public static String shorts_HexStr(short[] data) {
        StringBuilder sb = new StringBuilder();
        for (short s : data) sb.append(String.format("%04X", s & 0xFFFF));
        return sb.toString();
    }

    public static byte[] short_To_bytes(short s) {
        return new byte[] { (byte) (s >> 8), (byte) s };
    }

    public static byte[] Int_To_bytes(int i) {
        return new byte[] { (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i };
    }

    /** The constant whose ordinal is the given value, null when out of range. */
    public static <E extends Enum<E>> E IntConvertToE(E[] values, Byte value) {
        int i = value & 0xFF;
        return i < values.length ? values[i] : null;
    }
}
