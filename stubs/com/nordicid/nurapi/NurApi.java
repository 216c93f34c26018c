// Stand-in for com.nordicid.nurapi.NurApi (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
// One reader, with the tags a test or run puts in its field (feedTag): a transport given an address connects to it;
// inventories find the tags in the field; a tag access command works on the memory of the tag that its select mask
// picks (without a mask, the first tag in the field) and gets no answer (it throws) when there is no such tag.
package com.nordicid.nurapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NurApi {
    private static final List<NurTag> field = new ArrayList<>();
    private static final List<NurApi> linked = new ArrayList<>();
    private NurApiListener listener;
    private volatile boolean connected;
    private final NurTagStorage storage = new NurTagStorage();
    private final NurSetup setup = new NurSetup();
    private volatile boolean streamRunning;
    private volatile boolean extendedStreamRunning;

    public void setListener(NurApiListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Called by a transport once it has an address: the link comes up a moment later, as a reader's does. */
    void linkUp() {
        new Thread(() -> {
            synchronized (field) {
                linked.add(this);
            }
            connected = true;
            NurApiListener l = listener;
            if (l != null) l.connectedEvent();
        }).start();
    }

    void linkDown() {
        synchronized (field) {
            linked.remove(this);
        }
        boolean was = connected;
        connected = false;
        streamRunning = false;
        extendedStreamRunning = false;
        NurApiListener l = listener;
        if (was && l != null) l.disconnectedEvent();
    }

    /** Puts a tag in the reader's field; a running inventory stream reports it at once. */
    public static void feedTag(NurTag tag) {
        List<NurApi> apis;
        synchronized (field) {
            field.add(tag);
            apis = new ArrayList<>(linked);
        }
        for (NurApi api : apis) api.report(tag);
    }

    /** Takes every tag out of the field. */
    public static void clearField() {
        synchronized (field) {
            field.clear();
        }
    }

    private void report(NurTag tag) {
        if (streamRunning || extendedStreamRunning) {
            storage.add(tag);
            NurEventInventory ev = new NurEventInventory();
            ev.tagsAdded = 1;
            NurApiListener l = listener;
            if (l == null) return;
            if (extendedStreamRunning) l.inventoryExtendedStreamEvent(ev);
            else l.inventoryStreamEvent(ev);
        }
    }

    private void checkConnected() throws Exception {
        if (!connected) throw new Exception("Not connected");
    }

    private static Exception noTag() {
        return new Exception("No tag answered");
    }

    public NurSetup getModuleSetup(int flags) throws Exception {
        checkConnected();
        NurSetup s = new NurSetup();
        s.opFlags = setup.opFlags;
        s.regionId = setup.regionId;
        s.linkFreq = setup.linkFreq;
        s.txLevel = setup.txLevel;
        s.txModulation = setup.txModulation;
        s.rxDecoding = setup.rxDecoding;
        s.selectedAntenna = setup.selectedAntenna;
        return s;
    }

    /** Writes the fields of s named by the flags (1 linkFreq, 2 rxDecoding, 4 txLevel, 8 txModulation, 16 regionId, 0x800 antenna, 4096 opFlags). */
    public void setModuleSetup(NurSetup s, int flags) throws Exception {
        checkConnected();
        if ((flags & 1) != 0) setup.linkFreq = s.linkFreq;
        if ((flags & 2) != 0) setup.rxDecoding = s.rxDecoding;
        if ((flags & 4) != 0) setup.txLevel = s.txLevel;
        if ((flags & 8) != 0) setup.txModulation = s.txModulation;
        if ((flags & 16) != 0) setup.regionId = s.regionId;
        if ((flags & 0x800) != 0) setup.selectedAntenna = s.selectedAntenna;
        if ((flags & 4096) != 0) setup.opFlags = s.opFlags;
    }

    public void clearIdBuffer() throws Exception {
        checkConnected();
        storage.clear();
    }

    public NurRespInventory inventory(int rounds, int q, int session) throws Exception {
        return inventorySelect(rounds, q, session, false, 0, 0, 0, null);
    }

    public NurRespInventory inventorySelect(int rounds, int q, int session, boolean invert, int bank, int bitAddress,
                                            int maskBitLength, byte[] mask) throws Exception {
        checkConnected();
        NurRespInventory r = new NurRespInventory();
        synchronized (field) {
            for (NurTag t : field)
                if (selects(t, bank, bitAddress, maskBitLength, mask) != invert) {
                    storage.add(t);
                    r.numTagsFound++;
                }
        }
        return r;
    }

    /** Whether the bits of the bank from bitAddress on equal the mask's first maskBitLength bits (no mask: every tag). */
    private static boolean selects(NurTag tag, int bank, int bitAddress, int maskBitLength, byte[] mask) {
        if (mask == null || maskBitLength == 0) return true;
        if (bank < 0 || bank > 3 || bitAddress + maskBitLength > tag.banks[bank].length * 8) return false;
        for (int i = 0; i < maskBitLength; i++)
            if (bit(tag.banks[bank], bitAddress + i) != bit(mask, i)) return false;
        return true;
    }

    private static int bit(byte[] b, int i) {
        return i / 8 < b.length ? (b[i / 8] >> (7 - i % 8)) & 1 : -1;
    }

    /** The tag that answers a command with this select mask. */
    private NurTag target(int selBank, int selBitAddress, int selBitLength, byte[] selMask) throws Exception {
        checkConnected();
        synchronized (field) {
            for (NurTag t : field)
                if (selects(t, selBank, selBitAddress, selBitLength, selMask)) return t;
        }
        throw noTag();
    }

    private static int password(NurTag tag, int offset) {
        byte[] r = tag.banks[0];
        return ((r[offset] & 0xFF) << 24) | ((r[offset + 1] & 0xFF) << 16) | ((r[offset + 2] & 0xFF) << 8) | (r[offset + 3] & 0xFF);
    }

    private static int zone(int bank, int wordAddress) {
        return bank == 0 ? (wordAddress < 2 ? 16 : 8) : bank == 1 ? 4 : bank == 2 ? 2 : 1;
    }

    /** A zone locked by setLock takes commands only with the tag's access password. */
    private static void checkAccess(NurTag tag, int zone, int password) throws Exception {
        if ((tag.secured & zone) != 0 && password != password(tag, 4)) throw new Exception("Access denied");
    }

    private static byte[] read(NurTag tag, int password, int bank, int wordAddress, int byteCount) throws Exception {
        if (bank < 0 || bank > 3 || wordAddress * 2 + byteCount > tag.banks[bank].length) throw new Exception("Memory overrun");
        if (bank == 0) checkAccess(tag, zone(0, wordAddress), password);
        return Arrays.copyOfRange(tag.banks[bank], wordAddress * 2, wordAddress * 2 + byteCount);
    }

    private static void write(NurTag tag, int password, int bank, int wordAddress, int byteCount, byte[] data) throws Exception {
        if (bank < 0 || bank > 3 || wordAddress * 2 + byteCount > tag.banks[bank].length || byteCount > data.length)
            throw new Exception("Memory overrun");
        checkAccess(tag, zone(bank, wordAddress), password);
        synchronized (field) {
            System.arraycopy(data, 0, tag.banks[bank], wordAddress * 2, byteCount);
        }
    }

    private static byte[] bytes(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public NurTag fetchTagAt(boolean includeMeta, int index) throws Exception {
        checkConnected();
        return storage.get(index);
    }

    public NurTagStorage getStorage() {
        return storage;
    }

    public byte[] readTag(int bank, int wordAddress, int byteCount) throws Exception {
        return readTag(0, 0, 0, 0, null, bank, wordAddress, byteCount);
    }

    public byte[] readTag(int password, int bank, int wordAddress, int byteCount) throws Exception {
        return readTag(password, 0, 0, 0, null, bank, wordAddress, byteCount);
    }

    public byte[] readTag(int selBank, int selBitAddress, int selBitLength, byte[] selMask, int bank, int wordAddress,
                          int byteCount) throws Exception {
        return readTag(0, selBank, selBitAddress, selBitLength, selMask, bank, wordAddress, byteCount);
    }

    public byte[] readTag(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask, int bank,
                          int wordAddress, int byteCount) throws Exception {
        return read(target(selBank, selBitAddress, selBitLength, selMask), password, bank, wordAddress, byteCount);
    }

    public void writeTag(int bank, int wordAddress, int byteCount, byte[] data) throws Exception {
        writeTag(0, 0, 0, 0, null, bank, wordAddress, byteCount, data);
    }

    public void writeTag(int password, int bank, int wordAddress, int byteCount, byte[] data) throws Exception {
        writeTag(password, 0, 0, 0, null, bank, wordAddress, byteCount, data);
    }

    public void writeTag(int selBank, int selBitAddress, int selBitLength, byte[] selMask, int bank, int wordAddress,
                         int byteCount, byte[] data) throws Exception {
        writeTag(0, selBank, selBitAddress, selBitLength, selMask, bank, wordAddress, byteCount, data);
    }

    public void writeTag(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask, int bank,
                         int wordAddress, int byteCount, byte[] data) throws Exception {
        write(target(selBank, selBitAddress, selBitLength, selMask), password, bank, wordAddress, byteCount, data);
    }

    /** A tag with a kill password other than 0 leaves the field for good when given it. */
    public void killTag(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask) throws Exception {
        NurTag tag = target(selBank, selBitAddress, selBitLength, selMask);
        if (password(tag, 0) == 0 || password(tag, 0) != password) throw new Exception("Kill refused");
        synchronized (field) {
            field.remove(tag);
        }
    }

    /** Action 0 opens the zones of lockMask, any other locks them; a tag with an access password takes only that. */
    public void setLock(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask, int lockMask,
                        int lockAction) throws Exception {
        NurTag tag = target(selBank, selBitAddress, selBitLength, selMask);
        if (password(tag, 4) != 0 && password(tag, 4) != password) throw new Exception("Access denied");
        tag.secured = lockAction == 0 ? tag.secured & ~lockMask : tag.secured | lockMask;
    }

    public void setAccessPassword(int selBank, int selBitAddress, int selBitLength, byte[] selMask, int newPassword)
            throws Exception {
        setAccessPassword(0, selBank, selBitAddress, selBitLength, selMask, newPassword);
    }

    public void setAccessPassword(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask,
                                  int newPassword) throws Exception {
        write(target(selBank, selBitAddress, selBitLength, selMask), password, 0, 2, 4, bytes(newPassword));
    }

    public void setKillPassword(int selBank, int selBitAddress, int selBitLength, byte[] selMask, int newPassword)
            throws Exception {
        setKillPassword(0, selBank, selBitAddress, selBitLength, selMask, newPassword);
    }

    public void setKillPassword(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask,
                                int newPassword) throws Exception {
        write(target(selBank, selBitAddress, selBitLength, selMask), password, 0, 0, 4, bytes(newPassword));
    }

    /** A transmit-only exchange: the tag that the mask picks hears it; the stand-in's tags know no custom command. */
    public void customExchange(int password, boolean secured, int selBank, int selBitAddress, int selBitLength,
                               byte[] selMask, CustomExchangeParams params) throws Exception {
        target(selBank, selBitAddress, selBitLength, selMask);
    }

    /** The stand-in has no custom hop table. */
    public NurCustomHopTable getCustomHopTable() throws Exception {
        checkConnected();
        return null;
    }

    public void setExtendedCarrier(boolean on) throws Exception {
        checkConnected();
    }

    public void setIRConfig(NurIRConfig config) throws Exception {
        checkConnected();
    }

    public void setIRConfig(int type, int bank, int wordAddress, int wordCount) throws Exception {
        checkConnected();
    }

    public void setIRState(boolean on) throws Exception {
        checkConnected();
    }

    public void setSetupInventoryRounds(int rounds) throws Exception {
        checkConnected();
    }

    public void setSetupInventoryQ(int q) throws Exception {
        checkConnected();
    }

    public void setSetupInventorySession(int session) throws Exception {
        checkConnected();
    }

    public void startInventoryStream() throws Exception {
        checkConnected();
        streamRunning = true;
    }

    public void stopInventoryStream() throws Exception {
        streamRunning = false;
    }

    public boolean isInventoryStreamRunning() {
        return streamRunning;
    }

    public void startInventoryExtendedStream(NurInventoryExtended inventory, NurInventoryExtendedFilter filter)
            throws Exception {
        startInventoryExtendedStream();
    }

    public void startInventoryExtendedStream() throws Exception {
        checkConnected();
        extendedStreamRunning = true;
    }

    public void stopInventoryExtendedStream() throws Exception {
        extendedStreamRunning = false;
    }

    public boolean isInventoryExtendedStreamRunning() {
        return extendedStreamRunning;
    }
}
