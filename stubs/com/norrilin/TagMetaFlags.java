// Stand-in for com.norrilin.TagMetaFlags (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class TagMetaFlags {
    public boolean IsAntennaID;
    public boolean IsEmdData;
    public boolean IsFrequency;
    public boolean IsPro;
    public boolean IsRFU;
    public boolean IsRSSI;
    public boolean IsReadCnt;
    public boolean IsTimestamp;
    public TagMetaFlags() {}
}
