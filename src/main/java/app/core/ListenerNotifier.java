/*
 * Fans a boolean result out to each listener held by the registry, copying the listener set before
 * any callback runs.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;

public final class ListenerNotifier implements BooleanCallback {

    public final ListenerRegistry lifecycleRegistry;

    public ListenerNotifier(ListenerRegistry lifecycleRegistry) {
        this.lifecycleRegistry = lifecycleRegistry;
    }

    @Override
    public final void onResult(boolean z) {
        Constants.assertMainThread();
        ArrayList arrayList;
        // Copy under the registry's lock so listeners can change while being notified.
        synchronized (lifecycleRegistry) {
            arrayList = new ArrayList<>((HashSet) lifecycleRegistry.listeners);
        }

        // Listeners run outside the lock, so one added or removed during notification only affects
        // the next call. Call order follows HashSet iteration and is unspecified.
        for (BooleanCallback callback : (ArrayList<BooleanCallback>) arrayList) {
            callback.onResult(z);
        }
    }
}
