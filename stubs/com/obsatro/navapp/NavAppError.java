// Stand-in for the navigation app client SDK's error type passed to ErrorCallback (implemented by internals.NavAppErrorImpl).
package com.obsatro.navapp;

public interface NavAppError {
    String getErrorMessage();

    String getStackTraceString();
}
