package app.core;

import java.lang.ref.WeakReference;

// Weak reference that carries an extra value next to its referent.
public final class TaggedWeakReference extends WeakReference {

    /**
     * Held strongly, so the tag stays reachable after the referent is collected.
     */
    public final Object tag;

    public TaggedWeakReference(TrackedObject referent, Object tag) {
        super(referent);
        this.tag = tag;
    }
}
