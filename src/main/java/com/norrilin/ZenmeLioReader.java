/*
 * Adapts the com.zenmelio.Reader driver library to this package's Reader base class. Base-class
 * calls arrive in the do* methods, startReading, stopReading, initReader and the parameter hooks.
 * These convert wrapper filters, tag operations, enums, GPIO pins and read plans into raw types,
 * call rawReader, and convert results back. Each caught com.zenmelio.ReaderException goes through
 * handleException, which rethrows it as one of this package's exceptions, chosen by class name
 * and, for coded errors, by the numeric code. initReader must run before anything touches
 * rawReader: it creates and connects the raw reader and routes its inventory events to
 * eventSource. The enum maps built in the constructor are shared by every hook, and
 * hardwareDetails selects special handling for boards whose antennas are switched by two GPIO
 * outputs.
 */
package com.norrilin;

import com.communication.inf.Communication;
import com.communication.inf.CommunicationException;
import com.communication.inf.CommunicationType;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;
import com.zenmelio.Iso180006b;
import com.zenmelio.ReaderCodeException;
import com.zenmelio.SLBthReader;
import com.zenmelio.SerialReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 天麦模块模块
 */
public class ZenmeLioReader extends Reader {
    /**
     * Underlying driver object; it stays null until initReader creates it. Every hook and do*
     * method dereferences it, so none of them may run before initReader succeeds.
     */
    com.zenmelio.Reader rawReader = null;
    /**
     * Events from rawReader are re-published here by the listener that initReader installs.
     * TagReadData batches go out through notifies, and String or Float status payloads go out
     * through notifies_status.
     */
    EventSourceObject eventSource = new EventSourceObject();     // 事件源对象
    /**
     * Wall-clock milliseconds recorded when asynchronous reading last started. The listener adds
     * it to the relative timestamps of RevdQuicklyInfo tags to turn them into absolute times.
     */
    long startTime;
    /**
     * Hands out the event source that carries converted tag batches and status events, not the raw
     * reader's own event object.
     */
    @Override
    public EventSourceObject Eobject() {
        return eventSource;
    }

    /**
     * Adds to the inherited dataListeners collection. This class never iterates that collection
     * itself; its own output goes through eventSource.
     */
    @Override
    public void addDataListener(DataListener listener){
        this.dataListeners.add(listener);
    }
    @Override
    public void removeDataListener(DataListener listener){
        this.dataListeners.remove(listener);
    }

    /**
     * Copies EPC bytes, antenna, read count, RSSI, frequency, time and extra data field by field
     * into the wrapper TagReadData. The wrapper constructor may throw ReaderException, which
     * doRead lets propagate.
     */
    private TagReadData convertTagReadData(com.zenmelio.TagReadData trd) throws ReaderException {
        return new TagReadData(trd.getTag().epcBytes(), trd.getAntenna(), trd.getReadCount(), trd.getRssi(),
                trd.getFrequency(), trd.getTime(), trd.getData());
    }
    /**
     * Builds a raw pin with the same id and level. doGpoSet uses it for every element of the array
     * it sends.
     */
    private com.zenmelio.Reader.GpioPin toRawGpioPin(GPioPin imod) {
        return new com.zenmelio.Reader.GpioPin(imod.ID(),imod.High());
    }

    /**
     * Translates a wrapper filter into the raw filter type. The type test compares exact class
     * names, so a subclass of Gen2TagFilter or ISO6BTagFilter does not match and falls through to
     * the null result. A Gen2 filter keeps its invert flag, bit address, bit length and data, and
     * only the bank is translated through memBankMap.
     */
    private com.zenmelio.TagFilter toRawTagFilter(TagFilter imod) {
        if (imod.getClass().getName().equals(Gen2.Gen2TagFilter.class.getName())) {
            Gen2.Gen2TagFilter gf = (Gen2.Gen2TagFilter) imod;
            // GetAttribe must hold a Gen2.MemBankE here; anything else fails this cast with
            // ClassCastException.
            Gen2.MemBankE b = (Gen2.MemBankE) gf.GetAttribe();
            com.zenmelio.Gen2.Bank bank = this.memBankMap.get(b);
            com.zenmelio.TagFilter rawtf = new com.zenmelio.Gen2.Select(gf.Invert(), bank, gf.Filteraddress(), gf.Filterlength(), gf.FilterData());
            return rawtf;
        } else if (imod.getClass().getName().equals(ISO180006B.ISO6BTagFilter.class.getName())) {
            ISO180006B.ISO6BTagFilter iso = (ISO180006B.ISO6BTagFilter) imod;
            // An ISO 18000-6B filter is expressed purely by its tag data; no bank or address
            // applies.
            com.zenmelio.TagFilter rawtf = new Iso180006b.TagData(iso.data);
            return rawtf;
        } else {
            // Any other filter type yields null. The raw calls then receive the same value as when
            // the caller passed no filter at all.
            return null;
        }
    }

    /**
     * Gen2LockAction is matched by exact class name and rebuilt from its mask and action words.
     * Every other action is assumed to be an ISO180006B.LockAction, so any other type throws
     * ClassCastException at the cast below.
     */
    private com.zenmelio.TagLockAction toRawLockAction(TagLockAction imod){
        if(imod.getClass().getName().equals(Gen2.Gen2LockAction.class.getName())){
            Gen2.Gen2LockAction ta = (Gen2.Gen2LockAction)imod;
            com.zenmelio.TagLockAction rawlock = new com.zenmelio.Gen2.LockAction(ta.mask,ta.action);
            return rawlock;
        }else{
            ISO180006B.LockAction ila = (ISO180006B.LockAction)imod;
            com.zenmelio.TagLockAction rawlock = new Iso180006b.LockAction(ila.value);
            return rawlock;
        }

    }

    /**
     * Converts a wrapper tag operation for embedding in a raw SimpleReadPlan. It tests, in order:
     * BlockPermaLock, BlockWrite, Kill, Lock, ReadData, WriteData and WriteTag. These are
     * instanceof tests, so subclasses also match, and the first hit wins. Memory banks go through
     * memBankMap.
     */
    private com.zenmelio.TagOp toRawTagOp(TagOp imod){
        if (imod instanceof Gen2.BlockPermaLock){
            Gen2.BlockPermaLock gen2o= (Gen2.BlockPermaLock)imod;
            com.zenmelio.TagOp rawo = new com.zenmelio.Gen2.BlockPermaLock(memBankMap.get(gen2o.Bank),gen2o.ReadLock,gen2o.BlockPtr,gen2o.BlockRange,gen2o.Mask);
           return rawo;
        }else if (imod instanceof Gen2.BlockWrite) {
        com.zenmelio.TagOp rawo =null;
        Gen2.BlockWrite gen2o = (Gen2.BlockWrite) imod;
         rawo = new com.zenmelio.Gen2.BlockWrite(memBankMap.get(gen2o.Bank), gen2o.WordPtr, gen2o.WordCount, gen2o.Data);
        return rawo;
    }else if(imod instanceof Gen2.Kill) {
        Gen2.Kill gen2o = (Gen2.Kill) imod;
      com.zenmelio.TagOp   rawtagOp = null;
      rawtagOp = new com.zenmelio.Gen2.Kill(gen2o.KillPassword);
        return rawtagOp;
    }else if(imod instanceof Gen2.Lock) {
        Gen2.Lock gen2o = (Gen2.Lock) imod;
        com.zenmelio.TagOp rawtagOp = null;
        // The raw Lock constructor needs a Gen2 lock action, so gen2o.Action must be a
        // Gen2LockAction; an ISO action converted by toRawLockAction would fail this cast.
        rawtagOp = new com.zenmelio.Gen2.Lock(gen2o.AccessPassword, (com.zenmelio.Gen2.LockAction)this.toRawLockAction(gen2o.Action));
        return rawtagOp;
    }else if(imod instanceof  Gen2.ReadData) {
        Gen2.ReadData gen2o = (Gen2.ReadData) imod;
            com.zenmelio.TagOp rawtagOp = null;
              // Len is narrowed to a byte. Values above 127 wrap negative, for example Len = 200
              // becomes (byte) -56, so lengths passed here should stay within 0..127 words.
              rawtagOp = new com.zenmelio.Gen2.ReadData(this.memBankMap.get(gen2o.Bank), gen2o.WordAddress, (byte) gen2o.Len);
            return rawtagOp;
    }else if(imod instanceof Gen2.WriteData) {
        Gen2.WriteData gen2o = (Gen2.WriteData) imod;
        com.zenmelio.TagOp rawtagOp = null;
            rawtagOp = new com.zenmelio.Gen2.WriteData(this.memBankMap.get(gen2o.Bank), gen2o.WordAddress, gen2o.Data);
            return rawtagOp;
    }else if(imod instanceof Gen2.WriteTag){
        Gen2.WriteTag gen2o = (Gen2.WriteTag) imod;
            com.zenmelio.TagOp rawtagOp = null;
               // Only the EPC of the wrapper tag data is carried over into the raw Gen2.TagData.
               rawtagOp = new com.zenmelio.Gen2.WriteTag(new com.zenmelio.Gen2.TagData(gen2o.Epc.Epc()));
        return rawtagOp;
    }
        // Unrecognised operations give null, which the read-plan hook then passes to the raw plan
        // as its tag operation.
        return null;
    }
    /**
     * Inverse of toRawGpioPin. It reads the raw pin's public id and high fields and is used by
     * doGpiGet for each input pin.
     */
    private GPioPin fromRawGpioPin(com.zenmelio.Reader.GpioPin imod) {
        return new GPioPin(imod.id,imod.high);
    }

