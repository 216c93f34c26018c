/*
 * Wraps one Bluetooth LE GATT connection in a bindable Android Service: it connects to a device
 * address, waits for the connection and service discovery that gattCallback reports, and then
 * reads and writes characteristics. Callbacks arrive asynchronously and share state with the
 * blocking caller-side methods through fields such as connectionState, servicesDiscovered and
 * readBuffer, which those methods poll in sleep loops. Notifications are routed three ways: button
 * bytes become Handler messages that call HoneyCallback, read-characteristic data becomes a
 * broadcast while expandCMDState is on, and other accepted data goes to listeners on eobject. A
 * caller runs ConnectBth and then FindService before writeCharacteristic or readCharacteristic can
 * find a service.
 */
package com.miderix.api.cls;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.honeywell.HoneyCMDHelper;
import com.honeywell.HoneyCallback;
import com.honeywell.rfidservice.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BlueTooth4_C extends Service {
	private final static String TAG = BlueTooth4_C.class.getSimpleName();

	/**
	 * connectionState is compared with these by reference in DisconnectBth and FindService, so it
	 * must be assigned these same objects, not equal strings built elsewhere.
	 */
	public static String STATE_CONNECTED = "STATE_CONNECT";// 连接状态
	public static String STATE_DISCONNECTED = "STATE_DISCONNECT";// 断开连接状态
	public static String STATE_WRITESUS = "WRITESUS";// 写入成功状态

	/**
	 * These UUIDs start as null and are set from outside; notifyData and writeCharacteristic check
	 * for null before comparing with them.
	 */
	public static UUID UUID_BLH_COMMUNICATIONDATASEVICE;// 服务UUID
	public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_READ;// 读取服务UUID
	public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_PASS;// 透传UUID
	public static UUID UUID_BLH_COMMUNICATIONDATANOTITY_WRITE;// 发送数据UUID
	public static UUID UUID_HEART_RATE_MEASUREMENT = UUID
			.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");// 心跳包UUID
	/**
	 * Standard Client Characteristic Configuration descriptor, written by
	 * setCharacteristicNotification to switch notifications on at the device.
	 */
	public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";// Descriptor配置UUID
	private String deviceAddress; // 设备地址

	/**
	 * Milliseconds waitForDeviceFree keeps polling before it gives up.
	 */
	private static long deviceBusyTimeout = 2000;

	/**
	 * Milliseconds readCharacteristic waits for onCharacteristicRead to fill readBuffer.
	 */
	private static long readTimeout = 2000;

	private BluetoothManager bluetoothManager;// 蓝牙manager
	private BluetoothAdapter bluetoothAdapter;// 蓝牙适配器
	private BluetoothGatt bluetoothGatt;// Gatt
	/**
	 * RevdBth blocks for this many milliseconds.
	 */
	private int revdDelay = 3000;// 接收延时时间
	private int delay = 3000;// 发送延时时间
	/**
	 * Extra characteristic UUIDs whose values notifyData also forwards to listeners.
	 */
	public List<UUID> UUID_BLH_COMMUNICATIONDATANOTITY_READ_List;// 读取列表
	/**
	 * Set by onServicesDiscovered, cleared on disconnect and at the start of FindService, which
	 * polls it.
	 */
	boolean servicesDiscovered;// 服务是否寻找
	private Context context;
	private HoneyCallback honeyCallback;
	/**
	 * Selects which Handler message button bytes 0 and 1 produce: 0 for inventory, 1 for barcode
	 * scan; any other value produces none.
	 */
	private int currentMode = 0;// 当前模式
	/**
	 * Filled by onCharacteristicRead and drained by readCharacteristic; both lock on this list so
	 * a drain sees either none or all of one read value.
	 */
	List<Byte> readBuffer = Collections
			.synchronizedList(new ArrayList<Byte>());
	/**
	 * When true, read-characteristic notifications go out as a broadcast instead of to listeners,
	 * and the read and write callbacks skip notifyData and notifyState.
	 */
	private boolean expandCMDState = false;
	// 计算速度用参数
	private long totalBytes = 0;
	/**
	 * Together with totalBytes, counts fast-mode notifications; both are zeroed at each write to
	 * the write UUID.
	 */
	private long changedCount = 0;
	private Handler handler;
	/**
	 * -1 matches neither button byte 0 nor 1, so the first press after connecting always fires.
	 */
	private int lastButtonState = -1;

	/**
	 * Returned by onBind so a client bound in the same process can cast it and call getService.
	 */
	public class LocalBinder extends Binder {
		public BlueTooth4_C getService() {
			return BlueTooth4_C.this;
		}
	}

	public void setHoneyCallback(HoneyCallback handler) {
		this.honeyCallback = handler;
	}

	public void setCurrentMode(int mode) {
		this.currentMode = mode;
	}

	public int getCurrentMode() {
		return currentMode;
	}

	// 判断是否开启批量指令
	public void setExpandCMDState(boolean state) {
		this.expandCMDState = state;
	}

	public boolean getExpandCMDState() {
		return expandCMDState;
	}

	// 连接状态
	String connectionState = "";

	/**
	 * Set to true on any nonzero connection status; nothing in this class sets it back to false.
	 */
	boolean reset;

	public boolean HaveFind() {
		return servicesDiscovered;
	}

	public boolean IsReset() {
		return reset;
	}

	public BlueTooth4_C(BluetoothAdapter bthadpi) {
		this(bthadpi, null);
	}

	/**
	 * With a null context the connect and disconnect broadcasts and the fast-mode broadcast are
	 * skipped.
	 */
	public BlueTooth4_C(BluetoothAdapter bthadpi, Context context) {
		bluetoothAdapter = bthadpi;
		UUID_BLH_COMMUNICATIONDATANOTITY_READ_List = new ArrayList<UUID>();
		this.context = context;
		// The no-argument Handler binds to the Looper of the constructing thread, so HoneyCallback
		// methods run there rather than in the GATT callback; honeyCallback must be set before a
		// button notification arrives.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 扫描开始
					honeyCallback.onInventoryBegin();
					break;

				case 1:// 扫描结束
					honeyCallback.onInventoryStop();
					break;

				case 2:// 条码扫描开始
					honeyCallback.onScanBegin();
					break;

				case 3:// 条码扫描结束
					honeyCallback.onScanStop();
					break;

				case 4:
					honeyCallback.onModeSwitch(0);
					break;

				case 5:
					honeyCallback.onModeSwitch(1);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Single event source: notifyState dispatches events whose source is a String, notifyData ones
	 * whose source is a byte[], so listeners tell them apart by the source type.
	 */
	public BLEEventSourceObject eobject = new BLEEventSourceObject();

	// class BLEEventSourceObject 事件源
	public class BLEEventSourceObject {
		/**
		 * A HashSet, so registering the same listener twice keeps one entry, and the order of
		 * dispatch is not defined.
		 */
		private Set listeners = new HashSet(); // 用于保存注册的监听器
		private String name = "defaultname";

		protected void dispatch(BLEDataEvent evt) { // 通知所有注册的对象
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				BleDataEventListener l = (BleDataEventListener) i.next();
				l.fireCusEvent(evt);
			}
		}

		public void addBleDataEventListener(BleDataEventListener l) {
			listeners.add(l);
		}

		public void delBleDataEventListener(BleDataEventListener l) {
			listeners.remove(l);
		}
	}

	// class BLEDataEvent 监听器使用的事件
	public class BLEDataEvent extends EventObject {
		public BLEDataEvent(Object st) {
			super(st); // EventObject原来的构造函数
			// Kept in its own field so setSource can replace it after construction; getSource
			// returns this field.
			this.source = st;
		}

		private Object source;

		@Override
		public Object getSource() {
			return source;
		}

		public void setSource(Object source) {
			this.source = source;
		}
	}

	// class BleDataEventListener 监听器，继承于java.util.EventListener

	public class BleDataEventListener implements EventListener {
		public void fireCusEvent(BLEDataEvent evt) {
			BLEEventSourceObject obj = (BLEEventSourceObject) evt.getSource();
		}
	}

	/** 状态事件通知 */
	private void notifyState(String state) {
		// The source is the state string: STATE_CONNECTED, STATE_DISCONNECTED, "WRITESUS" or
		// "status not right".
		BLEDataEvent bleDataEvent = new BLEDataEvent(state);
		eobject.dispatch(bleDataEvent);
	}

	/** 数据事件通知 */
	private void notifyData(String tag, BluetoothGattCharacteristic dChar) {
		// Only values from the read UUID, the read list or the pass-through UUID are forwarded;
		// tag is not used, other UUIDs and null or empty values are dropped.
		if ((UUID_BLH_COMMUNICATIONDATANOTITY_READ != null && UUID_BLH_COMMUNICATIONDATANOTITY_READ
				.equals(dChar.getUuid()))
				|| UUID_BLH_COMMUNICATIONDATANOTITY_READ_List.contains(dChar
						.getUuid())
				|| (UUID_BLH_COMMUNICATIONDATANOTITY_PASS != null && UUID_BLH_COMMUNICATIONDATANOTITY_PASS
						.equals(dChar.getUuid()))) {
			byte[] data = dChar.getValue();
			if (data != null && data.length > 0) {

				BLEDataEvent bleDataEvent = new BLEDataEvent(data);
				eobject.dispatch(bleDataEvent);
			}
		}
	}



	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// 解除绑定就断开连接
		CloseBth();
		return super.onUnbind(intent);
	}

	/**
	 * Sleeps in 20 ms steps until revdDelay (3000 ms) has passed, swallowing interrupts, and
	 * returns lenght without touching buffer.
	 */
	public int RevdBth(byte[] buffer, int offset, int lenght) {

		long tstart = System.currentTimeMillis();
		while ((System.currentTimeMillis() - tstart < revdDelay)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		return lenght;
	}

	/**
	 * Copies lenght bytes starting at offset, so offset + lenght must not exceed fsdata.length;
	 * the result only says whether the write was queued, and bluetoothGatt must be set.
	 */
	public boolean SendData(BluetoothGattDescriptor dis, byte[] fsdata,
			int offset, int lenght) {
		if (dis == null) {
			return false;
		}

		byte[] bb = new byte[lenght];
		System.arraycopy(fsdata, offset, bb, 0, lenght);
		dis.setValue(bb);
		return bluetoothGatt.writeDescriptor(dis);
	}

	public boolean SendData(BluetoothGattCharacteristic cha, byte[] fsdata,
			int offset, int lenght) {

		if (cha == null)
			return false;
		int charaProp = cha.getProperties();
		if ((charaProp | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
			byte[] bb = new byte[lenght];
			System.arraycopy(fsdata, offset, bb, 0, lenght);
			Log.d("honRfid",
					"SendData----fsdata.toString():"
							+ HoneyCMDHelper.getHexString(bb));
			long timeoutStart = System.currentTimeMillis();
			// The write looks the characteristic up by UUID in UUID_BLH_COMMUNICATIONDATASEVICE,
			// so cha must belong to that service.
			boolean ret = writeCharacteristic(bb,
					UUID_BLH_COMMUNICATIONDATASEVICE, cha.getUuid());
			Log.d("honRfid", "SendDataResult:" + ret);
			return ret;
		}
		return false;
	}

	long revdDataCount = 0;

	boolean pending = false;

	public void ResetRevdDatacount() {
		revdDataCount = 0;
	}

	/**
	 * Returns 0 when an adapter is available, 1 with no manager, 2 with no adapter; the first
	 * non-null manager is kept and later arguments are ignored.
	 */
	public int OpenBth(BluetoothManager bth) {
		if (bluetoothManager == null) {
			bluetoothManager = bth;
			if (bluetoothManager == null)
				return 1;
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			return 2;
		}
		return 0;
	}

	/**
	 * Can be called repeatedly; once bluetoothGatt is null it does nothing and still returns 0.
	 */
	public int CloseBth() {
		if (bluetoothGatt == null) {
			return 0;
		}
		bluetoothGatt.close();
		bluetoothGatt = null;
		return 0;
	}

	public boolean StartFindBth(BluetoothAdapter.LeScanCallback Leback) {
		return bluetoothAdapter.startLeScan(Leback);
	}

	public boolean StopFindBth(BluetoothAdapter.LeScanCallback Leback) {
		bluetoothAdapter.stopLeScan(Leback);
		return true;
	}


	public class BLECharater {
		String uuid;
		String info;

		public BLECharater(String uuid, String info) {
			this.uuid = uuid;
			this.info = info;
		}

		public String INFO() {
			return info;
		}

		public String UUID() {
			return uuid;
		}
	}


	public class BLEServices {
		String uuid;
		List<BLECharater> characters;

		public BLEServices(String uuid, List<BLECharater> characters) {
			this.uuid = uuid;
			this.characters = characters;
		}

		public List<BLECharater> BLElist() {
			return characters;
		}

		public String UUID() {
			return uuid;
		}

	}


	public class NearBlueToothInfo {
		public String devname;
		public String devaddr;
	}


	/**
	 * Returns -1 without adapter or address, 2 without a device, and 0 once connectGatt has
	 * started; the link itself is reported later by onConnectionStateChange. TRANSPORT_LE needs
	 * API 23, hence the annotation.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public int ConnectBth(String unused, boolean auto) {
		lastButtonState = -1;
		if (bluetoothAdapter == null || unused == null) {
			return -1;
		}
		connectionState = "";
		Log.d("MYINFO", "Bt4..1");
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(unused);
		if (device == null) {
			return 2;
		}
		Log.d("MYINFO", "Bt4..2");
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		bluetoothGatt = device.connectGatt(this, false, gattCallback,
				BluetoothDevice.TRANSPORT_LE);

		deviceAddress = unused;
		Log.d("MYINFO", "Bt4..3");
		return 0;
	}

	/**
	 * Waits up to 1000 ms in 10 ms steps for gattCallback to report STATE_DISCONNECTED, then
	 * closes the GATT client either way; it returns 0 in every case.
	 */
	public int DisconnectBth() {
		Log.d("honRfid", "DisconnectBth");
		// A disconnect already reported is kept, so the wait below ends at once; otherwise the
		// state is cleared so only a new callback ends it.
		if (connectionState != STATE_DISCONNECTED)
			connectionState = "";
		if ((bluetoothAdapter != null) && (bluetoothGatt != null)) {
			bluetoothGatt.disconnect();
			Log.d("honRfid", "havefind:" + servicesDiscovered);
			long tstart = System.currentTimeMillis();
			while (System.currentTimeMillis() - tstart < 1000) {
				if (connectionState == STATE_DISCONNECTED) {
					Log.e("honRfid",
							"time:" + (System.currentTimeMillis() - tstart));
					CloseBth();
					return 0;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.d("MYINFO", "Bt4..dispose");
			CloseBth();
		}

		return 0;
	}

	/**
	 * Returns -1 with no earlier client, which is the case after CloseBth, 0 if connect() was
	 * accepted and 1 otherwise.
	 */
	public int ReConnect() {
		connectionState = "";
		if ((deviceAddress != null) && (bluetoothGatt != null)) {
			if (bluetoothGatt.connect())
				return 0;
			else
			 return 1;
		}
		return -1;
	}

	/**
	 * Two phases of up to timeout ms each: wait in 100 ms steps for STATE_CONNECTED and request
	 * discovery once, then wait for onServicesDiscovered. With timeout 5000 the call can block
	 * about 10 s; any timeout or failed request returns null.
	 */
	public List<BluetoothGattService> FindService(int timeout) {

		// Cleared first so a flag left from an earlier connection cannot end the second wait
		// early.
		servicesDiscovered = false;
		if (bluetoothGatt == null) {
			return null;
		}

		long tstart = System.currentTimeMillis();
		boolean discoverService = false;
		while (System.currentTimeMillis() - tstart < timeout) {
			if (connectionState != STATE_CONNECTED) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				discoverService = bluetoothGatt.discoverServices();
				if (discoverService)
					logMessage("discoverService sucessful");
				else
					logMessage("discoverService failed");
				break;
			}
		}
		if (discoverService) {
			tstart = System.currentTimeMillis();
			while (System.currentTimeMillis() - tstart < timeout) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (servicesDiscovered)
					break;
			}
			if (!servicesDiscovered) {
				return null;
			}
			// A null or empty list disconnects the device but is still returned, so callers must
			// check both cases.
			List<BluetoothGattService> services = bluetoothGatt.getServices();
			if (services == null) {
				Log.e("honRfid",
						"onServicesDiscovered mBluetoothGatt.getServices() == null");
				DisconnectBth();
			} else if (services.size() == 0) {
				Log.e("honRfid",
						"onServicesDiscovered mBluetoothGatt.getServices().size() == 0");
				DisconnectBth();
			}
			return services;
		} else {
			return null;
		}
	}

	public void readCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		this.bluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * The descriptor is written with ENABLE_NOTIFICATION_VALUE whatever enabled is; the write is
	 * asynchronous, which is why later writes wait in waitForDeviceFree.
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		characteristic.getUuid();
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor != null) {
			descriptor
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Also stores the list in gattServices.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		if (bluetoothGatt == null) {
			return null;
		}
		gattServices = bluetoothGatt.getServices();
		return gattServices;
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
											int newState) {
			Log.i("honRfid", "onConnectionStateChange()" + "    gatt=" + gatt
					+ "    status=" + status + "    newState=" + newState);
			// Any nonzero status marks reset, whatever the new state is.
			if (status != 0) {// 链接不上
				reset = true;
			}
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Intent intent = new Intent("HON_RFID_DEV_CONNECTED");
				intent.putExtra("mac", gatt.getDevice().getAddress());
				if (context != null)
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				// Set before notifyState so listeners and the polling in FindService and
				// DisconnectBth see the new state.
				connectionState = STATE_CONNECTED;
				logMessage(" Bt4 Connected state:" + String.valueOf(status)
						+ " nstate:" + String.valueOf(newState));
				notifyState(connectionState);
				// Discovery is requested here as well; its result sets the flag that FindService
				// waits on.
				Log.i("honRfid", "Attempting to start service discovery:" + bluetoothGatt.discoverServices());

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Intent intent = new Intent("HON_RFID_DEV_DISCONNECTED");
				intent.putExtra("mac", gatt.getDevice().getAddress());
				if (context != null)
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				connectionState = STATE_DISCONNECTED;

				logMessage(" Bt4 DisConnected state:" + String.valueOf(status)
						+ " nstate:" + String.valueOf(newState));
				// The client is closed on every disconnect, and servicesDiscovered is cleared so
				// FindService has to run again after the next connection.
				gatt.close();
				servicesDiscovered = false;
				notifyState(connectionState);
				// A nonzero status sends a second state event after STATE_DISCONNECTED.
				if (status != 0) {
					notifyState("status not right");
				}
			} else {
				logMessage(" Bt4 state:" + String.valueOf(status) + " nstate:"
						+ String.valueOf(newState));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.e("honRfid", "onServicesDiscovered Service status:"
					+ String.valueOf(status));
			logMessage("Service status " + String.valueOf(status));

			if (status == BluetoothGatt.GATT_SUCCESS) {
				servicesDiscovered = true;
			} else {

				servicesDiscovered = false;
			}

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
										 BluetoothGattCharacteristic characteristic, int status) {
			HoneyCMDHelper.byteToString(characteristic.getValue(),
					"onCharacteristicRead:");
			// Values from UUID_HONEY_READ_LIST are buffered before the expandCMDState check, so
			// readCharacteristic works in both modes.
			if (status == BluetoothGatt.GATT_SUCCESS
					&& HoneyCMDHelper.UUID_HONEY_READ_LIST
					.contains(characteristic.getUuid())) {
				synchronized (readBuffer) {
					byte[] data = characteristic.getValue();
					for (int i = 0; i < data.length; i++) {
						readBuffer.add(data[i]);
					}
				}
			}
			if (expandCMDState)
				return;
			if (status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().equals(UUID_BLH_COMMUNICATIONDATANOTITY_READ)) {
				notifyData("", characteristic);
			}

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
										  BluetoothGattCharacteristic characteristic, int status) {
			HoneyCMDHelper.byteToString(characteristic.getValue(),
					"onCharacteristicWrite:");
			Log.d("honRfid", "status:" + status);
			if(expandCMDState)
				return;
			if ((status == BluetoothGatt.GATT_SUCCESS)
					&& characteristic.getUuid().equals(UUID_BLH_COMMUNICATIONDATANOTITY_WRITE)) {
				// Sent only for the write UUID and only outside fast mode.
				notifyState("WRITESUS");
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
											BluetoothGattCharacteristic characteristic) {
			HoneyCMDHelper.byteToString(characteristic.getValue(),
					"onCharacteristicChanged:");
			if (characteristic.getUuid().equals(HoneyCMDHelper.UUID_HONEY_RESPONSE)) {
			} else if (characteristic.getUuid().equals(
					HoneyCMDHelper.UUID_HANDLER_BTN)) {
				byte[] data = characteristic.getValue();
				HoneyCMDHelper.byteToString(data, "UUID_HANDLER_BTN:");
				// 按键状态: 0/1 触发开始/结束, 2/3 切换模式
				switch (data[0]) {
					case 0:
						if (lastButtonState != 0) {
							if (currentMode == 0)
								handler.sendEmptyMessage(0);
							else if (currentMode == 1)
								handler.sendEmptyMessage(2);
						}
						break;
					case 1:
						if (lastButtonState != 1) {
							if (currentMode == 0)
								handler.sendEmptyMessage(1);
							else if (currentMode == 1)
								handler.sendEmptyMessage(3);
						}
						break;
					case 2:
						handler.sendEmptyMessage(4);
						break;
					case 3:
						handler.sendEmptyMessage(5);
						break;
				}
				// Every byte is stored, so the sequence 0, 2, 0 fires the second 0 again.
				lastButtonState = data[0];
			} else if (characteristic.getUuid().equals(
					UUID_BLH_COMMUNICATIONDATANOTITY_READ)) {
				if (expandCMDState) {
					// In fast mode each notification goes out as an app-wide broadcast, and the
					// counters sum its bytes.
					Intent intent = new Intent("com.honeywell.rfid.FASTMODEDATA");
					intent.putExtra("com.honeywell.rfid.FAST_DATA", characteristic.getValue());//快速读标签发送的数据
					changedCount++;
					totalBytes += characteristic.getValue().length;
					Log.e("honRfid", "mTotalBytes:" + totalBytes + "\tsingle bytes count:" + characteristic.getValue().length + "\tmCharacterChangedCount:" + changedCount);
					if (context != null)
						context.sendBroadcast(intent);
				} else
					notifyData("READDATA", characteristic);
			} else {
				// Every other UUID goes to notifyData, which filters again by its own UUID rules.
				notifyData("READDATA", characteristic);
			}
		}

		@SuppressLint({ "NewApi"})
		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			bluetoothGatt.abortReliableWrite();
		}
	};

	private void logMessage(String string) {
		Log.d("MYINFO", string);
	}

	private final IBinder binder = new LocalBinder();

	List<BluetoothGattService> gattServices = new ArrayList<BluetoothGattService>();

	/**
	 * Each element must be a non-null Byte; for example [1, 2] gives {1, 2}. The size is read
	 * before iterating, so the list must not change meanwhile.
	 */
	public static byte[] CollectionTobyteArray(List c) {
		Iterator it = c.iterator();
		byte[] r = new byte[c.size()];
		for (int i = 0; it.hasNext(); i++) {
			r[i] = (Byte) it.next();
		}

		return r;
	}

	/**
	 * Same as above for Integer elements.
	 */
	public static int[] CollectionTointArray(List c) {
		Iterator it = c.iterator();
		int[] r = new int[c.size()];
		for (int i = 0; it.hasNext(); i++) {
			r[i] = (Integer) it.next();
		}

		return r;
	}

	/**
	 * getDeclaredField looks only at the runtime class of f, not its superclasses, so the field
	 * must be declared there.
	 */
	public Object readField(Object f, String fieldName)
			throws IllegalAccessException, NoSuchFieldException {
		Field field = f.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(f);
	}

	/**
	 * t is the start time; polls every 10 ms until deviceBusyTimeout (2000 ms) after t and returns
	 * true once the device is free. It shares the instance lock with the synchronized read and
	 * write methods.
	 */
	public synchronized boolean waitForDeviceFree(long t) {

		boolean ret = false;

		while (System.currentTimeMillis() - t < deviceBusyTimeout) {
			if (!isDeviceBusy()) {
				ret = true;
				break;
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Reads the private mDeviceBusy field of BluetoothGatt by reflection; if it cannot be read,
	 * including with bluetoothGatt null, the result is false and waiting ends at once.
	 */
	private boolean isDeviceBusy() {

		boolean ret = false;

		try {
			ret = (Boolean)readField(bluetoothGatt, "mDeviceBusy");

			Log.d("honRfid","isDeviceBusy:"+ret+"\t\tTID:"+android.os.Process.myTid());
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (NoSuchFieldException e) {

			e.printStackTrace();
		}catch (Exception e) {

			e.printStackTrace();
		}
		return ret;
	}

	private void resetCounters() {
		totalBytes = 0;
		changedCount = 0;
	}

	/**
	 * Waits until the device is no longer busy with a previous call, then
	 * writes the data to the given characteristic.
	 *
	 * @param data           the byte array of data to be written
	 * @param primaryServiceUUID
	 * @param charUUID
	 */
	public synchronized boolean writeCharacteristic(byte[] data, UUID primaryServiceUUID, UUID charUUID) {
		if (bluetoothGatt == null) {
			return false;
		}
		boolean success = false;
		// Compared by string form; writes to the write UUID restart the fast-mode byte counters.
		if (UUID_BLH_COMMUNICATIONDATANOTITY_WRITE != null && charUUID.toString().equals(UUID_BLH_COMMUNICATIONDATANOTITY_WRITE.toString())) {
			resetCounters();
		}
		waitForDeviceFree(System.currentTimeMillis());
		try {
			BluetoothGattService primaryService = bluetoothGatt.getService(primaryServiceUUID);
			if (primaryService == null) {
				return false;
			}
			BluetoothGattCharacteristic chr = primaryService.getCharacteristic(charUUID);
			chr.setValue(data);
			HoneyCMDHelper.byteToString(data, "Honey writeCharacteristic:");
			success =  bluetoothGatt.writeCharacteristic(chr);
			Log.d("honRfid", "writeCharacteristic status:" + success);
			return success;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * bluetoothGatt must be set; the result of the inner write is not checked, and completion is
	 * reported through onReliableWriteCompleted.
	 */
	public boolean writeReliableCharacteristic(BluetoothGattCharacteristic ch) {
		if (!bluetoothGatt.beginReliableWrite()) {
			return (Boolean) false;
		}
		bluetoothGatt.writeCharacteristic(ch);
		if (!bluetoothGatt.executeReliableWrite()) {
			return (Boolean) false;
		}
		return (Boolean) true;
	}

	/**
	 * Waits until the device is no longer busy, starts the read and then
	 * waits up to readTimeout for the data collected in
	 * onCharacteristicRead().
	 *
	 * @param primaryServiceUUID
	 * @param charUUID
	 */
	public synchronized List<Byte> readCharacteristic(UUID primaryServiceUUID, UUID charUUID) {
		List<Byte> ret = new ArrayList<Byte>();
		if (bluetoothGatt == null){
			return ret;
		}
		waitForDeviceFree(System.currentTimeMillis());
		try {
			BluetoothGattService s = bluetoothGatt.getService(primaryServiceUUID);
			if (s == null) {

				return ret;
			}
			BluetoothGattCharacteristic chr = s.getCharacteristic(charUUID);
			boolean status = bluetoothGatt.readCharacteristic(chr);
			Log.e("honRfid", "readCharacteristic status:" + status);
			if (status) {
				long t = System.currentTimeMillis();
				while (System.currentTimeMillis() - t < readTimeout) {
					// Locks the same list as onCharacteristicRead so the copy and clear take a
					// whole value.
					synchronized (readBuffer) {
						if (readBuffer.size() > 0) {
							ret.addAll(readBuffer);
							readBuffer.clear();
							return ret;
						}
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
