// Stand-in for device.sdk.RFIDManager (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
// A reader with the tags a test or run puts in its field (feedTag) and the packets it is fed (feedPacket): inventories
// report the tags in the field; a tag access command (read, write, kill, lock) works on the memory of the tag that the
// select mask picks (without one, the first tag in the field) and gets no answer (-100, timeout) when there is no such
// tag. Results: 0 = done, -100 = timeout, -1 = refused by the tag (wrong password, locked zone, outside its memory).
package device.sdk;

import device.common.rfid.AccessTag;
import device.common.rfid.ModeOfInvent;
import device.common.rfid.ParamOfInvent;
import device.common.rfid.RFIDCallback;
import device.common.rfid.RecvPacket;
import device.common.rfid.ReportFormatOfInvent_ext;
import device.common.rfid.SelConfig;

import java.util.ArrayList;
import java.util.List;

public class RFIDManager {
    private static final int TIMEOUT = -100;
    private static final int REFUSED = -1;
    private static RFIDManager instance;

    private final List<RFIDCallback> callbacks = new ArrayList<>();
    private boolean opened;
    private final ParamOfInvent inventoryParam = new ParamOfInvent();
    private int txPower = 30;
    private int vibState;
    private int buzzerVol;

    /** A tag in the field: memory banks as hex text (0 reserved: kill then access password, 1 EPC: CRC, PC, EPC, 2 TID, 3 USER). */
    private static class Tag {
        final String[] banks;
        int locked;       // lock zones, the callers' bits: 0x02 kill and 0x08 access password, 0x20 EPC, 0x80 TID, 0x200 USER
        int permaLocked;

        Tag(String[] banks) {
            this.banks = banks;
        }
    }

    private final List<Tag> field = new ArrayList<>();
    private int selectMode;
    private SelConfig selMask;
    private boolean inventoryRunning;

    public static synchronized RFIDManager getInstance() {
        if (instance == null) instance = new RFIDManager();
        return instance;
    }

    /** Hands a packet from the reader (e.g. "3000E2001234567890AB1234,S=-52,A=1") to the registered callbacks. */
    public void feedPacket(String recvString) {
        for (RFIDCallback cb : snapshot()) cb.onNotifyReceivedPacket(new RecvPacket(recvString));
    }

    /** Puts a tag (EPC, TID and USER memory as hex; passwords 0) in the field; a running inventory reports it. */
    public void feedTag(String epc, String tid, String user) {
        String pc = String.format("%04X", (epc.length() / 4) << 11);
        Tag tag = new Tag(new String[] {"0000000000000000", String.format("%04X", crc16(pc + epc)) + pc + epc, tid, user});
        synchronized (this) {
            field.add(tag);
        }
        if (inventoryRunning && selects(tag)) feedPacket(packetId(tag));
    }

    /** Takes every tag out of the field. */
    public synchronized void clearField() {
        field.clear();
    }

