/*
 * Builds a plain-text ACTION_SEND intent from the app's string resources and hands it to the
 * system chooser, where the user picks the app that shares it.
 */
package app.core;

import android.content.Intent;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.free.R;

/** Share row of the About screen: shares the app's text through the system chooser. */
public final class ShareClickListener implements Preference.OnPreferenceClickListener {
    public final AboutFragment fragment;

    public ShareClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The subject comes from the website string and the body from the share string; a
        // receiving app may ignore the subject.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.tWebsite));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share));
        fragment.startActivity(Intent.createChooser(sharingIntent, fragment.getString(R.string.choose_s)));
        return true;
    }
}
