/*
 * Wraps an AltBeacon BeaconManager so forms can monitor and range beacon regions and receive the
 * results as form events. startScanner must run first: it binds to the beacon service, waits for
 * onBeaconServiceConnect, sets the RSSI filter and exit period, and registers this object as
 * monitor and range notifier; startMonitoring, startRanging and their stop methods then build
 * Regions from identifier strings. Library callbacks turn region state changes and ranged beacons
 * into field name/value arrays that CEventRunner runs asynchronously on the top form or its parent
 * chain. Ranging keeps per-region tables holding the last frame seen per Bluetooth address, so
 * separate frames from one device can be joined. Methods return 0 on success, -13 when the scanner
 * is not ready or Bluetooth is unavailable, and -1 on exceptions, leaving the text in
 * statusMessage.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.Collection;
import java.util.Hashtable;
import java.util.UUID;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.RunningAverageRssiFilter;
import org.altbeacon.beacon.utils.EddystoneTelemetryAccessor;
import org.altbeacon.beacon.utils.UrlBeaconUrlCompressor;

//============================================================================
public	class		CBeaconScanner	implements		BeaconConsumer, MonitorNotifier,
													RangeNotifier
	{
	private BeaconManager	beaconManager=null;

	/**
	 * Monitor that lets startScanner wait until onBeaconServiceConnect reports that the service is
	 * bound.
	 */
	Object					serviceLock=null;

	Context					context = null;

	/**
	 * Text of the last failure; set whenever a method returns a negative code and never cleared
	 * here.
	 */
	String					statusMessage="";

	/**
	 * With FormEventMode.All events go to the top form and every parent; otherwise only the form
	 * picked by CMyFormDlg.GetFormForEvent receives them.
	 */
	CMyFormDlg.FormEventMode eventMode;
	/**
	 * Name of the single field that carries the region id in state-change events.
	 */
	String					enterEventName;

	CMyFormDlg.FormEventMode rangeEventMode;
	String					regionIdFieldName;
	String					uuidFieldName;
	String					minorFieldName;
	String					majorFieldName;
	String					addressFieldName;
	String					rssiFieldName;
	String					averageRssiFieldName;
	String					txPowerFieldName;
	String					distanceFieldName;
	String					calculatedDistanceFieldName;
	String					urlFieldName;
	String					telemetryFieldName;

	Hashtable<String, Object> primaryBeaconTable=null;		//Region unique id -> (Bluetooth address -> Beacon)
	Hashtable<String, Object> secondaryBeaconTable=null;	//Region unique id -> (Bluetooth address -> Eddystone URL beacon)

	//------------------------------------------------------------
	int startScanner(Context ctx,
					  CMyFormDlg.FormEventMode vEventMode,
					  int exitTimeout,
					  String vEnterEventName,
					  CMyFormDlg.FormEventMode vRangeEventMode,
					  int rssiUpdateInterval,
					  String vRegionIdFieldName,
					  String vUuidFieldName,
					  String vMajorFieldName,
					  String vMinorFieldName,
					  String vAddressFieldName,
					  String vAverageRssiFieldName,
					  String vRssiFieldName,
					  String vTxPowerFieldName,
					  String vDistanceFieldName,
					  String vCalculatedDistanceFieldName,
					  String vUrlFieldName,
					  String vTelemetryFieldName)

		{
		// Releases any earlier manager first, so repeated calls drop the old notifiers and unbind
		// before binding again.
		releaseBeaconManager();

		context = ctx;

		try
			{
			beaconManager = BeaconManager.getInstanceForApplication(ctx);

			try
				{
				// An unavailable Bluetooth adapter gives -13; an exception thrown by the check
				// gives -1.
				if (!beaconManager.checkAvailability())
					{
					statusMessage = "BLuetooth is not enabled!";

					return -13;
					}

				}
			catch (Exception e1)
				{
				statusMessage = CUtil.ExceptionMessage(e1);

				return -1;
				}

			// Created before bind so onBeaconServiceConnect, which skips the notify while this is
			// null, can signal it.
			serviceLock = new Object();

			beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
// iBeacon

			beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));
