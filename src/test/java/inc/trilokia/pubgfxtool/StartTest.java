/*
 * Robolectric tests of the start path and the main screen. They cover splash to MainActivity, the
 * header list in one-pane and two-pane layouts, the FAB menu, and the dialog the splash shows
 * without a network. Each test builds its activity with setup() and idles the main looper, so
 * posted work and fragment transactions finish before anything is asserted. nextStarted is
 * package-visible and StartApp uses it to follow the splash.
 */
package inc.trilokia.pubgfxtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import inc.trilokia.pubgfxtool.activities.BasicFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.SplashActivity;
import inc.trilokia.pubgfxtool.free.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Runs the main looper until the activity starts another one (or 30 s of app time pass). */
    static Intent nextStarted(Activity activity) {
        // 300 rounds of 100 ms make the 30 s limit. The intent is polled before each idle, so one
        // already started during setup() comes back at once.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Callers use the result without a null check, so a timeout shows up as a
        // NullPointerException rather than as an assertion message.
        return null;
    }

    @Test
    public void splashOpensMainScreenWithHeaderRows() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash is expected to finish itself once it has started the main screen.
        assertTrue(splash.isFinishing());

        // Built from the splash's intent; the idle lets the first fragment transaction commit
        // before the R.id.settings container is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertTrue(shown instanceof HeaderFragment);
        PreferenceScreen rows = ((HeaderFragment) shown).getPreferenceScreen();
        // Only a lower bound of ten rows is pinned, so adding header rows keeps this passing.
        assertTrue(rows.getPreferenceCount() >= 10);
        // The integrity check stays in force: under Robolectric it fails, so the apply FAB stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.fab_main).getVisibility());
    }

    @Test
    public void headerRowOpensScreenAndUpReturnsToTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Calls the activity's preference-start callback directly with the "basic" row instead of
        // clicking it.
        main.onPreferenceStartFragment(header, header.findPreference("basic"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.settings) instanceof BasicFragment);
        // The action bar title follows the opened screen and must equal its title string.
        assertEquals(main.getString(R.string.basic_settings), main.getSupportActionBar().getTitle().toString());
        // Up must pop the opened screen, so the header list is back in the same container.
        main.onSupportNavigateUp();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.settings) instanceof HeaderFragment);
    }

    @Test
    public void fabMenuOpensAndCloses() {
        // The FAB sits behind the integrity check (hidden here): its menu is tried directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View fab = main.findViewById(R.id.fab_main);
        View menu = main.findViewById(R.id.fab_menu_container);
        // The first click opens the menu; the second, below, closes it. After closing, only the
        // menuOpen flag is checked, not the container's visibility.
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.menuOpen);
        assertEquals(View.VISIBLE, menu.getVisibility());
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.menuOpen);
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void twoPaneShowsScreenBesideTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        main.onPreferenceStartFragment(header, header.findPreference("basic"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.settings) instanceof HeaderFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.detail_container) instanceof BasicFragment);
    }

    @Test
    public void noConnectionShowsDialogWhoseExitCloses() {
        ConnectivityManager cm = org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how the app is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time give the splash's delayed work the chance to show its
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());
        // The negative button is the exit choice; clicking it must finish the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
