// Stand-in for com.googlecode.garraria.PingResult (ping result of the copied ping helper library, not served by any registry); written from its callers: only the members they use.
package com.googlecode.garraria;

import java.util.List;


/** The output lines of one ping run. */
public abstract class PingResult {
    protected final List<String> lines;

    protected PingResult(List<String> lines) {
        this.lines = lines;
    }
}
