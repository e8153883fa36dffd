/*
 * Connects platform service-binding callbacks to a connection client. On connect, it stores a
 * broker interface for the binder under the client's lock and posts success tagged with this
 * connection's id. On disconnect, it clears the broker under the same lock and sends a message to
 * the client's handler.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;

import java.util.Objects;

public final class GmsServiceConnection implements ServiceConnection {

    public final ConnectionClient callback;
    public final int connectionId;

    public GmsServiceConnection(ConnectionClient connectionClient, int connectionId) {
        Objects.requireNonNull(connectionClient);
        this.callback = connectionClient;
        this.connectionId = connectionId;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        GmsServiceInterface iGmsServiceBroker;
        ConnectionClient connClient = this.callback;
        // A null binder is reported as failure code 16, and no broker is stored.
        if (binder == null) {
            connClient.notifyFailure(16);
            return;
        }
        synchronized (connClient.getServiceLock()) {
            // When the binder lives in this process, queryLocalInterface returns the local object,
            // which is used directly. Otherwise calls go through a proxy that wraps the binder.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            if (localInterface == null || !(localInterface instanceof GmsServiceInterface)) {
                iGmsServiceBroker = new GmsServiceProxy(binder);
            } else {
                iGmsServiceBroker = (GmsServiceInterface) localInterface;
            }
            connClient.setServiceBroker(iGmsServiceBroker);
        }
        // The result is posted after the lock is released. It carries code 0 and the id this
        // connection was created with.
        this.callback.postResult(0, null, connectionId);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ConnectionClient connClient = this.callback;
        // Clearing the broker under the same lock used in onServiceConnected keeps the two updates
        // from interleaving.
        synchronized (connClient.getServiceLock()) {
            connClient.setServiceBroker(null);
        }
        ConnectionClient connClient2 = this.callback;
        int scId = this.connectionId;
        Handler hnd = connClient2.handler;
        // The message carries what 6, arg1 the connection id and arg2 1.
        Message msg = hnd.obtainMessage(6, scId, 1);
        hnd.sendMessage(msg);
    }
}
