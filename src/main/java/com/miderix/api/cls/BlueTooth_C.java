/*
 * Wraps a classic Bluetooth RFCOMM serial link: OpenBth checks the adapter, ConnectBth opens a
 * socket to an address and keeps its streams, and the send and receive methods use those streams
 * until DisconnectBth closes them. Failures come back as integer codes, with a message stored in
 * lastError for GetCurStatus. SetCode decides whether SendBth sends its string as text or as hex
 * pairs.
 */
package com.miderix.api.cls;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.honeywell.rfidservice.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

	/*
	 * 经典蓝牙
	*/
@SuppressLint("DefaultLocale") public class BlueTooth_C {
	/**
	 * Service record UUID passed to createRfcommSocketToServiceRecord when connecting.
	 */
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Upper bound in milliseconds for the polling loop in RevdBth when a byte count is requested.
	 */
	private int readTimeout = 3000;
	private int writeTimeout = 3000;
	BluetoothServerSocket serverSocket = null;
	BluetoothDevice remoteDevice =null;
	BluetoothSocket socket=null;
	BluetoothAdapter adapter;
	
	public BlueTooth_C(BluetoothAdapter adapter){
		this.adapter=adapter;
	};
	private OutputStream outputStream;
    private InputStream inputStream;
    private String lastError;

	private CodeE codeType;
	
	public enum CodeE {
	    ASCII,
	    HEX
	}
	
	/**
	 * Packs each pair of hex characters into one byte, high digit first: "1F" gives 1<<4 | 15 =
	 * 0x1F. An odd length returns at once and leaves data untouched.
	 */
	private void hexToBytes(String hexString, int length, byte[] data){ 
		if(length%2!=0)
			return;
		
	    for (int i = 0; i < length; i=i+2) {  
	        data[i/2] = (byte) (("0123456789ABCDEF".indexOf( hexString.toUpperCase(Locale.US).substring(i, i+1))<<4&0xFF) | ("0123456789ABCDEF".indexOf( hexString.toUpperCase(Locale.US).substring(i+1, i+2))&0xFF));  
	    }  
	}
	
