/*
 * Presents a MapStore as a Set of entries in mode 0 or of keys in any other mode. Reads and
 * removals go straight to the store, and additions are always rejected. Size, emptiness and clear
 * behave the same in both modes. Contains, remove and iteration choose entry or key handling by
 * mode, and iteration uses a MapStoreIterator with kind 0 for entries and 1 for keys. Removal
 * paths call checkIsMutable on the store before changing it.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Entry view (mode 0) or key view (any other mode) of a {@link MapStore}.
 */
public final class MapView extends AbstractSet implements Set, MutableSetMarker {

    public final int mode;

    public final MapStore backing;

    public MapView(MapStore backing, int mode) {
        super();
        this.mode = mode;
        Preconditions.checkNotNullParameter(backing, "backing");
        this.backing = backing;
    }

    /**
     * Both branches return the entry count, since a map holds exactly one key per entry.
     */
    public final int getSize() {
        switch (mode) {
            case 0:
                return this.backing.entryCount;
            default:
                return this.backing.entryCount;
        }
    }

    @Override
    public final boolean add(Object obj) {
        switch (mode) {
            case 0:
                // Entry mode checks the argument for null before refusing, so a null element fails
                // that check instead of reaching UnsupportedOperationException.
                Preconditions.checkNotNullParameter((Map.Entry) obj, "element");
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        Preconditions.checkNotNullParameter(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        switch (mode) {
            case 0: {
                // A null or non-entry argument returns false here, so the null check below cannot
                // fail.
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                Preconditions.checkNotNullParameter(entry, "element");
                return this.backing.containsEntry(entry);
            }
            default:
                return this.backing.containsKey(obj);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (mode) {
            case 0:
                Preconditions.checkNotNullParameter(collection, "elements");
                return this.backing.containsAllEntries(collection);
            default:
                // Key mode falls back to AbstractCollection, which calls contains for each
                // element.
                return super.containsAll(collection);
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        switch (mode) {
            case 0:
                return new MapStoreIterator(this.backing, 0);
            default:
                return new MapStoreIterator(this.backing, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (mode) {
            case 0: {
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                Preconditions.checkNotNullParameter(entry, "element");
                MapStore store = this.backing;
                store.checkIsMutable();
                // An entry is removed only when its key is found and the stored value equals the
                // entry's value. For example, removing (k, 2) while k maps to 3 returns false and
                // leaves the map unchanged.
                int index = store.findKey(entry.getKey());
                if (index >= 0) {
                    Object[] values = store.valuesArray;
                    Preconditions.checkNotNull(values);
                    if (Preconditions.areEqual(values[index], entry.getValue())) {
                        store.removeEntryAt(index);
                        return true;
                    }
                }
                return false;
            }
            default: {
                MapStore store = this.backing;
                store.checkIsMutable();
                int index = store.findKey(obj);
                if (index < 0) {
                    return false;
                }
                store.removeEntryAt(index);
                return true;
            }
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        Preconditions.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable();
        // AbstractCollection's retainAll walks iterator() and removes through it, so removals go
        // through MapStoreIterator.
        return super.retainAll(collection);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Preconditions.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable();
        // AbstractSet's removeAll either calls remove for each argument element or removes through
        // the iterator, depending on which side is larger.
        return super.removeAll(collection);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
