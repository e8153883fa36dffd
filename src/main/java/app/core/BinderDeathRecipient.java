/*
 * Handles the death of a remote binder for one of three connection holder types, chosen by the
 * kind given at construction. Each branch logs the death at its own level (debug, error or warn)
 * and runs RefChecks.verify on what the holder's reference currently holds. It then reports a
 * RemoteException naming the holder to each queued entry and empties the queue. Last, it runs the
 * holder's cleanup while holding the holder's lock.
 */
package app.core;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    public final int kind;
    public final Object target;

    @Override
    public final void binderDied() {
        switch (this.kind) {
            case 0: {
                TaskConnectionHolder connectionHolder = (TaskConnectionHolder) this.target;
                connectionHolder.logger.debug("reportBinderDeath", new Object[0]);
                RefChecks.verify(connectionHolder.reference.get());
                ServiceLogger logger = connectionHolder.logger;
                Object[] objArr = new Object[1];
                objArr[0] = connectionHolder.name;
                logger.debug("%s : Binder has died.", objArr);
                // Each task gets its own RemoteException, for example a holder named svc produces
                // the message "svc : Binder has died.".
                for (PendingTask task : (ArrayList<PendingTask>) connectionHolder.callbacks) {
                    task.fail(new RemoteException(connectionHolder.name + " : Binder has died."));
                }
                // The queue is cleared only after every entry has been told, so a later death
                // report finds nothing left to fail; the clear itself happens outside the lock.
                connectionHolder.callbacks.clear();
                // Cleanup runs under the holder's lock, and the return inside the block ends
                // binderDied, so no case falls through to the next.
                synchronized (connectionHolder.lock) {
                    connectionHolder.cleanup();
                    return;
                }
            }
            case 1: {
                RequestConnectionHolder requestHolder = (RequestConnectionHolder) this.target;
                requestHolder.logger.error("reportBinderDeath", new Object[0]);
                RefChecks.verify(requestHolder.reference.get());
                ConnectionLogger errorLogger = requestHolder.logger;
                Object[] objArr2 = new Object[1];
                objArr2[0] = requestHolder.name;
                errorLogger.error("%s : Binder has died.", objArr2);
                for (PendingRequest next : (ArrayList<PendingRequest>) requestHolder.callbacks) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(requestHolder.name);
                    sb.append(" : Binder has died.");
                    RemoteException e = new RemoteException(sb.toString());
                    ErrorCallback errorCallback = next.callback;
                    // Requests without a callback get no notice but are still dropped by the clear
                    // below.
                    if (errorCallback != null) {
                        errorCallback.onError(e);
                    }
                }
                requestHolder.callbacks.clear();
                synchronized (requestHolder.lock) {
                    requestHolder.cleanup();
                    return;
                }
            }
            // Any kind other than 0 or 1 treats the target as a CallConnectionHolder.
            default: {
                CallConnectionHolder callHolder = (CallConnectionHolder) this.target;
                callHolder.logger.warn("reportBinderDeath", new Object[0]);
                RefChecks.verify(callHolder.reference.get());
                ConnectionLogger errorLogger2 = callHolder.logger;
                Object[] objArr3 = new Object[1];
                objArr3[0] = callHolder.name;
                errorLogger2.warn("%s : Binder has died.", objArr3);
                for (PendingCall next2 : (ArrayList<PendingCall>) callHolder.callbacks) {
                    RemoteException remoteException = new RemoteException(callHolder.name + " : Binder has died.");
                    ErrorCallback errorCallback2 = next2.callback;
                    if (errorCallback2 != null) {
                        errorCallback2.onError(remoteException);
                    }
                }
                callHolder.callbacks.clear();
                synchronized (callHolder.lock) {
                    callHolder.cleanup();
                    return;
                }
            }
        }
    }

    /**
     * The arguments come in the order target, then kind, the reverse of AnimatorUpdateDispatcher's
     * constructor.
     */
    public BinderDeathRecipient(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
