// Stand-in for com.norrilin.DataEvent (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

/** An event whose source is the data it carries (tags, a message, a state). */
public class DataEvent extends java.util.EventObject {
    public DataEvent(Object source) {
        super(source);
    }
}
