package core;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.CommunityFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;

/**
 * Delayed steps posted by MainActivity.onResume, by kind. 1: the community prompt; joining opens
 * the Community screen and ends the prompts (COMMUNITY_PROMPT_DISMISSED). 0: the one-time
 * startup step: after an update (the stored WHATS_NEW_VERSION is older than the running
 * version) the what's-new note is shown once; the running version is stored either way.
 */
public final class DelayedRunnable implements Runnable, DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public DelayedRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The activity may have finished during the delay. No dialog is shown on a closing window.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (kind == 1) {
            new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.communityHeader)
                    .setMessage(R.string.community_telegram_desc)
                    .setPositiveButton(R.string.ok, this)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        SharedPreferences prefs = (SharedPreferences) MainActivity.prefsHelper.prefs;
        // The running version is stored before the comparison, so the note shows at most once per
        // update even if it is never opened.
        int seen = prefs.getInt("WHATS_NEW_VERSION", 0);
        ((SharedPreferences.Editor) MainActivity.prefsHelper.editor).putInt("WHATS_NEW_VERSION", activity.versionCode).apply();
        // A stored 0 means a fresh install, which gets no note. Stored 40 with running 41 shows
        // the note once.
        if (seen != 0 && seen < activity.versionCode) {
            new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.attention)
                    .setMessage(activity.getString(R.string.DDA) + "\n\n" + activity.getString(R.string.note))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    // The community prompt's join button.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SharedPreferences.Editor) MainActivity.prefsHelper.editor).putBoolean("COMMUNITY_PROMPT_DISMISSED", true).apply();
        // The dismissal is saved first, then the Community screen replaces the current one.
        activity.showFragment(new CommunityFragment(), true);
    }
}
