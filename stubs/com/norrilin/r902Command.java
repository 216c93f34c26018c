// Stand-in for com.norrilin.r902Command (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class r902Command {
    public void SetUrlAddr(com.norrilin.ReaderIpInfo a0) throws ReaderException { }
    public void Close() throws ReaderException { }
    public void initCommunication(com.norrilin.ReaderType.ReaderTypeE a0, com.communication.inf.Communication a1) throws ReaderException { }
    public void Open() throws ReaderException { }
    public void SetReadTimeout(int a0) throws ReaderException { }
    public byte[] Build_ToOp_Cmds(com.norrilin.r902Command.R902CmdCodeE a0) throws ReaderException { return null; }
    public byte[] Build_ToOp_Cmds(com.norrilin.r902Command.R902CmdCodeE a0, Object a1) throws ReaderException { return null; }
    public byte[] Build_ToOp_Cmds(com.norrilin.r902Command.R902CmdCodeE a0, byte[] a1) throws ReaderException { return null; }
    public com.communication.inf.Communication BsTream() throws ReaderException { return null; }
    public boolean NetSet() throws ReaderException { return false; }
    public int GetReadTimeout() throws ReaderException { return 0; }
    public com.norrilin.ReaderIpInfo GetUrlAddr() throws ReaderException { return null; }
    public static int[] CollectionTointArray(java.util.List<Integer> a0) { return null; }

    public enum MetadataFlagE {
        MetadataFlag_AntenaID(0x0004), MetadataFlag_Frequency(0x0008), MetadataFlag_RSSI(0x0002), MetadataFlag_TagReadCount(0x0001);
    
        public final int value;
    
        MetadataFlagE(int value) {
            this.value = value;
        }
    }

    public class R902AntsUse {
        public R902AntsUse(Object a0) {}
        public byte[] To_CmdData() { return null; }
    }

    public enum R902CmdCodeE {
        CarrytoProgram, ClosePwdElarger, CustomFrequencySelect, FetchTag, FrequencySelect, GetConnetedAnt, GetCurrentFrequency, GetCurrentSession, GetIOStatus, GetRFPower, GetVersion, KillTag, LockTag, MuliteTagInventry, OpenPwdElarger, RFPwdSet, ReadTagMem, SetAnt, SetIO, SetSession, WriteEPC, WriteTagMem;
    }

    public class R902DataCmdReturn {
        public R902DataCmdReturn() {}
        public byte SData() throws ReaderException { return (byte) 0; }
        public byte[] Data() throws ReaderException { return null; }
        public int DataLength() throws ReaderException { return 0; }
        public com.norrilin.r902Command.StatusE Status() throws ReaderException { return null; }
        public void GetData(byte[] a0) throws ReaderException { }
    }

    public class R902FetTags {
        public R902FetTags(int a0) {}
        public byte[] To_CmdData() { return null; }
    }

    public class R902Filter {
        public R902Filter(com.norrilin.Gen2.Gen2TagFilter a0) {}
        public com.norrilin.TagFilter To_ModuleTech_Type() { return null; }
    }

    public class R902Frequency {
        public R902Frequency(int[] a0) {}
        public byte[] To_CmdData() { return null; }
    }

    public class R902GPIO {
        public R902GPIO(com.norrilin.GPioPin[] a0) {}
        public R902GPIO(Object a0) {}
        public byte[] To_CmdData() { return null; }
        public com.norrilin.GPioPin[] To_ModuleTech_Type() { return null; }
    }

    public class R902InventoryRevData {
        public R902InventoryRevData(Object a0) {}
        public int TagCount() { return 0; }
    }

    public class R902InventorySendData {
        public R902InventorySendData(int a0, com.norrilin.r902Command.R902Filter a1) {}
        public byte[] To_CmdData() { return null; }
    }

    public class R902OpSendData {
        public R902OpSendData(int a0, Object a1, com.norrilin.r902Command.R902Filter a2, Object a3, Object a4, com.norrilin.r902Command.WriteWayE a5) {}
        public R902OpSendData(short a0, com.norrilin.r902Command.R902Filter a1, Object a2) {}
        public R902OpSendData(int a0, com.norrilin.r902Command.R902Filter a1, Object a2, int a3, int a4) {}
        public R902OpSendData(int a0, com.norrilin.Gen2.MemBankE a1, int a2, int a3, com.norrilin.r902Command.R902Filter a4, Object a5, Object a6) {}
        public R902OpSendData(int a0, com.norrilin.Gen2.MemBankE a1, int a2, byte[] a3, com.norrilin.r902Command.R902Filter a4, Object a5, Object a6, com.norrilin.r902Command.WriteWayE a7) {}
        public byte[] To_CmdData() { return null; }
    }

    public class R902PassWord {
        public R902PassWord(int a0) {}
        public byte[] PassWord() { return null; }
    }

    public class R902Power {
        public R902Power(Object a0) {}
        public R902Power(int a0) {}
        public byte[] To_CmdData() { return null; }
        public int Power() { return 0; }
    }

    public class R902ReadMemOpRevData {
        public R902ReadMemOpRevData(Object a0) {}
        public short[] To_UReadData() { return null; }
    }

    public class R902Region {
        public R902Region(com.norrilin.Region.RegionE a0) {}
        public R902Region(Object a0) {}
        public byte[] To_CmdData() { return null; }
        public com.norrilin.r902Command.R902_RegionE Region() { return null; }
        public com.norrilin.Region.RegionE To_ModuleTech_Type() { return null; }
        public int[] Frequencys() { return null; }
    }

    public class R902TagsInvenInfo {
        public R902TagsInvenInfo(Object a0) {}
        public int Count() { return 0; }
        public com.norrilin.TagReadData[] ToTagReadData() { return null; }
    }

    public class R902WriteOpRevData {
        public R902WriteOpRevData(Object a0) {}
    }

    public enum R902_RegionE {
        Custom;
    }

    public enum StatusE {
        OK(0x0000), NO_TAG_FOUND(0x0400);
    
        public final int code;
    
        StatusE(int code) {
            this.code = code;
        }
    }

    public enum WriteWayE {
        BlockWrite, WordWrite;
    }
}
