/*
 * Binds to a remote service, obtains a session for this client's API level, and forwards request
 * messages to it one at a time on a background thread, while replies and errors are delivered on
 * the main thread. init binds using the intent a subclass supplies. onServiceConnected fetches the
 * session, registers serviceCallback, then sets bound under the lock and wakes any DispatchTask
 * waiting on connected. serviceRequest queues a DispatchTask, which waits up to ten seconds for
 * the binding before calling the session. Service-side errors, disconnection, an incompatible
 * service or a failed wait are reported through notifyError and end in close or
 * closeWithoutSession, which the closed flag lets run only once.
 */
package com.obsatro.navapp.internals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.obsatro.navapp.Build;
import com.obsatro.navapp.ErrorCallback;
import com.obsatro.navui.api.ApiException;
import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.IApiService;
import com.obsatro.navui.api.IApiServiceCallback;
import com.obsatro.navui.api.IApiSession;
import com.obsatro.navui.api.NavAppErrorCode;
import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.NavAppInternalRequest;
import com.obsatro.navui.api.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles connecting to remote NavApp Service and managing the connection's lifecycle.
 */
public abstract class ServiceClient implements RequestClient {
    /**
     * One worker thread runs requests in the order they were submitted, so a task still waiting
     * for the binding holds back every request queued after it.
     */
    private final ExecutorService    executor        = Executors.newSingleThreadExecutor();

    /** Used in conjunction with connected to handle safe initial connection to NavApp Service. */
    private final Lock               lock            = new ReentrantLock();

    /**
     * Signalled once the binding completes. DispatchTask waits on it while bound is false, and it
     * can only be awaited or signalled while lock is held.
     */
    private final Condition          connected       = lock.newCondition();

    /**
     * Read and written only while holding lock, so a task that sees it true also sees the session
     * assigned before it was set.
     */
    private boolean                  bound           = false;

    /** Indicates whether the client has been closed or not. */
    protected final AtomicBoolean    closed          = new AtomicBoolean(false);

    /**
     * Assigned when the service connects and cleared on disconnect. Requests are sent through it,
     * and close closes it only when it is not null.
     */
    private IApiSession              session         = null;

    protected final Context          context;

    protected final String           logTag;

    /**
     * Called on the main thread with a NavAppErrorImpl for every error passed to notifyError.
     */
    private final ErrorCallback      errorCallback;

    /**
     * Receives replies and error notices for the single registered client. It is set to null on
     * close, so at most one registration is accepted while it is held.
     */
    private ClientRequestCallback    clientCallback  = null;

    /**
     * Posts work to the main looper, so client and error callbacks run on the main thread
     * whichever binder thread triggered them.
     */
    private final Handler            mainHandler     = new Handler(Looper.getMainLooper());

    private ServiceConnection        serviceConnection = new ServiceConnection() {
                                           @com.obsatro.navui.api.util.SuppressWarnings("NO_NOTIFY_NOT_NOTIFYALL")
                                           @Override
                                           public void onServiceConnected(final ComponentName name,
                                                   final IBinder service) {
                                               if (Log.D) {
                                                   Log.d(logTag, "onServiceConnected()");
                                               }
                                               // asInterface turns the raw binder into a typed
                                               // IApiService handle for the calls below.
                                               IApiService apiService = IApiService.Stub.asInterface(service);
                                               try {
                                                   // The client's API level is sent to the service. A
                                                   // null result is treated as a client newer than the
                                                   // service: the error is reported, the client closes,
                                                   // and bound is never set.
                                                   session = apiService.getSession2(Build.Version.API_LEVEL);
                                                   if (session == null) {
                                                       reportIncompatibleClient();
                                                       return;
                                                   }
                                                   // Without this registration no replies or
                                                   // service-side errors would reach this client.
                                                   session.addCallback(serviceCallback);
                                               } catch (RemoteException e) {
                                                   if (Log.E) {
                                                       Log.e(logTag, "Failed to create session with Service", e);
                                                   }
                                               }

                                               // bound is set and signalAll called under the lock,
                                               // so a dispatcher that has checked bound but not yet
                                               // started waiting cannot miss the wake-up.
                                               lock.lock();
                                               try {
                                                   bound = true;
                                                   connected.signalAll();
                                               } finally {
                                                   lock.unlock();
                                               }
                                           }

                                           @Override
                                           public void onServiceDisconnected(final ComponentName name) {
                                               if (Log.W) {
                                                   Log.w(logTag, "onServiceDisconnected()");
                                               }
                                               // The session is dropped because the remote end has
                                               // gone. This is also why closeWithoutSession is used
                                               // below instead of close.
                                               session = null;
                                               lock.lock();
                                               try {
                                                   bound = false;
                                               } finally {
                                                   lock.unlock();
                                               }
                                               // The error is posted before the close, and
                                               // notifyError captures the client callback first, so
                                               // the client still hears of the disconnect even
                                               // though close then clears it.
                                               notifyError(new NavAppErrorImpl("Disconnected from NavApp"));
                                               closeWithoutSession();
                                           }

                                           // Uses the full close, but session is null on this
                                           // path, so in practice close only shuts down the
                                           // executor and unbinds.
                                           private void reportIncompatibleClient() {
                                               if (Log.E) {
                                                   Log.e(logTag,
                                                           "Client application compiled against newer version of the API - forwards compatibility not guaranteed.");
                                               }
                                               notifyError(new NavAppErrorImpl("Client library newer than NavApp."));
                                               close();
                                           }
                                       };

