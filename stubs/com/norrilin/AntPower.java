// Stand-in for com.norrilin.AntPower (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

/** Read and write power of one antenna. */
public class AntPower {
    public int antennaId;
    public int readPower;
    public int writePower;

    public AntPower(int antennaId, int readPower, int writePower) {
        this.antennaId = antennaId;
        this.readPower = readPower;
        this.writePower = writePower;
    }

    public int Antid() {
        return antennaId;
    }

    public int Readpower() {
        return readPower;
    }

    public int Writepower() {
        return writePower;
    }
}
