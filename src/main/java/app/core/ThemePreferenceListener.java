package app.core;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.AboutFragment;

/** Theme row of the About screen: applies the chosen theme at once (same switch as MyApplication). */
public final class ThemePreferenceListener implements Preference.OnPreferenceChangeListener {
    public final AboutFragment fragment;

    public ThemePreferenceListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int mode;
        // String.valueOf turns null into "null", which falls through to following the system.
        switch (String.valueOf(newValue)) {
            case "dark" -> mode = AppCompatDelegate.MODE_NIGHT_YES;
            case "light" -> mode = AppCompatDelegate.MODE_NIGHT_NO;
            default -> mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        // The mode is set before returning, so the theme changes without a restart.
        AppCompatDelegate.setDefaultNightMode(mode);
        // true: the new value is stored.
        return true;
    }
}
