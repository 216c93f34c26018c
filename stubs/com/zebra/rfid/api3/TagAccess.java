// Stand-in for com.zebra.rfid.api3.TagAccess (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

import java.util.ArrayList;

// Tag access on the memory of the tags in the reader's field (RFIDReader.feedTag with a tag that carries its memory):
// reads answer its data, writes change it, a locked field takes writes only with the access password, a kill with the
// tag's kill password (not 0) takes it out of the field; a tag not in the field fails the access (OperationFailureException).
public class TagAccess {
    private final RFIDReader reader;
    public Sequence OperationSequence = new Sequence(this);

    public TagAccess() { this(null); }
    TagAccess(RFIDReader reader) { this.reader = reader; }

    private TagData tag(String tagId) throws OperationFailureException {
        for (TagData tag : reader.field())
            if (tag.getTagID().equalsIgnoreCase(tagId))
                return tag;
        throw new OperationFailureException("Tag not found!");
    }

    private static long password(TagData tag, int word) {
        return Long.parseLong(tag.banks[0].substring(word * 4, word * 4 + 8), 16);
    }

    private static LOCK_DATA_FIELD field(int bank, int word) {
        return bank == 0 ? (word < 2 ? LOCK_DATA_FIELD.LOCK_KILL_PASSWORD : LOCK_DATA_FIELD.LOCK_ACCESS_PASSWORD)
                : LOCK_DATA_FIELD.values()[bank + 1];
    }

    private static void checkAccess(TagData tag, int bank, int word, long password) throws OperationFailureException {
        if ((tag.locked & (1 << field(bank, word).ordinal())) != 0 && password != password(tag, 2))
            throw new OperationFailureException("Access denied!");
    }

    private static TagData read(TagData tag, ReadAccessParams params) throws OperationFailureException {
        int bank = params.bank.ordinal(), from = params.offset * 4, to = from + params.count * 4;
        if (to > tag.banks[bank].length())
            throw new OperationFailureException("Memory overrun!");
        if (bank == 0)
            checkAccess(tag, 0, params.offset, params.password);
        return new TagData(tag.getTagID(), tag.banks[bank].substring(from, to), tag.getPeakRSSI(), tag.getAntennaID());
    }

    public TagData readWait(String tagId, ReadAccessParams params, Object antennas) throws OperationFailureException {
        return read(tag(tagId), params);
    }

    /** Every tag in the field answers: its data goes to the tag list and to the read event. */
    public void readEvent(ReadAccessParams params, Object filter, Object antennas) throws OperationFailureException {
        for (TagData tag : reader.field())
            reader.feedTag(read(tag, params));
    }

    public void writeWait(String tagId, WriteAccessParams params, Object antennas, Object tagData) throws OperationFailureException {
        TagData tag = tag(tagId);
        int bank = params.bank.ordinal(), from = params.offset * 4;
        if (from + params.data.length() > tag.banks[bank].length())
            throw new OperationFailureException("Memory overrun!");
        checkAccess(tag, bank, params.offset, params.password);
        tag.banks[bank] = tag.banks[bank].substring(0, from) + params.data.toUpperCase() + tag.banks[bank].substring(from + params.data.length());
    }

    public void writeWait(String tagId, WriteAccessParams params, Object antennas, Object tagData,
                          boolean a4, boolean a5) throws OperationFailureException {
        writeWait(tagId, params, antennas, tagData);
    }

    public void lockWait(String tagId, LockAccessParams params, Object antennas) throws OperationFailureException {
        TagData tag = tag(tagId);
        if (password(tag, 2) != 0 && password(tag, 2) != params.password)
            throw new OperationFailureException("Access denied!");
        for (int i = 0; i < LOCK_DATA_FIELD.values().length; i++) {
            LOCK_PRIVILEGE privilege = params.privileges[i];
            if (privilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE || privilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK)
                tag.locked |= 1 << i;
            else if (privilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK || privilege == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK)
                tag.locked &= ~(1 << i);
        }
    }

    public void killWait(String tagId, KillAccessParams params, Object antennas) throws OperationFailureException {
        TagData tag = tag(tagId);
        if (password(tag, 0) == 0 || password(tag, 0) != params.password)
            throw new OperationFailureException("Kill refused!");
        reader.kill(tag);
    }

    public void stopAccess() { }

    public class ReadAccessParams {
        MEMORY_BANK bank = MEMORY_BANK.MEMORY_BANK_EPC;
        int offset, count;
        long password;

        public void setAccessPassword(long password) { this.password = password; }
        public void setCount(int count) { this.count = count; }
        public void setMemoryBank(MEMORY_BANK bank) { this.bank = bank; }
        public void setOffset(int offset) { this.offset = offset; }
    }

    public class WriteAccessParams {
        MEMORY_BANK bank = MEMORY_BANK.MEMORY_BANK_EPC;
        int offset;
        String data = "";
        long password;

        public void setAccessPassword(long password) { this.password = password; }
        public void setMemoryBank(MEMORY_BANK bank) { this.bank = bank; }
        public void setOffset(int offset) { this.offset = offset; }
        public void setWriteData(String data) { this.data = data; }
        public void setWriteDataLength(int length) { }
        public void setWriteRetries(int retries) { }
    }

    public class LockAccessParams {
        long password;
        final LOCK_PRIVILEGE[] privileges = new LOCK_PRIVILEGE[LOCK_DATA_FIELD.values().length];

        public void setAccessPassword(long password) { this.password = password; }
        public void setLockPrivilege(LOCK_DATA_FIELD field, LOCK_PRIVILEGE privilege) { privileges[field.ordinal()] = privilege; }
    }

    public class KillAccessParams {
        long password;

        public void setKillPassword(long password) { this.password = password; }
    }

    /** Read operations run on every tag in the field; each result goes to the read event with its data. */
    public class Sequence {
        private final ArrayList<Operation> operations = new ArrayList<Operation>();

        public Sequence(TagAccess access) { }

        public void add(Operation operation) { operations.add(operation); }
        public void deleteAll() { operations.clear(); }
        public void performSequence() throws OperationFailureException {
            for (TagData tag : reader.field())
                for (Operation operation : operations)
                    reader.feedTag(read(tag, operation.ReadAccessParams));
        }
        public void stopSequence() { }

        public class Operation {
            public ReadAccessParams ReadAccessParams = new ReadAccessParams();

            public void setAccessOperationCode(ACCESS_OPERATION_CODE code) { }
        }
    }
}
