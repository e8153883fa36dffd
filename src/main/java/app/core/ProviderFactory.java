/*
 * Builds one of two context-based objects from three suppliers, with the constructor used choosing
 * which. The Cache constructor sets mode 0 with fixed MediaSourceFactory suppliers, and get then
 * builds a ContextBundle. The LazyProvider constructor sets mode 1 with ObjectPool suppliers, and
 * get builds a ContextStore from a context, a root directory string and an integer cache size.
 * Every get call queries all three suppliers again.
 */
package app.core;

import android.content.Context;

public final class ProviderFactory implements InstanceFactory {
    // 0 builds a ContextBundle, otherwise a ContextStore
    public final int mode;
    public final LazyProvider contextSupplier;
    public final LazyProvider firstSupplier;
    public final LazyProvider secondSupplier;

    public ProviderFactory(LazyProvider contextSupplier) {
        this.mode = 1;
        ObjectPool firstPool = AppUtils.objectPool;
        ObjectPool secondPool = CoroutineUtils.pool;
        this.contextSupplier = contextSupplier;
        this.firstSupplier = firstPool;
        this.secondSupplier = secondPool;
    }

    public ProviderFactory(Cache contextSupplier) {
        this.mode = 0;
        MediaSourceFactory firstFactory = JavaNames.sourceFactory;
        MediaSourceFactory secondFactory = HeaderUtils.sourceFactory;
        this.contextSupplier = contextSupplier;
        this.firstSupplier = firstFactory;
        this.secondSupplier = secondFactory;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                Context context = (Context) this.contextSupplier.get();
                Component store = (Component) this.firstSupplier.get();
                Component cacheProvider = (Component) this.secondSupplier.get();
                return new ContextBundle(context, store, cacheProvider);
            default:
                Context nonNullContext = (Context) this.contextSupplier.get();
                String baseRootDir = (String) this.firstSupplier.get();
                // Unboxing to int throws if this supplier returns null.
                int maxCacheBytes = (Integer) this.secondSupplier.get();
                return new ContextStore(nonNullContext, baseRootDir, maxCacheBytes);
        }
    }
}
