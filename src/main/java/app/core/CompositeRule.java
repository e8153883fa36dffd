/*
 * Matcher that joins several RequestMatcher objects with logical AND: matches returns true only
 * when every stored matcher accepts both requests, and toString lists the matchers separated by
 * spaces.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

public final class CompositeRule extends app.core.SelectorGroup {

    public CompositeRule(List matchers) {
        this.selectors.addAll(matchers);
        // count fixes the loop bound at the list size reached during construction, so matchers
        // added to selectors later are not checked by matches.
        this.count = selectors.size();
    }

    public CompositeRule(RequestMatcher... matchers) {
        this(Arrays.asList(matchers));
    }

    @Override
    public final boolean matches(final Request request, final Request request2) {
        // Stops at the first matcher that rejects; with no matchers the result is true.
        for (int i = 0; i < this.count; ++i) {
            if (!((RequestMatcher) this.selectors.get(i)).matches(request, request2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        return TextJoiner.join(" ", this.selectors);
    }
}
