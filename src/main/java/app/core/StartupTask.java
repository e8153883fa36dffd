package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Background steps by kind. 3: waits for the helper app's access while runnables are parked in
 * ShellAccess.pendingRunnables, then runs them on the main thread. 6: refreshes the promo config.
 */
public final class StartupTask implements Runnable {
    public final Context context;
    public final int kind;

    public StartupTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) {
            AdConfigManager.fetchConfig(context);
            return;
        }
        // Up to 30 s: the access is asked again every 500 ms.
        for (int i = 0; i < 60 && !ShellAccess.isAccessReady(); i++) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                // An interruption ends the wait early, and the ready check below still decides.
                break;
            }
        }
        ArrayList parked;
        // The queue is emptied even when access never came. In that case the parked runnables are
        // dropped, not run later.
        synchronized (ShellAccess.pendingRunnables) {
            parked = new ArrayList(ShellAccess.pendingRunnables);
            ShellAccess.pendingRunnables.clear();
        }
        if (!ShellAccess.isAccessReady()) return;
        Handler main = new Handler(Looper.getMainLooper());
        // Posted to the main thread in the order they were parked.
        for (Object r : parked) main.post((Runnable) r);
    }
}
