/*
 * Runs one walkthrough of the app under Robolectric. It builds the splash activity and waits for
 * the intent the splash starts, then builds MainActivity from that intent. It then opens each
 * header row that names a fragment, pressing Back after each one. After every step, show lays out
 * the window at a fixed pixel size, prints the visible non-empty texts that collect gathers, and
 * saves the drawing as a PNG. The server is started before the splash and stopped after the loop.
 */
package inc.trilokia.pubgfxtool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.SplashActivity;
import inc.trilokia.pubgfxtool.free.R;

/**
 * Starts the app in Robolectric (its host) from the launcher activity, follows the screens it opens,
 * prints what each one shows and writes a screenshot of each to target/screens/. The backend server
 * replacement (stubs/backend) runs beside it.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend server replacement runs beside the app, at the address R.string.server_url names.
        BackendServer server = BackendServer.start(
                new java.net.URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort(), (java.nio.file.Path) null);
        // setup() takes the splash through create, start and resume, so whatever it posts is
        // queued on the main looper and waiting to run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("01-splash", splash);
        // nextStarted idles the looper in 100 ms steps and returns null if nothing starts within
        // 30 s; the next line would then throw a NullPointerException.
        Intent next = StartTest.nextStarted(splash);
        System.out.println("splash started: " + next.getComponent().getClassName());
        // The splash's own intent is passed on, so MainActivity receives whatever the splash put
        // in it; visible() attaches the window so its decor view can be drawn.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Two seconds of looper time let delayed posts from start-up run before the screenshot is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show("02-main", main);
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        PreferenceScreen rows = header.getPreferenceScreen();
        // Shot numbers carry on from 03, after the splash (01) and main screen (02) shots.
        int shot = 3;
        for (int i = 0; i < rows.getPreferenceCount(); i++) {
            Preference row = rows.getPreference(i);
            // A row without a fragment class name has nothing to open, so it gets no screenshot
            // and no Back press.
            if (row.getFragment() == null) continue;
            main.onPreferenceStartFragment(header, row);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Fragment opened = main.getSupportFragmentManager().findFragmentById(R.id.settings);
            // The name is the two-digit shot number plus the opened fragment's simple name; for
            // example, shot 3 opening BasicFragment gives 03-BasicFragment.
            show(String.format("%02d-%s", shot++, opened.getClass().getSimpleName()), main);
            // Back is expected to return to the header list, so the next row is opened from the
            // same starting point.
            main.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // This is skipped if any step above throws, so the server is only stopped on a clean run.
        server.stop();
    }

    private static void show(String name, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int w = 1233, h = 2673;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, which does no harm here; the path
        // is relative to the working directory of the run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the views depth first. A view that is not VISIBLE is skipped with its whole subtree,
     * and each TextView with non-empty text adds one indented line; buttons count too, since they
     * extend TextView.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
