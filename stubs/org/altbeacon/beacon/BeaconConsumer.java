// Stand-in for the AltBeacon library (org.altbeacon.beacon), written from CBeaconScanner. No radio here: beacons
// and region states arrive only when a test or run feeds them to BeaconManager.
package org.altbeacon.beacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public interface BeaconConsumer
{
	void onBeaconServiceConnect();

	Context getApplicationContext();

	void unbindService(ServiceConnection connection);

	boolean bindService(Intent intent, ServiceConnection connection, int mode);
}
