// Stand-in for com.norrilin.AntPower (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class AntPower {
    public static int antennaId;
    public static int readPower;
    public static int writePower;
    public AntPower(int a0, int a1, int a2) {}
    public int Antid() { return 0; }
    public int Readpower() { return 0; }
    public int Writepower() { return 0; }
}
