/*
 * Runs a bound Android service that owns one Bluetooth link to an RFID reader and hands clients a
 * binder whose methods forward to that link. Local broadcasts report connect, disconnect, trigger
 * and mode-switch events; the service updates its state, notifies registered listeners, and on
 * connect rediscovers GATT services and reads region and frequency settings from device flash.
 * Creating a reader runs on a worker thread, injects a `Reader` into the `RfidReader` by
 * reflection, then applies the flash frequencies. An optional daemon retries the last successful
 * MAC every few seconds after an unexpected disconnect, and a separate reader is built on demand
 * for firmware loading.
 */
package com.honeywell.rfidservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miderix.api.cls.BlueTooth4_C;
import com.miderix.api.cls.Comm_Bluetooth;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.rfidservice.rfid.FreqHopTable;
import com.honeywell.rfidservice.rfid.Region;
import com.honeywell.rfidservice.rfid.RfidReader;
import com.honeywell.rfidservice.rfid.RfidReaderException;
import com.honeywell.rfidservice.utils.FotaUtil;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.HardWareDetector;
import com.norrilin.ParamNames;
import com.norrilin.Reader;
import com.norrilin.ReaderType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clients reach every feature through `MyBinder`. Connection state is kept both in `mState` and
 * `mDeviceVerified`, and all daemon fields are guarded by the service's own monitor.
 */
public class RfidService extends Service {
    private static final String TAG = "RfidService";

    private static final int AUTH_PHASE_SEND_VARIABLE = 0;
    private static final int AUTH_PHASE_SEND_AUTH_DATA = 1;

    /**
     * Returned from every `onBind`, so all bound clients share this one binder and the same
     * listener set.
     */
    private MyBinder mBinder = new MyBinder();

    /**
     * Built in `init` and released in `onDestroy`; nothing else here touches it.
     */
    private SecurityGuard mSecurityGuard;

    // connection state
    private ConnectionState mState;

    /**
     * Non-null only while `mConnDaemonRunning` is true; both are changed only inside `synchronized
     * (RfidService.this)`.
     */
    private ConnectionDaemon mConnDaemon;

    private Connector mConnector;

    // listeners of the SDK
    private Set<EventListener> mEventListenerSet = new HashSet<>();

    /**
     * Registered in `init` and unregistered in `onDestroy`, so events arrive only while the
     * service is alive.
     */
    private LocalBroadcastManager mLocalBroadcastMgr;

    /**
     * Created in `init`; every device command, service discovery and connect or disconnect goes
     * through this single instance.
     */
    public Comm_Bluetooth mComm_Bluetooth;

    /**
     * Set only after `Comm_Bluetooth.Connect` returns 0, so it holds the last MAC that connected
     * without error, and the reconnect daemon reuses it.
     */
    private String mPrevConnectedMac;

    /**
     * The reader handed to clients. `createReader(true)` replaces it, while the reconnect path
     * keeps the same object and only re-injects its inner `Reader`.
     */
    private RfidReader mReader = new RfidReader();

    /**
     * Separate reader set up in firmware mode; it does not replace `mReader`.
     */
    private Reader mReaderForFirmwareUpdate;

    /**
     * Chosen by the client through `setAutoReconnect`; `onReaderCreated` reads it to decide
     * whether to start a daemon after each successful creation.
     */
    private boolean mAutoReconnect = false;

    /**
     * True between a connected event and a disconnected event. `isConnected` returns it, and
     * `createReader` does nothing while it is false.
     */
    private boolean mDeviceVerified;

    /**
     * Checked by the broadcast handlers before they signal `mConnDaemon`, so events are ignored
     * when no daemon exists.
     */
    private boolean mConnDaemonRunning = false;

    /**
     * One flag per frequency-table slot, filled from flash in bit order; `resetRegionFreq` keeps
     * the frequencies whose flag is true.
     */
    private List<Boolean> mPropRegionFrequencies;

    /**
     * GATT service UUID, followed by the read and write characteristic UUIDs. All three are passed
     * to `SetServiceUUIDs` after every service discovery.
     */
    public static final String SERVICE_STR = "e093f3b5-00a3-a9e5-9eca-40016e0edc24";
    public static final String READ_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40026e0edc24";
    public static final String WRITE_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40036e0edc24";
    /**
     * Serialises `FindServices`/`SetServiceUUIDs` pairs, so the post-connect discovery thread and
     * the reader-creation paths never discover services at the same time.
     */
    private Object mFindServicesLock = new Object();

