// Stand-in for com.norrilin.DataListener (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public interface DataListener {
    void ReadData(com.norrilin.TagReadData[] a0);
}
