/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

/** Subscription replacement part of a purchase flow (unused for one-time products). */
public final class SubscriptionUpdate {
    public final int kind;
    public String oldPurchaseToken;
    public String originalTransactionId;
    public int replacementMode;

    public SubscriptionUpdate(int kind) {
        this.kind = kind;
    }
}
