/*
 * Unchecked exception with the four standard RuntimeException constructors, each passing its
 * message and cause straight to the superclass.
 */
package com.obsatro.navui.api;

public class NavAppInternalException extends RuntimeException {

    public NavAppInternalException() {
    }

    public NavAppInternalException(final String message) {
        super(message);
    }

    public NavAppInternalException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public NavAppInternalException(final Throwable cause) {
        super(cause);
    }

}
