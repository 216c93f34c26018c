// Stand-in for com.norrilin.GPioPin (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class GPioPin {
    public GPioPin(int a0, boolean a1) {}
    public GPioPin(int a0, int a1) {}
    public int ID() { return 0; }
    public boolean High() { return false; }
}
