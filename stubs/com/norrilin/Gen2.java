// Stand-in for com.norrilin.Gen2 (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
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
        DR8, DR64_3;
    }

    public static class DynamicQ extends com.norrilin.Gen2.Q {
    }

    /** A Gen2 lock payload: 10 mask bits over 10 action bits, two bits per memory area. */
    public static class Gen2LockAction extends com.norrilin.TagLockAction {
        public static final int KILL_UNLOCK = (0x3 << 8 << 10) | (0x0 << 8);
        public static final int KILL_LOCK = (0x3 << 8 << 10) | (0x2 << 8);
        public static final int KILL_PERMALOCK = (0x3 << 8 << 10) | (0x3 << 8);
        public static final int ACCESS_UNLOCK = (0x3 << 6 << 10) | (0x0 << 6);
        public static final int ACCESS_LOCK = (0x3 << 6 << 10) | (0x2 << 6);
        public static final int ACCESS_PERMALOCK = (0x3 << 6 << 10) | (0x3 << 6);
        public static final int EPC_UNLOCK = (0x3 << 4 << 10) | (0x0 << 4);
        public static final int EPC_LOCK = (0x3 << 4 << 10) | (0x2 << 4);
        public static final int EPC_PERMALOCK = (0x3 << 4 << 10) | (0x3 << 4);
        public static final int TID_UNLOCK = (0x3 << 2 << 10) | (0x0 << 2);
        public static final int TID_LOCK = (0x3 << 2 << 10) | (0x2 << 2);
        public static final int TID_PERMALOCK = (0x3 << 2 << 10) | (0x3 << 2);
        public static final int USER_UNLOCK = (0x3 << 0 << 10) | (0x0 << 0);
        public static final int USER_LOCK = (0x3 << 0 << 10) | (0x2 << 0);
        public static final int USER_PERMALOCK = (0x3 << 0 << 10) | (0x3 << 0);
    
        public int mask;
        public int action;
    
        public Gen2LockAction(int payload) {
            this.mask = (payload >> 10) & 0x3FF;
            this.action = payload & 0x3FF;
        }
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
        RESERVED, EPC, TID, USER;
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
        A, B, AB, BA;
    }

    public static enum TariE {
        TARI_25US, TARI_12_5US, TARI_6_25US;
    }

    public static class WriteData extends com.norrilin.TagOp {
        public int Bank;
        public int Data;
        public int WordAddress;
    }

    public static enum WriteModeE {
        WORD_ONLY, BLOCK_ONLY;
    }

    public static class WriteTag extends com.norrilin.TagOp {
        public com.norrilin.TagData Epc;
    }
}
