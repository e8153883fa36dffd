/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import java.util.concurrent.Callable;

/** Asks the billing service for the owned purchases of one type; the answer goes to the listener. */
public final class OwnedPurchasesTask implements Callable {
    public final PlayBillingClientImpl client;
    public final PurchaseListener listener;
    public final String productType;

    public OwnedPurchasesTask(PlayBillingClientImpl client, PurchaseListener listener, String productType) {
        this.client = client;
        this.listener = listener;
        this.productType = productType;
    }

    @Override
    public Object call() {
        listener.onPurchasesResult(client.unavailableResult(), ImmutableObjectList.EMPTY);
        return null;
    }
}
