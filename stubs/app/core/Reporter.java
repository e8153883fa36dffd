/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import android.content.Context;

/** The client used when the billing-overrides testing meta-data is on. */
public final class Reporter extends PlayBillingClientImpl {
    public Reporter(MediaSourceFactory config, Context context, PurchaseListener listener, BillingOverrides overrides) {
        super(config, context, listener, overrides);
    }

    public Reporter(MediaSourceFactory config, Context context, BillingOverrides overrides) {
        super(config, context, overrides);
    }
}
