/*
 * Connects a Honeywell RFID reader, through the Honeywell rfidservice library, to the KClient's
 * external RFID plugin interface, translating the KClient's memory banks, byte offsets and
 * parameter strings into the library's calls. Connect must run first: it may find a Bluetooth
 * address by BLE scan, then waits on several monitors until library callbacks report the device
 * connected and the reader created, which fills the rfidManager and reader fields that the other
 * operations check. The one-shot calls (GetTagList, ReadTag, WriteTag, lock, kill and password
 * changes) return a tag record or list directly. StartInventory instead stores its filter and read
 * settings in fields that the asynchronous onTagRead callback uses to filter, format and
 * de-duplicate tags before passing them to the KClient through the events interface.
 */
package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.location.LocationManagerCompat;

import com.honeywell.rfidservice.ConnectionState;
import com.honeywell.rfidservice.rfid.AntennaPower;
import com.honeywell.rfidservice.rfid.Gen2;
import com.honeywell.rfidservice.rfid.Region;
import com.honeywell.rfidservice.rfid.TagAdditionData;
import com.honeywell.rfidservice.rfid.TagReadOption;
import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the plugin object on three sides: the KClient calls it through KExternalRfidAPI, the
 * Honeywell manager calls it through EventListener for connection, reader-creation and trigger
 * events, and the reader calls onTagRead during an inventory. It also extends
 * KExternalEventsHandler so that Connect can register it for app pause and resume events. The
 * manager, the reader and the inventory settings are each held in a single field, so one instance
 * drives one reader at a time.
 */
public class CHoneywell_RFID_Interface extends KExternalEventsHandler implements KExternalRfidAPI, com.honeywell.rfidservice.EventListener, com.honeywell.rfidservice.rfid.OnTagReadListener {

    /**
     * Set only at the end of a successful Connect. Trigger and tag callbacks that arrive earlier
     * are dropped by their null checks. Disconnect unregisters this object from it but leaves the
     * field set.
     */
    private KExternalEventsInterfaceI eventsHandler = null; //Contains the events handler that will be utilized to pass messages back into the main KClient. 

    /**
     * Created on the UI thread inside Connect and set back to null by Disconnect or by a failed
     * Connect. Every tag and parameter operation throws while it is null.
     */
    private com.honeywell.rfidservice.RfidManager rfidManager = null;   //Handle to Honeywell Android RFID framework
    /**
     * Filled only by the onReaderCreated callback after Connect calls createReader. A false result
     * there leaves it null, and Connect then fails.
     */
    private com.honeywell.rfidservice.rfid.RfidReader reader = null;   //Handle to rfid reader device

    /**
     * Connect waits on this monitor for up to 10 seconds, and onDeviceConnected notifies it. It
     * carries no data; the connection state is read from the manager afterwards.
     */
    private final Object deviceConnectedLock = new Object();  //Used to sync with connecting to the honeywell device
    /**
     * Connect waits on this monitor after createReader, and onReaderCreated notifies it only after
     * the reader field has been assigned. The field is therefore written before the waiting thread
     * resumes.
     */
    private final Object readerLock = new Object();  //Used to sync with creating an honeywell rfid reader instance

    //The following variables contain information associated with a started inventory pass
    private KExternalRfidAPI.MemoryBank filterBank, readBank;
    /**
     * These pass settings are written by StartInventory just before the reader starts, and
     * onTagRead reads them for every batch. The EPC-bank offsets are stored already shifted past
     * the first 4 bytes (read) or the first 32 bits (filter).
     */
    private String filterValue;
    private int filterOffset, filterLength;
    /**
     * When true, onTagRead reports each tag-ID and read-data pair only once per pass, using
     * seenTags.
     */
    private boolean removeDuplicates;
    private int readOffset, readLength;
    /**
     * Holds the keys already reported in the current pass. It is replaced with an empty set when
     * an inventory starts or stops, so a tag seen in one pass is reported again in the next.
     */
    private HashSet<String> seenTags = new HashSet<>();

