/*
 * Builds command payloads for a Bluetooth LE accessory, frames them for sending, and formats bytes
 * as hex or characters for logs. Each payload builder returns an array led by a HONEY_CMD code.
 * generateCMD wraps such a payload with the header byte, a length byte and an additive checksum
 * from calcCrc. The UUID constants name GATT services and characteristics and are grouped into
 * read and write lists.
 */
package com.honeywell;

import com.honeywell.rfidservice.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class HoneyCMDHelper {
    public static final byte HONEY_HEAD = (byte)0xaa;
    public static final byte HONEY_CMD_BEEPER = 0x00;
    public static final byte HONEY_CMD_BLE_FOTA = (byte)0x01;
    public static final byte HONEY_CMD_WRITE_FLASH = (byte)0x02;
    public static final byte HONEY_CMD_READ_FLASH = (byte)0x03;
    public static final byte HONEY_CMD_LED_BLINK = (byte) 0xf0;

    public static final int MODE_RFID = 0;
    public static final int MODE_SCANNER = 1;
    public static String ACTION_HONEY_MODE_SWITCH = "com.honeywell.bccrfid.MODE_SWITCH";

    public static String ACTION_HONEY_BEGIN_SCAN = "com.honeywell.bccrfid.BEGIN_SCAN";
    public static String ACTION_HONEY_STOP_SCAN = "com.honeywell.bccrfid.STOP_SCAN";
    public static String ACTION_HONEY_BEGIN_INVENTORY = "com.honeywell.bccrfid.BEGIN_INVENTORY";
    public static String ACTION_HONEY_STOP_INVENTORY = "com.honeywell.bccrfid.STOP_INVENTORY";

    public static UUID UUID_SEVICE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40016e0edc24");
    public static UUID UUID_RFID_RESPONSE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40026e0edc24");
    public static UUID UUID_RFID_WRITE_CMD = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40036e0edc24");
    public static UUID UUID_HANDLER_BTN = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40046e0edc24");
    public static UUID UUID_HANDLER_FACTORY_TEST = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40066e0edc24");
    public static UUID UUID_HANDLER_BATTERY_TEMPERATURE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40076e0edc24");
    public static UUID UUID_HANDLER_BATTERY_CHARGE_CYCLE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40096e0edc24");
    public static UUID UUID_HONEY_WRITE_CMD = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40086e0edc24");
    public static UUID UUID_HONEY_RESPONSE = UUID.fromString("e093f3b5-00a3-a9e5-9eca-40096e0edc24");
    public static UUID UUID_HONEY_FLASH_OPT_RESULT = UUID.fromString("e093f3b5-00a3-a9e5-9eca-400a6e0edc24");

    /**
     * These are 16-bit UUIDs on the Bluetooth base UUID: device information, hardware and software
     * revision, battery service and battery level.
     */
    public static UUID UUID_DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_HANDLER_HW_VERSION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_HANDLER_SW_VERSION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    //Battery
    public static UUID UUID_BATTERY_SEVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Both lists are public and mutable, so any change made to them is seen by every user of this
     * class.
     */
    public static List<UUID> UUID_HONEY_READ_LIST = new ArrayList<UUID>(Arrays.asList(UUID_HANDLER_SW_VERSION,UUID_HANDLER_HW_VERSION,
            UUID_HANDLER_BATTERY_TEMPERATURE,UUID_HANDLER_BATTERY_CHARGE_CYCLE,UUID_HONEY_FLASH_OPT_RESULT,UUID_BATTERY_LEVEL));
    public static List<UUID> UUID_HONEY_WRITE_LIST = new ArrayList<UUID>(Arrays.asList(UUID_HONEY_WRITE_CMD,UUID_HANDLER_FACTORY_TEST));


    /**
     * Lowercase hex digit for each nibble value from 0 to 15, used by getHexString.
     */
    private static String[] temp = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
    private HoneyCMDHelper() {
    }

    /**
     * A null array returns an empty string without logging. Otherwise each element becomes two
     * lowercase hex digits, so {0x0a, 0xf0} gives "0af0", which is logged after description and
     * returned.
     */
    public static String ByteToString(Byte[] value , String description) {
        StringBuffer resultStr = new StringBuffer();
        if (value==null){
            return resultStr.toString();
        }
        for (int i = 0; i < value.length; i++) {
            resultStr.append(String.format("%02x", value[i]));
        }
        Log.e("honRfid", description + resultStr);
        return resultStr.toString();
    }

    /**
     * Each byte is cast straight to a char with no charset decoding, so 0x41 0x42 gives "AB".
     */
    public static String parseAscii(Byte[] data) {
        byte[] bytedata = new byte[data.length];
        for (int i = 0; i< data.length; i++){
            bytedata[i] = data[i];
        }

        StringBuffer sb = new StringBuffer();
        char[] chs = new char[bytedata.length];
        for (int i = 0; i < chs.length; i++) {
            chs[i] = (char) bytedata[i];
        }
        sb.append(chs);
        Log.e("honRfid", "result:" + sb);
        return sb.toString();
    }

    public static byte[] setBeeper(byte repeat , byte freq , byte time){
        byte[] beeperCMD = new byte[4];
        beeperCMD[0] = HONEY_CMD_BEEPER;
        beeperCMD[1] = repeat;
        // The & 0xff makes values above 0x7f count as large, not negative. Both 0x20 and
        // (byte)0xff become 0x0a, 0x00 becomes 0x01, and 1 to 10 pass through. time is clamped the
        // same way, but repeat is not.
        if((freq&0xff) > 0x0a){
            beeperCMD[2] = 0x0a;
        }else if((freq&0xff) < 0x01){
            beeperCMD[2] = 0x01;
        }else{
            beeperCMD[2] = freq;
        }

        if((time&0xff) > 0x0a){
            beeperCMD[3] = 0x0a;
        }else if((time&0xff) < 0x01){
            beeperCMD[3] = 0x01;
        }else{
            beeperCMD[3] = time;
        }

        return beeperCMD;
    }

    public static byte[] setLEDBlink(byte color ){
        byte[] ledCmd = new byte[2];
        ledCmd[0] = HONEY_CMD_LED_BLINK;
        ledCmd[1] = color;
        return ledCmd;
    }

    public static byte[] setBlutoothFota(byte status){
        byte[] fotaCmd = new byte[2];
        fotaCmd[0] = HONEY_CMD_BLE_FOTA;
        fotaCmd[1] = status;
        return fotaCmd;
    }

    /**
     * Up to 32 bytes are copied after the command code into a fixed 33-byte buffer, and unused
     * bytes stay zero. Longer data returns null.
     */
    public static byte[] writeFlash(byte[] data){
        if (data.length<=32) {
            byte[] writeCmd = new byte[33];
            writeCmd[0] = HONEY_CMD_WRITE_FLASH;
            System.arraycopy(data,0,writeCmd,1,data.length);
            return writeCmd;
        }
        return null;
    }

    public static byte[] sendReadFlash(){
        byte[] readCmd = new byte[1];
        readCmd[0] = HONEY_CMD_READ_FLASH;
        return readCmd;
    }


    /**
     * Null data logs nothing.
     */
    public static void byteToString(byte[] data,String description){
        if (data==null){
            return;
        }
        String charsString = "";
        for (int i = 0; i < data.length; i++) {
            charsString = charsString + String.format("%02x", data[i]);
        }
        Log.d("honRfid", description + charsString);
    }

    /**
     * The frame is [0xaa, payload length minus 1, payload..., checksum], so n payload bytes give n
     * + 3. For example, setLEDBlink(0x01) gives [0xaa, 0x01, 0xf0, 0x01, 0x9c], since the sum of
     * the first four bytes is 0x19c.
     */
    public static byte[] generateCMD(byte[] cmd){
        int cmdSize = cmd.length+3;

        byte[] data = new byte[ cmdSize];

        data[0] = HONEY_HEAD;
        data[1] = ((byte)((cmd.length - 1)&0xff));
        for(int i = 2; i < cmd.length +2 ; i++){
            data[i]  = cmd[i-2];
        }
        // Because calcCrc's bound is inclusive, cmdSize - 2 covers every byte before the checksum
        // slot.
        data[ cmdSize - 1 ] = calcCrc( data, 0, cmdSize -2);
        return data;
    }

    /**
     * Sums data[off] through data[off + len], which is len + 1 bytes, and keeps the low 8 bits.
     * Adding signed bytes gives the same low byte as adding them unsigned.
     */
    public static byte calcCrc( byte[] data, int off, int len) {
        int sum = 0;
        for( int i = off; i <= off + len; i++) {
            sum += data[ i];
        }
        byte checkSum = (byte)(sum & 0xFF);
        return checkSum;
    }

    /**
     * Each byte becomes two lowercase hex digits and a space, so {0x0a, 0xf0} gives "0a f0 ".
     * Values below 0x10 get a literal "0" as the high digit.
     */
    public static String getHexString(byte[] b){
        StringBuilder sb = new StringBuilder();
        for(int i=0;i< b.length;i++){
            int shortValue = ((int) b[i]) & 0xFF;
            if(shortValue< 0x10) sb.append("0");

            else sb.append(temp[shortValue>>>4]);
            sb.append(temp[shortValue&0x0F]);
            sb.append(" ");
        }
        return sb.toString();
    }

}
