// Stand-in for the navigation app client SDK's Info data type, loaded by name in ReflectionUtils (sm_InfoClass); no member of it is called here.
package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

public interface Info extends Data {
}
