/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** Parameters of a purchase flow. */
public final class PurchaseFlowParams {
    public boolean hasOfferToken;
    public boolean personalized;
    public String extra;
    public String secondaryExtra;
    public SubscriptionUpdate subscriptionUpdate;
    public ArrayList tags;
    public List productParams;
}
