/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import java.util.List;

/** Parameters of a product-details query: the products (StringPair id/type) asked for. */
public final class QueryParams {
    public List products;
}
