// Stand-in for com.norrilin.ISO180006B (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class ISO180006B {

    public static class ISO6BTagFilter extends com.norrilin.TagFilter {
        public int data;
    }

    public static class LockAction extends com.norrilin.TagLockAction {
        public int value;
    }
}
