// Stand-in for com.norrilin.HardWareDetector (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class HardWareDetector {
    public static com.norrilin.HardWareDetector.HardwareDetails a(com.communication.inf.Communication a0) { return null; }
    public static com.norrilin.HardWareDetector.HardwareDetails b(com.communication.inf.Communication a0) { return null; }

    public static class HardwareDetails {
        public int GpioCants;
        public com.norrilin.HardWareDetector.MaindBoard_Type board;
        public boolean isGpioCants;
        public com.norrilin.ReaderType.ReaderTypeE logictype;
        public com.norrilin.HardWareDetector.Module_Type module;
        public HardwareDetails() {}
    }

    public static enum MaindBoard_Type {
        MAINBOARD_SERIAL, MAINBOARD_ARM7, MAINBOARD_WIFI;
    }

    public static enum Module_Type {
        MODOULE_M5E, MODOULE_M5E_C, MODOULE_M6E, MODOULE_R902_M1S, MODOULE_R902_M2S, MODOULE_SLR1100, MODOULE_SLR1200, MODOULE_SLR3000, MODOULE_SLR5100, MODOULE_SLR5200, MODOULE_SLR5300, MODOULE_SLR3200, MODOULE_SLR3100;
    }
}
