/*
 * Puts features behind a watch-an-ad dialog and holds the cached full-screen ads that the dialog
 * plays. initialize starts the Mobile Ads SDK on a background thread, and its completion callback
 * loads one rewarded and one interstitial ad into the two static fields. showAdDialog offers
 * watch, cancel or upgrade. Watching plays the rewarded ad if one is cached, otherwise the
 * interstitial, otherwise a remote fallback promo, and the caller's onAdComplete runs once the
 * chosen path allows it. When BillingManager reports ads removed, both initialization and the
 * dialog are skipped, and the callback runs at once.
 */
package inc.trilokia.pubgfxtool.ads;

import app.core.AdConfigManager;
import app.core.ChooserLauncher;
import app.core.BillingManager;
import core.FallbackAdHelper;
import app.core.PromoItem;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.other.MyApplication;

public class AdsManager {
    private static final String TAG = "AdsManager";

    /**
     * Runnable for the ads-init thread. It holds only the context it is given, which initialize
     * passes as the application context, so the thread keeps no Activity alive.
     */
    private static class StartupTask implements Runnable {
        private final android.content.Context context;

        StartupTask(android.content.Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            initializeMobileAds(context);
        }
    }

    /**
     * Neutral-button listener of the ad dialog. It captures the activity so the upgrade list can
     * be built from it after the click.
     */
    private static class UpgradeButtonListener implements DialogInterface.OnClickListener {
        private final android.app.Activity activity;

        UpgradeButtonListener(android.app.Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            openUpgradeChoices(activity, dialog, which);
        }
    }

    /**
     * Holds the last interstitial that loaded, or null when none is ready. A failed load clears
     * it, and so does showing the ad or failing to show it, so a spent ad is not reused and a new
     * load is requested.
     */
    @Nullable
    public static InterstitialAd interstitialAd;
    /**
     * Works the same way as interstitialAd, but for the rewarded ad. When it is non-null, the
     * watch button plays it in preference to the interstitial.
     */
    public static RewardedAd rewardedAd;

    /**
     * Initializes Google Mobile Ads off the main thread.
     */
    public static void initialize(Activity act) {

        // If ads are removed, do not initialize ads
        if (BillingManager.adsRemoved(act)) {
            return;
        }

        // Only the application context crosses to the background thread, so the passed Activity is
        // not referenced once this method returns.
        final android.content.Context appCtx = act.getApplicationContext();
        // Both fields stay null until AdsInitCallback reports completion and the first loads
        // finish, so an early watch click goes straight to the remote fallback.
        new Thread(new StartupTask(appCtx), "ads-init").start();
    }

    /**
     * Package-private entry point for StartupTask. The callback object passed here is what
     * triggers the first rewarded and interstitial loads.
     */
    static void initializeMobileAds(android.content.Context context) {
        MobileAds.initialize(context, new AdsInitCallback());
    }

    /**
     * Adds a banner ad row at the bottom of the given preference fragment's screen.
     */
    public static void injectBannerAdPreference(@Nullable PreferenceFragmentCompat fragment) {
        // Returns without changes when there is no fragment, its screen is not built yet, ads are
        // removed, or the category already exists. The last check means repeated calls add only
        // one banner row.
        if (fragment == null) return;
        PreferenceScreen screen = fragment.getPreferenceScreen();
        if (screen == null) return;
        if (BillingManager.adsRemoved(fragment.getContext())) return;
        if (screen.findPreference("banner_ad_category") != null) return;

        PreferenceCategory category = new PreferenceCategory(fragment.requireContext());
        category.setKey("banner_ad_category");
        // large order so it renders at the bottom of the settings list
        category.setOrder(Integer.MAX_VALUE - 2);
        category.setIconSpaceReserved(false);
        screen.addPreference(category);

        // The row uses the same order value as its category, but it only orders the row within
        // that category.
        Preference adRow = new BannerAdPreference(fragment.requireContext());
        adRow.setKey("banner_ad");
        adRow.setOrder(Integer.MAX_VALUE - 2);
        category.addPreference(adRow);
    }

