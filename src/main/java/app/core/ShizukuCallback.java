/*
 * Turns a Shizuku permission result into a refresh of the Advance screen, posted to the main
 * looper so the UI is touched only there.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;

/** Shizuku permission result: the Advance screen shows the new state. */
public final class ShizukuCallback {
    public final AdvanceFragment fragment;

    public ShizukuCallback(AdvanceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both arguments are ignored; PollRunnable kind 1 refreshes only while the fragment is still
     * added.
     */
    public final void onRequestPermissionResult(int requestCode, int grantResult) {
        new Handler(Looper.getMainLooper()).post(new PollRunnable(fragment, 1));
    }
}
