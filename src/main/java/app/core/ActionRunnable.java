package app.core;

import android.app.Activity;

/**
 * Steps posted to an activity's window, selected by kind. Kind 1: the remove-ads state changed,
 * so the activity is recreated and drops (or shows) its ads and upgrade chips.
 */
public final class ActionRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActionRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A posted step may run after the activity started finishing. There, recreate is skipped.
        // Kinds other than 1 do nothing.
        if (kind == 1 && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.recreate();
        }
    }
}
