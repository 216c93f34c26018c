package com.elrono.aidc;

import android.os.RemoteException;

import com.elrono.datacollectionservice.IDataCollectionListener;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/** The BarcodeReader object allows you to Open/Close the Barcode reader device, retrieve Barcode data, 
 *  and more.
 *  <p>Use the addBarcodeReadListener method to react to the barcode data after it has been read.</p>
 *  <p>You can check whether the scanner has been enabled using the {@link #isScannerEnabled()} method.</p>
 */
public class BarcodeReader
{
	/**
	 * Binder callback registered with the service; it is null before initDcs() and after close().
	 */
	private IDataCollectionListener dcsListener = null;
	
	private String deviceName = null;

	private static String logTag = "BarcodeReader";
	
	/** A constant value when connecting to the internal barcode reader.
	 * 
	 */
	public static final String INTERNAL = "Internal";
	
	private Vector<BarcodeReadListener> readListeners = new Vector<BarcodeReadListener>();
	
	/**	object that contains all properties for the Barcode Reader.
	 * 
	 */
	public final Symbology symbology;
	
	/** object that contains all Barcode properties for the symbologies.
	 * 
	 */
	public final SymbologyOptions symbologyOptions;
	
	/**
	 * Shared across all readers and used as a one-instance guard. Only initDcs() increments it,
	 * and close() or a service disconnect resets it to 0.
	 */
	static int instanceCount = 0;
	
	public BarcodeReader () 
		throws BarcodeReaderException
	{	
		deviceName = INTERNAL;
		
		initDcs();

		// Construct the symbology objects.
		symbology = new Symbology(deviceName);
		// Construct the symbology option objects.
		symbologyOptions = new SymbologyOptions(deviceName);
	}
	
	/**
	 * @param deviceName The name of the barcode device; only INTERNAL is accepted.
	 */
	public BarcodeReader(String deviceName)
		throws BarcodeReaderException
	{	
		// Only INTERNAL is accepted; any other name fails with code -3 before any service call. A
		// null name throws NullPointerException here.
		if (!deviceName.equals(INTERNAL)) 
		{
			throw new BarcodeReaderException(-3, DcsProxy.describeError(-3));
		}
			
		this.deviceName = deviceName;

		initDcs();

		// Construct the symbology objects.
		symbology = new Symbology(deviceName);
		// Construct the symbology option objects.
		symbologyOptions = new SymbologyOptions(deviceName);
	}

