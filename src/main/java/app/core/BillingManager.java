package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import inc.trilokia.pubgfxtool.ads.AdFreeBilling;

/**
 * Remove-ads ownership for the rest of the app. The answer is cached in owned and in the "ad_free"
 * prefs ("owned"), which AdFreeBilling writes when the store reports the purchase. Removing ads is
 * the only paid state there is, so premium, purchased and ads-removed are all the same answer.
 */
public final class BillingManager {
    /**
     * Volatile, so a value written on one thread is seen by readers on any other thread without
     * locking.
     */
    public static volatile boolean owned;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Run (by CounterTask kind 0) whenever the ownership or the price has been read again. */
    public static Runnable purchaseCallback;

    /** Reads the cached ownership, then asks the store again. */
    public static void init(Context context) {
        // Mode 0 is MODE_PRIVATE. The cached answer is read before the store is asked, so the app
        // starts from the last known state.
        owned = context.getApplicationContext().getSharedPreferences("ad_free", 0).getBoolean("owned", false);
        AdFreeBilling.refresh(context);
    }

    /**
     * Either source counts, so an ownership saved to prefs is honoured even before init has run.
     */
    public static boolean isOwned(Context context) {
        return owned || context.getApplicationContext().getSharedPreferences("ad_free", 0).getBoolean("owned", false);
    }

    public static boolean isPurchased(Context context) {
        return isOwned(context);
    }

    public static boolean isPremium(Context context) {
        return isOwned(context);
    }

    public static boolean adsRemoved(Context context) {
        return isOwned(context);
    }

    public static void buy(Activity activity) {
        AdFreeBilling.buy(activity);
    }

    public static void connect(Activity activity) {
        AdFreeBilling.refresh(activity);
    }
}
