package com.miderix.api.cls;

import android.bluetooth.BluetoothDevice;

/**
 * Pairs a BluetoothDevice with a signal strength fixed at construction; name, address and type are
 * read from the device on each call.
 */
public class CommBlueDev {
	
	private BluetoothDevice device;
	private int rssi;
	
	public CommBlueDev(BluetoothDevice device,int rssi){
		this.device=device;
		this.rssi=rssi;
	};
	public int RssiValue(){
		return rssi;
	};
	public String getAddress(){
		return device.getAddress();
	};
	public BluetoothDevice getBTDev(){
		return device;
	};
	public String getName(){
		return device.getName();
	};
	public int getType(){
		return device.getType();
	};
}
