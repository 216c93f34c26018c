/*
 * Maps numeric error codes to named constants and back. getValue gives a constant's number, and
 * getErrorCode searches values() for the constant with a given number.
 */
package com.obsatro.navui.api;

public enum NavAppErrorCode {

    /**
     * Connection timed out.
     */
    CONNECTION_TIMED_OUT(1),
    /**
     * A thread was interrupted while doing something in the API.
     */
    INTERRUPTED(2),
    /**
     * Lost connection.
     */
    LOST_CONNECTION(3),
    /**
     * A context has become inaccessible.
     */
    LOST_CONTEXT(4);

    private final int value;

    private NavAppErrorCode(final int value) {
        this.value = value;
    }

    /**
     * Get the associated ErrorCode for an error code.
     *
     * @param errorCode
     *            Numeric error code.
     * @return ErrorCode or null.
     */
    public static NavAppErrorCode getErrorCode(final int errorCode) {
        // Linear search over the four constants: getErrorCode(3) returns LOST_CONNECTION, while 0
        // or any unlisted number matches nothing and returns null.
        NavAppErrorCode foundErrorCode = null;
        NavAppErrorCode result = null;
        for (final NavAppErrorCode e : values()) {
            if (e.getValue() == errorCode) {
                foundErrorCode = e;
                break;
            }
        }
        if (null != foundErrorCode) {
            result = foundErrorCode;
        }

        return result;
    }

    public int getValue() {
        return value;
    }

}
