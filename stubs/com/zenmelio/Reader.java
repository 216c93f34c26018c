// Stand-in for com.zenmelio.Reader (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class Reader {
    public void destroy() { }
    public void AsyncStartReading__(int a0) throws ReaderException { }
    public void AsyncStopReading__() throws ReaderException { }
    public void BootApp() throws ReaderException { }
    public void EndTagEvent__() throws ReaderException { }
    public void FirmwareLoad__(String a0, com.honeywell.rfidservice.RfidFirmwareUpdateListener a1) throws ReaderException, java.io.IOException { }
    public com.zenmelio.Reader.GpioPin[] gpiGet() throws ReaderException { return null; }
    public boolean ResetSettings__(boolean a0) { return false; }
    public static com.zenmelio.Reader create(com.communication.inf.Communication a0, com.norrilin.ReaderType.ReaderTypeE a1) throws ReaderException { return null; }
    public void connect() throws ReaderException { }
    public void writeTag(com.zenmelio.TagFilter a0, com.zenmelio.TagData a1) throws ReaderException { }
    public void lockTag(com.zenmelio.TagFilter a0, com.zenmelio.TagLockAction a1) throws ReaderException { }
    public void StartTagEvent__() throws ReaderException { }
    public com.zenmelio.TagReadData[] read(long a0) throws ReaderException { return null; }
    public com.norrilin.Custom.CustomResult CustomCmd__(com.zenmelio.TagFilter a0, com.norrilin.Custom.CustomCmdType a1, com.norrilin.Custom.CustomPara a2) throws ReaderException { return null; }
    public void gpoSet(com.zenmelio.Reader.GpioPin[] a0) throws ReaderException { }
    public byte[] readTagMemBytes(com.zenmelio.TagFilter a0, int a1, int a2, int a3) throws ReaderException { return null; }
    public short[] readTagMemWords(com.zenmelio.TagFilter a0, int a1, int a2, int a3) throws ReaderException { return null; }
    public void writeTagMemBytes(com.zenmelio.TagFilter a0, int a1, int a2, byte[] a3) throws ReaderException { }
    public void writeTagMemWords(com.zenmelio.TagFilter a0, int a1, int a2, short[] a3) throws ReaderException { }
    public void killTag(com.zenmelio.TagFilter a0, com.zenmelio.Gen2.Password a1) throws ReaderException { }
    public void paramSet(String a0, Object a1) throws ReaderException { }
    public Object paramGet(String a0) throws ReaderException { return null; }
    public com.norrilin.EventSourceObject Eobject() throws ReaderException { return null; }

    public static class GpioPin {
        public int high;
        public int id;
        public GpioPin(Object a0, Object a1) {}
    }

    public static enum Region {
        NA, EU, EU2, EU3, KR, PRC, PRC2, IN, OPEN;
    }
}
