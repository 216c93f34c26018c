/*
 * Adapts an RFID reader, driven through the SDK's RFIDManager singleton, to the KExternalRfidAPI
 * contract over USB, internal or Bluetooth links. Connect registers one RFIDCallback whose state
 * events set the connection flag and forward trigger presses, and whose packet events all pass
 * through handleReceivedPacket. That handler routes each packet by shared state: while readPending
 * is set it hands the raw text to ReadTag through readLock, otherwise it builds a tag record that
 * goes either into tagList, which only GetTagList fills, or to the events listener. Tag access
 * methods first apply a select mask, then issue their access command and stop the reader, while
 * the inventory methods go through configureInventory first. Every public operation except
 * Connect, Disconnect, IsConnected and the three that always throw calls checkReady first, so
 * Connect must succeed before them.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalEventsInterfaceI;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

import device.common.rfid.AccessTag;
import device.common.rfid.ModeOfInvent;
import device.common.rfid.ParamOfInvent;
import device.common.rfid.RFIDCallback;
import device.common.rfid.RecvPacket;
import device.common.rfid.ReportFormatOfInvent_ext;
import device.common.rfid.SelConfig;
import device.sdk.RFIDManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one reader session at a time, since Connect first tears down any previous one; the fields
 * below are shared between the calling methods and the SDK callback.
 */
public class CPointMobile_RFID_Interface extends KExternalEventsHandler implements KExternalRfidAPI
{
    /**
     * Set only at the end of a successful Connect and cleared by Disconnect, so trigger and tag
     * events that arrive earlier are dropped by the null checks.
     */
    private KExternalEventsInterfaceI eventsListener = null;
    RFIDManager rfidManager = null;
    /**
     * Module number last passed to Open: 3 or 2 for USB and internal links, 1 for Bluetooth;
     * Disconnect uses the value 1 to also drop the Bluetooth link.
     */
    int openedModule = 0;
    /**
     * Monitor shared by two waits: Connect's wait for the UI-thread Handler to exist, and
     * connectBluetooth's wait for the callback to report a state change.
     */
    private final Object stateLock = new Object();
    /**
     * Set true by callback state 1 and false by state 2; connectBluetooth reads it after waiting
     * to decide whether the link came up.
     */
    private final AtomicBoolean connected = new AtomicBoolean();
    private RFIDCallback rfidCallback = null;
    private Handler handler = null;
    /**
     * When non-null, inventory tags are collected here instead of going to the listener; only
     * GetTagList makes it non-null, and only for its inventory window.
     */
    private ArrayList<KExternalRfidTagInformation> tagList = null;
    /**
     * Chosen by configureInventory and read for every inventory packet to decide which part of the
     * EPC becomes tagID and readValue; the offset and length are in bytes.
     */
    private KExternalRfidAPI.MemoryBank returnBank = KExternalRfidAPI.MemoryBank.NONE;
    private int returnOffset = 0;
    private int returnLength = 0;
    /**
     * EPCs seen since the last configureInventory, consulted only when filterDuplicates is true;
     * it is replaced rather than cleared, so each inventory starts empty.
     */
    private HashSet<String> seenTags = new HashSet<>();
    private boolean filterDuplicates;
    /**
     * Milliseconds used as the SDK operation timeout for access commands and GetTagList, as
     * GetTagList's inventory duration, and as ReadTag's wait for data.
     */
    private final int defaultTimeout = 3000;
    /**
     * True only while ReadTag waits for its reply; while it is set, every received packet is
     * treated as read data and skips inventory handling.
     */
    private AtomicBoolean readPending = new AtomicBoolean(false);
    /**
     * Last read reply, uppercased, written by the packet handler before dataReceived is set, so
     * ReadTag finds the value once it sees the flag true.
     */
    private String receivedData = "";
    private final Object readLock = new Object();
    /**
     * Tells ReadTag whether its reply arrived; it is checked before waiting so a reply that comes
     * before the wait is not missed, and after waiting to tell data from timeout.
     */
    private AtomicBoolean dataReceived = new AtomicBoolean(false);


    /**
     * Fails with separate messages when no manager exists (before Connect or after Disconnect) and
     * when the manager exists but its reader is not open.
     */
    private void checkReady() throws KExternalRfidAPIException {
        if (rfidManager == null) throw new KExternalRfidAPIException("RFID reader API not initialized!");
        if (!rfidManager.IsOpened()) throw new KExternalRfidAPIException("RFID reader not connected!");
    }

