/*
 * Shows app open ads when the app returns to the foreground, and lets callers show one before
 * continuing a flow. It watches process start through ProcessLifecycleOwner and tracks the current
 * activity through activity callbacks. It keeps one cached AppOpenAd, reloaded when missing or
 * older than two hours. Every show path first checks ad removal and a last-shown timestamp in
 * SharedPreferences, which sets a ten-minute cooldown. showAdWithDelay, reached through the static
 * instance set by the constructor, waits up to four seconds for a load. It parks the caller's
 * callback in pendingOnComplete, which the load result, the ad's dismissal or a timeout runs and
 * clears.
 */
package inc.trilokia.pubgfxtool.ads;

import app.core.BillingManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.concurrent.TimeUnit;

public class AppOpenManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String AOA_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";

    private final Application app;
    /**
     * The cached ad. It is non-null only from a successful load until the ad is shown (or fails to
     * show).
     */
    private AppOpenAd appOpenAd;
    /**
     * Set from elapsedRealtime, so wall-clock changes do not affect the two-hour freshness check.
     */
    private long adLoadTimeMs = 0;
    /**
     * True from showAdNow until dismissal or failure. While set, the foreground path does not
     * show, and delayed requests queue instead of starting a second ad.
     */
    private boolean isShowing = false;
    /**
     * Keeps a second load from starting while one is still in flight.
     */
    private boolean isLoading = false;
    /**
     * The activity most recently started or resumed. It becomes null after that activity stops,
     * and then shows are given no activity.
     */
    private Activity currentActivity;

    // Remember if we should chain the pending callback after dismiss
    private Runnable pendingOnComplete;

    private static final String PREFS = "aoa_prefs";
    private static final String KEY_LAST_SHOWN_MS = "last_shown";
    /**
     * Ten minutes. Example: the last ad was shown 4 minutes ago, so 240,000 ms < 600,000 ms and
     * the show is skipped, though a load is still requested.
     */
    private static final long COOLDOWN_MS = java.util.concurrent.TimeUnit.MINUTES.toMillis(10);

    /**
     * Set by the constructor, so the newest manager wins. While it is null, showAdWithDelay just
     * runs the callback.
     */
    private static AppOpenManager instance;

    public static final int DEFAULT_FLAG = 0;

    // Minimum gap since the last shown ad before another one may be shown
    private static final long SHORT_GAP_SKIP_MS = java.util.concurrent.TimeUnit.SECONDS.toMillis(30);

    // Show-with-delay support
    private Handler timeoutHandler = new Handler(android.os.Looper.getMainLooper());
    /**
     * The current four-second timeout. It is kept so that load results and dismissals can cancel
     * it before it fires.
     */
    private Runnable timeoutRunnable;
    /**
     * The activity to show on if a pending load succeeds. It is cleared together with
     * pendingOnComplete.
     */
    private Activity pendingActivity;

    public AppOpenManager(Application app) {
        instance = this;

        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Preloads right away so an ad may already be cached by the first foreground event.
        maybeLoadAd();
    }

    private boolean adsRemoved() { return BillingManager.adsRemoved(app); }

    // ================= Freshness / state =================

    private boolean isAdFresh() {
        if (appOpenAd == null) return false;
        long twoHours = java.util.concurrent.TimeUnit.HOURS.toMillis(2);
        // Example: an ad loaded at elapsedRealtime 1,000,000 ms is 7,300,000 ms old at 8,300,000
        // ms. That is over the 7,200,000 ms limit, so it is stale and maybeLoadAd will replace it.
        return (SystemClock.elapsedRealtime() - adLoadTimeMs) < twoHours;
    }

    // ================= Pending callback helper =================

    private void runPendingOnComplete() {
        if (pendingOnComplete != null) {
            // The fields are cleared before the callback runs, so the callback can start a new
            // delayed request without it being wiped afterwards.
            Runnable pending = pendingOnComplete;
            pendingOnComplete = null;
            pendingActivity = null;
            pending.run();
        }
    }

    // ================= Ad load =================
    private void maybeLoadAd() {
        if (adsRemoved()) return;
        // At most one load is in flight and at most one fresh ad is held; a stale one is replaced.
        if (isLoading) return;
        if (isAdFresh()) return;

        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(app, AOA_UNIT_ID, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                adLoadTimeMs = SystemClock.elapsedRealtime();
                isLoading = false;

                // If someone requested delayed show while we were loading, show now
                if (pendingOnComplete != null) {
                    // A load that succeeds inside the wait window cancels the timeout and shows at
                    // once on the requester's activity. A load that finishes after the timeout
                    // finds pendingOnComplete null and just caches the ad.
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    Runnable pending = pendingOnComplete;
                    Activity activity = pendingActivity;
                    pendingOnComplete = null;
                    pendingActivity = null;
                    showAdNow(activity, pending);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                appOpenAd = null;
                isLoading = false;

                // If someone requested delayed show, run their callback now
                if (pendingOnComplete != null) {
                    // A failed load ends the wait early, so the callback runs with no ad instead
                    // of after the full four seconds.
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    Runnable pending = pendingOnComplete;
                    pendingOnComplete = null;
                    pendingActivity = null;
                    pending.run();
                }
            }
        });
    }


    // ================= Cooldown =================

    private void saveLastShownNow() {
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_LAST_SHOWN_MS, System.currentTimeMillis())
                .apply();
    }

    private boolean shouldSkipByCooldown() {
        long last = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_SHOWN_MS, 0L);
        // With no stored value, last is 0 and the difference is the whole epoch time, so the
        // cooldown does not block a first show.
        return (System.currentTimeMillis() - last) < COOLDOWN_MS;
    }

    // ================= Skip conditions =================

    // Short-gap guard: skips the ad if one was shown very recently
    private boolean shouldSkipByShortGap() {
        long last = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_SHOWN_MS, 0L);
        // Reads the same stored timestamp as the cooldown, but with a 30-second window.
        return (System.currentTimeMillis() - last) < SHORT_GAP_SKIP_MS;
    }

    // ================= Show paths =================

    private void showAdIfAvailable() {
        if (adsRemoved()) return;

        // Each skip still requests a load, so a fresh ad can be cached for the next foreground
        // event.
        if (shouldSkipByCooldown()) {
            maybeLoadAd();
            return;
        }

        if (shouldSkipByShortGap()) {
            maybeLoadAd();
            return;
        }

        if (!isAdFresh() || isShowing) {
            maybeLoadAd();
            return;
        }

        // Foreground shows pass no callback. The ad goes to whichever activity was last started or
        // resumed.
        showAdNow(currentActivity, null);
    }

    private void showAdNow(Activity activity, @Nullable Runnable onComplete) {
        // Precondition: appOpenAd is non-null. Each caller ensures this through isAdFresh or a
        // load that has just finished.
        isShowing = true;

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdDismissedFullScreenContent() {
                isShowing = false;
                appOpenAd = null;
                // Only a dismissed ad writes the timestamp, so a failed show does not start the
                // ten-minute cooldown.
                saveLastShownNow();
                maybeLoadAd();

                if (onComplete != null) onComplete.run();

                // If someone delayed while showing, we chain their callback now
                if (pendingOnComplete != null) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    Runnable pending = pendingOnComplete;
                    pendingOnComplete = null;
                    pending.run();
                }
            }

            @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                isShowing = false;
                appOpenAd = null;
                maybeLoadAd();

                if (onComplete != null) onComplete.run();

                if (pendingOnComplete != null) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    Runnable pending = pendingOnComplete;
                    pendingOnComplete = null;
                    pending.run();
                }
            }
        });

        if (activity != null) {
            appOpenAd.show(activity);
        } else {
            // With no activity nothing is shown. The ad stays cached, since appOpenAd is not
            // cleared, and both callbacks run so the caller's flow continues.
            isShowing = false;
            if (onComplete != null) onComplete.run();
            if (pendingOnComplete != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                Runnable pending = pendingOnComplete;
                pendingOnComplete = null;
                pending.run();
            }
        }
    }


    // ================= Lifecycle callbacks =================

    @Override public void onStart(@NonNull LifecycleOwner owner) {
        // Process-level onStart fires when the app as a whole comes to the foreground, not for
        // each activity.
        showAdIfAvailable();
    }

    @Override public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(@NonNull Activity activity) { this.currentActivity = activity; }
    @Override public void onActivityResumed(@NonNull Activity activity) { this.currentActivity = activity; }
    @Override public void onActivityPaused(@NonNull Activity activity) {}
    /**
     * Clears only if the stopped activity is still the tracked one, because the next activity
     * starts before the previous one stops, and that newer activity must stay tracked.
     */
    @Override public void onActivityStopped(@NonNull Activity activity) { if (currentActivity == activity) currentActivity = null; }
    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
    @Override public void onActivityDestroyed(@NonNull Activity activity) { if (currentActivity == activity) currentActivity = null; }

