/*
 * Runs a polling thread around the native barcode-reader calls, and openReader must succeed before
 * the thread starts. Each pass applies any pending mode change, reads one scan into a queue,
 * beeps, notifies listeners, then sleeps about 100 ms. Volatile flags carry mode requests, the
 * error state and the stop request between caller threads and the loop. The queue is shared with
 * pollBarcode under this object's lock.
 */
package com.StarMicronics.jasura;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

class InternalBarcodeController extends Thread
{
	/**
	 * A load failure is swallowed here, so a missing library only surfaces as an
	 * UnsatisfiedLinkError at the first native call.
	 */
	static
	{
		try
		{
			System.loadLibrary("sm_bcr") ;
		}
		catch (Throwable t)
		{
		}
	}
	
	private static final native int SM_BCR_Open(String product) ;
	private static final native int SM_BCR_ReadBCR(byte bcrData[]) ;
	private static final native int SM_BCR_Close() ;
	private static final native int SM_BCR_GetMode() ;
	private static final native int SM_BCR_SetMode(int mode) ;
	private static final native int SM_BCR_SetDuplicateScanDelay(int disableTime) ;
	private static final native int SM_BCR_SetScanOnceTimeout(int timeout) ;
	
	volatile ArrayList<byte []> scannedData ;
	volatile boolean modeChangePending ;
	/**
	 * Set when the first listener is added, so scans queued before any listener existed are
	 * announced once on the next loop pass.
	 */
	boolean notifyPending ;
	/**
	 * Set on a negative read or an unknown mode code and never cleared here; while set,
	 * getCurrentMode, pollBarcode and setMode throw.
	 */
	volatile boolean errorFlag = false ;
	volatile boolean running = true ;
	JABarcodeReader.JABARCODE_MODE currentMode ;
	JABarcodeReader.JABARCODE_MODE requestedMode ;
	ArrayList<IBarcodeListener> listeners = new ArrayList<IBarcodeListener>() ;
	
	public InternalBarcodeController()
	{
		scannedData = new ArrayList<byte []>() ;
	}
	
	public int getBarcodeCount()
	{
		return scannedData.size() ;
	}
	
	private void notifyErrorListeners()
	{
		for (int i = 0 ; i < listeners.size() ; i++)
		{
			new BarcodeNotifier(listeners.get(i), /*error=*/true).start() ;
		}
	}
	
	private void notifyScanListeners()
	{
		for (int i = 0 ; i < listeners.size() ; i++)
		{
			new BarcodeNotifier(listeners.get(i), /*error=*/false).start() ;
		}
	}
	
	public void addListener(IBarcodeListener listener)
	{
		listeners.add(listener) ;
		
		if (listeners.size() == 1)
			notifyPending = true ;
	}
	
	public void close() throws JAException
	{
		// Switches the reader to mode 0, which openReader maps to JABARCODE_MODE_OFF, before
		// closing the device.
		SM_BCR_SetMode(0) ;
		
		if (SM_BCR_Close() < 0)
			throw new JAException("Falled to close barcode reader") ;
	}
	
	public JABarcodeReader.JABARCODE_MODE getCurrentMode() throws JAException
	{
		if (errorFlag)
			throw new JAException("Barcode error") ;
		
		return currentMode ;
	}
	
	public byte [] pollBarcode() throws JAException
	{
		if (errorFlag)
			throw new JAException("Barcode error") ;
		
		byte [] bytes = null ;
		
		synchronized (this)
		{
			// Null when the queue is empty; otherwise the oldest scan is removed, so each scan is
			// handed out once.
			if (scannedData.size() > 0)
			{
				bytes = scannedData.get(0) ;
				scannedData.remove(0) ;
			}
		}
			
		return bytes ;
	}
	
	public void openReader(String product) throws JAException
	{
		int resp ;
		
		resp = SM_BCR_Open(product) ;
		if (resp < 0)
			throw new JAException("Falled to open barcode reader") ;
		
		// Native codes 0 to 5 map to the JABARCODE_MODE constants in declaration order; any other
		// code fails the open.
		switch (SM_BCR_GetMode())
		{
			case 0: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_OFF ; break ;
			case 1: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_SCAN_ONCE ; break ;
			case 2: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_AUTO ; break ;
			case 3: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_CONTINUOUS ; break ;
			case 4: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_MOBILE_PHONE ; break ;
			case 5: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_MOBILE_CONTINUOUS ; break ;
			default:
				throw new JAException("Falled to get barcode reader settings") ;				
		}
	}
	
