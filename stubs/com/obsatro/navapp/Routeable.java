// Stand-in for the navigation app client SDK's Routeable data type; getLatitude/getLongitude are the members NavAppClientUtils sets by name.
package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

public interface Routeable extends Data {
    double getLatitude();

    double getLongitude();

    public interface Listener extends Callback {
        void onRoutable(Routeable routeable);
    }
}
