/*
 * Wraps the platform Bluetooth adapter for a host app. It starts and stops device discovery,
 * reports each found device and the end of a scan as events to the top form, pairs, unpairs and
 * checks pairing by MAC address, and connects a headset while routing audio over the SCO link.
 * Methods that return an int give 0 on success and a negative code on failure, and leave the
 * reason in m_lastErrorMsg. ConnectHeadset and DisconnectHeadset share pendingDevice and
 * connectionReceiver: the first sets the device and registers the receiver once, and the second
 * unpairs and forgets the device and unregisters the receiver.
 */
package com.milerel.kclientlibv50;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.ParcelUuid;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class CBluetoothDiscovery 
{
    /**
     * Service UUIDs that ConnectHeadset checks against the advertised UUIDs of other bonded
     * devices; any bonded device offering one of them is unpaired.
     */
    static final ParcelUuid headsetUuid = ParcelUuid.fromString("00001108-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HSP_AG = ParcelUuid.fromString("00001112-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid Handsfree = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid Handsfree_AG = ParcelUuid.fromString("00001112-0000-1000-8000-00805F9B34FB");

	/**
	 * Set by every failing path that returns a negative code, and never cleared on success, so it
	 * is only meaningful right after a negative return.
	 */
	public String m_lastErrorMsg = "";
	
	/**
	 * Labels given to Start, which DeviceDiscovered sends as the value names for each found
	 * device.
	 */
	String addressLabel = "";
	String nameLabel = "";
	String bondStateLabel = "";
	/**
	 * Polled by PairDevice: 0 while bonding is pending, -1 for failure, any other value for
	 * success.
	 */
	AtomicInteger bondResult = null;
	
	/**
	 * Null means no receiver is registered; ConnectHeadset registers at most one and
	 * DisconnectHeadset releases it.
	 */
	BroadcastReceiver connectionReceiver = null;
	/**
	 * Device picked by the last ConnectHeadset; while it is null the receiver reacts to connection
	 * changes of any device.
	 */
	BluetoothDevice pendingDevice = null;
	
	/**
	 * Turns on the Bluetooth SCO audio link and switches to communication mode; exceptions are
	 * swallowed, so callers cannot tell whether routing took effect.
	 */
	private void startSco()
	{
		try
		{
			AudioManager audioManager = (AudioManager)CDadosCarregados.m_topForm.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setBluetoothScoOn(true);
			audioManager.startBluetoothSco();
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		catch (Exception e)
		{}
	}
	
	/**
	 * Undoes startSco in reverse order and returns audio to normal mode, also ignoring exceptions.
	 */
	private void stopSco()
	{
		try
		{
			AudioManager audioManager = (AudioManager)CDadosCarregados.m_topForm.getSystemService(Context.AUDIO_SERVICE);
			audioManager.stopBluetoothSco();
			audioManager.setBluetoothScoOn(false);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		catch (Exception e)
		{}
	}
    
    /**
     * An empty address skips selection and pairing, so the call only starts SCO for an already
     * connected headset and installs the receiver. Otherwise dashes become colons and letters are
     * uppercased before validation, so a dash-separated lowercase address is accepted. A null
     * address throws inside the try and returns -1.
     */
    public int ConnectHeadset(String address)
    {
        try
        {
        	BluetoothAdapter bluetoothAdapter = CDadosCarregados.m_defaultBluetoothAdapter;
        	if (bluetoothAdapter == null)
    		{
    			m_lastErrorMsg = "Error retrieving Bluetooth Adapter instance!";
        		return -702;
    		}
        	
            // Cleared first so that an early failure leaves no device from an earlier call for the
            // receiver to filter on.
            pendingDevice  = null;
            
            if (!address.equals("")) 
            {
                address = address.replace('-', ':');
                address = address.toUpperCase().trim();
                
                if (!BluetoothAdapter.checkBluetoothAddress(address)) 
                {
        			m_lastErrorMsg  = "Invalid Bluetooth MAC address!";
            		return -703;
                }
                
            	pendingDevice = bluetoothAdapter.getRemoteDevice(address);
            	if (pendingDevice == null)
        		{
        			m_lastErrorMsg  = "Unable to retrieve bluetooth device for specified address!";
        			return -1;
        		}
	            	
                // Other bonded devices advertising a headset UUID are unpaired before the
                // requested one is bonded; an exception from UnpairDevice aborts the whole call
                // through the catch.
                for (BluetoothDevice pairedDevice : bluetoothAdapter.getBondedDevices())
                {
                	if (!pairedDevice.getAddress().equals(pendingDevice.getAddress()))
                	{
	                	ParcelUuid[] uuids = pairedDevice.getUuids();
	                	// getUuids can return null for a device whose services were never fetched,
	                	// and such a device is then skipped.
	                	for (ParcelUuid uuid : uuids == null ? new ParcelUuid[0] : uuids)
	                	{
		                	if (uuid.equals(headsetUuid) || uuid.equals(HSP_AG) || uuid.equals(Handsfree) || uuid.equals(Handsfree_AG))
		                	{
		                		UnpairDevice(pairedDevice);
		                		// One matching UUID is enough to unpair the device, so the rest of
		                		// its list is skipped.
		                		break;
		                	}
	                	}
                	}
                }	
                
                // Bonding is only started here, not awaited: the method returns 0 while the bond
                // may still be in progress.
                if (pendingDevice.getBondState() != BluetoothDevice.BOND_BONDED)
                {
	        		if (!pendingDevice.createBond())
	        		{
	        			pendingDevice = null;
	        			m_lastErrorMsg  = "Unable to start bluetooth bonding process!";
	                	return -1;
	        		}
                }
            }
            
        	// The receiver only sees later state changes, so a headset that is already connected
        	// gets SCO started here.
        	int profileConnectionState = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        	if (profileConnectionState == BluetoothHeadset.STATE_CONNECTED)
        	{
        		startSco();
        	}
                
            if (connectionReceiver == null)
            {
                // We register a receiver to get notified when we connect to the headset,
                // starting the Sco channel on connect and stopping it on disconnect.
                connectionReceiver = new BroadcastReceiver() 
                {
                    @Override
                    public void onReceive(Context context, Intent intent) 
                    {
                        boolean stateChanged = false;
                        
                        String action = intent.getAction();
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        
                        // With no pending device every broadcast counts; otherwise only broadcasts
                        // for the same address.
                        stateChanged = pendingDevice == null || device.getAddress().equals(pendingDevice.getAddress());

                        if (stateChanged && BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) 
                        {
                        	// A change to connected waits 250 ms and then starts SCO, and a change
                        	// to disconnected stops it. Other states are ignored, and the -1
                        	// default for a missing extra matches neither.
                        	if (intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1) == BluetoothHeadset.STATE_CONNECTED)
                    		{
                   				CUtil.Sleep(250);
                        		startSco();
                    		}
                        	else if (intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1) == BluetoothHeadset.STATE_DISCONNECTED)
                			{
                        		stopSco();
                			}
                        }
                    }
                };
                
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                // Registered on m_firstForm, the same form DisconnectHeadset unregisters from; an
                // unregister on another context would throw and make that call return -1.
                CDadosCarregados.m_firstForm.registerReceiver(connectionReceiver, filter);
            }
            
            return 0;
        }
        catch (Exception e) 
        {
			m_lastErrorMsg  = CUtil.ExceptionMessage(e);
        	return -1;
		}
    }
	    
    /**
     * Sends one found device to the top form as an event with three named values: address and name
     * flagged true in charValues, and bond state as "1" when bonded or "0" otherwise, flagged
     * false. Nothing is sent unless the form's allowsCut flag is set.
     */
    public void DeviceDiscovered(BluetoothDevice device)
    {
		if (CDadosCarregados.m_topForm.allowsCut)
		{
			String[] names = new String[3];
			String[] values = new String[3];
			boolean[] charValues = new boolean[3];

			names[0] = addressLabel;
			values[0] = device.getAddress();
			charValues[0] = true;
			names[1] = nameLabel;
			values[1] = device.getName();
			charValues[1] = true;
			names[2] = bondStateLabel;
			values[2] = device.getBondState() == BluetoothDevice.BOND_BONDED ? "1" : "0";
			charValues[2] = false;
			
			CEventRunner eventRunner = new CEventRunner(CDadosCarregados.m_topForm.uiHandler, CDadosCarregados.m_topForm);
			eventRunner.enabled = false;
			eventRunner.runActionAsync(CDadosCarregados.m_topForm.m_pageNumber, -2, "S_(15)",
					names, values, charValues, null);
		}
    }
	    
    /**
     * Stops SCO, unpairs the pending device only if it is still bonded, forgets it, and then
     * unregisters the receiver. Both fields are null afterwards, so a repeat call only stops SCO
     * again.
     */
    public int DisconnectHeadset()
    {
        try
        {
        	stopSco();
        	
    		if (pendingDevice != null)
    		{
	            if (pendingDevice.getBondState() == BluetoothDevice.BOND_BONDED)
	            {
	        		UnpairDevice(pendingDevice);
	            }
	            
	            pendingDevice = null;
    		}
            
        	if (connectionReceiver != null)
        	{
        		CDadosCarregados.m_firstForm.unregisterReceiver(connectionReceiver);
        		connectionReceiver = null;
        	}
            
            return 0;
        }
        catch (Exception e) 
        {
			m_lastErrorMsg  = CUtil.ExceptionMessage(e);
        	return -1;
		}
    }
    
    /**
     * Raises the scan-finished event on the top form, gated by its allowsInsert flag rather than
     * allowsCut.
     */
    public void DiscoveryFinished()
    {
		if (CDadosCarregados.m_topForm.allowsInsert)
		{
			CEventRunner eventRunner = new CEventRunner(CDadosCarregados.m_topForm.uiHandler, CDadosCarregados.m_topForm);
			eventRunner.enabled = false;
			eventRunner.RunEvent(CDadosCarregados.m_topForm.m_pageNumber, -2, "S_(16)");
		}
    }
    
    /**
     * On a 0 return, isPaired holds the bond state. On -702, -703 or -1 it is left untouched, so
     * callers must check the code first; unlike PairDevice, this method does not require the
     * adapter to be enabled.
     */
    public int IsDevicePaired(String address, BooleanP isPaired)
    {
        try
        {
        	BluetoothAdapter bluetoothAdapter = CDadosCarregados.m_defaultBluetoothAdapter;
        	if (bluetoothAdapter == null)
        	{
        		m_lastErrorMsg = "Error retrieving Bluetooth Adapter instance!";
        		return -702;
        	}

            address = address.replace('-', ':');
            address = address.toUpperCase().trim();

            if (!BluetoothAdapter.checkBluetoothAddress(address)) 
            {
    			m_lastErrorMsg  = "Invalid Bluetooth MAC address!";
        		return -703;
            }
            
		    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
			
		    if (device == null)
	    		isPaired.value = false;
		    else
		    	isPaired.value = device.getBondState() == BluetoothDevice.BOND_BONDED;
		    
            return 0;
        }
        catch (Exception e) 
        {
			m_lastErrorMsg  = CUtil.ExceptionMessage(e);
        	return -1;
		}
    }
    
    /**
     * Unlike ConnectHeadset, this call blocks until bonding ends, polling every 250 ms with no
     * time limit. -703 covers a disabled adapter, a bad address and a failed createBond alike, so
     * only m_lastErrorMsg tells them apart.
     */
    public int PairDevice(String address)
    {
        try
        {
        	BluetoothAdapter bluetoothAdapter = CDadosCarregados.m_defaultBluetoothAdapter;
        	if (bluetoothAdapter == null)
    		{
    			m_lastErrorMsg = "Error retrieving Bluetooth Adapter instance!";
        		return -702;
    		}
            if (!bluetoothAdapter.isEnabled())
    		{
    			m_lastErrorMsg = "Bluetooth Adapter is disabled!";
        		return -703;
    		}

            address = address.replace('-', ':');
            address = address.toUpperCase().trim();

            if (!BluetoothAdapter.checkBluetoothAddress(address)) 
            {
    			m_lastErrorMsg  = "Invalid Bluetooth MAC address!";
        		return -703;
            }
            
		    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
			
		    if (device == null)
		    {
    			m_lastErrorMsg  = "Error connecting to Bluetooth device!";
        		return -703;
		    }
		    
		    // A fresh instance at 0 is installed before createBond, so a value left from an
		    // earlier pairing cannot end the wait early.
		    bondResult = new AtomicInteger(0);
		    if (!device.createBond())
		    {
    			m_lastErrorMsg  = "Error initializing bond procedure!";
        		return -703;
		    }
		    
		    while (bondResult.get() == 0)
		    {
		    	CUtil.Sleep(250);
		    }
		    
		    if (bondResult.get() == -1)
		    {
    			m_lastErrorMsg  = "Bond procedure failed!";
        		return -1;
		    }
		    
            return 0;
        }
        catch (Exception e) 
        {
			m_lastErrorMsg  = CUtil.ExceptionMessage(e);
        	return -1;
		}
    }
    
    /**
     * Uses BluetoothAdapter.getDefaultAdapter directly instead of the shared adapter the other
     * methods use. A running scan is cancelled and then restarted. Returns -17 when there is no
     * adapter and -13 when it is disabled or discovery fails; on Android 10 (Q) and later the
     * message also mentions location services.
     */
    public int Start(String addressLabel, String nameLabel, String bondStateLabel)
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null)
		{
			m_lastErrorMsg = "No Bluetooth Adapter available!";
			return -17;
		}
		if (!bluetoothAdapter.isEnabled())
		{
			m_lastErrorMsg = "Bluetooth Adapter is disabled!";
			return -13;
		}
		
		this.addressLabel = addressLabel;
		this.nameLabel = nameLabel;
		this.bondStateLabel = bondStateLabel;
		
		try
		{
			if (bluetoothAdapter.isDiscovering())
				bluetoothAdapter.cancelDiscovery();
			if (!bluetoothAdapter.startDiscovery())
			{
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
					throw new Exception("Unable to start device discovery!\r\nCheck if location services are enabled.");
					
				throw new Exception("Unable to start device discovery!");
			}
			
			return 0;
		}
		catch (Exception e)
		{
			m_lastErrorMsg  = CUtil.ExceptionMessage(e);
			return -13;
		}
	}

    /**
     * A null default adapter makes cancelDiscovery throw, which the catch turns into -13.
     */
    public int Stop()
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		try
		{
			bluetoothAdapter.cancelDiscovery();
			return 0;
		}
		catch (Exception e)
		{
			m_lastErrorMsg  = CUtil.ExceptionMessage(e);
			return -13;
		}
	}
    
    /**
     * Normalizes and validates the address the same way PairDevice does, then passes the device to
     * the overload below.
     */
    public int UnpairDevice(String address)
    {
        try
        {
        	BluetoothAdapter bluetoothAdapter = CDadosCarregados.m_defaultBluetoothAdapter;
        	if (bluetoothAdapter == null)
    		{
    			m_lastErrorMsg = "Error retrieving Bluetooth Adapter instance!";
        		return -702;
    		}
            if (!bluetoothAdapter.isEnabled())
    		{
    			m_lastErrorMsg = "Bluetooth Adapter is disabled!";
        		return -703;
    		}

            address = address.replace('-', ':');
            address = address.toUpperCase().trim();

            if (!BluetoothAdapter.checkBluetoothAddress(address)) 
            {
    			m_lastErrorMsg  = "Invalid Bluetooth MAC address!";
        		return -703;
            }
            
		    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
			
		    if (device == null)
		    {
    			m_lastErrorMsg  = "Error connecting to Bluetooth device!";
        		return -703;
		    }
		    
		    UnpairDevice(device);
        		
            return 0;
        }
        catch (Exception e) 
        {
			m_lastErrorMsg  = CUtil.ExceptionMessage(e);
        	return -1;
		}
    }
    
    /**
     * removeBond is looked up by reflection because it is not part of the public BluetoothDevice
     * API. Any reflection or invocation failure reaches the caller as an exception.
     */
    public void UnpairDevice(BluetoothDevice device) throws Exception 
    {
	    Method m = device.getClass().getMethod("removeBond", (Class[]) null);
	    m.invoke(device, (Object[]) null);
	}
}
