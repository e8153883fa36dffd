package core;

import app.core.BillingManager;

import android.content.Context;

/** Whether the cross-promotion may run at all: never for a user who removed the ads. */
public final class PromoGate {
    public static boolean isAllowed(Context context) {
        // Premium status is asked from BillingManager on every call.
        return !BillingManager.isPremium(context);
    }
}
