/*
 * Opens a YouTube video whose id depends on whether gltool mode is active.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;

/** The guide row: opens the video guide of the current access mode. */
public final class GuideVideoClickListener implements Preference.OnPreferenceClickListener {
    public final AdvanceFragment fragment;

    public GuideVideoClickListener(AdvanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Both ids are fixed: gltool mode picks the first one, Shizuku mode the second.
        String videoId = ShellAccess.isGltoolMode() ? "iw0YZPJJdCQ" : "P09WO4WVty4";
        // If no app can open the link, startActivity throws; the error is swallowed and the click
        // still counts as handled.
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        } catch (Exception ignored) {
        }
        return true;
    }
}