	private void initDcs()
		throws BarcodeReaderException
	{
		DebugLog.log(logTag, "Enter initDCS()");
		
		// At most one reader may be open at a time; a second construction fails with -4 until
		// close() or a disconnect resets the count.
		if (instanceCount > 0 ) 
		{
			DebugLog.log(logTag, "numberOfBarcodeInstance > 0, throw exception");
			throw new BarcodeReaderException(-4, DcsProxy.describeError(-4));
		}

        // AidcManager.connectService() must have completed onServiceConnected first; otherwise
        // construction fails with -10.
        if (AidcManager.dataService == null)
        {
            DebugLog.log(logTag, "dataCollectionService == null");
            throw new BarcodeReaderException(-10, "The dataCollectionService is not connected.");
        }

        // The service invokes this on a binder thread, not the main thread, so listeners receive
        // barcodeRead on that thread.
        dcsListener = new IDataCollectionListener.Stub()
        {
            
			@Override
			public void handleEvent(String jsonString) throws RemoteException
			{

				DebugLog.log(logTag, "Enter handleEvent");
				
				try
				{
					DebugLog.log(logTag, "eventString = " + jsonString);

					JSONObject eventObj = new JSONObject(jsonString);
					DebugLog.log(logTag, "event Type = " + eventObj.getString("method"));

					// Only "scanner.barcodeEvent" messages are forwarded. Other methods are
					// ignored, and malformed JSON is printed and dropped.
					if (eventObj.getString("method").equals("scanner.barcodeEvent")) 
					{
						DebugLog.log(logTag, "get paramsObj");
						JSONObject paramsObj = eventObj.getJSONObject("params");
						
						DebugLog.log(logTag, "call sendBarcodeData");
						sendBarcodeData(paramsObj);						
					}
					else
					{
						DebugLog.log(logTag, "eventType != BARCODE_EVENT");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				DebugLog.log(logTag, "Exit handleEvent");
			}
        };
               
    	if (dcsListener != null)
    	{
           	DebugLog.log(logTag, "idcListener != null");
           	
    		try
    		{	
       			DebugLog.log(logTag, "set addDataCollectionListener");
    			AidcManager.dataService.addDataCollectionListener(dcsListener);
    		}
    		catch (RemoteException e)
    		{
    			throw new BarcodeReaderException(-10, "Failed on addDataCollectionListener:" + e.getMessage());
    		}
     	}
    	
    	// The count is raised only after the listener registration succeeds, so a failed
    	// registration leaves the slot free.
    	instanceCount++;
    	              
 		DebugLog.log(logTag, "numberOfBarcodeInstance = " + instanceCount);
 		
 		DebugLog.log(logTag, "Exit initDCS()");
	}
	
	private void sendBarcodeData(JSONObject paramsObj) 
	{
		DebugLog.log(logTag, "Enter sendBarcodeData");
		
		synchronized (readListeners) 
		{
			BarcodeReadEvent bcrEvent;
			// The size is read once under the lock. A listener on this thread can still change the
			// list, so dispatch walks a copy taken before the loop.
			int size = readListeners.size();

			if (size > 0) 
			{
				DebugLog.log(logTag, "size > 0");				

				String deviceId = "";
				String barcodeData = "";
				String symbolgyId = "";
				String symName = "";
				String udsi = "";
				String aim = "";
				String codeMark = "";
				String timeStamp = "";

				JSONObject barcodeObj = null;

				try 
				{
					if (paramsObj.has("device")) 
					{
						deviceId = paramsObj.getString("device");
					}

					if (paramsObj.has("barcode")) 
					{
						barcodeObj = paramsObj.getJSONObject("barcode");
					}

					// If "barcode" is absent, barcodeObj stays null, and this line throws
					// NullPointerException, which the JSONException handler below does not catch.
					if (barcodeObj.has("data")) 
					{
						barcodeData = barcodeObj.getString("data");
						DebugLog.log(logTag, "barcodeData = " + barcodeData);
					} 

					if (barcodeObj.has("symbologyId")) 
					{
						symbolgyId = barcodeObj.getString("symbologyId");
					}

					if (barcodeObj.has("symbology")) 
					{
						symName = barcodeObj.getString("symbology");
					}

					if (barcodeObj.has("udsi")) 
					{
						udsi = barcodeObj.getString("udsi");
					}

					if (barcodeObj.has("aim")) 
					{
						aim = barcodeObj.getString("aim");
					}

					if (barcodeObj.has("codemark")) 
					{
						codeMark = barcodeObj.getString("codemark");
					}
					if (barcodeObj.has("timestamp")) 
					{
						timeStamp = barcodeObj.getString("timestamp");
					}
				} 
				catch (JSONException e) 
				{
					DebugLog.log(logTag, "from JSONException");
					e.printStackTrace();
				}

				// Events with missing or empty data are dropped silently. If parsing threw
				// partway, fields read before the failure are still delivered.
				if (barcodeData.length() > 0) 
				{
					DebugLog.log(logTag, "barcodeData.length() > 0 ");
					
					bcrEvent = new BarcodeReadEvent(this, deviceId, barcodeData, symbolgyId, symName, udsi, aim, codeMark, timeStamp);
					DebugLog.log(logTag, "bcrEvent != null");

					BarcodeReadListener[] snapshot = readListeners.toArray(new BarcodeReadListener[size]);
					for (int i = 0; i < size; i++) 
					{
						DebugLog.log(logTag, "i = " + i);
						// Listeners run while the lock is held, so a listener that adds or removes
						// listeners from another thread would block until dispatch finishes.
						snapshot[i].barcodeRead(bcrEvent);
					}
				}
			}
		}
		
		DebugLog.log(logTag, "Exit sendBarcodeData");
	}


	/** Add a data handler listener for barcode data.
	 * 
	 * @param listener the listener for barcode data
	 * @throws BarcodeReaderException
	 */
	public void addBarcodeReadListener( BarcodeReadListener listener )
		throws BarcodeReaderException
	{	
		if (listener == null) 
		{
			throw new BarcodeReaderException(-5, DcsProxy.describeError(-5));
		} 
		synchronized (readListeners) 
		{
			// Duplicates are ignored, so each listener receives an event once per scan.
			if (!readListeners.contains(listener)) 
			{
				readListeners.addElement(listener);
			}
		}
	}
		
	/** Closes the connection to the current Barcode Reader.
	 * 
	 */
	public void close()
	{	
		DebugLog.log(logTag, "Enter Close");
		
		try 
		{
			if (dcsListener != null && AidcManager.dataService != null) 
			{
				// Skipped if the service has already disconnected, because dataService is null
				// then.
				AidcManager.dataService.removeDataCollectionListener(dcsListener);
			}
		} 
		catch (RemoteException e) 
		{
			DebugLog.log(logTag, "Got RemoteException");
			e.printStackTrace();
		}

		dcsListener = null;
		// The count is reset to 0 rather than decremented, which is consistent with the one-reader
		// rule.
		instanceCount = 0;
		// After close(), any call to add or remove a listener throws NullPointerException when it
		// tries to lock the null list.
		readListeners = null;
		
		DebugLog.log(logTag, "Exit Close");		
	}

	/** Checks to see if the Barcode reader is enabled.
	 * 
	 * @return true if the Barcode reader is enabled, otherwise false.
	 * @throws BarcodeReaderException
	 */
	public boolean isScannerEnabled()
		throws BarcodeReaderException
	{		
		boolean result = false;
		try 
		{
			// Reads the same property that setScannerEnable() writes; the two byte arguments must
			// stay identical in both methods.
			result = DcsProxy.getBooleanValue(deviceName, (byte) 112, (byte) 65);
		}
		catch (RemoteException e) 
		{
			throw new BarcodeReaderException(-10, "Failed on isDeviceEnabled:" + e.getMessage());
		} 
		catch (JSONException e) 
		{
			throw new BarcodeReaderException(-11, "Failed on isDeviceEnabled: " + e.getMessage());
		}

		return result;
	}
	
	/** Removes the Barcode Read listener from the reader.
	 * 
	 * @param listener Barcode read listener that you previously added to the reader
	 * @throws BarcodeReaderException
	 */
	public void removeBarcodeReadListener(BarcodeReadListener listener)
		throws BarcodeReaderException
	{
		if (listener == null)
		{
			throw new BarcodeReaderException(-5, DcsProxy.describeError(-5));
		}
		
	    synchronized(readListeners)
	    {
	    	readListeners.remove(listener);
     	}
	}

	/** Enables or disables the barcode reader
	 * 
	 * @param enable true to enable, false to disable.
	 * @throws BarcodeReaderException
	 */
	public void setScannerEnable(boolean enable)
		throws BarcodeReaderException
	{	
		try 
		{
			DcsProxy.setBooleanValue(deviceName, (byte) 112, (byte) 65, enable);
		} 
		catch (RemoteException e) 
		{
			throw new BarcodeReaderException(-10, "Failed on setDeviceEnable:" + e.getMessage());
		} 
		catch (JSONException e) 
		{
			throw new BarcodeReaderException(-11, "Failed on setBooleanValue: " + e.getMessage());
		}
	}

	/** setScannerOn sets the scanner into a scanning mode so it can read a barcode.
	 * 
	 * @param on true to turn on scanner, false to turn off scanner.
	 * @throws BarcodeReaderException
	 */
	public void setScannerOn(boolean on)
		throws BarcodeReaderException
	{		
		DebugLog.log(logTag, "Ener setScannerOn");
		
		try 
		{
			// Driving the trigger starts or stops a scan; a successful read arrives later through
			// handleEvent.
			DcsProxy.setTrigger(deviceName, on);
		}
		catch (RemoteException e) 
		{
			throw new BarcodeReaderException(-10, "Failed on setTriggerOn:" + e.getMessage());
		} 
		catch (JSONException e) 
		{
			throw new BarcodeReaderException(-11,"Failed on setTriggerOn: " + e.getMessage());
		}
		
		DebugLog.log(logTag, "Exit setScannerOn");
	}
}
