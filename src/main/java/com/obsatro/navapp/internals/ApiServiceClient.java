package com.obsatro.navapp.internals;

import android.content.Context;
import android.content.Intent;

import com.obsatro.navapp.ErrorCallback;

/**
 * Binds to the NavApp API service; all connection handling is left to ServiceClient.
 */
public class ApiServiceClient extends ServiceClient {
    @Override
    protected Intent createBindIntent() {
        Intent serviceIntent = new Intent();
        // Only the action is set; the intent names no package or component.
        serviceIntent.setAction("com.obsatro.navui.api.START_API_SERVICE");
        return serviceIntent;
    }

    /**
     * This constructor creates a new instance of the ApiServiceClient.
     * 
     * @param context The context of the current application.
     * @param errorCallback the callback to get notified in case of service error.
     */
    public ApiServiceClient(Context context, ErrorCallback errorCallback) {
        super(context, errorCallback, "ApiServiceClient");
    }
}
