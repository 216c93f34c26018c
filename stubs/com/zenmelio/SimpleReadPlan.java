// Stand-in for com.zenmelio.SimpleReadPlan (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class SimpleReadPlan {
    public SimpleReadPlan(Object a0, com.zenmelio.TagProtocol a1) {}
    public SimpleReadPlan(int[] a0, com.zenmelio.TagProtocol a1, Object a2, com.zenmelio.TagOp a3, int a4) {}
    public SimpleReadPlan(int[] a0, com.zenmelio.TagProtocol a1, com.zenmelio.TagFilter a2, int a3) {}
    public SimpleReadPlan(int[] a0, com.zenmelio.TagProtocol a1, com.zenmelio.TagFilter a2, com.zenmelio.TagOp a3, int a4) {}
}
