// Stand-in for com.zebra.rfid.api3.RFIDReader (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
// A reader that connects to nothing (no device here): connect() always succeeds, settings are kept as set,
// and tags arrive only when a test or run feeds them through feedTag (the stand-in's own entry); a fed tag that carries
// its memory stays in the field: inventories report it and tag access (TagAccess) works on it.
package com.zebra.rfid.api3;

import java.util.ArrayList;

public class RFIDReader {
    public com.zebra.rfid.api3.RFIDReader.ReaderConfig Config = new ReaderConfig();
    public ReaderActions Actions = new ReaderActions();
    public ReaderEvents Events = new ReaderEvents();
    public ReaderCapabilitiesInfo ReaderCapabilities = new ReaderCapabilitiesInfo();
    private boolean connected;
    private final ArrayList<TagData> readTags = new ArrayList<TagData>();
    private final ArrayList<TagData> field = new ArrayList<TagData>();
    private final ArrayList<RfidEventsListener> listeners = new ArrayList<RfidEventsListener>();

    public RFIDReader(String hostName, int port, int timeout) { }

    public void connect() throws InvalidUsageException, OperationFailureException { connected = true; }
    public void disconnect() throws InvalidUsageException, OperationFailureException { connected = false; }
    public void reconnect() throws InvalidUsageException, OperationFailureException { connected = true; }
    public boolean isConnected() { return connected; }
    public void setPort(int port) { }

    /** Stand-in only: a tag read by the reader; it goes to the tag list and to the listeners. */
    public void feedTag(TagData tag) {
        if (!connected)
            return;
        synchronized (readTags) {
            readTags.add(tag);
            if (tag.banks != null && !field.contains(tag))
                field.add(tag);
        }
        for (RfidEventsListener listener : new ArrayList<RfidEventsListener>(listeners))
            listener.eventReadNotify(new RfidReadEvents(tag));
    }

    /** The tags in the field (a copy); a killed tag leaves it. */
    ArrayList<TagData> field() {
        synchronized (readTags) { return new ArrayList<TagData>(field); }
    }

    void kill(TagData tag) {
        synchronized (readTags) { field.remove(tag); }
    }

    public class ReaderConfig {
        public Antennas Antennas = new Antennas();
        public GPIPorts GPI = new GPIPorts();
        public GPOPorts GPO = new GPOPorts();
        private DYNAMIC_POWER_OPTIMIZATION dpoState = DYNAMIC_POWER_OPTIMIZATION.DISABLE;
        private boolean uniqueTagReport;
        private RegulatoryConfig regulatoryConfig = new RegulatoryConfig();

        public void getreaderlog(String a0, boolean a1) { }
        public void setreaderlog(String a0, boolean a1) { }

        public DYNAMIC_POWER_OPTIMIZATION getDPOState() { return dpoState; }
        public void setDPOState(DYNAMIC_POWER_OPTIMIZATION state) { dpoState = state; }
        public UNIQUE_TAG_REPORT_SETTING getUniqueTagReport() {
            return uniqueTagReport ? UNIQUE_TAG_REPORT_SETTING.ENABLE : UNIQUE_TAG_REPORT_SETTING.DISABLE;
        }
        public void setUniqueTagReport(boolean enable) { uniqueTagReport = enable; }
        public RegulatoryConfig getRegulatoryConfig() { return regulatoryConfig; }
        public void setRegulatoryConfig(RegulatoryConfig config) { regulatoryConfig = config; }
        public void saveConfig() { }
    }

    public class GPIPorts {
        private final ArrayList<Integer> enabledPorts = new ArrayList<Integer>();

        public void enablePort(int port, boolean enable) {
            enabledPorts.remove(Integer.valueOf(port));
            if (enable)
                enabledPorts.add(port);
        }
        public boolean isPortEnabled(int port) { return enabledPorts.contains(port); }
        public GPI_PORT_STATE getPortState(int port) { return GPI_PORT_STATE.GPI_PORT_STATE_LOW; }
    }

    public class GPOPorts {
        private final ArrayList<Integer> truePorts = new ArrayList<Integer>();

        public GPO_PORT_STATE getPortState(int port) {
            return truePorts.contains(port) ? GPO_PORT_STATE.TRUE : GPO_PORT_STATE.FALSE;
        }
        public void setPortState(int port, GPO_PORT_STATE state) {
            truePorts.remove(Integer.valueOf(port));
            if (state == GPO_PORT_STATE.TRUE)
                truePorts.add(port);
        }
    }

    public class ReaderActions {
        public InventoryActions Inventory = new InventoryActions();
        public PreFilters PreFilters = new PreFilters();
        public TagAccess TagAccess = new TagAccess(RFIDReader.this);

        public void purgeTags() {
            synchronized (readTags) { readTags.clear(); }
        }

        /** Takes up to count tags from the tag list. */
        public TagData[] getReadTags(int count) {
            synchronized (readTags) {
                int n = Math.min(count, readTags.size());
                TagData[] tags = readTags.subList(0, n).toArray(new TagData[n]);
                readTags.subList(0, n).clear();
                return tags;
            }
        }
    }

    public class InventoryActions {
        /** The tags in the field answer. */
        public void perform() {
            for (TagData tag : field())
                feedTag(tag);
        }
        public void stop() { }
    }

    public class ReaderEvents {
        public void addEventsListener(RfidEventsListener listener) { listeners.add(listener); }
        public void setTagReadEvent(boolean enable) { }
        public void setHandheldEvent(boolean enable) { }
        public void setGPIEvent(boolean enable) { }
        public void setAttachTagDataWithReadEvent(boolean attach) { }
    }

    // No device: no sensitivity, power or frequency values and no regions.
    public class ReaderCapabilitiesInfo {
        public FrequencyHopInfoList FrequencyHopInfo = new FrequencyHopInfoList();
        public SupportedRegions SupportedRegions = new SupportedRegions();

        public int[] getReceiveSensitivityValues() { return new int[0]; }
        public int[] getTransmitPowerLevelValues() { return new int[0]; }
        public int[] getFixedFreqValues() { return new int[0]; }
        public boolean isHoppingEnabled() { return false; }
    }

    public class FrequencyHopInfoList {
        public int Length() { return 0; }
        public FrequencyHopTable getFrepuencyHopTablesInfo(int index) { return new FrequencyHopTable(); }
    }

    public class FrequencyHopTable {
        public int[] getFrequencyHopValues() { return new int[0]; }
    }
}
