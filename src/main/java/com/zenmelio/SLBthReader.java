/*
 * Drives an RFID reader module over a Communication channel by building binary command frames,
 * sending them and decoding the replies. Every request is a frame of 0xFF, a length byte, a
 * command, data and a CRC-16. Most configuration calls nest a sub-frame inside a SLRMO_OP frame:
 * ten fixed prefix bytes, a 16-bit sub-command, data, an additive checksum and 0xBB.
 * sendAndReceive writes a frame and hands the reply to readResponse, which finds the 0xFF head,
 * checks the CRC, command and status, and fills an RxBuffer that SLBDataCmdReturn splits into
 * fields. Parameter access runs through the shared paramValues map, which ParamGet and ParamSet
 * fill before buildReadRequest or buildWriteRequest turns it into 60-byte blocks. The inner
 * classes decode firmware-upload blocks, quick-read streams, inventory replies and per-tag
 * metadata, and the enums hold the command, sub-command, address and status codes.
 */
package com.zenmelio;

import com.communication.inf.Communication;
import com.communication.inf.CommunicationException;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.DataEvent;
import com.norrilin.EventSourceObject;
import com.norrilin.Functional;
import com.norrilin.HardWareDetector;
import com.norrilin.OpFailedException;
import com.norrilin.Region;
import com.tool.log.LogD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances keep three pieces of mutable state. comm carries every write and read. executing is
 * set by AsyncStartReading__ and cleared by AsyncStopReading__. paramValues is the scratch map
 * that ParamGet, ParamSet and their request builders share during one call. Only readResponse is
 * synchronized; writes and the map are not guarded, so calls interleaved from several threads can
 * mix frames or overwrite each other's parameter entry.
 */
public class SLBthReader {
    /** 是否正在快读 */
    boolean executing;

    /** 蓝牙帧尾byte */
    private final byte frameTail = (byte) 0xBB;

    /** 通信类 */
    public Communication comm;

    /** 蓝牙帧头byte */
    private byte frameHead = (byte) 0xFF;
    /** 待读写的参数地址及其值 */
    private Map<ADDRESS, String> paramValues = new HashMap<ADDRESS, String>();

    /**
     * Every command this class sends is written to this channel and every reply is read back from
     * it, so it must be non-null before any sending method runs.
     */
    public SLBthReader( Communication communication )
    {
        comm = communication;
    }

    /**
     * Unboxes each element in iteration order into a new array of the list's size. An element that
     * is not a Byte fails the cast with ClassCastException, and a null element throws
     * NullPointerException on unboxing.
     */
    public static byte[] CollectionTobyteArray(List list){
        Iterator itor = list.iterator();
        byte[] array = new byte[list.size()];
        int i = 0;
        while (itor.hasNext()){
            array[i] = (Byte) itor.next();
            i++;
        }
        return array;
    }

    /** 在重复的同时间隔 */
    int onceMoreInterval = 64;
    /** 在重复的同时延时 */
    int onceMoreDelay = 220;

    /**
     * 创建短命令帧
     *
     * @param cmdCode 命令码
     * @return byte[] 返回短命令帧
     */
    private byte[] buildShortFrame(int cmdCode)
    {
        // Produces the five-byte frame for a command without data: head 0xFF, length 0, the
        // command code, then two CRC bytes. For example BOOTLOADER (0x09) gives FF 00 09 followed
        // by the CRC of the bytes 00 09.
        byte[] frame = new byte[5];

        frame[0] = frameHead;
        frame[1] = 0;
        frame[2] =(byte) cmdCode;
        // The CRC is taken before bytes 3 and 4 are filled. With a zero length byte, calcCrc16
        // reads only the length and command bytes, so the empty slots never enter the sum.
        byte[] arrayCRC = calcCrc16(frame);

        frame[3] = arrayCRC[0];
        frame[4] = arrayCRC[1];
        return frame;
    }

    /** 块大小 */
    int blockSize = 128;
    /** 重试次数 */
    private final int retryCount = 10;

    /**
     * 创建帧
     *
     * @param cmdCode 命令码
     * @param data 数据块
     * @return byte[] 返回命令帧
     */
    private byte[] buildFrame(int cmdCode, Byte[] data)
    {
        // 长度
        int length = 5 + data.length;
        // The layout is head, length, command, data, CRC, so the array is five bytes longer than
        // data. An OEM read block of 60 bytes becomes 74 bytes after buildSubFrame and then a
        // 79-byte frame.
        byte[] frame = new byte[length];

        frame[0] = frameHead;
        // The length byte counts only the data bytes, never the head, command or CRC; readResponse
        // relies on the same rule when it reads the reply's length.
        frame[1] = (byte) data.length;
        frame[2] =(byte) cmdCode;

        // Each boxed Byte is unboxed here, so a null element in data throws NullPointerException
        // before the frame is returned.
        for(int i = 0; i < data.length; i++)
            frame[i + 3] = (byte) data[i];
        // calcCrc16 reads only indices 1 through length-3, so the two trailing slots are outside
        // the sum; they are still zero here and then receive the big-endian result.
        byte[] arrayCRC = calcCrc16(frame);

        frame[frame.length - 2] = arrayCRC[0];
        frame[frame.length - 1] = arrayCRC[1];
        return frame;
    }

    /**
     * cmdPrefix has the same value as SLBCmdCodeE.SLRMO_OP. subCmdPrefix is the sub-command under
     * which every Get_ and Set_ configuration call places its SubCmdCodeE byte, read/write flag
     * and arguments.
     */
    private final byte cmdPrefix = (byte) 0xAA;
    private final short subCmdPrefix = (short) 0xAA40;

    /**
     * These fill the second argument byte of configuration requests: the Get_ methods send 0 and
     * the Set_ methods (marked SET in the builders) send 1.
     */
    private final byte zeroValue = (byte) 0x00;
    private final byte oneValue = (byte) 0x01;
    /**
     * Set_AutoApp sends this word to enable the mode and 0 to disable it. parseResponse reports
     * RUNTOAPP as true only when the four returned bytes equal it exactly.
     */
    private final int autoappMagic = 0xA5A55A5A;

    /**
     * Returns a fresh ten-element array on each call, so buildSubFrame's Arrays.asList view never
     * shares an array between frames. RevdQuicklyInfo recognises sub-frame replies by the first
     * four of these bytes.
     */
    private Byte[] getPrefixBytes() {
        Byte[] array = new Byte[10];
        array[0] = 0x4D;
        array[1] = 0x6f;
        array[2] = 0x64;
        array[3] = 0x75;
        array[4] = 0x6c;
        array[5] = 0x65;
        array[6] = 0x74;
        array[7] = 0x65;
        array[8] = 0x63;
        array[9] = 0x68;
        return array;
    }


    /**
     * 创建子命令
     *
     * @param subCmdCode 子命令码
     * @param data 数据块
     * @return Byte[] 返回字节数组，再次交给buildframe作为数据块
     */
    private Byte[] buildSubFrame(int subCmdCode, Byte[] data)
    {
        // Builds the nested payload that goes inside a SLRMO_OP or cmdPrefix frame. The layout is
        // ten prefix bytes, the sub-command as two big-endian bytes, the data, a one-byte checksum
        // and the 0xBB trailer, so the result is data.length + 14 bytes. Example: OEM_READ
        // (0xAA03) with data {0x04, 0x13} gets checksum 0xAA + 0x03 + 0x04 + 0x13 = 0xC4.
        List<Byte> subFrame = new ArrayList<Byte>();
        List<Byte> frame= new ArrayList<Byte>();
        // Only the low 16 bits of subCmdCode are kept, high byte first, so a SubCmdCodeE value
        // such as 0x04 becomes 00 04.
        subFrame.add((byte)((subCmdCode & 0xFF00) >> 8));
        subFrame.add((byte)(subCmdCode & 0x00FF));
        subFrame.addAll(Arrays.asList(data));
        // 增加校验和
        Byte[] subByte = new Byte[subFrame.size()];
        // The checksum is computed from this snapshot, so it covers only the sub-command and data.
        // The prefix added later and the trailer appended next are outside it.
        subFrame.toArray(subByte);
        subFrame.add(checksum(subByte));
        // 增加子命令码尾
        subFrame.add((byte) 0xBB);
        // 增加前缀
        frame.addAll(Arrays.asList(getPrefixBytes()));
        // 将子命令对象作为内容再次封装作为命令
        frame.addAll(subFrame);
        Byte[] sfb = new Byte[frame.size()];
        frame.toArray(sfb);
        return sfb;
    }

    /** 校验和 */
    private Byte checksum(Byte[] data)
    {
        // Adds the signed byte values and keeps the low eight bits, which equals the unsigned sum
        // modulo 256. For 0xAA (-86), 0x03, 0x04, 0x13 the sum is -60, and -60 & 0xFF is 0xC4, the
        // same as 196 mod 256. An empty array gives 0.
        int sum = 0;
        for (int i = 0; i < data.length; i++)
            sum += (int) data[i];
        return (byte) (sum & (0x00ff));
    }

    /**
     * 发送与接收
     *
     * @param data 要发送的帧
     * @return 接收到的数据类
     * @throws ReaderException 读写器异常
     * @throws CommunicationException 通讯异常
     */
    private SLBDataCmdReturn sendAndReceive(byte[] data	)throws CommunicationException, ReaderException
    {
        // Writes the whole frame, then waits up to 3000 ms in readResponse for a reply whose
        // command byte matches data[2], and copies the RxBuffer into a new SLBDataCmdReturn.
        // readResponse throws ReaderCodeException for any nonzero status, so a reply returned here
        // has already passed the CRC, command and status checks.
        SLBDataCmdReturn slbdcr=new SLBDataCmdReturn();
        comm.Comm_Write(data, 0, data.length);
        RxBuffer buffer = new RxBuffer();
        // data[2] is the command byte of the outgoing frame. Masking it turns 0xAA into 170 rather
        // than -86; readResponse casts it back to a byte for the comparison.
        readResponse(3000, buffer, data[2] & 0xff);
        // GetData reads the header, status and data from the front of the 256-byte buffer and uses
        // the reply's own length byte to decide how many data bytes to copy.
        slbdcr.GetData(buffer.buffer);
        return slbdcr;
    }

    /**
     * byte数组(4字节, 大端)转化为int
     * @param bArr 存储值的数组
     * @return 返回转换好的int值
     */
    private int bytesToInt(byte[] bArr) throws Exception
    {
        // Requires exactly four bytes, most significant first, so {0x00, 0x00, 0x01, 0x02} gives
        // 258. Any other length throws an Exception with the message BytesToInt.
        if (bArr.length != 4)
            throw new Exception("BytesToInt");
        int a = ((bArr[0] & 0xFF) << 24) | ((bArr[1] & 0xFF) << 16)
                | ((bArr[2] & 0xFF) << 8) | (bArr[3] & 0xFF);
        return a;
    }

    /**
     * 从指定位置取4字节(大端)转化为int
     * @param bArr 存储值的数组
     * @param pos 起始位置
     * @return 返回转换好的int值
     */
    private int bytesToIntAt( byte[] bArr, int pos ) throws Exception
    {
        // Same big-endian decoding as bytesToInt, but it starts at pos and only needs four bytes
        // to remain from there. SLBTagsInvenInfo uses it to read the four-byte total count in
        // place.
        if (bArr.length < pos + 4)
            throw new Exception("BytesToInt");
        int a = ((bArr[pos + 0] & 0xFF) << 24) | ((bArr[pos + 1] & 0xFF) << 16)
                | ((bArr[pos + 2] & 0xFF) << 8) | (bArr[pos + 3] & 0xFF);
        return a;
    }

    /** 组装读参数请求: 地址列表, 每60字节一块 */
    private List<Byte[]> buildReadRequest() throws Exception
    {
        // Turns each paramValues entry into two-byte big-endian register addresses to read, using
        // the entry's value as a count. Multi-word keys ask for that many consecutive addresses,
        // every other listed key asks for its single address, and keys in neither group, such as
        // RFU2, add nothing. The list is then cut into blocks of at most 60 bytes (30 addresses),
        // each sent as one OEM_READ request.
        List<Byte[]> blocks = new ArrayList<Byte[]>();
        List<Byte> addresses = new ArrayList<Byte>();
        if (paramValues.size() > 0) {
            for (Map.Entry<ADDRESS, String> entry : paramValues.entrySet()) {
                ADDRESS key = entry.getKey();
                // The value must parse as a decimal integer or NumberFormatException propagates;
                // ParamGet always stores 50, 8, 5 or 1 here.
                int count = Integer.parseInt(paramValues.get(key));
                switch (key) {
                    case FREQUENCY:
                    case SELECT_FILTER_DATA:
                    case BLUE_NAME:
                        for (int i = 0; i < count; i++) {
                            // Addresses run upward from the key's own. FREQUENCY with 50 gives
                            // 0x0413 through 0x0444, ending just below HIGH_RSSI at 0x0445.
                            // SELECT_FILTER_DATA with 8 gives 0x0406 through 0x040D, just below
                            // RFU at 0x040E.
                            addresses.add((byte) (((key.value() + i) & 0xff00) >> 8));
                            addresses.add((byte) ((key.value() + i) & 0xff));
                        }
                        break;
                    case Q_VALUE:
                    case TARGET:
                    case APP_SIGN:
                    case WORK_MODE:
                    case TIMEOUT:
                    case SELECT_OPTION:
                    case SELECT_ADDRESS:
                    case SELECT_LENGTH:
                    case POWER:
                    case REGION:
                    case HIGH_RSSI:
                    case SESSION:
                    case SENDTIME:
                    case READ_BANK:
                    case READ_ADDRESS:
                    case READ_LENGTH:
                    case READ_PASSWORD:
                    case READ_MODE:
                    case XBUPDA:
                    case RFU:
                        addresses.add((byte) ((key.value() & 0xff00) >> 8));
                        addresses.add((byte) (key.value() & 0xff));
                        break;
                    default:
                        break;
                }
            }
        }
        int size = addresses.size();
        Byte[] all = new Byte[size];
        addresses.toArray(all);
        // Full 60-byte blocks come first, and any remainder becomes one shorter final block. The
        // 100 address bytes for FREQUENCY become blocks of 60 and 40, a single address gives one
        // block of 2, and an empty map gives an empty list.
        int fullBlocks = size / 60;
        for (int i = 0; i < fullBlocks; i++) {
            Byte[] block = new Byte[60];
            System.arraycopy(all, i * 60, block, 0, 60);
            blocks.add(block);
        }
        int rest = size % 60;
        if (rest != 0) {
            Byte[] block = new Byte[rest];
            System.arraycopy(all, size - rest, block, 0, rest);
            blocks.add(block);
        }
        return blocks;
    }

