// Stand-in for com.nordicid.nurapi.NurApi (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
// A reader with no tag in its field: a transport given an address connects it; inventories find only the tags that a
// test or run feeds with feedTag(), and tag access commands get no answer (they throw).
package com.nordicid.nurapi;

import java.util.ArrayList;
import java.util.List;

public class NurApi {
    private NurApiListener listener;
    private volatile boolean connected;
    private final NurTagStorage storage = new NurTagStorage();
    private final List<NurTag> field = new ArrayList<>();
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
            connected = true;
            NurApiListener l = listener;
            if (l != null) l.connectedEvent();
        }).start();
    }

    void linkDown() {
        boolean was = connected;
        connected = false;
        streamRunning = false;
        extendedStreamRunning = false;
        NurApiListener l = listener;
        if (was && l != null) l.disconnectedEvent();
    }

    /** Puts a tag in the reader's field; a running inventory stream reports it at once. */
    public void feedTag(NurTag tag) {
        synchronized (field) {
            field.add(tag);
        }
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
        checkConnected();
        NurRespInventory r = new NurRespInventory();
        synchronized (field) {
            for (NurTag t : field) storage.add(t);
            r.numTagsFound = field.size();
        }
        return r;
    }

    public NurRespInventory inventorySelect(int rounds, int q, int session, boolean invert, int bank, int bitAddress,
                                            int maskBitLength, byte[] mask) throws Exception {
        return inventory(rounds, q, session);
    }

    public NurTag fetchTagAt(boolean includeMeta, int index) throws Exception {
        checkConnected();
        return storage.get(index);
    }

    public NurTagStorage getStorage() {
        return storage;
    }

    public byte[] readTag(int bank, int wordAddress, int byteCount) throws Exception {
        checkConnected();
        throw noTag();
    }

    public byte[] readTag(int password, int bank, int wordAddress, int byteCount) throws Exception {
        return readTag(bank, wordAddress, byteCount);
    }

    public byte[] readTag(int selBank, int selBitAddress, int selBitLength, byte[] selMask, int bank, int wordAddress,
                          int byteCount) throws Exception {
        return readTag(bank, wordAddress, byteCount);
    }

    public byte[] readTag(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask, int bank,
                          int wordAddress, int byteCount) throws Exception {
        return readTag(bank, wordAddress, byteCount);
    }

    public void writeTag(int bank, int wordAddress, int byteCount, byte[] data) throws Exception {
        checkConnected();
        throw noTag();
    }

    public void writeTag(int password, int bank, int wordAddress, int byteCount, byte[] data) throws Exception {
        writeTag(bank, wordAddress, byteCount, data);
    }

    public void writeTag(int selBank, int selBitAddress, int selBitLength, byte[] selMask, int bank, int wordAddress,
                         int byteCount, byte[] data) throws Exception {
        writeTag(bank, wordAddress, byteCount, data);
    }

    public void writeTag(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask, int bank,
                         int wordAddress, int byteCount, byte[] data) throws Exception {
        writeTag(bank, wordAddress, byteCount, data);
    }

    public void killTag(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask) throws Exception {
        checkConnected();
        throw noTag();
    }

    public void setLock(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask, int lockMask,
                        int lockAction) throws Exception {
        checkConnected();
        throw noTag();
    }

    public void setAccessPassword(int selBank, int selBitAddress, int selBitLength, byte[] selMask, int newPassword)
            throws Exception {
        checkConnected();
        throw noTag();
    }

    public void setAccessPassword(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask,
                                  int newPassword) throws Exception {
        setAccessPassword(selBank, selBitAddress, selBitLength, selMask, newPassword);
    }

    public void setKillPassword(int selBank, int selBitAddress, int selBitLength, byte[] selMask, int newPassword)
            throws Exception {
        checkConnected();
        throw noTag();
    }

    public void setKillPassword(int password, int selBank, int selBitAddress, int selBitLength, byte[] selMask,
                                int newPassword) throws Exception {
        setKillPassword(selBank, selBitAddress, selBitLength, selMask, newPassword);
    }

    public void customExchange(int password, boolean secured, int selBank, int selBitAddress, int selBitLength,
                               byte[] selMask, CustomExchangeParams params) throws Exception {
        checkConnected();
        throw noTag();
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
