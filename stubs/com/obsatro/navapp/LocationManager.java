// Stand-in for the navigation app client SDK's location manager, a proxied interface (NavAppClientImpl); only the member the app calls (LocationRunnable).
package com.obsatro.navapp;

import com.obsatro.navapp.internals.ApiType;

public interface LocationManager {
    @ApiType(ApiType.Type.ONESHOT)
    void getCurrentLocation(Routeable.Listener listener);
}
