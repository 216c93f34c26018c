// Stand-in for the navigation app client SDK's TripManager manager, a proxied interface (NavAppClientImpl); only the member the app calls (CEventRunner.TomTomNavigate).
package com.obsatro.navapp;

import com.obsatro.navapp.compatibility.apilevel1.Trip;
import com.obsatro.navapp.internals.ApiType;

public interface TripManager {
    @ApiType(ApiType.Type.ONESHOT)
    void planTrip(Routeable destination, Trip.PlanListener listener);
}
