/*
 * Wraps a vendor RFID Reader object and exposes parameter access, tag kill/lock/read/write,
 * asynchronous and synchronous inventory, and a Bluetooth carrier test. Most methods go through
 * mSilionReader, so it must be set before they are called. Tag operations share one pattern:
 * select antenna 1, set the access password, build an EPC filter, then try the command up to
 * twice. Inventory keeps a small amount of state (an empty-read counter and a start timestamp)
 * that decides when to post a transceiver reset to a private handler thread. Region and hop-table
 * changes are also saved to flash as a bitmap over FreqHopTable.ALL_AVAILABLE.
 */
package com.honeywell.rfidservice.rfid;

import android.os.Handler;
import android.os.HandlerThread;

import com.miderix.api.cls.Comm_Bluetooth;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.rfidservice.Common;
import com.honeywell.rfidservice.rfid.Gen2.LockBank;
import com.honeywell.rfidservice.rfid.Gen2.LockType;
import com.honeywell.rfidservice.rfid.Gen2.Session;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.AntPower;
import com.norrilin.DataListener;
import com.norrilin.Functional;
import com.norrilin.Gen2.Gen2LockAction;
import com.norrilin.Gen2.Gen2Password;
import com.norrilin.Gen2.Gen2TagFilter;
import com.norrilin.Gen2.SessionE;
import com.norrilin.ParamNames;
import com.norrilin.Reader;
import com.norrilin.ReaderException;
import com.norrilin.Region.RegionE;
import com.norrilin.SimpleReadPlan;
import com.norrilin.TagProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one HandlerThread for its lifetime; release() stops it and drops the reader and listener.
 */
public class RfidReader {

    private static final String TAG = "RfidReader";

    /**
     * Total attempts per tag command: the counter is decremented after each failure and the error
     * is thrown when it drops below 1, so 2 means one retry.
     */
    private static final int CMD_TRY_MAX_COUNT = 2;
    /**
     * Used by setPassword when the caller passes null.
     */
    private static final String DEFAULT_ACCESS_PWD = "00000000";

    private Reader mSilionReader;
    private OnTagReadListener mTagReadListener;

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    
    /**
     * Time of the last accepted flash write, used to drop writes that come within 50 ms of it.
     */
    private long mPrevWriteTime;

    /**
     * Registered with the reader at most once; later listener changes only swap mTagReadListener.
     */
    private DataListener mSilionListener;

    // Data read valid check var
    private int mDataValidCheckCount = 0;
    /**
     * Set to the start time of an async read and set to -1 once a non-empty batch arrives, so a
     * positive value at stopRead means no tag data was seen.
     */
    private long mDataValidCheckTime = 0;

    // Carrier test
    private byte[] bSetCarrierPower = {(byte) 0xFF, 0x17, (byte) 0xAA, 0x4D, 0x6F, 0x64, 0x75, 0x6C, 0x65, 0x74, 0x65, 0x63, 0x68, (byte) 0xAA, 0x04, 0x0C,
            0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x05, (byte) 0xDC, (byte) 0x9C, (byte) 0xBB, 0x3F, (byte) 0xE4};
    /**
     * The power and frequency frames are instance arrays patched in place by startCarrierTest, so
     * values from the last call remain in them.
     */
    private byte[] bSetCarrierFreq = {(byte) 0xFF, 0x16, (byte) 0xAA, 0x4D, 0x6F, 0x64, 0x75, 0x6C, 0x65, 0x74, 0x65, 0x63, 0x68, (byte) 0xAA, 0x27, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x0D, (byte) 0xF9, 0x26, (byte) 0xFD, (byte) 0xBB, (byte) 0xEA, (byte) 0x95};
    private byte[] bStartCarrierTest = {(byte) 0xFF, 0x0F, (byte) 0xAA, 0x4D, 0x6F, 0x64, 0x75, 0x6C, 0x65, 0x74, 0x65, 0x63, 0x68, (byte) 0xAA, 0x31, 0x01,
            (byte) 0xDC, (byte) 0xBB, 0x26, (byte) 0x89};
    /**
     * Sent unchanged, so it is static and never patched.
     */
    private static final byte[] bStopCarrierTest = {(byte) 0xFF, 0x0F, (byte) 0xAA, 0x4D, 0x6F, 0x64, 0x75, 0x6C, 0x65, 0x74, 0x65, 0x63, 0x68, (byte) 0xAA, 0x31,
            0,
            (byte) 0xDB, (byte) 0xBB, 0x31, (byte) 0xA8};
    // crc16 table
    private static int[] crcTable = {0x0000, 0x1021, 0x2042, 0x3063, 0x4084, 0x50a5, 0x60c6, 0x70e7, 0x8108, 0x9129, 0xa14a, 0xb16b, 0xc18c,
            0xd1ad, 0xe1ce, 0xf1ef};

