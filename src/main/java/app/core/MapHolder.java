/*
 * Wraps a new empty HashMap, built the same way for kind 1, kind 2 or any other kind; sharedHolder
 * is a MapFactory created with kind 1.
 */
package app.core;

import java.util.HashMap;

public final class MapHolder {
    public final HashMap map;

    public MapHolder(int kind) {
        switch (kind) {
            case 1:
                map = new HashMap<>();
                return;
            case 2:
                map = new HashMap<>();
                return;
            default:
                map = new HashMap<>();
                return;
        }
    }

    /**
     * Shared factory instance.
     */
    public static final MapFactory sharedHolder = new MapFactory(1);
}
