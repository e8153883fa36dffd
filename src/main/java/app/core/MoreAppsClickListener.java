package app.core;

import androidx.preference.Preference;

import inc.trilokia.pubgfxtool.activities.AboutFragment;

/** "More apps" row of the About screen: the developer's page in the store app, else in the browser. */
public final class MoreAppsClickListener implements Preference.OnPreferenceClickListener {
    public final AboutFragment fragment;

    public MoreAppsClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The market address is tried in the store app first. The https address is the same search
        // opened in the browser.
        ChooserLauncher.openLink(fragment.requireContext(), "com.android.vending",
                "market://search?q=pub:Example Studio",
                "https://play.google.com/store/search?q=pub:Example%20Studio");
        return true;
    }
}
