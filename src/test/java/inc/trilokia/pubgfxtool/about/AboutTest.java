/*
 * Robolectric tests of the About and Community screens, which are reached from the header list.
 * open clicks a header row by key and returns the first fragment of the wanted class that the
 * fragment manager holds. clickRow and message read the dialog that a row opens. The tests check
 * the stored language and theme, the intents started by the link, share and store rows, and the
 * licence and what's-new texts. The @After method restores the night mode and locales for later
 * tests.
 */
package inc.trilokia.pubgfxtool.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import inc.trilokia.pubgfxtool.activities.AboutFragment;
import inc.trilokia.pubgfxtool.activities.CommunityFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** Opens the screen behind a header row the way the user does, and returns it. */
    static <T extends Fragment> T open(MainActivity main, String headerKey, Class<T> type) {
        // Idles first so the header list built during setup() is attached before its rows are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        // performClick goes through the row's normal click handling, unlike StartTest's direct
        // call to onPreferenceStartFragment.
        header.findPreference(headerKey).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every fragment is scanned rather than one container, so the result does not depend on
        // which container the screen went into.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Returns the latest dialog Robolectric has seen. If the click showed no dialog, that is an
     * earlier dialog or null rather than one from this row.
     */
    static AlertDialog clickRow(PreferenceFragmentCompat fragment, String key) {
        Preference row = fragment.findPreference(key);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // Reads AlertDialog's standard android.R.id.message view, which holds the message text.
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void themeAndLanguageAreStoredAndApplied() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutFragment about = open(main, "about", AboutFragment.class);
        // Release build: the debug verification rows are gone, the checks stay in force.
        assertNull(about.findPreference("debug_bypass_verification"));
        assertEquals("0.22.1f(200)", about.versionPref.getSummary().toString());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        AlertDialog languages = clickRow(about, "Key_lang");
        // The list has 13 entries; position 1 is tapped below, so its label is checked to be
        // Español first.
        assertEquals(13, languages.getListView().getCount());
        assertEquals("English (Default)", languages.getListView().getItemAtPosition(0).toString());
        assertEquals("Español", languages.getListView().getItemAtPosition(1).toString());
        // Taps position 1, passing null for the view.
        languages.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is stored twice, as the language code under LANG_CODE and as the list index
        // under LANG_VALUE; here that is es and 1.
        assertEquals("es", prefs.getString("LANG_CODE", null));
        assertEquals(1, prefs.getInt("LANG_VALUE", 0));
        assertEquals("Español", about.langPref.getSummary().toString());
        // The locale is also applied through AppCompat's per-app locales, which is what the @After
        // method has to clear.
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());

        AlertDialog themes = clickRow(about, main.getString(R.string.KTheme));
        // Position 2 of the theme list is expected to store "dark" and set MODE_NIGHT_YES.
        themes.getListView().performItemClick(null, 2, 2);
        // The new night mode recreates the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dark", prefs.getString(main.getString(R.string.KTheme), null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void communityRowsOpenTheirLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment community = open(main, "community", CommunityFragment.class);
        community.findPreference("telegram").performClick();
        // Telegram opens through a tg: link, so only the URI scheme is checked.
        assertEquals("tg", shadowOf(main).getNextStartedActivity().getData().getScheme());
        community.findPreference("youtube").performClick();
        // YouTube is targeted by its app's package name.
        assertEquals("com.google.android.youtube", shadowOf(main).getNextStartedActivity().getPackage());
    }

    @After
    public void resetAppWideSettings() {
        // Night mode and app locales are process-wide: later tests start from the defaults.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // An empty locale list hands the locale choice back to the system default.
        AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList());
    }

    @Test
    public void shareLicenceAndWhatsNew() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutFragment about = open(main, "about", AboutFragment.class);

        about.findPreference("share").performClick();
        // Share goes through a chooser; the real send intent travels as the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));

        AlertDialog licence = clickRow(about, main.getString(R.string.kLicense));
        assertTrue(licence.isShowing());
        assertEquals(main.getString(R.string.licensedetail), message(licence));

        AlertDialog whatsNew = clickRow(about, "whats_new");
        assertTrue(whatsNew.isShowing());
        // Only the start of the what's-new text is pinned, to the R.string.DDA string.
        assertTrue(message(whatsNew).startsWith(main.getString(R.string.DDA)));

        about.findPreference("more_apps").performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // More apps is aimed at the Play Store app by its package name.
        assertEquals("com.android.vending", store.getPackage());
    }
}
