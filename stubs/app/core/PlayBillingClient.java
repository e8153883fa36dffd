/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import android.app.Activity;

public abstract class PlayBillingClient {
    public abstract void startConnection(BillingStateListener listener);

    public abstract void queryProductDetailsAsync(QueryParams params, StartupCallback listener);

    public abstract void acknowledgePurchase(NamedState params, ExitAnimationListener listener);

    public abstract ErrorLevel launchBillingFlow(Activity activity, PurchaseFlowParams params);
}