    /** The stored CRC of the EPC bank (CRC-16 of Gen2: polynomial 0x1021, preset and result inverted). */
    private static int crc16(String hex) {
        int crc = 0xFFFF;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            crc ^= Integer.parseInt(hex.substring(i, i + 2), 16) << 8;
            for (int b = 0; b < 8; b++) crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
        }
        return ~crc & 0xFFFF;
    }

    /** The tag as the reader reports it: PC and EPC, then the CRC. */
    private static String packetId(Tag tag) {
        return tag.banks[1].substring(4) + tag.banks[1].substring(0, 4);
    }

    private static String bits(String hex) {
        StringBuilder b = new StringBuilder();
        for (char c : hex.toCharArray()) b.append(Integer.toBinaryString(Character.digit(c, 16) | 16).substring(1));
        return b.toString();
    }

    private synchronized boolean selects(Tag tag) {
        if (selectMode == 0 || selMask == null) return true;
        if (selMask.memBank < 0 || selMask.memBank > 3) return false;
        String bank = bits(tag.banks[selMask.memBank]), mask = bits(selMask.selectData);
        int from = selMask.offset, n = selMask.length;
        return n <= mask.length() && from >= 0 && from + n <= bank.length() && bank.regionMatches(from, mask, 0, n);
    }

    /** The tag a single-tag command works on, or null when none answers. */
    private synchronized Tag selected() {
        for (Tag tag : field)
            if (selects(tag)) return tag;
        return null;
    }

    /** "0" or "0x" + hex, as the callers send passwords. */
    private static long password(String text) {
        String hex = text.startsWith("0x") ? text.substring(2) : text;
        return hex.isEmpty() ? 0 : Long.parseLong(hex, 16);
    }

    private static long storedPassword(Tag tag, int word) {
        return Long.parseLong(tag.banks[0].substring(word * 4, word * 4 + 8), 16);
    }

    /** The access commands number the USER bank 4 (their callers' numbering; the select mask numbers it 3). */
    private static int bankOf(AccessTag access) {
        return access.memBank == 4 ? 3 : access.memBank;
    }

    private static int zone(int bank, int word) {
        return bank == 0 ? (word < 2 ? 0x02 : 0x08) : bank == 1 ? 0x20 : bank == 2 ? 0x80 : 0x200;
    }

    /** A locked zone takes the command only with the tag's access password. */
    private static boolean unlocked(Tag tag, int zone, String acsPwd) {
        return (tag.locked & zone) == 0 || password(acsPwd) == storedPassword(tag, 2);
    }

    private synchronized List<RFIDCallback> snapshot() {
        return new ArrayList<>(callbacks);
    }

    private void notifyState(int state) {
        for (RFIDCallback cb : snapshot()) cb.onNotifyChangedState(state);
    }

    public synchronized void RegisterRFIDCallback(RFIDCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public synchronized void UnregisterRFIDCallback(RFIDCallback callback) {
        callbacks.remove(callback);
    }

    public void ConnectBTDevice(String mac, String name) {
        notifyState(1);
    }

    public void DisconnectBTDevice() {
        notifyState(2);
    }

    public int Open(int module) {
        opened = true;
        return 0;
    }

    public void Close() {
        opened = false;
    }

    public boolean IsOpened() {
        return opened;
    }

    public int SetTriggerMode(int mode) {
        return 0;
    }

    public synchronized int SetOperationMode(ModeOfInvent mode) {
        selectMode = mode.select;
        return 0;
    }

    public synchronized int SetSelMask(SelConfig config) {
        selMask = config;
        return 0;
    }

    public int SetInventoryReportFormat_ext(ReportFormatOfInvent_ext format) {
        return 0;
    }

    public int SetResultType(int type) {
        return 0;
    }

    public int SetDataFormat(int format) {
        return 0;
    }

    public int SetTxDataFormat(int format) {
        return 0;
    }

    public int SetFilterDuplicateTags(int filter) {
        return 0;
    }

    public int StartInventory() {
        List<Tag> found = new ArrayList<>();
        synchronized (this) {
            inventoryRunning = true;
            for (Tag tag : field)
                if (selects(tag)) found.add(tag);
        }
        for (Tag tag : found) feedPacket(packetId(tag));
        return 0;
    }

    public int Stop() {
        inventoryRunning = false;
        return 0;
    }

    /** Sends the words read as a packet (hex) and gives the tag's id. */
    public int ReadTag(AccessTag access) {
        String data;
        synchronized (this) {
            Tag tag = selected();
            if (tag == null) return TIMEOUT;
            int bank = bankOf(access), from = access.offset * 4, to = from + access.length * 4;
            if (bank < 0 || bank > 3 || to > tag.banks[bank].length() || (bank == 0 && !unlocked(tag, zone(0, access.offset), access.acsPwd)))
                return REFUSED;
            data = tag.banks[bank].substring(from, to);
            access.tagId = packetId(tag);
        }
        feedPacket(data);
        return 0;
    }

    public synchronized int WriteTag(AccessTag access) {
        Tag tag = selected();
        if (tag == null) return TIMEOUT;
        int bank = bankOf(access), from = access.offset * 4;
        String data = access.wTagData;
        if (bank < 0 || bank > 3 || data.length() != access.length * 4 || from + data.length() > tag.banks[bank].length()
                || !unlocked(tag, zone(bank, access.offset), access.acsPwd))
            return REFUSED;
        access.tagId = packetId(tag);
        tag.banks[bank] = tag.banks[bank].substring(0, from) + data.toUpperCase() + tag.banks[bank].substring(from + data.length());
        return 0;
    }

    /** A tag with a kill password other than 0 leaves the field for good when given it. */
    public synchronized int KillTag(AccessTag access) {
        Tag tag = selected();
        if (tag == null) return TIMEOUT;
        long kill = storedPassword(tag, 0);
        if (kill == 0 || kill != password(access.killPwd)) return REFUSED;
        access.tagId = packetId(tag);
        field.remove(tag);
        return 0;
    }

    /** Locks (mask bit set) or opens the zones of lockData; a permanently locked zone keeps its state. */
    public synchronized int LockTag(int lockData, int lockMask, AccessTag access) {
        Tag tag = selected();
        if (tag == null) return TIMEOUT;
        if (storedPassword(tag, 2) != 0 && storedPassword(tag, 2) != password(access.acsPwd) || (tag.permaLocked & lockData) != 0)
            return REFUSED;
        access.tagId = packetId(tag);
        tag.locked = (tag.locked & ~lockData) | (lockMask & lockData);
        return 0;
    }

    public synchronized int PermaLockTag(int lockData, int lockMask, AccessTag access) {
        int result = LockTag(lockData, lockMask, access);
        if (result == 0) selected().permaLocked |= lockData;
        return result;
    }

    public int GetInventoryParam(ParamOfInvent param) {
        param.q = inventoryParam.q;
        param.session = inventoryParam.session;
        param.inventoryFlag = inventoryParam.inventoryFlag;
        return 0;
    }

    public int SetInventoryParam(ParamOfInvent param) {
        inventoryParam.q = param.q;
        inventoryParam.session = param.session;
        inventoryParam.inventoryFlag = param.inventoryFlag;
        return 0;
    }

    public int GetTxPower() {
        return txPower;
    }

    public int GetMaxPower() {
        return 30;
    }

    public int SetTxPower(int power) {
        txPower = power;
        return 0;
    }

    /** The stand-in lists no region and accepts none. */
    public String GetAvailableRegion() {
        return "";
    }

    public int SetRegion(String region) {
        return -1;
    }

    public int GetVibState() {
        return vibState;
    }

    public int SetVibState(int state) {
        vibState = state;
        return 0;
    }

    public int GetBuzzerVol() {
        return buzzerVol;
    }

    public int SetBuzzerVol(int volume) {
        buzzerVol = volume;
        return 0;
    }
}
