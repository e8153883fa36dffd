package app.core;

import androidx.preference.Preference;

/** Graphics profile list: every choice is stored. */
public final class GraphChangeListener implements Preference.OnPreferenceChangeListener {
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }
}
