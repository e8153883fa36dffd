package app.core;

import app.core.a8;

import java.io.File;

/**
 * A cache entry with its clean and temporary files.
 */
public final class DiskLruEntry {
    public final a8 cache;
    public final String key;

    /**
     * Lengths of the entry's files.
     */
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;

    public boolean readable;

    public CacheEditor currentEditor;

    /**
     * Create a new entry.
     */
    public DiskLruEntry(a8 cache, String key) {
        this.cache = cache;
        this.key = key;
        // All three arrays get one slot per index, so they are sized from cache.r.
        lengths = new long[cache.r];
        cleanFiles = new File[cache.r];
        dirtyFiles = new File[cache.r];

        // The names are repetitive so re-use the same builder to avoid allocations.
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        // This is the length after "key.", so each pass cuts back to it. For key "k" and i = 2
        // this builds "k.2" and "k.2.tmp".
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < cache.r; i++) {
            fileBuilder.append(i);
            cleanFiles[i] = new File(cache.a_3, fileBuilder.toString());
            fileBuilder.append(".tmp");
            dirtyFiles[i] = new File(cache.a_3, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    /**
     * Returns the concatenated lengths of this entry.
     */
    public final String joinLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            // Each length gets a leading space, so {3, 10} gives " 3 10", and an empty array gives
            // "".
            result.append(' ').append(size);
        }
        return result.toString();
    }

}
