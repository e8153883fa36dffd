package inc.trilokia.pubgfxtool.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.BillingManager;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.activities.PremiumFeaturesFragment;
import inc.trilokia.pubgfxtool.ads.AdsManager;
import inc.trilokia.pubgfxtool.ads.AppOpenManager;
import inc.trilokia.pubgfxtool.free.R;

@RunWith(RobolectricTestRunner.class)
public class PremiumAdsTest {

    @Test
    public void buyingRemoveAdsEndsUnavailableAndNothingIsOwned() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PremiumFeaturesFragment premium = AboutTest.open(main, "premium", PremiumFeaturesFragment.class);
        Preference removeAds = premium.findPreference("btn_remove_ads");
        // No price without the store: the bare title.
        assertEquals(main.getString(R.string.remove_ads_title), removeAds.getTitle().toString());

        removeAds.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.remove_ads_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.isPurchased(main));
        assertFalse(main.getSharedPreferences("ad_free", 0).getBoolean("owned", false));
        assertTrue(removeAds.isSelectable());
    }

    @Test
    public void gatedActionStillRunsWhenNoAdLoads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdsManager.initialize(main);
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] ran = {false};
        AdsManager.showAdDialog(main, () -> ran[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);

        // The start step waiting for an app-open ad goes on as well.
        final boolean[] started = {false};
        AppOpenManager.showAdWithDelay(main, () -> started[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started[0]);
    }
}
