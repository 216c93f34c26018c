// Stand-in for com.norrilin.QuickModeOption (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public class QuickModeOption {
    public int stoppercent;
    public TagMetaFlags tmf;
    public int getcmdotpion() { return 0; }
}
