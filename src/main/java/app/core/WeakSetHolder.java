package app.core;

import java.util.Collections;
import java.util.WeakHashMap;

public final class WeakSetHolder {
    // Builds a weak-keyed set that is not kept.
    static {
        // This runs once, when the class is initialized.
        Collections.newSetFromMap(new WeakHashMap());
    }
}
