// Stand-in for com.zebra.rfid.api3.Antennas (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// One antenna; its settings are kept as set, and each get returns a copy.
public class Antennas {
    private AntennaRfConfig rfConfig = new AntennaRfConfig();
    private SingulationControl singulation = new SingulationControl();

    public int getLength() { return 1; }

    public AntennaRfConfig getAntennaRfConfig(int antenna) { return rfConfig.copy(); }
    public void setAntennaRfConfig(int antenna, AntennaRfConfig config) { rfConfig = config.copy(); }

    public SingulationControl getSingulationControl(int antenna) { return singulation.copy(); }
    public void setSingulationControl(int antenna, SingulationControl control) { singulation = control.copy(); }

    public static class AntennaRfConfig {
        private int receiveSensitivityIndex, transmitPowerIndex, transmitFrequencyIndex;

        public int getReceiveSensitivityIndex() { return receiveSensitivityIndex; }
        public void setReceiveSensitivityIndex(int index) { receiveSensitivityIndex = index; }
        public int getTransmitPowerIndex() { return transmitPowerIndex; }
        public void setTransmitPowerIndex(int index) { transmitPowerIndex = index; }
        public int getTransmitFrequencyIndex() { return transmitFrequencyIndex; }
        public void setTransmitFrequencyIndex(int index) { transmitFrequencyIndex = index; }

        AntennaRfConfig copy() {
            AntennaRfConfig c = new AntennaRfConfig();
            c.receiveSensitivityIndex = receiveSensitivityIndex;
            c.transmitPowerIndex = transmitPowerIndex;
            c.transmitFrequencyIndex = transmitFrequencyIndex;
            return c;
        }
    }

    public static class SingulationControl {
        public SingulationAction Action = new SingulationAction();
        private SESSION session = SESSION.SESSION_S0;
        private short tagPopulation;

        public SESSION getSession() { return session; }
        public void setSession(SESSION session) { this.session = session; }
        public short getTagPopulation() { return tagPopulation; }
        public void setTagPopulation(short tagPopulation) { this.tagPopulation = tagPopulation; }

        SingulationControl copy() {
            SingulationControl c = new SingulationControl();
            c.session = session;
            c.tagPopulation = tagPopulation;
            return c;
        }
    }

    public static class SingulationAction {
        public void setInventoryState(INVENTORY_STATE state) { }
        public void setSLFlag(SL_FLAG flag) { }
        public void setPerformStateAwareSingulationAction(boolean perform) { }
    }
}
