/*
 * Tests for the older MainActivity's apply menu, boot row and static setCVar, on a plain
 * Application with the platform preference classes. setUp marks the old screen as used before and
 * writes a UserCustom file at the R.string.gbUsercustom path under external storage, with an empty
 * user line followed by BACKUP. It also creates the log and save folders. applyWith stores
 * version, fps and style in the default preferences, builds the activity and clicks the apply menu
 * item. The tests read the file right after the click returns, so the apply is expected to write
 * before it returns.
 */
package inc.trilokia.pubgfxtool.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldMainActivityTest {
    /**
     * The same style and frame-rate prefixes that ApplyTest uses; values are checked as suffixes
     * after them.
     */
    private static final String STYLE = "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E44";
    private static final String FPS = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E44";
    /**
     * The backup section must still be the file's exact tail after any apply.
     */
    private static final String BACKUP = "[BackUp DeviceProfile]\n" + STYLE + "48\n" + FPS + "4B49\n"
            + "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4449574E4C\n";
    /**
     * Set in setUp from Robolectric's application.
     */
    private Application app;
    /**
     * Points to the config file that each apply rewrites and that the tests read back.
     */
    private File userCustom;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // No what's-new dialog and no first-run folder copy: the old screen has been used before.
        app.getSharedPreferences("trilokia", 0).edit().putBoolean("IsWhatsNewspetition1", false)
                .putBoolean("IsFirstTimeLaunchs", false).commit();
        // The resource strings give paths that are appended to the storage root.
        String root = Environment.getExternalStorageDirectory().getPath();
        userCustom = new File(root + app.getString(R.string.gbUsercustom));
        userCustom.getParentFile().mkdirs();
        new File(root + app.getString(R.string.gbLog)).getParentFile().mkdirs();
        new File(root + app.getString(R.string.gbActivesave)).getParentFile().mkdirs();
        // The user section holds one empty +CVars= line, which the apply replaces.
        Files.write(userCustom.toPath(), ("[UserCustom DeviceProfile]\n+CVars=\n" + BACKUP).getBytes(StandardCharsets.UTF_8));
    }

    private MainActivity applyWith(String version, String fps, String style) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("kVersion", version)
                .putString("kFps", fps).putString("kStyle", style).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.apply);
        return activity;
    }

    private String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Version 5 with fps 2 and style 2 must write the profile and the two setting lines, keep the
     * backup, create the log and offer Run.
     */
    @Test
    public void applyMenuWritesProfileAndCVarsForGlobalBeta() throws Exception {
        applyWith("5", "2", "2");
        String written = new String(Files.readAllBytes(userCustom.toPath()), StandardCharsets.UTF_8);
        // The graphics profile replaces what stood before the backup section, then the settings edit it.
        assertTrue(written, written.startsWith("[UserCustom DeviceProfile]\n+CVars=0B5734161B10151C3A"));
        assertTrue(written, written.contains(STYLE + "4B\n"));
        // fps 2 is expected to give the suffix 4B4C and style 2 the suffix 4B.
        assertTrue(written, written.contains(FPS + "4B4C\n"));
        assertTrue(written, written.endsWith(BACKUP));
        String root = Environment.getExternalStorageDirectory().getPath();
        // The apply must also create the log file.
        assertTrue(new File(root + app.getString(R.string.gbLog)).isFile());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The result message ends with the sapply text, and its positive button is Run.
        assertTrue(message(dialog).endsWith(app.getString(R.string.sapply)));
        // Run: the global beta game is not installed, so its mismatch text is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.variantMismatchgb), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void settingAnEntryKeepsTheShortEntriesThatFollowIt() throws Exception {
        applyWith("5", "2", "2");
        // The last entry starts with a full encoded prefix followed by more text and must stay
        // unchanged byte for byte.
        String tail = "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4449574E4C0B5734161B1015\n";
        // The file is overwritten after the apply, so only setCVar's edit can change it.
        Files.write(userCustom.toPath(), ("+CVars=K1\n+CVars=Z0\n+CVars=Y0\n" + tail).getBytes(StandardCharsets.UTF_8));
        // Only the K line changes, from 1 to 2; the shorter Z and Y lines after it are kept in
        // place.
        MainActivity.setCVar("K", "2");
        assertEquals("+CVars=K2\n+CVars=Z0\n+CVars=Y0\n" + tail,
                new String(Files.readAllBytes(userCustom.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void applyMenuRefusesVersionFourAndLeavesFileAlone() throws Exception {
        // The bytes are taken before the run so the file can be compared exactly afterwards.
        byte[] before = Files.readAllBytes(userCustom.toPath());
        applyWith("4", "2", "2");
        assertArrayEquals(before, Files.readAllBytes(userCustom.toPath()));
        // Version 4 gives the mismatch warning instead of writing anything.
        assertEquals(app.getString(R.string.mismatchWarning), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void extremeFpsReplacesSaveWithoutCustomHeader() throws Exception {
        // Three bytes are written first to show the save is replaced, not edited.
        File save = new File(Environment.getExternalStorageDirectory().getPath() + app.getString(R.string.gbActivesave));
        Files.write(save.toPath(), new byte[] {1, 2, 3});
        applyWith("5", "5", "2");
        // With fps 5, the save is expected to be exactly these 13 bytes, whatever it held before.
        assertArrayEquals(new byte[] {4, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0}, Files.readAllBytes(save.toPath()));
        String written = new String(Files.readAllBytes(userCustom.toPath()), StandardCharsets.UTF_8);
        // fps 5 gives the frame-rate suffix 4F49.
        assertTrue(written, written.contains(FPS + "4F49\n"));
    }

    @Test
    public void bootRowResetsFilesAndOpensGameDetails() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("kVersion", "5").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The old screen uses the platform fragment manager and places its settings in
        // android.R.id.content.
        MainActivity.SettingsFragment fragment =
                (MainActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        Preference boot = fragment.findPreference(app.getString(R.string.kBoot));
        // The click listener is called directly with the boot row.
        boot.getOnPreferenceClickListener().onPreferenceClick(boot);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sfix2 confirmation comes first; its positive button deletes the file and opens the
        // game's app details.
        assertEquals(app.getString(R.string.sfix2), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The config file must be deleted.
        assertFalse(userCustom.exists());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details screen is opened for the global beta package, with a "package:" URI, and the
        // sper1 toast is shown.
        assertEquals("package:" + app.getString(R.string.globalbetaPackage), details.getDataString());
        assertEquals(app.getString(R.string.sper1), ShadowToast.getTextOfLatestToast());
    }
}
