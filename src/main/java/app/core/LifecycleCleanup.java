/*
 * Listener that acts only on destroy, removing its lifecycle key from the registry's map; start
 * and stop do nothing.
 */
package app.core;

import androidx.lifecycle.Lifecycle;

import java.util.HashMap;

/**
 * Removes the {@link Lifecycle}'s entry from the registry when it is destroyed.
 */
public final class LifecycleCleanup implements LifecycleListener {
    public final Lifecycle lifecycle;
    public final ActivityHolder registry;

    public LifecycleCleanup(ActivityHolder registry, Lifecycle lifecycle) {
        this.registry = registry;
        this.lifecycle = lifecycle;
    }

    /**
     * lifecycleMap must actually be a HashMap or the cast throws, and removing a key that is
     * already gone leaves the map unchanged.
     */
    @Override
    public final void onDestroy() {
        ((HashMap) this.registry.lifecycleMap).remove(this.lifecycle);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
