/*
 * Holds the application Context and three volatile fields, and reads a single boolean flag from
 * the app's own manifest metadata.
 */
package app.core;

import android.content.Context;

public final class BillingOverrides {

    public final Context appContext;
    /**
     * Only declared here; volatile makes a write on one thread visible to reads on other threads.
     */
    public volatile PurchaseListener serviceSession;
    public volatile MediaSourceFactory clientConfig;
    public volatile boolean connecting;

    public BillingOverrides(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, without which metaData would be null. Any failure,
     * including absent metadata, yields false.
     */
    public final boolean isOverridesTestingEnabled() {
        try {
            Context context = this.appContext;
            return
            context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData
                    .getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting",
                            false);
        } catch (Exception e) {
            return false;
        }
    }
}
