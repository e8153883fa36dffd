package app.core;

import android.content.DialogInterface;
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
        new MaterialAlertDialogBuilder(this.fragment.requireContext())
                .setTitle(R.string.tlang)
                .setSingleChoiceItems(
                        new String[]{"", "", "", "", "", "",
                                "", "", "",
                                "", "", "",
                                ""}
                        , ((SharedPreferences) MainActivity.prefsHelper.prefs).getInt("LANG_VALUE", 0),
                        (DialogInterface.OnClickListener) new DialogChoiceListener(this, 0)
                )
                .setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).show();
        return true;
    }
}
