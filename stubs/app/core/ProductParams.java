/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

/** One product of a purchase flow, read from its builder (value: ProductInfo, extra: offer token). */
public final class ProductParams {
    public final ProductInfo productInfo;
    public final String offerToken;

    public ProductParams(ActivityHolder builder) {
        this.productInfo = (ProductInfo) builder.value;
        this.offerToken = (String) builder.extra;
    }
}
