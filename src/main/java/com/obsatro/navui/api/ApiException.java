/*
 * Wraps an Exception so it can cross a binder call as a Parcelable. writeToParcel flattens it into
 * a class name, a message and a counted list of stack frames, and CREATOR reads the same fields in
 * the same order to rebuild a RuntimeException on the receiving side. The rebuilt object has the
 * original class only when that class loads in this process and ReflectionUtils yields an
 * instance. Otherwise a plain RuntimeException carries the message and frames.
 */
package com.obsatro.navui.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navapp.internals.ReflectionUtils;
import com.obsatro.navui.api.util.Log;

/**
 * Carries an exception across process boundaries as a Parcelable. The exception's class name, message and stack trace are written to the parcel and
 * rebuilt on the reading side.
 */

@com.obsatro.navui.api.util.SuppressWarnings("NM_CLASS_NOT_EXCEPTION")
public class ApiException implements Parcelable {

    private final Exception exception;

    public static final Creator<ApiException> CREATOR = new Creator<ApiException>() {

        public ApiException createFromParcel(final Parcel source) {
            final String exceptionClass = source.readString();
            final String message = source.readString();

            final int stackDepth = source.readInt();
            // Every frame takes up parcel bytes, so a count above the bytes still available cannot
            // be genuine. Rejecting it here stops a bad count from allocating a huge array.
            if (stackDepth < 0 || stackDepth > source.dataAvail()) {
                throw new IllegalArgumentException("Invalid stack trace length: " + stackDepth);
            }

            final StackTraceElement stackTrace[] = new StackTraceElement[stackDepth];

            for (int i = 0; i < stackTrace.length; i++) {
                final String declaringClass = source.readString();
                final String methodName = source.readString();
                final String fileName = source.readString();
                final int lineNumber = source.readInt();

                stackTrace[i] = new StackTraceElement(declaringClass, methodName, fileName, lineNumber);
            }

            /*
             * Locate the proper exception class. If this fails, just use RuntimeException.
             */
            RuntimeException result = null;

            final Class<?> type = findClass(exceptionClass);

            if (null != type) {
                result = ReflectionUtils.createRuntimeExceptionFromClass(type, message);
            }

            // Both branches apply the transmitted frames, so the rebuilt exception shows the
            // sender's stack trace rather than the trace of where it was created here.
            if (null != result) {
                result.setStackTrace(stackTrace);
            } else {
                result = new RuntimeException(message);
                result.setStackTrace(stackTrace);
            }

            return new ApiException(result);
        }

        public ApiException[] newArray(final int size) {
            return new ApiException[size];
        }

    };

    public ApiException(final Exception e) {
        exception = e;
    }

    /**
     * Returns null instead of throwing when the class is unknown in this process, which sends
     * createFromParcel to its plain RuntimeException fallback.
     */
    static Class<?> findClass(final String className) {
        Class<?> result = null;

        try {
            result = Class.forName(className);
        } catch (final ClassNotFoundException e) {
            if (Log.E) {
                Log.e("ApiException", "Cannot find class[" + className + "]", e);
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(exception.getClass().getName());
        dest.writeString(exception.getMessage());

        final StackTraceElement stackTrace[] = exception.getStackTrace();

        // The count is written before the frames because createFromParcel reads it first to size
        // its array. The field order here must stay identical to the reading side.
        dest.writeInt(stackTrace.length);

        for (final StackTraceElement element : stackTrace) {
            dest.writeString(element.getClassName());
            dest.writeString(element.getMethodName());
            dest.writeString(element.getFileName());
            dest.writeInt(element.getLineNumber());
        }
    }

    public Exception getException() {
        return exception;
    }

}
