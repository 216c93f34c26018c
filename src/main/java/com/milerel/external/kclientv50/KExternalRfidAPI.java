/*
 * Declares the calls for driving an RFID reader, grouped as connection, inventory, tag read and
 * write, and reader settings. Connect takes a ConnectionType, a Bluetooth address or port string,
 * and the events interface, and returns nothing. Every method declares KExternalRfidAPIException.
 * Single-tag operations return a KExternalRfidTagInformation, GetTagList returns a list of them,
 * and StartInventory and StartTagLocating return nothing, while the events interface has an
 * RfidTagFound callback. Parameter order differs between methods: ReadTag puts int_offset and
 * int_len before string_pre_filter, while StartInventory puts them after it, so each argument list
 * must be matched per method.
 */
package com.milerel.external.kclientv50;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Nested enums in an interface are implicitly public and static, so callers name them as
 * KExternalRfidAPI.MemoryBank and so on.
 */
public interface KExternalRfidAPI
{
	/******************************************************************************************/
	/*
		Connection Type
	*/
	/******************************************************************************************/

	enum ConnectionType
	{
		/**
		 * These are the same five constants as KExternalScannerAPI.ConnectionType, but it is a
		 * separate type, so a value of one can't be passed where the other is expected; converting
		 * needs name() and valueOf() or a switch.
		 */
		INTERNAL,
		BLUETOOTH,
		SOCKET,
		SERIAL,
		USB
	}

	/******************************************************************************************/
	/*
		Memory Bank
	*/
	/******************************************************************************************/

	public enum MemoryBank
	{
		/**
		 * This one enum types both the enum_mem_bank and enum_mask_bank parameters, so the
		 * compiler accepts NONE and the combined constants in either position.
		 */
		NONE,
		Reserved,
		EPC,
		TID,
		USER,
		/**
		 * The EPCID_AND_ constants pair EPCID with each of the four single banks Reserved, EPC,
		 * TID and USER, in that order.
		 */
		EPCID,
		EPCID_AND_RESERVED,
		EPCID_AND_EPC,
		EPCID_AND_TID,
		EPCID_AND_USER
	}

	/******************************************************************************************/
	/*
		Lock Zone
	*/
	/******************************************************************************************/

	public enum LockZone
	{
		/**
		 * There are six zones, the four memory banks plus the access and kill passwords, and
		 * SetTagLockState takes one zone per call.
		 */
		ReservedMemoryBank,
		EPCMemoryBank,
		TIDMemoryBank,
		USERMemoryBank,
		AccessPassword,
		KillPassword
	}

	/**
	 * It is passed with LockType to SetTagLockState; both enums open with DontChange and Open and
	 * differ only in their third constant, Secured here and Permanent in LockType.
	 */
	public enum LockState
	{
		DontChange,
		Open,
		Secured
	}

	public enum LockType
	{
		DontChange,
		Open,
		Permanent
	}

	/******************************************************************************************/
	/*
		Connect Disconnect
	*/
	/******************************************************************************************/

	// connect to the RFID reader with data from the client
	public void Connect(Context context, Activity initiating_activity, ConnectionType connection_type, String bluetooth_address, String port_number_string, KExternalEventsInterfaceI external_string_events_interface) throws KExternalRfidAPIException;

	/**
	 * Returns an int, not a boolean, for the given connection_id.
	 */
	public int IsConnected(Context context, String connection_id) throws KExternalRfidAPIException;

	/**
	 * Takes connection_id like IsConnected, StopInventory, StopTagLocating, KillTag and
	 * SetTagPassword; the read, inventory start, write and lock calls take no id, and the
	 * reader-settings calls take a device_id instead.
	 */
	public void Disconnect(Context context, String connection_id) throws KExternalRfidAPIException;

	/******************************************************************************************/
	/*
		Inventory
	*/
	/******************************************************************************************/

	// Single Tag Read
	public KExternalRfidTagInformation ReadTag(Context context, MemoryBank enum_mem_bank,
											   int int_offset, int int_len, String string_pre_filter,
											   MemoryBank enum_mask_bank, String string_mask_filter,
											   int int_mask_offset, int int_mask_len, String string_access_pwd) throws KExternalRfidAPIException;


	// Start Inventory
	public void StartInventory(Context context, MemoryBank enum_mem_bank, String string_pre_filter,
							   int int_offset, int int_len, boolean bool_auto_stop,
							   MemoryBank enum_mask_bank, int int_mask_offset, int int_mask_len,
							   String string_access_pwd) throws KExternalRfidAPIException;

	// Stop Inventory
	public void StopInventory(Context context, String connection_id) throws KExternalRfidAPIException;

	// Get Tag List
	public List<KExternalRfidTagInformation> GetTagList(Context context, MemoryBank enum_mem_bank,
														String string_pre_filter, int int_offset, int int_len,
														MemoryBank enum_mask_bank, int int_mask_offset,
														int int_mask_len, String string_access_pwd) throws KExternalRfidAPIException;

	// Start Tag Locating
	public void StartTagLocating(Context context, MemoryBank enum_mem_bank, String string_pre_filter,
								 int int_offset, int int_len, String string_access_pwd) throws KExternalRfidAPIException;

	// Stop Tag Locating
	public void StopTagLocating(Context context, String connection_id) throws KExternalRfidAPIException;

	/******************************************************************************************/
	/*
		Read Write Tag
	*/
	/******************************************************************************************/

	// Write Tag
	public KExternalRfidTagInformation WriteTag(Context context, MemoryBank enum_mem_bank,
												int int_offset, String string_write_data, String string_access_pwd,
												MemoryBank enum_mask_bank, String string_mask_filter,
												int int_mask_offset, int int_mask_len, String string_pre_filter) throws KExternalRfidAPIException;

	// Kill Tag
	public KExternalRfidTagInformation KillTag(Context context, String connection_id,
											   MemoryBank enum_mem_bank, String string_pre_filter,
											   int int_offset, int int_len, String string_access_pwd) throws KExternalRfidAPIException;

	// Set Tag Security State
	public KExternalRfidTagInformation SetTagLockState(Context context, LockZone enum_lock_zone, String string_access_password, LockState enum_lock_state,
													   LockType enum_lock_type, MemoryBank enum_mask_bank, String string_mask_data,
													   int int_mask_offset, int int_mask_len, String string_pre_filter) throws KExternalRfidAPIException;

	// Set Tag Password
	public KExternalRfidTagInformation SetTagPassword(Context context, String connection_id, String string_old_password,
													  String string_new_password, MemoryBank enum_mem_bank,
													  String string_pre_filter, int int_offset, int int_len,
													  String string_post_filter) throws KExternalRfidAPIException;

	/******************************************************************************************/
	/*
		Reader Settings
	*/
	/******************************************************************************************/

	// Get Reader Parameter
	public String GetReaderParameter(Context context, String device_id, String string_parameter) throws KExternalRfidAPIException;

	// Set Reader Parameter
	public void SetReaderParameter(Context context, String device_id, String string_parameter, String string_parameter_value) throws KExternalRfidAPIException;

	// Send Command to reader.
	public String SendCommand(Context context, String device_id, String string_commands) throws KExternalRfidAPIException;
}
