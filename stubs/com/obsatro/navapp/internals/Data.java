// Stand-in for the navigation app client SDK's marker type of its data objects (com.obsatro.navapp.internals.Data), written from its callers.
package com.obsatro.navapp.internals;

public interface Data {
}
