/*
 * Wraps a classic Bluetooth link and a BLE link behind the Communication interface. Connect
 * records which link is in use in connectType (2 for classicDevice, 4 for bleDevice), and every
 * later read, write, reconnect and disconnect is routed by that value. Classic reads call
 * classicDevice directly. BLE reads wait on the shared receivedBytes buffer, which receive,
 * Comm_Clear and ToMatch drain under the Comm_Bluetooth.class lock. The object registers itself as
 * a broadcast receiver only while a classic link or classic discovery is active, and turns adapter
 * and ACL events into connectState changes and DataEvent notifications. The remaining methods set
 * up GATT characteristics and send HoneyCMDHelper commands, and a HoneyCallback turns device
 * events into local broadcasts and activity launches.
 */
package com.miderix.api.cls;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.communication.inf.Communication;
import com.communication.inf.CommunicationException;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.HoneyCallback;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.DataEvent;
import com.norrilin.EventSourceObject;
import com.norrilin.Functional;
import com.tool.log.LogD;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Used both as a BroadcastReceiver, registered by Connect and StartSearch, and as the
 * Communication endpoint, so one instance holds the state for both roles.
 */
public class Comm_Bluetooth extends BroadcastReceiver implements Communication {
    /**
     * The three values below are what connectState holds: Connect sets CONNECTING, and onReceive
     * sets CONNECTED and DISCONNECTED for this link's device; DisConnect also sets DISCONNECTED.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    /**
     * These are the status strings that onReceive puts into the DataEvent when this link's device
     * connects or drops at the ACL level.
     */
    public static String STATE_DISCONNECTED = "STATE_DISCONNECT";
    public static String STATE_CONNECTED = "STATE_CONNECT";
    /**
     * These are bit masks tested by StartSearch and StopSearch; ALL is 1 | 2 = 3, which asks for
     * both classic discovery and an LE scan.
     */
    public final int ONLYBLUE = SearchOption.Blue.value();
    public final int ONLYBLE = SearchOption.BLE.value();
    public final int ALL = (ONLYBLUE | ONLYBLE);
    /**
     * These are the names that GetUUID accepts.
     */
    public final String UUID_SERVICE = "UUID_SERVICE";
    public final String UUID_READ = "UUID_READ";
    public final String UUID_WRITE = "UUID_WRITE";
    public final String UUID_PASS = "UUID_PASS";
    /**
     * sendFrames clears this before each BLE frame, then busy-waits while it stays false, for at
     * most frameTimeout ms.
     */
    public boolean wrtieready;
    /**
     * receive sets this to true at the start of a BLE wait; Comm_SetParam("command_stop_revd")
     * clears it so that the wait ends early.
     */
    public boolean iswaiting;
    int connectState;
    SearchCallback searchCallback;
    Blue2StateCallback stateCallback;
    /**
     * This is the characteristic that send and sendFrames write BLE data to; it is set by the
     * three-argument SetServiceUUIDs or by SetUUID with isSendUUID set.
     */
    BluetoothGattCharacteristic writeCharacteristic;
    /**
     * ToMatch writes hex commands here; while this is null, a non-address ToMatch returns 0
     * without sending.
     */
    BluetoothGattCharacteristic passCharacteristic;
    /**
     * This is kept from StartSearch so that StopSearch stops only the kinds of search that were
     * started.
     */
    int searchOption;
    Context context;
    BlueTooth_C classicDevice;
    IntentFilter intentFilter;
    BlueTooth4_C bleDevice;
    BlueTooth4_C.BleDataEventListener bleListener;
    /**
     * These two flags track registration so that the receiver and the BLE listener are never added
     * twice or removed when absent; unregisterReceiver throws IllegalArgumentException for a
     * receiver that isn't registered.
     */
    boolean receiverRegistered;
    boolean bleListenerAdded;
    boolean searching;
    EventSourceObject eventSource;
    /**
     * The list is synchronized for single calls, but the multi-step copy-and-remove sequences also
     * hold the Comm_Bluetooth.class lock.
     */
    List<Byte> receivedBytes;
    private BluetoothAdapter adapter;
    /**
     * connectAddr and connectType change only when Connect returns 0, so Comm_Open, ReConnect and
     * DisConnect act on the last link that succeeded.
     */
    private String connectAddr;
    private int connectType;
    /**
     * Each LE scan result is wrapped with its RSSI and passed on. The callback reads
     * searchCallback into a local first, so the null check and the call use the same reference.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            CommBlueDev dev = new CommBlueDev(device, rssi);
            SearchCallback searchCallback = Comm_Bluetooth.this.searchCallback;
            if (searchCallback != null) {
                searchCallback.OnSearch(dev);
            }
        }
    };
    /**
     * This holds what Comm_SetParam stores, and Comm_GetParam reads it back; a later put with the
     * same name replaces the earlier value.
     */
    private Map<String, Object> params;
    private boolean uuidSet;
    /**
     * With frameSize 0, Comm_Write sends everything in one call; otherwise sendFrames splits the
     * data into frameSize chunks, using frameTimeout and frameDelay in ms.
     */
    int frameSize;
    int frameDelay;
    int frameTimeout;
    /**
     * receive adds the number of bytes taken on each BLE read, and Comm_ResetStatistics sets it
     * back to 0.
     */
    long readCount;
    /**
     * This is the 5000 ms limit that both the BLE receive wait and the ToMatch reply wait use.
     */
    private int readTimeout;
    private int writeTimeout;
    /**
     * honeyCallback sends its in-app broadcasts through this manager.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Gets the default adapter and turns it on, builds both link objects, and wires the BLE event
     * object and listener that Connect and StartSearch later attach.
     */
    public Comm_Bluetooth(Context context) {
        // The list is made thread-safe because one thread can fill it while receive or ToMatch
        // drains it in another.
        this.receivedBytes = Collections.synchronizedList(new ArrayList<Byte>());
        this.readTimeout = 5000;
        this.writeTimeout = 3000;
        this.eventSource = new EventSourceObject();
        this.params = new HashMap();
        this.uuidSet = false;
        this.frameSize = 0;
        this.frameDelay = 0;
        this.frameTimeout = 0;
        this.readCount = 0;
        // Keeps the application context, because registerReceiver, startActivity and the toasts in
        // honeyCallback outlive any single Activity.
        this.context = context.getApplicationContext();
        this.receiverRegistered = false;
        this.bleListenerAdded = false;
        this.searching = false;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.adapter.enable();
        this.classicDevice = new BlueTooth_C(this.adapter);
        // These are the actions that onReceive handles while the receiver is registered: classic
        // discovery results, ACL and bond changes, and adapter state changes.
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("android.bluetooth.device.action.FOUND");
        this.intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        this.intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        this.intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        this.intentFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        this.intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        this.intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        this.bleDevice = new BlueTooth4_C(this.adapter, this.context);
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        // Field initializers run before the constructor body, so honeyCallback, which is declared
        // further down, is already built at this point.
        setHoneyCallback(honeyCallback);
        bleDevice.eobject = bleDevice.new BLEEventSourceObject();
        this.bleListener = new EventForwarder(this, this.bleDevice);
    }

