// Stand-in for com.norrilin.MultiReadPlan (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

/** A read plan made of several simple plans. */
public class MultiReadPlan extends ReadPlan {
    private final SimpleReadPlan[] plans;

    public MultiReadPlan(SimpleReadPlan[] plans) {
        this.plans = plans;
    }

    public int Length() {
        return plans.length;
    }

    public SimpleReadPlan getSRPlan(int i) {
        return plans[i];
    }
}
