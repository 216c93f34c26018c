/*
 * Holds one antenna's id with its read and write power, and converts arrays of it to and from the
 * library's AntPower type. Both conversions copy id, read power and write power field by field and
 * keep element order. A null or empty input array gives an empty array, not null.
 */
package com.honeywell.rfidservice.rfid;

import com.norrilin.AntPower;

/**
 * Antenna power configuration.
 */
public class AntennaPower {
    int id;
    int readPower;
    int writePower;

    /**
     * Uses one value for both powers, so (1, 2000) gives read power 2000 and write power 2000.
     */
    public AntennaPower(int id, int readPower) {
        this.id = id;
        this.readPower = readPower;
        this.writePower = readPower;
    }

    /**
     * Builds each element with the package-private AntPower constructor, which reads Antid,
     * Readpower and Writepower.
     */
    static AntennaPower[] toHonAntPowerArray(AntPower[] powers) {
        if (powers == null || powers.length == 0) return new AntennaPower[0];
        AntennaPower[] result = new AntennaPower[powers.length];
        for (int i = 0; i < powers.length; i++) {
            AntPower power = powers[i];
            result[i] = new AntennaPower(power);
        }
        return result;
    }

    /**
     * The reverse of toHonAntPowerArray: it passes id, read power and write power to AntPower in
     * that order.
     */
    static AntPower[] toSilionAntPowerArray(AntennaPower[] powers) {
        if (powers == null || powers.length == 0) return new AntPower[0];
        AntPower[] result = new AntPower[powers.length];
        for (int i = 0; i < powers.length; i++) {
            AntennaPower power = powers[i];
            result[i] = new AntPower(power.id, power.readPower, power.writePower);
        }
        return result;
    }

    public AntennaPower(int id, int readPower, int writePower) {
        this.id = id;
        this.readPower = readPower;
        this.writePower = writePower;
    }
    AntennaPower(AntPower ap) {
        this.id = ap.Antid();
        this.readPower = ap.Readpower();
        this.writePower = ap.Writepower();
    }

    public int getAntennaId() {
        return id;
    }

    public int getReadPower() {
        return readPower;
    }

    public int getWritePower() {
        return writePower;
    }

    public void setAntennaId(int id) {
        this.id = id;
    }

    public void setReadPower(int readPower) {
        this.readPower = readPower;
    }

    public void setWritePower(int writePower) {
        this.writePower = writePower;
    }
}
