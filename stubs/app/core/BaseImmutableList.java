/* Stand-in for the Play Billing library (not served; its internals are renamed in app.core): the billing service answers "billing unavailable". Only the members the app calls. */
package app.core;

import java.util.AbstractList;

/** The library's immutable list base. */
public abstract class BaseImmutableList extends AbstractList {
    public abstract int copyInto(Object[] dest);

    public abstract int length();

    public abstract int offset();

    public abstract boolean isPartial();

    public abstract Object[] internalArray();
}
