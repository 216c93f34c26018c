package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

import java.util.List;

/**
 * A Routeable element represents an entity that can be used as source or
 * destination of a route.
 */
public interface Routeable extends Data {

    /**
     * Returns the latitude for this Routeable.
     * 
     * @return latitude
     * @apilevel 1
     */
    double getLatitude();

    /**
     * Returns the longitude for this Routeable.
     * 
     * @return longitude
     * @apilevel 1
     */
    double getLongitude();

    /**
     * Returns the address for this Routeable.
     * 
     * @return address
     * @apilevel 1
     */
    Address getAddress();

    /**
     * Callback for requests that resolve to a single Routeable. As a Callback it can serve as the
     * listener argument of a proxied API call.
     */
    public interface Listener extends Callback {
        /** @apilevel 1 */
        void onRoutable(Routeable pRoutable);
    }

    /**
     * Same as Listener, but all resolved Routeables arrive together as one list in a single call.
     */
    public interface ListListener extends Callback {
        /** @apilevel 1 */
        void onRoutable(List<Routeable> pRoutables);
    }
}
