package com.milerel.kclientlibv50;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

/**
 * One Bluetooth LE scanner (CDadosCarregados.m_bluetoothLE_Scanner) or one connected GATT device
 * (m_bluetoothLE_Device), for the BluetoothLE_* actions. Every call returns 0 on success, else -1
 * with the reason in statusMessage. The GATT calls wait for their answer up to the delay given.
 */
@SuppressWarnings("MissingPermission")
public class CBluetoothLE
{
	String statusMessage = "";

	// Scanning
	BluetoothLeScanner scanner = null;
	ScanCallback scanCallback = null;
	final LinkedHashSet<String> seenDevices = new LinkedHashSet<>();

	// Connection
	CMyFormDlg form = null;
	BluetoothGatt gatt = null;
	final Object gattLock = new Object();
	volatile boolean connected = false;
	volatile boolean servicesDiscovered = false;
	volatile boolean operationDone = false;
	volatile int operationStatus = 0;
	volatile byte[] operationValue = null;

	/** How long a read or write waits for the device (the delay the properties query passes). */
	static final int RESPONSE_DELAY = 3000;

	// Notifications: targets of the flag and of the values received
	String notifyEnabledTarget = "";
	String notifyPacketsTarget = "";

	public CBluetoothLE()
	{
	}

	int fail(String message)
	{
		statusMessage = message;
		return -1;
	}

	int fail(Exception e)
	{
		return fail(CUtil.ExceptionMessage(e));
	}

	// ------------------------------------------------------------------------------------------
	// Scanning: each device seen writes its data to the given targets; savedDevices receives the
	// addresses of all devices seen, separated by ";", and period their count.
	// ------------------------------------------------------------------------------------------

