// Stand-in for com.zenmelio.TagProtocol (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public enum TagProtocol {
    GEN2, ISO180006B;
}
