/*
 * Processes messages on the client's looper for a service connection, with what as the message
 * type, arg1 as the connection generation and arg2 as a status or cause code. A message whose arg1
 * differs from the client's current disconnectCount belongs to an older connection and at most
 * releases the PendingResult it carries. Current messages drive the client: type 4 records a
 * failed result and then retries or reports the failure, 5 and 3 report failure, 6 reports a
 * suspension, and 1, 2 and 7 deliver a PendingResult's value. Releasing a PendingResult means
 * clearing its value under its own lock and removing it from the client's callback proxy
 * collection under that collection's lock.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

public final class GmsClientHandler extends MessageHandlerBase {

    public final ConnectionClient client;

    public GmsClientHandler(
            ConnectionClient client, Looper looper) {
        super(looper, 2);
        this.client = Objects.requireNonNull(client);
    }

    @Override
    public final void handleMessage(Message msg) {
        Object d = null;
        // Messages from an earlier connection attempt only release their pending result
        if (client.disconnectCount.get() != msg.arg1) {
            // Types 1, 2 and 7 are cast to PendingResult here, and any other stale message is
            // dropped without effect.
            if (msg.what == 2 || msg.what == 1 || msg.what == 7) {
                PendingResult pendingResult2 = (PendingResult) msg.obj;
                if (pendingResult2 != null) {
                    synchronized (pendingResult2) {
                        pendingResult2.resultValue = null;
                    }
                    ConnectionClient sinkCopy = pendingResult2.sinkCopy;
                    synchronized (sinkCopy.callbackProxies()) {
                        sinkCopy.callbackProxies().remove(pendingResult2);
                    }
                }
                return;
            }
            return;
        }
        // While the client is not connecting, types 1, 5 and 7, and type 4 unless local fallback
        // is enabled, only release their PendingResult; obj is cast for every one of these types,
        // so it must be null or a PendingResult.
        if ((msg.what == 1
                        || msg.what == 7
                        || ((msg.what == 4) && !client.enableLocalFallback())
                        || msg.what == 5)
                && (!client.isConnecting())) {
            PendingResult pendingResult3 = (PendingResult) msg.obj;
            if (pendingResult3 != null) {
                synchronized (pendingResult3) {
                    pendingResult3.resultValue = null;
                }
                ConnectionClient sinkCopy2 = pendingResult3.sinkCopy;
                synchronized (sinkCopy2.callbackProxies()) {
                    sinkCopy2.callbackProxies().remove(pendingResult3);
                }
            }
        } else if (msg.what == 4) {
            // arg2 becomes the stored result's code; when a retry is allowed and none has happened
            // yet the client moves to state 3, and otherwise the failure is reported.
            client.setLastConnectionResult(new ConnectionResult(null, null, msg.arg2));
            if (client.shouldRetry() && !client.hasRetried()) {
                client.changeState(3, null);
            } else {
                // With no stored result, a new result with code 8 is reported, so both callbacks
                // always receive a non-null result.
                ConnectionResult failure = client.lastConnectionResult() != null
                        ? client.lastConnectionResult()
                        : new ConnectionResult(null, null, 8);
                client.progressCallbacks.reportResult(failure);
                client.onConnectionFailed(failure);
            }
        } else if (msg.what == 5) {
            ConnectionResult failure = client.lastConnectionResult() != null
                    ? client.lastConnectionResult()
                    : new ConnectionResult(null, null, 8);
            client.progressCallbacks.reportResult(failure);
            client.onConnectionFailed(failure);
        } else if (msg.what == 3) {
            PendingIntent pendingIntent = null;
            Object obj = msg.obj;
            // obj is optional here: a value that is not a PendingIntent is ignored, and the result
            // then carries a null intent with the arg2 code.
            if (obj instanceof PendingIntent) {
                pendingIntent = (PendingIntent) obj;
            }
            ConnectionResult connectionResult =
                    new ConnectionResult(null, pendingIntent, msg.arg2);
            client.progressCallbacks.reportResult(connectionResult);
            client.onConnectionFailed(connectionResult);
        } else if (msg.what == 6) {
            // State 5 is set before any callback runs, connectionCallbacks may be null and is
            // skipped then, and replaceState(5, 1, null) runs only after both notifications.
            client.changeState(5, null);
            if (client.connectionCallbacks() != null) {
                int i = msg.arg2;
                client.connectionCallbacks().onConnectionSuspended(i);
            }
            client.onConnectionSuspended(msg.arg2);
            client.replaceState(5, 1, null);
        } else if (msg.what == 2 && !client.isConnected()) {
            PendingResult pendingResult4 = (PendingResult) msg.obj;
            if (pendingResult4 != null) {
                synchronized (pendingResult4) {
                    pendingResult4.resultValue = null;
                }
                ConnectionClient sinkCopy3 = pendingResult4.sinkCopy;
                synchronized (sinkCopy3.callbackProxies()) {
                    sinkCopy3.callbackProxies().remove(pendingResult4);
                }
            }
        } else if (msg.what == 2
                || msg.what == 1
                || msg.what == 7) {
            PendingResult pendingResult5 = (PendingResult) msg.obj;
            synchronized (pendingResult5) {
                // The value is read under the lock, but onResult runs after the lock is released,
                // and completed is set and the value cleared only afterwards.
                Object obj2 = pendingResult5.resultValue;
                if (pendingResult5.completed) {
                    String valueOf = String.valueOf(pendingResult5);
                    new StringBuilder(valueOf.length() + 47);
                }
                d = obj2;
            }
            // A null value, for example one already cleared by an earlier release, is not
            // delivered, but the result is still marked completed and removed.
            if (d != null) {
                pendingResult5.onResult(d);
            }
            synchronized (pendingResult5) {
                pendingResult5.completed = true;
            }
            synchronized (pendingResult5) {
                pendingResult5.resultValue = null;
            }
            ConnectionClient sinkCopy4 = pendingResult5.sinkCopy;
            synchronized (sinkCopy4.callbackProxies()) {
                sinkCopy4.callbackProxies().remove(pendingResult5);
            }
        } else {
            int i = msg.what;
            // Unknown types are logged with Log.wtf and a new Exception for its stack trace, and
            // nothing else changes.
            Log.wtf(
                    "GmsClient",
                    Strings.concat(
                                    i,
                                    "Don't know how to handle message: ",
                                    new StringBuilder(String.valueOf(i).length() + 34)),
                    new Exception());
        }
    }
}
