/*
 * Matches listener holders by the callback they wrap.
 */
package app.core;

import java.util.function.Predicate;

/** Listener-list filters. 2: the holder of this callback. */
public final class FilterPredicate implements Predicate {
    public final ShizukuCallback callback;
    public final int kind;

    public FilterPredicate(ShizukuCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object holder) {
        // Uses identity rather than equals, so only the same callback object matches; kind is
        // never consulted.
        return ((ShizukuListener) holder).listener == callback;
    }
}
