/*
 * Accepts every change to the FPS list without any check or side effect.
 */
package app.core;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.BasicFragment;

/** FPS list: every choice is stored. */
public final class FpsChangeListener implements Preference.OnPreferenceChangeListener {
    public final BasicFragment fragment;

    public FpsChangeListener(BasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference save the chosen value; returning false would reject
        // it.
        return true;
    }
}
