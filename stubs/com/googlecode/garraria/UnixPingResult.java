// Stand-in for com.googlecode.garraria.UnixPingResult (ping result of the copied ping helper library, not served by any registry); written from its callers: only the members they use.
package com.googlecode.garraria;

import java.util.List;


/** Output of the Unix ping command. */
public class UnixPingResult extends PingResult {
    public UnixPingResult(List<String> lines) {
        super(lines);
    }
}
