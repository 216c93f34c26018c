// Stand-in for com.zebra.rfid.api3.PreFilters (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// Filters are accepted and not applied (no device).
public class PreFilters {
    public void add(PreFilter filter) { }
    public void deleteAll() { }

    public class PreFilter {
        public StateAwareAction StateAwareAction = new StateAwareAction();

        public void setMemoryBank(MEMORY_BANK bank) { }
        public void setTagPattern(byte[] pattern) { }
        public void setTagPatternBitCount(int bitCount) { }
        public void setBitOffset(int bitOffset) { }
        public void setFilterAction(FILTER_ACTION action) { }
    }

    public static class StateAwareAction {
        public void setStateAwareAction(STATE_AWARE_ACTION action) { }
        public void setTarget(TARGET target) { }
    }
}
