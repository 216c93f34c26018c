// Stand-in for com.norrilin.TagProtocol (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class TagProtocol {

    public static enum TagProtocolE {
        Gen2, ISO18000_6B;
    }
}
