/*
 * Shows the open-source licence text in a Material dialog when the licence preference is tapped;
 * the dialog's only button is OK, which just closes it.
 */
package app.core;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.free.R;

/** Licence row of the About screen: the open-source licences dialog. */
public final class LicenseClickListener implements Preference.OnPreferenceClickListener {
    public final AboutFragment fragment;

    public LicenseClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // requireContext throws if the fragment is no longer attached to its activity.
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.tOpen)
                .setMessage(R.string.licensedetail)
                .setPositiveButton(R.string.ok, null)
                .show();
        // Returning true marks the click as handled.
        return true;
    }
}
