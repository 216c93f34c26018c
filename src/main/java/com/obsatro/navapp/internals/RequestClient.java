/*
 * Declares a client that forwards ApiMessage requests and reports replies or errors to a
 * registered ClientRequestCallback.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.ApiMessage;

public interface RequestClient {
    void serviceRequest(ApiMessage msg);

    void close();

    void init();

    interface ClientRequestCallback {
        void onReply(ApiMessage msg);

        void onError();
    }

    void registerClientRequestCallback(ClientRequestCallback callback);

}
