// Stand-in for com.zebra.rfid.api3.RFIDReader (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

public class RFIDReader {
    public com.zebra.rfid.api3.RFIDReader.ReaderConfig Config = new ReaderConfig();

    public class ReaderConfig {
        public void getreaderlog(String a0, boolean a1) { }
        public void setreaderlog(String a0, boolean a1) { }
    }
}
