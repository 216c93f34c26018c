// Stand-in for com.norrilin.ReaderType (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class ReaderType {

    public static enum AntTypeE {
        ONE_ANT, TWO_ANTS, THREE_ANTS, FOUR_ANTS;
        public static AntTypeE valueOf(int antennaCount) {
                return values()[Math.max(0, Math.min(values().length, antennaCount) - 1)];
            }
    }

    public static enum ReaderTypeE {
        M45_FOURANTS, M5E_A7_FOURANTS, M5E_A7_TWOANTS, M5E_NA7_FOURANTS, M5E_NA7_ONEANTS, M5E_NA7_THREEANTS, M5E_NA7_TWOANTS, M6E_A7_FOURANTS, MT100_ONEANTS, MT200_TWOANTS;
    }
}
