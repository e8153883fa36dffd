/*
 * Robolectric tests that start MainActivity, open a settings screen by tapping its row in the
 * header list, then click preferences and check which rows become enabled or visible and what
 * lands in the default SharedPreferences. open() finds the header row whose fragment name matches
 * the requested class, clicks it, idles the looper and returns that fragment from the fragment
 * manager. The Advance tests also drive Shizuku and helper-app access through ShizukuServer and
 * ShellProvider, whose static state lives across tests and is reset in stopServices after each
 * one. Preferences that should shape a screen are written before open() is called.
 */
package inc.trilokia.pubgfxtool.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.activities.BasicFragment;
import inc.trilokia.pubgfxtool.activities.ExperimentalFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.MiscellaneousFragment;
import inc.trilokia.pubgfxtool.free.R;
import app.core.ShellAccess;
import inc.trilokia.gfxtool.pgt.ShellProvider;
import moe.shizuku.server.ShizukuServer;

/** Each settings screen opened from the header list, as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The same default store the screens write to, so stored() and the tests' own edits see the
     * same values.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    @After
    public void stopServices() {
        // The server and the provider flags are static, so without this reset one test's access
        // state would carry into the next.
        ShizukuServer.stop();
        ShellProvider.allowed = false;
        ShellProvider.ready = false;
        // The helper app's status is cached for 2 s of the (per-test) clock.
        ShellAccess.statusBundle = null;
    }

    /** Starts the main screen and taps the header row that opens the given screen. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so the header fragment is
        // attached before it is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The header list is the fragment held in the R.id.settings container.
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        PreferenceScreen rows = header.getPreferenceScreen();
        Preference row = null;
        // Rows are matched by the fragment class name they open; if several match, the last one
        // wins, and if none matches, row stays null and performClick throws a
        // NullPointerException.
        for (int i = 0; i < rows.getPreferenceCount(); i++)
            if (screen.getName().equals(rows.getPreference(i).getFragment())) row = rows.getPreference(i);
        row.performClick();
        // Idling lets the fragment transaction started by the click commit before the manager is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (screen.isInstance(f)) return (T) f;
        throw new AssertionError(screen.getSimpleName() + " not shown");
    }

    boolean stored(int key) {
        // A missing key reads as false, so an unset switch and a switch turned off look the same
        // here.
        return prefs.getBoolean(ctx.getString(key), false);
    }

    @Test
    public void basicAntiAliasingSwitchEnablesItsLevelsAndFreeLockHoldsPremiumRows() {
        BasicFragment basic = open(BasicFragment.class);
        // Both level rows start disabled while the anti-aliasing switch is off.
        assertFalse(basic.msaaLevelPref.isEnabled());
        assertFalse(basic.anisotropicPref.isEnabled());

        // Each click toggles the switch, so the second click below turns it off again and disables
        // the level row.
        basic.msaaPref.performClick();
        assertTrue(stored(R.string.kMsaa));
        assertTrue(basic.msaaLevelPref.isEnabled());
        assertTrue(basic.anisotropicPref.isEnabled());
        basic.msaaPref.performClick();
        assertFalse(stored(R.string.kMsaa));
        assertFalse(basic.msaaLevelPref.isEnabled());

        // Free edition: the 165 FPS option is not offered and the FXAA level row is hidden.
        assertFalse(Arrays.asList(basic.fpsPref.getEntryValues()).contains("9"));
        assertFalse(basic.fxaaLevelPref.isVisible());
        // The free edition adds an upgrade_banner row to this screen.
        assertTrue(basic.findPreference("upgrade_banner") != null);
    }

    @Test
    public void basicListRowStoresTheChosenValue() {
        BasicFragment basic = open(BasicFragment.class);
        ListPreference style = basic.findPreference(ctx.getString(R.string.kStyle));
        // Opens the list dialog; choosing the item at index 2 stores "3" and closes the dialog.
        style.performClick();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", prefs.getString(ctx.getString(R.string.kStyle), null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void advanceZeroLagEnablesProfiles() {
        AdvanceFragment advance = open(AdvanceFragment.class);
        // Profile rows stay disabled until zero lag is switched on, and that one click enables
        // both profile rows.
        assertFalse(advance.graphProfPref.isEnabled());
        advance.zerolagPref.performClick();
        assertTrue(stored(R.string.kZerolag));
        assertTrue(advance.graphProfPref.isEnabled());
        assertTrue(advance.zeroProfPref.isEnabled());
    }

    @Test
    public void advanceShizukuNotRunningKeepsPermissionStepWaiting() {
        // Access is stored as on in Shizuku mode, but no server is started, so the checklist shows
        // the service as not running.
        prefs.edit().putBoolean(ctx.getString(R.string.kshizuku), true)
                .putString(ctx.getString(R.string.kaccessmode), "shizuku").commit();
        AdvanceFragment advance = open(AdvanceFragment.class);

        // Neither step is primary while the service is down.
        assertFalse(advance.accessStepsPref.step1.primary);
        assertFalse(advance.accessStepsPref.step2.primary);
        // The permission button cannot be pressed before the service runs.
        assertFalse(advance.accessStepsPref.step2.dismissable);
        assertEquals(ctx.getString(R.string.shz_step_perm_wait), advance.accessStepsPref.step2.subtitleText);
        assertFalse(advance.fixShizukuPref.isEnabled());
        assertEquals(ctx.getString(R.string.access_sum_steps), advance.shizukuModePref.getSummary());
        // The service-running flag is not stored while no server answers.
        assertFalse(stored(R.string.ksershizuku));

        // Turning access off is stored and hides the checklist.
        advance.shizukuModePref.performClick();
        // The first click turns access off.
        assertFalse(stored(R.string.kshizuku));
        assertFalse(advance.accessStepsPref.isVisible());
        // Turning it on again without Shizuku installed or running stores nothing and says why.
        advance.shizukuModePref.performClick();
        // The second click is refused: the key stays false, and a toast names the missing app.
        assertFalse(stored(R.string.kshizuku));
        assertEquals(ctx.getString(R.string.shizuku_missing_try_gltool), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advanceShizukuPermissionStepAsksTheService() {
        // Started with false, the server leaves step 2 not primary until granted is set to true
        // below.
        ShizukuServer server = ShizukuServer.start(false);
        prefs.edit().putBoolean(ctx.getString(R.string.kshizuku), true)
                .putString(ctx.getString(R.string.kaccessmode), "shizuku").commit();
        AdvanceFragment advance = open(AdvanceFragment.class);
        assertTrue(advance.accessStepsPref.step1.primary);
        assertFalse(advance.accessStepsPref.step2.primary);
        assertTrue(advance.accessStepsPref.step2.dismissable);

        // The user grants in Shizuku: the result comes back and the screen shows it.
        server.granted = true;
        // The listener is called directly with a null view; the result comes back on the main
        // looper, so the looper is idled before the checks.
        advance.accessStepsPref.step2.clickListener.onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(advance.accessStepsPref.step2.primary);
        assertTrue(advance.fixShizukuPref.isEnabled());
        // The two access-mode switches end up in opposite states.
        assertTrue(advance.shizukuModePref.isChecked());
        assertFalse(advance.glToolPref.isChecked());
        assertEquals(ctx.getString(R.string.shizuku_sum_active), advance.shizukuModePref.getSummary());
        // Both the service-running flag and the granted flag are stored once the grant comes back.
        assertTrue(stored(R.string.ksershizuku));
        assertTrue(stored(R.string.kgrashizuku));
    }

    @Test
    public void advanceHelperAppSwitchChoosesGlToolMode() {
        // Installing the helper package and registering ShellProvider under its authority lets the
        // app find the helper and query it.
        PackageInfo helper = new PackageInfo();
        helper.packageName = "inc.trilokia.gfxtool.free";
        shadowOf(ctx.getPackageManager()).installPackage(helper);
        Robolectric.setupContentProvider(ShellProvider.class, "inc.trilokia.gfxtool.free.shell");
        // With both flags true, the provider reports access as allowed and ready, so both
        // checklist steps show primary after the switch.
        ShellProvider.allowed = true;
        ShellProvider.ready = true;
        AdvanceFragment advance = open(AdvanceFragment.class);
        // With access off, the checklist is hidden until the helper switch is clicked.
        assertFalse(advance.accessStepsPref.isVisible());

        advance.glToolPref.performClick();
        assertTrue(stored(R.string.kshizuku));
        // The click stores both the access flag and "gltool" as the access mode.
        assertEquals("gltool", prefs.getString(ctx.getString(R.string.kaccessmode), ""));
        assertTrue(advance.glToolPref.isChecked());
        assertFalse(advance.shizukuModePref.isChecked());
        assertTrue(advance.accessStepsPref.isVisible());
        assertTrue(advance.accessStepsPref.step1.primary);
        assertTrue(advance.accessStepsPref.step2.primary);
        assertEquals(ctx.getString(R.string.tguide_gltool), advance.shizukuStatsPref.getTitle());
    }

    @Test
    public void experimentalSwitchEnablesAllExperimentalRows() {
        ExperimentalFragment exp = open(ExperimentalFragment.class);
        // Experimental rows stay disabled until the experimental switch is on.
        assertFalse(exp.fps90Pref.isEnabled());
        assertFalse(exp.hdrPref.isEnabled());
        exp.experimentalPref.performClick();
        assertTrue(stored(R.string.kexp));
        // The row key is the assertion message, so a failure names the row.
        for (Preference p : new Preference[]{exp.fps90Pref, exp.shaderSmoothPref, exp.fsSmoothPref, exp.potatoPref,
                exp.potatoLevelPref, exp.swiftPref, exp.ldrPref, exp.hdrPref})
            assertTrue(p.getKey(), p.isEnabled());
        exp.fps90Pref.performClick();
        assertTrue(stored(R.string.kf90));
    }

    @Test
    public void miscellaneousLightModeEnablesLightLevel() {
        MiscellaneousFragment misc = open(MiscellaneousFragment.class);
        assertFalse(misc.lightLevelPref.isEnabled());
        assertFalse(misc.detailLevelPref.isEnabled());
        // Light mode enables only the light level row; the detail level row stays disabled.
        misc.lightModePref.performClick();
        assertTrue(stored(R.string.kLightMode));
        assertTrue(misc.lightLevelPref.isEnabled());
        assertFalse(misc.detailLevelPref.isEnabled());
    }
}