    //==============================================================================================
    private String scanForDeviceAddress(Context context, KExternalEventsInterfaceI kclientInterface) throws KExternalRfidAPIException {

        // Finds the Bluetooth address to connect to when Connect is given none. After the
        // permission and adapter checks, it runs a BLE scan for up to DEVICE_SCAN_TIMEOUT_MS
        // (10,000 ms) and returns the address of the first advertiser whose name contains
        // DEVICE_IDENTIFIER. Every failed check throws KExternalRfidAPIException, so a returned
        // value always comes from a scan result.
        int DEVICE_SCAN_TIMEOUT_MS = 1000 * 10;
        final String DEVICE_IDENTIFIER = "IH25";

        //Request the permissions needed for bluetooth scanning.
        if(Build.VERSION.SDK_INT >= 31)
        {
            //Request access location permission for this app.
            if(!kclientInterface.RequestAndroidPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || !kclientInterface.RequestAndroidPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            {   throw new KExternalRfidAPIException("Didn't get Access Fine Location Permission.");
            }

            //Request bluetooth scan permission for this app.
            if(!kclientInterface.RequestAndroidPermission(Manifest.permission.BLUETOOTH_SCAN))
            {   throw new KExternalRfidAPIException("User did not give permission to perform bluetooth scan!");
            }

            //Request bluetooth connect permission for this app.
            if(!kclientInterface.RequestAndroidPermission(Manifest.permission.BLUETOOTH_CONNECT))
            {   throw new KExternalRfidAPIException("User did not give permission to perform bluetooth connect!");
            }

        } else
        {
            //Request access location permission for this app.
            if(!kclientInterface.RequestAndroidPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            {   throw new KExternalRfidAPIException("Didn't get Access Fine Location Permission.");
            }
        }

        //In order to find scan for bluetooth devices the Location Manager has to be enabled.
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Location must be switched on at system level, not just permitted, before a BLE scan is
        // attempted. A missing location service and a disabled one both stop the search here.
        if(locationManager == null) throw new KExternalRfidAPIException("LOCATION_SERVICE service not found!");
        if(!LocationManagerCompat.isLocationEnabled(locationManager)) throw new KExternalRfidAPIException("LOCATION SERVICE is not enabled!");

        //Make sure BLE is supported on this device.
        PackageManager packageManager = context.getPackageManager();
        // BLE support is checked before the adapter is touched, so a device without BLE fails with
        // its own message instead of at the scanner call.
        boolean bleSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if(!bleSupported) throw new KExternalRfidAPIException("Bluetooth Low Energy not supported on this device!");

        //Get bluetooth adapter.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware that has no Bluetooth at all.
        if(adapter == null) throw new KExternalRfidAPIException("No Bluetooth Adapter available!");

        //Make sure bluetooth device is enabled on this device.
        if(!adapter.isEnabled()) throw new KExternalRfidAPIException("Bluetooth Adapter is disabled!");

        // Monitor shared between this thread and the scan callback. The callback notifies it on a
        // match so that the wait below can end before the timeout.
        final Object lock = new Object();

        //Requires at least API 21 for scan APIs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Filled from the scan callback thread. Later matches arriving before stopScan are
            // appended too, but only the first entry is ever returned.
            final ArrayList<String> enabledDevices = new ArrayList<>();

            ScanCallback scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);

                    // The identifier may appear in either the advertised scan-record name or the
                    // device's own name. Each is upper-cased, and a null name is replaced with an
                    // empty string, which cannot contain the identifier.
                    String deviceName_1 = "";
                    if(result.getScanRecord().getDeviceName() != null) deviceName_1 = result.getScanRecord().getDeviceName().toUpperCase();

                    String deviceName_2 = "";
                    if(result.getDevice().getName() != null) deviceName_2 = result.getDevice().getName().toUpperCase();

                    if(deviceName_1.contains(DEVICE_IDENTIFIER) || deviceName_2.contains(DEVICE_IDENTIFIER)) {

                        //we have detected the IH25 device.
                        enabledDevices.add(result.getDevice().getAddress());

                        // Notifying wakes the waiting caller early. If this runs before the caller
                        // has started waiting, the address is still recorded in the list, and the
                        // caller finds it once its wait ends.
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // A failed scan only calls the base method, so the caller keeps waiting for
                    // the full timeout and then reports that no device was found.
                    super.onScanFailed(errorCode);
                }
            };


            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            // The scanner is obtained only after the adapter is known to be enabled.
            scanner.startScan(scanCallback);

            //Wait for device to be found: either scan finishes due to timeout (10 seconds), or lock is unlocked due to BLE device found.
            synchronized (lock)
            {
                // The wait ends on the first match or after 10 seconds. An interruption is
                // swallowed and treated like a timeout, and the list is checked either way.
                try
                {   lock.wait(DEVICE_SCAN_TIMEOUT_MS);
                } catch(Exception ex) { }
            }

            // The scan is stopped before the result is inspected, whether or not a device was
            // found, so it does not keep running after this method returns.
            scanner.stopScan(scanCallback);

            //Check if device was found.
            if(!enabledDevices.isEmpty()) {
                return enabledDevices.get(0); //Use the first device found.
            } else throw new KExternalRfidAPIException("No IH25 bluetooth device found!");

        }
        else
        { throw new KExternalRfidAPIException("This plugin requires Android SDK level 21 or higher!");
        }
    }

    //==============================================================================================
    /* helper method to format the data of a tag.
     */
    private KExternalRfidTagInformation buildTagInformation(com.honeywell.rfidservice.rfid.TagReadData tag, KExternalRfidAPI.MemoryBank readBank, int readOffset, int readLength)
    {
        // Converts one Honeywell tag read into the KClient tag record. Antenna, frequency and RSSI
        // are always copied. For an EPCID read the tag ID is the EPC. Otherwise the additional
        // bank data is turned into hex and cut from readOffset bytes for readLength bytes. That
        // result is stored as readValue beside the EPC (for the EPCID_AND_* banks) or as the tag
        // ID itself (for a plain bank).
        KExternalRfidTagInformation newTag = new KExternalRfidTagInformation();
        newTag.antennaID = String.valueOf(tag.getAntenna());
        newTag.frequency = tag.getFrequency();
        newTag.rssi = tag.getRssi();
        if (readBank == KExternalRfidAPI.MemoryBank.EPCID)
        {
            newTag.tagID = tag.getEpcHexStr();
        } else {

            byte[] data = tag.getAdditionData();
            String dataStr = CUtil.ByteAToHex(data, "");

            // Worked example: with readOffset 2 and readLength 4, 20 hex characters of data become
            // characters 4 to 11, which is 8 characters. If the data is shorter than the offset,
            // the result stays empty. If it is shorter than offset plus length, the remainder is
            // kept without trimming.
            String processedData = "";
            if(dataStr.length() >= readOffset*2) { //Each byte = 2 chars.
               processedData = dataStr.substring(readOffset*2);  //Each byte = 2 chars.
            }

            //Need to trim excess.
            if(processedData.length() > readLength*2) { //Each byte = 2 chars.
                processedData = processedData.substring(0, readLength*2);  //Each byte = 2 chars.
            }

            // Only these four banks keep the EPC as the identifier. Any other bank value makes the
            // selected bytes the tag ID, which also changes the key used for duplicate removal in
            // onTagRead.
            if(readBank == KExternalRfidAPI.MemoryBank.EPCID_AND_RESERVED ||
                    readBank == KExternalRfidAPI.MemoryBank.EPCID_AND_EPC ||
                    readBank == KExternalRfidAPI.MemoryBank.EPCID_AND_TID ||
                    readBank == KExternalRfidAPI.MemoryBank.EPCID_AND_USER)
            {
                newTag.tagID = tag.getEpcHexStr();
                newTag.readValue = processedData;
            } else {
                newTag.tagID = processedData;
            }

        }

        return newTag;
    }

    //==============================================================================================
    /* Helper method which checks whether a tag matches the filter specification.
     */
    private boolean matchesFilter(com.honeywell.rfidservice.rfid.TagReadData tag, MemoryBank filterBank, String filterValue, int filterOffset, int filterLength)
    {
        //If no filter specified then automatically matche.
        if(filterBank == MemoryBank.NONE) return true;

        //Grab the section of the data that needs comparing
        String tagValToCheck = "";
        // Decides whether a tag passes the filter by comparing hex strings. An EPCID filter uses
        // the EPC, and any other bank uses the additional bank data; both are normalized with
        // CUtil.CleanHexString. Bit offsets and lengths are divided by 4 to become hex-character
        // positions. The tag passes only when its characters at that position equal the filter
        // value, truncated to the same length.
        if(filterBank == MemoryBank.EPCID)
        {
            String tagID = CUtil.CleanHexString(tag.getEpcHexStr(), true);
            tagValToCheck = tagID;
        }
        else
        {
            // For Reserved, EPC, TID or USER filters, this relies on the reader having delivered
            // that same bank's data. StartInventory and GetTagList arrange this by preferring the
            // filter's bank over the read bank in their read calls.
            byte[] bData = tag.getAdditionData();
            String selData = CUtil.CleanHexString(CUtil.ByteAToHex(bData, ""), true);
            tagValToCheck = selData;
        }

        //Check the filter value length: try to catch cases where a complete EPC is used to identify a single tag.
        String filterValH = CUtil.CleanHexString(filterValue, true);
        // Worked example: an EPCID filter with filterLength 0 and a 24-character value compares
        // all 24 characters. With filterLength 64, the 16 characters at the offset are compared
        // with the first 16 of the filter value, so a shorter filter value never matches. A
        // non-EPCID filter with length 0 matches everything.
        int filterLength2 = 0;
        if(filterBank == MemoryBank.EPCID && filterLength <= 0) filterLength2 = filterValH.length();
        else filterLength2 = filterLength / 4; //The length is in bits; each hex char holds 4 bits.

        //Empty filter match everything.
        if(filterLength2 <= 0) return true;

        filterOffset /= 4; //The offset is in bits; each hex char holds 4 bits.

        //Need at least carve out a chunk of valToCheck this big.
        if(tagValToCheck.length() < filterOffset + filterLength2) return false;

        // The filter offset and length are hex character positions here. For example, a bit
        // offset of 16 and a bit length of 32 compare characters 4 to 11.
        tagValToCheck = tagValToCheck.substring(filterOffset, filterOffset + filterLength2);

        //Sanitize filterVal
        if(filterValH.length() > filterLength2) filterValH = filterValH.substring(0, filterLength2);

        // A tag whose data is shorter than offset plus length was rejected above, so the substring
        // taken earlier cannot go out of range. The final test is an exact String.equals on the
        // normalized strings.
        if(tagValToCheck.equals(filterValH)) return true;
        else return false;
    }

    //==============================================================================================
    @Override
    public void Connect(Context appContext, Activity activity, ConnectionType connectionType, String deviceAddress,  String argumentString, final KExternalEventsInterfaceI eventsInterface)
            throws KExternalRfidAPIException {

        // Brings up the reader in stages, each waited on for up to 10 seconds. The manager
        // connects on the UI thread (retried once with a fresh manager on failure), then the code
        // waits for onDeviceConnected, confirms the connection state, calls createReader and waits
        // for onReaderCreated. Only after every stage succeeds are the tag listener, eventsHandler
        // and app-event registration set, so a failing Connect leaves no events wired to the
        // KClient.
        try {

            // A missing address is looked up by scan only for Bluetooth connections. Other
            // connection types pass the given address through unchanged, including an empty one.
            String deviceAddress_2 = deviceAddress;

            if(connectionType == ConnectionType.BLUETOOTH && deviceAddress_2.isEmpty()) {
                //This implementation of the scanner API needs the device address so that it can identify a specific device.

                if(deviceAddress_2.isEmpty()) deviceAddress_2 = scanForDeviceAddress(appContext, eventsInterface);  //Look for a device address.
                if(deviceAddress_2.isEmpty()) throw new KExternalRfidAPIException("No IH25 Bluetooth RFID device found!");
            }

            //Need to request the appropriate android permissions for this device.
            final String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
            // Requested here even when a scan ran, because the scan path, with its own permission
            // requests, is skipped whenever an address is supplied.
            if (!eventsInterface.RequestAndroidPermission(permission))
                throw new KExternalRfidAPIException("Didn't get Access Coarse Location Permission.");

            //First do the connect call; if it fails, retry once with a new manager.
            final BooleanP result = new BooleanP(true);
            final Object connectLock = new Object();
            final String finalDeviceAddress = deviceAddress_2;
            // The manager is obtained, registered with this object as event listener, set to
            // auto-reconnect and asked to connect, all on the UI thread. The address used is the
            // final copy made above, since the runnable needs an effectively final value.
            activity.runOnUiThread(new Runnable()
            {   @Override
                public void run()        {
                    rfidManager = com.honeywell.rfidservice.RfidManager.getInstance(appContext.getApplicationContext());
                    rfidManager.addEventListener(CHoneywell_RFID_Interface.this);
                    rfidManager.setAutoReconnect(true);
                    boolean connected = rfidManager.connect(finalDeviceAddress);
                    if(!connected) result.value = false;
                    synchronized (connectLock) { connectLock.notify(); }
                }
            });

            synchronized (connectLock) {
                try {
                    // Returns when the runnable notifies or after 10 seconds. Interruption is
                    // ignored, and the flag, not the outcome of the wait, decides whether to
                    // retry.
                    connectLock.wait(10000);   //Wait 10 seconds for device to connect
                } catch (Exception ex) {
                }
            }

            // Retry path: after a 2-second pause the old manager is detached from this listener
            // and disconnected, and then the same runnable steps run once more. A second failure
            // is not retried. It falls through to the state checks below, which throw if the
            // device is still not connected.
            if (result.value == false) {
                //The connect call failed, try to rebuild the connection by creating a new manager.
                result.value = true;
                CUtil.Sleep(2000);
                rfidManager.removeEventListener(CHoneywell_RFID_Interface.this);
                rfidManager.disconnect();
                rfidManager = null;

                //Now redo the connection call.
                activity.runOnUiThread(new Runnable()
                {   @Override
                    public void run()        {
                        rfidManager = com.honeywell.rfidservice.RfidManager.getInstance(appContext.getApplicationContext());
                        rfidManager.addEventListener(CHoneywell_RFID_Interface.this);
                        rfidManager.setAutoReconnect(true);
                        boolean connected = rfidManager.connect(finalDeviceAddress);
                        if(!connected) result.value = false;
                        synchronized (connectLock) { connectLock.notify(); }
                    }
                });

                synchronized (connectLock) {
                    try {
                        connectLock.wait(10000);   //Wait 10 seconds for device to connect
                    } catch (Exception ex) {
                    }
                }

            }

            //Wait for connect call to actually do it's thing.
            synchronized (deviceConnectedLock) {

                try {
                    // Woken by onDeviceConnected, or after 10 seconds. A timeout is not an error
                    // in itself, because the connection state is read next.
                    deviceConnectedLock.wait(10 * 1000);   //Wait 10 seconds for device to connect
                } catch (Exception ex) {
                }
            }

            // Counting the waits above, a failure at this check can take up to about 33 seconds:
            // 10 for the first connect, 2 plus 10 for the retry, 10 for the callback and 1 for the
            // recheck. A preceding scan adds up to another 10.
            ConnectionState state = rfidManager.getConnectionState();
            if (state != ConnectionState.STATE_CONNECTED) {
                //Wait a little and check again.
                CUtil.Sleep(1000);
                state = rfidManager.getConnectionState();
                if (state != ConnectionState.STATE_CONNECTED)
                    throw new KExternalRfidAPIException("Unable to connect to device!");
            }

            //Create reader for the connected device.
            rfidManager.createReader();

            //Wait for reader to be created.
            synchronized (readerLock) {

                try {
                    // onReaderCreated sets the reader field before notifying, so after this wait
                    // the field holds either the new reader or null. A null after a timeout or a
                    // false result ends Connect with an exception.
                    readerLock.wait(10 * 1000);   //Wait 10 seconds for reader to be created
                } catch (Exception ex) {
                }
            }

            if (reader == null) throw new KExternalRfidAPIException("Unable to create reader device!");

            //Add a tag read listener.
            reader.setOnTagReadListener(this);

            //Save handle to a pointer that can be used later to pass data to the main KClient.
            eventsHandler = eventsInterface;

            //Register for app events from the KClient.
            eventsHandler.AddOnAppEventListener(CHoneywell_RFID_Interface.this);

        } catch(Exception ex) {

            // Any failure, including the exceptions thrown above, tears down whatever was built,
            // so the next Connect starts without a manager or reader. The rethrown exception keeps
            // only the message.
            if(reader != null) {
                reader = null;
            }

            if(rfidManager != null) {
                rfidManager.removeEventListener(CHoneywell_RFID_Interface.this);
                rfidManager.disconnect();
                rfidManager = null;
            }


            throw new KExternalRfidAPIException(ex.getMessage());
        }
    }

    //==============================================================================================
    @Override
    public void Disconnect(Context appContext, String deviceAddress)
            throws KExternalRfidAPIException {

        // Disconnect can be called in any state, since each resource is released only if present.
        // The tag listener is detached before the reader reference is dropped, so no further tag
        // batches reach this object through that reader.
        if(reader != null) {
            reader.setOnTagReadListener(null);
            reader = null;
        }

        if(rfidManager != null) {
            rfidManager.removeEventListener(CHoneywell_RFID_Interface.this);
            rfidManager.disconnect();
            rfidManager = null;
        }

        //Stop passing messages to main KClient
        if(eventsHandler != null) eventsHandler.RemoveOnAppEventListener(CHoneywell_RFID_Interface.this);

    }

    //==============================================================================================
    @Override
    public String GetReaderParameter(Context context, String parameter, String deviceAddress)
            throws KExternalRfidAPIException {

        // Every tag and parameter operation starts with these two guards. A null manager means
        // Connect never succeeded or Disconnect ran. IsConnected returning 0 covers a missing
        // reader or a dropped link.
        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        try {
            // Parameter names are matched ignoring case. The supported names are Session, TxPower
            // and Region, and their values come back as decimal strings.
            if (parameter.equalsIgnoreCase("Session")) {

                Gen2.Session session = reader.getSession();
                // Any session other than Session1 to Session3 is reported as "0".
                String sessionStr = "0";

                if(session == Gen2.Session.Session1) sessionStr = "1";
                if(session == Gen2.Session.Session2) sessionStr = "2";
                if(session == Gen2.Session.Session3) sessionStr = "3";

                return sessionStr;

            } else if (parameter.equalsIgnoreCase("TxPower")) {

                AntennaPower[] powerArray = reader.getAntennaPower();
                // A null or empty antenna array means the power cannot be reported and ends in an
                // exception.
                if(powerArray == null || powerArray.length < 1) throw new KExternalRfidAPIException("Unable to read antenna power configuration!");

                // Only the first antenna's read power is reported, while SetReaderParameter writes
                // one value to every antenna for both read and write.
                int power = powerArray[0].getReadPower();
                return CUtil.IntToString(power);

            } else if (parameter.equalsIgnoreCase("Region")) {

                Region region = reader.getRegion();
                // Region numbers 1 to 22 form the same table that SetReaderParameter uses, so a
                // value read here can be written back unchanged.
                switch(region)
                {
                    case China:  return "1";
                    case Europe:  return "2";
                    case Algeria:  return "3";
                    case ANZ:  return "4";
                    case Bangladesh:  return "5";
                    case Brazil:  return "6";
                    case BruneiDarussalam:  return "7";
                    case Chile:  return "8";
                    case HongKong:  return "9";
                    case India:  return "10";
                    case Indonesia:  return "11";
                    case Israel:  return "12";
                    case Korea:  return "13";
                    case Malaysia:  return "14";
                    case Peru:  return "15";
                    case Russian:  return "16";
                    case Singapore:  return "17";
                    case SouthAfrica:  return "18";
                    case Taiwan:  return "19";
                    case Thailand:  return "20";
                    case VenezuelaRB:  return "21";
                    case Vietnam:  return "22";
                    default:
                        // A region outside the table throws with its name and ordinal, so an
                        // unmapped region set by other means shows up here as an error, not as a
                        // number.
                        throw new KExternalRfidAPIException("Unknown region " + region.getName() + "(" + CUtil.IntToString(region.ordinal()) + ")active!\r\n");
                }

            } else {
                throw new KExternalRfidAPIException("Getting parameter " + parameter + " not supported!");
            }
        } catch(Exception ex) {
            // This catch also re-wraps the KExternalRfidAPIException thrown inside the try,
            // keeping only its message.
            throw new KExternalRfidAPIException(ex.getMessage());
        }
    }

    //==============================================================================================
    @Override
    public List<KExternalRfidTagInformation> GetTagList(Context context, MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, MemoryBank readBank, int readOffset, int readLength, String deviceAddress)
            throws KExternalRfidAPIException {
        // Performs a single blocking inventory instead of the streamed one that StartInventory
        // starts. It validates and maps the banks the same way, stops any running read and runs
        // syncRead with 3000 as its time argument. It then filters and converts each returned tag
        // locally. Unlike onTagRead, it applies no duplicate removal.
        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        // Read banks map to the additional data the reader must return; EPCID and NONE need none.
        // Worked example: an EPC-bank read with readOffset 6 bytes becomes offset 2 into the
        // returned EPC data, because offsets below 4 are rejected and 4 is subtracted.
        TagAdditionData readAdditionData = TagAdditionData.NONE;
        if(readBank == MemoryBank.Reserved) readAdditionData = TagAdditionData.RESERVED_BANK;
        else if(readBank == MemoryBank.EPC)
        {   readAdditionData = TagAdditionData.EPC_BANK;
            if(readOffset < 4) throw new KExternalRfidAPIException("Reading first 4 bytes of EPC memory bank with inventory is not supported by this SDK!");
            readOffset -= 4; //Get this offset from the beginning of the EPC data.
        }
        else if(readBank == MemoryBank.TID) readAdditionData = TagAdditionData.TID_BANK;
        else if(readBank == MemoryBank.USER) readAdditionData = TagAdditionData.USER_BANK;
        else if(readBank == MemoryBank.EPCID_AND_RESERVED) readAdditionData = TagAdditionData.RESERVED_BANK;
        else if(readBank == MemoryBank.EPCID_AND_EPC)
        {   readAdditionData = TagAdditionData.EPC_BANK;
            if(readOffset < 4) throw new KExternalRfidAPIException("Reading first 4 bytes of EPC memory bank with inventory is not supported by this SDK!");
            readOffset -= 4;
        }
        else if(readBank == MemoryBank.EPCID_AND_TID) readAdditionData = TagAdditionData.TID_BANK;
        else if(readBank == MemoryBank.EPCID_AND_USER) readAdditionData = TagAdditionData.USER_BANK;

        // The filter offset is in bits, so the EPC bank is shifted by 32 bits, matching the 4
        // bytes skipped for reads. For example, an EPC filter offset of 48 becomes 16, which
        // matchesFilter turns into hex position 4.
        TagAdditionData filterAdditionData = TagAdditionData.NONE;
        if(filterBank == MemoryBank.Reserved) filterAdditionData = TagAdditionData.RESERVED_BANK;
        else if(filterBank == MemoryBank.EPC)
        {
            filterAdditionData = TagAdditionData.EPC_BANK;
            if(filterOffset < 32) throw new KExternalRfidAPIException("Filtering first 4 bytes of EPC memory bank is not supported by this SDK!");
            filterOffset -= 32; //Offset should be beginning of the EPC data.
        }
        else if(filterBank == MemoryBank.TID) filterAdditionData = TagAdditionData.TID_BANK;
        else if(filterBank == MemoryBank.USER) filterAdditionData = TagAdditionData.USER_BANK;
        else if(filterBank == MemoryBank.EPCID) {
            //EPCID filtering needs no bank data, the EPC ID comes with every tag.
            filterAdditionData = TagAdditionData.NONE;
        }

        //Filter data and returned data must come from the same memory bank.
        if(readAdditionData != TagAdditionData.NONE && filterAdditionData != TagAdditionData.NONE && readAdditionData != filterAdditionData)
        {
            // Only one bank of additional data can be requested per read, so a filter on one bank
            // with a read from another is rejected up front. When both are set, they are the same
            // bank.
            throw new KExternalRfidAPIException("Filter on non EPCID and also return non EPCID data for different memory banks is not supported.");
        }

        //Stop any running read before the sync read.
        try {
            // A streamed inventory still running would compete with the blocking read, so it is
            // stopped first. Any error from stopping is ignored.
            reader.stopRead();
        } catch(Exception ex)
        {
            //Ignore stop read error
        }


        try {
            // The filter bank takes precedence when choosing what data to request, since
            // matchesFilter needs it. When only a read bank is set, that bank is requested. With
            // neither, the call asks for no additional data.
            com.honeywell.rfidservice.rfid.TagReadData[] tags = reader.syncRead(filterAdditionData != TagAdditionData.NONE ? filterAdditionData : readAdditionData, 3000);

            List<KExternalRfidTagInformation> tagList = new ArrayList<>();
            // A null result from syncRead is treated as no tags found and yields an empty list.
            if(tags == null) return tagList;

            for(com.honeywell.rfidservice.rfid.TagReadData tag : tags)
            {
                if(matchesFilter(tag, filterBank, filterValue, filterOffset, filterLength))
                {
                   // The adjusted readOffset is passed on, so buildTagInformation cuts relative to
                   // the start of the returned bank data.
                   KExternalRfidTagInformation newTag = buildTagInformation(tag, readBank, readOffset, readLength);
                   tagList.add(newTag);
                }
            }

            return tagList;
        }
        catch(Exception ex)
        {
            throw new KExternalRfidAPIException(ex.getMessage());
        }

    }

    //==============================================================================================
    @Override
    public int IsConnected(Context context, String deviceAddress)
            throws KExternalRfidAPIException {
        // Reports 1 only when both handles exist, the reader says it is available and the
        // manager's state is STATE_CONNECTED. Every other case returns 0.
        if(reader == null) return 0;

        if(rfidManager == null) return 0;

        if(!reader.available()) return 0;

        ConnectionState status = rfidManager.getConnectionState();
        if (status == ConnectionState.STATE_CONNECTED) return 1;
        return 0;
    }

    //==============================================================================================
    @Override
    public KExternalRfidTagInformation KillTag(Context context, String killPassword, MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String deviceAddress)
            throws KExternalRfidAPIException {

        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        // The tag-access operations (kill, read, lock, password and write) select the tag only by
        // EPC value, so they accept only EPCID or NONE filters. With NONE, an empty EPC string is
        // passed to the reader.
        if(filterBank != MemoryBank.EPCID && filterBank != MemoryBank.NONE) throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");

        if(filterBank == MemoryBank.NONE) filterValue="";

        try {
            //Password has to be 4 bytes.
            String password2 = CUtil.StringRight("00000000" + killPassword, 8);

            // The returned record is left empty; success is signalled only by the absence of an
            // exception.
            KExternalRfidTagInformation tag = new KExternalRfidTagInformation();
            reader.killTag(filterValue, password2);

            return tag;
        }
        catch(Exception ex)
        {
            throw new KExternalRfidAPIException(ex.getMessage());
        }
    }

    //==============================================================================================
    @Override
    public KExternalRfidTagInformation ReadTag(Context context, MemoryBank readBank, int offset, int length, String accessPassword, MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String deviceAddress)
            throws KExternalRfidAPIException {

        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        if(filterBank != MemoryBank.EPCID && filterBank != MemoryBank.NONE) throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");

        if(filterBank == MemoryBank.NONE) filterValue="";

        // Bank numbers 0 to 3 are the Gen2 memory bank numbers for Reserved, EPC, TID and User,
        // passed to readTagData. EPCID and the combined banks are rejected here.
        int memoryBankID = -1;
        if(readBank == MemoryBank.Reserved) memoryBankID = 0;
        else if(readBank == MemoryBank.EPC) memoryBankID = 1;
        else if(readBank == MemoryBank.TID) memoryBankID = 2;
        else if(readBank == MemoryBank.USER) memoryBankID = 3;
        else throw new KExternalRfidAPIException("Unsupported or invalid read memory bank specified!");

        //We are expecting offset/length are always in terms of bytes, so every 2 offset/length values is 1 word.
        if(offset % 2 != 0) throw new KExternalRfidAPIException("Start address must be multiple of 2!");
        // Worked example: offset 4 and length 5 bytes become word offset 2 and 3 words, because an
        // odd length is rounded up. The 6 bytes read are then passed to CUtil.StringLeft with 10
        // characters, which is the requested 5 bytes in hex.
        int offset2 = offset / 2;
        int length2 = 0;
        if((length % 2) == 0) length2 = length / 2;
        else length2 = (length+1) / 2;

        try {
            //Password has to be 4 bytes.
            String password2 = CUtil.StringRight("00000000" + accessPassword, 8);

            // Only readValue is filled in; the tag ID and radio fields are not set by this method.
            KExternalRfidTagInformation tag = new KExternalRfidTagInformation();
            String readData = reader.readTagData(filterValue, memoryBankID, offset2, length2, password2);
            readData = CUtil.StringLeft(readData, length*2);  //Each byte is 2 chars
            tag.readValue = readData;

            return tag;
        }
        catch(Exception ex)
        {
            throw new KExternalRfidAPIException(ex.getMessage());
        }
    }

    //==============================================================================================
    @Override
    public void SetReaderParameter(Context context, String parameter, String value, String deviceAddress)
            throws KExternalRfidAPIException {

        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        try {
            // Values are parsed with CUtil.StringToInt. Session accepts 0 to 3, and Region accepts
            // the numbers 1 to 22 from the table shared with GetReaderParameter. Anything else
            // throws.
            if (parameter.equalsIgnoreCase("Session")) {

                int session = CUtil.StringToInt(value);
                Gen2.Session gen2Session;

                if(session == 0) gen2Session = Gen2.Session.Session0;
                else if(session == 1) gen2Session = Gen2.Session.Session1;
                else if(session == 2) gen2Session = Gen2.Session.Session2;
                else if(session == 3) gen2Session = Gen2.Session.Session3;
                else throw new KExternalRfidAPIException("Invalid session value specified!");

                reader.setSession(gen2Session);

            } else if (parameter.equalsIgnoreCase("TxPower")) {

                // One power value is applied as both read and write power to every antenna entry
                // the reader reports, and the array is then written back as a whole.
                int power = CUtil.StringToInt(value);

                AntennaPower[] powerArray = reader.getAntennaPower();
                for(AntennaPower aPower : powerArray)
                {
                    aPower.setReadPower(power);
                    aPower.setWritePower(power);
                }
                reader.setAntennaPower(powerArray);

            } else if (parameter.equalsIgnoreCase("Region")) {

                Region region;
                switch(CUtil.StringToInt(value))
                {
                    case 1: region =  Region.China;  break;
                    case 2: region =  Region.Europe;  break;
                    case 3: region =  Region.Algeria;  break;
                    case 4: region =  Region.ANZ;  break;
                    case 5: region =  Region.Bangladesh;  break;
                    case 6: region =  Region.Brazil;  break;
                    case 7: region =  Region.BruneiDarussalam;  break;
                    case 8: region =  Region.Chile;  break;
                    case 9: region =  Region.HongKong;  break;
                    case 10: region =  Region.India;  break;
                    case 11: region =  Region.Indonesia;  break;
                    case 12: region =  Region.Israel;  break;
                    case 13: region =  Region.Korea;  break;
                    case 14: region =  Region.Malaysia;  break;
                    case 15: region =  Region.Peru;  break;
                    case 16: region =  Region.Russian;  break;
                    case 17: region =  Region.Singapore;  break;
                    case 18: region =  Region.SouthAfrica;  break;
                    case 19: region =  Region.Taiwan;  break;
                    case 20: region =  Region.Thailand;  break;
                    case 21: region =  Region.VenezuelaRB;  break;
                    case 22: region =  Region.Vietnam;  break;
                    default:
                        throw new KExternalRfidAPIException("Invalid region!");
                }
                reader.setRegion(region);

            } else {
                throw new KExternalRfidAPIException("Setting parameter " + parameter + " not supported!");
            }
        } catch(Exception ex) {
            throw new KExternalRfidAPIException(ex.getMessage());
        }
    }

    //==============================================================================================
    @Override
    public KExternalRfidTagInformation SetTagLockState(Context context, LockZone lockZone, String accessPassword, LockState lockState, LockType lockType, MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String deviceAddress)
            throws KExternalRfidAPIException {

        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        if(filterBank != MemoryBank.EPCID && filterBank != MemoryBank.NONE) throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");

        try {
            if(filterBank == MemoryBank.NONE) filterValue="";

            //Password has to be 4 bytes.
            String password2 = CUtil.StringRight("00000000" + accessPassword, 8);

            KExternalRfidTagInformation tag = new KExternalRfidTagInformation();

            // Each lock zone maps to one Gen2 lock bank, and the combination of lock state and
            // lock type picks the lock action.
            Gen2.LockBank lockBank;
            if(lockZone == LockZone.EPCMemoryBank) lockBank = Gen2.LockBank.EPC;
            else if(lockZone == LockZone.TIDMemoryBank) lockBank = Gen2.LockBank.TID;
            else if(lockZone == LockZone.USERMemoryBank) lockBank = Gen2.LockBank.USER;
            else if(lockZone == LockZone.AccessPassword) lockBank = Gen2.LockBank.ACCESS_PASSWORD;
            else if(lockZone == LockZone.KillPassword) lockBank = Gen2.LockBank.KILL_PASSWORD;
            else throw new KExternalRfidAPIException("Unsupported or invalid Lock Zone specified.");

            Gen2.LockType lockType2;
            // Worked example: Secured with Open gives a temporary lock, and Secured with Permanent
            // gives a permanent lock. Open with Permanent passes the state check and fails as an
            // invalid lock type.
            if(lockState == LockState.Open && lockType == LockType.Open) lockType2 = Gen2.LockType.UNLOCK;
            else if(lockState == LockState.Secured && lockType == LockType.Open) lockType2 = Gen2.LockType.TEMPORARY_LOCK;
            else if(lockState == LockState.Secured && lockType == LockType.Permanent) lockType2 = Gen2.LockType.PERMANENT_LOCK;
            else if(lockState != LockState.Open && lockState != LockState.Secured) throw new KExternalRfidAPIException("Unsupported or invalid Lock State specified.");
            else throw new KExternalRfidAPIException("Unsupported or invalid Lock Type specified.");

            reader.lockTag(filterValue, lockBank, lockType2, password2);

            return tag;
        }
        catch(Exception ex)
        {   throw new KExternalRfidAPIException(ex.getMessage());
        }
    }

    //==============================================================================================
    @Override
    public KExternalRfidTagInformation SetTagPassword(Context context, String accessPasswordCurrent, String accessPasswordNew, String killPasswordNew, MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String deviceAddress)
            throws KExternalRfidAPIException {

        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        if(filterBank != MemoryBank.EPCID && filterBank != MemoryBank.NONE) throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");

        if(filterBank == MemoryBank.NONE) filterValue="";

        try {
            // Either new password may be an empty string to leave it unchanged. If both are empty,
            // no write is made and an empty record is returned.
            KExternalRfidTagInformation tag = new KExternalRfidTagInformation();

            //Password has to be 4 bytes + pad to the left.
            String password2 = CUtil.StringRight("00000000" + accessPasswordCurrent, 8);

            //Passwords are stored in the reserved memory bank (0).
            if(!accessPasswordNew.equals("")) {
               String password3 = CUtil.StringRight("00000000" + accessPasswordNew, 8);
               // In the reserved bank, word 2 is written for the access password and word 0 for
               // the kill password. The kill password write uses the new access password once set.
               reader.writeTagData(filterValue, 0, 2, password2, password3);
               password2 = password3;
            }

            if(!killPasswordNew.equals("")) {
                String password3 = CUtil.StringRight("00000000" + killPasswordNew, 8);
                reader.writeTagData(filterValue, 0, 0, password2, password3);
            }


            return tag;
        }
        catch(Exception ex)
        {   throw new KExternalRfidAPIException(ex.getMessage());
        }
    }

    //==============================================================================================
    @Override
    public void StartInventory(Context context, MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, boolean removeDuplicates, MemoryBank readBank, int readOffset, int readLength, final String deviceAddress)
            throws KExternalRfidAPIException {

        // Starts a streamed inventory whose results arrive later through onTagRead. The banks are
        // validated and mapped exactly as in GetTagList, and any running read is stopped. The pass
        // settings are stored in the fields and the duplicate set is cleared before reader.read
        // starts delivery.
        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        TagAdditionData readAdditionData = TagAdditionData.NONE;
        if(readBank == MemoryBank.Reserved) readAdditionData = TagAdditionData.RESERVED_BANK;
        else if(readBank == MemoryBank.EPC)
        {   readAdditionData = TagAdditionData.EPC_BANK;
            if(readOffset < 4) throw new KExternalRfidAPIException("Reading first 4 bytes of EPC memory bank with inventory is not supported by this SDK!");
            readOffset -= 4; //Get this offset from the beginning of the EPC data.
        }
        else if(readBank == MemoryBank.TID) readAdditionData = TagAdditionData.TID_BANK;
        else if(readBank == MemoryBank.USER) readAdditionData = TagAdditionData.USER_BANK;
        else if(readBank == MemoryBank.EPCID_AND_RESERVED) readAdditionData = TagAdditionData.RESERVED_BANK;
        else if(readBank == MemoryBank.EPCID_AND_EPC)
        {   readAdditionData = TagAdditionData.EPC_BANK;
            if(readOffset < 4) throw new KExternalRfidAPIException("Reading first 4 bytes of EPC memory bank with inventory is not supported by this SDK!");
            readOffset -= 4;
        }
        else if(readBank == MemoryBank.EPCID_AND_TID) readAdditionData = TagAdditionData.TID_BANK;
        else if(readBank == MemoryBank.EPCID_AND_USER) readAdditionData = TagAdditionData.USER_BANK;

        TagAdditionData filterAdditionData = TagAdditionData.NONE;
        if(filterBank == MemoryBank.Reserved) filterAdditionData = TagAdditionData.RESERVED_BANK;
        else if(filterBank == MemoryBank.EPC)
        {
            filterAdditionData = TagAdditionData.EPC_BANK;
            if(filterOffset < 32) throw new KExternalRfidAPIException("Filtering first 4 bytes of EPC memory bank is not supported by this SDK!");
            // For an EPC bank filter the offset is in bits and is shifted by 32 rather than 4, so an
            // offset of 40 becomes 8. matchesFilter turns these bits into a hex character index.
            filterOffset -= 32; //Offset should be beginning of the EPC data.
        }
        else if(filterBank == MemoryBank.TID) filterAdditionData = TagAdditionData.TID_BANK;
        else if(filterBank == MemoryBank.USER) filterAdditionData = TagAdditionData.USER_BANK;
        else if(filterBank == MemoryBank.EPCID) {
            //EPCID filtering needs no bank data, the EPC ID comes with every tag.
            filterAdditionData = TagAdditionData.NONE;
        }

        //Filter data and returned data must come from the same memory bank.
        if(readAdditionData != TagAdditionData.NONE && filterAdditionData != TagAdditionData.NONE && readAdditionData != filterAdditionData)
        {
            throw new KExternalRfidAPIException("Filter on non EPCID and also return non EPCID data for different memory banks is not supported.");
        }

        //Stop any running read before starting a new one.
        try {
            reader.stopRead();
        } catch(Exception ex)
        {
            //Ignore stop read error
        }

        // The settings must be stored before reader.read is called, since onTagRead reads these
        // fields for every batch. They stay in place after StopInventory.
        this.filterBank = filterBank;
        this.filterValue = filterValue;
        this.filterOffset = filterOffset;
        this.filterLength = filterLength;
        this.removeDuplicates = removeDuplicates;
        this.readBank = readBank;
        this.readOffset = readOffset;
        this.readLength = readLength;

        try {
            TagReadOption option = new TagReadOption();
            // Bank data is requested only when a filter or read bank needs it. Antenna, frequency
            // and RSSI are enabled because buildTagInformation copies them into each record.
            option.setData(filterAdditionData != TagAdditionData.NONE || readAdditionData != TagAdditionData.NONE);
            option.setAntennaId(true);
            option.setFrequency(true);
            option.setRssi(true);

            //Turn off other data elements we don't need.
            option.setProtocol(false);
            option.setReadCount(false);
            option.setTimestamp(false);

            seenTags = new HashSet<>();
            // The same precedence as in GetTagList applies: filter bank first, otherwise the read
            // bank.
            reader.read(filterAdditionData != TagAdditionData.NONE ? filterAdditionData : readAdditionData, option);
        } catch(Exception ex)
        {
            throw new KExternalRfidAPIException(ex.getMessage());
        }

    }

    //==============================================================================================
    @Override
    public void StopInventory(Context context, String deviceAddress)
            throws KExternalRfidAPIException {

        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        try {
            // The duplicate set is cleared only after stopRead succeeds. If stopping throws, the
            // set and the stored settings are kept.
            reader.stopRead();

            //Clear any TAG data.
            seenTags = new HashSet<>();
        } catch(Exception ex)
        {
            throw new KExternalRfidAPIException(ex.getMessage());
        }
    }

    //==============================================================================================
    @Override
    public KExternalRfidTagInformation WriteTag(Context context, MemoryBank writeBank, int writeOffsetBytes, String writeData, String accessPassword, MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String deviceAddress)
            throws KExternalRfidAPIException {

        if(rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if(IsConnected(context, deviceAddress) == 0) throw new KExternalRfidAPIException("RFID reader not connected!");

        if(filterBank != MemoryBank.EPCID && filterBank != MemoryBank.NONE) throw new KExternalRfidAPIException("Tag read only supports filter with EPCID!");

        if(filterBank == MemoryBank.NONE) filterValue="";

        // The EPCID target writes into the EPC bank starting 4 bytes in. Worked example:
        // writeOffsetBytes 0 with EPCID becomes byte 4, which is word offset 2. An odd byte offset
        // is rejected after this adjustment, so EPCID offsets must be even as well.
        int memoryBankID = -1;
        if(writeBank == MemoryBank.Reserved) memoryBankID = 0;
        else if(writeBank == MemoryBank.EPC) memoryBankID = 1;
        else if(writeBank == MemoryBank.TID) memoryBankID = 2;
        else if(writeBank == MemoryBank.USER) memoryBankID = 3;
        else if(writeBank == MemoryBank.EPCID) {
            //Need to offset over header.
            writeOffsetBytes += 4;
            memoryBankID = 1;
        }
        else throw new KExternalRfidAPIException("Unsupported or invalid write memory bank specified!");

        //We are expecting offset/length are always in terms of bytes, so every 2 offset/length values is 1 word.
        if(writeOffsetBytes % 2 != 0) throw new KExternalRfidAPIException("Start address must be multiple of 2!");
        int offset2 = writeOffsetBytes / 2;

        try {

            //Password has to be 4 bytes.
            String password2 = CUtil.StringRight("00000000" + accessPassword, 8);

            KExternalRfidTagInformation tag = new KExternalRfidTagInformation();
            // writeData is passed through unchanged, with no length or hex check here.
            reader.writeTagData(filterValue, memoryBankID, offset2, password2, writeData);

            return tag;
        }
        catch(Exception ex)
        {
            throw new KExternalRfidAPIException(ex.getMessage());
        }
    }


    //==============================================================================================
    /* Callback from honeywell SDK. Occurs whenever the RFID device is connected. Used by code
    in the connect routine.
     */
    @Override
    public void onDeviceConnected(Object object) {

        // Only wakes a thread currently waiting in Connect. Nothing is recorded, and Connect reads
        // the actual state from the manager afterwards.
        synchronized (deviceConnectedLock) { deviceConnectedLock.notify(); }
    }

    //==============================================================================================
    @Override
    public void onDeviceDisconnected(Object object) {
    }

    //==============================================================================================
    /* Method called when a a handle to the Honeywell reader device is available. Called during the
    connect process.
     */
    @Override
    public void onReaderCreated(boolean result, com.honeywell.rfidservice.rfid.RfidReader incomingReader)
    {
        // A false result clears the reader field so that Connect sees null and fails. The notify
        // comes after the assignment, so the waiting Connect reads the new value.
        if(result)
        {
           reader = incomingReader;
        } else
        {   reader = null;
        }

        if(readerLock != null) {
            synchronized (readerLock) {
                readerLock.notify();
            }
        }
    }

    //==============================================================================================
    @Override
    public void onRfidTriggered(boolean state) {
        // Forwards the physical trigger press and release to the KClient. Before Connect finishes,
        // or after a failed Connect, eventsHandler is null and the event is dropped.
        if(eventsHandler != null)
        {
           if(state) eventsHandler.ScannerTriggerPressed();
           else eventsHandler.ScannerTriggerReleased();
        }
    }

    //==============================================================================================
    @Override
    public void onTagRead(com.honeywell.rfidservice.rfid.TagReadData[] tags) {

        // Runs for each batch the reader delivers during an inventory started by StartInventory,
        // using the settings stored there. Each tag that passes matchesFilter is converted and
        // sent through RfidTagFound. Without removeDuplicates every read is sent; with it, only
        // the first read of each key in this pass is sent.
        if(tags == null) return;

        for(com.honeywell.rfidservice.rfid.TagReadData tag : tags)
        {
            if(matchesFilter(tag, filterBank, filterValue, filterOffset, filterLength))
            {
                KExternalRfidTagInformation newTag = buildTagInformation(tag, readBank, readOffset, readLength);
                if(removeDuplicates) {
                    // The key combines tagID and readValue, so the same tag is reported again
                    // within one pass if its read data changes.
                    String uniqueStr = newTag.tagID + ";" + newTag.readValue;
                    if (!seenTags.contains(uniqueStr)) {

                        // The key is recorded before the event is sent, even when eventsHandler is
                        // null, so a tag dropped that way is not reported later in the same pass.
                        seenTags.add(uniqueStr);

                        //Pass messages into the main KClient
                        if(eventsHandler != null)  eventsHandler.RfidTagFound(newTag);

                    }
                } else {
                    //Pass messages into the main KClient
                    if(eventsHandler != null)  eventsHandler.RfidTagFound(newTag);
                }
            }
        }
    }

    //==============================================================================================
    //Unused callbacks
    @Override
    public void onTriggerModeSwitched(com.honeywell.rfidservice.TriggerMode triggerMode)
    {
    }
    /**
     * These app lifecycle callbacks arrive through the registration made in Connect and need no
     * action here.
     */
    @Override
    public void onAppPaused(android.content.Context c)
    {
    }
    @Override
    public void onAppResumed(android.content.Context c)
    {
    }

    //==============================================================================================
    //Not supported on this interface
    @Override
    public String SendCommand(Context context, String commandString, String deviceAddress) throws KExternalRfidAPIException
    {   throw new KExternalRfidAPIException("SendCommand not implemented on this interface!");
    }
    /**
     * Tag locating is not offered. Both locating calls throw, so callers get an error instead of a
     * silent no-op.
     */
    @Override
    public void StartTagLocating(Context context, KExternalRfidAPI.MemoryBank filterBank, String filterValue, int filterOffset, int filterLength, String deviceAddress)
            throws KExternalRfidAPIException
    {   throw new KExternalRfidAPIException("StartTagLocating not implemented on this interface!");
    }
    @Override
    public void StopTagLocating(Context context, String deviceAddress)
            throws KExternalRfidAPIException
    {   throw new KExternalRfidAPIException("StopTagLocating not implemented on this interface!");
    }

}
