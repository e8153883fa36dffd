/*
 * Robolectric tests that drive the main screen's header rows to apply graphics settings to a game
 * config file on external storage, then read back what was written. Each test opens MainActivity
 * through openHeader, seeds the default preferences or the list rows, and builds a game folder
 * with gameFolder, which writes GAME_FILE and stores a tree grant for the package. It then taps
 * Apply or Force apply through apply() and waits in finalDialog for the closing dialog before
 * checking files. The main looper is idled by hand, and finalDialog also sleeps in real time so
 * background work can finish. The static AppHelpers.patchFailed and ShellProvider fields are
 * shared across tests.
 */
package inc.trilokia.pubgfxtool.apply;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.core.AppHelpers;
import inc.trilokia.gfxtool.pgt.ShellProvider;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;

/**
 * Applying the chosen settings. The FAB sits behind the integrity check (closed under Robolectric),
 * so the tests start behind it, at the Apply and Force apply rows of the header the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {
    /**
     * Two sections: the tests expect the user section's old line to be replaced and the backup
     * section to stay verbatim as the file's tail.
     */
    static final String GAME_FILE = "[UserCustom DeviceProfile]\n+CVars=old\n[BackUp DeviceProfile]\n+CVars=backup\n";
    /**
     * Prefix of an encoded line; the asserts append the encoded value and a newline, e.g. RES_KEY
     * + "48574A\n" after resolution 3 is chosen on the Basic screen.
     */
    static final String RES_KEY = "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44";
    /**
     * Prefix of the style line; style 2 is expected to give the suffix 4B and style 3 the suffix
     * 4A.
     */
    static final String STYLE_KEY = "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E44";
    /**
     * Prefix of the frame-rate line; fps 4 on the Basic screen is expected to give the suffix
     * 4D49.
     */
    static final String FPS_KEY = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E44";

    /**
     * The tests write kVersion, kFps and similar keys to this default store before tapping Apply
     * and expect the apply to read them.
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    /**
     * Set by openHeader; later steps use it to reach the fragment manager after moving between
     * screens.
     */
    MainActivity main;

    /**
     * setup() runs the activity through create, start and resume; idling then commits the pending
     * fragment transaction. The cast throws if another screen holds R.id.settings.
     */
    HeaderFragment openHeader() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /** A game data folder on the external storage and the storage grant of its tree. */
    File gameFolder(String pkg) throws Exception {
        // The folder is Android/data/<pkg> under the external storage root, which is where the
        // stored tree URI below points.
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg);
        File ini = new File(data, "files/Saved/Config/Android/UserCustom.ini");
        // A fresh storage root has none of the Saved/Config/Android parents, so they are created
        // before the write.
        ini.getParentFile().mkdirs();
        Files.write(ini.toPath(), GAME_FILE.getBytes());
        // SaveGames is created so the force apply can write Active.sav there.
        new File(data, "files/Saved/SaveGames").mkdirs();
        // The grant is keyed by package name and holds the tree URI of that package's data folder;
        // commit() stores it synchronously, before any apply starts.
        ctx.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", 0).edit().putString(pkg,
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2F" + pkg).commit();
        return data;
    }

    /** Taps the header's Apply (or Force apply) row and Continue on the ad step before it. */
    static void apply(HeaderFragment header, boolean force) {
        // force picks the key_fix_apply row, otherwise key_apply.
        header.findPreference(force ? "key_fix_apply" : "key_apply").performClick();
        // Idling lets the ad step dialog show so getLatestDialog returns it; its positive button
        // is Continue.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Runs the main looper (and lets the workers run) until the final dialog shows. */
    static AlertDialog finalDialog() throws Exception {
        // Up to 200 rounds of 100 ms looper time plus 20 ms real sleep: about 20 s on the looper
        // clock and at least 4 s of wall time before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // isShowing keeps a dialog that was shown earlier and then dismissed from counting as
            // the final one.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
            // idleFor only moves the main looper's clock, so the real sleep is what gives worker
            // threads time to finish.
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    static String message(AlertDialog dialog) {
        // Reads the standard message view; it yields null for a dialog with no message, such as
        // the access chooser, and the call then throws.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String read(File f) throws Exception {
        // Decodes with the platform default charset; the written content is ASCII, so the charset
        // does not change it.
        return new String(Files.readAllBytes(f.toPath()));
    }

    /**
     * Choosing settings on the Basic screen and applying through the storage grant must rewrite
     * only the user section.
     */
    @Test
    public void safApplyWritesChosenLinesAndKeepsBackup() throws Exception {
        // The version row is found through its key string resource, and version 6 is set through
        // the list preference.
        HeaderFragment header = openHeader();
        ((ListPreference) header.findPreference(header.getString(R.string.kVersion))).setValue("6");
        // The graphics settings are chosen on the Basic screen, opened from its header row.
        header.findPreference("basic").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click, the settings container holds the Basic screen in place of the header.
        PreferenceFragmentCompat basic = (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        ((ListPreference) basic.findPreference("kResolution")).setValue("3");
        ((ListPreference) basic.findPreference("kStyle")).setValue("2");
        ((ListPreference) basic.findPreference("kFps")).setValue("4");
        // Popping returns to the header, which is fetched again from the container so the taps
        // reach the fragment on screen.
        main.getSupportFragmentManager().popBackStackImmediate();
        header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Version 6 is paired here with the com.tencent.ig folder.
        File data = gameFolder("com.tencent.ig");

        apply(header, false);
        AlertDialog dialog = finalDialog();

        // gamerGltool is the message the grant path ends with; the shell path in
        // shellPathRunsItsStepsToTheFinalDialog ends with gamerGltoolnew.
        assertEquals(header.getString(R.string.gamerGltool), message(dialog));
        String written = read(new File(data, "files/Saved/Config/Android/UserCustom.ini"));
        assertTrue(written, written.startsWith("[UserCustom DeviceProfile]\n"));
        assertTrue(written, written.contains(RES_KEY + "48574A\n"));
        assertTrue(written, written.contains(STYLE_KEY + "4B\n"));
        assertTrue(written, written.contains(FPS_KEY + "4D49\n"));
        assertTrue(written, written.endsWith("[BackUp DeviceProfile]\n+CVars=backup\n"));
        // The old user line must be gone, not only pushed down below the new lines.
        assertTrue(!written.contains("+CVars=old"));
    }

    /**
     * A grant taken on the troubleshoot screen must be stored and then used by the apply, together
     * with the shadow and anti-aliasing lines.
     */
    @Test
    public void koreanGrantTakenInTroubleshootIsAppliedWithShadowAndAntiAliasing() throws Exception {
        HeaderFragment header = openHeader();
        // Version 7 with shadow level 3 and MSAA level 2 enabled; the three encoded lines checked
        // below come from these values.
        prefs.edit().putString("kVersion", "7").putBoolean("kShadow", true).putString("kShadowlvl", "3")
                .putBoolean("kMsaa", true).putString("kMsaalvl", "2").commit();
        File data = gameFolder("com.pubg.krmobile");
        // The grant that gameFolder stored is wiped, so the only grant left is the one the
        // troubleshoot screen records.
        ctx.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", 0).edit().clear().commit();
        header.findPreference("troubleshoot").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Simulates the folder picker returning OK with request code 42 and the krmobile tree URI
        // to the troubleshoot screen.
        main.getSupportFragmentManager().findFragmentById(R.id.settings).onActivityResult(42, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2Fcom.pubg.krmobile")));
        // Pop back so the header on screen is used for the apply.
        main.getSupportFragmentManager().popBackStackImmediate();
        header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);

        apply(header, false);
        assertEquals(header.getString(R.string.gamerGltool), message(finalDialog()));

        String written = read(new File(data, "files/Saved/Config/Android/UserCustom.ini"));
        assertTrue(written, written.contains("+CVars=0B572A11181D160E280C1815100D00444A\n"));
        assertTrue(written, written.contains("+CVars=0B5734161B10151C342A3838444B5749\n"));
        assertTrue(written, written.contains("+CVars=0B57292C3B3E342A38382A0C0909160B0D4448\n"));
    }

    /**
     * Force applying graphics level 1 and then level 4 must leave different file contents.
     */
    @Test
    public void eachGraphicsLevelWritesItsOwnProfile() throws Exception {
        HeaderFragment header = openHeader();
        prefs.edit().putString("kVersion", "6").putString("kGraphics", "1").commit();
        File ini = new File(gameFolder("com.tencent.ig"), "files/Saved/Config/Android/UserCustom.ini");
        apply(header, true);
        // Dismissing matters: otherwise the second finalDialog could return this dialog while it
        // is still showing.
        finalDialog().dismiss();
        String smooth = read(ini);
        // Only kGraphics changes between the two runs, so any difference in the file comes from
        // the level.
        prefs.edit().putString("kGraphics", "4").commit();
        apply(header, true);
        finalDialog();
        assertNotEquals(smooth, read(ini));
    }

    /**
     * Version 10 uses the lite package, whose lines the test expects as plain text rather than
     * encoded values.
     */
    @Test
    public void liteNormalApplyKeepsFpsAndItsDefaultPresetKeepsAProfile() throws Exception {
        HeaderFragment header = openHeader();
        // Zero lag is on for the first, forced run and turned off before the normal run.
        prefs.edit().putString("kVersion", "10").putString("kFps", "4").putBoolean("kZerolag", true).commit();
        File ini = new File(gameFolder("com.tencent.iglite"), "files/Saved/Config/Android/UserCustom.ini");
        apply(header, true);
        finalDialog().dismiss();
        // The zero lag preset is expected to write its FPSLow line directly under the section
        // header.
        assertTrue(read(ini), read(ini).startsWith("[UserCustom DeviceProfile]\n+CVars=r.PUBGDeviceFPSLow="));

        prefs.edit().putBoolean("kZerolag", false).commit();
        apply(header, false);
        finalDialog();
        // With zero lag off, the normal apply must still leave an FPSLow=60 line in the file.
        assertTrue(read(ini), read(ini).contains("+CVars=r.PUBGDeviceFPSLow=60\n"));
    }

    /**
     * An empty game file has no user section, so the apply has nothing to replace and must report
     * failure.
     */
    @Test
    public void safApplyWithoutGameProfileMarksTheApplyFailed() throws Exception {
        HeaderFragment header = openHeader();
        prefs.edit().putString("kVersion", "6").commit();
        File ini = new File(gameFolder("com.tencent.ig"), "files/Saved/Config/Android/UserCustom.ini");
        // The file is emptied after gameFolder, so the grant exists but the [UserCustom
        // DeviceProfile] header does not.
        Files.write(ini.toPath(), new byte[0]);

        apply(header, false);
        finalDialog();

        // The failure is seen in the static flag, the dynamic header row being shown, and the file
        // staying at zero bytes.
        assertTrue(AppHelpers.patchFailed);
        assertTrue(header.dynamicPreference.isVisible());
        assertEquals(0, ini.length());
        // The static flag outlives this test, so it is cleared for later tests in the same JVM.
        AppHelpers.patchFailed = false;
    }

    @Test
    public void withoutAnyAccessTheChooserOffersTheShellMethods() throws Exception {
        // No gameFolder call, so there is neither a game folder nor a grant, and the apply ends at
        // the access chooser.
        HeaderFragment header = openHeader();

        apply(header, false);
        AlertDialog chooser = finalDialog();

        // The chooser's title is read from the appcompat alertTitle view, since it has no message
        // view.
        assertEquals(header.getString(R.string.apply_access_title),
                ((TextView) chooser.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Picking each option is expected to relabel the positive button to the matching "get"
        // action.
        chooser.findViewById(R.id.opt_shizuku).performClick();
        assertEquals(header.getString(R.string.access_get_shizuku),
                chooser.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        chooser.findViewById(R.id.opt_gltool).performClick();
        assertEquals(header.getString(R.string.access_get_gltool),
                chooser.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void forceApplyWritesZeroLagPresetAndSaves() throws Exception {
        HeaderFragment header = openHeader();
        // Zero lag with graph profile 14 and zero profile 3; key_fFPS off adds the frame-rate save
        // described below.
        prefs.edit().putString("kVersion", "10").putBoolean("kZerolag", true).putString("kGraphprof", "14")
                .putString("kZeroProf", "3").putBoolean("key_fFPS", false).commit();
        File data = gameFolder("com.tencent.iglite");

        apply(header, true);
        finalDialog();

        String written = read(new File(data, "files/Saved/Config/Android/UserCustom.ini"));
        // Both frame-rate lines are expected at 60 for this preset.
        assertTrue(written, written.contains("+CVars=r.PUBGDeviceFPSLow=60\n"));
        assertTrue(written, written.contains("+CVars=r.PUBGDeviceFPSHDR=60\n"));
        assertTrue(written, written.endsWith("[BackUp DeviceProfile]\n+CVars=backup\n"));
        // key_fFPS off: the preset save is followed by the frame-rate save.
        try (InputStream asset = ctx.getAssets().open("a000000")) {
            // The saved Active.sav must equal the asset a000000 byte for byte.
            assertArrayEquals(app.core.AppHelper.readAll(asset),
                    Files.readAllBytes(new File(data, "files/Saved/SaveGames/Active.sav").toPath()));
        }
        // Saved/Logs was not created by gameFolder, so the apply itself must create game.log
        // there.
        assertTrue(new File(data, "files/Saved/Logs/game.log").exists());
    }

    @Test
    public void shellPathRunsItsStepsToTheFinalDialog() throws Exception {
        HeaderFragment header = openHeader();
        // kshizuku with access mode shizuku sends the apply down the shell path instead of the
        // storage grant.
        prefs.edit().putBoolean("kshizuku", true).putString("kaccessmode", "shizuku")
                .putString("kVersion", "6").putString("kStyle", "3").commit();
        // The shell stand-in runs no command: the staged copy stands for the copied-in game file.
        File staged = new File(ctx.getExternalFilesDir(null), "UserCustom.ini");
        // The staged copy in the app's external files folder is the file this path edits and
        // checks.
        Files.write(staged.toPath(), GAME_FILE.getBytes());

        // A force apply here; no gameFolder or grant exists, so the shell path is the only way for
        // the apply to reach the file.
        apply(header, true);
        AlertDialog dialog = finalDialog();

        assertEquals(header.getString(R.string.gamerGltoolnew), message(dialog));
        String written = read(staged);
        // Style 3 gives suffix 4A, and the backup section must stay at the end.
        assertTrue(written, written.contains(STYLE_KEY + "4A\n"));
        assertTrue(written, written.endsWith("[BackUp DeviceProfile]\n+CVars=backup\n"));
    }

    @Test
    public void helperAppModeSendsTheApplyCommands() throws Exception {
        HeaderFragment header = openHeader();
        // Registering a PackageInfo for the helper package makes it appear installed to the
        // package manager.
        PackageInfo helper = new PackageInfo();
        helper.packageName = "inc.trilokia.gfxtool.free";
        shadowOf(ctx.getPackageManager()).installPackage(helper);
        // ShellProvider is attached at the helper's shell authority; its static allowed and ready
        // flags are set on, and its commands list collects what the app sends.
        Robolectric.setupContentProvider(ShellProvider.class, "inc.trilokia.gfxtool.free.shell");
        ShellProvider.allowed = true;
        ShellProvider.ready = true;
        prefs.edit().putBoolean("kshizuku", true).putString("kaccessmode", "gltool").putString("kVersion", "6").commit();

        apply(header, true);
        finalDialog();

        // More than one command must arrive, and at least one must name the version 6 package.
        assertTrue(ShellProvider.commands.size() > 1);
        assertTrue(ShellProvider.commands.stream().anyMatch(c -> c.contains("com.tencent.ig")));
    }

    /**
     * Running version 7 must show the mismatch while the krmobile package has no launcher
     * activity, and must start that package once it has one.
     */
    @Test
    public void runLaunchesTheChosenVariantOrShowsTheMismatch() throws Exception {
        HeaderFragment header = openHeader();
        prefs.edit().putString("kVersion", "7").commit();

        header.launchGameVersion("7");
        // With no launchable activity for krmobile, the dialog text names the package.
        assertTrue(message(finalDialog()).contains("com.pubg.krmobile"));
        // Dismissed so the next launch does not see this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        ComponentName game = new ComponentName("com.pubg.krmobile", "com.pubg.krmobile.Game");
        // A MAIN/LAUNCHER filter is added to the registered activity so the package counts as
        // launchable.
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(game, launcher);
        header.launchGameVersion("7");
        // The second launch must start an activity instead of showing a dialog.
        Intent started = shadowOf(header.requireActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.pubg.krmobile", started.getComponent().getPackageName());
    }
}
