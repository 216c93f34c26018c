/*
 * Runs on its own thread and calls the listener's error callback or scanned callback, as the flag
 * selects.
 */
package com.StarMicronics.jasura;

class BarcodeNotifier extends Thread {

	IBarcodeListener bl;
	boolean isError;
	
	BarcodeNotifier(IBarcodeListener bl, boolean isError) {
		this.bl = bl;
		this.isError = isError;
	}
	
	@Override
	public void run() {
		if (isError)
			this.bl.BarcodeScannerError();
		else
			this.bl.BarcodeScanned();
	}
}
