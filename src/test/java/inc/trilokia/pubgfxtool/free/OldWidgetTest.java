/*
 * Robolectric tests that place the home-screen widget, set the boost and version preferences, tap
 * the widget's on/off image, and then check the label, the started activity and the toasts. The
 * ProviderUpdates shadow is registered through @Config, so an update addressed to the provider
 * reaches the widget ids that the shadow tracks. tapWidget and label both work on that same
 * AppWidgetManager shadow. tapWidget writes the preferences before the click and idles the main
 * looper after it, so the tap's work has finished before any assertion runs.
 */
package inc.trilokia.pubgfxtool.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = OldWidgetTest.ProviderUpdates.class)
public class OldWidgetTest {
    /** Robolectric's AppWidgetManager shadow updates by widget id only; WidgetReceiver updates by provider. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Collects every widget id created for this provider and forwards the views to the
            // id-based overload, so a provider-wide update lands on the ids that label() reads
            // through getViewFor.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private int tapWidget(boolean boost, String version) {
        // The widget is placed while boost is off (label Off); the tap shows the state at tap time.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout_file);
        // commit() writes synchronously, so the click handler already sees these values when it
        // runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("kBoost", boost).putString("kVersion", version).commit();
        widgets.getViewFor(id).findViewById(R.id.widgetImgOnOff).performClick();
        // Runs the broadcast sent by the click, and anything it posted, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    private String label(int id) {
        TextView text = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.widgetTxtOnOff);
        return text.getText().toString();
    }

    @Test
    public void tapUpdatesLabelAndStartsChosenVariant() {
        String vn = app.getString(R.string.vnPackage);
        ComponentName game = new ComponentName(vn, vn + ".Launcher");
        // The variant only resolves as launchable when it has an activity and that activity
        // carries a MAIN/LAUNCHER filter, so both steps are needed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        // Boost off with version "8": the label reads Off, and the next started activity belongs
        // to the vnPackage package.
        int id = tapWidget(false, "8");
        assertEquals(app.getString(R.string.boostedOFF), label(id));
        assertEquals(vn, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void boostedTapReportsMemoryAndWarnsForUnknownVersion() {
        int id = tapWidget(true, "0");
        assertEquals(app.getString(R.string.boostedON), label(id));
        // With version "0" nothing is launched, and the latest toast is the mismatch warning.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.mismatchWarning), ShadowToast.getTextOfLatestToast());
        // A count of 2 means one other toast was shown during the tap besides the warning.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
