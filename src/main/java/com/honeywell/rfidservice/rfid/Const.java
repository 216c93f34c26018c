/*
 * Sets the maximum block count and default start address for each tag memory bank: TID, EPC, user
 * and reserved.
 */
package com.honeywell.rfidservice.rfid;

public class Const {
    public static final int TID_MAX_BLOCK = 6;
    public static final int EPC_MAX_BLOCK = 8;
    public static final int USER_MAX_BLOCK = 32;
    public static final int RESERVED_MAX_BLOCK = 4;
    public static final int TID_DEF_START_ADDR = 0;
    public static final int EPC_DEF_START_ADDR = 2;
    public static final int USER_DEF_START_ADDR = 0;
    public static final int RESERVED_DEF_START_ADDR = 2;
}
