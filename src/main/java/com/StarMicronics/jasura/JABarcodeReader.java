/*
 * Public facade for the barcode reader. Claim opens the device and starts a fresh
 * InternalBarcodeController thread, most other calls check the claim and forward to it, and
 * Release stops the thread before closing the device. Scans are either polled from the
 * controller's queue or announced to listeners.
 */
package com.StarMicronics.jasura;

public class JABarcodeReader
{
	public enum JABARCODE_MODE
	{
		JABARCODE_MODE_OFF,
		JABARCODE_MODE_SCAN_ONCE,
		JABARCODE_MODE_AUTO,
		JABARCODE_MODE_CONTINUOUS,
		JABARCODE_MODE_MOBILE_PHONE,
		JABARCODE_MODE_MOBILE_CONTINUOUS
	} ;
	
	private boolean claimed = false ;
	InternalBarcodeController controller = new InternalBarcodeController() ;
	
	public void AddBarCodeListener(IBarcodeListener listener) throws JAException
	{
		if (!claimed)
			throw new JAException("barcode is not claimed") ;
		
		if (listener != null)
			controller.addListener(listener) ;
	}
	
	public void Claim() throws JAException
	{
		Claim("/dev/ttyACM0") ;
	}
	
	public JABARCODE_MODE GetMode() throws JAException
	{
		if (!claimed)
			throw new JAException("barcode is not claimed") ;
		
		return controller.getCurrentMode() ;
	}
	
	public String GetNextBarcodeString() throws JAException
	{
		// Null means no scan is queued; the bytes are decoded with the platform default charset.
		byte [] temp = controller.pollBarcode() ;
		
		if (temp == null)
			return null ;
		else
			return new String(temp) ;
	}
	
	public void Release() throws JAException
	{
		// signal to the controller's thread that it needs to exit
		if (!claimed)
			throw new JAException("not claimed") ;

		controller.stopRunning() ;
		controller.interrupt() ;
		
		try
		{
			// Waits in 2-second steps until the thread has fully ended, so close never runs while
			// the loop may still read.
			while (controller.getState() != Thread.State.TERMINATED)
				controller.join(2000) ;
		}
		catch (InterruptedException e)
		{
		}
		
		controller.close() ;
		claimed = false ;
	}
	
	public void SetDuplicateScanDelay(int milliseconds) throws JAException
	{
		if (!claimed)
			throw new JAException("barcode is not claimed") ;
		
		// Accepts 0 to 30000 ms inclusive.
		if (milliseconds < 0 || milliseconds > 30000)
			throw new JAException("Invalid delay") ;
		
		controller.setDuplicateScanDelay(milliseconds) ;
	}
	
	public void SetMode(JABARCODE_MODE setting) throws JAException
	{
		if (!claimed)
			throw new JAException("barcode is not claimed") ;
		
		controller.setMode(setting) ;
	}
	
	public void SetScanOnceTimeout(int milliseconds) throws JAException
	{
		if (!claimed)
			throw new JAException("barcode is not claimed") ;
		
		// Accepts 0 to 300000 ms inclusive.
		if (milliseconds < 0 || milliseconds > 300000)
			throw new JAException("Invalid timout") ;
		
		controller.setScanOnceTimeout(milliseconds) ;
	}
	
	public void Claim(String product) throws JAException
	{
		if (claimed)
			throw new JAException("Already claimed") ;
		
		// A new controller for each claim, since a Thread can be started only once; claimed is set
		// only after open and start succeed.
		controller = new InternalBarcodeController() ;
		controller.openReader(product) ;
		
		controller.start() ;
		claimed = true ;
	}
	
   public byte [] GetNextBarcode() throws JAException
   {
      return controller.pollBarcode() ;
   }

   public int NumberOfBarcodes()
   {
       return controller.getBarcodeCount() ;
   }
}
