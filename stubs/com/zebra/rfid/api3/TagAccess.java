// Stand-in for com.zebra.rfid.api3.TagAccess (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

// No device: no tag answers a wait-access (readWait finds none); writes, locks and kills are
// accepted and do nothing. Tags reach the listener only when fed (RFIDReader.feedTag).
public class TagAccess {
    public Sequence OperationSequence = new Sequence(this);

    public TagData readWait(String tagId, ReadAccessParams params, Object antennas) { return null; }
    public void readEvent(ReadAccessParams params, Object filter, Object antennas) { }
    public void writeWait(String tagId, WriteAccessParams params, Object antennas, Object tagData) { }
    public void writeWait(String tagId, WriteAccessParams params, Object antennas, Object tagData,
                          boolean a4, boolean a5) { }
    public void lockWait(String tagId, LockAccessParams params, Object antennas) { }
    public void killWait(String tagId, KillAccessParams params, Object antennas) { }
    public void stopAccess() { }

    public class ReadAccessParams {
        public void setAccessPassword(long password) { }
        public void setCount(int count) { }
        public void setMemoryBank(MEMORY_BANK bank) { }
        public void setOffset(int offset) { }
    }

    public class WriteAccessParams {
        public void setAccessPassword(long password) { }
        public void setMemoryBank(MEMORY_BANK bank) { }
        public void setOffset(int offset) { }
        public void setWriteData(String data) { }
        public void setWriteDataLength(int length) { }
        public void setWriteRetries(int retries) { }
    }

    public class LockAccessParams {
        public void setAccessPassword(long password) { }
        public void setLockPrivilege(LOCK_DATA_FIELD field, LOCK_PRIVILEGE privilege) { }
    }

    public class KillAccessParams {
        public void setKillPassword(long password) { }
    }

    public class Sequence {
        public Sequence(TagAccess access) { }

        public void add(Operation operation) { }
        public void deleteAll() { }
        public void performSequence() { }
        public void stopSequence() { }

        public class Operation {
            public ReadAccessParams ReadAccessParams = new ReadAccessParams();

            public void setAccessOperationCode(ACCESS_OPERATION_CODE code) { }
        }
    }
}