    /**
     * Parses Len hex digits into Len/2 bytes of HexData, and lowercase digits are also accepted.
     * It returns -1 when Len is odd or HexData is null, 1 at the first non-hex digit, and 0 on
     * success. For example, "1A" with Len 2 gives a1 = 1 and a2 = 10, so HexData[0] = 0x1A.
     */
    public static int Str2Hex(String HexStr, int Len, byte[] HexData) {
        int rem = Len % 2;
        int result = -1;
        if (rem == 0) {
            if (HexData == null) {
                return -1;
            }
            int pos = 0;
            while (true) {
                if (pos >= Len) {
                    result = 0;
                    break;
                }
                String subStr = HexStr.toUpperCase(Locale.US);
                int next = pos + 1;
                byte a1 = (byte) "0123456789ABCDEF".indexOf(subStr.substring(pos, next));
                byte a2 = (byte) "0123456789ABCDEF".indexOf(HexStr.toUpperCase(Locale.US).substring(next, pos + 2));
                if (a1 == -1 || a2 == -1) {
                    result = 1;
                    break;
                }
                // The high nibble is shifted into a byte and masked to 0..255 before it is OR'd
                // with the low nibble: 1 << 4 = 0x10, and 0x10 | 0x0A = 0x1A.
                HexData[pos / 2] = (byte) ((a2 & 255) | (((byte) (a1 << 4)) & 255));
                pos += 2;
            }
        }
        return result;
    }

    /**
     * honeyCallback checks this together with isScreenLocked before it sends the scan key
     * broadcasts.
     */
    private boolean isScreenOn2() {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    /**
     * 判断屏幕是否未被锁
     *
     * @return true 未被锁  false 反之
     */
    private boolean isScreenLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = keyguardManager.inKeyguardRestrictedInputMode();
        Log.e("honRfid", "isScreenlocked():" + flag);
        return !flag;
    }

