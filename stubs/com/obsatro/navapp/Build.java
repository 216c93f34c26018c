// Stand-in for the navigation app client SDK's build information: the API level this client speaks (level 3 and above use the new protocol, see ReflectionUtils).
package com.obsatro.navapp;

public final class Build {
    public static final class Version {
        public static final int API_LEVEL = 3;
    }
}
