/*
 * Robolectric tests of the troubleshooting screens: the issue list built by ActivityHolder, the
 * Troubleshoot and Issues fragments reached from the header, the Help FAQ, and manual fixes that
 * reset preferences, take a folder grant, and rewrite game config files either through the storage
 * framework or through commands sent to ShizukuServer. Each test builds MainActivity and keeps it
 * in main, and the helpers read fragments and started intents from that activity. openFromHeader,
 * or an explicit build, must therefore run before shown, click or press. idle() advances the main
 * looper so posted clicks and dialog callbacks run. awaitResetReport polls because one reset runs
 * on a worker thread.
 */
package inc.trilokia.pubgfxtool.trouble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.ActivityHolder;
import app.core.IssuesFragment;
import inc.trilokia.pubgfxtool.activities.AdvanceFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.HelpFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.TroubleshootFragment;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.model.IssueItem;
import moe.shizuku.server.ShizukuServer;

@RunWith(RobolectricTestRunner.class)
public class TroubleshootTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set by each test when it builds the activity, and null until then.
     */
    private MainActivity main;

    @After
    public void resetShizuku() {
        // The server is static, so stopping it keeps a running instance out of later tests.
        ShizukuServer.stop();
    }

    private static void idle() {
        // Advances the paused looper clock by 500 ms, running everything posted or scheduled
        // within that window, not only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of the type, or null when there is none, in
            // which case callers fail on the null.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Starts the main screen and taps the header row with the given key. */
    private <T extends Fragment> T openFromHeader(String key, Class<T> type) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Unlike SettingsScreensTest.open, rows here are found by preference key rather than by
        // fragment class.
        shown(HeaderFragment.class).findPreference(key).performClick();
        idle();
        return shown(type);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the standard message view that AlertDialog fills from its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the latest dialog; the dialog delivers the click through the main looper. */
    private static void press(int which) {
        // Only the button of the most recent dialog is pressed, so each press must follow the
        // dialog it targets.
        latestDialog().getButton(which).performClick();
        idle();
    }

    private void click(Fragment f, int id) {
        f.requireView().findViewById(id).performClick();
        idle();
    }

    private void installGame() {
        // A MAIN/LAUNCHER filter on this activity makes the game package resolvable as installed
        // and launchable.
        ComponentName game = new ComponentName("com.tencent.ig", "com.tencent.ig.Game");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
    }

    private void installShizuku() {
        PackageInfo shizuku = new PackageInfo();
        shizuku.packageName = "moe.shizuku.privileged.api";
        shadowOf(app.getPackageManager()).installPackage(shizuku);
    }

    /** The game-file reset runs on a worker thread and reports on the UI thread. */
    private void awaitResetReport() throws InterruptedException {
        // Polls at most 100 times, sleeping 20 ms and idling the looper each round, which gives
        // the worker about 2 s of real time and runs the toast it posts; the loop stops early once
        // the toast matches.
        for (int i = 0; i < 100 && !app.getString(R.string.tofix).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails here if the report never arrived within the polling window.
        assertEquals(app.getString(R.string.tofix), ShadowToast.getTextOfLatestToast());
    }

    private static List<IssueItem.IssueType> types(List<IssueItem> issues) {
        // Keeps the issue order, so the list comparisons below also check the order.
        List<IssueItem.IssueType> out = new ArrayList<>();
        for (IssueItem i : issues) out.add(i.getType());
        return out;
    }

    @Test
    public void troubleshootOpensFromHeaderWithVerificationIssue() {
        TroubleshootFragment t = openFromHeader("troubleshoot", TroubleshootFragment.class);
        LinearLayout cards = t.requireView().findViewById(R.id.issues_container);
        // Integrity stays in force: under Robolectric the install is not verified.
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0);
        assertEquals(app.getString(R.string.issue_verification_title),
                ((TextView) card.findViewById(R.id.issue_title)).getText().toString());
        // The verification card has no settings button.
        assertEquals(View.GONE, card.findViewById(R.id.btn_go_to_settings).getVisibility());
        card.findViewById(R.id.btn_primary_action).performClick();
        // The primary action starts the market details page for this app's own package.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void shizukuIssuesFollowInstallServiceAndGrant() {
        // apply() updates the in-memory store at once, so collectIssues below already sees the
        // flag.
        prefs.edit().putBoolean(app.getString(R.string.kshizuku), true).apply();
        ActivityHolder scanner = new ActivityHolder(app, 10);
        // The access issue comes first and verification last; as Shizuku is installed and then its
        // service started, the access issue changes type and then disappears.
        assertEquals(List.of(IssueItem.IssueType.SHIZUKU_NOT_INSTALLED, IssueItem.IssueType.VERIFICATION_FAILED),
                types(scanner.collectIssues()));

        installShizuku();
        assertEquals(List.of(IssueItem.IssueType.SHIZUKU_SERVICE_NOT_RUNNING, IssueItem.IssueType.VERIFICATION_FAILED),
                types(scanner.collectIssues()));

        // Started with true, the service runs with the permission granted, so only verification
        // remains.
        ShizukuServer.start(true);
        assertEquals(List.of(IssueItem.IssueType.VERIFICATION_FAILED), types(scanner.collectIssues()));
    }

    @Test
    public void issuesListOpensFromHeaderStatusAndCardActs() {
        prefs.edit().putBoolean(app.getString(R.string.kshizuku), true).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The issue line of the header's status panel opens the list.
        shown(HeaderFragment.class).issueStatusView.performClick();
        idle();
        IssuesFragment issues = shown(IssuesFragment.class);
        LinearLayout cards = issues.requireView().findViewById(R.id.issues_container);
        // Two cards, matching the two issues reported while Shizuku is missing.
        assertEquals(2, cards.getChildCount());
        View card = cards.getChildAt(0);
        assertEquals(app.getString(R.string.issue_shizuku_not_installed_title),
                ((TextView) card.findViewById(R.id.issue_title)).getText().toString());
        card.findViewById(R.id.btn_primary_action).performClick();
        assertEquals("market://details?id=moe.shizuku.privileged.api",
                shadowOf(main).getNextStartedActivity().getDataString());
        // The settings button of an access issue opens Advance at the Shizuku section.
        card.findViewById(R.id.btn_go_to_settings).performClick();
        idle();
        // The section to scroll to arrives in the fragment arguments under scroll_to_section.
        assertEquals("shizuku", shown(AdvanceFragment.class).requireArguments().getString("scroll_to_section"));
    }

    @Test
    public void manualFixButtonsShowDialogsStoreValuesAndStartIntents() {
        // Both keys are set so the graphics reset can be seen to remove one and keep the other.
        prefs.edit().putString(app.getString(R.string.kResolution), "3")
                .putString(app.getString(R.string.kVersion), "6").apply();
        TroubleshootFragment t = openFromHeader("troubleshoot", TroubleshootFragment.class);

        click(t, R.id.btn_self_check);
        // The game is not installed in this test, so the self-check reports it missing; the
        // negative button just closes the dialog.
        assertTrue(message(latestDialog()).contains(app.getString(R.string.trouble_check_game_missing)));
        press(DialogInterface.BUTTON_NEGATIVE);

        click(t, R.id.btn_reset_graphics);
        assertEquals(app.getString(R.string.fix5), message(latestDialog()));
        // Confirming the graphics reset removes the resolution key while the version key survives.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.contains(app.getString(R.string.kResolution)));
        assertEquals("6", prefs.getString(app.getString(R.string.kVersion), null));

        // With no folder linked yet, the folder-access fix goes straight to the tree picker.
        click(t, R.id.btn_fix_saf);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        // Shizuku is not installed here, so this fix only shows a toast.
        click(t, R.id.btn_shizuku_fix);
        assertEquals(app.getString(R.string.installshizuku), ShadowToast.getTextOfLatestToast());

        click(t, R.id.btn_shizuku_guide);
        assertEquals(app.getString(R.string.access_guide_shizuku), message(latestDialog()));

        click(t, R.id.btn_youtube_pgt_guide);
        assertEquals(app.getString(R.string.trouble_video_url), shadowOf(main).getNextStartedActivity().getDataString());

        // The full reset also clears the version, then restarts MainActivity with CLEAR_TASK so
        // the old task stack is dropped.
        click(t, R.id.btn_reset_pgt);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.contains(app.getString(R.string.kVersion)));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void folderGrantIsStoredAndLinksTheGame() {
        // The version is set before opening; the grant below is then also stored in the
        // free-edition preferences file, keyed by the package named in the tree.
        prefs.edit().putString(app.getString(R.string.kVersion), "7").commit();
        TroubleshootFragment t = openFromHeader("troubleshoot", TroubleshootFragment.class);
        assertFalse(t.isStorageLinked());
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents",
                "primary:Android/data/com.pubg.krmobile");
        // The result is fed straight to onActivityResult with request code 42 and the tree URI, in
        // the same form the picker would return it.
        t.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(prefs.getBoolean("STORAGE_PATH_FLAG", false));
        assertEquals(tree.toString(), prefs.getString("BASEURI", null));
        assertEquals(tree.toString(), app.getSharedPreferences("inc.trilokia.pubgfxtool_preferences_free", Context.MODE_PRIVATE)
                .getString("com.pubg.krmobile", null));
        assertTrue(t.isStorageLinked());

        // With a link, "Fix folder access" resets the stored link instead of opening the picker.
        click(t, R.id.btn_fix_saf);
        // Once a link exists, the fix asks for confirmation with a dialog instead of opening the
        // picker.
        assertEquals(app.getString(R.string.trouble_fix_saf_msg), message(latestDialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes both keys, and the fragment then reports the storage as unlinked.
        assertFalse(prefs.contains("STORAGE_PATH_FLAG"));
        assertFalse(prefs.contains("BASEURI"));
        assertFalse(t.isStorageLinked());
    }

    @Test
    public void selfCheckProceedResetsGameFilesThroughFolderGrant() throws Exception {
        installGame();
        // The file is placed under the external storage root at the game's config path, so the
        // reset can be checked on disk.
        File config = new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.ig/files/Saved/Config/Android");
        config.mkdirs();
        // The file starts with content, so a zero length afterwards shows that it was rewritten.
        Files.write(new File(config, "UserCustom.ini").toPath(), "+CVars=old\n".getBytes());
        prefs.edit().putString(app.getString(R.string.kVersion), "6").commit();
        TroubleshootFragment t = openFromHeader("troubleshoot", TroubleshootFragment.class);
        t.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri(
                "com.android.externalstorage.documents", "primary:Android/data/com.tencent.ig")));

        click(t, R.id.btn_self_check);
        // With the folder grant, the check reports the folder as usable, and proceeding starts the
        // reset.
        assertTrue(message(latestDialog()).contains(app.getString(R.string.trouble_check_folder_ok)));
        press(DialogInterface.BUTTON_POSITIVE);
        awaitResetReport();
        // UserCustom.ini is left empty, and UserSettings.ini and SaveGames/Active.sav are created,
        // the latter two levels up from Config/Android.
        assertEquals(0, new File(config, "UserCustom.ini").length());
        assertTrue(new File(config, "UserSettings.ini").exists());
        assertTrue(new File(config.getParentFile().getParentFile(), "SaveGames/Active.sav").exists());
    }

    @Test
    public void selfCheckProceedRunsPathCommandsThroughShizuku() throws Exception {
        // All three Shizuku flags are stored as true, and with the server running the check
        // reports the shell as usable.
        prefs.edit().putBoolean(app.getString(R.string.kshizuku), true)
                .putBoolean(app.getString(R.string.ksershizuku), true)
                .putBoolean(app.getString(R.string.kgrashizuku), true).apply();
        installGame();
        installShizuku();
        // The server records each command it receives in commands, which the test inspects after
        // the reset.
        ShizukuServer server = ShizukuServer.start(true);
        TroubleshootFragment t = openFromHeader("troubleshoot", TroubleshootFragment.class);

        click(t, R.id.btn_self_check);
        assertTrue(message(latestDialog()).contains(app.getString(R.string.trouble_check_shell_ok)));
        press(DialogInterface.BUTTON_POSITIVE);
        awaitResetReport();
        // Remove, then recreate: UserCustom.ini, UserSettings.ini, Active.sav.
        assertEquals(6, server.commands.size());
        // Element 2 of each recorded command holds the file path.
        assertTrue(server.commands.get(0)[2].endsWith("/com.tencent.ig/files/Saved/Config/Android/UserCustom.ini"));
        assertTrue(server.commands.get(5)[2].endsWith("/com.tencent.ig/files/Saved/SaveGames/Active.sav"));
    }

    @Test
    public void helpFaqRowOpensClosesAndTakesFolderGrant() {
        HelpFragment help = openFromHeader("help", HelpFragment.class);
        View answer = help.requireView().findViewById(R.id.faq3_answer);
        // Each header tap flips the third FAQ answer between GONE and VISIBLE, and expandedStates
        // index 2 follows it.
        assertEquals(View.GONE, answer.getVisibility());
        click(help, R.id.faq3_header);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(help.expandedStates[2]);
        click(help, R.id.faq3_header);
        assertEquals(View.GONE, answer.getVisibility());
        assertFalse(help.expandedStates[2]);

        // Help takes a folder grant the same way.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents",
                "primary:Android/data/com.tencent.ig");
        // Same request code and tree form as in Troubleshoot; the grant lands in BASEURI and
        // STORAGE_PATH_FLAG.
        help.onActivityResult(42, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), prefs.getString("BASEURI", null));
        assertTrue(prefs.getBoolean("STORAGE_PATH_FLAG", false));
    }
}
