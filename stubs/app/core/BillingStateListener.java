/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

public interface BillingStateListener {
    void onBillingSetupFinished(ErrorLevel result);

    void onBillingServiceDisconnected();
}
