/*
 * Handles the outcome of binding to a remote service for a ConnectionClient. isSuccess accepts the
 * binder only if its interface descriptor equals the client's expected one and client.isInState
 * succeeds with 2 or 3 and 4. It then clears the pending request and tells the connected listener.
 * deliver passes a failure to the client's failed listener, if there is one, and then to the
 * client itself.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Objects;

public final class ServiceConnectionResult extends ConnectionResultCallback {

    public final ConnectionClient client;
    public final IBinder binder;

    @Override
    public final boolean isSuccess() {
        String interfaceDescriptor;
        try {
            IBinder binder = this.binder;
            Checks.checkNotNull(binder);
            interfaceDescriptor = binder.getInterfaceDescriptor();
        } catch (RemoteException e) {
            return false;
        }
        if (!this.client.getServiceDescriptor().equals(interfaceDescriptor)) {
            int length = String.valueOf(this.client.getServiceDescriptor()).length();
            int length2 = String.valueOf(interfaceDescriptor).length();
            StringBuilder sb = new StringBuilder(length + 34 + length2);
            return false;
        }
        IInterface createServiceInterface = this.client.createServiceInterface(this.binder);
        // The first check short-circuits, so isInState(3, 4, ...) is tried only when isInState(2,
        // 4, ...) returns false.
        if (createServiceInterface != null && (this.client.isInState(2, 4, createServiceInterface) || this.client.isInState(3, 4, createServiceInterface))) {
            this.client.clearPendingRequest(null);
            ConnectionListener connectedListener = this.client.getConnectedListener();
            Bundle connectionHint = this.client.getConnectionHint();
            if (connectedListener != null) {
                this.client.getConnectedListener().onConnected(connectionHint);
                return true;
            }
            return true;
        }
        return false;
    }

    public ServiceConnectionResult(ConnectionClient connectionClient, int i, IBinder binder, Bundle bundle) {
        // requireNonNull throws for a null client before the superclass constructor runs.
        super(Objects.requireNonNull(connectionClient), i, bundle);
        this.client = connectionClient;
        this.binder = binder;
    }

    @Override
    public final void deliver(ConnectionResult result) {
        if (this.client.getFailedListener() != null) {
            this.client.getFailedListener().onConnectionFailed(result);
        }
        this.client.onConnectionFailed(result);
    }
}
