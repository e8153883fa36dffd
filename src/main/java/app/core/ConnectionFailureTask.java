/*
 * Binding-result task for a ConnectionClient. isSuccess reports SUCCESS to the client's progress
 * callbacks and returns true. deliver either moves the client to state 16, when local fallback is
 * both enabled and usable, or reports the failure to the callbacks and then to onConnectionFailed.
 */
package app.core;

import android.os.Bundle;

import java.util.Objects;

public final class ConnectionFailureTask extends BindingResultTask {
    public final ConnectionClient connection;

    public ConnectionFailureTask(final ConnectionClient connection, final int n, final Bundle bundle) {
        super(connection, n, bundle);
        // requireNonNull throws NullPointerException for a null client before the field is stored.
        Objects.requireNonNull(connection);
        this.connection = connection;
    }

    @Override
    public final boolean isSuccess() {
        this.connection.progressCallbacks.onReport(ConnectionStatus.SUCCESS);
        return true;
    }

    @Override
    public final void deliver(final ConnectionStatus connectionResult) {
        final ConnectionClient connection = this.connection;
        // Both checks must pass to take the fallback; otherwise the callbacks hear the result
        // before onConnectionFailed runs.
        if (connection.enableLocalFallback() && connection.canUseLocalFallback()) {
            connection.changeState(16);
        }
        else {
            connection.progressCallbacks.onReport(connectionResult);
            connection.onConnectionFailed(connectionResult);
        }
    }
}
