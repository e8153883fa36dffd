/*
 * Drives loading from the model's source fetchers, one at a time, in list order. When pendingData
 * is set, the next startNextLoad writes it to the disk cache and then reads it back through a
 * CacheGenerator. If the written entry cannot be found, the data goes straight to the callback.
 * Fetch results are forwarded to the outer callback, tagged with the data source of the current
 * LoadData.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.Objects;

public final class SourceGenerator implements DataGenerator, FetchCallback {
    public final LoadContext loadContext;
    public final FetchCallback callback;

    public volatile int sourceIndex;
    public volatile Object pendingData;
    public volatile CacheGenerator currentGenerator;
    public volatile LoadData loadData;
    public volatile ResourceCacheKey currentKey;

    public SourceGenerator(LoadContext loadContext, FetchCallback callback) {
        this.loadContext = loadContext;
        this.callback = callback;
    }

    @Override
    public boolean startNextLoad() {
        // pendingData is cleared before caching, so the same data is never written twice.
        if (pendingData != null) {
            Object data = pendingData;
            this.pendingData = null;
            try {
                // lets the IOException handler below compile
                if (false) {
                    throw (IOException) null;
                }
                // false means the data was already delivered directly, so the load counts as
                // started.
                if (!cacheData(data)) {
                    return true;
                }
            } catch (IOException ignored) {
            }
        }

        // An existing cache generator that can still start a load takes priority over the
        // remaining source fetchers.
        if (currentGenerator != null && currentGenerator.startNextLoad()) {
            return true;
        }

        currentGenerator = null;
        loadData = null;

        boolean started = false;
        // sourceIndex is kept between calls, so each LoadData is tried at most once. An entry
        // qualifies if its data source may be cached under the strategy or a load path exists for
        // its data class. The loop stops at the first fetch it starts.
        while (!started && sourceIndex < loadContext.getLoadDataList().size()) {
            loadData = (LoadData) loadContext.getLoadDataList().get(sourceIndex++);
            if (loadData != null
                    && (loadContext.diskCacheStrategy.isDataCacheable(loadData.fetcher.getDataSource())
                    || loadContext.getLoadPath(loadData.fetcher.getDataClass()) != null)) {
                started = true;
                // The wrapper passed to the fetcher carries this generator and the LoadData being
                // fetched.
                ActivityHolder cb = new ActivityHolder(this, loadData, 22, false);
                loadData.fetcher.load(loadContext.priority, cb);
            }
        }

        // false tells the caller that no cached or source load is left to try.
        return started;
    }

    @Override
    public void cancel() {
        // The volatile field is read once into a local, so the null check and the cancel act on
        // the same LoadData.
        LoadData current = loadData;
        if (current != null) {
            current.fetcher.cancel();
        }
    }

    @Override
    public void onStart() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSuccess(DigestableKey sourceKey, Object data, RequestTask2 fetcher, int dataSource, DigestableKey attemptedKey) {
        // The dataSource argument is replaced by that of the current loadData, and sourceKey is
        // reused as the attempted key.
        callback.onSuccess(
                sourceKey, data, fetcher, loadData.fetcher.getDataSource(),
                sourceKey
        );
    }

    @Override
    public void onFailure(DigestableKey attemptedKey, Exception e, RequestTask2 fetcher, int dataSource) {
        callback.onFailure(attemptedKey, e, fetcher, loadData.fetcher.getDataSource());
    }

    public boolean cacheData(Object dataToCache) {
        boolean isLoadingFromSource = false;

        int startTime = LogTime.precision;
        SystemClock.elapsedRealtimeNanos();

        try {
            // The encoder is looked up by the fetched object, and rewindAndGet yields the data
            // that is actually written.
            Encoder encoder = loadContext.context.getRegistry().getEncoder(dataToCache);
            Object writable = encoder.rewindAndGet();
            FileEncoder fileEncoder = loadContext.getSourceEncoder(writable);
            MultiSourceLoader writer = new MultiSourceLoader(fileEncoder, writable, loadContext.options, 3);
            // The cache key combines the source key with the request signature, so data loaded
            // under another signature is stored separately.
            ResourceCacheKey newKey = new ResourceCacheKey(
                    loadData.sourceKey,
                    loadContext.signature
            );

            CacheLookup keyValueCache = loadContext.diskCacheProvider.getDiskCache();
            keyValueCache.put(newKey, writer);

            if (Log.isLoggable("SourceGenerator", Log.VERBOSE)) {
                newKey.toString();
                dataToCache.toString();
                fileEncoder.toString();
                SystemClock.elapsedRealtimeNanos();
            }

            // A missing entry right after put means the write did not persist. The rewound data
            // then goes to the callback directly, and cleanup is skipped because the data is still
            // in use.
            if (keyValueCache.get(newKey) == null) {
                if (Log.isLoggable("SourceGenerator", Log.DEBUG)) {
                    Objects.toString(currentKey);
                    dataToCache.toString();
                }
                isLoadingFromSource = true;
                callback.onSuccess(
                        loadData.sourceKey,
                        encoder.rewindAndGet(),
                        loadData.fetcher,
                        loadData.fetcher.getDataSource(),
                        loadData.sourceKey
                );
                return false;
            }
            // After a successful write, a CacheGenerator over this single source key is installed,
            // so the next startNextLoad serves the data from the disk cache.
            this.currentKey = newKey;
            currentGenerator = new CacheGenerator(
                    Collections.singletonList(loadData.sourceKey),
                    loadContext,
                    this
            );
        } finally {
            // Unless the data was handed off, the fetcher is cleaned up in finally, so it is
            // released even when encoding or the cache write throws.
            if (!isLoadingFromSource) {
                loadData.fetcher.cleanup();
            }
        }
        return true;
    }
}
