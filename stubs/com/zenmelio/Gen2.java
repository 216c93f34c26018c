// Stand-in for com.zenmelio.Gen2 (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class Gen2 {

    public static enum Bank {
        RESERVED, EPC, TID, USER;
    }

    public static class BlockPermaLock extends com.zenmelio.TagOp {
        public BlockPermaLock(com.zenmelio.Gen2.Bank a0, int a1, int a2, int a3, int a4) {}
    }

    public static class BlockWrite extends com.zenmelio.TagOp {
        public BlockWrite(com.zenmelio.Gen2.Bank a0, int a1, int a2, int a3) {}
    }

    public static enum DivideRatio {
        DR8, DR64_3;
    }

    public static class DynamicQ extends com.zenmelio.Gen2.Q {
    }

    public static class Kill extends com.zenmelio.TagOp {
        public Kill(int a0) {}
    }

    public static class Lock extends com.zenmelio.TagOp {
        public Lock(int a0, com.zenmelio.Gen2.LockAction a1) {}
    }

    public static class LockAction extends com.zenmelio.TagLockAction {
        public LockAction(int a0, int a1) {}
    }

    public static class Password {
        public int value;
        public Password(int a0) {}
    }

    public static abstract class Q {
    }

    public static class ReadData extends com.zenmelio.TagOp {
        public ReadData(com.zenmelio.Gen2.Bank a0, int a1, byte a2) {}
    }

    public static class Select extends com.zenmelio.TagFilter {
        public Select(Object a0, com.zenmelio.Gen2.Bank a1, Object a2, Object a3, Object a4) {}
    }

    public static enum Session {
        S0, S1, S2, S3;
    }

    public static class StaticQ extends com.zenmelio.Gen2.Q {
        public static int initialQ;
        public StaticQ(int a0) {}
    }

    public static class TagData {
        public TagData(byte[] a0) {}
    }

    public static enum TagEncoding {
        FM0, M2, M4, M8;
    }

    public static enum Target {
        A, B, AB, BA;
    }

    public static enum Tari {
        TARI_25US, TARI_12_5US, TARI_6_25US;
    }

    public static class WriteData extends com.zenmelio.TagOp {
        public WriteData(com.zenmelio.Gen2.Bank a0, int a1, int a2) {}
    }

    public static enum WriteMode {
        WORD_ONLY, BLOCK_ONLY;
    }

    public static class WriteTag extends com.zenmelio.TagOp {
        public WriteTag(com.zenmelio.Gen2.TagData a0) {}
    }
}
