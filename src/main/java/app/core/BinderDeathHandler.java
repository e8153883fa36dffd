/*
 * When the watched binder dies, clears ConnectionTracker by updating it with two nulls.
 */
package app.core;

import android.os.IBinder;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
    @Override
    public final void binderDied() {
        ConnectionTracker.update(null, null);
    }
}
