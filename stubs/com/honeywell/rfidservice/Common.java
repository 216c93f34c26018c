// Stand-in for com.honeywell.rfidservice.Common (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice;

public class Common {
    /** Index into rfid.Region.values() read from the sled's flash, -1 when unknown. */
    public static int regionId = -1;
}