    /**
     * These methods are called by the service over binder, on binder threads, not on the main
     * thread.
     */
    private IApiServiceCallback      serviceCallback       = new IApiServiceCallback.Stub() {

                                           @Override
                                           public void internalReply(final int requestId, final ApiMessage r)
                                                   throws RemoteException {
                                               final NavAppInternalRequest irequest =
                                                       NavAppInternalRequest.getInternalRequest(requestId);
                                               if (Log.V) {
                                                   Log.v(logTag, "internalReply[" + irequest + "]");
                                               }
                                               // A reply whose id matches no known internal request
                                               // is logged and dropped.
                                               if (irequest == null) {
                                                   if (Log.E) {
                                                       Log.e(logTag, "Unknown reply for request[" + requestId + "]");
                                                   }
                                                   return;
                                               }
                                           }

                                           @Override
                                           public void onError(final int requestId, final int errorCode)
                                                   throws RemoteException {
                                               if (Log.E) {
                                                   Log.e(logTag, "Error detected Service side requestId[" + requestId
                                                           + "] errorCode[" + NavAppErrorCode.getErrorCode(errorCode)
                                                           + "]");
                                               }
                                               // The numeric code is turned into its
                                               // NavAppErrorCode form for the message. Any
                                               // service-side error then ends the client.
                                               notifyError(new NavAppErrorImpl("Service side error["
                                                       + NavAppErrorCode.getErrorCode(errorCode) + "]"));
                                               closeWithoutSession();
                                           }

                                           @Override
                                           public void onException(final int requestId, final ApiException exception)
                                                   throws RemoteException {
                                               // The exception carried across the binder is
                                               // unwrapped and passed to notifyError, where it is
                                               // wrapped again as a NavAppErrorImpl.
                                               Exception e = exception.getException();
                                               if (Log.E) {
                                                   Log.e(logTag,
                                                           "Exception detected Service side requestId[" + requestId
                                                                   + "] [" + e.getMessage() + "]");
                                               }
                                               notifyError(e);
                                               closeWithoutSession();
                                           }

                                           @Override
                                           public void reply(final ApiMessage reply) throws RemoteException {
                                               // The request id, interface and method are taken
                                               // from the reply's JSON only for this trace line.
                                               if (Log.ENTRY) {
                                                   JSONObject json = reply.getObject();
                                                   Log.entry(
                                                           logTag,
                                                           "reply   << [" + ReflectionUtils.getRequestId(json) + "]["
                                                                   + ReflectionUtils.getInterfaceName(json) + "#"
                                                                   + ReflectionUtils.getMethodName(json) + "]");
                                               }
                                               if (Log.JSON && Log.V) {
                                                   Log.v(logTag, "reply << dumping JSON reply object");
                                                   try {
                                                       // toString(2) pretty-prints the JSON with two-space
                                                       // indentation.
                                                       Log.v(logTag, reply.getObject().toString(2));
                                                   } catch (JSONException e) {
                                                       Log.v(logTag, "Failed formatting JSON reply object");
                                                       e.printStackTrace();
                                                   }
                                               }
                                               // Delivery moves to the main thread. closed is
                                               // checked when the runnable runs, not when the reply
                                               // arrives, so a reply that arrived just before close
                                               // is dropped.
                                               mainHandler.post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       if (!closed.get()) {
                                                           if (clientCallback != null) {
                                                               clientCallback.onReply(reply);
                                                           } else {
                                                               if (Log.E) {
                                                                   Log.e(logTag,
                                                                           "received reply without a ClientRequestCallback registered");
                                                               }
                                                           }
                                                       } else {
                                                           if (Log.D) {
                                                               Log.d(logTag, "received reply after being closed");
                                                           }
                                                       }
                                                   }
                                               });
                                           }
                                       };

    /**
     * Waits for the binding if needed, then sends one message through the session. It always
     * returns null, and serviceRequest ignores the Future.
     */
    private class DispatchTask implements Callable<Integer> {
        private final int        requestId;

        private final ApiMessage message;

        DispatchTask(final ApiMessage message) {
            this.message = message;
            // The id is read from the message JSON once and used only in log messages.
            this.requestId = ReflectionUtils.getRequestId(message.getObject());
        }

        @com.obsatro.navui.api.util.SuppressWarnings("WA_NOT_IN_LOOP")
        @Override
        public Integer call() throws Exception { // NOPMD
            // The lock is taken before bound is read, so the check and the wait form one step with
            // respect to onServiceConnected's signal.
            lock.lock();
            try {
                if (!bound) {
                    if (Log.D) {
                        Log.d(logTag, "Dispatcher: not bound yet, waiting...");
                    }
                    try {
                        // Wait up to 10 seconds for the service connection
                        if (!connected.await(10000L, TimeUnit.MILLISECONDS)) {
                            if (Log.E) {
                                Log.e(logTag, "Dispatcher: Timed out when binding to NavApp requestId[" + requestId
                                        + "]");
                            }
                            lock.unlock();
                            // A binding that times out is reported as an error and closes the
                            // whole client, so every later request is refused by the closed
                            // checks.
                            notifyError(new NavAppErrorImpl("Timed out when connecting to NavApp"));
                            close();
                            return null;
                        }
                    } catch (InterruptedException e) {
                        if (Log.E) {
                            Log.e(logTag, "Dispatcher: Interrupted when binding to NavApp requestId[" + requestId + "]",
                                    e);
                        }
                        lock.unlock();
                        // An interrupt here usually comes from close calling shutdownNow while
                        // this task waits. The error is reported, and the closed flag makes the
                        // second close do nothing.
                        notifyError(new NavAppErrorImpl("Interrupted when connecting to NavApp", e));
                        close();
                        // Restores the interrupt status that catching InterruptedException
                        // cleared.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            } finally {
                lock.unlock();
            }

            if (Log.V) {
                Log.v(logTag, "Dispatcher: making call for requestId[" + requestId + "]");
            }
            // Checked again after the wait, since the client may have closed while this task was
            // blocked or queued.
            if (!closed.get()) {
                session.request(message);
            } else {
                if (Log.E) {
                    Log.e(logTag, "Dispatcher: client dead...");
                }
            }
            return null;
        }
    }

    /**
     * Only stores its arguments. No binding happens until init is called.
     */
    public ServiceClient(final Context androidContext, final ErrorCallback errorCb, final String tag) {
        context = androidContext;
        errorCallback = errorCb;
        logTag = tag;
    }

    /**
     * Subclasses supply the intent that identifies the remote service to bind.
     */
    protected abstract Intent createBindIntent();

    private void bindToService(final Intent i) {
        if (Log.ENTRY) {
            Log.entry(logTag, "bindService() [" + i.toString() + "]");
        }

        // BIND_AUTO_CREATE starts the service if it is not running. A false return means no
        // binding was made, and init throws.
        if (!context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE)) {
            throw new NavAppErrorImpl("ServiceClient cannot bind to remote NavApp Service");
        }
    }

    /**
     * Unbinds from the service without closing the session.
     */
    private void closeWithoutSession() {
        if (Log.ENTRY) {
            Log.entry(logTag, "closeWithoutClosingSession()");
        }
        // getAndSet ensures that, across this method and close, teardown runs only for the first
        // caller.
        if (!closed.getAndSet(true)) {
            // shutdownNow interrupts a dispatcher waiting for the binding and discards queued
            // requests that have not started.
            executor.shutdownNow();
            clientCallback = null;

            // Note, do not close the session here

            unbindFromService();
        } else {
            if (Log.D) {
                Log.d(logTag, "closeWithoutClosingSession() - already closed");
            }
        }
        if (Log.EXIT) {
            Log.exit(logTag, "closeWithoutClosingSession()");
        }
    }

    private void notifyError(final Exception e) {
        // The callback is copied before posting, so a close that clears clientCallback right after
        // this call still lets the client be notified.
        final ClientRequestCallback callback = clientCallback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
                // errorCallback is called with no null check, so it must be supplied to the
                // constructor.
                errorCallback.onError(new NavAppErrorImpl(e));
            }
        });
    }

    @Override
    public void close() {
        if (Log.ENTRY) {
            Log.entry(logTag, "close()");
        }
        // Same single-run guard as closeWithoutSession. This path also closes the remote session.
        if (!closed.getAndSet(true)) {
            executor.shutdownNow();
            clientCallback = null;
            try {
                // A local copy is used because onServiceDisconnected may set session to null on
                // another thread between the check and the call.
                IApiSession currentSession = session;
                if (currentSession != null) {
                    currentSession.close();
                }
            } catch (RemoteException e) {
                if (Log.W) {
                    Log.w(logTag, "Failed to remove callback on session with Service", e);
                }
            }
            unbindFromService();
        } else {
            if (Log.D) {
                Log.d(logTag, "close() - already closed");
            }
        }
        if (Log.EXIT) {
            Log.exit(logTag, "close()");
        }
    }

    @Override
    public void init() {
        if (Log.I) {
            Log.i(logTag, "API_LEVEL[" + Build.Version.API_LEVEL + "]");
        }
        // Requests submitted before or during the bind are queued, and each waits for
        // onServiceConnected as described in DispatchTask.
        bindToService(createBindIntent());
    }

    private void unbindFromService() {
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example after a failed bind. Ignoring it lets either close path run after any kind
            // of failure.
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            /*
             * Unbind failed; probably because we had failed to bind or the binding was lost.
             */
        }
    }

    @Override
    public void registerClientRequestCallback(final ClientRequestCallback callback) {
        // A second registration throws even if it passes the same callback.
        if (clientCallback != null) {
            throw new NavAppInternalException(
                    "Only one callback allowed - check that there's only one ClientInvocationHandler.");
        }
        if (Log.V) {
            Log.v(logTag, "registerClientRequestCallback");
        }
        clientCallback = callback;
    }

    @com.obsatro.navui.api.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    @Override
    public void serviceRequest(final ApiMessage message) {
        // Once closed, a request is only logged and never queued.
        if (!closed.get()) {
            if (Log.ENTRY) {
                JSONObject json = message.getObject();
                Log.entry(
                        logTag,
                        "request >> [" + ReflectionUtils.getRequestId(json) + "]["
                                + ReflectionUtils.getInterfaceName(json) + "#" + ReflectionUtils.getMethodName(json)
                                + "]");
            }
            if (Log.JSON && Log.V) {
                Log.v(logTag, "request >> dumping JSON request object");
                try {
                    Log.v(logTag, message.getObject().toString(2));
                } catch (JSONException e) {
                    Log.v(logTag, "Failed formatting JSON request object");
                    e.printStackTrace();
                }
            }
            // The returned Future is discarded. Ordering comes from the single-thread executor.
            executor.submit(new DispatchTask(message));
        } else {
            if (Log.E) {
                JSONObject json = message.getObject();
                Log.e(logTag,
                        "Attempted request on dead ServiceClient >> [" + ReflectionUtils.getRequestId(json) + "]["
                                + ReflectionUtils.getInterfaceName(json) + "#" + ReflectionUtils.getMethodName(json)
                                + "]");
            }
        }
    }
}
