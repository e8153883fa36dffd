/*
 * Walks the collection by index from 0 up to a size read once, fetching each element with get.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

/*
    IndexedIterator
    This class enables iteration over an IndexedCollection object while maintaining index-based traversal and precomputed size.
*/
public final class IndexedIterator implements Iterator {
    public final IndexedCollection collection;
    public int index;
    public final int size;

    public IndexedIterator(IndexedCollection collection) {
        Objects.requireNonNull(collection);
        this.collection = collection;
        this.index = 0;
        // The size is taken once here, so hasNext ignores any later growth or shrinkage of the
        // collection.
        this.size = collection.size();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        int i = this.index;
        if (i >= this.size) {
            throw new NoSuchElementException();
        }
        this.index = i + 1;
        return this.collection.get(i);
    }

    /**
     * Removal is not supported and always throws.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