	public void setMode(JABarcodeReader.JABARCODE_MODE mode) throws JAException
	{
		if (errorFlag)
			throw new JAException("Barcode error") ;
		
		// Only records the request; the run thread applies it on its next pass, so getCurrentMode
		// reports the old mode until then.
		requestedMode = mode ;
		// The request is written before the volatile flag, so a loop that sees the flag also sees
		// the new requestedMode.
		modeChangePending = true ;
	}
	
	public void setDuplicateScanDelay(int milliseconds) throws JAException
	{
		if (SM_BCR_SetDuplicateScanDelay(milliseconds) < 0)
			throw new JAException("Failed to set duplicate scan delay") ;
	}
	
	public void setScanOnceTimeout(int milliseconds) throws JAException
	{
		if (SM_BCR_SetScanOnceTimeout(milliseconds) < 0)
			throw new JAException("Failed to set scan once timeout") ;
	}
	
	public void run()
	{
		int loop = 0 ;
		
		while (running)
		{
			if (notifyPending && scannedData.size() > 0)
			{
				notifyScanListeners() ;
				notifyPending = false ;
			}
			
			if (modeChangePending)
			{
				modeChangePending = false ;
				int val = 0 ;
				
				// Inverse of the mapping in openReader, e.g. JABARCODE_MODE_AUTO becomes 2.
				switch (requestedMode)
				{
					case JABARCODE_MODE_OFF: val = 0 ; break ;
					case JABARCODE_MODE_SCAN_ONCE: val = 1 ; break ;
					case JABARCODE_MODE_AUTO: val = 2 ; break ;
					case JABARCODE_MODE_CONTINUOUS: val = 3 ; break ;
					case JABARCODE_MODE_MOBILE_PHONE: val = 4 ; break ;
					case JABARCODE_MODE_MOBILE_CONTINUOUS: val = 5 ; break ;
				}
				SM_BCR_SetMode(val) ;
				currentMode = requestedMode ;
			}
			
			// A positive return is the payload length, copied into an exact-size array, e.g. 13
			// bytes read gives a 13-byte entry.
			byte [] temp = new byte[1000] ;
			int bytes = SM_BCR_ReadBCR(temp) ;
			
			if (bytes > 0)
			{
				byte [] out = new byte[bytes] ;
				
				for (int i = 0 ; i < bytes ; i++)
					out[i] = temp[i] ;
		
				synchronized (this)
				{
					scannedData.add(out) ;
				}
				

			    // The beep player releases itself on completion, or at once if setup fails; the
			    // scan is still queued and announced.
			    MediaPlayer mp = new MediaPlayer() ;
			    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			    {
					public void onCompletion(MediaPlayer player)
					{
						player.release() ;
					}
				}) ;
			    try 
			    {
					mp.setDataSource("/system/bin/beep.wav") ;
					mp.prepare() ;
					mp.start() ;
				}
			    catch (IllegalArgumentException e) 
			    {
					e.printStackTrace() ;
					mp.release() ;
				}
			    catch (SecurityException e) 
			    {
					e.printStackTrace() ;
					mp.release() ;
				}
			    catch (IllegalStateException e) 
			    {
					e.printStackTrace() ;
					mp.release() ;
				}
			    catch (IOException e) 
			    {
					e.printStackTrace() ;
					mp.release() ;
				}
			    
				notifyScanListeners() ;
			}
			else if (bytes < 0)
			{
				// A negative read is fatal: the error is latched, listeners get error
				// notifications and the thread ends.
				errorFlag = true ;
				notifyErrorListeners() ;
				return ;
			}
			
			loop++ ;
			
			// Every 15 passes (at least 1.5 s) the mode is re-read from the device so currentMode
			// tracks outside changes; an unknown code latches the error without ending the loop.
			if (loop >= 15)
			{
				switch (SM_BCR_GetMode())
				{
					case 0: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_OFF ; break ;
					case 1: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_SCAN_ONCE ; break ;
					case 2: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_AUTO ; break ;
					case 3: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_CONTINUOUS ; break ;
					case 4: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_MOBILE_PHONE ; break ;
					case 5: currentMode = JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_MOBILE_CONTINUOUS ; break ;
					default:
						errorFlag = true ;
				}
				
				loop = 0 ;
			}

			try
			{
				// Release interrupts this sleep so the loop reaches its running check sooner.
				Thread.sleep(100) ;
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	
	public void stopRunning()
	{
		running = false ;
	}
}
