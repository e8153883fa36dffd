/*
 * Ties the enabled state of the experimental rows to the master switch whenever the switch
 * changes.
 */
package app.core;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.ExperimentalFragment;

/** Experimental switch: the eight experimental rows follow its new value. */
public final class ExperimentalPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final ExperimentalFragment fragment;

    public ExperimentalPreferenceListener(ExperimentalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value must be a Boolean, as a switch preference supplies; any other type throws
        // here.
        boolean on = (Boolean) newValue;
        ExperimentalFragment f = fragment;
        f.fps90Pref.setEnabled(on);
        f.potatoPref.setEnabled(on);
        f.potatoLevelPref.setEnabled(on);
        f.swiftPref.setEnabled(on);
        f.ldrPref.setEnabled(on);
        f.shaderSmoothPref.setEnabled(on);
        f.hdrPref.setEnabled(on);
        f.fsSmoothPref.setEnabled(on);
        // Returning true lets the preference store the new value.
        return true;
    }
}
