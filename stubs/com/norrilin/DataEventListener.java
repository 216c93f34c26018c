// Stand-in for com.norrilin.DataEventListener (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public interface DataEventListener extends java.util.EventListener {
    void fireCusEvent(DataEvent event);
}