    /**
     * The thread is started here so that mHandler has a looper to post transceiver resets to.
     */
    public RfidReader() {
        mHandlerThread = new HandlerThread("RfidReader");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public boolean available() {
        return mSilionReader != null;
    }

    /**
     * The device reports an Integer; it is widened to float with no scaling.
     */
    public float getTemperature() throws RfidReaderException {
        float temp = 0;
        temp = ((Integer) getParam(ParamNames.Reader_Radio_Temperature)).intValue();
        return temp;
    }

    public void setAntennaPower(AntennaPower[] powers) throws RfidReaderException {
        AntPower[] ants = AntennaPower.toSilionAntPowerArray(powers);

        // An empty conversion result leaves the device setting unchanged.
        if (ants.length > 0) {
            setParam(ParamNames.Reader_Perma_Radio_PortPowerList, ants);
        }
    }

    public void setSession(Session session) throws RfidReaderException {
        setParam(ParamNames.Reader_Gen2_Session, Session.getSilionSession(session));
    }

    /**
     * Turns the library's checked ReaderException into RfidReaderException with the same message.
     */
    private Object getParam(String paramName) throws RfidReaderException {
        Object param = null;

        try {
            param = mSilionReader.paramGet(paramName);
        } catch (ReaderException e) {
            throw new RfidReaderException(e.GetMessage());
        }

        return param;
    }

    private void setParam(String paramName, Object param) throws RfidReaderException {
        try {
            mSilionReader.paramSet(paramName, param);
        } catch (ReaderException e) {
            throw new RfidReaderException(e.GetMessage());
        }
    }

    /**
     * Reads the region from the device and decides which Region entry to report.
     */
    public Region getRegion() throws RfidReaderException {
        Region region = null;
        RegionE regionE = null;

        regionE = (RegionE) getParam(ParamNames.Reader_Region_Id);

        // The cached Common.regionId is used only when it is in range and its Region maps to the
        // same device region as reported; otherwise getHonRegion maps the device value back. So
        // when the cache agrees, the entry last passed to setRegion is returned.
        if (Common.regionId == -1 || Common.regionId >= Region.values().length || Region.values()[Common.regionId].getSilionRegion() != regionE) {
            region = Region.getHonRegion(regionE);
        } else {
            region = Region.values()[Common.regionId];
        }

        return region;
    }
    
    private void doSetRegion( Region region ) throws RfidReaderException
    {
        Log.d(TAG, "doSetRegion(" + region + ")");
        setParam(ParamNames.Reader_Region_Id, region.getSilionRegion());
    }

    public void setRegion(String region) throws RfidReaderException {
        setRegion(Region.get(region));
    }

    /**
     * Order matters: Common.regionId is updated before writeFreqsToFlash because byte 0 of the
     * flash data is that id.
     */
    public void setRegion(Region region) throws RfidReaderException {
        Log.d(TAG, "setRegion(" + region + ")");
        doSetRegion( region );
        
        Common.regionId = Region.getIndex(region);

        //
        // If region is not NA, EU and CHINA,
        // set freq_hop_table to the entire table of the region
        //
        int[] all = FreqHopTable.get(region);
        
        // Copies the region's full table into a list so it can feed both doSetFreqHopTable and
        // writeFreqsToFlash.
        ArrayList<Integer> freqList = new ArrayList<Integer>();
        
        for( int freq : all )
        {
            freqList.add( freq );
        }
        
        // For NA, Europe and China the device hop table is left as is, but the full table is still
        // written to flash below.
        if( region != Region.NA && region != Region.Europe && region != Region.China )
        {
            doSetFreqHopTable( freqList );
        }
        
        writeFreqsToFlash( freqList );
    }

    public int[] getFreqHopTable() throws RfidReaderException {
        return (int[]) getParam(ParamNames.Reader_Region_HopTable);
    }

    /**
     * Applies the list to the device first and then saves it; a device error throws before
     * anything is written to flash.
     */
    public void setFreqHopTable( List<Integer> itemList ) throws RfidReaderException {
        doSetFreqHopTable( itemList );        
        writeFreqsToFlash( itemList );
    }

    private void doSetFreqHopTable( List<Integer> itemList ) throws RfidReaderException
    {
        Log.d(TAG, "setFreqHopTable()    list size = " + itemList.size() );
        
        // Unboxes into a primitive array because the hop-table parameter is set as int[].
        int[] hopTable = new int[ itemList.size() ];
        for( int i = 0; i < itemList.size(); ++i )
        {
            hopTable[i] = itemList.get(i).intValue();
        }
        
        setParam(ParamNames.Reader_Region_HopTable, hopTable);
    }

    /**
     * Pure table lookup; it does not touch the reader.
     */
    public int[] getEntireFreqHopTable(Region region) {
        return FreqHopTable.get(region);
    }

    public String getHardwareVersion() throws RfidReaderException {
        return (String) getParam(ParamNames.Reader_Version_Hardware);
    }

    public String getSoftwareVersion() throws RfidReaderException {
        return (String) getParam(ParamNames.Reader_Version_Software);
    }

    public AntennaPower[] getAntennaPower() throws RfidReaderException {
        return AntennaPower.toHonAntPowerArray((AntPower[]) getParam(ParamNames.Reader_Perma_Radio_PortPowerList));
    }

    public Session getSession() throws RfidReaderException {
        return Session.getHonSession((SessionE) getParam(ParamNames.Reader_Gen2_Session));
    }

    /**
     * A null password becomes DEFAULT_ACCESS_PWD; the catch is needed because constructing
     * Gen2Password can throw ReaderException.
     */
    private void setPassword(String accessPassword) throws RfidReaderException {
        try {
            if (accessPassword == null) {
                accessPassword = DEFAULT_ACCESS_PWD;
            }

            Gen2Password pswd = new Gen2Password(accessPassword);

            setParam(ParamNames.Reader_Gen2_AccessPassword, pswd);
        } catch (ReaderException e) {
            throw new RfidReaderException(e.GetMessage());
        }
    }

    /**
     * Kills the tag whose EPC matches epc, using antenna 1.
     */
    public void killTag(String epc, String killPwd) throws RfidReaderException {
        setOperatingAntenna(1);

        Gen2TagFilter filter = getFilter(epc);

        byte[] pwdBts = hexStrToBytes(killPwd);

        // Packs the first four bytes big-endian, e.g. "12345678" gives 0x12345678; the string must
        // give at least four bytes, or indexing fails.
        int pwd = ((pwdBts[0] & 0xff) << 24 | (pwdBts[1] & 0xff) << 16 | (pwdBts[2] & 0xff) << 8 | (pwdBts[3] & 0xff));
        int ktryCount = CMD_TRY_MAX_COUNT;
        while (true) {
            try {
                mSilionReader.KillTag(filter, pwd);
                break;
            } catch (ReaderException e) {
                if (--ktryCount < 1)
                    throw new RfidReaderException(e.GetMessage());
            }
        }
    }

    /**
     * Maps the bank and type pair to a Gen2LockAction, then sends it with the same two-attempt
     * retry as the other tag commands.
     */
    public void lockTag(String epc, LockBank lockBank, LockType lockType, String accessPwd) throws RfidReaderException {
        Log.d(TAG, "lockTag()    epc=" + epc + "    bank=" + lockBank + "    type=" + lockType + "    password=***");

        setOperatingAntenna(1);
        setPassword(accessPwd);

        Gen2TagFilter filter = getFilter(epc);
        // Stays null if lockBank or lockType matches none of the branches below, and null is then
        // passed to LockTag.
        Gen2LockAction lockAction = null;

        // Lock Access Password
        if (lockBank == LockBank.ACCESS_PASSWORD) {
            if (lockType == LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.ACCESS_UNLOCK);
            } else if (lockType == LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.ACCESS_LOCK);
            } else if (lockType == LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.ACCESS_PERMALOCK);
            }
        }
        // Lock Kill Password
        else if (lockBank == LockBank.KILL_PASSWORD) {
            if (lockType == LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.KILL_UNLOCK);
            } else if (lockType == LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.KILL_LOCK);
            } else if (lockType == LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.KILL_PERMALOCK);
            }
        }
        // Lock EPC
        else if (lockBank == LockBank.EPC) {
            if (lockType == LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.EPC_UNLOCK);
            } else if (lockType == LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.EPC_LOCK);
            } else if (lockType == LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.EPC_PERMALOCK);
            }
        }
        // Lock TID
        else if (lockBank == LockBank.TID) {
            if (lockType == LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.TID_UNLOCK);
            } else if (lockType == LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.TID_LOCK);
            } else if (lockType == LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.TID_PERMALOCK);
            }
        }
        // Lock User
        else if (lockBank == LockBank.USER) {
            if (lockType == LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.USER_UNLOCK);
            } else if (lockType == LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.USER_LOCK);
            } else if (lockType == LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.USER_PERMALOCK);
            }
        }

        int ltryCount = CMD_TRY_MAX_COUNT;
        while (true) {
            try {
                mSilionReader.LockTag(filter, lockAction);
                break;
            } catch (ReaderException e) {
                if (--ltryCount < 1)
                    throw new RfidReaderException(e.GetMessage());
            }
        }
    }

    /**
     * Reads length words from the given bank, starting at startAddr, of the tag with the given
     * EPC, and returns them as a hex string.
     */
    public String readTagData(String epc, int bank, int startAddr, int length, String accessPassword) throws RfidReaderException {
        setOperatingAntenna(1);
        setPassword(accessPassword);

        Gen2TagFilter filter = getFilter(epc);

        int rtryCount = CMD_TRY_MAX_COUNT;
        short[] dataRead = null;
        while (true) {
            try {
                // bank is used as an ordinal into MemBankE.values(), so it must lie between 0 and
                // the number of banks minus one.
                dataRead = mSilionReader.ReadTagMemWords(filter, com.norrilin.Gen2.MemBankE.values()[bank], startAddr, length);
                break;
            } catch (ReaderException e) {
                if (--rtryCount < 1)
                    throw new RfidReaderException(e.GetMessage());
            }
        }

        String dataRtn = Functional.shorts_HexStr(dataRead);
        return dataRtn;
    }

    /**
     * Builds a filter that matches the EPC bank against the whole given EPC.
     */
    private Gen2TagFilter getFilter(String epc) throws RfidReaderException {
        byte[] epcRead = hexStrToBytes(epc);

        // Offset is fixed : (2byte CRC + 2byte PC + EPC ...)
        Gen2TagFilter filter = new Gen2TagFilter(com.norrilin.Gen2.MemBankE.EPC, 2 * 16, epcRead, epcRead.length * 8);

        // The filter starts at bit 32 and its length is the EPC byte count times 8, e.g. a 12-byte
        // EPC compares 96 bits.
        return filter;
    }

    /**
     * Writes dataHex as big-endian 16-bit words from startAddr; hexStrToShorts rejects data that
     * does not form whole words.
     */
    public void writeTagData(String epc, int bank, int startAddr, String accessPassword, String dataHex) throws RfidReaderException {
        setOperatingAntenna(1);
        setPassword(accessPassword);

        Gen2TagFilter filter = getFilter(epc);

        int wtryCount = CMD_TRY_MAX_COUNT;
        while (true) {
            try {
                mSilionReader.WriteTagMemWords(filter, com.norrilin.Gen2.MemBankE.values()[bank], startAddr, hexStrToShorts(dataHex));
                break;
            } catch (ReaderException e) {
                if (--wtryCount < 1)
                    throw new RfidReaderException(e.GetMessage());
            }
        }
    }

    public void setProfile(int profile) throws RfidReaderException {
        setParam(ParamNames.Reader_Perma_WorkProfile, profile);
    }

    public int getProfile() throws RfidReaderException {
        return (Integer) getParam(ParamNames.Reader_Perma_WorkProfile);
    }

    /**
     * Every tag operation in this class sets antenna 1 before building its filter.
     */
    private void setOperatingAntenna(int antenna) throws RfidReaderException {
        setParam(ParamNames.Reader_Tagop_Antenna, antenna);
    }

    public boolean read(TagReadOption option) {
        return read(TagAdditionData.NONE, option);
    }

    /**
     * NONE yields a null plan, which setReadPlan replaces with a plain antenna-1 plan.
     */
    public boolean read(TagAdditionData additionData, TagReadOption option) {
        boolean success = false;
        SimpleReadPlan plan = makeReadPlan(additionData);

        success = read(plan, option);

        return success;
    }

    /**
     * Sums bArr[crc] through bArr[i - 1] and keeps the low 8 bits; e.g. bytes 0x10 and 0xF5 sum to
     * 0x105, giving 0x05. Signed bytes give the same low 8 bits as unsigned ones.
     */
    private byte calSubCrc(byte[] bArr, int crc, int i) {
        int i2 = 0;
        for (int i3 = crc; i3 < i; i3++) {
            i2 += bArr[i3];
        }
        return (byte) (i2 & 255);
    }

    /**
     * Computes a 16-bit table CRC over len bytes from index i, starting from 0xffff.
     */
    private static short calcCrc(byte[] bArr, int i, int len) {
        int remainder = 0xffff;

        for (int i2 = i; i2 < i + len; i2++) {
            // Each byte is fed as two 4-bit nibbles, high nibble first; the top 4 bits of the
            // remainder select one of the 16 table entries, and masking with 0xffff keeps the
            // shift inside 16 bits.
            remainder = (crcTable[remainder >> 12] ^ ((remainder << 4) | ((bArr[i2] >> 4) & 0xf))) & 0xffff;
            remainder = (crcTable[remainder >> 12] ^ ((remainder << 4) | ((bArr[i2] >> 0) & 0xf))) & 0xffff;
        }

        return (short) remainder;
    }

    /**
     * The timestamp is taken before starting so stopRead can measure how long the read ran without
     * data.
     */
    private boolean read(SimpleReadPlan plan, TagReadOption option) {
        boolean success = false;

        setReadPlan(plan);

        mDataValidCheckTime = System.currentTimeMillis();
        int errorCode = mSilionReader.AsyncStartReading(option.getSilionOption());
        success = (errorCode == 0);

        return success;
    }

    /**
     * Example: if reading started at t and no non-empty batch arrived, stopping at t + 2000 ms is
     * past 1500 ms and posts a reset; if data arrived, the time is -1 and nothing is reset.
     */
    public boolean stopRead() {
        int code = mSilionReader.AsyncStopReading();

        if (mDataValidCheckTime > 0 && System.currentTimeMillis() - mDataValidCheckTime > 1500) {
            resetRfTransceiver();
        }

        return code == 0;
    }

    public TagReadData[] syncRead(int time) {
        return syncRead(TagAdditionData.NONE, time);
    }

    public TagReadData[] syncRead(TagAdditionData additionData, int time) {
        return syncRead(makeReadPlan(additionData), time);
    }

    /**
     * Only the first call creates and registers the DataListener; later calls only replace the
     * target it forwards to.
     */
    public void setOnTagReadListener(OnTagReadListener listener) {
        mTagReadListener = listener;

        if (mSilionListener == null) {
            mSilionListener = new DataListener() {
                @Override
                public void ReadData(com.norrilin.TagReadData[] dataRead) {
                    if (dataRead == null) {
                        Log.e(TAG, "=== com.norrilin.DataListener return null! ===");
                        return;
                    }

                    // Empty batches are dropped; the first non-empty batch also clears the start
                    // timestamp so stopRead will not reset.
                    if (dataRead.length > 0 && mTagReadListener != null) {
                        mTagReadListener.onTagRead(convertTagReadDatas(dataRead));

                        if (mDataValidCheckTime > 0)
                            mDataValidCheckTime = -1;
                    }
                }
            };

            mSilionReader.addDataListener(mSilionListener);
        }
    }

    /**
     * Ignores its argument and clears whichever listener is set; the DataListener stays registered
     * and just drops batches.
     */
    public void removeOnTagReadListener(OnTagReadListener listener) {
        mTagReadListener = null;
    }

    /**
     * Builds a Gen2 plan that also reads a fixed span of one bank with each tag, or returns null
     * for NONE.
     */
    private SimpleReadPlan makeReadPlan(TagAdditionData additionData) {
        Log.d(TAG, "makeReadPlan()    dataType = " + additionData);
        com.norrilin.Gen2.MemBankE bank = null;
        int wordCount = 0, wordPtr = 0;
        int[] ant = { 1 };

        // EPC reading starts at word 2, past the CRC and PC words, for 6 words; reserved reads
        // words 2 and 3; TID reads 6 and USER 32 words from word 0.
        switch (additionData) {
            case NONE:
                break;
            case RESERVED_BANK:
                bank = com.norrilin.Gen2.MemBankE.RESERVED;
                wordCount = 2;
                wordPtr = 2;
                break;
            case EPC_BANK:
                bank = com.norrilin.Gen2.MemBankE.EPC;
                wordCount = 6;
                wordPtr = 2;
                break;
            case TID_BANK:
                bank = com.norrilin.Gen2.MemBankE.TID;
                wordCount = 6;
                break;
            case USER_BANK:
                bank = com.norrilin.Gen2.MemBankE.USER;
                wordCount = 32;
                break;
        }

        SimpleReadPlan plan = null;

        if (bank != null) {
            // wordCount is cast to byte; the largest value used here, 32, fits.
            com.norrilin.Gen2.ReadData readData = new com.norrilin.Gen2.ReadData(bank, wordPtr, (byte) wordCount);
            plan = new SimpleReadPlan(ant, TagProtocol.TagProtocolE.Gen2, null, readData, 10);
        }

        return plan;
    }

    private void setSilionReader(Reader silionReader) {
        mSilionReader = silionReader;
    }

    /**
     * A null plan becomes a plan for antenna 1 only. A failure to set the plan is printed and
     * ignored, so the read goes ahead with whatever plan the reader already has.
     */
    private void setReadPlan(SimpleReadPlan readPlan) {
        if (readPlan == null) {
            int[] ants = { 1 };
            readPlan = new SimpleReadPlan(ants);
        }

        try {
            mSilionReader.paramSet(ParamNames.Reader_Read_Plan, readPlan);
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one blocking inventory for time and converts the result; any ReaderException gives an
     * empty array.
     */
    private TagReadData[] syncRead(SimpleReadPlan plan, int time) {

        setReadPlan(plan);

        TagReadData[] datas = null;

        try {
            // Antenna port checking is turned off before every synchronous read.
            mSilionReader.paramSet(ParamNames.Reader_Antenna_CheckPort, false);

            com.norrilin.TagReadData[] rData = mSilionReader.Read(time);

            if (rData == null) {
                Log.e(TAG, "=== com.norrilin.Reader.Read() return null! ===");
                datas = new TagReadData[0];
            } else {
                // Counts consecutive empty reads; a null result leaves the count unchanged.
                if (rData.length > 0)
                    mDataValidCheckCount = 0;
                else
                    mDataValidCheckCount++;

                // Too many empty reads in a row: reset the transceiver
                if (mDataValidCheckCount >= 5) {
                    // The counter is zeroed before the reset is posted, so the next reset needs
                    // five more empty reads in a row.
                    mDataValidCheckCount = 0;
                    resetRfTransceiver();
                }

                datas = convertTagReadDatas(rData);
            }

        } catch (ReaderException e) {
            datas = new TagReadData[0];
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Converts each library record into this package's TagReadData, keeping order and length.
     */
    private TagReadData[] convertTagReadDatas(com.norrilin.TagReadData[] datas) {
        TagReadData[] rDatas = new TagReadData[datas.length];

        for (int i = 0; i < rDatas.length; i++) {
            rDatas[i] = new TagReadData(datas[i]);
        }

        return rDatas;
    }

    /**
     * Resets the RF transceiver on the handler thread.
     */
    private void resetRfTransceiver() {
        // Posted rather than run inline so stopRead and syncRead return without waiting; the null
        // check covers release() having cleared the reader before the task runs.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mSilionReader != null) {
                    Log.i(TAG, "Long time inventory without data received, try to reset transceiver.");
                    mSilionReader.resetRfTransceiver();
                }

            }
        });
    }

    
    /**
     * Saves the region id and a bitmap of which ALL_AVAILABLE frequencies are in freqs, through
     * the Bluetooth link.
     */
    private void writeFreqsToFlash( List< Integer > freqs )
    {
        Log.d( TAG, "======== writeFreqsToFlash() ========" );
        
        long curTicks = System.currentTimeMillis();
        // A call within 50 ms of the last accepted one returns without writing anything.
        if( curTicks - mPrevWriteTime < 50 )
        {
            return;
        }
        
        mPrevWriteTime = curTicks;
        
        
        int[] ALL_AVAILABLE = FreqHopTable.ALL_AVAILABLE;
        
        // One bit per frequency of ALL_AVAILABLE, rounded up to whole bytes
        int arrIdxCountDefault = ALL_AVAILABLE.length / 8;
        // Example: 50 available frequencies give 50 / 8 = 6 bytes plus one for the remainder of 2,
        // so 7 bitmap bytes.
        if( ALL_AVAILABLE.length % 8 != 0 )
        {
            ++arrIdxCountDefault;
        }
        
        // Byte 0 holds the region id, the frequency bits follow
        int arrIdxCount = arrIdxCountDefault + 1;
        
        // With the region byte added, the 50-frequency example gives an 8-byte array.
        byte[] data = new byte[ arrIdxCount ];
        data[0] = ( byte ) Common.regionId;
        
        for( int freqIdx=0; freqIdx < ALL_AVAILABLE.length; ++freqIdx )
        {
            int freqVal = ALL_AVAILABLE[ freqIdx ];
            
            // Is freqVal in the list of frequencies to write to flash?
            boolean bFound = false;
            
            // Linear search; duplicates in freqs just set the same bit again.
            for( int freqVal1 : freqs )
            {
                if( freqVal1 == freqVal )
                {
                    bFound = true;
                    break;
                }
            }
            
            // freqIdx / 8    : index of the byte (plus 1, byte 0 is the region)
            // freqIdx % 8    : index of the bit in the byte
            int arrIdx = freqIdx / 8;
            // Example: freqIdx 10 gives array index 1 and bit 2, so data[2] gets 0x04 ORed in.
            int byteIdx = freqIdx % 8;
            
            if( bFound )
            {
                Log.d( TAG, "Found freq: " + freqVal + "    array idx : " + (arrIdx + 1) +"    byte offset : " + byteIdx );
                
                data[ arrIdx + 1 ] |= ( 1 << byteIdx );
            }
        }
        
        // The communication object must be a Comm_Bluetooth, or the cast throws
        // ClassCastException.
        Comm_Bluetooth mcc = ( Comm_Bluetooth ) mSilionReader.getCommunication();
        mcc.wirteFlash( data );

        Log.hexViewer( TAG, data );
    }
    
    /**
     * After this available() returns false; the handler thread cannot be restarted, so a released
     * instance is not reused.
     */
    public void release() {
        mHandlerThread.quit();
        mHandler.removeCallbacks(null);

        mSilionReader = null;
        mTagReadListener = null;
    }

    /**
     * An odd-length string is padded with a trailing "0", e.g. "ABC" becomes "ABC0" and gives
     * 0xAB, 0xC0; any non-hex pair throws RfidReaderException.
     */
    private static byte[] hexStrToBytes(String hex) throws RfidReaderException {
        if (hex.length() % 2 != 0) {
            hex = hex + "0";
        }

        byte[] bts = new byte[hex.length() / 2];

        for (int i = 0; i < bts.length; i++) {
            try {
                bts[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            } catch (Exception e) {
                throw new RfidReaderException("Hex string format error!");
            }
        }

        return bts;
    }

    /**
     * Joins byte pairs big-endian, e.g. 0x12, 0x34 gives 0x1234; masking with 0xFF keeps sign
     * extension out of the result.
     */
    private static short[] bytesToShorts(byte[] data) throws RfidReaderException {
        if (data.length % 2 != 0) {
            throw new RfidReaderException("Hex string format error!");
        }

        short[] sd = new short[data.length / 2];
        for (short i = 0; i < sd.length; i++) {
            sd[i] = (short) (data[i * 2] & 0xFF);
            sd[i] <<= 8;
            sd[i] |= (short) (data[(i * 2) + 1] & 0xFF);
        }

        return sd;
    }

    /**
     * Integer division drops a trailing odd character, e.g. "12345" is parsed as "1234"; a whole
     * number of bytes that is not even is then rejected by bytesToShorts, e.g. "0A0B0C".
     */
    private static short[] hexStrToShorts(String hex) throws RfidReaderException {
        byte[] bts = new byte[hex.length() / 2];

        for (int i = 0; i < bts.length; i++) {
            try {
                bts[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            } catch (Exception e) {
                throw new RfidReaderException("Hex string format error!");
            }
        }

        return bytesToShorts(bts);
    }

    /**
     * Patches power and frequency into the frame arrays, recomputes their checksums, and sends the
     * power, frequency and start frames in that order.
     */
    private void startCarrierTest(int power, int freq) {
        // 设置功率
        bSetCarrierPower[22] = (byte) ((power >> 8) & 0xff);
        // Power is stored big-endian in bytes 22 and 23, e.g. 3000 gives 0x0B, 0xB8.
        bSetCarrierPower[23] = (byte) (power & 0xff);

        // 设置CRC校验
        byte checksum = calSubCrc(bSetCarrierPower, 13, 24);
        // The one-byte sum covers bytes 13 to 23 and is written into byte 24, so it must be
        // computed after the power bytes are set.
        bSetCarrierPower[24] = checksum;
        int crcResult = calcCrc(bSetCarrierPower, 1, 25);
        bSetCarrierPower[26] = (byte) (0xff & (crcResult >> 8));
        bSetCarrierPower[27] = (byte) (0xff & crcResult);

        // Frequency takes three big-endian bytes, e.g. 915250 gives 0x0D, 0xF7, 0x32.
        bSetCarrierFreq[20] = (byte) (((freq) >> 16) & 0xff);
        bSetCarrierFreq[21] = (byte) (((freq) >> 8) & 0xff);
        bSetCarrierFreq[22] = (byte) (freq & 0xff);

        // Same order as the power frame: sum over bytes 13 to 22 into byte 23, then the CRC over
        // byte 1 up to the byte before it, into bytes 25 and 26.
        checksum = calSubCrc(bSetCarrierFreq, 13, 23);
        bSetCarrierFreq[23] = checksum;
        crcResult = calcCrc(bSetCarrierFreq, 1, 24);
        bSetCarrierFreq[25] = (byte) (0xff & (crcResult >> 8));
        bSetCarrierFreq[26] = (byte) (0xff & crcResult);

        // Frames are written raw to the RFID command characteristic, not sent through the Reader's
        // command methods.
        Comm_Bluetooth btCom = (Comm_Bluetooth) mSilionReader.getCommunication();
        btCom.writeCharacteristic(bSetCarrierPower, HoneyCMDHelper.UUID_SEVICE,
                HoneyCMDHelper.UUID_RFID_WRITE_CMD);
        btCom.writeCharacteristic(bSetCarrierFreq, HoneyCMDHelper.UUID_SEVICE,
                HoneyCMDHelper.UUID_RFID_WRITE_CMD);
        btCom.writeCharacteristic(bStartCarrierTest, HoneyCMDHelper.UUID_SEVICE,
                HoneyCMDHelper.UUID_RFID_WRITE_CMD);

    }

    /**
     * Does nothing once the reader has been cleared by release().
     */
    private void stopCarrierTest() {
        if (mSilionReader != null) {
            Comm_Bluetooth btCom = (Comm_Bluetooth) mSilionReader.getCommunication();
            btCom.writeCharacteristic(bStopCarrierTest, HoneyCMDHelper.UUID_SEVICE,
                    HoneyCMDHelper.UUID_RFID_WRITE_CMD);
        }
    }

}
