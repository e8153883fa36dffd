/*
 * Robolectric tests for the shared configs screen, the fallback update check and the community
 * prompt, run against a BackendServer started on a free port for each test. startServer points the
 * server_url preference at it. send and share post bodies over HttpURLConnection, and waitFor
 * spins the main looper with short real sleeps until asynchronous loads settle. Tests read the
 * CloudConfigFragment's adapter, searchView, listView and progressBar fields directly. The update
 * tests start a second server on the port found in R.string.url, seed it with a PUT, and stop it
 * in finally so that fixed port is free for the next test.
 */
package inc.trilokia.pubgfxtool.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import inc.trilokia.pubgfxtool.activities.CloudConfigFragment;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;

/** Shared configs and the fallback update check, against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    /**
     * A new server per test, so the shared list starts empty each time.
     */
    BackendServer server;
    SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; port() returns the one actually bound.
        server = BackendServer.start(0, (Path) null);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The base URL ends in a slash; serverErrorShowsNetworkMessage replaces it with a
        // /missing/ base to force failures.
        prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
    }

    @After
    public void stopServer() {
        // The null check covers a startServer that threw before assigning the server.
        if (server != null) server.stop();
    }

    /**
     * Up to 1000 rounds of looper idling plus 10 ms real sleep, about 10 s of wall time. The final
     * assert makes a timeout fail the test instead of letting it go on.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * setDoOutput(true) makes the request carry the form body; the 200 check makes a rejected
     * upload fail at the call rather than later.
     */
    static void send(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Each field is Uri.encoded so spaces, quotes and braces in the JSON survive the form
     * encoding.
     */
    void share(String title, String by, String preferences) throws Exception {
        send("POST", "http://127.0.0.1:" + server.port() + "/api/settings", "title=" + Uri.encode(title)
                + "&sharedBy=" + Uri.encode(by) + "&preferences=" + Uri.encode(preferences));
    }

    /** Opens the shared configs screen from its row in the header list and waits for the list. */
    static CloudConfigFragment openSharedConfigs(MainActivity main, boolean waitForList) throws Exception {
        // The container holds the header list until the shared configs row is clicked and the
        // looper idled.
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        header.findPreference("shared_configs").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CloudConfigFragment fragment = (CloudConfigFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The error test passes false because its adapter is expected to stay null.
        if (waitForList) waitFor(() -> fragment.adapter != null);
        return fragment;
    }

    /**
     * Depth-first search of the view tree; contentEquals compares the String with any CharSequence
     * a TextView holds, styled or not.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void submittedConfigIsListed() throws Exception {
        // Preferences are set before the activity starts, so the submitted config carries them.
        prefs.edit().putString("kVersion", "6").putBoolean("kZerolag", true).putString("kZeroProf", "3").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudConfigFragment fragment = openSharedConfigs(main, true);
        // The fresh server holds nothing, so the list is empty before the save.
        assertEquals(0, fragment.adapter.getCount());

        // The save menu item opens a dialog with the name and submitter fields filled in below.
        shadowOf(main).clickMenuItem(R.id.action_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.settingname)).setText("Smooth 60");
        ((EditText) dialog.findViewById(R.id.submittedby)).setText("Tester");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list must reload from the server after the submit and show the single new entry.
        waitFor(() -> fragment.adapter.getCount() == 1);
        View row = fragment.adapter.getView(0, null, fragment.listView);
        assertEquals("Smooth 60", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        assertEquals("Tester", ((TextView) row.findViewById(R.id.row_shared_by)).getText().toString());
        // Zero lag with profile 3 is labelled HD; game version 6 is the global variant.
        assertEquals("HD", ((TextView) row.findViewById(R.id.row_graphics)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.row_version)).getText().toString().startsWith("Global"));
    }

    @Test
    public void searchFiltersAndTappedConfigIsApplied() throws Exception {
        // The preferences field is a JSON string; the first entry's values are what the asserts
        // later read back from preferences.
        share("Pixel smooth", "Ann", "{\"b\":\"Google\",\"c\":\"Pixel 8\",\"e\":\"8\",\"f\":\"3\",\"j\":true,\"t\":\"true\",\"u\":\"10\"}");
        share("Galaxy HD", "Bob", "{\"b\":\"samsung\",\"c\":\"SM-S921\",\"e\":\"4\",\"g\":\"3\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudConfigFragment fragment = openSharedConfigs(main, true);
        assertEquals(2, fragment.adapter.getCount());
        // With entries present, the search field is visible.
        assertEquals(View.VISIBLE, fragment.searchView.getVisibility());

        // false sets the query without submitting; the filter is waited for because it may not
        // apply in the same looper pass.
        fragment.searchView.setQuery("pixel", false);
        waitFor(() -> fragment.adapter.getCount() == 1);

        // Tapping the remaining row opens a confirm dialog, whose positive button applies the
        // config.
        fragment.adapter.getView(0, null, fragment.listView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the applied values reach the preferences before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", prefs.getString("kVersion", null));
        assertEquals("3", prefs.getString("kResolution", null));
        assertTrue(prefs.getBoolean("kShadow", false));
        assertTrue(prefs.getBoolean("kZerolag", false));
        // Profiles 9-12 are stored as 5-8.
        assertEquals("6", prefs.getString("kZeroProf", null));
    }

    @Test
    public void serverErrorShowsNetworkMessage() throws Exception {
        // The server answers a path under /missing/ with an error, which the screen must report as
        // a network error.
        prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/missing/").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudConfigFragment fragment = openSharedConfigs(main, false);
        String message = main.getString(R.string.networkerror);
        waitFor(() -> showsText(main.getWindow().getDecorView(), message));
        // After the failure, the progress bar is hidden and no adapter is ever set.
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        assertNull(fragment.adapter);
    }

    /** The app reads its update file at R.string.url (port 8080 on this machine). */
    BackendServer updateServer(int latestVersionCode) throws Exception {
        // The update server binds the port of the URL in R.string.url, since that address is fixed
        // in the app's resources.
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.url));
        BackendServer updates = BackendServer.start(url.getPort(), (Path) null);
        // The PUT stores the JSON at the update URL so the app's later read gets it: a version
        // code, an APK URL and two release notes.
        send("PUT", url.toString(), "{\"latestVersionCode\":" + latestVersionCode
                + ",\"url\":\"http://127.0.0.1/app.apk\",\"releaseNotes\":[\"Faster apply\",\"Fixes\"]}");
        return updates;
    }

    /**
     * Returns the latest dialog only if it is a showing AlertDialog containing the tUpdate text,
     * otherwise null.
     */
    static AlertDialog updateDialog(MainActivity main) {
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog && latest.isShowing()
                && showsText(latest.getWindow().getDecorView(), main.getString(R.string.tUpdate)) ? (AlertDialog) latest : null;
    }

    @Test
    public void newerVersionOnServerShowsUpdateDialog() throws Exception {
        // Version code 201 is expected to count as newer than the app's own.
        BackendServer updates = updateServer(201);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> updateDialog(main) != null);
            // The release notes are expected joined with a newline into a single text.
            assertTrue(showsText(updateDialog(main).getWindow().getDecorView(), "Faster apply\nFixes"));
            // The check stores the version it found under AVAILABLE_VERSION.
            assertEquals(201, prefs.getInt("AVAILABLE_VERSION", 0));
        } finally {
            updates.stop();
        }
    }

    @Test
    public void equalVersionOnServerShowsNoDialog() throws Exception {
        // Version code 200 is expected to count as equal to the app's own, so no dialog should
        // follow.
        BackendServer updates = updateServer(200);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waiting for the stored version proves the check ran; the extra idle lets any dialog
            // it posted show before the null check.
            waitFor(() -> prefs.getInt("AVAILABLE_VERSION", 0) == 200);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(updateDialog(main));
            // The update URL is stored even when no dialog is shown.
            assertFalse(prefs.getString("UPDATE_URL", "").isEmpty());
        } finally {
            updates.stop();
        }
    }

    @Test
    public void communityPromptOnResumeOpensCommunity() throws Exception {
        // First opened two days ago, third open now: the community prompt is due.
        prefs.edit().putLong("COMMUNITY_PROMPT_FIRST_OPEN", System.currentTimeMillis() - 2 * 86400000L)
                .putInt("APP_OPEN_COUNT", 2).commit();
        // The prompt is posted with a delay, so 1600 ms of looper time is run before looking for
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(dialog.getWindow().getDecorView(), main.getString(R.string.communityHeader)));
        // The positive button must open the community screen and record that the prompt was
        // handled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.settings)
                instanceof inc.trilokia.pubgfxtool.activities.CommunityFragment);
        assertTrue(prefs.getBoolean("COMMUNITY_PROMPT_DISMISSED", false));
    }
}