	public int ConnectBth(String address){
    	try { 
    		Log.d("MYINFO","Bt2..1");
    		remoteDevice=null;
    		// Device and socket are replaced before each attempt; the streams are taken only after
    		// connect returns, and any IOException gives -1.
    		remoteDevice = adapter.getRemoteDevice(address);
    		Log.d("MYINFO","Bt2..2");
            socket=null; 
            socket = remoteDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);

            socket.connect();//通过socket连接到意向的设备
            Log.d("MYINFO","Bt2..3");

            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
			return 0;
		} catch (IOException catchException) {
			this.lastError = catchException.getMessage();
			return -1;
		}
	}
	
	/**
	 * Each close has its own try, so a failure on one stream still lets the others close; the
	 * result is always 0.
	 */
	public int DisconnectBth(){
        try {  
        	if(outputStream!=null)
        		outputStream.close();  
        } catch (IOException e) {  
        } 
        try {  
        	if(inputStream!=null)
        		inputStream.close();
            
        } catch (IOException e) {  
        } 
        try { 
        	if(socket!=null) {
        		socket.close();  
        	}  
            
        } catch (IOException e) { 
        }
		return 0;
	}
	
	public int OpenBth()
	{
		
		if (adapter == null || !adapter.isEnabled())
		{
			this.lastError = "can't open bluetooth,check power";
			return -1;
		}
		
		// Any exception while reading the adapter address returns 1, distinct from -1 for a
		// missing or disabled adapter.
		try {
			adapter.getAddress();
		} catch (Exception e) {
			this.lastError = e.getMessage();
			return 1;
			
		}
		return 0;
	}
	
	/**
	 * Reads into pReadData starting at offset theoryDataNum. With theorySuccessDataNum 0 it takes
	 * only what is already available, capped at the room left in the array after the offset,
	 * without waiting.
	 */
	public int RevdBth(byte[] pReadData, int theoryDataNum, int theorySuccessDataNum)
	{
		try
		{
			if (this.inputStream == null) 
				return -1;
			
			if (theorySuccessDataNum == 0) {

				int realRecLen = 0;
            	int realtheoryDataNum = this.inputStream.available();
        		if (realtheoryDataNum > 0) 
        		{
        			// Caps the read to the space after the offset: with a 64-byte array, offset 60
        			// and 10 bytes available, 4 bytes are read.
        			if (realtheoryDataNum > pReadData.length - theoryDataNum)
        				realtheoryDataNum = pReadData.length - theoryDataNum;
        			realRecLen = this.inputStream.read(pReadData, theoryDataNum, realtheoryDataNum);
        			
        			return realRecLen;
        		}
        		else
        			return 0;
				
			}
			else
			{
				// Polls every 5 ms until theorySuccessDataNum bytes have arrived or readTimeout ms
				// pass, so the count can be short: wanting 10 bytes when only 6 arrive returns 6
				// after about 3000 ms.
				long timeOut = readTimeout;
				long timeCount;
				int readNum =0;
				int realRecLen;

				timeCount=System.currentTimeMillis();  
				
				// revd loop until get number of data is enough  
				while ((System.currentTimeMillis() - timeCount < timeOut) && (readNum < theorySuccessDataNum)) {  
					if(this.inputStream.available()>0) {
						realRecLen=this.inputStream.read(pReadData, theoryDataNum + readNum, theorySuccessDataNum-readNum);
						readNum += realRecLen;
					
					}
					try {  
						Thread.sleep(5);  
					} catch (InterruptedException e) {
					  e.printStackTrace();  
					}   
                 
				}
				
				return readNum;
			}
			
		} catch (Exception e) {
			
			lastError = "bt_c_251:" + e.getMessage();
			return -1;
		}

	}
	
	public int SendBth(String strSdSrc)
	{
		byte [] buffer = null;
		try {
			if (outputStream == null) 
				return -1;
			
			// Only ASCII selects text, encoded with the platform default charset; if SetCode was
			// never called, codeType is null and the string is parsed as hex, so "0A1B" becomes
			// two bytes.
			if (codeType == CodeE.ASCII) {
				
				buffer = strSdSrc.getBytes();
				
			} else{
				
				buffer = new byte[strSdSrc.length()/2] ;
				hexToBytes(strSdSrc, strSdSrc.length(), buffer);
			}

			outputStream.write(buffer);
			return 0;
			
		} catch (IOException e) {
			
			lastError = "bt_c_199" + e.getMessage();
			return 1;
		}
	}
	
	public int SendData(byte[] pSdData, int theoryDataNum, int theorySuccessDataNum)
	{
		byte[] Senddata = null;
		try {
			if (outputStream == null) 
			{
				return -1;
			}
			else
			{
				// Sends theorySuccessDataNum bytes copied from pSdData starting at index
				// theoryDataNum; an IOException returns 2, and any other exception, such as an
				// out-of-range copy, returns 1.
				Senddata = new byte[theorySuccessDataNum];
				System.arraycopy(pSdData, theoryDataNum, Senddata, 0, theorySuccessDataNum);
				outputStream.write(Senddata);
				
				return 0;
			}
		} catch (IOException e) {
			lastError = e.getMessage();
			return 2;
			
		}catch (Exception e) {
			
			lastError = e.getMessage();
			return 1;
		}
	}
    
    public String GetCurStatus()
	{
        // Successful calls never clear lastError, so it may describe an earlier failure.
        return lastError;
    }
    
    public void SetCode(CodeE codeFlag)
    {
    	codeType = codeFlag;
    }

	public class NearBlueToothInfo
	{
		public String devaddr;
		public String devname;
	}
    
	/*
	 * 开始搜索
	 */
	public boolean StartFindBth() {
		return adapter.startDiscovery();
	}
    
	/*
	 * 停止搜索
	 */
	public boolean StopFindBth() {
		return adapter.cancelDiscovery();
	}
	 
}
