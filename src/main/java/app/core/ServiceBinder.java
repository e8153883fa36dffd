/*
 * Tracks one service binding for a ServiceConnectionManager and passes its connect and disconnect
 * events on to the ServiceConnections in its map. bind builds the intent, then binds through the
 * manager under a relaxed StrictMode VM policy on API 31 and up. On success it posts a delayed
 * message keyed by the config. The connect and disconnect callbacks remove that message under the
 * manager's connections lock, record the binder and component, notify each listener, then set the
 * state.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class ServiceBinder implements ServiceConnection {
    public final ServiceConfig callback;
    public ComponentName componentName;
    public boolean bound;
    public IBinder binder;

    /**
     * The values used here are 3 while binding, 1 once connected, and 2 when unbound or
     * disconnected; the constructor starts at 2.
     */
    public int state;
    public final HashMap connections;
    public final ServiceConnectionManager manager;

    public ServiceBinder(ServiceConnectionManager manager, ServiceConfig config) {
        Objects.requireNonNull(manager);
        this.manager = manager;
        this.callback = config;
        this.connections = new HashMap();
        this.state = 2;
    }

    public final BindResult bind(String str, Executor executor) {
        Intent intent;
        try {
            intent = IntentBuilder.build(this.manager.context, this.callback);
        } catch (IntentException e) {
            // If the intent cannot be built, the result carried by the exception is returned and
            // the state stays unchanged.
            return e.result;
        }
        this.state = 3;
        // The current policy is saved before any change, so the finally block restores it whether
        // the bind succeeds, fails or throws.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(vmPolicy);
            StrictMode.setVmPolicy(VmPolicyHelper.relax(builder).build());
        }
        try {
            ConnectionBinder connectionBinder = this.manager.clock;
            Context context = this.manager.context;
            ServiceConfig config = this.callback;
            this.bound = connectionBinder.bind(context, str, intent, this, 4225, executor);
            if (this.bound) {
                // The message uses what 1 and the config as its object, and both connection
                // callbacks remove it by that same pair.
                Message messageObtainMessage = this.manager.handler.obtainMessage(1, config);
                ServiceConnectionManager serviceConnectionManager = this.manager;
                serviceConnectionManager.handler.sendMessageDelayed(messageObtainMessage, serviceConnectionManager.unbindDelayMs);
                return BindResult.SUCCESS;
            }
            // After a failed bind the state returns to 2 and an unbind is still attempted; an
            // IllegalArgumentException from that unbind is ignored.
            this.state = 2;
            try {
                ServiceConnectionManager serviceConnectionManager2 = this.manager;
                serviceConnectionManager2.clock.unbind(serviceConnectionManager2.context, this);
            } catch (IllegalArgumentException unused) {
            }
            return new BindResult(null, null, 16);
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    /**
     * A dead binding is handled exactly like a disconnect.
     */
    @Override
    public final void onBindingDied(ComponentName componentName) {
        onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The lock is the manager's connections object, so every listener callback below runs
        // while that lock is held.
        ServiceConnectionManager serviceConnectionManager = this.manager;
        synchronized (serviceConnectionManager.connections) {
            ServiceConfig config = this.callback;
            // Passing the config as the object matches the message that bind posted.
            serviceConnectionManager.handler.removeMessages(1, config);
            this.binder = iBinder;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : (Collection<ServiceConnection>) this.connections.values()) {
                serviceConnection.onServiceConnected(componentName, iBinder);
            }
            // The state becomes 1 only after every listener has been notified, all inside the
            // lock.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionManager serviceConnectionManager = this.manager;
        synchronized (serviceConnectionManager.connections) {
            serviceConnectionManager.handler.removeMessages(1, this.callback);
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : (Collection<ServiceConnection>) this.connections.values()) {
                serviceConnection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}
