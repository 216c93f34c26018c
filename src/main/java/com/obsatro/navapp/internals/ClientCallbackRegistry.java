package com.obsatro.navapp.internals;

import android.annotation.SuppressLint;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Registry of all client callbacks. */
@SuppressLint("UseSparseArrays")
public class ClientCallbackRegistry {

    /** The map of request ids to callbacks. */
    private final Map<Integer, CallbackEntry> callbacks = new HashMap<Integer, CallbackEntry>();

    /** The request counter. */
    private static int requestIdCounter = 0;

    /**
     * Returns the callback object associated with the given request id.
     * 
     * @param requestId the request id of the callback object to retrieve.
     * 
     * @return the registered callback for the corresponding request id,
     *         <code>null</code> if no callback was registered for the request
     *         id.
     */
    Object getCallback2(int requestId) {

        if (Log.V) {
            Log.v(ClientCallbackRegistry.class.getSimpleName(), "> getCallback() requestId[" + requestId + "]");
        }
        // Request ids are never 0, so a lookup of 0 always returns null.
        CallbackEntry cbe = callbacks.get(requestId);
        if (cbe != null) {
            if (Log.V) {
                Log.v(ClientCallbackRegistry.class.getSimpleName(), "  Called API was '" + cbe.type + "'");
            }
            // API's of type ONESHOT need to be removed automatically by
            // the registry, because the client will never explicitly remove
            // them.
            if (ApiType.Type.ONESHOT.equals(cbe.type)) {
                if (Log.V) {
                    Log.v(ClientCallbackRegistry.class.getSimpleName(), "  removing ONESHOT callback requestId[" + requestId + "]");
                }

                callbacks.remove(requestId);
            } else if (ApiType.Type.UNREGISTER.equals(cbe.type)) {
                // registerCallback2 never stores an UNREGISTER entry, so this branch can only be
                // reached through an inconsistent registry. The reply is not delivered.
                throw new NavAppInternalException("An 'unregister' API should not reply - callback:" + cbe.callback.toString());
            }

            if (Log.V) {
                Log.v(ClientCallbackRegistry.class.getSimpleName(), "< getCallback() requestId[" + requestId + "] mCallbacks-size[" + callbacks.size()
                        + "]");
            }
            // REGISTER entries stay in the map, so every later reply with this id reaches the same
            // listener.
            return cbe.callback;
        }

        // Unknown ids, and a second reply to an already consumed ONESHOT id, both return null.
        return null;
    }

    /**
     * Registers a callback for the API call identified by
     * <code>apiType</code>.
     * 
     * @param apiType annotation type.
     * @param callback the callback to be registered.
     * 
     * @return the request id of the callback.
     */
    int registerCallback2(ApiType apiType, Object callback) {
        final ApiType.Type type = apiType.value();
        if (Log.V) {
            Log.v(ClientCallbackRegistry.class.getSimpleName(), "> registerCallback() type[" + type + "]");
        }
        int requestId = 0;

        // Any other type, including one added to ApiType later, throws below until it is handled
        // here.
        if (ApiType.Type.ONESHOT.equals(type) || ApiType.Type.REGISTER.equals(type) || ApiType.Type.UNREGISTER.equals(type)) {
            // REGISTER types need to find request id
            if (!ApiType.Type.ONESHOT.equals(type)) {
                // Find request id
                final boolean isUnregister = ApiType.Type.UNREGISTER.equals(type);
                // Listeners are matched by identity (==), not equals, in a linear scan. Two
                // distinct but equal listener objects get separate ids. Entries stored for
                // one-shot requests are skipped.
                for (Map.Entry<Integer, CallbackEntry> entry : callbacks.entrySet()) {
                    if (entry.getValue().callback == callback && !ApiType.Type.ONESHOT.equals(entry.getValue().type)) {
                        requestId = entry.getKey().intValue();
                        if (Log.V) {
                            Log.v(ClientCallbackRegistry.class.getSimpleName(),
                                    "  found existing callback requestId[" + requestId + "]");
                        }
                        break;
                    }
                }

                // 0 doubles as "not found" here, which works only because nextRequestId never
                // returns it.
                if (requestId == 0) {
                    if (isUnregister) {
                        // Unregistering a listener that is not registered throws instead of being
                        // ignored.
                        throw new IllegalArgumentException("Trying to unregister Listener that hasn't been registered");
                    } else {
                        // Use new id for REGISTER
                        requestId = ClientCallbackRegistry.nextRequestId();
                        if (Log.V) {
                            Log.v(ClientCallbackRegistry.class.getSimpleName(), "  adding callback for REGISTER requestId[" + requestId
                                    + "]");
                        }
                        callbacks.put(requestId, new CallbackEntry(type, callback));
                    }
                } else if (isUnregister) {
                    // Remove entry for UNREGISTER
                    if (Log.V) {
                        Log.v(ClientCallbackRegistry.class.getSimpleName(), "  removing callback for UNREGISTER requestId[" + requestId
                                + "]");
                    }
                    // The id is still returned and sent with the unregister request, but its entry
                    // is gone. Any reply carrying it therefore resolves to null.
                    callbacks.remove(requestId);
                }
            }
            // Add entry for ONESHOT
            else {
                // Every one-shot call gets a fresh id, even when the same callback object is
                // reused. Outstanding one-shot requests therefore never share an entry.
                requestId = ClientCallbackRegistry.nextRequestId();
                if (Log.V) {
                    Log.v(ClientCallbackRegistry.class.getSimpleName(), "  adding oneshot callback requestId[" + requestId + "]");
                }
                callbacks.put(requestId, new CallbackEntry(type, callback));
            }
        } else {
            throw new NavAppInternalException("Unkown ApiType[" + type + "]");
        }

        if (Log.V) {
            Log.v(ClientCallbackRegistry.class.getSimpleName(), "< registerCallback() type[" + type + "] requestId[" + requestId
                    + "] mCallbacks-size[" + callbacks.size() + "]");
        }

        return requestId;
    }

    /**
     * Create the next request id, skipping 0.
     * 
     * @return the next request id.
     */
    private static int nextRequestId() {
        // The counter is static, so ids keep increasing across all registry instances and across
        // clear(). On overflow it wraps: 2147483647 is followed by -2147483648, and later -1 is
        // followed by 1.
        ++requestIdCounter;
        if (requestIdCounter == 0) {
            ++requestIdCounter;
        }
        return requestIdCounter;
    }

    /**
     * Clear the registry.
     */
    void clear() {
        // The counter is not reset, so ids issued after clear never repeat recent ones. Replies to
        // the dropped ids resolve to null.
        callbacks.clear();
    }

    /**
     * A private class containing a callback (listener) and its associated call
     * (API) type.
     */
    private static class CallbackEntry {

        final ApiType.Type type;
        final Object callback;

        /**
         * Both values are required; a null type or a null callback throws immediately.
         */
        public CallbackEntry(ApiType.Type type, Object callback) {
            super();
            if (type == null) {
                throw new NavAppInternalException("Callback must have a type");
            }
            if (callback == null) {
                throw new NavAppInternalException("Callback must have a callback");
            }

            this.type = type;
            this.callback = callback;
        }
    }
}