    /**
     * For a classic link this removes the bond through the hidden removeBond method, called by
     * reflection. Any other connect type returns true without touching the bond, and a reflection
     * failure is printed and gives false.
     */
    public boolean CancleMatch(String addr) {
        if (this.connectType != 2) {
            return true;
        }
        BluetoothDevice device = adapter.getRemoteDevice(addr);
        Boolean returnValue = false;
        try {
            returnValue = (Boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return returnValue.booleanValue();
    }

    /**
     * Clears the BLE buffer, sleeps 50 ms and checks again, and repeats this for up to about 500
     * ms. Bytes that are still arriving just after the first clear are therefore thrown away too,
     * and the method returns once a check finds the buffer empty.
     */
    public void Comm_Clear() {
        LogD.LOGD("Comm_Clear:" + String.valueOf(this.receivedBytes.size()));
        synchronized (this) {
            long startTime = System.currentTimeMillis();
            do {
                // This takes the same class lock that receive and ToMatch hold while they copy and
                // remove bytes, so a clear can't land in the middle of a read.
                synchronized (Comm_Bluetooth.class) {
                    this.receivedBytes.clear();
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
                if (this.receivedBytes.size() < 1) {
                    return;
                }
            } while (System.currentTimeMillis() - startTime < 500);
        }
    }

    public void Comm_Close() {
        LogD.LOGD("Comm_Close");
        DisConnect();
    }

    public Object Comm_EventObject() {
        return this.eventSource;
    }

    public Object Comm_GetParam(String name) {
        if (this.params.containsKey(name)) {
            return this.params.get(name);
        }
        return null;
    }

    public String Comm_GetAddr() {
        return GetConnectAddr();
    }

    public boolean Comm_SetAddr(Object addr) throws CommunicationException {
        return false;
    }

    public int Comm_GetBaudRate() {
        return 0;
    }

    public void Comm_SetBaudRate(int baudrate) throws CommunicationException {
    }

    /**
     * If the link is already CONNECTED, this returns at once; otherwise it reconnects with the
     * stored address and type.
     */
    public boolean Comm_Open() throws CommunicationException {
        LogD.LOGD("Comm_Open");
        if (ConnectState() == 2) {
            return true;
        }
        // Before any successful Connect, connectType is 0, so Connect matches neither branch and
        // returns -1, and Open returns false. That call still leaves connectState at CONNECTING.
        if (Connect(this.connectAddr, this.connectType) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the count from receive and logs the bytes it got, in hex, from data[offset] onward.
     */
    public int Comm_Read(byte[] data, int offset, int len) throws CommunicationException {
        int size = receive(data, offset, len);
        if (size > 0) {
            String t = "Read:";
            for (int i = offset; i < offset + size; i++) {
                t += Functional.byte_HexString(data[i]) + " ";
            }
            LogD.LOGD(t);
        }
        return size;
    }

    /**
     * Clears the BLE device's own receive counter only while a BLE link is active; the local
     * readCount is cleared for every link type.
     */
    public int Comm_ResetStatistics() {
        if (this.connectType == 4) {
            this.bleDevice.ResetRevdDatacount();
        }
        this.readCount = 0;
        return 0;
    }

    public void Comm_SetReadTimeout(int timeout) throws CommunicationException {
    }

    public boolean Comm_SetParam(String name, Object value) throws CommunicationException {
        // This name is a control signal rather than a stored parameter: it ends a BLE receive wait
        // that is running in another thread.
        if (name.equals("command_stop_revd")) {
            this.iswaiting = false;
            return true;
        }
        this.params.put(name, value);
        return true;
    }

    public void Comm_SetWriteTimeout(int timeout) throws CommunicationException {
    }

    /**
     * The return value depends on the path: the classic path gives whatever classicDevice.SendData
     * returns, the BLE path gives 0 on success and -1 on failure, and sendFrames can also return
     * -2.
     */
    public int Comm_Write(byte[] data, int offset, int len) throws CommunicationException {
        String t = "Send:";
        for (int i = 0; i < len; i++) {
            t += Functional.byte_HexString(data[i]) + " ";
        }
        LogD.LOGD(t);
        if (this.frameSize == 0) {
            return send(data, offset, len);
        }
        return sendFrames(data, offset, len, this.frameSize, this.frameTimeout, this.frameDelay);
    }

    /**
     * Starts a classic (2) or BLE (4) connection and sets connectState to CONNECTING whatever the
     * result. For a classic link, onReceive later sets CONNECTED or DISCONNECTED from the ACL
     * events; any other type returns -1.
     */
    public int Connect(String addr, int type) {
        this.connectState = 1;
        int ret = -1;
        if (type == 2) {
            // A classic link needs the receiver for its ACL and bond events, and it detaches the
            // BLE listener so that BLE events stop reaching this object.
            if (!this.receiverRegistered) {
                this.context.registerReceiver(this, this.intentFilter);
                this.receiverRegistered = true;
            }
            if (this.bleListenerAdded) {
                this.bleDevice.eobject.delBleDataEventListener(this.bleListener);
                this.bleListenerAdded = false;
            }
            ret = this.classicDevice.ConnectBth(addr);
        } else if (type == 4) {
            // The BLE path does the opposite: it attaches the listener and drops the system
            // receiver.
            boolean reInit = false;
            if (!this.bleListenerAdded) {
                this.bleDevice.eobject.addBleDataEventListener(this.bleListener);
                this.bleListenerAdded = true;
            }
            if (this.receiverRegistered) {
                this.context.unregisterReceiver(this);
                this.receiverRegistered = false;
            }
            // The BLE device is re-initialised whenever the address differs from the last one that
            // succeeded, and that includes the first connect, when connectAddr is still null.
            if (!addr.equals(this.connectAddr)) {
                reInit = true;
            }
            ret = this.bleDevice.ConnectBth(addr, reInit);
        }
        if (ret == 0) {
            this.connectAddr = addr;
            this.connectType = type;
        }
        return ret;
    }

    public int ConnectState() {
        return this.connectState;
    }

    /**
     * Closes whichever link connectType names and releases that link's receiver or listener.
     * connectType and connectAddr are kept, so Comm_Open can reconnect to the same device later.
     */
    public int DisConnect() {
        LogD.LOGD("Comm_disConnect");
        int ret = -1;
        if (this.connectType == 2) {
            ret = this.classicDevice.DisconnectBth();
            if (this.receiverRegistered) {
                this.context.unregisterReceiver(this);
                this.receiverRegistered = false;
            }
        } else if (this.connectType == 4) {
            ret = this.bleDevice.DisconnectBth();
            if (this.bleListenerAdded) {
                this.bleDevice.eobject.delBleDataEventListener(this.bleListener);
                this.bleListenerAdded = false;
            }
        }
        this.connectState = 0;
        return ret;
    }

    /**
     * For a BLE link, this copies the discovered GATT services into BLEServices and BLECharater
     * objects, labelling every characteristic "Unknown characteristic". It returns null for
     * classic links, for other types, and when no services are found.
     */
    public List<BlueTooth4_C.BLEServices> FindServices(int Device_Type) {
        LogD.LOGD("Bt4 FindServices");
        if (this.connectType == 2) {
            return null;
        }
        if (this.connectType != 4) {
            return null;
        }
        List<BluetoothGattService> Old_gattService = this.bleDevice.FindService(Device_Type);
        if (Old_gattService == null || Old_gattService.size() == 0) {
            return null;
        }
        List<BlueTooth4_C.BLEServices> New_gattServices = new ArrayList<>();
        for (BluetoothGattService old : Old_gattService) {
            List<BlueTooth4_C.BLECharater> New_gattCharacteristics = new ArrayList<>();
            List<BluetoothGattCharacteristic> gattCharacteristics = old.getCharacteristics();
            for (BluetoothGattCharacteristic name : gattCharacteristics) {
                New_gattCharacteristics.add(this.bleDevice.new BLECharater(name.getUuid().toString(), "Unknown characteristic"));
            }
            New_gattServices.add(this.bleDevice.new BLEServices(old.getUuid().toString(), New_gattCharacteristics));
        }
        return New_gattServices;
    }

    /**
     * Returns the UUID currently held in BlueTooth4_C's static fields. These are null after
     * ResetUUID and before any SetServiceUUIDs call has set them; an unknown name also gives null.
     */
    public UUID GetUUID(String uuidname) {
        if (uuidname.equals("UUID_SERVICE")) {
            return BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE;
        }
        if (uuidname.equals("UUID_READ")) {
            return BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ;
        }
        if (uuidname.equals("UUID_WRITE")) {
            return BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE;
        }
        if (uuidname.equals("UUID_PASS")) {
            return BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS;
        }
        return null;
    }

    public String GetConnectAddr() {
        return this.connectAddr;
    }

    /**
     * Reconnects over the stored link type without changing connectState or the stored address;
     * with no link type recorded it returns -1.
     */
    public int ReConnect() {
        int ret = -1;
        int i = this.connectType;
        if (i == 2) {
            return this.classicDevice.ConnectBth(this.connectAddr);
        }
        if (i == 4) {
            return this.bleDevice.ReConnect();
        }
        return ret;
    }

    /**
     * Turns the adapter off, polls every 500 ms until its state is STATE_OFF (10) or 10 s pass,
     * then turns it back on and polls the same way for STATE_ON (12). This can block the caller
     * for about 20 s in total.
     */
    public void ResetBlueTooth() {
        if (this.adapter != null) {
            this.searching = false;
            this.adapter.disable();
            long st = System.currentTimeMillis();
            while (this.adapter.getState() != 10 && System.currentTimeMillis() - st <= 10000) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.adapter = BluetoothAdapter.getDefaultAdapter();
            this.adapter.enable();
            long st2 = System.currentTimeMillis();
            while (this.adapter.getState() != 12 && System.currentTimeMillis() - st2 <= 10000) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These UUIDs are static, so clearing them affects every Comm_Bluetooth instance. The UUIDs
     * that SetUUID added to the read list are removed as well.
     */
    public void ResetUUID() {
        BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE = null;
        BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ = null;
        BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE = null;
        BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS = null;
        this.bleDevice.UUID_BLH_COMMUNICATIONDATANOTITY_READ_List.clear();
        this.uuidSet = false;
    }

    public void SetBlueC2State(Blue2StateCallback callback) {
        this.stateCallback = callback;
    }

    /**
     * The two-argument form always sets frameDelay back to 0 between frames.
     */
    public void SetFrameParams(int frameSize, int frameTimeout) {
        this.frameSize = frameSize;
        this.frameTimeout = frameTimeout;
        this.frameDelay = 0;
    }

    public void SetFrameParams(int frameSize, int frameTimeout, int frameDelay) {
        this.frameSize = frameSize;
        this.frameTimeout = frameTimeout;
        this.frameDelay = frameDelay;
    }

    /**
     * Enables notifications on the read and write characteristics of the given BLE service. The
     * UUIDs are stored in static fields of BlueTooth4_C, so they apply to every instance. Returns
     * false for classic, or when a UUID is empty. Other connect types return true without doing
     * anything.
     */
    public boolean SetServiceUUIDs(String serviceUUID, String receiveUUID, String sendUUID) {
        // This runs before the connect-type checks, so every call first tries to enable
        // notifications on the button characteristic. setExtraNotification itself does nothing for
        // a classic link.
        setExtraNotification(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HANDLER_BTN);
        if (this.connectType == 2) {
            return false;
        }
        if (this.connectType != 4) {
            return true;
        }
        // UUID.fromString throws IllegalArgumentException for a non-empty string that isn't in
        // UUID form, so the caller must pass full UUID strings.
        if ("".equals(serviceUUID) || "".equals(receiveUUID) || "".equals(sendUUID)) {
            return false;
        }
        this.uuidSet = true;
        BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE = UUID.fromString(serviceUUID);
        if (receiveUUID != "") {
            BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ = UUID.fromString(receiveUUID);
        }
        if (sendUUID != "") {
            BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE = UUID.fromString(sendUUID);
        }
        List<BluetoothGattService> gattService = this.bleDevice.getSupportedGattServices();
        for (int i = 0; i < gattService.size(); i++) {
            // A service or characteristic matches when its UUID string ends with the configured
            // one. Only the first matching service is scanned, and the method returns true whether
            // or not any characteristic matched.
            if (gattService.get(i).getUuid().toString().endsWith(BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE.toString())) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.get(i).getCharacteristics();
                for (int j = 0; j < gattCharacteristics.size(); j++) {
                    String testuuid = gattCharacteristics.get(j).getUuid().toString().trim();
                    if (BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE != null && testuuid.endsWith(BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE.toString().trim()) && (gattCharacteristics.get(j).getProperties() | 16) > 0) {
                        this.bleDevice.setCharacteristicNotification(gattCharacteristics.get(j), true);
                        // The send path uses the write characteristic found here; if nothing
                        // matches, writeCharacteristic keeps its earlier value.
                        this.writeCharacteristic = gattCharacteristics.get(j);
                    }
                    if (BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ != null && testuuid.endsWith(BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ.toString().trim()) && (gattCharacteristics.get(j).getProperties() | 16) > 0) {
                        this.bleDevice.setCharacteristicNotification(gattCharacteristics.get(j), true);
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * This works the same way as the three-argument form, but for the pass characteristic that
     * ToMatch writes to. It returns false for a classic link or an empty UUID, and true otherwise.
     */
    public boolean SetServiceUUIDs(String serviceUUID, String passUUID) {
        if (this.connectType == 2) {
            return false;
        }
        if (this.connectType == 4) {
            if ("".equals(serviceUUID) || "".equals(passUUID)) {
                return false;
            }
            this.uuidSet = true;
            BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE = UUID.fromString(serviceUUID);
            if (passUUID != "") {
                BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS = UUID.fromString(passUUID);
            }
            List<BluetoothGattService> gattService = this.bleDevice.getSupportedGattServices();
            for (int i = 0; i < gattService.size(); i++) {
                if (gattService.get(i).getUuid().toString().endsWith(BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE.toString())) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.get(i).getCharacteristics();
                    for (int j = 0; j < gattCharacteristics.size(); j++) {
                        String testuuid = gattCharacteristics.get(j).getUuid().toString().trim();
                        if (BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS != null && testuuid.endsWith(BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS.toString().trim()) && (gattCharacteristics.get(j).getProperties() | 16) > 0) {
                            this.bleDevice.setCharacteristicNotification(gattCharacteristics.get(j), true);
                            // Once this is set, ToMatch no longer returns 0 right away for hex
                            // commands.
                            this.passCharacteristic = gattCharacteristics.get(j);
                        }
                    }
                    return true;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Finds the first service whose UUID ends with serviceUUID and, inside it, the first
     * characteristic whose UUID ends with writeUUID. It turns on that characteristic's
     * notifications and adds it to the BLE read list, and when isSendUUID is true it also makes it
     * the write characteristic.
     */
    public boolean SetUUID(String serviceUUID, String writeUUID, boolean isSendUUID) {
        if (this.connectType == 2) {
            return false;
        }
        if (this.connectType != 4) {
            return true;
        }
        if ("".equals(writeUUID)) {
            return false;
        }
        List<BluetoothGattService> gattService = this.bleDevice.getSupportedGattServices();
        for (int i = 0; i < gattService.size(); i++) {
            if (gattService.get(i).getUuid().toString().endsWith(serviceUUID)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.get(i).getCharacteristics();
                for (int j = 0; j < gattCharacteristics.size(); j++) {
                    String testuuid = gattCharacteristics.get(j).getUuid().toString().trim();
                    if (testuuid.endsWith(writeUUID)) {
                        int flag = gattCharacteristics.get(j).getProperties();
                        if ((flag | 16) > 0) {
                            this.bleDevice.setCharacteristicNotification(gattCharacteristics.get(j), true);
                            // Suffix matching accepts a short writeUUID, but this call needs the
                            // full UUID form, because UUID.fromString throws
                            // IllegalArgumentException for a short string.
                            this.bleDevice.UUID_BLH_COMMUNICATIONDATANOTITY_READ_List.add(UUID.fromString(writeUUID));
                        }
                        if (isSendUUID && (flag | 8) > 0) {
                            this.writeCharacteristic = gattCharacteristics.get(j);
                        }
                        // Every BLE outcome except an empty writeUUID returns true, including the
                        // case where no service or characteristic matched.
                        return true;
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Starts classic discovery for bit 1 and an LE scan for bit 2. It returns a bit set of the
     * starts that failed: 1 for discovery and 2 for the LE scan, so 3 means both failed. With
     * option 0, nothing is started, 0 is returned and searching is still set.
     */
    public int StartSearch(int searchOption, SearchCallback callback) {
        LogD.LOGD("StartSearch");
        int ret = 0;
        this.searchOption = searchOption;
        this.searchCallback = callback;
        if ((this.searchOption & this.ONLYBLUE) != 0) {
            // Classic results arrive only as FOUND broadcasts, so the receiver has to be
            // registered before discovery starts.
            if (!this.receiverRegistered) {
                this.context.registerReceiver(this, this.intentFilter);
                this.receiverRegistered = true;
            }
            if (!this.adapter.startDiscovery()) {
                ret = 0 | 1;
            }
        } else if (this.receiverRegistered) {
            this.context.unregisterReceiver(this);
            this.receiverRegistered = false;
        }
        if ((this.searchOption & this.ONLYBLE) != 0) {
            if (!this.bleListenerAdded) {
                this.bleDevice.eobject.addBleDataEventListener(this.bleListener);
                this.bleListenerAdded = true;
            }
            if (!this.adapter.startLeScan(this.leScanCallback)) {
                ret |= 2;
            }
        } else if (this.bleListenerAdded) {
            this.bleDevice.eobject.delBleDataEventListener(this.bleListener);
            this.bleListenerAdded = false;
        }
        this.searching = true;
        return ret;
    }

    /**
     * Stops what the last StartSearch started. Only a failed cancelDiscovery is reported (as 1),
     * and the receiver and listener stay registered.
     */
    public int StopSearch() {
        LogD.LOGD("StopSearch");
        int ret = 0;
        if ((this.searchOption & this.ONLYBLUE) != 0 && !this.adapter.cancelDiscovery()) {
            ret = 0 | 1;
        }
        if ((this.searchOption & this.ONLYBLE) != 0) {
            this.adapter.stopLeScan(this.leScanCallback);
        }
        return ret;
    }

    /**
     * If cmd contains ':', it is treated as a device address and bonded; otherwise it is a hex
     * command written to the pass characteristic. The address path returns the final bond state.
     * The hex path returns 0 when the reply matches the fixed hex string and -1 otherwise, and it
     * also returns 0 when no pass characteristic is set.
     */
    public int ToMatch(String cmd) {
        if (cmd.contains(":")) {
            // getRemoteDevice throws IllegalArgumentException for a string that isn't a valid
            // address.
            BluetoothDevice device = this.adapter.getRemoteDevice(cmd);
            int ret = device.getBondState();
            // Pairing is started only from BOND_NONE (10); a device that is already bonding or
            // bonded is just waited on.
            if (ret == 10) {
                //调用系统的配对方法进行配对;
                try {
                    device.getClass()
                            .getMethod("createBond").invoke(device);
                } catch (Exception e) {
                    return -1;
                }
            }
            long currenttime = System.currentTimeMillis();
            // This spins without sleeping while the state is still BOND_NONE, then polls while it
            // is BOND_BONDING (11). Both waits share one 20 s budget that counts from the first
            // wait, so the result is usually BOND_BONDED (12) or BOND_NONE.
            while (device.getBondState() == 10 && System.currentTimeMillis() - currenttime <= 20000) {
            }
            int bondState;
            do {
                bondState = device.getBondState();
            } while (bondState == 11 && System.currentTimeMillis() - currenttime <= 20000);
            return bondState;
        } else if (this.passCharacteristic == null) {
            return 0;
        } else {
            byte[] cmdbyte;
            try {
                cmdbyte = Functional.hexstr_Bytes(cmd);
            } catch (Exception e) {
                return -1;
            }
            // Bytes left in the buffer are dropped first, so that the reply check sees only bytes
            // that arrive after this send.
            Comm_Clear();
            LogD.LOGD("Comm_Write");
            String t = "Send:";
            for (int i = 0; i < cmdbyte.length; i++) {
                t += Functional.byte_HexString(cmdbyte[i]) + " ";
            }
            LogD.LOGD(t);
            if (this.bleDevice.SendData(this.passCharacteristic, cmdbyte, 0, cmdbyte.length)) {
                long startTime = System.currentTimeMillis();
                // This polls every 5 ms and stops as soon as any byte arrives. Only the bytes
                // present at that moment are taken and compared; nothing more is awaited.
                while (System.currentTimeMillis() - startTime < ((long) this.readTimeout)) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                    }
                    if (this.receivedBytes.size() > 0) {
                        break;
                    }
                }
                if (this.receivedBytes.size() == 0) {
                    return -1;
                }
                byte[] realreaddata;
                synchronized (Comm_Bluetooth.class) {
                    // The bytes are copied and then removed one by one from the head, all under
                    // the class lock, so that Comm_Clear and receive can't run in the middle.
                    Byte[] readdata = this.receivedBytes.toArray(new Byte[this.receivedBytes.size()]);
                    realreaddata = new byte[readdata.length];
                    for (int i2 = 0; i2 < readdata.length; i2++) {
                        realreaddata[i2] = readdata[i2];
                        this.receivedBytes.remove(0);
                    }
                }
                String realread = Functional.bytes_Hexstr(realreaddata);
                String str = "030001";
                if (realread.equals(str)) {
                    return 0;
                }
            }
            return -1;
        }
    }

    /**
     * 读取数据; BLE 连接时等待接收缓冲区直到读超时或停止等待
     */
    protected int receive(byte[] data, int offset, int len) {
        // For a classic link, this delegates to classicDevice. For a BLE link, it waits until len
        // bytes are buffered, readTimeout passes or iswaiting is cleared, and it returns 0 when
        // nothing has arrived. Any other link type returns -1.
        int size = -1;
        int i = this.connectType;
        if (i == 2) {
            size = this.classicDevice.RevdBth(data, offset, len);
        } else if (i == 4) {
            this.iswaiting = true;
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - startTime < ((long) this.readTimeout) && this.iswaiting) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
                if (this.receivedBytes.size() >= len) {
                    break;
                }
            }
            if (this.receivedBytes.size() == 0) {
                return 0;
            }
            synchronized (Comm_Bluetooth.class) {
                // When len is 0 or fewer bytes are buffered, the read takes all that are present.
                // For example, len 10 with 4 bytes buffered at timeout copies 4 and returns 4; len
                // 10 with 15 buffered copies the first 10 and leaves 5.
                if (len == 0 || this.receivedBytes.size() < len) {
                    len = this.receivedBytes.size();
                }
                Byte[] readdata = new Byte[len];
                // This snapshot can hold more than len elements, but only the first len are
                // copied. Removing index 0 each time drops exactly the bytes that were copied, in
                // order.
                readdata = (Byte[]) this.receivedBytes.toArray(readdata);
                this.readCount += (long) readdata.length;
                for (int i2 = 0; i2 < len; i2++) {
                    try {
                        data[offset + i2] = readdata[i2].byteValue();
                    } catch (Exception ex) {
                        LogD.LOGD("ex a78:" + ex.getMessage());
                    }
                    this.receivedBytes.remove(0);
                }
                size = len;
            }
        }
        return size;
    }

    /**
     * Sends in one call on the current link. BLE gives 0 on success and -1 on failure, not a byte
     * count; with no link type recorded it returns -1.
     */
    protected int send(byte[] data, int offset, int len) {
        int result = -1;
        if (this.connectType == 2) {
            result = this.classicDevice.SendData(data, offset, len);
        } else if (this.connectType == 4) {
            if (this.bleDevice.SendData(this.writeCharacteristic, data, offset, len)) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Each byte becomes two uppercase hex digits, and values below 0x10 are padded with a leading
     * '0'. For example, {0x0A, (byte) 0xFF} becomes "0AFF".
     */
    public final String bytes_Hexstr(byte[] bytes) {
        StringBuffer md5str = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String tmp = Integer.toHexString(bytes[i] & 255);
            if (tmp.length() < 2) {
                md5str.append(0);
            }
            md5str.append(tmp.toUpperCase());
        }
        return md5str.toString();
    }

    /**
     * 按帧分包发送数据; 每帧发送后等待写完成(最长 frameTimeout), 再延时 frameDelay
     */
    protected int sendFrames(byte[] data, int offset, int len, int frameSize, int frameTimeout, int frameDelay) {
        int size;
        byte[] buff;
        // result stays -2 only when no frame and no remainder is sent, which happens when len is
        // 0. With len 5 and frameSize 20, the loop doesn't run, and the 5 bytes go out as a single
        // remainder further down.
        int result = -2;
        // Only whole frames are sent here. With len=45 and frameSize=20 the loop runs twice and
        // the remaining 5 bytes go out after it. Frame i is copied from offset + frameSize*i.
        for (int i = 0; i < len / frameSize; i++) {
            byte[] buff2 = new byte[frameSize];
            System.arraycopy(data, offset + frameSize * i, buff2, 0, buff2.length);
            if (this.connectType == 2) {
                result = this.classicDevice.SendData(buff2, 0, buff2.length);
            } else if (this.connectType == 4) {
                // This is cleared before the write so that the wait below ends only on a readiness
                // signal that comes after this frame. With frameTimeout 0, there is no wait.
                this.wrtieready = false;
                if (this.bleDevice.SendData(this.writeCharacteristic, buff2, 0, buff2.length)) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
            long startTime = System.currentTimeMillis();
            do {
            } while (System.currentTimeMillis() - startTime < ((long) frameTimeout) && !this.wrtieready);
            // A failed BLE frame stops the loop, and the condition below then returns -1 without
            // sending the remainder.
            if (result == -1) {
                break;
            }
            try {
                Thread.sleep((long) frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // If len is an exact multiple of frameSize, the result of the last whole frame is
        // returned. Otherwise size is the leftover count, taken from the end of the range: with
        // len 45 and frameSize 20, size is 5, copied from offset + 40.
        if (result == -1 || len % frameSize == 0 || (size = len % frameSize) == 0) {
            return result;
        }
        if (len > size) {
            buff = new byte[size];
        } else {
            buff = new byte[len];
        }
        System.arraycopy(data, offset + len - size, buff, 0, buff.length);
        if (this.connectType == 2) {
            return this.classicDevice.SendData(buff, 0, buff.length);
        }
        if (this.connectType == 4) {
            Log.d("honRfid", "SendData333333");
            if (this.bleDevice.SendData(this.writeCharacteristic, buff, 0, buff.length)) {
                return 0;
            }
            return -1;
        }
        return result;
    }

    public boolean IssetUUID() {
        return this.uuidSet;
    }

    /**
     * Returns the raw adapter state constant, such as STATE_OFF (10) or STATE_ON (12), or -1 when
     * there is no adapter.
     */
    public int getState() {
        if (adapter != null) {
            return adapter.getState();
        }
        return -1;
    }

    /**
     * This and the next two getters read a characteristic through bleDevice, log the bytes and
     * decode them as ASCII text with HoneyCMDHelper.parseAscii.
     */
    public String getBLEModuleHwVersion() {
        List<Byte> list = bleDevice.readCharacteristic(HoneyCMDHelper.UUID_DEVICE_INFO_SERVICE, HoneyCMDHelper.UUID_HANDLER_HW_VERSION);
        Byte[] buffer = new Byte[list.size()];
        list.toArray(buffer);
        HoneyCMDHelper.ByteToString(buffer, "getBLEModuleHwVersion:");
        return HoneyCMDHelper.parseAscii(buffer);
    }

    public String getBLEModuleSwVersion() {
        List<Byte> list = bleDevice.readCharacteristic(HoneyCMDHelper.UUID_DEVICE_INFO_SERVICE, HoneyCMDHelper.UUID_HANDLER_SW_VERSION);
        Byte[] buffer = new Byte[list.size()];
        list.toArray(buffer);
        HoneyCMDHelper.ByteToString(buffer, "getBLEModuleSwVersion:");
        return HoneyCMDHelper.parseAscii(buffer);
    }

    public String getBatteryChargeCycle() {
        List<Byte> list = bleDevice.readCharacteristic(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HANDLER_BATTERY_CHARGE_CYCLE);
        Byte[] buffer = new Byte[list.size()];
        list.toArray(buffer);
        HoneyCMDHelper.ByteToString(buffer, "getBatteryChargeCycle:");
        return HoneyCMDHelper.parseAscii(buffer);
    }

    /**
     * Returns the first byte of the battery level characteristic as a signed decimal, so 0x64
     * becomes "100"; it returns "" when the read gives no bytes.
     */
    public String getBatteryLevel() {
        List<Byte> list = bleDevice.readCharacteristic(HoneyCMDHelper.UUID_BATTERY_SEVICE, HoneyCMDHelper.UUID_BATTERY_LEVEL);
        Byte[] buffer = new Byte[list.size()];
        list.toArray(buffer);
        String str="";
        HoneyCMDHelper.ByteToString(buffer, "getBatteryLevel:");
        if(buffer.length>0){
            str=String.valueOf(buffer[0].byteValue());
        }
        return str;
    }

    public String getBatteryTemperature() {
        List<Byte> list = bleDevice.readCharacteristic(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HANDLER_BATTERY_TEMPERATURE);
        Byte[] buffer = new Byte[list.size()];
        list.toArray(buffer);
        HoneyCMDHelper.ByteToString(buffer, "getBatteryTemperature:");
        return HoneyCMDHelper.parseAscii(buffer);
    }

    /**
     * Unboxes the bytes read from the flash result characteristic into a primitive array; an empty
     * read gives an empty array.
     */
    public byte[] getFlashProcessResult() {
        List<Byte> list = bleDevice.readCharacteristic(HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_FLASH_OPT_RESULT);
        byte[] mBuffer = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mBuffer[i] = list.get(i);
        }
        return mBuffer;
    }

    /**
     * Returns connectType, which is 2 for a classic link, 4 for BLE, or 0 before any successful
     * Connect.
     */
    public int getRemoveType() {
        return this.connectType;
    }

    /**
     * This and the flash and update methods below wrap a HoneyCMDHelper payload with generateCMD,
     * write it to the command characteristic, and return whether the write call succeeded.
     */
    public boolean sendReadFlash() {
        return bleDevice.writeCharacteristic(HoneyCMDHelper.generateCMD(HoneyCMDHelper.sendReadFlash()), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    public boolean wirteFlash(byte[] sendBytes) {
        return bleDevice.writeCharacteristic(HoneyCMDHelper.generateCMD(HoneyCMDHelper.writeFlash(sendBytes)), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    public boolean doBluetoothFotaUpdate() {
        return bleDevice.writeCharacteristic(HoneyCMDHelper.generateCMD(HoneyCMDHelper.setBlutoothFota((byte) 0x01)), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    /**
     * Turns on notifications for every characteristic whose UUID ends with notifyUUID, inside the
     * first service whose UUID ends with notifyService. It returns false only for a classic link;
     * with a null notifyUUID, nothing is enabled.
     */
    public boolean setExtraNotification(UUID notifyService, UUID notifyUUID) {
        if (this.connectType == 2) {
            return false;
        }
        if (this.connectType == 4) {
            List<BluetoothGattService> gattService = this.bleDevice.getSupportedGattServices();
            for (int i = 0; i < gattService.size(); i++) {
                if (gattService.get(i).getUuid().toString().endsWith(notifyService.toString())) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.get(i).getCharacteristics();
                    for (int j = 0; j < gattCharacteristics.size(); j++) {
                        String testuuid = gattCharacteristics.get(j).getUuid().toString().trim();
                        if (notifyUUID != null && testuuid.endsWith(notifyUUID.toString().trim()) && (gattCharacteristics.get(j).getProperties() | 16) > 0) {
                            this.bleDevice.setCharacteristicNotification(gattCharacteristics.get(j), true);
                        }
                    }
                    return true;
                }
            }
            return true;
        }
        return true;
    }

    public void setHoneyCallback(HoneyCallback callback) {
        bleDevice.setHoneyCallback(callback);
    }

    public void setExpandCMDState(boolean state) {
        Log.e("potter", "setExpandCMDState:" + state);
        bleDevice.setExpandCMDState(state);
    }

    public boolean getExpandCMDState() {
        return bleDevice.getExpandCMDState();
    }

    public int getCurrentMode() {
        return bleDevice.getCurrentMode();
    }

    public void setCurrentMode(int mode) {
        bleDevice.setCurrentMode(mode);
    }

    /**
     * The bytes that bleDevice reads are discarded here; the typed getters above return them
     * instead.
     */
    public void readCharacteristic(UUID serviceUUID, UUID characterUUID) {
        bleDevice.readCharacteristic(serviceUUID, characterUUID);
    }

    public void writeCharacteristic(byte[] characterbyte, UUID serviceUUID, UUID characterUUID) {
        bleDevice.writeCharacteristic(characterbyte, serviceUUID, characterUUID);
    }

    /**
     * This and setBeeper build their command bytes from the given arguments and send them to the
     * same command characteristic.
     */
    public boolean setLEDBlink(byte ledCon) {
        return bleDevice.writeCharacteristic(HoneyCMDHelper.generateCMD(HoneyCMDHelper.setLEDBlink(ledCon)), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

	public boolean setBeeper(byte gain, byte channelSelect, byte count) {
        return bleDevice.writeCharacteristic(HoneyCMDHelper.generateCMD(HoneyCMDHelper.setBeeper(gain, channelSelect, count)), HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_HONEY_WRITE_CMD);
    }

    /**
     * Installed into bleDevice by the constructor. The single intent field is shared by all
     * handlers: the inventory and mode-switch handlers reuse it, and the scan handlers replace it
     * with a new Intent, so later local broadcasts carry whatever action, extras and component it
     * last held.
     */
    private HoneyCallback honeyCallback = new HoneyCallback() {
        private long lastTime = 0;
        private int scanState = 0;
        private Intent intent = new Intent();
        // This is the class name of the top activity, recorded on a switch to scanner mode so that
        // a switch back to RFID mode can reopen it.
        private String activityName = "";

        public void onInventoryBegin() {
            super.onInventoryBegin();
            intent.setAction(HoneyCMDHelper.ACTION_HONEY_BEGIN_INVENTORY);
            broadcastManager.sendBroadcast(intent);
        }

        public void onInventoryStop() {
            super.onInventoryStop();
            intent.setAction(HoneyCMDHelper.ACTION_HONEY_STOP_INVENTORY);
            broadcastManager.sendBroadcast(intent);
        }

        // Mode 1 records scanner mode, announces it locally, remembers the top activity and opens
        // the scan demo activity. Mode 0 records RFID mode, announces it and reopens the
        // remembered activity if it belongs to this package, or ReaderMain otherwise. Other modes
        // do nothing.
        public void onModeSwitch(int mode) {
            super.onModeSwitch(mode);
            try {
                if (mode == 1) {//Scanner mode
                    setCurrentMode(1);
                    intent.setAction(HoneyCMDHelper.ACTION_HONEY_MODE_SWITCH);
                    intent.putExtra("mode", mode);
                    broadcastManager.sendBroadcast(intent);
                    Toast.makeText(context, "Current mode switched to Scanner mode!", Toast.LENGTH_SHORT).show();
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // getRunningTasks(1) returns at most one task, the foreground one, and its top
                    // activity is remembered for the return trip.
                    activityName = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
                    Log.i("honRfid", "activityName:" + activityName);
                    Intent cameraIntent = new Intent(); //启动扫描activity
                    // NEW_TASK is required because context is the application context and not an
                    // Activity; without it, startActivity throws AndroidRuntimeException.
                    cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    cameraIntent.setComponent(new ComponentName("com.honeywell.demos.scandemo", "com.honeywell.demos.scandemo.ScanDemoMainActivity"));
                    context.startActivity(cameraIntent);
                } else if (mode == 0) {//RFID mode
                    setCurrentMode(0);
                    intent.setAction(HoneyCMDHelper.ACTION_HONEY_MODE_SWITCH);
                    intent.putExtra("mode", mode);
                    broadcastManager.sendBroadcast(intent);
                    Toast.makeText(context, "Current mode switched to RFID mode!", Toast.LENGTH_SHORT).show();
                    if (activityName != "" && activityName.contains(context.getPackageName())) {
                        Log.i("honRfid", "activityName contains");
                        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } else {
                        intent.setComponent(new ComponentName(context.getPackageName(), "com.honeywell.bccrfid.ReaderMain"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }
                }
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        public void onScanBegin() {
            super.onScanBegin(); //模拟scan start
            // The down time and the event time are the same value, so the broadcast KeyEvent looks
            // like a fresh key press.
            lastTime = SystemClock.uptimeMillis();
            scanState = KeyEvent.ACTION_DOWN;
            // The scan-button broadcast is sent only while the screen is on and isScreenLocked
            // reports it unlocked (true means unlocked); otherwise only the super call and the
            // field updates happen.
            if (isScreenOn2() && isScreenLocked()) {
                KeyEvent key = new KeyEvent(lastTime, lastTime, scanState, 0, 0, 0, -1, 0, 6);
                intent = new Intent("com.honeywell.intent.action.SCAN_BUTTON",
                        null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_KEY_EVENT, key);
                context.sendOrderedBroadcast(intent, null);
            }
        }

        // This mirrors onScanBegin with ACTION_UP, so receivers see a press followed by a release.
        public void onScanStop() {
            super.onScanStop(); //模拟scan stop
            lastTime = SystemClock.uptimeMillis();
            scanState = KeyEvent.ACTION_UP;
            if (isScreenOn2() && isScreenLocked()) {
                KeyEvent key = new KeyEvent(lastTime, lastTime, scanState, 0, 0, 0, -1, 0, 6);
                intent = new Intent("com.honeywell.intent.action.SCAN_BUTTON",
                        null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_KEY_EVENT, key);
                context.sendOrderedBroadcast(intent, null);
            }
        }
    };

    /**
     * 接收蓝牙系统广播
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DataEvent evt;
        String status;
        // Discovery results go straight to searchCallback with their RSSI, or 0 when the extra is
        // missing, and produce no DataEvent.
        if ("android.bluetooth.device.action.FOUND".equals(action)) {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            CommBlueDev bthdev = new CommBlueDev(device, intent.getShortExtra("android.bluetooth.device.extra.RSSI", (short) 0));
            if (this.searchCallback != null) {
                Log.d("MYINFO", "Found:" + bthdev.getName() + " " + bthdev.getAddress());
                this.searchCallback.OnSearch(bthdev);
            }
            return;
        }
        // For any other action the status is the raw action string, so adapter and scan-mode
        // changes, and ACL or bond events of other devices, are still passed on unchanged.
        status = action.toString();
        // ACL and bond events come for every device; only those of this link's device change its state.
        boolean thisDevice = this.classicDevice.remoteDevice != null
                && this.classicDevice.remoteDevice.equals(intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE"));
        if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action) && thisDevice) {
            this.connectState = 2;
            status = STATE_CONNECTED;
        }
        if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action) && thisDevice) {
            this.connectState = 0;
            status = STATE_DISCONNECTED;
        }
        if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action) && thisDevice) {
            // A bond change of this link's device puts the state back to CONNECTING until an ACL
            // event settles it.
            this.connectState = 1;
            // The bond state is only read and printed; connectState stays CONNECTING whatever the
            // new bond state is.
            int bond = ((BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getBondState();
            System.out.println("bond:" + String.valueOf(bond));
        }
        Log.d("MYINFO", "Bt2:" + status);
        evt = new DataEvent(status);
        // Every action except FOUND ends with one DataEvent to listeners on the object that
        // Comm_EventObject returns.
        this.eventSource.notifies(evt);
    }

    /**
     * Converts only the first length bytes; for example, length 2 over {0x01, 0x2B, 0x7F} gives
     * "012B".
     */
    public  static String bytes_Hexstr(byte[] bytes, int length) {
        StringBuffer md5str = new StringBuffer(bytes.length);
        for (int i = 0; i < length; i++) {
            String tmp = Integer.toHexString(bytes[i] & 255);
            if (tmp.length() < 2) {
                md5str.append(0);
            }
            md5str.append(tmp.toUpperCase());
        }
        return md5str.toString();

    }

    /**
     * Each code is one bit, so options are combined with '|' as ALL does (1 | 2 = 3).
     */
    public enum SearchOption {
        Blue(1),
        BLE(2);
        
        int code = 0;

        private SearchOption(int code) {
            this.code = code;
        }

        /**
         * Only the single codes are mapped; 3 and any other value give null.
         */
        public static SearchOption valueOf(int value) {
            if (value == 1) {
                return Blue;
            }
            if (value == 2) {
                return BLE;
            }
            return null;
        }

        public int value() {
            return this.code;
        }
    }

    /**
     * The callback given to SetBlueC2State is stored in stateCallback.
     */
    public interface Blue2StateCallback {
        void OnState(String str);
    }

    /**
     * Called from the LE scan callback and from onReceive for classic FOUND broadcasts, once for
     * each result, so the same device can be reported more than once.
     */
    public interface SearchCallback {
        void OnSearch(CommBlueDev commBlueDev);
    }
}
