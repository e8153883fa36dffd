/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

/** A one-time purchase offer: its display price and the token that buys it. */
public final class PricingOffer {
    public final String formattedPrice;
    public final String offerToken;

    public PricingOffer(String formattedPrice, String offerToken) {
        this.formattedPrice = formattedPrice;
        this.offerToken = offerToken;
    }
}
