/*
 * Holds a weak reference to a resource source, registered with a reference queue, and keeps the
 * source's key and, when allowed, a strong handle to its resource.
 */
package app.core;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakResourceReference extends WeakReference {
    public ResourceHandle resource;
    public final boolean keepResource;
    public final DigestableKey key;

    public WeakResourceReference(DigestableKey digestableKey, ResourceSource resourceSource, ReferenceQueue referenceQueue, boolean z) {
        super(resourceSource, referenceQueue);
        ResourceHandle resource;
        JavaNames.requireNonNull(digestableKey, "Argument must not be null");
        this.key = digestableKey;
        // The resource is kept only when the source is cacheable and z is true; for example, a
        // cacheable source with z false keeps nothing.
        if (!resourceSource.cacheable || !z) {
            resource = null;
        } else {
            resource = resourceSource.resource;
            JavaNames.requireNonNull(resource, "Argument must not be null");
        }
        this.resource = resource;
        // keepResource copies the source's cacheable flag even when z caused the resource to be
        // dropped.
        this.keepResource = resourceSource.cacheable;
    }
}
