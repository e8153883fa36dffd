/*
 * Click handler for a preference on the about screen. It opens a Material single-choice dialog of
 * thirteen language names, pre-checks the index saved under LANG_VALUE in MainActivity's shared
 * preferences, and passes any choice to a DialogChoiceListener built with this listener and mode
 * 0. Cancel has no listener, so it only closes the dialog. Returning true marks the click as
 * handled.
 */
package app.core;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;

public final class LanguageClickListener implements Preference.OnPreferenceClickListener {
    public final AboutFragment fragment;

    public LanguageClickListener(final AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // requireContext throws when the fragment is not attached, so this click must come while
        // the fragment is attached.
        new MaterialAlertDialogBuilder(this.fragment.requireContext())
                .setTitle(R.string.tlang)
                .setSingleChoiceItems(
                        new String[]{"English (Default)", "Español", "Indonesia", "한국어", "Malay", "Português",
                                "P\u0443\u0441\u0441\u043a\u0438\u0439", "ไทย", "Türkçe",
                                "Tiếng Việt", "汉语", "عربى",
                                "український"}
                        , ((SharedPreferences) MainActivity.prefsHelper.prefs).getInt("LANG_VALUE", 0),
                        new DialogChoiceListener(this, 0)
                )
                .setNegativeButton(R.string.cancel, null).show();
        return true;
    }
}
