// Stand-in for com.zenmelio.Iso180006b (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public class Iso180006b {

    public static class LockAction extends com.zenmelio.TagLockAction {
        public LockAction(int a0) {}
    }

    public static class TagData extends com.zenmelio.TagFilter {
        public TagData(int a0) {}
    }
}
