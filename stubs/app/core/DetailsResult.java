/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import java.util.List;

/** The product details a query found. */
public final class DetailsResult {
    public final List details;

    public DetailsResult(List details) {
        this.details = details;
    }
}
