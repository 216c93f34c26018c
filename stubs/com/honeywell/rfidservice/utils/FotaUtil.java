// Stand-in for com.honeywell.rfidservice.utils.FotaUtil (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FotaUtil {
    /** Copies the firmware file to dstPath; false when it cannot be copied. */
    public static boolean saveFirmwareToNewFile(String srcPath, String dstPath) {
        try (FileInputStream in = new FileInputStream(srcPath); FileOutputStream out = new FileOutputStream(dstPath)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The device firmware image check is the vendor's; a stand-in accepts no file. */
    public static boolean otaFileChecksum(InputStream in) {
        return false;
    }
}
