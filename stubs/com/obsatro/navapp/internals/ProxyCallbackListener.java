// Stand-in for the navigation app client SDK's listener of proxied callbacks (ListenerInvocationHandler), written from its callers.
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.ApiMessage;

public interface ProxyCallbackListener {
    void onReady(ApiMessage message);
}
