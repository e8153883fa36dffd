/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

/** Details of one product: id, type and its one-time offer. */
public final class ProductInfo {
    public final String productId;
    private final String productType;
    private final PricingOffer pricingOffer;

    public ProductInfo(String productId, String productType, PricingOffer pricingOffer) {
        this.productId = productId;
        this.productType = productType;
        this.pricingOffer = pricingOffer;
    }

    public PricingOffer getPricingOffer() {
        return pricingOffer;
    }

    public String getProductType() {
        return productType;
    }
}