    // Function to load the interstitial ad
    static void loadInterstitialAd() {
        // Each call requests a new ad whether or not one is already cached, and the result
        // overwrites the field.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads against the application context held by MyApplication, so it works from the init
        // callback, which has no Activity.
        InterstitialAd.load(MyApplication.appContext, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The ad was loaded successfully.
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field makes the watch button skip to the next option. This
                        // callback does not retry.
                        interstitialAd = null;
                    }
                });
    }

    // Function to load the rewarded ad
    static void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(MyApplication.appContext, "YOUR_REWARDED_AD_UNIT_ID", adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        // The ad was loaded successfully.
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Same as the interstitial failure path: no retry here, and the watch
                        // button falls through to the interstitial or the fallback.
                        rewardedAd = null;
                    }
                });
    }

    // Function for showing the ad dialog
    public static void showAdDialog(Activity activity, Runnable onAdComplete) {
        // Ads removed → skip ads entirely
        if (BillingManager.adsRemoved(activity)) {
            // With ads removed the gated action runs at once and no dialog appears; a null
            // callback is allowed.
            if (onAdComplete != null) {
                onAdComplete.run();
            }
            return;
        }

        // The positive button starts the ad flow. The negative one only cancels, so the gated
        // action does not run. The neutral one opens the upgrade list.
        MaterialAlertDialogBuilder adBuilder = new MaterialAlertDialogBuilder(activity);
        adBuilder.setTitle(R.string.inf);
        adBuilder.setMessage(R.string.adsnite);
        adBuilder.setPositiveButton(R.string.cnt, new WatchAdListener(activity, onAdComplete));
        adBuilder.setNegativeButton(R.string.cancel, new DialogButtonListener());
        adBuilder.setNeutralButton(R.string.upg, new UpgradeButtonListener(activity));
        adBuilder.show();
    }

    /** Shows a full-screen fallback promo if the config allows it; otherwise runs the callback directly. */
    private static void tryRemoteFullscreenFallback(Activity activity, Runnable onAdComplete) {
        AdConfigManager cfg = AdConfigManager.getConfig(activity);
        // Falls back only when the remote config is enabled, allows fallback ads and reports
        // ready. In every other case, including when no "fullscreen" promo exists, the action runs
        // with no ad.
        if (!cfg.enabled || !cfg.fallbackAds || !AdConfigManager.isReady(activity)) {
            if (onAdComplete != null) onAdComplete.run();
            return;
        }
        PromoItem promo = AdConfigManager.getPromo(activity, "fullscreen");
        if (promo != null) {
            // On this path the callback is handed to FallbackAdHelper and is not run here.
            FallbackAdHelper.showFallback(activity, promo, "fullscreen_fallback", onAdComplete);
        } else {
            if (onAdComplete != null) onAdComplete.run();
        }
    }

    /**
     * Positive-button listener. It carries the activity and the optional callback from
     * showAdDialog into onAdDialogWatchClicked.
     */
    static class WatchAdListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        @Nullable
        private final Runnable onAdComplete; // nullable allowed

        WatchAdListener(Activity activity, @Nullable Runnable onAdComplete) {
            this.activity = activity;
            this.onAdComplete = onAdComplete;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onAdDialogWatchClicked(activity, onAdComplete, dialog, which);
        }
    }

    /**
     * Negative-button listener of the ad dialog. It closes the dialog without running the gated
     * action.
     */
    private static class DialogButtonListener implements DialogInterface.OnClickListener {
        DialogButtonListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelDialog(dialog, which);
        }
    }

    /**
     * Sets the shared flag when the SDK reports the reward. The dismiss callback reads the same
     * array to choose between running the action and offering a retry.
     */
    private static class RewardEarnedListener implements OnUserEarnedRewardListener {
        private final boolean[] earnedReward;

        RewardEarnedListener(boolean[] earnedReward) {
            this.earnedReward = earnedReward;
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            earnedReward[0] = true;
        }
    }

    /**
     * Cancel button of the retry dialog shown after an unfinished rewarded ad. It only closes that
     * dialog, so the action is dropped.
     */
    private static class AdsDialogInternalClickListener implements DialogInterface.OnClickListener {
        AdsDialogInternalClickListener() {
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelDialog(dialog, which);
        }
    }

    // Function for handling ad watching dialog click
    private static void onAdDialogWatchClicked(
            final Activity activity, @Nullable final Runnable onAdComplete, DialogInterface dialog, int which) {

        // Mutable flag for tracking if the user earned a reward
        final boolean[] earnedReward = {false};

        // First, try rewarded ad
        if (rewardedAd != null) {
            // The callback is attached before show so that it covers both dismissal and a failed
            // show. Both paths clear the field and start a new load, so a later dialog can find a
            // rewarded ad again.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAd = null;
                    loadRewardedAd();

                    // Example: the user closes the video before the reward fires, so
                    // earnedReward[0] is still false. The action is withheld and a retry dialog
                    // appears. Try again reopens showAdDialog with the same callback, which then
                    // uses whatever ad is cached by that time.
                    if (earnedReward[0]) {
                        // User earned the reward, execute the callback
                        Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                        if (onAdComplete != null) {
                            onAdComplete.run();
                        }
                    } else {
                        // User did not complete the ad, show popup to retry or cancel
                        new MaterialAlertDialogBuilder(activity)
                                .setTitle("Reward Canceled")
                                .setMessage("You must finish watching the video to apply your settings. Please try again.")
                                .setPositiveButton(R.string.trya, (retryDialog, retryWhich) -> showAdDialog(activity, onAdComplete))
                                .setNegativeButton(R.string.cancel, new AdsDialogInternalClickListener())
                                .show();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    Log.e(TAG, "Ad failed to show fullscreen content: " + adError.getMessage());
                    // A failed show does not block the user: the action still runs as if the ad
                    // had been watched.
                    rewardedAd = null;
                    loadRewardedAd();
                    Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                    if (onAdComplete != null) {
                        onAdComplete.run();
                    }
                }
            });
            // The one-element array lets this listener and the callback above share a flag, which
            // a captured local boolean could not be changed to do.
            rewardedAd.show(activity, new RewardEarnedListener(earnedReward));

        } else if (interstitialAd != null) {
            // If no rewarded ad, show interstitial ad
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                // Interstitials carry no reward, so dismissal and a failed show both run the
                // action after clearing the field and reloading.
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Reset interstitialAd and load a new one
                    interstitialAd = null;
                    loadInterstitialAd();
                    Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                    if (onAdComplete != null) {
                        onAdComplete.run();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    Log.e(TAG, "Interstitial Ad failed to show fullscreen content: " + adError.getMessage());
                    interstitialAd = null;
                    loadInterstitialAd();
                    Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                    if (onAdComplete != null) {
                        onAdComplete.run();
                    }
                }
            });
            interstitialAd.show(activity);
        } else {
            // With neither ad cached, the remote fallback decides, and it may run the action with
            // no ad at all.
            tryRemoteFullscreenFallback(activity, onAdComplete);
        }
    }

    /**
     * Shared by the dialogs' cancel buttons. cancel also closes the dialog, and the which argument
     * is not read.
     */
    public static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    // Method to open upgrade choices dialog
    public static void openUpgradeChoices(Activity activity, DialogInterface dialog, int which) {
        showUpgradeChoices(activity);
    }

    // Method to show upgrade options
    private static void showUpgradeChoices(final Activity activity) {
        String price = null;
        try {
            // getPrice is looked up by name and invoked as a static method with a null receiver.
            // If the method is missing, throws, or returns something other than a String, the
            // exception is swallowed and price stays null.
            price = (String) AdFreeBilling.class.getMethod("getPrice").invoke(null);
        } catch (Exception ignored) {
            // AdFree unavailable
        }

        // Example: a price of "1.99" gives the remove-ads title followed by " (1.99)". With no
        // price, the title appears alone.
        String removeAdsLabel = activity.getString(R.string.remove_ads_title)
                + (price != null ? " (" + price + ")" : "");

        // The item order is the contract with onUpgradeChoiceClicked: index 0 buys ad removal and
        // the other index opens the store listing. Reordering these items means changing that
        // check as well.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.upg)
                .setItems(new CharSequence[]{removeAdsLabel, activity.getString(R.string.remove_ads_get_plus)}, new UpgradeChoiceListener(activity))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // Handle the internal click logic for upgrade choices
    public static void onUpgradeChoiceClicked(Activity activity, DialogInterface dialog, int which) {
        // Any index other than 0 is treated as the second item.
        if (which == 0) {
            BillingManager.buy(activity);
        } else {
            // Passes a market-scheme URI and an https store URI for the same package listing, then
            // shows a tip toast.
            ChooserLauncher.openLink(activity, null, "market://details?id=inc.trilokia.pubgfxtool",
                    "https://play.google.com/store/apps/details?id=inc.trilokia.pubgfxtool");
            Toast.makeText(activity, activity.getString(R.string.stip0), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Item listener for the upgrade list. It forwards the tapped index unchanged.
     */
    private static class UpgradeChoiceListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        UpgradeChoiceListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onUpgradeChoiceClicked(activity, dialog, which);
        }
    }
}