    /**
     * Applies the same state, flag and listener updates as the broadcast handlers. Unlike the
     * broadcast path, it does not signal the daemon or read flash.
     */
    private ConnectionListener mConnListener = new ConnectionListener() {
        @Override
        public void onConnected(Object target) {
            setState(ConnectionState.STATE_CONNECTED);
            // available
            mDeviceVerified = true;

            // Iterates over a copy of the set, so a listener that adds or removes listeners during
            // its callback does not break the loop.
            synchronized (mEventListenerSet) {
                if (mEventListenerSet.size() > 0) {
                    for (EventListener listener : new ArrayList<>(mEventListenerSet)) {
                        listener.onDeviceConnected(target);
                    }
                }
            }
        }

        @Override
        public void onDisconnected(Object target) {
            setState(ConnectionState.STATE_DISCONNECTED);
            // not available
            mDeviceVerified = false;

            synchronized (mEventListenerSet) {
                if (mEventListenerSet.size() > 0) {
                    for (EventListener listener : new ArrayList<>(mEventListenerSet)) {
                        listener.onDeviceDisconnected(target);
                    }
                }
            }
        }
    };

    /**
     * Handles the five local broadcast actions registered in `init`. `Handler`-free delivery means
     * each branch runs on the thread that dispatches local broadcasts.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "onReceive " + action);

            // Connection established
            if ("HON_RFID_DEV_CONNECTED".equals(action)) {
                // Connected event. The order is: mark the device verified, notify listeners, let a
                // running daemon rebuild the reader, schedule the flash read, then retry service
                // discovery in the background.
                setState(ConnectionState.STATE_CONNECTED);
                // available
                mDeviceVerified = true;

                // The MAC comes from the intent extra and is passed to listeners as given, even if
                // it is null.
                String mac = intent.getStringExtra("mac");
                Log.i(TAG, "Device connected: " + mac + "    listener.size=" + mEventListenerSet.size());

                synchronized (mEventListenerSet) {
                    // notify the listeners
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : new ArrayList<>(mEventListenerSet)) {
                            listener.onDeviceConnected(mac);
                        }
                    }
                }

                // A daemon exists only when auto-reconnect is on, so only reconnects made by it
                // rebuild the reader automatically; for a first connection, the client calls
                // `createReader`.
                synchronized (RfidService.this) {
                    if (mConnDaemonRunning) {
                        mConnDaemon.onConnected();
                    }
                }

                // Returns at once; the flash read starts 1000 ms later on a new thread, and
                // `mHasReadFlash` stays false until it succeeds.
                readFrequencyInfoFromFlash();

                // Makes up to 8 attempts, each with a 200 ms discovery, and stops at the first
                // attempt that finds services and accepts the UUIDs. Exceptions only end the
                // current attempt.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 8; i++) {
                            try {
                                synchronized (mFindServicesLock) {
                                    // find Service
                                    List<BlueTooth4_C.BLEServices> gattServices = mComm_Bluetooth.FindServices(200);
                                    // `SetServiceUUIDs` is tried only when discovery returned at
                                    // least one service.
                                    if (gattServices != null && gattServices.size() > 0) {
                                        boolean ok = mComm_Bluetooth.SetServiceUUIDs(SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR);
                                        if (ok) {
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

                // Connection lost
            } else if ("HON_RFID_DEV_DISCONNECTED".equals(action)) {
                // Disconnected event. It clears the verified flag, removes the inner `Reader` from
                // `mReader`, and sets the device trigger mode back to RFID before notifying
                // listeners.
                setState(ConnectionState.STATE_DISCONNECTED);
                // not available
                mDeviceVerified = false;

                // release
                setSilionReader(null);
                setTriggerMode(TriggerMode.RFID);

                String mac = intent.getStringExtra("mac");
                Log.i(TAG, "Device disconnected: " + mac + "    listener.size=" + mEventListenerSet.size());

                // notify the listeners
                synchronized (mEventListenerSet) {
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : new ArrayList<>(mEventListenerSet)) {
                            listener.onDeviceDisconnected(mac);
                        }
                    }
                }

                // After `disconnect()` has stopped the daemon, this check fails, so a disconnect
                // the client asked for does not start reconnect attempts.
                synchronized (RfidService.this) {
                    if (mConnDaemonRunning) { // connection daemon started
                        mConnDaemon.onDisconnected();
                    }
                }

            } else if (HoneyCMDHelper.ACTION_HONEY_BEGIN_INVENTORY.equals(action)) {
                // Trigger press and release are forwarded as `onRfidTriggered(true)` and
                // `onRfidTriggered(false)`.
                synchronized (mEventListenerSet) {
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : new ArrayList<>(mEventListenerSet)) {
                            listener.onRfidTriggered(true);
                        }
                    }
                }
            } else if (HoneyCMDHelper.ACTION_HONEY_STOP_INVENTORY.equals(action)) {
                synchronized (mEventListenerSet) {
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : new ArrayList<>(mEventListenerSet)) {
                            listener.onRfidTriggered(false);
                        }
                    }
                }
            } else if (HoneyCMDHelper.ACTION_HONEY_MODE_SWITCH.equals(action)) {
                // A missing extra counts as 0, so any mode other than 0 is reported as
                // `BARCODE_SCAN`.
                int mode = intent.getIntExtra("mode", 0);
                synchronized (mEventListenerSet) {
                    if (mEventListenerSet.size() > 0) {
                        for (EventListener listener : new ArrayList<>(mEventListenerSet)) {
                            listener.onTriggerModeSwitched(mode == 0 ? TriggerMode.RFID : TriggerMode.BARCODE_SCAN);
                        }
                    }
                }
            }
        }
    };

    /**
     * Created with no explicit looper, so it posts to the thread that builds the service; the
     * flash-read delay and reconnect timer both run there.
     */
    private Handler mHandler = new Handler();

