/*
 * Holds a pending connection result for a ConnectionClient and reports failures to it in onResult.
 * A non-zero resultCode, or a failed isSuccess check, sets the client state to 1 and hands a
 * ConnectionResult to the subclass's deliver. A zero code that succeeds does nothing here.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.Objects;

public abstract class PendingResult {
    public final ConnectionClient sinkCopy;
    public final int resultCode;
    public final Bundle extras;
    public boolean completed;
    public final ConnectionClient sink;
    public Object resultValue;

    public PendingResult(ConnectionClient sink, int resultCode, Bundle extras) {
        // A null sink throws NullPointerException here, before any field is set.
        Objects.requireNonNull(sink);
        this.sink = sink;

        Boolean value = true;
        this.sinkCopy = sink;
        this.resultValue = value;
        this.completed = false;

        this.resultCode = resultCode;
        this.extras = extras;
    }

    public abstract void deliver(ConnectionResult connectionResult);

    public abstract boolean isSuccess();

    public final void onResult(Object result) {
        Boolean value = (Boolean) result;
        ConnectionClient connectionClient = this.sink;
        int code = this.resultCode;
        if (code != 0) {
            connectionClient.updateState(1, null);
            Bundle bundle = this.extras;
            // The PendingIntent, if any, is read from the extras under the key pendingIntent;
            // missing extras give null.
            PendingIntent pendingIntent = bundle != null ? (PendingIntent) bundle.getParcelable("pendingIntent") : null;
            deliver(new ConnectionResult(null, pendingIntent, code));
        } else if (!isSuccess()) {
            connectionClient.updateState(1, null);
            // A zero code that still fails isSuccess is reported with code 8.
            deliver(new ConnectionResult(null, null, 8));
        }
    }
}
