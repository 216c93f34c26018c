// Stand-in for com.zenmelio.MultiReadPlan (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class MultiReadPlan {
    public MultiReadPlan(com.zenmelio.SimpleReadPlan[] a0) {}
}