    /**
     * Starts an SDK Bluetooth connection to a validated MAC address and blocks until the state
     * callback reports the result, so the callback must already be registered, as Connect does
     * before calling this. checkBluetoothAddress accepts only the colon-separated uppercase form,
     * such as 00:11:22:AA:BB:CC. The device name known to the adapter is passed along with the
     * address.
     */
    private void connectBluetooth(Context ctx, String mac) throws KExternalRfidAPIException
    {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) throw new KExternalRfidAPIException("Invalid Bluetooth MAC address!");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        if (device == null) throw new KExternalRfidAPIException("Unable to get bluetooth device for the specified address!");
        String devName = device.getName();
        RFIDManager.getInstance().ConnectBTDevice(mac, devName);
        // Waits up to 10 s for the state callback to signal, unless it has already connected.
        // Interrupts and timeouts are ignored, and the connected flag alone decides success.
        synchronized (stateLock)
            {try {if (!connected.get()) stateLock.wait(10000);}catch (Exception ex){}}
        if (!connected.get()) throw new KExternalRfidAPIException("Unable to establish bluetooth connection to device!");
    }

    /**
     * Runs for every packet the SDK delivers. With a read pending it stores the whole uppercased
     * packet and wakes ReadTag without parsing it. Otherwise the packet is read as a
     * comma-separated inventory report whose field 0 holds the EPC; the EPC is rotated, checked
     * for duplicates when asked, and trimmed by returnBank, and the record then goes to tagList if
     * GetTagList is collecting, else to the listener.
     */
    private void handleReceivedPacket(RecvPacket pkt)
    {
        Log.d("KALIPSO", "Received:" + pkt.RecvString.toUpperCase());
        String packet = pkt.RecvString.toUpperCase();
        if (readPending.get() == true)
        {   // Read data received
            // Stored before the flag is set under readLock, so ReadTag, which reads receivedData
            // only after seeing dataReceived true, gets this packet's text.
            receivedData = packet;
            synchronized (readLock)
            {
                dataReceived.set(true);
                readLock.notify();
            }
            // Returning here keeps a read reply from also being parsed as an inventory tag.
            return;
        }
        String epc = CUtil.ExtractString(packet, 0, ',');
        epc = CUtil.StringRight(epc, 4) + CUtil.StringLeft(epc, epc.length() - 4);  // Move last 4 EPC characters to the front
        // Works on top of the SDK-side duplicate filter set in configureInventory; the key is the
        // rotated EPC text, so an EPC reported again in the same inventory yields no second
        // record.
        if (filterDuplicates == true)
            {
                if (seenTags.contains(epc)) return;  // Already in list?
                seenTags.add(epc);
            }
        KExternalRfidTagInformation rfidInfo = new KExternalRfidTagInformation();
        // Offsets and lengths are in bytes at two EPC characters each, hence the doubling:
        // returnOffset 2 and returnLength 4 take 8 characters starting at character 4. For EPC
        // only tagID is set, while EPCID_AND_EPC puts that slice in readValue instead;
        // configureInventory admits only these three banks.
        if (returnBank == KExternalRfidAPI.MemoryBank.EPC)
            rfidInfo.tagID = CUtil.StringMid(epc, returnOffset * 2, returnLength * 2);  // Return only the requested part of the EPC
        else if (returnBank == KExternalRfidAPI.MemoryBank.EPCID)
            rfidInfo.tagID = CUtil.StringMid(epc, 8);  // Remove first 8 characters (PC code)
        else if (returnBank == KExternalRfidAPI.MemoryBank.EPCID_AND_EPC)
            { // Both EPCID and EPC
                rfidInfo.tagID = CUtil.StringMid(epc, 8);  // Remove first 8 characters (PC code)
                rfidInfo.readValue = CUtil.StringMid(epc, returnOffset * 2, returnLength * 2);
            }
        // Reads fields 1, 2 and onward in turn: a field starting "S=" sets rssi from the text
        // after '=', "A=" sets antennaID, and any other field is skipped. The loop ends at the
        // first field that comes back empty.
        String element = CUtil.ExtractString(packet, 1, ',');  // First element is the EPC
        int ptr = 1;
        while (element.length() > 0)
            {
                if (element.startsWith("S="))
                    rfidInfo.rssi = CUtil.StringToDouble(CUtil.ExtractString(element, 1, '='));
                else if (element.startsWith("A="))
                    rfidInfo.antennaID = CUtil.ExtractString(element, 1, '=');
                ptr++;
                element = CUtil.ExtractString(packet, ptr, ',');
            }
        // Each tag has one destination: the list while GetTagList collects, otherwise the listener
        // if one is set; with neither, the tag is dropped.
        if (tagList != null)
            tagList.add(rfidInfo);  // Add tag to list
        else if (eventsListener != null)
            {
                if (eventsListener != null) eventsListener.RfidTagFound(rfidInfo);  // Notify listener
            }
    }

    /**
     * Prepares the reader for a single-tag access command (kill, read, write, lock or password)
     * and, when selectBank is not NONE, installs a select mask so the command acts on a matching
     * tag. Bank names map to SDK bank numbers Reserved 0, EPC 1, TID 2, USER 3. For EPCID the
     * caller's offset and length are replaced: the mask starts at offset 32 in bank 1 and its
     * length is four per selectData character, so 24 characters give 96. Any other bank throws
     * after the operation mode has already been set.
     */
    private void applySelectMask(MemoryBank selectBank, String selectData, int selectOffset, int selectLength, int timeout) throws KExternalRfidAPIException
    {
        checkReady();
        ModeOfInvent moi = new ModeOfInvent();
        moi.single = 1; // Single tag operations
        if (selectBank == KExternalRfidAPI.MemoryBank.NONE) moi.select=0; else moi.select=3;  // Configure SELECT if required
        moi.timeout = timeout;
        rfidManager.SetOperationMode(moi);
        if (selectBank != KExternalRfidAPI.MemoryBank.NONE)
            {   // Specifies filtering
                SelConfig selConfig = new SelConfig();
                selConfig.offset = selectOffset;
                selConfig.length = selectLength;
                selConfig.selectData = selectData;
                selConfig.action = 0;
                selConfig.target = 4;
                if (selectBank == KExternalRfidAPI.MemoryBank.EPCID)
                    {   // Include the full EPC ID
                        selConfig.memBank = 1;
                        selConfig.offset=32;
                        selConfig.length = selectData.length() * 4;
                    }
                else if (selectBank==KExternalRfidAPI.MemoryBank.Reserved)
                    selConfig.memBank=0;
                else if (selectBank==KExternalRfidAPI.MemoryBank.EPC)
                    selConfig.memBank=1;
                else if (selectBank==KExternalRfidAPI.MemoryBank.TID)
                    selConfig.memBank=2;
                else if (selectBank==KExternalRfidAPI.MemoryBank.USER)
                    selConfig.memBank=3;
                else throw new KExternalRfidAPIException("Filter memory bank option not supported!");
                // A non-zero SDK return is treated as failure, as with the other checked SDK
                // setters in this class.
                if (rfidManager.SetSelMask(selConfig) != 0) throw new KExternalRfidAPIException("Error applying filter for inventory!");
            }
    }

    /**
     * Sets up a multi-tag inventory for both GetTagList and StartInventory: it checks the return
     * bank, resets read and collection state, stores the return settings and a fresh duplicate set
     * for handleReceivedPacket, then sets mode, report format, data formats and the select mask.
     * The mask code matches applySelectMask, including the EPCID override. StartInventory passes a
     * timeout of 0 and GetTagList passes defaultTimeout.
     */
    private void configureInventory(Context ctx, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, MemoryBank returnBank,
                                    int returnOffset, int returnLength, String options, int timeout, boolean filterDuplicates) throws KExternalRfidAPIException {
        checkReady();
        if (returnBank != KExternalRfidAPI.MemoryBank.EPC && returnBank != KExternalRfidAPI.MemoryBank.EPCID && returnBank != KExternalRfidAPI.MemoryBank.EPCID_AND_EPC)
            throw new KExternalRfidAPIException("Returned memory bank option not supported!\r\nThis SDK only supports returning EPC memory bank data during inventory.");
        readPending.set(false);  // Reading not started yet
        tagList = null;  // Clear tag list
        this.returnBank = returnBank;
        this.returnOffset = returnOffset;
        this.returnLength = returnLength;
        this.filterDuplicates = filterDuplicates;
        seenTags = new HashSet<>();  // Clear existing list
        ModeOfInvent moi = new ModeOfInvent();
        moi.single = 0; // Multiple tag operations
        if (selectBank == KExternalRfidAPI.MemoryBank.NONE) moi.select=0; else moi.select=3;  // Configure SELECT if required
        moi.timeout = timeout;
        rfidManager.SetOperationMode(moi);
        ReportFormatOfInvent_ext reportFormat = new ReportFormatOfInvent_ext();
        reportFormat.rssi=1;  // Ensure we get the RSSI antenna number and signal strength
        reportFormat.ant=1;
        rfidManager.SetInventoryReportFormat_ext(reportFormat);
        rfidManager.SetResultType(0);
        rfidManager.SetDataFormat(0);
        rfidManager.SetTxDataFormat(0);
        rfidManager.SetFilterDuplicateTags(filterDuplicates?1:0);  // Enable/disable tag duplicate filtering
        if (selectBank != KExternalRfidAPI.MemoryBank.NONE)
        {   // Specifies filtering
            SelConfig selConfig = new SelConfig();
            selConfig.offset = selectOffset;
            selConfig.length = selectLength;
            selConfig.selectData = selectData;
            selConfig.action = 0;
            selConfig.target = 4;
            if (selectBank == KExternalRfidAPI.MemoryBank.EPCID)
            {   // Include the full EPC ID
                selConfig.memBank = 1;
                selConfig.offset=32;
                selConfig.length = selectData.length() * 4;
            }
            else if (selectBank==KExternalRfidAPI.MemoryBank.Reserved)
                selConfig.memBank=0;
            else if (selectBank==KExternalRfidAPI.MemoryBank.EPC)
                selConfig.memBank=1;
            else if (selectBank==KExternalRfidAPI.MemoryBank.TID)
                selConfig.memBank=2;
            else if (selectBank==KExternalRfidAPI.MemoryBank.USER)
                selConfig.memBank=3;
            else throw new KExternalRfidAPIException("Filter memory bank option not supported!");
            if (rfidManager.SetSelMask(selConfig) != 0) throw new KExternalRfidAPIException("Error applying filter for inventory!");
        }
    }
    /**
     * Opens a session: it drops any previous one, gets the SDK instance, creates a Handler on the
     * UI thread, registers the callback, then opens the reader with retries. Any failure runs
     * Disconnect and surfaces as KExternalRfidAPIException, and only after success are the
     * listener and read state set.
     */
    @Override
    public void Connect(Context ctx, Activity activity, ConnectionType connectionType, String connectionParameters, String options, KExternalEventsInterfaceI eventsInterface) throws KExternalRfidAPIException
    {
        // Starting value only; every supported branch overwrites it from Open before it is
        // checked.
        int status = -2;
        // Errors from tearing down a previous session are ignored so a fresh connection can still
        // be tried.
        try {Disconnect(ctx,"");}catch (Exception ex){}
        try
        {
            rfidManager = RFIDManager.getInstance();  // Create instance
            handler = null;
            // new Handler() binds to the looper of the thread that creates it, so it is built on
            // the UI thread while Connect waits up to 10 s. If Connect itself runs on the UI
            // thread, runOnUiThread runs the block at once, handler is already set and no wait
            // happens.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler = new Handler();
                    synchronized (stateLock) {stateLock.notify();}}});
            synchronized (stateLock)
            {try {if (handler == null) stateLock.wait(10000);}catch (Exception ex){}}
            // The callback is created and registered before any Open or Bluetooth connect, since
            // connectBluetooth waits for its state 1 report.
            rfidCallback = new RFIDCallback(handler) {
                @Override
                public void onNotifyChangedState(int nState)
                {
                    super.onNotifyChangedState(nState);
                    Log.d("KALIPSO", "State:" + CUtil.IntToString(nState));
                    // States 1 and 2 set the connected flag and wake any wait on stateLock, such
                    // as connectBluetooth's. States 11 and 13 are both forwarded as trigger press,
                    // 12 and 14 as trigger release, and any other state is only logged.
                    if (nState == 1) {
                        connected.set(true);
                        synchronized (stateLock) {
                            stateLock.notify();
                        }
                    } else if (nState == 2) {
                        connected.set(false);
                        synchronized (stateLock) {
                            stateLock.notify();
                        }
                    } else if (nState == 11)
                    {
                        if (eventsListener != null) eventsListener.ScannerTriggerPressed();
                    }
                    else if (nState == 12)
                    {
                        if (eventsListener != null) eventsListener.ScannerTriggerReleased();
                    }
                    else if (nState == 13)
                    {
                        if (eventsListener != null) eventsListener.ScannerTriggerPressed();
                    }
                    else if (nState == 14)
                    {
                        if (eventsListener != null) eventsListener.ScannerTriggerReleased();
                    }
                }
                @Override
                public void onNotifyReceivedPacket(RecvPacket recvPacket) {
                    super.onNotifyReceivedPacket(recvPacket);
                    // Every packet, whether an inventory report or a read reply, goes through
                    // handleReceivedPacket.
                    handleReceivedPacket(recvPacket);
                }
            };
            rfidManager.RegisterRFIDCallback(rfidCallback);
            // Up to four rounds 100 ms apart; each round tries module 3 and falls back to module
            // 2, and openedModule keeps whichever was tried last.
            if (connectionType == ConnectionType.USB || connectionType == ConnectionType.INTERNAL)
                {
                  for (int ndx=0;ndx<4;ndx++)
                    {
                        openedModule = 3;
                        status = rfidManager.Open(3);
                        if (status != 0)
                        {   // Fall back to module 2
                            openedModule=2;
                            status = rfidManager.Open(2);
                        }
                        if (status == 0) break;
                        try {Thread.sleep(100L);}
                        catch (Exception ex) {}
                    }
                }
            else if (connectionType == ConnectionType.BLUETOOTH)
                { // Connecting using bluetooth
                    // The Bluetooth link is made first, then module 1 is opened with the same
                    // four-try, 100 ms retry loop.
                    connectBluetooth(ctx,CUtil.ParseBluetoothAddress(connectionParameters));
                    for (int ndx=0;ndx<4;ndx++)
                    {
                        openedModule=1;
                        status = rfidManager.Open(1);
                        if (status == 0) break;
                        try {Thread.sleep(100L);}
                        catch (Exception ex) {}
                    }
                }
            else throw new KExternalRfidAPIException("Unsupported connection type!");
            // status holds the last Open result, so four failed rounds end here.
            if (status != 0) throw new KExternalRfidAPIException("Unable to connect to device!");
            rfidManager.SetTriggerMode(1);
        }
        catch (KExternalRfidAPIException kex)
            {
                Disconnect(ctx,"");
                throw kex;
            }
        catch (Exception ex)
            {
                Disconnect(ctx,"");
                throw new KExternalRfidAPIException(CUtil.ExceptionMessage(ex));
            }
        this.eventsListener = eventsInterface;  // Set events listener now we have successfully connected
        readPending.set(false);  // Reading not started yet
        tagList = null;  // Clear tag list
    }

    /**
     * Unregisters the callback, closes the reader and, for a Bluetooth session, drops the link,
     * then clears the manager so checkReady fails until the next Connect. With no manager it only
     * clears the callback and listener fields.
     */
    @Override
    public void Disconnect(Context ctx, String options) throws KExternalRfidAPIException
    {
        if (rfidManager != null)
            {
                if (rfidCallback != null) rfidManager.UnregisterRFIDCallback(rfidCallback);
                rfidManager.Close();
                if (openedModule==1) rfidManager.DisconnectBTDevice();
                rfidManager = null;
            }
        rfidCallback = null;
        eventsListener = null;
    }

    /**
     * Maps a case-insensitive parameter name to a reader query and returns its value as text;
     * names not listed throw. QValue, Session and InventoryStatusAction all read the same
     * ParamOfInvent record. Region always throws, with the available regions in the message.
     */
    @Override
    public String GetReaderParameter(Context ctx, String parameterID, String options) throws KExternalRfidAPIException
    {
        checkReady();
        if (parameterID.equalsIgnoreCase("QValue"))
            {
                ParamOfInvent paramOfInvent = new ParamOfInvent();
                if (rfidManager.GetInventoryParam(paramOfInvent) != 0)
                    throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
                return CUtil.IntToString(paramOfInvent.q);
            }
        else if (parameterID.equalsIgnoreCase("Session"))
            {
                ParamOfInvent paramOfInvent = new ParamOfInvent();
                if (rfidManager.GetInventoryParam(paramOfInvent) != 0)
                    throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
                switch (paramOfInvent.session)
                    {
                        case 0: return "0";
                        case 1: return "1";
                        case 2: return "2";
                        case 3: return "3";
                        default: throw new KExternalRfidAPIException("Unknown session state!");
                    }
            }
        else if (parameterID.equalsIgnoreCase("InventoryStatusAction"))
            {
                ParamOfInvent paramOfInvent = new ParamOfInvent();
                if (rfidManager.GetInventoryParam(paramOfInvent) != 0)
                    throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
                // Flag codes 0, 1 and 2 map to A, B and AB, names that SetReaderParameter accepts;
                // any other code throws.
                switch (paramOfInvent.inventoryFlag)
                    {
                        case 0: return "A";
                        case 1: return "B";
                        case 2: return "AB";
                        default: throw new KExternalRfidAPIException("Unknown Flag state!");
                    }
            }
        else if (parameterID.equalsIgnoreCase("TxPower"))
            return CUtil.IntToString(rfidManager.GetTxPower());
        else if (parameterID.equalsIgnoreCase("MaxTxPower"))
            return CUtil.IntToString(rfidManager.GetMaxPower());
        else if (parameterID.equalsIgnoreCase("Region"))
            throw new KExternalRfidAPIException("Reader does not support retrieving current Region!\r\nAvailable regions are:" + rfidManager.GetAvailableRegion());
        else if (parameterID.equalsIgnoreCase("AvailableRegions"))
            return rfidManager.GetAvailableRegion();
        else if (parameterID.equalsIgnoreCase("VibratorEnabled"))
            return CUtil.IntToString(rfidManager.GetVibState());
        else if (parameterID.equalsIgnoreCase("BeepVolume"))
        {
            // Only buzzer levels 0 to 2 are reported; any other value throws rather than being
            // returned as a number.
            switch (rfidManager.GetBuzzerVol())
                {
                case 0: return"0";
                case 1: return "1";
                case 2: return "2";
                default: throw new KExternalRfidAPIException("Unknown Beep volume state!");
                }
        }
        throw new KExternalRfidAPIException("Getting parameter " + parameterID +  " not supported!");
    }

    /**
     * Runs a timed inventory and returns what it collected: configureInventory with duplicate
     * filtering on, then tagList is created so handleReceivedPacket adds to it, the reader runs
     * for defaultTimeout ms, and the list is taken and detached.
     */
    @Override
    public List<KExternalRfidTagInformation> GetTagList(Context ctx, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, MemoryBank returnBank,
                                                 int returnOffset, int returnLength, String options) throws KExternalRfidAPIException
    {
        checkReady();
        configureInventory(ctx, selectBank, selectData, selectOffset, selectLength, returnBank, returnOffset, returnLength, options, defaultTimeout, true);
        readPending.set(false);  // Reading not started yet
        // Created after configureInventory, which nulls it, and before StartInventory, so no early
        // report goes to the listener instead.
        tagList = new ArrayList<>();  // Enable tag list to be returned
        rfidManager.StartInventory();
        // The sleep alone sets the inventory length; an interrupt ends it early and the tags
        // collected so far are returned.
        try {Thread.sleep(defaultTimeout);}catch (Exception ex) {}
        rfidManager.Stop();
        // The list is taken before tagList is cleared, so later packets go to the listener and not
        // into the returned list.
        ArrayList<KExternalRfidTagInformation> returns = tagList;
        tagList = null;  // Disable the list
        return returns;
    }

    /**
     * Reports 1 when a manager exists and its reader is open, otherwise 0.
     */
    @Override
    public int IsConnected(Context ctx, String options) throws KExternalRfidAPIException
    {
        if (rfidManager == null) return 0;
        if (rfidManager.IsOpened()) return 1; else return 0;
    }

    /**
     * Kills one tag chosen by the optional mask, using the kill password: an empty password is
     * sent as "0", any other with a "0x" prefix. Status -100 is reported as a timeout and other
     * non-zero values as errors, after the reader is stopped. The returned record holds only the
     * tag ID, with four characters removed from each end of what the SDK reported.
     */
    @Override
    public KExternalRfidTagInformation KillTag(Context ctx, String password, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, String options) throws KExternalRfidAPIException
    {
        checkReady();
        applySelectMask(selectBank, selectData, selectOffset, selectLength, defaultTimeout);
        // The three format setters are called with 0 after the mask, as in every tag access method
        // here.
        rfidManager.SetResultType(0);
        rfidManager.SetDataFormat(0);
        rfidManager.SetTxDataFormat(0);

        AccessTag tagAccess = new AccessTag();
        if (password.length() == 0) tagAccess.killPwd="0"; else tagAccess.killPwd="0x" + password;
        int status = rfidManager.KillTag(tagAccess);
        if (status != 0)
            {
            rfidManager.Stop();
            readPending.set(false);  // Reading not started yet
            if (status==-100) throw new KExternalRfidAPIException("Timeout trying to kill tag!");
            else throw new KExternalRfidAPIException("Error killing tag!");
            }
        rfidManager.Stop();
        KExternalRfidTagInformation tagInfo = new KExternalRfidTagInformation();
        tagInfo.tagID = tagAccess.tagId.toUpperCase();
        tagInfo.tagID = CUtil.StringMid(tagInfo.tagID, 4);
        tagInfo.tagID = CUtil.StringLeft(tagInfo.tagID, tagInfo.tagID.length() - 4);  // Remove last 4 characters
        Log.d("KALIPSO", "Killed tag " + tagInfo.tagID);
        return tagInfo;
    }

    /**
     * Reads readLength bytes from readBank starting at byte offset readOffset. The data arrives as
     * a packet, so the method sets readPending, issues the read, then waits on readLock for
     * handleReceivedPacket to hand it over. The tag ID is trimmed the same way as in KillTag.
     */
    @Override
    public KExternalRfidTagInformation ReadTag(Context ctx, MemoryBank readBank, int readOffset, int readLength, String readPassword, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, String options) throws KExternalRfidAPIException
    {
        checkReady();
        applySelectMask(selectBank, selectData, selectOffset, selectLength, defaultTimeout);
        rfidManager.SetResultType(0);
        rfidManager.SetDataFormat(0);
        rfidManager.SetTxDataFormat(0);

        // Translate memory bank and offset
        if ((readOffset % 2) != 0) throw new KExternalRfidAPIException("Start address must be multiple of 2!");
        // SDK bank codes for reads: Reserved 0, EPC 1, TID 2, USER 4; EPCID and other banks are
        // rejected here, unlike WriteTag, which accepts EPCID.
        int dataType;
        if (readBank==KExternalRfidAPI.MemoryBank.Reserved)
            dataType = 0;
        else if (readBank==KExternalRfidAPI.MemoryBank.EPC)
            dataType = 1;
        else if (readBank==KExternalRfidAPI.MemoryBank.TID)
            dataType = 2;
        else if (readBank==KExternalRfidAPI.MemoryBank.USER)
            dataType = 4;
        else throw new KExternalRfidAPIException("Unsupported or invalid read memory bank specified!");

        // Set before the read is issued so a fast reply is already routed to read handling, and
        // dataReceived is cleared so a reply from an earlier read does not count.
        readPending.set(true);
        dataReceived.set(false);  // Reading not started yet
        tagList = null;  // Clear tag list (disabled)
        // Rounds the byte count up to whole words: 3 bytes become 2 words, 4 bytes stay 2. With
        // readOffset 4 the read starts at word 2.
        int readWords = ((readLength % 2) == 0) ? (readLength / 2) : (readLength + 1)/2;

        AccessTag tagAccess = new AccessTag();
        tagAccess.length = readWords;
        tagAccess.offset = readOffset / 2;  // Convert from byte to words
        tagAccess.memBank= dataType;
        if (readPassword.length() == 0) tagAccess.acsPwd ="0"; else tagAccess.acsPwd="0x" + readPassword;
        int status = rfidManager.ReadTag(tagAccess);
        if (status != 0)
            {
            rfidManager.Stop();
            readPending.set(false);  // Reading not started yet
            if (status==-100) throw new KExternalRfidAPIException("Timeout trying to read data from tag!");
            else throw new KExternalRfidAPIException("Error reading data from tag!");
            }
        // Command has been successfully sent, we now need to wait for data
        synchronized (readLock)
            {
                // Waits only if the packet has not already arrived. A timeout is reported once the
                // reader has been stopped.
                try {if (!dataReceived.get()) readLock.wait(defaultTimeout);}
                catch (Exception ex) {}
            }
        // The reader is stopped and readPending cleared whether or not data came, so later packets
        // go back to inventory handling.
        rfidManager.Stop();
        readPending.set(false);  // Done reading tag now
        if (!dataReceived.get()) throw new KExternalRfidAPIException("Timeout trying to read data from tag!");
        KExternalRfidTagInformation tagInfo = new KExternalRfidTagInformation();
        tagInfo.tagID = tagAccess.tagId.toUpperCase();
        tagInfo.tagID = CUtil.StringMid(tagInfo.tagID, 4);
        tagInfo.tagID = CUtil.StringLeft(tagInfo.tagID, tagInfo.tagID.length() - 4);  // Remove last 4 characters
        tagInfo.readValue = receivedData;
        // The reply covers whole words, so it is cut to two characters per requested byte:
        // readLength 3 keeps 6 of the 8 characters that two words give.
        tagInfo.readValue = CUtil.StringLeft(tagInfo.readValue, readLength * 2);  // Only return requested characters.
        Log.d("KALIPSO", "Read: " + tagInfo.readValue + " from tag " + tagInfo.tagID);
        return tagInfo;
    }

    /**
     * Changes one reader setting by case-insensitive name; unknown names throw. The three
     * inventory parameters read the current ParamOfInvent, change one field and write it back, so
     * the other fields keep their values.
     */
    @Override
    public void SetReaderParameter(Context ctx, String parameterID, String value, String options) throws KExternalRfidAPIException
    {
        checkReady();
        if (parameterID.equalsIgnoreCase("QValue"))
            {
                ParamOfInvent paramOfInvent = new ParamOfInvent();
                if (rfidManager.GetInventoryParam(paramOfInvent) != 0)
                    throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
                paramOfInvent.q = CUtil.StringToInt(value);
                if (rfidManager.SetInventoryParam(paramOfInvent) != 0)
                    throw new KExternalRfidAPIException("Error writing ParamOfInvent setting!");
            }
        else if (parameterID.equalsIgnoreCase("Session"))
        {
            ParamOfInvent paramOfInvent = new ParamOfInvent();
            if (rfidManager.GetInventoryParam(paramOfInvent) != 0)
                throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
            int s = CUtil.StringToInt(value);
            if (s==0) paramOfInvent.session=0;
            else if (s==1) paramOfInvent.session=1;
            else if (s==2) paramOfInvent.session=2;
            else if (s==3) paramOfInvent.session=3;
            else throw new KExternalRfidAPIException("Invalid session value specified!");
            if (rfidManager.SetInventoryParam(paramOfInvent) != 0)
                throw new KExternalRfidAPIException("Error setting Inventory Session setting!");
        }
        else if (parameterID.equalsIgnoreCase("InventoryStatusAction"))
        {
            ParamOfInvent paramOfInvent = new ParamOfInvent();
            if (rfidManager.GetInventoryParam(paramOfInvent) != 0)
                throw new KExternalRfidAPIException("Error reading current ParamOfInvent setting!");
            // AB_FLIP is accepted as a synonym of AB and both store 2, so reading the value back
            // returns "AB".
            if (value.equalsIgnoreCase("A")) paramOfInvent.inventoryFlag=0;
            else if (value.equalsIgnoreCase("B")) paramOfInvent.inventoryFlag=1;
            else if (value.equalsIgnoreCase("AB") || value.equalsIgnoreCase("AB_FLIP")) paramOfInvent.inventoryFlag=2;
            else throw new KExternalRfidAPIException("Invalid Flag value specified!");
            if (rfidManager.SetInventoryParam(paramOfInvent) != 0)
                throw new KExternalRfidAPIException("Error setting Inventory Flag setting!");
        }
        else if (parameterID.equalsIgnoreCase("TxPower"))
            {
                // Accepts 0 up to the reader's GetMaxPower value, inclusive; both limits are
                // checked before the SDK call.
                int iPower = CUtil.StringToInt(value);
                if (iPower < 0) throw new KExternalRfidAPIException("Invalid power value!");
                if (iPower > rfidManager.GetMaxPower())
                    throw new KExternalRfidAPIException("Invalid power value!\r\nMax power value is " + CUtil.IntToString(rfidManager.GetMaxPower()));
                if (rfidManager.SetTxPower(iPower) != 0)
                    throw new KExternalRfidAPIException("Error setting TxPower!");
            }
        else if (parameterID.equalsIgnoreCase("Region"))
            {
                // The region name is uppercased before it is sent, and on failure the message
                // lists the available regions.
                if (rfidManager.SetRegion(value.toUpperCase()) != 0)
                    throw new KExternalRfidAPIException("Error setting Region!\r\nAvailable regions are:" + rfidManager.GetAvailableRegion());
            }
        else if (parameterID.equalsIgnoreCase("VibratorEnabled"))
            {
                // The value is passed to the SDK as given, unlike BeepVolume, which allows only 0,
                // 1 or 2.
                if (rfidManager.SetVibState(CUtil.StringToInt(value)) != 0)
                    throw new KExternalRfidAPIException("Error setting Vibrator state!");
            }
        else if (parameterID.equalsIgnoreCase("BeepVolume"))
        {
            int v = 0;
            int iv = CUtil.StringToInt(value);
            if (iv==0)v=0;
            else if (iv==1)v=1;
            else if (iv==2)v=2;
            else throw new KExternalRfidAPIException("Invalid Beep volume!");
            if (rfidManager.SetBuzzerVol(v) != 0)
                throw new KExternalRfidAPIException("Error setting Beep Volume state!");
        }
        else throw new KExternalRfidAPIException("Setting parameter " + parameterID +  " not supported!");
    }

    /**
     * Locks or unlocks one zone of a selected tag using the access password. lockData picks the
     * zone's bit and lockMask is 0 for Open or that same bit for Secured. Unknown zone, state or
     * type values throw before any command is sent, and the tag ID is trimmed as in KillTag.
     */
    @Override
    public KExternalRfidTagInformation SetTagLockState(Context ctx, LockZone lockZone, String password, LockState lockState, LockType lockType, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, String options) throws KExternalRfidAPIException
    {
        checkReady();
        applySelectMask(selectBank, selectData, selectOffset, selectLength, defaultTimeout);
        rfidManager.SetResultType(0);
        rfidManager.SetDataFormat(0);
        rfidManager.SetTxDataFormat(0);

        int lockData = 0; // What memory bank, if any, should be locked
        if (lockZone == LockZone.EPCMemoryBank) lockData = 0x20;
        else if (lockZone == LockZone.TIDMemoryBank) lockData = 0x80;
        else if (lockZone == LockZone.USERMemoryBank) lockData = 0x200;
        else if (lockZone == LockZone.AccessPassword) lockData = 0x08;
        else if (lockZone == LockZone.KillPassword) lockData=0x02;
        else throw new KExternalRfidAPIException("Unsupported or invalid Lock Zone specified.");
        int lockMask = 0; // What to do with the memory banks selected to lock
        if (lockState == LockState.Open) lockMask = 0;
        else if (lockState == LockState.Secured) lockMask = lockData;
        else throw new KExternalRfidAPIException("Unsupported or invalid Lock State specified.");
        AccessTag tagAccess = new AccessTag();
        if (password.length() == 0) tagAccess.acsPwd ="0"; else tagAccess.acsPwd="0x" + password;
        int status;
        // Both calls take the same zone bits, mask and password and differ only in the SDK command
        // sent.
        if (lockType==KExternalRfidAPI.LockType.Open)
            status = rfidManager.LockTag(lockData, lockMask, tagAccess);  // Send command to lock tag with existing password.
        else if (lockType==KExternalRfidAPI.LockType.Permanent)
            status = rfidManager.PermaLockTag(lockData, lockMask, tagAccess);  // Send command to permanently lock tag with existing password.
        else throw new KExternalRfidAPIException("Unsupported or invalid Lock Type specified.");
        if (status != 0)
        {
            rfidManager.Stop();
            readPending.set(false);  // Reading not started yet
            if (status==-100) throw new KExternalRfidAPIException("Timeout trying to set lock state to tag!");
            else throw new KExternalRfidAPIException("Error setting lock state to tag!");
        }
        rfidManager.Stop();
        KExternalRfidTagInformation tagInfo = new KExternalRfidTagInformation();
        tagInfo.tagID = tagAccess.tagId.toUpperCase();
        tagInfo.tagID = CUtil.StringMid(tagInfo.tagID, 4);
        tagInfo.tagID = CUtil.StringLeft(tagInfo.tagID, tagInfo.tagID.length() - 4);  // Remove last 4 characters
        Log.d("KALIPSO", "Set Lock State  to tag " + tagInfo.tagID);
        return tagInfo;
    }

    /**
     * Writes a new access password, a new kill password or both to the reserved bank of a selected
     * tag, skipping any left empty. Each password is left-padded with zeros to eight characters
     * and written as two words: "1234" becomes "00001234". Each write is followed by a reader
     * stop, and a failed first write throws before the second is tried.
     */
    @Override
    public KExternalRfidTagInformation SetTagPassword(Context ctx, String accessPassword, String newAccessPassword, String newKillPassword, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, String options) throws KExternalRfidAPIException
    {
        checkReady();
        applySelectMask(selectBank, selectData, selectOffset, selectLength, defaultTimeout);
        rfidManager.SetResultType(0);
        rfidManager.SetDataFormat(0);
        rfidManager.SetTxDataFormat(0);

        KExternalRfidTagInformation tagInfo = new KExternalRfidTagInformation();
        if (!newAccessPassword.equals(""))
            { // Access password should be assigned...
                String passwordData = "00000000" + newAccessPassword; // Data to be written
                passwordData = CUtil.StringRight(passwordData, 8);
                AccessTag tagAccess = new AccessTag();
                tagAccess.length = 2;
                tagAccess.offset=2;  // Reserved memory region offset in words where passwords are located.
                tagAccess.memBank= 0;  // Reserved memory bank
                tagAccess.wTagData = passwordData;
                if (accessPassword.length() == 0) tagAccess.acsPwd ="0"; else tagAccess.acsPwd="0x" + accessPassword;
                int status = rfidManager.WriteTag(tagAccess);  // Write the new access password
                if (status != 0)
                    {
                        rfidManager.Stop();
                        readPending.set(false);  // Reading not started yet
                        if (status==-100) throw new KExternalRfidAPIException("Timeout trying to write access password to tag!");
                        else throw new KExternalRfidAPIException("Error writing access password to tag!");
                    }
                rfidManager.Stop();
                accessPassword = newAccessPassword;
                tagInfo.tagID = tagAccess.tagId.toUpperCase();
                tagInfo.tagID = CUtil.StringMid(tagInfo.tagID, 4);
                tagInfo.tagID = CUtil.StringLeft(tagInfo.tagID, tagInfo.tagID.length() - 4);  // Remove last 4 characters
            }
        // The kill password write uses the new access password once set. If both are set, tagID
        // comes from the second write, and if neither is set it stays empty.
        if (!newKillPassword.equals(""))
            { // Kill password should be assigned...
                String passwordData = "00000000" + newKillPassword; // Data to be written
                passwordData = CUtil.StringRight(passwordData, 8);
                AccessTag tagAccess = new AccessTag();
                tagAccess.length = 2;
                tagAccess.offset=0;  // Reserved memory region offset in words where passwords are located.
                tagAccess.memBank= 0;  // Reserved memory bank
                tagAccess.wTagData = passwordData;
                if (accessPassword.length() == 0) tagAccess.acsPwd ="0"; else tagAccess.acsPwd="0x" + accessPassword;
                int status = rfidManager.WriteTag(tagAccess);  // Write the new kill password
                if (status != 0)
                    {
                        rfidManager.Stop();
                        readPending.set(false);  // Reading not started yet
                        if (status==-100) throw new KExternalRfidAPIException("Timeout trying to write kill password to tag!");
                        else throw new KExternalRfidAPIException("Error writing kill password to tag!");
                    }
                rfidManager.Stop();
                tagInfo.tagID = tagAccess.tagId.toUpperCase();
                tagInfo.tagID = CUtil.StringMid(tagInfo.tagID, 4);
                tagInfo.tagID = CUtil.StringLeft(tagInfo.tagID, tagInfo.tagID.length() - 4);  // Remove last 4 characters
            }
        Log.d("KALIPSO", "SetPassword: to tag " + tagInfo.tagID);
        return tagInfo;
    }

    /**
     * Starts an inventory and returns at once; tags reach the listener one at a time because
     * tagList stays null, and StopInventory stops the reader.
     */
    @Override
    public void StartInventory(Context ctx, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, boolean filterDuplicates, MemoryBank returnBank, int returnOffset, int returnLength, String options) throws KExternalRfidAPIException
    {
        checkReady();
        configureInventory(ctx, selectBank, selectData, selectOffset, selectLength, returnBank, returnOffset, returnLength, options, 0, filterDuplicates);
        tagList = null;  // Clear tag list (disabled)
        rfidManager.StartInventory();
    }

    /**
     * Stops whatever the reader is running; a non-zero SDK return throws.
     */
    @Override
    public void StopInventory(Context ctx, String options) throws KExternalRfidAPIException
    {
        checkReady();
        if (rfidManager.Stop() != 0) throw new KExternalRfidAPIException("Error stopping inventory!");
    }

    /**
     * Writes writeValue to writeBank starting at byte offset writeOffset, then returns the trimmed
     * tag ID as in KillTag. Data must be whole words of four characters, so "ABCD1234" writes 2
     * words. For EPCID, writeOffset 4 becomes word 2 and then word 4.
     */
    @Override
    public KExternalRfidTagInformation WriteTag(Context ctx, MemoryBank writeBank, int writeOffset, String writeValue, String writePassword, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, String options) throws KExternalRfidAPIException
    {
        checkReady();
        applySelectMask(selectBank, selectData, selectOffset, selectLength, defaultTimeout);
        rfidManager.SetResultType(0);
        rfidManager.SetDataFormat(0);
        rfidManager.SetTxDataFormat(0);

        // Translate memory bank and offset
        if ((writeOffset % 2) != 0) throw new KExternalRfidAPIException("Start address must be multiple of 2!");
        // Four characters make one word, so the length must be a multiple of 4 characters, which
        // is a multiple of 2 bytes.
        if ((writeValue.length() % 4) != 0) throw new KExternalRfidAPIException("Data length must be multiple of 2!");
        int dataType;
        if (writeBank==KExternalRfidAPI.MemoryBank.Reserved)
            dataType = 0;
        else if (writeBank==KExternalRfidAPI.MemoryBank.EPC || writeBank==KExternalRfidAPI.MemoryBank.EPCID)
            dataType = 1;
        else if (writeBank==KExternalRfidAPI.MemoryBank.TID)
            dataType = 2;
        else if (writeBank==KExternalRfidAPI.MemoryBank.USER)
            dataType = 4;
        else throw new KExternalRfidAPIException("Unsupported or invalid read memory bank specified!");

        AccessTag tagAccess = new AccessTag();
        tagAccess.length = writeValue.length()/4;  // Number of words to write
        tagAccess.offset=writeOffset / 2;  // Convert from bytes to words
        if (writeBank == KExternalRfidAPI.MemoryBank.EPCID) tagAccess.offset +=2;  // Skip CRC and PC code (4 bytes)
        tagAccess.memBank= dataType;
        tagAccess.wTagData = writeValue;
        if (writePassword.length() == 0) tagAccess.acsPwd="0"; else tagAccess.acsPwd="0x" + writePassword;
        int status = rfidManager.WriteTag(tagAccess);
        if (status != 0)
            {
                rfidManager.Stop();
                readPending.set(false);  // Reading not started yet
                if (status==-100) throw new KExternalRfidAPIException("Timeout trying to write data to tag!");
                else throw new KExternalRfidAPIException("Error writing data to tag!");
            }
        rfidManager.Stop();
        KExternalRfidTagInformation tagInfo = new KExternalRfidTagInformation();
        tagInfo.tagID = tagAccess.tagId.toUpperCase();
        tagInfo.tagID = CUtil.StringMid(tagInfo.tagID, 4);
        tagInfo.tagID = CUtil.StringLeft(tagInfo.tagID, tagInfo.tagID.length() - 4);  // Remove last 4 characters
        Log.d("KALIPSO", "Write: " + writeValue + " to tag " + tagInfo.tagID);
        return tagInfo;
    }

    /**
     * Always throws; this interface offers no raw command path.
     */
    @Override
    public String SendCommand(Context ctx, String command, String options) throws KExternalRfidAPIException
        { throw new KExternalRfidAPIException("SendCommand not implemented on this interface!"); }

    /**
     * Always throws; tag locating is not offered by this interface.
     */
    @Override
    public void StartTagLocating(Context ctx, MemoryBank selectBank, String selectData, int selectOffset, int selectLength, String options) throws KExternalRfidAPIException
    { throw new KExternalRfidAPIException("StartTagLocating not implemented on this interface!"); }

    /**
     * Always throws, matching StartTagLocating.
     */
    @Override
    public void StopTagLocating(Context ctx, String options) throws KExternalRfidAPIException
    { throw new KExternalRfidAPIException("StopTagLocating not implemented on this interface!"); }
}
