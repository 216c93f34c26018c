// Stand-in for the navigation app client SDK's marker type of its listeners (com.obsatro.navapp.internals.Callback), written from its callers.
package com.obsatro.navapp.internals;

public interface Callback {
}
