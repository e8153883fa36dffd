/*
 * On each toggle of the zero-lag switch, both profile lists of the Advance screen are enabled or
 * disabled together. The choice is made from the stored flag rather than from newValue.
 */
package app.core;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.free.R;

/** Zero lag switch: the graphics and zero-lag profile lists follow it. */
public final class ZerolagChangeListener implements Preference.OnPreferenceChangeListener {
    public final AdvanceFragment fragment;
    public final SharedPreferences prefs;

    public ZerolagChangeListener(AdvanceFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The stored value is the one before this change.
        if (!prefs.getBoolean(fragment.getString(R.string.kZerolag), false)) {
            // A stored false means the switch is being turned on: for example, off to on enables
            // both lists.
            fragment.graphProfPref.setEnabled(true);
            fragment.zeroProfPref.setEnabled(true);
        } else {
            fragment.graphProfPref.setEnabled(false);
            fragment.zeroProfPref.setEnabled(false);
        }
        // Returning true lets the switch store newValue, which the next change then reads as the
        // stored value.
        return true;
    }
}
