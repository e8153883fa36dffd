/*
 * Keeps one ServiceBinder per ServiceConfig and attaches client connections to it. bindService
 * runs under a lock on the connections map: a new key gets a binder that is bound and then stored,
 * while an existing key's binder gains the connection and is either connected at once or bound
 * again, depending on its state. The handler and timings are fixed at construction, and the
 * executor falls back to defaultExecutor, which starts as null.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionManager extends ServiceSupervisor {
    public final HashMap connections = new HashMap();
    public final Context context;
    public volatile MessageHandlerBase handler;
    public final MemoryCalculator clock;
    public final long bindTimeoutMs; // 5000L
    public final long unbindDelayMs; // 300000L
    public volatile Executor defaultExecutor;

    public ServiceConnectionManager(Context context, Looper looper) {
        HandlerCallback callback = new HandlerCallback(this);
        // Only the application context is kept, so the manager does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        MessageHandlerBase messageHandlerBase = new MessageHandlerBase(looper, callback);
        Looper.getMainLooper();
        this.handler = messageHandlerBase;
        this.clock = MemoryCalculator.getInstance();
        this.bindTimeoutMs = 5000L;
        this.unbindDelayMs = 300000L;
        this.defaultExecutor = null;
    }

    @Override
    public final ConnectionStatus bindService(ServiceConfig serviceKey, BindingConnection connection, String callingProcess, Executor executor) {
        HashMap binders = this.connections;
        synchronized (binders) {
            ConnectionStatus result = null;
            // Check if a ServiceConnection is available for the given serviceKey
            ServiceBinder binder = (ServiceBinder)binders.get(serviceKey);
            // A null executor falls back to defaultExecutor, which may itself still be null.
            if (executor == null) {
                executor = this.defaultExecutor;
            }

            if (binder == null) {
                binder = new ServiceBinder(this, serviceKey);
                binder.connections.put(connection, connection);
                result = binder.bind(callingProcess, executor);
                binders.put(serviceKey, binder);
            } else {
                // Cancels any pending message 0 queued for this key now that a client is attaching
                // to it again.
                this.handler.removeMessages(0, serviceKey);
                // See if the ServiceConnection contains the client connection.
                if (binder.connections.containsKey(connection)) {
                    // A connection may be registered only once per key; a second attempt throws
                    // before the map is changed.
                    throw new IllegalStateException(
                            "Trying to bind a GmsServiceConnection that was already connected before.  config=" +
                                    serviceKey.toString());
                }

                binder.connections.put(connection, connection);
                // State 1 delivers onServiceConnected right away with the stored component name
                // and binder and sets no result; state 2 binds again; any other state only
                // registers the connection.
                switch (binder.state) {
                    case 1:
                    	 connection.onServiceConnected(binder.componentName, binder.binder);
                        break;
                    case 2:
                        result = binder.bind(callingProcess, executor);
                        break;
                }
            }

            // A bound binder reports ConnectionStatus.NONE, whatever bind returned.
            if (binder.bound) {
                return ConnectionStatus.NONE;
            }

            // Reached when no bind ran, for example in state 1 while not bound, or when bind gave
            // null; the caller then gets nulls and -1.
            if(result == null) {
            	result = new ConnectionStatus(null, null, -1);
            }
            return result;
        }
    }
}
