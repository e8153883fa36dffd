/*
 * Enables or disables the light level preference of the Miscellaneous screen as the light mode
 * switch flips, going by the switch's saved value rather than the new value passed in.
 */
package app.core;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.MiscellaneousFragment;
import inc.trilokia.pubgfxtool.free.R;

/** Light mode switch: the light level list follows it. */
public final class LightModeChangeListener implements Preference.OnPreferenceChangeListener {
    public final MiscellaneousFragment fragment;
    public final SharedPreferences prefs;

    public LightModeChangeListener(MiscellaneousFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The stored value is the one before this change.
        if (!prefs.getBoolean(fragment.getString(R.string.kLightMode), false)) {
            fragment.lightLevelPref.setEnabled(true);
        } else {
            fragment.lightLevelPref.setEnabled(false);
        }
        return true;
    }
}
