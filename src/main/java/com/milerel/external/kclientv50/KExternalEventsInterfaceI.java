/*
 * Declares the events interface that both the RFID and scanner Connect calls accept: adding and
 * removing a handler, notifying forms with an event passed as a String array, requesting an
 * Android permission, and callbacks for scanned barcodes, found RFID tags, and scanner trigger
 * press and release.
 */
package com.milerel.external.kclientv50;

/******************************************************************************************/
/*
	External Events
*/
/******************************************************************************************/

public interface KExternalEventsInterfaceI
{
	public boolean AddOnAppEventListener(KExternalEventsHandler	external_events_handler);
	public boolean RemoveOnAppEventListener(KExternalEventsHandler	external_events_handler);

	public boolean NotifyToppestFormWithEvent(String[] ref_event);
	public boolean NotifyTopForm(String[] ref_event);
	public boolean NotifyFirstForm(String[] ref_event);
	public boolean NotifyTopOrFirstForm(String[] ref_event);
	public boolean NotifyAllForms(String[] ref_event);

	public boolean RequestAndroidPermission(String permission, String string_message);
	public boolean RequestAndroidPermission(String permission);

	/**
	 * Gives the symbology both as an int code and as a String.
	 */
	public void BarcodeScanned(String symbol, int int_symbology_type, String symbology);
	public void RfidTagFound(KExternalRfidTagInformation rfid_tag_information);

	public void ScannerTriggerPressed();
	public void ScannerTriggerReleased();
}
