// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeaconManager
{
	private static BeaconManager instance;

	private final List<BeaconParser> beaconParsers = new CopyOnWriteArrayList<>();
	private final List<MonitorNotifier> monitorNotifiers = new CopyOnWriteArrayList<>();
	private final List<RangeNotifier> rangeNotifiers = new CopyOnWriteArrayList<>();
	private final List<Region> monitoredRegions = new CopyOnWriteArrayList<>();
	private final List<Region> rangedRegions = new CopyOnWriteArrayList<>();
	private final List<BeaconConsumer> consumers = new CopyOnWriteArrayList<>();

	public static synchronized BeaconManager getInstanceForApplication(Context context)
	{
		if (instance == null)
			instance = new BeaconManager();
		return instance;
	}

	public boolean checkAvailability()
	{
		return true;
	}

	public List<BeaconParser> getBeaconParsers()
	{
		return beaconParsers;
	}

	// the service connects a moment later, on another thread
	public void bind(final BeaconConsumer consumer)
	{
		consumers.add(consumer);
		new Thread(() -> {
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			consumer.onBeaconServiceConnect();
		}).start();
	}

	public void unbind(BeaconConsumer consumer)
	{
		consumers.remove(consumer);
	}

	public void addMonitorNotifier(MonitorNotifier notifier)
	{
		monitorNotifiers.add(notifier);
	}

	public void removeAllMonitorNotifiers()
	{
		monitorNotifiers.clear();
	}

	public void addRangeNotifier(RangeNotifier notifier)
	{
		rangeNotifiers.add(notifier);
	}

	public void removeAllRangeNotifiers()
	{
		rangeNotifiers.clear();
	}

	public void setRegionStatePersistenceEnabled(boolean enabled)
	{
	}

	public static void setRssiFilterImplClass(Class<?> c)
	{
	}

	public static void setRegionExitPeriod(long regionExitPeriod)
	{
	}

	public void startMonitoringBeaconsInRegion(Region region) throws RemoteException
	{
		monitoredRegions.remove(region);
		monitoredRegions.add(region);
	}

	public void stopMonitoringBeaconsInRegion(Region region) throws RemoteException
	{
		monitoredRegions.remove(region);
	}

	public void startRangingBeaconsInRegion(Region region) throws RemoteException
	{
		rangedRegions.remove(region);
		rangedRegions.add(region);
	}

	public void stopRangingBeaconsInRegion(Region region) throws RemoteException
	{
		rangedRegions.remove(region);
	}

	public Collection<Region> getMonitoredRegions()
	{
		return new ArrayList<>(monitoredRegions);
	}

	public Collection<Region> getRangedRegions()
	{
		return new ArrayList<>(rangedRegions);
	}

	/** Feeding (tests, runs): a region's state (MonitorNotifier.INSIDE or OUTSIDE) reaches the monitor notifiers when the region is monitored. */
	public void feedRegionState(int state, Region region)
	{
		if (!monitoredRegions.contains(region))
			return;
		for (MonitorNotifier n : monitorNotifiers)
		{
			if (state == MonitorNotifier.INSIDE)
				n.didEnterRegion(region);
			else
				n.didExitRegion(region);
			n.didDetermineStateForRegion(state, region);
		}
	}

	/** Feeding (tests, runs): beacons seen in a region reach the range notifiers when the region is ranged. */
	public void feedRangedBeacons(Collection<Beacon> beacons, Region region)
	{
		if (!rangedRegions.contains(region))
			return;
		for (RangeNotifier n : rangeNotifiers)
			n.didRangeBeaconsInRegion(beacons, region);
	}
}
