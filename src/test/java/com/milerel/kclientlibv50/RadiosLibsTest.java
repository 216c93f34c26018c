package com.milerel.kclientlibv50;

import static com.milerel.kclientlibv50.ServicesTest.click;
import static com.milerel.kclientlibv50.ServicesTest.concat;
import static com.milerel.kclientlibv50.ServicesTest.radios;
import static com.milerel.kclientlibv50.ServicesTest.var;
import static com.milerel.kclientv50.KClientDlgTest.ITEMS;
import static com.milerel.kclientv50.KClientDlgTest.action;
import static com.milerel.kclientv50.KClientDlgTest.control;
import static com.milerel.kclientv50.KClientDlgTest.idleUntil;
import static com.milerel.kclientv50.KClientDlgTest.query;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.milerel.kclientv50.KClientDlgTest;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sensor and radio actions that need more androidx on the class path: activity
 * recognition (Google Play services' client needs androidx fragment/activity/lifecycle, and the gms version in the
 * manifest) and BLE and beacons (androidx.core's LocationManagerCompat needs androidx.collection).
 */
@RunWith(RobolectricTestRunner.class)
public class RadiosLibsTest
{
    /** Activity recognition: Google Play services is absent here, so the page gets the API's error. */
    @Test
    public void activityRecognitionWithoutPlayServices() throws Exception
    {
        KClientDlgTest.makeProject("WALK",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Walk', 'X1'"),
                action(1, 1, "X1", 1, 548, "10", "1000", "0", "VAR(5)", "VAR(6)"),
                action(1, 1, "X1", 2, 5, "ERRORMSG"));
        click(KClientDlgTest.openFirstPage("WALK"), 1, "Unable to access activity API!");
    }

    /** A BLE advertisement and a beacon region entered (the AltBeacon stand-in fed) reach the page. */
    @Test
    public void bleAndBeaconReachPage() throws Exception
    {
        KClientDlgTest.makeProject("BEACON", ITEMS,
                "Update MFPAG Set PAGEVN = 'S_(18)' Where PAGIDJ = 1",
                control(1, 1, 1, ", PGDTXT, PGDEVN", ", 'Scan', 'X1'"),
                action(1, 1, "X1", 1, 643, "VAR(10)", "VAR(11)", "VAR(12)", "VAR(13)", "VAR(14)", "VAR(15)", "\"\"", "\"\"", "\"VAR(16)\""),
                action(1, 1, "X1", 2, 654, "3", "10", "VAR(20)", "3", "1", "", "", "", "", "", "", "", "", "", "", "", ""),
                action(1, 1, "X1", 3, 656, "\"Dock\"", "1", "\"\"", "\"\"", "\"\""),
                action(1, 1, "X1", 4, 5, concat("\"Code \"", "ERRORCODE")),
                action(1, -2, "S_(18)", 1, 22, "\"Insert Into ITEMS(NAME) Values('dock')\""));
        Application app = radios();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        CMyFormDlg page = KClientDlgTest.openFirstPage("BEACON");
        click(page, 1, "Code 0");

        BluetoothDevice tag = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
            callback.onScanResult(0, new ScanResult(tag, null, -60, 0));
        idleUntil(() -> "AA:BB:CC:DD:EE:FF".equals(var(13)));
        assertEquals("1", var(10));
        assertEquals("-60", var(16));

        BeaconManager.getInstanceForApplication(app).feedRegionState(MonitorNotifier.INSIDE, new Region("Dock", null, null, null));
        idleUntil(() -> query("Select Count(*) From ITEMS").equals("1"));
        assertEquals("Dock", var(20));
    }

}
