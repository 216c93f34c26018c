/*
 * Stands in for a listener interface, so that calls made on it become messages instead of running
 * local code. Object's toString, equals and hashCode are answered from the handler's own interface
 * type and request id. Every other method is packed by ReflectionObjectBuilder into a JSON object,
 * wrapped in an ApiMessage and handed to the ProxyCallbackListener. Two proxies are equal when
 * both are backed by handlers of this type with the same interface type and request id.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class ListenerInvocationHandler implements InvocationHandler {
    /**
     * Receives one ApiMessage for each listener method called on the proxy.
     */
    private final ProxyCallbackListener callback;

    private final Class<?> interfaceType;

    /**
     * Ties the listener to the request it was passed with; it is packed into every outgoing
     * message and is one of the two fields that decide equality.
     */
    private final int requestId;

    /**
     * Passed on to message packing and to ApiMessage, so the message format follows this API
     * level.
     */
    private final int apiLevel;

    public ListenerInvocationHandler(int reqId, ProxyCallbackListener callback, Class<?> interfaceType, int apiLevel) {
        this.requestId = reqId;
        this.callback = callback;
        this.interfaceType = interfaceType;
        this.apiLevel = apiLevel;
    }

    /**
     * args[0] is the object compared against; a null or a non-proxy returns FALSE before any cast
     * is tried.
     */
    private Object handleEquals(Object[] args) {
        // Anything that is not a proxy backed by this handler type is never equal.
        if (args[0] == null || !Proxy.isProxyClass(args[0].getClass())
                || !(Proxy.getInvocationHandler(args[0]) instanceof ListenerInvocationHandler)) {
            return Boolean.FALSE;
        }
        ListenerInvocationHandler other = (ListenerInvocationHandler) Proxy.getInvocationHandler(args[0]);
        // Class objects are compared by reference here, not with equals.
        if (interfaceType != other.interfaceType) {
            if (Log.V)
                Log.v("ListenerInvocationHandler", "not equal (different class-types)");
            return Boolean.FALSE;
        }
        if (this.requestId != other.requestId) {
            if (Log.V)
                Log.v("ListenerInvocationHandler", "not equal (different request-ids)");
            return Boolean.FALSE;
        }
        if (Log.V)
            Log.v("ListenerInvocationHandler", "objects are equal");
        return Boolean.TRUE;
    }

    private Object computeHashCode() {
        int result = 17;
        // With requestId 3 this gives 17 * 31 + 3 = 530, and then 530 * 31 plus the hash of the
        // type's string form; both inputs come from the fields equals compares.
        result = 31 * result + this.requestId;
        String tmpType = interfaceType.toString();
        result = 31 * result + tmpType.hashCode();
        return result;
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        if (Log.V)
            Log.v("ListenerInvocationHandler", "invoke m[" + m.getName() + "]");
        String methodName = m.getName();
        // Dispatch goes by name only, so a listener method named toString, equals or hashCode is
        // answered here and never forwarded.
        if (methodName.equals("toString")) {
            return describe();
        }
        if (methodName.equals("equals")) {
            return handleEquals(args);
        }
        if (methodName.equals("hashCode")) {
            return computeHashCode();
        }

        /*
         * any other method is a listener callback - create a JSON message, encapsulate it into ApiMessage and pass it to the callback
         */
        JSONObject obj = ReflectionObjectBuilder.packJSONObject(requestId, m, args, true, apiLevel);
        ApiMessage message = new ApiMessage(obj, apiLevel);
        callback.onReady(message);
        // Nothing comes back from the remote side, so the caller always gets null.
        return null;
    }

    private Object describe() {
        return "ListenerInvocationHandler type[" + interfaceType.getName() + "] requestId[" + requestId + "]";
    }
}
