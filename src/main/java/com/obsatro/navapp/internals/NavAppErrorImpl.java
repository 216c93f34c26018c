package com.obsatro.navapp.internals;

import com.obsatro.navapp.NavAppError;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Implementation of {@link NavAppError}.
 * 
 */
public class NavAppErrorImpl extends RuntimeException implements NavAppError {

    /**
     * Creates a new NavAppError instance.
     * 
     */
    public NavAppErrorImpl() {
    }

    /**
     * Creates a new NavAppError instance.
     * 
     * @param detailMessage the message.
     */
    public NavAppErrorImpl(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Creates a new NavAppError instance.
     * 
     * @param detailMessage the description of error.
     * @param throwable Throwable instance.
     */
    public NavAppErrorImpl(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Creates a new NavAppError instance.
     * 
     * @param throwable Throwable instance.
     */
    public NavAppErrorImpl(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String getStackTraceString() {
        // Only the cause's trace is rendered; with no cause an empty string is returned, not this
        // exception's own trace.
        Throwable error = getCause();
        if (error == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

}
