// Stand-in for the navigation app client SDK's Track data type (a Data interface backed by DataObjectInvocationHandler); no member of it is called here.
package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

public interface Track extends Data {
}
