/*
 * Defers one of two AdFreeBilling calls so it can run later as a Runnable, carrying the billing
 * object, product list and context.
 */
package app.core;

import android.content.Context;

import inc.trilokia.pubgfxtool.ads.AdFreeBilling;

import java.util.List;

/**
 * Executes tracked ad-free billing tasks.
 */
public final class AdFreeBillingTask implements Runnable {
    public final int mType;
    public final Context context;
    public final ErrorLevel billing;
    public final List products;

    /**
     * The argument order picks the mode: billing first gives type 0, which calls onOwnedQueried.
     */
    public AdFreeBillingTask(final ErrorLevel billingClient, final List purchases, final Context appContext) {
        this.mType = 0;
        this.billing = billingClient;
        this.products = purchases;
        this.context = appContext;
    }

    /**
     * Context first gives type 1, which calls forwardPurchasesUpdated.
     */
    public AdFreeBillingTask(final Context appContext, final ErrorLevel billingClient, final List purchases) {
        this.mType = 1;
        this.context = appContext;
        this.billing = billingClient;
        this.products = purchases;
    }

    @Override
    public final void run() {
        // Any type other than 0 takes the default branch.
        switch (this.mType) {
            case 0:
                AdFreeBilling.onOwnedQueried(this.billing, this.products, this.context);
                break;
            default:
                AdFreeBilling.forwardPurchasesUpdated(this.billing, this.products, this.context);
                break;
        }
    }
}
