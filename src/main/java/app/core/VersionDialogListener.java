package app.core;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.free.R;

import java.util.HashSet;

public final class VersionDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final HeaderFragment fragment;
    public final SharedPreferences preferences;

    /**
     * Every mode runs the same steps. Memory is boosted only when the kBoost preference is on and
     * the SDK level is 29 (Android 10) or lower. The stored version is then launched, or "4" when
     * none is saved.
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        SharedPreferences prefs = this.preferences;
        HeaderFragment target = this.fragment;
        HashSet set;
        switch (this.mode) {
            case 0:
                set = HeaderFragment.grantedUris;
                if (prefs.getBoolean(target.getStringSafe(R.string.kBoost), false) && Build.VERSION.SDK_INT <= 29) {
                    target.boostMemory();
                }

                target.launchGameVersion(prefs.getString(target.getStringSafe(R.string.kVersion), "4"));
                break;
            default:
                set = HeaderFragment.grantedUris;
                if (prefs.getBoolean(target.getStringSafe(R.string.kBoost), false) && Build.VERSION.SDK_INT <= 29) {
                    target.boostMemory();
                }

                target.launchGameVersion(prefs.getString(target.getStringSafe(R.string.kVersion), "4"));
        }
    }

    public VersionDialogListener(final HeaderFragment fragment, final SharedPreferences preferences, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.preferences = preferences;
    }

}
