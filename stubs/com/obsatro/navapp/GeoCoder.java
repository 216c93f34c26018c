// Stand-in for the navigation app client SDK's GeoCoder manager, a proxied interface (NavAppClientImpl); no member of it is called in this tree.
package com.obsatro.navapp;

public interface GeoCoder {
}
