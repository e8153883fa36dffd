/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ListUtils {
    /** An unmodifiable copy; null elements are refused. */
    public static List copyOf(Collection items) {
        for (Object o : items) {
            if (o == null) throw new NullPointerException("null element");
        }
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
