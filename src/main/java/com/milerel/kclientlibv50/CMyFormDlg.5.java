package com.milerel.kclientlibv50;

import android.app.Activity;
import android.location.LocationManager;
import androidx.core.location.LocationManagerCompat;

/**
 * Each public method here runs one scripted action. It reads its arguments from the action's
 * parameter string and calls into a shared device object held in CDadosCarregados. On failure it
 * records an error with its own code, and on success it clears the error state.
 */
public class CMyFormDlg extends Activity
{
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	static final String actionParamSubListSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST;
	static final String actionParamSubListItemSeparator = CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST_ITEM;

	public void BeaconScannerStartRanging( ActionParametersType par, TempVars tempVars )
	{
		// Arguments are consumed strictly in order by GetNextToken. Reading them in a different
		// order, or skipping a read, shifts every later argument into the wrong variable.
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String uuidText = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		int rangerDelay = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String uuidVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String majorVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String minorVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String distanceVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// All arguments are evaluated before this check. Any side effects of the expressions
		// therefore still happen when no scanner exists.
		if ( CDadosCarregados.m_beaconScanner == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Beacon scanner not initialized!", "1.2468", par.actionId);
			return;
		}
		if ( CDadosCarregados.m_beaconScanner.startRanging(uuidText,rangerDelay,uuidVarName,majorVarName,minorVarName,distanceVarName) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error initializing beacon ranging!\r\n" + CDadosCarregados.m_beaconScanner.statusMessage,"1.2469", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BeaconScannerStartRanging

	public void BeaconScannerStopMonitoring( ActionParametersType par, TempVars tempVars )
	{
		String uuidText = CalculaExpressaoStr( new CMyToken( getActionParams(par), actionParamSeparator ).GetNextToken(), tempVars );

		if ( CDadosCarregados.m_beaconScanner == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Beacon scanner not initialized!", "1.2466", par.actionId);
			return;
		}
		if ( CDadosCarregados.m_beaconScanner.stopMonitoring(uuidText) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error stopping beacon monitoring!\r\n" + CDadosCarregados.m_beaconScanner.statusMessage,"1.2467", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BeaconScannerStopMonitoring

	public void BeaconScannerStopRanging( ActionParametersType par, TempVars tempVars )
	{
		String uuidText = CalculaExpressaoStr( new CMyToken( getActionParams(par), actionParamSeparator ).GetNextToken(), tempVars );

		if ( CDadosCarregados.m_beaconScanner == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Beacon scanner not initialized!", "1.2470", par.actionId);
			return;
		}
		if ( CDadosCarregados.m_beaconScanner.stopRanging(uuidText) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error stopping beacon ranging!\r\n" + CDadosCarregados.m_beaconScanner.statusMessage,"1.2471", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BeaconScannerStopRanging

	public void BeaconScannerUnInitialize( ActionParametersType par, TempVars tempVars )
	{
		// This can be called repeatedly. With no scanner it only clears the error state.
		if ( CDadosCarregados.m_beaconScanner != null )
		{
			CDadosCarregados.m_beaconScanner.releaseBeaconManager();
			CDadosCarregados.m_beaconScanner	= null;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BeaconScannerUnInitialize

	public void BluetoothLE_CharacteristicGetList( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String listSeparator = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// The max items argument is evaluated but not used
		CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		// Destination names are taken as raw tokens and are not evaluated as expressions, unlike
		// the input arguments above.
		String uuidListVarName = token.GetNextToken();		// ReadOnly Destination

		String itemCountVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2450", par.actionId);
			return;
		}

		StringP uuidList = new StringP("");
		IntP itemCount = new IntP(0);
		if ( CDadosCarregados.m_bluetoothLE_Device.getCharacteristicList(serviceUUIDStr, uuidList, itemCount, listSeparator) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving service characteristic list!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2451", par.actionId);
			return;
		}

		SetTarget( uuidListVarName, uuidList.m_str, true, true, tempVars);
		SetTarget( itemCountVarName, CUtil.IntToString(itemCount.value), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicGetList

	public void BluetoothLE_CharacteristicGetProperties( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String svcUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String chrUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		int kind = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String boolKindVarName = token.GetNextToken();		// ReadOnly Destination

		String propertiesVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.3021", par.actionId);
			return;
		}

		IntP bluetoothProperties = new IntP(0);
		final int maxRespDelay = 3000;
		if ( CDadosCarregados.m_bluetoothLE_Device.getCharacteristicProperties(svcUUIDStr, chrUUIDStr, maxRespDelay, bluetoothProperties) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error reading characteristic properties!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.3022", par.actionId);
			return;
		}
		// A kind of 0 leaves the boolean destination untouched. The full property mask below is
		// written whatever kind is.
		if ( kind != 0 )
		{
			// Test the single property bit selected by kind
			boolean isSet;
			// Only single-bit values from 1 to 128 test a bit. Any other non-zero kind writes 0.
			// For example, with properties 18 (bits 2 and 16 set), kind 2 gives 1, kind 4 gives 0,
			// and kind 3 gives 0 even though bit 2 is set.
			if ( kind == 1 )
				isSet	= (bluetoothProperties.value & 1) != 0;
			else if ( kind == 2 )
				isSet	=  (bluetoothProperties.value & 2) != 0;
			else if ( kind == 4 )
				isSet	=  (bluetoothProperties.value & 4) != 0;
			else if ( kind == 8 )
				isSet	=  (bluetoothProperties.value & 8) != 0;
			else if ( kind == 16 )
				isSet	=  (bluetoothProperties.value & 16) != 0;
			else if ( kind == 32 )
				isSet	=  (bluetoothProperties.value & 32) != 0;
			else if ( kind == 64 )
				isSet	=  (bluetoothProperties.value & 64) != 0;
			else if ( kind == 128 )
				isSet	=  (bluetoothProperties.value & 128) != 0;
			else
				isSet	= false;
			SetTarget( boolKindVarName, CUtil.IntToString(isSet ? 1:0), true, false, tempVars);
		}
		SetTarget( propertiesVarName, CUtil.IntToString(bluetoothProperties.value), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicGetProperties

	public void BluetoothLE_CharacteristicRead( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String valueVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2454", par.actionId);
			return;
		}

		ByteAP bytes = new ByteAP(null);
		if ( CDadosCarregados.m_bluetoothLE_Device.readCharacteristic(serviceUUIDStr, characteristicUUIDStr, maxItems, bytes) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error reading characteristic!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2455", par.actionId);
			return;
		}

		SetTarget( valueVarName, CUtil.ByteAToString(bytes.values), true, true, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicRead

	public void BluetoothLE_CharacteristicSetNotification( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String chrUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		int timeout = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String enabledRetVarName = token.GetNextToken();		// ReadOnly Destination

		String localPacketsVarName = token.GetNextToken();		// ReadOnly Destination

		String result = token.GetNextToken();		// ReadOnly Destination

		// Any timeout other than 1 or 2, including negative values, is passed on as 0.
		if ( timeout != 1 && timeout != 2 )
			timeout	= 0;
		// The device is read once into a local, so the null check and the call use the same
		// object.
		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.3019", par.actionId);
			return;
		}
		// This is the same response delay that the properties query passes.
		final int maxRespDelay = 3000;
		if ( dev.setCharacteristicNotification(serviceUUIDStr, chrUUIDStr, maxRespDelay, timeout, enabledRetVarName,localPacketsVarName,result) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error configuring characteristic notification!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.3020", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicSetNotification

	public void BluetoothLE_CharacteristicWrite( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String valueStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2452", par.actionId);
			return;
		}
		// The value expression is converted to bytes by CUtil.StringToByteA before the write.
		if ( CDadosCarregados.m_bluetoothLE_Device.writeCharacteristic(serviceUUIDStr, characteristicUUIDStr, maxItems, CUtil.StringToByteA(valueStr)) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error writing characteristic!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2453", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_CharacteristicWrite

	public void BluetoothLE_ConnectToDevice( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String devUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		int timeout = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String devNameVarName = token.GetNextToken();		// ReadOnly Destination

		// On API 31 and later, BLUETOOTH_CONNECT must be granted before any existing connection is
		// touched. A denial returns -20 and leaves the current device connected.
		if ( android.os.Build.VERSION.SDK_INT >= 31 )
		{
			if ( !requestSinglePermission( android.Manifest.permission.BLUETOOTH_CONNECT) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth connect!", "1.3040", par.actionId);
				return;
			}
		}

		// Any previous device is disconnected before the new attempt. If the new connect then
		// fails, no device is left stored at all.
		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev != null )
		{
			dev.disconnect();
			CDadosCarregados.m_bluetoothLE_Device = null;
		}

		CBluetoothLE bluetoothDev = new CBluetoothLE();
		// The new device is published before connect runs and is cleared again if connect fails.
		// After this method returns, m_bluetoothLE_Device therefore holds only a successfully
		// connected device or null.
		CDadosCarregados.m_bluetoothLE_Device = bluetoothDev;
		// A null name holder is passed when no destination was given. The length check before
		// SetTarget below must stay in step with this one, or devName.m_str would be read through
		// null.
		StringP devName = (devNameVarName.length() == 0) ? null : new StringP("");
		if ( bluetoothDev.connect(this,devUUIDStr,timeout,devName) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error connecting to device!\r\n" + bluetoothDev.statusMessage, "1.2447", par.actionId);
			CDadosCarregados.m_bluetoothLE_Device = null;
			return;
		}

		if ( devNameVarName.length() > 0 )
			SetTarget( devNameVarName, devName.m_str, true, true, tempVars);
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_ConnectToDevice

	public void BluetoothLE_DescriptorGetList( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String negativeTagStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// The max items argument is evaluated but not used
		CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String tagListVarName = token.GetNextToken();		// ReadOnly Destination

		String itemCountVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2456", par.actionId);
			return;
		}

		StringP tagList = new StringP("");
		IntP itemCount = new IntP(0);
		if ( CDadosCarregados.m_bluetoothLE_Device.getDescriptorList(serviceUUIDStr, characteristicUUIDStr, tagList, itemCount, negativeTagStr) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving characteristic descriptor list!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2457", par.actionId);
			return;
		}

		SetTarget( tagListVarName, tagList.m_str, true, true, tempVars);
		SetTarget( itemCountVarName, CUtil.IntToString(itemCount.value), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_DescriptorGetList

	public void BluetoothLE_DescriptorRead( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String descriptorUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String valueVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2460", par.actionId);
			return;
		}

		ByteAP bytes = new ByteAP(null);
		if ( CDadosCarregados.m_bluetoothLE_Device.readDescriptor(serviceUUIDStr, characteristicUUIDStr, descriptorUUIDStr, maxItems, bytes) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error reading descriptor!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2461", par.actionId);
			return;
		}

		SetTarget( valueVarName, CUtil.ByteAToString(bytes.values), true, true, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_DescriptorRead

	public void BluetoothLE_DescriptorWrite( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String serviceUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String characteristicUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String descriptorUUIDStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		final int maxItems = CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String valueStr = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2458", par.actionId);
			return;
		}
		if ( CDadosCarregados.m_bluetoothLE_Device.writeDescriptor(serviceUUIDStr, characteristicUUIDStr, descriptorUUIDStr, maxItems, CUtil.StringToByteA(valueStr)) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error writing descriptor!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2459", par.actionId);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_DescriptorWrite

	public void BluetoothLE_DisconnectFromDevice( ActionParametersType par, TempVars tempVars )
	{
		CBluetoothLE dev = CDadosCarregados.m_bluetoothLE_Device;
		if ( dev != null )
		{
			dev.disconnect();
			CDadosCarregados.m_bluetoothLE_Device = null;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_DisconnectFromDevice

	public void BluetoothLE_ServiceGetList( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		String listSeparator = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// The max items argument is evaluated but not used
		CUtil.StringToInt(CalculaExpressaoNum( token.GetNextToken(), tempVars ));
		String uuidListVarName = token.GetNextToken();		// ReadOnly Destination

		String itemCountVarName = token.GetNextToken();		// ReadOnly Destination

		if ( CDadosCarregados.m_bluetoothLE_Device == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Not connected to Bluetooth LE device!", "1.2448", par.actionId);
			return;
		}

		StringP uuidList = new StringP("");
		IntP itemCount = new IntP(0);
		if ( CDadosCarregados.m_bluetoothLE_Device.getServiceList(uuidList, itemCount, listSeparator) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error retrieving device service list!\r\n" + CDadosCarregados.m_bluetoothLE_Device.statusMessage, "1.2449", par.actionId);
			return;
		}

		SetTarget( uuidListVarName, uuidList.m_str, true, true, tempVars);
		SetTarget( itemCountVarName, CUtil.IntToString(itemCount.value), true, false, tempVars);

		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_ServiceGetList

	public void BluetoothLE_StartScanning( ActionParametersType par, TempVars tempVars )
	{
		CMyToken	token = new CMyToken( getActionParams(par), actionParamSeparator );
		// The first six destination names are raw tokens. The last three are evaluated as
		// expressions, so their tokens may compute the variable name.
		String periodVarName = token.GetNextToken();		// ReadOnly Destination

		String savedDevicesVarName = token.GetNextToken();		// ReadOnly Destination

		String devNameVarName = token.GetNextToken();		// ReadOnly Destination

		String devBluetoothDifferentUUIDVarName = token.GetNextToken();		// ReadOnly Destination

		String devGATTVarName = token.GetNextToken();		// ReadOnly Destination

		String devBondVarName = token.GetNextToken();		// ReadOnly Destination

		String devBatteryLevelVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String devUUIDSVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		String devSignAVarName = CalculaExpressaoStr( token.GetNextToken(), tempVars );

		// Permission checks run before the location service is inspected and before any running
		// scan is stopped. Any denial returns -20 and leaves an existing scanner running.
		if ( android.os.Build.VERSION.SDK_INT >= 31 )
		{
			// On API 31 and later, location is still requested (fine or coarse), followed by
			// BLUETOOTH_SCAN and then BLUETOOTH_CONNECT. The first refusal stops the sequence.
			if ( !requestTwoPermissions( android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION ) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access fine location!", "1.3052", par.actionId);
				return;
			}

			if ( !requestSinglePermission( android.Manifest.permission.BLUETOOTH_SCAN ) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth scan!", "1.3038", par.actionId);
				return;
			}
			if ( !requestSinglePermission( android.Manifest.permission.BLUETOOTH_CONNECT) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth connect!", "1.3039", par.actionId);
				return;
			}
		}
		else
		{
			// Below API 31, fine location is the only permission requested here.
			if ( !requestSinglePermission( android.Manifest.permission.ACCESS_FINE_LOCATION ) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to access fine location!", "1.2444", par.actionId);
				return;
			}
		}

		LocationManager locationManager = (LocationManager)getSystemService(this.LOCATION_SERVICE);
		if ( locationManager == null )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "LOCATION_SERVICE service not found!", "1.2599", par.actionId);
			return;
		}
		// Scanning is refused while system location is switched off, even when permission has been
		// granted.
		if ( !LocationManagerCompat.isLocationEnabled(locationManager) )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "LOCATION SERVICE is not enabled!", "1.2600", par.actionId);
			return;
		}

		// A running scan is stopped before the new one starts, so at most one scanner is held.
		CBluetoothLE scanner = CDadosCarregados.m_bluetoothLE_Scanner;
		if ( scanner != null )
		{
			scanner.stopScanning();
			CDadosCarregados.m_bluetoothLE_Scanner = null;
		}

		CBluetoothLE bluetoothDev = new CBluetoothLE();
		// As with connect, the scanner is stored before startScanning and cleared on failure. On
		// failure the previous scan has already been stopped.
		CDadosCarregados.m_bluetoothLE_Scanner = bluetoothDev;
		if ( bluetoothDev.startScanning(this,periodVarName,savedDevicesVarName,devNameVarName,
							devBluetoothDifferentUUIDVarName,
							devGATTVarName,devBondVarName,devBatteryLevelVarName,devUUIDSVarName,devSignAVarName) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error starting Bluetooth LE scanning!\r\n" + bluetoothDev.statusMessage, "1.2445", par.actionId);
			CDadosCarregados.m_bluetoothLE_Scanner = null;
			return;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_StartScanning

	public void BluetoothLE_StopScanning( ActionParametersType par, TempVars tempVars )
	{
		// This is safe to call with no active scan; it then only clears the error state.
		CBluetoothLE scanner = CDadosCarregados.m_bluetoothLE_Scanner;
		if ( scanner != null )
		{
			scanner.stopScanning();
			CDadosCarregados.m_bluetoothLE_Scanner = null;
		}
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end BluetoothLE_StopScanning

	public void Bluetooth_ConnectHeadset( ActionParametersType par, TempVars tempVars )
	{
		String uuidStr = CalculaExpressaoStr( new CMyToken( getActionParams(par), actionParamSeparator ).GetNextToken(), tempVars );

		// Unlike the LE connect, a permission denial here leaves any existing headset connection
		// in place.
		if ( android.os.Build.VERSION.SDK_INT >= 31 )
		{
			if ( !requestSinglePermission( android.Manifest.permission.BLUETOOTH_CONNECT ) )
			{
				CDadosCarregados.setError(getErrorState(tempVars), -20, "User did not give permission to perform bluetooth connect!", "1.3057", par.actionId);
				return;
			}
		}
		// The old headset is disconnected, and its return value ignored, before the new attempt. A
		// failed connect therefore leaves no headset stored.
		CBluetoothDiscovery headset = CDadosCarregados.m_bluetoothHeadset;
		if ( headset != null )
		{
			headset.DisconnectHeadset();
			CDadosCarregados.m_bluetoothHeadset = null;
		}
		// The new headset is published only after ConnectHeadset succeeds, unlike the LE device,
		// which is stored before connecting.
		headset = new CBluetoothDiscovery();
		if ( headset.ConnectHeadset(uuidStr) != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error determining pairing state!\r\n" + headset.m_lastErrorMsg,"1.2411", par.actionId);
			return;
		}
		CDadosCarregados.m_bluetoothHeadset	= headset;
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end Bluetooth_ConnectHeadset

	public void Bluetooth_DisconnectHeadset( ActionParametersType par, TempVars tempVars )
	{
		new CMyToken( getActionParams(par), actionParamSeparator );
		CBluetoothDiscovery headset = CDadosCarregados.m_bluetoothHeadset;
		// With no headset this returns without touching the error state, so the previous error or
		// success is left as it was.
		if ( headset == null )
			return;
		// On failure the headset stays stored, so a later disconnect can retry on the same object.
		if ( CDadosCarregados.m_bluetoothHeadset.DisconnectHeadset() != 0 )
		{
			CDadosCarregados.setError(getErrorState(tempVars), -1, "Error determining pairing state!\r\n" + CDadosCarregados.m_bluetoothHeadset.m_lastErrorMsg, "1.2413", par.actionId);
			return;
		}
		// The reference is dropped only after a successful disconnect.
		CDadosCarregados.m_bluetoothHeadset	= null;
		CDadosCarregados.ClearError(getErrorState(tempVars));

	}//end Bluetooth_DisconnectHeadset

}
