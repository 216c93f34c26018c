package com.obsatro.navapp.internals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.obsatro.navapp.ErrorCallback;

import java.util.List;

/**
 * Binds to the NavApp API service; all connection handling is left to ServiceClient.
 */
public class ApiServiceClient extends ServiceClient {
    @Override
    protected Intent createBindIntent() {
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.obsatro.navui.api.START_API_SERVICE");
        // Binding needs an explicit intent: the one service that answers the action (none, or more than one: not installed).
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            throw new NavAppErrorImpl("NavApp not installed");
        }
        serviceIntent.setComponent(new ComponentName(resolveInfo.get(0).serviceInfo.packageName,
                resolveInfo.get(0).serviceInfo.name));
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
