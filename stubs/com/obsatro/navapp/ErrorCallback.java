// Stand-in for the navigation app client SDK's error callback given to the client (ServiceClient reports a failed bind or session through it).
package com.obsatro.navapp;

public interface ErrorCallback {
    void onError(NavAppError error);
}
