// Stand-in for com.norrilin.SimpleReadPlan (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class SimpleReadPlan extends ReadPlan {
    private int[] ants;
    private TagProtocol.TagProtocolE protocol = TagProtocol.TagProtocolE.Gen2;
    private TagFilter filter;
    private TagOp op;
    public int weight;

    public SimpleReadPlan() {
        this(new int[] { 1 });
    }

    public SimpleReadPlan(int[] ants) {
        this.ants = ants;
    }

    public SimpleReadPlan(int[] ants, int weight) {
        this.ants = ants;
        this.weight = weight;
    }

    public SimpleReadPlan(int[] ants, TagProtocol.TagProtocolE protocol) {
        this.ants = ants;
        this.protocol = protocol;
    }

    public SimpleReadPlan(int[] ants, TagProtocol.TagProtocolE protocol, TagFilter filter, TagOp op, int weight) {
        this.ants = ants;
        this.protocol = protocol;
        this.filter = filter;
        this.op = op;
        this.weight = weight;
    }

    public int[] Ants() {
        return ants;
    }

    public TagProtocol.TagProtocolE TagProtocol() {
        return protocol;
    }

    public TagFilter TF() {
        return filter;
    }

    public TagOp TOP() {
        return op;
    }
}
