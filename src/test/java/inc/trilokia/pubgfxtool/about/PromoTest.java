/*
 * Checks the promo card. A stored ad config with one header promo makes HeaderFragment show a
 * promo_card row. Dismissing the card removes the row and leaves the hidden native_ad row in its
 * place, and AdConfigManager then returns no promo for the header placement.
 */
package inc.trilokia.pubgfxtool.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.AdConfigManager;
import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @Test
    public void promoCardFromTheConfigIsShownAndDismissed() {
        // The config as a fetch from the backend stores it.
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the config is in place before MainActivity is built.
        AdConfigManager.prefs(app).edit().putString("json", "{\"enabled\":true,\"promos\":[{\"id\":\"p1\","
                + "\"placement\":\"header\",\"title\":\"Try Example\",\"body\":\"A promo body\","
                + "\"buttonText\":\"Get\",\"packageName\":\"com.example.promo\"}]}").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HeaderFragment header = (HeaderFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings);
        Preference card = header.findPreference("promo_card");
        // The card may sit below the visible part of the list. Scrolling to it and idling 500 ms
        // binds its view, so the title and dismiss button can be found through the list.
        header.scrollToPreference(card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TextView title = header.getListView().findViewById(R.id.promo_title);
        assertEquals("Try Example", title.getText().toString());
        header.getListView().findViewById(R.id.promo_dismiss).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The card gives way to the (empty) native-ad row and the promo is not offered again.
        assertNull(header.findPreference("promo_card"));
        assertFalse(header.findPreference("native_ad").isVisible());
        // A dismissed promo must not be returned again for the same placement.
        assertNull(AdConfigManager.getPromo(main, "header"));
    }
}
