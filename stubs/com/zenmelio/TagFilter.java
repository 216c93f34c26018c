// Stand-in for com.zenmelio.TagFilter (RFID module reader SDK internal, not served by any registry); written from its callers: only the members they use.
package com.zenmelio;

public abstract class TagFilter {
}