    /** 组装写参数请求: 地址+值, 每60字节一块 */
    private List<Byte[]> buildWriteRequest() throws Exception
    {
        // Encodes each paramValues entry as address/value records: two address bytes followed by
        // four value bytes. Multi-word keys produce one record per word at consecutive addresses.
        // The value string is read according to the key: a frequency list, a hex filter, Q, a
        // target, a name or a plain integer. The bytes are then cut into 60-byte blocks exactly as
        // in buildReadRequest.
        List<Byte[]> blocks = new ArrayList<Byte[]>();
        List<Byte> content = new ArrayList<Byte>();
        if (paramValues.size() > 0) {
            for (Map.Entry<ADDRESS, String> entry : paramValues.entrySet()) {
                ADDRESS key = entry.getKey();
                String value = paramValues.get(key);
                // Every entry starts with its own address. For the multi-word keys this address is
                // followed by the first word, and later words carry address + n.
                content.add((byte) ((key.value() & 0xff00) >> 8));
                content.add((byte) (key.value() & 0xff));
                switch (key) {
                    case FREQUENCY:
                    {
                        // Frequencies may be separated by commas or, when no comma is present, by
                        // single spaces. String.split treats the separator as a regular
                        // expression, and both characters are literal there.
                        String separator = ",";
                        if (!value.contains(",")) {
                            separator = " ";
                        }
                        String[] frequencies = value.split(separator);
                        // The first frequency occupies the key's own address. Its top byte is
                        // replaced by the 0xA5 marker that GetValue looks for, so only the low 24
                        // bits survive: 915250 (0x000DF732) is sent as A5 0D F7 32.
                        byte[] first = intToBytes(Integer.parseInt(frequencies[0]));
                        first[0] = (byte) 0xA5;
                        for (int i = 0; i < first.length; i++) {
                            content.add(first[i]);
                        }
                        // Always writes 49 more records at key+1 through key+49, making 50, so the
                        // request is 300 bytes. List entries past the fiftieth are ignored, and
                        // missing ones are sent as zero.
                        for (int n = 1; n < 50; n++) {
                            content.add((byte) (((key.value() + n) & 0xff00) >> 8));
                            content.add((byte) ((key.value() + n) & 0xff));
                            int frequency;
                            if (n < frequencies.length) {
                                frequency = Integer.parseInt(frequencies[n]);
                            } else {
                                frequency = 0;
                            }
                            byte[] bytes = intToBytes(frequency);
                            // Zero slots keep a zero first byte instead of the marker, which is
                            // how GetValue tells used slots from empty ones. The first slot always
                            // carries the marker, even when its frequency is zero.
                            if (frequency != 0) {
                                bytes[0] = (byte) 0xA5;
                            }
                            for (int i = 0; i < bytes.length; i++) {
                                content.add(bytes[i]);
                            }
                        }
                        break;
                    }
                    case SELECT_FILTER_DATA:
                    {
                        // The hex string is right-padded with '0' to a multiple of eight
                        // characters so it splits into four-byte words: "ABCDE" becomes "ABCDE000"
                        // and is sent as AB CD E0 00.
                        if (value.length() % 8 != 0) {
                            int padding = 8 - value.length() % 8;
                            for (int i = 0; i < padding; i++) {
                                value = value + "0";
                            }
                        }
                        byte[] bytes = hexstr_Bytes(value);
                        // One record per four bytes. Word 0 reuses the address already added for
                        // the entry and word n gets address key+n, so an eight-word filter fills
                        // 0x0406 through 0x040D.
                        for (int n = 0; n < bytes.length / 4; n++) {
                            if (n != 0) {
                                content.add((byte) (((key.value() + n) & 0xff00) >> 8));
                                content.add((byte) ((key.value() + n) & 0xff));
                            }
                            int offset = n * 4;
                            content.add(bytes[offset]);
                            content.add(bytes[offset + 1]);
                            content.add(bytes[offset + 2]);
                            content.add(bytes[offset + 3]);
                        }
                        break;
                    }
                    case Q_VALUE:
                    {
                        // -1 is sent as 0. Any other Q is sent with bit 16 set, so 4 becomes
                        // 0x00010004 (00 01 00 04). GetValue reverses this by mapping 0 back to -1
                        // and otherwise keeping the low byte.
                        int q = Integer.parseInt(value);
                        byte[] bytes = intToBytes(q == -1 ? 0 : q | 0x10000);
                        for (int i = 0; i < bytes.length; i++) {
                            content.add(bytes[i]);
                        }
                        break;
                    }
                    case TARGET:
                    {
                        // Targets 0 to 3 map to 0x10000, 0x10001, 0 and 1, so bit 16 and bit 0
                        // together carry the choice; GetValue decodes the same pairs back to 0 to
                        // 3. Any other number is sent unchanged.
                        int target = Integer.parseInt(value);
                        int targetValue = 0x10000;
                        if (target != 0) {
                            targetValue = target == 1 ? 0x10001 : target == 2 ? 0 : target == 3 ? 1 : target;
                        }
                        byte[] bytes = intToBytes(targetValue);
                        for (int i = 0; i < bytes.length; i++) {
                            content.add(bytes[i]);
                        }
                        break;
                    }
                    case BLUE_NAME:
                    {
                        // The word at the key's own address holds 0xA5A5 in its upper half and the
                        // name's length in its lower half, measured before any truncation; a
                        // six-character name gives A5 A5 00 06.
                        byte[] bytes = intToBytes(0xa5a50000 | value.length());
                        for (int i = 0; i < bytes.length; i++) {
                            content.add(bytes[i]);
                        }
                        // At most 16 characters are sent, as four words at key+1 to key+4. A
                        // length that is not a multiple of four is filled with the name's own
                        // leading characters: "ABCDEF" becomes "ABCDEFAB" and goes out as two
                        // words.
                        if (value.length() > 16) {
                            value = value.substring(0, 16);
                        }
                        if (value.length() % 4 != 0) {
                            value = value + value.substring(0, 4 - value.length() % 4);
                        }
                        int words = value.length() / 4;
                        for (int n = 0; n < words; n++) {
                            content.add((byte) (((key.value() + 1 + n) & 0xff00) >> 8));
                            content.add((byte) ((key.value() + 1 + n) & 0xff));
                            for (int c = 0; c < 4; c++) {
                                // Formatting the character as hex and parsing it back yields just
                                // its low eight bits, so each byte written equals charAt(...) &
                                // 0xff.
                                content.add((byte) Integer.parseInt(Integer.toHexString(value.charAt(n * 4 + c) & 0xff), 16));
                            }
                        }
                        break;
                    }
                    case APP_SIGN:
                    case WORK_MODE:
                    case TIMEOUT:
                    case SELECT_OPTION:
                    case SELECT_ADDRESS:
                    case SELECT_LENGTH:
                    case POWER:
                    case REGION:
                    case HIGH_RSSI:
                    case SESSION:
                    case SENDTIME:
                    case READ_BANK:
                    case READ_ADDRESS:
                    case READ_LENGTH:
                    case READ_PASSWORD:
                    case READ_MODE:
                    case XBUPDA:
                    case RFU:
                    {
                        // The remaining single-word keys take a decimal integer and send it as
                        // four big-endian bytes; POWER set to 3000 is sent as 00 00 0B B8.
                        byte[] bytes = intToBytes(Integer.parseInt(value));
                        for (int i = 0; i < bytes.length; i++) {
                            content.add(bytes[i]);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        int size = content.size();
        Byte[] all = new Byte[size];
        content.toArray(all);
        // Every record is six bytes, so a full block holds exactly ten records. A FREQUENCY write
        // of 300 bytes becomes five blocks, and a single-word write becomes one block of 6.
        int fullBlocks = size / 60;
        for (int i = 0; i < fullBlocks; i++) {
            Byte[] block = new Byte[60];
            System.arraycopy(all, i * 60, block, 0, 60);
            blocks.add(block);
        }
        int rest = size % 60;
        if (rest != 0) {
            Byte[] block = new Byte[rest];
            System.arraycopy(all, size - rest, block, 0, rest);
            blocks.add(block);
        }
        return blocks;
    }

    /**
     * byte数组(1~4字节, 大端)转化为int
     * @param Byte 存储值的数组
     * @return 返回转换好的int值
     */
    private int reverseToInt(byte[] Byte) throws Exception {

        // Accepts one to four bytes, most significant first, so {0x01, 0x02, 0x03} gives 0x010203
        // (66051). An empty array, or one longer than four, throws. SLBTaginfo uses it for
        // three-byte frequencies and four-byte timestamps.
        if (Byte.length > 4||Byte.length<1)
            throw new Exception("ReverseToInt");
        int type = 0;
        for (int i = 0; i < Byte.length; i++) {
            int shift = (Byte.length - 1 - i) * 8;
            int value = (Byte[i] & 0xFF) << shift;
            type = type | value;
        }
        return type;
    }

    /**
     * byte数组(2字节, 大端)转化为short
     * @param Byte 存储值的数组
     * @return 返回转换好的short值
     */
    private short reverseToShort(byte[] Byte) throws Exception {

        // Combines exactly two bytes big-endian and casts the result to short, so {0x80, 0x00}
        // gives -32768. The tag parsers use it for flag words and bit-length fields.
        if (Byte.length!=2)
            throw new Exception("ReverseToShort");
        int type = (Byte[0] & 0xFF) << 8;
        type |=(short) (Byte[1] & 0xFF);
        return (short) type;
    }

    /**
     * 计算CRC16
     *
     * @param bytes 需要计算帧的字节
     * @return 返回大端序的校验和
     */
    private byte[] calcCrc16(byte[] bytes)
    {
        // Computes the CRC of an outgoing frame over the length byte, the command byte and, when
        // the length is nonzero, the data bytes. It starts from 0xFFFF and feeds each byte through
        // crc16Step. The two-byte result is big-endian and goes into the last two frame positions.
        short curr = crc16Step((short)0xFFFF, bytes[1]);
        curr = crc16Step(curr, bytes[2]);
        byte[] byteArray = new byte[2];
        if( bytes[1]!=0)
        {
            // For a complete frame, bytes.length - 5 equals the data length, so the loop covers
            // exactly indices 3 to length-3 and stops before the CRC slots.
            for (int i = 0; i < bytes.length - 5; i++)
                curr = crc16Step(curr, bytes[i + 3]);
        }
        byteArray[0] = (byte) ((curr &0xff00) >> 8);
        byteArray[1] = (byte) (curr & 0xff);
        return byteArray;
    }
    /**
     * Feeds one byte into a 16-bit CRC register one bit at a time, most significant bit first,
     * with polynomial 0x1021. In each of eight rounds the register's top bit is noted and the
     * register shifts left with the next data bit entering at bit 0. If the noted bit was 1, the
     * register is then XORed with 0x1021.
     */
    private short crc16Step(short crc, byte by)
    {
        int curr = crc;
        byte in = by;
        byte[] bytes = new byte[16];
        boolean[] bits = new boolean[16];
        byte mask = (byte) 0x80;

        for (int i = 0; i < 8; i++) {
            byte topbit;
            // The register is split into its two bytes, and each byte's bits are copied into
            // bits[] least significant first; the reversal below then leaves the register's bit 15
            // in bits[0].
            bytes[0] = (byte) ((curr & 0xff00) >> 8);
            bytes[1] = (byte) (curr & 0x00ff);

            for (int j = 0; j < 8; j++) {
                if (((bytes[0] >> j) & 1) == 1)
                    bits[j] = true;
                else
                    bits[j] = false;
            }
            for (int j = 8; j < 16; j++) {
                if (((bytes[1] >> (j - 8)) & 1) == 1)
                    bits[j] = true;
                else
                    bits[j] = false;
            }

            // Swapping bits[j] with bits[7-j] reverses the high byte, which is what places bit 15
            // in bits[0] for the topbit test. The low-byte reversal that follows does not affect
            // that test.
            for (int j = 0; j < 4; j++) {
                boolean boo = bits[j];
                bits[j] = bits[7-j];
                bits[7-j] = boo;
            }

            for (int j = 8; j < 12; j++) {
                boolean boo = bits[j];
                bits[j] = bits[23-j];
                bits[23-j] = boo;
            }

            topbit =(byte) ((bits[0] == true) ? 1 : 0);
            // Casting to short after the shift drops the bit that moved out of position 15,
            // keeping the register at 16 bits.
            curr = (short) (curr << 1);
            boolean bit = (byte) (in & mask) != 0;
            if (bit) {
                curr++;
                curr = (short) curr;
            }
            if (topbit != 0) {
                curr = (short) (curr ^ 0x1021);
            }
            // Shifting the byte mask right sign-extends 0x80 to 0xC0. Masking with 0x7f is what
            // produces 0x80, 0x40, ..., 0x01 instead of keeping the top bits set.
            mask = (byte) ((mask >> 1 ) & 0x7f);
        }
        return (short) curr;
    }

    /**
     * Entry n is the carry-less product of n and 0x1021, so one XOR with table[c] applies the
     * polynomial for all four bits of a nibble. For instance 0x3063 is 0x1021 XOR 0x2042.
     */
    final static private int[] crcTable = { 0x0000, 0x1021, 0x2042, 0x3063,
            0x4084, 0x50a5, 0x60c6, 0x70e7, 0x8108, 0x9129, 0xa14a, 0xb16b,
            0xc18c, 0xd1ad, 0xe1ce, 0xf1ef, };

    /**
     * Computes the same CRC as calcCrc16 and crc16Step (start 0xFFFF, polynomial 0x1021, data
     * shifted in most significant bit first), but four bits per step using crcTable. It runs over
     * length bytes from index i. readResponse and verifyCrc pass the index of the length byte and
     * len + 4, so the length, command, status and data bytes are covered.
     */
    static private short crc16(byte[] bytes, int i, int length)
    {
        int crc = 0xFFFF;
        int j, c;

        for (j = i; j < length + i; j++) {
            // c is the register's top nibble before the shift; those four bits leave the register
            // and table[c] folds their polynomial terms back in. The byte's high nibble goes in
            // first, then its low nibble, each masked to four bits so a negative byte does not
            // spread its sign.
            c = ((int) crc >> 12) & 0xf;
            crc = ((crc << 4) | ((bytes[j] >> 4) & 0xf)) & 0xffff;
            crc ^= crcTable[c];
            c = ((int) crc >> 12) & 0xf;
            crc = ((crc << 4) | ((bytes[j] >> 0) & 0xf)) & 0xffff;
            crc ^= crcTable[c];
        }

        return (short) (crc);
    }

    /**
     * 读取一帧响应: 等待帧头FF, 读取数据并校验CRC、命令码及状态码
     */
    synchronized private void readResponse(
            int timeoutMS, RxBuffer msg, int cmd) throws ReaderException
    {
        // Reads one reply into msg: FF, length, command, two status bytes, length data bytes and
        // two CRC bytes, len + 7 bytes in all. It first looks for the 0xFF head within timeoutMS,
        // then reads the rest. It throws ReaderCommException for a missing head or a CRC or
        // command mismatch, ReaderFatalException for a 0x7Fxx status, and ReaderCodeException for
        // any other nonzero status.
        int len;
        // 是否找到帧头FF
        boolean NoFF=false;
        //这里是要等待的时间
        long startTime = System.currentTimeMillis();
        // Each attempt sleeps 20 ms before reading, so the 3000 ms used by sendAndReceive allows
        // at most about 150 attempts. An interrupt is only printed and the loop continues; running
        // out of time calls Comm_Clear and throws No FF Found.
        while (System.currentTimeMillis() - startTime < timeoutMS)
        {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                // Seven bytes is the size of a reply without data (head, length, command, status,
                // CRC), so when the head sits at position 0 the first read already holds the
                // complete header.
                comm.Comm_Read(msg.buffer, 0, 7);
            } catch (CommunicationException e) {
                throw new ReaderCommException(e.GetMessage());
            }
            Log.d("honRfid", "FirmwareLoad_5300 bytes_Hexstr dataA:"+String.format("%02x", (byte)(msg.buffer[0] & 0xFF)));
            if ((byte)(msg.buffer[0] & 0xFF) == (byte) 0xFF )
            {
                NoFF = true;
                break;
            }
            else
            {
                //如果接收到的数据中包含ff则往前偏并跳出
                int i;
                // When the head is not at position 0, positions 1 to 5 are searched. A head found
                // at i is moved to the front with the 7 - i bytes from it, and i more bytes are
                // read so the first seven positions again start with the frame. For a head at i =
                // 2, bytes 2..6 move to 0..4 and two new bytes fill positions 5 and 6.
                for(i = 1;i<6;i++) {
                    Log.e("honRfid", "FirmwareLoad_5300 bytes_Hexstr data:" + String.format("%02x", msg.buffer[i]));
                    if (msg.buffer[i] == (byte) 0xFF) {
                        int kept = 7 - i;
                        System.arraycopy(msg.buffer, i, msg.buffer, 0, kept);
                        try {
                            comm.Comm_Read(msg.buffer, kept, i);
                        } catch (CommunicationException e) {
                            throw new ReaderCommException(e.GetMessage());
                        }
                        NoFF = true;
                        break;
                    }
                }
                if(NoFF)
                {
                    break;
                }

            }
        }

        if (NoFF!= true)
        {
            comm.Comm_Clear();
            throw new ReaderCommException(String.format("No FF Found"));
        }

        // The length byte gives how many bytes remain after the seven already buffered. Those
        // seven hold head through status plus two bytes that are either data or, when the length
        // is 0, the CRC.
        len = msg.buffer[1] & 0xFF;
        if(len!=0) {
            try {
                comm.Comm_Read(msg.buffer, 7, len);
            } catch (CommunicationException e) {
                throw new ReaderCommException(e.GetMessage());
            }
        }

        // The CRC covers the len + 4 bytes from index 1 (length, command, two status bytes, data)
        // and must equal the big-endian pair at len + 5 and len + 6. With len = 2 those are
        // indices 7 and 8.
        int calculatedCRC = crc16(msg.buffer, 1, len + 4) & 0x0000ffff;

        if (((byte)(msg.buffer[len + 5] & 0xFF) != (byte)((calculatedCRC >> 8) & 0xFF))
                || ((byte)(msg.buffer[len + 6] & 0xFF) != (byte)(calculatedCRC & 0xFF)))
            throw new ReaderCommException(String.format("Reader failed crc check.  Message crc %x %x data crc %x %x", msg.buffer[len + 5], msg.buffer[len + 6], ((calculatedCRC >> 8) & 0xFF), (calculatedCRC & 0xFF) ));

        // The reply must carry the command that was sent; a reply with command 0x2F is accepted as
        // well.
        if ((msg.buffer[2] != (byte) cmd) && (msg.buffer[2] != 0x2F))
            throw new ReaderCommException(String.format("Device was reset externally.  Response opcode (%02x) did not match command (%02x)", cmd, msg.buffer[2]) );

        int status = msg.readU16(3);
        // A status whose bits 8 to 14 are all set (0x7Fxx or 0xFFxx) is raised as
        // ReaderFatalException; any other nonzero status becomes ReaderCodeException carrying the
        // code.
        if ((status & 0x7F00) == 0x7F00)
        {
            int line = msg.readU32(5);
            throw new ReaderFatalException(String.format("Reader assert 0x%x at %s:%d", status, new String(msg.buffer, 9, msg.length-9), line));
        }
        else if (status != 0)
        {
            throw new ReaderCodeException(status);
        }
        // On success, length is the data count plus 5 and offset 5 is where the data starts, after
        // head, length, command and status.
        msg.length = (msg.buffer[1] & 0xFF) + 5;
        msg.offset = 5;
    }

    /**
     * 开始高速读标签
     *
     * @param flags 前两个参数字节
     * @param option 第三个参数字节
     * @param repetition 连续次数
     * @param antenna 天线参数
     * @param power 功率参数
     * @param interval 间隔参数
     * @throws ReaderException 正在读或通讯失败
     */
    public void AsyncStartReading__(short flags,byte option,short repetition,List<Byte> antenna,List<Byte> power,List<Byte> interval)
        throws  ReaderException
    {
        // Starts continuous reading by sending a QuicklyRead sub-frame and returns without reading
        // any reply. A second call while executing is set is rejected with MT_OP_EXECING, so
        // AsyncStopReading__ must run before reading can start again.
        if( executing) throw new ReaderException("MT_OP_EXECING");

        List<Byte> param = new ArrayList<Byte>();
        // Argument layout: flags and repetition as big-endian 16-bit values around the option
        // byte, followed by the antenna, power and interval bytes exactly as supplied. A
        // repetition of 300 is sent as 01 2C.
        param.add((byte) ((flags & 0xff00) >> 8));
        param.add((byte) ((flags & 0x00ff) ));
        param.add(option);
        param.add((byte) ((repetition & 0xff00) >> 8));
        param.add((byte) ((repetition & 0x00ff) ));
        param.addAll(antenna);
        param.addAll(power);
        param.addAll(interval);
        Byte[] data = new Byte[param.size()];
        param.toArray(data);
        Byte[] cmd = buildSubFrame(SLBSUBCmdCodeE.QuicklyRead.value(),data);
        byte[] buffer = buildFrame(SLBCmdCodeE.SLRMO_OP.value(),cmd);

        try {
            comm.Comm_Write(buffer, 0, buffer.length);
        } catch (CommunicationException e)
        {
            throw new ReaderException(e.GetMessage());
        }
        // executing is set only after the write succeeded, so a CommunicationException leaves it
        // false and the call can be retried.
        executing = true;

    }

    /**
     * 停止高速读标签
     *
     * @param Setpam 为false时等待并检查响应
     * @throws ReaderException 操作失败
     */
    public void AsyncStopReading__(boolean Setpam) throws ReaderException
    {
        // Sends a QuicklyStop sub-frame with no arguments. With Setpam true the frame is only
        // written; with false the reply is awaited and checked through sendAndReceive.
        Byte[] cmd = buildSubFrame(SLBSUBCmdCodeE.QuicklyStop.value(),new Byte[0]);
        byte[] buffer = buildFrame(SLBCmdCodeE.SLRMO_OP.value(),cmd);
        SLBDataCmdReturn slbdcr = null;
        try {
            if(Setpam)
                comm.Comm_Write(buffer, 0, buffer.length);

            if(Setpam==false)
            {
                slbdcr=new SLBDataCmdReturn();
                slbdcr = sendAndReceive(buffer);
            }
        } catch (CommunicationException e) {
            throw new ReaderException(e.GetMessage());
        } finally
        {
            // executing is cleared in finally, so even a failed stop allows the next
            // AsyncStartReading__ call.
            executing = false;
        }
        // Only the waiting mode has a reply to check; slbdcr stays null when Setpam is true.
        if(Setpam==false&&slbdcr!=null&&slbdcr.Status()!=0)
        {
            throw new ReaderException(String.format("ErrorCode:%x(16) %d(10)", slbdcr.Status(),slbdcr.Status()));
        }


    }


    /**
     * 更新固件
     *
     * @param fullname 带路径的文件名
     * @param operation 进度通知对象
     * @throws Exception 失败时抛出异常 异常带有里面错误提示信息
     */
    public void FirmwareLoad_5104(String fullname,EventSourceObject operation) throws Exception
    {

        // Uploads a firmware file through the bootloader. It sets APP_SIGN to 0, enters the
        // bootloader, writes the file in blockSize chunks to consecutive addresses from
        // 0x08003000, verifies it with a lane checksum, then sends BOOLOADORAPP. operation
        // receives a Float progress between 0 and 1 after each block and finally the text Update
        // finish:successful. Any failure closes the file and rethrows.
        File fb = new File(fullname);
        InputStream inb = new FileInputStream(fb);
        int fileLength;
        try {
            // available() is taken as the file size. It fixes both the block loop's total and the
            // buffer for the checksum pass, and the loop ends when this count reaches zero.
            fileLength = inb.available();
        } catch (IOException e) {
            throw e;
        }

        byte[] byteArray = new byte[fileLength];
        SLBDataCmdReturn slbdr = new SLBDataCmdReturn();
        //取消自动返回
        this.ParamSet(ADDRESS.APP_SIGN, "0");
        try {
            //发命令，等响应
            byte[] writeCommand = buildShortFrame(SLBCmdCodeE.BOOTLOADER.value());
            // A nonzero status means the bootloader was not entered; the file is closed and
            // nothing is written.
            slbdr = sendAndReceive(writeCommand);
            if(slbdr.Status()!=0)
            {
                inb.close();
                throw new Exception("无法执行到bootloader");
            }
        } catch (Exception e) {
            inb.close();
            throw e;
        }
        // A 500 ms pause separates the bootloader reply from the first flash write.
        Thread.sleep(500);
        int limit = fileLength;
        int startAddress = 0x08003000;

        while (limit > 0) {
            int sofStatus = 0x00;
            int blockLength;
            try {
                byte[] block;
                // Full blocks of blockSize (128) bytes are sent while at least that much remains,
                // and the remainder goes as one short block. A 300-byte file becomes blocks of
                // 128, 128 and 44 bytes at 0x08003000, 0x08003080 and 0x08003100.
                if (limit >= blockSize) {
                    block = new byte[blockSize];
                    inb.read(block, 0, blockSize);
                    blockLength =  blockSize;
                    // sof is 0xFF only on the last block, whether that is a full block that
                    // exactly ends the file or the short remainder; every earlier block carries
                    // 0x00.
                    if(limit== blockSize )
                    {
                        sofStatus = 0xFF;
                    }

                } else {
                    block = new byte[limit];
                    inb.read(block, 0, block.length);
                    // WriteBlock counts length in four-byte words, so a tail that is not a
                    // multiple of four is refused: 44 passes and 45 throws.
                    if(block.length%4!=0)
                        throw new Exception("升级文件长度错误");
                    blockLength = block.length;
                    sofStatus = 0xFF;

                }
                WriteBlock writeBlock=new WriteBlock(sofStatus,startAddress,block);
                Byte[] byte0 = writeBlock.toBytes();

                //发指令
                byte[] writingCommand = buildFrame(SLBCmdCodeE.WRITEFLASH.value(), byte0);
                slbdr = sendAndReceive(writingCommand);

                if(slbdr.Status()!=0)
                {
                    String errorStr="写升级文件失败 error:"+String.valueOf(slbdr.Status());
                    throw new Exception(errorStr);
                }
            } catch (Exception ex) {
                inb.close();
                throw ex;
            }

            // Progress is bytes written over file size. For the 300-byte file the reports are
            // 128/300 = 0.427, 256/300 = 0.853 and 1.0. An exception thrown by the listener aborts
            // the upload.
            limit -= blockLength;

            startAddress += blockLength;
            int length = startAddress - 0x08003000;
            float rat = (float)((length*1.0)/fileLength);
            try {
                operation.notifies(new DataEvent(Float.valueOf(rat)));
            } catch (Exception e) {
                inb.close();
                throw e;
            }
        }
        inb.close();

        // The file is opened a second time and read whole so ChecksumBlock can sum every byte; the
        // first stream was consumed by the block loop.
        inb = new FileInputStream(fb);
        try {
            inb.read(byteArray, 0, fileLength);

            // The checksum request carries the start address, the file length in words and four
            // lane sums, computed over exactly the bytes the block loop wrote.
            ChecksumBlock checksumBlock=new ChecksumBlock(0x08003000,byteArray);

            Byte[] byte0 = checksumBlock.toBytes();

            byte[] checksumBuffer = buildFrame(SLBCmdCodeE.CHECKFIRMWARE.value(),byte0);
            slbdr = sendAndReceive(checksumBuffer);
            if(slbdr.Status()!=0)
            {
                String errorStr="校验升级文件失败";
                inb.close();
                throw new Exception(errorStr);
            }
        } finally {
            inb.close();
        }

        // Five seconds pass between a successful checksum and the BOOLOADORAPP command that ends
        // the upload.
        Thread.sleep(5000);

        //引导程序转主程序
        byte[] byte1 = buildShortFrame(SLBCmdCodeE.BOOLOADORAPP.value());
        slbdr = sendAndReceive(byte1);

        operation.notifies(new DataEvent("Update finish:successful"));
        return;


    }




    /**
     * 更新固件
     *
     * @param fullname 带路径的文件名
     * @param operation 进度通知对象
     * @param moduleType 模块类型
     * @param listener 升级进度监听, 可为null
     * @throws Exception 进入bootloader失败时抛出异常; 写入或校验失败时通知监听
     */
    public void FirmwareLoad_slrmodule(String fullname,EventSourceObject operation, HardWareDetector.Module_Type moduleType, RfidFirmwareUpdateListener listener) throws Exception
    {

        // Uploads firmware like FirmwareLoad_5104, but chooses the flash base by module type
        // (0x08003000 for MODOULE_SLR5300, 0x104000 otherwise) and finishes with CarrytoProgram.
        // Only entering the bootloader can throw. Failures while writing or verifying are logged
        // and reported through listener.onUpdateFailed, and the method then returns normally. A
        // non-null listener also receives whole-number percentages and onUpdateFinished.
        File fb = new File(fullname);
        InputStream inb = new FileInputStream(fb);


        SLBDataCmdReturn bcr = new SLBDataCmdReturn();


        try {
            //发命令，等响应
            byte[] writeCommand = buildShortFrame(SLBCmdCodeE.BOOTLOADER.value());
            // Here the bootloader is entered before the file size is taken, and there is no
            // APP_SIGN write and no 500 ms pause before the first block.
            bcr = sendAndReceive(writeCommand);
            if(bcr.Status()!=0)
            {
                inb.close();
                throw new Exception("无法执行到bootloader");
            }
        } catch (Exception e) {
            inb.close();
            throw e;
        }

        int startAddress;
        int fileLength;
        try {
            fileLength = inb.available();
        } catch (IOException e) {
            throw e;
        }
        byte[] byteArray = new byte[fileLength];
        Exception failure = null;
        if (moduleType == HardWareDetector.Module_Type.MODOULE_SLR5300) {
            startAddress = 0x08003000;
        } else {
            startAddress = 0x104000;
        }
        int limit = fileLength;

        int blockLength=0;
        int lastPercent = 0;
        while (limit > 0) {
            // sof starts at 0xFF and is cleared for every full block that is not exactly the
            // remainder, giving the same marking as FirmwareLoad_5104: 0x00 on every block but the
            // last.
            int sofStatus = 0xFF;
            try {
                byte[] block;
                if (limit >= blockSize) {
                    block = new byte[blockSize];
                    inb.read(block, 0, blockSize);
                    blockLength =  blockSize;
                    if(limit!= blockSize )
                    {
                        sofStatus = 0x00;
                    }

                } else {
                    block = new byte[limit];
                    inb.read(block, 0, block.length);
                    if(block.length%4!=0) {
                        Log.e("honRfid","!!!!!!!! Firmware file length exception");
                        throw new Exception("File length exception!");
                    }
                    blockLength = block.length;
                }
                WriteBlock writeBlock=new WriteBlock(sofStatus,startAddress,block);
                Byte[] byte0 = writeBlock.toBytes();

                //发指令
                byte[] writingCommand = buildFrame(SLBCmdCodeE.WRITEFLASH.value(), byte0);

                Log.d("honRfid", "FirmwareLoad_5300 bytes_Hexstr: "+ bytes_Hexstr(writingCommand));

                SLBDataCmdReturn slbdr = sendAndReceive(writingCommand);

                if(slbdr.Status()!=0)
                {
                    Log.e("honRfid","!!!!!!!! Failed to read firmware file.");
                    String errorStr="Failed to update firmware: "+String.valueOf(slbdr.Status());
                    throw new Exception(errorStr);
                }
            } catch (Exception ex) {
                // Any exception while building, sending or checking a block is kept in failure and
                // ends the loop; it is reported after the loop and not thrown.
                failure = ex;
                break;
            }

            startAddress += blockLength;
            // length is the number of bytes written so far, recovered from the current address
            // minus the same base chosen above.
            int length = startAddress - ((moduleType == HardWareDetector.Module_Type.MODOULE_SLR5300)? 0x08003000 : 0x104000) ;
            limit -= blockLength;
            float rat = (float)(length*1.0 / fileLength);
            try {
                operation.notifies(new DataEvent(Float.valueOf(rat)));

                if (listener!=null) {
                    // The percentage is truncated and reported only when it changes. A 300-byte
                    // file gives 42, 85 and 100, and blocks of a large file that round to the same
                    // value produce a single call.
                    int percent = (int) (length*100.0f / fileLength);
                    if (percent != lastPercent) {
                        listener.onProgressChanged(percent);
                        lastPercent = percent;
                    }
                }
            } catch (Exception e) {
                failure = e;
                break;
            }
        }

        // On failure the listener receives onUpdateFailed, and the method returns without sending
        // the checksum or the switch command.
        if (failure != null) {
            Log.e("honRfid","!!!!!!!! Firmware update failed!");
            failure.printStackTrace();
            if (listener!=null) {
                listener.onUpdateFailed();
            }
            return;
        }
        inb.close();

        inb = new FileInputStream(fb);
        try {
            inb.read(byteArray, 0, fileLength);
            // The checksum uses the same base address as the writes, so it describes exactly the
            // range that was programmed.
            ChecksumBlock checksumBlock=new ChecksumBlock(
                    (moduleType == HardWareDetector.Module_Type.MODOULE_SLR5300)? 0x08003000 : 0x104000
                    ,byteArray);
            Byte[] byte0 = checksumBlock.toBytes();

            byte[] checksumBuffer = buildFrame(SLBCmdCodeE.CHECKFIRMWARE.value(),byte0);
            bcr = sendAndReceive(checksumBuffer);
            if(bcr.Status()!=0)
            {
                Log.e("honRfid","!!!!!!!! Firmware update checksum failed!");
                if (listener!=null) {
                    listener.onUpdateFailed();
                }
                return;
            }

            // The same five-second wait as in FirmwareLoad_5104 comes before CarrytoProgram, and
            // onUpdateFinished fires only after that command has been answered.
            Thread.sleep(5000);

            //引导程序转主程序
            byte[] byte1 = buildShortFrame(SLBCmdCodeE.CarrytoProgram.value());
            bcr = sendAndReceive(byte1);

            Log.e("honRfid","\n======== Update finish successful ========\n");

            operation.notifies(new DataEvent("Update finish:successful"));
            if (listener!=null) {
                listener.onUpdateFinished();
            }
        } finally {
            inb.close();
        }
    }

    /**
     * 获得Ant 功率时间
     * @return short[] 返回Ant 功率数组
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public short[] Get_Ant_Power_Time() throws OpFailedException, CommunicationException, ReaderException
    {
        // Read request for the antenna settings: sub-command 0xAA40 with the ANTNPOWER code and
        // read flag 0. parseResponse returns a short[] whose size depends on the reply length (4,
        // 17, 36 or 68 entries), with 0x5A in entry 0 when the reply carries the default marker.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte) SubCmdCodeE.ANTNPOWER.value());
        param.add(zeroValue);

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn rdcr=sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 16");
        if(rdcr.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,rdcr.Status());
        }
        return (short[])parseResponse(rdcr.Data());
    }

    /**
     * Uses the RUNTOAPP code (0x0004) itself as the sub-command instead of 0xAA40, followed by
     * read flag 0. The result is true only when the four returned bytes equal autoappMagic.
     */
    public  boolean Get_AutoApp() throws CommunicationException, ReaderException, OpFailedException
    {
        List<Byte> param = new ArrayList<Byte>();
        param.add(zeroValue);

        Byte[] SubBuf = buildSubFrame(SubCmdCodeE.RUNTOAPP.value(), (Byte[])param.toArray(new Byte[param.size()]));
        byte[] MainBuf = buildFrame(cmdPrefix, SubBuf);
        SLBDataCmdReturn slbdcr;
        slbdcr=sendAndReceive(MainBuf);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 12");
        if(slbdcr.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,slbdcr.Status());
        }
        return (Boolean)parseResponse(slbdcr.Data());
    }
    /**
     * 获得Baudrate
     * @return int 返回Baudrate
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public int Get_Baudrate() throws CommunicationException, ReaderException, OpFailedException
    {
        // Reads the baud rate with the BAUDRATE code as sub-command and read flag 0; parseResponse
        // decodes the four bytes from index 14 as a big-endian int.
        List<Byte> param = new ArrayList<Byte>();
        param.add(zeroValue);

        Byte[] SubBuf = buildSubFrame(SubCmdCodeE.BAUDRATE.value(), (Byte[])param.toArray(new Byte[param.size()]));
        byte[] MainBuf = buildFrame(cmdPrefix, SubBuf);
        SLBDataCmdReturn slbdcr;
        slbdcr=sendAndReceive(MainBuf);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 14");
        if(slbdcr.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,slbdcr.Status());
        }
        return (Integer)parseResponse(slbdcr.Data());
    }
    /**
     * 获得Frenqency
     * @return int[] 返回Frenqency数组
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public int[] Get_Frenqency() throws CommunicationException, ReaderException, OpFailedException
    {
        // Reads the frequency table. parseResponse gives an int[] of four-byte big-endian values
        // from index 14, or the Integer 0x5A for the default marker, which this method returns as
        // an empty array.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.FRENQENCY.value());
        param.add(zeroValue);

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn rdcr=sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1h");
        if(rdcr.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,rdcr.Status());
        }
        Object object = parseResponse(rdcr.Data());
        if (object instanceof Integer) {
            return new int[0];
        }else
            return (int[])object;

    }

    /**
     * 获得Frenqency
     * @return int 返回Frenqency 驻留时间
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public int Get_Frenqency_time() throws CommunicationException, ReaderException, OpFailedException
    {
        // Same request as Get_Frenqency plus a third byte 1, the selector that Set_Frenqency_time
        // also uses for the dwell time. parseResponse returns the four bytes after that 1 as an
        // int, and the default marker 0x5A is returned as -1.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.FRENQENCY.value());
        param.add(zeroValue);
        param.add(oneValue);

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn rdcr=sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1f");
        if(rdcr.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,rdcr.Status());
        }
        int i=(Integer)parseResponse(rdcr.Data());
        if (i==0x5a) {
            return -1;
        }else
            return i;

    }
    /**
     * 获得Param_Protocol
     * @return Object 返回Param_Protocol 值
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public Object Get_ProtocolConfig(Param_Protocol param) throws CommunicationException, ReaderException, OpFailedException
    {
        // Request bytes: PROTOCOL code, read flag 0, 0x05, then the Param_Protocol code.
        // parseResponse expects the same 0x05 at index 14 before decoding. The result is 0x5A for
        // the default marker, -1 when Q's enable byte is 0, or the decoded value.
        List<Byte> param1 = new ArrayList<Byte>();
        param1.add((byte) SubCmdCodeE.PROTOCOL.value());
        param1.add(zeroValue);
        param1.add((byte)0x05);
        param1.add((byte)param.value());

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param1.toArray(new Byte[param1.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn rdcr=sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1b");
        if(rdcr.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,rdcr.Status());
        }
        int result=(Integer)parseResponse(rdcr.Data());
        if (result==0x5a) {
            return 0x5a;
        }else
            return  result;
    }
    /**
     * 获得ReaderConfig
     * @return int 返回ReaderConfig
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public int Get_ReaderConfig(Param_ReaderConf param) throws CommunicationException, ReaderException, OpFailedException
    {
        // Request bytes: READERCONFIG code, read flag 0, 1, then the Param_ReaderConf code. The
        // value returned is the byte at index 16 of the reply data, or 0x5A for the default
        // marker.
        List<Byte> param1 = new ArrayList<Byte>();
        param1.add((byte) SubCmdCodeE.READERCONFIG.value());
        param1.add(zeroValue);
        param1.add(oneValue);
        param1.add((byte)param.value());

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param1.toArray(new Byte[param1.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn rdcr=sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1d");
        if(rdcr.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,rdcr.Status());
        }
        int result=(Integer)parseResponse(rdcr.Data());
        if (result==0x5a) {
            return 0x5a;
        }else
            return  result;
    }
    /**
     * 获得Region
     * @return Object 返回Region 值
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public Object Get_Region() throws CommunicationException, ReaderException, OpFailedException
    {
        // Returns a Region.RegionE decoded from the byte at index 14; the default marker 0x5A is
        // reported as NA and unknown codes as OPEN.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte) SubCmdCodeE.REGION.value());
        param.add(zeroValue);

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn rdcr=sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1k");
        if(rdcr.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,rdcr.Status());
        }

        return  parseResponse(rdcr.Data());
    }

    /**
     * 读取参数
     * @param address 参数地址
     * @return 返回的数据
     * @throws Exception
     */
    public SLBDataCmdReturn ParamGet(ADDRESS address) throws Exception
    {
        // Stores how many words to read for this address: 50 frequency slots, 8 filter words, 5
        // name words (the length word plus four character words), and 1 for every other address.
        // The map is cleared first, so exactly this one entry drives buildReadRequest.
        paramValues.clear();
        if (address == ADDRESS.FREQUENCY) {
            paramValues.put(address, "50");
        } else if (address == ADDRESS.SELECT_FILTER_DATA) {
            paramValues.put(address, "8");
        } else if (address == ADDRESS.BLUE_NAME) {
            paramValues.put(address, "5");
        } else {
            paramValues.put(address, "1");
        }
        SLBDataCmdReturn result = new SLBDataCmdReturn();
        new SLBDataCmdReturn();
        // FREQUENCY produces two OEM_READ requests (60 and 40 address bytes); every other address
        // fits in one.
        List<Byte[]> blocks = buildReadRequest();
        for (int i = 0; i < blocks.size(); i++) {
            Byte[] subbuffer = buildSubFrame(SLBSUBCmdCodeE.OEM_READ.value(), blocks.get(i));
            SLBDataCmdReturn response = sendAndReceive(buildFrame(SLBCmdCodeE.SLRMO_OP.value(), subbuffer));
            // The first reply becomes the result and the data of later replies is appended to it,
            // so the returned object carries the header and status of the first block.
            if (i == 0) {
                result = response;
            } else {
                result.appendData(response.Data());
            }
            if (response.Status() != 0) {
                return response;
            }
        }
        return result;
    }

    public SLBDataCmdReturn ParamGet_oncemore(ADDRESS address) throws Exception
    {
        paramValues.clear();
        if (address == ADDRESS.FREQUENCY) {
            paramValues.put(address, "50");
        } else if (address == ADDRESS.SELECT_FILTER_DATA) {
            paramValues.put(address, "8");
        } else if (address == ADDRESS.BLUE_NAME) {
            paramValues.put(address, "5");
        } else {
            paramValues.put(address, "1");
        }
        SLBDataCmdReturn result = new SLBDataCmdReturn();
        SLBDataCmdReturn response = new SLBDataCmdReturn();
        List<Byte[]> blocks = buildReadRequest();
        for (int i = 0; i < blocks.size(); i++) {
            Byte[] subbuffer = buildSubFrame(SLBSUBCmdCodeE.OEM_READ.value(), blocks.get(i));
            buildFrame(SLBCmdCodeE.SLRMO_OP.value(), subbuffer);
            SetOnceMoreInterval(64, 0);
            if (i == 0) {
                result = response;
            } else {
                result.appendData(response.Data());
            }
            if (response.Status() != 0) {
                return response;
            }
        }
        if (blocks.size() > 1) {
            return result;
        }
        return response;
    }

    /**
     * 写入参数
     * @param address 参数地址
     * @param value 参数值
     * @return 成功返回true
     * @throws Exception
     */
    public boolean ParamSet(ADDRESS address, String value) throws Exception
    {
        // Writes one parameter. The map is cleared so it holds only this address and value string,
        // which buildWriteRequest encodes; the expected format of value depends on the address as
        // described there.
        paramValues.clear();
        paramValues.put(address, value);
        List<Byte[]> blocks = buildWriteRequest();
        for (int i = 0; i < blocks.size(); i++) {
            Byte[] subbuffer = buildSubFrame(SLBSUBCmdCodeE.OEM_WRITE.value(), blocks.get(i));
            byte[] buffer = buildFrame(SLBCmdCodeE.SLRMO_OP.value(), subbuffer);
            new SLBDataCmdReturn();
            // Blocks are sent in order. The method returns false at the first reply with a nonzero
            // status, and later blocks are not sent.
            if (sendAndReceive(buffer).Status() != 0) {
                return false;
            }
        }
        return true;
    }

    public boolean ParamSet_oncemore(ADDRESS address, String value) throws Exception
    {
        paramValues.clear();
        paramValues.put(address, value);
        List<Byte[]> blocks = buildWriteRequest();
        if (blocks.size() > 0) {
            Byte[] subbuffer = buildSubFrame(SLBSUBCmdCodeE.OEM_WRITE.value(), blocks.get(0));
            buildFrame(SLBCmdCodeE.SLRMO_OP.value(), subbuffer);
            SetOnceMoreInterval(64, 0);
            throw null;
        }
        return true;
    }

    /**
     * 升级准备
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public void ReadyToUpdate() throws CommunicationException, ReaderException, OpFailedException
    {
        // The request bytes are identical to those Set_default sends: the RESET code followed by
        // set flag 1 under sub-command 0xAA40.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.RESET.value());
        param.add(oneValue);

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        if (b.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }
    }

    /**
     * 恢复设置
     *
     * @param FactoryReset true 时将APP_SIGN设为0, 否则写回当前读到的值
     * @return 返回成功与否
     */
    public boolean ResetSettings(boolean FactoryReset)
    {
        // With FactoryReset false, the current APP_SIGN value is read and written back; with true,
        // APP_SIGN is written as 0. Any exception, including a failed read, ends in false and does
        // not propagate.
        try {
            if(FactoryReset==false)
            {
                ADDRESS address = ADDRESS.APP_SIGN;
                SLBDataCmdReturn slbdcr = ParamGet(address);
                if(slbdcr.Status()!=0)
                {
                    return false;
                }
                byte[] temp_data = slbdcr.Data();
                // Bytes 16 and 17 of the reply data are the low half of the four-byte value that
                // follows the address bytes at 12 and 13. They are rebuilt as an unsigned 16-bit
                // number and sent as a decimal string, so 00 05 becomes "5".
                String autoApps = String.format("%d", bytesToInt( new byte[]
                        {
                                0, 0, temp_data[16], temp_data[17]
                        }));
                return this.ParamSet(address, autoApps);
            }
            else
            {
                return this.ParamSet(ADDRESS.APP_SIGN, "0");
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Stores both values as given, with no range check.
     */
    public void SetOnceMoreInterval(int interval, int delay)
    {
        onceMoreInterval = interval;
        onceMoreDelay = delay;
    }

    /**
     * 设置天线端口
     * @param ports 天线端口
     * @param Setdefault t设置默认值，f则需设置参数
     * @param moduleType 模块类型
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public void Set_Ant_Port(int[] ports, boolean Setdefault, HardWareDetector.Module_Type moduleType) throws CommunicationException, ReaderException, OpFailedException
    {
        // Builds the antenna-port write: ANTNPOWER code, set flag 1, a length byte, 0x91, 0x02,
        // then each port twice. With Setdefault the third byte is 0x5A and ports is ignored. On
        // MODOULE_SLR1100, ports 2 and 3 are swapped before sending.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.ANTNPOWER.value());
        //SET
        param.add((byte)1);
        if(Setdefault)
        {
            param.add((byte)0x5A);
        }
        else
        {
            param.add(zeroValue);
            param.add((byte) 0x91);
            param.add((byte) 0x02);
            for(int i=0;i<ports.length;i++)
            {
                if (ports[i] == 2 && moduleType == HardWareDetector.Module_Type.MODOULE_SLR1100) {
                    param.add((byte) 3);
                    param.add((byte) 3);
                } else if (ports[i] == 3 && moduleType == HardWareDetector.Module_Type.MODOULE_SLR1100) {
                    param.add((byte) 2);
                    param.add((byte) 2);
                } else {
                    param.add((byte) ports[i]);
                    param.add((byte) ports[i]);
                }
            }
            // The placeholder at index 2 becomes the number of bytes after the repeated 0x91.
            // Ports {1, 2} on an SLR1100 give 91 01 05 91 02 01 01 03 03, nine bytes, so the
            // length is 9 - 4 = 5.
            param.set(2,(byte)(param.size()-4));
        }

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 17");
        if (b.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }
    }

    /**
     * 设置Ant 功率时间
     * @param Antenna
     * @param Power
     * @param Dwell
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public void Set_Ant_Power_Time( short[] Antenna,short[] Power,short[] Dwell,boolean Setdefault) throws CommunicationException, ReaderException, OpFailedException
    {
        // Writes per-antenna power and dwell. After the 0x91, 0x04 header, each antenna
        // contributes an index byte and three shorts (antenna, power, dwell) taken from the arrays
        // at the same position, so Power and Dwell must be at least as long as Antenna.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.ANTNPOWER.value());
        //SET
        param.add((byte)1);
        if(Setdefault)
        {
            param.add((byte)0x5A);
        }
        else
        {
            param.add(zeroValue);
            param.add((byte) 0x91);
            param.add((byte) 0x04);

            for(int i=0;i<Antenna.length;i++)
            {
                // With exactly four antennas the index bytes go out as 1, 3, 2, 4, so the second
                // and third entries trade places; parseResponse swaps them back when reading a
                // four-antenna reply. Any other count is numbered 1 to n.
                if(i==1&&Antenna.length==4)
                    param.add((byte) (i + 2));
                else if(i==2&&Antenna.length==4)
                {
                    param.add((byte) (i));
                }
                else
                {
                    param.add((byte) (i + 1));
                }

                // Each short is appended as the bytes Functional.short_To_bytes returns, in that
                // order.
                byte[] temp = Functional.short_To_bytes(Antenna[i]);
                for(int r =0;r<temp.length;r++)
                {
                    param.add(temp[r]);
                }
                temp = Functional.short_To_bytes(Power[i]);
                for(int r =0;r<temp.length;r++)
                {
                    param.add(temp[r]);
                }
                temp = Functional.short_To_bytes(Dwell[i]);
                for(int r =0;r<temp.length;r++)
                {
                    param.add(temp[r]);
                }
            }


            // As in Set_Ant_Port, index 2 ends up holding the number of bytes after the repeated
            // 0x91, computed after all antennas are added.
            param.set(2,(byte)(param.size()-4));
        }


        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));

        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 5");
        if (b.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }
        return;
    }
    /**
     * 设置 AutoApp
     * @param b t:自动程序 f:引导程序
     * @return boolean 返回状态 true为成功，false 为失败
     * @throws ReaderException
     */
    public  boolean Set_AutoApp(boolean b) throws CommunicationException, ReaderException
    {
        // Writes the auto-application switch with RUNTOAPP as sub-command: set flag 1, then
        // autoappMagic to enable or 0 to disable. This setter reports a nonzero status by
        // returning false and does not throw OpFailedException.
        List<Byte> param = new ArrayList<Byte>();
        param.add(oneValue);
        byte[] data;
        if(b==true)  data= Functional.Int_To_bytes(autoappMagic);
        else   data= Functional.Int_To_bytes(0);

        for(int i = 0; i < data.length; i++)
        {
            param.add(data[i]);
        }

        Byte[] SubBuf = buildSubFrame(SubCmdCodeE.RUNTOAPP.value(), (Byte[])param.toArray(new Byte[param.size()]));
        byte[] MainBuf = buildFrame(cmdPrefix, SubBuf);
        SLBDataCmdReturn b1=sendAndReceive(MainBuf);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 11");
        return b1.Status()==0;
    }
    /**
     * 设置 Baudrate
     * @param baudrate
     * @return 返回状态 true为成功，false 为失败
     * @throws ReaderException
     */
    public  boolean Set_Baudrate(int baudrate) throws CommunicationException, ReaderException
    {
        // Writes the baud rate as set flag 1 followed by the bytes of
        // Functional.Int_To_bytes(baudrate) under the BAUDRATE sub-command; it returns true when
        // the reply status is 0.
        List<Byte> param = new ArrayList<Byte>();
        param.add(oneValue);

        byte[] data= Functional.Int_To_bytes(baudrate);


        for(int i = 0; i < data.length; ++i)
        {
            param.add(data[i]);
        }

        Byte[] Subbuffer = buildSubFrame(SubCmdCodeE.BAUDRATE.value(), (Byte[])param.toArray(new Byte[param.size()]));

        byte[] buffer = buildFrame(cmdPrefix, Subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 3");

        return b.Status()==0;
    }
    /**
     * 设置Frenqency
     * @param Frenquency
     * @param Setdefault  t设置默认值，f则需设置参数
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public void Set_Frenqency(int[] Frenquency,boolean Setdefault) throws CommunicationException, ReaderException, OpFailedException
    {
        // Writes the frequency table: FRENQENCY code, set flag 1, a byte count of four per
        // frequency, 0x95, then each frequency as an int. Three frequencies give a count byte of
        // 12. With Setdefault only 0x5A follows the set flag.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.FRENQENCY.value());
        //SET
        param.add((byte)1);

        if(Setdefault)
        {
            param.add((byte)0x5A);
        }
        else
        {
            param.add((byte) (Frenquency.length*4));
            param.add((byte)0x95);
            for(int i = 0; i < Frenquency.length; ++i)
            {
                byte[] data= Functional.Int_To_bytes(Frenquency[i]);
                for(int r =0;r<data.length;r++)
                    param.add(data[r]);
            }
        }

        Byte[] Subbuffer = buildSubFrame(subCmdPrefix, (Byte[])param.toArray(new Byte[param.size()]));

        byte[] buffer = buildFrame(cmdPrefix, Subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1i");
        if (b.Status()!=0) {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }
        return;
    }
    /**
     * 设置Frenqency 驻留时间
     * @param Time 驻留时间
     * @param Setdefault  t设置默认值，f则需设置参数
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public void Set_Frenqency_time(int Time,boolean Setdefault) throws CommunicationException, ReaderException, OpFailedException
    {
        // Writes the dwell time. The count byte 5 covers the 0x01 selector plus the four bytes of
        // Time, and the same 0x01 at index 14 is what makes parseResponse return a single dwell
        // value.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.FRENQENCY.value());

        //SET
        param.add(oneValue);

        if(Setdefault)
        {
            param.add((byte)0x5A);
        }
        else
        {
            param.add((byte) (5));
            param.add((byte)0x95);
            //驻留
            param.add(oneValue);

            byte[] data= Functional.Int_To_bytes(Time);

            for(int i = 0; i < data.length; ++i)
            {
                param.add(data[i]);
            }
        }


        Byte[] Subbuffer = buildSubFrame(subCmdPrefix, (Byte[])param.toArray(new Byte[param.size()]));

        byte[] buffer = buildFrame(cmdPrefix, Subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1g");
        if (b.Status()!=0) {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }
        return;
    }
    /**
     * 设置Param_Protocol 的值
     * @param param 参数类型
     * @param val 参数值
     * @param Setdefault t设置默认值，f则需设置参数
     * @throws CommunicationException
     * @throws ReaderException
     * @throws OpFailedException
     */
    public void Set_ProtocolConfig(Param_Protocol param,int val,boolean Setdefault) throws CommunicationException, ReaderException, OpFailedException
    {
        // Writes one Gen2 protocol setting: PROTOCOL code, set flag 1, 0x05, the Param_Protocol
        // code, then one or two value bytes. Session and M send val as a single byte; Target and Q
        // send an enable byte plus a value, matching what parseResponse decodes.
        List<Byte> param1 = new ArrayList<Byte>();
        param1.add((byte) SubCmdCodeE.PROTOCOL.value());
        //SET
        param1.add(oneValue);
        if(Setdefault)
        {
            param1.add((byte)0x5A);
        }
        else
        {
            param1.add((byte)0x05);

            param1.add((byte)param.value());
            switch (param)
            {
                case Gen2_Session:
                case Gen2_M:
                    param1.add((byte)val);
                    break;
                // Target encoding: 0 and 1 are sent as 01 00 and 01 01, 2 as 00 00, and any other
                // value as 00 01, which parseResponse reads back as 3.
                case Gen2_Target:
                    if (val != 0 && val != 1)
                    {
                        param1.add(zeroValue);
                        if (val == 2)
                            param1.add(zeroValue);
                        else
                            param1.add(oneValue);
                    }
                    else
                    {
                        param1.add(oneValue);
                        param1.add((byte)val);
                    }
                    break;
                // A Q of -1 sends only 00, and parseResponse maps a 00 there back to -1; any other
                // Q sends 01 followed by val.
                case Gen2_Q:
                    if(val==-1) {
                        param1.add(zeroValue);
                    }else
                    {
                        param1.add(oneValue);
                        param1.add((byte)val);
                    }
                    break;
                default:
                    break;
            }
        }

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param1.toArray(new Byte[param1.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1c");
        if (b.Status()!=0) {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }
        return;
    }
    /**
     * 设置ReaderConfig 值
     * @param param 参数类型
     * @param val 参数值
     * @param Setdefault t设置默认值，f则需设置参数
     * @throws CommunicationException
     * @throws ReaderException
     * @throws OpFailedException
     */
    public void Set_ReaderConfig(Param_ReaderConf param,int val,boolean Setdefault) throws CommunicationException, ReaderException, OpFailedException
    {
        // Writes one reader setting: READERCONFIG code, set flag 1, then 1, the Param_ReaderConf
        // code and val cut to a byte. With Setdefault only 0x5A follows the set flag.
        List<Byte> param1 = new ArrayList<Byte>();
        param1.add((byte) SubCmdCodeE.READERCONFIG.value());
        //SET
        param1.add(oneValue);
        if(Setdefault)
        {
            param1.add((byte)0x5A);
        }
        else
        {
            param1.add(oneValue);
            param1.add((byte)param.value());
            param1.add((byte)val);
        }
        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param1.toArray(new Byte[param1.size()]));
        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1e");
        if (b.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }
    }
    /**
     * 设置Region
     * @param region 设置的Region值
     * @param Setdefault t设置默认值，f则需设置参数
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public void Set_Region(Region.RegionE region,boolean Setdefault) throws CommunicationException, ReaderException, OpFailedException
    {
        // Writes the region byte looked up from SerialReader.m0 for the Reader.Region that matches
        // region. RegionE values without their own branch use the NA entry, and Setdefault sends
        // 0x5A instead.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.REGION.value());
        //SET
        param.add(oneValue);

        if(Setdefault)
        {
            param.add((byte)0x5A);
        }
        else if(region== Region.RegionE.NA)
        {
            param.add((byte)SerialReader.m0.get(Reader.Region.NA).intValue());
        }
        else if(region== Region.RegionE.China)
        {
            param.add((byte)SerialReader.m0.get(Reader.Region.PRC).intValue());
        }
        else if(region==Region.RegionE.Europe3)
        {
            param.add((byte)SerialReader.m0.get(Reader.Region.EU3).intValue());
        }
        else if(region== Region.RegionE.China2)
        {
            param.add((byte)SerialReader.m0.get(Reader.Region.PRC2).intValue());
        }
        else if(region== Region.RegionE.Korea)
        {
            param.add((byte)SerialReader.m0.get(Reader.Region.KR).intValue());
        }
        else if(region== Region.RegionE.IN)
        {
            param.add((byte)SerialReader.m0.get(Reader.Region.IN).intValue());
        }
        else
        {
            param.add((byte)SerialReader.m0.get(Reader.Region.NA).intValue());
        }

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));

        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1j");
        if (b.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }
        return;
    }
    /**
     * 返回默认值
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public void Set_default() throws CommunicationException, ReaderException, OpFailedException
    {
        // Only the RESET code and set flag 1 follow the sub-command; unlike the other setters, no
        // 0x5A marker is sent.
        List<Byte> param = new ArrayList<Byte>();
        param.add((byte)SubCmdCodeE.RESET.value());
        //SET
        param.add(oneValue);

        Byte[] subbuffer = buildSubFrame(subCmdPrefix,(Byte[])param.toArray(new Byte[param.size()]));

        byte[] buffer = buildFrame(cmdPrefix, subbuffer);
        SLBDataCmdReturn b = sendAndReceive(buffer);
        Log.e("honRfid", "receiveMessage rdcr=OptoBth(dad) 1a");
        if (b.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }

    }
    /**
     * Formats every byte as two upper-case hex digits with no separator: {0x0A, 0xFF} gives
     * "0AFF", and an empty array gives "".
     */
    public final String bytes_Hexstr(byte[] b){
        StringBuffer sb = new StringBuffer(b.length);
        String tmp = "";
        for(int n=0;n<b.length;n++){
            tmp = Integer.toHexString(b[n] & 0xFF);
            if(tmp.length()<2)
                sb.append(0);
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Sends a fixed prebuilt frame and reads the profile from byte 2 of the reply data. A 2 yields
     * -1, 0x10 to 0x15 yield 0 to 5 from the low nibble (0x13 gives 3), and anything else is
     * logged and also yields -1.
     */
    public int getWorkProfile() throws OpFailedException, CommunicationException, ReaderException
    {
        SLBDataCmdReturn b = sendAndReceive(new byte[] { (byte) 0xFF, 0x02, 0x6B, 0x05, 0x02, 0x3A, 0x6D, });

        if (b.Status()!=0)
        {
            throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
        }

        if ( b.Data()[2]==0x2 )
            return -1;
        if ( (0x10 <= b.Data()[2]) && (b.Data()[2] <= 0x15) )
            return b.Data()[2] &0xf;
        Log.e("honRfid", "Invalid profile id.");
        return -1;
    }

    /**
     * Parses two hex digits per byte, in either case. A trailing odd digit is ignored because the
     * size is length/2, so "0A1" gives {0x0A}. A non-hex pair is rethrown as an Exception with the
     * message Data Format error.
     */
    public final byte[] hexstr_Bytes( String src) throws Exception{
        byte[] bytes=new byte[src.length()/2];
        int temp=0;

        try{
            for(int n=0;n<bytes.length;n++){

                temp=Integer.parseInt(src.substring(n*2, n*2+2),16);
                bytes[n]=(byte)temp;
            }
        }
        catch(Exception e){
            throw new Exception("Data Format error");
        }
        return bytes;
    }
    /**
     * 解析附加的响应包
     * @param bs 响应数据
     * @return 解析后的数据对象
     */
    protected Object parseResponse(byte[] bs )
    {
        // Decodes the data of a configuration reply. Index 12 is where the request placed its
        // SubCmdCodeE byte, after ten prefix bytes and two sub-command bytes, and the value starts
        // at index 14. Unrecognised combinations return null. A code SubCmdCodeE.valueOf does not
        // know makes the switch value null, which throws NullPointerException.
        SubCmdCodeE scc = SubCmdCodeE.valueOf( bs[12] & 0xff );
        switch( scc )
        {
            case ANTNPOWER:
                    {
                        short[] AntNPower_Param;

                        // 0x5A in the first value byte is the default marker, returned as {0x5A,
                        // 0, 0, 0}.
                        if( bs[14] == 0x5A )
                        {
                            AntNPower_Param = new short[4];
                            AntNPower_Param[0] = 0x5A;
                            AntNPower_Param[1] = 0x00;
                            AntNPower_Param[2] = 0x00;
                            AntNPower_Param[3] = 0x00;
                        }
                        else
                            if(bs.length-14>=24&&bs.length-14<60)
                            {
                                // Four antenna records: entry 0 is bs[14], then each seven-byte
                                // record from bs[15] gives an index byte and three big-endian
                                // shorts. Four records make 1 + 28 = 29 value bytes, so bs.length
                                // is 43.
                                AntNPower_Param = new short[17];
                                AntNPower_Param[0]=bs[14];
                                for(int i=15,m=1;i<bs.length;)
                                {
                                    AntNPower_Param[m++] =(short) bs[i++];
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;
                                    // After the third record (m == 13), the three shorts of
                                    // records two and three are exchanged, undoing the 1, 3, 2, 4
                                    // index order used by Set_Ant_Power_Time. The index bytes at 5
                                    // and 9 stay where they are.
                                    if(m==13)
                                    {
                                        short temp=0;
                                        temp=AntNPower_Param[6];
                                        AntNPower_Param[6] = AntNPower_Param[10];
                                        AntNPower_Param[10] = temp;
                                        temp=AntNPower_Param[7];
                                        AntNPower_Param[7] = AntNPower_Param[11];
                                        AntNPower_Param[11] = temp;
                                        temp=AntNPower_Param[8];
                                        AntNPower_Param[8] = AntNPower_Param[12];
                                        AntNPower_Param[12] = temp;
                                    }
                                }
                            }
                            else
                            if(bs.length-14>=60&&bs.length-14<100)
                            {
                                // Longer replies keep four header bytes from bs[14] before the
                                // seven-byte records, which are decoded the same way without
                                // reordering; 36 entries hold the header plus eight records.
                                AntNPower_Param = new short[36];
                                AntNPower_Param[0]=bs[14];
                                AntNPower_Param[1]=bs[15];
                                AntNPower_Param[2]=bs[16];
                                AntNPower_Param[3]=bs[17];
                                for(int i=18,m=4;i<bs.length;)
                                {
                                    AntNPower_Param[m++] =(short) bs[i++];
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;

                                }
                            }
                            else
                            if(bs.length-14>=116)
                            {
                                // The longest layout holds the four header entries plus sixteen
                                // records of four entries each.
                                AntNPower_Param = new short[68];
                                AntNPower_Param[0]=bs[14];
                                AntNPower_Param[1]=bs[15];
                                AntNPower_Param[2]=bs[16];
                                AntNPower_Param[3]=bs[17];
                                for(int i=18,m=4;i<bs.length;)
                                {
                                    AntNPower_Param[m++] =(short) bs[i++];
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;
                                    AntNPower_Param[m++] =(short) ((bs[i] << 8) | (bs[i+1] & 0xFF));
                                    i+=2;

                                }
                            }
                            else
                            {

                                // Replies with fewer than 24 value bytes yield one record read
                                // from bs[17] to bs[23]: a byte followed by three big-endian
                                // shorts.
                                AntNPower_Param = new short[4];
                                AntNPower_Param[0] = bs[17];
                                AntNPower_Param[1] = (short) ((bs[18] & 0xFF) << 8 | (bs[19] & 0xFF));

                                AntNPower_Param[2] = (short) ((bs[20] & 0xFF) << 8 | (bs[21] & 0xFF));

                                AntNPower_Param[3] = (short) ((bs[22] & 0xFF) << 8 | (bs[23] & 0xFF));
                            }
                        return AntNPower_Param;
                    }

            case PROTOCOL:
                // 0x5A is the default marker. Otherwise 0x05 must precede the Param_Protocol code
                // at bs[15], mirroring the bytes Get_ProtocolConfig sent, and the value starts at
                // bs[16].
                if( bs[14] == 0x5A )
                    return ((int)0x5A)& 0xff;
                if( bs[14] == 0x05 )
                {
                    Param_Protocol pp = Param_Protocol.valueOf( bs[15] );
                    switch( pp )
                    {
                        case Gen2_Session: return (int)bs[16];
                        case Gen2_Q:
                            if (bs[16]==0) {
                                return -1;
                            }else
                                return (int)bs[17]&0xff;
                        case Gen2_M: return (int)bs[16]&0xff;
                        // Target is decoded from the enable byte at bs[16] and the value byte at
                        // bs[17]: 00 00 gives 2, 00 01 gives 3, 01 00 gives 0 and 01 01 gives 1,
                        // the inverse of Set_ProtocolConfig.
                        case Gen2_Target:
                            if (bs[16]==0) {
                                if (bs[17]==0) {
                                    return 2;
                                }
                                return 3;
                            }
                            else{
                                if (bs[17]==0) {
                                    return 0;
                                }
                                return 1;
                            }
                        default:
                            break;
                    }

                }
                break;
            case FRENQENCY:
                if( bs[14] == 0x5A )
                    return ((int)0x5A) & 0xff;

                // A 1 at bs[14] marks the dwell reply requested by Get_Frenqency_time, and the
                // next four bytes form the time.
                if (bs[14]==1) {
                    int iOutcome = 0;
                    iOutcome = ((bs[15] & 0xFF) << 24) | ((bs[16] & 0xFF) << 16)
                            | ((bs[17] & 0xFF) << 8) | (bs[18] & 0xFF);
                    return iOutcome;
                }

                // Otherwise every four bytes from index 14 become one big-endian frequency, so
                // eight value bytes give two entries.
                List<Integer> ListInt = new ArrayList<Integer>();
                for(int i=14;i<bs.length;i+=4)
                    ListInt.add( ((bs[i + 0] & 0xff) << 24) | ((bs[i + 1] & 0xff) << 16) | ((bs[i + 2] & 0xff) << 8) | (bs[i + 3] & 0xff) );
                int[] Int_Frequency = new int[ListInt.size()];
                for(int i=0;i<ListInt.size();i++)
                    Int_Frequency[i]=ListInt.get(i);

                return (int[])Int_Frequency;

            case REGION:
                // Region bytes 0x01, 0x06, 0x08, 0x0A, 0x03, 0x05 and 0x04 map to NA, China,
                // Europe3, China2, Korea, Unknown and IN. The default marker 0x5A also maps to NA,
                // and any other byte leaves OPEN.
                Region.RegionE regionE = Region.RegionE.OPEN;
                if (bs[14]==0x01) {
                    regionE = Region.RegionE.NA;
                }else if(bs[14]==0x06){
                    regionE = Region.RegionE.China;
                }else if(bs[14]==0x08){
                    regionE = Region.RegionE.Europe3;
                }
                else if(bs[14]==0x0A){
                    regionE = Region.RegionE.China2;
                }else if(bs[14]==0x5A){
                    regionE = Region.RegionE.NA;
                }
                else if(bs[14]==0x03){
                    regionE = Region.RegionE.Korea;
                }
                else if(bs[14]==0x05){
                    regionE = Region.RegionE.Unknown;
                }
                else if(bs[14]==0x04){
                    regionE = Region.RegionE.IN;
                }
                return regionE;

            // Four big-endian bytes from index 14, so 115200 arrives as 00 01 C2 00.
            case BAUDRATE:
                return  ((bs[14 + 0] & 0xff) << 24) | ((bs[14 + 1] & 0xff) << 16) | ((bs[14 + 2] & 0xff) << 8) | (bs[14 + 3] & 0xff);
            // 0x5A is the default marker. A 1 at bs[14], echoing the 1 that Get_ReaderConfig sent,
            // is followed by the parameter code at bs[15] and its value at bs[16].
            case READERCONFIG:
                if( (bs[14] & 0xFF) == 0x5A )
                    return ((int)0x5A) & 0xff;
                if((bs[14])==0x01) {
                    return (int)bs[16];
                }
                break;
            case RUNTOAPP:
                // True only when the four bytes from index 14 equal autoappMagic exactly; any
                // other value, including 0, gives false.
                if( (((bs[14 + 0] & 0xff) << 24) | ((bs[14 + 1] & 0xff) << 16) | ((bs[14 + 2] & 0xff) << 8) | (bs[14 + 3] & 0xff)) == autoappMagic )
                    return true;
                else
                    return false;
            default:
                break;
        }
        return null;
    }

    /**
     * 发送命令并将响应填入指定的解析对象
     * @param returnInf 解析对象
     * @param data 要发送的帧
     * @return 填好数据的解析对象
     */
    protected DataCmdReturn_inf sendAndReceiveInto(DataCmdReturn_inf returnInf, byte[] data) throws CommunicationException, ReaderException
    {
        // Same exchange as sendAndReceive but fills a caller-supplied DataCmdReturn_inf, so other
        // reply parsers get the head search and the CRC, command and status checks of
        // readResponse.
        comm.Comm_Write(data, 0, data.length);
        RxBuffer buffer = new RxBuffer();
        readResponse(3000, buffer, data[2] & 0xff);
        returnInf.GetData(buffer.buffer);
        return returnInf;
    }

    /**
     * 设置 workprofile
     * @param profile 0~5
     * @throws OpFailedException 操作失败
     * @throws ReaderException
     */
    public void setWorkProfile(int profile) throws CommunicationException, ReaderException, OpFailedException
    {
        // One prebuilt frame per profile; row n is sent for profile n.
        byte[][] commands = {
                { (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x10, (byte) 0xDE, (byte) 0xF8 },
                { (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x11, (byte) 0xDE, (byte) 0xF9 },
                { (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x12, (byte) 0xDE, (byte) 0xFA },
                { (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x13, (byte) 0xDE, (byte) 0xFB },
                { (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x14, (byte) 0xDE, (byte) 0xFC },
                { (byte) 0xFF, 0x03, (byte) 0x9B, 0x05, 0x02, 0x15, (byte) 0xDE, (byte) 0xFD } };
        // Profiles 6 and above send nothing and return normally.
        if (profile < 6)
        {
            SLBDataCmdReturn b = sendAndReceive(commands[profile]);
            if (b.Status()!=0)
            {
                throw new OpFailedException(com.norrilin.ReaderException.ERROR.OPFAILED_EORROR,b.Status());
            }
        }
    }

    /**
     * Formats length bytes from start as upper-case hex pairs, or returns the empty string when
     * length exceeds the whole array. verifyCrc's log passes the frame's head index and len + 7.
     */
    public final String bytes_Hexstr(byte[] b, int start, int length){
        if (length > b.length)
            return "";
        StringBuffer sb = new StringBuffer(length);
        String tmp = "";
        for(int n=start;n<start + length;n++){
            tmp = Integer.toHexString(b[n] & 0xFF);
            if(tmp.length()<2)
                sb.append(0);
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Leaves comm null; it is a public field and must be assigned before any method that sends or
     * receives.
     */
    public SLBthReader(){
    }

    /**
     * int转化为4字节数组(大端)
     * @param iSource 源值
     * @return 返回转化后的字节数组
     */
    private byte[] intToBytes( int iSource )
    {
        // Splits an int into four bytes, most significant first, so 0x08003080 gives 08 00 30 80.
        // WriteBlock and ChecksumBlock use it for addresses and lengths.
        byte[] bLocalArr = new byte[4];

        bLocalArr[0] = (byte) ((iSource >> 24) & 0xFF);
        bLocalArr[1] = (byte) ((iSource >> 16)  & 0xFF);
        bLocalArr[2] = (byte) ((iSource >> 8)  & 0xFF);
        bLocalArr[3] = (byte) (iSource  & 0xFF);
        return bLocalArr;
    }

    /**
     * Exposes buildFrame; the result (head, data length, cmdcode, data, CRC) is ready to write to
     * comm.
     */
    public byte[] Build_CustomCmds( int cmdcode, Byte[] data )
    {
        return buildFrame(cmdcode, data);
    }
    /**
     * Exposes buildSubFrame; the class itself passes such results as the data of buildFrame.
     */
    public Byte[] Build_CustomSubCmds( int cmdcode, Byte[] data )
    {
        return buildSubFrame(cmdcode, data);
    }

    /**
     * Codes carried as the fourth request byte of Get_ProtocolConfig and Set_ProtocolConfig, and
     * read back from bs[15] by parseResponse.
     */
    public static enum Param_Protocol
    {
        //  0x00: session
        Gen2_Session(0),
        //  0x01: target
        Gen2_Target(1),
        //  0x02: M
        Gen2_M(2),
        //  0x12: Q
        Gen2_Q(0x12),

        // end
        ;

        int code = 0;

        Param_Protocol( int code ) { this.code = code; }

        /** 根据操作值获得枚举项 */
        static public Param_Protocol valueOf( int value )
        {
            // Any other code returns null, which makes the switch in parseResponse throw
            // NullPointerException.
            switch( value )
            {
                case 0: return Gen2_Session;
                case 1: return Gen2_Target;
                case 2: return Gen2_M;
                case 0x12: return Gen2_Q;
                default: return null;
            }
        }

        /** 获得该枚举项的值 */
        public int value()
        { return code; }
    }

    /**
     * Codes sent as the fourth request byte of Get_ReaderConfig and Set_ReaderConfig; there is no
     * valueOf, so replies are not mapped back to these items.
     */
    public static enum Param_ReaderConf{
        Antenna_Identifier(0x00),

        Transmit_Mode(0x01),

        Maximum_EPC_Length(0x02),

        GPIO_Antenna_Switch(0x03),

        Check_Antenna_Connection(0x04),

        Record_highest_RSSI(0x06),
        TagData_Identifier(0x08);

        int code = 0;
        Param_ReaderConf( int code ) { this.code = code; }

        /** 获得该枚举项的值 */
        public int value()
        { return code; }
    }

    /**
     * Codes placed in the first argument byte of 0xAA40 requests, or used directly as the
     * sub-command (RUNTOAPP, BAUDRATE), and read back from index 12 by parseResponse.
     */
    public static enum SubCmdCodeE
    {
        // 运行到应用程序
        RUNTOAPP( 0x04 ),
        // 波特率
        BAUDRATE( 0x06 ),
        // 天线端口与功率
        ANTNPOWER( 0x91 ),
        // 频率
        FRENQENCY( 0x95 ),
        // 区域
        REGION( 0x97 ),
        // 读写器硬件配置
        READERCONFIG( 0x9A ),
        // 协议配置
        PROTOCOL( 0x9B ),

        // 恢复出厂
        RESET( 0xAA ),
        // 升级准备
        READYUPDATE( 0xAB ),
        // end
        ;

        int code = 0;

        SubCmdCodeE( int code ) { this.code = code; }

        /** 根据操作值获得枚举项 */
        static public SubCmdCodeE valueOf( int value )
        {
            // Unknown codes return null.
            switch( value )
            {
                case 0x04: return RUNTOAPP;
                case 0x06: return BAUDRATE;
                case 0x91: return ANTNPOWER;
                case 0x95: return FRENQENCY;
                case 0x97: return REGION;
                case 0x9A: return READERCONFIG;
                case 0x9B: return PROTOCOL;
                case 0xAA: return RESET;
                case 0xAB: return READYUPDATE;
                default: return null;
            }
        }

        /** 获得该枚举项的值 */
        public int value()
        { return code; }
    }

    /** 校验升级文件的数据块 */
    private class ChecksumBlock
    {

        /**
         * Summarises the whole firmware image for the CHECKFIRMWARE request: its length in
         * four-byte words and a separate byte sum for each of the four byte positions within a
         * word.
         */
        public ChecksumBlock(int address, byte[] dataBlock) throws Exception
        {
            if (dataBlock.length / 4 < 0 && dataBlock.length / 4 > 0x20)
            {
                throw new Exception("长度不对");
            }
            length = dataBlock.length / 4;

            this.address = address;

            // Byte i goes to lane i % 4, and only the low byte of each lane sum is kept. 01 02 03
            // 04 05 06 07 08 gives sums 06 08 0A 0C and a length of 2 words.
            for (int i = 0; i < dataBlock.length; ++i)
            {
                switch (i % 4)
                {
                    case 0:
                        sum0 += dataBlock[i];
                        break;
                    case 1:
                        sum1 += dataBlock[i];
                        break;
                    case 2:
                        sum2 += dataBlock[i];
                        break;
                    case 3:
                        sum3 += dataBlock[i];
                        break;
                }

            }
            sums = new byte[4];
            sums[0] = (byte)(sum0 & 0xFF);
            sums[1] = (byte)(sum1 & 0xFF);
            sums[2] = (byte)(sum2 & 0xFF);
            sums[3] = (byte)(sum3 & 0xFF);

        }

        int length;
        int address;
        int sum0;
        int sum1;
        int sum2;
        int sum3;
        byte[] sums;

        /**
         * Twelve bytes: start address and word count, both big-endian, then the four lane sums.
         */
        public Byte[] toBytes()
        {
            Byte[] tem = null;
            List<Byte> list = new ArrayList<Byte>();

            byte[] addr = intToBytes(address);
            for(int i = 0; i < 4; ++i)
            {
                list.add(addr[i]);
            }
            addr = intToBytes(length);
            for(int i = 0; i < 4; ++i)
            {
                list.add(addr[i]);
            }

            for (int i = 0; i < 4; i++) {
                list.add(sums[i]);
            }

            tem = new Byte[list.size()];
            list.toArray(tem);

            return tem;
        }

    }

    /** 写升级文件的数据块 */
    private class WriteBlock
    {
        /**
         * Describes one flash write. sof marks the last block with 0xFF, address is where the data
         * goes, and length counts four-byte words, so 128 bytes give 32.
         */
        public WriteBlock(int sof, int address, byte[] data)
        {
            this.address = address;
            this.sof = (byte)sof;
            length = data.length / 4;
            this.data = data;
        }

        int address;
        byte sof;
        int length;
        byte[] data;

        /**
         * The layout is sof, four address bytes, the word count as one byte, then the raw data, so
         * a full 128-byte block is 134 bytes. The word count fits its byte only while a block is
         * at most 1020 bytes.
         */
        public Byte[] toBytes()
        {
            Byte[] tem = null;
            List<Byte> list = new ArrayList<Byte>();
            list.add(sof);
            byte[] addr = intToBytes(address);
            for(int i = 0; i < 4; ++i)
            {
                list.add(addr[i]);
            }
            list.add((byte)(length));
            for (int i = 0; i < this.data.length; i++) {
                list.add(this.data[i]);
            }
            tem = new Byte[list.size()];
            list.toArray(tem);
            return tem;
        }
    }

    /********************** 关于数据帧解析类 *************************/
    public  interface DataCmdReturn_inf {
        /** 从字节块中获得命令结构体
         * @param bb 蓝牙接收到的全部原始数据
         */
        public void GetData(byte[] bb);

        /** 从字节块中获得值 */
        public Object GetValue();


    }

    /** 各种命令的返回值 (帧格式解析类)*/
    public class DataCmdReturn {
        /** 帧头码 */
        private int headerCode;

        /** 数据块长度(除开CRC) */
        private int dataLength;

        /** 返回的状态码 */
        private int status;

        /** 命令码 */
        private int command;

        /** CRC校验列表 */
        private byte[] crc;

        /**
         * 数据块
         */
        private byte[] data;

        /** 从字节块中获得命令结构体 */
        public void GetData(byte[] bb){

            // Splits a raw reply laid out as head, length, command, two status bytes and data. The
            // number of data bytes copied comes from byte 1, and the CRC is taken from the last
            // two bytes of bb.
            crc = new byte[2];
            headerCode = bb[0];
            dataLength = (int)(bb[1] & 0xFF);
            command = (int)bb[2];
            //状态码是两个字节的
            status = bb[3] << 8 | bb[4];

            data = new byte[dataLength];
            System.arraycopy(bb, 5 ,data,0 ,dataLength);

            crc[0] = bb[bb.length-2];
            crc[1] = bb[bb.length-1];
        }

        /** 获得帧头码 */
        public int HeaderCode()
        { return headerCode; }

        /** 获得包字节数 */
        public int DataLength()
        { return dataLength; }

        /** 获得附加有效数据包(对于某些命令)*/
        public byte[] Data()
        { return data; }

        /** 获得状态码 */
        public int Status()
        { return status; }

    }

    /**
     * Holds the result of decoding quick-read traffic, either from a single frame body (byte[]
     * constructor) or from every complete frame in a receive buffer (Message constructor). Parse
     * errors are caught and stored in failed and error instead of being thrown, so callers check
     * failed before using tags, moduleVersion or the flags.
     */
    public class RevdQuicklyInfo {
        /**
         * 解析是否失败
         */
        boolean failed;

        /**
         * 模块版本号
         */
        short moduleVersion;

        /**
         * 收到快读开始命令码
         */
        boolean quicklyRead;

        /**
         * 是否获得标签信息
         */
        boolean hasTags;

        /**
         * 收到快读结束命令码
         */
        boolean quicklyStop;

        /**
         * 收到以XTSJ开头的帧
         */
        boolean xtsjFrame;
        /**快读获得的标签信息*/
        TagFlags tagFlags;
        /**
         * Filled only by the constructors: one slot in the byte[] form, and one per checked tag
         * frame in the Message form.
         */
        SLBTaginfo[] tags;
        Exception error;


        /**
         * Classifies a frame body by its first four bytes as a sub-frame reply, the marker frame
         * recorded by xtsjFrame, or tag data. Any exception during decoding, including an
         * out-of-range copy on a short array, sets failed and error.
         */
        public RevdQuicklyInfo(byte[] bb) throws Exception {
            try {
                failed = false;
                xtsjFrame = false;
                hasTags = false;
                // These four bytes are the start of getPrefixBytes. Bytes 10 and 11, where
                // buildSubFrame puts the sub-command code after the prefix, go into moduleVersion.
                if ( bb[0] == 0x4D
                        && bb[1] == 0x6F
                        && bb[2] == 0x64
                        && bb[3] == 0x75 )
                {
                    moduleVersion = (short) (((bb[10] & 0xFF) << 8) | bb[11]);
                }
                else if( bb[0] == 0x58
                        && bb[1] == 0x54
                        && bb[2] == 0x53
                        && bb[3] == 0x4A )
                {
                    xtsjFrame = true;
                }
                else {
                    // Tag data starts with a two-byte TagFlags word, then the metadata fields it
                    // enables, a length byte, and that many PC, EPC and CRC bytes.
                    hasTags = true;
                    byte[] tagFlagsBytes = new byte[2];
                    int tagFlagsBytesLength = 2;
                    System.arraycopy(bb, 0 ,tagFlagsBytes,0 ,tagFlagsBytesLength);
                    tagFlags = new TagFlags( tagFlagsBytes );
                    int tags_index = tagFlagsBytesLength;
                    // Only one tag is decoded from a body in this form.
                    tags = new SLBTaginfo[1];
                    if ( 0 < tags.length ){
                        for( int i = 0; i < tags.length; i ++ ) {
                            short tagExtrasBytesLength = 0;
                            if( tagFlags.hasEmbeddedFlag() ){
                                byte[] eRevuence = new byte[2];
                                // When the embedded flag is set, its two-byte bit count is the
                                // last fixed field, at fieldLength - 2 from the metadata start,
                                // and bits / 8 embedded bytes extend the metadata slice. With
                                // flags 0x0082 (RSSI and embedded), fieldLength is 3, and a count
                                // of 0x0020 adds 4 bytes.
                                System.arraycopy(bb, (tags_index + tagFlags.getFieldLength()- 2 ) ,eRevuence,0 ,2);
                                tagExtrasBytesLength = reverseToShort(eRevuence);
                            }
                            byte[] tagExtrasBytes =
                                    new byte[tagFlags.getFieldLength() + tagExtrasBytesLength/8];
                            int tagExtrasBytesLength1 = tagExtrasBytes.length;
                            System.arraycopy(bb, tags_index ,tagExtrasBytes,0 ,tagExtrasBytesLength1);
                            tags_index += tagExtrasBytesLength1;

                            // The length byte covers PC, EPC and CRC together; SLBTaginfo
                            // subtracts 4 to get the EPC length.
                            int tagEpcBytesLength = bb[tags_index++];
                            byte[] tagEpcBytes = new byte[tagEpcBytesLength];
                            System.arraycopy(bb, tags_index ,tagEpcBytes,0 ,tagEpcBytesLength);
                            tags_index += tagEpcBytesLength;
                            tags[i] = new SLBTaginfo(tagEpcBytes,tagEpcBytesLength, tagExtrasBytes,tagFlags);
                        }
                    }
                }

            } catch (Exception e) {
                failed = true;
                error  = e;
            }
        }


        /**
         * Checks one frame inside the buffer; packageIdex is the index of its length byte. The CRC
         * of the len + 4 bytes from there must match the two bytes that follow. On a mismatch the
         * frame is logged from its head, one byte earlier, and ReaderCommException is thrown.
         */
        private void verifyCrc( SerialReader.Message m , int packageIdex, int len) throws Exception
        {
            short calculatedCRC = crc16( m.a , packageIdex , len + 4 );
            if ( ((byte) (m.a[packageIdex + len + 4] & 0xff) != (byte)((  calculatedCRC >> 8) & 0xFF))
                    ||( (byte) (m.a[packageIdex + len + 5] & 0xff) != (byte)(  calculatedCRC & 0xFF) ) ){

                LogD.LOGD("crc failed pos :" + packageIdex + " len:" + (len + 7) + " check data:" + bytes_Hexstr(m.a, packageIdex - 1,len + 7));

                throw new ReaderCommException(String.format(
                        "failed crc check.  Message crc 0x%X%X data crc 0x%X%X",
                        m.a[packageIdex + len + 4]
                        ,m.a[packageIdex + len + 5]
                        ,((calculatedCRC >> 8) & 0xFF)
                        ,(calculatedCRC & 0xFF)
                ));
            }
        }


        /**
         * Returns 0 when no tag array was built.
         */
        public int Count(){  return (tags == null || tags.length == 0) ? 0 : tags.length; }

        /**
         * Returns null for a missing array or a position past the end; a negative position still
         * throws.
         */
        public SLBTaginfo getTag( int position )
        {
            if ( tags == null )  return null;
            if ( position >= tags.length ) return null;

            return tags[position];
        }


        /**
         * 解析快读数据缓冲区中的帧
         * @param m 接收缓冲
         * @throws ReaderException
         */
        public RevdQuicklyInfo(SerialReader.Message m) throws ReaderException {
            // Parses every complete frame in m.a from m.c while below m.b, collecting tags and
            // setting the frame flags. Bytes of an unfinished frame are moved to the front of m.a
            // so later data can complete it, and m.b and m.c are updated as frames are consumed.
            // Any exception is caught and stored in failed and error.
            String str = " ";
            List<SLBTaginfo> tagInfoList = new ArrayList<SLBTaginfo>();

            int pos = m.c;
            LogD.LOGD("readindex:" + m.c+"  writeIndex:" + m.b);
            int len = 0;

            failed = false;
            xtsjFrame = false;
            hasTags = false;
            try{
                while(pos<m.b){
                    String posAndbyte = "st pos:"+pos;
                    // A byte other than 0xFF at pos starts a search for the next 0xFF; the skipped
                    // bytes are dropped by moving m.c and pos onto it.
                    if ((byte)(m.a[pos]&0xff) != (byte)0xff) {
                        boolean sofFound = false;
                        for (int i = pos + 1; i < m.b; i++) {
                            if (m.a[i] == (byte) 0xff) {
                                sofFound = true;
                                m.c = i;
                                LogD.LOGD("FF is not first,pos is " + i + " but at:" + i);
                                pos = i;
                                break;
                            }
                        }
                        // No 0xFF before m.b. When m.ErrisAllowdata_v is set and ErrisOverAllow()
                        // is false, m.b and m.c are reset to 0 and parsing ends quietly. Otherwise
                        // the exception thrown depends on whether every byte up to m.b is zero.
                        if (!sofFound) {
                            if (m.ErrisAllowdata_v) {
                                if (m.ErrisOverAllow() == false)
                                {
                                    m.b = 0;
                                    m.c = 0;
                                    LogD.LOGD("errdata pass no sof found");
                                    return;
                                }
                                LogD.LOGD("errdata too many 1++++++++++++");
                            }
                            int pack = 0;
                            for (int i = 0; i < m.b; i++)
                            {
                                pack += (m.a[i] & 0xff);
                            }

                            String byteAndPos = posAndbyte+ "=" + Functional.byte_HexString(m.a[pos]);

                            LogD.LOGD(byteAndPos+" sofFound not");
                            // A run of only zero bytes is reported with its own message, distinct
                            // from No FF Found.
                            if (pack == 0) {
                                throw new ReaderCommException(String.format("blue set happend error\uff0creboot"));
                            }
                            throw new ReaderCommException(String.format("No FF Found"));
                        }
                    }

                    // 读取长度字节
                    boolean notEnough;
                    int lenPos;
                    // pos moves past the 0xFF to the length byte. notEnough records that the
                    // buffer ends before the length is available, and lenPos keeps the index that
                    // verifyCrc needs.
                    if (pos < m.b) {
                        pos++;
                        notEnough = false;
                    } else
                        notEnough = true;
                    if (pos >= m.b) {
                        notEnough = true;
                        lenPos = 0;
                    } else {
                        len = m.a[pos] & 0xff;
                        lenPos = pos;
                        pos++;
                    }

                    // A frame of len + 7 bytes starts at pos - 2 (its 0xFF), so it is complete
                    // when m.b - pos + 2 is at least len + 7. With len = 10 and the head at 0, m.b
                    // must be at least 17.
                    if (len + 7 <= m.b - pos + 2 && !notEnough) {
                        int cmd = m.a[pos++] & 0xff;
                        // In the tolerant mode the CRC is checked first, and a bad frame is
                        // skipped instead of ending the parse. If an 0xFF with 0xAA two bytes
                        // later appears inside the frame, parsing resumes there; otherwise pos
                        // jumps forward by len + 5.
                        if (m.ErrisAllowdata_v) {
                            // 在本帧范围内查找下一个 FF ?? AA 帧头
                            int end = len + 7 + lenPos;
                            int errdatapos = lenPos + 1;
                            boolean over = false;
                            for (; errdatapos < end; errdatapos++) {
                                if ((m.a[errdatapos] & 0xff) == 0xff
                                        && errdatapos + 2 < end
                                        && (m.a[errdatapos + 2] & 0xff) == 0xaa) {
                                    over = true;
                                    break;
                                }
                            }
                            if (!over)
                                errdatapos = 0;
                            try {
                                verifyCrc(m, lenPos, len);
                            } catch (Exception e) {
                                // Once ErrisOverAllow() is true, a CRC error is rethrown and
                                // caught by the handlers at the end of the constructor.
                                if (m.ErrisOverAllow()) {
                                    LogD.LOGD("errdata too many 2++++++++++++++");
                                    throw e;
                                }
                                if (over) {
                                    LogD.LOGD("pass the errdata1:" + bytes_Hexstr(m.a, lenPos - 1, errdatapos - lenPos + 1) + " and go on");
                                } else {
                                    len += 5;
                                    errdatapos = pos + len;
                                    LogD.LOGD("pass the errdata2:" + bytes_Hexstr(m.a, lenPos - 1, errdatapos - lenPos + 1) + " and go on");
                                }
                                pos = errdatapos;
                                len = 0;
                                continue;
                            }
                        }

                        // status comes from m.c(pos), and pos then moves past the two status
                        // bytes.
                        int status = m.c(pos);
                        pos += 2;
                        // For commands other than SLRMO_OP, any nonzero status throws
                        // ReaderCodeException here, before the 0x7Fxx test, so only SLRMO_OP
                        // frames can end in ReaderFatalException.
                        if (cmd != SLBCmdCodeE.SLRMO_OP.value() && status != 0) {
                            throw new ReaderCodeException(status);
                        }
                        if ((status & 0x7f00) == 0x7f00) {
                            LogD.LOGD("7FXX 7FXX pos:" + (pos - 2) + "=" + String.format("%x", status));
                            throw new ReaderFatalException(String.format("Reader assert 0x%x", status));
                        }
                        if (status != 0) {
                            LogD.LOGD("!TM_SUCCESS pos:" + (pos - 2) + "=" + String.format("%x", status));
                            throw new ReaderCodeException(status);
                        }

                        // A body starting with the prefix bytes carries the sub-command code at
                        // pos + 10, and the matching flag is set when it equals QuicklyRead or
                        // QuicklyStop. pos then moves 14 bytes past the body start.
                        if (m.a[pos] == 0x4D && m.a[pos + 1] == 0x6F && m.a[pos + 2] == 0x64 && m.a[pos + 3] == 0x75) {
                            int versionPos = pos + 10;
                            moduleVersion = (short) (((m.a[versionPos] & 0xFF) << 8) | m.a[versionPos + 1]);
                            pos = 2 + (versionPos + 2);
                            // Outside the tolerant mode the CRC is checked only after the body has
                            // been recognised.
                            if (!m.ErrisAllowdata_v) {
                                verifyCrc(m, lenPos, len);
                            }
                            if ((moduleVersion & 0xffff) == SLBSUBCmdCodeE.QuicklyRead.code) {
                                quicklyRead = true;
                            } else if ((moduleVersion & 0xffff) == SLBSUBCmdCodeE.QuicklyStop.code) {
                                quicklyStop = true;
                            }
                        } else if (m.a[pos] == 0x58 && m.a[pos + 1] == 0x54 && m.a[pos + 2] == 0x53 && m.a[pos + 3] == 0x4A) {
                            xtsjFrame = true;
                            pos += 4;
                            pos += 2;
                            if ((m.a[pos - 2] & 0x70) != 0) {
                                pos += 0;
                            }
                            pos = 2 + pos;
                            if (!m.ErrisAllowdata_v) {
                                verifyCrc(m, lenPos, len);
                            }
                        } else {
                            // Tag frame: flags, metadata sized by TagFlags plus any embedded
                            // bytes, an EPC length byte, the PC/EPC/CRC bytes, then two more bytes
                            // that pos skips. If pos runs past m.b at either check, the loop stops
                            // and the tag is not recorded.
                            byte[] tagFlagsBytes = new byte[2];
                            System.arraycopy(m.a, pos, tagFlagsBytes, 0, 2);
                            pos += 2;
                            tagFlags = new TagFlags(tagFlagsBytes);
                            short tagExtrasBytesLength = 0;
                            if (tagFlags.hasEmbeddedFlag()) {
                                byte[] eRevuence = new byte[2];
                                System.arraycopy(m.a, tagFlags.getFieldLength() + pos - 2, eRevuence, 0, 2);
                                tagExtrasBytesLength = reverseToShort(eRevuence);
                            }
                            int tagExtrasBytesLength1 = tagFlags.getFieldLength() + tagExtrasBytesLength / 8;
                            byte[] tagExtrasBytes = new byte[tagExtrasBytesLength1];
                            System.arraycopy(m.a, pos, tagExtrasBytes, 0, tagExtrasBytesLength1);
                            pos += tagExtrasBytesLength1;
                            if (pos >= m.b) {
                                break;
                            }
                            byte tagEpcBytesLength = m.a[pos];
                            byte[] tagEpcBytes = new byte[tagEpcBytesLength];
                            System.arraycopy(m.a, pos + 1, tagEpcBytes, 0, tagEpcBytesLength);
                            SLBTaginfo ot = new SLBTaginfo(tagEpcBytes, tagEpcBytesLength, tagExtrasBytes, tagFlags);
                            pos = pos + 1 + tagEpcBytesLength;
                            if (pos >= m.b) {
                                break;
                            }
                            pos += 2;
                            if (!m.ErrisAllowdata_v) {
                                verifyCrc(m, lenPos, len);
                            }
                            // A tag is kept only after its frame's CRC has been checked, here or
                            // earlier in tolerant mode.
                            tagInfoList.add(ot);
                            hasTags = true;
                        }
                        len = 0;
                        continue;
                    }

                    // 数据不完整
                    if (System.currentTimeMillis() - m.d > m.e) {
                        LogD.LOGD("length not enough and time out");
                        throw new ReaderException("length not enough and time out");
                    }
                    // When a frame is incomplete, the tags gathered so far are published before
                    // returning, so the caller gets every complete frame while the last one waits
                    // for more bytes.
                    if (hasTags) {
                        tags = new SLBTaginfo[ tagInfoList.size() ];
                        tagInfoList.toArray(tags);
                        LogD.LOGD("get tag:" + tags.length);
                    }
                    // The partial frame is copied to the front from its 0xFF at pos - 2. If it
                    // starts at 40 and m.b is 50, ten bytes move to 0..9, m.b becomes 10 and m.c
                    // becomes 0.
                    if (pos > 2) {
                        // 把剩余字节移到缓冲区开头
                        System.arraycopy(m.a, pos - 2, m.a, 0, m.b - pos + 2);
                        m.c = 0;
                        m.b = m.b - pos + 2;
                        LogD.LOGD("move rest bytes first rdx:" + m.c + "  wdx:" + m.b + " " + bytes_Hexstr(m.a, 0, m.b));
                    }
                    return;
                }

                // When the loop ends, m.b and m.c are set from where pos stopped, and tags is
                // built from every recorded tag, possibly none.
                if(pos >= m.b ){
                    m.b = 0;
                    m.c = 0;
                }else{
                    m.c = pos;
                    m.b = m.b -pos;
                }
                tags = new SLBTaginfo[ tagInfoList.size() ];
                tagInfoList.toArray(tags);
                LogD.LOGD("ok tag:"+tags.length);
            }
            catch (ReaderException e) {
                LogD.LOGD("A1-- "+e.getMessage() );

                // A CRC failure sets m.c to pos, and a length timeout resets m.b and m.c to 0.
                // Tags already collected are still published, but failed is set.
                if( e.getMessage().contains("failed crc check"))
                {
                    m.c = pos;
                }
                if( e.getMessage().contains("length not enough"))
                {
                    m.b = 0;
                    m.c = 0;

                }
                if (hasTags) {
                    tags = new SLBTaginfo[ tagInfoList.size() ];
                    tagInfoList.toArray(tags);
                }
                LogD.LOGD_long("revd data:"+bytes_Hexstr(m.a,0,m.b));
                failed = true;
                error  = e;
            }
            catch (Exception e) {
                // Other exceptions, such as an index running past the array, are logged with their
                // stack trace and the buffer contents and stored in error.
                StackTraceElement[] trace = e.getStackTrace();
                for (int i = 0; i < trace.length; i++) {
                    str += trace[i].toString() + "\r\n";
                }
                LogD.LOGD("A2-- "+e.getMessage() + str );
                LogD.LOGD_long("revd data:"+bytes_Hexstr(m.a,0,m.b));
                failed = true;
                error  = e;
            }
        }

    }

    /**
     * Decodes an inventory reply. With readOption 0 the body is a list of tags, each with
     * metadata, a bit length and PC/EPC/CRC bytes. Otherwise it is a read result: a four-byte
     * total count, a word count, a tag count, one metadata block, the PC and EPC, then wordCount *
     * 2 data bytes. Errors are rethrown unchanged.
     */
    public class SLBTagsInvenInfo
    {
        public SLBTagsInvenInfo(byte[] values) throws Exception {

            try {
                int indexStart = 0;
                byte[] array = new byte[2];
                System.arraycopy(values, indexStart, array, 0, 2);
                flags = new TagFlags(array);
                indexStart += 2;
                readOption = (int)values[indexStart++];
                if (readOption == 0) {
                    tags = new SLBTaginfo[values[indexStart++]];
                    if (0 < tags.length) {
                        for (int i = 0; i < tags.length; ++i) {
                            short fieldCount = 0;
                            if( flags.hasEmbeddedFlag() ) {
                                byte[] eRevuence = new byte[2];
                                // As in RevdQuicklyInfo, the embedded bit count is the last two
                                // bytes of the fixed metadata, and count / 8 embedded bytes extend
                                // the metadata slice.
                                System.arraycopy(values, (indexStart + flags.getFieldLength()- 2 ) ,eRevuence,0 ,2);
                                fieldCount = reverseToShort(eRevuence);
                            }
                            byte[] fieldsBytes = new byte[flags.getFieldLength() + fieldCount/8];
                            System.arraycopy(values, indexStart, fieldsBytes, 0, fieldsBytes.length);
                            indexStart += fieldsBytes.length;
                            array = new byte[2];
                            System.arraycopy(values, indexStart, array, 0, 2);
                            indexStart += 2;

                            // The two-byte field is a length in bits, and the formula equals bits
                            // / 8 when bits is a multiple of 8. 0x0080 gives (128 - 32) / 8 + 4 =
                            // 16 bytes, which SLBTaginfo splits into 2 PC, 12 EPC and 2 CRC bytes.
                            int length = (reverseToShort(array) - 32)/8 + 4;
                            byte[] tagBytes = new byte[length];// PC+EPC length
                            System.arraycopy(values, indexStart, tagBytes, 0, tagBytes.length);
                            indexStart += tagBytes.length;

                            tags[i] = new SLBTaginfo(tagBytes, tagBytes.length,fieldsBytes, flags);
                        }
                    }
                }else{
                    //已读标签:
                    totalCount = bytesToIntAt(values, indexStart);
                    // After the total come wordCount and the tag count; only when that count is
                    // above zero are the metadata, PC, EPC and data read.
                    indexStart += 4;
                    wordCount = values[indexStart++];
                    tags = new SLBTaginfo[values[indexStart++]];
                    if (0 < tags.length) {
                        byte[] fieldsBytes = new byte[ flags.getFieldLength() ];
                        System.arraycopy(values, indexStart, fieldsBytes, 0, fieldsBytes.length);
                        indexStart += fieldsBytes.length;

                        // The length byte covers PC and EPC, so the EPC gets that length minus the
                        // two PC bytes. The data then takes wordCount * 2 bytes, so a word count
                        // of 4 gives 8 data bytes.
                        byte pcEpcBytesLength = values[indexStart++];

                        pc = new byte[2];
                        epc = new byte[pcEpcBytesLength - 2];

                        System.arraycopy(values, indexStart, pc, 0, 2);
                        indexStart += 2;

                        System.arraycopy(values, indexStart, epc, 0, epc.length);
                        indexStart += epc.length;

                        data = new byte[wordCount * 2];
                        System.arraycopy(values, indexStart, data, 0, data.length);
                    }

                }

            } catch (Exception e) {
                throw e;
            }
        }
        int totalCount;	/* 4B */
        /**
         * Returns null for a position past the end instead of throwing.
         */
        public SLBTaginfo getTag( int position )
        {
            if ( position >= tags.length ) return null;
            return tags[position];
        }

        public int Count(){
            return tags.length;
        }

        public int ReadOption()
        {
            return readOption;
        }

        public byte[] ReadPc()
        {
            return pc;
        }
        public byte[] ReadEpc() {
            return epc;
        }
        public byte[] ReadData() {
            return data;
        }
        TagFlags flags;
        int readOption;	/* 1B */
        SLBTaginfo[] tags;
        int wordCount;
        byte[] pc;
        byte[] epc;
        byte[] data;

    }

    //R902 tags info
    public class R902TagsInvenInfo
    {
        /**
         * Decodes an R902 inventory reply: a two-byte metadata flag word, a send-last byte (any
         * nonzero value is true) and a tag count. Each tag then has a metadata block sized by the
         * flags, a two-byte length in bytes, and that many PC, EPC and CRC bytes.
         */
        public R902TagsInvenInfo(byte[] values) throws Exception {

            try {
                int indexStart = 0;
                byte[] array = new byte[2];
                System.arraycopy(values, indexStart, array, 0, array.length);
                metaFlag = new R902MetadataFlag(array);
                indexStart += array.length;
                if ( values[indexStart++] == 0 )
                    sendLast = false;
                else
                    sendLast = true;
                tags = new R902Taginfo[values[indexStart++]];
                if (0 < tags.length) {
                    for (int i = 0; i < tags.length; ++i) {

                        int MetaDataLength = metaFlag.MetaDataLenth();
                        byte[] metaDataBytes = new byte[MetaDataLength];
                        System.arraycopy(values, indexStart, metaDataBytes, 0, metaDataBytes.length);
                        indexStart += metaDataBytes.length;
                        array = new byte[2];
                        System.arraycopy(values, indexStart, array, 0, 2);
                        indexStart += 2;

                        // Unlike SLBTagsInvenInfo, this length is already in bytes and is used as
                        // given; 16 yields a 12-byte EPC after R902Taginfo subtracts 4.
                        int length = (reverseToShort(array));
                        byte[] tagBytes = new byte[length];// PC+EPC+CRC length
                        System.arraycopy(values, indexStart, tagBytes, 0, tagBytes.length);
                        indexStart += tagBytes.length;

                        tags[i] = new R902Taginfo(tagBytes, tagBytes.length, metaDataBytes, metaFlag);
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }
        public R902Taginfo getTag( int position )
        {
            if ( position >= tags.length ) return null;
            return tags[position];
        }
        public int Count(){
            return tags.length;
        }
        public boolean SendLast(){ return sendLast; }

        R902MetadataFlag metaFlag;	/* 2Byte */
        R902Taginfo[] tags;
        boolean sendLast;

    }

    //R902 tag info
    public class R902Taginfo{

        byte[] pc;					/* 2B */
        byte[] epc;
        byte[] crc;					/* 2B */
        int epcLength;
        int frequency;
        int tagReadCount;
        R902TagMeta meta;

        /**
         * Splits bb into PC (2 bytes), EPC (epcAndCRCLen - 4 bytes) and CRC (2 bytes). It then
         * reads the metadata in cc in a fixed order, each field only when its flag is set: read
         * count (2), RSSI (1), antenna (1), frequency (4).
         */
        public R902Taginfo( byte [] bb, int epcAndCRCLen, byte[] cc, R902MetadataFlag aa) throws Exception{
            meta=new R902TagMeta();
            epcLength = epcAndCRCLen - 4;// epcAndCRClength - crc - pclength

            pc = new byte[2];
            System.arraycopy(bb, 0,pc,0, 2 );

            epc = new byte[epcLength];
            System.arraycopy(bb, 2 ,epc,0 ,epcLength);

            crc = new byte[2];
            System.arraycopy(bb, epcLength + 2 , crc, 0, 2);

            //解析MetaData
            int startAtIdx = 2;
            // startAtIdx is 2 when the two-byte read count is present and 0 otherwise, so later
            // fields start after it.
            if ( aa.TagReadDataCount() ) {
                meta.tagreadcountbyte = new byte[2];
                System.arraycopy(cc, 0 ,meta.tagreadcountbyte,0 ,2);
                tagReadCount = reverseToShort(meta.tagreadcountbyte);
            } else {
                startAtIdx = 0;
            }

            if ( aa.Rssi() ) {
                meta.rssi = cc[startAtIdx];
                startAtIdx += 1;
            }

            if ( aa.AntennaID() ) {
                meta.antennaid = cc[startAtIdx];
                startAtIdx += 1;
            }

            // The frequency is four big-endian bytes. With flags 0x000F the block is count, RSSI,
            // antenna, frequency (8 bytes), and the frequency occupies bytes 4 to 7.
            if ( aa.Frequency() ) {
                meta.frequencybyte = new byte[4];
                System.arraycopy(cc, startAtIdx,meta.frequencybyte,0, 4);
                frequency = reverseToInt( meta.frequencybyte );
            }

        }

        /**
         * Builds a tag without metadata; meta stays empty, so Rssi and AntennaId return 0, and
         * Frequency and TagReadCount stay 0.
         */
        public R902Taginfo( byte [] bb, int epcAndCRCLen){
            meta=new R902TagMeta();
            epcLength = epcAndCRCLen - 4;

            pc = new byte[2];
            System.arraycopy(bb, 0,pc,0, pc.length );

            epc = new byte[epcLength];
            System.arraycopy(bb, 2 ,epc,0 ,epc.length);

            crc = new byte[2];
            System.arraycopy(bb, (epcLength + 2), crc, 0, 2);

        }

        public byte[] EPC(){
            return epc;
        }
        public int EPCLength(){
            return epcLength;
        }
        /**
         * Big-endian and masked, so a low byte such as 0x9C does not spread its sign into the high
         * byte.
         */
        public short CRC() {
            return (short) (((crc[0] & 0xFF) << 8) | (crc[1] & 0xFF));
        }
        public int TagReadCount() {
            return tagReadCount;
        }
        public int Rssi() {
            return meta.rssi;
        }
        public int Frequency() { return frequency; }
        public int AntennaId() {
            return meta.antennaid;
        }
        public short PC() {
            return (short) (((pc[0] & 0xFF) << 8) | (pc[1] & 0xFF));
        }

    }

    //R902 Metadata Flag
    public class R902MetadataFlag{

        int value;		// a value of short
        boolean frequencyFlag;
        boolean tagReadDataCountFlag;
        boolean rssiFlag;
        boolean antennaIdFlag;
        int metaDataLength;

        /**
         * Flag bits 3 to 0 enable frequency (4 bytes), antenna (1), RSSI (1) and read count (2).
         * metaDataLength is the sum of the enabled sizes, so the block size follows from the flags
         * alone.
         */
        public R902MetadataFlag(int value) {
            this.value = value;
            parseFlags();
        }

        public R902MetadataFlag(byte[] bytes) throws Exception {
            this.value = reverseToShort( bytes );
            parseFlags();
        }

        /**
         * Walks bits 3 down to 0: 0x0006 enables antenna and RSSI for 2 bytes, and 0x000F gives 8.
         * Bits above 3 are ignored.
         */
        private void parseFlags() {
            metaDataLength = 0;
            for( int i = 0; i < 4; i ++ ) {
                int flag = (1<<(3-i) ) & value;
                switch( i ) {
                    case 0:
                        if( flag > 0 ) {
                            frequencyFlag = true; metaDataLength += 4;
                        } else frequencyFlag = false;
                        break;

                    case 1:
                        if( flag > 0 ) {
                            antennaIdFlag= true; metaDataLength += 1;
                        } else antennaIdFlag= false;
                        break;

                    case 2:
                        if( flag > 0 ) {
                            rssiFlag = true; metaDataLength += 1;
                        } else rssiFlag = false;
                        break;

                    case 3:
                        if( flag > 0 ) {
                            tagReadDataCountFlag= true; metaDataLength += 2;
                        } else tagReadDataCountFlag= false;
                        break;

                }
            }
        }

        public boolean TagReadDataCount(){
            return tagReadDataCountFlag;
        }
        public boolean Rssi(){
            return rssiFlag;
        }
        public boolean AntennaID(){
            return antennaIdFlag;
        }
        public boolean Frequency(){
            return frequencyFlag;
        }
        public  int MetaDataLenth(){
            return metaDataLength;
        }
        public Byte[] To_CmdData_Byte(){
            byte[] array = To_CmdData();
            Byte[] bytes = new Byte[array.length];
            for (int i = 0; i < array.length; i++) {
                bytes[i] = array[i];
            }
            return bytes;
        }
        /**
         * Returns value as two bytes, high byte first, so 0x000F gives {0x00, 0x0F}.
         */
        public byte[] To_CmdData(){
            byte[] array = new byte[2];
            array[1] = (byte) (value & 0xFF);//取低位
            array[0] = (byte) ((value & 0xFF00) >> 8);//取高位
            return array;
        }
    }

    /**
     * Raw metadata fields filled by R902Taginfo; the no-argument form starts with null arrays and
     * zero bytes.
     */
    public class R902TagMeta
    {
        public byte[] frequencybyte;
        public byte[] tagreadcountbyte;
        public byte rssi;
        public byte antennaid;
        public R902TagMeta( byte[] frequencybyte, byte[] tagreadcountbyte, byte rssi, byte antennaid )
        {
            this.frequencybyte = frequencybyte;
            this.tagreadcountbyte = tagreadcountbyte;
            this.rssi = rssi;
            this.antennaid = antennaid;
        }
        public R902TagMeta(){
        }


    }

    /**
     * One tag decoded from PC/EPC/CRC bytes and, in the second constructor, from metadata selected
     * by TagFlags. The accessors fall back to 0 or an empty array for fields that were absent.
     */
    public class SLBTaginfo{
        TagExtras extras;
        int epcLength;
        byte[] pc;					/* 2B */
        byte[] epc;
        byte[] crc;					/* 2B */

        /**
         * epclen counts PC, EPC and CRC, so 16 gives pc = bb[0..1], epc = bb[2..13] and crc =
         * bb[14..15].
         */
        public SLBTaginfo(  byte[] bb,int epclen){
            extras=new TagExtras();
            epcLength = epclen-4;

            pc = new byte[2];
            System.arraycopy(bb, 0 ,pc,0 ,2);
            epc= new byte[epcLength];
            System.arraycopy(bb, 2 ,epc,0 ,epcLength);

            crc = new byte[2];
            System.arraycopy(bb, epcLength+2 ,crc,0 ,2);

        }

        public SLBTaginfo( byte[] bb, int epclen, byte[] extrasBytes, TagFlags flags ) throws Exception {
            extras=new TagExtras();
            epcLength = epclen-4;

            pc = new byte[2];
            System.arraycopy(bb, 0 ,pc,0 ,2);
            epc= new byte[epcLength];
            System.arraycopy(bb, 2 ,epc,0 ,epcLength);

            crc = new byte[2];
            System.arraycopy(bb, epcLength+2 ,crc,0 ,2);

            // 按标志位依次解析扩展数据
            int index;
            // Metadata is read in flag-bit order, each field only when its flag is set: count 1,
            // RSSI 1, antenna 1, frequency 3, timestamp 4, phase 2, extra 1, embedded length 2.
            // index always points at the next enabled field.
            if ( flags.hasCountFlag() ) {
                extras.tagReadCountBytes = new byte[1];
                System.arraycopy(extrasBytes, 0, extras.tagReadCountBytes, 0, 1);
                index = 1;
            } else {
                index = 0;
            }
            if ( flags.hasRssiFlag() ) {
                extras.rssi = extrasBytes[index];
                index++;
            }
            if ( flags.hasAntennaFlag() ) {
                // Only the low four bits of the antenna byte are kept, so 0x23 gives antenna 3.
                extras.antennaId = (byte) (extrasBytes[index] & 0xf);
                index++;
            }
            if ( flags.hasFrequencyFlag() ) {
                extras.frequencyBytes = new byte[3];
                System.arraycopy(extrasBytes, index, extras.frequencyBytes, 0, 3);
                index += 3;
            }
            if ( flags.hasTimestampFlag() ) {
                extras.timestampBytes = new byte[4];
                System.arraycopy(extrasBytes, index, extras.timestampBytes, 0, 4);
                index += 4;
            }
            if ( flags.hasPhaseFlag() ) {
                extras.phaseBytes = new byte[2];
                System.arraycopy(extrasBytes, index, extras.phaseBytes, 0, 2);
                index += 2;
            }
            if ( flags.hasExtraFlag() ) {
                extras.extraBytes = new byte[1];
                extras.extraBytes[0] = extrasBytes[index];
                index++;
            }
            // The embedded bit count is followed by count / 8 data bytes, so 0x0020 gives 4 bytes.
            // A count below 8 leaves embeddedData null, and EMD then returns an empty array.
            if ( flags.hasEmbeddedFlag() ) {
                byte[] lengthBytes = new byte[2];
                System.arraycopy(extrasBytes, index, lengthBytes, 0, 2);
                int embeddedLength = reverseToShort(lengthBytes) / 8;
                int embeddedStart = index + 2;
                if ( embeddedLength > 0 ) {
                    extras.embeddedData = new byte[embeddedLength];
                    System.arraycopy(extrasBytes, embeddedStart, extras.embeddedData, 0, embeddedLength);
                }
            }
        }


        public short PC()
        {
            if ( pc != null )
                return (short) (((pc[0] & 0xFF) << 8) | (pc[1] & 0xFF));
            else
                return 0;
        }

        public short CRC()
        {
            if ( crc != null )
                return  (short) (((crc[0] & 0xFF) << 8) | (crc[1] & 0xFF));
            else
                return 0;
        }

        /**
         * The three frequency bytes decode big-endian through reverseToInt, so 0D F7 32 gives
         * 915250; the result is 0 when the flag was absent.
         */
        public int Frequency() throws Exception
        {
            if ( extras.frequencyBytes != null )
                return reverseToInt( extras.frequencyBytes );
            else
                return 0;
        }

        public int TagReadCount()
        {
            if ( extras.tagReadCountBytes != null )
                return extras.tagReadCountBytes[0];
            else
                return 0;
        }

        public int Timestamp() throws Exception
        {
            if ( extras.timestampBytes != null )
                return reverseToInt( extras.timestampBytes );
            else
                return 0;
        }

        public int AntennaId()
        {
            return extras.antennaId;
        }

        public int Rssi()
        {
            return extras.rssi;
        }

        public byte[] CRCb(){
            return crc;
        }

        public byte[] PCb(){
            return pc;
        }

        public byte[] EMD(){
            if ( extras.embeddedData != null )
                return extras.embeddedData;
            else
                return new byte[0];
        }

        public byte[] EPC(){ return epc; }

        public int EPCLength(){ return epcLength; }

    }

    /**
     * Holds the optional metadata parsed by SLBTaginfo; byte fields stay 0 and array fields stay
     * null unless their flag was set.
     */
    private class TagExtras {
        /**
         * 读取次数
         */
        public byte[] tagReadCountBytes;
        /**
         * 信号强度
         */
        public byte rssi;
        /**
         * 标签天线号
         */
        public byte antennaId;
        /**
         * 标签对应的频率
         */
        public byte[] frequencyBytes;
        /**
         * 时间戳
         */
        public byte [] timestampBytes;
        /**
         * 相位
         */
        public byte [] phaseBytes;
        /**
         * 附加字节
         */
        public byte [] extraBytes;
        /**
         * 嵌入式数据
         */
        public byte [] embeddedData;

        public TagExtras() {}
    }

    /**
     * Decodes a tag's 16-bit metadata flag word. Bits 0 to 7 enable count, RSSI, antenna,
     * frequency, timestamp, phase, extra and embedded, and fieldLength is the total fixed size of
     * the enabled fields.
     */
    private class TagFlags {
        boolean hasCount;
        boolean hasRssi;
        boolean hasAntenna;
        boolean hasFrequency;
        boolean hasTimestamp;
        boolean hasPhase;
        boolean hasExtra;
        boolean hasEmbedded;
        int fieldLength;
        int value;

        public TagFlags(byte[] bytes) throws Exception {
            this.value = reverseToShort( bytes );
            parseFlags();
        }

        /**
         * Only bits 0 to 7 are examined. 0x0007 enables count, RSSI and antenna for 3 bytes;
         * 0x009A enables RSSI, frequency, timestamp and embedded for 1 + 3 + 4 + 2 = 10 bytes.
         */
        private void parseFlags() {
            fieldLength = 0;
            for( int i = 0; i < 8; i ++ ) {
                int flag = value & (1 << i);
                switch( i ) {
                    case 0: if( flag > 0 ) { hasCount = true; fieldLength += 1; } else hasCount = false; break;
                    case 1: if( flag > 0 ) { hasRssi = true; fieldLength += 1; } else hasRssi = false; break;
                    case 2: if( flag > 0 ) { hasAntenna = true; fieldLength += 1; } else hasAntenna = false; break;
                    case 3: if( flag > 0 ) { hasFrequency = true; fieldLength += 3; } else hasFrequency = false; break;
                    case 4: if( flag > 0 ) { hasTimestamp = true; fieldLength += 4; } else hasTimestamp = false; break;
                    case 5: if( flag > 0 ) { hasPhase = true; fieldLength += 2; } else hasPhase = false; break;
                    case 6: if( flag > 0 ) { hasExtra = true; fieldLength += 1; } else hasExtra = false; break;
                    case 7: if( flag > 0 ) { hasEmbedded = true; fieldLength += 2; } else hasEmbedded = false; break;
                    default: break;
                }
            }
        }

        public boolean hasAntennaFlag() {
            return hasAntenna;
        }

        public boolean hasEmbeddedFlag() {
            return hasEmbedded;
        }

        public boolean hasFrequencyFlag() {
            return hasFrequency;
        }

        public int getFieldLength() {
            return fieldLength;
        }

        public boolean hasExtraFlag() {
            return hasExtra;
        }

        public boolean hasPhaseFlag() {
            return hasPhase;
        }

        public boolean hasRssiFlag() {
            return hasRssi;
        }

        public boolean hasCountFlag() {
            return hasCount;
        }

        public boolean hasTimestampFlag() {
            return hasTimestamp;
        }

    }

    /** 命令的返回值 (帧格式解析类)*/
    public class SLBDataCmdReturn {
        /** 帧头码 */
        private int headerCode;
        /** 数据块长度 */
        private int dataLength;
        /** 命令码 */
        private int command;
        /** CRC校验 */
        private byte[] crc;
        /** 数据块 */
        private byte[] data;
        /** 返回的状态码 */
        private int status = -1;

        /**
         * Same layout as DataCmdReturn.GetData. Until it runs, Status() returns the initial -1, so
         * an object that was never filled does not read as status 0.
         */
        public void GetData(byte[] bb) {
            crc = new byte[2];
            headerCode = bb[0];
            dataLength = bb[1] & 0xff;
            command = bb[2];
            status = bb[3] << 8 | bb[4];
            data = new byte[dataLength];
            System.arraycopy(bb, 5, data, 0, dataLength);
            crc[0] = bb[bb.length - 2];
            crc[1] = bb[bb.length - 1];
        }

        /**
         * Variant for replies with a one-byte status, so the data starts at index 4 instead of 5.
         */
        public void GetData_mt100(byte[] bb) {
            crc = new byte[2];
            headerCode = bb[0];
            dataLength = bb[1] & 0xff;
            command = bb[2];
            status = bb[3];
            data = new byte[dataLength];
            System.arraycopy(bb, 4, data, 0, dataLength);
            crc[0] = bb[bb.length - 2];
            crc[1] = bb[bb.length - 1];
        }

        /** 根据参数地址解析读取到的值 */
        public Object GetValue() throws Exception {
            // Decodes the value of a ParamGet reply according to the address echoed at data[12]
            // and data[13], with each value word in the four bytes after its address. Returns null
            // when the status is nonzero.
            if (status != 0) {
                return null;
            }
            int high = data[12] << 8;
            ADDRESS address = ADDRESS.valueOf(data[13] | high);
            switch (address) {
                case FREQUENCY:
                {
                    // Scans 50 six-byte records, the first value starting at index 14. A record
                    // counts only when its first byte is the 0xA5 marker written by
                    // buildWriteRequest, and its other three bytes form the frequency, so unused
                    // slots are left out of the result.
                    List<Integer> list = new ArrayList<Integer>();
                    for (int i = 1; i <= 50; i++) {
                        int offset = (i - 1) * 6;
                        if ((data[offset + 14] & 0xff) == 0xA5) {
                            list.add(((data[offset + 15] & 0xff) << 16) | ((data[offset + 16] & 0xff) << 8) | (data[offset + 17] & 0xff));
                        }
                    }
                    Integer[] integers = new Integer[list.size()];
                    list.toArray(integers);
                    return integers;
                }
                case SELECT_FILTER_DATA:
                {
                    // The word count comes from the data length: 60 bytes give (60 - 12) / 6 = 8
                    // words, and their 32 bytes are returned as a hex string through bytes_Hexstr.
                    int count = (data.length - 12) / 6;
                    List<Byte> list = new ArrayList<Byte>();
                    for (int i = 1; i <= count; i++) {
                        int offset = (i - 1) * 6;
                        list.add(data[offset + 14]);
                        list.add(data[offset + 15]);
                        list.add(data[offset + 16]);
                        list.add(data[offset + 17]);
                    }
                    Byte[] boxed = new Byte[list.size()];
                    int size = list.size();
                    byte[] bytes = new byte[size];
                    list.toArray(boxed);
                    for (int i = 0; i < size; i++) {
                        bytes[i] = boxed[i];
                    }
                    return bytes_Hexstr(bytes);
                }
                case Q_VALUE:
                {
                    // 0 decodes to -1, the inverse of buildWriteRequest sending -1 as 0; otherwise
                    // the low byte is the Q value.
                    int value = data[14] << 24 | data[15] << 16 | data[16] << 8 | data[17];
                    return value == 0 ? -1 : value & 0xff;
                }
                case TARGET:
                {
                    // Bit 16 set with bit 0 clear is target 0, and both set is 1. Bit 16 clear
                    // with bit 0 set is 3, and both clear is 2, matching buildWriteRequest's
                    // encoding.
                    int value = data[14] << 24 | data[15] << 16 | data[16] << 8 | data[17];
                    int target = 1;
                    if ((0x10000 & value) != 0) {
                        if ((value & 1) == 0) {
                            target = 0;
                        }
                    } else if ((value & 1) != 0) {
                        target = 3;
                    } else {
                        target = 2;
                    }
                    return target;
                }
                case BLUE_NAME:
                {
                    // The name length is the low half of the first word (data[16], data[17]).
                    // Characters come from the next four records, whose values start at 20, 26, 32
                    // and 38, which is why each group of four uses a larger offset. At most 16
                    // bytes are collected even if the stored length is larger.
                    int nameLength = ((data[16] & 0xff) << 8) | (data[17] & 0xff);
                    List<Byte> list = new ArrayList<Byte>();
                    for (int i = 0; i < nameLength; i++) {
                        if (i >= 0 && i < 4) {
                            list.add(data[i + 20]);
                        } else if (i >= 4 && i < 8) {
                            list.add(data[i + 22]);
                        } else if (i >= 8 && i < 12) {
                            list.add(data[i + 24]);
                        } else if (i >= 12 && i < 16) {
                            list.add(data[i + 26]);
                        }
                    }
                    Byte[] boxed = new Byte[list.size()];
                    int size = list.size();
                    byte[] bytes = new byte[size];
                    list.toArray(boxed);
                    for (int i = 0; i < size; i++) {
                        bytes[i] = boxed[i];
                    }
                    return bytes;
                }
                default:
                {
                    int value = data[14] << 24 | data[15] << 16 | data[16] << 8;
                    return data[17] & 0xff | value;
                }
            }
        }

        /** 把数据追加到已有数据之后 */
        void appendData(byte[] bs) {
            // Concatenates the existing data and bs, either of which may be null; ParamGet uses it
            // to join the data of several read replies into one array.
            List<Byte> list = new ArrayList<Byte>();
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    list.add(data[i]);
                }
            }
            if (bs != null) {
                for (int i = 0; i < bs.length; i++) {
                    list.add(bs[i]);
                }
            }
            data = new byte[list.size()];
            for (int i = 0; i < list.size(); i++) {
                data[i] = list.get(i);
            }
        }

        public int Command() {
            return command;
        }

        public byte[] Data() {
            return data;
        }

        public int DataLength() {
            return dataLength;
        }

        public int HeaderCode() {
            return headerCode;
        }

        public int Status() {
            return status;
        }
    }

    /**
     * Receive buffer for readResponse. buffer defaults to 256 bytes, and on success length and
     * offset describe the payload.
     */
    static class RxBuffer {
        int offset;
        byte buffer[];
        int length;

        RxBuffer() { this(256); }
        RxBuffer( int size ) { buffer = new byte[size]; length = 2; }

        /**
         * Reads two bytes at position as an unsigned big-endian value from 0 to 65535; 0x7F 0x01
         * gives 0x7F01.
         */
        int readU16( int position )
        {
            int value;

            value = ((0xFF & buffer[position]) << 8);
            value |= (0xFF & buffer[position+1]) << 0;

            return value;
        }

        /**
         * Reads four bytes big-endian; a top byte of 0x80 or more yields a negative int.
         */
        int readU32( int position )
        {
            int value;

            value = (0xFF & buffer[position+0]) << 24;
            value |= (0xFF & buffer[position+1]) << 16;
            value |= (0xFF & buffer[position+2]) << 8;
            value |= (0xFF & buffer[position+3]) << 0;

            return value;
        }
    }

    /**
     * Plain holder of one tag's fields, with fixed-size arrays preallocated.
     */
    public class TAGINFO implements Cloneable {
        public byte AntennaID;
        public short EmbededDatalen;
        public short Epclen;
        public int Frequency;
        public int Phase;
        public int RSSI;
        public int ReadCnt;
        public int TimeStamp;
        public TagProtocol protocol;
        public byte[] EmbededData = new byte[128];
        public byte[] Res = new byte[2];
        public byte[] PC = new byte[2];
        public byte[] CRC = new byte[2];
        public byte[] EpcId = new byte[62];

        /**
         * Object.clone copies fields shallowly, so the clone shares EmbededData, Res, PC, CRC and
         * EpcId with the original, and changing an element in one shows in the other.
         */
        @Override
        public Object clone() {
            try {
                return (TAGINFO) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    /**
     * Sub-command codes that buildSubFrame places in the two bytes after the prefix;
     * RevdQuicklyInfo also compares replies against QuicklyRead and QuicklyStop.
     */
    public static enum SLBSUBCmdCodeE
    {
        OEM_FORMAT( 0xAA2A ),
        OEM_WRITE( 0xAA02 ),
        OEM_READ( 0xAA03 ),
        QuicklyRead(0xAA48),
        QuicklyStop(0xAA49),
        KUNRUI_ChangeAreaPwd(0xAAE8),
        KUNRUI_ChangeAreaLock(0xAAE9),
        KUNRUI_ChangeAreaLockwithoutPwd(0xAAEA),


        // end
        ;

        int code = 0;

        SLBSUBCmdCodeE( int code ) { this.code = code; }

        /** 根据操作值获得枚举项 */
        static public SLBSUBCmdCodeE valueOf( int value )
        {
            // Only the three OEM codes map back; every other code, including QuicklyRead and
            // QuicklyStop, returns null.
            switch( value )
            {
                case 0xAA02: return OEM_WRITE;
                case 0xAA03: return OEM_READ;
                case 0xAA2A: return OEM_FORMAT;
                default: return null;
            }
        }

        /** 获得该枚举项的值 */
        public int value()
        { return code; }
    }

    /**
     * Register addresses of module parameters. FREQUENCY, SELECT_FILTER_DATA and BLUE_NAME each
     * start a run of consecutive words, and the gaps in the table leave room for them: FREQUENCY's
     * 50 words end at 0x0444, just before HIGH_RSSI.
     */
    public static enum ADDRESS
    {
        APP_SIGN (0x0400),
        WORK_MODE (0x0401),
        TIMEOUT (0x0402),
        SELECT_OPTION (0x0403),
        SELECT_ADDRESS (0x0404),
        SELECT_LENGTH (0x0405),
        SELECT_FILTER_DATA (0x0406),
        RFU (0x040E),
        XBUPDA (0x040F),
        POWER (0x0410),
        REGION (0x0411),
        RFU2 (0x0412),
        FREQUENCY (0x0413),
        HIGH_RSSI (0x0445),
        SESSION (0x0446),
        TARGET (0x0447),
        SENDTIME (0x0448),
        Q_VALUE (0x0449),
        READ_BANK (0x044A),
        READ_ADDRESS (0x044B),
        READ_LENGTH (0x044C),
        READ_PASSWORD (0x044D),
        READ_MODE (0x0450),
        BLUE_NAME (0x0500),

        // end
        ;
        int code = 0;
        ADDRESS( int code ) { this.code = code; }
        /** 根据操作值获得枚举项 */
        static public ADDRESS valueOf( int value )
        {
            // Returns null for an address not listed; GetValue then switches on null and throws
            // NullPointerException.
            switch( value )
            {
                case 0x0400: return APP_SIGN;
                case 0x0401: return WORK_MODE;
                case 0x0402: return TIMEOUT;
                case 0x0403: return SELECT_OPTION;
                case 0x0404: return SELECT_ADDRESS;
                case 0x0405: return SELECT_LENGTH;
                case 0x0406: return SELECT_FILTER_DATA;
                case 0x040E: return RFU;
                case 0x040F: return XBUPDA;
                case 0x0410: return POWER;
                case 0x0411: return REGION;
                case 0x0412: return RFU2;
                case 0x0413: return FREQUENCY;
                case 0x0445: return HIGH_RSSI;
                case 0x0446: return SESSION;
                case 0x0447: return TARGET;
                case 0x0448: return SENDTIME;
                case 0x0449: return Q_VALUE;
                case 0x044A: return READ_BANK;
                case 0x044B: return READ_ADDRESS;
                case 0x044C: return READ_LENGTH;
                case 0x044D: return READ_PASSWORD;
                case 0x0450: return READ_MODE;
                case 0x0500: return BLUE_NAME;
                default: return null;
            }
        }
        /** 获得该枚举项的值 */
        public int value()
        { return code; }

    }

    /**
     * Status codes a reply can carry; codeMap is filled on the first getEnumItem call.
     */
    public static enum StatusE
    {
        OK(0x0000),
        LEN_ERR(0x0100),
        INVAILDCMD(0x0101),
        INVAILDPAM(0x0105),
        INVAILDBAUD(0x010A),
        INVAILDREGION(0x010B),
        CRC_ERR(0x0200),
        FLASH_ERR(0x0302),
        NOFOUND(0x0400),
        PRO_ERR(0x0402),
        USUALLY_ERR(0x040A),
        LENGTH_ERR(0x040B),
        INVAILDKILLPWD(0x040C),
        GEN2OTHER_ERR(0x0420),
        MEMORY_OVERRUN_BAD_PC(0x0423),
        MEM_LOCKED(0x0424),
        INSUFFICIENT_POWER(0x042B),
        NON_SPECIFIC_ERR(0x042F),
        UNKNOWN_ERR(0x0430),
        INVALIED_FREQUENCY(0x0500),
        TIMP_ERR(0x0504),
        HIGH_RETURN_LOSS(0x0505),
        UNKNOW_ERR(0x7F00),
        OEM_FORMAT_FAILED(0xAA2A),
        OEM_WRITE_FAILED(0xAA02),
        OEM_READ_FAILED(0xAA03),
        TEST_FAILED(0xAA04),
        GROSS_GAIN_FAILED(0xAA1B),
        CMD_AA24_FAILED(0xAA24),
        CMD_AA27_FAILED(0xAA27),
        CMD_AA2C_FAILED(0xAA2C),
        MAC_WRITE_FAILED(0xAA2E),
        MAC_READ_FAILED(0xAA2F),
        MAC_TIMER_FAILED(0xFF01),
        MAC_OEM_INIT_FAILED(0xFF02),
        CMD_FF03_FAILED(0xFF03),
        CMD_FF04_FAILED(0xFF04),
        CMD_FF05_FAILED(0xFF05),
        CMD_FF06_FAILED(0xFF06),
        CMD_FF07_FAILED(0xFF07),
        CMD_FF08_FAILED(0xFF08),
        GPIO_SET_ERR(0xFF09),
        QM100_INIT_FAILED(0xFF0A),
        CMD_FF0B_FAILED(0xFF0B),
        CMD_FF0C_FAILED(0xFF0C),
        CMD_FF0D_FAILED(0xFF0D),
        CMD_FF0E_FAILED(0xFF0E);

        /** 状态码与枚举项的对照表 */
        static Map<Integer, StatusE> codeMap = new HashMap<Integer, StatusE>();
        int code;

        StatusE( int code ) { this.code = code; }

        private static void initMap()
        {
            for (StatusE status : values())
                codeMap.put(status.code, status);
        }

        /** 根据状态码获得枚举项 */
        public static StatusE getEnumItem( int code )
        {
            // The map is built from values() on the first lookup; an unknown code returns null.
            if (codeMap.size() == 0) initMap();
            return codeMap.get(code);
        }

        /** 获得该枚举项的值 */
        public int value()
        { return code; }
    }

    /**
     * Top-level command codes for byte 2 of a frame. SLRMO_OP carries sub-frames, and the others
     * drive the bootloader during firmware upload.
     */
    public static enum SLBCmdCodeE
    {
        SLRMO_OP( 0xAA ),
        //	Bootloader
        BOOTLOADER( 0x09 ),
        //	写升级文件
        WRITEFLASH( 0x01 ),
        //读升级文件
        READFLASH( 0x02 ),

        CarrytoProgram(0x04),

        //	校验升级文件
        CHECKFIRMWARE( 0x08 ),

        BOOLOADORAPP( 0x0C ),

        // end
        ;

        int code = 0;

        SLBCmdCodeE( int code ) { this.code = code; }

        /** 根据操作值获得枚举项 */
        static public SLBCmdCodeE valueOf( int value )
        {
            // Only SLRMO_OP maps back; every other code returns null.
            switch( value )
            {
                case 0xAA: return SLRMO_OP;
                default: return null;
            }
        }

        /** 获得该枚举项的值 */
        public int value()
        { return code; }
    }

}
