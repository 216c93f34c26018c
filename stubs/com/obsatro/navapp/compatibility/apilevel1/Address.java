// Stand-in for the navigation app client SDK's API level 1 Address data type (returned by apilevel1.Routeable.getAddress), written from its callers.
package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Data;

public interface Address extends Data {
}
