/*
 * Receives data events from a BlueTooth4_C instance and updates the owning Comm_Bluetooth. Byte
 * arrays are appended to its receivedBytes buffer, and status strings set its connect state,
 * searching flag or write-ready flag.
 */
package com.miderix.api.cls;

import com.honeywell.rfidservice.utils.Log;
import com.norrilin.DataEvent;

class EventForwarder extends BlueTooth4_C.BleDataEventListener 
{
	final Comm_Bluetooth owner;
	EventForwarder(Comm_Bluetooth parent, BlueTooth4_C bleInstance)
	{
		// BleDataEventListener is an inner class of BlueTooth4_C
		bleInstance.super();
		owner = parent;
	}

	@Override
	public void fireCusEvent(BlueTooth4_C.BLEDataEvent evt) 
	{
		//received bluetooth data
		if (evt.getSource().getClass() == byte[].class)
		{
        	// The lock is the Comm_Bluetooth class object, shared by every instance, not the owner
        	// itself.
        	synchronized(Comm_Bluetooth.class)
        	{
	            byte[] dat = (byte[]) evt.getSource();
	            for (int i=0; i<dat.length; i++)
	            {
	                owner.receivedBytes.add(dat[i]);
	            }
        	}
			
		}
		else if (evt.getSource().getClass() == String.class)
		{	
			// Statuses are matched by suffix; 2 marks connected and 0 disconnected.
			if (((String) evt.getSource()).endsWith(BlueTooth4_C.STATE_CONNECTED))
			{
				owner.connectState = 2;
			}
			else if (((String) evt.getSource()).endsWith(BlueTooth4_C.STATE_DISCONNECTED))
			{
				owner.connectState = 0;
			}
			else if (((String) evt.getSource()).endsWith("status not right"))
			{
				Log.e("honRfid", "status not right");
				owner.searching = false;
			}
			
			// This test is separate from the chain above, so connected, disconnected and other
			// status strings are also forwarded; only write success is kept back.
			if (((String) evt.getSource()).endsWith(BlueTooth4_C.STATE_WRITESUS))
			{
				owner.wrtieready = true;
			}
			else
			{
				DataEvent deNew = new DataEvent(evt.getSource());
				owner.eventSource.notifies(deNew); // send event to module
			}
		}
	}  	 
}
