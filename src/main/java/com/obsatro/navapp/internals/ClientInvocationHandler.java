/*
 * Turns calls on client API proxies into JSON requests to the NavApp service and routes each reply
 * back to the listener passed with the call. invoke registers that listener in the
 * ClientCallbackRegistry under the method's ApiType to get a request id, packs the id, method and
 * arguments into JSON and hands the result to the RequestClient. onReply maps the reply's request
 * id back to the listener and invokes the reply on it. After close or onError, API calls return
 * null without being sent.
 */
package com.obsatro.navapp.internals;

import android.content.Context;

import com.obsatro.navapp.Build;
import com.obsatro.navapp.ErrorCallback;
import com.obsatro.navapp.NavAppClient;
import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * This class handles the communication between the client API proxies and
 * the NavApp service.
 */
public class ClientInvocationHandler implements InvocationHandler, RequestClient.ClientRequestCallback {

    private static final String TAG = "ClientInvocationHandler";

    private final RequestClient requestClient;
    private final ClientCallbackRegistry callbackRegistry;
    /**
     * Guards teardown: getAndSet lets only the first of close() and onError() clear the registry.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private final Map<Method, Boolean> methodCache = new HashMap<Method, Boolean>();

    /**
     * Unlike the other constructor, this one does not call init() on the client; it only registers
     * this handler for replies and errors.
     */
    public ClientInvocationHandler(RequestClient requestClient) {
        this.callbackRegistry = new ClientCallbackRegistry();
        this.requestClient = requestClient;
        this.requestClient.registerClientRequestCallback(this);
    }

    public ClientInvocationHandler(Context context, ErrorCallback errorCallback) {
        this.callbackRegistry = new ClientCallbackRegistry();
        this.requestClient = new ApiServiceClient(context, errorCallback);
        this.requestClient.init();
        this.requestClient.registerClientRequestCallback(this);
    }

    @SuppressWarnings("rawtypes")
    private static String getReturnTypeName(Class target) {
        final Method[] methods = NavAppClient.class.getMethods();
        for (Method m : methods) {
            final Class returnType = m.getReturnType();
            if (returnType.isAssignableFrom(target)) {
                return returnType.getName();
            }
        }

        throw new NavAppInternalException("NavAppClient does not have a method to return a '" + target.getName() + "'");
    }

    public void close() {
        if (!closed.getAndSet(true)) {
            requestClient.close();
            callbackRegistry.clear();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        final String methodName = method.getName();

        // Object methods are answered locally without contacting the service
        if (methodName.equals("toString")) {
            // toString, equals and hashCode never reach the service: the string is the matching
            // interface name, equality is identity, and the hash depends only on that name.
            return getReturnTypeName(proxy.getClass());
        } else if (methodName.equals("equals")) {
            return args[0] == proxy ? Boolean.TRUE : Boolean.FALSE;
        } else if (methodName.equals("hashCode")) {
            return 17 * 31 + getReturnTypeName(proxy.getClass()).hashCode();
        }

        // if invoke is called when 'closed' has been set, then don't invoke and
        // directly return null
        if (closed.get()) {
            return null;
        }

        Object callback = null;
        // Only the first argument whose class counts as a callback is registered; any later
        // callback arguments get no registry entry.
        for (Object o : args) {
            if (o != null && ReflectionUtils.isCallback(o.getClass())) {
                callback = o;
                break;
            }
        }

        if (callback == null) {
            throw new IllegalArgumentException("Listener must not be null");
        }

        if (!method.isAnnotationPresent(ApiType.class)) {
            throw new NavAppInternalException("API (" + methodName + ") is not annotated with an ApiType");
        }

        final ApiType apiType = method.getAnnotation(ApiType.class);

        // Gives a fresh id for a one-shot call or a new listener and the stored id for a listener
        // registered before. For unregister it removes the entry but still returns its id, so the
        // request names the original registration; unregistering an unknown listener throws
        // IllegalArgumentException.
        final int requestId = callbackRegistry.registerCallback2(apiType, callback);

        final JSONObject jsonMessage = ReflectionObjectBuilder.packJSONObject(requestId, method, args);

        if (Log.D) {
            Log.d(TAG, "serviceRequest for m[" + methodName + "] requestId[" + requestId + "]");
        }

        requestClient.serviceRequest(new ApiMessage(jsonMessage, Build.Version.API_LEVEL));

        return null;
    }

    @Override
    public void onReply(ApiMessage apiMessage) {

        final JSONObject jsonObject = apiMessage.getObject();
        final int requestId = ReflectionUtils.getRequestId(jsonObject);

        if (Log.D) {
            Log.d(TAG, "onReply requestId[" + requestId + "]");
        }

        try {
            // Null when nothing is registered under the id, including a second reply to a one-shot
            // id that the first reply already consumed.
            final Object callback = callbackRegistry.getCallback2(requestId);
            if (callback != null) {
                try {
                    ReflectionInvoker.invokeReply(jsonObject, callback, Build.Version.API_LEVEL);
                } catch (Throwable t) {
                    if (ReflectionUtils.isInternalException(t.getClass())) {
                        if (Log.E) {
                            Log.e(TAG, "Internal Error when invoking Reply", t);
                        }
                    }
                    // Any failure inside the listener is turned into an exception built from the
                    // reply JSON and the callback class, then thrown to whoever delivered the
                    // reply.
                    throw ReflectionUtils.createExceptionForInvokeError(t, jsonObject, callback.getClass().getName());
                }
            } else {
                if (Log.E) {
                    Log.e(TAG, "  received reply without a client callback registered requestId[" + requestId + "]");
                }

                if (Log.JSON && Log.D) {
                    ReflectionUtils.dumpJsonObject(TAG, jsonObject);
                }
            }
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException from this block is printed and swallowed; other
            // exceptions propagate.
            ex.printStackTrace();
        }
    }

    @Override
    public void onError() {
        // Marks the handler closed and drops all callbacks, but unlike close() leaves the request
        // client open.
        if (!closed.getAndSet(true)) {
            callbackRegistry.clear();
        }
    }

}
