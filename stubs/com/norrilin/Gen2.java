// Stand-in for com.norrilin.Gen2 (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class Gen2 {

    public static class BlockPermaLock extends com.norrilin.TagOp {
        public int Bank;
        public int BlockPtr;
        public int BlockRange;
        public int Mask;
        public int ReadLock;
    }

    public static class BlockWrite extends com.norrilin.TagOp {
        public int Bank;
        public int Data;
        public int WordCount;
        public int WordPtr;
    }

    public static enum DivideRatioE {
        DR64_3, DR8;
    }

    public static class DynamicQ extends com.norrilin.Gen2.Q {
    }

    public static class Gen2LockAction extends com.norrilin.TagLockAction {
        public static int ACCESS_LOCK;
        public static int ACCESS_PERMALOCK;
        public static int ACCESS_UNLOCK;
        public static int EPC_LOCK;
        public static int EPC_PERMALOCK;
        public static int EPC_UNLOCK;
        public static int KILL_LOCK;
        public static int KILL_PERMALOCK;
        public static int KILL_UNLOCK;
        public static int TID_LOCK;
        public static int TID_PERMALOCK;
        public static int TID_UNLOCK;
        public static int USER_LOCK;
        public static int USER_PERMALOCK;
        public static int USER_UNLOCK;
        public int action;
        public int mask;
        public Gen2LockAction(int a0) {}
    }

    public static class Gen2Password extends Password {
        public int value;
    
        /** The password as 8 hex digits. */
        public Gen2Password(String hex) throws ReaderException {
            try {
                value = (int) Long.parseLong(hex, 16);
            } catch (NumberFormatException e) {
                throw new ReaderException(ReaderException.ERROR.PARAMS_EORROR, "password format error");
            }
        }
    
        public Gen2Password(int value) {
            this.value = value;
        }
    }

    public static class Gen2TagFilter extends com.norrilin.TagFilter {
        public Gen2TagFilter(int a0, int a1, byte[] a2, int a3) {}
        public Gen2TagFilter(com.norrilin.Gen2.MemBankE a0, int a1, byte[] a2, int a3) {}
        public Object GetAttribe() { return null; }
        public Object Invert() { return null; }
        public Object Filteraddress() { return null; }
        public Object Filterlength() { return null; }
        public Object FilterData() { return null; }
    }

    public static class Kill extends com.norrilin.TagOp {
        public int KillPassword;
    }

    public static class Lock extends com.norrilin.TagOp {
        public int AccessPassword;
        public com.norrilin.TagLockAction Action;
    }

    public static enum MemBankE {
        EPC, RESERVED, TID, USER;
    }

    public static abstract class Q {
    }

    public static class ReadData extends com.norrilin.TagOp {
        public int Bank;
        public int Len;
        public int WordAddress;
        public ReadData(com.norrilin.Gen2.MemBankE a0, int a1, byte a2) {}
    }

    public static enum SessionE {
        Session0, Session1, Session2, Session3;
    }

    public static class StaticQ extends com.norrilin.Gen2.Q {
        public static int initialQ;
        public StaticQ(int a0) {}
    }

    public static enum TagEncodingE {
        FM0, M2, M4, M8;
    }

    public static enum TargetE {
        A, AB, B, BA;
    }

    public static enum TariE {
        TARI_12_5US, TARI_25US, TARI_6_25US;
    }

    public static class WriteData extends com.norrilin.TagOp {
        public int Bank;
        public int Data;
        public int WordAddress;
    }

    public static enum WriteModeE {
        BLOCK_ONLY, WORD_ONLY;
    }

    public static class WriteTag extends com.norrilin.TagOp {
        public com.norrilin.TagData Epc;
    }
}
