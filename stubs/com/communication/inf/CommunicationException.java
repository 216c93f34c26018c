// Stand-in for com.communication.inf.CommunicationException (RFID module reader SDK transport interface, not served by any registry); written from its callers: only the members they use.
package com.communication.inf;

public class CommunicationException extends com.norrilin.ReaderException {
    public CommunicationException(String message) {
        super(message);
    }

    public CommunicationException(com.norrilin.ReaderException.ERROR error, String message) {
        super(error, message);
    }
}
