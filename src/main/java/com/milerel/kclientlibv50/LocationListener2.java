/*
 * Receives the current location and hands it to its LocationRunnable, storing the result before
 * setting the flag to 1.
 */
package com.milerel.kclientlibv50;

import com.obsatro.navapp.Routeable;

class LocationListener2 implements Routeable.Listener {
    final LocationRunnable owner;

    LocationListener2(final LocationRunnable p_owner) {
        owner = p_owner;
    }

    @Override
    public void onRoutable(final Routeable p_location) {
        owner.result.value = p_location;
        owner.flag.value = 1;
    }
}
