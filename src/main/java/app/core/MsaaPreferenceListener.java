/*
 * Keeps the MSAA level, anisotropic filtering and FXAA level lists of the Basic screen in step
 * with the anti-aliasing switch, so all three are enabled together or disabled together.
 */
package app.core;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.BasicFragment;
import inc.trilokia.pubgfxtool.free.R;

/** Anti-aliasing switch: the MSAA, anisotropic and FXAA level lists follow it. */
public final class MsaaPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final BasicFragment fragment;
    public final SharedPreferences prefs;

    public MsaaPreferenceListener(BasicFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The stored value is the one before this change.
        if (!prefs.getBoolean(fragment.getString(R.string.kMsaa), false)) {
            fragment.msaaLevelPref.setEnabled(true);
            fragment.anisotropicPref.setEnabled(true);
            fragment.fxaaLevelPref.setEnabled(true);
        } else {
            fragment.msaaLevelPref.setEnabled(false);
            fragment.anisotropicPref.setEnabled(false);
            fragment.fxaaLevelPref.setEnabled(false);
        }
        return true;
    }
}