    /**
     * Forward maps, from wrapper enum to raw enum, are used when a hook sends a value to
     * rawReader. A wrapper constant missing from its map makes get return null, and that null is
     * what gets sent.
     */
    Map<Gen2.DivideRatioE, com.zenmelio.Gen2.DivideRatio> divideRatioMap = new HashMap<Gen2.DivideRatioE, com.zenmelio.Gen2.DivideRatio>();
    Map<Gen2.MemBankE, com.zenmelio.Gen2.Bank> memBankMap = new HashMap<Gen2.MemBankE, com.zenmelio.Gen2.Bank>();
    Map<Gen2.SessionE, com.zenmelio.Gen2.Session> sessionMap = new HashMap<Gen2.SessionE, com.zenmelio.Gen2.Session>();
    Map<Gen2.TagEncodingE, com.zenmelio.Gen2.TagEncoding> tagEncodingMap = new HashMap<Gen2.TagEncodingE, com.zenmelio.Gen2.TagEncoding>();
    Map<Gen2.TargetE, com.zenmelio.Gen2.Target> targetMap = new HashMap<Gen2.TargetE, com.zenmelio.Gen2.Target>();
    Map<Gen2.WriteModeE, com.zenmelio.Gen2.WriteMode> writeModeMap = new HashMap<Gen2.WriteModeE, com.zenmelio.Gen2.WriteMode>();
    Map<Region.RegionE, com.zenmelio.Reader.Region> regionMap = new HashMap<Region.RegionE, com.zenmelio.Reader.Region>();
    Map<TagProtocol.TagProtocolE, com.zenmelio.TagProtocol> tagProtocolMap = new HashMap<TagProtocol.TagProtocolE, com.zenmelio.TagProtocol>();
    Map<Gen2.TariE, com.zenmelio.Gen2.Tari> tariMap = new HashMap<Gen2.TariE, com.zenmelio.Gen2.Tari>();

    /**
     * Reverse maps, from raw enum to wrapper enum, are used when a hook reads a value back. Each
     * one mirrors its forward map entry for entry, so a round trip such as Session2 to S2 and back
     * to Session2 returns the same constant. Adding a constant to one side without the other
     * breaks that round trip.
     */
    Map<com.zenmelio.Gen2.DivideRatio, Gen2.DivideRatioE> divideRatioEnumMap = new HashMap<com.zenmelio.Gen2.DivideRatio, Gen2.DivideRatioE>();
    Map<com.zenmelio.Gen2.Bank, Gen2.MemBankE> memBankEnumMap = new HashMap<com.zenmelio.Gen2.Bank, Gen2.MemBankE>();
    Map<com.zenmelio.Gen2.Session, Gen2.SessionE> sessionEnumMap = new HashMap<com.zenmelio.Gen2.Session, Gen2.SessionE>();
    Map<com.zenmelio.Gen2.TagEncoding, Gen2.TagEncodingE> tagEncodingEnumMap = new HashMap<com.zenmelio.Gen2.TagEncoding, Gen2.TagEncodingE>();
    Map<com.zenmelio.Gen2.Target, Gen2.TargetE> targetEnumMap = new HashMap<com.zenmelio.Gen2.Target, Gen2.TargetE>();
    Map<com.zenmelio.Gen2.WriteMode, Gen2.WriteModeE> writeModeEnumMap = new HashMap<com.zenmelio.Gen2.WriteMode, Gen2.WriteModeE>();
    Map<com.zenmelio.Reader.Region, Region.RegionE> regionEnumMap = new HashMap<com.zenmelio.Reader.Region, Region.RegionE>();
    Map<com.zenmelio.TagProtocol, TagProtocol.TagProtocolE> tagProtocolEnumMap = new HashMap<com.zenmelio.TagProtocol, TagProtocol.TagProtocolE>();
    Map<com.zenmelio.Gen2.Tari, Gen2.TariE> tariEnumMap = new HashMap<com.zenmelio.Gen2.Tari, Gen2.TariE>();

    /**
     * Fills all eighteen lookup maps and then registers the parameter table. No raw reader exists
     * yet, so nothing here talks to hardware.
     */
    public ZenmeLioReader() {
        divideRatioMap.put(Gen2.DivideRatioE.DR64_3, com.zenmelio.Gen2.DivideRatio.DR64_3);
        divideRatioMap.put(Gen2.DivideRatioE.DR8, com.zenmelio.Gen2.DivideRatio.DR8);
        memBankMap.put(Gen2.MemBankE.EPC, com.zenmelio.Gen2.Bank.EPC);
        memBankMap.put(Gen2.MemBankE.RESERVED, com.zenmelio.Gen2.Bank.RESERVED);
        memBankMap.put(Gen2.MemBankE.TID, com.zenmelio.Gen2.Bank.TID);
        memBankMap.put(Gen2.MemBankE.USER, com.zenmelio.Gen2.Bank.USER);
        sessionMap.put(Gen2.SessionE.Session0, com.zenmelio.Gen2.Session.S0);
        sessionMap.put(Gen2.SessionE.Session1, com.zenmelio.Gen2.Session.S1);
        sessionMap.put(Gen2.SessionE.Session2, com.zenmelio.Gen2.Session.S2);
        sessionMap.put(Gen2.SessionE.Session3, com.zenmelio.Gen2.Session.S3);
        tagEncodingMap.put(Gen2.TagEncodingE.FM0, com.zenmelio.Gen2.TagEncoding.FM0);
        tagEncodingMap.put(Gen2.TagEncodingE.M2, com.zenmelio.Gen2.TagEncoding.M2);
        tagEncodingMap.put(Gen2.TagEncodingE.M4, com.zenmelio.Gen2.TagEncoding.M4);
        tagEncodingMap.put(Gen2.TagEncodingE.M8, com.zenmelio.Gen2.TagEncoding.M8);
        targetMap.put(Gen2.TargetE.A, com.zenmelio.Gen2.Target.A);
        targetMap.put(Gen2.TargetE.AB, com.zenmelio.Gen2.Target.AB);
        targetMap.put(Gen2.TargetE.B, com.zenmelio.Gen2.Target.B);
        targetMap.put(Gen2.TargetE.BA, com.zenmelio.Gen2.Target.BA);
        writeModeMap.put(Gen2.WriteModeE.BLOCK_ONLY, com.zenmelio.Gen2.WriteMode.BLOCK_ONLY);
        writeModeMap.put(Gen2.WriteModeE.WORD_ONLY, com.zenmelio.Gen2.WriteMode.WORD_ONLY);
        // Region names differ between the two sides: China and China2 map to PRC and PRC2, and
        // Korea maps to KR. The matching reverse entries further down must be kept in step when a
        // region is added.
        regionMap.put(Region.RegionE.China, com.zenmelio.Reader.Region.PRC);
        regionMap.put(Region.RegionE.Europe1, com.zenmelio.Reader.Region.EU);
        regionMap.put(Region.RegionE.Europe2, com.zenmelio.Reader.Region.EU2);
        regionMap.put(Region.RegionE.Europe3, com.zenmelio.Reader.Region.EU3);
        regionMap.put(Region.RegionE.Korea, com.zenmelio.Reader.Region.KR);
        regionMap.put(Region.RegionE.NA, com.zenmelio.Reader.Region.NA);
        regionMap.put(Region.RegionE.IN, com.zenmelio.Reader.Region.IN);
        regionMap.put(Region.RegionE.China2, com.zenmelio.Reader.Region.PRC2);
        regionMap.put(Region.RegionE.OPEN, com.zenmelio.Reader.Region.OPEN);
        tagProtocolMap.put(TagProtocol.TagProtocolE.Gen2, com.zenmelio.TagProtocol.GEN2);
        tagProtocolMap.put(TagProtocol.TagProtocolE.ISO18000_6B, com.zenmelio.TagProtocol.ISO180006B);
        tariMap.put(Gen2.TariE.TARI_12_5US, com.zenmelio.Gen2.Tari.TARI_12_5US);
        tariMap.put(Gen2.TariE.TARI_25US, com.zenmelio.Gen2.Tari.TARI_25US);
        tariMap.put(Gen2.TariE.TARI_6_25US, com.zenmelio.Gen2.Tari.TARI_6_25US);
        divideRatioEnumMap.put(com.zenmelio.Gen2.DivideRatio.DR64_3, Gen2.DivideRatioE.DR64_3);
        divideRatioEnumMap.put(com.zenmelio.Gen2.DivideRatio.DR8, Gen2.DivideRatioE.DR8);
        memBankEnumMap.put(com.zenmelio.Gen2.Bank.EPC, Gen2.MemBankE.EPC);
        memBankEnumMap.put(com.zenmelio.Gen2.Bank.RESERVED, Gen2.MemBankE.RESERVED);
        memBankEnumMap.put(com.zenmelio.Gen2.Bank.TID, Gen2.MemBankE.TID);
        memBankEnumMap.put(com.zenmelio.Gen2.Bank.USER, Gen2.MemBankE.USER);
        sessionEnumMap.put(com.zenmelio.Gen2.Session.S0, Gen2.SessionE.Session0);
        sessionEnumMap.put(com.zenmelio.Gen2.Session.S1, Gen2.SessionE.Session1);
        sessionEnumMap.put(com.zenmelio.Gen2.Session.S2, Gen2.SessionE.Session2);
        sessionEnumMap.put(com.zenmelio.Gen2.Session.S3, Gen2.SessionE.Session3);
        tagEncodingEnumMap.put(com.zenmelio.Gen2.TagEncoding.FM0, Gen2.TagEncodingE.FM0);
        tagEncodingEnumMap.put(com.zenmelio.Gen2.TagEncoding.M2, Gen2.TagEncodingE.M2);
        tagEncodingEnumMap.put(com.zenmelio.Gen2.TagEncoding.M4, Gen2.TagEncodingE.M4);
        tagEncodingEnumMap.put(com.zenmelio.Gen2.TagEncoding.M8, Gen2.TagEncodingE.M8);
        targetEnumMap.put(com.zenmelio.Gen2.Target.A, Gen2.TargetE.A);
        targetEnumMap.put(com.zenmelio.Gen2.Target.AB, Gen2.TargetE.AB);
        targetEnumMap.put(com.zenmelio.Gen2.Target.B, Gen2.TargetE.B);
        targetEnumMap.put(com.zenmelio.Gen2.Target.BA, Gen2.TargetE.BA);
        writeModeEnumMap.put(com.zenmelio.Gen2.WriteMode.BLOCK_ONLY, Gen2.WriteModeE.BLOCK_ONLY);
        writeModeEnumMap.put(com.zenmelio.Gen2.WriteMode.WORD_ONLY, Gen2.WriteModeE.WORD_ONLY);
        regionEnumMap.put(com.zenmelio.Reader.Region.EU, Region.RegionE.Europe1);
        regionEnumMap.put(com.zenmelio.Reader.Region.EU2, Region.RegionE.Europe2);
        regionEnumMap.put(com.zenmelio.Reader.Region.EU3, Region.RegionE.Europe3);
        regionEnumMap.put(com.zenmelio.Reader.Region.KR, Region.RegionE.Korea);
        regionEnumMap.put(com.zenmelio.Reader.Region.NA, Region.RegionE.NA);
        regionEnumMap.put(com.zenmelio.Reader.Region.PRC, Region.RegionE.China);
        regionEnumMap.put(com.zenmelio.Reader.Region.IN, Region.RegionE.IN);
        regionEnumMap.put(com.zenmelio.Reader.Region.OPEN, Region.RegionE.OPEN);
        regionEnumMap.put(com.zenmelio.Reader.Region.PRC2, Region.RegionE.China2);
        tagProtocolEnumMap.put(com.zenmelio.TagProtocol.GEN2, TagProtocol.TagProtocolE.Gen2);
        tagProtocolEnumMap.put(com.zenmelio.TagProtocol.ISO180006B, TagProtocol.TagProtocolE.ISO18000_6B);
        tariEnumMap.put(com.zenmelio.Gen2.Tari.TARI_12_5US, Gen2.TariE.TARI_12_5US);
        tariEnumMap.put(com.zenmelio.Gen2.Tari.TARI_25US, Gen2.TariE.TARI_25US);
        tariEnumMap.put(com.zenmelio.Gen2.Tari.TARI_6_25US, Gen2.TariE.TARI_6_25US);

        // Registers every parameter name with its hook. The hooks only read rawReader when
        // invoked, so registering them before initReader is fine.
        initParams();
    }

