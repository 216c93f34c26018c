package com.elrono.aidc;

import java.util.EventListener;

/** BarcodeReadListener handles barcode read events. 
 * 
 *
 */
public interface BarcodeReadListener extends EventListener
{
	/**	BarcodeRead fires after a successful scan.
	 * 
	 * @param be Barcode read event data this includes symbology, the barcode data
	 *  and UDSI.
	 */
	void barcodeRead (BarcodeReadEvent be);	
}
