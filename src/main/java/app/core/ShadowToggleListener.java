/*
 * Change listener for the shadow switch in BasicFragment. It turns the four dependent shadow
 * preferences on when the stored shadow flag is false and off when it is true. Returning true lets
 * the new value be saved. The stored value still holds the state before this change, so inverting
 * it makes the dependents follow the new state.
 */
package app.core;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.BasicFragment;
import inc.trilokia.pubgfxtool.free.R;

public final class ShadowToggleListener implements Preference.OnPreferenceChangeListener {
    public final BasicFragment fragment;

    public final SharedPreferences prefs;

    public ShadowToggleListener(final BasicFragment fragment, final SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // A missing key reads as false, so the first switch-on enables the dependents.
        if (!this.prefs.getBoolean(this.fragment.getString(R.string.kShadow), false)) {
            this.fragment.shadowLevelPref.setEnabled(true);
            this.fragment.shadowDistancePref.setEnabled(true);
            this.fragment.shadowResPref.setEnabled(true);
            this.fragment.dynamicShadowPref.setEnabled(true);
        }
        else {
            this.fragment.shadowLevelPref.setEnabled(false);
            this.fragment.shadowDistancePref.setEnabled(false);
            this.fragment.shadowResPref.setEnabled(false);
            this.fragment.dynamicShadowPref.setEnabled(false);
        }
        return true;
    }
}