    /**
     * Reconnect loop for one MAC. `onDisconnected` arms a 3000 ms timer, the timer tries to
     * connect again and re-arms if that fails, and `onConnected` starts reader creation. After
     * `stop()`, every entry point does nothing.
     */
    private class ConnectionDaemon {

        private static final int RECONNECT_RETRY_INTERVAL = 3000;

        /**
         * Volatile because `stop()` may be called from the reader-creation worker thread while the
         * timer runs on the handler thread.
         */
        volatile private boolean run;

        private String mac;

        private Handler handler;

        /**
         * Throws if no connect has succeeded yet, because callers pass `mPrevConnectedMac`.
         */
        private ConnectionDaemon(String mac, Handler handler) {
            if (mac == null) {
                throw new IllegalArgumentException("The MAC cannot be null!");
            }
            run = true;
            this.mac = mac;
            this.handler = handler;
        }

        /**
         * Passes false, so the existing `mReader` object is kept and only gets a new inner
         * `Reader`.
         */
        private void onConnected() {
            if (run) {
                Log.i(TAG, "== Attempt to create reader ==");
                createReader(false);
            }
        }

        private void onDisconnected() {
            if (run) {
                startTimer();
            }
        }

        /**
         * A failed `connect` re-arms the timer here. A successful one waits for the connected
         * broadcast, which calls `onConnected`.
         */
        private Runnable mReconnectRunnable = new Runnable() {
            @Override
            public void run() {
                if (run) {
                    Log.i(TAG, "======== Attempt to reconnect ========");
                    // Drops any half-open link before connecting again.
                    mComm_Bluetooth.DisConnect();
                    if (!connect(mac)) {
                        // retry after "RECONNECT_RETRY_INTERVAL" mill-seconds.
                        startTimer();
                    }
                }
            }
        };

        /**
         * Removes any pending callback first, so at most one reconnect is queued at a time.
         */
        private void startTimer() {
            stopTimer();
            handler.postDelayed(mReconnectRunnable, RECONNECT_RETRY_INTERVAL);
        }

        private void stopTimer() {
            handler.removeCallbacks(mReconnectRunnable);
        }

        /**
         * Clears the flag before removing callbacks, so a runnable already running skips its work.
         */
        private void stop() {
            run = false;
            stopTimer();
        }
    }

    /**
     * Stop auto-reconnection.
     */
    private void stopConnectionDaemon() {
        Log.i(TAG, "stopConnectionDaemon()");
        // Takes the same monitor as `onReaderCreated` and `setAutoReconnect`, so the flag and the
        // reference change together.
        synchronized (RfidService.this) {
            mConnDaemonRunning = false;
            if (mConnDaemon != null) {
                mConnDaemon.stop();
                mConnDaemon = null;
            }
        }
    }

    /**
     * False from the start of each flash read until a valid frame has been parsed;
     * `resetRegionFreq` does nothing while it is false.
     */
    private boolean mHasReadFlash = false;

