/*
 * Tests for the older language picker and welcome screens, run on a plain Application. Both
 * screens read and write the "trilokia" preferences: the picker stores applang and clears
 * IsFirstTimeLaunchLang, and the welcome screen pages through its texts and clears
 * IsFirstTimeLaunchhelps. Each screen hands off to the next with an intent that the Robolectric
 * shadow records. On a later launch both flags are already false, so the two screens finish at
 * once and pass straight on to the main screen.
 */
package inc.trilokia.pubgfxtool.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Config annotation runs the tests on the platform Application instead of the one the manifest
 * names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldLangWelcomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is private mode; this "trilokia" store holds the launch flags and the chosen language
     * index.
     */
    private final SharedPreferences store = app.getSharedPreferences("trilokia", 0);

    @Test
    public void pickerStoresChoiceAndWelcomeLeadsToOldScreen() {
        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        // Index 3 is expected to be stored as applang 3 and to give the welcome screen the "ru"
        // locale.
        lang.langSpinner.setSelection(3);
        lang.langButton.performClick();
        assertEquals(3, store.getInt("applang", 0));
        assertFalse(store.getBoolean("IsFirstTimeLaunchLang", true));
        // The picker finishes itself after starting the welcome screen.
        assertTrue(lang.isFinishing());
        Intent next = shadowOf(lang).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is passed on, so the welcome screen starts as it would after the
        // picker.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals("ru", welcome.getResources().getConfiguration().locale.getLanguage());
        TextView text = welcome.findViewById(R.id.welcomeText);
        assertEquals(app.getString(R.string.welcome_page1), text.getText().toString());
        // Two Next taps move from page 1 to page 3; the third tap ends the welcome and opens the
        // main screen.
        welcome.findViewById(R.id.btnNext).performClick();
        welcome.findViewById(R.id.btnNext).performClick();
        assertEquals(app.getString(R.string.welcome_page3), text.getText().toString());
        welcome.findViewById(R.id.btnNext).performClick();
        assertFalse(store.getBoolean("IsFirstTimeLaunchhelps", true));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // First launch: the old screen still prepares its save folders next.
        assertTrue(store.getBoolean("IsFirstTimeLaunchs", true));
    }

    @Test
    public void laterLaunchSkipsPickerAndWelcome() {
        // Both first-launch flags are already false, so neither screen should show its content.
        store.edit().putBoolean("IsFirstTimeLaunchLang", false).putBoolean("IsFirstTimeLaunchhelps", false).commit();
        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        assertTrue(lang.isFinishing());
        Intent next = shadowOf(lang).getNextStartedActivity();
        // Only create() is run, because the welcome screen finishes during onCreate.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).create().get();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Unlike the first launch, IsFirstTimeLaunchs is expected to be false here.
        assertFalse(store.getBoolean("IsFirstTimeLaunchs", true));
    }
}
