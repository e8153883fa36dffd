/*
 * One object acts as both the preference click listener and the dialog's proceed button. A click
 * on the row only asks for confirmation, and the game is launched in onClick once proceed is
 * pressed.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.free.R;

/**
 * The fix row (enabled only when shell access is ready): asks first, then starts the chosen game
 * variant (AdvanceFragment.getPackageLabel) so it rebuilds its files.
 */
public final class FixClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    public final AdvanceFragment fragment;
    public final SharedPreferences prefs;

    public FixClickListener(AdvanceFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Back and outside taps cannot dismiss the dialog; cancel closes it without doing
        // anything.
        new MaterialAlertDialogBuilder(fragment.requireActivity())
                .setTitle(R.string.tfix1)
                .setMessage(R.string.sfix1)
                .setCancelable(false)
                .setPositiveButton(R.string.proceed, this)
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The fragment may have left its activity while the dialog was open, and requireActivity
        // would then throw.
        if (!fragment.isAdded()) return;
        Intent game = fragment.requireActivity().getPackageManager().getLaunchIntentForPackage(fragment.getPackageLabel());
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry; in that case nothing is started.
        if (game != null) fragment.startActivity(game);
    }
}
