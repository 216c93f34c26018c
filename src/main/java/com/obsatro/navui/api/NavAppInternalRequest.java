/*
 * Pairs each internal request with a fixed numeric code, and getInternalRequest turns a received
 * number back into its constant.
 */
package com.obsatro.navui.api;

/**
 * List of requests that must be handled by infra.
 */
public enum NavAppInternalRequest {

    /**
     * Request the NavApp process to save code coverage data.
     */
    SAVE_CODE_COVERAGE(1);

    private final int value;

    private NavAppInternalRequest(final int value) {
        this.value = value;
    }

    /**
     * Get the associated InternalRequest for a request code.
     *
     * @param request
     *            Numeric request code.
     * @return InternalRequest or null.
     */
    public static NavAppInternalRequest getInternalRequest(final int request) {
        // Searches values() in order: getInternalRequest(1) returns SAVE_CODE_COVERAGE, and any
        // other number, including 0 or a negative one, returns null, which callers must handle.
        NavAppInternalRequest foundInternalRequest = null;
        NavAppInternalRequest result = null;
        for (final NavAppInternalRequest e : values()) {
            if (e.getValue() == request) {
                foundInternalRequest = e;
                break;
            }
        }
        if (null != foundInternalRequest) {
            result = foundInternalRequest;
        }

        return result;
    }

    public int getValue() {
        return value;
    }

}
