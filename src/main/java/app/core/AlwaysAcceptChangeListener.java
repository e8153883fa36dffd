/*
 * Approves every preference change by returning true, so the new value is always kept.
 */
package app.core;

import androidx.preference.Preference;

public final class AlwaysAcceptChangeListener implements Preference.OnPreferenceChangeListener {
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }
}
