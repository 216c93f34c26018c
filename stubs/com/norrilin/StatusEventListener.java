// Stand-in for com.norrilin.StatusEventListener (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public interface StatusEventListener {
    void StatusCatch(Object a0);
}
