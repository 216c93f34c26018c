/*
 * Declares the calls for a barcode scanner: Connect with a ConnectionType, an address or port
 * string and the events interface, then enabling the scanner, setting or reading enabled
 * symbologies, and starting a scan with a timeout, an auto-disable flag and lists of parameter ids
 * and values. Every call declares KExternalScannerAPIException, and each one apart from Connect
 * takes a connection_id. ScanBarcode returns nothing, while the events interface carries
 * BarcodeScanned and trigger callbacks.
 */
package com.milerel.external.kclientv50;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public interface KExternalScannerAPI
{
	/******************************************************************************************/
	/*
		Scanner Connection Type
	*/
	/******************************************************************************************/

	public enum ConnectionType
	{
		/**
		 * This is a separate type from KExternalRfidAPI.ConnectionType despite the identical
		 * constants, so values need converting between the two.
		 */
		INTERNAL,
		BLUETOOTH,
		SOCKET,
		SERIAL,
		USB
	}

	/******************************************************************************************/
	/*
		Connect Disconnect
	*/
	/******************************************************************************************/

	public void Connect(Context context, Activity initiating_activity, ConnectionType connection_type, String bluetooth_address,
						String port_number_string, KExternalEventsInterfaceI external_string_events_interface) throws KExternalScannerAPIException;

	/**
	 * Connect returns void, so the connection_id passed here is not obtained from Connect itself.
	 */
	public void Disconnect(Context context, String connection_id) throws KExternalScannerAPIException;

	/******************************************************************************************/
	/*
		Enable Scanners
	*/
	/******************************************************************************************/

	// Set Enabled
	public void SetEnabled(Context context, boolean bool_enabled, String connection_id) throws KExternalScannerAPIException;

	// Set Enabled Symbologies
	public void SetEnabledSymbologies(Context context, int[] symbologies_int_array, int int_start_symbology_id, String connection_id) throws KExternalScannerAPIException;

	// Get Enabled Symbologies
	public void GetEnabledSymbologies(Context context, ArrayList<Integer> symbologies_int_array, String connection_id) throws KExternalScannerAPIException;

	/******************************************************************************************/
	/*
		Scan Barcode and Set Scanner Parameters
	*/
	/******************************************************************************************/

	// Scan Barcode
	public void ScanBarcode(Context context, int int_timeout, boolean bool_auto_disable, ArrayList<String> parameter_id_array,
							ArrayList<String> parameter_value_array, String connection_id) throws KExternalScannerAPIException;

}
