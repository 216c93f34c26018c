// Stand-in for device.sdk.RFIDManager (the Point Mobile RFID platform SDK, which no registry serves), written from its callers in this tree.
// A reader with no tag in its field: it opens, connects and runs inventories, and reports a tag only when a test or
// run feeds one with feedPacket(); tag access commands get no answer (-100, timeout). Results: 0 = done.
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
    private static RFIDManager instance;

    private final List<RFIDCallback> callbacks = new ArrayList<>();
    private boolean opened;
    private final ParamOfInvent inventoryParam = new ParamOfInvent();
    private int txPower = 30;
    private int vibState;
    private int buzzerVol;

    public static synchronized RFIDManager getInstance() {
        if (instance == null) instance = new RFIDManager();
        return instance;
    }

    /** Hands a packet from the reader (e.g. "3000E2001234567890AB1234,S=-52,A=1") to the registered callbacks. */
    public void feedPacket(String recvString) {
        for (RFIDCallback cb : snapshot()) cb.onNotifyReceivedPacket(new RecvPacket(recvString));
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

    public int SetOperationMode(ModeOfInvent mode) {
        return 0;
    }

    public int SetSelMask(SelConfig config) {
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
        return 0;
    }

    public int Stop() {
        return 0;
    }

    public int ReadTag(AccessTag tag) {
        return TIMEOUT;
    }

    public int WriteTag(AccessTag tag) {
        return TIMEOUT;
    }

    public int KillTag(AccessTag tag) {
        return TIMEOUT;
    }

    public int LockTag(int lockData, int lockMask, AccessTag tag) {
        return TIMEOUT;
    }

    public int PermaLockTag(int lockData, int lockMask, AccessTag tag) {
        return TIMEOUT;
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
