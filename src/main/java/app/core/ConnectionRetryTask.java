package app.core;

import inc.trilokia.pubgfxtool.activities.SplashActivity;

/**
 * Kind 3: the splash screen's retry while offline. Once connected it closes the "No Internet"
 * dialog and starts again; otherwise it checks again in 2000 ms.
 */
public final class ConnectionRetryTask implements Runnable {
    public final Object owner;
    public final int kind;

    public ConnectionRetryTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        SplashActivity activity = (SplashActivity) owner;
        // Stops the loop once the activity is going away, so nothing is posted again.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (AppHelper.isNetworkConnected(activity)) {
            if (activity.noInternetDialog != null && activity.noInternetDialog.isShowing()) {
                activity.noInternetDialog.dismiss();
            }
            // Cleared before restarting, which marks the retry loop as finished.
            activity.retryHandler = null;
            activity.retryRunnable = null;
            activity.checkConnectionAndStart();
        } else {
            // Posts itself again, repeating every 2000 ms until connected or the activity
            // finishes.
            activity.retryHandler.postDelayed(this, 2000);
        }
    }
}
