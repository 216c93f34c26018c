// Stand-in for com.honeywell.rfidservice.utils.HashUtil (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice.utils;

import java.security.MessageDigest;

public class HashUtil {
    public static byte[] getSha1(byte[] msg) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(msg);
        } catch (Exception e) {
            return null;
        }
    }
}