// ===== Helpers for “delay 4s” =====

    /** Shows an AOA now if already loaded; otherwise wait up to 4s (one-shot). */
    public static void showAdWithDelay(Activity activity, Runnable onComplete) {
        AppOpenManager inst = AppOpenManager.instance;
        // No instance → just continue flow
        if (inst == null) { if (onComplete != null) onComplete.run(); return; }
        inst.showAdWithDelayInternal(activity, onComplete);
    }

    /**
     * Fires after the wait and releases the parked callback with no ad. A load result or dismissal
     * that comes first removes it from the handler.
     */
    static final class LoadTimeout implements Runnable {
        private final AppOpenManager manager;

        LoadTimeout(AppOpenManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.runPendingOnComplete();
        }
    }

    /** Queues onComplete behind a callback that is already waiting, so that both run once. */
    private void queuePending(Runnable onComplete) {
        Runnable earlier = pendingOnComplete;
        // Example: request A is waiting when request B arrives, so the pending runnable becomes A
        // then B. A later request C wraps that into A, B, C, and each runs once when the wait
        // ends.
        pendingOnComplete = earlier == null ? onComplete : () -> {
            earlier.run();
            if (onComplete != null) onComplete.run();
        };
    }

    /** Internal implementation with waiting window. */
    private void showAdWithDelayInternal(Activity activity, Runnable onComplete) {
        // Ads removed or shown recently → just continue
        if (adsRemoved() || shouldSkipByCooldown() || shouldSkipByShortGap()) {
            if (onComplete != null) onComplete.run();
            maybeLoadAd(); // prefetch for next time
            return;
        }

        // If a show is already in progress, don’t stack requests
        if (isShowing) {
            // Queue the callback; it runs after the current ad closes
            queuePending(onComplete);
            return;
        }

        if (isAdFresh()) {
            // Already ready → show immediately
            showAdNow(activity, onComplete);
        } else {
            // Wait up to 4 seconds for a load attempt to complete
            pendingActivity = activity;
            // A later request replaces pendingActivity, so the ad shows on the newest requester's
            // activity while every queued callback still runs.
            queuePending(onComplete);

            // A request already waiting shares the new timeout.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = new LoadTimeout(this);
            // The timeout is 4000 ms, posted on the main-looper handler, so it runs on the UI
            // thread.
            timeoutHandler.postDelayed(timeoutRunnable, 4000);

            // Kick a load
            maybeLoadAd();
        }
    }
}
