// Stand-in for com.communication.inf.CommunicationType (RFID module reader SDK transport interface, not served by any registry); written from its callers: only the members they use.
package com.communication.inf;

public class CommunicationType {
    /** How a Reader drives its communication. */
    public enum EMode {
        Init(0), Passivity(1), Update(2);

        private final int value;

        EMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