    /**
     * Registers the parameter table. Most hooks follow one pattern: onSet converts the value if
     * needed, forwards it to rawReader and returns the caller's value, while onGet asks rawReader
     * and returns the converted answer. On a raw exception, handleException normally throws. If it
     * returns instead, onGet falls back to the value it started with, which for most hooks is
     * iValue.
     */
    private void initParams() {

        // Clears any earlier registrations first, so the table holds only what follows.
        clearParams();

        addParam(ParamNames.Reader_Antenna_CheckPort, Boolean.class, false, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Antenna_CheckPort, (Boolean) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object oValue = iValue;
                try {
                    // The raw answer replaces iValue. If handleException returns without throwing,
                    // the incoming iValue is returned instead.
                    oValue = (Boolean) rawReader.paramGet(ParamNames.Reader_Antenna_CheckPort);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return oValue;
            }
        });
        // Connected ports come only from the raw reader. ConnectedPortListHook ignores sets.
        addParam(ParamNames.Reader_Antenna_ConnectedPortList, int[].class, null, false,new ConnectedPortListHook());
        addParam(ParamNames.Reader_Antenna_PortList, int[].class, null, false,new PortListHook());


        // onSet requires a Gen2.Gen2Password and wraps its value in the raw Password type. onGet
        // unwraps the raw password back into a Gen2Password.
        addParam(ParamNames.Reader_Gen2_AccessPassword, Password.class, null, true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    Gen2.Gen2Password password = (Gen2.Gen2Password) iValue;
                    com.zenmelio.Gen2.Password rawaccess = new com.zenmelio.Gen2.Password(password.value);
                    rawReader.paramSet(ParamNames.Reader_Gen2_AccessPassword, rawaccess);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                    return iValue;
            }

            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object oValue = null;
                    com.zenmelio.Gen2.Password pa = null;
                try {
                    pa = (com.zenmelio.Gen2.Password) rawReader.paramGet(ParamNames.Reader_Gen2_AccessPassword);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                    // A null raw password, or a failed read that did not throw, yields null rather
                    // than iValue.
                    if (null != pa) {
                        Gen2.Gen2Password po = new Gen2.Gen2Password(pa.value);
                        oValue = po;
                    }
                    return oValue;
            }
        });

       addParam(ParamNames.Reader_Gen2_BLF, Integer.class, null, true,new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   Integer b = (Integer) iValue;
                   rawReader.paramSet(ParamNames.Reader_Gen2_BLF, b);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }

           @Override
           public Object onGet(Object iValue) throws ReaderException {
               int oValue;
               try {
                   oValue = (Integer) rawReader.paramGet(ParamNames.Reader_Gen2_BLF);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
                   // On an exception that handleException does not rethrow, this getter reports 0
                   // rather than the incoming value.
                   oValue = 0;
               }
               return oValue;
           }
       });

        addParam(ParamNames.Reader_Gen2_Q, Gen2.Q.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    Gen2.Q q = (Gen2.Q) iValue;
                    // Dynamic Q is sent as a fresh raw DynamicQ with no parameters. Any other Q
                    // must be a Gen2.StaticQ, and only its initialQ is carried over.
                    if (q instanceof Gen2.DynamicQ) {
                        rawReader.paramSet(ParamNames.Reader_Gen2_Q, new com.zenmelio.Gen2.DynamicQ());
                    } else {
                        rawReader.paramSet(ParamNames.Reader_Gen2_Q, new com.zenmelio.Gen2.StaticQ(((Gen2.StaticQ) q).initialQ));
                    }
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object  c = iValue;
                com.zenmelio.Gen2.Q pa = null;
                try {
                    pa = (com.zenmelio.Gen2.Q) rawReader.paramGet(ParamNames.Reader_Gen2_Q);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                // Anything that is not a raw DynamicQ is treated as a StaticQ. For example, a raw
                // StaticQ with initialQ 4 becomes Gen2.StaticQ(4).
                if (pa instanceof com.zenmelio.Gen2.DynamicQ) {
                    Gen2.DynamicQ dy = new Gen2.DynamicQ();
                    c = dy;
                } else {
                    Gen2.StaticQ sq = new Gen2.StaticQ(((com.zenmelio.Gen2.StaticQ) pa).initialQ);
                    c = sq;
                }
                return c;
            }
        });

        addParam(ParamNames.Reader_Gen2_Tari, Gen2.TariE.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // The wrapper Tari is translated through tariMap, for example TARI_25US to the
                    // raw TARI_25US, before it is sent.
                    rawReader.paramSet(ParamNames.Reader_Gen2_Tari, tariMap.get((Gen2.TariE) iValue));
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
          public Object onGet(Object iValue) throws ReaderException {
          com.zenmelio.Gen2.Tari tari = null;
          try {
              tari = (com.zenmelio.Gen2.Tari) rawReader.paramGet(ParamNames.Reader_Gen2_Tari);
          } catch (com.zenmelio.ReaderException e) {
            handleException(e);
          }
          // A raw Tari not present in tariEnumMap, or a null from a failed read, gives null.
          return tariEnumMap.get(tari);
          }
        });

        addParam(ParamNames.Reader_Gen2_Session, Gen2.SessionE.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // The wrapper session goes through sessionMap, so Session0 to Session3 become
                    // S0 to S3.
                    rawReader.paramSet(ParamNames.Reader_Gen2_Session, sessionMap.get(((Gen2.SessionE)iValue)));
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                com.zenmelio.Gen2.Session s = null;
                try {
                    s = (com.zenmelio.Gen2.Session)rawReader.paramGet(ParamNames.Reader_Gen2_Session);
                } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
                }
                // The raw session is mapped back through sessionEnumMap. This live setting is
                // translated both ways, unlike the Reader_Perma_Gen2_Session hook further down.
                return sessionEnumMap.get(s);
            }
        });


        addParam(ParamNames.Reader_Gen2_TagEncoding, Gen2.TagEncodingE.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // Encoding is mapped one to one: FM0, M2, M4 and M8 keep their names on both
                    // sides.
                    rawReader.paramSet(ParamNames.Reader_Gen2_TagEncoding, tagEncodingMap.get((Gen2.TagEncodingE) iValue));
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }

                return iValue;
            }

            @Override
            public Object onGet(Object iValue) throws ReaderException {
                com.zenmelio.Gen2.TagEncoding te = null ;
                try {
                    te = (com.zenmelio.Gen2.TagEncoding) rawReader.paramGet(ParamNames.Reader_Gen2_TagEncoding);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return tagEncodingEnumMap.get(te);
            }
        });

        addParam(ParamNames.Reader_Gen2_Target, Gen2.TargetE.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // Targets A, B, AB and BA map to raw constants of the same name.
                    rawReader.paramSet(ParamNames.Reader_Gen2_Target, targetMap.get((Gen2.TargetE) iValue));
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                com.zenmelio.Gen2.Target t = null;
                try {
                    t = (com.zenmelio.Gen2.Target)rawReader.paramGet(ParamNames.Reader_Gen2_Target);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return targetEnumMap.get(t);
            }
        });

        // Registered with a WORD_ONLY default and no hook, so no code in this class forwards this
        // value to rawReader. writeModeMap is not consulted anywhere here.
        addParam(ParamNames.Reader_Gen2_WriteMode, Gen2.WriteModeE.class, Gen2.WriteModeE.WORD_ONLY, true,null);
        addParam(ParamNames.Reader_Radio_EnablePowerSave, Boolean.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Radio_EnablePowerSave, (Boolean) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object  ob = iValue;
                try {
                    ob = (Boolean)rawReader.paramGet(ParamNames.Reader_Radio_EnablePowerSave);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return ob;
            }
        });
        addParam(ParamNames.Reader_Radio_PortReadPowerList, int[][].class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // The two-dimensional array is handed to the raw reader unchanged; its row
                    // layout is defined by that library.
                    rawReader.paramSet(ParamNames.Reader_Radio_PortReadPowerList, (int[][])iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = (int[][])rawReader.paramGet(ParamNames.Reader_Radio_PortReadPowerList);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });
        addParam(ParamNames.Reader_Radio_PortWritePowerList, int[][].class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Radio_PortWritePowerList, (int[][])iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }

            @Override
            public Object onGet(Object iValue) throws ReaderException {
                // Unlike the read-power list hook, this getter starts from null. A failed read
                // that does not throw returns null rather than iValue.
                Object  p = null;
                try {
                    p = (int[][])rawReader.paramGet(ParamNames.Reader_Radio_PortWritePowerList);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return p;
            }
        });
        addParam(ParamNames.Reader_Radio_PortPowerList, AntPower[].class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // On GPIO-switched boards only the first entry is sent, because one radio port
                    // feeds all the switched antennas. The caller must then supply at least one
                    // element, or a[0] throws ArrayIndexOutOfBoundsException.
                    if (hardwareDetails.isGpioCants){
                        AntPower[] a= (AntPower[])iValue;
                        AntPower[] b= {a[0]};
                        rawReader.paramSet(ParamNames.Reader_Radio_PortPowerList, b);
                    }else{
                        rawReader.paramSet(ParamNames.Reader_Radio_PortPowerList, (AntPower[])iValue);
                    }
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                AntPower[] a= null;
                try {
                    a =(AntPower[])rawReader.paramGet(ParamNames.Reader_Radio_PortPowerList);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                // 两天线GPIO切换时只有一组功率，第二根天线沿用第一根的设置
                if (hardwareDetails.isGpioCants) {
                    if (hardwareDetails.GpioCants == 2) {
                        // This write needs the raw array to have at least two slots. The copy is a
                        // new AntPower carrying antenna id 2 and the first entry's read and write
                        // powers.
                        a[1] = new AntPower(2, a[0].readPower, a[0].writePower);
                    }
                }
                return a;
            }
        });
        // Maximum power, minimum power and temperature are read-only values fetched from rawReader
        // by their hook classes. Their onSet methods just return the value.
        addParam(ParamNames.Reader_Radio_PowerMax, Integer.class, null,false,new PowerMaxHook());
        addParam(ParamNames.Reader_Radio_PowerMin, Integer.class, null,false,new PowerMinHook());
        addParam(ParamNames.Reader_Radio_Temperature, Integer.class, null,false,new TemperatureHook());
        addParam(ParamNames.Reader_Radio_ReadPower, Integer.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // Single read power applied by the raw reader; the numeric unit is whatever
                    // that library uses.
                    rawReader.paramSet(ParamNames.Reader_Radio_ReadPower, (Integer)iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object iv =iValue;
                try {
                    iv = (Integer)rawReader.paramGet(ParamNames.Reader_Radio_ReadPower);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iv;
            }
        });
        addParam(ParamNames.Reader_Radio_WritePower, Integer.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Radio_WritePower, (Integer) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = (Integer) rawReader.paramGet(ParamNames.Reader_Radio_WritePower);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

       // Defaults to an empty SimpleReadPlan. onSet translates the wrapper plan into a raw plan
       // and sends it, while onGet never queries the module. startReading relies on this to fetch
       // the locally stored plan and push it again.
       addParam(ParamNames.Reader_Read_Plan, ReadPlan.class, new SimpleReadPlan(), true,new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   // Any plan that is not a SimpleReadPlan is assumed to be a MultiReadPlan;
                   // another ReadPlan subtype would fail the cast below.
                   if (iValue instanceof SimpleReadPlan) {
                       SimpleReadPlan srp = (SimpleReadPlan) iValue;
                       com.zenmelio.SimpleReadPlan rawp;
                       // Four raw constructor forms are used. With neither a filter nor a tag
                       // operation, weight is omitted. With an operation but no filter, null is
                       // passed as the filter. With a filter and no operation, only the filter is
                       // passed. With both, both are passed. Protocols go through tagProtocolMap,
                       // so Gen2 becomes GEN2.
                       if(srp.TF()==null) {
                           if (srp.TOP() == null) {
                               rawp = new com.zenmelio.SimpleReadPlan(srp.Ants(), tagProtocolMap.get(srp.TagProtocol()));
                           } else {
                               rawp = new com.zenmelio.SimpleReadPlan(srp.Ants(), tagProtocolMap.get(srp.TagProtocol()), null, toRawTagOp(srp.TOP()), srp.weight);
                           }
                       }else{
                           if (srp.TOP() == null) {
                               rawp = new com.zenmelio.SimpleReadPlan(srp.Ants(), tagProtocolMap.get(srp.TagProtocol()), toRawTagFilter(srp.TF()), srp.weight);
                           } else {
                               rawp = new com.zenmelio.SimpleReadPlan(srp.Ants(), tagProtocolMap.get(srp.TagProtocol()), toRawTagFilter(srp.TF()), toRawTagOp(srp.TOP()), srp.weight);
                           }
                       }
                       rawReader.paramSet(ParamNames.Reader_Read_Plan, rawp);
                   } else {
                       // Each sub-plan is converted with the same four-way choice as a single
                       // plan, and the raw array keeps the sub-plans' order. For example, a
                       // MultiReadPlan of length 2 produces a raw array of two SimpleReadPlans at
                       // indices 0 and 1.
                       MultiReadPlan mrp = (MultiReadPlan) iValue;
                       int size = mrp.Length();
                       com.zenmelio.SimpleReadPlan[] srparray = new com.zenmelio.SimpleReadPlan[size];
                       for (int i = 0; i < size; i++) {
                           if(mrp.getSRPlan(i).TF()==null) {
                               if (mrp.getSRPlan(i).TOP() == null) {
                                   srparray[i] = new com.zenmelio.SimpleReadPlan(mrp.getSRPlan(i).Ants(), tagProtocolMap.get(mrp.getSRPlan(i).TagProtocol()));
                               } else {
                                   srparray[i] = new com.zenmelio.SimpleReadPlan(mrp.getSRPlan(i).Ants(), tagProtocolMap.get(mrp.getSRPlan(i).TagProtocol()), null, toRawTagOp(mrp.getSRPlan(i).TOP()), mrp.getSRPlan(i).weight);
                               }
                           }else{
                               if (mrp.getSRPlan(i).TOP() == null) {
                                   srparray[i] = new com.zenmelio.SimpleReadPlan(mrp.getSRPlan(i).Ants(), tagProtocolMap.get(mrp.getSRPlan(i).TagProtocol()),toRawTagFilter(mrp.getSRPlan(i).TF()), mrp.getSRPlan(i).weight);
                               }else{
                                   srparray[i] = new com.zenmelio.SimpleReadPlan(mrp.getSRPlan(i).Ants(), tagProtocolMap.get(mrp.getSRPlan(i).TagProtocol()),toRawTagFilter(mrp.getSRPlan(i).TF()), toRawTagOp(mrp.getSRPlan(i).TOP()), mrp.getSRPlan(i).weight);
                               }
                           }
                       }
                       // The raw MultiReadPlan is built only after every sub-plan converted. A
                       // conversion exception leaves the module's plan as it was.
                       com.zenmelio.MultiReadPlan b = new com.zenmelio.MultiReadPlan(srparray);
                       rawReader.paramSet(ParamNames.Reader_Read_Plan, b);
                   }
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               // Returns the stored value untouched; the module's own plan is never read back.
               Object o = iValue;

               return o;
           }
       });


        addParam(ParamNames.Reader_Region_HopTable, int[].class, null,true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // Hop table entries are passed as the raw int array. This is the live table;
                    // Reader_Perma_Region_HopTable handles the stored one.
                    rawReader.paramSet(ParamNames.Reader_Region_HopTable, (int[])iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = (int[])rawReader.paramGet(ParamNames.Reader_Region_HopTable);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.Reader_Region_Id, Region.RegionE.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    Region.RegionE r = (Region.RegionE) iValue;
                    // China and China2 become PRC and PRC2 through regionMap; a region missing
                    // from the map is sent as null.
                    rawReader.paramSet(ParamNames.Reader_Region_Id, regionMap.get(r));
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    com.zenmelio.Reader.Region aa = (com.zenmelio.Reader.Region)rawReader.paramGet(ParamNames.Reader_Region_Id);
                    // An unknown raw region maps to null, and that null replaces iValue.
                    o = regionEnumMap.get(aa);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.Reader_Tagop_Antenna, Integer.class, null,true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    if(hardwareDetails.isGpioCants) {
                        // 通过两个GPIO输出电平组合选择天线
                        GPioPin[] you = new GPioPin[2];
                        // Only antenna numbers 1 to 4 are decoded into pin levels: 1 is pin 1 low
                        // and pin 2 high, 2 is high/low, 3 is high/high, and 4 is low/low. Any
                        // other number leaves both array slots null, and doGpoSet would then fail
                        // on them.
                        if (((Integer) iValue).intValue() == 1) {
                            you[0] = new GPioPin(1, false);
                            you[1] = new GPioPin(2, true);

                        } else if (((Integer) iValue).intValue() == 2) {
                            you[0] = new GPioPin(1, true);
                            you[1] = new GPioPin(2, false);

                        } else if (((Integer) iValue).intValue() == 3) {
                            you[0] = new GPioPin(1, true);
                            you[1] = new GPioPin(2, true);

                        } else if (((Integer) iValue).intValue() == 4) {
                            you[0] = new GPioPin(1, false);
                            you[1] = new GPioPin(2, false);

                        }
                        // The GPIO levels are applied before the module port is set, so the
                        // external switch is in place when the next tag operation uses port 1.
                        doGpoSet(you);
                        // With GPIO switching, every antenna shares module port 1, so port 1 is
                        // always sent, whatever number the caller chose.
                        int taop = 1;
                        rawReader.paramSet(ParamNames.Reader_Tagop_Antenna,taop);
                    }else {
                        rawReader.paramSet(ParamNames.Reader_Tagop_Antenna, (Integer) iValue);
                    }
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {

                    // The answer comes from rawReader, not from the caller's number. On
                    // GPIO-switched boards it therefore reflects the port stored there, not the 1
                    // to 4 passed to onSet.
                    o = (Integer)rawReader.paramGet(ParamNames.Reader_Tagop_Antenna);
                } catch (com.zenmelio.ReaderException e) {
                  handleException(e);
                }
                return o;
            }
        });
        addParam(ParamNames.Reader_Tagop_Protocol, TagProtocol.TagProtocolE.class, null,true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    // The protocol is translated through tagProtocolMap; only Gen2 and ISO18000_6B
                    // have entries.
                    rawReader.paramSet(ParamNames.Reader_Tagop_Protocol, (tagProtocolMap.get((TagProtocol.TagProtocolE)iValue)));
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;

                try {
                    com.zenmelio.TagProtocol a =(com.zenmelio.TagProtocol)rawReader.paramGet(ParamNames.Reader_Tagop_Protocol);
                    o = tagProtocolEnumMap.get(a);
                } catch (com.zenmelio.ReaderException e) {

                    handleException(e);
                }
                return o;
            }
        });
        // Software version, hardware version and supported protocols are read-only queries handled
        // by the named hook classes. The supported-protocol list is returned as raw TagProtocol
        // values, not wrapper enums.
        addParam(ParamNames.Reader_Version_Software, String.class, null,false,new SoftwareVersionHook());
        addParam(ParamNames.Reader_Version_Hardware, String.class, null,false,new HardwareVersionHook());
        addParam(ParamNames.Reader_Version_SupportedProtocols, com.zenmelio.TagProtocol[].class, null, false,new SupportedProtocolsHook());
        // Default 1000; the value is forwarded to the raw reader unconverted, in whatever unit
        // that library defines.
        addParam(ParamNames.Reader_CommandTimeout, Integer.class, 1000, true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_CommandTimeout, iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object v = iValue;
                try {
                    v = rawReader.paramGet(ParamNames.Reader_CommandTimeout);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return v;
            }
        });
        // Default 100; like the command timeout, this value is passed through to rawReader
        // unconverted.
        addParam(ParamNames.Reader_TransportTimeout, Integer.class, 100, true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_TransportTimeout, iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }

            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.Reader_TransportTimeout);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

       // The InitMode_* group from here on consists of String parameters passed to and from
       // rawReader exactly as given, with no parsing or conversion in this class. Each getter
       // falls back to iValue when handleException returns.
       addParam(ParamNames.InitMode_APP_SIGN, String.class, null, true, new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.InitMode_APP_SIGN,(String)iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.InitMode_APP_SIGN);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

       addParam(ParamNames.InitMode_WORK_MODE, String.class, null, true, new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.InitMode_WORK_MODE,(String) iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.InitMode_WORK_MODE);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

       addParam(ParamNames.InitMode_TIMEOUT, String.class, null, true,new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.InitMode_TIMEOUT, (String)iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.InitMode_TIMEOUT);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

       addParam(ParamNames.InitMode_SELECT_OPTION, String.class, null,true, new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.InitMode_SELECT_OPTION, (String)iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.InitMode_SELECT_OPTION);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

        addParam(ParamNames.InitMode_SELECT_ADDRESS, String.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_SELECT_ADDRESS, (String)iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_SELECT_ADDRESS);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.InitMode_SELECT_LENGTH, String.class, null, true,  new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_SELECT_LENGTH, (String)iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_SELECT_LENGTH);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.InitMode_SELECT_FILTER_DATA, String.class, null,true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_SELECT_FILTER_DATA, (String)iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_SELECT_FILTER_DATA);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.InitMode_RFU, String.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_RFU,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_RFU);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.InitMode_POWER, String.class, null, true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_POWER,(String)iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_POWER);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

       addParam(ParamNames.InitMode_REGION, String.class, null, true, new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.InitMode_REGION,(String)iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.InitMode_REGION);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

        addParam(ParamNames.InitMode_RFU2, String.class, null, true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_RFU2,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_RFU2);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.InitMode_FREQUENCY, String.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_FREQUENCY,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_FREQUENCY);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });
       addParam(ParamNames.InitMode_HIGH_RSSI, String.class, null, true,new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.InitMode_HIGH_RSSI,(String) iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.InitMode_HIGH_RSSI);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

        addParam(ParamNames.InitMode_SESSION, String.class, null,true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_SESSION,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_SESSION);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.InitMode_TARGET, String.class, null, true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_TARGET,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_TARGET);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        addParam(ParamNames.InitMode_SENDTIME, String.class, null,true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_SENDTIME,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_SENDTIME);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });
        addParam(ParamNames.InitMode_Q_VALUE, String.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_Q_VALUE,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_Q_VALUE);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });
        addParam(ParamNames.InitMode_READ_BANK, String.class, null,true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_READ_BANK,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_READ_BANK);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });
       addParam(ParamNames.InitMode_READ_ADDRESS, String.class, null, true,new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.InitMode_READ_ADDRESS,(String) iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.InitMode_READ_ADDRESS);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

       addParam(ParamNames.InitMode_READ_LENGTH, String.class, null, true,new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.InitMode_READ_LENGTH,(String) iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }

           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.InitMode_READ_LENGTH);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

        addParam(ParamNames.InitMode_READ_PASSWORD, String.class, null,true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_READ_PASSWORD,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_READ_PASSWORD);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });
        addParam(ParamNames.InitMode_READ_MODE, String.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_READ_MODE,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_READ_MODE);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });
        // Another plain String passthrough; the raw reader decides how the text is used.
        addParam(ParamNames.InitMode_BLUE_NAME, String.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_BLUE_NAME,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_BLUE_NAME);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });
        addParam(ParamNames.InitMode_XBCUSTOM, String.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.InitMode_XBCUSTOM,(String) iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.InitMode_XBCUSTOM);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

      // Unlike the live power list, this setter sends a packed short array instead of AntPower
      // objects. The getter expects AntPower[] back from the raw reader.
      addParam(ParamNames.Reader_Perma_Radio_PortPowerList, AntPower[].class, null, true,new Reader.ParamHook() {
          @Override
          public Object onSet(Object iValue) throws ReaderException {
              try {
                  // A null list is forwarded as null, leaving the raw reader to decide what null
                  // means for this parameter.
                  if(iValue==null){
                      rawReader.paramSet(ParamNames.Reader_Perma_Radio_PortPowerList,null);
                  }else{
                      // 每根天线占三个short
                      AntPower[]  b=(AntPower[])iValue;
                      // Each antenna occupies three shorts: read power, write power and a zero.
                      // For example, two entries with powers (r1,w1) and (r2,w2) pack to
                      // {r1,w1,0,r2,w2,0}, length 6. The int powers are narrowed to short, so
                      // values above 32767 wrap.
                      short[] aa= new short[b.length*3];
                      for (int i=0,k=0;i<b.length;i++){
                          aa[k++]=(short)b[i].readPower;
                          aa[k++]=(short)b[i].writePower;
                          aa[k++]=0;
                      }
                     rawReader.paramSet(ParamNames.Reader_Perma_Radio_PortPowerList, aa );
                  }
              } catch (com.zenmelio.ReaderException e) {
                  handleException(e);
              }
              return iValue;
          }
          @Override
          public Object onGet(Object iValue) throws ReaderException {
              Object iv=iValue;
              AntPower [] ab= null;
              try {
                  // If handleException returns without throwing, ab stays null, and the GPIO
                  // branch below would then dereference null.
                  ab= (AntPower[])rawReader.paramGet(ParamNames.Reader_Perma_Radio_PortPowerList);
              } catch (com.zenmelio.ReaderException e) {
                  handleException(e);
              }
              // The same single-entry duplication as the live power list applies here: slot 1
              // gets a copy of the slot 0 powers with antennaId 2.
              if (hardwareDetails.isGpioCants) {
                  if (hardwareDetails.GpioCants == 2) {
                      ab[1] = new AntPower(2, ab[0].readPower, ab[0].writePower);
                  }
              }
              iv= ab;
              return iv;
          }
      });

        // Work profile is an Integer passed straight through in both directions.
        addParam(ParamNames.Reader_Perma_WorkProfile, Integer.class, null,true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Perma_WorkProfile,iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object oValue= iValue;
                try {
                    oValue=   rawReader.paramGet(ParamNames.Reader_Perma_WorkProfile);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                    // A failed read that handleException does not rethrow reports -1 instead of
                    // the incoming value.
                    oValue=-1;
                }
                return oValue;
            }
        });

       // Stored hop table, passed through without conversion, in contrast to the cast used by the
       // live Reader_Region_HopTable hook.
       addParam(ParamNames.Reader_Perma_Region_HopTable, int[].class, null, true, new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   rawReader.paramSet(ParamNames.Reader_Perma_Region_HopTable,iValue);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   o = rawReader.paramGet(ParamNames.Reader_Perma_Region_HopTable);
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

        // This hook defines onGet before onSet; the order inside the anonymous class has no
        // effect. Both pass the Integer straight through.
        addParam(ParamNames.Reader_Perma_Region_HopTime, Integer.class, null,true, new Reader.ParamHook() {
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object oValue=iValue;
                try {
                    oValue=  rawReader.paramGet(ParamNames.Reader_Perma_Region_HopTime);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return oValue;
            }
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Perma_Region_HopTime,iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
        });

        addParam(ParamNames.Reader_Perma_Antenna_CheckPort, Boolean.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                  // The Boolean is encoded as an int: true gives 1, and false or null give 0.
                  int  checkport=iValue == null ? 0 : ((boolean)iValue ? 1 : 0);
                  rawReader.paramSet(ParamNames.Reader_Perma_Antenna_CheckPort, checkport);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object oValue =iValue;
                try {
                    // 0x5A 和 0 都表示未开启
                    int checkport= (Integer)rawReader.paramGet(ParamNames.Reader_Perma_Antenna_CheckPort);
                    // Any value other than these two, for example 1, reads back as true.
                    if(checkport==0x5A||checkport==0){
                        oValue= false;
                    }else{
                        oValue=  true;
                    }

                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return oValue;
            }
        });

        // Stored Miller setting as an Integer, forwarded unchanged both ways.
        addParam(ParamNames.Reader_Perma_Gen2_Millerm, Integer.class, null,true, new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Perma_Gen2_Millerm,iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }

            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.Reader_Perma_Gen2_Millerm);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

       addParam(ParamNames.Reader_Perma_Gen2_Q, Gen2.Q.class, null, true,new Reader.ParamHook() {
           @Override
           public Object onSet(Object iValue) throws ReaderException {
               try {
                   int setQ;
                   // Encoding of the stored Q: null is passed as null, DynamicQ is sent as -1, and
                   // a StaticQ sends its initialQ as a plain int. Any other Q type fails the
                   // StaticQ cast.
                   if (iValue == null) {
                       rawReader.paramSet(ParamNames.Reader_Perma_Gen2_Q, null);
                   } else {
                       if (iValue instanceof Gen2.DynamicQ) {
                           setQ = -1;
                           rawReader.paramSet(ParamNames.Reader_Perma_Gen2_Q, setQ);
                       } else
                           rawReader.paramSet(ParamNames.Reader_Perma_Gen2_Q, ((Gen2.StaticQ)iValue).initialQ);
                   }

               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return iValue;
           }
           @Override
           public Object onGet(Object iValue) throws ReaderException {
               Object o = iValue;
               try {
                   // 0x5A 和 -1 都表示动态Q
                   int setQ = (Integer) rawReader.paramGet(ParamNames.Reader_Perma_Gen2_Q);
                   if ((setQ == 0x5A)||(setQ == -1)) {
                       o = new Gen2.DynamicQ();
                   } else {
                       // Other stored values become a StaticQ with that Q; for example, a stored 6
                       // reads back as StaticQ(6).
                       o = new Gen2.StaticQ(setQ);
                   }
               } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
               }
               return o;
           }
       });

        // The wrapper SessionE is passed to rawReader as is, without sessionMap. The getter
        // likewise returns the raw answer without sessionEnumMap.
        addParam(ParamNames.Reader_Perma_Gen2_Session, Gen2.SessionE.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Perma_Gen2_Session, iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.Reader_Perma_Gen2_Session);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        // Like the stored session, the stored target passes the wrapper TargetE through unmapped,
        // and the getter returns the raw object as it comes.
        addParam(ParamNames.Reader_Perma_Gen2_Target, Gen2.TargetE.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Perma_Gen2_Target, iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.Reader_Perma_Gen2_Target);
                } catch (com.zenmelio.ReaderException e) {
                   handleException(e);
                }
                return o;
            }
        });
        // The stored region is also sent as the wrapper RegionE without regionMap, and read back
        // without regionEnumMap.
        addParam(ParamNames.Reader_Perma_Region_Id, Region.RegionE.class, null, true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Perma_Region_Id,iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                Object o = iValue;
                try {
                    o = rawReader.paramGet(ParamNames.Reader_Perma_Region_Id);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return o;
            }
        });

        // The reset flag is write-only toward the raw reader. onGet never consults the module.
        addParam(ParamNames.Reader_Perma_reset, Boolean.class, null,true,new Reader.ParamHook() {
            @Override
            public Object onSet(Object iValue) throws ReaderException {
                try {
                    rawReader.paramSet(ParamNames.Reader_Perma_reset,iValue);
                } catch (com.zenmelio.ReaderException e) {
                    handleException(e);
                }
                return iValue;
            }
            @Override
            public Object onGet(Object iValue) throws ReaderException {
                // Echoes the value passed in; reading this parameter does not query or change the
                // module.
                return iValue;
            }
        });
    }

    /**
     * 异常转换
     * @param re
     * @throws ReaderException
     */
    final void handleException(com.zenmelio.ReaderException re) throws ReaderException {
        // Dispatches on substrings of the exception's fully qualified class name, most specific
        // first. ReaderCodeException, ReaderCommException, ReaderParseException and
        // ReaderFatalException do not contain the text ReaderException, so the last branch catches
        // the base class and other names containing it. A class whose name matches none of them
        // returns normally, and callers then continue with their fallback values.
        if (re.getClass().getName().contains("ReaderCodeException")) {
            ReaderCodeException rc = (com.zenmelio.ReaderCodeException) re;
            ReaderException.ERROR  error = mapErrorCode(rc.getCode());
            // Coded errors keep the raw code as the internal error code. doRead inspects that code
            // to decide whether to reboot the module.
            throw new com.norrilin.OpFailedException(error, rc.getCode(), re.getMessage());
        } else if (re.getClass().getName().contains("ReaderCommException")) {
            // Transport-level failures become a CommunicationException with the port error kind
            // and the original message.
            throw new CommunicationException(com.norrilin.ReaderException.ERROR.PORT_OP_EORROR, re.getMessage());
        } else if(re.getClass().getName().contains("ReaderParseException")){
            // Parse failures lose the raw message and carry the fixed text need_reset instead.
            throw new CommunicationException(com.norrilin.ReaderException.ERROR.COMMUNICATION_DATA_EORROR, "need_reset");
        }else if(re.getClass().getName().contains("ReaderFatalException")){
            // Fatal raw errors are raised as SeriousException so callers can tell them apart from
            // ordinary failures.
            throw new SeriousException(com.norrilin.ReaderException.ERROR.SERIOUS_EORROR, re.getMessage());
        }else if(re.getClass().getName().contains("ReaderException")) {
            // Any remaining raw ReaderException becomes a generic wrapper exception with the
            // undefined error kind.
            throw new com.norrilin.ReaderException(com.norrilin.ReaderException.ERROR.UNDEFINE_EORROR, re.getMessage());
        }
    }

    /**
     * Classifies a raw numeric code into a wrapper error kind. Explicit cases in the switch are
     * checked before the range tests, and codes outside every listed value fall through to
     * UNDEFINE_EORROR.
     */
    private com.norrilin.ReaderException.ERROR mapErrorCode(int code) {
        // For example, 0x10A hits a case and gives COMMUNICATION_DATA_EORROR, 0x42B gives
        // OPFAILED_EORROR, and 0x40D is in neither the switch nor the 0x400..0x40C range, so it
        // ends as UNDEFINE_EORROR.
        switch (code) {
            case 0x109:
            case 0x10A:
            case 0x200:
            case 0x201:
                return com.norrilin.ReaderException.ERROR.COMMUNICATION_DATA_EORROR;
            case 0x40E:
            case 0x40F:
            case 0x420:
            case 0x423:
            case 0x424:
            case 0x42B:
            case 0x42F:
            case 0x430:
                return com.norrilin.ReaderException.ERROR.OPFAILED_EORROR;
        }

        // Ranges are inclusive on both ends. For example, 0x303 falls in 0x302..0x306 and gives
        // HARDWAREALERT_EORROR, and 0x602 gives TAG_EORROR.
        if ((code>=0x100) &&(code <=0x106)) {
            return com.norrilin.ReaderException.ERROR.COMMUNICATION_DATA_EORROR;
        }
        if ((code>=0x300) &&(code <= 0x301)) {
            return com.norrilin.ReaderException.ERROR.COMMUNICATION_DATA_EORROR;
        }
        if ((code>=0x302)&&(code <= 0x306)) {
            return com.norrilin.ReaderException.ERROR.HARDWAREALERT_EORROR;
        }
        if ((code>=0x400) &&(code <= 0x40C)) {
            return com.norrilin.ReaderException.ERROR.OPFAILED_EORROR;
        }
        if ((code>=0x7F00) &&(code <= 0x7F01)) {
            return com.norrilin.ReaderException.ERROR.SERIOUS_EORROR;
        }
        if ((code>=0x500)&&(code <= 0x505)) {
            return com.norrilin.ReaderException.ERROR.HARDWAREALERT_EORROR;
        }
        if ((code>=0x600)&&(code <= 0x603)) {
            return com.norrilin.ReaderException.ERROR.TAG_EORROR;
        }
        // Reached by every code not covered above, including 0 and negative codes.
        return com.norrilin.ReaderException.ERROR.UNDEFINE_EORROR;
    }

    /**
     * Read-only hook: sets are accepted and ignored, and gets return the raw reader's list of
     * connected ports.
     */
    class ConnectedPortListHook implements Reader.ParamHook {
    @Override
    public Object onSet(Object iValue) throws com.norrilin.ReaderException {
        return iValue;
    }
    @Override
    public Object onGet(Object iValue) throws com.norrilin.ReaderException {
        Object oValue=iValue;
        try {
            oValue=  rawReader.paramGet(ParamNames.Reader_Antenna_ConnectedPortList);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return oValue;
    }
}

    /**
     * Unlike the other named hooks, the port list is writable. Sets are forwarded to rawReader
     * unconverted, and gets read the list back.
     */
    class PortListHook implements Reader.ParamHook {
        @Override
        public Object onSet(Object iValue) throws com.norrilin.ReaderException {
            try {
                rawReader.paramSet(ParamNames.Reader_Antenna_PortList, iValue);
            } catch (com.zenmelio.ReaderException e) {
                handleException(e);
            }
            return iValue;
        }
        @Override
        public Object onGet(Object iValue) throws com.norrilin.ReaderException {
            Object oValue=iValue;
            try {
                oValue=  rawReader.paramGet(ParamNames.Reader_Antenna_PortList);
            } catch (com.zenmelio.ReaderException e) {
                handleException(e);
            }
            return oValue;
        }
    }

    /**
     * Read-only hook reporting the raw reader's maximum power; a set just returns its argument and
     * touches nothing.
     */
    class PowerMaxHook implements Reader.ParamHook {
        @Override
        public Object onSet(Object iValue) throws com.norrilin.ReaderException {
            return iValue;
        }
        @Override
        public Object onGet(Object iValue) throws com.norrilin.ReaderException {
            Object oValue=iValue;
            try {
                oValue=  (Integer)rawReader.paramGet(ParamNames.Reader_Radio_PowerMax);
            } catch (com.zenmelio.ReaderException e) {
                handleException(e);
            }
            return oValue;
        }
    }


    /**
     * Read-only hook for the minimum power, built the same way as PowerMaxHook.
     */
    class PowerMinHook implements Reader.ParamHook {
        @Override
        public Object onSet(Object iValue) throws com.norrilin.ReaderException {
            return iValue;
        }
        @Override
        public Object onGet(Object iValue) throws com.norrilin.ReaderException {
            Object oValue = iValue;
            try {
                oValue = (Integer) rawReader.paramGet(ParamNames.Reader_Radio_PowerMin);
            } catch (com.zenmelio.ReaderException e) {
                handleException(e);
            }
            return oValue;
        }
    }


    /**
     * Read-only hook that asks rawReader for the current temperature on every get.
     */
    class TemperatureHook implements Reader.ParamHook {
        @Override
        public Object onSet(Object iValue) throws com.norrilin.ReaderException {
            return iValue;
        }
        @Override
        public Object onGet(Object iValue) throws com.norrilin.ReaderException {
            Object oValue = iValue;
            try {
                oValue = (Integer) rawReader.paramGet(ParamNames.Reader_Radio_Temperature);
            } catch (com.zenmelio.ReaderException e) {
                handleException(e);
            }
            return oValue;
        }
    }

    /**
     * Read-only hook returning the raw reader's supported-protocol value as is, without
     * translation to wrapper enums.
     */
    class SupportedProtocolsHook implements Reader.ParamHook {
        @Override
        public Object onSet(Object iValue) throws com.norrilin.ReaderException {
            return iValue;
        }
        @Override
        public Object onGet(Object iValue) throws com.norrilin.ReaderException {
            Object oValue = iValue;
            try {
                oValue = rawReader.paramGet(ParamNames.Reader_Version_SupportedProtocols);
            } catch (com.zenmelio.ReaderException e) {
                handleException(e);
            }
            return oValue;
        }
    }

    /**
     * Read-only hook that fetches the hardware version string from rawReader on each get.
     */
    class HardwareVersionHook implements Reader.ParamHook {
        @Override
        public Object onSet(Object iValue) throws com.norrilin.ReaderException {
            return iValue;
        }
        @Override
        public Object onGet(Object iValue) throws com.norrilin.ReaderException {
            Object oValue = iValue;
            try {
                oValue = rawReader.paramGet(ParamNames.Reader_Version_Hardware);
            } catch (com.zenmelio.ReaderException e) {
                handleException(e);
            }
            return oValue;
        }
    }

    /**
     * Read-only hook that fetches the software version string from rawReader on each get.
     */
    class SoftwareVersionHook implements Reader.ParamHook {
        @Override
        public Object onSet(Object iValue) throws com.norrilin.ReaderException {
            return iValue;
        }
        @Override
        public Object onGet(Object iValue) throws com.norrilin.ReaderException {
            Object oValue = iValue;
            try {
                oValue = rawReader.paramGet(ParamNames.Reader_Version_Software);
            } catch (com.zenmelio.ReaderException e) {
                handleException(e);
            }
            return oValue;
        }
    }

    /**
     * Releases the raw reader if initReader created one. The field is not cleared afterwards, so a
     * second call reaches destroy again on the same object.
     */
    @Override
    public void DisConnect(){
        if(rawReader!=null)
            rawReader.destroy();

    }

    /**
     * The arm7b methods that follow require rawReader to be a SerialReader; any other raw reader
     * throws ClassCastException. This one returns an empty array if the raw call fails and
     * handleException does not throw.
     */
    @Override
    public GPioPin[] GpioGet_arm7b() throws ReaderException {
        GPioPin[] iv =new GPioPin[0];
        try {
            iv =  ((SerialReader)rawReader).IOGET_Arm();
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return iv;
    }

    /**
     * Returns the raw reader's success flag, or false when the raw call failed without
     * handleException rethrowing.
     */
    @Override
    public boolean GpioSet_arm7b(GPioPin[] item) throws ReaderException{
        boolean iv =false;
        try {
            iv =  ((SerialReader)rawReader).IOSET_Arm(item);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return iv ;
    }

    /**
     * Delegates the module reset to the SerialReader. Raw failures are converted by
     * handleException.
     */
    @Override
    public void ResetModule_arm7b() throws ReaderException{
        try {
             ((SerialReader)rawReader).ResetModule_arm7b();
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }

    }

    /**
     * Returns the raw IP settings as strings, or an empty array when the failure is not rethrown.
     */
    @Override
    public String[] GetIP_arm7b() throws ReaderException {
        String[] iv = new String[0];
        try {
            iv = ((SerialReader) rawReader).GetIP();
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return iv;
    }

    /**
     * Passes the three strings straight to SerialReader.SetIP in the order received.
     */
    @Override
    public void SetIP_arm7b(String c,String m,String g) throws ReaderException{
        try {
             ((SerialReader)rawReader).SetIP(c,m,g);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * Starts asynchronous inventory for the given period. Events then arrive through the listener
     * installed in initReader.
     */
    @Override
    protected void startReading(int period) throws ReaderException {
        try {

            // The stored plan is read back and set again before starting, so the module receives
            // the current plan even if the earlier set never reached it. Either a SimpleReadPlan
            // or a MultiReadPlan may be stored.
            ReadPlan srp = (ReadPlan)paramGet(ParamNames.Reader_Read_Plan);
            paramSet(ParamNames.Reader_Read_Plan,srp);

            // The plan is re-sent before this call, so reading starts with the plan the caller
            // last set.
            rawReader.AsyncStartReading__(period);
            // Taken after the start call returns; RevdQuicklyInfo timestamps are later added to
            // this value.
            startTime = System.currentTimeMillis();
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * Stops the asynchronous inventory started by startReading.
     */
    @Override
    protected void stopReading() throws ReaderException {
        try {
            rawReader.AsyncStopReading__();
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * Asks the raw reader to boot its application. doRead also calls this after certain error
     * codes.
     */
    @Override
    protected void bootDevice() throws ReaderException {
        try {
            rawReader.BootApp();
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * Converts only the filter; the command type and parameters are passed to the raw reader as
     * wrapper objects. Returns null if the raw call fails and handleException does not throw.
     */
    @Override
    protected Custom.CustomResult doCustomCmd(com.norrilin.TagFilter filter, com.norrilin.Custom.CustomCmdType iCustomCmdType , com.norrilin.Custom.CustomPara ipara) throws ReaderException{
        com.norrilin.Custom.CustomResult ac = null;
        try {
            // A null filter stays null, and an unconvertible filter also becomes null through
            // toRawTagFilter.
            com.zenmelio.TagFilter f = filter != null ? toRawTagFilter(filter) : null;
             ac = rawReader.CustomCmd__(f, iCustomCmdType, ipara);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return ac;
    }

    /**
     * Returns true whenever no exception propagates, including the case where handleException
     * swallows one.
     */
    @Override
    protected boolean doEndTagEvent() throws ReaderException {
        try {
            rawReader.EndTagEvent__();
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return true;
    }

    /**
     * Loads firmware from the given file and passes the listener to the raw call.
     */
    @Override
    protected void doFirmwareLoad(String irFile,RfidFirmwareUpdateListener al) throws ReaderException{

        try {
            rawReader.FirmwareLoad__(irFile,al);
        }catch (IOException ioe){
            ReaderException re = new ReaderException(ioe.getMessage());
            throw re;
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }

    }

    /**
     * Reads the raw input pins and converts them one by one in the same order. Returns null, not
     * an empty array, if the raw call fails and handleException does not throw.
     */
    @Override
    protected GPioPin[] doGpiGet() throws ReaderException{

        GPioPin[] pin = null;
        try {
            com.zenmelio.Reader.GpioPin[] rawPin = rawReader.gpiGet();
            int cnt = rawPin.length;
            pin = new GPioPin[cnt];
            for (int i = 0; i < cnt; i++) {
                pin[i] = this.fromRawGpioPin(rawPin[i]);
            }
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return pin;
    }

    /**
     * Conversion happens before the raw call and outside the try. A null array or element throws
     * NullPointerException before any pin is driven. The Reader_Tagop_Antenna hook relies on this
     * method to drive its two switch pins.
     */
    @Override
    protected void doGpoSet(GPioPin[] GPPins) throws ReaderException {

        com.zenmelio.Reader.GpioPin[] aa = new com.zenmelio.Reader.GpioPin[GPPins.length];
        for (int i = 0; i < GPPins.length; i++) {
            aa[i] = this.toRawGpioPin(GPPins[i]);
        }
        try {
            rawReader.gpoSet(aa);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * Calls straight through without catching anything, so any unchecked exception from the raw
     * reader reaches the caller unconverted.
     */
    @Override
    protected boolean doResetSettings(boolean condition){
        return rawReader.ResetSettings__(condition);
    }
    /**
     * Creates, wires and connects the raw reader. It must succeed before any other method of this
     * class that uses rawReader. The reader type selects the URI scheme, the baud rate for serial
     * ports, and the antenna maps applied in passive mode.
     */
    @Override
    protected void initReader(com.norrilin.ReaderType.ReaderTypeE readerType, Communication  mc) throws ReaderException {

        try {
        // An address containing com, in any case, is treated as a serial port. It gets the eapi
        // URI and an explicit baud rate: 9600 for M5E_NA7_ONEANTS and 115200 for every other type.
        String s = mc.Comm_GetAddr();
            if (s.toLowerCase().indexOf("com") >= 0) {
                mc.Comm_SetParam("URI", "eapi:///" + s);
                rawReader = com.zenmelio.Reader.create(mc,readerType);
                if (readerType == com.norrilin.ReaderType.ReaderTypeE.M5E_NA7_ONEANTS) {
                    rawReader.paramSet("/reader/baudRate", 9600);
                } else {
                  rawReader.paramSet("/reader/baudRate", 115200);
               }
            } else {
                // For non-serial addresses, only M45_FOURANTS uses the tmr URI with a trailing
                // slash; all other types use eapi.
                if (readerType == com.norrilin.ReaderType.ReaderTypeE.M45_FOURANTS) {
                    mc.Comm_SetParam("URI", "tmr://" + s + "/");
                    rawReader = com.zenmelio.Reader.create(mc,readerType);
                } else {
                    mc.Comm_SetParam("URI", "eapi:///" + s );
                    rawReader = com.zenmelio.Reader.create(mc,readerType);
                }
            }



            // The listener is registered before connect(), so it is in place from the first event
            // the connection can produce. It matches source classes exactly with ==, so subclasses
            // of the listed types are ignored, as is any source of another class.
            rawReader.Eobject().addDataEventListener(new DataEventListener() {
                @Override
                public void fireCusEvent(DataEvent dataEvent) {
                    // An inventory batch with Count() of 0 publishes nothing.
                    if (dataEvent.getSource().getClass() == SLBthReader.SLBTagsInvenInfo.class) {
                        SLBthReader.SLBTagsInvenInfo tag = (SLBthReader.SLBTagsInvenInfo) dataEvent.getSource();
                        if (tag.Count() > 0) {
                            TagReadData[] rd = new TagReadData[tag.Count()];
                            for (int i = 0; i < tag.Count(); i++) {
                                SLBthReader.SLBTaginfo bs = tag.getTag(i);
                                try {
                                    // With ReadOption 0, each tag is reported by EPC with its
                                    // RSSI, frequency and extra data. Otherwise the batch-wide
                                    // ReadEpc and ReadData are used for every entry, with RSSI and
                                    // frequency 0. In both cases antenna and read count are fixed
                                    // at 1 and time at 0.
                                    if (tag.ReadOption() == 0) {
                                        rd[i] = new TagReadData(bs.EPC(), 1, 1, bs.Rssi(), bs.Frequency(), 0, bs.EMD());
                                    } else {
                                        rd[i] = new TagReadData(tag.ReadEpc(), 1, 1, 0, 0, 0, tag.ReadData());
                                    }
                                } catch (com.norrilin.ReaderException ee) {
                                    // A conversion failure publishes one event carrying the error
                                    // message and drops the whole batch, including tags already
                                    // converted.
                                    DataEvent de = new DataEvent(ee.GetMessage());
                                    eventSource.notifies(de);
                                    return;
                                } catch (Exception ee) {
                                    DataEvent de = new DataEvent(ee.getMessage());
                                    eventSource.notifies(de);
                                    return;
                                }

                            }
                            // The complete batch goes out as a single event once every tag has
                            // converted.
                            DataEvent de = new DataEvent(rd);
                            eventSource.notifies(de);

                        }

                    } else if (dataEvent.getSource().getClass() == SLBthReader.RevdQuicklyInfo.class) {
                        // Unlike the batch above, there is no Count() check here, so an empty
                        // RevdQuicklyInfo still publishes an empty array.
                        SLBthReader.RevdQuicklyInfo tag = (SLBthReader.RevdQuicklyInfo) dataEvent.getSource();
                        TagReadData[] rd = new TagReadData[tag.Count()];
                        for (int i = 0; i < tag.Count(); i++) {
                            SLBthReader.SLBTaginfo bs = tag.getTag(i);
                            try {
                                // Timestamp is relative to the start of reading. Adding startTime
                                // turns it into wall-clock milliseconds, for example 250 plus a
                                // startTime of T gives T+250.
                                rd[i] = new TagReadData(bs.EPC(), bs.AntennaId(), bs.TagReadCount(), bs.Rssi(), bs.Frequency(), bs.Timestamp() + startTime, bs.EMD(), bs.PCb(), bs.CRCb());
                            } catch (com.norrilin.ReaderException e) {
                                DataEvent de = new DataEvent(e.GetMessage());
                                eventSource.notifies(de);
                                return;
                            } catch (Exception e) {
                                DataEvent de = new DataEvent(e.getMessage());
                                eventSource.notifies(de);
                                return;
                            }

                        }
                        // Published as one event; the error path above returns before this point,
                        // so a partial batch is never sent.
                        DataEvent de = new DataEvent(rd);
                        eventSource.notifies(de);

                    } else if (dataEvent.getSource().getClass() == String.class) {

                        // String and Float payloads are forwarded unchanged as status events
                        // rather than tag data.
                        eventSource.notifies_status(dataEvent);

                    } else if (dataEvent.getSource().getClass() == Float.class) {

                        eventSource.notifies_status(dataEvent);
                    }
                }
            });
            // Connection is opened only after the URI, baud rate and listener are in place.
            rawReader.connect();
            // The antenna maps are written only in passive communication mode. Comm_GetParam must
            // return an Integer for this parameter, or the cast fails.
            if(((Integer) mc.Comm_GetParam(ParamNames.Communication_mode)).intValue()==CommunicationType.EMode.Passivity.value()) {
                if (readerType == ReaderType.ReaderTypeE.M5E_A7_FOURANTS || readerType == ReaderType.ReaderTypeE.M5E_NA7_FOURANTS) {
                    // Each row is a port number followed by its transmit and receive ports. Here
                    // ports 3 and 4 reuse radio ports 1 and 2, with GPO 2 doing the switching.
                    int[][] txRxMap = new int[][]{{1, 1, 1}, {2, 2, 2}, {3, 1, 1}, {4, 2, 2}};
                    try {
                        rawReader.paramSet("/reader/antenna/txRxMap", txRxMap);
                        int[] aa = new int[]{2};
                        rawReader.paramSet("/reader/antenna/portSwitchGpos", aa);
                    } catch (com.zenmelio.ReaderException e) {
                        // On failure the raw reader is destroyed before the exception is rethrown.
                        // The outer catch then converts it through handleException.
                        rawReader.destroy();
                        throw e;
                    }
                } else if (readerType == ReaderType.ReaderTypeE.M5E_NA7_THREEANTS) {
                    // Three-antenna layout: logical port 1 uses radio port 2, ports 2 and 3 share
                    // radio port 1, and GPO 1 switches between them.
                    int[][] txRxMap = {{1, 2, 2}, {2, 1, 1}, {3, 1, 1}};
                    try {
                        rawReader.paramSet("/reader/antenna/txRxMap", txRxMap);
                        rawReader.paramSet("/reader/antenna/portSwitchGpos", new int[]{1});
                    } catch (com.zenmelio.ReaderException e) {
                        rawReader.destroy();
                        throw e;
                    }
                } else if (readerType == ReaderType.ReaderTypeE.M5E_NA7_TWOANTS) {
                    // Two-antenna layout with both ports on radio port 1. No switch GPO is written
                    // for this type.
                    int[][] txRxMap = {{1, 1, 1}, {2, 1, 1}};
                    try {
                        rawReader.paramSet("/reader/antenna/txRxMap", txRxMap);
                    } catch (com.zenmelio.ReaderException e) {
                        rawReader.destroy();
                        throw e;
                    }
                }

            }

        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }

    }
    /**
     * Writes a new EPC to the tag that matches the filter, or to any tag when the filter is null.
     */
    @Override

    protected void doInitTag(com.norrilin.TagFilter filter, com.norrilin.TagData newEpc) throws ReaderException {
        com.zenmelio.TagFilter f = filter != null ? toRawTagFilter(filter) : null;
        // newEpc must be non-null; it is converted outside the try, so a null fails before the raw
        // call.
        com.zenmelio.TagData data = this.toRawTagData(newEpc);
        try {
            rawReader.writeTag(f, data);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * The int kill password is wrapped in a raw Gen2 Password before the call.
     */
    @Override
    protected void doKillTag(com.norrilin.TagFilter filter, int password) throws ReaderException {

        com.zenmelio.TagFilter f = filter != null ? toRawTagFilter(filter) : null;
        try {
            rawReader.killTag(f, new com.zenmelio.Gen2.Password(password));
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * The lock action is converted outside the try. A non-Gen2 action that is not an
     * ISO180006B.LockAction throws ClassCastException before any tag is touched.
     */
    @Override



    protected void doLockTag(com.norrilin.TagFilter filter, com.norrilin.TagLockAction action) throws ReaderException {

        com.zenmelio.TagFilter f = filter != null ? toRawTagFilter(filter) : null;
        com.zenmelio.TagLockAction a = this.toRawLockAction(action);
        try {
            rawReader.lockTag(f, a);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    @Override
    protected <E extends Enum<E>> byte[] doReadTagMemBytes(com.norrilin.TagFilter filter, E bank, int wordAddress, int length) throws ReaderException {

        com.zenmelio.TagFilter f = filter != null ? toRawTagFilter(filter) : null;

        // Banks that are not Gen2.MemBankE fall back to EPC. The raw bank is passed by ordinal, so
        // the order of the constants in com.zenmelio.Gen2.Bank must match what readTagMemBytes
        // expects.
        com.zenmelio.Gen2.Bank b = com.zenmelio.Gen2.Bank.EPC;
        if (bank instanceof Gen2.MemBankE) {
            b = this.memBankMap.get((Gen2.MemBankE) bank);
        } else {
            b = com.zenmelio.Gen2.Bank.EPC;
        }
        // Returns an empty array, not null, when the raw read fails and handleException does not
        // throw.
        byte[] aa = new byte[0];
        try {
            aa = rawReader.readTagMemBytes(f, b.ordinal(), wordAddress, length);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }

        return aa;
    }

    /**
     * The bank must be non-null: memBankMap.get(null) gives null, and b.ordinal() then throws
     * NullPointerException. The bank is passed to the raw reader by the ordinal of the raw enum,
     * as in the byte variant.
     */
    @Override
    protected short[] doReadTagMemWords(com.norrilin.TagFilter filter, Gen2.MemBankE bank, int wordAddress, int length) throws ReaderException {

        com.zenmelio.TagFilter f = filter != null ? toRawTagFilter(filter) : null;
        com.zenmelio.Gen2.Bank b = this.memBankMap.get(bank);
        short[] aa = new short[0];
        try {
            aa = rawReader.readTagMemWords(f, b.ordinal(), wordAddress, length);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return aa;

    }

    /**
     * Returns true whenever no exception propagates out of the raw call.
     */
    @Override
    protected boolean doStartTagEvent() throws ReaderException {
        try {
            rawReader.StartTagEvent__();
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
        return true;
    }

    /**
     * Uses the same bank selection as doReadTagMemBytes. A Gen2.MemBankE goes through memBankMap,
     * anything else becomes EPC, and the raw ordinal is what gets sent.
     */
    @Override
    protected <E extends Enum<E>> void doWriteTagMemBytes(com.norrilin.TagFilter filter, E bank, int wordAddress, byte[] data) throws ReaderException {

        com.zenmelio.TagFilter f = filter != null ? toRawTagFilter(filter) : null;
        com.zenmelio.Gen2.Bank b = com.zenmelio.Gen2.Bank.EPC;
        if (bank instanceof Gen2.MemBankE) {
            b = this.memBankMap.get((Gen2.MemBankE) bank);
        } else {
            b = com.zenmelio.Gen2.Bank.EPC;
        }
        try {
            rawReader.writeTagMemBytes(f, b.ordinal(), wordAddress, data);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * The same null-bank precondition as doReadTagMemWords applies here.
     */
    @Override
    protected void doWriteTagMemWords(com.norrilin.TagFilter filter, Gen2.MemBankE bank, int wordAddress, short[] data) throws ReaderException {

        com.zenmelio.TagFilter f = filter != null ? toRawTagFilter(filter) : null;
        com.zenmelio.Gen2.Bank b = this.memBankMap.get(bank);
        try {
            rawReader.writeTagMemWords(f, b.ordinal(), wordAddress, data);
        } catch (com.zenmelio.ReaderException e) {
            handleException(e);
        }
    }

    /**
     * Performs a blocking read of up to timeout and converts every raw tag in order.
     */
    @Override
    protected TagReadData[] doRead(long timeout) throws ReaderException{

        TagReadData[] aa = null;
        try {
            com.zenmelio.TagReadData[] rTd = rawReader.read(timeout);
            aa = new TagReadData[rTd.length];
           for (int i = 0; i < rTd.length; i++) {
              aa[i] = convertTagReadData(rTd[i]);
            }
        } catch (com.zenmelio.ReaderException e) {
            try{
                // handleException is called inside its own try so the converted exception can be
                // inspected before it leaves this method.
                this.handleException(e);
        }catch(com.norrilin.ReaderException re){
            // 出现这两类错误时重新引导模块
            if(re.GetInternalErrorCode()==0x505||re.GetInternalErrorCode()==0x101){
                // If bootDevice itself fails, its exception replaces re and is the one the caller
                // sees.
                bootDevice();
            }
            throw re;
        }

        }
        // Stays null when the raw read fails and handleException returns without throwing.
        return aa;
    }

    /**
     * Carries only the EPC into raw TagData; d must be non-null.
     */
    private com.zenmelio.TagData toRawTagData(com.norrilin.TagData d){
        return new com.zenmelio.TagData(d.Epc());
    }


}