// Eddystone UID

			beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"));
//Eddystone TLM

			beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"));
			// Eddystone URL

			beaconManager.bind(this);

			// Wait for onBeaconServiceConnect
			try
				{
				synchronized(serviceLock)
					{
					// Waits at most 3 seconds; a timeout or interrupt is ignored and setup goes
					// on, and if the connection callback fires before the wait starts, the full 3
					// seconds pass.
					serviceLock.wait(3000);
					}
				}
			catch (Exception e1)
				{
				}

			// Clears notifiers already on the application-wide manager, so this object ends up
			// registered exactly once.
			beaconManager.removeAllMonitorNotifiers();
			beaconManager.removeAllRangeNotifiers();

			beaconManager.setRegionStatePersistenceEnabled(false);

			BeaconManager.setRssiFilterImplClass(RunningAverageRssiFilter.class);
			// These setters are static and affect the whole process; a zero or negative value
			// falls back to 20000 ms, so passing 0 gives 20-second RSSI averaging and a 20-second
			// exit period.
			if (rssiUpdateInterval > 0)
				{
				RunningAverageRssiFilter.setSampleExpirationMilliseconds(rssiUpdateInterval);
				}
			else
				{
				RunningAverageRssiFilter.setSampleExpirationMilliseconds(20000);
				}

			if (exitTimeout > 0)
				{
				BeaconManager.setRegionExitPeriod(exitTimeout);
				}
			else
				{
				BeaconManager.setRegionExitPeriod(20000);
				}

			// Fresh tables on each start discard sightings from earlier sessions.
			primaryBeaconTable = new Hashtable<String, Object>();
			secondaryBeaconTable = new Hashtable<String, Object>();

			beaconManager.addMonitorNotifier(this);
			beaconManager.addRangeNotifier(this);
			}
		catch (Exception e)
			{
			beaconManager = null;
			statusMessage = CUtil.ExceptionMessage(e);

			return -1;
			}

		// Event settings are stored only after setup succeeds; on an early return the earlier
		// values remain.
		eventMode = vEventMode;

		enterEventName = vEnterEventName;

		rangeEventMode = vRangeEventMode;

		regionIdFieldName = vRegionIdFieldName;

		uuidFieldName = vUuidFieldName;
		majorFieldName = vMajorFieldName;
		minorFieldName = vMinorFieldName;
		addressFieldName = vAddressFieldName;
		averageRssiFieldName = vAverageRssiFieldName;
		rssiFieldName = vRssiFieldName;
		txPowerFieldName = vTxPowerFieldName;
		distanceFieldName = vDistanceFieldName;
		calculatedDistanceFieldName = vCalculatedDistanceFieldName;
		urlFieldName = vUrlFieldName;
		telemetryFieldName = vTelemetryFieldName;


		return 0;
		}

	//-----------------------------------------------------------------
	int startMonitoring(String identifier,
						int basePrecision,
						String baseUuid,
						String baseMajor,
						String baseMinor
						)
		{
		if (beaconManager == null)
			{
			statusMessage = "Beacon scanner not initialized!";

			return -13;
			}

		try
			{
			Identifier id1=null;
			Identifier id2=null;
			Identifier id3=null;

			// Precision 1 expects a dashed UUID and decimal major and minor, e.g. "258" becomes
			// Identifier.fromInt(258); an empty string leaves that identifier null, which matches
			// any value.
			if (basePrecision == 1)
				{
				if (baseUuid.length() > 0)
					{
					UUID uuid = UUID.fromString(baseUuid);

					id1 = Identifier.fromUuid(uuid);
					}

				if (baseMajor.length() > 0)
					{
					id2 = Identifier.fromInt(CUtil.StringToInt(baseMajor));
					}

				if (baseMinor.length() > 0)
					{
					id3 = Identifier.fromInt(CUtil.StringToInt(baseMinor));
					}
				}
			else
				{
				// Otherwise each part containing a dash is read as a UUID and any other part as
				// hex, e.g. "00ff" is parsed as "0x00ff".
				if (baseUuid.length() > 0)
					{
					if (baseUuid.contains("-"))
						{
						UUID uuid = UUID.fromString(baseUuid);

						id1 = Identifier.fromUuid(uuid);
						}
					else
						{
						id1 = Identifier.parse("0x" + baseUuid);
						}
					}

				if (baseMajor.length() > 0)
					{
					if (baseMajor.contains("-"))
						{
						UUID uuid = UUID.fromString(baseMajor);

						id2 = Identifier.fromUuid(uuid);
						}
					else
						{
						id2 = Identifier.parse("0x" + baseMajor);
						}
					}

				if (baseMinor.length() > 0)
					{
					if (baseMinor.contains("-"))
						{
						UUID uuid = UUID.fromString(baseMinor);

						id3 = Identifier.fromUuid(uuid);
						}
					else
						{
						id3 = Identifier.parse("0x" + baseMinor);
						}
					}
				}

			Region region = new Region(identifier, id1, id2, id3);

			try
				{
				// Stops earlier monitoring of this region so the call can be repeated; the
				// exception when nothing was monitored is ignored.
				beaconManager.stopMonitoringBeaconsInRegion(region);
				}
			catch (Exception e)
				{
				//In case we weren't monitoring!
				}

			beaconManager.startMonitoringBeaconsInRegion(region);

			return 0;
			}
		catch (Exception e)
			{
			statusMessage = CUtil.ExceptionMessage(e);
			}

		return -1;
		}

	//--------------------------------------------------------------
	@Override public boolean bindService(Intent intent, ServiceConnection connection, int mode)
		{
		// Called by the library during bind; before startScanner stores a context, binding returns
		// false.
		if (context != null)
			{
			return context.bindService(intent, connection, mode);
			}

		return false;
		}

	//-----------------------------------------------------------------
	int startRanging(String identifier,
					int basePrecision,
					String baseUuid,
					String baseMajor,
					String baseMinor
				)
		{
		if (beaconManager == null)
			{
			statusMessage = "Beacon scanner not initialized!";

			return -13;
			}

		try
			{
			Identifier id1=null;
			Identifier id2=null;
			Identifier id3=null;

			if (basePrecision == 1)
				{
				if (baseUuid.length() > 0)
					{
					UUID uuid = UUID.fromString(baseUuid);

					id1 = Identifier.fromUuid(uuid);
					}

				if (baseMajor.length() > 0)
					{
					id2 = Identifier.fromInt(CUtil.StringToInt(baseMajor));
					}

				if (baseMinor.length() > 0)
					{
					id3 = Identifier.fromInt(CUtil.StringToInt(baseMinor));
					}
				}
			else
				{
				if (baseUuid.length() > 0)
					{
					if (baseUuid.contains("-"))
						{
						UUID uuid = UUID.fromString(baseUuid);

						id1 = Identifier.fromUuid(uuid);
						}
					else
						{
						id1 = Identifier.parse("0x" + baseUuid);
						}
					}

				if (baseMajor.length() > 0)
					{
					if (baseMajor.contains("-"))
						{
						UUID uuid = UUID.fromString(baseMajor);

						id2 = Identifier.fromUuid(uuid);
						}
					else
						{
						id2 = Identifier.parse("0x" + baseMajor);
						}
					}

				if (baseMinor.length() > 0)
					{
					if (baseMinor.contains("-"))
						{
						UUID uuid = UUID.fromString(baseMinor);

						id3 = Identifier.fromUuid(uuid);
						}
					else
						{
						id3 = Identifier.parse("0x" + baseMinor);
						}
					}
				}

			Region region = new Region(identifier, id1, id2, id3);

			try
				{
				beaconManager.stopRangingBeaconsInRegion(region);
				}
			catch (Exception e)
				{
				//In case we weren't ranging!
				}

			// Replaces this region's tables with empty ones, so frames seen before this call are
			// not joined with new ones.
			primaryBeaconTable.put(identifier, new Hashtable<String, Object>());
			secondaryBeaconTable.put(identifier, new Hashtable<String, Object>());

			beaconManager.startRangingBeaconsInRegion(region);

			return 0;
			}
		catch (Exception e)
			{
			statusMessage = CUtil.ExceptionMessage(e);
			}

		return -1;
		}

	//-----------------------------------------------------------------
	int stopMonitoring(String identifier
					)
		{
		if (beaconManager == null)
			{
			statusMessage = "Beacon scanner not initialized!";

			return -13;
			}

		try
			{
			// An empty identifier stops every monitored region; otherwise it stops a region built
			// from the identifier with no ids.
			if (identifier.length() == 0)
				{
				for (Region region : beaconManager.getMonitoredRegions())
					{
					beaconManager.stopMonitoringBeaconsInRegion(region);
					}
				}
			else
				{
				Region region = new Region(identifier, null, null, null);

				beaconManager.stopMonitoringBeaconsInRegion(region);
				}

			return 0;
			}
		catch (Exception e)
			{
			statusMessage = CUtil.ExceptionMessage(e);
			}

		return -1;
		}

	//-----------------------------------------------------------------
	int stopRanging(String identifier
					)
		{
		if (beaconManager == null)
			{
			statusMessage = "Beacon scanner not initialized!";

			return -13;
			}

		try
			{
			// An empty identifier stops every ranged region; each stopped region's beacon tables
			// are dropped, so a later startRanging starts fresh.
			if (identifier.length() == 0)
				{
				for (Region region : beaconManager.getRangedRegions())
					{
					beaconManager.stopRangingBeaconsInRegion(region);

					primaryBeaconTable.remove(region.getUniqueId());
					secondaryBeaconTable.remove(region.getUniqueId());
					}
				}
			else
				{
				Region region = new Region(identifier, null, null, null);

				beaconManager.stopRangingBeaconsInRegion(region);

				primaryBeaconTable.remove(identifier);
				secondaryBeaconTable.remove(identifier);
				}

			return 0;
			}
		catch (Exception e)
			{
			statusMessage = CUtil.ExceptionMessage(e);
			}

		return -1;
		}

	//------------------------------------------------------------
	@Override
	public void didDetermineStateForRegion(int state, Region region)
		{
		// With FormEventMode.All the loop starts at the top form and walks every parent; otherwise
		// it starts at the form GetFormForEvent picks, and the break below ends it after that one
		// form.
		for (CMyFormDlg form=(eventMode == CMyFormDlg.FormEventMode.All ? CDadosCarregados.m_topForm :
					CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm,
						(state != MonitorNotifier.OUTSIDE ? "S_(18)" : "S_(19)"),
						eventMode));
			form != null;
			form = form.parentForm)
			{
			// Any state other than OUTSIDE selects the first event name; OUTSIDE selects the
			// second.
			String eventName = (state != MonitorNotifier.OUTSIDE ? "S_(18)" : "S_(19)");

			if (form.getEventFlag(eventName))
				{
				String[] fieldNames = new String[1];
				String[] fieldValues = new String[1];
				boolean[] sendFieldInfo = new boolean[1];

				fieldNames[0] = enterEventName;
				fieldValues[0] = region.getUniqueId();
				sendFieldInfo[0] = true;

				CEventRunner eventRunner = new CEventRunner(form.uiHandler, form);

				eventRunner.enabled = false;

				eventRunner.runActionAsync(form.m_pageNumber, -2,
					eventName,
					fieldNames, fieldValues, sendFieldInfo,
					null);
				}

			if (eventMode != CMyFormDlg.FormEventMode.All)
				{
				break;
				}
			}
		}

	//------------------------------------------------------------
	@Override
	public void didEnterRegion(Region region)
		{
		}

	//------------------------------------------------------------
	@Override
	public void didExitRegion(Region region)
		{

		}

	//------------------------------------------------------------
	@Override
	public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region)
		{
		int i;
		boolean wasSeen;
		Beacon beacon;
		Beacon secondaryBeacon;

		for (Beacon bx : beacons)
			{
			beacon = null;

			// Frames with this service UUID and type code go into the secondary table and all
			// others into the primary table; each side then looks up the other by Bluetooth
			// address, so one event can carry both the ids and the URL.
			if ((bx.getServiceUuid() == 0xfeaa) &&
				(bx.getBeaconTypeCode() == 0x0010))
				{
				beacon = bx;

				secondaryBeacon = bx;

				if (beacon.getBluetoothAddress() != null)
					{
					Hashtable secondaryRegionTable = (Hashtable)secondaryBeaconTable.get(region.getUniqueId());

					if (secondaryRegionTable == null)
						{
						secondaryRegionTable = new Hashtable<String, Object>();

						secondaryBeaconTable.put(region.getUniqueId(), secondaryRegionTable);
						}

					// wasSeen records whether this address already had a secondary frame before
					// this one is stored.
					if (secondaryRegionTable.get(beacon.getBluetoothAddress()) != null)
						{
						wasSeen = true;
						}
					else
						{
						wasSeen = false;
						}

					secondaryRegionTable.put(beacon.getBluetoothAddress(), beacon);

					Hashtable primaryRegionTable = (Hashtable)primaryBeaconTable.get(region.getUniqueId());

					if (primaryRegionTable == null)
						{
						primaryRegionTable = new Hashtable<String, Object>();

						primaryBeaconTable.put(region.getUniqueId(), primaryRegionTable);
						}

					// beacon now switches to the primary frame of the same device, which supplies
					// the ids; if none exists but a secondary frame was seen before, it stays null
					// and the id fields are sent empty.
					beacon = (Beacon)primaryRegionTable.get(beacon.getBluetoothAddress());

					// A first secondary frame with no primary frame for its address ends the
					// callback here, so no event is run for it or for any beacon after it in this
					// collection.
					if ((beacon == null) && (!wasSeen))
						{
						return;
						}
					}
				}
			else
				{
				secondaryBeacon = null;

				// With no Bluetooth address neither table is touched and no URL is attached.
				if (bx.getBluetoothAddress() != null)
					{
					Hashtable primaryRegionTable = (Hashtable)primaryBeaconTable.get(region.getUniqueId());

					if (primaryRegionTable == null)
						{
						primaryRegionTable = new Hashtable<String, Object>();

						primaryBeaconTable.put(region.getUniqueId(), primaryRegionTable);
						}

					primaryRegionTable.put(bx.getBluetoothAddress(), bx);

					Hashtable secondaryRegionTable=(Hashtable)secondaryBeaconTable.get(region.getUniqueId());

					if (secondaryRegionTable == null)
						{
						secondaryRegionTable = new Hashtable<String, Object>();

						secondaryBeaconTable.put(region.getUniqueId(), secondaryRegionTable);
						}

					// Picks up the last secondary frame from the same address, if any, so its URL
					// is reported with this frame's ids.
					secondaryBeacon = (Beacon)secondaryRegionTable.get(bx.getBluetoothAddress());
					}

				beacon = bx;
				}

			// Same form selection as for state changes; each form in the chain gets its own arrays
			// and runner.
			for (CMyFormDlg form=(eventMode == CMyFormDlg.FormEventMode.All ? CDadosCarregados.m_topForm :
					CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm,
						"S_(20)",
						eventMode));
				form != null;
				form = form.parentForm)
				{
				String eventName = "S_(20)";

				if (form.getEventFlag(eventName))
					{
					// Twelve slots filled in order, with i ending at 12: region id, three ids,
					// address, four signal and distance values, URL and telemetry.
					String[] fieldNames = new String[12];
					String[] fieldValues = new String[12];
					boolean[] sendFieldInfo = new boolean[12];

					i = 0;

					fieldNames[i] = regionIdFieldName;
					fieldValues[i] = region.getUniqueId();
					sendFieldInfo[i] = true;
					++i;

					fieldNames[i] = uuidFieldName;
					fieldValues[i] = getBeaconIdString(beacon, 1);
					sendFieldInfo[i] = true;
					++i;

					fieldNames[i] = majorFieldName;
					fieldValues[i] = getBeaconIdString(beacon, 2);
					sendFieldInfo[i] = true;
					++i;

					fieldNames[i] = minorFieldName;
					fieldValues[i] = getBeaconIdString(beacon, 3);
					sendFieldInfo[i] = true;
					++i;

					fieldNames[i] = addressFieldName;
					if (bx.getBluetoothAddress() == null)
						{
						fieldValues[i] = "";
						}
					else
						{
						fieldValues[i] = bx.getBluetoothAddress();
						}

					sendFieldInfo[i] = true;
					++i;

					// Signal strength, transmit power and both distances are sent with
					// sendFieldInfo false; the ids, address, URL and telemetry with true.
					fieldNames[i] = averageRssiFieldName;
					fieldValues[i] = CUtil.DoubleToString(bx.getRunningAverageRssi(), 12, 5);
					sendFieldInfo[i] = false;
					++i;

					fieldNames[i] = rssiFieldName;
					fieldValues[i] = CUtil.IntToString(bx.getRssi());
					sendFieldInfo[i] = false;
					++i;

					fieldNames[i] = txPowerFieldName;
					fieldValues[i] = CUtil.IntToString(bx.getTxPower());
					sendFieldInfo[i] = false;
					++i;

					fieldNames[i] = distanceFieldName;
					fieldValues[i] = CUtil.DoubleToString(bx.getDistance(), 12, 3);
					sendFieldInfo[i] = false;
					++i;

					fieldNames[i] = calculatedDistanceFieldName;
					// Recomputed from this frame's txPower and rssi with the library's distance
					// calculator, next to the library's own getDistance value.
					fieldValues[i] = CUtil.DoubleToString(Beacon.getDistanceCalculator().calculateDistance(bx.getTxPower(), bx.getRssi()), 12, 3);
					sendFieldInfo[i] = false;
					++i;

					fieldNames[i] = urlFieldName;
					if (secondaryBeacon != null)
						{
						// The URL is the secondary frame's first identifier bytes, decompressed by
						// the library.
						fieldValues[i] = UrlBeaconUrlCompressor.uncompress(secondaryBeacon.getId1().toByteArray());
						}
					else
						{
						fieldValues[i] = "";
						}

					sendFieldInfo[i] = true;
					++i;

					fieldNames[i] = telemetryFieldName;
					// Telemetry is read only for frames with this service UUID that carry extra
					// data fields, in order: frame type, version, temperature, PDU count and
					// seconds since start.
					if ((bx.getServiceUuid() == 0xfeaa) &&
						(bx.getExtraDataFields().size() > 0))
						{
						long frameType = bx.getExtraDataFields().get(0);
						long tlmVersion = bx.getExtraDataFields().get(1);
						double beaconTempD;

						// Temperature is a signed 8.8 fixed point value
						if ((bx.getExtraDataFields().get(2)>>8) > 128)
							{
							// Example: in the other branch a raw 0x1980 gives 25 + 128/256 = 25.5;
							// a high byte above 128 gives that byte minus 256, with no fraction
							// added.
							beaconTempD = (bx.getExtraDataFields().get(2)>>8) - 256;
							}
						else
							{
							beaconTempD = bx.getExtraDataFields().get(2)>>8;

							beaconTempD =
								beaconTempD +
									(double)(bx.getExtraDataFields().get(2) & 0x000000ff) / 256.0;
							}

						long pduCount = bx.getExtraDataFields().get(3);
						long beaconSecondsSinceStart = bx.getExtraDataFields().get(4);

						// Frame type 0 is sent as the five values joined by semicolons; any other
						// type is sent as the library's Base64 telemetry string.
						if (frameType == 0x00)
							{
							fieldValues[i] = CUtil.LongToString(frameType) + ";" +
								CUtil.LongToString(tlmVersion) + ";" +
								CUtil.DoubleToString(beaconTempD, 12, 3) + ";" +
								CUtil.LongToString(pduCount) + ";" +
								CUtil.LongToString(beaconSecondsSinceStart);
							}
						else
							{
							EddystoneTelemetryAccessor ta = new EddystoneTelemetryAccessor();

							fieldValues[i] = ta.getBase64EncodedTelemetry(bx);
							}
						}
					else
						{
						fieldValues[i] = "";
						}

					sendFieldInfo[i] = true;
					++i;

					CEventRunner eventRunner = new CEventRunner(form.uiHandler, form);

					eventRunner.enabled = false;

					eventRunner.runActionAsync(form.m_pageNumber, -2,
					   eventName,
					   fieldNames, fieldValues, sendFieldInfo,
					   null);
					}

				if (eventMode != CMyFormDlg.FormEventMode.All)
					{
					break;
					}
				}
			}
		}

	//------------------------------------------------------------
	int releaseBeaconManager()
		{
		if (beaconManager != null)
			{
			try
				{
				// If unbinding throws, the manager reference is still dropped and -1 returned, so
				// the next startScanner starts over.
				beaconManager.removeAllMonitorNotifiers();
				beaconManager.removeAllRangeNotifiers();
				beaconManager.unbind(this);
				}
			catch (Exception e)
				{
				statusMessage = CUtil.ExceptionMessage(e);

				beaconManager = null;

				return -1;
				}

			beaconManager = null;
			}

		return 0;
		}

	//------------------------------------------------------------
	String getBeaconIdString(Beacon beacon, int whichId)
		{
		// Returns "" for a null beacon, an id that cannot be read, or a whichId other than 1 to 3.
		if (beacon == null)
			{
			return "";
			}

		// Manufacturer 76 gives id1 as a dashed UUID and id2 and id3 as decimal ints, each falling
		// back to hex without the 0x prefix; for others, ids 1 to 3 always use that hex form, e.g.
		// 0x0a1b becomes "0a1b".
		if (beacon.getManufacturer() == 76)
			{
			if (whichId == 1)
				{
				try
					{
					return beacon.getId1().toUuid().toString();
					}
				catch (Exception e)
					{
					try
						{
						return beacon.getId1().toHexString().replace("0x", "");
						}
					catch (Exception e2)
						{
						}

					return "";
					}
				}
			else if (whichId == 2)
				{
				try
					{
					return CUtil.IntToString(beacon.getId2().toInt());
					}
				catch (Exception e)
					{
					try
						{
						return beacon.getId2().toHexString().replace("0x", "");
						}
					catch (Exception e2)
						{
						}

					return "";
					}
				}
			else if (whichId == 3)
				{
				try
					{
					return CUtil.IntToString(beacon.getId3().toInt());
					}
				catch (Exception e)
					{
					try
						{
						return beacon.getId3().toHexString().replace("0x", "");
						}
					catch (Exception e2)
						{
						}

					return "";
					}
				}
			}
		else
			{
			try
				{
				if (whichId == 1)
					{
					return beacon.getId1().toHexString().replace("0x", "");
					}
				else if (whichId == 2)
					{
					return beacon.getId2().toHexString().replace("0x", "");
					}
				else if (whichId == 3)
					{
					return beacon.getId3().toHexString().replace("0x", "");
					}
				}
			catch (Exception e)
				{
				}
			}

		return "";
		}

	//--------------------------------------------------------------
	@Override public Context getApplicationContext()
		{
		// Supplied to the library through BeaconConsumer; null until startScanner stores a
		// context.
		if (context != null)
			{
			return context.getApplicationContext();
			}
		else
			{
			return null;
			}
		}

	//--------------------------------------------------------------
	@Override public void onBeaconServiceConnect()
		{
		// Wakes startScanner from its 3-second wait; serviceLock stays null until a startScanner
		// call gets past the availability check.
		if (serviceLock != null)
			{
			synchronized(serviceLock)
				{
				serviceLock.notify();
				}
			}
		}

	//--------------------------------------------------------------
	@Override public void unbindService(ServiceConnection connection)
		{
		if (context != null)
			{
			// Unbinding is skipped when no context was stored.
			context.unbindService(connection);
			}
		}
	}
//EOF
