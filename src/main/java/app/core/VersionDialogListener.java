/*
 * Dialog click handler that, for every mode, may run the fragment's memory boost and then launches
 * the stored game version. Preference keys come from string resources through getStringSafe.
 */
package app.core;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;

public final class VersionDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final HeaderFragment fragment;
    public final SharedPreferences preferences;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        SharedPreferences prefs = this.preferences;
        HeaderFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                // The boost runs only when the boost preference is true and the device is on
                // Android 10 (API 29) or lower. The stored version defaults to "4" when unset.
                if (prefs.getBoolean(fragment.getStringSafe(R.string.kBoost), false) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    fragment.boostMemory();
                }

                fragment.launchGameVersion(prefs.getString(fragment.getStringSafe(R.string.kVersion), "4"));
                break;
            // The default branch repeats case 0 step for step, so mode does not change what a
            // click does, and which button was clicked is never consulted.
            default:
                if (prefs.getBoolean(fragment.getStringSafe(R.string.kBoost), false) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    fragment.boostMemory();
                }

                fragment.launchGameVersion(prefs.getString(fragment.getStringSafe(R.string.kVersion), "4"));
        }
    }

    public VersionDialogListener(final HeaderFragment fragment, final SharedPreferences preferences, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.preferences = preferences;
    }

}
