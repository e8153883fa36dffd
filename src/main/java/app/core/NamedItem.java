/*
 * Abstract named unit of work with a flag, a mutable owner and a timestamp. Subclasses implement
 * runOnce, which returns a long.
 */
package app.core;

public abstract class NamedItem {
    public final String name;
    public final boolean flag;
    public ItemOwner owner;

    public long timestamp;

    public NamedItem(String name, boolean flag) {
        Preconditions.checkNotNull(name, "name");
        this.name = name;
        this.flag = flag;
        // -1 is the starting timestamp, set before any value is assigned later.
        timestamp = -1;
    }

    public final String toString() {
        return this.name;
    }

    public abstract long runOnce();
}
