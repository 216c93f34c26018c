// Stand-in for com.norrilin.Password (vendor SDK internal, not served by any registry); written from its callers: only the members they use.
package com.norrilin;

public abstract class Password {
}
