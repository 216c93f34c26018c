// Stand-in for the navigation app client SDK's own SuppressWarnings annotation (static-analysis hints), written from its callers.
package com.obsatro.navui.api.util;

public @interface SuppressWarnings {
    String[] value();
}
