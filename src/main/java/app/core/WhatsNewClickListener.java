/*
 * Clicking the row opens a dialog under the attention title that joins two text resources with a
 * blank line between them; its OK button only closes it. The startup step after an update shows
 * the same message.
 */
package app.core;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.free.R;

/** "What's new" row of the About screen: the release notes dialog. */
public final class WhatsNewClickListener implements Preference.OnPreferenceClickListener {
    public final AboutFragment fragment;

    public WhatsNewClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.attention)
                .setMessage(fragment.getString(R.string.DDA) + "\n\n" + fragment.getString(R.string.note))
                .setPositiveButton(R.string.ok, null)
                .show();
        // Returning true reports the click as handled, so the preference performs no default click
        // action of its own.
        return true;
    }
}
