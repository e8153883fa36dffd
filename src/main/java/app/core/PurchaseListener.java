package app.core;

import android.content.Context;

import inc.trilokia.pubgfxtool.ads.AdFreeBilling;

import java.util.List;

/**
 * The billing client's listener: purchase updates and the owned-purchases answer both go to
 * AdFreeBilling with the application context they were asked from.
 */
public final class PurchaseListener {
    /**
     * Passed unchanged to every AdFreeBilling call.
     */
    public final Context source;

    public PurchaseListener(Context context) {
        this.source = context;
    }

    /** A purchase flow has ended (bought, pending, cancelled or failed). */
    public void onPurchasesUpdated(ErrorLevel result, List purchases) {
        // The result and the list go on as received, without being checked here.
        AdFreeBilling.postPurchasesUpdated(result, purchases, source);
    }

    /** The owned purchases the store knows of. */
    public void onPurchasesResult(ErrorLevel result, List purchases) {
        AdFreeBilling.postOwnedQueried(result, purchases, source);
    }
}
