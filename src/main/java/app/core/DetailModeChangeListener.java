/*
 * Keeps the fragment's detail level preference enabled only while the stored detail mode flag is
 * false, checking again on each change of the watched preference.
 */
package app.core;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.MiscellaneousFragment;
import inc.trilokia.pubgfxtool.free.R;

/**
 * Preference change listener that enables or disables the detail level preference
 * depending on the stored detail mode setting.
 */
public final class DetailModeChangeListener implements Preference.OnPreferenceChangeListener {

  public final MiscellaneousFragment fragment;
  public final SharedPreferences prefs;

  public DetailModeChangeListener(MiscellaneousFragment fragment, SharedPreferences prefs) {
    this.fragment = fragment;
    this.prefs = prefs;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    String key = fragment.getString(R.string.kdetailmode);
    // Reads the saved value under the kdetailmode string key, defaulting to false when absent;
    // newValue is not consulted.
    if (!prefs.getBoolean(key, false)) {
      fragment.detailLevelPref.setEnabled(true);
    } else {
      fragment.detailLevelPref.setEnabled(false);
    }
    return true;
  }
}