    /**
     * 读取Flash里的频率信息
     */
    private void readFrequencyInfoFromFlash() {
        Log.d(TAG, "readFrequencyInfoFromFlash()");
        // Reset first, so a failed read leaves no settings from an earlier connection in use.
        mHasReadFlash = false;
        Common.regionId = -1;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Makes at most 5 attempts. Each sends the read command, waits 10 ms, then
                        // checks the reply, and sleeps a further 100 ms after a bad reply.
                        int retryTimes = 5;
                        byte[] result = null;
                        boolean ok = false;
                        while (retryTimes-- > 0) {
                            sendReadFlash();
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            result = getFlashProcessResult();
                            Log.hexViewer(TAG, result);
                            // Needs a 34-byte reply whose first two bytes are 0x55 and 0xAA; any
                            // other reply, including null, counts as a failed attempt.
                            if (result != null && result.length == 34 && (result[0]&0xFF) == 0x55 && (result[1]&0xFF) == 0xAA) {
                                ok = true;
                                break;
                            }
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (ok) {
                            // Byte 2 holds the region id and is stored even when out of range. In
                            // that case `mHasReadFlash` stays false, so it is never used.
                            int region = result[2] & 0xFF;
                            Common.regionId = region;
                            if (region >= Region.values().length) {
                                Log.e(TAG, "Invalid region id: " + region);
                                return;
                            }

                            // parse frequencies
                            mPropRegionFrequencies = new ArrayList<>();
                            int totalFreq = FreqHopTable.ALL_AVAILABLE.length;
                            // Rounds up to whole bytes, so 50 table entries need 6 + 1 = 7 bytes
                            // starting at byte 3. That yields 56 flags, and only the first 50 are
                            // read later.
                            int bytes = (totalFreq / 8) + (totalFreq % 8 == 0 ? 0 : 1);
                            int freqCount = 0;
                            int index = 0;
                            for (int i = 0; i < bytes; i++) {
                                int freqBytes = result[3 + i] & 0xFF;
                                // Reads bits from least significant first. A byte of 0x05 sets the
                                // flags for that byte's slots 0 and 2 and adds 2 to `freqCount`.
                                for (int bit = 0; bit < 8; bit++) {
                                    int bitVal = ((freqBytes >> bit) & 0x01) == 1 ? 1 : 0;
                                    mPropRegionFrequencies.add(index, bitVal == 1);
                                    freqCount += bitVal;
                                    index++;
                                }
                            }
                            Log.d(TAG, "Common.regionId = " + Common.regionId + "    Frequencies count = " + freqCount);

                            mHasReadFlash = true;
                        }
                    }
                }).start();
            }
        }, 1000);
    }

    /**
     * 设置频率信息
     */
    private void resetRegionFreq() {
        // Called after each reader-creation attempt. It takes effect only if the flash read
        // finished first, and it rebuilds the hop table by pairing each flag index with
        // `FreqHopTable.ALL_AVAILABLE`.
        Log.d(TAG, "resetRegionFreq()    mHasReadFlash=" + mHasReadFlash);
        if (mHasReadFlash) {
            try {
                // parse frequencies
                int[] fullFreqTab = FreqHopTable.ALL_AVAILABLE;
                ArrayList<Integer> freqList = new ArrayList<>();
                for (int i = 0; i < fullFreqTab.length; i++) {
                    // Flag i maps to `fullFreqTab[i]`. For example, flags true, false, true keep
                    // the first and third frequencies.
                    if (mPropRegionFrequencies.get(i)) {
                        Log.d(TAG, "available freq " + i + " : " + fullFreqTab[i]);
                        freqList.add(fullFreqTab[i]);
                    }
                }

                // set frequencies list
                if (freqList.size() > 0) {
                    // With no flag set, the table is left alone rather than replaced with an empty
                    // list.
                    Log.d(TAG, "Set freq hop table,    size=" + freqList.size());
                    setFreqHopTable(freqList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "resetRegionFreq() Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Calls the declared methods `doSetRegion` and then `doSetFreqHopTable` on `mReader` by
     * reflection. The region is set first, and its index comes from `Common.regionId`. Reflection
     * failures are logged and not rethrown.
     */
    private void setFreqHopTable(ArrayList<Integer> freqTable) {
        Method m;
        try {
            // An invalid index throws out of the `try`, because only reflection exceptions are
            // caught; `resetRegionFreq`'s catch logs it.
            Region region = Region.values()[Common.regionId];
            m = mReader.getClass().getDeclaredMethod("doSetRegion", Region.class);
            m.setAccessible(true);
            m.invoke(mReader, region);

            m = mReader.getClass().getDeclaredMethod("doSetFreqHopTable", List.class);
            m.setAccessible(true);
            m.invoke(mReader, freqTable);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "NoSuchMethodException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            // Only failures caused by `RfidReaderException` are logged with their message; other
            // causes go only to the stack trace.
            if (cause instanceof RfidReaderException) {
                Log.e(TAG, "RfidReaderException: " + cause.getMessage());
            }
        }
    }

    /**
     * setSilionReader for RfidReader.
     */
    private void setSilionReader(Reader reader) {
        Log.d(TAG, "setSilionReader(" + reader + ")");
        Method m;
        try {
            // Looks up a declared method of `RfidReader` by name and parameter type and opens its
            // access. Passing null removes the current `Reader` from `mReader`.
            m = mReader.getClass().getDeclaredMethod("setSilionReader", Reader.class);
            m.setAccessible(true);
            m.invoke(mReader, reader);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "NoSuchMethodException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "InvocationTargetException: " + cause.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onDestroy() {
        // Disconnects first, which stops the daemon, clears the inner reader and closes the link,
        // before the security guard is released and the receiver unregistered.
        super.onDestroy();
        disconnect();
        if (mSecurityGuard != null) {
            mSecurityGuard.release();
        }
        try {
            mLocalBroadcastMgr.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once from `onCreate`. The receiver is registered before `mComm_Bluetooth` exists, but
     * broadcasts dispatched later on the same thread still find it set.
     */
    private void init() {
        mSecurityGuard = new SecurityGuard(this);

        setState(ConnectionState.STATE_DISCONNECTED);

        // register broadcast to receive the device connection events
        IntentFilter filter = new IntentFilter();
        filter.addAction("HON_RFID_DEV_CONNECTED");
        filter.addAction("HON_RFID_DEV_DISCONNECTED");
        filter.addAction(HoneyCMDHelper.ACTION_HONEY_BEGIN_INVENTORY);
        filter.addAction(HoneyCMDHelper.ACTION_HONEY_STOP_INVENTORY);
        filter.addAction(HoneyCMDHelper.ACTION_HONEY_MODE_SWITCH);

        mLocalBroadcastMgr = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastMgr.registerReceiver(mBroadcastReceiver, filter);

        mComm_Bluetooth = new Comm_Bluetooth(this);
    }

    /**
     * Runs on the reader-creation worker thread, so listeners get `onReaderCreated` on that
     * thread. On success, any old daemon is replaced by a fresh one when auto-reconnect is on. On
     * failure while a daemon runs, the link is dropped, which also stops the daemon.
     */
    private void onReaderCreated(boolean succ, RfidReader reader) {
        Log.i(TAG, "onReaderCreated()    succ=" + succ + "    reader=" + reader);

        synchronized (RfidService.this) {
            if (succ) {
                // The old daemon is stopped even on success, so the new daemon starts with no
                // timer pending.
                stopConnectionDaemon();
                if (mAutoReconnect) {
                    Log.i(TAG, "Create connection daemon.");
                    mConnDaemonRunning = true;
                    mConnDaemon = new ConnectionDaemon(mPrevConnectedMac, mHandler);
                }
            } else {
                if (mConnDaemonRunning) { // connection daemon started
                    // creating the reader failed, disconnect.
                    disconnect();
                }
            }
        }

        // Notify the listeners
        synchronized (mEventListenerSet) {
            if (mEventListenerSet.size() > 0) {
                for (EventListener listener : new ArrayList<>(mEventListenerSet)) {
                    listener.onReaderCreated(succ, reader);
                }
            }
        }

        // Runs after listeners are notified, whether or not creation succeeded; frequencies apply
        // only if flash was read by this point.
        resetRegionFreq();

    }

    /**
     * Connect to the device with the supplied MAC of it.
     *
     * @param target The MAC address to connect, should be a "String"
     * @return true means attempt to connect OK, otherwise the parameter
     * was wrong or the connection attempt failed.
     */
    private boolean connect(Object target) {
        // A non-String target or null is rejected before any Bluetooth call.
        if (target == null) {
            Log.e(TAG, "MAC address can't be null!");
            return false;
        }

        if (!(target instanceof String)) {
            Log.e(TAG, "Parameter should be a String object.");
            return false;
        }

        Log.i(TAG, "connect(" + target + ")");

        // A return of 0 means the attempt started; the link is confirmed later by the connected
        // broadcast.
        int ret = mComm_Bluetooth.Connect((String) target, 4);
        if (ret != 0) {
            Log.e(TAG, "connect()    ret = " + ret);
            return false;
        }
        // Recorded only on success, so a failed attempt does not change the MAC that the daemon
        // retries.
        mPrevConnectedMac = (String) target;
        return true;
    }

    /**
     * Disconnect the device.
     *
     * @return TRUE means disconnect successfully.
     */
    public boolean disconnect() {
        Log.i(TAG, "disconnect()");
        // Stops the daemon before closing the link; the disconnected broadcast then finds no
        // daemon and schedules no reconnect.
        stopConnectionDaemon();
        setSilionReader(null);
        return mComm_Bluetooth.DisConnect() == 0;
    }

    /**
     * Does nothing unless the device is verified. `newCreate` true (client call) replaces
     * `mReader` with a new object; false (daemon path) keeps it.
     */
    private void createReader(boolean newCreate) {
        if (isConnected()) {
            if (newCreate) {
                if (mReader != null) {
                    mReader.release();
                }
                mReader = new RfidReader();
            }

            // create SiLionReader
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Makes at most 3 attempts, each with a 2000 ms service discovery. An attempt
                    // counts only when `SetServiceUUIDs` accepts the UUIDs.
                    boolean succ = false;
                    int retry = 3;
                    while (retry-- > 0) {
                        try {
                            boolean servicesSet;
                            synchronized (mFindServicesLock) {
                                // find Service
                                mComm_Bluetooth.FindServices(2000);
                                servicesSet = mComm_Bluetooth.SetServiceUUIDs(SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR);
                            }
                            if (servicesSet) {
                                // Reader mode uses communication mode 0; the firmware path uses 2
                                // and also sets the module type.
                                mComm_Bluetooth.Comm_SetParam(ParamNames.Communication_mode, 0);
                                mComm_Bluetooth.SetFrameParams(20, 100);
                                // The new `Reader` is injected into whatever `mReader` points to
                                // at this moment, and `onReaderCreated` reports that same object.
                                Reader reader = Reader.Create(ReaderType.AntTypeE.valueOf(1), mComm_Bluetooth);
                                setSilionReader(reader);
                                succ = true;
                                break;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Exception on create reader: " + e.toString());
                            e.printStackTrace();
                        }
                    }
                    // Exceptions thrown by listener callbacks are logged here so the worker thread
                    // ends quietly.
                    try {
                        if (succ) {
                            onReaderCreated(true, mReader);
                        } else {
                            onReaderCreated(false, null);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception on notify reader created: " + e.toString());
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike `createReader`. It makes up to 3 discovery
     * attempts and returns true once the firmware-mode reader is built.
     */
    private boolean createReaderForFirmwareUpdate() {
        if (isConnected()) {
            int retryTimes = 3;
            while (retryTimes-- > 0) {
                try {
                    boolean succ;
                    synchronized (mFindServicesLock) {
                        // find Service
                        mComm_Bluetooth.FindServices(2000);
                        succ = mComm_Bluetooth.SetServiceUUIDs(SERVICE_STR, READ_CHAR_STR, WRITE_CHAR_STR);
                    }
                    if (succ) {
                        mComm_Bluetooth.Comm_SetParam(ParamNames.Communication_mode, 2);
                        mComm_Bluetooth.Comm_SetParam(ParamNames.Communication_module, HardWareDetector.Module_Type.MODOULE_SLR5300);
                        mComm_Bluetooth.SetFrameParams(20, 100);
                        mReaderForFirmwareUpdate = Reader.Create(ReaderType.AntTypeE.valueOf(1), mComm_Bluetooth);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies the source file into the app's external files directory as `temp_ota.bin`, builds the
     * firmware-mode reader, then calls `FirmwareLoad` on the copy. True only means `FirmwareLoad`
     * returned without throwing; progress goes to `listener`.
     */
    private boolean firmwareUpdate(String srcPath, RfidFirmwareUpdateListener listener) {
        String dstPath = this.getExternalFilesDir("").getPath() + "/temp_ota.bin";
        Log.d(TAG, "Try to save ota file to: " + dstPath);
        if (FotaUtil.saveFirmwareToNewFile(srcPath, dstPath)) {
            boolean readerOk = createReaderForFirmwareUpdate();
            if (readerOk) {
                try {
                    mReaderForFirmwareUpdate.FirmwareLoad(dstPath, listener);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                Log.e(TAG, "Failed to create reader for firmware update!");
            }
        } else {
            Log.e(TAG, "Failed to handle the firmware file!");
        }

        return false;
    }

    /**
     * Check whether the device is connected.
     *
     * @return true means the connection is OK, otherwise not.
     */
    private boolean isConnected() {
        return mDeviceVerified;
    }

    /**
     * Returns the current connection state of the device.
     *
     * @return the connection state
     */
    private ConnectionState getConnectionState() {
        // Combines the link state with the verified flag. Link state 2 maps to `CONNECTED` only
        // after the connected broadcast, otherwise to `CONNECTING`; 1 maps to `CONNECTING`; 0 and
        // any other value map to `DISCONNECTED`.
        int cst = mComm_Bluetooth.ConnectState();

        if (cst == 2) { // STATE_CONNECTED
            if (mDeviceVerified) {
                return ConnectionState.STATE_CONNECTED;
            } else {
                return ConnectionState.STATE_CONNECTING;
            }
        } else if (cst == 1) { // STATE_CONNECTING
            return ConnectionState.STATE_CONNECTING;
        } else if (cst == 0) { // STATE_DISCONNECTED
            return ConnectionState.STATE_DISCONNECTED;
        }
        return ConnectionState.STATE_DISCONNECTED;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Sends the flash-read command. The reply is fetched separately through
     * `getFlashProcessResult`, so the caller must wait between the two calls.
     */
    private boolean sendReadFlash() {
        return mComm_Bluetooth.sendReadFlash();
    }

    private boolean wirteFlash(byte[] data) {
        return mComm_Bluetooth.wirteFlash(data);
    }

    /**
     * Returns the result of the last flash command.
     */
    private byte[] getFlashProcessResult() {
        return mComm_Bluetooth.getFlashProcessResult();
    }

    /**
     * RFID is sent as 0 and any other mode as 1, matching the mapping that `getTriggerMode` reads
     * back.
     */
    private void setTriggerMode(TriggerMode mode) {
        mComm_Bluetooth.setCurrentMode(mode == TriggerMode.RFID ? 0 : 1);
    }

    /**
     * All methods in this class can be call by the clients.
     */
    public class MyBinder extends Binder {
        /**
         * Add an Rfid event listener to the specified one.
         *
         * @param listener supplied listener to receiver the events.
         * @see {@link EventListener}
         */
        public void addEventListener(EventListener listener) {
            // Backed by a `HashSet`, so adding the same listener twice keeps one entry and it gets
            // each event once.
            synchronized (mEventListenerSet) {
                mEventListenerSet.add(listener);
            }
        }

        /**
         * Remove an Rfid event listener from the listener list of this client.
         *
         * @param listener the specified listener to be removed.
         * @see {@link EventListener}
         */
        public void removeEventListener(EventListener listener) {
            synchronized (mEventListenerSet) {
                mEventListenerSet.remove(listener);
            }
        }

        /**
         * Set whether attempt to connected automatically after disconnected
         * unexpectedly.
         *
         * @param on true = auto-connect, false: not auto-connect
         */
        public void setAutoReconnect(boolean on) {
            // Turning it on starts a daemon at once only if the reader is already available.
            // Otherwise, the next successful `onReaderCreated` starts one. Turning it off stops
            // any daemon.
            Log.i(TAG, "setAutoReconnect(" + on + ")");
            synchronized (RfidService.this) {
                mAutoReconnect = on;
                if (on) {
                    if (mReader.available() && !mConnDaemonRunning) {
                        Log.i(TAG, "Create connection daemon.");
                        mConnDaemonRunning = true;
                        mConnDaemon = new ConnectionDaemon(mPrevConnectedMac, mHandler);
                    }
                } else {
                    stopConnectionDaemon();
                }
            }
        }

        /**
         * Connect to a device with it's MAC address.
         *
         * @param target The MAC address to connect, which should be a String.
         * @return true means attempt to connect OK, otherwise the parameter
         * was wrong or the connection attempt failed.
         */
        public boolean connect(Object target) {
            return RfidService.this.connect(target);
        }

        /**
         * Disconnect the current device.
         *
         * @return true means disconnected
         */
        public boolean disconnect() {
            return RfidService.this.disconnect();
        }

        /**
         * Get the connection state.
         *
         * @return the ConnectionState
         */
        public ConnectionState getConnectionState() {
            return RfidService.this.getConnectionState();
        }

        /**
         * Check the connection state.
         *
         * @return Returns true if connected, otherwise not.
         */
        public boolean isConnected() {
            return RfidService.this.isConnected();
        }

        /**
         * Check whether the RfidReader object has available.
         *
         * @return true when reader is available, otherwise false.
         */
        public boolean readerAvailable() {
            // Gives false rather than throwing when no reader object exists.
            if (mReader == null) return false;
            return mReader.available();
        }

        /**
         * create SiLion Reader
         * When connected, the result is reported by the onReaderCreated(boolean, RfidReader) callback.
         */
        public void createReader() {
            // Always builds a new `RfidReader`, releasing the old one, and returns before creation
            // finishes.
            RfidService.this.createReader(true);
        }

        /**
         * Update the reader firmware with the supplied OTA file.
         *
         * @return true when the firmware load was started, otherwise false.
         */
        public boolean firmwareUpdate(String srcOtaFile, RfidFirmwareUpdateListener listener) {
            return RfidService.this.firmwareUpdate(srcOtaFile, listener);
        }

        /**
         * Update the Bluetooth module firmware.
         *
         * @return true or false
         */
        public boolean updateBluetoothFirmware() {
            return mComm_Bluetooth.doBluetoothFotaUpdate();
        }

        /**
         * Switch the trigger mode.
         *
         * @param trigger
         */
        public void setTriggerMode(TriggerMode trigger) {
            RfidService.this.setTriggerMode(trigger);
        }

        /**
         * Setting the beeper.
         *
         * @param isSong 是否发声
         * @param freq   频率
         * @param time   次数
         * @return true or false
         */
        public boolean setBeeper(boolean isSong, int freq, int time) {
            // Each int is cast to a byte, keeping only its low 8 bits, so a `freq` of 300 is sent
            // as 44.
            return mComm_Bluetooth.setBeeper(isSong ? (byte) 1 : (byte) 0, (byte) freq, (byte) time);
        }

        /**
         * Blinking the LED.
         *
         * @param on true means LED on
         * @return true or false
         */
        public boolean setLEDBlink(boolean on) {
            return mComm_Bluetooth.setLEDBlink(on ? (byte) 1 : (byte) 0);
        }

        /**
         * After you call method "connect()", you can invoke this method once
         * the device is connected to get the battery level information.
         *
         * @return battery level.
         */
        public String getBatteryLevel() {
            return mComm_Bluetooth.getBatteryLevel();
        }

        /**
         * Get which mode the extension is running.
         * <li>RFID = 0
         * <li>BARCODE_SCAN
         *
         * @return the trigger mode
         */
        public TriggerMode getTriggerMode() {
            // A mode of 0 reads as RFID and any other value as `BARCODE_SCAN`.
            return mComm_Bluetooth.getCurrentMode() == 0 ? TriggerMode.RFID : TriggerMode.BARCODE_SCAN;
        }

        /**
         * After you call method "connect()", you can invoke this method once
         * the device is connected to get the BLE module hardware version
         * information.
         *
         * @return BLE module hardware version.
         */
        public String getBLEModuleHwVersion() {
            return mComm_Bluetooth.getBLEModuleHwVersion();
        }

        /**
         * After you call method "connect()", you can invoke this method once
         * the device is connected to get the BLE module software version
         * information.
         *
         * @return BLE module software version.
         */
        public String getBLEModuleSwVersion() {
            return mComm_Bluetooth.getBLEModuleSwVersion();
        }

        /**
         * 获取电池温度
         *
         * @return
         */
        public float getBatteryTemperature() {
            // Returns 0 when the device string is null or not a number, so 0 cannot be told apart
            // from a real reading of zero.
            String tp = mComm_Bluetooth.getBatteryTemperature();
            try {
                return Float.valueOf(tp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * 获取电池充电次数
         *
         * @return
         */
        public int getBatteryChargeCycle() {
            // As with temperature, a null or non-numeric reply gives 0.
            String cycle = mComm_Bluetooth.getBatteryChargeCycle();
            try {
                return Integer.valueOf(cycle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Returns the current connection state of the device.
     *
     * @return the connection state
     */
    public ConnectionState getState() {
        // Returns the stored state set by events, without querying the link; the binder's
        // `getConnectionState` asks the Bluetooth layer instead.
        return mState;
    }

    /**
     * Plain assignment, so any thread can overwrite the state.
     */
    public void setState(ConnectionState state) {
        mState = state;
    }
}
