/*
 * Robolectric tests of the premium screen and the ad gate. The first checks that buying ad removal
 * with no store reachable ends in a toast and leaves nothing owned, either in BillingManager or in
 * the ad_free preferences. The others check that an action gated by AdsManager.showAdDialog, and
 * start steps waiting in AppOpenManager.showAdWithDelay, still run when no ad loads or when a
 * loaded ad fails to show. They also check that a failed ad is requested again.
 */
package inc.trilokia.pubgfxtool.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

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

        // With no store connection, the click must end in the unavailable toast and not in a
        // purchase.
        removeAds.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.remove_ads_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.isPurchased(main));
        assertFalse(main.getSharedPreferences("ad_free", 0).getBoolean("owned", false));
        // The row stays selectable after the failed attempt.
        assertTrue(removeAds.isSelectable());
    }

    @Test
    public void gatedActionStillRunsWhenNoAdLoads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // initialize is called by hand so AdsManager starts its loads; the idle lets whatever they
        // post run before the dialog is used.
        AdsManager.initialize(main);
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] ran = {false};
        AdsManager.showAdDialog(main, () -> ran[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button accepts an ad; with none loaded, the gated action must run anyway.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);

        // The start step waiting for an app-open ad goes on as well, and so does a second step
        // that asks while the first one waits.
        final boolean[] started = {false, false};
        AppOpenManager.showAdWithDelay(main, () -> started[0] = true);
        AppOpenManager.showAdWithDelay(main, () -> started[1] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started[0]);
        assertTrue(started[1]);
    }

    @Test
    public void adThatFailsToShowRunsTheActionAndIsLoadedAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FullScreenContentCallback[] shown = new FullScreenContentCallback[2];
        // The anonymous subclasses keep the callback AdsManager registers and show nothing, so the
        // failure can be fired by hand.
        AdsManager.rewardedAd = new RewardedAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                shown[0] = callback;
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
            }
        };
        AdsManager.interstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                shown[1] = callback;
            }

            @Override
            public void show(Activity activity) {
            }
        };
        // i indexes shown, so round 0 fails the rewarded ad's callback and round 1 the
        // interstitial's.
        for (int i = 0; i < 2; i++) {
            final boolean[] ran = {false};
            AdsManager.showAdDialog(main, () -> ran[0] = true);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The rewarded ad goes first, then the interstitial; each one fails to show.
            shown[i].onAdFailedToShowFullScreenContent(new AdError(0, "show failed"));
            // The action can only have run from the failure callback, because the fake show()
            // never reports a reward or a close.
            assertTrue(ran[0]);
            // A new ad of the same kind is requested: its answer is on its way.
            assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
            // Draining the looper lets the new request settle before the next round opens another
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
