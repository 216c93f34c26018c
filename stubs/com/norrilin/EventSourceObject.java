// Stand-in for com.norrilin.EventSourceObject (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

/** Hands module events to the registered data and status listeners. */
public class EventSourceObject {
    private final java.util.Set<DataEventListener> dataListeners = new java.util.LinkedHashSet<DataEventListener>();
    private final java.util.Set<StatusEventListener> statusListeners = new java.util.LinkedHashSet<StatusEventListener>();

    public void addDataEventListener(DataEventListener l) {
        dataListeners.add(l);
    }

    public void addStatusEventListener(StatusEventListener l) {
        statusListeners.add(l);
    }

    public void notifies(DataEvent evt) {
        for (DataEventListener l : dataListeners) l.fireCusEvent(evt);
    }

    public void notifies_status(DataEvent evt) {
        for (StatusEventListener l : statusListeners) l.StatusCatch(evt.getSource());
    }
}