	int startScanning(final CMyFormDlg form, final String periodTarget, final String savedDevicesTarget,
			final String nameTarget, final String addressTarget, final String gattTarget, final String bondTarget,
			final String batteryTarget, final String uuidsTarget, final String signalTarget)
	{
		try
		{
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null || !adapter.isEnabled())
				return fail("Bluetooth is not available or not enabled!");
			scanner = adapter.getBluetoothLeScanner();
			if (scanner == null)
				return fail("Bluetooth LE scanner not available!");
			seenDevices.clear();
			scanCallback = new ScanCallback()
			{
				@Override
				public void onScanResult(int callbackType, ScanResult result)
				{
					BluetoothDevice device = result.getDevice();
					synchronized (seenDevices)
					{
						seenDevices.add(device.getAddress());
					}
					StringBuilder uuids = new StringBuilder();
					if (result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null)
					{
						for (ParcelUuid uuid : result.getScanRecord().getServiceUuids())
						{
							if (uuids.length() > 0)
								uuids.append(";");
							uuids.append(uuid.toString());
						}
					}
					set(form, nameTarget, device.getName() == null ? "" : device.getName(), true);
					set(form, addressTarget, device.getAddress(), true);
					set(form, gattTarget, device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC ? "1" : "0", false);
					set(form, bondTarget, device.getBondState() == BluetoothDevice.BOND_BONDED ? "1" : "0", false);
					set(form, batteryTarget, "", true);
					set(form, uuidsTarget, uuids.toString(), true);
					set(form, signalTarget, CUtil.IntToString(result.getRssi()), false);
					synchronized (seenDevices)
					{
						set(form, savedDevicesTarget, String.join(";", seenDevices), true);
						set(form, periodTarget, CUtil.IntToString(seenDevices.size()), false);
					}
				}

				@Override
				public void onScanFailed(int errorCode)
				{
					statusMessage = "Bluetooth LE scan failed! (" + CUtil.IntToString(errorCode) + ")";
				}
			};
			scanner.startScan(scanCallback);
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	static void set(final CMyFormDlg form, final String target, final String value, final boolean isString)
	{
		if (target == null || target.length() == 0)
			return;
		CUtil.RunInUIThread(false, form.uiHandler, new MyRunnable()
		{
			@Override
			public void MyRun()
			{
				form.SetTarget(target, value, true, isString, null);
			}
		});
	}

	int stopScanning()
	{
		try
		{
			if (scanner != null && scanCallback != null)
				scanner.stopScan(scanCallback);
			scanner = null;
			scanCallback = null;
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	void StopScan()
	{
		stopScanning();
	}

	// ------------------------------------------------------------------------------------------
	// Connection
	// ------------------------------------------------------------------------------------------

	final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState)
		{
			connected = newState == BluetoothProfile.STATE_CONNECTED;
			if (connected)
				g.discoverServices();
			else
				signal(status == BluetoothGatt.GATT_SUCCESS ? -1 : status, null);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status)
		{
			servicesDiscovered = status == BluetoothGatt.GATT_SUCCESS;
			signal(status, null);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status)
		{
			signal(status, c.getValue());
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status)
		{
			signal(status, null);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status)
		{
			signal(status, d.getValue());
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status)
		{
			signal(status, null);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c)
		{
			if (form != null)
				set(form, notifyPacketsTarget, CUtil.ByteAToString(c.getValue()), true);
		}
	};

	void signal(int status, byte[] value)
	{
		synchronized (gattLock)
		{
			operationStatus = status;
			operationValue = value;
			operationDone = true;
			gattLock.notifyAll();
		}
	}

	void startOperation()
	{
		synchronized (gattLock)
		{
			operationDone = false;
			operationValue = null;
			operationStatus = 0;
		}
	}

	/** Waits for the answer of the operation started last; false on timeout or GATT error. */
	boolean waitOperation(int timeoutMs, String what)
	{
		long end = System.currentTimeMillis() + Math.max(timeoutMs, 1);
		synchronized (gattLock)
		{
			while (!operationDone)
			{
				long left = end - System.currentTimeMillis();
				if (left <= 0)
				{
					statusMessage = "Timeout waiting for " + what + "!";
					return false;
				}
				try
				{
					gattLock.wait(left);
				}
				catch (InterruptedException e)
				{
					statusMessage = "Interrupted waiting for " + what + "!";
					return false;
				}
			}
		}
		if (operationStatus != BluetoothGatt.GATT_SUCCESS)
		{
			statusMessage = "Error in " + what + "! (" + CUtil.IntToString(operationStatus) + ")";
			return false;
		}
		return true;
	}

	/** Connects to the device (address) and discovers its services; its name goes to deviceName. */
	int connect(CMyFormDlg form, String address, int timeoutMs, StringP deviceName)
	{
		try
		{
			this.form = form;
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null || !adapter.isEnabled())
				return fail("Bluetooth is not available or not enabled!");
			BluetoothDevice device = adapter.getRemoteDevice(address);
			startOperation();
			gatt = device.connectGatt(form, false, gattCallback);
			if (gatt == null)
				return fail("Unable to connect to device!");
			if (!waitOperation(timeoutMs, "device connection") || !servicesDiscovered)
			{
				disconnect();
				return -1;
			}
			if (deviceName != null)
				deviceName.m_str = device.getName() == null ? "" : device.getName();
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	int disconnect()
	{
		try
		{
			if (gatt != null)
			{
				gatt.disconnect();
				gatt.close();
			}
			gatt = null;
			connected = false;
			servicesDiscovered = false;
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	void Disconnect()
	{
		disconnect();
	}

	BluetoothGattService service(String serviceUuid) throws Exception
	{
		if (gatt == null)
			throw new Exception("Not connected!");
		BluetoothGattService s = gatt.getService(UUID.fromString(serviceUuid));
		if (s == null)
			throw new Exception("Service not found: " + serviceUuid);
		return s;
	}

	BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) throws Exception
	{
		BluetoothGattCharacteristic c = service(serviceUuid).getCharacteristic(UUID.fromString(characteristicUuid));
		if (c == null)
			throw new Exception("Characteristic not found: " + characteristicUuid);
		return c;
	}

	BluetoothGattDescriptor descriptor(String serviceUuid, String characteristicUuid, String descriptorUuid) throws Exception
	{
		BluetoothGattDescriptor d = characteristic(serviceUuid, characteristicUuid).getDescriptor(UUID.fromString(descriptorUuid));
		if (d == null)
			throw new Exception("Descriptor not found: " + descriptorUuid);
		return d;
	}

	/** At most maxItems bytes (all when maxItems is 0 or less). */
	static byte[] limit(byte[] bytes, int maxItems)
	{
		if (maxItems <= 0 || bytes.length <= maxItems)
			return bytes;
		return java.util.Arrays.copyOf(bytes, maxItems);
	}

	int getServiceList(StringP list, IntP count, String separator)
	{
		try
		{
			if (gatt == null)
				return fail("Not connected!");
			StringBuilder sb = new StringBuilder();
			List<BluetoothGattService> services = gatt.getServices();
			for (BluetoothGattService s : services)
			{
				if (sb.length() > 0)
					sb.append(separator);
				sb.append(s.getUuid().toString());
			}
			list.m_str = sb.toString();
			count.value = services.size();
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	int getCharacteristicList(String serviceUuid, StringP list, IntP count, String separator)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			List<BluetoothGattCharacteristic> characteristics = service(serviceUuid).getCharacteristics();
			for (BluetoothGattCharacteristic c : characteristics)
			{
				if (sb.length() > 0)
					sb.append(separator);
				sb.append(c.getUuid().toString());
			}
			list.m_str = sb.toString();
			count.value = characteristics.size();
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	/** The characteristic's property bits (BluetoothGattCharacteristic.PROPERTY_*). */
	int getCharacteristicProperties(String serviceUuid, String characteristicUuid, int maxDelayMs, IntP properties)
	{
		try
		{
			properties.value = characteristic(serviceUuid, characteristicUuid).getProperties();
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	int readCharacteristic(String serviceUuid, String characteristicUuid, int maxItems, ByteAP value)
	{
		try
		{
			BluetoothGattCharacteristic c = characteristic(serviceUuid, characteristicUuid);
			startOperation();
			if (!gatt.readCharacteristic(c))
				return fail("Unable to read characteristic!");
			if (!waitOperation(RESPONSE_DELAY, "characteristic read"))
				return -1;
			value.values = limit(operationValue == null ? new byte[0] : operationValue, maxItems);
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	int writeCharacteristic(String serviceUuid, String characteristicUuid, int maxItems, byte[] value)
	{
		try
		{
			BluetoothGattCharacteristic c = characteristic(serviceUuid, characteristicUuid);
			c.setValue(limit(value, maxItems));
			startOperation();
			if (!gatt.writeCharacteristic(c))
				return fail("Unable to write characteristic!");
			return waitOperation(RESPONSE_DELAY, "characteristic write") ? 0 : -1;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	/**
	 * mode 0 turns notifications off, 1 on (notify), 2 on (indicate). The flag target receives 1 or
	 * 0, the values received go to the packets target, and the result target the outcome.
	 */
	int setCharacteristicNotification(String serviceUuid, String characteristicUuid, int maxDelayMs, int mode,
			String enabledTarget, String packetsTarget, String resultTarget)
	{
		try
		{
			BluetoothGattCharacteristic c = characteristic(serviceUuid, characteristicUuid);
			if (!gatt.setCharacteristicNotification(c, mode != 0))
				return fail("Unable to configure characteristic notification!");
			BluetoothGattDescriptor cccd = c.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
			if (cccd != null)
			{
				cccd.setValue(mode == 0 ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
						: (mode == 2 ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));
				startOperation();
				if (!gatt.writeDescriptor(cccd))
					return fail("Unable to configure characteristic notification!");
				if (!waitOperation(maxDelayMs, "notification configuration"))
					return -1;
			}
			notifyEnabledTarget = enabledTarget;
			notifyPacketsTarget = mode != 0 ? packetsTarget : "";
			if (form != null)
			{
				set(form, enabledTarget, mode != 0 ? "1" : "0", false);
				set(form, resultTarget, "0", false);
			}
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	int getDescriptorList(String serviceUuid, String characteristicUuid, StringP list, IntP count, String separator)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			List<BluetoothGattDescriptor> descriptors = characteristic(serviceUuid, characteristicUuid).getDescriptors();
			for (BluetoothGattDescriptor d : descriptors)
			{
				if (sb.length() > 0)
					sb.append(separator);
				sb.append(d.getUuid().toString());
			}
			list.m_str = sb.toString();
			count.value = descriptors.size();
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	int readDescriptor(String serviceUuid, String characteristicUuid, String descriptorUuid, int maxItems, ByteAP value)
	{
		try
		{
			BluetoothGattDescriptor d = descriptor(serviceUuid, characteristicUuid, descriptorUuid);
			startOperation();
			if (!gatt.readDescriptor(d))
				return fail("Unable to read descriptor!");
			if (!waitOperation(RESPONSE_DELAY, "descriptor read"))
				return -1;
			value.values = limit(operationValue == null ? new byte[0] : operationValue, maxItems);
			return 0;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}

	int writeDescriptor(String serviceUuid, String characteristicUuid, String descriptorUuid, int maxItems, byte[] value)
	{
		try
		{
			BluetoothGattDescriptor d = descriptor(serviceUuid, characteristicUuid, descriptorUuid);
			d.setValue(limit(value, maxItems));
			startOperation();
			if (!gatt.writeDescriptor(d))
				return fail("Unable to write descriptor!");
			return waitOperation(RESPONSE_DELAY, "descriptor write") ? 0 : -1;
		}
		catch (Exception e)
		{
			return fail(e);
		}
	}
}
