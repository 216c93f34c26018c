package com.elrono.aidc;

import java.util.EventObject;

/**
 * This is an immutable value object. Any field may be an empty string when the service omitted it,
 * but barcodeData is never empty when the event is created by BarcodeReader.
 */
public class BarcodeReadEvent extends EventObject 
{
	private String aim;
	private String barcodeData;
	private String codeMark;
	private String deviceId;
	private String symbologyId;
	private String symbologyName;
	private String timestamp;
	private String udsi;
	
	private static String logTag = "BarcodeReadEvent";	
	
	/**
	 * @param source
	 * @param deviceId
	 * @param barcodeData
	 * @param symbolgyId
	 * @param symbologyName
	 * @param udsi
	 * @param aim
	 * @param codeMark
	 * @param timestamp
	 */
	public BarcodeReadEvent(BarcodeReader source , String deviceId, String barcodeData, String symbolgyId, 
			String symbologyName, String udsi, String aim, String codeMark, String timestamp)	
	{
		// EventObject rejects a null source with IllegalArgumentException, so an event cannot
		// exist without its reader.
		super(source);
		
		DebugLog.log(logTag, "Enter BarcodeReadEvent");		
		// Every field, including the raw barcode contents, is passed to the debug log.
		DebugLog.log(logTag, "strDeviceId = " + deviceId);
		DebugLog.log(logTag, "strBarcode = " + barcodeData);
		DebugLog.log(logTag, "strSymbId = " + symbolgyId);
		DebugLog.log(logTag, "strSymbName = " + symbologyName);
		DebugLog.log(logTag, "strUdsi = " + udsi);
		DebugLog.log(logTag, "strAim = " + aim);
		DebugLog.log(logTag, "strCodeMark = " + codeMark);
		DebugLog.log(logTag, "strTimestamp = " + timestamp);		

		this.deviceId = deviceId;
		this.barcodeData = barcodeData;
		this.symbologyId = symbolgyId;
		this.symbologyName = symbologyName;
		this.udsi = udsi;
		this.aim = aim;
		this.codeMark = codeMark;
		this.timestamp = timestamp;
		
		DebugLog.log(logTag, "Exit BarcodeReadEvent");	
	}
	
	/**	Returns the AIM value for the symbol.
	 * 
	 * @return AIM value for the symbol.
	 */
	public String getAim() 
	{
		return aim;
	}
	
	/** Gets an String representation of the barcode data that was read.
	 * 
	 * @return an String representation of the barcode data that was read.
	 */
	public String getBarcodeData() 
	{
		return barcodeData;
	}
	
	/**	Returns the code mark for the symbol. (if encoded)
	 * 
	 * @return the code mark for the symbol. (if encoded)
	 */
	public String getCodeMark() 
	{
		return codeMark;
	}
	
	/** Gets the Device name where this barcode was read.
	 * 
	 * @return the Deviceid where this barcode was read.
	 */
	public String getDeviceId() 
	{
		return deviceId;
	}
	
	/**	Returns the symbology id for the symbol.
	 * 
	 * @return the symbol id for the symbol.
	 */
	public String getSymbolgyId() 
	{
		return symbologyId;
	}
	
	/**	Returns the symbology name for the symbol.
	 * 
	 * @return the symbology name for the symbol.
	 */
	public String getSymbologyName() 
	{
		return symbologyName;
	}

	/**	Timestamp the event.
	 * 
	 * @return the time stamp of the event.
	 */
	public String getTimestamp()
	{	
		return timestamp;
	}
	
	/**	Returns the UDSI value for the symbol.
	 * 
	 * @return the UDSI value for the symbol.
	 */
	public String getUdsi() 
	{
		return udsi;
	}
}
