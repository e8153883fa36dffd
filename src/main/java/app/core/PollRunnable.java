package app.core;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;

/**
 * Advance screen steps on the main thread. 0: the helper app became ready (run by the re-check
 * thread): stop checking and polling, show the state. 1: a Shizuku permission result: show the
 * state. 2: the 400 ms poll while access is being checked. 3: scroll to the Shizuku row.
 */
public final class PollRunnable implements Runnable {
    public final AdvanceFragment fragment;
    public final int kind;

    public PollRunnable(AdvanceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AdvanceFragment f = fragment;
        switch (kind) {
            case 0:
                // Clearing pollScheduled also ends a running poll chain, because kind 2 checks it
                // before posting again.
                f.checkingAccess = false;
                f.pollScheduled = false;
                f.handler.removeCallbacks(f.pollRunnable);
                if (f.isAdded()) f.refreshStatus();
                return;
            case 1:
                if (f.isAdded()) f.refreshStatus();
                return;
            case 2:
                if (!f.isAdded()) return;
                f.refreshStatus();
                boolean waiting;
                // The re-check thread changes this list, so it is read under its own lock.
                synchronized (ShellAccess.pendingRunnables) {
                    waiting = !ShellAccess.pendingRunnables.isEmpty();
                }
                // The re-check thread empties the list when it ends, ready or not.
                if (f.pollScheduled && waiting) {
                    // Posts this same runnable again, so only one poll chain runs per scheduling.
                    f.handler.postDelayed(this, 400);
                } else {
                    f.pollScheduled = false;
                    f.checkingAccess = false;
                }
                return;
            default:
                // The Shizuku row may not have been created, hence the null check.
                if (f.isAdded() && f.shizukuModePref != null) f.scrollToPreference(f.shizukuModePref);
        }
    }
}
