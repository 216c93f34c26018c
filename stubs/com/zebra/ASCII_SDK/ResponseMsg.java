// Stand-in for com.zebra.ASCII_SDK.ResponseMsg (Zebra RFID reader ASCII protocol SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.ASCII_SDK;

/** A response of the reader's ASCII protocol. */
public class ResponseMsg {
    public RESPONSE_TYPE getResponseType() {
        return null;
    }

    public void FromString(String responseString) {
    }
}
